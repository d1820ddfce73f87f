/*
 * Holds a user setting with an optional local key and can be passed between Android components as
 * a Parcelable. Besides the nullable keyId, it keeps the setting's user id, deletion flag, class
 * name, content and timestamps, plus source and setting_id strings. The reading constructor and
 * writeToParcel must keep the same field order, which starts with keyId's presence byte and ends
 * with setting_id. Instances are built empty, from a full argument list, or from a parcel through
 * CREATOR.
 */
package cn.daldenix.daldenix.mvp.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class UserSettingEntity implements Parcelable {

    /**
     * Nullable, unlike uid; null is encoded in the parcel as a single 0 byte with no long after
     * it.
     */
    private Long keyId;


    private long uid;
    private int is_deleted;
    private String cls_name;
    private String content;
    private String created_at;
    private String updated_at;
    private String source;
    private String setting_id;


    /**
     * Mirrors writeToParcel: a flag byte for keyId, then uid, is_deleted and the six strings in
     * fixed order. Reading one field out of order would shift every value after it.
     */
    protected UserSettingEntity(Parcel in) {
        if (in.readByte() == 0) {
            keyId = null;
        } else {
            keyId = in.readLong();
        }
        uid = in.readLong();
        is_deleted = in.readInt();
        cls_name = in.readString();
        content = in.readString();
        created_at = in.readString();
        updated_at = in.readString();
        source = in.readString();
        setting_id = in.readString();
    }

    /**
     * Takes every field, including keyId, which may be null for a record that has no key yet.
     */
    public UserSettingEntity(Long keyId, long uid, int is_deleted, String cls_name, String content, String created_at, String updated_at, String source, String setting_id) {
        this.keyId = keyId;
        this.uid = uid;
        this.is_deleted = is_deleted;
        this.cls_name = cls_name;
        this.content = content;
        this.created_at = created_at;
        this.updated_at = updated_at;
        this.source = source;
        this.setting_id = setting_id;
    }

    public UserSettingEntity() {
    }


    /**
     * Lets Android rebuild instances, and arrays of instances, when unparceling.
     */
    public static final Creator<UserSettingEntity> CREATOR = new Creator<UserSettingEntity>() {
        @Override
        public UserSettingEntity createFromParcel(Parcel in) {
            return new UserSettingEntity(in);
        }

        @Override
        public UserSettingEntity[] newArray(int size) {
            return new UserSettingEntity[size];
        }
    };

    public String getCls_name() {
        return this.cls_name;
    }

    public String getContent() {
        return this.content;
    }

    public String getCreated_at() {
        return this.created_at;
    }

    public int getIs_deleted() {
        return this.is_deleted;
    }

    public Long getKeyId() {
        return this.keyId;
    }

    public String getSetting_id() {
        return this.setting_id;
    }

    public String getSource() {
        return this.source;
    }

    public long getUid() {
        return this.uid;
    }

    public String getUpdated_at() {
        return this.updated_at;
    }

    public void setCls_name(String cls_name) {
        this.cls_name = cls_name;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public void setIs_deleted(int is_deleted) {
        this.is_deleted = is_deleted;
    }

    public void setKeyId(Long keyId) {
        this.keyId = keyId;
    }

    public void setSetting_id(String setting_id) {
        this.setting_id = setting_id;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public void setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
    }

    @Override
    public String toString() {
        return "UserSettingEntity{" +
                "keyId=" + keyId +
                ", uid=" + uid +
                ", is_deleted=" + is_deleted +
                ", cls_name='" + cls_name + '\'' +
                ", content='" + content + '\'' +
                ", created_at='" + created_at + '\'' +
                ", updated_at='" + updated_at + '\'' +
                ", source='" + source + '\'' +
                ", setting_id='" + setting_id + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // For example, a keyId of 7 is written as byte 1 followed by long 7; a null keyId is
        // written as byte 0 and nothing else, so the reader checks the byte before reading a long.
        if (keyId == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(keyId);
        }
        dest.writeLong(uid);
        dest.writeInt(is_deleted);
        // The strings may be null; Parcel.writeString and readString carry null through unchanged.
        dest.writeString(cls_name);
        dest.writeString(content);
        dest.writeString(created_at);
        dest.writeString(updated_at);
        dest.writeString(source);
        dest.writeString(setting_id);
    }
}
