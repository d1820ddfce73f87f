/*
 * Holds display data for a body-composition result screen, keyed by small integer codes, and
 * builds the ordered list of codes to show for one weighing. Subclasses fill the label and color
 * fields through loadLabels, loadReportLabels, loadColors or loadReportColors, then call initMaps,
 * which puts those field references into keyed maps that the getters hand out. The build methods
 * read the WeightInfo, ElectrodeInfo, heart-rate and height data and display mode from a
 * ShareConfig and return an ArrayList of Integer codes from the same 1–29 range the maps use, with
 * 26, 27 and 28 appearing only in the lists. findRangeIndex places a value in a band of an
 * ascending threshold array, and convertValues rounds such an array in place.
 */
package body.metrics;

import android.content.Context;

import androidx.core.content.ContextCompat;

import app.calc.WeightFormatter;
import cn.daldenix.daldenix.app.utils.DataUtil;
import cn.daldenix.daldenix.app.utils.GsonUtil;
import cn.daldenix.daldenix.app.utils.L;
import cn.daldenix.daldenix.app.utils.SpHelper;
import cn.daldenix.daldenix.dao.GreenDaoManager;
import cn.daldenix.daldenix.mvp.model.entity.Balance;
import cn.daldenix.daldenix.mvp.model.entity.ElectrodeInfo;
import cn.daldenix.daldenix.mvp.model.entity.WeightExtInfo;
import cn.daldenix.daldenix.mvp.model.entity.WeightInfo;

import com.blankj.utilcode.util.StringUtils;

import share.ShareConfig;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Concrete subclasses supply getItems and getItemColors and choose which load methods run before
 * initMaps.
 */
public abstract class BodyMetricTemplate {
    /**
     * Every label array starts at zero length, so a map filled before any load method runs holds
     * empty arrays rather than null.
     */
    protected String[] bmiLabels = new String[0];
    protected String[] muscleMassLabels = new String[0];
    protected String[] boneMassLabels = new String[0];
    protected String[] visceralFatLabels = new String[0];
    protected String[] muscleRateLabels = new String[0];
    protected String[] skeletalMuscleLabels = new String[0];
    protected String[] proteinLabels = new String[0];
    protected String[] metabolicAgeLabels = new String[0];
    protected String[] bodyWaterLabels = new String[0];
    protected String[] fatFreeLabels = new String[0];
    protected String[] subcutaneousFatLabels = new String[0];
    protected String[] skeletalMuscleAltLabels = new String[0];
    protected String[] bodyWaterAltLabels = new String[0];
    protected String[] fatFreeAltLabels = new String[0];
    protected String[] bmrLabels = new String[0];
    protected String[] weightLabels = new String[0];
    protected String[] ratioLabels = new String[0];
    protected String[] boneLabels = new String[0];
    protected String[] healthScoreLabels = new String[0];
    protected String[] ffmLabels = new String[0];
    protected String[] obesityLabels = new String[0];
    protected String[] reportLabels = new String[0];
    protected String[] heartRateLabels = new String[0];
    protected String[] bodyScoreLabels = new String[0];
    protected String[] weightLevelLabels = new String[0];

    /**
     * Color arrays start empty as well; once loaded they hold resolved color ints from
     * ContextCompat.getColor, not resource ids.
     */
    protected int[] bodyFatColors = new int[0];
    protected int[] boneMassColors = new int[0];
    protected int[] visceralColors = new int[0];
    protected int[] muscleColors = new int[0];
    protected int[] skeletalColors = new int[0];
    protected int[] proteinColors = new int[0];
    protected int[] waterColors = new int[0];
    protected int[] fatFreeColors = new int[0];
    protected int[] proteinRateColors = new int[0];
    protected int[] subcutaneousColors = new int[0];
    protected int[] bmrColors = new int[0];
    protected int[] heartRateColors = new int[0];
    protected int[] metabolicAgeColors = new int[0];
    protected int[] bodyAgeColors = new int[0];
    protected int[] ratioColors = new int[0];
    protected int[] healthColors = new int[0];
    protected int[] smColors = new int[0];
    protected int[] proteinAltColors = new int[0];
    protected int[] whrColors = new int[0];
    protected int[] ffmColors = new int[0];
    protected int[] obesityColors = new int[0];
    protected int[] weightColors = new int[0];
    protected int[] balanceColors = new int[0];
    protected int[] waistColors = new int[0];
    protected int[] heartRateAltColors = new int[0];
    protected int[] allColors = new int[0];

    /**
     * Raw maps keyed by Integer code: String[] values for labels, int[] for colors, Integer
     * resource ids for icons and titles, Integer for precision and flags, String for units. This
     * class creates them once in the constructor and never reassigns them, so a map taken from a
     * getter stays live.
     */
    protected HashMap labelsByIndex;
    protected HashMap colorsByIndex;
    protected HashMap iconsByIndex;
    protected HashMap reportTitlesByIndex;
    protected HashMap titlesByIndex;
    protected HashMap subtitlesByIndex;
    protected HashMap precisionByIndex;
    protected HashMap unitsByIndex;
    protected HashMap flagsByIndex;

    /**
     * Only allocates empty maps; nothing is put in them until initMaps runs.
     */
    public BodyMetricTemplate() {
        this.labelsByIndex = new HashMap();
        this.colorsByIndex = new HashMap();
        this.iconsByIndex = new HashMap();
        this.reportTitlesByIndex = new HashMap();
        this.titlesByIndex = new HashMap();
        this.subtitlesByIndex = new HashMap();
        this.precisionByIndex = new HashMap();
        this.unitsByIndex = new HashMap();
        this.flagsByIndex = new HashMap();
    }

    /**
     * Stores references to the current label arrays, not copies. The load methods assign new
     * arrays to the fields, so this must run after loading or the map keeps the old empty arrays.
     * Code 23 gets no label entry.
     */
    private void initLabelMap() {
        this.labelsByIndex.put(1, this.bmiLabels);
        this.labelsByIndex.put(2, this.boneMassLabels);
        this.labelsByIndex.put(3, this.visceralFatLabels);
        this.labelsByIndex.put(22, this.subcutaneousFatLabels);
        this.labelsByIndex.put(9, this.muscleRateLabels);
        this.labelsByIndex.put(11, this.skeletalMuscleLabels);
        this.labelsByIndex.put(20, this.proteinLabels);
        this.labelsByIndex.put(6, this.metabolicAgeLabels);
        this.labelsByIndex.put(7, this.bodyWaterLabels);
        this.labelsByIndex.put(8, this.fatFreeLabels);
        this.labelsByIndex.put(10, this.muscleMassLabels);
        this.labelsByIndex.put(12, this.skeletalMuscleAltLabels);
        this.labelsByIndex.put(16, this.bodyWaterAltLabels);
        this.labelsByIndex.put(17, this.fatFreeAltLabels);
        this.labelsByIndex.put(15, this.bmrLabels);
        this.labelsByIndex.put(14, this.weightLabels);
        this.labelsByIndex.put(4, this.ratioLabels);
        this.labelsByIndex.put(5, this.boneLabels);
        this.labelsByIndex.put(25, this.healthScoreLabels);
        this.labelsByIndex.put(13, this.ffmLabels);
        // 29 reuses the same array object as 13, so writing into an element shows under both keys.
        this.labelsByIndex.put(29, this.ffmLabels);
        this.labelsByIndex.put(24, this.obesityLabels);
        // Seven report labels line up with the seven-entry weightColors that initColorMap puts
        // under the same key 18.
        this.labelsByIndex.put(18, this.reportLabels);
        this.labelsByIndex.put(19, this.heartRateLabels);
        this.labelsByIndex.put(21, this.bodyScoreLabels);
    }

