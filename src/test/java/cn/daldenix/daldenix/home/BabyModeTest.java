package cn.daldenix.daldenix.home;

import static cn.daldenix.daldenix.home.HomeBench.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import bledevice.SimScale;
import cn.daldenix.daldenix.R;
import cn.daldenix.daldenix.dao.GreenDaoManager;
import cn.daldenix.daldenix.mvp.model.entity.User;
import cn.daldenix.daldenix.mvp.model.entity.WeightInfo;
import cn.daldenix.daldenix.mvp.ui.activity.KeepBabyMeasureModeActivity;
import cn.daldenix.daldenix.mvp.ui.activity.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Job 6: for a user in baby mode the home screen hands the weighing to the baby-mode screen; there
 * the adult weighs alone, then with the baby, and the difference is saved as the baby's weight and
 * uploaded.
 */
@RunWith(RobolectricTestRunner.class)
public class BabyModeTest {

    private static final String MAC = "C8:47:8C:00:08:06";

    private HomeBench bench;
    private User baby;

    @Before
    public void setUp() {
        bench = new HomeBench("baby@example.com");
        baby = bench.user("Baby", 1, 70, "2025-08-01", 0f);
        baby.setPeople_type(2);
        GreenDaoManager.saveOrUpdateUser(baby);
        bench.call("modifySubUser", "{\"suid\":" + baby.getSuid() + ",\"people_type\":2}");
        bench.bindScale(MAC);
    }

    @After
    public void tearDown() {
        bench.close();
    }

    @Test
    public void theBabysWeightIsTheDifferenceOfTheTwoWeighings() throws InterruptedException {
        SimScale scale = SimScale.scale(MAC).advertise();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        await(scale::isReady);

        scale.live(64.0);
        Intent[] opened = new Intent[1];
        await(() -> {
            opened[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            return opened[0] != null && KeepBabyMeasureModeActivity.class.getName().equals(opened[0].getComponent().getClassName());
        });
        main.pause().stop();
        KeepBabyMeasureModeActivity babyMode = Robolectric.buildActivity(KeepBabyMeasureModeActivity.class, opened[0]).setup().get();
        TextView tips = babyMode.findViewById(R.id.tv_weight_tips);

        scale.weigh(64.0, 0);
        // the adult's weight is taken; now the adult with the baby
        await(() -> tips.getText().toString().equals(babyMode.getString(R.string.adult_baby_weight)));
        Thread.sleep(3200); // the screen takes one stable weight each 3 s
        scale.weigh(71.6, 0);
        await(() -> GreenDaoManager.getFirstWeightByWeightKg(bench.uid, baby.getSuid()).getWeight_kg() > 0);
        WeightInfo saved = GreenDaoManager.getFirstWeightByWeightKg(bench.uid, baby.getSuid());
        assertEquals(7.6, saved.getWeight_kg(), 0.05);
        await(() -> bench.backendWeights().size() == 1);
        assertEquals(7.6, bench.backendWeights().get(0).getAsJsonObject().get("weight_kg").getAsDouble(), 0.05);
    }
}
