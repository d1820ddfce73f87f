package cn.daldenix.daldenix.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import bledevice.SimScale;
import bluetooth.ScaleDeviceManager;

import cn.daldenix.daldenix.R;
import cn.daldenix.daldenix.dao.GreenDaoManager;
import cn.daldenix.daldenix.mvp.model.entity.WeightInfo;
import cn.daldenix.daldenix.mvp.ui.activity.FillInfoForTestActivity;
import cn.daldenix.daldenix.mvp.ui.activity.LauncherScrollActivity;
import cn.daldenix.daldenix.mvp.ui.activity.guest.GuestModeMeasureActivity;

import cn.galvilio.icdevicemanager.ICDeviceManager;
import cn.galvilio.icdevicemanager.manager.ble.ICBleHandler;
import cn.galvilio.icdevicemanager.common.ICConfigManager;
import cn.galvilio.icdevicemanager.notify.ICNotificationCenter;
import cn.galvilio.icdevicemanager.common.ICThreadManager;
import cn.galvilio.icdevicemanager.manager.setting.ICSettingManagerImpl;

import com.blankj.utilcode.util.SPUtils;

import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import server.BackendServer;

/**
 * Job 11: guest mode from the launcher: the guest's profile, then a weighing on the simulated scale shown in the
 * cards, with no account and nothing saved.
 */
@RunWith(RobolectricTestRunner.class)
public class GuestModeTest {
    private static final String MAC = "C8:47:8C:00:0B:11";
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        SPUtils.getInstance().clear(true);
        AccountJobsTest.forgetLastTap();
        server = BackendServer.start();
        SPUtils.getInstance().put("BaseUrl", server.baseUrl());
        SimScale.bluetoothOn();
    }

    @After
    public void tearDown() {
        server.stop();
        ICBleHandler.getInstance().destroy();
        ICSettingManagerImpl.getInstance().clear();
        ICThreadManager.getInstance().release();
        ICConfigManager.reset();
        ReflectionHelpers.setStaticField(ICDeviceManager.class, "instance", null);
        ((Map) ReflectionHelpers.getStaticField(ICNotificationCenter.class, "callbacks")).clear();
        ReflectionHelpers.setStaticField(ScaleDeviceManager.class, "instance", null);
    }

    /** Runs the main looper (and its delayed tasks) until the condition holds. */
    private static void await(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            assertTrue(what, System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    private static Intent nextStarted(Class<?> screen) {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return next;
    }

    @Test
    public void guestWeighsOnTheScaleAndSeesTheCardsWithNothingSaved() throws Exception {
        LauncherScrollActivity launcher = Robolectric.buildActivity(LauncherScrollActivity.class).setup().get();
        launcher.findViewById(R.id.btn_take_experience).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        FillInfoForTestActivity profile = Robolectric.buildActivity(FillInfoForTestActivity.class,
                nextStarted(FillInfoForTestActivity.class)).setup().get();
        profile.findViewById(R.id.rl_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        SimScale scale = SimScale.scale(MAC).advertise();
        GuestModeMeasureActivity guest = Robolectric.buildActivity(GuestModeMeasureActivity.class,
                nextStarted(GuestModeMeasureActivity.class)).setup().get();
        await("the guest screen never connected the scale", scale::isReady);

        scale.weigh(72.4, 500);
        await("the cards never showed the weighing", () -> {
            WeightInfo shown = ReflectionHelpers.getField(guest, "weightInfo");
            return shown != null && shown.getWeight_kg() > 0;
        });
        WeightInfo shown = ReflectionHelpers.getField(guest, "weightInfo");
        assertEquals(72.4, shown.getWeight_kg(), 0.05);
        assertTrue("the cards show body fat", shown.getBfr() > 0);
        assertEquals("nothing saved", 0.0, GreenDaoManager.getFirstWeightByWeightKg(0L, 0L).getWeight_kg(), 0.0);
        assertEquals(0L, SPUtils.getInstance().getLong("uid", 0L));
    }
}
