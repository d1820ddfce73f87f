package cn.galvilio.icdevicemanager.manager.worker.scale;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import cn.galvilio.icbleprotocol.ICBleProtocol;
import cn.galvilio.icbleprotocol.ICBleProtocolPacketData;
import cn.galvilio.icdevicemanager.common.ICAlgorithmManager;
import cn.galvilio.icdevicemanager.common.ICCommon;
import cn.galvilio.icdevicemanager.common.ICCrc;
import cn.galvilio.icdevicemanager.common.ICLVGLImageConv;
import cn.galvilio.icdevicemanager.common.ICLoggerHandler;
import cn.galvilio.icdevicemanager.common.ICTextTool;
import cn.galvilio.icdevicemanager.common.ICTimer;
import cn.galvilio.icdevicemanager.manager.worker.base.ICBaseWorker;
import cn.galvilio.icdevicemanager.model.data.ICScaleSoundSettingData;
import cn.galvilio.icdevicemanager.model.data.ICWeightData;
import cn.galvilio.icdevicemanager.model.data.ICWeightHistoryData;
import cn.galvilio.icdevicemanager.model.device.ICScaleDeviceInfo;
import cn.galvilio.icdevicemanager.model.device.ICUserInfo;
import cn.galvilio.icdevicemanager.model.other.ICConstant;
import cn.galvilio.icdevicemanager.notify.ble.model.publish.ICBlePWriteDataModel;
import cn.galvilio.icdevicemanager.notify.ble.model.upload.ICBleCharacteristicModel;
import cn.galvilio.icdevicemanager.notify.ble.model.upload.ICBleUBaseModel;
import cn.galvilio.icdevicemanager.notify.ble.model.upload.ICBleUScanDeviceModel;
import cn.galvilio.icdevicemanager.notify.setting.ICSettingPublishEvent;
import cn.galvilio.icdevicemanager.notify.worker.ICWUploadEvent;
import cn.galvilio.icdevicemanager.notify.worker.model.upload.ICWUUploadDataExModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

/**
 * Worker driven by the ICBaseWorker callbacks (init, connection, discovery, reads, notify and
 * write results, user and setting changes); onInit resets most of the fields below at the start of
 * each session.
 */
public class ICWeightScaleV3Worker extends ICBaseWorker {

    /**
     * Describes one file transfer: the whole file, how it is cut into chunks as agreed with the
     * scale, and where the batch currently stands. fileInfo being non-null marks an active
     * transfer, and onUnsupportedSetting refuses a second one while it is set.
     */
    class ICWeightScaleV3WorkerFileInfo {
        /**
         * Bytes of the file; the start header takes both size fields from its length and its
         * checksum from checksum16 over it.
         */
        public byte[] fileData; //总数据
        /**
         * Chunks of at most maxFrameLength - 1 bytes, cut when the scale answers the start header
         * with status 0; null until then.
         */
        public List packets; // 分包数据
        /**
         * Index of the next chunk to go into a batch; prepareFrameChunks advances it and a failed
         * batch rewinds it by lastBatchCount.
         */
        public int currentIndex; // 当前下标
        /**
         * Set only after the start header has been handed to the queue, so the header's own
         * enqueue still gets through processWriteQueue before the pause takes hold.
         */
        public boolean headerSent;
        /**
         * 1 for a nickname image and 2 for a power-on image, as set by onUnsupportedSetting; 255
         * is only ever passed to sendFileHeader for a cancel and is not stored here.
         */
        public int fileType;
        /**
         * Largest frame the scale accepts, taken from its status-0 reply; a value below 2 aborts
         * the transfer because a chunk would then hold no bytes.
         */
        public int maxFrameLength;
        /**
         * Number of chunks sent per batch, taken from the scale's status-0 reply;
         * prepareFrameChunks uses it as the batch size.
         */
        public int totalFrame;
        /**
         * Chunk count of the most recent batch, kept so a batch the scale rejects can be resent
         * from its first chunk.
         */
        public int lastBatchCount;
        /**
         * Event code of the send request; the status-4 result builds the key EVE_ID:<sendIndex>
         * from it to find the callback.
         */
        public int sendIndex;
        /**
         * User id placed in the start header, taken from the send request.
         */
        public int userId;
        /**
         * Header field nickNameCS: CRC-16 of the nickname when a user object is sent, checksum16
         * of the bytes when raw bytes are sent, 0 for images.
         */
        public int nickNameCS;
        /**
         * checksum16 of fileData, sent in the header as cs.
         */
        public int checksum;

        public ICWeightScaleV3WorkerFileInfo() {}
    }

    /**
     * Rolling message counter in 0..255: each sender writes the current value into package_index,
     * then increments it and wraps 256 back to 0.
     */
    private int packageIndex;
    /**
     * UUIDs of the Device Information characteristics, read one after another in this order.
     */
    private ArrayList characteristicUuids;
    /**
     * Second decoder, fed only with FFB3 notifications; for that characteristic its non-empty
     * decode result replaces the primary one.
     */
    private ICBleProtocol secondaryProtocol;
    /**
     * Encodes every outgoing message and decodes every FFB0 notification; onInit picks the V2
     * general protocol for subtype 12.
     */
    private ICBleProtocol protocol;
    /**
     * Parameter map passed into every decodeData call; the device-info branch replaces it with the
     * scale's own decoded map, so later packets are decoded with that map.
     */
    private Map protocolParams;
    /**
     * Maps keys of the form EVE_ID:<n> to setting event codes that wait for a scale reply; n is a
     * package index for unit and command-7 requests, and the request code for file transfers and
     * cancels.
     */
    HashMap pendingCallbacks;
    /**
     * True while a with-response write waits for its result; it blocks processWriteQueue from
     * starting another write and defers the file header in startFileSend.
     */
    private boolean writeInFlight;
    /**
     * Pending write objects aimed at FFB1; processWriteQueue serves this queue first.
     */
    private ArrayList writeQueueB1;
    /**
     * Position of the next packet inside the head object of writeQueueB1; reset to 0 when the head
     * is removed or the queue was empty before an add.
     */
    private Integer writeIndexB1;
    /**
     * Pending write objects aimed at FFB5, served only when writeQueueB1 is empty.
     */
    private ArrayList writeQueueB5;
    /**
     * Position of the next packet inside the head object of writeQueueB5, kept the same way as
     * writeIndexB1.
     */
    private Integer writeIndexB5;
    /**
     * Frames of the current file batch; sendNextFrame takes them from the front one at a time.
     */
    List pendingFrames;
    /**
     * Frame number placed in each frame message; prepareFrameChunks resets it to 0 for every
     * batch.
     */
    int frameIndex;
    /**
     * Active file transfer, or null when none runs; while its header is marked sent, all queued
     * writes are held.
     */
    ICWeightScaleV3WorkerFileInfo fileInfo;
    /**
     * Last live-measurement state other than 1 that was already reported, so each step is uploaded
     * once; -1 after onInit and 0 after a finished measurement.
     */
    private int lastMeasureState;
    /**
     * Index of the next Device Information characteristic to read.
     */
    private int characteristicIndex;
    /**
     * Scale capabilities and identity, filled from Device Information reads and from the
     * device-info packet; uploads always send a clone.
     */
    private ICScaleDeviceInfo deviceInfo;
    /**
     * Three-second guard created once FFB3 notifications are on; its tick disconnects, and the
     * device-info packet or release stops it.
     */
    ICTimer timeoutTimer;
    /**
     * Set once FFB3 notifications are on; until then write results, user changes and the user list
     * are ignored and settings fail. disconnectByUser clears it.
     */
    boolean protocolReady;
    boolean pendingAck;
    /**
     * Lets the device-info upload happen once per session.
     */
    boolean deviceInfoUploadPending;
    /**
     * True after a finished measurement until a reply, live weight, device-info packet or
     * disconnect; a live weight that arrives while it is true starts a fresh currentWeightData.
     */
    boolean measureInProgress;
    /**
     * Lets the Connected event fire only for the first device-info packet.
     */
    boolean connectedNotified;
    /**
     * Set when the scale lists the upload-bodyfat function; handed to the decoder through
     * protocolParams.
     */
    boolean supportUploadBodyfat;
    /**
     * Request code of a pending cancel; the cancel acknowledgement looks up
     * EVE_ID:<fileSendIndex>.
     */
    int fileSendIndex;
    boolean initialized;
    /**
     * Copied into referenceWeight of each finished measurement; onInit sets it to 0.0.
     */
    double lastWeight;
    /**
     * Timestamp of the last history record that was uploaded; a record with the same time is only
     * acknowledged.
     */
    int lastMeasureTime;
    /**
     * package_index of the last finished-measurement packet accepted while currentWeightData was
     * already stabilized; a live weight resets it to -1.
     */
    int lastHistoryIndex;
    /**
     * Shared by live (0xA2) and finished (0xA3/0xA7) packets; every upload sends a clone of it.
     */
    ICWeightData currentWeightData;// 当前测量数据

    /**
     * Set when the scale exposes FFB5; the user list and the time/user sync then go there instead
     * of FFB1.
     */
    boolean useSecondaryChannel;
    /**
     * Unit last seen; a decoded unit that differs from it becomes the new value and raises a
     * type-1 upload.
     */
    ICConstant.ICWeightUnit weightUnit;
    /**
     * Set when the scale lists the WiFi function; sendWifiConfig then uses command 0xB9 for any
     * mode.
     */
    boolean supportsWifi;
    /**
     * Protocol version from the device-info packet; -1 means not yet known, and the scan record's
     * protocolVer decides the type-40 command choice in that case.
     */
    int protocolVersion = -1;
    /**
     * Cleared only when the Device Information service is present; the device-info upload happens
     * only once it is false.
     */
    boolean deviceInfoPending;
    /**
     * Set when FFB2 notifications are on; syncUserInfo only logs and waits until then.
     */
    boolean notifyEnabled;
    /**
     * True from onInit and cleared when FFB1 reports write-without-response; it selects how
     * processWriteQueue sends.
     */
    boolean writeWithResponse;

    /**
     * Records a new transfer and queues its start header at once unless a write is in flight; in
     * that case the next processWriteQueue that finds both queues empty sends it through
     * sendPendingFile. Any fileInfo already present is replaced, so callers check getFileInfo
     * first.
     */
    public void startFileSend(byte[] fileData, int fileType, int fileSendIndex, int userID, int nickNameCS) {
        ICWeightScaleV3WorkerFileInfo info = new ICWeightScaleV3WorkerFileInfo();
        info.fileData = fileData;
        info.currentIndex = 0;
        info.sendIndex = fileSendIndex;
        info.fileType = fileType;
        info.userId = userID;
        info.nickNameCS = nickNameCS;
        // The checksum is taken over the whole file before any chunking.
        info.checksum = this.checksum16(fileData);
        this.fileInfo = info;
        // A with-response write is outstanding; queueing the header now would only wait, so the
        // write-completion path sends it later.
        if (this.writeInFlight) {
            return;
        }
        this.sendPendingFile();
    }
    /**
     * Queues a file header on FFB1 giving type, status, sizes, checksum and user fields. It
     * returns the counter after the increment, one past the index in the header: at 255 the header
     * carries 255 and 0 is returned.
     */
    private int sendFileHeader(int type, int fileStatus, int size, int originSize, int verifyCS, int userID, int nickNameCS) {
        int deviceType = this.getDeviceType();
        Map<String, Object> params = new HashMap<String, Object>();
        ((HashMap<String, Object>) params).put("package_index", this.packageIndex);
        ((HashMap<String, Object>) params).put("unit", this.owner.userInfo.weightUnit.getValue());

        ((HashMap<String, Object>) params).put("device_type", deviceType);
        ((HashMap<String, Object>) params).put("fileType", type);
        ((HashMap<String, Object>) params).put("fileDataType", fileStatus);
        ((HashMap<String, Object>) params).put("fileSize", size);
        ((HashMap<String, Object>) params).put("originFileSize", originSize);
        ((HashMap<String, Object>) params).put("cs", verifyCS);
        ((HashMap<String, Object>) params).put("userId", userID);
        ((HashMap<String, Object>) params).put("nickNameCS", nickNameCS);
        // Wrap the counter so package_index stays in one byte: 255 is used, then 0 comes next.
        ++this.packageIndex;
        if (this.packageIndex > 255) {
            this.packageIndex = 0;
        }
        // Command 188 is 0xBC; nothing is queued when encoding gives no packets.
        List data = this.protocol.encodeData(params, 188);
        if (data != null && data.size() > 0) {
            this.enqueueWrite(data, "0000FFB1-0000-1000-8000-00805F9B34FB");
        }
        return this.packageIndex;
    }

