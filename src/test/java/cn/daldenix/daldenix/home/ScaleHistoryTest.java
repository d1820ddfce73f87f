package cn.daldenix.daldenix.home;

import static cn.daldenix.daldenix.home.HomeBench.await;
import static org.junit.Assert.assertEquals;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

import bledevice.SimScale;
import cn.daldenix.daldenix.dao.GreenDaoManager;
import cn.daldenix.daldenix.mvp.model.entity.User;
import cn.daldenix.daldenix.mvp.model.entity.WeightInfo;
import cn.daldenix.daldenix.mvp.ui.activity.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Jobs 2 and 3: the weighings the bound scale stored while the app was away are imported when the
 * home screen connects it. With several users, each record goes to the one user whose latest
 * weight is within 2 kg; the records are saved and uploaded to the backend.
 */
@RunWith(RobolectricTestRunner.class)
public class ScaleHistoryTest {

    private static final String MAC = "C8:47:8C:00:08:03";

    private HomeBench bench;
    private User me;
    private User sis;

    @Before
    public void setUp() {
        bench = new HomeBench("family@example.com");
        me = bench.user("Me", 0, 180, "1985-06-01", 75f);
        sis = bench.user("Sis", 1, 162, "1995-03-14", 52f);
        bench.weighed(me, 80.0, 86400 * 3);
        bench.weighed(sis, 55.0, 86400 * 2);
        bench.bindScale(MAC);
    }

    @After
    public void tearDown() {
        bench.close();
    }

    @Test
    public void storedWeighingsGoToTheMatchingUsersAndAreUploaded() {
        long now = System.currentTimeMillis() / 1000;
        SimScale scale = SimScale.scale(MAC)
                .history(55.6, 500, now - 7200)
                .history(79.2, 480, now - 3600)
                .advertise();
        Robolectric.buildActivity(MainActivity.class).setup().get();
        await(scale::isReady);

        await(() -> GreenDaoManager.getFirstWeightByWeightKg(bench.uid, sis.getSuid()).getWeight_kg() > 55.3
                && GreenDaoManager.getFirstWeightByWeightKg(bench.uid, me.getSuid()).getWeight_kg() < 79.5);
        WeightInfo sisLatest = GreenDaoManager.getFirstWeightByWeightKg(bench.uid, sis.getSuid());
        WeightInfo meLatest = GreenDaoManager.getFirstWeightByWeightKg(bench.uid, me.getSuid());
        assertEquals(55.6, sisLatest.getWeight_kg(), 0.05);
        assertEquals(now - 7200, (long) sisLatest.getMeasured_time(), 2);
        assertEquals(79.2, meLatest.getWeight_kg(), 0.05);

        // both reach the backend under their users
        Map<String, Long> uploaded = new HashMap<>();
        await(() -> {
            uploaded.clear();
            for (JsonElement e : bench.backendWeights()) {
                JsonObject record = e.getAsJsonObject();
                uploaded.put(record.get("data_id").getAsString(), record.has("suid") ? record.get("suid").getAsLong() : 0L);
            }
            return uploaded.size() == 2;
        });
        assertEquals(sis.getSuid(), uploaded.get(sisLatest.getData_id()));
        assertEquals(me.getSuid(), uploaded.get(meLatest.getData_id()));
        // and are marked synchronised once the backend took them
        await(() -> GreenDaoManager.getSyncedWeights(bench.uid) == null || GreenDaoManager.getSyncedWeights(bench.uid).isEmpty());
    }
}
