/*
 * Loads the active account's body measurement records and plots one chosen measurement as a line
 * chart, with tabs for recent records, monthly averages and yearly averages. initData sets up the
 * tabs and the horizontal part list, then runs loadRecords, averageGroups, sortByTime, setupChart,
 * buildEntries and drawChart in that order, and onRestart repeats that pipeline after reloading. A
 * tab change or a part tap updates the shared tabIndex or currentPart, picks the matching record
 * list, rebuilds the entries and redraws. The marker is kept in step with the same list, type and
 * part.
 */
package cn.daldenix.daldenix.mvp.ui.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.daldenix.daldenix.R;
import cn.daldenix.daldenix.app.base.SuperActivity;
import cn.daldenix.daldenix.app.utils.StatusBarUtils;
import cn.daldenix.daldenix.app.utils.DataUtil;
import cn.daldenix.daldenix.app.utils.ThemeColorUtils;
import cn.daldenix.daldenix.app.utils.DateTimeUtils;
import cn.daldenix.daldenix.app.utils.ViewHelper;
import cn.daldenix.daldenix.app.utils.SpHelper;
import cn.daldenix.daldenix.app.utils.AccountHelper;
import cn.daldenix.daldenix.app.utils.RoundUtils;
import cn.daldenix.daldenix.mvp.model.entity.AccountInfo;
import cn.daldenix.daldenix.mvp.model.entity.BustInfo;
import cn.daldenix.daldenix.mvp.model.entity.ImagePickInfo;
import cn.daldenix.daldenix.mvp.ui.adapter.provider.RulerPartAdapter;
import cn.daldenix.daldenix.widget.RcyLine;
import cn.daldenix.daldenix.widget.RulerMarker;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.StringUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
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
import java.util.List;
import java.util.Map;
import java.util.Set;

public class RulerChartActivity extends SuperActivity {
    @BindView(R.id.lc_weight)
    LineChart mLineChart;
    @BindView(R.id.rcy_part)
    RecyclerView rcyParts;
    @BindView(R.id.btn_history)
    AppCompatButton history;
    @BindView(R.id.teb_title)
    TabLayout teb;
    @BindView(R.id.tv_chart_date)
    AppCompatTextView chartDate;

    /**
     * Read by loadRecords for uid and active_suid and by every value formatter for ruler_unit, so
     * initData loads it before any of those run.
     */
    private AccountInfo account;
    private int themeColor;

    /**
     * Reused list of chart points: buildEntries clears and refills it, and drawChart reads it to
     * size the axis and build the data set.
     */
    private ArrayList entries;
    private HashMap entryMap;

    /**
     * Raw records grouped by the BustInfo month and year strings, keyed by those strings; both
     * maps are replaced on every loadRecords call.
     */
    private HashMap monthGroups;
    private HashMap yearGroups;
    private List<BustInfo> recentRecords;
    /**
     * One averaged BustInfo per group. These lists are created once in initData and averageGroups
     * only appends to them, so they must be emptied before averaging again.
     */
    private List<BustInfo> monthAverages;
    private List<BustInfo> yearAverages;
    /**
     * Selected tab: 0 is recent, 1 is month, any other value is year. The tab listener sets it and
     * onPartSelected reads it to choose the source list.
     */
    private int tabIndex;

    private RulerMarker marker;
    private List<BustInfo> allRecords;
    /**
     * Part code passed to buildEntries: 51 to 58 pick a single girth, 26 picks the waist-to-hip
     * ratio, and any other code yields no points. loadRecords resets it to 51.
     */
    private int currentPart;
    private RulerPartAdapter partAdapter;

