/*
 * Binds one list row per ChartInfo: a metric name, the newest value, its change from the previous
 * record with an arrow, and a line chart of every record in the row's list. The adapter itself is
 * the ButterKnife target, so convert first points the shared view fields at the row's views.
 * initData then fills the texts and chart entries and fits the left axis through setRange, and
 * initChart styles the chart and installs its label formatters. Theme color, weight unit, language
 * and the decimal baseline are read once in the constructor and kept in fields.
 */
package cn.daldenix.daldenix.mvp.ui.adapter;

import android.content.Context;
import android.graphics.Color;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.daldenix.daldenix.R;
import cn.daldenix.daldenix.app.utils.DateTimeUtils;
import cn.daldenix.daldenix.app.utils.RoundUtils;
import cn.daldenix.daldenix.app.utils.SpHelper;
import cn.daldenix.daldenix.app.utils.ThemeColorUtils;
import cn.daldenix.daldenix.app.utils.ViewHelper;
import cn.daldenix.daldenix.dao.GreenDaoManager;
import cn.daldenix.daldenix.mvp.model.entity.AccountInfo;
import cn.daldenix.daldenix.mvp.model.entity.ChartInfo;
import cn.daldenix.daldenix.mvp.model.entity.WeightInfo;
import cn.daldenix.daldenix.widget.MyMarkerView;

import com.blankj.utilcode.util.SPUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.Utils;

import app.calc.BodyUnits;
import app.calc.WeightFormatter;

import java.util.ArrayList;
import java.util.List;

/**
 * All rows share one set of view fields, so these fields always refer to the row most recently
 * passed to convert. initData, initChart and the marker helpers therefore only work on the right
 * row during that convert call, after the binding step.
 */
public class HistoryRecordListAdapter extends BaseQuickAdapter<ChartInfo, BaseViewHolder> {
    /**
     * Account whose weight unit is read again in initData, and whose uid and active suid pick the
     * record used for the decimal baseline.
     */
    private AccountInfo account;
    /**
     * Color for the line, circles, fill, arrow tint and change text. It is read from SpHelper at
     * construction and can be replaced through setThemeColor; convert and initData read it at bind
     * time, so only rows bound afterwards pick up a change.
     */
    private int themeColor;
    /**
     * Chart view of the row at layout position 0; stays null until that row is bound.
     */
    private LineChart firstLineChart;
    /**
     * Only consulted for type 89: 0 shows and plots getFFMDecimalOrgValue(0), and any other value
     * uses getNoBfr.
     */
    private int variant;
    /**
     * Layout position of the row bound last; stays -1 until the first convert.
     */
    private int layoutPosition = -1;
    /**
     * Weight unit copied from the account at construction. The left-axis formatter and the
     * weight-based getMinMaxValues calls use this copy, while most weight text formatting calls
     * account.getWeight_unit() again.
     */
    private int weightUnit;
    /**
     * Value stored under the "language" key in SPUtils, handed to the week, month and year label
     * formatters.
     */
    private String language;

    /**
     * Chart points of the row being bound, with the record index as x; a new list replaces it on
     * each initData call.
     */
    private ArrayList<Entry> entries;

    /**
     * Views filled by ButterKnife.bind(this, itemView) in convert; each bind overwrites them with
     * the views of the current row.
     */
    @BindView(R.id.history_item_name)
    AppCompatTextView historyItemName;
    @BindView(R.id.history_item_value)
    AppCompatTextView historyItemValue;
    @BindView(R.id.iv_compare_last_value)
    AppCompatTextView historyItemValueCompareLast;
    @BindView(R.id.history_item_time)
    AppCompatTextView historyItemTime;
    @BindView(R.id.chat_line)
    LineChart mLineChart;
    @BindView(R.id.iv_compare_image)
    AppCompatImageView ivCompareResult;
    /**
     * Record from GreenDaoManager.getFirstWeightByWeightKg for the account's uid and active suid,
     * used only to derive baseline; it may be null.
     */
    private WeightInfo lastWeight;
    /**
     * Decimal digit count from WeightFormatter.getDecimalDigits for lastWeight, passed to the
     * weight marker and to the zero-weight fallback texts; it stays 0 when no record was found.
     */
    private int baseline;

    /**
     * The account must be non-null, because its weight unit, uid and active suid are read here.
     * The list goes to BaseQuickAdapter with item_history_weight as the row layout.
     */
    public HistoryRecordListAdapter(List<ChartInfo> list, AccountInfo account, int variant) {
        super(R.layout.item_history_weight, list);
        this.account = account;
        this.variant = variant;
        themeColor = SpHelper.getThemeColor();
        weightUnit = account.getWeight_unit();
        language = SPUtils.getInstance().getString("language");
        // The lookup runs once per adapter instance, so baseline only reflects records present
        // when the adapter was built.
        lastWeight = GreenDaoManager.getFirstWeightByWeightKg(account.getUid(), account.getActive_suid());
        if (lastWeight != null) {
            baseline = WeightFormatter.getDecimalDigits(lastWeight, account.getWeight_unit());
        }
    }

    /**
     * Installs a marker with withWeight false and forwards the other arguments unchanged.
     * Non-weight callers pass -1 for the unit and the digits, and 1 as the percentage argument.
     */
    private void showMarker(Context context, int weightUnit, int DecimalDigits, int precentage, int type) {
        showWeightMarker(context, weightUnit, DecimalDigits, false, precentage, type);
    }

    /**
     * Builds a new MyMarkerView from the markerview layout on every bind and attaches it to the
     * chart currently held in mLineChart, replacing any marker that chart had. setList(true) and
     * setWeight(withWeight) are applied before the marker is set on the chart.
     */
    private void showWeightMarker(Context context, int weightUnit, int DecimalDigits, boolean withWeight, int precentage, int type) {
        MyMarkerView mv = new MyMarkerView(context, R.layout.markerview, weightUnit, DecimalDigits, precentage, type);
        mv.setChartView(mLineChart);
        mv.setList(true);
        mv.setWeight(withWeight);
        mLineChart.setMarker(mv);
    }

