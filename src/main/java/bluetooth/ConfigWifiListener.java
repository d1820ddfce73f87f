/*
 * Single callback giving the device and the library's ICConfigWifiState outcome of the network
 * configuration.
 */
package bluetooth;

import cn.galvilio.icdevicemanager.model.device.ICDevice;
import cn.galvilio.icdevicemanager.model.other.ICConstant;

/**
 * 配网结果监听
 */
public interface ConfigWifiListener {
    void onReceiveConfigWifiResult(ICDevice device, ICConstant.ICConfigWifiState state);
}
