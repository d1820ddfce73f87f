/*
 * Computes BMI as weight in kg divided by the square of height in metres, rounded by
 * RoundUtils.round1.
 */
package app.calc;

import cn.daldenix.daldenix.app.utils.RoundUtils;

public abstract class BmiUtils {
    public static double calcBmi(int heightCm, double weightInKgs) {
      return  RoundUtils.round1(weightInKgs / ((heightCm * heightCm) / 10000f));
    }
}
