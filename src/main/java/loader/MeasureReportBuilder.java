/*
 * Builds display-ready body-composition reports from a ShareConfig: a full measurement report, a
 * lighter per-item list, a ruler report, a side-by-side comparison of two measurements, and single
 * lookups of color, status, thresholds or computed values. init must run first. It picks a
 * coefficient set by sex, then a chart template, range provider and calculator by display mode,
 * and applies the account's weight unit to the template. buildResult then dispatches on the report
 * type. The full report recomputes derived fields on the WeightInfo, copies them into the config's
 * measure map keyed by item id, and turns each item into a MeasureInfo with value text, color
 * band, status label and range. One shared instance holds this state, so each init call replaces
 * the template, coefficients and config used by the next build, and the last built report is kept
 * for later reads.
 */
package loader;

import android.content.Context;
import android.text.TextUtils;

import app.calc.AgeCalculator;
import app.calc.BodyFatCalc;
import app.calc.BodyUnits;
import app.calc.ReportUtil;
import app.calc.WeightFormatter;

import app.hr.HeartRateUtil;

import body.metrics.BodyMetricTemplate;
import body.metrics.CoefficientSet;
import body.metrics.MetricCalculator;
import body.metrics.PrimaryCoefficientSet;
import body.metrics.ReferenceTable;
import body.metrics.SecondaryCoefficientSet;

import chart.AccountRulerChart;
import chart.BaseRulerChart;
import chart.FatRulerChart;
import chart.WeightRulerChart;

import cn.daldenix.daldenix.app.utils.DataUtil;
import cn.daldenix.daldenix.app.utils.GsonUtil;
import cn.daldenix.daldenix.app.utils.LogUtils;
import cn.daldenix.daldenix.app.utils.RoundUtils;
import cn.daldenix.daldenix.app.utils.SpHelper;
import cn.daldenix.daldenix.dao.GreenDaoManager;
import cn.daldenix.daldenix.mvp.model.entity.AccountInfo;
import cn.daldenix.daldenix.mvp.model.entity.Balance;
import cn.daldenix.daldenix.mvp.model.entity.BustInfo;
import cn.daldenix.daldenix.mvp.model.entity.CompareHeaderInfo;
import cn.daldenix.daldenix.mvp.model.entity.CompareInfo;
import cn.daldenix.daldenix.mvp.model.entity.HrInfo;
import cn.daldenix.daldenix.mvp.model.entity.MeasureInfo;
import cn.daldenix.daldenix.mvp.model.entity.MeasureSebitem;
import cn.daldenix.daldenix.mvp.model.entity.User;
import cn.daldenix.daldenix.mvp.model.entity.WeightExtInfo;
import cn.daldenix.daldenix.mvp.model.entity.WeightInfo;
import cn.daldenix.daldenix.util.ruler.DefaultParts;
import cn.daldenix.daldenix.util.ruler.RulerPartInfo;
import cn.daldenix.daldenix.util.ruler.RulerUtils;

import com.blankj.utilcode.util.StringUtils;

import device.FatTypeEnum;

import report.DataLoader;
import share.ShareConfig;

import formula.BodyIndexCalculator;

import range.ExtDataRangeProvider;
import range.FormulaRangeProvider;
import range.RulerValueMap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * One shared instance whose fields are rewritten by init and the build methods; any report
 * reflects the template and coefficients left by the most recent init call.
 */
public class MeasureReportBuilder {

    /**
     * Volatile so the double-checked locking in getInstance publishes a fully constructed instance
     * to other threads.
     */
    private static volatile MeasureReportBuilder instance;

    /**
     * Log tag taken from the runtime simple class name, used by the range-position logging in
     * buildMeasureResult.
     */
    private final String tag = this.getClass().getSimpleName();
    /**
     * Config of the report being built; set by the constructor, by init and at the end of
     * buildCompareResult, and read through this.params by the getMeasureType and putMeasureFlag
     * calls inside the build loops rather than the method argument.
     */
    private ShareConfig params;
    /**
     * Chart template chosen in init from the measure type; supplies the item list, unit, precision
     * and flag maps, colors, labels and the range lookup used by every builder.
     */
    private BodyMetricTemplate measureData;
    /**
     * Range provider created in init for measure types 11 and 13; its arrays are copied into
     * unitProvider, and buildBodyType checks its concrete type.
     */
    private ReferenceTable provider;
    /**
     * Calculator wired to the provider, template and coefficients; recalcWeightFields and
     * fillBodyValues compute derived body values through it.
     */
    private MetricCalculator calculator;
    /**
     * Clone of the most recent full, simple or ruler report, returned by getLastResult.
     */
    private DataLoader lastResult;
    /**
     * Most recent comparison report built by buildCompareResult.
     */
    private DataLoader lastCompareResult;
    /**
     * Coefficient set chosen in init by the user's sex; supplies per-item thresholds through
     * getAgeValue, min/max ranges through getGroupValue, and the maps of both.
     */
    private CoefficientSet unitProvider;

    /**
     * Only getInstance calls this; it stores the first config, and init must still run before any
     * build.
     */
    private MeasureReportBuilder(ShareConfig p) {
        this.params = p;
    }

    /**
     * 填充心率相关测量项
     */
    private void fillHeartRate(ShareConfig params) {
        // Writes the heart rate under id 4 and its index under id 5 into the config's measure map;
        // the simple report uses this instead of the full fillMeasureValues pass, and the config
        // must carry heart-rate info.
        HrInfo hr = params.getHrInfo();
        HashMap map = params.getMeasureMap();
        // The int rate is widened to double so the map holds a Double here, like the other entries
        // the builders cast back with (Double).
        map.put(4, (double) hr.getHr());
        //心率指数
        double index = HeartRateUtil.calculateHrIndex(params.getWeightInfo(), params.getUser(), hr.getHr());
        map.put(5, index);
    }

    /**
     * 填充比较项的显示字符串
     */
    private void fillWeightCompare(double leftKg, double rightKg, int precision, String unit, CompareInfo item) {
        // Both sides are formatted with the same precision, then the strings are parsed back so
        // the difference matches what is displayed. Example: 70.04 and 68.52 at precision 1 show
        // as 70.0 and 68.5, giving a shown difference of 1.5 rather than the raw 1.52.
        String left = WeightFormatter.formatDecimal(leftKg, precision);
        String right = WeightFormatter.formatDecimal(rightKg, precision);
        item.setLeftDisplay(left + unit);
        item.setRightDisplay(right + unit);
        item.setLeftDisplayNoUnit(left);
        item.setRightDisplayNoUnit(right);
        item.setLeftUnit(unit);
        item.setRightUnit(unit);
        // Relies on formatDecimal returning plain numeric text; Double.parseDouble throws
        // NumberFormatException otherwise.
        double ld = Double.parseDouble(left);
        double rd = Double.parseDouble(right);
        double diff = rd - ld;
        // Only the absolute difference is shown, and both result fields get the same unitless
        // text; the direction of change is kept by the caller in the signed compare result.
        item.setCompareDisplayResult(WeightFormatter.formatDecimal(Math.abs(diff), precision));
        item.setCompareDisplayResultNoUnit(WeightFormatter.formatDecimal(Math.abs(diff), precision));
    }

    /**
     * True when the language code contains "zh"; a null or empty language counts as not Chinese.
     */
    private boolean isChinese(ShareConfig params){
        String lang = params.getLanguage();
        return !TextUtils.isEmpty(lang) && lang.contains("zh") ? true : false;
    }

    /**
     * Returns true for every config, so each row is marked as supporting value color.
     */
    private boolean isColorSupported(ShareConfig params){
        return true;
    }

