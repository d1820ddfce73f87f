package cn.galvilio.icdevicemanager.model.data;

/**
 * 八电极分段数据: body fat and muscle of the arms, legs and trunk.
 */
public class ICWeightExtData implements Cloneable {
    public double leftArmBodyfatPercentage;
    public double rightArmBodyfatPercentage;
    public double leftLegBodyfatPercentage;
    public double rightLegBodyfatPercentage;
    public double trunkBodyfatPercentage;
    public double leftArmBodyfatMass;
    public double rightArmBodyfatMass;
    public double leftLegBodyfatMass;
    public double rightLegBodyfatMass;
    public double trunkBodyfatMass;
    public double leftArmMuscle;
    public double rightArmMuscle;
    public double leftLegMuscle;
    public double rightLegMuscle;
    public double trunkMuscle;
    public double leftArmMuscleMass;
    public double rightArmMuscleMass;
    public double leftLegMuscleMass;
    public double rightLegMuscleMass;
    public double trunkMuscleMass;

    @Override
    public ICWeightExtData clone() {
        ICWeightExtData o = null;
        try {
            o = (ICWeightExtData) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return o;
    }
}
