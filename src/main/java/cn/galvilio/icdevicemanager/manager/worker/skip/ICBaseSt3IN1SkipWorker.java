/*
 * Drives a Bluetooth LE jump-rope station that relays data for several numbered nodes. onInit
 * starts a private HandlerThread, builds a protocol codec and connects; a connection starts
 * service discovery, then characteristic discovery on service FFC0, which picks the write and
 * notify characteristics and the protocol variant before it enables notifications and reports the
 * worker connected. Setting requests go through onUnsupportedSetting, which encodes commands and
 * hands each frame to writeData. Reads arrive in onReadData and go either to parseUserInfo or
 * through the codec to decodePacket, which turns decoded maps into upload events. useAltProtocol,
 * set during discovery, decides whether node ids 0 and 65535 are folded into node 1.
 */
package cn.galvilio.icdevicemanager.manager.worker.skip;

import android.os.Handler;
import android.os.HandlerThread;

import cn.galvilio.icbleprotocol.ICBleProtocol;
import cn.galvilio.icbleprotocol.ICBleProtocolPacketData;
import cn.galvilio.icdevicemanager.common.ICCommon;
import cn.galvilio.icdevicemanager.common.ICConfigManager;
import cn.galvilio.icdevicemanager.common.ICLoggerHandler;
import cn.galvilio.icdevicemanager.common.ICStreamBuffer;
import cn.galvilio.icdevicemanager.common.ICThreadManager;
import cn.galvilio.icdevicemanager.common.ICTimer;
import cn.galvilio.icdevicemanager.manager.worker.base.ICBaseWorker;
import cn.galvilio.icdevicemanager.model.data.ICSkipData;
import cn.galvilio.icdevicemanager.model.device.ICDeviceInfo;
import cn.galvilio.icdevicemanager.model.device.ICSkipParam;
import cn.galvilio.icdevicemanager.model.device.ICUserInfo;
import cn.galvilio.icdevicemanager.model.other.ICConstant;
import cn.galvilio.icdevicemanager.notify.ble.ICBlePublishEvent;
import cn.galvilio.icdevicemanager.notify.ble.model.publish.ICBlePWriteDataModel;
import cn.galvilio.icdevicemanager.notify.ble.model.upload.ICBleCharacteristicModel;
import cn.galvilio.icdevicemanager.notify.ble.model.upload.ICBleUBaseModel;
import cn.galvilio.icdevicemanager.notify.ble.model.upload.ICBleUScanDeviceModel;
import cn.galvilio.icdevicemanager.notify.setting.ICSettingPublishEvent;
import cn.galvilio.icdevicemanager.notify.worker.ICWUploadEvent;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ICBaseSt3IN1SkipWorker extends ICBaseWorker {
    /**
     * These belong to each instance, so characteristic discovery sets them for this worker only.
     */
    private String writeUuid = "0000FFF5-0000-1000-8000-00805F9B34FB";
    /**
     * Characteristic whose notifications are turned on after discovery and off again by
     * disconnectByUser; both protocol variants keep it at FFF4.
     */
    private String notifyUuid = "0000FFF4-0000-1000-8000-00805F9B34FB";
    /**
     * Becomes true only at the end of characteristic discovery; until then onUnsupportedSetting
     * answers every request with Failed.
     */
    boolean workerReady;
    private ICBleProtocol protocol;
    /**
     * In-progress record shared by successive 0xF5 live packets. It is set back to null after a
     * 0xF6 result is uploaded, so the next session starts from a new record.
     */
    ICSkipData skipData;
    /**
     * Maps a node id to the setting callback code of a heart-rate bind request, so the 0xCA reply
     * can be answered later with that code.
     */
    private Map pendingCallbacks;
    private int lastCount = 0;
    /**
     * Lets only one read of the write characteristic be outstanding at a time; sendReadUserInfo
     * sets it and parseUserInfo clears it.
     */
    private boolean reading;
    /**
     * True from onInit and when FFF1 is found, false when FFF5 is found. When false, decoded node
     * ids 0 and 65535 become 1, and outgoing node id 1 becomes 65535.
     */
    private boolean useAltProtocol;
    private int sequence;
    private ArrayList characteristicUuids;
    /**
     * Copied from the scan result in onInit and used as both ids when the station name is changed.
     */
    private int defaultNodeId;
    private boolean closing = false;
    public HandlerThread workThread;
    /**
     * Bound to workThread's Looper, so everything passed to postTask runs on that one thread in
     * posting order.
     */
    private Handler workHandler;
    /**
     * Stopped and cleared both on disconnect and in release.
     */
    private ICTimer timer16;
    private int retryCount = 0;
    /**
     * Holds ICBleWriteDataObject items, each carrying a list of frames in values; sendNextWrite
     * takes them in turn from the head.
     */
    private ArrayList writeQueue;
    /**
     * Position of the next frame inside the head item's values list.
     */
    private Integer writeIndex;
    private boolean writing;
    private ICDeviceInfo deviceInfo;
    boolean ready;
    boolean pending;
    int stateIndex;

    /**
     * Uses long arithmetic, so the weight is cut to whole kilograms and each division truncates.
     * Example: 600 s at 60.7 kg gives 600 * 720 * 1000 / 3600 / 1000 = 120. A time under one
     * second or a weight of zero or less gives 0.
     */
    private double calcCalories(long seconds, double weight) {
        if (seconds < 1 || weight <= 0) return 0;
        return ICCommon.truncateOneDecimal(seconds * ((long) weight * 12L) * 1000L / 3600L / 1000L);
    }

    /**
     * Scales calories per second up to calories per hour, e.g. 120 over 600 s gives 0.2 * 3600 =
     * 720. A time under one second or no calories gives 0.
     */
    private double calcSpeed(long seconds, double calories) {
        if (seconds < 1 || calories <= 0) return 0;
        return ICCommon.truncateOneDecimal((calories / seconds) * 3600);
    }

    /**
     * Sets the high bits of the scan device's subtype according to its link type: subtype 3 gives
     * 0x63 for a connected device and 0xE3 otherwise. The result is sent as device_type in several
     * station commands.
     */
    private int getDeviceType() {
        ICBleUScanDeviceModel sd = this.owner.scanDevice;
        if (sd.communicationType == ICConstant.ICDeviceCommunicationType.ICDeviceCommunicationTypeConnect) {
            return sd.deviceSubType | 0x60;
        }
        return sd.deviceSubType | 0xE0;
    }

    // BLE write queue
    private void sendNextWrite() {
        int size = this.writeQueue.size();
        Integer idx = writeIndex;
        if (size == 0) {
            writeIndex = 0;
            writing = false;
            return;
        }
        // The index is moved on before the bounds check, so the frame at the old index counts as
        // written. With two frames and index 0, this call sends frame 1; the call after that
        // removes the item.
        writeIndex = idx + 1;
        writing = false;
        ICBleWriteDataObject data = (ICBleWriteDataObject) this.writeQueue.get(0);
        List values = data.values;
        // Reaching the end of the head item's values drops that item. values becomes null when
        // nothing is left, which ends the chain until more items are queued.
        if (writeIndex >= values.size()) {
            writeIndex = 0;
            this.writeQueue.remove(0);
            if (this.writeQueue.size() != 0) {
                data = (ICBleWriteDataObject) this.writeQueue.get(0);
                values = data.values;
            } else {
                values = null;
            }
        }
        if (values != null) {
            writing = true;
            byte[] value = (byte[]) values.get(writeIndex);
            writeData(value, "0000FFC0-0000-1000-8000-00805F9B34FB", writeUuid, ICBlePWriteDataModel.ICBlePWriteDataType.ICBlePWriteDataTypeWriteWithResponse);
        }
    }

    @Override
    public void onWriteDataResult(String serviceUUID, ICBleCharacteristicModel cModel, Exception e) {
        // Moves the queue on whether or not the write failed, so one failed frame does not stall
        // the queue.
        sendNextWrite();
    }

    @Override
    public void disconnectByUser() {
        // Broadcast devices are only scanned, never connected, so ending the scan and finishing
        // the worker is all that is needed.
        if (this.scanDevice.communicationType == ICConstant.ICDeviceCommunicationType.ICDeviceCommunicationTypeBroadcast) {
            stopped = true;
            stopScan();
            finishWorker();
            return;
        }

        // Notifications are turned off only while the link is up. The 150 ms pause blocks the
        // calling thread before the base class disconnect runs.
        if (this.connectState == ICConstant.ICDeviceConnectState.ICDeviceConnectStateConnected) {
            setNotify(false, "0000FFC0-0000-1000-8000-00805F9B34FB", notifyUuid);
        }
        try {
            Thread.sleep(150);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        super.disconnectByUser();
    }

    // writeData
    @Override
    public void writeData(byte[] data, String serviceUUID, String characteristicUUID, ICBlePWriteDataModel.ICBlePWriteDataType dataType) {
        ICLoggerHandler.info(this.device.getMac(), "write data:%s, type=%s",
                ICCommon.bytesToHex(data), dataType);
        ICThreadManager.ICThreadTask writeTask = new ICThreadManager.ICThreadTask() {
            @Override
            public void run() {
                ICBlePWriteDataModel pmodel = new ICBlePWriteDataModel();
                pmodel.serviceUUID = serviceUUID;
                pmodel.characteristicUUID = characteristicUUID;
                pmodel.data = data;
                pmodel.writeType = dataType;
                final ICBlePWriteDataModel wmodel = pmodel;
                ICThreadManager.getInstance().postToWorker(new ICThreadManager.ICThreadTask() {
                    @Override
                    public void run() {
                        ICBaseSt3IN1SkipWorker.this.publishBleEvent(ICBlePublishEvent.ICBlePublishEventType.ICBlePublishEventTypeWriteValue, wmodel);
                    }
                });
            }
        };
        this.postTask(writeTask);
    }

    /**
     * Encodes command 0xc5 with this station's device type, and writes every frame the codec
     * returns without response, outside the writeQueue. The other send methods below follow the
     * same encode-and-write pattern with their own command byte.
     */
    void sendBindDevice(int nodeId, int macInfo, int type) {
        Map params = new HashMap();
        params.put("device_type", this.getDeviceType());
        params.put("srcId", Integer.valueOf(nodeId));
        params.put("dstId", Integer.valueOf(macInfo));
        params.put("st_no", Integer.valueOf(type));
        List encoded = this.protocol.encodeData(params, (Integer) 0xc5);
        Iterator it = encoded.iterator();
        while (it.hasNext()) {
            byte[] data = (byte[]) it.next();
            this.writeData(data, "0000FFC0-0000-1000-8000-00805F9B34FB", writeUuid, ICBlePWriteDataModel.ICBlePWriteDataType.ICBlePWriteDataTypeWriteWithoutResponse);
        }
    }

    /**
     * Node id 1 is sent as 65535 under the node-id protocol. The MAC is split on colons and parsed
     * as hex bytes in reverse order, so AA:BB:CC:DD:EE:FF becomes [255, 238, 221, 204, 187, 170].
     * A part that is not hex throws NumberFormatException.
     */
    void sendBindHrDevice(int nodeId, String mac) {
        int id = nodeId;
        if (!this.useAltProtocol && id == 1) {
            id = 65535;
        }
        String[] parts = mac.split(":");
        ArrayList list = new ArrayList();
        for (String part : parts) {
            list.add(Integer.parseInt(part, 16));
        }
        ArrayList list2 = new ArrayList();
        for (int i = list.size() - 1; i >= 0; i--) {
            list2.add(list.get(i));
        }
        Map params = new HashMap();
        params.put("nodeId", Integer.valueOf(id));
        params.put("macItems", list2);
        List encoded = this.protocol.encodeData(params, (Integer) 0xca);
        Iterator it = encoded.iterator();
        while (it.hasNext()) {
            byte[] data = (byte[]) it.next();
            writeData(data, "0000FFC0-0000-1000-8000-00805F9B34FB", writeUuid, ICBlePWriteDataModel.ICBlePWriteDataType.ICBlePWriteDataTypeWriteWithoutResponse);
        }
    }

    /**
     * The dstId argument goes into the srcId field and the srcId argument into the dstId field.
     * The only caller shown passes the same id for both, so the result is the same either way.
     */
    void sendStName(String name, int dstId, int srcId) {
        Map params = new HashMap();
        params.put("device_type", this.getDeviceType());
        params.put("name", name);
        params.put("dstId", Integer.valueOf(srcId));
        params.put("srcId", Integer.valueOf(dstId));
        List encoded = this.protocol.encodeData(params, (Integer) 0xc4);
        Iterator it = encoded.iterator();
        while (it.hasNext()) {
            byte[] data = (byte[]) it.next();
            writeData(data, "0000FFC0-0000-1000-8000-00805F9B34FB", writeUuid, ICBlePWriteDataModel.ICBlePWriteDataType.ICBlePWriteDataTypeWriteWithoutResponse);
        }
    }

    /**
     * The grade argument is stored under class and cls under grade. The ChangeNickName caller
     * reads class into grade and grade into cls, so the key names match the caller's map. Node id
     * 1 is sent as 65535 under the node-id protocol.
     */
    void sendNickName(int nodeId, String nickName, int headType, int grade, int cls, int studentNo) {
        int id = nodeId;
        if (!this.useAltProtocol && id == 1) {
            id = 65535;
        }
        Map params = new HashMap();
        params.put("nodeId", Integer.valueOf(id));
        params.put("nickname", nickName);
        params.put("headType", Integer.valueOf(headType));
        params.put("class", Integer.valueOf(grade));
        params.put("grade", Integer.valueOf(cls));
        params.put("student_no", Integer.valueOf(studentNo));
        List encoded = this.protocol.encodeData(params, (Integer) 0xc3);
        Iterator it = encoded.iterator();
        while (it.hasNext()) {
            byte[] data = (byte[]) it.next();
            writeData(data, "0000FFC0-0000-1000-8000-00805F9B34FB", writeUuid, ICBlePWriteDataModel.ICBlePWriteDataType.ICBlePWriteDataTypeWriteWithoutResponse);
        }
    }

    /**
     * Passes the caller's node id list to the codec as is, under command 0xc9.
     */
    void sendNodes(List nodes) {
        Map params = new HashMap();
        params.put("nodeIds", nodes);
        List encoded = this.protocol.encodeData(params, (Integer) 0xc9);
        Iterator it = encoded.iterator();
        while (it.hasNext()) {
            byte[] data = (byte[]) it.next();
            writeData(data, "0000FFC0-0000-1000-8000-00805F9B34FB", writeUuid, ICBlePWriteDataModel.ICBlePWriteDataType.ICBlePWriteDataTypeWriteWithoutResponse);
        }
    }

    /**
     * Sends command 0xe1 with type 1 and this station's device type.
     */
    void sendQueryNode() {
        Map params = new HashMap();
        params.put("device_type", this.getDeviceType());
        params.put("type", 1);
        List encoded = this.protocol.encodeData(params, (Integer) 0xe1);
        Iterator it = encoded.iterator();
        while (it.hasNext()) {
            byte[] data = (byte[]) it.next();
            writeData(data, "0000FFC0-0000-1000-8000-00805F9B34FB", writeUuid, ICBlePWriteDataModel.ICBlePWriteDataType.ICBlePWriteDataTypeWriteWithoutResponse);
        }
    }

    /**
     * Command 0xc8 takes no fields, so the codec gets an empty map.
     */
    void sendExitNet() {
        Map params = new HashMap();
        List encoded = this.protocol.encodeData(params, (Integer) 0xc8);
        Iterator it = encoded.iterator();
        while (it.hasNext()) {
            byte[] data = (byte[]) it.next();
            writeData(data, "0000FFC0-0000-1000-8000-00805F9B34FB", writeUuid, ICBlePWriteDataModel.ICBlePWriteDataType.ICBlePWriteDataTypeWriteWithoutResponse);
        }
    }

    /**
     * Stamps the command with the current time in seconds cast to int, and a fixed send_interval
     * of 10. The type argument is sent as mode and mode as param; callers pass the mode value and
     * the setting.
     */
    void sendSkipMode(int type, int mode, int matchType) {
        int time = (int) ICCommon.currentTimeSeconds();
        Map params = new HashMap();
        params.put("device_type", this.getDeviceType());
        params.put("time", time);
        params.put("send_interval", 10);
        params.put("mode", type);
        params.put("param", mode);
        params.put("matchMode", matchType);
        List encoded = this.protocol.encodeData(params, (Integer) 0xc0);
        Iterator it = encoded.iterator();
        while (it.hasNext()) {
            byte[] data = (byte[]) it.next();
            writeData(data, "0000FFC0-0000-1000-8000-00805F9B34FB", writeUuid, ICBlePWriteDataModel.ICBlePWriteDataType.ICBlePWriteDataTypeWriteWithoutResponse);
        }
    }

    /**
     * Sends command 0xc2 with the four values unchanged. SetSkipStop uses it, and so does
     * sendSetRootNode after the root node command.
     */
    void sendSkipCommand(int type, int mode, int param, int matchType) {
        Map params = new HashMap();
        params.put("type", type);
        params.put("mode", mode);
        params.put("param", param);
        params.put("matchMode", matchType);
        List encoded = this.protocol.encodeData(params, (Integer) 0xc2);
        Iterator it = encoded.iterator();
        while (it.hasNext()) {
            byte[] data = (byte[]) it.next();
            writeData(data, "0000FFC0-0000-1000-8000-00805F9B34FB", writeUuid, ICBlePWriteDataModel.ICBlePWriteDataType.ICBlePWriteDataTypeWriteWithoutResponse);
        }
    }

    /**
     * Answers a 0xF6 result with command 0xa1. Node id 1 is sent as 65535 under the node-id
     * protocol, the reverse of the folding done while decoding.
     */
    void sendUploadAck(int nodeId, int success) {
        int id = nodeId;
        if (!this.useAltProtocol && id == 1) {
            id = 65535;
        }
        Map params = new HashMap();
        params.put("nodeId", Integer.valueOf(id));
        params.put("success", Integer.valueOf(success));
        List encoded = this.protocol.encodeData(params, (Integer) 0xa1);
        Iterator it = encoded.iterator();
        while (it.hasNext()) {
            byte[] data = (byte[]) it.next();
            writeData(data, "0000FFC0-0000-1000-8000-00805F9B34FB", writeUuid, ICBlePWriteDataModel.ICBlePWriteDataType.ICBlePWriteDataTypeWriteWithoutResponse);
        }
    }

    // decodePacket
    void decodePacket(ICBleProtocolPacketData packetData, String characteristicUUID) {
        ICBleProtocolPacketData.ICBlePacketStatus status = packetData.status;
        if (status != ICBleProtocolPacketData.ICBlePacketStatus.ICBlePacketStatusPerfect) {
            ICLoggerHandler.error(this.owner.device.mac,
                    "decode failed: status = %s",
                    status.toString());
            return;
        }

        List datas = protocol.decodeData(packetData.data, 0);
        int nodeId = 0;
        for (Object obj : datas) {
            Map map = (Map) obj;
            ICLoggerHandler.info(this.owner.device.mac, "decode data:%s",
                    ICCommon.mapToJson(map));

            // Each map must hold Integer values for cmd, opcode, nodeId and nodeInfo; a missing
            // key makes intValue throw. Only opcode decides the branch.
            int opcode = ((Integer) map.get("cmd")).intValue();
            opcode = ((Integer) map.get("opcode")).intValue();
            int targetNodeId = ((Integer) map.get("nodeId")).intValue();
            int nodeInfo = ((Integer) map.get("nodeInfo")).intValue();
            // Under the node-id protocol, 65535 and 0 both mean the station itself and become node
            // 1 for every branch below.
            if (useAltProtocol == false && (targetNodeId == 65535 || targetNodeId == 0)) {
                targetNodeId = 1;
            }

            // Live data. A new record starts with skipCount -1. Mode 0 leaves the method, mode
            // values 1 to 3 pick Freedom, Timing or Count, and any other value keeps Freedom. The
            // record is stamped with the local clock, not a device time.
            if (opcode == 0xF5) {
                // skip data upload
                int skipMode = ((Integer) map.get("mode")).intValue();
                int setting = ((Integer) map.get("param")).intValue();
                int countTime = ((Integer) map.get("count_time")).intValue();
                int count = ((Integer) map.get("count")).intValue();
                int maxJump = ((Integer) map.get("freq_count")).intValue();
                int battery = ((Integer) map.get("battery")).intValue();
                int frequency = ((Integer) map.get("speed")).intValue();
                int hr = ((Integer) map.get("hr")).intValue();
                if (skipData == null) {
                    skipData = new ICSkipData();
                    skipData.skipCount = -1;
                }

                ICConstant.ICSkipMode smode = ICConstant.ICSkipMode.ICSkipModeFreedom;
                if (skipMode == 0) {
                    return;
                }
                switch (skipMode) {
                    case 1:
                        smode = ICConstant.ICSkipMode.ICSkipModeFreedom;
                        break;
                    case 2:
                        smode = ICConstant.ICSkipMode.ICSkipModeTiming;
                        break;
                    case 3:
                        smode = ICConstant.ICSkipMode.ICSkipModeCount;
                        break;
                }

                skipData.nodeId = targetNodeId;
                skipData.battery = battery;
                skipData.nodeInfo = nodeInfo;
                skipData.mode = smode;
                skipData.time = (int) ICCommon.currentTimeSeconds();
                skipData.elapsedTime = countTime;
                skipData.skipCount = count;
                skipData.setting = setting;
                skipData.hr = hr;
                skipData.freqCount = maxJump;
                skipData.actualTime = countTime;
                skipData.avgFreq = frequency;
                skipData.fastestFreq = 0;
                skipData.freqCount = 0;

                // Calories use the weight in the owner's user info, which SetUserInfo replaces,
                // and efficiency is derived from those calories. A clone of the record is uploaded
                // rather than the shared one.
                skipData.caloriesBurned = calcCalories((long) countTime, (double) owner.userInfo.weight);
                ICSkipData sdata = skipData;
                skipData.fatBurnEfficiency = calcSpeed((long) countTime, sdata.caloriesBurned);
                skipData.isStabilized = false;
                ICSkipData skipClone = skipData.clone();
                uploadWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, skipClone);

            } else if (opcode == 0xF6) {
                // skip result upload
                int workMode = ((Integer) map.get("mode")).intValue();
                int setting = ((Integer) map.get("param")).intValue();
                int countTime = ((Integer) map.get("count_time")).intValue();
                int time = ((Integer) map.get("time")).intValue();
                int count = ((Integer) map.get("count")).intValue();
                int avgFreq = ((Integer) map.get("avg")).intValue();
                int fastestFreq = ((Integer) map.get("fast")).intValue();
                int mainJump = ((Integer) map.get("freq_count")).intValue();
                int averageHr = ((Integer) map.get("hr")).intValue();
                String peripheral = (String) map.get("mac");
                if (peripheral != null && peripheral.length() == 12) {
                    peripheral = ICCommon.formatMacAddress(peripheral);
                }
                if (skipData == null) {
                    skipData = new ICSkipData();
                }
                if (nodeId == 0) {
                    nodeId = targetNodeId;
                }
                skipData.nodeId = targetNodeId;
                skipData.nodeInfo = nodeInfo;
                skipData.nodeMac = peripheral;
                skipData.time = time;
                skipData.hr = averageHr;
                skipData.isStabilized = true;
                lastCount = time;
                skipData.freqCount = mainJump;
                skipData.mostJump = 0;

                switch (workMode) {
                    case 1: skipData.mode = ICConstant.ICSkipMode.ICSkipModeFreedom; break;
                    case 2: skipData.mode = ICConstant.ICSkipMode.ICSkipModeTiming; break;
                    case 3: skipData.mode = ICConstant.ICSkipMode.ICSkipModeCount; break;
                }

                skipData.freqs = null;
                skipData.avgFreq = avgFreq;
                skipData.fastestFreq = fastestFreq;
                skipData.elapsedTime = countTime;
                skipData.actualTime = countTime;
                skipData.skipCount = count;
                skipData.setting = setting;
                skipData.caloriesBurned = calcCalories((long) countTime, (double) owner.userInfo.weight);
                ICSkipData pcSkipData = skipData;
                skipData.fatBurnEfficiency = calcSpeed((long) countTime, pcSkipData.caloriesBurned);
                ICSkipData skipClone = skipData.clone();
                uploadWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, skipClone);
                skipData = null;
                // The ack is sent unless this device is listed in ICConfigManager deviceIds; when
                // that list is null, every result is acked. SetSkipMode removes the device from
                // the list again.
                if (ICConfigManager.getInstance().deviceIds == null ||
                        !ICConfigManager.getInstance().deviceIds.contains(device)) {
                    sendUploadAck(targetNodeId, 1);
                }

            } else if (opcode == 0xFF) {
                // node list
                List nodes = (List) map.get("nodes");
                for (Object n : nodes) {
                    Map node = (Map) n;
                    int nid = ((Integer) node.get("nodeId")).intValue();
                    if (this.useAltProtocol == false && (nid == 65535 || nid == 0)) {
                        nid = 1;
                    }
                    node.put("nodeId", Integer.valueOf(nid));
                    uploadWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeConnected, node);
                }

            } else if (opcode == 0xF4) {
                // node disconnect
                int nodeIdVal = targetNodeId;
                if (this.useAltProtocol == false && (nodeIdVal == 65535 || nodeIdVal == 0)) {
                    nodeIdVal = 1;
                }
                Map disconnNode = new HashMap();
                disconnNode.put("nodeId", Integer.valueOf(nodeIdVal));
                uploadWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeDisConnected, disconnNode);

            } else if (opcode == 0xFA) {
                // student list
                List students = (List) map.get("nodeInfos");
                for (Object s : students) {
                    Map student = (Map) s;
                    String nickname = (String) student.get("nickname");
                    int headType = ((Integer) student.get("headType")).intValue();
                    int cls = ((Integer) student.get("class")).intValue();
                    int grade = ((Integer) student.get("grade")).intValue();
                    int studentNo = ((Integer) student.get("student_no")).intValue();
                    int targetNode = ((Integer) student.get("nodeId")).intValue();
                    Map userInfoMap = new HashMap();
                    userInfoMap.put("type", 0xf9);
                    userInfoMap.put("nodeId", targetNode);
                    userInfoMap.put("headType", headType);
                    userInfoMap.put("nickName", nickname);
                    userInfoMap.put("class", cls);
                    userInfoMap.put("grade", grade);
                    userInfoMap.put("student_no", studentNo);
                    uploadWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, userInfoMap);
                }

            } else if (opcode == 0xF9) {
                // userInfo notify
                String nickname = (String) map.get("nickname");
                int headType = ((Integer) map.get("headType")).intValue();
                int cls = ((Integer) map.get("class")).intValue();
                int grade = ((Integer) map.get("grade")).intValue();
                int studentNo = ((Integer) map.get("student_no")).intValue();
                Map userInfoMap = new HashMap();
                userInfoMap.put("type", 0xf9);
                userInfoMap.put("nodeId", targetNodeId);
                userInfoMap.put("headType", headType);
                userInfoMap.put("nickName", nickname);
                userInfoMap.put("class", cls);
                userInfoMap.put("grade", grade);
                userInfoMap.put("student_no", studentNo);
                uploadWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, userInfoMap);

            } else if (opcode == 0xF1) {
                // node connected
                Map connNode = new HashMap();
                connNode.put("nodeId", Integer.valueOf(targetNodeId));
                uploadWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeConnected, connNode);

            } else if (opcode == 0xF7) {
                // battery
                int battery = ((Integer) map.get("battery")).intValue();
                Map batteryMap = new HashMap();
                batteryMap.put("type", 0xff2f);
                batteryMap.put("nodeId", targetNodeId);
                batteryMap.put("battery", Integer.valueOf(battery));
                uploadWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, batteryMap);

            } else if (opcode == 0xCA) {
                // bind HR device result
                int bindResult = ((Integer) map.get("state")).intValue();
                if (!pendingCallbacks.containsKey(targetNodeId)) {
                    return;
                }

                Integer pendingId = (Integer) pendingCallbacks.get(targetNodeId);
                pendingId.intValue();
                pendingCallbacks.remove(Integer.valueOf(targetNodeId));
                sendSettingFeedback(pendingId, bindResult == 1 ? ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeSuccess : ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeFailed);
            }
        }

        // The warning fires only when the codec returned no maps at all.
        if (datas.size() == 0) {
            ICLoggerHandler.warn(this.owner.device.mac, "decode failed");
        }
    }

    // parseUserInfo
    void parseUserInfo(byte[] data) {
        // reading is cleared on every path, so a later ReadUserInfo request can start a new read.
        if (data.length <= 3) {
            reading = false;
            return;
        }
        reading = false;
        ICStreamBuffer buf = ICStreamBuffer.fromBytes(data);
        buf.setByteSwap(true);
        int dataLen = buf.readShort();
        // A negative length, or one longer than the bytes left, drops the whole read.
        if (dataLen < 0 || dataLen > buf.getLength() - buf.getPosition()) {
            return;
        }
        byte[] userData = new byte[dataLen];
        buf.read(userData, dataLen);

        ArrayList userInfos = new ArrayList();
        ICStreamBuffer userBuf = ICStreamBuffer.fromBytes(userData);
        userBuf.setByteSwap(true);
        while (!userBuf.isEof()) {
            // One byte or fewer left cannot hold a node id, so parsing stops there.
            if (userBuf.getLength() - userBuf.getPosition() <= 1) {
                break;
            }
            int nodeId = userBuf.readShort();
            int strLen = userBuf.readByte();
            if (strLen == 0) break;
            if (useAltProtocol == false && (nodeId == 65535 || nodeId == 0)) {
                nodeId = 1;
            }
            strLen -= 8;
            // A name length of zero or less, or one past the end of the buffer, ends parsing.
            if (strLen <= 0) break;
            if (strLen > userBuf.getLength() - userBuf.getPosition()) break;
            byte[] nameData = new byte[strLen];
            userBuf.read(nameData, strLen);
            String nickName = new String(nameData, 0, nameData.length, StandardCharsets.UTF_8);
            int headType = userBuf.readByte();
            int cls = userBuf.readByte();
            int grade = userBuf.readByte();
            long studentNoL = userBuf.readInt();
            ICUserInfo userInfo = new ICUserInfo();
            userInfo.headType = headType;
            userInfo.nickName = nickName;
            userInfo.nodeId = nodeId;
            userInfo.sclass = cls;
            userInfo.grade = grade;
            userInfo.studentNo = (int) studentNoL;
            userInfos.add(userInfo);
        }

        for (Object o : userInfos) {
            ICUserInfo info = (ICUserInfo) o;
            Map userInfoMap = new HashMap();
            userInfoMap.put("type", 0xf9);
            userInfoMap.put("nodeId", Integer.valueOf(info.nodeId));
            userInfoMap.put("headType", Integer.valueOf(info.headType));
            userInfoMap.put("nickName", info.nickName);
            userInfoMap.put("class", Integer.valueOf(info.sclass));
            userInfoMap.put("grade", Integer.valueOf(info.grade));
            userInfoMap.put("student_no", Integer.valueOf(info.studentNo));
            uploadWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, userInfoMap);
        }
    }

    // onUnsupportedSetting
    @Override
    public void onUnsupportedSetting(Integer code, ICSettingPublishEvent.ICSettingPublishCode settingCode, Object param) {
        Map paramMap;

        if (this.workerReady == false) {
            sendSettingFeedback(code, ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeFailed);
            return;
        }

        // The user info is stored before any other check. SetUserInfo has no branch of its own in
        // the chain below, so it ends in the final else.
        if (settingCode == ICSettingPublishEvent.ICSettingPublishCode.ICSettingPublishCodeSetUserInfo) {
            this.owner.workerMode = 1;
            this.owner.userInfo = ((ICUserInfo) param).clone();
        }

        if (this.owner.scanDevice.communicationType == ICConstant.ICDeviceCommunicationType.ICDeviceCommunicationTypeBroadcast) {
            this.owner.sendSettingFeedback(((Integer) code).intValue(), ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeFunctionIsNotSupport);
            return;
        }

        if (settingCode == ICSettingPublishEvent.ICSettingPublishCode.ICSettingPublishCodeSetSkipMode) {
            int mode;
            int setting;
            int matchMode;
            paramMap = (Map) param;
            // Type 0 takes the mode enum, setting and matchMode from the map; any other type takes
            // them from the ICSkipParam under ext. The mode is sent as ordinal()+1, so the enum's
            // declaration order fixes the wire value.
            if (((Integer) paramMap.get("type")).intValue() == 0) {
                mode = ((ICConstant.ICSkipMode) paramMap.get("mode")).ordinal() + 1;
                setting = ((Integer) paramMap.get("setting")).intValue();
                matchMode = ((Integer) paramMap.get("matchMode")).intValue();
                sendSkipMode(mode, setting, matchMode);
            } else {
                ICSkipParam skipParam = (ICSkipParam) paramMap.get("ext");
                if (skipParam == null) {
                    sendSettingFeedback(code, ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeFailed);
                    return;
                }
                int smode = skipParam.mode.ordinal() + 1;
                sendSkipMode(smode, skipParam.setting, skipParam.matchMode);
            }
            // Removing this device from deviceIds means its next 0xF6 results will be acked.
            if (ICConfigManager.getInstance().deviceIds != null) {
                ICConfigManager.getInstance().deviceIds.remove(this.device);
            }
            sendSettingFeedback(code, ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeSuccess);
            return;

        } else if (settingCode == ICSettingPublishEvent.ICSettingPublishCode.ICSettingPublishCodeSetSkipStop) {
            paramMap = (Map) param;
            int type = ((Integer) paramMap.get("type")).intValue();
            // Type 1 sends the fixed command (1, 0, 0, 0) and ignores any ICSkipParam. Other types
            // need an ICSkipParam under param, or the request fails.
            if (type == 1) {
                sendSkipCommand(1, 0, 0, 0);
                return;
            }
            ICSkipParam skipParam = (ICSkipParam) paramMap.get("param");
            if (skipParam != null) {
                int smode = skipParam.mode.ordinal() + 1;
                sendSkipCommand(type, smode, skipParam.setting, skipParam.matchMode);
                sendSettingFeedback(code, ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeSuccess);
            } else {
                sendSettingFeedback(code, ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeFailed);
            }
            return;

        } else if (settingCode == ICSettingPublishEvent.ICSettingPublishCode.ICSettingPublishCodeQueryNode) {
            sendQueryNode();
            sendSettingFeedback(code, ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeSuccess);
            return;

        } else if (settingCode == ICSettingPublishEvent.ICSettingPublishCode.ICSettingPublishCodeChangeStName) {
            paramMap = (Map) param;
            String name = (String) paramMap.get("name");
            int nodeId = this.defaultNodeId;
            sendStName(name, nodeId, nodeId);
            sendSettingFeedback(code, ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeSuccess);
            return;

        } else if (settingCode == ICSettingPublishEvent.ICSettingPublishCode.ICSettingPublishCodeBindDevice) {
            paramMap = (Map) param;
            int nodeId = ((Integer) paramMap.get("dstId")).intValue();
            int number = ((Integer) paramMap.get("st_no")).intValue();
            // Under the node-id protocol, if the scanned node id is 0 or 65535, the bind is sent
            // from both aliases so the station gets it whichever one it uses.
            if (this.useAltProtocol == false) {
                int targetNodeId = this.owner.scanDevice.nodeId;
                if (targetNodeId != 0 && targetNodeId != 65535) {
                    sendBindDevice(this.owner.scanDevice.nodeId, nodeId, number);
                } else {
                    sendBindDevice(0, nodeId, number);
                    sendBindDevice(65535, nodeId, number);
                }
            } else {
                sendBindDevice(this.owner.scanDevice.nodeId, nodeId, number);
            }
            sendSettingFeedback(code, ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeSuccess);
            return;

        } else if (settingCode == ICSettingPublishEvent.ICSettingPublishCode.ICSettingPublishCodeChangeNickName) {
            paramMap = (Map) param;
            int nodeId = ((Integer) paramMap.get("nodeId")).intValue();
            String nickName = (String) paramMap.get("nickname");
            int headType = ((Integer) paramMap.get("headType")).intValue();
            int grade = ((Integer) paramMap.get("class")).intValue();
            int cls = ((Integer) paramMap.get("grade")).intValue();
            long studentNo = ((Integer) paramMap.get("studentNo")).intValue();
            // Class and grade must be at most 255. Values above that are answered with
            // InvalidParameter and nothing is sent.
            if (grade <= 255 && cls <= 255 && studentNo <= 4294967295L) {
                sendNickName(nodeId, nickName, headType, grade, cls, (int) studentNo);
                sendSettingFeedback(code, ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeSuccess);
            } else {
                sendSettingFeedback(code, ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeInvalidParameter);
            }
            return;

        } else if (settingCode == ICSettingPublishEvent.ICSettingPublishCode.ICSettingPublishCodeSetClientNode) {
            // Clears the client node under both station aliases, 0 and 65535. The alternate
            // protocol does not support it.
            if (!this.useAltProtocol) {
                sendClearClientNode(0);
                sendClearClientNode(65535);
                sendSettingFeedback(code, ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeSuccess);
            } else {
                sendSettingFeedback(code, ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeFunctionIsNotSupport);
            }
            return;

        } else if (settingCode == ICSettingPublishEvent.ICSettingPublishCode.ICSettingPublishCodeReadUserInfo) {
            // Success here means only that the read was started. The user records arrive later
            // through onReadData and parseUserInfo.
            if (!this.useAltProtocol) {
                sendReadUserInfo();
                sendSettingFeedback(code, ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeSuccess);
            } else {
                sendSettingFeedback(code, ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeFunctionIsNotSupport);
            }
            return;

        } else if (settingCode == ICSettingPublishEvent.ICSettingPublishCode.ICSettingPublishCodeChangeNodes) {
            paramMap = (Map) param;
            List nodeIds = (List) paramMap.get("nodeIds");
            sendNodes(nodeIds);
            sendSettingFeedback(code, ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeSuccess);
            return;

        } else if (settingCode == ICSettingPublishEvent.ICSettingPublishCode.ICSettingPublishCodeExitNet) {
            if (this.useAltProtocol) {
                sendSettingFeedback(code, ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeFunctionIsNotSupport);
                return;
            }
            sendExitNet();
            sendSettingFeedback(code, ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeSuccess);
            return;

        } else if (settingCode == ICSettingPublishEvent.ICSettingPublishCode.ICSettingPublishCodeSetRootNode) {
            if (this.useAltProtocol) {
                sendSettingFeedback(code, ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeFunctionIsNotSupport);
                return;
            }
            paramMap = (Map) param;
            int matchMode = ((Integer) paramMap.get("matchMode")).intValue();
            // Same alias rule as binding: the root node command goes to both 0 and 65535 when the
            // scanned id is one of them, otherwise to the scanned id alone.
            if (this.owner.scanDevice.nodeId == 0 || this.owner.scanDevice.nodeId == 65535) {
                sendSetRootNode(0, matchMode);
                sendSetRootNode(65535, matchMode);
            } else {
                sendSetRootNode(this.owner.scanDevice.nodeId, matchMode);
            }
            sendSettingFeedback(code, ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeSuccess);
            return;

        } else if (settingCode == ICSettingPublishEvent.ICSettingPublishCode.ICSettingPublishCodeBindHRDevice) {
            paramMap = (Map) param;
            // The request code is stored after the frames are posted, with no feedback yet; the
            // 0xCA reply sends it. A second bind for the same node replaces the earlier code.
            Integer nodeId = (Integer) paramMap.get("nodeId");
            String mac = (String) paramMap.get("device");
            sendBindHrDevice(nodeId.intValue(), mac);
            pendingCallbacks.put(nodeId, code);
            return;

        } else {
            this.owner.sendSettingFeedback(code.intValue(), ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeFunctionIsNotSupport);
            return;
        }
    }

    /**
     * Sends command 0xc6 with type 0xfe, matchMode 0 and the given node id. sendSetRootNode uses
     * the same command with type 0xff.
     */
    void sendClearClientNode(int nodeId) {
        Map params = new HashMap();
        params.put("type", 0xfe);
        params.put("nodeId", Integer.valueOf(nodeId));
        params.put("matchMode", 0);
        List encoded = this.protocol.encodeData(params, (Integer) 0xc6);
        Iterator it = encoded.iterator();
        while (it.hasNext()) {
            byte[] data = (byte[]) it.next();
            this.writeData(data, "0000FFC0-0000-1000-8000-00805F9B34FB", writeUuid, ICBlePWriteDataModel.ICBlePWriteDataType.ICBlePWriteDataTypeWriteWithoutResponse);
        }
    }

    void sendSetRootNode(int nodeId, int matchMode) {
        Map params = new HashMap();
        params.put("type", 0xff);
        params.put("nodeId", Integer.valueOf(nodeId));
        params.put("matchMode", Integer.valueOf(matchMode));
        List encoded = this.protocol.encodeData(params, (Integer) 0xc6);
        Iterator it = encoded.iterator();
        while (it.hasNext()) {
            byte[] data = (byte[]) it.next();
            this.writeData(data, "0000FFC0-0000-1000-8000-00805F9B34FB", writeUuid, ICBlePWriteDataModel.ICBlePWriteDataType.ICBlePWriteDataTypeWriteWithoutResponse);
        }

        // After the root node frames it sends skip command (2, 1, 60, 0) twice, 100 ms apart,
        // blocking the calling thread for about 200 ms.
        try {
            Thread.sleep(100);
            sendSkipCommand(2, 1, 1800 / 30, 0);
            Thread.sleep(100);
            sendSkipCommand(2, 1, 1800 / 30, 0);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Ignored while a read is outstanding. It reads the write characteristic, and onReadData sends
     * reads of that characteristic to parseUserInfo.
     */
    void sendReadUserInfo() {
        if (this.reading) return;
        this.reading = true;
        this.readValue("0000FFC0-0000-1000-8000-00805F9B34FB", writeUuid);
    }

    // onBleStateChanged
    @Override
    public void onBleStateChanged(ICConstant.ICBleState state) {
        // Any change of adapter state ends the worker, whatever the new state is.
        this.finishWorker();
    }

    // onConnectStateChanged
    @Override
    public void onConnectStateChanged(ICConstant.ICDeviceConnectState connectState, Exception e) {
        // Connected starts the discovery chain: services, then FFC0 characteristics. Any other
        // state stops the timer, clears ready, finishes the worker and uploads Disconnected with
        // no node payload.
        if (connectState == ICConstant.ICDeviceConnectState.ICDeviceConnectStateConnected) {
            this.discoverServices();
        } else {
            if (this.timer16 != null) {
                timer16.stop();
                this.timer16 = null;
            }
            this.ready = false;
            this.finishWorker();
            ICWUploadEvent.ICWUploadEventType uploadEventTypeDisConnected = ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeDisConnected;
            this.uploadWorkerEvent(uploadEventTypeDisConnected, null);
        }
    }

    // onCharacteristicsDiscovered
    @Override
    public void onCharacteristicsDiscovered(String serviceUUID, List cArray, Exception e) {
        ArrayList characteristicUUIDArray;

        // A discovery error drops the link, and characteristics from services other than FFC0 are
        // ignored.
        if (e != null) {
            this.disconnect();
            return;
        }
        if (!serviceUUID.equalsIgnoreCase("0000FFC0-0000-1000-8000-00805F9B34FB")) {
            return;
        }

        characteristicUUIDArray = new ArrayList();
        int i = 0;
        ICBleCharacteristicModel cModel = null;
        while (true) {
            int count = cArray.size();
            if (i >= count) {
                break;
            }
            Object obj = cArray.get(i);
            cModel = (ICBleCharacteristicModel) obj;
            characteristicUUIDArray.add(cModel.uuid.toUpperCase());
            // Collection stops as soon as the current write characteristic passes the property
            // test, so UUIDs after it are not added to the list.
            if (cModel.uuid.equalsIgnoreCase(writeUuid)
                    && (cModel.property.intValue() & ICBleUBaseModel.ICBleCharacteristicProperty.ICBleCharacteristicPropertyWriteWithoutResponse.getValue()) == 1) {
                break;
            }
            i++;
        }

        // Finding FFF5 selects the node-id protocol with 65535/0 aliases. Finding FFF1 selects the
        // alternate protocol. If neither is found, the previous UUIDs and the init default
        // (alternate) stay in place.
        if (characteristicUUIDArray.contains("0000FFF5-0000-1000-8000-00805F9B34FB")) {
            writeUuid = "0000FFF5-0000-1000-8000-00805F9B34FB";
            notifyUuid = "0000FFF4-0000-1000-8000-00805F9B34FB";
            this.useAltProtocol = false;
        } else if (characteristicUUIDArray.contains("0000FFF1-0000-1000-8000-00805F9B34FB")) {
            writeUuid = "0000FFF1-0000-1000-8000-00805F9B34FB";
            notifyUuid = "0000FFF4-0000-1000-8000-00805F9B34FB";
            this.useAltProtocol = true;
        }

        // Notifications are turned on before workerReady is set, so settings can be accepted from
        // here on. Under the node-id protocol, node 1, the id that 0 and 65535 fold into, is also
        // reported connected.
        this.setNotify(true, "0000FFC0-0000-1000-8000-00805F9B34FB", notifyUuid);
        this.workerReady = true;
        ICWUploadEvent.ICWUploadEventType connectedEvent = ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeConnected;
        this.uploadWorkerEvent(connectedEvent, null);
        if (this.useAltProtocol == false) {
            Map nodeMap = new HashMap();
            nodeMap.put("nodeId", 1);
            this.uploadWorkerEvent(connectedEvent, nodeMap);
        }
    }

    // init
    @Override
    public void onInit() {
        // Starts as the alternate protocol until discovery sees FFF5. The list holds standard
        // Device Information characteristic UUIDs.
        this.useAltProtocol = true;
        this.pendingCallbacks = new HashMap();
        this.workerReady = false;
        this.reading = false;
        this.characteristicUuids = new ArrayList();
        this.characteristicUuids.add("00002a23-0000-1000-8000-00805f9b34fb");
        this.characteristicUuids.add("00002a24-0000-1000-8000-00805f9b34fb");
        this.characteristicUuids.add("00002a28-0000-1000-8000-00805f9b34fb");
        this.characteristicUuids.add("00002a26-0000-1000-8000-00805f9b34fb");
        this.characteristicUuids.add("00002a27-0000-1000-8000-00805f9b34fb");
        this.characteristicUuids.add("00002a29-0000-1000-8000-00805f9b34fb");
        this.sequence = 0;
        this.defaultNodeId = this.scanDevice.nodeId;
        this.deviceInfo = new ICDeviceInfo();
        this.ready = false;
        this.pending = false;
        this.writing = false;
        this.writeQueue = new ArrayList();
        this.writeIndex = 0;
        this.stateIndex = -1;
        // The thread has to be started before getLooper is called, and the codec is created before
        // connect, so that callbacks and postTask find both in place.
        this.workThread = new HandlerThread("workThread3iN1W");
        this.workThread.start();
        this.workHandler = new Handler(this.workThread.getLooper());
        this.protocol = ICBleProtocol.create(ICBleProtocol.ICBleProtocolVer.ICBleProtocolVerJumpRopeStHW);
        this.connect();
    }

    // release
    @Override
    public void release() {
        // quitSafely lets tasks already due on the work thread run before it stops. The timer is
        // stopped before the base class release.
        try {
            if (this.workThread != null) {
                this.workThread.quitSafely();
            }
        } catch (Exception e) {
            ICLoggerHandler.error(this.device.mac, "dealloc work thread error, " + e.getMessage());
        }
        if (this.timer16 != null) {
            this.timer16.stop();
            this.timer16 = null;
        }
        super.release();
    }

    /**
     * Runs every write on workThread, so onInit must have created workHandler first. Tasks run in
     * the order they are posted.
     */
    public void postTask(final ICThreadManager.ICThreadTask task) {
        this.workHandler.post(new Runnable() {
            @Override
            public void run() {
                task.run();
            }
        });
    }

    @Override
    public void onSetNotify(String serviceUUID, ICBleCharacteristicModel cModel, Exception e) {
        // Adds nothing to the base class handling.
        super.onSetNotify(serviceUUID, cModel, e);
    }

    @Override
    public void onServicesDiscovered(List sArray, Exception e) {
        // A discovery error or a missing list drops the link; otherwise only service FFC0 is
        // explored.
        if (e != null || sArray == null) {
            this.disconnect();
        } else {
            this.discoverCharacteristics("0000FFC0-0000-1000-8000-00805F9B34FB");
        }
    }

    @Override
    public void onReadData(byte[] data, String characteristicUUID, ICBleCharacteristicModel cModel, Exception e) {
        // Reads of the write characteristic hold user records. Anything else goes through the
        // codec with nodeId 65535, and decodePacket skips packets whose status is not perfect.
        if (cModel.uuid.equalsIgnoreCase(writeUuid)) {
            this.parseUserInfo(data);
        } else {
            HashMap params = new HashMap();
            params.put("nodeId", 65535);
            ICBleProtocolPacketData packet = this.protocol.addData(data, params);
            this.decodePacket(packet, cModel.uuid);
        }
    }
}
