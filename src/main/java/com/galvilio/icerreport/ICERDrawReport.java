/*
 * Draws every report through one shared instance. setReport stores the context, a TextUtil built
 * from the translations, and the report; drawReport then creates the canvas and runs the section
 * methods. Each left-hand section takes the y where it starts and returns the y below it, so
 * sections stack in call order. The side column starts again at the y where the composition table
 * began. Every section writes to the canvas, paint and theme colour fields, so the helpers work
 * only while drawReport runs, and one drawing uses the instance at a time.
 */
package com.galvilio.icerreport;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.List;

/**
 * Draws a body-composition report (ICERReportInfo) as one A4 portrait page (1240 x 1754 px):
 * a header in the theme colour, the user's details, the composition table, the muscle-fat and
 * obesity bars against their standard ranges, the segmental fat and muscle figures, and a side
 * column with the body score, body type, weight control, other indicators and the impedances.
 * Texts come from the report strings, a non-empty entry of the translation map replacing a string.
 * Use: {@code ICERDrawReport.getInstance().setReport(context, translations, report).drawReport()}.
 */
public class ICERDrawReport {

    /**
     * Page size in pixels; every section lays itself out against these and the margin and column
     * widths below.
     */
    public static final int PAGE_WIDTH = 1240;
    public static final int PAGE_HEIGHT = 1754;

    /**
     * The side column therefore starts at x = 48 + 760 + 32 = 840 and is 1240 - 48 - 840 = 352 px
     * wide.
     */
    private static final int MARGIN = 48;
    private static final int LEFT_WIDTH = 760;
    private static final int COLUMN_GAP = 32;

    /**
     * volatile, so the double-checked creation in getInstance hands other threads a fully built
     * instance.
     */
    private static volatile ICERDrawReport instance;

    /**
     * Set by setReport; drawReport returns null until both context and report are non-null.
     */
    private Context context;
    private TextUtil textUtil;
    private ICERReportInfo report;

    /**
     * Non-null only while drawReport runs; every drawing helper assumes it is set.
     */
    private Canvas canvas;
    /**
     * Shared by all sections, so each helper sets size, colour, boldness and alignment before
     * drawing instead of relying on what the previous call left.
     */
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Picked anew for each drawing and used for the header band, section markers, the highlighted
     * bar level and emphasised values.
     */
    private int themeColor;

    /** The drawer (one per process). */
    public static ICERDrawReport getInstance() {
        // The first check skips the lock once the instance exists. The second check, inside the
        // lock, makes sure that threads racing past the first check create only one instance.
        if (instance == null) {
            synchronized (ICERDrawReport.class) {
                if (instance == null) {
                    instance = new ICERDrawReport();
                }
            }
        }
        return instance;
    }

    /** Sets the report to draw, the context its strings come from and their translations. */
    public ICERDrawReport setReport(Context context, HashMap translations, ICERReportInfo report) {
        // Replaces any earlier report, and the TextUtil is rebuilt, so new translations take
        // effect on the next drawReport.
        this.context = context;
        this.textUtil = new TextUtil(context, translations);
        this.report = report;
        return this;
    }

    /** Draws the report set by setReport into a new bitmap. */
    public Bitmap drawReport() {
        // Nothing is drawn when setReport was never called or was given nulls.
        if (context == null || report == null) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(PAGE_WIDTH, PAGE_HEIGHT, Bitmap.Config.ARGB_8888);
        canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        // A theme colour of 0 counts as unset and falls back to the fixed default colour.
        themeColor = report.getTheme_color() != 0 ? report.getTheme_color() : Color.parseColor("#006BAF");
        // The stroke style and width are set once here; sections only change the line colour.
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(2);

        // drawHeader always returns 150 and drawUserInfo adds 110, so the content starts at y =
        // 260 for every report.
        float y = drawHeader();
        y = drawUserInfo(y);
        // Kept so that the side column's first title lines up with the composition table's title.
        float leftTop = y;
        y = drawComposition(leftTop);
        y = drawMuscleFat(y);
        y = drawObesity(y);
        drawSegmental(y);
        drawSideColumn(leftTop);
        // Cleared so that the instance does not keep the finished bitmap reachable through its
        // canvas between drawings.
        canvas = null;
        return bitmap;
    }

