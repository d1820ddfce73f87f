/*
 * Describes one top-level row of an expandable, multi-type list built on the
 * BaseRecyclerViewAdapterHelper entity interfaces. It carries a measured value in several forms
 * (three doubles and three strings), display options such as colour flags, icons and a unit type,
 * and links to a Balance, a WeightInfo and one MeasureSebitem. Child rows of type MeasureSebitem
 * live in the storage inherited from AbstractExpandableItem, while the level is fixed at 0 and the
 * row type comes from viewType. Every member is a plain accessor with nothing computed or
 * validated, so callers must fill each field they later read.
 */
package cn.daldenix.daldenix.mvp.model.entity;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * The generic argument makes MeasureSebitem the only child type the inherited child list accepts.
 */
public class MeasureInfo extends AbstractExpandableItem<MeasureSebitem> implements MultiItemEntity {
    private Balance balance;

    private int bfaType;


    private int bodyIndex;


    private int color;

    private int displayUnitType;

    private boolean isHideTopRoot;

    private String name;

    private int iconId;

    /**
     * A single MeasureSebitem kept apart from the inherited child list; setting it only assigns
     * this field and does not add it as a child.
     */
    private MeasureSebitem measureInfo;

    private int nameId;

    /**
     * orgValue, orgValueLb and orgValueSt are stored side by side with no conversion linking them
     * here, so a caller that changes one must update the others itself.
     */
    private double orgValue;

    private double orgValueLb;

    private double orgValueSt;

    private String status;

    private boolean supportBarColor;

    private boolean supportColorDisplay;

    private boolean supportStatusColor;

    private boolean supportValueColor;

    /**
     * value, valueUnit and valueWithoutUnit are independent strings: setValue neither splits nor
     * rebuilds the other two, so all three must be set together to stay consistent.
     */
    private String value;

    private String valueUnit;

    private String valueWithoutUnit;
    private int viewType;
    private WeightInfo weightInfo;
    /**
     * Starts at -1, while every other int field in this class starts at 0.
     */
    private int iconTopId = -1;
    /**
     * Starts true, so a new row reports itself expandable until setExpandable(false) is called;
     * this flag is separate from the expanded state held by the superclass.
     */
    private boolean expandable = true;


    public Balance getBalance() {
        return this.balance;
    }

    public int getBfaType() {
        return this.bfaType;
    }

    public int getBodyIndex() {
        return this.bodyIndex;
    }

    public int getColor() {
        return this.color;
    }

    public int getDisplayUnitType() {
        return this.displayUnitType;
    }

    public int getIconId() {
        return this.iconId;
    }

    public int getIconTopId() {
        return this.iconTopId;
    }

    /**
     * Returns viewType, which is 0 until setViewType is called, so a row built by any of these
     * constructors has type 0 unless changed.
     */
    @Override
    public int getItemType() {
        return this.getViewType();
    }

    @Override
    public int getLevel() {
        return 0;
    }

    public MeasureSebitem getMeasureInfo() {
        return this.measureInfo;
    }

    public String getName() {
        return this.name;
    }

    public int getNameId() {
        return this.nameId;
    }

    public double getOrgValue() {
        return this.orgValue;
    }

    public double getOrgValueLb() {
        return this.orgValueLb;
    }

    public double getOrgValueSt() {
        return this.orgValueSt;
    }

    public String getStatus() {
        return this.status;
    }

    public String getValue() {
        return this.value;
    }

    public String getValueUnit() {
        return this.valueUnit;
    }

    public String getValueWithoutUnit() {
        return this.valueWithoutUnit;
    }

    public int getViewType() {
        return this.viewType;
    }

    public WeightInfo getWeightInfo() {
        return this.weightInfo;
    }

    public boolean isExpandable() {
        return this.expandable;
    }

    public boolean isHideTopRoot() {
        return this.isHideTopRoot;
    }

    public boolean isSupportBarColor() {
        return this.supportBarColor;
    }

    public boolean isSupportColorDisplay() {
        return this.supportColorDisplay;
    }

    public boolean isSupportStatusColor() {
        return this.supportStatusColor;
    }

    public boolean isSupportValueColor() {
        return this.supportValueColor;
    }

    public void setBalance(Balance balance) {
        this.balance = balance;
    }

    public void setBfaType(int bfaType) {
        this.bfaType = bfaType;
    }

    public void setBodyIndex(int bodyIndex) {
        this.bodyIndex = bodyIndex;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setDisplayUnitType(int displayUnitType) {
        this.displayUnitType = displayUnitType;
    }

    public void setExpandable(boolean expandable) {
        this.expandable = expandable;
    }

    public void setHideTopRoot(boolean isHideTopRoot) {
        this.isHideTopRoot = isHideTopRoot;
    }

    public void setIconId(int iconId) {
        this.iconId = iconId;
    }

    public void setIconTopId(int iconTopId) {
        this.iconTopId = iconTopId;
    }

    public void setMeasureInfo(MeasureSebitem measureInfo) {
        this.measureInfo = measureInfo;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNameId(int nameId) {
        this.nameId = nameId;
    }

    public void setOrgValue(double orgValue) {
        this.orgValue = orgValue;
    }

    public void setOrgValueLb(double orgValueLb) {
        this.orgValueLb = orgValueLb;
    }

    public void setOrgValueSt(double orgValueSt) {
        this.orgValueSt = orgValueSt;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setSupportBarColor(boolean supportBarColor) {
        this.supportBarColor = supportBarColor;
    }

    public void setSupportColorDisplay(boolean supportColorDisplay) {
        this.supportColorDisplay = supportColorDisplay;
    }

    public void setSupportStatusColor(boolean supportStatusColor) {
        this.supportStatusColor = supportStatusColor;
    }

    public void setSupportValueColor(boolean supportValueColor) {
        this.supportValueColor = supportValueColor;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setValueUnit(String valueUnit) {
        this.valueUnit = valueUnit;
    }

    public void setValueWithoutUnit(String valueWithoutUnit) {
        this.valueWithoutUnit = valueWithoutUnit;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public void setWeightInfo(WeightInfo weightInfo) {
        this.weightInfo = weightInfo;
    }

    /**
     * Sets only name and iconId; measureInfo stays null, iconTopId stays -1 and expandable stays
     * true.
     */
    public MeasureInfo(String name, int iconId) {
        this.name = name;
        this.iconId = iconId;
    }

    /**
     * Sets name and the single measureInfo link; iconId stays 0 and the inherited child list is
     * not touched.
     */
    public MeasureInfo(String name, MeasureSebitem measureInfo) {
        this.name = name;
        this.measureInfo = measureInfo;
    }
    public MeasureInfo(String name) {
        this.name = name;

    }
    /**
     * Leaves name null as well, so getName returns null until setName is called.
     */
    public MeasureInfo() {
    }
}
