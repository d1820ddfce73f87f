/*
 * Shows the active user's height history as three line charts: every record, the last record per
 * month and the last record per year, with a tab bar choosing which one is visible. Each time
 * onSupportVisible runs, it reloads the account, the user and the valid height records, then calls
 * configureChart and bindChartData for each chart. bindChartData keeps a copy of each chart's list
 * in recentInfos, monthInfos or yearInfos. The X-axis formatter finds that list again through the
 * chart's tag (0, 1 or 2, set in initData) to label each point with the age at measurement. A
 * main-thread EventBus event can also reload the records and rebind all three charts.
 */
package cn.daldenix.daldenix.mvp.ui.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.daldenix.daldenix.R;
import cn.daldenix.daldenix.app.base.SurperFragment;
import cn.daldenix.daldenix.app.base.WeightListItem;
import cn.daldenix.daldenix.app.utils.DateTimeUtils;
import cn.daldenix.daldenix.app.utils.ImageLoader2;
import cn.daldenix.daldenix.app.utils.LogUtils;
import cn.daldenix.daldenix.app.utils.SpHelper;
import cn.daldenix.daldenix.app.utils.ThemeColorUtils;
import cn.daldenix.daldenix.app.utils.AccountHelper;
import cn.daldenix.daldenix.app.utils.ViewHelper;
import cn.daldenix.daldenix.dao.GreenDaoManager;
import cn.daldenix.daldenix.mvp.model.entity.AccountInfo;
import cn.daldenix.daldenix.mvp.model.entity.HeightInfo;
import cn.daldenix.daldenix.mvp.model.entity.User;
import cn.daldenix.daldenix.mvp.model.entity.WeightInfo;
import cn.daldenix.daldenix.mvp.model.response.RegisterOrLoginResponse;
import cn.daldenix.daldenix.mvp.model.response.UserOperatingResponse;
import cn.daldenix.daldenix.mvp.presenter.UserPresenter;
import cn.daldenix.daldenix.mvp.ui.activity.HeightHistoryActivity;
import cn.daldenix.daldenix.widget.HeightMarker;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LegendEntry;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.google.android.material.tabs.TabLayout;
import com.jess.arms.di.component.AppComponent;

import app.calc.AgeCalculator;
import app.calc.BodyUnits;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import logging.Logger;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import api.ActivityView;

import module.UserModule;

import component.DaggerActivityComponent;

/**
 * @Description: 身高图表的Fragment
 */

public class HeightChartFragment extends SurperFragment<UserPresenter> implements ActivityView {

    @BindView(R.id.tebHeight)
    TabLayout heightTeb;
    @BindView(R.id.tvNickName)
    AppCompatTextView heightChartName;
    @BindView(R.id.ivAvt)
    AppCompatImageView heightChartAvt;
    @BindView(R.id.btnHis)
    AppCompatButton heightHisBtn;
    @BindView(R.id.tvHeight)
    AppCompatTextView heightStandardTv;
    @BindView(R.id.tvWeight)
    AppCompatTextView weightStandardTv;
    @BindView(R.id.tvHead)
    AppCompatTextView heardStandardTv;
    @BindView(R.id.chartViewRecent)
    LineChart chartViewRecent;
    @BindView(R.id.chartViewMonth)
    LineChart chartViewMonth;
    @BindView(R.id.chartViewYear)
    LineChart chartViewYear;

