/*
 * Each test creates an account with one member, binds a scale, signs in and opens the scale's
 * detail screen through openDevice. A rename is checked both in greenDAO and in the bind list that
 * a fresh login returns. The display test hides one page and expects that order in SpHelper, on
 * the scale and in the uploaded setting. The picture test feeds an album result into the detail
 * screen and waits for a file on the scale and a /files/ path in the device's ext_data. row and
 * openDevice are package-static so DeviceAddTest reuses them.
 */
package cn.daldenix.daldenix.devices;

import static cn.daldenix.daldenix.AppSession.await;
import static cn.daldenix.daldenix.AppSession.next;
import static cn.daldenix.daldenix.AppSession.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import bledevice.SimScale;
import cn.daldenix.daldenix.AppScreens;
import cn.daldenix.daldenix.AppSession;
import cn.daldenix.daldenix.R;
import cn.daldenix.daldenix.app.utils.CryptoUtils;
import cn.daldenix.daldenix.app.utils.SpHelper;
import cn.daldenix.daldenix.dao.GreenDaoManager;
import cn.daldenix.daldenix.mvp.model.entity.BindInfo;
import cn.daldenix.daldenix.mvp.model.entity.DeviceInfo;
import cn.daldenix.daldenix.mvp.ui.activity.MainActivity;
import cn.daldenix.daldenix.mvp.ui.activity.MyDeviceActivity;
import cn.daldenix.daldenix.mvp.ui.activity.device.DeviceColorSSCustomSetActivity;
import cn.daldenix.daldenix.mvp.ui.activity.device.DeviceDetailNewActivity;
import cn.daldenix.daldenix.mvp.ui.fragment.MineFragment;
import cn.daldenix.daldenix.widget.dialog.ICDevicePicBottomSheet;
import device.DeviceTypeChecker;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.WhichButton;
import com.afollestad.materialdialogs.actions.DialogActionExtKt;
import com.afollestad.materialdialogs.input.DialogInputExtKt;
import com.google.android.material.tabs.TabLayout;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** The device detail screen of a bound scale, opened from My devices after sign-in. */
@RunWith(RobolectricTestRunner.class)
public class DeviceDetailTest {

    private AppSession app;

    @After
    public void tearDown() {
        app.close();
    }

    /** Job 4: a one-letter name is refused; a new name is kept locally and on the backend. */
    @Test
    public void renameDevice() {
        String mac = "C8:47:8C:00:30:01";
        app = AppSession.account("rename@example.com");
        app.user("Ann", 1, 165, "1990-01-01", 60f);
        app.bindScale(mac);
        DeviceDetailNewActivity detail = openDevice(app.signIn());

        // A one-letter name leaves remark_name null; an eight-letter name is stored on the local
        // bind record.
        rename(detail, "A");
        assertNull(bound(mac).getRemark_name());
        rename(detail, "Bathroom");
        assertEquals("Bathroom", bound(mac).getRemark_name());
        // the backend kept it: a sign-in brings it back
        await(() -> app.api("login", "{\"email\":\"" + app.email + "\",\"password\":\""
                + CryptoUtils.md5(AppSession.PASSWORD) + "\"}").getAsJsonArray("bind_device").toString()
                .contains("\"remark_name\":\"Bathroom\""));
    }

    /**
     * Job 9: on a colour-screen scale, a page hidden on the custom display screen is saved, uploaded
     * by the home screen and sent to the connected scale as its new page order.
     */
    @Test
    public void customDisplayPageHidden() {
        String mac = "C8:47:8C:00:30:02";
        app = AppSession.account("display@example.com");
        app.user("Ann", 1, 165, "1990-01-01", 60f);
        // the colour-screen model the README names, bound as device type 15
        app.api("bindDevice", "{\"mac\":\"" + mac + "\",\"name\":\"galviLio-scale\",\"model\":\"WL_SCA_2107_01\","
                + "\"device_type\":15,\"communication_type\":1}");
        // a colour screen takes files (on connecting, the app sends it the users' names), so it
        // advertises the sub type that gets the large MTU file frames need: on a small one a file
        // stalls the link and every setting after it
        SimScale scale = SimScale.scale(mac).largeMtu().advertise();
        MainActivity main = app.signIn();
        // Waits for the connection so the new page order can reach the scale.
        await(scale::isReady);

        tap(openDevice(main).findViewById(R.id.rl_deviceCustomDisplay));
        DeviceColorSSCustomSetActivity display = next(DeviceColorSSCustomSetActivity.class);
        RecyclerView shown = display.findViewById(R.id.rcyShow);
        // The page at position 1 is remembered and then hidden by tapping its icon. The shown list
        // left after hiding is copied before saving.
        Integer hidden = display.getShownItems().get(1);
        tap(row(shown, 1).findViewById(R.id.ivDisplay));
        List<Integer> pages = new ArrayList<>(display.getShownItems());
        // The toolbar's right button saves.
        tap(display.findViewById(R.id.tv_toolbar_right));

        // Settings are keyed by the identifier DeviceTypeChecker derives from the stored device.
        String key = DeviceTypeChecker.getDeviceIdentifier(GreenDaoManager.getDeviceByMac(mac));
        // Locally, exactly one page is hidden: the one tapped.
        assertEquals(Collections.singletonList(hidden), SpHelper.getColorSsSetting(key).getList_hide());
        await(() -> pages.equals(scale.shownPages()));
        await(() -> {
            // The uploaded setting must mention this device's key and a one-element hidden list;
            // with page 3 hidden, for example, that is the text [3].
            String uploaded = app.server.settingOf(app.uid, "SETTING_COLOR_DEVICE");
            return uploaded != null && uploaded.contains(key) && uploaded.contains("[" + hidden + "]");
        });
    }