    /**
     * 对比哪些体成分项目可以在两份报告之间显式展示
     */
    private void collectCompareIds(ArrayList ids, ShareConfig left, ShareConfig right) {
        // Chooses, in display order, which item ids appear in a comparison. Weight (id 1) is
        // always listed; an item is added when either side has a positive value for it, and every
        // item after BMI is listed only if at least one side has a positive fat rate.
        ids.add(1);
        if (left.weightInfo.getBmi() > 0 || right.weightInfo.getBmi() > 0) {
            ids.add(2);
        }

        if (left.weightInfo.getBfr() > 0 || right.weightInfo.getBfr() > 0) {
            ids.add(3);
            // Id 22 holds the fat mass in kg (see fillMeasureValues) and is listed right after the
            // fat rate.
            ids.add(22);
            // Heart rate (id 4) and its index (id 5) are listed as a pair.
            if (left.weightInfo.getHr() > 0 || right.weightInfo.getHr() > 0) {
                ids.add(4);
                ids.add(5);
            }
            if (left.weightInfo.getRom() > 0 || right.weightInfo.getRom() > 0) {
                ids.add(9);
                ids.add(10);
            }
            if (left.weightInfo.getRosm() > 0 || right.weightInfo.getRosm() > 0) {
                ids.add(11);
                ids.add(12);
            }
            if (left.weightInfo.getBm() > 0 || right.weightInfo.getBm() > 0) {
                // Bone mass as a percentage of weight (id 29) precedes the kg value (id 13).
                ids.add(29);
                ids.add(13);
            }

            if (left.weightInfo.getPp() > 0 || right.weightInfo.getPp() > 0) {
                ids.add(8);
                ids.add(17);
            }

            if (left.weightInfo.getVwc() > 0 || right.weightInfo.getVwc() > 0) {
                ids.add(7);
                ids.add(16);
            }

            // Id 21, the fat-free mass, has no check of its own and is listed whenever either side
            // has a fat rate.
            ids.add(21);

            if (left.weightInfo.getSfr() > 0 || right.weightInfo.getSfr() > 0) {
                ids.add(20);
            }

            if (left.weightInfo.getUvi() > 0 || right.weightInfo.getUvi() > 0) {
                ids.add(6);
            }

            if (left.weightInfo.getBmr() > 0 || right.weightInfo.getBmr() > 0) {
                ids.add(14);
            }

            if (left.weightInfo.getBodyage() > 0 || right.weightInfo.getBodyage() > 0) {
                ids.add(15);
            }

            if (left.weightInfo.getWhr() > 0 || right.weightInfo.getWhr() > 0) {
                ids.add(25);
            }
        }
    }

    /**
     * Fills the left and right display fields of a non-weight comparison row and returns the text
     * of the difference, with one branch for precision 0, one for 2 and one for any other value. A
     * side with a non-positive value is treated as missing: it gets a placeholder, and the
     * difference becomes a placeholder too.
     */
    private String formatCompareValues(int type,
                                       String unit,
                                       int precision,
                                       double leftOrg,
                                       double rightOrg,
                                       CompareInfo item) {
        // The unit is attached only to a side with a positive value, so a missing side shows no
        // unit.
        String leftUnit = leftOrg > 0 ? unit : "";
        item.setLeftUnit(leftUnit);
        String rightUnit = rightOrg > 0 ? unit : "";
        item.setRightUnit(rightUnit);

        String leftUnitValue, rightUnitValue, leftValue, rightValue, resultValue;
        String leftValueOnly, rightValueOnly, resultValueOnly;
        double convertLeft, convertRight;
        double diff;

        // Precision 0 truncates both sides to int. Example: 65.8 and 63.2 show as 65 and 63; the
        // returned difference is 2, from the truncated ints, while the no-unit difference formats
        // the raw 2.6 through formatByUnitType with type -1.
        if (precision == 0) {
            int leftInteger = (int) leftOrg;
            leftUnitValue = leftOrg > 0 ? leftInteger + unit : "--";
            int rightInteger = (int) rightOrg;
            rightUnitValue = rightOrg > 0 ? rightInteger + unit : "- -";
            leftValue = leftOrg > 0 ? String.valueOf(leftInteger) : "--";
            rightValue = rightOrg > 0 ? String.valueOf(rightInteger) : "- -";

            if (leftOrg > 0 && rightOrg > 0) {
                diff = Math.abs(leftOrg - rightOrg);
                resultValueOnly = WeightFormatter.formatByUnitType(diff, "", -1);
            } else {
                resultValueOnly = "- -";
            }
            item.setLeftDisplay(leftUnitValue);
            item.setRightDisplay(rightUnitValue);
            item.setLeftDisplayNoUnit(leftValue);
            item.setRightDisplayNoUnit(rightValue);
            item.setCompareDisplayResultNoUnit(resultValueOnly);

            if (leftOrg > 0 && rightOrg > 0) {
                int diffInteger = Math.abs(leftInteger - rightInteger);
                return diffInteger + unit;
            }
            return "- -";
        } else if (precision == 2) {
            leftValue = WeightFormatter.formatValue(leftOrg, 2, false);
            rightValue = WeightFormatter.formatValue(rightOrg, 2, false);
            leftUnitValue = leftValue + unit;
            rightUnitValue = rightValue + unit;
            convertLeft = Double.parseDouble(leftValue);
            convertRight = Double.parseDouble(rightValue);
            diff = Math.abs(convertLeft - convertRight);
            resultValue = WeightFormatter.formatByUnitType(diff, unit, type);
            // The no-unit result is round2 of the difference, while the returned text comes from
            // formatByUnitType with the item's type and unit.
            resultValueOnly = String.valueOf(RoundUtils.round2(diff));
            leftUnitValue = leftOrg > 0 ? leftUnitValue : "- -";
            rightUnitValue = rightOrg > 0 ? rightUnitValue : "- -";
            leftValueOnly = leftOrg > 0 ? leftValue : "--";
            rightValueOnly = rightOrg > 0 ? rightValue : "- -";
            // The difference is computed even when a side is missing and only then replaced by the
            // placeholder.
            if (!(leftOrg > 0 && rightOrg > 0)) {
                resultValue = "- -";
            }
            item.setLeftDisplay(leftUnitValue);
            item.setRightDisplay(rightUnitValue);
            item.setLeftDisplayNoUnit(leftValueOnly);
            item.setRightDisplayNoUnit(rightValueOnly);
            if (leftOrg > 0 && rightOrg > 0) {
                item.setCompareDisplayResultNoUnit(resultValueOnly);
            } else {
                item.setCompareDisplayResultNoUnit("- -");
            }
            return resultValue;
        } else {
            // Any other precision formats through formatByUnitType: the plain type -1 strings are
            // parsed to compute the difference, while the displayed strings use the item's own
            // unit type.
            leftUnitValue = WeightFormatter.formatByUnitType(leftOrg, "", -1);
            rightUnitValue = WeightFormatter.formatByUnitType(rightOrg, "", -1);
            leftValue = WeightFormatter.formatByUnitType(leftOrg, unit, type);
            rightValue = WeightFormatter.formatByUnitType(rightOrg, unit, type);
            leftValueOnly = WeightFormatter.formatByUnitType(leftOrg, "", type);
            rightValueOnly = WeightFormatter.formatByUnitType(rightOrg, "", type);
            // These parses need the type -1 output to be plain numeric text; otherwise
            // Double.parseDouble throws NumberFormatException.
            convertLeft = Double.parseDouble(leftUnitValue);
            convertRight = Double.parseDouble(rightUnitValue);
            diff = Math.abs(convertLeft - convertRight);
            resultValue = WeightFormatter.formatByUnitType(diff, unit, type);
            resultValueOnly = WeightFormatter.formatByUnitType(diff, "", type);

            if (!(leftOrg > 0 && rightOrg > 0)) {
                resultValue = "- -";
            }

            leftValue = leftOrg > 0 ? leftValue : "- -";
            rightValue = rightOrg > 0 ? rightValue : "- -";
            leftValueOnly = leftOrg > 0 ? leftValueOnly : "--";
            rightValueOnly = rightOrg > 0 ? rightValueOnly : "- -";

            item.setLeftDisplay(leftValue);
            item.setRightDisplay(rightValue);
            item.setLeftDisplayNoUnit(leftValueOnly);
            item.setRightDisplayNoUnit(rightValueOnly);

            if (leftOrg > 0 && rightOrg > 0) {
                item.setCompareDisplayResultNoUnit(resultValueOnly);
            } else {
                item.setCompareDisplayResultNoUnit("- -");
            }

            return resultValue;
        }
    }

