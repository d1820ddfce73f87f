/*
 * Turns stored weight readings into display strings in several units, keyed by an int unit code (0
 * kg, 1 jin, 2 lb, 3 stone:pound, 4 stone). getUnitLabel, toUnitCode and fromUnitCode map that
 * code to labels and to ICConstant.ICWeightUnit. getWeightValues pulls a kg value and a lb value
 * for a chosen measurement type out of a WeightInfo, and getDecimalDigits picks one or two places
 * from the scale division. The format methods pass both to BodyUnits, or convert kg themselves
 * through formatByUnitType, rounding on tenths via roundOneDecimal and toTenths. formatDifference
 * builds on formatInfo to subtract two readings, borrowing 14 pounds when the stone and pound
 * parts disagree in sign.
 */
package app.calc;

import android.text.TextUtils;

import cn.daldenix.daldenix.app.utils.RoundUtils;
import cn.daldenix.daldenix.mvp.model.entity.WeightInfo;
import cn.galvilio.icdevicemanager.model.other.ICConstant;

public abstract class WeightFormatter {

    /**
     * Rounds to one decimal place by scaling the fractional part by 10 and adding one when its
     * remainder exceeds one half: 72.36 gives f2 of about 3.6, remainder 0.6, so 72 + 4/10 = 72.4,
     * while 72.34 gives 72.3. For a negative f the remainders are negative, so the tenths truncate
     * toward zero (-1.26 gives -1.2).
     */
    public static float roundOneDecimal(float f) {
        float n = (int) Math.pow(10, 1);
        float f2 = ((f % 1) * n);
        return ((int) f) + (int) ((f2 % 1 > 0.5 ? f2 + 1 : f2)) / n;
    }

    /**
     * Returns the value in whole tenths. Float products such as 72.4 × 10 can land just below the
     * integer (723.99…), so a gap of at least 0.99 is bumped up to give 724 rather than 723.
     */
    public static int toTenths(float f) {
        float f2 = (float) (roundOneDecimal(f) * Math.pow(10, 1));
        int f3 = (int) f2;
        return f2 - f3 >= 0.99f ? f3 + 1 : f3;
    }

    // Converts a kg value to the given unit and appends the unit label.
    public static String formatByUnitType(double v, String unitLabel,int unit) {
        // Each conversion starts from toTenths, so v is rounded to 0.1 first; multiplying tenths
        // by 0.22046, 0.2 or 0.0157473 equals multiplying kg by 2.2046, 2 or 0.157473. For 70 kg
        // and unit 2: 700 × 0.22046 = 154.322, shown as "154.3lb".
        if (unit == 2) {
            return formatDecimalValue(toTenths((float) v) * 0.22046).concat(unitLabel);
        }
        if (unit == 1) {
            return formatDecimalValue(toTenths((float) v) * 0.2).concat(unitLabel);
        }
        if (unit == 3) {
            // Converts to pounds, then BodyUnits splits that into whole stones and leftover
            // pounds, joined as "stone:pounds" before the label.
            double lb = toTenths((float) v) * 0.22046;
            int stone = BodyUnits.lbToStoneWhole(lb);
            String pounds = formatDecimalValue(BodyUnits.lbToStonePounds(lb));
            return String.valueOf(stone).concat(":").concat(pounds).concat(unitLabel);
        }
        if (unit == 4) {
            return formatDecimalValue(toTenths((float) v) * 0.0157473).concat(unitLabel);
        }
        // Any other code, 0 included, formats v as-is without conversion.
        return formatDecimalValue(v).concat(unitLabel);
    }

    /**
     * No conversion happens here, and a space separates the value from the name.
     */
    public static String formatWithUnit(double value, String unitName){
        return formatDecimalValue(value).concat(" ").concat(unitName);
    }

    /**
     * useRound picks formatDecimal; otherwise RoundUtils.round1 serves one place and round2 any
     * other count, so three places still yields round2.
     */
    public static String formatValue(double value, int decimalPlaces, boolean useRound) {
        if (useRound) {
            return formatDecimal(value, decimalPlaces);
        }
        return decimalPlaces == 1 ? String.valueOf(RoundUtils.round1(value)) : String.valueOf(RoundUtils.round2(value));
    }

    /**
     * keepDigit only controls whether the unit label is appended.
     */
    public static String formatValues(double[] values, int index, int userUnitType, boolean keepDigit) {
        String str = BodyUnits.formatWeightValue(values, index, userUnitType, true);
        String unit = getUnitLabel(userUnitType);
        return keepDigit ? str + unit : str;
    }

