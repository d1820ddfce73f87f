/*
 * Drives a Bluetooth scale over service FFF0. After connecting it walks service and characteristic
 * discovery, turns on notifications on FFF1, and queues user-info and clock packets that are
 * written to FFF2 one at a time, each write result triggering the next. Incoming packets that
 * start with 0xDB become live weights, stored history records or a device-state map, all published
 * through uploadWorkerEvent. Live weights share weightData, stabilizing and stableTimer across
 * packets: the stored reading is compared with each new one to drop repeats, a stage-1 reading
 * turns into a stable upload only when its timer ticks, and a stage-2 reading is published as
 * stable at once, with body composition when it carries an ADC value. Any non-connected state
 * stops the timer and finishes the worker.
 */
package cn.galvilio.icdevicemanager.manager.worker.scale;

import cn.galvilio.icdevicemanager.common.ICAlgorithmManager;
import cn.galvilio.icdevicemanager.common.ICCommon;
import cn.galvilio.icdevicemanager.common.ICLoggerHandler;
import cn.galvilio.icdevicemanager.common.ICStreamBuffer;
import cn.galvilio.icdevicemanager.common.ICTimer;
import cn.galvilio.icdevicemanager.manager.worker.base.ICBaseWorker;
import cn.galvilio.icdevicemanager.model.data.ICWeightData;
import cn.galvilio.icdevicemanager.model.data.ICWeightHistoryData;
import cn.galvilio.icdevicemanager.model.other.ICConstant;
import cn.galvilio.icdevicemanager.notify.ble.model.publish.ICBlePWriteDataModel;
import cn.galvilio.icdevicemanager.notify.ble.model.upload.ICBleCharacteristicModel;
import cn.galvilio.icdevicemanager.notify.worker.ICWUploadEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ICWeightScaleMiguWorker extends ICBaseWorker {

    /**
     * True once a stable reading has been published, by the stage-1 timer or by a stage-2 packet.
     * While it is set, stage-1 and stage-2 packets are dropped unless the weight moves more than
     * 0.05 kg from weightData.weightKg, which clears it.
     */
    boolean stabilizing;
    int counter;
    /**
     * Last live reading, kept across packets so that each new weight can be compared with it;
     * uploads send clone() results of it.
     */
    ICWeightData weightData;
    /**
     * Pending timer from a stage-1 reading, whose tick publishes that reading as stabilized. It is
     * stopped and cleared by a new stage-1 weight, a stage-2 upload, any other stage or a
     * disconnect.
     */
    ICTimer stableTimer;
    /**
     * Position, in the head entry's values list, of the chunk most recently written.
     */
    private Integer queueIndex;
    /**
     * True from the moment a write is issued until its onWriteDataResult arrives.
     */
    private boolean writing;
    /**
     * Pending ICBleWriteDataObject entries. The head entry is the one being written, and it is
     * removed after the result for its last chunk.
     */
    private ArrayList queue;


    /**
     * FFF0
     */
    protected final String UUID_INDICATE = "0000FFF0-0000-1000-8000-00805F9B34FB";
    /**
     * FFF2
     */
    protected final String UUID_WRITE = "0000FFF2-0000-1000-8000-00805F9B34FB";
    /**
     * FFF1
     */
    protected final String UUID_NOTIFY = "0000FFF1-0000-1000-8000-00805F9B34FB";


    /**
     * Wraps one packet as a single-chunk write object with session 0 and queues it.
     */
    private void enqueueBytes(byte[] bs) {
        ArrayList values = new ArrayList();
        values.add(bs);

        ICBleWriteDataObject writeDataObject =  new ICBleWriteDataObject();
        writeDataObject.sessionId = 0;
        writeDataObject.values = values;

        enqueue(writeDataObject);
    }


    /**
     * Null or empty objects are ignored. A write starts here only when nothing was queued and
     * nothing is in flight; otherwise the object waits until sendNext reaches it after the earlier
     * entries' results. For example, of the four packets queued on discovery, only the first is
     * written from here and the other three follow from write results.
     */
    private void enqueue(ICBleWriteDataObject obj) {
        if(obj != null && obj.values.size() != 0)
        {
            // 首次才需要写
            final int queueSize = queue.size();
            queue.add(obj);
            if(!writing && queueSize ==0)
            {
                queueIndex = 0;
                List chunks = ((ICBleWriteDataObject)queue.get(0)).values;
                byte[] chunk = (byte[])chunks.get(queueIndex);
                writing = true;
                writeData(chunk,UUID_INDICATE,UUID_WRITE,ICBlePWriteDataModel.ICBlePWriteDataType.ICBlePWriteDataTypeWriteWithResponse);
            }
        }
    }

    // 写入结果返回后发送队列中的下一包
    private void sendNext() {
        // Moves to the next chunk of the head entry; past its last chunk the head is removed and
        // the next entry starts at chunk 0. Trace with two single-chunk entries: the first result
        // makes queueIndex 1, the head is dropped and the second entry's chunk 0 is written. The
        // second result drops that entry too, chunks becomes null and writing stays false, so the
        // next enqueue starts writing again.
        int queueSize = queue.size();
        // An empty queue only resets the state, so a later enqueue can start a write.
        if (queueSize == 0) {
            this.queueIndex = 0;
            writing = false;
            return;
        }
        queueIndex += 1;
        writing = false;
        List chunks = ((ICBleWriteDataObject) queue.get(0)).values;
        if (queueIndex >= chunks.size()) {
            queueIndex = 0;
            queue.remove(0);

            if (queue.size() != 0)
            {
                ICBleWriteDataObject writeDataObject = (ICBleWriteDataObject) queue.get(0);
                chunks = writeDataObject.values;
            }
            else
            {
                chunks = null;
            }
        }

        if(chunks != null)
        {
            byte[] chunk = (byte[]) chunks.get(queueIndex);
            writing = true;

            try {
                // Blocks the calling thread for 100 ms before each chained write, so consecutive
                // packets go out at least that far apart.
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            writeData(chunk,UUID_INDICATE,UUID_WRITE,ICBlePWriteDataModel.ICBlePWriteDataType.ICBlePWriteDataTypeWriteWithResponse);
        }
    }

    /**
     * Every write result, whether or not error is set, advances the queue after the base handling.
     */
    @Override
    public void onWriteDataResult(String uuid, ICBleCharacteristicModel characteristic, Exception error) {
        super.onWriteDataResult(uuid, characteristic, error);
        sendNext();
    }

    /**
     * Notifications on FFF1 are switched off before the base disconnect.
     */
    @Override
    public void disconnectByUser() {
        setNotify(false, UUID_INDICATE, UUID_NOTIFY);
        super.disconnectByUser();
    }

    /**
     * 发送时间
     */
    void sendClock() {
        // The packet is 0xBD, 0x05, 0x01, then the current Unix time in seconds as a 4-byte int,
        // then the XOR checksum: 8 bytes in all.
        ICStreamBuffer stream = ICStreamBuffer.allocate(32);
        stream.setByteSwap(false);
        stream.writeByte((byte) 0xBD);
        stream.writeByte((byte) 0x05);
        stream.writeByte((byte) 0x01);
        int timestamp = ((int)(System.currentTimeMillis()/1000));
        stream.writeInt(timestamp);

        byte[] streamBuffer = stream.toByteArray();
        enqueueBytes(appendChecksum(streamBuffer));
    }

    /**
     * 发送用户信息
     * height:1byte
     * age:1byte
     * gender:1byte 0 male 1 female
     * weight:2byte (kg * 100)
     * 之后 2byte 0 和 1byte 0
     */
    void sendUserInfo() {
        // The (byte) casts keep only the low 8 bits, so a height of 170 is sent as 0xAA. Weight
        // goes out in hundredths, so 65.5 kg becomes 6550. With the checksum the packet is 12
        // bytes.
        ICStreamBuffer stream = ICStreamBuffer.allocate(32);
        stream.setByteSwap(false);
        stream.writeByte((byte) 0xBD);
        stream.writeByte((byte) 0x09);
        stream.writeByte((byte) 0x00);
        stream.writeByte((byte) userInfo.height);
        stream.writeByte((byte) userInfo.age);
        // Only ICSexTypeFemal maps to 1; every other value sends 0.
        stream.writeByte((byte) (userInfo.sex == ICConstant.ICSexType.ICSexTypeFemal? 1: 0));
        int weightValue = (int) (userInfo.weight * 100.0);
        stream.writeShort((short) weightValue);
        stream.writeShort((short) 0);
        stream.writeByte((byte) 0);

        byte[] streamBuffer = stream.toByteArray();
        enqueueBytes(appendChecksum(streamBuffer));
    }

    //最后加校验位
    byte[] appendChecksum(byte[] bytes) {
        // XORs every input byte and writes the low 8 bits after a copy of the input. For the bytes
        // 0xBD, 0x05, 0x01 the running value is 0xB8 after two bytes and 0xB9 after three. The
        // 32-byte buffer holds the longest packet built here, which is 11 bytes plus the checksum.
        int checksum = 0;
        ICStreamBuffer stream = ICStreamBuffer.fromBytes(bytes);
        stream.setByteSwap(false);
        for (int i = 0; i < bytes.length; i++) {
            checksum ^= stream.readByte();
        }
        ICStreamBuffer stream2 = ICStreamBuffer.allocate(32);
        stream.setByteSwap(false);
        stream2.writeBytes(bytes);
        stream2.writeByte((byte) checksum);
        return stream2.toByteArray();
    }

    private void parseMeasurement(byte[] data, String uuid) {
        // Only packets whose first byte is 0xDB are handled. The second byte is skipped, the third
        // selects the record type, and types other than 1, 2 and 3 fall through with no upload.
        final ICStreamBuffer stream = ICStreamBuffer.fromBytes(data);

        stream.setByteSwap(false);
        int head = stream.readByte() & 0xFF;
        if (head == 0xDB) {
            // 数据长度
            stream.readByte();
            int packetType = stream.readByte() & 0xFF;
            int weightRaw;
            double adc_value;
            double weight;

            boolean outWeight = false;
            switch (packetType) {
                case 1: //体重数据
                    // Type 1 carries the weight in hundredths of a kilogram, a raw ADC value, a
                    // device timestamp and a stage byte. Stage 1 is uploaded as unstable, stage 2
                    // as stable, and any other stage resets the stored reading.
                    weightRaw = stream.readShort();
                    adc_value = stream.readShort();
                    long timestamp = stream.readInt();
                    int stage = stream.readByte();

                    // For example, weightRaw 6000 gives 60.0 kg and weightG 60000; the float
                    // division is widened back to double.
                    weight = weightRaw / 100.0f;
                    final float weightKg = (float) weight;
                    ICLoggerHandler.info(LogTag.tag(), "weight=" + weightRaw + ",adc=" + (int) adc_value + ",isStable=" + stage);

                    if (stage == 1) {
                        if (this.weightData == null) {
                            this.weightData = new ICWeightData();
                        }
                        if (stabilizing) {
                            // A move of more than 0.05 kg from the stored reading ends the stable
                            // phase, so the new weight is shown again.
                            outWeight = Math.abs(this.weightData.weightKg - weight) > 0.05;
                            if (outWeight) {
                                this.stabilizing = false;
                                this.weightData.isStabilized = false;
                            }
                        }

                        // Drops the packet while still stable. It is also dropped when the weight
                        // is within 0.005 kg of the stored one while a timer is pending, so an
                        // unchanged reading neither re-uploads nor restarts the timer. With no
                        // timer pending, even an equal weight is uploaded again and a timer is
                        // started.
                        if (this.stabilizing || (Math.abs(weight - this.weightData.weightKg) < 0.005 && this.stableTimer != null))
                            return;

                        this.weightData.isSupportHr = false;
                        ICCommon.defaultBfaType();
                        ICConstant.ICBFAType bfaType = ICConstant.ICBFAType.ICBFATypeWLA07;
                        this.weightData.bfaType = bfaType;
                        this.weightData.kgScaleDivision = 0;
                        this.weightData.lbScaleDivision = 4;
                        this.weightData.electrode = 4;
                        this.weightData.precisionKg = 2;
                        this.weightData.precisionStLb = 1;
                        this.weightData.precisionLb = 1;
                        this.weightData.weightG = weightRaw * 10;
                        this.weightData.weightKg = weightKg;
                        // weightLb comes from kgToLbRounded with one decimal. Stones are its whole
                        // multiples of 14 and weightStLb is the remainder, so 132.3 lb gives 9 st
                        // and about 6.3 lb.
                        this.weightData.weightLb = ICCommon.kgToLbRounded(this.weightData.weightKg, 1);
                        this.weightData.weightSt = (int) (this.weightData.weightLb / 14.0);
                        this.weightData.weightStLb = this.weightData.weightLb - (14 * this.weightData.weightSt);
                        this.weightData.isStabilized = false;
                        this.weightData.imp = 0;
                        this.weightData.time = (int) timestamp;

                        // The unstable reading is uploaded first. A stabilized copy is prepared
                        // now, so the later tick publishes exactly this weight even if weightData
                        // changes.
                        this.uploadWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, this.weightData.clone());

                        final ICWeightData stableData = this.weightData.clone();
                        stableData.isStabilized = true;

                        // Any earlier stableTimer is stopped here before it is replaced.
                        if (this.stableTimer != null) {
                            this.stableTimer.stop();
                            this.stableTimer = null;
                        }
                        // If nothing stops the timer first, its tick uploads the copy as stable
                        // and sets stabilizing, which holds off further stage-1 and stage-2
                        // uploads until the weight moves by more than 0.05 kg. The tick stops the
                        // timer, so each timer publishes once.
                        this.stableTimer = ICTimer.create(10 * 1000, new ICTimer.ICTimerCallBack() {
                            @Override
                            public void onTick() {
                                if (ICWeightScaleMiguWorker.this.stableTimer != null) {
                                    ICWeightScaleMiguWorker.this.stableTimer.stop();
                                    ICWeightScaleMiguWorker.this.stableTimer = null;
                                }
                                ICWeightScaleMiguWorker.this.stabilizing = true;
                                ICWeightScaleMiguWorker.this.uploadWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, stableData);
                            }
                        });
                        this.stableTimer.start();
                    } else if (stage == 2) {
                        if (this.weightData == null) {
                            this.weightData = new ICWeightData();
                        }

                        if (this.stabilizing) {
                            outWeight = Math.abs(this.weightData.weightKg - weight) > 0.05;
                            if (outWeight) {
                                this.stabilizing = false;
                                this.weightData.isStabilized = false;
                            }
                        }

                        // The 0.05 kg check is applied again whether or not stabilizing was set,
                        // and clears isStabilized on any larger move.
                        outWeight = Math.abs(this.weightData.weightKg - weight) > 0.05;
                        if (outWeight) {
                            this.stabilizing = false;
                            this.weightData.isStabilized = false;
                        }

                        // Skipped while stabilizing, or when the weight is within 0.005 kg of a
                        // reading that is already stable. && binds tighter than ||, so the second
                        // case needs both parts.
                        if (!(this.stabilizing || Math.abs(weight - this.weightData.weightKg) < 0.005 && this.weightData.isStabilized)) {
                            // A pending stage-1 timer is cancelled so that its older copy is not
                            // published after this final reading.
                            if (this.stableTimer != null) {
                                this.stableTimer.stop();
                                this.stableTimer = null;
                            }

                            this.weightData.isSupportHr = false;

                            ICCommon.defaultBfaType();
                            ICConstant.ICBFAType bfaType = ICConstant.ICBFAType.ICBFATypeWLA07;
                            this.weightData.bfaType = bfaType;
                            this.weightData.kgScaleDivision = 0;
                            this.weightData.lbScaleDivision = 4;
                            this.weightData.electrode = 4;
                            this.weightData.precisionKg = 2;
                            this.weightData.precisionStLb = 1;
                            this.weightData.precisionLb = 1;
                            this.weightData.weightG = weightRaw * 10;
                            this.weightData.weightKg = weightKg;
                            this.weightData.weightLb = ICCommon.kgToLbRounded(this.weightData.weightKg, 1);
                            this.weightData.weightSt = (int) (this.weightData.weightLb / 14.0);
                            this.weightData.weightStLb = this.weightData.weightLb - (14 * this.weightData.weightSt);
                            this.weightData.imp = adc_value;
                            this.weightData.time = (int) timestamp;
                            this.weightData.isStabilized = true;
                            this.stabilizing = true;
                            // Body composition is computed only when an ADC value is present;
                            // otherwise the stable weight is uploaded with imp 0.
                            if (adc_value != 0) {
                                this.weightData.imp = adc_value;
                                // ADC values of 1500 or more are rescaled with the weight: 2000 at
                                // 60.00 kg gives (2000 - 1000 - 240) / 0.6 = 1266.67, then 126.67
                                // after the division by 10. Smaller values are used unchanged.
                                if (weightData.imp >= 1500) {
                                    double weightFull = (double) this.weightData.weightKg * 10.0;
                                    this.weightData.imp = (this.weightData.imp - 1000 + (weightFull * -0.4)) / 0.6;
                                    this.weightData.imp = this.weightData.imp / 10.0;
                                }

                                ICCommon.defaultBfaType();
                                this.weightData.bfaType = bfaType;
                                ICAlgorithmManager.computeBodyComposition(userInfo, this.weightData);
                            }
                            this.uploadWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, this.weightData.clone());

                        }
                    } else {
                        // Any other stage replaces the stored reading with a fresh one and stops
                        // the pending timer. If the weight equals the old one within 0.005 kg,
                        // nothing is uploaded; with no previous reading oldWeight is 0, so a zero
                        // weight is dropped.
                        double oldWeight = 0;
                        if (this.weightData != null) {
                            oldWeight = this.weightData.weightKg;
                            this.weightData = null;
                        }
                        this.weightData = new ICWeightData();

                        if (this.stableTimer != null) {
                            this.stableTimer.stop();
                            this.stableTimer = null;
                        }

                        if (Math.abs(weight - oldWeight) < 0.005)
                            return;

                        this.stabilizing = false;

                        this.weightData.isSupportHr = false;

                        ICCommon.defaultBfaType();
                        ICConstant.ICBFAType bfaType = ICConstant.ICBFAType.ICBFATypeWLA07;
                        this.weightData.bfaType = bfaType;
                        this.weightData.kgScaleDivision = 0;
                        this.weightData.lbScaleDivision = 4;
                        this.weightData.electrode = 4;
                        this.weightData.precisionKg = 2;
                        this.weightData.precisionStLb = 1;
                        this.weightData.precisionLb = 1;
                        this.weightData.weightG = weightRaw * 10;
                        this.weightData.weightKg = weightKg;
                        this.weightData.weightLb = ICCommon.kgToLbRounded(this.weightData.weightKg, 1);
                        this.weightData.weightSt = (int) (this.weightData.weightLb / 14.0);
                        this.weightData.weightStLb = this.weightData.weightLb - (14 * this.weightData.weightSt);
                        // weightKg is overwritten with the double weight after the float value has
                        // been used for the pound conversion.
                        this.weightData.weightKg = weight;
                        this.weightData.imp = (int) adc_value;
                        this.weightData.time = (int) timestamp;
                        this.weightData.isStabilized = false;


                        this.uploadWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, this.weightData.clone());
                    }
                    break;

                case 2:
                    // History records have the same layout as type 1, and the last byte is read
                    // and discarded. No stored state is touched, and the record is published
                    // without body composition.
                    weightRaw = stream.readShort();
                    adc_value = stream.readShort();
                    long historyTime =  stream.readInt();
                    stream.readByte();

                    ICWeightHistoryData historyData = new ICWeightHistoryData();
                    ICCommon.defaultBfaType();
                    ICConstant.ICBFAType bfaType = ICConstant.ICBFAType.ICBFATypeWLA07;
                    historyData.bfaType = bfaType;
                    historyData.kgScaleDivision = 0;
                    historyData.lbScaleDivision = 4;
                    historyData.electrode = 4;
                    historyData.precisionKg = 2;
                    historyData.precisionLb = 1;
                    historyData.precisionStLb = 1;

                    historyData.weightG = weightRaw * 10;

                    weight = weightRaw / 100.0f;
                    historyData.weightKg = weight;
                    historyData.weightLb = ICCommon.kgToLbRounded(historyData.weightKg, 1);
                    historyData.weightSt = (int) ((historyData.weightLb / 14));
                    historyData.weightStLb = (double) (historyData.weightLb - (14 * historyData.weightSt));
                    historyData.weightKg = weight;
                    historyData.time = (int) historyTime;
                    historyData.imp = adc_value;

                    // Same ADC rescaling as for live stable readings: values of 1500 or more
                    // become ((adc - 1000) - 4 × weightKg) / 6, so 2000 at 60 kg gives 126.67.
                    if (historyData.imp >= 1500) {
                        double weightFull = (double) historyData.weightKg * 10.0;
                        historyData.imp = (historyData.imp - 1000 + (weightFull * -0.4)) / 0.6;
                        historyData.imp = historyData.imp / 10.0;
                    }

                    ICCommon.defaultBfaType();
                    historyData.bfaType = bfaType;

                    this.uploadWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, historyData);
                    break;
                case 3:
                    // Type 3 reports a device state: command 3 maps to state 1 and command 4 to
                    // state 0. Any other command returns without an upload, and the map always
                    // carries type 1.
                    int state = 0;
                    int cmd = stream.readByte() & 0xFF;
                    switch (cmd) {
                        case 3:
                            state = 1;
                            break;
                        case 4:
                            state = 0;
                            break;
                        default:
                            return;
                    }
                    HashMap devstate = new HashMap();
                    devstate.put("type", 1);
                    devstate.put("state", state);
                    this.uploadWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, devstate);
                    break;
            }

        }

    }


    @Override
    public void onInit() {
        // The queue is created before connecting because the discovery callback enqueues packets
        // into it.
        this.queue = new ArrayList();
        this.counter = 0;
        this.stabilizing = false;
        this.connect();
    }

    @Override
    public void onBleStateChanged(ICConstant.ICBleState state) {
        // Any reported BLE state change finishes the worker, whatever the new state.
        this.finishWorker();
    }

    @Override
    public void onConnectStateChanged(ICConstant.ICDeviceConnectState state, Exception error) {
        // Connecting starts the chain discoverServices, onServicesDiscovered,
        // discoverCharacteristics for FFF0, then onCharacteristicsDiscovered. Any other state
        // stops the stable timer so that it cannot upload after the worker finishes.
        if (state == ICConstant.ICDeviceConnectState.ICDeviceConnectStateConnected) {
            this.discoverServices();
        } else {
            if (this.stableTimer != null) {
                this.stableTimer.stop();
                this.stableTimer = null;
            }
            this.finishWorker();
            this.uploadWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeDisConnected, null);
        }
    }


    @Override
    public void onCharacteristicsDiscovered(String serviceUUID, List characteristics, Exception error) {
        // Only the FFF0 service starts the session: notifications on FFF1 are enabled, and the
        // packets are queued after a 100 ms pause. Four packets are queued; the first is written
        // at once and the rest follow write results. Connected is reported right after queuing,
        // before the writes complete.
        if (serviceUUID.equalsIgnoreCase(UUID_INDICATE)) {
            this.setNotify(true, UUID_INDICATE, UUID_NOTIFY);

            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            // 连上后发送用户信息和时间，各发两次
            sendUserInfo();
            sendUserInfo();

            sendClock();
            sendClock();

            this.uploadWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeConnected, null);
        }

    }

    @Override
    public void onServicesDiscovered(List services, Exception error) {
        // Characteristics of FFF0 are requested whatever services were found.
        this.discoverCharacteristics(UUID_INDICATE);
    }

    @Override
    public void onSetNotify(String serviceUUID, ICBleCharacteristicModel characteristic, Exception error) {
        super.onSetNotify(serviceUUID, characteristic, error);
    }

    @Override
    public void onReadData(byte[] data, String serviceUUID, ICBleCharacteristicModel characteristic, Exception error) {
        // Only data from the FFF0 service is parsed; everything else is ignored.
        if (serviceUUID.equalsIgnoreCase(UUID_INDICATE)) {
            this.parseMeasurement(data, characteristic.uuid);
        }
    }
}
