/*
 * Event that anyone in the SDK can receive, such as initialisation finishing, a mode change, a
 * memory warning, a cache clear or a user info update. The kind is given by eventType. Any payload
 * travels untyped in data, so receivers must cast it according to the type.
 */
package cn.galvilio.icdevicemanager.notify.global;

import cn.galvilio.icdevicemanager.notify.ICBaseEvent;

/**
 * 全局事件: news for every part of the SDK.
 */
public class ICGPublishEvent extends ICBaseEvent {

    public enum ICGPublishEventType {
        ICGPublishEventTypeSDKInitFinish,
        ICGPublishEventTypeSDKModeChanged,
        ICGPublishEventTypeMemoryWaring,
        ICGPublishEventTypeClearCache,
        ICGPublishEventTypeUpdateUserInfo,
        ICGPublishEventTypeUpdateUserInfoList
    }

    public ICGPublishEventType eventType;
    public Object data;

    /**
     * Factory that sets both fields in one call; data may be null for types that carry no payload.
     */
    public static ICGPublishEvent create(ICGPublishEventType eventType, Object data) {
        ICGPublishEvent event = new ICGPublishEvent();
        event.eventType = eventType;
        event.data = data;
        return event;
    }
}
