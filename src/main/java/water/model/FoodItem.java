/*
 * Describes one food for display: its name, an integer heat value with its unit text, and the
 * weight of one portion with its unit text. Instances are Serializable data holders; the single
 * constructor sets all five fields and each setter replaces exactly one.
 */
package water.model;

import java.io.Serializable;

public class FoodItem implements Serializable {
    private String strFoodName;
    /**
     * Whole numbers only, and the class does no conversion between this value and nFoodPerWeight.
     */
    private int nFoodHeatValue;
    private String strFoodHeatUnit;
    private int nFoodPerWeight; // 一份为多少克
    private String strFoodPerWeightUnit; // 单位，如克

    /**
     * No value is checked, so null units or a zero portion weight are stored as given.
     */
    public FoodItem(String strFoodName, int nFoodHeatValue, String strFoodHeatUnit, int nFoodPerWeight, String strFoodPerWeightUnit){

        this.strFoodName = strFoodName;
        this.nFoodHeatValue = nFoodHeatValue;
        this.strFoodHeatUnit = strFoodHeatUnit;
        this.nFoodPerWeight =nFoodPerWeight;
        this.strFoodPerWeightUnit = strFoodPerWeightUnit;

    }

    public String getStrFoodHeatUnit() {
        return strFoodHeatUnit;
    }

    public String getStrFoodName() {
        return strFoodName;
    }

    public String getStrFoodPerWeightUnit() {
        return strFoodPerWeightUnit;
    }

    public int getnFoodHeatValue() {
        return nFoodHeatValue;
    }

    public int getnFoodPerWeight() {
        return nFoodPerWeight;
    }

    public void setStrFoodHeatUnit(String strFoodHeatUnit) {
        this.strFoodHeatUnit = strFoodHeatUnit;
    }

    public void setStrFoodName(String strFoodName) {
        this.strFoodName = strFoodName;
    }

    public void setStrFoodPerWeightUnit(String strFoodPerWeightUnit) {
        this.strFoodPerWeightUnit = strFoodPerWeightUnit;
    }

    public void setnFoodHeatValue(int nFoodHeatValue) {
        this.nFoodHeatValue = nFoodHeatValue;
    }

    public void setnFoodPerWeight(int nFoodPerWeight) {
        this.nFoodPerWeight = nFoodPerWeight;
    }
}
