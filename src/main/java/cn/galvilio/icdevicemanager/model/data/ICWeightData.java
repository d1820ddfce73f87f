package cn.galvilio.icdevicemanager.model.data;

import cn.galvilio.icdevicemanager.model.other.ICConstant;

import java.util.ArrayList;
import java.util.List;

/**
 * 体重数据: one weighing as a scale worker reports it, with the body composition the algorithm
 * adds when an impedance was measured.
 */
public class ICWeightData implements Cloneable {
    /**
     * 用户ID
     */
    public long userId;
    /**
     * 是否稳定
     */
    public boolean isStabilized;
    /**
     * 体重(g)
     */
    public int weightG;
    /**
     * 体重(kg)
     */
    public double weightKg;
    /**
     * 体重(lb)
     */
    public double weightLb;
    /**
     * 体重(st:lb)的st部分
     */
    public int weightSt;
    /**
     * 体重(st:lb)的lb部分
     */
    public double weightStLb;
    /**
     * 体重(st)
     */
    public double weightInSt2;
    /**
     * 分度值和精度
     */
    public int kgScaleDivision;
    public int lbScaleDivision;
    public int precisionKg;
    public int precisionLb;
    public int precisionStLb;
    /**
     * 温度(℃)
     */
    public double temperature;
    /**
     * 测量时间(秒)
     */
    public long time;
    /**
     * 是否支持心率, 心率
     */
    public boolean isSupportHr;
    public int hr;
    /**
     * 电极数(4或8)
     */
    public int electrode;
    /**
     * 阻抗: imp 为全身阻抗, imp2~imp5 为八电极的分段阻抗
     */
    public double imp;
    public double imp2;
    public double imp3;
    public double imp4;
    public double imp5;
    /**
     * 全部阻抗
     */
    public List<Double> impedances = new ArrayList<>();
    public int impedanceProperty;
    public int impedanceType;
    /**
     * 测量状态
     */
    public int state;
    /**
     * 体脂算法类型
     */
    public ICConstant.ICBFAType bfaType;
    public int algType;
    /**
     * 数据计算方式: 0 SDK计算, 1 秤计算
     */
    public int dataCalcType;
    public double referenceWeight;

    /**
     * 体成分
     */
    public double bmi;
    public double bodyFatPercent;
    public double subcutaneousFatPercent;
    public double visceralFat;
    public double musclePercent;
    public int bmr;
    public double boneMass;
    public double moisturePercent;
    public double physicalAge;
    public double proteinPercent;
    public double smPercent;
    public double bodyScore;
    public int bodyType;
    public double targetWeight;
    public double bfmControl;
    public double ffmControl;
    public double weightControl;
    public double whr;
    public double bfmStandard;
    public double bmiStandard;
    public double weightStandard;
    public double ffmStandard;
    public double smmStandard;
    public double bmrStandard;
    public double bfpStandard;
    public double bmiMax;
    public double bmiMin;
    public double bfmMax;
    public double bfmMin;
    public double bfpMax;
    public double bfpMin;
    public double weightMax;
    public double weightMin;
    public double smmMax;
    public double smmMin;
    public double boneMax;
    public double boneMin;
    public double bmrMax;
    public double bmrMin;
    public double waterMassMax;
    public double waterMassMin;
    public double proteinMassMax;
    public double proteinMassMin;
    public double muscleMassMax;
    public double muscleMassMin;
    public double smi;
    public double obesityDegree;
    /**
     * 八电极分段数据
     */
    public ICWeightExtData extData;

    public double getPhysicalAge() {
        return physicalAge;
    }

    public void setPhysicalAge(double physicalAge) {
        this.physicalAge = physicalAge;
    }

    /**
     * 复制该类; the impedance list and ext data are copied too.
     */
    @Override
    public ICWeightData clone() {
        ICWeightData o = null;
        try {
            o = (ICWeightData) super.clone();
            if (impedances != null) {
                o.impedances = new ArrayList<>(impedances);
            }
            if (extData != null) {
                o.extData = extData.clone();
            }
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return o;
    }

    @Override
    public String toString() {
        return "ICWeightData{" +
                "isStabilized=" + isStabilized +
                ", weightKg=" + weightKg +
                ", weightLb=" + weightLb +
                ", temperature=" + temperature +
                ", time=" + time +
                ", electrode=" + electrode +
                ", imp=" + imp +
                ", bfaType=" + bfaType +
                ", bmi=" + bmi +
                ", bodyFatPercent=" + bodyFatPercent +
                '}';
    }
}