    public static String formatDifference(WeightInfo leaderboardInfo0, WeightInfo leaderboardInfo1, int userUnitType, int decimalPlaces, boolean keepDigit) {
        String unit = getUnitLabel(userUnitType);
        // Copying both divisions onto the second reading makes getDecimalDigits below use the
        // first reading's division.
        leaderboardInfo1.setLb_scale_division(leaderboardInfo0.getLb_scale_division());
        leaderboardInfo1.setKg_scale_division(leaderboardInfo0.getKg_scale_division());
        // decimalPlaces is handed to formatInfo as its type, so it selects which measurement
        // getWeightValues reads from each reading.
        String predifference = formatInfo(leaderboardInfo0, userUnitType, decimalPlaces, keepDigit);
        String prev = formatInfo(leaderboardInfo1, userUnitType, decimalPlaces, keepDigit);
        // Commas become dots so Double.parseDouble accepts strings formatted with a decimal comma.
        predifference = predifference.replaceAll(",", ".");
        prev = prev.replaceAll(",", ".");
        int d = getDecimalDigits(leaderboardInfo1,userUnitType);
        // Both strings must contain a colon, or index 1 of the split throws; an empty side counts
        // as 0 or 0.0.
        if (userUnitType == 3) {
            String[] differenceStones = predifference.split(":");
            String[] prevStones = prev.split(":");
            String before_pound = TextUtils.isEmpty(differenceStones[0]) ? "0" : differenceStones[0];
            String prev_before_pound = TextUtils.isEmpty(prevStones[0]) ? "0" : prevStones[0];
            String after_lb = TextUtils.isEmpty(differenceStones[1]) ? "0.0" : differenceStones[1];
            String prev_after_lb = TextUtils.isEmpty(prevStones[1]) ? "0.0" : prevStones[1];
            int differenceBeforePound = Integer.parseInt(before_pound) - Integer.parseInt(prev_before_pound);
            double differenceAfterLb = Double.parseDouble(after_lb) - Double.parseDouble(prev_after_lb);
            // When the stone and pound differences are both non-negative, or both non-positive,
            // their absolute values are joined directly.
            if (differenceBeforePound >= 0 && differenceAfterLb >= 0) {
                return String.valueOf(Math.abs(differenceBeforePound)) + ":"
                        + String.valueOf(RoundUtils.round2(Math.abs(differenceAfterLb))) + unit;
            }
            if (differenceBeforePound <= 0 && differenceAfterLb <= 0) {
                return String.valueOf(Math.abs(differenceBeforePound)) + ":"
                        + String.valueOf(RoundUtils.round2(Math.abs(differenceAfterLb))) + unit;
            }
            // Mixed signs borrow one stone as 14 pounds: 10:2.0 against 9:12.0 gives stone
            // difference 1 and pound difference -10, so pounds become 14 + 2 - 12 = 4 and stones
            // |1| - 1 = 0, giving "0:4.0" at one place (142 lb against 138 lb).
            double temp = Math.min(Double.parseDouble(after_lb), Double.parseDouble(prev_after_lb));
            differenceAfterLb = 14.0 + temp - Math.max(Double.parseDouble(after_lb), Double.parseDouble(prev_after_lb));
            return String.valueOf(Math.abs(Math.abs(differenceBeforePound) - 1)) + ":"
                    + formatValue(differenceAfterLb, d, keepDigit) + unit;
        }
        // Other units take the absolute numeric difference, so the result carries no sign.
        return formatValue(Math.abs(Double.parseDouble(prev) - Double.parseDouble(predifference)), d, keepDigit) + unit;
    }

    /**
     * replaceAll treats the label as a regex; for unit 3 the whole "st:lb" suffix is removed.
     */
    public static String formatDifferenceWithoutUnit(WeightInfo weightInfo1, WeightInfo weightInfo2, int userUnitType, int decimalPlaces, boolean keepDigit) {
        return formatDifference(weightInfo1, weightInfo2, userUnitType, decimalPlaces, keepDigit).replaceAll(getUnitLabel(userUnitType), "");
    }

    public static String formatWeight(WeightInfo weightInfo, int userUnitType, int type, boolean keepDigit) {
        double[] weights = getWeightValues(weightInfo, type);
        int decimalPlaces = getDecimalDigits(weightInfo, userUnitType);
        // Type 1 hands all three values to BodyUnits.formatWeightsWithUnit; every other type
        // formats only slot 0, converted from kg by formatByUnitType.
        if (type != 1) {
            String unit = getUnitLabel(userUnitType);
            return formatByUnitType(weights[0], unit, userUnitType);
        } else {
            return BodyUnits.formatWeightsWithUnit(weights, decimalPlaces, userUnitType, keepDigit);
        }
    }

