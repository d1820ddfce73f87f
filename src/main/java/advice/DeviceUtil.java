package advice;

import cn.daldenix.daldenix.dao.GreenDaoManager;
import cn.daldenix.daldenix.mvp.model.entity.DeviceInfo;
import device.DeviceTypeChecker;

/**
 * Device questions asked from a scale's name, model or MAC address.
 */
public abstract class DeviceUtil {

    /**
     * Whether the scale has hand-grip electrodes (an eight-electrode product), so the no-body-fat
     * tip shows the hand-grip pictures. The device is found by MAC; an unknown device has none.
     */
    public static boolean isFiarScale(String name, String model, String mac) {
        DeviceInfo deviceInfo = GreenDaoManager.getDeviceByMac(mac);
        return DeviceTypeChecker.getElectrodeType(deviceInfo) == 8;
    }
}
