/*
 * Shows a line chart of one body part's ruler measurements over time for the stored account, with
 * tabs switching between per-record, per-month and per-year series and a horizontal list choosing
 * which part to plot. initData registers for events and loads the part list, theme colour and
 * tabs. Each time the fragment becomes visible, refreshOnVisible reloads the account, sets up the
 * parts list, configures the chart and marker, reads records into the three series, then builds
 * entries and draws. Tab changes and part clicks rerun buildEntries and then drawChart, which
 * share chartEntries and selectedParts. Both entry points stop early when no account is stored.
 */
package cn.daldenix.daldenix.mvp.ui.activity.ruler;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.daldenix.daldenix.R;
import cn.daldenix.daldenix.app.base.SurperFragment;
import cn.daldenix.daldenix.app.base.WeightListItem;
import cn.daldenix.daldenix.app.utils.AccountHelper;
import cn.daldenix.daldenix.app.utils.LogUtils;
import cn.daldenix.daldenix.app.utils.RoundUtils;
import cn.daldenix.daldenix.app.utils.SpHelper;
import cn.daldenix.daldenix.app.utils.StatusBarUtils;
import cn.daldenix.daldenix.app.utils.ThemeColorUtils;
import cn.daldenix.daldenix.app.utils.ViewHelper;
import cn.daldenix.daldenix.mvp.model.entity.AccountInfo;
import cn.daldenix.daldenix.mvp.ui.activity.RulerHistoryActivity;
import cn.daldenix.daldenix.util.ruler.MeasureRecord;
import cn.daldenix.daldenix.util.ruler.RulerPartInfo;
import cn.daldenix.daldenix.util.ruler.RulerUtils;
import cn.daldenix.daldenix.widget.RulerNewMarker;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.SizeUtils;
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
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import cn.daldenix.daldenix.dao.GreenDaoManager;

public class RulerChartNewFragment extends SurperFragment {

    @BindView(R.id.teb_layout)
    TabLayout tebLayout;
    @BindView(R.id.lineChart)
    LineChart lineChart;
    @BindView(R.id.rcy_parts)
    RecyclerView rcyParts;
    @BindView(R.id.bt_history)
    AppCompatButton btHistory;

    /**
     * Created in configureChart and dereferenced in drawChart, so configureChart must run before
     * any draw.
     */
    private RulerNewMarker marker;
    private AccountInfo accountInfo;
    /**
     * Unit code from the account, used to convert stored values for display and passed to the
     * marker.
     */
    private int rulerUnit = 0;
    /**
     * Theme colour set in applyThemeColor; it must be set before configureChart builds the marker
     * and before drawChart styles the line.
     */
    private int selectedColor;
    private List<RulerPartInfo> partInfos = new ArrayList<>();
    private RulerChartPartsAdapter partsAdapter;
    private List<MeasureRecord> primaryParts = new ArrayList<>();//主要数据（每日数据）
    private List<MeasureRecord> secondaryParts = new ArrayList<>();//分组数据（每月数据）
    private List<MeasureRecord> tertiaryParts = new ArrayList<>();//分组数据（每年数据）
    /**
     * Records behind each plotted point, kept in the same order as chartEntries, so index i here
     * is the record for the entry with x = i.
     */
    private List<MeasureRecord> selectedParts = new ArrayList<>();
    private ArrayList<Entry> chartEntries = new ArrayList<>();
    /**
     * Remembered tab position, so setupTabs can reselect the same tab after it removes and re-adds
     * all tabs.
     */
    private int tabIndex = 0;

    @Override
    public void setupFragmentComponent(AppComponent appComponent) {

    }

