/*
 * Single-method listener that receives the new BluetoothState on each change.
 */
package bluetooth;

/**
 * 蓝牙开关监听
 */
public interface BleStateListener {
    void onBleState(BluetoothState state);
}
