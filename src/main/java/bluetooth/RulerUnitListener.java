/*
 * Each callback has an empty default, so a listener implements only what it uses. Live readings
 * and stored history readings arrive through separate methods but share the ICRulerData type.
 */
package bluetooth;

import cn.galvilio.icdevicemanager.model.data.ICRulerData;
import cn.galvilio.icdevicemanager.model.device.ICDevice;
import cn.galvilio.icdevicemanager.model.other.ICConstant;

/**
 * 围尺监听: lengths, history records, unit and mode of a height ruler or girth tape. A listener
 * overrides the callbacks it needs.
 */
public interface RulerUnitListener {
    default void onReceiveRulerData(ICDevice device, ICRulerData data) {
    }

    default void onReceiveRulerHistoryData(ICDevice device, ICRulerData data) {
    }

    default void onReceiveRulerUnitChanged(ICDevice device, ICConstant.ICRulerUnit unit) {
    }

    default void onReceiveRulerMeasureModeChanged(ICDevice device, ICConstant.ICRulerMeasureMode mode) {
    }
}
