/*
 * Shows a chart marker above the highlighted point with its value as text, in one of two modes.
 * When displayMode is 0 or more, the value is shown as a whole-number height. Otherwise it is
 * shown as a weight, formatted by unit through formatValue. setWeight and setList change the flags
 * that formatValue reads, so they should be set before a highlight is drawn.
 */
package cn.daldenix.daldenix.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.daldenix.daldenix.R;
import cn.daldenix.daldenix.app.utils.L;
import cn.daldenix.daldenix.app.utils.SpHelper;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.CandleEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;

import app.calc.BodyUnits;
import app.calc.WeightFormatter;

public class MyMarkerView extends MarkerView {
    private TextView valueText;
    private RelativeLayout container;
    private int precision = -1;
    private int displayMode = -1;
    /**
     * -1 means no unit was given, and refreshContent then uses plain one-decimal formatting
     * instead of formatValue.
     */
    private int unit = -1;
    private int style = -1;
    private boolean weightFlag = false;
    private boolean listFlag = false;

    public MyMarkerView(Context context, int layoutResource, int weightUnit, int displayMode, int precision, int style) {
        super(context, layoutResource);
        this.displayMode = displayMode;
        this.unit = weightUnit;
        this.precision = precision;
        this.style = style;
        valueText = findViewById(R.id.marker_value);
        container = findViewById(R.id.marker_container);
        container.setBackgroundTintList(ColorStateList.valueOf(SpHelper.getThemeColor()));
    }

    /**
     * In list mode, when weightFlag is off, the value is converted first: units 2 and 3 are
     * divided by 2.2046, the pounds-per-kilogram factor, unit 1 is halved, and unit 4 goes through
     * stoneToKg. For example, 154.3 with unit 2 becomes about 70.0. Outside list mode the value is
     * not converted, and only a suffix is added by unit; unit 3 is split into whole stones and
     * remaining pounds.
     */
    private String formatValue (double val){
        double cval = val;
        if (listFlag){
            if (!weightFlag) {
                if (unit == 2 || unit == 3) {
                    cval = cval / 2.2046;
                }
                if (unit == 1) {
                    cval = cval / 2;
                }
                if (unit == 4) {
                    cval = BodyUnits.stoneToKg(cval);
                }
            }
            return WeightFormatter.formatMeasure(cval, unit, weightFlag, precision, weightFlag);
        }else{
            if (unit == 3){
                int ws = BodyUnits.lbToStoneWhole(val);
                double wLevel2 = BodyUnits.lbToStonePounds(val);
                return String.valueOf(ws).concat(":").concat(WeightFormatter.formatValue(wLevel2, precision, weightFlag).concat("st:lb"));
            }else {
                if (unit == 1) {
                    return WeightFormatter.formatValue(cval, precision, weightFlag).concat(L.getAppString(2131886849));
                } else {
                    if (unit == 2) {
                        return WeightFormatter.formatValue(cval, precision, weightFlag).concat("lb");
                    } else if (unit == 4) {
                        return WeightFormatter.formatValue(cval, precision, weightFlag).concat("st");
                    } else {
                        return WeightFormatter.formatValue(cval, precision, weightFlag).concat("kg");
                    }
                }
            }
        }
    }

    @Override
    public MPPointF getOffset() {
        // The offset centres the marker horizontally on the point and lifts its bottom 10 px above
        // it.
        return new MPPointF(-(getWidth() / 2), -getHeight() - 10);
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        // A non-negative displayMode selects height display. Mode 0 prints the raw integer, with
        // "cm" added for non-candle entries; any other mode goes through formatHeight.
        if (displayMode >= 0){
            if (e instanceof CandleEntry) {
                int value = (int)e.getY();
                if (displayMode == 0){
                    valueText.setText(String.valueOf(value));
                }else{
                    valueText.setText(BodyUnits.formatHeight(value, false));
                }
            } else {
                int value = (int)e.getY();
                if (displayMode == 0){
                    valueText.setText(String.valueOf(value).concat("cm"));
                }else{
                    valueText.setText(BodyUnits.formatHeight(value, false));
                }
            }
        } else {
            String tmpVal;
            // Candle entries show their high value, and other entries show their y value.
            if (e instanceof CandleEntry) {
                CandleEntry ce = (CandleEntry) e;
                if (unit != -1){
                    tmpVal = formatValue(ce.getHigh());
                } else {
                    tmpVal = WeightFormatter.formatValue(ce.getHigh(), 1, true);
                }
            } else {
                if (unit != -1){
                    tmpVal = formatValue(e.getY());
                } else {
                    tmpVal = WeightFormatter.formatValue(e.getY(), 1, true);
                }
            }
            // Commas are replaced with dots, so locales that use a decimal comma still show a dot.
            valueText.setText(tmpVal.replace(",","."));
        }

        super.refreshContent(e, highlight);
    }

    public void setWeight(boolean flag){
        weightFlag = flag;
    }

    public void setList(boolean flag){
        listFlag = flag;
    }
}
