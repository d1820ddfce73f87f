/*
 * Carries one record of numeric readings between Android components: an optional id, the owner ids
 * uid and suid, single values, and parallel sum_, avg_ and count_ fields for six quantities, plus
 * key, type, meaure_time and data_id. The class computes nothing; each value arrives through the
 * full constructor, a setter or a Parcel and is handed back unchanged. writeToParcel and the
 * protected Parcel constructor are a matched pair that must agree on field order and types, and
 * CREATOR is how Android rebuilds an instance from a Parcel. toString prints every field.
 */
package cn.daldenix.daldenix.mvp.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Fields are declared in the same order the full constructor takes them, toString prints them and
 * the Parcel format stores them, so a new field has to be added at the same position in all four
 * places.
 */
public class AvgInfo implements Parcelable {
    /**
     * Boxed Long so a record can carry no id at all, which is distinct from 0; it is the only
     * field given a presence flag byte in the Parcel format.
     */
    private Long id;
    private String xAxisName;
    private long uid;
    /**
     * 查询该段时间 suid
     */
    private long suid;
    private double sfr;
    private float uvi;
    /**
     * 骨骼肌率
     */
    private double rom;
    /**
     * 体重
     */
    private double bm;
    /**
     * 身体年龄
     */
    private float bodyage;
    private double pp;
    private float adc;

    /**
     * The sum_, avg_ and count_ groups share the same six suffixes, but nothing here derives avg_
     * from sum_ and count_, so any relation between them is kept by the code that fills them.
     */
    private double sum_bmr;
    private double sum_vwc;
    private double sum_rosm;
    private double sum_bmi;
    private double sum_weight;
    private double sum_bfr;

    private double avg_bmr;
    private double avg_vwc;
    private double avg_rosm;
    private double avg_bmi;
    private double avg_weight;
    private double avg_bfr;

    private String key;
    private long type;
    /**
     * Counts are long and never checked, so zero or negative values are stored as given.
     */
    private long count_bmr;
    private long count_vwc;
    private long count_rosm;
    private long count_bmi;
    private long count_weight;
    private long count_bfr;

    private long meaure_time;

    private String data_id;

    /**
     * Reached only through CREATOR.createFromParcel; a Parcel has no field names, so this reads
     * exactly the types and order writeToParcel wrote, and reading one double where a float was
     * written would shift every later value.
     */
    protected AvgInfo(Parcel in) {
        // A zero flag byte means no id follows, and any other byte means a long follows. For
        // example, id 42 is written as byte 1 then 42 and read back as 42, while a null id is the
        // single byte 0 and the next read goes straight to xAxisName.
        if (in.readByte() == 0) {
            id = null;
        } else {
            id = in.readLong();
        }
        // Strings need no flag byte because Parcel.readString returns null when null was written.
        xAxisName = in.readString();
        uid = in.readLong();
        suid = in.readLong();
        sfr = in.readDouble();
        uvi = in.readFloat();
        rom = in.readDouble();
        bm = in.readDouble();
        bodyage = in.readFloat();
        pp = in.readDouble();
        adc = in.readFloat();
        sum_bmr = in.readDouble();
        sum_vwc = in.readDouble();
        sum_rosm = in.readDouble();
        sum_bmi = in.readDouble();
        sum_weight = in.readDouble();
        sum_bfr = in.readDouble();
        avg_bmr = in.readDouble();
        avg_vwc = in.readDouble();
        avg_rosm = in.readDouble();
        avg_bmi = in.readDouble();
        avg_weight = in.readDouble();
        avg_bfr = in.readDouble();
        key = in.readString();
        type = in.readLong();
        count_bmr = in.readLong();
        count_vwc = in.readLong();
        count_rosm = in.readLong();
        count_bmi = in.readLong();
        count_weight = in.readLong();
        count_bfr = in.readLong();
        meaure_time = in.readLong();
        data_id = in.readString();
    }

    /**
     * Accessors here and below read or write one field directly, with no range check, so any value
     * a caller passes is kept as is.
     */
    public double getBm() {
        return bm;
    }

    public void setBm(double bm) {
        this.bm = bm;
    }

    public float getBodyage() {
        return bodyage;
    }

    public void setBodyage(float bodyage) {
        this.bodyage = bodyage;
    }

    public double getPp() {
        return pp;
    }

    public void setPp(double pp) {
        this.pp = pp;
    }

    public float getAdc() {
        return adc;
    }

