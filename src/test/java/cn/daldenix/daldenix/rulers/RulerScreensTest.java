/*
 * Runs whole user journeys through the app's screens under Robolectric. Each test creates an
 * account and member on the backend through AppSession, binds devices and seeds records with api
 * calls as needed, then signs in to MainActivity. It walks the screens with the AppScreens
 * helpers, opening each started activity in turn, while SimScale devices advertise and answer
 * measurements. await polls a condition until it holds. Results are checked in the views, in the
 * local GreenDao store, and in the backend's syncData reply. tearDown closes app, so every test
 * must set it.
 */
package cn.daldenix.daldenix.rulers;

import static cn.daldenix.daldenix.AppScreens.row;
import static cn.daldenix.daldenix.AppScreens.leave;
import static cn.daldenix.daldenix.AppScreens.open;
import static cn.daldenix.daldenix.AppScreens.shows;
import static cn.daldenix.daldenix.AppScreens.tab;
import static cn.daldenix.daldenix.AppScreens.tapInRow;
import static cn.daldenix.daldenix.AppScreens.tapRow;
import static cn.daldenix.daldenix.AppSession.await;
import static cn.daldenix.daldenix.AppSession.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import bledevice.SimScale;
import cn.daldenix.daldenix.AppScreens;
import cn.daldenix.daldenix.AppSession;
import cn.daldenix.daldenix.R;
import cn.daldenix.daldenix.app.utils.SpHelper;
import cn.daldenix.daldenix.dao.GreenDaoManager;
import cn.daldenix.daldenix.mvp.model.entity.BustInfo;
import cn.daldenix.daldenix.mvp.model.entity.HeightInfo;
import cn.daldenix.daldenix.mvp.model.entity.HrInfo;
import cn.daldenix.daldenix.mvp.ui.activity.DataDetailCommonShareActivity;
import cn.daldenix.daldenix.mvp.ui.activity.HeightChartActivity;
import cn.daldenix.daldenix.mvp.ui.activity.HeightDataCalmAct;
import cn.daldenix.daldenix.mvp.ui.activity.HeightHistoryActivity;
import cn.daldenix.daldenix.mvp.ui.activity.HeightHorizontalActivity;
import cn.daldenix.daldenix.mvp.ui.activity.HeightMeasureActivity;
import cn.daldenix.daldenix.mvp.ui.activity.HeightShareAct;
import cn.daldenix.daldenix.mvp.ui.activity.MainActivity;
import cn.daldenix.daldenix.mvp.ui.activity.MyDeviceActivity;
import cn.daldenix.daldenix.mvp.ui.activity.RulerHistoryActivity;
import cn.daldenix.daldenix.mvp.ui.activity.ap.SelectTypeToAddActivity;
import cn.daldenix.daldenix.mvp.ui.activity.bind.BindDeviceActivity;
import cn.daldenix.daldenix.mvp.ui.activity.device.DeviceDetailNewActivity;
import cn.daldenix.daldenix.mvp.ui.activity.heart_camera.HCMeasureActivity;
import cn.daldenix.daldenix.mvp.ui.activity.heart_camera.HCMeasureHistoryActivity;
import cn.daldenix.daldenix.mvp.ui.activity.ruler.RulerChartNewActivity;
import cn.daldenix.daldenix.mvp.ui.activity.ruler.RulerCustomSetActivity;
import cn.daldenix.daldenix.mvp.ui.activity.ruler.RulerDetailActivity;
import cn.daldenix.daldenix.mvp.ui.activity.ruler.RulerMeasureNewActivity;
import cn.daldenix.daldenix.util.ruler.PartValue;
import cn.daldenix.daldenix.util.ruler.RulerPartInfo;

import com.afollestad.materialdialogs.MaterialDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.afollestad.materialdialogs.WhichButton;
import com.afollestad.materialdialogs.actions.DialogActionExtKt;
import com.galvilio.iccamerahr.ICCameraHr;
import com.github.mikephil.charting.charts.LineChart;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.time.Duration;
import java.util.Calendar;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/**
 * The ruler jobs from the app's start, signed in through AppSession against the backend and the
 * SimScale stand-ins: the height from the height ruler (the screen opened again measures again),
 * the claim of a height no member was given, the height history, comparison, sharing and charts;
 * the girths of a tape bound by scan, part by part, saved, uploaded, detailed and shared, their
 * history and chart, the parts reordered and customised; the heart rate from camera frames.
 */
