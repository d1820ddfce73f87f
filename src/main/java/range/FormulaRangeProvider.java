/*
 * Fills the same ReferenceTable ranges as ExtDataRangeProvider, but from formulas on the user's
 * height, weight, age and the config language, with no stored data. Several hooks compute a value
 * for gender code 0 and a parallel field for code 1. Percent ranges are paired with kilogram
 * ranges obtained by multiplying by body weight. The constructor passes the config to the
 * inherited initMaps.
 */
package range;

import cn.daldenix.daldenix.mvp.model.entity.User;

import app.calc.AgeCalculator;
import body.metrics.ReferenceTable;
import share.ShareConfig;

public class FormulaRangeProvider extends ReferenceTable {

    public FormulaRangeProvider(ShareConfig shareConfig) {
        init(shareConfig);
    }

    /**
     * 根据年龄和性别返回分段百分比阈值数组。
     */
    private double[] rangesByAgeAndGender(int age, int gender) {
        double[] ranges = new double[3];
        // Ages under 30 and ages 30 and up use different triples. Gender 0 gets lower cut points
        // than any other gender value. For example, age 25 with gender 1 gives 16, 24 and 30.
        if (age < 30) {
            if (gender == 0) {
                ranges[0] = 10;
                ranges[1] = 21;
                ranges[2] = 26;
            } else {
                ranges[0] = 16;
                ranges[1] = 24;
                ranges[2] = 30;
            }
        } else {
            if (gender == 0) {
                ranges[0] = 11;
                ranges[1] = 22;
                ranges[2] = 27;
            } else {
                ranges[0] = 19;
                ranges[1] = 27;
                ranges[2] = 30;
            }
        }
        return ranges;
    }

    private void init(ShareConfig shareConfig) {
        initMaps(shareConfig);
    }

    @Override
    public void initHeight(ShareConfig shareConfig) {
        int cm = shareConfig.getUser().getHeight();
        // m is height squared in square metres, computed in float precision, so each BMI cut point
        // times m is a weight in kg. For example, 170 cm gives 2.89, and the cut points 18.5, 24
        // and 28 become about 53.5, 69.4 and 80.9 kg.
        double m = (cm * cm) / 10000f;
        String language = shareConfig.getLanguage();
        // 按语言选择不同的BMI分段
        if (language.contains("zh_han") || language.contains("ko")) {
            this.rateM = new double[]{
                    18.5 * m,
                    24 * m,
                    28 * m
            };
        } else if (language.contains("ja") || language.contains("th") || language.contains("vi")) {
            this.rateM = new double[]{
                    18.5 * m,
                    23 * m,
                    25 * m
            };
        } else {
            this.rateM = new double[]{
                    18.5 * m,
                    25 * m,
                    m * 30
            };
        }
        // rateUpperE aliases rateM rather than copying it.
        this.rateUpperE = this.rateM;
    }
    @Override
    public void initWeight(ShareConfig shareConfig) {
        rateUpperV=new double[1];
        // Stores one value, the user's age from the birthday.
        rateUpperV[0] = AgeCalculator.getAge(shareConfig.getUser().getBirthday());
    }

    @Override
    public void initAge(ShareConfig shareConfig) {
        User user = shareConfig.getUser();
        double wkg = shareConfig.getWeightInfo().getWeight_kg();
        // Age is computed twice from the same birthday. rateO gets the gender-0 triple and
        // rateUpperF the gender-1 triple.
        rateO=rangesByAgeAndGender(AgeCalculator.getAge(user.getBirthday()),0);
        rateUpperF=rangesByAgeAndGender(AgeCalculator.getAge(user.getBirthday()),1);
        //计算体重分段的范围值
        rateP = new double[3];
        rateUpperG = new double[3];
        // Percents become kilograms. For example, age 35 at 70 kg gives rateO of 11, 22 and 27,
        // and rateP of 7.7, 15.4 and 18.9.
        rateP[0] = rateO[0] * wkg / 100;
        rateP[1] = rateO[1] * wkg / 100;
        rateP[2] = rateO[2] * wkg / 100;
        rateUpperG[0] = rateUpperF[0] * wkg / 100;
        rateUpperG[1] = rateUpperF[1] * wkg / 100;
        rateUpperG[2] = rateUpperF[2] * wkg / 100;
    }

