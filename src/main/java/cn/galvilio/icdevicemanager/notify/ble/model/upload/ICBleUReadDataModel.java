/*
 * Carries bytes received from a characteristic, together with the service UUID and the
 * characteristic model they came from.
 */
package cn.galvilio.icdevicemanager.notify.ble.model.upload;

/**
 * 收到的数据
 */
public class ICBleUReadDataModel extends ICBleUBaseModel {
    public String serviceUUID;
    public ICBleCharacteristicModel characteristic;
    public byte[] data;
}
