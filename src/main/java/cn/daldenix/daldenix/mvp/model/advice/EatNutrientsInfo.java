/*
 * Carries one nutrient entry as a name, a numeric amount and a unit string. The constructor sets
 * all three, and each one can be read or replaced afterwards through its getter and setter.
 */
package cn.daldenix.daldenix.mvp.model.advice;

public class EatNutrientsInfo {
    private String strNutrientsName;
    private double dNutrientsValue;
    private String strNutrientsUnit;

    /**
     * No field is checked: null names or units and any double amount, including negative values or
     * NaN, are stored as given.
     */
    public EatNutrientsInfo(String strNutrientsName, double dNutrientsValue, String strNutrientsUnit) {
        this.strNutrientsName = strNutrientsName;
        this.dNutrientsValue = dNutrientsValue;
        this.strNutrientsUnit = strNutrientsUnit;
    }

    public String getStrNutrientsName() {
        return strNutrientsName;
    }

    public String getStrNutrientsUnit() {
        return strNutrientsUnit;
    }

    public double getdNutrientsValue() {
        return dNutrientsValue;
    }

    public void setStrNutrientsName(String strNutrientsName) {
        this.strNutrientsName = strNutrientsName;
    }

    public void setStrNutrientsUnit(String strNutrientsUnit) {
        this.strNutrientsUnit = strNutrientsUnit;
    }

    public void setdNutrientsValue(double dNutrientsValue) {
        this.dNutrientsValue = dNutrientsValue;
    }
}