    /**
     * Same by-reference rule as the label map. Entry counts line up per key: for key 1, loadLabels
     * gives four labels and loadColors four colors, while the report loaders give three of each.
     */
    private void initColorMap() {
        this.colorsByIndex.put(1, this.bodyFatColors);
        this.colorsByIndex.put(2, this.boneMassColors);
        this.colorsByIndex.put(3, this.visceralColors);
        this.colorsByIndex.put(22, this.subcutaneousColors);
        this.colorsByIndex.put(9, this.muscleColors);
        this.colorsByIndex.put(11, this.skeletalColors);
        this.colorsByIndex.put(20, this.proteinColors);
        this.colorsByIndex.put(6, this.waterColors);
        this.colorsByIndex.put(7, this.fatFreeColors);
        this.colorsByIndex.put(8, this.proteinRateColors);
        this.colorsByIndex.put(10, this.bmrColors);
        this.colorsByIndex.put(12, this.heartRateColors);
        this.colorsByIndex.put(16, this.metabolicAgeColors);
        this.colorsByIndex.put(17, this.bodyAgeColors);
        this.colorsByIndex.put(15, this.ratioColors);
        this.colorsByIndex.put(14, this.healthColors);
        this.colorsByIndex.put(4, this.smColors);
        this.colorsByIndex.put(5, this.proteinAltColors);
        this.colorsByIndex.put(25, this.whrColors);
        this.colorsByIndex.put(13, this.ffmColors);
        this.colorsByIndex.put(29, this.ffmColors);
        this.colorsByIndex.put(24, this.obesityColors);
        this.colorsByIndex.put(18, this.weightColors);
        this.colorsByIndex.put(19, this.balanceColors);
        this.colorsByIndex.put(21, this.waistColors);
    }

    /**
     * Values are resource ids. Code 23 has a report title, icon and title but no label or color
     * array.
     */
    private void initReportTitleMap() {
        this.reportTitlesByIndex.put(1, 2131887897);
        this.reportTitlesByIndex.put(2, 2131886318);
        this.reportTitlesByIndex.put(3, 2131886296);
        this.reportTitlesByIndex.put(9, 2131887554);
        this.reportTitlesByIndex.put(11, 2131886397);
        this.reportTitlesByIndex.put(20, 2131887692);
        this.reportTitlesByIndex.put(6, 2131887841);
        this.reportTitlesByIndex.put(7, 2131887851);
        this.reportTitlesByIndex.put(8, 2131887355);
        this.reportTitlesByIndex.put(10, 2131887553);
        this.reportTitlesByIndex.put(12, 2131886398);
        this.reportTitlesByIndex.put(16, 2131887887);
        this.reportTitlesByIndex.put(17, 2131887372);
        this.reportTitlesByIndex.put(15, 2131886320);
        this.reportTitlesByIndex.put(14, 2131886319);
        this.reportTitlesByIndex.put(4, 2131886798);
        this.reportTitlesByIndex.put(5, 2131886797);
        this.reportTitlesByIndex.put(25, 2131887904);
        this.reportTitlesByIndex.put(22, 2131886661);
        this.reportTitlesByIndex.put(13, 2131886316);
        this.reportTitlesByIndex.put(24, 2131886871);
        this.reportTitlesByIndex.put(21, 2131886888);
        this.reportTitlesByIndex.put(23, 2131887667);
        this.reportTitlesByIndex.put(18, 2131887179);
        this.reportTitlesByIndex.put(19, 2131887617);
        this.reportTitlesByIndex.put(29, 2131886317);
    }

    /**
     * Codes 8 and 24 are given the same icon id.
     */
    private void initIconMap() {
        this.iconsByIndex.put(1, 2131231335);
        this.iconsByIndex.put(2, 2131230987);
        this.iconsByIndex.put(3, 2131231310);
        this.iconsByIndex.put(9, 2131231371);
        this.iconsByIndex.put(11, 2131231385);
        this.iconsByIndex.put(20, 2131231774);
        this.iconsByIndex.put(6, 2131231400);
        this.iconsByIndex.put(7, 2131231277);
        this.iconsByIndex.put(8, 2131231380);
        this.iconsByIndex.put(10, 2131231370);
        this.iconsByIndex.put(12, 2131231384);
        this.iconsByIndex.put(16, 2131231817);
        this.iconsByIndex.put(17, 2131231628);
        this.iconsByIndex.put(15, 2131231278);
        this.iconsByIndex.put(14, 2131231348);
        this.iconsByIndex.put(4, 2131231631);
        this.iconsByIndex.put(5, 2131231328);
        this.iconsByIndex.put(25, 2131231404);
        this.iconsByIndex.put(22, 2131231127);
        this.iconsByIndex.put(13, 2131231275);
        this.iconsByIndex.put(29, 2131231191);
        this.iconsByIndex.put(24, 2131231380);
        this.iconsByIndex.put(21, 2131231408);
        this.iconsByIndex.put(23, 2131231773);
        this.iconsByIndex.put(18, 2131231542);
        this.iconsByIndex.put(19, 2131231701);
    }

