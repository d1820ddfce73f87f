/*
 * Caches per-device settings held in shared preferences: PDF manuals keyed by name and model,
 * sound settings keyed by a device string, plus a fixed table of icon drawables. Each map is
 * loaded from its JSON preference on first access and then kept in memory. Writers change the
 * in-memory map and rewrite the whole map as JSON, so later reads come from the cache.
 * getManualInfo picks a manual's PDF for the app language, and resolveSoundData builds sound
 * settings for that language from server language codes and the cached device settings.
 */
package app.manager;

import android.text.TextUtils;

import cn.daldenix.daldenix.R;
import cn.daldenix.daldenix.app.utils.GsonUtil;
import cn.daldenix.daldenix.app.utils.LogUtils;
import cn.daldenix.daldenix.app.utils.SpHelper;
import cn.daldenix.daldenix.mvp.model.CommonListInfo;
import cn.daldenix.daldenix.mvp.model.entity.DeviceInfo;
import cn.daldenix.daldenix.mvp.model.entity.DeviceManual;
import cn.daldenix.daldenix.mvp.model.entity.LanguageInfo2;
import cn.daldenix.daldenix.mvp.model.entity.ManualPdf;
import cn.galvilio.icdevicemanager.model.data.ICScaleSoundSettingData;

import advice.LanguageIdResolver;
import report.PdfFileInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 设备配置管理器（PDF手册、语音设置等）
 */
public class DeviceManualManager {
    private final String tag = "ICADeviceManualPartner";
    private static DeviceManualManager instance;

    /**
     * PDF手册配置
     */
    private HashMap manualConfigs = null;
    /**
     * 设备声音设置
     */
    private HashMap soundsConfigs = null;
    /**
     * 图标资源
     */
    private HashMap iconResources = null;

    public DeviceManualManager() {
    }

    public static DeviceManualManager getInstance() {
        if (instance == null) instance = new DeviceManualManager();
        return instance;
    }

    /**
     * PDF手册
     */
    private String buildKey(String strName, String strModel) {
        // Joins the two parts with an underscore, e.g. name "S1" and model "M2" give "S1_M2".
        return strName + "_" + strModel;
    }

    public boolean hasManualConfig(String strType, String strMode) {
        if (TextUtils.isEmpty(strType) || TextUtils.isEmpty(strMode)) return false;
        return getManualConfigs().containsKey(buildKey(strType, strMode));
    }

    /**
     * Picks the PDF for the current app language, else the one for the manual's default language.
     * For example, with app language "fr" and only "en" and "de" saved with default "en", it
     * returns the "en" file. Returns null when the device has no manual or neither language is
     * present; the version is returned as text.
     */
    public PdfFileInfo getManualInfo(String strType, String strMode) {
        final String strKey = buildKey(strType, strMode);
        if (!getManualConfigs().containsKey(strKey)) return null;
        DeviceManual deviceManual = (DeviceManual) getManualConfigs().get(strKey);
        String strCfgLanguage = SpHelper.getLanguage();
        if (!deviceManual.getMapLanguagePdf().containsKey(strCfgLanguage)) {
            strCfgLanguage = deviceManual.getStrDefaultLanguage();
        }
        if (!deviceManual.getMapLanguagePdf().containsKey(strCfgLanguage)) return null;
        ManualPdf manualPdf = (ManualPdf) deviceManual.getMapLanguagePdf().get(strCfgLanguage);
        return new PdfFileInfo(strType, strMode, strCfgLanguage, String.valueOf(manualPdf.getVersion()),
                manualPdf.getFile_path());
    }

