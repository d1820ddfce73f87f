/*
 * Runs a ruler device either from advertising broadcasts or over a GATT connection, and feeds both
 * into one packet decoder. In broadcast mode onInit reports connected at once and scans, and each
 * advertisement's manufacturer data goes through protocol.addData to parsePacket. In connected
 * mode the chain runs: connect, discover services, read every Device Information (0x180A)
 * characteristic one at a time when that service exists, discover the FEB0 service, enable notify
 * on FEB2, write settings to FEB1, and send the connected and device-info events. parsePacket
 * keeps owner.userInfo's unit and mode in step with the device and uploads real-time, stable and
 * history readings.
 */
package cn.galvilio.icdevicemanager.manager.worker.ruler;

import cn.galvilio.icbleprotocol.ICBleProtocol;
import cn.galvilio.icbleprotocol.ICBleProtocolPacketData;
import cn.galvilio.icdevicemanager.common.ICCommon;
import cn.galvilio.icdevicemanager.common.ICLoggerHandler;
import cn.galvilio.icdevicemanager.common.ICTimer;
import cn.galvilio.icdevicemanager.manager.worker.base.ICBaseWorker;
import cn.galvilio.icdevicemanager.model.data.ICRulerData;
import cn.galvilio.icdevicemanager.model.device.ICDeviceInfo;
import cn.galvilio.icdevicemanager.model.device.ICUserInfo;
import cn.galvilio.icdevicemanager.model.other.ICConstant;
import cn.galvilio.icdevicemanager.notify.ble.model.publish.ICBlePWriteDataModel;
import cn.galvilio.icdevicemanager.notify.ble.model.upload.ICBleCharacteristicModel;
import cn.galvilio.icdevicemanager.notify.ble.model.upload.ICBleUScanDeviceModel;
import cn.galvilio.icdevicemanager.notify.setting.ICSettingPublishEvent;
import cn.galvilio.icdevicemanager.notify.worker.ICWUploadEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

public class ICRulerGeneralWorker extends ICBaseWorker {

    private boolean initialized;
    private boolean ready;
    private ICTimer timer8;
    private ICBleProtocol protocol;
    private ICDeviceInfo deviceInfo;
    /**
     * UUIDs of the 0x180A characteristics, filled once on discovery and read in list order.
     */
    private ArrayList characteristicUuids;
    /**
     * Index of the next characteristic to read; it equals the list size once every read has been
     * issued.
     */
    private int characteristicIndex;
    /**
     * Current measurement record: real-time packets build it up, and it is cleared after a stable
     * packet is uploaded.
     */
    private ICRulerData rulerData;

    @Override
    public void disconnectByUser() {
        // A broadcast device has no link to drop, so stopped is set, scanning stops and the worker
        // finishes directly.
        if (this.scanDevice.communicationType == ICConstant.ICDeviceCommunicationType.ICDeviceCommunicationTypeBroadcast) {
            this.stopped = true;
            this.stopScan();
            this.finishWorker();
        } else {
            super.disconnectByUser();
        }
    }

    public void writeSettings() {
        // The settings payload holds the unit and mode codes from userInfo, the current Unix time
        // in seconds and the zone offset in seconds.
        int time = (int) (System.currentTimeMillis()/1000L);
        // getRawOffset is the standard offset without daylight saving; for example a UTC+8 zone
        // gives 28800000 ms, sent as 28800.
        int utcOffset = TimeZone.getDefault().getRawOffset()/1000;
        HashMap<String, Object> d = new HashMap<>();
        d.put("unit", this.userInfo.rulerUnit.getValue());
        d.put("type", this.userInfo.rulerMode.getValue());
        d.put("time", time);
        d.put("utc_offset", utcOffset);
        ICLoggerHandler.info(this.device.getMac(), "update setting :%s", ICCommon.mapToJson(d));
        // Only the first encoded packet is written, to FEB1 with response.
        List<byte[]> writeDatas = this.protocol.encodeData(d, 1);
        this.writeData(writeDatas.get(0), "0000FEB0-0000-1000-8000-00805F9B34FB", "0000FEB1-0000-1000-8000-00805F9B34FB", ICBlePWriteDataModel.ICBlePWriteDataType.ICBlePWriteDataTypeWriteWithResponse);
    }

