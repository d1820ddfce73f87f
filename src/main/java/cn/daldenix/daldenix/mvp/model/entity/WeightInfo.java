/*
 * Holds one weighing and body-composition record: raw readings, percentages, kilogram masses,
 * period averages, identifiers and date-bucket strings. Several getters fill in a value that is
 * zero or negative. getPpKg and getVwcKg compute the fallback on each call, while getRomkg,
 * getWeight_lb and getWeight_st store it back into the field, so reading them changes state that
 * toString, clone and writeToParcel later see. writeToParcel and the Parcel constructor must read
 * and write the same fields in the same order. weight_st is left out of that pair and is rebuilt
 * on demand after unparcelling.
 */
package cn.daldenix.daldenix.mvp.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import app.calc.WeightFormatter;
import cn.daldenix.daldenix.app.utils.DataUtil;
import cn.daldenix.daldenix.app.utils.GsonUtil;

import com.blankj.utilcode.util.StringUtils;

/**
 * Parcelable so the record can travel in Intents and Bundles, and Cloneable for a shallow
 * field-by-field copy through clone(). Every field is a primitive, a boxed number or a String.
 */
public class WeightInfo implements Parcelable, Cloneable {
    private Long id;/*称重记录的唯一标识*/
    private Long suid;/*当前称重记录所属的用户ID*/
    /**
     * Weight in several units plus the BMI, bfr and sfr readings. getWeight_lb and getWeight_st
     * treat a value of zero or below as absent and derive it from weight_kg; weight_g gets no such
     * fallback.
     */
    private double weight_g, weight_kg, weight_lb, weight_st, bmi, bfr, sfr;
    /**
     * Raw reading as stored. getUvi reports anything below 1 as 0, but toString and the parcel
     * keep the raw float.
     */
    private float uvi;
    private double rom;/*肌肉百分比*/
    private float bmr;/*基础代谢值*/
    private double bm, vwc;/*骨量、身体水分含量*/
    private float bodyage;/*身体年龄*/
    private double pp;/*蛋白质百分比*/
    private float adc;
    private long start_time;
    private long measured_time;/*测量完成的时间戳*/
    private String device_id;/*当前称重记录所使用的设备ID*/
    private String data_id;/*当前称重记录的ID*/
    private Long uid;/*用户ID*/
    private boolean isChoose;
    /**
     * Boxed, so it can be null. The parcel code writes a presence byte before it so that null
     * survives a round trip.
     */
    private Integer synchronize;
    /**
     * Boxed Long that may be null, handled with the same presence byte as synchronize, id, suid
     * and uid.
     */
    private Long is_deleted;
    private double avg_bmr;/*基础代谢平均值*/
    private double avg_vwc;/*身体水分平均值*/
    private double avg_bmsr;/*平均骨骼肌率值*/
    private double avg_bmi;/*平均BMI*/
    private double avg_weight;/*平均体重*/
    private double avg_bfr;/*平均脂肪比例值*/
    private String key;
    private long type;
    private double rosm;
    private String week;/*星期*/
    private String month;/*月*/
    private String year;/*年*/
    private int kg_scale_division;
    private int lb_scale_division;
    private String balance_data_id;/*平衡值id*/
    private String imp_data_id;
    private String gravity_data_id;/*重心id*/
    private int electrode;
    private int hr;
    private double romkg;/*肌肉含量*/
    private double hrIndex;
    /**
     * Returned unchanged by getFFMDecimalOrgValue whenever the electrode-8 summing path is not
     * taken.
     */
    private double noBfr;
    private int bfa_type;
    private int data_calc_type;
    private String app_ver;
    private String adc_list;
    /**
     * JSON text read by getWeightExtData through GsonUtil.parseWeightExtInfo and by getWeight_st
     * through GsonUtil.jsonToBean. A null or blank value gives defaults.
     */
    private String ext_data;/*扩展JSON数据*/
    private int bodyType;
    private double bodyScore;
    private double targetWeight;
    private double targetBodyfatMass;
    private double targetSMMMass;
    /**
     * Starts at 0. The all-arguments constructor has no parameter for it, so only
     * setIsComparedAuto or unparcelling changes it.
     */
    private int isComparedAuto = 0;
    private String ext_support;
    private double bfrKg, healthWeight;
    /**
     * A value of zero or below counts as missing. getVwcKg and getPpKg then rebuild it from the
     * percentage and weight_kg, while rosmKg has no such fallback.
     */
    private double rosmKg, vwcKg, ppKg;
    private double whr;//腰臀比
    private boolean hasReCal;//数据是否重新计算过
    private double mt;//内脏脂肪面积
    private double bodyTypeValue;//人体类型

