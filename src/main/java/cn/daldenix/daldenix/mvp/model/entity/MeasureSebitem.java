/*
 * Describes one child row beneath a MeasureInfo in the expandable list: a suValue, a min/max range
 * with separate display strings, flags that hide the range, the range values or the status text,
 * two resource ids, a tip id and a unit. Every instance reports list type 101 whatever its
 * subItemType, so an adapter can draw all children with one layout while subItemType is left for
 * callers to read. All members are plain accessors with no computation.
 */
package cn.daldenix.daldenix.mvp.model.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class MeasureSebitem  implements MultiItemEntity {
    private int bfaType;
    private int postion;

    /**
     * Declared ahead of its field; returns 0 until setExplainResourceId is called.
     */
    public int getExplainResourceId() {
        return explainResourceId;
    }

    private int explainResourceId;
    private boolean isHideRange;
    private boolean isHideRangeValue = false;
    private boolean isHideStatusStr;
    /**
     * Nothing here keeps min at or below max or derives minDisplay and maxDisplay from the
     * numbers, so a caller sets each form itself.
     */
    private double max;
    private String maxDisplay;
    private double min;
    private String minDisplay;
    private double suValue;

    public String getMaxDisplay() {
        return maxDisplay;
    }

    public void setMaxDisplay(String maxDisplay) {
        this.maxDisplay = maxDisplay;
    }

    public String getMinDisplay() {
        return minDisplay;
    }

    public void setMinDisplay(String minDisplay) {
        this.minDisplay = minDisplay;
    }

    /**
     * Stored only for callers; getItemType ignores it.
     */
    private int subItemType;
    private int suggestResourceId;
    private boolean supportBarColor;
    private String tipId;
    private String unit;

    public int getBfaType() {
        return this.bfaType;
    }
    @Override
    public int getItemType() {
        // Constant for every child, so a parent MeasureInfo needs a viewType other than 101 for
        // the adapter to tell parents and children apart.
        return 101;
    }


    public double getMax() {
        return this.max;
    }

    public double getMin() {
        return this.min;
    }

    public int getPostion() {
        return this.postion;
    }

    public double getSuValue() {
        return this.suValue;
    }

    public int getSubItemType() {
        return this.subItemType;
    }

    public int getSuggestResourceId() {
        return this.suggestResourceId;
    }

    public String getTipId() {
        return this.tipId;
    }

    public String getUnit() {
        return this.unit;
    }

    public boolean isHideRange() {
        return this.isHideRange;
    }

    public boolean isHideRangeValue() {
        return this.isHideRangeValue;
    }

    public boolean isHideStatusStr() {
        return this.isHideStatusStr;
    }

    public boolean isSupportBarColor() {
        return this.supportBarColor;
    }

    public void setBfaType(int bfaType) {
        this.bfaType = bfaType;
    }

    public void setExplainResourceId(int explainResourceId) {
        this.explainResourceId = explainResourceId;
    }

    public void setHideRange(boolean isHideRange) {
        this.isHideRange = isHideRange;
    }

    public void setHideRangeValue(boolean isHideRangeValue) {
        this.isHideRangeValue = isHideRangeValue;
    }

    public void setHideStatusStr(boolean isHideStatusStr) {
        this.isHideStatusStr = isHideStatusStr;
    }

    public void setMax(double max) {
        this.max = max;
    }

    public void setMin(double min) {
        this.min = min;
    }

    public void setPostion(int postion) {
        this.postion = postion;
    }





    public void setSuValue(double suValue) {
        this.suValue = suValue;
    }

    public void setSubItemType(int subItemType) {
        this.subItemType = subItemType;
    }

    public void setSuggestResourceId(int suggestResourceId) {
        this.suggestResourceId = suggestResourceId;
    }

    public void setSupportBarColor(boolean supportBarColor) {
        this.supportBarColor = supportBarColor;
    }

    public void setTipId(String tipId) {
        this.tipId = tipId;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    /**
     * Sets only tipId; isHideRangeValue is false and every other field keeps its default.
     */
    public MeasureSebitem(String tipId) {
        this.tipId = tipId;
    }
    public MeasureSebitem() {}
}
