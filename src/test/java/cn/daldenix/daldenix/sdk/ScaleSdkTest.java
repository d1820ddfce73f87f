package cn.daldenix.daldenix.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import bledevice.SimScale;
import cn.galvilio.icdevicemanager.ICDeviceManager;
import cn.galvilio.icdevicemanager.ICDeviceManagerDelegate;
import cn.galvilio.icdevicemanager.common.ICConfigManager;
import cn.galvilio.icdevicemanager.common.ICThreadManager;
import cn.galvilio.icdevicemanager.manager.ble.ICBleHandler;
import cn.galvilio.icdevicemanager.manager.setting.ICSettingManagerImpl;
import cn.galvilio.icdevicemanager.model.data.ICRulerData;
import cn.galvilio.icdevicemanager.model.data.ICWeightData;
import cn.galvilio.icdevicemanager.model.data.ICWeightHistoryData;
import cn.galvilio.icdevicemanager.model.device.ICDevice;
import cn.galvilio.icdevicemanager.model.device.ICScanDeviceInfo;
import cn.galvilio.icdevicemanager.model.device.ICUserInfo;
import cn.galvilio.icdevicemanager.model.other.ICConstant;
import cn.galvilio.icdevicemanager.model.other.ICDeviceManagerConfig;
import cn.galvilio.icdevicemanager.notify.ICNotificationCenter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

