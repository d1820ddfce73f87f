/*
 * Turns packets from a body-weight scale into upload events, receiving bytes either as
 * notifications from a connected device or as manufacturer data in broadcast scan results, and
 * sending unit and time commands back when connected. Both input paths feed protocol.addData and
 * then handlePacket, which decodes each packet into maps and dispatches on package_type. A
 * weigh-in moves through shared fields: unstable readings fill currentData, the first stable
 * reading sets stable and stableData and arms uploadTimer, and the stable record is uploaded by
 * the timer, by uploadNow, or with body composition on a 0xA6 packet, each of which sets uploaded
 * and creates centerData. Later balance packets fill centerData using stableData as the total, and
 * a state-0 reading resets these fields for the next weigh-in. Connected mode runs connect,
 * discoverServices and discoverCharacteristics, then enables notifications, writes unit and time,
 * and sets ready, which unit settings require.
 */
package cn.galvilio.icdevicemanager.manager.worker.scale;

import cn.galvilio.icbleprotocol.ICBleProtocol;
import cn.galvilio.icbleprotocol.ICBleProtocol.ICBleProtocolVer;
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
import cn.galvilio.icdevicemanager.model.other.ICConstant.ICBFAType;
import cn.galvilio.icdevicemanager.model.other.ICConstant.ICBleState;
import cn.galvilio.icdevicemanager.model.other.ICConstant.ICDeviceConnectState;
import cn.galvilio.icdevicemanager.model.other.ICConstant.ICWeightUnit;
import cn.galvilio.icdevicemanager.notify.ble.model.upload.ICBleCharacteristicModel;
import cn.galvilio.icdevicemanager.notify.ble.model.upload.ICBleUScanDeviceModel;
import cn.galvilio.icdevicemanager.notify.setting.ICSettingPublishEvent.ICSettingPublishCode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static cn.galvilio.icdevicemanager.model.other.ICConstant.ICDeviceCommunicationType.ICDeviceCommunicationTypeBroadcast;
import static cn.galvilio.icdevicemanager.model.other.ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeFailed;
import static cn.galvilio.icdevicemanager.model.other.ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeFunctionIsNotSupport;
import static cn.galvilio.icdevicemanager.model.other.ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeSuccess;
import static cn.galvilio.icdevicemanager.notify.ble.model.publish.ICBlePWriteDataModel.ICBlePWriteDataType.ICBlePWriteDataTypeWriteWithResponse;
import static cn.galvilio.icdevicemanager.notify.setting.ICSettingPublishEvent.ICSettingPublishCode.ICSettingPublishCodeSetScaleUnit;
import static cn.galvilio.icdevicemanager.notify.worker.ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeConnected;
import static cn.galvilio.icdevicemanager.notify.worker.ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeDisConnected;
import static cn.galvilio.icdevicemanager.notify.worker.ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData;

public class ICWeightScaleNewWorker extends ICBaseWorker {
    /**
     * Created in onInit; incoming byte chunks go through its addData and decodeData, and outgoing
     * unit and time commands through encodeData, so it must exist before any data or setting
     * arrives.
     */
    private ICBleProtocol protocol;

    /**
     * Holds at most one pending delayed upload of a stable reading; scheduleUpload cancels any
     * previous one before creating a new one, and cancelTimer, release and a lost connection stop
     * it.
     */
    private ICTimer uploadTimer;
    /**
     * Set only in onCharacteristicsDiscovered after the unit and time writes; onUnsupportedSetting
     * refuses settings while it is false.
     */
    boolean ready; // 准备好能够设置数据
    boolean pending;
    /**
     * True from the first stable reading of a weigh-in until the next state-0 reading or a lost
     * connection; while it is true, further stable readings only restart the upload timer.
     */
    boolean stable;
    double temperature; // 温度
    /**
     * Null until a stable record is uploaded (by the timer, uploadNow or a 0xA6 packet), then an
     * empty object that balance packets 0xa4, 0xa0, 0xc0 and 0xc4 fill; 0xa4 and 0xc4 set it back
     * to null after uploading.
     */
    ICWeightCenterData centerData;
    /**
     * The record being built for the current weigh-in; it is cloned before each upload so later
     * changes do not alter events already sent, and it is set to null once the final record has
     * gone out.
     */
    ICWeightData currentData;
    /**
     * Set to the same object as currentData on a stable reading, so it keeps the total weight
     * after currentData is cleared; balance packets subtract the left side from it to get the
     * right side.
     */
    ICWeightData stableData;
    boolean supportsPh; // 是否支持 PH
    /**
     * Guards scheduleUpload, uploadNow and temperature packets against a second upload; only a
     * state-0 reading or onInit clears it.
     */
    boolean uploaded; // 已经上传统计的数据

