/*
 * Builds lists of ruler scale marks and band thresholds as boxed doubles, finds which band a value
 * falls in, and stretches a ruler's end marks so an out-of-range weight still fits. The list
 * builders return a fresh ArrayList on each call, which matters because adjustRulerScale edits its
 * list in place. adjustRulerScale relies on getRulerLimitScale to snap a weight to the step grid,
 * and the array lookup can round the value through ICERUnitConfig before comparing.
 */
package com.galvilio.icerreport;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class CalculateUtil {
    private static final String TAG = "CalculateUtil";

    // Finds the nearest whole scale mark at or beyond the weight that lies on the ruler's step grid
    private static double getRulerLimitScale(boolean flag, double devs, double x0, double weight) {
        // Stays 0 when devs is not positive or no grid mark is found, and the int result is
        // widened to double on return.
        int scale = 0;
        if (devs > 0.0) {
            int _weight = (int) weight;
            // Upward search: counts up from the truncated weight until its distance from x0 is a
            // whole multiple of devs; e.g. devs 60, x0 460 and weight 490.3 give _weight 490 and
            // stop at i 30, returning 520.
            if (flag) {
                for (int i = 0; i < _weight + 10000; ++i) {
                    if (((_weight + i) - x0) % devs == 0.0) {
                        scale = _weight + i;
                        break;
                    }
                }
            } else {
                // Downward search: ignores x0 and snaps to a multiple of devs counted from zero,
                // never reaching 0 because i stays below _weight; e.g. devs 20 and weight 35.2
                // step through 35, 34 and so on down to 20.
                for (int i = 0; i < _weight; ++i) {
                    if ((_weight - i) % devs == 0.0) {
                        scale = _weight - i;
                        break;
                    }
                }
            }
        }

        Log.v(TAG, "getRulerLimitScale() scale:" + scale);
        return scale;
    }

    /**
     * Needs more than five Double entries in ascending order and edits the list in place; negative
     * weights, and weights from the first mark up to just below the second-to-last, leave it
     * unchanged.
     */
    public static List adjustRulerScale(List list, double weight) {
        if (list != null && list.size() > 5) {
            if (!(weight < 0)) {
                // Below the first mark, the first mark is lowered to a grid point at or under the
                // weight, using the first gap as the step; with getWeightScaleList and weight 35.2
                // it becomes 20.
                if (weight < (double) list.get(0)) {
                    double devs = (double) list.get(1) - (double) list.get(0);
                    list.set(0, getRulerLimitScale(false, devs, (double) list.get(0), weight));
                } else if (weight >= (double) list.get(list.size() - 2)) {
                    double devs = (double) list.get(list.size() - 1) - (double) list.get(list.size() - 2);
                    int index_br = list.size() - 2;
                    list.set(index_br, getRulerLimitScale(true, devs, (double) list.get(index_br), weight));
                    index_br++;
                    list.set(index_br, (double) list.get(index_br - 1) + devs);
                }
            }
        }
        return list;
    }

    /**
     * Rounds to one decimal for decimal 1, uses toTenthsRounded divided by 10 for decimal 0, and
     * two fixed decimals for anything else; any exception, such as a failed parse, returns the raw
     * value.
     */
    private static double formatValue(double value, int decimal){
        double valueFormat = value ;
        try {
            if(decimal==1){
                valueFormat = Double.parseDouble(ICERUnitConfig.formatOneDecimal(value));
            }else if( decimal ==0){
                valueFormat = ICERUnitConfig.toTenthsRounded((float)(value))/10 ;
            }else{
                valueFormat = Double.parseDouble(ICERUnitConfig.formatFixedDecimals(value,2));
            }
        }catch (Exception ignored){}
        return valueFormat;
    }

    /**
     * Returns the index i of the half-open segment [list[i], list[i+1]) that holds the value;
     * values below the first mark or at or above the last also give 0, the same as the first
     * segment. E.g. with getWeightScaleList, 75 gives 1.
     */
    public static int getRulerPositionInRange2(List list, double value) {
        int nPosition = 0;
        for (int i = 0; i < list.size() - 1; ++i) {
            if ((double) list.get(i) <= value && value < (double) list.get(i + 1)) {
                nPosition = i;
                break;
            }
        }

        Log.v(TAG, "getRulerPositionInRange() nPosition:" + nPosition);
        return nPosition;
    }

    /**
     * Rounds to one decimal before the lookup, so the band comes from the rounded value.
     */
    public static int getPositionInRange2(double[] array, double value) {
        return getPositionInRangeFormatted(array, value,1);
    }

    /**
     * Returns a band number from 0 to array.length: 0 below array[0], array.length at or above the
     * last threshold, otherwise i+1 for the segment holding the value. E.g. with array {18.5, 25},
     * 17 gives 0, 20 gives 1 and 25 gives 2. A null or empty array returns 0.
     */
    public static int getPositionInRangeFormatted(double[] array, double value, int decimal) {

        if (array == null || array.length <= 0) {
            return 0;
        }

        double valueFormat = formatValue(value,decimal);

        Log.v(TAG, "getPositionInRange() value:"+value+ "  valueFormat:"+valueFormat);

        if (valueFormat < array[0]) {
            return 0;
        }

        if (valueFormat >= array[array.length - 1]) {
            return array.length;
        }

        for (int i = 0; i < array.length; ++i) {
            // Reached only when no earlier segment matched, as with an unsorted array or a NaN
            // value, and then yields 0.
            if (i + 1 >= array.length) {
                return 0;
            }

            if (array[i] <= valueFormat && valueFormat < array[i + 1]) {
                return i + 1;
            }
        }

        return 0;
    }

    /**
     * Builds eleven ascending thresholds; the fourth is 22 when mFullFlag is 123456 and 21
     * otherwise, and the fifth is 24 when isUsa is true and 25 otherwise.
     */
    public static List getWeightRange(boolean isUsa, int mFullFlag) {
        List list = new ArrayList();
        list.add((double)10);
        list.add((double)15);
        list.add((double)18.5);
        list.add(mFullFlag == 123456 ? (double)22 : (double)21);
        if (isUsa){
            list.add((double)24);
        }
        else {
            list.add((double)25);
        }
        list.add((double)30);
        list.add((double)35);
        list.add((double)40);
        list.add((double)45);
        list.add((double)50);
        list.add((double)55);

        return list;
    }


    /**
     * Returns the same two thresholds whatever isUsa is.
     */
    public static List getBmiStandardRange(boolean isUsa) {
        List list = new ArrayList();
        list.add((double)18.5);
        list.add((double)25);
        return list;
    }


    /**
     * Eleven marks from 70 to 170 in steps of 10.
     */
    public static List getHeightList() {
        List list = new ArrayList();
        for (int i = 70; i <= 170; i += 10) {
            list.add((double)i);
        }

        return list;
    }


    /**
     * Eleven marks from 55 to 205 in steps of 15.
     */
    public static List getCmScaleList() {
        List list = new ArrayList();
        for (int i = 55; i <= 205; i += 15) {
            list.add((double)i);
        }
        return list;
    }

    /**
     * Type 23456 gets the pair 18 and 28; every other type gets 10 and 20.
     */
    public static List getRangeForType(int type) {
        List list = new ArrayList();

        if (type ==  23456) {
            list.add((double)18.0);
            list.add((double)28.0);
        }
        else {
            list.add((double)10);
            list.add((double)20);
        }
        return list;
    }

    /**
     * Both variants hold eleven marks spaced 5 apart, enough to pass adjustRulerScale's
     * more-than-five check; type 23456 starts at 8, other types at 0.
     */
    public static List getScaleList(int type) {
        List list = new ArrayList();

        if (type == 23456) {
            list.add((double)8);
            list.add((double)13);
            list.add((double)18);
            list.add((double)23);
            list.add((double)28);
            list.add((double)33);
            list.add((double)38);
            list.add((double)43);
            list.add((double)48);
            list.add((double)53);
            list.add((double)58);
        }
        else {
            list.add((double)0);
            list.add((double)5);
            list.add((double)10);
            list.add((double)15);
            list.add((double)20);
            list.add((double)25);
            list.add((double)30);
            list.add((double)35);
            list.add((double)40);
            list.add((double)45);
            list.add((double)50);
        }
        return list;
    }

    /**
     * Spacing is 20 up to 100 and 60 from there to 520, so adjustRulerScale steps by 20 below the
     * range and by 60 above it.
     */
    public static List getWeightScaleList() {
        List list = new ArrayList();
        list.add((double)40);
        list.add((double)60);
        list.add((double)80);
        list.add((double)100);
        list.add((double)160);
        list.add((double)220);
        list.add((double)280);
        list.add((double)340);
        list.add((double)400);
        list.add((double)460);
        list.add((double)520);

        return list;
    }
}