    // ---- sections ----

    private float drawHeader() {
        // The band is 120 px tall with the title baseline at 78. The app name is right-aligned at
        // the same baseline, only when it is non-empty. The returned 150 leaves a 30 px gap below
        // the band.
        fillPaint.setColor(themeColor);
        canvas.drawRect(0, 0, PAGE_WIDTH, 120, fillPaint);
        text(str(R.string.report_body_composition_analysis_report), MARGIN, 78, 44, Color.WHITE, true);
        if (!TextUtils.isEmpty(report.getApp_name())) {
            textRight(report.getApp_name(), PAGE_WIDTH - MARGIN, 78, 30, Color.WHITE, false);
        }
        return 150;
    }

    private float drawUserInfo(float top) {
        // Height is formatted by ICERUnitConfig from the cm value and the report's height unit.
        String height = ICERUnitConfig.formatHeightOrValue(report.getUser_height_cm(), report.getUnit_height(),
                str(R.string.report_unit_cm));
        String[][] cells = {
                {str(R.string.report_id), nonNull(report.getUser_name())},
                {str(R.string.report_gender), textUtil.getGenderName(report.getUser_gander())},
                {str(R.string.report_age), String.valueOf(report.getUser_age())},
                {str(R.string.report_height), height},
                {str(R.string.report_testing_time), nonNull(report.getTest_time())},
        };
        // Five equal cells between the margins: (1240 - 96) / 5 = 228.8 px each. Labels sit at top
        // + 28, values at top + 64 and the rule at top + 88.
        float cellWidth = (PAGE_WIDTH - 2f * MARGIN) / cells.length;
        for (int i = 0; i < cells.length; i++) {
            float x = MARGIN + i * cellWidth;
            text(cells[i][0], x, top + 28, 22, ColorUnit.darkGray, false);
            text(cells[i][1], x, top + 64, 26, Color.BLACK, true);
        }
        linePaint.setColor(ColorUnit.lightGray);
        canvas.drawLine(MARGIN, top + 88, PAGE_WIDTH - MARGIN, top + 88, linePaint);
        return top + 110;
    }

    private float drawComposition(float top) {
        float y = sectionTitle(str(R.string.report_body_composition_analysis), MARGIN, top, LEFT_WIDTH);
        int unit = report.getUnit_weight();
        // Each row holds a label, a value and a range. The value is unboxed with a cast to double
        // and the range is cast to double[], so the getters must supply those types.
        Object[][] rows = {
                {str(R.string.report_body_water), report.getBody_water_mass(), report.getRange_body_water_mass()},
                {str(R.string.report_protein), report.getPp_mass(), report.getRange_pp_mass()},
                {str(R.string.report_inorganic_salt), report.getBm_mass(), report.getRange_bm_mass()},
                {str(R.string.report_fat_mass), report.getFat_mass(), report.getRange_fat_mass()},
                {str(R.string.report_weight), report.getWeight_kg(), report.getRange_weight_kg()},
        };
        // Column x positions come to 48, 298, 478 and 688.
        float[] cols = {MARGIN, MARGIN + 250, MARGIN + 430, MARGIN + 640};
        text(str(R.string.report_measurements), cols[0], y, 20, ColorUnit.darkGray, false);
        text(str(R.string.report_analysis_value) + " (" + textUtil.getUnitName(unit) + ")", cols[1], y, 20, ColorUnit.darkGray, false);
        text(str(R.string.report_standard_range), cols[2], y, 20, ColorUnit.darkGray, false);
        text(str(R.string.report_evaluate), cols[3], y, 20, ColorUnit.darkGray, false);
        y += 40;
        for (Object[] row : rows) {
            double value = (double) row[1];
            double[] range = (double[]) row[2];
            // The weight row is recognised by its label and formatted by formatWeightWithFallback
            // from the kg, lb and st2 readings, with at least one decimal. The other rows use
            // formatWeightNoUnit on their own value.
            String valueText = row[0].equals(str(R.string.report_weight))
                    ? ICERUnitConfig.formatWeightWithFallback(report.getWeight_kg(), report.getWeight_lb(),
                    report.getWeight_st2(), Math.max(1, report.getWeight_value_decimal()), unit, false)
                    : ICERUnitConfig.formatWeightNoUnit(value, unit);
            text((String) row[0], cols[0], y, 24, Color.BLACK, false);
            text(valueText, cols[1], y, 24, Color.BLACK, true);
            // The standard range shows only the first and last bounds. The evaluation uses level
            // list B unless evaluate switches to C.
            text(rangeText(range, unit, true), cols[2], y, 22, ColorUnit.darkGray, false);
            text(evaluate(range, value, textUtil.getEvaluateLevelsB()), cols[3], y, 22, themeColor, true);
            y += 40;
        }
        // Rows are 40 px apart; the extra 10 px separates this table from the next section.
        return y + 10;
    }