    /**
     * Works on one assembled packet: error and verify failures are only logged, an imperfect
     * packet is left for later bytes, and a perfect one may decode into several maps that are
     * handled in order. Each map must carry package_type and the keys its branch reads; a missing
     * key makes the cast or unboxing throw. Some branches return or break, which skips the
     * remaining maps of the same packet.
     */
    private void handlePacket(ICBleProtocolPacketData packet, String channel)
    {
        if (packet.status == ICBleProtocolPacketData.ICBlePacketStatus.ICBlePacketStatusError)
        {
            ICLoggerHandler.warn(this.device.getMac(), "packet data error");
        }
        else if(packet.status == ICBleProtocolPacketData.ICBlePacketStatus.ICBlePacketStatusImperfect)
        {
            // incomplete packet, wait for more data
        }
        else if(packet.status == ICBleProtocolPacketData.ICBlePacketStatus.ICBlePacketStatusVerifyError)
        {
            ICLoggerHandler.warn(this.device.getMac(), "verify data error");
        }
        else if(packet.status == ICBleProtocolPacketData.ICBlePacketStatus.ICBlePacketStatusPerfect)
        {
            // decode
            List<Map<String, Object>> data_arr = protocol.decodeData(packet.data, 0);
            for (Map<String, Object> data: data_arr) {
                Integer package_type = (Integer) data.get("package_type");
                // Logs the whole decoded list, once for each entry in it.
                ICLoggerHandler.info(this.device.getMac(), "decode data:%s", ICCommon.listToJson(data_arr));
                // Balance reading that ends the balance phase: it uploads a finished centerData
                // and clears it.
                if (package_type == 0xa4)
                {
                    double weight_kg_l = (double) data.get("weight_kg_l");
                    double weight_lb_l = (double) data.get("weight_lb_l");
                    int weight_st_l = (int) data.get("weight_st_l");
                    double weight_st_lb_l = (double) data.get("weight_st_lb_l");

                    double weight_kg_r = (double) data.get("weight_kg_r");
                    double weight_lb_r = (double) data.get("weight_lb_r");
                    int weight_st_r = (int) data.get("weight_st_r");
                    double weight_st_lb_r = (double) data.get("weight_st_lb_r");

                    int precision = (int) data.get("precision");
                    double weight_percent_l = (double) data.get("weight_percent_l");
                    double weight_percent_r = (double) data.get("weight_percent_r");
                    int weight_g_l = (int) data.get("weight_g_l");
                    int weight_g_r = (int) data.get("weight_g_r");
                    int kg_scale_division = (int) data.get("kg_scale_division");
                    int lb_scale_division = (int) data.get("lb_scale_division");
                    // A balance packet that arrives while a stable reading is still waiting on the
                    // timer forces that upload now; uploadNow creates centerData, so the check
                    // below can fill it in the same pass.
                    if (stableData!= null) {
                        if (!uploaded && stable) {
                            uploadNow();
                        }
                    }
                    // Balance values are filled only once a stable upload has created centerData
                    // and a stable total exists.
                    if (centerData != null && stableData != null) {
                        ICWeightCenterData d = centerData;
                        // The right side is derived from the stable total rather than read from
                        // the packet, e.g. a stable 70.0 kg with 32.5 kg on the left gives 37.5 kg
                        // on the right.
                        double kg_right = stableData.weightKg - weight_kg_l;
                        d.leftWeightG = weight_g_l;
                        d.rightWeightG = weight_g_r;
                        d.kgScaleDivision = kg_scale_division;
                        d.lbScaleDivision = lb_scale_division;
                        d.isStabilized = true;
                        // Live records store the current time in whole seconds.
                        d.time = System.currentTimeMillis() / 1000l;
                        d.leftPercent = weight_percent_l;
                        d.rightPercent = weight_percent_r;
                        d.leftWeightKg = weight_kg_l;
                        d.rightWeightKg = kg_right;
                        // Pounds follow the same rule: the left is converted from kg at the
                        // packet's precision and the right is the stable pound total minus it,
                        // then both are split into stones and leftover pounds.
                        double lb_left = ICCommon.kgToLbRounded(weight_kg_l, precision);
                        double lb_right = stableData.weightLb - lb_left;

                        List<Object> weight_stlb_right = splitStones(lb_right);
                        int st_right = (int) weight_stlb_right.get(0);
                        double lb_skip_right = (double) weight_stlb_right.get(1);

                        List<Object> weight_stlb_left = splitStones(lb_left);
                        int st_left = (int) weight_stlb_left.get(0);
                        double lb_skip_left = (double) weight_stlb_left.get(1);
                        d.leftWeightLb = lb_left;
                        d.rightWeightLb = lb_right;
                        d.leftWeightSt = st_left;
                        d.rightWeightSt = st_right;
                        d.leftWeightStLb = lb_skip_left;
                        d.rightWeightStLb = lb_skip_right;
                        d.precisionKg = precision;
                        d.precisionLb = d.precisionStLb = d.precisionKg;
                        // Uploads a clone and then clears centerData, so later balance packets in
                        // this weigh-in stop at the null checks.
                        uploadWorkerEvent(ICWUploadEventTypeUploadData, d.clone());
                        centerData = null;
                    }
                }
                else if (package_type == 0xa5 || package_type == 0xad)
                {
                    int state = (int) data.get("state");
                    int has_dianji = (int) data.get("dianji");
                    int support_zx = (int) data.get("supportZx");
                    int support_ph = (int) data.get("supportPh");
                    int support_hr = (int) data.get("supportHr");
                    int unit = (int) data.get("unit");
                    int precision_lb = (int) data.get("precision_lb");
                    int precision_kg = (int) data.get("precision_kg");

                    double weight_stlb = (double) data.get("weight_st_lb");
                    int weight_st = (int) data.get("weight_st");
                    double weight_lb = (double) data.get("weight_lb");
                    int weight_g = (int) data.get("weight_g");
                    double weight = (double) data.get("weight_kg");
                    int kg_scale_division = (int) data.get("kg_scale_division");
                    int lb_scale_division = (int) data.get("lb_scale_division");
                    int has_temperature = (int) data.get("has_temperature");
                    if (state == 0) {
                        // A return to unstable readings after a stable one closes the old
                        // weigh-in: the pending timer is dropped and currentData, if still
                        // present, is uploaded as stable right away.
                        if (stable)
                        {
                            cancelTimer();
                            if (currentData != null) {
                                currentData.isStabilized = true;
                                // 稳定之后，只上传稳定的数据
                                uploadWorkerEvent(ICWUploadEventTypeUploadData, currentData.clone());
                                currentData = null;
                            }
                        }
                        // Resets the weigh-in so the next stable reading can upload again and
                        // balance data from the previous one is not reused.
                        uploaded = false;
                        stable = false;
                        centerData = null;
                        stableData = null;
                        if (currentData == null) {
                            // A new record takes bfaType from userInfo; a 0xA6 packet may replace
                            // it later.
                            currentData = new ICWeightData();
                            currentData.bfaType = userInfo.bfaType;
                        }
                        // The scale reports its active unit in each packet; when it differs from
                        // the user's setting, the setting follows the scale and a map with the
                        // unit and type 1 is uploaded. The same step appears in every branch that
                        // reads unit.
                        ICWeightUnit v = ICWeightUnit.valueOf(unit);
                        if (v != owner.userInfo.weightUnit) {
                            owner.userInfo.weightUnit = v;
                            HashMap<String, Object> params = new HashMap<>();
                            params.put("unit", unit);
                            params.put("type", 1);
                            uploadWorkerEvent(ICWUploadEventTypeUploadData, params);
                        }
                        // Only a change of more than 0.0001 kg counts, so repeated identical
                        // readings emit no event; e.g. 70.00 after 70.00 is skipped, 70.05 is
                        // sent.
                        boolean change = Math.abs(weight - currentData.weightKg) > 0.0001f ? true:false;

                        currentData.isSupportHr = (support_hr == 1) ?true:false;
                        if (change) {
                            currentData.kgScaleDivision = kg_scale_division;
                            currentData.lbScaleDivision = lb_scale_division;
                            // Value 8 when the dianji flag is 1, otherwise 4.
                            currentData.electrode = has_dianji == 1 ? 8 : 4;
                            currentData.precisionKg = precision_kg;
                            currentData.precisionStLb = precision_lb;
                            currentData.precisionLb = precision_lb;
                            currentData.weightG = weight_g;
                            currentData.weightKg = weight;
                            currentData.weightLb = weight_lb;
                            currentData.weightSt = weight_st;
                            currentData.weightStLb = weight_stlb;
                            currentData.time = System.currentTimeMillis()/1000l;
                            currentData.isStabilized = false;
                            uploadWorkerEvent(ICWUploadEventTypeUploadData, currentData.clone());
                        }
                    } else {
                        ICWeightUnit v = ICWeightUnit.valueOf(unit);
                        if (v != owner.userInfo.weightUnit) {
                            owner.userInfo.weightUnit = v;
                            HashMap<String, Object> params = new HashMap<>();
                            params.put("unit", unit);
                            params.put("type", 1);
                            uploadWorkerEvent(ICWUploadEventTypeUploadData, params);
                        }
                        // Each further stable reading restarts the timer and returns from
                        // handlePacket, so the timed upload fires only once stable readings stop
                        // for the whole delay, unless a 0xA6 or balance packet uploads first.
                        // Weight changes in these readings are not recorded.
                        if (stable) {
                            scheduleUpload();
                            return;
                        }
                        if (currentData == null) {
                            currentData = new ICWeightData();
                            currentData.bfaType =userInfo.bfaType;
                        }
                        // The first stable reading always counts as a change, even with the same
                        // weight as the last unstable one, so the stable record is always emitted
                        // and the timer armed.
                        boolean change = !stable;
                        stable = true;

                        boolean tempChange = Math.abs(weight - currentData.weightKg) > 0.0001f ;
                        if (tempChange ) change = true;
                        currentData.isSupportHr = (support_hr == 1) ?true:false;
                        supportsPh = (support_ph == 1)?true:false;
                        if (change) {
                            currentData.kgScaleDivision = kg_scale_division;
                            currentData.lbScaleDivision = lb_scale_division;
                            currentData.electrode = has_dianji == 1 ? 8 : 4;
                            currentData.precisionKg = precision_kg;
                            currentData.precisionStLb = precision_lb;
                            currentData.precisionLb = precision_lb;
                            currentData.weightG = weight_g;
                            currentData.weightKg = weight;
                            currentData.weightLb = weight_lb;
                            currentData.weightSt = weight_st;
                            currentData.weightStLb = weight_stlb;
                            // From here stableData and currentData are the same object, so
                            // impedance and composition values written later also appear in
                            // stableData.
                            stableData = currentData;
                            uploadWorkerEvent(ICWUploadEventTypeUploadData, currentData.clone());
                            // The clone sent just above keeps whatever isStabilized currentData
                            // had; the timer later sends a separate snapshot with isStabilized
                            // true, temperature and BMI.
                            scheduleUpload();
                        }
                    }
                }
                else if (package_type == 0xA6)
                {
                    double adc1 = (double) data.get("adc1");
                    int unit = (int) data.get("unit");
                    int type = (int) data.get("bfaType");
                    // a bfaType of 0 keeps the user's setting
                    ICBFAType t = owner.userInfo.bfaType;
                    if (type != 0) {
                        t = ICCommon.bfaTypeFromValue(type);
                    }
                    ICWeightUnit v = ICWeightUnit.valueOf(unit);
                    if (v != owner.userInfo.weightUnit) {
                        owner.userInfo.weightUnit = v;
                        HashMap<String, Object> params = new HashMap<>();
                        params.put("unit", unit);
                        params.put("type", 1);
                        uploadWorkerEvent(ICWUploadEventTypeUploadData, params);
                    }
                    // After uploadNow or an earlier 0xA6 packet currentData is null, and the
                    // packet only updates the unit.
                    if (currentData != null) {
                        currentData.imp = adc1;
                        if (adc1 >= 1500) {
                            // Raw adc values of 1500 or more are mapped to impedance with this
                            // formula. Example: adc 2000 at 70 kg gives (2000 - 1000 - 280) / 0.6
                            // / 10 = 120. The computation below uses the mapped value.
                            currentData.imp = (adc1 - 1000 + currentData.weightKg * 10 * -0.4) / 0.6 / 10;
                        }
                        int age_sex = userInfo.sex.ordinal();
                        int height = userInfo.height;
                        int age = userInfo.age;

                        double weight_kg = currentData.weightKg;
                        // Fills the record with the stored temperature, the current time and the
                        // resolved bfaType before computeBodyComposition, which receives userInfo
                        // and currentData.
                        currentData.isStabilized = true;

                        currentData.temperature = temperature;
                        currentData.time = System.currentTimeMillis()/1000;
                        currentData.bfaType = t;
                        ICAlgorithmManager.computeBodyComposition(userInfo,currentData );

                        // Both outcomes cancel the timer, mark the weigh-in uploaded, send a
                        // clone, clear currentData and create centerData so balance packets can
                        // follow.
                        if (adc1 > 0) {
                            cancelTimer();
                            uploaded = true;
                            uploadWorkerEvent(ICWUploadEventTypeUploadData, currentData.clone());
                            currentData = null;
                            centerData = new ICWeightCenterData();
                        } else {
                            cancelTimer();
                            uploaded = true;
                            uploadWorkerEvent(ICWUploadEventTypeUploadData, currentData.clone());
                            uploaded = true;
                            currentData = null;
                            centerData = new ICWeightCenterData();
                        }
                    }
                }
                else if (package_type == 0xA9)
                {
                    // Once the weigh-in is uploaded, this breaks out of the loop, so this map and
                    // any later maps in the packet are ignored.
                    if (uploaded) break;
                    // The local variable shadows the field, hence the explicit this.temperature
                    // below.
                    double temperature = (double) data.get("temperature");
                    int unit = (int) data.get("unit");
                    ICWeightUnit v = ICWeightUnit.valueOf(unit);
                    if (v != owner.userInfo.weightUnit) {
                        owner.userInfo.weightUnit = v;
                        HashMap<String, Object> params = new HashMap<>();
                        params.put("unit", unit);
                        params.put("type", 1);
                        uploadWorkerEvent(ICWUploadEventTypeUploadData, params);
                    }
                    // Kept in the field so scheduleUpload, uploadNow and the 0xA6 path can copy it
                    // into later records.
                    this.temperature = temperature;
                    // If a temperature packet is the first one in a weigh-in, currentData is still
                    // null, and the stored temperature is applied later.
                    if (currentData != null) {
                        currentData.temperature = temperature;
                    }

                }
                else if (package_type == 0xa0 || package_type == 0xC0 || package_type == 0xc4)
                {
                    double weight_kg_l = (double) data.get("weight_kg_l");
                    double weight_lb_l = (double) data.get("weight_lb_l");
                    int weight_st_l = (int) data.get("weight_st_l");
                    double weight_st_lb_l = (double) data.get("weight_st_lb_l");

                    double weight_kg_r = (double) data.get("weight_kg_r");
                    double weight_lb_r = (double) data.get("weight_lb_r");
                    int weight_st_r = (int) data.get("weight_st_r");
                    double weight_st_lb_r = (double) data.get("weight_st_lb_r");

                    int precision = (int) data.get("precision");
                    double weight_percent_l = (double) data.get("weight_percent_l");
                    double weight_percent_r = (double) data.get("weight_percent_r");
                    int weight_g_l = (int) data.get("weight_g_l");
                    int weight_g_r = (int) data.get("weight_g_r");
                    int kg_scale_division = (int) data.get("kg_scale_division");
                    int lb_scale_division = (int) data.get("lb_scale_division");
                    // Same forced upload as in the 0xa4 branch, which also creates centerData for
                    // the steps below.
                    if (stableData != null) {
                        if (!uploaded && stable) {
                            uploadNow();
                        }
                    }
                    // Balance readings before a stable upload, or after 0xa4 or 0xc4 cleared
                    // centerData, move on to the next map.
                    if (centerData == null) continue;
                    if ((package_type == 0xa0 || package_type == 0xc0) && stableData != null) {
                        ICWeightCenterData d = centerData;
                        // A left weight within 0.001 kg of the stored one is a repeat, and it
                        // returns from handlePacket without an event.
                        if (Math.abs(weight_kg_l -d.leftWeightKg) < 0.001) {
                            return;
                        }
                        double kg_right = stableData.weightKg - weight_kg_l;
                        d.leftWeightG = weight_g_l;
                        d.rightWeightG = weight_g_r;
                        d.kgScaleDivision = kg_scale_division;
                        d.lbScaleDivision = lb_scale_division;
                        // Marked unstable because live readings keep arriving; centerData stays
                        // set for the next one.
                        d.isStabilized = false;
                        d.time = System.currentTimeMillis() / 1000l;
                        d.leftPercent = weight_percent_l;
                        d.rightPercent = weight_percent_r;
                        d.leftWeightKg = weight_kg_l;
                        d.rightWeightKg = kg_right;
                        double lb_left = ICCommon.kgToLbRounded(weight_kg_l, precision);
                        double lb_right = stableData.weightLb - lb_left;

                        List<Object> weight_stlb_right = splitStones(lb_right);
                        int st_right = (int) weight_stlb_right.get(0);
                        double lb_skip_right = (double) weight_stlb_right.get(1);

                        List<Object> weight_stlb_left = splitStones(lb_left);
                        int st_left = (int) weight_stlb_left.get(0);
                        double lb_skip_left = (double) weight_stlb_left.get(1);
                        d.leftWeightLb = lb_left;
                        d.rightWeightLb = lb_right;
                        d.leftWeightSt = st_left;
                        d.rightWeightSt = st_right;
                        d.leftWeightStLb = lb_skip_left;
                        d.rightWeightStLb = lb_skip_right;
                        d.precisionKg = precision;
                        d.precisionLb = d.precisionStLb = d.precisionKg;
                        uploadWorkerEvent(ICWUploadEventTypeUploadData, d.clone());
                    } else if (package_type == 0xc4 && centerData != null && stableData != null){
                        ICWeightCenterData d = centerData;
                        double kg_right = stableData.weightKg - weight_kg_l;
                        d.leftWeightG = weight_g_l;
                        d.rightWeightG = weight_g_r;
                        d.kgScaleDivision = kg_scale_division;
                        d.lbScaleDivision = lb_scale_division;
                        d.isStabilized = true;
                        d.time = System.currentTimeMillis() / 1000l;
                        d.leftPercent = weight_percent_l;
                        d.rightPercent = weight_percent_r;
                        d.leftWeightKg = weight_kg_l;
                        d.rightWeightKg = kg_right;

                        double lb_left = ICCommon.kgToLbRounded(weight_kg_l, precision);
                        double lb_right = stableData.weightLb - lb_left;

                        List<Object> weight_stlb_right = splitStones(lb_right);
                        int st_right = (int) weight_stlb_right.get(0);
                        double lb_skip_right = (double) weight_stlb_right.get(1);

                        List<Object> weight_stlb_left = splitStones(lb_left);
                        int st_left = (int) weight_stlb_left.get(0);
                        double lb_skip_left = (double) weight_stlb_left.get(1);
                        d.leftWeightLb = lb_left;
                        d.rightWeightLb = lb_right;
                        d.leftWeightSt = st_left;
                        d.rightWeightSt = st_right;
                        d.leftWeightStLb = lb_skip_left;
                        d.rightWeightStLb = lb_skip_right;
                        d.precisionKg = precision;
                        d.precisionLb = d.precisionStLb = d.precisionKg;
                        uploadWorkerEvent(ICWUploadEventTypeUploadData, d.clone());
                        centerData = null;
                    }
                } else if (package_type == 0xA8) {
                    int precision_lb = (int) data.get("precision_lb");
                    int precision_kg = (int) data.get("precision_kg");
                    double weight_stlb = (double) data.get("weight_st_lb");
                    int weight_st = (int) data.get("weight_st");
                    double weight_lb = (double) data.get("weight_lb");
                    int weight_g = (int) data.get("weight_g");
                    double weight = (double) data.get("weight_kg");
                    int kg_scale_division = (int) data.get("kg_scale_division");
                    int lb_scale_division = (int) data.get("lb_scale_division");
                    int time = (int) data.get("time");
                    int hr = (int) data.get("hr");
                    double adc = (double) data.get("adc");
                    int dianji = (int) data.get("dianji");
                    int unit = (int) data.get("unit");
                    int type = (int) data.get("bfaType");
                    ICWeightUnit v = ICWeightUnit.valueOf(unit);
                    if (v != owner.userInfo.weightUnit) {
                        owner.userInfo.weightUnit = v;
                        HashMap<String, Object> params = new HashMap<>();
                        params.put("unit", unit);
                        params.put("type", 1);
                        uploadWorkerEvent(ICWUploadEventTypeUploadData, params);
                    }
                    ICWeightHistoryData d = new ICWeightHistoryData();
                    d.weightG =weight_g;
                    d.weightKg = weight;
                    d.weightLb = weight_lb;
                    d.weightSt = weight_st;
                    d.weightStLb = weight_stlb;
                    d.hr = hr;
                    // The record keeps the time from the packet, not the current time used for
                    // live records.
                    d.time = time;
                    d.imp = adc;
                    // Same adc-to-impedance mapping as the 0xA6 branch, using this record's own
                    // weight.
                    if (adc >= 1500) {
                        d.imp =   (adc - 1000 + weight * 10 * -0.4) / 0.6 / 10;
                    }
                    d.precisionKg = precision_kg;
                    d.precisionStLb = d.precisionLb = precision_lb;
                    d.kgScaleDivision = kg_scale_division;
                    d.lbScaleDivision = lb_scale_division;
                    d.electrode = dianji == 1 ? 8 : 4;

                    // a bfaType of 0 keeps the user's setting
                    ICBFAType t = owner.userInfo.bfaType;
                    if (type != 0) {
                        t = ICCommon.bfaTypeFromValue(type);
                    }
                    d.bfaType = t;
                    // Optional balance data; unlike live readings, both sides are taken directly
                    // from the packet, not derived from a total.
                    if (data.containsKey("center")) {
                        HashMap<String, Object> center_data = (HashMap<String, Object>) data.get("center");

                        double weight_kg_l = (double) center_data.get("weight_kg_l");
                        double weight_lb_l = (double) center_data.get("weight_lb_l");
                        int weight_st_l = (int) center_data.get("weight_st_l");
                        double weight_st_lb_l = (double) center_data.get("weight_st_lb_l");

                        double weight_kg_r = (double) center_data.get("weight_kg_r");
                        double weight_lb_r = (double) center_data.get("weight_lb_r");
                        int weight_st_r = (int) center_data.get("weight_st_r");
                        double weight_st_lb_r = (double) center_data.get("weight_st_lb_r");

                        int precision = (int) center_data.get("precision");
                        double weight_percent_l = (double) center_data.get("weight_percent_l");
                        double weight_percent_r = (double) center_data.get("weight_percent_r");
                        int weight_g_l = (int) center_data.get("weight_g_l");
                        int weight_g_r = (int) center_data.get("weight_g_r");
                        int center_kg_scale_division = (int) center_data.get("kg_scale_division");
                        int center_lb_scale_division = (int) center_data.get("lb_scale_division");

                        ICWeightCenterData cu = new ICWeightCenterData();

                        cu.precisionLb =cu.precisionKg = precision;
                        cu.kgScaleDivision = center_kg_scale_division;
                        cu.lbScaleDivision = center_lb_scale_division;
                        cu.leftWeightG = weight_g_l;
                        cu.rightWeightG = weight_g_r;
                        cu.leftPercent = weight_percent_l;
                        cu.rightPercent = weight_percent_r;
                        cu.leftWeightLb = weight_lb_l;
                        cu.leftWeightKg = weight_kg_l;
                        cu.leftWeightSt = weight_st_l;
                        cu.leftWeightStLb = weight_st_lb_l;

                        cu.rightWeightLb = weight_lb_r;
                        cu.rightWeightKg = weight_kg_r;
                        cu.rightWeightSt = weight_st_r;
                        cu.rightWeightStLb = weight_st_lb_r;
                        cu.isStabilized = true;
                        d.centerData = cu;
                    }
                    // The history record is sent without cloning because no field holds it.
                    uploadWorkerEvent(ICWUploadEventTypeUploadData, d);
                }
            }
            // An empty decode result is logged with the raw bytes in hex.
            if (data_arr.size() == 0)
            {
                ICLoggerHandler.warn(this.device.getMac(), "decode failed:%s", ICCommon.bytesToHex(packet.data));
            }
        }
    }

