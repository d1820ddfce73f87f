/*
 * Static logging calls whose empty bodies discard every message passed in.
 */
package logging2;

public abstract class Logger {
    public static void info(String message) {}

    public static void warn(String message) {}

    public static void error(String message) {}
}
