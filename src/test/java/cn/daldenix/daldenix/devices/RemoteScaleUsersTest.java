package cn.daldenix.daldenix.devices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.manager.ScaleUserManager;
import cn.daldenix.daldenix.R;
import cn.daldenix.daldenix.mvp.model.entity.BindInfo;
import cn.daldenix.daldenix.mvp.ui.activity.device.DeviceDetailNewActivity;
import cn.daldenix.daldenix.mvp.ui.activity.device.remote_scale.RemoteScaleUserManagerActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Job 8: who measures on a shared (remote) scale. */
public class RemoteScaleUsersTest extends DeviceTestBase {

    /** The scale lists the main user; a family member is added to it, then taken off again. */
    @Test
    public void listAddAndRemoveScaleUsers() {
        String mac = "C8:47:8C:00:50:01";
        register("family2@test.example", "pw-1");
        logIn("family2@test.example", "pw-1");
        addUser("Owner");
        long kid = addUser("Kid");
        device.bindDevice("galviLio-scale", mac, 3, 1, null);
        screen.await("device", 122);
        BindInfo bind = boundMac(mac);

        DeviceDetailNewActivity detail = Robolectric.buildActivity(DeviceDetailNewActivity.class,
                new Intent().putExtra("bindInfo", bind)).setup().get();
        detail.findViewById(R.id.ll_device_user_manager).performClick();
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        RemoteScaleUserManagerActivity users = Robolectric.buildActivity(RemoteScaleUserManagerActivity.class, open)
                .setup().get();
        RecyclerView list = users.findViewById(R.id.rcy);
        waitFor(() -> row(list, "Owner") != null);
        assertEquals(null, row(list, "Kid"));

        // add: the sheet offers the account's other users
        users.findViewById(R.id.tv_right).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        RecyclerView offered = sheet.findViewById(R.id.rv_select);
        layout(offered);
        row(offered, "Kid").performClick();
        sheet.findViewById(R.id.tv_scan_title).performClick();
        waitFor(() -> row(list, "Kid") != null);
        assertTrue(ScaleUserManager.getInstance().getUserMapByDevice(bind.getDevice_id()).containsKey(kid));

        // remove: edit mode, check the row, delete, confirm
        users.findViewById(R.id.tv_left).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        row(list, "Kid").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        users.findViewById(R.id.tv_right).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        waitFor(() -> row(list, "Kid") == null);
        assertTrue(!ScaleUserManager.getInstance().getUserMapByDevice(bind.getDevice_id()).containsKey(kid));
        // the backend forgot it too: the screen opened again lists the main user only
        RemoteScaleUserManagerActivity again = Robolectric.buildActivity(RemoteScaleUserManagerActivity.class, open)
                .setup().get();
        RecyclerView list2 = again.findViewById(R.id.rcy);
        waitFor(() -> row(list2, "Owner") != null);
        assertEquals(null, row(list2, "Kid"));
    }

    private static void layout(RecyclerView list) {
        shadowOf(Looper.getMainLooper()).idle();
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
    }

    /** The clickable root of the row that shows this name, or null. */
    private static View row(RecyclerView list, String name) {
        layout(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            View item = list.getChildAt(i);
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
