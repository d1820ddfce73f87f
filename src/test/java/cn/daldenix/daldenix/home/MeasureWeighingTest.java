package cn.daldenix.daldenix.home;

import static cn.daldenix.daldenix.home.HomeBench.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import bledevice.SimScale;
import cn.daldenix.daldenix.dao.GreenDaoManager;
import cn.daldenix.daldenix.mvp.model.entity.User;
import cn.daldenix.daldenix.mvp.model.entity.WeightInfo;
import cn.daldenix.daldenix.mvp.ui.activity.MainActivity;
import cn.daldenix.daldenix.mvp.ui.fragment.MeasureFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Job 1: the home screen (MainActivity with MeasureFragment) connects the bound stand-in scale;
 * on connect it shows the scale connected; a stable weighing on it becomes a record of the current
 * user, saved and uploaded to the backend.
 */
@RunWith(RobolectricTestRunner.class)
public class MeasureWeighingTest {

    private static final String MAC = "C8:47:8C:00:08:01";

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
    public void aStableWeighingIsSavedAndUploadedForTheCurrentUser() {
        SimScale scale = SimScale.scale(MAC).advertise();
        MeasureFragment home = Robolectric.buildActivity(MainActivity.class).setup().get().findFragment(MeasureFragment.class);
        await(scale::isReady);
        // on connect the home screen finds the scale's bind and shows it connected on its measure card
        await(() -> home.measureAdapter.getData().stream().anyMatch(c -> c.getViewType() == 3 && c.isConnected()));

        scale.weigh(76.3, 520);
        // saved, then marked synchronised once the backend took it
        await(() -> {
            WeightInfo latest = GreenDaoManager.getFirstWeightByWeightKg(bench.uid, me.getSuid());
            return latest != null && latest.getWeight_kg() > 0 && latest.getSynchronize() == 0;
        });

        WeightInfo saved = GreenDaoManager.getFirstWeightByWeightKg(bench.uid, me.getSuid());
        assertNotNull(saved);
        assertEquals(76.3, saved.getWeight_kg(), 0.05);
        assertEquals(me.getSuid(), saved.getSuid());

        JsonArray uploaded = bench.backendWeights();
        assertEquals(1, uploaded.size());
        JsonObject record = uploaded.get(0).getAsJsonObject();
        assertEquals(saved.getData_id(), record.get("data_id").getAsString());
        assertEquals(76.3, record.get("weight_kg").getAsDouble(), 0.05);
        assertEquals((long) me.getSuid(), record.get("suid").getAsLong());
    }
}
