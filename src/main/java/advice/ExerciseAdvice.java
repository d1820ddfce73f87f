/*
 * Builds and reads weight-change exercise plans. createExercisePlan returns the user's saved plan,
 * or a default plan starting from the given weight. The other methods derive from a plan its
 * length in weeks, the current week, its direction and the progress made. Weight differences go
 * through roundAsShown so that they match the one-decimal values the user sees. No state is kept:
 * each call reads only the clock and its arguments.
 */
package advice;

import android.content.Context;

import java.util.Locale;

import app.calc.BodyUnits;
import app.calc.WeightFormatter;
import cn.daldenix.daldenix.R;
import cn.daldenix.daldenix.app.utils.SpHelper;
import cn.daldenix.daldenix.app.utils.ViewHelper;
import cn.daldenix.daldenix.mvp.model.advice.ExerciseInfo;
import cn.daldenix.daldenix.mvp.model.entity.WeightInfo;

/**
 * Exercise-plan rules: a plan runs from start_time to end_time (seconds since the epoch) with a
 * number of sessions a week, taking the weight from weight_info_initial to weight_target (kg).
 */
public class ExerciseAdvice {

    /**
     * Seconds in one week, 604800. It is a long, so products such as DEFAULT_WEEKS * WEEK_SECONDS
     * are computed in long.
     */
    private static final long WEEK_SECONDS = 7L * 24 * 3600;
    /** A new plan aims 2 kg below the starting weight over 5 weeks, 3 sessions a week. */
    private static final double DEFAULT_TARGET_DIFF_KG = 2.0;
    private static final int DEFAULT_WEEKS = 5;
    private static final int DEFAULT_TIMES_A_WEEK = 3;

    private ExerciseAdvice() {
    }

    /**
     * The plan saved for the weight's user, or a new one starting now from this weight.
     */
    public static ExerciseInfo createExercisePlan(WeightInfo weightInfo) {
        if (weightInfo == null) return null;
        // A saved target is looked up only for a weight that has a suid, and the id is turned into
        // a string key for SpHelper.
        if (weightInfo.getSuid() != null) {
            ExerciseInfo saved = SpHelper.getExerciseTarget(String.valueOf(weightInfo.getSuid()));
            if (saved != null) return saved;
        }
        // Whole seconds since the epoch, matching the int start and end times that the plan
        // stores.
        int now = (int) (System.currentTimeMillis() / 1000);
        // Example: 70.34 kg minus 2 gives 68.34, which is passed to BodyUnits.roundOneDecimal.
        // Math.max keeps a weight under 2 kg from giving a negative target.
        double target = Math.max(0, BodyUnits.roundOneDecimal(weightInfo.getWeight_kg() - DEFAULT_TARGET_DIFF_KG));
        // The end is now plus 5 x 604800 = 3024000 seconds.
        return new ExerciseInfo(weightInfo, target, now, (int) (now + DEFAULT_WEEKS * WEEK_SECONDS), DEFAULT_TIMES_A_WEEK);
    }

    /** Whole weeks from start to end, rounded up, at least 1. */
    public static int getExerciseWeeks(ExerciseInfo info) {
        // Both times are widened to long before subtracting, so the difference of two int values
        // cannot overflow.
        long seconds = (long) info.getEnd_time() - info.getStart_time();
        // Ceiling division: exactly 3024000 seconds gives 5 weeks, and one second more gives 6.
        int weeks = (int) ((seconds + WEEK_SECONDS - 1) / WEEK_SECONDS);
        // An end at or before the start gives 0 or less, which is raised to 1, so callers may
        // divide by the week count.
        return Math.max(1, weeks);
    }

    /** The week of the plan we are in now (1-based), never beyond its last week. */
    public static int getCurrentWeek(ExerciseInfo info) {
        long elapsed = System.currentTimeMillis() / 1000 - info.getStart_time();
        // Eight days in, 691200 / 604800 = 1, so this is week 2. A start that is still in the
        // future counts as week 1.
        int week = elapsed <= 0 ? 1 : (int) (elapsed / WEEK_SECONDS) + 1;
        return Math.min(week, getExerciseWeeks(info));
    }

