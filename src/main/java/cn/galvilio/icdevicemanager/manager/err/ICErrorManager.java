/*
 * Builds plain Exception objects and, as an uncaught-exception handler, logs the throwable's
 * toString at fatal level under tag ICDMGR.
 */
package cn.galvilio.icdevicemanager.manager.err;

import cn.galvilio.icdevicemanager.common.ICLoggerHandler;

public class ICErrorManager implements ICUncaughtExceptionHandler {

    private final static Integer lock = 1;

    /**
     * Each create method returns a new Exception carrying no message or cause.
     */
    public static Exception createException(int errorCode, String errorName) {

        Exception e = new Exception();
        return e;
    }

    public static Exception createExceptionFromCode(ICErrorCode code) {

        return new Exception();
    }

    public static Exception createDetailedException(int errorCode, String errorName) {

        Exception e = new Exception();
        return e;
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        ICLoggerHandler.fatal("ICDMGR", "Fatal Error: " + e.toString());
    }
}
