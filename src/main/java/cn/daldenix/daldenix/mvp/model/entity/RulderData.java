/*
 * Holds one record of eight int measurement fields (shoudler, upperarmgirth, bust, waistline,
 * hipline, thighgirth, calfgirth, neck) together with suid and uid, three times, source strings,
 * unit and precision settings and an ext_data string, and moves it across Android components as a
 * Parcel. The Parcel constructor reads exactly what writeToParcel writes in the same order,
 * beginning with one presence byte for each of the nullable suid and uid, and CREATOR routes
 * parcels to that constructor. No value is validated or converted: unit and the two precision
 * fields are stored next to the ints without being applied to them.
 */
package cn.daldenix.daldenix.mvp.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class RulderData implements Parcelable {
    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    /**
     * Returns null when suid was never set or arrived absent in a parcel; unboxing that into a
     * long throws NullPointerException.
     */
    public Long getSuid() {
        return suid;
    }

    public void setSuid(Long suid) {
        this.suid = suid;
    }

    public Long getUid() {
        return uid;
    }

    public void setUid(Long uid) {
        this.uid = uid;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    /**
     * Mirror of writeToParcel; both must keep the same sequence and the same read and write width
     * for every field.
     */
    protected RulderData(Parcel in) {
        // Each nullable id has its own leading byte: 0 means null with no long after it, any other
        // value means a long follows. Example: suid null and uid 7 arrive as byte 0, byte 1, 7L.
        if (in.readByte() == 0) {
            suid = null;
        } else {
            suid = in.readLong();
        }
        if (in.readByte() == 0) {
            uid = null;
        } else {
            uid = in.readLong();
        }
        // createTime, uploadTime and measured_time are primitive longs, so they read 0 when never
        // set rather than null.
        createTime = in.readLong();
        uploadTime = in.readLong();
        // The eight measurement ints, shoudler through neck, in declaration order.
        shoudler = in.readInt();
        upperarmgirth = in.readInt();
        bust = in.readInt();
        waistline = in.readInt();
        hipline = in.readInt();
        thighgirth = in.readInt();
        calfgirth = in.readInt();
        neck = in.readInt();
        fromDevice = in.readString();
        appVersion = in.readString();
        data_id = in.readString();
        device_id = in.readString();
        measured_time = in.readLong();
        unit = in.readInt();
        // is_deleted is a long here, so it must be read with readLong to match writeLong; reading
        // it as an int would shift every later field.
        is_deleted = in.readLong();
        measure_mode = in.readInt();
        precision_cm = in.readInt();
        precision_in = in.readInt();
        ext_data = in.readString();
    }

    /**
     * Android rebuilds instances through this field; createFromParcel delegates to the protected
     * constructor, which code outside the package and subclasses cannot call directly.
     */
    public static final Creator<RulderData> CREATOR = new Creator<RulderData>() {
        @Override
        public RulderData createFromParcel(Parcel in) {
            return new RulderData(in);
        }

        @Override
        public RulderData[] newArray(int size) {
            return new RulderData[size];
        }
    };

    public int getShoudler() {
        return shoudler;
    }

    public void setShoudler(int shoudler) {
        this.shoudler = shoudler;
    }

    public int getUpperarmgirth() {
        return upperarmgirth;
    }

    public void setUpperarmgirth(int upperarmgirth) {
        this.upperarmgirth = upperarmgirth;
    }

    public int getBust() {
        return bust;
    }

    public void setBust(int bust) {
        this.bust = bust;
    }




    public int getWaistline() {
        return waistline;
    }

    public void setWaistline(int waistline) {
        this.waistline = waistline;
    }

    public int getHipline() {
        return hipline;
    }

    public void setHipline(int hipline) {
        this.hipline = hipline;
    }

    public int getThighgirth() {
        return thighgirth;
    }

    public void setThighgirth(int thighgirth) {
        this.thighgirth = thighgirth;
    }

    public int getCalfgirth() {
        return calfgirth;
    }

    public void setCalfgirth(int calfgirth) {
        this.calfgirth = calfgirth;
    }

    public int getNeck() {
        return neck;
    }

    public void setNeck(int neck) {
        this.neck = neck;
    }

    public String getFromDevice() {
        return fromDevice;
    }

    public void setFromDevice(String fromDevice) {
        this.fromDevice = fromDevice;
    }


    public String getData_id() {
        return data_id;
    }

    public void setData_id(String data_id) {
        this.data_id = data_id;
    }

    public String getDevice_id() {
        return device_id;
    }

    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }

    public long getMeasured_time() {
        return measured_time;
    }

    public void setMeasured_time(long measured_time) {
        this.measured_time = measured_time;
    }

    public int getUnit() {
        return unit;
    }

    public void setUnit(int unit) {
        this.unit = unit;
    }

    public long getUploadTime() {
        return uploadTime;
    }

    public void setUploadTime(long uploadTime) {
        this.uploadTime = uploadTime;
    }

    public long getIs_deleted() {
        return is_deleted;
    }

    public void setIs_deleted(long is_deleted) {
        this.is_deleted = is_deleted;
    }

    public int getMeasure_mode() {
        return measure_mode;
    }

    public void setMeasure_mode(int measure_mode) {
        this.measure_mode = measure_mode;
    }

    public int getPrecision_cm() {
        return precision_cm;
    }

    public void setPrecision_cm(int precision_cm) {
        this.precision_cm = precision_cm;
    }

    public int getPrecision_in() {
        return precision_in;
    }

    public void setPrecision_in(int precision_in) {
        this.precision_in = precision_in;
    }

    public String getExt_data() {
        return ext_data;
    }

    public void setExt_data(String ext_data) {
        this.ext_data = ext_data;
    }

    /**
     * suid and uid are boxed Longs so that absence can be told apart from 0; every other numeric
     * field is primitive.
     */
    private Long suid;
    private Long uid;
    private long createTime;

    private long uploadTime;
    private int shoudler;
    private int upperarmgirth;
    private int bust;
    private int waistline;
    private int hipline;
    private int thighgirth;
    private int calfgirth;
    private int neck;
    private String fromDevice;
    private String appVersion;
    private String data_id;
    private String device_id;
    private long measured_time;
    /**
     * unit, measure_mode, precision_cm and precision_in are stored as raw ints; nothing in this
     * class applies them to the measurement values.
     */
    private int unit;
    private long is_deleted;
    private int measure_mode;
    private int precision_cm;
    private int precision_in;
    private String ext_data;

    @Override
    public int describeContents() {
        // 0 declares that the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null suid writes byte 0 alone; otherwise byte 1 is followed by the value, and uid
        // below uses the same scheme.
        if (suid == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(suid);
        }
        if (uid == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(uid);
        }
        dest.writeLong(createTime);
        dest.writeLong(uploadTime);
        dest.writeInt(shoudler);
        dest.writeInt(upperarmgirth);
        dest.writeInt(bust);
        dest.writeInt(waistline);
        dest.writeInt(hipline);
        dest.writeInt(thighgirth);
        dest.writeInt(calfgirth);
        dest.writeInt(neck);
        dest.writeString(fromDevice);
        dest.writeString(appVersion);
        dest.writeString(data_id);
        dest.writeString(device_id);
        dest.writeLong(measured_time);
        dest.writeInt(unit);
        // Written as a long, matching the readLong in the constructor.
        dest.writeLong(is_deleted);
        dest.writeInt(measure_mode);
        dest.writeInt(precision_cm);
        dest.writeInt(precision_in);
        dest.writeString(ext_data);
    }
}
