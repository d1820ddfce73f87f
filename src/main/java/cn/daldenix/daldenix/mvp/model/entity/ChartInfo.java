/*
 * A list-adapter item for one statistics chart: a list of WeightInfo records, a chart type, a
 * name, a time-pick type, and an itemType that getItemType gives to the multi-type adapter to pick
 * a layout. The Parcel methods write and read list, type, name and timePickType in the same order.
 * itemType is not in the parcel, so a restored instance has itemType 0 until setItemType is
 * called. clone is shallow, so a copy shares its WeightInfo list with the original.
 */
package cn.daldenix.daldenix.mvp.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

/**
 * 这是一个统计数据类型的实体，便于适配器管理
 */

public class ChartInfo implements Parcelable, Cloneable,MultiItemEntity {

    private List<WeightInfo> list;
    private int type;
    private String name;
    private int timePickType;

    /**
     * Set separately from type, and getItemType returns only this field.
     */
    private int itemType;//决定适配类型


    @Override
    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public List<WeightInfo> getList() {
        return list;
    }

    public void setList(List<WeightInfo> list) {
        this.list = list;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getTimePickType() {
        return timePickType;
    }

    public void setTimePickType(int timePickType) {
        this.timePickType = timePickType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the list of WeightInfo Parcelables; the constructor rebuilds it with
        // WeightInfo.CREATOR in the same position.
        dest.writeTypedList(this.list);
        dest.writeInt(this.type);
        dest.writeString(this.name);
        dest.writeInt(this.timePickType);
    }

    public ChartInfo() {
    }

    protected ChartInfo(Parcel in) {
        this.list = in.createTypedArrayList(WeightInfo.CREATOR);
        this.type = in.readInt();
        this.name = in.readString();
        this.timePickType = in.readInt();
    }

    public static final Parcelable.Creator<ChartInfo> CREATOR = new Parcelable.Creator<ChartInfo>() {
        @Override
        public ChartInfo createFromParcel(Parcel source) {
            return new ChartInfo(source);
        }

        @Override
        public ChartInfo[] newArray(int size) {
            return new ChartInfo[size];
        }
    };

    @NonNull
    @Override
    public ChartInfo clone(){
        // Copies fields one by one, so the clone's list is the same List object: adding or
        // removing items through either instance changes both.
        try{
            return (ChartInfo) super.clone();
        }catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return null;
    }
}