    private float drawMuscleFat(float top) {
        float y = sectionTitle(str(R.string.report_muscle_fat_analysis), MARGIN, top, LEFT_WIDTH);
        int unit = report.getUnit_weight();
        // The bar places the kg value against the kg range, while the text at the right is
        // converted into the report's weight unit.
        y = barRow(y, str(R.string.report_weight), report.getWeight_kg(), report.getRange_weight_kg(),
                ICERUnitConfig.formatWeightNoUnit(report.getWeight_kg(), unit));
        y = barRow(y, str(R.string.report_skeletal_muscle), report.getSkeletal_muscle_mass(),
                report.getRange_skeletal_muscle_mass(),
                ICERUnitConfig.formatWeightNoUnit(report.getSkeletal_muscle_mass(), unit));
        y = barRow(y, str(R.string.report_fat_mass), report.getFat_mass(), report.getRange_fat_mass(),
                ICERUnitConfig.formatWeightNoUnit(report.getFat_mass(), unit));
        return y + 10;
    }

    private float drawObesity(float top) {
        float y = sectionTitle(str(R.string.report_obesity_assessment), MARGIN, top, LEFT_WIDTH);
        // BMI is shown without a unit; body fat rate and obesity get the percent sign appended.
        y = barRow(y, str(R.string.report_bmi), report.getBmi(), report.getRange_bmi(),
                ICERUnitConfig.formatDisplayValue(report.getBmi()));
        y = barRow(y, str(R.string.report_body_fat_rate), report.getBfr(), report.getRange_bfr(),
                ICERUnitConfig.formatDisplayValue(report.getBfr()) + str(R.string.report_unit_percent));
        y = barRow(y, str(R.string.report_obesity), report.getObesity(), report.getRange_obesity(),
                ICERUnitConfig.formatDisplayValue(report.getObesity()) + str(R.string.report_unit_percent));
        return y + 10;
    }

