/*
 * Every value is recomputed from the record on each call, and the methods build on one another.
 * Body fat feeds fat-free mass, which in turn feeds bone, muscle, water, protein and BMR. Body
 * fat, BMI and age feed the visceral rating, the visceral area and body age. Missing user data
 * falls back to zero height, zero age and male, and a missing weight gives 0 for most results.
 */
package formula;

import app.calc.AgeCalculator;
import body.metrics.BodyMetricTemplate;
import body.metrics.CoefficientSet;
import body.metrics.MetricCalculator;
import body.metrics.ReferenceTable;
import cn.daldenix.daldenix.mvp.model.entity.BustInfo;
import cn.daldenix.daldenix.mvp.model.entity.User;
import cn.daldenix.daldenix.mvp.model.entity.WeightInfo;
import share.ShareConfig;

/**
 * The calculator MeasureReportBuilder uses: derives the body-composition values of one record
 * from its weight, body-fat rate, and the user's height, age and sex. A body-fat rate measured by
 * the scale is taken as it is; without one it is estimated from the BMI (Deurenberg). Masses are
 * in kg, rates in percent, BMR in kcal.
 */
public class BodyIndexCalculator extends MetricCalculator {

    public BodyIndexCalculator(ReferenceTable referenceTable, BodyMetricTemplate bodyMetricTemplate, CoefficientSet coefficientSet) {
        super(referenceTable, bodyMetricTemplate, coefficientSet);
    }

    private static double weight(ShareConfig config) {
        WeightInfo weightInfo = config.getWeightInfo();
        // With no weight record the weight is 0, which makes BMI, fat-free mass and everything
        // built on it 0.
        return weightInfo == null ? 0 : weightInfo.getWeight_kg();
    }

    private static double heightM(ShareConfig config) {
        User user = config.getUser();
        // Height is read as centimetres and turned into metres, so 175 gives 1.75.
        return user == null ? 0 : user.getHeight() / 100.0;
    }

    private static int age(ShareConfig config) {
        User user = config.getUser();
        return user == null ? 0 : AgeCalculator.getAge(user.getBirthday());
    }

    private static boolean male(ShareConfig config) {
        User user = config.getUser();
        // With no user the result is male; any sex value other than 0 counts as female.
        return user == null || user.getSex() == 0;
    }

    private static double bmi(ShareConfig config) {
        double h = heightM(config);
        // Example: 70 kg at 1.75 m gives 70 / 3.0625 ≈ 22.86; zero height gives 0 rather than
        // dividing by zero.
        return h <= 0 ? 0 : weight(config) / (h * h);
    }

    @Override
    public double computeBodyFat(ShareConfig config) {
        WeightInfo weightInfo = config.getWeightInfo();
        // A stored rate above 0 is returned as it is, without the 5..75 clamp the estimate gets.
        if (weightInfo != null && weightInfo.getBfr() > 0) {
            return weightInfo.getBfr();
        }
        double bmi = bmi(config);
        if (bmi <= 0) {
            return 0;
        }
        // Example: BMI 22.86, age 30, male gives 27.43 + 6.9 - 10.8 - 5.4 ≈ 18.13, which lies
        // inside the clamp.
        double bfr = 1.2 * bmi + 0.23 * age(config) - 10.8 * (male(config) ? 1 : 0) - 5.4;
        return Math.max(5.0, Math.min(75.0, bfr));
    }

    @Override
    public double computeFatFreeMass(ShareConfig config) {
        // Continuing the example: 70 × (1 - 0.1813) ≈ 57.31 kg.
        return weight(config) * (1 - computeBodyFat(config) / 100.0);
    }

    @Override
    public double computeBoneMass(ShareConfig config) {
        double ffm = computeFatFreeMass(config);
        if (male(config)) {
            // A male fat-free mass of 57.31 is under 60, so bone ≈ 57.31 × 0.042 ≈ 2.41 kg; the
            // factor steps at the threshold, so at exactly 60 the result jumps from about 2.52 to
            // 2.82.
            return ffm < 60 ? ffm * 0.042 : ffm * 0.047;
        }
        return ffm < 45 ? ffm * 0.045 : ffm * 0.05;
    }

