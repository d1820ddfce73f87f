package cn.galvilio.icdevicemanager.model.data;

import cn.galvilio.icdevicemanager.model.other.ICConstant;

/**
 * 厨房秤数据: one reading of a kitchen scale in every unit it can show.
 */
public class ICKitchenScaleData implements Cloneable {
    /**
     * 是否稳定
     */
    public boolean stabilized;
    /**
     * 是否负数, 是否去皮
     */
    public boolean isNegative;
    public boolean isTare;
    /**
     * 测量时间(秒)
     */
    public long time;
    /**
     * 单位
     */
    public ICConstant.ICKitchenScaleUnit unit;
    public int unitType;
    /**
     * 重量
     */
    public int valueMg;
    public double valueG;
    public double valueMl;
    public double valueMlMilk;
    public double valueOz;
    public int valueLb;
    public double valueLbOz;
    public double valueFlOz;
    public double valueFlOzUk;
    public double valueFlOzMilk;
    public double valueFlOzMilkUk;
    /**
     * 精度
     */
    public int precision;
    public int precisionG;
    public int precisionMl;
    public int precisionMlMilk;
    public int precisionOz;
    public int precisionLbOz;
    public int precisionFlOzUs;
    public int precisionFlOzUk;
    public int precisionFlOzMilkUs;
    public int precisionFlOzMilkUk;

    public boolean isStabilized() {
        return stabilized;
    }

    public ICConstant.ICKitchenScaleUnit getUnit() {
        return unit;
    }

    @Override
    public ICKitchenScaleData clone() {
        ICKitchenScaleData o = null;
        try {
            o = (ICKitchenScaleData) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return o;
    }
}
