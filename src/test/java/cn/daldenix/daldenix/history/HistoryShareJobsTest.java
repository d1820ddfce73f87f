/*
 * Follows the history and share jobs that leave the app through a file, the album or the backend.
 * Setup grants image access, registers the Album provider under the media store authority, uploads
 * four daily weighings (the newest with eight-electrode segment data), and signs in, waiting until
 * all four are stored. Helpers reach screens as a user would: the history from the chart tab, a
 * day picked in its calendar, the home menu's share preview, the export sheet, and the send intent
 * wrapped by the chooser. picture and assertExported check file contents, and album.images lists
 * what was saved to the album.
 */
package cn.daldenix.daldenix.history;

import static cn.daldenix.daldenix.AppScreens.dismissGuides;
import static cn.daldenix.daldenix.AppScreens.shows;
import static cn.daldenix.daldenix.AppScreens.swipeLeft;
import static cn.daldenix.daldenix.AppScreens.shown;
import static cn.daldenix.daldenix.AppSession.await;
import static cn.daldenix.daldenix.AppSession.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.daldenix.daldenix.AppSession;
import cn.daldenix.daldenix.R;
import cn.daldenix.daldenix.dao.GreenDaoManager;
import cn.daldenix.daldenix.mvp.ui.activity.DataDetailCommonSharePreviewActivity;
import cn.daldenix.daldenix.mvp.ui.activity.HistoryComparisonActivity;
import cn.daldenix.daldenix.mvp.ui.activity.MainActivity;
import cn.daldenix.daldenix.mvp.ui.activity.ReportShowActivity;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import jxl.Sheet;
import jxl.Workbook;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * The history jobs that end in a file, the album or the backend, for a signed-in user whose four
 * weighings the sign-in brought from the backend: delete the picked day's record (here and on the
 * backend), share or save the history as a spreadsheet, save the report to the album, share a
 * record and a comparison as an image and save the record to the album. The phone is 1080 px wide.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp-xxhdpi")
public class HistoryShareJobsTest {
    /**
     * Weights oldest first; the exported rows and the preview text are checked against them in
     * this order.
     */
    private static final double[] KG = {66.0, 65.2, 64.9, 64.1};

    private AppSession app;
    private MainActivity main;
    /**
     * The provider instance registered in setup; tests read its rows after the app saves an image.
     */
    private Album album;
    /** Measured times of the four weighings (seconds), oldest first, one a day. */
    private final long[] times = new long[4];

    /**
     * The phone's media store, which Robolectric does not have: an inserted image gets a row and
     * the bytes written to it are kept in a file.
     */
    public static class Album extends ContentProvider {
        /**
         * Rows keyed by the uri that insert returns; the LinkedHashMap keeps images() in save
         * order.
         */
        final Map<Uri, ContentValues> rows = new LinkedHashMap<>();

        File file(Uri uri) {
            // Each uri's bytes live in a cache file named by the id appended to it.
            return new File(getContext().getCacheDir(), "album-" + ContentUris.parseId(uri));
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Ids count up from 1 with the row count, so the first image gets id 1.
            Uri item = ContentUris.withAppendedId(uri, rows.size() + 1);
            // A copy is kept, so later changes to the caller's values do not reach the row.
            rows.put(item, new ContentValues(values));
            return item;
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            // Reads and writes go straight to the uri's cache file, opened in the mode the caller
            // asks for.
            return ParcelFileDescriptor.open(file(uri), ParcelFileDescriptor.parseMode(mode));
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            // Merges into the existing row, which is how a pending image is later marked as
            // finished.
            rows.get(uri).putAll(values);
            return 1;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            file(uri).delete();
            // Returns 1 only when a row existed for the uri.
            return rows.remove(uri) == null ? 0 : 1;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            // The MIME type stored with the row, or null for an unknown uri.
            return rows.containsKey(uri) ? rows.get(uri).getAsString(MediaStore.Images.Media.MIME_TYPE) : null;
        }

        /** The images saved and no longer pending. */
        List<File> images() {
            List<File> saved = new ArrayList<>();
            for (Map.Entry<Uri, ContentValues> row : rows.entrySet()) {
                // Only an explicit IS_PENDING of 0 counts as saved; rows still pending or lacking
                // the value are left out.
                if (Integer.valueOf(0).equals(row.getValue().getAsInteger(MediaStore.Images.Media.IS_PENDING))) {
                    saved.add(file(row.getKey()));
                }
            }
            return saved;
        }
    }