    /**
     * Titles and subtitles share keys, except that 23 and 24 have a title but no subtitle. Codes
     * 11 and 12 share both ids, 3 and 22 share a title id, and 13 and 29 share a subtitle id.
     */
    private void initTitleMaps() {
        this.titlesByIndex.put(1, 2131886367);
        this.titlesByIndex.put(2, 2131886339);
        this.titlesByIndex.put(3, 2131886332);
        this.titlesByIndex.put(9, 2131886353);
        this.titlesByIndex.put(11, 2131886357);
        this.titlesByIndex.put(12, 2131886357);
        this.titlesByIndex.put(20, 2131886359);
        this.titlesByIndex.put(6, 2131886361);
        this.titlesByIndex.put(7, 2131886363);
        this.titlesByIndex.put(8, 2131886349);
        this.titlesByIndex.put(10, 2131886354);
        this.titlesByIndex.put(16, 2131886364);
        this.titlesByIndex.put(17, 2131886350);
        this.titlesByIndex.put(15, 2131886329);
        this.titlesByIndex.put(14, 2131886341);
        this.titlesByIndex.put(4, 2131886345);
        this.titlesByIndex.put(5, 2131886346);
        this.titlesByIndex.put(25, 2131886369);
        this.titlesByIndex.put(22, 2131886332);
        this.titlesByIndex.put(13, 2131886335);
        this.titlesByIndex.put(29, 2131886336);
        this.titlesByIndex.put(24, 2131886870);
        this.titlesByIndex.put(21, 2131886343);
        this.titlesByIndex.put(23, 2131886877);
        this.subtitlesByIndex.put(1, 2131886368);
        this.subtitlesByIndex.put(2, 2131886340);
        this.subtitlesByIndex.put(3, 2131886334);
        this.subtitlesByIndex.put(9, 2131886356);
        this.subtitlesByIndex.put(11, 2131886358);
        this.subtitlesByIndex.put(20, 2131886360);
        this.subtitlesByIndex.put(6, 2131886362);
        this.subtitlesByIndex.put(7, 2131886366);
        this.subtitlesByIndex.put(8, 2131886352);
        this.subtitlesByIndex.put(10, 2131886355);
        this.subtitlesByIndex.put(12, 2131886358);
        this.subtitlesByIndex.put(16, 2131886365);
        this.subtitlesByIndex.put(17, 2131886351);
        this.subtitlesByIndex.put(15, 2131886330);
        this.subtitlesByIndex.put(14, 2131886342);
        this.subtitlesByIndex.put(4, 2131886348);
        this.subtitlesByIndex.put(5, 2131886347);
        this.subtitlesByIndex.put(25, 2131886370);
        this.subtitlesByIndex.put(22, 2131886333);
        this.subtitlesByIndex.put(13, 2131886338);
        this.subtitlesByIndex.put(29, 2131886338);
        this.subtitlesByIndex.put(21, 2131886344);
    }

    /**
     * Only five codes get a flag; get on any other code returns null, not 0, so readers must
     * handle a missing entry.
     */
    private void initFlagMap() {
        this.flagsByIndex.put(1, 1);
        this.flagsByIndex.put(25, 2);
        this.flagsByIndex.put(15, 0);
        this.flagsByIndex.put(14, 0);
        this.flagsByIndex.put(4, 0);
    }

    /**
     * Fixed units for codes that setUnit doesn't touch, with an empty string for 18, 19, 2 and 6.
     * The key sets here and in setUnit don't overlap, so their call order in initMaps doesn't
     * matter and a later setUnit can't overwrite these entries.
     */
    private void initUnitMap() {
        this.unitsByIndex.put(18, "");
        this.unitsByIndex.put(19, "");
        this.unitsByIndex.put(2, "");
        this.unitsByIndex.put(6, "");
        this.unitsByIndex.put(3, "%");
        this.unitsByIndex.put(9, "%");
        this.unitsByIndex.put(11, "%");
        this.unitsByIndex.put(20, "%");
        this.unitsByIndex.put(7, "%");
        this.unitsByIndex.put(8, "%");
        this.unitsByIndex.put(29, "%");
        this.unitsByIndex.put(14, "kcal");
        this.unitsByIndex.put(4, "BPM");
        this.unitsByIndex.put(5, "L/Min/M²");
    }

    /**
     * Writes one unit string to the ten codes that initUnitMap leaves out. A later call, after
     * initMaps, replaces all ten at once because put overwrites existing keys.
     */
    public void setUnit(String unit) {
        this.unitsByIndex.put(1, unit);
        this.unitsByIndex.put(10, unit);
        this.unitsByIndex.put(12, unit);
        this.unitsByIndex.put(16, unit);
        this.unitsByIndex.put(17, unit);
        this.unitsByIndex.put(22, unit);
        this.unitsByIndex.put(13, unit);
        this.unitsByIndex.put(24, unit);
        this.unitsByIndex.put(21, unit);
        this.unitsByIndex.put(23, unit);
    }

    /**
     * Covers the same ten codes as setUnit. Every other code has no precision entry, so get
     * returns null for it rather than zero.
     */
    public void setPrecision(int precision) {
        this.precisionByIndex.put(1, precision);
        this.precisionByIndex.put(10, precision);
        this.precisionByIndex.put(12, precision);
        this.precisionByIndex.put(16, precision);
        this.precisionByIndex.put(17, precision);
        this.precisionByIndex.put(22, precision);
        this.precisionByIndex.put(13, precision);
        this.precisionByIndex.put(24, precision);
        this.precisionByIndex.put(21, precision);
        this.precisionByIndex.put(23, precision);
    }

    /**
     * Returns the live map, not a copy, so a put or remove by a caller changes what every later
     * reader sees.
     */
    public HashMap getTitleMap() {
        return this.titlesByIndex;
    }

    public HashMap getIconMap() {
        return this.iconsByIndex;
    }

    public HashMap getReportTitleMap() {
        return this.reportTitlesByIndex;
    }

    public HashMap getSubtitleMap() {
        return this.subtitlesByIndex;
    }

    public HashMap getColorMap() {
        return this.colorsByIndex;
    }

    /**
     * The arrays inside are the field objects themselves, and several fields alias one array, so
     * writing one element can change what several codes show.
     */
    public HashMap getLabelMap() {
        return this.labelsByIndex;
    }

    public HashMap getPrecisionMap() {
        return this.precisionByIndex;
    }

    public HashMap getUnitMap() {
        return this.unitsByIndex;
    }

    public HashMap getFlagMap() {
        return this.flagsByIndex;
    }

    /**
     * Implemented by subclasses; each protected build method below returns a list of this shape,
     * holding Integer codes.
     */
    public abstract ArrayList getItems(ShareConfig config);

    public abstract int[] getItemColors(ShareConfig config);

    /**
     * Load methods must run first, because the maps take the field references at this moment.
     * setUnit("kg") and setPrecision(0) give the ten shared codes defaults, and initUnitMap fills
     * the remaining units; calling setUnit or setPrecision afterwards changes only those ten.
     */
    public void initMaps(){
        initLabelMap();
        initColorMap();
        initReportTitleMap();
        initIconMap();
        setUnit("kg");
        setPrecision(0);
        initUnitMap();
        initTitleMaps();
        initFlagMap();
    }

    // Returns the index of the range that value falls into, given ascending thresholds.
    public int findRangeIndex(double value, double[] thresholds) {
        // Null or empty thresholds give band 0 with no comparison.
        if (thresholds == null || thresholds.length <= 0) {
            return 0;
        } else if (value < thresholds[0]) {
            return 0;
        } else if (value >= thresholds[thresholds.length - 1]) {
            return thresholds.length;
        } else {
            // Looks for the adjacent pair with thresholds[i] <= value < thresholds[i+1] and
            // returns i+1, which only finds the band when thresholds ascend. A NaN value fails
            // every comparison above and here, so it reaches the next >= length check and returns
            // 0.
            for (int i = 0; i < thresholds.length; i++) {
                int next = i + 1;
                if (next >= thresholds.length) {
                    return 0;
                }
                if (thresholds[i] <= value && value < thresholds[next]) {
                    return next;
                }
            }
            return 0;
        }
    }

