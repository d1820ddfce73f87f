package app.calendar.decor;

import android.graphics.Color;
import android.text.style.ForegroundColorSpan;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.h_2;
import com.prolificinteractive.materialcalendarview.i_2;

/**
 * 日历选中 SelectedTextDecorator
 */

public class SelectedTextDecorator implements h_2 {

    private CalendarDay selectedDay;

    @Override
    public boolean c(CalendarDay day) {
        return this.selectedDay != null && day.equals(this.selectedDay);
    }

    @Override
    public void b(i_2 view, CalendarDay calendarDay) {

    }

    @Override
    public void a(i_2 view) {
        // Only the text colour changes; the background comes from other decorators.
        view.a(new ForegroundColorSpan(Color.WHITE));
    }

    public void setSelectedDay(CalendarDay day) {
        this.selectedDay = day;
    }

}
