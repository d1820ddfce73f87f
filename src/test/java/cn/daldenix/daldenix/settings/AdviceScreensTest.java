/*
 * Tests the food and exercise advice screens as the home card's health tools open them. The user
 * is signed in during @Before, after an earlier 70 kg weighing saved with 1500 as its bmr. Each
 * test opens a screen, counts the guide pages it dismisses and checks the SpHelper flag that marks
 * that guide as seen, then reads the shown values or taps through to the next screen. The session,
 * suid and helpers such as earlierWeight and tapHealthTool come from SignedInBase.
 */
package cn.daldenix.daldenix.settings;

import static cn.daldenix.daldenix.AppScreens.dismissGuides;
import static cn.daldenix.daldenix.AppSession.await;
import static cn.daldenix.daldenix.AppSession.next;
import static cn.daldenix.daldenix.AppSession.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;

import cn.daldenix.daldenix.AppScreens;
import cn.daldenix.daldenix.AppSession;
import cn.daldenix.daldenix.R;
import cn.daldenix.daldenix.app.utils.SpHelper;
import cn.daldenix.daldenix.mvp.ui.activity.MainActivity;
import cn.daldenix.daldenix.mvp.ui.activity.advice.AdviceEatActivity;
import cn.daldenix.daldenix.mvp.ui.activity.advice.AdviceExerciseActivity;
import cn.daldenix.daldenix.mvp.ui.activity.advice.AdviceExerciseRecommendSkipjoyActivity;
import cn.daldenix.daldenix.mvp.ui.activity.advice.AdviceExerciseSettingActivity;
import food.EatFoodRepository;

/**
 * Jobs 2, 3 and 4 as the home card's health tools open them for a signed-in user (170 cm) with a
 * 70 kg weighing: on first use each screen shows its guide over sample values, and tapping through it
 * brings the user's own values and is not shown again; the food advice (target, extra meal) and the
 * exercise plan (saved on its setting screen, shown on the exercise screen).
 */
public class AdviceScreensTest extends SignedInBase {
    private MainActivity main;

    @Before
    public void signInWithAWeighing() {
        // The weighing is saved before signing in, so the home screen starts with it.
        earlierWeight(70.0, 1500f);
        main = app.signIn();
    }

    @Test
    public void foodAdviceShowsItsGuideThenTheTargetAndTheExtraMealToggles() {
        await(EatFoodRepository.getInstance(main)::isReady);
        tapHealthTool(main, R.id.ll_advice_eat);
        AdviceEatActivity eat = next(AdviceEatActivity.class);
        TextView heat = eat.findViewById(R.id.tv_eat_recommend_heat_value);
        // While the guide is up the screen shows sample values, so this first target does not come
        // from this user's weighing.
        assertEquals("2038.8", heat.getText().toString());
        assertTrue(dismissGuides(eat) >= 2);
        assertTrue(SpHelper.getBooleanSetting("GUIDE_ADVICE_EAT"));
        // 1500 kcal bmr x 1.2, no plan, plus the 50 kcal extra meal
        assertEquals("1850.0", heat.getText().toString());
        assertEquals("540", ((TextView) eat.findViewById(R.id.tv_eat_breakfast_value)).getText().toString());

        tap(eat.findViewById(R.id.ll_eat_add_extra_meal));
        // Tapping the extra-meal row takes its 50 kcal off the target: 1850.0 - 50 = 1800.0. The
        // removal is stored per user under EAT_EXTRA_MEAL.
        assertEquals("1800.0", heat.getText().toString());
        assertTrue(SpHelper.getEatRemoveRecommendDiet(String.valueOf(suid)).containsKey("EAT_EXTRA_MEAL"));

        tapHealthTool(main, R.id.ll_advice_eat);
        // On the second opening the guide flag is already set, so no guide pages are dismissed.
        assertEquals(0, dismissGuides(next(AdviceEatActivity.class)));
    }

    @Test
    public void exercisePlanSavedOnTheSettingScreenShowsOnTheExerciseScreen() {
        tapHealthTool(main, R.id.ll_advice_exercise);
        AdviceExerciseActivity exercise = next(AdviceExerciseActivity.class);
        assertTrue(dismissGuides(exercise) >= 2);
        assertTrue(SpHelper.getBooleanSetting("GUIDE_ADVICE_EXERCISE"));
        tap(exercise.findViewById(R.id.iv_exercise_setting));
        AdviceExerciseSettingActivity setting = next(AdviceExerciseSettingActivity.class);
        assertTrue(dismissGuides(setting) >= 1);
        assertTrue(SpHelper.getBooleanSetting("GUIDE_ADVICE_EXERCISE_SETTING"));

        tap(setting.findViewById(R.id.tv_exercise_confirm));
        // Confirming without edits saves 68.0 kg as the weight target, 2 kg under the 70 kg
        // weighing. The exercise screen, still open beneath, then shows 1/5 in its content.
        assertEquals(68.0, SpHelper.getExerciseTarget(String.valueOf(suid)).getWeight_target(), 1e-9);
        String content = ((TextView) exercise.findViewById(R.id.tv_exercise_content)).getText().toString();
        // The content text is passed as the assert message, so a failure shows what the screen
        // said.
        assertTrue(content, content.contains("1/5"));

        // the first common exercise opens the rope-skipping page
        AppScreens.tapRow(exercise.findViewById(R.id.rcy_exercise_common), 0);
        AppSession.started(AdviceExerciseRecommendSkipjoyActivity.class);
    }

    @Test
    public void reachTimeRowOnTheSettingScreenOpensTheDatePicker() {
        tapHealthTool(main, R.id.ll_advice_exercise);
        AdviceExerciseActivity exercise = next(AdviceExerciseActivity.class);
        dismissGuides(exercise);
        tap(exercise.findViewById(R.id.iv_exercise_setting));
        AdviceExerciseSettingActivity setting = next(AdviceExerciseSettingActivity.class);
        dismissGuides(setting);

        tap(setting.findViewById(R.id.rl_exercise_setting_reach_time));
        // The reach-time row opens a dialog. dialogWith finds the dialog holding the timepicker,
        // and its decor view is searched for the year and day wheels and the submit button.
        View picker = AppSession.dialogWith(R.id.timepicker).getWindow().getDecorView();
        assertNotNull(AppScreens.shown(picker, R.id.year));
        assertNotNull(AppScreens.shown(picker, R.id.day));
        assertNotNull(AppScreens.shown(picker, R.id.btnSubmit));
    }
}
