/*
 * Runs a body composition device over BLE. Once connected, it discovers service 6E400001 and
 * enables notifications on 6E400003. It then sends a handshake carrying the user's sex, age and
 * height, and reports the connection. Outgoing frames pass through a queue of packet lists in
 * which each write result triggers the next packet, so one queued write with response is in flight
 * at a time. Incoming chunks are reassembled from a 0x02 'H' header chunk plus continuation
 * chunks, and a complete packet is decoded into a comma-separated string and uploaded, after which
 * a 2 s timer disconnects.
 */
package cn.galvilio.icdevicemanager.manager.worker.scale;

import cn.galvilio.icdevicemanager.common.ICLoggerHandler;
import cn.galvilio.icdevicemanager.common.ICStreamBuffer;
import cn.galvilio.icdevicemanager.common.ICTimer;
import cn.galvilio.icdevicemanager.manager.worker.base.ICBaseWorker;
import cn.galvilio.icdevicemanager.model.device.ICUserInfo;
import cn.galvilio.icdevicemanager.model.other.ICConstant;
import cn.galvilio.icdevicemanager.notify.ble.model.publish.ICBlePWriteDataModel;
import cn.galvilio.icdevicemanager.notify.ble.model.upload.ICBleCharacteristicModel;
import cn.galvilio.icdevicemanager.notify.worker.ICWUploadEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ICInbodyH20Worker extends ICBaseWorker {

    /**
     * Gates the queue: enqueueWrite starts a write with response only while this is true; it is
     * set in onInit and again once notifications are enabled.
     */
    boolean connected;
    /**
     * True while a queued packet has been written and its write result has not arrived yet.
     */
    private boolean writing;
    /**
     * Queue of ICBleWriteDataObject entries; the head entry is the one being sent and is removed
     * only after the result for its last packet.
     */
    private ArrayList writeQueue;
    /**
     * Position of the packet being sent within the head entry's values list.
     */
    private Integer writeIndex;

    /**
     * One-shot timer armed after each decoded packet; when it fires it disconnects the device.
     */
    ICTimer timeoutTimer;

    /**
     * Holds the packet being reassembled; it is replaced with a fresh 248-byte array on each
     * header chunk and after each decoded packet.
     */
    byte[] receiveBuffer;
    /**
     * Expected total packet length taken from the header; continuation chunks are only accepted
     * while it exceeds 100, and 0 means nothing is pending.
     */
    int packetLength;
    int receivedLength;

    @Override
    public void release(){
        if (timeoutTimer != null) {
            timeoutTimer.stop();
            timeoutTimer = null;
        }
        super.release();
    }

    @Override
    public void onInit(){
        this.connected = true;
        this.writing = false;
        this.writeQueue = new ArrayList<>();
        this.writeIndex = 0;
        this.receiveBuffer = new byte[280];
        this.packetLength = 0;
        this.receivedLength = 0;
        // Queue and reassembly state are reset before connecting, so the setup chain that begins
        // in onConnectStateChanged starts from an empty queue.
        this.connect();
    }

    /**
     * Appends an entry and starts sending it only when the queue was empty beforehand and nothing
     * is in flight; otherwise the entry waits until sendNextPacket reaches it. Null or empty
     * entries are dropped with a warning.
     */
    private void enqueueWrite(ICBleWriteDataObject d)
    {
        if (d == null || d.values.size() == 0) {
            ICLoggerHandler.warn(this.device.getMac(),"write data is empty");
            return;
        }
        int count = this.writeQueue.size();
        this.writeQueue.add(d);
        if (this.connected && !this.writing && count == 0) {
            this.writeIndex = 0;
            List items = ((ICBleWriteDataObject)this.writeQueue.get(0)).values;
            this.writing = true;
            byte[] itemData = (byte[])items.get(this.writeIndex);
            this.writeData(itemData, "6E400001-B5A3-F393-E0A9-E50E24DCCA9E", "6E400002-B5A3-F393-E0A9-E50E24DCCA9E", ICBlePWriteDataModel.ICBlePWriteDataType.ICBlePWriteDataTypeWriteWithResponse);
        } else if (!this.connected) {
            this.writeData((byte[])((ICBleWriteDataObject)this.writeQueue.get(0)).values.get(0),"6E400001-B5A3-F393-E0A9-E50E24DCCA9E", "6E400002-B5A3-F393-E0A9-E50E24DCCA9E", ICBlePWriteDataModel.ICBlePWriteDataType.ICBlePWriteDataTypeWriteWithoutResponse);
        }
    }

    /**
     * Wraps a packet list as one queue entry with session id 0.
     */
    private void writeDataList(List list)
    {
        ICBleWriteDataObject d = new ICBleWriteDataObject();
        d.sessionId = 0;
        d.values = list;
        this.enqueueWrite(d);
    }

    /**
     * A chunk with at least 4 bytes that starts 0x02 'H' begins a new packet; later chunks are
     * appended only while a packet longer than 100 bytes is pending. The completeness check and
     * decode run only in the continuation branch.
     */
    private void parseReceivedData(byte[] data, String service)
    {
        if (data == null) {
            return;
        }
        if (data.length >= 4 && data[0] == 2 && data[1] == 'H') {
            // Bytes 2 and 3 each carry 6 bits offset by 10, with the low part first, and 4 is
            // added; for example, 30 and 13 give 20 + (3 << 6) + 4 = 216.
            this.packetLength = ((data[2] - 10) & 63) + (((data[3] - 10) & 63) << 6) + 4;
            this.receivedLength = 0;
            // A new header discards any partly received packet.
            byte[] readData = new byte[248];
            this.receiveBuffer = readData;
            // A header chunk larger than the 248-byte buffer is dropped, and packetLength is set
            // to 0 so the following chunks are ignored.
            if (data.length > readData.length) {
                ICLoggerHandler.warn(this.device.getMac(), "packet too long: " + data.length);
                this.packetLength = 0;
                return;
            }
            System.arraycopy(data, 0, readData, 0, data.length);
            this.receivedLength += data.length;
            ICLoggerHandler.error(getClass().getSimpleName(),"readlen=" + this.receivedLength + ", all_len=" + this.packetLength);
        } else if (this.packetLength > 100) {
            // A chunk that would overrun the buffer abandons the packet by clearing both counters.
            if (data.length > this.receiveBuffer.length - this.receivedLength) {
                ICLoggerHandler.warn(this.device.getMac(), "packet too long: " + (this.receivedLength + data.length));
                this.packetLength = 0;
                this.receivedLength = 0;
                return;
            }
            System.arraycopy(data, 0, this.receiveBuffer, this.receivedLength, data.length);
            this.receivedLength += data.length;
            ICLoggerHandler.error(getClass().getSimpleName(),"readlen=" + this.receivedLength + ", all_len=" + this.packetLength);
            // Once enough bytes are in, the buffer is parsed from offset 0, skipping 6 bytes and
            // reading the fields below in order.
            if (this.receivedLength >= this.packetLength) {
                ICStreamBuffer buffer = ICStreamBuffer.fromBytes(this.receiveBuffer);
                buffer.setByteSwap(true);
                buffer.skip(6);

                // The first value is scaled by a tenth and then truncated to an int, so a raw 1234
                // gives 123; the next three keep one decimal.
                int param1 = (int) ((buffer.readInt()) / 10.0);
                double param2 = (buffer.readInt()) / 10.0;
                double param3 = (buffer.readInt()) / 10.0;
                double param4 = (buffer.readInt()) / 10.0;
                // Two bytes are combined as first * 10 + second; for example, 2 and 5 give 25.
                double param5 = (buffer.readByte())*10 + buffer.readByte();

                StringBuffer uploadData = new StringBuffer();
                uploadData.append(param1+",");
                uploadData.append(param2+",");
                // The user's sex ordinal and age, taken from this.userInfo, sit between the
                // measured values in the uploaded string.
                uploadData.append(this.userInfo.sex.ordinal()+",");
                uploadData.append(this.userInfo.age+",");
                uploadData.append(param3+",");
                uploadData.append(param4+",");
                uploadData.append(param5+",");

                ArrayList datas = new ArrayList();
                // Reads 41 scaled values: indices 16 to 20 are divided by 1000, index 3 by 100,
                // and the rest by 10. For example, a raw 1500 becomes 1.5 at index 17 and 150.0 at
                // index 0.
                for (int i = 0; i < 41; i++) {
                    int value = buffer.readInt();
                    double kBResult = 0.0;
                    if (i == 16 || i == 17 || i == 18 || i == 19 || i == 20) {
                        kBResult = value / 1000.0;
                    } else if (i == 3) {
                        kBResult = value / 100.0;
                    } else {
                        kBResult = value / 10.0;
                    }
                    datas.add(kBResult);
                }

                // Only indices 31 to 40 of the 41 values are appended; every field in the string,
                // the last included, is followed by a comma.
                double kbParam31 = (double)datas.get(31);
                double kbParam32 = (double)datas.get(32);
                double kbParam33 = (double)datas.get(33);
                double kbParam34 = (double)datas.get(34);
                double kbParam35 = (double)datas.get(35);
                double kbParam36 = (double)datas.get(36);
                double kbParam37 = (double)datas.get(37);
                double kbParam38 = (double)datas.get(38);
                double kbParam39 = (double)datas.get(39);
                double kbParam40 = (double)datas.get(40);

                uploadData.append(kbParam31+",");
                uploadData.append(kbParam32+",");
                uploadData.append(kbParam33+",");
                uploadData.append(kbParam34+",");
                uploadData.append(kbParam35+",");
                uploadData.append(kbParam36+",");
                uploadData.append(kbParam37+",");
                uploadData.append(kbParam38+",");
                uploadData.append(kbParam39+",");
                uploadData.append(kbParam40+",");

                ICLoggerHandler.error(getClass().getSimpleName(),"upload data: " + uploadData.toString());

                HashMap dic = new HashMap();
                dic.put("data", uploadData.toString());
                dic.put("type", 1048576);
                // Reassembly state is reset before the upload, so the next header starts from
                // empty counters and a fresh buffer.
                this.packetLength = 0;
                this.receivedLength = 0;
                byte[] readData = new byte[248];
                this.receiveBuffer = readData;
                this.uploadWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, dic);

                // An earlier disconnect timer is replaced, so the 2 s countdown runs from the
                // latest decoded packet.
                if (this.timeoutTimer != null) {
                    this.timeoutTimer.stop();
                    this.timeoutTimer = null;
                }
                this.timeoutTimer = ICTimer.create(2000, new ICTimer.ICTimerCallBack() {
                    @Override
                    public void onTick() {
                        timeoutTimer.stop();
                        disconnect();
                    }
                });
                timeoutTimer.start();
            }
        }
    }

    /**
     * Advances the queue after each write result. With entries A (2 packets) and B (1 packet),
     * results arrive after A[0], A[1] and B[0]: the second result removes A and writes B[0], and
     * the third removes B and leaves writing false.
     */
    private void sendNextPacket(){
        int count = this.writeQueue.size();
        if (count == 0) {
            this.writeIndex = 0;
            this.writing = false;
        } else {
            List items = null;
            this.writeIndex = this.writeIndex + 1;
            // Cleared first so it ends false when nothing remains to send.
            this.writing = false;
            items = ((ICBleWriteDataObject)this.writeQueue.get(0)).values;
            if (this.writeIndex >= items.size()) {
                this.writeIndex = 0;
                this.writeQueue.remove(0);
                items = null;
                if (this.writeQueue.size() != 0) {
                    items = ((ICBleWriteDataObject)this.writeQueue.get(0)).values;
                }
            }
            if (items != null) {
                this.writing = true;
                byte[] itemData = (byte[])items.get(this.writeIndex);
                this.writeData(itemData, "6E400001-B5A3-F393-E0A9-E50E24DCCA9E", "6E400002-B5A3-F393-E0A9-E50E24DCCA9E", ICBlePWriteDataModel.ICBlePWriteDataType.ICBlePWriteDataTypeWriteWithResponse);
            }
        }
    }

    @Override
    public void onReadData(byte[] data, String serviceUUID, ICBleCharacteristicModel characteristic, Exception error) {
        this.parseReceivedData(data, characteristic.uuid);
    }

    @Override
    public void onBleStateChanged(ICConstant.ICBleState state){
        finishWorker();
    }

    @Override
    public void onConnectStateChanged(ICConstant.ICDeviceConnectState state,Exception error){
        // A connection leads to service discovery; any other state ends the worker and reports a
        // disconnect.
        if (state == ICConstant.ICDeviceConnectState.ICDeviceConnectStateConnected) {
            this.discoverServices();
        } else {
            this.finishWorker();
            this.uploadWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeDisConnected, null);
        }
    }

    @Override
    public void onServicesDiscovered(List services, Exception error){
        // The discovered service list is not inspected; characteristics of 6E400001 are requested
        // directly.
        this.discoverCharacteristics("6E400001-B5A3-F393-E0A9-E50E24DCCA9E");
    }

    @Override
    public void onCharacteristicsDiscovered(String service, List characteristics, Exception error)
    {
        // Enables notifications on 6E400003, where device data arrives; onSetNotify continues the
        // setup.
        this.setNotify(true, "6E400001-B5A3-F393-E0A9-E50E24DCCA9E", "6E400003-B5A3-F393-E0A9-E50E24DCCA9E");
    }

    @Override
    public void onWriteDataResult(String serviceUUID, ICBleCharacteristicModel characteristic, Exception error)
    {
        // Each write result, with or without an error, moves the queue to the next packet.
        this.sendNextPacket();
    }

    /**
     * Builds a 12-byte frame with sex (1 for male, else 0), age, and height times 10 as a high/low
     * byte pair, then queues it. Byte 10 is 10 plus the low 6 bits of the byte sum of bytes 1 to
     * 9. For example, male, age 30, height 170 gives h = 1700 (bytes 6 and 0xA4), a sum of 182,
     * 182 & 63 = 54, and a check byte of 64.
     */
    public void sendHandshake()
    {
        // Reads the owner's user info, while the decoder reads this.userInfo.
        ICUserInfo user = this.owner.userInfo;
        int h = user.height * 10;
        byte[] handshake = new byte[12];
        handshake[0] = 2;
        handshake[1] = (byte)72;
        handshake[2] = (byte)16;
        handshake[3] = (byte)10;
        handshake[4] = (byte)72;
        handshake[5] = (byte)67;
        handshake[6] = (byte)((user.sex == ICConstant.ICSexType.ICSexTypeMale) ? 1 : 0);
        handshake[7] = (byte)(user.age & 255);
        handshake[8] = (byte)((h & 65280) >> 8);
        handshake[9] = (byte)(h & 255);
        handshake[10] = 0;
        handshake[11] = 3;

        for (int i = 1; i < 10; i++) {
            handshake[10] += handshake[i];
        }
        handshake[10] = (byte)(10 + (handshake[10] & 63));
        ArrayList datas = new ArrayList();
        datas.add(handshake);
        this.writeDataList(datas);
    }

    @Override
    public void onSetNotify(String serviceUUID,ICBleCharacteristicModel characteristic, Exception error)
    {
        // Only the notify result for 6E400003 on 6E400001 completes setup: the worker is marked
        // connected, the handshake is queued, and the connection is reported.
        if (serviceUUID.equalsIgnoreCase("6E400001-B5A3-F393-E0A9-E50E24DCCA9E") && characteristic.uuid.equalsIgnoreCase("6E400003-B5A3-F393-E0A9-E50E24DCCA9E")) {
            this.connected = true;
            // Blocks the callback thread for 160 ms before the handshake is queued.
            try {
                Thread.sleep(160);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            this.sendHandshake();
            this.uploadWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeConnected, null);
        }
    }

    @Override
    public void onUserInfoChanged(ICUserInfo newUserInfo, ICUserInfo oldUserInfo){
        super.onUserInfoChanged(newUserInfo, oldUserInfo);
        // A user change resends the handshake so the device receives the new sex, age and height.
        this.sendHandshake();
    }

}
