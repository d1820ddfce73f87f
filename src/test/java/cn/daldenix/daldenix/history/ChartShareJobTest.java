/*
 * Drives the chart-sharing job end to end against a simulated backend. Setup uploads four daily
 * weighings for a new user, signs in, and waits until the local database holds all four. Each test
 * then reaches the chart share preview through the chart tab. One test follows the preview to the
 * shot screen and reads the JPEG handed to the share sheet. The other hides and re-shows a chart
 * on the sort screen and checks the preview's order after it resumes. The AppSession made in setup
 * is shared by the helpers and closed after every test.
 */
package cn.daldenix.daldenix.history;

import static cn.daldenix.daldenix.AppScreens.shown;
import static cn.daldenix.daldenix.AppSession.await;
import static cn.daldenix.daldenix.AppSession.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.daldenix.daldenix.AppScreens;
import cn.daldenix.daldenix.AppSession;
import cn.daldenix.daldenix.R;
import cn.daldenix.daldenix.dao.GreenDaoManager;
import cn.daldenix.daldenix.mvp.ui.activity.ChartSharePreActivity;
import cn.daldenix.daldenix.mvp.ui.activity.ChartShareShotActivity;
import cn.daldenix.daldenix.mvp.ui.activity.ChartShareSortActivity;
import cn.daldenix.daldenix.mvp.ui.activity.MainActivity;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * A chart shared as an image, for a signed-in user whose four weighings the sign-in brought from
 * the backend: the chart tab's share opens the preview of its charts, "share" puts their picture
 * in the share sheet; the sort screen reorders the charts the preview shows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp-xxhdpi")
public class ChartShareJobTest {
    /**
     * Created fresh in signIn and closed in tearDown, so each test starts with its own account and
     * backend data.
     */
    private AppSession app;
    private MainActivity main;

    @Before
    public void signIn() {
        app = AppSession.account("charts@example.com");
        long suid = app.user("Ann", 1, 168, "1991-04-02", 62f);
        // Backdated by a minute so the newest weighing is already in the past when the app reads
        // it.
        long now = System.currentTimeMillis() / 1000 - 60;
        double[] kg = {70.2, 69.8, 69.5, 69.1};
        JsonArray datas = new JsonArray();
        for (int i = 0; i < 4; i++) {
            JsonObject row = new JsonObject();
            row.addProperty("data_id", "c" + i);
            row.addProperty("suid", suid);
            row.addProperty("weight_kg", kg[i]);
            // BMI uses the user's 168 cm height: 70.2 / (1.68 × 1.68) = 70.2 / 2.8224 ≈ 24.87.
            row.addProperty("bmi", kg[i] / (1.68 * 1.68));
            row.addProperty("bfr", 26.0);
            row.addProperty("adc", 500);
            // (3 - i) days of 86400 s back: i = 3 is the newest and i = 0 lies three days earlier,
            // so the rows are oldest first and fall on four different days.
            row.addProperty("measured_time", now - (3 - i) * 86400L);
            row.addProperty("start_time", now - (3 - i) * 86400L);
            datas.add(row);
        }
        // The weighings go onto the backend before sign-in, so the app can get them only through
        // the sign-in's sync.
        app.api("uploadWeightData", "{\"datas\":" + datas + "}");
        main = app.signIn();
        // Sign-in returns before that sync ends; waiting for all four rows keeps the tests from
        // opening the charts with partial data.
        await(() -> GreenDaoManager.getWeightsByWeightKg(app.uid, suid).size() == 4);
    }

    @After
    public void tearDown() {
        app.close();
    }

    /** The chart tab's share entry, as the user sees it: the preview the app opens. */
    private ActivityController<ChartSharePreActivity> openPreview() {
        tap(main.findViewById(R.id.navigation_weight_chart));
        View share = shown(main.getWindow().getDecorView(), R.id.share);
        assertNotNull("the chart tab shows its share entry", share);
        // A nonzero size proves the share entry was laid out, not merely present, so the tap below
        // can reach it.
        assertTrue(share.getWidth() > 0 && share.getHeight() > 0);
        tap(share);
        // A controller is returned rather than the activity, because the sort test drives the
        // preview's lifecycle by hand.
        return AppScreens.open(ChartSharePreActivity.class);
    }

