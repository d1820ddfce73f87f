/*
 * Body-composition rules and the bridge to the scale SDK's body-fat algorithm. The level methods
 * turn weight and fat figures into small integer grades, which getBodyType combines into one of
 * nine body types and getBodyTypeName turns into a localized label. calcIdealWeight and
 * calcFatFreeRatio are standalone formulas. calcWeightData builds SDK input from a stored
 * WeightInfo and the User, runs ICBodyFatAlgorithmsManager.computeBodyFat, and writes the results
 * back into the same WeightInfo.
 */
package app.calc;

import android.content.Context;

import cn.daldenix.daldenix.R;
import cn.daldenix.daldenix.app.utils.DataUtil;
import cn.daldenix.daldenix.app.utils.LogUtils;
import cn.daldenix.daldenix.app.utils.RoundUtils;
import cn.daldenix.daldenix.app.utils.SpHelper;
import cn.daldenix.daldenix.app.utils.ViewHelper;
import cn.daldenix.daldenix.mvp.model.entity.User;
import cn.daldenix.daldenix.mvp.model.entity.WeightInfo;
import cn.galvilio.icdevicemanager.ICBodyFatAlgorithmsManager;
import cn.galvilio.icdevicemanager.model.data.ICWeightData;
import cn.galvilio.icdevicemanager.model.device.ICUserInfo;
import cn.galvilio.icdevicemanager.model.other.ICConstant;

import bluetooth.ScaleDeviceManager;
import device.FatTypeEnum;

public abstract class BodyFatCalc {

    /**
     * 计算体重等级
     */
    public static int getWeightLevel(int sex, int age, int height, double weight, FatTypeEnum fatType) {
        double[] weightRange;
        int level;
        // Thresholds come from BodyUnits.getFatRangeByAge. Sex 0 is graded 0–2 against indices 0
        // and 1, and any other sex is graded 0–3 against indices 0, 1 and 2.
        weightRange = BodyUnits.getFatRangeByAge(height, sex, age, fatType);
        if (sex == 0) {
            if (weight >= weightRange[1]) {
                level = 2;
            } else {
                if (weight >= weightRange[0]) {
                    level = 1;
                } else {
                    level = 0;
                }
            }
        } else {
            if (weight >= weightRange[2]) {
                level = 3;
            } else {
                if (weight >= weightRange[0]) {
                    if (weight >= weightRange[1]) {
                        level = 2;
                    } else {
                        level = 1;
                    }
                } else {
                    level = 0;
                }
            }
        }
        return level;
    }

    /**
     * 获取身材类型
     *
     * @return 身材类型 0 隐形肥胖型 1 微胖型 2 壮微胖型 3 微瘦型 4 标准瘦子型 5 标准肌肉型 6 纤瘦型 7 健美偏瘦型 8 健美肌肉型
     */
    public static int getBodyType(int nWeightLevel, int nFatLevel) {

        // Rows are weight levels and columns are fat levels, with levels 2 and 3 sharing a row.
        // Any pair outside these cases falls through and returns 0.
        switch (nWeightLevel) {
            case 0:
                if (nFatLevel == 0) {
                    return 6;
                } else if (nFatLevel == 1) {
                    return 7;
                } else if (nFatLevel == 2) {
                    return 8;
                }
                break;
            case 1:
                if (nFatLevel == 0) {
                    return 3;
                } else if (nFatLevel == 1) {
                    return 4;
                } else if (nFatLevel == 2) {
                    return 5;
                }
                break;
            case 2:
            case 3:
                if (nFatLevel == 0) {
                    return 0;
                } else if (nFatLevel == 1) {
                    return 1;
                } else if (nFatLevel == 2) {
                    return 2;
                }
                break;
        }

        return 0;
    }

    /**
     * 肥胖级别
     *
     * @return 0-2
     */
    public static int getFatLevel(int fSex, double fBodyFatRate) {
        // Example: 65 gives level 1 for sex 0 (60 to 74 inclusive), but level 1 for other sexes
        // too (56 to 70). 72 gives 1 for sex 0 and 2 otherwise.
        if (fSex == 0) {

            if (fBodyFatRate < 60) {
                return 0;
            } else if (fBodyFatRate <= 74) {
                return 1;
            } else {
                return 2;
            }
        } else {
            if (fBodyFatRate < 56) {
                return 0;
            } else if (fBodyFatRate <= 70) {
                return 1;
            } else {
                return 2;
            }
        }
    }

    /**
     * Each name is looked up with ViewHelper.getStringByName, passing the matching R.string id
     * alongside it.
     */
    public static String getBodyTypeName(int nWeightLevel, int nFatLevel, Context context) {
        int nBodyType = getBodyType(nWeightLevel, nFatLevel);
        switch (nBodyType) {
            case 0:
                return ViewHelper.getStringByName("invisible_obesity", context, R.string.invisible_obesity);
            case 1:
                return ViewHelper.getStringByName("overweight", context, R.string.overweight);
            case 2:
                return ViewHelper.getStringByName("sturdy_overweight", context, R.string.sturdy_overweight);
            case 3:
                return ViewHelper.getStringByName("lack_muscle_type", context, R.string.lack_muscle_type);
            case 4:
                return ViewHelper.getStringByName("standard_type", context, R.string.standard_type);
            case 5:
                return ViewHelper.getStringByName("standard_muscle_type", context, R.string.standard_muscle_type);
            case 6:
                return ViewHelper.getStringByName("thin", context, R.string.thin);
            case 7:
                return ViewHelper.getStringByName("slim_muscle_type", context, R.string.slim_muscle_type);
            case 8:
                return ViewHelper.getStringByName("bodybuilding_muscle_type", context, R.string.bodybuilding_muscle_type);
            default:
                return "";
        }
    }

