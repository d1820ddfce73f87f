/*
 * Static helpers that convert body weights between kilograms, pounds, stone and a doubled-kilogram
 * scale, convert heights between centimetres, inches and feet, and turn WeightInfo records into
 * rounded numbers, display strings and chart points. Integer unit codes select the scale: 0 keeps
 * kg, 1 doubles kg, 2 uses pounds, 4 uses decimal stone, and in formatWeightValue 3 gives a
 * whole-stone:pounds split. Most weight formatters go through formatWeightValue or
 * formatWeightByUnit, which derive missing pound and stone figures from kg with the factors
 * 2.2046226 and 0.157473. Other helpers clear age-dependent WeightInfo fields, return fixed
 * body-fat bands and find min/max values for charts.
 */
package app.calc;

import android.text.TextUtils;

import cn.daldenix.daldenix.app.utils.LogUtils;
import cn.daldenix.daldenix.app.utils.RoundUtils;
import cn.daldenix.daldenix.mvp.model.entity.WeightInfo;

import com.github.mikephil.charting.data.Entry;

import device.FatTypeEnum;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Declared abstract and holds only static methods, so it is used without instances.
 */
public abstract class BodyUnits {

    /**
     * Halves the value, then rounds to three decimals through roundToDigits.
     */
    public static double halfRounded(double value) {
        return roundToDigits(value / 2, 3);
    }

    /**
     * Converts kg to pounds, then truncates the stone count toward zero; 70 kg is 154.32 lb, and
     * 154.32 / 14 = 11.02 gives 11.
     */
    public static int kgToStoneWhole(double value) {
        return (int) ((value * 2.2046226d) / 14.0d);
    }

    /**
     * Remainder pounds after whole stones are taken out; 70 kg gives 154.32 − 11 × 14 = 0.32 lb,
     * so with kgToStoneWhole the two parts rebuild the pound total.
     */
    public static double kgToStonePounds(double value) {
        double d = value * 2.2046226d;
        return d - ((int) (d / 14.0d)) * 14;
    }

    /**
     * A single decimal stone figure, not a split; the same factor serves unit 4 elsewhere, so 70
     * kg gives about 11.02.
     */
    public static double kgToStone(double value) {
        return value * 0.157473d;
    }

    /**
     * Same as formatKgAsStonePrecise with two decimals of pounds.
     */
    public static String formatKgAsStone(double value) {
        return formatLbAsStone(value * 2.2046226d, 2);
    }

    public static String formatKgAsStonePrecise(double value, int visibleDecimalCount) {
        return formatLbAsStone(value * 2.2046226d, visibleDecimalCount);
    }

    /**
     * Like formatKgAsStonePrecise but without the "st:lb" suffix.
     */
    public static String formatKgAsStoneShort(double value, int visibleDecimalCount) {
        return formatLbAsStoneShort(value * 2.2046226d, visibleDecimalCount);
    }

    public static double kgToLb(double value) {
        return value * 2.2046226d;
    }

    /**
     * Truncates toward zero, so negative pounds yield a zero or negative count; -20 lb gives -1.
     */
    public static int lbToStoneWhole(double value) {
        return (int) (value / 14.0d);
    }

    /**
     * Uses the same truncation as lbToStoneWhole so the pair stays consistent: 20 lb gives 1 and
     * 6, -20 lb gives -1 and -6.
     */
    public static double lbToStonePounds(double value) {
        return value - (((int) (value / 14.0d)) * 14);
    }

    public static String formatLbAsStone(double value, int visibleDecimalCount) {
        // Whole stones are truncated and the remainder pounds are rounded to visibleDecimalCount
        // digits; 154.32 lb with 2 digits gives "11:0.32st:lb".
        int whole = (int) (value / 14.0d);
        StringBuilder builder = new StringBuilder();
        builder.append(String.valueOf(whole));
        builder.append(":").append(
                String.valueOf(roundToDigits((double) (value - (((float) whole) * 14.0f)), visibleDecimalCount)));
        builder.append("st:lb");
        return builder.toString();
    }

