/*
 * Holds the fields of one device-related reply as a mutable bean of thirty-three private fields,
 * each with one getter and one setter and no validation, defaults or derived values. Every object
 * field stays null and every int stays 0 until its setter runs, so readers must handle both.
 * Getters return the stored map, list or object itself, and setters keep the reference they
 * receive. As a result, a collection can be shared by this response and its caller, and changed by
 * either.
 */
package cn.daldenix.daldenix.mvp.model.response;

import cn.daldenix.daldenix.mvp.model.entity.BindInfo;
import cn.daldenix.daldenix.mvp.model.entity.CustomerPics;
import cn.daldenix.daldenix.mvp.model.entity.DeviceAuthInfo;
import cn.daldenix.daldenix.mvp.model.entity.DeviceInfo;
import cn.daldenix.daldenix.mvp.model.entity.LanguageInfo2;
import cn.daldenix.daldenix.mvp.model.entity.ProductInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DeviceOperatingResponse {

    /**
     * Token and timestamps are plain strings, and nothing here parses created_at or updated_at, so
     * their format is whatever the setter received.
     */
    private String access_token;

    /**
     * Typed as the nested AdInfo class of AdsResp, not as a type of its own.
     */
    private AdsResp.AdInfo ads;

    private BindInfo bind_device;

    private String created_at;

    /**
     * The audio, FAQ and image maps hold CustomerPics values, while the code, color and icon maps
     * hold strings. All six are HashMaps keyed by String, which allow null values, so a lookup can
     * return null even when the key is present.
     */
    private HashMap<String, CustomerPics> customer_audio_maps;

    private HashMap<String, String> customer_code_maps;

    private HashMap<String, String> customer_color_maps;

    private HashMap<String, CustomerPics> customer_faq_maps;

    private HashMap<String, String> customer_icon_maps;

    private HashMap<String, CustomerPics> customer_image_maps;

    private String device_id;

    /**
     * device_info and devices share the DeviceInfo type but are separate fields, and setting one
     * leaves the other unchanged.
     */
    private DeviceInfo device_info;

    private DeviceInfo devices;

    /**
     * Each key maps to an ArrayList of strings, and the getter returns this map itself, so adding
     * to a list through it alters this response.
     */
    private HashMap<String, ArrayList<String>> email_list;

    /**
     * id, uid, is_open_pahealth and is_reset_password read 0 until set, so a stored 0 cannot be
     * told apart from a value never stored.
     */
    private int id;

    /**
     * Kept as an int rather than a boolean, so callers compare it with numbers, and any int is
     * accepted.
     */
    private int is_open_pahealth;

    private int is_reset_password;

    private String jd_url;

    private TranslationFileResp lang;

    /**
     * localPath and path are independent strings, and nothing here joins or checks them.
     */
    private String localPath;

    private List<LanguageInfo2> map_language_code;

    private HashMap<String, String> name_maps;

    private List<DeviceAuthInfo> open_auth_list;

    private String path;

    private ProductInfo product_info;

    private String remark_name;

    /**
     * The element type is Object, so readers must check and cast each entry themselves, and a
     * wrong cast fails with ClassCastException where it is used.
     */
    private List<Object> scales_list;

    /**
     * Values are declared as the List interface, unlike email_list, whose values are declared
     * ArrayList.
     */
    private HashMap<String, List<String>> smooth_list;

    /**
     * A single StatisInfo object that stays null until setStatis runs.
     */
    private StatisInfo statis;

    /**
     * uid is an int and user_id is a String, and nothing keeps the two in step.
     */
    private int uid;

    private String updated_at;

    private String user_id;

    private List<String> voices_list;

    /**
     * Getters return the field directly, with no copy and no null check.
     */
    public String getAccess_token() {
        return this.access_token;
    }

    public AdsResp.AdInfo getAds() {
        return this.ads;
    }

    public BindInfo getBind_device() {
        return this.bind_device;
    }

    public String getCreated_at() {
        return this.created_at;
    }

    /**
     * Returns the live map, so a put through the result changes what later calls see.
     */
    public HashMap<String, CustomerPics> getCustomer_audio_maps() {
        return this.customer_audio_maps;
    }

    public HashMap<String, String> getCustomer_code_maps() {
        return this.customer_code_maps;
    }

    public HashMap<String, String> getCustomer_color_maps() {
        return this.customer_color_maps;
    }

    public HashMap<String, CustomerPics> getCustomer_faq_maps() {
        return this.customer_faq_maps;
    }

    public HashMap<String, String> getCustomer_icon_maps() {
        return this.customer_icon_maps;
    }

    public HashMap<String, CustomerPics> getCustomer_image_maps() {
        return this.customer_image_maps;
    }

    public String getDevice_id() {
        return this.device_id;
    }

    public DeviceInfo getDevice_info() {
        return this.device_info;
    }

    public DeviceInfo getDevices() {
        return this.devices;
    }

    public HashMap<String, ArrayList<String>> getEmail_list() {
        return this.email_list;
    }

    public int getId() {
        return this.id;
    }

    public int getIs_open_pahealth() {
        return this.is_open_pahealth;
    }

    public int getIs_reset_password() {
        return this.is_reset_password;
    }

    public String getJd_url() {
        return this.jd_url;
    }

    public TranslationFileResp getLang() {
        return this.lang;
    }

    public String getLocalPath() {
        return this.localPath;
    }

    public List<LanguageInfo2> getMap_language_code() {
        return this.map_language_code;
    }

    public HashMap<String, String> getName_maps() {
        return this.name_maps;
    }

    public List<DeviceAuthInfo> getOpen_auth_list() {
        return this.open_auth_list;
    }

    public String getPath() {
        return this.path;
    }

    public ProductInfo getProduct_info() {
        return this.product_info;
    }

    public String getRemark_name() {
        return this.remark_name;
    }

    public List<Object> getScales_list() {
        return this.scales_list;
    }

    public HashMap<String, List<String>> getSmooth_list() {
        return this.smooth_list;
    }

    public StatisInfo getStatis() {
        return this.statis;
    }

    public int getUid() {
        return this.uid;
    }

    public String getUpdated_at() {
        return this.updated_at;
    }

    public String getUser_id() {
        return this.user_id;
    }

    public List<String> getVoices_list() {
        return this.voices_list;
    }

    /**
     * Setters store the given reference as is. Passing null clears the field, and later changes to
     * a collection passed in show through this object.
     */
    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public void setAds(AdsResp.AdInfo ads) {
        this.ads = ads;
    }

    public void setBind_device(BindInfo bind_device) {
        this.bind_device = bind_device;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public void setCustomer_audio_maps(HashMap<String, CustomerPics> customer_audio_maps) {
        this.customer_audio_maps = customer_audio_maps;
    }

    public void setCustomer_code_maps(HashMap<String, String> customer_code_maps) {
        this.customer_code_maps = customer_code_maps;
    }

    public void setCustomer_color_maps(HashMap<String, String> customer_color_maps) {
        this.customer_color_maps = customer_color_maps;
    }

    public void setCustomer_faq_maps(HashMap<String, CustomerPics> customer_faq_maps) {
        this.customer_faq_maps = customer_faq_maps;
    }

    public void setCustomer_icon_maps(HashMap<String, String> customer_icon_maps) {
        this.customer_icon_maps = customer_icon_maps;
    }

    public void setCustomer_image_maps(HashMap<String, CustomerPics> customer_image_maps) {
        this.customer_image_maps = customer_image_maps;
    }

    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }

    public void setDevice_info(DeviceInfo device_info) {
        this.device_info = device_info;
    }

    public void setDevices(DeviceInfo devices) {
        this.devices = devices;
    }

    public void setEmail_list(HashMap<String, ArrayList<String>> email_list) {
        this.email_list = email_list;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIs_open_pahealth(int is_open_pahealth) {
        this.is_open_pahealth = is_open_pahealth;
    }

    public void setIs_reset_password(int is_reset_password) {
        this.is_reset_password = is_reset_password;
    }

    public void setJd_url(String jd_url) {
        this.jd_url = jd_url;
    }

    public void setLang(TranslationFileResp lang) {
        this.lang = lang;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public void setMap_language_code(List<LanguageInfo2> map_language_code) {
        this.map_language_code = map_language_code;
    }

    public void setName_maps(HashMap<String, String> name_maps) {
        this.name_maps = name_maps;
    }

    public void setOpen_auth_list(List<DeviceAuthInfo> open_auth_list) {
        this.open_auth_list = open_auth_list;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setProduct_info(ProductInfo product_info) {
        this.product_info = product_info;
    }

    public void setRemark_name(String remark_name) {
        this.remark_name = remark_name;
    }

    public void setScales_list(List<Object> scales_list) {
        this.scales_list = scales_list;
    }

    public void setSmooth_list(HashMap<String, List<String>> smooth_list) {
        this.smooth_list = smooth_list;
    }

    public void setStatis(StatisInfo statis) {
        this.statis = statis;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public void setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public void setVoices_list(List<String> voices_list) {
        this.voices_list = voices_list;
    }
}
