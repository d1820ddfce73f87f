/*
 * Answers one setting request: it carries the same sessionId as the ICSettingPublishEvent it
 * answers, the device concerned and the result code.
 */
package cn.galvilio.icdevicemanager.notify.setting;

import cn.galvilio.icdevicemanager.model.device.ICDevice;
import cn.galvilio.icdevicemanager.model.other.ICConstant;
import cn.galvilio.icdevicemanager.notify.ICBaseEvent;

/**
 * 设置结果事件: the result of the setting request with the same session id.
 */
public class ICSettingFeedbackEvent extends ICBaseEvent {
    public Integer sessionId;
    public ICDevice device;
    public ICConstant.ICSettingCallBackCode code;
}
