/*
 * Drives a Bluetooth weight or body-fat scale over the FFB0 service. It connects, finds the FFB1
 * write and FFB2 notify characteristics, sends user, time and unit commands, and turns decoded
 * notifications into weight, balance and body-composition uploads. Raw notification bytes pass
 * through onReadData into the ICBleProtocol reassembler, and handleProtocolPacket then dispatches
 * each decoded map by its package_type. Measurement state lives in shared fields (measuring,
 * dataUploaded, weightData, centerData, timer15) that several package types read, reset or finish.
 * When FFB1 accepts acknowledged writes, outgoing commands run one at a time through writeQueue:
 * write results advance them and a package 204 acknowledgement removes them.
 */
package cn.galvilio.icdevicemanager.manager.worker.scale;

import cn.galvilio.icbleprotocol.ICBleProtocol;
import cn.galvilio.icbleprotocol.ICBleProtocolPacketData;
import cn.galvilio.icdevicemanager.common.ICAlgorithmManager;
import cn.galvilio.icdevicemanager.common.ICCommon;
import cn.galvilio.icdevicemanager.common.ICConfigManager;
import cn.galvilio.icdevicemanager.common.ICLoggerHandler;
import cn.galvilio.icdevicemanager.common.ICStreamBuffer;
import cn.galvilio.icdevicemanager.common.ICTimer;
import cn.galvilio.icdevicemanager.manager.worker.base.ICBaseWorker;
import cn.galvilio.icdevicemanager.model.data.ICWeightCenterData;
import cn.galvilio.icdevicemanager.model.data.ICWeightData;
import cn.galvilio.icdevicemanager.model.device.ICUserInfo;
import cn.galvilio.icdevicemanager.model.other.ICConstant;
import cn.galvilio.icdevicemanager.notify.ble.model.publish.ICBlePWriteDataModel;
import cn.galvilio.icdevicemanager.notify.ble.model.upload.ICBleCharacteristicModel;
import cn.galvilio.icdevicemanager.notify.ble.model.upload.ICBleUBaseModel;
import cn.galvilio.icdevicemanager.notify.setting.ICSettingPublishEvent;
import cn.galvilio.icdevicemanager.notify.worker.ICWUploadEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * All device I/O goes through ICBaseWorker calls such as connect, discoverServices, setNotify,
 * writeData and uploadWorkerEvent. Each connection callback below calls the next setup step, so
 * setup moves forward only as the callbacks arrive.
 */
public class ICWeightScaleWoker extends ICBaseWorker {
    /**
     * pointLb, pointSt, pointSrc and pointKg are decimal-place counts filled from a package 5
     * reply. pointSrc is how many decimals the raw integer weight in package 7 carries. The others
     * are the decimals kept for pounds, stone-pounds and kilograms.
     */
    private int pointLb;
    private int pointSt;
    private int pointSrc;
    /**
     * True from the first reading that starts a measurement (package 7 state 2 or 3, package
     * 202/170, or package 173 with a nonzero state) until a reset packet or a disconnect. While it
     * is true, further start readings are ignored.
     */
    private boolean measuring;
    /**
     * Latest temperature seen. Stabilized results copy it in, because a timer snapshot built
     * earlier and the final uploads are not fed the packet temperature directly.
     */
    private double lastTemperature;
    /**
     * Set true in onInit and cleared only by package 16. It decides whether package 1 composition
     * results are accepted, how package 203/171 readings finish a measurement, and whether the
     * package 202/170 timer waits 5000 or 8000 ms.
     */
    private boolean impedanceMode;
    private int pointKg;
    /**
     * Set in onCharacteristicsDiscovered when FFB1 reports the write property. For every command
     * it chooses between queued, acknowledged writes and immediate writes without response.
     */
    private boolean supportsWrite;
    /**
     * Index of the packet being written within the head command. The acknowledgement handler sets
     * it to -1 so that writeNextData's increment starts the next command at 0.
     */
    private Integer writeIndex;
    /**
     * Raw package 5 map. Within this class it only serves as the sign that point info has arrived,
     * which gates package 7 handling.
     */
    private Map pointInfo;
    /**
     * Reassembles notification frames and encodes and decodes payloads. It is created in onInit,
     * so onInit must run before any data arrives or any command is sent.
     */
    private ICBleProtocol protocol;
    /**
     * Pending command objects. The head stays in the list after its last packet is written and is
     * removed only when a package 204 acknowledgement arrives.
     */
    private ArrayList writeQueue;
    /**
     * Left/right balance record. Packages 192 and 196 are ignored while it is null. It is opened
     * after a stable weight and is nulled by package 196 or by a measurement reset.
     */
    private ICWeightCenterData centerData;
    /**
     * Holds the same object as weightData from the moment a measurement starts, not a separate
     * record. It keeps that object reachable after a final upload nulls weightData, so balance
     * packets can subtract the left side from its weightKg and weightLb to get the right side.
     */
    private ICWeightData lastWeightData;
    /**
     * True while the write result of a queued packet is still outstanding.
     */
    private boolean writing;
    /**
     * Makes the point-info request go out only once per worker, even if package 7 keeps arriving
     * before the reply.
     */
    private boolean pointInfoRequested;
    /**
     * Lets only the first successful type 3 acknowledgement raise the Connected event.
     */
    private boolean connectedSent;
    /**
     * True once the stabilized result of the current measurement has been sent. It blocks further
     * start readings, impedance handling and package 169 updates until a reset packet clears it.
     */
    private boolean dataUploaded;
    /**
     * Pending delayed upload of a stabilized snapshot. The reset paths and the impedance and
     * composition finishes stop and clear it first, so an older snapshot is not sent after them.
     */
    private ICTimer timer15;
    /**
     * Working measurement record that gathers weight, temperature and composition. Each upload
     * sends weightData.clone(), and the field is nulled after a final upload so the next reading
     * starts a new record.
     */
    private ICWeightData weightData;
    /**
     * First 20-byte frame of a split packet, held by onReadData until the frame that continues it
     * arrives.
     */
    private byte[] pendingBytes;

    /**
     * Queues a multi-packet command for acknowledged writes. Writing starts only when the queue
     * was empty and idle. Otherwise the running chain (acknowledgement, then writeNextData)
     * reaches this object later. Null or empty commands are logged and dropped.
     */
    private void enqueueWriteObject(ICBleWriteDataObject dataObject) {
        if (dataObject == null || dataObject.values.size() == 0) {
            ICLoggerHandler.warn(this.device.mac, "write data is empty");
        } else {
            // The size is read before the add. Only a queue that was empty before this command may
            // start the writer, because a non-empty queue already has a head that is being written
            // or is waiting for its acknowledgement.
            int prevCount = writeQueue.size();
            writeQueue.add(dataObject);

            if (!writing && prevCount == 0) {
                // Starts at packet 0 of the new head. writing is raised before writeData, so any
                // enqueue made before the write result arrives sees a busy writer and only
                // appends.
                writeIndex = 0;
                List values = ((ICBleWriteDataObject) writeQueue.get(0)).values;
                writing = true;
                // Queued packets are always written with response. onWriteDataResult then calls
                // writeNextData for the following packet of the same command.
                writeData((byte[]) values.get(writeIndex), "0000FFB0-0000-1000-8000-00805F9B34FB", "0000FFB1-0000-1000-8000-00805F9B34FB", ICBlePWriteDataModel.ICBlePWriteDataType.ICBlePWriteDataTypeWriteWithResponse);
            }
        }
    }

    /**
     * Wraps commands the worker sends on its own with sessionId 0. Their type 2 to 4
     * acknowledgements therefore report setting feedback under session 0.
     */
    private void enqueueWriteData(List values) {
        ICBleWriteDataObject dataObject = new ICBleWriteDataObject();
        dataObject.sessionId = 0;
        dataObject.values = values;
        enqueueWriteObject(dataObject);
    }

    // Truncates to the given number of decimals, rounding up only when the dropped part exceeds 0.9
    private double roundToPrecision(double value, int precision) {
        // Example with precision 1: for 72.395 the multiplier is 10, scaled is about 723.95, whole
        // is 723 and the fraction of about 0.95 exceeds 0.9, so the result is 72.4. For 72.35 the
        // fraction 0.5 is dropped and the result is 72.3. Negative values truncate toward zero
        // through the int cast.
        double multiplier = Math.pow(10.0D, (double) precision);
        double scaled = value * multiplier;
        int whole = (int) scaled;
        double fractional = scaled - (double) whole;
        int rounded = fractional > 0.9F ? whole + 1 : whole;
        return (double) rounded / multiplier;
    }