    /**
     * Rebuilds everything on each visible event. The order matters: configureChart reads the
     * selectedColor and rulerUnit set above, and drawChart needs the marker that configureChart
     * creates.
     */
    public void refreshOnVisible() {
        AccountInfo accountInfo2 = AccountHelper.loadAccount();
        accountInfo = accountInfo2;
        if (accountInfo2 == null)
            return;
        rulerUnit = accountInfo.getRuler_unit();
        applyThemeColor();
        setupTabs();
        setupPartsAdapter();
        // Tab switches rebuild and redraw from the series already loaded; they do not reread the
        // database.
        tebLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                tabIndex = tab.getPosition();
                buildEntries();
                drawChart();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        configureChart();
        loadRecords();
        buildEntries();
        drawChart();
    }

    /**
     * Fills chartEntries and selectedParts for the selected tab and part. It walks the series from
     * its last record backward and keeps only records whose selected part value is above 10; on
     * the day tab it stops after 7 kept points. Both lists are then reversed and the x values
     * renumbered 0..n-1, so skipped records leave no gaps. Example: 10 valid day records give p =
     * 9 down to 3, reversed to 3..9, then x = 0..6.
     */
    private void buildEntries() {
        chartEntries.clear();
        selectedParts.clear();
        List<MeasureRecord> displayList = new ArrayList<>();
        // Reads the tab from the TabLayout rather than from tabIndex. Positions 0, 1 and 2 map to
        // the three series; any other position leaves the list empty.
        switch (tebLayout.getSelectedTabPosition()) {
            case 0:
                displayList.addAll(primaryParts);
                break;

            case 1:
                displayList.addAll(secondaryParts);
                break;
            case 2:
                displayList.addAll(tertiaryParts);
                break;
        }
        int counter = 0;
        for (int p = displayList.size() - 1; p >= 0; p--) {
            int selectPosition = 0;
            // Falls back to part 0 until the adapter exists.
            if (partsAdapter != null)
                selectPosition = partsAdapter.getSelectedPosition();
            MeasureRecord record = displayList.get(p);
            List<RulerPartInfo> ls = record.getParts();
            // The adapter position is used as an index into each record's part list, so the order
            // of partInfos must match the order of record parts. Records with fewer parts are
            // skipped.
            if (ls != null && selectPosition < ls.size()) {
                int value = ls.get(selectPosition).getValue();
                if (value > 10) {
                    // Converts the stored integer to the display unit using the record's own
                    // precision.
                    double dd = RulerUtils.getShowValue(value, rulerUnit, record.getPrecision());
                    // Temporary x, replaced by the renumbering after the reversal.
                    chartEntries.add(new Entry(p, (float) dd));
                    selectedParts.add(record);
                    int ss = tebLayout.getSelectedTabPosition();
                    // Only the day tab is capped; the month and year tabs keep every valid record.
                    if (ss == 0) {
                        counter++;
                        if (counter >= 7) {
                            break;
                        }
                    }

                }
            }

        }
        // The loop added points from the highest index first, so reversing both lists restores the
        // series' order and keeps them aligned.
        Collections.reverse(selectedParts);
        Collections.reverse(chartEntries);
        for (int i = 0; i < chartEntries.size(); i++) {
            chartEntries.get(i).setX(i);
        }
    }

