/*
 * Runs a firmware upgrade over the FE00 service. onInit loads the file through the protocol codec
 * to learn its size, then connects. Connection, service and characteristic discovery, notification
 * on FF02 and a start command then follow in callback order. The device's notified replies drive
 * handleResponse, which requests an MTU, fetches a base address, sends block info for each
 * 4096-byte block, then streams chunks and finally an end command. reportStatus turns progress
 * into percent events. A watchdog timer disconnects when replies stop, after which
 * onConnectStateChanged reconnects unless the transfer has finished or was stopped. Transfer
 * counters are shared fields across these callbacks and are reset only in onInit.
 */
package cn.galvilio.icdevicemanager.manager.worker.ota;

import cn.galvilio.icbleprotocol.ICBleProtocol;
import cn.galvilio.icdevicemanager.common.ICLoggerHandler;
import cn.galvilio.icdevicemanager.common.ICStreamBuffer;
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

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ICBaseSTOTAWorker extends ICBaseOTAWorker {
    private ICBleProtocol protocol;

    /**
     * OTA file path copied from owner in onInit and passed to every encoded file command.
     */
    String filePath;
    /**
     * Byte length reported by the codec when the file loads; it stays 0 until then.
     */
    int fileSize = 0;
    boolean fileLoaded = false;

    /**
     * Bytes acknowledged so far. It advances by a whole blockSize for each acknowledged chunk.
     */
    int sentSize;
    int sentTotal = 0;
    /**
     * Chunk payload size: 500 until the MTU is known, then the MTU minus 9.
     */
    int blockSize;

    /**
     * Watchdog created in onSetNotify. It is stopped and cleared on a BLE state change, on
     * disconnection, on the final result, on release and on timeout.
     */
    ICTimer timeoutTimer = null;

    /**
     * blockCount and blockIndex track the 4096-byte block-info phase; baseAddr is the device
     * address taken from the command-1 reply.
     */
    int blockCount;
    int blockIndex;
    int baseAddr;

    int stage;

    /**
     * Time of the last notified reply in milliseconds, which the watchdog checks against.
     */
    long lastActivityTime;

    boolean started = false;
    /**
     * Set once the device's final result (command 9) arrives. After that, a disconnect finishes
     * the worker instead of reconnecting.
     */
    boolean finished = false;
    /**
     * Highest percent already reported, so upgrading events only go out when the percent rises.
     */
    int lastPercent = 0;

    /**
     * Used by the watchdog. stopTimer disconnects even when the timer field is already null.
     */
    static void cancelUpgrade(ICBaseSTOTAWorker worker) {
        worker.stopTimer();
    }

    /**
     * Describes one 4096-byte block at baseAddr plus blockIndex × 4096. Example: base 0x08000000
     * with index 2 gives 0x08002000. Encoded as protocol type 3.
     */
    private void sendFileInfo() {
        int addr = this.baseAddr + this.blockIndex * 4096;
        HashMap hashMap = new HashMap();
        hashMap.put("filepath", this.filePath);
        hashMap.put("addr", addr);
        List<byte[]> dataList = this.protocol.encodeData(hashMap, 3);
        writeCommand((byte[]) dataList.get(0));
    }

    /**
     * Sends the next chunk starting at sentSize: a full blockSize, or the remainder at the end.
     * Example: fileSize 1200 and blockSize 500 give chunks of 500, 500 and 200 at offsets 0, 500
     * and 1000. Encoded as protocol type 4.
     */
    private void sendFileChunk() {
        int addr = this.baseAddr + this.sentSize;
        int size = 0;
        int fileSize = this.fileSize;
        int sentSize = this.sentSize;
        if (fileSize - sentSize >= this.blockSize) {
            size = this.blockSize;
        } else {
            size = fileSize - sentSize;
        }
        HashMap hashMap = new HashMap();
        hashMap.put("filepath", this.filePath);
        hashMap.put("addr", addr);
        hashMap.put("sentSize", this.sentSize);
        hashMap.put("size", size);
        List<byte[]> dataList = this.protocol.encodeData(hashMap, 4);
        writeCommand((byte[]) dataList.get(0));
    }

    /**
     * Closes the transfer with protocol type 2 once all chunks are acknowledged.
     */
    private void sendFileEnd() {
        HashMap hashMap = new HashMap();
        hashMap.put("filepath", this.filePath);
        List<byte[]> dataList = this.protocol.encodeData(hashMap, 2);
        writeCommand((byte[]) dataList.get(0));
    }

    /**
     * Stops the watchdog if there is one, then always disconnects; the disconnect callback then
     * chooses between finishing and reconnecting.
     */
    private void stopTimer() {
        ICTimer timer = this.timeoutTimer;
        if (timer != null) {
            timer.stop();
            this.timeoutTimer = null;
        }
        disconnect();
    }

    @Override
    public void onWriteDataResult(String writeUUID, ICBleCharacteristicModel characteristic, Exception error) {
    }

    /**
     * The reply is read as a status byte, then a command byte, then fields specific to the
     * command, with byte swapping turned off. For commands 3 and 5 a status of 1 means resend; for
     * command 1 it means failure.
     */
    public void handleResponse(byte[] data, String writeUUID) {
        ICStreamBuffer buffer = ICStreamBuffer.fromBytes(data);
        buffer.setByteSwap(false);
        int status = buffer.readByte();
        int command = buffer.readByte();
        // Command 0 answers the start command. After a one-second pause on the calling thread, the
        // MTU is requested and onMtuChanged continues the flow.
        if (command == 0) {
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            requestMtu(512);
        } else if (command == 1) {
            if (status == 1) {
                ICLoggerHandler.warn(this.owner.device.mac, "获取地址错误");
                reportStatus(ICConstant.ICUpgradeStatus.ICUpgradeStatusFail);
                return;
            }
            reportStatus(ICConstant.ICUpgradeStatus.ICUpgradeStatusUpgrading);
            buffer.readShort();
            int baseAddr = buffer.readInt();
            ICLoggerHandler.warn(this.owner.device.mac, "base_addr=" + baseAddr);
            this.baseAddr = baseAddr;
            this.blockCount = this.fileSize / 4096;
            if (this.fileSize % 4096 != 0) {
                this.blockCount++;
            }
            this.blockIndex = 0;
            this.stage = 3;
            sendFileInfo();
        } else if (command == 3) {
            if (status == 1) {
                sendFileInfo();
            } else {
                this.blockIndex++;
                if (this.blockIndex < this.blockCount) {
                    sendFileInfo();
                } else {
                    sendFileChunk();
                }
            }
        } else if (command == 5) {
            reportStatus(ICConstant.ICUpgradeStatus.ICUpgradeStatusUpgrading);
            if (status == 1) {
                ICLoggerHandler.warn(this.owner.device.mac, "resend file data");
                sendFileChunk();
                return;
            }
            this.sentSize += this.blockSize;
            this.sentTotal = this.sentSize;
            // Example with fileSize 1200 and blockSize 500: after the third acknowledgement
            // sentSize is 1500, which meets the limit, so the end command is sent.
            if (this.sentSize >= this.fileSize) {
                ICLoggerHandler.info(this.owner.device.mac, "send file finish");
                sendFileEnd();
                return;
            }
            sendFileChunk();
        } else if (command == 9) {
            if (status == 0) {
                this.finished = true;
                ICTimer timer = this.timeoutTimer;
                if (timer != null) {
                    timer.stop();
                    this.timeoutTimer = null;
                }
                ICLoggerHandler.info(this.owner.device.mac, "upgrade success");
                reportStatus(ICConstant.ICUpgradeStatus.ICUpgradeStatusSuccess);
                disconnect();
                return;
            }
            this.finished = true;
            ICTimer timer = this.timeoutTimer;
            if (timer != null) {
                timer.stop();
                this.timeoutTimer = null;
            }
            ICLoggerHandler.info(this.owner.device.mac, "upgrade fail");
            reportStatus(ICConstant.ICUpgradeStatus.ICUpgradeStatusFail);
            disconnect();
        } else {
            ICLoggerHandler.info(this.owner.device.mac, "unknown command");
        }
    }

    /**
     * Upgrading events carry sentTotal/fileSize as a truncated percent and are dropped unless it
     * exceeds lastPercent, so an upgrading report of 0% is never sent. Example: 1000 of 1200 bytes
     * gives 83. Success reports 100 and also publishes a clear-cache global event keyed by
     * deviceMac; every other status reports 0.
     */
    void reportStatus(ICConstant.ICUpgradeStatus status) {
        int percent = 0;
        if (status == ICConstant.ICUpgradeStatus.ICUpgradeStatusUpgrading) {
            percent = (int) ((((double) this.sentTotal) / (((double) this.fileSize) * 1.0d)) * 100.0d);
            if (this.lastPercent >= percent) {
                return;
            }
            this.lastPercent = percent;
        } else if (status == ICConstant.ICUpgradeStatus.ICUpgradeStatusSuccess) {
            percent = 100;
        }
        HashMap hashMap = new HashMap();
        hashMap.put("type", 5);
        hashMap.put("status", status);
        hashMap.put("percent", Integer.valueOf(percent));
        uploadWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, hashMap);
        if (status == ICConstant.ICUpgradeStatus.ICUpgradeStatusSuccess) {
            HashMap clearParam = new HashMap();
            clearParam.put("identifier", this.deviceMac);
            publishGlobalEvent(ICGPublishEvent.ICGPublishEventType.ICGPublishEventTypeClearCache, clearParam);
        }
    }

    public void sendAbort() {
        HashMap hashMap = new HashMap();
        hashMap.put("filepath", this.filePath);
        this.protocol.encodeData(hashMap, 255);
    }

    /**
     * Every command goes to FF01 on service FE00, written without response, and replies arrive as
     * notifications on FF02.
     */
    void writeCommand(byte[] data) {
        writeDataWithTimeout(data, "02F00000-0000-0000-0000-00000000FE00",
                "02F00000-0000-0000-0000-00000000FF01",
                ICBlePWriteDataModel.ICBlePWriteDataType.ICBlePWriteDataTypeWriteWithoutResponse, 5);
    }

    @Override
    public void onInit() {
        this.sentSize = 0;
        this.blockIndex = 0;
        this.blockCount = 0;
        this.lastActivityTime = 0;
        this.timeoutTimer = null;
        this.started = false;
        this.finished = false;
        this.lastPercent = 0;
        this.fileSize = 0;
        this.sentTotal = 0;
        this.blockSize = 500;
        this.filePath = this.owner.otaFilePath;
        this.protocol = ICBleProtocol.create(ICBleProtocol.ICBleProtocolVer.ICBleProtocolVerBaseSTOTA);
        HashMap hashMap = new HashMap();
        hashMap.put("filepath", this.filePath);
        List<Map<String, Object>> protocolList = this.protocol.decodeData(new byte[1], 1, hashMap);
        if (protocolList == null || protocolList.size() <= 0) {
            ICLoggerHandler.info(this.owner.device.mac, "load file fail, " + this.owner.otaFilePath);
            ICThreadManager.getInstance().postToWorker(
                    new ICThreadManager.ICThreadTask() {
                @Override
                public void run() {
                    ICBaseSTOTAWorker.this.reportStatus(ICConstant.ICUpgradeStatus.ICUpgradeStatusFailFileInvalid);
                    ICBaseSTOTAWorker.this.finishWorker();
                }
            });
        } else {
            HashMap result = (HashMap) protocolList.get(0);
            int code = ((Integer) result.get("code")).intValue();
            ICLoggerHandler.info(this.owner.device.mac, "load file: " + code);
            if (code != 0) {
                ICThreadManager.getInstance().postToWorker(new ICThreadManager.ICThreadTask() {
                        @Override
                        public void run() {
                            ICBaseSTOTAWorker.this.reportStatus(ICConstant.ICUpgradeStatus.ICUpgradeStatusFailFileInvalid);
                            ICBaseSTOTAWorker.this.finishWorker();
                        }
                    });
                return;
            }
            this.fileSize = ((Integer) result.get("file_size")).intValue();
            connect();
        }
    }

    @Override
    public void onBleStateChanged(ICConstant.ICBleState bleState) {
        ICTimer timer = this.timeoutTimer;
        if (timer != null) {
            timer.stop();
            this.timeoutTimer = null;
        }
        finishWorker();
    }

    @Override
    public void onConnectStateChanged(ICConstant.ICDeviceConnectState connectState, Exception connectError) {
        // A connection that reports an error is dropped at once; a clean one waits 600 ms on the
        // calling thread before discovering services.
        if (connectError != null && connectState == ICConstant.ICDeviceConnectState.ICDeviceConnectStateConnected) {
            disconnect();
        } else if (connectState == ICConstant.ICDeviceConnectState.ICDeviceConnectStateConnected) {
            try {
                Thread.sleep(600);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            discoverServices();
        } else {
            // On disconnect, a stopped worker just finishes, and a finished transfer finishes and
            // reports the disconnection. Otherwise reconnect is called and the transfer counters
            // keep their values.
            ICTimer timer = this.timeoutTimer;
            if (timer != null) {
                timer.stop();
                this.timeoutTimer = null;
            }
            if (this.stopped) {
                finishWorker();
            } else if (this.finished) {
                finishWorker();
                uploadWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeDisConnected, null);
            } else {
                reconnect();
            }
        }
    }

    @Override
    public void onCharacteristicsDiscovered(String serviceUUID, List characteristicUUIDS, Exception error) {
        if (error != null) {
            reportStatus(ICConstant.ICUpgradeStatus.ICUpgradeStatusFail);
            disconnect();
        } else if (serviceUUID.equalsIgnoreCase("02F00000-0000-0000-0000-00000000FE00")) {
            setNotify(true, "02F00000-0000-0000-0000-00000000FE00", "02F00000-0000-0000-0000-00000000FF02");
            uploadWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeConnected, null);
        }
    }

    @Override
    public void onServicesDiscovered(List serviceUUIDs, Exception error) {
        if (error != null) {
            reportStatus(ICConstant.ICUpgradeStatus.ICUpgradeStatusFail);
            disconnect();
            return;
        }
        // Scans the whole list for FE00. Without it, the device is reported as not supporting the
        // upgrade and disconnectByUser is used instead of disconnect.
        Iterator it = serviceUUIDs.iterator();
        boolean hasService = false;
        while (it.hasNext()) {
            if (((String) it.next()).equalsIgnoreCase("02F00000-0000-0000-0000-00000000FE00")) {
                hasService = true;
            }
        }
        if (!hasService) {
            reportStatus(ICConstant.ICUpgradeStatus.ICUpgradeStatusFailNotSupport);
            disconnectByUser();
            return;
        }
        // Waits one second on the calling thread before characteristic discovery.
        try {
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        discoverCharacteristics("02F00000-0000-0000-0000-00000000FE00");
    }

    @Override
    public void onMtuChanged(Integer mtu, Exception error) {
        if (error != null) {
            disconnect();
            return;
        }
        this.blockSize = mtu.intValue() - 9;
        List<byte[]> datas = this.protocol.encodeData(new HashMap<>(), 5);
        writeCommand((byte[]) datas.get(0));
    }

    @Override
    public void onUnsupportedSetting(Integer requestID, ICSettingPublishEvent.ICSettingPublishCode settingCode, Object data) {
        this.owner.sendSettingFeedback(requestID, ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeFunctionIsNotSupport);
    }

    @Override
    public void onSetNotify(String serviceUUID, ICBleCharacteristicModel characteristic, Exception error) {
        if (serviceUUID.equalsIgnoreCase("02F00000-0000-0000-0000-00000000FE00")) {
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            if (error != null) {
                ICLoggerHandler.info(this.owner.device.mac, "set notify error: %s", error);
                disconnect();
                return;
            }
            // restarts the upgrade when the device has not answered for a while
            ICTimer timer = ICTimer.create(10000, new ICTimer.ICTimerCallBack() {

                @Override
                public void onTick() {
                    // Fires once no reply has come for more than 6000 ms. lastActivityTime is 0
                    // until the first reply, so a tick before any reply always triggers. The field
                    // is cleared before cancelUpgrade, which therefore only disconnects.
                    if (System.currentTimeMillis() - ICBaseSTOTAWorker.this.lastActivityTime > 6000) {
                        ICLoggerHandler.warn(ICBaseSTOTAWorker.this.device.mac, "upload timeout, re-upgrade");
                        ICBaseSTOTAWorker.this.timeoutTimer.stop();
                        ICBaseSTOTAWorker worker = ICBaseSTOTAWorker.this;
                        worker.timeoutTimer = null;
                        ICBaseSTOTAWorker.cancelUpgrade(worker);
                    }
                }
            });
            this.timeoutTimer = timer;
            List<byte[]> datas = this.protocol.encodeData(new HashMap<>(), 1);
            writeCommand((byte[]) datas.get(0));
        }
    }

    @Override
    public void onUserInfoChanged(ICUserInfo newUserInfo, ICUserInfo oldUserInfo) {
        super.onUserInfoChanged(newUserInfo, oldUserInfo);
    }

    @Override
    public void onReadData(byte[] data, String serviceUUID, ICBleCharacteristicModel characteristic, Exception error) {
        if (serviceUUID.equalsIgnoreCase("02F00000-0000-0000-0000-00000000FE00")) {
            this.lastActivityTime = System.currentTimeMillis();
            handleResponse(data, characteristic.uuid);
        }
    }

    @Override
    public void release() {
        super.release();
        if (this.timeoutTimer != null) {
            this.timeoutTimer.stop();
            this.timeoutTimer = null;
        }
        sendAbort();
    }

    static class ICWriteDataObject {
    }
}
