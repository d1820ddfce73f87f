/*
 * Seeds three weighings for one user on the same day last week, then opens the chart tab after
 * sign-in. Tapping the first chart card opens the landscape history screen, and the test checks
 * the chart data passed in its intent. It then checks the line chart's entries per view: one point
 * per weighing first, then a single averaged point once the Week tab is selected. Last, it taps
 * back and checks the screen is finishing.
 */
package cn.daldenix.daldenix.history;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.pm.ActivityInfo;

import androidx.recyclerview.widget.RecyclerView;

import cn.daldenix.daldenix.AppScreens;
import cn.daldenix.daldenix.AppSession;
import cn.daldenix.daldenix.R;
import cn.daldenix.daldenix.home.HomeBench;
import cn.daldenix.daldenix.mvp.model.entity.ChartInfo;
import cn.daldenix.daldenix.mvp.ui.activity.HistoryHorizontalActivity;
import cn.daldenix.daldenix.mvp.ui.activity.MainActivity;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.google.android.material.tabs.TabLayout;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.ZoneId;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Job 1: signed in, the chart tab charts the user's weighings the sign-in brought down; a tap on
 * the weight chart opens its landscape view with every saved weight; its Week tab averages a week's
 * weighings into one point, and its back control leaves it.
 */
@RunWith(RobolectricTestRunner.class)
public class TrendChartJobTest {

    /**
     * Each test's account is closed in tearDown.
     */
    private final AppSession app = AppSession.account("ida@example.com");

    @After
    public void tearDown() {
        app.close();
    }

    @Test
    public void theChartTabOpensTheSavedWeightsInLandscape() {
        // Id of the user the weighings are saved for.
        long me = app.user("Ida", 0, 168, "1987-05-06", 60f);
        double[] kgs = {70.4, 69.8, 69.1};
        // weighed last Wednesday at 9, 10 and 11 o'clock: one week
        long nine = LocalDate.now().minusWeeks(1).with(DayOfWeek.WEDNESDAY).atTime(9, 0).atZone(ZoneId.systemDefault()).toEpochSecond();
        for (int i = 0; i < kgs.length; i++) {
            // The second argument counts seconds back from now. Subtracting i hours from "now
            // minus nine o'clock" gives 9:00, 10:00 and 11:00 for i = 0, 1 and 2.
            HomeBench.weighed(app, me, kgs[i], System.currentTimeMillis() / 1000 - nine - i * 3600L, "\"bfr\":22");
        }
        MainActivity main = app.signIn();
        // Idling lets the chart list fill before its first row is tapped.
        AppScreens.tab(main, R.id.navigation_weight_chart);
        AppSession.idle();
        RecyclerView charts = (RecyclerView) main.findViewById(R.id.rcyHistory);
        // the first chart is the weight's
        AppScreens.tapInRow(charts, 0, R.id.que_instrument_title_back);

        // The tapped card passes its ChartInfo under the "value" extra, carrying all three saved
        // weights.
        HistoryHorizontalActivity activity = AppSession.next(HistoryHorizontalActivity.class);
        ChartInfo chart = activity.getIntent().getParcelableExtra("value");
        assertEquals(4, chart.getType());
        assertEquals(3, chart.getList().size());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        LineChart lineChart = (LineChart) activity.findViewById(R.id.mLineChart);
        // Before the Week tab is chosen, the chart plots each of the three weighings as its own
        // point.
        assertEquals(3, lineChart.getData().getDataSetByIndex(0).getEntryCount());

        // Tab index 1 is the Week tab, which collapses all three weighings into one point for
        // their week.
        AppSession.tap(((TabLayout) activity.findViewById(R.id.teb)).getTabAt(1).view);
        ILineDataSet week = lineChart.getData().getDataSetByIndex(0);
        assertEquals(1, week.getEntryCount());
        // (70.4 + 69.8 + 69.1) / 3 is about 69.77; the 0.05 tolerance allows for float rounding in
        // the chart entry.
        assertEquals((70.4 + 69.8 + 69.1) / 3, week.getEntryForIndex(0).getY(), 0.05);
        AppSession.tap(activity.findViewById(R.id.back));
        assertTrue(activity.isFinishing());
    }
}