    /**
     * 保存手册配置
     */
    public void saveManualConfig(String strType, String strMode, List infoList) {
        // An empty name or model is ignored, so a key with a blank part is never stored.
        if (TextUtils.isEmpty(strType) || TextUtils.isEmpty(strMode)) return;

        final String strKey = buildKey(strType, strMode);
        // 删除手册配置
        if (infoList == null || infoList.size() <= 0) {
            // A null or empty list removes the device's manual, and preferences are rewritten only
            // when something was actually removed.
            if (getManualConfigs().containsKey(strKey)) {
                getManualConfigs().remove(strKey);
                SpHelper.putString("SP_DEVICE_MANUAL_CONFIGS",
                        GsonUtil.toJson2(getManualConfigs()));
            }
            return;
        }

        // 筛选当前设备手册
        HashMap<String, ManualPdf> mapManual = new HashMap<>();
        String strDefaultLanguage = null;
        for (Object obj : infoList) {
            ManualPdf pdfInfo = (ManualPdf) obj;
            // Only entries for this exact name and model that have both a language shorthand and a
            // file path are kept; the others are skipped silently.
            if (!strType.equals(pdfInfo.getName())) continue;
            if (!strMode.equals(pdfInfo.getModel())) continue;
            if (TextUtils.isEmpty(pdfInfo.getShorthand())) continue;
            if (TextUtils.isEmpty(pdfInfo.getFile_path())) continue;

            // The first kept entry sets the default language unless an entry marked is_default ==
            // 1 appears, and a later marked entry overrides an earlier one. For entries [en,
            // de(default), fr] the default is de.
            if (TextUtils.isEmpty(strDefaultLanguage)) strDefaultLanguage = pdfInfo.getShorthand();
            if (pdfInfo.getIs_default() == 1) strDefaultLanguage = pdfInfo.getShorthand();
            // A repeated shorthand keeps only the last entry.
            mapManual.put(pdfInfo.getShorthand(), pdfInfo);
        }

        // If no entry survives the filter, the method returns without touching storage, so any
        // older config for this device stays.
        if (TextUtils.isEmpty(strDefaultLanguage) || mapManual.size() <= 0) {
            return;
        }
        // 保存当前设备配置
        DeviceManual deviceManual = new DeviceManual(strType, strMode,
                strDefaultLanguage, mapManual);
        getManualConfigs().put(strKey, deviceManual);
        // 持久化数据
        SpHelper.putString("SP_DEVICE_MANUAL_CONFIGS",
                GsonUtil.toJson2(getManualConfigs()));
    }

    /**
     * Reads the preference once; after that, the in-memory map is used for all reads and writes.
     */
    private HashMap getManualConfigs() {
        if (manualConfigs == null) {
            manualConfigs = GsonUtil.parseDeviceManualMap(
                    SpHelper.getStringOrDefault("SP_DEVICE_MANUAL_CONFIGS", ""));
        }
        return manualConfigs;
    }

    /**
     * SOUNDS配置
     */
    public HashMap getSoundsConfigs() {
        if (soundsConfigs == null) {
            soundsConfigs = GsonUtil.parseSoundSettingMap(SpHelper.getStringOrDefault("SP_DEVICE_SOUNDS_CONFIGS", ""));
        }
        return soundsConfigs;
    }

    /**
     * Returns null when no setting has been stored for this key.
     */
    public ICScaleSoundSettingData getSoundData(String mac) {
        ICScaleSoundSettingData settingData = (ICScaleSoundSettingData) getSoundsConfigs().get(mac);
        return settingData;
    }

    /**
     * Also logs the setting, so soundSettingData must not be null here.
     */
    public void putSoundData(String strDeviceKey, ICScaleSoundSettingData soundSettingData) {
        getSoundsConfigs().put(strDeviceKey, soundSettingData);
        LogUtils.log(tag, "putScaleSoundData:" + soundSettingData.toString());
        SpHelper.putString("SP_DEVICE_SOUNDS_CONFIGS",
                GsonUtil.toJson2(soundsConfigs));
    }

