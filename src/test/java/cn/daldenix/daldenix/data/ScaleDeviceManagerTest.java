/*
 * Drives the whole app, signed in through AppSession, against a SimScale advertising a fixed MAC,
 * and checks what ends up in greenDAO. In setUp, each test creates an account with one member of
 * known height, and in tearDown it closes the session. The tests differ in whether the scale is
 * bound before sign-in. Connection and storage happen asynchronously, so every check first waits
 * with await until the expected record or command exists.
 */
package cn.daldenix.daldenix.data;

import static cn.daldenix.daldenix.AppSession.await;
import static cn.daldenix.daldenix.AppSession.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import bledevice.SimScale;
import cn.daldenix.daldenix.AppSession;
import cn.daldenix.daldenix.R;
import cn.daldenix.daldenix.dao.GreenDaoManager;
import cn.daldenix.daldenix.mvp.model.entity.DeviceInfo;
import cn.daldenix.daldenix.mvp.model.entity.WeightInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.stream.Collectors;

/**
 * The rules the scale jobs rest on, from the app's start (signed in, the app's own SDK and
 * ScaleDeviceManager) against the SimScale stand-in: how a scan result is taken as a device, whose
 * height a weighing's composition is computed for, an overflowing impedance, a stored record.
 */
@RunWith(RobolectricTestRunner.class)
public class ScaleDeviceManagerTest {
    private static final String MAC = "C8:47:8C:00:01:02";
    private AppSession app;
    /**
     * The member id returned by app.user; weighings are read back for this suid.
     */
    private long suid;

    @Before
    public void account() {
        app = AppSession.account("scale@example.com");
        // the current user: 160 cm, female
        suid = app.user("Ann", 1, 160, "1990-01-01", 0f);
    }

    @After
    public void close() {
        app.close();
    }

    /** The weighings saved for the user (the scale bound, signed in). */
    private List<WeightInfo> weighings() {
        // Only records with a positive weight count, so rows whose weight is 0 are ignored by the
        // waits and assertions.
        return GreenDaoManager.getWeightsByWeightKg(app.uid, suid).stream()
                .filter(w -> w.getWeight_kg() > 0).collect(Collectors.toList());
    }

    /**
     * Binds the MAC before sign-in so the app connects to a known scale instead of binding
     * whatever its scan finds, then waits until the scale reports it is ready.
     */
    private SimScale signedInWith(SimScale scale) {
        app.bindScale(MAC);
        scale.advertise();
        app.signIn();
        await(scale::isReady);
        return scale;
    }

    @Test
    public void scanFindsTheScaleAsABodyFatWifiDevice() {
        SimScale.scale(MAC).advertise();
        app.signIn();
        // nothing bound: the home screen's scan binds the scale it finds
        await(() -> GreenDaoManager.getDeviceByMac(MAC) != null);
        DeviceInfo info = GreenDaoManager.getDeviceByMac(MAC);
        // a connect-type fat scale
        assertEquals(1, info.getCommunication_type());
        assertEquals(2, info.getDevice_type());
        // ext_data must carry the scale's function list under a deviceFunctions key.
        assertTrue(info.getExt_data().contains("deviceFunctions"));
    }

    @Test
    public void weighingCarriesTheCurrentUsersComposition() {
        SimScale scale = signedInWith(SimScale.scale(MAC));
        // the connection hands the scale the current user's height
        await(() -> scale.commands().stream().anyMatch(c -> Integer.valueOf(160).equals(c.get("height"))));
        // 64 kg with an impedance of 520, below the 2000 overflow limit, so a composition is
        // expected.
        scale.weigh(64.0, 520);
        await(() -> !weighings().isEmpty());
        WeightInfo data = weighings().get(0);
        assertEquals(64.0, data.getWeight_kg(), 0.001);
        assertEquals(520, data.getAdc(), 0.001);
        // BMI for 160 cm, not the SDK's default height: 64 / 1.6^2 = 25.0
        assertEquals(25.0, data.getBmi(), 0.05);
        assertTrue(data.getBfr() > 15 && data.getBfr() < 50);
    }

    /** A record with an impedance of 2000 or more is an overflow: the app drops its composition. */
    @Test
    public void overflowImpedanceClearsTheComposition() {
        SimScale scale = signedInWith(SimScale.scale(MAC));
        scale.weigh(80.0, 2500);
        // the home screen tells the user there is no body fat before it keeps the weighing
        tap(AppSession.dialogWith(R.id.llb_check_box).findViewById(R.id.tv_confirm));
        await(() -> !weighings().isEmpty());
        WeightInfo data = weighings().get(0);
        assertEquals(80.0, data.getWeight_kg(), 0.001);
        // The weight survives, while body fat, adc and BMR are all cleared.
        assertEquals(0.0, data.getBfr(), 0.0);
        assertEquals(0.0, data.getAdc(), 0.0);
        assertFalse(data.getBmr() > 0);
    }

    @Test
    public void storedHistoryRecordIsSavedOnce() {
        // a weighing the scale kept since it was bound (the app drops records from before the bind)
        long time = System.currentTimeMillis() / 1000 - 600;
        signedInWith(SimScale.scale(MAC).history(71.3, 450, time));
        // The exact-time lookup finds the history record once the sync has stored it.
        await(() -> GreenDaoManager.getWeightByMeasuredTime(time) != null);
        WeightInfo history = GreenDaoManager.getWeightByMeasuredTime(time);
        assertEquals(71.3, history.getWeight_kg(), 0.001);
        assertEquals(450, history.getAdc(), 0.001);
        // Exactly one row with that time may exist for the record's member, so the history entry
        // is not stored twice.
        assertEquals(1, GreenDaoManager.getWeightsByWeightKg(app.uid, history.getSuid()).stream()
                .filter(w -> w.getMeasured_time() == time).count());
    }
}