    /**
     * unitType 1 and any type other than 0 format the value to a string and parse it back.
     * unitType 0 goes through toTenths and divides by 10, and the cast to double applies to the
     * result of that division. Any exception, such as a formatted string that Double.parseDouble
     * rejects, returns the input unchanged.
     */
    public double convertValue(double value, int unitType) {
        try {
            if (unitType == 1) {
                return Double.parseDouble(WeightFormatter.formatByUnitType(value, "", -1));
            } else if (unitType == 0) {
                return (double) (WeightFormatter.toTenths((float) value) / 10);
            } else {
                return Double.parseDouble(WeightFormatter.formatDecimal(value, 2));
            }
        } catch (Exception e) {
            return value;
        }
    }

    /**
     * Converts in place: the caller's array is overwritten and the same reference comes back, so
     * pass a copy if the raw thresholds are still needed. Null and empty arrays are returned as
     * given.
     */
    public double[] convertValues(double[] thresholds, int unitType) {
        if (thresholds == null || thresholds.length <= 0) {
            return thresholds;
        }
        for (int i = 0; i < thresholds.length; i++) {
            thresholds[i] = convertValue(thresholds[i], unitType);
        }
        return thresholds;
    }

    /**
     * Builds fresh arrays on each call, then aliases some fields to others. Each entry comes from
     * a call given a key name, the context and a resource id, and array lengths fix how many bands
     * each metric shows.
     */
    protected void loadLabels(Context context) {
        this.bmiLabels = new String[4];
        this.bmiLabels[0] = L.getStringByName("thin", context, 2131887718);
        this.bmiLabels[1] = L.getStringByName("standard", context, 2131887663);
        this.bmiLabels[2] = L.getStringByName("overweight", context, 2131887216);
        this.bmiLabels[3] = L.getStringByName("obesity", context, 2131887178);
        this.boneMassLabels = new String[4];
        this.boneMassLabels[0] = L.getStringByName("low", context, 2131886995);
        this.boneMassLabels[1] = L.getStringByName("standard", context, 2131887663);
        this.boneMassLabels[2] = L.getStringByName("over_high", context, 2131887215);
        this.boneMassLabels[3] = L.getStringByName("high", context, 2131886813);
        // Substring test on the stored language, so any value containing "pt" takes the alternate
        // strings. Each such branch replaces elements only, so array lengths stay as built above.
        boolean isPortuguese = SpHelper.getLanguage().contains("pt");
        if (isPortuguese) {
            this.boneMassLabels[0] = L.getStringByName("key_low_pt", context, 2131886901);
            this.boneMassLabels[1] = L.getStringByName("key_standard_pt", context, 2131886929);
            this.boneMassLabels[2] = L.getStringByName("key_overweight_pt", context, 2131886918);
            this.boneMassLabels[3] = L.getStringByName("key_obesity_pt", context, 2131886914);
        }
        this.visceralFatLabels = new String[4];
        this.visceralFatLabels[0] = L.getStringByName("low", context, 2131886995);
        this.visceralFatLabels[1] = L.getStringByName("standard", context, 2131887663);
        this.visceralFatLabels[2] = L.getStringByName("over_high", context, 2131887215);
        this.visceralFatLabels[3] = L.getStringByName("high", context, 2131886813);
        // A shared reference, not a copy: keys 3 and 22 in the label map resolve to this one
        // array.
        this.subcutaneousFatLabels = this.visceralFatLabels;
        this.metabolicAgeLabels = new String[3];
        this.metabolicAgeLabels[0] = L.getStringByName("standard", context, 2131887663);
        this.metabolicAgeLabels[1] = L.getStringByName("over_high", context, 2131887215);
        this.metabolicAgeLabels[2] = L.getStringByName("high", context, 2131886813);
        if (isPortuguese) {
            this.metabolicAgeLabels[0] = L.getStringByName("key_low_risk_pt", context, 2131886902);
            this.metabolicAgeLabels[1] = L.getStringByName("key_medium_risk_pt", context, 2131886906);
            this.metabolicAgeLabels[2] = L.getStringByName("key_high_risk_pt", context, 2131886894);
        }
        this.bodyWaterLabels = new String[3];
        this.bodyWaterLabels[0] = L.getStringByName("low", context, 2131886995);
        this.bodyWaterLabels[1] = L.getStringByName("standard", context, 2131887663);
        this.bodyWaterLabels[2] = L.getStringByName("excellent", context, 2131886643);
        if (isPortuguese) {
            this.bodyWaterLabels[0] = L.getStringByName("key_low_water_pt", context, 2131886904);
            this.bodyWaterLabels[1] = L.getStringByName("key_medium_water_pt", context, 2131886907);
            this.bodyWaterLabels[2] = L.getStringByName("key_high_water_pt", context, 2131886895);
        }
        // The alias is taken after the language override, so the alternate field carries the
        // overridden strings too; the same order holds for the skeletal and fat-free alternates
        // below.
        this.bodyWaterAltLabels = this.bodyWaterLabels;
        this.skeletalMuscleLabels = new String[3];
        this.skeletalMuscleLabels[0] = L.getStringByName("low", context, 2131886995);
        this.skeletalMuscleLabels[1] = L.getStringByName("standard", context, 2131887663);
        this.skeletalMuscleLabels[2] = L.getStringByName("excellent", context, 2131886643);
        if (isPortuguese) {
            this.skeletalMuscleLabels[0] = L.getStringByName("key_low_sm_pt", context, 2131886903);
            this.skeletalMuscleLabels[1] = L.getStringByName("key_standard_sm_pt", context, 2131886930);
            this.skeletalMuscleLabels[2] = L.getStringByName("key_excellent_sm_pt", context, 2131886886);
        }
        this.skeletalMuscleAltLabels = this.skeletalMuscleLabels;
        this.muscleRateLabels = new String[3];
        this.muscleRateLabels[0] = L.getStringByName("low", context, 2131886995);
        this.muscleRateLabels[1] = L.getStringByName("standard", context, 2131887663);
        this.muscleRateLabels[2] = L.getStringByName("excellent", context, 2131886643);
        // muscleMassLabels aliases muscleRateLabels, which has no language branch, so both keep
        // the plain strings.
        this.muscleMassLabels = this.muscleRateLabels;
        // ffmLabels is its own array with the same three keys as fatFreeLabels, so the language
        // override of fatFreeLabels below leaves ffmLabels unchanged.
        this.ffmLabels = new String[3];
        this.ffmLabels[0] = L.getStringByName("low", context, 2131886995);
        this.ffmLabels[1] = L.getStringByName("standard", context, 2131887663);
        this.ffmLabels[2] = L.getStringByName("excellent", context, 2131886643);
        this.fatFreeLabels = new String[3];
        this.fatFreeLabels[0] = L.getStringByName("low", context, 2131886995);
        this.fatFreeLabels[1] = L.getStringByName("standard", context, 2131887663);
        this.fatFreeLabels[2] = L.getStringByName("excellent", context, 2131886643);
        if (isPortuguese) {
            this.fatFreeLabels[0] = L.getStringByName("key_insufficient_pt", context, 2131886896);
            this.fatFreeLabels[1] = L.getStringByName("key_normal_pt", context, 2131886911);
            this.fatFreeLabels[2] = L.getStringByName("key_excellent_pt", context, 2131886885);
        }
        this.fatFreeAltLabels = this.fatFreeLabels;
        // A two-label array covers the results 0 and 1 that findRangeIndex gives for a single
        // threshold.
        this.weightLabels = new String[2];
        this.weightLabels[0] = L.getStringByName("low", context, 2131886995);
        this.weightLabels[1] = L.getStringByName("excellent", context, 2131886643);
        this.bmrLabels = new String[2];
        this.bmrLabels[0] = L.getStringByName("excellent", context, 2131886643);
        this.bmrLabels[1] = L.getStringByName("over_high", context, 2131887215);
        this.proteinLabels = new String[3];
        this.proteinLabels[0] = L.getStringByName("low", context, 2131886995);
        this.proteinLabels[1] = L.getStringByName("standard", context, 2131887663);
        this.proteinLabels[2] = L.getStringByName("over_high", context, 2131887215);
        // Five labels pair with the five-entry smColors under key 4.
        this.ratioLabels = new String[5];
        this.ratioLabels[0] = L.getStringByName("insufficient", context, 2131886843);
        this.ratioLabels[1] = L.getStringByName("low", context, 2131886995);
        this.ratioLabels[2] = L.getStringByName("standard", context, 2131887663);
        this.ratioLabels[3] = L.getStringByName("over_high", context, 2131887215);
        this.ratioLabels[4] = L.getStringByName("high", context, 2131886813);
        this.boneLabels = new String[3];
        this.boneLabels[0] = L.getStringByName("low", context, 2131886995);
        this.boneLabels[1] = L.getStringByName("standard", context, 2131887663);
        this.boneLabels[2] = L.getStringByName("over_high", context, 2131887215);
        // Seven levels; reaching every one through findRangeIndex takes six ascending thresholds.
        this.reportLabels = new String[7];
        this.reportLabels[0] = L.getStringByName("thin", context, 2131887718);
        this.reportLabels[1] = L.getStringByName("standard", context, 2131887663);
        this.reportLabels[2] = L.getStringByName("overweight", context, 2131887216);
        this.reportLabels[3] = L.getStringByName("pre_obesity_key", context, 2131887356);
        this.reportLabels[4] = L.getStringByName("Idb", context, 2131886089);
        this.reportLabels[5] = L.getStringByName("IIdb", context, 2131886088);
        this.reportLabels[6] = L.getStringByName("IIIdb", context, 2131886087);
        // healthScoreLabels, under key 25, pairs with the four-entry whrColors from loadColors.
        this.healthScoreLabels = new String[4];
        this.healthScoreLabels[0] = L.getStringByName("excellent", context, 2131886643);
        this.healthScoreLabels[1] = L.getStringByName("standard", context, 2131887663);
        this.healthScoreLabels[2] = L.getStringByName("over_high", context, 2131887215);
        this.healthScoreLabels[3] = L.getStringByName("high", context, 2131886813);
    }

