/*
 * Recomputes and reports body-composition figures for a weighing record. recalculateExtData
 * chooses between the caller's result and a fresh WLA25 run through calcWeightData, which builds
 * the algorithm's measurement and user objects, calls ScaleDeviceManager's body-fat algorithm and
 * stamps a body-type index from getBodyTypeIndex. fillExtData then rounds that result into the
 * record's JSON ext data and flags it as recalculated. On the report side, getRangeByType turns
 * that JSON, the user and fixed tables into reference ranges, findRangeIndex and getEvaluation map
 * a value to a low/standard/high label, and the description methods fill range text into localized
 * templates. All members are static and share no state.
 */
package app.calc;

import android.content.Context;
import android.text.TextUtils;

import bluetooth.ScaleDeviceManager;
import cn.daldenix.daldenix.R;
import cn.daldenix.daldenix.app.utils.DataUtil;
import cn.daldenix.daldenix.app.utils.GsonUtil;
import cn.daldenix.daldenix.app.utils.L;
import cn.daldenix.daldenix.app.utils.LogUtils;
import cn.daldenix.daldenix.app.utils.RoundUtils;
import cn.daldenix.daldenix.app.utils.SpHelper;
import cn.daldenix.daldenix.dao.GreenDaoManager;
import cn.daldenix.daldenix.mvp.model.entity.User;
import cn.daldenix.daldenix.mvp.model.entity.WeightExtInfo;
import cn.daldenix.daldenix.mvp.model.entity.WeightInfo;
import cn.galvilio.icdevicemanager.model.data.ICWeightData;
import cn.galvilio.icdevicemanager.model.device.ICUserInfo;
import cn.galvilio.icdevicemanager.model.other.ICConstant;

import com.blankj.utilcode.util.GsonUtils;
import com.galvilio.icerreport.TextUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 用户信息，体重指标的报告有关工具
 */
public abstract class ReportUtil {
    /**
     * Rounds half up to one decimal by scaling by ten: 12.345 becomes 123.45, rounds to 123 and
     * returns 12.3; for negatives Math.round goes toward positive infinity, so -1.25 gives -1.2.
     * fillExtData uses it for most stored figures.
     */
    public static double round1(double value){
        return (double) Math.round(value * 10) / 10;
    }

    /**
     * 获取称重记录对应的体型文字
     * @param weightInfo 用于获取体型的 {@link WeightInfo}
     * @return 名称，一般用于报告展示
     */
    public static String getBodyTypeText(WeightInfo weightInfo, Context context){
        // Body type 0 is used when the record has no ext data or it fails to parse; the assignment
        // inside the condition keeps the parsed object only when it is non-null.
        String extData = weightInfo.getExt_data();
        WeightExtInfo weightExtInfo;
        int bodyType = 0;
        if (!TextUtils.isEmpty(extData) && (weightExtInfo = GsonUtil.parseWeightExtInfo(extData)) != null) {
            bodyType = weightExtInfo.getBodyType();
        }
        // TextUtil resolves the index to text with the translation map from GreenDaoManager; line
        // breaks are stripped so the label fits on one line.
        TextUtil textUtil = new TextUtil(context, (HashMap) GreenDaoManager.getTranslationMap());
        return textUtil.getBodyType(bodyType).replace("\n", "");
    }

