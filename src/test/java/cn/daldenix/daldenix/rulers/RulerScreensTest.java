package cn.daldenix.daldenix.rulers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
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
import cn.daldenix.daldenix.mvp.ui.activity.HeightDataCalmAct;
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
 * The measuring jobs of issue 11 on their screens, signed in against the backend stand-in: the
 * height from the SimScale height ruler (job 1), the girths from the SimScale tape (job 4), and
 * the heart rate from camera frames of a stand-in fingertip (job 6).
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

    /** The SDK's and the manager's singletons hold this test's adapter and context. */
    @After
    public void tearDown() {
        ICBleHandler.getInstance().destroy();
        ICSettingManagerImpl.getInstance().clear();
        ICThreadManager.getInstance().release();
        ICConfigManager.reset();
        ReflectionHelpers.setStaticField(ICDeviceManager.class, "instance", null);
        ((Map) ReflectionHelpers.getStaticField(ICNotificationCenter.class, "callbacks")).clear();
        ReflectionHelpers.setStaticField(ScaleDeviceManager.class, "instance", null);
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

    /** The member's heights of today are listed in the history (job 3). */
    @Test
    public void heightHistoryListsTheDaysRecords() {
        for (int i = 0; i < 2; i++) {
            HeightInfo height = new HeightInfo();
            height.setUid(account.getUid());
            height.setSuid(account.getActive_suid());
            height.setHeight_cm(170.0f + i);
            height.setHeight(17000L + 100 * i);
            height.setMeasured_time(System.currentTimeMillis() / 1000 - i);
            height.setData_id("height-" + i);
            DateTimeUtils.fillHeightYearMonth(height);
            GreenDaoManager.updateHeight(height);
        }
        HeightHistoryActivity screen = Robolectric.buildActivity(HeightHistoryActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        com.chad.library.adapter.base.BaseQuickAdapter<?, ?> rows = ReflectionHelpers.getField(screen, "heightAdapter");
        assertEquals(2, rows.getData().size());
    }

    /** Each saved girth record is a point of the part's trend chart (job 5). */
    @Test
    public void girthChartShowsEverySavedRecord() {
        for (int i = 0; i < 2; i++) {
            List<PartValue> parts = new java.util.ArrayList<>();
            for (RulerPartInfo part : SpHelper.getRulerType(String.valueOf(account.getUid())).getUnits()) {
                PartValue value = new PartValue(part, 0);
                value.setValue(7000 + 100 * i);
                parts.add(value);
            }
            BustInfo bust = RulerUtils.buildBustInfo(account, "", new int[]{1, 2}, 0, parts);
            bust.setMeasured_time(bust.getMeasured_time() - 86400 * (2 - i));
            GreenDaoManager.saveBust(bust);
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
        ShadowCamera.clearCameraInfo();
    }
}