    /**
     * Resolves eight colors once and builds each metric's array from them in band order, so equal
     * bands across metrics show the same color int. subcutaneousColors, metabolicAgeColors and
     * bodyAgeColors alias other arrays, and waistColors isn't set here, so key 21 keeps whatever
     * array it had.
     */
    protected void loadColors(Context context) {
        int lowColor = ContextCompat.getColor(context, 2131099736);
        int standardColor = ContextCompat.getColor(context, 2131099737);
        int overHighColor = ContextCompat.getColor(context, 2131099739);
        int highColor = ContextCompat.getColor(context, 2131099740);
        int severeColor = ContextCompat.getColor(context, 2131099742);
        int extremeColor = ContextCompat.getColor(context, 2131099741);
        int insufficientColor = ContextCompat.getColor(context, 2131099735);
        int excellentColor = ContextCompat.getColor(context, 2131099738);

        this.bodyFatColors = new int[]{lowColor, standardColor, overHighColor, highColor};
        this.boneMassColors = new int[]{lowColor, standardColor, overHighColor, highColor};
        // Band 0 starts with excellentColor here rather than lowColor, so band 0 under keys 3 and
        // 22 shows a different color than band 0 under key 1.
        this.visceralColors = new int[]{excellentColor, standardColor, overHighColor, highColor};
        this.subcutaneousColors = this.visceralColors;
        this.muscleColors = new int[]{lowColor, standardColor, excellentColor};
        this.bmrColors = new int[]{lowColor, standardColor, excellentColor};
        this.skeletalColors = new int[]{lowColor, standardColor, excellentColor};
        this.heartRateColors = new int[]{lowColor, standardColor, excellentColor};
        this.fatFreeColors = new int[]{lowColor, standardColor, excellentColor};
        this.metabolicAgeColors = this.fatFreeColors;
        this.proteinRateColors = new int[]{lowColor, standardColor, excellentColor};
        this.bodyAgeColors = this.proteinRateColors;
        this.waterColors = new int[]{standardColor, overHighColor, highColor};
        this.healthColors = new int[]{lowColor, excellentColor};
        this.ratioColors = new int[]{excellentColor, overHighColor};
        this.smColors = new int[]{insufficientColor, lowColor, standardColor, overHighColor, highColor};
        this.proteinAltColors = new int[]{lowColor, standardColor, highColor};
        // Seven colors line up with the seven reportLabels under key 18.
        this.weightColors = new int[]{lowColor, insufficientColor, standardColor, excellentColor, highColor, severeColor, extremeColor};
        this.ffmColors = new int[]{lowColor, standardColor, excellentColor};
        this.proteinColors = new int[]{lowColor, standardColor, highColor};
        this.heartRateAltColors = new int[]{lowColor, standardColor, overHighColor};
        this.allColors = new int[]{highColor, overHighColor, lowColor, standardColor, excellentColor};
        this.whrColors = new int[]{excellentColor, standardColor, overHighColor, highColor};
    }

