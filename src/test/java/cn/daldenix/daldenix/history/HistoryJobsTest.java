package cn.daldenix.daldenix.history;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import cn.daldenix.daldenix.R;
import cn.daldenix.daldenix.dao.GreenDaoManager;
import cn.daldenix.daldenix.mvp.model.entity.AccountInfo;
import cn.daldenix.daldenix.mvp.model.entity.ChartInfo;
import cn.daldenix.daldenix.mvp.model.entity.ElectrodeInfo;
import cn.daldenix.daldenix.mvp.model.entity.MeasureInfo;
import cn.daldenix.daldenix.mvp.model.entity.User;
import cn.daldenix.daldenix.mvp.model.entity.WeightInfo;
import cn.daldenix.daldenix.mvp.ui.activity.DataDetailCommonActivity;
import cn.daldenix.daldenix.mvp.ui.activity.DataDetailCommonSharePreviewActivity;
import cn.daldenix.daldenix.mvp.ui.activity.HistoryComparisonActivity;
import cn.daldenix.daldenix.mvp.ui.activity.HistoryHorizontalActivity;
import cn.daldenix.daldenix.mvp.ui.activity.ReportShowActivity;

import com.blankj.utilcode.util.SPUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.github.mikephil.charting.charts.LineChart;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import server.BackendServer;

/**
 * The history jobs from the screens they start on, with a signed-in account and its saved
 * measurements: the landscape trend chart, a record's detail, two records compared, the
 * body-composition report page.
 */
@RunWith(RobolectricTestRunner.class)
public class HistoryJobsTest {

    private static final long UID = 503L;
    private static final long SUID = 603L;
    private BackendServer server;
    private User user;

    @Before
    public void setUp() {
        server = BackendServer.start();
        SPUtils.getInstance().put("BaseUrl", server.baseUrl());
        SPUtils.getInstance().put("uid", UID);
        AccountInfo account = new AccountInfo();
        account.setUid(UID);
        account.setActive_suid(SUID);
        account.setWeight_unit(0);
        GreenDaoManager.saveAccount(account);
        user = new User();
        user.setUid(UID);
        user.setSuid(SUID);
        user.setNickname("Cai");
        user.setHeight(172);
        user.setSex(1);
        user.setBirthday("1985-07-09");
        GreenDaoManager.insertUser(user);
    }

    @After
    public void tearDown() {
        server.stop();
        ReflectionHelpers.setField(GreenDaoManager.getInstance(), "initialized", false);
    }

    private static WeightInfo weight(double kg, double bfr, long time) {
        WeightInfo w = new WeightInfo();
        w.setUid(UID);
        w.setSuid(SUID);
        w.setWeight_kg(kg);
        w.setBmi(kg / (1.72 * 1.72));
        w.setBfr(bfr);
        w.setRom(45);
        w.setVwc(55);
        w.setBm(2.9);
        w.setPp(17);
        w.setBmr(1600);
        w.setAdc(520);
        w.setMeasured_time(time);
        w.setStart_time(time);
        w.setData_id("j-" + time);
        GreenDaoManager.saveWeight(w);
        return w;
    }

    @Test
    public void trendChartShowsEachSavedWeightInLandscape() {
        List<WeightInfo> weights = new ArrayList<>();
        weights.add(weight(80.0, 24, 1_700_000_000L));
        weights.add(weight(79.4, 23.8, 1_700_086_400L));
        weights.add(weight(78.9, 23.5, 1_700_172_800L));
        ChartInfo chart = new ChartInfo();
        chart.setType(4);
        chart.setName("Weight(kg)");
        chart.setTimePickType(0);
        chart.setList(weights);
        Intent intent = new Intent().putExtra("value", chart).putExtra("USER", user);

        HistoryHorizontalActivity activity = Robolectric.buildActivity(HistoryHorizontalActivity.class,
                intent.setClassName("cn.daldenix.daldenix", HistoryHorizontalActivity.class.getName())).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        LineChart lineChart = (LineChart) activity.findViewById(R.id.mLineChart);
        assertNotNull(lineChart.getData());
        assertEquals(3, lineChart.getData().getDataSetByIndex(0).getEntryCount());
    }