@RunWith(RobolectricTestRunner.class)
public class RulerScreensTest {
    /**
     * MAC of the height ruler, used both to bind it on the backend and to make the simulated
     * device advertise.
     */
    private static final String RULER = "C8:47:8C:00:07:01";
    /**
     * MAC of the girth tape, used the same way.
     */
    private static final String TAPE = "C8:47:8C:00:04:01";
    /**
     * Session of the current test, set by account or directly, and closed in tearDown.
     */
    private AppSession app;
    /**
     * Member id the backend returned for the test's member; records are seeded for it and read
     * back by it.
     */
    private long suid;

    @After
    public void tearDown() {
        app.close();
    }

    /** An account with its member Ann; the devices bound on the backend (type 7 height ruler, 4 girth tape). */
    private void account(String email, String mac, int type) {
        app = AppSession.account(email);
        // user returns the new member's suid, which the seeding and lookups below use.
        suid = app.user("Ann", 1, 160, "1990-01-01", 55f);
        // A null mac binds nothing, for tests that bind by scan or need no device.
        if (mac != null) {
            app.api("bindDevice", "{\"mac\":\"" + mac + "\",\"device_type\":" + type + ",\"communication_type\":1}");
        }
    }

    /** A height on the backend, of the member (or of no member: suid 0), measured at this time. */
    private void height(long forSuid, double cm, long measuredTime, String dataId) {
        // The height is sent three ways: height_cm as given, height in hundredths of a cm, and
        // height_inch to one decimal. For example, 172.5 gives height 17250 and height_inch
        // round(679.13)/10 = 67.9.
        app.api("uploadHeightData", "{\"datas\":[{\"data_id\":\"" + dataId + "\",\"suid\":" + forSuid
                + ",\"height_cm\":" + cm + ",\"height\":" + Math.round(cm * 100) + ",\"height_inch\":"
                + Math.round(cm / 2.54 * 10) / 10.0 + ",\"measured_time\":" + measuredTime + "}]}");
    }

    /** Mine tab, My device, the device's row, measure: the measuring screen the app opens. */
    private static <T extends Activity> ActivityController<T> measureFromMyDevice(MainActivity main, Class<T> screen) {
        tab(main, R.id.navigation_mine);
        tap(main.findViewById(R.id.deviceManager));
        ActivityController<MyDeviceActivity> devices = open(MyDeviceActivity.class);
        // Row 0 of the device list is taken, so the device under test must be the first one
        // listed.
        tapRow((RecyclerView) devices.get().findViewById(R.id.rcy_my_device), 0);
        ActivityController<DeviceDetailNewActivity> detail = open(DeviceDetailNewActivity.class);
        tap(detail.get().findViewById(R.id.tvGoMeasuring));
        // measuring closes the device screens
        detail.pause().stop().destroy();
        devices.pause().stop().destroy();
        ActivityController<T> measuring = open(screen);
        // the girth tape's screen opens with its guide
        AppSession.closeGuides();
        return measuring;
    }

    /** The menu entry with this id in the popup the screen's toolbar menu shows. */
    private static void menu(Activity screen, int entry) {
        // The toolbar image shows the menu popup; the application's latest popup window is then
        // taken as that menu.
        tap(screen.findViewById(R.id.rl_tool_bar_img));
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        tap(popup.getContentView().findViewById(entry));
    }

