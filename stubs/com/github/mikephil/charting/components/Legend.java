package com.github.mikephil.charting.components;

/**
 * Stand-in for MPAndroidChart's {@code Legend}: its form, alignment, orientation and the custom
 * entries shown instead of the data sets' labels.
 */
public class Legend extends ComponentBase {

    public enum LegendForm {
        NONE, EMPTY, DEFAULT, SQUARE, CIRCLE, LINE
    }

    public enum LegendHorizontalAlignment {
        LEFT, CENTER, RIGHT
    }

    public enum LegendVerticalAlignment {
        TOP, CENTER, BOTTOM
    }

    public enum LegendOrientation {
        HORIZONTAL, VERTICAL
    }

    /**
     * This stub has no constructor, so both offsets keep the raw 5 set in ComponentBase;
     * MPAndroidChart's Legend instead sets them in pixels, 5 dp across and 3 dp down.
     */
    private LegendEntry[] mEntries = new LegendEntry[]{};
    private LegendEntry[] mExtraEntries = new LegendEntry[]{};
    private boolean mIsLegendCustom = false;
    private LegendForm mShape = LegendForm.SQUARE;
    private LegendHorizontalAlignment mHorizontalAlignment = LegendHorizontalAlignment.LEFT;
    private LegendVerticalAlignment mVerticalAlignment = LegendVerticalAlignment.BOTTOM;
    private LegendOrientation mOrientation = LegendOrientation.HORIZONTAL;

    public void setForm(LegendForm shape) {
        mShape = shape;
    }

    public LegendForm getForm() {
        return mShape;
    }

    public void setCustom(LegendEntry[] entries) {
        mEntries = entries;
        mIsLegendCustom = true;
    }

    /** Entries shown after the data sets' (or the custom) entries. */
    public void setExtra(LegendEntry[] entries) {
        mExtraEntries = entries == null ? new LegendEntry[]{} : entries;
    }

    public LegendEntry[] getExtraEntries() {
        return mExtraEntries;
    }

    public LegendEntry[] getEntries() {
        return mEntries;
    }

    public boolean isLegendCustom() {
        return mIsLegendCustom;
    }

    public void setHorizontalAlignment(LegendHorizontalAlignment value) {
        mHorizontalAlignment = value;
    }

    public void setVerticalAlignment(LegendVerticalAlignment value) {
        mVerticalAlignment = value;
    }

    public void setOrientation(LegendOrientation value) {
        mOrientation = value;
    }
}
