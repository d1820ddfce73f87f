/*
 * Collects account data, several code and token strings, user and device lists and a number of
 * measurement lists from one reply, as a mutable Serializable bean. Each of its twenty-four fields
 * has one getter and one setter and no logic. Object fields stay null and ints stay 0 until set.
 * Getters return the stored lists and map themselves, and setters keep the references they
 * receive, so changes made through either side are seen by the other.
 */
package cn.daldenix.daldenix.mvp.model.response;

import cn.daldenix.daldenix.mvp.model.entity.AccountInfo;
import cn.daldenix.daldenix.mvp.model.entity.Balance;
import cn.daldenix.daldenix.mvp.model.entity.BindInfo;
import cn.daldenix.daldenix.mvp.model.entity.DeviceInfo;
import cn.daldenix.daldenix.mvp.model.entity.ElectrodeInfo;
import cn.daldenix.daldenix.mvp.model.entity.GravityIno;
import cn.daldenix.daldenix.mvp.model.entity.HeightInfo;
import cn.daldenix.daldenix.mvp.model.entity.HrInfo;
import cn.daldenix.daldenix.mvp.model.entity.ProductInfo;
import cn.daldenix.daldenix.mvp.model.entity.RulderData;
import cn.daldenix.daldenix.mvp.model.entity.User;
import cn.daldenix.daldenix.mvp.model.entity.UserSetting;
import cn.daldenix.daldenix.mvp.model.entity.WeightInfo;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

/**
 * Java serialization succeeds only if every non-null field's runtime object is serializable too.
 * For the List fields, the concrete list and element classes decide this. No serialVersionUID is
 * declared, so the runtime derives one from the class structure, and adding, removing or retyping
 * a field makes copies serialized before the change unreadable.
 */
public class RegisterOrLoginResponse implements Serializable {
    private AccountInfo account;
    private List<Balance> balance_list;
    /**
     * Here bind_device is a List of BindInfo, while DeviceOperatingResponse holds a single
     * BindInfo under the same name.
     */
    private List<BindInfo> bind_device;
    /**
     * code, email_code and the four token strings are separate plain strings, and nothing here
     * checks their format or ties one to another.
     */
    private String code;
    private List<DeviceInfo> devices;
    private String email_code;
    private List<GravityIno> gravity_list;
    private List<HeightInfo> height_list;
    private List<HrInfo> hr_list;
    /**
     * Elements are ElectrodeInfo, so the element type does not follow the field name.
     */
    private List<ElectrodeInfo> impedance_list;
    /**
     * interval_time and sync_time read 0 until set, so a stored 0 looks the same as a value never
     * stored.
     */
    private int interval_time;
    private String mobile;
    /**
     * Declared as HashMap, which is itself serializable and allows null values.
     */
    private HashMap<String, String> name_maps;
    private List<ProductInfo> products;
    private String refresh_token;
    private String reset_token;
    private List<RulderData> rulers_list;
    private String send_email;
    private int sync_time;
    private String token;
    /**
     * users and users_setting are independent lists, and nothing keeps their sizes or order
     * matched.
     */
    private List<User> users;
    private List<UserSetting> users_setting;
    private String verify_token;
    private List<WeightInfo> weight_list;

    /**
     * Getters return the field itself, including live lists, with no copy and no null check.
     */
    public AccountInfo getAccount() {
        return this.account;
    }

    public List<Balance> getBalance_list() {
        return this.balance_list;
    }

    public List<BindInfo> getBind_device() {
        return this.bind_device;
    }

    public String getCode() {
        return this.code;
    }

    public List<DeviceInfo> getDevices() {
        return this.devices;
    }

    public String getEmail_code() {
        return this.email_code;
    }

    public List<GravityIno> getGravity_list() {
        return this.gravity_list;
    }

    public List<HeightInfo> getHeight_list() {
        return this.height_list;
    }

    public List<HrInfo> getHr_list() {
        return this.hr_list;
    }

    public List<ElectrodeInfo> getImpedance_list() {
        return this.impedance_list;
    }

    public int getInterval_time() {
        return this.interval_time;
    }

    public String getMobile() {
        return this.mobile;
    }

    public HashMap<String, String> getName_maps() {
        return this.name_maps;
    }

    public List<ProductInfo> getProducts() {
        return this.products;
    }

    public String getRefresh_token() {
        return this.refresh_token;
    }

    public String getReset_token() {
        return this.reset_token;
    }

    public List<RulderData> getRulers_list() {
        return this.rulers_list;
    }

    public String getSend_email() {
        return this.send_email;
    }

    public int getSync_time() {
        return this.sync_time;
    }

    public String getToken() {
        return this.token;
    }

    public List<User> getUsers() {
        return this.users;
    }

    public List<UserSetting> getUsers_setting() {
        return this.users_setting;
    }

    public String getVerify_token() {
        return this.verify_token;
    }

    public List<WeightInfo> getWeight_list() {
        return this.weight_list;
    }

    /**
     * Setters keep the given reference, so null clears a field and a list passed in stays shared
     * with the caller.
     */
    public void setAccount(AccountInfo account) {
        this.account = account;
    }

    public void setBalance_list(List<Balance> balance_list) {
        this.balance_list = balance_list;
    }

    public void setBind_device(List<BindInfo> bind_device) {
        this.bind_device = bind_device;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setDevices(List<DeviceInfo> devices) {
        this.devices = devices;
    }

    public void setEmail_code(String email_code) {
        this.email_code = email_code;
    }

    public void setGravity_list(List<GravityIno> gravity_list) {
        this.gravity_list = gravity_list;
    }

    public void setHeight_list(List<HeightInfo> height_list) {
        this.height_list = height_list;
    }

    public void setHr_list(List<HrInfo> hr_list) {
        this.hr_list = hr_list;
    }

    public void setImpedance_list(List<ElectrodeInfo> impedance_list) {
        this.impedance_list = impedance_list;
    }

    public void setInterval_time(int interval_time) {
        this.interval_time = interval_time;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setName_maps(HashMap<String, String> name_maps) {
        this.name_maps = name_maps;
    }

    public void setProducts(List<ProductInfo> products) {
        this.products = products;
    }

    public void setRefresh_token(String refresh_token) {
        this.refresh_token = refresh_token;
    }

    public void setReset_token(String reset_token) {
        this.reset_token = reset_token;
    }

    public void setRulers_list(List<RulderData> rulers_list) {
        this.rulers_list = rulers_list;
    }

    public void setSend_email(String send_email) {
        this.send_email = send_email;
    }

    public void setSync_time(int sync_time) {
        this.sync_time = sync_time;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUsers(List<User> users) {
        this.users = users;
    }

    public void setUsers_setting(List<UserSetting> users_setting) {
        this.users_setting = users_setting;
    }

    public void setVerify_token(String verify_token) {
        this.verify_token = verify_token;
    }

    public void setWeight_list(List<WeightInfo> weight_list) {
        this.weight_list = weight_list;
    }
}
