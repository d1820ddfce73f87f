/*
 * Static helpers for a tape-measure feature that moves body measurements between typed text,
 * stored integers in hundredths of a centimetre, and displayed centimetre or inch text. Part type
 * ids drive most methods: 1 to 12 are fixed body parts, 100 is a user-named custom part, 200 is
 * height and 300 is BMI. applyPartValue writes each id into a BustInfo field or its RulerExtInfo,
 * and getPartValue reads it back from the same place, so the two switches must stay in step. The
 * list builders keep the order of a part configuration list, which lets records be averaged
 * position by position when grouped by year or month. The public static arrays are shared lookup
 * tables indexed by the same type ids.
 */
package cn.daldenix.daldenix.util.ruler;

import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import bluetooth.ScaleDeviceManager;
import cn.daldenix.daldenix.R;
import cn.daldenix.daldenix.app.base.RequestPermissionActivity;
import cn.daldenix.daldenix.app.base.SuperActivity;
import cn.daldenix.daldenix.app.utils.DateTimeUtils;
import cn.daldenix.daldenix.app.utils.LogUtils;
import cn.daldenix.daldenix.app.utils.CryptoUtils;
import cn.daldenix.daldenix.app.utils.RoundUtils;
import cn.daldenix.daldenix.app.utils.SpHelper;
import cn.daldenix.daldenix.app.utils.ViewHelper;
import cn.daldenix.daldenix.dao.GreenDaoManager;
import cn.daldenix.daldenix.mvp.model.entity.AccountInfo;
import cn.daldenix.daldenix.mvp.model.entity.BindInfo;
import cn.daldenix.daldenix.mvp.model.entity.BustInfo;
import cn.daldenix.daldenix.mvp.ui.activity.ruler.RulerConnectNewActivity;
import cn.daldenix.daldenix.mvp.ui.activity.ruler.RulerMeasureNewActivity;
import cn.galvilio.icdevicemanager.model.device.ICDevice;
import cn.galvilio.icdevicemanager.model.other.ICConstant;

import com.blankj.utilcode.util.ActivityUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

/**
 * Declared abstract and holds only static members, so it is used without an instance.
 */
public abstract class RulerUtils {
    /**
     * Thirteen entries: indexes 0 to 11 are chosen by type id minus one, and the last entry is
     * used for custom parts (see getPartImageRes).
     */
    public static int[] partImageRes = {2131689722, 2131689729, 2131689749, 2131689679, 2131689668, 2131689667, 2131689765,
            2131689673, 2131689757, 2131689756, 2131689743, 2131689742, 2131689686};

    /**
     * Fifteen entries: indexes 0 to 11 by type id minus one, then one entry each for custom (100),
     * height (200) and BMI (300). The pressed, hint and alternate hint arrays below use the same
     * layout.
     */
    public static int[] partHighlightRes = {2131689720, 2131689727, 2131689747, 2131689677, 2131689663, 2131689665, 2131689763,
            2131689671, 2131689752, 2131689754, 2131689738, 2131689740, 2131689684, 2131689761, 2131689733};

    public static int[] partPressedRes = {2131689721, 2131689728, 2131689748, 2131689678, 2131689664, 2131689666, 2131689764,
            2131689672, 2131689753, 2131689755, 2131689739, 2131689741, 2131689685, 2131689762, 2131689734};

    public static int[] partHintRes = {2131689698, 2131689700, 2131689708, 2131689694, 2131689688, 2131689689, 2131689714,
            2131689692, 2131689710, 2131689711, 2131689704, 2131689705, 2131689696, 2131689715, 2131689702};

    public static int[] partAltHintRes = {2131689699, 2131689701, 2131689709, 2131689695, 2131689691, 2131689690, 2131689717,
            2131689693, 2131689713, 2131689712, 2131689707, 2131689706, 2131689697, 2131689716, 2131689703};

    //部位名称
    public static int[] partNameRes = {2131887576, 2131887147, 2131887630, 2131886400, 2131887790, 2131887790, 2131887855,
            2131886823, 2131887717, 2131887717, 2131887616, 2131887616};

    /**
     * 获取软尺部位标题
     * 设置软尺数据列表部位名称
     */
    public static String getPartLabel(RulerPartInfo part) {
        // Any type id outside 1 to 12, 100, 200 and 300 falls through to this empty label, as does
        // a null part.
        String partLabel = "";
        if (part != null){
            int typeId = part.getType_id();
            // Left/right pairs (5/6, 9/10, 11/12) share one name entry in partNameRes, so only the
            // prefix added below tells them apart.
            if (typeId >= 1 && typeId <= 12) {
                partLabel = ViewHelper.getAppString(partNameRes[typeId-1]);
                if (typeId == 5 || typeId == 9 || typeId == 11) {
                    partLabel = "L:" + partLabel;
                }else if (typeId == 6 || typeId == 10 || typeId == 12) {
                    partLabel = "R:" + partLabel;
                }
            } else if (typeId == 100) {
                partLabel = part.getType_name();
            }else if (typeId ==200) {
                partLabel = ViewHelper.getAppString(R.string.height);
            }else if (typeId ==300) {
                partLabel = ViewHelper.getAppString(R.string.bmi);
            }
        }
        return partLabel;
    }

