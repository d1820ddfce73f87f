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
        data.d = weightInfo.getWeight_kg();
        data.B0 = weightInfo.getAdc();
        data.C = weightInfo.getElectrode();
        data.I0 = ICConstant.ICBFAType.valueOf(weightInfo.getBfa_type());
        // The Rev type is replaced before calculation; userInfo.r still receives the unmapped
        // type.
        if (data.I0.equals(ICConstant.ICBFAType.ICBFATypeRev)) {
            data.I0 = ICConstant.ICBFAType.ICBFATypeWLA02;
        }
        data.p = weightInfo.getHr();
        data.L0 = DataUtil.parseAdcList(weightInfo.getAdc_list());
        ICUserInfo userInfo = new ICUserInfo();
        userInfo.r = ICConstant.ICBFAType.valueOf(weightInfo.getBfa_type());
        userInfo.m = user.getTarget_weight();
        userInfo.l = user.getHeight();
        userInfo.p = AgeCalculator.getAge(user.getBirthday());
        userInfo.t = ICConstant.ICPeopleType.ICPeopleTypeNormal;
        userInfo.u = ICConstant.ICSexType.ICSexTypeFemal;
        if (user.getPeople_type() == 1) {
            userInfo.t = ICConstant.ICPeopleType.ICPeopleTypeSportman;
        }
        if (user.getSex() == 0) {
            userInfo.u = ICConstant.ICSexType.ICSexTypeMale;
        }
        // A true haveScale overrides any earlier choice of algorithm type.
        if (haveScale) {
            data.I0 = ICConstant.ICBFAType.ICBFATypeWLA25;
        }
        // The BMI standard is chosen by locale only for 8-electrode data.
        if (weightInfo.getElectrode() == 8) {
            if (SpHelper.isSimplifiedChinese()) {
                userInfo.z = ICConstant.ICBMIStandard.ICBMIStandardCN;
            } else if (SpHelper.isAsianLanguage()) {
                userInfo.z = ICConstant.ICBMIStandard.ICBMIStandardASIA;
            } else {
                userInfo.z = ICConstant.ICBMIStandard.ICBMIStandardWHO;
            }
        }
        LogUtils3.log("CalcWeight", "普通重算");
        ICWeightData result = algorithmsManager.a(data, userInfo);
        weightInfo.setBmi(result.r);
        weightInfo.setBfr(result.s);
        weightInfo.setSfr(result.t);
        weightInfo.setData_calc_type(result.H0);
        weightInfo.setHr(result.p);
        weightInfo.setUvi((float) result.u);
        weightInfo.setRom(result.v);
        weightInfo.setBmr(result.w);
        weightInfo.setBm(result.x);
        weightInfo.setVwc(result.y);
        weightInfo.setElectrode(result.C);
        weightInfo.setBodyage((float) result.z);
        weightInfo.setPp(result.A);
        weightInfo.setRosm(result.B);
        weightInfo.setAdc((float) result.B0);
        weightInfo.setData_calc_type(result.H0);
        weightInfo.setTargetWeight(result.G);
        weightInfo.setBodyScore(result.D);
        weightInfo.setBodyType(result.F);

        ReportUtil.fillExtData(weightInfo, result, user);

    }


}