    /**
     * 计算体型
     * @param sex 性别
     * @param bmi BMI
     * @param bfr 体脂率
     * @return 体型编号（0-10）
     */
    private static int getBodyTypeIndex(int sex, double bmi, double bfr) {
        // Looks up a cell in a grid of BMI bands (below 18.5, 18.5–22, 22–25, 25 and up) against
        // body-fat thresholds, 10/15/20 for sex 0 and 18/23/28 for any other sex value. Branches
        // are tested in order, so a wider band only catches what earlier ones left: for sex 0 with
        // BMI 23 and fat 17, index 4 needs fat below 15 and fails, and index 5 matches.
        if (sex == 0) {
            //男
            if (bmi < 18.5 && bfr < 10) {
                return 0;
            }
            else if (bmi < 18.5 && (bfr >= 10 && bfr < 20)) {
                return 1;
            }
            else if ((bmi >= 18.5  && bmi < 22) && bfr < 10 ) {
                return 2;
            }
            else if ((bmi >= 18.5 && bmi < 22) && (bfr >= 10 && bfr < 15)) {
                return 3;
            }
            else if ((bmi >= 22 && bmi < 25) && bfr < 15) {
                return 4;
            }
            else if ((bmi >= 18.5 && bmi < 25) && (bfr >= 15 && bfr < 20)) {
                return 5;
            }
            else if (bmi >= 25 && bfr < 15) {
                return 6;
            }
            else if (bmi >= 25 && (bfr >= 15 && bfr < 20)) {
                return 7;
            }
            else if (bmi >= 25 && bfr >= 20) {
                return 8;
            }
            else if ((bmi >= 22 && bmi < 25) && bfr >= 20) {
                return 9;
            }
            else if (bmi < 22 && bfr >= 20) {
                // Also covers BMI below 18.5 with fat of 20 or more, which no earlier branch
                // matches.
                return 10;
            }
        } else {
            //女性
            if (bmi < 18.5 && bfr < 18) {
                return 0;
            }
            else if (bmi < 18.5 && (bfr >= 18 && bfr < 28)) {
                return 1;
            }
            else if ((bmi >= 18.5 && bmi < 22) && bfr < 18) {
                return 2;
            }
            else if ((bmi >= 18.5 && bmi < 22) && (bfr >= 18 && bfr < 23)) {
                return 3;
            }
            else if ((bmi >= 22 && bmi < 25) && bfr < 23) {
                return 4;
            }
            else if ((bmi >= 18.5 && bmi < 25) && (bfr >= 23 && bfr < 28)) {
                return 5;
            }
            else if (bmi >= 25 && bfr < 23) {
                return 6;
            }
            else if (bmi >= 25 && (bfr >= 23 && bfr < 28)) {
                return 7;
            }
            else if (bmi >= 25 && bfr >= 28) {
                return 8;
            }
            else if ((bmi >= 22 && bmi < 25) && bfr >= 28) {
                return 9;
            }
            else if (bmi < 22 && bfr >= 28) {
                return 10;
            }
        }

        // Reached only when no branch matched, as with a NaN BMI or fat rate, and then reports the
        // same index as the leanest cell.
        return 0;
    }

    /**
     * 使用25算法重新计算称重数据
     */
    public static ICWeightData calcWeightData(WeightInfo weightInfo, User userInfo) {
        // A missing record or user yields an empty ICWeightData rather than null, so fillExtData
        // still gets an object to copy from.
        if (null == weightInfo || null == userInfo) {
            return new ICWeightData();
        }
        final List<Integer> adcList = DataUtil.parseAdcList(weightInfo.getAdc_list());
        //必须有10个阻抗数据
        if (adcList.size() != 10) {
            return new ICWeightData();
        }
        ICWeightData weightData = new ICWeightData();
        // imp takes the record's single impedance, while impedances gets the ten-value list parsed
        // again from the same string.
        weightData.imp = weightInfo.getAdc();
        //10阻抗
        weightData.impedances = DataUtil.parseAdcList(weightInfo.getAdc_list());
        //体重
        weightData.weightKg = weightInfo.getWeight_kg();
        //8电极
        weightData.electrode = 8;

        //构建算法需要的用户信息
        ICUserInfo user = new ICUserInfo();
        // The algorithm type is forced to WLA25 whatever type is stored on the record, which is
        // what makes this a recalculation.
        weightData.bfaType = ICConstant.ICBFAType.ICBFATypeWLA25;
        user.weight = userInfo.getTarget_weight();
        user.height = userInfo.getHeight();
        user.age = AgeCalculator.getAge(userInfo.getBirthday());
        // People type 1 selects the sportsman type and sex 1 the female type; every other value
        // falls back to normal and male.
        user.peopleType = userInfo.getPeople_type() == 1 ? ICConstant.ICPeopleType.ICPeopleTypeSportman : ICConstant.ICPeopleType.ICPeopleTypeNormal;
        user.sex = userInfo.getSex() == 1 ? ICConstant.ICSexType.ICSexTypeFemal : ICConstant.ICSexType.ICSexTypeMale;
        // The BMI standard is set only for records taken on eight electrodes, chosen by app
        // language: simplified Chinese first, then other Asian languages, then WHO; other records
        // keep ICUserInfo's default.
        if (weightInfo.getElectrode() == 8) {
            if (SpHelper.isSimplifiedChinese()) {
                user.bmiStandard = ICConstant.ICBMIStandard.ICBMIStandardCN;
            } else if (SpHelper.isAsianLanguage()) {
                user.bmiStandard = ICConstant.ICBMIStandard.ICBMIStandardASIA;
            } else {
                user.bmiStandard = ICConstant.ICBMIStandard.ICBMIStandardWHO;
            }
        }
        LogUtils.log("ReportRangeUtil ", "25算法重算");
        // computeBodyFat may return null, which is replaced by an empty result so callers always
        // receive an object.
        ICWeightData data = ScaleDeviceManager.getInstance().getBodyFatAlgorithmsManager().computeBodyFat(weightData, user);
        if (data == null) {
            //兜底数据
            data = new ICWeightData();
        }
        // bodyType comes from the BMI and fat rate already stored on the record, not from the
        // values just recomputed, and overwrites whatever the algorithm set.
        int bt = getBodyTypeIndex(userInfo.getSex(), weightInfo.getBmi(), weightInfo.getBfr());
        data.bodyType = bt;
        return data;
    }

