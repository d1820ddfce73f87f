/*
 * Static helpers that turn scale readings into stored weight records, rerun the body-fat algorithm
 * over saved records, persist electrode and balance rows, and build small lists and maps for the
 * screens. A reading arrives as ICWeightData or ICWeightHistoryData and is copied into a
 * WeightInfo by fillWeightInfo, fillWeightInfoFromHistory or buildWeightInfo. Later,
 * recalcThreeSize and saveCalculatedWeight rebuild the algorithm inputs from that WeightInfo and a
 * User, call the algorithm manager from ScaleDeviceManager, and write the results back in place.
 * Impedances move between the two forms as a comma-separated adc_list string, written by
 * buildAdcListString through listToCsv, read back by parseAdcList and judged usable by
 * allPositive. Records point to their ElectrodeInfo and Balance rows through imp_data_id and
 * balance_data_id, which the lookup helpers resolve through GreenDaoManager. The class keeps no
 * state of its own; anything shared lives in the database layer and in SpHelper settings.
 */
package cn.daldenix.daldenix.app.utils;

import android.content.Context;
import android.text.TextUtils;

import app.calc.AgeCalculator;
import app.calc.BodyUnits;
import app.calc.ReportUtil;
import app.calc.WeightReport;
import app.manager.ScaleUserManager;
import app.ui.WeightUtils;
import bluetooth.ScaleDeviceManager;
import cn.daldenix.daldenix.R;
import cn.daldenix.daldenix.dao.GreenDaoManager;
import cn.daldenix.daldenix.mvp.model.entity.AccountInfo;
import cn.daldenix.daldenix.mvp.model.entity.Balance;
import cn.daldenix.daldenix.mvp.model.entity.BindInfo;
import cn.daldenix.daldenix.mvp.model.entity.DeviceInfo;
import cn.daldenix.daldenix.mvp.model.entity.ElectrodeInfo;
import cn.daldenix.daldenix.mvp.model.entity.FileInfo;
import cn.daldenix.daldenix.mvp.model.entity.ICHomeCardInfo;
import cn.daldenix.daldenix.mvp.model.entity.ImagePickInfo;
import cn.daldenix.daldenix.mvp.model.entity.ProductInfo;
import cn.daldenix.daldenix.mvp.model.entity.User;
import cn.daldenix.daldenix.mvp.model.entity.UserSettingEntity;
import cn.daldenix.daldenix.mvp.model.entity.WeightExtInfo;
import cn.daldenix.daldenix.mvp.model.entity.WeightInfo;
import cn.galvilio.icdevicemanager.ICBodyFatAlgorithmsManager;
import cn.galvilio.icdevicemanager.model.data.ICWeightCenterData;
import cn.galvilio.icdevicemanager.model.data.ICWeightData;
import cn.galvilio.icdevicemanager.model.data.ICWeightExtData;
import cn.galvilio.icdevicemanager.model.data.ICWeightHistoryData;
import cn.galvilio.icdevicemanager.model.device.ICUserInfo;
import cn.galvilio.icdevicemanager.model.other.ICConstant;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import device.DeviceType;
import device.DeviceTypeChecker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.UUID;
import java.util.regex.Pattern;

public abstract class DataUtil {

    /**
     * 将 List 转换为逗号分隔的字符串
     */
    public static String listToCsv(List list) {
        if (list != null && list.size() > 0) {
            StringBuffer tg = new StringBuffer();
            // Each element is cast to Double, passed through RoundUtils.round1 and appended with a
            // comma, so three values first produce "a,b,c,". The substring step below then drops
            // the last comma to give "a,b,c".
            for (Double aDouble : (List<Double>) list) {
                tg.append(RoundUtils.round1(aDouble)).append(",");
            }
            String result = tg.toString();
            result = result.substring(0, result.length() - 1);
            return result;
        } else {
            // A null or empty list gives an empty string, not null.
            return "";
        }
    }

    /**
     * 将图片列表的 OSS 地址转换为 JSON 字符串
     */
    public static String toOssUrlJson(ArrayList imageList) {
        // Null or empty input yields "", not the empty JSON array "[]".
        if (imageList != null && imageList.size() > 0) {
            ArrayList list = new ArrayList();
            for (FileInfo fileInfo : (ArrayList<FileInfo>) imageList) {
                list.add(fileInfo.getOssUrl());
            }
            // Gson writes the collected URLs as a JSON array of strings in list order, so two
            // files give a two-element array.
            return new Gson().toJson(list);
        } else {
            return "";
        }
    }

