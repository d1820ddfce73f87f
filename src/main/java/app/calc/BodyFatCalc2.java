package app.calc;

import cn.daldenix.daldenix.app.utils.DataUtil;
import cn.daldenix.daldenix.app.utils.LogUtils3;
import cn.daldenix.daldenix.app.utils.RoundUtils;
import cn.daldenix.daldenix.app.utils.SpHelper;
import cn.daldenix.daldenix.mvp.model.entity.User;
import cn.daldenix.daldenix.mvp.model.entity.WeightInfo;
import cn.galvilio.icdevicemanager.ICBodyFatAlgorithmsManager;
import cn.galvilio.icdevicemanager.model.data.ICWeightData;
import cn.galvilio.icdevicemanager.model.device.ICUserInfo;
import cn.galvilio.icdevicemanager.model.other.ICConstant;

import bluetooth.ScaleDeviceManager;

public abstract class BodyFatCalc2 {

    /**
     * With dev set, the formula uses 50 or 45.5 plus 0.9 per cm over 152. Otherwise it uses BMI 22
     * or 20.6 times height squared in meters, e.g. 22*2.89 = 63.58 for 170 cm.
     */
    public static double calcIdealWeight(int gender, int height, boolean dev) {
        if (dev) {
            return gender == 0 ? RoundUtils.round2((height - 152) * 0.9 + 50) : RoundUtils.round2((height - 152) * 0.9 + 45.5);
        } else {
            return gender == 0 ? RoundUtils.round2((height * height / 10000.0f) * 22) : RoundUtils.round2((height * height / 10000.0f) * 20.6f);
        }
    }

    /**
     * Ratios below 0.0001 return 0, so an absent fat ratio does not yield 67.
     */
    public static double calcFatFreeRatio(double fatRatio) {
        return fatRatio < 0.0001f ? 0 : (100 - fatRatio) * 0.67;
    }

    /**
     * Does nothing when the user is null. Otherwise it runs the SDK algorithm and overwrites the
     * metrics on weightInfo in place.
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
        userInfo.weight = user.getTarget_weight();
        userInfo.height = user.getHeight();
        userInfo.age = AgeCalculator.getAge(user.getBirthday());
        userInfo.peopleType = ICConstant.ICPeopleType.ICPeopleTypeNormal;
        userInfo.sex = ICConstant.ICSexType.ICSexTypeFemal;
        if (user.getPeople_type() == 1) {
            userInfo.peopleType = ICConstant.ICPeopleType.ICPeopleTypeSportman;
        }
        if (user.getSex() == 0) {
            userInfo.sex = ICConstant.ICSexType.ICSexTypeMale;
        }
        // A true haveScale overrides any earlier choice of algorithm type.
        if (haveScale) {
            data.bfaType = ICConstant.ICBFAType.ICBFATypeWLA25;
        }
        // The BMI standard is chosen by locale only for 8-electrode data.
        if (weightInfo.getElectrode() == 8) {
            if (SpHelper.isSimplifiedChinese()) {
                userInfo.bmiStandard = ICConstant.ICBMIStandard.ICBMIStandardCN;
            } else if (SpHelper.isAsianLanguage()) {
                userInfo.bmiStandard = ICConstant.ICBMIStandard.ICBMIStandardASIA;
            } else {
                userInfo.bmiStandard = ICConstant.ICBMIStandard.ICBMIStandardWHO;
            }
        }
        LogUtils3.log("CalcWeight", "普通重算");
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

        ReportUtil.fillExtData(weightInfo, result, user);

    }


}