    /**
     * Turns one item value into display text. The kg argument decides whether anything is shown;
     * the last two arguments are used only for weight (id 1), for ids 10 and 21 in unit type 2 and
     * for id 13 in unit type 4, where a positive stored value is preferred over converting kg.
     */
    private String formatValue(int id,
                               int unitType,
                               String unit,
                               int precision,
                               double kg,
                               double lb,
                               double st) {

        // A non-positive value shows as the placeholder in every unit.
        if (kg <= 0) {
            return "- -";
        }

        // Id 25 (the whr entry in fillMeasureValues) is shown with two decimals plus the unit,
        // whatever the unit type.
        if (id == 25) {
            return WeightFormatter.formatDecimal(kg, 2) + unit;
        }

        // Unit type 1 doubles weight: 60 kg shows as 120 at the given precision; other items go
        // through formatByUnitType.
        if (unitType == 1) {
            if (id == 1) {
                double value = kg * 2;
                return WeightFormatter.formatDecimal(value, precision) + unit;
            }

            return WeightFormatter.formatByUnitType(kg, unit, unitType);
        }

        // Unit type 0 shows weight as the stored kg at the given precision; other items go through
        // formatByUnitType.
        if (unitType == 0) {
            if (id == 1) {
                double value = kg;
                return WeightFormatter.formatDecimal(value, precision) + unit;
            }
            return WeightFormatter.formatByUnitType(kg, unit, unitType);
        }

        // Unit type 2 uses the stored lb value for weight when positive, else kg × 2.2046226, so
        // 60 kg with no stored lb gives about 132.28 before formatting.
        if (unitType == 2) {
            if (id == 1) {
                double value = lb <= 0 ? (kg * 2.2046226) : lb;
                return WeightFormatter.formatDecimal(value, precision) + unit;
            }

            // Ids 10 and 21 also prefer a positive lb argument here, formatted without a precision
            // argument.
            if ((id == 10 || id == 21) && lb > 0) {
                return WeightFormatter.formatDecimalValue(lb).concat(unit);
            }

            return WeightFormatter.formatByUnitType(kg, unit, unitType);
        }

        // Unit type 3 hands the pound value, stored or converted, to formatLbAsStone, which builds
        // the whole text; the unit argument is not appended.
        if (unitType == 3) {
            if (id == 1) {
                return BodyUnits.formatLbAsStone(lb <= 0 ? kg * 2.2046226 : lb, precision);
            }
            return WeightFormatter.formatByUnitType(kg, unit, unitType);
        }

        // Unit type 4 uses the stored stone value when positive, else kgToStone; for id 13 the
        // decimals are fixed at two instead of the given precision.
        if (unitType == 4) {
            if (id == 1) {
                double value = st <= 0 ? BodyUnits.kgToStone(kg) : st;
                return WeightFormatter.formatDecimal(value, precision) + unit;
            }

            if (id == 13) {
                double value = st <= 0 ? BodyUnits.kgToStone(kg) : st;
                return WeightFormatter.formatDecimal(value, 2) + unit;
            }
            return WeightFormatter.formatByUnitType(kg, unit, unitType);
        }

        // Any other unit type: precision 0 truncates, so 72.9 gives "72" plus unit; otherwise
        // formatByUnitType with type -1.
        if (precision == 0) {
            int value = (int) kg;
            return value + unit;
        }

        return WeightFormatter.formatByUnitType(kg, unit, -1);
    }

    /**
     * Builds the full measurement report. fillMeasureValues first recomputes derived fields and
     * fills the measure map; then each template item becomes a MeasureInfo with formatted value,
     * color and status from its range band, and one sub-item holding range, explanation and
     * suggestion resources. Ids 26, 27 and 28 become special rows without a value. A clone of the
     * finished loader goes to lastResult.
     */
    private DataLoader buildMeasureResult(ShareConfig params) {
        String lang = params.getLanguage();
        int unit_type = params.getAccountInfo().getWeight_unit();
        boolean isChinese = isChinese(params);

        DataLoader result = new DataLoader();

        ArrayList<Integer> items = measureData.getItems(params);
        HashMap<Integer, Integer> colorMap = new HashMap<>();
        HashMap<Integer, String> statusMap = new HashMap<>();
        ArrayList<MeasureInfo> measureInfos = new ArrayList<>();
        // Must run before the loop: it fills the measure and compare maps that every item reads.
        fillMeasureValues(params);

        HashMap<Integer, Integer> names = measureData.getReportTitleMap();
        HashMap<Integer, Integer> icons = measureData.getIconMap();
        HashMap<Integer, Integer> explains = measureData.getTitleMap();
        HashMap<Integer, Integer> suggestions = measureData.getSubtitleMap();
        // Outside Simplified Chinese the suggestion map is replaced by an empty one, so every
        // sub-item gets the default suggestion resource.
        if (!SpHelper.isSimplifiedChinese()) {
            suggestions = new HashMap<>();
        }
        HashMap<Integer, Integer> precisionMap = measureData.getPrecisionMap();

        result.setUnitMap(measureData.getUnitMap());
        result.setPrecisionMap(measureData.getPrecisionMap());
        result.setFlagMap(measureData.getFlagMap());

        for (int i = 0; i < items.size(); i++) {
            int id = items.get(i);
            int unit_type_value;

            // The unit type per item comes from the template's precision map; an absent entry
            // gives -1, which sends formatValue to its fallback branch.
            Integer unitType = (Integer) measureData.getPrecisionMap().get(id);
            if (unitType == null) {
                unit_type_value = -1;
            } else {
                unit_type_value = unitType;
            }

            String unit = (String) measureData.getUnitMap().get(id);
            if (unit == null) {
                unit = "";
            }

            // The flag map gives the decimal count passed as precision; an absent entry means 1.
            Integer flag = (Integer) measureData.getFlagMap().get(id);
            if (flag == null) {
                flag = 1;
            }

            MeasureInfo measureInfo;

            // Id 26 is a balance row: the Balance record is loaded by the weight's balance_data_id
            // and stored on the row and the result, but the row joins the balance list only in
            // display modes 1 and 2.
            if (id == 26) {
                measureInfo = new MeasureInfo();
                measureInfo.setViewType(106);

                if (params.displayMode == 2 || params.displayMode == 1) {
                    result.addBalanceInfo(measureInfo);
                }

                Balance balance = GreenDaoManager.getBalance(params.weightInfo.getBalance_data_id());
                measureInfo.setBalance(balance);
                result.setBalance(balance);
            } else if (id == 27) {
                measureInfo = new MeasureInfo();
                measureInfo.setViewType(104);
                result.setSummaryItem(measureInfo);
            } else if (id == 28) {
                measureInfo = new MeasureInfo();
                measureInfo.setViewType(127);
                result.setExtraItem(measureInfo);
            } else {
                // Thresholds go through the template's convertValues with the item's flag, and the
                // value below gets the matching convertValue call, so both are compared on one
                // scale.
                double[] ages = measureData.convertValues(unitProvider.getAgeValue(id), flag);

                HashMap measureMap = params.getMeasureMap();
                HashMap compareMap = params.getCompareMap();
                // leftOrg and rightOrg come from the compare map, into which fillMeasureValues
                // writes ids 10 and 21 for eight-electrode data.
                Double value = (Double) measureMap.get(id);
                Double leftOrg = (Double) compareMap.get(id);
                Double rightOrg = (Double) compareMap.get(id);

                measureInfo = new MeasureInfo();

                measureInfo.setSupportValueColor(isColorSupported(params));

                if (value != null) {
                    // For weight, the stored lb and st values are kept on the row so formatValue
                    // can show them without converting from kg.
                    if (id == 1) {
                        //保留原始值，用于磅，斤等数值显示
                        measureInfo.setOrgValueLb(params.getWeightInfo().getWeight_lb());
                        measureInfo.setOrgValueSt(params.getWeightInfo().getWeight_st());
                    }

                    double low = measureData.convertValue(value, flag);
                    int position = measureData.findRangeIndex(low, ages);
                    LogUtils.log(tag, "position " + position);

                    int[] colors = (int[]) measureData.getColorMap().get(id);
                    String[] status = (String[]) measureData.getLabelMap().get(id);

                    if (colors != null) {
                        // The color is applied only when thresholds exist and are fewer than the
                        // colors, e.g. 3 thresholds with 4 colors.
                        if (ages != null && ages.length < colors.length) {
                            colorMap.put(id, colors[position]);
                            measureInfo.setColor(colors[position]);
                        }
                    }
                    if (status != null) {
                        // The label goes into statusMap whenever the index fits the label array,
                        // but a non-positive value leaves the row's own status empty.
                        if (status.length > 0 && status.length > position) {
                            statusMap.put(id, status[position]);

                            if (value <= 0) {
                                measureInfo.setStatus("");
                            } else {
                                measureInfo.setStatus(status[position]);
                            }
                        }
                    }
                }

                measureInfo.setViewType(100);
                // A missing value becomes 0, which makes the row non-expandable just below and
                // makes formatValue show the placeholder.
                measureInfo.setOrgValue(value == null ? 0 : value);

                if (measureInfo.getOrgValue() <= 0) {
                    measureInfo.setExpandable(false);
                }

                // A null or empty threshold array sets hideTopRoot.
                if (ages != null) {
                    if (ages.length <= 0) {
                        measureInfo.setHideTopRoot(true);
                    }
                } else {
                    measureInfo.setHideTopRoot(true);
                }

                measureInfo.setSupportBarColor(true);
                measureInfo.setSupportColorDisplay(isChinese);

                Integer unitTypeValue = precisionMap.get(id);
                measureInfo.setDisplayUnitType(unitTypeValue == null ? 0 : unitTypeValue);

                // When the compare map has an entry for this id, it takes the place of both the lb
                // and st arguments to formatValue; otherwise the lb and st kept on the row are
                // used.
                if (leftOrg != null) {
                    measureInfo.setValue(formatValue(id, unit_type_value, unit, flag, measureInfo.getOrgValue(), leftOrg, rightOrg));
                    measureInfo.setValueWithoutUnit(formatValue(id, unit_type_value, "", flag, measureInfo.getOrgValue(), leftOrg, rightOrg));
                } else {
                    measureInfo.setValueWithoutUnit(formatValue(id, unit_type_value, "", flag, measureInfo.getOrgValue(), measureInfo.getOrgValueLb(), measureInfo.getOrgValueSt()));
                    measureInfo.setValue(formatValue(id, unit_type_value, unit, flag, measureInfo.getOrgValue(), measureInfo.getOrgValueLb(), measureInfo.getOrgValueSt()));
                }

                measureInfo.setValueUnit(unit);
                Integer name = names.get(id);
                // Missing title or icon entries fall back to fixed resource ids.
                measureInfo.setNameId(name == null ? 2131886931 : name);
                Integer icon = icons.get(id);
                measureInfo.setIconId(icon == null ? 2131231335 : icon);
                measureInfo.setBodyIndex(id);
                MeasureSebitem measureSebitem = new MeasureSebitem();
                measureSebitem.setSubItemType(id);
                measureSebitem.setSupportBarColor(measureInfo.isSupportBarColor());
                measureSebitem.setSuValue(measureInfo.getOrgValue());

                // Id 18 shows its status label as the value and clears the color; it reads
                // statusMap, which holds no entry for this id if no label fit the BMI value stored
                // under it.
                if (id == 18) {
                    measureInfo.setExpandable(false);
                    measureInfo.setValue(statusMap.get(id));
                    measureInfo.getColor();
                    measureInfo.setColor(0);
                }

                if (id == 23) {
                    int type = getMeasureType(this.params);
                    switch (type) {
                        case 1:
                        case 2:
                        case 3:
                        case 5:
                        case 6:
                            measureInfo.setExpandable(true);
                            break;
                        default:
                            measureInfo.setExpandable(false);
                            break;
                    }
                }

                // In measure type 11 the sub-items of ids 7, 9, 11, 12 and 22 hide their range
                // values.
                if (getMeasureType(this.params) == 11) {
                    if (id == 11
                            || id == 22
                            || id == 12
                            || id == 9
                            || id == 7) {
                        measureSebitem.setHideRangeValue(true);
                    }
                }

                // The sub-item hides its range when the coefficient set has no thresholds for the
                // id; the unconverted thresholds are checked here.
                if (unitProvider.getAgeValue(id) != null && unitProvider.getAgeValue(id).length > 0) {
                } else {
                    measureSebitem.setHideRange(true);
                }

                // Id 19 shows the body-type text from buildBodyType in both value fields,
                // replacing the formatted number.
                if (id == 19) {//体型描述
                    measureInfo.setValue(buildBodyType(params));
                    measureInfo.setValueWithoutUnit(buildBodyType(params));
                }

                // Chinese-language reports show the item's min and max from the coefficient set,
                // reading the first two entries of the group array.
                if (isChinese) {
                    double[] range = unitProvider.getGroupValue(id);
                    if (range != null && range.length > 0) {
                        measureSebitem.setMin(range[0]);
                        measureSebitem.setMax(range[1]);
                        measureSebitem.setMinDisplay(WeightFormatter.formatDecimalValue(range[0]));
                        measureSebitem.setMaxDisplay(WeightFormatter.formatDecimalValue(range[1]));
                    }
                }

                Integer explain = explains.get(id);
                Integer suggestion = suggestions.get(id);
                // Missing explanation or suggestion entries use the same fixed fallback resource
                // id.
                measureSebitem.setExplainResourceId(explain == null ? 2131886931 : explain);
                measureSebitem.setSuggestResourceId(suggestion == null ? 2131886931 : suggestion);
                measureInfo.addSubItem(measureSebitem);

                measureInfos.add(measureInfo);
            }

            // Runs for every id, special rows included, writing that id's decimal count into the
            // result's flag map.
            putMeasureFlag(result.getFlagMap(), id, this.params.getWeightInfo(), this.params.getAccountInfo());
        }

        result.setColorMap(colorMap);
        result.setStatusMap(statusMap);
        result.setColorArrayMap(measureData.getColorMap());
        result.setGroupMap(unitProvider.getGroupMap());
        result.setRangeMap(unitProvider.getAgeMap());
        result.setLabelMap(measureData.getLabelMap());
        result.setItems(measureData.getItems(params));

        result.setMeasureInfos(measureInfos);
        // A clone is kept for getLastResult while the caller receives the original.
        lastResult = result.clone();
        return result;
    }

