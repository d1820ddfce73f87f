/*
 * Callbacks for data from a scale. Every method has an empty default body, so an event a listener
 * does not override is silently ignored. Weighings arrive as ActionInfo for a ConnectedDevice,
 * while the other callbacks pass the library's ICDevice.
 */
package bluetooth;

import action.ActionInfo;
import cn.galvilio.icdevicemanager.model.data.ICWeightCenterData;
import cn.galvilio.icdevicemanager.model.device.ICDevice;
import cn.galvilio.icdevicemanager.model.device.ICDeviceInfo;
import cn.galvilio.icdevicemanager.model.other.ICConstant;

/**
 * 秤数据监听: weighings, measure steps and the scale's own news. A listener overrides the
 * callbacks it needs.
 */
public interface DeviceDelegate {
    default void onReceiveWeightData(ConnectedDevice device, ActionInfo weightData) {
    }

    default void onReceiveMeasureStepData(ICDevice device, ICConstant.ICMeasureStep step, Object data) {
    }

    default void onReceiveWeightCenterData(ICDevice device, ICWeightCenterData data) {
    }

    default void onReceiveWeightUnitChanged(ICDevice device, ICConstant.ICWeightUnit unit) {
    }

    default void onReceiveDeviceInfo(ICDevice device, ICDeviceInfo info) {
    }

    default void onReceiveBattery(ICDevice device, int battery) {
    }

    default void onReceiveUpgradePercent(ICDevice device, ICConstant.ICUpgradeStatus status, int percent) {
    }
}
