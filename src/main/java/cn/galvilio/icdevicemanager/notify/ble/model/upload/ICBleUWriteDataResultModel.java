/*
 * Confirms a finished write, naming its service and characteristic.
 */
package cn.galvilio.icdevicemanager.notify.ble.model.upload;

/**
 * 写数据结果
 */
public class ICBleUWriteDataResultModel extends ICBleUBaseModel {
    public String serviceUUID;
    public ICBleCharacteristicModel characteristic;
}
