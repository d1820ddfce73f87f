package com.github.mikephil.charting.utils;

import android.content.res.Resources;

/**
 * Stand-in for MPAndroidChart's {@code Utils}: density conversions on the system display metrics.
 */
public abstract class Utils {

    /**
     * Needs no init call; the library reads the metrics set by Utils.init.
     */
    public static float convertDpToPixel(float dp) {
        return dp * Resources.getSystem().getDisplayMetrics().density;
    }

    public static float convertPixelsToDp(float px) {
        return px / Resources.getSystem().getDisplayMetrics().density;
    }

    public static int getSDKInt() {
        return android.os.Build.VERSION.SDK_INT;
    }
}