    /**
     * A fresh array on each call, so a caller may change it without affecting later calls; same
     * values as getBaseWeightRange.
     */
    public static double[] getStandardWeightRange() {
        return new double[]{
                90, 110
        };
    }

    /**
     * 传入一个范围和值，获取在范围的分区索引
     *
     * @param range 有序递增
     * @param value 待检查值
     * @return 分段索引：小于首值为0，落在 [range[i-1], range[i]) 为 i，不小于末值为 range.length
     */
    public static int findRangeIndex(double[] range, double value) {
        // Null or empty boundaries map every value to index 0.
        if (null == range || range.length <= 0) {
            return 0;
        }
        // Each boundary belongs to the band above it. With range {90, 110}: 85 gives 0, 90 and 100
        // give 1, 110 and 120 give 2.
        if (value < range[0]) {
            return 0;
        } else if (value >= range[range.length - 1]) {
            return range.length;
        }
        // Reached only for values between the first and last boundary, so the scan over adjacent
        // pairs finds the band as long as the boundaries ascend.
        for (int i = 0; i < range.length; i++) {
            if (i + 1 >= range.length) {
                return 0;
            }
            if (range[i] <= value && value < range[i + 1]) {
                return i + 1;
            }
        }
        return 0;
    }


    /**
     * 获取评价文本
     *
     * @param value   测试值
     * @param range   标准范围，升序，相邻值则为一个范围，超过边界值为额外范围
     */
    public static String getEvaluation(Context context, double value, double[] range) {
        // findRangeIndex returns up to range.length and there are three labels, so the range here
        // holds one or two boundaries for the index to fit; with {80, 115} a value of 100 gives
        // the standard label.
        List<String> evaluations = getEvaluationLabels(context);
        int idx = findRangeIndex(range, value);
        return evaluations.get(idx);

    }

    /**
     * Label order matches findRangeIndex: index 0 low, 1 standard, 2 over high. A new list is
     * built on each call.
     */
    public static List getEvaluationLabels(Context context) {
        List<String> evaluations = new ArrayList<>();
        evaluations.add(L.getStringByName("report_evaluate_low", context, R.string.report_evaluate_low));
        evaluations.add(L.getStringByName("report_evaluate_standard", context, R.string.report_evaluate_standard));
        evaluations.add(L.getStringByName("report_evaluate_over_high", context, R.string.report_evaluate_over_high));
        return evaluations;
    }


    /**
     * 局部脂肪分析描述
     *
     * @param range   比值范围，升序，首尾值代入描述中的 xxxx
     */
    public static String getSegmentalFatDescription(Context context, double[] range) {
        String description = L.getStringByName("report_detail_segmental_fat_analysis_description", context, R.string.report_detail_segmental_fat_analysis_description);

        // With a null range or fewer than two values the template is returned untouched,
        // placeholder included.
        if (null != range && range.length >= 2) {
            // The int casts truncate, so {80, 115.9} gives "80%-115%"; only the first and last
            // values are used, whatever lies between.
            String repString = (int) range[0] + "%-" + (int) range[range.length - 1] + "%";
            if (description.contains("xxxx")) {
                description = description.replace("xxxx", repString);
            }
        }
        return description;
    }