/**
 * The scale jobs through the SDK's device manager, the layer ScaleDeviceManager drives, against
 * the SimScale device stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ScaleSdkTest {

    /** Every delegate call, as its name followed by its arguments. */
    private final List<Object> calls = new CopyOnWriteArrayList<>();
    private ICDeviceManager manager;

    @Before
    public void initSdk() {
        SimScale.bluetoothOn();
        manager = ICDeviceManager.shared();
        manager.setDelegate((ICDeviceManagerDelegate) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[]{ICDeviceManagerDelegate.class}, (proxy, method, args) -> {
                    calls.add(method.getName());
                    if (args != null) {
                        Collections.addAll(calls, args);
                    }
                    return null;
                }));
        ICUserInfo user = new ICUserInfo();
        user.height = 175;
        user.age = 30;
        user.sex = ICConstant.ICSexType.ICSexTypeMale;
        manager.updateUserInfo(user);
        ICDeviceManagerConfig config = new ICDeviceManagerConfig();
        config.context = RuntimeEnvironment.getApplication();
        manager.initMgrWithConfig(config);
    }

    /** The SDK's singletons hold this test's adapter and context; the next test starts anew. */
    @After
    public void releaseSdk() {
        ICBleHandler.getInstance().destroy();
        ICSettingManagerImpl.getInstance().clear();
        ICThreadManager.getInstance().release();
        ICConfigManager.reset();
        ReflectionHelpers.setStaticField(ICDeviceManager.class, "instance", null);
        ((Map) ReflectionHelpers.getStaticField(ICNotificationCenter.class, "callbacks")).clear();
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

    private <T> T awaitArgument(Class<T> type) {
        await(() -> calls.stream().anyMatch(type::isInstance));
        return calls.stream().filter(type::isInstance).map(type::cast).findFirst().get();
    }

    private ICDevice bind(SimScale device) {
        ICDevice icDevice = new ICDevice();
        icDevice.setMac(device.getMac());
        List<ICDevice> list = new ArrayList<>();
        list.add(icDevice);
        manager.addDevices(list, null);
        await(device::isReady);
        return icDevice;
    }

    @Test
    public void scanFindsTheScale() {
        List<ICScanDeviceInfo> found = new CopyOnWriteArrayList<>();
        manager.scanDevice(found::add);
        SimScale.scale("C8:47:8C:00:00:01").advertise();
        await(() -> !found.isEmpty());
        assertEquals("C8:47:8C:00:00:01", found.get(0).getMacAddr());
        assertEquals(ICConstant.ICDeviceType.ICDeviceTypeFatScale, found.get(0).getType());
        assertTrue(found.get(0).getDeviceFunctions().contains(ICConstant.ICDeviceFunction.ICDeviceFunctionWiFi));
    }

    @Test
    public void boundScaleConnectsAndWeighingCarriesBodyComposition() {
        SimScale scale = SimScale.scale("C8:47:8C:00:00:02").advertise();
        bind(scale);
        await(() -> calls.contains(ICConstant.ICDeviceConnectState.ICDeviceConnectStateConnected));
        scale.weigh(70.5, 500);
        await(() -> calls.contains(ICConstant.ICMeasureStep.ICMeasureStepMeasureOver));
        ICWeightData data = (ICWeightData) calls.get(calls.indexOf(ICConstant.ICMeasureStep.ICMeasureStepMeasureOver) + 1);
        assertEquals(70.5, data.weightKg, 0.001);
        assertEquals(500, data.imp, 0.001);
        // 70.5 kg at the user's 175 cm
        assertEquals(23.0, data.bmi, 0.05);
        assertTrue(data.bodyFatPercent > 5 && data.bodyFatPercent < 40);
        assertTrue(data.bmr > 1000);
    }

    @Test
    public void storedHistoryRecordReachesTheApp() {
        SimScale scale = SimScale.scale("C8:47:8C:00:00:03").history(68.2, 480, 1700000000L).advertise();
        bind(scale);
        ICWeightHistoryData history = awaitArgument(ICWeightHistoryData.class);
        assertEquals(68.2, history.weightKg, 0.001);
        assertEquals(1700000000L, history.time);
        assertEquals(480, history.imp, 0.001);
    }

    @Test
    public void rulerLengthReachesTheApp() {
        SimScale ruler = SimScale.ruler("C8:47:8C:00:00:04").advertise();
        bind(ruler);
        ruler.measure(172.5);
        await(() -> calls.stream().anyMatch(c -> c instanceof ICRulerData && ((ICRulerData) c).isStabilized()));
        ICRulerData data = (ICRulerData) calls.stream().filter(c -> c instanceof ICRulerData && ((ICRulerData) c).isStabilized()).findFirst().get();
        assertEquals(172.5, data.distanceCm, 0.001);
        assertEquals(ICConstant.ICRulerMeasureMode.ICRulerMeasureModeLength, data.mode);
    }

    @Test
    public void unitUserInfoAndWifiSettingsReachTheScale() {
        SimScale scale = SimScale.scale("C8:47:8C:00:00:05").advertise();
        ICDevice device = bind(scale);
        await(() -> calls.contains(ICConstant.ICDeviceConnectState.ICDeviceConnectStateConnected));
        List<ICConstant.ICSettingCallBackCode> results = new CopyOnWriteArrayList<>();
        manager.getSettingManager().setWeightUnit(device, ICConstant.ICWeightUnit.ICWeightUnitLb, results::add);
        await(() -> results.size() == 1);
        ICUserInfo user = new ICUserInfo();
        user.height = 181;
        user.weightUnit = ICConstant.ICWeightUnit.ICWeightUnitLb;
        manager.getSettingManager().setUserInfo(device, user, results::add);
        manager.getSettingManager().configWifi(device, ICConstant.ICConfigWifiMode.ICConfigWifiModeDefault, "home", "secret", results::add);
        await(() -> results.size() == 3 && calls.contains(ICConstant.ICConfigWifiState.ICConfigWifiStateSuccess));
        assertEquals(Collections.nCopies(3, ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeSuccess), results);
        List<Map> commands = scale.commands();
        assertTrue(commands.stream().anyMatch(c -> Integer.valueOf(ICConstant.ICWeightUnit.ICWeightUnitLb.getValue()).equals(c.get("unit"))));
        assertTrue(commands.stream().anyMatch(c -> Integer.valueOf(181).equals(c.get("height"))));
        assertTrue(commands.stream().anyMatch(c -> "home".equals(c.get("ssid")) && "secret".equals(c.get("password"))));
    }
}