    @Override
    public double computeMuscleMass(ShareConfig config) {
        // Continuing: 57.31 - 2.41 ≈ 54.90 kg.
        return computeFatFreeMass(config) - computeBoneMass(config);
    }

    @Override
    public double computeSkeletalMuscle(ShareConfig config) {
        // Continuing: 54.90 × 0.58 ≈ 31.84 kg for a male.
        return computeMuscleMass(config) * (male(config) ? 0.58 : 0.55);
    }

    @Override
    public double computeWaterMass(ShareConfig config) {
        // Continuing: 57.31 × 0.73 ≈ 41.84 kg.
        return computeFatFreeMass(config) * 0.73;
    }

    @Override
    public double computeWaterRate(ShareConfig config) {
        double w = weight(config);
        // Continuing: 41.84 / 70 × 100 ≈ 59.77 percent; no weight gives 0.
        return w <= 0 ? 0 : computeWaterMass(config) / w * 100;
    }

    @Override
    public double computeProtein(ShareConfig config) {
        // Continuing: 54.90 - 41.84 ≈ 13.06 kg; a negative difference is clamped to 0.
        return Math.max(0, computeMuscleMass(config) - computeWaterMass(config));
    }

    /** Katch-McArdle: 370 + 21.6 x fat-free mass. */
    @Override
    public double computeBmr(ShareConfig config) {
        // Continuing: 370 + 21.6 × 57.31 ≈ 1608 kcal.
        return weight(config) <= 0 ? 0 : 370 + 21.6 * computeFatFreeMass(config);
    }

    /** Visceral fat rating 1..59 from body-fat rate, BMI and age. */
    @Override
    public double computeVisceralFat(ShareConfig config) {
        if (weight(config) <= 0) {
            return 0;
        }
        double bfr = computeBodyFat(config);
        // Continuing for a male: 5.44 + 6.86 + 2.4 - 10.5 ≈ 4.2.
        double value = male(config)
                ? 0.3 * bfr + 0.3 * bmi(config) + 0.08 * age(config) - 10.5
                : 0.2 * bfr + 0.25 * bmi(config) + 0.06 * age(config) - 9.5;
        // Math.round gives 4 here, and the result is then clamped to 1..59.
        return Math.max(1, Math.min(59, Math.round(value)));
    }

    /** Visceral fat area in cm², about ten times the rating. */
    @Override
    public double computeMt(ShareConfig config) {
        // Continuing: a rating of 4 gives 40.
        return computeVisceralFat(config) * 10;
    }

    /** Waist-hip ratio from the girth record when there is one, else estimated from the BMI. */
    @Override
    public double computeWhr(ShareConfig config) {
        BustInfo bustInfo = config.getBustInfo();
        // Both girths must be above 0; otherwise the BMI estimate is used, for example male 0.56 +
        // 0.0135 × 22.86 ≈ 0.869.
        if (bustInfo != null && bustInfo.getHipline() > 0 && bustInfo.getWaistline() > 0) {
            return (double) bustInfo.getWaistline() / bustInfo.getHipline();
        }
        double bmi = bmi(config);
        if (bmi <= 0) {
            return 0;
        }
        return (male(config) ? 0.56 : 0.48) + 0.0135 * bmi;
    }

    /** Weight at BMI 22 for the user's height. */
    @Override
    public double computeIdealWeight(ShareConfig config) {
        double h = heightM(config);
        // A height of 1.75 m gives 22 × 3.0625 = 67.375 kg; no height gives 0.
        return 22 * h * h;
    }

    @Override
    public double computeBodyAge(ShareConfig config) {
        int age = age(config);
        double bmi = bmi(config);
        if (bmi <= 0) {
            return age;
        }
        // Example: 30 + (22.86 - 22) × 0.5 + (18.13 - 18) × 0.3 ≈ 30.47, floored at 18; without a
        // BMI the plain age is returned with no floor.
        return Math.max(18, age + (bmi - 22) * 0.5 + (computeBodyFat(config) - (male(config) ? 18 : 25)) * 0.3);
    }

    @Override
    public double computeMetabolicAge(ShareConfig config) {
        return computeBodyAge(config);
    }
}
