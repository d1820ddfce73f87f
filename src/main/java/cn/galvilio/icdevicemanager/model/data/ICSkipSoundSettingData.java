package cn.galvilio.icdevicemanager.model.data;

import cn.galvilio.icdevicemanager.model.other.ICConstant;

/**
 * 跳绳声音设置
 */
public class ICSkipSoundSettingData implements Cloneable {
    public boolean soundOff;
    public boolean soundEnable;
    public boolean soundFlag;
    public ICConstant.ICSkipSoundType soundType;
    public ICConstant.ICSkipSoundMode soundMode;
    public int soundValue;
    public int soundVolume;
    public boolean assistantOn;
    public boolean bpmOn;
    public boolean hrMonitorOn;
    public boolean vibrationOn;
    public int winBpm;
    public boolean winEnable;

    @Override
    public ICSkipSoundSettingData clone() {
        ICSkipSoundSettingData o = null;
        try {
            o = (ICSkipSoundSettingData) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return o;
    }
}
