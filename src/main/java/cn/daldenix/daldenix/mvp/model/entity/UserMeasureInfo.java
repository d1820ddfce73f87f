/*
 * Carries two lists of strings, one named for heart measurement and one for weight-only
 * measurement, and can be passed through a Parcel. The getters create an empty list on first
 * access, so callers can add to the result without a null check. The parcel holds the weight-only
 * list first and the heart list second, and the reading constructor follows the same order.
 */
package cn.daldenix.daldenix.mvp.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class UserMeasureInfo implements Parcelable {

    private List<String> measureHeart;
    private List<String> onlyMeasureWeight;

    public UserMeasureInfo() {
    }

    /**
     * Replaces a null list with a new empty list stored in the field, so later additions persist.
     * This includes a null set through the setter or restored from a parcel.
     */
    public List<String> getMeasureHeart() {
        if (measureHeart == null) {
            measureHeart = new ArrayList<>();
        }
        return measureHeart;
    }

    public List<String> getOnlyMeasureWeight() {
        if (onlyMeasureWeight == null) {
            onlyMeasureWeight = new ArrayList<>();
        }
        return onlyMeasureWeight;
    }

    public void setMeasureHeart(List<String> measureHeart) {
        this.measureHeart = measureHeart;
    }

    public void setOnlyMeasureWeight(List<String> onlyMeasureWeight) {
        this.onlyMeasureWeight = onlyMeasureWeight;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeStringList(this.onlyMeasureWeight);
        dest.writeStringList(this.measureHeart);
    }

    protected UserMeasureInfo(Parcel in) {
        // A list written as null comes back null here; the getters then substitute an empty list.
        this.onlyMeasureWeight = in.createStringArrayList();
        this.measureHeart = in.createStringArrayList();
    }

    public static final Parcelable.Creator<UserMeasureInfo> CREATOR = new Parcelable.Creator<UserMeasureInfo>() {
        @Override
        public UserMeasureInfo createFromParcel(Parcel source) {
            return new UserMeasureInfo(source);
        }

        @Override
        public UserMeasureInfo[] newArray(int size) {
            return new UserMeasureInfo[size];
        }
    };
}
