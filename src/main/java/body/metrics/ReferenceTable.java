/*
 * Builds the reference arrays that coefficient sets read, using settings from a ShareConfig.
 * initMaps drives setup: it calls initAll, which runs the abstract init steps that subclasses
 * implement to fill the rate arrays, and then files arrays under segment ids. Concrete helpers
 * supply fixed, language-dependent or flag-dependent thresholds and a per-weight calorie estimate.
 * copyArraysTo and copyAllTo then pass array references into a CoefficientSet, choosing one of two
 * array families by whether it is a PrimaryCoefficientSet, before that set's initValues keys them.
 */
package body.metrics;

import cn.daldenix.daldenix.app.utils.SpHelper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import share.ShareConfig;

public abstract class ReferenceTable {
    /**
     * These four arrays stay null until initBmiThresholds, initBmiThresholds6 and initRatios run;
     * copyAllTo passes on whatever they hold at that moment.
     */
    protected double[] bmiThresholds;
    protected double[] bmiThresholds6;
    protected double[] ratioHigh;
    protected double[] ratioLow;

    protected double[] defaultSegments() {
        return new double[]{40, 60, 100, 160};
    }

    // BMI cut-offs depend on the language set in the config
    protected void initBmiThresholds(ShareConfig shareConfig) {
        // getLanguage must not return null here, since contains is called on the result. The
        // checks are substring matches: "zh_hans" gives 18.5/24/28, "ja_JP" gives 18.5/23/25, and
        // "en_US" falls through to 18.5/25/30.
        String language = shareConfig.getLanguage();
        // A new array is allocated on each call, so sets that already got the old one through
        // copyAllTo keep the old cut-offs.
        this.bmiThresholds = new double[3];
        if (!language.contains("zh_han") && !language.contains("ko")) {
            if (!language.contains("ja") && !language.contains("th") && !language.contains("vi")) {
                bmiThresholds[0] = 18.5;
                bmiThresholds[1] = 25.0;
                bmiThresholds[2] = 30.0;
                return;
            }
            bmiThresholds[0] = 18.5;
            bmiThresholds[1] = 23.0;
            bmiThresholds[2] = 25.0;
            return;
        }
        bmiThresholds[0] = 18.5;
        bmiThresholds[1] = 24.0;
        bmiThresholds[2] = 28.0;
    }

    /**
     * Computes bw times a slope plus an intercept. gen 0 selects the first table and any other gen
     * the second, and the highest age band reached (30, 18, 10, 3, else under 3) picks the pair.
     * Example: bw 70.3, age 40, gen 0 gives 70.3 × 11.6 + 879 = 1694.48.
     */
    protected int estimateCalories(double bw, int age, int gen) {
        double a = 0;
        if (gen == 0) {
            if (age >= 30) {
                a = bw * 11.6 + 879;
            } else if (age >= 18) {
                a = bw * 15.3 + 679;
            } else if (age >= 10) {
                a = bw * 17.5 + 651;
            } else if (age >= 3) {
                a = bw * 22.7 + 495;
            } else {
                a = bw * 60.9 - 54;
            }
        } else {
            if (age >= 30) {
                a = bw * 8.7 + 820;
            } else if (age >= 18) {
                a = bw * 14.7 + 496;
            } else if (age >= 10) {
                a = bw * 12.2 + 746;
            } else if (age >= 3) {
                a = bw * 22.5 + 499;
            } else {
                a = bw * 61 - 51;
            }
        }

        // The cast truncates toward zero instead of rounding, so 1694.48 becomes 1694. Under age 3
        // the result can be negative: bw 0.5 with gen 0 gives −23.55, which returns −23.
        return (int) a;
    }

    protected void initBmiThresholds6(ShareConfig shareConfig) {
        // Six fixed cut-offs; the config argument is not read.
        bmiThresholds6 = new double[]{18.5, 25.0, 27.0, 30.0, 35.0, 40.0};
    }

    protected void initRatios(ShareConfig shareConfig) {
        // The choice comes from the static SpHelper flag, not from the config argument; the two
        // triples differ only in their first element.
        if (SpHelper.isStandardMeasure()) {
            ratioLow = new double[]{0.81, 0.9, 0.95};
            ratioHigh = new double[]{0.73, 0.8, 0.86};
            return;
        }
        ratioLow = new double[]{0.85, 0.9, 0.95};
        ratioHigh = new double[]{0.75, 0.8, 0.86};
    }

