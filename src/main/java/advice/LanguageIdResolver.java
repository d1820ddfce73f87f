/*
 * Maps a language tag to the scale's language number, which is its 1-based place in LANGUAGES.
 */
package advice;

/**
 * 秤的语言编号 for the app's language setting ("en", "zh_hans", ...).
 */
public class LanguageIdResolver {
    private static final String[] LANGUAGES = {"en", "zh_hans", "zh_hant", "ja", "ko", "de", "fr", "es", "it", "pt", "ru"};

    /**
     * 1-based position of the language; English (1) for an empty or unknown one.
     */
    public static int languageIdOf(String language) {
        if (language == null) {
            return 1;
        }
        // Lower-casing and replacing '-' with '_' turns "zh-Hant-TW" into "zh_hant_tw", which
        // starts with "zh_hant" and gives 3.
        String lang = language.toLowerCase().replace('-', '_');
        for (int i = LANGUAGES.length - 1; i >= 0; i--) {
            if (lang.startsWith(LANGUAGES[i])) {
                return i + 1;
            }
        }
        return 1;
    }
}
