/*
 * Feeds a RecyclerView of shareable body-measurement summaries: a day-count row, several styles of
 * small trend-chart rows and a footer, each style mapped to its own layout by item type. For every
 * bound row, convert first rebinds the adapter's own view fields to that row's views with
 * ButterKnife, so those fields always point at the row bound most recently and only make sense
 * inside a convert call. Chart rows then run initData, which turns the ChartInfo's WeightInfo list
 * into chart points, a headline value and a first-to-last change for the row's measurement type,
 * and picks a Y range through setRange. initChart runs next, because it reads the LineData that
 * initData just set; it swaps in a custom renderer, configures the axes and attaches label
 * formatters. Theme color, weight unit, language and a decimal-digit count are read once in the
 * constructor and shared by every row and formatter.
 */
package cn.daldenix.daldenix.mvp.ui.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.daldenix.daldenix.R;
import cn.daldenix.daldenix.app.utils.ThemeColorUtils;
import cn.daldenix.daldenix.app.utils.DateTimeUtils;
import cn.daldenix.daldenix.app.utils.ViewHelper;
import cn.daldenix.daldenix.app.utils.SpHelper;
import cn.daldenix.daldenix.app.utils.RoundUtils;
import cn.daldenix.daldenix.dao.GreenDaoManager;
import cn.daldenix.daldenix.mvp.model.entity.AccountInfo;
import cn.daldenix.daldenix.mvp.model.entity.ChartInfo;
import cn.daldenix.daldenix.mvp.model.entity.DayInfo;
import cn.daldenix.daldenix.mvp.model.entity.WeightInfo;
import cn.daldenix.daldenix.mvp.ui.SmallLineChartRenderer;
import cn.daldenix.daldenix.widget.DataSetFormatter;
import cn.daldenix.daldenix.widget.MyMarkerView;

import com.blankj.utilcode.util.SPUtils;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.renderer.DataRenderer;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

import app.calc.BodyUnits;
import app.calc.WeightFormatter;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.reflect.FieldUtils;

public class ChartShareListAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {
    /**
     * Row accent color, read from preferences at construction; applied to text, tints, the line
     * and its fill each time a row is bound, so a new value from setThemeColor shows only on rows
     * bound afterwards.
     */
    private int themeColor;
    /**
     * Account whose uid and active sub-user id drive the constructor's record lookup and whose
     * weight unit drives the weight-type formatting in initData.
     */
    private AccountInfo accountInfo;
    /**
     * Weight unit captured from the account at construction; passed to the min/max helper and
     * DataSetFormatter, and read at label time by the Y-axis formatter through getWeightUnit,
     * where 3 selects the stone:pound label form.
     */
    private int weightUnit;
    /**
     * View fields filled by ButterKnife.bind in convert; each is nullable because the registered
     * layouts do not all contain every id, and each bind overwrites them with the views of the row
     * being bound.
     */
    @BindView(R.id.history_item_name)
    @Nullable
    AppCompatTextView historyItemName;
    @BindView(R.id.history_item_time)
    @Nullable
    AppCompatTextView historyItemTime;
    @BindView(R.id.history_item_value)
    @Nullable
    AppCompatTextView historyItemValue;
    @BindView(R.id.history_item_value_compare_last)
    @Nullable
    AppCompatTextView historyItemValueCompareLast;
    @BindView(R.id.iv_compare_result)
    @Nullable
    AppCompatImageView ivCompareResult;

    /**
     * Head and min/max text views used by the day row and by the even-numbered chart rows to show
     * a large number with a tinted label beside it.
     */
    @BindView(R.id.chart_share_head)
    @Nullable
    AppCompatTextView chart_share_head;
    @BindView(R.id.chart_share_head_right)
    @Nullable
    AppCompatTextView chart_share_head_right;
    @BindView(R.id.chart_share_max_tip)
    @Nullable
    AppCompatTextView chart_share_max_tip;
    @BindView(R.id.chart_share_max)
    @Nullable
    AppCompatTextView chart_share_max;
    @BindView(R.id.chart_share_min_tip)
    @Nullable
    AppCompatTextView chart_share_min_tip;
    @BindView(R.id.chart_share_min)
    @Nullable
    AppCompatTextView chart_share_min;
    /**
     * Chart rebuilt for each bound chart row: initData clears it and sets new data, then initChart
     * reconfigures renderer, axes and formatters on that same instance.
     */
    @BindView(R.id.chart_share_linechart)
    @Nullable
    LineChart mLineChart;

    /**
     * Container behind the change arrow and change text; odd chart rows tint its background with a
     * light version of the theme color.
     */
    @BindView(R.id.chart_trend)
    @Nullable
    LinearLayout chart_trend;

    /**
     * Separator whose visibility alternates with the row's adapter position in convert.
     */
    @BindView(R.id.divider_line)
    @Nullable
    View divider_line;

    /**
     * Points for the current row, recreated at the start of initData with x equal to the record's
     * index in the list, so entry i always matches chartInfo.getList().get(i); convert and
     * initChart rely on that when they walk records and entries side by side.
     */
    private ArrayList<Entry> pointValues;
    /**
     * Latest weight record found for the active sub-user at construction, kept only to derive
     * pointByScale.
     */
    private WeightInfo latestWeight;
    /**
     * Decimal-digit count for weight text; stays 0 when no weight record was found at
     * construction.
     */
    private int pointByScale;
    /**
     * Language code from shared preferences, read by the X-axis label formatter through
     * getLanguage.
     */
    private String language;


    /**
     * Registers a layout for each item type and snapshots account-level settings; everything read
     * here stays fixed for the adapter's lifetime unless a setter changes it.
     */
    public ChartShareListAdapter(@Nullable List<MultiItemEntity> data, AccountInfo acc) {
        super(data);
        // Types 1, 3, 5 and 7 share the plain chart layout, 2 and 4 the layout with a single min
        // or max head, 6 the layout with both min and max boxes, 0 the day-count row and -1 the
        // footer; convert's branches assume this mapping, so a new type needs both a layout here
        // and a case there.
        addItemType(0, R.layout.item_day);
        addItemType(1, R.layout.item_chart_share);
        addItemType(3, R.layout.item_chart_share);
        addItemType(5, R.layout.item_chart_share);
        addItemType(7, R.layout.item_chart_share);
        addItemType(2, R.layout.item_chart_share_bottom);
        addItemType(4, R.layout.item_chart_share_bottom);
        addItemType(6, R.layout.item_chart_share_text);
        addItemType(-1, R.layout.item_footer);
        accountInfo = acc;
        themeColor = SpHelper.getThemeColor();
        weightUnit = accountInfo.getWeight_unit();
        language = SPUtils.getInstance().getString("language");

        // Looked up once; rows bound later do not see a newer record unless a new adapter is
        // built.
        latestWeight = GreenDaoManager.getFirstWeightByWeightKg(accountInfo.getUid(), accountInfo.getActive_suid());
        if (latestWeight != null) {
            // Digit count comes from the latest record in the account's unit and is reused for
            // every weight row's empty-state text and the weight marker.
            pointByScale = WeightFormatter.getDecimalDigits(latestWeight, acc.getWeight_unit());
        }
    }

    public int getThemeColor() {
        return themeColor;
    }

    /**
     * Only replaces the stored color; it does not refresh anything, so already-bound rows keep the
     * old color until the adapter is notified and rebinds them.
     */
    public void setThemeColor(int themeColor) {
        this.themeColor = themeColor;
    }

