package cn.daldenix.daldenix.home;

import static cn.daldenix.daldenix.home.HomeBench.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Duration;
import java.util.List;

import cn.daldenix.daldenix.R;
import cn.daldenix.daldenix.dao.GreenDaoManager;
import cn.daldenix.daldenix.mvp.model.entity.BustInfo;
import cn.daldenix.daldenix.mvp.model.entity.HeightInfo;
import cn.daldenix.daldenix.mvp.model.entity.User;
import cn.daldenix.daldenix.mvp.ui.activity.ManualRecordActivity;
import cn.daldenix.daldenix.mvp.ui.fragment.AddGirthFragment;
import cn.daldenix.daldenix.mvp.ui.fragment.AddHeightFragment;
import cn.daldenix.daldenix.widget.HeightView;
import cn.daldenix.daldenix.widget.RulerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Job 7: the manual record's height and girth pages save what their rulers show for the active
 * user and upload it; a height of a child under 16 also becomes the child's profile height.
 */
@RunWith(RobolectricTestRunner.class)
public class ManualHeightGirthTest {

    private HomeBench bench;
    private User kid;

    @Before
    public void setUp() {
        bench = new HomeBench("kid@example.com");
        kid = bench.user("Kid", 1, 140, "2014-04-04", 40f);
    }

    @After
    public void tearDown() {
        bench.close();
    }

    private static View page(ManualRecordActivity activity, Class<? extends Fragment> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return fragment.getView();
            }
        }
        throw new AssertionError("no page " + type.getSimpleName());
    }

    private JsonArray backend(String list) {
        return bench.call("syncData", "{\"start_time\":0,\"end_time\":0}").getAsJsonObject("data").getAsJsonArray(list);
    }

    @Test
    public void heightAndGirthAreSavedAndUploaded() {
        ManualRecordActivity activity = Robolectric.buildActivity(ManualRecordActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        View height = page(activity, AddHeightFragment.class);
        ((HeightView) height.findViewById(R.id.ruler_bmi_weight)).setCurrentLineIndex(1523);
        height.findViewById(R.id.height_add_btn).performClick();
        List<HeightInfo> heights = GreenDaoManager.getHeightsByCm(bench.uid, kid.getSuid());
        assertEquals(1, heights.size());
        assertEquals(152.3, heights.get(0).getHeight_cm(), 0.01);
        await(() -> backend("height_list").size() == 1 && heightOf(backend("users"), kid.getSuid()) == 152);
        assertEquals(152.3, backend("height_list").get(0).getAsJsonObject().get("height_cm").getAsDouble(), 0.01);

        View girth = page(activity, AddGirthFragment.class);
        ((RulerView) girth.findViewById(R.id.ruler_waist)).currentValue = 61.5f;
        ((RulerView) girth.findViewById(R.id.ruler_hip)).currentValue = 84f;
        girth.findViewById(R.id.add_neck_confirm).performClick();
        BustInfo saved = GreenDaoManager.getLatestBust(bench.uid, kid.getSuid());
        assertEquals(6150, saved.getWaistline());
        assertEquals(8400, saved.getHipline());
        await(() -> backend("rulers_list").size() == 1);
        JsonObject uploaded = backend("rulers_list").get(0).getAsJsonObject();
        assertEquals(6150, uploaded.get("waistline").getAsInt());
        assertEquals(saved.getData_id(), uploaded.get("data_id").getAsString());
    }

    private static long heightOf(JsonArray users, long suid) {
        for (JsonElement e : users) {
            if (e.getAsJsonObject().get("suid").getAsLong() == suid) {
                return e.getAsJsonObject().get("height").getAsLong();
            }
        }
        return -1;
    }
}
