package cn.daldenix.daldenix.devices;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;

import bledevice.SimScale;
import bluetooth.ScaleDeviceManager;
import cn.daldenix.daldenix.R;
import cn.daldenix.daldenix.dao.GreenDaoManager;
import cn.daldenix.daldenix.mvp.model.entity.DeviceInfo;
import cn.daldenix.daldenix.mvp.socket.JWebSocketClientBGService;
import cn.daldenix.daldenix.mvp.ui.activity.FirmwareActivity;
import cn.daldenix.daldenix.mvp.ui.activity.MainActivity;
import cn.daldenix.daldenix.mvp.ui.activity.device.DeviceDetailNewActivity;

import com.blankj.utilcode.util.SPUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Job 5: once the home screen has the connected scale's versions, the backend's version check
 * offers newer firmware; the device screen then opens the firmware screen with both versions.
 * (The tree has no call that starts the SDK's OTA workers, so the update itself is not run.)
 */
public class FirmwareOfferTest extends DeviceTestBase {

    @Test
    public void newerFirmwareIsOfferedAfterTheVersionCheck() {
        String mac = "C8:47:8C:00:60:01";
        register("ota@test.example", "pw-1");
        logIn("ota@test.example", "pw-1");
        addUser("Owner");
        logIn("ota@test.example", "pw-1");
        SPUtils.getInstance().put("logined", true);
        device.bindDevice("galviLio-scale", mac, 1, 1, null);
        screen.await("device", 122);
        String file = backend().baseUrl() + "files/fg260-1.2.0.bin";
        backend().offerFirmware("FG260", "1.2.0", file);
        SimScale.scale(mac).deviceInfo("FG260", "1.0.0", "1.0").advertise();

        Application app = RuntimeEnvironment.getApplication();
        ScaleDeviceManager.getInstance().init(app);
        waitFor(ScaleDeviceManager.getInstance()::isSdkInitialized);
        JWebSocketClientBGService socket = Robolectric.buildService(JWebSocketClientBGService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, JWebSocketClientBGService.class), socket.onBind(null));
        Robolectric.buildActivity(MainActivity.class).setup();
        waitFor(() -> {
            DeviceInfo saved = GreenDaoManager.getDeviceByMac(mac);
            return saved != null && "1.2.0".equals(saved.getLast_remote_firmware());
        });
        assertEquals(file, GreenDaoManager.getDeviceByMac(mac).getLast_ota_path());

        DeviceDetailNewActivity detail = Robolectric.buildActivity(DeviceDetailNewActivity.class,
                new Intent().putExtra("bindInfo", boundMac(mac))).setup().get();
        shadowOf(app).clearNextStartedActivities();
        detail.findViewById(R.id.rl_deviceOta).performClick();
        Intent next;
        while ((next = shadowOf(app).getNextStartedActivity()) != null
                && !FirmwareActivity.class.getName().equals(next.getComponent() == null ? null : next.getComponent().getClassName())) {
            // screens the home screen opened meanwhile
        }
        assertEquals(FirmwareActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1.0.0", next.getStringExtra("old_firmware_ver"));
        assertEquals("1.2.0", next.getStringExtra("new_firmware_ver"));
        assertEquals(file, next.getStringExtra("ota_path"));
    }
}
