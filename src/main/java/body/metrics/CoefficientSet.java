/*
 * Holds thirty-one coefficient arrays that ReferenceTable's copy methods assign from outside, plus
 * two integer-keyed maps that a subclass's initValues builds from those arrays for lookup. The
 * maps capture the array references present when initValues runs, so the copy methods must be
 * called first. A field reassigned afterwards is not seen through the maps.
 */
package body.metrics;

import java.util.HashMap;

public abstract class CoefficientSet {
    /**
     * Both maps stay null until initValues runs, so the getters return null before then and the
     * subclass lookups fail on a null map.
     */
    protected HashMap ageMap;
    protected HashMap groupMap;

    protected double[] coefA=null;
    protected double[] coefB=null;
    protected double[] coefC=null;
    protected double[] coefD=null;
    protected double[] coefE=null;
    protected double[] coefF=null;
    protected double[] coefG=null;
    protected double[] coefH=null;
    protected double[] coefI=null;
    protected double[] coefJ=null;
    protected double[] coefK=null;
    protected double[] coefL=null;
    protected double[] coefM=null;
    protected double[] coefN=null;
    protected double[] coefO=null;
    protected double[] coefP=null;
    protected double[] coefQ=null;
    protected double[] coefR=null;
    protected double[] coefS=null;
    protected double[] coefT=null;
    protected double[] coefU=null;
    protected double[] coefV=null;
    protected double[] coefW=null;
    protected double[] coefX=null;
    protected double[] coefY=null;
    protected double[] coefZ=null;

    protected double[] coefUpperA=null;
    protected double[] coefUpperB=null;
    protected double[] coefUpperC=null;
    protected double[] coefUpperD=null;
    protected double[] coefUpperE=null;

    public HashMap getGroupMap() {
        return groupMap;
    }

    public HashMap getAgeMap() {
        return ageMap;
    }

    public abstract double[] getGroupValue(Integer key);
    public abstract double[] getAgeValue(Integer key);

    public abstract void initValues();
}
