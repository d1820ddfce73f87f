/*
 * Specializes the base worker's characteristic writes for firmware-update workers. Both methods
 * build a write model from the service, characteristic, data and write type and publish it as a
 * write-value BLE event addressed to the worker's mac. They differ only in the timeout they attach
 * and in whether they log.
 */
package cn.galvilio.icdevicemanager.manager.worker.base;

import cn.galvilio.icdevicemanager.common.ICCommon;
import cn.galvilio.icdevicemanager.common.ICLoggerHandler;
import cn.galvilio.icdevicemanager.notify.ble.ICBlePublishEvent;
import cn.galvilio.icdevicemanager.notify.ble.model.publish.ICBlePWriteDataModel;

public class ICBaseOTAWorker extends ICBaseWorker {

    /**
     * Unlike the base version, this override logs nothing and sets the model's timeout to 100
     * rather than leaving it unset.
     */
    @Override
    public void writeData(byte[] data, String serviceUuid, String characteristicUuid, ICBlePWriteDataModel.ICBlePWriteDataType writeDataType) {
        ICBlePWriteDataModel model = new ICBlePWriteDataModel();
        model.serviceUUID = serviceUuid;
        model.characteristicUUID = characteristicUuid;
        model.data = data;
        model.writeType = writeDataType;
        model.timeout = 100;
        publishBleEvent(ICBlePublishEvent.ICBlePublishEventType.ICBlePublishEventTypeWriteValue, model);
    }

    /**
     * Logs the payload as hex and lets the caller pick the timeout; device must already be set,
     * since its mac is read for the log line.
     */
    public void writeDataWithTimeout(byte[] data, String serviceUuid, String characteristicUuid, ICBlePWriteDataModel.ICBlePWriteDataType writeDataType, int timeout) {
        ICLoggerHandler.info(this.device.getMac(), "write data:%s", ICCommon.bytesToHex(data));

        ICBlePWriteDataModel model = new ICBlePWriteDataModel();
        model.serviceUUID = serviceUuid;
        model.characteristicUUID = characteristicUuid;
        model.data = data;
        model.writeType = writeDataType;
        model.timeout = timeout;
        publishBleEvent(ICBlePublishEvent.ICBlePublishEventType.ICBlePublishEventTypeWriteValue, model);
    }

}
