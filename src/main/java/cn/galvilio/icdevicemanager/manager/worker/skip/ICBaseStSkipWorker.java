/*
 * Runs one jump-rope station node over BLE. In broadcast mode it reports itself connected and
 * scans; otherwise it connects and walks a discovery chain: services, then the FFC0
 * characteristics, then notifications on FFF4, then a time sync written to FFF1, and only then
 * marks the device ready. App settings arrive through onUnsupportedSetting, are encoded by a
 * jump-rope ICBleProtocol under a per-command code and written to FFF1. Incoming FFC0 data goes
 * through protocol.addData and decodeData, and handleDecodedPacket turns each decoded entry into
 * worker events for live skips, results, history, node presence and battery. currentSkipData is
 * built up by live packets and cleared once a result packet has been uploaded and acknowledged.
 */
package cn.galvilio.icdevicemanager.manager.worker.skip;

import cn.galvilio.icbleprotocol.ICBleProtocol;
import cn.galvilio.icbleprotocol.ICBleProtocolPacketData;
import cn.galvilio.icdevicemanager.common.ICCommon;
import cn.galvilio.icdevicemanager.common.ICLoggerHandler;
import cn.galvilio.icdevicemanager.common.ICTimer;
import cn.galvilio.icdevicemanager.manager.worker.base.ICBaseWorker;
import cn.galvilio.icdevicemanager.model.data.ICSkipData;
import cn.galvilio.icdevicemanager.model.data.ICSkipFreqData;
import cn.galvilio.icdevicemanager.model.device.ICDeviceInfo;
import cn.galvilio.icdevicemanager.model.device.ICSkipParam;
import cn.galvilio.icdevicemanager.model.device.ICUserInfo;
import cn.galvilio.icdevicemanager.model.other.ICConstant;
import cn.galvilio.icdevicemanager.notify.ble.model.publish.ICBlePWriteDataModel;
import cn.galvilio.icdevicemanager.notify.ble.model.upload.ICBleCharacteristicModel;
import cn.galvilio.icdevicemanager.notify.ble.model.upload.ICBleUBaseModel;
import cn.galvilio.icdevicemanager.notify.ble.model.upload.ICBleUScanDeviceModel;
import cn.galvilio.icdevicemanager.notify.setting.ICSettingPublishEvent;
import cn.galvilio.icdevicemanager.notify.worker.ICWUploadEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Worker for one station node; nodeId, the protocol instance and the in-progress skip record all
 * live on the instance, so each node needs its own worker.
 */
public class ICBaseStSkipWorker extends ICBaseWorker {
    /**
     * Cleared on init and on any non-connected state change.
     */
    boolean isRunning;
    boolean isInitialized;
    /**
     * Starts at -1 in onInit.
     */
    int lastSkipState;
    /**
     * Gate for onUnsupportedSetting: in the shown code it becomes true only at the end of
     * onCharacteristicsDiscovered. Until then every setting request is answered with Failed.
     */
    boolean isDeviceReady;
    
    private ICTimer timer;
    private ICBleProtocol protocol;
    /**
     * Session record shared across packets: created by the first live (0xf5) or result packet,
     * updated in place by later live packets, and set back to null after a 0xf6 or 0xf9 result is
     * uploaded.
     */
    ICSkipData currentSkipData;
    /**
     * Holds the device-side time field from the most recent 0xf6 or 0xf9 result; history packets
     * leave it alone.
     */
    private int skipTime = 0;
    private int nodeIndex = 0;
    private boolean isTmts = false;
    /**
     * Parsed once in onInit from the hex suffix of the device name. It is sent in time syncs,
     * rename and bind commands, and passed as extra to the decoder.
     */
    private int nodeId = 0;
    private ICDeviceInfo deviceInfo;
    /**
     * Queue of ICBleWriteDataObject entries, each holding a list of packets; writeNextPacket
     * consumes it one packet at a time.
     */
    private ArrayList writeQueue;
    /**
     * Position within the packet list of the queue head; reset to 0 whenever the head is dropped
     * or the queue is empty.
     */
    private Integer writeIndex;
    private boolean isWriting;
    /**
     * Standard 16-bit characteristic ids 0x2A23 to 0x2A29, written in the Bluetooth base-UUID
     * form.
     */
    private ArrayList characteristicUuids;
    private int packetIndex;

