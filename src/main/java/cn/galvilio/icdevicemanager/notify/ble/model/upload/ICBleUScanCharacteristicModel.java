/*
 * Lists the characteristics found in one service, together with the mtu reported alongside them.
 */
package cn.galvilio.icdevicemanager.notify.ble.model.upload;

import java.util.List;

/**
 * 发现的特征
 */
public class ICBleUScanCharacteristicModel extends ICBleUBaseModel {
    public String serviceUUID;
    public List characteristics;
    public int mtu;
}
