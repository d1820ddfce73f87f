/*
 * Age helpers for the body-measurement code, plus date and elapsed-time formatting for display.
 * getAge turns a yyyy-MM-dd birthday into whole years and falls back to fixed values when the
 * input is null, in the future or unparsable. adjustWeightByAge uses getAge to pull a scale's
 * physical age back toward the real age. The formatting methods read the stored "language"
 * preference or localized "month"/"year" strings, and count elapsed months in 30-day blocks or by
 * calendar month.
 */
package app.calc;

import android.content.Context;

import cn.daldenix.daldenix.R;
import cn.daldenix.daldenix.app.utils.LogUtils;
import cn.daldenix.daldenix.app.utils.ViewHelper;
import cn.daldenix.daldenix.mvp.model.entity.User;
import cn.daldenix.daldenix.mvp.model.entity.WeightInfo;
import cn.galvilio.icdevicemanager.model.data.ICWeightData;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.TimeUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public abstract class AgeCalculator {

    @SuppressWarnings("unused")
    public static void applyInfo(User user, WeightInfo weightInfo) {
    }

    /**
     * Changes cardData in place and only when the user is 18 or older. The physical age is clamped
     * to within 5 years of the age from getAge. A user with no readable birthday counts as 24.
     */
    @SuppressWarnings("Constant Conditions")
    public static void adjustWeightByAge(User userInfo, ICWeightData cardData) {
        if (userInfo != null) {

            LogUtils.verbose("原始年龄", cardData.getPhysicalAge() + " ");
            int oldAge = getAge(userInfo.getBirthday());

            LogUtils.verbose("age", oldAge + "  < -->");

            if (oldAge < 18) {
                return;
            }

            // 体测年龄与实际年龄相差超过5岁时，限制为实际年龄±5
            if (Math.abs(cardData.getPhysicalAge() - oldAge) > 5) {
                // Example with a real age of 30: a physical age of 40 becomes 35 and 22 becomes
                // 25, while 35 or 25 (exactly 5 apart) is left unchanged.
                if (cardData.getPhysicalAge() > oldAge) {
                    oldAge = oldAge + 5;
                    cardData.setPhysicalAge(oldAge);
                    return;
                }
                oldAge = oldAge - 5;
                cardData.setPhysicalAge(oldAge);
            }
        }
    }

    /**
     * Returns 24 for null or unparsable input and 18 for a birthday after today. Otherwise it
     * returns the year difference, reduced by one when today's day-of-year is still before the
     * birthday's.
     */
    public static int getAge(String birthDay) {
        if (birthDay == null) {
            return 24;
        }
        // Stays 24 if parse throws, because age is only reassigned after parsing succeeds.
        int age = 24;
        try {
            // 创建一个格式化用于解析的日期字符串
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            // 使用parse方法生成一个Date
            Date birth = sdf.parse(birthDay);
            Calendar bir = Calendar.getInstance();
            bir.setTime(birth);

            Calendar now = Calendar.getInstance();
            now.setTime(new Date());
            if (bir.after(now)) { //出生日期晚于当前时间，无法计算
                return 18;
            }

            int yearNow = now.get(Calendar.YEAR);
            int monthNow = now.get(Calendar.DAY_OF_YEAR);

            int yearBirth = bir.get(Calendar.YEAR);
            int monthBirth = bir.get(Calendar.DAY_OF_YEAR);

            age = yearNow - yearBirth;
            // Example: born 2000-06-15 and checked on 2024-03-01 gives 24, then day 61 < day 167
            // lowers it to 23.
            if (monthNow < monthBirth) {
                age--;
            }
            if(age < 0){
                age = 5;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return age;
    }

    /**
     * Uses the same null (24), future-birthday (18) and negative-result (5) fallbacks as getAge,
     * but adjusts the year difference by comparing month and then day of month.
     */
    public static int getPreciseAge(String birthDay) {
        if (birthDay == null) {
            return 24;
        }

        int age = 24;
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            Date birth = sdf.parse(birthDay);
            Calendar bir = Calendar.getInstance();
            bir.setTime(birth);

            Calendar now = Calendar.getInstance();
            now.setTime(new Date());
            if (bir.after(now)) { //出生日期晚于当前时间，无法计算
                return 18;
            }

            int yearNow = now.get(Calendar.YEAR);
            int monthNow = now.get(Calendar.MONTH) + 1;
            int dayOfMonthNow = now.get(Calendar.DAY_OF_MONTH);
            int yearBirth = bir.get(Calendar.YEAR);
            int monthBirth = bir.get(Calendar.MONTH) + 1;
            int dayOfMonthBirth = bir.get(Calendar.DAY_OF_MONTH);

            age = yearNow - yearBirth;
            if (age > 0) {
                if (monthNow > monthBirth) {
                    age++;
                } else if (monthNow < monthBirth) {
                    if (age != 101)
                        age--;
                } else {
                    if (dayOfMonthNow > dayOfMonthBirth) {
                        age++;
                    } else if (dayOfMonthNow < dayOfMonthBirth) {
                        age--;
                    }
                }
            }
            if(age < 0){
                age = 5;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return age;
    }

    /**
     * since must not be null. A date-only string (10 characters or fewer) gets midnight appended
     * so it matches TimeUtils' default date-time pattern.
     */
    public static long getMonthsSince(String since) {

        if(since.length()<=10){
            since += " 00:00:00";
        }
        // The divisor is one 30-day month in milliseconds (2,592,000,000), so the result is
        // truncated. For example, 45 days ago gives 1.
        return (System.currentTimeMillis() - TimeUtils.string2Millis(since) ) / (30 * 24 * 3600 * 1000L);
    }

    /**
     * 根据语言设置格式化日期
     * @param date 格式 2022-08-31;  2022-08-31 11:11:11
     */
    public static String formatDate(String date){
        String lan = SPUtils.getInstance().getString("language");
        // Korean, Japanese and simplified Chinese keep year-month-day order with slashes:
        // "2022-08-31 11:11:11" becomes "2022/08/31".
        if (lan.equals("ko") || "ja".equals(lan) || "zh_hans".equals(lan)) {
            if(date.length()>10){
                return date.substring(0,10).replaceAll("-","/");
            }
            return date.replaceAll("-","/");

        } else if (lan.contains("en")) {
            // Any language containing "en" gets a month-name format, for example "2022-08-31"
            // becomes "Aug.31,2022".
            SimpleDateFormat English_format = new SimpleDateFormat("MMM.d,yyyy",Locale.ENGLISH);
            long t = 0;
            // If the parse call throws, t stays 0 and the epoch instant is formatted instead.
            try { t = TimeUtils.string2Millis(date,new SimpleDateFormat("yyyy-MM-dd")); } catch (Exception e) { }
            return TimeUtils.millis2String(t, English_format);
        } else {
            if(date.length()>10){
                date = date.substring(0,10);
            }
            // All other languages get day/month/year: "2022-08-31" becomes "31/08/2022". This
            // assumes at least two dashes, otherwise split[2] is out of range.
            String[] split = date.split("\\-");
            return split[2].concat("/").concat(split[1]).concat("/").concat(split[0]);

        }
    }

    /**
     * 计算两个日期相差的月数并格式化
     * @return 2年3个月
     */
    public static String formatMonthsBetween(Date date1, Date date2, Context context, boolean animation){

        // Counts calendar months between the two dates, ignoring days, so 2020-01-31 to 2020-02-01
        // counts as 1.
        Calendar calendar1 = Calendar.getInstance();
        calendar1.setTime(date1);

        Calendar calendar2 = Calendar.getInstance();
        calendar2.setTime(date2);

        // 获取日期部分并进行比较
        int year1 = calendar1.get(Calendar.YEAR);
        int month1 = calendar1.get(Calendar.MONTH);

        int year2 = calendar2.get(Calendar.YEAR);
        int month2 = calendar2.get(Calendar.MONTH);

        // 生成格式化后的日期字符串

        String month = ViewHelper.getStringByName("month",context, R.string.month);
        String year = ViewHelper.getStringByName("year",context, R.string.info_year);
        // A date2 earlier than date1 gives a negative mm, which falls into the month-only branch.
        int mm = ((year2 * 12 + month2) - (year1 * 12 + month1));
        if(mm<=24){
            return String.valueOf(mm).concat(month);
        }
        else{
            // Example mm = 27: with animation this gives "2" + year + "/3" + month, and without it
            // gives "2/3".
            return animation ?(mm/12)+ year +"/"+ (mm%12) + month : (mm/12)+ "/"+ (mm%12);
        }
    }

    /**
     * 格式化日期
     * @return 例如 8月
     */
    public static String formatMonthsSince(Context context,String since, long current) {
        if(since.length()<=10){
            since += " 00:00:00";
        }
        // current is in seconds, because only the since value is divided by 1000. The divisor is a
        // 30-day month in seconds (2,592,000).
        long months =  ((current -TimeUtils.string2Millis(since) / 1000)/ (30 * 24 * 3600));
        // Negative results can only appear here, so they are clamped to 0 only in this branch.
        if(months<12){
            String month = ViewHelper.getStringByName("month",context, R.string.month);
            if(months<0){
                months = 0;
            }
            return String.valueOf(months).concat(month);
        }
        else{
            if(months<=24){
                String month = ViewHelper.getStringByName("month",context, R.string.month);
                return String.valueOf(months).concat(month);
            }
            else{
                // Past 24 months the value switches to year/month, for example 30 months gives
                // "2/6".
                String year = (int) (months/12)+"";
                String month = (int) (months%12)+"";
                return year.concat("/").concat(month);
            }
        }

    }

    /**
     * A yyyy-MM-dd birthday (a longer string is cut to its first 10 characters) as epoch millis;
     * 0 for null or unparsable input.
     */
    public static long birthdayToMillis(String birthday) {
        if (birthday == null || birthday.length() < 10) {
            return 0;
        }
        try {
            return TimeUtils.string2Millis(birthday.substring(0, 10), new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()));
        } catch (Exception e) {
            return 0;
        }
    }
}