    /**
     * 处理语言配置
     */
    public ICScaleSoundSettingData resolveSoundData(String mac, ICScaleSoundSettingData soundData) {
        // Finds the numeric code for the app language, first from the server language list and
        // then from LanguageIdResolver. Returns null if no code is found or the device's supported
        // languages don't include it. Otherwise it copies broadcast, effects, volume and supported
        // languages from the cached setting for this mac into a new object and sets the code; the
        // cached entry is not changed.
        List supportLanguages = soundData.supportedLanguages;
        String strCurrent = SpHelper.getLanguage();

        int code = -1;
        // 服务器支持的语言配置
        String strServerSettings = SpHelper.getStringSetting("SP_SOUNDS_LANGUAGE_CONFIGS");
        if (!TextUtils.isEmpty(strServerSettings)) {
            List<LanguageInfo2> languageList = GsonUtil.parseLanguageInfoList(strServerSettings);
            for (LanguageInfo2 item : languageList) {
                final String key = item.getLanguage();
                // Matching ignores case and the loop does not stop early, so if several entries
                // match, the last one's code wins.
                if (strCurrent.equalsIgnoreCase(key)) {
                    code = item.getCode();
                }
            }
        }
        if (code == -1) {
            code = LanguageIdResolver.languageIdOf(strCurrent);
            LogUtils.log(tag, "服务器配置找不到:" + code);
        }

        if (code == -1 || supportLanguages == null || !supportLanguages.contains(code))
            return null;

        ICScaleSoundSettingData cache = getSoundData(mac);
        // A missing cache falls back to the passed device data so the copied fields always exist.
        if (cache == null) cache = soundData;

        // 包含了app支持的语言
        ICScaleSoundSettingData data = new ICScaleSoundSettingData();
        data.languageCode = code;
        data.broadcastEnabled = cache.broadcastEnabled;
        data.effectsEnabled = cache.effectsEnabled;
        data.volume = cache.volume;
        data.supportedLanguages = cache.supportedLanguages;

        return data;
    }


    /**
     * Builds one icon item for each filled slot of getIconResources, scanning keys 0 to 27. Keys
     * without an entry are skipped, so with the 16 entries defined below only keys 0 to 15 produce
     * items. Item 0 starts checked.
     */
    public List buildIconList(DeviceInfo deviceInfo) {
        List infoList = new ArrayList();
        HashMap iconsMap = getIconResources();
        for (int i = 0; i < 28; i++) {
            Integer integer = (Integer) iconsMap.get(i);
            if (integer == null) continue;
            CommonListInfo iconInfo = new CommonListInfo(21);
            iconInfo.setImageResource(integer);
            infoList.add(iconInfo);
            if (i == 0) iconInfo.setCheck(true);
        }
        return infoList;
    }

    /**
     * 获取图标资源
     */
    public HashMap getIconResources() {
        // Built once on the first call; the keys are icon positions 0 to 15 and the values are
        // mipmap resource ids.
        if (iconResources == null) {
            iconResources = new HashMap();
            iconResources.put(0, R.mipmap.icon00);
            iconResources.put(1, R.mipmap.icon01);
            iconResources.put(2, R.mipmap.icon02);
            iconResources.put(3, R.mipmap.icon03);
            iconResources.put(4, R.mipmap.icon04);
            iconResources.put(5, R.mipmap.icon05);
            iconResources.put(6, R.mipmap.icon06);
            iconResources.put(7, R.mipmap.icon07);
            iconResources.put(8, R.mipmap.icon08);
            iconResources.put(9, R.mipmap.icon09);
            iconResources.put(10, R.mipmap.icon10);
            iconResources.put(11, R.mipmap.icon11);
            iconResources.put(12, R.mipmap.icon12);
            iconResources.put(13, R.mipmap.icon13);
            iconResources.put(14, R.mipmap.icon14);
            iconResources.put(15, R.mipmap.icon15);
        }
        return iconResources;
    }

    /**
     * Parses the server language list from preferences on every call, with no caching.
     */
    public List getLanguageList() {
        String strServerSettings = SpHelper.getStringSetting("SP_SOUNDS_LANGUAGE_CONFIGS");
        return GsonUtil.parseLanguageInfoList(strServerSettings);
    }
}
