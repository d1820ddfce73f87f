/*
 * Runs a firmware upgrade over BLE on the FF01 service. onInit loads the firmware file through
 * ICBleProtocol, sums its group counts and connects; the worker then discovers FF01, enables
 * notifications on FF03 and sends the opening command once notify is set. handleResponse decodes
 * each notification, and its resp_type picks the next step: start a part, send a block, move to
 * the next part or send the end command. partIndex, blockIndex and sentGroups track position and
 * progress. Commands go one packet at a time through a with-response queue on FF02 and blocks
 * through a without-response queue on FF04, and onWriteDataResult advances both queues.
 */
package cn.galvilio.icdevicemanager.manager.worker.ota;

import cn.galvilio.icbleprotocol.ICBleProtocol;
import cn.galvilio.icdevicemanager.common.ICCommon;
import cn.galvilio.icdevicemanager.common.ICLoggerHandler;
import cn.galvilio.icdevicemanager.common.ICThreadManager;
import cn.galvilio.icdevicemanager.common.ICTimer;
import cn.galvilio.icdevicemanager.manager.worker.base.ICBaseOTAWorker;
import cn.galvilio.icdevicemanager.manager.worker.base.ICBaseWorker;
import cn.galvilio.icdevicemanager.model.device.ICUserInfo;
import cn.galvilio.icdevicemanager.model.other.ICConstant;
import cn.galvilio.icdevicemanager.notify.ble.model.publish.ICBlePWriteDataModel;
import cn.galvilio.icdevicemanager.notify.ble.model.upload.ICBleCharacteristicModel;
import cn.galvilio.icdevicemanager.notify.ble.model.upload.ICBleUBaseModel;
import cn.galvilio.icdevicemanager.notify.global.ICGPublishEvent;
import cn.galvilio.icdevicemanager.notify.setting.ICSettingPublishEvent;
import cn.galvilio.icdevicemanager.notify.worker.ICWUploadEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Methods such as connect, writeData, writeDataWithTimeout, setNotify and uploadWorkerEvent are
 * not declared in this class, so they come from ICBaseOTAWorker or its ancestors.
 */
public class ICSkipOTAWorker extends ICBaseOTAWorker {


    /**
     * Highest percentage reported so far. reportStatus drops any upgrading report that does not
     * raise it, and only onInit resets it.
     */
    int lastPercent;
    private ICBleProtocol protocol;
    int blockIndex;
    int partIndex;
    /**
     * Holds command write objects for FF02. The head stays in the queue until every packet in it
     * has been written.
     */
    private ArrayList writeQueue;
    private ArrayList writeQueueNoResp;
    /**
     * Index of the next packet within the head of writeQueue. It is reset to 0 whenever a new head
     * starts.
     */
    private Integer writeIndex;
    private Integer noRespIndex;
    /**
     * True while a with-response write on FF02 is in flight and its result has not yet arrived.
     */
    private boolean writing;
    private boolean writingNoResp;
    /**
     * resp_type of the last decoded response. handleResponse falls back on it when a new response
     * type is not matched, and it starts at 0 in onInit.
     */
    int lastRespType;
    /**
     * Set from the scanned device name. When it is true the first command after notify is the file
     * header, not the check command.
     */
    boolean pplusOta;
    /**
     * One-shot timer armed on resp_type 132. It is stopped when the FF04 write result arrives, in
     * release, or when it fires.
     */
    private ICTimer timer6;
    /**
     * Sum of group_count over all partitions in the loaded file. It is the denominator for
     * progress.
     */
    int totalGroups;
    /**
     * Count of blocks sent across all parts and reconnects. It is incremented after each
     * sendBlockData call and reset only in onInit.
     */
    int sentGroups;
    /**
     * Once true, any FF02 write result or link drop ends the worker instead of continuing or
     * reconnecting.
     */
    boolean upgradeSuccess;
    HashMap fileInfo;
    boolean ready;

