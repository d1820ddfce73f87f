package cn.daldenix.daldenix.devices;

import static cn.daldenix.daldenix.AppSession.await;
import static cn.daldenix.daldenix.AppSession.next;
import static cn.daldenix.daldenix.AppSession.tap;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import bledevice.SimScale;
import bluetooth.DeviceDelegate;
import bluetooth.ScaleDeviceManager;
import cn.daldenix.daldenix.R;
import cn.daldenix.daldenix.app.utils.ViewHelper;
import cn.daldenix.daldenix.dao.GreenDaoManager;
import cn.daldenix.daldenix.mvp.model.entity.DeviceInfo;
import cn.daldenix.daldenix.mvp.ui.activity.FirmwareActivity;
import cn.daldenix.daldenix.mvp.ui.activity.MainActivity;
import cn.galvilio.icdevicemanager.model.device.ICDevice;
import cn.galvilio.icdevicemanager.model.other.ICConstant;

import org.junit.Test;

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
        byte[] image = new byte[1234];
        new Random(5).nextBytes(image);
        String file = app.server.serveFile("fg260-1.2.0.bin", image);
        SimScale scale = SimScale.scale("C8:47:8C:00:60:01").dfu();
        FirmwareActivity firmware = offer(scale, file);
        Intent next = firmware.getIntent();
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
        tap(firmware.findViewById(R.id.tv_firmware_upgrade));
        String success = ViewHelper.getStringByName("firmware_upgrade_success", firmware, R.string.firmware_upgrade_success);
        await(() -> success.equals(status(firmware)));
        assertArrayEquals(image, scale.firmware());
        assertTrue(progress.toString(), progress.size() > 2 && progress.get(0) > 0 && progress.get(0) < progress.get(1));
    }

    @Test
    public void anOfferedArchiveThatIsNoZipFileFails() {
        SimScale scale = SimScale.scale("C8:47:8C:00:60:02").dfu();
        FirmwareActivity firmware = offer(scale,
                app.server.serveFile("fg260-1.2.0.zip", "no archive".getBytes(StandardCharsets.UTF_8)));
        tap(firmware.findViewById(R.id.tv_firmware_upgrade));
        String fail = ViewHelper.getStringByName("firmware_upgrade_fail", firmware, R.string.firmware_upgrade_fail);
        await(() -> fail.equals(status(firmware)));
        assertNull(scale.firmware());
        // the SDK reconnects the scale after the failed upgrade: the case ends once it has (no connect left in flight)
        await(() -> ScaleDeviceManager.getInstance().isConnectedMac(scale.getMac()));
    }

    @Test
    public void firmwareTheScaleRejectsEndsAsFailed() {
        SimScale scale = SimScale.scale("C8:47:8C:00:60:03").rejectsFirmware();
        FirmwareActivity firmware = offer(scale, app.server.serveFile("fg260-1.2.0.bin", new byte[1234]));
        tap(firmware.findViewById(R.id.tv_firmware_upgrade));
        String fail = ViewHelper.getStringByName("firmware_upgrade_fail", firmware, R.string.firmware_upgrade_fail);
        await(() -> fail.equals(status(firmware)));
        assertNull(scale.firmware());
        await(() -> ScaleDeviceManager.getInstance().isConnectedMac(scale.getMac()));
    }

    /** The versions kept in the scale's extra data on the backend come down with the sign-in, each as itself. */
    @Test
    public void versionsFromTheBackendsExtraDataKeepTheirPlaces() {
        String mac = "C8:47:8C:00:60:04";
        app.api("bindDevice", "{\"name\":\"galviLio-scale\",\"mac\":\"" + mac + "\",\"communication_type\":1,\"device_type\":1,"
                + "\"ext_data\":\"{\\\"model\\\":\\\"FG260\\\",\\\"firmware_ver\\\":\\\"1.0.0\\\",\\\"hardware_ver\\\":\\\"1.0\\\"}\"}");
        app.signIn();
        await(() -> GreenDaoManager.getDeviceByMac(mac) != null);
        DeviceInfo saved = GreenDaoManager.getDeviceByMac(mac);
        assertEquals("1.0.0", saved.getFirmware_ver());
        assertEquals("1.0", saved.getHardware_ver());
    }

    /** The scale bound and connected after sign-in, newer firmware offered; the firmware screen the device screen opens. */
    private FirmwareActivity offer(SimScale scale, String file) {
        String mac = scale.getMac();
        bind(mac, 1, 1);
        app.server.offerFirmware("FG260", "1.2.0", file);
        scale.deviceInfo("FG260", "1.0.0", "1.0").advertise();
        MainActivity main = app.signIn();
        await(() -> {
            DeviceInfo saved = GreenDaoManager.getDeviceByMac(mac);
            return saved != null && "1.2.0".equals(saved.getLast_remote_firmware());
        });
        assertEquals(file, GreenDaoManager.getDeviceByMac(mac).getLast_ota_path());
        await(() -> ScaleDeviceManager.getInstance().isConnectedMac(mac));
        tap(detail(myDevices(main), mac).findViewById(R.id.rl_deviceOta));
        return next(FirmwareActivity.class);
    }

    private static String status(FirmwareActivity firmware) {
        return ((TextView) firmware.findViewById(R.id.tv_firmware_status)).getText().toString();
    }
}
