package app.calendar.decor;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.style.ForegroundColorSpan;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.h_2;
import com.prolificinteractive.materialcalendarview.i_2;

import java.util.ArrayList;
import java.util.HashMap;

import app.span.DotSpan;

/**
 * 日历 today标记
 */

public class TodayKeyDecorator implements h_2 {


    private CalendarDay today;

    private Drawable todayBackground;
    private boolean hasMarks;
    private String secondaryKey;
    private String currentKey;
    private String primaryKey;
    private HashMap weightData;
    private CalendarDay selectedDay;

    public TodayKeyDecorator() {
        this.today = CalendarDay.today();
        this.todayBackground = new ColorDrawable(Color.RED);
        this.weightData = new HashMap();
        this.selectedDay = CalendarDay.today();
    }


    @Override
    public void b(i_2 view, CalendarDay calendarDay) {

    }

    @Override
    public void a(i_2 view) {
        view.p(this.todayBackground);
        // When the selected day is today, the white dot hides if currentKey matches the primary or
        // secondary key; a null currentKey always shows it.
        if (today.equals(selectedDay)) {
            if ((this.currentKey == null || !this.currentKey.equalsIgnoreCase(this.primaryKey)) && (this.currentKey == null || !this.currentKey.equalsIgnoreCase(this.secondaryKey))) {
                view.a(new DotSpan(Color.WHITE, Color.TRANSPARENT,
                        this.selectedDay.getDay(), true));
                return;
            }
            view.a(new DotSpan(Color.TRANSPARENT, Color.TRANSPARENT,
                    this.selectedDay.getDay(), true));
        } else if (this.hasMarks) {
            view.a(new ForegroundColorSpan(Color.TRANSPARENT));
        } else {
            view.a(new ForegroundColorSpan(Color.WHITE));
        }
    }

    @Override
    public boolean c(CalendarDay day) {
        // Decorates the selected day, not today, despite the class name; null selectedDay matches
        // nothing.
        return this.selectedDay != null && day.equals(this.selectedDay);
    }

    public void setSelectedDay(CalendarDay day) {
        this.selectedDay = day;
        this.currentKey = CalendarDayFormatter.formatDate(this.selectedDay);
        // The map values must be ArrayList instances, or this cast throws.
        ArrayList weightList = (ArrayList) this.weightData.get(this.currentKey);
        this.hasMarks = weightList != null && weightList.size() > 0;

    }

    public void setTodayBackground(Drawable drawable) {
        this.todayBackground = drawable;
    }

    public void setPrimaryKey(String dateKey) {
        this.primaryKey = dateKey;
    }

    /**
     * hasMarks is recomputed only after a day has been selected, since currentKey is null until
     * then.
     */
    public void setWeightData(HashMap use) {
        this.weightData = use;
        if (this.currentKey != null) {
            ArrayList weightList = (ArrayList) this.weightData.get(this.currentKey);
            this.hasMarks = weightList != null && weightList.size() > 0;
        }
    }

    public void setSecondaryKey(String dateKey) {
        this.secondaryKey = dateKey;
    }

}