    @Override
    public void initGender(ShareConfig shareConfig) {
        double wKg = shareConfig.getWeightInfo().getWeight_kg();
        // The inherited pickCoefficients is called with gender 0 for rateT and gender 1 for
        // rateUpperK.
        rateT = pickCoefficients(wKg,0);
        rateUpperK = pickCoefficients(wKg,1);
    }

    @Override
    public void initBodyType(ShareConfig shareConfig) {
        initBmiThresholds(shareConfig);
    }

    @Override
    public void initActivity(ShareConfig shareConfig) {
        double weight_kg = shareConfig.getWeightInfo().getWeight_kg();
        int age = AgeCalculator.getAge(shareConfig.getUser().getBirthday());
        // 计算合适范围的基础代谢
        double i = estimateCalories(weight_kg, age,0);
        // estimateCalories is evaluated for gender 0 and gender 1, and each result is wrapped as a
        // one-element array.
        double x = estimateCalories(weight_kg, age,1);
        rateUpperA = new double[]{i};
        rateUpperR = new double[]{x};
    }

    @Override
    public void initImpedance(ShareConfig shareConfig) {

    }

    @Override
    public void initSegments(ShareConfig shareConfig) {
        initBmiThresholds6(shareConfig);
    }

    @Override
    public void initBodyFat(ShareConfig shareConfig) {

    }

    @Override
    public void initMuscle(ShareConfig shareConfig) {
        double weight_kg = shareConfig.getWeightInfo().getWeight_kg();
        // The percent pairs 16 to 18 and 14 to 16 match the kilogram pairs below. At 60 kg, rateY
        // is 9.6 to 10.8 and rateUpperP is 8.4 to 9.6.
        rateZ = new double[]{16.0, 18.0};
        rateUpperQ = new double[]{14.0, 16.0};
        rateY = new double[]{weight_kg * 0.16, weight_kg * 0.18};
        rateUpperP = new double[]{weight_kg * 0.14, weight_kg * 0.16};
    }

    @Override
    public void initWater(ShareConfig shareConfig) {
        double weight_kg = shareConfig.getWeightInfo().getWeight_kg();
        // rateUpperI, 56 to 70, corresponds to rateUpperH, and rateR, 60 to 74, corresponds to
        // rateQ, each scaled by the same fractions of weight.
        rateUpperI = new double[]{56.0, 70};
        rateR = new double[]{60.0, 74};
        rateUpperH = new double[]{weight_kg * 0.56, weight_kg * 0.7};
        rateQ = new double[]{weight_kg * 0.6, weight_kg * 0.74};
    }

    @Override
    public void initBone(ShareConfig shareConfig) {
        double weight_kg = shareConfig.getWeightInfo().getWeight_kg();
        // rateUpperT pairs with rateUpperJ at 30 to 50 percent, and rateUpperC pairs with rateS at
        // 40 to 60 percent.
        rateUpperT = new double[]{30.0, 50.0};
        rateUpperC = new double[]{40.0, 60.0};
        rateUpperJ = new double[]{weight_kg * 0.3, weight_kg * 0.5};
        rateS = new double[]{weight_kg * 0.4, weight_kg * 0.6};
    }

    @Override
    public void initProtein(ShareConfig shareConfig) {
        rateB = new double[]{7, 15};
        rateUpperS = new double[]{11, 17};
    }

    @Override
    public void initVisceral(ShareConfig shareConfig) {
        // This provider gives visceral two bounds, where ExtDataRangeProvider stores a single
        // value.
        rateUpperW = new double[]{9, 14};
    }

    @Override
    public void initBmr(ShareConfig shareConfig) {
        double weight_kg = shareConfig.getWeightInfo().getWeight_kg();
        // rateX, 55 to 65, pairs with rateW, and rateUpperO, 45 to 60, pairs with rateUpperN.
        rateX = new double[]{55.0, 65};
        rateUpperO = new double[]{45.0, 60};
        rateW = new double[]{weight_kg * 0.55, weight_kg * 0.65};
        rateUpperN = new double[]{weight_kg * 0.45, weight_kg * 0.6};
    }

    @Override
    public void initMetabolicAge(ShareConfig shareConfig) {
        initRatios(shareConfig);
    }
}
