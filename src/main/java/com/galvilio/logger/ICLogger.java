/*
 * Provides a static front end to the native ICLogger library: Init loads the library and sets up
 * the native logger once, Log formats a message and passes its bytes to native code, and Close
 * shuts the logger down so that Init can run again. The hasInit flag, checked inside a
 * synchronized block, is the state that both Init overloads and Close share. Log does not check
 * it, so callers must call Init before logging. The class also keeps a map of hook delegates keyed
 * by name and a flag that enables them.
 */
package com.galvilio.logger;

import java.util.HashMap;

public class ICLogger
{
    /**
     * Set when the first Init overload loads the library; the second overload loads the library
     * itself without checking this flag.
     */
    private static Boolean load = false;
    private static Boolean hasInit = false;

    // initialize the log, before log any message
    public static void Init(String folder, String name, String description, ICLogLevel level, boolean showConsole)
    {
        if (!load) {
            System.loadLibrary("ICLogger");
            load = true;
        }

        // A repeated Init after a successful one returns without touching native state, whichever
        // overload is used; call Close first to initialize again.
        synchronized (hasInit) {
            if (hasInit)
                return;

            hasInit = true;
            // The level is passed as its ordinal, so reordering the ICLogLevel constants changes
            // the value native code receives.
            init_native(folder, name, description, level.ordinal(), showConsole);
        }
    }

    public static void Close()
    {
        synchronized (hasInit) {
            if (hasInit) {
                destory();
                hasInit = false;
            }
        }
    }

    public static void Init(String folder, String name, String description, ICLogLevel level, Integer maxLogNum, boolean showConsole)
    {
        synchronized (hasInit) {
            if (hasInit)
                return;

            hasInit = true;
            System.loadLibrary("ICLogger");
            // Does the same native setup as the other overload, plus a limit on how many logs are
            // kept; maxLogNum is unboxed here, so a null Integer throws NullPointerException.
            init_native_ex(folder, name, description, level.ordinal(), maxLogNum, showConsole);
        }
    }

    /**
     * line is unboxed for the native call, so a null value throws NullPointerException, and the
     * style argument is always 0.
     */
    public static void Log(
            String file,
            String function,
            String thread,
            ICLogLevel level,
            String module,
            String tag,
            Integer line,
            String format,
            Object... args)
    {
        // String.format throws an IllegalFormatException when args do not match format, and in
        // that case no native call is made.
        String content = String.format(format, args);
        byte[] b = content.getBytes();
        // The length passed is in bytes, matching b in the default charset even when content
        // holds multi-byte characters.
        log_data_native(file, function, level.ordinal(), module, tag, line, thread, 0, b, b.length);
    }

    private static native void init_native(String folder, String name, String description, int level, boolean showConsole);

    private static native void init_native_ex(String folder, String name, String description, int level, int maxLogNum, boolean showConsole);

    private static native void set_show_console_log(boolean show);

    private static native void destory();

    /**
     * count tells native code how many bytes of bytes to read, and the level arrives as an enum
     * ordinal.
     */
    private static native void log_data_native(
            String file,
            String function,
            int level,
            String module,
            String tag,
            int line,
            String thread,
            int style,
            byte[] bytes,
            int count);


    // 设置hook方法

    /**
     * 是否开启Log方法回调hook
     */
    protected static boolean ____gsEnableHook = false;
    /**
     * log回调hook的代理，以名称为key，以代理方法为value
     */
    protected static HashMap<String, ICLoggerHookDelegate> ____gsHookLogDelegates = new HashMap();
    /**
     * 添加log方法的hook代理，名称为空时忽略
     */
    public static void addHook(String module, ICLoggerHookDelegate delegate) {
        if (module == null || module.length() <= 0) {
            return;
        }
        // Adding a second delegate under the same module name replaces the first.
        ____gsHookLogDelegates.put(module, delegate);
    }

    /**
     * 移除代理
     */
    public static void removeHook(String module, ICLoggerHookDelegate delegate) {
        if (module == null || module.length() <= 0) {
            return;
        }
        // Removal uses the module name alone and never compares the delegate argument, so
        // whichever delegate is registered under that name is dropped.
        ____gsHookLogDelegates.remove(module);
    }

    /**
     * 设置是否开启log回调
     */
    public static void enableHook(boolean enabled) {
        // Only sets the flag; the delegate map keeps its entries either way.
        ____gsEnableHook = enabled;
    }
}
