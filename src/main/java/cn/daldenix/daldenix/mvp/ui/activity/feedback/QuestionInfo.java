/*
 * Holds one feedback question or message, used both for the fixed categories in
 * FeedbackListFragment and for past entries in QuestionHistoryAdapter. Category rows use
 * questionId, name and drawableResourceId; history rows read content, picture_url, type,
 * feedback_time, is_checked and is_replied. It is Parcelable, with a Parcel constructor that
 * restores only questionId and name, and as a MultiItemEntity it reports viewType as its item
 * type. The remaining members are plain getters and setters with no checks.
 */
package cn.daldenix.daldenix.mvp.ui.activity.feedback;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.DrawableRes;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

public class QuestionInfo implements Parcelable, MultiItemEntity {
    /**
     * Not set by any constructor; false until setSelect is called.
     */
    private boolean isSelect;
    /**
     * Resource id of the leading icon; 0 unless setDrawableResourceId is called, and
     * FeedbackListFragment's row binding needs a valid id.
     */
    @DrawableRes
    private int drawableResourceId;
    /**
     * Second drawable id with its own getter and setter; no constructor fills it.
     */
    @DrawableRes
    private int drawableEnd;

    /**
     * Reads an int into questionId, then a string into name; Parcel data is positional, so
     * whatever writes it must use that order. Every other field keeps its default.
     */
    protected QuestionInfo(Parcel in) {
        questionId = in.readInt();
        name = in.readString();
    }

    /**
     * Boxed, so it is null when unset; the full constructor also accepts null.
     */
    private Long keyId;
    /**
     * Category id: 1 to 4 for the fixed categories and 0 for the last one, sent on as the
     * feedbackType extra.
     */
    private int questionId;
    private String name;
    private int replayStatus;
    private String created_at;
    private String updated_at;
    private String content;
    private String title;
    private int readStatus;
    /**
     * Returned by getItemType, so a multi-type adapter chooses its layout from it; 0 when unset.
     */
    private int viewType;
    private String client_id;
    private String feedback_no;
    private int msg_type;
    private String data_id;
    private Long uid;
    /**
     * Category of a history entry; QuestionHistoryAdapter maps 0 to 4 to a title and shows none
     * for other values.
     */
    private int type;
    private String picture_url;
    private String contact;
    /**
     * Treated as a flag: QuestionHistoryAdapter compares it with 1 and 0.
     */
    private int is_checked;
    private int is_upload;
    private int is_deleted;
    private String log_url;
    /**
     * Passed unconverted to DateTimeUtils.formatTimeDateTime.
     */
    private int feedback_time;
    /**
     * 1 means replied in QuestionHistoryAdapter; any other value shows as unanswered.
     */
    private int is_replied;
    /**
     * Reply messages; null until setReply_list is called, as no constructor sets it.
     */
    private List<QuestionMsg> reply_list;
    private int platform_type;

    @Override
    public int getItemType() {
        return viewType;
    }

    /**
     * Leaves every field at its default: null objects, 0 ints, false flag.
     */
    public QuestionInfo() {
    }


    /**
     * Sets every data field in declaration order except isSelect, the two drawable ids, reply_list
     * and platform_type, which keep their defaults.
     */
    public QuestionInfo(Long keyId, int questionId, String name, int replayStatus, String created_at, String updated_at, String content, String title, int readStatus, int viewType, String client_id, String feedback_no, int msg_type, String data_id, Long uid, int type, String picture_url, String contact, int is_checked, int is_upload, int is_deleted, String log_url, int feedback_time, int is_replied) {
        this.keyId = keyId;
        this.questionId = questionId;
        this.name = name;
        this.replayStatus = replayStatus;
        this.created_at = created_at;
        this.updated_at = updated_at;
        this.content = content;
        this.title = title;
        this.readStatus = readStatus;
        this.viewType = viewType;
        this.client_id = client_id;
        this.feedback_no = feedback_no;
        this.msg_type = msg_type;
        this.data_id = data_id;
        this.uid = uid;
        this.type = type;
        this.picture_url = picture_url;
        this.contact = contact;
        this.is_checked = is_checked;
        this.is_upload = is_upload;
        this.is_deleted = is_deleted;
        this.log_url = log_url;
        this.feedback_time = feedback_time;
        this.is_replied = is_replied;
    }

