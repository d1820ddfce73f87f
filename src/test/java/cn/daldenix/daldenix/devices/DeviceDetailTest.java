package cn.daldenix.daldenix.devices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import cn.daldenix.daldenix.R;
import cn.daldenix.daldenix.mvp.ui.activity.device.DeviceDetailNewActivity;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.WhichButton;
import com.afollestad.materialdialogs.actions.DialogActionExtKt;
import com.afollestad.materialdialogs.input.DialogInputExtKt;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** The device detail screen of a bound scale. */
public class DeviceDetailTest extends DeviceTestBase {

    /** Job 4: a one-letter name is refused; a new name is kept locally and on the backend. */
    @Test
    public void renameDevice() {
        String mac = "C8:47:8C:00:30:01";
        register("rename@test.example", "pw-1");
        logIn("rename@test.example", "pw-1");
        device.bindDevice("galviLio-scale", mac, 1, 1, null);
        screen.await("device", 122);

        DeviceDetailNewActivity detail = Robolectric.buildActivity(DeviceDetailNewActivity.class,
                new Intent().putExtra("bindInfo", boundMac(mac))).setup().get();
        rename(detail, "A");
        assertNull(boundMac(mac).getRemark_name());

        rename(detail, "Bathroom");
        assertEquals("Bathroom", boundMac(mac).getRemark_name());
        // the backend kept it: a fresh sign-in brings the name back
        logIn("rename@test.example", "pw-1");
        waitFor(() -> boundMac(mac) != null && "Bathroom".equals(boundMac(mac).getRemark_name()));
    }

    private static void rename(DeviceDetailNewActivity detail, String name) {
        detail.findViewById(R.id.rl_deviceDelete).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        DialogInputExtKt.getInputField(dialog).setText(name);
        DialogActionExtKt.getActionButton(dialog, WhichButton.POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
