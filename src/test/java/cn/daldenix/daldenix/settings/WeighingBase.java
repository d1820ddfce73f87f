package cn.daldenix.daldenix.settings;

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
import cn.daldenix.daldenix.mvp.model.entity.BindInfo;
import cn.daldenix.daldenix.mvp.model.entity.DeviceInfo;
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
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/**
 * The signed-in user's bound scale (the SimScale stand-in), weighed on the home screen as in
 * home/MeasureWeighingTest: the reading is saved, uploaded and handed to the linked health services.
 */
public abstract class WeighingBase extends SignedInBase {
    protected static final String MAC = "C8:47:8C:00:30:07";

    @Before
    public void bindScale() {
        RetrofitUrlManager.getInstance().setGlobalDomain(server.baseUrl());
        SPUtils.getInstance().put("logined", true);
        DeviceInfo device = new DeviceInfo();
        device.setDevice_id(MAC);
        device.setMac(MAC);
        device.setCommunication_type(1);
        device.setDevice_type(2);
        GreenDaoManager.saveDevice(device);
        BindInfo bind = new BindInfo();
        bind.setUid(uid);
        bind.setDevice_id(MAC);
        bind.setMac(MAC);
        bind.setType(1);
        bind.setCommunicationType(1);
        GreenDaoManager.saveBindInfo(bind);
        SimScale.bluetoothOn();
        ScaleDeviceManager.getInstance().init(RuntimeEnvironment.getApplication());
        await(ScaleDeviceManager.getInstance()::isSdkInitialized);
        JWebSocketClientBGService socket = Robolectric.buildService(JWebSocketClientBGService.class).create().get();
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), JWebSocketClientBGService.class), socket.onBind(null));
    }

    @After
    public void releaseScale() {
        ICBleHandler.getInstance().destroy();
        ICSettingManagerImpl.getInstance().clear();
        ICThreadManager.getInstance().release();
        ICConfigManager.reset();
        ReflectionHelpers.setStaticField(ICDeviceManager.class, "instance", null);
        ((Map) ReflectionHelpers.getStaticField(ICNotificationCenter.class, "callbacks")).clear();
        ReflectionHelpers.setStaticField(ScaleDeviceManager.class, "instance", null);
    }

    /** Opens the home screen, weighs on the scale and waits until the reading is uploaded. */
    protected MainActivity weighOnHome(double kg, double impedance) {
        SimScale scale = SimScale.scale(MAC).advertise();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        await(scale::isReady);
        scale.weigh(kg, impedance);
        await(() -> {
            WeightInfo latest = GreenDaoManager.getFirstWeightByWeightKg(uid, suid);
            return latest != null && latest.getWeight_kg() > 0 && Integer.valueOf(0).equals(latest.getSynchronize());
        });
        return main;
    }

    /** Runs the main looper (and its delayed tasks) until the condition holds. */
    protected static void await(BooleanSupplier condition) {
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
}
