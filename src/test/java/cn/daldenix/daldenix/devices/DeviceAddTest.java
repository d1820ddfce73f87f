/*
 * Covers the two ways of binding a scale without a Bluetooth scan. In the QR test, one account
 * binds the scale and shows its share code. A second account is then registered and given a member
 * through the backend API, and the owner signs out through settings. The guest signs in and the
 * code's bitmap is fed to the scanner; the bind must then belong to the guest and reuse the
 * owner's device_id. In the serial test, the backend knows the device, and typing the MAC without
 * colons binds it.
 */
package cn.daldenix.daldenix.devices;

import static cn.daldenix.daldenix.AppSession.await;
import static cn.daldenix.daldenix.AppSession.next;
import static cn.daldenix.daldenix.AppSession.tap;
import static cn.daldenix.daldenix.devices.DeviceDetailTest.openDevice;
import static cn.daldenix.daldenix.devices.DeviceDetailTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import cn.daldenix.daldenix.AppScreens;
import cn.daldenix.daldenix.AppSession;
import cn.daldenix.daldenix.R;
import cn.daldenix.daldenix.app.utils.CryptoUtils;
import cn.daldenix.daldenix.dao.GreenDaoManager;
import cn.daldenix.daldenix.mvp.model.entity.BindInfo;
import cn.daldenix.daldenix.mvp.ui.activity.LauncherScrollActivity;
import cn.daldenix.daldenix.mvp.ui.activity.LoginActivity;
import cn.daldenix.daldenix.mvp.ui.activity.MainActivity;
import cn.daldenix.daldenix.mvp.ui.activity.MyDeviceActivity;
import cn.daldenix.daldenix.mvp.ui.activity.QrCodeScanActivity;
import cn.daldenix.daldenix.mvp.ui.activity.SystemSettingActivity;
import cn.daldenix.daldenix.mvp.ui.activity.ap.AddDeviceBySnActivity;
import cn.daldenix.daldenix.mvp.ui.activity.ap.SelectTypeToAddActivity;
import cn.daldenix.daldenix.mvp.ui.activity.device.DeviceShareActivity;
import cn.daldenix.daldenix.mvp.ui.fragment.MineFragment;
import cn.daldenix.daldenix.widget.CusScanView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.WhichButton;
import com.afollestad.materialdialogs.actions.DialogActionExtKt;
import com.google.gson.JsonObject;


