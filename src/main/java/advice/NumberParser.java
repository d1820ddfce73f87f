/*
 * Wraps the standard parse methods so that bad input returns the caller's fallback instead of
 * throwing. The text is trimmed first, so " 12 " parses as 12.
 */
package advice;

/**
 * Reads numbers typed or stored as text; text that is empty or not a number gives the fallback.
 */
public abstract class NumberParser {

    public static float toFloat(String text, float fallback) {
        try {
            return Float.parseFloat(text.trim());
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    public static long parseLong(String text, long fallback) {
        try {
            return Long.parseLong(text.trim());
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    public static int parseInt(String text, int fallback) {
        try {
            return Integer.parseInt(text.trim());
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    public static double parseDoubleOrDefault(String text, double fallback) {
        try {
            return Double.parseDouble(text.trim());
        } catch (RuntimeException e) {
            return fallback;
        }
    }
}