    /**
     * Binds one row: day rows get the day count, chart rows get their chart and values, and the
     * footer gets nothing beyond the divider rule.
     */
    @Override
    protected void convert(BaseViewHolder baseViewHolder, MultiItemEntity item) {
        // Must run first: it points every @BindView field at this row's views, and every later
        // line writes through those fields.
        ButterKnife.bind(this, baseViewHolder.itemView);

        // Even adapter positions show the divider and odd ones hide it, e.g. position 0 visible,
        // position 1 gone.
        divider_line.setVisibility(baseViewHolder.getBindingAdapterPosition() % 2 == 0 ? View.VISIBLE : View.GONE);

        switch (item.getItemType()) {
            case 0://日期信息
                DayInfo dayInfo = (DayInfo) item;
                // The dot drawable is set before tinting because setDrawableColor only colors
                // drawables already attached to the view.
                historyItemName.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.shape_small_circle, 0, 0, 0);
                setDrawableColor(historyItemName, themeColor);
                historyItemName.setText(ViewHelper.getStringByName("chart_duration", baseViewHolder.itemView.getContext(), R.string.chart_duration));
                chart_share_head.setTextColor(themeColor);
                // Head shows the raw day count, e.g. 30, in the theme color with the localized
                // word for day to its right.
                chart_share_head.setText(String.valueOf(dayInfo.getDays()));
                chart_share_head_right.setText(ViewHelper.getStringByName("day", baseViewHolder.itemView.getContext(), R.string.day));

                break;
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
                // All chart item types share the same setup; they differ only in which extra views
                // they color and fill after the chart is built.
                historyItemName.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.shape_small_circle, 0, 0, 0);
                setDrawableColor(historyItemName, themeColor);
                ChartInfo chartInfo = (ChartInfo) item;

                // No-data text and color are set before initData so a row that ends with no points
                // shows this text instead of the previous row's chart.
                mLineChart.setNoDataText(ViewHelper.getStringByName("no_data", baseViewHolder.itemView.getContext(), R.string.no_data));
                mLineChart.setNoDataTextColor(Color.parseColor("#333333"));
                // initData must come before initChart: initChart reads mLineChart.getData() for
                // the X maximum and the LineData for the value formatter, both produced in
                // initData.
                initData(baseViewHolder.itemView.getContext(), chartInfo, baseViewHolder.getLayoutPosition());
                initChart(chartInfo);
                historyItemName.setText(chartInfo.getName());

                // Odd types (1, 3, 5, 7) only need the change text, arrow and trend background
                // themed and stop here; even types go on to compute min and max.
                if (item.getItemType() % 2 == 1) {
                    historyItemValueCompareLast.setTextColor(themeColor);
                    ivCompareResult.setImageTintList(ColorStateList.valueOf(themeColor));
                    chart_trend.setBackgroundTintList(ColorStateList.valueOf(ThemeColorUtils.getLightBackgroundColor(themeColor)));
                    return;
                }
                // Scans the chart's first data set rather than the raw records, so min and max are
                // in display units after initData's conversion; the loop bound is the record
                // count, which equals the entry count because initData adds one entry per record.
                List<WeightInfo> allDataWeights = chartInfo.getList();
                // NaN marks that no value was found, and the setText calls below turn it into an
                // empty string.
                float max = Float.NaN;
                float min = Float.NaN;
                if (null != allDataWeights && !allDataWeights.isEmpty()) {
                    if (null != allDataWeights.get(0)) {
                        ILineDataSet dataSet = (ILineDataSet) mLineChart.getLineData().getDataSetByIndex(0);
                        min = dataSet.getEntryForIndex(0).getY();//Set the first value as the minimum value
                        max = min;//Set the first value as the initial maximum value
                        for (int i = 1; i < allDataWeights.size(); i++) {
                            float value = dataSet.getEntryForIndex(i).getY();
                            if (value < min) {
                                min = value;
                            }

                            if (value > max) {
                                max = value;
                            }
                        }
                    }
                }
                int itemType = item.getItemType();
                // Type 6 fills both the highest and lowest boxes and returns without touching the
                // head views.
                if (itemType == 6) {

                    chart_share_max.setTextColor(themeColor);
                    chart_share_max_tip.setTextColor(themeColor);
                    chart_share_max_tip.setBackgroundTintList(ColorStateList.valueOf(ThemeColorUtils.getLightBackgroundColor(themeColor)));
                    chart_share_max_tip.setText(ViewHelper.getStringByName("chart_highest", baseViewHolder.itemView.getContext(), R.string.chart_highest));

                    chart_share_min.setTextColor(themeColor);
                    chart_share_min_tip.setTextColor(themeColor);
                    chart_share_min_tip.setBackgroundTintList(ColorStateList.valueOf(ThemeColorUtils.getLightBackgroundColor(themeColor)));
                    chart_share_min_tip.setText(ViewHelper.getStringByName("chart_lowest", baseViewHolder.itemView.getContext(), R.string.chart_lowest));
                    // Body age (chart type 81) prints with no decimals and everything else with
                    // one, e.g. a max of 72.46 prints as 72.5 and a body age of 34 as 34.
                    chart_share_max.setText(Float.isNaN(max) ? "" : String.format(chartInfo.getType() == 81 ? "%.0f" : "%.1f", max));
                    chart_share_min.setText(Float.isNaN(min) ? "" : String.format(chartInfo.getType() == 81 ? "%.0f" : "%.1f", min));
                    return;
                }
                // Only types 2 and 4 reach here, since odd types and type 6 returned earlier; the
                // head number and its label both take the theme color.
                chart_share_head.setTextColor(themeColor);
                chart_share_head_right.setTextColor(themeColor);
                chart_share_head_right.setBackgroundTintList(ColorStateList.valueOf(ThemeColorUtils.getLightBackgroundColor(themeColor)));

                // Type 2 shows the lowest value in the head and type 4 the highest, using the same
                // decimal rule as above.
                switch (item.getItemType()) {
                    case 2://Minimum value
                        chart_share_head_right.setText(ViewHelper.getStringByName("chart_lowest", baseViewHolder.itemView.getContext(), R.string.chart_lowest));
                        chart_share_head.setText(Float.isNaN(min) ? "" : String.format(chartInfo.getType() == 81 ? "%.0f" : "%.1f", min));
                        break;
                    case 4://Maximum value
                        chart_share_head_right.setText(ViewHelper.getStringByName("chart_highest", baseViewHolder.itemView.getContext(), R.string.chart_highest));
                        chart_share_head.setText(Float.isNaN(max) ? "" : String.format(chartInfo.getType() == 81 ? "%.0f" : "%.1f", max));
                        break;

                    default:
                        break;
                }

