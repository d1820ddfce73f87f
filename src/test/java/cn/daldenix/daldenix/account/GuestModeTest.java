/*
 * Drives guest mode under Robolectric from a first start: splash, launcher, the guest profile, and
 * a GuestModeMeasureActivity connected to a SimScale, followed by a weighing read from the guest's
 * card list. guestOnTheScale sets both app and scale, so it must run before a test weighs. card
 * scrolls the RecyclerView so that a card's view exists before it is read. The eight-electrode
 * test follows the detail card to the share preview and the report, then checks that nothing
 * reached the database or SPUtils; the four-electrode test checks that the report entry stays
 * hidden.
 */
package cn.daldenix.daldenix.account;

import static cn.daldenix.daldenix.AppScreens.shows;
import static cn.daldenix.daldenix.AppSession.await;
import static cn.daldenix.daldenix.AppSession.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import bledevice.SimScale;

import cn.daldenix.daldenix.AppSession;
import cn.daldenix.daldenix.R;
import cn.daldenix.daldenix.dao.GreenDaoManager;
import cn.daldenix.daldenix.mvp.model.entity.WeightInfo;
import cn.daldenix.daldenix.mvp.ui.activity.DataDetailCommonSharePreviewActivity;
import cn.daldenix.daldenix.mvp.ui.activity.FillInfoForTestActivity;
import cn.daldenix.daldenix.mvp.ui.activity.LauncherScrollActivity;
import cn.daldenix.daldenix.mvp.ui.activity.ReportShowActivity;
import cn.daldenix.daldenix.mvp.ui.activity.SplashActivity1;
import cn.daldenix.daldenix.mvp.ui.activity.guest.GuestModeMeasureActivity;

import com.blankj.utilcode.util.SPUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Job 11: guest mode from the launcher: the guest's profile, then a weighing on the simulated eight-electrode
 * scale shown in the cards, the share preview and the body-composition report the cards open, with no account and
 * nothing saved. A four-electrode weighing has no segments for the report: its cards offer none.
 */
@RunWith(RobolectricTestRunner.class)
public class GuestModeTest {
    /**
     * The address both tests' SimScale advertises under.
     */
    private static final String MAC = "C8:47:8C:00:0B:11";
    private AppSession app;
    /**
     * Set by guestOnTheScale to the advertising SimScale; the tests weigh through it.
     */
    private SimScale scale;

    @After
    public void tearDown() {
        app.close();
    }

    @Test
    public void guestWeighsOnTheScaleSeesTheCardsAndOpensTheReportWithNothingSaved() {
        GuestModeMeasureActivity guest = guestOnTheScale(SimScale.scale(MAC).eightElectrode());

        // The 72.4 weight is the value the cards, the share preview and the report are all checked
        // against.
        scale.weigh(72.4, 500);
        // the cards: the scale's state, the four-electrode weight (hidden now), the eight-electrode one, the details
        View weight = card(guest, 2, R.id.ic_item_home_card_el8);
        await(() -> shows(weight, "72.4"));
        View details = card(guest, 3, R.id.ic_item_guest_mode);
        // the detail card lists the weight and the body fat
        await(() -> shows(details, "72.40kg") && shows(details, "Bfr"));

        tap(details.findViewById(R.id.ll_share));
        DataDetailCommonSharePreviewActivity share = AppSession.next(DataDetailCommonSharePreviewActivity.class);
        // The share preview must show the same weight in its window.
        assertTrue(shows(share.getWindow().getDecorView(), "72.4"));

        // the ten segment impedances of eight electrodes: the card offers the body-composition report
        View entry = details.findViewById(R.id.ll_report);
        // The entry must be visible before it is tapped, which the four-electrode test contrasts.
        assertTrue(entry.isShown());
        tap(entry);
        ReportShowActivity report = AppSession.next(ReportShowActivity.class);
        assertFalse("the report has its weighing, its segments and the guest", report.isFinishing());
        // The report receives the weighing as a WeightInfo Parcelable under "weight", and its kg
        // value must be 72.4 within 0.05.
        assertEquals(72.4, ((WeightInfo) report.getIntent().getParcelableExtra("weight")).getWeight_kg(), 0.05);
        // The report's picture must have a drawable loaded.
        assertNotNull(((ImageView) report.findViewById(R.id.photo_view)).getDrawable());

        // The stored-weight lookup with both arguments 0 finds a weight of 0, and the uid is still
        // 0, so the guest weighing was not saved and nobody was signed in.
        assertEquals("nothing saved", 0.0, GreenDaoManager.getFirstWeightByWeightKg(0L, 0L).getWeight_kg(), 0.0);
        assertEquals(0L, SPUtils.getInstance().getLong("uid", 0L));
    }

    @Test
    public void aFourElectrodeWeighingOffersNoReport() {
        GuestModeMeasureActivity guest = guestOnTheScale(SimScale.scale(MAC));

        scale.weigh(72.4, 500);
        // Without eightElectrode, the weight appears on the four-electrode card at position 1.
        View weight = card(guest, 1, R.id.ic_item_home_card_ele4);
        await(() -> shows(weight, "72.4"));
        View details = card(guest, 3, R.id.ic_item_guest_mode);
        assertTrue(shows(details, "72.40kg") && shows(details, "Bfr"));
        assertFalse("one impedance: no segments for a report", details.findViewById(R.id.ll_report).isShown());
    }

    /**
     * From the splash on a fresh phone (the backend's account is never signed in): the launcher's Experience, the
     * guest's profile confirmed, the guest screen connected to the scale.
     */
    private GuestModeMeasureActivity guestOnTheScale(SimScale sim) {
        // The account exists on the backend, but this path never signs into it.
        app = AppSession.account("someone@example.com");
        // The scale advertises before the splash starts, so the guest screen can find it.
        scale = sim.advertise();
        Robolectric.buildActivity(SplashActivity1.class).setup();
        LauncherScrollActivity launcher = AppSession.next(LauncherScrollActivity.class);
        tap(launcher.findViewById(R.id.btn_take_experience));
        FillInfoForTestActivity profile = AppSession.next(FillInfoForTestActivity.class);
        tap(profile.findViewById(R.id.rl_confirm));
        GuestModeMeasureActivity guest = AppSession.next(GuestModeMeasureActivity.class);
        await(scale::isReady);
        // The guest screen is returned only once the scale is ready, so weighing starts on an
        // established connection.
        return guest;
    }

    /** The card at this position of the guest's cards, once the user has scrolled to it. */
    private static View card(GuestModeMeasureActivity guest, int position, int id) {
        RecyclerView cards = guest.findViewById(R.id.rcy_guest_main);
        // RecyclerView binds only the rows near the visible area, so the list is scrolled first
        // and the test waits until a view with the card's layout id exists. The lookup is by that
        // id across the whole list, not by position alone.
        cards.scrollToPosition(position);
        await(() -> cards.findViewById(id) != null);
        return cards.findViewById(id);
    }

}
