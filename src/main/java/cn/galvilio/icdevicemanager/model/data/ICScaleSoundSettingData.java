package cn.galvilio.icdevicemanager.model.data;

import java.util.List;

/**
 * 秤的声音设置: voice broadcast, sound effects, volume and language.
 */
public class ICScaleSoundSettingData implements Cloneable {
    /**
     * 语音播报开关
     */
    public boolean broadcastEnabled;
    /**
     * 音效开关
     */
    public boolean effectsEnabled;
    /**
     * 音量
     */
    public int volume;
    /**
     * 语言编码
     */
    public int languageCode;
    /**
     * 秤支持的语言
     */
    public List<Integer> supportedLanguages;

    @Override
    public ICScaleSoundSettingData clone() {
        ICScaleSoundSettingData o = null;
        try {
            o = (ICScaleSoundSettingData) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return o;
    }
}
