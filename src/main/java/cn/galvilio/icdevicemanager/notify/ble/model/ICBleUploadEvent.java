package cn.galvilio.icdevicemanager.notify.ble.model;

import cn.galvilio.icdevicemanager.notify.ICBaseEvent;

/**
 * 蓝牙上报事件: what the BLE handler reports for one peripheral (or, with no identifier, for the
 * adapter).
 */
public class ICBleUploadEvent extends ICBaseEvent {

    public enum ICBleUploadEventType {
        ICBleUploadEventTypeStateChanged,
        ICBleUploadEventTypeScanDevice,
        ICBleUploadEventTypeSearch,
        ICBleUploadEventTypeConnectChanged,
        ICBleUploadEventTypeDiscoverService,
        ICBleUploadEventTypeDiscoverCharacteristic,
        ICBleUploadEventTypeSetNotify,
        ICBleUploadEventTypeWriteData,
        ICBleUploadEventTypeReadData,
        ICBleUploadEventTypeReadRSSI,
        ICBleUploadEventTypeMTUChanged
    }

    public ICBleUploadEventType eventType;
    /**
     * 外设标识
     */
    public String identifier;
    public Object data;
    public Exception error;

    public static ICBleUploadEvent create(ICBleUploadEventType eventType, String identifier, Object data, Exception error) {
        ICBleUploadEvent event = new ICBleUploadEvent();
        event.eventType = eventType;
        event.identifier = identifier;
        event.data = data;
        event.error = error;
        return event;
    }
}
