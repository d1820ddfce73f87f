/*
 * Runs three tests from the settings hub of the signed-in user Ann, each reaching a page by its
 * setting id through tapSetting. The units test compares the command the connected scale receives
 * with the account the backend keeps. The second test changes sounds, theme, weight standard,
 * sport mode and, last, the language, and checks each in SpHelper or the local database. The third
 * prepares a cache file and a colour-screen scale bound on the backend, then covers offline
 * measurement, clearing the cache, permissions, help and about. server() reads the backend
 * directly through syncData, and serverAccount and serverPeopleType read their values from it.
 */
package cn.daldenix.daldenix.settings;

import static cn.daldenix.daldenix.AppScreens.row;
import static cn.daldenix.daldenix.AppScreens.tapRow;
import static cn.daldenix.daldenix.AppSession.await;
import static cn.daldenix.daldenix.AppSession.next;
import static cn.daldenix.daldenix.AppSession.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.CompoundButton;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Map;

import com.google.gson.JsonObject;

import org.junit.Test;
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
import cn.daldenix.daldenix.mvp.ui.activity.AboutUsActivity;
import cn.daldenix.daldenix.mvp.ui.activity.BaseWebViewActivity;
import cn.daldenix.daldenix.mvp.ui.activity.LanguageSettingActivity;
import cn.daldenix.daldenix.mvp.ui.activity.OfflineMeasureSettingActivity;
import cn.daldenix.daldenix.mvp.ui.activity.PermissionDetailActivity;
import cn.daldenix.daldenix.mvp.ui.activity.SportModeChangeActivity;
import cn.daldenix.daldenix.mvp.ui.activity.ThemeActivity;
import cn.daldenix.daldenix.mvp.ui.activity.UnitSettingActivity;
import cn.daldenix.daldenix.mvp.ui.activity.WeightStandardSettingActivity;
import offline.measure.OfflineMeasureUserPackManager;

/**
 * Job 5 from the settings hub of a signed-in user: each row's page stores (and sends) its setting
 * (the offline-measure users also to the bound colour scale's user pack).
 */
public class SettingsJobsTest extends SignedInBase {

    @Test
    public void unitsAreStoredOnTheBackendAndSentToTheBoundScale() {
        SimScale scale = boundScale();
        openHubFrom(app.signIn());
        // The unit command can only reach a connected scale, so the test waits for both the
        // manager's connection to MAC and the simulated scale's readiness.
        await(() -> ScaleDeviceManager.getInstance().isConnectedMac(MAC) && scale.isReady());

        tapSetting(6);
        UnitSettingActivity units = next(UnitSettingActivity.class);
        tap(units.findViewById(R.id.rl_unit_lb));
        // the SDK's pound unit is 1
        await(() -> scale.commands().stream().anyMatch((Map c) -> Integer.valueOf(1).equals(c.get("unit"))));
        // The app stores pounds as weight_unit 2, while the command to the scale carries 1 for the
        // same unit.
        await(() -> serverAccount().get("weight_unit").getAsInt() == 2);
        tap(units.findViewById(R.id.rl_unit_inch));
        // After the inch tap, weight_unit is still 2, which shows the ruler change did not reset
        // the weight unit.
        assertEquals(2, AccountHelper.loadAccount().getWeight_unit());
        assertEquals(1, AccountHelper.loadAccount().getRuler_unit());
        // The upload is asynchronous, so the test polls. It checks both fields so that the ruler
        // upload is shown not to have overwritten the weight unit.
        await(() -> serverAccount().get("weight_unit").getAsInt() == 2 && serverAccount().get("ruler_unit").getAsInt() == 1);
    }

    @Test
    public void soundsThemeLanguageStandardAndSportModeAreKept() {
        openHubFrom(app.signIn());
        // sounds are on until turned off, and the row shows it
        CompoundButton sounds = findSwitch(row(rows, rowOf(7)));
        assertTrue(sounds.isChecked());
        // The switch is marked pressed before the tap so the change reaches it as a user's touch
        // would.
        sounds.setPressed(true);
        tap(sounds);
        assertFalse(SpHelper.isMeasureSoundsOn());

        tapSetting(2);
        ThemeActivity theme = next(ThemeActivity.class);
        RecyclerView colours = (RecyclerView) theme.findViewById(R.id.rcy_color);
        int before = SpHelper.getThemeColorId();
        // Picks the colour at position 4 and compares the stored id with that row's ThemeInfo
        // colour, so the check does not depend on the palette's values.
        tapRow(colours, 4);
        assertNotEquals(before, SpHelper.getThemeColorId());
        assertEquals(((cn.daldenix.daldenix.mvp.model.entity.ThemeInfo) ((com.chad.library.adapter.base.BaseQuickAdapter)
                colours.getAdapter()).getItem(4)).getColor(), SpHelper.getThemeColorId());

        tapSetting(28);
        WeightStandardSettingActivity standard = next(WeightStandardSettingActivity.class);
        boolean standardBefore = SpHelper.isStandardMeasure();
        // Taps whichever of the two rows is not the current one: position 1 when the standard is
        // on, otherwise 0. This way the flag always flips.
        tapRow((RecyclerView) standard.findViewById(R.id.rcy_weight_standard), standardBefore ? 1 : 0);
        assertEquals(!standardBefore, SpHelper.isStandardMeasure());

        tapSetting(9);
        SportModeChangeActivity sport = next(SportModeChangeActivity.class);
        // Selects cons_sport and confirms with tv_btn. The change is then checked both on the
        // backend (people_type 1) and for the local user in GreenDao.
        tap(sport.findViewById(R.id.cons_sport));
        tap(sport.findViewById(R.id.tv_btn));
        await(() -> serverPeopleType() == 1);
        assertEquals(1, GreenDaoManager.getUser(app.uid, suid).getPeople_type());

        // the language last: applying it recreates the open screens
        tapSetting(1);
        LanguageSettingActivity language = next(LanguageSettingActivity.class);
        RecyclerView languages = (RecyclerView) language.findViewById(R.id.rcy_language_setting);
        String was = SpHelper.getLanguage();
        // other ends as the index of the first language-map key that differs from the current
        // language. For keys en, de, fr with current en it is 1; with current de it is 0. It is
        // used as the row position, which relies on the list following the map's key order.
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
        // 4096 bytes in the cache directory give clear-cache something to delete, checked after
        // the dialog is confirmed.
        File cached = new File(RuntimeEnvironment.getApplication().getCacheDir(), "pic.jpg");
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(new byte[4096]);
        }
        // a colour-screen scale, which measures offline, bound on the backend
        String colour = "C8:47:8C:00:03:01";
        // Bound on the backend before sign-in, so the account the app loads includes this colour
        // scale.
        app.api("bindDevice", "{\"mac\":\"" + colour + "\",\"model\":\"WL_SCA_2107_01\",\"device_type\":15}");
        openHubFrom(app.signIn());

