/*
 * A mutable holder for one log call: time, level, logger, logger name, message, arguments, thread
 * name and throwable, filled through setters. The fields are package-private, so code in the
 * logging package can read them directly; only the logger has a getter.
 */
package logging;

import org.slf4j.event.Level;
import org.slf4j.helpers.SubstituteLogger;

import org.slf4j.Marker;

public class LogEvent implements LogRecord {
    long timestamp;
    Level level;
    SubstituteLogger logger;
    String message;
    /**
     * This is null for calls that carry no format arguments, as QueueLogger's message-only and
     * throwable overloads pass it.
     */
    Object[] arguments;
    String threadName;
    Throwable throwable;
    String loggerName;
    public SubstituteLogger getLogger(){
        return logger;
    }

    public void setArguments(Object[] arguments) {
        this.arguments = arguments;
    }

    public void setLevel(Level level) {
        this.level = level;
    }

    public void setLogger(SubstituteLogger logger) {
        this.logger = logger;
    }

    public void setLoggerName(String loggerName) {
        this.loggerName = loggerName;
    }

    // 标记不保存
    public void setMarker(Marker marker) {

    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setThreadName(String threadName) {
        this.threadName = threadName;
    }

    public void setThrowable(Throwable throwable) {
        this.throwable = throwable;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
