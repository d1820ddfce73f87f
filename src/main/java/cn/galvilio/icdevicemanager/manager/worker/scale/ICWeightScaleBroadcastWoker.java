/*
 * Turns advertising packets from a broadcast body scale into weight, body-composition and balance
 * records. onInit creates the decoder, and for broadcast-type devices a second encoder, then
 * starts scanning. Each scan result's manufacturer data goes through protocol.addData; once a
 * packet is complete, handlePacket decodes it and branches on package_type. All branches share one
 * measurement session held in weightData, weightStable, uploaded, temperature, centerData and
 * lastWeightData: live weight packets reset it, stable ones arm a five-second timer through
 * uploadDelayed, impedance packets finish it with body composition, and balance packets follow the
 * finished weight. Units flow from scale to app, or from app to scale through sendUnitUpdate in
 * app-broadcast mode.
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
import cn.galvilio.icdevicemanager.model.device.ICUserInfo;
import cn.galvilio.icdevicemanager.model.other.ICConstant;
import cn.galvilio.icdevicemanager.notify.ble.model.upload.ICBleUScanDeviceModel;
import cn.galvilio.icdevicemanager.notify.setting.ICSettingPublishEvent;
import cn.galvilio.icdevicemanager.notify.worker.ICWUploadEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Worker for one scanned device. The fields below describe the current measurement, which live
 * weight packets reset without a new worker being created.
 */
public class ICWeightScaleBroadcastWoker extends ICBaseWorker {
    /**
     * Decoder for scale advertisements; onScanDevice feeds it raw manufacturer data and
     * handlePacket decodes the finished packet.
     */
    private ICBleProtocol protocol;
    /**
     * Encoder for packets the app advertises to the scale; it is only created when appBroadcast is
     * true, and every use sits behind that flag.
     */
    private ICBleProtocol appProtocol;

    /**
     * Set once a stable-weight packet arrives. A later live packet finding this set while uploaded
     * is false flushes the pending weight as the final record.
     */
    private boolean weightStable;
    /**
     * True once the final record of the current session has gone out. It blocks further final
     * uploads and some impedance packets until a live packet clears it.
     */
    private boolean uploaded;
    /**
     * Last temperature seen, copied into each final record because weightData may be replaced
     * before the final upload happens.
     */
    private double temperature;
    /**
     * Pending five-second delayed upload; at most one exists at a time because uploadDelayed
     * cancels before it creates a new one.
     */
    private ICTimer timer;

    /**
     * Record being built for the current session. It is set to null after most final uploads and
     * recreated, with the user's bfaType, by the next weight packet.
     */
    private ICWeightData weightData;
    /**
     * Refers to the same object as weightData once a stable weight is recorded; balance packets
     * subtract from its totals to get the right side.
     */
    private ICWeightData lastWeightData;

    /**
     * Balance record. It is only created after a final weight upload, and that is what lets 0xa0
     * and 0xa4 packets through their early-return checks.
     */
    private ICWeightCenterData centerData;
    /**
     * Key passed to the decoder with every packet; the scale-key setting changes it and a null
     * setting is stored as an empty string.
     */
    private String scaleKey;

    /**
     * When true, the app's unit is pushed to the scale; when false, the scale's unit is copied
     * into the user info and reported.
     */
    private boolean appBroadcast;


    /**
     * Epoch seconds of the last unit push; syncUnit uses it to allow a retry after more than two
     * seconds.
     */
    private int lastUnitUpdateTime;
    /**
     * Keeps syncUnit from pushing the unit on every packet while a push is still outstanding.
     */
    private boolean unitUpdating;

    @Override
    public void onInit() {
        // Reset the session so the worker starts with no pending or finished measurement.
        scaleKey = "";
        uploaded = false;
        weightStable = false;
        appBroadcast = false;
        unitUpdating = false;
        temperature = 0;
        lastUnitUpdateTime = 0;
        protocol = ICBleProtocol.create(ICBleProtocol.ICBleProtocolVer.ICBleProtocolVerBroadcastScale);


        // Only broadcast-type devices get the app encoder and the unit push path; for other types
        // appBroadcast stays false.
        if (owner.scanDevice.communicationType == ICConstant.ICDeviceCommunicationType.ICDeviceCommunicationTypeBroadcast) {
            appBroadcast = true;
            this.appProtocol = ICBleProtocol.create(ICBleProtocol.ICBleProtocolVer.ICBleProtocolVerAppBoradcast);
        }

        // Connected is reported at once; after that the worker only listens to scan results.
        uploadWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeConnected, null);

