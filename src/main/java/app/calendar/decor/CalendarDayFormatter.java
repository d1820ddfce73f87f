/*
 * Turns a calendar day into a day/month/year string with the day and month zero-padded, the key
 * format the decorators use for lookups.
 */
package app.calendar.decor;

import com.prolificinteractive.materialcalendarview.CalendarDay;

/**
 * CalendarDay工具类
 */

public abstract class CalendarDayFormatter {
    public static String formatDate(CalendarDay calendarDay) {
        String month = String.valueOf(calendarDay.getMonth());
        if (calendarDay.getMonth() < 10) {
            month = "0" + calendarDay.getMonth();
        }
        // Day 5 with month 3 gives "05/03/" followed by the year; days of 10 or more are used as
        // they are.
        if (calendarDay.getDay() < 10) {
            return "0" + calendarDay.getDay() + "/" + month + "/" + calendarDay.getYear();
        }
        return calendarDay.getDay() + "/" + month + "/" + calendarDay.getYear();
    }
}
