package cn.galvilio.icdevicemanager.model.data;

import cn.galvilio.icdevicemanager.model.other.ICConstant;

import java.util.List;

/**
 * 历史体重数据: a weighing the scale stored while no phone was connected.
 */
public class ICWeightHistoryData implements Cloneable {
    /**
     * 用户ID
     */
    public long userId;
    /**
     * 测量时间(秒)
     */
    public long time;
    /**
     * 体重
     */
    public int weightG;
    public double weightKg;
    public double weightLb;
    public int weightSt;
    public double weightStLb;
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
     * 心率
     */
    public int hr;
    /**
     * 电极数
     */
    public int electrode;
    /**
     * 阻抗
     */
    public double imp;
    public double imp2;
    public double imp3;
    public double imp4;
    public double imp5;
    public List<Double> impedances;
    public int impedanceProperty;
    public int impedanceType;
    /**
     * 体脂算法类型
     */
    public ICConstant.ICBFAType bfaType;
    public int algType;
    public int dataCalcType;
    /**
     * 重心数据
     */
    public ICWeightCenterData centerData;

    @Override
    public ICWeightHistoryData clone() {
        ICWeightHistoryData o = null;
        try {
            o = (ICWeightHistoryData) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return o;
    }
}