    /**
     * Maps the scanned device type and link mode to the device_type code that every outgoing
     * command carries. Balance and plain fat scales give 0, the fat scale with temperature gives
     * 1, and each adds 2 when its communication type is Connect. Any other device type leaves the
     * value at 0.
     */
    private Integer getDeviceType() {
        int deviceType = 0;
        switch (this.scanDevice.deviceType) {
            case ICDeviceTypeBalance:
                if (this.scanDevice.communicationType != ICConstant.ICDeviceCommunicationType.ICDeviceCommunicationTypeConnect) {
                    deviceType = 0;
                } else {
                    deviceType = 2;
                }
                break;
            case ICDeviceTypeFatScaleWithTemperature:
                if (this.scanDevice.communicationType != ICConstant.ICDeviceCommunicationType.ICDeviceCommunicationTypeConnect) {
                    deviceType = 1;
                } else {
                    deviceType = 3;
                }
                break;
            case ICDeviceTypeFatScale:
                if (this.scanDevice.communicationType != ICConstant.ICDeviceCommunicationType.ICDeviceCommunicationTypeConnect) {
                    deviceType = 0;
                } else {
                    deviceType = 2;
                }
        }
        return deviceType;
    }

    /**
     * Asks the scale for its decimal-place layout using payload type 5. The reply comes back as a
     * package 5 notification that fills the point fields. It is called from the package 7 handler
     * the first time a weight arrives before that reply.
     */
    private void requestPointInfo() {
        ICLoggerHandler.info(device.getMac(), "get point info");
        Map params = new HashMap();

        params.put("device_type", this.getDeviceType());

        // encodeData can return several packets. With write support they go through the queue as
        // one command that is acknowledged once. Without it, each packet is written at once
        // without response, and no acknowledgement is tracked.
        List packets = protocol.encodeData(params, 5);

        if (!supportsWrite) {
            for (Object p : packets) {
                writeData((byte[]) p, "0000FFB0-0000-1000-8000-00805F9B34FB", "0000FFB1-0000-1000-8000-00805F9B34FB", ICBlePWriteDataModel.ICBlePWriteDataType.ICBlePWriteDataTypeWriteWithoutResponse);
            }

        } else {
            enqueueWriteData(packets);
        }

    }

