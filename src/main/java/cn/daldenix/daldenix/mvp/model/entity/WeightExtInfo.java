/*
 * Holds the reference data for one body-composition measurement: normal minimum and maximum bounds
 * for each metric, standard values, control amounts, a score, classification ints and some device
 * strings. Most numeric fields are public and also have getters and setters, so code can read or
 * write them either way. The private fields can be reached only through their accessors. Nothing
 * here computes or checks a value; whatever fills the object decides them all.
 */
package cn.daldenix.daldenix.mvp.model.entity;

/**
 * No constructor or initializer sets the fields except recalculate. Every other field starts at
 * Java's default of 0, 0.0 or null.
 */
public class WeightExtInfo {

    /**
     * Each Min/Max pair is stored exactly as given. Nothing enforces min <= max, so a comparison
     * against a range cannot rely on the order.
     */
    public double weightMin;//体重正常值最小值
    public double weightMax;//体重正常值最大值

    public double muscleMassMin;//肌肉正常值最小值
    public double muscleMassMax;//肌肉正常值最大值

    public double proteinMassMin;//蛋白正常值最小值
    public double proteinMassMax;//蛋白正常值最大值

    public double bfpMin; //脂肪率正常值最小值
    public double bfpMax; //脂肪率正常值最大值

    public double bfmMin;//脂肪量正常值最小值
    public double bfmMax;//脂肪量正常值最大值

    public double smmMin;//骨骼肌正常值最小值
    public double smmMax;//骨骼肌正常值最大值

    public double waterMassMin;//水分正常值最小值
    public double waterMassMax;//水分正常值最大值

    /**
     * The basal-metabolism bounds and standard are ints while the other metrics are doubles.
     * Assigning a computed double to them needs a cast that truncates toward zero; for example,
     * (int) 1523.8 stores 1523.
     */
    public int bmrMin;//基础代谢正常值最小值
    public int bmrMax;//基础代谢正常值最大值

    public double bmiMin;//BMI正常值最小值
    public double bmiMax;//BMI正常值最大值

    public double boneMin;//骨骼正常值最小值
    public double boneMax;//骨骼正常值最大值

    /**
     * A single value, not a Min/Max pair, so no normal range for it is stored here.
     */
    public double whr;//腰臀比

    public double smi;

    /**
     * The three control amounts are plain doubles with no sign rule here; a negative or positive
     * value is kept exactly as set.
     */
    public double weightControl;//体重控制量
    public double bfmControl;//脂肪控制量
    public double ffmControl;//去脂体重控制量

    /**
     * Nothing checks that a standard value falls inside its Min/Max pair.
     */
    public double weightStandard;//标准体重
    public double bfpStandard;//标准脂肪率
    public double bmiStandard;//标准bmi
    public double smmStandard;//标准骨骼肌
    public int bmrStandard;//标准基础代谢

    public double bfmStandard;//标准脂肪量
    public double ffmStandard;//标准去脂体重
    /**
     * Stored, not derived, so changing weightStandard later does not update this ratio.
     */
    public double weightSt;//显示体重与标准体重比值

    /**
     * This field and the three after it are private, unlike the public fields above, and are
     * reached only through their getters and setters.
     */
    private double bodyScore;//身体得分
    private int obesityDegree;//肥胖等级
    private int bodyType;//身体类型
    private double targetWeight;//目标体重

    private int dataType;

    /**
     * Public, and also read by two getters, getOnlyMeasureWeight and isOnlyMeasureWeight, which
     * both return this same int.
     */
    public int onlyMeasureWeight;
    /**
     * originalImps, deviceModelExt and deviceSoftwareVer are public strings that stay null until
     * assigned.
     */
    public String originalImps;
    public String deviceModelExt;
    public String deviceSoftwareVer;
    /**
     * Explicitly false, so isRecalculate returns false until setRecalculate(true) is called.
     */
    private boolean recalculate = false;

    public double getBfmControl() {
        return bfmControl;
    }

    public double getBfmMax() {
        return bfmMax;
    }

    public double getBfmMin() {
        return bfmMin;
    }

    public double getBfmStandard() {
        return bfmStandard;
    }

    public double getBfpMax() {
        return bfpMax;
    }

    public double getBfpMin() {
        return bfpMin;
    }

    public double getBfpStandard() {
        return bfpStandard;
    }

    public double getBmiMax() {
        return bmiMax;
    }

    public double getBmiMin() {
        return bmiMin;
    }

    public double getBmiStandard() {
        return bmiStandard;
    }

    public int getBmrMax() {
        return bmrMax;
    }

    public int getBmrMin() {
        return bmrMin;
    }

    public int getBmrStandard() {
        return bmrStandard;
    }

    public double getBodyScore() {
        return bodyScore;
    }

    public int getBodyType() {
        return bodyType;
    }

    public double getBoneMax() {
        return boneMax;
    }

    public double getBoneMin() {
        return boneMin;
    }

    public int getDataType() {
        return dataType;
    }

    public String getDeviceModelExt() {
        return deviceModelExt;
    }

    public String getDeviceSoftwareVer() {
        return deviceSoftwareVer;
    }

    public double getFfmControl() {
        return ffmControl;
    }

    public double getFfmStandard() {
        return ffmStandard;
    }

    public double getMuscleMassMax() {
        return muscleMassMax;
    }

    public double getMuscleMassMin() {
        return muscleMassMin;
    }

    public int getObesityDegree() {
        return obesityDegree;
    }

    public int getOnlyMeasureWeight() {
        return onlyMeasureWeight;
    }

    public String getOriginalImps() {
        return originalImps;
    }

    public double getProteinMassMax() {
        return proteinMassMax;
    }

