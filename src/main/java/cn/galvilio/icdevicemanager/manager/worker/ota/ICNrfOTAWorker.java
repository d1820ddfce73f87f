/*
 * Runs a firmware upgrade over a BLE DFU service. onInit loads the image, unzipping a .zip and
 * taking the bin and dat paths from its manifest.json. The connect, service, characteristic,
 * version-read and notify callbacks then lead into runStateMachine, which is indexed by curOp
 * (steps 1 to 5) and subOp (progress within a step). Each step asks protocol.encodeData for
 * packets and queues them as ICWriteDataObject entries, and sendNextPacket sends them one at a
 * time. Write results advance subOp within a step, while device notifications decoded by
 * handleResponse move curOp to the next step or fail the upgrade. Disconnects lead to a reconnect
 * unless the upgrade has finished or been stopped.
 */
package cn.galvilio.icdevicemanager.manager.worker.ota;

import cn.galvilio.icbleprotocol.ICBleProtocol;
import cn.galvilio.icdevicemanager.common.ICCommon;
import cn.galvilio.icdevicemanager.common.ICConfigManager;
import cn.galvilio.icdevicemanager.common.ICLoggerHandler;
import cn.galvilio.icdevicemanager.common.ICThreadManager;
import cn.galvilio.icdevicemanager.common.ICTimer;
import cn.galvilio.icdevicemanager.manager.worker.base.ICBaseOTAWorker;
import cn.galvilio.icdevicemanager.model.device.ICUserInfo;
import cn.galvilio.icdevicemanager.model.other.ICConstant;
import cn.galvilio.icdevicemanager.notify.ble.model.publish.ICBlePWriteDataModel;
import cn.galvilio.icdevicemanager.notify.ble.model.upload.ICBleCharacteristicModel;
import cn.galvilio.icdevicemanager.notify.global.ICGPublishEvent;
import cn.galvilio.icdevicemanager.notify.setting.ICSettingPublishEvent;
import cn.galvilio.icdevicemanager.notify.worker.ICWUploadEvent;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Relies on owner, scanDevice, otaFilePath, stopped and the BLE helpers inherited from
 * ICBaseOTAWorker. onInit resets most of the progress fields below before each run, but not
 * finished, writing or lastReceiveTime.
 */
public class ICNrfOTAWorker extends ICBaseOTAWorker {

    /**
     * Created in onInit for the weight-scale OTA protocol version. It turns an op number plus the
     * file paths and type into packet lists, and decodes control-point notifications.
     */
    private ICBleProtocol protocol;
    /**
     * Result of the load-file decode in onInit; only its "code" and "file_size" entries are read.
     */
    HashMap fileInfo;
    /**
     * FIFO of ICWriteDataObject entries; only the head entry is ever written from, so packets go
     * out in the order their lists were queued.
     */
    ArrayList writeQueue;
    /**
     * Set on both success and failure; onConnectStateChanged uses it to choose finishing the
     * worker over reconnecting.
     */
    boolean finished;
    /**
     * Last percent reported with the Upgrading status; reportUpgradeStatus only lets it rise.
     */
    int percent;
    /**
     * Image size in bytes from "file_size"; the send loops stop queuing chunks once sentSize
     * reaches it.
     */
    int fileSize;
    /**
     * Shared by two timers: the receive watchdog started in onSetNotify, and the 2000 delay before
     * disconnecting after success. Every teardown path stops it and nulls it.
     */
    ICTimer timer5;
    /**
     * Position within the current curOp step. Each step's final subOp value (2 for step 1, 3 for
     * step 2, 4 or 2 for step 3) makes runStateMachine do nothing.
     */
    int subOp;
    /**
     * Bytes of the image counted as sent. For ordinary devices it is overwritten with the device's
     * receivedSize from opCode 17. For skip devices it is the sum of the encoded chunk packet
     * lengths.
     */
    int sentSize;
    int curOp;
    /**
     * Passed as "prn" to ops 6 and 8; onInit sets it to 10.
     */
    int prn;
    /**
     * 0 when otaFilePath is used directly, 1 when it was a .zip with a dat file.
     */
    int fileType;
    String binPath;
    String datPath;
    /**
     * Unzip directory under the cache dir; deleted and nulled on disconnect, user disconnect and
     * BLE state change.
     */
    String tempDir;
    /**
     * True while one packet write is outstanding. onWriteDataResult clears it, and steps 4 and 5
     * also clear it before sending so their packet is not held back.
     */
    boolean writing = false;
    boolean isSkipDevice = false;
    boolean cancelled = false;
    /**
     * Set by a successful reply to request 3; step 4 starts only when both this and sendReady are
     * true.
     */
    boolean initAcked;
    /**
     * Set by the reply to request 3, and for skip devices also when the local send loop has
     * covered fileSize.
     */
    boolean sendReady;
    int sentCount = 0;
    /**
     * Millisecond time of the last control-point notification, read by the watchdog in
     * onSetNotify.
     */
    long lastReceiveTime = 0;

