package cn.daldenix.daldenix.app.utils;

/**
 * RoundUtils 工具类，用于数字的四舍五入操作。
 * 提供了保留1位和2位小数的方法。
 */
public abstract class RoundUtils {

    /**
     * 将数字四舍五入保留1位小数。
     *
     * @param value 需要四舍五入的数字。
     * @return 四舍五入到1位小数的结果。
     */
    public static double round1(double value) {
        // Math.round rounds half up, so -2.45 becomes -2.4, not -2.5. The result can still carry
        // binary fraction noise.
        return (double) Math.round(value * 10) / 10;
    }

    /**
     * 将数字四舍五入保留2位小数。
     *
     * @param value 需要四舍五入的数字。
     * @return 四舍五入到2位小数的结果。
     */
    public static double round2(double value) {
        return (double) Math.round(value * 100) / 100;
    }
}
