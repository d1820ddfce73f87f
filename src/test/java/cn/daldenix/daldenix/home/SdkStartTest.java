package cn.daldenix.daldenix.home;

import static cn.daldenix.daldenix.AppSession.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import bledevice.SimScale;
import cn.daldenix.daldenix.AppSession;
import cn.daldenix.daldenix.dao.GreenDaoManager;
import cn.daldenix.daldenix.mvp.model.entity.BindInfo;
import cn.daldenix.daldenix.mvp.model.entity.WeightInfo;
import cn.daldenix.daldenix.mvp.ui.activity.MainActivity;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * The app's own start brings the scale SDK up before it hands it the bound scales or scans:
 * signed in through the login screen with Bluetooth on, a scale bound on the backend weighs twice
 * onto the home screen; with nothing bound, the home screen's scan binds an advertising scale.
 */
@RunWith(RobolectricTestRunner.class)
public class SdkStartTest {
    private AppSession app;

    @After
    public void tearDown() {
        app.close();
    }

    private static boolean threadDied() {
        return ShadowLog.getLogs().stream().anyMatch(l -> String.valueOf(l.msg).contains("died")
                || l.throwable != null && String.valueOf(l.throwable).contains("NullPointerException"));
    }

    @Test
    public void aScaleBoundOnTheBackendWeighsTwiceAfterSignIn() {
        String mac = "C8:47:8C:00:17:01";
        app = AppSession.account("bound@example.com");
        long suid = app.user("Me", 0, 178, "1988-02-03", 68f);
        app.bindScale(mac);
        SimScale scale = SimScale.scale(mac).advertise();
        MainActivity main = app.signIn();
        await(scale::isReady);

        scale.weigh(76.3, 520);
        await(() -> synced(suid).size() == 1);
        // the user steps off and on again: the home screen ignores the scale for 3 s after a weighing
        try {
            Thread.sleep(3100);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
        scale.weigh(75.9, 515);
        await(() -> synced(suid).size() == 2);

        assertEquals(List.of(75.9, 76.3), synced(suid).stream().map(w -> Math.round(w.getWeight_kg() * 10) / 10.0)
                .sorted().collect(Collectors.toList()));
        assertEquals(2, app.api("syncData", "{\"start_time\":0,\"end_time\":0}").getAsJsonArray("weight_list").size());
        // the home screen shows the latest weighing
        await(() -> shows(main.getWindow().getDecorView(), "75.9"));
        assertFalse(threadDied());
    }

    @Test
    public void withNothingBoundTheHomeScreenBindsAnAdvertisingScale() {
        String mac = "C8:47:8C:00:17:02";
        app = AppSession.account("new@example.com");
        app.user("Me", 0, 178, "1988-02-03", 68f);
        SimScale scale = SimScale.scale(mac).advertise();
        app.signIn();

        await(() -> GreenDaoManager.getBindInfos(app.uid).stream().map(BindInfo::getMac).anyMatch(mac::equalsIgnoreCase));
        await(scale::isReady);
        assertFalse(threadDied());
    }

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

    private List<WeightInfo> synced(long suid) {
        return GreenDaoManager.getWeightsByWeightKg(app.uid, suid).stream()
                .filter(w -> w.getWeight_kg() > 0 && Integer.valueOf(0).equals(w.getSynchronize()))
                .collect(Collectors.toList());
    }
}
