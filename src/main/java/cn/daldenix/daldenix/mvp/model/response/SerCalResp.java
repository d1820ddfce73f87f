/*
 * Carries twenty-one numeric results (nineteen doubles, one float and one int) as a Parcelable so
 * Android can pack it into a Parcel and rebuild it. writeToParcel writes the fields in a fixed
 * sequence. When a parcel is unpacked, CREATOR calls the protected Parcel constructor, which reads
 * the fields back in that same sequence. A Parcel holds values by position, not by name, so the
 * two sequences must stay identical.
 */
package cn.daldenix.daldenix.mvp.model.response;

import android.os.Parcel;
import android.os.Parcelable;

public class SerCalResp implements Parcelable {
    /**
     * Android finds the rebuild factory through a public static final field named CREATOR, so its
     * name and modifiers must stay as they are.
     */
    public static final Creator<SerCalResp> CREATOR;

    private double bfp;

    private double bm;

    private double bmi;

    /**
     * bmr is the only float, so its getter, setter, writeFloat and readFloat must all stay float,
     * or every later value shifts.
     */
    private float bmr;

    /**
     * age is the only int, and it is written and read with writeInt and readInt between bm and
     * protein.
     */
    private int age;

    private double left_arm;

    private double left_arm_muscle;

    private double left_leg;

    private double left_leg_muscle;

    private double mop;

    private double mp;

    private double protein;

    private double right_arm;

    private double right_arm_muscle;

    private double right_leg;

    private double right_leg_muscle;

    private double sfp;

    private double smp;

    private double vfp;

    static {
        // Assigned once in a static initializer, when the class is initialized and before any
        // parcel is read through it.
        CREATOR = new Creator<SerCalResp>() {
            @Override
            public SerCalResp createFromParcel(Parcel parcel) {
                return new SerCalResp(parcel);
            }

            @Override
            public SerCalResp[] newArray(int size) {
                // Returns an array of the requested size whose slots all start as null.
                return new SerCalResp[size];
            }
        };
    }

    /**
     * Declared after the static block, which has no effect on parceling. Only the order of the
     * read and write calls matters.
     */
    private double all_body;

    private double all_body_muscle;