    /**
     * Returns a pair chosen by bmi band, with age tested only as zero versus non-zero; band bounds
     * are inclusive. Example: bmi 65 gives {2.8, 3.0} when age is 0 and {2.4, 2.6} otherwise, and
     * bmi exactly 45 with a non-zero age gives {2.1, 2.3}.
     */
    protected double[] pickCoefficients(double bmi, int age) {
        double[] result = new double[2];
        if (age == 0) {
            if (bmi >= 75) {
                result[0] = 3.1;
                result[1] = 3.3;
            } else if (bmi >= 60) {
                result[0] = 2.8;
                result[1] = 3.0;
            } else {
                result[0] = 2.4;
                result[1] = 2.6;
            }
        } else {
            if (bmi >= 60) {
                result[0] = 2.4;
                result[1] = 2.6;
            } else if (bmi >= 45) {
                result[0] = 2.1;
                result[1] = 2.3;
            } else {
                result[0] = 1.7;
                result[1] = 1.9;
            }
        }
        return result;
    }

    /**
     * The rate arrays stay null until a subclass step assigns them, and the copy and map methods
     * pass null along unchanged.
     */
    protected double[] rateA = null;
    protected double[] rateB = null;
    protected double[] rateC = null;
    protected double[] rateD = null;
    protected double[] rateE = null;
    protected double[] rateF = null;
    protected double[] rateG = null;
    protected double[] rateH = null;
    protected double[] rateI = null;
    protected double[] rateJ = null;
    protected double[] rateK = null;
    protected double[] rateL = null;


    public void copyArraysTo(CoefficientSet coefficientSet) {
        if (coefficientSet instanceof PrimaryCoefficientSet) {
            coefficientSet.coefA = this.rateA;
            coefficientSet.coefB = this.rateC;
            coefficientSet.coefC = this.rateE;
            coefficientSet.coefD = this.rateG;
            coefficientSet.coefE = this.rateI;
            coefficientSet.coefF = this.rateK;
        } else {
            coefficientSet.coefA = this.rateB;
            coefficientSet.coefB = this.rateD;
            coefficientSet.coefC = this.rateF;
            coefficientSet.coefD = this.rateH;
            coefficientSet.coefE = this.rateJ;
            coefficientSet.coefF = this.rateL;
        }
    }

    /**
     * Fills the remaining coefficient fields with references: the branch picks arrays per kind of
     * target, and both kinds share the tail. Traced with initValues for a PrimaryCoefficientSet,
     * age key 2 reaches bmiThresholds via coefH, and key 4 reaches a new {40, 60, 100, 160} via
     * coefX.
     */
    public void copyAllTo(CoefficientSet coefficientSet) {
        if (coefficientSet instanceof PrimaryCoefficientSet) {
            coefficientSet.coefG = this.rateM;
            coefficientSet.coefH = this.bmiThresholds;
            coefficientSet.coefI = this.rateO;
            coefficientSet.coefQ = this.rateP;
            coefficientSet.coefR = this.rateR;
            coefficientSet.coefJ = this.rateQ;
            coefficientSet.coefK = this.rateS;
            coefficientSet.coefL = this.rateT;
            coefficientSet.coefM = this.rateU;
            coefficientSet.coefN = this.rateV;
            coefficientSet.coefO = this.rateW;
            coefficientSet.coefT = this.rateX;
            coefficientSet.coefP = this.rateY;
            coefficientSet.coefU = this.rateZ;
            coefficientSet.coefS = rateUpperC;
            coefficientSet.coefW = rateUpperB;
            coefficientSet.coefUpperB = rateUpperA;
            coefficientSet.coefZ = ratioLow;
            coefficientSet.coefUpperE = rateUpperZ;
        } else {
            // Any set other than a PrimaryCoefficientSet, SecondaryCoefficientSet included, gets
            // the rateUpper family, ratioHigh in coefZ and rateA0 in coefUpperE.
            coefficientSet.coefG = this.rateUpperE;
            coefficientSet.coefH = this.bmiThresholds;
            coefficientSet.coefI = this.rateUpperF;
            coefficientSet.coefQ = this.rateUpperG;
            coefficientSet.coefJ = this.rateUpperH;
            coefficientSet.coefR = this.rateUpperI;
            coefficientSet.coefK = this.rateUpperJ;
            coefficientSet.coefS = this.rateUpperT;
            coefficientSet.coefL = this.rateUpperK;
            coefficientSet.coefM = this.rateUpperL;
            coefficientSet.coefN = this.rateUpperM;
            coefficientSet.coefO = this.rateUpperN;
            coefficientSet.coefT = this.rateUpperO;
            coefficientSet.coefP = this.rateUpperP;
            coefficientSet.coefU = this.rateUpperQ;
            coefficientSet.coefW = this.rateUpperS;
            coefficientSet.coefUpperB = this.rateUpperR;
            coefficientSet.coefZ = this.ratioHigh;
            coefficientSet.coefUpperE = this.rateA0;
        }

        // These six assignments apply to both kinds of set; coefX and coefY receive newly built
        // default arrays on each call, while the other four share this table's arrays.
        coefficientSet.coefV = this.rateUpperW;
        coefficientSet.coefUpperA = this.rateUpperV;
        coefficientSet.coefUpperC = this.bmiThresholds6;
        coefficientSet.coefUpperD = this.rateUpperY;
        coefficientSet.coefX = this.defaultSegments();
        coefficientSet.coefY = this.defaultFactors();
    }