    public float getAdc() {
        return adc;
    }

    public String getAdc_list() {
        return adc_list;
    }

    public String getApp_ver() {
        return app_ver;
    }

    public double getAvg_bfr() {
        return avg_bfr;
    }

    public double getAvg_bmi() {
        return avg_bmi;
    }

    public double getAvg_bmr() {
        return avg_bmr;
    }

    public double getAvg_bmsr() {
        return avg_bmsr;
    }

    public double getAvg_vwc() {
        return avg_vwc;
    }

    public double getAvg_weight() {
        return avg_weight;
    }

    public String getBalance_data_id() {
        return balance_data_id;
    }

    public int getBfa_type() {
        return bfa_type;
    }

    public double getBfr() {
        return bfr;
    }

    public double getBfrKg() {
        return bfrKg;
    }

    public double getBm() {
        return bm;
    }

    public double getBmi() {
        return bmi;
    }

    public float getBmr() {
        return bmr;
    }

    public double getBodyScore() {
        return bodyScore;
    }

    public int getBodyType() {
        return bodyType;
    }

    public double getBodyTypeValue() {
        return bodyTypeValue;
    }

    public float getBodyage() {
        return bodyage;
    }

    public int getData_calc_type() {
        return data_calc_type;
    }

    public String getData_id() {
        return data_id;
    }

    public String getDevice_id() {
        return device_id;
    }

    public int getElectrode() {
        return electrode;
    }

    public String getExt_data() {
        return ext_data;
    }

    public String getExt_support() {
        return ext_support;
    }

    // 非脂(ffm) = 水分 + 蛋白质 + 骨量
    public double getFFMDecimalOrgValue(int decimalDigit) {
        // The summing path needs both an electrode count of exactly 8 and a positive bfr. Any
        // other combination, including bfr 0 on an 8-electrode record, falls through to the stored
        // noBfr.
        if (getElectrode() == 8 && getBfr() > 0) {
            double ffm = 0;
            // Each part goes through the getter, so a missing kg value is first derived from its
            // percentage. The part is formatted by WeightFormatter.formatByUnitType and converted
            // back with DataUtil.parseDoubleOr, with the raw value as the alternative. Example:
            // weight_kg 70, vwc 55 and vwcKg 0 gives 38.5 before formatting.
            ffm += DataUtil.parseDoubleOr(WeightFormatter.formatByUnitType(getVwcKg(), "", 0), getVwcKg());
            ffm += DataUtil.parseDoubleOr(WeightFormatter.formatByUnitType(getPpKg(), "", 0), getPpKg());
            // Bone mass is added as stored in bm, with no percentage fallback, unlike the water
            // and protein parts above.
            ffm += DataUtil.parseDoubleOr(WeightFormatter.formatByUnitType(getBm(), "", 0), getBm());
            return ffm;
        } else {
            // On this path the result is whatever was stored through setNoBfr, the parcel or the
            // constructor; 0 if nothing was set.
            return noBfr;
        }
    }

    public String getGravity_data_id() {
        return gravity_data_id;
    }

    public boolean getHasReCal() {
        return hasReCal;
    }

    public double getHealthWeight() {
        return healthWeight;
    }

    public int getHr() {
        return hr;
    }

    public double getHrIndex() {
        return hrIndex;
    }

    public Long getId() {
        return id;
    }

    public String getImp_data_id() {
        return imp_data_id;
    }

    public boolean getIsChoose() {
        return isChoose;
    }

    public int getIsComparedAuto() {
        return isComparedAuto;
    }

    public Long getIs_deleted() {
        return is_deleted;
    }

    public String getKey() {
        return key;
    }

    public int getKg_scale_division() {
        return kg_scale_division;
    }

    public int getLb_scale_division() {
        return lb_scale_division;
    }

    public long getMeasured_time() {
        return measured_time;
    }

    public String getMonth() {
        return month;
    }