    /**
     * Turns one measurement of each record into a chart point. Stored values are divided by 100
     * and passed to BodyUnits.roundOneDecimal. A null or empty list leaves entries empty, which
     * drawChart shows as the no-data text.
     */
    private void buildEntries(int part, List<BustInfo> bustInfos) {
        if (entries == null) {
            entries = new ArrayList();
        } else {
            entries.clear();
        }
        if (bustInfos == null || bustInfos.size() <= 0) {
            return;
        }
        // The x value is the record's index in the given list, so a skipped record leaves a gap on
        // the axis rather than shifting later points left.
        for (int i = 0; i < bustInfos.size(); i++) {

            switch (part) {
                case 51:
                    // Raw values below 10 are treated as not measured and dropped; for example a
                    // stored 3850 is kept and plotted from 38.50, while 9 is skipped.
                    if (bustInfos.get(i).getNeckgirth() >= 10) {
                        entries.add(new Entry(i, (float) BodyUnits.roundOneDecimal((bustInfos.get(i).getNeckgirth() / 100.0))));
                    }
                    break;
                case 52:
                    if (bustInfos.get(i).getShoudler() >= 10) {
                        entries.add(new Entry(i, (float) BodyUnits.roundOneDecimal((bustInfos.get(i).getShoudler() / 100.0))));
                    }
                    break;
                case 53:
                    if (bustInfos.get(i).getUpperarmgirth() >= 10) {
                        entries.add(new Entry(i, (float) BodyUnits.roundOneDecimal((bustInfos.get(i).getUpperarmgirth() / 100.0))));
                    }
                    break;
                case 54:
                    if (bustInfos.get(i).getBust() >= 10) {
                        entries.add(new Entry(i, (float) BodyUnits.roundOneDecimal((bustInfos.get(i).getBust() / 100.0))));
                    }
                    break;
                case 55:
                    if (bustInfos.get(i).getWaistline() >= 10) {
                        entries.add(new Entry(i, (float) BodyUnits.roundOneDecimal((bustInfos.get(i).getWaistline() / 100.0))));
                    }
                    break;
                case 56:
                    if (bustInfos.get(i).getHipline() >= 10) {
                        entries.add(new Entry(i, (float) BodyUnits.roundOneDecimal((bustInfos.get(i).getHipline() / 100.0))));
                    }
                    break;
                case 57:
                    if (bustInfos.get(i).getThighgirth() >= 10) {
                        entries.add(new Entry(i, (float) BodyUnits.roundOneDecimal((bustInfos.get(i).getThighgirth() / 100.0))));
                    }
                    break;
                case 58:
                    if (bustInfos.get(i).getCalfgirth() >= 10) {
                        entries.add(new Entry(i, (float) BodyUnits.roundOneDecimal((bustInfos.get(i).getCalfgirth() / 100.0))));
                    }
                    break;
                // Ratio of waist to hip, rounded by RoundUtils.round1. The waist test is strict,
                // so a waist of exactly 10 is dropped here although the single waist case keeps
                // it.
                case 26:
                    if (bustInfos.get(i).getWaistline() > 10 && bustInfos.get(i).getHipline() >= 10) {
                        double ratio = RoundUtils.round1((bustInfos.get(i).getWaistline() / 100.0) / (bustInfos.get(i).getHipline() / 100.0));
                        entries.add(new Entry(i, (float) ratio));
                    }
                    break;

            }
        }

    }