    public static String formatLbAsStoneShort(double value, int visibleDecimalCount) {
        // Same split as formatLbAsStone without the suffix: 154.32 lb gives "11:0.32".
        int whole = (int) (value / 14.0d);
        return String.valueOf(whole).concat(":")
                .concat(String.valueOf(roundToDigits(value - whole * 14.0f, visibleDecimalCount)));
    }

    public static double lbToKg(double value) {
        return value / 2.2046226d;
    }

    public static double stoneToKg(double value) {
        return value / 0.157473d;
    }

    /**
     * Divides by 2.54 and passes the result through RoundUtils.round1.
     */
    public static double cmToInches(double value) {
        return RoundUtils.round1(value / 2.54d);
    }

    public static double inchesToCm(double value) {
        return RoundUtils.round1(value * 2.54d);
    }

    /**
     * Input is in inches. Feet are the truncated twelfths; the inch part keeps one decimal by
     * truncating value × 10 to an int and taking it modulo 120 tenths. 70 inches gives 5 feet and
     * 700 % 120 = 100 → 10.0, so 5'10.0" (chars 39 and 34 are the apostrophe and double quote).
     */
    public static String formatFeetInches(double value) {
        return "" + (((int) (value / 12.0d))) + (char) 39 + ((((double) ((int) (value * 10.0d)) % 120.0d) / 10.0d))
                + (char) 34;
    }

    public static String formatFeetInchesFloat(float value) {
        // Rounds through RoundUtils.round1 first, then formats exactly like formatFeetInches.
        double rounded = RoundUtils.round1(value);
        return "" + (((int) (rounded / 12.0d))) + (char) 39 + ((((double) ((int) (10.0d * rounded)) % 120.0d) / 10.0d))
                + (char) 34;
    }

    /**
     * The age from AgeCalculator.getAge picks how much of target is zeroed in place: outside 4–100
     * every listed metric including bmi and the imp_data_id; 4–9 everything but bmi; 10–17 only
     * uvi, rosm, rom, bm, pp, bodyage and imp_data_id, keeping bmi, bfr, sfr, bmr, vwc and adc;
     * 18–100 leaves the record untouched.
     */
    public static void applyAgeDefaults(String value, WeightInfo target) {
        int age = AgeCalculator.getAge(value);
        LogUtils.log("setParamsByBirthday   ", "" + age);
        if (age < 4 || age > 100) {
            target.setBmi(0.0);
            target.setBfr(0.0);
            target.setSfr(0.0);
            target.setUvi(0.0f);
            target.setRom(0.0);
            target.setBmr(0.0f);
            target.setBm(0.0);
            target.setVwc(0.0);
            target.setBodyage(0.0f);
            target.setPp(0.0);
            target.setAdc(0.0f);
            target.setRosm(0.0);
            target.setAdc(0.0f);
            target.setImp_data_id("");
        } else if (age < 10) {
            target.setBfr(0.0);
            target.setSfr(0.0);
            target.setUvi(0.0f);
            target.setRom(0.0);
            target.setBmr(0.0f);
            target.setBm(0.0);
            target.setVwc(0.0);
            target.setBodyage(0.0f);
            target.setPp(0.0);
            target.setAdc(0.0f);
            target.setRosm(0.0);
            target.setAdc(0.0f);
            target.setImp_data_id("");
        } else if (age < 18) {
            target.setUvi(0.0f);
            target.setRosm(0.0);
            target.setRom(0.0);
            target.setBm(0.0);
            target.setPp(0.0);
            target.setBodyage(0.0f);
            target.setImp_data_id("");
        }
    }

    /**
     * Inverse of the stone split: 11 stone and 0.32 lb give 154.32 / 2.2046226 ≈ 70.0 kg, narrowed
     * to float.
     */
    public static float stonePoundsToKg(int whole, double pounds) {
        return (float) ((((double) whole * 14.0d) + pounds) / 2.2046226d);
    }

    /**
     * Returns 0 for null or empty text and also for text Long.parseLong rejects, so a result of 0
     * cannot be told apart from a failed parse.
     */
    public static long parseLongSafe(String value) {
        long result = 0;
        if (!TextUtils.isEmpty(value)) {
            try {
                result = Long.parseLong(value);
            } catch (NumberFormatException e) {
            }
        }
        return result;
    }

