package com.prolificinteractive.materialcalendarview.format;

import com.prolificinteractive.materialcalendarview.CalendarDay;

/**
 * Stand-in for material-calendarview 2.x's {@code DayFormatter}: the text of a day.
 */
public interface DayFormatter {
    String format(CalendarDay day);
}
