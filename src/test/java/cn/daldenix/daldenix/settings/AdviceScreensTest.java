package cn.daldenix.daldenix.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.Looper;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.daldenix.daldenix.R;
import cn.daldenix.daldenix.app.utils.SpHelper;
import cn.daldenix.daldenix.dao.GreenDaoManager;
import cn.daldenix.daldenix.mvp.model.advice.ExerciseInfo;
import cn.daldenix.daldenix.mvp.model.entity.AccountInfo;
import cn.daldenix.daldenix.mvp.model.entity.User;
import cn.daldenix.daldenix.mvp.model.entity.WeightInfo;
import cn.daldenix.daldenix.mvp.ui.activity.advice.AdviceEatActivity;
import cn.daldenix.daldenix.mvp.ui.activity.advice.AdviceExerciseActivity;
import cn.daldenix.daldenix.mvp.ui.activity.advice.AdviceExerciseSettingActivity;
import food.EatFoodRepository;
import server.BackendServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs 2 and 3 on their screens, as the home card opens them for a signed-in user with a weight:
 * the food advice (target, extra meal) and the exercise plan (saved on the setting screen, shown on
 * the exercise screen).
 */
@RunWith(RobolectricTestRunner.class)
public class AdviceScreensTest {
    private static final long UID = 7L;
    private static final long SUID = 70L;
    private BackendServer server;

    @Before
    public void signIn() {
        server = BackendServer.start();
        SPUtils.getInstance().put("BaseUrl", server.baseUrl());
        SPUtils.getInstance().put("uid", UID);
        // the first-use guides were seen already
        SPUtils.getInstance().put("GUIDE_ADVICE_EAT", true);
        SPUtils.getInstance().put("GUIDE_ADVICE_EXERCISE", true);
        SPUtils.getInstance().put("GUIDE_ADVICE_EXERCISE_SETTING", true);
        saveSignedInUser(UID, SUID);
    }

    /** The signed-in account, its user (170 cm) and a 70 kg weight with its bmr. */
    static void saveSignedInUser(long uid, long suid) {
        AccountInfo account = new AccountInfo();
        account.setUid(uid);
        account.setMsuid(suid);
        account.setActive_suid(suid);
        account.setWeight_unit(0);
        GreenDaoManager.saveAccount(account);
        User user = new User();
        user.setUid(uid);
        user.setSuid(suid);
        user.setNickname("Ann");
        user.setBirthday("1990-01-01");
        user.setHeight(170);
        user.setSex(1);
        GreenDaoManager.saveOrUpdateUser(user);
        WeightInfo weight = new WeightInfo();
        weight.setUid(uid);
        weight.setSuid(suid);
        weight.setWeight_kg(70.0);
        weight.setBmr(1500f);
        weight.setMeasured_time(System.currentTimeMillis() / 1000);
        GreenDaoManager.saveWeight(weight);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void foodAdviceShowsTheTargetAndTheExtraMealToggles() {
        EatFoodRepository.getInstance(org.robolectric.RuntimeEnvironment.getApplication()).sync();
        AdviceEatActivity eat = Robolectric.buildActivity(AdviceEatActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        TextView heat = (TextView) eat.findViewById(R.id.tv_eat_recommend_heat_value);
        // 1500 kcal bmr x 1.2, no plan, plus the 50 kcal extra meal
        assertEquals("1850.0", heat.getText().toString());
        assertEquals("540", ((TextView) eat.findViewById(R.id.tv_eat_breakfast_value)).getText().toString());

        eat.findViewById(R.id.ll_eat_add_extra_meal).performClick();
        // ButterKnife's debouncing click listener takes taps again once the main looper runs
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1800.0", heat.getText().toString());
        assertTrue(SpHelper.getEatRemoveRecommendDiet(String.valueOf(SUID)).containsKey("EAT_EXTRA_MEAL"));
    }

    @Test
    public void exercisePlanSavedOnTheSettingScreenShowsOnTheExerciseScreen() {
        AdviceExerciseSettingActivity setting = Robolectric.buildActivity(AdviceExerciseSettingActivity.class).setup().get();
        setting.findViewById(R.id.tv_exercise_confirm).performClick();
        ExerciseInfo saved = SpHelper.getExerciseTarget(String.valueOf(SUID));
        assertNotNull(saved);
        assertEquals(68.0, saved.getWeight_target(), 1e-9);

        AdviceExerciseActivity exercise = Robolectric.buildActivity(AdviceExerciseActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        String content = ((TextView) exercise.findViewById(R.id.tv_exercise_content)).getText().toString();
        assertTrue(content, content.contains("1/5"));
    }
}