    /**
     * Appends one chart point with x = timeIndex and y in the scale chosen by target: 0 stored kg,
     * 1 twice kg, 4 stored stone, any other code the stored pound value; only code 1 computes its
     * value.
     */
    public static void addWeightEntry(WeightInfo source, int target, int timeIndex, ArrayList<Entry> output) {
        if (target == 0) {
            output.add(new Entry((float) (timeIndex), (float) (source.getWeight_kg())));
        } else if (target == 1) {
            output.add(new Entry((float) (timeIndex), (float) (source.getWeight_kg() * 2.0f)));
        } else if (target == 4) {
            output.add(new Entry((float) (timeIndex), (float) (source.getWeight_st())));
        } else {
            output.add(new Entry((float) (timeIndex), (float) (source.getWeight_lb())));
        }
    }

    /**
     * Reads indices 1 through 9, so the list needs at least ten elements or get throws
     * IndexOutOfBoundsException.
     */
    public static boolean allBelow100(List<Double> values) {
        return values.get(1) < 100.0d && values.get(2) < 100.0d && values.get(3) < 100.0d
                && values.get(4) < 100.0d && values.get(5) < 100.0d && values.get(6) < 100.0d
                && values.get(7) < 100.0d && values.get(8) < 100.0d && values.get(9) < 100.0d;
    }

    /**
     * Feet are truncated from cm / 30.48 and inches are the rounded remainder; 170 cm gives 5 feet
     * and (170 − 152.4) / 2.54 = 6.93 → 7.
     */
    public static int[] cmToFeetInchesArray(int centimeters) {
        int[] result = {0, 0};
        result[0] = (int) (centimeters / 30.48f);
        result[1] = Math.round((centimeters - (result[0] * 30.48f)) / 2.54f);
        return result;
    }

    /**
     * Math.round rounds halves upward, so 72.25 becomes 72.3 and -0.25 becomes -0.2.
     */
    public static double roundOneDecimal(double value) {
        return Math.round(value * 10.0d) / 10.0d;
    }

    /**
     * Scales by 10 to the visibleDecimalCount, rounds to a long and scales back; 0.3237 with 2
     * gives 32.37 → 32 → 0.32.
     */
    public static double roundToDigits(double value, int visibleDecimalCount) {
        double scale = Math.pow(10.0d, (double) visibleDecimalCount);
        return ((double) Math.round(value * scale)) / scale;
    }

    /**
     * Null returns "" and text already holding a colon is returned unchanged. Otherwise a colon
     * goes before each even index except the first and last, so "123456" becomes "12:34:56" and
     * odd-length "12345" becomes "12:345".
     */
    public static String insertColonSeparators(String value) {
        if (value == null) {
            return "";
        }
        if (!value.contains(":")) {
            StringBuilder builder = new StringBuilder();
            for (int index = 0; index < value.length(); index++) {
                if (index == 0 || index == value.length() - 1) {
                    builder.append(value.charAt(index));
                } else if (index % 2 == 0) {
                    builder.append(":").append(value.charAt(index));
                } else {
                    builder.append(value.charAt(index));
                }
            }
            value = builder.toString();
        }
        return value;
    }

    /**
     * Reverse of cmToFeetInchesArray, rounded to whole cm: {5, 7} gives 152.4 + 17.78 = 170.18 →
     * 170. Reads only the first two elements.
     */
    public static int feetInchesToCm(int[] feetInches) {
        return Math.round((feetInches[0] * 30.48f) + (feetInches[1] * 2.54f));
    }

    /**
     * Returns three ascending bounds picked by age (under 30 or not) and sex (0 or any other
     * value); under 30 with sex 0 gives {10, 21, 26}.
     */
    public static double[] getFatRangeByAge(int height, int sex, int age, FatTypeEnum fatType) {
        double[] result = new double[3];
        if (age < 30) {
            if (sex == 0) {
                result[0] = 10.0d;
                result[1] = 21.0d;
                result[2] = 26.0d;
            } else {
                result[0] = 16.0d;
                result[1] = 24.0d;
                result[2] = 30.0d;
            }
            return result;
        }
        if (sex == 0) {
            result[0] = 11.0d;
            result[1] = 22.0d;
            result[2] = 27.0d;
        } else {
            result[0] = 19.0d;
            result[1] = 27.0d;
            result[2] = 30.0d;
        }
        return result;
    }

