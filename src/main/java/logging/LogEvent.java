package logging;

import org.slf4j.helpers.e_2;

import logapi.LogMarker;

/**
 * Fields are package-private so that readers in this package can use them without getters.
 */
public class LogEvent implements LogRecord {
    long timestamp;
    LogLevel level;
    e_2 logger;
    String message;
    Object[] arguments;
    String threadName;
    Throwable throwable;
    String loggerName;
    /**
     * Only the logger has a getter here.
     */
    public e_2 getLogger(){
        return logger;
    }

    public void setArguments(Object[] arguments) {
        this.arguments = arguments;
    }

    public void setLevel(LogLevel level) {
        this.level = level;
    }

    public void setLogger(e_2 logger) {
        this.logger = logger;
    }

    public void setLoggerName(String loggerName) {
        this.loggerName = loggerName;
    }

    // 标记不保存
    public void setMarker(LogMarker marker) {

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
