/*
 * Lists the services found on a connected device.
 */
package cn.galvilio.icdevicemanager.notify.ble.model.upload;

import java.util.List;

/**
 * 发现的服务
 */
public class ICBleUScanServiceModel extends ICBleUBaseModel {
    public List services;
}
