/*
 * Static helpers that round numbers and turn weights and heights into display strings, keeping no
 * state between calls. Weights come in as kilograms, sometimes with pound and stone values, plus a
 * unit code: 1 for jin (two per kg), 2 for pounds, 3 for stone:pounds, 4 for stone, and anything
 * else for kilograms. Heights come in as centimetres with a code where 1 means feet and inches.
 * formatOneDecimal and formatWeightInUnit round through roundToOneDecimalFloat and toTenthsRounded
 * in float, while formatFixedDecimals truncates to a chosen count of decimals.
 */
package com.galvilio.icerreport;

public class ICERUnitConfig {

    /**
     * Keeps the integer part and rounds the tenths digit up only when the rest is above half. For
     * example, 2.37 gives 2.4 and 2.34 gives 2.3. A negative input never rounds up, so -2.37 gives
     * -2.3.
     */
    protected static float roundToOneDecimalFloat(float num) {
        int integerPlaces = 1;
        float n = (int) Math.pow(10, integerPlaces);
        float tenths = num % 1 * n;
        return (int) num + (int) (tenths % 1 > 0.5f ? tenths + 1 : tenths) / n;
    }

    /**
     * Returns the value in whole tenths. Float products can land just below a whole number: 2.37
     * rounds to 2.4, times 10 may give 23.99…, which truncates to 23, so a fraction of 0.99 or
     * more adds 1 to give 24.
     */
    protected static int toTenthsRounded(float Formula) {
        float x = roundToOneDecimalFloat(Formula);
        float v = (float) (x * Math.pow(10, 1));
        int result = (int) v;
        if (v - result >= 0.99f)
            result += 1;
        return result;
    }


    /**
     * Turns centimetres into feet and inches, carrying a rounded 12 inches into the feet. For
     * example, 182 cm is 71.65 in, which is 5 ft and 11.65 in; that rounds to 12 in, so the result
     * is 6'0".
     */
    protected static String formatHeightFeetInches(double cm) {
        double realFeet = ((cm / 2.54) / 12);
        int feet = (int) realFeet;
        double inches = ((cm / 2.54) * 10 % 120) / 10;
        long roundedInches = Math.round(inches);
        if (roundedInches >= 12) {
            feet += 1;
            roundedInches -= 12;
        }
        return feet + "'" + roundedInches + "\"";
    }

    /**
     * Works from the weight in tenths of a kilogram, so each factor is the per-kg rate divided by
     * ten. For example, 70 kg in unit 3 gives 700 × 0.22046 = 154.32 lb, which is 11 st with 0.32
     * lb left, printed as "11:0.3".
     */
    private static String formatWeightInUnit(double weight, int unit, boolean showUnit) {
        weight = Math.abs(weight);
        String result = "";
        if (unit == 1) {
            //斤
            double jin = toTenthsRounded((float) weight) * 0.2;
            result = formatOneDecimal(jin);
            if (showUnit) result += "斤";
        } else if (unit == 2) {
            //lb
            double lb = toTenthsRounded((float) weight) * 0.22046226;
            result = formatOneDecimal(lb);
            if (showUnit) result += "lb";
        } else if (unit == 3) {
            //st:lb
            double lb = toTenthsRounded((float) weight) * 0.22046;
            int s = getStoneWhole(lb);
            String slb = formatOneDecimal(getPoundsRemainder(lb));
            result = s + ":" + slb;
            if (showUnit) result += "st:lb";
        } else if (unit == 4) {
            //st
            double st = toTenthsRounded((float) weight) * 0.0157473;
            result = formatOneDecimal(st);
            if (showUnit) result += "st";
        } else {
            result = formatOneDecimal(weight);
            if (showUnit) result += "kg";
        }

        return result;
    }

    protected static double roundToOneDecimal(double value) {
        return (double) Math.round(value * 10) / 10;
    }

    protected static String formatDisplayValue(double value) {
        return formatOneDecimal(value);
    }

    protected static double roundToTwoDecimals(double value) {
        return Math.round(value * 100.0) / 100.0;
    }

