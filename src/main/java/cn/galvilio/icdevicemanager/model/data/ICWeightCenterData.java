package cn.galvilio.icdevicemanager.model.data;

/**
 * 重心数据: the left/right weight split a balance scale reports.
 */
public class ICWeightCenterData implements Cloneable {
    /**
     * 是否稳定
     */
    public boolean isStabilized;
    /**
     * 测量时间(秒)
     */
    public long time;
    /**
     * 分度值和精度
     */
    public int kgScaleDivision;
    public int lbScaleDivision;
    public int precisionKg;
    public int precisionLb;
    public int precisionStLb;
    /**
     * 左边百分比(0~100)
     */
    public double leftPercent;
    /**
     * 右边百分比(0~100)
     */
    public double rightPercent;
    /**
     * 左边重量
     */
    public int leftWeightG;
    public double leftWeightKg;
    public double leftWeightLb;
    public int leftWeightSt;
    public double leftWeightStLb;
    /**
     * 右边重量
     */
    public int rightWeightG;
    public double rightWeightKg;
    public double rightWeightLb;
    public int rightWeightSt;
    public double rightWeightStLb;

    @Override
    public ICWeightCenterData clone() {
        ICWeightCenterData o = null;
        try {
            o = (ICWeightCenterData) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return o;
    }
}
