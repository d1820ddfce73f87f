package cn.daldenix.daldenix.home;

import static cn.daldenix.daldenix.home.HomeBench.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonElement;

import cn.daldenix.daldenix.R;
import cn.daldenix.daldenix.dao.GreenDaoManager;
import cn.daldenix.daldenix.mvp.model.entity.User;
import cn.daldenix.daldenix.mvp.ui.activity.MainActivity;
import cn.daldenix.daldenix.mvp.ui.activity.TargetWeightSettingActivity;
import cn.daldenix.daldenix.mvp.ui.fragment.MeasureFragment;
import cn.daldenix.daldenix.widget.RulerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Job 8: the home screen's target progress bar opens the target setting screen; the target chosen
 * on its ruler is saved for the user (locally and on the backend, with the target setting) and the
 * progress bar shows it.
 */
@RunWith(RobolectricTestRunner.class)
public class TargetWeightTest {

    private HomeBench bench;
    private User me;

    @Before
    public void setUp() {
        bench = new HomeBench("target@example.com");
        me = bench.user("Me", 0, 180, "1984-10-10", 70f);
        bench.weighed(me, 80.0, 86400);
    }

    @After
    public void tearDown() {
        bench.close();
    }

    private static TextView targetLabel(MainActivity main) {
        HomeBench.scrollToCard(main.findFragment(MeasureFragment.class), 6);
        return (TextView) HomeBench.shown(HomeBench.shown(main.getWindow().getDecorView(), R.id.v_pb_target), R.id.tv_target);
    }

    @Test
    public void theChosenTargetIsSavedAndShownOnTheProgressBar() {
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = home.get();
        home.restart().start().resume();
        await(() -> targetLabel(main) != null && targetLabel(main).getText().toString().contains("70.0"));

        HomeBench.shown(main.getWindow().getDecorView(), R.id.v_pb_target).performClick();
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(TargetWeightSettingActivity.class.getName(), opened.getComponent().getClassName());
        home.pause().stop();
        TargetWeightSettingActivity setting = Robolectric.buildActivity(TargetWeightSettingActivity.class, opened).setup().get();

        // drag the ruler to 72.5 and let go, then confirm
        RulerView ruler = setting.findViewById(R.id.rulerView);
        ruler.scrollToValue(72.5f);
        long now = SystemClock.uptimeMillis();
        ruler.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 10, 0));
        setting.findViewById(R.id.btn_confirm_target_weight).performClick();

        await(setting::isFinishing);
        assertEquals(72.5, GreenDaoManager.getUser(bench.uid, me.getSuid()).getTarget_weight(), 0.01);
        JsonElement users = bench.call("syncData", "{\"start_time\":0,\"end_time\":0}").getAsJsonObject("data").get("users");
        assertEquals(72.5, users.getAsJsonArray().get(0).getAsJsonObject().get("target_weight").getAsDouble(), 0.01);
        assertTrue(bench.call("getSettings", "{}").toString().contains("SETTING_USER_TARGET_WEIGHT_INFO"));

        home.restart().start().resume();
        await(() -> targetLabel(main).getText().toString().contains("72.5"));
    }
}
