/*
 * Shows one body metric, taken from a ChartInfo in the launching intent, as a landscape line chart
 * with four tabs: recent records, week, month and year. initData loads the account, user and
 * latest stored weight, sets up the chart and tabs, then calls setTimeRange, which the tab
 * listener also calls for each newly selected tab. The recent tab draws ChartInfo's own record
 * list; the other tabs take grouped lists from ScaleDeviceManager, average the chart's metric per
 * group into filteredWeights, and copy the result into displayWeights. drawChart plots
 * displayWeights with each point's x set to its list index, which the X-axis formatter uses to
 * look labels back up.
 */
package cn.daldenix.daldenix.mvp.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.OnClick;

import cn.daldenix.daldenix.R;
import cn.daldenix.daldenix.app.base.SuperActivity;
import cn.daldenix.daldenix.app.base.WeightListItem;
import cn.daldenix.daldenix.app.utils.AccountHelper;
import cn.daldenix.daldenix.app.utils.DateTimeUtils;
import cn.daldenix.daldenix.app.utils.SpHelper;
import cn.daldenix.daldenix.app.utils.StatusBarUtils;
import cn.daldenix.daldenix.app.utils.ThemeColorUtils;
import cn.daldenix.daldenix.app.utils.ViewHelper;
import cn.daldenix.daldenix.dao.GreenDaoManager;
import cn.daldenix.daldenix.mvp.model.entity.AccountInfo;
import cn.daldenix.daldenix.mvp.model.entity.ChartInfo;
import cn.daldenix.daldenix.mvp.model.entity.User;
import cn.daldenix.daldenix.mvp.model.entity.WeightInfo;
import cn.daldenix.daldenix.mvp.model.response.RegisterOrLoginResponse;
import cn.daldenix.daldenix.mvp.model.response.UserOperatingResponse;
import cn.daldenix.daldenix.mvp.presenter.UserPresenter;
import cn.daldenix.daldenix.widget.MyMarkerView;

import com.blankj.utilcode.util.SPUtils;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.jobs.MoveViewJob;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.Utils;
import com.google.android.material.tabs.TabLayout;
import com.jess.arms.di.component.AppComponent;
import com.tencent.mars.xlog.Log;

import app.calc.BodyIndexUtil;
import app.calc.BodyUnits;
import app.calc.WeightFormatter;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import me.jessyan.autosize.internal.CustomAdapt;

import locale.LocaleHelper;

import org.greenrobot.eventbus.EventBus;

import bluetooth.ScaleDeviceManager;

import api.ActivityView;

import component.DaggerActivityComponent;

import module.UserModule;

/**
 * @Description 横屏页面
 */
public class HistoryHorizontalActivity extends SuperActivity<UserPresenter> implements ActivityView, CustomAdapt {

    /**
     * Root of the inflated layout, bound by view injection once the layout from initView is set.
     */
    @BindView(R.id.root)
    ConstraintLayout root;
    @BindView(R.id.line)
    View line;
    @BindView(R.id.item_name)
    AppCompatTextView itemName;
    /**
     * Tab bar whose four positions, 0 to 3, match the time pick types used by setTimeRange and the
     * X-axis formatter.
     */
    @BindView(R.id.teb)
    TabLayout teb;
    /**
     * The single chart this screen draws into; initChart configures it once and drawChart replaces
     * its data on every tab change.
     */
    @BindView(R.id.mLineChart)
    LineChart mLineChart;
    @BindView(R.id.scroll_tips)
    AppCompatTextView scroll_tips;

    /**
     * Read from the intent in initData; its type picks which metric is averaged and plotted, its
     * time pick type picks the X label format, and its list feeds the recent tab.
     */
    private ChartInfo chartInfo;
    //数据源
    private List filteredWeights, displayWeights;
    /**
     * Rebuilt on every drawChart call; entry x values are indexes into displayWeights, not
     * timestamps.
     */
    private ArrayList<Entry> chartEntries;
    //用户
    private AccountInfo accountInfo;
    /**
     * Language code from shared preferences, passed to the date label helpers; "ar" also changes
     * the default locale.
     */
    private String language;
    /**
     * Newest stored record for the active sub-user; averaged weight points copy their scale
     * divisions from it, so weight charts need it to be non-null.
     */
    private WeightInfo latestWeight;
    /**
     * Decimal digits for weight display, set only when a latest record exists and otherwise left
     * at 0.
     */
    private int weightScale;
    /**
     * Supplies the height used when computing the per-record heart-rate index in computeAverages.
     */
    private User user;
    /**
     * Theme color read at the start of initData, used for the line, circles, fill gradient and tab
     * indicator.
     */
    private int themeColor;

    @Override
    protected void onDestroy() {
        // Requesting a pooled move job with all-null arguments stores null chart references in
        // that pooled job, so it no longer holds this chart after the screen goes away.
        MoveViewJob.getInstance(null, 0.0F, 0.0F, null, null);
        mLineChart = null;
        // Runs before super.onDestroy while this activity is still the context that input-method
        // fields might reference.
        clearInputMethodLeak(this);
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Same null move-job request as in onDestroy, done on every stop as well.
        MoveViewJob.getInstance(null, 0.0F, 0.0F, null, null);
    }

