/*
 * Holds a single pair of gravity_x and gravity_y values, stored as strings, keyed by id, uid, suid
 * and data_id and marked with is_deleted, and sends it between Android components as a Parcelable.
 * All four Long fields are nullable and each is framed by a presence byte, so the Parcel begins
 * with four such groups before the three strings. writeToParcel and the Parcel constructor must
 * keep this order; a new field has to be added at matching positions in both, or every later value
 * is misread.
 */
package cn.daldenix.daldenix.mvp.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class GravityIno implements Parcelable {
    private  Long id;

    
    private  Long uid;

    
    private  Long suid;

    
    /**
     * Boxed like the three keys above, so it may be null and is parcelled with its own presence
     * byte.
     */
    private  Long is_deleted;
    
    /**
     * Kept as a String rather than a number, so no parsing or range check happens here, and the
     * value passes through the Parcel exactly as set, null included.
     */
    private  String gravity_x;

    
    private  String gravity_y;

    
    private  String data_id;

    public String getData_id() {
        return data_id;
    }

    public String getGravity_x() {
        return gravity_x;
    }

    public String getGravity_y() {
        return gravity_y;
    }

    public Long getId() {
        return id;
    }

    public Long getIs_deleted() {
        return is_deleted;
    }

    public Long getSuid() {
        return suid;
    }

    public Long getUid() {
        return uid;
    }

    public void setData_id(String data_id) {
        this.data_id = data_id;
    }

    public void setGravity_x(String gravity_x) {
        this.gravity_x = gravity_x;
    }

    public void setGravity_y(String gravity_y) {
        this.gravity_y = gravity_y;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setIs_deleted(Long is_deleted) {
        this.is_deleted = is_deleted;
    }

    public void setSuid(Long suid) {
        this.suid = suid;
    }

    public void setUid(Long uid) {
        this.uid = uid;
    }

    /**
     * Consumes four presence-byte groups and then three strings, in the order writeToParcel emits
     * them.
     */
    protected GravityIno(Parcel in) {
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
        // is_deleted comes fourth, directly after suid, unlike in the other entities, where it
        // follows data_id.
        if (in.readByte() == 0) {
            is_deleted = null;
        } else {
            is_deleted = in.readLong();
        }
        // The strings are read in the order gravity_x, gravity_y, data_id, and a written null
        // comes back as null.
        gravity_x = in.readString();
        gravity_y = in.readString();
        data_id = in.readString();
    }

    /**
     * Android finds this public static field by the name CREATOR when rebuilding instances or
     * typed arrays from a Parcel.
     */
    public static final Creator<GravityIno> CREATOR = new Creator<GravityIno>() {
        @Override
        public GravityIno createFromParcel(Parcel in) {
            return new GravityIno(in);
        }

        @Override
        public GravityIno[] newArray(int size) {
            return new GravityIno[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * For id=null, uid=5, suid=null and is_deleted=0 the output starts byte 0, byte 1, long 5,
     * byte 0, byte 1, long 0; the three strings follow.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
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
        if (is_deleted == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(is_deleted);
        }
        dest.writeString(gravity_x);
        dest.writeString(gravity_y);
        dest.writeString(data_id);
    }

    /**
     * Assigns each argument unchanged; nulls are allowed for every field.
     */
    public GravityIno(Long id, Long uid, Long suid, Long is_deleted,
            String gravity_x, String gravity_y, String data_id) {
        this.id = id;
        this.uid = uid;
        this.suid = suid;
        this.is_deleted = is_deleted;
        this.gravity_x = gravity_x;
        this.gravity_y = gravity_y;
        this.data_id = data_id;
    }

    /**
     * Leaves every field null, for callers that fill the fields through setters.
     */
    public GravityIno() {
    }
}