    /*计算出人体类型，包括胖瘦，肌肉程度*/
    private String buildBodyType(ShareConfig params) {
        // Returns body-type text. When the range provider is the ext-data one, the text comes
        // straight from the weight record through ReportUtil; otherwise the fat level (from sex,
        // age, height and fat rate) and the muscle level (from sex and rom) select the name.
        User user = params.getUser();
        WeightInfo weight = params.getWeightInfo();

        //1 胖瘦
        int fat = BodyFatCalc.getWeightLevel(
                user.getSex(),
                AgeCalculator.getAge(user.getBirthday()),
                user.getHeight(),
                weight.getBfr(),
                FatTypeEnum.UNKNOW);

        //2 肌肉
        int muscle = BodyFatCalc.getFatLevel(user.getSex(), weight.getRom());

        //扩展数据来源时直接从数据提取
        if (provider instanceof ExtDataRangeProvider) {
            return ReportUtil.getBodyTypeText(weight, params.context);
        }

        //根据脂肪和肌肉分级得出体型
        return BodyFatCalc.getBodyTypeName(fat, muscle, params.context);
    }

    //计算标准体重
    private double calcHealthWeight(ShareConfig params) {
        // Standard weight from height: sex 0 uses 22 and any other sex 20.6, times height squared
        // over 10000, so height is in centimetres. Example: 170 gives 2.89, so 63.58 for sex 0 and
        // about 59.53 otherwise after round2.
        User user = params.getUser();
        int sex = user.getSex();
        int height = user.getHeight();

        if (sex == 0) {
            // height * height is int arithmetic, and dividing by the float 10000.0f makes the rest
            // floating point.
            return RoundUtils.round2(22 * (height * height / 10000.0f));
        } else {
            return RoundUtils.round2(20.6f * (height * height / 10000.0f));
        }
    }

    /*只有 12、13 原样返回，其它都按 11 处理*/
    private int getMeasureType(ShareConfig params) {
        if (params.getDisplayMode() == 12 ||
                params.getDisplayMode() == 13) {
            return params.getDisplayMode();
        } else {
            return 11;
        }
    }

