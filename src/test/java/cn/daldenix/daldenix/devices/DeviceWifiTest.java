package cn.daldenix.daldenix.devices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import bledevice.SimScale;
import bluetooth.ScaleDeviceManager;
import cn.daldenix.daldenix.R;
import cn.daldenix.daldenix.app.utils.SpHelper;
import cn.daldenix.daldenix.dao.GreenDaoManager;
import cn.daldenix.daldenix.mvp.model.entity.DeviceInfo;
import cn.daldenix.daldenix.mvp.ui.activity.ap.ApSettingConfigingActivity;
import cn.daldenix.daldenix.mvp.ui.activity.ap.ApSettingResultActivity;
import cn.daldenix.daldenix.mvp.ui.activity.ap.ApSettingSSIDInputActivity;
import cn.galvilio.icdevicemanager.model.device.ICDevice;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Wi-Fi setup of a connected scale, over Bluetooth. */
public class DeviceWifiTest extends DeviceTestBase {

    /** Job 6: a wrong password ends on the failure screen with a retry; the right one on success. */
    @Test
    public void wrongWifiPasswordIsRefused() {
        register("wifi2@test.example", "pw-1");
        logIn("wifi2@test.example", "pw-1");
        String mac = "C8:47:8C:00:40:01";
        SimScale.scale(mac).advertise().wifiNetwork("HomeNet", "secret-1");
        device.bindDevice("galviLio-scale", mac, 3, 1, null);
        screen.await("device", 122);
        ScaleDeviceManager sdm = ScaleDeviceManager.getInstance();
        sdm.init(RuntimeEnvironment.getApplication());
        waitFor(sdm::isSdkInitialized);
        ICDevice icDevice = new ICDevice();
        icDevice.setMac(mac);
        sdm.addDevice2(icDevice);
        waitFor(() -> sdm.isConnectedMac(mac));
        DeviceInfo deviceInfo = GreenDaoManager.getDeviceByMac(mac);

        ApSettingResultActivity failed = configure(deviceInfo, mac, "secret-2");
        assertEquals(View.VISIBLE, failed.findViewById(R.id.btn_ap_re_config).getVisibility());
        assertFalse(SpHelper.getBlueWifiDeviceMap(String.valueOf(SpHelper.getUid())).containsKey(deviceInfo.getDevice_id()));

        ApSettingResultActivity done = configure(deviceInfo, mac, "secret-1");
        assertEquals(1, done.getIntent().getIntExtra("apConfigState", -1));
        assertTrue(SpHelper.getBlueWifiDeviceMap(String.valueOf(SpHelper.getUid())).containsKey(deviceInfo.getDevice_id()));
    }

    /** Network name and password typed in, configured on the scale; the result screen it leads to. */
    private ApSettingResultActivity configure(DeviceInfo deviceInfo, String mac, String password) {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), ApSettingSSIDInputActivity.class)
                .putExtra("value", deviceInfo).putExtra("value2", boundMac(mac));
        ApSettingSSIDInputActivity input = Robolectric.buildActivity(ApSettingSSIDInputActivity.class, start).setup().get();
        ((EditText) input.findViewById(R.id.wifi_name)).setText("HomeNet");
        ((EditText) input.findViewById(R.id.wifi_psw)).setText(password);
        input.findViewById(R.id.to_ap_status).performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ApSettingConfigingActivity.class.getName(), next.getComponent().getClassName());
        Robolectric.buildActivity(ApSettingConfigingActivity.class, next).setup();
        Intent[] result = new Intent[1];
        waitFor(() -> (result[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals(ApSettingResultActivity.class.getName(), result[0].getComponent().getClassName());
        return Robolectric.buildActivity(ApSettingResultActivity.class, result[0]).setup().get();
    }
}