    /**
     * 创建软尺测量数据 BustInfo
     * 保存测量结果
     * @param precisionValue 精度
     * @param measureMode 测量模式
     */
    public static BustInfo buildBustInfo(AccountInfo accountInfo, String peripheralMacAddress, int[] precisionValue, int measureMode, List<PartValue> partList) {
        // An empty part list gives null rather than an empty record, so callers must check the
        // result.
        if (accountInfo == null || precisionValue == null || partList == null || partList.size() <= 0) {
            return null;
        }
        BustInfo bustInfo = new BustInfo();
        // With no MAC a fixed id string is used. Otherwise the first bind entry for this uid and
        // MAC supplies the device id.
        if (TextUtils.isEmpty(peripheralMacAddress)) {
            bustInfo.setDevice_id("123");
        } else {
            List<BindInfo> bindInfoList = GreenDaoManager.getBindInfosByUidMac(accountInfo.getUid(), peripheralMacAddress);
            if (bindInfoList != null && bindInfoList.size() > 0) {
               bustInfo.setDevice_id(bindInfoList.get(0).getDevice_id());
            } else {
                bustInfo.setDevice_id(String.valueOf(bustInfo.getMeasured_time()));
            }
        }

        // Default precision is 1 decimal for cm and 2 for inches; a one-element array keeps the
        // defaults.
        int[] precision = {1, 2};
        if (precisionValue.length > 1) {
            precision = RulerUtils.makePrecision(precisionValue[0], precisionValue[1]);
        }

        bustInfo.setPrecision_cm(precision[0]);
        bustInfo.setPrecision_in(precision[1]);

        bustInfo.setMeasure_mode(measureMode);
        // Stored in seconds, not milliseconds.
        bustInfo.setMeasured_time(System.currentTimeMillis() / 1000);
        bustInfo.setUnit(0);
        bustInfo.setSynchronize(1);
        bustInfo.setUid(accountInfo.getUid());
        bustInfo.setSuid(accountInfo.getActive_suid());
        // A fresh random UUID hashed with md5 gives each saved record its own data id.
        bustInfo.setData_id(CryptoUtils.md5(UUID.randomUUID().toString()));

        // Each call may lazily create the RulerExtInfo and its custom list, and custom parts are
        // appended in list order.
        for (PartValue partValue : partList) {
            RulerUtils.applyPartValue(bustInfo, partValue);
        }
        // The saved part order comes from the account's stored ruler type, not from partList.
        // setRulerExtToExtData runs after it, once all ext fields are filled.
        bustInfo.getRulerExtInfo().setList_part_sort(SpHelper.getRulerType(String.valueOf(accountInfo.getUid())).getUnits());
        bustInfo.setRulerExtToExtData();
        return bustInfo;
    }

    /**
     * Converts typed text to hundredths of a centimetre. Unit 1 means inches and is multiplied by
     * 2.54 first; e.g. "10" with unit 1 gives 25.4 cm and returns 2540. Any fraction of a
     * hundredth is truncated, and text that is not a number throws NumberFormatException.
     */
    public static int parseMeasureValue(String measureString, int unit) {
        if (TextUtils.isEmpty(measureString)) {
            return 0;
        }
        float floatValue = Float.valueOf(measureString);
        if (unit == 1) {
            floatValue *= 2.54f;
        }
        return (int) (floatValue * 100);
    }

    /**
     * Maps part ids onto the device SDK's body-part enum. Left and right of a pair share one enum
     * value, and ids 1, 2 and any other value return null.
     */
    public static ICConstant.ICRulerBodyPartsType getBodyPartsType(int partTypeId) {
        ICConstant.ICRulerBodyPartsType type = null;
        switch (partTypeId) {
            case 3 :
                type = ICConstant.ICRulerBodyPartsType.ICRulerPartsTypeShoulder;
                break;
            case 4 :
                type = ICConstant.ICRulerBodyPartsType.ICRulerPartsTypeChest;
                break;
            case 5 :
                type = ICConstant.ICRulerBodyPartsType.ICRulerPartsTypeBicep;
                break;
            case 6 :
                type = ICConstant.ICRulerBodyPartsType.ICRulerPartsTypeBicep;
                break;
            case 7 :
                type = ICConstant.ICRulerBodyPartsType.ICRulerPartsTypeWaist;
                break;
            case 8 :
                type = ICConstant.ICRulerBodyPartsType.ICRulerPartsTypeHip;
                break;
            case 9 :
                type = ICConstant.ICRulerBodyPartsType.ICRulerPartsTypeThigh;
                break;
            case 10 :
                type = ICConstant.ICRulerBodyPartsType.ICRulerPartsTypeThigh;
                break;
            case 11 :
                type = ICConstant.ICRulerBodyPartsType.ICRulerPartsTypeCalf;
                break;
            case 12 :
                type = ICConstant.ICRulerBodyPartsType.ICRulerPartsTypeCalf;
                break;
        }
        return type;
    }

