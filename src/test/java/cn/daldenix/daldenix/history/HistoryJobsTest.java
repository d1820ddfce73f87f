/*
 * Exercises the history screen reached from the chart tab, with a session and user created per
 * test instance. Each test first puts weighings on the backend through HomeBench, then signs in
 * and opens the history. One test opens a record's detail and checks its metric rows and their
 * levels. The other enters compare mode, picks two records from one day, and checks the
 * side-by-side preview. tearDown closes the session and resets the database singleton.
 */
package cn.daldenix.daldenix.history;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import cn.daldenix.daldenix.AppScreens;
import cn.daldenix.daldenix.AppSession;
import cn.daldenix.daldenix.R;
import cn.daldenix.daldenix.dao.GreenDaoManager;
import cn.daldenix.daldenix.home.HomeBench;
import cn.daldenix.daldenix.mvp.model.entity.MeasureInfo;
import cn.daldenix.daldenix.mvp.ui.activity.DataDetailCommonActivity;
import cn.daldenix.daldenix.mvp.ui.activity.DataDetailCommonSharePreviewActivity;
import cn.daldenix.daldenix.mvp.ui.activity.HistoryComparisonActivity;
import cn.daldenix.daldenix.mvp.ui.activity.MainActivity;
import cn.daldenix.daldenix.mvp.ui.fragment.WeightChartFragment;

import com.chad.library.adapter.base.BaseQuickAdapter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.time.LocalTime;
import java.util.List;

/**
 * The history jobs from the chart tab's history, signed in with the account's weighings on the
 * backend: a record's detail, two records compared.
 */
@RunWith(RobolectricTestRunner.class)
public class HistoryJobsTest {

    /**
     * Field initialisers run once per test, because JUnit makes a new instance for every test
     * method; me is the suid that the weighings are filed under.
     */
    private final AppSession app = AppSession.account("cai@example.com");
    private final long me = app.user("Cai", 1, 172, "1985-07-09", 60f);

    @After
    public void tearDown() {
        app.close();
        // the database singleton outlives the test's application: the next test opens its own
        ReflectionHelpers.setField(GreenDaoManager.getInstance(), "initialized", false);
    }

    /** A weighing of today (seconds ago) with its body composition, on the backend. */
    private void weighed(double kg, double bfr, long secondsAgo) {
        // BMI uses the 172 cm height, e.g. 66.2 / (1.72 × 1.72) = 66.2 / 2.9584 ≈ 22.38; the other
        // quoted fields are passed through as extra JSON properties of the weighing.
        HomeBench.weighed(app, me, kg, secondsAgo, "\"bmi\":" + kg / (1.72 * 1.72), "\"bfr\":" + bfr, "\"rom\":45",
                "\"vwc\":55", "\"bm\":2.9", "\"pp\":17", "\"bmr\":1600", "\"adc\":520");
    }

    /** Signs in and opens the history from the chart tab. */
    private HistoryComparisonActivity openHistory() {
        MainActivity main = app.signIn();
        AppScreens.tab(main, R.id.navigation_weight_chart);
        // Idle lets the chart fragment attach and lay out before its button is looked up.
        AppSession.idle();
        AppSession.tap(main.findFragment(WeightChartFragment.class).getView().findViewById(R.id.btnConfirm));
        return AppSession.next(HistoryComparisonActivity.class);
    }

    private static void clickRow(RecyclerView rows, int position) {
        // A tap on the row's root view counts as the row click.
        AppScreens.tapInRow(rows, position, R.id.root);
    }

    @Test
    public void aRecordOfTheHistoryShowsEachMetricWithItsLevel() {
        weighed(66.2, 21.4, 60);
        HistoryComparisonActivity history = openHistory();
        clickRow((RecyclerView) history.findViewById(R.id.rcy_comparison), 0);

        DataDetailCommonActivity activity = AppSession.next(DataDetailCommonActivity.class);
        RecyclerView rows = (RecyclerView) activity.findViewById(R.id.rcy_measure_detail);
        List<?> metrics = ((BaseQuickAdapter<?, ?>) rows.getAdapter()).getData();
        // weight, BMI, body fat, the masses and rates, BMR ... and the closing blank row
        assertTrue(metrics.size() > 12);
        // Weight is the first row, shown with two decimals and its unit.
        assertEquals("66.20kg", ((MeasureInfo) metrics.get(0)).getValue());
        for (int i = 0; i < 14; i++) {
            // each level comes from the user's ranges for that metric
            assertNotNull(((MeasureInfo) metrics.get(i)).getStatus());
        }
    }

    @Test
    public void twoRecordsPickedInTheHistoryAreComparedSideBySide() {
        // one day's two weighings: in the first minutes after midnight, the day before's last minutes
        long sinceMidnight = LocalTime.now().toSecondOfDay();
        // Both weighings must fall on one day, and the older lies 120 s + shift back. If midnight
        // passed under 180 s ago, shift is sinceMidnight + 1, which moves both into the previous
        // day. For example, at 00:01:00 the shift is 61, so they lie 181 s and 121 s back, at
        // 23:57:59 and 23:58:59. Otherwise shift is 0.
        long shift = sinceMidnight < 180 ? sinceMidnight + 1 : 0;
        weighed(70.0, 25, 120 + shift);
        weighed(68.5, 24, 60 + shift);
        HistoryComparisonActivity history = openHistory();

        // compare mode, then the day's two records, then the footer's button
        AppSession.tap(history.findViewById(R.id.btn_dataComparison));
        RecyclerView rows = (RecyclerView) history.findViewById(R.id.rcy_comparison);
        // Rows 0 and 1 are that day's two records.
        clickRow(rows, 0);
        clickRow(rows, 1);
        AppSession.tap(history.findViewById(R.id.btn_action));

        DataDetailCommonSharePreviewActivity activity = AppSession.next(DataDetailCommonSharePreviewActivity.class);
        Intent intent = activity.getIntent();
        // The preview receives the two picked records as the extras value and value2.
        assertNotNull(intent.getParcelableExtra("value"));
        assertNotNull(intent.getParcelableExtra("value2"));
        RecyclerView compare = (RecyclerView) activity.findViewById(R.id.rcy_share_compare);
        // header, title row, the compared metrics, bottom and footer rows
        assertTrue(compare.getAdapter().getItemCount() > 4);
    }
}