    /**
     * Eight values, each the input times a fixed factor; muscleType 1 picks one factor set and any
     * other value the second, so 100 with type 1 gives 55, 21, 53, 37, 54, 30, 18, 18 as float
     * products.
     */
    public static float[] getTissueRatios(int muscleType, int value) {
        float[] result = new float[8];
        if (muscleType == 1) {
            result[0] = value * 0.55f;
            result[1] = value * 0.21f;
            result[2] = value * 0.53f;
            result[3] = value * 0.37f;
            result[4] = value * 0.54f;
            result[5] = value * 0.3f;
            result[6] = value * 0.18f;
            result[7] = value * 0.18f;
        } else {
            result[0] = value * 0.59f;
            result[1] = value * 0.21f;
            result[2] = value * 0.6f;
            result[3] = value * 0.44f;
            result[4] = value * 0.53f;
            result[5] = value * 0.32f;
            result[6] = value * 0.2f;
            result[7] = value * 0.18f;
        }
        return result;
    }

    /**
     * Unit 3 returns unrounded pounds; every other unit goes through formatWeightByUnit with two
     * decimals and no fallback, so pounds there always derive from the kg input.
     */
    public static double convertWeightByUnit(double value, int unit) {
        if (unit == 3) {
            return kgToLb(value);
        }
        return formatWeightByUnit(value, 0.0d, unit, 2);
    }

    /**
     * value is kg. A positive fallback replaces the derived pound figure but is read only for unit
     * 2; unit 1 doubles kg, unit 4 uses decimal stone, and 0, 3 or an unknown code return kg. 70
     * kg, unit 2, 2 digits: 154.323582 → 154.32.
     */
    public static double formatWeightByUnit(double value, double fallback, int unit, int visibleDecimalCount) {
        double lb = fallback > 0.0d ? fallback : value * 2.2046226d;

        if (unit == 0) {
            return roundToDigits(value, visibleDecimalCount);
        }
        if (unit == 1) {
            return roundToDigits(2.0d * value, visibleDecimalCount);
        }
        if (unit == 4) {
            return roundToDigits(value * 0.157473d, visibleDecimalCount);
        }
        if (unit == 2) {
            return roundToDigits(lb, visibleDecimalCount);
        }
        return roundToDigits(value, visibleDecimalCount);
    }

    /**
     * Number and unit label are joined with no space, unlike formatWeightsWithUnit.
     */
    public static String formatWeightWithUnit(double value, int unit, int visibleDecimalCount) {
        return formatWeightByUnit(value, 0.0d, unit, visibleDecimalCount)
                + WeightFormatter.getUnitLabel(unit);
    }

    /**
     * weights follows the {kg, lb, st} layout of formatWeightValue and is changed by it.
     */
    public static String formatWeightsWithUnit(double[] weights, int decimalDigits, int unit, boolean trimZero) {
        String value = WeightFormatter.getUnitLabel(unit);
        return formatWeightValue(weights, decimalDigits, unit, trimZero) + " " + value;
    }

