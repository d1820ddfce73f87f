/*
 * Uploads an unowned weighing (suid 0) to the backend, signs in and claims it for the only user
 * through the claim screen. The home screen downloads the weighing into a local list and shows a
 * badge on its menu card. The test taps from the card to the claim screen, then to the user sheet.
 * It then checks the local record, the backend record and that the backend no longer reports the
 * weighing in its getAberrantData list.
 */
package cn.daldenix.daldenix.home;

import cn.daldenix.daldenix.AppScreens;
import static cn.daldenix.daldenix.AppSession.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import androidx.recyclerview.widget.RecyclerView;

import cn.daldenix.daldenix.AppSession;
import cn.daldenix.daldenix.R;
import cn.daldenix.daldenix.dao.GreenDaoManager;
import cn.daldenix.daldenix.mvp.model.entity.WeightInfo;
import cn.daldenix.daldenix.mvp.ui.activity.MainActivity;
import cn.daldenix.daldenix.mvp.ui.activity.feedback.NewDataAndFeedbackCalmActivity;
import cn.daldenix.daldenix.mvp.ui.fragment.MeasureFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Job 5: a weighing the backend holds for nobody (suid 0) is fetched by the home screen and counted
 * on its menu card; tapping the badge opens the claim screen, where the weighing is claimed for a
 * user: saved for that user and updated on the backend.
 */
@RunWith(RobolectricTestRunner.class)
public class ClaimWeightsTest {

    private final AppSession app = AppSession.account("claim@example.com");

    @After
    public void tearDown() {
        app.close();
    }

    @Test
    public void anUnclaimedWeighingIsClaimedForAUser() {
        long me = app.user("Me", 0, 172, "1992-11-20", 66f);
        // Measured 5000 seconds ago, well in the past but still recent.
        long measured = System.currentTimeMillis() / 1000 - 5000;
        // suid 0 leaves the weighing with no user; is_deleted 0 marks it live on the backend.
        app.api("uploadWeightData", "{\"datas\":[{\"data_id\":\"orphan-1\",\"suid\":0,\"weight_kg\":67.5,"
                + "\"adc\":510,\"measured_time\":" + measured + ",\"is_deleted\":0}]}");
        MainActivity main = app.signIn();
        // After sign-in the unowned weighing appears in the local getDeletedWeights list, which
        // serves as the signal that the download has finished.
        await(() -> GreenDaoManager.getDeletedWeights(app.uid).size() == 1);

        // the menu card's badge opens the claim screen
        HomeBench.scrollToCard(main.findFragment(MeasureFragment.class), 6);
        await(() -> AppScreens.shown(main.getWindow().getDecorView(), R.id.tv_msg) != null);
        // Waiting for tv_msg first ensures the badge is showing before its ll_1 container is
        // tapped.
        AppSession.tap(AppScreens.shown(main.getWindow().getDecorView(), R.id.ll_1));
        NewDataAndFeedbackCalmActivity claim = AppSession.next(NewDataAndFeedbackCalmActivity.class);

        // every row starts chosen; claim, then pick the user in the sheet
        AppSession.tap(AppScreens.shown(claim.getWindow().getDecorView(), R.id.data_claim_ll));
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        RecyclerView users = sheet.findViewById(R.id.rcy_user);
        // Row 0 is the account's only user, "Me".
        AppScreens.tapRow(users, 0);

        WeightInfo claimed = GreenDaoManager.getWeightByDataId("orphan-1");
        assertNotNull(claimed);
        assertEquals(me, (long) claimed.getSuid());
        // Claiming sets data_calc_type to 3 on the saved record.
        assertEquals(3, (int) claimed.getData_calc_type());
        await(() -> HomeBench.backendWeight(app, "orphan-1").get("suid").getAsLong() == me);
        // Once claimed, the weighing is gone from the backend's list of unowned weights.
        assertEquals(0, app.api("getAberrantData", "{}").getAsJsonArray("weight_list").size());
    }
}