    /** Job 4: a picture picked from the album goes to the scale as its power-on image, then to the backend. */
    @Test
    public void powerOnImageSentToTheScale() throws Exception {
        String mac = "C8:47:8C:00:30:03";
        app = AppSession.account("picture@example.com");
        app.user("Ann", 1, 165, "1990-01-01", 60f);
        app.api("bindDevice", "{\"mac\":\"" + mac + "\",\"name\":\"galviLio-scale\",\"device_type\":1,\"communication_type\":1}");
        SimScale scale = SimScale.scale(mac).largeMtu().advertise();
        MainActivity main = app.signIn();
        await(scale::isReady);
        // A 64×48 PNG written to the cache directory is the picture the album returns.
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "bathroom.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // READ_MEDIA_IMAGES is granted before the picker is opened.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);

        DeviceDetailNewActivity detail = openDevice(main);
        tap(detail.findViewById(R.id.ll_device_pic));
        ICDevicePicBottomSheet sheet = (ICDevicePicBottomSheet) ShadowDialog.getLatestDialog();
        // The sheet's second tab, then its sleep item, leads to the album.
        tap(((TabLayout) sheet.findViewById(R.id.tab_layout)).getTabAt(1).view);
        tap(sheet.findViewById(R.id.sleep));
        // the album (the host's picker) answers with the picture
        ShadowActivity.IntentForResult album = shadowOf(detail).getNextStartedActivityForResult();
        // The detail screen must start the album with request code 188; the result below is
        // delivered against that intent.
        assertEquals(188, album.requestCode);
        LocalMedia media = new LocalMedia();
        media.setPath(picture.getPath());
        media.setMimeType("image/png");
        // PictureSelector's own result format carries the single PNG back.
        shadowOf(detail).receiveResult(album.intent, Activity.RESULT_OK,
                PictureSelector.putIntentResult(new ArrayList<>(Collections.singletonList(media))));
        // Confirming the sheet starts sending the picture.
        tap(sheet.findViewById(R.id.user_profile_done));

        // The test is done once the scale has received a file and the device's ext_data holds a
        // path containing /files/.
        await(() -> !scale.files().isEmpty());
        await(() -> {
            DeviceInfo saved = GreenDaoManager.getDeviceByMac(mac);
            return saved.getExt_data() != null && saved.getExt_data().contains("/files/");
        });
    }

    /** Mine tab -> My devices -> the bound scale's row: its detail screen. */
    static DeviceDetailNewActivity openDevice(MainActivity main) {
        AppScreens.tab(main, R.id.navigation_mine);
        AppSession.idle();
        tap(main.findFragment(MineFragment.class).getView().findViewById(R.id.deviceManager));
        MyDeviceActivity devices = next(MyDeviceActivity.class);
        // Row 0: each test binds only one scale, so the first row is that scale.
        tap(row(devices.findViewById(R.id.rcy_my_device), 0));
        return next(DeviceDetailNewActivity.class);
    }

    /** The list's row at this position, scrolled to and laid out. */
    static View row(RecyclerView list, int position) {
        // The adapter fills asynchronously. Waiting until it has more items than position keeps
        // AppScreens.row from being asked for a row that does not exist yet.
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > position);
        return AppScreens.row(list, position);
    }

    private static BindInfo bound(String mac) {
        return GreenDaoManager.getBindInfoByMac(mac);
    }

    /**
     * The rename dialog is reached through the view with id rl_deviceDelete. The name goes into
     * the MaterialDialog's input field, and the positive button submits it.
     */
    private static void rename(DeviceDetailNewActivity detail, String name) {
        tap(detail.findViewById(R.id.rl_deviceDelete));
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        AppSession.type(DialogInputExtKt.getInputField(dialog), name);
        tap(DialogActionExtKt.getActionButton(dialog, WhichButton.POSITIVE));
    }
}
