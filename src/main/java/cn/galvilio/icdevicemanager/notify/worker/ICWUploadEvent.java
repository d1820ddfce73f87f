/*
 * Carries one report from a device worker to the device manager: connection changes, reconnects, a
 * worker finishing, measurement data, history, device info or signal strength. The kind is given
 * by eventType. The device and the peripheral identifier say where the report comes from, data
 * holds any payload to be cast by type, and error holds any exception that came with it.
 */
package cn.galvilio.icdevicemanager.notify.worker;

import cn.galvilio.icdevicemanager.model.device.ICDevice;
import cn.galvilio.icdevicemanager.notify.ICBaseEvent;

/**
 * 工作者上报事件: what a device worker reports to the device manager.
 */
public class ICWUploadEvent extends ICBaseEvent {

    public enum ICWUploadEventType {
        ICWUploadEventTypeConnected,
        ICWUploadEventTypeDisConnected,
        ICWUploadEventTypeReConnect,
        ICWUploadEventTypeWorkerOver,
        ICWUploadEventTypeUploadData,
        ICWUploadEventTypeUploadDataEx,
        ICWUploadEventTypeUploadHistoryData,
        ICWUploadEventTypeUploadDeviceInfo,
        ICWUploadEventTypeUploadRSSI
    }

    public ICWUploadEventType eventType;
    public ICDevice device;
    /**
     * 外设标识
     */
    public String identifier;
    public Object data;
    public Exception error;

    /**
     * Builds an event with all five fields in one call; arguments that do not apply to the type
     * are passed as null.
     */
    public static ICWUploadEvent create(ICWUploadEventType eventType, ICDevice device, String identifier, Object data, Exception error) {
        ICWUploadEvent event = new ICWUploadEvent();
        event.eventType = eventType;
        event.device = device;
        event.identifier = identifier;
        event.data = data;
        event.error = error;
        return event;
    }
}
