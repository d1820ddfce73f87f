/*
 * Writes a list of weight measurements to a spreadsheet using the jxl library, with one header row
 * and then one row per WeightInfo record in list order. exportToExcel first scans every record to
 * decide between a 15-column and a 43-column layout, and then fills each row from three sources:
 * the record itself, its JSON extension data and the electrode data loaded from the database by
 * the record's impedance data id. The private helpers roundValues, segmentValue and
 * formatReportCell turn the per-segment figures into cell text. createCellFormat styles only the
 * header cells, and the path of the output file is stored through SpHelper before any row is
 * written.
 */
package cn.daldenix.daldenix.app.utils;

import android.content.Context;

import cn.daldenix.daldenix.R;
import cn.daldenix.daldenix.dao.GreenDaoManager;
import cn.daldenix.daldenix.mvp.model.entity.ElectrodeInfo;
import cn.daldenix.daldenix.mvp.model.entity.User;
import cn.daldenix.daldenix.mvp.model.entity.WeightExtInfo;
import cn.daldenix.daldenix.mvp.model.entity.WeightInfo;

import com.galvilio.icerreport.CalculateUtil;

import app.calc.BodyIndexUtil;
import app.calc.BodyUnits;
import app.calc.ReportUtil;
import app.calc.WeightFormatter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jxl.Workbook;
import jxl.format.Alignment;
import jxl.format.Colour;
import jxl.format.VerticalAlignment;
import jxl.write.Label;
import jxl.write.WritableCellFormat;
import jxl.write.WritableFont;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;
import jxl.write.WriteException;

public abstract class WeightExcelExporter {

    /**
     * 格式化报告数据：质量（带单位）/百分比（%）/评价
     */
    private static String formatReportCell(double rate, double mass, int unitType, double[] range) {
        // The four rating labels must stay in this order, because the index returned for the range
        // is used directly as a position in this list, so an index outside 0 to 3 throws.
        List<String> report = new ArrayList<>();
        report.add(ViewHelper.getAppString(R.string.report_excellent));
        report.add(ViewHelper.getAppString(R.string.report_perfect));
        report.add(ViewHelper.getAppString(R.string.report_good));
        report.add(ViewHelper.getAppString(R.string.report_average));
        // The rate is placed within the given range, and the resulting index selects the rating,
        // so a single call yields the mass with its unit label, the rate with a percent sign and
        // the rating, joined by slashes.
        int position = CalculateUtil.getPositionInRange2(range, rate);
        String val = WeightFormatter.formatByUnitType(mass, WeightFormatter.getUnitLabel(unitType), unitType) + "/" + WeightFormatter.formatByUnitType(rate, "%", -1) + "/" + report.get(position);
        return val;
    }

    /**
     * Builds a new format on each call with black 10-point non-bold Arial, centred both
     * horizontally and vertically; each header cell receives its own instance.
     */
    public static WritableCellFormat createCellFormat()  {
        WritableCellFormat format = null;
        WritableFont font = new WritableFont(WritableFont.ARIAL, 10 ,WritableFont.NO_BOLD);
        // A WriteException here or in the alignment step is only printed, so the method still
        // returns a usable format with whatever styling succeeded.
        try {
            font.setColour(Colour.BLACK);
        } catch (WriteException e) {
            e.printStackTrace();
        }
        format = new WritableCellFormat(font);
        try {
            format.setAlignment(Alignment.CENTRE);
            format.setVerticalAlignment(VerticalAlignment.CENTRE);
        } catch (WriteException e) {
            e.printStackTrace();
        }

        return format;
    }