    /**
     * Report variant of loadColors. bodyFatColors drops to three entries and waterColors to two,
     * matching the three report bmi labels under key 1 and the two report metabolicAge labels
     * under key 6. waistColors gets three entries for the three bodyScoreLabels under key 21.
     * whrColors, heartRateAltColors and allColors aren't set here, so they keep their earlier
     * arrays.
     */
    protected void loadReportColors(Context context){
        int lowColor = ContextCompat.getColor(context, 2131099736);
        int standardColor = ContextCompat.getColor(context, 2131099737);
        int overHighColor = ContextCompat.getColor(context, 2131099739);
        int highColor = ContextCompat.getColor(context, 2131099740);
        ContextCompat.getColor(context, 2131100595);
        int severeColor = ContextCompat.getColor(context, 2131099742);
        int extremeColor = ContextCompat.getColor(context, 2131099741);
        int insufficientColor = ContextCompat.getColor(context, 2131099735);
        int excellentColor = ContextCompat.getColor(context, 2131099738);

        this.bodyFatColors = new int[]{lowColor, standardColor, highColor};
        this.boneMassColors = new int[]{lowColor, standardColor, overHighColor, highColor};
        this.visceralColors = new int[]{excellentColor, standardColor, overHighColor, highColor};
        this.waterColors = new int[]{standardColor, highColor};
        this.muscleColors = new int[]{lowColor, standardColor, excellentColor};
        this.skeletalColors = new int[]{lowColor, standardColor, excellentColor};
        this.fatFreeColors = new int[]{lowColor, standardColor, excellentColor};
        this.proteinRateColors = new int[]{lowColor, standardColor, excellentColor};
        this.waistColors = new int[]{lowColor, standardColor, excellentColor};
        this.healthColors = new int[]{lowColor, excellentColor};
        // Aliases are assigned only after their source arrays are built above, so they never point
        // at the old arrays.
        this.bmrColors = this.muscleColors;
        this.heartRateColors = this.skeletalColors;
        this.metabolicAgeColors = this.fatFreeColors;
        this.bodyAgeColors = this.proteinRateColors;
        this.subcutaneousColors = this.visceralColors;
        this.ratioColors = new int[]{excellentColor, overHighColor};
        this.smColors = new int[]{insufficientColor, lowColor, standardColor, overHighColor, highColor};
        this.proteinAltColors = new int[]{lowColor, standardColor, highColor};
        this.weightColors = new int[]{lowColor, insufficientColor, standardColor, excellentColor, highColor, severeColor, extremeColor};
        this.ffmColors = new int[]{lowColor, standardColor, excellentColor};
        this.proteinColors = new int[]{lowColor, standardColor, highColor};
    }

    /**
     * Starts from loadLabels, so fields not reassigned here (ratio, bone, report and healthScore
     * labels) keep their normal arrays and language variants. The rest switch to report wording.
     */
    protected void loadReportLabels(Context context) {
        loadLabels(context);
        String[] reportLevels = new String[]{L.getStringByName("report_evaluate_low", context, 2131887442), L.getStringByName("report_evaluate_standard", context, 2131887448), L.getStringByName("report_evaluate_over_high", context, 2131887445)};
        // bmiLabels and proteinLabels share one three-entry array, so keys 1 and 20 change
        // together.
        this.bmiLabels = reportLevels;
        this.proteinLabels = reportLevels;
        // reportGrades is one array behind seven fields: water, alternate water, muscle rate,
        // muscle mass, both skeletal fields and ffm.
        String[] reportGrades = new String[]{L.getStringByName("report_evaluate_low", context, 2131887442), L.getStringByName("report_evaluate_standard", context, 2131887448), L.getStringByName("report_evaluate_excellent", context, 2131887439)};
        // Holds the same three strings as reportGrades, but in its own array, so it isn't tied to
        // those seven fields.
        this.bodyScoreLabels = new String[3];
        this.bodyScoreLabels[0] = L.getStringByName("report_evaluate_low", context, 2131887442);
        this.bodyScoreLabels[1] = L.getStringByName("report_evaluate_standard", context, 2131887448);
        this.bodyScoreLabels[2] = L.getStringByName("report_evaluate_excellent", context, 2131887439);
        this.boneMassLabels = new String[4];
        this.boneMassLabels[0] = L.getStringByName("report_evaluate_thin", context, 2131887449);
        this.boneMassLabels[1] = L.getStringByName("report_evaluate_standard", context, 2131887448);
        this.boneMassLabels[2] = L.getStringByName("report_evaluate_overweight", context, 2131887446);
        this.boneMassLabels[3] = L.getStringByName("report_evaluate_severely_overweight", context, 2131887447);
        this.bmrLabels = new String[2];
        this.bmrLabels[0] = L.getStringByName("report_evaluate_excellent", context, 2131887439);
        this.bmrLabels[1] = L.getStringByName("report_evaluate_over_high", context, 2131887445);
        this.weightLabels = new String[2];
        this.weightLabels[0] = L.getStringByName("report_evaluate_low", context, 2131887442);
        this.weightLabels[1] = L.getStringByName("report_evaluate_excellent", context, 2131887439);
        this.fatFreeLabels = new String[3];
        this.fatFreeLabels[0] = L.getStringByName("report_evaluate_low", context, 2131887442);
        this.fatFreeLabels[1] = L.getStringByName("report_evaluate_standard", context, 2131887448);
        this.fatFreeLabels[2] = L.getStringByName("report_evaluate_excellent", context, 2131887439);
        this.fatFreeAltLabels = this.fatFreeLabels;
        this.bodyWaterLabels = reportGrades;
        this.bodyWaterAltLabels = reportGrades;
        this.muscleRateLabels = reportGrades;
        this.muscleMassLabels = reportGrades;
        this.skeletalMuscleLabels = reportGrades;
        this.skeletalMuscleAltLabels = reportGrades;
        this.ffmLabels = reportGrades;
        // Visceral and subcutaneous labels alias boneMassLabels before the language overwrite
        // below, so that overwrite changes codes 2, 3 and 22 together.
        this.visceralFatLabels = this.boneMassLabels;
        this.subcutaneousFatLabels = this.boneMassLabels;
        boolean isPortuguese = SpHelper.getLanguage().contains("pt");
        if (isPortuguese) {
            this.boneMassLabels[0] = L.getStringByName("key_low_pt", context, 2131886901);
            this.boneMassLabels[1] = L.getStringByName("key_standard_pt", context, 2131886929);
            this.boneMassLabels[2] = L.getStringByName("key_overweight_pt", context, 2131886918);
            this.boneMassLabels[3] = L.getStringByName("key_obesity_pt", context, 2131886914);
        }
        // Two report levels instead of the three from loadLabels, matching the two-entry
        // waterColors that loadReportColors puts under key 6.
        this.metabolicAgeLabels = new String[2];
        this.metabolicAgeLabels[0] = L.getStringByName("report_evaluate_standard", context, 2131887448);
        this.metabolicAgeLabels[1] = L.getStringByName("report_evaluate_over_high", context, 2131887445);
        if (isPortuguese) {
            this.metabolicAgeLabels[0] = L.getStringByName("key_medium_risk_pt", context, 2131886906);
            this.metabolicAgeLabels[1] = L.getStringByName("key_high_risk_pt", context, 2131886894);
        }
        if (isPortuguese) {
            // The grades array is shared with the muscle metrics, so water gets its own copy
            this.bodyWaterLabels = new String[3];
            this.bodyWaterLabels[0] = L.getStringByName("key_low_water_pt", context, 2131886904);
            this.bodyWaterLabels[1] = L.getStringByName("key_medium_water_pt", context, 2131886907);
            this.bodyWaterLabels[2] = L.getStringByName("key_high_water_pt", context, 2131886895);
            // Keeps codes 7 and 16 on the same new array, as loadLabels does.
            this.bodyWaterAltLabels = this.bodyWaterLabels;
        }
    }

