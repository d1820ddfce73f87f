package com.prolificinteractive.materialcalendarview;

/**
 * Stand-in for material-calendarview 2.x's {@code DayViewDecorator}: picks days and decorates
 * their views. The calendar calls both decorate methods for each day it picks.
 */
public interface DayViewDecorator {
    boolean shouldDecorate(CalendarDay day);

    void decorate(DayViewFacade view);

    /**
     * The library's interface has only the one-argument decorate, so this second method is the
     * stub's own.
     */
    void decorate(DayViewFacade view, CalendarDay day);
}