    public static double[] getDefaultWideRange() {
        return new double[]{80, 160};
    }

    /**
     * Sex 0 gets {80, 115}; a null user or any other sex value gets {80, 120}. Each call returns a
     * new array.
     */
    public static double[] getSexRange(User userInfo) {
        if (null == userInfo) {
            return new double[]{
                    80, 120
            };
        }
        if (userInfo.getSex() == 0) {
            return new double[]{
                    80, 115
            };
        } else {
            return new double[]{
                    80, 120
            };
        }
    }

    /**
     * 肌肉脂肪平衡分析描述
     *
     * @param range   肌肉均衡比值范围，升序，首尾值以xx%格式代入描述中的 xxxx
     * @param bfmRange 首尾值以xx%格式代入描述中的 yyyy
     */
    public static String getMuscleBalanceDescription(Context context, double[] range, double[] bfmRange) {
        String description = L.getStringByName("report_detail_muscle_balance_description", context, R.string.report_detail_muscle_balance_description);

        // Both ranges need at least two values or neither placeholder is replaced; when they do,
        // xxxx and yyyy are replaced independently, so a template lacking one still gets the
        // other.
        if (null != range && range.length >= 2 && null != bfmRange && bfmRange.length >= 2) {
            String repString = (int) range[0] + "%-" + (int) range[range.length - 1] + "%";
            String fatRepString = (int) bfmRange[0] + "%-" + (int) bfmRange[bfmRange.length - 1] + "%";
            if (description.contains("xxxx")) {
                description = description.replace("xxxx", repString);
            }
            if (description.contains("yyyy")) {
                description = description.replace("yyyy", fatRepString);
            }
        }
        return description;
    }

    public static double[] getBaseWeightRange() {
        return new double[]{
                90, 110
        };
    }