    /**
     * Reads 21 values in exactly the order writeToParcel wrote them: 19 doubles of 8 bytes plus a
     * 4-byte float and a 4-byte int, 160 bytes in all. If bmr were read with readDouble, it would
     * take bmr's 4 bytes plus 4 of bmi's, and every later value from bmi through mop would come
     * back wrong. As the only constructor, and protected, it cannot be called from unrelated
     * classes outside this package, which obtain instances through CREATOR.
     */
    protected SerCalResp(Parcel parcel) {
        this.bfp = parcel.readDouble();
        this.sfp = parcel.readDouble();
        this.vfp = parcel.readDouble();
        this.mp = parcel.readDouble();
        this.bmr = parcel.readFloat();
        this.bmi = parcel.readDouble();
        this.bm = parcel.readDouble();
        this.age = parcel.readInt();
        this.protein = parcel.readDouble();
        this.smp = parcel.readDouble();
        this.left_arm = parcel.readDouble();
        this.right_arm = parcel.readDouble();
        this.left_leg = parcel.readDouble();
        this.right_leg = parcel.readDouble();
        this.all_body = parcel.readDouble();
        this.left_arm_muscle = parcel.readDouble();
        this.right_arm_muscle = parcel.readDouble();
        this.left_leg_muscle = parcel.readDouble();
        this.right_leg_muscle = parcel.readDouble();
        this.all_body_muscle = parcel.readDouble();
        this.mop = parcel.readDouble();
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public int getAge() {
        return this.age;
    }

    public double getAll_body() {
        return this.all_body;
    }

    public double getAll_body_muscle() {
        return this.all_body_muscle;
    }

    public double getBfp() {
        return this.bfp;
    }

    public double getBm() {
        return this.bm;
    }

    public double getBmi() {
        return this.bmi;
    }

    public float getBmr() {
        return this.bmr;
    }

    public double getLeft_arm() {
        return this.left_arm;
    }

    public double getLeft_arm_muscle() {
        return this.left_arm_muscle;
    }

    public double getLeft_leg() {
        return this.left_leg;
    }

    public double getLeft_leg_muscle() {
        return this.left_leg_muscle;
    }

    public double getMop() {
        return this.mop;
    }

    public double getMp() {
        return this.mp;
    }

    public double getProtein() {
        return this.protein;
    }

    public double getRight_arm() {
        return this.right_arm;
    }

    public double getRight_arm_muscle() {
        return this.right_arm_muscle;
    }

    public double getRight_leg() {
        return this.right_leg;
    }

    public double getRight_leg_muscle() {
        return this.right_leg_muscle;
    }

    public double getSfp() {
        return this.sfp;
    }

    public double getSmp() {
        return this.smp;
    }

    public double getVfp() {
        return this.vfp;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public void setAll_body(double all_body) {
        this.all_body = all_body;
    }

    public void setAll_body_muscle(double all_body_muscle) {
        this.all_body_muscle = all_body_muscle;
    }

    public void setBfp(double bfp) {
        this.bfp = bfp;
    }

    public void setBm(double bm) {
        this.bm = bm;
    }

    public void setBmi(double bmi) {
        this.bmi = bmi;
    }

    public void setBmr(float bmr) {
        this.bmr = bmr;
    }

    public void setLeft_arm(double left_arm) {
        this.left_arm = left_arm;
    }

    public void setLeft_arm_muscle(double left_arm_muscle) {
        this.left_arm_muscle = left_arm_muscle;
    }

    public void setLeft_leg(double left_leg) {
        this.left_leg = left_leg;
    }

    public void setLeft_leg_muscle(double left_leg_muscle) {
        this.left_leg_muscle = left_leg_muscle;
    }

    public void setMop(double mop) {
        this.mop = mop;
    }

    public void setMp(double mp) {
        this.mp = mp;
    }

    public void setProtein(double protein) {
        this.protein = protein;
    }

    public void setRight_arm(double right_arm) {
        this.right_arm = right_arm;
    }

    public void setRight_arm_muscle(double right_arm_muscle) {
        this.right_arm_muscle = right_arm_muscle;
    }

    public void setRight_leg(double right_leg) {
        this.right_leg = right_leg;
    }

    public void setRight_leg_muscle(double right_leg_muscle) {
        this.right_leg_muscle = right_leg_muscle;
    }

    public void setSfp(double sfp) {
        this.sfp = sfp;
    }

    public void setSmp(double smp) {
        this.smp = smp;
    }

    public void setVfp(double vfp) {
        this.vfp = vfp;
    }

    /**
     * flags is not read, and every call writes the same 21 values. A field added here needs a
     * matching read at the same position in the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeDouble(this.bfp);
        parcel.writeDouble(this.sfp);
        parcel.writeDouble(this.vfp);
        parcel.writeDouble(this.mp);
        parcel.writeFloat(this.bmr);
        parcel.writeDouble(this.bmi);
        parcel.writeDouble(this.bm);
        parcel.writeInt(this.age);
        parcel.writeDouble(this.protein);
        parcel.writeDouble(this.smp);
        parcel.writeDouble(this.left_arm);
        parcel.writeDouble(this.right_arm);
        parcel.writeDouble(this.left_leg);
        parcel.writeDouble(this.right_leg);
        parcel.writeDouble(this.all_body);
        parcel.writeDouble(this.left_arm_muscle);
        parcel.writeDouble(this.right_arm_muscle);
        parcel.writeDouble(this.left_leg_muscle);
        parcel.writeDouble(this.right_leg_muscle);
        parcel.writeDouble(this.all_body_muscle);
        parcel.writeDouble(this.mop);
    }
}