    /**
     * Sends at most one packet per call: the next one from the head entry. With three packets in
     * the head entry, successive calls send packets 0, 1 and 2, and the third call also removes
     * the entry.
     */
    private void sendNextPacket () {
        // Only one write may be outstanding; the next call after onWriteDataResult clears the flag
        // picks up where this left off.
        if (writing == true) {
            ICLoggerHandler.info(owner.device.mac, "writing");
            return;
        }
        if (writeQueue.size() == 0) {
            ICLoggerHandler.info(owner.device.mac, "write size = 0");
            return;
        }
        ICWriteDataObject writeDataObject = (ICWriteDataObject) writeQueue.get(0);
        // A head entry can be exhausted here only if it was queued with an empty packet list,
        // since entries are removed right after their last packet; it is dropped and the next one
        // used.
        if (writeDataObject.data.size() == writeDataObject.offset) {
            writeQueue.remove(0);
            if (writeQueue.size() != 0) {
                writeDataObject = (ICWriteDataObject) writeQueue.get(0);
            } else {
                return;
            }
        }
        byte[] writedata = (byte[]) writeDataObject.data.get(writeDataObject.offset);
        writeDataObject.offset += 1;
        writing = true;
        // The entry is removed as soon as its last packet is taken, but the local reference still
        // supplies writeType and delay below.
        if (writeDataObject.data.size() == writeDataObject.offset) {
            writeQueue.remove(0);
        }

        ICBlePWriteDataModel.ICBlePWriteDataType writeType = writeDataObject.writeType;
        // Without-response writes go to the 1532 characteristic; with-response writes go to the
        // 1531 characteristic, whose notifications handleResponse decodes.
        if (writeType == ICBlePWriteDataModel.ICBlePWriteDataType.ICBlePWriteDataTypeWriteWithoutResponse) {
            writeDataWithTimeout(writedata, "00001530-1212-EFDE-1523-785FEABCD123", "00001532-1212-EFDE-1523-785FEABCD123", writeType, writeDataObject.delay);
        } else {
            writeDataWithTimeout(writedata, "00001530-1212-EFDE-1523-785FEABCD123", "00001531-1212-EFDE-1523-785FEABCD123", writeType, writeDataObject.delay);
        }
    }

