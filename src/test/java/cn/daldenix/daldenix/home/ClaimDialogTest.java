/*
 * Checks that a new weighing far from the active user's last one is not saved straight away when
 * the account has more than one user. The test seeds an 80 kg weighing for the active user a day
 * ago, adds a second user and binds a simulated scale. It then weighs 61.2 kg. A claim dialog
 * appears while the old record is still the latest; tapping its "mine" button saves the new weight
 * for the active user and uploads it under that user's suid.
 */
package cn.daldenix.daldenix.home;

import static cn.daldenix.daldenix.AppSession.await;
import static org.junit.Assert.assertEquals;

import android.app.Dialog;

import bledevice.SimScale;
import cn.daldenix.daldenix.AppSession;
import cn.daldenix.daldenix.R;
import cn.daldenix.daldenix.dao.GreenDaoManager;
import cn.daldenix.daldenix.mvp.model.entity.WeightInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Job 2: with several users, a weighing far from the active user's last one is not taken for
 * theirs: the home screen asks whose it is, and "mine" saves it for the active user.
 */
@RunWith(RobolectricTestRunner.class)
public class ClaimDialogTest {

    private static final String MAC = "C8:47:8C:00:08:02";

    private final AppSession app = AppSession.account("me@example.com");

    @After
    public void tearDown() {
        app.close();
    }

    @Test
    public void aWeighingUnlikeTheUsersAsksWhoseItIs() {
        long me = app.user("Me", 0, 178, "1988-02-03", 68f);
        // An 80.0 kg weighing from 86400 seconds (one day) ago becomes this user's last weight to
        // compare against.
        HomeBench.weighed(app, me, 80.0, 86400);
        // A second user on the account; with only one user, the home screen would have no one else
        // to ask about.
        app.user("Sis", 1, 160, "1996-05-05", 50f);
        app.bindScale(MAC);
        SimScale scale = SimScale.scale(MAC).advertise();
        app.signIn();
        await(scale::isReady);

        // 61.2 kg is 18.8 kg below the user's last 80.0 kg, far enough that the home screen asks
        // whose weighing it is.
        scale.weigh(61.2, 500);
        Dialog claim = AppSession.dialogWith(R.id.is_mine);
        // While the dialog is open, nothing new is saved; the latest record is still the 80.0 kg
        // one.
        assertEquals(80.0, GreenDaoManager.getFirstWeightByWeightKg(app.uid, me).getWeight_kg(), 0.01);

        AppSession.tap(claim.findViewById(R.id.is_mine));
        // Any value below 70 can only be the new 61.2 kg record, so the wait ends once the claim
        // is saved.
        await(() -> GreenDaoManager.getFirstWeightByWeightKg(app.uid, me).getWeight_kg() < 70);
        WeightInfo saved = GreenDaoManager.getFirstWeightByWeightKg(app.uid, me);
        assertEquals(61.2, saved.getWeight_kg(), 0.05);
        await(() -> HomeBench.backendWeight(app, saved.getData_id()) != null);
        // The uploaded record carries the active user's suid.
        assertEquals(me, HomeBench.backendWeight(app, saved.getData_id()).get("suid").getAsLong());
    }
}