    /**
     * 按 weightInfo 中保存的 bfa_type 重算体成分指标，并将结果写回 weightInfo。
     *
     * @param weightInfo 当前体重记录，字段将被原地修改
     * @param user       目标用户（含档案数据）
     * @param eleInfo    电极数据；传 null 则按 imp_data_id 查询
     */
    public static void recalcThreeSize(WeightInfo weightInfo, User user, ElectrodeInfo eleInfo) {
        // The algorithm input is rebuilt entirely from the stored record: the weight, the single
        // stored impedance in adc, the electrode count, and the full impedance list parsed back
        // from adc_list.
        ICWeightData weightData = new ICWeightData();
        weightData.weightKg = weightInfo.getWeight_kg();
        weightData.imp = weightInfo.getAdc();
        weightData.electrode = weightInfo.getElectrode();
        weightData.hr = weightInfo.getHr();
        weightData.impedances = parseAdcList(weightInfo.getAdc_list());

        // The profile side uses height and an age derived from the birthday. Sex and people type
        // start as female and normal and are switched below when sex is 0 or people_type is 1.
        // Both inputs take the algorithm type saved in bfa_type.
        ICUserInfo icUserInfo = new ICUserInfo();
        weightData.bfaType = ICConstant.ICBFAType.valueOf(weightInfo.getBfa_type());
        icUserInfo.bfaType = ICConstant.ICBFAType.valueOf(weightInfo.getBfa_type());
        icUserInfo.weight = user.getTarget_weight();
        icUserInfo.height = user.getHeight();
        icUserInfo.age = AgeCalculator.getAge(user.getBirthday());
        icUserInfo.peopleType = ICConstant.ICPeopleType.ICPeopleTypeNormal;
        icUserInfo.sex = ICConstant.ICSexType.ICSexTypeFemal;
        if (user.getPeople_type() == 1) {
            icUserInfo.peopleType = ICConstant.ICPeopleType.ICPeopleTypeSportman;
        }
        if (user.getSex() == 0)
            icUserInfo.sex = ICConstant.ICSexType.ICSexTypeMale;

        ICBodyFatAlgorithmsManager bodyFatAlgorithmsManager =
                ScaleDeviceManager.getInstance().getBodyFatAlgorithmsManager();
        // ICBFATypeRev is not passed to the algorithm. It is replaced with WLA02 on the data side
        // only, while icUserInfo.bfaType keeps Rev.
        if (weightData.bfaType.equals(ICConstant.ICBFAType.ICBFATypeRev)) {
            weightData.bfaType = ICConstant.ICBFAType.ICBFATypeWLA02;
        }
        // A BMI standard is chosen only for 8-electrode records, based on the app language. For
        // any other electrode count, icUserInfo keeps whatever bmiStandard it was created with.
        if (weightInfo.getElectrode() == 8) {
            // adc 只区分中国，或者非中国，亚洲，非亚洲
            if (SpHelper.isSimplifiedChinese()) {
                icUserInfo.bmiStandard = ICConstant.ICBMIStandard.ICBMIStandardCN;
            } else if (SpHelper.isAsianLanguage()) {
                icUserInfo.bmiStandard = ICConstant.ICBMIStandard.ICBMIStandardASIA;
            } else {
                icUserInfo.bmiStandard = ICConstant.ICBMIStandard.ICBMIStandardWHO;
            }
        }
        // computeBodyFat returns a result model, which is passed with the user to
        // AgeCalculator.adjustWeightByAge before any field is copied back to the record.
        ICWeightData skModel = bodyFatAlgorithmsManager.computeBodyFat(weightData, icUserInfo);
        AgeCalculator.adjustWeightByAge(user, skModel);

        // 写入算法计算出的体成分指标到 weightInfo
        weightInfo.setBmi(skModel.bmi);
        // These writes always overwrite the record. saveCalculatedWeight differs here: it keeps
        // the stored values when data_calc_type is 1.
        weightInfo.setBfr(skModel.bodyFatPercent);
        weightInfo.setSfr(skModel.subcutaneousFatPercent);
        weightInfo.setUvi((float) skModel.visceralFat);
        weightInfo.setRom(skModel.musclePercent);
        weightInfo.setBmr(skModel.bmr);
        weightInfo.setBm(skModel.boneMass);
        weightInfo.setVwc(skModel.moisturePercent);
        weightInfo.setBodyage((float) skModel.physicalAge);
        weightInfo.setPp(skModel.proteinPercent);
        weightInfo.setRosm(skModel.smPercent);
        // adc is replaced by the model's imp, so the record's single impedance follows what the
        // algorithm reports.
        weightInfo.setAdc((float) skModel.imp);

        // This is called after the metric writes. Whatever it changes for this birthday therefore
        // applies to the new values instead of being overwritten by them.
        BodyUnits.applyAgeDefaults(user.getBirthday(), weightInfo);

        // The list is parsed again from the record's adc_list, not taken from the model, so the
        // checks below depend only on what was stored.
        List impListDoubles = parseAdcList(weightInfo.getAdc_list());
        if (weightInfo.getElectrode() == 8) {
            // An electrode row is read or written only when all three conditions hold: 8
            // electrodes, a non-empty list with every impedance above 0, and an age of 18 or more.
            // For example, an adc_list of "510,0,470,495,505" fails the positive check, and
            // nothing is saved.
            boolean hasAllPositiveAdc = allPositive(impListDoubles);
            if (hasAllPositiveAdc) {
                if (AgeCalculator.getAge(user.getBirthday()) >= 18) {
                    // 保存新阻抗到 electrodeInfo
                    if (eleInfo == null)
                        eleInfo = GreenDaoManager.getElectrodeByDataId(weightInfo.getImp_data_id());
                    // If neither the caller nor the database supplies a row, a new one gets an MD5
                    // of a random UUID as its data_id. The record's imp_data_id is pointed at that
                    // id so later lookups find the row.
                    if (eleInfo == null) {
                        eleInfo = new ElectrodeInfo();
                        eleInfo.setData_id(CryptoUtils.md5(UUID.randomUUID().toString()));
                        weightInfo.setImp_data_id(eleInfo.getData_id());
                    }
                    // With at least five impedances, list entries 1 to 4 overwrite imp2 to imp5 on
                    // the model. For example, "510,480,470,495,505" gives imp2 480 and imp5 505.
                    // Shorter lists leave the algorithm's own values in place.
                    if (impListDoubles.size() >= 5) {
                        skModel.imp2 = (Double) impListDoubles.get(1);
                        skModel.imp3 = (Double) impListDoubles.get(2);
                        skModel.imp4 = (Double) impListDoubles.get(3);
                        skModel.imp5 = (Double) impListDoubles.get(4);
                    }
                    eleInfo.setSuid(weightInfo.getSuid());
                    // fillElectrodeInfo copies the model's impedances and segment values into the
                    // row, so the row must be filled before it is saved.
                    fillElectrodeInfo(eleInfo, skModel);
                    GreenDaoManager.saveElectrode(eleInfo);
                }
            }
        }

        // synchronize and data_calc_type are set before ReportUtil.recalculateExtData runs, so
        // that call receives the record with these values already in place.
        weightInfo.setSynchronize(1);
        weightInfo.setData_calc_type(3);
        ReportUtil.recalculateExtData(weightInfo, skModel, user);
        // ext_data is read back after recalculateExtData, so the version stamp is added to
        // whatever that call left in the record. When no device row exists, the version field is
        // left as it was.
        WeightExtInfo weightExtInfo = getWeightExtInfo(weightInfo);
        DeviceInfo deviceInfo = GreenDaoManager.getDeviceByDeviceId(weightInfo.getDevice_id());
        if (deviceInfo != null) {
            weightExtInfo.setDeviceSoftwareVer(deviceInfo.getSoftware_ver());
        }
        weightInfo.setExt_data(GsonUtils.toJson(weightExtInfo));
        // This runs last, after ext_data is serialized, so WeightUtils.clearUnsupportedMetrics
        // acts on the final field values.
        WeightUtils.clearUnsupportedMetrics(weightInfo, user);
    }

