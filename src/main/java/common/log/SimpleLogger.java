/*
 * Logger that prints debug output to standard output and warnings and errors to standard error,
 * each with a label prefix. The silent flag suppresses debug and warning output but never errors.
 */
package common.log;

import logging.Logger;

public class SimpleLogger extends Logger {

    private boolean silent = false;

    @Override
    public void debug(Object message) {
        if(!silent) {
            System.out.print("Debug: ");
            System.out.println(message);
        }
    }

    @Override
    public void error(Object message) {
        System.err.print("Error: ");
        System.err.println(message);
    }

    @Override
    public void error(Object message, Throwable t) {
        System.err.print("Error: ");
        System.err.println(message);
        t.printStackTrace();
    }

    /**
     * Returns this same instance, so setSilent on it affects every logger it creates.
     */
    @Override
    protected Logger createLogger(Class type) {
        return this;
    }

    @Override
    public void setSilent(boolean silent) {
        this.silent = silent;
    }

    @Override
    public void warn(Object message) {
        if(!silent) {
            System.err.print("Warning:  ");
            System.err.println(message);
        }
    }

    @Override
    public void warn(Object message, Throwable t) {
        // The stack trace goes to standard error only when not silent.
        if(!silent) {
            System.err.print("Warning:  ");
            System.err.println(message);
            t.printStackTrace();
        }
    }

}