        startScan();
    }

    @Override
    public void onBleStateChanged(ICConstant.ICBleState state) {
        // Any state value ends the worker; the state argument is not inspected.
        finishWorker();
    }

    @Override
    public void onScanDevice(ICBleUScanDeviceModel model) {
        // Scan results without manufacturer data carry no packet and are ignored.
        if (model.manufacturerData != null) {
            HashMap<String, Object> params = new HashMap<>();
            // The current key goes with every chunk, so a key change applies from the next
            // advertisement on.
            params.put("key", scaleKey);
            // addData may return an incomplete packet; handlePacket only decodes when the status
            // is perfect.
            ICBleProtocolPacketData d = protocol.addData(model.manufacturerData, params);
            handlePacket(d, "A");
        }
    }

    @Override
    public void onUnsupportedSetting(Integer action, ICSettingPublishEvent.ICSettingPublishCode code, Object info) {
        // Unit changes are only handled in app-broadcast mode; otherwise a unit setting falls
        // through to the not-supported reply.
        if (appBroadcast && code == ICSettingPublishEvent.ICSettingPublishCode.ICSettingPublishCodeSetScaleUnit) {
            ICConstant.ICWeightUnit unit = (ICConstant.ICWeightUnit) info;
            // Same unit as already stored: report success without advertising anything.
            if (owner.userInfo.weightUnit == unit) {
                sendSettingFeedback(action, ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeSuccess);
                return;
            }
            // Stored before pushing so syncUnit compares later packets against the new unit and
            // does not push the old one back.
            owner.userInfo.weightUnit = unit;
            sendUnitUpdate(unit);
            sendSettingFeedback(action, ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeSuccess);
            return;
        } else if (code == ICSettingPublishEvent.ICSettingPublishCode.ICSettingPublishCodeSetScaleKey) {
            String key = (String) info;
            // A null key is stored as an empty string so the decoder params never carry null.
            if (key == null) {
                scaleKey = "";
            } else {
                scaleKey = key;
            }
            sendSettingFeedback(action, ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeSuccess);
            return;
        }

        // Any other code, including a unit change outside app-broadcast mode, is refused.
        owner.sendSettingFeedback(action, ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeFunctionIsNotSupport);
    }

    @Override
    public void onUserInfoChanged(ICUserInfo newUserInfo, ICUserInfo oldUserInfo) {
        super.onUserInfoChanged(newUserInfo, oldUserInfo);
        // Only a real unit change triggers a push; sendUnitUpdate itself does nothing unless
        // appBroadcast is set.
        if (newUserInfo.weightUnit != oldUserInfo.weightUnit) {
            sendUnitUpdate(newUserInfo.weightUnit);
        }
    }

    /**
     * User disconnect: flags the worker as stopped, then stops the scan and finishes the worker.
     */
    @Override
    public void disconnectByUser() {
        stopped = true;
        stopScan();
        finishWorker();
    }

    /**
     * Called with the unit a packet reports. In app-broadcast mode it re-sends the app's unit when
     * the scale disagrees, at most once per throttle window.
     */
    private void syncUnit(ICConstant.ICWeightUnit unit) {
        if (appBroadcast) {
            // Whole seconds are compared: with lastUnitUpdateTime 100, a packet at 102 keeps the
            // flag set and one at 103 clears it, so a push the scale missed is retried after about
            // three seconds.
            if ((int) (System.currentTimeMillis() / 1000L) - lastUnitUpdateTime > 2) {
                unitUpdating = false;
            }
            ICConstant.ICWeightUnit appUnit = owner.userInfo.weightUnit;
            // unitUpdating stays true after a push, so packets still showing the old unit inside
            // the window send nothing more.
            if (appUnit != unit && !unitUpdating) {
                unitUpdating = true;
                sendUnitUpdate(appUnit);
            }
        }
    }

    /**
     * Advertises a unit-change packet to the scale, built from the device MAC, type 1 and the
     * unit's value.
     */
    private void sendUnitUpdate(ICConstant.ICWeightUnit unit) {
        if (appBroadcast) {
            // Stamped before sending so syncUnit's window counts from this push, whether it came
            // from syncUnit or from a setting.
            lastUnitUpdateTime = (int) (System.currentTimeMillis() / 1000L);
            ICLoggerHandler.info(device.getMac(), "update weight unit:%s", unit);
            HashMap<String, Object> data = new HashMap<>();
            // The MAC goes into the payload without colons.
            data.put("mac", device.mac.replace(":", ""));
            data.put("type", 1);
            data.put("unit", unit.getValue());

            // encodeData returns a list; only its first element is advertised.
            List result = this.appProtocol.encodeData(data, 1);
            ICLoggerHandler.info(owner.device.mac, "update weight unit:" + unit);
            postAdvData((byte[]) result.get(0));
        }
    }


    /**
     * Decodes one complete packet and applies it to the session. package_type chooses the branch,
     * and every branch that reaches its unit field first reconciles the unit.
     */
    private void handlePacket(ICBleProtocolPacketData packet, String ver) {

        if (packet.status == ICBleProtocolPacketData.ICBlePacketStatus.ICBlePacketStatusPerfect) {

            // Only the first decoded map is used; an empty list means the bytes did not decode,
            // and the packet is dropped after logging.
            List<Map<String, Object>> results = protocol.decodeData(packet.data, 0);
            if (results.size() <= 0) {
                ICLoggerHandler.error(device.getMac(), "decode failed:%s", ICCommon.bytesToHex(packet.data));
                return;
            }

            Map<String, Object> data = results.get(0);
            Integer type = (Integer) data.get("package_type");
            ICLoggerHandler.info(device.getMac(), "decode data:%s", ICCommon.listToJson(results));

            // Live weight packets. A new one ends any stable session that has not yet been
            // finalised.
            if (type == 0xce || type == 0xae) { //// 206 174
                // A stable weight that neither the timer nor an impedance packet finalised is sent
                // now as stable with the last temperature; the timer is cancelled first so it
                // cannot send it a second time.
                if (weightStable) {
                    cancelTimer();
                    if (!uploaded) {
                        weightData.isStabilized = true;
                        weightData.temperature = temperature;
                        weightData.time = System.currentTimeMillis() / 1000L;
                        uploadWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, weightData.clone());
                    }
                }
                // Start a fresh session: clearing these lets the next stable packet upload again
                // and blocks balance packets until a new final weight.
                uploaded = false;
                weightStable = false;
                // weightData is kept across live packets so the change checks below compare
                // against the last reported value.
                if (weightData == null) {
                    weightData = new ICWeightData();
                    weightData.bfaType = userInfo.bfaType;
                }
                centerData = null;
                lastWeightData = null;

                double weightKg = (double) data.get("weight_kg"); //体重，单位是kg
                double weightLb = (double) data.get("weight_lb"); //体重，单位是lb
                Integer weightSt = (Integer) data.get("weight_st"); //体重，单位是st 整数位
                double weightStLb = (double) data.get("weight_st_lb"); //体重，单位是st 小数位
                Integer weightG = (Integer) data.get("weight_g"); //体重，单位是g
                Integer kgScaleDivision = (Integer) data.get("kg_scale_division"); //单位是kg的刻度
                Integer lbScaleDivision = (Integer) data.get("lb_scale_division"); //单位是lb的刻度
                Integer precision = (Integer) data.get("precision"); //精度
                Integer hasTemperature = (Integer) data.get("has_temperature"); //是否有温度
                Integer unit = (Integer) data.get("unit");
                ICConstant.ICWeightUnit weightUnit = ICConstant.ICWeightUnit.valueOf(unit);

                // In app-broadcast mode the app's unit wins; otherwise the scale's unit is copied
                // into userInfo and reported as a map with type 1.
                syncUnit(weightUnit);
                if (!appBroadcast && weightUnit != owner.userInfo.weightUnit) {
                    owner.userInfo.weightUnit = weightUnit;
                    Map<String, Object> unitData = new HashMap<>();
                    unitData.put("unit", unit);
                    unitData.put("type", 1);
                    uploadWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, unitData);
                }

                // Upload only on change: 70.00 kg after 70.05 kg differs by 0.05, above the 0.0001
                // threshold, so it uploads, while an identical repeat does not.
                boolean shouldUpload = false;
                if (type == 0xce) {
                    shouldUpload |= (Math.abs(weightKg - weightData.weightKg) > 0.0001f);
                    // Temperature only counts when the packet says it has one; a change above
                    // 0.001 also forces an upload and is kept for the final record.
                    if (hasTemperature == 1) {
                        double temp = (double) data.get("temperature");
                        if (Math.abs(temp - weightData.temperature) > 0.001f) {
                            shouldUpload = true;
                            temperature = temp;
                            weightData.temperature = temp;
                        }
                    }
                } else {
                    // This type carries no temperature, so only weight can trigger an upload.
                    shouldUpload |= (Math.abs(weightKg - weightData.weightKg) > 0.0001f);
                }

                if (shouldUpload) {
                    // The single precision value fills all three precision fields.
                    weightData.weightG = weightG;
                    weightData.kgScaleDivision = kgScaleDivision;
                    weightData.lbScaleDivision = lbScaleDivision;
                    weightData.precisionKg = precision;
                    weightData.precisionStLb = precision;
                    weightData.precisionLb = precision;
                    weightData.weightKg = weightKg;
                    weightData.weightLb = weightLb;
                    weightData.weightSt = weightSt;
                    weightData.weightStLb = weightStLb;
                    weightData.time = System.currentTimeMillis() / 1000L;
                    // Live readings always go out unstabilised; the stable flag is only set by the
                    // final upload paths.
                    weightData.isStabilized = false;
                    uploadWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, weightData.clone());
                }
            } else if (type == 0xa9) { /// 169
                Integer unit = (Integer) data.get("unit");
                ICConstant.ICWeightUnit weightUnit = ICConstant.ICWeightUnit.valueOf(unit);
                syncUnit(weightUnit);
                if (!appBroadcast && weightUnit != owner.userInfo.weightUnit) {
                    owner.userInfo.weightUnit = weightUnit;
                    Map<String, Object> unitData = new HashMap<>();
                    unitData.put("unit", unit);
                    unitData.put("type", 1);
                    uploadWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, unitData);
                }


                if (!uploaded) {
                    double temperatureTemp = (double) data.get("temperature");
                    double weightKg = (double) data.get("weight_kg"); //体重，单位是kg
                    double weightLb = (double) data.get("weight_lb"); //体重，单位是lb
                    Integer weightSt = (Integer) data.get("weight_st"); //体重，单位是st 整数位
                    double weightStLb = (double) data.get("weight_st_lb"); //体重，单位是st 小数位
                    Integer weightG = (Integer) data.get("weight_g"); //体重，单位是g
                    Integer kgScaleDivision = (Integer) data.get("kg_scale_division"); //单位是kg的刻度
                    Integer lbScaleDivision = (Integer) data.get("lb_scale_division"); //单位是lb的刻度
                    Integer precision = (Integer) data.get("precision"); //精度

                    if (weightData == null) {
                        weightData = new ICWeightData();
                        weightData.bfaType = userInfo.bfaType;
                    }

                    // Temperature is taken from every such packet, even when the weight is
                    // unchanged, so the final record uses the latest value.
                    temperature = temperatureTemp;
                    weightData.temperature = temperatureTemp;

                    // Same change rule as live packets; a temperature change alone does not
                    // trigger an upload here.
                    if (Math.abs(weightKg - weightData.weightKg) > 0.0001f) {
                        weightData.weightG = weightG;
                        weightData.kgScaleDivision = kgScaleDivision;
                        weightData.lbScaleDivision = lbScaleDivision;
                        weightData.precisionKg = precision;
                        weightData.precisionStLb = precision;
                        weightData.precisionLb = precision;
                        weightData.weightKg = weightKg;
                        weightData.weightLb = weightLb;
                        weightData.weightSt = weightSt;
                        weightData.weightStLb = weightStLb;
                        weightData.isStabilized = false;
                        weightData.time = System.currentTimeMillis() / 1000L;
                        uploadWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, weightData.clone());
                    }
                }
            } else if (type == 0xca || type == 0xaa) {  //// 202 170
                Integer unit = (Integer) data.get("unit");
                ICConstant.ICWeightUnit weightUnit = ICConstant.ICWeightUnit.valueOf(unit);

                syncUnit(weightUnit);
                if (!appBroadcast && weightUnit != owner.userInfo.weightUnit) {
                    owner.userInfo.weightUnit = weightUnit;
                    Map<String, Object> unitData = new HashMap<>();
                    unitData.put("unit", unit);
                    unitData.put("type", 1);
                    uploadWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, unitData);
                }

                // Each repeated stable packet restarts the five-second timer, so the final upload
                // waits until stable packets stop for five seconds.
                if (weightStable) {
                    uploadDelayed();
                } else {
                    // A stable packet can arrive with no live packet before it, so the record is
                    // created here too.
                    if (weightData == null) {
                        weightData = new ICWeightData();
                        weightData.bfaType = userInfo.bfaType;
                    }

                    double weightKg = (double) data.get("weight_kg"); //体重，单位是kg
                    double weightLb = (double) data.get("weight_lb"); //体重，单位是lb
                    Integer weightSt = (Integer) data.get("weight_st"); //体重，单位是st 整数位
                    double weightStLb = (double) data.get("weight_st_lb"); //体重，单位是st 小数位
                    Integer weightG = (Integer) data.get("weight_g"); //体重，单位是g
                    Integer kgScaleDivision = (Integer) data.get("kg_scale_division"); //单位是kg的刻度
                    Integer lbScaleDivision = (Integer) data.get("lb_scale_division"); //单位是lb的刻度
                    Integer precision = (Integer) data.get("precision"); //精度
                    Integer hasTemperature = (Integer) data.get("has_temperature"); //是否有温度

                    // weightStable is false on this path, so shouldUpload starts true and the
                    // first stable packet always uploads and arms the timer.
                    boolean shouldUpload = !weightStable;
                    weightStable = true;

                    if (type == 0xca) {
                        shouldUpload |= (Math.abs(weightKg - weightData.weightKg) > 0.0001f);
                        if (hasTemperature == 1) {
                            double temp = (double) data.get("temperature");
                            if (Math.abs(temp - weightData.temperature) > 0.001f) {
                                shouldUpload = true;
                                temperature = temp;
                                weightData.temperature = temp;
                            }
                        }
                    } else {
                        shouldUpload |= (Math.abs(weightKg - weightData.weightKg) > 0.0001f);
                    }

                    if (shouldUpload) {
                        weightData.weightG = weightG;
                        weightData.kgScaleDivision = kgScaleDivision;
                        weightData.lbScaleDivision = lbScaleDivision;
                        weightData.precisionKg = precision;
                        weightData.precisionStLb = precision;
                        weightData.precisionLb = precision;
                        weightData.weightKg = weightKg;
                        weightData.weightLb = weightLb;
                        weightData.weightSt = weightSt;
                        weightData.weightStLb = weightStLb;
                        // lastWeightData now shares weightData, which gives balance packets the
                        // totals they subtract from.
                        lastWeightData = weightData;
                        // The stable reading goes out unstabilised now; uploadDelayed sends the
                        // stabilised copy five seconds later unless an impedance or live packet
                        // settles the session first.
                        uploadWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, weightData.clone());
                        uploadDelayed();
                    }
                }
            } else if (type == 0xad) { //// 173
                int state = (int) data.get("state");
                Integer unit = (Integer) data.get("unit");
                double weightKg = (double) data.get("weight_kg"); //体重，单位是kg
                double weightLb = (double) data.get("weight_lb"); //体重，单位是lb
                int weightSt = (int) data.get("weight_st"); //体重，单位是st 整数位
                double weightStLb = (double) data.get("weight_st_lb"); //体重，单位是st 小数位
                int weightG = (int) data.get("weight_g"); //体重，单位是g
                Integer kgScaleDivision = (Integer) data.get("kg_scale_division"); //单位是kg的刻度
                Integer lbScaleDivision = (Integer) data.get("lb_scale_division"); //单位是lb的刻度
                ICConstant.ICWeightUnit weightUnit = ICConstant.ICWeightUnit.valueOf(unit);
                int precisionKg = (int) data.get("precision_kg");
                int precisionLb = (int) data.get("precision_lb");
                int electrode = (int) data.get("dianji"); // 1: eight electrodes, otherwise four
                int supportZx = (int) data.get("supportZx");
                int supportPh = (int) data.get("supportPh");
                int supportHr = (int) data.get("supportHr");

                if (state == 0) {
                    // Same flush as the live branch, except that the final record also gets BMI,
                    // heart-rate support and electrode count, and weightData is dropped afterwards
                    // so the change check below runs against a fresh record.
                    if (weightStable) {
                        cancelTimer();
                        if (!uploaded) {
                            int height = userInfo.height;
                            weightData.bmi = ICAlgorithmManager.calculateBmi((float) weightData.weightKg, height);
                            weightData.isSupportHr = supportHr == 1;
                            weightData.electrode = electrode == 1 ? 8 : 4;
                            weightData.isStabilized = true;
                            weightData.temperature = temperature;
                            weightData.time = System.currentTimeMillis() / 1000L;
                            uploadWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, weightData.clone());
                            weightData = null;
                        }
                    }
                    uploaded = false;
                    weightStable = false;
                    centerData = null;
                    lastWeightData = null;
                    if (weightData == null) {
                        weightData = new ICWeightData();
                        weightData.bfaType = userInfo.bfaType;
                    }

                    syncUnit(weightUnit);
                    if (!appBroadcast && weightUnit != owner.userInfo.weightUnit) {
                        owner.userInfo.weightUnit = weightUnit;
                        Map<String, Object> unitData = new HashMap<>();
                        unitData.put("unit", unit);
                        unitData.put("type", 1);
                        uploadWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, unitData);
                    }

                    boolean weightChanged = Math.abs(weightKg - weightData.weightKg) > 0.0001f;
                    // Heart-rate support is refreshed on every packet, even when the weight is
                    // unchanged.
                    weightData.isSupportHr = supportHr == 1;
                    if (weightChanged) {
                        weightData.lbScaleDivision = lbScaleDivision;
                        weightData.kgScaleDivision = kgScaleDivision;
                        weightData.electrode = electrode == 1 ? 8 : 4;
                        weightData.precisionKg = precisionKg;
                        // The lb precision fills both the lb and the st-lb precision fields.
                        weightData.precisionStLb = precisionLb;
                        weightData.precisionLb = precisionLb;
                        weightData.weightG = weightG;
                        weightData.weightKg = weightKg;
                        weightData.weightLb = weightLb;
                        weightData.weightSt = weightSt;
                        weightData.weightStLb = weightStLb;
                        weightData.time = System.currentTimeMillis() / 1000L;
                        weightData.isStabilized = false;
                        uploadWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, weightData.clone());
                    }
                } else {
                    syncUnit(weightUnit);
                    if (!appBroadcast && weightUnit != owner.userInfo.weightUnit) {
                        owner.userInfo.weightUnit = weightUnit;
                        Map<String, Object> unitData = new HashMap<>();
                        unitData.put("unit", unit);
                        unitData.put("type", 1);
                        uploadWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, unitData);
                    }

                    // Repeated stable packets only restart the five-second timer, as in the other
                    // stable branch.
                    if (weightStable) {
                        uploadDelayed();
                    } else {
                        if (weightData == null) {
                            weightData = new ICWeightData();
                            weightData.bfaType = userInfo.bfaType;
                        }

                        // weightStable is false here, so shouldUpload is true and the first stable
                        // packet always uploads.
                        boolean shouldUpload = !weightStable;
                        weightStable = true;

                        if (Math.abs(weightKg - weightData.weightKg) > 0.0001f || shouldUpload) {
                            weightData.kgScaleDivision = kgScaleDivision;
                            weightData.lbScaleDivision = lbScaleDivision;
                            weightData.electrode = electrode == 1 ? 8 : 4;
                            weightData.precisionKg = precisionKg;
                            weightData.precisionStLb = precisionLb;
                            weightData.precisionLb = precisionLb;
                            weightData.weightKg = weightKg;
                            weightData.weightG = weightG;
                            weightData.weightLb = weightLb;
                            weightData.weightSt = weightSt;
                            weightData.weightStLb = weightStLb;
                            lastWeightData = weightData;
                            // In this case the stable weight is final: it is uploaded stabilised
                            // with BMI, uploaded is set, centerData is opened for balance packets,
                            // and weightData is cleared.
                            if (owner.scanDevice.deviceType == ICConstant.ICDeviceType.ICDeviceTypeWeightScale) {
                                // plain weight scales report the stable weight at once
                                weightData.isStabilized = true;
                                int height = userInfo.height;
                                weightData.bmi = ICAlgorithmManager.calculateBmi((float) weightData.weightKg, height);
                                uploadWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, weightData.clone());
                                centerData = new ICWeightCenterData();
                                uploaded = true;
                                weightData = null;
                            } else {
                                // Other device types send the reading unstabilised and wait for an
                                // impedance packet or the five-second timer.
                                uploadWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, weightData.clone());
                                uploadDelayed();
                            }
                        }
                    }
                }
            } else if (type == 0xaf) {  //// 175
                Integer unit = (Integer) data.get("unit");
                double adc = (double) data.get("adc");
                int hr = (int) data.get("hr");
                ICConstant.ICWeightUnit weightUnit = ICConstant.ICWeightUnit.valueOf(unit);
                syncUnit(weightUnit);
                if (!appBroadcast && weightUnit != owner.userInfo.weightUnit) {
                    owner.userInfo.weightUnit = weightUnit;
                    Map<String, Object> unitData = new HashMap<>();
                    unitData.put("unit", unit);
                    unitData.put("type", 1);
                    uploadWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, unitData);

                }

                // No pending weight, for example after a final upload cleared it, leaves nothing
                // to attach the result to.
                if (weightData == null) {
                    return;
                }
                ICConstant.ICSexType sex = userInfo.sex;
                int height = userInfo.height;
                int age = userInfo.age;
                float weightKg = (float) weightData.weightKg;
                weightData.hr = hr;
                weightData.bfaType = userInfo.bfaType;
                weightData.bmi = ICAlgorithmManager.calculateBmi(weightKg, height);
                weightData.isStabilized = true;
                weightData.temperature = temperature;
                weightData.time = System.currentTimeMillis() / 1000L;
                // Set before the upload so a later stable packet cannot re-arm the timer through
                // uploadDelayed.
                uploaded = true;

                // Raw values above 1500 are divided by ten: 2500 becomes 250, while 1500 itself is
                // kept.
                if (adc > 1500) {
                    adc = adc / 10;
                }
                weightData.imp = adc;

                // Body composition is only computed for a positive impedance; either way the timer
                // is cancelled and the record goes out as final.
                if (adc > 0) {
                    cancelTimer();
                    ICAlgorithmManager.computeBodyComposition(userInfo, weightData);
                    uploadWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, weightData.clone());
                    weightData = null;
                    // centerData is opened so balance packets can follow this weight.
                    centerData = new ICWeightCenterData();
                } else {
                    cancelTimer();
                    uploadWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, weightData.clone());
                    weightData = null;
                    centerData = new ICWeightCenterData();
                }
            } else if (type == 0xa6) { //// 166
                // Ignored once the session is finalised, so repeats of this packet do not upload
                // twice.
                if (uploaded) {
                    return;
                }

                Integer unit = (Integer) data.get("unit");
                ICConstant.ICWeightUnit weightUnit = ICConstant.ICWeightUnit.valueOf(unit);

                syncUnit(weightUnit);
                if (!appBroadcast && weightUnit != owner.userInfo.weightUnit) {
                    owner.userInfo.weightUnit = weightUnit;
                    Map<String, Object> unitData = new HashMap<>();
                    unitData.put("unit", unit);
                    unitData.put("type", 1);
                    uploadWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, unitData);
                }

                double adc = (double) data.get("adc");
                Integer bfaType = (Integer) data.get("bfaType");
                Integer hr = (Integer) data.get("hr");

                ICConstant.ICBFAType bfaTypeTemp = owner.userInfo.bfaType;
                // A bfaType of 0 keeps the user's setting; any other value replaces it for this
                // record only.
                if (bfaType != 0) {
                    bfaTypeTemp = ICCommon.bfaTypeFromValue(bfaType);
                }

                // Only applies while a weight is pending; otherwise the packet changes nothing
                // except the unit.
                if (weightData != null) {
                    cancelTimer();
                    weightData.imp = adc;
                    weightData.hr = hr;
                    // imp处理
                    if (weightData.imp >= 1500) {
                        weightData.imp = (weightData.imp - 1000 + weightData.weightKg * 10 * -0.4) / 0.6 / 10.0;
                    }

                    // A result still above 1500 is divided by ten once more.
                    if (weightData.imp > 1500) {
                        weightData.imp = weightData.imp / 10.0;
                    }
                    weightData.isStabilized = true;
                    weightData.temperature = temperature;
                    weightData.time = System.currentTimeMillis() / 1000L;
                    uploaded = true;
                    weightData.bfaType = bfaTypeTemp;
                    ICAlgorithmManager.computeBodyComposition(userInfo, weightData);
                    uploadWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, weightData.clone());
                    weightData = null;
                    centerData = new ICWeightCenterData();
                }
            } else if (type == 0xcb || type == 0xab) { //// 203 171
                if (uploaded) {
                    return;
                }
                // This type keeps its fields in a nested map under "data" rather than at the top
                // level.
                Map<String, Object> tempData = (Map<String, Object>) data.get("data");

                Integer unit = (Integer) tempData.get("unit");
                ICConstant.ICWeightUnit weightUnit = ICConstant.ICWeightUnit.valueOf(unit);

                syncUnit(weightUnit);
                if (!appBroadcast && weightUnit != owner.userInfo.weightUnit) {
                    owner.userInfo.weightUnit = weightUnit;
                    Map<String, Object> unitData = new HashMap<>();
                    unitData.put("unit", unit);
                    unitData.put("type", 1);
                    uploadWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, unitData);
                }

                double adc = (double) tempData.get("adc");

                // A zero or negative impedance leaves the session open for the timer or another
                // packet.
                if (adc <= 0) {
                    return;
                }
                // Same scaling as above: 2500 becomes 250.
                if (adc > 1500) {
                    adc = adc / 10;
                }

                if (weightData != null) {
                    cancelTimer();
                    weightData.isStabilized = true;
                    weightData.temperature = temperature;
                    // bfaType is reset to the user's setting before composition is computed.
                    weightData.bfaType = userInfo.bfaType;
                    weightData.time = System.currentTimeMillis() / 1000L;
                    uploaded = true;
                    weightData.imp = adc;
                    ICAlgorithmManager.computeBodyComposition(userInfo, weightData);
                    uploadWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, weightData.clone());
                    weightData = null;
                    centerData = new ICWeightCenterData();
                }
            } else if (type == 0xa0) { //// 160
                // A balance packet arriving while a stable weight waits on the timer sends that
                // weight at once; uploadImmediately also opens centerData, which the check below
                // needs.
                if (lastWeightData != null && !uploaded && weightStable) {
                    uploadImmediately();
                }

                // Without a finalised weight there is no total to split.
                if (centerData == null || lastWeightData == null) {
                    return;
                }

                double leftKg = (double) data.get("weight_kg_l"); //左脚体重，单位kg
                double leftLb = (double) data.get("weight_lb_l"); //左脚体重，单位lb
                Integer leftSt = (Integer) data.get("weight_st_l"); //左脚体重，单位st的整数
                double leftStLb = (double) data.get("weight_st_lb_l"); //左脚体重，单位st
                double rightKg = (double) data.get("weight_kg_r"); //右脚体重，单位kg
                double rightLb = (double) data.get("weight_lb_r"); //右脚体重，单位lb
                Integer rightSt = (Integer) data.get("weight_st_r"); //右脚体重，单位st的整数
                double rightStLb = (double) data.get("weight_st_lb_r"); //右脚体重，单位st
                int precision = (int) data.get("precision"); //精度，kg的精度，即小数位数
                double leftPercent = (double) data.get("weight_percent_l"); //左脚百分比
                double rightPercent = (double) data.get("weight_percent_r"); //右脚百分比
                Integer leftWeightG = (Integer) data.get("weight_g_l"); //左脚体重，单位g
                Integer rightWeightG = (Integer) data.get("weight_g_r"); //右脚体重，单位g
                Integer kgScaleDivision = (Integer) data.get("kg_scale_division"); //单位是kg的刻度
                Integer lbScaleDivision = (Integer) data.get("lb_scale_division"); //单位是lb的刻度


                // A left weight within 0.001 kg of the last one is a repeat and is skipped.
                if (Math.abs(leftKg - centerData.leftWeightKg) < 0.001) {
                    return;
                }

                // The right side is derived from the stable total rather than taken from the
                // packet: 70.0 kg total and 34.6 kg left give 35.4 kg right.
                rightKg = lastWeightData.weightKg - leftKg;

                centerData.isStabilized = false;
                centerData.leftWeightG = leftWeightG;
                centerData.rightWeightG = rightWeightG;
                centerData.kgScaleDivision = kgScaleDivision;
                centerData.lbScaleDivision = lbScaleDivision;
                centerData.time = System.currentTimeMillis() / 1000L;
                centerData.leftPercent = leftPercent;
                centerData.rightPercent = rightPercent;
                centerData.leftWeightKg = leftKg;
                centerData.rightWeightKg = rightKg;

                // Left lb is recomputed from kg at the packet's precision, and right lb is the
                // total lb minus it, so both sides add up to the stored total.
                leftLb = ICCommon.kgToLbRounded(leftKg, precision);

                rightLb = lastWeightData.weightLb - leftLb;

                // Both sides are split into whole stones and remaining lb, replacing the decoded
                // stone values.
                List right = splitStones(rightLb);
                rightStLb = (Double) right.get(1);
                rightSt = (Integer) right.get(0);
                List left = splitStones(leftLb);

                leftStLb = (Double) left.get(1);
                leftSt = (Integer) left.get(0);

                centerData.leftWeightLb = leftLb;
                centerData.rightWeightLb = rightLb;
                centerData.leftWeightSt = leftSt;
                centerData.rightWeightSt = rightSt;
                centerData.leftWeightStLb = leftStLb;
                centerData.rightWeightStLb = rightStLb;
                // The kg precision is reused for lb and st-lb.
                centerData.precisionKg = precision;
                centerData.precisionLb = precision;
                centerData.precisionStLb = precision;

                // Sent as a clone because centerData keeps being updated by later packets.
                uploadWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, centerData.clone());
            } else if (type == 0xa4) { //// 164
                // Same immediate send as for 0xa0 when a stable weight still waits on the timer.
                if (lastWeightData != null && !uploaded && weightStable) {
                    uploadImmediately();
                }

                if (centerData == null || lastWeightData == null) {
                    return;
                }

                double leftKg = (double) data.get("weight_kg_l"); //左脚体重，单位kg
                double leftLb = (double) data.get("weight_lb_l"); //左脚体重，单位lb
                Integer leftSt = (Integer) data.get("weight_st_l"); //左脚体重，单位st的整数
                double leftStLb = (double) data.get("weight_st_lb_l"); //左脚体重，单位st
                double rightKg = (double) data.get("weight_kg_r"); //右脚体重，单位kg
                double rightLb = (double) data.get("weight_lb_r"); //右脚体重，单位lb
                Integer rightSt = (Integer) data.get("weight_st_r"); //右脚体重，单位st的整数
                double rightStLb = (double) data.get("weight_st_lb_r"); //右脚体重，单位st
                int precision = (int) data.get("precision"); //精度，kg的精度，即小数位数
                double leftPercent = (double) data.get("weight_percent_l"); //左脚百分比
                double rightPercent = (double) data.get("weight_percent_r"); //右脚百分比
                Integer leftWeightG = (Integer) data.get("weight_g_l"); //左脚体重，单位g
                Integer rightWeightG = (Integer) data.get("weight_g_r"); //右脚体重，单位g
                Integer kgScaleDivision = (Integer) data.get("kg_scale_division"); //单位是kg的刻度
                Integer lbScaleDivision = (Integer) data.get("lb_scale_division"); //单位是lb的刻度


                // Right kg comes from the stable total minus the left side, as in the 0xa0 branch.
                rightKg = lastWeightData.weightKg - leftKg;

                centerData.isStabilized = true;
                centerData.leftWeightG = leftWeightG;
                centerData.rightWeightG = rightWeightG;
                centerData.kgScaleDivision = kgScaleDivision;
                centerData.lbScaleDivision = lbScaleDivision;
                centerData.time = System.currentTimeMillis() / 1000L;
                centerData.leftPercent = leftPercent;
                centerData.rightPercent = rightPercent;
                centerData.leftWeightKg = leftKg;
                centerData.rightWeightKg = rightKg;

                leftLb = ICCommon.kgToLbRounded(leftKg, precision);

                rightLb = lastWeightData.weightLb - leftLb;

                List right = splitStones(rightLb);
                rightStLb = (Double) right.get(1);
                rightSt = (Integer) right.get(0);
                List left = splitStones(leftLb);

                leftStLb = (Double) left.get(1);
                leftSt = (Integer) left.get(0);

                centerData.leftWeightLb = leftLb;
                centerData.rightWeightLb = rightLb;
                centerData.leftWeightSt = leftSt;
                centerData.rightWeightSt = rightSt;
                centerData.leftWeightStLb = leftStLb;
                centerData.rightWeightStLb = rightStLb;
                centerData.precisionKg = precision;
                centerData.precisionLb = precision;
                centerData.precisionStLb = precision;

                uploadWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, centerData.clone());
                // Cleared so later balance packets return early until a new session finalises.
                centerData = null;
            }
        } else if (packet.status == ICBleProtocolPacketData.ICBlePacketStatus.ICBlePacketStatusImperfect) {

        } else if (packet.status == ICBleProtocolPacketData.ICBlePacketStatus.ICBlePacketStatusError) {
            // Broken or unverified packets are only logged and dropped; the session state is not
            // touched.
            ICLoggerHandler.error(device.getMac(), "packet data error");
        } else if (packet.status == ICBleProtocolPacketData.ICBlePacketStatus.ICBlePacketStatusVerifyError) {
            ICLoggerHandler.error(device.getMac(), "verify data error");
        }
    }

    // splits a weight in lb into whole stones (index 0) and remaining lb (index 1)
    private List splitStones(double lbs) {
        // Truncates toward zero: 150.5 lb gives 10 stones and 10.5 lb, and a negative input such
        // as -3 gives 0 stones and -3 lb.
        int stones = (int) (lbs / 14.0);
        ArrayList list = new ArrayList<>();
        list.add(Integer.valueOf(stones));
        list.add(Double.valueOf(lbs - stones * 14));
        return list;
    }

    /**
     * Schedules the final upload five seconds out, using a snapshot taken now; returns false
     * without scheduling once the session is finalised. weightData is cloned, so it must be set
     * whenever uploaded is false.
     */
    public boolean uploadDelayed() {
        if (uploaded) return false;
        // Cancel first so only one timer is ever pending and each call restarts the full five
        // seconds.
        cancelTimer();
        // Snapshot: later changes to weightData do not reach the delayed record.
        ICWeightData tempData = weightData.clone();
        tempData.isStabilized = true;
        tempData.temperature = temperature;
        int height = userInfo.height;
        tempData.bmi = ICAlgorithmManager.calculateBmi((float) weightData.weightKg, height);
        tempData.time = System.currentTimeMillis() / 1000L;

        timer = ICTimer.create(5 * 1000, new ICTimer.ICTimerCallBack() {
            @Override
            public void onTick() {
                // The timer stops itself, so it fires once.
                if (timer != null) {
                    timer.stop();
                    timer = null;
                }
                // Marks the session final and opens centerData for balance packets; weightData is
                // left set here, unlike in uploadImmediately.
                uploaded = true;
                uploadWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, tempData);
                centerData = new ICWeightCenterData();
            }
        });
        timer.start();
        return true;
    }


    /**
     * Sends the same stabilised record as uploadDelayed, but at once; balance packets call it
     * while the timer is still pending.
     */
    public void uploadImmediately() {
        if (uploaded) {
            return;
        }

        cancelTimer();

        ICWeightData tempData = weightData.clone();
        tempData.isStabilized = true;
        tempData.temperature = temperature;
        int height = userInfo.height;
        tempData.bmi = ICAlgorithmManager.calculateBmi((float) weightData.weightKg, height);
        tempData.time = System.currentTimeMillis() / 1000L;

        // Set before the upload so the cancelled timer path and later stable packets cannot send a
        // second final record.
        uploaded = true;
        uploadWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, tempData);
        centerData = new ICWeightCenterData();
        // Cleared so the impedance-with-heart-rate branch, which only checks weightData, has
        // nothing left to finalise.
        weightData = null;
    }


    /**
     * Stopping and nulling the field lets uploadDelayed, the tick callback and release all treat
     * the timer as gone.
     */
    public void cancelTimer() {
        if (timer != null) {
            timer.stop();
            timer = null;
        }
    }

    @Override
    public void release() {
        // Stops any pending delayed upload before the base class releases the worker, so it cannot
        // fire afterwards.
        if (timer != null) {
            timer.stop();
            timer = null;
        }
        super.release();
    }
}
