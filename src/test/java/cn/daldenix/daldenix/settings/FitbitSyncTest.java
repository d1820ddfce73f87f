/*
 * Links Fitbit through its settings page, sends a weighing, checks what the Fitbit web API
 * received, and then unlinks. installBrowser gives AppAuth a browser to launch, the host redirect
 * sends Fitbit's API calls to the session's server, and the test answers the sign-in launch itself
 * with an authorization code. Link and unlink are each checked in three places: the account's
 * bound flag, the stored token and the FitbitSetting row the backend holds, which fitbitSetting
 * reads.
 */
package cn.daldenix.daldenix.settings;

import static cn.daldenix.daldenix.AppSession.await;
import static cn.daldenix.daldenix.AppSession.next;
import static cn.daldenix.daldenix.AppSession.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import net.openid.appauth.AuthorizationRequest;
import net.openid.appauth.AuthorizationResponse;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import bledevice.SimScale;
import cn.daldenix.daldenix.R;
import cn.daldenix.daldenix.app.utils.AccountHelper;
import cn.daldenix.daldenix.app.utils.SpHelper;
import cn.daldenix.daldenix.mvp.ui.activity.FitBitActivity;
import cn.daldenix.daldenix.mvp.ui.activity.MainActivity;
import me.jessyan.retrofiturlmanager.RetrofitUrlManager;
import server.BackendServer;

/**
 * Job 7: Fitbit linked from its settings page (Fitbit's sign-in page answered as its browser step
 * would, its web API on the backend stand-in), a weighing pushes the weight and body fat, then unlink.
 */
public class FitbitSyncTest extends SignedInBase {

    /**
     * Returns the content of the first setting whose cls_name is FitbitSetting, or null when the
     * backend holds none; callers search the returned JSON text for its enable value.
     */
    private String fitbitSetting() {
        for (JsonElement e : app.api("getSettings", "{}").getAsJsonArray("data")) {
            JsonObject setting = e.getAsJsonObject();
            if ("FitbitSetting".equals(setting.get("cls_name").getAsString())) return setting.get("content").getAsString();
        }
        return null;
    }

    /** A web browser on the phone, which AppAuth opens Fitbit's sign-in page in. */
    private static void installBrowser() throws Exception {
        // Builds a package with one activity that filters ACTION_VIEW on http and https with the
        // browsable and default categories, the kind of activity AppAuth looks for.
        android.content.pm.PackageInfo browser = new android.content.pm.PackageInfo();
        browser.packageName = "org.example.browser";
        browser.signatures = new android.content.pm.Signature[]{new android.content.pm.Signature("00")};
        browser.applicationInfo = new android.content.pm.ApplicationInfo();
        browser.applicationInfo.packageName = browser.packageName;
        android.content.pm.ActivityInfo activity = new android.content.pm.ActivityInfo();
        activity.packageName = browser.packageName;
        activity.name = "org.example.browser.Browser";
        activity.applicationInfo = browser.applicationInfo;
        android.content.IntentFilter filter = new android.content.IntentFilter(android.content.Intent.ACTION_VIEW);
        filter.addCategory(android.content.Intent.CATEGORY_BROWSABLE);
        filter.addCategory(android.content.Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("http");
        filter.addDataScheme("https");
        org.robolectric.shadows.ShadowPackageManager pm = shadowOf(org.robolectric.RuntimeEnvironment.getApplication().getPackageManager());
        pm.installPackage(browser);
        android.content.ComponentName component = new android.content.ComponentName(browser.packageName, activity.name);
        // The activity is registered before its intent filter is added to it.
        pm.addActivityIfNotPresent(component);
        pm.addIntentFilterForActivity(component, filter);
    }

    @Test
    public void linkPushWeightAndFatThenUnlink() throws Exception {
        installBrowser();
        // Set before the link, so that calls to Fitbit's host, including the later log posts,
        // reach the session's server.
        RetrofitUrlManager.getInstance().redirectHost(BackendServer.fitbitHost(), app.server.baseUrl());
        SimScale scale = boundScale();
        MainActivity main = app.signIn();
        openHubFrom(main);
        tapSetting(12);
        FitBitActivity fitbit = next(FitBitActivity.class);
        tap(fitbit.findViewById(R.id.switchBtn));
        // Fitbit's sign-in page: the user allows access and it returns a code
        ShadowActivity.IntentForResult signIn = shadowOf(fitbit).getNextStartedActivityForResult();
        // The sign-in launch must carry request code 9333, and its intent holds the serialized
        // authRequest extra.
        assertEquals(9333, signIn.requestCode);
        AuthorizationRequest request = AuthorizationRequest.jsonDeserialize(signIn.intent.getStringExtra("authRequest"));
        // The response reuses the request's state, since AppAuth rejects a response whose state
        // differs from that of its request.
        AuthorizationResponse allowed = new AuthorizationResponse.Builder(request)
                .setAuthorizationCode("fitbit-code-1").setState(request.getState()).build();
        shadowOf(fitbit).receiveResult(signIn.intent, Activity.RESULT_OK, allowed.toIntent());
        // Waits until the account is bound; the stored token and the backend's enable value of 1
        // are checked only after that.
        await(() -> AccountHelper.loadAccount().isFitbitBound());
        assertFalse(SpHelper.getFitbitToken().isEmpty());
        assertTrue(fitbitSetting().contains("\"enable\":1"));
        // the linked notice, answered
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm));

        // Weighs 76.3 kg; the Fitbit API must then receive two logs, one for the weight and one
        // for the body fat.
        weigh(main, scale, 76.3, 520);
        await(() -> app.server.fitbitLogs().size() == 2);
        // The two logs can arrive in either order, so each one is chosen by the key it holds.
        JsonObject weight = app.server.fitbitLogs().get(0).has("weight") ? app.server.fitbitLogs().get(0) : app.server.fitbitLogs().get(1);
        JsonObject fat = app.server.fitbitLogs().get(0).has("fat") ? app.server.fitbitLogs().get(0) : app.server.fitbitLogs().get(1);
        // The weight must match within 0.05 kg, while the fat value only has to be positive.
        assertEquals(76.3, weight.get("weight").getAsDouble(), 0.05);
        assertTrue(fat.get("fat").getAsDouble() > 0);

        // Tapping the same switch again unlinks: the token is cleared, the bound flag is unset and
        // the setting's enable goes to 0.
        tap(fitbit.findViewById(R.id.switchBtn));
        await(() -> SpHelper.getFitbitToken().isEmpty());
        assertFalse(AccountHelper.loadAccount().isFitbitBound());
        assertTrue(fitbitSetting().contains("\"enable\":0"));
    }
}
