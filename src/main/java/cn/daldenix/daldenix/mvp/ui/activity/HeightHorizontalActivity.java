/*
 * Shows the active user's height history as a line chart, with a Month/Year tab choosing one point
 * per month or one per year. initData loads the account and its user; if either is missing it
 * posts WeightListItem(63, -1L) and returns before any chart or tab setup. Otherwise it sets the
 * labels, configures the chart once in setupChart, adds the two tabs and calls loadChartData,
 * which runs again from the database on every tab selection. heightInfos is shared by
 * loadChartData, the X-axis label formatter and the marker, so chart entry x = i always refers to
 * heightInfos element i. Values are shown in centimetres when the account's ruler unit is 0 and in
 * inches otherwise.
 */
package cn.daldenix.daldenix.mvp.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.OnClick;

import app.calc.AgeCalculator;
import app.calc.BodyUnits;

import cn.daldenix.daldenix.R;
import cn.daldenix.daldenix.app.base.SuperActivity;
import cn.daldenix.daldenix.app.base.WeightListItem;
import cn.daldenix.daldenix.app.utils.AccountHelper;
import cn.daldenix.daldenix.app.utils.RoundUtils;
import cn.daldenix.daldenix.app.utils.SpHelper;
import cn.daldenix.daldenix.app.utils.StatusBarUtils;
import cn.daldenix.daldenix.app.utils.ThemeColorUtils;
import cn.daldenix.daldenix.app.utils.ViewHelper;
import cn.daldenix.daldenix.dao.GreenDaoManager;
import cn.daldenix.daldenix.mvp.model.entity.AccountInfo;
import cn.daldenix.daldenix.mvp.model.entity.HeightInfo;
import cn.daldenix.daldenix.mvp.model.entity.User;
import cn.daldenix.daldenix.widget.HeightMarker;

import com.blankj.utilcode.util.ActivityUtils;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Legend;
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

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;

import me.jessyan.autosize.internal.CustomAdapt;

import org.greenrobot.eventbus.EventBus;

public class HeightHorizontalActivity extends SuperActivity implements CustomAdapt {

    @BindView(R.id.mLineChart)
    LineChart mLineChart;

    @BindView(R.id.root)
    ConstraintLayout root;

    @BindView(R.id.teb)
    TabLayout teb;

    @BindView(R.id.itemName)
    AppCompatTextView itemName;

    @BindView(R.id.sCrollTips)
    AppCompatTextView sCrollTips;

    /**
     * Records currently plotted, replaced on each loadChartData call; the X-axis formatter and
     * HeightMarker index into it by entry x position.
     */
    private List heightInfos;

    /**
     * 0 for the Month tab and 1 for the Year tab; loadChartData reads it to pick
     * deduplicateByMonth or deduplicateByYear.
     */
    private int tabPosition;

    /**
     * 曲线颜色
     */
    private int lineColor;

    /**
     * 当前登录用户
     */
    private AccountInfo accountInfo;

    /**
     * 当前登录用户对应的用户信息
     */
    private User user;

    /**
     * Returns the layout id to inflate; the base class uses it before initData runs.
     */
    @Override
    public int initView(Bundle savedInstanceState) {
        setAutoSizeConfig(true);
        return R.layout.activity_height_horizontal;
    }

    @Override
    public void setupActivityComponent(AppComponent appComponent) {

    }

