/*
 * Holds one body-composition report as a serializable set of values: user details, weight in
 * several units, body indices with their reference ranges, per-segment muscle and fat figures,
 * control targets, unit choices and display colors. Values are set and read through plain
 * accessors, with two exceptions: the impedance getter forces the array to ten entries, and
 * getBodyTypePosition maps the stored body type to an index in a fixed display order. Java
 * serialization writes every instance field except the app icon, which writeObject blanks for the
 * write and then puts back.
 */
package com.galvilio.icerreport;

import android.graphics.Bitmap;

import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ICERReportInfo implements Serializable {
    private String app_name;
    private String user_name;
    /**
     * Kilograms and pounds are stored side by side and are not kept in step here, so a caller that
     * sets one must set the other if both are read.
     */
    private double weight_kg;
    private double weight_lb;
    private double bmi;
    /**
     * Every range array is held by reference: its setter stores the caller's array and its getter
     * returns that same array. Edits made through either side are therefore seen by the report,
     * and neither side checks the array's length.
     */
    private double range_bmi[];
    private double range_weight_kg[];
    private double bfr;
    private double range_bfr[];
    private double fat_mass;
    private double range_fat_mass[];
    private double bmr;
    private double muscle_mass;
    private double range_muscle_mass[];
    private double body_age;
    private double user_height_cm;
    private int user_age;
    /**
     * Starts at 123456, the value of MALE below, so a report whose gender is never set reads as
     * male.
     */
    private int user_gander = 123456;
    /**
     * Plain int colors kept for whoever draws the report; nothing in this class reads them.
     */
    private int theme_color;
    private int second_color;
    private double obesity;
    private double range_obesity[];
    private double weight_target;//体重目标值

    private double subcutaneous_fat;//皮下脂肪
    private int visceral_fat_grade;//内脏脂肪等级

    private double right_arm_muscle_rate;//右臂肌肉率
    private double left_arm_muscle_rate;//左臂肌肉率
    private double trunk_muscle_rate;//躯干肌肉率
    private double right_leg_muscle_rate;//右腿肌肉率
    private double left_leg_muscle_rate;//左腿肌肉率

    private double right_arm_fat_rate;//右臂脂肪率
    private double left_arm_fat_rate;//左臂脂肪率
    private double trunk_fat_rate;//躯干脂肪率
    private double left_leg_fat_rate;//左腿脂肪率
    private double right_leg_fat_rate;//右腿脂肪率

    private int body_score;//身体评分
    private int body_type;//身体类型
    /**
     * Lives only in memory: serialization leaves it out, so it must be set again after a report is
     * read back.
     */
    private Bitmap bitmap_app_icon;
    /**
     * Kept as ready-made text; this class neither parses nor formats it.
     */
    private String test_time;
    private double bm_mass;
    private double range_bm_mass[];
    private double pp_mass;
    private double range_pp_mass[];
    private double skeletal_muscle_mass;
    private double range_skeletal_muscle_mass[];
    private double whr;
    private double body_water_mass;
    private double range_body_water_mass[];
    private double range_segmental_fat[];
    private double range_segmental_muscle_arm[];
    private double range_segmental_muscle_trunk_leg[];
    private double right_arm_muscle_weight;//右臂肌肉重量
    private double left_arm_muscle_weight;//左臂肌肉重量
    private double trunk_muscle_weight;//躯干肌肉重量
    private double right_leg_muscle_weight;//右腿肌肉重量
    private double left_leg_muscle_weight;//左腿肌肉重量
    private double right_arm_fat_weight;//右臂脂肪重量
    private double left_arm_fat_weight;//左臂脂肪重量
    private double trunk_fat_weight;//躯干脂肪重量
    private double left_leg_fat_weight;//左腿脂肪重量
    private double right_leg_fat_weight;//右腿脂肪重量

    private double smi;
    private double weight_standard;//体重的标准数据
    private double skeletal_muscle_standard;//肌肉标准量
    private double fat_mass_standard;//脂肪标准量
    private double bmi_standard;
    private double bfr_standard;
    private boolean isOntoFit;

    private double weight_control;//体重控制
    private double muscle_mass_control;//肌肉控制
    private double fat_mass_control;//脂肪控制
    private double fat_free_body_weight;//去脂体重
    /**
     * Stays 0 unless set. The formatters in ICERUnitConfig treat a stone value of 0 or less as
     * absent and derive stone from kilograms instead.
     */
    private double weight_st2 = 0;//体重斯通
    /**
     * The only two gender codes defined; user_gander is an int and accepts any value.
     */
    public static final int MALE = 123456;
    public static final int FEMALE = 23456;
    private int unit_height = 0;//0表示公制1表示英制
    private int unit_weight = 0;//0表示公斤kg,1表示斤,2表示磅lb
    /**
     * weight_value_decimal  体重小数位数
     * impedance  阻抗  //表示可变阻抗数组 10个值
     */
    private int weight_value_decimal=1;
    private double [] impedance;

    public boolean isOntoFit() {
        return isOntoFit;
    }

    public void setOntoFit(boolean onFit) {
        isOntoFit = onFit;
    }

    // 阻抗数组固定为 10 个值，为空或长度不对时重置为全 0
    public double[] getImpedance() {
        // The getter hands out the held array itself, so writes into it stay in the report. An
        // array of another length given to setImpedance is dropped here on the next get, and its
        // values are lost.
        if (impedance == null || impedance.length != 10) {
            impedance = new double[10];
        }
        return impedance;
    }

    /**
     * Stores the reference as given, with no length check; getImpedance applies the ten-entry rule
     * later.
     */
    public void setImpedance(double[] impedance) {
        this.impedance = impedance;
    }

    public int getWeight_value_decimal() {
        return weight_value_decimal;
    }

    public void setWeight_value_decimal(int weight_value_decimal) {
        this.weight_value_decimal = weight_value_decimal;
    }

    public String getApp_name() {
        return app_name;
    }

    public double getBfr() {
        return bfr;
    }

    public double getBfr_standard() {
        return bfr_standard;
    }

    public Bitmap getBitmap_app_icon() {
        return bitmap_app_icon;
    }

    public double getBm_mass() {
        return bm_mass;
    }

    public double getBmi() {
        return bmi;
    }

    public double getBmi_standard() {
        return bmi_standard;
    }

    public double getBmr() {
        return bmr;
    }

    /**
     * Uses the stored body_type with the static mapping below, so an unset report gives the
     * position of code 0.
     */
    public int getBodyTypePosition() {
        return getBodyTypePosition(body_type);
    }

    public double getBody_age() {
        return body_age;
    }

    public int getBody_score() {
        return body_score;
    }

    public int getBody_type() {
        return body_type;
    }

    public double getBody_water_mass() {
        return body_water_mass;
    }

    public double getFat_free_body_weight() {
        return fat_free_body_weight;
    }

    public double getFat_mass() {
        return fat_mass;
    }

    public double getFat_mass_control() {
        return fat_mass_control;
    }

    public double getFat_mass_standard() {
        return fat_mass_standard;
    }

    public double getLeft_arm_fat_rate() {
        return left_arm_fat_rate;
    }

    public double getLeft_arm_fat_weight() {
        return left_arm_fat_weight;
    }

    public double getLeft_arm_muscle_rate() {
        return left_arm_muscle_rate;
    }

    public double getLeft_arm_muscle_weight() {
        return left_arm_muscle_weight;
    }

    public double getLeft_leg_fat_rate() {
        return left_leg_fat_rate;
    }

    public double getLeft_leg_fat_weight() {
        return left_leg_fat_weight;
    }

    public double getLeft_leg_muscle_rate() {
        return left_leg_muscle_rate;
    }

    public double getLeft_leg_muscle_weight() {
        return left_leg_muscle_weight;
    }

    public double getMuscle_mass() {
        return muscle_mass;
    }

    public double getMuscle_mass_control() {
        return muscle_mass_control;
    }

    public double getObesity() {
        return obesity;
    }

    public double getPp_mass() {
        return pp_mass;
    }

    /**
     * Returns the stored array itself, not a copy; the same holds for every other range getter.
     */
    public double[] getRange_bfr() {
        return range_bfr;
    }

    public double[] getRange_bm_mass() {
        return range_bm_mass;
    }

    public double[] getRange_bmi() {
        return range_bmi;
    }

    public double[] getRange_body_water_mass() {
        return range_body_water_mass;
    }

    public double[] getRange_fat_mass() {
        return range_fat_mass;
    }

    public double[] getRange_muscle_mass() {
        return range_muscle_mass;
    }

    public double[] getRange_obesity() {
        return range_obesity;
    }

    public double[] getRange_pp_mass() {
        return range_pp_mass;
    }

    public double[] getRange_segmental_fat() {
        return range_segmental_fat;
    }

    public double[] getRange_segmental_muscle_arm() {
        return range_segmental_muscle_arm;
    }

    public double[] getRange_segmental_muscle_trunk_leg() {
        return range_segmental_muscle_trunk_leg;
    }

    public double[] getRange_skeletal_muscle_mass() {
        return range_skeletal_muscle_mass;
    }

    public double[] getRange_weight_kg() {
        return range_weight_kg;
    }

    public double getRight_arm_fat_rate() {
        return right_arm_fat_rate;
    }

    public double getRight_arm_fat_weight() {
        return right_arm_fat_weight;
    }

    public double getRight_arm_muscle_rate() {
        return right_arm_muscle_rate;
    }

    public double getRight_arm_muscle_weight() {
        return right_arm_muscle_weight;
    }

    public double getRight_leg_fat_rate() {
        return right_leg_fat_rate;
    }

    public double getRight_leg_fat_weight() {
        return right_leg_fat_weight;
    }

    public double getRight_leg_muscle_rate() {
        return right_leg_muscle_rate;
    }

    public double getRight_leg_muscle_weight() {
        return right_leg_muscle_weight;
    }

    public int getSecond_color() {
        return second_color;
    }

    public double getSkeletal_muscle_mass() {
        return skeletal_muscle_mass;
    }

    public double getSkeletal_muscle_standard() {
        return skeletal_muscle_standard;
    }

    public double getSmi() {
        return smi;
    }

    public double getSubcutaneous_fat() {
        return subcutaneous_fat;
    }

    public String getTest_time() {
        return test_time;
    }

    public int getTheme_color() {
        return theme_color;
    }

    public double getTrunk_fat_rate() {
        return trunk_fat_rate;
    }

    public double getTrunk_fat_weight() {
        return trunk_fat_weight;
    }

    public double getTrunk_muscle_rate() {
        return trunk_muscle_rate;
    }

    public double getTrunk_muscle_weight() {
        return trunk_muscle_weight;
    }

    public int getUnit_height() {
        return unit_height;
    }

    public int getUnit_weight() {
        return unit_weight;
    }

    public int getUser_age() {
        return user_age;
    }

    /**
     * Returns MALE until setUser_gander is called, because of the field's initial value.
     */
    public int getUser_gander() {
        return user_gander;
    }

    public double getUser_height_cm() {
        return user_height_cm;
    }

    public String getUser_name() {
        return user_name;
    }

    public int getVisceral_fat_grade() {
        return visceral_fat_grade;
    }

    public double getWeight_control() {
        return weight_control;
    }

    public double getWeight_kg() {
        return weight_kg;
    }

    public double getWeight_lb() {
        return weight_lb;
    }

    /**
     * 0 means no stone value was recorded.
     */
    public double getWeight_st2() {
        return weight_st2;
    }

    public double getWeight_standard() {
        return weight_standard;
    }

    public double getWeight_target() {
        return weight_target;
    }

    public double getWhr() {
        return whr;
    }

    public void setApp_name(String app_name) {
        this.app_name = app_name;
    }

    public void setBfr(double bfr) {
        this.bfr = bfr;
    }

    public void setBfr_standard(double bfr_standard) {
        this.bfr_standard = bfr_standard;
    }

    public void setBitmap_app_icon(Bitmap bitmap_app_icon) {
        this.bitmap_app_icon = bitmap_app_icon;
    }

    // The app icon is not written; a report read back has no icon.
    private void writeObject(ObjectOutputStream out) throws IOException {
        Bitmap icon = bitmap_app_icon;
        // defaultWriteObject writes every non-static, non-transient field. Nulling the icon first
        // makes the stream hold null in its place instead of the bitmap.
        bitmap_app_icon = null;
        try {
            out.defaultWriteObject();
        } finally {
            // Runs in finally so the live report gets its icon back even when the write throws.
            bitmap_app_icon = icon;
        }
    }

    public void setBm_mass(double bm_mass) {
        this.bm_mass = bm_mass;
    }

    public void setBmi(double bmi) {
        this.bmi = bmi;
    }

    public void setBmi_standard(double bmi_standard) {
        this.bmi_standard = bmi_standard;
    }

    public void setBmr(double bmr) {
        this.bmr = bmr;
    }

    public void setBody_age(double body_age) {
        this.body_age = body_age;
    }

    public void setBody_score(int body_score) {
        this.body_score = body_score;
    }

    /**
     * No range check here; getBodyTypePosition later treats any code outside 0 to 10 as 0.
     */
    public void setBody_type(int body_type) {
        this.body_type = body_type;
    }

    public void setBody_water_mass(double body_water_mass) {
        this.body_water_mass = body_water_mass;
    }

    public void setFat_free_body_weight(double fat_free_body_weight) {
        this.fat_free_body_weight = fat_free_body_weight;
    }

    public void setFat_mass(double fat_mass) {
        this.fat_mass = fat_mass;
    }

    public void setFat_mass_control(double fat_mass_control) {
        this.fat_mass_control = fat_mass_control;
    }

    public void setFat_mass_standard(double fat_mass_standard) {
        this.fat_mass_standard = fat_mass_standard;
    }

    public void setLeft_arm_fat_rate(double left_arm_fat_rate) {
        this.left_arm_fat_rate = left_arm_fat_rate;
    }

    public void setLeft_arm_fat_weight(double left_arm_fat_weight) {
        this.left_arm_fat_weight = left_arm_fat_weight;
    }

    public void setLeft_arm_muscle_rate(double left_arm_muscle_rate) {
        this.left_arm_muscle_rate = left_arm_muscle_rate;
    }

    public void setLeft_arm_muscle_weight(double left_arm_muscle_weight) {
        this.left_arm_muscle_weight = left_arm_muscle_weight;
    }

    public void setLeft_leg_fat_rate(double left_leg_fat_rate) {
        this.left_leg_fat_rate = left_leg_fat_rate;
    }

    public void setLeft_leg_fat_weight(double left_leg_fat_weight) {
        this.left_leg_fat_weight = left_leg_fat_weight;
    }

    public void setLeft_leg_muscle_rate(double left_leg_muscle_rate) {
        this.left_leg_muscle_rate = left_leg_muscle_rate;
    }

    public void setLeft_leg_muscle_weight(double left_leg_muscle_weight) {
        this.left_leg_muscle_weight = left_leg_muscle_weight;
    }

    public void setMuscle_mass(double muscle_mass) {
        this.muscle_mass = muscle_mass;
    }

    public void setMuscle_mass_control(double muscle_mass_control) {
        this.muscle_mass_control = muscle_mass_control;
    }

    public void setObesity(double obesity) {
        this.obesity = obesity;
    }

    public void setPp_mass(double pp_mass) {
        this.pp_mass = pp_mass;
    }

    public void setRange_bfr(double[] range_bfr) {
        this.range_bfr = range_bfr;
    }

    public void setRange_bm_mass(double[] range_bm_mass) {
        this.range_bm_mass = range_bm_mass;
    }

    public void setRange_bmi(double[] range_bmi) {
        this.range_bmi = range_bmi;
    }

    public void setRange_body_water_mass(double[] range_body_water_mass) {
        this.range_body_water_mass = range_body_water_mass;
    }

    public void setRange_fat_mass(double[] range_fat_mass) {
        this.range_fat_mass = range_fat_mass;
    }

    public void setRange_muscle_mass(double[] range_muscle_mass) {
        this.range_muscle_mass = range_muscle_mass;
    }

    public void setRange_obesity(double[] range_obesity) {
        this.range_obesity = range_obesity;
    }

    public void setRange_pp_mass(double[] range_pp_mass) {
        this.range_pp_mass = range_pp_mass;
    }

    public void setRange_segmental_fat(double[] range_segmental_fat) {
        this.range_segmental_fat = range_segmental_fat;
    }

    public void setRange_segmental_muscle_arm(double[] range_segmental_muscle_arm) {
        this.range_segmental_muscle_arm = range_segmental_muscle_arm;
    }

    public void setRange_segmental_muscle_trunk_leg(double[] range_segmental_muscle_trunk_leg) {
        this.range_segmental_muscle_trunk_leg = range_segmental_muscle_trunk_leg;
    }

    public void setRange_skeletal_muscle_mass(double[] range_skeletal_muscle_mass) {
        this.range_skeletal_muscle_mass = range_skeletal_muscle_mass;
    }

    public void setRange_weight_kg(double[] range_weight_kg) {
        this.range_weight_kg = range_weight_kg;
    }

    public void setRight_arm_fat_rate(double right_arm_fat_rate) {
        this.right_arm_fat_rate = right_arm_fat_rate;
    }

    public void setRight_arm_fat_weight(double right_arm_fat_weight) {
        this.right_arm_fat_weight = right_arm_fat_weight;
    }

    public void setRight_arm_muscle_rate(double right_arm_muscle_rate) {
        this.right_arm_muscle_rate = right_arm_muscle_rate;
    }

    public void setRight_arm_muscle_weight(double right_arm_muscle_weight) {
        this.right_arm_muscle_weight = right_arm_muscle_weight;
    }

    public void setRight_leg_fat_rate(double right_leg_fat_rate) {
        this.right_leg_fat_rate = right_leg_fat_rate;
    }

    public void setRight_leg_fat_weight(double right_leg_fat_weight) {
        this.right_leg_fat_weight = right_leg_fat_weight;
    }

    public void setRight_leg_muscle_rate(double right_leg_muscle_rate) {
        this.right_leg_muscle_rate = right_leg_muscle_rate;
    }

    public void setRight_leg_muscle_weight(double right_leg_muscle_weight) {
        this.right_leg_muscle_weight = right_leg_muscle_weight;
    }

    public void setSecond_color(int second_color) {
        this.second_color = second_color;
    }

    public void setSkeletal_muscle_mass(double skeletal_muscle_mass) {
        this.skeletal_muscle_mass = skeletal_muscle_mass;
    }

    public void setSkeletal_muscle_standard(double skeletal_muscle_standard) {
        this.skeletal_muscle_standard = skeletal_muscle_standard;
    }

    public void setSmi(double smi) {
        this.smi = smi;
    }

    public void setSubcutaneous_fat(double subcutaneous_fat) {
        this.subcutaneous_fat = subcutaneous_fat;
    }

    public void setTest_time(String test_time) {
        this.test_time = test_time;
    }

    public void setTheme_color(int theme_color) {
        this.theme_color = theme_color;
    }

    public void setTrunk_fat_rate(double trunk_fat_rate) {
        this.trunk_fat_rate = trunk_fat_rate;
    }

    public void setTrunk_fat_weight(double trunk_fat_weight) {
        this.trunk_fat_weight = trunk_fat_weight;
    }

    public void setTrunk_muscle_rate(double trunk_muscle_rate) {
        this.trunk_muscle_rate = trunk_muscle_rate;
    }

    public void setTrunk_muscle_weight(double trunk_muscle_weight) {
        this.trunk_muscle_weight = trunk_muscle_weight;
    }

    public void setUnit_height(int unit_height) {
        this.unit_height = unit_height;
    }

    public void setUnit_weight(int unit_weight) {
        this.unit_weight = unit_weight;
    }

    public void setUser_age(int user_age) {
        this.user_age = user_age;
    }

    /**
     * Any int is stored; only MALE and FEMALE have names.
     */
    public void setUser_gander(int user_gander) {
        this.user_gander = user_gander;
    }

    public void setUser_height_cm(double user_height_cm) {
        this.user_height_cm = user_height_cm;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public void setVisceral_fat_grade(int visceral_fat_grade) {
        this.visceral_fat_grade = visceral_fat_grade;
    }

    public void setWeight_control(double weight_control) {
        this.weight_control = weight_control;
    }

    public void setWeight_kg(double weight_kg) {
        this.weight_kg = weight_kg;
    }

    public void setWeight_lb(double weight_lb) {
        this.weight_lb = weight_lb;
    }

    /**
     * A value of 0 or less is read by the fallback formatter as "derive from kilograms".
     */
    public void setWeight_st2(double weight_st2) {
        this.weight_st2 = weight_st2;
    }

    public void setWeight_standard(double weight_standard) {
        this.weight_standard = weight_standard;
    }

    public void setWeight_target(double weight_target) {
        this.weight_target = weight_target;
    }

    public void setWhr(double whr) {
        this.whr = whr;
    }

    /**
     * Body type codes 0 to 10, each used exactly once; OVERWEIGHT is 9 and INVISIBLE_OBESITY is
     * 10, even though they appear in the other order here.
     */
    protected final static int BODY_TYPE_MARASMUS = 0;
    protected final static int BODY_TYPE_THIN = 1;
    protected final static int BODY_TYPE_MUSCULAR_SLIM = 2;
    protected final static int BODY_TYPE_SLIM = 3;
    protected final static int BODY_TYPE_MUSCLE = 4;
    protected final static int BODY_TYPE_ALL_CALLED = 5;
    protected final static int BODY_TYPE_ATHLETE = 6;
    protected final static int BODY_TYPE_SLIGHTLY_OBESE = 7;
    protected final static int BODY_TYPE_OBESITY = 8;
    protected final static int BODY_TYPE_INVISIBLE_OBESITY = 10;
    protected final static int BODY_TYPE_OVERWEIGHT = 9;

    /**
     * Converts a body type code into its index in the display order built below. For example,
     * ATHLETE (6) gives 0, INVISIBLE_OBESITY (10) gives 8, and MARASMUS (0) gives 9.
     */
    protected static int getBodyTypePosition(int body_type) {
        int position = 0;
        // The order of these adds is the display order; moving one line changes the position
        // returned for several codes.
        List<Integer> s = new ArrayList<Integer>();
        s.add(BODY_TYPE_ATHLETE);
        s.add(BODY_TYPE_SLIGHTLY_OBESE);
        s.add(BODY_TYPE_OBESITY);
        s.add(BODY_TYPE_MUSCLE);
        s.add(BODY_TYPE_ALL_CALLED);
        s.add(BODY_TYPE_OVERWEIGHT);
        s.add(BODY_TYPE_MUSCULAR_SLIM);
        s.add(BODY_TYPE_SLIM);
        s.add(BODY_TYPE_INVISIBLE_OBESITY);
        s.add(BODY_TYPE_MARASMUS);
        s.add(BODY_TYPE_THIN);
        // Out-of-range codes fall back to MARASMUS, so -1 or 11 both return 9, not 0.
        if (body_type < 0 || body_type > 10) body_type = 0;
        // All eleven codes from 0 to 10 are in the list and the input has just been clamped into
        // that range, so the loop always finds a match.
        for (int i = 0; i < s.size(); i++) {
            if (body_type == s.get(i)) {
                position = i;
                break;
            }
        }
        // The initial 0 is returned only when no entry matched, which the clamp above rules out.
        return position;
    }
}
