/*
 * Models the fields a user-related server response can carry: account identifiers, tokens, the
 * user object, unit preferences, timestamps kept as strings, and app settings. Each field has a
 * plain getter and setter with no checks. Callers therefore see null for absent object fields and
 * 0 or false for absent primitives. The class declares Serializable with a fixed serialVersionUID
 * and also carries a localPath value that toString leaves out, along with exp.
 */
package cn.daldenix.daldenix.mvp.model.response;

import cn.daldenix.daldenix.mvp.model.entity.AppSetting;
import cn.daldenix.daldenix.mvp.model.entity.User;

import java.io.Serializable;
import java.util.List;

public class UserOperatingResponse implements Serializable {
    private static final long serialVersionUID = 1L; //保证序列化的对象的版本和 反序列化时的对象的版本一致
    private Long active_suid;//用户账号切换
    /**
     * Primitive long, so an unset value reads as 0 rather than null and a missing exp looks the
     * same as zero.
     */
    private long exp;
    private Long uid;//用户id
    /**
     * Boxed Long like uid, suid and active_suid, so it stays null when not set. Unboxing a null
     * into a long throws NullPointerException.
     */
    private Long msuid;
    private Long suid;
    /**
     * A single User object despite the plural name. toString embeds it through User's own
     * toString.
     */
    private User users;
    private String token;
    private String refresh_token;
    private String email;//邮箱地址
    private String source;
    /**
     * The three unit fields are ints that default to 0 when absent. This class keeps no mapping
     * from a number to a unit.
     */
    private int weight_unit; //  体重
    private int ruler_unit;//身高
    private int kitchen_unit; //厨房
    private String last_login_device;
    /**
     * Timestamps stay as raw strings, so no parsing or format check happens here.
     */
    private String created_at;
    private String updated_at;
    private String path;
    private String data_id;
    private String feedback_no;
    /**
     * Defaults to false when absent. Its getter is isActive, following the JavaBean boolean naming
     * rule.
     */
    private boolean active;
    private String scope;
    private String client_id;
    /**
     * The setter stores the given list reference and the getter returns that same reference. A
     * change made through either shows up in this object.
     */
    private List<AppSetting> app_set;
    private String localPath;// 本地地址

    public Long getActive_suid() {
        return active_suid;
    }

    public List<AppSetting> getApp_set() {
        return app_set;
    }

    public String getClient_id() {
        return client_id;
    }

    public String getCreated_at() {
        return created_at;
    }

    public String getData_id() {
        return data_id;
    }

    public String getEmail() {
        return email;
    }

    public long getExp() {
        return exp;
    }

    public String getFeedback_no() {
        return feedback_no;
    }

    public int getKitchen_unit() {
        return kitchen_unit;
    }

    public String getLast_login_device() {
        return last_login_device;
    }

    public String getLocalPath() {
        return localPath;
    }

    public Long getMsuid() {
        return msuid;
    }

    public String getPath() {
        return path;
    }

    public String getRefresh_token() {
        return refresh_token;
    }

    public int getRuler_unit() {
        return ruler_unit;
    }

    public String getScope() {
        return scope;
    }

    public String getSource() {
        return source;
    }

    public Long getSuid() {
        return suid;
    }

    public String getToken() {
        return token;
    }

    public Long getUid() {
        return uid;
    }

    public String getUpdated_at() {
        return updated_at;
    }

    public User getUsers() {
        return users;
    }

    public int getWeight_unit() {
        return weight_unit;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public void setActive_suid(Long active_suid) {
        this.active_suid = active_suid;
    }

    public void setApp_set(List<AppSetting> app_set) {
        this.app_set = app_set;
    }

    public void setClient_id(String client_id) {
        this.client_id = client_id;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public void setData_id(String data_id) {
        this.data_id = data_id;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setExp(long exp) {
        this.exp = exp;
    }

    public void setFeedback_no(String feedback_no) {
        this.feedback_no = feedback_no;
    }

    public void setKitchen_unit(int kitchen_unit) {
        this.kitchen_unit = kitchen_unit;
    }

    public void setLast_login_device(String last_login_device) {
        this.last_login_device = last_login_device;
    }


    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public void setMsuid(Long msuid) {
        this.msuid = msuid;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setRefresh_token(String refresh_token) {
        this.refresh_token = refresh_token;
    }

    public void setRuler_unit(int ruler_unit) {
        this.ruler_unit = ruler_unit;
    }

    public void setScope(String scope) {
        this.scope = scope;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setSuid(Long suid) {
        this.suid = suid;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUid(Long uid) {
        this.uid = uid;
    }

    public void setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
    }

    public void setUsers(User users) {
        this.users = users;
    }

    public void setWeight_unit(int weight_unit) {
        this.weight_unit = weight_unit;
    }

    /**
     * Builds a one-line description of every field except exp and localPath. String fields are
     * wrapped in single quotes, except source, which is printed bare. A null value prints as the
     * word null, and users and app_set print through their own toString.
     */
    @Override
    public String toString() {
        return "UserOperatingResponse{" +
                "active_suid=" + active_suid +
                ", uid=" + uid +
                ", msuid=" + msuid +
                ", suid=" + suid +
                ", users=" + users +
                ", token='" + token + '\'' +
                ", refresh_token='" + refresh_token + '\'' +
                ", email='" + email + '\'' +
                ", source=" + source +
                ", weight_unit=" + weight_unit +
                ", ruler_unit=" + ruler_unit +
                ", kitchen_unit=" + kitchen_unit +
                ", last_login_device='" + last_login_device + '\'' +
                ", created_at='" + created_at + '\'' +
                ", updated_at='" + updated_at + '\'' +
                ", path='" + path + '\'' +
                ", data_id='" + data_id + '\'' +
                ", feedback_no='" + feedback_no + '\'' +
                ", active=" + active +
                ", scope='" + scope + '\'' +
                ", client_id='" + client_id + '\'' +
                ", app_set=" + app_set +
                '}';
    }
}
