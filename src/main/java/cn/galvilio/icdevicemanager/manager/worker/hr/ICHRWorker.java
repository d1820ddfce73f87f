/*
 * Connects to a heart-rate device over GATT and turns on notifications for the measurement
 * characteristic of the standard Heart Rate service (0x180D). Each notified reading is then
 * uploaded as a map. Control runs in this order: connect, service discovery, characteristic
 * discovery, notify setup, then incoming data. An error at any step disconnects, and any state
 * other than connected finishes the worker and uploads a disconnect event. The connected2 flag is
 * reset in onInit, lets the Connected event go out only once per init, and decides which feedback
 * unsupported settings receive.
 */
package cn.galvilio.icdevicemanager.manager.worker.hr;

import cn.galvilio.icdevicemanager.common.ICTimer;
import cn.galvilio.icdevicemanager.manager.worker.base.ICBaseWorker;
import cn.galvilio.icdevicemanager.model.other.ICConstant;
import cn.galvilio.icdevicemanager.notify.ble.model.upload.ICBleCharacteristicModel;
import cn.galvilio.icdevicemanager.notify.setting.ICSettingPublishEvent;
import cn.galvilio.icdevicemanager.notify.worker.ICWUploadEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ICHRWorker extends ICBaseWorker{

    /**
     * Becomes true on the first successful notify setup and stays true until onInit runs again.
     */
    boolean connected2 = false;
    private boolean measuring;
    private ArrayList dataList;
    private ICTimer timer2;
    private Integer count;

    /**
     * The reading is one unsigned byte: the only byte of a one-byte payload, otherwise the second
     * byte. So {0x5A} gives 90 and {0x00, 0x48} gives 72. An empty payload matches neither branch
     * and uploads 0.
     */
    private void parseHeartRate(byte[] data,String charUUID) {

        int hr = 0;
        if (data.length == 1) {
            hr = data[0] & 0xFF;

        } else if (data.length >= 2) {
            hr = data[1] & 0xFF;
        }

        HashMap hrData = new HashMap();
        hrData.put("hr", hr);
        hrData.put("type", 6157);
        uploadWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, hrData);

    }
    @Override
    public void onWriteDataResult(String serviceUUID, ICBleCharacteristicModel characteristicModel, Exception e) {

    }

    @Override
    public void disconnectByUser() {
        // Broadcast devices are only scanned, never connected, so the worker marks itself stopped,
        // stops scanning and finishes without the base disconnect.
        if (scanDevice.communicationType == ICConstant.ICDeviceCommunicationType.ICDeviceCommunicationTypeBroadcast){
            stopped = true;
            stopScan();
            finishWorker();
        } else {
            // Notifications are switched off only while the link is still up. A 150 ms pause then
            // separates that write from the base disconnect.
            if (connectState == ICConstant.ICDeviceConnectState.ICDeviceConnectStateConnected) {
                setNotify(false, "0000180D-0000-1000-8000-00805F9B34FB", "00002A37-0000-1000-8000-00805F9B34FB");
            }
            try {
                Thread.sleep(150);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            super.disconnectByUser();
        }
    }

    @Override
    public void release() {
        if (timer2 != null) {
            timer2.stop();
            timer2 = null;
        }
        super.release();
    }

    @Override
    public void onInit() {
        connected2 = false;
        measuring = false;
        dataList = new ArrayList();
        count = 0;
        connect();
    }

    @Override
    public void onBleStateChanged(ICConstant.ICBleState state) {
        // Any Bluetooth adapter state change ends the worker, whatever the new state is.
        finishWorker();
    }

    @Override
    public void onConnectStateChanged(ICConstant.ICDeviceConnectState state, Exception e) {
        // Connecting starts the discovery chain. Any other state stops timer2 if it exists,
        // finishes the worker and reports the disconnect.
        if (state == ICConstant.ICDeviceConnectState.ICDeviceConnectStateConnected) {
            discoverServices();
        } else {
            if (timer2 != null) {
                timer2.stop();
                timer2 = null;
            }

            finishWorker();
            uploadWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeDisConnected, null);
        }
    }

    @Override
    public void onCharacteristicsDiscovered(String serviceUUID, List characteristics, Exception e) {
        // A discovery error drops the link instead of trying to subscribe.
        if (e != null) {
            disconnect();
            return;
        }
        setNotify(true, "0000180D-0000-1000-8000-00805F9B34FB",
                "00002A37-0000-1000-8000-00805F9B34FB");

    }

    @Override
    public void onServicesDiscovered(List services, Exception e) {
        // A null service list is treated like an error and disconnects.
        if (e != null || services == null) {
            disconnect();
            return;
        }

        discoverCharacteristics("0000180D-0000-1000-8000-00805F9B34FB");
    }

    @Override
    public void onUnsupportedSetting(Integer funcId, ICSettingPublishEvent.ICSettingPublishCode publishCode, Object publishObj) {
        // Before notifications are enabled, the worker itself answers failed. Afterwards the owner
        // reports the function as not supported.
        if (!connected2) {
            sendSettingFeedback(funcId, ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeFailed);
        } else {
            owner.sendSettingFeedback(funcId, ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeFunctionIsNotSupport);
        }

    }

    @Override
    public void onSetNotify(String serviceUUID, ICBleCharacteristicModel characteristicModel, Exception e) {
        // The base handler runs first. A notify error then disconnects before the Connected flag
        // is touched.
        super.onSetNotify(serviceUUID, characteristicModel, e);
        if (e != null) {
            disconnect();
            return;
        }

        // Later successful notify results must not repeat the Connected upload.
        if (connected2) {
            return;
        }

        connected2 = true;
        uploadWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeConnected, null);

    }

    @Override
    public void onReadData(byte[] data, String serviceUUID, ICBleCharacteristicModel characteristicModel, Exception e) {

        // Only data from the heart-rate service is parsed. Data from any other service is ignored.
        if (serviceUUID.equalsIgnoreCase("0000180D-0000-1000-8000-00805F9B34FB")){
            parseHeartRate(data, characteristicModel.uuid);
        }
    }

}