    /**
     * Builds only weightLevelLabels. initLabelMap puts this field in no map, so it is reachable
     * only through the field.
     */
    protected void loadOverallLabels(Context context) {
        this.weightLevelLabels = new String[3];
        this.weightLevelLabels[0] = L.getStringByName("low", context, 2131886995);
        this.weightLevelLabels[1] = L.getStringByName("standard", context, 2131887663);
        this.weightLevelLabels[2] = L.getStringByName("over_high", context, 2131887215);
    }

    /**
     * Adds code 26 only when a balance record was found; a null balance adds nothing.
     */
    private void addBalanceItem(ArrayList items, Balance balance) {
        if (balance != null) {
            items.add(Integer.valueOf(26));
        }
    }

    /**
     * Builds the full code list in a fixed order and cuts it short when data is missing. Expects
     * the config to carry a WeightInfo, because it is dereferenced directly.
     */
    protected ArrayList buildMeasureItems(ShareConfig config) {
        WeightInfo weightInfo = config.getWeightInfo();
        ElectrodeInfo electrodeInfo = config.getElectrodeInfo();
        int deviceType = config.getDisplayMode();
        ArrayList items = new ArrayList();
        // The balance lookup runs only when the weighing carries a balance id; its result decides
        // code 26 in the later branches.
        Balance balance = weightInfo.getBalance_data_id() != null ? GreenDaoManager.getBalance(weightInfo.getBalance_data_id()) : null;
        items.add(Integer.valueOf(1));
        // No weight returns [1, 2, 3] without consulting the balance.
        if (weightInfo.getWeight_kg() <= 0.0) {
            items.add(Integer.valueOf(2));
            items.add(Integer.valueOf(3));
            return items;
        }
        // With a positive weight but no BMI the result is [1], or [1, 26] with a balance; code 2
        // is added only after this check.
        if (weightInfo.getBmi() <= 0.0) {
            addBalanceItem(items, balance);
            return items;
        }
        items.add(Integer.valueOf(2));
        double whr = 0.0;
        boolean onlyWeight = false;
        // Blank ext data, or a parse that returns null, leaves onlyWeight false and whr at 0.
        if (!StringUtils.isTrimEmpty(weightInfo.getExt_data())) {
            WeightExtInfo weightExtInfo = GsonUtil.parseWeightExtInfo(weightInfo.getExt_data());
            if (weightExtInfo != null) {
                if (weightExtInfo.isOnlyMeasureWeight() == 1) {
                    onlyWeight = true;
                }
                whr = weightExtInfo.getWhr();
            }
        }
        // A weight-only measurement, a non-positive body-fat rate or a non-positive adc stops at
        // [1, 2], plus 26 when a balance exists.
        if (onlyWeight || weightInfo.getBfr() <= 0.0 || weightInfo.getAdc() <= 0.0f) {
            addBalanceItem(items, balance);
            return items;
        }
        // From here every body-composition code is added, with 26 sitting right after 2.
        addBalanceItem(items, balance);
        items.add(Integer.valueOf(3));
        items.add(Integer.valueOf(22));
        items.add(Integer.valueOf(9));
        items.add(Integer.valueOf(10));
        // Codes 11 and 12 appear only when rosm is below rom.
        if (weightInfo.getRosm() < weightInfo.getRom()) {
            items.add(Integer.valueOf(11));
            items.add(Integer.valueOf(12));
        }
        items.add(Integer.valueOf(29));
        items.add(Integer.valueOf(13));
        items.add(Integer.valueOf(8));
        items.add(Integer.valueOf(17));
        items.add(Integer.valueOf(7));
        items.add(Integer.valueOf(16));
        items.add(Integer.valueOf(21));
        items.add(Integer.valueOf(20));
        items.add(Integer.valueOf(6));
        items.add(Integer.valueOf(14));
        items.add(Integer.valueOf(15));
        // whr comes only from ext data and decides whether 25 is added.
        if (whr > 0.0) {
            items.add(Integer.valueOf(25));
        }
        // Display mode 1 inserts 4 and 5 at indices 0 and 1, ahead of code 1. Other modes append
        // them after 15, or after 25 if present.
        if (weightInfo.getHr() > 0) {
            if (config.getDisplayMode() == 1) {
                items.add(0, Integer.valueOf(4));
                items.add(1, Integer.valueOf(5));
            } else {
                items.add(Integer.valueOf(4));
                items.add(Integer.valueOf(5));
            }
        }
        items.add(Integer.valueOf(23));
        items.add(Integer.valueOf(18));
        items.add(Integer.valueOf(19));
        // Electrode value 8 with electrode info adds one more code: 28 when the parsed adc list
        // has exactly ten entries, 27 otherwise. deviceType holds the display mode read at the
        // start, and the placement is the reverse of heart rate: mode 1 appends at the end, other
        // modes insert at index 0. Example: mode 0 with ten adc entries gives [28, 1, 2, ...].
        if (weightInfo.getElectrode() == 8 && electrodeInfo != null) {
            if (DataUtil.parseAdcList(weightInfo.getAdc_list()).size() == 10) {
                int i = 0;
                if (deviceType == 1) {
                    i = items.size();
                }
                items.add(i, Integer.valueOf(28));
            } else {
                int i = 0;
                if (deviceType == 1) {
                    i = items.size();
                }
                items.add(i, Integer.valueOf(27));
            }
        }
        return items;
    }