    public double getMt() {
        return mt;
    }

    public double getNoBfr() {
        return noBfr;
    }

    public double getPp() {
        return pp;
    }

    public double getPpKg() {
        // Derives the mass without storing it, so the field stays at its old value and the
        // fallback is recomputed on each call. Example: pp 18 and weight_kg 70 with ppKg 0 returns
        // 18 * 70 / 100 = 12.6.
        return ppKg <= 0 ? pp * this.getWeight_kg() / 100 : ppKg;
    }

    public double getRom() {
        return rom;
    }

    public double getRomkg() {
        // Unlike getPpKg and getVwcKg, this writes the derived mass back into romkg. Later calls,
        // toString, clone and writeToParcel therefore see it. Example: rom 40 and weight_kg 70
        // stores 28.0. If weight_kg is still 0 the result stays 0 and is recomputed next time.
        if(romkg <= 0)
            romkg = rom * this.getWeight_kg() / 100;
        return romkg;
    }

    public double getRosm() {
        return rosm;
    }

    public double getRosmKg() {
        return rosmKg;
    }

    public double getSfr() {
        return sfr;
    }

    public long getStart_time() {
        return start_time;
    }

    public Long getSuid() {
        return suid;
    }

    public Integer getSynchronize() {
        return synchronize;
    }

    public double getTargetBodyfatMass() {
        return targetBodyfatMass;
    }

    public double getTargetSMMMass() {
        return targetSMMMass;
    }

    public double getTargetWeight() {
        return targetWeight;
    }

    public long getType() {
        return type;
    }

    public Long getUid() {
        return uid;
    }

    public float getUvi() {
        // Values below 1, such as 0.5, 0 or negatives, are reported as 0; 1 and above pass
        // through. The field itself is never altered here.
        return uvi < 1 ? 0 : uvi;
    }

    public double getVwc() {
        return vwc;
    }

    public double getVwcKg() {
        // Same fallback as getPpKg, also not stored. Example: vwc 55 and weight_kg 70 with vwcKg 0
        // returns 38.5.
        return vwcKg <= 0 ? vwc * this.getWeight_kg() / 100 : vwcKg;
    }

    public String getWeek() {
        return week;
    }

    /**
     * 得到扩展信息
     */
    public WeightExtInfo getWeightExtData() {
        // A null, empty or whitespace-only ext_data skips parsing. Each call parses again and
        // returns a new object, so changes made to the returned object are not written back into
        // ext_data.
        if (!StringUtils.isTrimEmpty(ext_data)) {
            WeightExtInfo model = GsonUtil.parseWeightExtInfo(ext_data);
            if(model != null) {
                return model;
            }
        }

        // Used both when ext_data is blank and when the parser returns null, so callers get a
        // default WeightExtInfo instead of null.
        return new WeightExtInfo();
    }

    public double getWeight_g() {
        return weight_g;
    }

    public double getWeight_kg() {
        return weight_kg;
    }

    public double getWeight_lb() {
        // The pound value is computed once and then stored. If weight_kg changes afterwards, the
        // stored pound value is not refreshed until it is set back to zero or below. Example: 70
        // kg gives 70 * 2.2046226 = 154.323582.
        if(weight_lb <= 0)
            weight_lb = this.weight_kg * 2.2046226;
        return weight_lb;
    }

    public double getWeight_st() {
        // First tries the stone value carried in ext_data. This uses GsonUtil.jsonToBean directly
        // rather than getWeightExtData, so a null result here simply leaves weight_st unchanged.
        if (this.weight_st <= 0) {
            WeightExtInfo weightExtInfo = GsonUtil.jsonToBean(this.getExt_data(), WeightExtInfo.class);
            if (weightExtInfo != null) {
                weight_st = weightExtInfo.getWeightSt();
            }
        }

        // Used when ext_data has no positive stone value. Example: 70 kg gives 70 * 0.157473 =
        // 11.02311. The value is stored, so it is not recomputed later from a changed weight_kg.
        if (weight_st <= 0)
            weight_st = weight_kg * 0.157473;

        return weight_st;
    }

    public double getWhr() {
        return whr;
    }

    public String getYear() {
        return year;
    }

    /**
     * Reads the same field as getIsChoose. setChoose and setIsChoose both write it too, so either
     * pair can be used.
     */
    public boolean isChoose() {
        return isChoose;
    }

