/*
 * Turns scale BLE advertisements into weight, balance and body-composition upload events. onInit
 * resets state, builds a scale-version ICBleProtocol, reports Connected and starts scanning.
 * onScanDevice passes an 8-byte slice of each advertisement's manufacturer data to the protocol,
 * and handlePacket acts on each decoded entry by its package_type. Types 206, 174 and 169 report
 * unstabilized weight, and 206 and 174 also reset the measurement; 202 and 170 record a stable
 * weight and arm a timer; 203 and 171 can close the measurement with impedance or scale-computed
 * results, after which 160, 164, 192 and 196 fill a left/right balance record derived from the
 * stable totals. The flags finished and stableReceived and the fields weightData,
 * stableWeightData, centerData and timer carry state between advertisements, and both the packet
 * handler and the timer callback change them.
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
import cn.galvilio.icdevicemanager.model.other.ICConstant;
import cn.galvilio.icdevicemanager.notify.ble.model.upload.ICBleUScanDeviceModel;
import cn.galvilio.icdevicemanager.notify.worker.ICWUploadEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Each measurement moves through the same fields: weightData is the record being built,
 * stableWeightData points at it once a stable weight arrives, and centerData exists only between
 * the close of a measurement and its last balance package. A measurement counts as closed while
 * finished is true; apart from onInit, only a 206 or 174 package sets finished back to false.
 */
public class ICWeightScaleBroadcastBM02Woker extends ICBaseWorker {
    /**
     * Last temperature taken from a 169, 202 or 206 package; it is copied onto every stabilized
     * record, so it outlives the weightData that first carried it.
     */
    private double temperature;
    /**
     * True once the current measurement's stabilized result has gone out, whether by the timer, by
     * uploadStableResult or by a result package. While it is true, 169 and result packages are
     * ignored and both stable-upload methods do nothing, until a 206 or 174 package clears it.
     */
    private boolean finished;
    private boolean stopped;
    /**
     * Chooses between computing body composition here from the impedance value (true) and taking
     * the values the scale itself sends in type-254 results (false). onInit and package type 16
     * both set it to true.
     */
    private boolean useLocalAlgorithm;
    /**
     * Balance record for the last closed measurement. It is created whenever a measurement
     * finishes, filled by types 160, 164, 192 and 196, and set back to null by 164, 196 and any
     * 206 or 174 reset.
     */
    private ICWeightCenterData centerData;
    /**
     * Pending stable-upload timer armed by scheduleStableUpload, or null when none is armed. The
     * paths that finish a measurement stop and drop it first.
     */
    private ICTimer timer;
    /**
     * Record of the measurement in progress. It is created on demand with the user's id and
     * changed in place as packages arrive. Uploads send its clone(), and it is set to null when a
     * result package or uploadStableResult finishes the measurement.
     */
    private ICWeightData weightData;
    /**
     * Points at the same object as weightData from the first stable package on, so the stable kg
     * and lb totals stay reachable after weightData is set to null. Balance packages subtract the
     * left side from these totals.
     */
    private ICWeightData stableWeightData;
    /**
     * Reassembles advertisement slices into packets through addData and decodes finished packets
     * through decodeData; onInit creates a new one for each session.
     */
    private ICBleProtocol protocol;
    private ArrayList pendingData;
    private Integer sendIndex;
    private boolean syncing;
    private boolean waitingAck;
    /**
     * Set by the first 202 or 170 package of a measurement and cleared by 206 or 174. While it is
     * set, later stable packages only re-arm the timer, and a balance package can close the
     * measurement at once.
     */
    private boolean stableReceived;
    private boolean resending;

