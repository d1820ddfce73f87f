/*
 * Marks every day in a given set with a transparent rounded-rectangle selection drawable outlined
 * in the theme colour, and draws the day number in that colour. The calendar asks shouldDecorate
 * about each day and calls decorate for the days that match, and setSelectedDays replaces the
 * whole set.
 */
package app.calendar.decor;

import android.content.Context;
import android.graphics.Color;
import android.text.style.ForegroundColorSpan;

import cn.daldenix.daldenix.app.utils.SpHelper;
import cn.daldenix.daldenix.app.utils.ThemeColorUtils;

import com.blankj.utilcode.util.SizeUtils;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;

import java.util.Collection;
import java.util.HashSet;

/**
 * 日历 date标记
 */

public class MultiDayDecorator implements DayViewDecorator {


    /**
     * Holds a copy of the days to mark, so later changes to the caller's collection have no effect
     * here; matching relies on CalendarDay equality.
     */
    private HashSet selectedDays;
    private Context context;
    private int color;
    private int accentColor;

    public MultiDayDecorator(Context context, int color, Collection selectedDays) {
        this.context = context;
        this.color = color;
        this.selectedDays = new HashSet(selectedDays);
        // The theme colour is read only once, here, so a later theme change does not reach this
        // instance.
        this.accentColor = SpHelper.getThemeColor();
    }


    @Override
    public boolean shouldDecorate(CalendarDay day) {
        return this.selectedDays.contains(day);
    }

    @Override
    public void decorate(DayViewFacade view) {
        view.setSelectionDrawable(ThemeColorUtils
                .createBorderedRoundRectDrawable(Color.TRANSPARENT, SizeUtils.dp2px(0.2f), this.accentColor, SizeUtils.dp2px(5)));
        view.addSpan(new ForegroundColorSpan(this.accentColor));
    }

    @Override
    public void decorate(DayViewFacade view, CalendarDay calendarDay) {

    }

    public void setSelectedDays(Collection collection) {
        this.selectedDays = new HashSet(collection);
    }

}
