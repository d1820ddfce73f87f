/*
 * Holds extra body measurements for the ruler: four integer values plus two lists of RulerPartInfo
 * entries. It can be passed between Android components as a Parcelable. writeToParcel and the
 * Parcel constructor must read and write the same fields in the same order. clone gives a shallow
 * copy.
 */
package cn.daldenix.daldenix.util.ruler;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * 直尺更多身材数值
 */
public class RulerExtInfo implements Parcelable, Cloneable {
    private int head;
    private int arm_right;
    private int thigh_right;
    private int shank_right;

    private List<RulerPartInfo> list_custom;  //自定义数值
    private List<RulerPartInfo> list_part_sort;  //分部位排序，默认为空

    public RulerExtInfo() {
    }

    public int getArm_right() {
        return arm_right;
    }

    public int getHead() {
        return head;
    }

    /**
     * Creates the list on first use and stores it, so this getter never returns null. Callers may
     * add entries straight into the returned list.
     */
    public List<RulerPartInfo> getList_custom() {
        if (list_custom == null) {
            list_custom = new ArrayList<>();
        }
        return list_custom;
    }

    /**
     * Unlike getList_custom, this getter may return null, which is the default state.
     */
    public List<RulerPartInfo> getList_part_sort() {
        return list_part_sort;
    }

    public int getShank_right() {
        return shank_right;
    }

    public int getThigh_right() {
        return thigh_right;
    }

    public void setArm_right(int arm_right) {
        this.arm_right = arm_right;
    }

    public void setHead(int head) {
        this.head = head;
    }

    public void setList_custom(List<RulerPartInfo> list_custom) {
        this.list_custom = list_custom;
    }

    public void setList_part_sort(List<RulerPartInfo> list_part_sort) {
        this.list_part_sort = list_part_sort;
    }

    public void setShank_right(int shank_right) {
        this.shank_right = shank_right;
    }

    public void setThigh_right(int thigh_right) {
        this.thigh_right = thigh_right;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The field order here must match the Parcel constructor exactly, or the values shift into the
     * wrong fields. A null list is written as a null marker, so it comes back as null rather than
     * empty.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.head);
        dest.writeInt(this.arm_right);
        dest.writeInt(this.thigh_right);
        dest.writeInt(this.shank_right);
        dest.writeTypedList(this.list_custom);
        dest.writeTypedList(this.list_part_sort);
    }

    /**
     * Reads the fields back in the order writeToParcel wrote them. Each list element is rebuilt
     * through RulerPartInfo.CREATOR.
     */
    protected RulerExtInfo(Parcel in) {
        this.head = in.readInt();
        this.arm_right = in.readInt();
        this.thigh_right = in.readInt();
        this.shank_right = in.readInt();
        this.list_custom = in.createTypedArrayList(RulerPartInfo.CREATOR);
        this.list_part_sort = in.createTypedArrayList(RulerPartInfo.CREATOR);
    }

    public static final Parcelable.Creator<RulerExtInfo> CREATOR = new Parcelable.Creator<RulerExtInfo>() {
        @Override
        public RulerExtInfo createFromParcel(Parcel source) {
            return new RulerExtInfo(source);
        }

        @Override
        public RulerExtInfo[] newArray(int size) {
            return new RulerExtInfo[size];
        }
    };

    /**
     * super.clone copies field values, so the clone shares the same list objects with the
     * original. Adding to the clone's list_custom also changes the original's. If cloning fails,
     * an empty instance is returned instead.
     */
    @Override
    public RulerExtInfo clone() {
        try {
            RulerExtInfo clone = (RulerExtInfo) super.clone();
            return clone;
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return new RulerExtInfo();
    }
}