    /**
     * Index of the selected tab (0 recent, 1 month, 2 year); updateChartVisibility shows only the
     * chart with the matching index.
     */
    private int tabPosition;
    private int themeColor;
    private String language;
    private AccountInfo accountInfo;
    private User user;
    /**
     * Records loaded from the database for the active user; null until loaded, and bindChartData
     * turns null into an empty list.
     */
    private List<HeightInfo> heightInfos;
    /**
     * Per-chart copies of the plotted records, indexed by x position; the X-axis formatter reads
     * them to turn an x value back into a record.
     */
    private List<HeightInfo> recentInfos = new ArrayList<>();
    private List<HeightInfo> monthInfos = new ArrayList<>();
    private List<HeightInfo> yearInfos = new ArrayList<>();
    /**
     * Keyed by month and year; a repeated key keeps its first insertion position but takes the
     * later record, so records A(Jan), B(Jan), C(Feb) give {Jan: B, Feb: C}.
     */
    private LinkedHashMap<String, HeightInfo> monthMap;
    private LinkedHashMap<String, HeightInfo> yearMap;

    /**
     * Rebuilt on every bind; the deferred scroll in bindChartData reads its size to find the last
     * x.
     */
    private ArrayList<Entry> entries;
    /**
     * Rebuilds both maps from heightInfos in list order, so the month and year charts follow the
     * order the database returned.
     */
    private void indexHeightInfos() {
        monthMap = new LinkedHashMap<>(16);
        yearMap = new LinkedHashMap<>(16);
        if (heightInfos != null) {
            for (HeightInfo heightInfo : heightInfos) {
                // Only the year key is checked; a record without one is filled in place by
                // DateTimeUtils before both keys are read.
                if (StringUtils.isEmpty(heightInfo.getYearKey())) {
                    DateTimeUtils.fillHeightMonthYear(heightInfo);
                }
                monthMap.put(heightInfo.getMonth(), heightInfo);
                yearMap.put(heightInfo.getYearKey(), heightInfo);
            }
        }
    }