    private void drawSegmental(float top) {
        // The left column splits into two halves with a 20 px gutter: (760 - 20) / 2 = 370 px
        // each, the muscle half starting at x = 438.
        float half = (LEFT_WIDTH - 20) / 2f;
        float y = sectionTitle(str(R.string.report_segmental_fat), MARGIN, top, half);
        // Both titles share the same top, so the y returned by the first one serves both halves.
        sectionTitle(str(R.string.report_segmental_muscle), MARGIN + half + 20, top, half);
        String[] names = {str(R.string.report_left_arm), str(R.string.report_right_arm), str(R.string.report_trunk),
                str(R.string.report_left_leg), str(R.string.report_right_leg)};
        // Each row is a weight and then a rate, in the order of names; muscle below follows the
        // same order.
        double[][] fat = {
                {report.getLeft_arm_fat_weight(), report.getLeft_arm_fat_rate()},
                {report.getRight_arm_fat_weight(), report.getRight_arm_fat_rate()},
                {report.getTrunk_fat_weight(), report.getTrunk_fat_rate()},
                {report.getLeft_leg_fat_weight(), report.getLeft_leg_fat_rate()},
                {report.getRight_leg_fat_weight(), report.getRight_leg_fat_rate()},
        };
        double[][] muscle = {
                {report.getLeft_arm_muscle_weight(), report.getLeft_arm_muscle_rate()},
                {report.getRight_arm_muscle_weight(), report.getRight_arm_muscle_rate()},
                {report.getTrunk_muscle_weight(), report.getTrunk_muscle_rate()},
                {report.getLeft_leg_muscle_weight(), report.getLeft_leg_muscle_rate()},
                {report.getRight_leg_muscle_weight(), report.getRight_leg_muscle_rate()},
        };
        int unit = report.getUnit_weight();
        String percent = str(R.string.report_unit_percent);
        float rowY = y;
        for (int i = 0; i < names.length; i++) {
            text(names[i], MARGIN, rowY, 22, Color.BLACK, false);
            // Values sit 150 px right of their label in each half, at x = 198 and x = 588, written
            // as weight / rate%.
            text(ICERUnitConfig.formatWeightNoUnit(fat[i][0], unit) + " / " + ICERUnitConfig.formatDisplayValue(fat[i][1]) + percent,
                    MARGIN + 150, rowY, 22, Color.BLACK, true);
            text(names[i], MARGIN + half + 20, rowY, 22, Color.BLACK, false);
            text(ICERUnitConfig.formatWeightNoUnit(muscle[i][0], unit) + " / " + ICERUnitConfig.formatDisplayValue(muscle[i][1]) + percent,
                    MARGIN + half + 170, rowY, 22, Color.BLACK, true);
            rowY += 36;
        }
        // Both description paragraphs start from the same y under the table; the icons go below
        // whichever paragraph ends lower.
        float textBottom = rowY;
        rowY += 6;
        rowY = paragraph(textUtil.getSegmentalFatDescription(report.getRange_segmental_fat()), MARGIN, rowY, half, 18);
        rowY = Math.max(rowY, paragraph(textUtil.getMuscleBalanceDescription(report.getRange_segmental_muscle_arm(),
                report.getRange_segmental_muscle_trunk_leg()), MARGIN + half + 20, textBottom + 6, half, 18));
        drawBodyIcon(BitmapUnit.getBodyFatIcon(report), MARGIN, rowY + 10, half);
        drawBodyIcon(BitmapUnit.getBodyMuscleIcon(report), MARGIN + half + 20, rowY + 10, half);
    }