    /**
     * Moves the next batch, up to totalFrame chunks starting at currentIndex, into pendingFrames
     * and sends its first frame. Example: 10 chunks with totalFrame 4 give batches 0-3, 4-7 and
     * 8-9, with lastBatchCount 4, 4 and 2. Once currentIndex reaches the end, the batch is empty
     * and sendNextFrame sends nothing.
     */
    private void prepareFrameChunks() {
        ICWeightScaleV3WorkerFileInfo info = this.fileInfo;
        int end = info.currentIndex + info.totalFrame;
        // Clamp so the last batch stops at the final chunk.
        if (end > info.packets.size()) {
            end = info.packets.size();
        }
        // Frames left from a previous batch are dropped before the new batch is loaded.
        this.pendingFrames.clear();
        for (int i = info.currentIndex; i < end; i++) {
            byte[] frame = (byte[]) info.packets.get(i);
            this.pendingFrames.add(frame);
        }
        int upk_num = end - info.currentIndex;
        info.lastBatchCount = upk_num;
        info.currentIndex += upk_num;
        // Frame numbering restarts with each batch.
        this.frameIndex = 0;
        this.sendNextFrame();
    }
    /**
     * Queues a WiFi configuration on FFB1: command 0xB9 when the scale lists WiFi support,
     * otherwise 0xB5 and only for the default mode; other modes return without queueing, after the
     * counter has already advanced.
     */
    private void sendWifiConfig(String ssid, String password, ICConstant.ICConfigWifiMode mode) {
        List data = null;
        Map<String, Object> params = new HashMap<String, Object>();
        ((HashMap<String, Object>) params).put("device_type", this.getDeviceType());
        ((HashMap<String, Object>) params).put("ssid", ssid);
        ((HashMap<String, Object>) params).put("password", password);
        ((HashMap<String, Object>) params).put("mode", mode.ordinal());
        ((HashMap<String, Object>) params).put("package_index", this.packageIndex);
        ((HashMap<String, Object>) params).put("unit", this.owner.userInfo.weightUnit.getValue());
        ++this.packageIndex;
        if (this.packageIndex > 255) {
            this.packageIndex = 0;
        }
        // The WiFi-capable path accepts any mode; the mode goes in as its ordinal.
        if (this.supportsWifi) {
            data = this.protocol.encodeData(params, 0xB9);
        } else if (mode == ICConstant.ICConfigWifiMode.ICConfigWifiModeDefault) {
            data = this.protocol.encodeData(params, 0xB5);
        } else {
            return;
        }
        if (data != null && data.size() > 0) {
            this.enqueueWrite(data, "0000FFB1-0000-1000-8000-00805F9B34FB");
        }
    }
    /**
     * Queues the server URL on FFB1. Only device type 43 carries package_index and unit and uses
     * 0xB7; other types send 0xB5 with neither and leave the counter unchanged.
     */
    private void sendServerUrl(String url) {
        int deviceType = this.getDeviceType();
        List data = null;
        Map<String, Object> params = new HashMap<String, Object>();
        ((HashMap<String, Object>) params).put("device_type", deviceType);
        ((HashMap<String, Object>) params).put("url", url);
        // Example: subtype 11 on a connect-type device gives 11 | 0x20 = 43 in getDeviceType.
        if (deviceType == 43) {
            ((HashMap<String, Object>) params).put("package_index", this.packageIndex);
            ((HashMap<String, Object>) params).put("unit", this.owner.userInfo.weightUnit.getValue());
            ++this.packageIndex;
            if (this.packageIndex > 255) {
                this.packageIndex = 0;
            }
            data = this.protocol.encodeData(params, 0xB7);
        } else {
            data = this.protocol.encodeData(params, 0xB5);
        }
        if (data != null && data.size() > 0) {
            this.enqueueWrite(data, "0000FFB1-0000-1000-8000-00805F9B34FB");
        }
    }
    /**
     * Queues the given UI item list under command 0xB6 on FFB1, stamped with the device type,
     * counter and current unit.
     */
    private void sendUiItems(List items) {
        Map<String, Object> params = new HashMap<String, Object>();
        ((HashMap<String, Object>) params).put("device_type", this.getDeviceType());
        ((HashMap<String, Object>) params).put("items", items);
        ((HashMap<String, Object>) params).put("package_index", this.packageIndex);
        ((HashMap<String, Object>) params).put("unit", this.owner.userInfo.weightUnit.getValue());
        ++this.packageIndex;
        if (this.packageIndex > 255) {
            this.packageIndex = 0;
        }
        List data = this.protocol.encodeData(params, 0xB6);
        if (data != null && data.size() > 0) {
            this.enqueueWrite(data, "0000FFB1-0000-1000-8000-00805F9B34FB");
        }
    }
    /**
     * Queues language, volume and two switches as 1 or 0 under command 0xB7 on FFB1; the encode
     * result is handed on without a size check.
     */
    private void sendSoundSetting(ICScaleSoundSettingData setting) {
        Map<String, Object> params = new HashMap<String, Object>();
        ((HashMap<String, Object>) params).put("device_type", this.getDeviceType());
        ((HashMap<String, Object>) params).put("language_code", setting.languageCode);
        ((HashMap<String, Object>) params).put("volume", setting.volume);
        ((HashMap<String, Object>) params).put("broadcast_enable", setting.broadcastEnabled ? 1 : 0);
        ((HashMap<String, Object>) params).put("effects_enable", setting.effectsEnabled ? 1 : 0);
        ((HashMap<String, Object>) params).put("package_index", this.packageIndex);
        ((HashMap<String, Object>) params).put("unit", this.owner.userInfo.weightUnit.getValue());
        ++this.packageIndex;
        if (this.packageIndex > 255) {
            this.packageIndex = 0;
        }
        List data = this.protocol.encodeData(params, 0xB7);
        this.enqueueWrite(data, "0000FFB1-0000-1000-8000-00805F9B34FB");
    }

    private ICWeightScaleV3WorkerFileInfo getFileInfo() {
        return this.fileInfo;
    }
    /**
     * Sends the front frame of pendingFrames as a 0xFFA0 message holding its bytes as a hex string
     * without spaces, plus frame_index. Only the first encoded packet is written, to FFB4 without
     * response. The FFB4 write result calls this method again, so a batch streams one frame per
     * result and stops when the list is empty.
     */
    private void sendNextFrame() {
        if (this.pendingFrames != null) {
            if (this.pendingFrames.size() == 0) {
                return;
            }
            byte[] frameData = (byte[]) this.pendingFrames.get(0);
            // Remove before sending so a write result can never pick up the same frame twice.
            this.pendingFrames.remove(0);
            Map<String, Object> params = new HashMap<String, Object>();
            String dataStr = ICCommon.bytesToHex(frameData).replace(" ", "");
            ((HashMap<String, Object>) params).put("data", dataStr);
            ((HashMap<String, Object>) params).put("frame_index", this.frameIndex);
            ++this.frameIndex;
            List packets = this.protocol.encodeData(params, 0xFFa0);
            byte[] packet = (byte[]) packets.get(0);
            this.sendFrame(packet);
        }
    }
    /**
     * Sends every user in userInfoList with profile, goal weights, nickname CRC, avatar fields and
     * function switches. The command is 0xB2 by default, 0xB4 for type 43, 0xBB for type 40 on
     * protocol version 1, and 0xBF for type 44. It goes to FFB5 when the scale has that channel.
     */
    private void sendUserList() {
        List users = this.userInfoList;
        ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
        for (ICUserInfo user : (List<ICUserInfo>) users) {
            HashMap<String, Object> item = new HashMap<String, Object>();
            item.put("user_index", user.userIndex);
            item.put("userId", user.userId);
            item.put("height", user.height);
            item.put("weight", user.weight);
            item.put("nickname", user.nickName);
            item.put("peopleType", user.peopleType.ordinal());
            item.put("target_weight", user.targetWeight);
            item.put("start_weight", user.startWeight);
            // Nickname checksum computed here so the scale can compare it with a stored nickname
            // image.
            item.put("nickNameCS", this.nicknameCrc(user.nickName));
            item.put("headIndex", user.headIndex);
            item.put("headSeq", user.headSeq);
            // Only sex ordinal 1 is sent as 1; every other value is sent as 0.
            item.put("sex", (user.sex.ordinal() == 1) ? 1 : 0);
            item.put("age", user.age);
            item.put("fun_open_imp", user.enableMeasureImpedance ? 1 : 0);
            item.put("fun_open_banlance", user.enableMeasureBalance ? 1 : 0);
            item.put("fun_open_hr", user.enableMeasureHr ? 1 : 0);
            item.put("fun_open_gravity", user.enableMeasureGravity ? 1 : 0);
            list.add(item);
        }
        int deviceType = this.getDeviceType();
        Map<String, Object> params = new HashMap<String, Object>();
        ((HashMap<String, Object>) params).put("users", list);
        ((HashMap<String, Object>) params).put("protocol_ver", 0);
        ((HashMap<String, Object>) params).put("package_index", this.packageIndex);
        ((HashMap<String, Object>) params).put("unit", this.owner.userInfo.weightUnit.getValue());
        ++this.packageIndex;
        if (this.packageIndex > 255) {
            this.packageIndex = 0;
        }
        int cmdId;
        if (deviceType == 43) {
            cmdId = 0xB4;
        } else {
            cmdId = 0xB2;
        }
        if (deviceType == 40) {
            boolean useV2 = false;
            // The version from the device-info packet wins; before that packet arrives (-1), the
            // scan record decides.
            if (this.protocolVersion != -1) {
                useV2 = (this.protocolVersion == 1);
            } else {
                useV2 = (this.owner.scanDevice.protocolVer == 1);
            }
            if (useV2) {
                cmdId = 0xBB;
            }
        }
        // Type 44 overrides whatever was chosen above.
        if (deviceType == 44) {
            cmdId = 0xBF;
        }
        List frames = this.protocol.encodeData(params, cmdId);
        if (frames != null && frames.size() > 0) {
            if (this.useSecondaryChannel) {
                this.enqueueWrite(frames, "0000FFB5-0000-1000-8000-00805F9B34FB");
            } else {
                this.enqueueWrite(frames, "0000FFB1-0000-1000-8000-00805F9B34FB");
            }
        }
    }

