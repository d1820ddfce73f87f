/*
 * Drives one scale over BLE. A connectable device is reached through the FFB0 service; a broadcast
 * device is read from the manufacturer data in its scan results. After connecting, the worker
 * discovers services, reads the standard Device Information characteristics one by one when that
 * service exists, and enables notifications on FFB2. It then writes the user list and scale
 * configuration and reports itself connected. All incoming bytes go through the shared protocol
 * object into handleDecodedPacket, which turns each decoded package into measure-step or upload
 * events. A measurement advances through the shared fields currentWeight, pendingWeight and
 * centerData, the measuring and finished flags, and a timeout timer. Outgoing packets go to FFB1,
 * either written directly or queued so that one packet is sent per write result.
 */
package cn.galvilio.icdevicemanager.manager.worker.scale;

import cn.galvilio.icbleprotocol.ICBleProtocol;
import cn.galvilio.icbleprotocol.ICBleProtocolPacketData;
import cn.galvilio.icdevicemanager.common.ICAlgorithmManager;
import cn.galvilio.icdevicemanager.common.ICCommon;
import cn.galvilio.icdevicemanager.common.ICLoggerHandler;
import cn.galvilio.icdevicemanager.common.ICTimer;
import cn.galvilio.icdevicemanager.manager.worker.base.ICBaseWorker;
import cn.galvilio.icdevicemanager.model.data.ICWeightCenterData;
import cn.galvilio.icdevicemanager.model.data.ICWeightData;
import cn.galvilio.icdevicemanager.model.data.ICWeightHistoryData;
import cn.galvilio.icdevicemanager.model.device.ICDeviceInfo;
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
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

public class ICWeightScale27Worker extends ICBaseWorker {
    private ICDeviceInfo deviceInfo;
    /**
     * UUIDs of the Device Information characteristics, filled once that service's characteristics
     * are discovered and then read in list order.
     */
    private ArrayList characteristicUuids;
    /**
     * Position of the next characteristic to read in characteristicUuids; it is advanced right
     * after each readValue call, so it always points one past the read in flight.
     */
    private int characteristicIndex;
    /**
     * Set only at the end of onSetNotify, after the initial user list and config writes; settings
     * that arrive earlier are answered with a failed feedback.
     */
    private boolean ready;
    /**
     * Counts failed characteristic discoveries; a second failure disconnects instead of retrying.
     */
    private int retryCount;
    /**
     * True only when the scanned device name equals the exact string tested in onInit; it makes
     * algorithm value 35 be treated as 23 during impedance handling.
     */
    private boolean wellueDevice;
    /**
     * Last calibration mode uploaded. It starts at -1, so the first non-zero mode is always
     * reported, and an event fires only when the mode changes.
     */
    private int lastCalibrationMode;
    private int lastBattery;
    /**
     * One-shot timer armed after a stable weight on non-plain-scale devices; any balance,
     * impedance or heart-rate package stops it, and if it fires it closes the measurement itself.
     */
    private ICTimer timeoutTimer;
    /**
     * Stateful packet assembler and decoder; addData collects bytes until a full packet is ready,
     * and encodeData builds the outgoing packet lists.
     */
    private ICBleProtocol protocol;
    /**
     * Measurement in progress, from the first unstable reading until MeasureOver; it is cleared to
     * null whenever a measurement finishes.
     */
    ICWeightData currentWeight;
    /**
     * Set to the same object as currentWeight (a reference, not a copy) once a stable weight
     * starts the follow-up phase; balance packages need it and use its total weight.
     */
    ICWeightData pendingWeight;
    /**
     * FIFO of write entries used in write-with-response mode; only the head entry is written, one
     * packet per write result.
     */
    private ArrayList writeQueue;
    /**
     * Index of the packet within the head entry that is being written.
     */
    private Integer writeIndex;
    /**
     * True while a with-response write is outstanding; enqueueWriteData only starts a new write
     * when this is false and the queue was empty.
     */
    private boolean writing;
    /**
     * Balance (left/right) data being collected; non-null means 0xD0 packages are still expected
     * for the pending weight.
     */
    ICWeightCenterData centerData;
    boolean scanning2;
    /**
     * True from the first stable reading until the next unstable one or a disconnect; repeated
     * stable packages are ignored while it is set.
     */
    boolean measuring;
    /**
     * Starts true and is cleared once the Device Information service is seen, which decides
     * whether device info is uploaded on connect.
     */
    private boolean deviceInfoMissing = true;
    /**
     * Blocks heart-rate packages once the measurement has ended, so a late 0xD7 package cannot
     * finish it twice.
     */
    boolean measureFinished;
    /**
     * Copied into the temperature field of results; onInit sets it to 0.0 and nothing else in this
     * class changes it.
     */
    double targetWeight;
    /**
     * Taken from supportPh of the latest stable reading; when set, balance packages are awaited
     * before the impedance phase starts.
     */
    boolean adcEnabled;
    /**
     * Taken from supportHr of each 0xD5 package; it decides whether an impedance result leads into
     * a heart-rate phase or ends the measurement.
     */
    boolean hrSupported;
    /**
     * Starts true and becomes false when FFB1 reports the write-without-response property; every
     * send method checks it to pick queued or direct writes.
     */
    boolean writeWithResponse;
    /**
     * True while a heart-rate result is awaited; a disconnect in that state emits a result with hr
     * 0.
     */
    boolean hrMeasuring;

    /**
     * Static accessors let the anonymous timer callback read and clear this worker's private timer
     * field.
     */
    static ICTimer getTimeoutTimer(ICWeightScale27Worker worker) {
        return worker.timeoutTimer;
    }

    static void setTimeoutTimer(ICWeightScale27Worker worker, ICTimer timer) {
        worker.timeoutTimer = timer;
    }

    /**
     * Lets the timer callback emit measure steps through the private uploadMeasureStep.
     */
    static void postMeasureStep(ICWeightScale27Worker worker, ICConstant.ICMeasureStep step, Object data) {
        worker.uploadMeasureStep(step, data);
    }

    /**
     * Broadcast devices are never connected, so stopping means marking the worker stopped, ending
     * the scan and finishing the worker. Connected devices first turn FFB2 notifications off, then
     * use the base disconnect.
     */
    @Override public void disconnectByUser() {
        if (this.scanDevice.communicationType == ICConstant.ICDeviceCommunicationType.ICDeviceCommunicationTypeBroadcast) {
            this.stopped = true;
            this.stopScan();
            this.finishWorker();
            return;
        }
        if (this.connectState == ICConstant.ICDeviceConnectState.ICDeviceConnectStateConnected) {
            this.setNotify(false, "0000FFB0-0000-1000-8000-00805F9B34FB", "0000FFB2-0000-1000-8000-00805F9B34FB");
        }
        super.disconnectByUser();
    }

    /**
     * Stops any pending measurement timeout before the base release, so its callback cannot emit
     * events for a released worker.
     */
    @Override public void release() {
        if (this.timeoutTimer != null) {
            this.timeoutTimer.stop();
            this.timeoutTimer = null;
        }
        super.release();
    }

    /**
     * Adds one write entry. In write-with-response mode, if nothing is being written and the queue
     * was empty, it writes the first packet at once; writeNextPacket sends the rest as write
     * results arrive. An entry that is null or has no packets is logged and dropped.
     */
    private void enqueueWriteData(ICBaseWorker.ICBleWriteDataObject writeData) {
        if ((writeData == null) || writeData.values.size() == 0) {
            ICLoggerHandler.warn(this.device.mac, "write data is empty");
            return;
        }
        // The size is taken before the add, so a size of 0 means this entry is now the only one
        // and may start the write chain.
        int queueSize = this.writeQueue.size();
        this.writeQueue.add(writeData);
        boolean shouldStart;
        if (this.writeWithResponse && !this.writing && queueSize == 0) {
            this.writeIndex = 0;
            List values = ((ICBaseWorker.ICBleWriteDataObject)this.writeQueue.get(0)).values;

            this.writing = true;
            shouldStart = true;

            byte[] firstPacket = (byte[])values.get(this.writeIndex);
            this.writeData(firstPacket, "0000FFB0-0000-1000-8000-00805F9B34FB", "0000FFB1-0000-1000-8000-00805F9B34FB", ICBlePWriteDataModel.ICBlePWriteDataType.ICBlePWriteDataTypeWriteWithResponse);
        } else {
            shouldStart = false;
        }
        // Without response there is no result to drive the chain, so the first packet of the head
        // entry is written directly.
        if (!shouldStart && !this.writeWithResponse) {
            List writeList = (List)((ICBaseWorker.ICBleWriteDataObject)this.writeQueue.get(0)).values;
            byte[] data = (byte[])writeList.get(0);
            this.writeData(data, "0000FFB0-0000-1000-8000-00805F9B34FB", "0000FFB1-0000-1000-8000-00805F9B34FB", ICBlePWriteDataModel.ICBlePWriteDataType.ICBlePWriteDataTypeWriteWithoutResponse);
        }
    }

    /**
     * Wraps an encoded packet list in a write entry with session 0 and queues it; every send
     * method here uses it only in write-with-response mode.
     */
    private void enqueueWriteList(List packets) {
        ICBaseWorker.ICBleWriteDataObject writeData = new ICBaseWorker.ICBleWriteDataObject();
        writeData.sessionId = 0;
        writeData.values = packets;
        this.enqueueWriteData(writeData);
    }