    // Advances the upgrade by one step, driven by curOp and subOp
    private void runStateMachine () {
        ICLoggerHandler.info(owner.device.mac, "cur_op=%d, sub_op=%d", curOp, subOp);
        switch (curOp) {
            // Step 1: op 1 as a with-response write, then op 2 as a without-response write once
            // the first write result arrives. The device's reply to request 1 moves on to step 2.
            case 1:
            {
                switch (subOp) {
                    case 0:
                    {
                        // subOp is advanced before queuing so that a write result arriving during
                        // sendNextPacket runs the next case.
                        subOp = 1;
                        HashMap<String, Object> param = new HashMap<String, Object>();
                        param.put("filepath", binPath);
                        param.put("datpath", datPath);
                        param.put("type", fileType);
                        List data = protocol.encodeData(param, 1);
                        if (data != null && data.size() > 0) {
                            enqueueControlWrite(data);
                        }
                    }
                    break;
                    case 1:
                    {
                        subOp = 2;
                        HashMap<String, Object> param = new HashMap<String, Object>();
                        param.put("filepath", binPath);
                        param.put("datpath", datPath);
                        param.put("type", fileType);
                        List data = protocol.encodeData(param, 2);
                        if (data != null && data.size() > 0) {
                            enqueueWriteNoResponse(data, 1);
                        }
                    }
                    break;
                    case 2: //done
                    default:
                        break;
                }
            }
            break;
            // Step 2: ops 3, 4 and then a patched op-4 packet, each sent after the previous write
            // result. The reply to request 2 moves on to step 3.
            case 2:
            {
                switch (subOp) {
                    case 0: {
                        subOp = 1;
                        HashMap<String, Object> param = new HashMap<String, Object>();
                        param.put("filepath", binPath);
                        param.put("datpath", datPath);
                        param.put("type", fileType);
                        List data = protocol.encodeData(param, 3);
                        if (data != null && data.size() > 0) {
                            enqueueDataWrite(data, 50);
                        }
                    }
                    break;
                    case 1: {
                        subOp = 2;
                        HashMap<String, Object> param = new HashMap<String, Object>();
                        param.put("filepath", binPath);
                        param.put("datpath", datPath);
                        param.put("type", fileType);
                        List data = protocol.encodeData(param, 4);
                        if (data != null && data.size() > 0) {
                            enqueueWriteNoResponse(data, 10);
                        }
                    }
                    break;
                    case 2: {
                        subOp = 3;
                        HashMap<String, Object> param = new HashMap<String, Object>();
                        param.put("filepath", binPath);
                        param.put("datpath", datPath);
                        param.put("type", fileType);
                        // A fresh op-4 packet whose first two bytes are replaced by those of op
                        // 5's first packet. The combined packet is sent alone to the control
                        // point.
                        byte[] packet2 = (byte[]) protocol.encodeData(param, 4).get(0);
                        List data = protocol.encodeData(param, 5);
                        if (data != null && data.size() > 0) {
                            byte[] packet3 = (byte[]) data.get(0);
                            packet2[0] = packet3[0];
                            packet2[1] = packet3[1];
                            ArrayList packets = new ArrayList();
                            packets.add(packet2);
                            enqueueDataWrite(packets, 50);
                        }
                    }
                    break;
                    case 3: //done
                    default:
                        break;
                }
            }
            break;
            case 3:
            {
                // Skip devices leave out op 6 (prn) and loop the chunk sending within subOp 1.
                // Their byte count is kept locally rather than taken from device receipts.
                if (isSkipDevice == true) {
                    switch (subOp) {
                        case 0: {
                            subOp = 1;
                            HashMap<String, Object> param = new HashMap<String, Object>();
                            param.put("filepath", binPath);
                            param.put("datpath", datPath);
                            param.put("type", fileType);
                            List data = protocol.encodeData(param, 7);
                            if (data != null && data.size() > 0) {
                                enqueueControlWrite(data);
                            }
                        }
                        break;
                        case 1: {
                            // Remaining packets of the current chunk are drained first; each write
                            // result calls back here for the next one.
                            if (writeQueue.size() != 0) {
                                sendNextPacket();
                            } else {
                                if (sentSize < fileSize) {
                                    HashMap<String, Object> param = new HashMap<String, Object>();
                                    param.put("filepath", binPath);
                                    param.put("datpath", datPath);
                                    param.put("type", fileType);
                                    param.put("sent_size", sentSize);
                                    param.put("prn", prn);

                                    List data;
                                    if (writeQueue.size() == 0) {
                                        // Queues the chunk that starts at sent_size. If op 8
                                        // returns four 20-byte packets, sentSize rises by 80 even
                                        // though only the first packet has gone out so far.
                                        data = protocol.encodeData(param, 8);
                                        enqueueWriteNoResponse(data, 0);
                                        for (Object packet : data) {
                                            sentSize += ((byte[]) packet).length;
                                        }
                                    }
                                    subOp = 1;
                                    reportUpgradeStatus(ICConstant.ICUpgradeStatus.ICUpgradeStatusUpgrading);
                                } else {
                                    // Local sending is complete; step 4 starts here only if the
                                    // reply to request 3 has already set initAcked, otherwise that
                                    // reply starts it.
                                    sendReady = true;
                                    startSendingIfReady();
                                }
                            }
                        }
                        break;
                        case 2: //done
                        default:
                            break;
                    }
                } else {
                    // Ordinary devices: op 6 with prn, then op 7, both as control writes. Image
                    // chunks are then paced by the device's receipts.
                    switch (subOp) {
                        case 0: {
                            subOp = 1;
                            HashMap<String, Object> param = new HashMap<String, Object>();
                            param.put("filepath", binPath);
                            param.put("datpath", datPath);
                            param.put("type", fileType);
                            param.put("prn", prn);
                            List data = protocol.encodeData(param, 6);
                            if (data != null && data.size() > 0) {
                                enqueueControlWrite(data);
                            }
                        }
                        break;
                        case 1: {
                            subOp = 2;
                            HashMap<String, Object> param = new HashMap<String, Object>();
                            param.put("filepath", binPath);
                            param.put("datpath", datPath);
                            param.put("type", fileType);
                            List data = protocol.encodeData(param, 7);
                            if (data != null && data.size() > 0) {
                                enqueueControlWrite(data);
                            }
                        }
                        break;
                        case 2: {
                            // subOp 2 is re-entered from handleResponse on each opCode 17 receipt,
                            // with sentSize set to the device's count.
                            if (writeQueue.size() != 0) {
                                sendNextPacket();
                            } else {
                                if (sentSize < fileSize) {
                                    HashMap<String, Object> param = new HashMap<String, Object>();
                                    param.put("filepath", binPath);
                                    param.put("datpath", datPath);
                                    param.put("type", fileType);
                                    param.put("sent_size", sentSize);
                                    param.put("prn", prn);
                                    // subOp 3 only drains the queue. The next chunk is encoded
                                    // after a receipt sets subOp back to 2. It is set before the
                                    // chunk goes out, as the write results may come back at once.
                                    subOp = 3;
                                    if (writeQueue.size() == 0) {
                                        List data = protocol.encodeData(param, 8);
                                        enqueueWriteNoResponse(data, 0);
                                    }
                                } else {
                                    // Every byte is confirmed by the device; nothing more is sent
                                    // until the reply to request 3 calls startSendingIfReady.
                                    subOp = 4;
                                }
                            }
                        }
                        break;
                        case 3: {
                            sendNextPacket();
                        }
                        break;
                        case 4: //done
                        default:
                            break;
                    }
                }
            }
            break;
            // Step 4: sends op 9 as a with-response write and resets subOp. Write results do not
            // advance this step; a successful reply to request 4 moves on to step 5.
            case 4:
            {
                ICLoggerHandler.info(owner.device.mac, "sent size=" + sentCount + "\uff0cremain=" + writeQueue.size());
                subOp = 0;
                HashMap<String, Object> param = new HashMap<String, Object>();
                param.put("filepath", binPath);
                param.put("datpath", datPath);
                param.put("type", fileType);
                List data = protocol.encodeData(param, 9);
                if (data != null && data.size() > 0) {
                    enqueueDataWrite(data, 100);
                }
            }
            break;
            // Step 5: sends op 10 and reports success. The 2000 timer then disconnects, and
            // because finished is true, onConnectStateChanged finishes the worker instead of
            // reconnecting.
            case 5:
            {
                switch (subOp) {
                    case 0: {
                        subOp = 1;
                        HashMap<String, Object> param = new HashMap<String, Object>();
                        param.put("filepath", binPath);
                        param.put("datpath", datPath);
                        param.put("type", fileType);
                        List data = protocol.encodeData(param, 10);
                        if (data != null && data.size() > 0) {
                            enqueueDataWrite(data, 100);
                        }

                        // The 500 ms sleep blocks the calling thread after queuing op 10, before
                        // the watchdog is stopped and success is reported.
                        try {
                            Thread.sleep(500);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        // The receive watchdog must stop here, or its timeout check could call
                        // onUpgradeFailed after success.
                        if (timer5 != null) {
                            timer5.stop();
                            timer5 = null;
                        }

                        finished = true;
                        reportUpgradeStatus(ICConstant.ICUpgradeStatus.ICUpgradeStatusSuccess);

                        timer5 = ICTimer.create(2000, new ICTimer.ICTimerCallBack() {
                            @Override
                            public void onTick() {
                                if (timer5 != null) {
                                    timer5.stop();
                                    timer5 = null;
                                }
                                disconnect();
                            }
                        });
                        timer5.start();
                    }
                    break;
                    // No shown callback runs the machine while curOp is 5, since onWriteDataResult
                    // only acts for steps 1 to 3.
                    case 1: {
                        subOp = 2;
                    }
                    break;
                    case 2: //done
                    default:
                        break;
                }
            }
            break;
            default:
                break;
        }
    }

    // opCode 16 answers a request, opCode 17 reports the received byte count
    private void handleResponse (byte[] value, String characteristic) {
        // Mode 2 decodes one notification into a list of maps, each holding an opCode and its
        // fields; every entry is handled in order.
        List data = protocol.decodeData(value, 2);
        ICLoggerHandler.info(owner.device.mac, "decode data: " + ICCommon.listToJson(data));
        for (Object object : data) {
            Map mapValue = (Map) object;
            int opCode = (Integer) mapValue.get("opCode");
            // A receipt: the device's receivedSize replaces sentSize and step 3 resumes at the
            // subOp that sends the next chunk. Progress is reported first.
            if (opCode == 17) {
                sentSize = (Integer) mapValue.get("receivedSize");
                subOp = 2;
                curOp = 3;
                reportUpgradeStatus(ICConstant.ICUpgradeStatus.ICUpgradeStatusUpgrading);
                runStateMachine();
            } else if (opCode == 16) {
                int requestOpCode = (Integer) mapValue.get("requestOpCode");
                int status = (Integer) mapValue.get("status");
                // Requests 1, 2 and 4 follow one pattern: status 1 advances curOp and restarts at
                // subOp 0, and any other status fails the upgrade.
                if (requestOpCode == 1) {
                    if (status == 1) {
                        curOp = 2;
                        subOp = 0;
                        runStateMachine();
                    } else {
                        onUpgradeFailed();
                    }
                } else if (requestOpCode == 2) {
                    if (status == 1) {
                        curOp = 3;
                        subOp = 0;
                        runStateMachine();
                    } else {
                        onUpgradeFailed();
                    }
                } else if (requestOpCode == 3) {
                    // Success for request 3 does not advance the step directly. It sets both flags
                    // and calls startSendingIfReady, which on this path always starts step 4.
                    if (status == 1) {
                        initAcked = true;
                        sendReady = true;
                        startSendingIfReady();
                    } else {
                        onUpgradeFailed();
                    }
                } else if (requestOpCode == 4) {
                    if (status == 1) {
                        curOp = 5;
                        subOp = 0;
                        writing = false;
                        runStateMachine();
                    } else {
                        onUpgradeFailed();
                    }
                }
            }
        }
    }

    /**
     * Setting finished first means the disconnect that follows finishes the worker instead of
     * reconnecting.
     */
    private void onUpgradeFailed () {
        finished = true;
        reportUpgradeStatus(ICConstant.ICUpgradeStatus.ICUpgradeStatusFail);
        disconnect();
    }

    /**
     * Step 4 needs both flags, so for skip devices whichever of the local send loop and the
     * request-3 reply comes second starts it. writing is cleared so op 9 is not held back.
     */
    private void startSendingIfReady () {
        if (sendReady && initAcked) {
            curOp = 4;
            subOp = 0;
            writing = false;
            runStateMachine();
        }
    }

    /**
     * Queues packets for the 1532 characteristic with the given delay and tries to send one packet
     * at once.
     */
    private void enqueueWriteNoResponse (List data, int delay) {
        writeQueue.add(ICWriteDataObject.create(data, delay, ICBlePWriteDataModel.ICBlePWriteDataType.ICBlePWriteDataTypeWriteWithoutResponse));
        sendNextPacket();
    }

    /**
     * Queues packets for the 1531 control point with a fixed delay of 100 and tries to send one
     * packet at once.
     */
    private void enqueueControlWrite (List data) {
        writeQueue.add(ICWriteDataObject.create(data, 100, ICBlePWriteDataModel.ICBlePWriteDataType.ICBlePWriteDataTypeWriteWithResponse));
        sendNextPacket();
    }

    /**
     * Like enqueueControlWrite but with a caller-chosen delay, used for ops 3, the patched op-4
     * packet, 9 and 10.
     */
    private void enqueueDataWrite (List data, int delay) {
        writeQueue.add(ICWriteDataObject.create(data, delay, ICBlePWriteDataModel.ICBlePWriteDataType.ICBlePWriteDataTypeWriteWithResponse));
        sendNextPacket();
    }

    /**
     * Each write result on the DFU service clears writing. It then runs the machine again unless
     * the step has reached its final subOp, so after op 1's write the machine sends op 2, and
     * after op 2's write it waits for the device reply.
     */
    @Override
    public void onWriteDataResult (String uuid, ICBleCharacteristicModel characteristicModel, Exception error) {
        if (uuid.equalsIgnoreCase("00001530-1212-EFDE-1523-785FEABCD123")) {
            writing = false;
            if (curOp == 1) {
                if (subOp != 2) {
                    runStateMachine();
                }
            }
            if (curOp == 2) {
                if (subOp != 3) {
                    runStateMachine();
                }
            }
            if (isSkipDevice == false && curOp == 3) {
                if (subOp != 4) {
                    runStateMachine();
                }
            } else if (isSkipDevice == true && curOp == 3) {
                runStateMachine();
            }
        }
    }

    /**
     * Stops the timer and removes the unzip directory before either path, so a later disconnect
     * callback finds nothing left to clean up.
     */
    @Override
    public void disconnectByUser () {
        if (tempDir != null) {
            ICCommon.deletePath(tempDir);
            tempDir = null;
        }
        if (timer5 != null) {
            timer5.stop();
            timer5 = null;
        }
        // Broadcast devices have no connection to close; the worker sets stopped, ends the scan
        // and finishes at once.
        if (scanDevice.communicationType == ICConstant.ICDeviceCommunicationType.ICDeviceCommunicationTypeBroadcast) {
            stopped = true;
            stopScan();
            finishWorker();
        } else {
            // Notifications on the control point are turned off, with a 100 ms pause, before the
            // base class disconnects.
            setNotify(false, "00001530-1212-EFDE-1523-785FEABCD123", "00001531-1212-EFDE-1523-785FEABCD123");
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            super.disconnectByUser();
        }
    }

    /**
     * Sends a type 5 upload event with the status and a percent: computed for Upgrading, 100 for
     * Success and 0 for any other status.
     */
    void reportUpgradeStatus (ICConstant.ICUpgradeStatus upgradeStatus) {
        int tmpP;
        if (upgradeStatus == ICConstant.ICUpgradeStatus.ICUpgradeStatusUpgrading) {
            // Truncating percent of fileSize: sentSize 51200 of 204800 gives 25. A later call with
            // 52000 also gives 25 and returns without an event, so each reported percent is unique
            // and rising.
            tmpP = (int) ((sentSize / (fileSize * 1.0)) * 100);
            if (percent >= tmpP) {
                return;
            }
            percent = tmpP;
        }
        else if (upgradeStatus == ICConstant.ICUpgradeStatus.ICUpgradeStatusSuccess) {
            tmpP = 100;
        }
        else {
            tmpP = 0;
        }

        HashMap map = new HashMap();
        map.put("type", 5);
        map.put("status", upgradeStatus);
        map.put("percent", tmpP);
        uploadWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, map);

        // After success a global clear-cache event is published for this device's mac.
        if (upgradeStatus == ICConstant.ICUpgradeStatus.ICUpgradeStatusSuccess) {
            HashMap mapPublic = new HashMap();
            mapPublic.put("identifier", deviceMac);
            publishGlobalEvent(ICGPublishEvent.ICGPublishEventType.ICGPublishEventTypeClearCache, mapPublic);
        }
    }

