package cn.daldenix.daldenix.devices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import android.view.View;
import android.widget.EditText;

import bledevice.SimScale;
import bluetooth.ScaleDeviceManager;
import cn.galvilio.icdevicemanager.model.device.ICDevice;
import cn.daldenix.daldenix.R;
import cn.daldenix.daldenix.dao.GreenDaoManager;
import cn.daldenix.daldenix.mvp.ui.activity.MyDeviceActivity;
import cn.daldenix.daldenix.mvp.model.entity.DeviceInfo;
import cn.daldenix.daldenix.mvp.ui.activity.ap.ApSettingConfigingActivity;
import cn.daldenix.daldenix.mvp.ui.activity.ap.ApSettingGuildActivity;
import cn.daldenix.daldenix.mvp.ui.activity.ap.ApSettingSSIDInputActivity;
import cn.daldenix.daldenix.mvp.ui.activity.bind.BindDeviceActivity;
import cn.daldenix.daldenix.mvp.ui.activity.device.DeviceDetailNewActivity;

import com.afollestad.materialdialogs.MaterialDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.afollestad.materialdialogs.WhichButton;
import com.afollestad.materialdialogs.actions.DialogActionExtKt;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;


/**
 * The device jobs from their screens, against the backend stand-in and the SimScale device:
 * binding a scale a scan finds, the device list with opening and unbinding one, and the Wi-Fi
 * setup of a connected scale.
 */
public class DeviceJobsScreenTest extends DeviceTestBase {

    /** Job 1: the scan lists the scale, confirming binds it on the backend, and the Wi-Fi scale goes on to Wi-Fi setup. */
    @Test
    public void bindScaleFoundByScan() {
        register("bind@test.example", "pw-1");
        logIn("bind@test.example", "pw-1");
        SimScale scale = SimScale.scale("C8:47:8C:00:10:01").advertise();

        BindDeviceActivity bind = Robolectric.buildActivity(BindDeviceActivity.class).setup().get();
        RecyclerView list = (RecyclerView) bind.findViewById(R.id.rcyBindDevice);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        // the row tap, as the list's item click listener delivers it
        ReflectionHelpers.callInstanceMethod(bind, "onDeviceItemClick",
                ReflectionHelpers.ClassParameter.from(BaseQuickAdapter.class, list.getAdapter()),
                ReflectionHelpers.ClassParameter.from(View.class, list),
                ReflectionHelpers.ClassParameter.from(int.class, 0));
        MaterialDialog confirm = (MaterialDialog) ShadowDialog.getLatestDialog();
        DialogActionExtKt.getActionButton(confirm, WhichButton.POSITIVE).performClick();

        waitFor(() -> boundMac(scale.getMac()) != null);
        Intent next = shadowOf(bind).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(ApSettingGuildActivity.class.getName(), next.getComponent().getClassName());
        // the newly bound scale is connected for its Wi-Fi setup
        waitFor(() -> ScaleDeviceManager.getInstance().isConnectedMac(scale.getMac()));
    }

    /** Job 3: the bound scale is listed, opens its detail screen, and unbinding removes it. */
    @Test
    public void listOpenAndUnbindDevice() {
        register("list@test.example", "pw-1");
        logIn("list@test.example", "pw-1");
        device.bindDevice("galviLio-scale", "C8:47:8C:00:10:02", 1, 1, null);
        screen.await("device", 122);

        MyDeviceActivity my = Robolectric.buildActivity(MyDeviceActivity.class).setup().get();
        RecyclerView list = (RecyclerView) my.findViewById(R.id.rcy_my_device);
        assertEquals(1, list.getAdapter().getItemCount());
        my.onItemClick((BaseQuickAdapter) list.getAdapter(), list, 0);
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(DeviceDetailNewActivity.class.getName(), open.getComponent().getClassName());

        DeviceDetailNewActivity detail = Robolectric.buildActivity(DeviceDetailNewActivity.class, open).setup().get();
        detail.findViewById(R.id.tvSupportSetting).performClick();
        waitFor(() -> boundMac("C8:47:8C:00:10:02") == null);
        assertTrue(detail.isFinishing());
    }

    /** Job 6: an empty network name is refused; a name and password go on to configuring, which sends them to the scale. */
    @Test
    public void wifiSetupOfConnectedScale() {
        register("wifi@test.example", "pw-1");
        logIn("wifi@test.example", "pw-1");
        String mac = "C8:47:8C:00:10:03";
        SimScale scale = SimScale.scale(mac).advertise();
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
        Intent start = new Intent(RuntimeEnvironment.getApplication(), ApSettingSSIDInputActivity.class)
                .putExtra("value", deviceInfo).putExtra("value2", boundMac(mac));
        ApSettingSSIDInputActivity input = Robolectric.buildActivity(ApSettingSSIDInputActivity.class, start).setup().get();
        ((EditText) input.findViewById(R.id.wifi_name)).setText("");
        input.findViewById(R.id.to_ap_status).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        ((EditText) input.findViewById(R.id.wifi_name)).setText("HomeNet");
        ((EditText) input.findViewById(R.id.wifi_psw)).setText("secret-1");
        input.findViewById(R.id.to_ap_status).performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ApSettingConfigingActivity.class.getName(), next.getComponent().getClassName());
        Robolectric.buildActivity(ApSettingConfigingActivity.class, next).setup();
        waitFor(() -> scale.commands().stream().anyMatch(c -> c.containsValue("HomeNet")));
    }
}
