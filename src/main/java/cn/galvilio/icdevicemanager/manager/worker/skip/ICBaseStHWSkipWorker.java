/*
 * Manages one BLE jump-rope device over the FFC0 service. onInit resets the worker state and
 * creates a protocol codec, then connects. The connect state callback starts service discovery,
 * and characteristic discovery enables notifications on FFF4 and reports the device and node 1 as
 * connected. Setting requests in onUnsupportedSetting are turned into field maps, encoded by the
 * protocol into packets, and written to FFF1. Data read back goes through onReadData: an FFF1 read
 * is parsed as a user-info list, and other data is reassembled by the protocol and dispatched by
 * opcode into upload events. skipData is shared across decoded frames, and userInfoReading allows
 * only one user-info read at a time.
 */
package cn.galvilio.icdevicemanager.manager.worker.skip;

import cn.galvilio.icbleprotocol.ICBleProtocol;
import cn.galvilio.icbleprotocol.ICBleProtocolPacketData;
import cn.galvilio.icdevicemanager.common.ICCommon;
import cn.galvilio.icdevicemanager.common.ICLoggerHandler;
import cn.galvilio.icdevicemanager.common.ICStreamBuffer;
import cn.galvilio.icdevicemanager.common.ICTimer;
import cn.galvilio.icdevicemanager.manager.worker.base.ICBaseWorker;
import cn.galvilio.icdevicemanager.model.data.ICSkipData;
import cn.galvilio.icdevicemanager.model.device.ICDeviceInfo;
import cn.galvilio.icdevicemanager.model.device.ICSkipParam;
import cn.galvilio.icdevicemanager.model.device.ICUserInfo;
import cn.galvilio.icdevicemanager.model.other.ICConstant;
import cn.galvilio.icdevicemanager.notify.ble.model.publish.ICBlePWriteDataModel;
import cn.galvilio.icdevicemanager.notify.ble.model.upload.ICBleCharacteristicModel;
import cn.galvilio.icdevicemanager.notify.ble.model.upload.ICBleUBaseModel;
import cn.galvilio.icdevicemanager.notify.setting.ICSettingPublishEvent;
import cn.galvilio.icdevicemanager.notify.worker.ICWUploadEvent;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ICBaseStHWSkipWorker extends ICBaseWorker {
    boolean connected;
    boolean broadcasting;
    /**
     * Set to -1 in onInit.
     */
    int lastStatus;
    /**
     * Built up by opcode 245 progress frames and by the opcode 246 result frame. It is set back to
     * null after each result, so the next session starts from a fresh object.
     */
    ICSkipData skipData;
    /**
     * Set only after notifications are requested in onCharacteristicsDiscovered. Until then
     * onUnsupportedSetting rejects every request as failed.
     */
    boolean notifyEnabled;
    /**
     * Guards against overlapping FFF1 reads. requestUserInfo sets it, and parseUserInfo clears it.
     */
    private boolean userInfoReading;
    /**
     * Holds the "time" field of the most recent opcode 246 result.
     */
    private int lastCount = 0;
    private int counter = 0;
    /**
     * Stopped and cleared both in release and when the connection drops.
     */
    private ICTimer timer;
    private boolean flag = false;

    /**
     * Codec for the StHW jump-rope protocol. It encodes outgoing field maps into packets and
     * reassembles and decodes incoming data. onInit must create it before connect() runs, because
     * every send and receive path uses it.
     */
    private ICBleProtocol protocol;
    private ICDeviceInfo deviceInfo;
    /**
     * FIFO of ICBleWriteDataObject entries, each holding a list of packets in its values.
     * sendNextPacket works through the head entry and then drops it.
     */
    private ArrayList writeQueue;
    /**
     * Index of the packet within the head entry of writeQueue. It is reset to 0 whenever the queue
     * empties or moves on to the next entry.
     */
    private Integer writeIndex;
    private boolean writing;
    /**
     * Short UUIDs in the 0x2A2x range, written in the Bluetooth base UUID form. uuidIndex starts
     * at 0.
     */
    private ArrayList characteristicUuids;
    private int uuidIndex;

    /**
     * Returns 0 when there is no time or no weight. The product is computed in long arithmetic
     * with the weight truncated, so fractions are dropped before rounding. Example: 600 s and 60.5
     * kg give 600*720*1000/3600/1000 = 120. 10 s and 50 kg give 6,000,000/3600 = 1666, then
     * 1666/1000 = 1.
     */
    private double calcCalorie(long seconds, double weight) {
        if (seconds < 1 || weight <= 0.0) {
            return 0.0;
        }
        return ICCommon.roundValue((seconds * ((long) weight * 12) * 1000) / 3600 / 1000);
    }

    /**
     * Converts a total over a number of seconds into a per-hour rate, using double division.
     * Example: 120 over 600 s gives 0.2*3600 = 720. Zero or negative inputs give 0.
     */
    private double calcSpeed(long seconds, double value) {
        if (seconds < 1 || value <= 0.0) {
            return 0.0;
        }
        return ICCommon.roundValue(value / seconds * 3600.0);
    }

    // High bits of the device type mark the communication type (connect or broadcast)
    private int getDeviceType() {
        // Example: subType 0x03 gives 0x63 on a connected device and 0xE3 on any other
        // communication type. The result is sent as device_type in bind, rename, query and mode
        // commands.
        return this.owner.scanDevice.subType | (this.owner.scanDevice.communicationType == ICConstant.ICDeviceCommunicationType.ICDeviceCommunicationTypeConnect ? 0x60 : 0xe0);
    }

    /**
     * Steps through writeQueue one packet per call and writes with response, so each write result
     * comes back through onWriteDataResult and triggers the next packet. It first advances
     * writeIndex, then sends the packet at that index. Example: when the head holds 3 packets and
     * writeIndex is 2, the index becomes 3, the head is removed, and packet 0 of the next entry is
     * sent. When no entry is left, writing stays false.
     */
    private void sendNextPacket() {
        if (this.writeQueue.size() == 0) {
            this.writeIndex = 0;
            this.writing = false;
            return;
        }

        this.writeIndex = this.writeIndex + 1;
        this.writing = false;
        List<byte[]> packets = ((ICBaseWorker.ICBleWriteDataObject) this.writeQueue.get(0)).values;

        if (this.writeIndex >= packets.size()) {
            this.writeIndex = 0;
            this.writeQueue.remove(0);
            if (this.writeQueue.size() != 0) {
                packets = ((ICBaseWorker.ICBleWriteDataObject) this.writeQueue.get(0)).values;
            } else {
                packets = null;
            }
        }

        if (packets != null) {
            this.writing = true;
            this.writeData(packets.get(this.writeIndex), "0000FFC0-0000-1000-8000-00805F9B34FB", "0000FFF1-0000-1000-8000-00805F9B34FB", ICBlePWriteDataModel.ICBlePWriteDataType.ICBlePWriteDataTypeWriteWithResponse);
        }
    }

    @Override
    public void onWriteDataResult(String serviceUuid, ICBleCharacteristicModel char_model, Exception error) {
        // The error is not checked, so the chain moves on even after a failed write. The failed
        // packet is not sent again.
        this.sendNextPacket();
    }

    @Override
    public void disconnectByUser() {
        // A broadcast device has no link to close, so scanning is stopped and the worker finished.
        // A connected device first has its FFF4 notifications turned off.
        if (this.scanDevice.communicationType == ICConstant.ICDeviceCommunicationType.ICDeviceCommunicationTypeBroadcast) {
            this.stopped = true;
            this.stopScan();
            this.finishWorker();
        } else {
            if (this.connectState == ICConstant.ICDeviceConnectState.ICDeviceConnectStateConnected) {
                this.setNotify(false, "0000FFC0-0000-1000-8000-00805F9B34FB", "0000FFF4-0000-1000-8000-00805F9B34FB");
            }
            try {
                // Blocks the calling thread for 150 ms between turning off notifications and the
                // base disconnect. If interrupted, the stack trace is printed and the disconnect
                // still goes ahead.
                Thread.sleep(0x96);
            } catch (InterruptedException exception0) {
                exception0.printStackTrace();
            }
            super.disconnectByUser();
        }
    }

    /**
     * Every send method here follows the same pattern: build a field map, encode it under a
     * command code (197 here), and write each resulting packet to FFF1 without response. These
     * writes go straight to writeData and bypass writeQueue. srcId is either the scanned node id
     * or one of 0 and 0xFFFF, as chosen by the BindDevice handler.
     */
    void sendBindRequest(int srcId, int nodeId, int stNo) {
        Map<String, Object> data = new HashMap<>();
        data.put("device_type", this.getDeviceType());
        data.put("srcId", srcId);
        data.put("dstId", nodeId);
        data.put("st_no", stNo);

        for (byte[] packet : this.protocol.encodeData(data, 197)) {
            this.writeData(packet, "0000FFC0-0000-1000-8000-00805F9B34FB", "0000FFF1-0000-1000-8000-00805F9B34FB", ICBlePWriteDataModel.ICBlePWriteDataType.ICBlePWriteDataTypeWriteWithoutResponse);
        }
    }

    /**
     * Encoded under command 196. The setting handler passes 0xFFFF for both srcId and dstId.
     */
    void sendNameChange(String name, int srcId, int dstId) {
        Map<String, Object> data = new HashMap<>();
        data.put("device_type", this.getDeviceType());
        data.put("name", name);
        data.put("dstId", dstId);
        data.put("srcId", srcId);

        for (byte[] packet : this.protocol.encodeData(data, 196)) {
            this.writeData(packet, "0000FFC0-0000-1000-8000-00805F9B34FB", "0000FFF1-0000-1000-8000-00805F9B34FB", ICBlePWriteDataModel.ICBlePWriteDataType.ICBlePWriteDataTypeWriteWithoutResponse);
        }
    }

    void sendNickname(int nodeId, String name, int headType, int classNo, int grade, int studentNo) {
        // Reverses the inbound mapping, where ids 0 and 0xFFFF are read as 1. Node 1 is therefore
        // addressed as 0xFFFF on the wire. Example: 1 is sent as 0xFFFF, and 7 is sent as 7.
        int actualNodeId = nodeId == 1 ? 0xFFFF : nodeId;
        Map<String, Object> data = new HashMap<>();
        data.put("nodeId", actualNodeId);
        data.put("nickname", name);
        data.put("headType", headType);
        data.put("class", classNo);
        data.put("grade", grade);
        data.put("student_no", studentNo);

        for (byte[] packet : this.protocol.encodeData(data, 195)) {
            this.writeData(packet, "0000FFC0-0000-1000-8000-00805F9B34FB", "0000FFF1-0000-1000-8000-00805F9B34FB", ICBlePWriteDataModel.ICBlePWriteDataType.ICBlePWriteDataTypeWriteWithoutResponse);
        }
    }

    /**
     * The node id list is put into the map exactly as the caller supplies it and encoded under
     * command 201.
     */
    void sendNodeList(List nodeIds) {
        Map<String, Object> data = new HashMap<>();
        data.put("nodeIds", nodeIds);

        for (byte[] packet : this.protocol.encodeData(data, 201)) {
            this.writeData(packet, "0000FFC0-0000-1000-8000-00805F9B34FB", "0000FFF1-0000-1000-8000-00805F9B34FB", ICBlePWriteDataModel.ICBlePWriteDataType.ICBlePWriteDataTypeWriteWithoutResponse);
        }
    }

    /**
     * The map is empty: command 200 carries only its code.
     */
    void sendExitNet() {
        Map<String, Object> data = new HashMap<>();
        for (byte[] packet : this.protocol.encodeData(data, 200)) {
            this.writeData(packet, "0000FFC0-0000-1000-8000-00805F9B34FB", "0000FFF1-0000-1000-8000-00805F9B34FB", ICBlePWriteDataModel.ICBlePWriteDataType.ICBlePWriteDataTypeWriteWithoutResponse);
        }
    }

    void handleDecodedPacket(ICBleProtocolPacketData packetData, String characteristicUuid) {
        // Packets whose status is not Perfect are logged and dropped without being decoded.
        if (packetData.status != ICBleProtocolPacketData.ICBlePacketStatus.ICBlePacketStatusPerfect) {
            ICLoggerHandler.error(this.owner.device.mac, "decode failed: status = %d", packetData.status);
            return;
        }

        Object decodedData = this.protocol.decodeData(packetData.data, 0);
        // The decoder may return several items for one packet. Each item must carry integer cmd,
        // opcode, nodeId and nodeInfo entries, or unboxing throws a NullPointerException.
        List<Map<String, Object>> dataList = (List<Map<String, Object>>) decodedData;
        int lastValidNodeId = 0;

        for (Map<String, Object> item : dataList) {
            ICLoggerHandler.info(this.owner.device.mac, "decode data:%s", ICCommon.mapToJson(item));
            int cmd = (int) item.get("cmd");
            int opcode = (int) item.get("opcode");
            int nodeId = (int) item.get("nodeId");
            int nodeInfo = (int) item.get("nodeInfo");
            // Ids 0 and 0xFFFF both stand for node 1 everywhere in the uploaded data.
            if (nodeId == 0xFFFF || nodeId == 0) {
                nodeId = 1;
            }

            // Opcode 245 is a live progress frame. Its fields are copied into skipData, and a
            // snapshot is uploaded for each frame.
            if (opcode == 245) {
                int mode = (int) item.get("mode");
                int setting = (int) item.get("param");
                int count = (int) item.get("count_time");
                int skipCount = (int) item.get("count");
                int freqCount = (int) item.get("freq_count");
                int battery = (int) item.get("battery");
                int avgFreq = (int) item.get("speed");

                // A new session object starts with skipCount -1 until the first frame fills it in.
                if (this.skipData == null) {
                    this.skipData = new ICSkipData();
                    this.skipData.skipCount = -1;
                }

                ICConstant.ICSkipMode skipMode = ICConstant.ICSkipMode.ICSkipModeFreedom;
                // Mode 0 returns from the whole method, so any later items in the same decoded
                // list are skipped. Mode values other than 0 to 3 keep the Freedom default.
                if (mode == 0) {
                    return;
                } else if (mode == 1) {
                    skipMode = ICConstant.ICSkipMode.ICSkipModeFreedom;
                } else if (mode == 2) {
                    skipMode = ICConstant.ICSkipMode.ICSkipModeTiming;
                } else if (mode == 3) {
                    skipMode = ICConstant.ICSkipMode.ICSkipModeCount;
                }

                this.skipData.nodeId = nodeId;
                this.skipData.battery = battery;
                this.skipData.nodeInfo = nodeInfo;
                this.skipData.mode = skipMode;
                // time is the local clock in seconds, while elapsedTime and actualTime both take
                // the device's count_time.
                this.skipData.time = (int) ICCommon.currentTimeSeconds();
                this.skipData.elapsedTime = count;
                this.skipData.skipCount = skipCount;
                this.skipData.setting = setting;
                this.skipData.freqCount = freqCount;
                this.skipData.actualTime = count;
                this.skipData.avgFreq = avgFreq;
                this.skipData.fastestFreq = 0;
                this.skipData.freqCount = 0;
                // Uses the weight from owner.userInfo, which the SetUserInfo request in
                // onUnsupportedSetting stores. Example: 600 s at 60 kg gives 120 calories, and
                // calcSpeed turns that into a rate of 720 per hour.
                this.skipData.caloriesBurned = this.calcCalorie(count, this.owner.userInfo.weight);
                this.skipData.fatBurnEfficiency = this.calcSpeed(count, this.skipData.caloriesBurned);
                this.skipData.isStabilized = false;

                this.uploadWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, this.skipData.clone());
            } else if (opcode == 246) {
                int mode = (int) item.get("mode");
                int setting = (int) item.get("param");
                int count = (int) item.get("count_time");
                int skipCount = (int) item.get("time");
                int totalCount = (int) item.get("count");
                int avgFreq = (int) item.get("avg");
                int fastestFreq = (int) item.get("fast");
                int freqCount = (int) item.get("freq_count");
                Object macObj = item.get("mac");
                String mac = null;

                if (macObj != null) {
                    mac = (String) macObj;
                    // A 12-character mac is passed through formatMacAddress. Other lengths are
                    // stored unchanged, and a missing mac leaves nodeMac null.
                    if (mac != null && mac.length() == 12) {
                        mac = ICCommon.formatMacAddress(mac);
                    }
                }

                if (this.skipData == null) {
                    this.skipData = new ICSkipData();
                }

                if (lastValidNodeId == 0) {
                    lastValidNodeId = nodeId;
                }

                this.skipData.nodeId = nodeId;
                this.skipData.nodeInfo = nodeInfo;
                this.skipData.nodeMac = mac;
                this.skipData.time = skipCount;
                // Marks the upload as a final result, unlike the progress frames, which upload
                // false.
                this.skipData.isStabilized = true;
                this.lastCount = skipCount;
                this.skipData.freqCount = (int) freqCount;
                this.skipData.mostJump = 0;

                // A mode outside 1 to 3 leaves whatever mode skipData already held from earlier
                // progress frames.
                if (mode == 1) {
                    this.skipData.mode = ICConstant.ICSkipMode.ICSkipModeFreedom;
                } else if (mode == 2) {
                    this.skipData.mode = ICConstant.ICSkipMode.ICSkipModeTiming;
                } else if (mode == 3) {
                    this.skipData.mode = ICConstant.ICSkipMode.ICSkipModeCount;
                }

                this.skipData.freqs = null;
                this.skipData.avgFreq = avgFreq;
                this.skipData.fastestFreq = fastestFreq;
                this.skipData.elapsedTime = count;
                this.skipData.actualTime = count;
                this.skipData.skipCount = totalCount;
                this.skipData.setting = setting;
                this.skipData.caloriesBurned = this.calcCalorie(count, this.owner.userInfo.weight);
                this.skipData.fatBurnEfficiency = this.calcSpeed(count, this.skipData.caloriesBurned);

                this.uploadWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, this.skipData.clone());
                // Clears the session so the next progress frame starts a new object with skipCount
                // -1.
                this.skipData = null;

                // Acknowledges the result to the device. Node 1 is sent back as 0xFFFF.
                this.sendConnectResult(nodeId, 1);

            } else if (opcode == 255) {
                // Opcode 255 carries a node list. Each node map is normalized in place and
                // uploaded as its own Connected event.
                for (Map node : (List<Map>) item.get("nodes")) {
                    int id = (int) node.get("nodeId");
                    if (id == 0 || id == 0xFFFF) {
                        id = 1;
                    }
                    node.put("nodeId", id);
                    this.uploadWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeConnected, node);
                }
            } else if (opcode == 244) {
                if (nodeId == 0 || nodeId == 0xFFFF) {
                    nodeId = 1;
                }
                // Opcode 244 reports one node leaving. Unlike a lost link, which uploads null
                // data, the event carries the node id.
                Map disconnectData = new HashMap();
                disconnectData.put("nodeId", nodeId);
                this.uploadWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeDisConnected, disconnectData);
            } else if (opcode == 250) {
                // Opcode 250 carries several user records, each uploaded as a type-249 map. nodeId
                // is taken from each record as it stands, without mapping 0 or 0xFFFF to 1.
                List<Map> infos = (List<Map>) item.get("nodeInfos");
                for (Map info : infos) {
                    String nickName = (String) info.get("nickname");
                    int headType = (int) info.get("headType");
                    int studentClass = (int) info.get("class");
                    int grade = (int) info.get("grade");
                    int studentNo = (int) info.get("student_no");
                    int nId = (int) info.get("nodeId");

                    Map userInfo = new HashMap();
                    userInfo.put("type", 249);
                    userInfo.put("nodeId", nId);
                    userInfo.put("headType", headType);
                    userInfo.put("nickName", nickName);
                    userInfo.put("class", studentClass);
                    userInfo.put("grade", grade);
                    userInfo.put("student_no", studentNo);

                    this.uploadWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, userInfo);
                }
            } else if (opcode == 249) {
                String nickName = (String) item.get("nickname");
                int headType = (int) item.get("headType");
                int studentClass = (int) item.get("class");
                int grade = (int) item.get("grade");
                int studentNo = (int) item.get("student_no");

                Map userInfo = new HashMap();
                userInfo.put("type", 249);
                userInfo.put("nodeId", nodeId);
                userInfo.put("headType", headType);
                userInfo.put("nickName", nickName);
                userInfo.put("class", studentClass);
                userInfo.put("grade", grade);
                userInfo.put("student_no", studentNo);

                this.uploadWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, userInfo);
            } else if (opcode == 241) {
                Map connectData = new HashMap();
                connectData.put("nodeId", nodeId);
                this.uploadWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeConnected, connectData);
            } else if (opcode == 247) {
                int battery = (int) item.get("battery");

                // A battery value of -1 carries a node state instead of a battery level
                if (battery == -1) {
                    // This path returns from the whole method, so later items in the same list are
                    // not handled.
                    int state = (int) item.get("state");
                    Map stateData = new HashMap();
                    stateData.put("nodeId", nodeId);
                    stateData.put("state", state);

                    Map resultData = new HashMap();
                    resultData.put("type", 1048577);
                    resultData.put("data", stateData);

                    this.uploadWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, resultData);
                    return;
                }

                // An ordinary battery reading is uploaded under type 65327. Opcodes not listed
                // above are ignored without a log entry.
                Map batteryData = new HashMap();
                batteryData.put("type", 65327);
                batteryData.put("nodeId", nodeId);
                batteryData.put("battery", battery);

                this.uploadWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, batteryData);
            }
        }

        // Logs a warning only when the decoder returned no items. Frames with unknown opcodes do
        // not trigger it.
        if (dataList.size() == 0) {
            ICLoggerHandler.warn(this.owner.device.mac, "decode failed");
        }
    }

    /**
     * Parses the raw FFF1 read into user records and uploads each one as a type-249 map. The
     * buffer starts with a 2-byte length, followed by records laid out as a 2-byte node id, a
     * length byte, the nickname, then headType, class, grade and a 4-byte student number.
     */
    void parseUserInfo(byte[] data) {
        // Payloads of 3 bytes or fewer carry no records. The reading flag is still cleared so a
        // later request can read again.
        if (data.length <= 3) {
            this.userInfoReading = false;
            return;
        }

        this.userInfoReading = false;
        ICStreamBuffer streamBuffer = ICStreamBuffer.fromBytes(data);
        streamBuffer.setByteSwap(true);

        int length = streamBuffer.readShort();
        // Stops when the declared length is negative or longer than the bytes left.
        if (length < 0 || length > streamBuffer.getLength() - streamBuffer.getPosition()) {
            return;
        }
        byte[] userInfoData = new byte[length];
        streamBuffer.read(userInfoData, length);

        List<ICUserInfo> userInfoList = new ArrayList<>();
        ICStreamBuffer userInfoStreamBuffer = ICStreamBuffer.fromBytes(userInfoData);
        userInfoStreamBuffer.setByteSwap(true);

        // Requires at least 2 bytes left before starting a record.
        while (!userInfoStreamBuffer.isEof() && userInfoStreamBuffer.getLength() - userInfoStreamBuffer.getPosition() > 1) {
            int nodeId = userInfoStreamBuffer.readShort();
            int nickNameLength = userInfoStreamBuffer.readByte();

            // A zero length byte marks the end of the records.
            if (nickNameLength == 0) {
                break;
            }

            if (nodeId == 0xFFFF || nodeId == 0) {
                nodeId = 1;
            }

            // The length byte also counts the 8 bytes of the fixed fields after the nickname
            nickNameLength = nickNameLength - 8;
            // Example: a length byte of 13 gives a 5-byte nickname. A length of 8 or less, or a
            // nickname longer than the bytes left, ends parsing, and the records read so far are
            // still uploaded.
            if (nickNameLength <= 0 || nickNameLength > userInfoStreamBuffer.getLength() - userInfoStreamBuffer.getPosition()) {
                break;
            }

            byte[] nickNameBytes = new byte[nickNameLength];
            userInfoStreamBuffer.read(nickNameBytes, nickNameLength);
            // The nickname bytes are decoded as UTF-8.
            String nickName = new String(nickNameBytes, 0, nickNameLength, StandardCharsets.UTF_8);

            int headType = userInfoStreamBuffer.readByte();
            int studentClass = userInfoStreamBuffer.readByte();
            int grade = userInfoStreamBuffer.readByte();
            int studentNo = userInfoStreamBuffer.readInt();

            ICUserInfo userInfo = new ICUserInfo();
            userInfo.headType = headType;
            userInfo.nickName = nickName;
            userInfo.nodeId = nodeId;
            userInfo.sclass = studentClass;
            userInfo.grade = grade;
            userInfo.studentNo = (int) studentNo;
            userInfoList.add(userInfo);
        }

        for (int i = 0; i < userInfoList.size(); i++) {
            ICUserInfo userInfo = userInfoList.get(i);
            Map userInfoMap = new HashMap();
            userInfoMap.put("type", 249);
            userInfoMap.put("nodeId", userInfo.nodeId);
            userInfoMap.put("headType", userInfo.headType);
            userInfoMap.put("nickName", userInfo.nickName);
            userInfoMap.put("class", userInfo.sclass);
            userInfoMap.put("grade", userInfo.grade);
            userInfoMap.put("student_no", userInfo.studentNo);

            this.uploadWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, userInfoMap);
        }
    }

    void sendQueryNode() {
        Map<String, Object> data = new HashMap<>();
        data.put("device_type", this.getDeviceType());
        data.put("type", 1);

        for (byte[] packet : this.protocol.encodeData(data, 225)) {
            this.writeData(packet, "0000FFC0-0000-1000-8000-00805F9B34FB", "0000FFF1-0000-1000-8000-00805F9B34FB", ICBlePWriteDataModel.ICBlePWriteDataType.ICBlePWriteDataTypeWriteWithoutResponse);
        }
    }

    @Override
    public void release() {
        // Stops the timer before the base release runs.
        if (this.timer != null) {
            this.timer.stop();
            this.timer = null;
        }
        super.release();
    }

    /**
     * Skips the read while one is already pending. The flag is cleared only by parseUserInfo,
     * which runs when onReadData receives an FFF1 read. The records arrive as upload events, not
     * as a setting reply.
     */
    void requestUserInfo() {
        if (this.userInfoReading) {
            return;
        }

        this.userInfoReading = true;
        this.readValue("0000FFC0-0000-1000-8000-00805F9B34FB", "0000FFF1-0000-1000-8000-00805F9B34FB");
    }

    /**
     * Uses command 198, the same code as sendSetRootNode; type 254 here versus 255 there tells the
     * two apart. matchMode is always 0 for a client node.
     */
    void sendSetClientNode(int nodeId) {
        Map<String, Object> data = new HashMap<>();
        data.put("type", 254);
        data.put("nodeId", nodeId);
        data.put("matchMode", 0);

        for (byte[] packet : this.protocol.encodeData(data, 198)) {
            this.writeData(packet, "0000FFC0-0000-1000-8000-00805F9B34FB", "0000FFF1-0000-1000-8000-00805F9B34FB", ICBlePWriteDataModel.ICBlePWriteDataType.ICBlePWriteDataTypeWriteWithoutResponse);
        }
    }

    /**
     * After writing the root-node packets, sends two identical stop commands 100 ms apart, which
     * blocks the calling thread for about 200 ms. An interrupt during the first sleep means
     * neither stop is sent.
     */
    void sendSetRootNode(int nodeId, int matchMode) {
        Map<String, Object> data = new HashMap<>();
        data.put("type", 255);
        data.put("nodeId", nodeId);
        data.put("matchMode", matchMode);

        for (byte[] packet : this.protocol.encodeData(data, 198)) {
            this.writeData(packet, "0000FFC0-0000-1000-8000-00805F9B34FB", "0000FFF1-0000-1000-8000-00805F9B34FB", ICBlePWriteDataModel.ICBlePWriteDataType.ICBlePWriteDataTypeWriteWithoutResponse);
        }

        try {
            Thread.sleep(100);
            this.sendSkipStop(2, 1, 60, 0);
            Thread.sleep(100);
            this.sendSkipStop(2, 1, 60, 0);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Encoded under command 194. The setting handler sends type 1 with zero mode, setting and
     * matchMode for a plain stop, and otherwise the caller's type with values from an ICSkipParam.
     */
    void sendSkipStop(int type, int mode, int setting, int matchMode) {
        Map<String, Object> data = new HashMap<>();
        data.put("type", type);
        data.put("mode", mode);
        data.put("param", setting);
        data.put("matchMode", matchMode);

        for (byte[] packet : this.protocol.encodeData(data, 194)) {
            this.writeData(packet, "0000FFC0-0000-1000-8000-00805F9B34FB", "0000FFF1-0000-1000-8000-00805F9B34FB", ICBlePWriteDataModel.ICBlePWriteDataType.ICBlePWriteDataTypeWriteWithoutResponse);
        }
    }

    /**
     * Stamps the command with the local clock in seconds and a fixed send_interval of 10, and
     * encodes it under command 192. Callers pass the skip mode ordinal plus one, so mode is never
     * 0 here.
     */
    void sendSkipMode(int mode, int setting, int matchMode) {
        int currentTime = (int) ICCommon.currentTimeSeconds();

        Map<String, Object> data = new HashMap<>();
        data.put("device_type", this.getDeviceType());
        data.put("time", currentTime);
        data.put("send_interval", 10);
        data.put("mode", mode);
        data.put("param", setting);
        data.put("matchMode", matchMode);

        for (byte[] packet : this.protocol.encodeData(data, 192)) {
            this.writeData(packet, "0000FFC0-0000-1000-8000-00805F9B34FB", "0000FFF1-0000-1000-8000-00805F9B34FB", ICBlePWriteDataModel.ICBlePWriteDataType.ICBlePWriteDataTypeWriteWithoutResponse);
        }
    }

    @Override
    public void onInit() {
        // Resets every per-connection flag before connecting, so a reused worker does not keep
        // stale read, write or notify state.
        this.notifyEnabled = false;
        this.userInfoReading = false;

        this.characteristicUuids = new ArrayList<>();
        this.characteristicUuids.add("00002a23-0000-1000-8000-00805f9b34fb");
        this.characteristicUuids.add("00002a24-0000-1000-8000-00805f9b34fb");
        this.characteristicUuids.add("00002a28-0000-1000-8000-00805f9b34fb");
        this.characteristicUuids.add("00002a26-0000-1000-8000-00805f9b34fb");
        this.characteristicUuids.add("00002a27-0000-1000-8000-00805f9b34fb");
        this.characteristicUuids.add("00002a29-0000-1000-8000-00805f9b34fb");

        this.uuidIndex = 0;
        this.deviceInfo = new ICDeviceInfo();
        this.connected = false;
        this.broadcasting = false;
        this.writing = false;
        this.writeQueue = new ArrayList();
        this.writeIndex = 0;
        this.lastStatus = -1;
        this.protocol = ICBleProtocol.create(ICBleProtocol.ICBleProtocolVer.ICBleProtocolVerJumpRopeStHW);
        // Called last so that the protocol, queues and flags exist before any connection callback
        // arrives.
        this.connect();
    }

    @Override
    public void onBleStateChanged(ICConstant.ICBleState state) {
        // Any BLE state change ends the worker, whatever the new state is.
        this.finishWorker();
    }

    void sendConnectResult(int nodeId, int success) {
        // Same node mapping as sendNickname: node 1 is addressed as 0xFFFF. success is 1 for the
        // only caller, which is the opcode 246 result path.
        int actualNodeId = nodeId == 1 ? 0xFFFF : nodeId;
        Map data = new HashMap();
        data.put("nodeId", actualNodeId);
        data.put("success", success);

        for (byte[] packet : this.protocol.encodeData(data, 161)) {
            this.writeData(packet, "0000FFC0-0000-1000-8000-00805F9B34FB", "0000FFF1-0000-1000-8000-00805F9B34FB", ICBlePWriteDataModel.ICBlePWriteDataType.ICBlePWriteDataTypeWriteWithoutResponse);
        }
    }

    @Override
    public void onConnectStateChanged(ICConstant.ICDeviceConnectState state, Exception error) {
        if (state == ICConstant.ICDeviceConnectState.ICDeviceConnectStateConnected) {
            // Connecting only starts discovery. The device is reported as connected later, from
            // onCharacteristicsDiscovered.
            this.discoverServices();
        } else {
            // Any state other than Connected tears the worker down and uploads a Disconnected
            // event with null data.
            if (this.timer != null) {
                this.timer.stop();
                this.timer = null;
            }
            this.connected = false;
            this.finishWorker();
            this.uploadWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeDisConnected, null);
        }
    }

    @Override
    public void onCharacteristicsDiscovered(String serviceUuid, List characteristics, Exception error) {
        // Characteristics of other services are ignored.
        if (serviceUuid.equalsIgnoreCase("0000FFC0-0000-1000-8000-00805F9B34FB")) {
            for (ICBleCharacteristicModel char_model : (List<ICBleCharacteristicModel>) characteristics) {
                if (char_model.uuid.equalsIgnoreCase("0000FFF1-0000-1000-8000-00805F9B34FB")) {
                    if ((((int) char_model.property) & ICBleUBaseModel.ICBleCharacteristicProperty.ICBleCharacteristicPropertyWriteWithoutResponse.getValue()) == 1) {
                        break;
                    }
                }
            }

            // Notifications on FFF4 are requested whatever the discovery error was. notifyEnabled
            // is set at once, without waiting for onSetNotify.
            this.setNotify(true, "0000FFC0-0000-1000-8000-00805F9B34FB", "0000FFF4-0000-1000-8000-00805F9B34FB");
            this.notifyEnabled = true;

            // Two Connected events are uploaded: one with null data for the device itself, and one
            // carrying node id 1, the id to which 0 and 0xFFFF are normalized.
            this.uploadWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeConnected, null);

            Map userInfo = new HashMap();
            userInfo.put("nodeId", 1);
            this.uploadWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeConnected, userInfo);
        }
    }

    @Override
    public void onServicesDiscovered(List characteristics, Exception error) {
        // A discovery error or a missing list ends the connection. Otherwise only the FFC0 service
        // is explored.
        if (error != null || characteristics == null) {
            this.disconnect();
        } else {
            String serviceUuid = "0000FFC0-0000-1000-8000-00805F9B34FB";
            this.discoverCharacteristics(serviceUuid);
        }
    }

    @Override
    public void onUnsupportedSetting(Integer id, ICSettingPublishEvent.ICSettingPublishCode code, Object data) {
        if (!this.notifyEnabled) {
            this.sendSettingFeedback(id, ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeFailed);
            return;
        }

        // Stores a copy of the user info and sets workerMode to 1. This branch does not return, so
        // the request still goes through the checks below. The stored weight feeds the calorie
        // figures in handleDecodedPacket.
        if (code == ICSettingPublishEvent.ICSettingPublishCode.ICSettingPublishCodeSetUserInfo) {
            this.owner.workerMode = 1;
            this.owner.userInfo = ((ICUserInfo) data).clone();
        }

        // A broadcast device has no writable link, so every request except the user-info store
        // above is refused.
        if (this.owner.scanDevice.communicationType == ICConstant.ICDeviceCommunicationType.ICDeviceCommunicationTypeBroadcast) {
            this.owner.sendSettingFeedback(id, ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeFunctionIsNotSupport);
            return;
        }

        if (code == ICSettingPublishEvent.ICSettingPublishCode.ICSettingPublishCodeSetSkipMode) {
            Map dataMap = (Map) data;
            int type = (int) dataMap.get("type");

            // Type 0 reads mode, setting and matchMode directly from the map. Any other type reads
            // an ICSkipParam stored under "ext" and fails when it is missing.
            if (type == 0) {
                ICConstant.ICSkipMode skipMode = (ICConstant.ICSkipMode) dataMap.get("mode");
                int setting = (int) dataMap.get("setting");
                int matchMode = (int) dataMap.get("matchMode");
                this.sendSkipMode(skipMode.ordinal() + 1, setting, matchMode);
            } else {
                ICSkipParam param = (ICSkipParam) dataMap.get("ext");
                if (param == null) {
                    this.sendSettingFeedback(id, ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeFailed);
                    return;
                }
                this.sendSkipMode(param.mode.ordinal() + 1, param.setting, param.matchMode);
            }

            this.sendSettingFeedback(id, ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeSuccess);
            return;
        }

        if (code == ICSettingPublishEvent.ICSettingPublishCode.ICSettingPublishCodeSetSkipStop) {
            Map dataMap = (Map) data;
            int type = (int) dataMap.get("type");

            // Type 1 is a plain stop with zero parameters. Any other type needs an ICSkipParam
            // under "param", which is a different key from the "ext" used by SetSkipMode.
            if (type == 1) {
                this.sendSkipStop(1, 0, 0, 0);
                this.sendSettingFeedback(id, ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeSuccess);
                return;
            } else {
                ICSkipParam param = (ICSkipParam) dataMap.get("param");
                if (param != null) {
                    this.sendSkipStop(type, param.mode.ordinal() + 1, param.setting, param.matchMode);
                    this.sendSettingFeedback(id, ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeSuccess);
                    return;
                }
            }

            // This runs only when no parameter was supplied.
            this.sendSettingFeedback(id, ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeFailed);
            return;
        }

        if (code == ICSettingPublishEvent.ICSettingPublishCode.ICSettingPublishCodeQueryNode) {
            // The node query only sends the request. Node lists come back later through onReadData
            // as decoded frames.
            this.sendQueryNode();
            this.sendSettingFeedback(id, ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeSuccess);
            return;
        }

        if (code == ICSettingPublishEvent.ICSettingPublishCode.ICSettingPublishCodeChangeStName) {
            Map dataMap = (Map) data;
            String name = (String) dataMap.get("name");
            // 0xFFFF is used as both source and destination id.
            this.sendNameChange(name, 0xFFFF, 0xFFFF);
            this.sendSettingFeedback(id, ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeSuccess);
            return;
        }

        if (code == ICSettingPublishEvent.ICSettingPublishCode.ICSettingPublishCodeBindDevice) {
            Map dataMap = (Map) data;
            int nodeId = (int) dataMap.get("dstId");
            int stNo = (int) dataMap.get("st_no");
            // The source id comes from the scanned device's node id.
            int srcId = this.owner.scanDevice.nodeId;

            // Without a known node id, address both default node ids
            if (srcId == 0 || srcId == 0xFFFF) {
                this.sendBindRequest(0, nodeId, stNo);
                this.sendBindRequest(0xFFFF, nodeId, stNo);
            } else {
                this.sendBindRequest(srcId, nodeId, stNo);
            }

            this.sendSettingFeedback(id, ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeSuccess);
            return;
        }

        if (code == ICSettingPublishEvent.ICSettingPublishCode.ICSettingPublishCodeChangeNickName) {
            Map dataMap = (Map) data;
            // The request uses the key "studentNo", while the packet is sent with "student_no".
            int nodeId = (int) dataMap.get("nodeId");
            String nickName = (String) dataMap.get("nickname");
            int headType = (int) dataMap.get("headType");
            int studentClass = (int) dataMap.get("class");
            int grade = (int) dataMap.get("grade");
            int studentNo = (int) dataMap.get("studentNo");

            // These are the byte ranges for class and grade. The call below passes class and
            // grade in the order of sendNickname's parameters.
            if (studentClass > 0xFF || grade > 0xFF || studentNo > 0xFFFFFFFFL) {
                this.sendSettingFeedback(id, ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeInvalidParameter);
                return;
            }

            this.sendNickname(nodeId, nickName, headType, studentClass, grade, studentNo);
            this.sendSettingFeedback(id, ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeSuccess);
            return;
        }

        if (code == ICSettingPublishEvent.ICSettingPublishCode.ICSettingPublishCodeSetClientNode) {
            // Unlike SetRootNode, this always addresses both 0 and 0xFFFF, without looking at the
            // scanned node id.
            this.sendSetClientNode(0);
            this.sendSetClientNode(0xFFFF);
            this.sendSettingFeedback(id, ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeSuccess);
            return;
        }

        if (code == ICSettingPublishEvent.ICSettingPublishCode.ICSettingPublishCodeReadUserInfo) {
            // No setting reply is sent here. The records are uploaded by parseUserInfo once the
            // read completes.
            this.requestUserInfo();
            return;
        }

        if (code == ICSettingPublishEvent.ICSettingPublishCode.ICSettingPublishCodeChangeNodes) {
            Map dataMap = (Map) data;
            List nodeIds = (List) dataMap.get("nodeIds");
            // The list is passed on unchanged, without normalizing node ids.
            this.sendNodeList(nodeIds);
            this.sendSettingFeedback(id, ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeSuccess);
            return;
        }

        if (code == ICSettingPublishEvent.ICSettingPublishCode.ICSettingPublishCodeExitNet) {
            this.sendExitNet();
            this.sendSettingFeedback(id, ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeSuccess);
            return;
        }

        if (code == ICSettingPublishEvent.ICSettingPublishCode.ICSettingPublishCodeSetRootNode) {
            Map dataMap = (Map) data;
            int matchMode = (int) dataMap.get("matchMode");
            // With an unknown node id, both 0 and 0xFFFF are configured. Each sendSetRootNode call
            // blocks for about 200 ms, so this path can take about 400 ms and send four stop
            // commands.
            int nodeId = this.owner.scanDevice.nodeId;

            if (nodeId == 0 || nodeId == 0xFFFF) {
                this.sendSetRootNode(0, matchMode);
                this.sendSetRootNode(0xFFFF, matchMode);
            } else {
                this.sendSetRootNode(nodeId, matchMode);
            }

            this.sendSettingFeedback(id, ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeSuccess);
            return;
        }

        // Any code not handled above is reported as not supported.
        this.owner.sendSettingFeedback(id, ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeFunctionIsNotSupport);
    }

    @Override
    public void onSetNotify(String serviceUuid, ICBleCharacteristicModel char_model, Exception error) {
        super.onSetNotify(serviceUuid, char_model, error);
    }

    @Override
    public void onReadData(byte[] data, String serviceUuid, ICBleCharacteristicModel char_model, Exception error) {
        // FFF1 carries the user-info list read by requestUserInfo. Data from any other
        // characteristic is passed to the protocol reassembler with a default nodeId of 0xFFFF,
        // and the resulting packet is decoded.
        if (char_model.uuid.equalsIgnoreCase("0000FFF1-0000-1000-8000-00805F9B34FB")) {
            this.parseUserInfo(data);
        } else {
            Map notifyData = new HashMap();
            notifyData.put("nodeId", 0xFFFF);
            ICBleProtocolPacketData packetData = this.protocol.addData(data, notifyData);
            this.handleDecodedPacket(packetData, char_model.uuid);
        }
    }
}
