/*
 * Returns texts in the app's chosen language by delegating to ViewHelper.
 */
package cn.daldenix.daldenix.app.utils;

import android.content.Context;

/**
 * Texts in the app's chosen language: the downloaded translation for a key when there is one,
 * else the string resource (the lookups ViewHelper does).
 */
public class LanguageUtils {

    /**
     * Static helpers only, so no instances are allowed.
     */
    private LanguageUtils() {
    }

    public static String getAppString(int resId) {
        return ViewHelper.getAppString(resId);
    }

    public static String getStringByName(String key, Context context, int resId) {
        return ViewHelper.getStringByName(key, context, resId);
    }
}
