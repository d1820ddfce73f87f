package cn.daldenix.daldenix.devices;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.TextView;

import cn.daldenix.daldenix.R;
import cn.daldenix.daldenix.app.utils.ViewHelper;
import cn.daldenix.daldenix.mvp.ui.activity.ap.SelectTypeToAddActivity;
import cn.daldenix.daldenix.mvp.ui.activity.bind.BindDeviceActivity;
import cn.daldenix.daldenix.mvp.ui.activity.permission.ICAPermissionConnectConditionActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Job 10: what a Bluetooth scan needs is asked for before the scan screen opens. */
public class BluetoothPermissionTest extends DeviceTestBase {

    @Test
    public void nearbyDevicesPermissionIsAskedBeforeTheScan() {
        register("perm@test.example", "pw-1");
        logIn("perm@test.example", "pw-1");
        android.app.Application app = RuntimeEnvironment.getApplication();
        shadowOf(((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter()).setEnabled(true);

        SelectTypeToAddActivity select = Robolectric.buildActivity(SelectTypeToAddActivity.class).setup().get();
        select.findViewById(R.id.device_add_bl_item).performClick();
        Intent ask = shadowOf(app).getNextStartedActivity();
        assertEquals(ICAPermissionConnectConditionActivity.class.getName(), ask.getComponent().getClassName());

        ActivityController<ICAPermissionConnectConditionActivity> controller =
                Robolectric.buildActivity(ICAPermissionConnectConditionActivity.class, ask).setup();
        ICAPermissionConnectConditionActivity condition = controller.get();
        TextView nearby = condition.findViewById(R.id.tv_permission_nearby_status);
        assertEquals(ViewHelper.getAppString(R.string.permission_not_granted), nearby.getText().toString());

        condition.findViewById(R.id.bt_open).performClick();
        String[] asked = shadowOf(condition).getLastRequestedPermission().requestedPermissions;
        assertEquals(true, java.util.Arrays.asList(asked).contains(Manifest.permission.BLUETOOTH_SCAN));
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(app).getNextStartedActivity().getAction());
        // the user allows it
        shadowOf(app).grantPermissions(asked);
        int[] granted = new int[asked.length];
        java.util.Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
        condition.onRequestPermissionsResult(889, asked, granted);

        Intent scan = shadowOf(app).getNextStartedActivity();
        assertEquals(BindDeviceActivity.class.getName(), scan.getComponent().getClassName());
        assertEquals(true, condition.isFinishing());
    }
}
