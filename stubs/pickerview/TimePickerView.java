/*
 * Shows Gregorian dates only; the library's time picker can also switch its wheels to the lunar
 * calendar.
 */
package pickerview;

import android.view.View;

import com.bigkoo.pickerview.R;
import com.contrarywind.view.WheelView;

import java.util.Calendar;
import java.util.Date;

import picker.PickerConfig;
import range2.IntRangeList;

/**
 * Stand-in for Android-PickerView's TimePickerView: year, month, day, hour, minute and second wheels (the
 * config's visibleFlags say which show) between startDate and endDate (1900 to 2100 when unset). Months
 * and days follow the year and month picked. Confirm tells the config's optionsSelectListener the date.
 */
public class TimePickerView extends BasePickerView {

    private final WheelView year;
    private final WheelView month;
    private final WheelView day;
    private final WheelView hour;
    private final WheelView minute;
    private final WheelView second;
    private final Calendar start;
    private final Calendar end;
    private int firstMonth = 1;
    private int firstDay = 1;

    public TimePickerView(PickerConfig config) {
        super(config, R.layout.pickerview_time);
        year = styleWheel(R.id.year, config.labelYear);
        month = styleWheel(R.id.month, config.labelMonth);
        day = styleWheel(R.id.day, config.labelDay);
        // The hour, minute and second wheels get no label here, whereas the library's setLabel
        // takes a label for each of its six wheels.
        hour = styleWheel(R.id.hour, null);
        minute = styleWheel(R.id.min, null);
        second = styleWheel(R.id.second, null);
        boolean[] flags = config.visibleFlags != null ? config.visibleFlags : config.columnsShown;
        WheelView[] all = {year, month, day, hour, minute, second};
        for (int i = 0; i < all.length; i++) {
            all[i].setVisibility(flags == null || i >= flags.length || flags[i] ? View.VISIBLE : View.GONE);
        }
        start = config.startDate != null ? (Calendar) config.startDate.clone() : at(1900, 0, 1, 0, 0, 0);
        end = config.endDate != null ? (Calendar) config.endDate.clone() : at(2100, 11, 31, 23, 59, 59);
        year.setAdapter(new IntRangeList(start.get(Calendar.YEAR), end.get(Calendar.YEAR)));
        hour.setAdapter(new IntRangeList(0, 23));
        minute.setAdapter(new IntRangeList(0, 59));
        second.setAdapter(new IntRangeList(0, 59));
        year.setOnItemSelectedListener(index -> updateMonthsAndDays());
        month.setOnItemSelectedListener(index -> updateMonthsAndDays());
        setDate(config.selectedDate != null ? config.selectedDate : Calendar.getInstance());
    }

    private static Calendar at(int y, int m, int d, int h, int min, int s) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(y, m, d, h, min, s);
        return c;
    }

    private int selected(WheelView wheel, int first) {
        return first + wheel.getCurrentItem();
    }

    /** Fits the month and day wheels to the picked year and month, within start and end. */
    private void updateMonthsAndDays() {
        int y = selected(year, start.get(Calendar.YEAR));
        int m = selected(month, firstMonth);
        int d = selected(day, firstDay);
        firstMonth = y == start.get(Calendar.YEAR) ? start.get(Calendar.MONTH) + 1 : 1;
        int lastMonth = y == end.get(Calendar.YEAR) ? end.get(Calendar.MONTH) + 1 : 12;
        m = Math.max(firstMonth, Math.min(m, lastMonth));
        month.setAdapter(new IntRangeList(firstMonth, lastMonth));
        month.setCurrentItem(m - firstMonth);
        Calendar c = at(y, m - 1, 1, 0, 0, 0);
        firstDay = y == start.get(Calendar.YEAR) && m == start.get(Calendar.MONTH) + 1 ? start.get(Calendar.DAY_OF_MONTH) : 1;
        int lastDay = y == end.get(Calendar.YEAR) && m == end.get(Calendar.MONTH) + 1
                ? end.get(Calendar.DAY_OF_MONTH) : c.getActualMaximum(Calendar.DAY_OF_MONTH);
        d = Math.max(firstDay, Math.min(d, lastDay));
        day.setAdapter(new IntRangeList(firstDay, lastDay));
        day.setCurrentItem(d - firstDay);
    }

    /** Turns the wheels to this date (kept between the first and last date offered). */
    public void setDate(Calendar date) {
        Calendar c = date.before(start) ? start : date.after(end) ? end : date;
        year.setCurrentItem(c.get(Calendar.YEAR) - start.get(Calendar.YEAR));
        firstMonth = 1;
        firstDay = 1;
        month.setAdapter(new IntRangeList(1, 12));
        month.setCurrentItem(c.get(Calendar.MONTH));
        day.setAdapter(new IntRangeList(1, 31));
        day.setCurrentItem(c.get(Calendar.DAY_OF_MONTH) - 1);
        updateMonthsAndDays();
        hour.setCurrentItem(c.get(Calendar.HOUR_OF_DAY));
        minute.setCurrentItem(c.get(Calendar.MINUTE));
        second.setCurrentItem(c.get(Calendar.SECOND));
    }

    /** The date the wheels show. */
    public Date getDate() {
        return at(selected(year, start.get(Calendar.YEAR)), selected(month, firstMonth) - 1, selected(day, firstDay),
                hour.getCurrentItem(), minute.getCurrentItem(), second.getCurrentItem()).getTime();
    }

    @Override
    protected void onSubmit(View v) {
        if (config.optionsSelectListener != null) {
            config.optionsSelectListener.onDateView(getDate(), v);
        }
    }
}