    /**
     * Styles the chart and installs its label formatters after initData has loaded the row's data.
     * The formatters are anonymous classes that capture this row's chartInfo, so their labels come
     * from that row's list even after the adapter binds other rows.
     */
    private void initChart(ChartInfo chartInfo) {
        // no description text
        mLineChart.getDescription().setEnabled(false);

        // enable touch gestures
        mLineChart.setDrawGridBackground(false);
        mLineChart.setDrawBorders(false);
        mLineChart.setBorderWidth(2);
        mLineChart.setTouchEnabled(true);

        // enable scaling and dragging
        mLineChart.setDragEnabled(true);
        // This is the Android View scale property, left at 1; the chart's own horizontal zoom is
        // switched off further down by setScaleXEnabled(false).
        mLineChart.setScaleX(1f);

        // Double-tap and pinch zoom stay on, but because X scaling is disabled below, these
        // gestures can only scale the Y axis.
        mLineChart.setDoubleTapToZoomEnabled(true);

        // if disabled, scaling can be done on x- and y-axis separately
        mLineChart.setHighlightPerDragEnabled(true);
        mLineChart.setPinchZoom(true);
        // Every bind replays a one-second animation on both axes.
        mLineChart.animateXY(1000, 1000);
        // Hides the legend's form; the data set label is also an empty string, so no legend entry
        // shows.
        mLineChart.getLegend().setForm(Legend.LegendForm.NONE);

        // Adds padding beyond the first and last x value: 0.2 for type 1 (week) and 0.05 for type
        // 2 (month). Other types set no spacing here.
        if (chartInfo.getTimePickType() == 1) {
            //周
            mLineChart.getXAxis().setSpaceMax(0.2f);
            mLineChart.getXAxis().setSpaceMin(0.2f);
        } else if (chartInfo.getTimePickType() == 2) {
            //月
            mLineChart.getXAxis().setSpaceMax(0.05f);
            mLineChart.getXAxis().setSpaceMin(0.05f);
        }
        // The X axis draws its labels below the plot, with no vertical grid lines.
        mLineChart.getXAxis().setDrawGridLines(false);
        mLineChart.getXAxis().setDrawLabels(true);
        mLineChart.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);

