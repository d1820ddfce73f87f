/*
 * Converts between JSON text and the app's model objects, maps and lists with Gson. Every method
 * creates its own Gson and keeps no shared state, so calls are independent of one another and of
 * their order. Most single-object parsers return null on empty text or a parse error, while most
 * map and list parsers, and the two ext-info parsers, return a fresh empty value instead. Generic
 * targets use anonymous TypeToken subclasses so Gson sees the element and key types that erasure
 * would hide.
 */
package cn.daldenix.daldenix.app.utils;

import android.text.TextUtils;

import cn.daldenix.daldenix.app.base.BaseResponse;
import cn.daldenix.daldenix.mvp.model.advice.DrinkInoRecord;
import cn.daldenix.daldenix.mvp.model.advice.ExerciseInfo;
import cn.daldenix.daldenix.mvp.model.advice.FoodResult;
import cn.daldenix.daldenix.mvp.model.entity.AccountInfo;
import cn.daldenix.daldenix.mvp.model.entity.ColorSSCustomDisplay;
import cn.daldenix.daldenix.mvp.model.entity.DeviceExtInfo;
import cn.daldenix.daldenix.mvp.model.entity.DeviceManual;
import cn.daldenix.daldenix.mvp.model.entity.DeviceStatus;
import cn.daldenix.daldenix.mvp.model.entity.LanguageInfo2;
import cn.daldenix.daldenix.mvp.model.entity.StandardRegister;
import cn.daldenix.daldenix.mvp.model.entity.UserAccess;
import cn.daldenix.daldenix.mvp.model.entity.UserTargetInfo;
import cn.daldenix.daldenix.mvp.model.entity.WeightExtInfo;
import cn.daldenix.daldenix.mvp.model.entity.WeightInfo;
import cn.daldenix.daldenix.util.ruler.RulerConfig;
import cn.daldenix.daldenix.util.ruler.RulerExtInfo;
import cn.galvilio.icdevicemanager.model.data.ICScaleSoundSettingData;
import water.model.WaterSettings;
import cn.daldenix.daldenix.mvp.model.entity.DeviceData.MeasureData;

import com.blankj.utilcode.util.StringUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 说明：JavaBean与Json互转工具类
 */

public abstract class GsonUtil {

    /**
     * 将json通用对象解析
     *
     */
    public static BaseResponse parseBaseResponse(String data) {
        // data must be non-null since length() is called at once; whitespace-only text is not
        // screened and reaches Gson, which returns null for a document with no value.
        if (data.length() <= 0) return null;

        Gson gson = new Gson();
        try {
            return gson.fromJson(data, BaseResponse.class);
        } catch (Exception e) {
            return null;
        }
    }

    public static WeightExtInfo parseWeightExtInfo(String data){
        // isTrimEmpty treats null, empty and whitespace-only text alike, so all three give a
        // default WeightExtInfo rather than null.
        if (StringUtils.isTrimEmpty(data)){
            return new WeightExtInfo();
        }
        try {
            Gson gson = new Gson();
            // This TypeToken wraps a non-generic class, so it parses the same as passing
            // WeightExtInfo.class.
            Type listType = new TypeToken<WeightExtInfo>(){}.getType();

            return gson.fromJson(data, listType);
        }catch (Exception e){
            return new WeightExtInfo();
        }
    }

    public static StandardRegister parseStandardRegister(String data) {
        // TextUtils.isEmpty accepts null, so null and empty text both return null before any Gson
        // work.
        if (TextUtils.isEmpty(data)) return null;

        Gson gson = new Gson();
        try {
            return gson.fromJson(data, StandardRegister.class);
        } catch (Exception e) {
            return null;
        }
    }
    /**
     * 将Map转化为json字符串
     *
     */
    public static String toJsonFromMap(HashMap map) {
        // Map keys are written as JSON names from their string form, and a null map yields the
        // text "null".
        Gson gson = new Gson();
        return gson.toJson(map);
    }
    public static String toJsonMap(HashMap map) {
        // Same conversion as toJsonFromMap.
        Gson gson = new Gson();
        return gson.toJson(map);
    }


