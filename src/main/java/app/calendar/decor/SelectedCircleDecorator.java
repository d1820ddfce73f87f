package app.calendar.decor;

import android.graphics.Color;
import android.text.style.ForegroundColorSpan;

import cn.daldenix.daldenix.app.utils.ThemeColorUtils;

import com.blankj.utilcode.util.SizeUtils;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.h_2;
import com.prolificinteractive.materialcalendarview.i_2;

/**
 * 日历选中CircleDecorator
 */

public class SelectedCircleDecorator implements h_2 {

    private CalendarDay selectedDay;

    private int circleColor;

    public SelectedCircleDecorator(int circleColor) {

        this.circleColor = circleColor;
    }

    @Override
    public boolean c(CalendarDay day) {
        // Nothing is decorated until setSelectedDay gives a non-null day.
        return this.selectedDay != null && day.equals(this.selectedDay);
    }


    @Override
    public void b(i_2 view, CalendarDay calendarDay) {

    }

    @Override
    public void a(i_2 view) {
        // Draws a filled rounded rectangle, corner radius 8dp, in the colour given to the
        // constructor.
        view.o(ThemeColorUtils.createRoundRectDrawable(this.circleColor, SizeUtils.dp2px(8)));
        view.a(new ForegroundColorSpan(Color.WHITE));
    }

    public void setSelectedDay(CalendarDay day) {
        this.selectedDay = day;
    }

}
