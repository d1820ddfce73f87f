/*
 * Single-method listener; success is false when initialisation failed.
 */
package bluetooth;

/**
 * SDK初始化结果监听
 */
public interface BluetoothEnableListener {
    void onInitFinish(boolean success);
}
