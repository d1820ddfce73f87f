package com.prolificinteractive.materialcalendarview;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prolificinteractive.materialcalendarview.format.DayFormatter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.List;

/**
 * Stand-in for material-calendarview 2.x's {@code MaterialCalendarView} (the served 1.4.3 does not
 * fit the app's calls): a month grid of days that shows one month at a time, moves between months
 * (not past the maximum date), selects a tapped day and tells its listeners, and lets its
 * decorators set each picked day's background, selection drawable and text spans.
 */
public class MaterialCalendarView extends LinearLayout {
    private static final int ROWS = 6;

    private final LinearLayout topbar;
    private final TextView title;
    private final LinearLayout weekDays;
    private final TextView[] cells = new TextView[ROWS * 7];
    private final CalendarDay[] cellDays = new CalendarDay[ROWS * 7];
    private final List<DayViewDecorator> decorators = new ArrayList<>();
    private OnDateSelectedListener dateListener;
    private OnMonthChangedListener monthListener;
    private DayFormatter dayFormatter = day -> String.valueOf(day.getDay());
    /**
     * Fixed English labels, while the library's default takes short day names from the device
     * locale.
     */
    private CharSequence[] weekDayLabels = {"Mon", "Tue", "Wed", "Thu", "Fri", "Sat", "Sun"};
    private CalendarDay selectedDate;
    private CalendarDay maximumDate;
    /** First day of the month shown. */
    private CalendarDay currentMonth;
    private int otherMonthsTextColor = Color.TRANSPARENT;
    private int dateTextAppearance;
    private final int firstDayOfWeek = Calendar.getInstance().getFirstDayOfWeek();
    private ColorStateList dayTextColors;

    public MaterialCalendarView(Context context) {
        this(context, null);
    }

