/*
 * Runs a Bluetooth scale session. In connect mode it connects, discovers the 0000FFB0 service,
 * enables notifications and then sends the user profile; in broadcast mode it only scans and
 * passes advertisement bytes to the protocol. Received bytes go through ICBleProtocol into
 * handleProtocolPacket, which switches on the decoded package_type and turns weights, left/right
 * balance data, ADC values, heart rate and history records into measure-step or upload events. The
 * measurement lives in shared fields (weightData, lastWeightData, centerData and the measuring and
 * measureOver flags) that each packet reads and updates. A weighing therefore moves through live
 * weight, stable weight, optional balance data, ADC result, optional heart rate and then measure
 * over. Outgoing commands pass through a queue in which, in with-response mode, each write result
 * triggers the next packet.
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

public class ICWeightScaleA4Worker extends ICBaseWorker {

    // ---- Instance fields ----

    private ICTimer stepTimer;
    /**
     * Codec created in onInit for ICBleProtocolVerScaleA4. It takes received bytes through
     * addData, decodes perfect packets into maps and encodes outgoing user-info maps.
     */
    private ICBleProtocol protocol;
    /**
     * The measurement being built. It is created with the user's bfaType when a weight packet
     * finds it null, filled by later packets, and set to null after measure over is reported.
     */
    ICWeightData weightData;
    /**
     * Set to the weight object on the first stable weight packet. Its weightKg and weightLb serve
     * as the total from which the right-side balance values are derived, and the next state-0
     * packet clears it.
     */
    ICWeightData lastWeightData;
    /**
     * Non-null only from a stable weight packet of a scale with supportPh until a final 0xA4 or
     * 0xC4 balance packet. While it is null, every balance packet is ignored.
     */
    ICWeightCenterData centerData;
    /**
     * Restarted on every state-0 weight packet. If it fires before the next one arrives, the
     * weight is zeroed and reported as an unstable reading.
     */
    ICTimer weightTimer;

    /**
     * FIFO of ICBleWriteDataObject items. The head stays in the queue until all of its packets
     * have been written.
     */
    private ArrayList writeQueue;
    /**
     * Index of the packet within the queue head that is being written in with-response mode.
     */
    private Integer writeIndex;
    /**
     * True while a with-response write is outstanding. It keeps enqueueWriteData from starting a
     * second write chain.
     */
    private boolean writing;
    /**
     * Taken from the supportHr flag of each 0xA5 packet. After the ADC result it decides whether a
     * heart-rate step follows or the measurement ends.
     */
    private boolean isSupportHr;
    /**
     * Starts true in onInit and may be switched to false during characteristic discovery. It
     * selects between the chained with-response path and direct writes.
     */
    boolean writeWithResponse;

    /**
     * Becomes true once notifications are set and the user info has been queued. Settings that
     * arrive before that are answered with a failure.
     */
    boolean notifyReady;
    boolean pendingFlag;
    /**
     * True from the first stable weight packet until a state-0 packet or a disconnect. While it is
     * true, further stable packets are ignored.
     */
    boolean measuring;
    /**
     * Set when measure over is reported from ADC or heart-rate data. Later 0xA7 heart-rate packets
     * are then dropped until a state-0 packet clears it.
     */
    boolean measureOver;
    /**
     * Reset to 0.0 in onInit and copied into the weight data when ADC results arrive.
     */
    double temperature;
    /**
     * Copied from the supportPh flag of the first stable weight packet. When true, the worker
     * waits for balance packets before reporting ADC start.
     */
    boolean supportPh;
    boolean supportHr;

    // ---- Outer class helper ----

    static void dispatchStep(ICWeightScaleA4Worker worker, ICConstant.ICMeasureStep step, Object data) {
        // Gives the anonymous weight-timer callback a route to the private uploadMeasureStep,
        // through a static call with the worker passed in.
        worker.uploadMeasureStep(step, data);
    }

    // ---- Private helpers ----

    private void enqueueWriteData(ICBaseWorker.ICBleWriteDataObject writeDataObject) {
        // Null or empty write objects are logged and dropped, so nothing is queued for them.
        if (writeDataObject == null || writeDataObject.values.size() == 0) {
            ICLoggerHandler.warn(device.mac, "write data is empty");
            return;
        }
        // The size before adding shows whether the queue was empty, which is the only case in
        // which a new with-response chain may start here.
        int size = this.writeQueue.size();
        this.writeQueue.add(writeDataObject);
        boolean withResponse = this.writeWithResponse;
        String characteristicUuid = "0000FFB1-0000-1000-8000-00805F9B34FB";
        // With responses, only an idle worker whose queue was empty starts writing packet 0 of the
        // new head. Otherwise the object waits, and writeNextPacket reaches it after the earlier
        // writes complete.
        if (withResponse && !this.writing && size == 0) {
            this.writeIndex = 0;
            List packets = ((ICBaseWorker.ICBleWriteDataObject) this.writeQueue.get(0)).values;
            this.writing = true;
            writeData((byte[]) packets.get(this.writeIndex), "0000FFB0-0000-1000-8000-00805F9B34FB", characteristicUuid, ICBlePWriteDataModel.ICBlePWriteDataType.ICBlePWriteDataTypeWriteWithResponse);
        } else if (!withResponse) {
            writeData((byte[]) ((ICBaseWorker.ICBleWriteDataObject) this.writeQueue.get(0)).values.get(0), "0000FFB0-0000-1000-8000-00805F9B34FB", characteristicUuid, ICBlePWriteDataModel.ICBlePWriteDataType.ICBlePWriteDataTypeWriteWithoutResponse);
        }
    }

    /**
     * Wraps an encoded packet list in a write object of type 0 and hands it to the queue.
     */
    private void enqueueData(List list) {
        ICBaseWorker.ICBleWriteDataObject writeDataObject = new ICBaseWorker.ICBleWriteDataObject();
        writeDataObject.type = 0;
        writeDataObject.values = list;
        enqueueWriteData(writeDataObject);
    }

    /**
     * Builds the device_type value sent in user info from the scanned sub type: connect mode ORs
     * in 32 and broadcast mode ORs in 160. Example: sub type 6 gives 6|32 = 38 when connected and
     * 6|160 = 166 in broadcast, the same pair the ADC and history branches test. Sub type 4 gives
     * 36 or 164.
     */
    private int getDeviceTypeFlags() {
       ICBleUScanDeviceModel scanModel = this.owner.scanDevice;
       ICConstant.ICDeviceCommunicationType communicationType = scanModel.communicationType;
       ICConstant.ICDeviceCommunicationType connectType = ICConstant.ICDeviceCommunicationType.ICDeviceCommunicationTypeConnect;
       if (communicationType == connectType) {
         return scanModel.deviceSubType | 32;
       }
       return scanModel.deviceSubType | 160;
    }

    /**
     * Acts on the status returned by protocol.addData; only a perfect packet is decoded. Each
     * decoded map is handled by its package_type, and most branches read and write the shared
     * measurement fields. A return inside any branch leaves the method, so maps later in the same
     * decoded list are not handled.
     */
    private void handleProtocolPacket(ICBleProtocolPacketData packetData, String characteristicUuid) {
        ICBleProtocolPacketData.ICBlePacketStatus status = packetData.status;
        // Error packets are logged and change no state.
        if (status == ICBleProtocolPacketData.ICBlePacketStatus.ICBlePacketStatusError) {
            ICLoggerHandler.warn(this.device.getMac(), "packet data error");
            return;
        } else if (status == ICBleProtocolPacketData.ICBlePacketStatus.ICBlePacketStatusPerfect) {
            // The decoded list may hold several maps, which are processed in order.
            List<Map<String,Object>> decodeData = this.protocol.decodeData(packetData.data, 0);
            for (Map<String,Object> map : decodeData) {
                Object packageType = map.get("package_type");
                ICLoggerHandler.info(this.device.getMac(), "decode data:%s", ICCommon.listToJson(decodeData));
                // Weight packet. State 0 is handled as a live, unstable reading; any other state
                // is handled as the stable weight that starts the measurement.
                if (((Integer) packageType).intValue() == 165) {
                    int state = ((Integer) map.get("state")).intValue();
                    int electrodeFlag = ((Integer) map.get("dianji")).intValue();
                    ((Integer) map.get("supportZx")).intValue();
                    int supportPhFlag = ((Integer) map.get("supportPh")).intValue();
                    int supportHrFlag = ((Integer) map.get("supportHr")).intValue();
                    int unitValue = ((Integer) map.get("unit")).intValue();
                    int precisionLb = ((Integer) map.get("precision_lb")).intValue();
                    int precisionKg = ((Integer) map.get("precision_kg")).intValue();
                    double weightStLb = ((Double) map.get("weight_st_lb")).doubleValue();
                    int weightSt = ((Integer) map.get("weight_st")).intValue();
                    double weightLb = ((Double) map.get("weight_lb")).doubleValue();
                    int weightG = ((Integer) map.get("weight_g")).intValue();
                    double weightKg = ((Double) map.get("weight_kg")).doubleValue();
                    int kgDivision = ((Integer) map.get("kg_scale_division")).intValue();
                    int lbDivision = ((Integer) map.get("lb_scale_division")).intValue();
                    ((Integer) map.get("has_temperature")).intValue();
                    // Stored on every weight packet so that the later ADC branch knows whether to
                    // start a heart-rate step.
                    this.isSupportHr = supportHrFlag == 1;
                    if (state == 0) {
                        // If a measurement is active and still holds weight data, that data is
                        // reported as stabilized measure over before the state is reset. If ADC or
                        // heart-rate handling already ended it, weightData is null and nothing is
                        // sent again.
                        if (this.measuring) {
                             ICTimer timer = this.stepTimer;
                             if (timer != null) {
                                timer.stop();
                                this.stepTimer = null;
                             }
                             if (this.weightData != null) {
                                 this.weightData.isStabilized = true;
                                 // The stabilized weight goes out as measure over and weightData
                                 // is cleared, so the lines below create a new object.
                                 uploadMeasureStep(ICConstant.ICMeasureStep.ICMeasureStepMeasureOver, this.weightData.clone());
                                 this.weightData = null;
                             }
                        }
                        // Clearing these lets the next stable packet start a new measurement and
                        // drops any pending balance data.
                        this.measureOver = false;
                        this.measuring = false;
                        this.centerData = null;
                        this.lastWeightData = null;
                        // A fresh weight object is needed after a previous measurement set it to
                        // null. Its bfaType comes from the worker's userInfo.
                        if (this.weightData == null) {
                            ICWeightData newWeightData = new ICWeightData();
                            this.weightData = newWeightData;
                            newWeightData.bfaType = this.userInfo.bfaType;
                        }
                        // When the scale's unit differs from the owner's user info, the stored
                        // unit is updated and an upload event with type 1 reports it. The event
                        // therefore fires only on a change.
                        ICConstant.ICWeightUnit unit = ICConstant.ICWeightUnit.valueOf(unitValue);
                        ICUserInfo ownerUserInfo = this.owner.userInfo;
                        if (unit != ownerUserInfo.weightUnit) {
                           ownerUserInfo.weightUnit = unit;
                           HashMap<String,Object> unitMap = new HashMap();
                           unitMap.put("unit", Integer.valueOf(unitValue));
                           unitMap.put("type", 1);
                           uploadWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, unitMap);
                        }
                        // Compared in kilograms against the stored reading, with a threshold of
                        // about 1e-4 kg. Example: stored 70.00 and received 70.05 differ by 0.05,
                        // so the new values are stored and uploaded. A repeated 70.00 uploads
                        // nothing but still restarts the timer.
                        boolean weightChanged = Math.abs(weightKg - this.weightData.weightKg) > 9.999999747378752E-5d;
                        this.weightData.isSupportHr = supportHrFlag == 1;
                        // Each live packet replaces the previous timer, so the timer fires only
                        // after a gap in state-0 packets.
                        ICTimer previousTimer = this.weightTimer;
                        if (previousTimer != null) {
                            previousTimer.stop();
                            this.weightTimer = null;
                        }
                        // When it fires, it stops itself, zeroes every weight field, stamps the
                        // current time in seconds and reports the zero as an unstable weight step.
                        this.weightTimer = ICTimer.create(600, new ICTimer.ICTimerCallBack() {
                            @Override
                            public void onTick() {
                                ICTimer activeTimer = ICWeightScaleA4Worker.this.weightTimer;
                                if (activeTimer != null) {
                                    activeTimer.stop();
                                    ICWeightScaleA4Worker.this.weightTimer = null;
                                }
                                ICWeightScaleA4Worker.this.weightData.weightG = 0;
                                ICWeightData current = ICWeightScaleA4Worker.this.weightData;
                                current.weightKg = 0;
                                current.weightLb = 0;
                                current.weightSt = 0;
                                current.weightStLb = 0;
                                current.time = System.currentTimeMillis() / 1000;
                                ICWeightScaleA4Worker.this.weightData.isStabilized = false;
                                ICWeightScaleA4Worker worker = ICWeightScaleA4Worker.this;
                                ICWeightScaleA4Worker.dispatchStep(worker, ICConstant.ICMeasureStep.ICMeasureStepMeasureWeightData, worker.weightData.clone());
                            }
                        });
                        this.weightTimer.start();
                        // The electrode count comes from the dianji flag: 1 gives 8 and any other
                        // value gives 4. The lb precision also fills the st:lb precision.
                        if (weightChanged) {
                           ICWeightData current = this.weightData;
                           current.kgScaleDivision = kgDivision;
                           current.lbScaleDivision = lbDivision;
                          if (electrodeFlag == 1) {
                            current.electrode = 8;
                          } else {
                            current.electrode = 4;
                          }
                          current.precisionKg = precisionKg;
                          current.precisionStLb = precisionLb;
                          current.precisionLb = precisionLb;
                          current.weightG = weightG;
                          current.weightKg = weightKg;
                          current.weightLb = weightLb;
                          current.weightSt = weightSt;
                          current.weightStLb = weightStLb;
                          current.time = System.currentTimeMillis() / 1000;
                          this.weightData.isStabilized = false;
                          uploadMeasureStep(ICConstant.ICMeasureStep.ICMeasureStepMeasureWeightData, this.weightData.clone());
                       }
                    } else {
                        // A stable packet stops the live timer, so no zero reading is reported
                        // after the weight locks.
                        ICTimer previousTimer = this.weightTimer;
                        if (previousTimer != null) {
                            previousTimer.stop();
                            this.weightTimer = null;
                        }
                        // Same unit update as in the live branch. It runs before the measuring
                        // check, so even a repeated stable packet keeps the unit in step.
                        ICConstant.ICWeightUnit unit = ICConstant.ICWeightUnit.valueOf(unitValue);
                        ICUserInfo ownerUserInfo = this.owner.userInfo;
                        if (unit != ownerUserInfo.weightUnit) {
                            ownerUserInfo.weightUnit = unit;
                            HashMap<String,Object> unitMap = new HashMap();
                            unitMap.put("unit", Integer.valueOf(unitValue));
                            unitMap.put("type", 1);
                            uploadWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, unitMap);
                        }
                        // Only the first stable packet of a measurement goes further. Repeats
                        // return here until a state-0 packet clears measuring.
                        if (this.measuring) {
                            return;
                        }
                        if (this.weightData == null) {
                           ICWeightData newWeightData = new ICWeightData();
                            this.weightData = newWeightData;
                            newWeightData.bfaType = this.userInfo.bfaType;
                        }
                        // measuring was false at this point, so changed starts true and the first
                        // stable packet is always stored and uploaded.
                        boolean changed = !this.measuring;
                        this.measuring = true;
                        if (Math.abs(weightKg - this.weightData.weightKg) > 9.999999747378752E-5d) {
                            changed = true;
                        }
                        ICWeightData current = this.weightData;
                        current.isSupportHr = supportHrFlag == 1;
                        // supportPh is refreshed only here, from the first stable packet of each
                        // measurement.
                        this.supportPh = supportPhFlag == 1;
                        if (changed) {
                            current.isStabilized = true;
                            current.kgScaleDivision = kgDivision;
                            current.lbScaleDivision = lbDivision;
                            if (electrodeFlag == 1) {
                                current.electrode = 8;
                            } else {
                                current.electrode = 4;
                            }
                            current.precisionKg = precisionKg;
                            current.precisionStLb = precisionLb;
                            current.precisionLb = precisionLb;
                            current.weightG = weightG;
                            current.weightKg = weightKg;
                            current.weightLb = weightLb;
                            current.weightSt = weightSt;
                            current.weightStLb = weightStLb;
                            uploadMeasureStep(ICConstant.ICMeasureStep.ICMeasureStepMeasureWeightData, current.clone());
                            // The same object becomes lastWeightData, the total that the balance
                            // branches subtract from.
                            ICWeightData stableWeightData = this.weightData;
                            this.lastWeightData = stableWeightData;
                            // With balance support, an empty center object is created and ADC
                            // start waits for a final balance packet. Without it, ADC start is
                            // reported at once.
                            if (this.supportPh) {
                                this.centerData = new ICWeightCenterData();
                            } else {
                                uploadMeasureStep(ICConstant.ICMeasureStep.ICMeasureStepAdcStart, stableWeightData.clone());
                            }
                        }
                    }
                } else if (((Integer) packageType).intValue() == 160) { // Package type 0xA0
                    // Live balance packet. The left side is taken from the packet and the right
                    // side is the stable total minus the left.
                    double leftKg = ((Double) map.get("weight_kg_l")).doubleValue();
                    ((Double) map.get("weight_lb_l")).doubleValue();
                    ((Integer) map.get("weight_st_l")).intValue();
                    ((Double) map.get("weight_st_lb_l")).doubleValue();
                    ((Double) map.get("weight_kg_r")).doubleValue();
                    ((Double) map.get("weight_lb_r")).doubleValue();
                    ((Integer) map.get("weight_st_r")).intValue();
                    ((Double) map.get("weight_st_lb_r")).doubleValue();
                    int precision = ((Integer) map.get("precision")).intValue();
                    double leftPercent = ((Double) map.get("weight_percent_l")).doubleValue();
                    double rightPercent = ((Double) map.get("weight_percent_r")).doubleValue();
                    int leftG = ((Integer) map.get("weight_g_l")).intValue();
                    int rightG = ((Integer) map.get("weight_g_r")).intValue();
                    int kgDivision = ((Integer) map.get("kg_scale_division")).intValue();
                    int lbDivision = ((Integer) map.get("lb_scale_division")).intValue();
                    ICTimer timer = this.stepTimer;
                    if (timer != null) {
                        timer.stop();
                        this.stepTimer = null;
                    }
                    // Handled only between a stable weight packet with balance support and the
                    // final balance packet.
                    if (this.centerData != null && this.lastWeightData != null) {
                        // A left weight within 0.001 kg of the last reported value is dropped as a
                        // repeat.
                        if (Math.abs(leftKg - this.centerData.leftWeightKg) < 0.001d) {
                            return;
                        }
                        // Example: a total of 70.0 kg and a left of 34.5 kg give a right of 35.5
                        // kg.
                        double rightKg = this.lastWeightData.weightKg - leftKg;
                        ICWeightCenterData center = this.centerData;
                        center.leftWeightG = leftG;
                        center.rightWeightG = rightG;
                        center.kgScaleDivision = kgDivision;
                        center.lbScaleDivision = lbDivision;
                        center.isStabilized = false;
                        center.time = System.currentTimeMillis() / 1000;
                        center = this.centerData;
                        center.leftPercent = leftPercent;
                        center.rightPercent = rightPercent;
                        center.leftWeightKg = leftKg;
                        center.rightWeightKg = rightKg;
                        // Pounds follow the same pattern. The left is converted from kilograms
                        // with the packet precision, the right is the stable total in pounds minus
                        // the left, and each side is then split into stones and pounds. Example: a
                        // total of 154.0 lb and a left of 76.1 lb give a right of 77.9 lb, which
                        // splits into 5 st 7.9 lb.
                        double leftLb = ICCommon.kgToLbRounded(leftKg, precision);
                        double rightLb = this.lastWeightData.weightLb - leftLb;
                        List rightSplit = splitWeight(rightLb);
                        int rightSt = ((Integer) rightSplit.get(0)).intValue();
                        double rightStLb = ((Double) rightSplit.get(1)).doubleValue();
                        List leftSplit = splitWeight(leftLb);
                        int leftSt = ((Integer) leftSplit.get(0)).intValue();
                        double leftStLb = ((Double) leftSplit.get(1)).doubleValue();
                        center = this.centerData;
                        center.leftWeightLb = leftLb;
                        center.rightWeightLb = rightLb;
                        center.leftWeightSt = leftSt;
                        center.rightWeightSt = rightSt;
                        center.leftWeightStLb = leftStLb;
                        center.rightWeightStLb = rightStLb;
                        center.precisionKg = precision;
                        center.precisionLb = precision;
                        center.precisionStLb = precision;
                        uploadMeasureStep(ICConstant.ICMeasureStep.ICMeasureStepMeasureCenterData, center.clone());
                    }
                } else if (((Integer) packageType).intValue() == 164) { // Package type 0xA4
                     // Final balance packet. Unlike 0xA0 it has no duplicate check, the data is
                     // marked stabilized, and centerData is cleared so later balance packets are
                     // ignored. ADC start then follows with the current weight data.
                     double leftKg = ((Double) map.get("weight_kg_l")).doubleValue();
                     ((Double) map.get("weight_lb_l")).doubleValue();
                     ((Integer) map.get("weight_st_l")).intValue();
                     ((Double) map.get("weight_st_lb_l")).doubleValue();
                     ((Double) map.get("weight_kg_r")).doubleValue();
                     ((Double) map.get("weight_lb_r")).doubleValue();
                     ((Integer) map.get("weight_st_r")).intValue();
                     ((Double) map.get("weight_st_lb_r")).doubleValue();
                     int precision = ((Integer) map.get("precision")).intValue();
                     double leftPercent = ((Double) map.get("weight_percent_l")).doubleValue();
                     double rightPercent = ((Double) map.get("weight_percent_r")).doubleValue();
                     int leftG = ((Integer) map.get("weight_g_l")).intValue();
                     int rightG = ((Integer) map.get("weight_g_r")).intValue();
                     int kgDivision = ((Integer) map.get("kg_scale_division")).intValue();
                     int lbDivision = ((Integer) map.get("lb_scale_division")).intValue();
                     ICTimer timer = this.stepTimer;
                     if (timer != null) {
                         timer.stop();
                         this.stepTimer = null;
                     }
                     if (this.centerData != null && this.lastWeightData != null) {
                         double rightKg = this.lastWeightData.weightKg - leftKg;
                         ICWeightCenterData center = this.centerData;
                         center.leftWeightG = leftG;
                         center.rightWeightG = rightG;
                         center.kgScaleDivision = kgDivision;
                         center.lbScaleDivision = lbDivision;
                         center.isStabilized = true;
                         center.time = System.currentTimeMillis() / 1000;
                         center = this.centerData;
                         center.leftPercent = leftPercent;
                         center.rightPercent = rightPercent;
                         center.leftWeightKg = leftKg;
                         center.rightWeightKg = rightKg;
                         double leftLb = ICCommon.kgToLbRounded(leftKg, precision);
                         double rightLb = this.lastWeightData.weightLb - leftLb;
                         List rightSplit = splitWeight(rightLb);
                         int rightSt = ((Integer) rightSplit.get(0)).intValue();
                         double rightStLb = ((Double) rightSplit.get(1)).doubleValue();
                         List leftSplit = splitWeight(leftLb);
                         int leftSt = ((Integer) leftSplit.get(0)).intValue();
                         double leftStLb = ((Double) leftSplit.get(1)).doubleValue();
                         center = this.centerData;
                         center.leftWeightLb = leftLb;
                         center.rightWeightLb = rightLb;
                         center.leftWeightSt = leftSt;
                         center.rightWeightSt = rightSt;
                         center.leftWeightStLb = leftStLb;
                         center.rightWeightStLb = rightStLb;
                         center.precisionKg = precision;
                         center.precisionLb = precision;
                         center.precisionStLb = precision;
                         uploadMeasureStep(ICConstant.ICMeasureStep.ICMeasureStepMeasureCenterData, center.clone());
                         this.centerData = null;
                         uploadMeasureStep(ICConstant.ICMeasureStep.ICMeasureStepAdcStart, this.weightData.clone());
                     }
                } else if (((Integer) packageType).intValue() == 192) { // Package type 0xC0
                     // Handled like 0xA0: an unstable balance reading with the same duplicate
                     // check on the left weight.
                     double leftKg = ((Double) map.get("weight_kg_l")).doubleValue();
                     ((Double) map.get("weight_lb_l")).doubleValue();
                     ((Integer) map.get("weight_st_l")).intValue();
                     ((Double) map.get("weight_st_lb_l")).doubleValue();
                     ((Double) map.get("weight_kg_r")).doubleValue();
                     ((Double) map.get("weight_lb_r")).doubleValue();
                     ((Integer) map.get("weight_st_r")).intValue();
                     ((Double) map.get("weight_st_lb_r")).doubleValue();
                     int precision = ((Integer) map.get("precision")).intValue();
                     double leftPercent = ((Double) map.get("weight_percent_l")).doubleValue();
                     double rightPercent = ((Double) map.get("weight_percent_r")).doubleValue();
                     int leftG = ((Integer) map.get("weight_g_l")).intValue();
                     int rightG = ((Integer) map.get("weight_g_r")).intValue();
                     int kgDivision = ((Integer) map.get("kg_scale_division")).intValue();
                     int lbDivision = ((Integer) map.get("lb_scale_division")).intValue();
                     ICTimer timer = this.stepTimer;
                     if (timer != null) {
                         timer.stop();
                         this.stepTimer = null;
                     }
                     if (this.centerData != null && this.lastWeightData != null) {
                         if (Math.abs(leftKg - this.centerData.leftWeightKg) < 0.001d) {
                             return;
                         }
                         double rightKg = this.lastWeightData.weightKg - leftKg;
                         ICWeightCenterData center = this.centerData;
                         center.leftWeightG = leftG;
                         center.rightWeightG = rightG;
                         center.kgScaleDivision = kgDivision;
                         center.lbScaleDivision = lbDivision;
                         center.isStabilized = false;
                         center.time = System.currentTimeMillis() / 1000;
                         center = this.centerData;
                         center.leftPercent = leftPercent;
                         center.rightPercent = rightPercent;
                         center.leftWeightKg = leftKg;
                         center.rightWeightKg = rightKg;
                         double leftLb = ICCommon.kgToLbRounded(leftKg, precision);
                         double rightLb = this.lastWeightData.weightLb - leftLb;
                         List rightSplit = splitWeight(rightLb);
                         int rightSt = ((Integer) rightSplit.get(0)).intValue();
                         double rightStLb = ((Double) rightSplit.get(1)).doubleValue();
                         List leftSplit = splitWeight(leftLb);
                         int leftSt = ((Integer) leftSplit.get(0)).intValue();
                         double leftStLb = ((Double) leftSplit.get(1)).doubleValue();
                         center = this.centerData;
                         center.leftWeightLb = leftLb;
                         center.rightWeightLb = rightLb;
                         center.leftWeightSt = leftSt;
                         center.rightWeightSt = rightSt;
                         center.leftWeightStLb = leftStLb;
                         center.rightWeightStLb = rightStLb;
                         center.precisionKg = precision;
                         center.precisionLb = precision;
                         center.precisionStLb = precision;
                         uploadMeasureStep(ICConstant.ICMeasureStep.ICMeasureStepMeasureCenterData, center.clone());
                     }
                } else if (((Integer) packageType).intValue() == 196) { // Package type 0xC4
                     // Handled like 0xA4: final, stabilized balance data followed by ADC start.
                     double leftKg = ((Double) map.get("weight_kg_l")).doubleValue();
                     ((Double) map.get("weight_lb_l")).doubleValue();
                     ((Integer) map.get("weight_st_l")).intValue();
                     ((Double) map.get("weight_st_lb_l")).doubleValue();
                     ((Double) map.get("weight_kg_r")).doubleValue();
                     ((Double) map.get("weight_lb_r")).doubleValue();
                     ((Integer) map.get("weight_st_r")).intValue();
                     ((Double) map.get("weight_st_lb_r")).doubleValue();
                     int precision = ((Integer) map.get("precision")).intValue();
                     double leftPercent = ((Double) map.get("weight_percent_l")).doubleValue();
                     double rightPercent = ((Double) map.get("weight_percent_r")).doubleValue();
                     int leftG = ((Integer) map.get("weight_g_l")).intValue();
                     int rightG = ((Integer) map.get("weight_g_r")).intValue();
                     int kgDivision = ((Integer) map.get("kg_scale_division")).intValue();
                     int lbDivision = ((Integer) map.get("lb_scale_division")).intValue();
                     ICTimer timer = this.stepTimer;
                     if (timer != null) {
                         timer.stop();
                         this.stepTimer = null;
                     }
                     if (this.centerData != null && this.lastWeightData != null) {
                         double rightKg = this.lastWeightData.weightKg - leftKg;
                         ICWeightCenterData center = this.centerData;
                         center.leftWeightG = leftG;
                         center.rightWeightG = rightG;
                         center.kgScaleDivision = kgDivision;
                         center.lbScaleDivision = lbDivision;
                         center.isStabilized = true;
                         center.time = System.currentTimeMillis() / 1000;
                         center = this.centerData;
                         center.leftPercent = leftPercent;
                         center.rightPercent = rightPercent;
                         center.leftWeightKg = leftKg;
                         center.rightWeightKg = rightKg;
                         double leftLb = ICCommon.kgToLbRounded(leftKg, precision);
                         double rightLb = this.lastWeightData.weightLb - leftLb;
                         List rightSplit = splitWeight(rightLb);
                         int rightSt = ((Integer) rightSplit.get(0)).intValue();
                         double rightStLb = ((Double) rightSplit.get(1)).doubleValue();
                         List leftSplit = splitWeight(leftLb);
                         int leftSt = ((Integer) leftSplit.get(0)).intValue();
                         double leftStLb = ((Double) leftSplit.get(1)).doubleValue();
                         center = this.centerData;
                         center.leftWeightLb = leftLb;
                         center.rightWeightLb = rightLb;
                         center.leftWeightSt = leftSt;
                         center.rightWeightSt = rightSt;
                         center.leftWeightStLb = leftStLb;
                         center.rightWeightStLb = rightStLb;
                         center.precisionKg = precision;
                         center.precisionLb = precision;
                         center.precisionStLb = precision;
                         uploadMeasureStep(ICConstant.ICMeasureStep.ICMeasureStepMeasureCenterData, center.clone());
                         this.centerData = null;
                         uploadMeasureStep(ICConstant.ICMeasureStep.ICMeasureStepAdcStart, this.weightData.clone());
                     }
                } else if (((Integer) packageType).intValue() == 166) { // Package type 0xA6
                     // ADC result packet carrying the impedance list, the unit and the device
                     // type.
                     List adcs = (List) map.get("adcs");
                     Integer unitValue = (Integer) map.get("unit");
                     int deviceType = ((Integer) map.get("device_type")).intValue();
                     ICTimer timer = this.stepTimer;
                     if (timer != null) {
                         timer.stop();
                         this.stepTimer = null;
                     }
                     ICConstant.ICWeightUnit unit = ICConstant.ICWeightUnit.valueOf(unitValue.intValue());
                     ICUserInfo ownerUserInfo = this.owner.userInfo;
                     if (unit != ownerUserInfo.weightUnit) {
                         ownerUserInfo.weightUnit = unit;
                         HashMap<String,Object> unitMap = new HashMap();
                         unitMap.put("unit", unitValue);
                         unitMap.put("type", 1);
                         uploadWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, unitMap);
                     }
                    // Needs a measurement in progress; without weight data it only logs a warning.
                    if (this.weightData != null) {
                        // With five values, the last goes to imp and the first four go to imp2
                        // through imp5. A single value goes to imp, and any other count leaves the
                        // impedance fields as they were.
                        if (adcs.size() == 5) {
                            this.weightData.imp = ((Double) adcs.get(4)).doubleValue();
                            this.weightData.imp2 = ((Double) adcs.get(0)).doubleValue();
                            this.weightData.imp3 = ((Double) adcs.get(1)).doubleValue();
                            this.weightData.imp4 = ((Double) adcs.get(2)).doubleValue();
                            this.weightData.imp5 = ((Double) adcs.get(3)).doubleValue();
                        } else if (adcs.size() == 1) {
                            this.weightData.imp = ((Double) adcs.get(0)).doubleValue();
                        }
                        this.weightData.isStabilized = true;
                        ICWeightData current = this.weightData;
                        current.temperature = this.temperature;
                        current.time = System.currentTimeMillis() / 1000;
                         // The default bfaType is set for every device type; the branch below
                         // replaces it only for types 38 and 166.
                         this.weightData.bfaType = ICCommon.defaultBfaType();
                        this.owner.userInfo.sex.ordinal();
                        ICUserInfo currentUserInfo = this.owner.userInfo;
                         int height = currentUserInfo.height;
                         int age = currentUserInfo.age;
                         ICWeightData measured = this.weightData;
                         // BMI uses the weight as a float and the height from the owner's user
                         // info.
                         measured.bmi = ICAlgorithmManager.calculateBmi((float) measured.weightKg, height);
                         // Body composition is computed only for device types 38 and 166. Five ADC
                         // values select WLA11 with 8 electrodes; otherwise WLA09 with 4
                         // electrodes is used. Other types report the ADC result without the
                         // composition call.
                         if (deviceType == 38 || deviceType == 166) {
                            if (adcs.size() == 5) {
                                this.weightData.bfaType = ICConstant.ICBFAType.ICBFATypeWLA11;
                                this.weightData.algType = 0;
                                this.weightData.electrode = 8;
                            } else {
                                this.weightData.bfaType = ICConstant.ICBFAType.ICBFATypeWLA09;
                                this.weightData.algType = 0;
                                this.weightData.electrode = 4;
                            }
                             ICAlgorithmManager.computeBodyComposition(this.userInfo, this.weightData);
                         }
                        uploadMeasureStep(ICConstant.ICMeasureStep.ICMeasureStepAdcResult, this.weightData.clone());
                        // With heart-rate support, the measurement stays open and waits for a 0xA7
                        // packet. Otherwise measure over is reported and weightData is released.
                        if (this.isSupportHr) {
                            uploadMeasureStep(ICConstant.ICMeasureStep.ICMeasureStepHrStart, this.weightData.clone());
                        } else {
                            // measureOver is set before the upload, so any heart-rate packet that
                            // arrives later is ignored.
                            this.measureOver = true;
                            uploadMeasureStep(ICConstant.ICMeasureStep.ICMeasureStepMeasureOver, this.weightData.clone());
                            this.weightData = null;
                        }
                    } else {
                        ICLoggerHandler.warn(this.device.getMac(), "no weight data");
                    }
                } else if (((Integer) packageType).intValue() == 167) { // Package type 0xA7
                     ICTimer timer = this.stepTimer;
                     if (timer != null) {
                         timer.stop();
                         this.stepTimer = null;
                     }
                     // After measure over, further heart-rate packets change nothing.
                     if (this.measureOver) {
                         return;
                     }
                     // Only data_type 0 carries the final heart rate; other data types change
                     // nothing. Once the heart rate is applied, the heart-rate result and measure
                     // over are reported in that order.
                     if (((Integer) map.get("data_type")).intValue() == 0) {
                         this.measureOver = true;
                         int hr = ((Integer) map.get("hr")).intValue();
                         ICWeightData current = this.weightData;
                         current.hr = hr;
                         uploadMeasureStep(ICConstant.ICMeasureStep.ICMeasureStepHrResult, current.clone());
                         uploadMeasureStep(ICConstant.ICMeasureStep.ICMeasureStepMeasureOver, this.weightData.clone());
                         this.weightData = null;
                     }
                } else if (((Integer) packageType).intValue() == 205) { // Package type 0xCD
                     // History record. A new ICWeightHistoryData is built from the nested weight
                     // and coord maps and the top-level adcs, hr and time, then sent as a plain
                     // upload event rather than a measure step. It touches none of the live
                     // measurement fields.
                     Map weightMap = (Map) map.get("weight");
                     Map coordMap = (Map) map.get("coord");
                    List adcs = (List) map.get("adcs");
                     int hr = ((Integer) map.get("hr")).intValue();
                     int time = ((Integer) map.get("time")).intValue();
                     ((Integer) map.get("uint")).intValue();
                     ((Integer) map.get("alg_type")).intValue();
                     int deviceType = ((Integer) map.get("device_type")).intValue();
                     ICWeightHistoryData historyData = new ICWeightHistoryData();
                     // bfaType starts from the owner's user info and may be replaced by the
                     // device-type rules below.
                     historyData.bfaType = this.owner.userInfo.bfaType;
                     
                     // History ADC values are written into historyData.
                     if(adcs.size() == 5){ 
                        historyData.imp = ((Double) adcs.get(4)).doubleValue();
                        historyData.imp2 = ((Double) adcs.get(0)).doubleValue();
                        historyData.imp3 = ((Double) adcs.get(1)).doubleValue();
                        historyData.imp4 = ((Double) adcs.get(2)).doubleValue();
                        historyData.imp5 = ((Double) adcs.get(3)).doubleValue();
                     }else if(adcs.size() == 1){
                        historyData.imp = ((Double) adcs.get(0)).doubleValue();
                    }
                     
                     historyData.hr = hr;
                     // The electrode count uses the same dianji rule as live packets: 1 gives 8,
                     // otherwise 4.
                     int electrodeFlag = ((Integer) weightMap.get("dianji")).intValue();
                     ((Integer) weightMap.get("supportZx")).intValue();
                     int supportPhFlag = ((Integer) weightMap.get("supportPh")).intValue();
                     ((Integer) weightMap.get("supportHr")).intValue();
                     int precisionLb = ((Integer) weightMap.get("precision_lb")).intValue();
                     int precisionKg = ((Integer) weightMap.get("precision_kg")).intValue();
                     // History weights arrive as Float values, unlike the Double values in live
                     // packets.
                     float weightStLb = ((Float) weightMap.get("weight_st_lb")).floatValue();
                     int weightSt = ((Integer) weightMap.get("weight_st")).intValue();
                     float weightLb = ((Float) weightMap.get("weight_lb")).floatValue();
                     int weightG = ((Integer) weightMap.get("weight_g")).intValue();
                     float weightKg = ((Float) weightMap.get("weight_kg")).floatValue();
                     int kgDivision = ((Integer) weightMap.get("kg_scale_division")).intValue();
                     int lbDivision = ((Integer) weightMap.get("lb_scale_division")).intValue();
                     ((Integer) weightMap.get("has_temperature")).intValue();
                     historyData.kgScaleDivision = kgDivision;
                     historyData.lbScaleDivision = lbDivision;
                      if (electrodeFlag == 1) {
                         historyData.electrode = 8;
                     } else {
                         historyData.electrode = 4;
                     }
                     historyData.precisionKg = precisionKg;
                     historyData.precisionStLb = precisionLb;
                     historyData.precisionLb = precisionLb;
                     historyData.weightG = weightG;
                     historyData.weightKg = weightKg;
                     historyData.weightLb = weightLb;
                     historyData.weightSt = weightSt;
                     historyData.weightStLb = weightStLb;
                     // The timestamp comes from the record, not from the clock.
                     historyData.time = time;
                     // Balance data is attached only when the record's supportPh flag is 1. All
                     // side values are taken as sent, with no subtraction from the total.
                     if (supportPhFlag == 1) {
                         float leftKg = ((Float) coordMap.get("weight_kg_l")).floatValue();
                         float leftLb = ((Float) coordMap.get("weight_lb_l")).floatValue();
                         int leftSt = ((Integer) coordMap.get("weight_st_l")).intValue();
                         float leftStLb = ((Float) coordMap.get("weight_st_lb_l")).floatValue();
                         float rightKg = ((Float) coordMap.get("weight_kg_r")).floatValue();
                         float rightLb = ((Float) coordMap.get("weight_lb_r")).floatValue();
                         int rightSt = ((Integer) coordMap.get("weight_st_r")).intValue();
                         float rightStLb = ((Float) coordMap.get("weight_st_lb_r")).floatValue();
                         int precision = ((Integer) coordMap.get("precision")).intValue();
                         double leftPercent = ((Double) coordMap.get("weight_percent_l")).doubleValue();
                         double rightPercent = ((Double) coordMap.get("weight_percent_r")).doubleValue();
                         int leftG = ((Integer) coordMap.get("weight_g_l")).intValue();
                         int rightG = ((Integer) coordMap.get("weight_g_r")).intValue();
                         int centerKgDivision = ((Integer) coordMap.get("kg_scale_division")).intValue();
                         int centerLbDivision = ((Integer) coordMap.get("lb_scale_division")).intValue();
                         ICWeightCenterData historyCenter = new ICWeightCenterData();
                         historyData.centerData = historyCenter;
                         historyCenter.leftWeightG = leftG;
                         historyCenter.rightWeightG = rightG;
                         historyCenter.kgScaleDivision = centerKgDivision;
                         historyCenter.lbScaleDivision = centerLbDivision;
                         historyCenter.isStabilized = true;
                         historyCenter.time = time;
                         historyCenter.leftPercent = leftPercent;
                         historyCenter.rightPercent = rightPercent;
                         historyCenter.leftWeightKg = leftKg;
                         historyCenter.rightWeightKg = rightKg;
                         historyCenter.leftWeightLb = leftLb;
                         historyCenter.rightWeightLb = rightLb;
                         historyCenter.leftWeightSt = leftSt;
                         historyCenter.rightWeightSt = rightSt;
                         historyCenter.leftWeightStLb = leftStLb;
                         historyCenter.rightWeightStLb = rightStLb;
                         historyCenter.precisionKg = precision;
                         historyCenter.precisionLb = precision;
                         historyCenter.precisionStLb = precision;
                     }
                    // Device types 38 and 166 get algType 0 and WLA11 or WLA09 by ADC count. Types
                    // 36 and 164 get algType 2 and WLA08. Any other type keeps the owner's bfaType
                    // and leaves algType as constructed.
                    if (deviceType != 38 && deviceType != 166){
                        if(deviceType == 36 || deviceType == 164){
                            historyData.algType = 2;
                            historyData.bfaType = ICCommon.defaultBfaType();
                            historyData.bfaType = ICConstant.ICBFAType.ICBFATypeWLA08;
                        }
                    }else{
                        historyData.algType = 0;
                        historyData.bfaType = ICCommon.defaultBfaType();
                        if(adcs.size() == 5){
                            historyData.bfaType = ICConstant.ICBFAType.ICBFATypeWLA11;
                        } else{
                            historyData.bfaType  = ICConstant.ICBFAType.ICBFATypeWLA09;
                        }
                    }
                     uploadWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, historyData);
                }
            }
            // An empty decode result means the perfect packet produced no maps, so the raw bytes
            // are logged in hex.
            if (decodeData.size() == 0) {
                ICLoggerHandler.warn(this.device.getMac(), "decode failed:%s", ICCommon.bytesToHex(packetData.data));
                return;
            }
            return;
        } else if (status == ICBleProtocolPacketData.ICBlePacketStatus.ICBlePacketStatusImperfect) {
            return;
        } else if (status == ICBleProtocolPacketData.ICBlePacketStatus.ICBlePacketStatusVerifyError) {
            ICLoggerHandler.warn(this.device.getMac(), "verify data error");
            return;
        } else {
            return;
        }
    }

    /**
     * Every measurement step leaves through here, as an ICWUUploadDataExModel that pairs the step
     * with its data object.
     */
    private void uploadMeasureStep(ICConstant.ICMeasureStep step, Object data) {
        ICWUUploadDataExModel uploadDataExModel = new ICWUUploadDataExModel();
        uploadDataExModel.step = step;
        uploadDataExModel.data = data;
        uploadWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadDataEx, uploadDataExModel);
    }

    // Splits a pound value into whole stones and the remaining pounds.
    private List splitWeight(double d) {
        // Example: 150.0 lb gives 150/14 = 10.71, truncated to 10 stones, and 150 - 140 = 10.0 lb
        // remain. The cast truncates toward zero, so a negative input such as -3.0 gives 0 stones
        // and -3.0 lb.
        int i = (int) (d / 14.0d);
        ArrayList arrayList = new ArrayList();
        arrayList.add(Integer.valueOf(i));
        arrayList.add(Double.valueOf(d - (i * 14)));
        return arrayList;
    }

    /**
     * Encodes the current profile and clock as a protocol type 1 message and queues it. It is
     * called after notifications are set, on user info changes and when the scale unit is set.
     */
    private void sendUserInfo() {
        // Time is sent as whole epoch seconds and the offset as the zone's raw offset in seconds,
        // which leaves out daylight saving. Example: a zone at UTC+8 gives 28800.
        int currentTimeSeconds = (int) (System.currentTimeMillis() / 1000);
        int rawOffset = TimeZone.getDefault().getRawOffset() / 1000;
        HashMap<String,Object> map = new HashMap<>();
        map.put("device_type", Integer.valueOf(getDeviceTypeFlags()));
        map.put("time", Integer.valueOf(currentTimeSeconds));
        map.put("utc_offset", Integer.valueOf(rawOffset));
        map.put("unit", Integer.valueOf(this.owner.userInfo.weightUnit.getValue()));
        map.put("user_index", 1);
        map.put("height", Integer.valueOf(this.owner.userInfo.height));
        map.put("weight", this.owner.userInfo.weight);
        // Sex ordinal 1 is sent as 1 and every other ordinal as 2.
        map.put("sex", Integer.valueOf(this.owner.userInfo.sex.ordinal() == 1 ? 1 : 2));
        map.put("age", Integer.valueOf(this.owner.userInfo.age));
        // Nothing is queued if encoding yields null or an empty list.
        List encodeData = this.protocol.encodeData(map, 1);
        if (encodeData != null && encodeData.size() > 0) {
             enqueueData(encodeData);
        }
    }

     /**
      * Advances the with-response write chain after each write result. It moves to the next packet
      * of the queue head, drops the head once its packets are done and starts the next item at
      * packet 0. Example: a head with 3 packets is written at indexes 0, 1 and 2; the third result
      * raises the index to 3, the head is removed, and the following item starts at index 0, or
      * writing stops if none is left.
      */
     private void writeNextPacket() {
         int queueSize = this.writeQueue.size();
         Integer zero = 0;
         // An empty queue resets the index and marks the worker idle.
         if (queueSize == 0) {
             this.writeIndex = zero;
             this.writing = false;
             return;
         }
         this.writeIndex = Integer.valueOf(this.writeIndex.intValue() + 1);
         // writing is cleared first and set again only if another packet is sent. An exhausted
         // queue therefore leaves the worker idle, and enqueueWriteData can restart the chain.
         this.writing = false;
         List packets = ((ICBaseWorker.ICBleWriteDataObject) this.writeQueue.get(0)).values;
         if (this.writeIndex.intValue() >= packets.size()) {
             this.writeIndex = zero;
             this.writeQueue.remove(0);
             if (this.writeQueue.size() != 0) {
                 packets = ((ICBaseWorker.ICBleWriteDataObject) this.writeQueue.get(0)).values;
             } else {
                 packets = null;
             }
         }
         if (packets != null) {
             this.writing = true;
             writeData((byte[]) packets.get(this.writeIndex.intValue()), 
                 "0000FFB0-0000-1000-8000-00805F9B34FB", 
                 "0000FFB1-0000-1000-8000-00805F9B34FB", 
                 ICBlePWriteDataModel.ICBlePWriteDataType.ICBlePWriteDataTypeWriteWithResponse);
         }
    }

    // ---- Public overrides ----

    @Override
    public void onWriteDataResult(String serviceUUID, ICBleCharacteristicModel characteristic, Exception error) {
        // Every write result advances the queue, whether or not it carries an error; the error is
        // not inspected.
        writeNextPacket();
    }

    /**
     * Broadcast mode has no link to close, so the worker marks itself stopped, stops scanning and
     * finishes. Connect mode uses the base disconnect.
     */
    @Override
    public void disconnectByUser() {
        if (this.scanDevice.communicationType == ICConstant.ICDeviceCommunicationType.ICDeviceCommunicationTypeBroadcast) {
            this.stopped = true;
            stopScan();
            finishWorker();
        } else {
            super.disconnectByUser();
        }
    }

    /**
     * Stops the step timer before the base release.
     */
    @Override
    public void release() {
        ICTimer timer = this.stepTimer;
        if (timer != null) {
            timer.stop();
            this.stepTimer = null;
        }
        super.release();
    }

    /**
     * Resets all session state before choosing a path. Broadcast mode reports connected at once
     * and starts scanning; connect mode starts the connection chain.
     */
    @Override
    public void onInit() {
        this.notifyReady = false;
        this.weightTimer = null;
        this.pendingFlag = false;
        this.measuring = false;
        this.measureOver = false;
        this.temperature = 0.0d;
        this.supportPh = false;
        this.isSupportHr = false;
        this.writeWithResponse = true;
        this.writing = false;
        this.writeQueue = new ArrayList();
        this.writeIndex = 0;
        this.protocol = ICBleProtocol.create(ICBleProtocol.ICBleProtocolVer.ICBleProtocolVerScaleA4);
        if (this.owner.scanDevice.communicationType == ICConstant.ICDeviceCommunicationType.ICDeviceCommunicationTypeBroadcast) {
            uploadWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeConnected, null);
            startScan();
            return;
        }
        connect();
    }

    /**
     * Any Bluetooth state change reported here ends the worker.
     */
    @Override
    public void onBleStateChanged(ICConstant.ICBleState state) {
        finishWorker();
    }

    /**
     * A connected state continues with service discovery. Any other state stops both timers,
     * clears measuring, finishes the worker and reports a disconnect.
     */
    @Override
    public void onConnectStateChanged(ICConstant.ICDeviceConnectState connectState, Exception exception) {
        if (connectState == ICConstant.ICDeviceConnectState.ICDeviceConnectStateConnected) {
             discoverServices();
        } else {
             ICTimer timer = this.stepTimer;
             if (timer != null) {
                 timer.stop();
                 this.stepTimer = null;
             }
             ICTimer currentWeightTimer = this.weightTimer;
             if (currentWeightTimer != null) {
                 currentWeightTimer.stop();
                 this.weightTimer = null;
             }
             this.measuring = false;
             finishWorker();
             uploadWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeDisConnected, null);
        }
    }

    /**
     * Only the 0000FFB0 service is used. If its 0000FFB1 characteristic passes the
     * write-without-response property test, writes switch to without-response mode. Notifications
     * are then enabled on 0000FFB2 whatever the test gave.
     */
    @Override
    public void onCharacteristicsDiscovered(String serviceUUID, List characteristics, Exception error) {
        if (serviceUUID.equalsIgnoreCase("0000FFB0-0000-1000-8000-00805F9B34FB")) {
            for (ICBleCharacteristicModel characteristic : (List<ICBleCharacteristicModel>) characteristics) {
                if (characteristic.uuid.equalsIgnoreCase("0000FFB1-0000-1000-8000-00805F9B34FB") && (characteristic.property.intValue() & ICBleUBaseModel.ICBleCharacteristicProperty.ICBleCharacteristicPropertyWriteWithoutResponse.getValue()) == 1) {
                    this.writeWithResponse = false;
                    break;
                }
            }
            setNotify(true, "0000FFB0-0000-1000-8000-00805F9B34FB", "0000FFB2-0000-1000-8000-00805F9B34FB");
        }
    }

    /**
     * Ignores the returned service list and the error, and asks for the characteristics of
     * 0000FFB0 directly.
     */
    @Override
    public void onServicesDiscovered(List services, Exception error) {
         discoverCharacteristics("0000FFB0-0000-1000-8000-00805F9B34FB");
    }

    /**
     * In broadcast mode data arrives through advertisements. The manufacturer data is handed to
     * protocol.addData, and a null payload is skipped.
     */
    @Override
    public void onScanDevice(ICBleUScanDeviceModel device) {
        byte[] advData = device.manufacturerData;
        if (advData != null) {
             this.protocol.addData(advData);
        }
    }

    /**
     * The reply depends on mode and readiness. Broadcast scales answer function-not-supported and
     * a link without notifications answers failed. With notifications, a set-unit request stores
     * the unit and resends user info, while other codes send no feedback here.
     */
    @Override
    public void onUnsupportedSetting(Integer seq, ICSettingPublishEvent.ICSettingPublishCode code, Object param) {
        if (this.owner.scanDevice.communicationType == ICConstant.ICDeviceCommunicationType.ICDeviceCommunicationTypeBroadcast) {
            this.owner.sendSettingFeedback(seq, ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeFunctionIsNotSupport);
        } else if (!this.notifyReady) {
            this.owner.sendSettingFeedback(seq, ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeFailed);
        } else {
             if(code == ICSettingPublishEvent.ICSettingPublishCode.ICSettingPublishCodeSetScaleUnit) {
                  ICConstant.ICWeightUnit unit = (ICConstant.ICWeightUnit) param;
                  this.owner.userInfo.weightUnit = unit;
                  sendUserInfo();
             }
        }
    }

    /**
     * The profile is queued before notifyReady is set and connected is reported, so user info is
     * on its way before callers see the connection.
     */
    @Override
    public void onSetNotify(String serviceUUID, ICBleCharacteristicModel characteristic, Exception error) {
        sendUserInfo();
        this.notifyReady = true;
        uploadWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeConnected, null);
    }

    /**
     * The base class handles the change first, then the new profile is sent to the scale.
     */
    @Override
    public void onUserInfoChanged(ICUserInfo newUserInfo, ICUserInfo oldUserInfo) {
        super.onUserInfoChanged(newUserInfo, oldUserInfo);
        sendUserInfo();
    }

    /**
     * Only data from the 0000FFB0 service is passed to the protocol. The resulting packet status
     * drives handleProtocolPacket.
     */
    @Override
    public void onReadData(byte[] data, String serviceUUID, ICBleCharacteristicModel characteristic, Exception error) {
        if (serviceUUID.equalsIgnoreCase("0000FFB0-0000-1000-8000-00805F9B34FB")) {
             handleProtocolPacket(this.protocol.addData(data), characteristic.uuid);
        }
    }
}