    protected static String formatWeightWithFallback(double weightKg, double weightLb, double weightST, int weightDecimal, int unit, boolean showUnit) {

        // A pound value of 0 or less is treated as missing and derived from kilograms.
        if (weightLb <= 0) {
            weightLb = weightKg * 2.2046226;
        }
        String result;

        if (unit == 1) {
            double jin = weightKg * 2.0;
            result = formatFixedDecimals(jin, weightDecimal);
            result = showUnit ? result + "斤" : result;
        } else if (unit == 2) {
            result = formatFixedDecimals(weightLb, weightDecimal);
            result = showUnit ? result + "lb" : result;
        } else if (unit == 3) {
            int stPart = getStoneWhole(weightLb);
            double lbRemainder = getPoundsRemainder(weightLb);

            String lbStr = formatFixedDecimals(lbRemainder, weightDecimal);
            result = stPart + ":" + lbStr;
            result = showUnit ? result + "st:lb" : result;
        } else if (unit == 4) {
            // Uses the stone value passed in when it is positive; otherwise derives it from
            // kilograms.
            double st = weightST <= 0 ? kgToStone(weightKg) : weightST;
            result = formatFixedDecimals(st, weightDecimal);
            result = showUnit ? result + "st" : result;
        } else {
            result = formatFixedDecimals(weightKg, weightDecimal);
            result = showUnit ? result + "kg" : result;
        }

        return result;
    }


    /**
     * The same as formatWeightWithFallback, except that stone is always derived from kilograms.
     */
    protected static String formatWeightByUnit(double weightKg, double weightLb, int weightDecimal, int unit, boolean showUnit) {

        if (weightLb <= 0) {
            weightLb = weightKg * 2.2046226;
        }
        String result;

        if (unit == 1) {
            double jin = weightKg * 2.0;
            result = formatFixedDecimals(jin, weightDecimal);
            result = showUnit ? result + "斤" : result;
        } else if (unit == 2) {
            result = formatFixedDecimals(weightLb, weightDecimal);
            result = showUnit ? result + "lb" : result;
        } else if (unit == 3) {
            int stPart = getStoneWhole(weightLb);
            double lbRemainder = getPoundsRemainder(weightLb);

            String lbStr = formatFixedDecimals(lbRemainder, weightDecimal);
            result = stPart + ":" + lbStr;
            result = showUnit ? result + "st:lb" : result;
        } else if (unit == 4) {
            double st = kgToStone(weightKg);
            result = formatFixedDecimals(st, weightDecimal);
            result = showUnit ? result + "st" : result;
        } else {
            result = formatFixedDecimals(weightKg, weightDecimal);
            result = showUnit ? result + "kg" : result;
        }

        return result;
    }

    /**
     * Truncates to the given number of decimals, rounding up only when the dropped part is 0.9 or
     * more. For example, 65.38 with 1 decimal gives "65.3". With 3 decimals, 0.0625 becomes 62,
     * padded to "062", then "0.062".
     */
    protected static String formatFixedDecimals(double value, int decimals) {
        double mulValue = value * Math.pow(10, decimals);
        int mulInt = (int) mulValue;
        double plusVal = mulValue - mulInt;
        if (plusVal >= 0.9f) {
            mulInt += 1;
        }
        String mulStr = String.valueOf(mulInt);
        // too few digits to split: padded with leading zeros first
        while (mulStr.length() < decimals) {
            mulStr = "0" + mulStr;
        }
        if (mulStr.length() >= decimals) {
            String post = mulStr.substring(mulStr.length() - decimals);
            String pre = mulStr.substring(0, mulStr.length() - decimals);
            pre = pre.length() > 0 ? pre : "0";
            mulStr = pre + "." + post;
        }

        return mulStr;
    }

    protected static String formatWeightNoUnit(double weight, int unit) {
        return formatWeightInUnit(weight, unit, false);
    }

    /**
     * Values in any unit other than 1 are cut to whole centimetres before the suffix is added, so
     * 175.9 becomes "175" plus the suffix.
     */
    protected static String formatHeightOrValue(double cm, int unit, String heightUnitCm) {
        String result = "";
        if (unit == 1) {
            result = formatHeightFeetInches(cm);
        } else {
            result = (int) cm + heightUnitCm;
        }
        return result;
    }

    protected static String formatOneDecimal(double value) {
        return formatOneDecimalFloat((float) value);
    }

    protected static String formatOneDecimalFloat(float value) {
        // The sign is dropped. The tenths count then gets a point before its last digit: 653
        // becomes "65.3", and a single digit such as 3 becomes "0.3".
        int pFloat = toTenthsRounded(Math.abs(value));
        String strInt = String.valueOf(pFloat);
        int length = strInt.length();
        if (length >= 2) {
            return strInt.substring(0, strInt.length() - 1) + "." + strInt.substring(strInt.length() - 1, strInt.length());
        } else if (length == 1) {
            return "0." + strInt;
        } else {
            return strInt;
        }
    }

    protected static double kgToStone(double kg) {
        return kg * 0.157473;
    }

    /**
     * 14 pounds to the stone; the division is truncated, so this gives whole stones only.
     */
    protected static int getStoneWhole(double totalLb) {
        return (int) (totalLb / 14);
    }

    protected static double getPoundsRemainder(double totalLb) {
        return totalLb - ((int) (totalLb / 14)) * 14;
    }
}