        // getData() is non-null only when initData attached a data set. The extra 0.3 leaves room
        // after the last point; for example, 6 records end at x 5, so the axis runs to 5.3.
        if (mLineChart.getData() != null) {
            mLineChart.getXAxis().setAxisMaximum(((LineData) mLineChart.getData()).getXMax() + 0.3f);
        }
        mLineChart.getXAxis().setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                // The cast truncates toward zero before abs, so -0.2 maps to 0 and 2.9 maps to 2.
                // Any index outside the list, or a null list, gets an empty label.
                int index = Math.abs((int) value);
                if (chartInfo.getList() != null && index < chartInfo.getList().size()) {
                    long timePickType = chartInfo.getTimePickType();
                    WeightInfo weightInfo = chartInfo.getList().get(index);
                    // Type 1 labels a week range from the record's measured time, and types 2 and
                    // 3 label from the record key. Any other type uses the month and day of the
                    // measured time. All but the last also pass the stored language.
                    if (timePickType == 1) {
                        return DateTimeUtils.formatWeekRange(weightInfo.getMeasured_time(), getLanguage(HistoryRecordListAdapter.this));
                    } else if (timePickType == 2) {
                        String key = weightInfo.getKey();
                        return DateTimeUtils.formatMonthLabel(getLanguage(HistoryRecordListAdapter.this), key);
                    } else if (timePickType == 3) {
                        return DateTimeUtils.formatYearLabel(getLanguage(HistoryRecordListAdapter.this), weightInfo.getKey());
                    } else {
                        return DateTimeUtils.formatMonthDay(weightInfo.getMeasured_time());
                    }
                }
                return "";
            }
        });
        // Only the left axis shows values; the right one is disabled.
        YAxis axisRight = mLineChart.getAxisRight();
        axisRight.setEnabled(false);
        mLineChart.getAxisLeft().setDrawGridLines(false);
        mLineChart.getAxisRight().setDrawGridLines(false);
        // Granularity 1 keeps X labels on whole indexes, matching one entry per record.
        mLineChart.getXAxis().setGranularity(1);
        mLineChart.setScaleXEnabled(false);
        // Types 4, 80, 83 and 89 are weight-based. With weight unit 3 they print whole stone and
        // pounds joined by ":". Every other path, including unit 2 and non-weight types, truncates
        // the value to an int, so 72.8 prints "72".
        mLineChart.getAxisLeft().setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                switch (chartInfo.getType()) {
                    case 4:
                    case 80:
                    case 83:
                    case 89:
                        // The unit here is the copy taken in the constructor, not a fresh read
                        // from the account.
                        if (getWeightUnit(HistoryRecordListAdapter.this) == 3) {
                            int stone = BodyUnits.lbToStoneWhole(value);

                            int lb = (int) BodyUnits.lbToStonePounds(value);
                            return String.valueOf(stone).concat(":").concat(String.valueOf(lb));
                        } else if (getWeightUnit(HistoryRecordListAdapter.this) == 2) {
                            return String.valueOf((int) value);
                        } else {
                            return String.valueOf((int) value);
                        }
                    default:
                        return String.valueOf((int) value);
                }
            }
        });

    }

    /**
     * Fills the value text, the change from the previous record, the compare arrow and the chart
     * entries for one metric type. The last element of the list counts as the newest record and
     * the one before it as the previous record. A null list returns early without setting data, so
     * the chart stays cleared and shows the no-data text.
     */
    private void initData(Context context, ChartInfo chartInfo, int position) {
        //获取y轴
        YAxis yAxis = mLineChart.getAxisLeft();
        // The arrow is tinted with the theme color. Below, it is selected for a rise or no change
        // and unselected only for a drop.
        ivCompareResult.setColorFilter(themeColor);
        yAxis.setEnabled(true);
        // Forces exactly three left-axis labels, spread evenly between the minimum and maximum
        // that setRange sets.
        yAxis.setLabelCount(3, true);
        // Starts a fresh list and clears the chart on every bind, so points from the row bound
        // earlier never carry over.
        entries = new ArrayList<Entry>();
        mLineChart.clear();
        // Left-axis granularity 1 keeps those labels at least one unit apart, matching the integer
        // text of the axis formatter.
        mLineChart.getAxisLeft().setGranularity(1);
        List<WeightInfo> list = chartInfo.getList();
        if (list != null && list.size() > 0) {

        }
        // Each case runs the same steps in the same order. It installs a marker, shows the newest
        // value (or a zero text for a null or empty list), appends one entry per record, computes
        // the change between the last two records, and fits the axis range. The type chooses which
        // WeightInfo field and formatter are used. The default case adds no entries, so the chart
        // ends with the no-data text.
        switch (chartInfo.getType()) {
            case 4:
                // Only this case uses showWeightMarker with withWeight true, and it passes
                // baseline as the percentage argument.
                showWeightMarker(context, account.getWeight_unit(), -1, true, baseline, chartInfo.getType());
                if (list != null && list.size() > 0) {
                    WeightInfo weightInfo = list.get(list.size() - 1);
                    historyItemValue.setText(WeightFormatter.formatWeight(weightInfo, account.getWeight_unit(), 1, true));
                    for (int i = 0; i < list.size(); i++) {
                        // Each record is handed to addWeightEntry with the account unit and the
                        // loop index, writing into this.entries.
                        BodyUnits.addWeightEntry(list.get(i), account.getWeight_unit(), i, this.entries);
                    }
                } else {
                    historyItemValue.setText(BodyUnits.formatWeightWithUnit(0, account.getWeight_unit(), baseline));
                }
                if (list != null && list.size() > 1) {
                    double compareValue;
                    WeightInfo currentWeight = list.get(list.size() - 1);
                    // This local lastWeight is the record before the newest one and hides the
                    // field loaded in the constructor.
                    WeightInfo lastWeight = list.get(list.size() - 2);
                    compareValue = currentWeight.getWeight_kg() - lastWeight.getWeight_kg();
                    // Zero change counts as a rise. The sign is taken from kilogram values, so the
                    // display unit does not change the arrow's direction.
                    if (compareValue >= 0) {
                        ivCompareResult.setSelected(true);
                    } else {
                        ivCompareResult.setSelected(false);
                    }
                    // The shown text comes from formatDifference on the two records, not from
                    // compareValue.
                    String sCompareValue = WeightFormatter.formatDifference(
                            currentWeight, lastWeight, account.getWeight_unit(),
                            1, true
                    );
                    historyItemValueCompareLast.setText(sCompareValue);
                } else {
                    // With zero or one record there is nothing to compare, so the arrow takes its
                    // selected state and the change text is "-".
                    ivCompareResult.setSelected(true);
                    historyItemValueCompareLast.setText("-");
                }
                if (list != null) {
                    //得到y轴最小值
                    double[] min_max = BodyUnits.getMinMaxValues(list, chartInfo.getType(), weightUnit);
                    // A single entry has no spread, so the bounds become its y value minus and
                    // plus 5. For example, y 72 gives 67 and 77, a spread of 10, and setRange then
                    // draws the axis from 57 to 87.
                    if (entries.size() == 1) {
                        min_max[0] = entries.get(0).getY() - 5;
                        min_max[1] = entries.get(0).getY() + 5;
                    }
                    // Index 0 is used as the minimum and index 1 as the maximum, and setRange
                    // takes the maximum first, hence the reversed order.
                    setRange(min_max[1], min_max[0]);

                } else {
                    // A null list returns before set1 is built, so the chart stays cleared.
                    return;
                }
                break;
            case 5:
                showMarker(context, -1, -1, 1, chartInfo.getType());

                if (list != null && list.size() > 0) {
                    // The value text is the newest BMI through RoundUtils.round1; with no records
                    // it shows round1(0).
                    historyItemValue.setText(String.valueOf(RoundUtils.round1(list.get(list.size() - 1).getBmi())));
                    for (int i = 0; i < list.size(); i++) {
                        double yValue = BodyUnits.roundOneDecimal(list.get(i).getBmi());
                        entries.add(new Entry(i, (float) yValue));
                    }
                } else {
                    historyItemValue.setText(String.valueOf(RoundUtils.round1(0)));
                }
                if (list != null && list.size() > 1) {
                    double compareValue;
                    WeightInfo weightInfo1 = list.get(list.size() - 1);
                    WeightInfo weightInfo2 = list.get(list.size() - 2);
                    // Both values are rounded with roundOneDecimal before subtracting. For
                    // example, rounded values 21.0 then 21.4 differ by about -0.4, which leaves
                    // the arrow unselected and shows 0.4.
                    compareValue = BodyUnits.roundOneDecimal(weightInfo1.getBmi()) - BodyUnits.roundOneDecimal(weightInfo2.getBmi());
                    if (compareValue >= 0) {
                        ivCompareResult.setSelected(true);
                    } else {
                        ivCompareResult.setSelected(false);
                    }
                    // Only the magnitude is printed; the arrow carries the direction.
                    historyItemValueCompareLast.setText(String.valueOf(BodyUnits.roundOneDecimal(Math.abs(compareValue))));
                } else {
                    ivCompareResult.setSelected(true);
                    historyItemValueCompareLast.setText("-");
                }
                if (list != null) {
                    //得到y轴最小值
                    double[] min_max = BodyUnits.getMinMaxValues(list, chartInfo.getType(), -1);
                    if (entries.size() == 1) {
                        min_max[0] = entries.get(0).getY() - 5;
                        min_max[1] = entries.get(0).getY() + 5;
                    }
                    setRange(min_max[1], min_max[0]);

                } else {
                    return;
                }
                break;
            case 6:
                showMarker(context, -1, -1, 1, chartInfo.getType());

                if (list != null && list.size() > 0) {
                    // Body fat uses formatPercent both for the newest value and for the change
                    // text.
                    historyItemValue.setText(BodyUnits.formatPercent(list.get(list.size() - 1).getBfr()));
                    for (int i = 0; i < list.size(); i++) {
                        double yValue = BodyUnits.roundOneDecimal(list.get(i).getBfr());
                        entries.add(new Entry(i, (float) yValue));
                    }
                } else {
                    historyItemValue.setText(BodyUnits.formatPercent(0));
                }
                if (list != null && list.size() > 1) {
                    double compareValue;
                    WeightInfo weightInfo1 = list.get(list.size() - 1);
                    WeightInfo weightInfo2 = list.get(list.size() - 2);
                    compareValue = BodyUnits.roundOneDecimal(weightInfo1.getBfr()) - BodyUnits.roundOneDecimal(weightInfo2.getBfr());
                    if (compareValue >= 0) {
                        ivCompareResult.setSelected(true);
                    } else {
                        ivCompareResult.setSelected(false);
                    }
                    historyItemValueCompareLast.setText(BodyUnits.formatPercent(Math.abs(compareValue)));
                } else {
                    ivCompareResult.setSelected(true);
                    historyItemValueCompareLast.setText("-");
                }
                if (list != null) {
                    //得到y轴最小值
                    double[] min_max = BodyUnits.getMinMaxValues(list, chartInfo.getType(), -1);
                    if (entries.size() == 1) {
                        min_max[0] = entries.get(0).getY() - 5;
                        min_max[1] = entries.get(0).getY() + 5;
                    }
                    setRange(min_max[1], min_max[0]);

                } else {
                    return;
                }
                break;
            case 7:
                showMarker(context, -1, -1, 1, chartInfo.getType());

                if (list != null && list.size() > 0) {
                    historyItemValue.setText(BodyUnits.formatPercent(list.get(list.size() - 1).getVwc()));
                    for (int i = 0; i < list.size(); i++) {
                        double yValue = BodyUnits.roundOneDecimal(list.get(i).getVwc());
                        entries.add(new Entry(i, (float) yValue));
                    }
                } else {
                    historyItemValue.setText(BodyUnits.formatPercent(0));
                }
                if (list != null && list.size() > 1) {
                    double compareValue;
                    WeightInfo weightInfo1 = list.get(list.size() - 1);
                    WeightInfo weightInfo2 = list.get(list.size() - 2);
                    compareValue = BodyUnits.roundOneDecimal(weightInfo1.getVwc()) - BodyUnits.roundOneDecimal(weightInfo2.getVwc());
                    if (compareValue >= 0) {
                        ivCompareResult.setSelected(true);
                    } else {
                        ivCompareResult.setSelected(false);
                    }
                    historyItemValueCompareLast.setText(BodyUnits.formatPercent(Math.abs(compareValue)));
                } else {
                    ivCompareResult.setSelected(true);
                    historyItemValueCompareLast.setText("-");
                }
                if (list != null) {
                    //得到y轴最小值
                    double[] min_max = BodyUnits.getMinMaxValues(list, chartInfo.getType(), -1);
                    if (entries.size() == 1) {
                        min_max[0] = entries.get(0).getY() - 5;
                        min_max[1] = entries.get(0).getY() + 5;
                    }
                    setRange(min_max[1], min_max[0]);

                } else {
                    return;
                }
                break;
            case 8:
                showMarker(context, -1, -1, 1, chartInfo.getType());

                if (list != null && list.size() > 0) {
                    historyItemValue.setText(BodyUnits.formatPercent(list.get(list.size() - 1).getRosm()));
                    for (int i = 0; i < list.size(); i++) {
                        // Points here are rounded with RoundUtils.round1, while the change below
                        // uses BodyUnits.roundOneDecimal.
                        double yValue = RoundUtils.round1(list.get(i).getRosm());
                        entries.add(new Entry(i, (float) yValue));
                    }
                } else {
                    historyItemValue.setText(BodyUnits.formatPercent(0));
                }
                if (list != null && list.size() > 1) {
                    double compareValue;
                    WeightInfo weightInfo1 = list.get(list.size() - 1);
                    WeightInfo weightInfo2 = list.get(list.size() - 2);
                    compareValue = BodyUnits.roundOneDecimal(weightInfo1.getRosm()) - BodyUnits.roundOneDecimal(weightInfo2.getRosm());
                    if (compareValue >= 0) {
                        ivCompareResult.setSelected(true);
                    } else {
                        ivCompareResult.setSelected(false);
                    }
                    historyItemValueCompareLast.setText(BodyUnits.formatPercent(Math.abs(compareValue)));
                } else {
                    ivCompareResult.setSelected(true);
                    historyItemValueCompareLast.setText("-");
                }
                if (list != null) {
                    //得到y轴最小值
                    double[] min_max = BodyUnits.getMinMaxValues(list, chartInfo.getType(), -1);
                    if (entries.size() == 1) {
                        min_max[0] = entries.get(0).getY() - 5;
                        min_max[1] = entries.get(0).getY() + 5;
                    }
                    setRange(min_max[1], min_max[0]);

                } else {
                    return;
                }
                break;
            case 9:
                showMarker(context, -1, -1, 1, chartInfo.getType());

                if (list != null && list.size() > 0) {
                    // The value text is round1 of the newest BMR with "kcal" appended without a
                    // space, while the empty case shows "0 kcal".
                    double bmr = RoundUtils.round1(list.get(list.size() - 1).getBmr());
                    historyItemValue.setText(bmr + "kcal");
                    for (int i = 0; i < list.size(); i++) {
                        // BMR points are truncated to whole numbers before plotting.
                        int yValue = (int) list.get(i).getBmr();
                        entries.add(new Entry(i, yValue));
                    }
                } else {
                    historyItemValue.setText("0 kcal");
                }
                if (list != null && list.size() > 1) {
                    double compareValue;
                    WeightInfo weightInfo1 = list.get(list.size() - 1);
                    WeightInfo weightInfo2 = list.get(list.size() - 2);
                    // The change is a difference of truncated values stored in a double, so
                    // String.valueOf prints a decimal point. For example, 1502.7 and 1490.2 give
                    // 1502 - 1490 = 12, shown as "12.0".
                    compareValue = (int) weightInfo1.getBmr() - (int) weightInfo2.getBmr();
                    if (compareValue >= 0) {
                        ivCompareResult.setSelected(true);
                    } else {
                        ivCompareResult.setSelected(false);
                    }
                    historyItemValueCompareLast.setText(String.valueOf(Math.abs(compareValue)));
                } else {
                    ivCompareResult.setSelected(true);
                    historyItemValueCompareLast.setText("-");
                }
                if (list != null) {
                    //得到y轴最小值
                    double[] min_max = BodyUnits.getMinMaxValues(list, chartInfo.getType(), -1);
                    if (entries.size() == 1) {
                        min_max[0] = entries.get(0).getY() - 5;
                        min_max[1] = entries.get(0).getY() + 5;
                    }
                    setRange(min_max[1], min_max[0]);

                } else {
                    return;
                }
                break;
            case 88:
                showMarker(context, -1, -1, 1, chartInfo.getType());

                if (list != null && list.size() > 0) {
                    historyItemValue.setText(BodyUnits.formatPercent(list.get(list.size() - 1).getPp()));
                    for (int i = 0; i < list.size(); i++) {
                        double yValue = BodyUnits.roundOneDecimal(list.get(i).getPp());
                        entries.add(new Entry(i, (float) yValue));
                    }
                } else {
                    historyItemValue.setText(BodyUnits.formatPercent(0));
                }
                if (list != null && list.size() > 1) {
                    double compareValue;
                    WeightInfo weightInfo1 = list.get(list.size() - 1);
                    WeightInfo weightInfo2 = list.get(list.size() - 2);
                    compareValue = BodyUnits.roundOneDecimal(weightInfo1.getPp()) - BodyUnits.roundOneDecimal(weightInfo2.getPp());
                    if (compareValue >= 0) {
                        ivCompareResult.setSelected(true);
                    } else {
                        ivCompareResult.setSelected(false);
                    }
                    historyItemValueCompareLast.setText(BodyUnits.formatPercent(Math.abs(compareValue)));
                } else {
                    ivCompareResult.setSelected(true);
                    historyItemValueCompareLast.setText("-");
                }
                if (list != null) {
                    //得到y轴最小值
                    double[] min_max = BodyUnits.getMinMaxValues(list, chartInfo.getType(), -1);
                    if (entries.size() == 1) {
                        min_max[0] = entries.get(0).getY() - 5;
                        min_max[1] = entries.get(0).getY() + 5;
                    }
                    setRange(min_max[1], min_max[0]);

                } else {
                    return;
                }
                break;
            case 80:
                // Weight-like metrics pass the account weight unit to the marker but keep
                // withWeight false.
                showMarker(context, account.getWeight_unit(), -1, 1, chartInfo.getType());

                if (list != null && list.size() > 0) {
                    double yValue;
                    WeightInfo weightInfo1 = list.get(list.size() - 1);
                    // 9 is the third argument this metric gives formatWeight and formatDifference;
                    // cases 83 and 89 pass 19 and 20 in the same places.
                    historyItemValue.setText(WeightFormatter.formatWeight(weightInfo1, account.getWeight_unit(), 9, true));

                    for (int i = 0; i < list.size(); i++) {
                        // Each point is getBm passed through convertWeightByUnit with the account
                        // unit.
                        yValue = BodyUnits.convertWeightByUnit(list.get(i).getBm(), account.getWeight_unit());
                        entries.add(new Entry(i, (float) yValue));
                    }
                } else {
                    historyItemValue.setText(BodyUnits.formatWeightWithUnit(0, account.getWeight_unit(), baseline));
                }
                if (list != null && list.size() > 1) {
                    double compareValue;
                    WeightInfo weightInfo1 = list.get(list.size() - 1);
                    WeightInfo weightInfo2 = list.get(list.size() - 2);

                    // The sign uses raw getBm values. The text comes from formatDifference with
                    // false as its last argument, where case 4 passes true.
                    compareValue = weightInfo1.getBm() - weightInfo2.getBm();
                    if (compareValue >= 0) {
                        ivCompareResult.setSelected(true);
                    } else {
                        ivCompareResult.setSelected(false);
                    }
                    String sCompareValue = WeightFormatter.formatDifference(
                            weightInfo1, weightInfo2, account.getWeight_unit(),
                            9, false
                    );
                    historyItemValueCompareLast.setText(sCompareValue);
                } else {
                    ivCompareResult.setSelected(true);
                    historyItemValueCompareLast.setText("-");
                }
                if (list != null) {
                    //得到y轴最小值
                    double[] min_max = BodyUnits.getMinMaxValues(list, chartInfo.getType(), weightUnit);
                    if (entries.size() == 1) {
                        min_max[0] = entries.get(0).getY() - 5;
                        min_max[1] = entries.get(0).getY() + 5;
                    }
                    setRange(min_max[1], min_max[0]);
                } else {
                    return;
                }
                break;
            case 83:
                showMarker(context, account.getWeight_unit(), -1, 1, chartInfo.getType());

                if (list != null && list.size() > 0) {
                    double yValue;
                    WeightInfo weightInfo1 = list.get(list.size() - 1);
                    historyItemValue.setText(WeightFormatter.formatWeight(weightInfo1, account.getWeight_unit(), 19, true));

                    for (int i = 0; i < list.size(); i++) {
                        // Same steps as case 80, but it plots getRomkg and passes 19 to the
                        // formatters.
                        yValue = BodyUnits.convertWeightByUnit(list.get(i).getRomkg(), account.getWeight_unit());
                        entries.add(new Entry(i, (float) yValue));
                    }
                } else {
                    historyItemValue.setText(BodyUnits.formatWeightWithUnit(0, account.getWeight_unit(), baseline));
                }
                if (list != null && list.size() > 1) {
                    double compareValue;
                    WeightInfo weightInfo1 = list.get(list.size() - 1);
                    WeightInfo weightInfo2 = list.get(list.size() - 2);

                    compareValue = weightInfo1.getRomkg() - weightInfo2.getRomkg();
                    if (compareValue >= 0) {
                        ivCompareResult.setSelected(true);
                    } else {
                        ivCompareResult.setSelected(false);
                    }
                    String sCompareValue = WeightFormatter.formatDifference(
                            weightInfo1, weightInfo2, account.getWeight_unit(),
                            19, false
                    );
                    historyItemValueCompareLast.setText(sCompareValue);
                } else {
                    ivCompareResult.setSelected(true);
                    historyItemValueCompareLast.setText("-");
                }
                if (list != null) {
                    //得到y轴最小值
                    double[] min_max = BodyUnits.getMinMaxValues(list, chartInfo.getType(), weightUnit);
                    if (entries.size() == 1) {
                        min_max[0] = entries.get(0).getY() - 5;
                        min_max[1] = entries.get(0).getY() + 5;
                    }
                    setRange(min_max[1], min_max[0]);
                } else {
                    return;
                }
                break;
            case 89:
                showMarker(context, account.getWeight_unit(), -1, 1, chartInfo.getType());

                if (list != null && list.size() > 0) {
                    double nobfr;
                    WeightInfo weightInfo1 = list.get(list.size() - 1);
                    // Variant 0 shows getFFMDecimalOrgValue(0) through formatByUnitType with the
                    // unit label and normalized unit. Any other variant formats the record through
                    // formatWeight with 20.
                    if (variant == 0) {
                        String sNobfr = WeightFormatter.formatByUnitType(
                            weightInfo1.getFFMDecimalOrgValue(0),
                            WeightFormatter.getUnitLabel(account.getWeight_unit()),
                            WeightFormatter.normalizeUnit(account.getWeight_unit())
                        );
                        historyItemValue.setText(sNobfr);
                    } else {
                        historyItemValue.setText(WeightFormatter.formatWeight(weightInfo1, account.getWeight_unit(), 20, true));
                    }

                    for (int i = 0; i < list.size(); i++) {
                        if (variant == 0) {
                            nobfr = BodyUnits.convertWeightByUnit(list.get(i).getFFMDecimalOrgValue(0), account.getWeight_unit());
                        } else {
                            nobfr = BodyUnits.convertWeightByUnit(list.get(i).getNoBfr(), account.getWeight_unit());
                        }
                        entries.add(new Entry(i, (float) nobfr));
                    }
                } else {
                    historyItemValue.setText(BodyUnits.formatWeightWithUnit(0, account.getWeight_unit(), baseline));
                }
                if (list != null && list.size() > 1) {
                    double compareValue;
                    WeightInfo weightInfo1 = list.get(list.size() - 1);
                    WeightInfo weightInfo2 = list.get(list.size() - 2);
                    // compareValue always uses getNoBfr, whichever value the variant plots, and
                    // formatDifference receives the two records with 20.
                    compareValue = weightInfo1.getNoBfr() - weightInfo2.getNoBfr();
                    if (compareValue >= 0) {
                        ivCompareResult.setSelected(true);
                    } else {
                        ivCompareResult.setSelected(false);
                    }
                    String sCompareValue = WeightFormatter.formatDifference(
                            weightInfo1, weightInfo2, account.getWeight_unit(),
                            20, false
                    );
                    historyItemValueCompareLast.setText(sCompareValue);
                } else {
                    ivCompareResult.setSelected(true);
                    historyItemValueCompareLast.setText("-");
                }
                if (list != null) {
                    //得到y轴最小值
                    double[] min_max = BodyUnits.getMinMaxValues(list, chartInfo.getType(), weightUnit);
                    if (entries.size() == 1) {
                        min_max[0] = entries.get(0).getY() - 5;
                        min_max[1] = entries.get(0).getY() + 5;
                    }
                    setRange(min_max[1], min_max[0]);

                } else {
                    return;
                }
                break;
            case 84://内脏脂肪
                showMarker(context, -1, -1, 1, chartInfo.getType());
                if (list != null && list.size() > 0) {
                    // Visceral fat shows round1 of the newest value with no unit.
                    historyItemValue.setText(RoundUtils.round1(list.get(list.size() - 1).getUvi()) + "");
                    for (int i = 0; i < list.size(); i++) {
                        double yValue = BodyUnits.roundOneDecimal(list.get(i).getUvi());
                        entries.add(new Entry(i, (float) yValue));
                    }
                } else {
                    historyItemValue.setText("0");
                }
                if (list != null && list.size() > 1) {
                    double compareValue;
                    WeightInfo weightInfo1 = list.get(list.size() - 1);
                    WeightInfo weightInfo2 = list.get(list.size() - 2);
                    compareValue = BodyUnits.roundOneDecimal(weightInfo1.getUvi()) - BodyUnits.roundOneDecimal(weightInfo2.getUvi());
                    if (compareValue >= 0) {
                        ivCompareResult.setSelected(true);
                    } else {
                        ivCompareResult.setSelected(false);
                    }
                    historyItemValueCompareLast.setText(RoundUtils.round1(Math.abs(compareValue)) + "");
                } else {
                    ivCompareResult.setSelected(true);
                    historyItemValueCompareLast.setText("-");
                }
                if (list != null) {
                    //得到y轴最小值
                    double[] min_max = BodyUnits.getMinMaxValues(list, chartInfo.getType(), -1);
                    if (entries.size() == 1) {
                        min_max[0] = entries.get(0).getY() - 5;
                        min_max[1] = entries.get(0).getY() + 5;
                    }
                    setRange(min_max[1], min_max[0]);
                } else {
                    return;
                }
                break;
            case 85://皮下脂肪率
                showMarker(context, -1, -1, 1, chartInfo.getType());

                if (list != null && list.size() > 0) {
                    historyItemValue.setText(BodyUnits.formatPercent(list.get(list.size() - 1).getSfr()));
                    for (int i = 0; i < list.size(); i++) {
                        double yValue = BodyUnits.roundOneDecimal(list.get(i).getSfr());
                        entries.add(new Entry(i, (float) yValue));
                    }
                } else {
                    historyItemValue.setText(BodyUnits.formatPercent(0));
                }
                if (list != null && list.size() > 1) {
                    double compareValue;
                    WeightInfo weightInfo1 = list.get(list.size() - 1);
                    WeightInfo weightInfo2 = list.get(list.size() - 2);
                    compareValue = BodyUnits.roundOneDecimal(weightInfo1.getSfr()) - BodyUnits.roundOneDecimal(weightInfo2.getSfr());
                    if (compareValue >= 0) {
                        ivCompareResult.setSelected(true);
                    } else {
                        ivCompareResult.setSelected(false);
                    }
                    historyItemValueCompareLast.setText(BodyUnits.formatPercent(Math.abs(compareValue)));
                } else {
                    ivCompareResult.setSelected(true);
                    historyItemValueCompareLast.setText("-");
                }
                if (list != null) {
                    //得到y轴最小值
                    double[] min_max = BodyUnits.getMinMaxValues(list, chartInfo.getType(), -1);
                    if (entries.size() == 1) {
                        min_max[0] = entries.get(0).getY() - 5;
                        min_max[1] = entries.get(0).getY() + 5;
                    }
                    setRange(min_max[1], min_max[0]);

                } else {
                    return;
                }
                break;
            case 86://心率
                showMarker(context, -1, -1, 1, chartInfo.getType());

                if (list != null && list.size() > 0) {
                    // The bpm suffix is looked up by name through ViewHelper, with R.string.bpm
                    // passed as well.
                    String bbmUnit = ViewHelper.getStringByName("bpm", context, R.string.bpm);
                    // Heart rate is shown unrounded, while the points and the change are rounded
                    // with roundOneDecimal.
                    historyItemValue.setText(list.get(list.size() - 1).getHr() + bbmUnit);

                    for (int i = 0; i < list.size(); i++) {
                        double yValue = BodyUnits.roundOneDecimal(list.get(i).getHr());
                        entries.add(new Entry(i, (float) yValue));
                    }
                } else {
                    String bbmUnit = ViewHelper.getStringByName("bpm", context, R.string.bpm);
                    historyItemValue.setText("0" + bbmUnit);
                }
                if (list != null && list.size() > 1) {
                    double compareValue;
                    WeightInfo weightInfo1 = list.get(list.size() - 1);
                    WeightInfo weightInfo2 = list.get(list.size() - 2);
                    compareValue = BodyUnits.roundOneDecimal(weightInfo1.getHr()) - BodyUnits.roundOneDecimal(weightInfo2.getHr());
                    if (compareValue >= 0) {
                        ivCompareResult.setSelected(true);
                    } else {
                        ivCompareResult.setSelected(false);
                    }
                    historyItemValueCompareLast.setText(RoundUtils.round1(Math.abs(compareValue)) + "");
                } else {
                    ivCompareResult.setSelected(true);
                    historyItemValueCompareLast.setText("-");
                }
                if (list != null) {
                    //得到y轴最小值
                    double[] min_max = BodyUnits.getMinMaxValues(list, chartInfo.getType(), -1);
                    if (entries.size() == 1) {
                        min_max[0] = entries.get(0).getY() - 5;
                        min_max[1] = entries.get(0).getY() + 5;
                    }
                    setRange(min_max[1], min_max[0]);

                } else {
                    return;
                }
                break;
            case 87:
                showMarker(context, -1, -1, 1, chartInfo.getType());

                if (list != null && list.size() > 0) {
                    historyItemValue.setText(RoundUtils.round1(list.get(list.size() - 1).getHrIndex()) + "");
                    for (int i = 0; i < list.size(); i++) {
                        double yValue = BodyUnits.roundOneDecimal(list.get(i).getHrIndex());
                        entries.add(new Entry(i, (float) yValue));
                    }
                } else {
                    historyItemValue.setText("0");
                }
                if (list != null && list.size() > 1) {
                    double compareValue;
                    WeightInfo weightInfo1 = list.get(list.size() - 1);
                    WeightInfo weightInfo2 = list.get(list.size() - 2);
                    compareValue = BodyUnits.roundOneDecimal(weightInfo1.getHrIndex()) - BodyUnits.roundOneDecimal(weightInfo2.getHrIndex());
                    if (compareValue >= 0) {
                        ivCompareResult.setSelected(true);
                    } else {
                        ivCompareResult.setSelected(false);
                    }
                    historyItemValueCompareLast.setText(RoundUtils.round1(Math.abs(compareValue)) + "");
                } else {
                    ivCompareResult.setSelected(true);
                    historyItemValueCompareLast.setText("-");
                }
                if (list != null) {
                    //得到y轴最小值
                    double[] min_max = BodyUnits.getMinMaxValues(list, chartInfo.getType(), -1);
                    if (entries.size() == 1) {
                        min_max[0] = entries.get(0).getY() - 5;
                        min_max[1] = entries.get(0).getY() + 5;
                    }
                    setRange(min_max[1], min_max[0]);

                } else {
                    return;
                }
                break;
            case 81: //身体年龄
                showMarker(context, -1, -1, 1, chartInfo.getType());

                if (list != null && list.size() > 0) {
                    // Body age is truncated to an int for both the text and the points.
                    historyItemValue.setText((int) list.get(list.size() - 1).getBodyage() + "");
                    for (int i = 0; i < list.size(); i++) {
                        int yValue = (int) list.get(i).getBodyage();
                        entries.add(new Entry(i, yValue));
                    }
                } else {
                    historyItemValue.setText("0");
                }
                if (list != null && list.size() > 1) {
                    double compareValue;
                    WeightInfo weightInfo1 = list.get(list.size() - 1);
                    WeightInfo weightInfo2 = list.get(list.size() - 2);
                    compareValue = BodyUnits.roundOneDecimal(weightInfo1.getBodyage()) - BodyUnits.roundOneDecimal(weightInfo2.getBodyage());
                    if (compareValue >= 0) {
                        ivCompareResult.setSelected(true);
                    } else {
                        ivCompareResult.setSelected(false);
                    }
                    // The magnitude is truncated to an int, so a rounded change of 1.5 shows "1".
                    historyItemValueCompareLast.setText((int) Math.abs(compareValue) + "");
                } else {
                    ivCompareResult.setSelected(true);
                    historyItemValueCompareLast.setText("-");
                }
                if (list != null) {
                    //得到y轴最小值
                    double[] min_max = BodyUnits.getMinMaxValues(list, chartInfo.getType(), -1);
                    if (entries.size() == 1) {
                        min_max[0] = entries.get(0).getY() - 5;
                        min_max[1] = entries.get(0).getY() + 5;
                    }
                    setRange(min_max[1], min_max[0]);

                } else {
                    return;
                }
                break;
            // Unknown types skip setRange and add no entries.
            default:
                break;
        }
        // Every row draws one line in the theme color, with circles of radius 3 at each point, a
        // fill under the curve, and no value labels on the points.
        LineDataSet set1 = new LineDataSet(entries, "");
        set1.setColor(themeColor);
        set1.setCircleColor(themeColor);
        set1.setLineWidth(1f);
        set1.setCircleRadius(3f);
        set1.setDrawCircles(true);
        set1.setDrawFilled(true);
        set1.setCubicIntensity(0.2f);
        // Cubic Bezier mode smooths the line, with 0.2 as its curve intensity.
        set1.setMode(LineDataSet.Mode.CUBIC_BEZIER);
        // The highlight line is dashed, with dash length 5, gap 5 and phase 0.
        set1.enableDashedHighlightLine(5, 5, 0);
        set1.setHighLightColor(ContextCompat.getColor(context, R.color.viewfinder_laser));
        // On API 18 and above the fill is a vertical gradient drawable built from the theme color;
        // older versions use a flat fill color.
        if (Utils.getSDKInt() >= 18) {
            set1.setFillDrawable(ThemeColorUtils.createVerticalGradientDrawable(themeColor));
        } else {
            set1.setFillColor(themeColor);
        }
        set1.setDrawValues(false);
        List<ILineDataSet> dataSetList = new ArrayList<>();
        // An empty data set is never attached; when there are no entries the chart stays cleared
        // and only the no-data text is set.
        if (entries.size() > 0) {
            dataSetList.add(set1);
        }
        LineData data = new LineData(dataSetList);
        // Setting data only when entries exist leaves getData() null for empty rows, which
        // initChart checks before it sets the X axis maximum.
        if (entries.size() > 0) {
            mLineChart.setData(data);
        } else {
            mLineChart.setNoDataText(ViewHelper.getStringByName("no_data", context, R.string.no_data));
            mLineChart.setNoDataTextColor(Color.parseColor("#333333"));
        }
        mLineChart.setNoDataTextColor(Color.parseColor("#333333"));
        // At most 5 x units are visible at once, and the view moves to the last index so the
        // newest records are in view.
        mLineChart.setVisibleXRangeMaximum(5);
        mLineChart.moveViewToX(entries.size() - 1);
    }

    // Pads the left axis around [min, max]; the padding grows with the spread and the minimum never drops below 0
    private void setRange(double max, double min) {
        float maxValue = (float) max;
        float minValue = (float) min;
        float dtvalue = maxValue - minValue;
        // The band is picked from the spread max - min, and each band has its own padding below
        // and above. For example, max 72 and min 70 give spread 2, so the axis runs from 68 to 74;
        // a min of 1 in that band gives minimum 0. A negative spread, with min above max, also
        // falls into this first band.
        if (dtvalue <= 2) {
            if (minValue - 2 <= 0) {
                mLineChart.getAxisLeft().setAxisMinimum(0);
            } else {
                mLineChart.getAxisLeft().setAxisMinimum(minValue - 2);
            }
            mLineChart.getAxisLeft().setAxisMaximum(maxValue + 2);
        } else if (dtvalue <= 5) {
            if (minValue - 4 <= 0) {
                mLineChart.getAxisLeft().setAxisMinimum(0);
            } else {
                mLineChart.getAxisLeft().setAxisMinimum(minValue - 4);
            }
            mLineChart.getAxisLeft().setAxisMaximum(maxValue + 4);
        } else if (dtvalue <= 10) {
            if (minValue - 10 <= 0) {
                mLineChart.getAxisLeft().setAxisMinimum(0);
            } else {
                mLineChart.getAxisLeft().setAxisMinimum(minValue - 10);
            }
            mLineChart.getAxisLeft().setAxisMaximum(maxValue + 10);
        } else if (dtvalue <= 20) {
            if (minValue - 10 <= 0) {
                mLineChart.getAxisLeft().setAxisMinimum(0);
            } else {
                mLineChart.getAxisLeft().setAxisMinimum(minValue - 10);
            }
            mLineChart.getAxisLeft().setAxisMaximum(maxValue + 10);
        } else if (dtvalue <= 30) {
            if (minValue - 20 <= 0) {
                mLineChart.getAxisLeft().setAxisMinimum(0);
            } else {
                mLineChart.getAxisLeft().setAxisMinimum(minValue - 20);
            }
            mLineChart.getAxisLeft().setAxisMaximum(maxValue + 20);
        } else if (dtvalue <= 40) {
            // From a spread above 30, the padding below is larger than above: 50 below and 30
            // above here, 80 and 40 for spreads up to 50, and 100 and 50 beyond that.
            if (minValue - 50 <= 0) {
                mLineChart.getAxisLeft().setAxisMinimum(0);
            } else {
                mLineChart.getAxisLeft().setAxisMinimum(minValue - 50);
            }
            mLineChart.getAxisLeft().setAxisMaximum(maxValue + 30);
        } else if (dtvalue <= 50) {
            if (minValue - 80 <= 0) {
                mLineChart.getAxisLeft().setAxisMinimum(0);
            } else {
                mLineChart.getAxisLeft().setAxisMinimum(minValue - 80);
            }
            mLineChart.getAxisLeft().setAxisMaximum(maxValue + 40);
        } else {
            if (minValue - 100 <= 0) {
                mLineChart.getAxisLeft().setAxisMinimum(0);
            } else {
                mLineChart.getAxisLeft().setAxisMinimum(minValue - 100);
            }
            mLineChart.getAxisLeft().setAxisMaximum(maxValue + 50);
        }
    }

    /**
     * Called for each row as it is bound. The ButterKnife binding must come first, since every
     * later step writes through the view fields.
     */
    @Override
    protected void convert(BaseViewHolder helper, ChartInfo chartInfo) {
        ButterKnife.bind(this, helper.itemView);
        // Registers the view with id que_instrument_title_back for BaseQuickAdapter's child click
        // callbacks.
        helper.addOnClickListener(R.id.que_instrument_title_back);
        // The change text takes the theme color on every bind, so a color set through
        // setThemeColor reaches rows as they are rebound.
        historyItemValueCompareLast.setTextColor(themeColor);
        historyItemName.setText(chartInfo.getName());

        // The no-data text is set before initData, so a row with no points still shows it after
        // mLineChart.clear().
        mLineChart.setNoDataText(ViewHelper.getStringByName("no_data", helper.itemView.getContext(), R.string.no_data));
        mLineChart.setNoDataTextColor(Color.parseColor("#333333"));
        layoutPosition = helper.getLayoutPosition();
        // Row 0's holder is kept out of recycling, so the chart stored in firstLineChart stays
        // with that row instead of being reused for another position.
        if (layoutPosition == 0) {
            firstLineChart = helper.itemView.findViewById(R.id.chat_line);
            helper.setIsRecyclable(false);
        }
        // initData runs before initChart so the chart already holds this row's data when initChart
        // reads getData() to set the X axis maximum; with no entries, getData() is null.
        initData(helper.itemView.getContext(), chartInfo, helper.getLayoutPosition());
        initChart(chartInfo);
    }

    /**
     * Returns null until the row at position 0 has been bound.
     */
    public LineChart getFirstLineChart() {
        return firstLineChart;
    }

    /**
     * Stores the new color only; rows already on screen keep their colors until convert runs for
     * them again.
     */
    public void setThemeColor(int color) {
        this.themeColor = color;
    }

    /**
     * Static accessors that let the anonymous formatters read the adapter's fields through an
     * explicit adapter reference.
     */
    static String getLanguage(HistoryRecordListAdapter adapter) {
        return adapter.language;
    }

    /**
     * Returns the unit captured in the constructor, not the account's current value.
     */
    static int getWeightUnit(HistoryRecordListAdapter adapter) {
        return adapter.weightUnit;
    }
}
