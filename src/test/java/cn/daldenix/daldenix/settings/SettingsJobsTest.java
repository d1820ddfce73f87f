package cn.daldenix.daldenix.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.CompoundButton;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import advice.CacheCleaner;
import bledevice.SimScale;
import bluetooth.ScaleDeviceManager;
import cn.daldenix.daldenix.R;
import cn.daldenix.daldenix.app.utils.AccountHelper;
import cn.daldenix.daldenix.app.utils.SpHelper;
import cn.daldenix.daldenix.dao.GreenDaoManager;
import cn.daldenix.daldenix.mvp.model.CommonListInfo;
import cn.daldenix.daldenix.mvp.model.entity.BindInfo;
import cn.daldenix.daldenix.mvp.ui.activity.AboutUsActivity;
import cn.daldenix.daldenix.mvp.ui.activity.BaseWebViewActivity;
import cn.daldenix.daldenix.mvp.ui.activity.LanguageSettingActivity;
import cn.daldenix.daldenix.mvp.ui.activity.OfflineMeasureSettingActivity;
import cn.daldenix.daldenix.mvp.ui.activity.PermissionDetailActivity;
import cn.daldenix.daldenix.mvp.ui.activity.SportModeChangeActivity;
import cn.daldenix.daldenix.mvp.ui.activity.SystemSettingActivity;
import cn.daldenix.daldenix.mvp.ui.activity.ThemeActivity;
import cn.daldenix.daldenix.mvp.ui.activity.UnitSettingActivity;
import cn.daldenix.daldenix.mvp.ui.activity.WeightStandardSettingActivity;
import cn.galvilio.icdevicemanager.model.device.ICDevice;

/**
 * Job 5 from the settings hub of a signed-in user: each row's page stores (and sends) its setting.
 */
public class SettingsJobsTest extends SignedInBase {

    @Test
    public void unitsAreStoredOnTheBackendAndSentToTheBoundScale() {
        String mac = "C8:47:8C:00:20:05";
        SimScale scale = SimScale.scale(mac).advertise();
        BindInfo bind = new BindInfo();
        bind.setUid(uid);
        bind.setMac(mac);
        bind.setDevice_id("dev-1");
        GreenDaoManager.saveBindInfo(bind);
        ScaleDeviceManager sdm = ScaleDeviceManager.getInstance();
        sdm.init(RuntimeEnvironment.getApplication());
        waitFor(sdm::isSdkInitialized);
        ICDevice device = new ICDevice();
        device.setMac(mac);
        sdm.addDevice2(device);
        waitFor(() -> sdm.isConnectedMac(mac) && scale.isReady());

        openHub();
        tapSetting(6);
        UnitSettingActivity units = next(hub, UnitSettingActivity.class);
        units.findViewById(R.id.rl_unit_lb).performClick();
        // the SDK's pound unit is 1
        waitFor(() -> scale.commands().stream().anyMatch((Map c) -> Integer.valueOf(1).equals(c.get("unit"))));
        waitFor(() -> serverAccount().get("weight_unit").getAsInt() == 2);
        units.findViewById(R.id.rl_unit_inch).performClick();
        assertEquals(2, AccountHelper.loadAccount().getWeight_unit());
        assertEquals(1, AccountHelper.loadAccount().getRuler_unit());
        waitFor(() -> serverAccount().get("weight_unit").getAsInt() == 2 && serverAccount().get("ruler_unit").getAsInt() == 1);
    }

