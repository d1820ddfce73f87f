package cn.galvilio.icdevicemanager.manager.err;

/**
 * 未捕获异常处理: the SDK's handler for exceptions no one caught.
 */
public interface ICUncaughtExceptionHandler extends Thread.UncaughtExceptionHandler {
}
