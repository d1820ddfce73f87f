package com.galvilio.icbodyfatalgorithms;

/**
 * Stand-in for the maker's body-fat algorithm library (com.galvilio.icbodyfatalgorithms), which no
 * registry serves. The body composition of one calculation: percentages, masses (kg),
 * bmr (kcal), the standard values and normal ranges.
 */
public class ICBodyFatAlgorithmsResult {
    public int bmr;
    public int bodyType;
    public double bmi;
    public double bfr;
    public double subcutfat;
    public double vfal;
    public double muscle;
    public double bone;
    public double water;
    public double age;
    public double protein;
    public double sm;
    public double bodyScore;
    public double weightTarget;
    public double bfmControl;
    public double ffmControl;
    public double weightControl;
    public double whr;
    public double bfmStandard;
    public double bmiStandard;
    public double weightStandard;
    public double ffmStandard;
    public double smmStandard;
    public double bmrStandard;
    public double bfpStandard;
    public double bmiMax;
    public double bmiMin;
    public double bfmMax;
    public double bfmMin;
    public double bfpMax;
    public double bfpMin;
    public double weightMax;
    public double weightMin;
    public double smmMax;
    public double smmMin;
    public double boneMax;
    public double boneMin;
    public double bmrMax;
    public double bmrMin;
    public double waterMassMax;
    public double waterMassMin;
    public double proteinMassMax;
    public double proteinMassMin;
    public double muscleMassMax;
    public double muscleMassMin;
    public double smi;
    public double obesityDegree;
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
}
