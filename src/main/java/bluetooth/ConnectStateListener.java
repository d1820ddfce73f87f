/*
 * Receives the device, named by its mac, together with its new ConnectionState.
 */
package bluetooth;

/**
 * 设备连接状态监听
 */
public interface ConnectStateListener {
    void onDeviceConnectionChanged(ConnectedDevice device, ConnectionState state);
}
