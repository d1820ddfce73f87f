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

    @Override
    public String toString() {
        return "mac:" + mac;
    }

}
