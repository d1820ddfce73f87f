/*
 * Static entry points send every message to one logger that is built on first use; subclasses
 * supply the level methods, silent mode and a per-type factory. The first static call loads the
 * class named by LoggerName reflectively, then asks that instance for the logger of Logger.class.
 * The result serves every later call for the rest of the process.
 */
package logging;

import common.log.LoggerName;

/**
 * The app's logger. Screens log through the static methods, which go to one default logger made
 * from the class {@link LoggerName} names (the console logger); each logger implements the level
 * methods and its silent mode.
 */
public abstract class Logger {

    /**
     * Made on first use and kept for the life of the process.
     */
    private static Logger defaultLogger;

    /**
     * Synchronized so concurrent first calls build only one logger. The reflective instance only
     * serves as a factory. A load or constructor failure leaves defaultLogger null and throws
     * IllegalStateException, so the next call tries again.
     */
    private static synchronized Logger getDefault() {
        if (defaultLogger == null) {
            try {
                Logger base = (Logger) Class.forName(LoggerName.name).getDeclaredConstructor().newInstance();
                defaultLogger = base.createLogger(Logger.class);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("cannot create logger " + LoggerName.name, e);
            }
        }
        return defaultLogger;
    }

    public static void log(String message) {
        getDefault().debug((Object) message);
    }

    public static void debug(String message) {
        getDefault().debug((Object) message);
    }

    /**
     * Logs at debug level, the same as log and debug.
     */
    public static void info(String message) {
        getDefault().debug((Object) message);
    }

    public abstract void debug(Object message);

    public abstract void error(Object message);

    public abstract void error(Object message, Throwable t);

    public abstract void warn(Object message);

    public abstract void warn(Object message, Throwable t);

    public abstract void setSilent(boolean silent);

    /**
     * The logger for messages about this type.
     */
    protected abstract Logger createLogger(Class type);
}
