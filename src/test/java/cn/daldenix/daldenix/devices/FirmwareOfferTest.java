package cn.daldenix.daldenix.devices;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.widget.TextView;

import bledevice.SimScale;
import bluetooth.DeviceDelegate;
import bluetooth.ScaleDeviceManager;
import cn.daldenix.daldenix.R;
import cn.daldenix.daldenix.app.utils.ViewHelper;
import cn.daldenix.daldenix.dao.GreenDaoManager;
import cn.daldenix.daldenix.mvp.model.entity.BindInfo;
import cn.daldenix.daldenix.mvp.model.entity.DeviceInfo;
import cn.daldenix.daldenix.mvp.socket.JWebSocketClientBGService;
import cn.daldenix.daldenix.mvp.ui.activity.FirmwareActivity;
import cn.daldenix.daldenix.mvp.ui.activity.MainActivity;
import cn.daldenix.daldenix.mvp.ui.activity.device.DeviceDetailNewActivity;
import cn.galvilio.icdevicemanager.model.device.ICDevice;
import cn.galvilio.icdevicemanager.model.other.ICConstant;

import com.blankj.utilcode.util.SPUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Job 5: once the home screen has the connected scale's versions, the backend's version check
 * offers newer firmware; the device screen opens the firmware screen with both versions, and its
 * update fetches the offered file and sends it to the scale through the SDK's OTA worker (Nordic
 * DFU, as the scale advertises), with progress and the result on the screen.
 */
public class FirmwareOfferTest extends DeviceTestBase {

    @Test
    public void newerFirmwareIsOfferedAndSentToTheScale() {
        String mac = "C8:47:8C:00:60:01";
        byte[] image = new byte[1234];
        new Random(5).nextBytes(image);
        String file = backend().serveFile("fg260-1.2.0.bin", image);
        SimScale scale = SimScale.scale(mac).dfu();
        Intent next = offer("ota@test.example", scale, file);
        assertEquals("1.0.0", next.getStringExtra("old_firmware_ver"));
        assertEquals("1.2.0", next.getStringExtra("new_firmware_ver"));
        assertEquals(file, next.getStringExtra("ota_path"));

        List<Integer> progress = new ArrayList<>();
        ScaleDeviceManager.getInstance().addWeightListener(new DeviceDelegate() {
            @Override
            public void onReceiveUpgradePercent(ICDevice device, ICConstant.ICUpgradeStatus status, int percent) {
                if (status == ICConstant.ICUpgradeStatus.ICUpgradeStatusUpgrading) {
                    progress.add(percent);
                }
            }
        });
        FirmwareActivity firmware = update(next);
        String success = ViewHelper.getStringByName("firmware_upgrade_success", firmware, R.string.firmware_upgrade_success);
        waitFor(() -> success.equals(status(firmware)));
        assertArrayEquals(image, scale.firmware());
        assertTrue(progress.toString(), progress.size() > 2 && progress.get(0) > 0 && progress.get(0) < progress.get(1));
    }

    @Test
    public void anOfferedArchiveThatIsNoZipFileFails() {
        SimScale scale = SimScale.scale("C8:47:8C:00:60:02").dfu();
        Intent next = offer("ota2@test.example", scale,
                backend().serveFile("fg260-1.2.0.zip", "no archive".getBytes(StandardCharsets.UTF_8)));
        FirmwareActivity firmware = update(next);
        String fail = ViewHelper.getStringByName("firmware_upgrade_fail", firmware, R.string.firmware_upgrade_fail);
        waitFor(() -> fail.equals(status(firmware)));
        assertNull(scale.firmware());
        // the SDK reconnects the scale after the failed upgrade: the case ends once it has (no connect left in flight)
        waitFor(() -> ScaleDeviceManager.getInstance().isConnectedMac(scale.getMac()));
    }

    /** A signed-in account with the scale bound and connected; the firmware screen the device screen opens. */
    private Intent offer(String email, SimScale scale, String file) {
        String mac = scale.getMac();
        register(email, "pw-1");
        logIn(email, "pw-1");
        addUser("Owner");
        logIn(email, "pw-1");
        SPUtils.getInstance().put("logined", true);
        device.bindDevice("galviLio-scale", mac, 1, 1, null);
        screen.await("device", 122);
        backend().offerFirmware("FG260", "1.2.0", file);
        scale.deviceInfo("FG260", "1.0.0", "1.0").advertise();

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
        return next;
    }

    /** The firmware screen once the scale is connected, with its update tapped. */
    private static FirmwareActivity update(Intent intent) {
        String mac = ((BindInfo) intent.getParcelableExtra("bindInfo")).getMac();
        waitFor(() -> ScaleDeviceManager.getInstance().isConnectedMac(mac));
        FirmwareActivity firmware = Robolectric.buildActivity(FirmwareActivity.class, intent).setup().get();
        firmware.findViewById(R.id.tv_firmware_upgrade).performClick();
        return firmware;
    }

    private static String status(FirmwareActivity firmware) {
        return ((TextView) firmware.findViewById(R.id.tv_firmware_status)).getText().toString();
    }
}
