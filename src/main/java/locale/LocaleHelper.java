package locale;

import android.text.TextUtils;

import java.util.Locale;

/**
 * Turns the app's language codes ("en", "ko", "pt_br", "zh_hans", "zh_hant" …) into locales.
 */
public abstract class LocaleHelper {

    /**
     * An empty code means the device's language.
     */
    public static Locale getLocale(String code) {
        if (TextUtils.isEmpty(code)) {
            return Locale.getDefault();
        }
        String lower = code.toLowerCase(Locale.ROOT);
        if (lower.startsWith("zh_hans")) {
            return Locale.SIMPLIFIED_CHINESE;
        }
        if (lower.startsWith("zh_hant")) {
            return Locale.TRADITIONAL_CHINESE;
        }
        String[] parts = lower.split("[_-]");
        return parts.length > 1 ? new Locale(parts[0], parts[1].toUpperCase(Locale.ROOT)) : new Locale(parts[0]);
    }
}
