/*
 * Holds one named body-part measurement: a numeric type id, a string custom id, a display name, an
 * integer value and an integer update time. It is Parcelable, so RulerExtInfo can write lists of
 * it with writeTypedList. The Parcel constructor and writeToParcel must keep the same field order.
 * Several constructors fill different subsets of fields, and any field they leave out stays 0 or
 * null.
 */
package cn.daldenix.daldenix.util.ruler;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

public class RulerPartInfo implements Parcelable, Cloneable{

    private int type_id;
    private String type_custom_id;
    private String type_name;
    private int value;

    private int update_time;

    /**
     * Reads the fields in the order writeToParcel writes them: int, String, String, int, int.
     * Changing one side alone misreads every later field.
     */
    protected RulerPartInfo(Parcel in) {
        type_id = in.readInt();
        type_custom_id = in.readString();
        type_name = in.readString();
        value = in.readInt();
        update_time = in.readInt();
    }

    public String getType_custom_id() {
        return type_custom_id;
    }

    public int getType_id() {
        return type_id;
    }

    public String getType_name() {
        return type_name;
    }

    public int getUpdate_time() {
        return update_time;
    }

    public int getValue() {
        return value;
    }

    public void setType_custom_id(String type_custom_id) {
        this.type_custom_id = type_custom_id;
    }

    public void setType_id(int type_id) {
        this.type_id = type_id;
    }

    public void setType_name(String type_name) {
        this.type_name = type_name;
    }

    public void setUpdate_time(int update_time) {
        this.update_time = update_time;
    }

    public void setValue(int value) {
        this.value = value;
    }

    @Override
    public int describeContents() {
        return 0;
    }


    /**
     * Either String may be null, and readString returns null for it again on the way back.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type_id);
        dest.writeString(type_custom_id);
        dest.writeString(type_name);
        dest.writeInt(value);
        dest.writeInt(update_time);
    }

    public static final Creator<RulerPartInfo> CREATOR = new Creator<RulerPartInfo>() {
        @Override
        public RulerPartInfo createFromParcel(Parcel in) {
            return new RulerPartInfo(in);
        }

        @Override
        public RulerPartInfo[] newArray(int size) {
            return new RulerPartInfo[size];
        }
    };

    /**
     * Every field is a primitive or an immutable String, so this shallow copy is fully independent
     * of the original. If cloning fails, an instance with all fields at their defaults is returned
     * instead.
     */
    @NonNull
    @Override
    public RulerPartInfo clone() {
        try {
            RulerPartInfo clone = (RulerPartInfo) super.clone();
            return clone;
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return new RulerPartInfo();
    }

    public RulerPartInfo() {
    }

    public RulerPartInfo(int type_id) {
        this.type_id = type_id;
    }

    public RulerPartInfo(int type_id, int value) {
        this.type_id = type_id;
        this.value = value;
    }

    /**
     * Leaves update_time at 0.
     */
    public RulerPartInfo(int type_id, String type_custom_id, String type_name,   int value) {
        this.type_id = type_id;
        this.type_custom_id = type_custom_id;
        this.type_name = type_name;
        this.value = value;
    }

    /**
     * The argument order differs from the field order here: update_time comes third, before
     * type_name. For example, (1, "a", 5, "arm", 30) sets update_time to 5 and value to 30.
     */
    public RulerPartInfo(int type_id, String type_custom_id,  int update_time, String type_name, int value) {
        this.type_id = type_id;
        this.type_custom_id = type_custom_id;
        this.type_name = type_name;
        this.value = value;
        this.update_time = update_time;
    }
}