import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/**
 * Adding a device without a Bluetooth scan: by the QR code another account shares from its device
 * screen, and by typing the serial number.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceAddTest {

    /**
     * Assigned at the start of each test; tearDown closes it.
     */
    private AppSession app;

    @After
    public void tearDown() {
        app.close();
    }

    /** Jobs 7 and 2: the owner shares its scale as a QR code; on the same phone the guest scans it and the scale is bound to the guest. */
    @Test
    public void shareDeviceAsQrCodeAndAddItOnAnotherAccount() {
        String mac = "C8:47:8C:00:20:01";
        app = AppSession.account("owner@example.com");
        app.user("Ann", 1, 165, "1990-01-01", 60f);
        app.bindScale(mac);
        // the guest's account, with its user, on the same backend
        String guest = "guest@example.com";
        // Registration posts the MD5 of the shared test password. The data object it returns
        // carries the token used next and the account uid read below.
        JsonObject registered = app.post("register", null, "{\"email\":\"" + guest + "\",\"password\":\""
                + CryptoUtils.md5(AppSession.PASSWORD) + "\"}").getAsJsonObject("data");
        // The guest's member is added with the guest's own token.
        app.post("addSubUser", registered.get("token").getAsString(), "{\"nickname\":\"Bob\",\"sex\":0,\"height\":180,"
                + "\"birthday\":\"1985-05-05\",\"target_weight\":75,\"people_type\":0}");
        long guestUid = registered.getAsJsonObject("account").get("uid").getAsLong();

        MainActivity owner = app.signIn();
        // Captured while the owner is signed in, because signing out removes the local bind
        // record, as checked below.
        BindInfo owned = GreenDaoManager.getBindInfoByMac(mac);
        tap(openDevice(owner).findViewById(R.id.ll_device_share));
        ImageView qr = next(DeviceShareActivity.class).findViewById(R.id.iv_scale_qr_code);
        // The QR image is taken as a bitmap straight from the share screen so the scanner can read
        // it later.
        Bitmap code = ((BitmapDrawable) qr.getDrawable()).getBitmap();

        // the owner signs out (Mine -> settings -> log out) and the guest signs in
        tap(mine(owner).findViewById(R.id.systemSetting));
        SystemSettingActivity settings = next(SystemSettingActivity.class);
        RecyclerView rows = settings.findViewById(R.id.rv_system);
        // Log out is the last row of the settings list. Its button opens a confirm dialog, and the
        // dialog's positive action leads to the launcher.
        tap(row(rows, rows.getAdapter().getItemCount() - 1).findViewById(R.id.store_adapter_buy_btn));
        tap(DialogActionExtKt.getActionButton((MaterialDialog) ShadowDialog.getLatestDialog(), WhichButton.POSITIVE));
        LauncherScrollActivity launcher = next(LauncherScrollActivity.class);
        assertNull(GreenDaoManager.getBindInfoByMac(mac));
        tap(launcher.findViewById(R.id.btn_login_in));
        AppSession.logIn(next(LoginActivity.class), guest);
        MainActivity main = next(MainActivity.class);

        // Camera permission and camera features are granted so the QR scan screen can start.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        shadowOf(pm).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        shadowOf(pm).setSystemFeature(PackageManager.FEATURE_CAMERA_AUTOFOCUS, true);
        tap(mine(main).findViewById(R.id.deviceManager));
        tap(next(MyDeviceActivity.class).findViewById(R.id.toolbar_img));
        SelectTypeToAddActivity select = next(SelectTypeToAddActivity.class);
        tap(select.findViewById(R.id.ll_blue_qr_code));
        // The add screen starts the scanner for a result. Robolectric does not launch it, so the
        // scanner is built from that exact intent.
        ShadowActivity.IntentForResult scan = shadowOf(select).getNextStartedActivityForResult();
        QrCodeScanActivity scanner = Robolectric.buildActivity(QrCodeScanActivity.class, scan.intent).setup().get();
        // the camera sees the owner's code
        ((CusScanView) scanner.findViewById(R.id.zxingView)).scanBitmap(code);
        assertTrue(scanner.isFinishing());
        // The scanner's result is passed back by hand to the add screen, which then binds the
        // scanned device.
        shadowOf(select).receiveResult(scan.intent, Activity.RESULT_OK, shadowOf(scanner).getResultIntent());

        await(() -> GreenDaoManager.getBindInfoByMac(mac) != null);
        // The bind now belongs to the guest's uid but keeps the owner's device_id, so the same
        // device record is shared.
        assertEquals(guestUid, (long) GreenDaoManager.getBindInfoByMac(mac).getUid());
        assertEquals(owned.getDevice_id(), GreenDaoManager.getBindInfoByMac(mac).getDevice_id());
    }

    /** Job 2: the serial number typed in finds the device on the backend and binds it. */
    @Test
    public void addDeviceBySerialNumber() {
        String mac = "C8:47:8C:00:20:02";
        app = AppSession.account("sn@example.com");
        app.user("Ann", 1, 165, "1990-01-01", 60f);
        // the scale is known to the backend (as the factory registers it) but bound to nobody
        app.api("getDeviceInfo", "{\"mac\":\"" + mac + "\",\"name\":\"galviLio-scale\",\"model\":\"FG300BF\"}");
        app.signIn();

        // nothing in the app opens this screen: it is opened directly
        AddDeviceBySnActivity add = Robolectric.buildActivity(AddDeviceBySnActivity.class).setup().get();
        EditText sn = add.findViewById(R.id.sn_input_et);
        // Whitespace-only input is rejected, and nothing is bound.
        AppSession.type(sn, "  ");
        tap(add.findViewById(R.id.ap_status_result_btn));
        assertNull(GreenDaoManager.getBindInfoByMac(mac));
        // The serial is the MAC with its colons removed: C8478C002002.
        AppSession.type(sn, mac.replace(":", ""));
        tap(add.findViewById(R.id.ap_status_result_btn));

        await(() -> GreenDaoManager.getBindInfoByMac(mac) != null);
        assertNotNull(GreenDaoManager.getBindInfoByMac(mac).getDevice_id());
        // Once binding succeeds, the screen closes itself.
        assertTrue(add.isFinishing());
    }

    /**
     * Switches to the Mine tab and idles so the fragment's view exists before it is read.
     */
    private static android.view.View mine(MainActivity main) {
        AppScreens.tab(main, R.id.navigation_mine);
        AppSession.idle();
        return main.findFragment(MineFragment.class).getView();
    }

}
