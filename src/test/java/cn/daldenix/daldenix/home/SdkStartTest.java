/*
 * Drives the whole app under Robolectric with a simulated scale. An AppSession account gets a user
 * and, in one test, a bind on the backend; signIn starts MainActivity. The tests then poll with
 * await until the scale is ready and the home fragment's adapter or the local GreenDao tables show
 * the result. Each test assigns app, which tearDown closes after every test, and each ends by
 * searching the Robolectric log for a died thread or a NullPointerException.
 */
package cn.daldenix.daldenix.home;

import cn.daldenix.daldenix.AppScreens;
import static cn.daldenix.daldenix.AppScreens.shows;
import static cn.daldenix.daldenix.AppSession.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;


import androidx.recyclerview.widget.RecyclerView;

import bledevice.SimScale;
import cn.daldenix.daldenix.AppSession;
import cn.daldenix.daldenix.R;
import cn.daldenix.daldenix.dao.GreenDaoManager;
import cn.daldenix.daldenix.mvp.model.entity.BindInfo;
import cn.daldenix.daldenix.mvp.model.entity.WeightInfo;
import cn.daldenix.daldenix.mvp.ui.activity.MainActivity;
import cn.daldenix.daldenix.mvp.ui.fragment.MeasureFragment;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * The app's own start brings the scale SDK up before it hands it the bound scales or scans:
 * signed in through the login screen with Bluetooth on, a scale bound on the backend connects and
 * weighs twice onto the home screen (saved, uploaded for the current user); with nothing bound, the
 * home screen's scan binds an advertising scale.
 */
@RunWith(RobolectricTestRunner.class)
public class SdkStartTest {
    /**
     * Each test assigns this before anything else, and tearDown closes it after every test.
     */
    private AppSession app;

    @After
    public void tearDown() {
        app.close();
    }

    /**
     * Scans every Robolectric log entry and is true when a message contains "died" or a logged
     * throwable's string form mentions NullPointerException; && binds tighter than ||, so the null
     * check guards only the throwable test.
     */
    private static boolean threadDied() {
        return ShadowLog.getLogs().stream().anyMatch(l -> String.valueOf(l.msg).contains("died")
                || l.throwable != null && String.valueOf(l.throwable).contains("NullPointerException"));
    }

    @Test
    public void aScaleBoundOnTheBackendWeighsTwiceAfterSignIn() {
        String mac = "C8:47:8C:00:17:01";
        app = AppSession.account("bound@example.com");
        long suid = app.user("Me", 0, 178, "1988-02-03", 68f);
        // The bind exists on the backend before sign-in, so the app has to learn of this scale
        // from the account's data once it starts.
        app.bindScale(mac);
        SimScale scale = SimScale.scale(mac).advertise();
        MainActivity main = app.signIn();
        MeasureFragment home = main.findFragment(MeasureFragment.class);
        // Waits for the simulated scale to report ready before the test looks at the measure card.
        await(scale::isReady);
        // on connect the home screen finds the scale's bind and shows it connected on its measure card
        await(() -> home.measureAdapter.getData().stream().anyMatch(c -> c.getViewType() == 3 && c.isConnected()));

        // The first weighing must land as one synced record before the pause starts, so the 3 s
        // window below is counted from it.
        scale.weigh(76.3, 520);
        await(() -> synced(suid).size() == 1);
        // the user steps off and on again: the home screen ignores the scale for 3 s after a weighing
        try {
            // 3100 ms is just past the 3 s window; a shorter pause would get the second weighing
            // ignored, and the wait for two records would time out.
            Thread.sleep(3100);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
        scale.weigh(75.9, 515);
        await(() -> synced(suid).size() == 2);

        List<WeightInfo> saved = synced(suid);
        // Each weight is rounded to one decimal and then sorted, so a stored 75.9000015 gives
        // round(759.000015) / 10.0 = 75.9, and storage order doesn't matter.
        assertEquals(List.of(75.9, 76.3), saved.stream().map(w -> Math.round(w.getWeight_kg() * 10) / 10.0)
                .sorted().collect(Collectors.toList()));
        JsonArray uploaded = HomeBench.backendWeights(app);
        assertEquals(2, uploaded.size());
        // Every backend record must carry the current user's suid and a data_id that matches one
        // of the local records, which ties each upload to a saved weighing.
        for (JsonElement record : uploaded) {
            assertEquals(suid, record.getAsJsonObject().get("suid").getAsLong());
            assertTrue(saved.stream().anyMatch(w -> w.getData_id().equals(record.getAsJsonObject().get("data_id").getAsString())));
        }
        // the home screen shows the latest weighing and its measures
        await(() -> shows(main.getWindow().getDecorView(), "75.9"));
        // Scrolls the home list to card 8 so the card holding the measure list is laid out before
        // the RecyclerView is looked up under the decor view.
        HomeBench.scrollToCard(home, 8);
        RecyclerView measures = (RecyclerView) AppScreens.shown(main.getWindow().getDecorView(), R.id.rcy_measure_detail);
        assertTrue(measures != null && measures.getChildCount() > 0);
        // the card shows each of its measures as a row a line or two high
        assertEquals(measures.getAdapter().getItemCount(), measures.getChildCount());
        for (int i = 0; i < measures.getChildCount(); i++) {
            int height = measures.getChildAt(i).getHeight();
            assertTrue("row " + i + " is " + height + " px", height > 0 && height < 400);
        }
        // Checked last, so a crash logged at any point in the flow fails the test.
        assertFalse(threadDied());
    }

    @Test
    public void withNothingBoundTheHomeScreenBindsAnAdvertisingScale() {
        String mac = "C8:47:8C:00:17:02";
        app = AppSession.account("new@example.com");
        app.user("Me", 0, 178, "1988-02-03", 68f);
        SimScale scale = SimScale.scale(mac).advertise();
        app.signIn();

        // Reads the local bind infos for the signed-in uid and compares MACs without regard to
        // case, so a MAC stored in lower case still matches.
        await(() -> GreenDaoManager.getBindInfos(app.uid).stream().map(BindInfo::getMac).anyMatch(mac::equalsIgnoreCase));
        await(scale::isReady);
        assertFalse(threadDied());
    }

    /**
     * The user's local weighings, kept only when the weight is above 0 and synchronize equals 0;
     * Integer.valueOf(0).equals is false for a null synchronize, so such a record is not counted.
     */
    private List<WeightInfo> synced(long suid) {
        return GreenDaoManager.getWeightsByWeightKg(app.uid, suid).stream()
                .filter(w -> w.getWeight_kg() > 0 && Integer.valueOf(0).equals(w.getSynchronize()))
                .collect(Collectors.toList());
    }
}
