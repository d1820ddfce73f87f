/*
 * Mutable state of one part while measuring. partInfo and previousValue are fixed at construction.
 * value, currentValue and state change through setters and all start at 0, which means no value
 * and not measured.
 */
package cn.daldenix.daldenix.util.ruler;

/**
 * One body part while the tape measures: the value the tape shows now (currentValue), the value
 * taken for the part (value), the value of the last record (previousValue), and its state (0 not
 * measured, 1 measured, 2 being measured). Values are hundredths of a centimetre.
 */
public class PartValue {
    private final RulerPartInfo partInfo;
    private final int previousValue;
    private int value;
    private int currentValue;
    private int state;

    public PartValue(RulerPartInfo partInfo, int previousValue) {
        this.partInfo = partInfo;
        // Hundredths of a centimetre, so 7250 means 72.50 cm.
        this.previousValue = previousValue;
    }

    public RulerPartInfo getPartInfo() {
        return partInfo;
    }

    public int getPreviousValue() {
        return previousValue;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public int getCurrentValue() {
        return currentValue;
    }

    public void setCurrentValue(int currentValue) {
        this.currentValue = currentValue;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}
