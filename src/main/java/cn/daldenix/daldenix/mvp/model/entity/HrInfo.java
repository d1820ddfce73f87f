/*
 * Holds one measurement record with an integer hr value, a double hrIndex, user and sub-user ids,
 * week, month and year labels, a timestamp, and app version and extra fields. Most identifier
 * fields are boxed, so writeToParcel puts a presence byte before each one. The protected Parcel
 * constructor reads them back in the same order, and CREATOR exposes that constructor to Android.
 * clone returns a field-by-field copy.
 */
package cn.daldenix.daldenix.mvp.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

public class HrInfo implements Parcelable, Cloneable{
    private Long hr_id;

    //每条数据的唯一标记
    private String data_id;


    //用户id
    private Long uid;

    //子用户id
    private Long suid;

    /**
     * May be null; in the parcel it travels as a presence byte, followed by an int only when it is
     * set.
     */
    private Integer synchronize;

    /**
     * Starts at 0L on every construction path, but the full constructor and the Parcel constructor
     * can overwrite it with null.
     */
    private Long is_deleted=0L;

    //每周
    private String week;

    //每个月
    private String month;

    //每年
    private String year;
    private long measured_time;
    private int hr;
    //算法数值
    private double hrIndex;
    private String app_ver;
    private String ext_data;//扩展字段
    public String getApp_ver() {
        return app_ver;
    }

    public void setApp_ver(String app_ver) {
        this.app_ver = app_ver;
    }


    public String getExt_data() {
        return ext_data;
    }

    public void setExt_data(String ext_data) {
        this.ext_data = ext_data;
    }


    public Long getHr_id() {
        return this.hr_id;
    }

    public void setHr_id(Long hr_id) {
        this.hr_id = hr_id;
    }

    public String getData_id() {
        return this.data_id;
    }

    public void setData_id(String data_id) {
        this.data_id = data_id;
    }

    public Long getUid() {
        return this.uid;
    }

    public void setUid(Long uid) {
        this.uid = uid;
    }

    public Long getSuid() {
        return this.suid;
    }

    public void setSuid(Long suid) {
        this.suid = suid;
    }

    public Integer getSynchronize() {
        return this.synchronize;
    }

    public void setSynchronize(Integer synchronize) {
        this.synchronize = synchronize;
    }

    public Long getIs_deleted() {
        return this.is_deleted;
    }

    public void setIs_deleted(Long is_deleted) {
        this.is_deleted = is_deleted;
    }

    public String getWeek() {
        return this.week;
    }

    public void setWeek(String week) {
        this.week = week;
    }

    public String getMonth() {
        return this.month;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public String getYear() {
        return this.year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public long getMeasured_time() {
        return this.measured_time;
    }

    public void setMeasured_time(long measured_time) {
        this.measured_time = measured_time;
    }

    public int getHr() {
        return this.hr;
    }

    public void setHr(int hr) {
        this.hr = hr;
    }

    public double getHrIndex() {
        return this.hrIndex;
    }

    public void setHrIndex(double hrIndex) {
        this.hrIndex = hrIndex;
    }
    /**
     * Repeats the field initializer, so a no-arg instance has is_deleted equal to 0 and every
     * other boxed field null.
     */
    public HrInfo() {
        is_deleted = 0L;
    }

    /**
     * Each boxed field is written as a byte 0 when null, or as a byte 1 followed by its value. The
     * order of fields here must match the reads in the Parcel constructor exactly.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (this.hr_id == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(this.hr_id);
        }
        dest.writeString(this.data_id);
        if (this.uid == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(this.uid);
        }
        if (this.suid == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(this.suid);
        }
        if (this.synchronize == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(this.synchronize);
        }
        if (this.is_deleted == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(this.is_deleted);
        }
        dest.writeString(this.week);
        dest.writeString(this.month);
        dest.writeString(this.year);
        dest.writeLong(this.measured_time);
        dest.writeInt(this.hr);
        dest.writeDouble(this.hrIndex);
        dest.writeString(this.app_ver);
        dest.writeString(this.ext_data);
    }

    protected HrInfo(Parcel in) {
        // This default is overwritten a few lines later by whatever the parcel holds, so a record
        // written with is_deleted null comes back null, not 0.
        this.is_deleted = 0L;
        if (in.readByte() == 0) {
            this.hr_id = null;
        } else {
            this.hr_id = in.readLong();
        }
        this.data_id = in.readString();
        if (in.readByte() == 0) {
            this.uid = null;
        } else {
            this.uid = in.readLong();
        }
        if (in.readByte() == 0) {
            this.suid = null;
        } else {
            this.suid = in.readLong();
        }
        if (in.readByte() == 0) {
            this.synchronize = null;
        } else {
            this.synchronize = in.readInt();
        }
        // With is_deleted 1L the parcel holds byte 1 then long 1, and this branch restores 1; a 0
        // byte yields null.
        if (in.readByte() == 0) {
            this.is_deleted = null;
        } else {
            this.is_deleted = in.readLong();
        }
        this.week = in.readString();
        this.month = in.readString();
        this.year = in.readString();
        this.measured_time = in.readLong();
        this.hr = in.readInt();
        this.hrIndex = in.readDouble();
        this.app_ver = in.readString();
        this.ext_data = in.readString();
    }

    /**
     * hrIndex is not a parameter, so it stays 0.0 until setHrIndex is called. A null is_deleted
     * argument replaces the 0L default.
     */
    public HrInfo(Long hr_id, String data_id, Long uid, Long suid, Integer synchronize, Long is_deleted, String week, String month, String year, long measured_time, int hr, String app_ver,String ext_data) {
        this.hr_id = hr_id;
        this.data_id = data_id;
        this.uid = uid;
        this.suid = suid;
        this.synchronize = synchronize;
        this.is_deleted = is_deleted;
        this.week = week;
        this.month = month;
        this.year = year;
        this.measured_time = measured_time;
        this.hr = hr;
        this.app_ver = app_ver;
        this.ext_data = ext_data;
    }
    /**
     * Object.clone copies each field. Every field is a primitive, a boxed number or a String, so
     * setters on the copy leave the original as it was. Because the class implements Cloneable,
     * super.clone does not throw here.
     */
    @NonNull
    @Override
    public HrInfo clone(){
        HrInfo item = null;
        try {
            item = (HrInfo) super.clone();
        }catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return item;
    }

    /**
     * Zero means the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this public static CREATOR by name to unparcel HrInfo. newArray only
     * allocates an empty array of the requested size.
     */
    public static final Creator<HrInfo> CREATOR = new Creator<HrInfo>() {
        @Override
        public HrInfo createFromParcel(Parcel source) {
            return new HrInfo(source);
        }

        @Override
        public HrInfo[] newArray(int size) {
            return new HrInfo[size];
        }
    };
}