    public static String formatMeasure(double metricValue, int userUnitType, boolean formatDecimal, int decimalPlaces, boolean useUnit) {
        String unit = getUnitLabel(userUnitType);
        if (!formatDecimal) {
            return formatByUnitType(metricValue, unit, userUnitType);
        }
        // metricValue goes straight to the lb-to-stone helpers, so here it is read as pounds
        // rather than converted from kg. useUnit only picks formatValue's rounding path; the label
        // is appended in every branch.
        if (userUnitType == 3) { // User uses Stone:Lb
            int stones = BodyUnits.lbToStoneWhole(metricValue);
            double lb = BodyUnits.lbToStonePounds(metricValue);
            return String.valueOf(stones) + ":" + formatValue(lb, decimalPlaces, useUnit) + unit;
        } else {
            return formatValue(metricValue, decimalPlaces, useUnit) + unit;
        }
    }

    /**
     * Same steps as formatDisplay: the type's values and the unit's digit count go to
     * BodyUnits.formatWeightValue, with no label added here.
     */
    public static String formatInfo(WeightInfo weightInfo, int userUnitType, int type, boolean keepDigit) {
        double[] weights = getWeightValues(weightInfo, type);
        int decimalPlaces = getDecimalDigits(weightInfo, userUnitType);
        return BodyUnits.formatWeightValue(weights, decimalPlaces, userUnitType, keepDigit);
    }


    public static String formatDecimal(double value, int decimalPlaces) {
        // Truncates after scaling, then rounds up only when the dropped part is at least 0.9:
        // 72.358 at two places gives 7235.8, so n becomes 7236 and the result "72.36", while
        // 7235.5 stays 7235.
        int n = (int) (Math.pow(10, decimalPlaces) * value);
        if (Math.pow(10, decimalPlaces) * value - n >= 0.9f) n++;
        // Zero or negative scaled values print as "0.0" for one place and "0.00" otherwise.
        if (n <= 0) {
            return decimalPlaces == 1 ? "0.0" : "0.00";
        }

        String str = String.valueOf(n);
        // Fewer digits than places, as with 0.05 at two places giving n = 5, is padded to "0.05".
        if (str.length() < decimalPlaces) {
            if (value < 1) {
                if (decimalPlaces == 1)
                    return "0." + str;
                else
                    return "0.0" + str;
            } else {
                return str;
            }
        }

        // Splitting off the last decimalPlaces digits places the point; n = 35 at two places
        // leaves an empty whole part, so "0." is prefixed to give "0.35".
        String decimalDigits = str.substring(str.length() - decimalPlaces);
        String wholeNumberPart = str.substring(0, str.length() - decimalPlaces);
        if (wholeNumberPart.length() > 0) {
            wholeNumberPart += ".";
        } else {
            wholeNumberPart = "0.";
        }
        wholeNumberPart += decimalDigits;
        return wholeNumberPart;
    }

    public static String formatDisplay(WeightInfo weightInfo, int userUnitType, int type, boolean keepDigit) {
        double[] weights = getWeightValues(weightInfo, type);
        int decimalPlaces = getDecimalDigits(weightInfo, userUnitType);
        return BodyUnits.formatWeightValue(weights, decimalPlaces, userUnitType, keepDigit);
    }

    /**
     * Narrows to float, so doubles go through toTenths' float rounding.
     */
    public static String formatDecimalValue(double f) {
        return formatTenths((float) f);
    }

    /**
     * Puts a point before the last tenths digit: 724 becomes "72.4", 5 becomes "0.5", 0 becomes
     * "0.0".
     */
    public static String formatTenths(float value) {
        String str = String.valueOf(toTenths(value));
        if (str.length() >= 2) {
            str = str.substring(0, str.length() - 1) + "." + str.substring(str.length() - 1);
        } else if (str.length() == 1) {
            str = "0." + str;
        }
        return str;
    }

    /**
     * Codes 1 to 4 pass through unchanged; anything else becomes 0.
     */
    public static int normalizeUnit(int unitType) {
        if (unitType == 2) {
            return 2;
        } else if (unitType == 1) {
            return 1;
        }else if (unitType == 3) {
            return 3;
        }else if (unitType == 4) {
            return 4;
        }
        return 0;
    }

    /**
     * A null reading or unit 4 gives two places without reading a division; codes 0 and 1 use the
     * kg division, all other codes the lb division.
     */
    public static int getDecimalDigits(WeightInfo weightInfo, int userUnitType) {
        if (weightInfo == null || userUnitType == 4) {
            return 2;
        }

        switch (userUnitType) {
            case 0:
            case 1:
                return digitsForDivision(weightInfo.getKg_scale_division());
            default:
                return digitsForDivision(weightInfo.getLb_scale_division());
        }
    }

    /**
     * 推断小数位数
     * @param scale_division
     */
    public static int digitsForDivision(int scale_division) {
        // A division of 3 or more gives one place; anything lower, zero and negatives included,
        // gives two.
        if (scale_division >= 3){
            return 1;
        }
        return 2;
    }

