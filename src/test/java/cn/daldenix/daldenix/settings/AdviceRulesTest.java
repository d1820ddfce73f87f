/*
 * Checks the advice rules below the screens, calling the helpers directly instead of going through
 * an activity. Each test starts from empty shared preferences and a freshly initialised GreenDao
 * database, and tearDown resets the two singletons so the next test builds them again. The first
 * test creates an exercise plan from a weighing, saves it under the user's suid, and shows that a
 * later plan for that suid is the saved one. The second test computes the day's energy target and
 * its meal split, then shows that the food repository hands out its breakfast groups in rotation
 * after a sync.
 */
package cn.daldenix.daldenix.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.Utils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import advice.EatManager;
import advice.ExerciseAdvice;
import cn.daldenix.daldenix.app.utils.SpHelper;
import cn.daldenix.daldenix.dao.GreenDaoManager;
import cn.daldenix.daldenix.mvp.model.advice.ExerciseInfo;
import cn.daldenix.daldenix.mvp.model.entity.WeightInfo;
import food.EatFoodRepository;
import water.model.FoodItem;

/**
 * Jobs 2 and 3 through the classes the advice screens call: the exercise plan a user saves and its
 * progress (AdviceExerciseSettingActivity / AdviceExerciseActivity), and the food advice's energy
 * target, meal split and food groups (AdviceEatActivity).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AdviceRulesTest {

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        // Utils.init must come before SPUtils.getInstance() so the preferences belong to this
        // test's application; clearing them removes any plan saved by a test that ran earlier.
        Utils.init(app);
        SPUtils.getInstance().clear();
        GreenDaoManager.getInstance().init(app);
    }

    @After
    public void tearDown() {
        // Clearing the manager's initialized flag and the repository's static instance lets the
        // next test's setUp and getInstance build them again against its own application, rather
        // than reusing objects tied to the previous one.
        ReflectionHelpers.setField(GreenDaoManager.getInstance(), "initialized", false);
        ReflectionHelpers.setStaticField(EatFoodRepository.class, "instance", null);
    }

    /**
     * Only suid varies between users here; uid is always 7. The measured time is in epoch seconds,
     * not milliseconds.
     */
    private static WeightInfo weight(long suid, double kg) {
        WeightInfo w = new WeightInfo();
        w.setUid(7L);
        w.setSuid(suid);
        w.setWeight_kg(kg);
        w.setMeasured_time(System.currentTimeMillis() / 1000);
        return w;
    }

    /** Job 3: a new plan, saved for its user, comes back as saved; progress follows the weight. */
    @Test
    public void exercisePlanIsKeptPerUserAndProgressFollowsTheWeight() {
        ExerciseInfo plan = ExerciseAdvice.createExercisePlan(weight(70L, 70.0));
        // For a 70 kg weighing the new plan aims two kilograms lower, at three sessions a week
        // over five weeks, so it counts as a loss.
        assertEquals(68.0, plan.getWeight_target(), 1e-9);
        assertEquals(3, plan.getWeek_exercise_times());
        assertEquals(5, ExerciseAdvice.getExerciseWeeks(plan));
        assertTrue(ExerciseAdvice.isLosingWeight(plan));

        plan.setWeek_exercise_times(4);
        // The key is the suid as a string. Once a plan is saved, asking for suid 70's plan again
        // returns that saved plan: four sessions, still starting from 70 kg, even though the new
        // weighing is 69 kg.
        SpHelper.saveExerciseTarget("70", plan);
        ExerciseInfo again = ExerciseAdvice.createExercisePlan(weight(70L, 69.0));
        assertEquals(4, again.getWeek_exercise_times());
        assertEquals(70.0, again.getWeight_Initial(), 1e-9);
        // another user still gets a fresh plan
        assertEquals(3, ExerciseAdvice.createExercisePlan(weight(71L, 80.0)).getWeek_exercise_times());

        // half of the 2 kg lost: half the bar; gaining instead counts nothing
        double done = ExerciseAdvice.weightDiffFromInfo(again, weight(70L, 69.0), 0);
        // The new weighing of 69 minus the plan's initial 70 gives -1.0 kg done.
        assertEquals(-1.0, done, 1e-9);
        // One kilogram of the 2 kg planned loss gives a ratio of 0.5. A gain of +1.0 counts as no
        // progress, so the ratio is 0.
        assertEquals(0.5f, ExerciseAdvice.getProgressRatio(again, done, 0), 1e-6);
        assertEquals(0f, ExerciseAdvice.getProgressRatio(again, 1.0, 0), 1e-6);
        assertTrue(ExerciseAdvice.getExerciseProgressText(RuntimeEnvironment.getApplication(), again).contains("1/5"));
    }

    /** Job 2: the day's target from the bmr and the plan, its split over the meals, the food groups. */
    @Test
    public void foodAdviceTargetMealsAndGroups() {
        WeightInfo withBmr = weight(70L, 70.0);
        // Worked trace for the loss case: 1500 × 1.2 = 1800, plus 3 × 300 / 7 ≈ 128.6, minus 500
        // gives ≈ 1428.6. The exact 1429.0 expected shows the result is rounded to a whole kcal.
        withBmr.setBmr(1500f);
        // 1500 x 1.2 + 3 sessions x 300 / 7 - 500 for a loss
        assertEquals(1429.0, EatManager.calculateHeat(null, withBmr, withBmr, -2.0, 3), 1e-9);
        // no plan: no deficit, no sessions
        assertEquals(1800.0, EatManager.calculateHeat(null, withBmr, withBmr, 0, 0), 1e-9);
        // With an 1800 kcal day, breakfast and dinner each get 30% (540) and lunch gets 40% (720).
        assertEquals(540, EatManager.mealCalories("EAT_BREAKFAST", 1800));
        assertEquals(720, EatManager.mealCalories("EAT_LUNCH", 1800));
        assertEquals(540, EatManager.mealCalories("EAT_DINNER", 1800));

        EatFoodRepository foods = EatFoodRepository.getInstance(RuntimeEnvironment.getApplication());
        // A new repository has no food groups until sync() has run.
        assertFalse(foods.isReady());
        foods.sync();
        assertTrue(foods.isReady());
        List<FoodItem> first = foods.getFoods("BREAKFAST");
        List<FoodItem> second = foods.getFoods("BREAKFAST");
        assertFalse(first.isEmpty());
        // Each call for the same meal moves on to the next group, so two calls in a row start with
        // different foods.
        assertNotEquals(first.get(0).getStrFoodName(), second.get(0).getStrFoodName());
        // A third call is made here and thrown away. The fourth call then matches the first, which
        // shows the breakfast groups cycle with a length of three.
        foods.getFoods("BREAKFAST");
        // after the last group the first comes back
        assertEquals(first.get(0).getStrFoodName(), foods.getFoods("BREAKFAST").get(0).getStrFoodName());
    }
}
