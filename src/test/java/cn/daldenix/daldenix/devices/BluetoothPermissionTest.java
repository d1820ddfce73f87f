/*
 * Signs in, then revokes BLUETOOTH_SCAN and BLUETOOTH_CONNECT and follows My devices, add, then
 * the Bluetooth item to the permission condition screen. The test checks that the screen reports
 * the nearby permission as not granted and that its open button requests the scan permission. It
 * then grants the request and delivers the result by hand, expecting the bind screen to start and
 * the condition screen to finish.
 */
package cn.daldenix.daldenix.devices;

import static cn.daldenix.daldenix.AppSession.next;
import static cn.daldenix.daldenix.AppSession.started;
import static cn.daldenix.daldenix.AppSession.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.pm.PackageManager;
import android.widget.TextView;

import cn.daldenix.daldenix.R;
import cn.daldenix.daldenix.app.utils.ViewHelper;
import cn.daldenix.daldenix.mvp.ui.activity.MainActivity;
import cn.daldenix.daldenix.mvp.ui.activity.ap.SelectTypeToAddActivity;
import cn.daldenix.daldenix.mvp.ui.activity.bind.BindDeviceActivity;
import cn.daldenix.daldenix.mvp.ui.activity.permission.ICAPermissionConnectConditionActivity;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Job 10: what a Bluetooth scan needs is asked for before the scan screen opens. */
public class BluetoothPermissionTest extends DeviceTestBase {

    @Test
    public void nearbyDevicesPermissionIsAskedBeforeTheScan() {
        Application app = RuntimeEnvironment.getApplication();
        MainActivity main = this.app.signIn();
        // the user has since taken the nearby-devices permission back in the phone's settings
        shadowOf(app).denyPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT);

        tap(myDevices(main).findViewById(R.id.toolbar_img));
        tap(next(SelectTypeToAddActivity.class).findViewById(R.id.device_add_bl_item));
        ICAPermissionConnectConditionActivity condition = next(ICAPermissionConnectConditionActivity.class);
        TextView nearby = condition.findViewById(R.id.tv_permission_nearby_status);
        assertEquals(ViewHelper.getAppString(R.string.permission_not_granted), nearby.getText().toString());

        tap(condition.findViewById(R.id.bt_open));
        // Robolectric records the request instead of showing a system prompt, and the permissions
        // asked for are read back from that record.
        String[] asked = shadowOf(condition).getLastRequestedPermission().requestedPermissions;
        assertTrue(Arrays.asList(asked).contains(Manifest.permission.BLUETOOTH_SCAN));
        // A permission request shows up as a started activity with the request-permissions action.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(app).getNextStartedActivity().getAction());
        // the user allows it
        shadowOf(app).grantPermissions(asked);
        int[] granted = new int[asked.length];
        Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
        // Robolectric does not answer the request itself, so the callback is invoked directly,
        // with every permission asked for marked granted and request code 889.
        condition.onRequestPermissionsResult(889, asked, granted);

        started(BindDeviceActivity.class);
        assertTrue(condition.isFinishing());
    }
}