    /**
     * Slot 0 holds the kg-side value and slot 1 the lb-side value; only type 1 fills slot 2, and
     * an unlisted type returns all zeros.
     */
    public static double[] getWeightValues(WeightInfo weightInfo, int type) {
        double[] values = new double[3]; // Index 0: kg, 1: lb, 2: st (potentially)

        switch (type) {
            case 1:
                values[0] = weightInfo.getWeight_kg();
                values[1] = weightInfo.getWeight_lb();
                values[2] = weightInfo.getWeight_st(); // Add stone value
                break;
            // Types 13, 14, 16 and the main paths of 19 and 20 scale each stored weight by a
            // percentage field: 80 kg with getBfr 25 gives 20 kg.
            case 13:
                values[0] = weightInfo.getWeight_kg() * weightInfo.getBfr() / 100.0;
                values[1] = weightInfo.getWeight_lb() * weightInfo.getBfr() / 100.0;
                break;
            // The same unconverted value fills both slots.
            case 24:
                values[0] = weightInfo.getRosm();
                values[1] = weightInfo.getRosm();
                break;
            // When only a kg value is stored, the lb slot uses the factor 2.2046226.
            case 9:
                values[0] = weightInfo.getBm();
                values[1] = weightInfo.getBm() * 2.2046226;
                break;
            case 19:
                // With no positive kg weight, the stored getRomkg value replaces a percentage of
                // zero.
                if (weightInfo.getWeight_kg() <= 0.0) {
                    values[0] = weightInfo.getRomkg();
                    values[1] = weightInfo.getRomkg() * 2.2046226;
                } else {
                    values[0] = weightInfo.getWeight_kg() * weightInfo.getRom() / 100.0;
                    values[1] = weightInfo.getWeight_lb() * weightInfo.getRom() / 100.0;
                }
                break;
            case 16:
                values[0] = weightInfo.getWeight_kg() * weightInfo.getPp() / 100.0;
                values[1] = weightInfo.getWeight_lb() * weightInfo.getPp() / 100.0;
                break;
            case 20:
                // Subtracts the getBfr share (80 kg at 25 gives 60 kg), falling back to getNoBfr
                // when the weight or getBfr is not positive.
                if (weightInfo.getWeight_kg() <= 0.0 || weightInfo.getBfr() <= 0.0) {
                    values[0] = weightInfo.getNoBfr();
                    values[1] = weightInfo.getNoBfr() * 2.2046226;
                } else {
                    values[0] = weightInfo.getWeight_kg() - (weightInfo.getWeight_kg() * weightInfo.getBfr() / 100.0);
                    values[1] = weightInfo.getWeight_lb() - (weightInfo.getWeight_lb() * weightInfo.getBfr() / 100.0);
                }
                break;
            case 14:
                values[0] = weightInfo.getWeight_kg() * weightInfo.getVwc() / 100.0;
                values[1] = weightInfo.getWeight_lb() * weightInfo.getVwc() / 100.0;
        }
        return values;
    }

    /**
     * Unmatched codes, 0 included, fall back to "kg"; formatDifferenceWithoutUnit strips these
     * labels.
     */
    public static String getUnitLabel(int unitType) {
        if (unitType == 2) {
            return "lb";
        } else if (unitType == 1) {
            return "斤";
        } else if (unitType == 3) {
            return "st:lb";
        } else if (unitType == 4) {
            return "st";
        } else { // Default to kg only if none of the above are matched
            return "kg";
        }
    }


    /**
     * Anything other than the four listed units, ICWeightUnitKg and null included, yields 0.
     */
    public static int toUnitCode(ICConstant.ICWeightUnit icUnit) {
        if (icUnit == ICConstant.ICWeightUnit.ICWeightUnitJin) return 1;
        if (icUnit == ICConstant.ICWeightUnit.ICWeightUnitSt) return 3;
        if (icUnit == ICConstant.ICWeightUnit.ICWeightUnitLb) return 2;
        if (icUnit == ICConstant.ICWeightUnit.ICWeightUnitSt2) return 4;
        return 0;
    }

    /**
     * Unknown codes default to ICWeightUnitKg, so toUnitCode(fromUnitCode(x)) returns x for 1 to 4
     * and 0 otherwise.
     */
    public static ICConstant.ICWeightUnit fromUnitCode(int isWeightUnit) {
        if (isWeightUnit == 2) return ICConstant.ICWeightUnit.ICWeightUnitLb;
        if (isWeightUnit == 1) return ICConstant.ICWeightUnit.ICWeightUnitJin;
        if (isWeightUnit == 3) return ICConstant.ICWeightUnit.ICWeightUnitSt;
        if (isWeightUnit == 4) return ICConstant.ICWeightUnit.ICWeightUnitSt2;
        return ICConstant.ICWeightUnit.ICWeightUnitKg;
    }

}