    // splits pounds into whole stones and the remaining pounds
    private List splitStones(double lb)
    {
        // Casting truncates toward zero: 200 lb gives 14 st and 200 - 196 = 4 lb; a negative input
        // such as -20 lb gives -1 st and -6 lb.
        int st = (int)(lb / 14);
        // Returns an untyped list of an Integer then a Double; callers cast by position, so the
        // order must stay as is.
        List ret = new ArrayList();
        ret.add(st);
        ret.add(lb - st * 14);
        return ret;
    }

    /**
     * Encodes the unit with command type 0x4 and writes every resulting chunk, with response, to
     * the service and characteristic named below.
     */
    private void sendWeightUnit(ICWeightUnit unt)
    {
        ICLoggerHandler.info(this.device.getMac(), "update weight unit:%s", unt);
        HashMap<String, Object> params = new HashMap<>();
        params.put("device_type", 32);
        params.put("unit", unt.getValue());
        List<byte[]> datas = this.protocol.encodeData(params, 0x4);
        for(byte[] value : datas)
        {
            writeData(value, "0000FFB0-0000-1000-8000-00805F9B34FB", "0000FFB1-0000-1000-8000-00805F9B34FB", ICBlePWriteDataTypeWriteWithResponse);
        }
    }

    @Override
    public void disconnectByUser()
    {
        // A broadcast scale has no connection to close, so stopping means ending the scan and the
        // worker; connected devices use the base disconnect.
        if (scanDevice.communicationType == ICDeviceCommunicationTypeBroadcast)
        {


            this.stopped = true;
            stopScan();
            this.finishWorker();
        }
        else {
            super.disconnectByUser();
        }
    }

