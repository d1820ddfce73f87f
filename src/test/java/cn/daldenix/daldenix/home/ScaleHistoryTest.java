/*
 * Checks that records stored on the bound scale are imported after sign-in and given to the user
 * whose latest weight is close. The test seeds latest weights of 80 kg for Me and 55 kg for Sis,
 * binds the MAC, and scripts a SimScale with two stored records before signing in. It then polls
 * the local store until both users' latest weights change, checks values, timestamps and backend
 * suids, and waits until no weight is left waiting to sync.
 */
package cn.daldenix.daldenix.home;

import static cn.daldenix.daldenix.AppSession.await;
import static org.junit.Assert.assertEquals;

import bledevice.SimScale;
import cn.daldenix.daldenix.AppSession;
import cn.daldenix.daldenix.dao.GreenDaoManager;
import cn.daldenix.daldenix.mvp.model.entity.WeightInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Jobs 2 and 3: the weighings the bound scale stored while the app was away are imported when the
 * home screen connects it. With several users, each record goes to the one user whose latest
 * weight is within 2 kg; the records are saved and uploaded to the backend.
 */
@RunWith(RobolectricTestRunner.class)
public class ScaleHistoryTest {

    /**
     * The same address is bound to the account and used for the simulated scale, so both must
     * match.
     */
    private static final String MAC = "C8:47:8C:00:08:03";

    private final AppSession app = AppSession.account("family@example.com");

    @After
    public void tearDown() {
        app.close();
    }

    @Test
    public void storedWeighingsGoToTheMatchingUsersAndAreUploaded() {
        long me = app.user("Me", 0, 180, "1985-06-01", 75f);
        long sis = app.user("Sis", 1, 162, "1995-03-14", 52f);
        HomeBench.weighed(app, me, 80.0, 86400 * 3);
        HomeBench.weighed(app, sis, 55.0, 86400 * 2);
        app.bindScale(MAC);
        // stored since the scale was bound (the app drops records from over an hour before the bind)
        long now = System.currentTimeMillis() / 1000;
        // 55.6 is 0.6 kg from Sis's 55 and 24.4 kg from Me's 80, while 79.2 is 0.8 kg from Me's
        // 80, so each record is within 2 kg of only one user; they were stored 40 and 20 minutes
        // ago.
        SimScale scale = SimScale.scale(MAC)
                .history(55.6, 500, now - 2400)
                .history(79.2, 480, now - 1200)
                .advertise();
        app.signIn();
        await(scale::isReady);

        // 55.3 lies above Sis's seeded 55 and 79.5 below Me's 80, so the wait ends only once the
        // imported records have become each user's latest.
        await(() -> GreenDaoManager.getFirstWeightByWeightKg(app.uid, sis).getWeight_kg() > 55.3
                && GreenDaoManager.getFirstWeightByWeightKg(app.uid, me).getWeight_kg() < 79.5);
        WeightInfo sisLatest = GreenDaoManager.getFirstWeightByWeightKg(app.uid, sis);
        WeightInfo meLatest = GreenDaoManager.getFirstWeightByWeightKg(app.uid, me);
        assertEquals(55.6, sisLatest.getWeight_kg(), 0.05);
        // The stored time is kept, within 2 seconds.
        assertEquals(now - 2400, (long) sisLatest.getMeasured_time(), 2);
        assertEquals(79.2, meLatest.getWeight_kg(), 0.05);

        // both reach the backend under their users
        await(() -> HomeBench.backendWeight(app, sisLatest.getData_id()) != null
                && HomeBench.backendWeight(app, meLatest.getData_id()) != null);
        assertEquals(sis, HomeBench.backendWeight(app, sisLatest.getData_id()).get("suid").getAsLong());
        assertEquals(me, HomeBench.backendWeight(app, meLatest.getData_id()).get("suid").getAsLong());
        // and are marked synchronised once the backend took them
        await(() -> GreenDaoManager.getSyncedWeights(app.uid) == null || GreenDaoManager.getSyncedWeights(app.uid).isEmpty());
    }
}
