/*
 * Holds one record of per-limb numeric readings (the imp, bfr, rom and kg groups) together with
 * the id, uid, suid, data_id and is_deleted keys, and passes it between Android components as a
 * Parcelable. Values come in through the all-field constructor, through the setters, or through
 * the Parcel constructor. writeToParcel and the Parcel constructor must walk the fields in exactly
 * the same order, because a Parcel carries only raw values and no field names. The four Long keys
 * may be null and are framed with a presence byte, while every double is always written, so a
 * default instance round-trips as nulls and 0.0 values.
 */
package cn.daldenix.daldenix.mvp.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class ElectrodeInfo implements Parcelable {
    /**
     * Boxed so it can stay null until assigned; the Parcel code encodes that null as a single
     * presence byte of 0 with no long after it.
     */
    private  Long id;

    /**
     * Nullable like id and parcelled the same way, as the second presence-byte group.
     */
    private  Long uid;

    /**
     * Nullable like id and parcelled as the third presence-byte group, directly before the
     * doubles.
     */
    private  Long suid;

    /**
     * imp through imp5 are five separate readings stored as primitive doubles, so an unset one
     * reads as 0.0, never null, and is always written to the Parcel.
     */
    private double imp;

    private double imp2;

    private double imp3;

    private double imp4;

    private double imp5;

    /**
     * Parcelled straight after imp5 and before the bfr group, at the same position in both
     * directions.
     */
    private double imp_property;

    /**
     * The five _bfr fields here and the five _rom fields below each hold one value for lh, rh, lf,
     * rf and torso, and the Parcel code reads and writes them in that same order.
     */
    private double lh_bfr;

    private double rh_bfr;

    private double lf_bfr;

    private double rf_bfr;

    private double torso_bfr;

    private double lh_rom;

    private double rh_rom;

    private double lf_rom;

    private double rf_rom;

    private double torso_rom;
    
    /**
     * May be null; it is the only String field, and it sits between torso_rom and is_deleted in
     * the Parcel layout.
     */
    private String data_id;
    /**
     * Boxed, so it may be null; it is parcelled with its own presence byte right after data_id.
     */
    private Long is_deleted;
    private double left_arm_kg;    // 左臂
    private double right_arm_kg;    // 右臂
    private double left_leg_kg;    // 左腿
    private double right_leg_kg;    // 右腿
    private double all_body_kg;    // 全身
    /**
     * Unlike its neighbours this field is public, so callers may read or assign it directly as
     * well as through getLeft_arm_muscle_kg and setLeft_arm_muscle_kg.
     */
    public double left_arm_muscle_kg;   // 左臂肌肉
    private double right_arm_muscle_kg;  // 右臂肌肉
    private double left_leg_muscle_kg;   // 左腿肌肉
    private double right_leg_muscle_kg;  // 右腿肌肉
    /**
     * Last field in the Parcel layout, so it is the final double written and read.
     */
    private double all_body_muscle_kg;

    public double getAll_body_kg() {
        return all_body_kg;
    }

    public double getAll_body_muscle_kg() {
        return all_body_muscle_kg;
    }

    public String getData_id() {
        return data_id;
    }

    /**
     * Returns the boxed value; unboxing it into a long throws NullPointerException while id is
     * still null, as it is after the no-arg constructor.
     */
    public Long getId() {
        return id;
    }

    public double getImp() {
        return imp;
    }

    public double getImp2() {
        return imp2;
    }

    public double getImp3() {
        return imp3;
    }

    public double getImp4() {
        return imp4;
    }

    public double getImp5() {
        return imp5;
    }

    public double getImp_property() {
        return imp_property;
    }

    /**
     * Returns the boxed value, which is null on a default instance, so callers must check before
     * unboxing.
     */
    public Long getIs_deleted() {
        return is_deleted;
    }

    public double getLeft_arm_kg() {
        return left_arm_kg;
    }

    public double getLeft_arm_muscle_kg() {
        return left_arm_muscle_kg;
    }

    public double getLeft_leg_kg() {
        return left_leg_kg;
    }

    public double getLeft_leg_muscle_kg() {
        return left_leg_muscle_kg;
    }

    public double getLf_bfr() {
        return lf_bfr;
    }

    public double getLf_rom() {
        return lf_rom;
    }

    public double getLh_bfr() {
        return lh_bfr;
    }

    public double getLh_rom() {
        return lh_rom;
    }

    public double getRf_bfr() {
        return rf_bfr;
    }

    public double getRf_rom() {
        return rf_rom;
    }

    public double getRh_bfr() {
        return rh_bfr;
    }

    public double getRh_rom() {
        return rh_rom;
    }

    public double getRight_arm_kg() {
        return right_arm_kg;
    }

    public double getRight_arm_muscle_kg() {
        return right_arm_muscle_kg;
    }

    public double getRight_leg_kg() {
        return right_leg_kg;
    }

    public double getRight_leg_muscle_kg() {
        return right_leg_muscle_kg;
    }

    public Long getSuid() {
        return suid;
    }

    public double getTorso_bfr() {
        return torso_bfr;
    }

    public double getTorso_rom() {
        return torso_rom;
    }

    public Long getUid() {
        return uid;
    }

    public void setAll_body_kg(double all_body_kg) {
        this.all_body_kg = all_body_kg;
    }

    public void setAll_body_muscle_kg(double all_body_muscle_kg) {
        this.all_body_muscle_kg = all_body_muscle_kg;
    }

    public void setData_id(String data_id) {
        this.data_id = data_id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setImp(double imp) {
        this.imp = imp;
    }

    public void setImp2(double imp2) {
        this.imp2 = imp2;
    }

    public void setImp3(double imp3) {
        this.imp3 = imp3;
    }

    public void setImp4(double imp4) {
        this.imp4 = imp4;
    }

    public void setImp5(double imp5) {
        this.imp5 = imp5;
    }

    public void setImp_property(double imp_property) {
        this.imp_property = imp_property;
    }

    public void setIs_deleted(Long is_deleted) {
        this.is_deleted = is_deleted;
    }

    public void setLeft_arm_kg(double left_arm_kg) {
        this.left_arm_kg = left_arm_kg;
    }

    public void setLeft_arm_muscle_kg(double left_arm_muscle_kg) {
        this.left_arm_muscle_kg = left_arm_muscle_kg;
    }

    public void setLeft_leg_kg(double left_leg_kg) {
        this.left_leg_kg = left_leg_kg;
    }

    public void setLeft_leg_muscle_kg(double left_leg_muscle_kg) {
        this.left_leg_muscle_kg = left_leg_muscle_kg;
    }

    public void setLf_bfr(double lf_bfr) {
        this.lf_bfr = lf_bfr;
    }

    public void setLf_rom(double lf_rom) {
        this.lf_rom = lf_rom;
    }

    public void setLh_bfr(double lh_bfr) {
        this.lh_bfr = lh_bfr;
    }

    public void setLh_rom(double lh_rom) {
        this.lh_rom = lh_rom;
    }

    public void setRf_bfr(double rf_bfr) {
        this.rf_bfr = rf_bfr;
    }

    public void setRf_rom(double rf_rom) {
        this.rf_rom = rf_rom;
    }

    public void setRh_bfr(double rh_bfr) {
        this.rh_bfr = rh_bfr;
    }

    public void setRh_rom(double rh_rom) {
        this.rh_rom = rh_rom;
    }

    public void setRight_arm_kg(double right_arm_kg) {
        this.right_arm_kg = right_arm_kg;
    }

    public void setRight_arm_muscle_kg(double right_arm_muscle_kg) {
        this.right_arm_muscle_kg = right_arm_muscle_kg;
    }

    public void setRight_leg_kg(double right_leg_kg) {
        this.right_leg_kg = right_leg_kg;
    }

    public void setRight_leg_muscle_kg(double right_leg_muscle_kg) {
        this.right_leg_muscle_kg = right_leg_muscle_kg;
    }

    public void setSuid(Long suid) {
        this.suid = suid;
    }

    public void setTorso_bfr(double torso_bfr) {
        this.torso_bfr = torso_bfr;
    }

    public void setTorso_rom(double torso_rom) {
        this.torso_rom = torso_rom;
    }

    public void setUid(Long uid) {
        this.uid = uid;
    }

    /**
     * Prints every field in declaration order; data_id is wrapped in single quotes, and null Longs
     * or a null data_id print as the text null.
     */
    @Override
    public String toString() {
        return "ElectrodeInfo{" +
                "id=" + id +
                ", uid=" + uid +
                ", suid=" + suid +
                ", imp=" + imp +
                ", imp2=" + imp2 +
                ", imp3=" + imp3 +
                ", imp4=" + imp4 +
                ", imp5=" + imp5 +
                ", imp_property=" + imp_property +
                ", lh_bfr=" + lh_bfr +
                ", rh_bfr=" + rh_bfr +
                ", lf_bfr=" + lf_bfr +
                ", rf_bfr=" + rf_bfr +
                ", torso_bfr=" + torso_bfr +
                ", lh_rom=" + lh_rom +
                ", rh_rom=" + rh_rom +
                ", lf_rom=" + lf_rom +
                ", rf_rom=" + rf_rom +
                ", torso_rom=" + torso_rom +
                ", data_id='" + data_id + '\'' +
                ", is_deleted=" + is_deleted +
                ", left_arm_kg=" + left_arm_kg +
                ", right_arm_kg=" + right_arm_kg +
                ", left_leg_kg=" + left_leg_kg +
                ", right_leg_kg=" + right_leg_kg +
                ", all_body_kg=" + all_body_kg +
                ", left_arm_muscle_kg=" + left_arm_muscle_kg +
                ", right_arm_muscle_kg=" + right_arm_muscle_kg +
                ", left_leg_muscle_kg=" + left_leg_muscle_kg +
                ", right_leg_muscle_kg=" + right_leg_muscle_kg +
                ", all_body_muscle_kg=" + all_body_muscle_kg +
                '}';
    }

    /**
     * Rebuilds an instance by consuming values in the exact sequence writeToParcel produced them;
     * reading one value out of order shifts every later field onto the wrong bytes.
     */
    protected ElectrodeInfo(Parcel in) {
        // A 0 byte means the writer had null and wrote no long, so none is read. For example, id=7
        // and uid=null are written as byte 1, long 7, byte 0, and read back here as 7 and null.
        if (in.readByte() == 0) {
            id = null;
        } else {
            id = in.readLong();
        }
        if (in.readByte() == 0) {
            uid = null;
        } else {
            uid = in.readLong();
        }
        if (in.readByte() == 0) {
            suid = null;
        } else {
            suid = in.readLong();
        }
        // The doubles carry no presence byte because they can never be null, so they are read in a
        // fixed run of sixteen.
        imp = in.readDouble();
        imp2 = in.readDouble();
        imp3 = in.readDouble();
        imp4 = in.readDouble();
        imp5 = in.readDouble();
        imp_property = in.readDouble();
        lh_bfr = in.readDouble();
        rh_bfr = in.readDouble();
        lf_bfr = in.readDouble();
        rf_bfr = in.readDouble();
        torso_bfr = in.readDouble();
        lh_rom = in.readDouble();
        rh_rom = in.readDouble();
        lf_rom = in.readDouble();
        rf_rom = in.readDouble();
        torso_rom = in.readDouble();
        // Parcel.readString returns null when a null string was written, so a null data_id
        // survives the round trip.
        data_id = in.readString();
        // Same presence-byte framing as the leading keys, placed between data_id and the kg group
        // to match writeToParcel.
        if (in.readByte() == 0) {
            is_deleted = null;
        } else {
            is_deleted = in.readLong();
        }
        // Ten kg doubles in order: the five totals first, then the five muscle values.
        left_arm_kg = in.readDouble();
        right_arm_kg = in.readDouble();
        left_leg_kg = in.readDouble();
        right_leg_kg = in.readDouble();
        all_body_kg = in.readDouble();
        left_arm_muscle_kg = in.readDouble();
        right_arm_muscle_kg = in.readDouble();
        left_leg_muscle_kg = in.readDouble();
        right_leg_muscle_kg = in.readDouble();
        all_body_muscle_kg = in.readDouble();
    }

    /**
     * Android looks up this public static CREATOR field when unparcelling, and it must carry
     * exactly this name.
     */
    public static final Creator<ElectrodeInfo> CREATOR = new Creator<ElectrodeInfo>() {
        @Override
        public ElectrodeInfo createFromParcel(Parcel in) {
            return new ElectrodeInfo(in);
        }

        @Override
        public ElectrodeInfo[] newArray(int size) {
            return new ElectrodeInfo[size];
        }
    };

    /**
     * Returns 0 because the flattened data holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Flattens the fields in a fixed order that the Parcel constructor mirrors one for one; any
     * field added or moved here must be added or moved there at the same position.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes a presence byte of 0 alone for null, or 1 followed by the long, so the reader
        // knows whether a long follows.
        if (id == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(id);
        }
        if (uid == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(uid);
        }
        if (suid == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(suid);
        }
        // Every double is written unconditionally; unset ones travel as 0.0.
        dest.writeDouble(imp);
        dest.writeDouble(imp2);
        dest.writeDouble(imp3);
        dest.writeDouble(imp4);
        dest.writeDouble(imp5);
        dest.writeDouble(imp_property);
        dest.writeDouble(lh_bfr);
        dest.writeDouble(rh_bfr);
        dest.writeDouble(lf_bfr);
        dest.writeDouble(rf_bfr);
        dest.writeDouble(torso_bfr);
        dest.writeDouble(lh_rom);
        dest.writeDouble(rh_rom);
        dest.writeDouble(lf_rom);
        dest.writeDouble(rf_rom);
        dest.writeDouble(torso_rom);
        // writeString accepts null and the reader gets null back.
        dest.writeString(data_id);
        // The fourth nullable Long, framed like id, uid and suid but written after data_id rather
        // than with them.
        if (is_deleted == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(is_deleted);
        }
        // The five totals come before the five muscle values, matching the Parcel constructor's
        // reads.
        dest.writeDouble(left_arm_kg);
        dest.writeDouble(right_arm_kg);
        dest.writeDouble(left_leg_kg);
        dest.writeDouble(right_leg_kg);
        dest.writeDouble(all_body_kg);
        dest.writeDouble(left_arm_muscle_kg);
        dest.writeDouble(right_arm_muscle_kg);
        dest.writeDouble(left_leg_muscle_kg);
        dest.writeDouble(right_leg_muscle_kg);
        dest.writeDouble(all_body_muscle_kg);
    }

    /**
     * Assigns every field as given, with no validation, so any null Long or negative reading is
     * stored as is; the parameters follow declaration order, and arguments swapped between two
     * double parameters compile silently.
     */
    public ElectrodeInfo(Long id, Long uid, Long suid, double imp, double imp2,
            double imp3, double imp4, double imp5, double imp_property, double lh_bfr,
            double rh_bfr, double lf_bfr, double rf_bfr, double torso_bfr, double lh_rom,
            double rh_rom, double lf_rom, double rf_rom, double torso_rom,
            String data_id, Long is_deleted, double left_arm_kg, double right_arm_kg,
            double left_leg_kg, double right_leg_kg, double all_body_kg,
            double left_arm_muscle_kg, double right_arm_muscle_kg,
            double left_leg_muscle_kg, double right_leg_muscle_kg,
            double all_body_muscle_kg) {
        this.id = id;
        this.uid = uid;
        this.suid = suid;
        this.imp = imp;
        this.imp2 = imp2;
        this.imp3 = imp3;
        this.imp4 = imp4;
        this.imp5 = imp5;
        this.imp_property = imp_property;
        this.lh_bfr = lh_bfr;
        this.rh_bfr = rh_bfr;
        this.lf_bfr = lf_bfr;
        this.rf_bfr = rf_bfr;
        this.torso_bfr = torso_bfr;
        this.lh_rom = lh_rom;
        this.rh_rom = rh_rom;
        this.lf_rom = lf_rom;
        this.rf_rom = rf_rom;
        this.torso_rom = torso_rom;
        this.data_id = data_id;
        this.is_deleted = is_deleted;
        this.left_arm_kg = left_arm_kg;
        this.right_arm_kg = right_arm_kg;
        this.left_leg_kg = left_leg_kg;
        this.right_leg_kg = right_leg_kg;
        this.all_body_kg = all_body_kg;
        this.left_arm_muscle_kg = left_arm_muscle_kg;
        this.right_arm_muscle_kg = right_arm_muscle_kg;
        this.left_leg_muscle_kg = left_leg_muscle_kg;
        this.right_leg_muscle_kg = right_leg_muscle_kg;
        this.all_body_muscle_kg = all_body_muscle_kg;
    }

    /**
     * Leaves the Long keys and data_id null and every double 0.0, for callers that fill the fields
     * through setters.
     */
    public ElectrodeInfo() {
    }

}