    /**
     * Draws chartEntries in the theme colour and sets the left axis range, or clears the chart and
     * shows the no-data text when no points were kept. The marker then gets selectedParts and the
     * tab type, so highlight lookups use the same indices as the plotted points.
     */
    private void drawChart() {
        lineChart.zoomToCenter(0f, 0f);
        double[] edge = new double[2];
        String strLabel = "";
        // A single point has equal min and max, so a ±5 window is used instead; for example y = 60
        // gives 55 to 65.
        if (chartEntries.size() == 1) {
            edge[0] = chartEntries.get(0).getY() - 5;
            edge[1] = chartEntries.get(0).getY() + 5;
        } else {
            edge = BodyUnits.getEntryMinMax(chartEntries);
        }
        // edge[0] is treated as the minimum and edge[1] as the maximum.
        setAxisRange(edge[1], edge[0]);
        LineDataSet ds = new LineDataSet(chartEntries, strLabel);
        ds.setColor(selectedColor);
        ds.setCircleColor(selectedColor);
        ds.setLineWidth(1f);
        ds.setCircleRadius(3f);
        ds.setDrawCircles(true);
        ds.setDrawFilled(true);
        // Colour 0 is fully transparent, so highlight lines are invisible while the marker still
        // shows.
        ds.setHighLightColor(0);
        ds.setFillDrawable(ThemeColorUtils.createVerticalGradientDrawable(selectedColor));
        ds.setFillColor(selectedColor);
        ds.setDrawValues(true);
        ds.setValueTextSize(SizeUtils.dp2px(3f));
        ds.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                return String.valueOf(value);
            }
        });
        List<ILineDataSet> dataSets = new ArrayList<>();
        // An empty data set is left out, so the chart takes the no-data branch below.
        if (chartEntries.size() > 0)
            dataSets.add(ds);
        LineData data = new LineData(dataSets);
        lineChart.resetViewPortOffsets();//重新计算偏移量
        if (chartEntries.size() > 0) {
            lineChart.setData(data);
            lineChart.invalidate();
        } else {
            lineChart.clear();
            String txNoData = ViewHelper.getStringByName("no_data", getHostActivity(), R.string.nodata);
            lineChart.setNoDataText(txNoData);
            lineChart.setNoDataTextColor(Color.parseColor("#333333"));
        }
        marker.setRulerData(selectedParts);
        marker.setType(tebLayout.getSelectedTabPosition());
    }

    /**
     * Reads the active sub-user's records and rebuilds the three series. The lists are cleared
     * first so repeated visibility does not duplicate data. Nothing changes if there is no
     * account, no record list or no part list.
     */
    private void loadRecords() {
        if (accountInfo == null)
            return;
        List datas = GreenDaoManager.getBusts(accountInfo.getUid(), accountInfo.getActive_suid());
        if (datas == null || partInfos == null)
            return;
        primaryParts.clear();
        secondaryParts.clear();
        tertiaryParts.clear();
        primaryParts.addAll(RulerUtils.buildRecordList(datas, partInfos));
        secondaryParts.addAll(RulerUtils.groupRecordsByMonth(datas, partInfos));
        tertiaryParts.addAll(RulerUtils.groupRecordsByYear(datas, partInfos));
    }

    /**
     * Applies fixed chart styling and creates a new marker on each call. The marker starts with
     * primaryParts and type 0; drawChart replaces both before any highlight is shown.
     */
    private void configureChart() {
        lineChart.setNoDataTextColor(Color.parseColor("#333333"));
        lineChart.getDescription().setEnabled(false);
        lineChart.setDrawGridBackground(false);
        lineChart.setDrawBorders(false);
        lineChart.setBorderWidth(2.0f);
        lineChart.setTouchEnabled(true);
        lineChart.setDragEnabled(true);
        lineChart.setScaleX(1f);
        lineChart.setScaleY(1f);
        lineChart.setDoubleTapToZoomEnabled(true);
        lineChart.setHighlightPerDragEnabled(true);
        lineChart.setPinchZoom(true);
        lineChart.animateXY(1000, 1000);
        lineChart.getLegend().setForm(Legend.LegendForm.NONE);
        lineChart.getXAxis().setDrawGridLines(true);
        lineChart.getAxisLeft().setDrawGridLines(false);
        lineChart.getAxisRight().setDrawGridLines(false);
        lineChart.getXAxis().setGridColor(Color.LTGRAY);
        lineChart.getXAxis().enableGridDashedLine(20f, 20f, 0f);
        lineChart.getXAxis().setDrawLabels(true);
        lineChart.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);
        // X labels are always empty; only the dashed vertical grid marks each point.
        lineChart.getXAxis().setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                int idx = Math.abs((int) value);
                return "";
            }
        });
        lineChart.getAxisLeft().setEnabled(true);
        lineChart.getAxisLeft().setAxisLineColor(Color.BLACK);
        lineChart.getAxisRight().setEnabled(false);
        // Granularity 1 keeps grid lines on whole x indices, which match the renumbered entries.
        lineChart.getXAxis().setGranularity(1f);
        // Horizontal scaling is off, so zoom gestures only change the y scale.
        lineChart.setScaleXEnabled(false);
        lineChart.getAxisLeft().setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                return String.valueOf(RoundUtils.round2(value));
            }
        });
        marker = new RulerNewMarker(getHostActivity(), primaryParts, selectedColor, rulerUnit, 0);
        marker.setChartView(lineChart);
        lineChart.setMarker(marker);
    }

    /**
     * The new selection is stored and the list redrawn before the chart is rebuilt, because
     * buildEntries reads the selected position from the adapter.
     */
    private void onPartClicked(BaseQuickAdapter adapter, View view, int position) {
        partsAdapter.setSelectedPosition(position);
        partsAdapter.notifyDataSetChanged();
        buildEntries();
        drawChart();
    }

    /**
     * The first call creates the adapter over the shared partInfos list, with a horizontal layout
     * and a click handler. Later calls only refresh the theme colour and hand the list over again,
     * which keeps the current selection.
     */
    private void setupPartsAdapter() {
        if (partsAdapter == null) {
            partsAdapter = new RulerChartPartsAdapter(partInfos);
            LinearLayoutManager manager = new LinearLayoutManager(getHostActivity(), LinearLayoutManager.HORIZONTAL, false);
            rcyParts.setLayoutManager(manager);
            rcyParts.setAdapter(partsAdapter);
            partsAdapter.setOnItemClickListener((adapter, view, position) -> onPartClicked(adapter, view, position));
        } else {
            partsAdapter.refreshSelectedColor();
            partsAdapter.setNewData(partInfos);
        }

    }

    /**
     * Pads the left axis around the data with a margin that grows with the spread, and never lets
     * the minimum go below 0. A spread up to 2 pads 2, up to 5 pads 4, up to 10 or up to 20 pads
     * 10, up to 30 pads 20, up to 40 pads 50, up to 50 pads 80, and above that 100. Example: min
     * 68, max 72 is a spread of 4, giving 64 to 76; min 1, max 3 gives 0 to 5.
     */
    private void setAxisRange(double max, double min) {
        if (max - min <= 2) {
            if (min - 2 <= 0)
                lineChart.getAxisLeft().setAxisMinimum(0f);
            else
                lineChart.getAxisLeft().setAxisMinimum((float) min - 2);
            lineChart.getAxisLeft().setAxisMaximum((float) max + 2);
        } else if (max - min <= 5) {
            if (min - 4 <= 0)
                lineChart.getAxisLeft().setAxisMinimum(0f);
            else
                lineChart.getAxisLeft().setAxisMinimum((float) min - 4);
            lineChart.getAxisLeft().setAxisMaximum((float) max + 4);
        } else if (max - min <= 10) {
            if (min - 10 <= 0)
                lineChart.getAxisLeft().setAxisMinimum(0f);
            else
                lineChart.getAxisLeft().setAxisMinimum((float) min - 10);
            lineChart.getAxisLeft().setAxisMaximum((float) max + 10);
        } else if (max - min <= 20) {
            //20單位
            if (min - 10 <= 0)
                lineChart.getAxisLeft().setAxisMinimum(0f);
            else
                lineChart.getAxisLeft().setAxisMinimum((float) min - 10);
            lineChart.getAxisLeft().setAxisMaximum((float) max + 10);
        } else if (max - min <= 30) {
            //40單位
            if (min - 20 <= 0)
                lineChart.getAxisLeft().setAxisMinimum(0f);
            else
                lineChart.getAxisLeft().setAxisMinimum((float) min - 20);
            lineChart.getAxisLeft().setAxisMaximum((float) max + 20);
        } else if (max - min <= 40) {
            if (min - 50 <= 0)
                lineChart.getAxisLeft().setAxisMinimum(0f);
            else
                lineChart.getAxisLeft().setAxisMinimum((float) min - 50);
            lineChart.getAxisLeft().setAxisMaximum((float) max + 50);
        } else if (max - min <= 50) {
            if (min - 80 <= 0)
                lineChart.getAxisLeft().setAxisMinimum(0f);
            else
                lineChart.getAxisLeft().setAxisMinimum((float) min - 80);
            lineChart.getAxisLeft().setAxisMaximum((float) max + 80);
        } else {
            if (min - 100 <= 0)
                lineChart.getAxisLeft().setAxisMinimum(0f);
            else
                lineChart.getAxisLeft().setAxisMinimum((float) min - 100);
            lineChart.getAxisLeft().setAxisMaximum((float) max + 100);
        }
    }

    /**
     * Loads the part list stored under the account uid as a string key. It replaces the contents
     * in place, so the adapter, which holds the same list, sees the change.
     */
    private void loadPartInfos() {
        if (accountInfo == null)
            return;
        String pre = String.valueOf(accountInfo.getUid());
        partInfos.clear();
        partInfos.addAll(SpHelper.getRulerType(pre).getUnits());
    }

    @Override
    public void setData(Object data) {

    }

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_ruler_chart_new, container, false);
    }

    /**
     * Registration is guarded because EventBus rejects registering the same subscriber twice. The
     * part list is loaded only here and in the event handler, not on each visible refresh.
     */
    @Override
    public void initData(Bundle bundle) {
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        AccountInfo accountInfo2 = AccountHelper.loadAccount();
        accountInfo = accountInfo2;
        if (accountInfo2 == null)
            return;
        rulerUnit = accountInfo.getRuler_unit();
        loadPartInfos();
        applyThemeColor();
        setupTabs();
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        LogUtils.log(logTag, "onSupportVisible()");
        refreshOnVisible();
    }

    /**
     * Sets a white status bar and applies the saved theme colour to the history button and tab
     * indicator. It also stores the colour for the chart and marker.
     */
    public void applyThemeColor() {
        StatusBarUtils.setStatusBarColor(getHostActivity(), Color.WHITE);
        selectedColor = SpHelper.getThemeColor();
        btHistory.setBackground(ThemeColorUtils.createRoundRectDrawable(selectedColor, SizeUtils.dp2px(20)));
        tebLayout.setSelectedTabIndicatorColor(selectedColor);
    }

    /**
     * Rebuilds the three tabs with localised labels and selects the one at tabIndex. Adding a tab
     * as selected can fire an already attached selection listener.
     */
    public void setupTabs() {
        btHistory.setText(ViewHelper.getAppString(R.string.history));
        tebLayout.removeAllTabs();
        tebLayout.addTab(tebLayout.newTab().setText(ViewHelper.getAppString(R.string.day)), tabIndex == 0);
        tebLayout.addTab(tebLayout.newTab().setText(ViewHelper.getAppString(R.string.month)), tabIndex == 1);
        tebLayout.addTab(tebLayout.newTab().setText(ViewHelper.getAppString(R.string.year)), tabIndex == 2);
    }

    /**
     * Handles code 779 only. It reloads the part list and builds a fresh adapter, so the selection
     * returns to the first part, then scrolls the list to its start.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void XXX(WeightListItem event) {
        switch (event.getCode()) {
            case 779:
                LogUtils.log(logTag, "XXX AppConstant.EventRefreshRulerTypeSetting");
                loadPartInfos();
                // Clearing the field makes setupPartsAdapter take its creation branch.
                partsAdapter = null;
                setupPartsAdapter();
                rcyParts.scrollToPosition(0);
                break;
        }
    }

    /**
     * Unregisters to pair with the registration in initData.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
    }

    /**
     * Opens the history screen only when ViewHelper.canRefreshNow allows it.
     */
    @OnClick({R.id.bt_history})
    public void onViewClicked(View view) {
        if (ViewHelper.canRefreshNow()) {
            switch (view.getId()) {
                case R.id.bt_history:
                    ActivityUtils.startActivity(RulerHistoryActivity.class);
                    break;
            }
        }
    }
}
