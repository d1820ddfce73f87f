package cn.daldenix.daldenix.devices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ImageView;

import cn.daldenix.daldenix.R;
import cn.daldenix.daldenix.app.utils.SpHelper;
import cn.daldenix.daldenix.mvp.model.entity.BindInfo;
import cn.daldenix.daldenix.mvp.ui.activity.QrCodeScanActivity;
import cn.daldenix.daldenix.mvp.ui.activity.ap.AddDeviceBySnActivity;
import cn.daldenix.daldenix.mvp.ui.activity.ap.SelectTypeToAddActivity;
import cn.daldenix.daldenix.mvp.ui.activity.device.DeviceDetailNewActivity;
import cn.daldenix.daldenix.mvp.ui.activity.device.DeviceShareActivity;
import cn.daldenix.daldenix.widget.CusScanView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/**
 * Adding a device without a Bluetooth scan: by the QR code another account shares from its device
 * screen, and by typing the serial number.
 */
public class DeviceAddTest extends DeviceTestBase {

    /** Jobs 7 and 2: A shares its scale as a QR code; B scans the image and the scale is bound to B. */
    @Test
    public void shareDeviceAsQrCodeAndAddItOnAnotherAccount() {
        String mac = "C8:47:8C:00:20:01";
        register("owner@test.example", "pw-1");
        logIn("owner@test.example", "pw-1");
        device.bindDevice("galviLio-scale", mac, 1, 1, null);
        screen.await("device", 122);
        BindInfo owned = boundMac(mac);

        DeviceDetailNewActivity detail = Robolectric.buildActivity(DeviceDetailNewActivity.class,
                new Intent().putExtra("bindInfo", owned)).setup().get();
        detail.findViewById(R.id.ll_device_share).performClick();
        Intent share = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(DeviceShareActivity.class.getName(), share.getComponent().getClassName());
        DeviceShareActivity shareScreen = Robolectric.buildActivity(DeviceShareActivity.class, share).setup().get();
        ImageView qr = shareScreen.findViewById(R.id.iv_scale_qr_code);
        Bitmap code = ((BitmapDrawable) qr.getDrawable()).getBitmap();

        register("guest@test.example", "pw-2");
        logIn("guest@test.example", "pw-2");
        long guest = SpHelper.getUid();
        assertNull(boundMac(mac));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        shadowOf(pm).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        shadowOf(pm).setSystemFeature(PackageManager.FEATURE_CAMERA_AUTOFOCUS, true);
        SelectTypeToAddActivity select = Robolectric.buildActivity(SelectTypeToAddActivity.class).setup().get();
        select.findViewById(R.id.ll_blue_qr_code).performClick();
        ShadowActivity.IntentForResult scan = shadowOf(select).getNextStartedActivityForResult();
        assertEquals(QrCodeScanActivity.class.getName(), scan.intent.getComponent().getClassName());

        QrCodeScanActivity scanner = Robolectric.buildActivity(QrCodeScanActivity.class, scan.intent).setup().get();
        ((CusScanView) scanner.findViewById(R.id.zxingView)).scanBitmap(code);
        assertTrue(scanner.isFinishing());
        shadowOf(select).receiveResult(scan.intent, Activity.RESULT_OK, shadowOf(scanner).getResultIntent());

        waitFor(() -> boundMac(mac) != null);
        assertEquals(guest, boundMac(mac).getUid());
        assertEquals(owned.getDevice_id(), boundMac(mac).getDevice_id());
    }

    /** Job 2: the serial number typed in finds the device on the backend and binds it. */
    @Test
    public void addDeviceBySerialNumber() {
        register("sn@test.example", "pw-1");
        logIn("sn@test.example", "pw-1");
        // the scale is known to the backend (as the factory registers it) but bound to nobody
        device.getDeviceInfoByMac("C8:47:8C:00:20:02", "galviLio-scale", "FG300BF");
        screen.await("device", 120);

        AddDeviceBySnActivity add = Robolectric.buildActivity(AddDeviceBySnActivity.class).setup().get();
        EditText sn = add.findViewById(R.id.sn_input_et);
        sn.setText("  ");
        add.findViewById(R.id.ap_status_result_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(boundMac("C8:47:8C:00:20:02"));
        sn.setText("C8478C002002");
        add.findViewById(R.id.ap_status_result_btn).performClick();

        waitFor(() -> boundMac("C8:47:8C:00:20:02") != null);
        assertNotNull(boundMac("C8:47:8C:00:20:02").getDevice_id());
        assertTrue(add.isFinishing());
    }
}
