/*
 * Plain holder for chart series lists and axis label arrays; only the two label arrays can be read
 * back, and the raw ArrayList fields accept elements of any type.
 */
package app.calc;

import java.util.ArrayList;

public class ChartData2 {
    private ArrayList entries;
    private ArrayList values;
    private ArrayList dates;
    private String[] xLabels;
    private String[] yLabels;

    public String[] getYLabels() {
        return yLabels;
    }

    public String[] getXLabels() {
        return xLabels;
    }

    public void setDates(ArrayList dates) {
        this.dates = dates;
    }

    public void setValues(ArrayList values) {
        this.values = values;
    }

    public void setXLabels(String[] xLabels) {
        this.xLabels = xLabels;
    }

    public void setEntries(ArrayList entries) {
        this.entries = entries;
    }

    public void setYLabels(String[] yLabels) {
        this.yLabels = yLabels;
    }
}
