/*
 * Single callback carrying one stored weighing as ICWeightHistoryData, kept apart from the live
 * data in DeviceDelegate.
 */
package bluetooth;

import cn.galvilio.icdevicemanager.model.data.ICWeightHistoryData;
import cn.galvilio.icdevicemanager.model.device.ICDevice;

/**
 * 历史数据监听: a weighing the scale stored while no phone was connected.
 */
public interface WeightHistoryListener {
    void onReceiveWeightHistoryData(ICDevice device, ICWeightHistoryData data);
}
