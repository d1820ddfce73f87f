package cn.galvilio.icdevicemanager.model.data;

import cn.galvilio.icdevicemanager.model.other.ICConstant;

/**
 * 围尺数据: one length a height ruler or girth tape reports.
 */
public class ICRulerData implements Cloneable {
    /**
     * 是否稳定
     */
    public boolean stabilized;
    /**
     * 测量长度(cm)
     */
    public double distanceCm;
    /**
     * 测量长度(inch)
     */
    public double distanceIn;
    /**
     * 测量长度的ft部分和余下的inch
     */
    public int distanceFt;
    public double distanceFtIn;
    /**
     * 设备原始长度值
     */
    public int distance;
    /**
     * 小数点位数
     */
    public int precisionCm;
    public int precisionIn;
    /**
     * 单位
     */
    public ICConstant.ICRulerUnit unit;
    /**
     * 测量模式
     */
    public ICConstant.ICRulerMeasureMode mode;
    /**
     * 测量部位
     */
    public ICConstant.ICRulerBodyPartsType partsType;
    /**
     * 测量时间(秒)
     */
    public long time;

    public boolean isStabilized() {
        return stabilized;
    }

    public void setStabilized(boolean stabilized) {
        this.stabilized = stabilized;
    }

    public ICConstant.ICRulerBodyPartsType getPartsType() {
        return partsType;
    }

    public void setPartsType(ICConstant.ICRulerBodyPartsType partsType) {
        this.partsType = partsType;
    }

    public void setTime(long time) {
        this.time = time;
    }

    @Override
    public ICRulerData clone() {
        ICRulerData o = null;
        try {
            o = (ICRulerData) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return o;
    }
}