    /**
     * Arms a delayed upload of a snapshot of currentData taken now, and returns false without
     * doing anything once the weigh-in is uploaded. currentData must be set; the paths that clear
     * it (0xA6 and uploadNow) set uploaded first, so the early return comes before the clone.
     */
    public boolean scheduleUpload()
    {
        if (uploaded) return false;
        cancelTimer();
        // The snapshot is taken at scheduling time, so later changes to currentData, such as a
        // temperature arriving afterwards, reach this upload only through a reschedule.
        ICWeightData data = currentData.clone();
        data.isStabilized = true;
        data.temperature = temperature;
        int height = userInfo.height;
        // BMI uses the user's height and the weight cast to float.
        data.bmi = ICAlgorithmManager.calculateBmi((float) currentData.weightKg, height);
        data.time= (long) (System.currentTimeMillis()/1000);
        uploadTimer = ICTimer.create(5000, new ICTimer.ICTimerCallBack() {
            @Override
            public void onTick() {
                // The callback stops and clears its own timer first, then marks the weigh-in
                // uploaded, sends the snapshot and creates centerData for balance packets; unlike
                // uploadNow it keeps currentData.
                if (uploadTimer != null) {
                    uploadTimer.stop();
                    uploadTimer = null;
                }
                uploaded = true;
                uploadWorkerEvent(ICWUploadEventTypeUploadData, data);
                centerData = new ICWeightCenterData();
            }
        });
        uploadTimer.start();
        return true;
    }
    /**
     * Sends the same kind of snapshot as scheduleUpload immediately, cancelling any pending timer;
     * it also clears currentData, so stableData is then the only reference to the stable weight.
     */
    public void uploadNow()
    {
        if (uploaded) return;
        cancelTimer();
        ICWeightData data = currentData.clone();
        data.isStabilized = true;
        data.temperature = temperature;
        int height = userInfo.height;
        data.bmi = ICAlgorithmManager.calculateBmi((float) currentData.weightKg, height);
        data.time= (long) (System.currentTimeMillis()/1000);
        uploaded = true;
        uploadWorkerEvent(ICWUploadEventTypeUploadData, data);
        centerData = new ICWeightCenterData();
        currentData = null;
    }
    /**
     * Does nothing when no timer is pending.
     */
    public void cancelTimer()
    {
        if (uploadTimer != null)
        {
            uploadTimer.stop();
            uploadTimer = null;
        }
    }

