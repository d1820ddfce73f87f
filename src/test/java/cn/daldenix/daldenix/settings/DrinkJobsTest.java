/*
 * Runs the drink jobs end to end on a signed-in user who has a stored weighing. The test opens the
 * drink screen from the home card, taps through its guide, logs one glass, and checks that glass
 * in the user's settings, in the record list and in the backend's copy. It then passes the setting
 * screen's guide, which closes that screen, opens the screen again, and sets a 2000 ml target and
 * a custom reminder for the next whole minute. Finally it waits for the main screen's timer to
 * post that reminder as a notification.
 */
package cn.daldenix.daldenix.settings;

import static cn.daldenix.daldenix.AppScreens.dismissGuides;
import static cn.daldenix.daldenix.AppSession.await;
import static cn.daldenix.daldenix.AppSession.next;
import static cn.daldenix.daldenix.AppSession.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import advice.DrinkManager;
import cn.daldenix.daldenix.AppSession;
import cn.daldenix.daldenix.R;
import cn.daldenix.daldenix.app.utils.SpHelper;
import cn.daldenix.daldenix.mvp.ui.activity.MainActivity;
import cn.daldenix.daldenix.mvp.ui.activity.advice.AdviceDrinkActivity;
import cn.daldenix.daldenix.mvp.ui.activity.advice.AdviceDrinkSettingActivity;
import water.model.WaterSettings;

/**
 * Jobs 1 and 4 from the app's start: the home card's drink tool opens the drink screen (on first use
 * under its guide), a glass is logged (kept per user and sent to the backend), the settings screen
 * (its guide's last step leaves it) sets the daily target and a custom reminder time, and the main
 * screen's reminder timer posts the notification when that time comes.
 */
public class DrinkJobsTest extends SignedInBase {

    /** The backend's copy of the drink setting. */
    private String backendDrinkSetting() {
        // The backend returns every setting; the drink one is found by its cls_name. If it is not
        // there yet, the empty string makes the callers' contains checks fail, so their await
        // keeps polling.
        for (JsonElement s : app.api("getSettings", "{}").getAsJsonArray("data")) {
            JsonObject o = s.getAsJsonObject();
            if ("SETTING_ADVICE_DRINK".equals(o.get("cls_name").getAsString())) return o.get("content").getAsString();
        }
        return "";
    }

    @Test
    public void glassLoggedTargetAndReminderSetThenTheReminderFires() throws Exception {
        // Posting notifications needs this runtime permission granted in the test application, or
        // no notification is ever posted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        earlierWeight(70.0, 1500f);
        MainActivity main = app.signIn();

        tapHealthTool(main, R.id.ll_advice_drink);
        AdviceDrinkActivity drink = next(AdviceDrinkActivity.class);
        assertTrue(dismissGuides(drink) >= 2);
        assertTrue(SpHelper.getBooleanSetting("GUIDE_ADVICE_DRINK"));
        // 1800 ml is the target shown once the guide is gone.
        assertEquals("1800", drink.tvDrinkTarget.getText().toString());
        assertFalse("801".equals(drink.tvDrinkTodayNeedToDrink.getText().toString()));
        tap(drink.findViewById(R.id.ll_drink_water_glass));
        // One glass adds 150 ml. It is recorded in the user's settings, appended to the per-user
        // record list, and uploaded.
        assertEquals(150, SpHelper.getAdviceDrink(String.valueOf(suid)).getWater_volume_current());
        assertEquals(List.of(150), DrinkManager.loadList(String.valueOf(suid)));
        // The setting's content is JSON held as a string inside the response, so its quotes appear
        // escaped as \".
        await(() -> backendDrinkSetting().contains("\\\"water_volume_current\\\":150"));

        tap(drink.findViewById(R.id.cb_advice_drink_goal));
        AdviceDrinkSettingActivity guided = next(AdviceDrinkSettingActivity.class);
        // The setting screen's guide has at least three steps, and its last step closes the
        // screen.
        assertTrue(dismissGuides(guided) >= 3);
        assertTrue(SpHelper.getBooleanSetting("GUIDE_ADVICE_DRINK_SETTING"));
        // the last step leaves the page, dropping the sample reminder rows staged for the guide
        assertTrue(guided.isFinishing());
        tap(drink.findViewById(R.id.cb_advice_drink_goal));
        AdviceDrinkSettingActivity setting = next(AdviceDrinkSettingActivity.class);
        tap(setting.findViewById(R.id.rl_drink_every_day_target));
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(15);   // 500 + 15 x 100 ml
        // press turns the timed reminder on; the custom mode is then picked on the reminder-time
        // screen.
        press(setting.sbTimingRemind);
        tap(setting.findViewById(R.id.rl_drink_remind_time));
        press(setting.sbDrinkRemindModeCustomer);
        // a custom reminder at the next whole minute, still ahead when the setting is saved
        while (Calendar.getInstance().get(Calendar.SECOND) > 40) Thread.sleep(500);
        // The loop above waits while the second is past 40, so at least 20 s remain before the
        // next minute and the due time is still ahead when the setting is saved.
        Calendar c = Calendar.getInstance();
        // Next whole minute in seconds of the day. For example, at 14:25:10 the calculation is
        // (50400 + 1500) / 60 = 865, then 866 × 60 = 51960, which is 14:26:00.
        int due = ((c.get(Calendar.HOUR_OF_DAY) * 3600 + c.get(Calendar.MINUTE) * 60) / 60 + 1) * 60;
        tap(setting.findViewById(R.id.tv_drink_remind_mode_customer_add));
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // The picker takes hours and minutes: 51960 / 3600 = 14 and (51960 % 3600) / 60 = 26.
        picker.updateTime(due / 3600, (due % 3600) / 60);
        tap(picker.getButton(DialogInterface.BUTTON_POSITIVE));
        // Leaving through back saves the setting; idling lets the save and its upload run.
        setting.onBackPressed();
        AppSession.idle();

        WaterSettings saved = SpHelper.getAdviceDrink(String.valueOf(suid));
        assertEquals(2000, saved.getWater_volume_target());
        assertEquals(1, saved.getIs_open_remind());
        assertEquals(DrinkManager.MODE_CUSTOMER, saved.getMode_remind());
        // The custom time just added is the only one ahead, so it becomes the next reminder.
        assertEquals(due, saved.getTime_drink_next());
        await(() -> backendDrinkSetting().contains("\\\"water_volume_target\\\":2000"));

        // the main screen's timer polls every 10 s: the notification comes once the minute is reached
        NotificationManager nm = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        // Right after saving, the due minute has not come, so nothing has been posted yet.
        assertTrue(shadowOf(nm).getAllNotifications().isEmpty());
        List<Notification> posted = shadowOf(nm).getAllNotifications();
        // The loop polls for up to 850 × 100 ms = 85 s. Idling the main looper each round lets the
        // main screen's timer run, and the due minute was at most 60 s ahead when it was set.
        for (int i = 0; i < 850 && posted.isEmpty(); i++) {
            Thread.sleep(100);
            AppSession.idle();
            posted = shadowOf(nm).getAllNotifications();
        }
        assertFalse("no reminder within 85 s", posted.isEmpty());
        // The notification carries the saved reminder text and a tap intent.
        assertEquals(saved.getRemind_text(), posted.get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertNotNull(posted.get(0).contentIntent);
    }

    /**
     * Marks the switch pressed for the tap, as a real touch would, then releases it so a later tap
     * starts from the same state.
     */
    private static void press(View toggle) {
        toggle.setPressed(true);
        tap(toggle);
        toggle.setPressed(false);
    }
}
