/*
 * Binds the scale MAC on the backend before signing in, so the account the app loads already has
 * one device. It checks the Mine tab's user name and user list, and that the devices screen lists
 * exactly one device. It checks that add-member starts the member form with type 51. It finishes
 * by opening the settings hub through the base helper, which fails if that screen does not appear.
 */
package cn.daldenix.daldenix.settings;

import static cn.daldenix.daldenix.AppSession.next;
import static cn.daldenix.daldenix.AppSession.started;
import static cn.daldenix.daldenix.AppSession.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;

import cn.daldenix.daldenix.R;
import cn.daldenix.daldenix.mvp.ui.activity.FillUserInfoActivity;
import cn.daldenix.daldenix.mvp.ui.activity.MainActivity;
import cn.daldenix.daldenix.mvp.ui.activity.MyDeviceActivity;
import cn.daldenix.daldenix.mvp.ui.fragment.MineFragment;

/**
 * Job 10 from the app's start: the Mine tab shows the signed-in user and lists the account's users,
 * its devices entry lists the bound scale, its add-member entry opens the new-member form and its
 * settings entry the settings hub.
 */
public class MineJobsTest extends SignedInBase {

    @Test
    public void usersDevicesAddMemberAndSettingsEntries() {
        app.bindScale(MAC);
        MainActivity main = app.signIn();
        MineFragment mine = mineTab(main);
        // Only the ending is checked, so any prefix the tab puts before the name Ann (set in
        // SignedInBase.account) still passes.
        assertTrue(((TextView) mine.getView().findViewById(R.id.user_name)).getText().toString().endsWith("Ann"));
        assertTrue(((RecyclerView) mine.getView().findViewById(R.id.rcyUserList)).getAdapter().getItemCount() >= 1);

        tap(mine.getView().findViewById(R.id.deviceManager));
        MyDeviceActivity devices = next(MyDeviceActivity.class);
        assertEquals(1, ((RecyclerView) devices.findViewById(R.id.rcy_my_device)).getAdapter().getItemCount());

        // The Mine fragment's views are still reachable after MyDeviceActivity has opened over it,
        // so the next entry can be tapped without going back.
        tap(mine.getView().findViewById(R.id.addMember));
        // The form is checked through the "type" extra of its starting intent; the default 0 makes
        // the test fail when the extra is missing.
        assertEquals(51, started(FillUserInfoActivity.class).getIntExtra("type", 0));

        openHubFrom(main);
    }
}
