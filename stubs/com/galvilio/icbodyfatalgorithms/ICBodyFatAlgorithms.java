package com.galvilio.icbodyfatalgorithms;

/**
 * Stand-in for the maker's body-fat algorithm library (com.galvilio.icbodyfatalgorithms), which no
 * registry serves. It computes body composition from weight, height, age, sex and the whole-body
 * impedance with published bioimpedance equations: fat-free mass after Kyle (2001, reactance
 * taken as a tenth of the resistance), skeletal muscle after Janssen (2000), basal metabolic rate
 * after Katch-McArdle. Without an impedance only BMI and the weight ranges are given.
 */
public class ICBodyFatAlgorithms {

    /** Share of the fat-free mass in each segment: arms, legs, trunk. */
    private static final double ARM = 0.055;
    private static final double LEG = 0.18;
    private static final double TRUNK = 0.53;

    public static ICBodyFatAlgorithmsResult calc(ICBodyFatAlgorithmsParams params) {
        ICBodyFatAlgorithmsResult r = new ICBodyFatAlgorithmsResult();
        double w = params.weight;
        double h = params.height / 100.0;
        if (w <= 0 || h <= 0) {
            return r;
        }
        boolean male = params.sex == ICBodyFatAlgorithmsSex.ICBodyFatAlgorithmsSexMale;
        int age = params.age;
        double bmiMax = params.bmiStandard == 0 ? 25.0 : (params.bmiStandard == 1 ? 24.0 : 23.0);
        r.bmi = round(w / (h * h));
        r.bmiMin = 18.5;
        r.bmiMax = bmiMax;
        r.bmiStandard = 22.0;
        r.weightStandard = round(22.0 * h * h);
        r.weightMin = round(18.5 * h * h);
        r.weightMax = round(bmiMax * h * h);
        r.weightTarget = r.weightStandard;
        r.weightControl = round(r.weightStandard - w);
        r.obesityDegree = round((w - r.weightStandard) / r.weightStandard * 100.0);
        r.bfpMin = male ? 11.0 : 21.0;
        r.bfpMax = male ? 21.0 : 31.0;
        r.bfpStandard = male ? 15.0 : 25.0;

        double imp = params.imp1;
        if (imp <= 0 && params.imps != null && !params.imps.isEmpty()) {
            imp = params.imps.get(0);
        }
        if (imp <= 0) {
            return r;
        }
        double h2r = params.height * params.height / imp;
        double ffm = -4.104 + 0.518 * h2r + 0.231 * w + 0.130 * (imp / 10.0) + (male ? 4.229 : 0.0);
        if (params.peopleType == ICBodyFatAlgorithmsPeopleType.ICBodyFatAlgorithmsPeopleTypeSportman) {
            ffm *= 1.03;
        }
        ffm = Math.max(w * 0.25, Math.min(ffm, w * 0.95));
        double fatMass = w - ffm;
        double bone = ffm * 0.05;
        double muscleMass = ffm - bone;
        double waterMass = ffm * 0.73;
        double proteinMass = ffm * 0.19;
        double sm = 0.401 * h2r + (male ? 3.825 : 0.0) - 0.071 * age + 5.102;
        sm = Math.max(0.0, Math.min(sm, muscleMass));

        r.bfr = round(fatMass / w * 100.0);
        r.subcutfat = round(r.bfr * (male ? 0.85 : 0.9));
        r.vfal = Math.max(1.0, Math.min(30.0, Math.round((r.bmi - 13.0) * 0.8 + (age - 20) * 0.1 + (male ? 2.0 : 0.0))));
        r.muscle = round(muscleMass / w * 100.0);
        r.bone = round(bone);
        r.water = round(waterMass / w * 100.0);
        r.protein = round(proteinMass / w * 100.0);
        r.sm = round(sm / w * 100.0);
        r.bmr = (int) Math.round(370 + 21.6 * ffm);
        r.age = Math.max(18.0, Math.round(age + (r.bfr - r.bfpStandard) / 2.0));
        r.bodyScore = Math.max(50.0, Math.min(100.0, Math.round(100.0 - Math.abs(r.bfr - r.bfpStandard) * 1.5 - Math.abs(r.bmi - 22.0) * 2.0)));
        r.bodyType = bodyType(r.bmi, r.bfr, r.bfpMin, r.bfpMax, bmiMax);
        r.smi = round(sm * 0.75 / (h * h));
        r.whr = round(0.7 + r.bfr / 200.0);

        double standardFfm = r.weightStandard * (1 - r.bfpStandard / 100.0);
        r.ffmStandard = round(standardFfm);
        r.bfmStandard = round(r.weightStandard * r.bfpStandard / 100.0);
        r.bfmMin = round(r.weightStandard * r.bfpMin / 100.0);
        r.bfmMax = round(r.weightStandard * r.bfpMax / 100.0);
        r.bfmControl = round(r.bfmStandard - fatMass);
        r.ffmControl = round(standardFfm - ffm);
        r.smmStandard = round(standardFfm * 0.55);
        r.smmMin = round(r.smmStandard * 0.9);
        r.smmMax = round(r.smmStandard * 1.1);
        r.boneMin = round(standardFfm * 0.045);
        r.boneMax = round(standardFfm * 0.055);
        r.bmrStandard = Math.round(370 + 21.6 * standardFfm);
        r.bmrMin = Math.round(r.bmrStandard * 0.9);
        r.bmrMax = Math.round(r.bmrStandard * 1.1);
        r.waterMassMin = round(standardFfm * 0.7);
        r.waterMassMax = round(standardFfm * 0.76);
        r.proteinMassMin = round(standardFfm * 0.17);
        r.proteinMassMax = round(standardFfm * 0.21);
        r.muscleMassMin = round(standardFfm * 0.9);
        r.muscleMassMax = round(standardFfm * 1.0);

        // Segments: each limb's fat-free mass scales with the whole-body ratio of the impedance of
        // that limb (imp2..imp5) to the average limb impedance; the fat follows the fat-free mass.
        double[] limbs = {params.imp2, params.imp3, params.imp4, params.imp5};
        double sum = 0;
        int count = 0;
        for (double value : limbs) {
            if (value > 0) {
                sum += value;
                count++;
            }
        }
        double[] factor = {1, 1, 1, 1};
        if (count == 4) {
            for (int i = 0; i < 4; i++) {
                factor[i] = (sum / 4) / limbs[i];
            }
        }
        r.leftArmMuscleMass = round(muscleMass * ARM * factor[0]);
        r.rightArmMuscleMass = round(muscleMass * ARM * factor[1]);
        r.leftLegMuscleMass = round(muscleMass * LEG * factor[2]);
        r.rightLegMuscleMass = round(muscleMass * LEG * factor[3]);
        r.trunkMuscleMass = round(muscleMass * TRUNK);
        r.leftArmBodyfatMass = round(fatMass * ARM);
        r.rightArmBodyfatMass = round(fatMass * ARM);
        r.leftLegBodyfatMass = round(fatMass * LEG);
        r.rightLegBodyfatMass = round(fatMass * LEG);
        r.trunkBodyfatMass = round(fatMass * TRUNK);
        double standardMuscle = r.muscleMassMax;
        r.leftArmMuscle = round(r.leftArmMuscleMass / (standardMuscle * ARM) * 100.0);
        r.rightArmMuscle = round(r.rightArmMuscleMass / (standardMuscle * ARM) * 100.0);
        r.leftLegMuscle = round(r.leftLegMuscleMass / (standardMuscle * LEG) * 100.0);
        r.rightLegMuscle = round(r.rightLegMuscleMass / (standardMuscle * LEG) * 100.0);
        r.trunkMuscle = round(r.trunkMuscleMass / (standardMuscle * TRUNK) * 100.0);
        r.leftArmBodyfatPercentage = segmentFat(r.leftArmBodyfatMass, r.leftArmMuscleMass);
        r.rightArmBodyfatPercentage = segmentFat(r.rightArmBodyfatMass, r.rightArmMuscleMass);
        r.leftLegBodyfatPercentage = segmentFat(r.leftLegBodyfatMass, r.leftLegMuscleMass);
        r.rightLegBodyfatPercentage = segmentFat(r.rightLegBodyfatMass, r.rightLegMuscleMass);
        r.trunkBodyfatPercentage = segmentFat(r.trunkBodyfatMass, r.trunkMuscleMass);
        return r;
    }

    /**
     * 0 to 8: rows thin, standard, heavy by BMI; columns low, normal, high body fat.
     */
    private static int bodyType(double bmi, double bfr, double bfpMin, double bfpMax, double bmiMax) {
        int weightLevel = bmi < 18.5 ? 0 : (bmi < bmiMax ? 1 : 2);
        int fatLevel = bfr < bfpMin ? 0 : (bfr <= bfpMax ? 1 : 2);
        return weightLevel * 3 + fatLevel;
    }

    private static double segmentFat(double fat, double muscle) {
        return fat + muscle <= 0 ? 0 : round(fat / (fat + muscle) * 100.0);
    }

    private static double round(double value) {
        return Math.round(value * 10.0) / 10.0;
    }
}