    /**
     * 按指标类型获取参考范围
     *
     * @param lang 语言
     * @param sex 用户
     * @param type 指标类型
     * @param weightInfo 称重记录，从其扩展数据中读取范围
     * @return 范围数组
     */
    public static double[] getRangeByType(String lang, User sex, int type, WeightInfo weightInfo) {
        // weightInfo and the User must be non-null because both are dereferenced before the
        // switch; ext data that is empty or fails to parse gives a fresh WeightExtInfo, so the
        // ext-based cases then read its default values.
        final String ext = weightInfo.getExt_data();
        WeightExtInfo weightExtInfo = null;
        if (!TextUtils.isEmpty(ext)) {
            weightExtInfo = GsonUtil.parseWeightExtInfo(ext);
        }
        if (null == weightExtInfo) {
            weightExtInfo = new WeightExtInfo();
        }

        int height = sex.getHeight();
        int isMale = sex.getSex();
        int age = AgeCalculator.getAge(sex.getBirthday());
        double weight = weightInfo.getWeight_kg();
        weightInfo.getBfr();
        // Two-slot array reused by most cases; any type not listed returns it as {0, 0}.
        double[] result = new double[2];

        switch (type) {
            // BMI 范围，中文为 18.5/24/27，其他为 18.5/25/27
            case 2:
                // Three BMI boundaries; a language code containing "zh" moves the middle one from
                // 25 to 24.
                result = new double[3];
                if (!TextUtils.isEmpty(lang) && lang.contains("zh")) {
                    result[0] = RoundUtils.round1(18.5);
                    result[1] = RoundUtils.round1(24);
                    result[2] = RoundUtils.round1(27);
                } else {
                    result[0] = RoundUtils.round1(18.5);
                    result[1] = RoundUtils.round1(25);
                    result[2] = RoundUtils.round1(27);
                }
                return result;
            case 3:
                // Sex value 1, which calcWeightData treats as female, gets the higher body-fat
                // boundaries.
                if (isMale == 1) {
                    result = new double[]{18, 28, 33};
                } else {
                    result = new double[]{10, 20, 25};
                }
                return result;
            case 5:
                // A single boundary, so findRangeIndex yields only 0 or 1 for this type.
                return new double[]{10};
            // 水分量范围占标准体重的百分比
            case 6:
                // Water mass bounds become a percent of the standard weight: a minimum of 30 with
                // a standard of 60 gives 50.
                result[0] = RoundUtils.round1(weightExtInfo.getWaterMassMin());
                result[1] = RoundUtils.round1(weightExtInfo.getWaterMassMax());
                result[0] = result[0] / weightExtInfo.getWeightStandard() * 100;
                result[1] = result[1] / weightExtInfo.getWeightStandard() * 100;
                return result;
            // 骨骼肌标准值的 90%~110% 占体重的百分比
            case 7:
                double[] doubles = new double[3];
                // The skeletal muscle standard scaled by 0.9 and 1.1, as a percent of the measured
                // weight: standard 30 and weight 60 give 45 and 55.
                doubles[0] = RoundUtils.round1(weightExtInfo.getSmmStandard() * 0.9 / weight * 100);
                doubles[1] = RoundUtils.round1(weightExtInfo.getSmmStandard() * 1.1 / weight * 100);
                return doubles;
            case 9:
                result[0] = result[1] = RoundUtils.round1(weightExtInfo.getBoneMin());
                result[1] = RoundUtils.round1(weightExtInfo.getBoneMax());
                return result;
            // 蛋白质量范围占体重的百分比
            case 10:
                // Protein bounds as a percent of the measured weight, unlike type 6 which divides
                // by the standard weight: 10 of 60 gives about 16.7.
                result[0] = RoundUtils.round1(weightExtInfo.getProteinMassMin());
                result[1] = RoundUtils.round1(weightExtInfo.getProteinMassMax());
                result[0] = result[0] / weight * 100;
                result[1] = result[1] / weight * 100;
                return result;
            case 11:
                // A single value in both ends, from a linear formula in weight chosen by sex and
                // age band; bands are checked from 30 up, then 18, then 10, then under 3, with
                // ages 3 to 9 last. Sex 0, age 25, 70 kg: 15.3 × 70 + 679 = 1750. The int cast
                // drops any fraction.
                if (isMale == 0) {
                    //男
                    if (age >= 30) {
                        result[0] = result[1] =(int ) (11.6*weight+879);
                    } else if (age >= 18) {
                        result[0] = result[1] = (int)(15.3*weight+679);
                    } else if (age >= 10) {
                        result[0] = result[1] = (int)(17.5*weight+651);
                    } else if(age<3){
                        result[0] = result[1] = (int)(60.9*weight-54);
                    }else {
                        result[0] = result[1] = (int)(22.7*weight+495);
                    }
                } else {//女
                    if (age >= 30) {
                        result[0] = result[1] = (int)(8.7*weight+820);
                    } else if (age >= 18) {
                        result[0] = result[1] = (int)(14.7*weight+496);
                    } else if (age >= 10) {
                        result[0] = result[1] = (int)(12.2*weight+746);
                    } else if(age<3){
                        result[0] = result[1] = (int)(61*weight-51);
                    }else {
                        result[0] = result[1] = (int)(22.5*weight+499);
                    }
                }
                return result;
            case 12:
                // The user's age, computed from the birthday, in both ends.
                result[0] = AgeCalculator.getAge(sex.getBirthday());
                result[1] = AgeCalculator.getAge(sex.getBirthday());
                return result;
            // Fat mass standard times 0.8 and 1.6, unrounded: a standard of 15 gives {12, 24}.
            case 13:
                // 脂肪量标准值的 0.8~1.6 倍
                return new double[]{weightExtInfo.getBfmStandard() * 0.8, weightExtInfo.getBfmStandard() * 1.6};
            case 14:
                // Same water bounds as type 6 but in their stored units, without the percent
                // conversion.
                result[0] = RoundUtils.round1(weightExtInfo.getWaterMassMin());
                result[1] = RoundUtils.round1(weightExtInfo.getWaterMassMax());
                return result;
            case 15:
                // Fixed bounds by sex: sex 0 gets 8.6–16.7, any other value 18.5–26.7.
                if (isMale == 0) {
                    result[0] = 8.6;
                    result[1] = 16.7;
                } else {
                    result[0] = 18.5;
                    result[1] = 26.7;
                }
                return result;
            case 16:
                // Protein bounds as stored, without type 10's percent conversion.
                result[0] = RoundUtils.round1(weightExtInfo.getProteinMassMin());
                result[1] = RoundUtils.round1(weightExtInfo.getProteinMassMax());
                return result;
            // 肌肉量范围占标准体重的百分比
            case 32:
                // Muscle mass bounds as a percent of the standard weight, the same conversion as
                // type 6.
                result[0] = RoundUtils.round1(weightExtInfo.getMuscleMassMin());
                result[1] = RoundUtils.round1(weightExtInfo.getMuscleMassMax());
                result[0] = result[0] / weightExtInfo.getWeightStandard() * 100;
                result[1] = result[1] / weightExtInfo.getWeightStandard() * 100;
                return result;
            // 按身高的线性公式计算
            case 20:
                // Linear in height: sex 1 at height 160 gives 0.467 × 160 − 37.426 ≈ 37.29 and
                // 0.568 × 160 − 45.356 ≈ 45.52 before round1.
                if (sex.getSex() == 1) {
                    result[0] = RoundUtils.round1(0.467 * height - 37.426);
                    result[1] = RoundUtils.round1(0.568 * height - 45.356);
                } else {
                    result[0] = RoundUtils.round1(0.584 * height - 50.594);
                    result[1] = RoundUtils.round1(0.714 * height - 61.907);
                }
                return result;
            case 19:
                // Muscle mass bounds as stored, without type 32's conversion.
                result[0] = RoundUtils.round1(weightExtInfo.getMuscleMassMin());
                result[1] = RoundUtils.round1(weightExtInfo.getMuscleMassMax());
                return result;
            case 1:
                // The weight bounds written by fillExtData, returned without further rounding.
                result[0] = weightExtInfo.getWeightMin();
                result[1] = weightExtInfo.getWeightMax();
                return result;
            // 按性别和身高分段
            case 28:
                // Fixed pairs by height band; sex 1 breaks at 150 and 160, other sex values at 160
                // and 170, and in every pair the upper bound is one and a half times the lower.
                if (isMale == 1) {
                    if (height < 150) {
                        result[0] = RoundUtils.round1(14.64);
                        result[1] = RoundUtils.round1(21.96);
                    } else if (height < 160) {
                        result[0] = RoundUtils.round1(17.040000000000003);
                        result[1] = RoundUtils.round1(25.56);
                    } else {
                        result[0] = RoundUtils.round1(20.96);
                        result[1] = RoundUtils.round1(31.439999999999998);
                    }
                } else {
                    if (height < 160) {
                        result[0] = RoundUtils.round1(19.12);
                        result[1] = RoundUtils.round1(28.679999999999996);
                    } else if (height < 170) {
                        result[0] = RoundUtils.round1(23.76);
                        result[1] = RoundUtils.round1(35.64);
                    } else {
                        result[0] = RoundUtils.round1(29.12);
                        result[1] = RoundUtils.round1(43.68);
                    }
                }
                return result;
            default:
                return result;

        }
    }

