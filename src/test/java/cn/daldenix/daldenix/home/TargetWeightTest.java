/*
 * Runs the signed-in app with a bound simulated scale and checks the target weight on the home
 * screen's progress bar. targetLabel scrolls to the progress card and reads its label; the tests
 * poll it with await because the label fills in only after data loads. The second test goes from
 * the bar into TargetWeightSettingActivity, which it builds itself from the captured intent. It
 * then checks the saved target locally and on the backend, and finally weighs at the target to
 * bring up the reached dialog.
 */
package cn.daldenix.daldenix.home;

import cn.daldenix.daldenix.AppScreens;
import static cn.daldenix.daldenix.AppSession.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

import bledevice.SimScale;
import cn.daldenix.daldenix.AppSession;
import cn.daldenix.daldenix.R;
import cn.daldenix.daldenix.dao.GreenDaoManager;
import cn.daldenix.daldenix.mvp.ui.activity.MainActivity;
import cn.daldenix.daldenix.mvp.ui.activity.TargetWeightSettingActivity;
import cn.daldenix.daldenix.mvp.ui.fragment.MeasureFragment;
import cn.daldenix.daldenix.widget.RulerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Job 8: the home screen's target progress bar opens the target setting screen; the target chosen
 * on its ruler is saved for the user (locally and on the backend, with the target setting) and the
 * progress bar shows it; a weighing that reaches it shows the reached dialog, which offers a new target.
 */
@RunWith(RobolectricTestRunner.class)
public class TargetWeightTest {

    /**
     * Both tests bind and advertise a scale at this MAC, each under its own fresh account.
     */
    private static final String MAC = "C8:47:8C:00:19:01";

    private final AppSession app = AppSession.account("target@example.com");

    @After
    public void tearDown() {
        app.close();
    }

    /**
     * Card 6 holds the progress bar, and the label is looked up inside v_pb_target. The lookup can
     * give null until the card is shown, which is why callers test for null first.
     */
    private static TextView targetLabel(MainActivity main) {
        HomeBench.scrollToCard(main.findFragment(MeasureFragment.class), 6);
        return (TextView) AppScreens.shown(AppScreens.shown(main.getWindow().getDecorView(), R.id.v_pb_target), R.id.tv_target);
    }

    /** Unit 1 is the jin (half a kilogram): a target of 70 kg shows as 140 jin. */
    @Test
    public void aJinAccountSeesTheTargetInJin() {
        // The unit is set on the backend before sign-in; at two jin per kilogram, a 70 kg target
        // must appear as 140.
        app.api("setUnit", "{\"weight_unit\":1}");
        long me = app.user("Me", 0, 180, "1984-10-10", 70f);
        HomeBench.weighed(app, me, 74.0, 86400);
        app.bindScale(MAC);
        SimScale scale = SimScale.scale(MAC).advertise();
        MainActivity main = app.signIn();
        await(scale::isReady);
        await(() -> targetLabel(main) != null && targetLabel(main).getText().toString().contains("140"));
    }

    @Test
    public void theChosenTargetIsSavedAndShownOnTheProgressBar() {
        long me = app.user("Me", 0, 180, "1984-10-10", 70f);
        HomeBench.weighed(app, me, 74.0, 86400);
        app.bindScale(MAC);
        SimScale scale = SimScale.scale(MAC).advertise();
        MainActivity main = app.signIn();
        await(scale::isReady);
        await(() -> targetLabel(main) != null && targetLabel(main).getText().toString().contains("70.0"));

        // Tapping the bar only launches an intent, which is captured; the test builds the activity
        // from it and sets app.covered(true) while that activity is in front.
        AppSession.tap(AppScreens.shown(main.getWindow().getDecorView(), R.id.v_pb_target));
        Intent opened = AppSession.started(TargetWeightSettingActivity.class);
        app.covered(true);
        TargetWeightSettingActivity setting = Robolectric.buildActivity(TargetWeightSettingActivity.class, opened).setup().get();

        // drag the ruler to 72.5 and let go, then confirm
        RulerView ruler = setting.findViewById(R.id.rulerView);
        // After the ruler scrolls to 72.5, an ACTION_UP event at (10, 10) releases the drag before
        // the confirm button is tapped.
        ruler.scrollToValue(72.5f);
        long now = SystemClock.uptimeMillis();
        ruler.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 10, 0));
        AppSession.tap(setting.findViewById(R.id.btn_confirm_target_weight));

        // Reads are made only once the setting screen finishes. The local user row and the
        // backend's syncData user list must both hold 72.5 within 0.01, and the settings must
        // include the target setting entry.
        await(setting::isFinishing);
        assertEquals(72.5, GreenDaoManager.getUser(app.uid, me).getTarget_weight(), 0.01);
        assertEquals(72.5, app.api("syncData", "{\"start_time\":0,\"end_time\":0}").getAsJsonArray("users")
                .get(0).getAsJsonObject().get("target_weight").getAsDouble(), 0.01);
        assertTrue(app.api("getSettings", "{}").toString().contains("SETTING_USER_TARGET_WEIGHT_INFO"));

        // Uncovering the home screen lets it refresh its label to the new target.
        app.covered(false);
        await(() -> targetLabel(main).getText().toString().contains("72.5"));

        // a weighing at the target: the reached dialog's left button opens the target setting again
        scale.weigh(72.4, 520);
        Dialog reached = AppSession.dialogWith(R.id.tv_warning_left);
        AppSession.tap(reached.findViewById(R.id.tv_warning_left));
        assertFalse(reached.isShowing());
        AppSession.started(TargetWeightSettingActivity.class);
    }
}
