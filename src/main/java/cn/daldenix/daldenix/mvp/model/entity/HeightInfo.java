/*
 * Holds one height measurement record for a user and sub-user: the height in three fields, device
 * and data identifiers, lookup keys, timestamps and a selection flag. Instances pass between
 * Android components through Parcelable. writeToParcel flattens every field in a fixed order, and
 * the protected Parcel constructor reads them back in that same order. CREATOR is the entry point
 * Android calls to rebuild them. clone gives a field-by-field copy that list code can alter
 * without touching the source record.
 */
package cn.daldenix.daldenix.mvp.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 身高测量数据 单条数据
 */
public class HeightInfo implements Parcelable, Cloneable {

    /**
     * Boxed so it can be null; the parcel code writes a presence byte before it, and writes the
     * long only when id is set.
     */
    private Long id;

    //用户ID
    private long uid;

    //子用户Id
    private long suid;


    //身高
    private long height;
    private float height_cm;
    private float height_inch;

    //设备id
    private String device_id;

    //每条数据的唯一标记
    private String data_id;

    //测量时间
    private long measured_time;

    //日期和用户的关键字
    private String key;

    //年份和用户的关键字
    private String yearKey;

    private long is_deleted;

    //创建时间
    private String created_at;

    //更新时间
    private String updated_at;

    //月份
    private String month;


    //单位
    private int sys;

    /**
     * Selection flag for the UI. It is parceled and printed by toString but is not a parameter of
     * the full constructor, so objects built there start with false.
     */
    private boolean isChoose;

    public String getCreated_at() {
        return this.created_at;
    }

    public String getData_id() {
        return this.data_id;
    }

    public String getDevice_id() {
        return this.device_id;
    }

    public long getHeight() {
        return this.height;
    }

    public float getHeight_cm() {
        return this.height_cm;
    }

    public float getHeight_inch() {
        return this.height_inch;
    }

    public Long getId() {
        return this.id;
    }

    public long getIs_deleted() {
        return this.is_deleted;
    }

    public String getKey() {
        return this.key;
    }

    public long getMeasured_time() {
        return this.measured_time;
    }

    public String getMonth() {
        return this.month;
    }

    public long getSuid() {
        return this.suid;
    }

    public int getSys() {
        return this.sys;
    }

    public long getUid() {
        return this.uid;
    }

    public String getUpdated_at() {
        return this.updated_at;
    }

    public String getYearKey() { return yearKey;}

    public boolean isChoose() {
        return isChoose;
    }

    public void setChoose(boolean choose) {
        isChoose = choose;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public void setData_id(String data_id) {
        this.data_id = data_id;
    }

    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }

    public void setHeight(long height) {
        this.height = height;
    }

    public void setHeight_cm(float height_cm) {
        this.height_cm = height_cm;
    }

