/*
 * A Parcelable record of one scale bound to a user: the device id, user id, remark name, cloud id,
 * bind and update time strings, model name, deletion flag, type, communication type and MAC
 * address. getName resolves the model name lazily: it returns the stored name when set, otherwise
 * it looks the device up by device_id through GreenDaoManager and caches the name it finds.
 * writeToParcel and the Parcel constructor must read and write fields in the same order, with a
 * presence byte ahead of the nullable keyId.
 */
package cn.daldenix.daldenix.mvp.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

import cn.daldenix.daldenix.dao.GreenDaoManager;

/**
 * Apart from getName, every accessor reads or writes its field directly, so a setter never checks
 * or converts values.
 */
public class BindInfo implements Parcelable {

    /**
     * 数据库id
     */
    private Long keyId;
    /**
     * 秤唯一id
     */
    private String device_id;
    /**
     * 用户id
     */
    private long uid;
    /**
     * 叫什么
     */
    private String remark_name;
    /**
     * 云端ID
     */
    private long id;
    /**
     * 绑定时间
     */
    private String created_at;
    /**
     * 更新时间
     */
    private String updated_at;
    /**
     * 秤型号
     */
    private String name;
    /**
     * 是否删除
     */
    private int is_deleted;
    /**
     * 秤类型
     */
    private int type;
    /**
     * 通信类型
     */
    private int communicationType;
    /**
     * 秤mac地址
     */
    private String mac;

    /**
     * name 为空时从 device 表中按 device_id 取型号名称并缓存
     * @return 秤型号名称
     */
    public String getName() {
        // 如果 name 字段有值，直接使用 name
        if (name != null && !name.isEmpty()) {
            return name;
        }

        // 如果 name 字段为 null，则依赖 device_id 从数据库中获取
        if (null == device_id) return "";
        // This lookup runs only when name is null or empty. If device_id is null, the device row
        // is missing or its name is null, "" is returned and nothing is cached, so every later
        // call queries again.
        DeviceInfo deviceInfo = GreenDaoManager.getDeviceByDeviceId(device_id);
        if (deviceInfo == null) return "";
        String deviceName = deviceInfo.getName();
        if (deviceName == null) return "";
        // The first name found is cached in the field, so later changes to the device table are
        // not seen. Calling setName(null) or setName("") brings back the lookup on the next
        // getName call.
        name = deviceName;
        return deviceName;
    }

    public Long getKeyId() {
        return keyId;
    }

    public String getDevice_id() {
        return device_id;
    }

    public long getUid() {
        return uid;
    }

    public String getRemark_name() {
        return remark_name;
    }

    public long getId() {
        return id;
    }

    public String getCreated_at() {
        return created_at;
    }

    public String getUpdated_at() {
        return updated_at;
    }

    public int getIs_deleted() {
        return is_deleted;
    }

    public int getType() {
        return type;
    }

    public int getCommunicationType() {
        return communicationType;
    }

    public String getMac() {
        return mac;
    }

    public void setKeyId(Long keyId) {
        this.keyId = keyId;
    }

    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public void setRemark_name(String remark_name) {
        this.remark_name = remark_name;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public void setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setIs_deleted(int is_deleted) {
        this.is_deleted = is_deleted;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setCommunicationType(int communicationType) {
        this.communicationType = communicationType;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    /**
     * Android uses this Creator to rebuild instances from a Parcel; it hands the parcel to the
     * protected constructor below.
     */
    public static final Parcelable.Creator<BindInfo> CREATOR = new Parcelable.Creator<BindInfo>() {
        @Override
        public BindInfo createFromParcel(Parcel source) {
            return new BindInfo(source);
        }

        @Override
        public BindInfo[] newArray(int size) {
            return new BindInfo[size];
        }
    };

    /**
     * Parameters follow the field declaration order, and name may be passed as null so that
     * getName resolves it from the device table later.
     */
    public BindInfo(Long keyId, String device_id, long uid, String remark_name, long id, String created_at, String updated_at, String name, int is_deleted, int type, int communicationType, String mac) {
        this.keyId = keyId;
        this.device_id = device_id;
        this.uid = uid;
        this.remark_name = remark_name;
        this.id = id;
        this.created_at = created_at;
        this.updated_at = updated_at;
        this.name = name;
        this.is_deleted = is_deleted;
        this.type = type;
        this.communicationType = communicationType;
        this.mac = mac;
    }

    /**
     * Leaves keyId and every string null and every number 0, so getName on a fresh instance
     * returns "" because device_id is null.
     */
    public BindInfo() {

    }

    @Override
    public String toString() {
        // Prints the raw name field and not getName(), so a name that has not been looked up yet
        // appears as null.
        return "BindInfo{" +
                "keyId=" + keyId +
                ", device_id='" + device_id + '\'' +
                ", uid=" + uid +
                ", remark_name='" + remark_name + '\'' +
                ", id=" + id +
                ", created_at='" + created_at + '\'' +
                ", updated_at='" + updated_at + '\'' +
                ", name='" + name + '\'' +
                ", is_deleted=" + is_deleted +
                ", type=" + type +
                ", communicationType=" + communicationType +
                ", mac='" + mac + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Presence byte for the nullable Long: 0 means null, while 1 is followed by the value. For
        // keyId 42 the parcel gets byte 1 and then long 42.
        if (this.keyId == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(this.keyId);
        }
        // From here on the write order must match the read order in BustInfo's sibling constructor
        // below, field for field; reordering either side shifts every later value.
        dest.writeString(this.device_id);
        dest.writeLong(this.uid);
        dest.writeString(this.remark_name);
        dest.writeLong(this.id);
        dest.writeString(this.created_at);
        dest.writeString(this.updated_at);
        // Writes the field and not getName(), so an unresolved name crosses the parcel as null and
        // is looked up again on the receiving side.
        dest.writeString(this.name);
        dest.writeInt(this.is_deleted);
        dest.writeInt(this.type);
        dest.writeInt(this.communicationType);
        dest.writeString(this.mac);
    }

    /**
     * Reads the fields in exactly the order writeToParcel wrote them, starting with keyId's
     * presence byte.
     */
    protected BindInfo(Parcel in) {
        if (in.readByte() == 0) {
            this.keyId = null;
        } else {
            this.keyId = in.readLong();
        }
        this.device_id = in.readString();
        this.uid = in.readLong();
        this.remark_name = in.readString();
        this.id = in.readLong();
        this.created_at = in.readString();
        this.updated_at = in.readString();
        this.name = in.readString();
        this.is_deleted = in.readInt();
        this.type = in.readInt();
        this.communicationType = in.readInt();
        this.mac = in.readString();
    }

}
