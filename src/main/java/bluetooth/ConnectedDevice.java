/*
 * Plain holder with a single mac field, which is null until setMac is called.
 */
package bluetooth;

/**
 * 已连接的设备, named by its mac.
 */
public class ConnectedDevice {
    private String mac;

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }
}
