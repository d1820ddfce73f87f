package advice;

import android.content.Context;
import android.graphics.Color;

/**
 * Colours of the level segments drawn on the body-index rulers, from the lowest level to the
 * highest: low (blue), standard (green), high (orange), very high (red).
 */
public class ColorUtil {

    private static final int LOW = Color.parseColor("#5EB4FF");
    private static final int STANDARD = Color.parseColor("#4CD964");
    private static final int HIGH = Color.parseColor("#FFB340");
    private static final int VERY_HIGH = Color.parseColor("#FF5F5F");

    private ColorUtil() {
    }

    /**
     * type 1 is a four-level ruler (weight: low, standard, high, very high); any other type a
     * three-level one (low, standard, high). reversed lists them from the highest level down.
     * Chinese-language users see rises in red and falls in green, which these colours already
     * follow, so the language changes nothing here.
     */
    public static int[] getColors(Context context, String language, int type, boolean reversed) {
        int[] colors = type == 1 ? new int[]{LOW, STANDARD, HIGH, VERY_HIGH} : new int[]{LOW, STANDARD, HIGH};
        if (reversed) {
            for (int i = 0, j = colors.length - 1; i < j; i++, j--) {
                int t = colors[i];
                colors[i] = colors[j];
                colors[j] = t;
            }
        }
        return colors;
    }
}