    /** The chart names the preview lists, top to bottom. */
    private static List<String> charts(ChartSharePreActivity preview) {
        RecyclerView list = preview.findViewById(R.id.rcy_chart_share);
        List<String> names = new ArrayList<>();
        // Only attached children are visited, so a chart scrolled out of view is not listed.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // Rows whose view type is not positive, such as the head with the day count, are
            // skipped, so the list holds chart names only.
            if (list.getChildViewHolder(row).getItemViewType() > 0) {
                names.add(((TextView) row.findViewById(R.id.history_item_name)).getText().toString());
            }
        }
        return names;
    }

    @Test
    public void theChartTabSharesItsChartsAsAnImage() throws Exception {
        ChartSharePreActivity preview = openPreview().get();
        // the four days the charts show, then the charts
        assertEquals("4", ((TextView) shown(preview.findViewById(R.id.rcy_chart_share), R.id.chart_share_head)).getText().toString());
        assertTrue(charts(preview).contains("Weight(kg)"));

        tap(preview.findViewById(R.id.toolbar_img));
        ChartShareShotActivity shot = AppSession.next(ChartShareShotActivity.class);
        tap(shot.findViewById(R.id.toolbar_img));
        Intent[] chooser = new Intent[1];
        // The chooser starts asynchronously, so the next started activity is polled; the
        // one-element array lets the lambda hand the intent out.
        await(() -> (chooser[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_CHOOSER, chooser[0].getAction());
        Intent send = chooser[0].getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/jpeg", send.getType());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The stream is read through the content resolver, the same way a receiving app would read
        // the uri it was given.
        try (InputStream in = shot.getContentResolver().openInputStream(stream)) {
            Bitmap image = BitmapFactory.decodeStream(in);
            assertNotNull("the file is a picture", image);
            // 1080 px is the width of the configured 360dp xxhdpi screen (360 × 3).
            assertEquals(1080, image.getWidth());
            assertTrue(image.getHeight() + " px", image.getHeight() > 0 && image.getHeight() <= 65535);
        }
    }

    @Test
    public void theSortScreenReordersThePreviewsCharts() {
        ActivityController<ChartSharePreActivity> preview = openPreview();
        List<String> before = charts(preview.get());
        // At least two charts are needed; with one, moving the first chart to the end would leave
        // the order unchanged and prove nothing.
        assertTrue(before.toString(), before.size() > 1);

        tap(preview.get().findViewById(R.id.tv_sort));
        // The preview is paused and stopped by hand, as it would be while the sort screen covers
        // it, so the restart below replays a real return to it.
        preview.pause().stop();
        ActivityController<ChartShareSortActivity> sort = AppScreens.open(ChartShareSortActivity.class);
        // the first chart hidden, then shown again: it goes to the end
        RecyclerView shownCharts = sort.get().findViewById(R.id.sort_info_recycler);
        // Tapping the right icon in row 1 of the shown list hides the first chart.
        AppScreens.tapInRow(shownCharts, 1, R.id.iv_sort_right);
        RecyclerView hidden = sort.get().findViewById(R.id.hide_info_recycler);
        // The hidden list fills only after the move, so the test waits for its first row before
        // tapping it to show the chart again.
        await(() -> hidden.findViewHolderForAdapterPosition(0) != null);
        AppScreens.tapInRow(hidden, 0, R.id.iv_sort_right);
        // the phone's Back
        sort.get().onBackPressed();
        // Confirms that Back closed the sort screen rather than being consumed by it.
        assertTrue(sort.get().isFinishing());
        sort.pause().stop().destroy();
        // Restart, start and resume mirror the user coming back to the preview; idle lets its list
        // rebind before it is read.
        preview.restart().start().resume();
        AppSession.idle();

        // Expected order is the old list with its first name moved to the end, e.g. [A, B, C]
        // becomes [B, C, A].
        List<String> after = new ArrayList<>(before.subList(1, before.size()));
        after.add(before.get(0));
        assertEquals(after, charts(preview.get()));
    }
}
