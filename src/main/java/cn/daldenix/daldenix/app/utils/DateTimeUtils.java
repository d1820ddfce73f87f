/*
 * Converts Unix timestamps in seconds into display strings, parses date strings back into numbers,
 * and writes month, week and year grouping keys onto measurement records. Most formatters read the
 * saved "language" preference through SPUtils and choose one of three layouts: year-first for
 * "ko", "zh_hans" and "ja", English month abbreviations for codes containing "en", and day-first
 * for every other code. Each formatter multiplies its seconds by 1000 before passing milliseconds
 * to TimeUtils, so callers must pass seconds. Calendar work uses Calendar.getInstance(), and
 * therefore the device time zone, except in parseToUnixSeconds, which parses as UTC.
 */
package cn.daldenix.daldenix.app.utils;

import android.content.Context;
import android.text.TextUtils;

import cn.daldenix.daldenix.R;
import cn.daldenix.daldenix.mvp.model.entity.BustInfo;
import cn.daldenix.daldenix.mvp.model.entity.HeightInfo;
import cn.daldenix.daldenix.mvp.model.entity.WeightInfo;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.TimeUtils;

import locale.LocaleHelper;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

public abstract class DateTimeUtils {

    /**
     * The exact matches are tested before the "en" substring test, so branch order decides the
     * layout. Every branch ends in "HH:mm:ss", for example "yyyy/MM/dd HH:mm:ss" for the
     * year-first group.
     */
    public static String formatTimeDateTime(long timeInSeconds) {
        String lLanguageCode = SPUtils.getInstance().getString("language");
        SimpleDateFormat semDateFormat;
        if (lLanguageCode.equals("ko") || "zh_hans".equals(lLanguageCode) || lLanguageCode.equals("ja")) {//根据语言
            semDateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.getDefault());
        } else if (lLanguageCode.contains("en")) {
            semDateFormat = new SimpleDateFormat("MMM.d,yyyy HH:mm:ss", Locale.ENGLISH);
        } else {
            semDateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss", Locale.getDefault());
        }
        return TimeUtils.millis2String(timeInSeconds * 1000, semDateFormat);
    }

    /**
     * Uses the same language grouping as formatTimeDateTime, but the time comes first and seconds
     * are dropped, e.g. "HH:mm MMM.d,yyyy" for English.
     */
    public static String formatTimeDate(long timeStamp) {
        String lLanguageCode = SPUtils.getInstance().getString("language");

        SimpleDateFormat semDateFormat;
        if (lLanguageCode.equals("ko") || "zh_hans".equals(lLanguageCode) || lLanguageCode.equals("ja")) {
            semDateFormat = new SimpleDateFormat("HH:mm yyyy/MM/dd", Locale.getDefault());
        } else if (lLanguageCode.contains("en")) {
            semDateFormat = new SimpleDateFormat("HH:mm MMM.d,yyyy", Locale.ENGLISH);
        } else {
            semDateFormat = new SimpleDateFormat("HH:mm dd/MM/yyyy", Locale.getDefault());
        }
        return TimeUtils.millis2String(timeStamp * 1000, semDateFormat);
    }

    /**
     * Buckets the local hour. Day 1 covers hours 6 to 11, day 2 covers 12 to 17, and any other
     * value covers 18 to 23 plus 0 to 5, so the three buckets split all 24 hours with no overlap.
     * A time of 17:59 has hour 17 and matches only day 2.
     */
    public static boolean isInDayPeriod(long timestamp, int day) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timestamp * 1000L);
        int hour = calendar.get(Calendar.HOUR_OF_DAY); // 获取当前小时（24小时格式）

        // 1：上午，2：下午，其他：晚上
        if (day == 1) {
            return hour >= 6 && hour <= 11;
        } else if (day == 2) {
            return hour > 11 && hour <= 17;
        } else {
            return hour > 17 || hour < 6;
        }
    }

    /**
     * Writes three grouping keys onto the record from its measured time: week as "year/week",
     * month as zero-padded "MM/yyyy", and year as "yyyy".
     */
    public static void fillWeightDates(WeightInfo measureData) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(measureData.getMeasured_time() * 1000L);
        int weekOfYear = calendar.get(Calendar.WEEK_OF_YEAR); // 获取当前年份的第几周
        int month = calendar.get(Calendar.MONTH) + 1; // 获取当前月份（1-12）
        int year = calendar.get(Calendar.YEAR); // 获取当前年份
        // Calendar can number a late-December day as week 1 of the next year while YEAR still
        // reads the old year. Adding 52 turns that into week 53, so the key stays apart from the
        // same year's real week 1.
        if (month >= 11 && weekOfYear <= 1) {
            weekOfYear += 52;
        }
        // 格式化结果
        measureData.setWeek(String.valueOf(year).concat("/").concat(String.valueOf(weekOfYear)));
        // Pads single-digit months, so month 3 yields "03/" followed by the year and month 11
        // yields "11/" followed by the year.
        if (month < 10)
            measureData.setMonth("0".concat(String.valueOf(month)).concat("/").concat(String.valueOf(year)));
        else
            measureData.setMonth(String.valueOf(month).concat("/").concat(String.valueOf(year)));
        measureData.setYear(String.valueOf(year));

    }


    /**
     * Writes the same zero-padded month key as fillWeightDates, plus a year key stored through
     * setYearKey; no week key is written.
     */
    public static void fillHeightYearMonth(HeightInfo measureData) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(measureData.getMeasured_time() * 1000L);

        int month = calendar.get(Calendar.MONTH) + 1; // 获取当前月份（1-12）
        int year = calendar.get(Calendar.YEAR); // 获取当前年份“yyyy”
        // 格式化结果
        measureData.setYearKey(String.valueOf(year));
        if (month < 10)
            measureData.setMonth("0".concat(String.valueOf(month)).concat("/").concat(String.valueOf(year)));
        else
            measureData.setMonth(String.valueOf(month).concat("/").concat(String.valueOf(year)));
    }


    /**
     * Parses "yyyy-MM-dd HH:mm:ss" in the device time zone and returns milliseconds.
     * parseToUnixSeconds differs by returning seconds and reading the string as UTC.
     */
    public static long parseDateTimeMillis(String dataTime) {
        SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        long dataTs = TimeUtils.string2Millis(dataTime, sdf1);
        return dataTs;
    }

    /**
     * For a given record this produces the same month and year-key values as fillHeightYearMonth.
     */
    public static void fillHeightMonthYear(HeightInfo measureData) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(measureData.getMeasured_time() * 1000L);
        calendar.get(Calendar.WEEK_OF_YEAR); // 获取当前年份的第几周
        int month = calendar.get(Calendar.MONTH) + 1; // 获取当前月份（1-12）
        int year = calendar.get(Calendar.YEAR);

        if (month < 10)
            measureData.setMonth("0".concat(String.valueOf(month)).concat("/").concat(String.valueOf(year)));
        else
            measureData.setMonth(String.valueOf(month).concat("/").concat(String.valueOf(year)));
        measureData.setYearKey(String.valueOf(year));
    }

    /**
     * Fills the bust record's month as zero-padded "MM/yyyy" and its year as "yyyy", both taken
     * from the measured time in local time.
     */
    public static void fillBustDates(BustInfo measureData) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(measureData.getMeasured_time() * 1000L);
        calendar.get(Calendar.WEEK_OF_YEAR); // 获取当前年份的第几周
        int month = calendar.get(Calendar.MONTH) + 1; // 获取当前月份（1-12）
        int year = calendar.get(Calendar.YEAR);

        if (month < 10)
            measureData.setMonth("0".concat(String.valueOf(month)).concat("/").concat(String.valueOf(year)));
        else
            measureData.setMonth(String.valueOf(month).concat("/").concat(String.valueOf(year)));
        measureData.setYear(String.valueOf(year));
    }

    /**
     * Takes a month key in the "MM/yyyy" form written by the fill methods, then reorders or
     * localizes it for display.
     */
    public static String formatMonthLabel(String lLanguageCode, String month) {
        LogUtils.log("--", lLanguageCode + month);
        if (lLanguageCode.contains("ko") || "zh_hans".equals(lLanguageCode) || lLanguageCode.equals("ja")) {
            // For year-first languages the two parts swap, so "03/" plus the year becomes the year
            // plus "/03". Input without a slash makes months[1] throw, and the catch returns the
            // input unchanged.
            String[] months = month.split("/");
            try {
                month = months[1] + "/" + months[0];
                return month;
            } catch (Exception ex) {
                return month;
            }
        }
        // Parses the key and renders it again with an English abbreviation, so month 03 becomes
        // "Mar." followed by the year. If the parse call throws, dataTs stays 0 and that value is
        // formatted.
        if (lLanguageCode.contains("en")) {
            SimpleDateFormat sdf1 = new SimpleDateFormat("MM/yyyy");
            SimpleDateFormat sdf2 = new SimpleDateFormat("MMM.yyyy", Locale.ENGLISH);
            long dataTs = 0l;
            try {
                dataTs = TimeUtils.string2Millis(month, sdf1);
            } catch (Exception ex) {
            }
            return TimeUtils.millis2String(dataTs, sdf2);
        } else if (lLanguageCode.contains("ar")) {
            SimpleDateFormat sdf1 = new SimpleDateFormat("MM/yyyy");
            SimpleDateFormat sdf2 = new SimpleDateFormat("MM/yyyy", Locale.getDefault());
            long dataTs = 0l;
            try {
                dataTs = TimeUtils.string2Millis(month, sdf1);
            } catch (Exception ex) {
            }
            return TimeUtils.millis2String(dataTs, sdf2);
        } else {
            // Any other language gets the key back exactly as stored.
            return month;
        }

    }

    /**
     * Null or empty input is returned as it is, before any parsing. Only codes containing "ar" are
     * rendered again through the default locale; all other codes pass through unchanged.
     */
    public static String formatYearLabel(String lLanguageCode, String year) {
        LogUtils.log("--", lLanguageCode + year);
        if (TextUtils.isEmpty(year)) return year;
        if (lLanguageCode.contains("ar")) {
            SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy");
            SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy", Locale.getDefault());
            long dataTs = 0l;
            try {
                dataTs = TimeUtils.string2Millis(year, sdf1);
            } catch (Exception ex) {
            }
            return TimeUtils.millis2String(dataTs, sdf2);
        } else {
            return year;
        }

    }

    /**
     * Reads the string as UTC rather than local time, so a string one minute past the epoch
     * returns 60 on every device. Empty input and a parse failure both return 0.
     */
    public static int parseToUnixSeconds(String dateTime) {
        if (TextUtils.isEmpty(dateTime)) return 0;

        DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINESE);
        format.setTimeZone(TimeZone.getTimeZone("GMT+0:00"));
        long seconds = 0l;
        try {
            seconds = format.parse(dateTime).getTime() / 1000;
        } catch (Exception ex) {
            return 0;
        }
        // The int cast keeps the value only while the seconds fit in the signed 32-bit range.
        return (int) (seconds);
    }

    /**
     * Cuts the current time to whole seconds and narrows it to int, matching the return type of
     * parseToUnixSeconds.
     */
    public static int currentUnixSeconds() {
        long timestamp = System.currentTimeMillis() / 1000;
        return (int) (timestamp);
    }

    /**
     * Counts calendar-day boundaries in local time, not elapsed 24-hour spans. Across a year
     * change, the later date's day-of-year minus the earlier one is added to 365 for each year
     * apart. With y1 one year after y2, d1 = 5 and d2 = 360, the result is (5 - 360) + 365 = 10.
     */
    public static int daysBetween(long firstTime, long secondTime) {
        Calendar c1 = Calendar.getInstance();
        Calendar c2 = Calendar.getInstance();
        c1.setTimeInMillis(firstTime * 1000L);
        c2.setTimeInMillis(secondTime * 1000L);
        int y1 = c1.get(Calendar.YEAR), y2 = c2.get(Calendar.YEAR);
        int d1 = c1.get(Calendar.DAY_OF_YEAR), d2 = c2.get(Calendar.DAY_OF_YEAR);
        // 如果两个日期在同一年，则直接计算差值
        if (y1 == y2) {
            return Math.abs(d1 - d2);
        }
        // 如果两个日期在不同年，需要考虑每年的天数
        else if (y1 > y2) {
            return (d1 - d2) + (Math.abs(y1 - y2) * 365); // 注意这里按每年365天计算，未考虑闰年
        } else { // y1 < y2
            return (d2 - d1) + (Math.abs(y1 - y2) * 365); // 同上注
        }
    }

    /**
     * Year-first languages get the dash-separated "yyyy-MM-dd HH:mm". The other two layouts match
     * formatTimeDate.
     */
    public static String formatTimeDateCompact(long timeStamp) {
        String lLanguageCode = SPUtils.getInstance().getString("language");

        SimpleDateFormat semDateFormat;
        if (lLanguageCode.equals("ko") || "zh_hans".equals(lLanguageCode) || lLanguageCode.equals("ja")) {
            semDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
        } else if (lLanguageCode.contains("en")) {
            semDateFormat = new SimpleDateFormat("HH:mm MMM.d,yyyy", Locale.ENGLISH);
        } else {
            semDateFormat = new SimpleDateFormat("HH:mm dd/MM/yyyy", Locale.getDefault());
        }
        return TimeUtils.millis2String(timeStamp * 1000, semDateFormat);
    }

    /**
     * 获取小时和分钟 [小时, 分钟]
     */
    public static int[] getHourMinute(long seconds) {
        // The hour runs from 0 to 23 and the minute from 0 to 59, both in the device time zone.
        int[] hourMinute = new int[2];
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(seconds * 1000L);
        hourMinute[0] = calendar.get(Calendar.HOUR_OF_DAY);
        hourMinute[1] = calendar.get(Calendar.MINUTE);
        return hourMinute;
    }

    /**
     * 获取当前指定月的天数
     */
    public static int getDaysInMonth(int year, int month) {
        // Day of month is set to 1 first, so setting a shorter month cannot roll into the next
        // month before the maximum is read.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.YEAR, year);
        // The month argument is 1-based, so month 2 of a leap year returns 29 and month 4 returns
        // 30.
        calendar.set(Calendar.MONTH, month - 1); // 月份从0开始，所以需要减1
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH); // 获取当前指定月的天数
    }

    /**
     * 格式化时间差 显示几年、几月、几天、几小时或几分钟
     */
    public static String formatTimeAgo(long time1, long time2, Context context) {
        // Argument order does not matter because of the absolute difference, and both values are
        // read as seconds.
        long seconds = Math.abs(time1 - time2);
        // A year counts as 365 days (31536000 s) and a month as 30 days (2592000 s), with
        // whole-number division. So 90000 s gives "1" plus the day label, and anything under 60 s
        // gives "0 min". Year, month and day labels are fetched through ViewHelper by name, while
        // hours and minutes use the fixed units "h" and "min".
        if (seconds >= 31536000L) {
            return seconds / 31536000L + " " + ViewHelper.getStringByName("year", context, R.string.year);
        } else if (seconds >= 2592000) {
            return seconds / 2592000L + " " + ViewHelper.getStringByName("month", context, R.string.month);
        } else if (seconds >= 86400) {
            return seconds / 86400 + " " + ViewHelper.getStringByName("day", context, R.string.day);
        } else if (seconds >= 3600) {
            return seconds / 3600 + " h";
        } else {
            return seconds / 60 + " min";
        }
    }

    /**
     * 获取周的日期范围
     */
    public static String formatWeekRange(long time1, String lanCode) {
        // 创建Calendar实例并设置时间为指定的时间戳
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time1 * 1000L);

        // 先设置为本周一，再退一天作为起始日
        calendar.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        // Setting DAY_OF_WEEK to MONDAY moves within the week that Calendar treats as current for
        // the default locale. Taking one day off then makes the range start on the Sunday before
        // that Monday, at the input's time of day.
        calendar.setTimeInMillis(calendar.getTimeInMillis() - 24 * 60 * 60 * 1000L);
        // tsDate is used only in the log line below.
        String tsDate = String.valueOf(calendar.getTime());
        long startTs = calendar.getTimeInMillis();
        // 起始日加6天得到结束日
        calendar.add(Calendar.DAY_OF_WEEK, 7 - 1);
        LogUtils.log("->", tsDate + calendar.getTime());
        // Six days were added to the start to reach this end, so the range spans seven days,
        // Sunday to Saturday.
        long endTs = calendar.getTimeInMillis();
        calendar.setTimeInMillis(endTs - 24 * 60 * 60 * 1000L);
        // "MMM.dd" pads the day to two digits while "d" does not. The cross-month English form
        // therefore reads like "Mar.30-Apr.05", and the same-month form like "Mar.3-9".
        SimpleDateFormat sdf2 = new SimpleDateFormat("MMM.dd", Locale.ENGLISH);
        SimpleDateFormat sdf3 = new SimpleDateFormat("MMM", Locale.ENGLISH);
        SimpleDateFormat sdf4 = new SimpleDateFormat("d", Locale.ENGLISH);
        SimpleDateFormat sdfKo = new SimpleDateFormat("MM/dd");
        SimpleDateFormat sdfDa = new SimpleDateFormat("dd/MM");
        String sDate = TimeUtils.millis2String(startTs, sdf2);
        String eDate = TimeUtils.millis2String(endTs, sdf2);
        String sM = TimeUtils.millis2String(startTs, sdf3);
        String eM = TimeUtils.millis2String(endTs, sdf3);
        String sD = TimeUtils.millis2String(startTs, sdf4);
        String eD = TimeUtils.millis2String(endTs, sdf4);
        String sd = "";
        // Year-first languages show "MM/dd-MM/dd", and English shortens the range when both ends
        // share a month. All other languages show "dd/MM-dd/MM".
        if ("ko".equals(lanCode) || "zh_hans".equals(lanCode) || lanCode.equals("ja")) {
            String startDate = TimeUtils.millis2String(startTs, sdfKo);
            String endDate = TimeUtils.millis2String(endTs, sdfKo);
            sd = startDate.concat("-").concat(endDate);
        } else if (lanCode.contains("en")) {
            if (sM.equals(eM)) {
                sd = sM.concat(".").concat(sD).concat("-").concat(eD);
            } else {
                sd = sDate.concat("-").concat(eDate);
            }
        } else {
            String startDate = TimeUtils.millis2String(startTs, sdfDa);
            String endDate = TimeUtils.millis2String(endTs, sdfDa);
            sd = startDate.concat("-").concat(endDate);
        }
        return sd;
    }

    /**
     * For any language this gives the same layout as formatTimeDate.
     */
    public static String formatTimeDateLocal(long timeStamp) {
        String lLanguageCode = SPUtils.getInstance().getString("language");

        SimpleDateFormat semDateFormat;
        if (lLanguageCode.equals("ko") || "zh_hans".equals(lLanguageCode) || lLanguageCode.equals("ja")) {
            semDateFormat = new SimpleDateFormat("HH:mm yyyy/MM/dd", Locale.getDefault());
        } else if (lLanguageCode.contains("en")) {
            semDateFormat = new SimpleDateFormat("HH:mm MMM.d,yyyy", Locale.ENGLISH);
        } else {
            semDateFormat = new SimpleDateFormat("HH:mm dd/MM/yyyy", Locale.getDefault());
        }
        return TimeUtils.millis2String(timeStamp * 1000, semDateFormat);
    }

    /**
     * Prints the date, then the time to the minute, e.g. "dd/MM/yyyy HH:mm" for languages outside
     * the two named groups.
     */
    public static String formatDateMinutes(long timeStamp) {

        String lLanguageCode = SPUtils.getInstance().getString("language");
        SimpleDateFormat semDateFormat;
        if (lLanguageCode.equals("ko") || "zh_hans".equals(lLanguageCode) || lLanguageCode.equals("ja")) {
            semDateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.getDefault());
        } else if (lLanguageCode.contains("en")) {
            semDateFormat = new SimpleDateFormat("MMM.d,yyyy HH:mm", Locale.ENGLISH);
        } else {
            semDateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.getDefault());
        }

        return TimeUtils.millis2String(timeStamp * 1000, semDateFormat);
    }

    /**
     * Both ends are cut back to local midnight before subtracting, and the day count is rounded. A
     * 23- or 25-hour day around a daylight-saving change therefore still counts as one day. Two
     * timestamps on the same day give 1, and on consecutive days give 2, in either order.
     */
    public static int countDaysInclusive(long startTimestamp, long endTimestamp) {

        // 使用当前语言环境创建Calendar实例
        Calendar startCalendar = Calendar.getInstance();
        startCalendar.setTimeInMillis(startTimestamp * 1000);
        startCalendar.set(Calendar.MILLISECOND,0);
        startCalendar.set(Calendar.SECOND, 0);
        startCalendar.set(Calendar.MINUTE, 0);
        startCalendar.set(Calendar.HOUR_OF_DAY, 0);


        // 创建另一个Calendar实例，并设置为结束日期
        Calendar endCalendar = Calendar.getInstance();
        endCalendar.setTimeInMillis(endTimestamp * 1000);
        endCalendar.set(Calendar.MILLISECOND,0);
        endCalendar.set(Calendar.SECOND, 0);
        endCalendar.set(Calendar.MINUTE, 0);
        endCalendar.set(Calendar.HOUR_OF_DAY, 0);

        // 计算两个日期之间的毫秒数差值
        long diffInMillis = Math.abs(startCalendar.getTimeInMillis() - endCalendar.getTimeInMillis());

        // 转换为天数，包括两端的日期
        return (int) Math.round(diffInMillis / (1000.0 * 60 * 60 * 24)) + 1; // 加1以确保包括了结束日期
    }

    /**
     * Shows hours and minutes only, on the 24-hour clock, in the device time zone.
     */
    public static String formatHourMinute(long seconds) {
        return TimeUtils.millis2String(seconds * 1000, new SimpleDateFormat("HH:mm", Locale.getDefault()));
    }

    public static String formatTimeWithSeconds(long seconds) {
        return TimeUtils.millis2String(seconds * 1000, new SimpleDateFormat("HH:mm:ss", Locale.getDefault()));
    }

    /**
     * Shows month and day with no year: "MM/dd" for year-first languages, "MMM.d" for English, and
     * "dd/MM" otherwise.
     */
    public static String formatMonthDay(long seconds) {

        SimpleDateFormat simpleDateFormat;
        String lLanguageCode = SPUtils.getInstance().getString("language");
        if (lLanguageCode.equals("ko") || "zh_hans".equals(lLanguageCode) || lLanguageCode.equals("ja")) {
            simpleDateFormat = new SimpleDateFormat("MM/dd", Locale.getDefault());
        } else if (lLanguageCode.contains("en")) {
            simpleDateFormat = new SimpleDateFormat("MMM.d", Locale.ENGLISH);
        } else {
            simpleDateFormat = new SimpleDateFormat("dd/MM", Locale.getDefault());
        }
        return TimeUtils.millis2String(seconds * 1000, simpleDateFormat);
    }

    public static String formatYear(long seconds) {
        return TimeUtils.millis2String(seconds * 1000, new SimpleDateFormat("yyyy", Locale.getDefault()));
    }

    /**
     * Only an exact "en" code gets "MMM.yyyy". "ja", and codes that merely contain "en", fall
     * through to "MM/yyyy". The locale comes from LocaleHelper, not the device default.
     */
    public static String formatMonthYear(long seconds) {

        String lanCode = SPUtils.getInstance().getString("language");
        SimpleDateFormat simpleDateFormat;
        Locale locale;
        locale = LocaleHelper.getLocale(lanCode);
        if (lanCode.equals("ko") || "zh_hans".equals(lanCode)) {
            simpleDateFormat = new SimpleDateFormat("yyyy/MM", locale);
        } else if (lanCode.equals("en")) {
            simpleDateFormat = new SimpleDateFormat("MMM.yyyy", locale);
        } else {
            simpleDateFormat = new SimpleDateFormat("MM/yyyy", locale);
        }
        return TimeUtils.millis2String(seconds * 1000, simpleDateFormat);
    }

    /**
     * Prints the date only, e.g. "yyyy/MM/dd" for the year-first group and "MMM.d,yyyy" for
     * English.
     */
    public static String formatDate(long seconds) {
        String lLanguageCode = SPUtils.getInstance().getString("language");

        SimpleDateFormat semDateFormat;
        if (lLanguageCode.equals("ko") || "zh_hans".equals(lLanguageCode) || lLanguageCode.equals("ja")) {
            semDateFormat = new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault());
        } else if (lLanguageCode.contains("en")) {
            semDateFormat = new SimpleDateFormat("MMM.d,yyyy", Locale.ENGLISH);
        } else {
            semDateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
        }
        return TimeUtils.millis2String(seconds * 1000, semDateFormat);
    }

    /**
     * Has just two layouts: "MMM.yyyy" for codes containing "en", and "yyyy-MM" for every other
     * code.
     */
    public static String formatMonthOnly(long seconds) {
        SimpleDateFormat sdf;
        String lLanguageCode = SPUtils.getInstance().getString("language");
        if (lLanguageCode.contains("en")) {
            sdf = new SimpleDateFormat("MMM.yyyy", Locale.ENGLISH);
        } else {
            sdf = new SimpleDateFormat("yyyy-MM", Locale.getDefault());
        }
        return TimeUtils.millis2String(seconds * 1000, sdf);

    }

    /**
     * Always uses "yyyy-MM-dd", whatever the language preference, in the device time zone.
     */
    public static String formatIsoDate(long seconds) {
        long millis = seconds * 1000;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        return TimeUtils.millis2String(millis, simpleDateFormat);

    }


}
