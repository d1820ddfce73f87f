/*
 * Checks binding done by the home screen instead of through the backend API. A simulated scale
 * advertises before sign-in, and the test waits until the local bind records for the account's uid
 * include its MAC and the scale is ready. It then waits for the bind-finish guide dialog and
 * closes the guides. Finally it switches to the Mine tab and opens the device list, expecting one
 * row that shows the bound name.
 */
package cn.daldenix.daldenix.devices;

import static cn.daldenix.daldenix.AppSession.await;
import static cn.daldenix.daldenix.AppSession.tap;
import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import bledevice.SimScale;
import cn.daldenix.daldenix.AppScreens;
import cn.daldenix.daldenix.AppSession;
import cn.daldenix.daldenix.R;
import cn.daldenix.daldenix.dao.GreenDaoManager;
import cn.daldenix.daldenix.mvp.model.entity.BindInfo;
import cn.daldenix.daldenix.mvp.ui.activity.MainActivity;
import cn.daldenix.daldenix.mvp.ui.activity.MyDeviceActivity;


import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** My devices (from the Mine tab) lists a scale the home screen bound, under the name it was bound with. */
@RunWith(RobolectricTestRunner.class)
public class MyDevicesTest {
    /**
     * Its own session, without DeviceTestBase, assigned in the test and closed in tearDown.
     */
    private AppSession app;

    @After
    public void tearDown() {
        app.close();
    }

    @Test
    public void myDevicesShowsTheBoundScalesName() {
        String mac = "C8:47:8C:00:19:05";
        app = AppSession.account("devices@example.com");
        app.user("Me", 0, 178, "1988-02-03", 68f);
        SimScale scale = SimScale.scale(mac).advertise();
        MainActivity main = app.signIn();
        // Compares MACs ignoring case, as boundMac in DeviceTestBase does, but reads the records
        // for app.uid directly.
        await(() -> GreenDaoManager.getBindInfos(app.uid).stream().map(BindInfo::getMac).anyMatch(mac::equalsIgnoreCase));
        await(scale::isReady);
        // the bind-finish guide (if it came while signing in, the sign-in closed it), closed by its close control
        await(() -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> d.findViewById(R.id.tv_ele_title) != null));
        AppSession.closeGuides();

        AppScreens.tab(main, R.id.navigation_mine);
        // idle lets the tab switch settle before deviceManager is looked up in the main activity.
        AppSession.idle();
        tap(main.findViewById(R.id.deviceManager));
        MyDeviceActivity devices = AppSession.next(MyDeviceActivity.class);
        RecyclerView rows = devices.findViewById(R.id.rcy_my_device);
        // Waits for exactly one laid-out row; a second device in the list would make the wait time
        // out.
        await(() -> rows.getChildCount() == 1);
        assertEquals("galviLio-scale", ((TextView) rows.getChildAt(0).findViewById(R.id.device_name)).getText().toString());
    }
}
