/*
 * Reports the outcome of turning notifications on or off for one characteristic of a service.
 */
package cn.galvilio.icdevicemanager.notify.ble.model.upload;

/**
 * 设置通知结果
 */
public class ICBleUSetNotifyModel extends ICBleUBaseModel {
    public String serviceUUID;
    public ICBleCharacteristicModel characteristic;
    public boolean enable;
}