    public void setHeight_inch(float height_inch) {
        this.height_inch = height_inch;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setIs_deleted(long is_deleted) {
        this.is_deleted = is_deleted;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setMeasured_time(long measured_time) {
        this.measured_time = measured_time;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public void setSuid(long suid) {
        this.suid = suid;
    }

    public void setSys(int sys) {
        this.sys = sys;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public void setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
    }

    public void setYearKey(String yearKey) {
        this.yearKey = yearKey;
    }

    /**
     * Strings are wrapped in single quotes and numbers are not; a null String prints as null
     * inside the quotes, so the output cannot tell a null field from the text null.
     */
    @Override
    public String toString() {
        return "HeightInfo{" +
                "id=" + id +
                ", uid=" + uid +
                ", suid=" + suid +
                ", height=" + height +
                ", height_cm=" + height_cm +
                ", height_inch=" + height_inch +
                ", device_id='" + device_id + '\'' +
                ", data_id='" + data_id + '\'' +
                ", measured_time=" + measured_time +
                ", key='" + key + '\'' +
                ", yearKey='" + yearKey + '\'' +
                ", is_deleted=" + is_deleted +
                ", created_at='" + created_at + '\'' +
                ", updated_at='" + updated_at + '\'' +
                ", month='" + month + '\'' +
                ", sys=" + sys +
                ", isChoose=" + isChoose +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The field order here is the wire format. The Parcel constructor must read the same types
        // in the same sequence; adding, removing or reordering a write without the matching read
        // shifts every later value.
        if (this.id == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(this.id);
        }
        dest.writeLong(this.uid);
        dest.writeLong(this.suid);
        dest.writeLong(this.height);
        dest.writeFloat(this.height_cm);
        dest.writeFloat(this.height_inch);
        dest.writeString(this.device_id);
        dest.writeString(this.data_id);
        dest.writeLong(this.measured_time);
        dest.writeString(this.key);
        dest.writeString(this.yearKey);
        dest.writeLong(this.is_deleted);
        dest.writeString(this.created_at);
        dest.writeString(this.updated_at);
        dest.writeString(this.month);
        dest.writeInt(this.sys);
        // The flag goes out as a single byte, 1 for true and 0 for false, which the reader turns
        // back into a boolean with a != 0 test.
        dest.writeByte(this.isChoose ? (byte) 1 : (byte) 0);
    }

    /**
     * Object.clone copies each field. Every field here is a primitive, a Long or a String, so
     * setters on the copy replace values and leave the original unchanged. The class implements
     * Cloneable, so super.clone does not throw here.
     */
    @Override
    public HeightInfo clone(){
        HeightInfo item = null;
        try {
            item = (HeightInfo) super.clone();
        }catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return item;
    }

    protected HeightInfo(Parcel in) {
        // Mirrors the presence byte. For a record with id 42 the parcel holds 1 then 42, and this
        // yields 42; with id null it holds only 0, no long is read, and id becomes null.
        this.id = in.readByte() == 0 ? null : in.readLong();
        this.uid = in.readLong();
        this.suid = in.readLong();
        this.height = in.readLong();
        this.height_cm = in.readFloat();
        this.height_inch = in.readFloat();
        this.device_id = in.readString();
        this.data_id = in.readString();
        this.measured_time = in.readLong();
        this.key = in.readString();
        this.yearKey = in.readString();
        this.is_deleted = in.readLong();
        this.created_at = in.readString();
        this.updated_at = in.readString();
        this.month = in.readString();
        this.sys = in.readInt();
        this.isChoose = in.readByte() != 0;
    }

    /**
     * Sets every stored field except isChoose, which keeps its default of false. Parameters follow
     * the field declaration order, so two adjacent floats or Strings passed the wrong way round
     * still compile.
     */
    public HeightInfo(Long id, long uid, long suid, long height, float height_cm,
            float height_inch, String device_id, String data_id, long measured_time,
            String key, String yearKey, long is_deleted, String created_at, String updated_at, String month,
            int sys) {
        this.id = id;
        this.uid = uid;
        this.suid = suid;
        this.height = height;
        this.height_cm = height_cm;
        this.height_inch = height_inch;
        this.device_id = device_id;
        this.data_id = data_id;
        this.measured_time = measured_time;
        this.key = key;
        this.yearKey = yearKey;
        this.is_deleted = is_deleted;
        this.created_at = created_at;
        this.updated_at = updated_at;
        this.month = month;
        this.sys = sys;
    }

    public HeightInfo() {
    }

    /**
     * Zero tells Android the parcel carries no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this public static field by name to rebuild HeightInfo objects.
     * createFromParcel delegates to the protected constructor, and newArray allocates empty arrays
     * for typed array unparceling.
     */
    public static final Parcelable.Creator<HeightInfo> CREATOR = new Parcelable.Creator<HeightInfo>() {
        @Override
        public HeightInfo createFromParcel(Parcel source) {
            return new HeightInfo(source);
        }

        @Override
        public HeightInfo[] newArray(int size) {
            return new HeightInfo[size];
        }
    };
}