    /**
     * A zero or negative lb or st slot is overwritten in the caller's array with the figure
     * derived from kg before the unit is chosen, so later readers of that array see the filled
     * values. Units 0, 1, 2 and 4 format one number through WeightFormatter.formatValue, 3 builds
     * a stones:pounds string, and any other code returns "".
     */
    public static String formatWeightValue(double[] weights, int decimalDigits, int unit, boolean trimZero) {
        if (weights[1] <= 0.0d) {
            weights[1] = weights[0] * 2.2046226d;
        }
        if (weights[2] <= 0.0d) {
            weights[2] = weights[0] * 0.157473d;
        }
        if (unit == 0) {
            return WeightFormatter.formatValue(weights[0], decimalDigits, trimZero);
        }
        if (unit == 1) {
            return WeightFormatter.formatValue(2.0d * weights[0], decimalDigits, trimZero);
        }
        if (unit == 4) {
            return WeightFormatter.formatValue(weights[2], decimalDigits, trimZero);
        }
        if (unit == 3) {
            // The sign is taken from kg and added once. lbToStoneWhole truncates toward zero, so
            // both parts are computed from the magnitude and carry no minus sign of their own.
            boolean negative = weights[0] < 0.0d;
            // For 70 kg with no stored pounds, the magnitude 154.32 lb gives 11 whole stones and a
            // remainder of about 0.32 passed to formatValue.
            int wholeStones = lbToStoneWhole(Math.abs(weights[1]));
            String value = "" + wholeStones + ":"
                    + WeightFormatter.formatValue(lbToStonePounds(Math.abs(weights[1])), decimalDigits, trimZero);
            if (negative) {
                value = "-" + value;
            }
            return value;
        }
        if (unit == 2) {
            return WeightFormatter.formatValue(weights[1], decimalDigits, trimZero);
        }
        return "";
    }

    public static String formatWeightInfoWithUnit(WeightInfo info, int unit, boolean trimZero) {
        return formatWeightInfo(info, unit, trimZero) + WeightFormatter.getUnitLabel(unit);
    }

    /**
     * Stored lb and st are used when positive, otherwise derived from kg; the digit count comes
     * from WeightFormatter.getDecimalDigits for this record and unit.
     */
    public static String formatWeightInfo(WeightInfo info, int unit, boolean trimZero) {
        double[] weights = {info.getWeight_kg(), info.getWeight_lb(), info.getWeight_st()};
        int decimalDigits = WeightFormatter.getDecimalDigits(info, unit);
        return formatWeightValue(weights, decimalDigits, unit, trimZero);
    }

    /**
     * Weights at BMI 18.5, 25 and 30 for the height, rounded to 2 decimals. For 170 cm the scale is
     * 2.89, giving 53.47, 72.25 and 86.7.
     */
    public static double[] getBmiRangeWeights(int heightCm) {
        // The int square is divided by a float literal, so the scale is computed in float and then
        // widened; heights above 46340 would overflow the int product.
        double scale = heightCm * heightCm / 10000.0f;
        return new double[]{RoundUtils.round2(scale * 18.5d), RoundUtils.round2(scale * 25.0d), RoundUtils.round2(scale * 30.0d)};
    }

    public static int feetInchesPairToCm(int feet, int inches) {
        return feetInchesToCm(new int[]{feet, inches});
    }

    /**
     * 170 cm gives "5.7 inch" with withInches, otherwise "5'7''" with two apostrophes after the
     * inches.
     */
    public static String formatHeight(int centimeters, boolean withInches) {
        int[] feetInches = cmToFeetInchesArray(centimeters);
        StringBuffer buffer = new StringBuffer();
        if (withInches) {
            buffer.append(feetInches[0]);
            buffer.append(".");
            buffer.append(feetInches[1]);
            buffer.append(" inch");
        } else {
            buffer.append(feetInches[0]);
            buffer.append("'");
            buffer.append(feetInches[1]);
            buffer.append("'");
            buffer.append("'");
        }
        return buffer.toString();
    }

