/*
 * Covers Wi-Fi setup of a scale bound with communication type 3, started from its device screen.
 * The flow runs through the network-name input, the configuring screen and the result screen. The
 * simulated scale knows one network and one password, so a wrong password ends in failure and the
 * right one in success. Success is checked three ways: the result screen's apConfigState extra,
 * the device id appearing in SpHelper's per-user map of Bluetooth Wi-Fi devices, and the network
 * name in the scale's command log.
 */
package cn.daldenix.daldenix.devices;

import static cn.daldenix.daldenix.AppSession.await;
import static cn.daldenix.daldenix.AppSession.next;
import static cn.daldenix.daldenix.AppSession.tap;
import static cn.daldenix.daldenix.AppSession.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.view.View;

import bledevice.SimScale;
import bluetooth.ScaleDeviceManager;
import cn.daldenix.daldenix.R;
import cn.daldenix.daldenix.app.utils.SpHelper;
import cn.daldenix.daldenix.dao.GreenDaoManager;
import cn.daldenix.daldenix.mvp.ui.activity.MainActivity;
import cn.daldenix.daldenix.mvp.ui.activity.ap.ApSettingConfigingActivity;
import cn.daldenix.daldenix.mvp.ui.activity.ap.ApSettingResultActivity;
import cn.daldenix.daldenix.mvp.ui.activity.ap.ApSettingSSIDInputActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Job 6: Wi-Fi setup of a connected scale over Bluetooth, from its device screen. */
public class DeviceWifiTest extends DeviceTestBase {

    /**
     * An empty network name is refused; a wrong password ends on the failure screen, whose retry
     * leads back to the input; the right one is sent to the scale and ends on success.
     */
    @Test
    public void emptyNameAndWrongPasswordAreRefused() {
        String mac = "C8:47:8C:00:40:01";
        // The scale accepts only this network name and password; the first configure call passes
        // secret-2 to force the failure path.
        SimScale scale = SimScale.scale(mac).advertise().wifiNetwork("HomeNet", "secret-1");
        bind(mac, 3, 1);
        MainActivity main = app.signIn();
        // the Wi-Fi setup needs location, which the user has allowed
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        await(() -> ScaleDeviceManager.getInstance().isConnectedMac(mac));
        tap(detail(myDevices(main), mac).findViewById(R.id.tvApSetting));
        ApSettingSSIDInputActivity input = next(ApSettingSSIDInputActivity.class);
        // The device id comes from the locally saved device, because SpHelper's map is checked by
        // device id rather than by MAC.
        String deviceId = GreenDaoManager.getDeviceByMac(mac).getDevice_id();

        type(input.findViewById(R.id.wifi_name), "");
        // Clears the started-activity queue so that the null check below sees only what the tap
        // with an empty name started.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        tap(input.findViewById(R.id.to_ap_status));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        ApSettingResultActivity failed = configure(input, "secret-2");
        assertEquals(View.VISIBLE, failed.findViewById(R.id.btn_ap_re_config).getVisibility());
        // After the failure the device id must be absent from the map, so its presence later shows
        // that the success added it.
        assertFalse(SpHelper.getBlueWifiDeviceMap(String.valueOf(SpHelper.getUid())).containsKey(deviceId));

        tap(failed.findViewById(R.id.btn_ap_re_config));
        // The retry leads to a new input screen, taken with next, and this time the correct
        // password is typed.
        ApSettingResultActivity done = configure(next(ApSettingSSIDInputActivity.class), "secret-1");
        // apConfigState 1 marks the successful result; the default of -1 makes a missing extra
        // fail the check.
        assertEquals(1, done.getIntent().getIntExtra("apConfigState", -1));
        assertTrue(SpHelper.getBlueWifiDeviceMap(String.valueOf(SpHelper.getUid())).containsKey(deviceId));
        assertTrue(scale.commands().stream().anyMatch(c -> c.containsValue("HomeNet")));
    }

    /** Network name and password typed in, configured on the scale; the result screen it leads to. */
    private static ApSettingResultActivity configure(ApSettingSSIDInputActivity input, String password) {
        type(input.findViewById(R.id.wifi_name), "HomeNet");
        type(input.findViewById(R.id.wifi_psw), password);
        tap(input.findViewById(R.id.to_ap_status));
        // Both screens are taken in the order they start: the configuring screen first, then the
        // result screen it leads to.
        next(ApSettingConfigingActivity.class);
        return next(ApSettingResultActivity.class);
    }
}