    @Override
    public void release() {
        if (this.timer8 != null) {
            this.timer8.stop();
            this.timer8 = null;
        }
        super.release();
    }

    @Override
    public void onInit() {
        this.initialized = true;
        this.ready = false;
        // The 0x180A read chain starts from an empty list and index 0 on every init.
        this.characteristicUuids = new ArrayList();
        this.characteristicIndex = 0;
        this.deviceInfo = new ICDeviceInfo();
        this.deviceInfo.mac = this.device.mac;
        this.protocol = ICBleProtocol.create(ICBleProtocol.ICBleProtocolVer.ICBleProtocolVerRulerGeneral);
        // A broadcast device is never connected: the connected event is reported immediately, and
        // readings arrive through onScanDevice.
        if (this.owner.scanDevice.communicationType == ICConstant.ICDeviceCommunicationType.ICDeviceCommunicationTypeBroadcast) {
            this.uploadWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeConnected, null);
            this.startScan();
        } else {
            this.connect();
        }
    }

    @Override
    public void onBleStateChanged(ICConstant.ICBleState state) {
        this.finishWorker();
    }

    @Override
    public void onConnectStateChanged(ICConstant.ICDeviceConnectState state, Exception e) {
        if (state == ICConstant.ICDeviceConnectState.ICDeviceConnectStateConnected) {
            this.discoverServices();
        } else {
            if (this.timer8 != null) {
                this.timer8.stop();
                this.timer8 = null;
            }
            this.ready = false;
            this.finishWorker();
            this.uploadWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeDisConnected, null);
        }
    }

    @Override
    public void onCharacteristicsDiscovered(String srvUUID, List chaUUIDs, Exception e) {
        if (srvUUID.equalsIgnoreCase("0000180A-0000-1000-8000-00805F9B34FB")) {
            // The list holds characteristic models, and only their UUIDs are kept. The first read
            // starts here; onReadData chains the rest.
            for (ICBleCharacteristicModel model : (List<ICBleCharacteristicModel>) chaUUIDs) {
                this.characteristicUuids.add(model.uuid);
            }
            this.readValue("0000180A-0000-1000-8000-00805F9B34FB", (String) this.characteristicUuids.get(this.characteristicIndex));
            this.characteristicIndex ++;
        } else if (srvUUID.equalsIgnoreCase("0000FEB0-0000-1000-8000-00805F9B34FB")) {
            // The 300 ms pause sits between the notify request and the settings write, and it
            // blocks the calling thread.
            this.setNotify(true, "0000FEB0-0000-1000-8000-00805F9B34FB", "0000FEB2-0000-1000-8000-00805F9B34FB");
            try {
                Thread.sleep(300);
            } catch (InterruptedException interruptedException) {
                interruptedException.printStackTrace();
            }
            this.writeSettings();
            this.uploadWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeConnected, null);
            // deviceInfo is null when the device lacked 0x180A, and then no device-info event is
            // sent.
            if (this.deviceInfo != null) {
                this.uploadWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadDeviceInfo, this.deviceInfo.clone());
            }
        }
    }

    @Override
    public void onServicesDiscovered(List srvUUIDs, Exception e) {
        // Matches the UUID in upper case or fully lower case; any other casing falls to the FEB0
        // branch.
        if (srvUUIDs.contains("0000180A-0000-1000-8000-00805F9B34FB") || srvUUIDs.contains("0000180A-0000-1000-8000-00805F9B34FB".toLowerCase())) {
            this.discoverCharacteristics("0000180A-0000-1000-8000-00805F9B34FB");
        } else {
            // Without 0x180A nothing fills deviceInfo, so it is dropped and discovery goes
            // straight to the ruler service.
            this.deviceInfo = null;
            this.discoverCharacteristics("0000FEB0-0000-1000-8000-00805F9B34FB");
        }
    }

    @Override
    public void onScanDevice(ICBleUScanDeviceModel model) {
        if (model.manufacturerData != null) {
            // addData may hold partial data; parsePacket acts only once the packet status is
            // perfect.
            ICBleProtocolPacketData packetData = this.protocol.addData(model.manufacturerData);
            this.parsePacket(packetData, "A");
        }
    }

    @Override
    public void onUnsupportedSetting(Integer code, ICSettingPublishEvent.ICSettingPublishCode type, Object obj) {
        // Unit and mode settings update the stored value and resend the full settings payload, and
        // success is reported as soon as the write is issued. Other settings are answered as not
        // supported.
        if (type == ICSettingPublishEvent.ICSettingPublishCode.ICSettingPublishCodeSetRulerUnit) {
            this.userInfo.rulerUnit = (ICConstant.ICRulerUnit) obj;
            this.writeSettings();
            this.owner.sendSettingFeedback(code, ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeSuccess);
        } else if (type == ICSettingPublishEvent.ICSettingPublishCode.ICSettingPublishCodeSetRulerMode) {
            this.owner.userInfo.rulerMode = (ICConstant.ICRulerMeasureMode) obj;
            this.writeSettings();
            this.owner.sendSettingFeedback(code, ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeSuccess);
        } else {
            this.owner.sendSettingFeedback(code, ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeFunctionIsNotSupport);
        }
    }

    @Override
    public void onUserInfoChanged(ICUserInfo newUserInfo, ICUserInfo oldUserInfo) {
        super.onUserInfoChanged(newUserInfo, oldUserInfo);
        // One write carries both fields, so a change to both sends only one payload.
        if (newUserInfo.rulerUnit != oldUserInfo.rulerUnit) {
            this.writeSettings();
        } else if (newUserInfo.rulerMode != oldUserInfo.rulerMode) {
            this.writeSettings();
        }
    }

    @Override
    public void onReadData(byte[] data, String characteristicUUID, ICBleCharacteristicModel model, Exception e) {
        if (characteristicUUID.equalsIgnoreCase("0000180A-0000-1000-8000-00805F9B34FB")) {
            // The reads follow the standard Device Information characteristics: 2A23 system ID
            // (its bytes are ignored and the device MAC stored instead), 2A24 model, 2A25 serial,
            // 2A26 firmware, 2A27 hardware, 2A28 software, 2A29 manufacturer name, each decoded
            // with the default charset.
            if (model.uuid.equalsIgnoreCase("00002A23-0000-1000-8000-00805F9B34FB")) {
                this.deviceInfo.mac = this.device.mac;
            } else if (model.uuid.equalsIgnoreCase("00002A24-0000-1000-8000-00805F9B34FB")) {
                this.deviceInfo.model = new String(data);
            } else if (model.uuid.equalsIgnoreCase("00002A25-0000-1000-8000-00805F9B34FB")) {
                // A null or empty serial read is stored as an empty string.
                if (data == null || data.length == 0) {
                    this.deviceInfo.sn = "";
                } else {
                    this.deviceInfo.sn = new String(data);
                }
            } else if (model.uuid.equalsIgnoreCase("00002A26-0000-1000-8000-00805F9B34FB")) {
                this.deviceInfo.firmwareVer = new String(data);
            } else if (model.uuid.equalsIgnoreCase("00002A27-0000-1000-8000-00805F9B34FB")) {
                this.deviceInfo.hardwareVer = new String(data);
            } else if (model.uuid.equalsIgnoreCase("00002A28-0000-1000-8000-00805F9B34FB")) {
                this.deviceInfo.softwareVer = new String(data);
            } else if (model.uuid.equalsIgnoreCase("00002A29-0000-1000-8000-00805F9B34FB")) {
                this.deviceInfo.manufactureName = new String(data);
            }
            // Once every 0x180A read has been issued, discovery moves on to FEB0; otherwise the
            // next read is issued, so only one read is pending at a time.
            if (this.characteristicIndex >= this.characteristicUuids.size()) {
                this.discoverCharacteristics("0000FEB0-0000-1000-8000-00805F9B34FB");
            } else {
                this.readValue("0000180A-0000-1000-8000-00805F9B34FB", (String) this.characteristicUuids.get(this.characteristicIndex));
                this.characteristicIndex ++;
            }
        } else if (characteristicUUID.equalsIgnoreCase("0000FEB0-0000-1000-8000-00805F9B34FB")) {
            // Notifications from the ruler service take the same addData and parsePacket path as
            // broadcast data.
            ICBleProtocolPacketData packetData = this.protocol.addData(data);
            this.parsePacket(packetData, model.uuid);
        }
    }

    /**
     * Processes one reassembled packet. Any status other than perfect stops here; imperfect means
     * more fragments are awaited and is not logged. Only the first decoded result is used.
     */
    private void parsePacket(ICBleProtocolPacketData packet, String mac) {
        if (packet.status == ICBleProtocolPacketData.ICBlePacketStatus.ICBlePacketStatusError) {
            ICLoggerHandler.warn(this.device.getMac(), "packet data error");
            return;
        } else if (packet.status == ICBleProtocolPacketData.ICBlePacketStatus.ICBlePacketStatusImperfect) {
            return;
        } else if (packet.status == ICBleProtocolPacketData.ICBlePacketStatus.ICBlePacketStatusVerifyError) {
            ICLoggerHandler.warn(this.device.getMac(), "verify data error");
            return;
        } else if (packet.status != ICBleProtocolPacketData.ICBlePacketStatus.ICBlePacketStatusPerfect) {
            return;
        }
        List<Map<String, Object>> results = this.protocol.decodeData(packet.data, 0);
        if (results.size() <= 0) {
            ICLoggerHandler.warn(this.device.getMac(), "decode failed:%s", ICCommon.bytesToHex(packet.data));
            return;
        }
        ICLoggerHandler.info(this.device.getMac(), "decode data:%s", ICCommon.listToJson(results));
        Map<String, Object> result = results.get(0);
        int packageType = (int) result.get("package_type");
        int unitType = (int) result.get("unit");
        ICConstant.ICRulerUnit unit = ICConstant.ICRulerUnit.ICRulerUnitCM;
        // Unit code 1 is centimetres and 3 is inches; any other code falls back to centimetres.
        if (unitType == 1) {
            unit = ICConstant.ICRulerUnit.ICRulerUnitCM;
        } else if (unitType == 3) {
            unit = ICConstant.ICRulerUnit.ICRulerUnitInch;
        }

        boolean changed = false;
        // A unit reported by the device overrides the user setting and is announced as a type-2
        // data event; changed then forces the next real-time upload.
        if (this.owner.userInfo.rulerUnit != unit) {
            this.owner.userInfo.rulerUnit = unit;
            HashMap<String, Object> d = new HashMap<>();
            d.put("type",2);
            d.put("unit", unit);
            this.uploadWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, d);
            changed = true;
        }
        // 0xa0 is a real-time reading, 0xa1 a stable reading and 0xa2 a batch of history records;
        // other package types only update the unit.
        if (packageType == 0xa0 || packageType == 0xa1) {
            int sizeSrc = (int) result.get("length_src");
            double sizeCm = (double) result.get("length_cm");
            double sizeIn = (double) result.get("length_in");
            int pointIn = (int) result.get("point_in");
            int pointCm = (int) result.get("point_cm");
            int type = (int) result.get("type");
            Integer sizeFt = (Integer) result.get("length_ft");
            double sizeFtIn = (double) result.get("length_ft_in");
            ICConstant.ICRulerMeasureMode measureMode = ICConstant.ICRulerMeasureMode.ICRulerMeasureModeLength;
            // type 1 means girth, and any other value means length.
            if (type == 1) {
                measureMode = ICConstant.ICRulerMeasureMode.ICRulerMeasureModeGirth;
            }

            // A mode change is announced as a type-3 event and also forces an upload.
            if (this.owner.userInfo.rulerMode != measureMode) {
                this.owner.userInfo.rulerMode = measureMode;
                HashMap<String, Object> d = new HashMap<>();
                d.put("type",3);
                d.put("mode", measureMode);
                this.uploadWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, d);
                changed = true;
            }

            if (packageType == 0xa0) {
                //实时数据
                if (this.rulerData == null) {
                    this.rulerData = new ICRulerData();
                }

                // A real-time reading is uploaded only when the unit, the mode or the raw length
                // changed; for example two packets in a row with length_src 1234 and no setting
                // change upload only the first.
                boolean freshed = changed;
                if (this.rulerData.distance != sizeSrc) {
                    freshed = true;
                }
                this.rulerData.unit = unit;
                // Real-time values are never marked stable.
                this.rulerData.stabilized = false;
                this.rulerData.partsType = ICConstant.ICRulerBodyPartsType.ICRulerPartsTypeShoulder;
                this.rulerData.precisionCm = pointCm;
                this.rulerData.precisionIn = pointIn;
                this.rulerData.distanceCm = sizeCm;
                this.rulerData.distanceIn = sizeIn;
                this.rulerData.distanceFt = sizeFt;
                this.rulerData.distanceFtIn = sizeFtIn;
                this.rulerData.distance = sizeSrc;
                this.rulerData.mode = measureMode;
                this.rulerData.time = System.currentTimeMillis()/1000L;
                if (freshed) {
                    this.uploadWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, this.rulerData.clone());
                }
            } else {
                //稳定数据
                if (this.scanDevice.deviceSubType == 3) {
                    // For deviceSubType 3 a stable packet starts a fresh record. Other subtypes
                    // need a record left by an earlier real-time packet, and without one the
                    // packet is dropped.
                    this.rulerData = new ICRulerData();
                }
                if (this.rulerData == null) {
                    return;
                }
                this.rulerData.unit = unit;
                this.rulerData.stabilized = true;
                this.rulerData.partsType = ICConstant.ICRulerBodyPartsType.ICRulerPartsTypeShoulder;
                this.rulerData.precisionCm = pointCm;
                this.rulerData.precisionIn = pointIn;
                this.rulerData.distanceCm = sizeCm;
                this.rulerData.distanceIn = sizeIn;
                this.rulerData.distanceFt = sizeFt;
                this.rulerData.distanceFtIn = sizeFtIn;
                this.rulerData.distance = sizeSrc;
                this.rulerData.mode = measureMode;
                this.rulerData.time = System.currentTimeMillis()/1000L;
                // A stable reading is always uploaded, and then the record is cleared so the next
                // real-time packet starts a new measurement.
                this.uploadWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, this.rulerData.clone());
                this.rulerData = null;
            }
        } else if (packageType == 0xa2) {
            //历史数据
            List<Map<String, Object>> historyDatas = (List<Map<String, Object>>) result.get("datas");
            // Each history entry carries its own length, precisions, mode and device time, but all
            // entries share the packet-level unit, and each is sent as its own history event in
            // list order.
            for (Map<String, Object> historyData : historyDatas) {
                int sizeSrc = (int) historyData.get("length_src");
                double sizeCm = (double) historyData.get("length_cm");
                double sizeIn = (double) historyData.get("length_in");
                int pointIn = (int) historyData.get("point_in");
                int pointCm = (int) historyData.get("point_cm");
                int type = (int) historyData.get("type");
                int time = (int) historyData.get("time");
                Integer sizeFt = (Integer) historyData.get("length_ft");
                double sizeFtIn = (double) historyData.get("length_ft_in");

                ICConstant.ICRulerMeasureMode measureMode = ICConstant.ICRulerMeasureMode.ICRulerMeasureModeLength;
                if (type == 1) {
                    measureMode = ICConstant.ICRulerMeasureMode.ICRulerMeasureModeGirth;
                }

                ICRulerData rulerData = new ICRulerData();
                rulerData.unit = unit;
                rulerData.stabilized = true;
                rulerData.partsType = ICConstant.ICRulerBodyPartsType.ICRulerPartsTypeShoulder;
                rulerData.precisionCm = pointCm;
                rulerData.precisionIn = pointIn;
                rulerData.distanceCm = sizeCm;
                rulerData.distanceIn = sizeIn;
                rulerData.distanceFt = sizeFt;
                rulerData.distanceFtIn = sizeFtIn;
                rulerData.distance = sizeSrc;
                rulerData.mode = measureMode;
                // The device-supplied time is used here, not the local clock.
                rulerData.time = time;
                this.uploadWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadHistoryData, rulerData.clone());
            }
        }
    }
}
