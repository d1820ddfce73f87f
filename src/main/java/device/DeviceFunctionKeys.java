/*
 * Holds the integer value of the eight-electrode device function, which is compared with the
 * function lists stored in a device's extended data.
 */
package device;

import cn.galvilio.icdevicemanager.model.other.ICConstant;

public interface DeviceFunctionKeys {
    int eightElectrodeFunction = ICConstant.ICDeviceFunction.ICDeviceFunctionEightElectrode.getValue();
}
