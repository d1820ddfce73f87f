/*
 * Routes SDK log lines to an optional hook delegate and to the native ICLogger library. init
 * creates the log directories under the app's files directory, records the path in ICCacheManager
 * under log_path, and tries once to start the native logger. Each level method hands its module,
 * thread name and format pattern to log. log always feeds the hook first, then writes natively
 * only when ICConfigManager has a Context and the library loaded, taking the caller's file, method
 * and line from the stack.
 */
package cn.galvilio.icdevicemanager.common;

import android.content.Context;

import com.galvilio.logger.ICLogLevel;
import com.galvilio.logger.ICLoggerHookDelegate;
import com.galvilio.logger.ICLogger;

import java.io.File;

/**
 * Logger 封装
 */
public class ICLoggerHandler {
    private static String basePath = File.separator + "galvilio" + File.separator;
    private static String logsDirName = File.separator + "dmlogs";
    private static String cacheDirName = File.separator + "cache";
    private static String loggerName = "ICDeviceManager";
    private static ICLoggerHookDelegate hookDelegate = null;
    /**
     * Whether the native logger library loaded; without it lines go to the hook only.
     */
    private static boolean nativeLoaded = false;
    private static boolean nativeTried = false;

    public static void init(Context context) {
        String alPath = ICLoggerHandler.basePath + "icblesdklogcache";
        // The log root is the files directory followed by the rewritten basePath, with dmlogs and
        // cache subdirectories created beneath it.
        String logPath = context.getFilesDir() + alPath;
        ICCacheManager.getInstance().putString("log_path", logPath);
        ICLoggerHandler.basePath = alPath;
        ICCommon.createDirectory(logPath + logsDirName);
        ICCommon.createDirectory(logPath + cacheDirName);
        // The native library is loaded once; after a failed load ICLogger.Init returns early, so
        // it is not tried again.
        if (!nativeTried) {
            nativeTried = true;
            try {
                ICLogger.Init(logPath + logsDirName, logPath + cacheDirName, "ICLog", ICLogLevel.kLogLevelInfo, 0x9e3000, false);
                nativeLoaded = true;
            } catch (UnsatisfiedLinkError e) {
                nativeLoaded = false;
            }
        }
    }

    public static String getLogPath() {
        // Without a Context the stored path is not consulted and an empty string comes back.
        if (ICConfigManager.getInstance().getContext() == null)
            return "";
        return ICCacheManager.getInstance().getString("log_path");
    }

    private static void log(String module, String threadID, ICLogLevel level, String fileName, String methodName, Integer line, String pattern, Object... args) {
        if (ICLoggerHandler.hookDelegate != null) {
            String message = String.format(pattern, args);
            ICLoggerHandler.hookDelegate.onLog("HOOK", module, threadID, level.ordinal(), fileName, methodName, line, message);
        }
        if (ICConfigManager.getInstance().getContext() == null || !nativeLoaded) {
            return;
        }
        // Element 4 is taken as the call site: the frames above it are the stack capture itself,
        // this method and the public level method.
        StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
        if (stackTrace != null && stackTrace.length >= 5) {
            StackTraceElement trace = stackTrace[4];
            String file = trace.getFileName();
            if (file == null) {
                file = "";
            }
            line = trace.getLineNumber();
            methodName = trace.getMethodName();
            // The .java suffix is stripped so only the bare file name is logged.
            fileName = file.replace(".java", "");
        }
        // The native side receives the pattern and arguments unformatted.
        ICLogger.Log(loggerName, module, threadID, level, fileName, methodName, line, pattern, args);
    }

    public static void debug(String module, String content, Object... args) {
        log(module, Thread.currentThread().getName(), ICLogLevel.kLogLevelDebug, null, null, 0, content, args);
    }

    public static void error(String module, String content, Object... args) {
        log(module, Thread.currentThread().getName(), ICLogLevel.kLogLevelError, null, null, 0, content, args);
    }

    public static void fatal(String module, String content, Object... args) {
        log(module, Thread.currentThread().getName(), ICLogLevel.kLogLevelFatal, null, null, 0, content, args);
    }

    public static void info(String module, String content, Object... args) {
        log(module, Thread.currentThread().getName(), ICLogLevel.kLogLevelInfo, null, null, 0, content, args);
    }

    public static void warn(String module, String content, Object... args) {
        log(module, Thread.currentThread().getName(), ICLogLevel.kLogLevelWarn, null, null, 0, content, args);
    }
}