    /**
     * Sends the current Unix time in seconds, cast to int and encoded with command type 6; only
     * the first encoded chunk is written, and an empty result would throw
     * IndexOutOfBoundsException.
     */
    void sendTime()
    {
        ICLoggerHandler.info(this.device.getMac(), "update time");
        HashMap<String, Object> params = new HashMap<>();
        params.put("device_type", 32);
        params.put("time", (int)(System.currentTimeMillis()/1000));
        List<byte[]> datas = this.protocol.encodeData(params, 6);
        writeData(datas.get(0), "0000FFB0-0000-1000-8000-00805F9B34FB", "0000FFB1-0000-1000-8000-00805F9B34FB", ICBlePWriteDataTypeWriteWithResponse);
    }
    @Override
    public void release() {
        if (uploadTimer != null) {
            uploadTimer.stop();
            uploadTimer = null;
        }
        super.release();
    }

    @Override
    public void onInit() {
        ready = false;
        pending = false;
        stable = false;
        uploaded = false;
        temperature = 0;
        supportsPh = false;
        this.protocol = ICBleProtocol.create(ICBleProtocolVer.ICBleProtocolVerScaleNew);
        if (owner.scanDevice.communicationType == ICDeviceCommunicationTypeBroadcast)
        {
            uploadWorkerEvent(ICWUploadEventTypeConnected, null);
            this.startScan();
        }
        else {
            this.connect();
        }

    }

