/*
 * Asks for one setting or command to be applied to one device. The kind is given by code and its
 * arguments travel untyped in data, so handlers cast data according to code. The constructor
 * numbers every event from a counter shared by the whole process. A feedback event can therefore
 * be matched to its request by sessionId alone.
 */
package cn.galvilio.icdevicemanager.notify.setting;

import cn.galvilio.icdevicemanager.model.device.ICDevice;
import cn.galvilio.icdevicemanager.notify.ICBaseEvent;

/**
 * 设置请求事件: a setting for one device. Each event gets its own session id, which the worker's
 * {@link ICSettingFeedbackEvent} carries back.
 */
public class ICSettingPublishEvent extends ICBaseEvent {

    public enum ICSettingPublishCode {
        ICSettingPublishCodeCommand,
        ICSettingPublishCodeSendData,
        ICSettingPublishCodeCancelSendData,
        ICSettingPublishCodeSetUserInfo,
        ICSettingPublishCodeSetUserList,
        ICSettingPublishCodeReadUserInfo,
        ICSettingPublishCodeSetScaleUnit,
        ICSettingPublishCodeSetScaleConfigWifi,
        ICSettingPublishCodeSetScaleServerUrl,
        ICSettingPublishCodeSetScaleSoundSetting,
        ICSettingPublishCodeSetScaleUIItem,
        ICSettingPublishCodeSetScaleKey,
        ICSettingPublishCodeSetScaleOtherParam,
        ICSettingPublishCodeSetRulerUnit,
        ICSettingPublishCodeSetRulerMode,
        ICSettingPublishCodeSetRulerBodyPartsType,
        ICSettingPublishCodeSetKitchenScaleUnit,
        ICSettingPublishCodeSetKitchenScaleTareWeight,
        ICSettingPublishCodeSetKitchenScalePowerOff,
        ICSettingPublishCodeSetKitchenScaleWeight,
        ICSettingPublishCodeSetKitchenScaleCMD,
        ICSettingPublishCodeSetKitchenScaleFactory,
        ICSettingPublishCodeSetSkipMode,
        ICSettingPublishCodeSetSkipStop,
        ICSettingPublishCodeSetSkipPause,
        ICSettingPublishCodeSetSkipResume,
        ICSettingPublishCodeSetSkipSoundSetting,
        ICSettingPublishCodeSetSkipLightSetting,
        ICSettingPublishCodeSetSkipPlayFreq,
        ICSettingPublishCodeSetVolume,
        ICSettingPublishCodeSetBPM,
        ICSettingPublishCodeSetHR,
        ICSettingPublishCodeSetMaxHR,
        ICSettingPublishCodeBindDevice,
        ICSettingPublishCodeBindHRDevice,
        ICSettingPublishCodeChangeNickName,
        ICSettingPublishCodeChangeStName,
        ICSettingPublishCodeChangeNodes,
        ICSettingPublishCodeQueryNode,
        ICSettingPublishCodeSetClientNode,
        ICSettingPublishCodeSetRootNode,
        ICSettingPublishCodeExitNet
    }

    /**
     * Last number handed out, shared by all instances. It starts at 0, so the first event gets 1,
     * the second 2, and so on.
     */
    private static int lastSessionId = 0;
    /**
     * Single object on which every constructor synchronises, so the counter has one guard across
     * all threads.
     */
    private static final Integer lock = 1;

    /**
     * Assigned once in the constructor.
     */
    public Integer sessionId;
    public ICDevice device;
    public ICSettingPublishCode code;
    public Object data;

    /**
     * The increment and the read happen under the same lock, so two events built at the same
     * moment on different threads never get the same number.
     */
    public ICSettingPublishEvent() {
        synchronized (lock) {
            lastSessionId++;
            this.sessionId = lastSessionId;
        }
    }
}