    /**
     * Reorders a list of exactly ten values so that, for each of five slots k from 0 to 4, the
     * pair that segmentValue shows together sits at indexes k and k+5. Any other list size yields
     * ten zeros, and the result always has length 10.
     */
    private static double[] roundValues(List<Double> values) {
        double[] val = new double[10];
        if (values.size() == 10) {
            // Input order 2,1,0,4,3 fills the first half and 7,6,5,9,8 fills the second half, so
            // each triple and pair of inputs is reversed.
            val[0] = values.get(2);
            val[1] = values.get(1);
            val[2] = values.get(0);
            val[3] = values.get(4);
            val[4] = values.get(3);
            val[5] = values.get(7);
            val[6] = values.get(6);
            val[7] = values.get(5);
            val[8] = values.get(9);
            val[9] = values.get(8);

            // Only indexes 2 and 7 are scaled, and the comparison uses both values before either
            // one is scaled.
            double v0 = val[2];
            double v5 = val[7];
            // When index 7 exceeds index 2, it is rebuilt from index 2 as 0.826 times that value
            // minus 3. For example, 500 and 520 give 413.0 and 410.0, while 500 and 480 give 413.0
            // and 396.5.
            if (v5 > v0){
                v5 = v0 * 0.826 - 3;
                v5 = RoundUtils.round1(v5);
            } else {
                v5 = v5 * 0.826;
                v5 = RoundUtils.round1(v5);
            }
            v0 = v0 * 0.826;
            v0 = RoundUtils.round1(v0);

            val[2] = v0;
            val[7] = v5;

            // This final pass rounds every slot to one decimal, including the eight slots that
            // were only moved.
            for (int i = 0; i < 10; ++i) {
                //保留1位小数
                val[i] = RoundUtils.round1(val[i]);
            }
        }
        return val;
    }


    /**
     * 获取线路部位值
     *
     * @param position  线路值所属部位
     */
    private static String segmentValue(User user, ElectrodeInfo electrodeInfo, int position, int unitType, double[] values) {
        switch (position) {
            case 1: {
                return formatReportCell(electrodeInfo.getRh_bfr(), electrodeInfo.getRight_arm_kg(), unitType, ReportUtil.getDefaultWideRange());
            }
            case 2: {
                return formatReportCell(electrodeInfo.getLh_bfr(), electrodeInfo.getLeft_arm_kg(), unitType, ReportUtil.getDefaultWideRange());
            }
            case 3: {
                return formatReportCell(electrodeInfo.getTorso_bfr(), electrodeInfo.getAll_body_kg(), unitType, ReportUtil.getDefaultWideRange());
            }
            case 4: {
                return formatReportCell(electrodeInfo.getRf_bfr(), electrodeInfo.getRight_leg_kg(), unitType, ReportUtil.getDefaultWideRange());
            }
            case 5: {
                return formatReportCell(electrodeInfo.getLf_bfr(), electrodeInfo.getLeft_leg_kg(), unitType, ReportUtil.getDefaultWideRange());
            }
            case 6: {
                // Positions 6 and 7 take their range from the user's sex, while positions 8 to 10
                // use the base weight range, so user must be non-null for 6 and 7.
                return formatReportCell(electrodeInfo.getRh_rom(), electrodeInfo.getRight_arm_muscle_kg(), unitType, ReportUtil.getSexRange(user));
            }
            case 7: {
                return formatReportCell(electrodeInfo.getLh_rom(), electrodeInfo.getLeft_arm_muscle_kg(), unitType,ReportUtil.getSexRange(user));
            }
            case 8: {
                return formatReportCell(electrodeInfo.getTorso_rom(), electrodeInfo.getAll_body_muscle_kg(), unitType, ReportUtil.getBaseWeightRange());
            }
            case 9: {
                return formatReportCell(electrodeInfo.getRf_rom(), electrodeInfo.getRight_leg_muscle_kg(), unitType, ReportUtil.getBaseWeightRange());
            }
            case 10: {
                return formatReportCell(electrodeInfo.getLf_rom(), electrodeInfo.getLeft_leg_muscle_kg(), unitType, ReportUtil.getBaseWeightRange());
            }
            case 11: {
                if (values.length == 10) {
                    // Each of positions 11 to 15 shows values[k] and values[k+5], where k is
                    // position minus 11, which matches the pairing produced by roundValues.
                    return values[0] + "/" + values[5];
                }
                return "0/0";
            }
            case 12: {
                if (values.length == 10) {
                    return values[1] + "/" + values[6];
                }
                return "0/0";
            }
            case 13: {
                if (values.length == 10) {
                    return values[2] + "/" + values[7];
                }
                return "0/0";
            }
            case 14: {
                if (values.length == 10) {
                    return values[3] + "/" + values[8];
                }
                return "0/0";
            }
            case 15: {
                if (values.length == 10) {
                    return values[4] + "/" + values[9];
                }
                return "0/0";
            }
            default:
                return "";
        }
    }


