/*
 * Callback that hands four int values to the listener in one call.
 */
package callbacks;

/**
 * 包含四个int类型变量的回调
 */
public interface FourIntCallback {
    void onFourInts(int value1, int value2, int value3, int value4);
}