    /**
     * 将json字符串转化为list类型的JavaBean集合
     *
     */
    public static List parseWeightInfoList(String jsonData) {
        Gson gson = new Gson();
        // lst stays null for empty input, so this parser returns null, not an empty list, in that
        // case.
        List lst = null;
        if (TextUtils.isEmpty(jsonData)) {
            return lst;
        }
        // Capturing ArrayList<WeightInfo> makes Gson build WeightInfo elements instead of its
        // default map objects.
        TypeToken<ArrayList<WeightInfo>> ds  = new TypeToken<ArrayList<WeightInfo>>() {};
        try {
            lst = gson.fromJson(jsonData, ds.getType());
        } catch (Exception e) {
            // Only a fixed verbose log line is written; the exception's details are not kept.
            LogUtils.verbose("toScaleJavaList", "Exception");
            return null;
        }
        return lst;
    }

    public static String toJson2(Object object) {
        Gson gson = new Gson();
        // Uses default Gson settings, so fields holding null are left out of the output.
        return gson.toJson(object);
    }

    /**
     * json is the JSON text of an AccountInfo. Empty input or a parse failure gives
     * null.
     */
    public static AccountInfo parseAccountInfo(String json) {
        if (TextUtils.isEmpty(json)) return null;

        Gson gson = new Gson();
        try {
            return gson.fromJson(json, AccountInfo.class);
        } catch (Exception e) {
            return null;
        }
    }

    public static ColorSSCustomDisplay parseColorSSCustomDisplay(String json) {
        // Same null-on-empty and null-on-error rule as the other single-object parsers.
        if (TextUtils.isEmpty(json)) return null;

        Gson gson = new Gson();
        try {
            return gson.fromJson(json, ColorSSCustomDisplay.class);
        } catch (Exception e) {
            return null;
        }
    }

    public static DeviceStatus parseDeviceStatus(String data) {
        if (TextUtils.isEmpty(data)) return null;

        Gson gson = new Gson();
        try {
            return gson.fromJson(data, DeviceStatus.class);
        } catch (Exception e) {
            return null;
        }
    }
    public static DeviceExtInfo parseDeviceExtInfo(String data){
        // TextUtils.isEmpty lets whitespace-only text through to Gson, which yields null for it,
        // so this path can return null even though other failures give a default DeviceExtInfo.
        if (TextUtils.isEmpty(data)){
            return new DeviceExtInfo();
        }
        try {
            Gson gson = new Gson();
            Type listType = new TypeToken<DeviceExtInfo>(){}.getType();

            return gson.fromJson(data, listType);
        }catch (Exception e){
            return new DeviceExtInfo();
        }
    }