    private void drawSideColumn(float top) {
        float x = MARGIN + LEFT_WIDTH + COLUMN_GAP;
        float width = PAGE_WIDTH - MARGIN - x;
        float y = sectionTitle(str(R.string.report_body_score), x, top, width);
        // The score is drawn at size 72 with its unit right-aligned on the same baseline, and the
        // description starts 80 px below the title's y.
        text(String.valueOf(report.getBody_score()), x, y + 40, 72, themeColor, true);
        textRight(str(R.string.report_unit_points), x + width, y + 40, 24, ColorUnit.darkGray, false);
        y = paragraph(str(R.string.report_body_score_description), x, y + 80, width, 18);

        y = sectionTitle(str(R.string.report_body_type_assessment), x, y + 10, width);
        // text returns no y, so the 40 px step below the body type name is added by hand.
        text(bodyTypeName(), x, y + 10, 30, themeColor, true);
        y += 40;

        y = sectionTitle(str(R.string.report_control_weight), x, y + 10, width);
        int unit = report.getUnit_weight();
        String unitName = textUtil.getUnitName(unit);
        y = pair(x, y, width, str(R.string.report_target_weight), ICERUnitConfig.formatWeightNoUnit(report.getWeight_target(), unit) + unitName);
        // Control values get TextUtil's sign prefix for their value before the unit name.
        y = pair(x, y, width, str(R.string.report_control_weight), signed(report.getWeight_control(), unit) + unitName);
        y = pair(x, y, width, str(R.string.report_control_fat), signed(report.getFat_mass_control(), unit) + unitName);
        y = pair(x, y, width, str(R.string.report_control_muscle), signed(report.getMuscle_mass_control(), unit) + unitName);

        y = sectionTitle(str(R.string.report_other_indicators), x, y + 10, width);
        y = pair(x, y, width, str(R.string.report_visceral_fat_grade), String.valueOf(report.getVisceral_fat_grade()));
        // BMR is rounded to a whole number before its unit; body age is rounded the same way
        // below.
        y = pair(x, y, width, str(R.string.report_basal_metabolic_rate), Math.round(report.getBmr()) + str(R.string.report_unit_kcal));
        y = pair(x, y, width, str(R.string.report_fat_free_body_weight), ICERUnitConfig.formatWeightNoUnit(report.getFat_free_body_weight(), unit) + unitName);
        y = pair(x, y, width, str(R.string.report_subcutaneous_fat), ICERUnitConfig.formatDisplayValue(report.getSubcutaneous_fat()) + str(R.string.report_unit_percent));
        y = pair(x, y, width, str(R.string.report_smi), ICERUnitConfig.formatDisplayValue(report.getSmi()) + str(R.string.report_unit_kg_m2));
        y = pair(x, y, width, str(R.string.report_body_age), String.valueOf(Math.round(report.getBody_age())));
        y = pair(x, y, width, str(R.string.report_whr), ICERUnitConfig.formatDisplayValue(report.getWhr()));

        // The section is skipped when there are no impedances. Otherwise values are listed two per
        // row, 28 px apart; e.g. 5 values make rows (0, 1), (2, 3) and (4, empty).
        double[] impedance = report.getImpedance();
        if (impedance != null && impedance.length > 0) {
            y = sectionTitle(str(R.string.report_bioelectrical_impedance) + " (" + str(R.string.report_unit_ohm) + ")", x, y + 10, width);
            for (int i = 0; i < impedance.length; i += 2) {
                String left = ICERUnitConfig.formatDisplayValue(impedance[i]);
                String right = i + 1 < impedance.length ? ICERUnitConfig.formatDisplayValue(impedance[i + 1]) : "";
                text(left, x, y, 20, Color.BLACK, false);
                text(right, x + width / 2, y, 20, Color.BLACK, false);
                y += 28;
            }
        }
    }

    // ---- pieces ----

    /** A row with the name, a bar of the range's levels with a marker at the value, and the value. */
    private float barRow(float y, String name, double value, double[] range, String valueText) {
        // The bar runs from x = 228 to 698 (470 px). A two-bound range gives 3 levels of about
        // 156.7 px each; the level at position is filled with the theme colour and the rest with
        // light grey.
        text(name, MARGIN, y + 22, 22, Color.BLACK, false);
        float left = MARGIN + 180;
        float right = MARGIN + LEFT_WIDTH - 110;
        // A null range, like an empty one, gives a single level.
        int levels = range == null ? 1 : range.length + 1;
        float segment = (right - left) / levels;
        int position = CalculateUtil.getPositionInRange2(range, value);
        for (int i = 0; i < levels; i++) {
            fillPaint.setColor(i == position ? themeColor : ColorUnit.lightGray);
            canvas.drawRoundRect(new RectF(left + i * segment + 2, y + 8, left + (i + 1) * segment - 2, y + 28), 10, 10, fillPaint);
        }
        // Marker x = left + segment × (position + fraction). For example, position 1 and fraction
        // 0.54 with 3 levels put it at 228 + 156.7 × 1.54 ≈ 469.
        float marker = left + segment * (position + fractionInLevel(range, value, position));
        fillPaint.setColor(Color.BLACK);
        canvas.drawCircle(marker, y + 18, 7, fillPaint);
        if (range != null) {
            for (int i = 0; i < range.length; i++) {
                // Each bound is labelled under the boundary between two levels, at left + (i + 1)
                // × segment.
                textCentered(ICERUnitConfig.formatDisplayValue(range[i]), left + (i + 1) * segment, y + 52, 16, ColorUnit.darkGray);
            }
        }
        textRight(valueText, MARGIN + LEFT_WIDTH, y + 24, 24, themeColor, true);
        // Each bar row takes 66 px, including the bound labels beneath it.
        return y + 66;
    }

