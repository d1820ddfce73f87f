/*
 * A plain mutable holder whose fields start as null or 0 until their setters run. Its values are
 * kept as preformatted strings, so it does no arithmetic or unit handling of its own.
 */
package loader;

/**
 * One body segment (arm, leg, torso) of an 8-electrode measurement as the doll views show it:
 * the segment name, its mass, its percentage, the standard mass and the evaluation index
 * (0 low, 1 standard, 2 high).
 */
public class ElementData {
    private String name;
    private String value;
    private String valuePercent;
    private String standardValue;
    /**
     * A new instance reads 0, meaning low, until setState is called; nothing here rejects values
     * outside 0..2.
     */
    private int state;

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getValue() { return value; }
    public void setValue(String value) { this.value = value; }
    public String getValuePercent() { return valuePercent; }
    public void setValuePercent(String valuePercent) { this.valuePercent = valuePercent; }
    public String getStandardValue() { return standardValue; }
    public void setStandardValue(String standardValue) { this.standardValue = standardValue; }
    public int getState() { return state; }
    public void setState(int state) { this.state = state; }
}