    /**
     * Returns the default parts with ids 1 to 12 that have no entry with the same id in
     * rulerParts; custom, height and BMI defaults are never reported.
     */
    public static List getMissingParts(List<RulerPartInfo> rulerParts) {
        List<RulerPartInfo> lostParts = new ArrayList<>();
        List<RulerPartInfo> defaultParts = DefaultParts.getDefaultParts();
        for (RulerPartInfo partInfo : defaultParts) {
            if (isPartMissing(partInfo.getType_id(), rulerParts)) {
                lostParts.add(partInfo);
            }
        }
        return lostParts;
    }

    private static boolean isPartMissing(int typeId, List<RulerPartInfo> rulerParts) {
        // Ids outside 1 to 12 count as present, so they are never added to the missing list.
        if (typeId <= 0 || typeId > 12) {
            return false;
        }
        for (RulerPartInfo partInfo : rulerParts) {
            if (typeId == partInfo.getType_id()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Non-positive inputs keep the defaults, e.g. (0, 3) gives {1, 3} and (2, -1) gives {2, 2}.
     */
    public static int[] makePrecision(int precisionCm, int precisionInchs) {
        int[] precision = {1, 2};
        if (precisionCm > 0) {
            precision[0] = precisionCm;
        }
        if (precisionInchs > 0) {
            precision[1] = precisionInchs;
        }
        return precision;
    }

    /**
     * Unit 0 gives "(cm)"; every other unit value gives "(inch)".
     */
    public static String getUnitSuffix(int unit) {
        return "(" + (unit == 0?"cm":"inch") + ")";
    }

    /**
     * Turns a stored hundredths-of-cm value into a display number. Unit 0 divides by 100 and
     * rounds to precision[0] decimals; any other unit multiplies by 0.003937 to get inches and
     * rounds to precision[1]. Example: 8826 in cm at precision 1 is 88.26 and rounds to 88.3; 8805
     * in inches at precision 2 is 34.665285 and rounds to 34.67. A precision of zero or less is
     * treated as 1.
     */
    public static double getShowValue(int rawValue, int unit, int[] precision) {
        if (rawValue == 8805) {
            LogUtils.log("getShowValue", "getRulerResult Shoulder:" + rawValue);
        }  
        double result;

        if (unit == 0) {
            int showPrecision = precision[0];
            if (showPrecision <= 0) {
                showPrecision = 1;
            }
            result = rawValue / 100f;
            result = roundToDigits(result, showPrecision);
        } else {
            int showPrecision = precision[1];
            if (showPrecision <= 0) {
                showPrecision = 1;
            }
            result = rawValue * 3937 / 1000000f;
            result = roundToDigits(result, showPrecision);
        }
		
        LogUtils.log("RulerManager", "value:" + rawValue + "  dResult:" + String.valueOf(result));
        return result;
    }

    // 按指定小数位数四舍五入
    private static double roundToDigits(double d, int num) {
        double n = (d % 1);
        if (num == 0) {
            int n2 = (int)d;
            n2 = n > 0.4999f ? ++n2 : n2;
            return (double)n2;
        }
        double n3 = Math.pow(10, num);
        int value = (int) (n * n3);
        double digitsNum = n * n3 % 1;
        int oneValue = digitsNum > 0.4999f ? value + 1 : value;
        double oneDigit = (double)oneValue / n3;
        double dResult = (int)d + oneDigit;
        // Binary fractions can leave a long tail such as 88.29999999; text longer than five
        // characters is passed through RoundUtils, which uses round1 for one decimal and round2
        // for anything else.
        if (String.valueOf(dResult).length() > 5) {
            LogUtils.log("RulerManager", "value: start " + dResult);
            if (num == 1) {
                dResult = RoundUtils.round1(dResult);
            } else {
                dResult = RoundUtils.round2(dResult);
            }
            LogUtils.log("RulerManager", "value: end " + dResult);
        }
        return dResult;
    }

    public static String getShowValueText(int rawValue, int unit, int[] precision) {
        double dResult = getShowValue(rawValue, unit, precision);

        String strResult = String.valueOf(dResult);

        return strResult;
    }

    /**
     * Formats a value for display by type. BMI (300) is divided by 100 and truncated to a whole
     * number, so 2234 shows "22". Height (200) is divided by 100 with two decimals, so 17000 shows
     * "170.0". Other parts use cm or inches (divided by 2.54) at the given precision, as in
     * getShowValue.
     */
    public static String formatDisplayValue(boolean isAddUnit, int rawValue, int type, int unit, int[] precision) {
        double dResult;
        int showPrecision = 0;
        if (type == 300) {//bmi
            dResult = rawValue / 100.0;
        } else if (type ==200) {//height
            showPrecision = 2;
            dResult = rawValue / 100.0;
        }  else {
            dResult = rawValue / 100.0;
            if (unit == 0) {
                showPrecision = precision[0];
                if (showPrecision <= 0) {
                    showPrecision = 1;
                }
            } else {//UNIT_IMPERIAL
                dResult = dResult / 2.54d;
                showPrecision = precision[1];
                if (showPrecision <= 0) {
                    showPrecision = 1;
                }
            }
        }
        String ret;
        if (showPrecision == 0) {
            int i = (int) dResult;
            ret = String.valueOf(i);
        } else {
            dResult = roundToDigits(dResult, showPrecision);
            ret = String.valueOf(dResult);
        }

        // A BMI of zero or less shows "--" instead of "0".
        if (type == 300 && dResult <= 0) {
            ret = "--";
        }

        // Only body parts get a unit suffix; height and BMI text never does.
        if (isAddUnit && type != 300 && type != 200) {
            String unitSuffix = (unit == 0) ? "cm" : "inch";
            ret += unitSuffix;
        }
        return ret;
    }

    /**
     * 按年分组
     */
    public static List groupRecordsByYear(List<BustInfo> recordList, List<RulerPartInfo> partConfig) {

        // A null list or config gives an empty list; each record is grouped under its year string,
        // then averaged.
        if (recordList == null || partConfig == null) {
            return new ArrayList();
        }

        HashMap<String, List<MeasureRecord>> recordMap = groupRecords(true, recordList, partConfig);

        return averageGroups(recordMap, partConfig);
    }

    public static List groupRecordsByMonth(List<BustInfo> recordList, List<RulerPartInfo> partConfig) {

        if (recordList == null || partConfig == null) {
            return new ArrayList();
        }

        HashMap<String, List<MeasureRecord>> recordMap = groupRecords(false, recordList, partConfig);

        return averageGroups(recordMap, partConfig);
    }

    /**
     * Groups records by their year or month string in a HashMap, so the group order is not fixed
     * and the caller must sort. Records with no year first get their date strings filled in, which
     * changes the passed BustInfo objects.
     */
    private static HashMap<String, List<MeasureRecord>> groupRecords(boolean isGroupByYear, List<BustInfo> recordList, List<RulerPartInfo> partConfig) {
        HashMap<String, List<MeasureRecord>> recordMap = new HashMap();
        MeasureRecord measureRecord;
        String key;
        List<MeasureRecord> listMeasureRecord;
        for (BustInfo bustInfo : recordList) {
            if (TextUtils.isEmpty(bustInfo.getYear())) {
                DateTimeUtils.fillBustDates(bustInfo);
            }
            // Part values are read in partConfig order, which the averaging relies on to line up
            // positions.
            measureRecord = toMeasureRecord(bustInfo, partConfig);
            if (isGroupByYear) {
                key = bustInfo.getYear();
            } else {
                key = bustInfo.getMonth();
            }
            listMeasureRecord = recordMap.get(key);
            if (listMeasureRecord == null) {
                listMeasureRecord = new ArrayList<>();
                listMeasureRecord.add(measureRecord);
                recordMap.put(key, listMeasureRecord);
            } else {
                listMeasureRecord.add(measureRecord);
            }
        }
        return recordMap;
    }

    /**
     * Averages each group into one MeasureRecord. Part values are summed by position across the
     * group's records, counting only values above 10, and then divided with integer division.
     * Example: 8800, 8900 and 5 at one position ignore the 5 and give 17700 / 2 = 8850. A position
     * with no counted value stays 0.
     */
    private static List averageGroups(HashMap<String, List<MeasureRecord>> recordMap, List<RulerPartInfo> partConfig) {
        List<MeasureRecord> ret = new ArrayList<>();
        List<MeasureRecord> mrList;
        List<RulerPartInfo> pis;
        RulerPartInfo pi;
        int counters[];
        MeasureRecord measureRecord;
        Iterator<Map.Entry<String, List<MeasureRecord>>> iterator = recordMap.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, List<MeasureRecord>> entry = iterator.next();
            mrList = entry.getValue();
            // A fresh zero-valued copy of the config for each group, so sums never leak between
            // groups.
            pis = new ArrayList<>();
            for (RulerPartInfo partInfo : partConfig) {
                pi = new RulerPartInfo(partInfo.getType_id(), partInfo.getType_custom_id(), partInfo.getType_name(), 0);
                pis.add(pi);
            }

            counters = new int[partConfig.size()];
            for (MeasureRecord mr : mrList) {
                for (int i = 0; i < partConfig.size(); i++) {
                    if (mr.getParts() != null && i < mr.getParts().size()) {
                        pi = mr.getParts().get(i);
                        if (pi.getValue() > 10) {
                            counters[i]++;
                            int valueBefore = pis.get(i).getValue();
                            pis.get(i).setValue(valueBefore + pi.getValue());
                        }
                    }
                }
            }
            for (int i = 0; i < pis.size(); i++) {
                pi = pis.get(i);
                if (pi.getValue() > 0 && counters[i] > 0) {
                    pi.setValue(pi.getValue() / counters[i]);
                }
            }

            // Time, month, year and precision of the averaged record come from the group's first
            // record in input order.
            measureRecord = mrList.get(0);
            MeasureRecord mr = new MeasureRecord(measureRecord.getMeasuredTime(), measureRecord.getMonth(), measureRecord.getYear(), measureRecord.getPrecision(), pis);
            ret.add(mr);
        }

        sortRecordsByTime(ret);
        return ret;
    }

    private static void sortRecordsByTime(List<MeasureRecord> recordList) {
        if (recordList != null && recordList.size() > 0) {
            // Ascending by measured time; the difference is cast to int for the comparator.
            Collections.sort(recordList, ((o1, o2) -> (int)(o1.getMeasuredTime() - o2.getMeasuredTime())));
        }
    }

    public static PartValue createPartValue(BustInfo bustInfo, RulerPartInfo rulerPartInfo) {
        return new PartValue(rulerPartInfo, getPartValue(bustInfo, rulerPartInfo));
    }

    /**
     * Copies each configured part with the value stored in bustInfo, keeping the config order.
     * Either argument null gives an empty list.
     */
    public static List buildPartList(BustInfo bustInfo, List<RulerPartInfo> partConfig) {
        List<RulerPartInfo> partList = new ArrayList<>();
        if (bustInfo != null &&partConfig != null) {
            for (RulerPartInfo rulerPartInfo : partConfig) {
                RulerPartInfo partItem = new RulerPartInfo(rulerPartInfo.getType_id(), rulerPartInfo.getType_custom_id(), rulerPartInfo.getType_name(), getPartValue(bustInfo, rulerPartInfo));
                partList.add(partItem);
            }
        }
        return partList;
    }

    /**
     * Builds one record per BustInfo in partConfig order, then sorts them oldest first.
     */
    public static List buildRecordList(List<BustInfo> bustInfoList, List<RulerPartInfo> partConfig) {
        if (bustInfoList == null || partConfig == null) {
            return new ArrayList();
        }
        List<MeasureRecord> recordList = new ArrayList<>();
        for (BustInfo bustInfo : bustInfoList) {
            MeasureRecord measureRecord = toMeasureRecord(bustInfo, partConfig);
            recordList.add(measureRecord);
        }
        sortRecordsByTime(recordList);
        return recordList;
    }

    private static MeasureRecord toMeasureRecord(BustInfo bustInfo, List<RulerPartInfo> partConfig) {
        if (bustInfo == null) {
            // A null record still yields an empty MeasureRecord, so list positions stay aligned.
            return new MeasureRecord();
        }
        return new MeasureRecord(bustInfo.getMeasured_time(), bustInfo.getMonth(), bustInfo.getYear(), makePrecision(bustInfo.getPrecision_cm(), bustInfo.getPrecision_in()), buildPartList(bustInfo, partConfig));
    }

    /**
     * Parts are taken from the record's saved part order when it has one. Otherwise the default
     * parts are used and the stored custom parts, with their own values, are appended after them.
     */
    public static List getPartValues(BustInfo bustInfo) {
        List<RulerPartInfo> partList = new ArrayList<>();
        if (bustInfo == null){
            return partList;
        }
        List<RulerPartInfo> partListConfig = new ArrayList<>();
        if (bustInfo.getRulerExtInfo() != null && bustInfo.getRulerExtInfo().getList_part_sort() != null) {
            partListConfig.addAll(bustInfo.getRulerExtInfo().getList_part_sort());
        }
        if (partListConfig.size() > 0) {
            List<RulerPartInfo> partItems = buildPartList(bustInfo, partListConfig);
            partList.addAll(partItems);
        } else {
            List<RulerPartInfo> partItems = buildPartList(bustInfo, DefaultParts.getDefaultParts());
            partList.addAll(partItems);
            if (bustInfo.getRulerExtInfo() != null && bustInfo.getRulerExtInfo().getList_custom() != null) {
                partList.addAll(bustInfo.getRulerExtInfo().getList_custom());
            }
        }
        return partList;
    }

    /**
     * Reads one part's stored value. Ids 1, 6, 10 and 12 live on RulerExtInfo and give 0 when it
     * is null; the others are BustInfo fields. Id 100 is looked up by custom id, and any other id
     * gives 0.
     */
    public static int getPartValue(BustInfo newBustInfo, RulerPartInfo partInfo) {
        if (newBustInfo == null || partInfo == null) {
            return 0;
        }
        RulerExtInfo rulerExtInfo = newBustInfo.getRulerExtInfo();
        int typeId = partInfo.getType_id();
        if (typeId == 100) {
            return findCustomPartValue(partInfo, rulerExtInfo);
        } else {
            switch (typeId) {
                case 1:
                    if (rulerExtInfo != null) {
                        return rulerExtInfo.getHead();
                    }
                    break;
                case 2:
                    return newBustInfo.getNeckgirth();
                case 3:
                    return newBustInfo.getShoudler();
                case 4:
                    return newBustInfo.getBust();
                case 5:
                    return newBustInfo.getUpperarmgirth();
                case 6:
                    if (rulerExtInfo != null) {
                        return rulerExtInfo.getArm_right();
                    }
                    break;
                case 7:
                    return newBustInfo.getWaistline();
                case 8:
                    return newBustInfo.getHipline();
                case 9:
                    return newBustInfo.getThighgirth();
                case 10:
                    if (rulerExtInfo != null) {
                        return rulerExtInfo.getThigh_right();
                    }
                    break;
                case 11:
                    return newBustInfo.getCalfgirth();
                case 12:
                    if (rulerExtInfo != null) {
                        return rulerExtInfo.getShank_right();
                    }
                    break;
                default:
                    return 0;
            }
            return 0;
        }
    }

    /**
     * Returns the value of the first stored custom part whose custom id matches; a missing or
     * empty custom id, or no match, gives 0.
     */
    private static int findCustomPartValue(RulerPartInfo partInfo, RulerExtInfo rulerExtInfo) {
        if (partInfo != null && partInfo.getType_id() == 100 && !TextUtils.isEmpty(partInfo.getType_custom_id()) && rulerExtInfo != null && rulerExtInfo.getList_custom() != null && rulerExtInfo.getList_custom().size() > 0) {
            for (RulerPartInfo item : rulerExtInfo.getList_custom()) {
                if (partInfo.getType_custom_id().equals(item.getType_custom_id())) {
                    return item.getValue();
                }
            }
        }
        return 0;
    }

    /**
     * Takes the first part with this exact name out of partList and returns it, which changes the
     * caller's list. With no match, or below API 24 where the stream lookup is skipped, it returns
     * a new custom part (id 100) whose custom id and update time both come from the current Unix
     * seconds and whose value is 0.
     */
    public static RulerPartInfo takeOrCreatePart(String partName, List<RulerPartInfo> partList) {
        RulerPartInfo partInfoNew = null;
        if (TextUtils.isEmpty(partName)) {
            return null;
        }
        if (Build.VERSION.SDK_INT >= 24) {
            Optional<RulerPartInfo> any = partList.stream().filter(item -> partName.equals(item.getType_name())).findFirst();
            if (any.isPresent()) {
                partInfoNew = any.get();
            }
        }

        if (partInfoNew == null) {
            int id = DateTimeUtils.currentUnixSeconds();
            return new RulerPartInfo(100, String.valueOf(id), id, partName, 0);
        }
        partList.remove(partInfoNew);
        return partInfoNew;
    }

    /**
     * Exact, case-sensitive match of the MAC string against each bind entry.
     */
    public static boolean containsBindMac(String deviceMac, List<BindInfo> bindInfoList) {
        if (!TextUtils.isEmpty(deviceMac) && bindInfoList != null && bindInfoList.size() >= 0) {
            for (BindInfo bindInfo : bindInfoList) {
                if (deviceMac.equals(bindInfo.getMac())){
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns zero-valued copies of at most 100 parts. When there are more than 100, the caller's
     * list is first sorted newest update time first, so the 100 most recent are kept.
     */
    public static List copyTopParts(List<RulerPartInfo> items){
        List<RulerPartInfo> copy = new ArrayList<>();
        if (items == null || items.size() <= 0) {
            return copy;
        }
        if (items.size() > 100) {
            RulerUtils.sortByUpdateTime(items);
        }
        int limitSize = items.size() > 100 ? 100 : items.size();
        if (limitSize > 0) {
            for (int i = 0; i < limitSize; i++) {
                RulerPartInfo item = items.get(i);
                RulerPartInfo itemCopy = new RulerPartInfo(item.getType_id(), item.getType_custom_id(), item.getUpdate_time(), item.getType_name(), 0);
                copy.add(itemCopy);
            }
        }
        return copy;
    }

    private static void sortByUpdateTime(List<RulerPartInfo> items) {
        if (items != null && items.size() > 0) {
            Collections.sort(items, ((o1, o2) -> {
                return o2.getUpdate_time() - o1.getUpdate_time();
            }));
        }
    }

    /**
     * True only for a custom part (id 100) with exactly this name; below API 24 it always returns
     * false.
     */
    public static boolean containsCustomPart(String partName, List<RulerPartInfo> parts) {
        if (!TextUtils.isEmpty(partName) && parts != null) {
            if (Build.VERSION.SDK_INT >= 24) {
                return parts.stream().anyMatch(item -> (item.getType_id() == 100 && partName.equals(item.getType_name())));
            }
        }
        return false;
    }

    /**
     * Writes one part value into the record, mirroring getPartValue. Negative values are stored as
     * 0, ids outside the handled set are ignored, and every custom part call appends a new entry,
     * so the same custom part applied twice appears twice.
     */
    public static void applyPartValue(BustInfo bustInfo, PartValue originValue) {
        if (bustInfo == null || originValue == null || originValue.getPartInfo() == null) {
            return;
        }
        if (bustInfo.getRulerExtInfo() == null) {
            bustInfo.setRulerExtInfo(new RulerExtInfo());
        }
        
        if (bustInfo.getRulerExtInfo().getList_custom() == null) {
            bustInfo.getRulerExtInfo().setList_custom(new ArrayList<>());
        }

        int value = originValue.getValue() < 0 ? 0 : originValue.getValue();
        RulerPartInfo partInfo = originValue.getPartInfo();
        int typeId = partInfo.getType_id();
        if (typeId == 100) {
            RulerPartInfo partInfoNew = new RulerPartInfo(100, originValue.getPartInfo().getType_custom_id(), originValue.getPartInfo().getType_name(), value);
            bustInfo.getRulerExtInfo().getList_custom().add(partInfoNew);
        } else {
            switch (typeId) {
                case 1 :
                    bustInfo.getRulerExtInfo().setHead(value);
                    break;
                case 2 :
                    bustInfo.setNeckgirth(value);
                    break;
                case 3 :
                    bustInfo.setShoudler(value);
                    break;
                case 4 :
                    bustInfo.setBust(value);
                    break;
                case 5 :
                    bustInfo.setUpperarmgirth(value);
                    break;
                case 6 :
                    bustInfo.getRulerExtInfo().setArm_right(value);
                    break;
                case 7 :
                    bustInfo.setWaistline(value);
                    break;
                case 8 :
                    bustInfo.setHipline(value);
                    break;
                case 9 :
                    bustInfo.setThighgirth(value);
                    break;
                case 10 :
                    bustInfo.getRulerExtInfo().setThigh_right(value);
                    break;
                case 11 :
                    bustInfo.setCalfgirth(value);
                    break;
                case 12 :
                    bustInfo.getRulerExtInfo().setShank_right(value);
                    break;
                default :
                    break;
            }
        }
    }

    /**
     * Returns the index of the last entry with state 2, or -1 if none has it.
     */
    public static int findLastActiveIndex(List<PartValue> partValueList) {
        int active = -1;

        for (int i = 0; i < partValueList.size(); i++) {
            PartValue part = partValueList.get(i);
            if (part.getState() == 2) {
                active = i;
            }
        }

        return active;
    }

    /**
     * Searches circularly from just after the last state-2 entry for the first entry with state 0,
     * checking at most size minus one entries. Example with states [2, 0, 2, 1]: the start is
     * index 2, index 3 has state 1, index 0 has state 2, and index 1 is returned. It returns null
     * when no entry has state 2 or no other entry has state 0.
     */
    public static PartValue findNextInactive(List<PartValue> partValueList) {
        PartValue ret = null;
        int active = findLastActiveIndex(partValueList);
        if (active == -1) {
            return ret;
        }
        for (int i = 0; i < partValueList.size() - 1; i++) {
            active++;
            if (active > partValueList.size() - 1) {
                active = 0;
            }
            if (partValueList.get(active).getState() == 0) {
                return partValueList.get(active);
            }
        }
        return ret;
    }

    public static boolean hasActiveValue(List<PartValue> partValueList) {
        return hasPositiveValue(true, partValueList);
    }

    public static boolean hasAnyValue(List<PartValue> partValueList) {
        return hasPositiveValue(false, partValueList);
    }

    /**
     * With isCheckState set, only entries in state 2 are checked; either way the first value above
     * zero returns true, and a null list returns false.
     */
    private static boolean hasPositiveValue(boolean isCheckState, List<PartValue> partValueList) {
        if (partValueList != null) {
            for (PartValue part : partValueList) {
                if (isCheckState && part.getState() != 2) {
                    
                } else {
                    if (part.getValue() > 0) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * 显示的部位（去除异常值）
     */
    public static List<RulerPartInfo> getDisplayParts(BustInfo bustInfo) {
        // Values of 10 or below are dropped from the display list.
        List<RulerPartInfo> parts = getPartValues(bustInfo);
        List<RulerPartInfo> ret2 = new ArrayList<>();
        for (RulerPartInfo partValue : parts) {
            if (partValue.getValue() > 10) {
                ret2.add(partValue);
            }
        }
        BustCalculator ca = BustCalculator.getInstance();
        double calculate = ca.getHeightValue(bustInfo);
        if (calculate > 0) {
            // Height is stored times 100 as type 200, so formatDisplayValue divides it back.
            RulerPartInfo heightPartValue = new RulerPartInfo(200, (int) (calculate * 100));
            ret2.add(heightPartValue);
        }
        int[] flag = ca.getFlags(bustInfo);
        // BMI is added only when the second flag is 1, and is stored as the first flag times 100,
        // so it always shows as a whole number.
        if (flag[1] == 1) {
            int val = flag[0] * 100;
            RulerPartInfo bmiPartValue = new RulerPartInfo(300, val);
            ret2.add(bmiPartValue);
        }
        return ret2;
    }

    /**
     * Builds one summary per record in input order, holding at most the first three parts whose
     * value is above 10 and keeping the source BustInfo on the record.
     */
    public static List<MeasureRecord> buildSummaryRecords(List<BustInfo> recordList) {

        List<MeasureRecord> ret = new ArrayList<>();
        if (recordList == null || recordList.size() <= 0) {
            return ret;
        }

        List<RulerPartInfo> fatFreeParts;
        List<RulerPartInfo> tempPartList;
        MeasureRecord measureRecord;
        int position;
        for (BustInfo bustInfo : recordList) {
            fatFreeParts = getPartValues(bustInfo);
            tempPartList = new ArrayList<>();
            position = 0;
            for (RulerPartInfo part : fatFreeParts) {
                if (part.getValue() > 10) {
                    tempPartList.add(part);
                    position++;
                    if (position >= 3) {
                        break;
                    }
                }
            }
            measureRecord = new MeasureRecord(bustInfo.getMeasured_time(), bustInfo.getMonth(), bustInfo.getYear(), RulerUtils.makePrecision(bustInfo.getPrecision_cm(), bustInfo.getPrecision_in()), tempPartList, bustInfo);
            ret.add(measureRecord);
        }
        return ret;
    }

    /**
     * Ids 1 to 12 index directly and custom (100) takes the last entry. Every other id, including
     * height and BMI, falls back to the first entry.
     */
    public static int getPartImageRes(int partType) {
        int imageRes = partImageRes[0];
        if (partType >= 1 && partType <= 12) {
            imageRes = partImageRes[partType - 1];
        } else if (partType == 100) {
            imageRes = partImageRes[partImageRes.length-1];
        }
        return imageRes;
    }

    /**
     * Ids 1 to 12 index directly, and 100, 200 and 300 take the last three entries in that order;
     * any other id falls back to the first entry. The three getters below work the same way.
     */
    public static int getPartHighlightRes(int partType) {
        int imageRes = partHighlightRes[0];
        if (partType >= 1 && partType <= 12) {
            imageRes = partHighlightRes[partType - 1];
        } else if (partType == 100) {
            imageRes = partHighlightRes[partHighlightRes.length-3];
        } else if (partType == 200) {
            imageRes = partHighlightRes[partHighlightRes.length-2];
        } else if (partType == 300) {
            imageRes = partHighlightRes[partHighlightRes.length-1];
        }
        return imageRes;
    }

    public static int getPartPressedRes(int partType) {
        int imageRes = partPressedRes[0];
        if (partType >= 1 && partType <= 12) {
            imageRes = partPressedRes[partType - 1];
        } else if (partType == 100) {
            imageRes = partPressedRes[partPressedRes.length-3];
        } else if (partType == 200) {
            imageRes = partPressedRes[partPressedRes.length-2];
        } else if (partType == 300) {
            imageRes = partPressedRes[partPressedRes.length-1];
        }
        return imageRes;
    }

    public static int getPartHintRes(int partType) {
        int imageRes = partHintRes[0];
        if (partType >= 1 && partType <= 12) {
            imageRes = partHintRes[partType - 1];
        } else if (partType == 100) {
            imageRes = partHintRes[partHintRes.length-3];
        } else if (partType == 200) {
            imageRes = partHintRes[partHintRes.length-2];
        } else if (partType == 300) {
            imageRes = partHintRes[partHintRes.length-1];
        }
        return imageRes;
    }

    public static int getPartAltHintRes(int partType) {
        int imageRes = partAltHintRes[0];
        if (partType >= 1 && partType <= 12) {
            imageRes = partAltHintRes[partType - 1];
        } else if (partType == 100) {
            imageRes = partAltHintRes[partAltHintRes.length-3];
        } else if (partType == 200) {
            imageRes = partAltHintRes[partAltHintRes.length-2];
        } else if (partType == 300) {
            imageRes = partAltHintRes[partAltHintRes.length-1];
        }
        return imageRes;
    }

    /**
     * 删除除type 4外的所有设备
     */
    public static void removeNonType4Devices() {
        // Bind entries come from the current uid, and entries with an empty MAC are skipped.
        List<BindInfo> bindInfoList = GreenDaoManager.getBindInfosNotType4(SpHelper.getUid());
        List<ICDevice> devices = new ArrayList<>();
        for (BindInfo bindInfo : bindInfoList) {
            // Each device object carries only the MAC, which is all that is passed on to
            // removeDevices2.
            ICDevice device = new ICDevice();
            if (!TextUtils.isEmpty(bindInfo.getMac())) {
                device.setMac(bindInfo.getMac());
                devices.add(device);
            }
        }
        ScaleDeviceManager.getInstance().removeDevices2(devices);
    }

    public static void startRulerActivity(SuperActivity activity){

        Intent intent = new Intent();
        // When a type-4 bind already exists, the measure screen opens directly with no permission
        // request, even if activity is null.
        List<BindInfo> type4BindInfos = GreenDaoManager.getBindInfosByType4(SpHelper.getUid());
        if (type4BindInfos != null && type4BindInfos.size() > 0 ){
            ActivityUtils.startActivity(RulerMeasureNewActivity.class);
            return;
        }

        if (activity == null){
            return;
        }

        // The connect screen opens only after the connect permissions succeed; a failure does
        // nothing.
        activity.requestConnectPermissions(activity.TAG, new RequestPermissionActivity.PermissionCallback() {
            @Override
            public void onConnectSuccess() {
                intent.setClass(activity, RulerConnectNewActivity.class);
                ActivityUtils.startActivity(intent);
            }
            @Override
            public void onConnectFailed(int code) {

            }
        });
    }
}
