/*
 * Reads and writes the app's key-value settings through blankj's SPUtils: account credentials and
 * tokens, theme and language, device data such as battery, display and OTA prompts, and per-user
 * advice, measurement and target settings. Many settings are one JSON object keyed by a user suid,
 * device MAC or serial, or item name, whose values are themselves JSON strings. Each map-based
 * save reads the whole object, changes one entry and writes the whole object back. Pruning helpers
 * compare those keys with the users GreenDaoManager lists for the uid from getUid and drop entries
 * of deleted users; getSettingOrDefault runs them before returning certain settings. Customer
 * resource maps and the target-weight map keep parsed copies in static fields, which the matching
 * setters reset.
 */
package cn.daldenix.daldenix.app.utils;

import android.graphics.Color;
import android.text.TextUtils;

import cn.daldenix.daldenix.MainApplication;
import cn.daldenix.daldenix.app.base.WeightListItem;
import cn.daldenix.daldenix.app.constant.AicareBleConfig;
import cn.daldenix.daldenix.dao.GreenDaoManager;
import cn.daldenix.daldenix.mvp.model.advice.DrinkInoRecord;
import cn.daldenix.daldenix.mvp.model.advice.ExerciseInfo;
import cn.daldenix.daldenix.mvp.model.entity.AccountInfo;
import cn.daldenix.daldenix.mvp.model.entity.ColorSSCustomDisplay;
import cn.daldenix.daldenix.mvp.model.entity.CustomerPics;
import cn.daldenix.daldenix.mvp.model.entity.DeviceStatus;
import cn.daldenix.daldenix.mvp.model.entity.StandardRegister;
import cn.daldenix.daldenix.mvp.model.entity.User;
import cn.daldenix.daldenix.mvp.model.entity.UserMeasureInfo;
import cn.daldenix.daldenix.mvp.model.entity.UserTargetInfo;
import cn.daldenix.daldenix.mvp.model.entity.WeightCompareCacheInfo;
import cn.daldenix.daldenix.mvp.model.entity.WeightInfo;
import cn.daldenix.daldenix.util.ruler.DefaultParts;
import cn.daldenix.daldenix.util.ruler.RulerConfig;
import advice.NumberParser;
import water.model.WaterSettings;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;

/**
 * Abstract with only static members, so it is used through the class name and never instantiated.
 */
public abstract class SpHelper {

    /**
     * Storage keys. Several of the KEY_SETTING_* values hold a JSON object mapping a user suid,
     * device identifier or item name to a further JSON string, so reading one entry means parsing
     * twice.
     */
    private final static String KEY_THEME_COLOR =  "themecolor";
    private final static String KEY_COLOR_SCALE_PACK_INFO_CHECK_CODE = "ColorScalePackInfoCheckCode";
    private final static String KEY_SETTING_DEVICE_BATTERY = "SETTING_DEVICE_BATTERY";
    private final static String KEY_SETTING_ADVICE_DRINK = "SETTING_ADVICE_DRINK";
    private final static String KEY_SETTING_ADVICE_DRINK_RECORD = "SETTING_ADVICE_DRINK_RECORD";
    private final static String KEY_SETTING_ADVICE_EXERCISE_TARGET = "SETTING_ADVICE_EXERCISE_TARGET";
    private final static String KEY_SETTING_ADVICE_EAT_REMOVE_RECOMMEND_DIET = "SETTING_ADVICE_EAT_REMOVE_RECOMMEND_DIET";
    private final static String KEY_SETTING_COLOR_DEVICE = "SETTING_COLOR_DEVICE";
    private final static String KEY_SETTING_CLIENT_DATA_AUTH = "SETTING_CLIENT_DATA_AUTH";
    private final static String KEY_SETTING_USER_TARGET_WEIGHT_INFO = "SETTING_USER_TARGET_WEIGHT_INFO";
    private final static String KEY_WL_WEIGHT_DIRECTION_DIC = "WLWeightDirectionDic";
    private final static String KEY_SETTING_RULER_TYPE = "SETTING_RULER_TYPE";
    private final static String KEY_SETTING_USER_SMOOTH = "SETTING_USER_SMOOTH";
    private final static String KEY_SETTING_USER_SUPPORT_OFFLINE_MEASURE = "SETTING_USER_SUPPORT_OFFLINE_MEASURE";
    private final static String KEY_SETTING_USER_MEASURE_INFO = "SETTING_USER_MEASURE_INFO";
    private final static String KEY_SETTING_MEASURE_COMPARE_WEIGHT = "SETTING_MEASURE_COMPARE_WEIGHT";
    /**
     * Holds a map from a content string to the list of ids it has already been sent for; the
     * nickname methods below read and rewrite it.
     */
    private final static String KEY_SP_NICK_HAS_SEND_Map = "SP_NICK_HAS_SEND_Map";
    private static final String KEY_MEASURE_STANDARD = "SETTING_MEASURE_STANDARD";
    private final static String KEY_SP_ACCOUNT_INFO = "SP_ACCOUNT_INFO";
    private final static String KEY_DEVICE_MODEL_MAP = "DEVICE_MODEL_MAP";

    /**
     * Parsed copies of customer resource maps. Each setter resets its field to null so that the
     * next getter has to read storage again.
     */
    private static HashMap customerIconMap;
    private static HashMap customerCodeMap;
    private static HashMap customerColorMap;
    private static HashMap customerFaqMap;
    private static HashMap customerImageMap;
    private static HashMap customerAudioMap;
    /**
     * Filled by getUserTargetWeightMap on a successful parse and replaced directly by
     * setTargetWeightInfoMap.
     */
    private static HashMap targetWeightInfoMap;

    /**
     * Reverse lookup from an AicareBleConfig constant's value to its field name, built once when
     * the class loads.
     */
    private static HashMap<Integer, String> aicareConfigNames;

