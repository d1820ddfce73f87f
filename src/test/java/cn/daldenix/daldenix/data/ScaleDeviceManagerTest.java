package cn.daldenix.daldenix.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import bledevice.SimScale;
import bluetooth.ConnectStateListener;
import bluetooth.ConnectionState;
import bluetooth.DeviceDelegate;
import bluetooth.RulerUnitListener;
import bluetooth.ScaleDeviceManager;
import cn.daldenix.daldenix.dao.GreenDaoManager;
import cn.daldenix.daldenix.mvp.model.entity.AccountInfo;
import cn.daldenix.daldenix.mvp.model.entity.DeviceInfo;
import cn.daldenix.daldenix.mvp.model.entity.User;
import cn.galvilio.icdevicemanager.ICDeviceManager;
import cn.galvilio.icdevicemanager.common.ICConfigManager;
import cn.galvilio.icdevicemanager.common.ICThreadManager;
import cn.galvilio.icdevicemanager.manager.ble.ICBleHandler;
import cn.galvilio.icdevicemanager.manager.setting.ICSettingManagerImpl;
import cn.galvilio.icdevicemanager.model.data.ICRulerData;
import cn.galvilio.icdevicemanager.model.data.ICWeightData;
import cn.galvilio.icdevicemanager.model.data.ICWeightHistoryData;
import cn.galvilio.icdevicemanager.model.device.ICDevice;
import cn.galvilio.icdevicemanager.model.other.ICConstant;
import cn.galvilio.icdevicemanager.notify.ICNotificationCenter;

import com.blankj.utilcode.util.Utils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