    public Long getKeyId() {
        return keyId;
    }

    public void setKeyId(Long keyId) {
        this.keyId = keyId;
    }

    public int getQuestionId() {
        return questionId;
    }

    public void setQuestionId(int questionId) {
        this.questionId = questionId;
    }

    /**
     * Used for the fixed categories: FeedbackListFragment builds five with it, ids 1 to 4 and 0.
     */
    public QuestionInfo(int questionId, String name) {
        this.questionId = questionId;
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getReplayStatus() {
        return replayStatus;
    }

    public void setReplayStatus(int replayStatus) {
        this.replayStatus = replayStatus;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public String getUpdated_at() {
        return updated_at;
    }

    public void setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getReadStatus() {
        return readStatus;
    }

    public void setReadStatus(int readStatus) {
        this.readStatus = readStatus;
    }

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public String getClient_id() {
        return client_id;
    }

    public void setClient_id(String client_id) {
        this.client_id = client_id;
    }

    public String getFeedback_no() {
        return feedback_no;
    }

    public void setFeedback_no(String feedback_no) {
        this.feedback_no = feedback_no;
    }

    public int getMsg_type() {
        return msg_type;
    }

    public void setMsg_type(int msg_type) {
        this.msg_type = msg_type;
    }

    public String getData_id() {
        return data_id;
    }

    public void setData_id(String data_id) {
        this.data_id = data_id;
    }

    public Long getUid() {
        return uid;
    }

    public void setUid(Long uid) {
        this.uid = uid;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getPicture_url() {
        return picture_url;
    }

    public void setPicture_url(String picture_url) {
        this.picture_url = picture_url;
    }

    public String getContact() {
        return contact;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public int getIs_checked() {
        return is_checked;
    }

    public void setIs_checked(int is_checked) {
        this.is_checked = is_checked;
    }

    public int getIs_upload() {
        return is_upload;
    }

    public void setIs_upload(int is_upload) {
        this.is_upload = is_upload;
    }

    public int getIs_deleted() {
        return is_deleted;
    }

    public void setIs_deleted(int is_deleted) {
        this.is_deleted = is_deleted;
    }

    public String getLog_url() {
        return log_url;
    }

    public void setLog_url(String log_url) {
        this.log_url = log_url;
    }

    public int getDrawableResourceId() {
        return drawableResourceId;
    }

    public void setDrawableResourceId(int drawableResourceId) {
        this.drawableResourceId = drawableResourceId;
    }

    public int getDrawableEnd() {
        return drawableEnd;
    }

    public void setDrawableEnd(int drawableEnd) {
        this.drawableEnd = drawableEnd;
    }

    public int getFeedback_time() {
        return feedback_time;
    }

    public void setFeedback_time(int feedback_time) {
        this.feedback_time = feedback_time;
    }

    public int getIs_replied() {
        return is_replied;
    }

    public void setIs_replied(int is_replied) {
        this.is_replied = is_replied;
    }

    public List<QuestionMsg> getReply_list() {
        return reply_list;
    }

    public void setReply_list(List<QuestionMsg> reply_list) {
        this.reply_list = reply_list;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public int getPlatform_type() {
        return platform_type;
    }

    public void setPlatform_type(int platform_type) {
        this.platform_type = platform_type;
    }

    /**
     * Rebuilds instances through the Parcel constructor, so only questionId and name come back.
     */
    public static final Creator<QuestionInfo> CREATOR = new Creator<QuestionInfo>() {
        @Override
        public QuestionInfo createFromParcel(Parcel in) {
            return new QuestionInfo(in);
        }

        @Override
        public QuestionInfo[] newArray(int size) {
            return new QuestionInfo[size];
        }
    };

    /**
     * 0 means the contents hold no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }


}
