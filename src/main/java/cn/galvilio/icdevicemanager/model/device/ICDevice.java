package cn.galvilio.icdevicemanager.model.device;

import cn.galvilio.icdevicemanager.common.ICCommon;

/**
 * 表示一个设备，以mac地址区分
 */
public class ICDevice {
    public String mac;

    /**
     * Comparison is delegated to ICCommon.isSameMacAddress, so two devices count as the same
     * whenever that helper treats their mac strings as matching, even if the strings are not
     * identical.
     */
    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    @Override
    public boolean equals(Object obj) {
        ICDevice device = (ICDevice) obj;
        boolean result = ICCommon.isSameMacAddress(this.mac, device.mac);

        // Only the mac address takes part in equality; no other state of the device is compared.
        if(result) {
            return true;
        }
        return false;
    }

    /**
     * Matches equals: isSameMacAddress ignores colons and case and also matches the mac with its
     * bytes in reverse order, so the hash adds up the bytes, which no order changes.
     */
    @Override
    public int hashCode() {
        int hash = 0;
        if (mac != null) {
            String address = mac.replaceAll(":", "").toUpperCase();
            for (int i = 0; i + 2 <= address.length(); i += 2) {
                hash += address.substring(i, i + 2).hashCode();
            }
        }
        return hash;
    }

    @Override
    public String toString() {
        return "mac:" + mac;
    }

}
