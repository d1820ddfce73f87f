/*
 * Plots one account's stored body measurements as a line chart. Tabs switch between the latest
 * seven records, per-month averages and per-year averages, and a horizontal list picks which body
 * part is drawn. initData and onSupportVisible run the same steps in order. loadRecords groups the
 * stored records by month and year, aggregateGroups turns each group into one averaged BustInfo,
 * sortByTime orders the lists, and configureChart builds a fresh marker; then populateEntries
 * fills the shared entries list for the chosen part and drawChart renders it. The tab and part
 * listeners read the shared fields bodyPart, tabIndex and the three record lists, so those lists
 * must exist before either listener can fire.
 */
package cn.daldenix.daldenix.mvp.ui.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.daldenix.daldenix.R;
import cn.daldenix.daldenix.app.base.SurperFragment;
import cn.daldenix.daldenix.app.utils.AccountHelper;
import cn.daldenix.daldenix.app.utils.DataUtil;
import cn.daldenix.daldenix.app.utils.DateTimeUtils;
import cn.daldenix.daldenix.app.utils.RoundUtils;
import cn.daldenix.daldenix.app.utils.SpHelper;
import cn.daldenix.daldenix.app.utils.StatusBarUtils;
import cn.daldenix.daldenix.app.utils.ThemeColorUtils;
import cn.daldenix.daldenix.app.utils.ViewHelper;
import cn.daldenix.daldenix.dao.GreenDaoManager;
import cn.daldenix.daldenix.mvp.model.entity.AccountInfo;
import cn.daldenix.daldenix.mvp.model.entity.BustInfo;
import cn.daldenix.daldenix.mvp.model.entity.ImagePickInfo;
import cn.daldenix.daldenix.mvp.ui.activity.RulerHistoryActivity;
import cn.daldenix.daldenix.mvp.ui.adapter.provider.RulerPartAdapter;
import cn.daldenix.daldenix.widget.RcyLine;
import cn.daldenix.daldenix.widget.RulerMarker;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.StringUtils;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.google.android.material.tabs.TabLayout;
import com.jess.arms.di.component.AppComponent;