    /**
     * Same pipeline as recalcThreeSize, with four differences. The algorithm type comes from
     * recommendBfa unless the record already has a positive bfa_type. Stored body-composition
     * fields are kept when data_calc_type is 1. A new electrode row reuses an existing
     * imp_data_id. The row also receives the record's uid. eleInfo may be null, and the row is
     * then looked up by imp_data_id.
     */
    public static void saveCalculatedWeight(WeightInfo weightInfo, User user, int recommendBfa, ElectrodeInfo eleInfo) {
        // 重算非扩展字段及扩展数据
        ICWeightData icWeightData = new ICWeightData();
        icWeightData.weightKg = weightInfo.getWeight_kg();
        icWeightData.imp = weightInfo.getAdc();
        icWeightData.electrode = weightInfo.getElectrode();
        icWeightData.bfaType = ICConstant.ICBFAType.valueOf(recommendBfa); // 使用推荐算法类型
        icWeightData.hr = weightInfo.getHr();
        icWeightData.impedances = parseAdcList(weightInfo.getAdc_list());
        icWeightData.bfaType = ICConstant.ICBFAType.valueOf(recommendBfa);

        ICUserInfo icUserInfo = new ICUserInfo();
        icUserInfo.bfaType = ICConstant.ICBFAType.valueOf(recommendBfa);
        // A stored bfa_type above 0 wins over recommendBfa, and any stored value above 101 is
        // mapped to WLA25 on both inputs. For example, stored 0 with recommendBfa 5 uses
        // valueOf(5), while stored 102 uses WLA25 whatever recommendBfa is.
        if (weightInfo.getBfa_type() > 0) {
            // 先用 weightInfo 里面存储的 bfa_type
            icWeightData.bfaType = ICConstant.ICBFAType.valueOf(weightInfo.getBfa_type());
            icUserInfo.bfaType = ICConstant.ICBFAType.valueOf(weightInfo.getBfa_type());
            if (weightInfo.getBfa_type() > 101) {
                // bfa_type 大于 101 时统一使用 WLA25 方案
                icWeightData.bfaType = ICConstant.ICBFAType.ICBFATypeWLA25;
                icUserInfo.bfaType = ICConstant.ICBFAType.ICBFATypeWLA25;
            }
        }

        // The user input is built from the profile exactly as in recalcThreeSize.
        icUserInfo.weight = user.getTarget_weight();
        icUserInfo.height = user.getHeight();
        icUserInfo.age = AgeCalculator.getAge(user.getBirthday());
        icUserInfo.peopleType = ICConstant.ICPeopleType.ICPeopleTypeNormal;
        icUserInfo.sex = ICConstant.ICSexType.ICSexTypeFemal;
        if (user.getPeople_type() == 1) icUserInfo.peopleType = ICConstant.ICPeopleType.ICPeopleTypeSportman;
        if (user.getSex() == 0) icUserInfo.sex = ICConstant.ICSexType.ICSexTypeMale;

        ICBodyFatAlgorithmsManager bodyFatAlgorithmsManager = ScaleDeviceManager.getInstance().getBodyFatAlgorithmsManager();
        // The Rev swap runs after the type choice above, so it also applies when Rev came from
        // recommendBfa and not from the record.
        if (icWeightData.bfaType.equals(ICConstant.ICBFAType.ICBFATypeRev)) {
            icWeightData.bfaType = ICConstant.ICBFAType.ICBFATypeWLA02;
        }
        if (weightInfo.getElectrode() == 8) {
            // adc 只区分中国，或者非中国，亚洲，非亚洲
            if (SpHelper.isSimplifiedChinese()) {
                icUserInfo.bmiStandard = ICConstant.ICBMIStandard.ICBMIStandardCN;
            } else if (SpHelper.isAsianLanguage()) {
                icUserInfo.bmiStandard = ICConstant.ICBMIStandard.ICBMIStandardASIA;
            } else {
                icUserInfo.bmiStandard = ICConstant.ICBMIStandard.ICBMIStandardWHO;
            }
        }
        ICWeightData skModel = bodyFatAlgorithmsManager.computeBodyFat(icWeightData, icUserInfo);
        AgeCalculator.adjustWeightByAge(user, skModel);
        // 硬件已计算体脂（data_calc_type == 1）时不覆盖体成分字段
        if (weightInfo.getData_calc_type() != 1) {
            weightInfo.setBmi(skModel.bmi);
            weightInfo.setBfr(skModel.bodyFatPercent);
            weightInfo.setSfr(skModel.subcutaneousFatPercent);
            weightInfo.setUvi((float) skModel.visceralFat);
            weightInfo.setRom(skModel.musclePercent);
            weightInfo.setBmr(skModel.bmr);
            weightInfo.setBm(skModel.boneMass);
            weightInfo.setVwc(skModel.moisturePercent);
            weightInfo.setBodyage((float) skModel.physicalAge);
            weightInfo.setPp(skModel.proteinPercent);
            weightInfo.setRosm(skModel.smPercent);
            weightInfo.setAdc((float) skModel.imp);
        }

        BodyUnits.applyAgeDefaults(user.getBirthday(), weightInfo);

        List impListDoubles = parseAdcList(weightInfo.getAdc_list());
        if (weightInfo.getElectrode() == 8) {
            boolean hasAllPositiveAdc = allPositive(impListDoubles);
            if (hasAllPositiveAdc) {
                if (AgeCalculator.getAge(user.getBirthday()) >= 18) {
                    // 保存数据 id 相同的，覆盖掉之前的电极数据
                    if (eleInfo == null)
                        eleInfo = GreenDaoManager.getElectrodeByDataId(weightInfo.getImp_data_id());
                    // A new row reuses the record's imp_data_id when one is set, so the existing
                    // link stays valid. Only a blank id gets a fresh MD5 of a random UUID, which
                    // is then written back to the record.
                    if (eleInfo == null) {
                        eleInfo = new ElectrodeInfo();
                        if (TextUtils.isEmpty(weightInfo.getImp_data_id())) {
                            eleInfo.setData_id(CryptoUtils.md5(UUID.randomUUID().toString()));
                            weightInfo.setImp_data_id(eleInfo.getData_id());
                        } else {
                            eleInfo.setData_id(weightInfo.getImp_data_id());
                        }
                    }
                    // The same five-impedance rule as in recalcThreeSize: entries 1 to 4 replace
                    // imp2 to imp5, and shorter lists keep the model's values.
                    if (impListDoubles.size() >= 5) {
                        // 有 5 个阻抗时写入第 2~5 个阻抗
                        skModel.imp2 = (Double) impListDoubles.get(1);
                        skModel.imp3 = (Double) impListDoubles.get(2);
                        skModel.imp4 = (Double) impListDoubles.get(3);
                        skModel.imp5 = (Double) impListDoubles.get(4);
                    }
                    eleInfo.setSuid(weightInfo.getSuid());
                    // The uid is copied as well as the suid, so the row carries both owner ids of
                    // the record.
                    eleInfo.setUid(weightInfo.getUid());
                    fillElectrodeInfo(eleInfo, skModel);
                    GreenDaoManager.saveElectrode(eleInfo);
                }
            }
        }

        weightInfo.setSynchronize(1);
        ReportUtil.recalculateExtData(weightInfo, skModel, user);
        WeightExtInfo weightExtInfo = getWeightExtInfo(weightInfo);
        DeviceInfo deviceInfo = GreenDaoManager.getDeviceByDeviceId(weightInfo.getDevice_id());
        if (deviceInfo != null) {
            weightExtInfo.setDeviceSoftwareVer(deviceInfo.getSoftware_ver());
        }
        weightInfo.setExt_data(GsonUtils.toJson(weightExtInfo));
        // data_calc_type is set only at the end. The calc-type check above and
        // ReportUtil.recalculateExtData therefore both saw the value the record arrived with.
        // After this call, a record that arrived with 1 carries 3.
        weightInfo.setData_calc_type(3);
        WeightUtils.clearUnsupportedMetrics(weightInfo, user);
    }



    /**
     * Zeroes the body-composition results on the record in place and returns the same object. adc
     * survives only when it lies in (0, 3]: 2.0 is kept, while 0 or 512.0 is reset to 0. BMI, the
     * weight fields and the identifiers are not touched.
     */
    public static WeightInfo clearCalculatedFields(WeightInfo weightInfo, ICWeightData data) {
        weightInfo.setBfr(0.0);
        if (!(weightInfo.getAdc() > 0 && weightInfo.getAdc() <= 3)) {
            weightInfo.setAdc(0.0F);
        }
        if (data != null) {
            weightInfo.setHr(data.hr);
        }

        weightInfo.setUvi(0.0F);
        weightInfo.setBmr(0.0F);
        weightInfo.setSfr(0.0);
        weightInfo.setRom(0.0);
        weightInfo.setBm(0.0);
        weightInfo.setVwc(0.0);
        weightInfo.setBodyage(0.0F);
        weightInfo.setPp(0.0);
        weightInfo.setRosm(0.0);
        return weightInfo;
    }

    /**
     * Checks run in order, and the first match returns. The hide setting, an age outside 10 to 100
     * inclusive, impedances that are all above 0, or a weight-only device each give false. After
     * that, the answer is true only when bfr is at most 1. A null or empty impedance list counts
     * as not all positive and passes on to the later checks. For example, age 30 with impedances
     * [510, 0] on a body-fat device and bfr 0.5 gives true.
     */
    public static boolean needsBodyFatRecalc(ICWeightData icWeightData, WeightInfo weightInfo, User user) {
        if (SpHelper.isHideEleHelp()) return false;
        int age = AgeCalculator.getAge(user.getBirthday());
        if (age < 10 || age > 100) return false;
        // 如果阻抗全部为正数，则不需要重算
        boolean hasAllPositiveAdc = allPositive(icWeightData.impedances);
        if (hasAllPositiveAdc) return false;
        // 仅称重设备不重算
        DeviceInfo deviceInfo = GreenDaoManager.getDeviceByDeviceId(weightInfo.getDevice_id());
        if (DeviceTypeChecker.getOnlyMeasureWeightFlag(deviceInfo) == 1) return false;
        // 体脂不大于 1 时需要重算
        if (weightInfo.getBfr() <= 1) return true;
        return false;
    }

    /**
     * After the hide setting, the 10 to 100 age range and the weight-only device check, an adc in
     * (0, 3] returns false. Any other adc of 1 or less, which at this point can only be 0 or
     * below, returns true. Otherwise a bfr of at most 1 returns true. Examples: adc 2 gives false,
     * adc 0 gives true, and adc 520 gives true with bfr 0.8 and false with bfr 22.
     */
    public static boolean needsAdcRemeasure(WeightInfo weightInfo, User user, boolean electrodeStartConnect) {
        if (SpHelper.isHideNoBfrDialog()) return false;
        int age = AgeCalculator.getAge(user.getBirthday());
        if (age < 10 || age > 100) return false;
        // 仅称重设备不重算
        DeviceInfo deviceInfo = GreenDaoManager.getDeviceByDeviceId(weightInfo.getDevice_id());
        if (DeviceTypeChecker.getOnlyMeasureWeightFlag(deviceInfo) == 1) return false;
        if (0 < weightInfo.getAdc() && weightInfo.getAdc() <= 3) return false;
        if (weightInfo.getAdc() <= 1) return true;
        if (weightInfo.getBfr() <= 1) return true;
        return false;
    }

    /**
     * Returns def for null, empty or unparseable text instead of throwing. For example, "12.5"
     * gives 12.5 and "abc" gives def.
     */
    public static double parseDoubleOr(String src, double def) {
        if (src == null || src.isEmpty()) return def;
        try {
            return Double.parseDouble(src);
        } catch (Exception e) {
            return def;
        }
    }

