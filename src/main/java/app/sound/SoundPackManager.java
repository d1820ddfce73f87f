/*
 * Resolves a scale's sound pack and the texts of its voice settings. getSoundPath builds on
 * getCustomerPics and returns a folder only when a pack is listed for the device name. The
 * language and volume methods turn the scale's numeric settings into display strings, and
 * buildLanguageList combines them into the entries of the language choice.
 */
package app.sound;

import android.text.TextUtils;

import cn.daldenix.daldenix.R;
import cn.daldenix.daldenix.app.utils.SpHelper;
import cn.daldenix.daldenix.app.utils.ViewHelper;
import cn.daldenix.daldenix.mvp.model.entity.CustomerPics;
import cn.daldenix.daldenix.mvp.model.entity.DeviceInfo;
import cn.daldenix.daldenix.mvp.model.entity.LanguageInfo;
import cn.galvilio.icdevicemanager.model.data.ICScaleSoundSettingData;

import com.blankj.utilcode.util.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Sound packs of the scales: the customer audio pack announced for a device name (customer
 * audio map), the folder a device's pack lives in, and the texts of a scale's voice settings
 * (language names, volume level).
 */
public class SoundPackManager {

    /** Voice languages of the scales, by the language code the scale reports. */
    private static final String[] LANGUAGE_NAMES = {
            "中文", "English", "日本語", "한국어", "Deutsch", "Français", "Español", "Italiano", "Português", "Русский"
    };

    /**
     * volatile, together with the second null check inside the lock, ensures a single instance
     * that every thread sees fully built.
     */
    private static volatile SoundPackManager instance;

    public static SoundPackManager getInstance() {
        if (instance == null) {
            synchronized (SoundPackManager.class) {
                if (instance == null) {
                    instance = new SoundPackManager();
                }
            }
        }
        return instance;
    }

    /** The audio pack the backend lists for this device name, or null. */
    public CustomerPics getCustomerPics(String deviceName) {
        if (TextUtils.isEmpty(deviceName)) {
            return null;
        }
        // Map values are read as Object, so a missing name, or a value that is not a CustomerPics,
        // gives null.
        Object pics = SpHelper.getCustomerAudioMap().get(deviceName);
        return pics instanceof CustomerPics ? (CustomerPics) pics : null;
    }

    /**
     * The folder holding the sound pack of this device (files/sound/NAME), or null when the
     * backend lists no pack for its name.
     */
    public String getSoundPath(DeviceInfo deviceInfo) {
        if (deviceInfo == null || getCustomerPics(deviceInfo.getName()) == null) {
            return null;
        }
        // Only the path is built; whether the folder exists is not checked. A device named S1
        // gives the files folder plus sound/S1.
        return new File(Utils.getApp().getFilesDir(), "sound" + File.separator + deviceInfo.getName()).getPath();
    }

    public String getLanguageName(int languageCode) {
        // The code is used directly as an index, so 0 gives the first name and 1 gives "English".
        if (languageCode >= 0 && languageCode < LANGUAGE_NAMES.length) {
            return LANGUAGE_NAMES[languageCode];
        }
        // Codes outside the table show the app's language label followed by the number. For
        // example, code 12 gives that label plus " 12".
        return ViewHelper.getAppString(R.string.language) + " " + languageCode;
    }

    public String getLanguageName(ICScaleSoundSettingData soundSetting) {
        if (soundSetting == null) {
            // A missing setting gives an empty name rather than null, so the result can be shown
            // as it is.
            return "";
        }
        return getLanguageName(soundSetting.languageCode);
    }

    /** Volume 0 is mute; up to 33 low, up to 66 medium, above that high. */
    public String getLevelText(int volume) {
        // Examples: 0 or below is mute, 33 is low, 34 to 66 is medium and 67 is high.
        if (volume <= 0) {
            return ViewHelper.getAppString(R.string.sounds_volume_mute);
        } else if (volume <= 33) {
            return ViewHelper.getAppString(R.string.sounds_volume_low);
        } else if (volume <= 66) {
            return ViewHelper.getAppString(R.string.sounds_volume_medium);
        }
        return ViewHelper.getAppString(R.string.sounds_volume_high);
    }

    /**
     * One entry per language the scale supports, its current language chosen, then the entry the
     * sounds screen shows last as following the system.
     */
    public List<LanguageInfo> buildLanguageList(ICScaleSoundSettingData data) {
        List<LanguageInfo> list = new ArrayList<>();
        // Without data or a supported list, the result is empty, without even the follow-system
        // entry.
        if (data == null || data.supportedLanguages == null) {
            return list;
        }
        for (Integer code : data.supportedLanguages) {
            // Null codes in the supported list are skipped.
            if (code == null) {
                continue;
            }
            LanguageInfo info = new LanguageInfo(getLanguageName(code), String.valueOf(code));
            // Marks as chosen the entry whose code equals the scale's current language code.
            info.setChoose(code == data.languageCode);
            list.add(info);
        }
        // Added after the loop so it always comes last, even when the scale lists no languages.
        list.add(new LanguageInfo(ViewHelper.getAppString(R.string.setting_sound_language_follow_sys), ""));
        return list;
    }
}