    public MaterialCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        topbar = new LinearLayout(context);
        TextView previous = new TextView(context);
        previous.setText("<");
        // Months change only through these arrows and calls, while the library's calendar is a
        // pager that also moves between months by swiping.
        previous.setOnClickListener(v -> goToPrevious());
        title = new TextView(context);
        title.setGravity(Gravity.CENTER);
        TextView next = new TextView(context);
        next.setText(">");
        next.setOnClickListener(v -> goToNext());
        topbar.addView(previous);
        topbar.addView(title, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        topbar.addView(next);
        addView(topbar);
        weekDays = row();
        for (int i = 0; i < 7; i++) {
            weekDays.addView(cell(), new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        }
        for (int r = 0; r < ROWS; r++) {
            LinearLayout row = row();
            for (int i = 0; i < 7; i++) {
                TextView cell = cell();
                int index = r * 7 + i;
                cell.setOnClickListener(v -> onDayClicked(index));
                cells[index] = cell;
                row.addView(cell, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
            }
        }
        CalendarDay today = CalendarDay.today();
        currentMonth = CalendarDay.from(today.getYear(), today.getMonth(), 1);
        rebuild();
    }

    private LinearLayout row() {
        LinearLayout row = new LinearLayout(getContext());
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return row;
    }

    private TextView cell() {
        TextView cell = new TextView(getContext());
        cell.setGravity(Gravity.CENTER);
        dayTextColors = cell.getTextColors();
        return cell;
    }

    public void setTileHeightDp(int tileHeightDp) {
        int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, tileHeightDp, getResources().getDisplayMetrics());
        for (int i = 2; i < getChildCount(); i++) {
            getChildAt(i).getLayoutParams().height = px;
        }
        requestLayout();
    }

    public void setTopbarVisible(boolean visible) {
        topbar.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setOnDateChangedListener(OnDateSelectedListener listener) {
        dateListener = listener;
    }

    public void setOnMonthChangedListener(OnMonthChangedListener listener) {
        monthListener = listener;
    }

    public void setSelectedDate(CalendarDay date) {
        selectedDate = date;
        rebuild();
    }

    public CalendarDay getSelectedDate() {
        return selectedDate;
    }

    /** Shows the month of this day. */
    public void setCurrentDate(CalendarDay day) {
        if (day != null) {
            showMonth(CalendarDay.from(day.getYear(), day.getMonth(), 1));
        }
    }

    public CalendarDay getCurrentDate() {
        return currentMonth;
    }

    public void setDateTextAppearance(int resourceId) {
        dateTextAppearance = resourceId;
        rebuild();
    }

    /** Days of the months before and after are shown in this colour (hidden until it is set). */
    public void setOtherMonthsTextColor(int color) {
        otherMonthsTextColor = color;
        rebuild();
    }

    public void setDayFormatter(DayFormatter formatter) {
        dayFormatter = formatter;
        rebuild();
    }

    public void setWeekDayTextAppearance(int resourceId) {
        for (int i = 0; i < 7; i++) {
            ((TextView) weekDays.getChildAt(i)).setTextAppearance(resourceId);
        }
    }

    /** Labels from Monday to Sunday. */
    public void setWeekDayLabels(CharSequence[] labels) {
        weekDayLabels = labels;
        rebuild();
    }

    public void addDecorators(DayViewDecorator... decorators) {
        addDecorators(Arrays.asList(decorators));
    }

    public void addDecorators(Collection<? extends DayViewDecorator> decorators) {
        this.decorators.addAll(decorators);
        rebuild();
    }

    /** Runs the decorators again, after their state changed. */
    public void invalidateDecorators() {
        rebuild();
    }

    public void goToPrevious() {
        int month = currentMonth.getMonth() == 1 ? 12 : currentMonth.getMonth() - 1;
        int year = currentMonth.getMonth() == 1 ? currentMonth.getYear() - 1 : currentMonth.getYear();
        showMonth(CalendarDay.from(year, month, 1));
    }

    public void goToNext() {
        int month = currentMonth.getMonth() == 12 ? 1 : currentMonth.getMonth() + 1;
        int year = currentMonth.getMonth() == 12 ? currentMonth.getYear() + 1 : currentMonth.getYear();
        showMonth(CalendarDay.from(year, month, 1));
    }

    public State state() {
        return new State();
    }

    private void showMonth(CalendarDay first) {
        if (maximumDate != null && first.isAfter(maximumDate)) {
            return;
        }
        boolean changed = !first.equals(currentMonth);
        currentMonth = first;
        rebuild();
        if (changed && monthListener != null) {
            monthListener.onMonthChanged(this, first);
        }
    }

    private void onDayClicked(int index) {
        CalendarDay day = cellDays[index];
        if (day == null || (maximumDate != null && day.isAfter(maximumDate))) {
            return;
        }
        selectedDate = day;
        rebuild();
        if (dateListener != null) {
            dateListener.onDateSelected(this, day, true);
        }
    }

    /** Fills the grid for the month shown and applies the decorators. */
    private void rebuild() {
        if (currentMonth == null) {
            return;
        }
        // The title is the year and month number, as 2024-3, while the library's default title
        // formatter writes the month name and the year.
        title.setText(currentMonth.getYear() + "-" + currentMonth.getMonth());
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(currentMonth.getYear(), currentMonth.getMonth() - 1, 1);
        for (int i = 0; i < 7; i++) {
            int dayOfWeek = (firstDayOfWeek - 1 + i) % 7 + 1;
            ((TextView) weekDays.getChildAt(i)).setText(weekDayLabels[(dayOfWeek + 5) % 7]);
        }
        int lead = (c.get(Calendar.DAY_OF_WEEK) - firstDayOfWeek + 7) % 7;
        c.add(Calendar.DAY_OF_MONTH, -lead);
        for (int i = 0; i < cells.length; i++) {
            CalendarDay day = CalendarDay.from(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH));
            boolean inMonth = day.getMonth() == currentMonth.getMonth();
            cellDays[i] = inMonth ? day : null;
            bindCell(cells[i], day, inMonth);
            c.add(Calendar.DAY_OF_MONTH, 1);
        }
    }

    private void bindCell(TextView cell, CalendarDay day, boolean inMonth) {
        cell.setTextColor(dayTextColors);
        if (dateTextAppearance != 0) {
            cell.setTextAppearance(dateTextAppearance);
        }
        if (!inMonth) {
            cell.setText(dayFormatter.format(day));
            cell.setTextColor(otherMonthsTextColor);
            cell.setBackground(null);
            return;
        }
        DayViewFacade facade = new DayViewFacade();
        for (DayViewDecorator decorator : decorators) {
            if (decorator.shouldDecorate(day)) {
                decorator.decorate(facade);
                decorator.decorate(facade, day);
            }
        }
        SpannableString text = new SpannableString(dayFormatter.format(day));
        for (Object span : facade.spans) {
            text.setSpan(span, 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        cell.setText(text);
        boolean selected = day.equals(selectedDate);
        cell.setSelected(selected);
        cell.setEnabled(maximumDate == null || !day.isAfter(maximumDate));
        cell.setBackground(selected && facade.selectionDrawable != null ? facade.selectionDrawable : facade.backgroundDrawable);
    }

    /**
     * Stand-in for material-calendarview 2.x's {@code MaterialCalendarView.State}: the calendar's
     * settings, changed through {@link #edit()}.
     */
    public class State {
        public StateBuilder edit() {
            return new StateBuilder();
        }
    }

    /**
     * Stand-in for material-calendarview 2.x's {@code MaterialCalendarView.StateBuilder}.
     */
    public class StateBuilder {
        private CalendarDay maxDate = maximumDate;

        /** Days after this one cannot be selected or moved to. */
        public StateBuilder setMaximumDate(CalendarDay day) {
            maxDate = day;
            return this;
        }

        public void commit() {
            maximumDate = maxDate;
            rebuild();
        }
    }
}
