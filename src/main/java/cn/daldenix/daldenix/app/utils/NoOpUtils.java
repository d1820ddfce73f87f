/*
 * A single static method with an empty body; calling it does nothing.
 */
package cn.daldenix.daldenix.app.utils;

public abstract class NoOpUtils {
    public static void doNothing(){}
}
