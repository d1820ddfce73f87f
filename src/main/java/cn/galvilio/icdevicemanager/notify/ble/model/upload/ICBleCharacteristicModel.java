/*
 * Describes one characteristic: its UUID and its property flags ORed together, e.g. 2 | 8 = 10 for
 * write and notify.
 */
package cn.galvilio.icdevicemanager.notify.ble.model.upload;

/**
 * 特征
 */
public class ICBleCharacteristicModel extends ICBleUBaseModel {
    public String uuid;
    /**
     * ICBleCharacteristicProperty 的组合
     */
    public Integer property;
}
