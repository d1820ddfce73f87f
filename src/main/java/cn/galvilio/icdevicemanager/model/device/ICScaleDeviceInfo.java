package cn.galvilio.icdevicemanager.model.device;

import cn.galvilio.icdevicemanager.model.data.ICScaleSoundSettingData;
import cn.galvilio.icdevicemanager.model.other.ICConstant;

/**
 * 秤的设备信息: what a scale reports about itself after connecting.
 */
public class ICScaleDeviceInfo extends ICDeviceInfo {
    /**
     * 分度值
     */
    public int kgScaleDivision;
    public int lbScaleDivision;
    /**
     * 支持的功能
     */
    public boolean isSupportHr;
    public boolean isSupportBalance;
    public boolean isSupportGravity;
    public boolean isSupportOTA;
    public boolean isSupportOffline;
    public boolean isSupportUserInfo;
    public boolean isSupportUnitKg;
    public boolean isSupportUnitLb;
    public boolean isSupportUnitSt;
    public boolean isSupportUnitJin;
    public boolean isSupportChangePole;
    /**
     * 已开启的功能
     */
    public boolean enableMeasureBalance;
    public boolean enableMeasureImpedance;
    public boolean enableMeasureGravity;
    public boolean enableMeasureHr;
    /**
     * 最大用户数, 电池类型, 体脂数据计算方式(0 SDK, 1 秤)
     */
    public int maxUserCount;
    public int batteryType;
    public int bfDataCalcType;
    /**
     * 电极数和阻抗
     */
    public int electrode = 4;
    public int impedanceType;
    public int impedanceCount;
    public int impedancePrecision;
    public int impedanceProperty;
    /**
     * 秤的体脂算法
     */
    public ICConstant.ICBFAType bfaType = ICConstant.ICBFAType.ICBFATypeUnknown;
    public ICConstant.ICBFAType bfaType2 = ICConstant.ICBFAType.ICBFATypeUnknown;
    public ICScaleSoundSettingData soundSettingData;

    @Override
    public ICScaleDeviceInfo clone() {
        return (ICScaleDeviceInfo) super.clone();
    }
}
