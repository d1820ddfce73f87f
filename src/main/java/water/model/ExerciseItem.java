/*
 * Carries one exercise entry for display: an integer type, a title, a value and a unit kept as
 * text, plus a blur flag. All fields are plain mutable state with getters and setters, and the
 * class is Serializable so instances can be passed or stored in serialized form.
 */
package water.model;

import java.io.Serializable;

public class ExerciseItem implements Serializable {
    private int nExerciseType;
    private String strExerciseTitle;
    private String strExerciseValue;

    private String strExerciseUnit;

    private boolean isBlur = false;

    /**
     * Leaves isBlur at its field default of false; use the five-argument constructor to set it at
     * creation time.
     */
    public ExerciseItem(int nExerciseType, String strExerciseTitle, String strExerciseValue, String strExerciseUnit){
        this.nExerciseType = nExerciseType;
        this.strExerciseTitle = strExerciseTitle;
        this.strExerciseUnit = strExerciseUnit;
        this.strExerciseValue = strExerciseValue;
    }

    public String getStrExerciseTitle() {
        return strExerciseTitle;
    }

    public String getStrExerciseUnit() {
        return strExerciseUnit;
    }

    public String getStrExerciseValue() {
        return strExerciseValue;
    }

    public int getnExerciseType() {
        return nExerciseType;
    }

    public boolean isBlur() {
        return isBlur;
    }

    /**
     * Only way to change the flag after construction; no other method in the class reads or alters
     * it.
     */
    public void setBlur(boolean blur) {
        isBlur = blur;
    }

    public void setStrExerciseTitle(String strExerciseTitle) {
        this.strExerciseTitle = strExerciseTitle;
    }

    public void setStrExerciseUnit(String strExerciseUnit) {
        this.strExerciseUnit = strExerciseUnit;
    }

    public void setStrExerciseValue(String strExerciseValue) {
        this.strExerciseValue = strExerciseValue;
    }

    public void setnExerciseType(int nExerciseType) {
        this.nExerciseType = nExerciseType;
    }

    public ExerciseItem(int nExerciseType, String strExerciseTitle, String strExerciseValue, String strExerciseUnit, boolean isBlur){
        this.nExerciseType = nExerciseType;
        this.strExerciseTitle = strExerciseTitle;
        this.strExerciseUnit = strExerciseUnit;
        this.strExerciseValue = strExerciseValue;
        this.isBlur = isBlur;
    }
}
