/*
 * Drives a Bluetooth LE balance scale. It connects, finds the scale's service, turns on
 * notifications and pushes user info, clock and unit settings, then turns notified packets into
 * weight, temperature and coordinate uploads. Control moves through the base worker's callbacks in
 * turn: onInit connects, onConnectStateChanged starts service discovery, onServicesDiscovered asks
 * for characteristics, and onCharacteristicsDiscovered starts the settings writes. Outgoing
 * packets pass through a queue that writes one chunk per write callback and moves to the next
 * packet only after the scale acknowledges the head one. Incoming bytes go to the protocol object,
 * and handlePacket decodes complete packets while keeping one in-progress weight record and a
 * coordinate-mode flag between packets.
 */
package cn.galvilio.icdevicemanager.manager.worker.scale;

import cn.galvilio.icbleprotocol.ICBleProtocol;
import cn.galvilio.icbleprotocol.ICBleProtocol.ICBleProtocolVer;
import cn.galvilio.icbleprotocol.ICBleProtocolPacketData;
import cn.galvilio.icbleprotocol.ICBleProtocolPacketData.ICBlePacketStatus;
import cn.galvilio.icdevicemanager.common.ICCommon;
import cn.galvilio.icdevicemanager.common.ICLoggerHandler;
import cn.galvilio.icdevicemanager.common.ICTimer;
import cn.galvilio.icdevicemanager.manager.worker.base.ICBaseWorker;
import cn.galvilio.icdevicemanager.model.data.ICCoordData;
import cn.galvilio.icdevicemanager.model.data.ICWeightData;
import cn.galvilio.icdevicemanager.model.device.ICUserInfo;
import cn.galvilio.icdevicemanager.model.other.ICConstant;
import cn.galvilio.icdevicemanager.model.other.ICConstant.ICBleState;
import cn.galvilio.icdevicemanager.model.other.ICConstant.ICDeviceConnectState;
import cn.galvilio.icdevicemanager.model.other.ICConstant.ICSettingCallBackCode;
import cn.galvilio.icdevicemanager.model.other.ICConstant.ICWeightUnit;
import cn.galvilio.icdevicemanager.notify.ble.model.publish.ICBlePWriteDataModel.ICBlePWriteDataType;
import cn.galvilio.icdevicemanager.notify.ble.model.upload.ICBleCharacteristicModel;
import cn.galvilio.icdevicemanager.notify.setting.ICSettingPublishEvent;
import cn.galvilio.icdevicemanager.notify.worker.ICWUploadEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ICBalanceScaleWoker extends ICBaseWorker {
    /**
     * True while a chunk write is outstanding; false both when idle and when the head packet has
     * been fully written and is waiting for the scale's acknowledgement.
     */
    private boolean writing;
    /**
     * Pending outgoing packets. The head entry stays in place until a type 204 acknowledgement
     * removes it, so its sessionId is still available when the setting feedback is sent.
     */
    private ArrayList writeQueue;
    /**
     * Index of the chunk of the head packet being written. It is set to -1 on acknowledgement so
     * that the increment in writeNextPacket lands on chunk 0 of the next packet.
     */
    private Integer writeIndex;
    /**
     * Makes sure the Connected event is uploaded only once per worker, on the first successful
     * acknowledgement of a type 3 (time sync) write; onInit clears it.
     */
    private boolean connectedSent;
    private ICTimer timer11;
    /**
     * Last reported temperature, kept outside weightData because weightData is discarded after
     * each stabilized reading and a later packet may not carry a temperature.
     */
    private double temperature;
    private ICBleProtocol protocol;
    /**
     * Reading built up across packets. It is created lazily with the user's bfaType, new weights
     * are compared against it to suppress unchanged values, and it is set to null after a
     * stabilized upload.
     */
    private ICWeightData weightData;
    /**
     * Set by the first stable-weight packet (170/202) and cleared by a live-weight packet
     * (174/206). Stable packets upload only while it is false, and coordinate packets (193) are
     * forwarded only while it is true.
     */
    private boolean coordinateMode;
    static final String CJ_SCALE_ICDEVICE_SERVICE_UUID = "0000FFB0-0000-1000-8000-00805F9B34FB";
    static final String CJ_SCALE_ICDEVICE_NOTIFY_CHARACTERISTIC_UUID = "0000FFB2-0000-1000-8000-00805F9B34FB";
    static final String CJ_SCALE_ICDEVICE_WRITE_CHARACTERISTIC_UUID = "0000FFB1-0000-1000-8000-00805F9B34FB";

    /**
     * Appends a packet and starts its first chunk only when nothing is in flight and the queue was
     * empty; otherwise the packet waits until an acknowledgement of the current head calls
     * writeNextPacket. Null packets and packets with no chunks are dropped. Example: with user
     * info awaiting acknowledgement (writing false, size 1), a time sync packet is only appended.
     */
    private void enqueueWrite(ICBaseWorker.ICBleWriteDataObject packet) {
        if (packet == null || packet.values.size() == 0) {
            return;
        }
        // Size is taken before the add, so zero means the new packet has just become the head.
        int queueSize = writeQueue.size();
        writeQueue.add(packet);
        if (this.writing == false && queueSize == 0) {
            writeIndex = 0;
            List values = ((ICBaseWorker.ICBleWriteDataObject) this.writeQueue.get(0)).values;
            this.writing = true;
            writeData((byte[]) values.get(this.writeIndex), CJ_SCALE_ICDEVICE_SERVICE_UUID, CJ_SCALE_ICDEVICE_WRITE_CHARACTERISTIC_UUID, ICBlePWriteDataType.ICBlePWriteDataTypeWriteWithResponse);
        }
    }

    /**
     * Wraps encoded chunks with session id 0, the id used for settings the worker sends on its own
     * rather than on behalf of a caller.
     */
    private void queuePackets(List packets) {
        ICBaseWorker.ICBleWriteDataObject packet = new ICBaseWorker.ICBleWriteDataObject();
        packet.sessionId = 0;
        packet.values = packets;
        enqueueWrite(packet);
    }

    /**
     * Gives the device code the encoder receives. Balance and fat scales get 2 when the device
     * communicates by connection and 0 otherwise. Fat scales with temperature get 3 or 1 the same
     * way, and any other type gets 0.
     */
    private Integer getDeviceTypeCode() {
        switch (scanDevice.deviceType) {
            case ICDeviceTypeBalance:
                return scanDevice.communicationType == ICConstant.ICDeviceCommunicationType.ICDeviceCommunicationTypeConnect ? 2 : 0;
            case ICDeviceTypeFatScale:
                return scanDevice.communicationType == ICConstant.ICDeviceCommunicationType.ICDeviceCommunicationTypeConnect ? 2 : 0;
            case ICDeviceTypeFatScaleWithTemperature:
                return scanDevice.communicationType == ICConstant.ICDeviceCommunicationType.ICDeviceCommunicationTypeConnect ? 3 : 1;
        }
        return 0;
    }

    /**
     * Acts on one protocol packet. A complete packet is decoded, and the first decoded map's
     * package_type selects the branch. The serviceUUID argument is not consulted.
     */
    private void handlePacket(ICBleProtocolPacketData packet, String serviceUUID) {
        List decodedList;
        if (packet.status == ICBlePacketStatus.ICBlePacketStatusError) {
            ICLoggerHandler.warn(device.getMac(), "packet data error");
            return;
        }
        // Only a complete packet is decoded. A verify error is logged further down, and any other
        // non-error status is passed over with no action.
        if (packet.status == ICBlePacketStatus.ICBlePacketStatusPerfect) {
            decodedList = this.protocol.decodeData(packet.data, 0);
            if (decodedList.size() <= 0) {
                ICLoggerHandler.warn(device.getMac(), "decode failed:%s", ICCommon.bytesToHex(packet.data));
                return;
            }

            Map<String, Object> decoded = (Map<String, Object>) decodedList.get(0);
            Integer packageType = (Integer) decoded.get("package_type");
            ICLoggerHandler.info(device.getMac(), "decode data:%s", ICCommon.listToJson(decodedList));
            double weight,weight_lb,weight_st_lb ;
            int weight_kg;
            Integer has_temperature, precision, weight_st;
            switch (packageType) {
                // Live weight with temperature. The temperature is always stored, but an
                // unstabilized reading is uploaded only when the weight differs from the stored
                // one by more than about 0.0001 kg. Example: stored 62.30, new 62.35, difference
                // 0.05, so it uploads; a new 62.30 uploads nothing.
                case 169:
                    this.temperature = (double) decoded.get("temperature");
                    weight = (double) decoded.get("weight_kg");
                    weight_lb = (double) decoded.get("weight_lb");
                    weight_st = (Integer) decoded.get("weight_st");
                    weight_st_lb = (double) decoded.get("weight_st_lb");
                    weight_kg = (int) decoded.get("weight_g");

                    Integer kg_scale_division = (Integer) decoded.get("kg_scale_division");
                    Integer lb_scale_division = (Integer) decoded.get("lb_scale_division");
                    Integer scale_precision= (Integer) decoded.get("precision");

                    if (this.weightData == null) {
                        this.weightData = new ICWeightData();
                        this.weightData.bfaType = this.userInfo.bfaType;
                    }
                    this.weightData.temperature = this.temperature;

                    if ((double) Math.abs(weight - this.weightData.weightKg) > 9.9999997473787516E-5) {

                        this.weightData.weightG=weight_kg;;
                        this.weightData.kgScaleDivision=kg_scale_division;
                        this.weightData.lbScaleDivision=lb_scale_division;
                        this.weightData.precisionKg=scale_precision;
                        this.weightData.precisionLb =scale_precision;
                        this.weightData.precisionStLb =scale_precision;

                        this.weightData.weightKg = weight;
                        this.weightData.weightLb = weight_lb;
                        this.weightData.weightSt = weight_st;
                        this.weightData.weightStLb = weight_st_lb;
                        this.weightData.isStabilized = false;
                        this.weightData.time = System.currentTimeMillis() / (long)1000;
                        // A clone is uploaded because weightData keeps being changed by later
                        // packets.
                        this.uploadWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, (Object)this.weightData.clone());
                    }
                    return;
                // Stable weight. The first such packet after coordinate mode was cleared uploads a
                // stabilized reading, enters coordinate mode and discards weightData so the next
                // live reading starts fresh. Further stable packets are ignored while coordinate
                // mode holds.
                case 170:
                case 202:
                    if (!this.coordinateMode) {
                        if (this.weightData == null) {
                            this.weightData = new ICWeightData();
                            this.weightData.bfaType = this.userInfo.bfaType;
                        }

                        this.coordinateMode = true;
                        weight = (double) decoded.get("weight_kg");
                        weight_lb = (double) decoded.get("weight_lb");
                        weight_st = (Integer) decoded.get("weight_st");
                        weight_st_lb = (double) decoded.get("weight_st_lb");
                        weight_kg = (int) decoded.get("weight_g");
                        kg_scale_division = (Integer)decoded.get("kg_scale_division");
                        lb_scale_division = (Integer)decoded.get("lb_scale_division");
                        precision = (Integer) decoded.get("precision");
                        has_temperature = (Integer) decoded.get("has_temperature");
                        // Temperature is read only when the packet flags it, and replaced only if
                        // it moved by more than about 0.001; otherwise the temperature kept from
                        // earlier packets is reused.
                        if (has_temperature == 1) {
                            double temperature = (double)decoded.get("temperature");
                            if ((double)Math.abs(temperature - this.weightData.temperature) > 0.0010000000474974513) {
                                this.temperature = temperature;
                                this.weightData.temperature = temperature;
                            }
                        }

                        this.weightData.weightG=weight_kg;;
                        this.weightData.kgScaleDivision=kg_scale_division;
                        this.weightData.lbScaleDivision=lb_scale_division;
                        this.weightData.precisionKg=precision;
                        this.weightData.precisionLb =precision;
                        this.weightData.precisionStLb =precision;

                        this.weightData.weightKg = weight;
                        this.weightData.weightLb = weight_lb;
                        this.weightData.weightSt = weight_st;
                        this.weightData.weightStLb = weight_st_lb;
                        this.weightData.temperature = this.temperature;
                        this.weightData.isStabilized = true;
                        this.weightData.time = System.currentTimeMillis() / (long)1000;
                        this.uploadWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, (Object)this.weightData.clone());
                        this.weightData = null;
                        // Leaving the switch here ends the method, because nothing follows the
                        // switch in this branch.
                        break;
                    }
                    return;
                // Live weight that also leaves coordinate mode, so later 193 packets are dropped.
                // An unstabilized reading uploads when the weight moved by more than 0.0001 kg,
                // or, for 206 only, when a flagged temperature moved by more than 0.001. Example:
                // weight stays 55.20 and temperature goes from 24.5 to 24.6; a 206 packet uploads,
                // a 174 packet does not.
                case 174:
                case 206:
                    this.coordinateMode = false;
                    if (this.weightData == null) {
                        this.weightData = new ICWeightData();
                        this.weightData.bfaType = this.userInfo.bfaType;
                    }

                    weight = (double)decoded.get("weight_kg");
                    weight_lb = (double)decoded.get("weight_lb");
                    weight_st = (Integer) decoded.get("weight_st");
                    weight_st_lb = (double)decoded.get("weight_st_lb");
                    precision = (Integer)decoded.get("precision");
                    has_temperature = (Integer)decoded.get("has_temperature");
                    weight_kg = (int) decoded.get("weight_g");
                    kg_scale_division = (Integer)decoded.get("kg_scale_division");
                    lb_scale_division = (Integer)decoded.get("lb_scale_division");

                    boolean sendData ;
                    if (packageType == 206) {
                        sendData = (double)Math.abs(weight - this.weightData.weightKg) > 9.9999997473787516E-5;
                        if (has_temperature == 1) {
                            double temperature = (double)decoded.get("temperature");
                            if ((double)Math.abs(temperature - this.weightData.temperature) > 0.0010000000474974513) {
                                this.temperature = temperature;
                                this.weightData.temperature = temperature;
                                sendData = true;
                            }
                        }
                    } else {
                        sendData = (double)Math.abs(weight - this.weightData.weightKg) > 9.9999997473787516E-5;
                    }
                    if (sendData) {

                        this.weightData.weightG=weight_kg;;
                        this.weightData.kgScaleDivision=kg_scale_division;
                        this.weightData.lbScaleDivision=lb_scale_division;

                        this.weightData.weightKg = weight;
                        this.weightData.weightLb = weight_lb;
                        this.weightData.precisionKg = precision;
                        this.weightData.precisionLb = precision;
                        this.weightData.precisionStLb = precision;
                        this.weightData.weightKg = weight;
                        this.weightData.weightLb = weight_lb;
                        this.weightData.weightSt = weight_st;
                        this.weightData.weightStLb = weight_st_lb;
                        this.weightData.time = System.currentTimeMillis() / (long)1000;
                        this.weightData.isStabilized = false;
                        this.uploadWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, (Object)this.weightData.clone());
                    }
                    return;
                // Coordinate packet, forwarded with a timestamp in seconds only between a stable
                // reading and the next live-weight packet.
                case 193:
                    if (this.coordinateMode) {
                        Integer x = (Integer)decoded.get("x");
                        Integer y = (Integer)decoded.get("y");
                        ICCoordData data = new ICCoordData();
                        data.setTime(System.currentTimeMillis() / (long)1000);
                        data.setXCoord(x);
                        data.setYCoord(y);
                        this.uploadWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, (Object)data);
                    }
                    return;
                case 204:
                    // Acknowledgement of the packet at the head of the write queue
                    Integer type = (Integer) decoded.get("type");
                    Integer state = (Integer)decoded.get("state");

                    ICLoggerHandler.debug(ICWeightScaleWoker.class.getName(), "type : "+type+"\t"+state);


                    // An acknowledgement that arrives with an empty queue is ignored.
                    if (this.writeQueue.size() <= 0) {
                        return;
                    }

                    ICBaseWorker.ICBleWriteDataObject packetWrite = (ICBaseWorker.ICBleWriteDataObject) this.writeQueue.get(0);
                    // Types 2, 3 and 4 are the numbers sendUserInfo, sendTimeSync and
                    // sendWeightUnit pass to encodeData. State 0 means failure and any other value
                    // means success. Feedback goes to the head packet's session id, which is 0 for
                    // the worker's own sends.
                    if (type == 2 || type == 3 || type == 4) {
                        ICSettingCallBackCode code = ICSettingCallBackCode.ICSettingCallBackCodeSuccess;
                        if (state == 0) {
                            code = ICSettingCallBackCode.ICSettingCallBackCodeFailed;
                        }
                        // Connected is reported only after the scale accepts the time sync, which
                        // is queued after user info, so setup writes are done first.
                        if (type == 3 && !this.connectedSent && code == ICSettingCallBackCode.ICSettingCallBackCodeSuccess) {
                            this.connectedSent = true;
                            this.uploadWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeConnected, (Object)null);
                        }

                        this.sendSettingFeedback(packetWrite.sessionId, code);
                    }
                    // The head is removed whatever the type. Setting the index to -1 lets the
                    // increment in writeNextPacket start the next packet at chunk 0.
                    writeIndex = -1;
                    this.writeQueue.remove(0);
                    this.writeNextPacket();
                    return;
                default:
                    return;
            }

        } else {
            if (packet.status == ICBlePacketStatus.ICBlePacketStatusVerifyError) {
                ICLoggerHandler.warn(device.getMac(), "verify data error");
            }

        }
    }

    /**
     * Queues a type 3 packet carrying the current Unix time in seconds, cast to int. Its
     * successful acknowledgement triggers the Connected event.
     */
    private void sendTimeSync() {
        HashMap<String,Object> params = new HashMap();
        params.put("device_type", this.getDeviceTypeCode());
        params.put("time", (int) (System.currentTimeMillis() / (long)1000));
        int packetType = 3;
        List packets = this.protocol.encodeData(params, packetType);
        this.queuePackets(packets);
    }

    /**
     * Uses session 0, so success or failure is reported to no particular caller.
     */
    private void sendWeightUnit(ICWeightUnit weightUnit) {
        sendWeightUnit(weightUnit, 0);
    }

    /**
     * Queues a type 4 unit packet. The session id travels with it so that the acknowledgement can
     * report the result back to the caller that asked for the change.
     */
    private void sendWeightUnit(ICWeightUnit weightUnit, Integer sessionId) {
        ICLoggerHandler.info(device.getMac(), "update weight unit:%s", weightUnit);
        HashMap<String,Object> params = new HashMap();
        params.put("device_type", this.getDeviceTypeCode());
        params.put("unit", weightUnit.getValue());
        int packetType = 4;
        List packets = this.protocol.encodeData(params, packetType);
        ICBaseWorker.ICBleWriteDataObject packet = new ICBaseWorker.ICBleWriteDataObject();
        packet.sessionId = sessionId;
        packet.values = packets;
        enqueueWrite(packet);
    }

    /**
     * Queues a type 2 packet with the user's sex ordinal, age, height and user index. It is sent
     * during setup and again on every user info change.
     */
    private void sendUserInfo() {
        HashMap<String,Object> params = new HashMap();
        params.put("device_type", this.getDeviceTypeCode());
        params.put("sex", this.userInfo.sex.ordinal());
        params.put("age", this.userInfo.age);
        params.put("height", this.userInfo.height);
        params.put("user_index", this.userInfo.userIndex);
        int packetType = 2;
        List packets = this.protocol.encodeData(params, packetType);
        this.queuePackets(packets);
    }

    /**
     * Runs after every chunk write result and after every acknowledgement. It advances the index
     * and writes the next chunk of the head packet. When the head's chunks are exhausted it resets
     * the index to 0 and leaves writing false, so nothing more goes out until the acknowledgement.
     * Example: for a two-chunk head, chunk 0 goes at enqueue, chunk 1 on the first callback, and
     * the second callback reaches 2 >= 2 and stops.
     */
    private void writeNextPacket() {
        int queueSize = this.writeQueue.size();
        if (queueSize == 0) {
            writeIndex = 0;
            this.writing = false;
        } else {
            this.writeIndex++;
            this.writing = false;
            List values = ((ICBaseWorker.ICBleWriteDataObject) this.writeQueue.get(0)).values;

            if (writeIndex >= values.size()) {
                writeIndex = 0;
                values = null;
            }
            if (values != null) {
                this.writing = true;
                writeData((byte[]) values.get(this.writeIndex), CJ_SCALE_ICDEVICE_SERVICE_UUID, CJ_SCALE_ICDEVICE_WRITE_CHARACTERISTIC_UUID, ICBlePWriteDataType.ICBlePWriteDataTypeWriteWithResponse);
            }
        }
    }

    /**
     * The error is not inspected, so the queue advances the same way whether or not the write
     * succeeded.
     */
    @Override
    public void onWriteDataResult(String characteristicUUID, ICBleCharacteristicModel model, Exception error) {
        writeNextPacket();
    }



    @Override
    public void release() {
        if(timer11!=null){
            timer11.stop();
            timer11=null;
        }
        super.release();
    }

    /**
     * Resets queue and reading state and creates the balance-scale protocol before connecting, so
     * the protocol exists before any data callback can arrive.
     */
    @Override
    public void onInit() {
        ICLoggerHandler.debug(getClass().getName(),"scanInfo: "+scanDevice.name);
        this.writing = false;
        this.temperature = (double) 0;
        this.writeQueue = new ArrayList();
        writeIndex = 0;
        this.connectedSent = false;
        this.coordinateMode = false;
        this.protocol = ICBleProtocol.create(ICBleProtocolVer.ICBleProtocolVerBalanceScale);
        this.connect();
    }

    /**
     * Any Bluetooth adapter state change ends the worker, whatever the new state is.
     */
    @Override
    public void onBleStateChanged(ICBleState state) {
        this.finishWorker();
    }

    /**
     * A connection reported with an error is dropped. A connection without an error proceeds to
     * service discovery. Any other state clears coordinate mode, ends the worker and reports
     * Disconnected.
     */
    @Override
    public void onConnectStateChanged(ICDeviceConnectState state, Exception e) {
        if (e != null && state == ICDeviceConnectState.ICDeviceConnectStateConnected) {
            this.disconnect();
        } else {
            if (state == ICDeviceConnectState.ICDeviceConnectStateConnected) {
                this.discoverServices();
            } else {
                if(timer11!=null){
                    timer11.stop();
                    timer11=null;
                }

                this.coordinateMode = false;
                this.finishWorker();
                this.uploadWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeDisConnected, (Object)null);
            }

        }
    }

    /**
     * Only the scale's service triggers setup. Notifications are enabled first, then three packets
     * are queued in order (user info, time, unit), and the queue sends each one after the previous
     * one is acknowledged.
     */
    @Override
    public void onCharacteristicsDiscovered(String serviceUUID, List characteristics, Exception e) {
        if (serviceUUID.equalsIgnoreCase(CJ_SCALE_ICDEVICE_SERVICE_UUID)) {

            this.setNotify(true, CJ_SCALE_ICDEVICE_SERVICE_UUID, CJ_SCALE_ICDEVICE_NOTIFY_CHARACTERISTIC_UUID);
            this.sendUserInfo();
            this.sendTimeSync();
            this.sendWeightUnit(this.userInfo.weightUnit);
        }

    }

    @Override
    public void onServicesDiscovered(List services, Exception e) {
        this.discoverCharacteristics(CJ_SCALE_ICDEVICE_SERVICE_UUID);
    }

    /**
     * Only a scale unit change is supported, and it is queued with its session id. Every other
     * setting is answered at once as not supported.
     */
    @Override
    public void onUnsupportedSetting(Integer sessId, ICSettingPublishEvent.ICSettingPublishCode settingPublishCode, Object value) {
        if (settingPublishCode == ICSettingPublishEvent.ICSettingPublishCode.ICSettingPublishCodeSetScaleUnit) {
            this.sendWeightUnit((ICWeightUnit) value, sessId);
        } else {
            this.owner.sendSettingFeedback(sessId, ICSettingCallBackCode.ICSettingCallBackCodeFunctionIsNotSupport);
        }

    }

    @Override
    public void onUserInfoChanged(ICUserInfo newUserInfo, ICUserInfo oldUserInfo) {
        this.sendUserInfo();
    }

    /**
     * Bytes from other services are ignored. The protocol object receives each chunk and returns a
     * packet whose status decides whether handlePacket decodes it.
     */
    @Override
    public void onReadData(byte[] data, String serviceUUID, ICBleCharacteristicModel model, Exception e) {
        if (serviceUUID.equalsIgnoreCase(CJ_SCALE_ICDEVICE_SERVICE_UUID)) {
            this.handlePacket(this.protocol.addData(data), model.uuid);
        }

    }
}