    @Override
    public void disconnectByUser() {
        // Broadcast devices have no connection to close, so stopping the scan and finishing the
        // worker is enough.
        if (this.scanDevice.communicationType == ICConstant.ICDeviceCommunicationType.ICDeviceCommunicationTypeBroadcast) {
            this.stopped = true;
            this.stopScan();
            this.finishWorker();
        } else {
            ICConstant.ICDeviceConnectState state = this.connectState;
            // Notifications on FF03 are only switched off while the link is up, before the base
            // class tears the connection down.
            if (state == ICConstant.ICDeviceConnectState.ICDeviceConnectStateConnected) {
                this.setNotify(false, "5833FF01-9B8B-5191-6142-22A4536EF123", "5833FF03-9B8B-5191-6142-22A4536EF123");
            }

            super.disconnectByUser();
        }
    }

    /**
     * Builds the progress payload for the upgrade status and uploads it. A success also publishes
     * a clear-cache event keyed by deviceMac.
     */
    void reportStatus(ICConstant.ICUpgradeStatus status) {

        int percent = 0;
        if (status == ICConstant.ICUpgradeStatus.ICUpgradeStatusUpgrading) {
            // Example: 3 of 7 groups sent gives 3/7.0*100 = 42.86, cast down to 42. A later call
            // that also yields 42 returns early and uploads nothing.
            percent = (int) (sentGroups / (double)totalGroups * 100);
            if (lastPercent < percent) {
                lastPercent = percent;
            } else {
                return;
            }
        } else if (status == ICConstant.ICUpgradeStatus.ICUpgradeStatusSuccess) {
            percent = 100;
        } else if (status == ICConstant.ICUpgradeStatus.ICUpgradeStatusFail || status == ICConstant.ICUpgradeStatus.ICUpgradeStatusFailNoSpace
        || status == ICConstant.ICUpgradeStatus.ICUpgradeStatusFailFileInvalid) {
            percent = 0;
        }

        HashMap param = new HashMap();
        param.put("type", 5);
        param.put("status", status);
        param.put("percent", percent);
        this.uploadWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, param);
        if (status == ICConstant.ICUpgradeStatus.ICUpgradeStatusSuccess) {
            HashMap param2 = new HashMap();
            param2.put("identifier", this.deviceMac);
            this.publishGlobalEvent(ICGPublishEvent.ICGPublishEventType.ICGPublishEventTypeClearCache, param2);
        }
    }

    void sendCheckCommand() {
        // The empty map with code 5 asks the protocol for the check command packets. A null or
        // empty result sends nothing.
        List cmd = this.protocol.encodeData(new HashMap<>(), 5);
        if (cmd != null && cmd.size() > 0) {
            this.queueDataList(cmd);
        }

    }
    /**
     * Encodes the block at partIndex and blockIndex of the current file. The caller increments
     * blockIndex only after this call, so the first block of a part goes out as index 0.
     */
    void sendBlockData() {
        HashMap<String, Object> info = new HashMap<>();
        info.put("filepath", this.owner.otaFilePath);
        info.put("part_index", this.partIndex);
        info.put("block_index", this.blockIndex);
        List cmd = this.protocol.encodeData(info, 3);
        if (cmd != null && cmd.size() > 0) {
            ICBleWriteDataObject writeDataObject = new ICBleWriteDataObject();
            writeDataObject.sessionId = 0;
            writeDataObject.values = cmd;
            // Blocks go through the separate no-response queue on FF04, not the FF02 command
            // queue.
            this.enqueueWriteNoResp(writeDataObject);
        }

    }

    void sendFileHeader() {
        HashMap<String, Object> info = new HashMap<>();
        info.put("filepath", this.owner.otaFilePath);
        // Code 1 with only the file path asks the protocol for the file header packets.
        List cmd = this.protocol.encodeData(info, 1);
        if (cmd != null && cmd.size() > 0) {
            this.queueDataList(cmd);
        }

    }

    void sendPartStart() {
        HashMap<String, Object> info = new HashMap<>();
        info.put("filepath", this.owner.otaFilePath);
        info.put("part_index", this.partIndex);
        // Code 2 asks for the start packets of the part at the current partIndex.
        List cmd = this.protocol.encodeData(info, 2);
        if (cmd != null && cmd.size() > 0) {
            this.queueDataList(cmd);
        }

    }

    void sendEndCommand() {
        // Code 6 asks for the end command. The write result that follows arrives with
        // upgradeSuccess already set, so it disconnects.
        List cmd = this.protocol.encodeData(new HashMap<>(), 6);
        if (cmd != null && cmd.size() > 0) {
            this.queueDataList(cmd);
        }
    }

    @Override
    public void onInit() {
        // Every piece of transfer state is reset here, so a fresh worker starts at part 0, block 0
        // and 0 percent.
        this.ready = true;
        this.writeQueueNoResp = new ArrayList();
        this.upgradeSuccess = false;
        this.writeQueue = new ArrayList();
        this.writeIndex = 0;
        this.noRespIndex = this.writeIndex;
        this.writingNoResp = false;
        this.lastRespType = 0;
        this.writing = false;
        // The device name decides which command opens the session once notifications are on.
        this.pplusOta = this.owner.scanDevice.name.contains("PPlusOTA");
        this.partIndex = 0;
        this.blockIndex = 0;
        this.lastPercent = 0;
        this.protocol = ICBleProtocol.create(ICBleProtocol.ICBleProtocolVer.ICBleProtocolVerJumpRopeOTA);
        this.totalGroups = 0;
        this.sentGroups = 0;
        HashMap<String, Object> params = new HashMap();
        params.put("filepath", this.owner.otaFilePath);
        // Decoding with mode 1 and the file path loads the firmware file. The first map of the
        // result carries code and partitions.
        List fileRet = this.protocol.decodeData(new byte[1], 1, params);
        if (fileRet != null && fileRet.size() > 0) {
            Map unpackInfo = (Map)fileRet.get(0);
            this.fileInfo = (HashMap)unpackInfo;
            int code = (Integer) unpackInfo.get("code");
            ICLoggerHandler.info(this.owner.device.mac, "load file: " + code);
            // A non-zero code reports an invalid file and finishes the worker through a task
            // handed to the ICThreadManager worker, and no connection is attempted.
            if (code != 0) {
                ICThreadManager.getInstance().postToWorker(new ICThreadManager.ICThreadTask() {
                    @Override
                    public void run() {
                        ICSkipOTAWorker.this.reportStatus(ICConstant.ICUpgradeStatus.ICUpgradeStatusFailFileInvalid);
                        ICSkipOTAWorker.this.finishWorker();
                    }
                });
            } else {
                List partitions = (List)unpackInfo.get("partitions");
                Iterator partIterator = partitions.iterator();

                // Example: partitions with group_count 10 and 6 give totalGroups 16. That total
                // must be counted before any progress is reported.
                while(partIterator.hasNext()) {
                    Map part = (Map)partIterator.next();
                    int groupCt = (Integer) part.get("group_count");
                    this.totalGroups += groupCt;
                }

                // The connection is only started after the file loads successfully.
                this.connect();
            }
        } else {
            ICLoggerHandler.info(this.owner.device.mac, "load file fail, " + this.owner.otaFilePath);
            ICThreadManager.getInstance().postToWorker(new ICThreadManager.ICThreadTask() {
                @Override
                public void run() {
                    ICSkipOTAWorker.this.reportStatus(ICConstant.ICUpgradeStatus.ICUpgradeStatusFailFileInvalid);
                    ICSkipOTAWorker.this.finishWorker();
                }
            });
        }

    }
    @Override
    public void onBleStateChanged(ICConstant.ICBleState bleState) {
        // Any change in the Bluetooth adapter state ends the worker, whatever the new state is.
        this.finishWorker();
    }

    @Override
    public void onConnectStateChanged(ICConstant.ICDeviceConnectState connectState, Exception e) {
        if (connectState == ICConstant.ICDeviceConnectState.ICDeviceConnectStateConnected) {
            this.discoverServices();
        } else if (this.upgradeSuccess) {
            this.finishWorker();
            this.uploadWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeDisConnected, null);
        } else {
            // Before success, a dropped link reconnects. Disconnects caused by timer6, write
            // errors or unknown responses therefore resume the transfer from the current counters.
            this.reconnect();
        }

    }

    @Override
    public void onCharacteristicsDiscovered(String service, List characteristics, Exception e) {
        if (service.equalsIgnoreCase("5833FF01-9B8B-5191-6142-22A4536EF123")) {
            Iterator iterator = characteristics.iterator();

            while(iterator.hasNext()) {
                ICBleCharacteristicModel characteristic = (ICBleCharacteristicModel)iterator.next();
                if (characteristic.uuid.equalsIgnoreCase("5833FF02-9B8B-5191-6142-22A4536EF123") && (characteristic.property.intValue() & ICBleUBaseModel.ICBleCharacteristicProperty.ICBleCharacteristicPropertyWriteWithoutResponse.getValue()) == 1) {
                    break;
                }
            }

            // The worker reports itself as connected once notify on FF03 is requested, whether or
            // not the loop above found a matching characteristic.
            this.setNotify(true, "5833FF01-9B8B-5191-6142-22A4536EF123", "5833FF03-9B8B-5191-6142-22A4536EF123");
            this.uploadWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeConnected, null);
        }

    }

    @Override
    public void onServicesDiscovered(List services, Exception e) {
        this.discoverCharacteristics("5833FF01-9B8B-5191-6142-22A4536EF123");
    }

    @Override
    public void onUnsupportedSetting(Integer connectId, ICSettingPublishEvent.ICSettingPublishCode settingPublishCode, Object value) {
        this.owner.sendSettingFeedback(connectId, ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeFunctionIsNotSupport);
    }

    @Override
    public void onSetNotify(String service, ICBleCharacteristicModel characteristic, Exception e) {
        if (service.equalsIgnoreCase("5833FF01-9B8B-5191-6142-22A4536EF123")) {
            try {
                // This waits one second on the calling thread before the first command is sent. An
                // interrupt only prints the trace, and the command still goes out.
                Thread.sleep(1000L);
            } catch (InterruptedException ex) {
                ex.printStackTrace();
            }

            if (!this.pplusOta) {
                this.sendCheckCommand();
            } else {
                this.sendFileHeader();
            }
        }

    }

    @Override
    public void onUserInfoChanged(ICUserInfo newUserInfo, ICUserInfo oldUserInfo) {
        super.onUserInfoChanged(newUserInfo, oldUserInfo);
    }

    @Override
    public void onReadData(byte[] data, String fd, ICBleCharacteristicModel characteristic, Exception e) {
        // Only data from the FF01 service reaches the response handler. Data from any other
        // service is ignored.
        if (fd.equalsIgnoreCase("5833FF01-9B8B-5191-6142-22A4536EF123")) {
            this.handleResponse(data, characteristic.uuid);
        }

    }

    @Override
    public void onWriteDataResult(String fd, ICBleCharacteristicModel characteristic, Exception e) {
        // A failed write on either characteristic drops the link, which leads to a reconnect
        // unless the upgrade already succeeded.
        if (e != null) {
            this.disconnect();
        } else {
            // An FF04 result confirms a block write, so the one-second guard set on resp_type 132
            // is cancelled before the next queued chunk is sent.
            if (characteristic.uuid.equalsIgnoreCase("5833FF04-9B8B-5191-6142-22A4536EF123")) {
                if (this.timer6 != null) {
                    this.timer6.stop();
                    this.timer6 = null;
                }

                this.sendNextNoResp();
            } else if (this.upgradeSuccess) {
                this.disconnect();
            } else {
                this.sendNextPacket();
            }

        }
    }
    @Override
    public void release() {
        // The timer is stopped first so that a pending tick cannot call disconnect on a released
        // worker.
        if (this.timer6 != null) {
            this.timer6.stop();
            this.timer6 = null;
        }

        super.release();
    }

    /**
     * Wraps a list of encoded packets as one write object with sessionId 0 for the FF02 queue.
     */
    private void queueDataList(List values) {
        ICBleWriteDataObject writeDataObject = new ICBleWriteDataObject();
        writeDataObject.sessionId = 0;
        writeDataObject.values = values;
        this.enqueueWriteData(writeDataObject);
    }
    private void enqueueWriteData(ICBleWriteDataObject data) {
        if (data != null && data.values.size() != 0) {
            int writePriorSize = this.writeQueue.size();
            this.writeQueue.add(data);
            // A write starts here only when nothing is in flight and the queue was empty.
            // Otherwise the object waits until sendNextPacket reaches it.
            if (!this.writing && writePriorSize == 0) {
                this.writeIndex = 0;
                List<byte[]> task = ((ICBleWriteDataObject)this.writeQueue.get(0)).values;
                this.writing = true;
                this.writeData(task.get(this.writeIndex), "5833FF01-9B8B-5191-6142-22A4536EF123", "5833FF02-9B8B-5191-6142-22A4536EF123", ICBlePWriteDataModel.ICBlePWriteDataType.ICBlePWriteDataTypeWriteWithResponse);
            } else if (!this.ready) {
                this.writeData((byte[])((ICBleWriteDataObject)this.writeQueue.get(0)).values.get(this.writeIndex), "5833FF01-9B8B-5191-6142-22A4536EF123", "5833FF02-9B8B-5191-6142-22A4536EF123", ICBlePWriteDataModel.ICBlePWriteDataType.ICBlePWriteDataTypeWriteWithoutResponse);
                this.writeQueue.remove(0);
            }

        } else {
            ICLoggerHandler.warn(this.device.mac, "write data is empty");
        }
    }

    /**
     * Blocks use FF04 without response and a timeout of 1. As in enqueueWriteData, a write only
     * starts here when nothing is in flight and the queue was empty. Otherwise sendNextNoResp
     * drains the queue as each result arrives.
     */
    private void enqueueWriteNoResp(ICBleWriteDataObject data) {
        if (data != null && data.values.size() != 0) {
            int writePriorSize = this.writeQueueNoResp.size();
            this.writeQueueNoResp.add(data);
            if (!this.writingNoResp && writePriorSize == 0) {
                this.noRespIndex = 0;
                List<byte[]> task = ((ICBleWriteDataObject)this.writeQueueNoResp.get(0)).values;
                this.writingNoResp = true;
                this.writeDataWithTimeout(task.get(this.noRespIndex), "5833FF01-9B8B-5191-6142-22A4536EF123", "5833FF04-9B8B-5191-6142-22A4536EF123", ICBlePWriteDataModel.ICBlePWriteDataType.ICBlePWriteDataTypeWriteWithoutResponse, 1);
            } else if (!this.ready) {
                this.writeDataWithTimeout((byte[])((ICBleWriteDataObject)this.writeQueueNoResp.get(0)).values.get(this.noRespIndex), "5833FF01-9B8B-5191-6142-22A4536EF123", "5833FF04-9B8B-5191-6142-22A4536EF123", ICBlePWriteDataModel.ICBlePWriteDataType.ICBlePWriteDataTypeWriteWithoutResponse, 1);
                this.writeQueueNoResp.remove(0);
            }

        } else {
            ICLoggerHandler.warn(this.device.mac, "write data is empty");
        }
    }

    /**
     * Called once per FF02 write result. Example: a head of 3 packets advances writeIndex to 1 and
     * then 2. After the third result it reaches 3, so the head is removed and packet 0 of the next
     * object is written.
     */
    private void sendNextPacket() {
        int queueSize = this.writeQueue.size();
        if (queueSize == 0) {
            // An empty queue means the last write was the final one, so the queue goes idle and
            // the next enqueue starts writing directly.
            this.writeIndex = 0;
            this.writing = false;
        } else {
            this.writeIndex = this.writeIndex + 1;
            this.writing = false;
            List<byte[]> task = ((ICBleWriteDataObject)this.writeQueue.get(0)).values;
            if (this.writeIndex >= task.size()) {
                this.writeIndex = 0;
                this.writeQueue.remove(0);
                task = this.writeQueue.size() != 0 ? ((ICBleWriteDataObject)this.writeQueue.get(0)).values : null;
            }

            if (task != null) {
                this.writing = true;
                this.writeData(task.get(this.writeIndex), "5833FF01-9B8B-5191-6142-22A4536EF123", "5833FF02-9B8B-5191-6142-22A4536EF123", ICBlePWriteDataModel.ICBlePWriteDataType.ICBlePWriteDataTypeWriteWithResponse);
            }

        }
    }

    /**
     * Mirrors sendNextPacket for FF04 blocks. Chunks after the first of a queue run are written
     * with a timeout of 5.
     */
    private void sendNextNoResp() {
        int queueSize = this.writeQueueNoResp.size();
        if (queueSize == 0) {
            this.noRespIndex = 0;
            this.writingNoResp = false;
        } else {
            this.noRespIndex = this.noRespIndex + 1;
            this.writingNoResp = false;
            List<byte[]> task = ((ICBleWriteDataObject)this.writeQueueNoResp.get(0)).values;
            if (this.noRespIndex >= task.size()) {
                this.noRespIndex = 0;
                this.writeQueueNoResp.remove(0);
                task = this.writeQueueNoResp.size() != 0 ? ((ICBleWriteDataObject)this.writeQueueNoResp.get(0)).values : null;
            }

            if (task != null) {
                this.writingNoResp = true;
                this.writeDataWithTimeout(task.get(this.noRespIndex), "5833FF01-9B8B-5191-6142-22A4536EF123", "5833FF04-9B8B-5191-6142-22A4536EF123", ICBlePWriteDataModel.ICBlePWriteDataType.ICBlePWriteDataTypeWriteWithoutResponse, 5);
            }

        }
    }

    /**
     * Each decoded map is handled in order, and lastRespType is overwritten before branching, so
     * prevRespType is the type of the map before this one.
     */
    private void handleResponse(byte[] data, String character) {
        List infoList = this.protocol.decodeData(data, 0);
        ICLoggerHandler.info(this.owner.device.mac, "decode data: " + ICCommon.listToJson(infoList));
        Iterator infoIterator = infoList.iterator();

        while(infoIterator.hasNext()) {
            Map info = (Map)infoIterator.next();
            int respType = (Integer) info.get("resp_type");
            int prevRespType = this.lastRespType;
            this.lastRespType = respType;
            // This restarts the block count and sends the start of the current part.
            if (respType == 129) {
                this.blockIndex = 0;
                this.sendPartStart();
            } else if (respType == 132) {
                if (this.timer6 != null) {
                    this.timer6.stop();
                    this.timer6 = null;
                }
                // disconnect if the block write is not acknowledged within a second
                timer6 = ICTimer.create(1000, new ICTimer.ICTimerCallBack() {
                    @Override
                    public void onTick() {
                        if (ICSkipOTAWorker.this.timer6 != null) {
                            ICSkipOTAWorker.this.timer6.stop();
                            ICSkipOTAWorker.this.timer6 = null;
                        }

                        ICSkipOTAWorker.this.disconnect();
                    }
                });
                timer6.start();

                // blockIndex and sentGroups advance after each block is sent, and progress is
                // reported from sentGroups.
                this.sendBlockData();
                ++this.blockIndex;
                ++this.sentGroups;
                this.reportStatus(ICConstant.ICUpgradeStatus.ICUpgradeStatusUpgrading);
            } else if (respType == 135) {
                this.sendBlockData();
                ++this.blockIndex;
                ++this.sentGroups;
                this.reportStatus(ICConstant.ICUpgradeStatus.ICUpgradeStatusUpgrading);
            } else if (respType == 133) {
                // This moves to the next part with its block count reset, then sends that part's
                // start.
                this.blockIndex = 0;
                ++this.partIndex;
                this.sendPartStart();
            } else if (respType == 131) {
                // The flag is set before sending the end command so that the end command's write
                // result takes the disconnect path.
                this.upgradeSuccess = true;
                this.sendEndCommand();
                this.reportStatus(ICConstant.ICUpgradeStatus.ICUpgradeStatusSuccess);
            } else if (prevRespType == 129) {
                this.blockIndex = 0;
                this.sendPartStart();
            } else if (prevRespType == 132) {
                this.sendBlockData();
                ++this.blockIndex;
                ++this.sentGroups;
                this.reportStatus(ICConstant.ICUpgradeStatus.ICUpgradeStatusUpgrading);
            } else if (prevRespType == 135) {
                this.sendBlockData();
                ++this.blockIndex;
                ++this.sentGroups;
                this.reportStatus(ICConstant.ICUpgradeStatus.ICUpgradeStatusUpgrading);
            } else if (prevRespType == 133) {
                this.blockIndex = 0;
                ++this.partIndex;
                this.sendPartStart();
            } else if (prevRespType == 131) {
                this.upgradeSuccess = true;
                this.sendEndCommand();
                this.reportStatus(ICConstant.ICUpgradeStatus.ICUpgradeStatusSuccess);
            } else {
                ICLoggerHandler.info(this.device.mac, "unknown resp type, disconnect, retry ota");
                this.disconnect();
            }
        }

    }
}