    /**
     * Builds a lighter per-item list: only the heart-rate entries are refreshed in the measure
     * map, values and thresholds are used without the template conversion, suggestions are kept
     * for every language, and no id gets special-row handling. Its clone goes to lastResult like
     * the full report's.
     */
    private DataLoader buildSimpleResult(ShareConfig params) {
        String lang = params.getLanguage();
        boolean isChinese = isChinese(params);

        DataLoader result = new DataLoader();

        ArrayList<Integer> items = measureData.getItems(params);

        HashMap<Integer, Integer> colorMap = new HashMap<>();
        HashMap<Integer, String> statusMap = new HashMap<>();
        ArrayList<MeasureInfo> measureInfos = new ArrayList<>();
        // fillMeasureValues is not called here, so every other entry must already be in the
        // measure map.
        fillHeartRate(params);

        HashMap<Integer, Integer> names = measureData.getReportTitleMap();
        HashMap<Integer, Integer> icons = measureData.getIconMap();
        HashMap<Integer, Integer> explains = measureData.getTitleMap();
        HashMap<Integer, Integer> suggestions = measureData.getSubtitleMap();

        HashMap<Integer, Integer> precisionMap = measureData.getPrecisionMap();
        result.setUnitMap(measureData.getUnitMap());
        result.setPrecisionMap(measureData.getPrecisionMap());
        result.setFlagMap(measureData.getFlagMap());

        for (int i = 0; i < items.size(); i++) {
            int id = items.get(i);

            int unit_type_value;

            Integer unitType = (Integer) measureData.getPrecisionMap().get(id);
            if (unitType == null) {
                unit_type_value = -1;
            } else {
                unit_type_value = unitType;
            }

            String unit = (String) measureData.getUnitMap().get(id);
            if (unit == null) {
                unit = "";
            }

            Integer flag = (Integer) measureData.getFlagMap().get(id);
            if (flag == null) {
                flag = 1;
            }

            // The raw thresholds are used, and the raw value is located in them below.
            double[] ages = unitProvider.getAgeValue(id);

            HashMap measureMap = params.getMeasureMap();
            Double value = (Double) measureMap.get(id);

            MeasureInfo measureInfo = new MeasureInfo();

            measureInfo.setSupportValueColor(isColorSupported(params));

            if (value != null) {
                int position = measureData.findRangeIndex(value, ages);

                int[] colors = (int[]) measureData.getColorMap().get(id);
                String[] status = (String[]) measureData.getLabelMap().get(id);

                if (colors != null) {
                    if (ages != null && ages.length < colors.length) {
                        colorMap.put(id, colors[position]);
                        measureInfo.setColor(colors[position]);
                    }
                }
                if (status != null) {
                    if (status.length > 0 && status.length > position) {
                        statusMap.put(id, status[position]);

                        if (value <= 0) {
                            measureInfo.setStatus("");
                        } else {
                            measureInfo.setStatus(status[position]);
                        }
                    }
                }
            }

            measureInfo.setViewType(100);
            measureInfo.setOrgValue(value == null ? 0 : value);

            if (measureInfo.getOrgValue() <= 0) {
                measureInfo.setExpandable(false);
            }

            if (ages != null) {
                if (ages.length <= 0) {
                    measureInfo.setHideTopRoot(true);
                }
            } else {
                measureInfo.setHideTopRoot(true);
            }

            measureInfo.setSupportBarColor(true);
            measureInfo.setSupportColorDisplay(isChinese);

            Integer unitTypeValue = precisionMap.get(id);
            measureInfo.setDisplayUnitType(unitTypeValue == null ? 0 : unitTypeValue);

            // Only the value with unit is set, with lb and st taken from the row rather than from
            // the weight record.
            measureInfo.setValue(formatValue(id, unit_type_value, unit, flag, measureInfo.getOrgValue(), measureInfo.getOrgValueLb(), measureInfo.getOrgValueSt()));

            Integer name = names.get(id);
            measureInfo.setNameId(name == null ? 2131886931 : name);
            Integer icon = icons.get(id);
            measureInfo.setIconId(icon == null ? 2131231335 : icon);
            measureInfo.setBodyIndex(id);
            MeasureSebitem measureSebitem = new MeasureSebitem();
            measureSebitem.setSubItemType(id);
            measureSebitem.setSupportBarColor(measureInfo.isSupportBarColor());
            measureSebitem.setSuValue(measureInfo.getOrgValue());

            if (unitProvider.getAgeValue(id) != null && unitProvider.getAgeValue(id).length > 0) {
            } else {
                measureSebitem.setHideRange(true);
            }

            if (isChinese) {
                double[] range = unitProvider.getGroupValue(id);
                if (range != null && range.length > 0) {
                    measureSebitem.setMin(range[0]);
                    measureSebitem.setMax(range[1]);
                    measureSebitem.setMinDisplay(WeightFormatter.formatDecimalValue(range[0]));
                    measureSebitem.setMaxDisplay(WeightFormatter.formatDecimalValue(range[1]));
                }
            }

            Integer explain = explains.get(id);
            Integer suggestion = suggestions.get(id);
            measureSebitem.setExplainResourceId(explain == null ? 2131886931 : explain);
            measureSebitem.setSuggestResourceId(suggestion == null ? 2131886931 : suggestion);
            measureInfo.addSubItem(measureSebitem);

            measureInfos.add(measureInfo);

            putMeasureFlag(result.getFlagMap(), id, this.params.getWeightInfo(), this.params.getAccountInfo());
        }

        result.setColorMap(colorMap);
        result.setStatusMap(statusMap);
        result.setColorArrayMap(measureData.getColorMap());
        result.setGroupMap(unitProvider.getGroupMap());
        result.setRangeMap(unitProvider.getAgeMap());
        result.setLabelMap(measureData.getLabelMap());

        result.setItems(measureData.getItems(params));
        result.setMeasureInfos(measureInfos);
        lastResult = result.clone();
        return result;
    }

    /**
     * Heart-rate index: 70 divided by (0.0128 × kg + 0.0061 × height − 0.1529), times the rate,
     * over 1000, rounded to one decimal. Example: 60 kg, height 170 and rate 72 give a divisor of
     * 1.6521, a factor of about 42.37 and about 3.05 before rounding.
     */
    private double calcHrIndex(ShareConfig params) {
        WeightInfo weight = params.getWeightInfo();

        //心率指数
        double w = weight.getWeight_kg();
        User user = params.getUser();
        int height = user.getHeight();

        int gama = 70;
        double v0 = gama / (0.0128 * w + 0.0061 * height - 0.1529);
        double heartRateIndex = weight.getHr() * v0 / 1000;
        return BodyUnits.roundOneDecimal(heartRateIndex);
    }

    /**
     * Lazily creates the shared instance with double-checked locking. The config matters only on
     * the first call; later calls return the existing instance unchanged, so a new config must go
     * through init or buildCompareResult.
     */
    public static MeasureReportBuilder getInstance(ShareConfig params) {
        if (instance == null) {
            synchronized (MeasureReportBuilder.class) {
                if (instance == null) {
                    instance = new MeasureReportBuilder(params);
                }
            }
        }

        return instance;
    }

