/*
 * Shows the active user's height records as a line chart with three views: every record, the last
 * record per month, or the last record per year. initData loads the account, the user and the
 * height list from the local database, configures the chart once in setupChart, then calls
 * updateChartData, which rebuilds the points for the selected tab. Tab changes and an EventBus
 * event rebuild the chart again. The x-axis formatter and the marker read displayedInfos, so its
 * index i always matches point x = i. Values are in centimetres or inches depending on the
 * account's ruler unit.
 */
package cn.daldenix.daldenix.mvp.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import cn.daldenix.daldenix.R;
import cn.daldenix.daldenix.app.base.SuperActivity;
import cn.daldenix.daldenix.app.base.WeightListItem;
import cn.daldenix.daldenix.app.utils.AccountHelper;
import cn.daldenix.daldenix.app.utils.DateTimeUtils;
import cn.daldenix.daldenix.app.utils.ImageLoader2;
import cn.daldenix.daldenix.app.utils.SpHelper;
import cn.daldenix.daldenix.app.utils.ThemeColorUtils;
import cn.daldenix.daldenix.app.utils.ViewHelper;
import cn.daldenix.daldenix.dao.GreenDaoManager;
import cn.daldenix.daldenix.mvp.model.entity.AccountInfo;
import cn.daldenix.daldenix.mvp.model.entity.HeightInfo;
import cn.daldenix.daldenix.mvp.model.entity.User;
import cn.daldenix.daldenix.mvp.model.entity.WeightInfo;
import cn.daldenix.daldenix.mvp.model.response.RegisterOrLoginResponse;
import cn.daldenix.daldenix.mvp.model.response.UserOperatingResponse;
import cn.daldenix.daldenix.mvp.presenter.UserPresenter;
import cn.daldenix.daldenix.widget.HeightMarker;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LegendEntry;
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

import component.DaggerActivityComponent;

import api.ActivityView;

import logging.Logger;