    /** Where in its level the value lies (0..1); outer levels span as much as the first/last inner one. */
    static float fractionInLevel(double[] range, double value, int position) {
        // Without bounds the marker sits in the middle of its only level.
        if (range == null || range.length == 0) {
            return 0.5f;
        }
        // span is the average width of the inner levels, e.g. {18.5, 25} gives 6.5. A single bound
        // uses half its absolute value, e.g. {10} gives 5.
        double span = range.length > 1 ? (range[range.length - 1] - range[0]) / (range.length - 1) : Math.abs(range[0]) / 2;
        // Equal or descending bounds, or a single bound of 0, would leave no width, so span falls
        // back to 1.
        if (span <= 0) {
            span = 1;
        }
        double low;
        double high;
        // Positions at or below 0, and at or beyond range.length, map to the outer levels, which
        // reach one span past the outermost bound.
        if (position <= 0) {
            low = range[0] - span;
            high = range[0];
        } else if (position >= range.length) {
            low = range[range.length - 1];
            high = low + span;
        } else {
            low = range[position - 1];
            high = range[position];
        }
        // For example, range {18.5, 25} with value 22 at position 1 gives (22 - 18.5) / 6.5 ≈
        // 0.54. Value 17 at position 0 gives low 12 and (17 - 12) / 6.5 ≈ 0.77. The result is
        // clamped to 0.05..0.95 so the marker stays inside its segment.
        double f = high > low ? (value - low) / (high - low) : 0.5;
        return (float) Math.max(0.05, Math.min(0.95, f));
    }

    /** The level name of the value against the range; "" without a range. */
    private String evaluate(double[] range, double value, List levels) {
        if (range == null || range.length == 0) {
            return "";
        }
        int position = CalculateUtil.getPositionInRange2(range, value);
        // A three-bound range always switches to level list C, whatever list the caller passed.
        if (range.length == 3) {
            levels = textUtil.getEvaluateLevelsC();
        }
        // A position past the end of the list takes the last level name.
        return position < levels.size() ? (String) levels.get(position) : (String) levels.get(levels.size() - 1);
    }

    private String rangeText(double[] range, int unit, boolean weight) {
        // Needs at least two bounds; only the first and last are shown, e.g. "18.5-25".
        if (range == null || range.length < 2) {
            return "--";
        }
        String low = weight ? ICERUnitConfig.formatWeightNoUnit(range[0], unit) : ICERUnitConfig.formatDisplayValue(range[0]);
        String high = weight ? ICERUnitConfig.formatWeightNoUnit(range[range.length - 1], unit) : ICERUnitConfig.formatDisplayValue(range[range.length - 1]);
        return low + "-" + high;
    }

    private String signed(double value, int unit) {
        // The prefix depends on the sign of the value; the number itself comes from
        // formatWeightNoUnit.
        return textUtil.getSignPrefix(value) + ICERUnitConfig.formatWeightNoUnit(value, unit);
    }

    private String bodyTypeName() {
        // A body type index outside TextUtil's list is shown as "--" instead of ending the
        // drawing.
        try {
            return textUtil.getBodyType(report.getBody_type());
        } catch (IndexOutOfBoundsException e) {
            return "--";
        }
    }

    /**
     * Draws an 8 × 34 px marker in the theme colour, the title at x + 20 on baseline y + 28 and a
     * rule at y + 46, then returns y + 80 for the content's first baseline.
     */
    private float sectionTitle(String title, float x, float y, float width) {
        fillPaint.setColor(themeColor);
        canvas.drawRect(x, y, x + 8, y + 34, fillPaint);
        text(title, x + 20, y + 28, 28, Color.BLACK, true);
        linePaint.setColor(ColorUnit.lightGray);
        canvas.drawLine(x, y + 46, x + width, y + 46, linePaint);
        return y + 80;
    }

