/*
 * Small numeric formulas: a heart-rate zone of 60–80 % of 220 minus age, a calorie figure per day
 * for a weight change, and a rounded daily kcal value from a weight difference.
 */
package app.calc;

import cn.daldenix.daldenix.app.utils.LogUtils;

public abstract class FloatConverter {
    /**
     * Example age 30: (220 − 30) × 0.6 = 114, and the upper bound below gives 152. Both are
     * truncated toward zero.
     */
    public static int getHeartRateLower(int age) {
        return (int) ((220 - age) * 0.6f);
    }

    public static int getHeartRateUpper(int age) {
        return (int) ((220 - age) * 0.8f);
    }

    /**
     * 计算运动脂肪燃烧
     * @param weightDiff 体重减少
     */
    public static int getExerciseFatBurn(double weightDiff, int totalDays) {
        final double diffAbs = Math.abs(weightDiff);
        LogUtils.verbose("CalRecommend", "getExerciseFatBurn dWeightDifferenceTarget:"+diffAbs+"  nTotalTimes:"+totalDays);
        // Uses 3850 per kg of the absolute difference, truncated: 2 kg over 30 days gives 7700 /
        // 30 = 256. A totalDays of 0 makes the double Infinity, which the int cast turns into
        // Integer.MAX_VALUE.
        return (int) ((3850 * diffAbs) / totalDays);
    }

    private final static float KCalCoefficient = 33.0f;

    /**
     * @param weightDiff kg 两个float的差异结果
     * @return 返回卡路里
     */
    public static int calcDailyKcal(float weightDiff) {
        // The 0.5 is added before Math.round, so a difference of 1.0 gives 33.5, which rounds to
        // 34.
        return Math.round(KCalCoefficient * weightDiff + 0.5f);    //四舍五入
    }
}