    /**
     * Like buildMeasureItems, but each metric pair needs its own measured field to be positive,
     * heart-rate codes are always appended, and 26 goes in right after 1 before any check, so it
     * also appears in early returns.
     */
    protected ArrayList buildExtendedItems(ShareConfig config) {
        WeightInfo weightInfo = config.getWeightInfo();
        ElectrodeInfo electrodeInfo = config.getElectrodeInfo();
        int deviceType = config.getDisplayMode();
        ArrayList items = new ArrayList();
        Balance balance = weightInfo.getBalance_data_id() != null ? GreenDaoManager.getBalance(weightInfo.getBalance_data_id()) : null;
        items.add(Integer.valueOf(1));
        addBalanceItem(items, balance);
        // No weight returns [1, 2, 3], or [1, 26, 2, 3] with a balance.
        if (weightInfo.getWeight_kg() <= 0.0) {
            items.add(Integer.valueOf(2));
            items.add(Integer.valueOf(3));
            return items;
        }
        // With no BMI the whole block is skipped and the list stays [1] or [1, 26].
        if (!(weightInfo.getBmi() <= 0.0)) {
            items.add(Integer.valueOf(2));
            double whr;
            boolean onlyWeight = false;
            if (!StringUtils.isTrimEmpty(weightInfo.getExt_data())) {
                WeightExtInfo weightExtInfo = GsonUtil.parseWeightExtInfo(weightInfo.getExt_data());
                if (weightExtInfo != null) {
                    if (weightExtInfo.isOnlyMeasureWeight() == 1) {
                        onlyWeight = true;
                    }
                    whr = weightExtInfo.getWhr();
                } else {
                    whr = 0.0;
                }
            } else {
                whr = 0.0;
            }
            // A weight-only measurement or missing body-fat data stops at [1, 2], or [1, 26, 2].
            if (onlyWeight || weightInfo.getBfr() <= 0.0 || weightInfo.getAdc() <= 0.0f) {
                return items;
            }
            items.add(Integer.valueOf(3));
            items.add(Integer.valueOf(22));
            // Muscle codes 9 and 10 need a positive rom here; buildMeasureItems adds them without
            // this check.
            if (weightInfo.getRom() > 0.0) {
                items.add(Integer.valueOf(9));
                items.add(Integer.valueOf(10));
            }
            // Needs rosm to be positive as well as below rom, unlike buildMeasureItems.
            if (weightInfo.getRosm() < weightInfo.getRom() && weightInfo.getRosm() > 0.0) {
                items.add(Integer.valueOf(11));
                items.add(Integer.valueOf(12));
            }
            if (weightInfo.getBm() > 0.0) {
                items.add(Integer.valueOf(29));
                items.add(Integer.valueOf(13));
            }
            if (weightInfo.getPp() > 0.0) {
                items.add(Integer.valueOf(8));
                items.add(Integer.valueOf(17));
            }
            if (weightInfo.getVwc() > 0.0) {
                items.add(Integer.valueOf(7));
                items.add(Integer.valueOf(16));
            }
            items.add(Integer.valueOf(21));
            // Heart-rate codes always go after 21 here, whatever the display mode.
            if (weightInfo.getHr() > 0) {
                items.add(Integer.valueOf(4));
                items.add(Integer.valueOf(5));
            }
            if (weightInfo.getSfr() > 0.0) {
                items.add(Integer.valueOf(20));
            }
            if (weightInfo.getUvi() > 0.0f) {
                items.add(Integer.valueOf(6));
            }
            if (weightInfo.getBmr() > 0.0f) {
                items.add(Integer.valueOf(14));
            }
            if (weightInfo.getBodyage() > 0.0f) {
                items.add(Integer.valueOf(15));
            }
            if (whr > 0.0) {
                items.add(Integer.valueOf(25));
            }
            // Codes 23, 18 and 19 depend on bm being positive, the same field that gates 29 and
            // 13.
            if (weightInfo.getBm() > 0.0) {
                items.add(Integer.valueOf(23));
                items.add(Integer.valueOf(18));
                items.add(Integer.valueOf(19));
            }
            // Same electrode rule and placement as in buildMeasureItems.
            if (weightInfo.getElectrode() == 8 && electrodeInfo != null) {
                if (DataUtil.parseAdcList(weightInfo.getAdc_list()).size() == 10) {
                    int i = 0;
                    if (deviceType == 1) {
                        i = items.size();
                    }
                    items.add(i, Integer.valueOf(28));
                } else {
                    int i = 0;
                    if (deviceType == 1) {
                        i = items.size();
                    }
                    items.add(i, Integer.valueOf(27));
                }
            }
        }
        return items;
    }

    /**
     * Doesn't look at body composition: code 4 is always present, and code 5 is added only when
     * the weight, height and heart-rate infos are all present and positive. The null checks mean
     * missing infos just drop 5.
     */
    protected ArrayList buildSimpleItems(ShareConfig config) {
        ArrayList items = new ArrayList();
        items.add(Integer.valueOf(4));
        if (config.getWeightInfo() != null && config.getWeightInfo().getWeight_kg() > 0.0 && config.getHeightInfo() != null && config.getHeightInfo().getHeight() > 0 && config.getHrInfo() != null && config.getHrInfo().getHr() > 0) {
            items.add(Integer.valueOf(5));
        }
        return items;
    }

    /**
     * The shortest body list. It does no balance lookup and no rom, bm or whr checks, and it adds
     * a fixed run that includes 24, which no other builder adds. Like the other body builders, it
     * needs a non-null WeightInfo.
     */
    protected ArrayList buildBasicItems(ShareConfig config) {
        WeightInfo weightInfo = config.getWeightInfo();
        ElectrodeInfo electrodeInfo = config.getElectrodeInfo();
        ArrayList items = new ArrayList();
        items.add(Integer.valueOf(1));
        items.add(Integer.valueOf(2));
        if (!StringUtils.isTrimEmpty(weightInfo.getExt_data())) {
            WeightExtInfo weightExtInfo = GsonUtil.parseWeightExtInfo(weightInfo.getExt_data());
            // A weight-only measurement ends at [1, 2].
            if (weightExtInfo != null && weightExtInfo.isOnlyMeasureWeight() == 1) {
                return items;
            }
        }
        // Code 3 is added before the body-fat check, so missing body-fat data gives [1, 2, 3],
        // whereas buildMeasureItems stops at [1, 2].
        items.add(Integer.valueOf(3));
        if (weightInfo.getBfr() <= 0.0 || weightInfo.getAdc() <= 0.0f) {
            return items;
        }
        items.add(Integer.valueOf(21));
        items.add(Integer.valueOf(20));
        items.add(Integer.valueOf(6));
        items.add(Integer.valueOf(10));
        items.add(Integer.valueOf(12));
        items.add(Integer.valueOf(13));
        items.add(Integer.valueOf(24));
        items.add(Integer.valueOf(14));
        items.add(Integer.valueOf(15));
        items.add(Integer.valueOf(25));
        items.add(Integer.valueOf(22));
        items.add(Integer.valueOf(16));
        items.add(Integer.valueOf(17));
        items.add(Integer.valueOf(23));
        // Uses the same front or back placement for 4 and 5 as buildMeasureItems.
        if (weightInfo.getHr() > 0) {
            int deviceType = config.getDisplayMode();
            if (deviceType == 1) {
                items.add(0, Integer.valueOf(4));
                items.add(1, Integer.valueOf(5));
            } else {
                items.add(Integer.valueOf(4));
                items.add(Integer.valueOf(5));
            }
        }
        items.add(Integer.valueOf(18));
        items.add(Integer.valueOf(19));
        // Electrode value 8 always appends 27 at the end, whatever the display mode, without
        // checking the length of the adc list.
        if (weightInfo.getElectrode() == 8 && electrodeInfo != null) {
            items.add(Integer.valueOf(27));
        }
        return items;
    }
}
