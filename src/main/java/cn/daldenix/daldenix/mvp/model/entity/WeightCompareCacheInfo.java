/*
 * Records a weight data id together with a flag about automatic comparison, and can be passed
 * through a Parcel. Only the id goes through the parcel, so the flag is lost on the way, and
 * toString shows only the id as well.
 */
package cn.daldenix.daldenix.mvp.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

public class WeightCompareCacheInfo implements Parcelable {
    private String data_id;
    /** Not written to the parcel; only data_id is. */
    private int isComparedAuto;

    public WeightCompareCacheInfo() {
    }

    @Override
    public String toString() {
        return "WeightCompareCacheInfo{" +
                "data_id='" + data_id + '\'' +
                '}';
    }

    public String getData_id() {
        return data_id;
    }

    public void setData_id(String data_id) {
        this.data_id = data_id;
    }

    /**
     * Sets both fields, whereas the parcel constructor sets only data_id.
     */
    public WeightCompareCacheInfo(String data_id, int isComparedAuto) {
        this.data_id = data_id;
        this.isComparedAuto = isComparedAuto;
    }

    public int getIsComparedAuto() {
        return isComparedAuto;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        dest.writeString(this.data_id);
    }

    /**
     * isComparedAuto keeps its default of 0 here, whatever its value was before parceling.
     */
    protected WeightCompareCacheInfo(Parcel in) {
        this.data_id = in.readString();
    }

    /**
     * Rebuilds instances through the protected constructor when Android unparcels them.
     */
    public static final Parcelable.Creator<WeightCompareCacheInfo> CREATOR = new Parcelable.Creator<WeightCompareCacheInfo>() {
        @Override
        public WeightCompareCacheInfo createFromParcel(Parcel source) {
            return new WeightCompareCacheInfo(source);
        }

        @Override
        public WeightCompareCacheInfo[] newArray(int size) {
            return new WeightCompareCacheInfo[size];
        }
    };

    public void setIsComparedAuto(int isComparedAuto) {
        this.isComparedAuto = isComparedAuto;
    }
}
