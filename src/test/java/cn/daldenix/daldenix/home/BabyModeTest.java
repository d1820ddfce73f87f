package cn.daldenix.daldenix.home;

import static cn.daldenix.daldenix.AppSession.await;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import bledevice.SimScale;
import cn.daldenix.daldenix.AppScreens;
import cn.daldenix.daldenix.AppSession;
import cn.daldenix.daldenix.R;
import cn.daldenix.daldenix.dao.GreenDaoManager;
import cn.daldenix.daldenix.mvp.model.entity.WeightInfo;
import cn.daldenix.daldenix.mvp.ui.activity.KeepBabyMeasureModeActivity;
import cn.daldenix.daldenix.mvp.ui.activity.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

/**
 * Job 6: for a user in baby mode the home screen hands the weighing to the baby-mode screen; there
 * the adult weighs alone, then with the baby, and the difference is saved as the baby's weight and
 * uploaded.
 */
@RunWith(RobolectricTestRunner.class)
public class BabyModeTest {

    private static final String MAC = "C8:47:8C:00:08:06";

    private final AppSession app = AppSession.account("baby@example.com");

    @After
    public void tearDown() {
        app.close();
    }

    private long baby;
    private SimScale scale;
    private MainActivity main;

    /** A baby user in baby mode, the scale bound and connected; a weight on it opens the baby-mode screen: its intent. */
    private Intent babyModeOpened() {
        baby = app.user("Baby", 1, 70, "2025-08-01", 0f);
        app.api("modifySubUser", "{\"suid\":" + baby + ",\"people_type\":2}");
        app.bindScale(MAC);
        scale = SimScale.scale(MAC).advertise();
        main = app.signIn();
        await(scale::isReady);

        scale.live(64.0);
        return AppSession.started(KeepBabyMeasureModeActivity.class);
    }

    @Test
    public void theBabysWeightIsTheDifferenceOfTheTwoWeighings() throws InterruptedException {
        Intent opened = babyModeOpened();
        // the baby-mode screen covers the home screen
        app.covered(true);
        KeepBabyMeasureModeActivity babyMode = Robolectric.buildActivity(KeepBabyMeasureModeActivity.class, opened).setup().get();
        TextView tips = babyMode.findViewById(R.id.tv_weight_tips);

        scale.weigh(64.0, 0);
        // the adult's weight is taken; now the adult with the baby
        await(() -> tips.getText().toString().equals(babyMode.getString(R.string.adult_baby_weight)));
        Thread.sleep(3200); // the screen takes one stable weight each 3 s
        scale.weigh(71.6, 0);
        await(() -> GreenDaoManager.getFirstWeightByWeightKg(app.uid, baby).getWeight_kg() > 0);
        WeightInfo saved = GreenDaoManager.getFirstWeightByWeightKg(app.uid, baby);
        assertEquals(7.6, saved.getWeight_kg(), 0.05);
        await(() -> HomeBench.backendWeights(app).size() == 1);
        assertEquals(7.6, HomeBench.backendWeights(app).get(0).getAsJsonObject().get("weight_kg").getAsDouble(), 0.05);
    }

    /** The baby-mode screen closed: the scale connecting again is no longer told to skip the impedance, as that screen told it. */
    @Test
    public void theClosedBabyModeScreenNoLongerSetsTheScaleWhenItReconnects() throws InterruptedException {
        Intent opened = babyModeOpened();
        app.covered(true);
        AppScreens.leave(Robolectric.buildActivity(KeepBabyMeasureModeActivity.class, opened).setup());
        app.covered(false);

        // the scale sleeps and wakes again: the home screen shows it connected again
        TextView state = main.findViewById(R.id.tv_connect_state);
        int before = scale.commands().size();
        scale.sleep();
        await(() -> state.getText().toString().equals(main.getString(R.string.disconnected)));
        await(() -> state.getText().toString().equals(main.getString(R.string.connected)));
        Thread.sleep(1000);
        AppSession.idle();
        // the user the app sent it last measures the impedance again (the baby-mode screen had it skipped)
        Map userInfo = null;
        for (Map command : scale.commands().subList(before, scale.commands().size())) {
            userInfo = command.containsKey("fun_open_imp") ? command : userInfo;
        }
        assertEquals(1, userInfo.get("fun_open_imp"));
    }
}
