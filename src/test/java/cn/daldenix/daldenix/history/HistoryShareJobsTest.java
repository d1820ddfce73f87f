package cn.daldenix.daldenix.history;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import cn.daldenix.daldenix.R;
import cn.daldenix.daldenix.app.utils.ViewHelper;
import cn.daldenix.daldenix.dao.GreenDaoManager;
import cn.daldenix.daldenix.mvp.model.entity.AccountInfo;
import cn.daldenix.daldenix.mvp.model.entity.ElectrodeInfo;
import cn.daldenix.daldenix.mvp.model.entity.User;
import cn.daldenix.daldenix.mvp.model.entity.WeightInfo;
import cn.daldenix.daldenix.mvp.ui.activity.DataDetailCommonSharePreviewActivity;
import cn.daldenix.daldenix.mvp.ui.activity.HistoryComparisonActivity;
import cn.daldenix.daldenix.mvp.ui.activity.ReportShowActivity;

import com.blankj.utilcode.util.SPUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;

import me.jessyan.retrofiturlmanager.RetrofitUrlManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Calendar;

import jxl.Sheet;
import jxl.Workbook;

import permission2.PermissionRequester;
import server.BackendServer;

/**
 * The history jobs that end in a file or on the backend: pick a day in the calendar history and
 * delete its record (here and on the backend), save and print the report, share a record and a
 * comparison as an image, share the history as CSV.
 */
@RunWith(RobolectricTestRunner.class)
public class HistoryShareJobsTest {

    private BackendServer server;
    private long uid;
    private long suid;
    private String token;
    private User user;

    @Before
    public void setUp() throws Exception {
        server = BackendServer.start();
        SPUtils.getInstance().put("BaseUrl", server.baseUrl());
        RetrofitUrlManager.getInstance().setGlobalDomain(server.baseUrl());
        GreenDaoManager.getInstance().init(RuntimeEnvironment.getApplication());
        JsonObject body = new JsonObject();
        body.addProperty("email", "hist@example.com");
        body.addProperty("password", "secret12");
        JsonObject data = call("register", body).getAsJsonObject("data");
        token = data.get("token").getAsString();
        uid = data.getAsJsonObject("account").get("uid").getAsLong();
        suid = uid + 7000;
        SPUtils.getInstance().put("token", token);
        SPUtils.getInstance().put("uid", uid);
        AccountInfo account = new AccountInfo();
        account.setUid(uid);
        account.setActive_suid(suid);
        account.setMsuid(suid);
        account.setWeight_unit(0);
        GreenDaoManager.saveAccount(account);
        user = new User();
        user.setUid(uid);
        user.setSuid(suid);
        user.setNickname("Lin");
        user.setHeight(168);
        user.setSex(0);
        user.setBirthday("1990-02-11");
        GreenDaoManager.insertUser(user);
    }

    @After
    public void tearDown() {
        server.stop();
        ReflectionHelpers.setField(GreenDaoManager.getInstance(), "initialized", false);
        // FileProvider keeps each authority's roots in a static cache: drop this test's data folder
        ReflectionHelpers.<java.util.Map<?, ?>>getStaticField(androidx.core.content.FileProvider.class, "sCache").clear();
    }

    /** One POST to the backend stand-in, as JSON with the session's token; the parsed answer. */
    private JsonObject call(String method, JsonObject body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + "api/" + method).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        if (token != null) {
            c.setRequestProperty("token", token);
        }
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    /** A record measured {@code time} (seconds), saved on the phone and uploaded to the backend. */
    private WeightInfo record(String dataId, double kg, long time) throws Exception {
        WeightInfo w = new WeightInfo();
        w.setUid(uid);
        w.setSuid(suid);
        w.setWeight_kg(kg);
        w.setBmi(kg / (1.68 * 1.68));
        w.setBfr(24);
        w.setRom(40);
        w.setVwc(52);
        w.setBm(2.6);
        w.setPp(16);
        w.setBmr(1400);
        w.setMeasured_time(time);
        w.setStart_time(time);
        w.setData_id(dataId);
        GreenDaoManager.saveWeight(w);
        JsonObject row = new JsonObject();
        row.addProperty("data_id", dataId);
        row.addProperty("suid", suid);
        row.addProperty("weight_kg", kg);
        row.addProperty("measured_time", time);
        JsonArray datas = new JsonArray();
        datas.add(row);
        JsonObject body = new JsonObject();
        body.add("datas", datas);
        call("uploadWeightData", body);
        return w;
    }

