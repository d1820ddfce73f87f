/*
 * Reads a broadcast scale from scan results without connecting. Each advertisement's manufacturer
 * data goes through a BM15 broadcast protocol decoder, and only packets it marks perfect are
 * decoded into readings. The decoded state field drives the flow: state 0 uploads live weights,
 * state 1 arms a 5 s timer that uploads a stabilized reading with BMI, and state 2 with impedance
 * computes body composition and uploads at once. The dataSent and waitingStable flags, together
 * with the shared weightData object, keep one measurement from being finalized twice, and a state
 * 0 packet resets them.
 */
package cn.galvilio.icdevicemanager.manager.worker.scale;

import cn.galvilio.icbleprotocol.ICBleProtocol;
import cn.galvilio.icbleprotocol.ICBleProtocolPacketData;
import cn.galvilio.icdevicemanager.common.ICAlgorithmManager;
import cn.galvilio.icdevicemanager.common.ICCommon;
import cn.galvilio.icdevicemanager.common.ICLoggerHandler;
import cn.galvilio.icdevicemanager.common.ICTimer;
import cn.galvilio.icdevicemanager.manager.worker.base.ICBaseWorker;
import cn.galvilio.icdevicemanager.model.data.ICWeightData;
import cn.galvilio.icdevicemanager.model.other.ICConstant;
import cn.galvilio.icdevicemanager.notify.ble.model.upload.ICBleUScanDeviceModel;
import cn.galvilio.icdevicemanager.notify.worker.ICWUploadEvent;

import java.util.List;
import java.util.Map;

public class ICWeightScaleBroadcastBM15Woker extends ICBaseWorker {

    /**
     * Reading built up for the current measurement; it is created lazily and set to null after a
     * body composition upload.
     */
    private ICWeightData weightData;
    private ICTimer timeoutTimer;
    private double temperature;
    private ICBleProtocol bleProtocol;
    /**
     * Set once a final reading has been uploaded by the timer or the impedance path; it makes
     * scheduleUpload and the state 0 flush skip work until a state 0 packet clears it.
     */
    private boolean dataSent;
    /**
     * True after a stable weight (state 1, or state 2 without impedance) has been stored and a
     * delayed upload armed.
     */
    private boolean waitingStable;

