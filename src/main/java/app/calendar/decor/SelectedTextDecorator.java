/*
 * Colours the number of one chosen day white and leaves its background unchanged; no day matches
 * until setSelectedDay is given a non-null day.
 */
package app.calendar.decor;

import android.graphics.Color;
import android.text.style.ForegroundColorSpan;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;

/**
 * 日历选中 SelectedTextDecorator
 */

public class SelectedTextDecorator implements DayViewDecorator {

    private CalendarDay selectedDay;

    @Override
    public boolean shouldDecorate(CalendarDay day) {
        return this.selectedDay != null && day.equals(this.selectedDay);
    }

    @Override
    public void decorate(DayViewFacade view, CalendarDay calendarDay) {

    }

    @Override
    public void decorate(DayViewFacade view) {
        view.addSpan(new ForegroundColorSpan(Color.WHITE));
    }

    /**
     * Only stores the day, so the new selection is drawn only after the calendar re-runs its
     * decorators.
     */
    public void setSelectedDay(CalendarDay day) {
        this.selectedDay = day;
    }

}