    @Test
    public void themeLanguageStandardAndSportModeAreKept() {
        openHub();
        tapSetting(2);
        ThemeActivity theme = next(hub, ThemeActivity.class);
        RecyclerView colours = (RecyclerView) theme.findViewById(R.id.rcy_color);
        int before = SpHelper.getThemeColorId();
        tapRow(colours, 4);
        assertNotEquals(before, SpHelper.getThemeColorId());
        assertEquals(((cn.daldenix.daldenix.mvp.model.entity.ThemeInfo) ((com.chad.library.adapter.base.BaseQuickAdapter)
                colours.getAdapter()).getItem(4)).getColor(), SpHelper.getThemeColorId());

        tapSetting(28);
        WeightStandardSettingActivity standard = next(hub, WeightStandardSettingActivity.class);
        boolean standardBefore = SpHelper.isStandardMeasure();
        tapRow((RecyclerView) standard.findViewById(R.id.rcy_weight_standard), standardBefore ? 1 : 0);
        assertEquals(!standardBefore, SpHelper.isStandardMeasure());

        tapSetting(9);
        SportModeChangeActivity sport = next(hub, SportModeChangeActivity.class);
        sport.findViewById(R.id.cons_sport).performClick();
        sport.findViewById(R.id.tv_btn).performClick();
        waitFor(() -> serverPeopleType() == 1);
        assertEquals(1, GreenDaoManager.getUser(uid, suid).getPeople_type());

        // the language last: applying it recreates the open screens
        tapSetting(1);
        LanguageSettingActivity language = next(hub, LanguageSettingActivity.class);
        RecyclerView languages = (RecyclerView) language.findViewById(R.id.rcy_language_setting);
        String was = SpHelper.getLanguage();
        int other = 0;
        for (Object code : SpHelper.getLangMap().keySet()) {
            if (!code.equals(was)) break;
            other++;
        }
        tapRow(languages, other);
        assertNotEquals(was, SpHelper.getLanguage());


    }

    @Test
    public void offlineUsersCacheAndPermissionsHelpAndAbout() throws IOException {
        SpHelper.putString("SETTING_USER_SUPPORT_OFFLINE_MEASURE", "[]");
        File cached = new File(RuntimeEnvironment.getApplication().getCacheDir(), "pic.jpg");
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(new byte[4096]);
        }
        openHub();

        // offline measurement: the user switched on is kept once the page is left
        tapSetting(10);
        OfflineMeasureSettingActivity offline = next(hub, OfflineMeasureSettingActivity.class);
        RecyclerView others = (RecyclerView) offline.findViewById(R.id.rcy_hide);
        tapRow(others, 0);
        CompoundButton toggle = findSwitch(others.findViewHolderForAdapterPosition(0).itemView);
        toggle.setPressed(true);
        toggle.setChecked(true);
        offline.onBackPressed();
        assertTrue(SpHelper.getSupportOfflineMeasureList().contains(String.valueOf(suid)));

        // clear cache: confirmed in the dialog
        tapSetting(4);
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.tv_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(cached.exists());
        assertEquals(0L, CacheCleaner.getCacheSize());

        // permissions: Bluetooth, granted, is ticked
        tapSetting(3);
        PermissionDetailActivity permissions = next(hub, PermissionDetailActivity.class);
        SimScale.bluetoothOn();
        RecyclerView list = (RecyclerView) permissions.findViewById(R.id.rv);
        tapRow(list, 0);
        assertTrue(((CommonListInfo) ((com.chad.library.adapter.base.BaseQuickAdapter) list.getAdapter()).getItem(0)).isCheck());

        // help opens the FAQ page on the app's server; about shows the version and the privacy page
        tapSetting(16);
        BaseWebViewActivity help = next(hub, BaseWebViewActivity.class);
        assertTrue(help.getIntent().getStringExtra("type").startsWith(server.baseUrl() + "faq"));
        tapSetting(22);
        AboutUsActivity about = next(hub, AboutUsActivity.class);
        about.findViewById(R.id.tv_about_privacy).performClick();
        BaseWebViewActivity privacy = next(about, BaseWebViewActivity.class);
        assertTrue(privacy.getIntent().getStringExtra("type").endsWith("privacy-policy"));
    }

    private int serverPeopleType() {
        for (com.google.gson.JsonElement u : api("login", "{\"email\":\"" + EMAIL + "\",\"password\":\"secret1\"}").getAsJsonArray("users")) {
            if (u.getAsJsonObject().get("suid").getAsLong() == suid) return u.getAsJsonObject().get("people_type").getAsInt();
        }
        throw new AssertionError("no user on the backend");
    }

    private static CompoundButton findSwitch(android.view.View view) {
        if (view instanceof CompoundButton) return (CompoundButton) view;
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                CompoundButton found = findSwitch(group.getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
