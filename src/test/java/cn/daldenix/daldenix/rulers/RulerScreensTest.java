package cn.daldenix.daldenix.rulers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.widget.EditText;
import androidx.recyclerview.widget.ItemTouchHelper;
import cn.daldenix.daldenix.mvp.ui.activity.DataDetailCommonShareActivity;
import cn.daldenix.daldenix.mvp.ui.activity.RulerHistoryActivity;
import cn.daldenix.daldenix.mvp.ui.activity.heart_camera.HCMeasureHistoryActivity;
import cn.daldenix.daldenix.mvp.ui.activity.ruler.RulerCustomSetActivity;
import org.robolectric.shadows.ShadowActivity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import api.LoginView;
import bledevice.SimScale;
import bluetooth.ScaleDeviceManager;
import cn.daldenix.daldenix.R;
import cn.daldenix.daldenix.app.utils.AccountHelper;
import cn.daldenix.daldenix.app.utils.SpHelper;
import cn.daldenix.daldenix.dao.GreenDaoManager;
import cn.daldenix.daldenix.mvp.model.LoginModel_Factory;
import cn.daldenix.daldenix.mvp.model.entity.AccountInfo;
import cn.daldenix.daldenix.mvp.model.entity.BindInfo;
import cn.daldenix.daldenix.mvp.model.entity.BustInfo;
import cn.daldenix.daldenix.mvp.model.entity.HeightInfo;
import cn.daldenix.daldenix.mvp.model.entity.HrInfo;
import cn.daldenix.daldenix.mvp.model.entity.User;
import cn.daldenix.daldenix.mvp.presenter.LoginPresenter;
import cn.daldenix.daldenix.mvp.presenter.LoginPresenterFactory;
import cn.daldenix.daldenix.app.utils.DateTimeUtils;
import cn.daldenix.daldenix.mvp.ui.activity.HeightChartActivity;
import cn.daldenix.daldenix.mvp.ui.activity.HeightDataCalmAct;
import cn.daldenix.daldenix.mvp.ui.activity.HeightHorizontalActivity;
import cn.daldenix.daldenix.mvp.ui.activity.HeightShareAct;
import cn.daldenix.daldenix.mvp.ui.activity.HeightHistoryActivity;
import cn.daldenix.daldenix.mvp.ui.activity.HeightMeasureActivity;
import cn.daldenix.daldenix.mvp.ui.activity.heart_camera.HCMeasureActivity;
import cn.daldenix.daldenix.mvp.ui.activity.ruler.RulerChartNewActivity;
import cn.daldenix.daldenix.mvp.ui.activity.ruler.RulerDetailActivity;
import cn.daldenix.daldenix.mvp.ui.activity.ruler.RulerMeasureNewActivity;
import cn.daldenix.daldenix.util.ruler.PartValue;
import cn.daldenix.daldenix.util.ruler.RulerPartInfo;
import cn.daldenix.daldenix.util.ruler.RulerUtils;

import cn.galvilio.icdevicemanager.ICDeviceManager;
import cn.galvilio.icdevicemanager.common.ICConfigManager;
import cn.galvilio.icdevicemanager.common.ICThreadManager;
import cn.galvilio.icdevicemanager.manager.ble.ICBleHandler;
import cn.galvilio.icdevicemanager.manager.setting.ICSettingManagerImpl;
import cn.galvilio.icdevicemanager.notify.ICNotificationCenter;

import com.galvilio.iccamerahr.ICCameraHr;
import com.github.mikephil.charting.charts.LineChart;
import com.google.android.material.tabs.TabLayout;
import com.jess.arms.di.component.AppComponent;
import com.jess.arms.utils.ArmsUtils;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BooleanSupplier;

import me.jessyan.retrofiturlmanager.RetrofitUrlManager;
import me.jessyan.rxerrorhandler.core.RxErrorHandler;
import server.BackendServer;

/**
 * The jobs of issue 11 on their screens, signed in against the backend stand-in: the height from
 * the SimScale height ruler (job 1) and its claim (2), history, comparison, sharing and charts (3),
 * the girths from the SimScale tape with their parts, detail and share (4), history and chart (5),
 * and the heart rate from camera frames of a stand-in fingertip with its history (6).
 */