    /**
     * type selects one WeightInfo field from each record; weight (4) follows unit as in
     * addWeightEntry, and 80, 83 and 89 go through convertWeightByUnit. An unknown type collects
     * nothing, and no values yields {0, 0}.
     */
    public static double[] getMinMaxValues(List<WeightInfo> records, int type, int unit) {
        ArrayList<Double> values = new ArrayList<>();
        for (WeightInfo record : records) {
            switch (type) {
                case 4:
                    if (unit == 0) {
                        values.add(Double.valueOf(record.getWeight_kg()));
                        break;
                    } else if (unit == 1) {
                        values.add(Double.valueOf(record.getWeight_kg() * 2.0d));
                        break;
                    } else if (unit == 4) {
                        values.add(Double.valueOf(record.getWeight_st()));
                        break;
                    } else {
                        values.add(Double.valueOf(record.getWeight_lb()));
                        break;
                    }
                case 5:
                    values.add(Double.valueOf(record.getBmi()));
                    break;
                case 6:
                    values.add(Double.valueOf(record.getBfr()));
                    break;
                case 7:
                    values.add(Double.valueOf(record.getVwc()));
                    break;
                case 8:
                    values.add(Double.valueOf(record.getRosm()));
                    break;
                case 9:
                    values.add(Double.valueOf(record.getBmr()));
                    break;
                case 80:
                    values.add(Double.valueOf(convertWeightByUnit(record.getBm(), unit)));
                    break;
                case 81:
                    values.add(Double.valueOf(record.getBodyage()));
                    break;
                case 83:
                    values.add(Double.valueOf(convertWeightByUnit(record.getRomkg(), unit)));
                    break;
                case 84:
                    values.add(Double.valueOf(record.getUvi()));
                    break;
                case 85:
                    values.add(Double.valueOf(record.getSfr()));
                    break;
                case 86:
                    values.add(Double.valueOf(record.getHr()));
                    break;
                case 87:
                    values.add(Double.valueOf(record.getHrIndex()));
                    break;
                case 88:
                    values.add(Double.valueOf(record.getPp()));
                    break;
                case 89:
                    values.add(Double.valueOf(convertWeightByUnit(record.getNoBfr(), unit)));
                    break;
            }
        }
        // After the ascending sort min is the first value and max the last; a single value serves
        // as both.
        Collections.sort(values);
        double min = 0.0d;
        double max = 0.0d;
        if (values.size() > 1) {
            min = values.get(0).doubleValue();
            max = values.get(values.size() - 1).doubleValue();
        } else if (values.size() > 0) {
            min = values.get(0).doubleValue();
            max = values.get(0).doubleValue();
        }
        return new double[]{min, max};
    }

    public static String formatRoundedString(double value) {
        return "" + roundOneDecimal(value);
    }

    public static String formatPercent(double value) {
        return roundOneDecimal(value) + "%";
    }

    /**
     * Zero or negative input returns "0.0" for units 0 and 1. Otherwise the value is divided by
     * 100; unit 0 passes that through RoundUtils.round1, any other unit multiplies it by 0.3937008
     * and uses RoundUtils.round2.
     */
    public static String formatBodyMetricValue(float value, int unit, int decimalPlaces, int flavor) {
        if (value <= 0.0f && unit == 0) {
            return "0.0";
        }
        if (value <= 0.0f && unit == 1) {
            return "0.0";
        }
        if (unit == 0) {
            return String.valueOf(RoundUtils.round1(value / 100.0f));
        }
        return String.valueOf(RoundUtils.round2((value / 100.0f) * 0.3937008d));
    }

    /**
     * Same min/max rule as getMinMaxValues over the entries' y values; an empty list gives {0, 0}.
     */
    public static double[] getEntryMinMax(ArrayList<Entry> entries) {
        ArrayList<Float> values = new ArrayList<>();
        for (Entry entry : entries) {
            values.add(Float.valueOf(entry.getY()));
        }
        Collections.sort(values);
        double min = 0.0d;
        double max = 0.0d;
        if (values.size() > 1) {
            min = values.get(0).floatValue();
            max = values.get(values.size() - 1).floatValue();
        } else if (values.size() > 0) {
            min = values.get(0).floatValue();
            max = values.get(0).floatValue();
        }
        return new double[]{min, max};
    }

    /**
     * Passes {kg, lb, 0}, so stone is always derived from kg and pounds too when lb is not
     * positive; the label follows with no space.
     */
    public static String formatWeightWithUnitPair(double kg, int unit, int decimalDigits, double lb) {
        String value = WeightFormatter.getUnitLabel(unit);
        return formatWeightValue(new double[]{kg, lb, 0.0d}, decimalDigits, unit, false) + value;
    }

    /**
     * Leaves lb and st at zero so formatWeightValue derives them from kg.
     */
    public static double[] toWeightArray(double weightKg) {
        return new double[]{weightKg, 0.0d, 0.0d};
    }

}