    protected double[] rateM = null;
    protected double[] rateO = null;
    protected double[] rateP = null;
    protected double[] rateQ = null;
    protected double[] rateR = null;
    protected double[] rateS = null;
    protected double[] rateT = null;
    protected double[] rateU = null;
    protected double[] rateV = null;
    protected double[] rateW = null;
    protected double[] rateX = null;
    protected double[] rateY = null;
    protected double[] rateZ = null;
    protected HashMap rangeMapA;
    protected HashMap rangeMapC;
    protected HashMap rangeMapB;
    protected HashMap rangeMapD;

    protected double[] rateUpperA = null;
    protected double[] rateUpperB = null;
    protected double[] rateUpperC = null;

    public abstract void initHeight(ShareConfig shareConfig);

    private HashMap rangeMapE;


    protected double[] rateUpperE = null;
    protected double[] rateUpperF = null;
    protected double[] rateUpperG = null;
    protected double[] rateUpperH = null;
    protected double[] rateUpperI = null;
    protected double[] rateUpperJ = null;
    protected double[] rateUpperK = null;
    protected double[] rateUpperL = null;
    protected double[] rateUpperM = null;
    protected double[] rateUpperN = null;
    protected double[] rateUpperO = null;
    protected double[] rateUpperP = null;
    protected double[] rateUpperQ = null;
    protected double[] rateUpperR = null;
    protected double[] rateUpperS = null;
    protected double[] rateUpperT = null;

    protected double[] rateUpperV = null;
    protected double[] rateUpperW = null;


    protected double[] rateUpperY = null;
    protected double[] rateUpperZ = null;
    protected double[] rateA0 = null;


    /**
     * Static, and it builds a new two-element array on each call.
     */
    public static double[] defaultFactors() {
        return new double[]{2.5, 4.2};
    }

