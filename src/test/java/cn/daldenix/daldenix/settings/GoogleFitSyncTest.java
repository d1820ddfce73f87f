package cn.daldenix.daldenix.settings;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.blankj.utilcode.util.SPUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import cn.daldenix.daldenix.R;
import cn.daldenix.daldenix.mvp.ui.activity.GoogleFitActivity;
import health.HealthDataManager;

/**
 * Job 8: Google Fit linked from the settings hub (the Google sign-in answering as the user allows
 * the body scopes), then a weighing is synced to it (health.HealthDataManager stand-in).
 */
public class GoogleFitSyncTest extends WeighingBase {

    @Test
    public void linkThenAWeighingIsSynced() {
        openHub();
        tapSetting(11);
        GoogleFitActivity fit = next(hub, GoogleFitActivity.class);
        fit.findViewById(R.id.switch_btn).performClick();
        ShadowActivity.IntentForResult signIn = shadowOf(fit).getNextStartedActivityForResult();
        assertEquals(533, signIn.requestCode);
        shadowOf(fit).receiveResult(signIn.intent, Activity.RESULT_OK, new Intent());
        assertEquals(1, SPUtils.getInstance().getInt("GoogleBindType"));

        weighOnHome(72.4, 500);
        await(() -> SPUtils.getInstance().getFloat(HealthDataManager.KEY_WEIGHT_KG, 0f) > 0);
        assertEquals(72.4, SPUtils.getInstance().getFloat(HealthDataManager.KEY_WEIGHT_KG), 0.05);
    }
}
