/*
 * Computes body-composition figures from a weight measurement. calculateBmi is a standalone kg/cm
 * formula. computeBodyComposition first settles which algorithm type to use, then packs the user's
 * profile and the measurement's weight and impedances into one ICBodyFatAlgorithmsParams. It runs
 * ICBodyFatAlgorithms.calc once and copies the results back onto the same ICWeightData it was
 * given. Segmental arm, leg and trunk values are attached only for eight-electrode readings whose
 * body-fat result is above 0.1.
 */
package cn.galvilio.icdevicemanager.common;

import cn.galvilio.icdevicemanager.model.data.ICWeightData;
import cn.galvilio.icdevicemanager.model.data.ICWeightExtData;
import cn.galvilio.icdevicemanager.model.device.ICUserInfo;
import cn.galvilio.icdevicemanager.model.other.ICConstant;

import com.galvilio.icbodyfatalgorithms.ICBodyFatAlgorithms;
import com.galvilio.icbodyfatalgorithms.ICBodyFatAlgorithmsParams;
import com.galvilio.icbodyfatalgorithms.ICBodyFatAlgorithmsPeopleType;
import com.galvilio.icbodyfatalgorithms.ICBodyFatAlgorithmsResult;
import com.galvilio.icbodyfatalgorithms.ICBodyFatAlgorithmsSex;
import com.galvilio.icbodyfatalgorithms.ICBodyFatAlgorithmsType;

/**
 * 算法库
 */
public class ICAlgorithmManager {