    /**
     * 判断ADC阻抗数据是否足够
     *
     * @param weightInfo 称量信息
     * @return 判断结果
     */
    public static boolean hasEnoughAdc(WeightInfo weightInfo) {
        // Only a count check: ten or more values pass, while calcWeightData needs exactly ten.
        if (null == weightInfo) {
            return false;
        }
        final List<Integer> adcList = DataUtil.parseAdcList(weightInfo.getAdc_list());
        if (adcList.size() < 10) {
            return false;
        }
        return true;
    }

    /**
     * 用算法结果填充称重记录的扩展数据
     *
     * @param weightInfo   称重数据记录
     * @param weightCenter ICWeightData对象
     */
    public static void fillExtData(WeightInfo weightInfo, ICWeightData weightCenter, User user) {
        // DataUtil.getWeightExtInfo supplies the object that is updated below and serialized back
        // into the record.
        WeightExtInfo ext = DataUtil.getWeightExtInfo(weightInfo);
        if (null != weightCenter) {
            ext.setBodyType(weightCenter.bodyType);
            // Most figures pass through round1 to one decimal before storing.
            ext.setBodyScore(ReportUtil.round1(weightCenter.bodyScore));
            ext.setTargetWeight(ReportUtil.round1(weightCenter.targetWeight));
            ext.setWeightStandard(ReportUtil.round1(weightCenter.weightStandard));
            ext.setWeightControl(ReportUtil.round1(weightCenter.weightControl));
            ext.setBfmControl(ReportUtil.round1(weightCenter.bfmControl));
            ext.setFfmControl(ReportUtil.round1(weightCenter.ffmControl));
            ext.setBfmStandard(ReportUtil.round1(weightCenter.bfmStandard));
            ext.setBmiStandard(ReportUtil.round1(weightCenter.bmiStandard));
            ext.setSmmStandard(ReportUtil.round1(weightCenter.smmStandard));
            ext.setFfmStandard(ReportUtil.round1(weightCenter.ffmStandard));
            ext.setSmi(ReportUtil.round1(weightCenter.smi));

            // Obesity degree and the BMR figures are stored by int cast, which drops the fraction:
            // 1750.9 becomes 1750.
            ext.setObesityDegree((int) weightCenter.obesityDegree);

            ext.setBfpStandard(ReportUtil.round1(weightCenter.bfpStandard));
            ext.setBmrStandard((int) weightCenter.bmrStandard);

            ext.setBmiMax(ReportUtil.round1(weightCenter.bmiMax));
            ext.setBmiMin(ReportUtil.round1(weightCenter.bmiMin));
            ext.setBfmMax(ReportUtil.round1(weightCenter.bfmMax));
            ext.setBfmMin(ReportUtil.round1(weightCenter.bfmMin));
            ext.setBfpMax(ReportUtil.round1(weightCenter.bfpMax));
            ext.setBfpMin(ReportUtil.round1(weightCenter.bfpMin));
            ext.setWeightMax(ReportUtil.round1(weightCenter.weightMax));
            ext.setWeightMin(ReportUtil.round1(weightCenter.weightMin));
            ext.setSmmMax(ReportUtil.round1(weightCenter.smmMax));
            ext.setSmmMin(ReportUtil.round1(weightCenter.smmMin));
            ext.setBoneMax(ReportUtil.round1(weightCenter.boneMax));
            ext.setBoneMin(ReportUtil.round1(weightCenter.boneMin));
            ext.setBmrMax((int) weightCenter.bmrMax);
            ext.setBmrMin((int) weightCenter.bmrMin);

            ext.setWaterMassMax(ReportUtil.round1(weightCenter.waterMassMax));
            ext.setWaterMassMin(ReportUtil.round1(weightCenter.waterMassMin));
            ext.setProteinMassMax(ReportUtil.round1(weightCenter.proteinMassMax));
            ext.setProteinMassMin(ReportUtil.round1(weightCenter.proteinMassMin));
            ext.setMuscleMassMax(ReportUtil.round1(weightCenter.muscleMassMax));
            ext.setMuscleMassMin(ReportUtil.round1(weightCenter.muscleMassMin));
            // whr keeps two decimals via RoundUtils.round2 instead of one.
            ext.setWhr(RoundUtils.round2(weightCenter.whr));
            // The record's own bodyType field is set too, so it agrees with the ext data.
            weightInfo.setBodyType(weightCenter.bodyType);
        }
        //标记已重算
        ext.setRecalculate(true);
        // The recalculated flag is set and the JSON rewritten even when weightCenter is null, in
        // which case only the flag changes on the ext object.
        weightInfo.setExt_data(GsonUtils.toJson(ext));
    }

    /**
     * 重算扩展数据，WLA24/WLA17 类型用25算法重新计算，其他类型直接使用传入的数据
     */
    public static void recalculateExtData(WeightInfo weightInfo, ICWeightData w24Data, User user) {
        ICWeightData weightData;
        // Records stored with WLA24 or WLA17 are recomputed with WLA25 from their raw impedances;
        // any other type takes w24Data as given, and a null there leaves only the recalculated
        // flag set.
        if (weightInfo.getBfa_type() == ICConstant.ICBFAType.ICBFATypeWLA24.getValue()
                || weightInfo.getBfa_type() == ICConstant.ICBFAType.ICBFATypeWLA17.getValue()) {
            weightData = calcWeightData(weightInfo, user);
        } else {
            weightData = w24Data;
        }

        fillExtData(weightInfo, weightData, user);
    }

}