    /**
     * initAll runs first so that the rate fields are set before their references go into the maps,
     * and each map is rebuilt on every call.
     */
    protected void initMaps(ShareConfig shareConfig) {
        initAll(shareConfig);
        rangeMapA = new HashMap();
        rangeMapC = new HashMap();
        rangeMapB = new HashMap();
        rangeMapD = new HashMap();
        rangeMapE = new HashMap();
        // The raw list casts safely to List<Integer> because segmentIds is built from int literals
        // boxed as Integer, seven ids in the order 1, 5, 6, 4, 3, 2, 7.
        for (Integer integer : (List<Integer>) segmentIds) {
            rangeMapA.put(integer, this.rateA);
            rangeMapA.put(integer, this.rateC);
            rangeMapA.put(integer, this.rateE);
            rangeMapA.put(integer, this.rateG);
            rangeMapA.put(integer, this.rateI);
            rangeMapA.put(integer, this.rateK);
            rangeMapB.put(integer, this.rateB);
            rangeMapB.put(integer, this.rateD);
            rangeMapB.put(integer, this.rateF);
            rangeMapB.put(integer, this.rateH);
            rangeMapB.put(integer, this.rateJ);
            rangeMapB.put(integer, this.rateL);
            rangeMapC.put(integer, this.rateM);
            rangeMapC.put(integer, this.bmiThresholds);
            rangeMapC.put(integer, this.rateO);
            rangeMapC.put(integer, this.rateP);
            rangeMapC.put(integer, this.rateQ);
            rangeMapC.put(integer, this.rateS);
            rangeMapC.put(integer, this.rateT);
            rangeMapC.put(integer, this.rateU);
            rangeMapC.put(integer, this.rateV);
            rangeMapC.put(integer, this.rateW);
            rangeMapC.put(integer, this.rateY);
            rangeMapC.put(integer, this.rateUpperA);
            rangeMapC.put(integer, this.rateUpperB);
            rangeMapC.put(integer, this.rateUpperW);
            rangeMapC.put(integer, this.rateUpperC);
            rangeMapC.put(integer, this.rateR);
            rangeMapC.put(integer, this.rateX);
            rangeMapC.put(integer, this.rateZ);
            rangeMapC.put(integer, this.rateUpperV);
            rangeMapC.put(integer, this.bmiThresholds6);
            rangeMapC.put(integer, this.ratioLow);
            rangeMapC.put(integer, this.rateUpperY);
            rangeMapD.put(integer, this.rateUpperE);
            rangeMapD.put(integer, this.bmiThresholds);
            rangeMapD.put(integer, this.rateUpperF);
            rangeMapD.put(integer, this.rateUpperG);
            rangeMapD.put(integer, this.rateUpperH);
            rangeMapD.put(integer, this.rateUpperJ);
            rangeMapD.put(integer, this.rateUpperK);
            rangeMapD.put(integer, this.rateUpperL);
            rangeMapD.put(integer, this.rateUpperM);
            rangeMapD.put(integer, this.rateUpperN);
            rangeMapD.put(integer, this.rateUpperP);
            rangeMapD.put(integer, this.rateUpperR);
            rangeMapD.put(integer, this.rateUpperS);
            rangeMapD.put(integer, this.rateUpperW);
            rangeMapD.put(integer, this.rateUpperT);
            rangeMapD.put(integer, this.rateUpperI);
            rangeMapD.put(integer, this.rateUpperO);
            rangeMapD.put(integer, this.rateUpperQ);
            rangeMapD.put(integer, this.rateUpperV);
            rangeMapD.put(integer, this.bmiThresholds6);
            rangeMapD.put(integer, this.ratioHigh);
            rangeMapD.put(integer, this.rateUpperY);
        }
    }

    private List segmentIds = Arrays.asList(1, 5, 6, 4, 3, 2, 7);

    /**
     * Runs the sixteen subclass init steps in this fixed order, so any step that reads a field set
     * by another step must come after it. initBmiThresholds, initBmiThresholds6 and initRatios are
     * not in this sequence, so their fields stay null unless a subclass step calls them.
     */
    protected void initAll(ShareConfig shareConfig) {
        initHeight(shareConfig);
        initBodyType(shareConfig);
        initAge(shareConfig);
        initWater(shareConfig);
        initBone(shareConfig);
        initBmr(shareConfig);
        initMuscle(shareConfig);
        initGender(shareConfig);
        initBodyFat(shareConfig);
        initProtein(shareConfig);
        initVisceral(shareConfig);
        initWeight(shareConfig);
        initActivity(shareConfig);
        initMetabolicAge(shareConfig);
        initImpedance(shareConfig);
        initSegments(shareConfig);
    }

    public abstract void initWeight(ShareConfig shareConfig);

    public abstract void initAge(ShareConfig shareConfig);

    public abstract void initGender(ShareConfig shareConfig);

    public abstract void initBodyType(ShareConfig shareConfig);

    public abstract void initActivity(ShareConfig shareConfig);

    public abstract void initImpedance(ShareConfig shareConfig);

    public abstract void initSegments(ShareConfig shareConfig);

    public abstract void initBodyFat(ShareConfig shareConfig);

    public abstract void initMuscle(ShareConfig shareConfig);

    public abstract void initWater(ShareConfig shareConfig);

    public abstract void initBone(ShareConfig shareConfig);

    public abstract void initProtein(ShareConfig shareConfig);

    public abstract void initVisceral(ShareConfig shareConfig);

    public abstract void initBmr(ShareConfig shareConfig);

    public abstract void initMetabolicAge(ShareConfig shareConfig);

}
