/*
 * Drives two device journeys through the app's real screens, on top of DeviceTestBase's signed-in
 * session. The first walks from the Mine tab's device list through the add-type picker to the bind
 * screen while a simulated scale advertises. The second binds a MAC on the backend first, then
 * opens that device and unbinds it. Both tests judge the outcome through boundMac, which reads the
 * phone's local bind records. They wait with await instead of asserting at once, because binding
 * and unbinding finish after the tap returns.
 */
package cn.daldenix.daldenix.devices;

import static cn.daldenix.daldenix.AppScreens.tapRow;
import static cn.daldenix.daldenix.AppSession.await;
import static cn.daldenix.daldenix.AppSession.next;
import static cn.daldenix.daldenix.AppSession.started;
import static cn.daldenix.daldenix.AppSession.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import bledevice.SimScale;
import bluetooth.ScaleDeviceManager;
import cn.daldenix.daldenix.R;
import cn.daldenix.daldenix.mvp.ui.activity.MainActivity;
import cn.daldenix.daldenix.mvp.ui.activity.MyDeviceActivity;
import cn.daldenix.daldenix.mvp.ui.activity.ap.ApSettingGuildActivity;
import cn.daldenix.daldenix.mvp.ui.activity.ap.SelectTypeToAddActivity;
import cn.daldenix.daldenix.mvp.ui.activity.bind.BindDeviceActivity;
import cn.daldenix.daldenix.mvp.ui.activity.device.DeviceDetailNewActivity;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.WhichButton;
import com.afollestad.materialdialogs.actions.DialogActionExtKt;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/**
 * The device jobs from their screens, against the backend stand-in and the SimScale device:
 * binding a scale a scan finds, and the device list with opening and unbinding one.
 */
public class DeviceJobsScreenTest extends DeviceTestBase {

    /** Job 1: the scan lists the scale, confirming binds it on the backend, and the Wi-Fi scale goes on to Wi-Fi setup. */
    @Test
    public void bindScaleFoundByScan() {
        MainActivity main = app.signIn();
        tap(myDevices(main).findViewById(R.id.toolbar_img));
        tap(next(SelectTypeToAddActivity.class).findViewById(R.id.device_add_bl_item));
        BindDeviceActivity bind = next(BindDeviceActivity.class);
        // The scale starts advertising only once the bind screen is open, so it is the scan run by
        // that screen that has to find it.
        SimScale scale = SimScale.scale("C8:47:8C:00:10:01").advertise();
        RecyclerView list = (RecyclerView) bind.findViewById(R.id.rcyBindDevice);
        // The adapter can still be null, or empty, before the scan reports, so the wait checks
        // both before tapping the first row.
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        tapRow(list, 0);
        // Tapping the row raises a confirmation dialog; the most recent dialog Robolectric
        // recorded is taken as that one, and its positive button confirms the bind.
        MaterialDialog confirm = (MaterialDialog) ShadowDialog.getLatestDialog();
        tap(DialogActionExtKt.getActionButton(confirm, WhichButton.POSITIVE));

        await(() -> boundMac(scale.getMac()) != null);
        // Binding a scale found this way leads on to the Wi-Fi setup guide, which must have been
        // started.
        started(ApSettingGuildActivity.class);
        // the newly bound scale is connected for its Wi-Fi setup
        await(() -> ScaleDeviceManager.getInstance().isConnectedMac(scale.getMac()));
    }

    /** Job 3: the bound scale is listed, opens its detail screen, and unbinding removes it. */
    @Test
    public void listOpenAndUnbindDevice() {
        String mac = "C8:47:8C:00:10:02";
        // Communication type 1 and device type 1 go to the backend bind; the sign-in on the next
        // line brings the bind down, which is why the list holds exactly one row.
        bind(mac, 1, 1);
        MyDeviceActivity devices = myDevices(app.signIn());
        assertEquals(1, ((RecyclerView) devices.findViewById(R.id.rcy_my_device)).getAdapter().getItemCount());

        DeviceDetailNewActivity detail = detail(devices, mac);
        // The tvSupportSetting view is what unbinds here; the wait passes once the local bind
        // record for the MAC is gone, and by then the detail screen must be finishing.
        tap(detail.findViewById(R.id.tvSupportSetting));
        await(() -> boundMac(mac) == null);
        assertTrue(detail.isFinishing());
    }
}
