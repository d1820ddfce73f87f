/*
 * Shared setup and navigation for the device tests, layered on SignedInBase's app session. Its
 * helpers put users and binds on the backend and read back the phone's local bind records. They
 * also walk from the Mine tab to the device list and on to a device's detail screen. A bind made
 * with bind reaches the phone only through a later sign-in, so tests call it before app.signIn.
 */
package cn.daldenix.daldenix.devices;

import static cn.daldenix.daldenix.AppScreens.tapRow;
import static cn.daldenix.daldenix.AppSession.next;
import static cn.daldenix.daldenix.AppSession.tap;

import androidx.recyclerview.widget.RecyclerView;

import cn.daldenix.daldenix.AppSession;
import cn.daldenix.daldenix.R;
import cn.daldenix.daldenix.app.utils.SpHelper;
import cn.daldenix.daldenix.dao.GreenDaoManager;
import cn.daldenix.daldenix.mvp.model.entity.BindInfo;
import cn.daldenix.daldenix.mvp.ui.activity.MainActivity;
import cn.daldenix.daldenix.mvp.ui.activity.MyDeviceActivity;
import cn.daldenix.daldenix.mvp.ui.activity.device.DeviceDetailNewActivity;
import cn.daldenix.daldenix.settings.SignedInBase;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.function.BooleanSupplier;

/**
 * The device screens' tests: the signed-in user of {@link SignedInBase}, with the account's devices
 * and users on the backend and the device screen as the Mine tab's device list opens it.
 */
public abstract class DeviceTestBase extends SignedInBase {

    /** Adds a user to the account on the backend (the sign-in brings it down); its suid. */
    protected long addUser(String nickname) {
        // Every profile value except the nickname is fixed, so users added this way differ only by
        // name; the returned value is the suid the backend assigned.
        return app.user(nickname, 1, 175, "1990-01-01", 70f);
    }

    /** Binds a device (by its MAC) to the account on the backend, as the app's bind does. */
    protected void bind(String mac, int communicationType, int deviceType) {
        // The JSON is built by string concatenation, so the MAC must not contain quotes; every
        // device bound this way gets the same name.
        app.api("bindDevice", "{\"name\":\"galviLio-scale\",\"mac\":\"" + mac + "\",\"communication_type\":"
                + communicationType + ",\"device_type\":" + deviceType + "}");
    }

    /** The signed-in account's bind of this MAC on the phone, or null. */
    protected static BindInfo boundMac(String mac) {
        // Reads the local database for the uid SpHelper holds, so it sees only what the app has
        // saved on the phone; MACs are compared ignoring case.
        for (BindInfo info : GreenDaoManager.getBindInfos(SpHelper.getUid())) {
            if (mac.equalsIgnoreCase(info.getMac())) {
                return info;
            }
        }
        // Null means the phone holds no bind for the MAC, the state the unbind tests wait for.
        return null;
    }

    /** The device list the Mine tab's devices entry opens. */
    protected static MyDeviceActivity myDevices(MainActivity main) {
        // mineTab comes from SignedInBase; the devices entry is found in that fragment's view, not
        // in the activity.
        tap(mineTab(main).getView().findViewById(R.id.deviceManager));
        return next(MyDeviceActivity.class);
    }

    /** The device screen of this bound device, as the device list opens it. */
    protected static DeviceDetailNewActivity detail(MyDeviceActivity devices, String mac) {
        RecyclerView list = devices.findViewById(R.id.rcy_my_device);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // The adapter is a BaseQuickAdapter of BindInfo, so each item yields its MAC without
            // reading any views; the matching index is then tapped as a row.
            if (mac.equalsIgnoreCase(((BindInfo) ((BaseQuickAdapter) list.getAdapter()).getItem(i)).getMac())) {
                tapRow(list, i);
                return next(DeviceDetailNewActivity.class);
            }
        }
        // Failing here, with the MAC in the message, names the missing device instead of leaving a
        // null for a later step.
        throw new AssertionError("no device " + mac);
    }

    /** {@link AppSession#await}. */
    protected static void waitFor(BooleanSupplier done) {
        AppSession.await(done);
    }
}