    /**
     * Fits the axis to the current entries and redraws. With no entries the chart is cleared and
     * shows the no-data message instead of an empty data set.
     */
    private void drawChart() {

        mLineChart.zoomToCenter(0, 0);
        double[] mm = null;
        // A single point has no spread, so the range is built as its value minus and plus 5;
        // setAxisRange then gets a difference of 10.
        if (entries.size() == 1) {
            mm = new double[]{((Entry) entries.get(0)).getY() - 5, ((Entry) entries.get(0)).getY() + 5};
        } else {
            mm = BodyUnits.getEntryMinMax(entries);
        }
        // The array holds the minimum first and the maximum second, so the order is swapped to
        // match setAxisRange's parameters.
        setAxisRange(mm[1], mm[0]);
        LineDataSet set1 = new LineDataSet(entries, "");
        set1.setColor(themeColor);
        set1.setCircleColor(themeColor);
        set1.setLineWidth(1f);
        set1.setCircleRadius(3f);
        set1.setDrawCircles(true);
        set1.setDrawFilled(true);
        set1.setHighLightColor(0);
        set1.setFillDrawable(ThemeColorUtils.createVerticalGradientDrawable(themeColor));
        set1.setFillColor(themeColor);
        set1.setDrawValues(true);
        set1.setValueTextSize(SizeUtils.dp2px(3));
        List<ILineDataSet> dataSets = new ArrayList<>();
        // The set is only added when it has points, so the LineData built below is empty for an
        // empty list.
        if (entries.size() > 0) {
            dataSets.add(set1);
        }


        LineData data = new LineData(dataSets);
        mLineChart.resetViewPortOffsets();

        if (entries.size() > 0) {
            mLineChart.setData(data);
            mLineChart.invalidate();

        } else {
            mLineChart.clear();
            mLineChart.setNoDataText(ViewHelper.getStringByName("no_data", this, R.string.no_data));
            mLineChart.setNoDataTextColor(Color.parseColor("#333333"));

        }


        // The label formatter is attached to the same set the chart data holds. Unit 0 shows the
        // value as stored, and any other unit converts it with cmToInches.
        set1.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                if (account.getRuler_unit() == 0) {
                    return String.valueOf(value);
                } else {
                    return String.valueOf(BodyUnits.cmToInches(value));
                }
            }
        });

    }

    /**
     * For each month or year group, builds one BustInfo whose measurements are integer averages. A
     * value of 10 or less is added to the sum but is not counted, so missing readings do not pull
     * the average down.
     */
    private void averageGroups(HashMap hashMap, int type) {
        Set<Map.Entry<String, List<BustInfo>>> entrys = hashMap.entrySet();
        for (Map.Entry<String, List<BustInfo>> entry : entrys) {
            String date = entry.getKey();
            List<BustInfo> bustInfos = entry.getValue();

            // Each count starts at the group size and adjustCount lowers it once per unmeasured
            // value.
            int neckCount = bustInfos.size();
            int sholdCount = bustInfos.size();
            int upperarmCount = bustInfos.size();
            int bustCount = bustInfos.size();
            int waistCount = bustInfos.size();
            int hiplineCount = bustInfos.size();
            int thighCount = bustInfos.size();
            int calfCount = bustInfos.size();


            int NeckSum = 0;
            int ShoudSum = 0;
            int UpperarmSum = 0;
            int BustSum = 0;
            int WaistlineSum = 0;
            int HiplineSum = 0;
            int ThighSum = 0;
            int CalfSum = 0;
            for (BustInfo info : bustInfos) {
                NeckSum += info.getNeckgirth();
                ShoudSum += info.getShoudler();
                UpperarmSum += info.getUpperarmgirth();
                BustSum += info.getBust();
                WaistlineSum += info.getWaistline();
                HiplineSum += info.getHipline();
                ThighSum += info.getThighgirth();
                CalfSum += info.getCalfgirth();

                neckCount = adjustCount(info.getNeckgirth(), neckCount);
                sholdCount = adjustCount(info.getShoudler(), sholdCount);
                upperarmCount = adjustCount(info.getUpperarmgirth(), upperarmCount);
                bustCount = adjustCount(info.getBust(), bustCount);
                waistCount = adjustCount(info.getWaistline(), waistCount);
                hiplineCount = adjustCount(info.getHipline(), hiplineCount);
                thighCount = adjustCount(info.getThighgirth(), thighCount);
                calfCount = adjustCount(info.getCalfgirth(), calfCount);

            }
            // The averaged record takes its key from the group and its time from the first record
            // in the group, which sortByTime later uses to order the averages.
            long time = bustInfos.get(0).getMeasured_time();
            BustInfo bustInfo = new BustInfo();
            bustInfo.setKey(date);
            bustInfo.setMeasured_time(time);
            // Integer division truncates. For example, neck values 3800, 3901 and 0 give a sum of
            // 7701 and a count of 2, so the average is 3850.
            bustInfo.setNeckgirth(NeckSum / neckCount);
            bustInfo.setShoudler(ShoudSum / sholdCount);
            bustInfo.setUpperarmgirth(UpperarmSum / upperarmCount);
            bustInfo.setBust(BustSum / bustCount);
            bustInfo.setWaistline(WaistlineSum / waistCount);
            bustInfo.setHipline(HiplineSum / hiplineCount);
            bustInfo.setThighgirth(ThighSum / thighCount);
            bustInfo.setCalfgirth(CalfSum / calfCount);
            // Type 1 appends to the month list and any other type to the year list. Nothing is
            // cleared here.
            if (type == 1) {
                monthAverages.add(bustInfo);
            } else {
                yearAverages.add(bustInfo);
            }
        }

    }

    /**
     * Reloads all records and the recent page for the active account and regroups all records by
     * month and year. It also resets currentPart to 51, so callers must redo the part highlight
     * and the chart afterwards.
     */
    private void loadRecords() {
        entryMap = new HashMap(16);
        this.monthGroups = new HashMap(16);
        this.yearGroups = new HashMap(16);
        allRecords = cn.daldenix.daldenix.dao.GreenDaoManager.getBusts(account.getUid(), account.getActive_suid());
        // Only the recent list is sorted here; allRecords keeps the order it was loaded in, and
        // the date range relies on that order.
        recentRecords = cn.daldenix.daldenix.dao.GreenDaoManager.getBustsPage(account.getUid(), account.getActive_suid(), 7);
        sortByTime(recentRecords);
        if (allRecords != null) {
            for (BustInfo info : allRecords) {
                // Records without a year string get their date fields filled first, because the
                // month and year strings are the grouping keys below.
                if (StringUtils.isEmpty(info.getYear())) {
                    DateTimeUtils.fillBustDates(info);
                }
                List<BustInfo> monthLs = (List<BustInfo>) this.monthGroups.get(info.getMonth());
                List<BustInfo> yearLs = (List<BustInfo>) this.yearGroups.get(info.getYear());

                if (monthLs == null) {
                    List<BustInfo> data = new ArrayList<BustInfo>();
                    data.add(info);
                    this.monthGroups.put(info.getMonth(), data);
                } else {
                    monthLs.add(info);
                }
                if (yearLs == null) {
                    List<BustInfo> data = new ArrayList<BustInfo>();
                    data.add(info);
                    this.yearGroups.put(info.getYear(), data);
                } else {
                    yearLs.add(info);
                }

            }

        }
        currentPart = 51;

    }

    /**
     * Configures the chart look, the axis formatters and the marker. It reads account and
     * recentRecords, so it runs after initData loads the account and loadRecords fills the list.
     */
    private void setupChart() {
        mLineChart.setNoDataTextColor(Color.parseColor("#333333"));

        mLineChart.getDescription().setEnabled(false);
        mLineChart.setDrawGridBackground(false);
        mLineChart.setDrawBorders(false);
        mLineChart.setBorderWidth(2);
        mLineChart.setTouchEnabled(true);
        mLineChart.setDragEnabled(true);
        mLineChart.setScaleX(1f);
        mLineChart.setScaleY(1f);
        mLineChart.setDoubleTapToZoomEnabled(true);
        mLineChart.setHighlightPerDragEnabled(true);
        mLineChart.setPinchZoom(true);
        mLineChart.animateXY(1000, 1000);
        mLineChart.getLegend().setForm(Legend.LegendForm.NONE);
        mLineChart.getXAxis().setDrawGridLines(true);
        mLineChart.getAxisLeft().setDrawGridLines(false);
        mLineChart.getAxisRight().setDrawGridLines(false);
        mLineChart.getXAxis().setGridColor(Color.LTGRAY);
        mLineChart.getXAxis().enableGridDashedLine(20f, 20f, 0f);
        mLineChart.getXAxis().setDrawLabels(true);
        mLineChart.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);
        // Every X value is formatted as an empty string, so the dashed vertical grid lines show
        // without labels.
        mLineChart.getXAxis().setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                int diff = Math.abs((int) value);

                return "";
            }
        });
        mLineChart.getAxisLeft().setEnabled(true);
        mLineChart.getAxisLeft().setAxisLineColor(Color.BLACK);
        mLineChart.getAxisRight().setEnabled(false);
        mLineChart.getXAxis().setGranularity(1);
        mLineChart.setScaleXEnabled(false);
        // Unit 0 shows the axis value truncated to a whole number, and any other unit shows
        // cmToInches of the value.
        mLineChart.getAxisLeft().setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                if (account.getRuler_unit() == 0) {
                    return String.valueOf((int) value);
                } else {
                    return String.valueOf(BodyUnits.cmToInches(value));
                }
            }
        });
        // The marker is given recentRecords and type 0. A tab change later swaps in the matching list
        // and type, so the marker has to exist before any tab is selected.
        marker = new RulerMarker(this, this.recentRecords, themeColor, this.account.getRuler_unit(), 0);
        marker.setChartView(mLineChart);
        mLineChart.setMarker(marker);


    }

    /**
     * Moves the highlight from the previously selected part to the tapped one, then redraws the
     * chart for that part from the list of the current tab and tells the marker which part it now
     * shows.
     */
    private void onPartSelected(BaseQuickAdapter adapter, View view, int pos) {
        int currentSelect = partAdapter.getPlaceholderPosition();
        // Tapping the part that is already highlighted does nothing, so the chart is not rebuilt.
        if (currentSelect != pos) {
            ImagePickInfo old = partAdapter.getItem(currentSelect);
            if (old != null) {
                old.setPlaceHoder(false);
                partAdapter.notifyItemChanged(currentSelect);
            }
            ImagePickInfo bodyPart = partAdapter.getItem(pos);
            if (bodyPart != null) {

                currentPart = bodyPart.getPart();
                bodyPart.setPlaceHoder(true);
                partAdapter.notifyItemChanged(pos);
                // The source list follows tabIndex so that the part switch keeps the current tab's
                // view.
                if (tabIndex == 0) {
                    buildEntries(bodyPart.getPart(), recentRecords);
                } else if (tabIndex == 1) {
                    buildEntries(bodyPart.getPart(), monthAverages);
                } else {
                    buildEntries(bodyPart.getPart(), yearAverages);
                }


                drawChart();
                marker.setBodyPart(currentPart);
            }
        }

    }

    /**
     * Pads the left axis around the data, with wider padding for wider spreads: a difference up to
     * 2 pads by 2, up to 5 by 4, up to 20 by 10, up to 30 by 20, up to 40 by 50, up to 50 by 80,
     * and by 100 beyond that. The minimum never goes below 0. For example, min 38.5 and max 40
     * give a difference of 1.5 and an axis from 36.5 to 42.
     */
    private void setAxisRange(double maxKey, double minKey) {
        float min = (float) minKey;
        float max = (float) maxKey;
        float diff = max - min;
        if (diff <= 2) {   //如果差值小于2

            float temp = min - 2;  //最小值-2
            if (temp <= 0) {       //如果最小值-2小于0
                mLineChart.getAxisLeft().setAxisMinimum(0f); //最小值设置为0
            } else { //否则最小值设置为最小值-2
                mLineChart.getAxisLeft().setAxisMinimum(temp);
            }
            mLineChart.getAxisLeft().setAxisMaximum(max + 2);  //最大值设置为最大值+2

        } else if (diff <= 5) {  //如果差值大于2 小于等于 5
            float temp = min - 4;
            if (temp <= 0) {
                mLineChart.getAxisLeft().setAxisMinimum(0f);
            } else {
                mLineChart.getAxisLeft().setAxisMinimum(temp);
            }
            mLineChart.getAxisLeft().setAxisMaximum(max + 4);
        } else if (diff <= 10) {
            float temp = min - 10;
            if (temp <= 0) {
                mLineChart.getAxisLeft().setAxisMinimum(0f);
            } else {
                mLineChart.getAxisLeft().setAxisMinimum(temp);
            }
            mLineChart.getAxisLeft().setAxisMaximum(max + 10);
        } else if (diff <= 20) {
            float temp = min - 10;
            if (temp <= 0) {
                mLineChart.getAxisLeft().setAxisMinimum(0f);
            } else {
                mLineChart.getAxisLeft().setAxisMinimum(temp);
            }
            mLineChart.getAxisLeft().setAxisMaximum(max + 10);
        } else if (diff <= 30) {
            float temp = min - 20;
            if (temp <= 0) {
                mLineChart.getAxisLeft().setAxisMinimum(0f);
            } else {
                mLineChart.getAxisLeft().setAxisMinimum(temp);
            }
            mLineChart.getAxisLeft().setAxisMaximum(max + 20);
        } else if (diff <= 40) {
            float temp = min - 50;
            if (temp <= 0) {
                mLineChart.getAxisLeft().setAxisMinimum(0f);
            } else {
                mLineChart.getAxisLeft().setAxisMinimum(temp);
            }
            mLineChart.getAxisLeft().setAxisMaximum(max + 50);
        } else if (diff <= 50) {
            float temp = min - 80;
            if (temp <= 0) {
                mLineChart.getAxisLeft().setAxisMinimum(0f);
            } else {
                mLineChart.getAxisLeft().setAxisMinimum(temp);
            }
            mLineChart.getAxisLeft().setAxisMaximum(max + 80);
        } else {
            float temp = min - 100;
            if (temp <= 0) {
                mLineChart.getAxisLeft().setAxisMinimum(0f);
            } else {
                mLineChart.getAxisLeft().setAxisMinimum(temp);
            }
            mLineChart.getAxisLeft().setAxisMaximum(max + 100);
        }


    }


    /**
     * Sorts the list in place, earliest measured_time first. Null or empty lists are left as they
     * are.
     */
    private void sortByTime(List<BustInfo> records) {
        if (records != null && records.size() > 0) {
            Collections.sort(records, (records1, t1) -> {
				return (int) (records1.getMeasured_time() - t1.getMeasured_time());
            });
        }

    }

    // values of 10 or less count as not measured and are left out of the average
    private int adjustCount(double value, int count) {
        if (value <= 10) {
            count = count - 1;
        }
        // The count never falls below 1, so the divisions in averageGroups cannot divide by zero.
        // For example, a group of two unmeasured values goes from 2 to 1, then 1 to 0, which
        // returns 1, giving an average of 0.
        if (count <= 0) {
            return 1;
        }
        return count;
    }


    @Override
    public int initView(Bundle savedInstanceState) {
        return R.layout.activity_ruler_chart;
    }

    @Override
    public void setupActivityComponent(AppComponent appComponent) {

    }

    /**
     * Sets up the screen, then builds the data and the first chart. The order matters: the account
     * and theme color come first because the formatters and loadRecords read them, and the average
     * lists exist before averageGroups appends to them.
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        StatusBarUtils.setStatusBarColor(this, Color.WHITE);
        themeColor = SpHelper.getThemeColor();
        account = AccountHelper.loadAccount();
        history.setBackgroundDrawable(ThemeColorUtils.createRoundRectDrawable(themeColor, SizeUtils.dp2px(25)));
        history.setText(ViewHelper.getStringByName("history_record", this, R.string.history_record));
        teb.setSelectedTabIndicatorColor(themeColor);
        // The first tab is added already selected before the listener is registered, so no
        // callback runs now. The listener uses the marker, which exists only after setupChart, and
        // the first chart is drawn explicitly at the end.
        teb.addTab(teb.newTab().setText(ViewHelper.getStringByName("recently", this, R.string.recently)), true);
        teb.addTab(teb.newTab().setText(ViewHelper.getStringByName("month", this, R.string.month)));
        teb.addTab(teb.newTab().setText(ViewHelper.getStringByName("year", this, R.string.year)));
        monthAverages = new ArrayList();
        yearAverages = new ArrayList();
        teb.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The index is stored so that later part taps draw from the list of this tab.
                tabIndex = tab.getPosition();

                switch (tab.getPosition()) {
                    case 0: {
                        buildEntries(currentPart, recentRecords);
                        marker.setRulerData(recentRecords);
                        marker.setType(0);
                    }
                    break;
                    case 1: {
                        buildEntries(currentPart, monthAverages);
                        marker.setRulerData(monthAverages);
                        marker.setType(1);
                    }

                    break;
                    case 2: {
                        buildEntries(currentPart, yearAverages);
                        marker.setRulerData(yearAverages);
                        marker.setType(2);
                    }

                    break;
                }

                // The marker gets the new list and type before the redraw, so its display matches
                // the plotted list.
                drawChart();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        ThemeColorUtils.setEdgeEffectColor(rcyParts, themeColor);


        ArrayList<ImagePickInfo> defaultList = DataUtil.buildImagePickList(this);
        partAdapter = new RulerPartAdapter(defaultList, themeColor);
        RcyLine line = new RcyLine(this, 1, SizeUtils.dp2px(10f), 1);
        rcyParts.addItemDecoration(line);
        rcyParts.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        rcyParts.setAdapter(partAdapter);
        // Each tap goes to onPartSelected with the adapter position of the tapped item.
        partAdapter.setOnItemClickListener((adapter, view, pos) -> onPartSelected(adapter, view, pos));
        // Loading, grouping, averaging and sorting must finish before setupChart hands
        // recentRecords to the marker and before the first buildEntries call.
        loadRecords();
        averageGroups(monthGroups, 1);
        averageGroups(yearGroups, 2);
        sortByTime(monthAverages);
        sortByTime(yearAverages);
        setupChart();
        buildEntries(currentPart, recentRecords);
        drawChart();
        if (allRecords.size() > 1) {
            String start = DateTimeUtils.formatDate(allRecords.get(0).getMeasured_time());
            String endDate = DateTimeUtils.formatDate(allRecords.get(allRecords.size() - 1).getMeasured_time());
            chartDate.setText("");
        } else if (allRecords.size() > 0) {
            chartDate.setText("");
        } else {
            chartDate.setText("");
        }


    }


    /**
     * Rebuilds everything on return to the screen, for example from the history screen, so new or
     * changed records show. It resets to the recent tab and to the first part to match the
     * currentPart of 51 that loadRecords sets.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        loadRecords();
        // If another tab was selected, its listener redraws from the freshly loaded recentRecords
        // with the old marker. If tab 0 was already selected, this is a reselect and nothing is
        // redrawn here.
        teb.getTabAt(0).select();
        // averageGroups only appends, so the old averages are dropped before the groups are
        // averaged again below.
        monthAverages.clear();
        yearAverages.clear();

        // The highlight is moved back to the first item only when another item holds it, so the
        // adapter is not notified without need.
        if (partAdapter.getPlaceholderPosition() != 0) {
            ImagePickInfo old = partAdapter.getItem(partAdapter.getPlaceholderPosition());
            if (old != null) {
                old.setPlaceHoder(false);
                partAdapter.notifyItemChanged(partAdapter.getPlaceholderPosition());
            }
            ImagePickInfo bodyPart = partAdapter.getItem(0);
            if (bodyPart != null) {
                bodyPart.setPlaceHoder(true);
                partAdapter.notifyItemChanged(0);
            }
        }
        averageGroups(monthGroups, 1);
        averageGroups(yearGroups, 2);
        // A new marker is created with recentRecords and type 0, replacing the one the tab
        // listener last updated, which matches the recent tab selected above.
        setupChart();
        sortByTime(monthAverages);
        sortByTime(yearAverages);
        // After a restart the chart is built from recentRecords, as it is in initData.
        buildEntries(currentPart, recentRecords);
        drawChart();
        chartDate.setText("");

    }

    /**
     * Both clicks are handled only when ViewHelper.canRefreshNow() returns true. Back closes this
     * screen and the history button opens RulerHistoryActivity.
     */
    @OnClick({R.id.iv_back, R.id.btn_history})
    public void onViewClicked(View view) {
        if (ViewHelper.canRefreshNow()) {
            switch (view.getId()) {
                case R.id.iv_back:
                    finish();
                    break;
                case R.id.btn_history:
                    ActivityUtils.startActivity(RulerHistoryActivity.class);
                    break;
            }
        }

    }
}
