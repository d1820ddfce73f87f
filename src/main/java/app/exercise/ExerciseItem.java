/*
 * Serializable, mutable holder that pairs an exercise type id and display name with the MET value
 * used to compute calories; the constructor sets all three fields, and each field has a getter and
 * a setter.
 */
package app.exercise;

import java.io.Serializable;

public class ExerciseItem implements Serializable {
    public ExerciseItem(int nExerciseType, String strExerciseName, double MET) {
        this.nExerciseType = nExerciseType;
        this.strExerciseName = strExerciseName;
        this.MET = MET;
    }

    /**
     * Metabolic equivalent multiplier, passed as MET to ExerciseData.calories.
     */
    private double MET;
    private String strExerciseName;
    private int nExerciseType;

    public double getMET() {
        return MET;
    }

    public String getStrExerciseName() {
        return strExerciseName;
    }

    public int getnExerciseType() {
        return nExerciseType;
    }

    public void setMET(double MET) {
        this.MET = MET;
    }

    public void setStrExerciseName(String strExerciseName) {
        this.strExerciseName = strExerciseName;
    }

    public void setnExerciseType(int nExerciseType) {
        this.nExerciseType = nExerciseType;
    }
}
