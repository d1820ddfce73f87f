/*
 * Marks the current day with a DotSpan that uses the theme colour and black.
 */
package app.calendar.decor;

import android.graphics.Color;

import cn.daldenix.daldenix.app.utils.SpHelper;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;

import app.span.DotSpan;

/**
 * 日历todayCircle标记
 */

public class TodayCircleDecorator implements DayViewDecorator {

    private CalendarDay today;
    private int accentColor;

    public TodayCircleDecorator() {
        // Today is fixed when the instance is built, so an instance kept past midnight keeps
        // marking the earlier day.
        this.today = CalendarDay.today();
        this.accentColor = SpHelper.getThemeColor();
    }

    @Override
    public boolean shouldDecorate(CalendarDay day) {
        return day.equals(this.today);
    }

    @Override
    public void decorate(DayViewFacade view, CalendarDay calendarDay) {

    }

    @Override
    public void decorate(DayViewFacade view) {
        // This is today's day number, which is also the decorated day's number because only today
        // passes shouldDecorate.
        int dayNum = today.getDay();
        view.addSpan(new DotSpan(this.accentColor,
                Color.BLACK, dayNum, false));

    }
}