    @Override
    public void onInit() {
        dataSent = false;
        waitingStable = false;
        temperature = 0.0;
        this.bleProtocol = ICBleProtocol.create(ICBleProtocol.ICBleProtocolVer.ICBleProtocolVerBroadcastScaleBM15);
        // Connection is reported at once because there is no link to set up; data comes only from
        // scanning.
        this.uploadWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeConnected, null);
        this.startScan();
    }

    @Override
    public void onBleStateChanged(ICConstant.ICBleState state) {
        finishWorker();
    }

    @Override
    public void disconnectByUser() {
        // Marks the worker stopped and stops scanning before finishing.
        this.stopped = true;
        this.stopScan();
        this.finishWorker();
    }

    @Override
    public void onScanDevice(ICBleUScanDeviceModel device) {
        byte[] data = device.manufacturerData;
        // Advertisements without manufacturer data are skipped.
        if (data != null) this.handlePacket(this.bleProtocol.addData(data), "A");
    }

    private void handlePacket(ICBleProtocolPacketData packet, String type) {

        // Only a perfect packet goes on to decoding; error and verify-error results are logged,
        // and the rest are dropped silently.
        if (packet.status == ICBleProtocolPacketData.ICBlePacketStatus.ICBlePacketStatusError) {
            ICLoggerHandler.warn(this.device.getMac(), "packet data error");
            return ;
        } else if (packet.status == ICBleProtocolPacketData.ICBlePacketStatus.ICBlePacketStatusPerfect) {
        } else if (packet.status == ICBleProtocolPacketData.ICBlePacketStatus.ICBlePacketStatusImperfect) {
            return ;
        } else if (packet.status == ICBleProtocolPacketData.ICBlePacketStatus.ICBlePacketStatusVerifyError) {
            ICLoggerHandler.warn(this.device.getMac(), "verify data error");
            return ;
        } else {
            return ;
        }

        List<Map<String, Object>> resultData = this.bleProtocol.decodeData(packet.data, 0);
        // An empty decode result is logged with the packet in hex.
        if (resultData.size() <= 0) {
            ICLoggerHandler.warn(this.device.getMac(), "decode failed:%s", ICCommon.bytesToHex(packet.data));
            return ;
        }

        Map<String, Object> value = resultData.get(0);
        // Fields are read by key from the first decoded map, and those cast to primitives need
        // their key present or unboxing fails.
        Integer packageType = (Integer) value.get("package_type");
        ICLoggerHandler.info(this.device.getMac(), "decode data:%s", ICCommon.listToJson(resultData));
        Integer state = (Integer) value.get("state");
        double weightKg = (double) value.get("weight_kg");
        double weightLb = (double) value.get("weight_lb");
        Integer weightSt = (Integer) value.get("weight_st");
        double weightStLb = (double) value.get("weight_st_lb");
        temperature = (Integer) value.get("temp");
        double adc = (double) value.get("adc");
        Integer precision = (Integer) value.get("precision");
        Integer weightG = (Integer) value.get("weight_g");
        Integer kgScaleDivision = (Integer) value.get("kg_scale_division");
        Integer lbScaleDivision = (Integer) value.get("lb_scale_division");
        // Only package type 1 is handled.
        if (packageType == 1) {
            // State 0: if a stable weight was pending, the timer is cancelled and, unless the
            // reading was already sent, it is uploaded now as stabilized. Both flags are then
            // reset for a new measurement.
            if (state == 0) {
                if (this.waitingStable) {
                    this.cancelTimeout();
                    if (!dataSent) {
                        weightData.isStabilized = true;
                        weightData.temperature = this.temperature;
                        weightData.time = System.currentTimeMillis() / 1000;
                        uploadWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, weightData.clone());
                    }
                }
                dataSent = false;
                waitingStable = false;
                if (this.weightData == null) {
                    this.weightData = new ICWeightData();
                    weightData.bfaType = this.userInfo.bfaType;
                }
                // A live weight is uploaded as not stabilized only when it differs from the stored
                // one by more than 0.0001 kg, so repeated 70.25 readings are sent once.
                boolean process = Math.abs(weightKg - weightData.weightKg) > 0.0001f;
                if (process) {
                    weightData.kgScaleDivision = kgScaleDivision;
                    weightData.lbScaleDivision = lbScaleDivision;
                    weightData.weightG = weightG;
                    weightData.weightKg = weightKg;
                    weightData.weightLb = weightLb;
                    weightData.precisionKg = precision;
                    weightData.precisionLb = precision;
                    weightData.precisionStLb = precision;
                    weightData.weightKg = weightKg;
                    weightData.weightLb = weightLb;
                    weightData.weightSt = weightSt;
                    weightData.weightStLb = weightStLb;
                    weightData.temperature = temperature;
                    weightData.time = System.currentTimeMillis() / 1000;
                    weightData.isStabilized = false;
                    uploadWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, weightData.clone());
                }
            } else if (state == 1) {
                // A repeated state 1 re-arms the 5 s timer with a fresh clone, so the stabilized
                // upload fires only after 5 s without another state 1 packet, unless state 0 or 2
                // comes first.
                if (waitingStable) { //之前已经稳定了
                    scheduleUpload();
                } else {
                    if (this.weightData == null) {
                        this.weightData = new ICWeightData();
                        weightData.bfaType = this.userInfo.bfaType;
                    }
                    // waitingStable is false in this branch, so process starts true and the first
                    // stable packet is always stored, uploaded and scheduled.
                    boolean process = !this.waitingStable;
                    this.waitingStable = true;
                    process = Math.abs(weightKg - weightData.weightKg) > 0.0001f ? true : process;
                    if (process) {
                        weightData.kgScaleDivision = kgScaleDivision;
                        weightData.lbScaleDivision = lbScaleDivision;
                        weightData.weightG = weightG;
                        weightData.weightKg = weightKg;
                        weightData.weightLb = weightLb;
                        weightData.precisionKg = precision;
                        weightData.precisionLb = precision;
                        weightData.precisionStLb = precision;
                        weightData.weightKg = weightKg;
                        weightData.weightLb = weightLb;
                        weightData.weightSt = weightSt;
                        weightData.weightStLb = weightStLb;
                        uploadWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, weightData.clone());
                        scheduleUpload();
                    }
                }
            } else if (state == 2) {
                // State 2 with a positive adc carries impedance: the timer is cancelled, and the
                // stored weight gets the impedance, body composition and stabilized flag before it
                // is uploaded and dropped. A repeat packet finds weightData null and only logs.
                if (adc > 0) {
                    if (weightData != null) {
                        this.cancelTimeout();
                        int sex = this.userInfo.sex.ordinal();
                        int height = this.userInfo.height;
                        int age = this.userInfo.age;
                        double weight = weightData.weightKg;
                        weightData.isStabilized = true;
                        weightData.temperature = this.temperature;
                        weightData.time = System.currentTimeMillis() / 1000;
                        dataSent = true;
                        weightData.imp = adc;
                        ICAlgorithmManager.computeBodyComposition(userInfo, weightData);
                        uploadWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, weightData.clone());
                        weightData = null;
                    } else {
                        ICLoggerHandler.info(this.device.getMac(), "imp...");
                    }
                } else {
                    // State 2 without impedance acts like a first state 1: only when not already
                    // waiting does it store and upload the weight and arm the timer.
                    if (!this.waitingStable) {
                        if (this.weightData == null) {
                            this.weightData = new ICWeightData();
                            weightData.bfaType = this.userInfo.bfaType;
                        }
                        this.waitingStable = true;
                        this.weightData.kgScaleDivision = kgScaleDivision;
                        this.weightData.lbScaleDivision = lbScaleDivision;
                        this.weightData.weightG = weightG;
                        this.weightData.weightKg = weightKg;
                        this.weightData.weightLb = weightLb;
                        this.weightData.precisionKg = precision;
                        this.weightData.precisionLb = precision;
                        this.weightData.precisionStLb = precision;
                        this.weightData.weightKg = weightKg;
                        this.weightData.weightLb = weightLb;
                        this.weightData.weightSt = weightSt;
                        this.weightData.weightStLb = weightStLb;
                        uploadWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, weightData.clone());
                        this.scheduleUpload();
                    }
                }
            }
        }
    }

    /**
     * Arms a 5 s one-shot upload of a weightData clone marked stabilized, with temperature, time,
     * and BMI from weightKg and the user's height set now. It returns false, leaving the timer
     * alone, once dataSent is set. Any earlier timer is cancelled first, so repeated calls keep
     * only the latest clone.
     */
    public boolean scheduleUpload(){
        if (this.dataSent) return false;
        this.cancelTimeout();
        final ICWeightData weightDataCopy = weightData.clone();

        weightDataCopy.isStabilized = true;
        weightDataCopy.temperature = this.temperature;
        int height = this.userInfo.height;
        weightDataCopy.bmi = ICAlgorithmManager.calculateBmi((float) (weightData.weightKg), height);
        weightDataCopy.time = System.currentTimeMillis() / 1000;

        this.timeoutTimer = ICTimer.create(5000, new ICTimer.ICTimerCallBack() {
            @Override
            public void onTick() {
                if (timeoutTimer != null) {
                    timeoutTimer.stop();
                    timeoutTimer = null;
                }
                // Marking the reading sent before uploading makes later state 0 flushes and
                // reschedules skip it.
                dataSent = true;
                uploadWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, weightDataCopy);
            }
        });
        this.timeoutTimer.start();
        return true;
    }

    /**
     * Stops and clears the pending upload timer, and does nothing when none is pending.
     */
    public void cancelTimeout(){
        if (this.timeoutTimer != null) {
            timeoutTimer.stop();
            timeoutTimer = null;
        }
    }

    @Override
    public void release(){
        // Stops a pending delayed upload before the base release.
        if (this.timeoutTimer != null) {
            timeoutTimer.stop();
            timeoutTimer = null;
        }
        super.release();
    }

}
