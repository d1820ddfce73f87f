/*
 * Plain holder with a name, background ids, a float result and value, a date string, visibility
 * and chosen flags, and an integer min and max range. Several constructors fill different subsets
 * of these fields, and everything else stays at its default.
 */
package cn.daldenix.daldenix.mvp.model.entity;

public class MeasueBoundariesInfo {
    private String name;
    private int backgroupId;
    private float result;
    private boolean isVisiable;
    private float value;
    private String date;
    private boolean isChoose;

    private int bigBackgroupId;
    private int minRange;
    private int maxRange;

    public int getBackgroupId() {
        return backgroupId;
    }

    public int getBigBackgroupId() {
        return bigBackgroupId;
    }

    public String getDate() {
        return date;
    }

    public int getMaxRange() {
        return maxRange;
    }

    public int getMinRange() {
        return minRange;
    }

    public String getName() {
        return name;
    }

    public float getResult() {
        return result;
    }

    public float getValue() {
        return value;
    }

    public boolean isChoose() {
        return isChoose;
    }

    public boolean isVisiable() {
        return isVisiable;
    }

    public void setBackgroupId(int backgroupId) {
        this.backgroupId = backgroupId;
    }

    public void setBigBackgroupId(int bigBackgroupId) {
        this.bigBackgroupId = bigBackgroupId;
    }

    public void setChoose(boolean choose) {
        isChoose = choose;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setMaxRange(int maxRange) {
        this.maxRange = maxRange;
    }

    public void setMinRange(int minRange) {
        this.minRange = minRange;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setResult(float result) {
        this.result = result;
    }

    public void setValue(float value) {
        this.value = value;
    }

    public void setVisiable(boolean visiable) {
        isVisiable = visiable;
    }

    /**
     * Name only; the numbers stay 0 and the flags stay false.
     */
    public MeasueBoundariesInfo(String name) {
        this.name = name;
    }

    /**
     * Takes name first and then backgroupId, and assigns them in the other order, which makes no
     * difference to the result.
     */
    public MeasueBoundariesInfo(String name, int backgroupId) {
        this.backgroupId = backgroupId;
        this.name = name;
    }

    public MeasueBoundariesInfo() {
    }

    /**
     * The parameter order is name, result, backgroupId, then visibility, unlike the two-argument
     * form. new MeasueBoundariesInfo("a", 2.5f, 7, true) gives result 2.5 and backgroupId 7, while
     * value, date and the ranges stay at their defaults.
     */
    public MeasueBoundariesInfo(String name, float result, int backgroupId, boolean isVisable) {
        this.name = name;
        this.backgroupId = backgroupId;
        this.isVisiable = isVisable;
        this.result = result;
    }
}