    public void setAdc(float adc) {
        this.adc = adc;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getXAxisName() {
        return xAxisName;
    }

    public void setXAxisName(String xAxisName) {
        this.xAxisName = xAxisName;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public long getSuid() {
        return suid;
    }

    public void setSuid(long suid) {
        this.suid = suid;
    }

    public double getSfr() {
        return sfr;
    }

    public void setSfr(double sfr) {
        this.sfr = sfr;
    }

    public float getUvi() {
        return uvi;
    }

    public void setUvi(float uvi) {
        this.uvi = uvi;
    }

    public double getRom() {
        return rom;
    }

    public void setRom(double rom) {
        this.rom = rom;
    }

    /**
     * Prints every field in declaration order, with the three strings in single quotes; null
     * values print as the word null.
     */
    @Override
    public String toString() {
        return "AvgInfo{" +
                "id=" + id +
                ", xAxisName='" + xAxisName + '\'' +
                ", uid=" + uid +
                ", suid=" + suid +
                ", sfr=" + sfr +
                ", uvi=" + uvi +
                ", rom=" + rom +
                ", bm=" + bm +
                ", bodyage=" + bodyage +
                ", pp=" + pp +
                ", adc=" + adc +
                ", sum_bmr=" + sum_bmr +
                ", sum_vwc=" + sum_vwc +
                ", sum_rosm=" + sum_rosm +
                ", sum_bmi=" + sum_bmi +
                ", sum_weight=" + sum_weight +
                ", sum_bfr=" + sum_bfr +
                ", avg_bmr=" + avg_bmr +
                ", avg_vwc=" + avg_vwc +
                ", avg_rosm=" + avg_rosm +
                ", avg_bmi=" + avg_bmi +
                ", avg_weight=" + avg_weight +
                ", avg_bfr=" + avg_bfr +
                ", key='" + key + '\'' +
                ", type=" + type +
                ", count_bmr=" + count_bmr +
                ", count_vwc=" + count_vwc +
                ", count_rosm=" + count_rosm +
                ", count_bmi=" + count_bmi +
                ", count_weight=" + count_weight +
                ", count_bfr=" + count_bfr +
                ", meaure_time=" + meaure_time +
                ", data_id='" + data_id + '\'' +
                '}';
    }

    /**
     * Returning 0 declares that the flattened form holds no special objects such as file
     * descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the id flag, and the id only when present, then every other field once in declaration
     * order; flags is not read, so the output is identical for every flags value.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (id == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(id);
        }
        dest.writeString(xAxisName);
        dest.writeLong(uid);
        dest.writeLong(suid);
        dest.writeDouble(sfr);
        dest.writeFloat(uvi);
        dest.writeDouble(rom);
        dest.writeDouble(bm);
        dest.writeFloat(bodyage);
        dest.writeDouble(pp);
        dest.writeFloat(adc);
        dest.writeDouble(sum_bmr);
        dest.writeDouble(sum_vwc);
        dest.writeDouble(sum_rosm);
        dest.writeDouble(sum_bmi);
        dest.writeDouble(sum_weight);
        dest.writeDouble(sum_bfr);
        dest.writeDouble(avg_bmr);
        dest.writeDouble(avg_vwc);
        dest.writeDouble(avg_rosm);
        dest.writeDouble(avg_bmi);
        dest.writeDouble(avg_weight);
        dest.writeDouble(avg_bfr);
        dest.writeString(key);
        dest.writeLong(type);
        dest.writeLong(count_bmr);
        dest.writeLong(count_vwc);
        dest.writeLong(count_rosm);
        dest.writeLong(count_bmi);
        dest.writeLong(count_weight);
        dest.writeLong(count_bfr);
        dest.writeLong(meaure_time);
        dest.writeString(data_id);
    }

    /**
     * Android finds this public static field by name to rebuild AvgInfo instances, so it must stay
     * public, static and named CREATOR.
     */
    public static final Creator<AvgInfo> CREATOR = new Creator<AvgInfo>() {
        @Override
        public AvgInfo createFromParcel(Parcel in) {
            return new AvgInfo(in);
        }

        @Override
        public AvgInfo[] newArray(int size) {
            return new AvgInfo[size];
        }
    };

    /**
     * The sum_ accessors; each pairs with an avg_ and a count_ field of the same suffix, none of
     * which is updated when this one changes.
     */
    public double getSum_bmr() {
        return sum_bmr;
    }

    public void setSum_bmr(double sum_bmr) {
        this.sum_bmr = sum_bmr;
    }

    public double getSum_vwc() {
        return sum_vwc;
    }

    public void setSum_vwc(double sum_vwc) {
        this.sum_vwc = sum_vwc;
    }

    public double getSum_rosm() {
        return sum_rosm;
    }

    public void setSum_rosm(double sum_rosm) {
        this.sum_rosm = sum_rosm;
    }

    public double getSum_bmi() {
        return sum_bmi;
    }

    public void setSum_bmi(double sum_bmi) {
        this.sum_bmi = sum_bmi;
    }

    public double getSum_weight() {
        return sum_weight;
    }

    public void setSum_weight(double sum_weight) {
        this.sum_weight = sum_weight;
    }

    public double getSum_bfr() {
        return sum_bfr;
    }

    public void setSum_bfr(double sum_bfr) {
        this.sum_bfr = sum_bfr;
    }

    public double getAvg_bmr() {
        return avg_bmr;
    }

    public void setAvg_bmr(double avg_bmr) {
        this.avg_bmr = avg_bmr;
    }

    public double getAvg_vwc() {
        return avg_vwc;
    }

    public void setAvg_vwc(double avg_vwc) {
        this.avg_vwc = avg_vwc;
    }

    public double getAvg_rosm() {
        return avg_rosm;
    }

    public void setAvg_rosm(double avg_rosm) {
        this.avg_rosm = avg_rosm;
    }

    public double getAvg_bmi() {
        return avg_bmi;
    }

    public void setAvg_bmi(double avg_bmi) {
        this.avg_bmi = avg_bmi;
    }

    public double getAvg_weight() {
        return avg_weight;
    }

    public void setAvg_weight(double avg_weight) {
        this.avg_weight = avg_weight;
    }

    public double getAvg_bfr() {
        return avg_bfr;
    }

    public void setAvg_bfr(double avg_bfr) {
        this.avg_bfr = avg_bfr;
    }

    /**
     * type is a plain long; no set of allowed values is enforced here.
     */
    public long getType() {
        return type;
    }

    public void setType(long type) {
        this.type = type;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public long getCount_bmr() {
        return count_bmr;
    }

    public void setCount_bmr(long count_bmr) {
        this.count_bmr = count_bmr;
    }

    public long getCount_vwc() {
        return count_vwc;
    }

    public void setCount_vwc(long count_vwc) {
        this.count_vwc = count_vwc;
    }

    public long getCount_rosm() {
        return count_rosm;
    }

    public void setCount_rosm(long count_rosm) {
        this.count_rosm = count_rosm;
    }

    public long getCount_bmi() {
        return count_bmi;
    }

    public void setCount_bmi(long count_bmi) {
        this.count_bmi = count_bmi;
    }

    public long getCount_weight() {
        return count_weight;
    }

    public void setCount_weight(long count_weight) {
        this.count_weight = count_weight;
    }

    public long getCount_bfr() {
        return count_bfr;
    }

    public void setCount_bfr(long count_bfr) {
        this.count_bfr = count_bfr;
    }

    /**
     * meaure_time is stored as a raw long with no unit or conversion applied in this class.
     */
    public long getMeaure_time() {
        return meaure_time;
    }

    public void setMeaure_time(long meaure_time) {
        this.meaure_time = meaure_time;
    }

    public String getData_id() {
        return data_id;
    }

    public void setData_id(String data_id) {
        this.data_id = data_id;
    }

    /**
     * Takes all 33 fields positionally in declaration order; many adjacent parameters share a
     * type, so two swapped arguments still compile and are silently stored in the wrong fields.
     */
    public AvgInfo(Long id, String xAxisName, long uid, long suid, double sfr,
                   float uvi, double rom, double bm, float bodyage, double pp, float adc,
                   double sum_bmr, double sum_vwc, double sum_rosm, double sum_bmi,
                   double sum_weight, double sum_bfr, double avg_bmr, double avg_vwc,
                   double avg_rosm, double avg_bmi, double avg_weight, double avg_bfr,
                   String key, long type, long count_bmr, long count_vwc,
                   long count_rosm, long count_bmi, long count_weight,
                   long count_bfr, long meaure_time, String data_id) {
        this.id = id;
        this.xAxisName = xAxisName;
        this.uid = uid;
        this.suid = suid;
        this.sfr = sfr;
        this.uvi = uvi;
        this.rom = rom;
        this.bm = bm;
        this.bodyage = bodyage;
        this.pp = pp;
        this.adc = adc;
        this.sum_bmr = sum_bmr;
        this.sum_vwc = sum_vwc;
        this.sum_rosm = sum_rosm;
        this.sum_bmi = sum_bmi;
        this.sum_weight = sum_weight;
        this.sum_bfr = sum_bfr;
        this.avg_bmr = avg_bmr;
        this.avg_vwc = avg_vwc;
        this.avg_rosm = avg_rosm;
        this.avg_bmi = avg_bmi;
        this.avg_weight = avg_weight;
        this.avg_bfr = avg_bfr;
        this.key = key;
        this.type = type;
        this.count_bmr = count_bmr;
        this.count_vwc = count_vwc;
        this.count_rosm = count_rosm;
        this.count_bmi = count_bmi;
        this.count_weight = count_weight;
        this.count_bfr = count_bfr;
        this.meaure_time = meaure_time;
        this.data_id = data_id;
    }

    /**
     * Leaves id and the three strings null and every number at zero; such an instance can still be
     * written to a Parcel because id is flagged and null strings are allowed.
     */
    public AvgInfo() {
    }
}