    /**
     * One queued write: a list of byte[] packets, the index of the next packet to send, the delay
     * given to writeDataWithTimeout and the write type that picks the characteristic.
     */
    static class ICWriteDataObject {
        int delay;
        List data;
        int offset;
        ICBlePWriteDataModel.ICBlePWriteDataType writeType;

        public static ICWriteDataObject create (List data, int delay, ICBlePWriteDataModel.ICBlePWriteDataType writeType) {
            ICWriteDataObject object = new ICWriteDataObject();
            object.offset = 0;
            object.data = data;
            object.delay = delay;
            object.writeType = writeType;
            return object;
        }
    }

    /**
     * Stops whichever timer is active before the base class releases the worker.
     */
    @Override
    public void release () {
        if (timer5 != null) {
            timer5.stop();
            timer5 = null;
        }
        super.release();
    }

    /**
     * Resets progress, picks the skip-device variant from the scanned device type, and loads the
     * image. On success it calls connect; each failure posts FailFileInvalid and finishWorker to
     * the worker thread and returns.
     */
    @Override
    public void onInit () {
        initAcked = false;
        sendReady = false;
        if (owner.scanDevice.deviceType == ICConstant.ICDeviceType.ICDeviceTypeSkip) {
            isSkipDevice = true;
        }
        else {
            isSkipDevice = false;
        }
        sentCount = 0;
        cancelled = false;
        percent = 0;
        fileSize = 0;
        subOp = 0;
        sentSize = 0;
        curOp = 1;
        prn = 10;
        writeQueue = new ArrayList();
        protocol = ICBleProtocol.create(ICBleProtocol.ICBleProtocolVer.ICBleProtocolVerWeightScaleOTA);
        datPath = "";
        fileType = 0;
        // A .zip is unpacked into a timestamped directory under the app cache. Its manifest names
        // the bin and dat files, and fileType becomes 1.
        if (otaFilePath.endsWith(".zip")) {
            String tempFileName = "";
            String tmpName = "";

            String names[] = owner.otaFilePath.split("/");
            tmpName = names[names.length - 1];
            tmpName = tmpName.split("\\.")[0];
            tempFileName = ICConfigManager.getInstance().getContext().getCacheDir() + "/galvilio_otafiles/" + ICCommon.currentTimeSeconds();

            ICCommon.createDirectory(tempFileName);
            tempDir = tempFileName;
            boolean result = ICCommon.unzip(owner.otaFilePath, tempFileName);
            if (result == false) {
                ICLoggerHandler.error(owner.device.mac, "upgrade device failed, unzip file fail");

                ICThreadManager.getInstance().postToWorker(new ICThreadManager.ICThreadTask() {
                    @Override
                    public void run() {
                        reportUpgradeStatus(ICConstant.ICUpgradeStatus.ICUpgradeStatusFailFileInvalid);
                        finishWorker();
                    }
                });
                return;
            }

            String jsonString = "";
            try {
                // The buffer is sized to the manifest's length; any read or JSON error, including
                // missing keys, takes the catch path.
                byte[] buffer = new byte[(int) new File(tempFileName + "/manifest.json").length()];
                FileInputStream fis = new FileInputStream(tempFileName + "/manifest.json");
                fis.read(buffer);
                jsonString = new String(buffer);
                JSONObject oJsonObject = new JSONObject(jsonString);
                JSONObject manifest = oJsonObject.getJSONObject("manifest");
                JSONObject application = manifest.getJSONObject("application");
                binPath = tempFileName + "/" + application.getString("bin_file");
                datPath = tempFileName + "/" + application.getString("dat_file");
            }
            catch (Exception e) {
                e.printStackTrace();

                ICLoggerHandler.error(owner.device.mac, "read manifest file failed");
                ICThreadManager.getInstance().postToWorker(new ICThreadManager.ICThreadTask() {
                    @Override
                    public void run() {
                        reportUpgradeStatus(ICConstant.ICUpgradeStatus.ICUpgradeStatusFailFileInvalid);
                        finishWorker();
                    }
                });
                return;
            }

            fileType = 1;
        }
        else {
            // A non-zip path is used as the bin file directly, with datPath left empty and
            // fileType 0.
            binPath = owner.otaFilePath;
        }

        HashMap<String, Object> param = new HashMap<String, Object>();
        param.put("filepath", binPath);
        param.put("datpath", datPath);
        param.put("type", fileType);
        // Decode mode 1 with a one-byte dummy value loads the file described by param. A "code" of
        // 0 means the image is usable, and "file_size" gives its length.
        List data = protocol.decodeData(new byte[1], 1, param);

        if (data != null && data.size() > 0) {
            fileInfo = (HashMap) data.get(0);
            int code = (Integer) fileInfo.get("code");
            ICLoggerHandler.info(owner.device.mac, "load file: " + code);
            if (code != 0) {
                ICThreadManager.getInstance().postToWorker(new ICThreadManager.ICThreadTask() {
                    @Override
                    public void run() {
                        reportUpgradeStatus(ICConstant.ICUpgradeStatus.ICUpgradeStatusFailFileInvalid);
                        finishWorker();
                    }
                });
                return;
            }
            fileSize = (Integer) fileInfo.get("file_size");
            connect();
        }
        else {
            ICLoggerHandler.info(owner.device.mac, "load file fail, " + owner.otaFilePath);
            ICThreadManager.getInstance().postToWorker(new ICThreadManager.ICThreadTask() {
                @Override
                public void run() {
                    reportUpgradeStatus(ICConstant.ICUpgradeStatus.ICUpgradeStatusFailFileInvalid);
                    finishWorker();
                }
            });
            return;
        }
    }

