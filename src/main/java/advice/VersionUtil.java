package advice;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Compares firmware version strings such as "1.0.2" or "A1.0.3": the numbers are compared part by
 * part (a missing part counts as 0); letters such as a model prefix are not compared.
 */
public abstract class VersionUtil {

    /**
     * Each run of digits is one part, so "A1.0.3" gives [1, 0, 3]. Letters and separators only
     * split the parts.
     */
    private static final Pattern NUMBER = Pattern.compile("\\d+");

    private static List<Long> parts(String version) {
        List<Long> parts = new ArrayList<>();
        // A null version has no parts, so it compares equal to "0".
        if (version == null) {
            return parts;
        }
        Matcher matcher = NUMBER.matcher(version);
        while (matcher.find()) {
            parts.add(Long.parseLong(matcher.group()));
        }
        return parts;
    }

    /** Negative when v1 is older than v2, 0 when equal, positive when newer. */
    public static int compare(String v1, String v2) {
        List<Long> a = parts(v1);
        List<Long> b = parts(v2);
        // Parts are compared as numbers, so "1.10" is newer than "1.9". "1.0" equals "1.0.0"
        // because the shorter list is padded with 0.
        for (int i = 0; i < Math.max(a.size(), b.size()); i++) {
            long x = i < a.size() ? a.get(i) : 0;
            long y = i < b.size() ? b.get(i) : 0;
            if (x != y) {
                return x < y ? -1 : 1;
            }
        }
        return 0;
    }

    public static boolean isVersionLess(String version, String than) {
        return compare(version, than) < 0;
    }

    public static boolean isVersionLessOrEqual(String version, String than) {
        return compare(version, than) <= 0;
    }
}