    /**
     * Acts on one packet returned by protocol.addData. Error and VerifyError statuses are only
     * logged. Perfect packets are decoded into a list of maps, and each map is handled by its
     * package_type. Any return inside the loop ends the whole call, so the later entries of the
     * same packet and the empty-list log below are skipped.
     */
    private void handlePacket(ICBleProtocolPacketData packetData, String code) {
        ICBleProtocolPacketData.ICBlePacketStatus status = packetData.status;
        if (status == ICBleProtocolPacketData.ICBlePacketStatus.ICBlePacketStatusError) {
            ICLoggerHandler.error(this.device.getMac(), "packet data error");
            return;
        }
        if (status == ICBleProtocolPacketData.ICBlePacketStatus.ICBlePacketStatusPerfect) {
            // Every key read from these maps must be present: values are cast and then unboxed
            // into primitives, so a missing one throws NullPointerException.
            List<Map<String, Object>> list = this.protocol.decodeData(packetData.data, 0);
            for (Map<String, Object> dataDic : list) {
                Integer packageNum = (Integer) dataDic.get("package_type");
                // The whole decoded list is logged once per entry, so a packet with three entries
                // logs it three times.
                ICLoggerHandler.info(this.device.getMac(), "decode data:%s", ICCommon.listToJson(list));
                // Package type 204 is only logged; no branch below handles it.
                if (packageNum.intValue() != 204) {
                    // 206 and 174 go to the reset branch at the end of this chain, and 202 and 170
                    // to the stable branch; every other type is tested one by one in between.
                    if (packageNum.intValue() != 206 && packageNum.intValue() != 174) {
                        if (packageNum.intValue() == 169) {
                            // Once a measurement is finished, 169 packages no longer change
                            // weightData; this return also drops any later entries of the packet.
                            if (this.finished) {
                                return;
                            }
                            double temperature = (Double) dataDic.get("temperature");
                            double weightKg = (Double) dataDic.get("weight_kg");
                            double weightLb = (Double) dataDic.get("weight_lb");
                            Integer weightSt = (Integer) dataDic.get("weight_st");
                            double weightStLb = (Double) dataDic.get("weight_st_lb");
                            Integer weightG = (Integer) dataDic.get("weight_g");
                            Integer kgDivision = (Integer) dataDic.get("kg_scale_division");
                            Integer lbDivision = (Integer) dataDic.get("lb_scale_division");
                            Integer precision = (Integer) dataDic.get("precision");
                            // The temperature is stored even when the weight test below suppresses
                            // the upload, so the next uploaded record still carries it.
                            this.temperature = temperature;
                            // A 169 package can arrive before any reset package, so the record is
                            // created here if it is missing and tagged with the user's id.
                            if (this.weightData == null) {
                                this.weightData = new ICWeightData();
                                this.weightData.userId = this.userInfo.userId;
                            }
                            ICWeightData wData = this.weightData;
                            wData.temperature = temperature;
                            // The tolerance is about 0.0001 kg. A reading of 70.00 after 69.95
                            // differs by 0.05 and is uploaded, while an identical repeat is
                            // dropped, so only changed weights produce events.
                            if (Math.abs(weightKg - wData.weightKg) > 9.999999747378752e-05) {
                                this.weightData.weightG = weightG;
                                this.weightData.kgScaleDivision = kgDivision;
                                this.weightData.lbScaleDivision = lbDivision;
                                this.weightData.precisionKg = precision;
                                this.weightData.precisionStLb = precision;
                                this.weightData.precisionLb = precision;
                                ICWeightData wData1 = this.weightData;
                                wData1.weightKg = weightKg;
                                wData1.weightLb = weightLb;
                                wData1.weightSt = weightSt;
                                ICWeightData wData2 = this.weightData;
                                wData2.weightStLb = weightStLb;
                                wData2.isStabilized = false;
                                // Times are whole seconds since the epoch everywhere in this
                                // class.
                                wData2.time = System.currentTimeMillis() / 1000L;
                                uploadWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, this.weightData.clone());
                            }
                        } else if (packageNum.intValue() != 202 && packageNum.intValue() != 170) {
                            if (packageNum.intValue() == 160) {
                                // A balance package that arrives while a stable weight is still
                                // waiting on its timer closes the measurement at once. That call
                                // also creates the centerData the block below needs.
                                if (this.stableWeightData != null && !this.finished && this.stableReceived) {
                                    uploadStableResult();
                                }
                                // Balance values are used only after a measurement has closed
                                // (centerData is set) and only while the stable totals exist to
                                // derive the right side from.
                                if (this.centerData != null && this.stableWeightData != null) {
                                    // Only the left side is read in kg, and the right side's kg
                                    // and lb are computed from the stable totals; grams, however,
                                    // are read for both sides.
                                    double leftWeightKg = (Double) dataDic.get("weight_kg_l");
                                    int precision = (Integer) dataDic.get("precision");
                                    double leftPercent = (Double) dataDic.get("weight_percent_l");
                                    double rightPercent = (Double) dataDic.get("weight_percent_r");
                                    Integer weightGL = (Integer) dataDic.get("weight_g_l");
                                    Integer weightGR = (Integer) dataDic.get("weight_g_r");
                                    Integer kgDivision = (Integer) dataDic.get("kg_scale_division");
                                    Integer lbDivision = (Integer) dataDic.get("lb_scale_division");
                                    // If the left side is within 0.001 kg of the stored value,
                                    // nothing is reported, and this return ends handling of the
                                    // whole packet.
                                    if (Math.abs(leftWeightKg - this.centerData.leftWeightKg) < 0.001) {
                                        return;
                                    }
                                    // The right side is the stable total minus the left reading: a
                                    // stable 70.0 kg with a left reading of 34.2 kg gives a right
                                    // side of 35.8 kg. A left reading above the total makes the
                                    // right side negative.
                                    double rightWeightKg = this.stableWeightData.weightKg - leftWeightKg;
                                    ICWeightCenterData wcData = this.centerData;
                                    wcData.isStabilized = false;
                                    wcData.leftWeightG = weightGL;
                                    this.centerData.rightWeightG = weightGR;
                                    this.centerData.kgScaleDivision = kgDivision;
                                    this.centerData.lbScaleDivision = lbDivision;
                                    this.centerData.time = System.currentTimeMillis() / 1000L;
                                    ICWeightCenterData wcData1 = this.centerData;
                                    wcData1.leftPercent = leftPercent;
                                    wcData1.rightPercent = rightPercent;
                                    wcData1.leftWeightKg = leftWeightKg;
                                    wcData1.rightWeightKg = rightWeightKg;
                                    // Left pounds are converted from kg at the packet's precision,
                                    // and right pounds are again the stable lb total minus the
                                    // left, so the two sides add up to stableWeightData.weightLb.
                                    double leftWeightLb = ICCommon.kgToLbRounded(leftWeightKg, precision);
                                    double rightWeightLb = this.stableWeightData.weightLb - leftWeightLb;
                                    // Both sides are also split into whole stones plus leftover
                                    // pounds for the st:lb fields.
                                    List rightStLb = splitStoneAndPound(rightWeightLb);
                                    double rightStLbLb = (Double) rightStLb.get(1);
                                    int rightStLbSt = (Integer) rightStLb.get(0);
                                    List leftStLb = splitStoneAndPound(leftWeightLb);
                                    double leftStLbLb = (Double) leftStLb.get(1);
                                    int leftStLbSt = (Integer) leftStLb.get(0);
                                    ICWeightCenterData wcData2 = this.centerData;
                                    wcData2.leftWeightLb = leftWeightLb;
                                    wcData2.rightWeightLb = rightWeightLb;
                                    wcData2.leftWeightSt = leftStLbSt;
                                    wcData2.rightWeightSt = rightStLbSt;
                                    wcData2.leftWeightStLb = leftStLbLb;
                                    wcData2.rightWeightStLb = rightStLbLb;
                                    wcData2.precisionKg = precision;
                                    wcData2.precisionLb = precision;
                                    wcData2.precisionStLb = precision;
                                    // Sent with isStabilized false. centerData stays set, so later
                                    // 160, 164, 192 or 196 packages keep updating it.
                                    uploadWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, wcData2.clone());
                                }
                            } else if (packageNum.intValue() == 164) {
                                if (this.stableWeightData != null && !this.finished && this.stableReceived) {
                                    uploadStableResult();
                                }
                                if (this.centerData != null && this.stableWeightData != null) {
                                    double leftWeightKg = (Double) dataDic.get("weight_kg_l");
                                    int precision = (Integer) dataDic.get("precision");
                                    double leftPercent = (Double) dataDic.get("weight_percent_l");
                                    double rightPercent = (Double) dataDic.get("weight_percent_r");
                                    Integer weightGL = (Integer) dataDic.get("weight_g_l");
                                    Integer weightGR = (Integer) dataDic.get("weight_g_r");
                                    Integer kgDivision = (Integer) dataDic.get("kg_scale_division");
                                    Integer lbDivision = (Integer) dataDic.get("lb_scale_division");
                                    double rightWeightKg = this.stableWeightData.weightKg - leftWeightKg;
                                    ICWeightCenterData wcData = this.centerData;
                                    wcData.isStabilized = true;
                                    wcData.leftWeightG = weightGL;
                                    this.centerData.rightWeightG = weightGR;
                                    this.centerData.kgScaleDivision = kgDivision;
                                    this.centerData.lbScaleDivision = lbDivision;
                                    this.centerData.time = System.currentTimeMillis() / 1000L;
                                    ICWeightCenterData wcData1 = this.centerData;
                                    wcData1.leftPercent = leftPercent;
                                    wcData1.rightPercent = rightPercent;
                                    wcData1.leftWeightKg = leftWeightKg;
                                    wcData1.rightWeightKg = rightWeightKg;
                                    double leftWeightLb = ICCommon.kgToLbRounded(leftWeightKg, precision);
                                    double rightWeightLb = this.stableWeightData.weightLb - leftWeightLb;
                                    List rightStLb = splitStoneAndPound(rightWeightLb);
                                    double rightStLbLb = (Double) rightStLb.get(1);
                                    int rightStLbSt = (Integer) rightStLb.get(0);
                                    List leftStLb = splitStoneAndPound(leftWeightLb);
                                    double leftStLbLb = (Double) leftStLb.get(1);
                                    int leftStLbSt = (Integer) leftStLb.get(0);
                                    ICWeightCenterData wcData2 = this.centerData;
                                    wcData2.leftWeightLb = leftWeightLb;
                                    wcData2.rightWeightLb = rightWeightLb;
                                    wcData2.leftWeightSt = leftStLbSt;
                                    wcData2.rightWeightSt = rightStLbSt;
                                    wcData2.leftWeightStLb = leftStLbLb;
                                    wcData2.rightWeightStLb = rightStLbLb;
                                    wcData2.precisionKg = precision;
                                    wcData2.precisionLb = precision;
                                    wcData2.precisionStLb = precision;
                                    uploadWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, wcData2.clone());
                                    // Clearing centerData ends balance reporting for this
                                    // measurement; later balance packages are ignored until
                                    // another measurement closes.
                                    this.centerData = null;
                                }
                            } else if (packageNum.intValue() == 192) {
                                if (this.stableWeightData != null && !this.finished && this.stableReceived) {
                                    uploadStableResult();
                                }
                                if (this.centerData != null && this.stableWeightData != null) {
                                    double leftWeightKg = (Double) dataDic.get("weight_kg_l");
                                    int precision = (Integer) dataDic.get("precision");
                                    double leftPercent = (Double) dataDic.get("weight_percent_l");
                                    double rightPercent = (Double) dataDic.get("weight_percent_r");
                                    Integer weightGL = (Integer) dataDic.get("weight_g_l");
                                    Integer weightGR = (Integer) dataDic.get("weight_g_r");
                                    Integer kgDivision = (Integer) dataDic.get("kg_scale_division");
                                    Integer lbDivision = (Integer) dataDic.get("lb_scale_division");
                                    if (!(Math.abs(leftWeightKg - this.centerData.leftWeightKg) < 0.001)) {
                                        ICWeightCenterData wcData = this.centerData;
                                        wcData.isStabilized = false;
                                        double rightWeightKg = this.stableWeightData.weightKg - leftWeightKg;
                                        wcData.leftWeightG = weightGL;
                                        this.centerData.rightWeightG = weightGR;
                                        this.centerData.kgScaleDivision = kgDivision;
                                        this.centerData.lbScaleDivision = lbDivision;
                                        this.centerData.time = System.currentTimeMillis() / 1000L;
                                        ICWeightCenterData wcData1 = this.centerData;
                                        wcData1.leftPercent = leftPercent;
                                        wcData1.rightPercent = rightPercent;
                                        wcData1.leftWeightKg = leftWeightKg;
                                        wcData1.rightWeightKg = rightWeightKg;
                                        double leftWeightLb = ICCommon.kgToLbRounded(leftWeightKg, precision);
                                        double rightWeightLb = this.stableWeightData.weightLb - leftWeightLb;
                                        List rightStLb = splitStoneAndPound(rightWeightLb);
                                        double rightStLbLb = (Double) rightStLb.get(1);
                                        int rightStLbSt = (Integer) rightStLb.get(0);
                                        List leftStLb = splitStoneAndPound(leftWeightLb);
                                        double leftStLbLb = (Double) leftStLb.get(1);
                                        int leftStLbSt = (Integer) leftStLb.get(0);
                                        ICWeightCenterData wcData2 = this.centerData;
                                        wcData2.leftWeightLb = leftWeightLb;
                                        wcData2.rightWeightLb = rightWeightLb;
                                        wcData2.leftWeightSt = leftStLbSt;
                                        wcData2.rightWeightSt = rightStLbSt;
                                        wcData2.leftWeightStLb = leftStLbLb;
                                        wcData2.rightWeightStLb = rightStLbLb;
                                        wcData2.precisionKg = precision;
                                        wcData2.precisionLb = precision;
                                        wcData2.precisionStLb = precision;
                                        uploadWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, wcData2.clone());
                                    }
                                }
                            } else if (packageNum.intValue() == 196) {
                                if (this.stableWeightData != null && !this.finished && this.stableReceived) {
                                    uploadStableResult();
                                }
                                if (this.centerData != null && this.stableWeightData != null) {
                                    double leftWeightKg = (Double) dataDic.get("weight_kg_l");
                                    int precision = (Integer) dataDic.get("precision");
                                    double leftPercent = (Double) dataDic.get("weight_percent_l");
                                    double rightPercent = (Double) dataDic.get("weight_percent_r");
                                    Integer weightGL = (Integer) dataDic.get("weight_g_l");
                                    Integer weightGR = (Integer) dataDic.get("weight_g_r");
                                    Integer kgDivision = (Integer) dataDic.get("kg_scale_division");
                                    Integer lbDivision = (Integer) dataDic.get("lb_scale_division");
                                    double rightWeightKg = this.stableWeightData.weightKg - leftWeightKg;
                                    ICWeightCenterData wcData = this.centerData;
                                    wcData.isStabilized = true;
                                    wcData.leftWeightG = weightGL;
                                    this.centerData.rightWeightG = weightGR;
                                    this.centerData.kgScaleDivision = kgDivision;
                                    this.centerData.lbScaleDivision = lbDivision;
                                    this.centerData.time = System.currentTimeMillis() / 1000L;
                                    ICWeightCenterData wcData1 = this.centerData;
                                    wcData1.leftPercent = leftPercent;
                                    wcData1.rightPercent = rightPercent;
                                    wcData1.leftWeightKg = leftWeightKg;
                                    wcData1.rightWeightKg = rightWeightKg;
                                    double leftWeightLb = ICCommon.kgToLbRounded(leftWeightKg, precision);
                                    double rightWeightLb = this.stableWeightData.weightLb - leftWeightLb;
                                    List rightStLb = splitStoneAndPound(rightWeightLb);
                                    double rightStLbLb = (Double) rightStLb.get(1);
                                    int rightStLbSt = (Integer) rightStLb.get(0);
                                    List leftStLb = splitStoneAndPound(leftWeightLb);
                                    double leftStLbLb = (Double) leftStLb.get(1);
                                    int leftStLbSt = (Integer) leftStLb.get(0);
                                    ICWeightCenterData wcData2 = this.centerData;
                                    wcData2.leftWeightLb = leftWeightLb;
                                    wcData2.rightWeightLb = rightWeightLb;
                                    wcData2.leftWeightSt = leftStLbSt;
                                    wcData2.rightWeightSt = rightStLbSt;
                                    wcData2.leftWeightStLb = leftStLbLb;
                                    wcData2.rightWeightStLb = rightStLbLb;
                                    wcData2.precisionKg = precision;
                                    wcData2.precisionLb = precision;
                                    wcData2.precisionStLb = precision;
                                    uploadWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, wcData2.clone());
                                    this.centerData = null;
                                }
                            } else if (packageNum.intValue() != 203 && packageNum.intValue() != 171) {
                                // Type 16 sets local body-composition computation; any other
                                // unlisted type is ignored.
                                if (packageNum.intValue() == 16) {
                                    this.useLocalAlgorithm = true;
                                }
                            } else if (!this.finished) {
                                // Result packages (203 or 171) are handled only while the
                                // measurement is open. Their type field picks the kind of result,
                                // and data holds its values.
                                Integer handle = (Integer) dataDic.get("type");
                                Map map = (Map) dataDic.get("data");
                                // Types 253 and 40961 carry the impedance reading and go to the
                                // final else, 254 carries values the scale computed, and 251
                                // closes the measurement with weight only.
                                if (handle.intValue() != 253 && handle.intValue() != 40961) {
                                    if (handle.intValue() == 254) {
                                        // Body composition values calculated by the scale itself
                                        if (!this.useLocalAlgorithm && this.weightData != null) {
                                            // Each 254 package carries one value chosen by data
                                            // type 1 to 10, and type 0 carries none. The values
                                            // build up on weightData over several packages until
                                            // one arrives with state 1.
                                            Integer dataType = (Integer) map.get("type");
                                            Integer state = (Integer) map.get("state");
                                            ICWeightData wData = this.weightData;
                                            wData.isStabilized = true;
                                            wData.temperature = this.temperature;
                                            if (dataType.intValue() != 0) {
                                                if (dataType.intValue() == 1) {
                                                    this.weightData.bmi = (Double) map.get("bmi");
                                                } else if (dataType.intValue() == 2) {
                                                    this.weightData.bodyFatPercent = (Double) map.get("fatRate");
                                                } else if (dataType.intValue() == 3) {
                                                    this.weightData.subcutaneousFatPercent = (Double) map.get("subcutaneousFat");
                                                } else if (dataType.intValue() == 4) {
                                                    this.weightData.visceralFat = ((Integer) map.get("visceralFat")).intValue();
                                                } else if (dataType.intValue() == 5) {
                                                    this.weightData.musclePercent = (Double) map.get("muscle");
                                                } else if (dataType.intValue() == 6) {
                                                    this.weightData.bmr = (Integer) map.get("bmr");
                                                } else if (dataType.intValue() == 7) {
                                                    this.weightData.boneMass = (Double) map.get("boneMass");
                                                } else if (dataType.intValue() == 8) {
                                                    this.weightData.moisturePercent = (Double) map.get("moisture");
                                                } else if (dataType.intValue() == 9) {
                                                    this.weightData.physicalAge = ((Integer) map.get("physicalAge")).intValue();
                                                } else if (dataType.intValue() == 10) {
                                                    this.weightData.proteinPercent = (Double) map.get("proteinRate");
                                                }
                                            }
                                            // State 1 closes the measurement. The stable timer is
                                            // stopped so it cannot upload a second record, the
                                            // accumulated record is uploaded, and a fresh
                                            // centerData opens the balance phase.
                                            if (state.intValue() == 1) {
                                                ICTimer timer = this.timer;
                                                if (timer != null) {
                                                    timer.stop();
                                                    this.timer = null;
                                                }
                                                this.finished = true;
                                                this.weightData.time = System.currentTimeMillis() / 1000L;
                                                uploadWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData,
                                                        this.weightData.clone());
                                                this.weightData = null;
                                                this.centerData = new ICWeightCenterData();
                                            }
                                        }
                                    } else if (handle.intValue() == 251 && (!this.finished && !this.useLocalAlgorithm && this.weightData != null)) {
                                        ICTimer timer = this.timer;
                                        if (timer != null) {
                                            timer.stop();
                                            this.timer = null;
                                        }
                                        int height = this.userInfo.height;
                                        ICWeightData wData = this.weightData;
                                        double weightKg = wData.weightKg;
                                        wData.isStabilized = true;
                                        wData.temperature = this.temperature;
                                        wData.time = System.currentTimeMillis() / 1000L;
                                        uploadWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData,
                                                this.weightData.clone());
                                        this.finished = true;
                                        this.weightData = null;
                                        this.centerData = new ICWeightCenterData();
                                    }
                                } else if (this.weightData != null) {
                                    Integer state = (Integer) map.get("state");
                                    // State 1 delivers the adc value, and state 2 ends the
                                    // measurement without one.
                                    if (state.intValue() == 1) {
                                        double adc = (Double) map.get("adc");
                                        this.userInfo.peopleType.ordinal();
                                        int height = this.userInfo.height;
                                        int age = this.userInfo.age;
                                        ICWeightData oData = this.weightData;
                                        float weight = (float) oData.weightKg;
                                        // With local computation, BMI is set at once, and only a
                                        // positive adc completes the record.
                                        if (this.useLocalAlgorithm) {
                                            oData.bmi = ICAlgorithmManager.calculateBmi(weight, height);
                                            // An adc of zero or below is only logged. The
                                            // measurement stays open, and the stable timer, if
                                            // armed, can still close it.
                                            if (adc > 0.0) {
                                                cancelTimer();
                                                ICWeightData oData1 = this.weightData;
                                                oData1.isStabilized = true;
                                                oData1.temperature = this.temperature;
                                                oData1.time = System.currentTimeMillis() / 1000L;
                                                ICWeightData oData2 = this.weightData;
                                                oData2.imp = adc;
                                                // computeBodyComposition receives userInfo and this
                                                // record with imp already set; the upload that
                                                // follows sends its clone.
                                                ICAlgorithmManager.computeBodyComposition(this.userInfo, oData2);
                                                this.finished = true;
                                                uploadWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData,
                                                        this.weightData.clone());
                                                // The record is dropped after the upload, and the
                                                // new centerData opens the balance phase for this
                                                // measurement.
                                                this.weightData = null;
                                                this.centerData = new ICWeightCenterData();
                                            } else {
                                                ICLoggerHandler.info(this.device.getMac(), "imp...");
                                            }
                                        } else {
                                            // Without local computation the impedance is only kept
                                            // on the record; a 254 state-1 package, a 251 package
                                            // or the timer then finishes the measurement.
                                            oData.imp = adc;
                                        }
                                    } else if (state.intValue() == 2 && !this.finished) {
                                        cancelTimer();
                                        int height = this.userInfo.height;
                                        ICWeightData oData = this.weightData;
                                        float weight = (float) oData.weightKg;
                                        oData.isStabilized = true;
                                        oData.temperature = this.temperature;
                                        oData.time = System.currentTimeMillis() / 1000L;
                                        this.weightData.bmi = ICAlgorithmManager.calculateBmi(weight, height);
                                        uploadWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData,
                                                this.weightData.clone());
                                        this.finished = true;
                                        this.weightData = null;
                                        this.centerData = new ICWeightCenterData();
                                    }
                                }
                            }
                        } else {
                            // After the first stable package, repeats only re-arm the timer, which
                            // moves the stabilized upload to 5 s after the latest one.
                            // scheduleStableUpload does nothing once the measurement is finished.
                            if (this.stableReceived) {
                                scheduleStableUpload();
                                return;
                            }
                            if (this.weightData == null) {
                                this.weightData = new ICWeightData();
                                this.weightData.userId = this.userInfo.userId;
                            }
                            double weightKg = (Double) dataDic.get("weight_kg");
                            double weightLb = (Double) dataDic.get("weight_lb");
                            Integer weightSt = (Integer) dataDic.get("weight_st");
                            double weightStLb = (Double) dataDic.get("weight_st_lb");
                            Integer weightG = (Integer) dataDic.get("weight_g");
                            Integer kgDivision = (Integer) dataDic.get("kg_scale_division");
                            Integer lbDivision = (Integer) dataDic.get("lb_scale_division");
                            Integer precision = (Integer) dataDic.get("precision");
                            Integer hasTemperature = (Integer) dataDic.get("has_temperature");
                            // stableReceived is always false when control gets here, so u starts
                            // true, and the first stable package of a measurement is always stored
                            // and uploaded.
                            boolean u = !this.stableReceived;
                            this.stableReceived = true;
                            // A 202 package, like 206, may carry a temperature, gated by
                            // has_temperature; a 170 package compares weight only.
                            if (packageNum.intValue() == 202) {
                                if (Math.abs(weightKg - this.weightData.weightKg) > 9.999999747378752e-05) {
                                    u = true;
                                }
                                if (hasTemperature.intValue() == 1) {
                                    double temperature = (Double) dataDic.get("temperature");
                                    // The temperature counts as changed when it moves by more than
                                    // about 0.001, and the new value is kept both on the class and
                                    // on the record.
                                    if (Math.abs(temperature - this.weightData.temperature) > 0.0010000000474974513) {
                                        this.temperature = temperature;
                                        this.weightData.temperature = temperature;
                                        u = true;
                                    }
                                }
                            } else if (Math.abs(weightKg - this.weightData.weightKg) > 9.999999747378752e-05) {
                                u = true;
                            }
                            if (u) {
                                this.weightData.weightG = weightG;
                                this.weightData.kgScaleDivision = kgDivision;
                                this.weightData.lbScaleDivision = lbDivision;
                                this.weightData.precisionKg = precision;
                                this.weightData.precisionStLb = precision;
                                this.weightData.precisionLb = precision;
                                ICWeightData wData = this.weightData;
                                wData.weightKg = weightKg;
                                wData.weightLb = weightLb;
                                wData.weightSt = weightSt;
                                ICWeightData wData1 = this.weightData;
                                wData1.weightStLb = weightStLb;
                                // stableWeightData now points at the same object as weightData, so
                                // it keeps these stable totals for the balance arithmetic after
                                // weightData is dropped.
                                this.stableWeightData = wData1;
                                // The stable weight is uploaded once as it stands, and then the
                                // timer is armed to upload the stabilized copy with temperature
                                // and BMI.
                                uploadWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, wData1.clone());
                                scheduleStableUpload();
                            }
                        }
                    } else {
                        // A new weighing (206 or 174) that arrives while a stable weight is
                        // pending first flushes it. The timer is stopped and, if the measurement
                        // is not yet finished, the record goes out stabilized but without the BMI
                        // the timer path would add.
                        if (this.stableReceived) {
                            cancelTimer();
                            if (!this.finished) {
                                ICWeightData wData = this.weightData;
                                if (wData != null) {
                                    wData.isStabilized = true;
                                    wData.temperature = this.temperature;
                                    wData.time = System.currentTimeMillis() / 1000L;
                                    uploadWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, this.weightData.clone());
                                }
                            }
                            // Once a stable weight has been seen, the old record is dropped so a
                            // new one starts below. Without one, the existing unstabilized record
                            // is reused and only updated.
                            this.weightData = null;
                        }
                        // The reset for a new measurement allows the measurement to close again
                        // and forgets the stable and balance data.
                        this.finished = false;
                        this.stableReceived = false;
                        this.centerData = null;
                        this.stableWeightData = null;
                        if (this.weightData == null) {
                            this.weightData = new ICWeightData();
                            this.weightData.userId = this.userInfo.userId;
                        }
                        double weightKg = (Double) dataDic.get("weight_kg");
                        double weightLb = (Double) dataDic.get("weight_lb");
                        Integer weightSt = (Integer) dataDic.get("weight_st");
                        double weightStLb = (Double) dataDic.get("weight_st_lb");
                        Integer precision = (Integer) dataDic.get("precision");
                        Integer weightG = (Integer) dataDic.get("weight_g");
                        Integer kgDivision = (Integer) dataDic.get("kg_scale_division");
                        Integer lbDivision = (Integer) dataDic.get("lb_scale_division");
                        Integer hasTemperature = (Integer) dataDic.get("has_temperature");
                        boolean u;
                        // Only 206 can carry a temperature. Against a stored 68.4 kg, a new 68.4
                        // gives u false and no event, while 68.5 differs by 0.1, which is above
                        // 0.0001, and is uploaded.
                        if (packageNum.intValue() == 206) {
                            u = Math.abs(weightKg - this.weightData.weightKg) > 9.999999747378752e-05;
                            if (hasTemperature.intValue() == 1) {
                                double temperature = (Double) dataDic.get("temperature");
                                // A temperature change of more than about 0.001 triggers an upload
                                // by itself, even when the weight is unchanged.
                                if (Math.abs(temperature - this.weightData.temperature) > 0.0010000000474974513) {
                                    this.temperature = temperature;
                                    this.weightData.temperature = temperature;
                                    u = true;
                                }
                            }
                        } else {
                            u = Math.abs(weightKg - this.weightData.weightKg) > 9.999999747378752e-05;
                        }
                        if (u) {
                            this.weightData.weightG = weightG;
                            this.weightData.kgScaleDivision = kgDivision;
                            this.weightData.lbScaleDivision = lbDivision;
                            this.weightData.precisionKg = precision;
                            this.weightData.precisionStLb = precision;
                            this.weightData.precisionLb = precision;
                            ICWeightData wData = this.weightData;
                            wData.weightKg = weightKg;
                            wData.weightLb = weightLb;
                            wData.weightSt = weightSt;
                            ICWeightData wData1 = this.weightData;
                            wData1.weightStLb = weightStLb;
                            // The timestamp is refreshed only when something changed, so it marks
                            // the last change of the unstabilized reading.
                            wData1.time = System.currentTimeMillis() / 1000L;
                            ICWeightData wData2 = this.weightData;
                            wData2.isStabilized = false;
                            uploadWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, wData2.clone());
                        }
                    }
                }
            }
            // An empty decode result is logged with the raw packet bytes in hex.
            if (list.size() == 0) {
                ICLoggerHandler.error(this.device.getMac(), "decode failed:%s", ICCommon.bytesToHex(packetData.data));
            }
        } else if (status != ICBleProtocolPacketData.ICBlePacketStatus.ICBlePacketStatusImperfect
                && status == ICBleProtocolPacketData.ICBlePacketStatus.ICBlePacketStatusVerifyError) {
            // Reached only for VerifyError; Imperfect packets and any other status pass through
            // without a log.
            ICLoggerHandler.error(this.device.getMac(), "verify data error");
        }
    }

    /**
     * Splits pounds into [whole stones as Integer, leftover pounds as Double] at 14 lb per stone:
     * 150.5 lb gives (int)10.75 = 10 st and 150.5 - 140 = 10.5 lb. The int cast truncates toward
     * zero, so -3 lb gives 0 st and -3 lb.
     */
    private List splitStoneAndPound(double pound) {
        int stone = (int) (pound / 14.0D);
        ArrayList result = new ArrayList<>();
        result.add(Integer.valueOf(stone));
        result.add(Double.valueOf(pound - stone * 14));
        return result;
    }

    @Override
    public void disconnectByUser() {
        // stopped is set before scanning stops and the worker finishes; any pending stable timer
        // is stopped by release rather than here.
        this.stopped = true;
        stopScan();
        finishWorker();
    }

    /**
     * Arms the delayed stabilized upload and returns whether it did, which is false once the
     * measurement is finished. The record is taken as weightData.clone() now and stamped
     * stabilized, with the current temperature, a BMI from the current weight and the current
     * time. Any earlier timer is cancelled first, so only the latest call's copy can fire.
     * weightData must be non-null whenever finished is false.
     */
    public boolean scheduleStableUpload() {
        if (this.finished) {
            return false;
        }
        cancelTimer();
        final ICWeightData wData = this.weightData.clone();
        wData.isStabilized = true;
        wData.temperature = this.temperature;
        int height = this.userInfo.height;
        wData.bmi = ICAlgorithmManager.calculateBmi((float) this.weightData.weightKg, height);
        wData.time = System.currentTimeMillis() / 1000L;
        // Upload the stable weight if nothing else finishes the measurement within 5 seconds
        this.timer = ICTimer.create(5000, new ICTimer.ICTimerCallBack() {
            @Override
            public void onTick() {
                // The callback stops and clears its own timer, marks the measurement finished,
                // uploads the copy taken when it was armed and opens the balance phase. Unlike
                // uploadStableResult, it leaves weightData set.
                if (ICWeightScaleBroadcastBM02Woker.this.timer != null) {
                    ICWeightScaleBroadcastBM02Woker.this.timer.stop();
                    ICWeightScaleBroadcastBM02Woker.this.timer = null;
                }
                ICWeightScaleBroadcastBM02Woker.this.finished = true;
                ICWeightScaleBroadcastBM02Woker.this.uploadWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, wData);
                ICWeightScaleBroadcastBM02Woker.this.centerData = new ICWeightCenterData();
            }
        });
        this.timer.start();
        return true;
    }

    /**
     * Immediate form of the timer's upload: the same stabilized copy with temperature, BMI and
     * time, but it also clears weightData. Balance packages call it to close the measurement
     * without waiting. It does nothing once the measurement is finished, so a measurement is not
     * closed twice this way.
     */
    public void uploadStableResult() {
        if (this.finished) {
            return;
        }
        cancelTimer();
        ICWeightData wData = this.weightData.clone();
        wData.isStabilized = true;
        wData.temperature = this.temperature;
        int height = this.userInfo.height;
        wData.bmi = ICAlgorithmManager.calculateBmi((float) this.weightData.weightKg, height);
        wData.time = System.currentTimeMillis() / 1000L;
        this.finished = true;
        uploadWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, wData);
        this.centerData = new ICWeightCenterData();
        this.weightData = null;
    }

    /**
     * Does nothing when no timer is armed, so callers need not check first.
     */
    public void cancelTimer() {
        if (this.timer != null) {
            this.timer.stop();
            this.timer = null;
        }
    }

    @Override
    public void release() {
        // Any pending stable-upload timer is stopped and dropped before the base class releases
        // the worker.
        if (this.timer != null) {
            this.timer.stop();
            this.timer = null;
        }
        super.release();
    }

    @Override
    public void onInit() {
        // Resets the measurement state for a new session. protocol is created before startScan
        // because onScanDevice hands every advertisement to it, and the Connected event goes out
        // right away, with no connection step in this class.
        this.stopped = false;
        this.finished = false;
        this.resending = false;
        this.syncing = false;
        this.temperature = 0.0D;
        this.pendingData = new ArrayList<>();
        this.sendIndex = 0;
        this.waitingAck = false;
        this.stableReceived = false;
        this.useLocalAlgorithm = true;
        this.protocol = ICBleProtocol.create(ICBleProtocol.ICBleProtocolVer.ICBleProtocolVerScale);
        uploadWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeConnected, null);
        startScan();
    }

    @Override
    public void onBleStateChanged(ICConstant.ICBleState bleState) {
        // Any Bluetooth state change, whatever its value, ends the worker.
        finishWorker();
    }

    @Override
    public void onScanDevice(ICBleUScanDeviceModel model) {
        // Only manufacturer data is used: 8 bytes starting at offset 12 are copied out and given
        // to protocol.addData, whose packet result goes straight to handlePacket. A null record is
        // skipped; a record shorter than 20 bytes makes System.arraycopy throw
        // ArrayIndexOutOfBoundsException.
        byte[] scanRecord = model.manufacturerData;
        if (scanRecord != null) {
            byte[] bytes = new byte[8];
            System.arraycopy(scanRecord, 12, bytes, 0, 8);
            handlePacket(this.protocol.addData(bytes), "BM02");
        }
    }
}