import app.calc.BodyUnits;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class RulerChartFragment extends SurperFragment {


    /**
     * Code of the part being plotted: populateEntries draws girths for 51 to 58 and the
     * waist-to-hip ratio for 26. Both value formatters read this field at draw time.
     */
    private int bodyPart;
    /**
     * Reloaded in initData and onSupportVisible. Its uid and active_suid select the records, and
     * its ruler unit chooses centimetre or inch labels.
     */
    private AccountInfo account;
    @BindView(R.id.chartDate)
    AppCompatTextView chartDate;
    @BindView(R.id.history)
    AppCompatButton history;
    @BindView(R.id.mLineChart)
    LineChart mLineChart;
    @BindView(R.id.teb)
    TabLayout teb;
    @BindView(R.id.rcyParts)
    RecyclerView rcyParts;
    private RulerPartAdapter partAdapter;
    private HashMap pendingGroups;
    /**
     * Maps each record's year string to the list of records in that year. loadRecords fills it and
     * aggregateGroups reduces each list.
     */
    private HashMap recordsByYear;//年
    /**
     * Same as the year map but keyed by each record's month string.
     */
    private HashMap recordsByMonth;//月

    private List<BustInfo> allRecords;
    /**
     * One list reused across redraws. populateEntries clears and refills it, and drawChart wraps
     * it in a dataset, so a redraw always shows the latest fill.
     */
    private ArrayList<Entry> entries;
    private List<BustInfo> monthlyRecords, yearlyRecords;//中间变量，记录月、年汇总数据
    private List<BustInfo> recentRecords;//最近几次的数据
    /**
     * Starts at 0, matching the recent tab selected at creation. Only onTabSelected changes it,
     * and the part click listener reads it to keep the same data source.
     */
    private int tabIndex;//选项卡序号
    /**
     * configureChart replaces it on every call, so its data list, type and part must be set again
     * after each configureChart.
     */
    private RulerMarker marker;
    private int accentColor;


    @Override
    public void setupFragmentComponent(@NonNull AppComponent appComponent) {
    }

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_ruler_chart, container, false);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        StatusBarUtils.setStatusBarColor(getAttachedActivity(), Color.WHITE);
        accentColor = SpHelper.getThemeColor();
        account = AccountHelper.loadAccount();
        history.setBackgroundDrawable(ThemeColorUtils.createRoundRectDrawable(accentColor, SizeUtils.dp2px(25)));
        history.setText(ViewHelper.getStringByName("history_record_weight", getAttachedActivity(), R.string.history_record_weight));
        teb.setSelectedTabIndicatorColor(accentColor);
        // The listener is attached after this tab is selected, so it does not fire for the first
        // tab; initData plots the recent data itself at its end.
        teb.addTab(teb.newTab().setText(ViewHelper.getStringByName("recently", getAttachedActivity(), R.string.recently)), true);
        teb.addTab(teb.newTab().setText(ViewHelper.getStringByName("month", getAttachedActivity(), R.string.month)));
        teb.addTab(teb.newTab().setText(ViewHelper.getStringByName("year", getAttachedActivity(), R.string.year)));//初始化切换标签
        // aggregateGroups only appends to these lists, so they must start empty or each reload
        // would duplicate the averaged groups.
        monthlyRecords = new ArrayList();
        yearlyRecords = new ArrayList();
        teb.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Kept so that changing the body part later redraws from the list of the tab
                // currently shown.
                tabIndex = tab.getPosition();
                switch (tab.getPosition()) {
                    case 0:
                        // Each case gives the marker the same list whose indices became the x
                        // values, plus a type number matching the tab.
                        populateEntries(bodyPart, recentRecords);
                        marker.setRulerData(recentRecords);
                        marker.setType(0);
                        break;
                    case 1:
                        populateEntries(bodyPart, monthlyRecords);
                        marker.setRulerData(monthlyRecords);
                        marker.setType(1);
                        break;
                    case 2:
                        populateEntries(bodyPart, yearlyRecords);
                        marker.setRulerData(yearlyRecords);
                        marker.setType(2);
                        break;
                }
                // Redrawing recomputes the y-axis range for the new entries, since month and year
                // averages can span a different range than recent records.
                drawChart();

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        //初始化标签部位
        ThemeColorUtils.setEdgeEffectColor(rcyParts, accentColor);
        ArrayList<ImagePickInfo> list = DataUtil.buildImagePickList(getAttachedActivity());//身体部位列表
        partAdapter = new RulerPartAdapter(list, accentColor);
        RcyLine decoration = new RcyLine(getAttachedActivity(), 1, SizeUtils.dp2px(10), 1);
        rcyParts.addItemDecoration(decoration);
        LinearLayoutManager manager = new LinearLayoutManager(getAttachedActivity(), RecyclerView.HORIZONTAL, false);
        rcyParts.setLayoutManager(manager);
        rcyParts.setAdapter(partAdapter);
        // Moves the highlight flag from the previously flagged item to the clicked one, then
        // replots the current tab for the new part. Clicking the item already flagged does
        // nothing.
        partAdapter.setOnItemClickListener((adapter, view, position) -> {
            //选中颜色
            int pos = partAdapter.getPlaceholderPosition();
            if (pos != position) {
                //取消上面的
                ImagePickInfo info = (ImagePickInfo) partAdapter.getItem(pos);
                if (info != null) {
                    info.setPlaceHoder(false);
                    partAdapter.notifyItemChanged(pos);
                }
                ImagePickInfo info1 = (ImagePickInfo) partAdapter.getItem(position);
                if (info1 != null) {
                    // The field is updated before drawing because the axis and value formatters
                    // read it. For example, choosing 26 switches the labels to plain ratio values
                    // with no inch conversion.
                    bodyPart = info1.getPart();
                    info1.setPlaceHoder(true);
                    partAdapter.notifyItemChanged(position);
                    //设置图表的类型
                    if (tabIndex == 0) {
                        populateEntries(info1.getPart(), recentRecords);
                    } else if (tabIndex == 1) {
                        populateEntries(info1.getPart(), monthlyRecords);
                    } else {
                        populateEntries(info1.getPart(), yearlyRecords);
                    }
                    drawChart();
                    // Without this the marker, which was built for the earlier part, would
                    // describe the old measurement.
                    marker.setBodyPart(bodyPart);
                }


            }
        });
        //初始化数据
        loadRecords();//加载数据
        // This order matters. The group maps must be full before aggregating, and sorting comes
        // after because HashMap iteration gives the groups in no set order.
        aggregateGroups(recordsByMonth, 1);
        aggregateGroups(recordsByYear, 2);
        sortByTime(monthlyRecords);
        sortByTime(yearlyRecords);
        //初始化表格
        configureChart();
        // Draws the recent tab for the part set by loadRecords, which is 51 on a first load.
        populateEntries(bodyPart, recentRecords);
        drawChart();
        if (allRecords.size() > 1) {
            DateTimeUtils.formatDate(allRecords.get(0).getMeasured_time());
            DateTimeUtils.formatDate(allRecords.get(allRecords.size() - 1).getMeasured_time());

        } else if (allRecords.size() <= 0) {
            chartDate.setText("");
        }
        chartDate.setText("");

    }

    /**
     * For each record at index i, reads the field matching bodyPart, divides it by 100, rounds it
     * with BodyUnits.roundOneDecimal and adds it at x = i. For example, a neck girth of 3650 at
     * index 2 gives Entry(2, 36.5). Values below 10 are skipped, which leaves a gap in x rather
     * than shifting later points. A null or empty list, or an unknown part code, leaves entries
     * empty, and drawChart then shows the no-data text.
     */
    private void populateEntries(int bodyPart, List data) {

        // The list is cleared rather than replaced so that drawChart, which reads the field, sees
        // exactly this fill.
        if (entries == null) {
            entries = new ArrayList();
        } else {
            entries.clear();
        }
        if (data != null && data.size() > 0) {
            for (int i = 0; i < data.size(); i++) {
                switch (bodyPart) {
                    case 51://脖围
                        if (((BustInfo) data.get(i)).getNeckgirth() >= 10) {
                            entries.add(new Entry(i, (float) BodyUnits.roundOneDecimal(((BustInfo) data.get(i)).getNeckgirth() / 100d)));
                        }
                        break;
                    case 52://肩宽
                        if (((BustInfo) data.get(i)).getShoudler() >= 10) {
                            entries.add(new Entry(i, (float) BodyUnits.roundOneDecimal(((BustInfo) data.get(i)).getShoudler() / 100d)));
                        }
                        break;
                    case 53://大臂围
                        if (((BustInfo) data.get(i)).getUpperarmgirth() >= 10) {
                            entries.add(new Entry(i, (float) BodyUnits.roundOneDecimal(((BustInfo) data.get(i)).getUpperarmgirth() / 100d)));
                        }
                        break;
                    case 54://胸围
                        if (((BustInfo) data.get(i)).getBust() >= 10) {
                            entries.add(new Entry(i, (float) BodyUnits.roundOneDecimal(((BustInfo) data.get(i)).getBust() / 100d)));
                        }
                        break;
                    case 55://腰围
                        if (((BustInfo) data.get(i)).getWaistline() >= 10) {
                            entries.add(new Entry(i, (float) BodyUnits.roundOneDecimal(((BustInfo) data.get(i)).getWaistline() / 100d)));
                        }
                        break;
                    case 56://臀围
                        if (((BustInfo) data.get(i)).getHipline() >= 10) {
                            entries.add(new Entry(i, (float) BodyUnits.roundOneDecimal(((BustInfo) data.get(i)).getHipline() / 100d)));
                        }
                        break;
                    case 57://大腿围
                        if (((BustInfo) data.get(i)).getThighgirth() >= 10) {
                            entries.add(new Entry(i, (float) BodyUnits.roundOneDecimal(((BustInfo) data.get(i)).getThighgirth() / 100d)));
                        }
                        break;
                    case 58://小腿围
                        if (((BustInfo) data.get(i)).getCalfgirth() >= 10) {
                            entries.add(new Entry(i, (float) BodyUnits.roundOneDecimal(((BustInfo) data.get(i)).getCalfgirth() / 100d)));
                        }
                        break;
                    case 26://腰臀比
                        // Both measurements must be present. Dividing each by 100 cancels out, so
                        // for example waist 7000 and hip 9500 give 0.7368 before
                        // RoundUtils.round1.
                        if (((BustInfo) data.get(i)).getWaistline() > 10 && ((BustInfo) data.get(i)).getHipline() >= 10) {
                            double ratio = RoundUtils.round1(((BustInfo) data.get(i)).getWaistline() / 100d / (((BustInfo) data.get(i)).getHipline() / 100d));
                            entries.add(new Entry(i, (float) ratio));
                        }
                        break;
                }

            }

        }

    }

    /**
     * Rebuilds the month and year group maps from every stored record and fetches the latest 7 for
     * the recent tab. It sets the selected part to 51 only when none is set yet, so a reload keeps
     * the part that was picked.
     */
    private void loadRecords() {
        pendingGroups = new HashMap(16);
        recordsByMonth = new HashMap(16);
        recordsByYear = new HashMap<String, List>(16);
        // Every stored record for the account's uid and its active_suid; these are the records
        // that get grouped into months and years.
        allRecords = GreenDaoManager.getBusts(account.getUid(), account.getActive_suid());
        //最近几天的数据
        recentRecords = GreenDaoManager.getBustsPage(account.getUid(), account.getActive_suid(), 7);
        // Sorted ascending by measured time so the oldest of the seven is plotted at x = 0.
        sortByTime(recentRecords);
        if (null != allRecords) {
            for (BustInfo info : allRecords) {
                // Records without a year string have their date fields filled by
                // DateTimeUtils.fillBustDates, so grouping uses filled month and year keys.
                if (StringUtils.isEmpty(info.getYear())) {
                    DateTimeUtils.fillBustDates(info);
                }
                // Records with equal month keys share one list, and records are appended in the
                // order of allRecords.
                List monthList = (List) recordsByMonth.get(info.getMonth());

                List yearList = (List) recordsByYear.get(info.getYear());
                if (monthList == null) {
                    monthList = new ArrayList();
                    monthList.add(info);
                    recordsByMonth.put(info.getMonth(), monthList);
                } else {
                    monthList.add(info);
                }
                if (yearList == null) {
                    yearList = new ArrayList();
                    yearList.add(info);
                    recordsByYear.put(info.getYear(), yearList);
                } else {
                    yearList.add(info);
                }
            }
        }
        if (bodyPart == 0) bodyPart = 51;
    }

    /**
     * Applies the chart settings and builds a new marker. It runs on every visibility so the
     * marker gets the freshly loaded allRecords and the current ruler unit.
     */
    private void configureChart() {
        //图表的属性设置
        // 无数据时的文字颜色
        mLineChart.setNoDataTextColor(Color.parseColor("#333333"));
        // 图表的描述控制在右下方 该文字字体过大不展示
        mLineChart.getDescription().setEnabled(false);
        mLineChart.setDrawGridBackground(false);

        mLineChart.setDrawBorders(false);
        mLineChart.setBorderWidth(2);

        mLineChart.setTouchEnabled(true);

        // 拖拽
        mLineChart.setDragEnabled(true);

        // 设置缩放
        mLineChart.setScaleX(1f);
        // Sets the view's scale to 1, as opposed to the chart's own zoom.
        mLineChart.setScaleY(1f);

        // 双击放大
        mLineChart.setDoubleTapToZoomEnabled(true);
        mLineChart.setHighlightPerDragEnabled(true);

        // 设置是否能扩大扩小
        mLineChart.setPinchZoom(true);

        // 设置显示表格执行动画
        mLineChart.animateXY(1000, 1000);

        Legend l = mLineChart.getLegend();
        // With the form set to NONE and an empty dataset label, the legend shows nothing visible.
        l.setForm(Legend.LegendForm.NONE);
        // 设置是否隐藏竖线
        mLineChart.getXAxis().setDrawGridLines(true);
        // Only the x axis draws grid lines, dashed in light grey, giving one vertical line per
        // index.
        mLineChart.getAxisLeft().setDrawGridLines(false);
        mLineChart.getAxisRight().setDrawGridLines(false);
        mLineChart.getXAxis().setGridColor(Color.LTGRAY);
        // 设置表格虚线样式
        mLineChart.getXAxis().enableGridDashedLine(20, 20, 0);
        mLineChart.getXAxis().setDrawLabels(true);

        mLineChart.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);
        // Returns an empty string for every value, so the x axis shows grid lines but no labels.
        mLineChart.getXAxis().setValueFormatter(new ValueFormatter() {

            @Override
            public String getFormattedValue(float value) {
                int index = Math.abs((int) value);
                return "";
            }
        });
        mLineChart.getAxisLeft().setEnabled(true);
        // 设置y轴颜色
        mLineChart.getAxisLeft().setAxisLineColor(Color.BLACK);
        mLineChart.getAxisRight().setEnabled(false);
        // A granularity of 1 keeps the x grid on whole indices, which are the x values
        // populateEntries uses.
        mLineChart.getXAxis().setGranularity(1f);
        // Horizontal zoom is turned off, so pinch and double-tap only scale the y direction.
        mLineChart.setScaleXEnabled(false);
        mLineChart.getAxisLeft().setValueFormatter(new ValueFormatter() {

            @Override
            public String getFormattedValue(float value) {
                // Ruler unit 0 shows whole centimetres; any other unit converts the value to
                // inches, except the unitless waist-to-hip ratio.
                if (account.getRuler_unit() == 0 || bodyPart == 26) {
                    return String.valueOf((int) value);
                } else {
                    return String.valueOf(BodyUnits.cmToInches(value));
                }

            }
        });
        // The last argument, 0, is the same type number the recent tab passes to setType.
        marker = new RulerMarker(getAttachedActivity(), allRecords, accentColor, account.getRuler_unit(),0);
        // The marker uses the chart view for bounds control so it stays inside the chart when
        // drawn.
        marker.setChartView(mLineChart); // For bounds control
        mLineChart.setMarker(marker); // Set the marker to the chart

    }


    /**
     * Sets the y range from the current entries, styles one dataset with the accent colour and
     * gradient fill, and either shows it or clears the chart with the no-data text.
     */
    private void drawChart() {
        double[] range;
        mLineChart.zoomToCenter(0, 0);
        // A single point has no spread, so it gets a window of plus or minus 5. For example, 36.5
        // becomes 31.5 to 41.5; setAxisRange then sees a spread of 10 and pads it to 21.5 through
        // 51.5.
        if (entries.size() == 1) {
            range = new double[]{((Entry) entries.get(0)).getY() - 5, ((Entry) entries.get(0)).getY() + 5};
        } else {
            range = BodyUnits.getEntryMinMax(entries);
        }
        // setAxisRange takes the maximum first, so the array elements are passed in reverse order.
        setAxisRange(range[1], range[0]);
        // create a dataset and give it a type
        // 绘制表格样式和数据
        LineDataSet set1 = new LineDataSet(entries, "");
        set1.setColor(accentColor);
        // 点的颜色
        set1.setCircleColor(accentColor);
        set1.setLineWidth(1f);
        set1.setCircleRadius(3f);
        set1.setDrawCircles(true);
        set1.setDrawFilled(true);
        set1.setHighLightColor(Color.TRANSPARENT);
        set1.setFillDrawable(ThemeColorUtils.createVerticalGradientDrawable(accentColor));
        set1.setFillColor(accentColor);
        set1.setDrawValues(true);
        set1.setValueTextSize(SizeUtils.dp2px(3));
        // create a data object with the data sets
        ArrayList<ILineDataSet> dataSets = new ArrayList<ILineDataSet>();
        // With no entries the dataset is left out, and the chart is cleared so the no-data text
        // shows instead of the previous part's line.
        if (entries.size() > 0) {
            dataSets.add(set1); // add the datasets
        }
        LineData data = new LineData(dataSets);
        mLineChart.resetViewPortOffsets();
        if (entries.size() > 0) {
            mLineChart.setData(data);
            mLineChart.invalidate();
        } else {
            mLineChart.clear();
            mLineChart.setNoDataText(ViewHelper.getStringByName("no_data", getAttachedActivity(), R.string.no_data));
            mLineChart.setNoDataTextColor(Color.parseColor("#333333"));
        }
        // The formatter is set on the dataset object the chart already holds, and invalidate only
        // schedules the redraw, so the point labels use it when they are drawn.
        set1.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                // Unlike the left-axis labels, point labels keep the decimal, for example 36.5.
                // Ratio values are never converted to inches.
                if (account.getRuler_unit() == 0 || bodyPart == 26) {
                    return String.valueOf(value);
                } else {
                    return String.valueOf(BodyUnits.cmToInches(value));
                }
            }
        });
    }


    /**
     * Sorts in place, ascending by measured_time. Null and empty lists are left untouched.
     */
    private void sortByTime(List list) {
        if (null != list && list.size() > 0) {
            Collections.sort(list, (s1, s2) -> {
                return (int) (((BustInfo) s1).getMeasured_time() - ((BustInfo) s2).getMeasured_time());
            });
        }
    }

    /**
     * Both ids are bound, but only the history button starts an activity; a click on service does
     * nothing here.
     */
    @OnClick({R.id.service, R.id.history})
    public void onViewClicked(View view) {
        //防止快速点击
        if (ViewHelper.canRefreshNow() && view.getId() == R.id.history) {
            ActivityUtils.startActivity(RulerHistoryActivity.class);
        }
    }

    /**
     * Reduces every group to one BustInfo holding the per-field average. The average leaves out
     * readings of 10 or less from the count but adds them to the total. For example, neck girths
     * 3600, 3700 and 0 give a total of 7300 over a count of 2, which is 3650. Each count is kept
     * at least 1, so a group with only zeros averages to 0 with no division by zero. Integer
     * division truncates the result. A flag of 1 sends results to the monthly list, and any other
     * value sends them to the yearly list.
     */
    private void aggregateGroups(HashMap map, int flag) {
        Iterator iter = map.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry entry = (Map.Entry) iter.next();
            String key = (String) entry.getKey();
            List val = (List) entry.getValue();
            int neck, shoulder, upper, bust, waistline, hip, thigh, calf;//有效数量
            // Each count starts at the group size, and one is taken off for every reading of 10 or
            // less.
            neck = shoulder = upper = bust = waistline = hip = thigh = calf = val.size();
            int neckTotal, shoudlerTotal, upperTotal, bustTotal, waistlineTotal, hipTotal, thighTotal, calfTotal;
            neckTotal = shoudlerTotal = upperTotal = bustTotal = waistlineTotal = hipTotal = thighTotal = calfTotal = 0;
            for (int i = 0; i < val.size(); i++) {
                neckTotal += ((BustInfo) val.get(i)).getNeckgirth();
                shoudlerTotal += ((BustInfo) val.get(i)).getShoudler();
                upperTotal += ((BustInfo) val.get(i)).getUpperarmgirth();
                bustTotal += ((BustInfo) val.get(i)).getBust();
                waistlineTotal += ((BustInfo) val.get(i)).getWaistline();
                hipTotal += ((BustInfo) val.get(i)).getHipline();
                thighTotal += ((BustInfo) val.get(i)).getThighgirth();
                calfTotal += ((BustInfo) val.get(i)).getCalfgirth();

                neck = ((BustInfo) val.get(i)).getNeckgirth() <= 10 ? (--neck <= 0 ? 1 : neck) : neck;
                shoulder = ((BustInfo) val.get(i)).getShoudler() <= 10 ? (--shoulder <= 0 ? 1 : shoulder) : shoulder;
                upper = ((BustInfo) val.get(i)).getUpperarmgirth() <= 10 ? (--upper <= 0 ? 1 : upper) : upper;
                bust = ((BustInfo) val.get(i)).getBust() <= 10 ? (--bust <= 0 ? 1 : bust) : bust;
                waistline = ((BustInfo) val.get(i)).getWaistline() <= 10 ? (--waistline <= 0 ? 1 : waistline) : waistline;
                hip = ((BustInfo) val.get(i)).getHipline() <= 10 ? (--hip <= 0 ? 1 : hip) : hip;
                thigh = ((BustInfo) val.get(i)).getThighgirth() <= 10 ? (--thigh <= 0 ? 1 : thigh) : thigh;
                calf = ((BustInfo) val.get(i)).getCalfgirth() <= 10 ? (--calf <= 0 ? 1 : calf) : calf;

            }
            // Group lists are never empty, because loadRecords creates a list only when adding a
            // record. This time, from the group's first record, is what sortByTime uses to order
            // the averages.
            long time = ((BustInfo) val.get(0)).getMeasured_time();
            BustInfo totalInfo = new BustInfo();
            // The key is the group's month or year string.
            totalInfo.setKey(key);
            totalInfo.setMeasured_time(time);
            totalInfo.setNeckgirth(neckTotal / neck);
            totalInfo.setShoudler(shoudlerTotal / shoulder);
            totalInfo.setUpperarmgirth(upperTotal / upper);
            totalInfo.setBust(bustTotal / bust);
            totalInfo.setWaistline(waistlineTotal / waistline);
            totalInfo.setHipline(hipTotal / hip);
            totalInfo.setThighgirth(thighTotal / thigh);
            totalInfo.setCalfgirth(calfTotal / calf);
            if (flag == 1) {
                monthlyRecords.add(totalInfo);
            } else {
                yearlyRecords.add(totalInfo);
            }
        }

    }


    @Override
    public void setData(@Nullable Object data) {

    }

    /**
     * Rebuilds everything each time the fragment becomes visible, so changes to the theme, the
     * account or the stored records since it was last shown are picked up.
     */
    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        accentColor = SpHelper.getThemeColor();
        history.setBackgroundDrawable(ThemeColorUtils.createRoundRectDrawable(accentColor, SizeUtils.dp2px(25)));
        teb.setSelectedTabIndicatorColor(accentColor);
        ThemeColorUtils.setEdgeEffectColor(rcyParts, accentColor);
        // The highlight colour is assigned directly, so a full refresh is needed to repaint every
        // part item.
        partAdapter.highlightColor = accentColor;
        partAdapter.notifyDataSetChanged();

        account = AccountHelper.loadAccount();
        // These lists must be fresh before aggregateGroups appends to them, or the groups would
        // appear twice.
        monthlyRecords = new ArrayList();
        yearlyRecords = new ArrayList();
        //重新加载月年数据
        loadRecords();
        aggregateGroups(recordsByMonth, 1);
        aggregateGroups(recordsByYear, 2);
        sortByTime(monthlyRecords);
        sortByTime(yearlyRecords);
        //重新配置图表规则
        configureChart();
        // The new marker from configureChart starts without the part chosen earlier, so it is
        // given the current part here.
        marker.setBodyPart(bodyPart);
        // Restores the data for the tab that is still selected, since configureChart made a new
        // marker.
        switch (teb.getSelectedTabPosition()) {
            case 0:
                populateEntries(bodyPart, recentRecords);
                marker.setRulerData(recentRecords);
                marker.setType(0);
                break;
            case 1:
                populateEntries(bodyPart, monthlyRecords);
                marker.setRulerData(monthlyRecords);
                marker.setType(1);
                break;
            case 2:
                populateEntries(bodyPart, yearlyRecords);
                marker.setRulerData(yearlyRecords);
                marker.setType(2);
                break;
        }
        drawChart();
    }

    /**
     * Pads the y axis by a margin that grows with the spread: spreads up to 2, 5, 10, 20, 30, 40,
     * 50 and above get margins of 2, 4, 10, 10, 20, 50, 80 and 100. The minimum is raised to 0
     * whenever the padding would go to 0 or below. For example, min 30 and max 31 give 28 to 33,
     * and a ratio near 0.7 gives 0 to 2.7.
     */
    private void setAxisRange(double max, double min) {
        if (max - min <= 2) {
            if (min - 2 <= 0) {
                mLineChart.getAxisLeft().setAxisMinimum(0f);
            } else {
                mLineChart.getAxisLeft().setAxisMinimum((float) min - 2);
            }
            mLineChart.getAxisLeft().setAxisMaximum((float) max + 2);
        } else if (max - min <= 5) {
            if (min - 4 <= 0) {
                mLineChart.getAxisLeft().setAxisMinimum(0f);
            } else {
                mLineChart.getAxisLeft().setAxisMinimum((float) min - 4);
            }
            mLineChart.getAxisLeft().setAxisMaximum((float) max + 4);
        } else if (max - min <= 10) {
            if (min - 10 <= 0) {
                mLineChart.getAxisLeft().setAxisMinimum(0f);
            } else {
                mLineChart.getAxisLeft().setAxisMinimum((float) min - 10);
            }
            mLineChart.getAxisLeft().setAxisMaximum((float) max + 10);
        } else if (max - min <= 20) {
            if (min - 10 <= 0) {
                mLineChart.getAxisLeft().setAxisMinimum(0f);
            } else {
                mLineChart.getAxisLeft().setAxisMinimum((float) min - 10);
            }
            mLineChart.getAxisLeft().setAxisMaximum((float) max + 10);
        } else if (max - min <= 30) {
            if (min - 20 <= 0) {
                mLineChart.getAxisLeft().setAxisMinimum(0f);
            } else {
                mLineChart.getAxisLeft().setAxisMinimum((float) min - 20);
            }
            mLineChart.getAxisLeft().setAxisMaximum((float) max + 20);
        } else if (max - min <= 40) {
            if (min - 50 <= 0) {
                mLineChart.getAxisLeft().setAxisMinimum(0f);
            } else {
                mLineChart.getAxisLeft().setAxisMinimum((float) min - 50);
            }
            mLineChart.getAxisLeft().setAxisMaximum((float) max + 50);
        } else if (max - min <= 50) {
            if (min - 80 <= 0) {
                mLineChart.getAxisLeft().setAxisMinimum(0f);
            } else {
                mLineChart.getAxisLeft().setAxisMinimum((float) min - 80);
            }
            mLineChart.getAxisLeft().setAxisMaximum((float) max + 80);
        } else {
            if (min - 100 <= 0) {
                mLineChart.getAxisLeft().setAxisMinimum(0f);
            } else {
                mLineChart.getAxisLeft().setAxisMinimum((float) min - 100);
            }
            mLineChart.getAxisLeft().setAxisMaximum((float) max + 100);
        }
    }

}
