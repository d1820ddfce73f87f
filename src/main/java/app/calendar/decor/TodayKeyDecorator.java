/*
 * Styles the selected day by setting a background drawable and then choosing a span, depending on
 * whether that day is today and whether it has weight entries. setSelectedDay and setWeightData
 * keep currentKey and hasMarks in step by looking up the day's formatted key in the weight map,
 * and decorate reads those cached results. When the current key equals the primary or secondary
 * key, the dot for today switches to fully transparent colours.
 */
package app.calendar.decor;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.style.ForegroundColorSpan;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;

import java.util.ArrayList;
import java.util.HashMap;

import app.span.DotSpan;

/**
 * 日历 today标记
 */

public class TodayKeyDecorator implements DayViewDecorator {


    private CalendarDay today;

    private Drawable todayBackground;
    private boolean hasMarks;
    private String secondaryKey;
    private String currentKey;
    private String primaryKey;
    /**
     * Maps date keys in the CalendarDayFormatter format to lists; a day counts as marked only when
     * its list is non-empty.
     */
    private HashMap weightData;
    private CalendarDay selectedDay;

    public TodayKeyDecorator() {
        this.today = CalendarDay.today();
        this.todayBackground = new ColorDrawable(Color.RED);
        this.weightData = new HashMap();
        this.selectedDay = CalendarDay.today();
    }


    @Override
    public void decorate(DayViewFacade view, CalendarDay calendarDay) {

    }

    @Override
    public void decorate(DayViewFacade view) {
        view.setBackgroundDrawable(this.todayBackground);
        if (today.equals(selectedDay)) {
            // A white dot is drawn for today unless the current key matches the primary or
            // secondary key, ignoring case; a null current key always takes the white-dot path.
            if ((this.currentKey == null || !this.currentKey.equalsIgnoreCase(this.primaryKey)) && (this.currentKey == null || !this.currentKey.equalsIgnoreCase(this.secondaryKey))) {
                view.addSpan(new DotSpan(Color.WHITE, Color.TRANSPARENT,
                        this.selectedDay.getDay(), true));
                return;
            }
            view.addSpan(new DotSpan(Color.TRANSPARENT, Color.TRANSPARENT,
                    this.selectedDay.getDay(), true));
        } else if (this.hasMarks) {
            // For a selected day that is not today, the text turns transparent when the day has
            // weight entries and white when it has none.
            view.addSpan(new ForegroundColorSpan(Color.TRANSPARENT));
        } else {
            view.addSpan(new ForegroundColorSpan(Color.WHITE));
        }
    }

    @Override
    public boolean shouldDecorate(CalendarDay day) {
        return this.selectedDay != null && day.equals(this.selectedDay);
    }

    public void setSelectedDay(CalendarDay day) {
        this.selectedDay = day;
        this.currentKey = CalendarDayFormatter.formatDate(this.selectedDay);
        ArrayList weightList = (ArrayList) this.weightData.get(this.currentKey);
        this.hasMarks = weightList != null && weightList.size() > 0;

    }

    public void setTodayBackground(Drawable drawable) {
        this.todayBackground = drawable;
    }

    public void setPrimaryKey(String dateKey) {
        this.primaryKey = dateKey;
    }

    public void setWeightData(HashMap use) {
        this.weightData = use;
        // If setSelectedDay has not been called yet, there is no key to check, so hasMarks keeps
        // its old value.
        if (this.currentKey != null) {
            ArrayList weightList = (ArrayList) this.weightData.get(this.currentKey);
            this.hasMarks = weightList != null && weightList.size() > 0;
        }
    }

    public void setSecondaryKey(String dateKey) {
        this.secondaryKey = dateKey;
    }

}
