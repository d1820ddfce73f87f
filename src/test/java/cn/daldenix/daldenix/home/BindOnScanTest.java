/*
 * Covers binding a scale found by a Bluetooth scan, using simulated scales that advertise their
 * MACs. With no scale bound, signing in is enough: the home screen binds the scale, saves a bind
 * record for the account and registers it on the backend. The test then waits for the scale to
 * connect and the bind-finished guide to show. With one scale bound and connected, the test goes
 * through My devices and the Bluetooth add screen, waits for the second scale's row to show fully
 * on screen, taps it and confirms. shownRow models a user who only taps a row whose MAC is
 * completely visible.
 */
package cn.daldenix.daldenix.home;

import static cn.daldenix.daldenix.AppSession.await;
import static cn.daldenix.daldenix.AppSession.next;
import static cn.daldenix.daldenix.AppSession.tap;
import static org.junit.Assert.assertEquals;

import android.graphics.Rect;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import bledevice.SimScale;
import cn.daldenix.daldenix.AppScreens;
import cn.daldenix.daldenix.AppSession;
import cn.daldenix.daldenix.R;
import cn.daldenix.daldenix.dao.GreenDaoManager;
import cn.daldenix.daldenix.mvp.model.entity.BindInfo;
import cn.daldenix.daldenix.mvp.model.entity.DeviceInfo;
import cn.daldenix.daldenix.mvp.ui.activity.MainActivity;
import cn.daldenix.daldenix.mvp.ui.activity.MyDeviceActivity;
import cn.daldenix.daldenix.mvp.ui.activity.ap.SelectTypeToAddActivity;
import cn.daldenix.daldenix.mvp.ui.activity.bind.BindDeviceActivity;
import cn.daldenix.daldenix.mvp.ui.fragment.MineFragment;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.WhichButton;
import com.afollestad.materialdialogs.actions.DialogActionExtKt;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonArray;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Binding by scan: with no scale bound, the home screen binds the one it finds, connects it and
 * offers the bind-finished dialog; with one bound and connected, a second scale is listed on the bind
 * screen (My devices -> add -> Bluetooth) and bound.
 */
@RunWith(RobolectricTestRunner.class)
public class BindOnScanTest {

    /**
     * Assigned inside each test, which uses its own account and MAC; tearDown closes it.
     */
    private AppSession app;

    @After
    public void tearDown() {
        app.close();
    }

    @Test
    public void aScannedScaleIsBoundAndConnected() {
        String mac = "C8:47:8C:00:08:04";
        app = AppSession.account("scan@example.com");
        app.user("Me", 0, 176, "1990-07-07", 70f);
        SimScale scale = SimScale.scale(mac).advertise();
        app.signIn();

        // The bind is saved in the background after the scan, so the test polls for the record.
        await(() -> GreenDaoManager.getBindInfoByMac(mac) != null);
        BindInfo bind = GreenDaoManager.getBindInfoByMac(mac);
        assertEquals(app.uid, (long) bind.getUid());
        // The backend's device list must hold exactly this scale, under the device id the local
        // bind record carries.
        JsonArray devices = app.api("refreshDeviceData", "{}").getAsJsonArray("devices");
        assertEquals(1, devices.size());
        assertEquals(mac, devices.get(0).getAsJsonObject().get("mac").getAsString());
        assertEquals(bind.getDevice_id(), devices.get(0).getAsJsonObject().get("device_id").getAsString());

        await(scale::isReady);
        // the bind-finish guide (if it came while signing in, the sign-in closed it), closed by its close control
        await(() -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> d.findViewById(R.id.tv_ele_title) != null));
        AppSession.closeGuides();
    }

    @Test
    public void aScaleAdvertisingItsTransmitPowerIsBound() {
        String mac = "C8:47:8C:00:08:07";
        app = AppSession.account("txpower@example.com");
        app.user("Me", 0, 176, "1990-07-07", 70f);
        // Same scan-and-bind path, but the advertisement also carries a transmit-power field.
        SimScale scale = SimScale.scale(mac).txPower().advertise();
        app.signIn();

        await(() -> GreenDaoManager.getBindInfoByMac(mac) != null);
        await(scale::isReady);
    }

    @Test
    public void aSecondScaleIsBoundByScanFromMyDevices() {
        String first = "C8:47:8C:00:08:05";
        String second = "C8:47:8C:00:08:06";
        app = AppSession.account("second@example.com");
        app.user("Me", 0, 176, "1990-07-07", 70f);
        // The first scale is already bound before sign-in, so only the second one is picked up by
        // the scan on the bind screen.
        app.bindScale(first);
        SimScale bound = SimScale.scale(first).advertise();
        MainActivity main = app.signIn();
        await(bound::isReady);
        // The second scale starts advertising only after the first has connected, so the home
        // screen does not bind it on its own.
        SimScale.scale(second).advertise();

        AppScreens.tab(main, R.id.navigation_mine);
        AppSession.idle();
        tap(main.findFragment(MineFragment.class).getView().findViewById(R.id.deviceManager));
        tap(next(MyDeviceActivity.class).findViewById(R.id.toolbar_img));
        tap(next(SelectTypeToAddActivity.class).findViewById(R.id.device_add_bl_item));
        BindDeviceActivity bind = next(BindDeviceActivity.class);
        // the user scrolls the list to the second scale's row and reads its MAC on the screen
        RecyclerView list = bind.findViewById(R.id.rcyBindDevice);
        await(() -> shownRow(list, second) != null);
        tap(shownRow(list, second));
        // Tapping the row opens a confirmation dialog, and its positive button performs the bind.
        MaterialDialog confirm = (MaterialDialog) ShadowDialog.getLatestDialog();
        tap(DialogActionExtKt.getActionButton(confirm, WhichButton.POSITIVE));

        await(() -> GreenDaoManager.getBindInfoByMac(second) != null);
        // The backend now lists both scales for the account.
        assertEquals(2, app.api("refreshDeviceData", "{}").getAsJsonArray("devices").size());
    }

    /** The bind list's row of this scale, scrolled to, if its MAC is wholly on the screen. */
    private static View shownRow(RecyclerView list, String mac) {
        // Rows are matched by the adapter's items, so a scale that was not yet scanned is simply
        // absent and the method returns null.
        BaseQuickAdapter adapter = (BaseQuickAdapter) list.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getItemCount(); i++) {
            // The adapter item's MAC is matched ignoring case, but the text shown on screen must
            // match exactly.
            if (mac.equalsIgnoreCase(((DeviceInfo) adapter.getItem(i)).getMac())) {
                list.scrollToPosition(i);
                // Idling lets the scroll lay out the row, so findViewHolderForAdapterPosition can
                // return its holder.
                AppSession.idle();
                RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
                TextView shown = holder == null ? null : holder.itemView.findViewById(R.id.tv_device_mac);
                Rect seen = new Rect();
                // The row counts only if the MAC view's full height is visible. A half-clipped row
                // yields null, and the caller's await retries.
                return shown != null && mac.contentEquals(shown.getText()) && shown.getGlobalVisibleRect(seen)
                        && seen.height() == shown.getHeight() ? holder.itemView : null;
            }
        }
        // Reached when the adapter is null or no item has this MAC.
        return null;
    }
}
