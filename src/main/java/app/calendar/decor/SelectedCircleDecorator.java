/*
 * Highlights one chosen day with a filled rounded rectangle in the given colour and white text. No
 * day is decorated until setSelectedDay supplies a non-null day.
 */
package app.calendar.decor;

import android.graphics.Color;
import android.text.style.ForegroundColorSpan;

import cn.daldenix.daldenix.app.utils.ThemeColorUtils;

import com.blankj.utilcode.util.SizeUtils;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;

/**
 * 日历选中CircleDecorator
 */

public class SelectedCircleDecorator implements DayViewDecorator {

    private CalendarDay selectedDay;

    private int circleColor;

    public SelectedCircleDecorator(int circleColor) {

        this.circleColor = circleColor;
    }

    @Override
    public boolean shouldDecorate(CalendarDay day) {
        // The null check stops any day from matching before a selection exists.
        return this.selectedDay != null && day.equals(this.selectedDay);
    }


    @Override
    public void decorate(DayViewFacade view, CalendarDay calendarDay) {

    }

    @Override
    public void decorate(DayViewFacade view) {
        view.setSelectionDrawable(ThemeColorUtils.createRoundRectDrawable(this.circleColor, SizeUtils.dp2px(8)));
        view.addSpan(new ForegroundColorSpan(Color.WHITE));
    }

    /**
     * Only stores the day and triggers no redraw, so the calendar must re-run its decorators for
     * the change to appear.
     */
    public void setSelectedDay(CalendarDay day) {
        this.selectedDay = day;
    }

}