    /**
     * Depth-first search of the view tree that returns the first LineChart found, or null if there
     * is none.
     */
    private static LineChart lineChart(View view) {
        if (view instanceof LineChart) {
            return (LineChart) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                LineChart found = lineChart(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The member's latest height (the app keeps the latest only), once the backend took it; else null. */
    private HeightInfo latestSynced() {
        // Only the first height returned for the uid and member is examined.
        List<HeightInfo> latest = GreenDaoManager.getHeightsByCm(app.uid, suid);
        // A record whose sys is not 0 is treated as not yet synced, so null is returned and an
        // await keeps polling.
        return latest.isEmpty() || latest.get(0).getSys() != 0 ? null : latest.get(0);
    }

    /** Job 1: the ruler's height is shown, saved and uploaded; the screen opened again measures again. */
    @Test
    public void heightIsMeasuredAndTheScreenOpenedAgainMeasuresAgain() {
        account("height@example.com", RULER, 7);
        SimScale ruler = SimScale.ruler(RULER).advertise();
        MainActivity main = app.signIn();

        ActivityController<HeightMeasureActivity> screen = measureFromMyDevice(main, HeightMeasureActivity.class);
        // Measuring waits until the app has connected and the ruler reports ready.
        await(ruler::isReady);
        ruler.measure(172.5);
        TextView result = (TextView) screen.get().findViewById(R.id.height_measure_result);
        await(() -> "172.5".equals(result.getText().toString()));
        tap(screen.get().findViewById(R.id.confirm_btn));
        // Heights are stored in hundredths of a cm, so 172.5 becomes 17250.
        await(() -> latestSynced() != null && latestSynced().getHeight() == 17250L);
        leave(screen);

        // the app lets the ruler go with the screen, and connects it again for the screen opened again
        await(() -> !ruler.isReady());
        screen = measureFromMyDevice(main, HeightMeasureActivity.class);
        await(ruler::isReady);
        ruler.measure(173.0);
        TextView again = (TextView) screen.get().findViewById(R.id.height_measure_result);
        await(() -> "173.0".equals(again.getText().toString()));
        tap(screen.get().findViewById(R.id.confirm_btn));
        await(() -> latestSynced() != null && latestSynced().getHeight() == 17300L);
        // Both readings reached the backend as separate height records.
        assertEquals(2, app.api("syncData", "{\"start_time\":0,\"end_time\":0}").getAsJsonArray("height_list").size());
    }

    /** The height screen left at once: what it had pending for half a second (its ruler's move) goes with it. */
    @Test
    public void heightScreenLeftAtOnceLeavesNothingPending() {
        account("quick@example.com", RULER, 7);
        MainActivity main = app.signIn();
        ActivityController<HeightMeasureActivity> screen = measureFromMyDevice(main, HeightMeasureActivity.class);
        // The screen is left straight after opening, before any delayed work has run.
        leave(screen);
        // Idling two seconds runs past any delayed post, so the check below comes after that post
        // would have fired.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(screen.get().isDestroyed());
    }

    /** Job 2: a height the ruler gave no member is claimed for the member from the height screen; another is deleted. */
    @Test
    public void unassignedHeightIsClaimedForTheMember() {
        account("claim@example.com", RULER, 7);
        // Times are in seconds, so the record 60 s old is newer than the one 120 s old.
        long now = System.currentTimeMillis() / 1000;
        height(0, 171.0, now - 60, "ruler-history-1");
        height(0, 150.0, now - 120, "ruler-history-2");
        MainActivity main = app.signIn();

        ActivityController<HeightMeasureActivity> screen = measureFromMyDevice(main, HeightMeasureActivity.class);
        View claim = screen.get().findViewById(R.id.clam_height_btn);
        // The claim button is hidden until the unassigned heights have loaded.
        await(() -> claim.getVisibility() == View.VISIBLE);
        tap(claim);
        ActivityController<HeightDataCalmAct> unclaimed = open(HeightDataCalmAct.class);
        RecyclerView rows = (RecyclerView) unclaimed.get().findViewById(R.id.height_clam_rcy);
        // newest first
        tapInRow(rows, 0, R.id.height_clam_btn);
        // The member picker is the latest dialog shown, and its row 0 is tapped.
        RecyclerView members = (RecyclerView) ShadowDialog.getLatestDialog().findViewById(R.id.sheet_recycler);
        tapRow(members, 0);
        // The wait ends when getDeletedHeights returns one entry; by then the claimed height
        // carries the member's suid.
        await(() -> GreenDaoManager.getDeletedHeights(app.uid).size() == 1);
        assertEquals(suid, (long) GreenDaoManager.getHeightByDataId("ruler-history-1").getSuid());

        // The remaining height, now in row 0, is ticked and deleted.
        tapInRow(rows, 0, R.id.height_ckb);
        tap(unclaimed.get().findViewById(R.id.height_clam_del_btn));
        await(() -> GreenDaoManager.getDeletedHeights(app.uid).isEmpty());
        // Deleting keeps the record locally and sets its is_deleted to 1.
        assertEquals(1L, GreenDaoManager.getHeightByDataId("ruler-history-2").getIs_deleted());
        JsonArray onBackend = app.api("syncData", "{\"start_time\":0,\"end_time\":0}").getAsJsonArray("height_list");
        assertEquals(2, onBackend.size());
        for (JsonElement e : onBackend) {
            JsonObject uploaded = e.getAsJsonObject();
            boolean claimed = "ruler-history-1".equals(uploaded.get("data_id").getAsString());
            // On the backend the claimed record carries the suid and is not deleted; the other
            // keeps suid 0 and is deleted.
            assertEquals(claimed ? suid : 0L, uploaded.get("suid").getAsLong());
            assertEquals(claimed ? 0 : 1, uploaded.get("is_deleted").getAsInt());
        }
    }

    /** Job 3: the day's heights are listed in the history; two are compared and the comparison shared as a picture. */
    @Test
    public void twoHeightsOfTheHistoryAreComparedAndShared() {
        account("compare@example.com", RULER, 7);
        long now = System.currentTimeMillis() / 1000;
        // The two heights are one second apart, and 170.5 - 168.0 gives the 2.5 cm change checked
        // below.
        height(suid, 168.0, now - 2, "height-a");
        height(suid, 170.5, now - 1, "height-b");
        MainActivity main = app.signIn();

        ActivityController<HeightMeasureActivity> measure = measureFromMyDevice(main, HeightMeasureActivity.class);
        tap(measure.get().findViewById(R.id.iv_history));
        ActivityController<HeightHistoryActivity> history = open(HeightHistoryActivity.class);
        RecyclerView rows = (RecyclerView) history.get().findViewById(R.id.height_record_rcy);
        assertEquals(2, rows.getAdapter().getItemCount());
        // The toolbar's right-hand text puts the list into selection mode.
        tap(history.get().findViewById(R.id.tool_right_tv));
        // the rows show their tick boxes on the next frame
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        for (int i = 0; i < 2; i++) {
            tapInRow(rows, i, R.id.htHistoryCkb);
        }
        tap(history.get().findViewById(R.id.comparison_data_tips));
        ActivityController<HeightShareAct> share = open(HeightShareAct.class);
        assertEquals("168.0cm", ((TextView) share.get().findViewById(R.id.height_share_left_value)).getText().toString());
        assertEquals("170.5cm", ((TextView) share.get().findViewById(R.id.height_share_right_value)).getText().toString());
        String change = ((TextView) share.get().findViewById(R.id.height_add_rs)).getText().toString();
        // Only the ending is checked: 170.5 - 168.0 = 2.5cm.
        assertTrue(change, change.endsWith("2.5cm"));
        // the screen is captured two seconds after the share tap and handed to the share sheet
        tap(share.get().findViewById(R.id.tool_bar_img));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // The started activity wraps the image share intent in its EXTRA_INTENT.
        Intent send = shadowOf(share.get()).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/jpeg", send.getType());
        assertNotNull(send.getParcelableExtra(Intent.EXTRA_STREAM));
        // The capture is written under the cache's images folder, and exactly one non-empty file
        // must be there.
        File[] pictures = new File(share.get().getCacheDir(), "images").listFiles();
        assertEquals(1, pictures.length);
        assertTrue(pictures[0].length() > 0);
    }

    /** The month picked in the history's title lists that month's first day, not the month before's. */
    @Test
    public void heightHistoryMonthPickedInTheTitleListsThatMonth() {
        account("month.pick@example.com", RULER, 7);
        Calendar first = Calendar.getInstance();
        // The first record is set to noon on the first of this month and the second to the same
        // time a month earlier, so a picker that chose the wrong month would list the older
        // record.
        first.set(Calendar.DAY_OF_MONTH, 1);
        first.set(Calendar.HOUR_OF_DAY, 12);
        first.set(Calendar.MINUTE, 0);
        height(suid, 168.0, first.getTimeInMillis() / 1000, "height-this-month");
        first.add(Calendar.MONTH, -1);
        height(suid, 165.0, first.getTimeInMillis() / 1000, "height-last-month");
        MainActivity main = app.signIn();

        ActivityController<HeightMeasureActivity> measure = measureFromMyDevice(main, HeightMeasureActivity.class);
        tap(measure.get().findViewById(R.id.iv_history));
        ActivityController<HeightHistoryActivity> history = open(HeightHistoryActivity.class);
        // the picker opens on this month
        tap(history.get().findViewById(R.id.toolbar_title));
        // Submitting without changing anything selects the month the picker opened on.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.btnSubmit));
        List<HeightInfo> listed = ((BaseQuickAdapter) ((RecyclerView) history.get().findViewById(R.id.height_record_rcy)).getAdapter()).getData();
        assertEquals(1, listed.size());
        assertEquals("height-this-month", listed.get(0).getData_id());
    }

    /** Job 3: the height chart plots every record, or the last of each month; the home card's landscape chart one a month. */
    @Test
    public void heightChartPlotsEachRecordOrOnePerMonth() {
        app = AppSession.account("chart@example.com");
        // a baby (people type 4): the home chart card has a height page for babies
        suid = app.api("addSubUser", "{\"nickname\":\"Leo\",\"sex\":0,\"height\":80,\"birthday\":\"2024-03-01\","
                + "\"target_weight\":11,\"people_type\":4}").get("suid").getAsLong();
        app.api("bindDevice", "{\"mac\":\"" + RULER + "\",\"device_type\":7,\"communication_type\":1}");
        long now = System.currentTimeMillis() / 1000;
        // 400 days back falls in an earlier month than the two new records, which are one second
        // apart.
        height(suid, 70.0, now - 400 * 86400L, "height-old");
        height(suid, 80.0, now - 2, "height-new-1");
        height(suid, 81.0, now - 1, "height-new-2");
        MainActivity main = app.signIn();

        ActivityController<HeightMeasureActivity> measure = measureFromMyDevice(main, HeightMeasureActivity.class);
        tap(measure.get().findViewById(R.id.height_compare));
        ActivityController<HeightChartActivity> chart = open(HeightChartActivity.class);
        LineChart line = (LineChart) chart.get().findViewById(R.id.lineChart);
        // All three records are plotted.
        assertEquals(3, line.getData().getEntryCount());
        tap(((TabLayout) chart.get().findViewById(R.id.height_teb)).getTabAt(1).view);
        // Tab 1 keeps the last record of each month: the old record and 81.0, which is entry 1.
        assertEquals(2, line.getData().getEntryCount());
        assertEquals(81.0f, line.getData().getDataSetByIndex(0).getEntryForIndex(1).getY(), 0.01f);
        leave(chart);
        leave(measure);

        // the home screen's chart card, swiped to its height page: its "more" opens the landscape chart
        tab(main, R.id.navigation_measure);
        RecyclerView cards = (RecyclerView) main.findViewById(R.id.rvMain);
        // A one-element array lets the lambda store the view it finds.
        View[] more = new View[1];
        await(() -> {
            // Each card's pagers are swiped left page by page until the height page's more view is
            // shown; the whole search reruns every time await polls.
            for (int card = 0; card < cards.getAdapter().getItemCount() && more[0] == null; card++) {
                for (ViewPager2 pages : pagers(row(cards, card), new java.util.ArrayList<>())) {
                    // a card with nothing to page through (the menu with no entries) is 0 px high
                    for (int page = 0; pages.getHeight() > 0 && page < pages.getAdapter().getItemCount() && more[0] == null; page++) {
                        more[0] = AppScreens.shown(pages, R.id.tv_more_height);
                        if (more[0] == null) AppScreens.swipeLeft(pages);
                    }
                }
            }
            return more[0] != null;
        });
        tap(more[0]);
        ActivityController<HeightHorizontalActivity> landscape = open(HeightHorizontalActivity.class);
        assertEquals(2, ((LineChart) landscape.get().findViewById(R.id.mLineChart)).getData().getEntryCount());
    }

    /**
     * Adds every ViewPager2 in the tree to found, depth-first, including nested pagers, and
     * returns the same list.
     */
    private static List<ViewPager2> pagers(View view, List<ViewPager2> found) {
        if (view instanceof ViewPager2) {
            found.add((ViewPager2) view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                pagers(((ViewGroup) view).getChildAt(i), found);
            }
        }
        return found;
    }

    /**
     * Counts the parts in state 1, the state a part takes once it has been measured.
     */
    private static int measuredParts(RulerMeasureNewActivity screen) {
        RecyclerView parts = (RecyclerView) screen.findViewById(R.id.rcy);
        int n = 0;
        for (Object part : ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) parts.getAdapter()).getData()) {
            if (((PartValue) part).getState() == 1) {
                n++;
            }
        }
        return n;
    }

    /** Job 4: a tape the scan finds is bound as a girth tape; it measures two parts, which are saved, uploaded, detailed and shared. */
    @Test
    public void tapeBoundByScanMeasuresTwoPartsSavesUploadsAndShowsThem() {
        // Nothing is bound on the backend; the tape gets bound through the scan.
        account("tape@example.com", null, 0);
        MainActivity main = app.signIn();

        tab(main, R.id.navigation_mine);
        tap(main.findViewById(R.id.deviceManager));
        ActivityController<MyDeviceActivity> devices = open(MyDeviceActivity.class);
        tap(devices.get().findViewById(R.id.toolbar_img));
        ActivityController<SelectTypeToAddActivity> add = open(SelectTypeToAddActivity.class);
        tap(add.get().findViewById(R.id.device_add_bl_item));
        ActivityController<BindDeviceActivity> scan = open(BindDeviceActivity.class);
        // the user switches the tape on
        SimScale tape = SimScale.tape(TAPE).advertise();
        RecyclerView found = (RecyclerView) scan.get().findViewById(R.id.rcyBindDevice);
        // The scan list is waited on until the advertising tape appears in it.
        await(() -> found.getAdapter() != null && found.getAdapter().getItemCount() > 0);
        tapRow(found, 0);
        MaterialDialog confirm = (MaterialDialog) ShadowDialog.getLatestDialog();
        // Pressing the confirm dialog's positive button binds the tape.
        tap(DialogActionExtKt.getActionButton(confirm, WhichButton.POSITIVE));
        await(() -> GreenDaoManager.getBindInfoByMac(TAPE) != null);
        // The tape is stored with device type 4.
        assertEquals(4, GreenDaoManager.getBindInfoByMac(TAPE).getType());

        ActivityController<RulerMeasureNewActivity> measure = open(RulerMeasureNewActivity.class);
        AppSession.closeGuides();
        await(tape::isReady);
        tape.measure(36.0);
        // Each reading fills one part and moves on to the next, so the count goes up by one per
        // reading.
        await(() -> measuredParts(measure.get()) == 1);
        tape.measure(42.5);
        await(() -> measuredParts(measure.get()) == 2);
        tap(measure.get().findViewById(R.id.tv_confirm));

        ActivityController<RulerDetailActivity> detail = open(RulerDetailActivity.class);
        BustInfo saved = GreenDaoManager.getLatestBust(app.uid, suid);
        // The local record has synchronize 0, while a freshly built record has 1; its data_id
        // matches the one record on the backend.
        assertEquals(0, (int) saved.getSynchronize());
        JsonArray uploaded = app.api("syncData", "{\"start_time\":0,\"end_time\":0}").getAsJsonArray("rulers_list");
        assertEquals(1, uploaded.size());
        assertEquals(saved.getData_id(), uploaded.get(0).getAsJsonObject().get("data_id").getAsString());
        assertEquals(1, uploaded.get(0).getAsJsonObject().get("measure_mode").getAsInt());
        RecyclerView rows = (RecyclerView) detail.get().findViewById(R.id.rcy);
        // its rows, scrolled through: the two parts' girths
        boolean first = false;
        boolean second = false;
        for (int i = 0; i < rows.getAdapter().getItemCount(); i++) {
            View row = row(rows, i);
            first |= shows(row, "36.0");
            second |= shows(row, "42.5");
        }
        assertTrue(first && second);

        tap(detail.get().findViewById(R.id.tool_bar_img));
        // Share is started for a result, and the share screen is built from that same intent.
        ShadowActivity.IntentForResult forShare = shadowOf(detail.get()).getNextStartedActivityForResult();
        assertEquals(DataDetailCommonShareActivity.class.getName(), forShare.intent.getComponent().getClassName());
        DataDetailCommonShareActivity share = Robolectric.buildActivity(DataDetailCommonShareActivity.class, forShare.intent).setup().get();
        AppSession.idle();
        // The share screen finishes at once, leaving a result intent.
        assertTrue(share.isFinishing());
        // That result is handed back to the detail screen, which then starts the image share.
        shadowOf(detail.get()).receiveResult(forShare.intent, Activity.RESULT_OK, shadowOf(share).getResultIntent());
        Intent send = shadowOf(detail.get()).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/jpeg", send.getType());
        assertNotNull(send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    /** A girth record of the member on the backend, all parts of the default set at this length (cm), days ago. */
    private void girths(double cm, int daysAgo, String dataId) {
        // Lengths are hundredths of a cm, so 70.0 becomes 7000 in every part field.
        long value = Math.round(cm * 100);
        app.api("uploadRulersData", "{\"datas\":[{\"data_id\":\"" + dataId + "\",\"suid\":" + suid
                + ",\"neck\":" + value + ",\"bust\":" + value + ",\"shoudler\":" + value + ",\"waistline\":" + value
                + ",\"hipline\":" + value + ",\"thighgirth\":" + value + ",\"calfgirth\":" + value
                + ",\"upperarmgirth\":" + value + ",\"precision_cm\":1,\"precision_in\":2,\"measure_mode\":1,"
                + "\"measured_time\":" + (System.currentTimeMillis() / 1000 - daysAgo * 86400L) + "}]}");
    }

    /** Job 5: the girth history lists the records, a record deleted goes on the backend and here; the chart plots each record. */
    @Test
    public void girthHistoryDeletesARecordAndTheChartPlotsEach() {
        account("girths@example.com", TAPE, 4);
        girths(70.0, 2, "girth-a");
        girths(71.0, 1, "girth-b");
        MainActivity main = app.signIn();

        ActivityController<RulerMeasureNewActivity> measure = measureFromMyDevice(main, RulerMeasureNewActivity.class);
        // Popup entry ll_poplist_3 opens the chart; entry ll_poplist_4, below, opens the history.
        menu(measure.get(), R.id.ll_poplist_3);
        ActivityController<RulerChartNewActivity> chart = open(RulerChartNewActivity.class);
        // The chart is found by searching the window's whole view tree.
        LineChart line = lineChart(chart.get().getWindow().getDecorView());
        assertNotNull(line.getData());
        assertEquals(2, line.getData().getEntryCount());
        leave(chart);

        menu(measure.get(), R.id.ll_poplist_4);
        ActivityController<RulerHistoryActivity> history = open(RulerHistoryActivity.class);
        RecyclerView records = (RecyclerView) history.get().findViewById(R.id.rcy);
        assertEquals(2, records.getAdapter().getItemCount());
        int newer = -1;
        // The 71.0 record is found by its value text, so no list order is assumed.
        for (int i = 0; i < 2; i++) {
            String value = ((TextView) row(records, i).findViewById(R.id.tv_ruler_one_value)).getText().toString();
            newer = value.startsWith("71") ? i : newer;
        }
        tapInRow(records, newer, R.id.bt_delete);
        // The deleted girth record is gone from the local store, not just flagged.
        await(() -> GreenDaoManager.getBustByDataId("girth-b") == null);
        assertEquals(1, records.getAdapter().getItemCount());
        JsonArray onBackend = app.api("syncData", "{\"start_time\":0,\"end_time\":0}").getAsJsonArray("rulers_list");
        for (int i = 0; i < onBackend.size(); i++) {
            JsonObject record = onBackend.get(i).getAsJsonObject();
            // On the backend only girth-b is flagged as deleted.
            assertEquals("girth-b".equals(record.get("data_id").getAsString()) ? 1 : 0, record.get("is_deleted").getAsInt());
        }
    }

    /** Job 4: the parts are reordered by dragging on the measuring screen, then one dropped and a custom one added. */
    @Test
    public void girthPartsAreReorderedAndCustomised() {
        account("parts@example.com", TAPE, 4);
        MainActivity main = app.signIn();
        String uid = String.valueOf(app.uid);
        // The part order saved in preferences before any drag.
        List<RulerPartInfo> before = SpHelper.getRulerType(uid).getUnits();

        ActivityController<RulerMeasureNewActivity> measure = measureFromMyDevice(main, RulerMeasureNewActivity.class);
        RecyclerView rows = (RecyclerView) measure.get().findViewById(R.id.rcy);
        // Binding row 0 makes the view holders exist that onMove needs.
        row(rows, 0);
        ItemTouchHelper drag = null;
        // The drag helper is found among the list's item decorations.
        for (int i = 0; i < rows.getItemDecorationCount(); i++) {
            if (rows.getItemDecorationAt(i) instanceof ItemTouchHelper) {
                drag = (ItemTouchHelper) rows.getItemDecorationAt(i);
            }
        }
        // the user's drag of the first part onto the second, as the touch helper reports it
        ItemTouchHelper.Callback callback = ReflectionHelpers.getField(drag, "mCallback");
        // Calling onMove directly swaps positions 0 and 1, as a drag would.
        callback.onMove(rows, rows.findViewHolderForAdapterPosition(0), rows.findViewHolderForAdapterPosition(1));
        // the parts screen opens with the order saved
        tap(measure.get().findViewById(R.id.rl_ruler_set));
        // The saved order now has its first two parts swapped.
        List<RulerPartInfo> dragged = SpHelper.getRulerType(uid).getUnits();
        assertEquals(before.get(1).getType_id(), dragged.get(0).getType_id());
        assertEquals(before.get(0).getType_id(), dragged.get(1).getType_id());
        ActivityController<RulerCustomSetActivity> custom = open(RulerCustomSetActivity.class);
        // untick the neck (type 2, second of the twelve rows), add "Wrist"
        tapInRow((RecyclerView) custom.get().findViewById(R.id.rcy), 1, R.id.cb_part);
        AppSession.type(custom.get().findViewById(R.id.et_custom_name), "Wrist");
        tap(custom.get().findViewById(R.id.tv_add_custom));
        tap(custom.get().findViewById(R.id.tv_confirm));
        assertTrue(custom.get().isFinishing());

        // the measuring screen rebuilt its parts from the saved setting
        List<?> parts = ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) rows.getAdapter()).getData();
        assertEquals(dragged.size(), parts.size());
        RulerPartInfo first = ((PartValue) parts.get(0)).getPartInfo();
        RulerPartInfo last = ((PartValue) parts.get(parts.size() - 1)).getPartInfo();
        assertEquals(dragged.get(0).getType_id(), first.getType_id());
        // The custom part gets type id 100 and the name that was typed.
        assertEquals(100, last.getType_id());
        assertEquals("Wrist", last.getType_name());
        for (Object part : parts) {
            // No part of type 2 is left.
            assertTrue(((PartValue) part).getPartInfo().getType_id() != 2);
        }
    }

    /**
     * The heart rate from the camera frames of a stand-in fingertip is saved, uploaded and heads the
     * history (nothing in the app opens these two screens: README).
     */
    @Test
    public void heartRateFromTheCameraIsSavedAndUploaded() {
        account("heart@example.com", null, 0);
        app.signIn();
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, info);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // The notice preference is set in advance, before the measuring screen is built.
        SpHelper.putBoolean("SP_HC_MEASURE_NOTICE_NOT_SHOW", true);
        HCMeasureActivity screen = Robolectric.buildActivity(HCMeasureActivity.class).setup().get();
        // measuring starts a second after the camera is set up
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ICCameraHr cameraHr = ReflectionHelpers.getField(screen, "cameraHr");
        Camera camera = ReflectionHelpers.getField(cameraHr, "camera");
        assertNotNull(camera);
        Camera.Size size = camera.getParameters().getPreviewSize();
        // Up to one minute of frames at 30 fps, stopping as soon as the screen is finishing.
        for (int i = 0; i < 60 * 30 && !screen.isFinishing(); i++) {
            byte[] frame = new byte[size.width * size.height * 3 / 2];
            // Luma swings 80±6 at 1.2 Hz, which is 72 beats a minute; all chroma bytes are 255.
            int luma = (int) Math.round(80 + 6 * Math.sin(2 * Math.PI * 1.2 * i / 30.0));
            java.util.Arrays.fill(frame, 0, size.width * size.height, (byte) luma);
            java.util.Arrays.fill(frame, size.width * size.height, frame.length, (byte) 255);
            shadowOf(camera).invokePreviewCallback(frame);
            AppSession.idle();
        }
        // the screen closes once the backend took the rate
        await(screen::isFinishing);
        // The member's first page of rates holds this one rate only.
        List<HrInfo> saved = GreenDaoManager.getHrPage(app.uid, suid, 1);
        assertEquals(1, saved.size());
        assertTrue("rate " + saved.get(0).getHr(), Math.abs(saved.get(0).getHr() - 72) <= 2);
        assertEquals(1, app.api("syncData", "{\"start_time\":0,\"end_time\":0}").getAsJsonArray("hr_list").size());
        HCMeasureHistoryActivity history = Robolectric.buildActivity(HCMeasureHistoryActivity.class).setup().get();
        AppSession.idle();
        RecyclerView rows = (RecyclerView) history.findViewById(R.id.rcy);
        // The newest rate heads the history list and is shown as its number followed by " bpm".
        TextView rate = (TextView) rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_hc_history_value);
        assertEquals(saved.get(0).getHr() + " bpm", rate.getText().toString());
        // Clears the registered camera so it does not carry into later tests.
        ShadowCamera.clearCameraInfo();
    }
}
