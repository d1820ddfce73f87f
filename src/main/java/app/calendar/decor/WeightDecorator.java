/*
 * Draws one calendar day, fixed at construction, in a style that depends on whether it is today,
 * whether it is selected, whether it is in the reference month, whether it has weight data, and
 * whether it matches a hover or selected date key. The constructor and setters compute these
 * flags, resolveStyleState turns them into a numbered style, and decorate applies that style's
 * background and spans, labelling the day with its first weight entry through WeightFormatter.
 * decorate reads only the cached flags, keys and map, so changes appear only after the calendar
 * re-runs its decorators.
 */
package app.calendar.decor;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.style.ForegroundColorSpan;

import androidx.core.content.ContextCompat;

import app.calc.WeightFormatter;

import cn.daldenix.daldenix.R;
import cn.daldenix.daldenix.app.utils.SpHelper;
import cn.daldenix.daldenix.app.utils.ThemeColorUtils;
import cn.daldenix.daldenix.mvp.model.entity.WeightInfo;

import com.blankj.utilcode.util.SizeUtils;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;

import java.util.HashMap;
import java.util.List;

import app.span.CountBadgeSpan;
import app.span.DotSpan;
import app.span.DualTextSpan;
import app.span.TextPairSpan;

public class WeightDecorator implements DayViewDecorator {

    /**
     * The only day this instance styles; shouldDecorate matches nothing else, so each decorated
     * day needs its own instance.
     */
    private CalendarDay day;
    private CalendarDay selectedDay;
    private CalendarDay today;

    private Drawable highlightBackground;
    private Drawable normalBackground;
    private Drawable pressedBackground;
    private Drawable selectedBackground;
    private int accentColor;
    private boolean isToday, isSelected, inSameMonth;
    private HashMap weightData;
    private String selectedDateKey;
    private String hoverDateKey;
    private boolean hasWeightData;
    private int weightType;

    public WeightDecorator(CalendarDay day) {
        this.today = CalendarDay.today();
        this.selectedDay = CalendarDay.today();
        this.highlightBackground = new ColorDrawable(Color.RED);
        this.normalBackground = new ColorDrawable(Color.RED);
        this.weightData = new HashMap();
        this.weightType = 0;
        this.day = day;
        this.accentColor = SpHelper.getThemeColor();
        this.isToday = this.day.equals(this.today);
        this.isSelected = this.day.equals(this.selectedDay);
        // Until updateMonthMatch runs, the month check compares this day against today's month.
        this.inSameMonth = this.today.getYear() == day.getYear() && this.today.getMonth() == day.getMonth();
    }


    @Override
    public void decorate(DayViewFacade view, CalendarDay calendarDay) {

    }

   /**
    * The rules are checked in order and the first match wins, so selection outranks today and
    * today outranks weight data; for example, a selected today with weight data still gives 1, and
    * an unselected day with data outside the reference month falls through to 7.
    */
   private int resolveStyleState() {
        if (isSelected && isToday) return 1;
        if (isSelected && !isToday && hasWeightData) return 2;
        if (isSelected && !isToday) return 3;
        if (!isSelected && isToday && hasWeightData) return 4;
        if (!isSelected && isToday) return 5;
        if (!isSelected && hasWeightData && inSameMonth) return 6;
        return 7;
    }

