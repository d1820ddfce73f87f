/*
 * A Parcelable, cloneable record of one body-girth measurement: local, cloud and user ids, create
 * and upload times, integer girths (shoulder, upper arm, bust, waist, hip, thigh, calf, neck),
 * device and version strings, unit, precision, deletion flag and date parts. The extended data is
 * stored twice, as the JSON text ext_data and as a parsed RulerExtInfo, and nothing syncs them on
 * its own. resetRulerExtFromExtData fills the object from the text, or from the legacy right-side
 * girths when there is no text. setRulerExtToExtData writes the object back as text, so callers
 * that change rulerExtInfo must call it before ext_data is read or stored. The parcel code writes
 * presence bytes for each nullable boxed field, and the nested ExtDataConverter converts between
 * the two forms with Gson.
 */
package cn.daldenix.daldenix.mvp.model.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import cn.daldenix.daldenix.app.utils.GsonUtil;
import cn.daldenix.daldenix.util.ruler.RulerExtInfo;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

/**
 * The single-value upper arm, thigh and calf fields hold the right-side values;
 * resetRulerExtFromExtData copies them into RulerExtInfo's right-side slots when no ext_data
 * exists.
 */
public class BustInfo implements Parcelable, Cloneable{
    /**
     * 数据库id
     */
    private Long girthId;
    /**
     * 云端ID
     */
    private Long suid;
    /**
     * 用户id
     */
    private Long uid;
    /**
     * 测量的时间
     */
    private long createTime;
    /**
     * 数据上传的时间
     */
    private long uploadTime;
    /**
     * 肩宽
     */
    private int shoudler;
    /**
     * 上臂围（右）保留这个字段，作为以前的对应右边的上臂围
     */
    private int upperarmgirth;

    /**
     * 胸围
     */
    private int bust;
    /**
     * 腰围
     */
    private int waistline;
    /**
     * 臀围
     */
    private int hipline;
    /**
     * 大腿围（右） 保存以前数据用，最新测量数据保存大腿围右
     */
    private int thighgirth;
    /**
     * 小腿（右） 保存以前数据用，最新测量数据保存小腿围右
     */
    private int calfgirth;
    /**
     * 颈围
     */
    private int neckgirth;
    /**
     * 数据来源
     */
    private String fromDevice;
    /**
     * 数据核心版本
     */
    private String appVersion;
    /**
     * id
     */
    private String data_id;
    /**
     * 设备号
     */
    private String device_id;
    /**
     * 测量时间
     */
    private long measured_time;
    /**
     * 单位
     */
    private int unit;
    /**
     * 是否删除
     */
    private long is_deleted;
    /**
     * 测量模式
     */
    private int measure_mode;
    /**
     * 公制测量精度
     */
    private int precision_cm;
    /**
     * 英制测量精度
     */
    private int precision_in;
    /**
     *  扩展json字段，对应 RulerExtInfo
     */
    private String ext_data;
    private String day;
    private String month;
    private String year;
    /**
     * Boxed Integer, so it can be null; the parcel code writes a presence byte ahead of it.
     */
    private Integer synchronize;
    private String key;

    /**
     * Parsed form of ext_data. setRulerExtInfo and the constructor set it on their own, so it can
     * disagree with ext_data until one of the sync methods runs.
     */
    private RulerExtInfo rulerExtInfo;

