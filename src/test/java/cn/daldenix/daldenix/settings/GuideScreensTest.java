package cn.daldenix.daldenix.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.hubert.guide.core.GuideLayout;
import com.blankj.utilcode.util.SPUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.daldenix.daldenix.R;
import cn.daldenix.daldenix.app.utils.SpHelper;
import cn.daldenix.daldenix.mvp.ui.activity.advice.AdviceDrinkActivity;
import cn.daldenix.daldenix.mvp.ui.activity.advice.AdviceDrinkSettingActivity;
import cn.daldenix.daldenix.mvp.ui.activity.advice.AdviceEatActivity;
import cn.daldenix.daldenix.mvp.ui.activity.advice.AdviceExerciseActivity;
import cn.daldenix.daldenix.mvp.ui.activity.advice.AdviceExerciseSettingActivity;
import food.EatFoodRepository;
import server.BackendServer;

/**
 * Job 4: on first use each advice screen shows its guide over sample values; tapping through its
 * pages removes it, stores that it was seen and brings back the user's own values; the next visit
 * shows no guide.
 */
@RunWith(RobolectricTestRunner.class)
public class GuideScreensTest {
    private static final long UID = 7L;
    private static final long SUID = 70L;
    private BackendServer server;

    @Before
    public void signIn() {
        server = BackendServer.start();
        SPUtils.getInstance().put("BaseUrl", server.baseUrl());
        SPUtils.getInstance().put("uid", UID);
        AdviceScreensTest.saveSignedInUser(UID, SUID);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Taps through every guide page on the screen; returns how many pages were shown. */
    private static int tapThroughGuides(Activity activity) {
        int pages = 0;
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            GuideLayout guide = findGuide(activity.findViewById(android.R.id.content));
            if (guide == null) return pages;
            pages++;
            guide.performClick();
        }
        throw new AssertionError("the guide never goes away");
    }

    private static GuideLayout findGuide(ViewGroup content) {
        for (int i = 0; i < content.getChildCount(); i++) {
            if (content.getChildAt(i) instanceof GuideLayout) return (GuideLayout) content.getChildAt(i);
        }
        return null;
    }

    @Test
    public void foodAndExerciseGuidesShowOverSamplesAndDismiss() {
        EatFoodRepository.getInstance(RuntimeEnvironment.getApplication()).sync();
        AdviceEatActivity eat = Robolectric.buildActivity(AdviceEatActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("2038.8", ((TextView) eat.findViewById(R.id.tv_eat_recommend_heat_value)).getText().toString());
        assertTrue(tapThroughGuides(eat) >= 2);
        assertTrue(SpHelper.getBooleanSetting("GUIDE_ADVICE_EAT"));
        assertEquals("1850.0", ((TextView) eat.findViewById(R.id.tv_eat_recommend_heat_value)).getText().toString());

        AdviceExerciseActivity exercise = Robolectric.buildActivity(AdviceExerciseActivity.class).setup().get();
        assertTrue(tapThroughGuides(exercise) >= 2);
        assertTrue(SpHelper.getBooleanSetting("GUIDE_ADVICE_EXERCISE"));
        AdviceExerciseSettingActivity setting = Robolectric.buildActivity(AdviceExerciseSettingActivity.class).setup().get();
        assertTrue(tapThroughGuides(setting) >= 1);
        assertTrue(SpHelper.getBooleanSetting("GUIDE_ADVICE_EXERCISE_SETTING"));

        AdviceEatActivity again = Robolectric.buildActivity(AdviceEatActivity.class).setup().get();
        assertEquals(0, tapThroughGuides(again));
    }

    @Test
    public void drinkGuidesShowAndDismiss() {
        AdviceDrinkActivity drink = Robolectric.buildActivity(AdviceDrinkActivity.class).setup().get();
        assertTrue(tapThroughGuides(drink) >= 2);
        assertTrue(SpHelper.getBooleanSetting("GUIDE_ADVICE_DRINK"));
        assertEquals("1800", drink.tvDrinkTarget.getText().toString());
        assertFalse("801".equals(drink.tvDrinkTodayNeedToDrink.getText().toString()));

        AdviceDrinkSettingActivity setting = Robolectric.buildActivity(AdviceDrinkSettingActivity.class).setup().get();
        assertTrue(tapThroughGuides(setting) >= 3);
        assertTrue(SpHelper.getBooleanSetting("GUIDE_ADVICE_DRINK_SETTING"));
        // the last step leaves the page, dropping the sample reminder rows staged for the guide
        assertTrue(setting.isFinishing());
    }
}
