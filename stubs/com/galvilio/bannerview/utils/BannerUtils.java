package com.galvilio.bannerview.utils;

import android.content.res.Resources;

/**
 * Stand-in for BannerViewPager's {@code BannerUtils}: dp to pixels on the system display.
 */
public final class BannerUtils {

    private BannerUtils() {
    }

    public static int dp2px(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
