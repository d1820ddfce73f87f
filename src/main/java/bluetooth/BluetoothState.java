/*
 * The values that BleStateListener.onBleState delivers.
 */
package bluetooth;

/**
 * 蓝牙状态 as the app's listeners see it.
 */
public enum BluetoothState {
    On,
    Off,
    UnAuth
}
