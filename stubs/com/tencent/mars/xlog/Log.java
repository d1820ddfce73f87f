package com.tencent.mars.xlog;

/**
 * Stand-in for Tencent Mars xlog's {@code Log} (not served by any registry here): the static calls
 * the app makes, written to {@link android.util.Log}. A message with arguments is a format string.
 */
public final class Log {

    private Log() {
    }

    public static void v(String tag, String format, Object... args) {
        android.util.Log.v(tag, message(format, args));
    }

    public static void i(String tag, String format, Object... args) {
        android.util.Log.i(tag, message(format, args));
    }

    public static void e(String tag, String format, Object... args) {
        android.util.Log.e(tag, message(format, args));
    }

    /** Nothing is buffered here: each line is written when it is logged. */
    public static void appenderFlush(boolean isSync) {
    }

    private static String message(String format, Object... args) {
        return args == null || args.length == 0 ? String.valueOf(format) : String.format(format, args);
    }
}