    @Before
    public void signIn() {
        // the user let the app at the album earlier
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        // Registering under the media store's authority sends the app's MediaStore inserts to this
        // provider.
        album = Robolectric.setupContentProvider(Album.class, MediaStore.AUTHORITY);
        app = AppSession.account("hist@example.com");
        long suid = app.user("Lin", 0, 168, "1990-02-11", 60f);
        // Backdated a minute; the four times lie one day apart, oldest first, and are kept in
        // times for picking calendar days.
        long now = System.currentTimeMillis() / 1000 - 60;
        JsonArray datas = new JsonArray();
        for (int i = 0; i < 4; i++) {
            times[i] = now - (3 - i) * 86400L;
            JsonObject row = new JsonObject();
            row.addProperty("data_id", "w" + i);
            row.addProperty("suid", suid);
            row.addProperty("weight_kg", KG[i]);
            row.addProperty("bmi", KG[i] / (1.68 * 1.68));
            row.addProperty("bfr", 24.5);
            row.addProperty("rom", 40.2);
            row.addProperty("vwc", 52.1);
            row.addProperty("bm", 2.6);
            row.addProperty("pp", 16.3);
            row.addProperty("bmr", 1400);
            row.addProperty("adc", 500);
            row.addProperty("measured_time", times[i]);
            row.addProperty("start_time", times[i]);
            // Only the newest row, i = 3, carries segment data.
            if (i == 3) {
                // the latest on an eight-electrode scale, with its segment data: the home screen offers its report
                row.addProperty("electrode", 8);
                row.addProperty("adc_list", "500,510,520,530,540,550,560,570,580,590");
                row.addProperty("imp_data_id", "seg3");
                JsonObject segments = new JsonObject();
                segments.addProperty("data_id", "seg3");
                segments.addProperty("suid", suid);
                segments.addProperty("torso_bfr", 24.0);
                segments.addProperty("lh_bfr", 22.0);
                segments.addProperty("rh_bfr", 22.5);
                segments.addProperty("lf_bfr", 26.0);
                segments.addProperty("rf_bfr", 26.5);
                row.add("impedance", segments);
            }
            datas.add(row);
        }
        app.api("uploadWeightData", "{\"datas\":" + datas + "}");
        main = app.signIn();
        // Sign-in returns before its sync ends, so the tests wait until all four weighings are
        // stored.
        await(() -> GreenDaoManager.getWeightsByWeightKg(app.uid, suid).size() == 4);
    }

    @After
    public void tearDown() {
        app.close();
    }

