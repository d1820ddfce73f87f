/*
 * Carries one left/right split reading between Android components: two percentages, the two side
 * weights in kg, lb and g, owner ids uid and suid, a deletion marker, and two int scale divisions.
 * Values are stored as given; nothing relates the kg, lb and g fields or the two percentages to
 * one another. writeToParcel and the protected Parcel constructor form a matched pair, and CREATOR
 * is how Android rebuilds an instance from a Parcel. The four Long fields are written behind
 * presence flag bytes, so null survives the round trip.
 */
package cn.daldenix.daldenix.mvp.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class Balance implements Parcelable {
    /**
     * id, uid, suid and is_deleted are boxed Longs, so each may be null, which stays distinct from
     * 0 both in memory and after a Parcel round trip.
     */
    private Long id;
    private String data_id;
    /**
     * Each side has its own percentage and its own weight in three units; a caller that changes
     * one unit does not update the others.
     */
    private double left_percent;
    private double right_percent;
    private double left_weight_kg;
    private double right_weight_kg;
    private double left_weight_lb;
    private double right_weight_lb;
    private double left_weight_g;
    private double right_weight_g;
    private Long uid;
    private Long suid;

    /**
     * 是否删除
     */
    private Long is_deleted;
    /**
     * kg 精度
     */
    private int kg_scale_division;
    /**
     * lb 精度
     */
    private int lb_scale_division;

    /**
     * Takes all 15 fields positionally in declaration order; the eight weight doubles sit next to
     * each other, so swapping two of them still compiles and stores values on the wrong side or
     * unit.
     */
    public Balance(Long id, String data_id, double left_percent,
                   double right_percent, double left_weight_kg, double right_weight_kg,
                   double left_weight_lb, double right_weight_lb, double left_weight_g,
                   double right_weight_g, Long uid, Long suid,
                   Long is_deleted, int kg_scale_division, int lb_scale_division) {
        this.id = id;
        this.data_id = data_id;
        this.left_percent = left_percent;
        this.right_percent = right_percent;
        this.left_weight_kg = left_weight_kg;
        this.right_weight_kg = right_weight_kg;
        this.left_weight_lb = left_weight_lb;
        this.right_weight_lb = right_weight_lb;
        this.left_weight_g = left_weight_g;
        this.right_weight_g = right_weight_g;
        this.uid = uid;
        this.suid = suid;
        this.is_deleted = is_deleted;
        this.kg_scale_division = kg_scale_division;
        this.lb_scale_division = lb_scale_division;
    }

    public String getData_id() {
        return data_id;
    }

    public Long getId() {
        return id;
    }

    public Long getIs_deleted() {
        return is_deleted;
    }

    public void setIs_deleted(Long is_deleted) {
        this.is_deleted = is_deleted;
    }

    public int getKg_scale_division() {
        return kg_scale_division;
    }

    public void setKg_scale_division(int kg_scale_division) {
        this.kg_scale_division = kg_scale_division;
    }

    public int getLb_scale_division() {
        return lb_scale_division;
    }

    public void setLb_scale_division(int lb_scale_division) {
        this.lb_scale_division = lb_scale_division;
    }

    public void setData_id(String data_id) {
        this.data_id = data_id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public double getLeft_percent() {
        return left_percent;
    }

    public void setLeft_percent(double left_percent) {
        this.left_percent = left_percent;
    }

    public double getRight_percent() {
        return right_percent;
    }

    public void setRight_percent(double right_percent) {
        this.right_percent = right_percent;
    }

    public double getLeft_weight_kg() {
        return left_weight_kg;
    }

    public void setLeft_weight_kg(double left_weight_kg) {
        this.left_weight_kg = left_weight_kg;
    }

    public double getRight_weight_kg() {
        return right_weight_kg;
    }

    public void setRight_weight_kg(double right_weight_kg) {
        this.right_weight_kg = right_weight_kg;
    }

    public double getLeft_weight_lb() {
        return left_weight_lb;
    }

    public void setLeft_weight_lb(double left_weight_lb) {
        this.left_weight_lb = left_weight_lb;
    }

    public double getRight_weight_lb() {
        return right_weight_lb;
    }

    public void setRight_weight_lb(double right_weight_lb) {
        this.right_weight_lb = right_weight_lb;
    }

    public double getLeft_weight_g() {
        return left_weight_g;
    }

    public void setLeft_weight_g(double left_weight_g) {
        this.left_weight_g = left_weight_g;
    }

    public double getRight_weight_g() {
        return right_weight_g;
    }

    public void setRight_weight_g(double right_weight_g) {
        this.right_weight_g = right_weight_g;
    }

    public Long getUid() {
        return uid;
    }

    public void setUid(Long uid) {
        this.uid = uid;
    }

    public Long getSuid() {
        return suid;
    }

    public void setSuid(Long suid) {
        this.suid = suid;
    }

    /**
     * Prints every field in declaration order, with data_id in single quotes and null Longs as the
     * word null.
     */
    @Override
    public String toString() {
        return "Balance{" +
                "id=" + id +
                ", data_id='" + data_id + '\'' +
                ", left_percent=" + left_percent +
                ", right_percent=" + right_percent +
                ", left_weight_kg=" + left_weight_kg +
                ", right_weight_kg=" + right_weight_kg +
                ", left_weight_lb=" + left_weight_lb +
                ", right_weight_lb=" + right_weight_lb +
                ", left_weight_g=" + left_weight_g +
                ", right_weight_g=" + right_weight_g +
                ", uid=" + uid +
                ", suid=" + suid +
                ", is_deleted=" + is_deleted +
                ", kg_scale_division=" + kg_scale_division +
                ", lb_scale_division=" + lb_scale_division +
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
     * Writes id, data_id, the eight doubles, the three flagged Longs and then the two ints; flags
     * is not read, so the output is identical for every flags value.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (this.id == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(this.id);
        }
        dest.writeString(this.data_id);
        dest.writeDouble(this.left_percent);
        dest.writeDouble(this.right_percent);
        dest.writeDouble(this.left_weight_kg);
        dest.writeDouble(this.right_weight_kg);
        dest.writeDouble(this.left_weight_lb);
        dest.writeDouble(this.right_weight_lb);
        dest.writeDouble(this.left_weight_g);
        dest.writeDouble(this.right_weight_g);
        // Each nullable Long is a flag byte, then a long only when present. For example, uid null
        // and suid 7 are written as byte 0, then byte 1 followed by 7, and the reader consumes
        // exactly those three items.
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
        if (this.is_deleted == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(this.is_deleted);
        }
        // The two scale divisions are ints, so they are written with writeInt and must be read
        // back with readInt, not readLong.
        dest.writeInt(this.kg_scale_division);
        dest.writeInt(this.lb_scale_division);
    }

    /**
     * Leaves id, data_id, uid, suid and is_deleted null and every number at zero; writeToParcel
     * handles this because each of those Longs is flagged.
     */
    public Balance() {
    }

    /**
     * Reached only through CREATOR.createFromParcel; it mirrors writeToParcel step by step,
     * because a Parcel carries no field names and a single out-of-order read misaligns every field
     * after it.
     */
    protected Balance(Parcel in) {
        if (in.readByte() == 0) {
            this.id = null;
        } else {
            this.id = in.readLong();
        }
        this.data_id = in.readString();
        this.left_percent = in.readDouble();
        this.right_percent = in.readDouble();
        this.left_weight_kg = in.readDouble();
        this.right_weight_kg = in.readDouble();
        this.left_weight_lb = in.readDouble();
        this.right_weight_lb = in.readDouble();
        this.left_weight_g = in.readDouble();
        this.right_weight_g = in.readDouble();
        // Any nonzero flag byte counts as present, and only then is a long consumed; a zero byte
        // sets the field to null and moves on.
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
            this.is_deleted = null;
        } else {
            this.is_deleted = in.readLong();
        }
        this.kg_scale_division = in.readInt();
        this.lb_scale_division = in.readInt();
    }

    /**
     * Android finds this public static field by name to rebuild Balance instances; newArray
     * returns an array of nulls for the Parcel machinery to fill.
     */
    public static final Creator<Balance> CREATOR = new Creator<Balance>() {
        @Override
        public Balance createFromParcel(Parcel source) {
            return new Balance(source);
        }

        @Override
        public Balance[] newArray(int size) {
            return new Balance[size];
        }
    };
}
