package cn.galvilio.icdevicemanager.notify;

/**
 * 事件基类: everything posted through {@link ICNotificationCenter}.
 */
public class ICBaseEvent {
}