/**
 * The scale jobs through ScaleDeviceManager as the app calls it (MainActivity.addOrScanDevices,
 * BindDeviceActivity's scan, the measure screen's listeners), against the SimScale stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ScaleDeviceManagerTest {

    private ScaleDeviceManager sdm;

    @Before
    public void setUp() {
        Utils.init(RuntimeEnvironment.getApplication());
        GreenDaoManager.getInstance().init(RuntimeEnvironment.getApplication());
        SimScale.bluetoothOn();
        sdm = ScaleDeviceManager.getInstance();
        sdm.init(RuntimeEnvironment.getApplication());
        await(sdm::isSdkInitialized);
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
        ReflectionHelpers.setField(GreenDaoManager.getInstance(), "initialized", false);
    }

    private static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    /** Binds the device the way MainActivity reconnects its bound scales, and waits for the link. */
    private void connect(SimScale device) {
        List<ConnectionState> states = new CopyOnWriteArrayList<>();
        ConnectStateListener listener = (d, state) -> {
            if (device.getMac().equalsIgnoreCase(d.getMac())) {
                states.add(state);
            }
        };
        sdm.addConnectionListener(listener);
        sdm.addDeviceByMac(device.getMac());
        await(() -> states.contains(ConnectionState.Connnected) && device.isReady());
        assertTrue(sdm.isConnectedMac(device.getMac()));
        sdm.removeConnectionListener(listener);
    }

    private static User user(long suid, int heightCm, int sex, String birthday) {
        User user = new User();
        user.setUid(1L);
        user.setSuid(suid);
        user.setHeight(heightCm);
        user.setSex(sex);
        user.setBirthday(birthday);
        return user;
    }

    private static AccountInfo account(long activeSuid) {
        AccountInfo account = new AccountInfo();
        account.setUid(1L);
        account.setActive_suid(activeSuid);
        return account;
    }

    @Test
    public void scanFindsTheScaleAsABodyFatWifiDevice() {
        List<DeviceInfo> found = new CopyOnWriteArrayList<>();
        sdm.startScan2(found::add);
        SimScale.scale("C8:47:8C:00:01:01").advertise();
        await(() -> !found.isEmpty());
        sdm.stopScan2();
        DeviceInfo info = found.get(0);
        assertEquals("C8:47:8C:00:01:01", info.getMac());
        // a connect-type fat scale
        assertEquals(1, info.getCommunication_type());
        assertEquals(2, info.getDevice_type());
        assertTrue(info.getExt_data().contains("deviceFunctions"));
    }

    @Test
    public void weightWithImpedanceReachesTheDelegateWithTheCurrentUsersComposition() {
        SimScale scale = SimScale.scale("C8:47:8C:00:01:02").advertise();
        // the current user: 160 cm, female
        sdm.updateUserInfo2(user(7L, 160, 1, "1990-01-01"), account(7L));
        List<ICWeightData> over = new CopyOnWriteArrayList<>();
        DeviceDelegate delegate = new DeviceDelegate() {
            @Override
            public void onReceiveMeasureStepData(ICDevice device, ICConstant.ICMeasureStep step, Object data) {
                if (step == ICConstant.ICMeasureStep.ICMeasureStepMeasureOver) {
                    over.add((ICWeightData) data);
                }
            }
        };
        sdm.addWeightListener(delegate);
        connect(scale);
        scale.weigh(64.0, 520);
        await(() -> !over.isEmpty());
        ICWeightData data = over.get(0);
        assertEquals(64.0, data.weightKg, 0.001);
        assertEquals(520, data.imp, 0.001);
        // BMI for 160 cm, not the SDK's default height: 64 / 1.6^2 = 25.0
        assertEquals(25.0, data.bmi, 0.05);
        assertTrue(data.bodyFatPercent > 15 && data.bodyFatPercent < 50);
        sdm.removeWeightListener(delegate);
    }

    @Test
    public void storedHistoryRecordReachesTheHistoryListenerOnce() {
        long time = System.currentTimeMillis() / 1000 - 86400;
        SimScale scale = SimScale.scale("C8:47:8C:00:01:03").history(71.3, 450, time).advertise();
        List<ICWeightHistoryData> history = new CopyOnWriteArrayList<>();
        sdm.setWeightHistoryListener((device, data) -> history.add(data));
        connect(scale);
        await(() -> !history.isEmpty());
        assertEquals(71.3, history.get(0).weightKg, 0.001);
        assertEquals(time, history.get(0).time);
        assertEquals(450, history.get(0).imp, 0.001);
        assertEquals(1, history.size());
    }

    @Test
    public void rulerLengthReachesTheRulerListener() {
        SimScale ruler = SimScale.ruler("C8:47:8C:00:01:04").advertise();
        List<ICRulerData> data = new CopyOnWriteArrayList<>();
        sdm.addRulerListener(new RulerUnitListener() {
            @Override
            public void onReceiveRulerData(ICDevice device, ICRulerData rulerData) {
                data.add(rulerData);
            }
        });
        connect(ruler);
        ruler.measure(88.5);
        await(() -> data.stream().anyMatch(ICRulerData::isStabilized));
        ICRulerData stable = data.stream().filter(ICRulerData::isStabilized).findFirst().get();
        assertEquals(88.5, stable.distanceCm, 0.001);
    }

    @Test
    public void unitUserInfoAndWifiCommandsReachTheScale() {
        SimScale scale = SimScale.scale("C8:47:8C:00:01:05").advertise();
        connect(scale);
        List<ICConstant.ICConfigWifiState> wifi = new CopyOnWriteArrayList<>();
        sdm.setConfigWifiListener((device, state) -> wifi.add(state));
        // the app's unit code 2 is lb (1 is jin)
        sdm.setWeightUnit(scale.getMac(), 2);
        AccountInfo account = account(9L);
        account.setWeight_unit(2);
        sdm.updateBaseUserInfo2(user(9L, 183, 0, "1985-05-05"), account, true, scale.getMac());
        ICDevice device = new ICDevice();
        device.setMac(scale.getMac());
        sdm.configWifi2(device, ICConstant.ICConfigWifiMode.ICConfigWifiModeDefault, "home-net", "pass1234");
        await(() -> wifi.contains(ICConstant.ICConfigWifiState.ICConfigWifiStateSuccess));
        await(() -> scale.commands().stream().anyMatch(c -> Integer.valueOf(183).equals(c.get("height"))));
        List<Map> commands = scale.commands();
        assertTrue(commands.stream().anyMatch(c -> Integer.valueOf(ICConstant.ICWeightUnit.ICWeightUnitLb.getValue()).equals(c.get("unit"))));
        assertTrue(commands.stream().anyMatch(c -> "home-net".equals(c.get("ssid")) && "pass1234".equals(c.get("password"))));
    }

    /** A record with an impedance of 2000 or more is an overflow: the app drops its composition. */
    @Test
    public void overflowImpedanceClearsTheComposition() {
        SimScale scale = SimScale.scale("C8:47:8C:00:01:06").advertise();
        sdm.updateUserInfo2(user(3L, 175, 0, "1990-01-01"), account(3L));
        List<ICWeightData> over = new CopyOnWriteArrayList<>();
        sdm.addWeightListener(new DeviceDelegate() {
            @Override
            public void onReceiveMeasureStepData(ICDevice device, ICConstant.ICMeasureStep step, Object data) {
                if (step == ICConstant.ICMeasureStep.ICMeasureStepMeasureOver) {
                    over.add((ICWeightData) data);
                }
            }
        });
        connect(scale);
        scale.weigh(80.0, 2500);
        await(() -> !over.isEmpty());
        assertEquals(80.0, over.get(0).weightKg, 0.001);
        assertEquals(0.0, over.get(0).bodyFatPercent, 0.0);
        assertEquals(0.0, over.get(0).imp, 0.0);
        assertFalse(over.get(0).bmr > 0);
    }
}