    /** Today's start (seconds): records an hour or two after it stay on today in the calendar. */
    private static long today() {
        java.util.Calendar day = java.util.Calendar.getInstance();
        day.set(java.util.Calendar.HOUR_OF_DAY, 0);
        return day.getTimeInMillis() / 1000;
    }

    private static HistoryComparisonActivity openHistory() {
        HistoryComparisonActivity history = Robolectric.buildActivity(HistoryComparisonActivity.class,
                new Intent().setClassName("cn.daldenix.daldenix", HistoryComparisonActivity.class.getName())).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return history;
    }

    private static void clickRow(RecyclerView rows, int position) {
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 1920);
        rows.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.root).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aRecordOfTheHistoryShowsEachMetricWithItsLevel() {
        weight(66.2, 21.4, today() + 3600);
        HistoryComparisonActivity history = openHistory();
        clickRow((RecyclerView) history.findViewById(R.id.rcy_comparison), 0);

        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(DataDetailCommonActivity.class.getName(), intent.getComponent().getClassName());
        DataDetailCommonActivity activity = Robolectric.buildActivity(DataDetailCommonActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView rows = (RecyclerView) activity.findViewById(R.id.rcy_measure_detail);
        List<?> metrics = ((BaseQuickAdapter<?, ?>) rows.getAdapter()).getData();
        // weight, BMI, body fat, the masses and rates, BMR ... and the closing blank row
        assertTrue(metrics.size() > 12);
        assertEquals("66.20kg", ((MeasureInfo) metrics.get(0)).getValue());
        for (int i = 0; i < 14; i++) {
            // each level comes from the user's ranges for that metric
            assertNotNull(((MeasureInfo) metrics.get(i)).getStatus());
        }
    }

    @Test
    public void twoRecordsPickedInTheHistoryAreComparedSideBySide() {
        weight(70.0, 25, today() + 3600);
        weight(68.5, 24, today() + 7200);
        HistoryComparisonActivity history = openHistory();

        // compare mode, then the day's two records, then the footer's button
        history.findViewById(R.id.btn_dataComparison).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView rows = (RecyclerView) history.findViewById(R.id.rcy_comparison);
        clickRow(rows, 0);
        clickRow(rows, 1);
        history.findViewById(R.id.btn_action).performClick();

        Intent intent = shadowOf(history).getNextStartedActivity();
        assertEquals(DataDetailCommonSharePreviewActivity.class.getName(), intent.getComponent().getClassName());
        assertNotNull(intent.getParcelableExtra("value"));
        assertNotNull(intent.getParcelableExtra("value2"));
        DataDetailCommonSharePreviewActivity activity = Robolectric.buildActivity(DataDetailCommonSharePreviewActivity.class,
                intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView compare = (RecyclerView) activity.findViewById(R.id.rcy_share_compare);
        // header, title row, the compared metrics, bottom and footer rows
        assertTrue(compare.getAdapter().getItemCount() > 4);
    }

    @Test
    public void reportPageIsDrawnForTheRecord() {
        WeightInfo record = weight(72.3, 22.0, 1_700_300_000L);
        ElectrodeInfo electrode = new ElectrodeInfo();
        Intent intent = new Intent().putExtra("weight", record).putExtra("ele", electrode).putExtra("user", user);

        ReportShowActivity activity = Robolectric.buildActivity(ReportShowActivity.class,
                intent.setClassName("cn.daldenix.daldenix", ReportShowActivity.class.getName())).setup().get();

        ImageView page = activity.findViewById(R.id.photo_view);
        Bitmap bitmap = ((BitmapDrawable) page.getDrawable()).getBitmap();
        assertEquals(1240, bitmap.getWidth());
        assertEquals(1754, bitmap.getHeight());
    }
}
