/*
 * Routes debug messages to LogUtils at verbose level under the caller's tag.
 */
package cn.daldenix.daldenix.app.utils;

/**
 * Debug lines of the app's log ({@link LogUtils}); {@code a} is the same as {@link #log}.
 */
public abstract class DebugLog {

    public static void log(String tag, Object msg) {
        LogUtils.verbose(tag, msg);
    }

    public static void a(String tag, Object msg) {
        log(tag, msg);
    }
}
