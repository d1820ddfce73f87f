/*
 * Resolves the report's display strings, using text from an injected map before the app's own
 * resources, and builds fixed-order lists and filled-in descriptions from them. Every lookup goes
 * through getString, which turns a resource id into its entry name, uses the map value stored
 * under that name when it is non-empty, and otherwise falls back to the Context. Each list builder
 * returns a new ArrayList in a fixed order, so callers pick entries by position; getBodyType does
 * this with a position computed by ICERReportInfo. The description builders replace the xxxx and
 * yyyy placeholders with integer percent ranges.
 */
package com.galvilio.icerreport;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TextUtil {

    /**
     * Optional overrides keyed by resource entry name, for example "report_female", whose values
     * are cast to String when read. It may be null, in which case every lookup uses the Context.
     */
    private HashMap resourceMap;
    private Context context;

    public TextUtil(Context context, HashMap resourceMap) {
        this.context = context;
        this.resourceMap = resourceMap;
    }

    /**
     * Order matters because getBodyType picks entries by index; the list has eleven entries, the
     * same count as getSuggestionDescriptions.
     */
    public List getBodyTypes() {
        List bodyTypes = new ArrayList();
        bodyTypes.add(getString(R.string.report_body_type_athlete));
        bodyTypes.add(getString(R.string.report_body_type_slightly_obese));
        bodyTypes.add(getString(R.string.report_body_type_obesity));
        bodyTypes.add(getString(R.string.report_body_type_muscle));
        bodyTypes.add(getString(R.string.report_body_type_all_called));
        bodyTypes.add(getString(R.string.report_body_type_overweight));
        bodyTypes.add(getString(R.string.report_body_type_muscular_slim));
        bodyTypes.add(getString(R.string.report_body_type_slim));
        bodyTypes.add(getString(R.string.report_body_type_invisible_obesity));
        bodyTypes.add(getString(R.string.report_body_type_marasmus));
        bodyTypes.add(getString(R.string.report_body_type_thin));
        return bodyTypes;
    }

    public String getBodyType(int type) {
        List bodyTypes = getBodyTypes();
        // A position outside 0..10 makes ArrayList.get throw IndexOutOfBoundsException, and the
        // whole list is rebuilt on every call.
        return (String) bodyTypes.get(ICERReportInfo.getBodyTypePosition(type));
    }

    /**
     * For example, 2.0 becomes "2" and 2.5 stays "2.5", while 1.0E10 is left unchanged because it
     * ends in E10 rather than .0.
     */
    public String formatNumber(double number) {
        // 去掉诸如 2.0、3.0 结尾的 .0
        String s = String.valueOf(number);
        // String.valueOf on a double never returns an empty string, so this check always passes.
        if (!TextUtils.isEmpty(s)) {
            if (s.endsWith(".0")) {
                s = s.substring(0, s.length() - 2);
            }
        }
        return s;
    }

    /**
     * Callers pick these levels by position; the A, B, C and D lists differ in length (three or
     * four entries) and in their labels.
     */
    public List getEvaluateLevelsA() {
        List levels = new ArrayList();
        levels.add(getString(R.string.report_evaluate_low));
        levels.add(getString(R.string.report_evaluate_standard));
        levels.add(getString(R.string.report_evaluate_excellent));
        return levels;
    }

    public List getEvaluateLevelsB() {
        List levels = new ArrayList();
        levels.add(getString(R.string.report_evaluate_low_2));
        levels.add(getString(R.string.report_evaluate_normal));
        levels.add(getString(R.string.report_evaluate_high_2));
        return levels;
    }

    /**
     * Only the exact value 23456 selects the female label; any other value, including 0 or a
     * negative number, gives the male label.
     */
    public String getGenderName(int alg) {
        if (alg == 23456) {
            // 女性
            return getString(R.string.report_female);
        }
        return getString(R.string.report_male);

    }

    public List getEvaluateLevelsC() {
        List levels = new ArrayList();
        levels.add(getString(R.string.report_evaluate_low));
        levels.add(getString(R.string.report_evaluate_standard));
        levels.add(getString(R.string.report_evaluate_over_high));
        levels.add(getString(R.string.report_evaluate_high));
        return levels;
    }

    public List getEvaluateLevelsD() {
        List levels = new ArrayList();
        levels.add(getString(R.string.report_evaluate_thin));
        levels.add(getString(R.string.report_evaluate_standard));
        levels.add(getString(R.string.report_evaluate_overweight));
        levels.add(getString(R.string.report_evaluate_severely_overweight));
        return levels;
    }

    /**
     * Zero returns an empty string, and so does NaN, because both comparisons are false for NaN.
     */
    public String getSignPrefix(double value) {
        if (value > 0) {
            return "+";
        } else if (value < 0) {
            return "-";
        }
        return "";
    }

    /**
     * With a null array or fewer than two levels, the template comes back unchanged with xxxx
     * still in it.
     */
    public String getSegmentalFatDescription(double[] levels) {
        String description = getString(R.string.report_segmental_fat_analysis_description);
        if (levels != null && levels.length >= 2) {
            String unit = getString(R.string.report_unit_percent);
            // Only the first and last entries are used, each truncated toward zero: levels {10.7,
            // 20, 30.9} with a percent unit of "%" give "10%-30%".
            String temp = (int) levels[0] + unit + "-" + ((int) levels[levels.length - 1]) + unit;
            // String.replace swaps every occurrence of xxxx, not just the first one.
            if (description.contains("xxxx")) {
                description = description.replace("xxxx", temp);
            }
        }
        return description;
    }

    public String getMuscleBalanceDescription(double[] levels, double[] levels2) {
        String description = getString(R.string.report_muscle_balance_description);
        // Both arrays need at least two entries; if either one fails the check, neither
        // placeholder is replaced.
        if (levels != null && levels.length >= 2) {
            if (levels2 != null && levels2.length >= 2) {
                String unit = getString(R.string.report_unit_percent);
                String temp1 = (int) levels[0] + unit + "-" + ((int) levels[levels.length - 1]) + unit;
                String temp2 = (int) levels2[0] + unit + "-" + ((int) levels2[levels2.length - 1]) + unit;
                if (description.contains("xxxx")) {
                    description = description.replace("xxxx", temp1);
                }
                if (description.contains("yyyy")) {
                    description = description.replace("yyyy", temp2);
                }
            }
        }
        return description;
    }

    /**
     * The positions do not follow the number words in the resource names, and "two" and "seven"
     * each appear twice, so the count stays at eleven.
     */
    public List getSuggestionDescriptions() {
        List descriptions = new ArrayList();
        descriptions.add(getString(R.string.report_analysis_suggest_description_nine));
        descriptions.add(getString(R.string.report_analysis_suggest_description_two));
        descriptions.add(getString(R.string.report_analysis_suggest_description_three));
        descriptions.add(getString(R.string.report_analysis_suggest_description_six));
        descriptions.add(getString(R.string.report_analysis_suggest_description_five));
        descriptions.add(getString(R.string.report_analysis_suggest_description_two));
        descriptions.add(getString(R.string.report_analysis_suggest_description_eight));
        descriptions.add(getString(R.string.report_analysis_suggest_description_four));
        descriptions.add(getString(R.string.report_analysis_suggest_description_one));
        descriptions.add(getString(R.string.report_analysis_suggest_description_seven));
        descriptions.add(getString(R.string.report_analysis_suggest_description_seven));
        return descriptions;
    }

    public String getString(int resId) {
        // getResourceEntryName throws Resources.NotFoundException for an id the app does not
        // define, so an unknown id fails here before any fallback is tried.
        String str = context.getResources().getResourceEntryName(resId);
        String s = "";
        if (!TextUtils.isEmpty(str) && resourceMap != null && resourceMap.containsKey(str)) {
            s = (String) resourceMap.get(str);
        }
        // An empty override counts as missing and falls through to the Context string.
        if (!TextUtils.isEmpty(s)) {
            // Turns each literal backslash-n pair in the override text into a real line break;
            // strings from the Context are returned exactly as stored.
            if (s.contains("\\n")) {
                s = s.replace("\\n", "\n");
            }
            return s;
        }

        return context.getString(resId);
    }

    /**
     * Ids 0 to 4 map to the kg, jin, lb, st_lb and st unit labels; any other id gives an empty
     * string.
     */
    public String getUnitName(int unitId) {
        switch (unitId) {
            case 0:
                return getString(R.string.report_unit_kg);
            case 1:
                return getString(R.string.report_unit_jin);
            case 2:
                return getString(R.string.report_unit_lb);
            case 3:
                return getString(R.string.report_unit_st_lb);
            case 4:
                return getString(R.string.report_unit_st);
        }
        return "";
    }
}
