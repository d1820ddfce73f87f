package advice;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import cn.daldenix.daldenix.R;
import cn.daldenix.daldenix.app.utils.GsonUtil;
import cn.daldenix.daldenix.app.utils.SpHelper;
import cn.daldenix.daldenix.app.utils.ViewHelper;
import cn.daldenix.daldenix.mvp.model.advice.DrinkInoRecord;
import water.model.RemindTime;
import water.model.WaterSettings;

/**
 * Water-intake rules: today's volume and the per-user list of logged amounts (SP
 * SETTING_ADVICE_DRINK_RECORD, one JSON list per suid), and the reminder schedule. Times of day are
 * seconds after midnight (30600 = 08:30); a next time of -1 means no reminder is due today.
 */
public class DrinkManager {

    public static final String MODE_COMMON = "drink_remind_mode_common";
    public static final String MODE_CUSTOMER = "drink_remind_mode_customer";

    private DrinkManager() {
    }

    /**
     * A day's total starts again on a new day (time_drink_current holds the time of the last
     * logged drink, in seconds since the epoch); an empty reminder text takes the default one.
     */
    public static void initConfig(Context context, WaterSettings settings) {
        if (settings == null) return;
        if (settings.getTime_drink_current() > 0 && !isSameDay(settings.getTime_drink_current())) {
            settings.setWater_volume_current(0);
        }
        if (TextUtils.isEmpty(settings.getRemind_text()) && context != null) {
            settings.setRemind_text(ViewHelper.getStringByName("advice_drink_remind_default_text", context, R.string.advice_drink_remind_default_text));
        }
    }

    /**
     * Fills list_remind_time from the mode (common: start to end every gap; custom: the switched-on
     * custom times, sorted) and sets time_drink_next to the first of them still ahead today.
     */
    public static void rebuildRemindTimes(WaterSettings settings) {
        if (settings == null) return;
        List<RemindTime> times = new ArrayList<>();
        if (MODE_CUSTOMER.equals(settings.getMode_remind())) {
            if (settings.getList_customer_remind_time() != null) {
                for (RemindTime t : settings.getList_customer_remind_time()) {
                    if (t.getIs_remind() == 1) times.add(new RemindTime(t.getTime_drink(), 1, false, false));
                }
            }
            Collections.sort(times, (a, b) -> Integer.compare(a.getTime_drink(), b.getTime_drink()));
        } else {
            int gap = settings.getRemind_common_gap();
            if (gap > 0) {
                for (int t = settings.getRemind_common_start(); t <= settings.getRemind_common_end(); t += gap) {
                    times.add(new RemindTime(t, 1, false, false));
                }
            }
        }
        int now = secondsOfDay();
        for (RemindTime t : times) {
            if (t.getTime_drink() <= now) t.setIs_reminded(1);
        }
        settings.setList_remind_time(times);
        settings.setTime_drink_next(nextAfter(times, now));
    }

    /**
     * True once the next reminder time has come (reminders switched on); the time is then marked
     * done and time_drink_next moves to the following one (-1 after the day's last).
     */
    public static boolean checkRemind(WaterSettings settings) {
        if (settings == null || settings.getIs_open_remind() == 0) return false;
        int next = settings.getTime_drink_next();
        int now = secondsOfDay();
        if (next < 0 || now < next) return false;
        List<RemindTime> times = settings.getList_remind_time();
        if (times != null) {
            for (RemindTime t : times) {
                if (t.getTime_drink() <= now) t.setIs_reminded(1);
            }
        }
        settings.setTime_drink_next(times == null ? -1 : nextAfter(times, now));
        return true;
    }

    private static int nextAfter(List<RemindTime> times, int now) {
        for (RemindTime t : times) {
            if (t.getTime_drink() > now) return t.getTime_drink();
        }
        return -1;
    }

    private static int secondsOfDay() {
        Calendar c = Calendar.getInstance();
        return c.get(Calendar.HOUR_OF_DAY) * 3600 + c.get(Calendar.MINUTE) * 60 + c.get(Calendar.SECOND);
    }

    /** Whether a time in seconds since the epoch falls on today's date. */
    public static boolean isSameDay(long seconds) {
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(seconds * 1000L);
        Calendar now = Calendar.getInstance();
        return then.get(Calendar.YEAR) == now.get(Calendar.YEAR)
                && then.get(Calendar.DAY_OF_YEAR) == now.get(Calendar.DAY_OF_YEAR);
    }

    /** Seconds after midnight as "HH:mm"; a negative time (none) as "--:--". */
    public static String formatTime(int seconds) {
        if (seconds < 0) return "--:--";
        return String.format(Locale.US, "%02d:%02d", (seconds / 3600) % 24, (seconds % 3600) / 60);
    }

    /** A span in seconds as whole minutes. */
    public static String formatMinutes(int seconds) {
        return String.valueOf(seconds / 60);
    }

    /** The default common-mode description: 08:30-20:00, every 60 minutes. */
    public static String getDefaultRemindDescription(Context context) {
        WaterSettings d = new WaterSettings();
        return describeCommon(context, d.getRemind_common_start(), d.getRemind_common_end(), d.getRemind_common_gap());
    }

    public static String describeCommon(Context context, int start, int end, int gap) {
        return formatTime(start) + "-" + formatTime(end) + " "
                + ViewHelper.getStringByName("advice_drink_remind_mode_common_gap", context, R.string.advice_drink_remind_mode_common_gap)
                + " " + formatMinutes(gap)
                + ViewHelper.getStringByName("advice_unit_minute", context, R.string.advice_unit_minute);
    }

    /** Adds a drink to today's total and stamps the time. */
    public static void addWaterVolume(int volume, WaterSettings settings) {
        settings.setWater_volume_current(settings.getWater_volume_current() + volume);
        settings.setTime_drink_current((int) (System.currentTimeMillis() / 1000));
    }

    /** Appends an amount to the user's logged list (what revoke takes back). */
    public static void appendRecord(int volume, String suid) {
        List<Integer> list = loadList(suid);
        list.add(volume);
        saveList(suid, list);
    }

    /** The user's logged amounts today, oldest first; never null. */
    public static List<Integer> loadList(String suid) {
        DrinkInoRecord record = SpHelper.getDrinkRecord();
        String json = record.getMap().get(suid);
        List<Integer> out = new ArrayList<>();
        List parsed = TextUtils.isEmpty(json) ? null : GsonUtil.parseIntegerList(json);
        if (parsed != null) {
            for (Object o : parsed) {
                if (o instanceof Number) out.add(((Number) o).intValue());
            }
        }
        return out;
    }

    /** Drops the last logged amount, if any. */
    public static void removeLastRecord(String suid) {
        List<Integer> list = loadList(suid);
        if (!list.isEmpty()) list.remove(list.size() - 1);
        saveList(suid, list);
    }

    private static void saveList(String suid, List<Integer> list) {
        HashMap<String, String> map = SpHelper.getDrinkRecord().getMap();
        map.put(suid, GsonUtil.toJson2(list));
        SpHelper.saveDrinkRecord(map);
    }
}