    //构建皮尺报告
    private DataLoader buildRulerResult(ShareConfig params) {
        // Builds the ruler report from the config's ruler parts. Each part becomes a row with
        // label, formatted value and hint icons; parts that are expandable also get a color, a
        // status and a range sub-item looked up from the RulerValueMap thresholds. Decimal flags
        // per part go into a fresh flag map rather than the template's.
        DataLoader result = new DataLoader();
        ArrayList<MeasureInfo> infos = new ArrayList<>();
        BustInfo bust = params.getBustInfo();
        HashMap<Integer, Integer> flagMap = new HashMap<>();
        HashMap<Integer, double[]> zones = new RulerValueMap(params).getAgeMap();
        HashMap<Integer, Integer> colorMap = new HashMap<>();
        HashMap<Integer, String> statusMap = new HashMap<>();

        // The account's ruler unit picks precision[0] when it is 0 and precision[1] otherwise.
        int[] precision = RulerUtils.makePrecision(bust.getPrecision_cm(), bust.getPrecision_in());

        List<RulerPartInfo> parts = (List<RulerPartInfo>) params.rulerParts;

        for (int j = 0; j < parts.size(); j++) {
            RulerPartInfo part = parts.get(j);
            double orgValue;
            // Parts 300 and 200 hold values scaled by 100, with fixed flags 0 and 2, so a stored
            // 4550 becomes 45.5; other parts are converted for the account's ruler unit by
            // RulerUtils.
            if (part.getType_id() == 300) {
                flagMap.put(part.getType_id(), 0);
                orgValue = part.getValue() / 100.0;
            } else if (part.getType_id() == 200) {
                flagMap.put(part.getType_id(), 2);
                orgValue = part.getValue() / 100.0;
            } else {
                flagMap.put(part.getType_id(), params.getAccountInfo().getRuler_unit() == 0 ? precision[0] : precision[1]);
                orgValue = RulerUtils.getShowValue(part.getValue(), params.getAccountInfo().getRuler_unit(), precision);
            }
            MeasureInfo measureInfo = new MeasureInfo();
            measureInfo.setViewType(100);
            measureInfo.setName(RulerUtils.getPartLabel(part));
            measureInfo.setValue(RulerUtils.formatDisplayValue(params.showUnit, part.getValue(), part.getType_id(), params.getAccountInfo().getRuler_unit(), precision));
            measureInfo.setOrgValue(orgValue);
            measureInfo.setIconId(RulerUtils.getPartHintRes(part.getType_id()));
            measureInfo.setIconTopId(RulerUtils.getPartAltHintRes(part.getType_id()));
            measureInfo.setBodyIndex(part.getType_id());
            boolean isExpandable = DefaultParts.isExpandable(part.getType_id());

            // Part 300 without a positive value stays collapsed even if DefaultParts marks it
            // expandable.
            if(part.getType_id() == 300 && orgValue <=0){
                isExpandable = false;
            }

            measureInfo.setExpandable(isExpandable);
            if (isExpandable) {
                // The band index comes from the part's thresholds; color and status are applied
                // only when it fits the template's arrays.
                int position = measureData.findRangeIndex(orgValue, zones.get(part.getType_id()));
                int[] colors = (int[]) measureData.getColorMap().get(part.getType_id());
                if (colors != null) {
                    if (position < colors.length) {
                        colorMap.put(part.getType_id(), colors[position]);
                        measureInfo.setColor(colors[position]);
                    }
                }

                String[] status = (String[]) measureData.getLabelMap().get(part.getType_id());
                if (status != null && position < status.length) {
                    measureInfo.setStatus(status[position]);
                }

                MeasureSebitem sebitem = new MeasureSebitem();
                sebitem.setSubItemType(part.getType_id());
                sebitem.setSupportBarColor(true);
                sebitem.setSuValue(orgValue);
                // Part 300 hides range values and gets a fixed range of 1 to 100, displayed as 0
                // and 100.
                sebitem.setHideRangeValue(part.getType_id() == 300);

                if (part.getType_id() == 300) {//手动设置范围
                    sebitem.setMin(1);
                    sebitem.setMax(100);

                    sebitem.setMinDisplay("0");
                    sebitem.setMaxDisplay("100");
                }

                measureInfo.addSubItem(sebitem);
            }
            infos.add(measureInfo);
        }

        result.setMeasureInfos(infos);
        result.setFlagMap(flagMap);
        result.setLabelMap(measureData.getLabelMap());
        result.setColorArrayMap(measureData.getColorMap());
        result.setRangeMap(zones);
        // Statuses are set only on the rows; the status map passed here stays empty.
        result.setStatusMap(statusMap);
        result.setColorMap(colorMap);
        lastResult = result.clone();
        return result;
    }

    /**
     * Computes each id in params.measureIds through the calculator and writes it into the given
     * map; an id with no case is written as 0, and a repeated id is computed again and overwrites.
     */
    private void fillBodyValues(ShareConfig params, HashMap map) {
        String lang = params.getLanguage();

        for (Integer type : (List<Integer>) params.measureIds) {
            double value = 0;
            switch (type) {
                case 3:
                    value = calculator.computeBodyFat(params);
                    break;
                case 6:
                    value = calculator.computeVisceralFat(params);
                    break;
                case 10:
                    value = calculator.computeMuscleMass(params);
                    break;
                case 21:
                    value = calculator.computeFatFreeMass(params);
                    break;
                case 16:
                    value = calculator.computeWaterMass(params);
                    break;
                case 17:
                    value = calculator.computeProtein(params);
                    break;
                case 24:
                    value = calculator.computeMt(params);
                    break;
                case 25:
                    value = calculator.computeWhr(params);
                    break;
                case 12:
                    value = calculator.computeSkeletalMuscle(params);
                    break;
                case 13:
                    value = calculator.computeBoneMass(params);
                    break;
                case 14:
                    value = calculator.computeBmr(params);
                    break;
            }

            map.put(type, value);
        }
    }

    /**
     * Returns the color of the band the item's current value falls in. Needs a measure value,
     * thresholds and a color array for the item; a missing color array throws NullPointerException
     * and an index past its end throws ArrayIndexOutOfBoundsException.
     */
    private int getColorForPart(ShareConfig params) {
        Integer type = params.getItemId();
        Double value = (Double) params.getMeasureMap().get(type);
        int position = measureData.findRangeIndex(value, unitProvider.getAgeValue(type));
        int color = ((int[]) measureData.getColorMap().get(type))[position];
        return color;
    }

    /**
     * Same lookup as getColorForPart but into the label array, with the same requirements on
     * value, thresholds and labels.
     */
    private String getStatusForPart(ShareConfig params) {
        Integer type = params.getItemId();
        Double value = (Double) params.getMeasureMap().get(type);
        int position = measureData.findRangeIndex(value, unitProvider.getAgeValue(type));
        String status = ((String[]) measureData.getLabelMap().get(type))[position];
        return status;
    }

    /**
     * Writes the weight decimal count into the template's flag map under id 1, then sets the
     * template's unit text and precision code from the account weight unit: 2 gives lb, 1 斤, 3
     * st:lb and 4 st. Unit 0 or any other code leaves the template's own unit and precision. init
     * calls this last, after creating the template.
     */
    private void applyWeightUnit(ShareConfig params) {
        WeightInfo w = params.getWeightInfo();
        int flag;
        int unit_type = params.getAccountInfo().getWeight_unit();
        HashMap flagMap = measureData.getFlagMap();
        flag = WeightFormatter.getDecimalDigits(w, unit_type);
        flagMap.put(1, flag);

        if (unit_type == 2) {
            measureData.setUnit("lb");
            measureData.setPrecision(2);
        } else if (unit_type == 1) {
            measureData.setUnit("斤");
            measureData.setPrecision(1);
        } else if (unit_type == 3) {
            measureData.setUnit("st:lb");
            measureData.setPrecision(3);
        } else if (unit_type == 4) {
            measureData.setUnit("st");
            measureData.setPrecision(4);
        }
    }

    /**
     * 数据满足条件或为免费用户时返回 true
     */
    public static boolean canShowWeight(WeightInfo wi, String appId) {
        // The record must pass ReportUtil.hasEnoughAdc, and isFreeUser is consulted only when that
        // test fails.
        return ReportUtil.hasEnoughAdc(wi) || isFreeUser();
    }

    /**
     * 是否是免费用户
     */
    private static boolean isFreeUser() {
        // A user counts as free when standard-measure mode is on or the stored uid is zero or
        // negative.
        if (SpHelper.isStandardMeasure() || SpHelper.getUid() <= 0) {
            return true;
        }
        return false;
    }

    private void putMeasureFlag(HashMap map, int id, WeightInfo weight, AccountInfo info) {
        // Records the decimal count per item: ids 15, 14 and 4 get 0, id 25 gets 2, and any other
        // id except weight gets 1; no entry is written here for id 1.
        if (id == 15 || id == 14 || id == 4) {
            map.put(id, 0);
        } else {
            if (id == 1) {
                WeightFormatter.getDecimalDigits(weight, info.getWeight_unit());

            } else if (id == 25) {
                map.put(id, 2);
            } else {
                map.put(id, 1);
            }
        }
    }

    private void prepareWeight(WeightInfo weight, User user) {
    }

