/*
 * Tests TargetWeightManager's rule directly against the real GreenDao database, with no screens.
 * setUp starts the utility library and the DAO manager on a plain Application; user builds an
 * unsaved User with a target, and weigh saves a WeightInfo. Each test first calls saveTargetWeight
 * with the starting weighing, then adds later weighings and asks shouldShowTargetDialog. Every
 * test uses its own suid, so one test's records never affect another's.
 */
package cn.daldenix.daldenix.home;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.robolectric.RuntimeEnvironment;

import cn.daldenix.daldenix.dao.GreenDaoManager;
import cn.daldenix.daldenix.mvp.model.entity.User;
import cn.daldenix.daldenix.mvp.model.entity.WeightInfo;

import com.blankj.utilcode.util.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import advice.TargetWeightManager;

/**
 * Job 8 rests on this rule: the "target reached" dialog shows only once a weighing after the target
 * was set has covered the whole way from the starting weight to the target, in the goal's direction.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TargetReachedRuleTest {

    /**
     * All records share this uid; only the suid differs between tests.
     */
    private static final long UID = 7L;

    @Before
    public void setUp() {
        // Both are set up before every test, before any DAO or preferences call runs.
        Application app = RuntimeEnvironment.getApplication();
        Utils.init(app);
        GreenDaoManager.getInstance().init(app);
    }

    /**
     * Sets only uid, suid and target; the user is never saved and is only passed to the manager.
     */
    private static User user(long suid, float target) {
        User user = new User();
        user.setUid(UID);
        user.setSuid(suid);
        user.setTarget_weight(target);
        return user;
    }

    /**
     * Saves the weighing at once, so the manager finds it in the database. Measured times rise
     * within each test, which makes every new weighing the latest.
     */
    private static WeightInfo weigh(long suid, String dataId, double kg, long time) {
        WeightInfo weight = new WeightInfo();
        weight.setUid(UID);
        weight.setSuid(suid);
        weight.setData_id(dataId);
        weight.setWeight_kg(kg);
        weight.setMeasured_time(time);
        GreenDaoManager.saveWeight(weight);
        return weight;
    }

    @Test
    public void lossGoalReachedOnlyWhenTheWholeWayIsCovered() {
        // Start 70.0 with target 65: 67.0 covers only 3 of the 5 kg, so no dialog; 64.8 goes past
        // the target in the losing direction, so the dialog shows.
        User user = user(101L, 65f);
        WeightInfo start = weigh(101L, "start-101", 70.0, 1000L);
        assertTrue(TargetWeightManager.getInstance().saveTargetWeight(user, start));
        // no weighing since the target was set
        assertFalse(TargetWeightManager.getInstance().shouldShowTargetDialog(user));

        weigh(101L, "mid-101", 67.0, 2000L);
        assertFalse(TargetWeightManager.getInstance().shouldShowTargetDialog(user));

        weigh(101L, "done-101", 64.8, 3000L);
        assertTrue(TargetWeightManager.getInstance().shouldShowTargetDialog(user));
    }

    @Test
    public void movingAwayFromAGainGoalNeverShowsTheDialog() {
        // A target of 60 above a start of 55 is a gain goal; 49.0 moves 6 kg the wrong way, so the
        // dialog stays hidden even though the distance exceeds the 5 kg gap.
        User user = user(102L, 60f);
        WeightInfo start = weigh(102L, "start-102", 55.0, 1000L);
        assertTrue(TargetWeightManager.getInstance().saveTargetWeight(user, start));
        weigh(102L, "down-102", 49.0, 2000L);
        assertFalse(TargetWeightManager.getInstance().shouldShowTargetDialog(user));
    }

    @Test
    public void theDialogShowsOncePerTarget() {
        User user = user(103L, 65f);
        WeightInfo start = weigh(103L, "start-103", 70.0, 1000L);
        TargetWeightManager.getInstance().saveTargetWeight(user, start);
        weigh(103L, "done-103", 64.0, 2000L);
        assertTrue(TargetWeightManager.getInstance().shouldShowTargetDialog(user));
        // a start record already stored is kept when another weighing comes in
        assertFalse(TargetWeightManager.getInstance().saveTargetWeight(user, null));
        // Setting the per-suid flag, here "SP_TARGET_DIALOG_FLAG103", marks the dialog as shown
        // for this target, and after that it must not show again.
        cn.daldenix.daldenix.app.utils.SpHelper.putBoolean("SP_TARGET_DIALOG_FLAG" + user.getSuid(), true);
        assertFalse(TargetWeightManager.getInstance().shouldShowTargetDialog(user));
    }
}
