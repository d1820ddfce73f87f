/*
 * Drives a jump-rope base station over BLE. It either scans for broadcasts or connects, then finds
 * service FFC0, enables notifications on FFF4 and writes protocol-encoded commands to FFF1.
 * Incoming notifications pass through ICBleProtocol reassembly in onReadData, and
 * handleReceivedData decodes each message by opcode into skip data, node connect/disconnect and
 * battery uploads. Setting requests reach onUnsupportedSetting, which is gated by the ready flag
 * set after characteristic discovery, and become start, stop, query, rename or bind commands
 * through the send methods. skipData is shared across messages: live updates refill it, and the
 * final result uploads a copy and clears it.
 */
package cn.galvilio.icdevicemanager.manager.worker.skip;

import cn.galvilio.icbleprotocol.ICBleProtocol;
import cn.galvilio.icbleprotocol.ICBleProtocolPacketData;
import cn.galvilio.icdevicemanager.common.ICCommon;
import cn.galvilio.icdevicemanager.common.ICLoggerHandler;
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
import cn.galvilio.icdevicemanager.notify.ble.model.upload.ICBleUScanDeviceModel;
import cn.galvilio.icdevicemanager.notify.setting.ICSettingPublishEvent;
import cn.galvilio.icdevicemanager.notify.worker.ICWUploadEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ICBaseStationWorker extends ICBaseWorker {
    /**
     * 设备信息
     */
    private ICDeviceInfo deviceInfo;
    /**
     * 初始化完成
     */
    boolean initialized;
    /**
     * 是否运行
     */
    boolean running;
    /**
     * 写数据队列
     */
    private ArrayList writeQueue;
    /**
     * 写数据
     */
    private boolean writing;
    /**
     * 写索引
     */
    private Integer writeIndex;
    /**
     * 读取的uuids
     */
    private ArrayList characteristicUuids;
    /**
     * Reset to 0 in onInit; no other code here reads or changes it.
     */
    private int retryCount;
    /**
     * 当前节点Id
     */
    int currentNodeId;
    /**
     * Holds the "time" field of the last final (0xf6) result.
     */
    private  int lastCount = 0;
    private  int eventCount = 0;
    /**
     * True when the scanned device name equals "tmts", ignoring case.
     */
    private  boolean isTmts = false;

    //base station
    boolean ready;
    /**
     * Stopped and set to null both in release and on any non-connected state, so whichever path
     * runs second sees null and does nothing.
     */
    private ICTimer timer;
    /**
     * 协议
     */
    private ICBleProtocol protocol;
    /**
     * 数据
     */
    ICSkipData skipData;


    /**
     * Stops the timer before the base release so no timer callback outlives the worker.
     */
    @Override
    public void release() {
        if ((timer != null)) {
            timer.stop();
            timer = null;
        }
        super.release();
    }

    @Override
    public void onInit() {
        // ready stays false until characteristic discovery completes; until then every setting
        // request is answered with Failed.
        ready = false;
        isTmts = scanDevice.name.equalsIgnoreCase("tmts");
        characteristicUuids = new ArrayList();
        characteristicUuids.add("00002a23-0000-1000-8000-00805f9b34fb");
        characteristicUuids.add("00002a24-0000-1000-8000-00805f9b34fb");
        characteristicUuids.add("00002a28-0000-1000-8000-00805f9b34fb");
        characteristicUuids.add("00002a26-0000-1000-8000-00805f9b34fb");
        characteristicUuids.add("00002a27-0000-1000-8000-00805f9b34fb");
        characteristicUuids.add("00002a29-0000-1000-8000-00805f9b34fb");
        retryCount = 0;
        deviceInfo = new ICDeviceInfo();
        running = false;
        initialized = false;
        writing = false;
        writeQueue = new ArrayList();
        writeIndex = 0;
        currentNodeId = -1;
        // The protocol object keeps reassembly state between notifications, so one instance is
        // created per init and reused for every addData, encodeData and decodeData call.
        protocol = ICBleProtocol.create(ICBleProtocol.ICBleProtocolVer.ICBleProtocolVerJumpRopeSt);
        // Broadcast devices need no link, so Connected is reported at once and scanning starts;
        // other devices connect, and the flow continues in onConnectStateChanged.
        if (owner.scanDevice.communicationType == ICConstant.ICDeviceCommunicationType.ICDeviceCommunicationTypeBroadcast) {
            uploadWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeConnected, null);
            startScan();
        } else {
            connect();
        }

    }

    /**
     * Any adapter state change ends the worker, whatever the new state is.
     */
    @Override
    public void onBleStateChanged(ICConstant.ICBleState state) {
        finishWorker();
    }

    @Override
    public void onConnectStateChanged(ICConstant.ICDeviceConnectState state, Exception error) {
        // Only a Connected state moves on to service discovery; every other state tears the worker
        // down and reports DisConnected.
        if (state == ICConstant.ICDeviceConnectState.ICDeviceConnectStateConnected) {
            discoverServices();
        } else {
            if ((timer != null)) {
                timer.stop();
                timer = null;
            }
            running = false;
            finishWorker();
            uploadWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeDisConnected, null);
        }
    }

    @Override
    public void onServicesDiscovered(java.util.List services, Exception error) {
        // A discovery error or a null list disconnects, which comes back through
        // onConnectStateChanged as a non-connected state.
        if (error == null && services != null) {
            discoverCharacteristics("0000FFC0-0000-1000-8000-00805F9B34FB");
        } else {
            disconnect();
        }
    }

    @Override
    public void onCharacteristicsDiscovered(String service, List characteristics, Exception error) {
        // Results for any other service are ignored, so ready is set only once FFC0 has been
        // discovered.
        if (service.equalsIgnoreCase("0000FFC0-0000-1000-8000-00805F9B34FB")) {
            for (ICBleCharacteristicModel model : (List<ICBleCharacteristicModel>) characteristics) {
                if (model.uuid.equalsIgnoreCase("0000FFF1-0000-1000-8000-00805F9B34FB")) {
                    if ((( model.property) & ((ICBleUBaseModel.ICBleCharacteristicProperty.ICBleCharacteristicPropertyWriteWithoutResponse.getValue()))) == 1) {
                        break;
                    }
                }
            }
            // Notifications are enabled before the start command is sent so that the station's
            // replies arrive on FFF4. Only after that are ready and Connected set, which opens the
            // setting paths.
            setNotify(true, "0000FFC0-0000-1000-8000-00805F9B34FB", "0000FFF4-0000-1000-8000-00805F9B34FB");

            // Mode 0 with parameter 0. Setting requests always send mode ordinal + 1, so they
            // never send 0.
            sendStartSkip(0,0);
            ready = true;
            uploadWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeConnected, null);

        }
    }


    /**
     * Advances through the head queue entry's packet list on each write result. For example, an
     * entry with 3 packets moves writeIndex to 1, then 2, then 3; at 3 the entry is removed and
     * writing resumes at index 0 of the next entry. An empty queue resets the index and clears
     * writing.
     */
    private void writeNextPacket() {//写完数据就写下一包数据

        if (writeQueue.size() == 0) {
            writeIndex = 0;
            writing = false;
            return;
        }
        writeIndex++;
        writing = false;
        List data = ((ICBleWriteDataObject) writeQueue.get(0)).values;
        // Index past the end means the head entry is finished, so it is dropped and the next
        // entry, if any, starts at packet 0.
        if (writeIndex >= data.size()) {
            writeIndex = 0;
            writeQueue.remove(0);
            if (writeQueue.size() != 0) {//数据没写完
                data = ((ICBleWriteDataObject) writeQueue.get(0)).values;
            } else {//数据都写完了
                data = null;
            }
        }
        if (data != null) {
            writing = true;
            byte[] d = ((byte[]) (data.get(writeIndex)));
            // These writes use with-response, so each completion comes back through
            // onWriteDataResult and drives the next packet.
            writeData(d, "0000FFC0-0000-1000-8000-00805F9B34FB", "0000FFF1-0000-1000-8000-00805F9B34FB", ICBlePWriteDataModel.ICBlePWriteDataType.ICBlePWriteDataTypeWriteWithResponse);
        }
    }

    @Override
    public void onWriteDataResult(java.lang.String service, ICBleCharacteristicModel characteristic, Exception e) {
        writeNextPacket();
    }

    @Override
    public void disconnectByUser() {
        // In broadcast mode there is no link to close, so scanning stops and the worker finishes
        // directly.
        if (scanDevice.communicationType == ICConstant.ICDeviceCommunicationType.ICDeviceCommunicationTypeBroadcast)
        {
            stopped = true;
            stopScan();
            finishWorker();
        }
        else {
            // Notifications are turned off only while connected, because setNotify needs a live
            // link.
            if (connectState == ICConstant.ICDeviceConnectState.ICDeviceConnectStateConnected) {
                setNotify(false, "0000FFC0-0000-1000-8000-00805F9B34FB", "0000FFF4-0000-1000-8000-00805F9B34FB");
            }
            try {
                // Pauses between the notify-off request and the base class disconnect.
                Thread.sleep(150);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            super.disconnectByUser();
        }
    }

    @Override
    public void onUnsupportedSetting( Integer publishId,  ICSettingPublishEvent.ICSettingPublishCode publishCode,  Object publishObject)
    {
        // Rejects every request until discovery has finished, including in broadcast mode, where
        // ready is never set by this code.
        if (!ready)
        {
            sendSettingFeedback(publishId, ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeFailed);
            return;
        }

        // Stores a copy of the user info, which calcJumpDistance later reads for weight. No branch
        // below matches this code, so the caller still gets FunctionIsNotSupport.
        if (publishCode == ICSettingPublishEvent.ICSettingPublishCode.ICSettingPublishCodeSetUserInfo) {
            owner.workerMode = 1;
            owner.userInfo = ((ICUserInfo) publishObject).clone();
        }

        // Broadcast stations cannot receive writes, so every remaining request is answered as not
        // supported.
        if (owner.scanDevice.communicationType == ICConstant.ICDeviceCommunicationType.ICDeviceCommunicationTypeBroadcast)
        {
            owner.sendSettingFeedback(publishId, ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeFunctionIsNotSupport);
            return;
        }

        if (publishCode == ICSettingPublishEvent.ICSettingPublishCode.ICSettingPublishCodeSetSkipMode)
        {
            ICConstant.ICSkipMode mode;

            Map map = (Map) publishObject;
            // Type 0 carries mode and setting directly; any other type must carry an ICSkipParam
            // under "ext". A missing "ext" answers Failed without sending anything.
            if ( ((Integer)map.get("type")) == 0){
                mode = (ICConstant.ICSkipMode) map.get("mode");
                int setting = (Integer) map.get("setting");
                // Adds 1 to the enum ordinal, so the first ICSkipMode is sent as 1, the second as
                // 2, and so on.
                sendStartSkip(mode.ordinal() + 1, setting);
            }else{
                ICSkipParam param = (ICSkipParam) map.get("ext");
                if (param == null) {
                    sendSettingFeedback(publishId, ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeFailed);
                    return;
                }
                sendStartSkip(param.mode.ordinal() + 1, param.setting);
            }
            sendSettingFeedback(publishId, ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeSuccess);
            return;
        }
        if (publishCode == ICSettingPublishEvent.ICSettingPublishCode.ICSettingPublishCodeSetSkipStop)
        {
            Map map = (Map) publishObject;
            // The type value is passed to sendStopSkip unchanged.
            int type = (Integer) map.get("type");
            sendStopSkip(type);
            sendSettingFeedback(publishId, ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeSuccess);
            return;
        }
        if (publishCode == ICSettingPublishEvent.ICSettingPublishCode.ICSettingPublishCodeQueryNode)
        {
            sendQueryNodes();
            sendSettingFeedback(publishId, ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeSuccess);
            return;
        }
        if (publishCode == ICSettingPublishEvent.ICSettingPublishCode.ICSettingPublishCodeChangeStName)
        {
            Map map = (Map) publishObject;
            String name = (String) map.get("name");
            // Both ids are 0xFFFF, the same value onReadData supplies as nodeId.
            sendChangeName(name, 0xFFFF, 0xFFFF);
            sendSettingFeedback(publishId, ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeSuccess);
            return;
        }
        if (publishCode == ICSettingPublishEvent.ICSettingPublishCode.ICSettingPublishCodeBindDevice)
        {
            Map map = (Map) publishObject;
            int no = (Integer) map.get("st_no");
            sendBindDevice(0xFFFF, 0xFFFF, no);
            sendSettingFeedback(publishId, ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeSuccess);
            return;
        }
        // Any publish code not handled above ends here.
        owner.sendSettingFeedback(publishId, ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeFunctionIsNotSupport);
    }

    @Override
    public void onSetNotify( String service,  ICBleCharacteristicModel characteristic,  Exception error)
    {
        super.onSetNotify(service, characteristic, error);
    }

    @Override
    public void onReadData(byte[] data,  String service,  ICBleCharacteristicModel characteristic,  Exception error)
    {
        // Only FFC0 data is fed to the protocol; data from other services is dropped. addData
        // returns a packet whose status tells whether a complete message has been assembled.
        if (service.equalsIgnoreCase("0000FFC0-0000-1000-8000-00805F9B34FB")) {
            Map map = new HashMap();
            map.put("nodeId",0xFFFF);
            handleReceivedData(protocol.addData(data, map), characteristic.uuid);
            return;
        }
    }

    /**
     * Sets the base type from the link kind and ORs in the scanned sub type. For example, sub type
     * 2 gives 0x62 when connected and 0xe2 in broadcast mode; 0xe0 differs from 0x60 only in the
     * top bit.
     */
    private int getDeviceType() {
        ICBleUScanDeviceModel model = owner.scanDevice;
        int result;

        if (model.communicationType == ICConstant.ICDeviceCommunicationType.ICDeviceCommunicationTypeConnect) {
            result = 0x60;
        } else {
            result = 0xe0;
        }

        return result | model.deviceSubType;
    }

    /**
     * Acknowledges a received message. The map is encoded with command 0xa1, and every resulting
     * packet is written without response, in order.
     */
    void sendResponse(int cmd, int opcode, int nodeId, int success) {
        Map map = new HashMap();
        map.put("cmd",cmd);
        map.put("opcode",opcode);
        map.put("nodeId",nodeId);
        map.put("success",success);
        List list = protocol.encodeData(map, 0xa1);
        Iterator iterator = list.iterator();
        while (iterator.hasNext()) {
            byte[] d = ((byte[]) (iterator.next()));
            writeData(d, "0000FFC0-0000-1000-8000-00805F9B34FB", "0000FFF1-0000-1000-8000-00805F9B34FB", ICBlePWriteDataModel.ICBlePWriteDataType.ICBlePWriteDataTypeWriteWithoutResponse);
        }
    }

    /**
     * Encodes device type and type 1 with command 0xe1. The reply is decoded in handleReceivedData
     * under opcode 0xff as a node list.
     */
    void sendQueryNodes() {
        int deviceType = getDeviceType();
        Map map = new HashMap();
        map.put("device_type",deviceType);
        map.put("type",1);

        List list = protocol.encodeData(map, 0xe1);
        Iterator iterator = list.iterator();
        while (iterator.hasNext()) {
            byte[] d = ((byte[]) (iterator.next()));
            writeData(d, "0000FFC0-0000-1000-8000-00805F9B34FB", "0000FFF1-0000-1000-8000-00805F9B34FB", ICBlePWriteDataModel.ICBlePWriteDataType.ICBlePWriteDataTypeWriteWithoutResponse);
        }
    }

    /**
     * Sends the current time in whole seconds, a fixed send_interval of 10, and the given mode and
     * parameter under command 0xc0. A long message may encode to several packets, all written back
     * to back.
     */
    void sendStartSkip(int mode, int param) {
        int stime = (int) ICCommon.currentTimeSeconds();
        int deviceType = getDeviceType();
        Map map = new HashMap();
        map.put("device_type",deviceType);
        map.put("time",stime);
        map.put("send_interval",10);
        map.put("mode",mode);
        map.put("param",param);

        List list = protocol.encodeData(map, 0xc0);
        Iterator iterator = list.iterator();
        while (iterator.hasNext()) {
            byte[] d = ((byte[]) (iterator.next()));
            writeData(d, "0000FFC0-0000-1000-8000-00805F9B34FB", "0000FFF1-0000-1000-8000-00805F9B34FB", ICBlePWriteDataModel.ICBlePWriteDataType.ICBlePWriteDataTypeWriteWithoutResponse);
        }
    }

    /**
     * Always sends device type 0x60, whatever the link kind, unlike the other commands that use
     * getDeviceType.
     */
    void sendStopSkip(int type) {
        Map map = new HashMap();
        map.put("device_type",0x60);
        map.put("type",type);

        List list = protocol.encodeData(map, 0xc2);
        Iterator iterator = list.iterator();
        while (iterator.hasNext()) {
            byte[] d = ((byte[]) (iterator.next()));
            writeData(d, "0000FFC0-0000-1000-8000-00805F9B34FB", "0000FFF1-0000-1000-8000-00805F9B34FB", ICBlePWriteDataModel.ICBlePWriteDataType.ICBlePWriteDataTypeWriteWithoutResponse);
        }
    }

    /**
     * Encodes source id, destination id and station number under command 0xc5.
     */
    void sendBindDevice(int srcId, int dstId, int stNo) {

        int deviceType = getDeviceType();
        Map map = new HashMap();
        map.put("device_type",deviceType);
        map.put("srcId",srcId);
        map.put("dstId",dstId);
        map.put("st_no",stNo);

        List list = protocol.encodeData(map, 0xc5);
        Iterator iterator = list.iterator();
        while (iterator.hasNext()) {
            byte[] d = ((byte[]) (iterator.next()));
            writeData(d, "0000FFC0-0000-1000-8000-00805F9B34FB", "0000FFF1-0000-1000-8000-00805F9B34FB", ICBlePWriteDataModel.ICBlePWriteDataType.ICBlePWriteDataTypeWriteWithoutResponse);
        }
    }

    /**
     * Encodes the new name with both ids under command 0xc4.
     */
    void sendChangeName(String name, int srcId, int dstId) {
        int deviceType = getDeviceType();
        Map map = new HashMap();
        map.put("device_type",deviceType);
        map.put("name",name);
        map.put("dstId",dstId);
        map.put("srcId",srcId);

        List list = protocol.encodeData(map, 0xc4);
        Iterator iterator = list.iterator();

        while (iterator.hasNext()) {
            byte[] d = ((byte[]) (iterator.next()));
            writeData(d, "0000FFC0-0000-1000-8000-00805F9B34FB", "0000FFF1-0000-1000-8000-00805F9B34FB", ICBlePWriteDataModel.ICBlePWriteDataType.ICBlePWriteDataTypeWriteWithoutResponse);
        }
    }

    /**
     * Decodes only complete packets. Every decoded map must hold integer cmd, opcode, nodeId and
     * nodeInfo values, otherwise unboxing a null throws. Each map is dispatched on its opcode, and
     * maps with an unknown opcode are skipped.
     */
    void handleReceivedData(ICBleProtocolPacketData packetData, String uuid)
    {
        ICBleProtocolPacketData.ICBlePacketStatus packetStatus = packetData.status;
        if (packetStatus == ICBleProtocolPacketData.ICBlePacketStatus.ICBlePacketStatusPerfect)
        {
            List list = protocol.decodeData(packetData.data, 0);
            int nodeId = 0;
            Iterator iterator = list.iterator();
            while (iterator.hasNext()) {
                Map map;
                map = (Map) iterator.next();
                ICLoggerHandler.info(owner.device.mac, "decode data:%s", ICCommon.mapToJson(map));
                int cmd = (Integer) map.get("cmd");
                int opcode = (Integer) map.get("opcode");
                int txNodeId = (Integer) map.get("nodeId");
                int localTxNodeId = txNodeId;
                int nodeInfo = (Integer) map.get("nodeInfo");
                // Live update: refreshes the shared skipData and uploads it as not yet stabilized.
                if (opcode == 0xf5) {

                    int mode = (Integer) map.get("mode");
                    int setting = (Integer) map.get("param");
                    int countTime = (Integer) map.get("count_time");
                    int skipCount = (Integer) map.get("count");
                    int freqCount = (Integer) map.get("freq_count");
                    int power = (Integer) map.get("battery");
                    // The -1 skip count marks a fresh record, but it is overwritten below in the
                    // same pass.
                    if (skipData == null) {
                        skipData = new ICSkipData();
                        skipData.skipCount = -1;
                    }
                    ICConstant.ICSkipMode skipMode = ICConstant.ICSkipMode.ICSkipModeFreedom;

                    // Mode 0 returns from the whole method, so later maps in this list and the
                    // empty-list check are not processed. Values outside 0 to 3 keep Freedom.
                    switch (mode)
                    {
                        default:
                            break;
                        case 0:
                        {
                            return;
                        }
                        case 1:
                        {
                            skipMode = ICConstant.ICSkipMode.ICSkipModeFreedom;
                            break;
                        }
                        case 2:
                        {
                            skipMode = ICConstant.ICSkipMode.ICSkipModeTiming;
                            break;
                        }
                        case 3:
                        {
                            skipMode = ICConstant.ICSkipMode.ICSkipModeCount;
                            break;
                        }
                    }

                    skipData.nodeId = localTxNodeId;
                    skipData.battery = power;
                    skipData.nodeInfo = nodeInfo;
                    skipData.mode = skipMode;
                    skipData.time = (int) ICCommon.currentTimeSeconds();
                    skipData.elapsedTime = countTime;
                    skipData.skipCount = skipCount;
                    skipData.setting = setting;
                    skipData.freqCount = freqCount;
                    skipData.actualTime = countTime;
                    skipData.avgFreq = 0;
                    skipData.fastestFreq = 0;
                    skipData.freqCount = 0;
                    // Calories use the elapsed seconds and the stored user weight, so
                    // owner.userInfo must be set. The speed is then derived from that value.
                    skipData.caloriesBurned = calcJumpDistance(countTime,owner.userInfo.weight);
                    skipData.fatBurnEfficiency = calcJumpSpeed(countTime,skipData.caloriesBurned);
                    skipData.isStabilized = false;
                    // Uploads a clone because the shared skipData is mutated again by the next
                    // message.
                    uploadWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, skipData.clone());
                    //动态


                }else if (opcode == 0xf6) {
                    // Final result: fills skipData, uploads it as stabilized, clears it and
                    // acknowledges the station.
                    int mode = (Integer) map.get("mode");
                    int setting = (Integer) map.get("param");
                    int countTime = (Integer) map.get("count_time");
                    int power = (Integer) map.get("time");
                    int skipCount = (Integer) map.get("count");
                    int averFreq = (Integer) map.get("avg");
                    int fastestFreq = (Integer) map.get("fast");
                    int freqCount = (Integer) map.get("freq_count");
                    String nodeMac = (String) map.get("mac");
                    // A 12-character MAC is passed through formatMacAddress; other lengths and
                    // null are stored unchanged.
                    if (nodeMac != null && nodeMac.length() == 12) {
                        nodeMac = ICCommon.formatMacAddress(nodeMac);
                    }
                    // A result can arrive with no prior live update, so a fresh record is created
                    // here.
                    if (skipData == null) {
                        skipData = new ICSkipData();
                    }
                    if (nodeId == 0) {
                        nodeId = localTxNodeId;
                    }

                    skipData.nodeId = localTxNodeId;
                    skipData.nodeInfo = nodeInfo;
                    skipData.nodeMac = nodeMac;
                    skipData.time = power;
                    skipData.isStabilized = true;
                    this.lastCount = power;
                    skipData.freqCount = freqCount;
                    skipData.mostJump = 0;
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

                        default:
                            break;
                    }

                    skipData.freqs = null;
                    skipData.skipCount = skipCount;
                    skipData.avgFreq = averFreq;
                    skipData.fastestFreq = fastestFreq;
                    skipData.setting = setting;
                    skipData.elapsedTime = countTime;
                    skipData.actualTime = countTime;
                    skipData.caloriesBurned = calcJumpDistance(countTime,owner.userInfo.weight);
                    skipData.fatBurnEfficiency = calcJumpSpeed(countTime,skipData.caloriesBurned);
                    uploadWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, skipData.clone());
                    // Clearing the record makes the next session's first live update start from a
                    // new ICSkipData.
                    this.skipData = null;
                    // 225 is 0xe1 and 246 is 0xf6, so the acknowledgement echoes this opcode for
                    // the sending node with success 1.
                    sendResponse(225, 246, localTxNodeId, 1);

                    //静态
                }else if (opcode == 0xff) {
                    // Each node map in the list is uploaded as its own Connected event.
                    for (Map info: (List<Map>) map.get("nodes") ) {
                        uploadWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeConnected, info);
                    }
                }else if (opcode == 0xf4){
                    // Node disconnect: only the node id is reported.
                    Map info;
                    info = new HashMap();
                    info.put("nodeId",txNodeId);
                    uploadWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeDisConnected, info);

                }else if (opcode == 0xf1) {
                    // Node connect: reported the same way as a disconnect, but as Connected.
                    Map info;
                    info = new HashMap();
                    info.put("nodeId",txNodeId);
                    uploadWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeConnected, info);
                }
                else if (opcode == 0xf7) {
                    int stationPower = (Integer) map.get("battery");
                    // A battery value of -1 means the map carries a "state" value instead. It is
                    // uploaded wrapped under type 0x100001, and the method returns without
                    // processing later maps.
                    if (stationPower == -1) {
                        int updateProgress = (Integer) map.get("state");
                        Map info;
                        info = new HashMap();
                        info.put("nodeId",txNodeId);
                        info.put("state",updateProgress);
                        Map data;
                        data = new HashMap();
                        data.put("type",0x100001);
                        data.put("data",info);
                        uploadWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, data);
                        return;
                    }
                    // Any other battery value is uploaded flat under type 0xff2f with the node id.
                    Map data;
                    data = new HashMap();
                    data.put("type",0xff2f);
                    data.put("nodeId",txNodeId);
                    data.put("battery",stationPower);
                    uploadWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, data);
                }
            }
            // An empty list means a complete packet decoded to no messages.
            if (list.size() == 0) {
                ICLoggerHandler.error(owner.device.mac, "decode failed");
            }
        }
        else {
            // Statuses other than Perfect are only logged; the protocol object keeps any partial
            // data.
            ICLoggerHandler.warn(owner.device.mac, "decode failed: status = %d", packetStatus);
        }
    }

    /**
     * Works in long integers, and weight is truncated first. For example, 60 s at 50 kg gives
     * 60*600 = 36000, then 36,000,000/3600 = 10000, then /1000 = 10. At 59 s the result is 9,
     * because each division truncates. A zero or negative input returns 0.
     */
    private double calcJumpDistance(long countTime, double weight) {//计算：（时长*体重*12）*1000 / 3600 / 1000，按整数运算
        if ( countTime < 1 ||  weight <= 0 )
        {
            return 0;
        }
        return ICCommon.roundValue(countTime * ((long) weight * 12) * 1000 / 3600 / 1000);
    }

    /**
     * Both inputs must be positive, otherwise 0 is returned.
     */
    private double calcJumpSpeed(long countTime, double distance) {//计算=里程/时间*3600

        if (countTime < 1 || distance <= 0)
        {
            return 0.0;
        }
        // Uses double division. For example, 10 over 60 s gives 10/60*3600 = 600 before rounding.
        return ICCommon.roundValue(distance / ((double) countTime) * 3600);
    }


}