    /** The share sheet the app opened next (a chooser around ACTION_SEND); its inner intent. */
    private static Intent shareSheet() {
        Intent[] chooser = new Intent[1];
        // Started activities that are not a chooser are consumed and skipped until one with
        // ACTION_CHOOSER appears.
        await(() -> {
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && Intent.ACTION_CHOOSER.equals(next.getAction())) {
                chooser[0] = next;
            }
            return chooser[0] != null;
        });
        // The chooser wraps the send intent in EXTRA_INTENT, which carries the type and the stream
        // checked by the tests.
        return chooser[0].getParcelableExtra(Intent.EXTRA_INTENT);
    }

    /** The home screen's menu, "share": the preview of the latest record (next to the one before). */
    private DataDetailCommonSharePreviewActivity sharePreview() {
        tap(main.findViewById(R.id.ivToolbarRight));
        // The menu is a popup window, reached through Robolectric's latest popup rather than the
        // activity's views.
        tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.menu_share));
        return AppSession.next(DataDetailCommonSharePreviewActivity.class);
    }

    /** The chart tab's "history" button: the calendar history. */
    private HistoryComparisonActivity history() {
        tap(main.findViewById(R.id.navigation_weight_chart));
        tap(shown(main.getWindow().getDecorView(), R.id.btnConfirm));
        return AppSession.next(HistoryComparisonActivity.class);
    }

    /** Taps the calendar's day of this time (seconds) in the month shown. */
    private static void pickDay(HistoryComparisonActivity history, long time) {
        // Uses the default time zone, so the day number matches the one the calendar shows for
        // that time.
        Calendar day = Calendar.getInstance();
        day.setTimeInMillis(time * 1000L);
        ViewGroup calendar = (ViewGroup) history.findViewById(R.id.CalendarView);
        // The search starts at child 2, so the first two children are never treated as week rows.
        for (int r = 2; r < calendar.getChildCount(); r++) {
            ViewGroup week = (ViewGroup) calendar.getChildAt(r);
            for (int i = 0; i < week.getChildCount(); i++) {
                TextView cell = (TextView) week.getChildAt(i);
                // the days of the months before and after are drawn transparent
                if (cell.getText().toString().equals(String.valueOf(day.get(Calendar.DAY_OF_MONTH))) && cell.getCurrentTextColor() >>> 24 != 0) {
                    tap(cell);
                    return;
                }
            }
        }
        // Fails when the day is outside the shown month, e.g. a weighing three days back that fell
        // in the previous month.
        throw new AssertionError("no day " + day.getTime() + " in the calendar");
    }

    /**
     * The decoded picture: as wide as the phone's screen, at most as tall as a JPEG can be, and
     * drawn: some pixel is neither white nor black (Robolectric's legacy graphics, the only ones
     * on Arm, fill the drawn backgrounds and shapes but draw no text).
     */
    private static Bitmap picture(InputStream in) throws Exception {
        Bitmap image = BitmapFactory.decodeStream(in);
        in.close();
        assertNotNull("the file is a picture", image);
        assertEquals(1080, image.getWidth());
        assertTrue(image.getHeight() + " px", image.getHeight() > 0 && image.getHeight() <= 65535);
        boolean drawn = false;
        // Every fourth pixel in each direction is sampled, a sixteenth of the pixels, which is
        // enough to find a drawn shape.
        for (int y = 0; y < image.getHeight() && !drawn; y += 4) {
            for (int x = 0; x < image.getWidth() && !drawn; x += 4) {
                // Alpha is masked off; pure white and pure black both count as blank.
                int rgb = image.getPixel(x, y) & 0xFFFFFF;
                drawn = rgb != 0xFFFFFF && rgb != 0;
            }
        }
        assertTrue("the picture is not blank", drawn);
        return image;
    }

    @Test
    public void aRecordOfThePickedDayIsDeletedHereAndOnTheBackend() {
        HistoryComparisonActivity history = history();
        pickDay(history, times[3]);
        RecyclerView rows = history.findViewById(R.id.rcy_comparison);
        // Picking a day filters the list; the wait is on the attached rows, and the adapter count
        // then confirms no other record is listed.
        await(() -> rows.getChildCount() == 1);
        assertEquals("only the picked day's record is listed", 1, rows.getAdapter().getItemCount());

        // Guides are dismissed before the swipe so it reaches the row.
        dismissGuides(history);
        swipeLeft(rows.getChildAt(0));
        tap(rows.getChildAt(0).findViewById(R.id.btn_delete));
        // The delete is confirmed in the dialog the delete button raises.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm));
        // Deletion is asynchronous, so the local database is polled until the picked record is
        // gone.
        await(() -> GreenDaoManager.getWeightByDataId("w3") == null);

        // The record of the day before is still there: only the picked record is deleted.
        assertNotNull(GreenDaoManager.getWeightByDataId("w2"));
        // the backend keeps a deleted record for syncing, marked is_deleted
        JsonArray onServer = app.api("syncData", "{\"start_time\":0,\"end_time\":0}").getAsJsonArray("weight_list");
        assertEquals(4, onServer.size());
        for (int i = 0; i < onServer.size(); i++) {
            JsonObject row = onServer.get(i).getAsJsonObject();
            // The message names the data id, so a failure shows which row had the wrong flag; w3
            // expects 1 and every other row 0.
            assertEquals(row.get("data_id").getAsString(), "w3".equals(row.get("data_id").getAsString()) ? 1 : 0,
                    row.get("is_deleted").getAsInt());
        }
    }

    /** History, menu, "export", every record, then the export sheet. */
    private Dialog exportSheet() {
        HistoryComparisonActivity history = history();
        // Menu, then the export entry, then the choice of every record, then the button that
        // raises the export sheet.
        tap(history.findViewById(R.id.choose_iv));
        tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tvExport));
        tap(history.findViewById(R.id.comparison_data_two));
        tap(history.findViewById(R.id.comparison_data_tips));
        return ShadowDialog.getLatestDialog();
    }

    /** The exported workbook: a title row, then the four records in time order. */
    private static void assertExported(InputStream in) throws Exception {
        Workbook book = Workbook.getWorkbook(in);
        Sheet sheet = book.getSheet(0);
        // Five rows: the title and the four records.
        assertEquals(5, sheet.getRows());
        for (int i = 0; i < 4; i++) {
            // Column 1 starts with the weight, e.g. row 1 starts with "66.0", so the records are
            // in time order.
            assertTrue(sheet.getCell(1, i + 1).getContents(), sheet.getCell(1, i + 1).getContents().startsWith(String.valueOf(KG[i])));
        }
        book.close();
    }

    @Test
    public void theHistoryIsSharedAsAnExcelFile() throws Exception {
        // The positive button shares the file; the save test uses tvUpdate instead.
        tap(exportSheet().findViewById(R.id.tv_upgrade_btn_positive));
        Intent send = shareSheet();
        assertEquals("text/csv", send.getType());
        try (InputStream in = main.getContentResolver().openInputStream(send.getParcelableExtra(Intent.EXTRA_STREAM))) {
            assertExported(in);
        }
    }

    @Test
    public void theHistoryIsSavedToDocuments() throws Exception {
        tap(exportSheet().findViewById(R.id.tvUpdate));
        File documents = new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_DOCUMENTS);
        // The documents folder must end up holding exactly one file, the export.
        await(() -> documents.listFiles() != null && documents.listFiles().length == 1);
        try (InputStream in = new FileInputStream(documents.listFiles()[0])) {
            assertExported(in);
        }
    }

    @Test
    public void theReportIsSavedToTheAlbum() throws Exception {
        RecyclerView home = main.findViewById(R.id.rvMain);
        // the user scrolls the home screen down to the report entry
        while (shown(home, R.id.ll_3) == null) {
            assertTrue("the home screen ends before the report entry", home.canScrollVertically(1));
            home.scrollBy(0, home.getHeight() / 2);
            AppSession.idle();
        }
        tap(shown(home, R.id.ll_3));
        ReportShowActivity report = AppSession.next(ReportShowActivity.class);
        tap(report.findViewById(R.id.tool_bar_img));
        // The toolbar image raises a dialog whose save_local entry saves the report image to the
        // album.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.save_local));

        // Saving is asynchronous; the wait ends once one image is no longer pending.
        await(() -> album.images().size() == 1);
        assertTrue(album.images().get(0).length() > 0);
    }

    @Test
    public void aRecordIsSharedAsAPictureOfIt() throws Exception {
        DataDetailCommonSharePreviewActivity preview = sharePreview();
        // the preview shows the latest record
        assertTrue(shows(preview.findViewById(R.id.rcy_share_detail), String.valueOf(KG[3])));
        // The view whose height the picture is checked against below.
        View captured = preview.findViewById(R.id.sv_detail_share);

        tap(preview.findViewById(R.id.ll_share));
        Intent send = shareSheet();
        assertEquals("image/jpeg", send.getType());
        Bitmap image = picture(preview.getContentResolver().openInputStream(send.getParcelableExtra(Intent.EXTRA_STREAM)));
        // the picture is the whole preview list, as tall as the screen's scroll view or its content
        assertEquals(Math.max(captured.getHeight(), preview.findViewById(R.id.rl_detail_root).getHeight()), image.getHeight());
    }

    @Test
    public void aRecordIsSavedToTheAlbumAsAnImage() throws Exception {
        DataDetailCommonSharePreviewActivity preview = sharePreview();
        tap(preview.findViewById(R.id.ll_save));

        await(() -> album.images().size() == 1);
        // picture also closes the stream it reads.
        picture(new FileInputStream(album.images().get(0)));
    }

    @Test
    public void aComparisonIsSharedAsAnImage() throws Exception {
        DataDetailCommonSharePreviewActivity preview = sharePreview();
        // The right radio switches the preview to the comparison.
        tap(preview.findViewById(R.id.radio_right));
        // the comparison of the latest record with the one before
        assertTrue(shows(preview.findViewById(R.id.rcy_share_compare), String.valueOf(KG[2])));

        tap(preview.findViewById(R.id.ll_share));
        Intent send = shareSheet();
        assertEquals("image/jpeg", send.getType());
        picture(preview.getContentResolver().openInputStream(send.getParcelableExtra(Intent.EXTRA_STREAM)));
    }
}