    @Override
    protected void onResume() {
        // Forces landscape each time the screen resumes; the check avoids re-requesting an
        // orientation that is already set.
        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    private void initChart() {
        // Text shown while the chart has no data; drawChart sets it again after clearing the chart
        // for an empty data set.
        mLineChart.setNoDataText(ViewHelper.getStringByName("no_data", HistoryHorizontalActivity.this, R.string.no_data));
        mLineChart.setNoDataTextColor(Color.parseColor("#333333"));
        mLineChart.getDescription().setEnabled(false);
        mLineChart.setDrawGridBackground(false);
        mLineChart.setDrawBorders(false);
        mLineChart.setBorderWidth(1f);
        // Touch and drag stay on, while horizontal scaling is switched off further down, so the
        // user scrolls through points rather than zooming the X axis.
        mLineChart.setTouchEnabled(true);
        mLineChart.setDragEnabled(true);
        //X,Y 轴的缩放
        mLineChart.setScaleX(1f);
        mLineChart.setScaleY(1f);
        mLineChart.setDoubleTapToZoomEnabled(true);
        //随手指移动的高亮展示
        mLineChart.setHighlightPerDragEnabled(true);
        // if disabled, scaling can be done on x- and y-axis separately
        mLineChart.setPinchZoom(true);
        // Animates both axes for one second when data is first drawn.
        mLineChart.animateXY(1000, 1000);

        mLineChart.getXAxis().setDrawGridLines(false);
        mLineChart.getXAxis().setDrawLabels(true);
        //设置轴线在底部
        mLineChart.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);
        //设置字体大小
        mLineChart.getXAxis().setTextSize(11f);
        //X轴刻度粒度
        mLineChart.getXAxis().setGranularity(1f);

        //X轴自定义显示时间格式化
        mLineChart.getXAxis().setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                // Entry x values are list indexes, so the float is cast back to an index; values
                // past the end, or a missing list, give an empty label.
                int index = Math.abs((int) value);
                if (displayWeights == null || index >= displayWeights.size()) {
                    return "";
                }
                // The label format follows the current tab, which setTimeRange stores in chartInfo
                // before any redraw.
                long timePickType = chartInfo.getTimePickType();
                WeightInfo weightInfo = (WeightInfo) displayWeights.get(index);
                // Week labels come from the averaged point's measured time, which computeAverages
                // copies from the first record in that group.
                if (timePickType == 1) {
                    return DateTimeUtils.formatWeekRange(weightInfo.getMeasured_time(), language);
                }
                // Month and year labels are built from the point's key, which for averaged points
                // is the group's map key.
                if (timePickType == 2) {
                    String datetime = weightInfo.getKey();
                    return DateTimeUtils.formatMonthLabel(language, datetime);
                }
                if (timePickType == 3) {
                    return DateTimeUtils.formatYearLabel(language, weightInfo.getKey());
                }
                // Recent tab, and any other type value, labels each raw record with its month and
                // day.
                return DateTimeUtils.formatMonthDay(weightInfo.getMeasured_time());
            }
        });
        // Only the left axis shows values; the right axis and all grid lines are hidden.
        mLineChart.getAxisRight().setEnabled(false);
        mLineChart.getAxisLeft().setDrawGridLines(false);
        mLineChart.getAxisRight().setDrawGridLines(false);
        //禁用缩放
        mLineChart.setScaleXEnabled(false);


        //Y轴自定义显示
        mLineChart.getAxisLeft().setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                // A weight chart with weight unit 3 shows each axis value as whole stones and
                // remaining pounds joined by a colon; every other case drops the fraction, so 72.8
                // shows as "72".
                if (chartInfo.getType() == 4 && accountInfo.getWeight_unit() == 3) {
                    int st = BodyUnits.lbToStoneWhole((double) value);
                    int lb = (int) BodyUnits.lbToStonePounds((double) value);
                    return String.valueOf(st).concat(":").concat(String.valueOf(lb));
                } else {
                    return String.valueOf((int) value);
                }
            }
        });

        mLineChart.getAxisLeft().setEnabled(true);


        // At most five X labels and exactly three evenly spaced left-axis labels, matching the
        // five-point visible window set in drawChart.
        mLineChart.setMaxVisibleValueCount(5);
        mLineChart.getXAxis().setLabelCount(5);
        mLineChart.getAxisLeft().setLabelCount(3, true);
        mLineChart.getAxisLeft().setTextSize(11f);


        mLineChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                // Tapping a point scrolls the chart so that point is centered over half a second,
                // using the left axis for the Y position.
                mLineChart.centerViewToAnimated(e.getX(), e.getY(), YAxis.AxisDependency.LEFT, 500L);
            }

            @Override
            public void onNothingSelected() {

            }
        });
    }

    private void reloadData(int type) {
        // filteredWeights only buffers one tab's averages, so it is emptied before refilling.
        if (filteredWeights != null && filteredWeights.size() > 0) {
            filteredWeights.clear();
        }
        // Type 1 reads the week grouping, 2 the month grouping and anything else, 3 in practice,
        // the year grouping, each as lists of records keyed by a string.
        if (type == 1) {
            computeAverages(ScaleDeviceManager.getInstance().getUserInfoMap());
        } else if (type == 2) {
            computeAverages(ScaleDeviceManager.getInstance().getTargetWeightMap());
        } else {
            computeAverages(ScaleDeviceManager.getInstance().getHeightMap());
        }
        // Averages are added in map iteration order, so they are sorted by time before plotting;
        // the last point is then the newest, which drawChart scrolls to.
        sortByTime(filteredWeights);
        // Appends to displayWeights, which setTimeRange has already emptied; without that clear,
        // points from the previous tab would remain.
        displayWeights.addAll(filteredWeights);
        drawChart(type);
    }

    /**
     * 按时间排序
     */
    private void sortByTime(List list) {
        if (list != null && list.size() > 0) {
            // Orders by ascending measured time using the cast difference as the result; for times
            // 200 and 100 the difference is 100, so 100 sorts first.
            Collections.sort(list, (item1, item2) ->{
                      return   (int) (((WeightInfo) item1).getMeasured_time() - ((WeightInfo) item2).getMeasured_time());
            });
        }
    }

    private void setTimeRange(int index) {
        // Empties the plotted list, or creates it on first use, so each tab starts from no points.
        if (displayWeights != null && displayWeights.size() > 0) {
            displayWeights.clear();
        }
        if (displayWeights == null) {
            displayWeights = new ArrayList<>();
        }
        // Each case stores the time pick type in chartInfo before drawing, because drawChart and
        // the X-axis formatter both read it from there.
        switch (index) {
            case 0:
                //最近
                chartInfo.setTimePickType(0);
                // The recent tab plots ChartInfo's own records unaveraged, only sorted by time.
                displayWeights.addAll(chartInfo.getList());
                sortByTime(displayWeights);
                drawChart(0);
                break;
            case 1:
                //周
                chartInfo.setTimePickType(1);
                reloadData(1);
                break;
            case 2:
                //月
                chartInfo.setTimePickType(2);
                reloadData(2);
                break;
            case 3:
                //年
                chartInfo.setTimePickType(3);
                reloadData(3);
                break;
        }
    }

    /**
     * 重新计算
     */
    private void computeAverages(HashMap map) {
        // Each map entry yields at most one averaged WeightInfo, keyed by the entry's key.
        Iterator<HashMap.Entry<String, List<WeightInfo>>> iterator = map.entrySet().iterator();
        while (iterator.hasNext()) {
            HashMap.Entry<String, List<WeightInfo>> entry = (HashMap.Entry) iterator.next();
            String key = entry.getKey();
            List<WeightInfo> list = entry.getValue();
            double weight_kg = 0;
            double bmi = 0;
            double bfr = 0;
            double vwc = 0;
            double rosm = 0;
            double bmr = 0;
            // Every per-metric count starts at the list size and drops by one for each record
            // whose value for that metric is not positive; plain weight uses ct, which is never
            // reduced.
            int bmrCt = list.size();
            double ffm = 0;
            int ffmCt = list.size();
            double bodyage = 0;
            int bodyageCt = list.size();
            double romKg = 0;
            int romKgCt = list.size();
            double bm = 0;
            int bmCt = list.size();
            double pp = 0;
            int ppCt = list.size();
            double hr = 0;
            int hrCt = list.size();
            double hrIndex = 0;
            int hrIndexCt = list.size();
            double sfr = 0;
            int sfrCt = list.size();
            double uvi = 0;
            int uviCt = list.size();
            int bmiCt = list.size();
            int bfrCt = list.size();
            int vwcCt = list.size();
            int rosmCt = list.size();
            int ct = list.size();
            for (WeightInfo weightInfo : list) {
                weight_kg += weightInfo.getWeight_kg();
                bmi += weightInfo.getBmi();
                bfr += weightInfo.getBfr();
                vwc += weightInfo.getVwc();
                rosm += weightInfo.getRosm();
                bmr += weightInfo.getBmr();

                // Worked example: BMI values 22, 0 and 23 give a sum of 45 and a count that falls
                // from 3 to 2, so the average is 22.5 instead of 15.
                bmiCt = countValid(bmi, weightInfo.getBmi(), bmiCt);
                bfrCt = countValid(bfr, weightInfo.getBfr(), bfrCt);
                vwcCt = countValid(vwc, weightInfo.getVwc(), vwcCt);
                rosmCt = countValid(rosm, weightInfo.getRosm(), rosmCt);
                bmrCt = countValid(bmr, weightInfo.getBmr(), bmrCt);


                // Fat-free mass in kilograms, counted only when a body-fat rate exists: 70 kg at
                // 20 percent gives 70 - 14 = 56.
                double current_ffm = weightInfo.getBfr() > 0 ? weightInfo.getWeight_kg() - weightInfo.getWeight_kg() * weightInfo.getBfr() / 100 : 0;
                ffm += current_ffm;
                bodyage += weightInfo.getBodyage();
                bm += weightInfo.getBm();
                hr += weightInfo.getHr();

                // Heart-rate index from heart rate, user height and weight; records with no heart
                // rate add 0 and are left out of its count.
                double current_hrIndex = weightInfo.getHr() > 0 ? BodyIndexUtil.calcBodyFat(weightInfo.getHr(), user.getHeight(), weightInfo.getWeight_kg()) : (double) 0;
                hrIndex += current_hrIndex;

                pp += weightInfo.getPp();
                sfr += weightInfo.getSfr();
                uvi += weightInfo.getUvi();
                // Converts a percentage to kilograms: 70 kg with a value of 40 gives 28 kg.
                double current_romWeightKg = weightInfo.getWeight_kg() * weightInfo.getRom() / 100;
                romKg += current_romWeightKg;

                ppCt = countValid(pp, weightInfo.getPp(), ppCt);
                bmCt = countValid(bm, weightInfo.getBm(), bmCt);
                hrCt = countValid(hr, weightInfo.getHr(), hrCt);
                hrIndexCt = countValid(hrIndex, current_hrIndex, hrIndexCt);
                sfrCt = countValid(sfr, weightInfo.getSfr(), sfrCt);
                uviCt = countValid(uvi, weightInfo.getUvi(), uviCt);
                romKgCt = countValid(romKg, current_romWeightKg, romKgCt);
                ffmCt = countValid(ffm, current_ffm, ffmCt);
                bodyageCt = countValid(bodyage, weightInfo.getBodyage(), bodyageCt);
            }
            // The group's point takes the first record's measured time, so the sort and the week
            // labels depend on the list's first element.
            WeightInfo temp = list.get(0);
            long measuredTime = temp.getMeasured_time();
            // Picks the sum and count for the chart's metric, plus the matching field code that
            // tells addAveragedWeight which setter to fill; an unlisted type adds nothing, which
            // leads to an empty chart.
            switch (chartInfo.getType()) {
                case 4:
                    addAveragedWeight(ct, weight_kg, filteredWeights, key, measuredTime, 1);
                    break;
                case 5:
                    addAveragedWeight(bmiCt, bmi, filteredWeights, key, measuredTime, 2);
                    break;
                case 6:
                    addAveragedWeight(bfrCt, bfr, filteredWeights, key, measuredTime, 3);
                    break;
                case 7:
                    addAveragedWeight(vwcCt, vwc, filteredWeights, key, measuredTime, 6);
                    break;
                case 8:
                    addAveragedWeight(rosmCt, rosm, filteredWeights, key, measuredTime, 7);
                    break;
                case 9:
                    addAveragedWeight(bmrCt, bmr, filteredWeights, key, measuredTime, 11);
                    break;
                case 80:
                    addAveragedWeight(bmCt, bm, filteredWeights, key, measuredTime, 9);
                    break;
                case 81:
                    addAveragedWeight(bodyageCt, bodyage, filteredWeights, key, measuredTime, 12);
                    break;
                case 83:
                    addAveragedWeight(romKgCt, romKg, filteredWeights, key, measuredTime, 8);
                    break;
                case 84:
                    addAveragedWeight(uviCt, uvi, filteredWeights, key, measuredTime, 5);
                    break;
                case 85:
                    addAveragedWeight(sfrCt, sfr, filteredWeights, key, measuredTime, 15);
                    break;
                case 86:
                    addAveragedWeight(hrCt, hr, filteredWeights, key, measuredTime, 4);
                    break;
                case 87:
                    addAveragedWeight(hrIndexCt, hrIndex, filteredWeights, key, measuredTime, 21);
                    break;
                case 88:
                    addAveragedWeight(ppCt, pp, filteredWeights, key, measuredTime, 10);
                    break;
                case 89:
                    addAveragedWeight(ffmCt, ffm, filteredWeights, key, measuredTime, 20);
                    break;
                default:
                    break;
            }
        }
    }

    // 值不大于0时不计入平均数的个数
    private int countValid(double total, double value, int ct) {
        // Only the value decides; the running total is not used. A positive value keeps the count,
        // anything else lowers it by one.
        if (value > 0) {
            return ct;
        }
        return ct - 1;
    }

    public void addAveragedWeight(int num, double value, List list, String measuredAt, long measuredTime, int KeyIndex) {
        // Groups with no counted records or a non-positive sum add no point, so a tab can end up
        // with fewer points than groups.
        if (num > 0 && value > 0) {
            WeightInfo weightInfo = new WeightInfo();
            weightInfo.setKey(measuredAt);
            weightInfo.setMeasured_time(measuredTime);
            // The field code picks the one metric set on the new record; all other metrics are
            // left at their defaults, since drawChart reads only the current chart's field.
            switch (KeyIndex) {
                case 1:
                    weightInfo.setWeight_kg(value / (double) num);
                    // Derives pounds and stones from the averaged kilograms, for example 70 kg to
                    // about 154.32 lb, so unit conversion on the chart sees consistent values.
                    weightInfo.setWeight_lb(weightInfo.getWeight_kg() * 2.2046226);
                    weightInfo.setWeight_st(BodyUnits.kgToStone(weightInfo.getWeight_kg()));
                    // Copies the scale divisions from the latest stored record, so this case needs
                    // latestWeight to have been loaded in initData.
                    weightInfo.setKg_scale_division(latestWeight.getKg_scale_division());
                    weightInfo.setLb_scale_division(latestWeight.getLb_scale_division());
                    break;
                case 2:
                    weightInfo.setBmi(value / (double) num);
                    break;
                case 3:
                    weightInfo.setBfr(value / (double) num);
                    break;
                case 4:
                    // Heart rate is stored as an int, so an average of 72.6 becomes 72.
                    weightInfo.setHr((int) (value / (double) num));
                    break;
                case 5:
                    weightInfo.setUvi((float) (value / (double) num));
                    break;
                case 6:
                    weightInfo.setVwc(value / (double) num);
                    break;
                case 7:
                    weightInfo.setRosm(value / (double) num);
                    break;
                case 8:
                    weightInfo.setRomkg(value / (double) num);
                    break;
                case 9:
                    weightInfo.setBm((float) (value / (double) num));
                    break;
                case 10:
                    weightInfo.setPp((float) (value / (double) num));
                    break;
                case 11:
                    weightInfo.setBmr((float) (value / (double) num));
                    break;
                case 12:
                    weightInfo.setBodyage((float) (value / (double) num));
                    break;
                case 15:
                    weightInfo.setSfr((float) (value / (double) num));
                    break;
                case 20:
                    weightInfo.setNoBfr(value / (double) num);
                    break;
                case 21:
                    weightInfo.setHrIndex(value / (double) num);
                    break;
            }
            list.add(weightInfo);
        }
    }

    private void setLocaleIfArabic() {
        // Only Arabic changes the default locale; any other language leaves it as it was.
        if (!"ar".equals(language)) {
            return;
        }
        Locale.setDefault(LocaleHelper.getLocale("ar"));
    }


    private void drawChart(int timePickType) {
        // Resets zoom and offsets left by the previous data set before new entries are built.
        mLineChart.fitScreen();
        long chartType = chartInfo.getTimePickType();
        // The week tab pads both ends of the X axis by 0.1, while the other tabs draw points to
        // the very edges.
        if (chartType == 1) {
            //周
            mLineChart.getXAxis().setSpaceMax(0.1f);
            mLineChart.getXAxis().setSpaceMin(0.1f);
        } else {
            mLineChart.getXAxis().setSpaceMax(0);
            mLineChart.getXAxis().setSpaceMin(0);
        }
        chartEntries = new ArrayList<>();
        // Each case sets a marker suited to the metric, builds one entry per record at x = index,
        // then sizes the Y axis from the metric's range.
        switch (chartInfo.getType()) {
            case 4:
                // Weight entries go through a helper that converts to the account's weight unit
                // before adding them to chartEntries.
                showMarker(HistoryHorizontalActivity.this, accountInfo.getWeight_unit(), accountInfo.getWeight_unit(), weightScale, -1);
                for (int i = 0; i < displayWeights.size(); i++) {
                    BodyUnits.addWeightEntry((WeightInfo) displayWeights.get(i), accountInfo.getWeight_unit(), i, chartEntries);
                }
                // The helper returns the minimum at index 0 and the maximum at index 1, which is
                // why they are passed to setAxisRange in reverse order.
                double[] range = BodyUnits.getMinMaxValues(displayWeights, chartInfo.getType(), accountInfo.getWeight_unit());
                setAxisRange(range[1], range[0]);
                break;
            case 5:
                showMarker(HistoryHorizontalActivity.this, -1, -1, 1, -1);
                for (int i = 0; i < displayWeights.size(); i++) {
                    // Most metrics are plotted rounded to one decimal so the marker and axis agree
                    // with displayed values.
                    chartEntries.add(new Entry(i, (float) BodyUnits.roundOneDecimal(((WeightInfo) displayWeights.get(i)).getBmi())));
                }
                range = BodyUnits.getMinMaxValues(displayWeights, chartInfo.getType(), -1);
                setAxisRange(range[1], range[0]);
                break;
            case 6:
                showMarker(HistoryHorizontalActivity.this, -1, -1, 1, -1);
                for (int i = 0; i < displayWeights.size(); i++) {
                    chartEntries.add(new Entry(i, (float) BodyUnits.roundOneDecimal(((WeightInfo) displayWeights.get(i)).getBfr())));
                }
                range = BodyUnits.getMinMaxValues(displayWeights, chartInfo.getType(), -1);
                setAxisRange(range[1], range[0]);
                break;
            case 7:
                showMarker(HistoryHorizontalActivity.this, -1, -1, 1, -1);
                for (int i = 0; i < displayWeights.size(); i++) {
                    chartEntries.add(new Entry(i, (float) BodyUnits.roundOneDecimal(((WeightInfo) displayWeights.get(i)).getVwc())));
                }
                range = BodyUnits.getMinMaxValues(displayWeights, chartInfo.getType(), -1);
                setAxisRange(range[1], range[0]);
                break;
            case 8:
                showMarker(HistoryHorizontalActivity.this, -1, -1, 1, -1);
                for (int i = 0; i < displayWeights.size(); i++) {
                    // This metric is plotted as stored, without rounding.
                    chartEntries.add(new Entry(i, (float) ((WeightInfo) displayWeights.get(i)).getRosm()));
                }
                range = BodyUnits.getMinMaxValues(displayWeights, chartInfo.getType(), -1);
                setAxisRange(range[1], range[0]);
                break;
            case 9:
                showMarker(HistoryHorizontalActivity.this, -1, -1, 1, -1);
                for (int i = 0; i < displayWeights.size(); i++) {
                    chartEntries.add(new Entry(i, (float) BodyUnits.roundOneDecimal(((WeightInfo) displayWeights.get(i)).getBmr())));
                }
                range = BodyUnits.getMinMaxValues(displayWeights, chartInfo.getType(), -1);
                setAxisRange(range[1], range[0]);
                break;
            case 80:
                // Mass-style metrics convert kilograms to the account's weight unit both for the
                // entries and for the range used on the axis.
                showMarker(HistoryHorizontalActivity.this, accountInfo.getWeight_unit(), -1, 1, -1);
                for (int i = 0; i < displayWeights.size(); i++) {
                    chartEntries.add(new Entry(i, (float) BodyUnits.convertWeightByUnit(((WeightInfo) displayWeights.get(i)).getBm(), accountInfo.getWeight_unit())));
                }
                range = BodyUnits.getMinMaxValues(displayWeights, chartInfo.getType(), accountInfo.getWeight_unit());
                setAxisRange(range[1], range[0]);
                break;
            case 81:
                showMarker(HistoryHorizontalActivity.this, -1, -1, 1, -1);
                for (int i = 0; i < displayWeights.size(); i++) {
                    chartEntries.add(new Entry(i, (float) BodyUnits.roundOneDecimal(((WeightInfo) displayWeights.get(i)).getBodyage())));
                }
                range = BodyUnits.getMinMaxValues(displayWeights, chartInfo.getType(), -1);
                setAxisRange(range[1], range[0]);
                break;
            case 83:
                showMarker(HistoryHorizontalActivity.this, accountInfo.getWeight_unit(), -1, 1, chartInfo.getType());
                for (int i = 0; i < displayWeights.size(); i++) {
                    chartEntries.add(new Entry(i, (float) BodyUnits.convertWeightByUnit(((WeightInfo) displayWeights.get(i)).getRomkg(), accountInfo.getWeight_unit())));
                }
                range = BodyUnits.getMinMaxValues(displayWeights, chartInfo.getType(), accountInfo.getWeight_unit());
                setAxisRange(range[1], range[0]);
                break;
            case 84:
                showMarker(HistoryHorizontalActivity.this, -1, -1, 1, -1);
                for (int i = 0; i < displayWeights.size(); i++) {
                    chartEntries.add(new Entry(i, (float) BodyUnits.roundOneDecimal(((WeightInfo) displayWeights.get(i)).getUvi())));
                }
                range = BodyUnits.getMinMaxValues(displayWeights, chartInfo.getType(), -1);
                setAxisRange(range[1], range[0]);
                break;
            case 85:
                showMarker(HistoryHorizontalActivity.this, -1, -1, 1, -1);
                for (int i = 0; i < displayWeights.size(); i++) {
                    chartEntries.add(new Entry(i, (float) BodyUnits.roundOneDecimal(((WeightInfo) displayWeights.get(i)).getSfr())));
                }
                range = BodyUnits.getMinMaxValues(displayWeights, chartInfo.getType(), -1);
                setAxisRange(range[1], range[0]);
                break;
            case 86:
                showMarker(HistoryHorizontalActivity.this, -1, -1, 1, -1);
                for (int i = 0; i < displayWeights.size(); i++) {
                    chartEntries.add(new Entry(i, (float) BodyUnits.roundOneDecimal(((WeightInfo) displayWeights.get(i)).getHr())));
                }
                range = BodyUnits.getMinMaxValues(displayWeights, chartInfo.getType(), -1);
                setAxisRange(range[1], range[0]);
                break;
            case 87:
                showMarker(HistoryHorizontalActivity.this, -1, -1, 1, -1);
                for (int i = 0; i < displayWeights.size(); i++) {
                    chartEntries.add(new Entry(i, (float) BodyUnits.roundOneDecimal(((WeightInfo) displayWeights.get(i)).getHrIndex())));
                }
                range = BodyUnits.getMinMaxValues(displayWeights, chartInfo.getType(), -1);
                setAxisRange(range[1], range[0]);
                break;
            case 88:
                showMarker(HistoryHorizontalActivity.this, -1, -1, 1, -1);
                for (int i = 0; i < displayWeights.size(); i++) {
                    chartEntries.add(new Entry(i, (float) BodyUnits.roundOneDecimal(((WeightInfo) displayWeights.get(i)).getPp())));
                }
                range = BodyUnits.getMinMaxValues(displayWeights, chartInfo.getType(), -1);
                setAxisRange(range[1], range[0]);
                break;
            case 89:
                showMarker(HistoryHorizontalActivity.this, accountInfo.getWeight_unit(), -1, 1, chartInfo.getType());
                for (int i = 0; i < displayWeights.size(); i++) {
                    chartEntries.add(new Entry(i, (float) BodyUnits.convertWeightByUnit(((WeightInfo) displayWeights.get(i)).getFFMDecimalOrgValue(0), accountInfo.getWeight_unit())));
                }
                range = BodyUnits.getMinMaxValues(displayWeights, chartInfo.getType(), accountInfo.getWeight_unit());
                setAxisRange(range[1], range[0]);
                break;
            // Unknown types leave chartEntries empty, so the chart falls through to the no-data
            // state below.
            default:
                break;
        }
        // One data set with no label; the legend form is also hidden further down.
        LineDataSet set = new LineDataSet(chartEntries, null);
        set.setColor(themeColor);
        set.setCircleColor(themeColor);
        set.setLineWidth(1f);

        set.setCircleRadius(2f);

        set.setDrawCircles(true);

        set.setDrawFilled(true);

        set.setFillColor(Color.parseColor("#e5f3f2"));

        // A highlight color of 0 is fully transparent, so selecting a point draws no crosshair,
        // only the recentering from initChart.
        set.setHighLightColor(0);

        set.setDrawValues(false);

        set.setCubicIntensity(0.2f);

        // Smooth cubic curve through the points at intensity 0.2.
        set.setMode(LineDataSet.Mode.CUBIC_BEZIER);

        List<ILineDataSet> dataSets = new ArrayList<>();
        dataSets.add(set); // add the data sets
        LineData lineData = new LineData(dataSets);

        // With no points, the old data is cleared and the no-data text is set again instead.
        if (chartEntries.size() > 0) {
            //添加数据集
            mLineChart.setData(lineData);
        } else {
            //显示暂无数据
            mLineChart.clear();
            // Clearing removes the previous tab's data, so an empty tab shows the no-data text
            // instead of stale points.
            mLineChart.setNoDataText(ViewHelper.getStringByName("no_data", HistoryHorizontalActivity.this, R.string.no_data));
            mLineChart.setNoDataTextColor(Color.parseColor("#333333"));
        }
        //设置开始折线图填充
        if (Utils.getSDKInt() >= 18) {
            // On API 18 and newer the fill becomes a vertical gradient in the theme color; older
            // versions keep the flat fill color.
            set.setFillDrawable(ThemeColorUtils.createVerticalGradientDrawable(themeColor));
        } else {
            set.setFillColor(Color.parseColor("#e5f3f2"));
        }
        mLineChart.getLegend().setForm(Legend.LegendForm.NONE);
        // Both branches keep the window at five points and scroll to the last index, the newest
        // point after sorting.
        if (chartEntries.size() < 5) {
            mLineChart.setVisibleXRangeMaximum(5f);
            mLineChart.moveViewToX(chartEntries.size() - 1);
        } else {
            mLineChart.setVisibleXRangeMaximum(5f);
            mLineChart.moveViewToX(chartEntries.size() - 1);
        }
    }

    private void showMarker(Context context, int weightUnit, int weightScale, int win, int chartType) {
        // A new marker is built on every draw so it carries the current weight unit and chart
        // type.
        MarkerView mv = new MyMarkerView(context,
                R.layout.custom_marker_view, weightUnit, -1, win, chartType);
        mv.setChartView(mLineChart);
        mLineChart.setMarker(mv);
    }

    private void setAxisRange(double maxY, double minY) {
        // Pads the Y axis by a margin chosen from the spread and never lets the minimum go below
        // 0. Example: max 72.4 and min 70.1 give a spread of 2.3, so the margin is 4 and the axis
        // runs from 66.1 to 76.4.
        if (((float) maxY - (float) minY) <= 2) {
            float min = (float) minY - 2F;
            // For small values the padded minimum can be negative, such as min 1 minus 2, so it is
            // clamped to 0.
            if (min <= 0) {
                mLineChart.getAxisLeft().setAxisMinimum(0f);
            } else {
                mLineChart.getAxisLeft().setAxisMinimum(min);
            }
            mLineChart.getAxisLeft().setAxisMaximum((float) maxY + 2F);
        } else if (((float) maxY - (float) minY) <= 5) {
            float min = (float) minY - 4F;
            if (min <= 0) {
                mLineChart.getAxisLeft().setAxisMinimum(0f);
            } else {
                mLineChart.getAxisLeft().setAxisMinimum(min);
            }
            mLineChart.getAxisLeft().setAxisMaximum((float) maxY + 4F);
        } else if (((float) maxY - (float) minY) <= 10) {
            float min = (float) minY - 10F;
            if (min <= 0) {
                mLineChart.getAxisLeft().setAxisMinimum(0f);
            } else {
                mLineChart.getAxisLeft().setAxisMinimum(min);
            }
            mLineChart.getAxisLeft().setAxisMaximum((float) maxY + 10F);
        } else if (((float) maxY - (float) minY) <= 20) {
            float min = (float) minY - 10F;
            if (min <= 0) {
                mLineChart.getAxisLeft().setAxisMinimum(0f);
            } else {
                mLineChart.getAxisLeft().setAxisMinimum(min);
            }
            mLineChart.getAxisLeft().setAxisMaximum((float) maxY + 10F);
        } else if (((float) maxY - (float) minY) <= 30) {
            float min = (float) minY - 20F;
            if (min <= 0) {
                mLineChart.getAxisLeft().setAxisMinimum(0f);
            } else {
                mLineChart.getAxisLeft().setAxisMinimum(min);
            }
            mLineChart.getAxisLeft().setAxisMaximum((float) maxY + 20F);
        } else if (((float) maxY - (float) minY) <= 40) {
            // Spreads from 30 up to 40 get a margin of 50, larger than the spread itself; wider
            // spreads get 80 and then 100.
            float min = (float) minY - 50F;
            if (min <= 0) {
                mLineChart.getAxisLeft().setAxisMinimum(0f);
            } else {
                mLineChart.getAxisLeft().setAxisMinimum(min);
            }
            mLineChart.getAxisLeft().setAxisMaximum((float) maxY + 50F);
        } else if (((float) maxY - (float) minY) <= 50) {
            float min = (float) minY - 80F;
            if (min <= 0) {
                mLineChart.getAxisLeft().setAxisMinimum(0f);
            } else {
                mLineChart.getAxisLeft().setAxisMinimum(min);
            }
            mLineChart.getAxisLeft().setAxisMaximum((float) maxY + 80F);
        } else {
            float min = (float) minY - 100F;
            if (min <= 0) {
                mLineChart.getAxisLeft().setAxisMinimum(0f);
            } else {
                mLineChart.getAxisLeft().setAxisMinimum(min);
            }
            mLineChart.getAxisLeft().setAxisMaximum((float) maxY + 100F);
        }
    }

    /**
     * Scans the input method manager's own declared fields by reflection and nulls any that holds
     * a View belonging to the given context.
     */
    public void clearInputMethodLeak(Context context) {
        if (context == null) return;

        InputMethodManager imm = null;
        try {
            // Lookup failures are printed and treated like a missing service, which ends the
            // method.
            imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        } catch (Throwable e) {
            e.printStackTrace();
        }

        if (imm == null) return;

        final Field[] declaredFields = imm.getClass().getDeclaredFields();
        Object obj, view;
        for (Field field : declaredFields) {
            try {
                // Private fields must be made accessible before they can be read or written.
                if (!field.isAccessible()) {
                    field.setAccessible(true);
                }
                obj = field.get(imm);
                if (obj != null && obj instanceof View) {
                    view = obj;
                    // Only views whose context is exactly this one are cleared; views from other
                    // contexts are left in place.
                    if (((View) view).getContext() == context) {
                        field.set(imm, null);
                    }
                }
            } catch (Throwable e) {
                // Errors are caught per field, so one field that cannot be read or written does
                // not stop the rest of the scan.
                e.printStackTrace();
            }
        }
    }


    @Override
    public void hideLoading() {
        // Loading, kill and launch calls are all passed to shared helper calls, with this view as
        // the argument.
        com.jess.arms.mvp.a_2.a(this);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Read first because initChart and the tab setup both use it.
        themeColor = SpHelper.getThemeColor();
        Log.i(TAG, "initData");
        StatusBarUtils.setStatusBarColor(HistoryHorizontalActivity.this, -1);
        accountInfo = AccountHelper.loadAccount();
        // Without an account, this posts event 63 and returns before the chart, tabs or fields are
        // set up.
        if (accountInfo == null) {
            EventBus.getDefault().post(new WeightListItem(63, -1L));
            return;
        }
        // Read before setLocaleIfArabic, which depends on it.
        language = SPUtils.getInstance().getString("language");
        setLocaleIfArabic();
        // Both intent extras are required later: chartInfo by nearly every method, user for the
        // heart-rate index.
        chartInfo = getIntent().getParcelableExtra("value");
        user = getIntent().getParcelableExtra("USER");
        // May be null when the active sub-user has no stored weights; weightScale is then left at
        // 0.
        latestWeight = GreenDaoManager.getFirstWeightByWeightKg(accountInfo.getUid(), accountInfo.getActive_suid());
        if (latestWeight != null) {
            weightScale = WeightFormatter.getDecimalDigits(latestWeight, accountInfo.getWeight_unit());
        }

        itemName.setText(chartInfo.getName());
        scroll_tips.setText(ViewHelper.getStringByName("tips_scroll_chart", HistoryHorizontalActivity.this, R.string.tips_scroll_chart));
        // Created here because reloadData adds to it and does not create it.
        filteredWeights = new ArrayList<>();

        initChart();

        // Tabs are added with the one matching the saved time pick type selected, before the
        // listener exists, so adding them triggers no redraw.
        teb.setSelectedTabIndicatorColor(themeColor);
        teb.addTab(teb.newTab().setText(ViewHelper.getStringByName("recently", HistoryHorizontalActivity.this, R.string.recently)), chartInfo.getTimePickType() == 0);
        teb.addTab(teb.newTab().setText(ViewHelper.getStringByName("week", HistoryHorizontalActivity.this, R.string.week)), chartInfo.getTimePickType() == 1);
        teb.addTab(teb.newTab().setText(ViewHelper.getStringByName("month", HistoryHorizontalActivity.this, R.string.month)), chartInfo.getTimePickType() == 2);
        teb.addTab(teb.newTab().setText(ViewHelper.getStringByName("year", HistoryHorizontalActivity.this, R.string.year)), chartInfo.getTimePickType() == 3);
        // Draws the first view directly, since the listener below only reacts to later selections.
        setTimeRange(chartInfo.getTimePickType());
        teb.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Tab position is used as the time pick index, which relies on the tabs being
                // added in the order recent, week, month, year.
                int index = tab.getPosition();
                setTimeRange(index);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    @Override
    public int initView(Bundle savedInstanceState) {
        // Enables screen-size adaptation and turns off swipe-back for this screen, then returns
        // the layout to inflate.
        setAutoSizeConfig(true);
        setEnableSwipe(false);
        return R.layout.activity_history_horizontal;
    }

    @Override
    public void killMyself() {
        com.jess.arms.mvp.a_2.b(this);
    }

    @Override
    public void launchActivity(Intent intent) {
        com.jess.arms.mvp.a_2.c(this, intent);
    }

    /**
     * Posts event 91 before the normal back handling, the same event the back button posts.
     */
    @Override
    public void onBackPressedSupport() {
        EventBus.getDefault().post(new WeightListItem(91, -1L));
        super.onBackPressedSupport();
    }


    @OnClick({R.id.back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                // Posts the same event as back handling, then finishes the screen.
                EventBus.getDefault().post(new WeightListItem(91, -1L));
                finish();
                break;
        }
    }

    @Override
    public void onLoginSuccess(RegisterOrLoginResponse registerOrLoginResponse) {

    }

    @Override
    public void onUserOperatingSuccess(UserOperatingResponse userOperatingResponse, int operating) {

    }

    /**
     * Builds the injection component with a UserModule bound to this view and injects this
     * activity's dependencies, including its presenter.
     */
    @Override
    public void setupActivityComponent(AppComponent appComponent) {
        DaggerActivityComponent //如找不到该类,请编译一下项目
                .builder()
                .appComponent(appComponent)
                .userModule(new UserModule(this))
                .build()
                .injectHistoryHorizontalActivity(this);
    }

    @Override
    public void showMessage(@NonNull String message) {

    }

    @Override
    public void showLoading() {
        com.jess.arms.mvp.a_2.d(this);
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public void onWeightSuccess(WeightInfo weightInfo, int position) {

    }

    /**
     * With isBaseOnWidth true, screen adaptation scales layouts so the screen width counts as 640
     * dp, which fits the forced landscape orientation.
     */
    @Override
    public float getSizeInDp() {
        return 640;
    }

    @Override
    public boolean isBaseOnWidth() {
        return true;
    }

}
