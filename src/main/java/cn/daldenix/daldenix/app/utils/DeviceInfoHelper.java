/*
 * Keeps a device's extension record, stored as JSON in ext_data, in step with the version and
 * model fields reported on DeviceInfo. getChangedDeviceExt parses that JSON, decides whether
 * anything changed and delegates the copying to updateDeviceInfo. getDeviceExt only parses, and
 * supplies a fresh record when parsing yields nothing.
 */
package cn.daldenix.daldenix.app.utils;

import android.text.TextUtils;

import cn.daldenix.daldenix.mvp.model.entity.DeviceExtInfo;
import cn.daldenix.daldenix.mvp.model.entity.DeviceInfo;

import device.DeviceTypeChecker;

/**
 * DeviceInfoHelper 类用于管理设备信息的更新和比较。
 * 提供方法来获取变更的设备信息以及更新设备扩展信息。
 */
public abstract class DeviceInfoHelper {

    /**
     * 更新设备扩展信息。
     *
     * @param deviceInfo 要更新的设备信息对象
     * @param deviceExt 现有的设备扩展信息
     * @return 更新后的设备扩展信息
     */
    public static DeviceExtInfo updateDeviceInfo(DeviceInfo deviceInfo, DeviceExtInfo deviceExt) {
        // Copies sn, model and the three version strings onto the given record, creating one when
        // it is null. The same instance is returned, so a passed record is changed in place.
        if (deviceExt == null) {
            deviceExt = new DeviceExtInfo();
        }
        deviceExt.setSn(deviceInfo.getSn());
        deviceExt.setModel(deviceInfo.getModel());
        deviceExt.setSoftware_ver(deviceInfo.getSoftware_ver());
        deviceExt.setFirmware_ver(deviceInfo.getFirmware_ver());
        deviceExt.setHardware_ver(deviceInfo.getHardware_ver());
        return deviceExt;
    }

    /**
     * 比较传入的设备信息与存储的设备扩展信息，返回需要更新的扩展信息。
     *
     * @param deviceInfo 要比较的设备信息对象
     * @return 需要更新的设备扩展信息，如果没有变更则返回 null
     */
    public static DeviceExtInfo getChangedDeviceExt(DeviceInfo deviceInfo) {
        // 检查设备信息的扩展数据是否为空
        if (TextUtils.isEmpty(deviceInfo.getExt_data())) {
            // With no stored JSON, a freshly filled record is returned, so a first report always
            // counts as a change.
            return updateDeviceInfo(deviceInfo, new DeviceExtInfo());
        } else {
            // 从扩展数据中解析出 DeviceExtInfo 对象
            DeviceExtInfo deviceExt = (DeviceExtInfo) GsonUtil.jsonToBean(deviceInfo.getExt_data(), DeviceExtInfo.class);
            // A parse that yields null is treated like missing JSON. Otherwise fields are checked
            // in the order firmware, hardware, software, model; the first difference copies all
            // five fields, sn included, though sn alone never triggers an update. A null reported
            // field never counts as a change.
            if (deviceExt == null) {
                return updateDeviceInfo(deviceInfo, new DeviceExtInfo());
            } else {
                // 检查固件版本是否变化
                if (deviceInfo.getFirmware_ver() != null && !deviceInfo.getFirmware_ver().equals(deviceExt.getFirmware_ver())) {
                    return updateDeviceInfo(deviceInfo, deviceExt);
                } else if (deviceInfo.getHardware_ver() != null && !deviceInfo.getHardware_ver().equals(deviceExt.getHardware_ver())) {
                    // 检查硬件版本是否变化
                    return updateDeviceInfo(deviceInfo, deviceExt);
                } else if (deviceInfo.getSoftware_ver() != null && !deviceInfo.getSoftware_ver().equals(deviceExt.getSoftware_ver())) {
                    // 检查软件版本是否变化
                    return updateDeviceInfo(deviceInfo, deviceExt);
                } else if (deviceInfo.getModel() != null && !deviceInfo.getModel().equals(deviceExt.getModel())) {
                    // 检查设备型号是否变化
                    return updateDeviceInfo(deviceInfo, deviceExt);
                } else {
                    // Null means nothing to save: every non-null reported field matched the stored
                    // one.
                    return null;
                }
            }
        }
    }

    /**
     * 获取设备的扩展信息，如果扩展信息为空，则创建一个新的 DeviceExtInfo 对象。
     *
     * @param deviceInfo 设备信息对象
     * @return 获取到的设备扩展信息
     */
    public static DeviceExtInfo getDeviceExt(DeviceInfo deviceInfo) {
        DeviceExtInfo deviceExt = (DeviceExtInfo) GsonUtil.jsonToBean(deviceInfo.getExt_data(), DeviceExtInfo.class);
        // A null parse result gives an empty record; heart-rate devices, as judged by
        // DeviceTypeChecker, start with measureHeart set to 0.
        if (deviceExt == null) {
            deviceExt = new DeviceExtInfo();
            if (DeviceTypeChecker.isHeartRateDevice(deviceInfo)) {
                deviceExt.setMeasureHeart(0); // 将心率测量设置为0
            }
        }
        return deviceExt;
    }
}