    /**
     * Splits on commas and parses each piece with Double.parseDouble, so "510.2,480" gives [510.2,
     * 480.0], and null or "" gives an empty list. An empty or non-numeric piece in the middle, as
     * in "510,,480", throws NumberFormatException. Trailing commas are dropped by String.split
     * before parsing.
     */
    public static List parseAdcList(String adcListStr) {
        List<Double> impListDouble = new ArrayList<>();
        if (adcListStr != null && !adcListStr.isEmpty()) {
            String[] impListStringArray = adcListStr.split(",");
            for (String value : impListStringArray) {
                impListDouble.add(Double.parseDouble(value));
            }
        } else {
            impListDouble = new ArrayList<>();
        }
        return impListDouble;
    }


    /**
     * Builds the home cards of types 3 to 9 in that order, all sharing the same user, record and
     * account. Only the 4, 5 and 6 cards get the electrode row found through the record's
     * imp_data_id; that row is null when there is no record or no matching row. currentUser must
     * not be null, while weightInfo may be.
     */
    public static List buildHomeCards(AccountInfo accountInfo, WeightInfo weightInfo, User currentUser) {
        List cardInfos = new ArrayList();
        ElectrodeInfo eleInfo = null;
        if (weightInfo != null) eleInfo = GreenDaoManager.getElectrodeByDataId(weightInfo.getImp_data_id());

        ICHomeCardInfo btInfo = new ICHomeCardInfo(3, currentUser, weightInfo, accountInfo);
        ICHomeCardInfo bodyFatInfo = new ICHomeCardInfo(4, currentUser, weightInfo, accountInfo);
        ICHomeCardInfo subjectWeightInfo = new ICHomeCardInfo(5, currentUser, weightInfo, accountInfo);
        ICHomeCardInfo thighCircumferenceInfo = new ICHomeCardInfo(6, currentUser, weightInfo, accountInfo);
        bodyFatInfo.setElectrodeInfo(eleInfo);
        subjectWeightInfo.setElectrodeInfo(eleInfo);
        thighCircumferenceInfo.setElectrodeInfo(eleInfo);

        // The device is resolved from the user's uid, not from the record. With no device, the
        // weight-only check is still called with null, and the 3 card gets no bind info.
        DeviceInfo deviceInfo = DeviceTypeChecker.getDeviceForUser(currentUser.getUid());
        btInfo.setOnlyWeightMeasure(DeviceTypeChecker.getOnlyMeasureWeightFlag(deviceInfo) == 1);
        btInfo.setOnlyHas4gScale(DeviceTypeChecker.isOnly4gScale(currentUser.getUid()));
        if (deviceInfo != null) {
            BindInfo indoorScaleBt = GreenDaoManager.getBindInfoByDeviceId(deviceInfo.getDevice_id());
            btInfo.setBindInfo(indoorScaleBt);
        }
        cardInfos.add(btInfo);
        cardInfos.add(bodyFatInfo);
        cardInfos.add(subjectWeightInfo);
        cardInfos.add(thighCircumferenceInfo);
        cardInfos.add(new ICHomeCardInfo(7, currentUser, weightInfo, accountInfo));
        cardInfos.add(new ICHomeCardInfo(8, currentUser, weightInfo, accountInfo));
        cardInfos.add(new ICHomeCardInfo(9, currentUser, weightInfo, accountInfo));
        return cardInfos;
    }

    /**
     * A smaller set of cards, types 3, 4, 5 and 8, for one record. The account comes from
     * AccountHelper.loadAccount and falls back to an empty AccountInfo, so no card gets a null
     * account. eleInfo is attached only to the 4 and 5 cards.
     */
    public static List buildWeightHomeCards(WeightInfo weightInfo, ElectrodeInfo eleInfo, User user) {
        List cardInfos = new ArrayList();
        AccountInfo accountInfo = AccountHelper.loadAccount();
        if (accountInfo == null) accountInfo = new AccountInfo();

        ICHomeCardInfo btInfo = new ICHomeCardInfo(3, user, weightInfo, accountInfo);
        ICHomeCardInfo bodyFatInfo = new ICHomeCardInfo(4, user, weightInfo, accountInfo);
        ICHomeCardInfo subjectWeightInfo = new ICHomeCardInfo(5, user, weightInfo, accountInfo);
        bodyFatInfo.setElectrodeInfo(eleInfo);
        subjectWeightInfo.setElectrodeInfo(eleInfo);
        cardInfos.add(btInfo);
        cardInfos.add(bodyFatInfo);
        cardInfos.add(subjectWeightInfo);
        cardInfos.add(new ICHomeCardInfo(8, user, weightInfo, accountInfo));
        return cardInfos;
    }


    /**
     * Returns eight entries for parts 51 to 58 in fixed order. Each has an icon and a label from
     * ViewHelper.getStringByName, given a string key and a resource id. Only the first entry is
     * flagged as a placeholder.
     */
    public static ArrayList buildImagePickList(Context context) {
        ArrayList iamgeList = new ArrayList();
        ImagePickInfo info = new ImagePickInfo();
        info.setIconRes(R.mipmap.icon_neck);
        info.setPart(51);
        info.setStringRes(ViewHelper.getStringByName("neck_short", context, R.string.neck_short));
        info.setPlaceHoder(true);
        iamgeList.add(info);

        ImagePickInfo info2 = new ImagePickInfo();
        info2.setIconRes(R.mipmap.icon_shouder);
        info2.setPart(52);
        info2.setStringRes(ViewHelper.getStringByName("shoulder_short", context, R.string.shoulder_short));
        iamgeList.add(info2);

        ImagePickInfo info3 = new ImagePickInfo();
        info3.setIconRes(R.mipmap.icon_upper_arm);
        info3.setPart(53);
        info3.setStringRes(ViewHelper.getStringByName("upper_arm_short", context, R.string.upper_arm_short));
        iamgeList.add(info3);

        ImagePickInfo info4 = new ImagePickInfo();
        info4.setIconRes(R.mipmap.icon_bust);
        info4.setPart(54);
        info4.setStringRes(ViewHelper.getStringByName("bust_short", context, R.string.bust_short));
        iamgeList.add(info4);

        ImagePickInfo info5 = new ImagePickInfo();
        info5.setIconRes(R.mipmap.icon_waist);
        info5.setPart(55);
        info5.setStringRes(ViewHelper.getStringByName("waist_short", context, R.string.waist_short));
        iamgeList.add(info5);

        ImagePickInfo info6 = new ImagePickInfo();
        info6.setIconRes(R.mipmap.icon_hip);
        info6.setPart(56);
        info6.setStringRes(ViewHelper.getStringByName("hipline_short", context, R.string.hipline_short));
        iamgeList.add(info6);

        ImagePickInfo info7 = new ImagePickInfo();
        info7.setIconRes(R.mipmap.icon_thigh);
        info7.setPart(57);
        info7.setStringRes(ViewHelper.getStringByName("thigh_short", context, R.string.thigh_short));
        iamgeList.add(info7);

        ImagePickInfo info8 = new ImagePickInfo();
        info8.setIconRes(R.mipmap.icon_shank);
        info8.setPart(58);
        info8.setStringRes(ViewHelper.getStringByName("shank_short", context, R.string.shank_short));
        iamgeList.add(info8);
        return iamgeList;
    }