    public double getProteinMassMin() {
        return proteinMassMin;
    }

    public double getSmi() {
        return smi;
    }

    public double getSmmMax() {
        return smmMax;
    }

    public double getSmmMin() {
        return smmMin;
    }

    public double getSmmStandard() {
        return smmStandard;
    }

    public double getTargetWeight() {
        return targetWeight;
    }

    public double getWaterMassMax() {
        return waterMassMax;
    }

    public double getWaterMassMin() {
        return waterMassMin;
    }

    public double getWeightControl() {
        return weightControl;
    }

    public double getWeightMax() {
        return weightMax;
    }

    public double getWeightMin() {
        return weightMin;
    }

    public double getWeightSt() {
        return weightSt;
    }

    public double getWeightStandard() {
        return weightStandard;
    }

    public double getWhr() {
        return whr;
    }

    /**
     * Despite the is prefix this returns the int, the same value as getOnlyMeasureWeight, not a
     * boolean.
     */
    public int isOnlyMeasureWeight() {
        return onlyMeasureWeight;
    }

    /**
     * The only boolean accessor in the class; it reads the private recalculate flag.
     */
    public boolean isRecalculate() {
        return recalculate;
    }

    public void setBfmControl(double bfmControl) {
        this.bfmControl = bfmControl;
    }

    public void setBfmMax(double bfmMax) {
        this.bfmMax = bfmMax;
    }

    public void setBfmMin(double bfmMin) {
        this.bfmMin = bfmMin;
    }

    public void setBfmStandard(double bfmStandard) {
        this.bfmStandard = bfmStandard;
    }

    public void setBfpMax(double bfpMax) {
        this.bfpMax = bfpMax;
    }

    public void setBfpMin(double bfpMin) {
        this.bfpMin = bfpMin;
    }

    public void setBfpStandard(double bfpStandard) {
        this.bfpStandard = bfpStandard;
    }

    public void setBmiMax(double bmiMax) {
        this.bmiMax = bmiMax;
    }

    public void setBmiMin(double bmiMin) {
        this.bmiMin = bmiMin;
    }

    public void setBmiStandard(double bmiStandard) {
        this.bmiStandard = bmiStandard;
    }

    public void setBmrMax(int bmrMax) {
        this.bmrMax = bmrMax;
    }

    public void setBmrMin(int bmrMin) {
        this.bmrMin = bmrMin;
    }

    public void setBmrStandard(int bmrStandard) {
        this.bmrStandard = bmrStandard;
    }

    public void setBodyScore(double bodyScore) {
        this.bodyScore = bodyScore;
    }

    public void setBodyType(int bodyType) {
        this.bodyType = bodyType;
    }

    public void setBoneMax(double boneMax) {
        this.boneMax = boneMax;
    }

    public void setBoneMin(double boneMin) {
        this.boneMin = boneMin;
    }

    /**
     * Accepts any int; this class defines no allowed dataType values.
     */
    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public void setDeviceModelExt(String deviceModelExt) {
        this.deviceModelExt = deviceModelExt;
    }

    public void setDeviceSoftwareVer(String deviceSoftwareVer) {
        this.deviceSoftwareVer = deviceSoftwareVer;
    }

    public void setFfmControl(double ffmControl) {
        this.ffmControl = ffmControl;
    }

    public void setFfmStandard(double ffmStandard) {
        this.ffmStandard = ffmStandard;
    }

    public void setMuscleMassMax(double muscleMassMax) {
        this.muscleMassMax = muscleMassMax;
    }

    public void setMuscleMassMin(double muscleMassMin) {
        this.muscleMassMin = muscleMassMin;
    }

    /**
     * Accepts any int; no range for the grade is enforced here.
     */
    public void setObesityDegree(int obesityDegree) {
        this.obesityDegree = obesityDegree;
    }

    public void setOnlyMeasureWeight(int onlyMeasureWeight) {
        this.onlyMeasureWeight = onlyMeasureWeight;
    }

    public void setOriginalImps(String originalImps) {
        this.originalImps = originalImps;
    }

    public void setProteinMassMax(double proteinMassMax) {
        this.proteinMassMax = proteinMassMax;
    }

    public void setProteinMassMin(double proteinMassMin) {
        this.proteinMassMin = proteinMassMin;
    }

    /**
     * Since the field is private, this is the only way to change recalculate after construction.
     */
    public void setRecalculate(boolean recalculate) {
        this.recalculate = recalculate;
    }

    public void setSmi(double smi) {
        this.smi = smi;
    }

    public void setSmmMax(double smmMax) {
        this.smmMax = smmMax;
    }

    public void setSmmMin(double smmMin) {
        this.smmMin = smmMin;
    }

    public void setSmmStandard(double smmStandard) {
        this.smmStandard = smmStandard;
    }

    public void setTargetWeight(double targetWeight) {
        this.targetWeight = targetWeight;
    }

    public void setWaterMassMax(double waterMassMax) {
        this.waterMassMax = waterMassMax;
    }

    public void setWaterMassMin(double waterMassMin) {
        this.waterMassMin = waterMassMin;
    }

    public void setWeightControl(double weightControl) {
        this.weightControl = weightControl;
    }

    public void setWeightMax(double weightMax) {
        this.weightMax = weightMax;
    }

    public void setWeightMin(double weightMin) {
        this.weightMin = weightMin;
    }

    public void setWeightSt(double weightSt) {
        this.weightSt = weightSt;
    }

    public void setWeightStandard(double weightStandard) {
        this.weightStandard = weightStandard;
    }

    /**
     * Like every setter here, it assigns without validation, so NaN, negative or infinite values
     * are stored as they arrive.
     */
    public void setWhr(double whr) {
        this.whr = whr;
    }
}
