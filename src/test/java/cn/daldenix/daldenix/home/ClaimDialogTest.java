package cn.daldenix.daldenix.home;

import static cn.daldenix.daldenix.home.HomeBench.await;
import static org.junit.Assert.assertEquals;

import bledevice.SimScale;
import cn.daldenix.daldenix.R;
import cn.daldenix.daldenix.dao.GreenDaoManager;
import cn.daldenix.daldenix.mvp.model.entity.User;
import cn.daldenix.daldenix.mvp.ui.activity.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Job 2: with several users, a weighing far from the active user's last one is not taken for
 * theirs: the home screen asks whose it is, and "mine" saves it for the active user.
 */
@RunWith(RobolectricTestRunner.class)
public class ClaimDialogTest {

    private static final String MAC = "C8:47:8C:00:08:02";

    private HomeBench bench;
    private User me;

    @Before
    public void setUp() {
        bench = new HomeBench("me@example.com");
        me = bench.user("Me", 0, 178, "1988-02-03", 68f);
        bench.bindScale(MAC);
    }

    @After
    public void tearDown() {
        bench.close();
    }

    @Test
    public void aWeighingUnlikeTheUsersAsksWhoseItIs() {
        bench.weighed(me, 80.0, 86400);
        bench.user("Sis", 1, 160, "1996-05-05", 50f);
        SimScale scale = SimScale.scale(MAC).advertise();
        Robolectric.buildActivity(MainActivity.class).setup().get();
        await(scale::isReady);

        scale.weigh(61.2, 500);
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertEquals(80.0, GreenDaoManager.getFirstWeightByWeightKg(bench.uid, me.getSuid()).getWeight_kg(), 0.01);

        ShadowDialog.getLatestDialog().findViewById(R.id.is_mine).performClick();
        await(() -> GreenDaoManager.getFirstWeightByWeightKg(bench.uid, me.getSuid()).getWeight_kg() < 70);
        assertEquals(61.2, GreenDaoManager.getFirstWeightByWeightKg(bench.uid, me.getSuid()).getWeight_kg(), 0.05);
        await(() -> bench.backendWeights().size() == 1);
        assertEquals((long) me.getSuid(), bench.backendWeights().get(0).getAsJsonObject().get("suid").getAsLong());
    }
}