    /**
     * Walks every declared field of the InputMethodManager by reflection and sets to null each one
     * that holds a View whose context is the given context, so the manager no longer holds this
     * activity's views. A null context or a missing service returns at once, and an error on one
     * field is printed and skipped so the remaining fields are still checked.
     */
    public void releaseInputMethodManager(Context context) {
        if (context == null) {
            return;
        }
        InputMethodManager imm = null;
        try {
            imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        } catch (Throwable error) {
            error.printStackTrace();
        }
        if (imm == null)
            return;
        Field[] fields = imm.getClass().getDeclaredFields();
        for (Field field : fields) {
            try {
                if (!field.isAccessible()) {
                    field.setAccessible(true);
                }
                Object obj = field.get(imm);
                if (obj != null && obj instanceof View) {
                    View vObj = (View) obj;
                    if (vObj.getContext() == context) {
                        field.set(imm, null);//清除imm持有的引用实例
                    }
                }
            } catch (Throwable error) {
                error.printStackTrace();
            }
        }
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        StatusBarUtils.setStatusBarColor(this,
                Color.WHITE);

        Log.i(TAG, "initData");

        // A missing account or user posts WeightListItem(63, -1L) and returns; tabs, chart data
        // and the tab listener are then never set up.
        accountInfo = AccountHelper.loadAccount();
        if (accountInfo == null) {
            EventBus.getDefault().post(new WeightListItem(
                    63, -1L));
            return;
        }
        user = GreenDaoManager.getUser(accountInfo.getUid(), accountInfo.getActive_suid());
        if (user == null) {
            EventBus.getDefault().post(new WeightListItem(
                    63, -1L));
            return;
        }

        lineColor = SpHelper.getThemeColor();
        // Ruler unit 0 labels the title in cm, any other value in inch, matching the units
        // loadChartData plots.
        if (accountInfo.getRuler_unit() == 0) {
            itemName.setText(ViewHelper.getStringByName("your_height", this, R.string.your_height)
                    .concat("(" + "cm" + ") ").concat(ViewHelper.getStringByName("ageFormat_key", this, R.string.ageFormat_key)));
        } else {
            itemName.setText(ViewHelper.getStringByName("your_height", this, R.string.your_height)
                    .concat("(" + "inch" + ") ").concat(ViewHelper.getStringByName("ageFormat_key", this, R.string.ageFormat_key)));
        }
        sCrollTips.setText(ViewHelper.getStringByName("tips_scroll_chart", this, R.string.tips_scroll_chart));
        // Set to an empty list before setupChart so the X-axis formatter has a non-null list
        // before the first load.
        heightInfos = new ArrayList<>();

        setupChart();

        teb.setSelectedTabIndicatorColor(lineColor);
        // The first tab is added already selected, and the listener is attached only afterwards,
        // so this selection does not fire onTabSelected; loadChartData is therefore called
        // directly below.
        teb.addTab(teb.newTab().setText(ViewHelper.getStringByName("month", this, R.string.month)), true);
        teb.addTab(teb.newTab().setText(ViewHelper.getStringByName("year", this, R.string.year)), false);
        tabPosition = 0;
        loadChartData();

        teb.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                //tab选中时回调
                mLineChart.clear();
                tabPosition = tab.getPosition();
                loadChartData();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * Chart points built by loadChartData, with x equal to the record's index in heightInfos.
     */
    private ArrayList entries;

    /**
     * 去重
     */
    private void deduplicateByMonth() {
        LinkedHashMap<Object, HeightInfo> distinctResultSet = new LinkedHashMap<>(heightInfos.size());
        for (int m = 0; m < heightInfos.size(); m++) {
            distinctResultSet.put(((HeightInfo) heightInfos.get(m)).getMonth(), (HeightInfo) heightInfos.get(m));
        }
        heightInfos.clear();
        heightInfos.addAll(distinctResultSet.values());
    }

    /**
     * 去重
     */
    private void deduplicateByYear() {
        LinkedHashMap<Object, HeightInfo> distinctResultSet = new LinkedHashMap<>(heightInfos.size());
        for (int m = 0; m < heightInfos.size(); m++) {
            distinctResultSet.put(((HeightInfo) heightInfos.get(m)).getYearKey(), (HeightInfo) heightInfos.get(m));
        }
        heightInfos.clear();
        heightInfos.addAll(distinctResultSet.values());
    }

    /**
     * Reloads heights from GreenDaoManager, reduces them per month or per year by tabPosition,
     * sets the left-axis range and formatter, builds one entry per remaining record and installs
     * the data set and marker.
     */
    private void loadChartData() {
        entries = new ArrayList<>();

        if (heightInfos != null) {
            heightInfos.clear();
        }
        heightInfos = GreenDaoManager.getHeightsSortedDesc(accountInfo.getUid(), accountInfo.getActive_suid());

        if (tabPosition == 0) {
            deduplicateByMonth();
        } else {
            deduplicateByYear();
        }

        // yData is a sorted copy of the plotted values, used only to find the axis range; the
        // entries below keep list order.
        float axisMax, axisMin;
        List<Float> yData = new ArrayList<>();
        for (HeightInfo heightInfo : (List<HeightInfo>) heightInfos) {
            float heightVal = heightInfo.getHeight_cm();
            float heightInchVal = heightInfo.getHeight_inch();
            if (accountInfo.getRuler_unit() == 0) {
                yData.add(heightVal);
            } else {
                // A record with no inch value gets one converted from cm on the in-memory entity,
                // so the entry loop below reads it already filled.
                if (heightInchVal <= 0) {
                    heightInfo.setHeight_inch((float) BodyUnits.cmToInches(heightVal));
                }
                yData.add(heightInfo.getHeight_inch());
            }
        }
        Collections.sort(yData);
        // The axis is padded by 5 on each side: heights 80, 85 and 92 give a range of 75 to 97,
        // one value of 90 gives 85 to 95, and no data gives 0 to 10.
        if (yData.size() > 1) {
            axisMin = yData.get(0);
            axisMax = yData.get(yData.size() - 1);
        } else if (yData.size() > 0) {
            axisMin = yData.get(0);
            axisMax = yData.get(0);
        } else {
            axisMin = 5;
            axisMax = 5;
        }
        mLineChart.getAxisLeft().setAxisMaximum(axisMax + 5);
        mLineChart.getAxisLeft().setAxisMinimum(axisMin - 5);
        // Replaces the left-axis formatter installed in setupChart: cm labels are rounded to one
        // decimal, inch labels go through BodyUnits.formatFeetInchesFloat.
        mLineChart.getAxisLeft().setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                if (accountInfo.getRuler_unit() == 0) {
                    return String.valueOf(RoundUtils.round1(value));
                } else {
                    return BodyUnits.formatFeetInchesFloat(value);
                }
            }
        });

        for (int i = 0; i < heightInfos.size(); i++) {
            float heightVal = ((HeightInfo) heightInfos.get(i)).getHeight_cm();
            float heightInchVal = ((HeightInfo) heightInfos.get(i)).getHeight_inch();
            if (accountInfo.getRuler_unit() == 0) {
                // The x value is the list index, not a date; the X-axis formatter turns that index
                // back into an age label.
                entries.add(new Entry(i, heightVal));
            } else {
                if (heightInchVal <= 0) {
                    ((HeightInfo) heightInfos.get(i)).setHeight_inch((float) BodyUnits.cmToInches(heightVal));
                }
                entries.add(new Entry(i, ((HeightInfo) heightInfos.get(i)).getHeight_inch()));
            }
        }

        // A new HeightMarker is built on every load so it receives the heightInfos list just
        // loaded.
        setupMarker(this, 0);

        LineDataSet dataSet = new LineDataSet(entries, "");
        dataSet.setColor(lineColor);
        dataSet.setCircleColor(lineColor);
        dataSet.setLineWidth(1f);
        dataSet.setCircleRadius(2f);
        dataSet.setDrawCircles(true);
        dataSet.setHighLightColor(Color.TRANSPARENT);
        dataSet.setDrawFilled(true);
        // API 18 and above fill under the line with a vertical gradient from the theme colour;
        // older versions use a flat fill colour.
        if (Utils.getSDKInt() >= 18) {
            dataSet.setFillDrawable(ThemeColorUtils.createVerticalGradientDrawable(lineColor));
        } else {
            dataSet.setFillColor(Color.parseColor("#e5f3f2"));
        }
        dataSet.setDrawValues(false);

        List<ILineDataSet> sets = new ArrayList<>();
        sets.add(dataSet);

        LineData data = new LineData(sets);

        // With no entries the data is not set, so the chart shows the no-data text instead of an
        // empty line.
        if (entries.size() > 0) {
            mLineChart.setData(data);
        } else {
            mLineChart.setNoDataText(ViewHelper.getStringByName("no_data", this, R.string.no_data));
            mLineChart.setNoDataTextColor(Color.parseColor("#333333"));
        }

        mLineChart.getLegend().setForm(Legend.LegendForm.NONE);
        // At most 4 x units are visible at once, so longer histories must be dragged sideways; the
        // Y range set above is unchanged.
        mLineChart.setVisibleXRangeMaximum(4);
        mLineChart.invalidate();
    }

    /**
     * One-time chart setup: styling, gestures, axis formatters and the selection listener. It must
     * run after accountInfo and user are loaded, since its formatters read them.
     */
    private void setupChart() {
        mLineChart.setNoDataText(ViewHelper.getStringByName("no_data", this, R.string.no_data));
        mLineChart.setNoDataTextColor(Color.parseColor("#333333"));

        mLineChart.getDescription().setEnabled(false);
        mLineChart.setDrawGridBackground(false);
        mLineChart.setDrawBorders(false);
        mLineChart.setBorderWidth(1f);
        // enable touch gestures
        mLineChart.setTouchEnabled(true);
        // enable dragging
        mLineChart.setDragEnabled(true);
        mLineChart.setScaleX(1f);
        mLineChart.setScaleY(1f);
        mLineChart.setDoubleTapToZoomEnabled(true);
        mLineChart.setHighlightPerDragEnabled(true);
        mLineChart.setPinchZoom(true);
        mLineChart.animateXY(1000, 1000);

        mLineChart.getXAxis().setDrawGridLines(false);
        mLineChart.getXAxis().setDrawLabels(true);
        mLineChart.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);
        mLineChart.getXAxis().setTextSize(11f);
        mLineChart.getXAxis().setGranularity(1f);
        // Maps an x position to a record index and formats the age at measurement from the user's
        // birthday. Math.abs turns a negative position into its positive index, and an index past
        // the end of heightInfos gives an empty label.
        mLineChart.getXAxis().setValueFormatter(new ValueFormatter() {
            @Override
            public String getAxisLabel(float value, AxisBase axis) {
                int index = Math.abs((int) value);
                if (heightInfos == null || index >= heightInfos.size()) {
                    return "";
                } else {
                    return AgeCalculator.formatMonthsSince(
                            HeightHorizontalActivity.this,
                            user.getBirthday(),
                            ((HeightInfo) heightInfos.get(index)).getMeasured_time());
                }
            }
        });

        mLineChart.getAxisLeft().setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                if (accountInfo.getRuler_unit() == 0) {
                    return String.valueOf((int) value);
                } else {
                    return String.valueOf((int) RoundUtils.round1(value));
                }
            }
        });

        mLineChart.getAxisRight().setEnabled(false);
        mLineChart.getAxisLeft().setDrawGridLines(false);
        mLineChart.getAxisRight().setDrawGridLines(false);

        // Horizontal zoom is off while dragging stays on, so the four-unit window set in
        // loadChartData is kept as the user scrolls.
        mLineChart.setScaleXEnabled(false);

        mLineChart.getAxisLeft().setEnabled(true);
        mLineChart.setMaxVisibleValueCount(5);

        mLineChart.getXAxis().setLabelCount(5);
        // The true flag forces exactly three evenly spaced left-axis labels across the padded
        // range.
        mLineChart.getAxisLeft().setLabelCount(3, true);
        mLineChart.getAxisLeft().setTextSize(11f);

        mLineChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                // Tapping a point scrolls the view in 500 ms to centre on that entry.
                mLineChart.centerViewToAnimated(e.getX(), e.getY(), YAxis.AxisDependency.LEFT, 500);
            }

            @Override
            public void onNothingSelected() {

            }
        });

        if (accountInfo.getRuler_unit() == 0) {
            "".concat("(").concat("cm").concat(")")
                    .concat(ViewHelper.getStringByName("year_month", this, R.string.year_month));
        } else {
            "".concat("(").concat("inch").concat(")")
                    .concat(ViewHelper.getStringByName("year_month", this, R.string.year_month));
        }
    }

    /**
     * Attaches a HeightMarker built from the current heightInfos, ruler unit and the user's
     * birthday and sex; setChartView gives the marker the chart's bounds.
     */
    private void setupMarker(Context context, int index) {
        HeightMarker xMarkerView;
        xMarkerView = new HeightMarker(this, heightInfos,
                accountInfo.getRuler_unit(), user.getBirthday(),
                user.getSex());
        xMarkerView.setChartView(mLineChart); // For bounds control
        mLineChart.setMarker(xMarkerView); // Set the marker to the chart
    }

    /**
     * With isBaseOnWidth true, AutoSize scales this screen so its width equals the 640 dp returned
     * by getSizeInDp.
     */
    @Override
    public boolean isBaseOnWidth() {
        return true;
    }

    @Override
    public float getSizeInDp() {
        return 640;
    }

    /**
     * The back button posts WeightListItem(92, -1L); the add button opens ManualRecordActivity
     * with index 2 and heightOnly true. Either way the activity then finishes.
     */
    @OnClick({R.id.backButton, R.id.addRecordButton})
    public void onViewClicked(View view) {
        if (view.getId() == R.id.backButton) {
            EventBus.getDefault().post(new WeightListItem(92, -1L));
        } else if (view.getId() == R.id.addRecordButton) {
            Intent toInputBody = new Intent(this, ManualRecordActivity.class);
            toInputBody.putExtra("index", 2);
            toInputBody.putExtra("heightOnly", true);
            ActivityUtils.startActivity(toInputBody);
        }
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        //停止
        MoveViewJob.getInstance(null, 0f, 0f, null, null);
    }

    @Override
    public void onBackPressedSupport() {
        // Posts the same event as the on-screen back button before the default back handling.
        EventBus.getDefault().post(new WeightListItem(92, -1L));
        super.onBackPressedSupport();
    }

    @Override
    protected void onDestroy() {
        MoveViewJob.getInstance(null, 0f, 0f, null, null);
        mLineChart = null;
        // Runs after mLineChart is cleared but before super.onDestroy.
        releaseInputMethodManager(HeightHorizontalActivity.this);
        super.onDestroy();
    }

}