    /**
     * Looks up suggested e-mail domains for a language key such as "en" or "zh_hans" in an
     * embedded JSON table. The table is parsed again on every call, so each call returns a new
     * list. An unknown key, a parse failure swallowed by the catch, or a null entry all end in an
     * empty list, never null.
     */
    public static ArrayList getEmailSuffixes(String language) {
        ArrayList<String> emailSuffixes = null;
        String data = "{\"de\":[\"@gmail.com\",\"@web.de\",\"@gmx.de\",\"@t-online.de\",\"@yahoo.de\",\"@hotmail.de\"],\"mn\":[\"@gmail.com\",\"@hotmail.com\",\"@yahoo.com\"],\"ru\":[\"@gmail.com\",\"@mail.ru\",\"@ukr.net\",\"@yandex.ru\",\"@bk.ru\"],\"ko\":[\"@naver.com\",\"@gmail.com\",\"@hanmail.net\",\"@nate.com\",\"@daum.net\",\"@hotmail.com\",\"@icloud.com\",\"@korea.kr\",\"@kakao.com\",\"@sina.com\"],\"pt\":[\"@gmail.com\",\"@hotmail.com\",\"@yahoo.com.br\",\"@sapo.pt\"],\"bg\":[\"@gmail.com\",\"@abv.bg\",\"@mail.bg\"],\"en\":[\"@gmail.com\",\"@yahoo.com\",\"@hotmail.com\",\"@icloud.com\",\"@aol.com\",\"@outlook.com\",\"@yahoo.co.uk\",\"@naver.com\",\"@live.co.uk\",\"@googlemail.com\",\"@btinternet.com\",\"@me.com\",\"@live.com\",\"@msn.com\",\"@sky.com\"],\"zh_hant\":[\"@gmail.com\",\"@hotmail.com\",\"@yahoo.com.hk\",\"@yahoo.com.tw\",\"@naver.com\",\"@qq.com\"],\"it\":[\"@gmail.com\",\"@hotmail.it\",\"@libero.it\",\"@yahoo.it\",\"@live.it\",\"@alice.it\",\"@tiscali.it\",\"@hotmail.com\",\"@icloud.com\"],\"fr\":[\"@gmail.com\",\"@hotmail.fr\",\"@yahoo.fr\",\"@orange.fr\",\"@live.fr\",\"@outlook.fr\"],\"es\":[\"@gmail.com\",\"@hotmail.es\",\"@yahoo.es\"],\"ar\":[\"@gmail.com\",\"@hotmail.com\",\"@yahoo.com\"],\"vi\":[\"@gmail.com\",\"@yahoo.com.vn\"],\"zh_hans\":[\"@qq.com\",\"@gmail.com\",\"@163.com\",\"@naver.com\",\"@hotmail.com\",\"@126.com\",\"@outlook.com\",\"@139.com\",\"@icloud.com\",\"@yahoo.com\",\"@sina.com\"],\"th\":[\"@gmail.com\",\"@hotmail.com\",\"@hotmail.co.th\"],\"uk\":[\"@gmail.com\",\"@ukr.net\",\"@icloud.com\",\"@mail.ru\"],\"ja\":[\"@gmail.com\",\"@icloud.com\",\"@yahoo.co.jp\",\"@ezweb.ne.jp\",\"@docomo.ne.jp\",\"@i.softbank.jp\",\"@softbank.ne.jp\",\"@au.com\"],\"pl\":[\"@gmail.com\",\"@wp.pl\",\"@op.pl\"],\"nl\":[\"@gmail.com\",\"@hotmail.com\",\"@live.nl\",\"@hotmail.nl\",\"@ziggo.nl\",\"@home.nl\"]}";
        // Removes any backslash characters from the text before Gson reads it.
        data = data.replace("\\","");
        Gson gson = new Gson();
        try {
            HashMap map = gson.fromJson(data, new TypeToken<HashMap<String, ArrayList<String>>>() {
            }.getType());
            emailSuffixes = (ArrayList) map.get(language);
        } catch (Exception e) {
        }
        if (emailSuffixes == null) {
            emailSuffixes = new ArrayList<>();
        }
        return emailSuffixes;
    }

    /**
     * 获取测量历史数据的左右脚体重信息
     */
    public static Balance getBalance(WeightInfo weightHistoryData) {
        Balance balance = null;
        // Returns null when the record is null or its balance_data_id is empty. Otherwise it
        // returns whatever GreenDaoManager.getBalance finds for that id.
        if (weightHistoryData != null) {
            if (!StringUtils.isEmpty(weightHistoryData.getBalance_data_id())) {
                balance = GreenDaoManager.getBalance(weightHistoryData.getBalance_data_id());
            }
        }
        return balance;
    }

    /**
     * 遍历用户列表，找出最近一次体重与本次测量相差不超过 2kg 的用户；
     * 恰好只有一个时，将本次数据归属该用户并重算。
     *
     * @param context
     * @param weightInfo     这一次测量的数据
     * @param userList       绑定的用户列表
     * @param originUser     原来匹配的用户
     * @param showResultTips 为 false 时排除原用户并提示数据归属结果
     * @return 匹配到的用户数
     */

    public static int recalcForMatchingUser(Context context, WeightInfo weightInfo, List userList, User originUser, int recommandBfa, boolean showResultTips) {
        int count = 0;
        User lastOrigUser = null;
        // Counts candidates whose first weight from GreenDaoManager.getFirstWeightByWeightKg
        // differs from this reading by at most 2 kg, after both values pass through
        // RoundUtils.round1. Users with no history, or a history weight of 0 or less, are skipped,
        // and lastOrigUser ends as the last candidate found. For example, history 60.0 against a
        // reading of 61.5 gives a delta of 1.5 and counts, while 58.9 gives 2.6 and does not.
        for (int i = 0; i < userList.size(); i++) {
            User userInfo = (User) userList.get(i);
            if (showResultTips) {
                WeightInfo historyData = GreenDaoManager.getFirstWeightByWeightKg(userInfo.getUid(), userInfo.getSuid());
                if (historyData != null && historyData.getWeight_kg() > 0) {
                    double delta = Math.abs(RoundUtils.round1(historyData.getWeight_kg()) - RoundUtils.round1(weightInfo.getWeight_kg()));
                    if (delta <= 2) {
                        count++;
                        lastOrigUser = userInfo;
                    }
                }
            } else {
                // On this branch originUser must not be null, since its suid is compared with
                // every user in the list.
                if (!userInfo.getSuid().equals(originUser.getSuid())) {
                    WeightInfo historyData = GreenDaoManager.getFirstWeightByWeightKg(userInfo.getUid(), userInfo.getSuid());
                    if (historyData != null && historyData.getWeight_kg() > 0) {
                        double delta = Math.abs(RoundUtils.round1(historyData.getWeight_kg()) - RoundUtils.round1(weightInfo.getWeight_kg()));
                        if (delta <= 2) {
                            count++;
                            lastOrigUser = userInfo;
                        }
                    }
                }
            }
        }
        // The record is reassigned only when exactly one user matched. With zero or several
        // matches, the count is returned and the record is left untouched.
        if (count == 1) {
            // 判断绑定的设备是不是有多用户
            DeviceInfo deviceInfo = GreenDaoManager.getDeviceByDeviceId(weightInfo.getDevice_id());
            HashMap userMapByDevice = null;
            // For type-15 devices, the user map kept by ScaleUserManager for the device decides. A
            // match missing from that map makes the method return 0, even though the count was 1.
            if (DeviceTypeChecker.isType15Device(deviceInfo)) {
                userMapByDevice = ScaleUserManager.getInstance().getUserMapByDevice(deviceInfo.getDevice_id());
            }
            if (userMapByDevice != null && !userMapByDevice.containsKey(lastOrigUser.getSuid())) {
                return 0;
            }
            // The suid is moved to the matched user before saveCalculatedWeight, which recomputes
            // with that user's profile and recommandBfa. Passing null makes it look up the
            // electrode row by imp_data_id.
            weightInfo.setSuid(lastOrigUser.getSuid());
            LogUtils.log("重算" , "重算" + lastOrigUser.getSuid() + " nicks " + lastOrigUser.getNickname());
            DataUtil.saveCalculatedWeight(weightInfo, lastOrigUser, recommandBfa,null);
            String titleChangeToUser = ViewHelper.getStringByName("data_user_portion", context, R.string.data_user_portion);
            // The label string is fetched in both cases, but the toast is shown only when
            // showResultTips is false.
            if (!showResultTips) {
                ToastUtils.showShort(titleChangeToUser + " " + lastOrigUser.getNickname());
            }
        }
        return count;
    }