    static {
        //初始化静态Map
        aicareConfigNames = new HashMap<>();
        try {
            // Adds every declared field's int value under its name, so getAicareConfigName can
            // turn a number back into a constant name. When two fields share a value, the one
            // visited later overwrites the earlier one.
            for (Field field : AicareBleConfig.class.getDeclaredFields()) {
                aicareConfigNames.put(field.getInt(null), field.getName());
            }
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * Blanks the advice, comparison, measurement, device-display, data-auth, standard and account
     * settings, so the next reads take their empty-map or default-object paths. Keys not listed
     * here, such as the ruler, battery, nickname and OTA settings, keep their values.
     */
    public static void clearSettings() {
        putString(KEY_SETTING_ADVICE_DRINK, "");
        putString(KEY_SETTING_ADVICE_EXERCISE_TARGET, "");
        putString(KEY_SETTING_MEASURE_COMPARE_WEIGHT, "");
        putString(KEY_SETTING_USER_SUPPORT_OFFLINE_MEASURE, "");
        putString(KEY_SETTING_USER_MEASURE_INFO, "");
        putString(KEY_SETTING_COLOR_DEVICE, "");
        putString(KEY_SETTING_CLIENT_DATA_AUTH, "");
        putString(KEY_MEASURE_STANDARD, "");
        putString(KEY_SP_ACCOUNT_INFO, "");
        // -1 is also what getIntSetting returns for a missing key, so after clearing, readers
        // cannot tell this reset from never set.
        putInt("SHOW_TARGET_REACH", -1);
        putString("IS_OPEN_PA_HEALTH_RIGHTS", "");
    }

    /**
     * 获取 base 地址
     */
    public static String getBaseUrl() {
        // Falls back to MainApplication.usBaseUrl until a "BaseUrl" value has been stored.
        return getStringOrDefault("BaseUrl", MainApplication.usBaseUrl);
    }

    /**
     * 获取 token
     */
    public static String getToken() {
        return SPUtils.getInstance().getString("token");
    }

    public static String getEmail() {
        return SPUtils.getInstance().getString("email", "");
    }

    public static String getPhone() {
        return SPUtils.getInstance().getString("phone", "");
    }

    public static void setSslError(boolean isError) {
        SPUtils.getInstance().put("SSLError", isError);
    }

    //设备所在国家是否为中国
    public static boolean isDeviceInChina() {
        // A missing DeviceReallyCountry reads as "US", so the answer is false until a country is
        // stored. The comparison ignores case, so "cn" also counts.
        return "CN".equalsIgnoreCase(SpHelper.getStringOrDefault("DeviceReallyCountry", "US"));
    }

    /**
     * 获取 uid
     */
    public static long getUid() {
        try {
            // The primary "uid" key is read first. Zero or below means missing or cleared; that is
            // reported through reportUidError and the backup "sp_new_uid" key is tried. Example:
            // uid 0 and sp_new_uid 42 return 42 after one report, and both at 0 return 0 after two
            // reports.
            long uid = SPUtils.getInstance().getLong("uid", 0L);
            LogUtils.log("getUid", "uid1 =" + uid);
            if (uid <= 0) {
                reportUidError("SPUtils get is 0");
                uid = SPUtils.getInstance().getLong("sp_new_uid", 0L);
                if (uid <= 0) {
                    reportUidError("SPUtils get SP_NEW_UID  is 0");
                }
                return uid;
            } else {
                // A valid primary uid is copied to the backup key when the backup is still zero or
                // below, so the fallback above has a value if the primary is later lost. An
                // existing backup is never overwritten.
                long new_uid = SPUtils.getInstance().getLong("sp_new_uid");
                if (new_uid <= 0) {
                    SPUtils.getInstance().put("sp_new_uid", uid);
                }
            }
            return uid;
        } catch (ClassCastException e) {
            reportUidError("uid ClassCastException is 0");
            return 0L;
        }
    }

    /**
     * 获取 PIN
     */
    public static String getPinNum() {
        return SPUtils.getInstance().getString("PINNUM");
    }

    public static void setPinNum(String pinNum) {
        SPUtils.getInstance().put("PINNUM", pinNum);
    }

    /**
     * 获取 psw
     */
    public static String getPsw() {
        return SPUtils.getInstance().getString("psw");
    }

    /**
     * SP_REAL_PSW is a separate key from "psw"; setPsw and setRealPsw write them independently.
     */
    public static String getRealPsw() {
        return SPUtils.getInstance().getString("SP_REAL_PSW");
    }

    public static void setEmailList(String emailList) {
        SPUtils.getInstance().put("EmailList", emailList);
    }

    public static ArrayList<String> getEmailList(String emailType) {
        // With no stored list, DataUtil's built-in suffixes for this type are used.
        String emailList = SPUtils.getInstance().getString("EmailList", "");
        if (emailList.isEmpty()) {
            return DataUtil.getEmailSuffixes(emailType);
        }
        HashMap<String, ArrayList<String>> hashMap = new Gson().fromJson(emailList, new TypeToken<HashMap<String, ArrayList<String>>>() {
        }.getType());
        ArrayList<String> arrayList = hashMap.get(emailType);
        // Also falls back to the built-in suffixes when the stored JSON has no entry for the
        // requested type.
        if (arrayList == null || hashMap.size() <= 0) {
            return DataUtil.getEmailSuffixes(emailType);
        }
        // Merges the suffixes of all stored types into one list without duplicates, in HashMap key
        // order, keeping the first place each suffix was seen.
        ArrayList<String> listEmail = new ArrayList<>();
        Set<String> types = hashMap.keySet();
        for (String email : types) {
            ArrayList<String> list = hashMap.get(email);
            if (list != null) {
                for (String strEmail : list) {
                    if (!listEmail.contains(strEmail)) {
                        listEmail.add(strEmail);
                    }
                }
            }
        }
        // Moves the requested type's suffixes to the front in their stored order. Example: stored
        // {"a":["x","y"],"b":["y","z"]} with type "b" merges to [x,y,z], drops y and z to leave
        // [x], then inserts at 0 to give [y,z,x].
        listEmail.removeAll(arrayList);
        listEmail.addAll(0, arrayList);
        return listEmail;
    }

    public static LinkedHashMap getLangMap() {
        // Stored JSON takes precedence; an empty or missing LangMap falls back to DataUtil's
        // built-in language names.
        String langMap=SPUtils.getInstance().getString("LangMap","");
        if (StringUtils.isEmpty(langMap)) {
            return DataUtil.getLanguageNames();
        }
        return GsonUtil.parseLinkedStringMap(langMap);
    }

    public static void setLangMap(String langMap) {
        SPUtils.getInstance().put("LangMap", langMap);
    }

    /**
     * 获取 language
     */
    public static String getLanguage() {
        return SPUtils.getInstance().getString("language", "");
    }

    public static String getWifiPsw() {
        return SPUtils.getInstance().getString("wifi_psw");
    }

    public static String getWifiSsid() {
        return SPUtils.getInstance().getString("wifi_ssid");
    }

    /**
     * Each Fitbit token, uid and info value has its own key. Of these getters, only the token and
     * the expiry time give explicit defaults, "" and 0.
     */
    public static String getFitbitRefreshToken() {
        return SPUtils.getInstance().getString("fitbitRefreshToken");
    }

    public static String getFitbitInfo() {
        return SPUtils.getInstance().getString("fitbitInfo");
    }

    public static String getFitbitUid() {
        return SPUtils.getInstance().getString("fitbitUid");
    }

    public static String getFitbitToken() {
        return SPUtils.getInstance().getString("fitbitToken", "");
    }

    public static long getFitbitExpTime() {
        return SPUtils.getInstance().getLong("FitbitExpTime", 0);
    }

    public static Long getMainId() {
        return SPUtils.getInstance().getLong("main_id");
    }


    public static String getCsvPath() {
        return SPUtils.getInstance().getString("CsvPath", "");
    }

    public static void setCsvPath(String csvPath) {
        SPUtils.getInstance().put("CsvPath", csvPath);
    }


    public static int getThemeColor() {
        // Turns the stored theme code into a parsed color int by matching the codes
        // getThemeColorResId returns. The default code 2131099722 is not among the cases, so an
        // unset theme yields #006BAF, and so does any unknown code.
        int themeId=SPUtils.getInstance().getInt(KEY_THEME_COLOR,2131099722);
        switch (themeId){
            case 2131100602:
                return Color.parseColor("#8582a4");
            case 2131100606:
                return Color.parseColor("#f64b73");
            case 2131100610:
                return Color.parseColor("#f093bc");
            case 2131100614:
                return Color.parseColor("#2f2f89");
            case 2131100618:
                return Color.parseColor("#584f60");
            case 2131100622:
                return Color.parseColor("#5d7dac");
            case 2131100626:
                return Color.parseColor("#89ce5c");
            case 2131100630:
                return Color.parseColor("#0fbfef");
            case 2131100634:
                return Color.parseColor("#006baf");
            case 2131100638:
                return Color.parseColor("#d14683");
            case 2131100642:
                return Color.parseColor("#ee5b45");
            case 2131100646:
                return Color.parseColor("#9b539c");
            case 2131100650:
                return Color.parseColor("#00c99d");
            case 2131100654:
                return Color.parseColor("#ffa827");
            default:
                return Color.parseColor("#006BAF");
        }
    }

    public static int getThemeColorId() {
        // Returns the raw stored code with the same default that getThemeColor uses.
        return SPUtils.getInstance().getInt(KEY_THEME_COLOR,2131099722);
    }

    public static int getThemeColorResId(String color) {
        // The reverse of getThemeColor. Null or empty input gives the default code. The switch
        // matches exact lowercase strings, so "#F64B73" also gets the default, while "#f64b73"
        // gives the code that getThemeColor turns back into #f64b73.
        if(TextUtils.isEmpty(color)){
            return 2131099722;
        }
        switch (color){
            case "#006baf":
                return 2131100634;
            case "#00c99d":
                return 2131100650;
            case "#0fbfef":
                return 2131100630;
            case "#2f2f89":
                return 2131100614;
            case "#584f60":
                return 2131100618;
            case "#5d7dac":
                return 2131100622;
            case "#8582a4":
                return 2131100602;
            case "#89ce5c":
                return 2131100626;
            case "#9b539c":
                return 2131100646;
            case "#d14683":
                return 2131100638;
            case "#f093bc":
                return 2131100610;
            case "#f64b73":
                return 2131100606;
            case "#ee5b45":
                return 2131100642;
            case "#ffa827":
                return 2131100654;
            default:
                return 2131099722;
        }
    }

    public static void putColorScaleCheckCode(String sn,String checkCode){
        // Read-modify-write of the whole serial-to-check-code map: one serial's code is set,
        // replacing any earlier one, and the entire map is written back as JSON.
        HashMap<String, String> hmCodes = SpHelper.getColorScalePackCheckCodeMap();
        hmCodes.put(sn,checkCode);
        SpHelper.putString(KEY_COLOR_SCALE_PACK_INFO_CHECK_CODE, GsonUtil.toJson2(hmCodes));
    }

    public static HashMap getColorScalePackCheckCodeMap() {
        return GsonUtil.parseStringMap(SpHelper.getStringOrDefault(KEY_COLOR_SCALE_PACK_INFO_CHECK_CODE, ""));
    }

    public static int getTranslation() {
        return SPUtils.getInstance().getInt("Translation");
    }
    public static boolean isSimplifiedChinese() {
        // The language checks here are substring tests on the stored language tag, so any tag
        // containing "zh_hans" counts as simplified Chinese. An unset language reads as "" and
        // matches none of them.
        return getLanguage().contains("zh_hans");
    }
    public static boolean isChineseLanguage() {
        return getLanguage().contains("zh_hans") || getLanguage().contains("zh_hant");
    }
    public static boolean isAsianLanguage() {
        String lang = getLanguage();
        return lang.contains("zh_hans") || lang.contains("zh_hant") || lang.contains("ja")
                || lang.contains("th") || lang.contains("vi") || lang.contains("ko");
    }

    public static boolean isTraditionalChinese() {
        return getLanguage().contains("zh_hant");
    }

    public static boolean isMeasureSoundsOn() {
        // Sounds count as on until setMeasureSounds stores false.
        return SPUtils.getInstance().getBoolean("MeasureSounds", true);
    }

    //上次绑定使用的设备名称
    public static String getLastBindDeviceName() {
        // Both last-bind getters return "" until a name has been saved.
        return SPUtils.getInstance().getString("LAST_BIND_DEVICE_NAME", "");
    }

    //上次绑定自定义品牌设备
    public static String getLastBindCustomerDevice() {
        return SPUtils.getInstance().getString("last_bind_customer_device", "");
    }

    public static void setPsw(String psw) {
        SPUtils.getInstance().put("psw", psw);
    }

    public static void setRealPsw(String psw) {
        SPUtils.getInstance().put("SP_REAL_PSW", psw);
    }

    public static void setWifiPsw(String psw) {
        SPUtils.getInstance().put("wifi_psw", psw);
    }

    public static void setWifiSsid(String ssid) {
        SPUtils.getInstance().put("wifi_ssid", ssid);
    }

    public static void setFitbitInfo(String fitbitInfo) {
        SPUtils.getInstance().put("fitbitInfo", fitbitInfo);
    }

    public static void setFitbitExpTime(long expTime) {
        SPUtils.getInstance().put("FitbitExpTime", expTime);
    }

    public static void setFitbitRefreshToken(String fitbitRefreshToken) {
        SPUtils.getInstance().put("fitbitRefreshToken", fitbitRefreshToken);
    }

    public static void setFitbitUid(String fitbitUid) {
        SPUtils.getInstance().put("fitbitUid", fitbitUid);
    }

    public static void setFitbitToken(String fitbitToken) {
        SPUtils.getInstance().put("fitbitToken", fitbitToken);
    }

    public static void setVideoImgSign(String sign) {
        SPUtils.getInstance().put("VideoImgSign", sign);
    }

    /**
     * Stores whatever int it is given; getThemeColor maps only the known codes and shows #006BAF
     * for any other.
     */
    public static void setThemeColor(int colorSelectView) {
        SPUtils.getInstance().put(KEY_THEME_COLOR, colorSelectView);
    }

    public static void setTranslation(int translation) {
        SPUtils.getInstance().put("Translation", translation);
    }

    public static void setLastBindDeviceName(String deviceName) {
        SPUtils.getInstance().put("LAST_BIND_DEVICE_NAME", deviceName);
    }

    //设置上次绑定自定义品牌设备
    public static void setLastBindCustomerDevice(String deviceName) {
        SPUtils.getInstance().put("last_bind_customer_device", deviceName);
    }

    public static String getStringSetting(String key) {
        return SPUtils.getInstance().getString(key, "");
    }

    public static String getStringOrDefault(String key, String defaultValue) {
        return SPUtils.getInstance().getString(key, defaultValue);
    }

    public static long getLongSetting(String key) {
        return SPUtils.getInstance().getLong(key);
    }

    /**
     * -1 marks a missing key, and getLastSysDataTime2 relies on that sentinel.
     */
    public static int getIntSetting(String key) {
        return SPUtils.getInstance().getInt(key, -1);
    }

    public static boolean getBooleanSetting(String key) {
        return SPUtils.getInstance().getBoolean(key, false);
    }


    public static boolean isHideEleHelp() {
        return SPUtils.getInstance().getBoolean("isHideEleHelp", false);
    }

    /**
     * The first argument is used as the storage key.
     */
    public static void putBoolean(String sendEmail, boolean b) {
        SPUtils.getInstance().put(sendEmail, b);
    }

    public static void putString(String key, String value) {
        SPUtils.getInstance().put(key, value);
    }

    public static void putInt(String key, int value) {
        SPUtils.getInstance().put(key, value);
    }

    public static void putLong(String key, long value) {
        SPUtils.getInstance().put(key, value);
    }

    public static void setLastSysDataTime(int time) {
        // getLastSysDataTime2 seeds this key with the current time in epoch seconds when it is
        // missing.
        putInt("LAST_SYS_DATA_TIME", time);
    }

    // 获取上一次的设备系统时间
    public static int getLastSysDataTime2() {
        // -1 means the key was never stored. The current epoch seconds are then saved and
        // returned, so the first call seeds the value and later calls read the same number back.
        int iTime = getIntSetting("LAST_SYS_DATA_TIME");
        if (iTime == -1) {
            iTime = (int) (System.currentTimeMillis() / 1000);
            setLastSysDataTime(iTime);
            LogUtils.log("SpHelper", "getLastSysDataTime() nTime=-1 ,save time:" + iTime);
        }
        return iTime;
    }

    public static void setHideNoBfrDialog(boolean isHide) {
        SpHelper.putBoolean("hideNoBfrDialog", isHide);
    }

    public static boolean isHideNoBfrDialog() {
        return SPUtils.getInstance().getBoolean("hideNoBfrDialog", false);
    }

    public static int getCalStandardWeightType() {
        // Reads the key exactly as spelled ("CalStandartWtType"), the same key the setter writes;
        // defaults to 1 when never set.
        return SPUtils.getInstance().getInt("CalStandartWtType", 1);
    }

    public static void setCalStandardWeightType(int userType) {
        SPUtils.getInstance().put("CalStandartWtType", userType);
    }

    public static void setSysIntervalTime(int interval) {
        // Zero or negative intervals are stored as 60: setSysIntervalTime(0) and
        // setSysIntervalTime(-5) both store 60, while 30 stays 30.
        SpHelper.putInt("LAST_SYS_INTERVAL_TIME", interval <= 0 ? 60 : interval);
    }

    public static String getSettingOrDefault(String itemName, String defaultValue) {
        // For the listed keys, first prunes entries of users no longer in the database and
        // rewrites the setting, then returns the stored string (possibly "") instead of
        // defaultValue. Any other key returns defaultValue without reading storage. The key match
        // ignores case, but the key pruned and read is itemName exactly as passed.
        if (KEY_SETTING_USER_TARGET_WEIGHT_INFO.equalsIgnoreCase(itemName)) {
            SpHelper.handleSettingUserTargetWeight(itemName);
            return SpHelper.getStringSetting(itemName);
        } else if (KEY_WL_WEIGHT_DIRECTION_DIC.equalsIgnoreCase(itemName)) {
            // The weight-direction name is redirected: the "TargetWeightStatusMap" key is pruned
            // and returned in its place.
            SpHelper.handleSettingSubUserMap2("TargetWeightStatusMap");
            return SpHelper.getStringSetting("TargetWeightStatusMap");
        } else if (KEY_SETTING_USER_SMOOTH.equalsIgnoreCase(itemName) || KEY_SETTING_USER_SUPPORT_OFFLINE_MEASURE.equalsIgnoreCase(itemName)) {
            SpHelper.handleSettingSubUserList2(itemName);
            return SpHelper.getStringSetting(itemName);
        }else if (KEY_SETTING_MEASURE_COMPARE_WEIGHT.equalsIgnoreCase(itemName) || KEY_SETTING_ADVICE_DRINK.equalsIgnoreCase(itemName) || KEY_SETTING_ADVICE_EXERCISE_TARGET.equalsIgnoreCase(itemName)) {
            SpHelper.handleSettingSubUserMap2(itemName);
            return SpHelper.getStringSetting(itemName);
        }

        return defaultValue;
    }

    /**
     * 按用户保存对比体重的数据 ID 及是否自动对比
     */
    public static void saveCompareWeight(String strUserID, WeightInfo measureCompareWeight) {
        // Only the record's data_id and auto-compare flag are cached; getCompareWeight reloads the
        // full WeightInfo from the database by that id.
        WeightCompareCacheInfo weightInfo = new WeightCompareCacheInfo();
        weightInfo.setData_id(measureCompareWeight.getData_id());
        weightInfo.setIsComparedAuto(measureCompareWeight.getIsComparedAuto());
        HashMap hmResult = SpHelper.getMeasureCompareWeightMap();
        // Each user's entry is itself a JSON string inside the outer map, so the value is encoded
        // twice, and earlier data for the same user is replaced.
        hmResult.put(strUserID, GsonUtil.toJson2(weightInfo));
        SpHelper.putString(KEY_SETTING_MEASURE_COMPARE_WEIGHT, GsonUtil.toJsonFromMap(hmResult));
    }

    private static List getUserSuidList() {

        // Collects the suids of every user the database holds for the current account uid, as
        // strings so they match the JSON map keys. Returns an empty list when there are none.
        List<User> listUser = GreenDaoManager.getUsers(SpHelper.getUid());
        List<String> listUserID = new ArrayList<>();
        if (listUser != null && listUser.size() > 0) {
            for (User user : listUser) {
                listUserID.add(String.valueOf(user.getSuid()));
            }
        }
        return listUserID;
    }

    public static WaterSettings getAdviceDrink(String userSuid) {
        return SpHelper.getAdviceDrinkOrDefault(userSuid, false);

    }

    public static void saveAdviceDrink(String userSuid, WaterSettings waterSetting) {
        // Read-modify-write of the per-user drink map: this user's settings replace any earlier
        // entry and the whole map is rewritten.
        HashMap hmResult = SpHelper.getAdviceDrinkMap();
        hmResult.put(userSuid, GsonUtil.toJson2(waterSetting));
        SpHelper.putString(KEY_SETTING_ADVICE_DRINK, GsonUtil.toJsonFromMap(hmResult));
    }

    public static HashMap getAdviceDrinkMap() {
        // Like the other map getters here, parses the whole stored JSON on every call; nothing is
        // kept in memory.
        String key = SPUtils.getInstance().getString(KEY_SETTING_ADVICE_DRINK);
        return GsonUtil.parseStringMap(key);
    }

    public static WaterSettings getAdviceDrinkOrDefault(String userSuid, boolean isForce) {
        // With isForce true, a missing or unparseable entry yields null, so callers can tell
        // "never set" apart. With false, a default WaterSettings is returned instead, which is the
        // path getAdviceDrink takes.
        HashMap hashMap = SpHelper.getAdviceDrinkMap();
        WaterSettings waterSettings = null;
        if (hashMap.containsKey(userSuid)) {
            String json = (String) hashMap.get(userSuid);
            waterSettings = GsonUtil.parseWaterSettings(json);
        }
        if (waterSettings == null && !isForce) {
            waterSettings = new WaterSettings();
        }
        return waterSettings;
    }

    public static ExerciseInfo getExerciseTarget(String userSuid) {
        // Unlike the drink settings, there is no default: a user without an entry, or with an
        // entry that fails to parse, gets null.
        HashMap hashMap = SpHelper.getAdviceExerciseTargetMap();
        ExerciseInfo exerciseInfo = null;
        if (hashMap.containsKey(userSuid)) {
            String json = (String) hashMap.get(userSuid);
            exerciseInfo = GsonUtil.parseExerciseInfo(json);
        }
        return exerciseInfo;
    }

    public static void saveExerciseTarget(String userSuid, ExerciseInfo exerciseInfo) {
        // Same read-modify-write as saveAdviceDrink, under the exercise-target key.
        HashMap hmResult = SpHelper.getAdviceExerciseTargetMap();
        hmResult.put(userSuid, GsonUtil.toJson2(exerciseInfo));
        SpHelper.putString(KEY_SETTING_ADVICE_EXERCISE_TARGET, GsonUtil.toJsonFromMap(hmResult));
    }

    public static HashMap getAdviceExerciseTargetMap() {
        String key = SPUtils.getInstance().getString(KEY_SETTING_ADVICE_EXERCISE_TARGET);
        return GsonUtil.parseStringMap(key);
    }

    public static DrinkInoRecord getDrinkRecord() {
        // Never returns null and its map is never null. Missing or unparseable JSON gives a fresh
        // record with an empty map, so saveDrinkRecord and getDrinkRecordMap can use the result
        // directly.
        String json = SPUtils.getInstance().getString(KEY_SETTING_ADVICE_DRINK_RECORD);
        LogUtils.log("beanToJson1", json);
        DrinkInoRecord drinkInoRecord = GsonUtil.parseDrinkRecord(json);
        if (drinkInoRecord == null) {
            drinkInoRecord = new DrinkInoRecord();
        }
        if (drinkInoRecord.getMap() == null) {
            drinkInoRecord.setMap(new HashMap<>());
        }
        return drinkInoRecord;
    }

    public static void saveDrinkRecord(HashMap drinkMap) {
        // Loads the current record only to keep its timestamp. A positive time is kept; otherwise
        // the current epoch seconds are stamped. The map is replaced as a whole, not merged with
        // the old one.
        DrinkInoRecord drinkInoRecord = getDrinkRecord();
        if (drinkInoRecord.getTime() <= 0)
            drinkInoRecord.setTime((int) (System.currentTimeMillis() / 1000));
        drinkInoRecord.setMap(drinkMap);
        String json = GsonUtil.toJson2(drinkInoRecord);
        LogUtils.log("beanToJson2", json);
        SPUtils.getInstance().put(KEY_SETTING_ADVICE_DRINK_RECORD, json);
    }

    private static HashMap getEatRemoveRecommendDietMap() {
        String key = SPUtils.getInstance().getString(KEY_SETTING_ADVICE_EAT_REMOVE_RECOMMEND_DIET);
        return GsonUtil.parseStringMap(key);
    }

    public static HashMap getDrinkRecordMap() {
        // Never null, since getDrinkRecord always supplies a map.
        return getDrinkRecord().getMap();
    }

    public static WeightInfo getCompareWeight(String userSuid) {
        // Returns null when the user has no cached entry or the entry has no data_id. A cached id
        // whose row is no longer in the database also gives null.
        HashMap hmResult = SpHelper.getMeasureCompareWeightMap();

        WeightCompareCacheInfo weightInfo = null;
        if (hmResult.containsKey(userSuid)) {
            String json = (String) hmResult.get(userSuid);
            weightInfo = GsonUtil.jsonToBean(json, WeightCompareCacheInfo.class);
        }

        WeightInfo weight = null;
        if (weightInfo != null && weightInfo.getData_id() != null) {
            weight = GreenDaoManager.getWeightByDataId(weightInfo.getData_id());
            if (null != weight) {
                // The cached auto-compare flag overrides whatever flag the loaded database row
                // carries.
                weight.setIsComparedAuto(weightInfo.getIsComparedAuto());
            }
        }
        return weight;
    }

    public static void saveEatRemoveRecommendDiet(String userSuid, HashMap mapData) {
        // Each user's diet map is stored as a nested JSON string inside the outer map, so saving
        // replaces that user's whole inner map.
        HashMap hmResult = SpHelper.getEatRemoveRecommendDietMap();
        hmResult.put(userSuid, GsonUtil.toJsonFromMap(mapData));
        SpHelper.putString(KEY_SETTING_ADVICE_EAT_REMOVE_RECOMMEND_DIET, GsonUtil.toJsonFromMap(hmResult));
    }

    public static HashMap getEatRemoveRecommendDiet(String userSuid) {
        HashMap hmResult = SpHelper.getEatRemoveRecommendDietMap();
        HashMap mapDiets = new HashMap();
        // An unknown user gets an empty map; a known user's inner JSON string is parsed a second
        // time.
        if (hmResult.containsKey(userSuid)) {
            return GsonUtil.parseStringMap((String) hmResult.get(userSuid));
        }
        return mapDiets;
    }

    public static HashMap getMeasureCompareWeightMap() {
        String key = SPUtils.getInstance().getString(KEY_SETTING_MEASURE_COMPARE_WEIGHT);
        return GsonUtil.parseStringMap(key);
    }

    public static HashMap getClientDataAuthMap() {
        String key = SpHelper.getStringOrDefault(KEY_SETTING_CLIENT_DATA_AUTH, "");
        // An empty stored value returns a new empty map without calling the parser.
        if (TextUtils.isEmpty(key)) {
            return new HashMap();
        }
        return GsonUtil.parseStringMap(key);
    }

    public static HashMap getDeviceModelMap() {
        String json = SpHelper.getStringOrDefault(KEY_DEVICE_MODEL_MAP, "");
        // Same empty-value guard as getClientDataAuthMap.
        if (TextUtils.isEmpty(json)) {
            return new HashMap();
        }
        return GsonUtil.parseStringMap(json);
    }

    //获取项目的刻度尺配置，没有时使用默认值
    public static RulerConfig getRulerType(String itemName) {
        // Never returns null. A missing or unparseable entry gives a new RulerConfig; missing or
        // empty units are filled from DefaultParts and missing values become an empty list. These
        // defaults are returned only and not written back here.
        HashMap hmResult = SpHelper.getRulerTypeMap();
        RulerConfig rulerConfig = null;
        if (hmResult.containsKey(itemName)) {
            String json = (String) hmResult.get(itemName);
            rulerConfig = GsonUtil.parseRulerConfig(json);
        }
        if (rulerConfig == null)
            rulerConfig = new RulerConfig();
        if (rulerConfig.getUnits() == null || rulerConfig.getUnits().size() <= 0) {
            rulerConfig.setUnits(DefaultParts.getDefaultUnits());
        }
        if (rulerConfig.getValues() == null)
            rulerConfig.setValues(new ArrayList());
        return rulerConfig;
    }

    public static void setRulerValues(String itemName, List listRulerValues) {
        HashMap hmResult = SpHelper.getRulerTypeMap();
        // The outer map and this item's config both come from the same stored JSON, so only this
        // item's entry changes when the map is written back.
        RulerConfig rulerConfig = SpHelper.getRulerType(itemName);
        rulerConfig.setValues(listRulerValues);
        hmResult.put(itemName, GsonUtil.toJson2(rulerConfig));
        SpHelper.putString(KEY_SETTING_RULER_TYPE, GsonUtil.toJsonFromMap(hmResult));
    }
    public static void setRulerUnits(String itemName, List listRulerValues) {
        HashMap hmResult = SpHelper.getRulerTypeMap();
        // Same read-modify-write as setRulerValues, replacing the units. Saving an empty list
        // means a later getRulerType hands back the default units again.
        RulerConfig rulerConfig = SpHelper.getRulerType(itemName);
        rulerConfig.setUnits(listRulerValues);
        hmResult.put(itemName, GsonUtil.toJson2(rulerConfig));
        SpHelper.putString(KEY_SETTING_RULER_TYPE, GsonUtil.toJsonFromMap(hmResult));
    }

    public static HashMap getRulerTypeMap() {
        String key = SPUtils.getInstance().getString(KEY_SETTING_RULER_TYPE);
        return GsonUtil.parseStringMap(key);
    }

    public static ColorSSCustomDisplay getColorSsSetting(String strMacOrSn) {
        LogUtils.log("SpHelper", "getColorSSSetting() strMacOrSn:" + strMacOrSn);
        // Returns null for an empty device id or for a device with no stored display.
        HashMap hmResult = SpHelper.getColorSsSettingMap();
        if (!TextUtils.isEmpty(strMacOrSn)) {
            if (hmResult.containsKey(strMacOrSn)) {
                String json = (String) hmResult.get(strMacOrSn);
                return GsonUtil.parseColorSSCustomDisplay(json);
            }
        }
        return null;
    }

    /**
     * 保存设备的自定义显示项目
     *
     * @param strMacOrSn 设备蓝牙地址或 SN 号
     * @param lCustomItems 自定义显示项目
     * @param orders 项目顺序
     */
    public static void putColorSsSetting(String strMacOrSn, List lCustomItems, List orders) {
        // An empty device id is ignored, and nothing is stored.
        if (TextUtils.isEmpty(strMacOrSn)) return;
        LogUtils.log("SpHelper", "putColorSSSetting() strMacOrSn:" + strMacOrSn);
        HashMap hmResult = SpHelper.getColorSsSettingMap();
        ColorSSCustomDisplay colorSSCustomDisplay = new ColorSSCustomDisplay(lCustomItems, orders);
        // Replaces any earlier display setting for the same device.
        hmResult.put(strMacOrSn, GsonUtil.toJson2(colorSSCustomDisplay));
        SpHelper.putString(KEY_SETTING_COLOR_DEVICE, GsonUtil.toJsonFromMap(hmResult));
    }

    public static boolean removeColorSsSetting(String strMacOrSn) {
        LogUtils.log("SpHelper", "removeColorSSSetting() strMacOrSn:" + strMacOrSn);
        // Returns true only when an entry existed and was removed; storage is rewritten only in
        // that case.
        if (TextUtils.isEmpty(strMacOrSn)) return false;
        HashMap hmResult = SpHelper.getColorSsSettingMap();
        if (hmResult.containsKey(strMacOrSn)) {
            hmResult.remove(strMacOrSn);
            SpHelper.putString(KEY_SETTING_COLOR_DEVICE, GsonUtil.toJsonFromMap(hmResult));
            return true;
        } else {
            return false;
        }
    }

    public static HashMap getColorSsSettingMap() {
        String key = SPUtils.getInstance().getString(KEY_SETTING_COLOR_DEVICE);
        return GsonUtil.parseStringMap(key);
    }

    public static void setMeasureStandard(boolean isStandard, boolean isNewRegister) {
        // Keeps the other fields of any stored StandardRegister and overwrites the two flags as 1
        // or 0.
        StandardRegister standardRegister = GsonUtil.parseStandardRegister(SpHelper.getStringOrDefault(KEY_MEASURE_STANDARD, ""));
        if (standardRegister == null) standardRegister = new StandardRegister();
        standardRegister.setStandard(isStandard ? 1 : 0);
        standardRegister.setIs_new_register(isNewRegister? 1 : 0);

        SpHelper.putString(KEY_MEASURE_STANDARD, GsonUtil.toJson2(standardRegister));
    }
    //是否是标准测量
    public static boolean isStandardMeasure() {
        StandardRegister mStandardRegister = GsonUtil.parseStandardRegister(SpHelper.getStringOrDefault(KEY_MEASURE_STANDARD, ""));
        if(mStandardRegister == null ) mStandardRegister = new StandardRegister();
        // Only a stored standard flag of exactly 1 counts. A missing or unparseable record is read
        // through a fresh StandardRegister.
        return mStandardRegister.getStandard() == 1;
    }

    public static UserMeasureInfo getUserMeasureInfo() {
        String strMeasureHeart = SPUtils.getInstance().getString(KEY_SETTING_USER_MEASURE_INFO);
        // Empty or whitespace-only storage and any Gson failure both yield a fresh
        // UserMeasureInfo, so callers never see null.
        if (StringUtils.isTrimEmpty(strMeasureHeart)) return new UserMeasureInfo();
        UserMeasureInfo mUserMeasureInfo = null;
        try {
            mUserMeasureInfo = new Gson().fromJson(strMeasureHeart, UserMeasureInfo.class);
        } catch (Exception e) {

        }
        if (null == mUserMeasureInfo)
            return new UserMeasureInfo();
        else
            return mUserMeasureInfo;
    }

    public static List getMeasureHeartList(){
        UserMeasureInfo mUserMeasureInfo = getUserMeasureInfo();
        // Returns a new empty list when the field is null. The info is parsed anew on each call,
        // so changes to the returned list are not saved unless they are written back.
        if (mUserMeasureInfo.getMeasureHeart() == null) return new ArrayList<>();
        return mUserMeasureInfo.getMeasureHeart();
    }

    public static List getOnlyMeasureWeightList(){
        UserMeasureInfo mUserMeasureInfo = getUserMeasureInfo();
        if (mUserMeasureInfo.getOnlyMeasureWeight() == null) return new ArrayList<>();
        return mUserMeasureInfo.getOnlyMeasureWeight();
    }

    public static void initMeasureHeartUsers(AccountInfo accountInfo, String strKey) {
        String strValue = getStringSetting(strKey);
        // Seeds the setting only while the key is empty and an account is given. Every user of the
        // account goes into the heart-measure list, the weight-only list starts empty, and a
        // WeightListItem(1005, -1L) event is posted on the default EventBus.
        if (TextUtils.isEmpty(strValue) && accountInfo != null) {//原 sp 没相关内容进来
            List<User> listUser = GreenDaoManager.getUsers(accountInfo.getUid());
            List<String> listUserID = new ArrayList<>();
            for (int i = 0; i < listUser.size(); i++)
                listUserID.add(String.valueOf(listUser.get(i).getSuid()));
            UserMeasureInfo mUserMeasureInfo = new UserMeasureInfo();
            mUserMeasureInfo.setMeasureHeart(listUserID);
            mUserMeasureInfo.setOnlyMeasureWeight(new ArrayList<>());
            putString(strKey, GsonUtil.toJson2(mUserMeasureInfo));
            EventBus.getDefault().post(new WeightListItem(1005, -1L));
        }
    }

    public static void initSubUserSetting(AccountInfo accountInfo, String strKey, boolean force) {
        // Seeds a user-id list only while the key is empty and an account is given; an existing
        // value is never changed here.
        if (TextUtils.isEmpty(getStringSetting(strKey)) && accountInfo != null) {
            List<User> listUser = GreenDaoManager.getUsersSortedByCreated(accountInfo.getUid(), accountInfo.getActive_suid());
            User activeUser = GreenDaoManager.getUser(accountInfo.getUid(), accountInfo.getActive_suid());
            // Sorts by created_at in ascending order, then puts the active user at index 0.
            Collections.sort(listUser, (user1, user2) -> user1.getCreated_at().compareTo(user2.getCreated_at()));
            listUser.add(0, activeUser);
            List<String> listUserID = new ArrayList<>();
            //当前用户在前，最多保存 8 个用户
            for (int i = 0; i < listUser.size() && i <= 7; i++) {
                listUserID.add(String.valueOf(listUser.get(i).getSuid()));
            }
            putString(strKey, GsonUtil.toJson2(listUserID));
            // Only the offline-measure key posts the WeightListItem(789, -1L) event.
            if (KEY_SETTING_USER_SUPPORT_OFFLINE_MEASURE.equals(strKey)) {
                EventBus.getDefault().post(new WeightListItem(789, -1L));
            }
        }
    }

    public static boolean isMeasureHeart(Long userSuid) {
        // Null and non-positive suids are never members. Otherwise the suid's decimal string is
        // looked up in the heart list, which is read from storage on each call.
        if (userSuid != null && userSuid > 0L) {
            String strID = String.valueOf(userSuid);
            return getMeasureHeartList().contains(strID);
        }
        return false;
    }

    public static boolean isOnlyMeasureWeight(Long userSuid) {
        // Same rule as isMeasureHeart, applied to the weight-only list.
        if (userSuid != null && userSuid > 0L) {
            String strID = String.valueOf(userSuid);
            return getOnlyMeasureWeightList().contains(strID);
        }
        return false;
    }

    public static List getSupportOfflineMeasureList() {
        return GsonUtil.parseStringList(SPUtils.getInstance().getString(KEY_SETTING_USER_SUPPORT_OFFLINE_MEASURE));
    }

    public static void removeSupportOfflineMeasure(Long userSuid) {
        // Storage is rewritten only when the id was present. The argument is a String, so
        // List.remove(Object) removes the entry by value.
        if (userSuid != null && userSuid > 0L) {
            String strID = String.valueOf(userSuid);
            List listUserList = getSupportOfflineMeasureList();
            if (listUserList.contains(strID)) {
                listUserList.remove(strID);
                SpHelper.putString(KEY_SETTING_USER_SUPPORT_OFFLINE_MEASURE, GsonUtil.toJson2(listUserList));
            }
        }
    }

    public static boolean isSupportOfflineMeasure(Long userSuid) {
        // Null and non-positive suids are never in the offline list.
        if (userSuid != null && userSuid > 0L) {
            String strID = String.valueOf(userSuid);
            return getSupportOfflineMeasureList().contains(strID);
        }
        return false;
    }

    /**
     * 根据数值获取 AicareBleConfig 中的常量名称
     *
     * @param globalConfigId 常量的值
     * @return 返回对应的常量名称，如果找不到则返回 null
     */
    public static String getAicareConfigName(int globalConfigId) {
        return aicareConfigNames.get(globalConfigId);
    }

    public static void setMeasureSounds(boolean isOn) {
        SPUtils.getInstance().put("MeasureSounds", isOn);
    }

    //获取并保存设备电量信息
    public static DeviceStatus getDeviceBattery(String strMac4De) {
        // Returns null when no battery status is stored for that device key.
        HashMap hmStatus = getDeviceBatteryMap();
        if (hmStatus.containsKey(strMac4De)) {
            String json = (String) hmStatus.get(strMac4De);
            return GsonUtil.parseDeviceStatus(json);
        }
        return null;
    }

    public static void saveDeviceBattery(String strMac4De, DeviceStatus deviceStatus) {
        HashMap hmStatus = getDeviceBatteryMap();
        // Replaces any earlier status for that device, then rewrites the whole map.
        hmStatus.put(strMac4De, GsonUtil.toJson2(deviceStatus));
        SpHelper.putString(KEY_SETTING_DEVICE_BATTERY, GsonUtil.toJsonFromMap(hmStatus));
    }

    public static HashMap getDeviceBatteryMap() {
        String key = SPUtils.getInstance().getString(KEY_SETTING_DEVICE_BATTERY);
        return GsonUtil.parseStringMap(key);
    }

    public static void saveAccountInfo(AccountInfo mAccountInfo) {
        // A null account is ignored, and the previously stored account stays.
        if (mAccountInfo != null) {
            putString(KEY_SP_ACCOUNT_INFO, GsonUtil.toJson2(mAccountInfo));
        }
    }

    public static AccountInfo getAccountInfo() {
        return GsonUtil.parseAccountInfo(SpHelper.getStringSetting(KEY_SP_ACCOUNT_INFO));
    }

    //上次上传列表的时间
    public static long getLastUploadListTime() {
        return SpHelper.getLongSetting("LAST_UPLOAD_LIST_TIME");
    }

    public static void setLastUploadListTime(long lTime) {
        SpHelper.putLong("LAST_UPLOAD_LIST_TIME", lTime);
    }

    public static boolean hasSentNick(String strContent, long lAutoID) {
        // An empty content string counts as already sent, so callers skip it. Otherwise the result
        // is true only when this id is in the list stored for that exact content string.
        if (TextUtils.isEmpty(strContent)) return true;
        HashMap hmNick = GsonUtil.parseStringLongListMap(getStringOrDefault(KEY_SP_NICK_HAS_SEND_Map, ""));
        List dates = (List) hmNick.get(strContent);
        return dates != null && dates.contains(lAutoID);
    }

    public static void addNickSent(String strContent, long lUserID) {
        if (TextUtils.isEmpty(strContent)) return;
        HashMap hmNick = new HashMap();
        String json = getStringOrDefault(KEY_SP_NICK_HAS_SEND_Map, "");
        // Starts from an empty map when nothing is stored. Storage is written only when the id is
        // new, so repeating the same pair leaves storage unchanged.
        if (!TextUtils.isEmpty(json)) hmNick = GsonUtil.parseStringLongListMap(json);
        List dates = (List) hmNick.get(strContent);
        if (dates == null) {
            dates = new ArrayList();
        }
        if (!dates.contains(lUserID)) {
            dates.add(lUserID);
            hmNick.put(strContent, dates);
            SpHelper.putString(KEY_SP_NICK_HAS_SEND_Map, GsonUtil.toJson2(hmNick));
        }
    }

    public static void removeNickSentList(String strContent, List<String> lUserIDs) {
        // A null id list or empty content does nothing. Storage is rewritten whenever the content
        // has a stored list, even if no id matched.
        if (lUserIDs == null || TextUtils.isEmpty(strContent)) return;
        HashMap hmNick = GsonUtil.parseStringLongListMap(getStringOrDefault(KEY_SP_NICK_HAS_SEND_Map, ""));
        List dates = (List) hmNick.get(strContent);
        if (dates != null) {
            for (String strID : lUserIDs) {
                // Ids arrive as strings and are parsed to long, with 0 for unparseable text; such
                // an id removes nothing unless 0 is in the list.
                long lAutoID = NumberParser.parseLong(strID, 0L);
                // The long is boxed to Long, so List.remove(Object) removes by value rather than
                // by index.
                dates.remove(lAutoID);
            }
            hmNick.put(strContent, dates);
            SpHelper.putString(KEY_SP_NICK_HAS_SEND_Map, GsonUtil.toJson2(hmNick));
        }
    }

    public static void removeNickSentItem(String strContent, long lUserID) {
        if (TextUtils.isEmpty(strContent)) return;
        HashMap hmNick = GsonUtil.parseStringLongListMap(getStringOrDefault(KEY_SP_NICK_HAS_SEND_Map, ""));
        List dates = (List) hmNick.get(strContent);
        // As in removeNickSentList, the boxed long removes by value, not by index, and storage is
        // rewritten only when the id was present.
        if (dates != null && dates.contains(lUserID)) {
            dates.remove(lUserID);
            hmNick.put(strContent, dates);
            SpHelper.putString(KEY_SP_NICK_HAS_SEND_Map, GsonUtil.toJson2(hmNick));
        }
    }

    public static void removeNickSent(long lUserID) {
        // Drops the id from every content string's list and always rewrites storage. A content
        // string whose list becomes empty keeps an empty list.
        HashMap hmNick = GsonUtil.parseStringLongListMap(getStringOrDefault(KEY_SP_NICK_HAS_SEND_Map, ""));
        Set keys = hmNick.entrySet();
        for (Object key : keys) {
            Map.Entry mapEntry = (Map.Entry) key;
            List dates = (List) mapEntry.getValue();
            dates.remove(lUserID);
        }
        SpHelper.putString(KEY_SP_NICK_HAS_SEND_Map, GsonUtil.toJson2(hmNick));
    }

    /**
     * 保存 OTA 对话框不再提示的时间
     *
     * @param strKey     配置名称
     * @param strMacOrSn 设备蓝牙地址或 SN 号
     * @param lTime      时间
     */
    public static void putOtaDialogIgnoreTime(String strKey, String strMacOrSn, long lTime) {
        // Each strKey gets its own storage key through otaDialogIgnoreKey, holding a
        // device-to-time map. A new time replaces the old one for that device.
        HashMap hmNick = GsonUtil.parseStringLongMap(SpHelper.getStringOrDefault(otaDialogIgnoreKey(strKey), ""));
        hmNick.put(strMacOrSn, lTime);
        SpHelper.putString(otaDialogIgnoreKey(strKey), GsonUtil.toJson2(hmNick));
    }

    /**
     * 获取 OTA 对话框不再提示的时间，没有记录时返回 -1
     *
     * @param strKey     配置名称
     * @param strMacOrSn 设备蓝牙地址或 SN 号
     */
    public static long getOtaIgnoreTime(String strKey, String strMacOrSn) {
        HashMap hmNick = GsonUtil.parseStringLongMap(SpHelper.getStringOrDefault(otaDialogIgnoreKey(strKey), ""));
        if (hmNick.containsKey(strMacOrSn)) {
            Long lResult = (Long) hmNick.get(strMacOrSn);
            // A null value stored for the device also falls through to -1.
            if (lResult != null) return lResult;
        }
        return -1L;
    }

    /**
     * OTA 提醒对话框不再提示的键值
     *
     * @param strKey 配置名称
     */
    private static String otaDialogIgnoreKey(String strKey) {
        // Example: strKey "X" maps to the storage key "OTA_DIALOG_IGNORE_PREFIX_X".
        return "OTA_DIALOG_IGNORE_PREFIX_" + strKey;
    }

    /**
     * 清除不再提示记录信息
     *
     * @param strKey 配置名称
     */
    public static void clearOtaDialogIgnore(String strKey) {
        // Clears the whole device map for this strKey at once by storing an empty string.
        SpHelper.putString(otaDialogIgnoreKey(strKey), "");
    }

    public static HashMap getBlueWifiDeviceMap(String strMac) {
        // Each MAC has its own storage key. An empty MAC returns an empty map without reading
        // storage.
        if (TextUtils.isEmpty(strMac)) return new HashMap();
        String key = SPUtils.getInstance().getString("BLUE_WIFI_DEVICE_CONFIG_MAP_" + strMac);
        HashMap blueWifiDevices = GsonUtil.parseStringMap(key);
        LogUtils.log("SpHelper", "BlueWifi getBlueWifiDeviceMap hashMap.size:" + blueWifiDevices.size());
        return blueWifiDevices;
    }

    /**
     * 操作设备 ID 列表
     *
     * @param strMac       设备蓝牙地址
     * @param strDeviceID  设备 ID
     * @param isToRemoveID 是否是删除
     */
    public static void operateBlueWifiDevice(String strMac, String strDeviceID, boolean isToRemoveID) {
        // An empty MAC or device ID does nothing. The map works as a set, with each ID mapping to
        // itself: adding twice keeps one entry, removing an absent ID changes nothing, and the map
        // is rewritten in both cases.
        if (!TextUtils.isEmpty(strMac) && !TextUtils.isEmpty(strDeviceID)) {
            HashMap hmResult = getBlueWifiDeviceMap(strMac);
            if (isToRemoveID) {
                if (hmResult.containsKey(strDeviceID)) {
                    hmResult.remove(strDeviceID);
                }
            } else {
                hmResult.put(strDeviceID, strDeviceID);
            }
            LogUtils.log("SpHelper", "BlueWifi operateBlueWifiDeviceMap isRemove:" + isToRemoveID + "  strDeviceID:" + strDeviceID);
            SpHelper.putString("BLUE_WIFI_DEVICE_CONFIG_MAP_" + strMac, GsonUtil.toJsonFromMap(hmResult));
        }
    }

    public static void reportUidError(String strTipContent) {
        // Sends a Umeng event "load_uid_error" with the message under "uid0" and value 1. getUid
        // calls it for each fallback step it takes.
        Map map = new HashMap();
        map.put("uid0", strTipContent);
        MobclickAgent.onEventValue(MainApplication.getContext(), "load_uid_error", map, 1);
    }

    /**************************************************读取客户相关资源文件*************************************/


    private static HashMap loadCustomerMap(HashMap customerMap, String key) {
        // Returns the passed map when it is non-null. Otherwise it parses the JSON under key as a
        // String-to-String map, giving an empty map when nothing is stored or Gson returns null.
        // The result is not assigned to any static field here.
        if (null != customerMap) return customerMap;
        Gson gson = new Gson();
        String json = SPUtils.getInstance().getString(key);
        if (TextUtils.isEmpty(json)) {
            return new HashMap();
        }
        HashMap hashMap = gson.fromJson(json, new TypeToken<HashMap<String, String>>() {
        }.getType());
        if (hashMap == null) hashMap = new HashMap();
        return hashMap;
    }

    public static HashMap getCustomerIconMap() {
        return SpHelper.loadCustomerMap(customerIconMap, "customer_icon_maps");
    }

    public static HashMap getCustomerColorMap() {
        return SpHelper.loadCustomerMap(customerColorMap, "customer_color_maps");
    }

    public static void setCustomerIconMaps(HashMap map) {
        // Null is ignored. Otherwise the map is stored as JSON and the matching static field is
        // reset, so the next getter reads the new value from storage.
        if (null == map) return;
        String json = GsonUtil.toJsonFromMap(map);
        SPUtils.getInstance().put("customer_icon_maps", json);
        customerIconMap = null;
    }

    public static void setCustomerColorMaps(HashMap colorMap) {
        if (null == colorMap) return;
        String json = GsonUtil.toJsonFromMap(colorMap);
        SPUtils.getInstance().put("customer_color_maps", json);
        customerColorMap = null;
    }

    public static void setCustomerCodeMaps(HashMap configMap) {
        if (null == configMap) return;
        String json = GsonUtil.toJsonFromMap(configMap);
        SPUtils.getInstance().put("customer_code_maps", json);
        customerCodeMap = null;
    }

    public static boolean hasCustomerResource(String strName) {
        LogUtils.log("getCustomerIconMap", getCustomerIconMap().toString());
        LogUtils.log("getCustomerColorMap", getCustomerColorMap().toString());
        // True when the name is a key in the icon, color, code or image map; the audio and FAQ
        // maps are not consulted.
        return getCustomerIconMap().containsKey(strName) ||
                getCustomerColorMap().containsKey(strName) ||
                getCustomerCodeMap().containsKey(strName) ||
                getCustomerImageMap().containsKey(strName);
    }

    public static HashMap getCustomerCodeMap() {
        return SpHelper.loadCustomerMap(customerCodeMap, "customer_code_maps");
    }

    public static void setCustomerFaqMaps(HashMap picMap) {
        if (null == picMap) return;
        // The FAQ, image and audio maps use plain Gson and hold CustomerPics values, unlike the
        // String maps above.
        String json = new Gson().toJson(picMap);
        SPUtils.getInstance().put("customer_faq_maps", json);
        customerFaqMap = null;
    }
    public static HashMap getCustomerFaqMap() {
        // Returns the kept copy when one exists. An empty stored value returns a fresh empty map
        // and leaves the field unset.
        if (null != customerFaqMap) return customerFaqMap;
        Gson gson = new Gson();
        String json = SPUtils.getInstance().getString("customer_faq_maps");
        if (TextUtils.isEmpty(json)) {
            return new HashMap();
        }
        HashMap hashMap = gson.fromJson(json, new TypeToken<HashMap<String, CustomerPics>>() {
        }.getType());
        // The parse result is kept before the null check, so a null result leaves the field unset
        // and a later call parses again.
        customerFaqMap = hashMap;
        if (hashMap == null) hashMap = new HashMap();
        return hashMap;

    }

    public static void setCustomerImageMaps(HashMap picMap) {
        if (null == picMap) return;
        String json = new Gson().toJson(picMap);
        SPUtils.getInstance().put("customer_image_maps", json);
        customerImageMap = null;
    }
    public static HashMap getCustomerImageMap() {
        if (null != customerImageMap) return customerImageMap;
        Gson gson = new Gson();
        String json = SPUtils.getInstance().getString("customer_image_maps");
        if (TextUtils.isEmpty(json)) {
            return new HashMap();
        }
        HashMap hashMap = gson.fromJson(json, new TypeToken<HashMap<String, CustomerPics>>() {
        }.getType());
        // Same rule as the FAQ map: only a non-null parse result is kept for later calls.
        customerImageMap = hashMap;
        if (hashMap == null) hashMap = new HashMap();
        return hashMap;

    }
    public static void setCustomerAudioMaps(HashMap picMap) {
        if (null == picMap) return;
        String json = new Gson().toJson(picMap);
        SPUtils.getInstance().put("customer_audio_maps", json);
        customerAudioMap = null;
    }
    public static HashMap getCustomerAudioMap() {
        if (null != customerAudioMap) return customerAudioMap;
        Gson gson = new Gson();
        String json = SPUtils.getInstance().getString("customer_audio_maps");
        if (TextUtils.isEmpty(json)) {
            return new HashMap();
        }
        HashMap hashMap = gson.fromJson(json, new TypeToken<HashMap<String, CustomerPics>>() {
        }.getType());
        // Same rule as the FAQ and image maps, for audio resources.
        customerAudioMap = hashMap;
        if (hashMap == null) hashMap = new HashMap();
        return hashMap;

    }

    /***********************移除已删除子用户的设置数据*********************/
    private static HashMap getSubUserWeightMapAndRemoveDel(String key) {
        String strValue = SPUtils.getInstance().getString(key);
        // Same pruning as getSubUserMapAndRemoveDel, but the values are parsed by
        // GsonUtil.parseUserTargetMap. The pruned map is returned, not saved.
        HashMap mapWeight = GsonUtil.parseUserTargetMap(strValue);
        if (mapWeight.size() > 0) {
            List listUserID = getUserSuidList();
            // An empty user list leaves the map untouched, so nothing is pruned while the database
            // has no users for the account.
            if (listUserID != null && listUserID.size() > 0) {
                // Keys to drop are gathered first and removed after the loop, because removing
                // from the map while iterating its keySet would throw
                // ConcurrentModificationException.
                List<String> listRemove = new ArrayList<>();
                Set set = mapWeight.keySet();
                Iterator<String> iterator = set.iterator();
                while (iterator.hasNext()) {
                    String strID = iterator.next();
                    if (!listUserID.contains(strID)) {
                        listRemove.add(strID);
                    }
                }
                if (listRemove.size() > 0) {
                    for (String strID : listRemove) {
                        mapWeight.remove(strID);
                    }
                }
            }
        }
        return mapWeight;
    }

    private static List getSubUserListAndRemoveDel(String key) {
        String strValue = SPUtils.getInstance().getString(key);
        // Loads the JSON id list under key and drops ids that are not current users of the
        // account; the result is returned, not saved.
        List listID = GsonUtil.parseStringList(strValue);
        if (listID.size() > 0) {
            List listUserID = getUserSuidList();
            //判断用户ID是否被删除
            if (listUserID != null && listUserID.size() > 0) {
                List<String> listRemove = new ArrayList<>();
                for (String strID : (List<String>) listID) {
                    if (!listUserID.contains(strID)) {//用户已删除
                        listRemove.add(strID);
                    }
                }
                LogUtils.log("SpHelper", "getSubUserListAndRemoveDelByKey() " + key + " listUserID.size:" + listUserID.size() + " listRemove.size:" + listRemove.size());
                if (listRemove.size() > 0) {
                    listID.removeAll(listRemove);
                }
            }
        }
        return listID;
    }

    private static HashMap getSubUserMapAndRemoveDel(String key) {
        String strValue = SPUtils.getInstance().getString(key);
        // String-map version of the pruning: the keys are user suids, and the values stay unparsed
        // JSON strings.
        HashMap mapWeight = GsonUtil.parseStringMap(strValue);
        if (mapWeight.size() > 0) {
            List listUserID = getUserSuidList();
            if (listUserID != null && listUserID.size() > 0) {
                List<String> listRemove = new ArrayList<>();
                Set set = mapWeight.keySet();
                Iterator<String> iterator = set.iterator();
                while (iterator.hasNext()) {
                    String strID = iterator.next();
                    if (!listUserID.contains(strID)) {
                        listRemove.add(strID);
                    }
                }
                LogUtils.log("SpHelper", "getSubUserMapAndRemoveDelByKey() " + key + " listUserID.size:" + listUserID.size() + " listRemove.size:" + listRemove.size());
                if (listRemove.size() > 0) {
                    for (String strID : listRemove) {
                        mapWeight.remove(strID);
                    }
                }
            }
        }
        return mapWeight;
    }

    /**
     * 移除设置列表中已删除的子用户并重新保存
     */
    public static void handleSettingSubUserList2(String... strKeyArray) {
        // Empty keys are skipped. A pruned list is written back only when it still has entries, so
        // if pruning removes every id the stored value stays as it was. Example: stored
        // ["11","12"] with only user 11 present saves ["11"].
        if (strKeyArray != null && strKeyArray.length > 0) {
            for (String strKey : strKeyArray) {
                if (!TextUtils.isEmpty(strKey)) {
                    List listID = getSubUserListAndRemoveDel(strKey);
                    if (listID.size() > 0) {
                        String strValue = GsonUtil.toJson2(listID);
                        LogUtils.log("SpHelper", "handleSettingSubUserList() KEY:" + strKey + " VALUE:" + strValue);
                        putString(strKey, strValue);
                    }
                }
            }
        }
    }

    /**
     * 移除设置 Map 中已删除的子用户并重新保存
     */
    public static void handleSettingSubUserMap2(String... strKeyArray) {
        // Map version of handleSettingSubUserList2 with the same rule: an empty pruned map is not
        // written back. toJsonFromMap keeps the nested per-user JSON strings as they are.
        if (strKeyArray != null && strKeyArray.length > 0) {
            for (String strKey : strKeyArray) {
                if (!TextUtils.isEmpty(strKey)) {
                    HashMap listID = getSubUserMapAndRemoveDel(strKey);
                    if (listID.size() > 0) {
                        String strValue = GsonUtil.toJsonFromMap(listID);
                        LogUtils.log("SpHelper", "handleSettingSubUserMap() KEY:" + strKey + " VALUE:" + strValue);
                        putString(strKey, strValue);
                    }
                }
            }
        }
    }

    public static void handleSettingUserTargetWeight(String strKey) {
        // Prunes and rewrites the target-weight map straight from storage. The static copy behind
        // getUserTargetWeightMap is not touched here.
        if (strKey != null && !TextUtils.isEmpty(strKey)) {
            HashMap mapWeight = getSubUserWeightMapAndRemoveDel(strKey);
            if (mapWeight.size() > 0) {
                putString(strKey, GsonUtil.toJson2(mapWeight));
            }
        }
    }

    public static HashMap getUserTargetWeightMap() {
        // Once a map has been parsed or set, it is returned without reading storage again.
        if (null != targetWeightInfoMap) {
            return targetWeightInfoMap;
        }
        Gson gson = new Gson();
        String json = SPUtils.getInstance().getString(KEY_SETTING_USER_TARGET_WEIGHT_INFO);
        // An empty stored value or a Gson failure leaves the static field null and returns a new
        // empty map each time.
        if (TextUtils.isEmpty(json)) {
            return new HashMap<String, Integer>(16);
        }
        try {
            targetWeightInfoMap = gson.fromJson(json, new TypeToken<HashMap<String, UserTargetInfo>>() {
            }.getType());
        } catch (Exception e) {
        }
        HashMap mapWeight = targetWeightInfoMap;
        if (mapWeight == null)
            return new HashMap<String, Integer>(16);
        return mapWeight;
    }

    public static void setTargetWeightInfoMap(HashMap targetFatInfoMap) {
        // Replaces the in-memory map only; nothing is written to storage.
        targetWeightInfoMap = targetFatInfoMap;
    }

    /**
     * The account's weight unit is kg (unit code 0); false while no account is stored.
     */
    public static boolean isUnitKg() {
        AccountInfo accountInfo = getAccountInfo();
        return accountInfo != null && accountInfo.getWeight_unit() == 0;
    }

    /**
     * The account's weight unit is lb (unit code 1); false while no account is stored.
     */
    public static boolean isUnitLb() {
        AccountInfo accountInfo = getAccountInfo();
        return accountInfo != null && accountInfo.getWeight_unit() == 1;
    }

    /**
     * 体脂算法类型, as the account last chose it; 0 (unknown) when never set.
     */
    public static int getBfaType() {
        return SPUtils.getInstance().getInt("BFA_TYPE", 0);
    }

    public static void setBfaType(int bfaType) {
        SPUtils.getInstance().put("BFA_TYPE", bfaType);
    }

    /**
     * Adds the user to the users the scales may measure offline; null or non-positive suids and
     * users already listed are left out.
     */
    public static void setOfflineMeasureSuid(Long userSuid) {
        if (userSuid != null && userSuid > 0L) {
            String strID = String.valueOf(userSuid);
            List listUserList = getSupportOfflineMeasureList();
            if (!listUserList.contains(strID)) {
                // Appends the id at the end and rewrites the whole list.
                listUserList.add(strID);
                SpHelper.putString(KEY_SETTING_USER_SUPPORT_OFFLINE_MEASURE, GsonUtil.toJson2(listUserList));
            }
        }
    }

    /**
     * Whether the account has a body scale bound; true until an unbind clears it.
     */
    public static void setHasBoundScale(boolean hasBound) {
        SPUtils.getInstance().put("HAS_BOUND_SCALE", hasBound);
    }

    /**
     * Which values the eight-electrode card shows; 0 when never chosen.
     */
    public static int getDisplaySetting() {
        return SPUtils.getInstance().getInt("DISPLAY_SETTING", 0);
    }

    /**
     * Whether the eight-electrode card marks each body segment with its icon; off by default.
     */
    public static boolean isSegmentalIconEnabled() {
        return SPUtils.getInstance().getBoolean("SEGMENTAL_ICON", false);
    }

    /**
     * Whether the home screen shows the health tools card; on by default.
     */
    public static boolean isShowHealthTools() {
        return SPUtils.getInstance().getBoolean("SHOW_HEALTH_TOOLS", true);
    }

    /**
     * The name a chart item (ChartInfo type, as WeightChartFragment builds them) is stored under
     * in the chart_statistics setting.
     */
    public static String getChartItemName(int chartType) {
        // Unknown types fall back to the decimal number; for example, 82 has no case and gives
        // "82".
        switch (chartType) {
            case 4: return "weight";
            case 5: return "bmi";
            case 6: return "bfr";
            case 7: return "vwc";
            case 8: return "bsr";
            case 9: return "bmr";
            case 80: return "bm";
            case 81: return "bodyAge";
            case 83: return "rom_mass";
            case 84: return "uvi";
            case 85: return "subcutaneous_fat";
            case 86: return "heart_rate";
            case 87: return "heart_index";
            case 88: return "pp_mass";
            case 89: return "key_fat_free_bfr";
            default: return String.valueOf(chartType);
        }
    }
}