                break;
            default:
                break;
        }
    }

    /**
     * Tint compound drawables with given color
     */
    private void setDrawableColor(AppCompatTextView textView, int color) {
        // Walks the start, top, end and bottom slots; empty slots are null and skipped. SRC_IN
        // keeps each drawable's shape and replaces its color, so the small circle dot takes the
        // theme color.
        Drawable[] drawables = textView.getCompoundDrawablesRelative();
        for (Drawable drawable : drawables) {
            if (drawable != null) {
                drawable.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
            }
        }
    }

    /**
     * Configures the chart's look and labels for one row after initData has set its data; the
     * formatters capture chartInfo, so labels always describe the row they were made for.
     */
    private void initChart(ChartInfo chartInfo) {
        try {
            // Builds a SmallLineChartRenderer from the chart, animator and viewport that the
            // current renderer holds in private fields, read by reflection with forced access; if
            // an IllegalAccessException occurs the stack trace is printed and the existing
            // renderer stays in place.
            DataRenderer renderer = mLineChart.getRenderer();
            LineDataProvider dataProvider = (LineDataProvider) FieldUtils.readField(renderer, "mChart", true);
            ChartAnimator animator = (ChartAnimator) FieldUtils.readField(renderer, "mAnimator", true);
            ViewPortHandler viewPortHandler = (ViewPortHandler) FieldUtils.readField(renderer, "mViewPortHandler", true);
            mLineChart.setRenderer(new SmallLineChartRenderer(dataProvider, animator, viewPortHandler));
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        // The left axis that initData enabled is switched off again here, along with the X axis
        // and the description, and touch is off, so the chart acts as a static picture.
        mLineChart.getAxisLeft().setEnabled(false);
        mLineChart.getXAxis().setEnabled(false);
        mLineChart.getDescription().setEnabled(false);
        mLineChart.setDrawGridBackground(false);
        mLineChart.setDrawBorders(false);
        mLineChart.setBorderWidth(2);
        mLineChart.setTouchEnabled(false);
        mLineChart.setDragEnabled(false);
        mLineChart.setScaleX(1.0f);
        mLineChart.setDoubleTapToZoomEnabled(true);
        mLineChart.setHighlightPerDragEnabled(true);
        mLineChart.setPinchZoom(true);
        mLineChart.getLegend().setForm(Legend.LegendForm.NONE);//hide legend

        // Weekly charts (1) get 0.2 units of space at each end of the X axis and monthly charts
        // (2) get 0.05; other values leave whatever spacing the reused chart last had.
        if (chartInfo.getTimePickType() == 1) {
            mLineChart.getXAxis().setSpaceMax(0.2f);
            mLineChart.getXAxis().setSpaceMin(0.2f);
        } else if (chartInfo.getTimePickType() == 2) {
            mLineChart.getXAxis().setSpaceMax(0.05f);
            mLineChart.getXAxis().setSpaceMin(0.05f);
        }

        // Set horizontal coordinates
        mLineChart.getXAxis().setDrawGridLines(false);
        mLineChart.getXAxis().setDrawLabels(true);
        mLineChart.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);//Set the X-axis to the bottom of the chart area
        // Pads the right edge past the last point, e.g. four points with x 0 to 3 end the axis at
        // 3.3; skipped when initData set no data.
        if (null != mLineChart.getData())
            mLineChart.getXAxis().setAxisMaximum(mLineChart.getData().getXMax() + 0.3f);
        mLineChart.getXAxis().setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                // Labels map x back to the record at that index; the cast truncates toward zero
                // and abs folds negatives, so 2.0 reads record 2 and -0.4 reads record 0, while an
                // index past the end gives an empty label.
                int index = Math.abs((int) value);
                if (chartInfo.getList() != null && index < chartInfo.getList().size()) {
                    // timePickType picks the label form: 1 a week range from the measurement time,
                    // 2 a month label and 3 a year label from the record key, anything else month
                    // and day from the measurement time.
                    long startPos = chartInfo.getTimePickType();
                    WeightInfo weightInfo = chartInfo.getList().get(index);
                    if (startPos == 1) {//weekly
                        // Language is read through getLanguage each time a label is drawn, so all
                        // labels use the language captured at construction.
                        return DateTimeUtils.formatWeekRange(weightInfo.getMeasured_time(), getLanguage(ChartShareListAdapter.this));
                    } else if (startPos == 2) {//month
                        String key = weightInfo.getKey();
                        return DateTimeUtils.formatMonthLabel(getLanguage(ChartShareListAdapter.this), key);
                    } else if (startPos == 3) {//year
                        return DateTimeUtils.formatYearLabel(getLanguage(ChartShareListAdapter.this), weightInfo.getKey());
                    }

                    return DateTimeUtils.formatMonthDay(weightInfo.getMeasured_time());

                } else {
                    return "";
                }
            }
        });

        // Set vertical coordinates
        YAxis rightAxis = mLineChart.getAxisRight();
        rightAxis.setEnabled(false);//Disable vertical coordinates on the right

        // Set the grid lines on the horizontal plane to not display
        mLineChart.getAxisLeft().setDrawGridLines(false);
        mLineChart.getAxisRight().setDrawGridLines(false);

        // Granularity 1 keeps X labels on whole indexes, one per record, and with X scaling off
        // the spacing between records does not change.
        mLineChart.getXAxis().setGranularity(1f);
        mLineChart.setScaleXEnabled(false);

        // Types 4, 80, 83 and 89 are the ones initData converts into the account's weight unit, so
        // their labels follow that unit; unit 3 labels as whole stones and pounds joined by a
        // colon, and every other case prints the value cast to int, e.g. 68.9 prints as 68.
        mLineChart.getAxisLeft().setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                int type = chartInfo.getType();
                // weight-like types follow the account's weight unit
                if (type == 4
                        || type == 80
                        || type == 83
                        || type == 89) {
                    // getWeightUnit is read when the label is drawn, so it reflects the adapter's
                    // stored unit at that moment rather than when the formatter was made.
                    if (getWeightUnit(ChartShareListAdapter.this) == 3) {// stone:lb
                        double lb = (double) value;
                        int st = BodyUnits.lbToStoneWhole(lb);
                        // The pounds part is cast to int, so fractional pounds are dropped from
                        // the label.
                        int ls = (int) BodyUnits.lbToStonePounds(lb);
                        return String.valueOf(st).concat(":").concat(String.valueOf(ls));
                    } else if (getWeightUnit(ChartShareListAdapter.this) == 2) {
                        return String.valueOf((int) value);
                    } else {
                        return String.valueOf((int) value);
                    }
                } else {
                    return String.valueOf((int) value);
                }
            }
        });

        // Finds the lowest and highest entries by y; comparisons are strict, so ties keep the
        // earliest entry, e.g. y values 70, 68, 72, 68 give min at x 1 and max at x 2.
        List<WeightInfo> allDataWeights = chartInfo.getList();
        if (null != allDataWeights && !allDataWeights.isEmpty()) {
            if (null != allDataWeights.get(0)) {
                LineData lineData = mLineChart.getLineData();
                // Value text on the points takes the theme color so the labels match the line.
                lineData.setValueTextColor(themeColor);
                ILineDataSet dataSet = (ILineDataSet) lineData.getDataSetByIndex(0);
                Entry min = dataSet.getEntryForIndex(0), max = min;
                float minValue = min.getY();
                float maxValue = minValue;
                for (int i = 1; i < allDataWeights.size(); i++) {
                    Entry currentEntry = dataSet.getEntryForIndex(i);
                    float value = currentEntry.getY();
                    if (value < minValue) {
                        minValue = value;
                        min = currentEntry;
                    }

                    if (value > maxValue) {
                        maxValue = value;
                        max = currentEntry;
                    }
                }
                // 11sp value labels; DataSetFormatter receives the min and max entries, the row's
                // item type from getItemType (not the measurement type from getType) and the
                // weight unit.
                dataSet.setValueTextSize(11f);
                int type = chartInfo.getItemType();
                dataSet.setValueFormatter(new DataSetFormatter(chartInfo, type, min, max, weightUnit));

            }
        }
    }

    /**
     * Builds this row's points, headline value, change text and Y range for the measurement named
     * by chartInfo.getType(), then attaches the styled data set to the chart.
     */
    private void initData(Context context, ChartInfo chartInfo, int position) {
        // Left axis is enabled with exactly three forced, evenly spaced labels; initChart later
        // disables it again.
        YAxis leftAxis = mLineChart.getAxisLeft();
        leftAxis.setEnabled(true);
        leftAxis.setLabelCount(3, true);
        // pointValues and the chart are reset so no entries or data from the previously bound row
        // survive into this one.
        pointValues = new ArrayList<>();
        mLineChart.clear();

        mLineChart.getAxisLeft().setGranularity(1f);
        // Each case follows one pattern: set the marker, show the last record's value or a zero
        // text for an empty list, add one entry per record with x = index, compare last against
        // first, then derive the Y range; a null list returns after the change widgets are reset,
        // leaving the cleared chart with no data.
        List<WeightInfo> allDataWeights = chartInfo.getList();
        double[] minMax;
        // Any measurement type without a case leaves pointValues empty, so the chart shows the
        // no-data text.
        switch ((int) chartInfo.getType()) {
            case 4://weight
                // Weight marker uses the account unit and the digit count derived in the
                // constructor.
                setMarkView(context, accountInfo.getWeight_unit(), -1, pointByScale);
                if (allDataWeights == null || allDataWeights.size() <= 0) {
                    historyItemValue.setText(BodyUnits.formatWeightWithUnit(0, accountInfo.getWeight_unit(), pointByScale));
                } else {
                    WeightInfo lastWeight = allDataWeights.get(allDataWeights.size() - 1);
                    // The last record supplies the headline value in the account unit, while the
                    // first record is the baseline for the change below.
                    historyItemValue.setText(WeightFormatter.formatWeight(lastWeight, accountInfo.getWeight_unit(), 1, true));
                    for (int i = 0; i < allDataWeights.size(); i++) {
                        WeightInfo temp = allDataWeights.get(i);
                        // Conversion into the account unit happens inside
                        // BodyUnits.addWeightEntry, which appends the entry for record i to
                        // pointValues.
                        BodyUnits.addWeightEntry(temp, accountInfo.getWeight_unit(), i, pointValues);
                    }
                }
                if (allDataWeights != null && allDataWeights.size() >= 1) {
                    WeightInfo lastWeight = allDataWeights.get(allDataWeights.size() - 1);
                    WeightInfo firstWeight = allDataWeights.get(0);
                    // The direction uses raw kilograms, so it does not depend on the display unit;
                    // e.g. first 70.0 kg and last 68.5 kg give -1.5, so the icon is deselected and
                    // shown, while equal weights hide it.
                    double compare = lastWeight.getWeight_kg() - firstWeight.getWeight_kg();

                    // Selected marks no decrease (zero or a rise) and unselected a fall; the
                    // change text carries no sign, so the icon's state is what shows the
                    // direction.
                    if (compare >= 0) {
                        ivCompareResult.setSelected(true);
                    } else {
                        ivCompareResult.setSelected(false);
                    }
                    ivCompareResult.setVisibility(compare == 0 ? View.GONE : View.VISIBLE);

                    // The change text is the formatted difference between last and first without a
                    // unit suffix.
                    historyItemValueCompareLast.setText(WeightFormatter.formatDifferenceWithoutUnit(lastWeight, firstWeight, accountInfo.getWeight_unit(), 1, true));
                } else {
                    ivCompareResult.setVisibility(View.GONE);
                    historyItemValueCompareLast.setText("-");
                }
                if (allDataWeights == null) {
                    return;
                }
                // getMinMaxValues returns min at index 0 and max at index 1, and setRange takes
                // them in the order (max, min).
                minMax = BodyUnits.getMinMaxValues(allDataWeights, chartInfo.getType(), weightUnit);
                // A single point has no spread, so the range is forced to its value plus and minus
                // 5; e.g. y 60 becomes 55 to 65, which setRange then widens to 45 to 75.
                if (pointValues.size() == 1) {
                    minMax[0] = pointValues.get(0).getY() - 5;
                    minMax[1] = pointValues.get(0).getY() + 5;
                }
                setRange(minMax[1], minMax[0]);

                break;
            case 5://BMI
                // BMI and the other unitless measures pass -1 as the unit and one digit to the
                // marker.
                setMarkView(context, -1, -1, 1);

                if (allDataWeights == null || allDataWeights.size() <= 0) {
                    historyItemValue.setText(String.valueOf(RoundUtils.round1(0)));
                } else {
                    historyItemValue.setText(String.valueOf(RoundUtils.round1(allDataWeights.get(allDataWeights.size() - 1).getBmi())));
                    for (int i = 0; i < allDataWeights.size(); i++) {
                        WeightInfo temp = allDataWeights.get(i);
                        double age = BodyUnits.roundOneDecimal(temp.getBmi());
                        pointValues.add(new Entry(i, (float) age));
                    }
                }
                if (allDataWeights != null && allDataWeights.size() >= 1) {
                    WeightInfo lastWeight = allDataWeights.get(allDataWeights.size() - 1);
                    WeightInfo firstWeight = allDataWeights.get(0);

                    // The change compares values after BodyUnits.roundOneDecimal, so it is
                    // measured at the precision shown on the chart.
                    double compare = BodyUnits.roundOneDecimal(lastWeight.getBmi()) - BodyUnits.roundOneDecimal(firstWeight.getBmi());

                    if (compare >= 0) {
                        ivCompareResult.setSelected(true);
                    } else {
                        ivCompareResult.setSelected(false);
                    }
                    ivCompareResult.setVisibility(compare == 0 ? View.GONE : View.VISIBLE);

                    // Only the absolute change is printed; the direction is carried by the icon's
                    // selected state.
                    historyItemValueCompareLast.setText(String.valueOf(BodyUnits.roundOneDecimal(Math.abs(compare))));
                } else {
                    ivCompareResult.setVisibility(View.GONE);
                    historyItemValueCompareLast.setText("-");
                }
                if (allDataWeights == null) {
                    return;
                }
                minMax = BodyUnits.getMinMaxValues(allDataWeights, chartInfo.getType(), -1);
                if (pointValues.size() == 1) {
                    minMax[0] = pointValues.get(0).getY() - 5;
                    minMax[1] = pointValues.get(0).getY() + 5;
                }
                setRange(minMax[1], minMax[0]);

                break;
            case 81://body age
                setMarkView(context, -1, -1, 1);
                if (allDataWeights == null || allDataWeights.size() <= 0) {
                    historyItemValue.setText("0");
                } else {
                    // The cast drops the fraction, so a body age of 34.8 shows as 34; the points
                    // use the same truncated values.
                    historyItemValue.setText(((int) allDataWeights.get(allDataWeights.size() - 1).getBodyage()) + "");
                    for (int i = 0; i < allDataWeights.size(); i++) {
                        WeightInfo temp = allDataWeights.get(i);
                        int age = (int) temp.getBodyage();
                        pointValues.add(new Entry(i, age));
                    }
                }
                if (allDataWeights != null && allDataWeights.size() >= 1) {
                    WeightInfo lastWeight = allDataWeights.get(allDataWeights.size() - 1);
                    WeightInfo firstWeight = allDataWeights.get(0);

                    double compare = BodyUnits.roundOneDecimal(lastWeight.getBodyage()) - BodyUnits.roundOneDecimal(firstWeight.getBodyage());

                    if (compare >= 0) {
                        ivCompareResult.setSelected(true);
                    } else {
                        ivCompareResult.setSelected(false);
                    }
                    ivCompareResult.setVisibility(compare == 0 ? View.GONE : View.VISIBLE);

                    // The absolute change is truncated to a whole number, e.g. a change of -2.0
                    // prints as 2.
                    historyItemValueCompareLast.setText("" + (int) Math.abs(compare));
                } else {
                    ivCompareResult.setVisibility(View.GONE);
                    historyItemValueCompareLast.setText("-");
                }
                if (allDataWeights == null) {
                    return;
                }
                minMax = BodyUnits.getMinMaxValues(allDataWeights, chartInfo.getType(), -1);
                if (pointValues.size() == 1) {
                    minMax[0] = pointValues.get(0).getY() - 5;
                    minMax[1] = pointValues.get(0).getY() + 5;
                }
                setRange(minMax[1], minMax[0]);

                break;
            case 9://BMR
                setMarkView(context, -1, -1, 1);
                if (allDataWeights == null || allDataWeights.size() <= 0) {
                    historyItemValue.setText("0 " + "kcal");
                } else {
                    // The headline is rounded with RoundUtils.round1 and gets the kcal suffix
                    // appended directly.
                    double bmr = RoundUtils.round1(allDataWeights.get(allDataWeights.size() - 1).getBmr());
                    historyItemValue.setText(bmr + "kcal");
                    for (int i = 0; i < allDataWeights.size(); i++) {
                        WeightInfo temp = allDataWeights.get(i);
                        // Points truncate BMR to an int, so the line moves only in whole
                        // kilocalories.
                        int data = (int) temp.getBmr();
                        pointValues.add(new Entry(i, data));
                    }
                }
                if (allDataWeights != null && allDataWeights.size() >= 1) {
                    WeightInfo lastWeight = allDataWeights.get(allDataWeights.size() - 1);
                    WeightInfo firstWeight = allDataWeights.get(0);


                    // Both readings are truncated to int before subtracting, e.g. 1502.7 and
                    // 1498.9 become 1502 and 1498, giving 4.0, which String.valueOf prints as
                    // "4.0".
                    double compare = (int) lastWeight.getBmr() - (int) firstWeight.getBmr();

                    if (compare >= 0) {
                        ivCompareResult.setSelected(true);
                    } else {
                        ivCompareResult.setSelected(false);
                    }
                    // The absolute value is taken before the zero test here, which does not change
                    // the result since -0 and 0 both hide the icon.
                    compare = Math.abs(compare);
                    ivCompareResult.setVisibility(compare == 0 ? View.GONE : View.VISIBLE);

                    historyItemValueCompareLast.setText(String.valueOf(compare));
                } else {
                    ivCompareResult.setVisibility(View.GONE);
                    historyItemValueCompareLast.setText("-");
                }
                if (allDataWeights == null) {
                    return;
                }
                minMax = BodyUnits.getMinMaxValues(allDataWeights, chartInfo.getType(), -1);
                if (pointValues.size() == 1) {
                    minMax[0] = pointValues.get(0).getY() - 5;
                    minMax[1] = pointValues.get(0).getY() + 5;
                }
                setRange(minMax[1], minMax[0]);

                break;
            case 6://Fat percentage
                setMarkView(context, -1, -1, 1);
                if (allDataWeights == null || allDataWeights.size() <= 0) {
                    // Percent measures format their headline with BodyUnits.formatPercent and
                    // their change with BodyUnits.formatRoundedString.
                    historyItemValue.setText(BodyUnits.formatPercent(0));
                } else {
                    historyItemValue.setText(BodyUnits.formatPercent(allDataWeights.get(allDataWeights.size() - 1).getBfr()));
                    for (int i = 0; i < allDataWeights.size(); i++) {
                        WeightInfo temp = allDataWeights.get(i);
                        double data = BodyUnits.roundOneDecimal(temp.getBfr());
                        pointValues.add(new Entry(i, (float) data));
                    }
                }
                if (allDataWeights != null && allDataWeights.size() >= 1) {
                    WeightInfo lastWeight = allDataWeights.get(allDataWeights.size() - 1);
                    WeightInfo firstWeight = allDataWeights.get(0);

                    double compare = BodyUnits.roundOneDecimal(lastWeight.getBfr()) - BodyUnits.roundOneDecimal(firstWeight.getBfr());

                    if (compare >= 0) {
                        ivCompareResult.setSelected(true);
                    } else {
                        ivCompareResult.setSelected(false);
                    }
                    ivCompareResult.setVisibility(compare == 0 ? View.GONE : View.VISIBLE);

                    historyItemValueCompareLast.setText(BodyUnits.formatRoundedString(Math.abs(compare)));
                } else {
                    ivCompareResult.setVisibility(View.GONE);
                    historyItemValueCompareLast.setText("-");
                }
                if (allDataWeights == null) {
                    return;
                }
                minMax = BodyUnits.getMinMaxValues(allDataWeights, chartInfo.getType(), -1);
                if (pointValues.size() == 1) {
                    minMax[0] = pointValues.get(0).getY() - 5;
                    minMax[1] = pointValues.get(0).getY() + 5;
                }
                setRange(minMax[1], minMax[0]);

                break;
            case 89://FFM
                // Fat-free mass uses the account unit on the marker but one digit instead of
                // pointByScale.
                setMarkView(context, accountInfo.getWeight_unit(), -1, 1);
                if (allDataWeights == null || allDataWeights.size() <= 0) {
                    historyItemValue.setText(BodyUnits.formatWeightWithUnit(0, accountInfo.getWeight_unit(), pointByScale));
                } else {
                    WeightInfo lastWeight = allDataWeights.get(allDataWeights.size() - 1);
                    historyItemValue.setText(WeightFormatter.formatWeight(lastWeight, accountInfo.getWeight_unit(), 20, true));
                    for (int i = 0; i < allDataWeights.size(); i++) {
                        WeightInfo temp = allDataWeights.get(i);
                        // Points come from getFFMDecimalOrgValue(-1) converted into the account
                        // unit, while the headline and change text go through WeightFormatter with
                        // selector 20 and the direction comes from getNoBfr, so the three read
                        // different fields of the record.
                        double data = BodyUnits.convertWeightByUnit(temp.getFFMDecimalOrgValue(-1), accountInfo.getWeight_unit());
                        pointValues.add(new Entry(i, (float) data));
                    }
                }
                if (allDataWeights != null && allDataWeights.size() >= 1) {
                    WeightInfo lastWeight = allDataWeights.get(allDataWeights.size() - 1);
                    WeightInfo firstWeight = allDataWeights.get(0);
                    double compare = lastWeight.getNoBfr() - firstWeight.getNoBfr();
                    if (compare >= 0) {
                        ivCompareResult.setSelected(true);
                    } else {
                        ivCompareResult.setSelected(false);
                    }
                    ivCompareResult.setVisibility(compare == 0 ? View.GONE : View.VISIBLE);
                    historyItemValueCompareLast.setText(WeightFormatter.formatDifferenceWithoutUnit(lastWeight, firstWeight, accountInfo.getWeight_unit(), 20, false));
                } else {
                    ivCompareResult.setVisibility(View.GONE);
                    historyItemValueCompareLast.setText("-");
                }

                if (allDataWeights == null) {
                    return;
                }
                minMax = BodyUnits.getMinMaxValues(allDataWeights, chartInfo.getType(), weightUnit);
                if (pointValues.size() == 1) {
                    minMax[0] = pointValues.get(0).getY() - 5;
                    minMax[1] = pointValues.get(0).getY() + 5;
                }
                setRange(minMax[1], minMax[0]);

                break;
            case 80:
                // Same shape as the fat-free mass case, with getBm feeding points and direction
                // and WeightFormatter selector 9 for the text.
                setMarkView(context, accountInfo.getWeight_unit(), -1, 1);
                if (allDataWeights == null || allDataWeights.size() <= 0) {
                    historyItemValue.setText(BodyUnits.formatWeightWithUnit(0, accountInfo.getWeight_unit(), pointByScale));
                } else {
                    WeightInfo lastWeight = allDataWeights.get(allDataWeights.size() - 1);
                    historyItemValue.setText(WeightFormatter.formatWeight(lastWeight, accountInfo.getWeight_unit(), 9, true));
                    for (int i = 0; i < allDataWeights.size(); i++) {
                        WeightInfo temp = allDataWeights.get(i);
                        double data = BodyUnits.convertWeightByUnit(temp.getBm(), accountInfo.getWeight_unit());
                        pointValues.add(new Entry(i, (float) data));
                    }
                }
                if (allDataWeights != null && allDataWeights.size() >= 1) {
                    WeightInfo lastWeight = allDataWeights.get(allDataWeights.size() - 1);
                    WeightInfo firstWeight = allDataWeights.get(0);
                    double compare = lastWeight.getBm() - firstWeight.getBm();
                    if (compare >= 0) {
                        ivCompareResult.setSelected(true);
                    } else {
                        ivCompareResult.setSelected(false);
                    }
                    ivCompareResult.setVisibility(compare == 0 ? View.GONE : View.VISIBLE);
                    historyItemValueCompareLast.setText(WeightFormatter.formatDifferenceWithoutUnit(lastWeight, firstWeight, accountInfo.getWeight_unit(), 9, false));
                } else {
                    ivCompareResult.setVisibility(View.GONE);
                    historyItemValueCompareLast.setText("-");
                }

                if (allDataWeights == null) {
                    return;
                }
                minMax = BodyUnits.getMinMaxValues(allDataWeights, chartInfo.getType(), weightUnit);
                if (pointValues.size() == 1) {
                    minMax[0] = pointValues.get(0).getY() - 5;
                    minMax[1] = pointValues.get(0).getY() + 5;
                }
                setRange(minMax[1], minMax[0]);

                break;
            // Subcutaneous fat follows the percent pattern with getSfr as the source.
            case 85://Subcutaneous fat
                setMarkView(context, -1, -1, 1);
                if (allDataWeights == null || allDataWeights.size() <= 0) {
                    historyItemValue.setText(BodyUnits.formatPercent(0));
                } else {
                    historyItemValue.setText(BodyUnits.formatPercent(allDataWeights.get(allDataWeights.size() - 1).getSfr()));
                    for (int i = 0; i < allDataWeights.size(); i++) {
                        WeightInfo temp = allDataWeights.get(i);
                        double data = BodyUnits.roundOneDecimal(temp.getSfr());
                        pointValues.add(new Entry(i, (float) data));
                    }
                }
                if (allDataWeights != null && allDataWeights.size() >= 1) {
                    WeightInfo lastWeight = allDataWeights.get(allDataWeights.size() - 1);
                    WeightInfo firstWeight = allDataWeights.get(0);
                    double compare = BodyUnits.roundOneDecimal(lastWeight.getSfr()) - BodyUnits.roundOneDecimal(firstWeight.getSfr());
                    if (compare >= 0) {
                        ivCompareResult.setSelected(true);
                    } else {
                        ivCompareResult.setSelected(false);
                    }
                    ivCompareResult.setVisibility(compare == 0 ? View.GONE : View.VISIBLE);
                    historyItemValueCompareLast.setText(BodyUnits.formatRoundedString(Math.abs(compare)));
                } else {
                    ivCompareResult.setVisibility(View.GONE);
                    historyItemValueCompareLast.setText("-");
                }
                if (allDataWeights == null) {
                    return;
                }
                minMax = BodyUnits.getMinMaxValues(allDataWeights, chartInfo.getType(), -1);
                if (pointValues.size() == 1) {
                    minMax[0] = pointValues.get(0).getY() - 5;
                    minMax[1] = pointValues.get(0).getY() + 5;
                }
                setRange(minMax[1], minMax[0]);

                break;
            case 84://Visceral fat
                setMarkView(context, -1, -1, 1);
                if (allDataWeights == null || allDataWeights.size() <= 0) {
                    historyItemValue.setText("0");
                } else {
                    // The headline is rounded with RoundUtils.round1 and shown without a unit.
                    historyItemValue.setText((RoundUtils.round1(allDataWeights.get(allDataWeights.size() - 1).getUvi())) + "");
                    for (int i = 0; i < allDataWeights.size(); i++) {
                        WeightInfo temp = allDataWeights.get(i);
                        double data = BodyUnits.roundOneDecimal(temp.getUvi());
                        pointValues.add(new Entry(i, (float) data));
                    }
                }
                if (allDataWeights != null && allDataWeights.size() >= 1) {
                    WeightInfo lastWeight = allDataWeights.get(allDataWeights.size() - 1);
                    WeightInfo firstWeight = allDataWeights.get(0);
                    double compare = BodyUnits.roundOneDecimal(lastWeight.getUvi()) - BodyUnits.roundOneDecimal(firstWeight.getUvi());

                    if (compare >= 0) {
                        ivCompareResult.setSelected(true);
                    } else {
                        ivCompareResult.setSelected(false);
                    }
                    ivCompareResult.setVisibility(compare == 0 ? View.GONE : View.VISIBLE);
                    historyItemValueCompareLast.setText(RoundUtils.round1(Math.abs(compare)) + "");
                } else {
                    ivCompareResult.setVisibility(View.GONE);
                    historyItemValueCompareLast.setText("-");
                }
                if (allDataWeights == null) {
                    return;
                }
                minMax = BodyUnits.getMinMaxValues(allDataWeights, chartInfo.getType(), -1);
                if (pointValues.size() == 1) {
                    minMax[0] = pointValues.get(0).getY() - 5;
                    minMax[1] = pointValues.get(0).getY() + 5;
                }
                setRange(minMax[1], minMax[0]);

                break;
            case 83:
                // Same weight-unit shape as the fat-free mass case, with getRomkg feeding points
                // and direction and WeightFormatter selector 19 for the text.
                setMarkView(context, accountInfo.getWeight_unit(), -1, 1);
                if (allDataWeights == null || allDataWeights.size() <= 0) {
                    historyItemValue.setText(BodyUnits.formatWeightWithUnit(0, accountInfo.getWeight_unit(), pointByScale));
                } else {
                    WeightInfo lastWeight = allDataWeights.get(allDataWeights.size() - 1);
                    historyItemValue.setText(WeightFormatter.formatWeight(lastWeight, accountInfo.getWeight_unit(), 19, true));
                    for (int i = 0; i < allDataWeights.size(); i++) {
                        WeightInfo temp = allDataWeights.get(i);
                        double weight = BodyUnits.convertWeightByUnit(temp.getRomkg(), accountInfo.getWeight_unit());
                        pointValues.add(new Entry(i, (float) weight));
                    }
                }
                if (allDataWeights != null && allDataWeights.size() >= 1) {
                    WeightInfo lastWeight = allDataWeights.get(allDataWeights.size() - 1);
                    WeightInfo firstWeight = allDataWeights.get(0);

                    double compare = lastWeight.getRomkg() - firstWeight.getRomkg();
                    if (compare >= 0) {
                        ivCompareResult.setSelected(true);
                    } else {
                        ivCompareResult.setSelected(false);
                    }
                    ivCompareResult.setVisibility(compare == 0 ? View.GONE : View.VISIBLE);
                    historyItemValueCompareLast.setText(WeightFormatter.formatDifferenceWithoutUnit(lastWeight, firstWeight, accountInfo.getWeight_unit(), 19, false));
                } else {
                    ivCompareResult.setVisibility(View.GONE);
                    historyItemValueCompareLast.setText("-");
                }
                if (allDataWeights == null) {
                    return;
                }
                minMax = BodyUnits.getMinMaxValues(allDataWeights, chartInfo.getType(), weightUnit);
                if (pointValues.size() == 1) {
                    minMax[0] = pointValues.get(0).getY() - 5;
                    minMax[1] = pointValues.get(0).getY() + 5;
                }
                setRange(minMax[1], minMax[0]);

                break;
            case 7:
                // Follows the percent pattern with getVwc as the source.
                setMarkView(context, -1, -1, 1);
                if (allDataWeights == null || allDataWeights.size() <= 0) {
                    historyItemValue.setText(BodyUnits.formatPercent(0));
                } else {
                    historyItemValue.setText(BodyUnits.formatPercent(allDataWeights.get(allDataWeights.size() - 1).getVwc()));
                    for (int i = 0; i < allDataWeights.size(); i++) {
                        WeightInfo temp = allDataWeights.get(i);
                        double data = BodyUnits.roundOneDecimal(temp.getVwc());
                        pointValues.add(new Entry(i, (float) data));
                    }
                }
                if (allDataWeights != null && allDataWeights.size() >= 1) {
                    WeightInfo lastWeight = allDataWeights.get(allDataWeights.size() - 1);
                    WeightInfo firstWeight = allDataWeights.get(0);

                    double compare = BodyUnits.roundOneDecimal(lastWeight.getVwc()) - BodyUnits.roundOneDecimal(firstWeight.getVwc());

                    if (compare >= 0) {
                        ivCompareResult.setSelected(true);
                    } else {
                        ivCompareResult.setSelected(false);
                    }
                    ivCompareResult.setVisibility(compare == 0 ? View.GONE : View.VISIBLE);

                    historyItemValueCompareLast.setText(BodyUnits.formatRoundedString(Math.abs(compare)));
                } else {
                    ivCompareResult.setVisibility(View.GONE);
                    historyItemValueCompareLast.setText("-");
                }
                if (allDataWeights == null) {
                    return;
                }
                minMax = BodyUnits.getMinMaxValues(allDataWeights, chartInfo.getType(), -1);
                if (pointValues.size() == 1) {
                    minMax[0] = pointValues.get(0).getY() - 5;
                    minMax[1] = pointValues.get(0).getY() + 5;
                }
                setRange(minMax[1], minMax[0]);

                break;
            case 8:
                // Follows the percent pattern with getRosm, except that points are rounded with
                // RoundUtils.round1 while the change uses BodyUnits.roundOneDecimal.
                setMarkView(context, -1, -1, 1);
                if (allDataWeights == null || allDataWeights.size() <= 0) {
                    historyItemValue.setText(BodyUnits.formatPercent(0));
                } else {
                    historyItemValue.setText(BodyUnits.formatPercent(allDataWeights.get(allDataWeights.size() - 1).getRosm()));
                    for (int i = 0; i < allDataWeights.size(); i++) {
                        WeightInfo temp = allDataWeights.get(i);
                        double data = RoundUtils.round1(temp.getRosm());
                        pointValues.add(new Entry(i, (float) data));
                    }
                }
                if (allDataWeights != null && allDataWeights.size() >= 1) {
                    WeightInfo lastWeight = allDataWeights.get(allDataWeights.size() - 1);
                    WeightInfo firstWeight = allDataWeights.get(0);

                    double compare = BodyUnits.roundOneDecimal(lastWeight.getRosm()) - BodyUnits.roundOneDecimal(firstWeight.getRosm());

                    if (compare >= 0) {
                        ivCompareResult.setSelected(true);
                    } else {
                        ivCompareResult.setSelected(false);
                    }
                    ivCompareResult.setVisibility(compare == 0 ? View.GONE : View.VISIBLE);

                    historyItemValueCompareLast.setText(BodyUnits.formatRoundedString(Math.abs(compare)));
                } else {
                    ivCompareResult.setVisibility(View.GONE);
                    historyItemValueCompareLast.setText("-");
                }
                if (allDataWeights == null) {
                    return;
                }
                minMax = BodyUnits.getMinMaxValues(allDataWeights, chartInfo.getType(), -1);
                if (pointValues.size() == 1) {
                    minMax[0] = pointValues.get(0).getY() - 5;
                    minMax[1] = pointValues.get(0).getY() + 5;
                }
                setRange(minMax[1], minMax[0]);

                break;
            case 86://BODY_HR
                setMarkView(context, -1, -1, 1);
                if (allDataWeights == null || allDataWeights.size() <= 0) {
                    // The localized bpm string is appended to the raw getHr value, which the
                    // headline shows without rounding.
                    String unit = ViewHelper.getStringByName("bpm", context, R.string.bpm);
                    historyItemValue.setText("0" + unit);
                } else {
                    String unit = ViewHelper.getStringByName("bpm", context, R.string.bpm);
                    historyItemValue.setText(allDataWeights.get(allDataWeights.size() - 1).getHr() + unit);
                    for (int i = 0; i < allDataWeights.size(); i++) {
                        WeightInfo temp = allDataWeights.get(i);
                        double data = BodyUnits.roundOneDecimal(temp.getHr());
                        pointValues.add(new Entry(i, (float) data));
                    }
                }
                if (allDataWeights != null && allDataWeights.size() >= 1) {
                    WeightInfo lastWeight = allDataWeights.get(allDataWeights.size() - 1);
                    WeightInfo firstWeight = allDataWeights.get(0);

                    double compare = BodyUnits.roundOneDecimal(lastWeight.getHr()) - BodyUnits.roundOneDecimal(firstWeight.getHr());

                    if (compare >= 0) {
                        ivCompareResult.setSelected(true);
                    } else {
                        ivCompareResult.setSelected(false);
                    }
                    ivCompareResult.setVisibility(compare == 0 ? View.GONE : View.VISIBLE);

                    historyItemValueCompareLast.setText("" + RoundUtils.round1(Math.abs(compare)));
                } else {
                    ivCompareResult.setVisibility(View.GONE);
                    historyItemValueCompareLast.setText("-");
                }
                if (allDataWeights == null) {
                    return;
                }
                minMax = BodyUnits.getMinMaxValues(allDataWeights, chartInfo.getType(), -1);
                if (pointValues.size() == 1) {
                    minMax[0] = pointValues.get(0).getY() - 5;
                    minMax[1] = pointValues.get(0).getY() + 5;
                }
                setRange(minMax[1], minMax[0]);

                break;
            case 88://BODY_PROTEIN
                // Protein follows the percent pattern with getPp as the source.
                setMarkView(context, -1, -1, 1);
                if (allDataWeights == null || allDataWeights.size() <= 0) {

                    historyItemValue.setText(BodyUnits.formatPercent(0));

                } else {
                    historyItemValue.setText(BodyUnits.formatPercent((allDataWeights.get(allDataWeights.size() - 1).getPp())));

                    for (int i = 0; i < allDataWeights.size(); i++) {
                        WeightInfo temp = allDataWeights.get(i);
                        double data = BodyUnits.roundOneDecimal(temp.getPp());
                        pointValues.add(new Entry(i, (float) data));
                    }
                }
                if (allDataWeights != null && allDataWeights.size() >= 1) {
                    WeightInfo lastWeight = allDataWeights.get(allDataWeights.size() - 1);
                    WeightInfo firstWeight = allDataWeights.get(0);

                    double compare = BodyUnits.roundOneDecimal(lastWeight.getPp()) - BodyUnits.roundOneDecimal(firstWeight.getPp());

                    if (compare >= 0) {
                        ivCompareResult.setSelected(true);
                    } else {
                        ivCompareResult.setSelected(false);
                    }
                    ivCompareResult.setVisibility(compare == 0 ? View.GONE : View.VISIBLE);

                    historyItemValueCompareLast.setText(BodyUnits.formatRoundedString(Math.abs(compare)));

                } else {
                    ivCompareResult.setVisibility(View.GONE);
                    historyItemValueCompareLast.setText("-");
                }
                if (allDataWeights == null) {
                    return;
                }
                minMax = BodyUnits.getMinMaxValues(allDataWeights, chartInfo.getType(), -1);
                if (pointValues.size() == 1) {
                    minMax[0] = pointValues.get(0).getY() - 5;
                    minMax[1] = pointValues.get(0).getY() + 5;
                }
                setRange(minMax[1], minMax[0]);

                break;
            case 87://BODY_HR_INDEX
                // Follows the same unitless pattern as visceral fat, with getHrIndex as the
                // source.
                setMarkView(context, -1, -1, 1);
                if (allDataWeights == null || allDataWeights.size() <= 0) {
                    historyItemValue.setText("0");
                } else {
                    historyItemValue.setText((RoundUtils.round1(allDataWeights.get(allDataWeights.size() - 1).getHrIndex())) + "");
                    for (int i = 0; i < allDataWeights.size(); i++) {
                        WeightInfo temp = allDataWeights.get(i);
                        double data = BodyUnits.roundOneDecimal(temp.getHrIndex());
                        pointValues.add(new Entry(i, (float) data));
                    }
                }
                if (allDataWeights != null && allDataWeights.size() >= 1) {
                    WeightInfo lastWeight = allDataWeights.get(allDataWeights.size() - 1);
                    WeightInfo firstWeight = allDataWeights.get(0);

                    double compare = BodyUnits.roundOneDecimal(lastWeight.getHrIndex()) - BodyUnits.roundOneDecimal(firstWeight.getHrIndex());

                    if (compare >= 0) {
                        ivCompareResult.setSelected(true);
                    } else {
                        ivCompareResult.setSelected(false);
                    }
                    ivCompareResult.setVisibility(compare == 0 ? View.GONE : View.VISIBLE);

                    historyItemValueCompareLast.setText("" + RoundUtils.round1(Math.abs(compare)));
                } else {
                    ivCompareResult.setVisibility(View.GONE);
                    historyItemValueCompareLast.setText("-");
                }
                if (allDataWeights == null) {
                    return;
                }
                minMax = BodyUnits.getMinMaxValues(allDataWeights, chartInfo.getType(), -1);
                if (pointValues.size() == 1) {
                    minMax[0] = pointValues.get(0).getY() - 5;
                    minMax[1] = pointValues.get(0).getY() + 5;
                }
                setRange(minMax[1], minMax[0]);

                break;

            default:
                break;

        }

        // Styles one smooth line in the theme color with small solid dots and a shaded area below;
        // cubic intensity 0.2 sets how far the curve bows between points.
        LineDataSet lineDataSet1 = new LineDataSet(pointValues, "");
        lineDataSet1.setColor(themeColor);
        lineDataSet1.setCircleColor(themeColor);
        lineDataSet1.setLineWidth(1f);
        lineDataSet1.setCircleRadius(2f);
        lineDataSet1.setDrawCircles(true);
        lineDataSet1.setDrawCircleHole(false);
        lineDataSet1.setCubicIntensity(0.2f);
        lineDataSet1.setMode(LineDataSet.Mode.CUBIC_BEZIER);
        lineDataSet1.setDrawFilled(true);// Display color shadow below the point
        // The dashed highlight line and its light gray color only appear if a point is
        // highlighted, which initChart's disabled touch prevents from the user side.
        lineDataSet1.enableDashedHighlightLine(5f, 5f, 0f);
        lineDataSet1.setHighLightColor(ContextCompat.getColor(context, R.color.color_e7e7e7));//Set the color of the cross cursor
        // API 18 and up get a vertical gradient fill built from the theme color; older devices get
        // a flat fill of that color.
        if (Utils.getSDKInt() >= 18)
            lineDataSet1.setFillDrawable(ThemeColorUtils.createVerticalGradientDrawable(themeColor));
        else {
            lineDataSet1.setFillColor(themeColor);
        }


        // The data set is added and attached only when there are points; otherwise the chart keeps
        // no data and draws the no-data text in dark gray.
        List<ILineDataSet> allLinesDataSet = new ArrayList<>();
        if (pointValues.size() > 0)
            allLinesDataSet.add(lineDataSet1);
        LineData data = new LineData(allLinesDataSet);
        if (pointValues.size() > 0)
            mLineChart.setData(data);
        else {
            mLineChart.setNoDataText(ViewHelper.getStringByName("no_data", context, R.string.no_data));
            mLineChart.setNoDataTextColor(Color.parseColor("#333333"));
        }
        /* 设置屏幕显示点的数量 */
        mLineChart.setVisibleXRangeMaximum(5);
        //图线总点数-1
        mLineChart.moveViewToX(pointValues.size() - 1);

    }

    /**
     * Sets the left axis bounds by padding the given max and min by an amount that grows with
     * their spread, never letting the lower bound go below 0.
     */
    private void setRange(double max, double min) {
        float floatMax = (float) max;
        float floatMin = (float) min;
        // Padding by spread: up to 2 pads 2 on each side, up to 5 pads 4, up to 10 and up to 20
        // pad 10, up to 30 pads 20, up to 40 pads 50 below and 30 above, up to 50 pads 80 below
        // and 40 above, anything larger 100 below and 50 above.
        float gap = floatMax - floatMin;
        // Example: max 70.4 and min 68.9 give a gap of 1.5, so the axis runs from 66.9 to 72.4; a
        // negative gap, where max is below min, also lands in this band.
        if (gap <= 2) {
            // The lower bound is clamped to 0 when padding would reach it, e.g. min 1.5 minus 2 is
            // negative, so the axis starts at 0.
            if (floatMin - 2 <= 0) {
                mLineChart.getAxisLeft().setAxisMinimum(0);
            } else {
                mLineChart.getAxisLeft().setAxisMinimum(floatMin - 2);
            }
            mLineChart.getAxisLeft().setAxisMaximum(floatMax + 2);
        } else if (gap > 2 && gap <= 5) {
            if (floatMin - 4 <= 0) {
                mLineChart.getAxisLeft().setAxisMinimum(0);
            } else {
                mLineChart.getAxisLeft().setAxisMinimum(floatMin - 4);
            }
            mLineChart.getAxisLeft().setAxisMaximum(floatMax + 4);
        } else if (gap > 5 && gap <= 10) {
            // Example: min 3 and max 9 give a gap of 6, and 3 - 10 is negative, so the axis runs
            // from 0 to 19.
            if (floatMin - 10 <= 0) {
                mLineChart.getAxisLeft().setAxisMinimum(0);
            } else {
                mLineChart.getAxisLeft().setAxisMinimum(floatMin - 10);
            }
            mLineChart.getAxisLeft().setAxisMaximum(floatMax + 10);
        } else if (gap > 10 && gap <= 20) {
            if (floatMin - 10 <= 0) {
                mLineChart.getAxisLeft().setAxisMinimum(0);
            } else {
                mLineChart.getAxisLeft().setAxisMinimum(floatMin - 10);
            }
            mLineChart.getAxisLeft().setAxisMaximum(floatMax + 10);
        } else if (gap > 20 && gap <= 30) {
            if (floatMin - 20 <= 0) {
                mLineChart.getAxisLeft().setAxisMinimum(0);
            } else {
                mLineChart.getAxisLeft().setAxisMinimum(floatMin - 20);
            }
            mLineChart.getAxisLeft().setAxisMaximum(floatMax + 20);
        } else if (gap > 30 && gap <= 40) {
            // This band pads more below than above, e.g. min 100 and max 135 give a gap of 35, so
            // the axis runs from 50 to 165.
            if (floatMin - 50 <= 0) {
                mLineChart.getAxisLeft().setAxisMinimum(0);
            } else {
                mLineChart.getAxisLeft().setAxisMinimum(floatMin - 50);
            }
            mLineChart.getAxisLeft().setAxisMaximum(floatMax + 30);
        } else if (gap > 40 && gap <= 50) {
            if (floatMin - 80 <= 0) {
                mLineChart.getAxisLeft().setAxisMinimum(0);
            } else {
                mLineChart.getAxisLeft().setAxisMinimum(floatMin - 80);
            }
            mLineChart.getAxisLeft().setAxisMaximum(floatMax + 40);
        } else {
            if (floatMin - 100 <= 0) {
                mLineChart.getAxisLeft().setAxisMinimum(0);
            } else {
                mLineChart.getAxisLeft().setAxisMinimum(floatMin - 100);
            }
            mLineChart.getAxisLeft().setAxisMaximum(floatMax + 50);
        }
    }

    /**
     * Builds a fresh marker for the row from chart_mark_layout with the given weight unit (-1 for
     * unitless measures) and digit count, then attaches it to the chart, replacing the previous
     * row's marker.
     */
    private void setMarkView(Context context, int weightUnit, int bmiFlag, int pointByScale) {
        MyMarkerView mv = new MyMarkerView(context, R.layout.chart_mark_layout, weightUnit, -1, pointByScale, -1);
        mv.setChartView(mLineChart); // For bounds control
        mLineChart.setMarker(mv); // Set the marker to the chart
    }

    /**
     * Static accessors used by the anonymous ValueFormatter classes in initChart through
     * ChartShareListAdapter.this; they read the field when a label is drawn, not when the
     * formatter is created.
     */
    static String getLanguage(ChartShareListAdapter adapter) {
        return adapter.language;
    }

    /**
     * Returns the unit captured at construction, which the Y-axis formatter compares against 3 for
     * the stone:pound form.
     */
    static int getWeightUnit(ChartShareListAdapter adapter) {
        return adapter.weightUnit;
    }
}