    // type: 0 = every record, 1 = one record per month, 2 = one record per year
    private void bindChartData(final LineChart chart, int type) {
        // Picks the records for the chart type and saves a copy for the formatter. It then sets
        // the Y range from the extremes, builds one entry per record with its list index as x,
        // attaches the marker and data, and highlights and scrolls to the newest point.
        entries = new ArrayList<>();
        List<HeightInfo> dataList = new ArrayList<>();
        dataList.clear();
        // A null list becomes empty, so the chart still gets cleared and shows the no-data text
        // instead of failing.
        if (heightInfos == null) heightInfos = new ArrayList<>();
        if (type == 0) {
            dataList.addAll(heightInfos);
            recentInfos.clear();
            recentInfos.addAll(heightInfos);
        } else if (type == 1) {
            // The maps are rebuilt for the month and for the year type, so one refresh in
            // onSupportVisible indexes the records twice.
            indexHeightInfos();
            for (Map.Entry<String, HeightInfo> entry : monthMap.entrySet())
                dataList.add(entry.getValue());
            monthInfos.clear();
            monthInfos.addAll(dataList);
        } else {
            indexHeightInfos();
            for (Map.Entry<String, HeightInfo> entry : yearMap.entrySet())
                dataList.add(entry.getValue());
            yearInfos.clear();
            yearInfos.addAll(dataList);
        }
        ArrayList<Float> yValues = new ArrayList<>();
        for (HeightInfo heightInfo : dataList) {
            // Ruler unit 0 plots centimetres; any other unit plots inches and converts from
            // centimetres when the stored inch value is zero or negative.
            if (accountInfo.getRuler_unit() == 0) {
                yValues.add(heightInfo.getHeight_cm());
            } else {
                if (heightInfo.getHeight_inch() <= 0.0f) {
                    yValues.add((float) BodyUnits.cmToInches(heightInfo.getHeight_cm()));
                } else {
                    yValues.add(heightInfo.getHeight_inch());
                }
            }
        }

        // Sorting is only used to read the minimum and maximum; the entries are built from
        // dataList in its own order.
        Collections.sort(yValues);
        // With no records both bounds stay at 5, giving an axis from max(5 - 5, 0) = 0 to 10.
        float minEntry = 5.0f, maxEntry = 5.0f;
        if (yValues.size() > 1) {
            minEntry = yValues.get(0);
            maxEntry = yValues.get(yValues.size() - 1);
        } else if (yValues.size() > 0) {
            minEntry = yValues.get(0);
            maxEntry = yValues.get(0);
        }
        // The range has 5 units of padding and never goes below 0; heights from 72.5 to 98 cm give
        // an axis from 67.5 to 103.
        chart.getAxisLeft().setAxisMaximum(maxEntry + 5f);
        chart.getAxisLeft().setAxisMinimum(Math.max(minEntry - 5f, 0f));

        // The horizontal zoom factor grows with the record count; 20 records give a factor of 5,
        // and the vertical factor stays at 1.
        float xAxis = dataList.size() / 4f;
        chart.zoom(0f, 0f, 0f, 0f);
        chart.zoom(xAxis, 1f, 0f, 0f);
        // X is the list index, so an entry's x is the same as its position in the saved copy that
        // the X-axis formatter uses.
        for (int i = 0; i < dataList.size(); i++) {
            if (accountInfo.getRuler_unit() == 0) {
                entries.add(new Entry(i, dataList.get(i).getHeight_cm()));
            } else {
                if (dataList.get(i).getHeight_inch() <= 0.0f) {
                    entries.add(new Entry(i, (float) BodyUnits.cmToInches(dataList.get(i).getHeight_cm())));
                } else {
                    entries.add(new Entry(i, dataList.get(i).getHeight_inch()));
                }
            }
        }
        // The marker gets the same list so it can show the record at the highlighted index; no
        // marker is set when there is no user.
        setChartMarker(chart, dataList);
        LineDataSet dataSet = new LineDataSet(entries, "");
        dataSet.setColor(themeColor);
        dataSet.setCircleColor(themeColor);
        dataSet.setHighLightColor(0);
        dataSet.setLineWidth(1f);
        dataSet.setCircleRadius(2f);
        dataSet.setDrawCircles(true);
        dataSet.setDrawFilled(true);
        // Fills the area under the line with a vertical gradient of the theme colour.
        Drawable drawable = ThemeColorUtils.createVerticalGradientDrawable(themeColor);
        dataSet.setFillDrawable(drawable);
        dataSet.setHighLightColor(Color.parseColor("#d4d4d4"));
        dataSet.setDrawValues(false);
        List<ILineDataSet> dataSets = new ArrayList<>();
        dataSets.add(dataSet);
        LineData lineData = new LineData(dataSets);
        lineData.setDrawValues(false);
        // Clearing first drops the previous data set; when there are no entries the chart is left
        // empty and shows the localised no-data text.
        chart.clear();
        if (entries.size() > 0) {
            chart.setData(lineData);
        } else {
            chart.setNoDataText(ViewHelper.getStringByName("no_data", getHostContext(), R.string.no_data));
            chart.setNoDataTextColor(Color.parseColor("#333333"));
        }

        // A single record is highlighted at x 0, and any exception from the highlight is ignored.
        if (dataList.size() == 1) {
            try {
                chart.highlightValue(0f, 0);
            } catch (Exception ignored) {
            }
        }

        if (entries.size() > 0) {
            final int lastX = entries.size() - 1;
            // Runs once after the next layout pass, because the listener removes itself. It limits
            // the view to 5 x units and scrolls so that the last point is in view.
            chart.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    chart.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    chart.setVisibleXRangeMaximum(5f);
                    chart.moveViewToX(lastX);
                }
            });
        }
        // Highlights the newest point; highlightValue also calls the selection listener from
        // configureChart, which centres the view on that point.
        if (dataList.size() > 0) chart.highlightValue(dataList.size() - 1, 0);
    }

    /**
     * Sets styling, formatters and the selection listener. bindChartData depends on it for the
     * axis formatters, and onSupportVisible calls it before each bind.
     */
    private void configureChart(LineChart chart) {

        chart.setNoDataText(ViewHelper.getStringByName("no_data", getHostContext(), R.string.no_data));
        chart.setNoDataTextColor(Color.parseColor("#333333"));
        // no description text
        chart.getDescription().setEnabled(false);
        chart.setDrawGridBackground(false);
        chart.setDrawBorders(false);
        chart.setBorderWidth(1);
        chart.setTouchEnabled(true);
        // enable scaling and dragging
        chart.setDragEnabled(true);
        // These are View scale properties, not chart zoom, so a scale of 1 keeps the view at its
        // normal size.
        chart.setScaleX(1);
        chart.setScaleY(1);
        chart.setDoubleTapToZoomEnabled(true);
        chart.setHighlightPerDragEnabled(true);
        chart.setPinchZoom(true);
        chart.animateXY(1000, 1000);


        chart.getXAxis().setDrawGridLines(false); //设置网格线
        chart.getXAxis().setDrawLabels(true); //显示其余点数的刻度说明
        chart.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM); //标签位置
        chart.getXAxis().setTextSize(10f); //字体大小
        chart.getAxisLeft().setTextSize(10f);
        // A granularity of 1 keeps labels on whole x values, which are the record indexes that the
        // formatter looks up.
        chart.getXAxis().setGranularity(1f);


        Legend l = chart.getLegend();   //图例说明
        l.setForm(Legend.LegendForm.NONE);

        // Adds one circle legend entry in the theme colour with a localised label; the built-in
        // legend form is hidden by LegendForm.NONE.
        String str = ViewHelper.getStringByName("ageFormat_key", getHostContext(), R.string.ageFormat_key);
        LegendEntry legendEntry = new LegendEntry(str, Legend.LegendForm.CIRCLE, 14f,
                9f, null, themeColor);
        l.setExtra(new LegendEntry[]{legendEntry});

        // The list is chosen from the chart's integer tag, so initData must set the tags before
        // any labels are drawn.
        chart.getXAxis().setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                // The value is truncated and made positive; an index past the end of the list
                // gives an empty label, e.g. 3.7 with two records gives "".
                int pos = Math.abs((int) value);
                List<HeightInfo> dataList;
                int type = (int) chart.getTag();
                if (type == 0) {
                    dataList = recentInfos;
                } else if (type == 1) {
                    dataList = monthInfos;
                } else {
                    dataList = yearInfos;
                }
                if (dataList == null || pos >= dataList.size()) return "";
                // The birthday is parsed as yyyy-MM-dd, and measured_time is in seconds, so it is
                // multiplied by 1000 to get milliseconds for Date.
                long birthday = TimeUtils.string2Millis(user.getBirthday(), new SimpleDateFormat("yyyy-MM-dd"));
                Date bithdayDate = new Date(birthday);
                Date timeDate = new Date(dataList.get(pos).getMeasured_time() * 1000L);
                return AgeCalculator.formatMonthsBetween(bithdayDate, timeDate, getHostContext(), false);
            }
        });

        // Ruler unit 1 shows feet and inches; any other unit prints the value truncated to an
        // integer, so 87.9 shows as "87".
        chart.getAxisLeft().setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                if (accountInfo.getRuler_unit() == 1) {
                    return BodyUnits.formatFeetInchesFloat(value);
                } else {
                    return String.valueOf((int) value);
                }
            }
        });

        chart.getAxisRight().setEnabled(false);


        chart.getAxisLeft().setDrawGridLines(false);
        chart.getAxisRight().setDrawGridLines(false);
        // Users cannot pinch-scale horizontally, but dragging still works and the code still zooms
        // in bindChartData.
        chart.setScaleXEnabled(false);
        chart.getAxisLeft().setEnabled(true);
        chart.setMaxVisibleValueCount(5);
        chart.getXAxis().setLabelCount(5);
        // Forcing 5 labels spreads them evenly between the axis minimum and maximum set in
        // bindChartData.
        chart.getAxisLeft().setLabelCount(5, true);
        // On selection, the view centres on the chosen entry with a 500 ms animation, measured
        // against the left axis.
        chart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                Logger.debug("e.getX" + e.getX() + " h.getX " + h.getX());
                chart.centerViewToAnimated(e.getX(), e.getY(), YAxis.AxisDependency.LEFT, 500);
            }

            @Override
            public void onNothingSelected() {

            }
        });
        // Leaves a small gap after the last point so its circle is not cut off at the edge.
        chart.getXAxis().setSpaceMax(0.03f);
    }


    /**
     * Shows one chart and hides the other two; a position outside 0 to 2 (such as -1 when no tab
     * is selected) hides all three.
     */
    private void updateChartVisibility() {
        chartViewRecent.setVisibility(tabPosition == 0 ? View.VISIBLE : View.GONE);
        chartViewMonth.setVisibility(tabPosition == 1 ? View.VISIBLE : View.GONE);
        chartViewYear.setVisibility(tabPosition == 2 ? View.VISIBLE : View.GONE);
    }

    /**
     * Builds a HeightMarker for this chart's records using the ruler unit and the user's birthday
     * and sex, and binds it to the chart so it stays inside the chart's bounds.
     */
    private void setChartMarker(LineChart chart, List<HeightInfo> dataList) {
        if (user != null) {
            MarkerView markerView = new HeightMarker(getHostContext(), dataList, accountInfo.getRuler_unit(), user.getBirthday(), user.getSex());
            markerView.setChartView(chart); // For bounds control
            chart.setMarker(markerView);
        }
    }

    @Override
    public void onLoginSuccess(RegisterOrLoginResponse response) {

    }

    @Override
    public void hideLoading() {
        com.jess.arms.mvp.a_2.a(this);
    }

    /**
     * One-time setup: registers for events, loads the theme, account and user, styles the header,
     * tags the charts and adds the three tabs.
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        // The guard stops a second registration, which EventBus would reject with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        themeColor = SpHelper.getThemeColor();
        language = SPUtils.getInstance().getString("language");
        accountInfo = AccountHelper.loadAccount();
        // Without an account the method stops here, so the tabs are never added and the charts
        // keep no tags.
        if (accountInfo == null) {
            LogUtils.verbose(logTag, "ac==null");
            return;
        }
        user = GreenDaoManager.getUser(accountInfo.getUid(), accountInfo.getActive_suid());
        heightTeb.setSelectedTabIndicatorColor(themeColor);
        if (user != null) {
            heightInfos = GreenDaoManager.getValidHeights(accountInfo.getUid(), user.getSuid());
            ImageLoader2.loadCircleAvatar(getHostContext(), user.getPhoto(), heightChartAvt, user.getSex());
        }
        heightHisBtn.setBackgroundDrawable(ThemeColorUtils.createRoundRectDrawable(themeColor, SizeUtils.dp2px(20)));
        heightHisBtn.setText(ViewHelper.getStringByName("history_record_weight", getHostContext(), R.string.history_record_weight));
        if (null != user)
            heightChartName.setText(user.getNickname());
        // The tags are the type codes that the X-axis formatter reads back with getTag().
        chartViewRecent.setTag(0);
        chartViewMonth.setTag(1);
        chartViewYear.setTag(2);
        // The first tab is selected as it is added, before the listener exists, so tabPosition
        // keeps its default of 0.
        heightTeb.addTab(heightTeb.newTab().setText(ViewHelper.getStringByName("recently", getHostContext(),
                R.string.recently)), true);
        heightTeb.addTab(heightTeb.newTab().setText(ViewHelper.getStringByName("month", getHostContext(),
                R.string.month)));
        heightTeb.addTab(heightTeb.newTab().setText(ViewHelper.getStringByName("year", getHostContext(),
                R.string.year)));
        // Tab changes only toggle visibility; all three charts are already bound, so no data is
        // reloaded.
        heightTeb.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                tabPosition = tab.getPosition();
                updateChartVisibility();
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
    public View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_height_chat, container, false);
    }

    @Override
    public void killMyself() {
        com.jess.arms.mvp.a_2.b(this);
    }

    /**
     * Reloads the account, user and records each time it runs, then rebuilds all three charts so
     * they show the latest stored data.
     */
    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        themeColor = SpHelper.getThemeColor();
        language = SPUtils.getInstance().getString("language");
        accountInfo = AccountHelper.loadAccount();
        // Without an account the charts keep whatever they showed before.
        if (accountInfo == null)
            return;
        user = GreenDaoManager.getUser(accountInfo.getUid(), accountInfo.getActive_suid());
        if (user != null) {
            heightInfos = GreenDaoManager.getValidHeights(accountInfo.getUid(), user.getSuid());
            heightTeb.setSelectedTabIndicatorColor(themeColor);
            ImageLoader2.loadCircleAvatar(getHostContext(), user.getPhoto(), heightChartAvt, user.getSex());
        }
        heightHisBtn.setBackgroundDrawable(ThemeColorUtils.createRoundRectDrawable(themeColor, SizeUtils.dp2px(25)));
        heightHisBtn.setText(ViewHelper.getStringByName("history_record_weight", getHostContext(), R.string.history_record_weight));
        // Syncs tabPosition with the tab bar before visibility is applied, since the listener does
        // not fire on first selection.
        tabPosition = heightTeb.getSelectedTabPosition();
        // configureChart must run before bindChartData for each chart, because binding uses the
        // formatters, listener and axis settings it installs.
        configureChart(chartViewRecent);
        bindChartData(chartViewRecent, 0);
        configureChart(chartViewMonth);
        bindChartData(chartViewMonth, 1);
        configureChart(chartViewYear);
        bindChartData(chartViewYear, 2);
        updateChartVisibility();
        if (user != null)
            heightChartName.setText(user.getNickname());
    }

    @Override
    public void launchActivity(Intent intent) {
        com.jess.arms.mvp.a_2.c(this, intent);
    }

    /**
     * Unregisters from EventBus, pairing with the registration in initData.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onWeightSuccess(WeightInfo weightInfo, int position) {

    }

    @Override
    public void onUserOperatingSuccess(UserOperatingResponse response, int type) {

    }

    /**
     * Builds the Dagger component with a UserModule for this view and injects this fragment into
     * it.
     */
    @Override
    public void setupFragmentComponent(AppComponent appComponent) {
        DaggerActivityComponent.builder().appComponent(appComponent).userModule(new UserModule(this)).build().injectHeightChartFragment(this);
    }

    /**
     * The weight-history text is bound but does nothing on click; the history button opens
     * HeightHistoryActivity.
     */
    @OnClick({R.id.tvWeightHistory, R.id.btnHis})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tvWeightHistory:
                break;
            case R.id.btnHis:
                ActivityUtils.startActivity(HeightHistoryActivity.class);
                break;
            default:
        }
    }

    @Override
    public void showLoading() {
        com.jess.arms.mvp.a_2.d(this);
    }

    @Override
    public void showMessage(String message) {

    }

    @Override
    public void setData(Object data) {

    }

    /**
     * Delivered on the main thread, which is needed because it rebinds chart views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void XXX(WeightListItem weightInfo) {
        Logger.debug("XXX");
        // Events with any other code are only logged.
        if (weightInfo.getCode() == 895) {
            Logger.debug("XXXfillData");
            // Uses the account and user loaded in initData or onSupportVisible, so both must be
            // set before a matching event arrives; the charts are rebound without calling
            // configureChart again.
            heightInfos = GreenDaoManager
                    .getValidHeights(accountInfo.getUid(), user.getSuid());
            bindChartData(chartViewRecent, 0);
            bindChartData(chartViewMonth, 1);
            bindChartData(chartViewYear, 2);
        }
    }
}
