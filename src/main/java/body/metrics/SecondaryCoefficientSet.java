/*
 * Looks up coefficient arrays by integer key once initValues has indexed the inherited fields into
 * a group map and an age map. As a set that is not a PrimaryCoefficientSet, it gets from
 * ReferenceTable.copyArraysTo the arrays rateB, rateD, rateF, rateH, rateJ and rateL, and from
 * copyAllTo the rateUpper family and ratioHigh. The copy methods must run before initValues, and
 * initValues before any lookup.
 */
package body.metrics;

import java.util.HashMap;

public class SecondaryCoefficientSet extends CoefficientSet {
    @Override
    public double[] getGroupValue(Integer key) {
        // Returns null both for an absent key and for a key whose array was still null when
        // initValues ran; the only keys present are 10, 12, 13, 16, 17 and 24.
        return (double[]) groupMap.get(key);
    }

    @Override
    public double[] getAgeValue(Integer key) {
        return (double[]) ageMap.get(key);
    }

    @Override
    public void initValues() {
        // Each call builds new maps, so calling again after fresh copies refreshes lookups; the
        // two maps reuse keys 10, 12, 13, 16, 17 and 24 for different arrays.
        this.groupMap = new HashMap();
        groupMap.put(10, this.coefA);
        groupMap.put(12, this.coefB);
        groupMap.put(13, this.coefC);
        groupMap.put(24, this.coefD);
        groupMap.put(16, this.coefE);
        groupMap.put(17, this.coefF);
        this.ageMap = new HashMap();
        this.ageMap.put(1, this.coefG);
        this.ageMap.put(2, this.coefH);
        this.ageMap.put(3, this.coefI);
        this.ageMap.put(10, this.coefJ);
        this.ageMap.put(12, this.coefK);
        this.ageMap.put(13, this.coefL);
        this.ageMap.put(29, this.coefM);
        this.ageMap.put(24, this.coefN);
        this.ageMap.put(16, this.coefO);
        this.ageMap.put(17, this.coefP);
        // Age keys are 1 to 22, 24, 25 and 29; traced with copyAllTo, key 25 reaches ratioHigh
        // through coefZ and key 5 reaches a new {2.5, 4.2} through coefY.
        this.ageMap.put(21, coefUpperE);
        this.ageMap.put(22, this.coefQ);
        this.ageMap.put(9, this.coefR);
        this.ageMap.put(11, this.coefS);
        this.ageMap.put(7, this.coefT);
        this.ageMap.put(8, this.coefU);
        this.ageMap.put(6, this.coefV);
        this.ageMap.put(20, this.coefW);
        this.ageMap.put(4, this.coefX);
        this.ageMap.put(5, this.coefY);
        this.ageMap.put(25, this.coefZ);
        this.ageMap.put(14, this.coefUpperB);
        this.ageMap.put(15, this.coefUpperA);
        this.ageMap.put(18, this.coefUpperC);
        this.ageMap.put(19, this.coefUpperD);
    }
}
