package com.prolificinteractive.materialcalendarview;

/**
 * Stand-in for material-calendarview 2.x's {@code OnMonthChangedListener}: told the first day of
 * the month the calendar moved to.
 */
public interface OnMonthChangedListener {
    void onMonthChanged(MaterialCalendarView widget, CalendarDay date);
}
