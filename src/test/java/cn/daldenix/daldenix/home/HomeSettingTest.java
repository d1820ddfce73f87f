/*
 * Checks that picking "automatic" in the chart card's comparison dialog is written to the backend
 * compare setting as isComparedAuto 1, while the data id picked earlier is kept. The test seeds
 * two weighings and a saved setting, signs in, and waits until the setting reaches SPUtils. It
 * then scrolls to card type 7, taps its detail, chooses auto in the dialog, and polls getSettings
 * until the change arrives.
 */
package cn.daldenix.daldenix.home;

import cn.daldenix.daldenix.AppScreens;
import static cn.daldenix.daldenix.AppSession.await;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.blankj.utilcode.util.SPUtils;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import cn.daldenix.daldenix.AppSession;
import cn.daldenix.daldenix.R;
import cn.daldenix.daldenix.mvp.ui.activity.MainActivity;
import cn.daldenix.daldenix.mvp.ui.fragment.MeasureFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Job 10: a setting changed on the home screen goes to the backend. The chart card's comparison
 * asks how to pick the weighing to compare with; "automatic" is saved as the user's compare
 * setting on the backend.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeSettingTest {

    /**
     * A fresh backend account for each test, closed in tearDown.
     */
    private final AppSession app = AppSession.account("setting@example.com");

    @After
    public void tearDown() {
        app.close();
    }

    /**
     * getSettings reports each setting's name under cls_name, while saveSetting takes it as name;
     * this returns that setting's content string, or null when it is absent.
     */
    private String compareSetting() {
        for (JsonElement e : app.api("getSettings", "{}").getAsJsonArray("data")) {
            JsonObject setting = e.getAsJsonObject();
            if ("SETTING_MEASURE_COMPARE_WEIGHT".equals(setting.get("cls_name").getAsString())) {
                return setting.get("content").getAsString();
            }
        }
        return null;
    }

    @Test
    public void automaticComparisonIsSavedOnTheBackend() {
        long me = app.user("Me", 1, 165, "1991-02-02", 58f);
        // One week back (604800 s), so the weighing one hour old is the latest and this one is the
        // earlier candidate.
        String earlier = HomeBench.weighed(app, me, 61.0, 86400 * 7);
        HomeBench.weighed(app, me, 60.2, 3600);
        // the weighing picked for comparison in an earlier session, in the user's compare setting
        JsonObject pick = new JsonObject();
        pick.addProperty("data_id", earlier);
        pick.addProperty("isComparedAuto", 0);
        JsonObject picks = new JsonObject();
        // The content maps each suid, as a string, to its pick, and the pick is itself a JSON
        // string, so the stored content holds nested, escaped JSON.
        picks.addProperty(String.valueOf(me), pick.toString());
        JsonObject setting = new JsonObject();
        setting.addProperty("name", "SETTING_MEASURE_COMPARE_WEIGHT");
        setting.addProperty("content", picks.toString());
        app.api("saveSetting", setting.toString());
        MainActivity main = app.signIn();
        // Waits until sign-in has copied the saved setting into local preferences before opening
        // the card, so the dialog starts from the earlier pick.
        await(() -> SPUtils.getInstance().getString("SETTING_MEASURE_COMPARE_WEIGHT").contains(earlier));

        HomeBench.scrollToCard(main.findFragment(MeasureFragment.class), 7);
        await(() -> AppScreens.shown(main.getWindow().getDecorView(), R.id.ll_home_banner_card_detail) != null);
        AppSession.tap(AppScreens.shown(main.getWindow().getDecorView(), R.id.ll_home_banner_card_detail));

        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog choice = ShadowDialog.getLatestDialog();
        AppSession.tap(choice.findViewById(R.id.tv_compared_select_auto));

        // Backslashes are stripped because the nested pick comes back escaped, e.g.
        // {\"isComparedAuto\":1} inside the content string.
        await(() -> compareSetting().replace("\\", "").contains("\"isComparedAuto\":1"));
        // The earlier data id must still be in the setting after the switch to automatic.
        assertTrue(compareSetting(), compareSetting().contains(earlier));
    }
}