    /**
     * Sends Wi-Fi credentials as package type 0xDB, tagged with the device type byte. Queued
     * writes keep the packets in order with one in flight; otherwise each packet is written back
     * to back. Nothing is sent if encoding yields no packets.
     */
    private void sendWifiConfig(String ssid, String password) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("device_type", this.getDeviceType());
        params.put("ssid", ssid);
        params.put("password", password);
        List packets = protocol.encodeData(params, 0xDB);
        if (packets != null && packets.size() > 0) {
            if (this.writeWithResponse) {
                this.enqueueWriteList(packets);
                return;
            }
            for (Object object : packets) {
                byte[] packet = (byte[])object;
                this.writeData(packet, "0000FFB0-0000-1000-8000-00805F9B34FB", "0000FFB1-0000-1000-8000-00805F9B34FB", ICBlePWriteDataModel.ICBlePWriteDataType.ICBlePWriteDataTypeWriteWithoutResponse);
            }
        }
    }

    /**
     * Builds the device type byte from subType plus a mode flag. For example, subType 10 (0x0A)
     * gives 0x2A when connectable and 0xAA when broadcast, because 0x20 or 0xA0 is ORed into the
     * upper bits.
     */
    private int getDeviceType() {
        ICBleUScanDeviceModel scanDevice = this.owner.scanDevice;
        if (scanDevice.communicationType == ICConstant.ICDeviceCommunicationType.ICDeviceCommunicationTypeConnect) {
            return scanDevice.subType | 0x20;
        }
        return scanDevice.subType | 0xA0;
    }

    /**
     * Acts on the assembler's status. Error and verify-error are logged, imperfect means more
     * bytes are needed, and only a perfect packet is decoded. The decoded list is handled in
     * order, and a break in any branch leaves the loop, so later packages from the same decode are
     * skipped.
     */
    private void handleDecodedPacket(ICBleProtocolPacketData packetData, String fromCharacteristic) {
        ICBleProtocolPacketData.ICBlePacketStatus status = packetData.status;

        if (status == ICBleProtocolPacketData.ICBlePacketStatus.ICBlePacketStatusError) {
            ICLoggerHandler.warn(this.device.getMac(), "packet data error");
            return;
        }

        if (status == ICBleProtocolPacketData.ICBlePacketStatus.ICBlePacketStatusPerfect) {
            List decodedPackets = this.protocol.decodeData(packetData.data, 0);
            // Each decoded package is a map keyed by field name; package_type picks the branch
            // below.
            for (Map packet : (List<Map>)decodedPackets) {
                int pkgType = (Integer)packet.get("package_type");
                int state;
                int dianji;
                int supportZx;
                int supportPh;
                int supportHr;
                int unit;
                int precisionLb;
                int precisionKg;

                double weightStLb;
                int weightSt;
                double weightLb;
                int weightG;
                double weightKg;
                int kgScaleDivision;
                int lbScaleDivision;
                int hasTemperature;
                int centerMode;
                int calibrationMode;
                int battery;
                int overWeight;
                // Logs the whole decoded list once for each package in it.
                ICLoggerHandler.info(this.device.getMac(), "decode data:%s", ICCommon.listToJson(decodedPackets));

                // Package 0xD5 is a live weight reading. State 0 is unstable and any other state
                // is stable. The unit, precision, weights and scale divisions are read once and
                // used by both paths.
                if (pkgType == 0xD5) {
                    state = (Integer)packet.get("state");
                    dianji = (Integer)packet.get("dianji");
                    supportZx = (Integer)packet.get("supportZx");
                    supportPh = (Integer)packet.get("supportPh");
                    supportHr = (Integer)packet.get("supportHr");
                    unit = (Integer)packet.get("unit");
                    precisionLb = (Integer)packet.get("precision_lb");
                    precisionKg = (Integer)packet.get("precision_kg");
                    weightStLb = (Double)packet.get("weight_st_lb");
                    weightSt = (Integer)packet.get("weight_st");
                    weightLb = (Double)packet.get("weight_lb");
                    weightG = (Integer)packet.get("weight_g");
                    weightKg = (Double)packet.get("weight_kg");
                    kgScaleDivision = (Integer)packet.get("kg_scale_division");
                    lbScaleDivision = (Integer)packet.get("lb_scale_division");
                    hasTemperature = (Integer)packet.get("has_temperature");

                    // Refreshed from every 0xD5 package, so the latest reading decides whether a
                    // heart-rate phase follows the impedance result.
                    this.hrSupported = supportHr == 1;

                    // Mode, calibration, battery and overweight are optional keys; defaults of 0,
                    // 0xFF and 0 mean "not reported", and the extra fields are read only when mode
                    // is non-zero.
                    centerMode = 0;
                    if (packet.containsKey("mode")) {
                        centerMode = (Integer)packet.get("mode");
                    }

                    if (centerMode != 0) {
                        calibrationMode = 0;
                        if (packet.containsKey("calibrationMode")) {
                            calibrationMode = (Integer)packet.get("calibrationMode");
                        }

                        battery = 0xFF;
                        if (packet.containsKey("battery")) {
                            battery = (Integer)packet.get("battery");
                        }

                        overWeight = 0;
                        if (packet.containsKey("over_weight")) {
                            overWeight = (Integer)packet.get("over_weight");
                        }

                        // Calibration mode is uploaded only when it is non-zero and differs from
                        // the last one sent, so a repeated value such as 2, 2, 2 yields a single
                        // event.
                        if (calibrationMode != 0 && this.lastCalibrationMode != calibrationMode) {
                            HashMap uploadData = new HashMap();
                            uploadData.put("calibrationMode", calibrationMode);
                            uploadData.put("type", 6);
                            this.uploadWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, uploadData);
                            this.lastCalibrationMode = calibrationMode;
                        }

                        // Battery uses 0xFF as "absent"; other values are uploaded once per
                        // change, for example 80 then 80 then 79 gives two events.
                        if (battery != 0xFF && this.lastBattery != battery) {
                            HashMap uploadData = new HashMap();
                            uploadData.put("battery", battery);
                            uploadData.put("type", 7);
                            this.uploadWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, uploadData);
                            this.lastBattery = battery;
                        }

                        // Overweight is reported on every package that sets it, with no change
                        // check.
                        if (overWeight == 1) {
                            HashMap uploadData = new HashMap();
                            uploadData.put("type", 8);
                            this.uploadWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, uploadData);
                        }
                    }

                    // Any weight package cancels a heart-rate wait, so a disconnect after a new
                    // weighing does not emit a zero heart rate.
                    this.hrMeasuring = false;

                    // An unstable reading after a stable one means a new weighing has begun, so
                    // any open measurement is closed first.
                    if (state == 0) {
                        // unstable data

                        if (this.measuring) {
                            // Stops the follow-up timeout so it cannot emit results for the
                            // measurement being closed here.
                            if (this.timeoutTimer != null) {
                                this.timeoutTimer.stop();
                                this.timeoutTimer = null;
                            }

                            // The unfinished result is closed with BMI from the current user's
                            // height and sent as MeasureOver before the state is reset.
                            if (this.currentWeight != null) {
                                this.currentWeight.isStabilized = true;
                                int heightCm = this.owner.userInfo.height;
                                this.currentWeight.bmi = ICAlgorithmManager.calculateBmi((float)this.currentWeight.weightKg, heightCm);
                                this.uploadMeasureStep(ICConstant.ICMeasureStep.ICMeasureStepMeasureOver, this.currentWeight.clone());
                                this.currentWeight = null;
                            }
                        }

                        // Resets the measurement state so the next stable reading starts fresh.
                        this.measureFinished = false;
                        this.measuring = false;
                        this.centerData = null;
                        this.pendingWeight = null;

                        // A new measurement record inherits the user's body-fat algorithm type
                        // until an impedance package overrides it.
                        if (this.currentWeight == null) {
                            this.currentWeight = new ICWeightData();
                            this.currentWeight.bfaType = this.userInfo.bfaType;
                        }

                        // The scale's display unit wins: if it differs from the user's unit, the
                        // user info is updated and a type-1 upload reports the new unit.
                        ICConstant.ICWeightUnit measuredUnit = ICConstant.ICWeightUnit.valueOf(unit);
                        ICUserInfo user = this.owner.userInfo;
                        if (measuredUnit != user.weightUnit) {
                            user.weightUnit = measuredUnit;
                            HashMap uploadData = new HashMap();
                            uploadData.put("unit", unit);
                            uploadData.put("type", 1);
                            this.uploadWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, uploadData);
                        }

                        // Only a change larger than the tolerance (roughly 0.0001 kg) refreshes
                        // the record and emits an event, so identical unstable readings do not
                        // flood listeners.
                        boolean changed = Math.abs(weightKg - this.currentWeight.weightKg) > 0.00009999999747378752;
                        this.currentWeight.isSupportHr = supportHr == 1;
                        if (changed) {
                            this.currentWeight.kgScaleDivision = kgScaleDivision;
                            this.currentWeight.lbScaleDivision = lbScaleDivision;
                            // A dianji value of 1 maps to 8 electrodes and any other value to 4.
                            this.currentWeight.electrode = dianji == 1 ? 8 : 4;
                            this.currentWeight.precisionKg = precisionKg;
                            this.currentWeight.precisionStLb = precisionLb;
                            this.currentWeight.precisionLb = precisionLb;
                            this.currentWeight.weightG = weightG;
                            this.currentWeight.weightKg = weightKg;
                            this.currentWeight.weightLb = weightLb;
                            this.currentWeight.weightSt = weightSt;
                            this.currentWeight.weightStLb = weightStLb;
                            this.currentWeight.time = System.currentTimeMillis() / 1000;
                            this.currentWeight.isStabilized = false;
                            this.uploadMeasureStep(ICConstant.ICMeasureStep.ICMeasureStepMeasureWeightData, this.currentWeight.clone());
                        }
                    } else {
                        // stable data

                        ICConstant.ICWeightUnit measuredUnit = ICConstant.ICWeightUnit.valueOf(unit);
                        // The unit is synced here too, before the measuring check, so a unit
                        // change is seen even on repeated stable packages.
                        ICUserInfo user = this.owner.userInfo;
                        if (measuredUnit != user.weightUnit) {
                            user.weightUnit = measuredUnit;
                            HashMap uploadData = new HashMap();
                            uploadData.put("unit", unit);
                            uploadData.put("type", 1);
                            this.uploadWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, uploadData);
                        }

                        // Only the first stable package of a weighing is acted on; later ones
                        // return at once, which also skips any remaining packages in this decode.
                        if (this.measuring) {
                            return;
                        }

                        if (this.currentWeight == null) {
                            this.currentWeight = new ICWeightData();
                            this.currentWeight.bfaType = this.userInfo.bfaType;
                        }

                        // Measuring is always false at this point because of the early return
                        // above, so changed is always true and the stable weight is always
                        // applied.
                        boolean changed = !this.measuring;
                        this.measuring = true;
                        if (Math.abs(weightKg - this.currentWeight.weightKg) > 0.00009999999747378752) {
                            changed = true;
                        }

                        this.currentWeight.isSupportHr = supportHr == 1;
                        this.adcEnabled = supportPh == 1;
                        // Stable weights copy the same fields as unstable ones; time is seconds
                        // since the epoch.
                        if (changed) {
                            this.currentWeight.kgScaleDivision = kgScaleDivision;
                            this.currentWeight.lbScaleDivision = lbScaleDivision;
                            this.currentWeight.electrode = dianji == 1 ? 8 : 4;
                            this.currentWeight.precisionKg = precisionKg;
                            this.currentWeight.precisionStLb = precisionLb;
                            this.currentWeight.precisionLb = precisionLb;
                            this.currentWeight.weightG = weightG;
                            this.currentWeight.weightKg = weightKg;
                            this.currentWeight.weightLb = weightLb;
                            this.currentWeight.weightSt = weightSt;
                            this.currentWeight.weightStLb = weightStLb;
                            this.currentWeight.time = System.currentTimeMillis() / 1000;

                            // Plain weight scales end here: the stable weight is the final result,
                            // and the new empty centerData plus measureFinished block any
                            // follow-up packages for it.
                            if (this.owner.scanDevice.deviceType == ICConstant.ICDeviceType.ICDeviceTypeWeightScale) {
                                this.currentWeight.isStabilized = true;
                                int heightCm = this.owner.userInfo.height;
                                this.currentWeight.bmi = ICAlgorithmManager.calculateBmi((float)this.currentWeight.weightKg, heightCm);
                                this.uploadMeasureStep(ICConstant.ICMeasureStep.ICMeasureStepMeasureOver, this.currentWeight.clone());
                                this.centerData = new ICWeightCenterData();
                                this.measureFinished = true;
                                this.currentWeight = null;
                            } else {
                                // Other devices keep a stabilized snapshot with BMI for the
                                // timeout to emit, while currentWeight stays unstabilized so
                                // impedance packages are still accepted.
                                ICWeightData resultSnapshot = this.currentWeight.clone();
                                resultSnapshot.isStabilized = true;
                                resultSnapshot.time = System.currentTimeMillis() / 1000;
                                resultSnapshot.temperature = this.targetWeight;
                                int heightCm = this.owner.userInfo.height;
                                resultSnapshot.bmi = ICAlgorithmManager.calculateBmi((float)this.currentWeight.weightKg, heightCm);
                                this.currentWeight.bmi = resultSnapshot.bmi;

                                // If no balance, impedance or heart-rate package stops this timer
                                // within 7000 ms, the callback clears all measurement state and
                                // emits the snapshot. The snapshot is sent as an ADC result (only
                                // when balance was not expected) and then as MeasureOver.
                                this.timeoutTimer = ICTimer.create(7000, new ICTimer.ICTimerCallBack() {
                                    @Override public void onTick() {
                                        if (ICWeightScale27Worker.getTimeoutTimer(ICWeightScale27Worker.this) != null) {
                                            ICWeightScale27Worker.getTimeoutTimer(ICWeightScale27Worker.this).stop();
                                            ICWeightScale27Worker.setTimeoutTimer(ICWeightScale27Worker.this, null);
                                        }

                                        ICWeightScale27Worker.this.measureFinished = true;
                                        ICWeightScale27Worker.this.pendingWeight = null;
                                        ICWeightScale27Worker.this.centerData = null;
                                        ICWeightScale27Worker.this.currentWeight = null;

                                        if (!ICWeightScale27Worker.this.adcEnabled) {
                                            ICWeightScale27Worker.postMeasureStep(ICWeightScale27Worker.this, ICConstant.ICMeasureStep.ICMeasureStepAdcResult, resultSnapshot);
                                        }
                                        ICWeightScale27Worker.postMeasureStep(ICWeightScale27Worker.this, ICConstant.ICMeasureStep.ICMeasureStepMeasureOver, resultSnapshot);
                                    }
                                });
                                this.timeoutTimer.start();

                                // The weight step is sent before the follow-up phase starts, so
                                // listeners see the stable weight first.
                                this.uploadMeasureStep(ICConstant.ICMeasureStep.ICMeasureStepMeasureWeightData, this.currentWeight.clone());
                                // Keeps the same object as currentWeight, so later impedance
                                // updates are visible through both fields.
                                this.pendingWeight = this.currentWeight;

                                // With supportPh set, a fresh centerData makes 0xD0 packages
                                // accepted, and AdcStart waits for a stable balance; otherwise the
                                // impedance phase is announced now.
                                if (this.adcEnabled) {
                                    this.centerData = new ICWeightCenterData();
                                } else {
                                    this.uploadMeasureStep(ICConstant.ICMeasureStep.ICMeasureStepAdcStart, this.pendingWeight.clone());
                                }
                            }
                        }
                    }
                } else if (pkgType == 0xD0) {
                    // Any balance package counts as a follow-up, so the timeout is cancelled
                    // first.
                    if (this.timeoutTimer != null) {
                        this.timeoutTimer.stop();
                        this.timeoutTimer = null;
                    }

                    // Balance needs the pending stable weight as its total; without one the rest
                    // of the decode is dropped.
                    if (this.pendingWeight == null) {
                        break;
                    }

                    state = (Integer)packet.get("state");
                    double weightKgL = (Double)packet.get("weight_kg_l");
                    int weightGL = (Integer)packet.get("weight_g_l");
                    double weightPercentL = (Double)packet.get("weight_percent_l");

                    // Right side values are the total minus the left. For example, a total of
                    // 70000 g with 32000 g on the left gives 38000 g on the right.
                    double totalKg = this.pendingWeight.weightKg;
                    int leftWeightG = weightGL;
                    int rightWeightG = this.pendingWeight.weightG - leftWeightG;
                    double leftWeightKg = weightKgL;

                    // This call's result is not stored; the left pounds used below come from the
                    // second call with the packet's precision.
                    ICCommon.kgToLbRounded(leftWeightKg, 2);
                    double totalLb = this.pendingWeight.weightLb;

                    // The single precision field of this package is reused for kg, lb and st:lb
                    // precision of the balance data.
                    precisionLb = (Integer)packet.get("precision");
                    float leftPercent = (float)weightPercentL;
                    // When the reported percent is below 0.1 but more than 10 g sit on the left,
                    // the percent is derived from grams with two decimals. For example, 30000 of
                    // 60000 g gives 0.5 × 10000 / 100 = 50.0 percent.
                    if (leftPercent < 0.1 && weightGL > 10) {
                        leftPercent = (float)((float)((double)weightGL / (this.pendingWeight.weightG * 1.0) * 10000.0) / 100.0);
                    }
                    float rightPercent = 100.0f - leftPercent;

                    int kgScaleDivision2 = (Integer)packet.get("kg_scale_division");
                    int lbScaleDivision2 = (Integer)packet.get("lb_scale_division");

                    boolean isStableFlag = state == 1;

                    // centerData is null once balance is done or was never expected, so extra 0xD0
                    // packages are ignored.
                    if (this.centerData == null || this.pendingWeight == null) {
                        break;
                    }

                    // Unstable balance updates whose left weight moved less than 0.001 kg are
                    // skipped to avoid repeat events; a stable one is always processed.
                    if (!isStableFlag && Math.abs(weightKgL - this.centerData.leftWeightKg) < 0.001) {
                        break;
                    }

                    // Right-side kilograms come from the pending total, not the packet.
                    double rightWeightKg = this.pendingWeight.weightKg - leftWeightKg;

                    this.centerData.leftWeightG = leftWeightG;
                    this.centerData.rightWeightG = rightWeightG;
                    this.centerData.kgScaleDivision = kgScaleDivision2;
                    this.centerData.lbScaleDivision = lbScaleDivision2;
                    this.centerData.isStabilized = state == 1;
                    this.centerData.time = System.currentTimeMillis() / 1000;
                    this.centerData.leftPercent = leftPercent;
                    this.centerData.rightPercent = rightPercent;
                    this.centerData.leftWeightKg = leftWeightKg;
                    this.centerData.rightWeightKg = rightWeightKg;

                    // Pounds are split into stones and pounds using whole pounds. For example, a
                    // left weight of 66.14 lb gives 66 / 14 = 4 st and 66.14 − 56 = 10.14 lb.
                    double leftWeightLb = ICCommon.kgToLbRounded(weightKgL, precisionLb);
                    double rightWeightLb = totalLb - leftWeightLb;

                    double leftStLb = (int)leftWeightLb;
                    double rightStLb = (int)rightWeightLb;
                    this.centerData.leftWeightLb = leftWeightLb;
                    this.centerData.rightWeightLb = rightWeightLb;
                    this.centerData.leftWeightSt = (int)leftStLb / 14;
                    int rightStUnits2 = (int)rightStLb / 14;
                    this.centerData.rightWeightSt = rightStUnits2;
                    this.centerData.leftWeightStLb = leftWeightLb - ((int)leftStLb / 14) * 14.0;
                    this.centerData.rightWeightStLb = rightWeightLb - rightStUnits2 * 14.0;

                    this.centerData.precisionKg = precisionLb;
                    this.centerData.precisionLb = precisionLb;
                    this.centerData.precisionStLb = precisionLb;

                    // A copy is uploaded so later changes to centerData do not alter what
                    // listeners got.
                    this.uploadMeasureStep(ICConstant.ICMeasureStep.ICMeasureStepMeasureCenterData, this.centerData.clone());

                    // A stable balance ends that phase: centerData is cleared so more 0xD0
                    // packages are ignored, and the impedance phase is announced.
                    if (this.centerData.isStabilized) {
                        this.centerData = null;
                        this.uploadMeasureStep(ICConstant.ICMeasureStep.ICMeasureStepAdcStart, this.currentWeight.clone());
                    }
                } else if (pkgType == 0xD6) {
                    // An impedance package counts as a follow-up, so the timeout is cancelled
                    // first.
                    if (this.timeoutTimer != null) {
                        this.timeoutTimer.stop();
                        this.timeoutTimer = null;
                    }

                    // Impedance is applied only to an open, not yet stabilized measurement; plain
                    // scales null currentWeight and stabilized ones are skipped.
                    if (this.currentWeight == null) {
                        break;
                    }

                    if (this.currentWeight.isStabilized) {
                        break;
                    }

                    // The device_type value is read but not used.
                    List adcs = (List)packet.get("adcs");
                    ((Integer)packet.get("device_type")).intValue();
                    int algType = (Integer)packet.get("alg_type");

                    // The user's algorithm type is used unless the package gives a non-zero
                    // alg_type.
                    ICConstant.ICBFAType bfaType = this.owner.userInfo.bfaType;
                    if (algType != 0) {
                        bfaType = ICCommon.bfaTypeFromValue(algType);
                    }

                    if (this.currentWeight == null) {
                        break;
                    }

                    // readings of 1500 and above are rescaled using the weight
                    if (adcs.size() == 5) {
                        // Five values are stored with the last one as imp and the first four as
                        // imp2 to imp5; this branch does no rescaling and does not set impedances.
                        this.currentWeight.imp = ((double)((Double)adcs.get(4)));
                        this.currentWeight.imp2 = ((double)((Double)adcs.get(0)));
                        this.currentWeight.imp3 = ((double)((Double)adcs.get(1)));
                        this.currentWeight.imp4 = ((double)((Double)adcs.get(2)));
                        this.currentWeight.imp5 = ((double)((Double)adcs.get(3)));
                    } else if (adcs.size() == 4) {
                        // With four values the raw list is stored first, then replaced below by
                        // the rescaled list in the same order.
                        this.currentWeight.imp = ((double)((Double)adcs.get(0)));
                        this.currentWeight.imp2 = ((double)((Double)adcs.get(1)));
                        this.currentWeight.imp3 = ((double)((Double)adcs.get(2)));
                        this.currentWeight.imp4 = ((double)((Double)adcs.get(3)));
                        this.currentWeight.impedances = adcs;

                        // Readings of 1500 or more are rescaled as ((raw − 1000) − 4 × weightKg) /
                        // 0.6 / 10. For example, a raw 2000 at 60 kg gives (1000 − 240) / 0.6 / 10
                        // ≈ 126.7.
                        if (this.currentWeight.imp >= 1500.0) {
                            this.currentWeight.imp = ((this.currentWeight.imp - 1000.0) + this.currentWeight.weightKg * 10.0 * -0.4) / 0.6 / 10.0;
                        }
                        if (this.currentWeight.imp2 >= 1500.0) {
                            this.currentWeight.imp2 = ((this.currentWeight.imp2 - 1000.0) + this.currentWeight.weightKg * 10.0 * -0.4) / 0.6 / 10.0;
                        }
                        if (this.currentWeight.imp3 >= 1500.0) {
                            this.currentWeight.imp3 = ((this.currentWeight.imp3 - 1000.0) + this.currentWeight.weightKg * 10.0 * -0.4) / 0.6 / 10.0;
                        }
                        if (this.currentWeight.imp4 >= 1500.0) {
                            this.currentWeight.imp4 = ((this.currentWeight.imp4 - 1000.0) + this.currentWeight.weightKg * 10.0 * -0.4) / 0.6 / 10.0;
                        }

                        // The impedance list is rebuilt from the possibly rescaled fields so it
                        // matches imp to imp4.
                        ArrayList recalcedAdcs = new ArrayList();
                        recalcedAdcs.add(this.currentWeight.imp);
                        recalcedAdcs.add(this.currentWeight.imp2);
                        recalcedAdcs.add(this.currentWeight.imp3);
                        recalcedAdcs.add(this.currentWeight.imp4);
                        this.currentWeight.impedances = recalcedAdcs;
                    } else if (adcs.size() == 3) {
                        // Three values follow the same rescale-and-rebuild steps as four.
                        this.currentWeight.imp = ((double)((Double)adcs.get(0)));
                        this.currentWeight.imp2 = ((double)((Double)adcs.get(1)));
                        this.currentWeight.imp3 = ((double)((Double)adcs.get(2)));
                        this.currentWeight.impedances = adcs;

                        if (this.currentWeight.imp >= 1500.0) {
                            this.currentWeight.imp = ((this.currentWeight.imp - 1000.0) + this.currentWeight.weightKg * 10.0 * -0.4) / 0.6 / 10.0;
                        }
                        if (this.currentWeight.imp2 >= 1500.0) {
                            this.currentWeight.imp2 = ((this.currentWeight.imp2 - 1000.0) + this.currentWeight.weightKg * 10.0 * -0.4) / 0.6 / 10.0;
                        }
                        if (this.currentWeight.imp3 >= 1500.0) {
                            this.currentWeight.imp3 = ((this.currentWeight.imp3 - 1000.0) + this.currentWeight.weightKg * 10.0 * -0.4) / 0.6 / 10.0;
                        }

                        ArrayList recalcedAdcs = new ArrayList();
                        recalcedAdcs.add(this.currentWeight.imp);
                        recalcedAdcs.add(this.currentWeight.imp2);
                        recalcedAdcs.add(this.currentWeight.imp3);
                        this.currentWeight.impedances = recalcedAdcs;
                    } else if (adcs.size() == 2) {
                        // Two values follow the same rescale-and-rebuild steps.
                        this.currentWeight.imp = ((double)((Double)adcs.get(0)));
                        this.currentWeight.imp2 = ((double)((Double)adcs.get(1)));
                        this.currentWeight.impedances = adcs;

                        if (this.currentWeight.imp >= 1500.0) {
                            this.currentWeight.imp = ((this.currentWeight.imp - 1000.0) + this.currentWeight.weightKg * 10.0 * -0.4) / 0.6 / 10.0;
                        }
                        if (this.currentWeight.imp2 >= 1500.0) {
                            this.currentWeight.imp2 = ((this.currentWeight.imp2 - 1000.0) + this.currentWeight.weightKg * 10.0 * -0.4) / 0.6 / 10.0;
                        }

                        ArrayList recalcedAdcs = new ArrayList();
                        recalcedAdcs.add(this.currentWeight.imp);
                        recalcedAdcs.add(this.currentWeight.imp2);
                        this.currentWeight.impedances = recalcedAdcs;
                    } else if (adcs.size() == 1) {
                        // A single value is rescaled by the same formula when at or above 1500.
                        this.currentWeight.imp = ((double)((Double)adcs.get(0)));

                        if (this.currentWeight.imp >= 1500.0) {
                            double imp = ((this.currentWeight.imp - 1000.0) + this.currentWeight.weightKg * 10.0 * -0.4) / 0.6 / 10.0;
                            // When wellueDevice is set, algorithm value 35 is switched to 23 here,
                            // but only when the reading needed rescaling.
                            if (this.wellueDevice && algType == 35) {
                                bfaType = ICCommon.bfaTypeFromValue(23);
                            }
                            this.currentWeight.imp = imp;
                        }

                        ArrayList recalcedAdcs = new ArrayList();
                        recalcedAdcs.add(this.currentWeight.imp);
                        this.currentWeight.impedances = recalcedAdcs;
                    }

                    // The record is now final: it is marked stable, stamped with the current time,
                    // and given the chosen algorithm type before body composition is computed on
                    // it.
                    this.currentWeight.isStabilized = true;
                    this.currentWeight.temperature = this.targetWeight;
                    this.currentWeight.time = System.currentTimeMillis() / 1000;
                    this.currentWeight.dataCalcType = 0;
                    this.currentWeight.bfaType = bfaType;

                    // Body composition is computed in place on currentWeight from the worker's
                    // user info and the impedances set above, and a copy is uploaded.
                    ICAlgorithmManager.computeBodyComposition(this.userInfo, this.currentWeight);
                    this.uploadMeasureStep(ICConstant.ICMeasureStep.ICMeasureStepAdcResult, this.currentWeight.clone());

                    // Devices with heart-rate support keep the measurement open for a 0xD7 result;
                    // otherwise it ends here and currentWeight is released.
                    if (this.hrSupported) {
                        this.hrMeasuring = true;
                        this.uploadMeasureStep(ICConstant.ICMeasureStep.ICMeasureStepHrStart, this.currentWeight.clone());
                    } else {
                        this.measureFinished = true;
                        this.uploadMeasureStep(ICConstant.ICMeasureStep.ICMeasureStepMeasureOver, this.currentWeight.clone());
                        this.currentWeight = null;
                    }
                } else if (pkgType == 0xD7) {
                    // A heart-rate package counts as a follow-up, so the timeout is cancelled.
                    if (this.timeoutTimer != null) {
                        this.timeoutTimer.stop();
                        this.timeoutTimer = null;
                    }

                    // Ignored after the measurement has ended or when no record is open.
                    if (this.measureFinished || this.currentWeight == null) {
                        break;
                    }

                    int hrDataType = (Integer)packet.get("data_type");
                    // data_type 0 is the final heart rate: it ends the measurement with an HR
                    // result followed by MeasureOver.
                    if (hrDataType == 0) {
                        this.measureFinished = true;
                        int heartRate = (Integer)packet.get("hr");
                        this.hrMeasuring = false;
                        this.currentWeight.hr = heartRate;
                        this.uploadMeasureStep(ICConstant.ICMeasureStep.ICMeasureStepHrResult, this.currentWeight.clone());
                        this.uploadMeasureStep(ICConstant.ICMeasureStep.ICMeasureStepMeasureOver, this.currentWeight.clone());
                        this.currentWeight = null;
                    } else if (hrDataType == 1) {
                        // data_type 1 is a progress state, passed on as a type-10 upload without
                        // changing the measurement.
                        Integer hrState = (Integer)packet.get("state");
                        hrState.intValue();

                        HashMap uploadData = new HashMap();
                        uploadData.put("state", hrState);
                        uploadData.put("type", 10);
                        this.uploadWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, uploadData);
                    }
                } else if (pkgType == 0xD8) {
                    // Package 0xD8 is a stored history record. It nests a weight map, a coord map
                    // for balance, and an adcs list, and is converted on its own without touching
                    // the live measurement state.
                    Map weightPackage = (Map)packet.get("weight");
                    Map centerPackage = (Map)packet.get("coord");
                    List historyAdcs = (List)packet.get("adcs");
                    int heartRate = (Integer)packet.get("hr");
                    int historyTime = (Integer)packet.get("time");
                    ((Integer)packet.get("uint")).intValue();
                    int historyAlg = (Integer)packet.get("alg_type");
                    ((Integer)packet.get("device_type")).intValue();

                    // The history starts with the user's algorithm type; an alg_type from the
                    // record replaces it below.
                    ICWeightHistoryData history = new ICWeightHistoryData();
                    history.bfaType = this.owner.userInfo.bfaType;

                    // Weight fields come from the nested map, using the same keys as a 0xD5
                    // package.
                    dianji = (Integer)weightPackage.get("dianji");
                    supportZx = (Integer)weightPackage.get("supportZx");
                    supportPh = (Integer)weightPackage.get("supportPh");
                    supportHr = (Integer)weightPackage.get("supportHr");
                    precisionLb = (Integer)weightPackage.get("precision_lb");
                    precisionKg = (Integer)weightPackage.get("precision_kg");
                    weightStLb = (Double)weightPackage.get("weight_st_lb");
                    weightSt = (Integer)weightPackage.get("weight_st");
                    weightLb = (Double)weightPackage.get("weight_lb");
                    weightG = (Integer)weightPackage.get("weight_g");
                    weightKg = (Double)weightPackage.get("weight_kg");
                    kgScaleDivision = (Integer)weightPackage.get("kg_scale_division");
                    lbScaleDivision = (Integer)weightPackage.get("lb_scale_division");
                    hasTemperature = (Integer)weightPackage.get("has_temperature");

                    history.kgScaleDivision = kgScaleDivision;
                    history.lbScaleDivision = lbScaleDivision;
                    history.electrode = dianji == 1 ? 8 : 4;
                    history.precisionKg = precisionKg;
                    history.precisionStLb = precisionLb;
                    history.precisionLb = precisionLb;
                    history.weightG = weightG;
                    history.weightKg = weightKg;
                    history.weightLb = weightLb;
                    history.weightSt = weightSt;
                    history.weightStLb = weightStLb;
                    // The timestamp comes from the record itself, not the phone clock.
                    history.time = historyTime;

                    ICConstant.ICBFAType histBfaType = this.owner.userInfo.bfaType;
                    if (historyAlg != 0) {
                        histBfaType = ICCommon.bfaTypeFromValue(historyAlg);
                    }

                    // When wellueDevice is set, value 35 becomes 23 whatever the impedance, unlike
                    // the live path.
                    if (this.wellueDevice && historyAlg == 35) {
                        histBfaType = ICCommon.bfaTypeFromValue(23);
                    }

                    // readings of 1500 and above are rescaled using the weight
                    if (historyAdcs.size() == 5) {
                        // Impedance handling mirrors the live 0xD6 branch: five values are
                        // reordered without rescaling, and smaller counts are rescaled at 1500 or
                        // more.
                        history.imp = ((double)((Double)historyAdcs.get(4)));
                        history.imp2 = ((double)((Double)historyAdcs.get(0)));
                        history.imp3 = ((double)((Double)historyAdcs.get(1)));
                        history.imp4 = ((double)((Double)historyAdcs.get(2)));
                        history.imp5 = ((double)((Double)historyAdcs.get(3)));
                    } else if (historyAdcs.size() == 4) {
                        history.imp = ((double)((Double)historyAdcs.get(0)));
                        history.imp2 = ((double)((Double)historyAdcs.get(1)));
                        history.imp3 = ((double)((Double)historyAdcs.get(2)));
                        history.imp4 = ((double)((Double)historyAdcs.get(3)));
                        history.impedances = historyAdcs;

                        // Same formula as live data. For example, a raw 1800 at 50 kg gives (800 −
                        // 200) / 0.6 / 10 = 100.0.
                        if (history.imp >= 1500.0) {
                            history.imp = ((history.imp - 1000.0) + 10.0 * history.weightKg * -0.4) / 0.6 / 10.0;
                        }
                        if (history.imp2 >= 1500.0) {
                            history.imp2 = ((history.imp2 - 1000.0) + 10.0 * history.weightKg * -0.4) / 0.6 / 10.0;
                        }
                        if (history.imp3 >= 1500.0) {
                            history.imp3 = ((history.imp3 - 1000.0) + 10.0 * history.weightKg * -0.4) / 0.6 / 10.0;
                        }
                        if (history.imp4 >= 1500.0) {
                            history.imp4 = ((history.imp4 - 1000.0) + 10.0 * history.weightKg * -0.4) / 0.6 / 10.0;
                        }

                        ArrayList recalcedAdcs = new ArrayList();
                        recalcedAdcs.add(history.imp);
                        recalcedAdcs.add(history.imp2);
                        recalcedAdcs.add(history.imp3);
                        recalcedAdcs.add(history.imp4);
                        history.impedances = recalcedAdcs;
                    } else if (historyAdcs.size() == 3) {
                        history.imp = ((double)((Double)historyAdcs.get(0)));
                        history.imp2 = ((double)((Double)historyAdcs.get(1)));
                        history.imp3 = ((double)((Double)historyAdcs.get(2)));
                        history.impedances = historyAdcs;

                        if (history.imp >= 1500.0) {
                            history.imp = ((history.imp - 1000.0) + 10.0 * history.weightKg * -0.4) / 0.6 / 10.0;
                        }
                        if (history.imp2 >= 1500.0) {
                            history.imp2 = ((history.imp2 - 1000.0) + 10.0 * history.weightKg * -0.4) / 0.6 / 10.0;
                        }
                        if (history.imp3 >= 1500.0) {
                            history.imp3 = ((history.imp3 - 1000.0) + 10.0 * history.weightKg * -0.4) / 0.6 / 10.0;
                        }

                        ArrayList recalcedAdcs = new ArrayList();
                        recalcedAdcs.add(history.imp);
                        recalcedAdcs.add(history.imp2);
                        recalcedAdcs.add(history.imp3);
                        history.impedances = recalcedAdcs;
                    } else if (historyAdcs.size() == 2) {
                        history.imp = ((double)((Double)historyAdcs.get(0)));
                        history.imp2 = ((double)((Double)historyAdcs.get(1)));
                        history.impedances = historyAdcs;

                        if (history.imp >= 1500.0) {
                            history.imp = ((history.imp - 1000.0) + 10.0 * history.weightKg * -0.4) / 0.6 / 10.0;
                        }
                        if (history.imp2 >= 1500.0) {
                            history.imp2 = ((history.imp2 - 1000.0) + 10.0 * history.weightKg * -0.4) / 0.6 / 10.0;
                        }

                        ArrayList recalcedAdcs = new ArrayList();
                        recalcedAdcs.add(history.imp);
                        recalcedAdcs.add(history.imp2);
                        history.impedances = recalcedAdcs;
                    } else if (historyAdcs.size() == 1) {
                        // The raw value is kept when below 1500; otherwise it is truncated to a
                        // whole number before rescaling. For example, 2000.7 becomes 2000 and then
                        // (1000 − 4 × weightKg) / 0.6 / 10.
                        double impRaw = ((Double)historyAdcs.get(0)).doubleValue();
                        history.imp = impRaw;
                        double imp = (int)impRaw;
                        if (impRaw >= 1500.0) {
                            imp = imp - 1000.0;
                            imp = ((imp + history.weightKg * 10.0 * -0.4) / 0.6) / 10.0;
                            history.imp = imp;
                        }

                        ArrayList recalcedAdcs = new ArrayList();
                        recalcedAdcs.add(history.imp);
                        history.impedances = recalcedAdcs;
                    }

                    // Heart rate is copied as recorded, with no heart-rate phase.
                    history.hr = heartRate;

                    // Balance data is built only when supportPh in the weight map is 1, and it is
                    // always marked stable.
                    if (supportPh == 1) {
                        history.centerData = new ICWeightCenterData();

                        double centerKg = (Double)centerPackage.get("weight_kg_l");
                        int centerWeightG = (Integer)centerPackage.get("weight_g_l");
                        // Right side values are the record total minus the left values from the
                        // coord map.
                        int rightWeightG = history.weightG - centerWeightG;

                        // Left pounds always use precision 2 here, while the stored precision
                        // fields come from the coord map's precision.
                        double centerLb = ICCommon.kgToLbRounded(centerKg, 2);
                        double rightLb = history.weightLb - centerLb;

                        // Stones use whole pounds: 150.5 lb gives 150 / 14 = 10 st and 150.5 − 140
                        // = 10.5 lb.
                        int centerStStribble = (int)centerLb / 14;
                        int rightStStribble = (int)rightLb / 14;
                        double centerLbStripped = centerLb - centerStStribble * 14;

                        int centerDivisionKg = (Integer)centerPackage.get("precision");
                        double rightLbStripped = rightLb - rightStStribble * 14;
                        // The left percent is always derived from grams, rounded down to two
                        // decimals. For example, 31250 of 62500 g gives 50.0.
                        float centerPercent = (float)((float)(centerWeightG / (history.weightG * 1.0) * 10000.0) / 100.0);
                        float rightPercent = 100.0f - centerPercent;

                        int centerKgDivision = (Integer)centerPackage.get("kg_scale_division");
                        int centerLbDivision = (Integer)centerPackage.get("lb_scale_division");
                        double rightWeightKg = history.weightKg - centerKg;

                        history.centerData.leftWeightG = centerWeightG;
                        history.centerData.rightWeightG = rightWeightG;
                        history.centerData.kgScaleDivision = centerKgDivision;
                        history.centerData.lbScaleDivision = centerLbDivision;
                        history.centerData.isStabilized = true;
                        history.centerData.time = historyTime;
                        history.centerData.leftPercent = centerPercent;
                        history.centerData.rightPercent = rightPercent;
                        history.centerData.leftWeightKg = centerKg;
                        history.centerData.rightWeightKg = rightWeightKg;
                        history.centerData.leftWeightLb = centerLb;
                        history.centerData.rightWeightLb = rightLb;
                        history.centerData.leftWeightSt = centerStStribble;
                        history.centerData.rightWeightSt = rightStStribble;
                        history.centerData.leftWeightStLb = centerLbStripped;
                        history.centerData.rightWeightStLb = rightLbStripped;
                        history.centerData.precisionKg = centerDivisionKg;
                        history.centerData.precisionLb = centerDivisionKg;
                        history.centerData.precisionStLb = centerDivisionKg;
                    }

                    // The finished history object itself is the upload payload, not a map.
                    history.dataCalcType = 0;
                    history.bfaType = histBfaType;
                    this.uploadWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, history);
                } else if (pkgType == 0xDD) {
                    // Package 0xDD carries a sid string, passed on unchanged in a type-1048576
                    // upload.
                    String enrnum = (String)packet.get("sid");

                    HashMap uploadData = new HashMap();
                    uploadData.put("data", enrnum);
                    uploadData.put("type", 1048576);
                    this.uploadWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, uploadData);
                }
            }

            // An empty decode of a complete packet is logged with its raw bytes in hex.
            if (decodedPackets.size() == 0) {
                ICLoggerHandler.warn(this.device.getMac(), "decode failed:%s", ICCommon.bytesToHex(packetData.data));
            }
            return;
        }

        // Imperfect means the assembler is still waiting for more fragments; nothing is done until
        // the packet is complete.
        if (status == ICBleProtocolPacketData.ICBlePacketStatus.ICBlePacketStatusImperfect) {
            return;
        }

        if (status == ICBleProtocolPacketData.ICBlePacketStatus.ICBlePacketStatusVerifyError) {
            ICLoggerHandler.warn(this.device.getMac(), "verify data error");
        }
    }

    /**
     * Wraps a step and its payload in the extended upload model, so every measurement event goes
     * through one path.
     */
    private void uploadMeasureStep(ICConstant.ICMeasureStep measureStep, Object value) {
        ICWUUploadDataExModel model = new ICWUUploadDataExModel();
        model.step = measureStep;
        model.data = value;
        this.uploadWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadDataEx, model);
    }

    /**
     * Sends a sid setting as package 0xDD with the given type, using the same queued or direct
     * write choice as the other senders.
     */
    private void sendSidSetting(int type, String str) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("device_type", this.getDeviceType());
        params.put("type", type);
        params.put("sid", str);
        List packets = protocol.encodeData(params, 0xDD);
        if (packets != null && packets.size() > 0) {
            if (this.writeWithResponse) {
                this.enqueueWriteList(packets);
                return;
            }
            for (Object object : packets) {
                byte[] packet = (byte[])object;
                this.writeData(packet, "0000FFB0-0000-1000-8000-00805F9B34FB", "0000FFB1-0000-1000-8000-00805F9B34FB", ICBlePWriteDataModel.ICBlePWriteDataType.ICBlePWriteDataTypeWriteWithoutResponse);
            }
        }
    }

    /**
     * Sends a server URL as package 0xDC; it is used by both the server-URL setting and command 7.
     */
    private void sendServerUrl(String url) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("device_type", this.getDeviceType());
        params.put("url", url);
        List packets = protocol.encodeData(params, 0xDC);
        if (packets != null && packets.size() > 0) {
            if (this.writeWithResponse) {
                this.enqueueWriteList(packets);
                return;
            }
            for (Object object : packets) {
                byte[] packet = (byte[])object;
                this.writeData(packet, "0000FFB0-0000-1000-8000-00805F9B34FB", "0000FFB1-0000-1000-8000-00805F9B34FB", ICBlePWriteDataModel.ICBlePWriteDataType.ICBlePWriteDataTypeWriteWithoutResponse);
            }
        }
    }

    /**
     * Any Bluetooth adapter state change ends the worker, whatever the new state.
     */
    @Override public void onBleStateChanged(ICConstant.ICBleState bleState) {
        this.finishWorker();
    }

    @Override public void onConnectStateChanged(ICConstant.ICDeviceConnectState connectState, Exception error) {
        // A fresh connection starts discovery; the rest of the setup continues in the discovery
        // and notify callbacks.
        if (connectState == ICConstant.ICDeviceConnectState.ICDeviceConnectStateConnected) {
            this.discoverServices();
            return;
        }

        // On any other state the timeout is stopped so its callback cannot run after the link is
        // gone.
        if (this.timeoutTimer != null) {
            this.timeoutTimer.stop();
            this.timeoutTimer = null;
        }

        this.measuring = false;
        // A measurement waiting only for heart rate is closed with hr 0, so listeners still get
        // HrResult and MeasureOver.
        if (this.hrMeasuring && !this.measureFinished) {
            this.measureFinished = true;
            this.currentWeight.hr = 0;
            this.uploadMeasureStep(ICConstant.ICMeasureStep.ICMeasureStepHrResult, this.currentWeight.clone());
            this.uploadMeasureStep(ICConstant.ICMeasureStep.ICMeasureStepMeasureOver, this.currentWeight.clone());
            this.currentWeight = null;
        }

        // The worker is finished before the disconnect event is sent.
        this.finishWorker();
        this.uploadWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeDisConnected, null);
    }

    /**
     * Characteristic discovery drives the setup. The Device Information service triggers a chain
     * of reads that later leads to FFB0, and FFB0 decides the write mode and enables
     * notifications. On error, discovery of the same service is retried once; a second error
     * disconnects.
     */
    @Override public void onCharacteristicsDiscovered(String serviceUuid, List characteristics, Exception error) {
        if (error != null) {
            this.retryCount = this.retryCount + 1;
            if (this.retryCount >= 2) {
                this.disconnect();
                return;
            }
            // The Device Information UUID is compared in both cases written here; a match marks
            // device info as present.
            if (serviceUuid.equals("0000180a-0000-1000-8000-00805f9b34fb") || serviceUuid.equals("0000180a-0000-1000-8000-00805f9b34fb".toLowerCase())) {
                this.deviceInfoMissing = false;
            }
            this.discoverCharacteristics(serviceUuid);
            return;
        }

        // Collects every Device Information characteristic and starts the chain by reading the
        // first; onReadData reads the rest and then moves on to FFB0.
        if (serviceUuid.equalsIgnoreCase("0000180a-0000-1000-8000-00805f9b34fb")) {
            for (Object characteristicObj : characteristics) {
                ICBleCharacteristicModel characteristic = (ICBleCharacteristicModel)characteristicObj;
                this.characteristicUuids.add(characteristic.uuid);
            }
            this.readValue("0000180a-0000-1000-8000-00805f9b34fb", (String)this.characteristicUuids.get(this.characteristicIndex));
            this.characteristicIndex = this.characteristicIndex + 1;
            return;
        }

        // The write mode must be fixed before notifications are enabled, because the writes in
        // onSetNotify depend on it.
        if (serviceUuid.equalsIgnoreCase("0000FFB0-0000-1000-8000-00805F9B34FB")) {
            for (Object characteristicObj : characteristics) {
                ICBleCharacteristicModel characteristic = (ICBleCharacteristicModel)characteristicObj;
                // The check passes only when FFB1's property value masked with the
                // write-without-response flag equals exactly 1.
                if (characteristic.uuid.equalsIgnoreCase("0000FFB1-0000-1000-8000-00805F9B34FB")
                        && (characteristic.property.intValue() & ICBleUBaseModel.ICBleCharacteristicProperty.ICBleCharacteristicPropertyWriteWithoutResponse.getValue()) == 1) {
                    this.writeWithResponse = false;
                    break;
                }
            }
            // Enabling FFB2 notifications leads to onSetNotify, which finishes the setup.
            this.setNotify(true, "0000FFB0-0000-1000-8000-00805F9B34FB", "0000FFB2-0000-1000-8000-00805F9B34FB");
        }
    }

    /**
     * Discovery failure or a null list disconnects. Otherwise Device Information is read first
     * when present; if not, the worker goes straight to FFB0.
     */
    @Override public void onServicesDiscovered(List services, Exception error) {
        if (error != null || services == null) {
            this.disconnect();
            return;
        }

        if (services.contains("0000180a-0000-1000-8000-00805f9b34fb") || services.contains("0000180a-0000-1000-8000-00805f9b34fb".toLowerCase())) {
            this.deviceInfoMissing = false;
            this.discoverCharacteristics("0000180a-0000-1000-8000-00805f9b34fb");
        } else {
            this.discoverCharacteristics("0000FFB0-0000-1000-8000-00805F9B34FB");
        }
    }

    /**
     * Only broadcast devices take data from scans: each non-null manufacturer payload goes to the
     * assembler, tagged with source "A".
     */
    @Override public void onScanDevice(ICBleUScanDeviceModel scanDevice) {
        byte[] advertisingData = scanDevice.manufacturerData;
        if (advertisingData != null) {
            if (this.owner.scanDevice.communicationType == ICConstant.ICDeviceCommunicationType.ICDeviceCommunicationTypeBroadcast) {
                ICBleProtocolPacketData packetData = this.protocol.addData(advertisingData);
                this.handleDecodedPacket(packetData, "A");
            }
        }
    }

    /**
     * Handles settings for this scale. Broadcast devices support none, and no setting is accepted
     * before setup has finished. Wi-Fi, server URL, command and other-param settings need subType
     * 10; anything else is answered as not supported.
     */
    @Override public void onUnsupportedSetting(Integer sessionId, ICSettingPublishEvent.ICSettingPublishCode settingCode, Object settingValue) {
        ICBleUScanDeviceModel scanDevice = this.owner.scanDevice;
        if (scanDevice.communicationType == ICConstant.ICDeviceCommunicationType.ICDeviceCommunicationTypeBroadcast) {
            this.owner.sendSettingFeedback(sessionId, ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeFunctionIsNotSupport);
            return;
        }

        if (!this.ready) {
            this.owner.sendSettingFeedback(sessionId, ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeFailed);
            return;
        }

        // A unit change updates the owner's user info first, because sendScaleConfig reads the
        // unit from there.
        if (settingCode == ICSettingPublishEvent.ICSettingPublishCode.ICSettingPublishCodeSetScaleUnit) {
            ICConstant.ICWeightUnit weightUnit = (ICConstant.ICWeightUnit)settingValue;
            this.owner.userInfo.weightUnit = weightUnit;
            this.sendScaleConfig();
            this.owner.sendSettingFeedback(sessionId, ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeSuccess);
            return;
        }

        if (settingCode == ICSettingPublishEvent.ICSettingPublishCode.ICSettingPublishCodeSetScaleConfigWifi) {
            if (scanDevice.subType != 10) {
                this.owner.sendSettingFeedback(sessionId, ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeFunctionIsNotSupport);
                return;
            }
            // The setting value must be a map with ssid and password entries; their string forms
            // are sent.
            HashMap wifiInfo = (HashMap)settingValue;
            Object ssid = wifiInfo.get("ssid");
            Object password = wifiInfo.get("password");
            this.sendWifiConfig(ssid.toString(), password.toString());
            this.owner.sendSettingFeedback(sessionId, ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeSuccess);
            return;
        }

        // The server address is read from the "server" key of the setting map.
        if (settingCode == ICSettingPublishEvent.ICSettingPublishCode.ICSettingPublishCodeSetScaleServerUrl) {
            if (scanDevice.subType != 10) {
                this.owner.sendSettingFeedback(sessionId, ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeFunctionIsNotSupport);
                return;
            }
            HashMap serverInfo = (HashMap)settingValue;
            Object server = serverInfo.get("server");
            this.sendServerUrl(server.toString());
            this.owner.sendSettingFeedback(sessionId, ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeSuccess);
            return;
        }

        if (settingCode == ICSettingPublishEvent.ICSettingPublishCode.ICSettingPublishCodeCommand) {
            if (scanDevice.subType != 10) {
                this.owner.sendSettingFeedback(sessionId, ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeFunctionIsNotSupport);
                return;
            }
            Map cmdInfo = (Map)settingValue;
            int cmd = (Integer)cmdInfo.get("cmd");
            // Only command 7 is handled; it sends the param string as a server URL, and no
            // feedback is sent after that write.
            if (cmd != 7) {
                this.sendSettingFeedback(sessionId, ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeFunctionIsNotSupport);
                return;
            }
            this.sendServerUrl((String)cmdInfo.get("param"));
            return;
        }

        if (settingCode == ICSettingPublishEvent.ICSettingPublishCode.ICSettingPublishCodeSetScaleOtherParam) {
            if (scanDevice.subType != 10) {
                this.owner.sendSettingFeedback(sessionId, ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeFunctionIsNotSupport);
                return;
            }
            HashMap paramInfo = (HashMap)settingValue;
            int paramType = (Integer)paramInfo.get("type");
            int subType = (Integer)paramInfo.get("subType");
            // Only type 0 is handled: its subType and param go out as a sid setting, and other
            // types are not supported.
            if (paramType == 0) {
                this.sendSidSetting(subType, (String)paramInfo.get("param"));
                this.owner.sendSettingFeedback(sessionId, ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeSuccess);
                return;
            }
            this.owner.sendSettingFeedback(sessionId, ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeFunctionIsNotSupport);
            return;
        }

        this.owner.sendSettingFeedback(sessionId, ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeFunctionIsNotSupport);
    }

    /**
     * Runs once FFB2 notifications are set. It sends the user list, scale config, user list and
     * scale config again, with 50 ms sleeps before each send on the calling thread. It then marks
     * the worker ready and reports it connected.
     */
    @Override public void onSetNotify(String serviceUuid, ICBleCharacteristicModel characteristic, Exception error) {
        super.onSetNotify(serviceUuid, characteristic, error);

        try {
            Thread.sleep(50L);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        this.sendUserList();

        try { Thread.sleep(50L); } catch (InterruptedException e) { e.printStackTrace(); }
        this.sendScaleConfig();
        try { Thread.sleep(50L); } catch (InterruptedException e) { e.printStackTrace(); }
        this.sendUserList();
        try { Thread.sleep(50L); } catch (InterruptedException e) { e.printStackTrace(); }
        this.sendScaleConfig();

        this.ready = true;
        this.uploadWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeConnected, null);
        // Device info is uploaded only if the Device Information service was found; a copy is
        // sent.
        if (!this.deviceInfoMissing) {
            this.uploadWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadDeviceInfo, this.deviceInfo.clone());
        }
    }

    /**
     * After the base class stores the new user, the scale config is resent so the device gets the
     * new height, weight and other fields.
     */
    @Override public void onUserInfoChanged(ICUserInfo newUserInfo, ICUserInfo oldUserInfo) {
        super.onUserInfoChanged(newUserInfo, oldUserInfo);
        this.sendScaleConfig();
    }

    @Override public void onUserInfoListChanged(List userInfos) {
        this.sendUserList();
    }

    /**
     * Encodes every user into one package: type 0x04 for subTypes 9 and 10, 0x02 otherwise. Sex
     * and people type go out as enum ordinals. With response the packets are queued; otherwise
     * each is written directly.
     */
    public void sendUserList() {
        List userInfos = this.userInfoList;

        ArrayList<HashMap<String, Object>> userList = new ArrayList<>();
        for (Object obj : userInfos) {
            ICUserInfo userInfo = (ICUserInfo)obj;
            HashMap<String, Object> params = new HashMap<>();
            params.put("user_index", userInfo.userIndex);
            params.put("height", userInfo.height);
            params.put("weight", userInfo.weight);
            params.put("sex", userInfo.sex.ordinal());
            params.put("age", userInfo.age);
            params.put("target_weight", userInfo.targetWeight);
            params.put("weight_type", userInfo.weightType);
            params.put("peopleType", userInfo.peopleType.ordinal());
            userList.add(params);
        }

        HashMap<String, Object> params = new HashMap<>();
        params.put("device_type", this.getDeviceType());
        params.put("users", userList);
        params.put("ver", this.owner.scanDevice.protocolVer);

        int pkgType = 0x02;
        int deviceType2 = this.owner.scanDevice.subType;
        if (deviceType2 == 9 || deviceType2 == 10) {
            pkgType = 0x04;
        }

        List packets = this.protocol.encodeData(params, pkgType);
        if (packets != null && packets.size() > 0) {
            if (this.writeWithResponse) {
                this.enqueueWriteList(packets);
                return;
            }
            for (Object obj : packets) {
                byte[] packet = (byte[])obj;
                this.writeData(packet, "0000FFB0-0000-1000-8000-00805F9B34FB", "0000FFB1-0000-1000-8000-00805F9B34FB", ICBlePWriteDataModel.ICBlePWriteDataType.ICBlePWriteDataTypeWriteWithoutResponse);
            }
        }
    }

    /**
     * Resets all worker state before any callback can fire. Broadcast devices are reported
     * connected at once and scanned; connectable ones start the link.
     */
    @Override public void onInit() {
        // -1 is never a real reading, so the first real calibration mode and battery level are
        // always reported.
        this.lastCalibrationMode = -1;
        this.lastBattery = -1;
        this.ready = false;
        this.retryCount = 0;
        this.characteristicUuids = new ArrayList();
        this.wellueDevice = "Wellue pro".equals(this.owner.scanDevice.name);
        this.characteristicIndex = 0;
        this.deviceInfo = new ICDeviceInfo();
        this.deviceInfo.mac = this.device.mac;

        this.scanning2 = false;
        this.measuring = false;
        this.measureFinished = false;
        this.targetWeight = 0.0;
        this.adcEnabled = false;
        this.hrSupported = false;
        // Starts in write-with-response mode; FFB1 discovery may switch it off.
        this.writeWithResponse = true;
        this.hrMeasuring = false;

        this.writing = false;
        this.writeQueue = new ArrayList();
        this.writeIndex = 0;
        // The protocol object is created here, so its assembler holds no old fragments when the
        // worker starts.
        this.protocol = ICBleProtocol.create(ICBleProtocol.ICBleProtocolVer.ICBleProtocolVerScaleNew2);

        if (this.owner.scanDevice.communicationType == ICConstant.ICDeviceCommunicationType.ICDeviceCommunicationTypeBroadcast) {
            this.uploadWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeConnected, null);
            this.startScan();
        } else {
            this.connect();
        }
    }

    /**
     * Sends time, time zone, unit, the current user's profile and feature switches as one package:
     * type 0x03 for subTypes 9 and 10, 0x01 otherwise. User index is always 1.
     */
    private void sendScaleConfig() {
        long currentTimeSecond = System.currentTimeMillis() / 1000;
        TimeZone tz = TimeZone.getDefault();
        // getRawOffset excludes daylight saving; UTC+8 gives 28,800,000 ms, sent as 28800 seconds.
        int utcOffset = (tz.getRawOffset() / 1000);

        HashMap<String, Object> params = new HashMap<>();
        params.put("device_type", this.getDeviceType());
        params.put("time", (int)currentTimeSecond);
        params.put("utc_offset", utcOffset);
        params.put("unit", this.owner.userInfo.weightUnit.getValue());

        int userIndex = 1;
        params.put("user_index", userIndex);
        params.put("height", this.owner.userInfo.height);
        params.put("weight", this.owner.userInfo.weight);
        params.put("ver", this.owner.scanDevice.protocolVer);
        params.put("peopleType", this.owner.userInfo.peopleType.ordinal());
        params.put("target_weight", this.owner.userInfo.targetWeight);
        params.put("weight_type", this.owner.userInfo.weightType);

        // Sex ordinal 1 is sent as 1, and every other ordinal as 2.
        int sex = this.owner.userInfo.sex.ordinal() == 1 ? 1 : 2;
        params.put("sex", sex);
        params.put("age", this.owner.userInfo.age);
        // Each feature switch is sent as 1 when enabled and 0 otherwise.
        params.put("fun_open_imp", this.owner.userInfo.enableMeasureImpedance ? 1 : 0);
        params.put("fun_open_littleweight", this.owner.userInfo.enableLittleWeight ? 1 : 0);
        params.put("fun_open_banlance", this.owner.userInfo.enableMeasureBalance ? 1 : 0);
        params.put("fun_open_hr", this.owner.userInfo.enableMeasureHr ? 1 : 0);
        params.put("fun_open_gravity", this.owner.userInfo.enableMeasureGravity ? 1 : 0);

        int pkgType = 0x01;
        int deviceType2 = this.owner.scanDevice.subType;
        if (deviceType2 == 9 || deviceType2 == 10) {
            pkgType = 0x03;
        }

        List packets = this.protocol.encodeData(params, pkgType);
        if (packets != null && packets.size() > 0) {
            if (this.writeWithResponse) {
                this.enqueueWriteList(packets);
                return;
            }
            // Without response only the first encoded packet is written.
            byte[] packet = (byte[])packets.get(0);
            this.writeData(packet, "0000FFB0-0000-1000-8000-00805F9B34FB", "0000FFB1-0000-1000-8000-00805F9B34FB", ICBlePWriteDataModel.ICBlePWriteDataType.ICBlePWriteDataTypeWriteWithoutResponse);
        }
    }

    /**
     * Called after each write result to continue the queued chain. It moves to the next packet of
     * the head entry; when that entry is used up, it removes the entry and starts the next one at
     * packet 0. For example, a three-packet entry is written at index 0, then 1 and 2 on later
     * results, and removed on the result after that.
     */
    private void writeNextPacket() {
        int queueSize = this.writeQueue.size();
        // With nothing queued the chain stops and the index is reset.
        if (queueSize == 0) {
            this.writeIndex = 0;
            this.writing = false;
            return;
        }

        // writing is cleared here and set again only if another packet is actually sent.
        int nextIndex = this.writeIndex + 1;
        this.writeIndex = nextIndex;
        this.writing = false;

        List currentValues = ((ICBaseWorker.ICBleWriteDataObject)this.writeQueue.get(0)).values;
        byte[] nextPacket = null;

        if (nextIndex < currentValues.size()) {
            nextPacket = (byte[])currentValues.get(nextIndex);
        } else {
            this.writeIndex = 0;
            this.writeQueue.remove(0);
            if (this.writeQueue.size() != 0) {
                currentValues = ((ICBaseWorker.ICBleWriteDataObject)this.writeQueue.get(0)).values;
                nextPacket = (byte[])currentValues.get(0);
            }
        }

        // A null packet means the queue has just emptied; writing stays false so the next enqueue
        // starts a new chain.
        if (nextPacket == null) {
            return;
        }

        this.writing = true;
        this.writeData((byte[])nextPacket, "0000FFB0-0000-1000-8000-00805F9B34FB", "0000FFB1-0000-1000-8000-00805F9B34FB", ICBlePWriteDataModel.ICBlePWriteDataType.ICBlePWriteDataTypeWriteWithResponse);
    }

    /**
     * Handles read and notify data. Device Information values are stored one characteristic at a
     * time, each finished read triggering the next, and FFB0 bytes go to the packet assembler.
     */
    @Override public void onReadData(byte[] data, String serviceUuid, ICBleCharacteristicModel characteristic, Exception error) {
        if (serviceUuid.equalsIgnoreCase("0000180a-0000-1000-8000-00805f9b34fb")) {
            // For 2A23 the read value is ignored; the MAC address comes from the device object.
            if (characteristic.uuid.equalsIgnoreCase("00002a23-0000-1000-8000-00805f9b34fb")) {
                this.deviceInfo.mac = this.device.mac;
            } else if (characteristic.uuid.equalsIgnoreCase("00002a24-0000-1000-8000-00805f9b34fb")) {
                // A null, empty or zero-first-byte value is stored as an empty string; otherwise
                // it is decoded, and the label text in the replace call is removed.
                if (data != null && data.length != 0 && data[0] != 0) {
                    this.deviceInfo.model = ICCommon.bytesToString(data);
                    if (this.deviceInfo.model != null) {
                        this.deviceInfo.model = this.deviceInfo.model.replace("Model Number", "");
                    }
                } else {
                    this.deviceInfo.model = "";
                }
            } else if (characteristic.uuid.equalsIgnoreCase("00002a25-0000-1000-8000-00805f9b34fb")) {
                if (data != null && data.length != 0 && data[0] != 0) {
                    this.deviceInfo.sn = ICCommon.bytesToString(data);
                } else {
                    this.deviceInfo.sn = "";
                }
            } else if (characteristic.uuid.equalsIgnoreCase("00002a26-0000-1000-8000-00805f9b34fb")) {
                if (data != null && data.length != 0 && data[0] != 0) {
                    this.deviceInfo.firmwareVer = ICCommon.bytesToString(data);
                    if (this.deviceInfo.firmwareVer != null) {
                        this.deviceInfo.firmwareVer = this.deviceInfo.firmwareVer.replace("Serial Number", "");
                    }
                } else {
                    this.deviceInfo.firmwareVer = "";
                }
            } else if (characteristic.uuid.equalsIgnoreCase("00002a28-0000-1000-8000-00805f9b34fb")) {
                if (data != null && data.length != 0 && data[0] != 0) {
                    this.deviceInfo.softwareVer = ICCommon.bytesToString(data);
                    if (this.deviceInfo.softwareVer != null) {
                        this.deviceInfo.softwareVer = this.deviceInfo.softwareVer.replace("Software Revision", "");
                    }
                } else {
                    this.deviceInfo.softwareVer = "";
                }
            } else if (characteristic.uuid.equalsIgnoreCase("00002a27-0000-1000-8000-00805f9b34fb")) {
                if (data != null && data.length != 0 && data[0] != 0) {
                    this.deviceInfo.hardwareVer = ICCommon.bytesToString(data);
                    if (this.deviceInfo.hardwareVer != null) {
                        this.deviceInfo.hardwareVer = this.deviceInfo.hardwareVer.replace("Hardware Revision", "");
                    }
                } else {
                    this.deviceInfo.hardwareVer = "";
                }
            } else if (characteristic.uuid.equalsIgnoreCase("00002a29-0000-1000-8000-00805f9b34fb")) {
                if (data != null && data.length != 0 && data[0] != 0) {
                    this.deviceInfo.manufactureName = ICCommon.bytesToString(data);
                    if (this.deviceInfo.manufactureName != null) {
                        this.deviceInfo.manufactureName = this.deviceInfo.manufactureName.replace("Manufacturer Name", "");
                    }
                } else {
                    this.deviceInfo.manufactureName = "";
                }
            }

            // The index equals the list size once every characteristic has been read, so discovery
            // moves on to FFB0. With three characteristics, that happens on the fourth callback.
            if (this.characteristicIndex == this.characteristicUuids.size()) {
                this.discoverCharacteristics("0000FFB0-0000-1000-8000-00805F9B34FB");
            } else {
                this.readValue("0000180a-0000-1000-8000-00805f9b34fb", (String)this.characteristicUuids.get(this.characteristicIndex));
                this.characteristicIndex = this.characteristicIndex + 1;
            }
            return;
        }

        // Notify data may arrive in fragments; the assembler reports the status, and
        // handleDecodedPacket acts only on complete packets.
        if (serviceUuid.equalsIgnoreCase("0000FFB0-0000-1000-8000-00805F9B34FB")) {
            ICBleProtocolPacketData packetData = this.protocol.addData(data);
            this.handleDecodedPacket(packetData, characteristic.uuid);
        }
    }

    /**
     * Every write result, with or without error, advances the queued write chain.
     */
    @Override public void onWriteDataResult(String serviceUuid, ICBleCharacteristicModel characteristic, Exception error) {
        this.writeNextPacket();
    }
}
