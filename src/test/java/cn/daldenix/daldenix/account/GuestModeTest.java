package cn.daldenix.daldenix.account;

import static cn.daldenix.daldenix.AppSession.await;
import static cn.daldenix.daldenix.AppSession.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import bledevice.SimScale;

import cn.daldenix.daldenix.AppSession;
import cn.daldenix.daldenix.R;
import cn.daldenix.daldenix.dao.GreenDaoManager;
import cn.daldenix.daldenix.mvp.ui.activity.DataDetailCommonSharePreviewActivity;
import cn.daldenix.daldenix.mvp.ui.activity.FillInfoForTestActivity;
import cn.daldenix.daldenix.mvp.ui.activity.LauncherScrollActivity;
import cn.daldenix.daldenix.mvp.ui.activity.SplashActivity1;
import cn.daldenix.daldenix.mvp.ui.activity.guest.GuestModeMeasureActivity;

import com.blankj.utilcode.util.SPUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Job 11: guest mode from the launcher: the guest's profile, then a weighing on the simulated scale shown in the
 * cards, and the measurement report the cards open, with no account and nothing saved.
 */
@RunWith(RobolectricTestRunner.class)
public class GuestModeTest {
    private static final String MAC = "C8:47:8C:00:0B:11";
    private AppSession app;

    @After
    public void tearDown() {
        app.close();
    }

    @Test
    public void guestWeighsOnTheScaleSeesTheCardsAndOpensTheReportWithNothingSaved() {
        // the backend and a fresh phone; the account it registers is never signed in here
        app = AppSession.account("someone@example.com");
        SimScale scale = SimScale.scale(MAC).advertise();
        Robolectric.buildActivity(SplashActivity1.class).setup();
        LauncherScrollActivity launcher = AppSession.next(LauncherScrollActivity.class);
        tap(launcher.findViewById(R.id.btn_take_experience));
        FillInfoForTestActivity profile = AppSession.next(FillInfoForTestActivity.class);
        tap(profile.findViewById(R.id.rl_confirm));
        GuestModeMeasureActivity guest = AppSession.next(GuestModeMeasureActivity.class);
        await(scale::isReady);

        scale.weigh(72.4, 500);
        RecyclerView cards = guest.findViewById(R.id.rcy_guest_main);
        await(() -> shows(cards, "72.4"));
        cards.scrollToPosition(cards.getAdapter().getItemCount() - 1); // the user scrolls down to the details
        await(() -> cards.findViewById(R.id.ic_item_guest_mode) != null);
        View details = cards.findViewById(R.id.ic_item_guest_mode);
        assertTrue("the detail card lists the weight and the body fat", shows(details, "72.40kg") && shows(details, "Bfr"));

        tap(details.findViewById(R.id.ll_share));
        DataDetailCommonSharePreviewActivity report = AppSession.next(DataDetailCommonSharePreviewActivity.class);
        assertTrue(shows(report.getWindow().getDecorView(), "72.4"));

        assertEquals("nothing saved", 0.0, GreenDaoManager.getFirstWeightByWeightKg(0L, 0L).getWeight_kg(), 0.0);
        assertEquals(0L, SPUtils.getInstance().getLong("uid", 0L));
    }

    /** Whether a shown text view under this view holds the text. */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().toString().contains(text)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
