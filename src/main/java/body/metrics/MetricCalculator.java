/*
 * Declares fifteen abstract metric computations, each taking one ShareConfig and returning a
 * double, on top of three collaborators shared by every computation. A subclass receives a
 * reference table, a formula template and a coefficient set through the constructor and finds them
 * in protected fields. The base class keeps no other state and imposes no order among the compute
 * calls.
 */
package body.metrics;

import share.ShareConfig;

public abstract class MetricCalculator {
    protected CoefficientSet coefficients;
    protected BodyMetricTemplate formula;
    protected ReferenceTable table;
    public abstract double computeBmr(ShareConfig shareConfig);
    public abstract double computeBoneMass(ShareConfig shareConfig);
    public abstract double computeBodyAge(ShareConfig shareConfig);
    public abstract double computeMuscleMass(ShareConfig shareConfig);
    public abstract double computeVisceralFat(ShareConfig shareConfig);
    public abstract double computeBodyFat(ShareConfig shareConfig);
    public abstract double computeProtein(ShareConfig shareConfig);
    public abstract double computeFatFreeMass(ShareConfig shareConfig);
    public abstract double computeMetabolicAge(ShareConfig shareConfig);
    public abstract double computeWaterRate(ShareConfig shareConfig);
    public abstract double computeSkeletalMuscle(ShareConfig shareConfig);
    public abstract double computeIdealWeight(ShareConfig shareConfig);
    public abstract double computeWaterMass(ShareConfig shareConfig);
    public abstract double computeMt(ShareConfig shareConfig);
    public abstract double computeWhr(ShareConfig shareConfig);

    /**
     * The three collaborators are stored as passed, with no null check and no copying, so the
     * caller is responsible for setting them up.
     */
    public MetricCalculator(ReferenceTable referenceTable, BodyMetricTemplate bodyMetricTemplate, CoefficientSet coefficientSet) {
        this.formula = bodyMetricTemplate;
        this.table = referenceTable;
        this.coefficients = coefficientSet;
    }
}
