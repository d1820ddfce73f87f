/*
 * Converts a millisecond timestamp into a string of the form yyyyMM, using the default locale and
 * time zone.
 */
package cn.daldenix.daldenix.app.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public abstract class YearMonthFormatter {
    public static String formatYearMonth(long time) {
        Date data = new Date(time);

        return new SimpleDateFormat("yyyyMM", Locale.getDefault()).format(data);
    }
}