    /**
     * Called once for each frame fed to the protocol. Only a Perfect packet is decoded, and each
     * decoded map is dispatched by package_type. A return inside the loop stops the remaining maps
     * of the same packet and also skips the decode-failed warning below.
     */
    private void handleProtocolPacket(ICBleProtocolPacketData packet, String uuid) {
        ICBleProtocolPacketData.ICBlePacketStatus status = packet.status;
        if (status == ICBleProtocolPacketData.ICBlePacketStatus.ICBlePacketStatusError) {
            ICLoggerHandler.warn(this.device.getMac(), "packet data error");
        } else if (status == ICBleProtocolPacketData.ICBlePacketStatus.ICBlePacketStatusPerfect) {
            List<Map<String, Object>> result = protocol.decodeData(packet.data, 0);
            for (Map r : result) {
                Integer packageType = (Integer) r.get("package_type");

                ICLoggerHandler.info(this.device.getMac(), "decode data:%s", ICCommon.listToJson(result));
                // Package 204 acknowledges the head of writeQueue. With an empty queue it is
                // ignored and the loop goes on to the next map.
                if (packageType == 204) {
                    Integer type = (Integer) r.get("type");
                    Integer state = (Integer) r.get("state");

                    if (writeQueue.size() > 0) {
                        ICBleWriteDataObject dataObject = (ICBleWriteDataObject) writeQueue.get(0);
                        // Acknowledgement types 2, 3 and 4 match the numbers that sendUserInfo,
                        // sendTimeSync and sendWeightUnit pass to encodeData, and only these
                        // produce setting feedback, with state 0 reported as failure. A type 5
                        // acknowledgement for the point-info request still advances the queue but
                        // gives no feedback.
                        if (type == 2 || type == 3 || type == 4) {
                            ICConstant.ICSettingCallBackCode code = ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeSuccess;
                            if (state == 0) {
                                code = ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeFailed;
                            }

                            // With acknowledged writes, Connected waits for the first successful
                            // type 3 acknowledgement. A failed type 3 leaves connectedSent false,
                            // so a later success can still raise the event.
                            if (type == 3 && !this.connectedSent && code == ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeSuccess) {
                                this.connectedSent = true;
                                if (this.supportsWrite) {
                                    uploadWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeConnected, null);
                                }
                            }


                            sendSettingFeedback(dataObject.sessionId, code);
                        }

                        // The head is removed before writeNextData runs, so the next command
                        // becomes the head, and the -1 index makes the increment land on its
                        // packet 0. The return ends this packet, so maps after the acknowledgement
                        // are not processed.
                        writeIndex = -1;
                        writeQueue.remove(0);
                        writeNextData();

                        return;
                    }
                } else {
                    Map map;
                    // The four point fields are unboxed from Integer values, so a reply missing
                    // any of those keys throws a NullPointerException before the later fields are
                    // set.
                    if (packageType == 5) {
                        this.pointInfo = r;
                        this.pointSrc = ((Integer) r.get("point_src")).intValue();
                        this.pointSt = ((Integer) r.get("point_st")).intValue();
                        this.pointLb = ((Integer) r.get("point_lb")).intValue();
                        this.pointKg = ((Integer) r.get("point_kg")).intValue();
                        continue;
                    }

                    // Package 7 carries a raw integer weight that this class converts using the
                    // point fields. It is therefore ignored until package 5 has arrived, and the
                    // first one that comes too early triggers a single point-info request.
                    if (packageType == 7) {

                        if (this.pointInfo != null) {
                            int state = ((Integer) r.get("state")).intValue();
                            int weight = ((Integer) r.get("weight")).intValue();
                            double temp = ((Double) r.get("temp")).doubleValue();
                            int tempFlag = ((Integer) r.get("has_temperature")).intValue();
                            int newWeight;
                            double kg;
                            double lb;
                            int st;
                            double newStLb;

                            // State 1 resets the measurement. A running measurement is first
                            // finished: timer15 is stopped and, if no final result went out, the
                            // current weightData is sent as stabilized. Then every flag clears and
                            // the new live reading goes into the record.
                            if (state == 1) {
                                if (this.measuring) {
                                    if (this.timer15 != null) {
                                        this.timer15.stop();
                                        this.timer15 = null;
                                    }
                                    if (!this.dataUploaded) {
                                        this.weightData.isStabilized = true;
                                        this.weightData.temperature = lastTemperature;
                                        this.weightData.time = System.currentTimeMillis() / 1000L;
                                        uploadWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, this.weightData.clone());
                                    }
                                    this.weightData = null;
                                }
                                // These clears let the next state 2 or 3 reading start a new
                                // measurement and discard the previous balance context.
                                this.dataUploaded = false;
                                this.measuring = false;
                                this.lastWeightData = null;
                                this.centerData = null;

                                // If no measurement was running, the existing record is kept and
                                // compared against, so repeating the same live weight does not
                                // upload it again.
                                if (this.weightData == null) {
                                    this.weightData = new ICWeightData();
                                    this.weightData.bfaType = userInfo.bfaType;
                                }

                                // Example with raw weight 7236, pointSrc 2, pointKg 1 and pointLb
                                // 1: toScaledWeight gives 72360, toKilograms 72.4, toPounds 159.5,
                                // and splitStonesAndPounds gives 11 stones and 5.5 pounds.
                                newWeight = this.toScaledWeight(weight);
                                kg = this.toKilograms(Integer.valueOf(weight));
                                lb = this.toPounds(Integer.valueOf(weight));
                                List stPack = this.splitStonesAndPounds(lb);
                                int stInteger = ((Integer) stPack.get(0)).intValue();
                                double stValue = ((Double) stPack.get(1)).doubleValue();
                                // A reading counts as changed when kilograms differ by more than
                                // 0.0001, or, when has_temperature is 1, when the temperature
                                // differs by more than 0.001. Unchanged readings are not uploaded.
                                boolean mark = Math.abs(kg - this.weightData.weightKg) > 1.0E-4F;
                                if (tempFlag == 1 && Math.abs(temp - this.weightData.temperature) > 0.001F) {
                                    this.lastTemperature = temp;
                                    this.weightData.temperature = temp;
                                    mark = true;
                                }

                                if (mark) {
                                    this.weightData.weightG = newWeight;
                                    // A point count of exactly 1 gives scale division 3. Any other
                                    // count, including 0, gives 0.
                                    boolean divisionKg = this.pointKg == 1;
                                    boolean divisionLb = this.pointLb == 1;

                                    if (divisionKg) {
                                        this.weightData.kgScaleDivision = 3;
                                    } else {
                                        this.weightData.kgScaleDivision = 0;
                                    }

                                    if (divisionLb) {
                                        this.weightData.lbScaleDivision = 3;
                                    } else {
                                        this.weightData.lbScaleDivision = 0;
                                    }

                                    this.weightData.precisionKg = this.pointKg;
                                    this.weightData.precisionStLb = this.pointSt;
                                    this.weightData.precisionLb = this.pointLb;
                                    // The converted values go through roundToPrecision once more
                                    // with the same point counts. The live upload is marked as not
                                    // stabilized.
                                    this.weightData.weightKg = roundToPrecision(kg, this.pointKg);
                                    this.weightData.weightLb = roundToPrecision(lb, this.pointLb);
                                    this.weightData.weightSt = stInteger;
                                    this.weightData.weightStLb = roundToPrecision(stValue, this.pointSt);
                                    this.weightData.time = System.currentTimeMillis() / 1000L;
                                    this.weightData.isStabilized = false;
                                    uploadWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, this.weightData.clone());
                                }
                            } else if ((state == 2 || state == 3) && !this.measuring && !this.dataUploaded) {
                                if (this.weightData == null) {
                                    this.weightData = new ICWeightData();
                                    this.weightData.bfaType = userInfo.bfaType;
                                }

                                newWeight = this.toScaledWeight(weight);
                                kg = this.toKilograms(Integer.valueOf(weight));
                                lb = this.toPounds(Integer.valueOf(weight));
                                List stPack = this.splitStonesAndPounds(lb);
                                st = ((Integer) stPack.get(0)).intValue();
                                newStLb = ((Double) stPack.get(1)).doubleValue();
                                // mark2 is always true here because the branch requires measuring
                                // to be false. Setting measuring then blocks later start readings.
                                boolean mark2 = !this.measuring;
                                this.measuring = true;

                                if (Math.abs(kg - this.weightData.weightKg) > 1.0E-4F) {
                                    mark2 = true;
                                }

                                if (tempFlag == 1 && Math.abs(temp - this.weightData.temperature) > 0.001F) {
                                    this.lastTemperature = temp;
                                    this.weightData.temperature = temp;
                                    mark2 = true;
                                }

                                if (mark2) {
                                    this.weightData.weightG = newWeight;
                                    this.weightData.weightG = newWeight;
                                    if (pointKg == 1) {
                                        this.weightData.kgScaleDivision = 3;
                                    } else {
                                        this.weightData.kgScaleDivision = 0;
                                    }

                                    if (pointLb == 1) {
                                        this.weightData.lbScaleDivision = 3;
                                    } else {
                                        this.weightData.lbScaleDivision = 0;
                                    }

                                    this.weightData.precisionKg = pointKg;
                                    this.weightData.precisionStLb = pointSt;
                                    this.weightData.precisionLb = pointLb;

                                    this.weightData.weightKg = roundToPrecision(kg, pointKg);
                                    this.weightData.weightLb = roundToPrecision(lb, pointLb);
                                    this.weightData.weightSt = st;
                                    this.weightData.weightStLb = roundToPrecision(newStLb, pointSt);

                                    // lastWeightData takes the same object, so balance packets use
                                    // this measurement's kilogram and pound totals even after
                                    // weightData is nulled.
                                    this.lastWeightData = this.weightData;

                                    this.uploadWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, this.weightData.clone());

                                    // A stabilized snapshot with a BMI based on the owner's height
                                    // is built now. If nothing finishes the measurement within
                                    // 5000 ms, timer15 sends it with a fresh time, sets
                                    // dataUploaded and opens a new centerData for balance packets.
                                    ICWeightData times15Data = this.weightData.clone();
                                    times15Data.isStabilized = true;
                                    times15Data.temperature = this.lastTemperature;
                                    int times15Height = this.owner.userInfo.height;
                                    times15Data.bmi = ICAlgorithmManager.calculateBmi((float) this.weightData.weightKg, times15Height);

                                    this.timer15 = ICTimer.create(5000, new ICTimer.ICTimerCallBack() {
                                        @Override
                                        public void onTick() {
                                            // The callback clears timer15 itself, so reset paths
                                            // that run later find no timer to stop.
                                            if (ICWeightScaleWoker.this.timer15 != null) {
                                                ICWeightScaleWoker.this.timer15.stop();
                                                ICWeightScaleWoker.this.timer15 = null;
                                            }
                                            ICWeightScaleWoker.this.dataUploaded = true;
                                            times15Data.time = System.currentTimeMillis() / 1000L;
                                            uploadWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, times15Data);
                                            ICWeightScaleWoker.this.centerData = new ICWeightCenterData();
                                        }
                                    });
                                    this.timer15.start();
                                }
                            }
                        } else {
                            // The request goes out only once. Until its reply arrives, every
                            // package 7 stays ignored.
                            if (!pointInfoRequested) {
                                requestPointInfo();
                                pointInfoRequested = true;
                            }
                        }
                    } else if (packageType != 206 && packageType != 174) {
                        // Package 169 refreshes temperature and weight on the current result. It
                        // is skipped entirely, along with the rest of this packet, once the final
                        // result has been sent. weightData is created here if it does not exist yet.
                        if (packageType == 169) {
                            if (dataUploaded) {
                                return;
                            }

                            // These values are unboxed or cast straight from the map, so a package
                            // 169 without one of the double fields throws a NullPointerException.
                            double temperature = ((Double) r.get("temperature")).doubleValue();
                            double weightKg = ((Double) r.get("weight_kg")).doubleValue();
                            double weightLb = ((Double) r.get("weight_lb")).doubleValue();
                            Integer weightSt = (Integer) r.get("weight_st");
                            double weightStLb = ((Double) r.get("weight_st_lb")).doubleValue();
                            Integer weightG = (Integer) r.get("weight_g");
                            Integer kgDivision = (Integer) r.get("kg_scale_division");
                            Integer lbDivision = (Integer) r.get("lb_scale_division");
                            Integer precision = (Integer) r.get("precision");

                            // The temperature is stored on every package 169. The upload, however,
                            // happens only when kilograms change by more than 0.0001, so a change
                            // in temperature alone is sent with the next weight change.
                            this.lastTemperature = temperature;

                            if (this.weightData == null) {
                                this.weightData = new ICWeightData();
                                this.weightData.bfaType = this.userInfo.bfaType;
                            }

                            this.weightData.temperature = temperature;
                            if (Math.abs(weightKg - this.weightData.weightKg) > 1.0E-4F) {
                                this.weightData.weightG = weightG;
                                this.weightData.kgScaleDivision = kgDivision;
                                this.weightData.lbScaleDivision = lbDivision;

                                // A single precision value from the packet serves kilograms,
                                // pounds and stone-pounds. Package 169 never touches measuring or
                                // timer15.
                                this.weightData.precisionKg = precision;
                                this.weightData.precisionStLb = precision;
                                this.weightData.precisionLb = precision;

                                this.weightData.weightKg = weightKg;
                                this.weightData.weightLb = weightLb;
                                this.weightData.weightSt = weightSt;
                                this.weightData.weightStLb = weightStLb;
                                this.weightData.isStabilized = false;

                                this.weightData.time = System.currentTimeMillis() / 1000L;
                                this.uploadWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, this.weightData.clone());
                            }

                        } else if (packageType != 202 && packageType != 170) {
                            // Maps not handled by the 169, 202/170 or 206/174 branches arrive
                            // here. Packages 192 and 196 are balance readings, 173 is a converted
                            // weight with a unit, 16 and 1 are composition related, and 203/171
                            // carry impedance data.
                            if (packageType == 192) {
                                // Balance readings need both an open centerData and the
                                // lastWeightData of the measurement. The left side comes from the
                                // packet and the right side is the total minus the left, so the
                                // two sides add up to the measured total. Example: a total of 72.4
                                // kg and a left of 36.0 kg give a right of 36.4 kg.
                                if (this.centerData != null && this.lastWeightData != null) {
                                    double leftKg = ((Double) r.get("weight_kg_l")).doubleValue();
                                    double leftLb = ((Double) r.get("weight_lb_l")).doubleValue();
                                    int leftSt = ((Integer) r.get("weight_st_l")).intValue();
                                    double leftStLb = ((Double) r.get("weight_st_lb_l")).doubleValue();
                                    double rightKg = ((Double) r.get("weight_kg_r")).doubleValue();
                                    double rightLb = ((Double) r.get("weight_lb_r")).doubleValue();
                                    int rightSt = ((Integer) r.get("weight_st_r")).intValue();
                                    double rightStLb = ((Double) r.get("weight_st_lb_r")).doubleValue();
                                    int lastPrecision = ((Integer) r.get("precision")).intValue();
                                    double weightPercentL = ((Double) r.get("weight_percent_l")).doubleValue();
                                    double weightPercentR = ((Double) r.get("weight_percent_r")).doubleValue();
                                    Integer weightG_L = (Integer) r.get("weight_g_l");
                                    Integer weightG_R = (Integer) r.get("weight_g_r");
                                    Integer kgDivision = (Integer) r.get("kg_scale_division");
                                    Integer lbDivision = (Integer) r.get("lb_scale_division");
                                    // A reading whose left kilograms differ from the last sent
                                    // value by less than 0.001 is not uploaded again. A fresh
                                    // centerData starts from its initial left value.
                                    if (!(Math.abs(leftKg - this.centerData.leftWeightKg) < 0.001D)) {
                                        double rightKgValue = this.lastWeightData.weightKg - leftKg;
                                        this.centerData.isStabilized = false;
                                        this.centerData.leftWeightG = weightG_L;
                                        this.centerData.rightWeightG = weightG_R;
                                        this.centerData.kgScaleDivision = kgDivision;
                                        this.centerData.lbScaleDivision = lbDivision;
                                        this.centerData.time = System.currentTimeMillis() / 1000L;
                                        this.centerData.leftPercent = weightPercentL;
                                        this.centerData.rightPercent = weightPercentR;
                                        this.centerData.leftWeightKg = leftKg;
                                        this.centerData.rightWeightKg = rightKgValue;
                                        // Pounds are derived rather than read from the packet. The
                                        // left side converts leftKg with ICCommon.kgToLbRounded at
                                        // the packet precision, and the right side is the total
                                        // pounds minus that. Both are then split into stones and
                                        // remaining pounds.
                                        double leftLbCalc = ICCommon.kgToLbRounded(leftKg, lastPrecision);
                                        double rightLbValue = this.lastWeightData.weightLb - leftLbCalc;
                                        List rightStPack = this.splitStonesAndPounds(rightLbValue);
                                        double rightStLbValue = ((Double) rightStPack.get(1)).doubleValue();
                                        int rightStValue = ((Integer) rightStPack.get(0)).intValue();
                                        List leftStPack = this.splitStonesAndPounds(leftLbCalc);
                                        double leftStLbValue = ((Double) leftStPack.get(1)).doubleValue();
                                        int leftStValue = ((Integer) leftStPack.get(0)).intValue();
                                        this.centerData.leftWeightLb = leftLbCalc;
                                        this.centerData.rightWeightLb = rightLbValue;
                                        this.centerData.leftWeightSt = leftStValue;
                                        this.centerData.rightWeightSt = rightStValue;
                                        this.centerData.leftWeightStLb = leftStLbValue;
                                        this.centerData.rightWeightStLb = rightStLbValue;
                                        this.centerData.precisionKg = lastPrecision;
                                        this.centerData.precisionLb = lastPrecision;
                                        this.centerData.precisionStLb = lastPrecision;
                                        this.uploadWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, this.centerData.clone());
                                    }
                                }
                            } else if (packageType == 196) {
                                // Package 196 is the final balance reading. It is computed like
                                // 192 but uploaded as stabilized whatever its value. centerData is
                                // then nulled, so further balance packets are ignored until a new
                                // one is opened.
                                if (this.centerData != null && this.lastWeightData != null) {
                                    double leftKg = ((Double) r.get("weight_kg_l")).doubleValue();
                                    double leftLb = ((Double) r.get("weight_lb_l")).doubleValue();
                                    int leftSt = ((Integer) r.get("weight_st_l")).intValue();
                                    double leftStLb = ((Double) r.get("weight_st_lb_l")).doubleValue();
                                    double rightKg = ((Double) r.get("weight_kg_r")).doubleValue();
                                    double rightLb = ((Double) r.get("weight_lb_r")).doubleValue();
                                    int rightSt = ((Integer) r.get("weight_st_r")).intValue();
                                    double rightStLb = ((Double) r.get("weight_st_lb_r")).doubleValue();
                                    int lastPrecision = ((Integer) r.get("precision")).intValue();
                                    double weightPercentL = ((Double) r.get("weight_percent_l")).doubleValue();
                                    double weightPercentR = ((Double) r.get("weight_percent_r")).doubleValue();
                                    Integer weightG_L = (Integer) r.get("weight_g_l");
                                    Integer weightG_R = (Integer) r.get("weight_g_r");
                                    Integer kgDivision = (Integer) r.get("kg_scale_division");
                                    Integer lbDivision = (Integer) r.get("lb_scale_division");
                                    double rightKgValue = this.lastWeightData.weightKg - leftKg;

                                    this.centerData.isStabilized = true;
                                    this.centerData.leftWeightG = weightG_L;
                                    this.centerData.rightWeightG = weightG_R;
                                    this.centerData.kgScaleDivision = kgDivision;
                                    this.centerData.lbScaleDivision = lbDivision;
                                    this.centerData.time = System.currentTimeMillis() / 1000L;
                                    this.centerData.leftPercent = weightPercentL;
                                    this.centerData.rightPercent = weightPercentR;
                                    this.centerData.leftWeightKg = leftKg;
                                    this.centerData.rightWeightKg = rightKgValue;
                                    double leftLbCalc = ICCommon.kgToLbRounded(leftKg, lastPrecision);
                                    double rightLbValue = this.lastWeightData.weightLb - leftLbCalc;
                                    List rightStPack = this.splitStonesAndPounds(rightLbValue);
                                    double rightStLbValue = ((Double) rightStPack.get(1)).doubleValue();
                                    int rightStValue = ((Integer) rightStPack.get(0)).intValue();
                                    List leftStPack = this.splitStonesAndPounds(leftLbCalc);
                                    double leftStLbValue = ((Double) leftStPack.get(1)).doubleValue();
                                    int leftStValue = ((Integer) leftStPack.get(0)).intValue();
                                    this.centerData.leftWeightLb = leftLbCalc;
                                    this.centerData.rightWeightLb = rightLbValue;
                                    this.centerData.leftWeightSt = leftStValue;
                                    this.centerData.rightWeightSt = rightStValue;
                                    this.centerData.leftWeightStLb = leftStLbValue;
                                    this.centerData.rightWeightStLb = rightStLbValue;
                                    this.centerData.precisionKg = lastPrecision;
                                    this.centerData.precisionLb = lastPrecision;
                                    this.centerData.precisionStLb = lastPrecision;
                                    this.uploadWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, this.centerData.clone());
                                    this.centerData = null;
                                }
                            } else if (packageType == 173) {
                                // Package 173 carries values that are already converted, plus the
                                // scale's current unit and separate kilogram and pound precisions.
                                // State 0 resets the measurement and reports a live reading, and
                                // any other state starts a measurement.
                                int state = ((Integer) r.get("state")).intValue();
                                int unit = ((Integer) r.get("unit")).intValue();
                                double weightKg = ((Double) r.get("weight_kg")).doubleValue();
                                double weightLb = ((Double) r.get("weight_lb")).doubleValue();
                                int weightSt = ((Integer) r.get("weight_st")).intValue();
                                double weightStLb = ((Double) r.get("weight_st_lb")).doubleValue();
                                Integer weightG = (Integer) r.get("weight_g");
                                Integer kgDivision = (Integer) r.get("kg_scale_division");
                                Integer lbDivision = (Integer) r.get("lb_scale_division");
                                // ICWeightUnit.valueOf turns the packet's unit number into the
                                // enum that is compared with the owner's unit.
                                ICConstant.ICWeightUnit weightUnit = ICConstant.ICWeightUnit.valueOf(unit);
                                int kgPrecision = ((Integer) r.get("precision_kg")).intValue();
                                int lbPrecision = ((Integer) r.get("precision_lb")).intValue();
                                boolean isDataChanged;
                                if (state == 0) {
                                    // As with package 7 state 1, a running measurement is finished
                                    // first, and its stabilized result is sent only if no final
                                    // result went out.
                                    if (this.measuring) {
                                        if (this.timer15 != null) {
                                            this.timer15.stop();
                                            this.timer15 = null;
                                        }

                                        if (!this.dataUploaded) {
                                            this.weightData.isStabilized = true;
                                            this.weightData.temperature = lastTemperature;
                                            this.weightData.time = System.currentTimeMillis() / 1000L;
                                            uploadWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, this.weightData.clone());
                                        }
                                    }

                                    this.dataUploaded = false;
                                    this.measuring = false;
                                    this.centerData = null;
                                    this.lastWeightData = null;

                                    if (this.weightData == null) {
                                        this.weightData = new ICWeightData();
                                        this.weightData.bfaType = userInfo.bfaType;
                                    }

                                    // When the scale's unit differs from the owner's, the owner's
                                    // unit is updated and a map holding unit and type 1 is
                                    // uploaded, so listeners learn that the unit was changed on
                                    // the device.
                                    if (weightUnit != this.owner.userInfo.weightUnit) {
                                        this.owner.userInfo.weightUnit = weightUnit;

                                        Map changeUnitMap = new HashMap();
                                        changeUnitMap.put("unit", unit);
                                        changeUnitMap.put("type", 1);
                                        this.uploadWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, changeUnitMap);
                                    }

                                    // Only a kilogram change above 0.0001 uploads a live reading.
                                    // lbPrecision serves both pounds and stone-pounds.
                                    if (Math.abs(weightKg - this.weightData.weightKg) > 1.0E-4F) {
                                        this.weightData.weightG = weightG;
                                        this.weightData.kgScaleDivision = kgDivision;
                                        this.weightData.lbScaleDivision = lbDivision;
                                        this.weightData.precisionKg = kgPrecision;
                                        this.weightData.precisionStLb = lbPrecision;
                                        this.weightData.precisionLb = lbPrecision;
                                        this.weightData.weightKg = weightKg;
                                        this.weightData.weightLb = weightLb;
                                        this.weightData.weightSt = weightSt;
                                        this.weightData.weightStLb = weightStLb;
                                        this.weightData.time = System.currentTimeMillis() / 1000L;
                                        this.weightData.isStabilized = false;
                                        this.uploadWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, this.weightData.clone());
                                    }
                                } else {
                                    // The unit sync runs before the measuring check, so a unit
                                    // change on the scale is reported even while a measurement is
                                    // running.
                                    ICUserInfo userInfo = this.owner.userInfo;
                                    if (weightUnit != userInfo.weightUnit) {
                                        userInfo.weightUnit = weightUnit;
                                        Map changeUnit = new HashMap();
                                        changeUnit.put("unit", unit);
                                        changeUnit.put("type", 1);
                                        this.uploadWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, changeUnit);
                                    }

                                    // A running measurement returns here, which also skips any
                                    // later maps in the same packet.
                                    if (this.measuring) {
                                        return;
                                    }

                                    if (this.weightData == null) {
                                        this.weightData = new ICWeightData();
                                        this.weightData.bfaType = this.userInfo.bfaType;
                                    }

                                    // centerData opens right away, so balance packets may follow
                                    // this reading without waiting for a timer.
                                    this.centerData = new ICWeightCenterData();
                                    isDataChanged = !this.measuring;
                                    this.measuring = true;

                                    if (Math.abs(weightKg - this.weightData.weightKg) > 1.0E-4F) {
                                        isDataChanged = true;
                                    }

                                    if (isDataChanged) {
                                        this.weightData.precisionKg = kgPrecision;
                                        this.weightData.precisionStLb = lbPrecision;
                                        this.weightData.precisionLb = lbPrecision;
                                        this.weightData.weightKg = weightKg;
                                        this.weightData.weightLb = weightLb;
                                        this.weightData.weightSt = weightSt;
                                        this.weightData.weightStLb = weightStLb;
                                        // lastWeightData shares the record, so the balance math
                                        // keeps these totals after weightData is nulled.
                                        this.lastWeightData = this.weightData;

                                        // For ICDeviceTypeWeightScale the reading is final at
                                        // once: it is sent as stabilized, the measurement is
                                        // marked done and the record is nulled. Other types send
                                        // it as live and schedule a stabilized snapshot with BMI
                                        // after 5000 ms.
                                        if (this.owner.scanDevice.deviceType == ICConstant.ICDeviceType.ICDeviceTypeWeightScale) {
                                            this.weightData.isStabilized = true;
                                            this.uploadWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, this.weightData.clone());
                                            this.centerData = new ICWeightCenterData();
                                            this.dataUploaded = true;
                                            this.weightData = null;
                                        } else {
                                            this.uploadWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, this.weightData.clone());
                                            ICWeightData data = this.weightData.clone();
                                            data.isStabilized = true;
                                            data.temperature = this.lastTemperature;
                                            int s = this.owner.userInfo.height;
                                            data.bmi = ICAlgorithmManager.calculateBmi((float) this.weightData.weightKg, (int) s);
                                            // This snapshot is time-stamped when it is built. The
                                            // package 7 and 202/170 snapshots are stamped when
                                            // their timer fires.
                                            data.time = System.currentTimeMillis() / 1000L;
                                            this.timer15 = ICTimer.create(5000, new ICTimer.ICTimerCallBack() {
                                                @Override
                                                public void onTick() {
                                                    if (ICWeightScaleWoker.this.timer15 != null) {
                                                        ICWeightScaleWoker.this.timer15.stop();
                                                        ICWeightScaleWoker.this.timer15 = null;
                                                    }
                                                    ICWeightScaleWoker.this.dataUploaded = true;
                                                    uploadWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, data);
                                                }
                                            });
                                            this.timer15.start();
                                        }
                                    }
                                }
                            } else if (packageType != 203 && packageType != 171) {
                                // Package 16 switches impedanceMode off. onInit is the only place
                                // that sets it true again, and while it is off, package 1
                                // composition results are accepted.
                                if (packageType == 16) {
                                    this.impedanceMode = false;
                                } else if (packageType == 1) {
                                    // Package 1 is accepted only when impedanceMode is off and a
                                    // record exists. Its composition values are taken from the
                                    // packet as they are, and computeBodyComposition runs on
                                    // tempData, from which only smPercent is copied back.
                                    if (!this.impedanceMode && this.weightData != null) {
                                        double adc = ((Double) r.get("adc")).doubleValue();
                                        this.weightData.isStabilized = true;
                                        this.weightData.temperature = lastTemperature;
                                        this.weightData.imp = adc;
                                        this.weightData.bmi = (Double) r.get("bmi");
                                        this.weightData.bodyFatPercent = (Double) r.get("fatRate");
                                        this.weightData.subcutaneousFatPercent = (Double) r.get("subcutaneousFat");
                                        this.weightData.visceralFat = (Double) r.get("visceralFat");
                                        this.weightData.musclePercent = (Double) r.get("muscle");
                                        // intValue on the Double bmr truncates toward zero. bmr
                                        // and physicalAge are unboxed, so a missing key for either
                                        // throws a NullPointerException.
                                        this.weightData.bmr = ((Double) r.get("bmr")).intValue();
                                        this.weightData.boneMass = (Double) r.get("boneMass");
                                        this.weightData.moisturePercent = (Double) r.get("moisture");
                                        this.weightData.physicalAge = ((Integer) r.get("physicalAge")).intValue();
                                        this.weightData.proteinPercent = (Double) r.get("proteinRate");

                                        if (this.timer15 != null) {
                                            this.timer15.stop();
                                            this.timer15 = null;
                                        }

                                        // dataUploaded is set before the upload, so later start
                                        // readings and impedance packets are ignored until a
                                        // reset.
                                        this.dataUploaded = true;
                                        this.weightData.dataCalcType = 1;

                                        ICWeightData tempData = this.weightData.clone();

                                        ICAlgorithmManager.computeBodyComposition(this.userInfo, tempData);

                                        this.weightData.smPercent = tempData.smPercent;
                                        this.weightData.time = System.currentTimeMillis() / 1000L;
                                        uploadWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, this.weightData.clone());
                                        this.weightData = null;
                                        this.centerData = new ICWeightCenterData();
                                    }
                                }
                            } else if (!this.dataUploaded) {
                                // Packages 203 and 171 carry a type and a data sub-map and are
                                // used only until the final result has gone out.
                                int type = ((Integer) r.get("type")).intValue();
                                map = (Map) r.get("data");
                                // Types 253 and 40961 carry a state and an adc value in data. Type
                                // 254 can finish a measurement without a reading when
                                // ICConfigManager is enabled. Other types are ignored.
                                if (type != 253 && type != 40961) {
                                    if (type == 254 && (this.impedanceMode || this.weightData == null)) {
                                        if (ICConfigManager.getInstance().enabled) {
                                            // The outer test admits impedanceMode or a missing
                                            // weightData, but this test needs impedanceMode and an
                                            // existing weightData together, so only that
                                            // combination finishes here.
                                            if (this.impedanceMode && this.weightData != null) {
                                                if (this.timer15 != null) {
                                                    this.timer15.stop();
                                                    this.timer15 = null;
                                                }

                                                this.weightData.isStabilized = true;
                                                this.weightData.temperature = this.lastTemperature;
                                                this.weightData.bfaType = this.userInfo.bfaType;
                                                this.weightData.time = System.currentTimeMillis() / 1000L;
                                                // imp is set to the fixed value 520.0 before
                                                // computeBodyComposition is called with the user
                                                // info and this record.
                                                this.weightData.imp = 520.0D;
                                                ICAlgorithmManager.computeBodyComposition(this.userInfo, this.weightData);
                                                this.dataUploaded = true;
                                                this.uploadWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, this.weightData.clone());
                                                this.weightData = null;
                                                this.centerData = new ICWeightCenterData();
                                            }
                                        }
                                    }
                                } else if (this.weightData != null) {
                                    // State 1 delivers an impedance value. State 2 finishes the
                                    // measurement with weight and BMI only.
                                    int state = ((Integer) map.get("state")).intValue();
                                    double adc;
                                    if (state == 1) {
                                        adc = ((Double) map.get("adc")).doubleValue();
                                        this.userInfo.sex.ordinal();
                                        int height = this.userInfo.height;
                                        int age = this.userInfo.age;
                                        float weight = (float) this.weightData.weightKg;
                                        // In impedanceMode a positive adc finishes the measurement
                                        // with BMI and computed composition, and zero or negative
                                        // values are only logged. Outside impedanceMode the value
                                        // is just stored on weightData and nothing is uploaded.
                                        if (this.impedanceMode) {
                                            this.weightData.bmi = ICAlgorithmManager.calculateBmi(weight, height);
                                            if (adc > 0.0D) {
                                                if (this.timer15 != null) {
                                                    this.timer15.stop();
                                                    this.timer15 = null;
                                                }

                                                this.weightData.isStabilized = true;
                                                this.weightData.temperature = this.lastTemperature;
                                                this.weightData.time = System.currentTimeMillis() / 1000L;
                                                this.weightData.imp = adc;
                                                this.weightData.bfaType = this.userInfo.bfaType;
                                                // Readings below 300.0 use ICCommon.defaultBfaType()
                                                // instead of the user's bfaType. Both branches then
                                                // call computeBodyComposition the same way.
                                                if (adc < 300.0D) {
                                                    this.weightData.bfaType = ICCommon.defaultBfaType();
                                                    ICAlgorithmManager.computeBodyComposition(this.userInfo, this.weightData);
                                                } else {
                                                    ICAlgorithmManager.computeBodyComposition(this.userInfo, this.weightData);
                                                }

                                                this.dataUploaded = true;
                                                this.uploadWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, this.weightData.clone());
                                                this.weightData = null;
                                                this.centerData = new ICWeightCenterData();
                                            } else {
                                                ICLoggerHandler.info(this.device.getMac(), "imp...");
                                            }
                                        } else {
                                            this.weightData.imp = adc;
                                        }
                                    } else if (state == 2 && !this.dataUploaded) {
                                        if (this.timer15 != null) {
                                            this.timer15.stop();
                                            this.timer15 = null;
                                        }

                                        int s = this.owner.userInfo.height;
                                        float w = (float) this.weightData.weightKg;
                                        this.weightData.isStabilized = true;
                                        this.weightData.temperature = this.lastTemperature;
                                        this.weightData.time = System.currentTimeMillis() / 1000L;
                                        this.weightData.bmi = ICAlgorithmManager.calculateBmi(w, (int) s);
                                        this.uploadWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, this.weightData.clone());
                                        this.dataUploaded = true;
                                        this.weightData = null;
                                        this.centerData = new ICWeightCenterData();
                                    }
                                }
                            }

                        } else if (this.dataUploaded) {
                            // Packages 202 and 170 arrive here and are dropped once the final
                            // result of the measurement has gone out.
                            return;
                        } else {
                            // They are also dropped while a measurement is running, so only the
                            // first reading of a measurement is used.
                            if (this.measuring) {
                                return;
                            }

                            if (this.weightData == null) {
                                this.weightData = new ICWeightData();
                                this.weightData.bfaType = this.userInfo.bfaType;
                            }

                            // The weight fields are unboxed or cast straight from the map. A 202
                            // packet must also carry has_temperature, because tempFlag is unboxed
                            // in the comparison below.
                            double weightKg = ((Double) r.get("weight_kg")).doubleValue();
                            double weightLb = ((Double) r.get("weight_lb")).doubleValue();
                            Integer weightSt = (Integer) r.get("weight_st");
                            double weightStLb = ((Double) r.get("weight_st_lb")).doubleValue();
                            Integer weightG = (Integer) r.get("weight_g");
                            Integer kgDivision = (Integer) r.get("kg_scale_division");
                            Integer lbDivision = (Integer) r.get("lb_scale_division");
                            Integer precision = (Integer) r.get("precision");
                            Integer tempFlag = (Integer) r.get("has_temperature");
                            boolean isDataChanged = !this.measuring;
                            this.measuring = true;

                            boolean shouldStartTimer;
                            // Only package 202 compares temperature, and it reads the temperature
                            // only when has_temperature is 1.
                            shouldStartTimer = packageType == 202;
                            if (shouldStartTimer) {
                                if (Math.abs(weightKg - this.weightData.weightKg) > 1.0E-4F) {
                                    isDataChanged = true;
                                }

                                if (tempFlag == 1) {
                                    double temp = ((Double) r.get("temperature")).doubleValue();
                                    if (Math.abs(temp - this.weightData.temperature) > 0.001F) {
                                        this.lastTemperature = temp;
                                        this.weightData.temperature = temp;
                                        isDataChanged = true;
                                    }
                                }
                            } else {
                                if (Math.abs(weightKg - this.weightData.weightKg) > 1.0E-4F) {
                                    isDataChanged = true;
                                }
                            }

                            if (isDataChanged) {
                                this.weightData.weightG = weightG;
                                this.weightData.kgScaleDivision = kgDivision;
                                this.weightData.lbScaleDivision = lbDivision;

                                this.weightData.precisionKg = precision;
                                this.weightData.precisionStLb = precision;
                                this.weightData.precisionLb = precision;

                                this.weightData.weightKg = weightKg;
                                this.weightData.weightLb = weightLb;
                                this.weightData.weightSt = weightSt;
                                this.weightData.weightStLb = weightStLb;

                                // As with the package 7 start, lastWeightData shares the record
                                // for later balance math.
                                this.lastWeightData = this.weightData;

                                this.uploadWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, this.weightData.clone());
                                ICWeightData times15data = this.weightData.clone();
                                times15data.isStabilized = true;
                                times15data.temperature = this.lastTemperature;
                                int times15height = this.userInfo.height;
                                times15data.bmi = ICAlgorithmManager.calculateBmi((float) this.weightData.weightKg, times15height);

                                // The wait is 5000 ms while impedanceMode is on and 8000 ms after
                                // package 16 has switched it off. Any finishing package that
                                // arrives within that time stops the timer, and the snapshot is
                                // not sent.
                                this.timer15 = ICTimer.create(this.impedanceMode ? 5000 : 8000, new ICTimer.ICTimerCallBack() {
                                    @Override
                                    public void onTick() {
                                        if (ICWeightScaleWoker.this.timer15 != null) {
                                            ICWeightScaleWoker.this.timer15.stop();
                                            ICWeightScaleWoker.this.timer15 = null;
                                        }
                                        ICWeightScaleWoker.this.dataUploaded = true;
                                        times15data.time = System.currentTimeMillis() / 1000L;
                                        uploadWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, times15data);
                                        ICWeightScaleWoker.this.centerData = new ICWeightCenterData();
                                    }
                                });
                                this.timer15.start();
                            }

                        }
                    } else {
                        // Packages 206 and 174 reset the measurement like package 7 state 1. A
                        // running measurement is finished with its stabilized result if none was
                        // sent, then the flags clear and the packet's converted values feed the
                        // record.
                        if (this.measuring) {
                            if (this.timer15 != null) {
                                this.timer15.stop();
                                this.timer15 = null;
                            }
                            if (!this.dataUploaded && this.weightData != null) {
                                this.weightData.isStabilized = true;
                                this.weightData.temperature = this.lastTemperature;
                                this.weightData.time = System.currentTimeMillis() / 1000L;
                                this.uploadWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, this.weightData.clone());
                            }

                            // The record is nulled only when a measurement was running. Otherwise
                            // it is reused, and the change check compares against its last weight.
                            this.weightData = null;
                        }

                        this.dataUploaded = false;
                        this.measuring = false;
                        this.centerData = null;
                        this.lastWeightData = null;

                        if (this.weightData == null) {
                            this.weightData = new ICWeightData();
                            this.weightData.bfaType = this.userInfo.bfaType;
                        }

                        double weightKg = ((Double) r.get("weight_kg")).doubleValue();
                        double weightLb = ((Double) r.get("weight_lb")).doubleValue();
                        Integer weightSt = (Integer) r.get("weight_st");
                        double weightStLb = ((Double) r.get("weight_st_lb")).doubleValue();
                        Integer precision = (Integer) r.get("precision");
                        Integer weightG = (Integer) r.get("weight_g");
                        Integer kgDivision = (Integer) r.get("kg_scale_division");
                        Integer lbDivision = (Integer) r.get("lb_scale_division");
                        Integer tempFlag = (Integer) r.get("has_temperature");
                        boolean isDataChanged2;
                        // Only package 206 checks temperature, and only when has_temperature is 1.
                        // tempFlag is unboxed there, so a 206 packet without that key throws a
                        // NullPointerException.
                        if (packageType == 206) {
                            isDataChanged2 = Math.abs(weightKg - this.weightData.weightKg) > 1.0E-4F;
                            if (tempFlag == 1) {
                                double temp22 = ((Double) r.get("temperature")).doubleValue();
                                if (Math.abs(temp22 - this.weightData.temperature) > 0.001F) {
                                    this.lastTemperature = temp22;
                                    this.weightData.temperature = temp22;
                                    isDataChanged2 = true;
                                }
                            }
                        } else {
                            isDataChanged2 = Math.abs(weightKg - this.weightData.weightKg) > 1.0E-4F;
                        }

                        if (isDataChanged2) {
                            this.weightData.weightG = weightG;
                            this.weightData.kgScaleDivision = kgDivision;
                            this.weightData.lbScaleDivision = lbDivision;
                            this.weightData.precisionKg = precision;
                            this.weightData.precisionStLb = precision;
                            this.weightData.precisionLb = precision;
                            this.weightData.weightKg = weightKg;
                            this.weightData.weightLb = weightLb;
                            this.weightData.weightSt = weightSt;
                            this.weightData.weightStLb = weightStLb;
                            this.weightData.time = System.currentTimeMillis() / 1000L;
                            this.weightData.isStabilized = false;
                            this.uploadWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, this.weightData.clone());
                        }

                    }
                }
            }

            // An empty decode result is logged with the raw bytes in hex. Maps that decode but
            // match no branch are dropped without a log.
            if (result.size() == 0) {

                ICLoggerHandler.warn(this.device.getMac(), "decode failed:%s", ICCommon.bytesToHex(packet.data));
            }
        } else if (status != ICBleProtocolPacketData.ICBlePacketStatus.ICBlePacketStatusImperfect && status == ICBleProtocolPacketData.ICBlePacketStatus.ICBlePacketStatusVerifyError) {
            ICLoggerHandler.warn(this.device.getMac(), "verify data error");
        }

    }

    /**
     * Rescales the raw weight to three decimals as an integer. Raw 7236 with pointSrc 2 gives 7236
     * times 10, which is 72360. A pointSrc above 3 divides instead, and the int cast truncates.
     */
    private int toScaledWeight(int weight) {
        return (int) ((double) weight * Math.pow(10.0D, (double) (3 - this.pointSrc)));
    }

    /**
     * Moves the raw value to pointKg decimals and rounds half up on the first dropped digit. Raw
     * 7236 with pointSrc 2 and pointKg 1 gives 723.6, the first dropped digit 6 is at least 5, so
     * it becomes 724 and the result is 72.4. Only that first digit is examined, and the int casts
     * truncate toward zero.
     */
    private double toKilograms(Integer value) {
        double kgValue = (double) value.intValue() / Math.pow(10.0D, (double) this.pointSrc) * Math.pow(10.0D, (double) this.pointKg);
        int tempValue = (int) (kgValue % 1.0D * 10.0D);
        kgValue = (double) ((int) (tempValue >= 5 ? kgValue + 1.0D : kgValue)) / Math.pow(10.0D, (double) this.pointKg);
        return kgValue;
    }

    /**
     * Multiplies by 22046/10000, the 2.2046 pounds-per-kilogram factor, in int arithmetic with
     * truncation, then truncates to pointLb decimals without rounding. Raw 7236 gives 159524856 /
     * 10000 = 15952, and 159.52 becomes 159.5 at pointLb 1. The int product is exact only for raw
     * values below about 97,400.
     */
    private double toPounds(Integer value) {
        int lb2kgRatio = (int) ((double) (value.intValue() * 22046) / 10000.0D);
        double lbValue = (double) lb2kgRatio / Math.pow(10.0D, (double) this.pointSrc) * Math.pow(10.0D, (double) this.pointLb);
        lbValue = (double) ((int) lbValue) / Math.pow(10.0D, (double) this.pointLb);
        return lbValue;
    }

    /**
     * Returns a two-element list: whole stones of 14 pounds as an Integer, then the remaining
     * pounds as a Double. 159.5 pounds gives 11 and 5.5. Negative input truncates toward zero, so
     * -3.0 gives 0 and -3.0.
     */
    private List splitStonesAndPounds(double poundsValue) {
        int stValue = (int) (poundsValue / 14.0D);
        ArrayList packedData = new ArrayList();
        packedData.add(Integer.valueOf(stValue));
        double goodPoundsValue = poundsValue - (double) (stValue * 14);
        packedData.add(Double.valueOf(goodPoundsValue));
        return packedData;
    }

    /**
     * Sends the current Unix time in seconds with payload type 3. With acknowledged writes, its
     * type 3 acknowledgement is what raises Connected.
     */
    private void sendTimeSync() {
        Map params = new HashMap();
        params.put("device_type", this.getDeviceType());

        int time = (int) (System.currentTimeMillis() / 1000L);

        params.put("time", Integer.valueOf(time));

        List packets = protocol.encodeData(params, 3);


        if (!supportsWrite) {
            for (Object p : packets) {
                this.writeData((byte[]) p, "0000FFB0-0000-1000-8000-00805F9B34FB", "0000FFB1-0000-1000-8000-00805F9B34FB", ICBlePWriteDataModel.ICBlePWriteDataType.ICBlePWriteDataTypeWriteWithoutResponse);
            }

        } else {
            enqueueWriteData(packets);
        }

    }

    /**
     * Unit changes the worker makes on its own report their acknowledgement under session 0.
     */
    private void sendWeightUnit(ICConstant.ICWeightUnit unit) {
        sendWeightUnit(unit, 0);
    }

    /**
     * Unlike the other senders, this keeps the caller's sessionId on the queued command. The type
     * 4 acknowledgement then reports the outcome of a client's unit setting to that session.
     */
    private void sendWeightUnit(ICConstant.ICWeightUnit unit, Integer sessionId) {
        ICLoggerHandler.info(this.device.getMac(), "update weight unit:%s", unit);
        Map params = new HashMap();
        params.put("device_type", this.getDeviceType());
        params.put("unit", Integer.valueOf(unit.getValue()));

        List packets = protocol.encodeData(params, 4);
        if (!supportsWrite) {
            for (Object p : packets) {
                this.writeData((byte[]) p, "0000FFB0-0000-1000-8000-00805F9B34FB", "0000FFB1-0000-1000-8000-00805F9B34FB", ICBlePWriteDataModel.ICBlePWriteDataType.ICBlePWriteDataTypeWriteWithoutResponse);
            }

        } else {
            ICBleWriteDataObject dataObject = new ICBleWriteDataObject();
            dataObject.sessionId = sessionId;
            dataObject.values = packets;
            enqueueWriteObject(dataObject);
        }

    }

    /**
     * Sends sex as its enum ordinal, age and height from the worker's userInfo, together with the
     * userIndex from the owner's userInfo, using payload type 2.
     */
    private void sendUserInfo() {
        Map params = new HashMap();
        params.put("device_type", this.getDeviceType());
        params.put("sex", Integer.valueOf(this.userInfo.sex.ordinal()));
        params.put("age", Integer.valueOf(this.userInfo.age));
        params.put("height", Integer.valueOf(this.userInfo.height));
        params.put("user_index", Integer.valueOf(this.owner.userInfo.userIndex));

        List packets = protocol.encodeData(params, 2);

        if (!supportsWrite) {
            for (Object p : packets) {
                this.writeData((byte[]) p, "0000FFB0-0000-1000-8000-00805F9B34FB", "0000FFB1-0000-1000-8000-00805F9B34FB", ICBlePWriteDataModel.ICBlePWriteDataType.ICBlePWriteDataTypeWriteWithoutResponse);
            }

        } else {
            enqueueWriteData(packets);
        }

    }

    /**
     * Advances to the next packet of the head command. After its last packet the writer waits for
     * the device's acknowledgement, which drops the head and starts the next command. With an empty
     * queue the writer goes idle, and enqueueWriteObject can start it again.
     */
    private void writeNextData() {
        int count = writeQueue.size();
        if (count == 0) {
            writeIndex = 0;
            writing = false;
        } else {

            // After the head's last packet, writeIndex is left past the end and writing stays
            // false. The head remains queued, so enqueueWriteObject does not start another chain
            // before the acknowledgement arrives.
            writeIndex++;
            writing = false;

            List values = ((ICBleWriteDataObject) writeQueue.get(0)).values;
            if (writeIndex >= values.size()) {
                values = null;
            }

            if (values != null) {
                writing = true;
                writeData((byte[]) values.get(writeIndex), "0000FFB0-0000-1000-8000-00805F9B34FB", "0000FFB1-0000-1000-8000-00805F9B34FB", ICBlePWriteDataModel.ICBlePWriteDataType.ICBlePWriteDataTypeWriteWithResponse);
            }
        }

    }

    /**
     * Every write result, a failed one included, advances the queue. With an empty queue,
     * writeNextData only resets writeIndex and writing.
     */
    @Override
    public void onWriteDataResult(String serviceUUID, ICBleCharacteristicModel characteristic, Exception error) {
        this.writeNextData();
    }

    /**
     * A pending timer15 is stopped and cleared before the base release, so no delayed snapshot
     * stays scheduled past it.
     */
    @Override
    public void release() {
        if (this.timer15 != null) {
            this.timer15.stop();
            this.timer15 = null;
        }

        super.release();
    }

    /**
     * Resets all session state, creates the scale protocol and starts connecting. The rest of
     * setup follows from the callbacks: connected, then services, then FFB0 characteristics, then
     * notify on FFB2, after which onSetNotify sends the commands.
     */
    @Override
    public void onInit() {
        this.pointInfoRequested = false;
        this.dataUploaded = false;
        this.supportsWrite = false;
        this.writing = false;
        this.lastTemperature = 0.0D;
        this.writeQueue = new ArrayList();
        this.writeIndex = 0;
        this.connectedSent = false;
        this.measuring = false;
        this.impedanceMode = true;
        this.protocol = ICBleProtocol.create(ICBleProtocol.ICBleProtocolVer.ICBleProtocolVerScale);
        this.connect();
    }

    /**
     * Any adapter state change ends the worker, whatever the new state is.
     */
    @Override
    public void onBleStateChanged(ICConstant.ICBleState state) {
        this.finishWorker();
    }

    /**
     * Any state other than Connected is treated as a loss. The delayed upload is cancelled,
     * measuring clears, the worker finishes and a Disconnected event is uploaded. A measurement in
     * progress is not sent as a final result here.
     */
    @Override
    public void onConnectStateChanged(ICConstant.ICDeviceConnectState state, Exception error) {
        if (state == ICConstant.ICDeviceConnectState.ICDeviceConnectStateConnected) {
            this.discoverServices();
        } else {
            if (this.timer15 != null) {
                this.timer15.stop();
                this.timer15 = null;
            }

            this.measuring = false;
            this.finishWorker();
            this.uploadWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeDisConnected, null);
        }

    }

    /**
     * supportsWrite turns on when the property bits of FFB1 include the write flag. Notification
     * on FFB2 is enabled whether or not FFB1 was found. A report for any other service
     * disconnects.
     */
    @Override
    public void onCharacteristicsDiscovered(String serviceUUID, List characteristics, Exception error) {
        if (serviceUUID.equalsIgnoreCase("0000FFB0-0000-1000-8000-00805F9B34FB")) {
            for (Object item : characteristics) {
                ICBleCharacteristicModel characteristic = (ICBleCharacteristicModel) item;
                if (characteristic.uuid.equalsIgnoreCase("0000FFB1-0000-1000-8000-00805F9B34FB")) {
                    int properties = characteristic.property.intValue();
                    int value = ICBleUBaseModel.ICBleCharacteristicProperty.ICBleCharacteristicPropertyWrite.getValue();
                    if ((properties & value) > 0) {
                        this.supportsWrite = true;
                    }
                }
            }

            this.setNotify(true, "0000FFB0-0000-1000-8000-00805F9B34FB", "0000FFB2-0000-1000-8000-00805F9B34FB");
        } else {
            this.disconnect();
        }

    }

    /**
     * FFB0 characteristics are requested regardless of the service list or error.
     * onCharacteristicsDiscovered disconnects when another service UUID is reported.
     */
    @Override
    public void onServicesDiscovered(List services, Exception error) {
        this.discoverCharacteristics("0000FFB0-0000-1000-8000-00805F9B34FB");
    }

    /**
     * Only the scale-unit setting is handled: the owner's unit is updated and sent with the
     * caller's sessionId. With acknowledged writes the feedback waits for the type 4
     * acknowledgement. Without them success is reported at once, because the queue is not used.
     * Other codes get FunctionIsNotSupport.
     */
    @Override
    public void onUnsupportedSetting(Integer sessionId, ICSettingPublishEvent.ICSettingPublishCode code, Object value) {
        if (code == ICSettingPublishEvent.ICSettingPublishCode.ICSettingPublishCodeSetScaleUnit) {
            ICConstant.ICWeightUnit unit = (ICConstant.ICWeightUnit) value;
            this.owner.userInfo.weightUnit = unit;
            this.sendWeightUnit(unit, sessionId);
            if (!supportsWrite) {
                this.owner.sendSettingFeedback(sessionId, ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeSuccess);
            }
        } else {
            this.owner.sendSettingFeedback(sessionId, ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeFunctionIsNotSupport);
        }

    }

    /**
     * With acknowledged writes, user info, time and unit are queued in that order, and the time
     * acknowledgement raises Connected later. Without them, each command is written twice in a row
     * with no response expected, and Connected is raised at once.
     */
    @Override
    public void onSetNotify(String serviceUUID, ICBleCharacteristicModel characteristic, Exception error) {
        if (this.supportsWrite) {
            this.sendUserInfo();
            this.sendTimeSync();
            this.sendWeightUnit(this.userInfo.weightUnit);
        } else {
            this.sendUserInfo();
            this.sendUserInfo();
            this.sendTimeSync();
            this.sendTimeSync();
            this.sendWeightUnit(this.userInfo.weightUnit);
            this.sendWeightUnit(this.userInfo.weightUnit);
            this.uploadWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeConnected, null);
        }

    }

    /**
     * User info is resent on every change. The unit is resent only when it differs, under session
     * 0.
     */
    @Override
    public void onUserInfoChanged(ICUserInfo newUserInfo, ICUserInfo oldUserInfo) {
        this.sendUserInfo();
        if (newUserInfo.weightUnit != oldUserInfo.weightUnit) {
            ICConstant.ICWeightUnit unit = newUserInfo.weightUnit;
            this.sendWeightUnit(unit);
        }

    }

    /**
     * The characteristicUUID argument is compared with the FFB0 service UUID, so only data
     * reported under that UUID is parsed. Most frames go straight to protocol.addData and then to
     * handleProtocolPacket.
     */
    @Override
    public void onReadData(byte[] data, String characteristicUUID, ICBleCharacteristicModel characteristic, Exception error) {
        if (characteristicUUID.equalsIgnoreCase("0000FFB0-0000-1000-8000-00805F9B34FB")) {
            // A full 20-byte frame starting with 0xAC ?? 0xFF is held until its continuation frame (0x01) arrives
            if (data.length == 20) {
                ICStreamBuffer buffer = ICStreamBuffer.fromBytes(data);
                int header = buffer.readByte();
                if (header == 172) {
                    buffer.skip(1);
                    int second = buffer.readByte();
                    if (second == 255) {
                        // A second held frame replaces any earlier one before its continuation
                        // arrives.
                        this.pendingBytes = data;
                        return;
                    }
                } else if (header == 1 && this.pendingBytes != null && this.pendingBytes.length > 0) {
                    this.protocol.addData(this.pendingBytes);
                    ICBleProtocolPacketData pendingPacket = this.protocol.addData(data);
                    this.pendingBytes = null;
                    this.handleProtocolPacket(pendingPacket, characteristic.uuid);
                    return;
                }
            }

            ICBleProtocolPacketData packet = this.protocol.addData(data);
            this.handleProtocolPacket(packet, characteristic.uuid);
        }

    }
}