    /**
     * Equal target and start count as not losing, so such a plan takes the gain wording in
     * formatSettingText.
     */
    public static boolean isLosingWeight(ExerciseInfo info) {
        return info.getWeight_target() < info.getWeight_Initial();
    }

    /**
     * target - initial in kg, each side first rounded to one decimal as the user's unit shows it
     * (negative for a weight loss).
     */
    public static double weightDiff(double initialKg, double targetKg, int unit) {
        return roundAsShown(targetKg, unit) - roundAsShown(initialKg, unit);
    }

    /** current - initial in kg (negative when weight was lost). */
    public static double weightDiffFromInfo(ExerciseInfo info, WeightInfo current, int unit) {
        return weightDiff(info.getWeight_Initial(), current.getWeight_kg(), unit);
    }

    /** Share of the planned change reached so far, 0 to 1 (a change the wrong way counts 0). */
    public static float getProgressRatio(ExerciseInfo info, double doneKg, int unit) {
        // Example: a start of 70 kg and a target of 68 kg give planned -2. doneKg -1 then gives
        // 0.5, while a gain of 0.5 gives -0.25, which is clamped to 0.
        double planned = weightDiff(info.getWeight_Initial(), info.getWeight_target(), unit);
        // A plan with no change counts as complete, which also avoids dividing by zero.
        if (planned == 0) return 1f;
        double ratio = doneKg / planned;
        return (float) Math.max(0, Math.min(1, ratio));
    }

    /** "Week x/y, n times a week" for the plan running now. */
    public static String getExerciseProgressText(Context context, ExerciseInfo info) {
        // For example "2/5" in the third week of a five-week plan.
        String round = getCurrentWeek(info) + "/" + getExerciseWeeks(info);
        return formatTargetContent(context, round, info.getWeek_exercise_times());
    }

    public static String formatTargetContent(Context context, String roundAndUnit, int weekTimes) {
        String template = ViewHelper.getStringByName("advice_exercise_target_content_template", context, R.string.advice_exercise_target_content_template);
        // Locale.ENGLISH keeps the number formatting the same whatever the device language.
        return String.format(Locale.ENGLISH, template, roundAndUnit, weekTimes);
    }

    /** Describes a plan: the whole change, the number of sessions and the change per week. */
    public static String getSettingDescription(Context context, ExerciseInfo info, int unitType) {
        int weeks = getExerciseWeeks(info);
        // Unlike weightDiff, this uses the stored kg without rounding and as a size without sign.
        // The sign picks the template instead.
        double diffKg = Math.abs(info.getWeight_target() - info.getWeight_Initial());
        String unit = WeightFormatter.getUnitLabel(unitType);
        String total = BodyUnits.formatWeightValue(BodyUnits.toWeightArray(diffKg), 1, unitType, false) + unit;
        // Example: 2 kg over 5 weeks gives 0.4 kg a week, and the sessions come to 5 x 3 = 15.
        String perWeek = BodyUnits.formatWeightValue(BodyUnits.toWeightArray(diffKg / weeks), 1, unitType, false) + unit;
        return formatSettingText(context, isLosingWeight(info), total, String.valueOf(weeks * info.getWeek_exercise_times()), perWeek);
    }

    public static String formatSettingText(Context context, boolean losing, String totalDiff, String sessions, String perWeek) {
        // Each template is fetched by its resource name, with the packaged string id passed
        // alongside.
        String template = losing
                ? ViewHelper.getStringByName("advice_exercise_setting_description", context, R.string.advice_exercise_setting_description)
                : ViewHelper.getStringByName("advice_exercise_setting_description_plus", context, R.string.advice_exercise_setting_description_plus);
        return String.format(Locale.ENGLISH, template, totalDiff, sessions, perWeek);
    }

    private static double roundAsShown(double kg, int unit) {
        // The weight is taken in the user's unit at one decimal, then divided by one kg in the
        // same unit at six decimals to give kg back.
        double shown = BodyUnits.formatWeightByUnit(kg, 0, unit, 1);
        double perKg = BodyUnits.formatWeightByUnit(1, 0, unit, 6);
        // A zero factor falls back to the raw kg instead of dividing by zero.
        return perKg == 0 ? kg : shown / perKg;
    }
}
