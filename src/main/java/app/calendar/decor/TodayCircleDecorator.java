package app.calendar.decor;

import android.graphics.Color;

import cn.daldenix.daldenix.app.utils.SpHelper;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.h_2;
import com.prolificinteractive.materialcalendarview.i_2;

import app.span.DotSpan;

/**
 * 日历todayCircle标记
 */

public class TodayCircleDecorator implements h_2 {

    private CalendarDay today;
    private int accentColor;

    public TodayCircleDecorator() {
        this.today = CalendarDay.today();
        this.accentColor = SpHelper.getThemeColor();
    }

    @Override
    public boolean c(CalendarDay day) {
        // today is fixed at construction, so the highlight does not move past midnight until a new
        // decorator is made.
        return day.equals(this.today);
    }

    @Override
    public void b(i_2 view, CalendarDay calendarDay) {

    }

    @Override
    public void a(i_2 view) {
        int dayNum = today.getDay();
        view.a(new DotSpan(this.accentColor,
                Color.BLACK, dayNum, false));

    }
}