    /**
     * When dev is true it uses a height-offset formula: 170 cm with gender 0 gives (18 × 0.9) + 50
     * = 66.2. Otherwise it uses target BMIs of 22 or 20.6: 170 cm with gender 0 gives 2.89 × 22 =
     * 63.58.
     */
    public static double calcIdealWeight(int gender, int height, boolean dev) {
        if (dev) {
            return gender == 0 ? RoundUtils.round2((height - 152) * 0.9 + 50) : RoundUtils.round2((height - 152) * 0.9 + 45.5);
        } else {
            return gender == 0 ? RoundUtils.round2((height * height / 10000.0f) * 22) : RoundUtils.round2((height * height / 10000.0f) * 20.6f);
        }
    }

    public static double calcFatFreeRatio(double fatRatio) {
        // Example: 20 gives (100 − 20) × 0.67 = 53.6. Values below 0.0001 give 0.
        return fatRatio < 0.0001f ? 0 : (100 - fatRatio) * 0.67;
    }

    /**
     * Does nothing when user is null. Otherwise it overwrites the body-composition fields of
     * weightInfo with the SDK result.
     */
    public static void calcWeightData(WeightInfo weightInfo, User user, boolean haveScale) {
        if (user == null) {
            return;
        }
        ICBodyFatAlgorithmsManager algorithmsManager = ScaleDeviceManager.getInstance().getBodyFatAlgorithmsManager();
        ICWeightData data = new ICWeightData();
        data.weightKg = weightInfo.getWeight_kg();
        data.imp = weightInfo.getAdc();
        data.electrode = weightInfo.getElectrode();
        data.bfaType = ICConstant.ICBFAType.valueOf(weightInfo.getBfa_type());
        // The Rev type is replaced before calculation; userInfo.bfaType still receives the unmapped
        // type.
        if (data.bfaType.equals(ICConstant.ICBFAType.ICBFATypeRev)) {
            data.bfaType = ICConstant.ICBFAType.ICBFATypeWLA02;
        }
        data.hr = weightInfo.getHr();
        data.impedances = DataUtil.parseAdcList(weightInfo.getAdc_list());
        ICUserInfo userInfo = new ICUserInfo();
        userInfo.bfaType = ICConstant.ICBFAType.valueOf(weightInfo.getBfa_type());
        // The user's target weight, not the measured weight, is passed as the user profile weight.
        // The measured weight goes in data.weightKg.
        userInfo.weight = user.getTarget_weight();
        userInfo.height = user.getHeight();
        userInfo.age = AgeCalculator.getAge(user.getBirthday());
        userInfo.peopleType = ICConstant.ICPeopleType.ICPeopleTypeNormal;
        // Defaults to female and becomes male only for sex 0. People type likewise stays normal
        // unless people_type is 1.
        userInfo.sex = ICConstant.ICSexType.ICSexTypeFemal;
        if (user.getPeople_type() == 1) {
            userInfo.peopleType = ICConstant.ICPeopleType.ICPeopleTypeSportman;
        }
        if (user.getSex() == 0) {
            userInfo.sex = ICConstant.ICSexType.ICSexTypeMale;
        }
        // Runs after the Rev mapping, so when haveScale is true WLA25 wins regardless of the
        // stored type.
        if (haveScale) {
            data.bfaType = ICConstant.ICBFAType.ICBFATypeWLA25;
        }
        // A BMI standard is chosen from the app language only for 8-electrode readings. For other
        // readings the ICUserInfo default is left unchanged.
        if (weightInfo.getElectrode() == 8) {
            if (SpHelper.isSimplifiedChinese()) {
                userInfo.bmiStandard = ICConstant.ICBMIStandard.ICBMIStandardCN;
            } else if (SpHelper.isAsianLanguage()) {
                userInfo.bmiStandard = ICConstant.ICBMIStandard.ICBMIStandardASIA;
            } else {
                userInfo.bmiStandard = ICConstant.ICBMIStandard.ICBMIStandardWHO;
            }
        }
        LogUtils.log("CalcWeight", "普通重算");
        ICWeightData result = algorithmsManager.computeBodyFat(data, userInfo);
        weightInfo.setBmi(result.bmi);
        weightInfo.setBfr(result.bodyFatPercent);
        weightInfo.setSfr(result.subcutaneousFatPercent);
        weightInfo.setData_calc_type(result.dataCalcType);
        weightInfo.setHr(result.hr);
        weightInfo.setUvi((float) result.visceralFat);
        weightInfo.setRom(result.musclePercent);
        weightInfo.setBmr(result.bmr);
        weightInfo.setBm(result.boneMass);
        weightInfo.setVwc(result.moisturePercent);
        weightInfo.setElectrode(result.electrode);
        weightInfo.setBodyage((float) result.physicalAge);
        weightInfo.setPp(result.proteinPercent);
        weightInfo.setRosm(result.smPercent);
        weightInfo.setAdc((float) result.imp);
        weightInfo.setData_calc_type(result.dataCalcType);
        weightInfo.setTargetWeight(result.targetWeight);
        weightInfo.setBodyScore(result.bodyScore);
        weightInfo.setBodyType(result.bodyType);

        // Runs after the core fields are copied, so fillExtData sees the updated weightInfo
        // together with the raw SDK result.
        ReportUtil.fillExtData(weightInfo, result, user);

    }
}
