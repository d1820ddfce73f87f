/*
 * Passes debug messages on to DebugLog, which logs them at verbose level.
 */
package cn.daldenix.daldenix.app.utils;

/**
 * Debug lines of the app's log ({@link LogUtils}).
 */
public abstract class DebugLogHolder {

    public static void log(String tag, Object msg) {
        DebugLog.log(tag, msg);
    }
}
