/*
 * Holds one user's body data, display settings, measurement switches and school-related ids, each
 * with a starting default. Instances are compared with equals over a fixed subset of fields and
 * copied with clone; toString prints most fields for logging.
 */
package cn.galvilio.icdevicemanager.model.device;

import cn.galvilio.icdevicemanager.common.ICCommon;
import cn.galvilio.icdevicemanager.model.other.ICConstant;

/**
 * 用户信息
 */
public class ICUserInfo implements Cloneable {
    public int lang = 0;
    /**
     * Fields without an initializer (nodeId, sclass, grade, studentNo) start at 0. The rest start
     * at the defaults written here, for example height 172, weight 60.0, age 24 and male.
     */
    public int nodeId;
    public int sclass;
    public int grade;
    public int studentNo;
    public int height = 172;
    public double weight = 60.0;
    public int age = 24;
    public int userIndex = 1;
    public ICConstant.ICSexType sex = ICConstant.ICSexType.ICSexTypeMale;
    public ICConstant.ICWeightUnit weightUnit = ICConstant.ICWeightUnit.ICWeightUnitKg;
    public ICConstant.ICRulerUnit rulerUnit = ICConstant.ICRulerUnit.ICRulerUnitCM;
    public ICConstant.ICKitchenScaleUnit kitchenUnit = ICConstant.ICKitchenScaleUnit.ICKitchenScaleUnitG;
    public ICConstant.ICPeopleType peopleType = ICConstant.ICPeopleType.ICPeopleTypeNormal;
    /**
     * The default body-fat algorithm comes from ICCommon.defaultBfaType() when each instance is
     * created, not from a fixed constant here.
     */
    public ICConstant.ICBFAType bfaType = ICCommon.defaultBfaType();
    public ICConstant.ICRulerMeasureMode rulerMode = ICConstant.ICRulerMeasureMode.ICRulerMeasureModeLength;
    /**
     * All five measurement switches start on, and equals compares each of them.
     */
    public boolean enableMeasureBalance = true;
    public boolean enableMeasureGravity = true;
    public boolean enableMeasureHr = true;
    public boolean enableMeasureImpedance = true;
    public boolean enableMeasureBfa = true;
    public double targetWeight = 50.0;
    public double targetBodyFat = 50.0;
    public int headType = 0;
    public int bodyShape = 0;
    public int weightDirection = 0;
    public String nickName = "user";
    public long userId = 0L;
    public int extraFlag = 0;
    /**
     * 开始减重时的体重
     */
    public double startWeight = 0.0;
    /**
     * 秤上的头像序号和位置, 以及昵称的校验值
     */
    public int headSeq = 0;
    public int headIndex = 0;
    public int nickNameCS = 0;
    /**
     * 体重类型, 是否开启小重量测量
     */
    public int weightType = 0;
    public boolean enableLittleWeight = false;
    public ICConstant.ICBMIStandard bmiStandard = ICConstant.ICBMIStandard.ICBMIStandardWHO;
    /**
     * lockBfaType starts as unknown and, like bmiStandard, is not checked by equals.
     */
    public ICConstant.ICBFAType lockBfaType = ICConstant.ICBFAType.ICBFATypeUnknown;

