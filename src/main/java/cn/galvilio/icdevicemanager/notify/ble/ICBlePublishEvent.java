package cn.galvilio.icdevicemanager.notify.ble;

import cn.galvilio.icdevicemanager.notify.ICBaseEvent;
import cn.galvilio.icdevicemanager.notify.ble.model.publish.ICBlePBaseModel;

/**
 * 蓝牙请求事件: a request from a worker to the BLE handler for one peripheral.
 */
public class ICBlePublishEvent extends ICBaseEvent {

    public enum ICBlePublishEventType {
        ICBlePublishEventTypeStartScan,
        ICBlePublishEventTypeStopScan,
        ICBlePublishEventTypeSearch,
        ICBlePublishEventTypeStopSearch,
        ICBlePublishEventTypeConnect,
        ICBlePublishEventTypeDisconnect,
        ICBlePublishEventTypeDiscoverService,
        ICBlePublishEventTypeDiscoverCharacteristic,
        ICBlePublishEventTypeReadValue,
        ICBlePublishEventTypeWriteValue,
        ICBlePublishEventTypeSetNotify,
        ICBlePublishEventTypeReadRSSI,
        ICBlePublishEventTypeRequestMTU,
        ICBlePublishEventTypePostAdv
    }

    public ICBlePublishEventType eventType;
    /**
     * 外设标识
     */
    public String identifier;
    public ICBlePBaseModel model;
    public Object data;

    public static ICBlePublishEvent createWithModel(ICBlePublishEventType eventType, String identifier, ICBlePBaseModel model) {
        ICBlePublishEvent event = new ICBlePublishEvent();
        event.eventType = eventType;
        event.identifier = identifier;
        event.model = model;
        return event;
    }

    public static ICBlePublishEvent createWithValue(ICBlePublishEventType eventType, String identifier, Object data) {
        ICBlePublishEvent event = new ICBlePublishEvent();
        event.eventType = eventType;
        event.identifier = identifier;
        event.data = data;
        return event;
    }
}
