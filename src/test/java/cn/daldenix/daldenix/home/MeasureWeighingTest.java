package cn.daldenix.daldenix.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.os.Looper;

import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;

import bledevice.SimScale;
import bluetooth.ScaleDeviceManager;
import cn.daldenix.daldenix.dao.GreenDaoManager;
import cn.daldenix.daldenix.mvp.model.entity.AccountInfo;
import cn.daldenix.daldenix.mvp.model.entity.BindInfo;
import cn.daldenix.daldenix.mvp.model.entity.DeviceInfo;
import cn.daldenix.daldenix.mvp.model.entity.User;
import cn.daldenix.daldenix.mvp.model.entity.WeightInfo;
import cn.daldenix.daldenix.mvp.socket.JWebSocketClientBGService;
import cn.daldenix.daldenix.mvp.ui.activity.MainActivity;
import cn.galvilio.icdevicemanager.ICDeviceManager;
import cn.galvilio.icdevicemanager.common.ICConfigManager;
import cn.galvilio.icdevicemanager.common.ICThreadManager;
import cn.galvilio.icdevicemanager.manager.ble.ICBleHandler;
import cn.galvilio.icdevicemanager.manager.setting.ICSettingManagerImpl;
import cn.galvilio.icdevicemanager.notify.ICNotificationCenter;

import com.blankj.utilcode.util.SPUtils;

import me.jessyan.retrofiturlmanager.RetrofitUrlManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import server.BackendServer;

/**
 * Job 1: the home screen (MainActivity with MeasureFragment) connects the bound stand-in scale;
 * a stable weighing on it becomes a record of the current user.
 */
@RunWith(RobolectricTestRunner.class)
public class MeasureWeighingTest {

    private static final long UID = 41L;
    private static final long SUID = 4101L;
    private static final String MAC = "C8:47:8C:00:08:01";

    private BackendServer server;

    @Before
    public void setUp() {
        server = BackendServer.start();
        SPUtils.getInstance().put("BaseUrl", server.baseUrl());
        RetrofitUrlManager.getInstance().setGlobalDomain(server.baseUrl());
        GreenDaoManager.getInstance().init(RuntimeEnvironment.getApplication());
        SPUtils.getInstance().put("uid", UID);
        SPUtils.getInstance().put("logined", true);

        AccountInfo account = new AccountInfo();
        account.setUid(UID);
        account.setActive_suid(SUID);
        account.setMsuid(SUID);
        account.setWeight_unit(0);
        GreenDaoManager.saveAccount(account);
        User user = new User();
        user.setUid(UID);
        user.setSuid(SUID);
        user.setNickname("Me");
        user.setSex(0);
        user.setHeight(178);
        user.setBirthday("1988-02-03");
        user.setTarget_weight(68f);
        GreenDaoManager.insertUser(user);

        DeviceInfo device = new DeviceInfo();
        device.setDevice_id("dev-8-01");
        device.setMac(MAC);
        device.setCommunication_type(1);
        device.setDevice_type(2);
        GreenDaoManager.saveDevice(device);
        BindInfo bind = new BindInfo();
        bind.setUid(UID);
        bind.setDevice_id("dev-8-01");
        bind.setMac(MAC);
        bind.setType(1);
        bind.setCommunicationType(1);
        GreenDaoManager.saveBindInfo(bind);

        SimScale.bluetoothOn();
        // the scale SDK is up before the home screen opens, as after the app's start
        ScaleDeviceManager.getInstance().init(RuntimeEnvironment.getApplication());
        await(ScaleDeviceManager.getInstance()::isSdkInitialized);
        // the home screen binds the socket service; Robolectric hands it this service's binder
        JWebSocketClientBGService socket = Robolectric.buildService(JWebSocketClientBGService.class).create().get();
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), JWebSocketClientBGService.class), socket.onBind(null));
    }

    @After
    public void tearDown() {
        server.stop();
        ICBleHandler.getInstance().destroy();
        ICSettingManagerImpl.getInstance().clear();
        ICThreadManager.getInstance().release();
        ICConfigManager.reset();
        ReflectionHelpers.setStaticField(ICDeviceManager.class, "instance", null);
        ((Map) ReflectionHelpers.getStaticField(ICNotificationCenter.class, "callbacks")).clear();
        ReflectionHelpers.setStaticField(ScaleDeviceManager.class, "instance", null);
    }

    /** Runs the main looper (and its delayed tasks) until the condition holds. */
    private static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    @Test
    public void aStableWeighingIsSavedForTheCurrentUser() {
        SimScale scale = SimScale.scale(MAC).advertise();
        Robolectric.buildActivity(MainActivity.class).setup().get();
        await(scale::isReady);

        scale.weigh(76.3, 520);
        await(() -> {
            WeightInfo latest = GreenDaoManager.getFirstWeightByWeightKg(UID, SUID);
            return latest != null && latest.getWeight_kg() > 0;
        });

        WeightInfo saved = GreenDaoManager.getFirstWeightByWeightKg(UID, SUID);
        assertNotNull(saved);
        assertEquals(76.3, saved.getWeight_kg(), 0.05);
        assertEquals(SUID, (long) saved.getSuid());
    }
}