    /**
     * BMI计算
     * @param weight kg
     * @param height cm
     */
    public static double calculateBmi(float weight, int height) {
        // Height is converted from cm to square metres by dividing by 10000.0; height*height is
        // computed as int, and the division is floating point. Example: 70 kg at 175 cm gives
        // 30625/10000.0 = 3.0625, and 70/3.0625 ≈ 22.857, returned as 22.8 because
        // truncateOneDecimal cuts rather than rounds. With a positive weight and a height of 0 the
        // quotient is infinite, and the int cast in truncateOneDecimal turns that into 214748364.7
        // rather than throwing.
        double bmi = weight / (height * height / 10000.0);
        return ICCommon.truncateOneDecimal(bmi);
    }
    /**
     *  计算体脂数据
     * @param userInfo 用户数据
     * @param data 之前的测量数据
     */
    public static ICWeightData computeBodyComposition(ICUserInfo userInfo,ICWeightData data) {
        // The algorithm type is chosen in priority order. A user's lockBfaType wins unless it is
        // null or ICBFATypeUnknown; otherwise the type already on the measurement is kept; only
        // when that is null does userInfo.bfaType fill in. The choice is written back to
        // data.bfaType, so callers can see which type produced the figures.
        ICConstant.ICBFAType bfaType = data.bfaType;
        if (userInfo.lockBfaType != null &&  userInfo.lockBfaType != ICConstant.ICBFAType.ICBFATypeUnknown) {
            bfaType = userInfo.lockBfaType;
        }
        data.bfaType = bfaType;
        if (data.bfaType == null) {
            data.bfaType = userInfo.bfaType;
        }
        ICBodyFatAlgorithmsParams algorithmsParams = new ICBodyFatAlgorithmsParams();
        algorithmsParams.weight = data.weightKg;
        algorithmsParams.height = userInfo.height;
        // Sex and people type are mapped to the library's enums by ordinal position, and the BMI
        // standard is passed as a bare ordinal. Reordering those ICConstant enums therefore
        // changes what the library receives. The algorithm type further down is mapped by its
        // getValue() number instead.
        algorithmsParams.sex = ICBodyFatAlgorithmsSex.valueOf(userInfo.sex.ordinal());
        algorithmsParams.age = userInfo.age;
        algorithmsParams.bmiStandard = userInfo.bmiStandard.ordinal();
        algorithmsParams.peopleType = ICBodyFatAlgorithmsPeopleType.valueOf(userInfo.peopleType.ordinal());
        algorithmsParams.imp1 = data.imp;
        algorithmsParams.imp2 = data.imp2;
        algorithmsParams.imp3 = data.imp3;
        algorithmsParams.imp4 = data.imp4;
        algorithmsParams.imp5 = data.imp5;
        algorithmsParams.imps = data.impedances;
        algorithmsParams.algType = ICBodyFatAlgorithmsType.valueOf(data.bfaType.getValue());
        // calc is the only computation here. Each assignment after it overwrites the matching
        // field of data, so any values the measurement already carried for those fields are
        // replaced.
        ICBodyFatAlgorithmsResult bodyFatAlgorithmsResult = ICBodyFatAlgorithms.calc(algorithmsParams);
        data.bmi =  bodyFatAlgorithmsResult.bmi;
        data.bodyFatPercent = bodyFatAlgorithmsResult.bfr;
        data.subcutaneousFatPercent = bodyFatAlgorithmsResult.subcutfat;
        data.visceralFat = bodyFatAlgorithmsResult.vfal;
        data.musclePercent = bodyFatAlgorithmsResult.muscle;
        data.bmr = bodyFatAlgorithmsResult.bmr;
        data.boneMass = bodyFatAlgorithmsResult.bone;
        data.moisturePercent = bodyFatAlgorithmsResult.water;
        data.physicalAge = bodyFatAlgorithmsResult.age;
        data.proteinPercent = bodyFatAlgorithmsResult.protein;
        data.smPercent = bodyFatAlgorithmsResult.sm;
        data.bodyScore = bodyFatAlgorithmsResult.bodyScore;
        data.bodyType = bodyFatAlgorithmsResult.bodyType;
        data.targetWeight = bodyFatAlgorithmsResult.weightTarget;
        data.bfmControl = bodyFatAlgorithmsResult.bfmControl;
        data.ffmControl = bodyFatAlgorithmsResult.ffmControl;
        data.weightControl = bodyFatAlgorithmsResult.weightControl;
        data.whr = bodyFatAlgorithmsResult.whr;
        data.bfmStandard = bodyFatAlgorithmsResult.bfmStandard;
        data.bmiStandard = bodyFatAlgorithmsResult.bmiStandard;
        data.weightStandard = bodyFatAlgorithmsResult.weightStandard;
        data.ffmStandard = bodyFatAlgorithmsResult.ffmStandard;
        data.smmStandard = bodyFatAlgorithmsResult.smmStandard;
        data.bmrStandard = bodyFatAlgorithmsResult.bmrStandard;
        data.bfpStandard = bodyFatAlgorithmsResult.bfpStandard;

        data.bmiMax = bodyFatAlgorithmsResult.bmiMax;
        data.bmiMin = bodyFatAlgorithmsResult.bmiMin;
        data.bfmMax = bodyFatAlgorithmsResult.bfmMax;
        data.bfmMin = bodyFatAlgorithmsResult.bfmMin;
        data.bfpMax = bodyFatAlgorithmsResult.bfpMax;
        data.bfpMin = bodyFatAlgorithmsResult.bfpMin;
        data.weightMax = bodyFatAlgorithmsResult.weightMax;
        data.weightMin = bodyFatAlgorithmsResult.weightMin;
        data.smmMax = bodyFatAlgorithmsResult.smmMax;
        data.smmMin = bodyFatAlgorithmsResult.smmMin;
        data.boneMax = bodyFatAlgorithmsResult.boneMax;
        data.boneMin = bodyFatAlgorithmsResult.boneMin;
        data.bmrMax = bodyFatAlgorithmsResult.bmrMax;
        data.bmrMin = bodyFatAlgorithmsResult.bmrMin;

        data.waterMassMax = bodyFatAlgorithmsResult.waterMassMax;
        data.waterMassMin = bodyFatAlgorithmsResult.waterMassMin;
        data.proteinMassMax = bodyFatAlgorithmsResult.proteinMassMax;
        data.proteinMassMin = bodyFatAlgorithmsResult.proteinMassMin;
        data.muscleMassMax = bodyFatAlgorithmsResult.muscleMassMax;
        data.muscleMassMin = bodyFatAlgorithmsResult.muscleMassMin;
        data.smi = bodyFatAlgorithmsResult.smi;
        data.obesityDegree = bodyFatAlgorithmsResult.obesityDegree;
        // Segmental figures are built only when the reading came from an eight-electrode device
        // and the overall body-fat percentage exceeds 0.1. Otherwise data.extData is left as it
        // was, neither created nor cleared.
        if (data.electrode == 8 && data.bodyFatPercent > 0.1) {
            ICWeightExtData extData = new ICWeightExtData();
            extData.leftArmBodyfatPercentage = bodyFatAlgorithmsResult.leftArmBodyfatPercentage;
            extData.rightArmBodyfatPercentage = bodyFatAlgorithmsResult.rightArmBodyfatPercentage;
            extData.leftLegBodyfatPercentage = bodyFatAlgorithmsResult.leftLegBodyfatPercentage;
            extData.rightLegBodyfatPercentage = bodyFatAlgorithmsResult.rightLegBodyfatPercentage;
            extData.trunkBodyfatPercentage = bodyFatAlgorithmsResult.trunkBodyfatPercentage;
            extData.leftArmBodyfatMass = bodyFatAlgorithmsResult.leftArmBodyfatMass;
            extData.rightArmBodyfatMass = bodyFatAlgorithmsResult.rightArmBodyfatMass;
            extData.leftLegBodyfatMass = bodyFatAlgorithmsResult.leftLegBodyfatMass;
            extData.rightLegBodyfatMass = bodyFatAlgorithmsResult.rightLegBodyfatMass;
            extData.trunkBodyfatMass = bodyFatAlgorithmsResult.trunkBodyfatMass;
            extData.leftArmMuscle = bodyFatAlgorithmsResult.leftArmMuscle;
            extData.rightArmMuscle = bodyFatAlgorithmsResult.rightArmMuscle;
            extData.leftLegMuscle = bodyFatAlgorithmsResult.leftLegMuscle;
            extData.rightLegMuscle = bodyFatAlgorithmsResult.rightLegMuscle;
            extData.trunkMuscle = bodyFatAlgorithmsResult.trunkMuscle;
            extData.leftArmMuscleMass = bodyFatAlgorithmsResult.leftArmMuscleMass;
            extData.rightArmMuscleMass = bodyFatAlgorithmsResult.rightArmMuscleMass;
            extData.leftLegMuscleMass = bodyFatAlgorithmsResult.leftLegMuscleMass;
            extData.rightLegMuscleMass = bodyFatAlgorithmsResult.rightLegMuscleMass;
            extData.trunkMuscleMass = bodyFatAlgorithmsResult.trunkMuscleMass;
            data.extData = extData;
        }
        // Returns the same instance that was passed in, modified in place, so holders of data see
        // the new values even if they ignore the return value.
        return data;
    }
}