        // offline measurement: the user switched on is kept once the page is left, and the scale's
        // user pack is built for it
        tapSetting(10);
        OfflineMeasureSettingActivity offline = next(OfflineMeasureSettingActivity.class);
        RecyclerView others = (RecyclerView) offline.findViewById(R.id.rcy_hide);
        tapRow(others, 0);
        CompoundButton toggle = findSwitch(row(others, 0));
        toggle.setPressed(true);
        tap(toggle);
        offline.onBackPressed();
        assertTrue(SpHelper.getSupportOfflineMeasureList().contains(String.valueOf(suid)));
        OfflineMeasureUserPackManager packs = OfflineMeasureUserPackManager.getInstance();
        // isOfflineDevice is given the lower-case MAC, while getPackPath and findPackPath are
        // given it as written.
        assertTrue(packs.isOfflineDevice(AccountHelper.loadAccount(), colour.toLowerCase()));
        File pack = new File(packs.getPackPath(colour));
        // The pack is written asynchronously, so the test waits for a non-empty file, then expects
        // findPackPath to resolve to the same path.
        await(() -> pack.exists() && pack.length() > 0);
        assertEquals(pack.getPath(), packs.findPackPath(colour));
        // the pack's checksum is kept for the scale to compare against
        assertFalse(((String) SpHelper.getColorScalePackCheckCodeMap().get(colour)).isEmpty());

        // clear cache: confirmed in the dialog
        tapSetting(4);
        // Setting 4 opens a confirmation dialog rather than an activity, so ShadowDialog's latest
        // dialog is used to reach its confirm button.
        Dialog confirm = ShadowDialog.getLatestDialog();
        tap(confirm.findViewById(R.id.tv_confirm));
        assertFalse(cached.exists());
        // Both the file and the size CacheCleaner reports must be gone, so the size check cannot
        // pass just because the file was deleted.
        assertEquals(0L, CacheCleaner.getCacheSize());

        // permissions: Bluetooth, granted, is ticked
        tapSetting(3);
        PermissionDetailActivity permissions = next(PermissionDetailActivity.class);
        RecyclerView list = (RecyclerView) permissions.findViewById(R.id.rv);
        tapRow(list, 0);
        // The row's model, not its view, is checked: isCheck on item 0 after the tap.
        assertTrue(((CommonListInfo) ((com.chad.library.adapter.base.BaseQuickAdapter) list.getAdapter()).getItem(0)).isCheck());

        // help opens the FAQ page on the app's server; about shows the version and the privacy page
        tapSetting(16);
        BaseWebViewActivity help = next(BaseWebViewActivity.class);
        // The page URL travels in the "type" extra. Checking it against app.server.baseUrl shows
        // the FAQ link follows the configured backend.
        assertTrue(help.getIntent().getStringExtra("type").startsWith(app.server.baseUrl() + "faq"));
        tapSetting(22);
        AboutUsActivity about = next(AboutUsActivity.class);
        tap(about.findViewById(R.id.tv_about_privacy));
        BaseWebViewActivity privacy = next(BaseWebViewActivity.class);
        assertTrue(privacy.getIntent().getStringExtra("type").endsWith("privacy-policy"));
    }

    /** The account and its users as the backend keeps them now. */
    private JsonObject server() {
        // Calls syncData on the backend directly, without going through the app, so each call
        // shows what has been uploaded so far; the result carries "account" and "users".
        return app.api("syncData", "{\"start_time\":0,\"end_time\":0}");
    }

    private JsonObject serverAccount() {
        return server().getAsJsonObject("account");
    }

    private int serverPeopleType() {
        for (com.google.gson.JsonElement u : server().getAsJsonArray("users")) {
            // The backend's suid is read as a long and compared with the suid the base class got
            // from app.user.
            if (u.getAsJsonObject().get("suid").getAsLong() == suid) return u.getAsJsonObject().get("people_type").getAsInt();
        }
        throw new AssertionError("no user on the backend");
    }

    /**
     * Depth-first search that returns the first CompoundButton in child order, or null when there
     * is none. The callers use the result without a null check.
     */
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
