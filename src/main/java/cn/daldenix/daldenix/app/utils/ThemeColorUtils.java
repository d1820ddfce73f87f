/*
 * Forwards a set of alternative method names to the drawing and theming helpers inherited from
 * DrawableUtil and adds no logic of its own. Each method passes its arguments through unchanged,
 * so the behaviour, including on empty view arrays, is whatever the DrawableUtil helper does.
 */
package cn.daldenix.daldenix.app.utils;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * The theme colour helpers of {@link DrawableUtil}, under the name the screens call them by,
 * with the other names some screens use for the same helpers.
 */
public abstract class ThemeColorUtils extends DrawableUtil {

    /**
     * Gives a fill-only rounded shape; the four-argument overload below adds a stroke.
     */
    public static GradientDrawable createRoundDrawable(int color, int radius) {
        return createRoundRectDrawable(color, radius);
    }

    public static GradientDrawable createRoundDrawable(int strokeColor, int bgColor, float radius, int strokeWidth) {
        return createStrokedRoundRectDrawable(strokeColor, bgColor, radius, strokeWidth);
    }

    public static GradientDrawable getRoundDrawable(int color, int radius) {
        return createRoundRectDrawable(color, radius);
    }

    /**
     * getStrokeDrawable and createStrokeBackground reach the same stroked helper as the
     * four-argument createRoundDrawable. Their arguments come in the same order: stroke colour,
     * fill colour, radius, stroke width.
     */
    public static GradientDrawable getStrokeDrawable(int strokeColor, int bgColor, float radius, int strokeWidth) {
        return createStrokedRoundRectDrawable(strokeColor, bgColor, radius, strokeWidth);
    }

    public static GradientDrawable createStrokeBackground(int strokeColor, int bgColor, float radius, int strokeWidth) {
        return createStrokedRoundRectDrawable(strokeColor, bgColor, radius, strokeWidth);
    }

    /**
     * Only the top colour is given; createVerticalGradientDrawable chooses the rest of the
     * gradient.
     */
    public static GradientDrawable createFillDrawable(int topColor) {
        return createVerticalGradientDrawable(topColor);
    }

    public static void setBackgroundColor(int backgroundColor, View... views) {
        setViewsBackgroundColor(backgroundColor, views);
    }

    /**
     * The context is passed on together with the colour, and applyTextColor below makes the same
     * call.
     */
    public static void setTextColor(int color, Context context, TextView... textViews) {
        setTextViewsColorWithContext(color, context, textViews);
    }

    public static void applyTextColor(int color, Context context, TextView... textViews) {
        setTextViewsColorWithContext(color, context, textViews);
    }

    public static void setImageColor(int color, Context context, ImageView... images) {
        tintImageViewsWithContext(color, context, images);
    }

    public static int getThemeStyle(int colorRes) {
        return getThemeStyleRes(colorRes);
    }

    /**
     * Gives the same result as getThemeStyle for any colorRes.
     */
    public static int getThemeResId(int colorRes) {
        return getThemeStyleRes(colorRes);
    }

    /**
     * The light shade of the theme colour, for backgrounds.
     */
    public static int getThemeBgColorRes(int colorRes) {
        // Returns what DrawableUtil gives as the selected-state colour for this theme colour.
        return getSelectedColorRes(colorRes);
    }

    /**
     * The soft shade of the theme colour.
     */
    public static int getThemeColorRes(int colorRes) {
        // Returns what DrawableUtil gives as the disabled-state colour for this theme colour.
        return getDisabledColorRes(colorRes);
    }
}