    @Override
    public void onInit() {
        this.isDeviceReady = false;
        // Case-insensitive exact match on the whole scan name.
        this.isTmts = this.scanDevice.name.equalsIgnoreCase("tmts");
        this.characteristicUuids = new ArrayList();
        // Insertion order is kept because the list is an ArrayList.
        this.characteristicUuids.add("00002a23-0000-1000-8000-00805f9b34fb");
        this.characteristicUuids.add("00002a24-0000-1000-8000-00805f9b34fb");
        this.characteristicUuids.add("00002a28-0000-1000-8000-00805f9b34fb");
        this.characteristicUuids.add("00002a26-0000-1000-8000-00805f9b34fb");
        this.characteristicUuids.add("00002a27-0000-1000-8000-00805f9b34fb");
        this.characteristicUuids.add("00002a29-0000-1000-8000-00805f9b34fb");
        this.packetIndex = 0;
        this.deviceInfo = new ICDeviceInfo();
        this.isRunning = false;
        this.isInitialized = false;
        this.isWriting = false;
        this.writeQueue = new ArrayList();
        this.writeIndex = 0;

        // The name must contain an underscore. A name with no "_" makes components[1] throw
        // ArrayIndexOutOfBoundsException, and a non-hex suffix makes parseInt throw
        // NumberFormatException, so init fails either way.
        String[] components = this.owner.scanDevice.name.split("_");
        // Suffix is read as base 16, e.g. a name ending "_1A" gives nodeId 26.
        this.nodeId = Integer.parseInt(components[1], 16);
        this.lastSkipState = -1;
        // The protocol object is kept for the worker's lifetime because addData is fed every
        // notification chunk in turn.
        this.protocol = ICBleProtocol.create(ICBleProtocol.ICBleProtocolVer.ICBleProtocolVerJumpRopeSt);

        // Broadcast devices have no link to set up, so Connected is reported at once and data
        // comes from scanning. Connect-mode devices report Connected only after discovery finishes
        // in onCharacteristicsDiscovered.
        if (this.owner.scanDevice.communicationType == ICConstant.ICDeviceCommunicationType.ICDeviceCommunicationTypeBroadcast) {
            this.uploadWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeConnected, null);
            this.startScan();
        } else {
            this.connect();
        }
    }

    @Override
    public void disconnectByUser() {
        ICBleUScanDeviceModel device = this.scanDevice;
        // Broadcast mode sets stopped and stops scanning before finishing the worker; there is no
        // link to tear down.
        if (device.communicationType == ICConstant.ICDeviceCommunicationType.ICDeviceCommunicationTypeBroadcast) {
            this.stopped = true;
            this.stopScan();
            this.finishWorker();
        } else {
            // Notifications are switched off only while the link is up; otherwise the request is
            // skipped and the disconnect still proceeds.
            if (this.connectState == ICConstant.ICDeviceConnectState.ICDeviceConnectStateConnected) {
                this.setNotify(false, "0000FFC0-0000-1000-8000-00805F9B34FB", "0000FFF4-0000-1000-8000-00805F9B34FB");
            }
            // The 150 ms pause sits between the notify change and the base disconnect, giving the
            // notify request a window to be sent before the link drops. An interrupt only prints
            // the trace and carries on.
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
        // The timer is stopped and nulled before the base release; a second call finds it null and
        // skips the stop.
        ICTimer timer = this.timer;
        if (timer != null) {
            timer.stop();
            this.timer = null;
        }
        super.release();
    }

    @Override
    public void onBleStateChanged(ICConstant.ICBleState state) {
        // Ends the worker on every adapter state change, whatever the new state is.
        this.finishWorker();
    }

    @Override
    public void onConnectStateChanged(ICConstant.ICDeviceConnectState state, Exception error) {
        // A connected state starts the discovery chain; onServicesDiscovered is the next step.
        if (state == ICConstant.ICDeviceConnectState.ICDeviceConnectStateConnected) {
            this.discoverServices();
        } else {
            // Every other state is treated as loss of the link: the timer stops, isRunning clears,
            // the worker finishes, and then Disconnected is uploaded.
            ICTimer timer = this.timer;
            if (timer != null) {
                timer.stop();
                this.timer = null;
            }
            this.isRunning = false;
            this.finishWorker();
            this.uploadWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeDisConnected, null);
        }
    }

    @Override
    public void onServicesDiscovered(List services, Exception error) {
        // A discovery error or a null list ends the attempt by disconnecting; that in turn comes
        // back through onConnectStateChanged.
        if (error != null || services == null) {
            this.disconnect();
        } else {
            // Only the FFC0 service is explored; the result arrives in
            // onCharacteristicsDiscovered.
            this.discoverCharacteristics("0000FFC0-0000-1000-8000-00805F9B34FB");
        }
    }

    @Override
    public void onCharacteristicsDiscovered(String serviceUuid, List characteristics, Exception error) {
        // Callbacks for any other service are ignored, so the ready sequence below runs only for
        // FFC0.
        if (!serviceUuid.equalsIgnoreCase("0000FFC0-0000-1000-8000-00805F9B34FB")) return;

        Iterator<ICBleCharacteristicModel> iterator = characteristics.iterator();
        while (iterator.hasNext()) {
            ICBleCharacteristicModel model = iterator.next();
            if (model.uuid.equalsIgnoreCase("0000FFF1-0000-1000-8000-00805F9B34FB")
                    && (model.property.intValue() & ICBleUBaseModel.ICBleCharacteristicProperty.ICBleCharacteristicPropertyWriteWithoutResponse.getValue()) == 1) {
                break;
            }
        }
        // FFF4 is the notify characteristic; its data reaches onReadData and then
        // handleDecodedPacket.
        this.setNotify(true, "0000FFC0-0000-1000-8000-00805F9B34FB", "0000FFF4-0000-1000-8000-00805F9B34FB");
        // Waits 100 ms between enabling notifications and the first write. An interrupt is printed
        // and the sequence continues.
        try {
            Thread.sleep(100);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // The time sync is the first command on FFF1. isDeviceReady is set after it, so setting
        // requests are accepted only from this point on.
        this.sendSyncTime();
        // From here on onUnsupportedSetting stops failing requests outright.
        this.isDeviceReady = true;
        this.uploadWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeConnected, null);
    }

    @Override
    public void onSetNotify(String serviceUuid, ICBleCharacteristicModel characteristic, Exception error) {
        super.onSetNotify(serviceUuid, characteristic, error);
    }

    @Override
    public void onUnsupportedSetting(Integer requestId, ICSettingPublishEvent.ICSettingPublishCode settingType, Object data) {
        // Requests that arrive before discovery finishes are failed rather than queued.
        if (!this.isDeviceReady) {
            this.sendSettingFeedback(requestId, ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeFailed);
            return;
        }

        // User info is stored before the broadcast check, so a broadcast device still keeps the
        // profile even though it reports not supported. The stored weight feeds calcCalories. In
        // connect mode this type then falls to the final else and is also answered not supported.
        if (settingType == ICSettingPublishEvent.ICSettingPublishCode.ICSettingPublishCodeSetUserInfo) {
            this.owner.workerMode = 1;
            this.owner.userInfo = ((ICUserInfo) data).clone();
        }

        // Broadcast devices can't receive writes, so every remaining setting is refused here.
        if (this.owner.scanDevice.communicationType == ICConstant.ICDeviceCommunicationType.ICDeviceCommunicationTypeBroadcast) {
            this.owner.sendSettingFeedback(requestId, ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeFunctionIsNotSupport);
            return;
        }

        if (settingType == ICSettingPublishEvent.ICSettingPublishCode.ICSettingPublishCodeSetSkipMode) {
            Map map = (Map) data;
            // type 0 carries the mode enum and setting value directly; any other type reads an
            // ICSkipParam under "ext". A missing "type" key fails on unboxing.
            if (((Integer) map.get("type")).intValue() == 0) {
                ICConstant.ICSkipMode mode = (ICConstant.ICSkipMode) map.get("mode");
                int param = (Integer) map.get("setting");
                // The device numbers modes from 1; handleDecodedPacket reads 1, 2 and 3 back as
                // freedom, timing and count, so the ordinal is shifted up by one.
                this.sendSkipMode(mode.ordinal() + 1, param);
            } else {
                // Only the ext path checks for null; a null ext is failed without sending
                // anything.
                ICSkipParam ext = (ICSkipParam) map.get("ext");
                if (ext == null) {
                    this.sendSettingFeedback(requestId, ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeFailed);
                    return;
                }
                this.sendSkipMode(ext.mode.ordinal() + 1, ext.setting);
            }
            // Success means the packets were handed to writeData; no reply from the device is
            // awaited.
            this.sendSettingFeedback(requestId, ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeSuccess);
        } else if (settingType == ICSettingPublishEvent.ICSettingPublishCode.ICSettingPublishCodeSetSkipStop) {
            // The map's "type" becomes the stop command's type field.
            this.sendSkipStop((Integer) ((Map) data).get("type"));
            this.sendSettingFeedback(requestId, ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeSuccess);
        } else if (settingType == ICSettingPublishEvent.ICSettingPublishCode.ICSettingPublishCodeQueryNode) {
            this.sendQueryNode();
            this.sendSettingFeedback(requestId, ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeSuccess);
        } else if (settingType == ICSettingPublishEvent.ICSettingPublishCode.ICSettingPublishCodeChangeStName) {
            String name = (String) ((Map) data).get("name");
            // The node's own id is passed as both source and destination, so the rename targets
            // this node.
            this.sendChangeStName(name, this.nodeId, this.nodeId);
            this.sendSettingFeedback(requestId, ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeSuccess);
        } else if (settingType == ICSettingPublishEvent.ICSettingPublishCode.ICSettingPublishCodeBindDevice) {
            Map map = (Map) data;
            this.sendBindDevice(this.nodeId, (Integer) map.get("dstId"), (Integer) map.get("st_no"));
            this.sendSettingFeedback(requestId, ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeSuccess);
        } else {
            // Any setting type not handled above, including SetUserInfo in connect mode, is
            // reported as not supported.
            this.owner.sendSettingFeedback(requestId, ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeFunctionIsNotSupport);
        }
    }

    /**
     * Builds the device_type byte from the scan subType: connect-mode devices get 0x60 ORed in,
     * broadcast ones 0xE0. For example, subType 2 gives 0x62 (98) when connected and 0xE2 (226)
     * when broadcast.
     */
    private int getDeviceType() {
        ICBleUScanDeviceModel device = this.owner.scanDevice;
        return device.communicationType == ICConstant.ICDeviceCommunicationType.ICDeviceCommunicationTypeConnect ? device.subType | 0x60 : device.subType | 0xE0;
    }

    // FFC0 / FFF1 writes
    void sendQueryNode() {
        // Node query, encoded under command code 225; answers come back as a 0xff node list in
        // handleDecodedPacket. Like the other send methods, it writes every packet from encodeData
        // in order, without response.
        Map<String, Object> params = new HashMap<>();
        params.put("device_type", getDeviceType());
        params.put("type", 1);
        for (byte[] data : this.protocol.encodeData(params, 225)) {
            this.writeData(data, "0000FFC0-0000-1000-8000-00805F9B34FB", "0000FFF1-0000-1000-8000-00805F9B34FB",
                    ICBlePWriteDataModel.ICBlePWriteDataType.ICBlePWriteDataTypeWriteWithoutResponse);
        }
    }

    void sendSkipMode(int mode, int param) {
        // Current time in seconds, narrowed to int.
        int currentTime = (int) ICCommon.currentTimeSeconds();
        Map<String, Object> params = new HashMap<>();
        params.put("device_type", getDeviceType());
        params.put("time", currentTime);
        // send_interval is fixed at 10; mode and param come straight from onUnsupportedSetting.
        // Encoded under code 192.
        params.put("send_interval", 10);
        params.put("mode", mode);
        params.put("param", param);
        for (byte[] data : this.protocol.encodeData(params, 192)) {
            this.writeData(data, "0000FFC0-0000-1000-8000-00805F9B34FB", "0000FFF1-0000-1000-8000-00805F9B34FB",
                    ICBlePWriteDataModel.ICBlePWriteDataType.ICBlePWriteDataTypeWriteWithoutResponse);
        }
    }

    void sendSkipStop(int deviceType) {
        Map<String, Object> params = new HashMap<>();
        // device_type is the fixed value 96 (0x60) here, not taken from getDeviceType. The type
        // value comes from the setting map. Encoded under code 194.
        params.put("device_type", 96);
        params.put("type", deviceType);
        for (byte[] data : this.protocol.encodeData(params, 194)) {
            this.writeData(data, "0000FFC0-0000-1000-8000-00805F9B34FB", "0000FFF1-0000-1000-8000-00805F9B34FB",
                    ICBlePWriteDataModel.ICBlePWriteDataType.ICBlePWriteDataTypeWriteWithoutResponse);
        }
    }

    void sendSyncTime() {
        int currentTime = (int) ICCommon.currentTimeSeconds();
        Map<String, Object> params = new HashMap<>();
        params.put("device_type", getDeviceType());
        params.put("time", currentTime);
        // Unlike the mode command, the sync carries this node's id along with the time. Encoded
        // under code 193 and sent once from onCharacteristicsDiscovered.
        params.put("nodeId", this.nodeId);
        for (byte[] data : this.protocol.encodeData(params, 193)) {
            this.writeData(data, "0000FFC0-0000-1000-8000-00805F9B34FB", "0000FFF1-0000-1000-8000-00805F9B34FB",
                    ICBlePWriteDataModel.ICBlePWriteDataType.ICBlePWriteDataTypeWriteWithoutResponse);
        }
    }

    void sendChangeStName(String name, int nodeId, int targetId) {
        Map<String, Object> params = new HashMap<>();
        params.put("device_type", getDeviceType());
        params.put("name", name);
        // dstId is the node to rename and srcId the sender; both are nodeId at the only shown call
        // site. Encoded under code 196.
        params.put("dstId", targetId);
        params.put("srcId", nodeId);
        for (byte[] data : this.protocol.encodeData(params, 196)) {
            this.writeData(data, "0000FFC0-0000-1000-8000-00805F9B34FB", "0000FFF1-0000-1000-8000-00805F9B34FB",
                    ICBlePWriteDataModel.ICBlePWriteDataType.ICBlePWriteDataTypeWriteWithoutResponse);
        }
    }

    void sendBindDevice(int nodeId, int targetId, int deviceType) {
        Map<String, Object> params = new HashMap<>();
        params.put("device_type", getDeviceType());
        params.put("srcId", nodeId);
        params.put("dstId", targetId);
        // The deviceType argument is sent under st_no; dstId comes from the setting map. Encoded
        // under code 197.
        params.put("st_no", deviceType);
        for (byte[] data : this.protocol.encodeData(params, 197)) {
            this.writeData(data, "0000FFC0-0000-1000-8000-00805F9B34FB", "0000FFF1-0000-1000-8000-00805F9B34FB",
                    ICBlePWriteDataModel.ICBlePWriteDataType.ICBlePWriteDataTypeWriteWithoutResponse);
        }
    }

    void sendAck(int cmd, int opcode, int nodeId, int success) {
        Map<String, Object> params = new HashMap<>();
        // Acks carry no device_type, only the command and opcode being answered, the node and a
        // success value. Encoded under code 161.
        params.put("cmd", cmd);
        params.put("opcode", opcode);
        params.put("nodeId", nodeId);
        params.put("success", success);
        // Sent from handleDecodedPacket after result and history packets so the node can move on
        // to the next record.
        for (byte[] data : this.protocol.encodeData(params, 161)) {
            this.writeData(data, "0000FFC0-0000-1000-8000-00805F9B34FB", "0000FFF1-0000-1000-8000-00805F9B34FB",
                    ICBlePWriteDataModel.ICBlePWriteDataType.ICBlePWriteDataTypeWriteWithoutResponse);
        }
    }

    @Override
    public void onReadData(byte[] data, String serviceUuid, ICBleCharacteristicModel characteristic, Exception error) {
        // Only FFC0 data is decoded; reads from other services are dropped silently.
        if (serviceUuid.equalsIgnoreCase("0000FFC0-0000-1000-8000-00805F9B34FB")) {
            HashMap<String, Object> extra = new HashMap<>();
            // nodeId is handed to the decoder as extra context with each chunk.
            extra.put("nodeId", nodeId);
            ICBleProtocolPacketData packet = this.protocol.addData(data, extra);
            this.handleDecodedPacket(packet, characteristic.uuid);
        }
    }

    private void writeNextPacket() {
        // Empty queue means nothing is pending: both the index and the writing flag are reset so
        // the next enqueue starts clean.
        if (this.writeQueue.size() == 0) {
            this.writeIndex = 0;
            this.isWriting = false;
            return;
        }
        // Advances to the next packet of the head entry. For a head with 3 packets, calls step the
        // index to 1, then 2. At 3 the head is removed and index 0 of the new head is written.
        this.writeIndex = this.writeIndex + 1;
        this.isWriting = false;
        List bytes = ((ICBaseWorker.ICBleWriteDataObject) this.writeQueue.get(0)).values;
        // When the head entry is used up, it is dropped and bytes switches to the next entry's
        // packets, or to null if the queue is now empty, which ends the chain with isWriting
        // false.
        if (this.writeIndex >= bytes.size()) {
            this.writeIndex = 0;
            this.writeQueue.remove(0);
            bytes = this.writeQueue.size() != 0 ? ((ICBaseWorker.ICBleWriteDataObject) this.writeQueue.get(0)).values : null;
        }
        if (bytes != null) {
            // These writes use with-response, unlike the send methods, because each completion in
            // onWriteDataResult triggers the next packet.
            this.isWriting = true;
            this.writeData((byte[]) bytes.get(this.writeIndex), "0000FFC0-0000-1000-8000-00805F9B34FB", "0000FFF1-0000-1000-8000-00805F9B34FB",
                    ICBlePWriteDataModel.ICBlePWriteDataType.ICBlePWriteDataTypeWriteWithResponse);
        }
    }

    @Override
    public void onWriteDataResult(String resultType, ICBleCharacteristicModel characteristic, Exception error) {
        // Every write completion advances the queue, whatever the result type or error.
        this.writeNextPacket();
    }

    private double calcCalories(long totalMs, double weight) {
        // A duration below 1 or a non-positive weight yields 0.0, which also makes calcSpeed
        // return 0.0.
        if (totalMs < 1L) return 0.0;
        if (weight <= 0.0) return 0.0;
        // Pure long arithmetic: weight is cut to whole units before use and each division
        // truncates. For totalMs 60 and weight 60.7: 60 × (60 × 12) = 43200, × 1000 = 43,200,000,
        // / 3600 = 12000, / 1000 = 12, then passed to truncateOneDecimal.
        return ICCommon.truncateOneDecimal((totalMs * ((long) weight * 12L)) * 1000L / 3600L / 1000L);
    }

    private double calcSpeed(long durationMs, double calories) {
        if (durationMs < 1L) return 0.0;
        if (calories <= 0.0) return 0.0;
        // Floating-point division, e.g. 12.0 calories over a duration of 60 gives 12.0 / 60 × 3600
        // = 720.0 before truncateOneDecimal.
        return ICCommon.truncateOneDecimal((calories / durationMs) * 3600.0);
    }

    void handleDecodedPacket(ICBleProtocolPacketData packet, String uuid) {
        ICBleProtocolPacketData.ICBlePacketStatus status = packet.status;
        // Only a Perfect packet is decoded; any other status is logged with the device mac and the
        // chunk is not decoded.
        if (status != ICBleProtocolPacketData.ICBlePacketStatus.ICBlePacketStatusPerfect) {
            ICLoggerHandler.error(this.owner.device.mac, "decode failed: status = %s", status);
            return;
        }

        // One packet can hold several entries; each is dispatched by opcode below, and unknown
        // opcodes are passed over.
        List<Map<String, Object>> items = this.protocol.decodeData(packet.data, 0);
        int firstNodeId = 0;
        for (Map<String, Object> entry : items) {
            ICLoggerHandler.info(this.owner.device.mac, "decode data:%s", ICCommon.mapToJson(entry));
            // Every entry must carry cmd, opcode, nodeId and nodeInfo; a missing key fails on the
            // int unboxing and aborts the rest of the packet.
            int cmd = (int) entry.get("cmd");

            int opcode = (int) entry.get("opcode");
            int nodeId = (int) entry.get("nodeId");
            int st_no = (int) entry.get("nodeInfo");
            if (opcode == 245) { // 0xf5: real-time skip data
                int mode = (int) entry.get("mode");
                int remaining = (int) entry.get("param");
                int time = (int) entry.get("count_time");
                int count = (int) entry.get("count");
                int freq_count = (int) entry.get("freq_count");
                int battery = (int) entry.get("battery");
                ICConstant.ICSkipMode realMode = ICConstant.ICSkipMode.ICSkipModeFreedom;
                // A fresh record starts with skipCount -1; the assignment below overwrites it with
                // the packet's count.
                if (this.currentSkipData == null) {
                    this.currentSkipData = new ICSkipData();
                    this.currentSkipData.skipCount = -1;
                }
                // mode 0 aborts; unknown modes keep the freedom mode
                switch (mode) {
                    // Mode 0 returns from the whole method, so later entries in the same packet
                    // and the empty-list warning are skipped.
                    case 0:
                        return;
                    case 1:
                        realMode = ICConstant.ICSkipMode.ICSkipModeFreedom;
                        break;
                    case 2:
                        realMode = ICConstant.ICSkipMode.ICSkipModeTiming;
                        break;
                    case 3:
                        realMode = ICConstant.ICSkipMode.ICSkipModeCount;
                        break;
                    default:
                        break;
                }
                this.currentSkipData.nodeId = nodeId;
                this.currentSkipData.battery = battery;
                this.currentSkipData.nodeInfo = st_no;
                this.currentSkipData.mode = realMode;
                // The record time is stamped with the phone's current seconds here. Result and
                // history packets use the device's time field instead.
                this.currentSkipData.time = (int) ICCommon.currentTimeSeconds();
                this.currentSkipData.elapsedTime = time;
                this.currentSkipData.skipCount = count;
                this.currentSkipData.setting = remaining;
                this.currentSkipData.freqCount = freq_count;
                this.currentSkipData.actualTime = time;
                this.currentSkipData.avgFreq = 0;
                this.currentSkipData.fastestFreq = 0;
                this.currentSkipData.freqCount = 0;
                // count_time is used as the duration for calories; e.g. count_time 60 with weight
                // 60 gives 12 before truncation, as traced in calcCalories.
                this.currentSkipData.caloriesBurned = calcCalories(time, owner.userInfo.weight);
                this.currentSkipData.fatBurnEfficiency = calcSpeed(time, currentSkipData.caloriesBurned);
                this.currentSkipData.isStabilized = false;
                // Live updates keep currentSkipData alive afterwards, so the following packets
                // update the same record.
                this.uploadWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, this.currentSkipData.clone());
            } else if (opcode == 246) { // 0xf6: skip result
                int mode = (int) entry.get("mode");
                int remaining = (int) entry.get("param");
                int time = (int) entry.get("count_time");
                int g_time = (int) entry.get("time");
                int count = (int) entry.get("count");
                int avg_freq = (int) entry.get("avg");
                int fast_freq = (int) entry.get("fast");
                int freq_count = (int) entry.get("freq_count");
                // A result with no prior live packet starts from a fresh record; otherwise it
                // finishes the record built by live updates.
                if (this.currentSkipData == null) {
                    this.currentSkipData = new ICSkipData();
                }
                if (firstNodeId == 0) {
                    firstNodeId = nodeId;
                }
                this.currentSkipData.nodeId = nodeId;
                this.currentSkipData.nodeInfo = st_no;
                this.currentSkipData.time = g_time;
                this.currentSkipData.isStabilized = true;
                // skipTime is updated only by result packets, not by live or history ones.
                this.skipTime = g_time;
                this.currentSkipData.freqCount = freq_count;
                this.currentSkipData.mostJump = 0;
                // There is no default case: an unknown mode leaves the mode already on the record,
                // either the live packet's value or the new record's default.
                switch (mode) {
                    case 1:
                        this.currentSkipData.mode = ICConstant.ICSkipMode.ICSkipModeFreedom;
                        break;
                    case 2:
                        this.currentSkipData.mode = ICConstant.ICSkipMode.ICSkipModeTiming;
                        break;
                    case 3:
                        this.currentSkipData.mode = ICConstant.ICSkipMode.ICSkipModeCount;
                        break;
                }
                this.currentSkipData.freqs = null;
                this.currentSkipData.avgFreq = avg_freq;
                this.currentSkipData.fastestFreq = fast_freq;
                this.currentSkipData.elapsedTime = time;
                this.currentSkipData.actualTime = time;
                this.currentSkipData.skipCount = count;
                this.currentSkipData.setting = remaining;
                this.currentSkipData.caloriesBurned = calcCalories(time, owner.userInfo.weight);
                this.currentSkipData.fatBurnEfficiency = calcSpeed(time, currentSkipData.caloriesBurned);
                this.uploadWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, this.currentSkipData.clone());
                // Clearing the record after upload means the next live packet starts a new session
                // with skipCount -1.
                this.currentSkipData = null;
                // Answers cmd 0xE1 for opcode 0xF6 with success 1.
                this.sendAck(0xE1, 0xF6, nodeId, 1);
            } else if (opcode == 255) { // 0xff: node list
                // Each node map from the list is uploaded as its own Connected event, exactly as
                // decoded.
                List nodes = (List) entry.get("nodes");
                Iterator it = nodes.iterator();
                while (it.hasNext()) {
                    Map node = (Map) it.next();
                    this.uploadWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeConnected, node);
                }
            } else if (opcode == 244) { // 0xf4: node disconnected
                // Node presence events carry only the nodeId, unlike the 0xff list, which forwards
                // the whole node map.
                Map map = new HashMap();
                map.put("nodeId", nodeId);
                this.uploadWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeDisConnected, map);
            } else if (opcode == 241) { // 0xf1: node connected
                Map map = new HashMap();
                map.put("nodeId", nodeId);
                this.uploadWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeConnected, map);
            } else if (opcode == 247) { // 0xf7: node battery
                int battery = (int) entry.get("battery");
                Map map = new HashMap();
                // Battery goes out as a plain map under the UploadData event, the same event type
                // used for ICSkipData, and carries type 0xff1f alongside nodeId and battery.
                map.put("type", 0xff1f);
                map.put("nodeId", nodeId);
                map.put("battery", battery);
                this.uploadWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, map);
            } else if (opcode == 249) { // 0xf9: skip result with frequency details
                int mode = (int) entry.get("mode");
                int remaining = (int) entry.get("param");
                int time = (int) entry.get("count_time");
                int g_time = (int) entry.get("time");
                int realTime = (int) entry.get("realTime");
                int count = (int) entry.get("count");
                int avg_freq = (int) entry.get("avg");
                int fast_freq = (int) entry.get("fast");
                int freq_count = (int) entry.get("freq_count");
                int skip_count = (int) entry.get("mostJump");
                int mostJumpTime = (int) entry.get("mostJumpTime");
                List durations = (List) entry.get("durations");
                // Like 0xf6, this finishes the live record if one exists, but also fills mostJump,
                // the per-segment freqs and a separate realTime.
                if (this.currentSkipData == null) {
                    this.currentSkipData = new ICSkipData();
                }
                if (firstNodeId == 0) {
                    firstNodeId = nodeId;
                }
                // skipData is an alias of currentSkipData, so writes through either name change
                // the same object.
                ICSkipData skipData = this.currentSkipData;
                skipData.nodeId = nodeId;
                skipData.nodeInfo = st_no;
                skipData.time = g_time;
                skipData.isStabilized = true;
                this.skipTime = g_time;
                skipData.freqCount = freq_count;
                skipData.mostJump = skip_count;
                switch (mode) {
                    case 1:
                        skipData.mode = ICConstant.ICSkipMode.ICSkipModeFreedom;
                        break;
                    case 2:
                        skipData.mode = ICConstant.ICSkipMode.ICSkipModeTiming;
                        break;
                    case 3:
                        skipData.mode = ICConstant.ICSkipMode.ICSkipModeCount;
                        break;
                }
                // durations holds (duration, count) pairs
                ArrayList skips = new ArrayList();
                // durations is a flat list read two at a time as (duration, count). For [30, 85,
                // 12, 40] this yields two entries, (30, 85) and (12, 40). An odd length makes
                // get(i + 1) throw IndexOutOfBoundsException.
                for (int i = 0; i < durations.size(); i += 2) {
                    ICSkipFreqData freqData = new ICSkipFreqData();
                    freqData.duration = (int) durations.get(i);
                    freqData.skipCount = (int) durations.get(i + 1);
                    skips.add(freqData);
                }
                this.currentSkipData.freqs = skips;
                this.currentSkipData.avgFreq = avg_freq;
                this.currentSkipData.fastestFreq = fast_freq;
                this.currentSkipData.elapsedTime = time;
                // actualTime takes realTime here, while 0xf5 and 0xf6 copy count_time into it.
                // Calories still use count_time.
                this.currentSkipData.actualTime = realTime;
                this.currentSkipData.skipCount = count;
                this.currentSkipData.setting = remaining;
                this.currentSkipData.caloriesBurned = calcCalories(time, owner.userInfo.weight);
                this.currentSkipData.fatBurnEfficiency = calcSpeed(time, currentSkipData.caloriesBurned);
                this.uploadWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, this.currentSkipData.clone());
                this.currentSkipData = null;
                // Acknowledged with opcode 0xF8 and success 3, the same values the 0xf8 history
                // branch sends.
                this.sendAck(0xE1, 0xF8, nodeId, 3);
            } else if (opcode == 248) { // 0xf8: history skip data
                int mode = (int) entry.get("mode");
                int remaining = (int) entry.get("param");
                int time = (int) entry.get("count_time");
                int g_time = (int) entry.get("time");
                int realTime = (int) entry.get("realTime");
                int count = (int) entry.get("count");
                int avg_freq = (int) entry.get("avg");
                int fast_freq = (int) entry.get("fast");
                int freq_count = (int) entry.get("freq_count");
                int skip_count = (int) entry.get("mostJump");
                int mostJumpTime = (int) entry.get("mostJumpTime");
                List durations = (List) entry.get("durations");
                // History records always get their own object, so an in-progress currentSkipData
                // and skipTime are left untouched.
                ICSkipData skipData = new ICSkipData();
                if (firstNodeId == 0) {
                    firstNodeId = nodeId;
                }
                skipData.nodeId = nodeId;
                skipData.nodeInfo = st_no;
                skipData.time = g_time;
                skipData.isStabilized = true;
                skipData.freqCount = freq_count;
                skipData.mostJump = skip_count;
                switch (mode) {
                    case 1:
                        skipData.mode = ICConstant.ICSkipMode.ICSkipModeFreedom;
                        break;
                    case 2:
                        skipData.mode = ICConstant.ICSkipMode.ICSkipModeTiming;
                        break;
                    case 3:
                        skipData.mode = ICConstant.ICSkipMode.ICSkipModeCount;
                        break;
                }
                ArrayList skips = new ArrayList();
                for (int i = 0; i < durations.size(); i += 2) {
                    ICSkipFreqData freqData = new ICSkipFreqData();
                    freqData.duration = (int) durations.get(i);
                    freqData.skipCount = (int) durations.get(i + 1);
                    skips.add(freqData);
                }
                skipData.freqs = skips;
                skipData.avgFreq = avg_freq;
                skipData.fastestFreq = fast_freq;
                skipData.elapsedTime = time;
                skipData.actualTime = realTime;
                skipData.skipCount = count;
                skipData.setting = remaining;
                skipData.caloriesBurned = calcCalories(time, owner.userInfo.weight);
                skipData.fatBurnEfficiency = calcSpeed(time, skipData.caloriesBurned);
                // Uploaded under the history event type, not UploadData, so history records are
                // reported separately from live results.
                this.uploadWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadHistoryData, skipData.clone());
                // Each history record is acked, using the same values as the 0xf9 branch.
                this.sendAck(0xE1, 0xF8, nodeId, 3);
            }
        }
        // An empty decode result is only logged; no event is uploaded and no ack is sent.
        if (items.size() == 0) {
            ICLoggerHandler.warn(this.owner.device.mac, "decode failed");
        }
    }
}
