/*
 * Pair of a device id and the sharing account's uid, set only by the constructor and exposed
 * through getters alone.
 */
package payload;

/**
 * What a device share QR code carries: the shared device and the account that shares it.
 */
public class DeviceQrPayload {
    private String deviceId;
    private long uid;

    public DeviceQrPayload(String deviceId, long uid) {
        this.deviceId = deviceId;
        this.uid = uid;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public long getUid() {
        return uid;
    }
}