    public boolean isHasReCal() {
        return hasReCal;
    }

    public void setAdc(float adc) {
        this.adc = adc;
    }

    public void setAdc_list(String adc_list) {
        this.adc_list = adc_list;
    }

    public void setApp_ver(String app_ver) {
        this.app_ver = app_ver;
    }

    public void setAvg_bfr(double avg_bfr) {
        this.avg_bfr = avg_bfr;
    }

    public void setAvg_bmi(double avg_bmi) {
        this.avg_bmi = avg_bmi;
    }

    public void setAvg_bmr(double avg_bmr) {
        this.avg_bmr = avg_bmr;
    }

    public void setAvg_bmsr(double avg_bmsr) {
        this.avg_bmsr = avg_bmsr;
    }

    public void setAvg_vwc(double avg_vwc) {
        this.avg_vwc = avg_vwc;
    }

    public void setAvg_weight(double avg_weight) {
        this.avg_weight = avg_weight;
    }

    public void setBalance_data_id(String balance_data_id) {
        this.balance_data_id = balance_data_id;
    }

    public void setBfa_type(int bfa_type) {
        this.bfa_type = bfa_type;
    }

    public void setBfr(double bfr) {
        this.bfr = bfr;
    }

    public void setBfrKg(double bfrKg) {
        this.bfrKg = bfrKg;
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

    public void setBodyScore(double bodyScore) {
        this.bodyScore = bodyScore;
    }

    public void setBodyType(int bodyType) {
        this.bodyType = bodyType;
    }

    public void setBodyTypeValue(double bodyTypeValue) {
        this.bodyTypeValue = bodyTypeValue;
    }

    public void setBodyage(float bodyage) {
        this.bodyage = bodyage;
    }

    public void setChoose(boolean choose) {
        this.isChoose = choose;
    }

    public void setData_calc_type(int data_calc_type) {
        this.data_calc_type = data_calc_type;
    }

    public void setData_id(String data_id) {
        this.data_id = data_id;
    }

    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }

    public void setElectrode(int electrode) {
        this.electrode = electrode;
    }

    public void setExt_data(String ext_data) {
        this.ext_data = ext_data;
    }

    public void setExt_support(String ext_support) {
        this.ext_support = ext_support;
    }

    public void setGravity_data_id(String gravity_data_id) {
        this.gravity_data_id = gravity_data_id;
    }

    public void setHasReCal(boolean hasReCal) {
        this.hasReCal = hasReCal;
    }

    public void setHealthWeight(double healthWeight) {
        this.healthWeight = healthWeight;
    }

    public void setHr(int hr) {
        this.hr = hr;
    }

