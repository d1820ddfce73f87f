/*
 * The two states that ConnectStateListener.onDeviceConnectionChanged passes for a device.
 */
package bluetooth;

/**
 * 设备连接状态 as the app's listeners see it.
 */
public enum ConnectionState {
    Connnected,
    Disconnected
}