    @Override
    public void onBleStateChanged(ICBleState state) {
        finishWorker();
    }

    @Override
    public void onConnectStateChanged(ICDeviceConnectState state, Exception excetion) {
        if (state == ICDeviceConnectState.ICDeviceConnectStateConnected)
        {
            this.discoverServices();
        }else {
            if (uploadTimer != null)
            {
                uploadTimer.stop();
                uploadTimer = null;
            }

            stable = false;
            finishWorker();
            uploadWorkerEvent(ICWUploadEventTypeDisConnected, null);
        }
    }

    @Override
    public void onCharacteristicsDiscovered(String s, List characteristics, Exception excetion) {
        if (s.equalsIgnoreCase("0000FFB0-0000-1000-8000-00805F9B34FB"))
        {
            this.setNotify(true, "0000FFB0-0000-1000-8000-00805F9B34FB", "0000FFB2-0000-1000-8000-00805F9B34FB");
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // set weight unit
            sendWeightUnit(userInfo.weightUnit);
            sendTime();
            ready = true;
            uploadWorkerEvent(ICWUploadEventTypeConnected, null);
        }
    }

    @Override
    public void onServicesDiscovered(List services, Exception excetion) {
        this.discoverCharacteristics("0000FFB0-0000-1000-8000-00805F9B34FB");
    }