    /**
     * Stores ext_data and the RulerExtInfo argument as given, without checking that one matches
     * the other.
     */
    public BustInfo(Long girthId, Long suid, Long uid, long createTime, long uploadTime, int shoudler, int upperarmgirth, int bust, int waistline, int hipline, int thighgirth, int calfgirth, int neckgirth, String fromDevice, String appVersion, String data_id, String device_id, long measured_time, int unit, long is_deleted, int measure_mode, int precision_cm, int precision_in, String ext_data, String day, String month, String year, Integer synchronize, String key, RulerExtInfo rulerExtInfo1) {
        this.girthId = girthId;
        this.suid = suid;
        this.uid = uid;
        this.createTime = createTime;
        this.uploadTime = uploadTime;
        this.shoudler = shoudler;
        this.upperarmgirth = upperarmgirth;
        this.bust = bust;
        this.waistline = waistline;
        this.hipline = hipline;
        this.thighgirth = thighgirth;
        this.calfgirth = calfgirth;
        this.neckgirth = neckgirth;
        this.fromDevice = fromDevice;
        this.appVersion = appVersion;
        this.data_id = data_id;
        this.device_id = device_id;
        this.measured_time = measured_time;
        this.unit = unit;
        this.is_deleted = is_deleted;
        this.measure_mode = measure_mode;
        this.precision_cm = precision_cm;
        this.precision_in = precision_in;
        this.ext_data = ext_data;
        this.day = day;
        this.month = month;
        this.year = year;
        this.synchronize = synchronize;
        this.key = key;
        this.rulerExtInfo = rulerExtInfo1;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public int getBust() {
        return bust;
    }

    public int getCalfgirth() {
        return calfgirth;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getData_id() {
        return data_id;
    }

    public String getDay() {
        return day;
    }

    public String getDevice_id() {
        return device_id;
    }

    public String getExt_data() {
        return ext_data;
    }

    public String getFromDevice() {
        return fromDevice;
    }

    public Long getGirthId() {
        return girthId;
    }

    public int getHipline() {
        return hipline;
    }

    public long getIs_deleted() {
        return is_deleted;
    }

    public String getKey() {
        return key;
    }

    public int getMeasure_mode() {
        return measure_mode;
    }

    public long getMeasured_time() {
        return measured_time;
    }

    public String getMonth() {
        return month;
    }

    public int getNeckgirth() {
        return neckgirth;
    }

    public int getPrecision_cm() {
        return precision_cm;
    }

    public int getPrecision_in() {
        return precision_in;
    }

    public RulerExtInfo getRulerExtInfo() {
        return rulerExtInfo;
    }

    public int getShoudler() {
        return shoudler;
    }

    public Long getSuid() {
        return suid;
    }

    public Integer getSynchronize() {
        return synchronize;
    }

    public int getThighgirth() {
        return thighgirth;
    }

    public Long getUid() {
        return uid;
    }

    public int getUnit() {
        return unit;
    }

    public long getUploadTime() {
        return uploadTime;
    }

    public int getUpperarmgirth() {
        return upperarmgirth;
    }

    public int getWaistline() {
        return waistline;
    }

    public String getYear() {
        return year;
    }

    /**
     * Does nothing when rulerExtInfo already exists, even if ext_data holds something different.
     * Otherwise it parses ext_data when it is non-empty. When ext_data is null or empty, it builds
     * the object from the legacy fields and writes it back. Example: ext_data null, upperarmgirth
     * 30, thighgirth 50, calfgirth 35 gives arm_right 30, thigh_right 50, shank_right 35, and
     * ext_data becomes that object's JSON.
     */
    public void resetRulerExtFromExtData() {
        if (rulerExtInfo != null) return;
        if (!TextUtils.isEmpty(ext_data)) {
            // In this branch ext_data is left as it was, and the field takes whatever
            // GsonUtil.parseRulerExtInfo returns.
            rulerExtInfo = GsonUtil.parseRulerExtInfo(ext_data);
            return;
        }
        // This local shadows the field and is only assigned to it at the end, after the three
        // right-side values are copied.
        RulerExtInfo rulerExtInfo = new RulerExtInfo();
        rulerExtInfo.setArm_right(upperarmgirth);
        rulerExtInfo.setThigh_right(thighgirth);
        rulerExtInfo.setShank_right(calfgirth);
        this.rulerExtInfo = rulerExtInfo;
        // Serializes the newly built object so that ext_data and rulerExtInfo match when the
        // method returns.
        setRulerExtToExtData();
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setBust(int bust) {
        this.bust = bust;
    }

    public void setCalfgirth(int calfgirth) {
        this.calfgirth = calfgirth;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setData_id(String data_id) {
        this.data_id = data_id;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }

    public void setExt_data(String ext_data) {
        this.ext_data = ext_data;
    }

    public void setFromDevice(String fromDevice) {
        this.fromDevice = fromDevice;
    }

    public void setGirthId(Long girthId) {
        this.girthId = girthId;
    }

    public void setHipline(int hipline) {
        this.hipline = hipline;
    }

    public void setIs_deleted(long is_deleted) {
        this.is_deleted = is_deleted;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setMeasure_mode(int measure_mode) {
        this.measure_mode = measure_mode;
    }

    public void setMeasured_time(long measured_time) {
        this.measured_time = measured_time;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public void setNeckgirth(int neckgirth) {
        this.neckgirth = neckgirth;
    }

    public void setPrecision_cm(int precision_cm) {
        this.precision_cm = precision_cm;
    }

    public void setPrecision_in(int precision_in) {
        this.precision_in = precision_in;
    }

    /**
     * Only replaces the object; ext_data stays stale until setRulerExtToExtData is called.
     */
    public void setRulerExtInfo(RulerExtInfo rulerExtInfo) {
        this.rulerExtInfo = rulerExtInfo;
    }

    /**
     * A null rulerExtInfo turns ext_data into "" and not null. TextUtils.isEmpty treats "" as
     * empty, so a later resetRulerExtFromExtData with no object rebuilds it from the legacy girth
     * fields.
     */
    public void setRulerExtToExtData() {
        if (rulerExtInfo == null) {
            ext_data = "";
            return;
        }
        ext_data = GsonUtil.toJson2(rulerExtInfo);
    }

    public void setShoudler(int shoudler) {
        this.shoudler = shoudler;
    }

    public void setSuid(Long suid) {
        this.suid = suid;
    }

    public void setSynchronize(Integer synchronize) {
        this.synchronize = synchronize;
    }

    public void setThighgirth(int thighgirth) {
        this.thighgirth = thighgirth;
    }

    public void setUid(Long uid) {
        this.uid = uid;
    }

    public void setUnit(int unit) {
        this.unit = unit;
    }

    public void setUploadTime(long uploadTime) {
        this.uploadTime = uploadTime;
    }

    public void setUpperarmgirth(int upperarmgirth) {
        this.upperarmgirth = upperarmgirth;
    }

    public void setWaistline(int waistline) {
        this.waistline = waistline;
    }

    public void setYear(String year) {
        this.year = year;
    }

    /**
     * Creator Android uses to rebuild instances; it delegates to the protected Parcel constructor.
     */
    public static final Creator<BustInfo> CREATOR = new Creator<BustInfo>() {
        @Override
        public BustInfo createFromParcel(Parcel source) {
            return new BustInfo(source);
        }

        @Override
        public BustInfo[] newArray(int size) {
            return new BustInfo[size];
        }
    };

    /**
     * Leaves every boxed and string field null and every primitive 0; rulerExtInfo stays null
     * until one of the sync methods or setRulerExtInfo runs.
     */
    public BustInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each nullable Long (girthId, suid, uid) gets its own presence byte: 0 for null, or 1
        // followed by the long. A record with girthId 7 and null suid writes 1, 7, 0.
        if (this.girthId == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(this.girthId);
        }
        if (this.suid == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(this.suid);
        }
        if (this.uid == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(this.uid);
        }
        // The remaining fields must be written in the same order the Parcel constructor reads
        // them; inserting or moving one shifts every later value.
        dest.writeLong(this.createTime);
        dest.writeLong(this.uploadTime);
        dest.writeInt(this.shoudler);
        dest.writeInt(this.upperarmgirth);
        dest.writeInt(this.bust);
        dest.writeInt(this.waistline);
        dest.writeInt(this.hipline);
        dest.writeInt(this.thighgirth);
        dest.writeInt(this.calfgirth);
        dest.writeInt(this.neckgirth);
        dest.writeString(this.fromDevice);
        dest.writeString(this.appVersion);
        dest.writeString(this.data_id);
        dest.writeString(this.device_id);
        dest.writeLong(this.measured_time);
        dest.writeInt(this.unit);
        dest.writeLong(this.is_deleted);
        dest.writeInt(this.measure_mode);
        dest.writeInt(this.precision_cm);
        dest.writeInt(this.precision_in);
        // Both ext_data and rulerExtInfo are written, so the rebuilt copy keeps them exactly as
        // they were, whether or not they match.
        dest.writeString(this.ext_data);
        dest.writeString(this.day);
        dest.writeString(this.month);
        dest.writeString(this.year);
        // Same presence-byte scheme as the ids, here for the nullable Integer.
        if (this.synchronize == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(this.synchronize);
        }
        dest.writeString(this.key);
        // Written last, so the constructor must read it last, with the RulerExtInfo class loader.
        dest.writeParcelable(this.rulerExtInfo,flags);
    }

    /**
     * Mirrors writeToParcel step for step, checking each presence byte before reading a boxed
     * value.
     */
    protected BustInfo(Parcel in) {
        if (in.readByte() == 0) {
            this.girthId = null;
        } else {
            this.girthId = in.readLong();
        }
        if (in.readByte() == 0) {
            this.suid = null;
        } else {
            this.suid = in.readLong();
        }
        if (in.readByte() == 0) {
            this.uid = null;
        } else {
            this.uid = in.readLong();
        }
        this.createTime = in.readLong();
        this.uploadTime = in.readLong();
        this.shoudler = in.readInt();
        this.upperarmgirth = in.readInt();
        this.bust = in.readInt();
        this.waistline = in.readInt();
        this.hipline = in.readInt();
        this.thighgirth = in.readInt();
        this.calfgirth = in.readInt();
        this.neckgirth = in.readInt();
        this.fromDevice = in.readString();
        this.appVersion = in.readString();
        this.data_id = in.readString();
        this.device_id = in.readString();
        this.measured_time = in.readLong();
        this.unit = in.readInt();
        this.is_deleted = in.readLong();
        this.measure_mode = in.readInt();
        this.precision_cm = in.readInt();
        this.precision_in = in.readInt();
        this.ext_data = in.readString();
        this.day = in.readString();
        this.month = in.readString();
        this.year = in.readString();
        if (in.readByte() == 0) {
            this.synchronize = null;
        } else {
            this.synchronize = in.readInt();
        }
        this.key = in.readString();
        // The RulerExtInfo class loader lets the parcel create that type when it reads the nested
        // object.
        this.rulerExtInfo = in.readParcelable(RulerExtInfo.class.getClassLoader());
    }
    //浅拷贝
    @Override
    public BustInfo clone() {
        // Object.clone copies fields one by one, so the clone and the original share the same
        // RulerExtInfo instance, and changing it through either one affects both. Strings and
        // primitives are independent. Null is returned only if CloneNotSupportedException is
        // thrown.
        try {
            return (BustInfo) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Stateless two-way converter between RulerExtInfo and JSON that creates a new Gson for each
     * call. A null input returns null here, whereas setRulerExtToExtData stores "" for a null
     * object.
     */
    public static class ExtDataConverter {
        // 将对象转换为 JSON 字符串
        public String rulerExtToJson(RulerExtInfo rulerExtInfo) {
            if (rulerExtInfo == null) {
                return null;
            }
            Gson gson = new Gson();
            return gson.toJson(rulerExtInfo);
        }
        // 将 JSON 字符串转换为对象
        public RulerExtInfo jsonToRulerExt(String json) {
            if (json == null) {
                return null;
            }
            Gson gson = new Gson();
            // Because RulerExtInfo is not generic, this TypeToken resolves to the same type as
            // RulerExtInfo.class.
            Type type = new TypeToken<RulerExtInfo>() {}.getType();
            return gson.fromJson(json, type);
        }

    }
}