import module.UserModule;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HeightChartActivity extends SuperActivity<UserPresenter> implements ActivityView {
    /**
     * Filled in by the generated binding class, so these views are usable only after binding has
     * run.
     */
    @BindView(R.id.height_teb)
    TabLayout heightTeb;
    @BindView(R.id.height_chart_name)
    AppCompatTextView heightChartName;
    @BindView(R.id.height_chart_avt)
    AppCompatImageView heightChartAvt;
    @BindView(R.id.lineChart)
    LineChart mLineChart;
    @BindView(R.id.height_his_btn)
    AppCompatButton heightHisBtn;
    @BindView(R.id.height_standard_tv)
    AppCompatTextView heightStandardTv;
    @BindView(R.id.weight_standard_tv)
    AppCompatTextView weightStandardTv;
    @BindView(R.id.heard_standard_tv)
    AppCompatTextView heardStandardTv;

    /**
     * 0 shows every record, 1 the per-month map and any other value the per-year map; it defaults
     * to 0 so the first draw matches the first tab.
     */
    private int tabPosition;
    /**
     * Every valid record for the current account and user; the source list for all three tabs,
     * reloaded from the database by the XXX event handler.
     */
    private List heightInfos;
    /**
     * The same list object is kept and cleared in place on each rebuild rather than replaced,
     * because the formatter and the marker look up records by point index.
     */
    private List displayedInfos;
    private String language;
    private int themeColor;
    private AccountInfo account;
    private User user;
    /**
     * Recreated on each rebuild; entry i is the point for displayedInfos.get(i).
     */
    private ArrayList chartEntries;

    /**
     * Keyed by getMonth() and getYearKey(). A LinkedHashMap keeps a key at the position of its
     * first insertion while later puts replace the value, so records sharing a key collapse to the
     * last one in heightInfos order.
     */
    private LinkedHashMap monthMap;
    private LinkedHashMap yearMap;

    /**
     * Runs on the main thread. Only events whose code is 895 reload the records and redraw the
     * chart; it uses the account and user captured in initData.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void XXX(WeightListItem weightListItem) {
        Logger.log("XXX");
        if (weightListItem.getCode() == 895) {
            Logger.log("XXXfillData");
            heightInfos = GreenDaoManager.getValidHeights(account.getUid(), user.getSuid());
            updateChartData();

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initData so the destroyed activity no longer receives
        // events.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }


    @Override
    protected void onRestart() {
        super.onRestart();
        Logger.log("onRestart");
    }


    @Override
    public int initView(@Nullable Bundle savedInstanceState) {
        // Colours the status bar before returning the layout id for the activity to inflate.
        this.getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.theme_blue_color));
        return R.layout.activity_height_chart;
    }

    @Override
    public void onWeightSuccess(WeightInfo weightInfo, int where) {

    }

    @Override
    public void onLoginSuccess(RegisterOrLoginResponse registerOrLoginResponse) {

    }

    @Override
    public void onUserOperatingSuccess(UserOperatingResponse response, int where) {

    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {

        // The guard avoids registering the same subscriber twice if initData runs again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        themeColor = SpHelper.getThemeColor();
        heightTeb.setSelectedTabIndicatorColor(themeColor);
        language = SPUtils.getInstance().getString("language");
        account = AccountHelper.loadAccount();
        // The user is the account's active sub-user; its uid/suid pair is later used to reload
        // heights in XXX.
        user = GreenDaoManager.getUser(account.getUid(), account.getActive_suid());
        ImageLoader2.loadCircleAvatar(this, user.getPhoto(), heightChartAvt, user.getSex());
        heightInfos = GreenDaoManager.getValidHeights(account.getUid(), user.getSuid());
        // Pill-shaped history button: theme-coloured with a 25dp corner radius, converted to
        // pixels.
        heightHisBtn.setBackgroundDrawable(ThemeColorUtils.createRoundRectDrawable(themeColor, SizeUtils.dp2px(25)));
        heightHisBtn.setText(ViewHelper.getStringByName("history_record", this,R.string.history_record));
        //初始化图表
        setupChart();
        //图表设置数据
        updateChartData();

        heightChartName.setText(user.getNickname());

        // The tabs are added before the listener is attached, so selecting the first tab here does
        // not trigger onTabSelected; the first draw comes from the updateChartData call above.
        heightTeb.addTab(heightTeb.newTab().setText(ViewHelper.getStringByName("recently", this,R.string.recently)), true);
        heightTeb.addTab(heightTeb.newTab().setText(ViewHelper.getStringByName("month", this,R.string.month)));
        heightTeb.addTab(heightTeb.newTab().setText(ViewHelper.getStringByName("year", this,R.string.year)));

        heightTeb.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                tabPosition = tab.getPosition();
                updateChartData();

                // After a rebuild, selects the newest point (x = size - 1) in data set 0, so the
                // chart opens on the latest value.
                if (null != displayedInfos && displayedInfos.size() > 0) {
                    mLineChart.highlightValue(displayedInfos.size() - 1, 0);
                }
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
    public void setupActivityComponent(@NonNull AppComponent appComponent) {
        // Builds the Dagger component with a UserModule bound to this view, then injects this
        // activity.
        DaggerActivityComponent
                .builder()
                .appComponent(appComponent)
                .userModule(new UserModule(this))
                .build()
                .injectHeightChartActivity(this);
    }

    @Override
    public void showMessage(@NonNull String message) {

    }

    @Override
    public void showLoading() {
        com.jess.arms.mvp.a_2.d(this);

    }

    @Override
    public void hideLoading() {
        com.jess.arms.mvp.a_2.a(this);
    }

    @Override
    public void launchActivity(Intent intent) {
        com.jess.arms.mvp.a_2.c(this, intent);
    }

    @Override
    public void killMyself() {
        com.jess.arms.mvp.a_2.b(this);
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    /**
     * Both ids share one handler; anything other than the back button opens the height history
     * screen.
     */
    @OnClick({R.id.back_button, R.id.height_his_btn})
    public void onViewClicked(View view) {
        if (view.getId()== R.id.back_button){
            finish();
        }else {
            ActivityUtils.startActivity(HeightHistoryActivity.class);
        }
    }

    //刷新分析图表
    private void updateChartData() {

        // Rebuilds the chart from heightInfos for the current tab. It picks the records, derives
        // the Y range, sets the zoom, creates one point per record, replaces the marker and data
        // set, and then positions the view.
        chartEntries = new ArrayList<>();
        if (null == displayedInfos) {
            displayedInfos = new ArrayList<>();
        }
        displayedInfos.clear();
        if (tabPosition == 0) {
            // The "recent" tab charts every record in database order.
            displayedInfos.addAll(heightInfos);
        } else if (tabPosition == 1) {
            // The maps are rebuilt from heightInfos on every call, so they always reflect the
            // latest reload.
            buildHeightMaps();
            for (Iterator iter = monthMap.entrySet().iterator(); iter.hasNext(); ) {
                Map.Entry element = (Map.Entry) iter.next();
                HeightInfo value = (HeightInfo) element.getValue();
                displayedInfos.add(value);
            }
        } else {
            buildHeightMaps();
            for (Iterator iter = yearMap.entrySet().iterator(); iter.hasNext(); ) {
                Map.Entry element = (Map.Entry) iter.next();
                HeightInfo value = (HeightInfo) element.getValue();
                displayedInfos.add(value);
            }
        }


        // These values are collected and sorted only to find the minimum and maximum for the Y
        // axis.
        ArrayList temValues = new ArrayList<Float>();
        for (Iterator iterator = displayedInfos.iterator(); iterator.hasNext(); ) {
            HeightInfo heightInfo = (HeightInfo) iterator.next();
            // Ruler unit 0 uses the stored centimetres. Any other unit uses the stored inches,
            // falling back to converting centimetres when the stored inch value is zero or
            // negative.
            if (account.getRuler_unit() == 0) {
                temValues.add(heightInfo.getHeight_cm());
            } else {
                if (heightInfo.getHeight_inch() <= 0) {
                    temValues.add((float) BodyUnits.cmToInches(heightInfo.getHeight_cm()));
                } else {
                    temValues.add(heightInfo.getHeight_inch());
                }
            }
        }
        Collections.sort(temValues);

        // The range is padded by 5 on each side and the minimum is clamped at 0. For example,
        // values 98.5 to 112 give an axis of 93.5 to 117, a single value of 3 gives 0 to 8, and no
        // values give 0 to 10.
        float max = 5;
        float min = 5;
        if (temValues.size() > 1) {
            min = (float) temValues.get(0);
            max = (float) temValues.get(temValues.size() - 1);
        } else if (temValues.size() > 0) {
            min = (float) temValues.get(0);
            max = (float) temValues.get(0);
        }
        mLineChart.getAxisLeft().setAxisMaximum((float) max + 5);
        mLineChart.getAxisLeft().setAxisMinimum(Math.max((float) min - 5, 0));

        if (null != displayedInfos) {
            // fitScreen resets any previous zoom before zooming X by count/4 from the origin; 12
            // records give a 3x zoom.
            mLineChart.fitScreen();
            mLineChart.zoom((float) displayedInfos.size() / 4f, (float) 1, 0, 0);
        }

        //表格中添加数据项
        if (null != displayedInfos) {
            // X is the list position, not the measurement time; the x-axis formatter maps the
            // position back to the record to label it.
            for (int i = 0; i < displayedInfos.size(); i++) {
                Entry entry = null;
                if (account.getRuler_unit() == 0) {
                    entry = new Entry(i, ((HeightInfo) displayedInfos.get(i)).getHeight_cm());
                } else {
                    if (((HeightInfo) displayedInfos.get(i)).getHeight_inch() <= 0) {
                        entry = new Entry(i, (float) BodyUnits.cmToInches(((HeightInfo) displayedInfos.get(i)).getHeight_cm()));
                    } else {
                        entry = new Entry(i, ((HeightInfo) displayedInfos.get(i)).getHeight_inch());
                    }
                }

                chartEntries.add(entry);
            }
        }
        // A new marker is built on every rebuild so it receives the current list, ruler unit,
        // birthday and sex.
        setupMarker();

        // The label is empty because the legend shows a custom extra entry instead.
        LineDataSet lineDataSet = new LineDataSet(chartEntries, "");
        //设置折线的颜色
        lineDataSet.setColor(themeColor);
        //设置圆点颜色
        lineDataSet.setCircleColor(themeColor);
        //设置高亮
        lineDataSet.setHighLightColor(Color.TRANSPARENT);
        //设置折线粗细
        lineDataSet.setLineWidth(1f);
        //圆圈半径大小
        lineDataSet.setCircleRadius(2f);
        //是否绘制圆点
        lineDataSet.setDrawCircles(true);
        //是否填充色
        lineDataSet.setDrawFilled(true);
        lineDataSet.setFillDrawable(ThemeColorUtils.createFillDrawable(themeColor));

        lineDataSet.setHighLightColor(Color.parseColor("#d4d4d4"));
        //值的显示
        lineDataSet.setDrawValues(false);

        List<ILineDataSet> dataSets = new ArrayList<>();
        dataSets.add(lineDataSet);

        LineData data = new LineData(dataSets);
        // Data is set only when there are points; otherwise the chart is given the no-data text
        // and colour.
        if (chartEntries.size() > 0) {
            mLineChart.setData(data);
        } else {
            mLineChart.setNoDataText(ViewHelper.getStringByName("no_data", HeightChartActivity.this,R.string.no_data));
            mLineChart.setNoDataTextColor(Color.parseColor("#333333"));
        }

        Legend l = mLineChart.getLegend();
        // Form NONE hides the data set's own legend symbol, leaving only the extra entry: the age
        // label with a theme-coloured circle.
        l.setForm(Legend.LegendForm.NONE);
        String age = ViewHelper.getStringByName("ageFormat_key", this,R.string.ageFormat_key);
        LegendEntry legendEntry = new LegendEntry(age, Legend.LegendForm.CIRCLE, 14, 9, null, themeColor);
        LegendEntry[] entries = {legendEntry};
        l.setExtra(entries);

        // A single point is highlighted directly, and any exception from the highlight is ignored.
        if (null != displayedInfos && displayedInfos.size() == 1) {
            try {
                mLineChart.highlightValue(0, 0);
            } catch (Exception e) {

            }
        }

        // At most 5 x units are visible. With fewer than 5 points the view moves to x = 5.
        // Otherwise it moves to the last index, so 12 points give moveViewToX(11) and show the
        // newest records.
        if (chartEntries.size() < 5) {
            mLineChart.setVisibleXRangeMaximum(5);
            mLineChart.moveViewToX(5);
        } else {
            mLineChart.setVisibleXRangeMaximum(5);
            mLineChart.moveViewToX(chartEntries.size() - 1);
        }

    }

    /**
     * Fills the month and year maps from heightInfos. Records with an empty year key get their
     * year and month fields filled in place first, which changes the records themselves. A missing
     * heightInfos leaves both maps empty.
     */
    private void buildHeightMaps() {
        monthMap = new LinkedHashMap<String, HeightInfo>(16);
        yearMap = new LinkedHashMap<String, HeightInfo>(16);
        if (null != heightInfos) {
            for (Object heightInfo : heightInfos) {

                if (StringUtils.isEmpty(((HeightInfo) heightInfo).getYearKey())) {
                    DateTimeUtils.fillHeightYearMonth(((HeightInfo) heightInfo));
                }
                monthMap.put(((HeightInfo) heightInfo).getMonth(), (HeightInfo) heightInfo);
                yearMap.put(((HeightInfo) heightInfo).getYearKey(), (HeightInfo) heightInfo);
            }
        }

    }


    /**
     * One-time chart configuration: empty-state text, touch and zoom behaviour, axes, formatters
     * and the selection listener. The data itself is supplied by updateChartData.
     */
    private void setupChart() {
        // 1.无数据时的提示
        mLineChart.setNoDataText(ViewHelper.getStringByName("no_data", this,R.string.no_data));
        mLineChart.setNoDataTextColor(Color.parseColor("#333333"));
        // 3.设置描述
        Description description = mLineChart.getDescription();
        description.setEnabled(false);
        //设置表格背景颜色
        mLineChart.setDrawGridBackground(false);
        //设置表格边框
        mLineChart.setDrawBorders(false);
        mLineChart.setBorderWidth(1f);

        mLineChart.setTouchEnabled(true);
        //是否可以拖拽
        mLineChart.setDragEnabled(true);
        //设置缩放
        mLineChart.setScaleX(1);
        mLineChart.setScaleY(1);
        mLineChart.setDoubleTapToZoomEnabled(true);

        mLineChart.setHighlightPerDragEnabled(true);
        mLineChart.setPinchZoom(true);
        mLineChart.animateXY(1000, 1000);

        // 4.获取x轴
        XAxis xAxis = mLineChart.getXAxis();
        xAxis.setDrawGridLines(false);
        xAxis.setDrawLabels(true);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setTextSize(10f);
        mLineChart.getAxisLeft().setTextSize(10f);
        xAxis.setGranularity(1);

        //开始设置数据 x轴数据
        xAxis.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                // The float x is truncated and made non-negative. Positions past the end of
                // displayedInfos get an empty label, so padding beyond the last point stays blank.
                int index = Math.abs((int) value);
                if (null != displayedInfos && index < displayedInfos.size()) {
                    // The birthday is parsed as yyyy-MM-dd. measured_time is multiplied by 1000 as
                    // seconds to milliseconds, and the label is the age in months at the time of
                    // measurement.
                    SimpleDateFormat nicknameSdf = new SimpleDateFormat("yyyy-MM-dd");
                    long birthday = TimeUtils.string2Millis(user.getBirthday(), nicknameSdf);
                    String formatMonthsBetween = AgeCalculator.formatMonthsBetween(new Date(birthday), new Date(1000l * ((HeightInfo)displayedInfos.get(index)).getMeasured_time()), HeightChartActivity.this,false);
                    return formatMonthsBetween;
                }
                return "";
            }
        });
        //y轴数据
        mLineChart.getAxisLeft().setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                // Ruler unit 1 shows feet and inches. Otherwise the value is truncated to a whole
                // number, so 97.8 shows as "97".
                if (account.getRuler_unit() == 1) {
                    return BodyUnits.formatFeetInchesFloat(value);
                }
                return String.valueOf((int) value);
            }
        });
        //关闭右边Y值
        mLineChart.getAxisRight().setEnabled(false);
        //隐藏Y轴网格线
        mLineChart.getAxisLeft().setDrawGridLines(false);
        mLineChart.getAxisRight().setDrawGridLines(false);

        //不允许X轴缩放
        mLineChart.setScaleXEnabled(false);
        mLineChart.getAxisLeft().setEnabled(true);

        mLineChart.setMaxVisibleValueCount(5);//展示数目为5个
        mLineChart.getXAxis().setLabelCount(5);//X轴定点为5个
        // Passing true forces exactly 5 evenly spaced labels on the left axis.
        mLineChart.getAxisLeft().setLabelCount(5, true);//y轴定点为5个

        mLineChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                // Selecting a point, including the programmatic highlights, animates the view to
                // centre on it over 500 ms.
                mLineChart.centerViewToAnimated(e.getX(), e.getY(), YAxis.AxisDependency.LEFT, 500);
            }

            @Override
            public void onNothingSelected() {

            }
        });
        // Adds a small amount of extra space after the last x position.
        xAxis.setSpaceMax(0.03f);
    }

    /**
     * Attaches a marker bound to this chart that receives displayedInfos and the user's unit,
     * birthday and sex for formatting the selected point.
     */
    private void setupMarker() {
        HeightMarker mHeightMarker = new HeightMarker(HeightChartActivity.this, displayedInfos, account.getRuler_unit(),user.getBirthday(),user.getSex());
        mHeightMarker.setChartView(mLineChart);
        mLineChart.setMarker(mHeightMarker);
    }


}