    /**
     * Any BLE adapter state change ends the worker after removing the unzip directory and the
     * timer.
     */
    @Override
    public void onBleStateChanged (ICConstant.ICBleState state) {
        if (tempDir != null) {
            ICCommon.deletePath(tempDir);
            tempDir = null;
        }
        if (timer5 != null) {
            timer5.stop();
            timer5 = null;
        }
        finishWorker();
    }

    /**
     * On connect, waits 600 ms and then discovers services. On any other state it cleans up and
     * either finishes (stopped or finished) or reconnects to resume.
     */
    @Override
    public void onConnectStateChanged (ICConstant.ICDeviceConnectState state, Exception error) {
        if (state == ICConstant.ICDeviceConnectState.ICDeviceConnectStateConnected) {
            try {
                Thread.sleep(600);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            discoverServices();
        }
        else {
            if (timer5 != null) {
                timer5.stop();
                timer5 = null;
            }
            if (tempDir != null) {
                ICCommon.deletePath(tempDir);
                tempDir = null;
            }
            if (stopped == true) {
                finishWorker();
                return;
            }
            if (finished == true) {
                finishWorker();
                // The disconnected event is sent only after a finished upgrade; a stopped worker
                // finishes without it.
                uploadWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeDisConnected, null);
            }
            else {
                reconnect();
            }
        }
    }