    private void recalcWeightFields(ShareConfig params) {
        // Refreshes derived fields on the WeightInfo in place. For measure types 1 to 6 the
        // composition values come from the calculator and percentages are derived from kg;
        // otherwise the stored percentages are turned into kg and the standard weight comes from
        // calcHealthWeight. Fat mass, fat-free mass and heart-rate index follow in every case,
        // then hasReCal marks the record.
        WeightInfo weight = params.getWeightInfo();
        String lang = params.getLanguage();

        int measureType = getMeasureType(params);
        if (measureType == 6 ||
                measureType == 1 ||
                measureType == 2 ||
                measureType == 3 ||
                measureType == 5 ||
                measureType == 4) {

            // In these types every composition value is recomputed, overwriting what the record
            // held.
            weight.setBmr((float) calculator.computeBmr(params));
            weight.setBm(calculator.computeBoneMass(params));
            weight.setPpKg(calculator.computeProtein(params));
            weight.setVwcKg(calculator.computeWaterMass(params));
            weight.setMt(calculator.computeMt(params));
            weight.setWhr(calculator.computeWhr(params));
            weight.setRosmKg(calculator.computeSkeletalMuscle(params));
            weight.setRomkg(calculator.computeMuscleMass(params));
            weight.setUvi((float) calculator.computeVisceralFat(params));
            // Percentages are part over weight × 100, so 33 kg of water in 60 kg gives 55; with
            // double division a zero weight_kg gives NaN or infinity instead of an exception.
            weight.setVwc(calculator.computeWaterMass(params) / weight.getWeight_kg() * 100);
            weight.setPp(weight.getPpKg() / weight.getWeight_kg() * 100);
            weight.setRosm(weight.getRosmKg() / weight.getWeight_kg() * 100);
            weight.setRom(weight.getRomkg() / weight.getWeight_kg() * 100);
            weight.setHealthWeight(calculator.computeIdealWeight(params));

        } else {
            weight.setHealthWeight(calcHealthWeight(params));
            // Kg from stored percentage: protein at 18 percent of 60 kg gives 10.8 kg.
            weight.setPpKg(weight.getPp() * weight.getWeight_kg() / 100.0);//蛋白质重量
            weight.setVwcKg(weight.getVwc() * weight.getWeight_kg() / 100.0);//身体水分重量
            weight.setRomkg(weight.getRom() * weight.getWeight_kg() / 100.0);//身体肌肉重量
            weight.setRosmKg(weight.getRosm() * weight.getWeight_kg() / 100.0);//骨骼肌重量
        }

        // Fat mass is weight × fat rate / 100 and fat-free mass the rest: 60 kg at 20 percent
        // gives 12 kg and 48 kg.
        weight.setNoBfr(weight.getWeight_kg() - weight.getBfr() * weight.getWeight_kg() / 100.0);//去脂体重
        weight.setBfrKg(weight.getBfr() * weight.getWeight_kg() / 100.0);
        // The index is computed only for a positive rate, so a record without one keeps its
        // existing index.
        if (weight.getHr() > 0) {
            weight.setHrIndex(calcHrIndex(params));//心率指数
        }

        weight.setHasReCal(true);
    }

    /**
     * 填充体成分项目
     */
    private void fillMeasureValues(ShareConfig params) {
        // Recalculates the weight record, then copies its fields into the measure map keyed by
        // item id, overwriting earlier entries. Some fields serve two ids: BMI is stored under 2
        // and 18, and bone mass under 13 in kg and under 29 as a percentage of weight.
        WeightInfo w = params.getWeightInfo();

        // 先重新计算 WeightInfo 中的各项体征值
        recalcWeightFields(params);

        HashMap map = params.getMeasureMap();
        HashMap compareMap = params.getCompareMap();

        map.put(1, w.getWeight_kg());
        map.put(2, w.getBmi());
        map.put(3, w.getBfr());
        map.put(9, w.getRom());
        map.put(11, w.getRosm());
        map.put(20, w.getSfr());
        map.put(6, (double) w.getUvi());

        map.put(7, w.getVwc());
        map.put(8, w.getPp());
        map.put(10, w.getRomkg());
        map.put(12, w.getRosmKg());
        map.put(16, w.getVwcKg());
        map.put(17, w.getPpKg());
        map.put(15, (double) w.getBodyage());
        map.put(14, (double) w.getBmr());
        map.put(4, (double) w.getHr());
        map.put(5, w.getHrIndex());
        map.put(25, w.getWhr());

        map.put(22, w.getBfrKg());
        map.put(13, w.getBm());
        // Bone mass percentage: 2.4 kg of 60 kg gives 4.0.
        map.put(29, w.getBm() / w.getWeight_kg() * 100);
        map.put(24, w.getMt());
        map.put(21, w.getNoBfr());
        map.put(23, w.getHealthWeight());
        map.put(18, w.getBmi());
        map.put(19, w.getBodyTypeValue());

        // When the record carries ext data, a whr from it replaces a non-positive whr on both the
        // record and map entry 25; a null parse result is skipped.
        if(!StringUtils.isTrimEmpty(w.getExt_data())){
            WeightExtInfo ext = GsonUtil.parseWeightExtInfo(w.getExt_data());
            if(ext != null){
                if(w.getWhr() <= 0){
                    w.setWhr(ext.getWhr());
                    map.put(25, ext.getWhr());
                }
            }
        }

        // Each kg part is formatted at unit type 0 and at type 2 and parsed back, with the raw
        // value as fallback, so the sums add up the displayed parts; the type 0 sums go to the
        // measure map and the type 2 sums to the compare map.
        if (w.getElectrode() == 8) {//八电极的特殊处理=水分+蛋白质的计算显示；水分+蛋白质+矿物质
            double pp_vwc_int = DataUtil.parseDoubleOr(WeightFormatter.formatByUnitType(w.getVwcKg(), "", 0), w.getVwcKg()) +
                    DataUtil.parseDoubleOr(WeightFormatter.formatByUnitType(w.getPpKg(), "", 0), w.getPpKg());
            double all = pp_vwc_int + DataUtil.parseDoubleOr(WeightFormatter.formatByUnitType(w.getBm(), "", 0), w.getBm());

            double pp_vwc = DataUtil.parseDoubleOr(WeightFormatter.formatByUnitType(w.getVwcKg(), "", 2), w.getVwcKg()) +
                    DataUtil.parseDoubleOr(WeightFormatter.formatByUnitType(w.getPpKg(), "", 2), w.getPpKg());
            double all_kg = pp_vwc + DataUtil.parseDoubleOr(WeightFormatter.formatByUnitType(w.getBm(), "", 2), w.getBm());

            // Id 10 becomes water plus protein only when a muscle rate exists, and id 21 becomes
            // water, protein and bone mass only when a fat rate exists.
            if (w.getRom() > 0) {
                map.put(10, pp_vwc_int);
                compareMap.put(10, pp_vwc);
            }

            if (w.getBfr() > 0) {
                map.put(21, all);
                compareMap.put(21, all_kg);
            }
        }

        // Runs after the eight-electrode block, so without a fat rate ids 21 and 13 are zeroed
        // even if set above, and formatValue then shows placeholders for them.
        if (w.getBfr() <= 0) {
            map.put(21, 0D);
            map.put(13, 0D);
        }
    }