    private static void idleFor(long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    private HistoryComparisonActivity openHistory() {
        HistoryComparisonActivity activity = Robolectric.buildActivity(HistoryComparisonActivity.class,
                new Intent().setClassName("cn.daldenix.daldenix", HistoryComparisonActivity.class.getName())).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void aRecordOfThePickedDayIsDeletedHereAndOnTheBackend() throws Exception {
        long now = System.currentTimeMillis() / 1000;
        record("day-keep", 61.0, now - 2 * 86400);
        record("day-del", 60.2, now - 3600);
        HistoryComparisonActivity activity = openHistory();

        Calendar today = Calendar.getInstance();
        MaterialCalendarView calendar = (MaterialCalendarView) activity.findViewById(R.id.CalendarView);
        activity.onDateSelected(calendar, CalendarDay.from(today.get(Calendar.YEAR),
                today.get(Calendar.MONTH) + 1, today.get(Calendar.DAY_OF_MONTH)), true);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView rows = (RecyclerView) activity.findViewById(R.id.rcy_comparison);
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 1920);
        assertEquals("only the picked day's record is listed", 1, rows.getAdapter().getItemCount());

        rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btn_delete).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.tv_confirm).performClick();
        long end = System.currentTimeMillis() + 15000;
        while (GreenDaoManager.getWeightByDataId("day-del") != null && System.currentTimeMillis() < end) {
            idleFor(100);
        }