    public void setHrIndex(double hrIndex) {
        this.hrIndex = hrIndex;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setImp_data_id(String imp_data_id) {
        this.imp_data_id = imp_data_id;
    }

    public void setIsChoose(boolean isChoose) {
        this.isChoose = isChoose;
    }

    public void setIsComparedAuto(int isComparedAuto) {
        this.isComparedAuto = isComparedAuto;
    }

    public void setIs_deleted(Long is_deleted) {
        this.is_deleted = is_deleted;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setKg_scale_division(int kg_scale_division) {
        this.kg_scale_division = kg_scale_division;
    }

    public void setLb_scale_division(int lb_scale_division) {
        this.lb_scale_division = lb_scale_division;
    }

    public void setMeasured_time(long measured_time) {
        this.measured_time = measured_time;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public void setMt(double mt) {
        this.mt = mt;
    }

    public void setNoBfr(double noBfr) {
        this.noBfr = noBfr;
    }

    public void setPp(double pp) {
        this.pp = pp;
    }

    public void setPpKg(double ppKg) {
        this.ppKg = ppKg;
    }

    public void setRom(double rom) {
        this.rom = rom;
    }

    public void setRomkg(double romkg) {
        this.romkg = romkg;
    }

    public void setRosm(double rosm) {
        this.rosm = rosm;
    }

    public void setRosmKg(double rosmKg) {
        this.rosmKg = rosmKg;
    }

    public void setSfr(double sfr) {
        this.sfr = sfr;
    }

    public void setStart_time(long start_time) {
        this.start_time = start_time;
    }

    public void setSuid(Long suid) {
        this.suid = suid;
    }

    public void setSynchronize(Integer synchronize) {
        this.synchronize = synchronize;
    }

    public void setTargetBodyfatMass(double targetBodyfatMass) {
        this.targetBodyfatMass = targetBodyfatMass;
    }

    public void setTargetSMMMass(double targetSMMMass) {
        this.targetSMMMass = targetSMMMass;
    }

    public void setTargetWeight(double targetWeight) {
        this.targetWeight = targetWeight;
    }

    public void setType(long type) {
        this.type = type;
    }

    public void setUid(Long uid) {
        this.uid = uid;
    }

    public void setUvi(float uvi) {
        this.uvi = uvi;
    }

    public void setVwc(double vwc) {
        this.vwc = vwc;
    }

    public void setVwcKg(double vwcKg) {
        this.vwcKg = vwcKg;
    }

    public void setWeek(String week) {
        this.week = week;
    }

    public void setWeight_g(double weight_g) {
        this.weight_g = weight_g;
    }

    public void setWeight_kg(double weight_kg) {
        this.weight_kg = weight_kg;
    }

    public void setWeight_lb(double weight_lb) {
        this.weight_lb = weight_lb;
    }

    public void setWeight_st(double weight_st) {
        this.weight_st = weight_st;
    }

    public void setWhr(double whr) {
        this.whr = whr;
    }

    public void setYear(String year) {
        this.year = year;
    }

    @NonNull
    @Override
    public String toString() {
        // Prints the fields directly rather than through the getters. Derived values such as romkg
        // or weight_lb therefore show 0 until their getter has stored them, and uvi shows its raw
        // value.
        return "WeightInfo{" +
                "id=" + id +
                ", suid=" + suid +
                ", weight_g=" + weight_g +
                ", weight_kg=" + weight_kg +
                ", weight_lb=" + weight_lb +
                ", weight_st=" + weight_st +
                ", bmi=" + bmi +
                ", bfr=" + bfr +
                ", sfr=" + sfr +
                ", uvi=" + uvi +
                ", rom=" + rom +
                ", bmr=" + bmr +
                ", bm=" + bm +
                ", vwc=" + vwc +
                ", bodyage=" + bodyage +
                ", pp=" + pp +
                ", adc=" + adc +
                ", start_time=" + start_time +
                ", measured_time=" + measured_time +
                ", device_id='" + device_id + '\'' +
                ", data_id='" + data_id + '\'' +
                ", uid=" + uid +
                ", isChoose=" + isChoose +
                ", synchronize=" + synchronize +
                ", is_deleted=" + is_deleted +
                ", avg_bmr=" + avg_bmr +
                ", avg_vwc=" + avg_vwc +
                ", avg_bmsr=" + avg_bmsr +
                ", avg_bmi=" + avg_bmi +
                ", avg_weight=" + avg_weight +
                ", avg_bfr=" + avg_bfr +
                ", key='" + key + '\'' +
                ", type=" + type +
                ", rosm=" + rosm +
                ", week='" + week + '\'' +
                ", month='" + month + '\'' +
                ", year='" + year + '\'' +
                ", kg_scale_division=" + kg_scale_division +
                ", lb_scale_division=" + lb_scale_division +
                ", balance_data_id='" + balance_data_id + '\'' +
                ", imp_data_id='" + imp_data_id + '\'' +
                ", gravity_data_id='" + gravity_data_id + '\'' +
                ", electrode=" + electrode +
                ", hr=" + hr +
                ", romkg=" + romkg +
                ", hrIndex=" + hrIndex +
                ", noBfr=" + noBfr +
                ", bfa_type=" + bfa_type +
                ", data_calc_type=" + data_calc_type +
                ", app_ver='" + app_ver + '\'' +
                ", adc_list='" + adc_list + '\'' +
                ", ext_data='" + ext_data + '\'' +
                ", bodyType=" + bodyType +
                ", bodyScore=" + bodyScore +
                ", targetWeight=" + targetWeight +
                ", targetBodyfatMass=" + targetBodyfatMass +
                ", targetSMMMass=" + targetSMMMass +
                ", isComparedAuto=" + isComparedAuto +
                ", ext_support='" + ext_support + '\'' +
                ", bfrKg=" + bfrKg +
                ", healthWeight=" + healthWeight +
                ", rosmKg=" + rosmKg +
                ", vwcKg=" + vwcKg +
                ", ppKg=" + ppKg +
                ", whr=" + whr +
                ", mt=" + mt +
                ", bodyTypeValue=" + bodyTypeValue +
                ", hasReCal=" + hasReCal +
                '}';
    }

    @Override
    public int describeContents() {
        // Returns 0 because the parcel carries only primitives and strings, with no file
        // descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each nullable boxed number is written as a flag byte, 0 for null and 1 followed by the
        // value. The Parcel constructor reads the flag first and uses it to decide whether a value
        // follows.
        if (id == null) {
            dest.writeByte((byte) (0));
        } else {
            dest.writeByte((byte) (1));
            dest.writeLong(id);
        }
        if (suid == null) {
            dest.writeByte((byte) (0));
        } else {
            dest.writeByte((byte) (1));
            dest.writeLong(suid);
        }
        dest.writeDouble(weight_g);
        dest.writeDouble(weight_kg);
        // weight_st is not written between weight_lb and bmi. A copy rebuilt from the parcel
        // starts with weight_st 0 and rebuilds it in getWeight_st from ext_data or weight_kg.
        dest.writeDouble(weight_lb);
        dest.writeDouble(bmi);
        dest.writeDouble(bfr);
        dest.writeDouble(sfr);
        dest.writeFloat(uvi);
        dest.writeDouble(rom);
        dest.writeFloat(bmr);
        dest.writeDouble(bm);
        dest.writeDouble(vwc);
        dest.writeFloat(bodyage);
        dest.writeDouble(pp);
        dest.writeFloat(adc);
        dest.writeLong(start_time);
        dest.writeLong(measured_time);
        dest.writeString(device_id);
        dest.writeString(data_id);
        if (uid == null) {
            dest.writeByte((byte) (0));
        } else {
            dest.writeByte((byte) (1));
            dest.writeLong(uid);
        }
        // Booleans go as a single byte, 1 for true and 0 for false. They are read back as true for
        // any nonzero byte.
        dest.writeByte((byte) (isChoose ? 1 : 0));
        if (synchronize == null) {
            dest.writeByte((byte) (0));
        } else {
            dest.writeByte((byte) (1));
            dest.writeInt(synchronize);
        }
        if (is_deleted == null) {
            dest.writeByte((byte) (0));
        } else {
            dest.writeByte((byte) (1));
            dest.writeLong(is_deleted);
        }
        dest.writeDouble(avg_bmr);
        dest.writeDouble(avg_vwc);
        dest.writeDouble(avg_bmsr);
        dest.writeDouble(avg_bmi);
        dest.writeDouble(avg_weight);
        dest.writeDouble(avg_bfr);
        dest.writeString(key);
        dest.writeLong(type);
        dest.writeDouble(rosm);
        dest.writeString(week);
        dest.writeString(month);
        dest.writeString(year);
        dest.writeInt(kg_scale_division);
        dest.writeInt(lb_scale_division);
        dest.writeString(balance_data_id);
        dest.writeString(imp_data_id);
        dest.writeString(gravity_data_id);
        dest.writeInt(electrode);
        dest.writeInt(hr);
        // The raw romkg field is written, not getRomkg(). It carries a derived mass only if the
        // getter already stored one.
        dest.writeDouble(romkg);
        dest.writeDouble(hrIndex);
        dest.writeDouble(noBfr);
        dest.writeInt(bfa_type);
        dest.writeInt(data_calc_type);
        dest.writeString(app_ver);
        dest.writeString(adc_list);
        dest.writeString(ext_data);
        dest.writeInt(bodyType);
        dest.writeDouble(bodyScore);
        dest.writeDouble(targetWeight);
        dest.writeDouble(targetBodyfatMass);
        dest.writeDouble(targetSMMMass);
        dest.writeInt(isComparedAuto);
        dest.writeString(ext_support);
        dest.writeDouble(bfrKg);
        dest.writeDouble(healthWeight);
        dest.writeDouble(rosmKg);
        dest.writeDouble(vwcKg);
        dest.writeDouble(ppKg);
        dest.writeDouble(whr);
        dest.writeDouble(mt);
        dest.writeDouble(bodyTypeValue);
        // The last value written. Anything added to this sequence must also be read at the
        // matching position in the Parcel constructor, or every later field is read from the wrong
        // bytes.
        dest.writeByte((byte) (hasReCal ? 1 : 0));
    }

    /**
     * Hands each Parcel to the protected constructor. newArray only allocates an array of nulls of
     * the requested size.
     */
    public static final Creator<WeightInfo> CREATOR = new Creator<WeightInfo>() {
        @Override
        public WeightInfo createFromParcel(Parcel in) {
            return new WeightInfo(in);
        }

        @Override
        public WeightInfo[] newArray(int size) {
            return new WeightInfo[size];
        }
    };

    protected WeightInfo(Parcel in) {
        // Reads in exactly the order used by writeToParcel. Each flag byte of 0 restores a null
        // boxed value, and any other byte means a value follows.
        if (in.readByte() == 0) {
            id = null;
        } else {
            id = in.readLong();
        }
        if (in.readByte() == 0) {
            suid = null;
        } else {
            suid = in.readLong();
        }
        weight_g = in.readDouble();
        weight_kg = in.readDouble();
        weight_lb = in.readDouble();
        bmi = in.readDouble();
        bfr = in.readDouble();
        sfr = in.readDouble();
        uvi = in.readFloat();
        rom = in.readDouble();
        bmr = in.readFloat();
        bm = in.readDouble();
        vwc = in.readDouble();
        bodyage = in.readFloat();
        pp = in.readDouble();
        adc = in.readFloat();
        start_time = in.readLong();
        measured_time = in.readLong();
        device_id = in.readString();
        data_id = in.readString();
        if (in.readByte() == 0) {
            uid = null;
        } else {
            uid = in.readLong();
        }
        // The write side always sends 0 or 1, so the != 0 test round-trips the boolean.
        isChoose = in.readByte() != 0;
        if (in.readByte() == 0) {
            synchronize = null;
        } else {
            synchronize = in.readInt();
        }
        if (in.readByte() == 0) {
            is_deleted = null;
        } else {
            is_deleted = in.readLong();
        }
        avg_bmr = in.readDouble();
        avg_vwc = in.readDouble();
        avg_bmsr = in.readDouble();
        avg_bmi = in.readDouble();
        avg_weight = in.readDouble();
        avg_bfr = in.readDouble();
        key = in.readString();
        type = in.readLong();
        rosm = in.readDouble();
        week = in.readString();
        month = in.readString();
        year = in.readString();
        kg_scale_division = in.readInt();
        lb_scale_division = in.readInt();
        balance_data_id = in.readString();
        imp_data_id = in.readString();
        gravity_data_id = in.readString();
        electrode = in.readInt();
        hr = in.readInt();
        romkg = in.readDouble();
        hrIndex = in.readDouble();
        noBfr = in.readDouble();
        bfa_type = in.readInt();
        data_calc_type = in.readInt();
        app_ver = in.readString();
        adc_list = in.readString();
        ext_data = in.readString();
        bodyType = in.readInt();
        bodyScore = in.readDouble();
        targetWeight = in.readDouble();
        targetBodyfatMass = in.readDouble();
        targetSMMMass = in.readDouble();
        // Unlike the all-arguments constructor, this one restores isComparedAuto, so a parcelled
        // copy keeps whatever value it had.
        isComparedAuto = in.readInt();
        ext_support = in.readString();
        bfrKg = in.readDouble();
        healthWeight = in.readDouble();
        rosmKg = in.readDouble();
        vwcKg = in.readDouble();
        ppKg = in.readDouble();
        whr = in.readDouble();
        mt = in.readDouble();
        bodyTypeValue = in.readDouble();
        // Parsing ends here and weight_st keeps its default 0, because writeToParcel never writes
        // it.
        hasReCal = in.readByte() != 0;
    }

    @NonNull
    @Override
    public WeightInfo clone() {
        // Object.clone copies every field, including any derived values already stored by
        // getRomkg, getWeight_lb or getWeight_st. The fields are primitives, boxed numbers and
        // Strings, so the copy shares those immutable references and setters on one object do not
        // affect the other.
        try {
            return (WeightInfo) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Leaves every number at 0, every boxed number and String at null, and isComparedAuto at 0.
     * Until setters run, the fallback getters derive everything from weight_kg 0.
     */
    public WeightInfo() {
    }

    public WeightInfo(Long id, Long suid, double weight_g, double weight_kg, double weight_lb, double weight_st,
                      double bmi, double bfr, double sfr, float uvi, double rom, float bmr, double bm, double vwc,
                      float bodyage, double pp, float adc, long start_time, long measured_time, String device_id,
                      String data_id, Long uid, boolean isChoose, Integer synchronize, Long is_deleted,
                      double avg_bmr, double avg_vwc, double avg_bmsr, double avg_bmi, double avg_weight,
                      double avg_bfr, String key, long type, double rosm,
                      String week, String month, String year, int kg_scale_division, int lb_scale_division,
                      String balance_data_id, String imp_data_id, String gravity_data_id, int electrode,
                      int hr, double romkg, double hrIndex, double noBfr, int bfa_type, int data_calc_type,
                      String app_ver, String adc_list, String ext_data, int bodyType, double bodyScore,
                      double targetWeight, double targetBodyfatMass, double targetSMMMass, String ext_support,
                      double bfrKg, double healthWeight, double rosmKg, double vwcKg, double ppKg, double whr,
                      double mt, double bodyTypeValue, boolean hasReCal) {
        // Assigns every field except isComparedAuto, which has no parameter and stays 0.
        // Parameters are taken in declaration order, so arguments of the same type in the wrong
        // position are accepted silently.
        this.id = id;
        this.suid = suid;
        this.weight_g = weight_g;
        this.weight_kg = weight_kg;
        this.weight_lb = weight_lb;
        // Unlike the parcel path, this constructor sets weight_st directly; a value of zero or
        // below is still derived again by getWeight_st.
        this.weight_st = weight_st;
        this.bmi = bmi;
        this.bfr = bfr;
        this.sfr = sfr;
        this.uvi = uvi;
        this.rom = rom;
        this.bmr = bmr;
        this.bm = bm;
        this.vwc = vwc;
        this.bodyage = bodyage;
        this.pp = pp;
        this.adc = adc;
        this.start_time = start_time;
        this.measured_time = measured_time;
        this.device_id = device_id;
        this.data_id = data_id;
        this.uid = uid;
        this.isChoose = isChoose;
        this.synchronize = synchronize;
        this.is_deleted = is_deleted;
        this.avg_bmr = avg_bmr;
        this.avg_vwc = avg_vwc;
        this.avg_bmsr = avg_bmsr;
        this.avg_bmi = avg_bmi;
        this.avg_weight = avg_weight;
        this.avg_bfr = avg_bfr;
        this.key = key;
        this.type = type;
        this.rosm = rosm;
        this.week = week;
        this.month = month;
        this.year = year;
        this.kg_scale_division = kg_scale_division;
        this.lb_scale_division = lb_scale_division;
        this.balance_data_id = balance_data_id;
        this.imp_data_id = imp_data_id;
        this.gravity_data_id = gravity_data_id;
        this.electrode = electrode;
        this.hr = hr;
        // A romkg of zero or below is accepted as is. getRomkg later replaces it with rom *
        // weight_kg / 100 on first read.
        this.romkg = romkg;
        this.hrIndex = hrIndex;
        this.noBfr = noBfr;
        this.bfa_type = bfa_type;
        this.data_calc_type = data_calc_type;
        this.app_ver = app_ver;
        this.adc_list = adc_list;
        this.ext_data = ext_data;
        this.bodyType = bodyType;
        this.bodyScore = bodyScore;
        this.targetWeight = targetWeight;
        this.targetBodyfatMass = targetBodyfatMass;
        this.targetSMMMass = targetSMMMass;
        this.ext_support = ext_support;
        this.bfrKg = bfrKg;
        this.healthWeight = healthWeight;
        this.rosmKg = rosmKg;
        // vwcKg and ppKg passed here as zero or below stay so in the field. getVwcKg and getPpKg
        // derive them on each read without storing them.
        this.vwcKg = vwcKg;
        this.ppKg = ppKg;
        this.whr = whr;
        this.mt = mt;
        this.bodyTypeValue = bodyTypeValue;
        // The all-arguments constructor ends here, and every field it assigns is stored as given,
        // with no range checks.
        this.hasReCal = hasReCal;
    }
}