    /**
     * Characteristic discovery on the DFU service triggers the read of the 1534 version
     * characteristic, whose result arrives in onReadData.
     */
    @Override
    public void onCharacteristicsDiscovered (String service, final List characteristics, Exception error) {
        if (error != null) {
            reportUpgradeStatus(ICConstant.ICUpgradeStatus.ICUpgradeStatusFail);
            disconnect();
        }
        else {
            if (service.equalsIgnoreCase("00001530-1212-EFDE-1523-785FEABCD123")) {
                ICLoggerHandler.info(owner.device.mac, "Reading DFU Version number...");
                readValue("00001530-1212-EFDE-1523-785FEABCD123", "00001534-1212-EFDE-1523-785FEABCD123");
                uploadWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeConnected, null);
            }
        }
    }

    /**
     * The DFU service UUID must appear in the list; if it is missing the status is FailNotSupport
     * and the user-disconnect path runs.
     */
    @Override
    public void onServicesDiscovered (final List services, Exception error) {
        if (error != null) {
            reportUpgradeStatus(ICConstant.ICUpgradeStatus.ICUpgradeStatusFail);
            disconnect();
        }
        else {
            boolean findedService = false;
            for (Object s : services) {
                String service = (String) s;
                if (service.equalsIgnoreCase("00001530-1212-EFDE-1523-785FEABCD123")) {
                    findedService = true;
                }
            }
            if (findedService == false) {
                reportUpgradeStatus(ICConstant.ICUpgradeStatus.ICUpgradeStatusFailNotSupport);
                disconnectByUser();
            }
            else {
                // Blocks for one second before asking for the DFU service's characteristics.
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                discoverCharacteristics("00001530-1212-EFDE-1523-785FEABCD123");
            }
        }
    }

    /**
     * Every setting request is answered as not supported while this worker runs.
     */
    @Override
    public void onUnsupportedSetting (Integer type, ICSettingPublishEvent.ICSettingPublishCode code, final Object value) {
        owner.sendSettingFeedback(type, ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeFunctionIsNotSupport);
    }

    /**
     * Once notifications on the control point are enabled, the watchdog is started and step 1
     * begins.
     */
    @Override
    public void onSetNotify (String service, ICBleCharacteristicModel characteristic, Exception error) {
        if (service.equalsIgnoreCase("00001530-1212-EFDE-1523-785FEABCD123")) {
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            if (error != null) {
                ICLoggerHandler.info(owner.device.mac, "set notify error: %s", error);
                disconnect();
            }
            else {
                // The timer interval is 10 * 1000. When it ticks, the upgrade fails if no
                // notification arrived within 60000 ms for skip devices or 6000 ms otherwise.
                timer5 = ICTimer.create(10 * 1000, new ICTimer.ICTimerCallBack() {
                    @Override
                    public void onTick() {
                        long now = System.currentTimeMillis();
                        int timeout = isSkipDevice ? 60 * 1000 : 6 * 1000;
                        if ((now - lastReceiveTime) > timeout) {
                            ICLoggerHandler.error(device.mac, "upload timeout, re-upgrade");
                            if (timer5 != null) {
                                timer5.stop();
                                timer5 = null;
                            }
                            onUpgradeFailed();
                        }
                    }
                });
                timer5.start();
                runStateMachine();
            }
        }
    }

    @Override
    public void onUserInfoChanged (ICUserInfo newUserInfo, ICUserInfo oldUserInfo) {
        super.onUserInfoChanged(newUserInfo, oldUserInfo);
    }

    /**
     * Results from the 1534 characteristic gate the upgrade on the version read. Data from every
     * other characteristic of the DFU service counts as a device response.
     */
    @Override
    public void onReadData (final byte[] value, final String service, ICBleCharacteristicModel characteristic, Exception error) {
        if (service.equalsIgnoreCase("00001530-1212-EFDE-1523-785FEABCD123")) {
            if (characteristic.uuid.equalsIgnoreCase("00001534-1212-EFDE-1523-785FEABCD123")) {
                if (error != null) {
                    ICLoggerHandler.info(owner.device.mac, "Reading DFU Version number Error: %s", error);
                    disconnect();
                }
                else {
                    // The version value must be exactly two bytes with a first byte of 0; the
                    // second byte is only logged, and then notifications on 1531 are enabled.
                    if (value.length != 2) {
                        ICLoggerHandler.error(owner.device.mac, "Reading DFU Version number Exceprtion Data: %s", ICCommon.bytesToHex(value));
                        disconnect();
                    }
                    else {
                        if (value[0] == 0) {
                            ICLoggerHandler.info(owner.device.mac, "DFU Version number=%d", value[1]);
                            setNotify(true, "00001530-1212-EFDE-1523-785FEABCD123", "00001531-1212-EFDE-1523-785FEABCD123");
                        }
                        else {
                            ICLoggerHandler.error(owner.device.mac, "Reading DFU Version number First Byte=%d", value[0]);
                            disconnect();
                        }
                    }
                }
            }
            else {
                // Stamping the time before decoding keeps the watchdog quiet while the device is
                // replying.
                lastReceiveTime = System.currentTimeMillis();
                handleResponse(value, characteristic.uuid);
            }
        }
    }
}
