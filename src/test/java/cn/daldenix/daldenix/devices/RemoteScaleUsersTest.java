/*
 * Walks adding and removing a user on a scale bound with communication type 3, starting from the
 * device screen's user-manager entry. The account gets an extra user before sign-in, and the
 * screen must at first list only the main user. The add sheet offers the extra user. After the
 * add, and again after the delete, the test checks both the list and ScaleUserManager's map for
 * the device. Reopening the screen at the end checks that the removal also held on the backend.
 */
package cn.daldenix.daldenix.devices;

import static cn.daldenix.daldenix.AppSession.await;
import static cn.daldenix.daldenix.AppSession.next;
import static cn.daldenix.daldenix.AppSession.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.manager.ScaleUserManager;
import cn.daldenix.daldenix.AppScreens;
import cn.daldenix.daldenix.R;
import cn.daldenix.daldenix.mvp.ui.activity.device.DeviceDetailNewActivity;
import cn.daldenix.daldenix.mvp.ui.activity.device.remote_scale.RemoteScaleUserManagerActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Job 8: who measures on a shared (remote) scale. */
public class RemoteScaleUsersTest extends DeviceTestBase {

    /** The scale lists the main user; a family member is added to it, then taken off again. */
    @Test
    public void listAddAndRemoveScaleUsers() {
        String mac = "C8:47:8C:00:50:01";
        // The returned suid is the key the later checks look for in ScaleUserManager's map for the
        // device.
        long kid = addUser("Kid");
        bind(mac, 3, 1);
        DeviceDetailNewActivity detail = detail(myDevices(app.signIn()), mac);
        // The device id comes from the local bind record, which exists once sign-in has brought
        // the bind down.
        String deviceId = boundMac(mac).getDevice_id();
        tap(detail.findViewById(R.id.ll_device_user_manager));
        RemoteScaleUserManagerActivity users = next(RemoteScaleUserManagerActivity.class);
        RecyclerView list = users.findViewById(R.id.rcy);
        await(() -> row(list, "Ann") != null);
        assertEquals(null, row(list, "Kid"));

        // add: the sheet offers the account's other users
        tap(users.findViewById(R.id.tv_right));
        // The sheet is the latest shown dialog; its rv_select list offers the users to add, and
        // tv_scan_title confirms the pick.
        Dialog sheet = ShadowDialog.getLatestDialog();
        RecyclerView offered = sheet.findViewById(R.id.rv_select);
        tap(row(offered, "Kid"));
        tap(sheet.findViewById(R.id.tv_scan_title));
        await(() -> row(list, "Kid") != null);
        assertTrue(ScaleUserManager.getInstance().getUserMapByDevice(deviceId).containsKey(kid));

        // remove: edit mode, check the row, delete, confirm
        tap(users.findViewById(R.id.tv_left));
        tap(row(list, "Kid"));
        tap(users.findViewById(R.id.tv_right));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm));
        // the row count, not the rows: reading rows while the list shrinks reads past its end
        await(() -> list.getAdapter().getItemCount() == 1);
        assertEquals(null, row(list, "Kid"));
        assertFalse(ScaleUserManager.getInstance().getUserMapByDevice(deviceId).containsKey(kid));
        // the backend forgot it too: the screen opened again lists the main user only
        tap(detail.findViewById(R.id.ll_device_user_manager));
        // A new RemoteScaleUserManagerActivity is taken from the started queue, so the list read
        // here is built afresh rather than reused.
        RecyclerView again = next(RemoteScaleUserManagerActivity.class).findViewById(R.id.rcy);
        await(() -> row(again, "Ann") != null);
        assertEquals(null, row(again, "Kid"));
    }

    /** The clickable root of the row that shows this name, or null. */
    private static View row(RecyclerView list, String name) {
        // Walks the adapter's item count, not the laid-out children, and gets each row's view
        // through AppScreens.row. On a name match it asserts that li_manual_root exists and
        // returns it, since that root is the view the taps need.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View item = AppScreens.row(list, i);
            TextView label = item.findViewById(R.id.tv_name);
            if (label != null && name.contentEquals(label.getText())) {
                View root = item.findViewById(R.id.li_manual_root);
                assertNotNull(root);
                return root;
            }
        }
        return null;
    }
}