    /**
     * Queues a generic command (0xBD) on FFB1 and returns the package index it carried;
     * onUnsupportedSetting keys command 7 on it so the scale's 0xA0 reply can resolve the request.
     */
    private int sendCommand(int cmd, Object arg) {
        int deviceType = this.getDeviceType();
        // Captured before the increment so the returned value matches the message.
        int pkgIndex = this.packageIndex;
        Map<String, Object> params = new HashMap<String, Object>();
        ((HashMap<String, Object>) params).put("device_type", deviceType);
        ((HashMap<String, Object>) params).put("cmd", cmd);
        // Command 10 carries an explicit len of 1; other commands have no len field.
        if (cmd == 10) {
            ((HashMap<String, Object>) params).put("len", 1);
        }
        ((HashMap<String, Object>) params).put("param", (arg != null) ? arg : "");
        ((HashMap<String, Object>) params).put("package_index", pkgIndex);
        ((HashMap<String, Object>) params).put("unit", this.owner.userInfo.weightUnit.getValue());
        ++this.packageIndex;
        if (this.packageIndex > 255) {
            this.packageIndex = 0;
        }
        List data = this.protocol.encodeData(params, 0xBD);
        this.enqueueWrite(data, "0000FFB1-0000-1000-8000-00805F9B34FB");
        return pkgIndex;
    }
    /**
     * Acknowledges a scale packet by its package_index with state 0 for success and 1 for failure,
     * under command 0xB0 on FFB1; replies use the counter like any other message.
     */
    private void sendReply(int index, boolean success) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        ((HashMap<String, Object>) params).put("reply_package_index", index);
        ((HashMap<String, Object>) params).put("state", !success ? 1 : 0);
        ((HashMap<String, Object>) params).put("package_index", this.packageIndex);
        ((HashMap<String, Object>) params).put("unit", this.owner.userInfo.weightUnit.getValue());
        ++this.packageIndex;
        if (this.packageIndex > 255) {
            this.packageIndex = 0;
        }
        List packets = this.protocol.encodeData(params, 0xB0);
        if (packets != null && packets.size() > 0) {
            this.enqueueWrite(packets, "0000FFB1-0000-1000-8000-00805F9B34FB");
        }
    }
    /**
     * Sends the header for the current file once. headerSent stays true until fileInfo is cleared
     * (a cancel lifts it only while queuing its header), and while it is true processWriteQueue
     * sends nothing else.
     */
    private void sendPendingFile() {
        ICWeightScaleV3WorkerFileInfo info = this.getFileInfo();
        if (info != null) {
            if (info.headerSent) {
                return;
            }
            int fileType = info.fileType;
            byte[] fileData = info.fileData;
            int fileSize = fileData.length;
            // Start header: status 0 and both size fields equal to the file length.
            this.sendFileHeader(fileType, 0, fileSize, fileSize, info.checksum, info.userId, info.nickNameCS);
            // Marked after queueing: the header went through processWriteQueue unblocked, and
            // everything queued after it now waits.
            info.headerSent = true;
        }
    }
    /**
     * Wraps the encoded packets for one characteristic into a write object that starts at packet 0
     * and hands it to addWriteObject.
     */
    private void enqueueWrite(List chunks, String uuid) {
        ICBleWriteDataObject data = new ICBleWriteDataObject();
        data.index = 0;
        data.values = chunks;
        data.uuid = uuid;
        this.addWriteObject(data);
    }
    /**
     * Sends the next packet from the first non-empty queue, FFB1 before FFB5, at that queue's
     * index. When both queues are empty it tries to start a pending file header. allow is false
     * when both queues already had entries at enqueue time; a new object then waits for
     * onWriteComplete to drive the queue.
     */
    private void processWriteQueue(boolean allow) {
        ICWeightScaleV3WorkerFileInfo info = this.fileInfo;
        // queued writes pause while a file transfer is running
        if (info != null) {
            if (info.headerSent) {
                return;
            }
        }
        ArrayList<ICBleWriteDataObject> selectedQueue = null;
        Integer selectedIndex = null;
        ArrayList<Integer> indexes = new ArrayList<Integer>();
        ArrayList<ArrayList> queues = new ArrayList<ArrayList>();
        queues.add(this.writeQueueB1);
        queues.add(this.writeQueueB5);
        indexes.add(this.writeIndexB1);
        indexes.add(this.writeIndexB5);
        // The loop stops at the first non-empty queue, which gives FFB1 priority.
        for (int i = 0; i < queues.size(); ++i) {
            if (queues.get(i).size() > 0) {
                selectedQueue = (ArrayList<ICBleWriteDataObject>) queues.get(i);
                selectedIndex = indexes.get(i);
            }
            if (selectedQueue != null) {
                break;
            }
        }
        // Nothing is queued, so this is the point where a deferred file header gets sent.
        if (selectedQueue == null || selectedIndex == null) {
            this.sendPendingFile();
            return;
        }
        // With-response mode keeps one write outstanding, marked by writeInFlight until
        // onWriteComplete clears it.
        if (this.writeWithResponse) {
            if (!this.writeInFlight) {
                if (allow) {
                    ICBleWriteDataObject object = selectedQueue.get(0);
                    byte[] data = (byte[]) object.values.get(selectedIndex);
                    this.writeInFlight = true;
                    this.writeData(data, "0000FFB0-0000-1000-8000-00805F9B34FB", object.uuid, ICBlePWriteDataModel.ICBlePWriteDataType.ICBlePWriteDataTypeWriteWithResponse);
                }
            }
        } else {
            // Without-response mode sends the head entry's current packet to the entry's own
            // characteristic. onWriteComplete advances that queue's index and removes the entry.
            ICBleWriteDataObject object = selectedQueue.get(0);
            byte[] data = (byte[]) object.values.get(selectedIndex);
            this.writeData(data, "0000FFB0-0000-1000-8000-00805F9B34FB", object.uuid, ICBlePWriteDataModel.ICBlePWriteDataType.ICBlePWriteDataTypeWriteWithoutResponse);
        }
    }
    /**
     * Adds every byte as unsigned and keeps the low 16 bits; even if the int sum overflows, those
     * bits stay correct. Example: {0xFF, 0x01} gives 255 + 1 = 256 = 0x0100.
     */
    private int checksum16(byte[] data) {
        int sum = 0;
        for (int i = 0; i < data.length; ++i) {
            sum += (data[i] & 0xFF);
        }
        return 0xFFFF & sum;
    }

    /**
     * CRC-16 over the name's bytes in the platform default charset; a null or empty name gives 0.
     */
    private int nicknameCrc(String s) {
        if (s == null) {
            return 0;
        }
        if (s.length() == 0) {
            return 0;
        }
        byte[] data = s.getBytes();
        return ICCrc.crc16(data);
    }
    /**
     * Derives the protocol device type from the scan subtype by setting 0x20 for connect-type
     * devices and 0xA0 for the rest. Example: subtype 11 gives 0x2B = 43 when connecting and 0xAB
     * = 171 when broadcasting.
     */
    private int getDeviceType() {
        ICBleUScanDeviceModel deviceModel = this.owner.scanDevice;
        if (deviceModel.communicationType == ICConstant.ICDeviceCommunicationType.ICDeviceCommunicationTypeConnect) {
            return deviceModel.deviceSubType | 0x20;
        }
        return deviceModel.deviceSubType | 0xA0;
    }
    /**
     * Queues current time, UTC offset and the owner's profile, with the given unit and language,
     * and returns the package index it used so a unit change can wait for the scale's reply. The
     * command follows the sendUserList pattern: 0xB1 by default, 0xB8 for 43, 0xBA for 40 on
     * protocol version 1, 0xBE for 44.
     */
    private int syncTimeAndUser(ICConstant.ICWeightUnit unit, int lang) {
        // Seconds since the epoch, narrowed to int.
        int currentTime = (int) (System.currentTimeMillis() / 1000L);
        TimeZone timezone = TimeZone.getDefault();
        // Standard offset in seconds without daylight saving; for example UTC+8 gives 28800000 ms
        // / 1000 = 28800.
        int utcOffset = timezone.getRawOffset() / 1000;
        Map<String, Object> params = new HashMap<String, Object>();
        // This index goes into the message and is returned after the counter has moved on.
        int pkgIdx = this.packageIndex;
        ((HashMap<String, Object>) params).put("package_index", pkgIdx);
        ((HashMap<String, Object>) params).put("unit", unit.getValue());
        ++this.packageIndex;
        if (this.packageIndex > 255) {
            this.packageIndex = 0;
        }
        ((HashMap<String, Object>) params).put("time", currentTime);
        ((HashMap<String, Object>) params).put("utc_offset", utcOffset);
        ((HashMap<String, Object>) params).put("user_index", this.owner.userInfo.userIndex);
        ((HashMap<String, Object>) params).put("height", this.owner.userInfo.height);
        ((HashMap<String, Object>) params).put("weight", this.owner.userInfo.weight);
        ((HashMap<String, Object>) params).put("nickname", this.owner.userInfo.nickName);
        ((HashMap<String, Object>) params).put("nickNameCS", this.nicknameCrc(this.userInfo.nickName));
        ((HashMap<String, Object>) params).put("headIndex", this.owner.userInfo.headIndex);
        ((HashMap<String, Object>) params).put("headSeq", this.owner.userInfo.headSeq);
        ((HashMap<String, Object>) params).put("peopleType", this.owner.userInfo.peopleType.ordinal());
        ((HashMap<String, Object>) params).put("target_weight", this.owner.userInfo.targetWeight);
        ((HashMap<String, Object>) params).put("start_weight", this.owner.userInfo.startWeight);
        ((HashMap<String, Object>) params).put("sex", (this.owner.userInfo.sex.ordinal() == 1) ? 1 : 0);
        ((HashMap<String, Object>) params).put("age", this.owner.userInfo.age);
        ((HashMap<String, Object>) params).put("userId", this.owner.userInfo.userId);
        ((HashMap<String, Object>) params).put("fun_open_imp", this.owner.userInfo.enableMeasureImpedance ? 1 : 0);
        ((HashMap<String, Object>) params).put("fun_open_banlance", this.owner.userInfo.enableMeasureBalance ? 1 : 0);
        ((HashMap<String, Object>) params).put("fun_open_hr", this.owner.userInfo.enableMeasureHr ? 1 : 0);
        ((HashMap<String, Object>) params).put("fun_open_gravity", this.owner.userInfo.enableMeasureGravity ? 1 : 0);
        ((HashMap<String, Object>) params).put("lang", lang);
        int deviceType = this.getDeviceType();
        int cmdId;
        if (deviceType == 43) {
            cmdId = 0xB8;
        } else {
            cmdId = 0xB1;
        }
        if (deviceType == 40) {
            int protocolVer = this.protocolVersion;
            boolean useV2 = false;
            if (protocolVer != -1) {
                useV2 = (this.protocolVersion == 1);
            } else {
                useV2 = (this.owner.scanDevice.protocolVer == 1);
            }
            if (useV2) {
                cmdId = 0xba;
            }
        } else if (deviceType == 44) {
            cmdId = 0xbe;
        }
        List data = this.protocol.encodeData(params, cmdId);
        if (data != null && data.size() > 0) {
            // With FFB5 available the sync goes there; both paths return the same index.
            if (this.useSecondaryChannel) {
                this.enqueueWrite(data, "0000FFB5-0000-1000-8000-00805F9B34FB");
                return pkgIdx;
            } else {
                this.enqueueWrite(data, "0000FFB1-0000-1000-8000-00805F9B34FB");
            }
        }
        return pkgIdx;
    }
    /**
     * Decodes one complete packet into zero or more result maps and acts on each according to its
     * cmd: 0xA0 reply, 0xA1/0xAA device info, 0xA2 live weight, 0xA3/0xA7 finished measurement,
     * 0xA4/0xA5 history, 0xA6 status, 0xAD file transfer, 0xA8 user list. Some branches return,
     * which drops any later maps of the same packet and skips the decode-failure log.
     */
    private void handlePacket(ICBleProtocolPacketData packet, String s) {
        ICBleProtocolPacketData.ICBlePacketStatus packetStatus = packet.status;
        if (ICBleProtocolPacketData.ICBlePacketStatus.ICBlePacketStatusError == packetStatus) {
            ICLoggerHandler.warn(this.device.getMac(), "packet data error");
            return;
        }
        if (ICBleProtocolPacketData.ICBlePacketStatus.ICBlePacketStatusPerfect == packetStatus) {
            // The decoder needs a parameter map even before the device-info packet has supplied
            // one.
            if (this.protocolParams == null) {
                this.protocolParams = new HashMap();
            }
            List decodedData = new ArrayList();
            // The primary decode always runs; for FFB3 a non-empty secondary decode replaces its
            // result.
            List decoded = this.protocol.decodeData(packet.data, 0, this.protocolParams);
            if (decoded != null) {
                if (decoded.size() > 0) {
                    decodedData.addAll(decoded);
                }
            }
            if (s.equals("0000FFB3-0000-1000-8000-00805F9B34FB")) {
                decoded = this.secondaryProtocol.decodeData(packet.data, 0, this.protocolParams);
                if (decoded != null) {
                    if (decoded.size() > 0) {
                        decodedData.clear();
                        decodedData.addAll(decoded);
                    }
                }
            }
            Iterator dataIterator = decodedData.iterator();
            while (dataIterator.hasNext()) {
                Map result = (Map) dataIterator.next();
                // The scale's own packet index; replies echo it and the finished-measurement
                // branch uses it to catch duplicates.
                Integer unitIdx = (Integer) result.get("package_index");
                Integer unitType = (Integer) result.get("unit");
                Integer cmd = (Integer) result.get("cmd");
                ICLoggerHandler.info(this.device.getMac(), "decode data:%s", ICCommon.listToJson(decodedData));
                ICConstant.ICWeightUnit unit = ICConstant.ICWeightUnit.valueOf(unitType.intValue());
                // A non-null unit that differs from the stored one becomes the stored unit and is
                // uploaded once as type 1.
                if (unit != null) {
                    if (unit != this.weightUnit) {
                        this.weightUnit = unit;
                        HashMap<String, Object> item = new HashMap<String, Object>();
                        item.put("unit", unitType);
                        item.put("type", 1);
                        this.uploadWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, item);
                    }
                }
                if (cmd == 0xA0) {
                    // reply to a command sent earlier
                    this.measureInProgress = false;
                    // state 0 means success; the key holds the package index of the command being
                    // answered, as stored by the set-unit and command-7 paths.
                    int replyState = (Integer) result.get("state");
                    String replyKey = "EVE_ID:" + ((Integer) result.get("reply_package_index")).intValue();
                    // Replies with no waiting callback are ignored, and matched keys stay in the
                    // map.
                    if (this.pendingCallbacks.containsKey(replyKey)) {
                        Integer eventID = (Integer) this.pendingCallbacks.get(replyKey);
                        if (replyState == 0) {
                            this.sendSettingFeedback(eventID, ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeSuccess);
                        } else {
                            this.sendSettingFeedback(eventID, ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeFailed);
                        }
                    }
                } else if (cmd != 0xA1 && cmd != 0xAA) {
                    // Live weight while the user stands on the scale.
                    if (cmd == 0xA2) {
                        if (this.protocolParams == null) {
                            this.protocolParams = new HashMap();
                        }
                        // A live weight starts a new round: the duplicate guard resets, and data
                        // left from a finished measurement is dropped so it does not mix with new
                        // readings.
                        this.lastHistoryIndex = -1;
                        if (this.measureInProgress) {
                            this.currentWeightData = null;
                        }
                        this.measureInProgress = false;
                        int kg_precision = (Integer) result.get("precision_kg");
                        int lb_precision = (Integer) result.get("precision_lb");
                        int weight_g = (Integer) result.get("weight_g");
                        double weight_kg = (double) result.get("weight_kg");
                        double weight_lb = (double) result.get("weight_lb");
                        double weight_st_lb = (double) result.get("weight_st_lb");
                        double weight_st2 = (double) result.get("weight_st2");
                        int weight_st = (Integer) result.get("weight_st");
                        int state = (Integer) result.get("state");
                        int hr = (Integer) result.get("hr");
                        int kg_division2 = (Integer) result.get("kg_division");
                        int lb_division2 = (Integer) result.get("lb_division");
                        boolean updated = false;
                        // First live weight of a round: bfaType comes from the device, or from the
                        // user when the device reports unknown.
                        if (this.currentWeightData == null) {
                            this.currentWeightData = new ICWeightData();
                            ICScaleDeviceInfo deviceInfo2 = this.deviceInfo;
                            ICConstant.ICBFAType fatType = deviceInfo2.bfaType;
                            if (fatType == ICConstant.ICBFAType.ICBFATypeUnknown) {
                                this.currentWeightData.bfaType = this.userInfo.bfaType;
                            } else {
                                this.currentWeightData.bfaType = fatType;
                            }
                        }
                        // Changed when the gram weight differs, or when the weight is equal but
                        // state or hr changed. Example: 65000 g state 1 followed by 65000 g state
                        // 1 is ignored, while 65100 g state 1 is uploaded.
                        if (Math.abs(weight_g - this.currentWeightData.weightG) <= 0) {
                            if (state == this.currentWeightData.state && hr == this.currentWeightData.hr) {
                                updated = false;
                            } else {
                                updated = true;
                            }
                        } else {
                            updated = true;
                        }
                        // State and hr are stored even when nothing changed, so the next
                        // comparison runs against them.
                        this.currentWeightData.isSupportHr = this.deviceInfo.isSupportHr;
                        this.currentWeightData.state = state;
                        this.currentWeightData.hr = hr;
                        if (updated) {
                            this.currentWeightData.kgScaleDivision = kg_division2;
                            this.currentWeightData.lbScaleDivision = lb_division2;
                            ICWeightData currentWeightData = this.currentWeightData;
                            ICScaleDeviceInfo deviceInfo3 = this.deviceInfo;
                            currentWeightData.electrode = deviceInfo3.electrode;
                            currentWeightData.precisionKg = kg_precision;
                            // St-lb precision follows lb precision.
                            currentWeightData.precisionLb = (currentWeightData.precisionStLb = lb_precision);
                            currentWeightData.weightG = weight_g;
                            currentWeightData.weightKg = weight_kg;
                            currentWeightData.weightLb = weight_lb;
                            currentWeightData.weightInSt2 = weight_st2;
                            currentWeightData.weightSt = weight_st;
                            currentWeightData.weightStLb = weight_st_lb;
                            currentWeightData.time = System.currentTimeMillis() / 1000L;
                            // Cleared here; only a state other than 1 sets it back to true below.
                            this.currentWeightData.isStabilized = false;
                            currentWeightData = this.currentWeightData;
                            deviceInfo3 = this.deviceInfo;
                            currentWeightData.impedanceProperty = deviceInfo3.impedanceProperty;
                            currentWeightData.impedanceType = deviceInfo3.impedanceType;
                            currentWeightData.state = state;
                            // State 1 is an ordinary weight update and is uploaded every time it
                            // changes; other states are step markers.
                            if (state != 1) {
                                // A repeated step state ends handling of the whole packet, not
                                // just this map.
                                if (this.lastMeasureState == state) {
                                    return;
                                }
                                this.lastMeasureState = state;
                                currentWeightData.isStabilized = true;
                                // States 2 and 3 both report AdcStart and 4 reports HrStart; other
                                // values are recorded but nothing is uploaded.
                                if (state == 2) {
                                    this.uploadMeasureStep(ICConstant.ICMeasureStep.ICMeasureStepAdcStart, currentWeightData.clone());
                                } else if (state == 3) {
                                    this.uploadMeasureStep(ICConstant.ICMeasureStep.ICMeasureStepAdcStart, currentWeightData.clone());
                                } else if (state == 4) {
                                    this.uploadMeasureStep(ICConstant.ICMeasureStep.ICMeasureStepHrStart, currentWeightData.clone());
                                }
                            } else {
                                this.uploadMeasureStep(ICConstant.ICMeasureStep.ICMeasureStepMeasureWeightData, currentWeightData.clone());
                            }
                        }
                        continue;
                    } else if (cmd != 0xA3 && cmd != 0xA7) {
                        // History record; 0xA5 carries its own user and divisions, while 0xA4
                        // takes the device's divisions and user 0.
                        if (cmd == 0xA4 || cmd == 0xA5) {
                            if (this.protocolParams == null) {
                                this.protocolParams = new HashMap();
                            }
                            // The record's own timestamp, which also serves as the duplicate key.
                            int t = (Integer) result.get("time");
                            int precision_kg = (Integer) result.get("precision_kg");
                            int precision_lb = (Integer) result.get("precision_lb");
                            int weight_g_ = (Integer) result.get("weight_g");
                            double weight_kg_ = (double) result.get("weight_kg");
                            double weight_lb_ = (double) result.get("weight_lb");
                            double weight_st_lb_ = (double) result.get("weight_st_lb");
                            int weight_st_ = (Integer) result.get("weight_st");
                            double weight_st2_ = (double) result.get("weight_st2");
                            int bfa_type = (Integer) result.get("bfaType");
                            int hr_ = (Integer) result.get("hr");
                            List imps = (List) result.get("imps");
                            int userID = 0;
                            int kg_div = this.deviceInfo.kgScaleDivision;
                            int lb_div = this.deviceInfo.lbScaleDivision;
                            if (cmd == 0xA5) {
                                userID = (Integer) result.get("userId");
                                kg_div = (Integer) result.get("kg_division");
                                lb_div = (Integer) result.get("lb_division");
                            }
                            // A record with a new time is converted and uploaded; one with the
                            // same time as the last is only acknowledged.
                            if (this.lastMeasureTime != t) {
                                this.lastMeasureTime = t;
                                ICWeightHistoryData historyData = new ICWeightHistoryData();
                                // A bfaType of 0 in the record falls back to the device's type,
                                // then the user's.
                                if (bfa_type == 0) {
                                    ICConstant.ICBFAType deviceType = this.deviceInfo.bfaType;
                                    if (deviceType == ICConstant.ICBFAType.ICBFATypeUnknown) {
                                        historyData.bfaType = this.owner.userInfo.bfaType;
                                    } else {
                                        historyData.bfaType = deviceType;
                                    }
                                } else {
                                    historyData.bfaType = ICCommon.bfaTypeFromValue(bfa_type);
                                }
                                historyData.userId = (long) userID;
                                historyData.kgScaleDivision = kg_div;
                                historyData.lbScaleDivision = lb_div;
                                historyData.electrode = this.deviceInfo.electrode;
                                historyData.impedanceProperty = this.deviceInfo.impedanceProperty;
                                historyData.impedanceType = this.deviceInfo.impedanceType;
                                historyData.hr = hr_;
                                historyData.precisionKg = precision_kg;
                                historyData.precisionLb = precision_lb;
                                historyData.precisionStLb = precision_lb;
                                historyData.weightG = weight_g_;
                                historyData.weightKg = weight_kg_;
                                historyData.weightLb = weight_lb_;
                                historyData.weightInSt2 = weight_st2_;
                                historyData.weightSt = weight_st_;
                                historyData.weightStLb = weight_st_lb_;
                                historyData.time = t;
                                historyData.electrode = this.deviceInfo.electrode;
                                // Up to five raw impedances fill imp..imp5, and the whole list is
                                // kept as well.
                                if (imps.size() > 0) {
                                    historyData.imp = (double) imps.get(0);
                                }
                                if (imps.size() > 1) {
                                    historyData.imp2 = (double) imps.get(1);
                                }
                                if (imps.size() > 2) {
                                    historyData.imp3 = (double) imps.get(2);
                                }
                                if (imps.size() > 3) {
                                    historyData.imp4 = (double) imps.get(3);
                                }
                                if (imps.size() > 4) {
                                    historyData.imp5 = (double) imps.get(4);
                                }
                                historyData.impedances = (List<Double>) imps;
                                // Type 10 with exactly six raw values is turned into five segment
                                // values when all six exceed 10; the example at the matching
                                // finished-measurement code shows the arithmetic.
                                if (historyData.bfaType.getValue() == 10) {
                                    if (imps.size() == 6) {
                                        double[] img = new double[6];
                                        img[0] = (double) imps.get(0);
                                        img[1] = (double) imps.get(1);
                                        img[2] = (double) imps.get(2);
                                        img[3] = (double) imps.get(3);
                                        img[4] = (double) imps.get(4);
                                        img[5] = (double) imps.get(5);
                                        double rh_imp = 0.0;
                                        double rlH_imp = 0.0;
                                        double rlF_imp = 0.0;
                                        double rh50_imp = 0.0;
                                        double rlF50_imp = 0.0;
                                        if (img[0] > 10.0
                                            && img[1] > 10.0 && img[2] > 10.0 && img[3] > 10.0 && img[4] > 10.0 && img[5] > 10.0) {
                                            // derive the five segment impedances from the six raw readings
                                            rh_imp = (img[1] + img[2] + img[3] + img[4] - img[0] * 2.0 - img[5] * 2.0) / 4.0;
                                            rlH_imp = (img[0] + img[2] - img[4]) / 2.0;
                                            rlF_imp = (img[0] + img[4] - img[2]) / 2.0;

                                            rh50_imp = (img[5] + img[3] - img[4]) / 2.0;
                                            rlF50_imp = (img[5] + img[4] - img[3]) / 2.0;

                                            historyData.imp = rh_imp;
                                            historyData.imp2 = rlH_imp;
                                            historyData.imp3 = rlF_imp;
                                            historyData.imp4 = rh50_imp;
                                            historyData.imp5 = rlF50_imp;
                                            historyData.electrode = 8;
                                            imps = new ArrayList();
                                            imps.add(rh_imp);
                                            imps.add(rlH_imp);
                                            imps.add(rlF_imp);
                                            imps.add(rh50_imp);
                                            imps.add(rlF50_imp);
                                        } else if (img[5] > 10.0 && this.deviceInfo.isSupportChangePole) {
                                            historyData.imp = img[5];
                                            historyData.bfaType = ICConstant.ICBFAType.valueOf(8);
                                            historyData.electrode = 4;
                                            imps = new ArrayList();
                                            imps.add(img[5]);
                                            imps.add(0.0);
                                            imps.add(0.0);
                                            imps.add(0.0);
                                            imps.add(0.0);
                                        }
                                    }
                                }
                                else if (historyData.bfaType.getValue() != 17 && this.deviceInfo.electrode == 8) {
                                    // Type 8 with at least six values is upgraded to type 10 when
                                    // all six exceed 10; otherwise only the sixth is kept as a
                                    // 4-electrode value. If both tests fail, the list ends empty
                                    // while imp..imp5 keep the raw values.
                                    if (historyData.bfaType.getValue() == 8 && imps.size() >= 6) {
                                        List newImps = new ArrayList();
                                        double[] img = new double[6];
                                        img[0] = (double) imps.get(0);
                                        img[1] = (double) imps.get(1);
                                        img[2] = (double) imps.get(2);
                                        img[3] = (double) imps.get(3);
                                        img[4] = (double) imps.get(4);
                                        img[5] = (double) imps.get(5);
                                        if (img[0] > 10.0 && img[1] > 10.0 && img[2] > 10.0 && img[3] > 10.0 && img[4] > 10.0 && img[5] > 10.0) {
                                            historyData.electrode = 8;
                                            historyData.bfaType = ICConstant.ICBFAType.valueOf(10);
                                            // the five segment values of a type-10 reading
                                            historyData.imp = (img[1] + img[2] + img[3] + img[4] - img[0] * 2.0 - img[5] * 2.0) / 4.0;
                                            historyData.imp2 = (img[0] + img[2] - img[4]) / 2.0;
                                            historyData.imp3 = (img[0] + img[4] - img[2]) / 2.0;
                                            historyData.imp4 = (img[5] + img[3] - img[4]) / 2.0;
                                            historyData.imp5 = (img[5] + img[4] - img[3]) / 2.0;
                                            newImps.add(historyData.imp);
                                            newImps.add(historyData.imp2);
                                            newImps.add(historyData.imp3);
                                            newImps.add(historyData.imp4);
                                            newImps.add(historyData.imp5);
                                        }
                                        else if (img[5] > 10.0) {
                                            historyData.imp = img[5];
                                            historyData.electrode = 4;
                                            newImps.add(img[5]);
                                        }
                                        imps = newImps;
                                    }
                                    else if (historyData.bfaType.getValue() != 8 && imps.size() > 0 && imps.size() % 6 == 0) {
                                        List newImps = new ArrayList();
                                        for (int f = 0; f < imps.size() / 6; f++) {
                                            double[] img = new double[6];
                                            img[0] = (double) imps.get(f * 6 + 0);
                                            img[1] = (double) imps.get(f * 6 + 1);
                                            img[2] = (double) imps.get(f * 6 + 2);
                                            img[3] = (double) imps.get(f * 6 + 3);
                                            img[4] = (double) imps.get(f * 6 + 4);
                                            img[5] = (double) imps.get(f * 6 + 5);
                                            if (img[0] > 10.0 && img[1] > 10.0 && img[2] > 10.0 && img[3] > 10.0 && img[4] > 10.0 && img[5] > 10.0) {
                                                double rh_imp = (img[1] + img[2] + img[3] + img[4] - img[0] * 2.0 - img[5] * 2.0) / 4.0;
                                                double rlH_imp = (img[0] + img[2] - img[4]) / 2.0;
                                                double rlF_imp = (img[0] + img[4] - img[2]) / 2.0;

                                                double rh_50imp = (img[5] + img[3] - img[4]) / 2.0;
                                                double rlF_50imp = (img[5] + img[4] - img[3]) / 2.0;

                                                newImps.add(rh_imp);
                                                newImps.add(rlH_imp);
                                                newImps.add(rlF_imp);

                                                newImps.add(rh_50imp);
                                                newImps.add(rlF_50imp);
                                            }
                                            else {
                                                // A group below the threshold on a pole-changing
                                                // device yields the sixth reading plus four zeros
                                                // and ends the loop; otherwise it adds five zeros so
                                                // later groups stay aligned in fives.
                                                if (this.deviceInfo.isSupportChangePole) {
                                                    newImps.add(img[5]);
                                                    newImps.add(0.0);
                                                    newImps.add(0.0);
                                                    newImps.add(0.0);
                                                    newImps.add(0.0);
                                                    break;
                                                }
                                                newImps.add(0.0);
                                                newImps.add(0.0);
                                                newImps.add(0.0);
                                                newImps.add(0.0);
                                                newImps.add(0.0);
                                            }
                                        }
                                        historyData.imp = (double) newImps.get(0);
                                        historyData.imp2 = (double) newImps.get(1);
                                        historyData.imp3 = (double) newImps.get(2);
                                        historyData.imp4 = (double) newImps.get(3);
                                        historyData.imp5 = (double) newImps.get(4);
                                        historyData.impedances = newImps;
                                        imps = newImps;
                                    }
                                }
                                // The converted list replaces the raw one before upload.
                                historyData.impedances = (List<Double>) imps;
                                // Acknowledge first, then upload a clone so later changes to
                                // historyData do not reach the uploaded record.
                                this.sendReply(unitIdx, true);
                                this.uploadWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadHistoryData, historyData.clone());
                                continue;
                            } else {
                                // Duplicate record: acknowledged again, then handling of this
                                // packet stops.
                                this.sendReply(unitIdx, true);
                                return;
                            }
                        } else if (cmd == 0xA6) {
                            int data_type = (Integer) result.get("data_type");
                            // data_type 1 is a state report, uploaded as type 10.
                            if (data_type == 1) {
                                Integer state2 = (Integer) result.get("state");
                                HashMap<String, Object> uploadData = new HashMap<String, Object>();
                                ((HashMap<String, Object>) uploadData).put("state", state2);
                                ((HashMap<String, Object>) uploadData).put("type", 10);
                                this.uploadWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, uploadData);
                                continue;
                            }
                            // data_type 2 is the result of a server-URL setting, resolved against
                            // the fixed key EVE_ID:CFGSERVERURL; other data types are ignored.
                            if (data_type == 2) {
                                int res = (Integer) result.get("state");
                                ICConstant.ICSettingCallBackCode cbState2 = ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeSuccess;
                                if (res != 0) {
                                    cbState2 = ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeFailed;
                                }
                                String key = "EVE_ID:CFGSERVERURL";
                                if (this.pendingCallbacks.containsKey(key)) {
                                    Integer eventID = (Integer) this.pendingCallbacks.get("EVE_ID:CFGSERVERURL");
                                    this.sendSettingFeedback(eventID, cbState2);
                                }
                                continue;
                            }
                            continue;
                        } else if (cmd == 0xAD) {
                            // file transfer progress
                            int fileStatus = (Integer) result.get("status");
                            // fileType 255 acknowledges a cancel; any other type is a transfer
                            // step selected by status.
                            int fileType = (Integer) result.get("fileType");
                            Map fileResult = (Map) result.get("data");
                            ICWeightScaleV3WorkerFileInfo info = this.getFileInfo();
                            if (fileType != 255) {
                                // Status 0 answers the start header with the batch size and frame
                                // limit; it is ignored when no transfer is active.
                                if (fileStatus == 0) {
                                    if (info == null) {
                                        return;
                                    }
                                    int totalFrame = (Integer) fileResult.get("totalFrame");
                                    int maxFrameLength = info.maxFrameLength = (Integer) fileResult.get("maxFrameLength");
                                    // Below 2 a chunk would hold no bytes, so the transfer fails,
                                    // its callback gets Failed and the held writes resume.
                                    if (maxFrameLength < 2) {
                                        ICLoggerHandler.warn(this.owner.device.mac, "invalid max frame length " + maxFrameLength);
                                        String failKey = String.format("EVE_ID:%d", Integer.valueOf(info.sendIndex));
                                        this.fileInfo = null;
                                        this.fileSendIndex = 0;
                                        if (this.pendingCallbacks.containsKey(failKey)) {
                                            Integer eventID = (Integer) this.pendingCallbacks.get(failKey);
                                            this.sendSettingFeedback(eventID, ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeFailed);
                                        }
                                        this.processWriteQueue(true);
                                        return;
                                    }
                                    info.totalFrame = totalFrame;
                                    byte[] fileData = info.fileData;
                                    int length = fileData.length;
                                    List packets = new ArrayList();
                                    int offset = 0;
                                    // Cut the file into chunks of maxFrameLength - 1 bytes with a
                                    // shorter last chunk. Example: 10 bytes with a limit of 4 give
                                    // 3, 3, 3 and 1.
                                    while (offset < length) {
                                        int chunkSize = info.maxFrameLength - 1;
                                        // The test uses the full limit; when it holds, the
                                        // remainder is below the limit and so never more than
                                        // maxFrameLength - 1.
                                        if (offset + maxFrameLength > length) {
                                            chunkSize = length - offset;
                                        }
                                        byte[] chunk = new byte[chunkSize];
                                        System.arraycopy(fileData, offset, chunk, 0, chunkSize);
                                        offset += chunkSize;
                                        packets.add(chunk);
                                    }
                                    info.packets = packets;
                                    this.prepareFrameChunks();
                                } else if (fileStatus == 1) {
                                    int sendStatus = (Integer) fileResult.get("sendStatus");
                                    if (sendStatus != 0) {
                                        // resend the last batch
                                        info.currentIndex -= info.lastBatchCount;
                                    }
                                    this.prepareFrameChunks();
                                } else if (fileStatus == 4) {
                                    int sendStatus = (Integer) fileResult.get("sendStatus");
                                    if (info == null) {
                                        ICLoggerHandler.warn(this.owner.device.mac, "Repeat upload Send Result " + sendStatus);
                                        return;
                                    }
                                    String resultKey = String.format("EVE_ID:%d", Integer.valueOf(info.sendIndex));
                                    ICLoggerHandler.info(this.owner.device.mac, "Send Result " + resultKey + "    " + sendStatus);
                                    ICConstant.ICSettingCallBackCode resultCode = ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeSuccess;
                                    // fileInfo is cleared before the feedback and the resume so
                                    // the queues are no longer held.
                                    this.fileInfo = null;
                                    this.fileSendIndex = 0;
                                    if (sendStatus != 0) {
                                        resultCode = ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeFailed;
                                    }
                                    if (this.pendingCallbacks.containsKey(resultKey)) {
                                        Integer eventID = (Integer) this.pendingCallbacks.get(resultKey);
                                        this.sendSettingFeedback(eventID, resultCode);
                                    }
                                    // Resume the writes held back during the transfer, including
                                    // anything queued meanwhile.
                                    this.processWriteQueue(true);
                                }
                            } else {
                                // Cancel acknowledgement: resolved under the code the cancel
                                // request saved, always as success, then writes resume.
                                if (info == null) {
                                    return;
                                }
                                String cancelKey = "EVE_ID:" + this.fileSendIndex;
                                ICConstant.ICSettingCallBackCode cancelCode = ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeSuccess;
                                ICLoggerHandler.debug(this.owner.device.mac, "cancel file send success");
                                this.fileInfo = null;
                                this.fileSendIndex = 0;
                                if (this.pendingCallbacks.containsKey(cancelKey)) {
                                    Integer eventID = (Integer) this.pendingCallbacks.get(cancelKey);
                                    this.sendSettingFeedback(eventID, cancelCode);
                                }
                                this.processWriteQueue(true);
                            }
                        } else if (cmd == 0xA8 && ((Integer) result.get("type")).intValue() == 0) {
                            List userList = (List) result.get("userlist");
                            List users = new ArrayList();
                            for (Map userMap : (List<Map>) userList) {
                                int userId = (Integer) userMap.get("userId");
                                int headSeq = (Integer) userMap.get("headSeq");
                                int headIndex = (Integer) userMap.get("headIndex");
                                int nickNameCS = (Integer) userMap.get("nickNameCS");
                                ICUserInfo user = new ICUserInfo();
                                user.userId = userId;
                                user.headSeq = headSeq;
                                user.headIndex = headIndex;
                                user.nickNameCS = nickNameCS;
                                users.add(user);
                            }
                            Map usersUpload = new HashMap();
                            usersUpload.put("type", 250);
                            usersUpload.put("users", users);
                            this.uploadWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, usersUpload);
                        }
                    } else {
                        // Finished measurement (0xA3, or 0xA7 with user and divisions), with
                        // impedances.
                        if (this.protocolParams == null) {
                            this.protocolParams = new HashMap();
                        }
                        int precision_kg2 = (Integer) result.get("precision_kg");
                        int precision_lb2 = (Integer) result.get("precision_lb");
                        int bfa_type2 = (Integer) result.get("bfaType");
                        int weight_g2 = (Integer) result.get("weight_g");
                        double weight_kg2 = (double) result.get("weight_kg");
                        double weight_lb2 = (double) result.get("weight_lb");
                        double weight_st_lb2 = (double) result.get("weight_st_lb");
                        int weight_st3 = (Integer) result.get("weight_st");
                        double weight_st2_2 = (double) result.get("weight_st2");
                        int hr2 = (Integer) result.get("hr");
                        List imps2 = (List) result.get("imps");
                        // Stamped with the phone's clock, not a time from the packet.
                        int current_time = (int) (System.currentTimeMillis() / 1000L);
                        int userID2 = 0;
                        int kg_div2 = this.deviceInfo.kgScaleDivision;
                        int lb_div2 = this.deviceInfo.lbScaleDivision;
                        // 167 is 0xA7; 0xA3 keeps user 0 and the device's divisions.
                        if (cmd==167) {
                            userID2 = (Integer) result.get("userId");
                            kg_div2 = (Integer) result.get("kg_division");
                            lb_div2 = (Integer) result.get("lb_division");
                        }
                        // Duplicate guard: a packet is dropped, with no reply, only when the
                        // current data is already stabilized and its package_index equals
                        // lastHistoryIndex; only that path sets lastHistoryIndex.
                        if (this.currentWeightData == null) {
                            this.currentWeightData = new ICWeightData();
                        } else if (this.currentWeightData.isStabilized) {
                            if (this.lastHistoryIndex == unitIdx) {
                                return;
                            }
                            this.lastHistoryIndex = (int) unitIdx;
                        }
                        if (bfa_type2 == 0) {
                            ICConstant.ICBFAType fatType2 = this.deviceInfo.bfaType;
                            if (fatType2 == ICConstant.ICBFAType.ICBFATypeUnknown) {
                                this.currentWeightData.bfaType = this.owner.userInfo.bfaType;
                            } else {
                                this.currentWeightData.bfaType = fatType2;
                            }
                        } else {
                            this.currentWeightData.bfaType = ICCommon.bfaTypeFromValue(bfa_type2);
                        }
                        this.currentWeightData.userId = (long) userID2;
                        this.currentWeightData.kgScaleDivision = kg_div2;
                        this.currentWeightData.lbScaleDivision = lb_div2;
                        this.currentWeightData.electrode = this.deviceInfo.electrode;
                        this.currentWeightData.impedanceProperty = this.deviceInfo.impedanceProperty;
                        this.currentWeightData.impedanceType = this.deviceInfo.impedanceType;
                        // State 0 marks the data as a finished measurement, unlike the live
                        // states.
                        this.currentWeightData.state = 0;
                        this.currentWeightData.hr = hr2;
                        this.currentWeightData.precisionKg = precision_kg2;
                        this.currentWeightData.precisionStLb = precision_lb2;
                        this.currentWeightData.precisionLb = precision_lb2;
                        this.currentWeightData.weightG = weight_g2;
                        this.currentWeightData.weightKg = weight_kg2;
                        this.currentWeightData.weightLb = weight_lb2;
                        this.currentWeightData.weightInSt2 = weight_st2_2;
                        this.currentWeightData.weightSt = weight_st3;
                        this.currentWeightData.weightStLb = weight_st_lb2;
                        this.currentWeightData.isStabilized = true;
                        this.currentWeightData.time = current_time;
                        // Reference weight from lastWeight.
                        this.currentWeightData.referenceWeight = this.lastWeight;
                        if (imps2.size() > 0) {
                            this.currentWeightData.imp = (double) imps2.get(0);
                        }
                        if (imps2.size() > 1) {
                            this.currentWeightData.imp2 = (double) imps2.get(1);
                        }
                        if (imps2.size() > 2) {
                            this.currentWeightData.imp3 = (double) imps2.get(2);
                        }
                        if (imps2.size() > 3) {
                            this.currentWeightData.imp4 = (double) imps2.get(3);
                        }
                        if (imps2.size() > 4) {
                            this.currentWeightData.imp5 = (double) imps2.get(4);
                        }
                        this.currentWeightData.impedances = (List<Double>) imps2;
                        this.currentWeightData.electrode = this.deviceInfo.electrode;
                        int height = this.owner.userInfo.height;
                        double weight = this.currentWeightData.weightKg;
                        // The same impedance conversion as for history records, applied to
                        // currentWeightData.
                        if (this.currentWeightData.bfaType.getValue() == 10) {
                            if (imps2.size() == 6) {
                                double[] img = new double[6];
                                img[0] = (double) imps2.get(0);
                                img[1] = (double) imps2.get(1);
                                img[2] = (double) imps2.get(2);
                                img[3] = (double) imps2.get(3);
                                img[4] = (double) imps2.get(4);
                                img[5] = (double) imps2.get(5);
                                if (img[0] > 10.0 && img[1] > 10.0 && img[2] > 10.0 && img[3] > 10.0 && img[4] > 10.0 && img[5] > 10.0) {
                                    // Example: raw 500, 600, 650, 600, 550, 480 give
                                    // (600+650+600+550-1000-960)/4 = 110, (500+650-550)/2 = 300,
                                    // (500+550-650)/2 = 200, (480+600-550)/2 = 265 and
                                    // (480+550-600)/2 = 215.
                                    double rh_imp = (img[1] + img[2] + img[3] + img[4] - img[0] * 2.0 - img[5] * 2.0) / 4.0;
                                    double rlH_imp = (img[0] + img[2] - img[4]) / 2.0;
                                    double rlF_imp = (img[0] + img[4] - img[2]) / 2.0;
                                    double rh50_imp = (img[5] + img[3] - img[4]) / 2.0;
                                    double rlF50_imp = (img[5] + img[4] - img[3]) / 2.0;
                                    this.currentWeightData.imp = rh_imp;
                                    this.currentWeightData.imp2 = rlH_imp;
                                    this.currentWeightData.imp3 = rlF_imp;
                                    this.currentWeightData.imp4 = rh50_imp;
                                    this.currentWeightData.imp5 = rlF50_imp;
                                    this.currentWeightData.electrode = 8;
                                    imps2 = new ArrayList();
                                    imps2.add(rh_imp);
                                    imps2.add(rlH_imp);
                                    imps2.add(rlF_imp);
                                    imps2.add(rh50_imp);
                                    imps2.add(rlF50_imp);
                                } else if (img[5] > 10.0 && this.deviceInfo.isSupportChangePole) {
                                    this.currentWeightData.imp = img[5];
                                    this.currentWeightData.bfaType = ICConstant.ICBFAType.valueOf(8);
                                    this.currentWeightData.electrode = 4;
                                    imps2 = new ArrayList();
                                    imps2.add(img[5]);
                                    imps2.add(0.0);
                                    imps2.add(0.0);
                                    imps2.add(0.0);
                                    imps2.add(0.0);
                                }
                            }
                        } else if (this.currentWeightData.bfaType.getValue() != 17 && this.deviceInfo.electrode == 8) {
                            if (this.currentWeightData.bfaType.getValue() == 8 && imps2.size() >= 6) {
                                double[] img = new double[6];
                                img[0] = (double) imps2.get(0);
                                img[1] = (double) imps2.get(1);
                                img[2] = (double) imps2.get(2);
                                img[3] = (double) imps2.get(3);
                                img[4] = (double) imps2.get(4);
                                img[5] = (double) imps2.get(5);
                                // A type-8 reading upgraded to type 10 gets the five segment
                                // values of a type-10 reading.
                                imps2 = new ArrayList();
                                if (img[0] > 10.0 && img[1] > 10.0 && img[2] > 10.0 && img[3] > 10.0 && img[4] > 10.0 && img[5] > 10.0) {
                                    this.currentWeightData.electrode = 8;
                                    this.currentWeightData.bfaType = ICConstant.ICBFAType.valueOf(10);
                                    this.currentWeightData.imp = (img[1] + img[2] + img[3] + img[4] - img[0] * 2.0 - img[5] * 2.0) / 4.0;
                                    this.currentWeightData.imp2 = (img[0] + img[2] - img[4]) / 2.0;
                                    this.currentWeightData.imp3 = (img[0] + img[4] - img[2]) / 2.0;
                                    this.currentWeightData.imp4 = (img[5] + img[3] - img[4]) / 2.0;
                                    this.currentWeightData.imp5 = (img[5] + img[4] - img[3]) / 2.0;
                                    imps2.add(this.currentWeightData.imp);
                                    imps2.add(this.currentWeightData.imp2);
                                    imps2.add(this.currentWeightData.imp3);
                                    imps2.add(this.currentWeightData.imp4);
                                    imps2.add(this.currentWeightData.imp5);
                                } else if (img[5] > 10.0) {
                                    this.currentWeightData.imp = img[5];
                                    this.currentWeightData.electrode = 4;
                                    imps2.add(img[5]);
                                }
                            }
                            else if (this.currentWeightData.bfaType.getValue() != 8 && imps2.size() > 0 && imps2.size() % 6 == 0) {
                                List newImps = new ArrayList();
                                for (int f = 0; f < imps2.size() / 6; f++) {
                                    double[] img = new double[6];
                                    img[0] = (double) imps2.get(f * 6 + 0);
                                    img[1] = (double) imps2.get(f * 6 + 1);
                                    img[2] = (double) imps2.get(f * 6 + 2);
                                    img[3] = (double) imps2.get(f * 6 + 3);
                                    img[4] = (double) imps2.get(f * 6 + 4);
                                    img[5] = (double) imps2.get(f * 6 + 5);
                                    if (img[0] > 10.0 && img[1] > 10.0 && img[2] > 10.0 && img[3] > 10.0 && img[4] > 10.0 && img[5] > 10.0) {
                                        double rh_imp = (img[1] + img[2] + img[3] + img[4] - img[0] * 2.0 - img[5] * 2.0) / 4.0;
                                        double rlH_imp = (img[0] + img[2] - img[4]) / 2.0;
                                        double rlF_imp = (img[0] + img[4] - img[2]) / 2.0;
                                        double rh_50imp = (img[5] + img[3] - img[4]) / 2.0;
                                        double rlF_50imp = (img[5] + img[4] - img[3]) / 2.0;
                                        newImps.add(rh_imp);
                                        newImps.add(rlH_imp);
                                        newImps.add(rlF_imp);
                                        newImps.add(rh_50imp);
                                        newImps.add(rlF_50imp);
                                    }
                                    else {
                                        // As in the history branch: on a pole-changing device the
                                        // first failed group gives the sixth value plus zeros and
                                        // stops; otherwise five zeros keep the groups aligned.
                                        if (this.deviceInfo.isSupportChangePole) {
                                            newImps.add(img[5]);
                                            newImps.add(0.0);
                                            newImps.add(0.0);
                                            newImps.add(0.0);
                                            newImps.add(0.0);
                                            break;
                                        }
                                        newImps.add(0.0);
                                        newImps.add(0.0);
                                        newImps.add(0.0);
                                        newImps.add(0.0);
                                        newImps.add(0.0);
                                    }
                                }
                                this.currentWeightData.imp = (double) newImps.get(0);
                                this.currentWeightData.imp2 = (double) newImps.get(1);
                                this.currentWeightData.imp3 = (double) newImps.get(2);
                                this.currentWeightData.imp4 = (double) newImps.get(3);
                                this.currentWeightData.imp5 = (double) newImps.get(4);
                                this.currentWeightData.impedances = newImps;
                                imps2 = newImps;
                            }
                        }
                        this.currentWeightData.impedances = (List<Double>) imps2;
                        // Body composition is computed from the converted impedances before the
                        // reply and the upload.
                        ICAlgorithmManager.computeBodyComposition(this.userInfo, this.currentWeightData);
                        this.sendReply(unitIdx, true);
                        this.uploadMeasureStep(ICConstant.ICMeasureStep.ICMeasureStepMeasureOver, this.currentWeightData.clone());
                        // Reset step tracking and mark the round complete, so the next live weight
                        // starts fresh.
                        this.lastMeasureState = 0;
                        this.measureInProgress = true;
                    }
                } else {
                    // Device-info packet (0xA1/0xAA) that the scale sends after notifications are
                    // on.
                    this.measureInProgress = false;
                    // The decoded map itself becomes the decode parameters for later packets.
                    this.protocolParams = (Map) result;
                    // The scale answered in time, so the disconnect guard is cancelled.
                    if (this.timeoutTimer != null) {
                        this.timeoutTimer.stop();
                        this.timeoutTimer = null;
                    }
                    int kg_division = (Integer) result.get("kg_division");
                    int lb_division = (Integer) result.get("lb_division");
                    int supportHR = (Integer) result.get("supportHr");
                    int supportGravity = (Integer) result.get("supportGravity");
                    int supportBanlance = (Integer) result.get("supportBanlance");
                    int supportOTA = (Integer) result.get("supportOTA");
                    int supportOffline = (Integer) result.get("supportOffline");
                    int btc_type = (Integer) result.get("calc_type");
                    int supportUserInfo = (Integer) result.get("supportUserInfo");
                    int userCount_max = (Integer) result.get("userCount_max");
                    int unit_support_kg = (Integer) result.get("unit_support_kg");
                    int unit_support_lb = (Integer) result.get("unit_support_lb");
                    int unit_support_st = (Integer) result.get("unit_support_st");
                    int unit_support_jin = (Integer) result.get("unit_support_jin");
                    int pole = (Integer) result.get("pole");
                    int freq_count = (Integer) result.get("freq_count");
                    int fun_open_imp = (Integer) result.get("fun_open_imp");
                    int fun_open_banlance = (Integer) result.get("fun_open_banlance");
                    int fun_open_hr = (Integer) result.get("fun_open_hr");
                    int fun_open_gravity = (Integer) result.get("fun_open_gravity");
                    int batter_type = (Integer) result.get("batter_type");
                    int alg_type = (Integer) result.get("alg_type");
                    int imp_property = (Integer) result.get("imp_property");
                    int imp_precision = (Integer) result.get("imp_precision");
                    int imp_count = (Integer) result.get("imp_count");
                    int alg_type2 = (Integer) result.get("alg_type2");
                    int pole_support = (Integer) result.get("pole_support");
                    Integer battery = (Integer) result.get("battery");
                    // Replaces the -1 default; the type-40 command choice in sendUserList and
                    // syncTimeAndUser reads it.
                    this.protocolVersion = (Integer) result.get("protocol_ver2");
                    int wifi_test_state = (Integer) result.get("wifi_test_state");
                    int sound_language_code = (Integer) result.get("sound_language_code");
                    int sound_volume = (Integer) result.get("sound_volume");
                    int sound_broadcast_enable = (Integer) result.get("sound_broadcast_enable");
                    int sound_effects_enable = (Integer) result.get("sound_effects_enable");
                    ArrayList sound_support_sound_language_list = (ArrayList) result.get("sound_support_sound_language_list");
                    ArrayList funcs = (ArrayList) result.get("support_funs");
                    this.deviceInfo.kgScaleDivision = kg_division;
                    this.deviceInfo.lbScaleDivision = lb_division;
                    this.deviceInfo.isSupportHr = (supportHR > 0);
                    this.deviceInfo.isSupportBalance = (supportBanlance > 0);
                    this.deviceInfo.isSupportGravity = (supportGravity > 0);
                    this.deviceInfo.isSupportOTA = (supportOTA > 0);
                    this.deviceInfo.isSupportOffline = (supportOffline > 0);
                    this.deviceInfo.bfDataCalcType = btc_type;
                    this.deviceInfo.isSupportUserInfo = (supportUserInfo > 0);
                    this.deviceInfo.maxUserCount = userCount_max;
                    this.deviceInfo.isSupportUnitKg = (unit_support_kg > 0);
                    this.deviceInfo.isSupportUnitLb = (unit_support_lb > 0);
                    this.deviceInfo.isSupportUnitSt = (unit_support_st > 0);
                    this.deviceInfo.isSupportUnitJin = (unit_support_jin > 0);
                    ICScaleDeviceInfo deviceInfo = this.deviceInfo;
                    // pole 1 means 8 electrodes; any other value means 4.
                    int pole_config = (pole == 1) ? 8 : 4;
                    deviceInfo.electrode = pole_config;
                    this.deviceInfo.impedanceType = freq_count;
                    this.deviceInfo.impedanceCount = imp_count;
                    this.deviceInfo.impedancePrecision = imp_precision;
                    this.deviceInfo.isSupportChangePole = (pole_support > 0);
                    this.deviceInfo.enableMeasureBalance = (fun_open_banlance > 0);
                    this.deviceInfo.enableMeasureImpedance = (fun_open_imp > 0);
                    this.deviceInfo.enableMeasureGravity = (fun_open_gravity > 0);
                    this.deviceInfo.enableMeasureHr = (fun_open_hr > 0);
                    this.deviceInfo.batteryType = batter_type;
                    ICScaleDeviceInfo deviceInfo2 = this.deviceInfo;
                    // alg_type 0 maps to unknown, so measurements fall back to the user's bfaType.
                    ICConstant.ICBFAType icbfaType = (alg_type == 0) ? ICConstant.ICBFAType.ICBFATypeUnknown : ICCommon.bfaTypeFromValue(alg_type);
                    deviceInfo2.bfaType = icbfaType;
                    this.deviceInfo.bfaType2 = ((alg_type2 == 0) ? ICConstant.ICBFAType.ICBFATypeUnknown : ICCommon.bfaTypeFromValue(alg_type2));
                    this.deviceInfo.impedanceProperty = imp_property;
                    ICScaleSoundSettingData soundSetting = new ICScaleSoundSettingData();
                    soundSetting.languageCode = sound_language_code;
                    soundSetting.volume = sound_volume;
                    soundSetting.broadcastEnabled = (sound_broadcast_enable == 1);
                    soundSetting.effectsEnabled = (sound_effects_enable == 1);
                    // A missing language list becomes an empty one.
                    ArrayList list2 = (sound_support_sound_language_list == null) ? new ArrayList<Integer>() : sound_support_sound_language_list;
                    soundSetting.supportedLanguages = (List<Integer>) list2;
                    this.deviceInfo.soundSettingData = soundSetting;
                    this.sendReply(unitIdx, true);
                    // These function flags are only ever switched on here; onInit is the only
                    // place that clears them.
                    if (funcs != null) {
                        if (funcs.contains(ICConstant.ICDeviceFunction.ICDeviceFunctionSupportUploadBodyfat.getValue())) {
                            this.supportUploadBodyfat = true;
                        }
                        if (funcs.contains(ICConstant.ICDeviceFunction.ICDeviceFunctionWiFi.getValue())) {
                            this.supportsWifi = true;
                        }
                    }
                    // Written into the same map that protocolParams now points to, so the decoder
                    // sees it.
                    this.protocolParams.put("support_upload_bodyfat", (this.supportUploadBodyfat ? 1 : 0));
                    // Syncs now if FFB2 notifications are on; otherwise onSetNotify does it once
                    // they are.
                    this.syncUserInfo();
                    if (!this.connectedNotified) {
                        this.connectedNotified = true;
                        this.uploadWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeConnected, null);
                    }
                    // Device info is uploaded once, and only when the Device Information service
                    // was found.
                    if (!this.deviceInfoPending) {
                        if (this.deviceInfoUploadPending) {
                            this.deviceInfoUploadPending = false;
                            this.uploadWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadDeviceInfo, this.deviceInfo.clone());
                        }
                    }
                    // Battery level is uploaded as type 11 only for battery types 1 and 2.
                    if (batter_type == 1 || batter_type == 2) {
                        HashMap<String, Object> batUpload = new HashMap<String, Object>();
                        batUpload.put("battery", battery);
                        batUpload.put("type", 11);
                        this.uploadWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, batUpload);
                    }
                }
            }
            // Logged only when no map was decoded; a return inside the loop skips this.
            if (decodedData.size() == 0) {
                ICLoggerHandler.warn(this.device.getMac(), "decode failed:%s", ICCommon.bytesToHex(packet.data));
            }
            return;
        }

        // Other statuses are only logged; onReadData passes perfect packets only.
        if (ICBleProtocolPacketData.ICBlePacketStatus.ICBlePacketStatusImperfect == packetStatus) {
            ICLoggerHandler.warn(this.device.getMac(), "data imperfect");
        } 
        else if (ICBleProtocolPacketData.ICBlePacketStatus.ICBlePacketStatusVerifyError == packetStatus) {
            ICLoggerHandler.warn(this.device.getMac(), "verify data error");
        }
    }
    /**
     * Wraps a measurement step and its data snapshot in an extended upload event.
     */
    private void uploadMeasureStep(ICConstant.ICMeasureStep step, Object data) {
        ICWUUploadDataExModel model = new ICWUUploadDataExModel();
        model.step = step;
        model.data = data;
        this.uploadWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadDataEx, model);
    }
    /**
     * Sends time and the user's data, then the user list when the scale stores users and the list
     * is non-empty. It runs after FFB2 notifications come on and after each device-info packet,
     * each time notifyEnabled holds; before that it only logs.
     */
    private void syncUserInfo() {
        if (this.notifyEnabled) {
            ICUserInfo userInfo = this.owner.userInfo;
            this.syncTimeAndUser(userInfo.weightUnit, userInfo.lang);
            if (this.deviceInfo.isSupportUserInfo) {
                if (this.userInfoList == null) {
                    return;
                }
                if (this.userInfoList.size() <= 0) {
                    return;
                }
                this.sendUserList();
                return;
            }
            return;
        }
        ICLoggerHandler.info(this.device.mac, "wait notify enable");
    }

    /**
     * Broadcast devices just stop scanning and finish. For connected devices, protocolReady is
     * cleared first so late write results and settings are ignored. FFB2 and then FFB3
     * notifications are turned off, each followed by a 100 ms pause that blocks the calling
     * thread, before the base disconnect.
     */
    @Override
    public void disconnectByUser() {
        if (this.scanDevice.communicationType == ICConstant.ICDeviceCommunicationType.ICDeviceCommunicationTypeBroadcast) {
            this.stopped = true;
            this.stopScan();
            this.finishWorker();
            return;
        }
        this.protocolReady = false;
        if (this.connectState == ICConstant.ICDeviceConnectState.ICDeviceConnectStateConnected) {
            this.setNotify(false, "0000FFB0-0000-1000-8000-00805F9B34FB", "0000FFB2-0000-1000-8000-00805F9B34FB");
            try {
                Thread.sleep(100L);
            } catch (InterruptedException ex) {
                ex.printStackTrace();
            }
            this.setNotify(false, "0000FFB0-0000-1000-8000-00805F9B34FB", "0000FFB3-0000-1000-8000-00805F9B34FB");
            try {
                Thread.sleep(100L);
            } catch (InterruptedException ex2) {
                ex2.printStackTrace();
            }
        }
        super.disconnectByUser();
    }
    /**
     * Stops the disconnect guard so it cannot fire after release.
     */
    @Override
    public void release() {
        if (this.timeoutTimer != null) {
            this.timeoutTimer.stop();
            this.timeoutTimer = null;
        }
        super.release();
    }

    /**
     * Resets per-session state, picks the protocol variant by subtype, then connects. Writes
     * default to with-response until FFB1 reports otherwise, and both deviceInfo flags start
     * pending.
     */
    @Override
    public void onInit() {
        this.fileSendIndex = 0;
        this.supportsWifi = false;
        this.protocolVersion = -1;
        this.notifyEnabled = false;
        this.lastMeasureTime = -1;
        this.lastHistoryIndex = -1;
        this.protocolReady = false;
        this.pendingAck = false;
        this.measureInProgress = false;
        this.connectedNotified = false;
        this.supportUploadBodyfat = false;
        this.initialized = false;
        this.lastWeight = 0.0;
        this.writeWithResponse = true;
        this.deviceInfoPending = true;
        this.deviceInfoUploadPending = true;
        this.writeInFlight = false;
        this.writeQueueB1 = new ArrayList();
        this.writeIndexB1 = 0;
        this.writeQueueB5 = new ArrayList();
        this.writeIndexB5 = 0;
        this.packageIndex = 0;
        this.lastMeasureState = -1;
        this.pendingFrames = new ArrayList();
        this.frameIndex = 0;
        this.useSecondaryChannel = false;
        // Starts from the user's unit, so a decoded unit equal to it raises no change upload.
        this.weightUnit = this.owner.userInfo.weightUnit;
        this.pendingCallbacks = new HashMap();
        this.characteristicUuids = new ArrayList();
        this.characteristicIndex = 0;
        this.deviceInfo = new ICScaleDeviceInfo();
        // Subtype 12 uses the V2 protocol and later goes through the 512-byte MTU request.
        if (this.owner.scanDevice.deviceSubType == 12) {
            this.protocol = ICBleProtocol.create(ICBleProtocol.ICBleProtocolVer.ICBleProtocolVerWeightGeneralV2);
            this.secondaryProtocol = ICBleProtocol.create(ICBleProtocol.ICBleProtocolVer.ICBleProtocolVerWeightGeneralV2);
        } else {
            this.protocol = ICBleProtocol.create(ICBleProtocol.ICBleProtocolVer.ICBleProtocolVerWeightGeneral);
            this.secondaryProtocol = ICBleProtocol.create(ICBleProtocol.ICBleProtocolVer.ICBleProtocolVerWeightGeneral);
        }
        this.connect();
    }

    /**
     * Any Bluetooth adapter state change ends the worker.
     */
    @Override
    public void onBleStateChanged(ICConstant.ICBleState state) {
        this.finishWorker();
    }

    /**
     * Connected leads to service discovery; any other state ends the worker and raises
     * Disconnected.
     */
    @Override
    public void onConnectStateChanged(ICConstant.ICDeviceConnectState state, Exception error) {
        if (state == ICConstant.ICDeviceConnectState.ICDeviceConnectStateConnected) {
            this.discoverServices();
            return;
        }
        this.measureInProgress = false;
        this.finishWorker();
        this.uploadWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeDisConnected, null);
    }

    /**
     * With Device Information present, that service is read first; without it, discovery goes
     * straight to FFB0, through an MTU request for subtype 12.
     */
    @Override
    public void onServicesDiscovered(List serviceList, Exception error) {
        if (error != null) {
            this.disconnect();
            return;
        }
        // Service UUIDs are matched in both upper and lower case.
        if (!serviceList.contains("0000180A-0000-1000-8000-00805F9B34FB")) {
            if (!serviceList.contains("0000180A-0000-1000-8000-00805F9B34FB".toLowerCase())) {
                if (this.scanDevice.deviceSubType == 12) {
                    this.requestMtu(512);
                    return;
                }
                this.discoverCharacteristics("0000FFB0-0000-1000-8000-00805F9B34FB");
                return;
            }
        }
        this.deviceInfoPending = false;
        this.discoverCharacteristics("0000180A-0000-1000-8000-00805F9B34FB");
    }

    @Override
    public void onCharacteristicsDiscovered(String serviceUuid, List characteristics, Exception error) {
        if (error != null) {
            this.disconnect();
            return;
        }
        // Collects all Device Information characteristics and starts a read chain: each read
        // result in onReadData starts the next read.
        if (serviceUuid.equalsIgnoreCase("0000180A-0000-1000-8000-00805F9B34FB")) {
            for (ICBleCharacteristicModel obj1 : (List<ICBleCharacteristicModel>) characteristics) {
                this.characteristicUuids.add(obj1.uuid);
            }
            String characteristicUuid = (String) this.characteristicUuids.get(this.characteristicIndex);
            this.readValue("0000180A-0000-1000-8000-00805F9B34FB", characteristicUuid);
            ++this.characteristicIndex;
            return;
        }
        if (serviceUuid.equalsIgnoreCase("0000FFB0-0000-1000-8000-00805F9B34FB")) {
            for (ICBleCharacteristicModel data : (List<ICBleCharacteristicModel>)characteristics) {
                // Write-without-response on FFB1 switches the write mode and ends the loop, so an
                // FFB5 listed after it leaves useSecondaryChannel unset.
                if (data.uuid.equalsIgnoreCase("0000FFB1-0000-1000-8000-00805F9B34FB") &&
                    (data.property & ICBleUBaseModel.ICBleCharacteristicProperty.ICBleCharacteristicPropertyWriteWithoutResponse.getValue()) == 1) {
                    this.writeWithResponse = false;
                    break;
                } else if (data.uuid.equalsIgnoreCase("0000FFB5-0000-1000-8000-00805F9B34FB")) {
                    this.useSecondaryChannel = true;
                }
            }
            // FFB3 notifications come first; their result turns on FFB2.
            this.setNotify(true, "0000FFB0-0000-1000-8000-00805F9B34FB", "0000FFB3-0000-1000-8000-00805F9B34FB");
        }
    }

    /**
     * Handles both Device Information read results, which advance the read chain, and FFB0
     * notifications, which feed the packet assemblers.
     */
    @Override
    public void onReadData(byte[] data, String serviceUuid, ICBleCharacteristicModel characteristic, Exception error) {
        // Any read error ends the connection.
        if (error != null) {
            ICLoggerHandler.info(this.device.mac, "upload data error," + error.getMessage());
            this.disconnect();
            return;
        }
        if (serviceUuid.equalsIgnoreCase("0000180A-0000-1000-8000-00805F9B34FB")) {
            if (characteristic.uuid.equalsIgnoreCase("00002A23-0000-1000-8000-00805F9B34FB")) {
                // For 2A23 the read value is not used; the connection's MAC is stored instead.
                this.deviceInfo.mac = this.device.mac;
            } else if (characteristic.uuid.equalsIgnoreCase("00002A24-0000-1000-8000-00805F9B34FB")) {
                this.deviceInfo.model = ICCommon.bytesToString(data);
            } else if (characteristic.uuid.equalsIgnoreCase("00002A25-0000-1000-8000-00805F9B34FB")) {
                this.deviceInfo.sn = ICCommon.bytesToString(data);
            } else if (characteristic.uuid.equalsIgnoreCase("00002A26-0000-1000-8000-00805F9B34FB")) {
                this.deviceInfo.firmwareVer = ICCommon.bytesToString(data);
            } else if (characteristic.uuid.equalsIgnoreCase("00002A27-0000-1000-8000-00805F9B34FB")) {
                this.deviceInfo.hardwareVer = ICCommon.bytesToString(data);
            } else if (characteristic.uuid.equalsIgnoreCase("00002A28-0000-1000-8000-00805F9B34FB")) {
                this.deviceInfo.softwareVer = ICCommon.bytesToString(data);
            } else if (characteristic.uuid.equalsIgnoreCase("00002A29-0000-1000-8000-00805F9B34FB")) {
                this.deviceInfo.manufactureName = ICCommon.bytesToString(data);
            }
            // After the last characteristic, discovery continues to FFB0, through an MTU request
            // for subtype 12.
            if (this.characteristicIndex == this.characteristicUuids.size()) {
                if (this.scanDevice.deviceSubType == 12) {
                    this.requestMtu(512);
                    return;
                }
                this.discoverCharacteristics("0000FFB0-0000-1000-8000-00805F9B34FB");
            } else {
                String characteristicUuid = (String) this.characteristicUuids.get(this.characteristicIndex);
                this.readValue("0000180A-0000-1000-8000-00805F9B34FB", characteristicUuid);
                ++this.characteristicIndex;
            }
        } else if (serviceUuid.equalsIgnoreCase("0000FFB0-0000-1000-8000-00805F9B34FB")) {
            // Every FFB0 notification feeds the primary assembler; FFB3 data also feeds the
            // secondary one.
            ICBleProtocolPacketData primaryPacket = this.protocol.addData(data);
            ICBleProtocolPacketData secondaryPacket = null;
            if (characteristic.uuid.equalsIgnoreCase("0000FFB3-0000-1000-8000-00805F9B34FB")) {
                secondaryPacket = this.secondaryProtocol.addData(data);
            }
            // A perfect secondary packet takes precedence; nothing is handled until one of the
            // assemblers reports a perfect packet.
            if (secondaryPacket != null && secondaryPacket.status == ICBleProtocolPacketData.ICBlePacketStatus.ICBlePacketStatusPerfect) {
                this.handlePacket(secondaryPacket, characteristic.uuid);
            }
            else if (primaryPacket != null && primaryPacket.status == ICBleProtocolPacketData.ICBlePacketStatus.ICBlePacketStatusPerfect) {
                this.handlePacket(primaryPacket, characteristic.uuid);
            }
        }
    }

    /**
     * Handles the notify chain: FFB3 marks the protocol ready and arms the guard, then FFB2
     * enables syncing.
     */
    @Override
    public void onSetNotify(String serviceUuid, ICBleCharacteristicModel characteristic, Exception error) {
        if (serviceUuid.equalsIgnoreCase("0000FFB0-0000-1000-8000-00805F9B34FB")) {
            if (characteristic.uuid.equalsIgnoreCase("0000FFB3-0000-1000-8000-00805F9B34FB")) {
                // A failure to enable FFB3 ends the connection.
                if (error != null) {
                    this.disconnect();
                    return;
                }
                // disconnect if the scale does not send its info in time
                this.timeoutTimer = ICTimer.create(3000, new ICTimer.ICTimerCallBack() {
                    @Override
                    public void onTick() {
                        if (ICWeightScaleV3Worker.this.timeoutTimer != null) {
                            ICWeightScaleV3Worker.this.timeoutTimer.stop();
                            ICWeightScaleV3Worker.this.timeoutTimer = null;
                        }
                        ICWeightScaleV3Worker.this.disconnect();
                    }
                });
                // Traffic is accepted once FFB3 is on; FFB2 is turned on next.
                this.protocolReady = true;
                this.setNotify(true, "0000FFB0-0000-1000-8000-00805F9B34FB", "0000FFB2-0000-1000-8000-00805F9B34FB");
            } else if (characteristic.uuid.equalsIgnoreCase("0000FFB2-0000-1000-8000-00805F9B34FB")) {
                ICLoggerHandler.info(this.device.mac, "notify enabled");
                // Sync can run now; the device-info packet runs it again with full capabilities.
                this.notifyEnabled = true;
                this.syncUserInfo();
            }
        }
    }

    /**
     * Write results from FFB4 pace the file frames; results from any other characteristic drive
     * the write queues, with the error deciding whether to retry. Nothing is done before
     * protocolReady.
     */
    @Override
    public void onWriteDataResult(String serviceUuid, ICBleCharacteristicModel characteristic, Exception error) {
        if (!this.protocolReady) {
            return;
        }
        if (characteristic.uuid.equalsIgnoreCase("0000FFB4-0000-1000-8000-00805F9B34FB")) {
            this.sendNextFrame();
        } else {
            this.onWriteComplete(error == null, characteristic.uuid);
        }
    }

    /**
     * The stored unit always follows the user; the sync is sent only once the protocol is ready.
     */
    @Override
    public void onUserInfoChanged(ICUserInfo current, ICUserInfo previous) {
        super.onUserInfoChanged(current, previous);
        this.weightUnit = current.weightUnit;
        if (!this.protocolReady) {
            return;
        }
        this.syncTimeAndUser(current.weightUnit, current.lang);
    }

    /**
     * The list is resent only when the protocol is ready and the scale stores users.
     */
    @Override
    public void onUserInfoListChanged(List users) {
        if (!this.protocolReady) {
            return;
        }
        if (this.deviceInfo.isSupportUserInfo) {
            this.sendUserList();
        }
    }

    /**
     * Both protocols take the new MTU before FFB0 discovery continues.
     */
    @Override
    public void onMtuChanged(Integer mtu, Exception error) {
        super.onMtuChanged(mtu, error);
        this.protocol.mtu = mtu;
        this.secondaryProtocol.mtu = mtu;
        this.discoverCharacteristics("0000FFB0-0000-1000-8000-00805F9B34FB");
    }
    /**
     * Carries out scale settings that the base worker does not handle, reporting each result under
     * the caller's code. Some report success as soon as the message is queued; unit changes,
     * command 7, file sends and cancels wait for a scale reply via pendingCallbacks.
     */
    @Override
    public void onUnsupportedSetting(Integer code, ICSettingPublishEvent.ICSettingPublishCode status, Object cmd) {

        boolean isBroadcast = false;
        // Nothing can be sent before the notify chain has finished.
        if (!this.protocolReady) {
            this.owner.sendSettingFeedback(code, ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeFailed);
            return;
        }
        if (this.owner.scanDevice.communicationType == ICConstant.ICDeviceCommunicationType.ICDeviceCommunicationTypeBroadcast) {
            isBroadcast = true;
        }
        if (isBroadcast) {
            this.owner.sendSettingFeedback(code, ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeFunctionIsNotSupport);
            return;
        }
        if (status == ICSettingPublishEvent.ICSettingPublishCode.ICSettingPublishCodeSetScaleUnit) {
            // The unit change is stored on the owner and here, then confirmed when the scale's
            // 0xA0 reply names this sync's package index.
            ICConstant.ICWeightUnit unit = (ICConstant.ICWeightUnit) cmd;
            this.owner.userInfo.weightUnit = unit;
            this.weightUnit = unit;
            int unitPkgIndex = this.syncTimeAndUser(unit, this.userInfo.lang);
            this.pendingCallbacks.put("EVE_ID:" + unitPkgIndex, code);
            return;
        }
        if (status == ICSettingPublishEvent.ICSettingPublishCode.ICSettingPublishCodeSetScaleConfigWifi) {
            // WiFi configuration is offered only on subtype 11.
            if (this.owner.scanDevice.deviceSubType != 11) {
                this.owner.sendSettingFeedback(code, ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeFunctionIsNotSupport);
                return;
            }
            HashMap data = (HashMap) cmd;
            String ssid = data.get("ssid").toString();
            String pwd = data.get("password").toString();
            ICConstant.ICConfigWifiMode mode = (ICConstant.ICConfigWifiMode) data.get("mode");
            this.sendWifiConfig(ssid, pwd, mode);
            // Success is reported once the message is queued, without waiting for the scale.
            this.owner.sendSettingFeedback(code, ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeSuccess);
            return;
        }
        if (status == ICSettingPublishEvent.ICSettingPublishCode.ICSettingPublishCodeSetScaleServerUrl) {
            HashMap data = (HashMap) cmd;
            String server = data.get("server").toString();
            this.sendServerUrl(server);
            this.owner.sendSettingFeedback(code, ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeSuccess);
            return;
        }
        if (status == ICSettingPublishEvent.ICSettingPublishCode.ICSettingPublishCodeSetScaleSoundSetting) {
            ICScaleSoundSettingData setting = (ICScaleSoundSettingData) cmd;
            this.sendSoundSetting(setting);
            this.owner.sendSettingFeedback(code, ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeSuccess);
            return;
        }
        if (status == ICSettingPublishEvent.ICSettingPublishCode.ICSettingPublishCodeSetScaleUIItem) {
            HashMap data = (HashMap) cmd;
            List uiItemList = (List) data.get("items");
            this.sendUiItems(uiItemList);
            this.owner.sendSettingFeedback(code, ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeSuccess);
            return;
        }
        if (status == ICSettingPublishEvent.ICSettingPublishCode.ICSettingPublishCodeSendData) {
            Map<String, Object> sendData = (Map<String, Object>) cmd;
            ICConstant.ICSendDataType type = (ICConstant.ICSendDataType) sendData.get("type");
            int userID = (Integer) sendData.get("userId");
            // Only one transfer at a time; a second request is told to wait.
            if (this.getFileInfo() != null) {
                this.owner.sendSettingFeedback(code, ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeWaitLastTaskOver);
                return;
            }
            int sendCode = code;
            String sendKey = "EVE_ID:" + sendCode;
            ICLoggerHandler.info(this.owner.device.mac, "Send Key=" + sendKey);
            if (type == ICConstant.ICSendDataType.ICSendDataTypeNickName) {
                Object localData = sendData.get("obj");
                if (localData instanceof ICUserInfo) {
                    ICUserInfo user = (ICUserInfo)localData;
                    // The nickname is rendered as a text bitmap in BMP form; the header's
                    // nickNameCS is the CRC of the name.
                    byte[] fileBody = ICTextTool.toBmpBytes(ICTextTool.createTextBitmap(user.nickName));
                    int nameCS = this.nicknameCrc(user.nickName);
                    this.pendingCallbacks.put(sendKey, code);
                    this.startFileSend(fileBody, 1, sendCode, userID, nameCS);
                } else if (localData instanceof byte[]) {
                    byte[] fileBody = (byte[])localData;
                    // Raw bytes use checksum16 as nickNameCS.
                    int verifyCS = this.checksum16(fileBody);
                    this.pendingCallbacks.put(sendKey, code);
                    this.startFileSend(fileBody, 1, sendCode, userID, verifyCS);
                } else {
                    this.owner.sendSettingFeedback(code, ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeFailed);
                    return;
                }
            } else if (type == ICConstant.ICSendDataType.ICSendDataTypePowerOnImg) {
                Object imageData = sendData.get("obj");
                boolean isPath = imageData instanceof String;
                if (isPath) {
                    String path = (String)imageData;
                    try {
                        Bitmap bitmap = BitmapFactory.decodeFile(path);
                        ICLVGLImageConv converter = new ICLVGLImageConv();
                        if (!converter.loadBitmap(bitmap)) {
                            this.owner.sendSettingFeedback(code, ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeFailed);
                            return;
                        }
                        // The image is converted by ICLVGLImageConv; a load or encode failure
                        // reports Failed without starting a transfer.
                        byte[] issueBody = converter.encode(1, false);
                        if (issueBody == null) {
                            this.owner.sendSettingFeedback(code, ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeFailed);
                            return;
                        }
                        this.pendingCallbacks.put(sendKey, code);
                        // Images send 0 as nickNameCS.
                        this.startFileSend(issueBody, 2, sendCode, userID, 0);
                    }
                    catch (Exception ex) {
                        ICLoggerHandler.debug(this.device.mac, "convert bmp error " + ex.getMessage());
                        this.owner.sendSettingFeedback(code, ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeFailed);
                    }
                } else if (imageData instanceof byte[]) {
                    byte[] fileBody = (byte[]) imageData;
                    this.pendingCallbacks.put(sendKey, code);
                    this.startFileSend(fileBody, 2, sendCode, userID, 0);
                } else {
                    this.owner.sendSettingFeedback(code, ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeFailed);
                    return;
                }
            } else {
                // Any other data type is not supported.
                this.owner.sendSettingFeedback(code, ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeFunctionIsNotSupport);
            }
            ++this.packageIndex;
            return;
        }
        if (status == ICSettingPublishEvent.ICSettingPublishCode.ICSettingPublishCodeCancelSendData) {
            // A cancel needs an active transfer.
            if (this.getFileInfo() == null) {
                this.sendSettingFeedback(code, ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeFailed);
                return;
            }
            // The cancel acknowledgement looks this code up.
            this.fileSendIndex = code;
            // The pause on queued writes is lifted while the cancel header is queued, as
            // sendPendingFile does for the start header, so it is sent.
            boolean headerSent = this.fileInfo.headerSent;
            this.fileInfo.headerSent = false;
            this.sendFileHeader(255, 0, 0, 0, 0, 0, 0);
            this.fileInfo.headerSent = headerSent;
            String postKey = "EVE_ID:" + this.fileSendIndex;
            this.pendingCallbacks.put(postKey, code);
            return;
        }
        if (status == ICSettingPublishEvent.ICSettingPublishCode.ICSettingPublishCodeCommand) {
            Map<String, Object> cmdData = (Map<String, Object>) cmd;
            int cmdIndex = (int) cmdData.get("cmd");
            Object value = cmdData.get("param");
            int cmdPkgIndex = this.sendCommand(cmdIndex, value);
            // Only command 7 waits for the scale's 0xA0 reply; any other command reports success
            // at once.
            if (cmdIndex == 7) {
                String cmdKey = "EVE_ID:" + cmdPkgIndex;
                this.pendingCallbacks.put(cmdKey, code);
            } else {
                this.sendSettingFeedback(code, ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeSuccess);
            }
            return;
        }
        // Any other setting is reported as not supported.
        this.owner.sendSettingFeedback(code, ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeFunctionIsNotSupport);

    }
    /**
     * Appends the object to the queue of its characteristic and tries to send. Null or empty
     * objects and unknown characteristics are logged and dropped. The emptiness of each queue is
     * noted before the add: that queue's index resets to 0, and sending is allowed only if at
     * least one queue was empty.
     */
    private void addWriteObject(ICBleWriteDataObject obj) {
        if (obj == null) {
            ICLoggerHandler.warn(this.device.mac, "write data is empty");
            return;
        }
        if (obj.values.size() == 0) {
            ICLoggerHandler.warn(this.device.mac, "write data is empty");
            return;
        }

        boolean b1Empty = this.writeQueueB1.size() == 0;
        boolean b5Empty = this.writeQueueB5.size() == 0;
        if ("0000FFB1-0000-1000-8000-00805F9B34FB".equalsIgnoreCase(obj.uuid)) {
            this.writeQueueB1.add(obj);
        } else if ("0000FFB5-0000-1000-8000-00805F9B34FB".equalsIgnoreCase(obj.uuid)) {
            this.writeQueueB5.add(obj);
        } else {
            ICLoggerHandler.warn(this.device.mac, "write data is not right character");
            return;
        }
        // An empty queue has no object in progress, so its index starts fresh.
        if (b1Empty) {
            this.writeIndexB1 = Integer.valueOf(0);
        }
        if (b5Empty) {
            this.writeIndexB5 = Integer.valueOf(0);
        }
        this.processWriteQueue(b1Empty || b5Empty);
    }
    /**
     * Moves a queue on after a write result for FFB1 or FFB5; results for other characteristics
     * are ignored. A failure rewrites the same packet, and a success advances to the next packet
     * or object and asks processWriteQueue for more.
     */
    private void onWriteComplete(boolean ok, String characteristicUUID) {
        ArrayList writeQueue = null;
        Integer writeIndex = null;
        if ("0000FFB1-0000-1000-8000-00805F9B34FB".equalsIgnoreCase(characteristicUUID)) {
            writeQueue = this.writeQueueB1;
            writeIndex = this.writeIndexB1;
        } else if ("0000FFB5-0000-1000-8000-00805F9B34FB".equalsIgnoreCase(characteristicUUID)) {
            writeQueue = this.writeQueueB5;
            writeIndex = this.writeIndexB5;
        } else {
            return;
        }
        if (writeQueue == null) {
            return;
        }
        if (!ok) {
            // retry the same packet
            this.writeInFlight = false;
            ICBleWriteDataObject object = (ICBleWriteDataObject) writeQueue.get(0);
            List dataList = object.values;
            byte[] data = (byte[])dataList.get(writeIndex);
            // The retry always uses with-response, whatever mode was chosen.
            this.writeData(data, "0000FFB0-0000-1000-8000-00805F9B34FB", object.uuid, ICBlePWriteDataModel.ICBlePWriteDataType.ICBlePWriteDataTypeWriteWithResponse);
            this.writeInFlight = true;
        }
        else {
            // Example: the head object holds 3 packets; results move the index 0 to 1 to 2, and
            // the third removes the object and resets the index to 0.
            int currentIndex = writeIndex + 1;
            Integer nextIndex = currentIndex;
            this.writeInFlight = false;
            ICBleWriteDataObject object = (ICBleWriteDataObject) writeQueue.get(0);
            if (currentIndex >= object.values.size()) {
                // remove first object
                nextIndex = 0;
                writeQueue.remove(0);
            }
            if ("0000FFB1-0000-1000-8000-00805F9B34FB".equalsIgnoreCase(characteristicUUID)) {
                this.writeIndexB1 = nextIndex;
            } else if ("0000FFB5-0000-1000-8000-00805F9B34FB".equalsIgnoreCase(characteristicUUID)) {
                this.writeIndexB5 = nextIndex;
            }
            // Continue with the next packet, or with a deferred file header once both queues are
            // empty.
            this.processWriteQueue(true);
        }
    }

    /**
     * Writes one file frame to FFB4 without response; its write result calls sendNextFrame for the
     * next frame.
     */
    public void sendFrame(byte[] frameData) {
        this.writeData(frameData, "0000FFB0-0000-1000-8000-00805F9B34FB", "0000FFB4-0000-1000-8000-00805F9B34FB", ICBlePWriteDataModel.ICBlePWriteDataType.ICBlePWriteDataTypeWriteWithoutResponse);
    }
}