    @Override
    public void decorate(DayViewFacade view) {
        String dateKey = CalendarDayFormatter.formatDate(day);
        int dayNum = day.getDay();
        List weightList = (List) weightData.get(dateKey);
        int state = resolveStyleState();

        // A matching hover or selected date key overrides every computed state with 8; the keys
        // are compared without regard to case.
        if (hoverDateKey != null && hoverDateKey.equalsIgnoreCase(dateKey)) {
            state = 8;
        }
        if (selectedDateKey != null && selectedDateKey.equalsIgnoreCase(dateKey)) {
            state = 8;
        }

        switch (state) {
            //  今天 + 选中
            case 1:
                view.setBackgroundDrawable(highlightBackground);
                view.addSpan(new DotSpan(Color.WHITE, Color.TRANSPARENT,
                        dayNum, true));
                break;
            // 选中 + 有体重
            case 2:
                view.setBackgroundDrawable(highlightBackground);
                // hasWeightData only confirms the key exists, so the list is checked again here;
                // an empty list leaves the highlight background with no text.
                if (weightList != null && weightList.size() > 0) {
                    view.addSpan(new TextPairSpan(selectedDay.getDay(),
                            WeightFormatter.formatDisplay((WeightInfo) weightList.get(0), weightType, 1, true),
                            Color.WHITE, SizeUtils.sp2px(8), accentColor));
                }
                break;
            // 选中 + 无体重
            case 3:
                view.setBackgroundDrawable(highlightBackground);
                view.addSpan(new ForegroundColorSpan(Color.WHITE));
                break;
            //  今天 + 有体重
            case 4:
                view.addSpan(new DotSpan(accentColor,
                        Color.BLACK, dayNum, false));
                break;
            //  今天
            case 5:
                view.addSpan(new DotSpan(accentColor,
                        Color.WHITE, dayNum, false));
                break;
            //  某天 + 有体重
            case 6:
                if (weightList != null && weightList.size() > 0) {
                    view.addSpan(new DualTextSpan(dayNum,
                            WeightFormatter.formatDisplay((WeightInfo) weightList.get(0), weightType, 1, true),
                            accentColor, SizeUtils.sp2px(8), Color.BLACK));
                }
                break;
            //  某天
            case 7:
                // Unselected days that are not today end here when they lack data or lie outside
                // the reference month; a label appears only for a non-empty list, with the number
                // and the weight in one fixed colour.
                if (weightList != null && weightList.size() > 0) {
                    view.addSpan(new DualTextSpan(dayNum,
                            WeightFormatter.formatDisplay((WeightInfo) weightList.get(0), weightType, 1, true),
                            Color.parseColor("#B6B6B6"), SizeUtils.sp2px(8), Color.parseColor("#B6B6B6")));
                }
                break;
            case 8:
                // State 8 is reachable only after setHoverDate or setSelectedDate, which also load
                // the badge drawables; the facade is reset first so earlier settings do not
                // combine with the badge.
                view.reset();
                if (isSelected) {
                    view.addSpan(new CountBadgeSpan(pressedBackground, Color.WHITE, accentColor, dayNum, true, isToday));
                } else {
                    view.setBackgroundDrawable(normalBackground);
                    view.addSpan(new CountBadgeSpan(selectedBackground, accentColor, Color.WHITE, dayNum, false, isToday));
                }
                break;
        }


    }

    /**
     * Recomputes inSameMonth by comparing the year and month of the given day with this day's; the
     * day of the month is ignored.
     */
    public void updateMonthMatch(CalendarDay calendarDay) {
        this.inSameMonth = calendarDay.getYear() == this.day.getYear() && calendarDay.getMonth() == this.day.getMonth();
    }


    /**
     * Refreshes isSelected, but the hover and selected date keys are kept separately and still
     * force state 8 when they match.
     */
    public void setSelectedDay(CalendarDay day) {
        this.selectedDay = day;
        this.isSelected = this.day.equals(day);
    }

    @Override
    public boolean shouldDecorate(CalendarDay day) {
        return day.equals(this.day);
    }

    public void setNormalBackground(Drawable drawable) {
        this.normalBackground = drawable;
    }


    public void setHighlightBackground(Drawable drawable) {
        this.highlightBackground = drawable;
    }

    /**
     * Loads two copies of the badge drawable, tints the one used for unselected days in the theme
     * colour, and then stores the hover key.
     */
    public void setHoverDate(String dateKey, Context context) {
        pressedBackground = ContextCompat.getDrawable(context, R.drawable.shape_calendar);
        selectedBackground = ContextCompat.getDrawable(context, R.drawable.shape_calendar);
        ThemeColorUtils.tintDrawable(selectedBackground, accentColor);
        this.hoverDateKey = dateKey;
    }

    /**
     * hasWeightData is true whenever the key is present, even if its list is empty; decorate
     * checks the list again before drawing text.
     */
    public void setWeightData(HashMap use) {
        this.weightData = use;
        String dateKey = CalendarDayFormatter.formatDate(this.day);
        this.hasWeightData = this.weightData.containsKey(dateKey);
    }


    /**
     * Sets up the drawables the same way as setHoverDate; the two keys are independent, and either
     * one matching this day yields state 8.
     */
    public void setSelectedDate(String dateKey, Context context) {
        this.selectedDateKey = dateKey;
        pressedBackground = ContextCompat.getDrawable(context, R.drawable.shape_calendar);
        selectedBackground = ContextCompat.getDrawable(context, R.drawable.shape_calendar);
        selectedBackground = ThemeColorUtils.tintDrawable(selectedBackground, accentColor);
    }

    public void setWeightType(int weightType) {
        this.weightType = weightType;
    }
}
