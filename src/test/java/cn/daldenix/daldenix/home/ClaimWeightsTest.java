package cn.daldenix.daldenix.home;

import static cn.daldenix.daldenix.home.HomeBench.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import cn.daldenix.daldenix.R;
import cn.daldenix.daldenix.dao.GreenDaoManager;
import cn.daldenix.daldenix.mvp.model.entity.User;
import cn.daldenix.daldenix.mvp.model.entity.WeightInfo;
import cn.daldenix.daldenix.mvp.ui.activity.MainActivity;
import cn.daldenix.daldenix.mvp.ui.activity.feedback.NewDataAndFeedbackCalmActivity;
import cn.daldenix.daldenix.mvp.ui.fragment.MeasureFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Job 5: a weighing the backend holds for nobody (suid 0) is fetched by the home screen and counted
 * on its menu card; tapping the badge opens the claim screen, where the weighing is claimed for a
 * user: saved for that user and updated on the backend.
 */
@RunWith(RobolectricTestRunner.class)
public class ClaimWeightsTest {

    private HomeBench bench;
    private User me;

    @Before
    public void setUp() {
        bench = new HomeBench("claim@example.com");
        me = bench.user("Me", 0, 172, "1992-11-20", 66f);
        long measured = System.currentTimeMillis() / 1000 - 5000;
        bench.call("uploadWeightData", "{\"datas\":[{\"data_id\":\"orphan-1\",\"suid\":0,\"weight_kg\":67.5,"
                + "\"adc\":510,\"measured_time\":" + measured + ",\"is_deleted\":0}]}");
    }

    @After
    public void tearDown() {
        bench.close();
    }

    @Test
    public void anUnclaimedWeighingIsClaimedForAUser() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        await(() -> GreenDaoManager.getDeletedWeights(bench.uid).size() == 1);

        // the menu card's badge opens the claim screen
        MeasureFragment home = main.findFragment(MeasureFragment.class);
        HomeBench.scrollToCard(home, 6);
        await(() -> HomeBench.shown(main.getWindow().getDecorView(), R.id.tv_msg) != null);
        HomeBench.shown(main.getWindow().getDecorView(), R.id.ll_1).performClick();
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(NewDataAndFeedbackCalmActivity.class.getName(), opened.getComponent().getClassName());
        NewDataAndFeedbackCalmActivity claim = Robolectric.buildActivity(NewDataAndFeedbackCalmActivity.class, opened).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        // every row starts chosen; claim, then pick the user in the sheet
        HomeBench.shown(claim.getWindow().getDecorView(), R.id.data_claim_ll).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        RecyclerView users = sheet.findViewById(R.id.rcy_user);
        users.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.AT_MOST));
        users.layout(0, 0, 1080, 1200);
        users.findViewHolderForAdapterPosition(0).itemView.performClick();

        WeightInfo claimed = GreenDaoManager.getWeightByDataId("orphan-1");
        assertNotNull(claimed);
        assertEquals(me.getSuid(), claimed.getSuid());
        assertEquals(3, (int) claimed.getData_calc_type());
        await(() -> {
            JsonObject record = bench.backendWeights().get(0).getAsJsonObject();
            return record.get("suid").getAsLong() == me.getSuid();
        });
        assertEquals(0, bench.call("getAberrantData", "{}").getAsJsonObject("data").getAsJsonArray("weight_list").size());
    }
}
