/*
 * Carries one signal strength reading taken from a connected device.
 */
package cn.galvilio.icdevicemanager.notify.ble.model.upload;

/**
 * 信号强度
 */
public class ICBleUReadRSSIModel extends ICBleUBaseModel {
    public int rssi;
}
