/*
 * Reports a change in the connection state of a device, as an ICConstant.ICDeviceConnectState.
 */
package cn.galvilio.icdevicemanager.notify.ble.model.upload;

import cn.galvilio.icdevicemanager.model.other.ICConstant;

/**
 * 连接状态
 */
public class ICBleUConnectModel extends ICBleUBaseModel {
    public ICConstant.ICDeviceConnectState connectState;
}
