/*
 * A named logging target with trace and error output in plain-message, format-argument and
 * throwable forms; isTraceEnabled reports whether trace output is on.
 */
package logapi;

/**
 * Where a named logger's trace and error calls go.
 */
public interface LogSink {
    String getName();

    boolean isTraceEnabled();

    void trace(String message);

    void trace(String format, Object arg);

    void trace(String format, Object arg1, Object arg2);

    void trace(String msg, Throwable t);

    void error(String message);

    void error(String format, Object arg1, Object arg2);

    void error(String msg, Throwable t);
}