@RunWith(RobolectricTestRunner.class)
public class RulerScreensTest {
    private static BackendServer server;
    private static int accounts;
    private AccountInfo account;

    @BeforeClass
    public static void startServer() {
        server = BackendServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    private static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    /** Signs up as the sign-up screen does (e-mail code, then the account), and adds its member. */
    @Before
    public void signUp() {
        SpHelper.putString("BaseUrl", server.baseUrl());
        RetrofitUrlManager.getInstance().setGlobalDomain(server.baseUrl());
        AppComponent app = ArmsUtils.obtainAppComponentFromContext(RuntimeEnvironment.getApplication());
        Map<String, Object> results = new ConcurrentHashMap<>();
        LoginView view = (LoginView) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[]{LoginView.class},
                (proxy, method, args) -> {
                    if ("onDataSuccess".equals(method.getName())) {
                        results.put(String.valueOf(args[1]), args[0] == null ? "null" : args[0]);
                    }
                    return null;
                });
        RxErrorHandler errors = RxErrorHandler.builder().with(app.application()).responseErrorListener((c, t) -> { }).build();
        LoginPresenter login = LoginPresenterFactory.create(
                LoginModel_Factory.create(app::repositoryManager, app::gson, app::application),
                () -> view, () -> errors, app::application, app::imageLoader, app::appManager).get();
        String email = "ruler" + (++accounts) + "@example.com";
        login.sendEmailCode(email, 0, 1);
        await(() -> results.containsKey("11"));
        login.registerAccount(email, "secret123", Integer.parseInt(server.lastCodeFor(email)));
        await(() -> results.containsKey("171"));
        account = AccountHelper.loadAccount();
        assertNotNull(account);
        // the first profile gives the account its member (suid 0 stands for "no member")
        account.setActive_suid(account.getUid() * 100 + 1);
        account.setMsuid(account.getActive_suid());
        GreenDaoManager.saveAccount(account);
        User user = new User();
        user.setUid(account.getUid());
        user.setSuid(account.getActive_suid());
        user.setNickname("Ann");
        user.setSex(1);
        user.setHeight(160);
        user.setBirthday("1990-01-01");
        GreenDaoManager.saveOrUpdateUser(user);
        SimScale.bluetoothOn();
        ScaleDeviceManager.getInstance().init(RuntimeEnvironment.getApplication());
        await(ScaleDeviceManager.getInstance()::isSdkInitialized);
    }

    /** The SDK's and the manager's singletons hold this case's adapter and context. */
    @After
    public void tearDown() {
        ICBleHandler.getInstance().destroy();
        ICSettingManagerImpl.getInstance().clear();
        ICThreadManager.getInstance().release();
        ICConfigManager.reset();
        ReflectionHelpers.setStaticField(ICDeviceManager.class, "instance", null);
        ((Map) ReflectionHelpers.getStaticField(ICNotificationCenter.class, "callbacks")).clear();
        ReflectionHelpers.setStaticField(ScaleDeviceManager.class, "instance", null);
        // the share screens' file provider keeps the first case's cache folder
        ((Map) ReflectionHelpers.getStaticField(androidx.core.content.FileProvider.class, "sCache")).clear();
    }

    /** The device as bound earlier (type 7 height ruler, type 4 girth tape). */
    private void bind(SimScale device, int type) {
        BindInfo bind = new BindInfo();
        bind.setUid(account.getUid());
        bind.setMac(device.getMac());
        bind.setType(type);
        bind.setDevice_id("dev-" + device.getMac());
        GreenDaoManager.saveBindInfo(bind);
    }

