/*
 * Static helpers only; the class is abstract, so it cannot be instantiated directly, and it reads
 * the base URL from MainApplication.
 */
package locale;

import java.util.Locale;

import cn.daldenix.daldenix.MainApplication;

/**
 * Turns the app's language codes ("en", "zh_hans", "zh_hant", "pt_br" …) into Java locales.
 */
public abstract class LocaleHelper {

    /**
     * "zh_hans" and "zh_hant" give simplified and traditional Chinese; any other code gives the
     * locale of its language and, after an underscore, its country. A null or empty code gives the
     * default locale.
     */
    public static Locale getLocale(String code) {
        if (code == null || code.isEmpty()) {
            return Locale.getDefault();
        }
        String lower = code.toLowerCase(Locale.ROOT);
        // The match is a prefix match after lowercasing, so "ZH_Hans_CN" also gives simplified
        // Chinese.
        if (lower.startsWith("zh_hans")) {
            return Locale.SIMPLIFIED_CHINESE;
        }
        if (lower.startsWith("zh_hant")) {
            return Locale.TRADITIONAL_CHINESE;
        }
        // Splits on underscore or hyphen: "pt_br" gives pt-BR and "en" gives en, and any part
        // after the second is dropped.
        String[] parts = lower.split("[_-]");
        return parts.length > 1 ? new Locale(parts[0], parts[1].toUpperCase(Locale.ROOT)) : new Locale(parts[0]);
    }

    /**
     * The server the app talks to before the user picks one: the app's default base URL.
     */
    public static String getDefaultBaseUrl() {
        // Returns whatever the static field holds at the moment of the call.
        return MainApplication.usBaseUrl;
    }
}