    /**
     * 复制该类
     */
    @Override
    public ICUserInfo clone()
    {
        ICUserInfo o = null;
        try {
            // super.clone gives a shallow copy. Every field is a primitive, an immutable String or
            // an enum constant, so changing a field of the copy leaves the original untouched. If
            // cloning fails, the stack trace is printed and null is returned.
            o = (ICUserInfo) super.clone();

        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return o;
    }


    /**
     * 昵称
     */
    public String getNickName() {
        return nickName;
    }

    /**
     * 用户ID
     */
    public long getUserId() {
        return userId;
    }

    /**
     * 设置语言
     */
    public void setLang(int lang) {
        this.lang = lang;
    }

    /**
     * 设置昵称
     */
    public void setNickName(String nickName) {
        // nickName is not part of equals, so renaming a user does not change how it compares.
        this.nickName = nickName;
    }

    @Override
    public boolean equals(Object obj){
        // Compares a fixed set of fields and returns false at the first difference. lang,
        // nickName, userId, weightDirection, startWeight, headSeq, headIndex, nickNameCS,
        // weightType, enableLittleWeight, bmiStandard and lockBfaType are ignored, so two users
        // that differ only in these are equal.
        ICUserInfo userInfo = (ICUserInfo) obj;

        if (userInfo.height != this.height) {
            return false;
        }
        // Doubles are compared with a tolerance of 0.001 either way rather than exactly. Weights
        // 60.0 and 60.0005 count as equal; 60.0 and 60.002 do not.
        if (userInfo.weight - this.weight > 0.001 || userInfo.weight - this.weight < -0.001) {
            return false;
        }
        if (userInfo.targetBodyFat - this.targetBodyFat > 0.001 || userInfo.targetBodyFat - this.targetBodyFat < -0.001) {
            return false;
        }
        if (userInfo.targetWeight - this.targetWeight > 0.001 || userInfo.targetWeight - this.targetWeight < -0.001) {
            return false;
        }
        if (userInfo.age != this.age) {
            return false;
        }
        // Enum fields are compared by identity, which is enough because each enum constant exists
        // only once.
        if (userInfo.sex != this.sex) {
            return false;
        }
        if (userInfo.weightUnit != this.weightUnit) {
            return false;
        }
        if (userInfo.rulerUnit != this.rulerUnit) {
            return false;
        }
        if (userInfo.kitchenUnit != this.kitchenUnit) {
            return false;
        }
        if (userInfo.peopleType != this.peopleType) {
            return false;
        }
        if (userInfo.bfaType != this.bfaType) {
            return false;
        }
        if (userInfo.userIndex != this.userIndex) {
            return false;
        }
        if (userInfo.rulerMode != this.rulerMode) {
            return false;
        }
        if (userInfo.enableMeasureHr != this.enableMeasureHr) {
            return false;
        }
        if (userInfo.enableMeasureBalance != this.enableMeasureBalance) {
            return false;
        }
        if (userInfo.enableMeasureGravity != this.enableMeasureGravity) {
            return false;
        }
        if (userInfo.enableMeasureImpedance != this.enableMeasureImpedance) {
            return false;
        }
        if (userInfo.enableMeasureBfa != this.enableMeasureBfa) {
            return false;
        }
        if (userInfo.sclass != this.sclass) {
            return false;
        }
        if (userInfo.grade != this.grade) {
            return false;
        }
        if (userInfo.studentNo != this.studentNo) {
            return false;
        }
        if (userInfo.nodeId != this.nodeId) {
            return false;
        }
        if (userInfo.headType != this.headType) {
            return false;
        }
        if (userInfo.extraFlag != this.extraFlag) {
            return false;
        }
        if (userInfo.bodyShape != this.bodyShape) {
            return false;
        }

        return true;
    }


    /**
     * 设置用户Id
     *
     * @param user_id 用户Id
     */
    public void setUserId(long user_id) {
        this.userId = user_id;
    }

    /**
     * 设置减脂增脂的偏向
     * @param dir 减脂增脂偏向
     */

    public void setWeightDirection(int dir){
        // weightDirection is printed by toString but not compared by equals.
        this.weightDirection = dir;
    }

    @Override
    public String toString(){
        // Leaves out targetBodyFat, enableMeasureBfa, extraFlag, bodyShape, startWeight, headSeq,
        // headIndex, nickNameCS, weightType and enableLittleWeight, so two objects that print
        // alike may still differ.
        return "ICUserInfo{" +
                "userIndex=" + userIndex +
                ", userId=" + userId +
                ", nickName='" + nickName + '\'' +
                ", lang=" + lang +
                ", headType=" + headType +
                ", nodeId=" + nodeId +
                ", sclass=" + sclass +
                ", grade=" + grade +
                ", studentNo=" + studentNo +
                ", height=" + height +
                ", weight=" + weight +
                ", targetWeight=" + targetWeight +
                ", age=" + age +
                ", weightDirection=" + weightDirection +
                ", bfaType=" + bfaType +
                ", lockBfaType=" + lockBfaType +
                ", peopleType=" + peopleType +
                ", sex=" + sex +
                ", weightUnit=" + weightUnit +
                ", rulerUnit=" + rulerUnit +
                ", rulerMode=" + rulerMode +
                ", kitchenUnit=" + kitchenUnit +
                ", bmiStanard=" + bmiStandard +
                ", enableMeasureImpendence=" + enableMeasureImpedance +
                ", enableMeasureHr=" + enableMeasureHr +
                ", enableMeasureBalance=" + enableMeasureBalance +
                ", enableMeasureGravity=" + enableMeasureGravity +
                '}';
    }
}