    /**
     * Produces "(min-max)" with both bounds formatted for the unit type but with no unit label.
     * The caller appends the label after the range, so a cell reads value, range, then unit.
     */
    public static String formatRange(double min, double max, int unitType) {
        return "(" + WeightFormatter.formatByUnitType(min, "", unitType)
                + "-" + WeightFormatter.formatByUnitType(max, "", unitType) + ")";
    }

    /**
     * Writes the workbook into the app cache directory and stores its path in preferences. user is
     * read for every record with a heart rate and for the sex-based segment ranges, so it must be
     * non-null in those cases. Any IOException or WriteException from file creation or cell
     * writing propagates to the caller.
     */
    public static void exportToExcel(Context context, List<WeightInfo> weightInfos, String csvName, User user, int unitType) throws IOException, WriteException {
        // The wide layout is chosen if at least one record has electrode value 8 and an ADC list
        // that parses to ten values. It then applies to every row, and records without that data
        // get "- -" in the extra columns.
        boolean showAll = false;
        for (WeightInfo weightInfo : weightInfos) {
            if (weightInfo.getElectrode() == 8) {
                List<Double> values = DataUtil.parseAdcList(weightInfo.getAdc_list());
                if (values.size() == 10) {
                    showAll = true;
                    break;
                }
            }
        }
        /* 表格标题*/
        String time = ViewHelper.getStringByName("time", context, R.string.time);
        /* 体重*/
        String weight = ViewHelper.getStringByName("weight", context, R.string.weight);
        /*BMI*/
        String bmi = ViewHelper.getStringByName("bmi", context, R.string.bmi);
        /*体脂率*/
        String bfr = ViewHelper.getStringByName("bfr", context, R.string.bfr);
        /*皮下脂肪率*/
        String sfr = ViewHelper.getStringByName("subcutaneous_fat", context, R.string.subcutaneous_fat);
        /*心率*/
        String heartRate = ViewHelper.getStringByName("heart_rate", context, R.string.heart_rate);
        /*心率指数*/
        String heartIndex = ViewHelper.getStringByName("heart_index", context, R.string.heart_index);
        /*内脏脂肪*/
        String uvi = ViewHelper.getStringByName("uvi", context, R.string.uvi);
        /*水分率*/
        String vwc = ViewHelper.getStringByName("vwc", context, R.string.vwc);
        /*肌肉率*/
        String rosm = ViewHelper.getStringByName("bsr", context, R.string.bsr);
        /*肌肉量*/
        String rom = ViewHelper.getStringByName("rom_mass", context, R.string.rom_mass);
        /*骨量*/
        String bm = ViewHelper.getStringByName("bm", context, R.string.bm);
        /*蛋白质*/
        String pp = ViewHelper.getStringByName("pp_mass", context, R.string.pp_mass);
        /*基础代谢*/
        String bmr = ViewHelper.getStringByName("bmr", context, R.string.bmr);
        /*身体年龄*/
        String bodyAge = ViewHelper.getStringByName("bodyAge", context, R.string.bodyAge);
        /*脂肪量*/
        String fatMass = ViewHelper.getStringByName("fat_mass_key", context, R.string.fat_mass_key);
        /*含水量*/
        String waterContent = ViewHelper.getStringByName("water_content_key", context, R.string.water_content_key);
        /*骨骼肌*/
        String skeletalMuscle = ViewHelper.getStringByName("report_skeletal_muscle", context, R.string.report_skeletal_muscle);
        /*肌肉率*/
        String skeletalMuscleIndex = ViewHelper.getStringByName("rom_rate", context, R.string.rom_rate);
        /*蛋白量*/
        String protein_mass_key = ViewHelper.getStringByName("protein_content", context, R.string.protein_content);
        /*肥胖度*/
        String report_obesity = ViewHelper.getStringByName("report_obesity", context, R.string.report_obesity);
        /*去脂体率*/
        String key_fat_free_bfr = ViewHelper.getStringByName("key_fat_free_bfr", context, R.string.key_fat_free_bfr);
        /*SMI指数*/
        String smi = ViewHelper.getStringByName("report_smi", context, R.string.report_smi);
        /*身体评分*/
        String report_body_score = ViewHelper.getStringByName("report_body_score", context, R.string.report_body_score);
        /*目标体重*/
        String target_weight = ViewHelper.getStringByName("report_target_weight", context, R.string.report_target_weight);
        /*体重控制*/
        String weightControl = ViewHelper.getStringByName("report_control_weight", context, R.string.report_control_weight);
        /*脂肪控制*/
        String fatControl = ViewHelper.getStringByName("report_control_fat", context, R.string.report_control_fat);
        /*肌肉控制*/
        String muscle_control = ViewHelper.getStringByName("report_control_muscle", context, R.string.report_control_muscle);
        /*右上肢*/
        String right_Arm = ViewHelper.getStringByName("repot_right_Arm", context, R.string.repot_right_Arm);
        /*左上肢*/
        String left_Arm = ViewHelper.getStringByName("repot_left_Arm", context, R.string.repot_left_Arm);
        /*躯干*/
        String trunk = ViewHelper.getStringByName("repot_trunk", context, R.string.repot_trunk);
        /*右下肢*/
        String right_Leg = ViewHelper.getStringByName("repot_right_Leg", context, R.string.repot_right_Leg);
        /*左下肢*/
        String left_Leg = ViewHelper.getStringByName("repot_left_leg", context, R.string.repot_left_leg);
        /*肌肉量平衡*/
        String mass_balance = ViewHelper.getStringByName("report_muscle_balance", context, R.string.report_muscle_balance);
        /*节段脂肪分析*/
        String line_analysis = ViewHelper.getStringByName("report_segmental_fat_analysis", context, R.string.report_segmental_fat_analysis);
        /*生物电阻抗*/
        String body_composition = ViewHelper.getStringByName("report_bioelectrical_impedance", context, R.string.report_bioelectrical_impedance);


        // Each segment header combines a body-part label with an analysis label, giving five
        // headers each for the fat, muscle-balance and impedance groups.
        String right_Arm_line = right_Arm + "-" + line_analysis;
        String left_Arm_line = left_Arm + "-" + line_analysis;
        String trunk_line = trunk + "-" + line_analysis;
        String right_Leg_line = right_Leg + "-" + line_analysis;
        String left_Leg_line = left_Leg + "-" + line_analysis;

        String right_Arm_mass = right_Arm + "-" + mass_balance;
        String left_Arm_mass = left_Arm + "-" + mass_balance;
        String trunk_mass = trunk + "-" + mass_balance;
        String right_Leg_mass = right_Leg + "-" + mass_balance;
        String left_Leg_mass = left_Leg + "-" + mass_balance;

        String right_Arm_composition = right_Arm + "-" + body_composition;
        String left_Arm_composition = left_Arm + "-" + body_composition;
        String trunk_composition = trunk + "-" + body_composition;
        String right_Leg_composition = right_Leg + "-" + body_composition;
        String left_Leg_composition = left_Leg + "-" + body_composition;

        List<String> titles;
        // The wide layout has 43 titles for columns 0 to 42, and the narrow layout keeps only the
        // first 15, for columns 0 to 14. Column indexes used for the data cells below must match
        // this order.
        if (showAll) {
            titles = Arrays.asList(time, weight, bmi, bfr, sfr, heartRate, heartIndex, uvi, vwc, rosm, rom, bm, pp, bmr, bodyAge,
                    fatMass, waterContent, skeletalMuscle, skeletalMuscleIndex, protein_mass_key, report_obesity,
                    key_fat_free_bfr, smi, report_body_score, target_weight, weightControl, fatControl, muscle_control,
                    right_Arm_line, left_Arm_line, trunk_line, right_Leg_line, left_Leg_line,
                    right_Arm_mass, left_Arm_mass, trunk_mass, right_Leg_mass, left_Leg_mass,
                    right_Arm_composition, left_Arm_composition, trunk_composition, right_Leg_composition, left_Leg_composition
            );
        } else {
            titles = Arrays.asList(time, weight, bmi, bfr, sfr, heartRate, heartIndex, uvi, vwc, rosm, rom, bm, pp, bmr, bodyAge
            );
        }
        DebugLogHolder.log("start", System.currentTimeMillis() + " ");
        // The stored path is cleared first and then set to the new file before the workbook is
        // created, so it already points at the target file while rows are being written.
        SpHelper.setCsvPath("");
        String path = context.getCacheDir() + "/MorphoScan_data/";
        File file = new File(path);
        File csvFile = new File(file, csvName + ".csv");
        // Creates the directory tree if it is absent, before the output stream is opened on a file
        // inside it.
        if (!file.exists()) file.mkdirs();
        SpHelper.setCsvPath(csvFile.getAbsolutePath());
        // Creating the workbook on a FileOutputStream creates or truncates the file at once, but
        // its contents are only written when book.write is called at the end.
        WritableWorkbook book = Workbook.createWorkbook(new FileOutputStream(csvFile));
        WritableSheet sheet = book.createSheet( "data" , 0);
        for (int i = 0; i < titles.size(); i++) {
            // Header labels go in row 0 at the same column index as their position in titles.
            Label label = new Label(i, 0, titles.get(i), createCellFormat());
            sheet.addCell(label);
        }
        // Data rows start at 1, below the header, and r advances once per record, so row r holds
        // weightInfos.get(r - 1).
        int r = 1;
        for (int i = 0; i < weightInfos.size(); i++) {
            WeightInfo weightInfo = weightInfos.get(i);
            // The extension data may be absent or fail to parse to an object. In either case the
            // range suffixes stay empty and the wide-only cells fall back to "- -".
            WeightExtInfo weightExtInfo = GsonUtil.jsonToBean(weightInfo.getExt_data(), WeightExtInfo.class);
            ElectrodeInfo electrodeInfo = GreenDaoManager.getElectrodeByDataId(weightInfo.getImp_data_id());
            List<Double> values = DataUtil.parseAdcList(weightInfo.getAdc_list());
            // arr always has ten entries, holding zeros when the ADC list does not have ten
            // values, and it is only read when the wide cells are filled.
            double[] arr = roundValues(values);
            String weightOffset = "";
            String romOffset = "";
            String rosmOffet = "";
            String bmOffset = "";
            String bfrOffset = "";
            String vwcOffset = "";
            String rppOffset = "";
            // The reference ranges are filled only for rows that will show full data in the wide
            // layout. Otherwise each suffix stays empty, and the weight, muscle and bone cells
            // show just value and unit.
            if (showAll && weightExtInfo != null && values.size() == 10) {
                weightOffset = formatRange(weightExtInfo.getWeightMin(), weightExtInfo.getWeightMax(), unitType);
                bfrOffset = formatRange(weightExtInfo.getBfmMin(), weightExtInfo.getBfmMax(), unitType);
                bmOffset = formatRange(weightExtInfo.getBoneMin(), weightExtInfo.getBoneMax(), unitType);
                rppOffset = formatRange(weightExtInfo.getProteinMassMin(), weightExtInfo.getProteinMassMax(), unitType);
                vwcOffset = formatRange(weightExtInfo.getWaterMassMin(), weightExtInfo.getWaterMassMax(), unitType);
                romOffset = formatRange(weightExtInfo.getMuscleMassMin(), weightExtInfo.getMuscleMassMax(), unitType);
                rosmOffet = formatRange(weightExtInfo.getSmmMin(), weightExtInfo.getSmmMax(), unitType);

            }
            // The decimal digits come from the record and the unit type, and only the weight cell
            // uses them. The other weight-like cells rely on the default formatting of
            // formatByUnitType.
            int dotWeight = WeightFormatter.getDecimalDigits(weightInfo, unitType);
            String unitFormat = WeightFormatter.getUnitLabel(unitType);
            Label timeLabel = new Label(0, r, DateTimeUtils.formatDateMinutes(weightInfo.getMeasured_time()));
            // The weight shows the kg, lb or st figure picked by unitType, followed by the
            // optional range and the unit label.
            Label weightLabel = new Label(1, r, WeightFormatter.formatValues(new double[]{weightInfo.getWeight_kg(), weightInfo.getWeight_lb(), weightInfo.getWeight_st()}, dotWeight, unitType, false)+ weightOffset + unitFormat);
            Label bmiLabel = new Label(2, r, String.valueOf(RoundUtils.round1(weightInfo.getBmi())) );
            Label bfrLabel;
            Label sfrLabel;
            Label heartRateLabel;
            Label heartIndexLabel;
            Label uviLabel;
            Label vwcLabel;
            Label rosmLabel;
            Label romLabel;
            Label bmLabel;
            Label ppLabel;
            Label bmrLabel;
            Label bodyAgeLabel;
            // A body-fat rate of zero or below means the measurement has no composition data, so
            // columns 3, 4 and 7 to 14 become "- -" together. Heart rate is checked separately
            // below.
            if (weightInfo.getBfr() > 0) {
                bfrLabel = new Label(3, r, RoundUtils.round1(weightInfo.getBfr()) + "%");
                sfrLabel = new Label(4, r, RoundUtils.round1(weightInfo.getSfr()) + "%");
                uviLabel = new Label(7, r, "" + RoundUtils.round1(weightInfo.getUvi()));
                vwcLabel = new Label(8, r, RoundUtils.round1(weightInfo.getVwc()) + "%");
                rosmLabel = new Label(9, r, RoundUtils.round1(weightInfo.getRosm()) + "%");
                // The muscle value is stored as a percentage and converted to mass here. For
                // example, 40 on a 70 kg reading gives 28 kg before unit formatting.
                romLabel = new Label(10, r, WeightFormatter.formatByUnitType(weightInfo.getRom() * weightInfo.getWeight_kg() / 100 ,"", unitType)+ romOffset + unitFormat);
                bmLabel = new Label(11, r, WeightFormatter.formatByUnitType(weightInfo.getBm(), "", unitType) + bmOffset + unitFormat);
                ppLabel = new Label(12, r, RoundUtils.round1(weightInfo.getPp()) + "%");
                bmrLabel = new Label(13, r, RoundUtils.round1(weightInfo.getBmr()) + "kcal");
                bodyAgeLabel = new Label(14, r, weightInfo.getBodyage() + "");
            } else {
                bfrLabel = new Label(3, r, "- -");
                sfrLabel = new Label(4, r, "- -");
                uviLabel = new Label(7, r, "- -");
                vwcLabel = new Label(8, r, "- -");
                rosmLabel = new Label(9, r, "- -");
                romLabel = new Label(10, r, "- -");
                bmLabel = new Label(11, r, "- -");
                ppLabel = new Label(12, r, "- -");
                bmrLabel = new Label(13, r, "- -");
                bodyAgeLabel = new Label(14, r, "- -");
            }
            // Columns 5 and 6 depend only on a positive heart rate, so a row can have a heart rate
            // without body composition, and the reverse.
            if (weightInfo.getHr() > 0) {
                String bpm = ViewHelper.getStringByName("bpm", context, R.string.bpm);
                heartRateLabel = new Label(5, r, weightInfo.getHr() + bpm);
                double index = 0;
                // The value comes from BodyIndexUtil.calcBodyFat with heart rate, user height and
                // weight in kg. It is written unrounded with an L/Min/M² suffix.
                index = BodyIndexUtil.calcBodyFat(weightInfo.getHr(), user.getHeight(), weightInfo.getWeight_kg());
                heartIndexLabel = new Label(6, r, index + "L/Min/M²");
            } else {
                heartRateLabel = new Label(5, r, "- -");
                heartIndexLabel = new Label(6, r, "- -");
            }
            // Cells may be added in any order because each Label carries its own column and row.
            // The first 15 are added for every row.
            sheet.addCell(timeLabel);
            sheet.addCell(weightLabel);
            sheet.addCell(bmiLabel);
            sheet.addCell(bfrLabel);
            sheet.addCell(sfrLabel);
            sheet.addCell(heartRateLabel);
            sheet.addCell(heartIndexLabel);
            sheet.addCell(uviLabel);
            sheet.addCell(vwcLabel);
            sheet.addCell(rosmLabel);
            sheet.addCell(romLabel);
            sheet.addCell(bmLabel);
            sheet.addCell(ppLabel);
            sheet.addCell(bmrLabel);
            sheet.addCell(bodyAgeLabel);
            // The wide columns 15 to 42 are written only in the wide layout. Within it, a row gets
            // real values only when the rate is positive and the extension data, electrode data
            // and a ten-value ADC list are all present.
            if (showAll) {
                Label fatMassLabel;
                Label waterContentLabel;
                Label skeletalMuscleLabel;
                Label romRateLabel;
                Label protein_mass_key_value;
                Label report_obesity_value;
                Label key_fat_free_weight_massLabel;
                Label smiLabel;
                Label positiveScoreLebel;
                Label targetWeightLabel;
                Label weightControlLabel;
                Label fatControLable;
                Label muscleControlLable;
                Label lineRightArmLable;
                Label lineLeftArmLable;
                Label lineTrunkLable;
                Label lineRightLegLable;
                Label lineLeftLegLable;
                Label massRightArmLable;
                Label massLeftArmLable;
                Label massTrunkLable;
                Label massRightLegLable;
                Label massLeftLegLable;
                Label composRightArmLable;
                Label composLeftArmLable;
                Label composTrunkLable;
                Label composRightLegLable;
                Label composLeftLegLable;
                if (weightInfo.getBfr() > 0 && weightExtInfo != null && electrodeInfo != null && values.size() == 10) {
                    // Fat, water and skeletal muscle masses are each the stored percentage times
                    // weight in kg divided by 100, followed by their optional ranges.
                    fatMassLabel = new Label(15, r, WeightFormatter.formatByUnitType(weightInfo.getBfr() * weightInfo.getWeight_kg() / 100 , "", unitType) + bfrOffset + unitFormat);
                    waterContentLabel = new Label(16, r, WeightFormatter.formatByUnitType( weightInfo.getVwc() * weightInfo.getWeight_kg() / 100 , "", unitType) + vwcOffset + unitFormat);
                    skeletalMuscleLabel = new Label(17, r, WeightFormatter.formatByUnitType( weightInfo.getRosm() * weightInfo.getWeight_kg() / 100 , "", unitType)+ rosmOffet + unitFormat);
                    romRateLabel = new Label(18, r, RoundUtils.round1(weightInfo.getRom()) + "%");
                    protein_mass_key_value = new Label(19, r, WeightFormatter.formatByUnitType(weightInfo.getPpKg() ,"", unitType)+ rppOffset + unitFormat);
                    report_obesity_value = new Label(20, r, weightExtInfo.getObesityDegree() + "");
                    // The fat-free mass is weight minus fat mass. For example, 80 kg at 25 % fat
                    // gives 80 - 20 = 60 kg, which is then converted to every unit and shown with
                    // one decimal in the chosen unit.
                    key_fat_free_weight_massLabel = new Label(21, r, BodyUnits.formatWeightsWithUnit( BodyUnits.toWeightArray( weightInfo.getWeight_kg()-weightInfo.getBfr() * weightInfo.getWeight_kg() / 100), 1, unitType, false));
                    smiLabel = new Label(22, r, weightExtInfo.getSmi() + "kg/m²");
                    positiveScoreLebel = new Label(23, r, weightExtInfo.getBodyScore() + "");
                    targetWeightLabel = new Label(24, r, BodyUnits.formatWeightsWithUnit(BodyUnits.toWeightArray(weightExtInfo.getTargetWeight()), 1, unitType, false));
                    weightControlLabel = new Label(25, r, BodyUnits.formatWeightsWithUnit(BodyUnits.toWeightArray(weightExtInfo.getWeightControl()), 1, unitType, false));
                    fatControLable = new Label(26, r, BodyUnits.formatWeightsWithUnit( BodyUnits.toWeightArray( weightExtInfo.getBfmControl()), 1, unitType, false));
                    muscleControlLable = new Label(27, r, BodyUnits.formatWeightsWithUnit(BodyUnits.toWeightArray( weightExtInfo.getFfmControl()), 1, unitType, false));
                    // Segment columns 28 to 42 map to segmentValue positions 1 to 15, so each
                    // column equals the position plus 27.
                    lineRightArmLable = new Label(28, r, segmentValue(user, electrodeInfo, 1, unitType, arr));
                    lineLeftArmLable = new Label(29, r, segmentValue(user, electrodeInfo, 2, unitType, arr));
                    lineTrunkLable = new Label(30, r, segmentValue(user, electrodeInfo, 3, unitType, arr));
                    lineRightLegLable = new Label(31, r, segmentValue(user, electrodeInfo, 4, unitType, arr));
                    lineLeftLegLable = new Label(32, r, segmentValue(user, electrodeInfo, 5, unitType, arr));
                    massRightArmLable = new Label(33, r, segmentValue(user, electrodeInfo, 6, unitType, arr));
                    massLeftArmLable = new Label(34, r, segmentValue(user, electrodeInfo, 7, unitType, arr));
                    massTrunkLable = new Label(35, r, segmentValue(user, electrodeInfo, 8, unitType, arr));
                    massRightLegLable = new Label(36, r, segmentValue(user, electrodeInfo, 9, unitType, arr));
                    massLeftLegLable = new Label(37, r, segmentValue(user, electrodeInfo, 10, unitType, arr));
                    composRightArmLable = new Label(38, r, segmentValue(user, electrodeInfo, 11, unitType, arr));
                    composLeftArmLable = new Label(39, r, segmentValue(user, electrodeInfo, 12, unitType, arr));
                    composTrunkLable = new Label(40, r, segmentValue(user, electrodeInfo, 13, unitType, arr));
                    composRightLegLable = new Label(41, r, segmentValue(user, electrodeInfo, 14, unitType, arr));
                    composLeftLegLable = new Label(42, r, segmentValue(user, electrodeInfo, 15, unitType, arr));
                } else {
                    fatMassLabel = new Label(15, r, "- -");
                    waterContentLabel = new Label(16, r, "- -");
                    skeletalMuscleLabel = new Label(17, r, "- -");
                    romRateLabel = new Label(18, r, "- -");
                    protein_mass_key_value = new Label(19, r, "- -");
                    report_obesity_value = new Label(20, r, "- -");
                    key_fat_free_weight_massLabel = new Label(21, r, "- -");
                    smiLabel = new Label(22, r, "- -");
                    positiveScoreLebel = new Label(23, r, "- -");
                    targetWeightLabel = new Label(24, r, "- -");
                    weightControlLabel = new Label(25, r, "- -");
                    fatControLable = new Label(26, r, "- -");
                    muscleControlLable = new Label(27, r, "- -");
                    lineRightArmLable = new Label(28, r, "- -");
                    lineLeftArmLable = new Label(29, r, "- -");
                    lineTrunkLable = new Label(30, r, "- -");
                    lineRightLegLable = new Label(31, r, "- -");
                    lineLeftLegLable = new Label(32, r, "- -");
                    massRightArmLable = new Label(33, r, "- -");
                    massLeftArmLable = new Label(34, r, "- -");
                    massTrunkLable = new Label(35, r, "- -");
                    massRightLegLable = new Label(36, r, "- -");
                    massLeftLegLable = new Label(37, r, "- -");
                    composRightArmLable = new Label(38, r, "- -");
                    composLeftArmLable = new Label(39, r, "- -");
                    composTrunkLable = new Label(40, r, "- -");
                    composRightLegLable = new Label(41, r, "- -");
                    composLeftLegLable = new Label(42, r, "- -");

                }
                sheet.addCell(fatMassLabel);
                sheet.addCell(waterContentLabel);
                sheet.addCell(skeletalMuscleLabel);
                sheet.addCell(romRateLabel);
                sheet.addCell(protein_mass_key_value);
                sheet.addCell(report_obesity_value);
                sheet.addCell(key_fat_free_weight_massLabel);
                sheet.addCell(smiLabel);
                sheet.addCell(positiveScoreLebel);
                sheet.addCell(targetWeightLabel);
                sheet.addCell(weightControlLabel);
                sheet.addCell(fatControLable);
                sheet.addCell(muscleControlLable);
                sheet.addCell(lineRightArmLable);
                sheet.addCell(lineLeftArmLable);
                sheet.addCell(lineTrunkLable);
                sheet.addCell(lineRightLegLable);
                sheet.addCell(lineLeftLegLable);
                sheet.addCell(massRightArmLable);
                sheet.addCell(massLeftArmLable);
                sheet.addCell(massTrunkLable);
                sheet.addCell(massRightLegLable);
                sheet.addCell(massLeftLegLable);
                sheet.addCell(composRightArmLable);
                sheet.addCell(composLeftArmLable);
                sheet.addCell(composTrunkLable);
                sheet.addCell(composRightLegLable);
                sheet.addCell(composLeftLegLable);
            }

            r++;
        }
        // The workbook must be written before it is closed, because that is when the header and
        // all the rows reach the file. Close then releases the workbook.
        book.write();
        book.close();
        DebugLogHolder.log("end", System.currentTimeMillis() + " ");
    }




}