    @Test
    public void heightFromTheRulerIsShownSavedAndUploaded() {
        SimScale ruler = SimScale.ruler("C8:47:8C:00:07:01").advertise();
        bind(ruler, 7);
        HeightMeasureActivity screen = Robolectric.buildActivity(HeightMeasureActivity.class).setup().get();
        await(ruler::isReady);
        ruler.measure(172.5);
        TextView result = (TextView) screen.findViewById(R.id.height_measure_result);
        await(() -> "172.5".equals(result.getText().toString()));
        screen.findViewById(R.id.confirm_btn).performClick();
        // saved for the member, then marked synced (sys 0) once the backend took it
        await(() -> {
            List<HeightInfo> saved = GreenDaoManager.getHeightsByCm(account.getUid(), account.getActive_suid());
            return !saved.isEmpty() && saved.get(0).getSys() == 0;
        });
        HeightInfo saved = GreenDaoManager.getHeightsByCm(account.getUid(), account.getActive_suid()).get(0);
        assertEquals(172.5, saved.getHeight_cm(), 0.01);
        assertEquals(17250L, saved.getHeight());
    }

    /** A height the ruler stored with no member (suid 0) is claimed for the member (job 2). */
    @Test
    public void unassignedHeightIsClaimedForTheMember() {
        HeightInfo stored = new HeightInfo();
        stored.setUid(account.getUid());
        stored.setSuid(0L);
        stored.setHeight_cm(171.0f);
        stored.setHeight(17100L);
        stored.setMeasured_time(System.currentTimeMillis() / 1000);
        stored.setData_id("ruler-history-1");
        GreenDaoManager.updateHeight(stored);
        HeightDataCalmAct screen = Robolectric.buildActivity(HeightDataCalmAct.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView rows = (RecyclerView) screen.findViewById(R.id.height_clam_rcy);
        rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.height_clam_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView members = ReflectionHelpers.getField(screen, "sheetRecycler");
        members.findViewHolderForAdapterPosition(0).itemView.performClick();
        await(() -> GreenDaoManager.getDeletedHeights(account.getUid()).isEmpty());
        HeightInfo claimed = GreenDaoManager.getHeightByDataId("ruler-history-1");
        assertEquals((long) account.getActive_suid(), claimed.getSuid());
    }

    private void saveHeight(float cm, long measuredTime, String dataId) {
        HeightInfo height = new HeightInfo();
        height.setUid(account.getUid());
        height.setSuid(account.getActive_suid());
        height.setHeight_cm(cm);
        height.setHeight((long) (cm * 100));
        height.setMeasured_time(measuredTime);
        height.setData_id(dataId);
        DateTimeUtils.fillHeightYearMonth(height);
        GreenDaoManager.updateHeight(height);
    }

    /** The member's heights of today are listed in the history (job 3). */
    @Test
    public void heightHistoryListsTheDaysRecords() {
        for (int i = 0; i < 2; i++) {
            saveHeight(170.0f + i, System.currentTimeMillis() / 1000 - i, "height-" + i);
        }
        HeightHistoryActivity screen = Robolectric.buildActivity(HeightHistoryActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        com.chad.library.adapter.base.BaseQuickAdapter<?, ?> rows = ReflectionHelpers.getField(screen, "heightAdapter");
        assertEquals(2, rows.getData().size());
    }

    /** Two of the day's heights picked in the history are compared, and the comparison is shared as a picture (job 3). */
    @Test
    public void twoHeightsAreComparedAndTheComparisonShared() {
        long now = System.currentTimeMillis() / 1000;
        saveHeight(168.0f, now - 2, "height-a");
        saveHeight(170.5f, now - 1, "height-b");
        HeightHistoryActivity history = Robolectric.buildActivity(HeightHistoryActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        history.findViewById(R.id.tool_right_tv).performClick();
        // the rows show their tick boxes on the next frame
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        RecyclerView rows = (RecyclerView) history.findViewById(R.id.height_record_rcy);
        // the calendar fills the small test screen: give the list room for its rows
        rows.measure(android.view.View.MeasureSpec.makeMeasureSpec(1080, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(1000, android.view.View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 1000);
        for (int i = 0; i < 2; i++) {
            rows.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.htHistoryCkb).performClick();
        }
        history.findViewById(R.id.comparison_data_tips).performClick();
        Intent compare = shadowOf(history).getNextStartedActivity();
        assertEquals(HeightShareAct.class.getName(), compare.getComponent().getClassName());
        HeightShareAct share = Robolectric.buildActivity(HeightShareAct.class, compare).setup().get();
        assertEquals("168.0cm", ((TextView) share.findViewById(R.id.height_share_left_value)).getText().toString());
        assertEquals("170.5cm", ((TextView) share.findViewById(R.id.height_share_right_value)).getText().toString());
        String change = ((TextView) share.findViewById(R.id.height_add_rs)).getText().toString();
        assertTrue(change, change.endsWith("2.5cm"));
        // the screen is captured two seconds after the share tap and handed to the share sheet
        share.findViewById(R.id.tool_bar_img).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent send = shadowOf(share).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/jpeg", send.getType());
        assertNotNull(send.getParcelableExtra(Intent.EXTRA_STREAM));
        File[] pictures = new File(share.getCacheDir(), "images").listFiles();
        assertEquals(1, pictures.length);
        assertTrue(pictures[0].length() > 0);
    }

    /** The height chart plots every record, or the last of each month; the landscape chart likewise (job 3). */
    @Test
    public void heightChartsPlotEachRecordOrOnePerMonth() {
        long now = System.currentTimeMillis() / 1000;
        saveHeight(150.0f, now - 400 * 86400L, "height-old");
        saveHeight(160.0f, now - 2, "height-new-1");
        saveHeight(161.0f, now - 1, "height-new-2");
        HeightMeasureActivity measure = Robolectric.buildActivity(HeightMeasureActivity.class).setup().get();
        measure.findViewById(R.id.height_compare).performClick();
        Intent open = shadowOf(measure).getNextStartedActivity();
        assertEquals(HeightChartActivity.class.getName(), open.getComponent().getClassName());
        HeightChartActivity chart = Robolectric.buildActivity(HeightChartActivity.class, open).setup().get();
        LineChart line = (LineChart) chart.findViewById(R.id.lineChart);
        assertEquals(3, line.getData().getEntryCount());
        TabLayout tabs = (TabLayout) chart.findViewById(R.id.height_teb);
        tabs.getTabAt(1).select();
        assertEquals(2, line.getData().getEntryCount());
        assertEquals(161.0f, line.getData().getDataSetByIndex(0).getEntryForIndex(1).getY(), 0.01f);
        HeightHorizontalActivity landscape = Robolectric.buildActivity(HeightHorizontalActivity.class).setup().get();
        LineChart wide = (LineChart) landscape.findViewById(R.id.mLineChart);
        assertEquals(2, wide.getData().getEntryCount());
    }

    private BustInfo saveBust(int tenthsMm, long daysAgo) {
        List<PartValue> parts = new java.util.ArrayList<>();
        for (RulerPartInfo part : SpHelper.getRulerType(String.valueOf(account.getUid())).getUnits()) {
            PartValue value = new PartValue(part, 0);
            value.setValue(tenthsMm);
            parts.add(value);
        }
        BustInfo bust = RulerUtils.buildBustInfo(account, "", new int[]{1, 2}, 0, parts);
        bust.setMeasured_time(bust.getMeasured_time() - 86400 * daysAgo);
        GreenDaoManager.saveBust(bust);
        return bust;
    }

    /** Parts are reordered by dragging on the measuring screen, then one dropped and a custom one added (job 4). */
    @Test
    public void girthPartsAreReorderedAndCustomised() {
        String uid = String.valueOf(account.getUid());
        List<RulerPartInfo> before = SpHelper.getRulerType(uid).getUnits();
        RulerMeasureNewActivity screen = Robolectric.buildActivity(RulerMeasureNewActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView rows = (RecyclerView) screen.findViewById(R.id.rcy);
        ItemTouchHelper drag = null;
        for (int i = 0; i < rows.getItemDecorationCount(); i++) {
            if (rows.getItemDecorationAt(i) instanceof ItemTouchHelper) {
                drag = (ItemTouchHelper) rows.getItemDecorationAt(i);
            }
        }
        ItemTouchHelper.Callback callback = ReflectionHelpers.getField(drag, "mCallback");
        callback.onMove(rows, rows.findViewHolderForAdapterPosition(0), rows.findViewHolderForAdapterPosition(1));
        // the parts screen opens with the order saved
        screen.findViewById(R.id.rl_ruler_set).performClick();
        List<RulerPartInfo> dragged = SpHelper.getRulerType(uid).getUnits();
        assertEquals(before.get(1).getType_id(), dragged.get(0).getType_id());
        assertEquals(before.get(0).getType_id(), dragged.get(1).getType_id());
        Intent open = shadowOf(screen).getNextStartedActivity();
        assertEquals(RulerCustomSetActivity.class.getName(), open.getComponent().getClassName());
        RulerCustomSetActivity custom = Robolectric.buildActivity(RulerCustomSetActivity.class, open).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // untick the neck (type 2, second of the twelve rows), add "Wrist"
        RecyclerView all = (RecyclerView) custom.findViewById(R.id.rcy);
        all.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.cb_part).performClick();
        ((EditText) custom.findViewById(R.id.et_custom_name)).setText("Wrist");
        custom.findViewById(R.id.tv_add_custom).performClick();
        custom.findViewById(R.id.tv_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(custom.isFinishing());
        // the measuring screen rebuilt its parts from the saved setting
        List<?> parts = ReflectionHelpers.getField(screen, "parts");
        assertEquals(dragged.size(), parts.size());
        RulerPartInfo first = ((PartValue) parts.get(0)).getPartInfo();
        RulerPartInfo last = ((PartValue) parts.get(parts.size() - 1)).getPartInfo();
        assertEquals(dragged.get(0).getType_id(), first.getType_id());
        assertEquals(100, last.getType_id());
        assertEquals("Wrist", last.getType_name());
        for (Object part : parts) {
            assertTrue(((PartValue) part).getPartInfo().getType_id() != 2);
        }
    }

    /** A girth record's detail lists its parts and shares its picture (job 4). */
    @Test
    public void girthDetailIsShownAndShared() {
        BustInfo bust = saveBust(7000, 0);
        Intent open = new Intent(RuntimeEnvironment.getApplication(), RulerDetailActivity.class).putExtra("value", bust);
        RulerDetailActivity detail = Robolectric.buildActivity(RulerDetailActivity.class, open).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // a header, then a row for each measured part
        RecyclerView rows = (RecyclerView) detail.findViewById(R.id.rcy);
        int measured = SpHelper.getRulerType(String.valueOf(account.getUid())).getUnits().size();
        assertTrue(rows.getAdapter().getItemCount() > measured);
        detail.findViewById(R.id.tool_bar_img).performClick();
        ShadowActivity.IntentForResult forShare = shadowOf(detail).getNextStartedActivityForResult();
        assertEquals(DataDetailCommonShareActivity.class.getName(), forShare.intent.getComponent().getClassName());
        DataDetailCommonShareActivity share = Robolectric.buildActivity(DataDetailCommonShareActivity.class, forShare.intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(share.isFinishing());
        Intent picture = shadowOf(share).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(share).getResultCode());
        shadowOf(detail).receiveResult(forShare.intent, Activity.RESULT_OK, picture);
        Intent send = shadowOf(detail).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/jpeg", send.getType());
        assertNotNull(send.getParcelableExtra(Intent.EXTRA_STREAM));
        File[] pictures = new File(share.getCacheDir(), "images").listFiles();
        assertEquals(1, pictures.length);
        assertTrue(pictures[0].length() > 0);
    }

    /** Each saved girth record is a point of the part's trend chart (job 5). */
    @Test
    public void girthChartShowsEverySavedRecord() {
        for (int i = 0; i < 2; i++) {
            saveBust(7000 + 100 * i, 2 - i);
        }
        RulerChartNewActivity screen = Robolectric.buildActivity(RulerChartNewActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Object chart = screen.getSupportFragmentManager().findFragmentById(R.id.fl_container);
        LineChart lineChart = ReflectionHelpers.getField(chart, "lineChart");
        assertNotNull(lineChart.getData());
        assertEquals(2, lineChart.getData().getEntryCount());
    }

    @Test
    public void girthsAreMeasuredPartByPartSavedAndUploaded() {
        SimScale tape = SimScale.ruler("C8:47:8C:00:04:01").advertise();
        bind(tape, 4);
        RulerMeasureNewActivity screen = Robolectric.buildActivity(RulerMeasureNewActivity.class).setup().get();
        await(tape::isReady);
        // the parts in their order: each held reading goes to the part being measured, then the next
        List<?> parts = ReflectionHelpers.getField(screen, "parts");
        double[] lengths = {36.0, 42.5, 92.0};
        for (int i = 0; i < lengths.length; i++) {
            int measured = i + 1;
            tape.measure(lengths[i]);
            await(() -> countMeasured(parts) == measured);
        }
        screen.findViewById(R.id.tv_confirm).performClick();
        await(() -> {
            BustInfo latest = GreenDaoManager.getLatestBust(account.getUid(), account.getActive_suid());
            return latest != null && latest.getSynchronize() == 0;
        });
        BustInfo saved = GreenDaoManager.getLatestBust(account.getUid(), account.getActive_suid());
        assertEquals("dev-" + tape.getMac(), saved.getDevice_id());
        // the detail screen opens on the saved record
        assertEquals(RulerDetailActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        // the history lists it; deleting it removes it on the backend, then here (job 5)
        RulerHistoryActivity history = Robolectric.buildActivity(RulerHistoryActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView records = (RecyclerView) history.findViewById(R.id.rcy);
        assertEquals(1, records.getAdapter().getItemCount());
        android.view.View row = records.findViewHolderForAdapterPosition(0).itemView;
        String first = ((TextView) row.findViewById(R.id.tv_ruler_one_value)).getText().toString();
        assertTrue(first, first.startsWith("36"));
        row.findViewById(R.id.bt_delete).performClick();
        await(() -> GreenDaoManager.getLatestBust(account.getUid(), account.getActive_suid()) == null);
        assertEquals(0, records.getAdapter().getItemCount());
    }

    private static int countMeasured(List<?> parts) {
        int n = 0;
        for (Object part : parts) {
            if (((cn.daldenix.daldenix.util.ruler.PartValue) part).getState() == 1) {
                n++;
            }
        }
        return n;
    }

    @Test
    public void heartRateFromTheCameraIsSavedAndUploaded() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, info);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        SpHelper.putBoolean("SP_HC_MEASURE_NOTICE_NOT_SHOW", true);
        HCMeasureActivity screen = Robolectric.buildActivity(HCMeasureActivity.class).setup().get();
        // measuring starts a second after the camera is set up
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ICCameraHr cameraHr = ReflectionHelpers.getField(screen, "cameraHr");
        Camera camera = ReflectionHelpers.getField(cameraHr, "camera");
        assertNotNull(camera);
        Camera.Size size = camera.getParameters().getPreviewSize();
        for (int i = 0; i < 60 * 30 && !screen.isFinishing(); i++) {
            byte[] frame = new byte[size.width * size.height * 3 / 2];
            int luma = (int) Math.round(80 + 6 * Math.sin(2 * Math.PI * 1.2 * i / 30.0));
            java.util.Arrays.fill(frame, 0, size.width * size.height, (byte) luma);
            java.util.Arrays.fill(frame, size.width * size.height, frame.length, (byte) 255);
            shadowOf(camera).invokePreviewCallback(frame);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // the screen closes once the backend took the rate
        await(screen::isFinishing);
        List<HrInfo> saved = GreenDaoManager.getHrPage(account.getUid(), account.getActive_suid(), 1);
        assertEquals(1, saved.size());
        assertTrue("rate " + saved.get(0).getHr(), Math.abs(saved.get(0).getHr() - 72) <= 2);
        // the rate heads the member's heart-rate history
        HCMeasureHistoryActivity history = Robolectric.buildActivity(HCMeasureHistoryActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView rows = (RecyclerView) history.findViewById(R.id.rcy);
        TextView rate = (TextView) rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_hc_history_value);
        assertEquals(saved.get(0).getHr() + " bpm", rate.getText().toString());
        ShadowCamera.clearCameraInfo();
    }
}
