package common.log;

public class LoggerName {
  /**
     * Cached class of the default logger implementation ({@link SimpleLogger}).
     */
    static Class loggerClass;

    /** Fully qualified class name of the default logger implementation */
    public static final String name;

    static {
        // Class lookup happens once, when this class initializes.
        Class clazz = loggerClass;
           if (clazz == null) {
            try {
                clazz = Class.forName("common.log.SimpleLogger");
            } catch (ClassNotFoundException ex) {
                // A missing logger class makes this class fail to initialize.
                throw new NoClassDefFoundError(ex.getMessage());
            }
            loggerClass = clazz;
        }
        name = clazz.getName();
    }
}
