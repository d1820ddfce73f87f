/*
 * Binds an advertising scale on the backend, signs in, and goes from the settings hub (setting id
 * 11) to the Google Fit screen. It turns the link on and answers Google's sign-in request as
 * granted, then checks that the bind type is stored. It then weighs 72.4 kg on the measure tab and
 * waits until HealthDataManager has stored that weight in the preferences.
 */
package cn.daldenix.daldenix.settings;

import static cn.daldenix.daldenix.AppSession.await;
import static cn.daldenix.daldenix.AppSession.next;
import static cn.daldenix.daldenix.AppSession.tap;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.blankj.utilcode.util.SPUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import bledevice.SimScale;
import cn.daldenix.daldenix.R;
import cn.daldenix.daldenix.mvp.ui.activity.GoogleFitActivity;
import cn.daldenix.daldenix.mvp.ui.activity.MainActivity;
import health.HealthDataManager;

/**
 * Job 8: Google Fit linked from the settings hub (the Google sign-in answering as the user allows
 * the body scopes), then a weighing is synced to it (health.HealthDataManager stand-in).
 */
public class GoogleFitSyncTest extends SignedInBase {

    @Test
    public void linkThenAWeighingIsSynced() {
        SimScale scale = boundScale();
        MainActivity main = app.signIn();
        openHubFrom(main);
        tapSetting(11);
        GoogleFitActivity fit = next(GoogleFitActivity.class);
        tap(fit.findViewById(R.id.switch_btn));
        // Robolectric records startActivityForResult instead of launching the sign-in, so the test
        // reads the recorded request (code 533) and feeds RESULT_OK with an empty Intent back to
        // the same activity.
        ShadowActivity.IntentForResult signIn = shadowOf(fit).getNextStartedActivityForResult();
        assertEquals(533, signIn.requestCode);
        shadowOf(fit).receiveResult(signIn.intent, Activity.RESULT_OK, new Intent());
        // A bind type of 1 shows that the granted result was kept before any weighing takes place.
        assertEquals(1, SPUtils.getInstance().getInt("GoogleBindType"));

        weigh(main, scale, 72.4, 500);
        // The sync runs asynchronously, so the test polls until a positive weight appears (the
        // default 0f means nothing has arrived yet). The weight is stored as a float, so 72.4 is
        // compared within 0.05.
        await(() -> SPUtils.getInstance().getFloat(HealthDataManager.KEY_WEIGHT_KG, 0f) > 0);
        assertEquals(72.4, SPUtils.getInstance().getFloat(HealthDataManager.KEY_WEIGHT_KG), 0.05);
    }
}