    /**
     * With no device row or no product id, communication type 4 gives Ruler and any other type
     * gives Wt. With a product id but no product row, the result is Wt. Otherwise the product
     * model is tested by substring in a fixed order and the first hit wins, so a model containing
     * both "1913" and "1901" is 1913. A model that matches nothing falls back to 1913. bindInfo
     * must not be null.
     */
    public static DeviceType getDeviceType(BindInfo bindInfo) {
        DeviceType deviceType = DeviceType.Device_1913;
        DeviceInfo deviceInfo = GreenDaoManager.getDeviceByDeviceId(bindInfo.getDevice_id());

        if (deviceInfo == null || StringUtils.isEmpty(deviceInfo.getProduct_id())) {
            if (bindInfo.getCommunicationType() == 4)
                return DeviceType.Device_Ruler;
            else
                return DeviceType.Device_Wt;

        } else {
            ProductInfo product = GreenDaoManager.getProductByHardwareCode(deviceInfo.getProduct_id());

            if (product == null) {
                deviceType = DeviceType.Device_Wt;
            } else {
                if (product.getModel().contains("1913"))
                    deviceType = DeviceType.Device_1913;
                else if (product.getModel().contains("1901"))
                    deviceType = DeviceType.Device_1901;
                else if (product.getModel().contains("1905"))
                    deviceType = DeviceType.Device_1905;
                else if (product.getModel().contains("FG300BF"))
                    deviceType = DeviceType.Device_Ble_Wifi;
                else if (DeviceTypeChecker.isWl2107Model(product.getModel())) {
                    deviceType = DeviceType.Device_Color_Screen;
                } else {
                    deviceType = DeviceType.Device_1913;
                }
            }
        }
        return deviceType;
    }

    public static ElectrodeInfo getElectrodeInfo(WeightInfo account, AccountInfo accountInfo) {
        ElectrodeInfo eleInfo = null;
        if (account != null) {
            // Returns the electrode row linked by the record's imp_data_id, or null when the
            // record is null or the id is empty.
            if (!StringUtils.isEmpty(account.getImp_data_id())) {
                eleInfo = GreenDaoManager.getElectrodeByDataId(account.getImp_data_id());
            }
        }
        return eleInfo;
    }

    /**
     * Maps the saved "language" preference to an index by substring test in a fixed order, where
     * the first hit wins: zh_hans 0, zh_hant 1, en and it 2, ko 3, de 4, fr 5, ja 6, vi 7. Any
     * other value, such as "pl" or "ru", keeps the default 2.
     */
    public static int getLanguageIndex() {
        int index = 2;
        String mLanguage = SPUtils.getInstance().getString("language");
        if (mLanguage.contains("en")) {
            index = 2;
        } else if (mLanguage.contains("it")) {
            index = 2;
        } else if (mLanguage.contains("de")) {
            index = 4;
        } else if (mLanguage.contains("fr")) {
            index = 5;
        } else if (mLanguage.contains("zh_hans")) {
            index = 0;
        } else if (mLanguage.contains("zh_hant")) {
            index = 1;
        } else if (mLanguage.contains("ko")) {
            index = 3;
        } else if (mLanguage.contains("ja")) {
            index = 6;
        } else if (mLanguage.contains("vi")) {
            index = 7;
        }
        return index;
    }

    public static LinkedHashMap getLanguageNames() {
        // Holds 18 language keys with their display names. LinkedHashMap keeps insertion order
        // when iterated, so callers see them in the order they are put here. Every key here also
        // has an entry in the getEmailSuffixes table, which additionally lists "bg".
        LinkedHashMap languageNames = new LinkedHashMap();
        languageNames.put("en", "English");
        languageNames.put("zh_hans", "简体中文");
        languageNames.put("zh_hant", "繁體中文");
        languageNames.put("ja", "日本語");
        languageNames.put("ko", "한국어");
        languageNames.put("it", "Italiano");
        languageNames.put("uk", "УКРАЇНА");
        languageNames.put("vi", "Tiếng Việt");
        languageNames.put("pl", "Polski");
        languageNames.put("es", "Español");
        languageNames.put("de", "Deutsch");
        languageNames.put("fr", "Francais");
        languageNames.put("th", "ภาษาไทย");
        languageNames.put("pt", "Português");
        languageNames.put("ar", "العربية");
        languageNames.put("ru", "русский");
        languageNames.put("mn", "Монгол");
        languageNames.put("nl", "Nederlands");
        return languageNames;
    }


    public static UserSettingEntity getVideoScaleSetting() {
        // Keeps the account's settings whose cls_name is "VideoScaleSetting" and returns the
        // first, in the order GreenDaoManager returned them, or null when there is none. As a side
        // effect, the chosen entry's updated_at is stored through SpHelper.setVideoImgSign each
        // time one is found.
        List<UserSettingEntity> userSettingEntityList = GreenDaoManager.getUserSettings(SpHelper.getUid());
        List<UserSettingEntity> videoUserSettings = new ArrayList<>();
        if (userSettingEntityList != null) {
            for (UserSettingEntity userSetting : userSettingEntityList) {
                if (userSetting.getCls_name().equals("VideoScaleSetting")) {
                    videoUserSettings.add(userSetting);
                }
            }
        }
        if (videoUserSettings.size() > 0) {
            UserSettingEntity userSettingEntity = videoUserSettings.get(0);
            SpHelper.setVideoImgSign(userSettingEntity.getUpdated_at());
            return userSettingEntity;
        } else {
            return null;
        }
    }

    public static String buildAdcListString(ICWeightData data) {
        // A null data gives "". A non-null impedances list is used as it is, even when empty, in
        // which case it also gives "". Only when the list is null are imp to imp5 collected,
        // skipping values of 0 or below. For example, imp 510, imp2 0 and imp3 480 give two
        // entries, from 510 and 480.
        if (data == null){
            return "";
        }
        // 优先使用阻抗列表，没有时取大于 0 的各阻抗值
        if (data.impedances != null) {
            return listToCsv(data.impedances);
        } else {
            List<Double> tempImpl = new ArrayList<>();
            if (data.imp > 0) tempImpl.add(data.imp);
            if (data.imp2 > 0) tempImpl.add(data.imp2);
            if (data.imp3 > 0) tempImpl.add(data.imp3);
            if (data.imp4 > 0) tempImpl.add(data.imp4);
            if (data.imp5 > 0) tempImpl.add(data.imp5);
            return listToCsv(tempImpl);
        }
    }

    public static WeightExtInfo getWeightExtInfo(WeightInfo weightInfo) {
        // Never returns null: a null record, empty ext_data, or a null parse result all yield a
        // new WeightExtInfo. Changes to the returned object reach the record only once the caller
        // serializes it back into ext_data.
        if (weightInfo == null) return new WeightExtInfo();
        String extDataStr = weightInfo.getExt_data();
        WeightExtInfo weightExtInfo = null;
        if (!TextUtils.isEmpty(extDataStr)) {
            weightExtInfo = GsonUtil.parseWeightExtInfo(extDataStr);
        }
        if (weightExtInfo == null) {
            weightExtInfo = new WeightExtInfo();
        }
        return weightExtInfo;
    }

    public static boolean allPositive(List impListDoubles) {
        // True only for a non-empty list in which every value is above 0; null and empty lists
        // give false. For example, [510.2, 480.0] gives true and [510.2, 0.0] gives false.
        // Elements must be Doubles for the cast in the loop.
        if (impListDoubles != null && impListDoubles.size() > 0) {
            boolean hasAllPositiveAdc = true;
            for (Double adcValue : (List<Double>) impListDoubles) {
                if (adcValue <= 0) {
                    hasAllPositiveAdc = false;
                }
            }
            return hasAllPositiveAdc;
        } else {
            return false;
        }
    }

    /**
     * Same rule as allPositive, but read from impedances. icWeightData itself must not be null.
     */
    public static boolean hasAllPositiveAdc(ICWeightData icWeightData) {
        if (icWeightData.impedances != null && icWeightData.impedances.size() > 0) {
            boolean hasAllPositiveAdc = true;
            for (int i = 0; i < icWeightData.impedances.size(); i++) {
                if ((Double) icWeightData.impedances.get(i) <= 0) {
                    hasAllPositiveAdc = false;
                }
            }
            return hasAllPositiveAdc;
        } else {
            return false;
        }
    }

    /**
     * 检查当前账号是否绑定了可测量的设备：
     * 设备类型为 12，或满足设备类型判断之一即返回 true。
     */
    public static boolean hasMeasurableDevice() {
        List bindInfoList = GreenDaoManager.getBindInfos(SpHelper.getUid());
        if (bindInfoList != null) {
            for (BindInfo bind : (List<BindInfo>)bindInfoList) {
                String deviceId = bind.getDevice_id();
                // Bindings with a blank device id, or with no device row, are skipped. A null
                // binding list, or no qualifying device, ends in false.
                if (StringUtils.isTrimEmpty(deviceId)) continue;
                DeviceInfo dev = GreenDaoManager.getDeviceByDeviceId(deviceId);
                if (dev != null) {
                    if (dev.getDevice_type() == 12
                            || DeviceTypeChecker.isWeightScale(dev)
                            || DeviceTypeChecker.isBodyAnalyzer(dev)) {
                        return true;
                    }
                }
            }
        }

        return false;
    }