    public DataLoader buildCompareResult(ShareConfig params, ShareConfig params2) {
        // Builds a comparison of two measurements, left from params and right from params2. Each
        // side is initialised and filled in turn, so both measure maps are complete, but the
        // template, coefficients and calculator left in the fields come from params2, and so do
        // the title, flag, unit and precision maps read below. Rows follow collectCompareIds, led
        // by a header with both times and the weight and fat differences.
        WeightInfo leftWeight = params.getWeightInfo();
        WeightInfo rightWeight = params2.getWeightInfo();

        // init must precede fillMeasureValues for each side, since the recalculation uses the
        // calculator and template init creates.
        init(params.context, params);
        fillMeasureValues(params);

        init(params.context, params2);
        fillMeasureValues(params2);

        ArrayList compareInfos = new ArrayList<>();
        ArrayList items = new ArrayList();

        collectCompareIds(items, params, params2);

        HashMap<Integer, Integer> names = measureData.getReportTitleMap();
        HashMap<Integer, Integer> flagMap = measureData.getFlagMap();

        CompareHeaderInfo compareHeaderInfo = new CompareHeaderInfo();

        for (int i = 0; i < items.size(); i++) {
            int id = (int) items.get(i);

            HashMap leftMap = params.getMeasureMap();
            HashMap rightMap = params2.getMeasureMap();

            Double leftValue = (Double) leftMap.get(id);
            Double rightValue = (Double) rightMap.get(id);


            double leftOrg = 0;
            double rightOrg = 0;

            if (leftValue != null) {
                leftOrg = leftValue;
            }

            if (rightValue != null) {
                rightOrg = rightValue;
            }

            CompareInfo compareInfo = new CompareInfo();
            compareInfo.setLeftOrgValue(leftOrg);
            compareInfo.setRightOrgValue(rightOrg);

            compareHeaderInfo.setLeftMeasureTime(params.weightInfo.getMeasured_time());
            compareHeaderInfo.setRightMeasureTime(params2.weightInfo.getMeasured_time());

            compareInfo.setViewType(110);
            Integer name = names.get(id);
            double result = 0;

            // The signed change is right minus left: 70.0 then 68.5 gives -1.5, while the display
            // texts show 1.5.
            compareInfo.setCompareResult(rightOrg - leftOrg);
            if (name != null) {
                compareInfo.setPartNameResourceId(name);
            }

            int type;
            String unit = "";

            // type and precision come from the right side's template maps; for weight, type
            // selects which stored unit values are compared.
            Integer unitType = (Integer) measureData.getPrecisionMap().get(id);
            if (unitType == null) {
                type = -1;
            } else {
                type = unitType;
            }

            String unitValue = (String) measureData.getUnitMap().get(id);
            if (unitValue == null) {
                unit = "";
            } else {
                unit = unitValue;
            }

            int precision;
            Integer flag = flagMap.get(id);
            if (flag == null) {
                precision = 1;
            } else {
                precision = flag;
            }

            if (id == 1) {
                result = rightOrg - leftOrg;

                compareInfo.setCompareResult(result);

                if (type == 2) {
                    // Pounds, doubled kg and stone use each WeightInfo's stored values, while the
                    // default case compares the kg values from the measure maps.
                    fillWeightCompare(leftWeight.getWeight_lb(), rightWeight.getWeight_lb(), precision, unit, compareInfo);
                } else if (type == 1) {
                    fillWeightCompare(leftWeight.getWeight_kg() * 2, rightWeight.getWeight_kg() * 2, precision, unit, compareInfo);
                } else if (type == 3) {
                    // st:lb formats kg straight into stone text for both sides and for the
                    // absolute difference.
                    compareInfo.setLeftUnit("st:lb");
                    compareInfo.setRightUnit("st:lb");
                    compareInfo.setLeftDisplay(BodyUnits.formatKgAsStonePrecise(leftOrg, precision));
                    compareInfo.setRightDisplay(BodyUnits.formatKgAsStonePrecise(rightOrg, precision));
                    compareInfo.setLeftDisplayNoUnit(BodyUnits.formatKgAsStoneShort(leftOrg, precision));
                    compareInfo.setRightDisplayNoUnit(BodyUnits.formatKgAsStoneShort(rightOrg, precision));
                    compareInfo.setCompareDisplayResult(BodyUnits.formatKgAsStonePrecise(Math.abs(result), precision));
                    compareInfo.setCompareDisplayResultNoUnit(BodyUnits.formatKgAsStoneShort(Math.abs(result), precision));
                } else if (type == 4) {
                    fillWeightCompare(leftWeight.getWeight_st(), rightWeight.getWeight_st(), precision, unit, compareInfo);
                } else {
                    fillWeightCompare(leftOrg, rightOrg, precision, unit, compareInfo);
                }

                // The weight row's signed and display differences are copied into the header.
                compareHeaderInfo.setWtCompareResult(compareInfo.getCompareResult());
                compareHeaderInfo.setWtCompareDisplayResult(compareInfo.getCompareDisplayResult());

            } else if (id == 13 && type == 4) {
                // Bone mass (id 13) under unit type 4 is converted from kg to stone with two
                // decimals; a missing side shows "--" with no unit, and the no-unit difference
                // shows "--" too.
                fillWeightCompare(BodyUnits.kgToStone(leftOrg), BodyUnits.kgToStone(rightOrg), 2, unit, compareInfo);
                if (leftOrg <= 0 || rightOrg <= 0) {
                    compareInfo.setCompareDisplayResultNoUnit("--");
                }
                if (leftOrg <= 0) {
                    compareInfo.setLeftDisplayNoUnit("--");
                    compareInfo.setLeftUnit("");
                }
                if (rightOrg <= 0) {
                    compareInfo.setRightDisplayNoUnit("--");
                    compareInfo.setRightUnit("");
                }
            } else {//非体重项
                // All other ids go through formatCompareValues, which fills the side texts and
                // returns the difference text.
                String resultValue = formatCompareValues(type, unit, precision, leftOrg, rightOrg, compareInfo);
                compareInfo.setCompareDisplayResult(resultValue);
            }

            if (id == 3) {
                compareHeaderInfo.setBfrCompareDisplayResult(compareInfo.getCompareDisplayResult());
                compareHeaderInfo.setBfrCompareResult(compareInfo.getCompareResult());
                compareHeaderInfo.setLeftBfr(leftOrg);
                compareHeaderInfo.setRightBfr(rightOrg);
            }

            // The result unit is shown only when both sides have a value.
            if (leftOrg <= 0 || rightOrg <= 0) {
                compareInfo.setResultUnit("");
            } else {
                compareInfo.setResultUnit(unit);
            }

            compareInfos.add(compareInfo);
        }

        // The header also leads the row list, at index 0.
        compareInfos.add(0, compareHeaderInfo);

        DataLoader dataLoader = new DataLoader();
        dataLoader.setCompareHeader(compareHeaderInfo);
        dataLoader.setCompareItems(compareInfos);

        lastCompareResult = dataLoader;

        // params is set back to the left config, while the template and coefficients remain those
        // from the right side's init.
        this.params = params;
        return dataLoader;
    }

    public DataLoader buildResult(ShareConfig params) {
        // Dispatches on the report type; init must have run so the template and coefficients
        // exist. Types 1, 9 and 10 return a full report; 2 to 6 put one entry keyed by the
        // config's item id into this new loader, 7 fills its value map for each requested id, and
        // any other type returns it empty.
        DataLoader loader = new DataLoader();

        switch (params.getReportType()) {
            case 1:
                return buildMeasureResult(params);
            case 2:
                int color = getColorForPart(params);
                loader.getIntMap().put(params.getItemId(), color);

                return loader;

            case 3://获取状态
                String level = getStatusForPart(params);
                loader.getStringMap().put(params.getItemId(), level);

                return loader;
            case 4:
                // Thresholds and group ranges are looked up by itemType but stored under
                // getItemId.
                double[] range = unitProvider.getAgeValue(params.itemType);
                loader.getDoubleArrayMap().put(params.getItemId(), range);
                return loader;
            case 5:
                double[] range2 = unitProvider.getGroupValue(params.itemType);
                loader.getDoubleRangeMap().put(params.getItemId(), range2);
                return loader;
            case 6://颜色列表
                int[] colors = measureData.getItemColors(params);

                loader.getIntArrayMap().put(params.getItemId(), colors);
                return loader;
            case 7://体征数据值
                HashMap map = loader.getValueMap();
                // fillBodyValues writes into the loader's own value map, which is then set back on
                // the loader.
                fillBodyValues(params, map);
                loader.setValueMap(map);

                return loader;
            case 9:
                return buildRulerResult(params);
            case 10:
                return buildSimpleResult(params);
            default:
                break;
        }

        return loader;
    }

    public ShareConfig getParams() {
        return params;
    }

    public DataLoader getLastResult() {
        return lastResult;
    }

    public void init(Context context, ShareConfig params) {
        // Sets up the builder for one config: coefficients by sex, then template, range provider
        // and calculator by measure type, then the provider's arrays copied into the coefficients,
        // and finally the weight unit applied to the new template.
        this.params = params;
        int type = getMeasureType(params);

        // Sex 0 uses PrimaryCoefficientSet; any other value uses SecondaryCoefficientSet.
        if(params.getUser().getSex() == 0){
            unitProvider = new PrimaryCoefficientSet();
        }else{
            unitProvider = new SecondaryCoefficientSet();
        }

        switch (type) {
            case 7:
                measureData = new FatRulerChart(context);
                provider = new FormulaRangeProvider(params);
                calculator = new BodyIndexCalculator(provider, measureData, unitProvider);
                break;
            case 11:
                prepareWeight(params.getWeightInfo(), params.getUser());
                measureData = new WeightRulerChart(context);
                provider = new ExtDataRangeProvider(params);
                calculator = new BodyIndexCalculator(provider, measureData, unitProvider);
                break;
            // Type 12 creates only an account-based template; provider and calculator are not
            // reassigned, so they keep an earlier init's values, or stay null if none ran.
            case 12:
                measureData = new AccountRulerChart(context, params.accountInfo);
                break;
            case 13:
                measureData = new BaseRulerChart(context);
                provider = new FormulaRangeProvider(params);
                calculator = new BodyIndexCalculator(provider, measureData, unitProvider);
                break;
            default:
                break;
        }
        // Arrays are copied from the provider before initValues runs on the coefficient set.
        if (provider != null) {
            provider.copyArraysTo(unitProvider);
            provider.copyAllTo(unitProvider);
        }
        unitProvider.initValues();

        // Runs last because it writes into the template created above.
        applyWeightUnit(params);
    }
}
