package cn.daldenix.daldenix.settings;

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
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseViewHolder;

import com.blankj.utilcode.util.SPUtils;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Calendar;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import advice.DrinkManager;
import cn.daldenix.daldenix.R;
import cn.daldenix.daldenix.app.utils.SpHelper;
import cn.daldenix.daldenix.mvp.ui.activity.MainActivity;
import cn.daldenix.daldenix.mvp.ui.activity.SplashActivity1;
import cn.daldenix.daldenix.mvp.ui.activity.advice.AdviceDrinkActivity;
import cn.daldenix.daldenix.mvp.ui.activity.advice.AdviceDrinkSettingActivity;
import cn.daldenix.daldenix.mvp.ui.fragment.MeasureFragment;
import server.BackendServer;
import water.model.WaterSettings;

/**
 * Job 1 from the app's start: the home card's drink tool opens the drink screen, a glass is logged
 * (kept per user and sent to the backend), the settings screen sets the daily target and a custom
 * reminder time, and the main screen's reminder timer posts the notification when that time comes.
 */
@RunWith(RobolectricTestRunner.class)
public class DrinkJobsTest {
    private static final long SUID = 70L;
    private BackendServer server;
    private String token;

    @Before
    public void signIn() {
        server = BackendServer.start();
        SPUtils.getInstance().put("BaseUrl", server.baseUrl());
        JsonObject data = call("register", "{\"email\":\"ann@example.com\",\"password\":\"secret1\"}");
        long uid = data.getAsJsonObject("account").get("uid").getAsLong();
        token = data.get("token").getAsString();
        SPUtils.getInstance().put("token", token);
        SPUtils.getInstance().put("uid", uid);
        AdviceScreensTest.saveSignedInUser(uid, SUID);
        SPUtils.getInstance().put("GUIDE_ADVICE_DRINK", true);
        SPUtils.getInstance().put("GUIDE_ADVICE_DRINK_SETTING", true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private JsonObject call(String method, String json) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + method).openConnection();
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json");
            if (token != null) c.setRequestProperty("token", token);
            try (OutputStream out = c.getOutputStream()) {
                out.write(json.getBytes(StandardCharsets.UTF_8));
            }
            try (InputStream in = c.getInputStream()) {
                JsonElement data = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject().get("data");
                JsonObject out = new JsonObject();
                out.add("list", data);
                return data.isJsonObject() ? data.getAsJsonObject() : out;
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** The backend's copy of the drink setting, once it holds the given text (bounded wait). */
    private String backendDrinkSetting(String expected) throws InterruptedException {
        String content = "";
        for (int i = 0; i < 100 && !content.contains(expected); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            for (JsonElement s : call("getSettings", "{}").getAsJsonArray("list")) {
                JsonObject o = s.getAsJsonObject();
                if ("SETTING_ADVICE_DRINK".equals(o.get("cls_name").getAsString())) content = o.get("content").getAsString();
            }
            if (!content.contains(expected)) Thread.sleep(100);
        }
        return content;
    }

    @Test
    public void glassLoggedTargetAndReminderSetThenTheReminderFires() throws Exception {
        SplashActivity1 splash = Robolectric.buildActivity(SplashActivity1.class).setup().get();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        // the home card's drink tool
        MeasureFragment home = main.findFragment(MeasureFragment.class);
        int card = 0;
        while (card < home.measureAdapter.getItemCount() && home.measureAdapter.getItemViewType(card) != 9) card++;
        assertTrue("no health tool card", card < home.measureAdapter.getItemCount());
        // the home list (rvMain) has no layout manager, so it lays out no card: the card is bound as its list would
        RecyclerView cards = new RecyclerView(main);
        cards.setLayoutManager(new LinearLayoutManager(main));
        BaseViewHolder holder = home.measureAdapter.createViewHolder(cards, 9);
        home.measureAdapter.bindViewHolder(holder, card);
        holder.itemView.findViewById(R.id.ll_advice_drink).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(AdviceDrinkActivity.class.getName(), opened.getComponent().getClassName());
        AdviceDrinkActivity drink = Robolectric.buildActivity(AdviceDrinkActivity.class, opened).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        drink.findViewById(R.id.ll_drink_water_glass).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(150, SpHelper.getAdviceDrink(String.valueOf(SUID)).getWater_volume_current());
        assertEquals(List.of(150), DrinkManager.loadList(String.valueOf(SUID)));
        assertTrue(backendDrinkSetting("\\\"water_volume_current\\\":150").contains("water_volume_current"));

        drink.findViewById(R.id.cb_advice_drink_goal).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent settingIntent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(AdviceDrinkSettingActivity.class.getName(), settingIntent.getComponent().getClassName());
        AdviceDrinkSettingActivity setting = Robolectric.buildActivity(AdviceDrinkSettingActivity.class, settingIntent).setup().get();
        setting.findViewById(R.id.rl_drink_every_day_target).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(15);   // 500 + 15 x 100 ml
        press(setting.sbTimingRemind);
        press(setting.sbDrinkRemindModeCustomer);
        // a custom reminder at the next whole minute, still ahead when the setting is saved
        while (Calendar.getInstance().get(Calendar.SECOND) > 40) Thread.sleep(500);
        Calendar c = Calendar.getInstance();
        int due = ((c.get(Calendar.HOUR_OF_DAY) * 3600 + c.get(Calendar.MINUTE) * 60) / 60 + 1) * 60;
        setting.findViewById(R.id.tv_drink_remind_mode_customer_add).performClick();
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(due / 3600, (due % 3600) / 60);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        setting.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();

        WaterSettings saved = SpHelper.getAdviceDrink(String.valueOf(SUID));
        assertEquals(2000, saved.getWater_volume_target());
        assertEquals(1, saved.getIs_open_remind());
        assertEquals(DrinkManager.MODE_CUSTOMER, saved.getMode_remind());
        assertEquals(due, saved.getTime_drink_next());
        assertTrue(backendDrinkSetting("\\\"water_volume_target\\\":2000").contains("2000"));

        // the main screen's timer polls every 10 s: the notification comes once the minute is reached
        NotificationManager nm = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        assertTrue(shadowOf(nm).getAllNotifications().isEmpty());
        List<Notification> posted = shadowOf(nm).getAllNotifications();
        for (int i = 0; i < 850 && posted.isEmpty(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
            posted = shadowOf(nm).getAllNotifications();
        }
        assertFalse("no reminder within 85 s", posted.isEmpty());
        assertEquals(saved.getRemind_text(), posted.get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertNotNull(posted.get(0).contentIntent);
    }

    private static void press(View toggle) {
        toggle.setPressed(true);
        toggle.performClick();
        toggle.setPressed(false);
    }
}