    public static void fillBalanceFromCenterData(Balance balance, ICWeightCenterData weightCenterData) {
        if (balance == null) {
            balance = new Balance();
        }
        // Copies the left and right readings and the scale divisions from weightCenterData into
        // balance. Every call also sets a new data id, an MD5 of a random UUID, so two calls on
        // one balance leave different ids. weightCenterData must not be null.
        balance.setLb_scale_division(weightCenterData.lbScaleDivision);
        balance.setKg_scale_division(weightCenterData.kgScaleDivision);
        balance.setData_id(CryptoUtils.md5(UUID.randomUUID().toString()));
        balance.setRight_weight_lb(weightCenterData.rightWeightLb);
        balance.setLeft_weight_lb(weightCenterData.leftWeightLb);
        balance.setRight_weight_kg(weightCenterData.rightWeightKg);
        balance.setLeft_weight_kg(weightCenterData.leftWeightKg);
        balance.setLeft_weight_g(weightCenterData.leftWeightG);
        balance.setRight_weight_g(weightCenterData.rightWeightG);
        balance.setLeft_percent(weightCenterData.leftPercent);
        balance.setRight_percent(weightCenterData.rightPercent);
    }


    /**
     * 从 WeightReport 构建 Balance 实体，用于保存到数据库
     */
    public static Balance buildBalance(WeightReport report) {
        // report.balance and report.weightCenterData must both be non-null. The balance is filled
        // in place and returned, with a new random data id on each call. Owner ids are set only
        // when the report has an account, and suid comes from the account's active_suid.
        report.balance.setData_id(CryptoUtils.md5(UUID.randomUUID().toString()));
        report.balance.setLeft_weight_g(report.weightCenterData.leftWeightG);
        report.balance.setLeft_weight_kg(report.weightCenterData.leftWeightKg);
        report.balance.setLeft_weight_lb(report.weightCenterData.leftWeightLb);
        report.balance.setRight_weight_g(report.weightCenterData.rightWeightG);
        report.balance.setRight_weight_kg(report.weightCenterData.rightWeightKg);
        report.balance.setRight_weight_lb(report.weightCenterData.rightWeightLb);
        report.balance.setLeft_percent(report.weightCenterData.leftPercent);
        report.balance.setRight_percent(report.weightCenterData.rightPercent);
        report.balance.setKg_scale_division(report.weightCenterData.kgScaleDivision);
        report.balance.setLb_scale_division(report.weightCenterData.lbScaleDivision);

        if (report.accountInfo != null) {
            report.balance.setUid(report.accountInfo.getUid());
            report.balance.setSuid(report.accountInfo.getActive_suid());
        }
        return report.balance;
    }

    /**
     * 从 WeightReport 构建 WeightInfo 实体
     */
    public static WeightInfo buildWeightInfo(WeightReport report) {
        // Fills report.weightInfo in place from report.weightData and returns that same object.
        // Below, the balance and impedance links are blanked, suid is set to 0 and a new data id
        // is assigned. The balance link is then restored only when report.balance exists.
        report.weightInfo.setWeight_st(report.weightData.weightSt);
        report.weightInfo.setWeight_g(report.weightData.weightG);
        report.weightInfo.setWeight_kg(report.weightData.weightKg);
        report.weightInfo.setWeight_lb(report.weightData.weightLb);
        report.weightInfo.setKg_scale_division(report.weightData.kgScaleDivision);
        report.weightInfo.setLb_scale_division(report.weightData.lbScaleDivision);
        report.weightInfo.setBmi(report.weightData.bmi);
        report.weightInfo.setBfr(report.weightData.bodyFatPercent);
        report.weightInfo.setSfr(report.weightData.subcutaneousFatPercent);
        // data_calc_type is written here and again further down from the same source, so both
        // writes agree.
        report.weightInfo.setData_calc_type(report.weightData.dataCalcType);
        report.weightInfo.setHr(report.weightData.hr);
        report.weightInfo.setUvi((float) report.weightData.visceralFat);
        report.weightInfo.setRom(report.weightData.musclePercent);
        report.weightInfo.setBmr(report.weightData.bmr);

        // 算法类型为空时默认 bfa_type = 1
        if (report.weightData.bfaType != null) {
            report.weightInfo.setBfa_type(report.weightData.bfaType.getValue());
        } else {
            report.weightInfo.setBfa_type(1);
        }

        report.weightInfo.setBm(report.weightData.boneMass);
        report.weightInfo.setVwc(report.weightData.moisturePercent);
        report.weightInfo.setElectrode(report.weightData.electrode);
        report.weightInfo.setBodyage((float) report.weightData.physicalAge);
        report.weightInfo.setPp(report.weightData.proteinPercent);
        report.weightInfo.setRosm(report.weightData.smPercent);
        report.weightInfo.setAdc((float) report.weightData.imp);
        report.weightInfo.setMeasured_time(report.weightData.time);
        report.weightInfo.setBalance_data_id("");
        report.weightInfo.setImp_data_id("");
        report.weightInfo.setSuid(0L);
        report.weightInfo.setIs_deleted(0L);
        report.weightInfo.setApp_ver("1.9.8");

        report.weightInfo.setSynchronize(1);
        report.weightInfo.setData_id(CryptoUtils.md5(UUID.randomUUID().toString()));
        report.weightInfo.setData_calc_type(report.weightData.dataCalcType);
        report.weightInfo.setTargetWeight(report.weightData.targetWeight);
        report.weightInfo.setBodyScore(report.weightData.bodyScore);
        report.weightInfo.setBodyType(report.weightData.bodyType);

        // adc_list comes from buildAdcListString, so a reading without an impedance list still
        // stores its individual positive impedances.
        String adc_list = buildAdcListString(report.weightData);
        report.weightInfo.setAdc_list(adc_list);

        if (report.balance != null) {
            report.weightInfo.setBalance_data_id(report.balance.getData_id());
        }
        if (report.bindInfo != null) {
            report.weightInfo.setDevice_id(report.bindInfo.getDevice_id());
        } else {
            report.weightInfo.setDevice_id("123");
        }

        // 稳定数据：写入 ext_data 字段
        if(report.user != null && report.accountInfo != null) {
            if (report.weightData.isStabilized) {
                // ext_data is first written with only the weightSt value, then rewritten at the
                // end of the block. The second write is the one that carries the only-measure flag
                // and the device version, since those are set on the object after the first
                // serialization.
                WeightExtInfo weightExtInfo = getWeightExtInfo(report.weightInfo);
                weightExtInfo.setWeightSt(report.weightData.weightSt);
                report.weightInfo.setExt_data(GsonUtils.toJson(weightExtInfo));
                // For a user set to weight-only measuring, the flag is set and
                // clearCalculatedFields zeroes the body-composition values just copied from the
                // reading.
                if (SpHelper.isOnlyMeasureWeight(report.user.getSuid())) {
                    weightExtInfo.setOnlyMeasureWeight(1);
                    clearCalculatedFields(report.weightInfo, report.weightData);
                }

                DeviceInfo deviceInfo = GreenDaoManager.getDeviceByDeviceId(report.weightInfo.getDevice_id());
                if(deviceInfo != null){
                    weightExtInfo.setDeviceSoftwareVer(deviceInfo.getSoftware_ver());
                }

                report.weightInfo.setExt_data(GsonUtils.toJson(weightExtInfo));
            }
            // suid becomes the report user's only when recalculate is true; otherwise it stays 0.
            if (report.recalculate) {
                report.weightInfo.setSuid(report.user.getSuid());
            }
            report.weightInfo.setUid(report.accountInfo.getUid());
            // Applied last, after every metric field is final, using the report user's birthday.
            BodyUnits.applyAgeDefaults(report.user.getBirthday(), report.weightInfo);
            return report.weightInfo;
        } else{
            return report.weightInfo;
        }

    }