    /**
     * 将WaterSettings通用对象解析
     *
     */
    public static WaterSettings parseWaterSettings(String data) {
        if (TextUtils.isEmpty(data)) return null;

        Gson gson = new Gson();
        try {
            return gson.fromJson(data, WaterSettings.class);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 将DrinkInoRecord通用对象解析
     *
     */
    public static DrinkInoRecord parseDrinkRecord(String data) {
        if (TextUtils.isEmpty(data)) return null;

        Gson gson = new Gson();
        try {
            return gson.fromJson(data, DrinkInoRecord.class);
        } catch (Exception e) {
            return null;
        }
    }


    /**
     * 将ExerciseInfo通用对象解析
     *
     */
    public static ExerciseInfo parseExerciseInfo(String data) {
        if (TextUtils.isEmpty(data)) return null;

        Gson gson = new Gson();
        try {
            return gson.fromJson(data, ExerciseInfo.class);
        } catch (Exception e) {
            return null;
        }
    }


    public static UserAccess parseUserAccess(String data) {
        // As in parseBaseResponse, data must be non-null because length() runs before any check.
        if (data.length() <= 0) return null;

        Gson gson = new Gson();
        try {
            return gson.fromJson(data, UserAccess.class);
        } catch (Exception e) {
            return null;
        }
    }

    public static FoodResult parseFoodResult(String json) {
        if (TextUtils.isEmpty(json)) return null;

        Gson gson = new Gson();
        try {
            return gson.fromJson(json, FoodResult.class);
        } catch (Exception e) {
            return null;
        }
    }

    public static List parseIntegerList(String data){
        // Values are read as Integer, e.g. "[1,2,3]" gives [1, 2, 3]; a fractional value such as
        // 1.5 fails and the empty list is returned.
        if (StringUtils.isTrimEmpty(data)){
            return new ArrayList<>();
        }
        try {
            Gson gson = new Gson();
            Type listType = new TypeToken<List<Integer>>(){}.getType();

            return gson.fromJson(data, listType);
        }catch (Exception e){
            return new ArrayList<>();
        }
    }

    /**
     * 将json字符串转化为JavaBean
     *
     */
    public static <T> T jsonToBean(String dataWeatherRequest, Class<T> clazz) {
        // Null, empty or unparsable input gives null.
        if (dataWeatherRequest == null || dataWeatherRequest.length() <= 0) {
            return null;
        }
        Gson gson = new Gson();
        try {
            // With a generic class such as List, nested values come back as Gson's default types,
            // since a Class carries no type arguments.
            return gson.fromJson(dataWeatherRequest, clazz);
        } catch (Exception e) {
            // Logs a fixed verbose line under the tag jsonToJavaBean before falling back to null.
            LogUtils.verbose("jsonToJavaBean", "Exception");
            return null;
        }
    }

    public static HashMap parseStringLongMap(String data){
        // Values are read as Long, e.g. {"a":3} gives a=3; a fractional value makes the parse fail
        // and yields an empty map.
        if (StringUtils.isTrimEmpty(data)){
            return new HashMap<String,Long>();
        }
        try {
            Gson gson = new Gson();
            Type oriMapType = new TypeToken<HashMap<String,Long>>(){}.getType();

            return gson.fromJson(data, oriMapType);
        }catch (Exception e){
            return new HashMap<String,Long>();
        }
    }

    public static HashMap parseLongIntegerMap(String data){
        // No try/catch here, so malformed JSON throws Gson's JsonSyntaxException to the caller
        // rather than giving an empty map.
        if (StringUtils.isTrimEmpty(data)){
            return new HashMap<Long,Integer>();
        }
        Gson gson = new Gson();
        // JSON names are strings and Gson converts each to a Long key, so {"5":2} gives the entry
        // 5=2.
        Type oriMapType = new TypeToken<HashMap<Long,Integer>>(){}.getType();

        return gson.fromJson(data, oriMapType);
    }

    public static HashMap parseDeviceManualMap(String json) {
        if (StringUtils.isTrimEmpty(json)) return new HashMap();
        Gson gson = new Gson();
        // map is pre-set to an empty HashMap; if fromJson throws, the assignment never happens, so
        // the catch returns that empty map.
        HashMap map = new HashMap();
        try {
            map = gson.fromJson(json, new com.google.gson.reflect.TypeToken<HashMap<String, DeviceManual>>() {}.getType());
        } catch (Exception e) {
            return map;
        }
        return map;
    }

    public static HashMap parseSoundSettingMap(String json) {
        if (StringUtils.isTrimEmpty(json)) return new HashMap();
        Gson gson = new Gson();
        // Follows parseDeviceManualMap: an empty map on blank text or failure, otherwise one
        // sound-setting entry per JSON name.
        HashMap map = new HashMap();
        try {
            map = gson.fromJson(json, new com.google.gson.reflect.TypeToken<HashMap<String, ICScaleSoundSettingData>>() {}.getType());
        } catch (Exception e) {
            return map;
        }
        return map;
    }


    public static HashMap parseStringLongListMap(String data){
        if (StringUtils.isTrimEmpty(data)){
            // Capacity 16 is the HashMap default, so these fallbacks behave like a plain new
            // HashMap.
            return new HashMap<String, List<Long> >(16);
        }
        try {
            Gson gson = new Gson();
            Type oriMapType = new TypeToken<HashMap<String, List<Long>>>(){}.getType();

            return gson.fromJson(data, oriMapType);
        }catch (Exception e){
            return new HashMap<String, List<Long> >(16);
        }
    }

    public static HashMap parseMeasureDataListMap(String s){
        if (StringUtils.isTrimEmpty(s)){
            return new HashMap<String, List<MeasureData> >();
        }

        try {
            Gson gson = new Gson();
            // Each JSON name maps to a list of DeviceData.MeasureData entries built by Gson.
            Type type = new TypeToken<HashMap<String, List<MeasureData>>>(){}.getType();

            return gson.fromJson(s, type);
        }catch (Exception e){
            return new HashMap<String, List<MeasureData> >();
        }
    }

    public static RulerExtInfo parseRulerExtInfo(String data) {
        if (TextUtils.isEmpty(data)) return null;

        Gson gson = new Gson();
        try {
            return gson.fromJson(data, RulerExtInfo.class);
        } catch (Exception e) {
            return null;
        }
    }

    public static RulerConfig parseRulerConfig(String data) {
        if (TextUtils.isEmpty(data)) return null;

        Gson gson = new Gson();
        try {
            // The TypeToken wraps a plain class, so Gson treats it the same as RulerConfig.class.
            return gson.fromJson(data, new TypeToken<RulerConfig>(){}.getType());
        } catch (Exception e) {
            return null;
        }
    }

    public static HashMap parseStringStringListMap(String data){
        if (StringUtils.isTrimEmpty(data)){
            return new HashMap<String, List<String> >(16);
        }
        try {
            Gson gson = new Gson();
            Type oriMapType = new TypeToken<HashMap<String, List<String>>>(){}.getType();

            // Values are JSON arrays of strings, e.g. {"k":["a","b"]} gives k=[a, b].
            return gson.fromJson(data, oriMapType);
        }catch (Exception e){
            return new HashMap<String, List<String> >(16);
        }
    }

    public static List parseLanguageInfoList(String data){
        if (StringUtils.isTrimEmpty(data)){
            return new ArrayList<>();
        }
        try {
            Gson gson = new Gson();
            // Elements are built as LanguageInfo2 objects, and an empty JSON array gives an empty
            // list.
            Type listType = new TypeToken<List<LanguageInfo2>>(){}.getType();

            return gson.fromJson(data, listType);
        }catch (Exception e){
            return new ArrayList<>();
        }
    }

    public static LinkedHashMap parseLinkedStringMap(String data){
        if (StringUtils.isTrimEmpty(data)){
            return new LinkedHashMap<String,String>();
        }
        // No try/catch: malformed JSON raises Gson's exception. The LinkedHashMap keeps entries in
        // the order their names appear in the text.
        Gson gson = new Gson();
        Type oriMapType = new TypeToken<LinkedHashMap<String,String>>(){}.getType();

        return gson.fromJson(data, oriMapType);
    }

    public static List parseStringList(String data){
        if (StringUtils.isTrimEmpty(data)){
            return new ArrayList<>();
        }
        try {
            Gson gson = new Gson();
            Type listType = new TypeToken<List<String>>(){}.getType();

            // Gson's String reader also accepts numbers and booleans as text, so [1,"a"] gives
            // ["1", "a"].
            return gson.fromJson(data, listType);
        }catch (Exception e){
            return new ArrayList<>();
        }
    }


    public static HashMap parseStringMap(String data){
        if (StringUtils.isTrimEmpty(data)){
            return new HashMap<String,String>();
        }
        try {
            Gson gson = new Gson();
            Type oriMapType = new TypeToken<HashMap<String,String>>(){}.getType();

            // Values go through the same String reader, so a numeric value arrives as its text.
            return gson.fromJson(data, oriMapType);
        }catch (Exception e){
            return new HashMap<String,String>();
        }
    }

    public static HashMap parseUserTargetMap(String data){
        if (StringUtils.isTrimEmpty(data)){
            return new HashMap<String,UserTargetInfo>();
        }
        try {
            Gson gson = new Gson();
            Type oriMapType = new TypeToken<HashMap<String,UserTargetInfo>>(){}.getType();

            // The text "null" parses to null, which is returned as is; only blank text and parse
            // errors give the empty map.
            return gson.fromJson(data, oriMapType);
        }catch (Exception e){
            return new HashMap<String, UserTargetInfo>();
        }

    }


}
