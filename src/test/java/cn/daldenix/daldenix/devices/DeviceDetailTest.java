package cn.daldenix.daldenix.devices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.Manifest;
import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Arrays;
import java.util.List;

import bledevice.SimScale;
import bluetooth.ScaleDeviceManager;
import cn.daldenix.daldenix.R;
import cn.daldenix.daldenix.mvp.model.entity.DeviceInfo;
import cn.daldenix.daldenix.widget.dialog.ICDevicePicBottomSheet;
import cn.galvilio.icdevicemanager.model.device.ICDevice;

import com.google.android.material.tabs.TabLayout;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import cn.daldenix.daldenix.app.utils.SpHelper;
import cn.daldenix.daldenix.dao.GreenDaoManager;
import cn.daldenix.daldenix.mvp.ui.activity.MainActivity;
import cn.daldenix.daldenix.mvp.ui.activity.device.DeviceColorSSCustomSetActivity;
import cn.daldenix.daldenix.mvp.ui.activity.device.DeviceDetailNewActivity;
import device.DeviceTypeChecker;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.WhichButton;
import com.afollestad.materialdialogs.actions.DialogActionExtKt;
import com.afollestad.materialdialogs.input.DialogInputExtKt;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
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

    /**
     * Job 9: on a colour-screen scale, a page hidden on the custom display screen is saved, uploaded
     * by the home screen and sent to the connected scale as its new page order.
     */
    @Test
    public void customDisplayPageHidden() {
        String mac = "C8:47:8C:00:30:02";
        register("display@test.example", "pw-1");
        addUser("Ann");
        logIn("display@test.example", "pw-1");
        // the backend knows the scale as the colour-screen model (the scan's look-up records it), bound as type 15
        device.getDeviceInfoByMac(mac, "galviLio-scale", "WL_SCA_2107_01");
        screen.await("device", 120);
        device.bindDevice("galviLio-scale", mac, 3, 15, null);
        screen.await("device", 122);
        SimScale scale = SimScale.scale(mac).advertise();
        ScaleDeviceManager.getInstance().init(RuntimeEnvironment.getApplication());
        waitFor(ScaleDeviceManager.getInstance()::isSdkInitialized);
        Robolectric.buildActivity(MainActivity.class).setup();
        waitFor(scale::isReady);

        DeviceDetailNewActivity detail = Robolectric.buildActivity(DeviceDetailNewActivity.class,
                new Intent().putExtra("bindInfo", boundMac(mac))).setup().get();
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) { }
        detail.findViewById(R.id.rl_deviceCustomDisplay).performClick();
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(DeviceColorSSCustomSetActivity.class.getName(), open.getComponent().getClassName());
        DeviceColorSSCustomSetActivity display = Robolectric.buildActivity(DeviceColorSSCustomSetActivity.class, open)
                .setup().get();
        RecyclerView shown = display.findViewById(R.id.rcyShow);
        shown.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        shown.layout(0, 0, 1080, 1920);
        shown.getChildAt(1).findViewById(R.id.ivDisplay).performClick();
        display.findViewById(R.id.tv_toolbar_right).performClick();

        String key = DeviceTypeChecker.getDeviceIdentifier(GreenDaoManager.getDeviceByMac(mac));
        assertEquals(Arrays.asList(3), SpHelper.getColorSsSetting(key).getList_hide());
        List<Integer> pages = Arrays.asList(1, 2, 4, 5, 6, 7);
        waitFor(() -> pages.equals(scale.shownPages()));
        waitFor(() -> {
            String uploaded = backend().settingOf(SpHelper.getUid(), "SETTING_COLOR_DEVICE");
            return uploaded != null && uploaded.contains(key) && uploaded.contains("[3]");
        });
    }

    /** Job 4: a picture picked from the album goes to the scale as its power-on image, then to the backend. */
    @Test
    public void powerOnImageSentToTheScale() throws Exception {
        String mac = "C8:47:8C:00:30:03";
        register("picture@test.example", "pw-1");
        logIn("picture@test.example", "pw-1");
        SimScale scale = SimScale.scale(mac).largeMtu().advertise();
        device.bindDevice("galviLio-scale", mac, 1, 1, null);
        screen.await("device", 122);
        ScaleDeviceManager sdm = ScaleDeviceManager.getInstance();
        sdm.init(RuntimeEnvironment.getApplication());
        waitFor(sdm::isSdkInitialized);
        ICDevice icDevice = new ICDevice();
        icDevice.setMac(mac);
        sdm.addDevice2(icDevice);
        waitFor(() -> sdm.isConnectedMac(mac) && scale.isReady());
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "bathroom.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);

        DeviceDetailNewActivity detail = Robolectric.buildActivity(DeviceDetailNewActivity.class,
                new Intent().putExtra("bindInfo", boundMac(mac))).setup().get();
        detail.findViewById(R.id.ll_device_pic).performClick();
        ICDevicePicBottomSheet sheet = (ICDevicePicBottomSheet) ShadowDialog.getLatestDialog();
        ((TabLayout) sheet.findViewById(R.id.tab_layout)).getTabAt(1).select();
        sheet.findViewById(R.id.sleep).performClick();
        ShadowActivity.IntentForResult album = shadowOf(detail).getNextStartedActivityForResult();
        assertEquals(188, album.requestCode);
        LocalMedia media = new LocalMedia();
        media.setPath(picture.getPath());
        media.setMimeType("image/png");
        shadowOf(detail).receiveResult(album.intent, Activity.RESULT_OK,
                PictureSelector.putIntentResult(new ArrayList<>(Collections.singletonList(media))));
        sheet.findViewById(R.id.user_profile_done).performClick();

        waitFor(() -> !scale.files().isEmpty());
        waitFor(() -> {
            DeviceInfo saved = GreenDaoManager.getDeviceByMac(mac);
            return saved.getExt_data() != null && saved.getExt_data().contains("/files/");
        });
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
