/*
 * Converts an activity's MET value, a body weight and a duration into calories burned, rounded to
 * one decimal, and builds the fixed catalogue of exercises with their MET values. Display names
 * are looked up by resource key for the given context, so the list is built fresh on each call.
 */
package app.exercise;

import android.content.Context;

import cn.daldenix.daldenix.R;
import cn.daldenix.daldenix.app.utils.ViewHelper;

import java.util.ArrayList;
import java.util.List;

public abstract class ExerciseData {

    /**
     * Rounds half up to one decimal: 12.345 becomes 123.45, rounds to 123, then gives 12.3.
     */
    public static double round(double number) {
        return Math.round(number * 10) / 10.0;
    }

    /**
     * MET 4, weight 60 and 30 minutes give 4*60*30*3.5/200 = 126.0, which round leaves unchanged.
     */
    public static double calories(double MET, int weight, double minutes) {
        return round(MET * weight * minutes * 3.5 / 200);
    }

    public static List buildExercises(Context context) {
        List list = new ArrayList<>();
        // Type ids run 11, then 2 through 10, in list order, and each item keeps the MET value
        // given beside its name.
        list.add(new ExerciseItem(11, ViewHelper.getStringByName("exercise_jump_rope_quick", context, R.string.exercise_jump_rope_quick), 12));
        list.add(new ExerciseItem(2, ViewHelper.getStringByName("exercise_walk", context, R.string.exercise_walk), 3.82));
        list.add(new ExerciseItem(3, ViewHelper.getStringByName("exercise_go_fast", context, R.string.exercise_go_fast), 5.5));
        list.add(new ExerciseItem(4, ViewHelper.getStringByName("exercise_jogging", context, R.string.exercise_jogging), 6.67));
        list.add(new ExerciseItem(5, ViewHelper.getStringByName("exercise_yoga", context, R.string.exercise_yoga), 3.82));
        list.add(new ExerciseItem(6, ViewHelper.getStringByName("exercise_bike", context, R.string.exercise_bike), 5.71));
        list.add(new ExerciseItem(7, ViewHelper.getStringByName("exercise_basketball", context, R.string.exercise_basketball), 5.71));
        list.add(new ExerciseItem(8, ViewHelper.getStringByName("exercise_swim", context, R.string.exercise_swim), 6.67));
        list.add(new ExerciseItem(9, ViewHelper.getStringByName("exercise_climb_the_stairs", context, R.string.exercise_climb_the_stairs), 4));
        list.add(new ExerciseItem(10, ViewHelper.getStringByName("exercise_climb_mountains", context, R.string.exercise_climb_mountains), 8));
        return list;
    }
}
