package cn.daldenix.daldenix.home;

import static cn.daldenix.daldenix.AppSession.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import bledevice.SimScale;
import cn.daldenix.daldenix.AppSession;
import cn.daldenix.daldenix.dao.GreenDaoManager;
import cn.daldenix.daldenix.mvp.model.entity.WeightInfo;
import cn.daldenix.daldenix.mvp.ui.fragment.MeasureFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Job 1: the home screen (MainActivity with MeasureFragment) connects the bound stand-in scale;
 * on connect it shows the scale connected; a stable weighing on it becomes a record of the current
 * user, saved and uploaded to the backend.
 */
@RunWith(RobolectricTestRunner.class)
public class MeasureWeighingTest {

    private static final String MAC = "C8:47:8C:00:08:01";

    private final AppSession app = AppSession.account("me@example.com");

    @After
    public void tearDown() {
        app.close();
    }

    @Test
    public void aStableWeighingIsSavedAndUploadedForTheCurrentUser() {
        long me = app.user("Me", 0, 178, "1988-02-03", 68f);
        app.bindScale(MAC);
        SimScale scale = SimScale.scale(MAC).advertise();
        MeasureFragment home = app.signIn().findFragment(MeasureFragment.class);
        await(scale::isReady);
        // on connect the home screen finds the scale's bind and shows it connected on its measure card
        await(() -> home.measureAdapter.getData().stream().anyMatch(c -> c.getViewType() == 3 && c.isConnected()));

        scale.weigh(76.3, 520);
        // saved, then marked synchronised once the backend took it
        await(() -> {
            WeightInfo latest = GreenDaoManager.getFirstWeightByWeightKg(app.uid, me);
            return latest != null && latest.getWeight_kg() > 0 && latest.getSynchronize() == 0;
        });

        WeightInfo saved = GreenDaoManager.getFirstWeightByWeightKg(app.uid, me);
        assertNotNull(saved);
        assertEquals(76.3, saved.getWeight_kg(), 0.05);
        assertEquals(me, (long) saved.getSuid());

        JsonArray uploaded = HomeBench.backendWeights(app);
        assertEquals(1, uploaded.size());
        JsonObject record = uploaded.get(0).getAsJsonObject();
        assertEquals(saved.getData_id(), record.get("data_id").getAsString());
        assertEquals(76.3, record.get("weight_kg").getAsDouble(), 0.05);
        assertEquals(me, record.get("suid").getAsLong());
    }
}
