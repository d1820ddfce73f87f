package cn.daldenix.daldenix.app.utils;

/**
 * Verbose lines of the app's log ({@link LogUtils3}).
 */
public abstract class LogUtils {

    public static void verbose(String tag, Object msg) {
        LogUtils3.verbose(tag, msg);
    }
}
