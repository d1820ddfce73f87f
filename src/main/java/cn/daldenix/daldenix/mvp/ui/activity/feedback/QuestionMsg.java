/*
 * Holds one feedback message record and reports its list item type so that a multi-type list
 * adapter can pick a layout for it. Fields are filled either through the no-argument constructor
 * and the setters, or through the 15-argument constructor. In both cases the item type is computed
 * on every call from platform_type alone; the stored viewType field plays no part in it. The
 * getters and setters only read and write fields and have no other effect.
 */
package cn.daldenix.daldenix.mvp.ui.activity.feedback;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class QuestionMsg implements MultiItemEntity {

    /**
     * Boxed Long, unlike the primitive fields, so it stays null when the no-argument constructor
     * is used and has to be null-checked before unboxing.
     */
    private Long keyId;
    private int viewType;
    private String feedback_data_id;
    private int platform_type;
    private int msg_type;
    private String data_id;
    private long uid;
    private String picture_url;
    private String content;
    private int is_deleted;
    private int status;
    private String created_at;
    private String updated_at;
    private int feedback_time;
    private int type;//反馈类型
    private String log_url;
    private String contact;

    // platform_type 1 is shown as item type 2, everything else as item type 3
    @Override
    public int getItemType() {
        // Example: a message built with new QuestionMsg() has platform_type 0, so it reports item
        // type 3 until setPlatform_type(1) is called.
        if (platform_type == 1){
            return 2;
        }else {
            return 3;
        }
    }

    public Long getKeyId() {
        return keyId;
    }

    public int getViewType() {
        return viewType;
    }

    public String getFeedback_data_id() {
        return feedback_data_id;
    }

    public int getPlatform_type() {
        return platform_type;
    }

    public int getMsg_type() {
        return msg_type;
    }

    public String getData_id() {
        return data_id;
    }

    public long getUid() {
        return uid;
    }

    public String getPicture_url() {
        return picture_url;
    }

    public String getContent() {
        return content;
    }

    public int getIs_deleted() {
        return is_deleted;
    }

    public int getStatus() {
        return status;
    }

    public String getCreated_at() {
        return created_at;
    }

    public String getUpdated_at() {
        return updated_at;
    }

    public int getFeedback_time() {
        return feedback_time;
    }

    public int getType() {
        return type;
    }

    public String getLog_url() {
        return log_url;
    }

    public String getContact() {
        return contact;
    }

    public void setKeyId(Long keyId) {
        this.keyId = keyId;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public void setFeedback_data_id(String feedback_data_id) {
        this.feedback_data_id = feedback_data_id;
    }

    /**
     * getItemType reads this field on each call, so changing it changes which item type the
     * message reports from then on.
     */
    public void setPlatform_type(int platform_type) {
        this.platform_type = platform_type;
    }

    public void setMsg_type(int msg_type) {
        this.msg_type = msg_type;
    }

    public void setData_id(String data_id) {
        this.data_id = data_id;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public void setPicture_url(String picture_url) {
        this.picture_url = picture_url;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setIs_deleted(int is_deleted) {
        this.is_deleted = is_deleted;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public void setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
    }

    public void setFeedback_time(int feedback_time) {
        this.feedback_time = feedback_time;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setLog_url(String log_url) {
        this.log_url = log_url;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    /**
     * The arguments fill every field except log_url and contact, which stay null until their
     * setters are called.
     */
    public QuestionMsg(Long keyId, int viewType, String feedback_data_id, int platform_type, int msg_type, String data_id, long uid, String picture_url, String content, int is_deleted, int status, String created_at, String updated_at, int feedback_time, int type) {
        this.keyId = keyId;
        this.viewType = viewType;
        this.feedback_data_id = feedback_data_id;
        this.platform_type = platform_type;
        this.msg_type = msg_type;
        this.data_id = data_id;
        this.uid = uid;
        this.picture_url = picture_url;
        this.content = content;
        this.is_deleted = is_deleted;
        this.status = status;
        this.created_at = created_at;
        this.updated_at = updated_at;
        this.feedback_time = feedback_time;
        this.type = type;
    }

    /**
     * Leaves all object fields null and all numeric fields 0, so callers must fill them through
     * the setters before any getter result is meaningful.
     */
    public QuestionMsg() {
    }
}