    /**
     * Puts the name at the left and the value right-aligned at x + width on the same baseline,
     * then moves down 34 px.
     */
    private float pair(float x, float y, float width, String name, String value) {
        text(name, x, y, 20, ColorUnit.darkGray, false);
        textRight(value, x + width, y, 22, Color.BLACK, true);
        return y + 34;
    }

    /** Wraps the text into the width; returns the y below it. */
    private float paragraph(String text, float x, float y, float width, float size) {
        // Empty text adds nothing, not even the 10 px gap after a paragraph.
        if (TextUtils.isEmpty(text)) {
            return y;
        }
        textPaint.setTextSize(size);
        textPaint.setFakeBoldText(false);
        textPaint.setColor(ColorUnit.darkGray);
        // Each explicit line break starts a new line, and breakText then wraps each line to the
        // width.
        for (String line : text.split("\n")) {
            int start = 0;
            while (start < line.length()) {
                int count = textPaint.breakText(line, start, line.length(), true, width, null);
                // breakText gives 0 when the width cannot hold even one character; stopping here
                // ends the loop and drops the rest of that line.
                if (count <= 0) {
                    break;
                }
                // y is advanced before drawing because drawText takes a baseline, so the first
                // line sits size + 6 below the given y.
                y += size + 6;
                canvas.drawText(line, start, start + count, x, y, textPaint);
                start += count;
            }
        }
        return y + 10;
    }

    private void drawBodyIcon(int drawableId, float x, float y, float width) {
        Bitmap icon;
        try {
            // A resource that fails to decode just leaves the icon out.
            icon = BitmapUnit.decodeMutableBitmap(context.getResources(), drawableId);
        } catch (RuntimeException e) {
            icon = null;
        }
        if (icon == null || icon.getWidth() <= 0) {
            return;
        }
        // The icon must fit both the width and the space above the bottom margin. For example, a
        // 400 × 600 icon at y = 1500 with width 370 gets a max height of 206 and a scale of
        // min(0.925, 0.343), drawing it centred at about 137 × 206.
        float maxHeight = PAGE_HEIGHT - MARGIN - y;
        if (maxHeight <= 0) {
            return;
        }
        float scale = Math.min(width / icon.getWidth(), maxHeight / icon.getHeight());
        float w = icon.getWidth() * scale;
        float h = icon.getHeight() * scale;
        canvas.drawBitmap(icon, null, new RectF(x + (width - w) / 2, y, x + (width + w) / 2, y + h), null);
        // The icon is decoded for this call alone, so its pixels are freed as soon as it has been
        // drawn.
        icon.recycle();
    }

    private void text(String s, float x, float y, float size, int color, boolean bold) {
        // Alignment is set here as well, since paint state is shared with the other helpers.
        textPaint.setTextAlign(Paint.Align.LEFT);
        textPaint.setTextSize(size);
        textPaint.setColor(color);
        textPaint.setFakeBoldText(bold);
        canvas.drawText(nonNull(s), x, y, textPaint);
    }

    private void textRight(String s, float x, float y, float size, int color, boolean bold) {
        textPaint.setTextAlign(Paint.Align.RIGHT);
        textPaint.setTextSize(size);
        textPaint.setColor(color);
        textPaint.setFakeBoldText(bold);
        canvas.drawText(nonNull(s), x, y, textPaint);
        // Alignment is reset to LEFT because paragraph draws without setting it.
        textPaint.setTextAlign(Paint.Align.LEFT);
    }

    private void textCentered(String s, float x, float y, float size, int color) {
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(size);
        textPaint.setColor(color);
        textPaint.setFakeBoldText(false);
        canvas.drawText(nonNull(s), x, y, textPaint);
        textPaint.setTextAlign(Paint.Align.LEFT);
    }

    /**
     * All labels go through textUtil, so setReport must have run before any section draws.
     */
    private String str(int resId) {
        return textUtil.getString(resId);
    }

    /**
     * Lets null report fields be drawn as empty text.
     */
    private static String nonNull(String s) {
        return s == null ? "" : s;
    }
}
