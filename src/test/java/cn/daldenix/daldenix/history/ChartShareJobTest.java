package cn.daldenix.daldenix.history;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import cn.daldenix.daldenix.R;
import cn.daldenix.daldenix.app.utils.SpHelper;
import cn.daldenix.daldenix.dao.GreenDaoManager;
import cn.daldenix.daldenix.mvp.model.entity.AccountInfo;
import cn.daldenix.daldenix.mvp.model.entity.ChartInfo;
import cn.daldenix.daldenix.mvp.model.entity.ChartShareCache;
import cn.daldenix.daldenix.mvp.model.entity.User;
import cn.daldenix.daldenix.mvp.model.entity.WeightInfo;
import cn.daldenix.daldenix.mvp.ui.activity.ChartSharePreActivity;
import cn.daldenix.daldenix.mvp.ui.activity.ChartShareShotActivity;
import cn.daldenix.daldenix.mvp.ui.activity.ChartShareSortActivity;

import com.blankj.utilcode.util.SPUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

/**
 * Job 6, a chart shared as an image: the chart fragment hands its charts over in ChartShareCache;
 * the preview lists them under the days they cover, the sort screen opens from it, and "share"
 * draws the list into an image that the shot screen puts into the share sheet.
 */
@RunWith(RobolectricTestRunner.class)
public class ChartShareJobTest {

    private static final long UID = 501L;
    private static final long SUID = 601L;
    private static final long DAY = 86400L;

    @Before
    public void setUp() {
        SPUtils.getInstance().put("uid", UID);

        AccountInfo account = new AccountInfo();
        account.setUid(UID);
        account.setActive_suid(SUID);
        account.setWeight_unit(0);
        GreenDaoManager.saveAccount(account);

        User user = new User();
        user.setUid(UID);
        user.setSuid(SUID);
        user.setNickname("Ann");
        user.setHeight(168);
        user.setSex(1);
        user.setBirthday("1991-04-02");
        GreenDaoManager.insertUser(user);
    }

    @After
    public void tearDown() {
        ChartShareCache.infos = null;
        ChartShareCache.hides = null;
        ChartShareCache.shot = null;
        ReflectionHelpers.setField(GreenDaoManager.getInstance(), "initialized", false);
    }

    private static WeightInfo weight(double kg, long time) {
        WeightInfo w = new WeightInfo();
        w.setUid(UID);
        w.setSuid(SUID);
        w.setWeight_kg(kg);
        w.setBmi(kg / (1.68 * 1.68));
        w.setMeasured_time(time);
        w.setStart_time(time);
        w.setData_id("w-" + time);
        return w;
    }

    /** What WeightChartFragment puts in the cache for "share": the weight and BMI charts of the visible week. */
    private static void cacheCharts(long firstDay) {
        List<WeightInfo> weights = new ArrayList<>();
        weights.add(weight(70.2, firstDay));
        weights.add(weight(69.8, firstDay + 3 * DAY));
        weights.add(weight(69.1, firstDay + 6 * DAY));
        for (WeightInfo w : weights) {
            GreenDaoManager.saveWeight(w);
        }
        ChartInfo weightChart = new ChartInfo();
        weightChart.setType(4);
        weightChart.setName("Weight(kg)");
        weightChart.setTimePickType(1);
        weightChart.setItemType(7);
        weightChart.setList(new ArrayList<>(weights));
        ChartInfo bmiChart = new ChartInfo();
        bmiChart.setType(5);
        bmiChart.setName("BMI");
        bmiChart.setTimePickType(1);
        bmiChart.setItemType(6);
        bmiChart.setList(new ArrayList<>(weights));
        ChartShareCache.infos = new ArrayList<>();
        ChartShareCache.infos.add(weightChart);
        ChartShareCache.infos.add(bmiChart);
        ChartShareCache.hides = new ArrayList<>();
    }

    @Test
    public void previewListsTheChartsAndShareSendsTheirImage() {
        long firstDay = 1_700_006_400L; // a midday, so the seven days stay seven in any time zone
        cacheCharts(firstDay);

        ActivityController<ChartSharePreActivity> preview = Robolectric.buildActivity(ChartSharePreActivity.class).setup();
        ChartSharePreActivity activity = preview.get();
        RecyclerView list = activity.findViewById(R.id.rcy_chart_share);
        // the days row, the two charts in the user's order, the footer
        assertEquals(4, list.getAdapter().getItemCount());
        assertEquals(0, list.getAdapter().getItemViewType(0));
        assertEquals(7, list.getAdapter().getItemViewType(1));
        assertEquals(6, list.getAdapter().getItemViewType(2));

        // the sort screen opens from the preview
        activity.findViewById(R.id.tv_sort).performClick();
        Intent sort = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChartShareSortActivity.class.getName(), sort.getComponent().getClassName());

        // share: the list becomes the image the shot screen shows
        View content = activity.findViewById(R.id.nestedScrollView);
        content.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        content.layout(0, 0, 1080, 1920);
        activity.findViewById(R.id.toolbar_img).performClick();
        assertNotNull(ChartShareCache.shot);
        assertEquals(1080, ChartShareCache.shot.getWidth());
        Intent shot = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChartShareShotActivity.class.getName(), shot.getComponent().getClassName());

        ChartShareShotActivity shotActivity = Robolectric.buildActivity(ChartShareShotActivity.class, shot).setup().get();
        View scroll = shotActivity.findViewById(R.id.nestedScrollView);
        scroll.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        scroll.layout(0, 0, 1080, 1920);
        shotActivity.findViewById(R.id.toolbar_img).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent chooser = shadowOf(shotActivity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertNotNull(stream);
        assertTrue(stream.toString().endsWith(".jpg"));
    }

    @Test
    public void reorderedChartsShowInTheNewOrderBackOnThePreview() {
        cacheCharts(1_700_006_400L);
        ActivityController<ChartSharePreActivity> preview = Robolectric.buildActivity(ChartSharePreActivity.class).setup();
        RecyclerView list = preview.get().findViewById(R.id.rcy_chart_share);
        assertEquals(7, list.getAdapter().getItemViewType(1));

        // what the sort screen does when the user drags BMI above weight
        java.util.Collections.swap(ChartShareCache.infos, 0, 1);
        preview.pause().stop().restart().start().resume();

        assertEquals(6, list.getAdapter().getItemViewType(1));
        assertEquals(7, list.getAdapter().getItemViewType(2));
    }
}
