package cn.daldenix.daldenix.app.utils;

import com.tencent.mars.xlog.Log;

/**
 * The app's log: each line goes to xlog under its tag. The names other than {@link #log} are the
 * same log at a lower level.
 */
public abstract class LogUtils3 {

    public static void log(String tag, Object msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void verbose(String tag, Object msg) {
        Log.v(tag, String.valueOf(msg));
    }

    public static void d(String tag, Object msg) {
        verbose(tag, msg);
    }

    public static void debug(String tag, Object msg) {
        verbose(tag, msg);
    }

    public static void logDebug(String tag, Object msg) {
        verbose(tag, msg);
    }

    public static void print(String tag, Object msg) {
        log(tag, msg);
    }
}