    /**
     * 将 ICWeightData 中的阻抗及分段数据写入 ElectrodeInfo
     */
    public static ElectrodeInfo fillElectrodeInfo(ElectrodeInfo electrodeInfo, ICWeightData data) {
        // Writes into the given row and returns it, and imp_property is reset to 0.0 on every
        // call. Segment values are copied only when data.extData is non-null. Otherwise the row
        // keeps whatever segment values it already had, which matters when the recalculation
        // methods refill an existing row.
        electrodeInfo.setImp(data.imp);
        electrodeInfo.setImp2(data.imp2);
        electrodeInfo.setImp3(data.imp3);
        electrodeInfo.setImp4(data.imp4);
        electrodeInfo.setImp5(data.imp5);
        electrodeInfo.setImp_property(0.0);
        ICWeightExtData extData = data.extData;
        if (extData != null) {
            electrodeInfo.setLeft_arm_kg(data.extData.leftArmBodyfatMass);
            electrodeInfo.setLeft_leg_kg(data.extData.leftLegBodyfatMass);
            electrodeInfo.setRight_arm_kg(data.extData.rightArmBodyfatMass);
            electrodeInfo.setRight_leg_kg(data.extData.rightLegBodyfatMass);
            electrodeInfo.setAll_body_kg(data.extData.trunkBodyfatMass);
            electrodeInfo.setTorso_rom(data.extData.trunkMuscle);
            electrodeInfo.setLf_rom(data.extData.leftLegMuscle);
            electrodeInfo.setLh_rom(data.extData.leftArmMuscle);
            electrodeInfo.setRf_rom(data.extData.rightLegMuscle);
            electrodeInfo.setRh_rom(data.extData.rightArmMuscle);
            electrodeInfo.setLeft_arm_muscle_kg(data.extData.leftArmMuscleMass);
            electrodeInfo.setLeft_leg_muscle_kg(data.extData.leftLegMuscleMass);
            electrodeInfo.setRight_arm_muscle_kg(data.extData.rightArmMuscleMass);
            electrodeInfo.setRight_leg_muscle_kg(data.extData.rightLegMuscleMass);
            electrodeInfo.setAll_body_muscle_kg(data.extData.trunkMuscleMass);
            electrodeInfo.setLh_bfr(data.extData.leftArmBodyfatPercentage);
            electrodeInfo.setLf_bfr(data.extData.leftLegBodyfatPercentage);
            electrodeInfo.setRh_bfr(data.extData.rightArmBodyfatPercentage);
            electrodeInfo.setRf_bfr(data.extData.rightLegBodyfatPercentage);
            electrodeInfo.setTorso_bfr(data.extData.trunkBodyfatPercentage);
        }
        return electrodeInfo;
    }

    /**
     * 获取比较设置映射，键为设置项 ID
     */
    public static HashMap getCompareSettingMap() {
        // A new map is built on each call. Keys 1 to 10 and 13 are fixed, and only key 2 is true
        // among them. Key 11 is true only while the SETTING_MEASURE_COMPARE_WEIGHT string setting
        // is empty. Key 12 is absent, so looking it up returns null.
        HashMap compareSettingMap = new HashMap();
        compareSettingMap.put(1, false);
        compareSettingMap.put(2, true);
        compareSettingMap.put(3, false);
        compareSettingMap.put(4, false);
        compareSettingMap.put(5, false);
        compareSettingMap.put(6, false);
        compareSettingMap.put(7, false);
        compareSettingMap.put(8, false);
        compareSettingMap.put(9, false);
        compareSettingMap.put(10, false);
        compareSettingMap.put(13, false);
        compareSettingMap.put(11, TextUtils.isEmpty(SpHelper.getStringSetting("SETTING_MEASURE_COMPARE_WEIGHT")));
        return compareSettingMap;
    }

    /**
     * 从 ICWeightData 填充蓝牙测量数据到 WeightInfo
     */
    public static void fillWeightInfo(WeightInfo weightInfo, ICWeightData data) {
        // Copies the raw reading fields onto the record and assigns a new random data id.
        // bfa_type, ext_data, synchronize and the body-composition results are not touched and
        // keep whatever the record already held.
        weightInfo.setWeight_kg(data.weightKg);
        weightInfo.setWeight_st(data.weightSt);
        weightInfo.setWeight_g(data.weightG);
        weightInfo.setWeight_lb(data.weightLb);
        weightInfo.setKg_scale_division(data.kgScaleDivision);
        weightInfo.setLb_scale_division(data.lbScaleDivision);
        weightInfo.setHr(data.hr);
        weightInfo.setElectrode(data.electrode);
        weightInfo.setMeasured_time(data.time);
        weightInfo.setAdc((float) data.imp);
        weightInfo.setData_id(CryptoUtils.md5(UUID.randomUUID().toString()));
    }

    /**
     * 从 ICWeightHistoryData 填充离线测量数据到 WeightInfo
     */
    public static void fillWeightInfoFromHistory(WeightInfo weightInfo, ICWeightHistoryData data) {
        // Offline records are marked for sync and tagged as data type 1 in their fresh ext data,
        // which replaces any ext data already there. data.bfaType must not be null.
        weightInfo.setWeight_kg(data.weightKg);
        weightInfo.setWeight_st(data.weightSt);
        weightInfo.setWeight_g(data.weightG);
        weightInfo.setWeight_lb(data.weightLb);
        weightInfo.setKg_scale_division(data.kgScaleDivision);
        weightInfo.setLb_scale_division(data.lbScaleDivision);
        weightInfo.setHr(data.hr);
        weightInfo.setElectrode(data.electrode);
        weightInfo.setMeasured_time(data.time);
        weightInfo.setAdc((float) data.imp);
        weightInfo.setSynchronize(1);
        weightInfo.setBfa_type(data.bfaType.getValue());
        WeightExtInfo weightExtInfo = new WeightExtInfo();
        weightExtInfo.setWeightSt(data.weightSt);
        weightExtInfo.setDataType(1);
        weightInfo.setExt_data(GsonUtils.toJson(weightExtInfo));
        // Each call assigns a new data id, so filling the same record again gives it a different
        // identity.
        weightInfo.setData_id(CryptoUtils.md5(UUID.randomUUID().toString()));
    }

    public static boolean checkCurrentUser(WeightInfo weightUserInfo, WeightInfo lastWeight, User activeUser) {
        // Sets lastWeight's suid to activeUser and returns true when it belongs to that user; a
        // null lastWeight or activeUser returns false with no change. With no comparison record,
        // or one whose weight is 0 or less, the suid is set unconditionally. Otherwise the raw kg
        // values are compared without rounding: 60.0 and 61.8 differ by 1.8 and are assigned,
        // while 60.0 and 62.5 differ by 2.5 and leave the suid unchanged.
        if (lastWeight == null || activeUser == null) return false;
        if (weightUserInfo == null || weightUserInfo.getWeight_kg() <= 0) {
            // 没有可比较的体重数据时归属当前用户
            lastWeight.setSuid(activeUser.getSuid());
            LogUtils.log("判断是否当前用户 ", "是 没有数据");
            return true;
        } else {
            double delta = Math.abs(weightUserInfo.getWeight_kg() - lastWeight.getWeight_kg());
            if (delta <= 2) {
                LogUtils.log("判断是否当前用户 ", "是");
                lastWeight.setSuid(activeUser.getSuid());
                return true;
            } else {
                LogUtils.log("判断是否当前用户 ", "不是");
                return false;
            }
        }
    }

    public static boolean isValidEmail(String email) {
        String email_regex = "[a-zA-Z0-9\\+\\.\\_\\%\\-\\+]{1,256}" +
                "\\@" +
                "[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}" +
                "(" +
                "\\." +
                "[a-zA-Z0-9][a-zA-Z0-9\\-]{0,25}" +
                ")+";
        Pattern pattern_email = Pattern.compile(email_regex);
        return pattern_email.matcher(email).matches();
    }

    /**
     * The flags of the measuring steps a weighing has reached, keyed by step number; a new map
     * has none set, and a step not in the map counts as not reached.
     */
    public static HashMap createStepFlags() {
        return new HashMap<Integer, Boolean>();
    }
}
