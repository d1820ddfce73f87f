/*
 * A one-method callback that receives a log line with its module, thread, level and source
 * location; the line is a boxed Integer, so it may be null.
 */
package com.galvilio.logger;

/**
 * log回调hook: receives every log line before it is written.
 */
public interface ICLoggerHookDelegate {
    void onLog(String hook, String module, String threadID, int level, String fileName, String methodName, Integer line, String message);
}
