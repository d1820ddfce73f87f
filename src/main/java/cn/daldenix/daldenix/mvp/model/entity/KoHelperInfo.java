/*
 * Plain holder for one named value with a description, a flag for whether a range applies, a list
 * of Double bounds and a list of display strings. No method here relates these fields to one
 * another.
 */
package cn.daldenix.daldenix.mvp.model.entity;

import java.util.List;

public class KoHelperInfo {
    /**
     * Stored apart from range and not derived from it, so it can disagree with whether range is
     * null or empty.
     */
    private boolean hasRange;
    /**
     * The setter stores the caller's list by reference.
     */
    private List<Double> range;
    private double value;
    private List<String> rangeDisplay;
    private String description;
    private String name;

    public String getDescription() {
        return this.description;
    }

    public String getName() {
        return this.name;
    }

    public List<Double> getRange() {
        return this.range;
    }

    public List<String> getRangeDisplay() {
        return this.rangeDisplay;
    }

    public double getValue() {
        return this.value;
    }

    public boolean isHasRange() {
        return this.hasRange;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setHasRange(boolean hasRange) {
        this.hasRange = hasRange;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRange(List<Double> range) {
        this.range = range;
    }

    public void setRangeDisplay(List<String> rangeDisplay) {
        this.rangeDisplay = rangeDisplay;
    }

    public void setValue(double value) {
        this.value = value;
    }
}
