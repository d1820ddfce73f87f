/*
 * A multi-type adapter header for comparing two measurements, a left one and a right one. It
 * carries both measure times, a numeric weight comparison with its display text, a numeric
 * body-fat-rate comparison with its display text, the left and right body-fat values and a
 * weightDev flag. Nothing is computed here; callers fill every value through the setters.
 * getItemType returns viewType, which starts at 109 unless setViewType changes it.
 */
package cn.daldenix.daldenix.mvp.model.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class CompareHeaderInfo implements MultiItemEntity {

    /**
     * The default item type the adapter sees; setViewType replaces it for this instance only.
     */
    private int viewType = 109;
    private long leftMeasureTime;
    private long rightMeasureTime;
    /**
     * Each numeric result sits next to its preformatted text, and setting one does not update the
     * other, so callers must keep both in step.
     */
    private double wtCompareResult;
    private String wtCompareDisplayResult;
    private double bfrCompareResult;
    private String bfrCompareDisplayResult;
    private double leftBfr;
    private double rightBfr;
    private boolean weightDev;

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public double getWtCompareResult() {
        return wtCompareResult;
    }

    public void setWtCompareResult(double wtCompareResult) {
        this.wtCompareResult = wtCompareResult;
    }

    public String getWtCompareDisplayResult() {
        return wtCompareDisplayResult;
    }

    public void setWtCompareDisplayResult(String wtCompareDisplayResult) {
        this.wtCompareDisplayResult = wtCompareDisplayResult;
    }

    public double getBfrCompareResult() {
        return bfrCompareResult;
    }

    public void setBfrCompareResult(double bfrCompareResult) {
        this.bfrCompareResult = bfrCompareResult;
    }

    public String getBfrCompareDisplayResult() {
        return bfrCompareDisplayResult;
    }

    public void setBfrCompareDisplayResult(String bfrCompareDisplayResult) {
        this.bfrCompareDisplayResult = bfrCompareDisplayResult;
    }

    /**
     * Returns viewType and not a constant, so the layout the adapter picks follows any earlier
     * setViewType call.
     */
    @Override
    public int getItemType() {
        return viewType;
    }

    public long getLeftMeasureTime() {
        return leftMeasureTime;
    }

    public void setLeftMeasureTime(long leftMeasureTime) {
        this.leftMeasureTime = leftMeasureTime;
    }

    public long getRightMeasureTime() {
        return rightMeasureTime;
    }

    public void setRightMeasureTime(long rightMeasureTime) {
        this.rightMeasureTime = rightMeasureTime;
    }

    public double getLeftBfr() {
        return leftBfr;
    }

    public void setLeftBfr(double leftBfr) {
        this.leftBfr = leftBfr;
    }

    public double getRightBfr() {
        return rightBfr;
    }

    public void setRightBfr(double rightBfr) {
        this.rightBfr = rightBfr;
    }

    public boolean isWeightDev() {
        return weightDev;
    }

    public void setWeightDev(boolean weightDev) {
        this.weightDev = weightDev;
    }

}