        assertNull(GreenDaoManager.getWeightByDataId("day-del"));
        assertNotNull(GreenDaoManager.getWeightByDataId("day-keep"));
        JsonObject range = new JsonObject();
        range.addProperty("start_time", 0);
        range.addProperty("end_time", now + 10);
        // the backend keeps a deleted record for syncing, marked is_deleted
        JsonArray onServer = call("syncData", range).getAsJsonObject("data").getAsJsonArray("weight_list");
        assertEquals(2, onServer.size());
        for (int i = 0; i < onServer.size(); i++) {
            JsonObject row = onServer.get(i).getAsJsonObject();
            int deleted = row.has("is_deleted") ? row.get("is_deleted").getAsInt() : 0;
            assertEquals(row.get("data_id").getAsString(), "day-del".equals(row.get("data_id").getAsString()) ? 1 : 0, deleted);
        }
    }

    /** Opens the history with two records, picks them all for export and opens the export sheet. */
    private Dialog exportSheet(HistoryComparisonActivity[] opened) throws Exception {
        long now = System.currentTimeMillis() / 1000;
        record("csv-1", 62.0, now - 86400);
        record("csv-2", 61.5, now - 3600);
        HistoryComparisonActivity activity = openHistory();
        opened[0] = activity;
        // ButterKnife's clicks are debounced until the main looper runs: idle between taps
        activity.findViewById(R.id.choose_iv).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        TextView export = ReflectionHelpers.getField(activity, "exportTv");
        export.performClick();
        activity.findViewById(R.id.comparison_data_two).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.comparison_data_tips).performClick();
        return ShadowDialog.getLatestDialog();
    }

    /** The exported workbook: a title row, then the two records in time order. */
    private static void assertExported(InputStream in) throws Exception {
        Workbook book = Workbook.getWorkbook(in);
        Sheet sheet = book.getSheet(0);
        assertEquals(3, sheet.getRows());
        assertTrue(sheet.getCell(1, 1).getContents().startsWith("62"));
        assertTrue(sheet.getCell(1, 2).getContents().startsWith("61.5"));
        book.close();
    }

    @Test
    public void theHistoryIsSharedAsAnExcelFile() throws Exception {
        HistoryComparisonActivity[] opened = new HistoryComparisonActivity[1];
        exportSheet(opened).findViewById(R.id.tv_upgrade_btn_positive).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Intent chooser = shadowOf(opened[0]).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/csv", send.getType());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        try (InputStream in = opened[0].getContentResolver().openInputStream(stream)) {
            assertExported(in);
        }
    }

    @Test
    public void theHistoryIsSavedToDocuments() throws Exception {
        HistoryComparisonActivity[] opened = new HistoryComparisonActivity[1];
        exportSheet(opened).findViewById(R.id.tvUpdate).performClick();
        PermissionRequester.getInstance().notifyResult("FUNCTION_ALBUM", true);
        shadowOf(Looper.getMainLooper()).idle();

        File[] saved = new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_DOCUMENTS).listFiles();
        assertEquals(1, saved.length);
        try (InputStream in = new java.io.FileInputStream(saved[0])) {
            assertExported(in);
        }
        assertTrue(latestToastText().endsWith(saved[0].getPath()));
    }

    @Test
    public void theReportIsSavedToTheAlbum() throws Exception {
        WeightInfo w = record("rep-1", 63.4, System.currentTimeMillis() / 1000 - 600);
        Intent intent = new Intent().putExtra("weight", w).putExtra("ele", new ElectrodeInfo()).putExtra("user", user)
                .setClassName("cn.daldenix.daldenix", ReportShowActivity.class.getName());
        ReportShowActivity activity = Robolectric.buildActivity(ReportShowActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        // Printing writes a PdfDocument, which Robolectric's graphics do not provide: only saving runs here.
        activity.findViewById(R.id.tool_bar_img).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.save_local).performClick();
        PermissionRequester.getInstance().notifyResult("FUNCTION_ALBUM", true);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ViewHelper.getStringByName("save_success", activity, R.string.save_success), latestToastText());
        java.util.List<org.robolectric.shadows.ShadowContentResolver.InsertStatement> inserts =
                shadowOf(activity.getContentResolver()).getInsertStatements();
        assertEquals(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI, inserts.get(0).getUri());
        assertEquals("image/jpeg", inserts.get(0).getContentValues().getAsString("mime_type"));
    }

    /** The text of the latest toast, also when ToastUtils shows it in a view of its own. */
    private static String latestToastText() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null || ShadowToast.getTextOfLatestToast() != null) {
            return ShadowToast.getTextOfLatestToast();
        }
        TextView message = toast.getView() == null ? null : toast.getView().findViewById(android.R.id.message);
        return message == null ? null : String.valueOf(message.getText());
    }

    private Intent shareFromPreview(Intent intent) {
        DataDetailCommonSharePreviewActivity activity = Robolectric.buildActivity(DataDetailCommonSharePreviewActivity.class,
                intent.setClassName("cn.daldenix.daldenix", DataDetailCommonSharePreviewActivity.class.getName())).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.ll_share).performClick();
        idleFor(700);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600));
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertNotNull("a share sheet opens", chooser);
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/jpeg", send.getType());
        return send;
    }

    @Test
    public void aSingleRecordIsSharedAsAnImage() throws Exception {
        WeightInfo w = record("one-1", 64.0, System.currentTimeMillis() / 1000 - 600);
        Intent send = shareFromPreview(new Intent().putExtra("value", w).putExtra("DataShareType", 2));
        assertNotNull(send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void aRecordIsSavedToTheAlbumAsAnImage() throws Exception {
        WeightInfo w = record("alb-1", 64.8, System.currentTimeMillis() / 1000 - 600);
        Intent intent = new Intent().putExtra("value", w).putExtra("DataShareType", 2)
                .setClassName("cn.daldenix.daldenix", DataDetailCommonSharePreviewActivity.class.getName());
        DataDetailCommonSharePreviewActivity activity = Robolectric.buildActivity(DataDetailCommonSharePreviewActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.ll_save).performClick();
        PermissionRequester.getInstance().notifyResult("FUNCTION_ALBUM", true);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600));

        java.util.List<org.robolectric.shadows.ShadowContentResolver.InsertStatement> inserts =
                shadowOf(activity.getContentResolver()).getInsertStatements();
        assertEquals(1, inserts.size());
        assertEquals(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI, inserts.get(0).getUri());
        assertEquals("image/jpeg", inserts.get(0).getContentValues().getAsString("mime_type"));
    }

    @Test
    public void aComparisonIsSharedAsAnImage() throws Exception {
        long now = System.currentTimeMillis() / 1000;
        WeightInfo older = record("cmp-1", 66.0, now - 7 * 86400);
        WeightInfo newer = record("cmp-2", 64.5, now - 600);
        Intent send = shareFromPreview(new Intent().putExtra("value", newer).putExtra("value2", older).putExtra("DataShareType", 3));
        assertNotNull(send.getParcelableExtra(Intent.EXTRA_STREAM));
    }
}
