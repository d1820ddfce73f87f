/*
 * Sets a window's status bar colour and picks dark or light bar icons so they contrast with it;
 * the four extra methods only forward to setStatusBarColor.
 */
package cn.daldenix.daldenix.app.utils;

import android.app.Activity;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.graphics.ColorUtils;
import androidx.core.view.WindowCompat;

/**
 * Colours the status bar. The other names are the same as {@link #setStatusBarColor}.
 */
public abstract class StatusBarUtils {

    /**
     * Sets the bar's colour; its icons are drawn dark on a light colour and light on a dark one.
     */
    public static void setStatusBarColor(Activity activity, int color) {
        Window window = activity.getWindow();
        // A translucent status bar, or a missing system-bar-background flag, would each stop
        // setStatusBarColor from taking effect, so both flags are set first.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
        // Alpha is forced to full before measuring. For example, 0x80FFFFFF is tested as white,
        // whose luminance of 1.0 is above 0.5, so the icons turn dark; black measures 0 and gets
        // light icons.
        WindowCompat.getInsetsController(window, window.getDecorView())
                .setAppearanceLightStatusBars(ColorUtils.calculateLuminance(color | 0xFF000000) > 0.5);
    }

    public static void setColor(Activity activity, int color) {
        setStatusBarColor(activity, color);
    }

    public static void setStatusBar(Activity activity, int color) {
        setStatusBarColor(activity, color);
    }

    public static void applyStatusBar(Activity activity, int color) {
        setStatusBarColor(activity, color);
    }

    public static void a(Activity activity, int color) {
        setStatusBarColor(activity, color);
    }
}
