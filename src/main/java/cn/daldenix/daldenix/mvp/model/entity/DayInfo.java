/*
 * Holds a day count as one row of a multi-item list, whose adapter chooses the row's layout from
 * getItemType.
 */
package cn.daldenix.daldenix.mvp.model.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * The duration row of a shared chart: how many days the chart covers. Its item type is 0.
 */
public class DayInfo implements MultiItemEntity {
    private int days;

    public DayInfo(int days) {
        this.days = days;
    }

    public int getDays() {
        return days;
    }

    @Override
    public int getItemType() {
        return 0;
    }
}
