/*
 * Pairs a weight record with a view type so that a multi-type list adapter can choose a layout for
 * each row.
 */
package cn.daldenix.daldenix.mvp.model.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class ViewTypeInfo implements MultiItemEntity {

    private int viewType;
    private WeightInfo weightInfo;


    /**
     * The adapter reads this value to pick the item layout; it returns the same value as
     * getViewType.
     */
    @Override
    public int getItemType() {
        return viewType;
    }

    public int getViewType() {
        return viewType;
    }

    public WeightInfo getWeightInfo() {
        return weightInfo;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public void setWeightInfo(WeightInfo weightInfo) {
        this.weightInfo = weightInfo;
    }
}
