package app.logging;

import android.util.Log;

import net.openid.appauth.Preconditions;

/**
 * Logs messages from the library.
 */
public final class Logger {

  /**
   * Created lazily by getInstance under the class lock. It is then kept for the life of the
   * process.
   */
  private static Logger instance;

  private final LogBackend backend;

  private final int minLevel;

  Logger(LogBackend backend) {
    this.backend = Preconditions.checkNotNull(backend);

    // Steps down from ASSERT (7) while the "AppAuth" tag is loggable. minLevel is one above the
    // first level that is not. Example: with Android's default of INFO, the loop stops at DEBUG
    // (3), so minLevel is INFO (4) and debug calls are dropped. If ASSERT is not loggable either,
    // minLevel is 8 and nothing is logged. The level is read once here, so later changes to the
    // tag's setting are not seen by the cached instance.
    int level = Log.ASSERT;
    while (level >= Log.VERBOSE && this.backend.isLoggable("AppAuth", level)) {
      level--;
    }
    minLevel = level + 1;
  }

  /**
   * Gets the current logger instance.
   */
  public static synchronized Logger getInstance() {
    if (instance == null) {
      instance = new Logger(DefaultLogBackend.INSTANCE);
    }

    return instance;
  }

  public static void error(String message, Object... args) {
    getInstance().log(Log.ERROR, null, message, args);
  }

  public static void warn(String message, Object... args) {
    getInstance().log(Log.WARN, null, message, args);
  }

  public static void info(String message, Object... args) {
    getInstance().log(Log.INFO, null, message, args);
  }

  public static void debug(String message, Object... args) {
    getInstance().log(Log.DEBUG, null, message, args);
  }

  public static void debugWithThrowable(Throwable tr, String message, Object... args) {
    getInstance().log(Log.DEBUG, tr, message, args);
  }

  /**
   * Variant of {@link android.util.Log#println(int, String, String)} which uses varargs to
   * substitute into the format string.
   *
   * @param priority the priority of this log message. Messages below the minimum
   * log priority for the library will be ignored.
   * @param tr an exception to log
   * @param format the message format string.
   * @param args any arguments to substitute into the format, passed as varargs.
   */
  public void log(int priority, Throwable tr, String format, Object... args) {
    // The level is checked first, so dropped messages never pay for String.format.
    if (minLevel > priority) {
      return;
    }

    String message;
    // Without args the text is used verbatim, so a literal '%' in a plain message does not throw.
    if (args == null || args.length < 1) {
      message = format;
    } else {
      message = String.format(format, args);
    }

    if (tr != null) {
      // The stack trace goes on its own lines after the message, under the same priority.
      message += "\n" + backend.getStackTraceString(tr);
    }
    // Every message uses the fixed tag "AppAuth", the same tag the level check used.
    backend.println(priority, "AppAuth", message);
  }

  /**
   * Output target used by the logger.
   */
  public interface LogBackend {

    boolean isLoggable(String loggingTag, int level);

    void println(int priority, String loggingTag, String message);

    String getStackTraceString(Throwable tr);
  }

  private static final class DefaultLogBackend implements LogBackend {

    private static final DefaultLogBackend INSTANCE = new DefaultLogBackend();

    @Override
    public boolean isLoggable(String loggingTag, int level) {
      return Log.isLoggable(loggingTag, level);
    }

    @Override
    public void println(int priority, String loggingTag, String message) {
      Log.println(priority, loggingTag, message);
    }

    @Override
    public String getStackTraceString(Throwable tr) {
      return Log.getStackTraceString(tr);
    }
  }
}
