/*
 * Supplies point labels for a chart data set, showing a value only at the set's minimum or maximum
 * entry. The text format depends on the chart item's type and the weight unit; every other point
 * gets an empty string.
 */
package cn.daldenix.daldenix.widget;

import cn.daldenix.daldenix.mvp.model.entity.ChartInfo;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.ValueFormatter;

import app.calc.BodyUnits;
import app.calc.WeightFormatter;

public class DataSetFormatter extends ValueFormatter {
    private ChartInfo item;
    private int itemType;
    private Entry minEntry;
    private Entry maxEntry;
    private int weightUnit;

    public DataSetFormatter(ChartInfo item, int itemType, Entry minEntry, Entry maxEntry, int weightUnit) {
        this.item = item;
        this.weightUnit = weightUnit;
        this.itemType = itemType;
        this.minEntry = minEntry;
        this.maxEntry = maxEntry;
    }


    @Override
    public String getPointLabel(Entry entry) {
        String val;
        // Types 4, 83, 89 and 80 take the weight formatting, where unit 3 gives a whole part, a
        // colon and a one-place remainder; 81 prints no decimals and any other type one decimal.
        switch (item.getType()){
            case 4:case 83:case 89:case 80:
                if (weightUnit == 3){
                    int stoneVal = BodyUnits.lbToStoneWhole(entry.getY());
                    double lbsVal = BodyUnits.lbToStonePounds(entry.getY());
                    val = String.valueOf(stoneVal).concat(":").concat(WeightFormatter.formatValue(lbsVal,1,true));
                }else {
                    if (item.getType() == 4) {
                        val = WeightFormatter.formatValue(entry.getY(),2,true);
                    } else {
                        val = WeightFormatter.formatValue(entry.getY(),1,false);
                    }
                }
                break;
            case 81:
                val = String.format("%.0f", entry.getY());
                break;
            default:
                val = String.format("%.1f", entry.getY());
                break;
        }
        // && binds tighter than ||, so bit 2 of itemType labels minEntry and bit 4 labels
        // maxEntry, both matched by reference; itemType 6 labels both, 2 only the minimum.
        if ((2 & itemType) != 0 && entry == minEntry || (4 & itemType) != 0 && entry == maxEntry) {
            return val;
        } else {
            return "";
        }
    }
}