    @Override
    public void onReadData(byte[] data, String uuid, ICBleCharacteristicModel model, Exception exception) {
        if (uuid.equalsIgnoreCase("0000FFB0-0000-1000-8000-00805F9B34FB"))
        {
            handlePacket(protocol.addData(data), model.uuid);
        }
    }

    @Override
    public void onScanDevice(ICBleUScanDeviceModel upload) {
        byte[] byte_data = upload.manufacturerData;
        if (byte_data != null)
        {
            handlePacket(this.protocol.addData(byte_data), "A");
        }
    }

    @Override
    public void onUnsupportedSetting(Integer i, ICSettingPublishCode code, Object data) {
        if (!ready)
        {
            owner.sendSettingFeedback(i, ICSettingCallBackCodeFailed);
            return;
        }
        if (code == ICSettingPublishCodeSetScaleUnit)
        {
            ICWeightUnit unit = (ICWeightUnit) data;
            owner.userInfo.weightUnit = unit;
            sendWeightUnit(unit);
            owner.sendSettingFeedback(i, ICSettingCallBackCodeSuccess);
        } else {
            owner.sendSettingFeedback(i, ICSettingCallBackCodeFunctionIsNotSupport);
        }
    }

    @Override
    public void onUserInfoChanged(ICUserInfo newUserInfo, ICUserInfo oldUserInfo) {
        // The base handler runs first; the comparison is between the two objects passed in, not
        // owner.userInfo, which unit packets from the scale change directly.
        super.onUserInfoChanged(newUserInfo, oldUserInfo);
        // This sends the new unit whenever the unit differs.
        ICWeightUnit c = newUserInfo.weightUnit;

        if (c != oldUserInfo.weightUnit)
        {
            sendWeightUnit(c);
        }
    }
}
