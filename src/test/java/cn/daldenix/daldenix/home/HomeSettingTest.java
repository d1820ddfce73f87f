package cn.daldenix.daldenix.home;

import static cn.daldenix.daldenix.home.HomeBench.await;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import cn.daldenix.daldenix.R;
import cn.daldenix.daldenix.app.utils.SpHelper;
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
import org.robolectric.shadows.ShadowDialog;

/**
 * Job 10: a setting changed on the home screen goes to the backend. The chart card's comparison
 * asks how to pick the weighing to compare with; "automatic" is saved as the user's compare
 * setting on the backend.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeSettingTest {

    private HomeBench bench;
    private User me;
    private WeightInfo earlier;

    @Before
    public void setUp() {
        bench = new HomeBench("setting@example.com");
        me = bench.user("Me", 1, 165, "1991-02-02", 58f);
        earlier = bench.weighed(me, 61.0, 86400 * 7);
        bench.weighed(me, 60.2, 3600);
        // the weighing picked for comparison in an earlier session
        SpHelper.saveCompareWeight(String.valueOf(me.getSuid()), earlier);
    }

    @After
    public void tearDown() {
        bench.close();
    }

    private String compareSetting() {
        for (JsonElement e : bench.call("getSettings", "{}").getAsJsonArray("data")) {
            JsonObject setting = e.getAsJsonObject();
            if ("SETTING_MEASURE_COMPARE_WEIGHT".equals(setting.get("cls_name").getAsString())) {
                return setting.get("content").getAsString();
            }
        }
        return null;
    }

    @Test
    public void automaticComparisonIsSavedOnTheBackend() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        HomeBench.scrollToCard(main.findFragment(MeasureFragment.class), 7);
        await(() -> HomeBench.shown(main.getWindow().getDecorView(), R.id.ll_home_banner_card_detail) != null);
        HomeBench.shown(main.getWindow().getDecorView(), R.id.ll_home_banner_card_detail).performClick();

        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog choice = ShadowDialog.getLatestDialog();
        choice.findViewById(R.id.tv_compared_select_auto).performClick();

        await(() -> compareSetting() != null);
        String content = compareSetting();
        assertTrue(content, content.contains(earlier.getData_id()));
        assertTrue(content, content.replace("\\", "").contains("\"isComparedAuto\":1"));
    }
}
