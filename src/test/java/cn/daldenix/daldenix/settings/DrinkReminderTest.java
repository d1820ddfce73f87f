/*
 * Tests the water-intake helpers without any screen. Each test starts from cleared shared
 * preferences. Reminder times are seconds since local midnight, and -1 stands for no further
 * reminder, which formatTime shows as "--:--". The custom-mode test calls initConfig and then
 * rebuildRemindTimes to compute the next due time. It then sleeps past that time, checks that
 * checkRemind moves the time on, and posts the notification itself through NotificationHelper. The
 * record tests show that records are kept per user key and that a drink time from an earlier day
 * resets the day's total.
 */
package cn.daldenix.daldenix.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.Utils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import advice.DrinkManager;
import advice.NotificationHelper;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import water.model.RemindTime;
import water.model.WaterSettings;

/** Job 1 (water intake and its reminder) through DrinkManager and NotificationHelper. */
@RunWith(RobolectricTestRunner.class)
public class DrinkReminderTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        Utils.init(app);
        // Clearing removes records and settings that other tests stored under the same user keys.
        SPUtils.getInstance().clear();
    }

    /**
     * For example, 08:30:00 gives 8 × 3600 + 30 × 60 = 30600.
     */
    private static int nowOfDay() {
        Calendar c = Calendar.getInstance();
        return c.get(Calendar.HOUR_OF_DAY) * 3600 + c.get(Calendar.MINUTE) * 60 + c.get(Calendar.SECOND);
    }

    /** A custom reminder time comes due, the next one moves on and the notification is posted. */
    @Test
    public void customReminderFiresAtItsTime() throws Exception {
        int now = nowOfDay();
        WaterSettings ws = new WaterSettings();
        ws.setIs_open_remind(1);
        ws.setMode_remind(DrinkManager.MODE_CUSTOMER);
        List<RemindTime> custom = new ArrayList<>();
        // Of these three times, only now + 4 is both enabled and still ahead; now - 60 has already
        // passed and now + 300 is switched off.
        custom.add(new RemindTime(now + 4, 1, false, false));   // a few seconds' margin on a busy machine
        custom.add(new RemindTime(now - 60, 1, false, false));
        custom.add(new RemindTime(now + 300, 0, false, false));   // switched off: never due
        ws.setList_customer_remind_time(custom);
        DrinkManager.initConfig(app, ws);
        DrinkManager.rebuildRemindTimes(ws);
        assertEquals(now + 4, ws.getTime_drink_next());
        // The due time is still four seconds away, so nothing is due yet.
        assertFalse(DrinkManager.checkRemind(ws));

        // Sleeping 5.1 s passes now + 4 by at least a second.
        Thread.sleep(5100);
        assertTrue(DrinkManager.checkRemind(ws));
        // Once it has fired, no enabled time is left later in the day, so the next time becomes
        // -1.
        assertEquals(-1, ws.getTime_drink_next());
        NotificationHelper.showRemindNotification(app, ws);
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> all = shadowOf(nm).getAllNotifications();
        assertEquals(1, all.size());
        assertEquals(ws.getRemind_text(), all.get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    /** Common mode: every gap from start to end; with reminders off nothing is ever due. */
    @Test
    public void commonModeListsEveryGapAndRespectsTheSwitch() {
        WaterSettings ws = new WaterSettings();   // 08:30 to 20:00 every hour
        DrinkManager.rebuildRemindTimes(ws);
        // Hourly from 08:30 gives 08:30 through 19:30, which is twelve times; 20:30 would be past
        // the 20:00 end.
        assertEquals(12, ws.getList_remind_time().size());
        // 70200 = 19.5 × 3600, which is 19:30.
        assertEquals(70200, ws.getList_remind_time().get(11).getTime_drink());   // 19:30, the last within 20:00
        // A next time of 0 is long past, yet checkRemind still returns false because the reminder
        // switch is not on in these settings.
        ws.setTime_drink_next(0);
        assertFalse(DrinkManager.checkRemind(ws));
        assertEquals("08:30", DrinkManager.formatTime(30600));
        assertEquals("--:--", DrinkManager.formatTime(-1));
    }

    /** Logged drinks per user: appended, revoked last-first, kept apart per user; a new day clears the total. */
    @Test
    public void drinkRecordsPerUserAndNewDay() {
        // Each user's records are stored under that user's key, so user "2" never sees user "1"'s
        // entries.
        DrinkManager.appendRecord(150, "1");
        DrinkManager.appendRecord(300, "1");
        DrinkManager.appendRecord(50, "2");
        assertEquals(List.of(150, 300), DrinkManager.loadList("1"));
        // Only the last entry (300) is removed.
        DrinkManager.removeLastRecord("1");
        assertEquals(List.of(150), DrinkManager.loadList("1"));
        assertEquals(List.of(50), DrinkManager.loadList("2"));

        WaterSettings ws = new WaterSettings();
        DrinkManager.addWaterVolume(300, ws);
        // initConfig on the same day keeps the 300 ml already added.
        DrinkManager.initConfig(app, ws);
        assertEquals(300, ws.getWater_volume_current());
        // Setting the last drink two days back in epoch seconds makes initConfig see a new day and
        // reset the total to 0.
        ws.setTime_drink_current((int) (System.currentTimeMillis() / 1000) - 2 * 86400);
        DrinkManager.initConfig(app, ws);
        assertEquals(0, ws.getWater_volume_current());
    }
}
