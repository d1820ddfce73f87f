package cn.daldenix.daldenix.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import bledevice.SimScale;
import cn.galvilio.icdevicemanager.ICDeviceManager;
import cn.galvilio.icdevicemanager.model.device.ICDevice;
import cn.galvilio.icdevicemanager.model.device.ICScanDeviceInfo;
import cn.galvilio.icdevicemanager.model.other.ICConstant;
import cn.galvilio.icdevicemanager.model.other.ICDeviceManagerConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ScaleSdkTest {

    static void await(BooleanSupplier condition) {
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

    @Test
    public void scanFindsScale() {
        SimScale.bluetoothOn();
        ICDeviceManagerConfig config = new ICDeviceManagerConfig();
        config.context = RuntimeEnvironment.getApplication();
        cn.galvilio.icdevicemanager.notify.ICNotificationCenter.register(cn.galvilio.icdevicemanager.notify.ble.model.ICBleUploadEvent.class, e -> System.out.println("DBG up " + ((cn.galvilio.icdevicemanager.notify.ble.model.ICBleUploadEvent) e).eventType + " " + ((cn.galvilio.icdevicemanager.notify.ble.model.ICBleUploadEvent) e).data));
        cn.galvilio.icdevicemanager.notify.ICNotificationCenter.register(cn.galvilio.icdevicemanager.notify.ble.ICBlePublishEvent.class, e -> System.out.println("DBG pub " + ((cn.galvilio.icdevicemanager.notify.ble.ICBlePublishEvent) e).eventType));
        ICDeviceManager.shared().initMgrWithConfig(config);
        List<ICScanDeviceInfo> found = new ArrayList<>();
        ICDeviceManager.shared().scanDevice(found::add);
        SimScale.scale("C8:47:8C:00:00:01").advertise();
        await(() -> !found.isEmpty());
        assertEquals("C8:47:8C:00:00:01", found.get(0).getMacAddr());
        assertEquals(ICConstant.ICDeviceType.ICDeviceTypeFatScale, found.get(0).getType());
        ICDeviceManager.shared().stopScan();
        List<Object> events = new java.util.concurrent.CopyOnWriteArrayList<>();
        ICDeviceManager.shared().setDelegate((cn.galvilio.icdevicemanager.ICDeviceManagerDelegate) java.lang.reflect.Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[]{cn.galvilio.icdevicemanager.ICDeviceManagerDelegate.class}, (proxy, m, args) -> {
                    System.out.println("DBG delegate " + m.getName() + " " + java.util.Arrays.toString(args));
                    events.add(m.getName());
                    if (args != null) for (Object a : args) events.add(a);
                    return null;
                }));
        ICDevice device = new ICDevice();
        device.setMac("C8:47:8C:00:00:01");
        java.util.List<ICDevice> list = new ArrayList<>();
        list.add(device);
        SimScale scale = SimScale.scale("C8:47:8C:00:00:01").advertise();
        ICDeviceManager.shared().addDevices(list, (d, c) -> {});
        await(scale::isReady);
        scale.weigh(70.5, 500);
        await(() -> events.stream().anyMatch(e -> e instanceof cn.galvilio.icdevicemanager.model.data.ICWeightData && ((cn.galvilio.icdevicemanager.model.data.ICWeightData) e).bodyFatPercent > 0));
    }
}
