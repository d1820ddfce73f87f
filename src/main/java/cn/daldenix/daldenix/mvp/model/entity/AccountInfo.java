/*
 * Holds one account's data: ids, password and email, login and timestamp strings, status flags,
 * unit preferences, a Fitbit binding flag, bfa settings and a phone number. It implements
 * Parcelable so it can pass between Android components: writeToParcel writes the fields in a fixed
 * order, and the Parcel constructor, reached through CREATOR, reads them back in that same order.
 * It also implements Cloneable, and clone gives a field-by-field copy.
 */
package cn.daldenix.daldenix.mvp.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class AccountInfo implements Parcelable, Cloneable {

    /**
     * The boxed Long ids may be null, which is why the parcel code writes a presence byte before
     * each of them.
     */
    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getUid() {
        return this.uid;
    }

    public void setUid(Long uid) {
        this.uid = uid;
    }

    public Long getMsuid() {
        return this.msuid;
    }

    public void setMsuid(Long msuid) {
        this.msuid = msuid;
    }

    public String getPassword() {
        return this.password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getEmail() {
        return this.email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public int getSource() {
        return this.source;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public String getLast_ip() {
        return this.last_ip;
    }

    public void setLast_ip(String last_ip) {
        this.last_ip = last_ip;
    }

    public int getStatus() {
        return this.status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getLast_login() {
        return this.last_login;
    }

    public void setLast_login(String last_login) {
        this.last_login = last_login;
    }

    public int getIs_deleted() {
        return this.is_deleted;
    }

    public void setIs_deleted(int is_deleted) {
        this.is_deleted = is_deleted;
    }

    public String getCreated_at() {
        return this.created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public String getUpdated_at() {
        return this.updated_at;
    }

    public void setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
    }

    public Long getActive_suid() {
        return this.active_suid;
    }

    public void setActive_suid(Long active_suid) {
        this.active_suid = active_suid;
    }


    public int getKitchen_unit() {
        return kitchen_unit;
    }

    public void setKitchen_unit(int kitchen_unit) {
        this.kitchen_unit = kitchen_unit;
    }

    public int getRuler_unit() {
        return ruler_unit;
    }

    public void setRuler_unit(int ruler_unit) {
        this.ruler_unit = ruler_unit;
    }

    public int getWeight_unit() {
        return weight_unit;
    }

    public void setWeight_unit(int weight_unit) {
        this.weight_unit = weight_unit;
    }

    public int getHeight_unit() {
        return height_unit;
    }

    public void setHeight_unit(int height_unit) {
        this.height_unit = height_unit;
    }

    /**
     * getIsFitbitBound and setIsFitbitBound use the same field as isFitbitBound and setFitbitBound
     * further down, so either pair can be used.
     */
    public boolean getIsFitbitBound() {
        return isFitbitBound;
    }

    public void setIsFitbitBound(boolean fitbitBound) {
        isFitbitBound = fitbitBound;
    }


    public int getBfa_type() {
        return bfa_type;
    }

    public void setBfa_type(int bfa_type) {
        this.bfa_type = bfa_type;
    }

    public void setLock_bfa(int lock_bfa) {
        this.lock_bfa = lock_bfa;
    }

    public int getLock_bfa() {
        return lock_bfa;
    }

    private Long id;
    private Long uid;
    private Long msuid;
    private String password;
    private String email;
    private int source;
    private String last_ip;
    private int status;
    private String last_login;
    private int is_deleted;
    private String created_at;
    private String updated_at;
    private Long active_suid;
    private int kitchen_unit;
    private int ruler_unit;
    private int weight_unit;
    private int height_unit;
    private boolean isFitbitBound;
    private int bfa_type;
    /**
     * Starts at 100 for objects made with the no-argument constructor. The full constructor and
     * the Parcel constructor overwrite it with the value they are given.
     */
    private int lock_bfa=100;
    private String phone;

    public boolean isFitbitBound() {
        return isFitbitBound;
    }

    public void setFitbitBound(boolean fitbitBound) {
        isFitbitBound = fitbitBound;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    /**
     * Sets every field from its arguments in declaration order. lock_bfa comes from the argument
     * here, so the default of 100 does not apply.
     */
    public AccountInfo(Long id, Long uid, Long msuid, String password, String email, int source,
                       String last_ip, int status, String last_login, int is_deleted,
                       String created_at, String updated_at, Long active_suid, int kitchen_unit, int ruler_unit,
                         int weight_unit, int height_unit, boolean isFitbitBound, int bfa_type, int lock_bfa, String phone) {
        this.id = id;
        this.uid = uid;
        this.msuid = msuid;
        this.password = password;
        this.email = email;
        this.source = source;
        this.last_ip = last_ip;
        this.status = status;
        this.last_login = last_login;
        this.is_deleted = is_deleted;
        this.created_at = created_at;
        this.updated_at = updated_at;
        this.active_suid = active_suid;
        this.kitchen_unit = kitchen_unit;
        this.ruler_unit = ruler_unit;
        this.weight_unit = weight_unit;
        this.height_unit = height_unit;
        this.isFitbitBound = isFitbitBound;
        this.bfa_type = bfa_type;
        this.lock_bfa = lock_bfa;
        this.phone = phone;
    }

    /**
     * Returns 0, declaring no special contents such as file descriptors in the parcelled data.
     */
    public int describeContents() {
        return 0;
    }

    /**
     * Android uses CREATOR to rebuild AccountInfo objects, and arrays of them, from a Parcel.
     * createFromParcel hands off to the protected Parcel constructor.
     */
    public static final Creator<AccountInfo> CREATOR = new Creator<AccountInfo>() {
        @Override
        public AccountInfo createFromParcel(Parcel in) {
            return new AccountInfo(in);
        }

        @Override
        public AccountInfo[] newArray(int size) {
            return new AccountInfo[size];
        }
    };

    /**
     * Reads fields in exactly the order writeToParcel writes them. Moving, adding or dropping a
     * read without the matching write shifts every later field and corrupts the object.
     */
    protected AccountInfo(Parcel in) {
        // A flag byte comes before each nullable Long. For example, with id null and uid 42, the
        // parcel holds 0, then 1 and 42, so id comes back null and uid reads back as 42.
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
            msuid = null;
        } else {
            msuid = in.readLong();
        }
        password = in.readString();
        email = in.readString();
        source = in.readInt();
        last_ip = in.readString();
        status = in.readInt();
        last_login = in.readString();
        is_deleted = in.readInt();
        created_at = in.readString();
        updated_at = in.readString();
        if (in.readByte() == 0) {
            active_suid = null;
        } else {
            active_suid = in.readLong();
        }
        kitchen_unit = in.readInt();
        ruler_unit = in.readInt();
        weight_unit = in.readInt();
        height_unit = in.readInt();
        // The boolean travels as a byte, 1 for true and 0 for false, and any nonzero byte reads as
        // true.
        isFitbitBound = in.readByte() != 0;
        bfa_type = in.readInt();
        lock_bfa = in.readInt();
        phone = in.readString();
    }

    /**
     * Leaves Long and String fields null, int fields at 0 except lock_bfa at 100, and
     * isFitbitBound false.
     */
    public AccountInfo() {
    }

    /**
     * Builds one line naming every field with its value. String fields appear in single quotes
     * except phone, and null fields print as null.
     */
    @Override
    public String toString() {
        return "AccountInfo{" +
                "id=" + id +
                ", uid=" + uid +
                ", msuid=" + msuid +
                ", password='" + password + '\'' +
                ", email='" + email + '\'' +
                ", source=" + source +
                ", last_ip='" + last_ip + '\'' +
                ", status=" + status +
                ", last_login='" + last_login + '\'' +
                ", is_deleted=" + is_deleted +
                ", created_at='" + created_at + '\'' +
                ", updated_at='" + updated_at + '\'' +
                ", active_suid=" + active_suid +
                ", kitchen_unit=" + kitchen_unit +
                ", ruler_unit=" + ruler_unit +
                ", weight_unit=" + weight_unit +
                ", height_unit=" + height_unit +
                ", isFitbitBound=" + isFitbitBound +
                ", bfa_type=" + bfa_type +
                ", lock_bfa=" + lock_bfa +
                ", phone=" + phone +
                '}';
    }

    /**
     * Writes the fields in the order the Parcel constructor reads them. The flags argument is not
     * used.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A 0 byte marks a null Long and nothing more is written for it. A 1 byte is followed by
        // the long value.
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
        if (msuid == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(msuid);
        }
        dest.writeString(password);
        dest.writeString(email);
        dest.writeInt(source);
        dest.writeString(last_ip);
        dest.writeInt(status);
        dest.writeString(last_login);
        dest.writeInt(is_deleted);
        dest.writeString(created_at);
        dest.writeString(updated_at);
        if (active_suid == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(active_suid);
        }
        dest.writeInt(kitchen_unit);
        dest.writeInt(ruler_unit);
        dest.writeInt(weight_unit);
        dest.writeInt(height_unit);
        // Stored as one byte because the reading side pairs it with readByte() != 0.
        dest.writeByte((byte) (isFitbitBound ? 1 : 0));
        dest.writeInt(bfa_type);
        dest.writeInt(lock_bfa);
        dest.writeString(phone);
    }

    /**
     * super.clone copies each field value. The Long and String fields are immutable and the rest
     * are primitives, so the copy can be changed without touching the original.
     */
    @Override
    public AccountInfo clone() {
        try {
            return (AccountInfo) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return null;
    }
}
