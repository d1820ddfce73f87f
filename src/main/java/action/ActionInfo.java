package action;

import cn.galvilio.icdevicemanager.model.data.ICWeightData;

/**
 * 称重结果: the weighing ScaleDeviceManager hands its DeviceDelegate listeners, a copy of the SDK's
 * ICWeightData.
 */
public class ActionInfo extends ICWeightData {
}
