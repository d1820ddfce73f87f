/*
 * Shows a vertical list of line charts, one per body metric, for the active sub-user of the
 * logged-in account, with a tab row that switches between the latest seven records and week, month
 * or year averages. initData loads the account, the raw weight history and a first weight record,
 * groups the history by period, builds the tabs and adapter, then loads the recent view;
 * onSupportVisible repeats the reload each time the page is shown. Both views fill the same
 * per-metric lists, which buildChartList wraps in ChartInfo objects and hands to a fresh
 * HistoryRecordListAdapter. The recent view also keeps cloned copies that the landscape detail
 * screen receives. The share button filters every chart to the span visible in the first chart
 * before it opens the share preview.
 */
package cn.daldenix.daldenix.mvp.ui.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.daldenix.daldenix.R;
import cn.daldenix.daldenix.app.base.SurperFragment;
import cn.daldenix.daldenix.app.base.WeightListItem;
import cn.daldenix.daldenix.app.utils.AccountHelper;
import cn.daldenix.daldenix.app.utils.DateTimeUtils;
import cn.daldenix.daldenix.app.utils.SpHelper;
import cn.daldenix.daldenix.app.utils.ThemeColorUtils;
import cn.daldenix.daldenix.app.utils.ViewHelper;
import cn.daldenix.daldenix.dao.GreenDaoManager;
import cn.daldenix.daldenix.mvp.model.entity.AccountInfo;
import cn.daldenix.daldenix.mvp.model.entity.ChartInfo;
import cn.daldenix.daldenix.mvp.model.entity.ChartShareCache;
import cn.daldenix.daldenix.mvp.model.entity.User;
import cn.daldenix.daldenix.mvp.model.entity.WeightInfo;
import cn.daldenix.daldenix.mvp.model.response.RegisterOrLoginResponse;
import cn.daldenix.daldenix.mvp.model.response.UserOperatingResponse;
import cn.daldenix.daldenix.mvp.presenter.UserPresenter;
import cn.daldenix.daldenix.mvp.ui.activity.ChartSharePreActivity;
import cn.daldenix.daldenix.mvp.ui.activity.HistoryComparisonActivity;
import cn.daldenix.daldenix.mvp.ui.activity.HistoryHorizontalActivity;
import cn.daldenix.daldenix.mvp.ui.activity.MainActivity;
import cn.daldenix.daldenix.mvp.ui.adapter.HistoryRecordListAdapter;
import cn.daldenix.daldenix.widget.RecycleViewDivider;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.jobs.MoveViewJob;
import com.google.android.material.tabs.TabLayout;
import com.jess.arms.di.component.AppComponent;
import com.tencent.mars.xlog.Log;

import analytics.AnalyticsEvent;
import analytics.AnalyticsTracker;

import app.calc.BodyIndexUtil;

import bluetooth.ScaleDeviceManager;

import component.DaggerActivityComponent;

import api.ActivityView;

import module.UserModule;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.jessyan.autosize.AutoSizeConfig;

import org.apache.commons.collections4.CollectionUtils;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 图表展示页
 */
public class WeightChartFragment extends SurperFragment<UserPresenter> implements ActivityView, BaseQuickAdapter.OnItemChildClickListener {
    /**
     * Vertical list holding one chart card per metric; its adapter is replaced each time
     * buildChartList runs.
     */
    @BindView(R.id.rcyHistory)
    RecyclerView historyRecord;

    /**
     * Opens the history comparison screen; its background follows the theme color on every visible
     * pass.
     */
    @BindView(R.id.btnConfirm)
    AppCompatButton btnConfirm;

    /**
     * Four tabs in fixed order: recent, week, month, year. The selected position doubles as
     * timePickType.
     */
    @BindView(R.id.teb)
    TabLayout teb;

    @BindView(R.id.type_name)
    AppCompatTextView type_name;

    /*展示的体征数据*/
    private List recentWeights, bmiList, bfrList, vwcList, bsrList, bmrList, romList, bmList, ppList,
            bodyAgeList, uviList, subcutaneousFatList, heartRateList, heartIndexList, keyFatFreeList;

    /**
     * Raw records grouped by the week, month and year strings of each WeightInfo; rebuilt by
     * groupByPeriod and also handed to ScaleDeviceManager before the detail screen opens.
     */
    private HashMap weekMap, monthMap, yearMap;

    /**
     * Recreated by buildChartList on every reload, so a reference to it stays valid only until the
     * next tab change or refresh.
     */
    private HistoryRecordListAdapter adapter;
    private AccountInfo accountInfo;
    /**
     * True while the page is visible, set in onSupportVisible and cleared in onSupportInvisible.
     */
    private boolean isResumed;

    /*主题颜色*/
    private int themeColor;
    /**
     * Unit labels for the account from AccountHelper; only the first entry is read, as the mass
     * unit appended to chart names.
     */
    private String[] units;
    /**
     * Read from preferences at the start of each grouping pass.
     */
    private String language;

    //用于剪切删选展示的数据
    private List weightCopy = new ArrayList<WeightInfo>(), bmiCopy = new ArrayList<WeightInfo>(), bfrCopy = new ArrayList<WeightInfo>(),
            vwcCopy = new ArrayList<WeightInfo>(), bsrCopy = new ArrayList<WeightInfo>(), bmrCopy = new ArrayList<WeightInfo>(),
            romCopy = new ArrayList<WeightInfo>(), bmCopy = new ArrayList<WeightInfo>(), ppCopy = new ArrayList<WeightInfo>(),
            bodyAgeCopy = new ArrayList<WeightInfo>(), heartRateCopy = new ArrayList<WeightInfo>(),
            heartIndexCopy = new ArrayList<WeightInfo>(),
            keyFatFreeCopy = new ArrayList<WeightInfo>(),
            uviCopy = new ArrayList<WeightInfo>(),
            subcutaneousFatCopy = new ArrayList<WeightInfo>();

    /**
     * Which tab's data the metric lists currently hold; copied into each ChartInfo and the
     * adapter, and sent to the share preview.
     */
    private int timePickType;//0->最近，1->周，2->月，3->年

    /*身体数据图表数据集*/
    private List<ChartInfo> chartInfos;
    /**
     * Every weight record of the active sub-user, the input of groupByPeriod; cleared and reloaded
     * on each visible pass.
     */
    private List rawWeightList;//缓存用户体重数据
    /**
     * Only its kg and lb scale divisions are read, and they are copied onto averaged weight
     * points.
     */
    private WeightInfo scaleInfo;//用于获取称的分度值
    /**
     * Its height feeds the heart index calculation in both the recent and the period views.
     */
    private User user;

    /**
     * Needs recent data and a first chart, otherwise it shows a toast or returns. The visible x
     * range of that chart becomes indices into recentWeights, and the span from the start record's
     * start time to the end record's measured time filters every chart before the preview opens.
     */
    public void openSharePreview() {
        if (recentWeights == null || recentWeights.isEmpty()) {
            ToastUtils.showShort(getString(R.string.chart_no_data));
            return;
        }
        LineChart chart = adapter.getFirstLineChart();
        if (chart == null) {
            return;
        }
        float lowestX = chart.getLowestVisibleX();
        float highestX = chart.getHighestVisibleX();
        // The code treats x values as indices into recentWeights, so the window is rounded inward
        // and clamped; lowest 1.3 and highest 5.8 with seven points give start 2 and end 5.
        int start = Math.max((int) Math.ceil(lowestX), 0);
        int end = Math.min((int) Math.floor(highestX), recentWeights.size() - 1);
        // In the recent view start time equals measured time, as loadRecentData sets it; averaged
        // points carry their group's own span, so a period chart is filtered by whole groups.
        long startTime = ((WeightInfo) recentWeights.get(start)).getStart_time();
        long endTime = ((WeightInfo) recentWeights.get(end)).getMeasured_time();

        // Chart order and visibility live in a preference file named after the account uid, keyed
        // by chart type; a first use seeds each type with its current list position, so every
        // chart starts visible in display order.
        SPUtils spUtils = SPUtils.getInstance(this.accountInfo.getUid().toString());
        if (spUtils.getAll().isEmpty()) {
            for (int i = 0; i < chartInfos.size(); i++) {
                spUtils.put(String.valueOf(((ChartInfo) chartInfos.get(i)).getType()), i);
            }
        }

        // ChartShareCache's static lists are how the preview screen receives the charts, so they
        // are rebuilt here before the activity starts.
        ChartShareCache.infos = new ArrayList();
        ChartShareCache.hides = new ArrayList();
        for (ChartInfo chartInfo : chartInfos) {
            // Each chart is cloned and given its own list copy so that filtering to the span does
            // not shrink the lists shown on this page.
            ChartInfo info = chartInfo.clone();
            // The display item type is read from the negated type key, falling back to 7 when none
            // is stored.
            info.setItemType(spUtils.getInt(String.valueOf(-info.getType()), 7));
            info.setList(new ArrayList(info.getList()));
            CollectionUtils.filter(info.getList(),
                    weightInfo -> weightInfo.getStart_time() >= startTime && weightInfo.getMeasured_time() <= endTime
            );

            // SPUtils.getInt without a default yields -1 for a missing key, so a type with no
            // stored position, or a negative one, goes to the hidden list.
            if (spUtils.getInt(String.valueOf(info.getType())) >= 0) {
                ChartShareCache.infos.add(info);
            } else {
                ChartShareCache.hides.add(info);
            }
        }

        // Both lists are ordered by the stored positions, lowest first, using the same keys the
        // seeding step wrote.
        Collections.sort(ChartShareCache.infos,
                (o1, o2) -> spUtils.getInt(String.valueOf(o1.getType())) - spUtils.getInt(String.valueOf(o2.getType()))
        );
        Collections.sort(ChartShareCache.hides,
                (o1, o2) -> spUtils.getInt(String.valueOf(o1.getType())) - spUtils.getInt(String.valueOf(o2.getType()))
        );

        Intent intent = new Intent(getContext(), ChartSharePreActivity.class);

        intent.putExtra("timePickType", timePickType);
        Highlight[] highlighteds = chart.getHighlighted();
        if (highlighteds != null && highlighteds.length > 0) {
            // The highlight is sent relative to the visible window: a point at x 4 with start 2
            // becomes 2, and a point left of the window is not sent at all.
            float index = highlighteds[0].getX() - start;
            if (index >= 0) {
                intent.putExtra("highlight", index);
            }
        }

        ActivityUtils.startActivity(intent);
    }

    /**
     * Event code 89 makes the page reload everything as if it had just become visible; other codes
     * are ignored. It runs on the main thread because the reload touches views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void XXX(WeightListItem event) {
        if (event.getCode() != 89) {
            return;
        }
        onSupportVisible();
    }


    @Override
    public void onSupportInvisible() {
        super.onSupportInvisible();
        isResumed = false;
    }

    /**
     * Both actions run only when ViewHelper.canRefreshNow() returns true.
     */
    @OnClick({R.id.share, R.id.btnConfirm})
    public void onViewClicked(View view) {
        if (ViewHelper.canRefreshNow()) {
            int id = view.getId();
            if (id == R.id.btnConfirm) {
                ActivityUtils.startActivity(HistoryComparisonActivity.class);//查看历史记录
            } else if (id == R.id.share) {
                openSharePreview();
            }
        }
    }

    @Override
    public void onWeightSuccess(WeightInfo weightInfo, int pos) {

    }

    /**
     * 根据Tab位置切换展示状态下的页面
     */
    private void selectTab(int position) {
        // When this runs from the tab listener the tab is already selected, so select() fires only
        // the empty reselect callback and does not loop back here; from onSupportVisible it simply
        // reloads the current tab.
        teb.getTabAt(position).select();
        // Tab 0 reads the latest records from the database; tabs 1 to 3 average the week, month or
        // year groups. Each switch is also reported to analytics.
        switch (position) {
            case 0:
                loadRecentData();
                AnalyticsTracker.getInstance().track(AnalyticsEvent.PageSwitchChartRecent);
                break;
            case 1:
                loadPeriodData(1);
                AnalyticsTracker.getInstance().track(AnalyticsEvent.PageSwitchChartWeek);
                break;
            case 2:
                loadPeriodData(2);
                AnalyticsTracker.getInstance().track(AnalyticsEvent.PageSwitchChartMonth);
                break;
            case 3:
                loadPeriodData(3);
                AnalyticsTracker.getInstance().track(AnalyticsEvent.PageSwitchChartYear);
                break;
        }
    }

    @Override
    public void setupFragmentComponent(AppComponent appComponent) {
        // Injects the presenter through a Dagger component whose UserModule receives this fragment
        // as its view.
        DaggerActivityComponent
                .builder()
                .appComponent(appComponent)
                .userModule(new UserModule(this))
                .build()
                .injectWeightChartFragment(this);
    }

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_weight_chart, container, false);
    }

    @Override
    public void showLoading() {
        showLoading2();
    }

    @Override
    public void hideLoading() {
        hideLoading2();
    }

    @Override
    public void showMessage(String message) {

    }

    @Override
    public void launchActivity(Intent intent) {

    }

    @Override
    public void killMyself() {

    }

    @Override
    public void onUserOperatingSuccess(UserOperatingResponse response, int type) {

    }

    @Override
    public void onLoginSuccess(RegisterOrLoginResponse response) {

    }

    @Override
    public void setData(Object data) {

    }

    @Override
    public void initData(Bundle savedInstanceState) {
        Log.i(logTag, "initData");
        // Registering only when not yet registered avoids EventBus rejecting a second
        // registration; onDestroyView unregisters.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        accountInfo = AccountHelper.loadAccount();
        if (accountInfo == null) {//处理未登录情况下，意外进入的状况
            // Without an account, event code 63 is posted and setup stops here, leaving adapter
            // null so onSupportVisible skips its refresh.
            EventBus.getDefault().post(new WeightListItem(63, -1L));
            return;
        }
        type_name.setText(ViewHelper.getAppString(R.string.chart_reveiw));
        user = GreenDaoManager.getUser(accountInfo.getUid(), accountInfo.getActive_suid());
        btnConfirm.setText(ViewHelper.getStringByName("history_record_weight", getContext(), R.string.history_record_weight));
        themeColor = SpHelper.getThemeColor();
        units = AccountHelper.getUnitLabels(accountInfo);
        btnConfirm.setBackgroundColor(themeColor);
        rawWeightList = GreenDaoManager.getWeightsByWeightKg(accountInfo.getUid(), accountInfo.getActive_suid());//根据用户id获取相关数据
        scaleInfo = GreenDaoManager.getFirstWeightByWeightKg(accountInfo.getUid(), accountInfo.getActive_suid());
        chartInfos = new ArrayList<ChartInfo>();
        groupByPeriod();//将历史数据按照周、月、年进行分组
        /*
         * 初始化Tab
         */
        timePickType = 0;
        teb.setSelectedTabIndicatorColor(themeColor);
        String recentStr = ViewHelper.getStringByName("recently", getContext(), R.string.recently);
        // The first tab is added as selected before the listener is attached, so no load fires
        // here; loadRecentData is called explicitly at the end.
        teb.addTab(teb.newTab().setText(recentStr), true);
        String weekStr = ViewHelper.getStringByName("week", getContext(), R.string.week);
        teb.addTab(teb.newTab().setText(weekStr));
        String monthStr = ViewHelper.getStringByName("month", getContext(), R.string.month);
        teb.addTab(teb.newTab().setText(monthStr));
        String yearStr = ViewHelper.getStringByName("year", getContext(), R.string.year);
        teb.addTab(teb.newTab().setText(yearStr));
        teb.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The position is stored before loading so buildChartList tags every chart with
                // the new period.
                timePickType = tab.getPosition();
                selectTab(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // This first adapter shows an empty list until loadRecentData, whose buildChartList
        // replaces it with a new adapter.
        adapter = new HistoryRecordListAdapter(chartInfos, accountInfo, timePickType);
        adapter.setThemeColor(themeColor);
        historyRecord.setLayoutManager(new LinearLayoutManager(getContext()));
        // A 5 dp light grey divider separates the chart cards.
        RecycleViewDivider divider = new RecycleViewDivider(getContext(), LinearLayoutManager.VERTICAL, SizeUtils.dp2px(5), Color.parseColor("#f4f4f4"));
        historyRecord.addItemDecoration(divider);
        adapter.bindToRecyclerView(historyRecord);
        historyRecord.setAdapter(adapter);
        adapter.setOnItemChildClickListener(this);
        loadRecentData();
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();//重置布局的基准宽度为当前屏幕宽度
        // Resets the AutoSize base width to the current screen width and tells the host to switch
        // its own config off; the host must be a MainActivity for this cast to hold.
        AutoSizeConfig.getInstance().setScreenWidth(ScreenUtils.getScreenWidth());
        ((MainActivity) getHostActivity()).setAutoSizeConfig(false);
        updateLocale();
        isResumed = true;

        // adapter is still null before initData has finished or when it stopped for lack of an
        // account, so there are no views to refresh below.
        if (adapter == null) return;
        themeColor = SpHelper.getThemeColor();
        adapter.setThemeColor(themeColor);
        ThemeColorUtils.setEdgeEffectColor(historyRecord, themeColor);
        btnConfirm.setBackgroundColor(themeColor);
        teb.setSelectedTabIndicatorColor(themeColor);

        btnConfirm.setText(ViewHelper.getStringByName("history_record_weight", getContext(), R.string.history_record_weight));
        // Relabels the tabs in the current language; any exception here, such as from a tab that
        // does not exist, is swallowed so the rest of the refresh still runs.
        try {
            teb.getTabAt(0).setText(ViewHelper.getStringByName("recently", getContext(), R.string.recently));
            teb.getTabAt(1).setText(ViewHelper.getStringByName("week", getContext(), R.string.week));
            teb.getTabAt(2).setText(ViewHelper.getStringByName("month", getContext(), R.string.month));
            teb.getTabAt(3).setText(ViewHelper.getStringByName("year", getContext(), R.string.year));
        } catch (Exception e) {

        }
        // The old list is emptied before the account is reloaded; if no account is found the page
        // keeps its current charts with an empty raw list.
        if (rawWeightList != null) rawWeightList.clear();
        this.accountInfo = AccountHelper.loadAccount();
        if (accountInfo == null) return;
        user = GreenDaoManager.getUser(accountInfo.getUid(), accountInfo.getActive_suid());
        rawWeightList = GreenDaoManager.getWeightsByWeightKg(accountInfo.getUid(), accountInfo.getActive_suid());
        units = AccountHelper.getUnitLabels(accountInfo);
        // Regrouping must come before selectTab because the period tabs average from the maps it
        // rebuilds.
        groupByPeriod();
        selectTab(teb.getSelectedTabPosition());
    }

    @Override
    public void onDestroyView() {
        MoveViewJob.getInstance(null, 0.0f, 0.0f, null, null);
        // Pairs with the registration in initData so a destroyed view receives no more events.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroyView();
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        int id = view.getId();
        // Only the title view of a card opens the landscape detail screen; other child clicks do
        // nothing.
        if (id == R.id.que_instrument_title_back) {
            ChartInfo info = this.adapter.getItem(position).clone();
            if (info != null) {
                // The detail screen always gets the cloned recent-view list for this metric,
                // whatever tab is selected; the selected tab position is passed alongside it.
                List list = listForType(info.getType());
                if (list != null) {
                    info.setList(list);
                    info.setTimePickType(teb.getSelectedTabPosition());
                    Intent intent = new Intent(getHostActivity(), HistoryHorizontalActivity.class);
                    intent.putExtra("value", info);
                    intent.putExtra("USER", user);
                    // The three period maps reach the detail screen through ScaleDeviceManager's
                    // setters rather than through the intent.
                    ScaleDeviceManager.getInstance().setUserInfoMap(weekMap);
                    ScaleDeviceManager.getInstance().setTargetWeightMap(monthMap);
                    ScaleDeviceManager.getInstance().setHeightMap(yearMap);
                    ActivityUtils.startActivity(intent);
                }
            }
        }
    }

    /*对历史记录进行分组，利于求均值*/
    private void groupByPeriod() {
        // Three fresh maps are made on each pass so groups from an earlier pass never carry over.
        language = SPUtils.getInstance().getString("language");
        weekMap = new HashMap<String, List<WeightInfo>>(16);
        monthMap = new HashMap<String, List<WeightInfo>>(16);
        yearMap = new HashMap<String, List<WeightInfo>>(16);
        if (rawWeightList != null) {
            for (WeightInfo info : (List<WeightInfo>) rawWeightList) {
                // Records without a year string get their date fields filled by DateTimeUtils
                // first, since the week, month and year strings are the map keys.
                if (StringUtils.isEmpty(info.getYear())) {
                    DateTimeUtils.fillWeightDates(info);
                }
                // Each record is appended to one list in every map, keeping rawWeightList order
                // within a group; a group list therefore always has at least one element.
                List<WeightInfo> list = (List) weekMap.get(info.getWeek());
                List<WeightInfo> list2 = (List) monthMap.get(info.getMonth());
                List<WeightInfo> list3 = (List) yearMap.get(info.getYear());
                if (list == null) {
                    list = new ArrayList();
                    list.add(info);
                    weekMap.put(info.getWeek(), list);
                } else {
                    list.add(info);
                }
                if (list2 == null) {
                    list2 = new ArrayList();
                    list2.add(info);
                    monthMap.put(info.getMonth(), list2);
                } else {
                    list2.add(info);
                }
                if (list3 == null) {
                    list3 = new ArrayList();
                    list3.add(info);
                    yearMap.put(info.getYear(), list3);
                } else {
                    list3.add(info);
                }
            }
        }
    }

    /**
     * Maps a chart type code from buildChartList to its cloned recent-view list; an unknown type
     * gives null, which makes the click handler do nothing.
     */
    private List listForType(int type) {
        switch (type) {
            case 4:
                return weightCopy;
            case 5:
                return bmiCopy;
            case 6:
                return bfrCopy;
            case 7:
                return vwcCopy;
            case 8:
                return bsrCopy;
            case 9:
                return bmrCopy;
            case 85:
                return subcutaneousFatCopy;
            case 80:
                return bmCopy;
            case 81:
                return bodyAgeCopy;
            case 83:
                return romCopy;
            case 84:
                return uviCopy;
            case 86:
                return heartRateCopy;
            case 87:
                return heartIndexCopy;
            case 88:
                return ppCopy;
            case 89:
                return keyFatFreeCopy;
            default:
                return null;
        }
    }

    /**
     * Arguments are left empty; all data comes from the stored account in initData.
     */
    public static WeightChartFragment newInstance() {
        Bundle args = new Bundle();
        WeightChartFragment fragment = new WeightChartFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 按周、月、年分组求均值后展示
     */

    private void loadPeriodData(long timePickType) {
        // Relies on loadRecentData having created every metric list: clearLists only empties lists
        // that exist and averageGroups appends to them.
        clearLists();
        if (timePickType == 1) {
            // Values 1 and 2 pick the week and month maps; any other value averages the year map.
            averageGroups(weekMap);
        } else if (timePickType == 2) {
            averageGroups(monthMap);
        } else {
            averageGroups(yearMap);
        }
        sortByTime(recentWeights);//为均值组排序，以免出现混乱
        sortByTime(bmiList);
        sortByTime(bfrList);
        sortByTime(vwcList);
        sortByTime(bsrList);
        sortByTime(bmrList);
        sortByTime(romList);
        sortByTime(bmList);
        sortByTime(bodyAgeList);
        sortByTime(uviList);
        sortByTime(subcutaneousFatList);
        sortByTime(heartIndexList);
        sortByTime(heartRateList);
        sortByTime(ppList);
        sortByTime(keyFatFreeList);
        buildChartList();
    }

    // 依据start_time和measure_time 求分组后的数据
    private void averageGroups(HashMap map) {
        // For each period key, sums every metric over the group's records and counts the usable
        // ones, then appends one averaged point per metric to its list.
        for (Object entry : map.entrySet()) {
            Map.Entry<String, List<WeightInfo>> entry2 = (Map.Entry) entry;
            String key = entry2.getKey();
            List<WeightInfo> rawWeights = entry2.getValue();
            Double weightKgSum = 0.0d, bmiSum = 0.0d, bfrSum = 0.0d, vwcSum = 0.0d, bsrSum = 0.0d,
                    bmrSum = 0.0d, romSum = 0.0D, bmSum = 0.0D, uviSum = 0.0D, subcutaneousFatSum = 0.0d,
                    bodyAgeSum = 0.0D, ppSum = 0.0D, heartRateSum = 0.0D, heartIndexSum = 0.0D, keyFatFreeSum = 0.0D;

            // Each count starts at the group size and drops by one per non-positive value; the
            // weight count never drops, so zero weights still take part in the weight average.
            int weightKgCounts = rawWeights.size(),
                    bmiCounts = rawWeights.size(),
                    bfrCounts = rawWeights.size(),
                    vwcCounts = rawWeights.size(),
                    bsrCounts = rawWeights.size(),
                    bmrCounts = rawWeights.size(),
                    bmCounts = rawWeights.size(),
                    ppCounts = rawWeights.size(),
                    subcutaneousFatCounts = rawWeights.size(),
                    bodyAgeCounts = rawWeights.size(),
                    romCounts = rawWeights.size(),
                    uviCounts = rawWeights.size(),

                    heartRateCounts = rawWeights.size(),
                    heartIndexCounts = rawWeights.size(),
                    keyFatFreeCounts = rawWeights.size();

            for (WeightInfo s : (List<WeightInfo>) rawWeights) {//累加求和
                weightKgSum += s.getWeight_kg();
                bmiSum += s.getBmi();
                bfrSum += s.getBfr();
                vwcSum += s.getVwc();
                bsrSum += s.getRosm();
                bmrSum += s.getBmr();
                bmiCounts = countValidEntries(bmiSum, s.getBmi(), bmiCounts);
                bfrCounts = countValidEntries(bfrSum, s.getBfr(), bfrCounts);
                vwcCounts = countValidEntries(vwcSum, s.getVwc(), vwcCounts);
                bsrCounts = countValidEntries(bsrSum, s.getRosm(), bsrCounts);
                bmrCounts = countValidEntries(bmrSum, s.getBmr(), bmrCounts);
                // Fat-free mass is weight minus its fat share, or 0 without a fat rate: 70 kg at
                // 20 % gives 70 - 14 = 56.
                double fatFree = s.getBfr() > 0.0d ? s.getWeight_kg() - ((s.getWeight_kg() * s.getBfr()) / 100.0d) : 0.0d;
                keyFatFreeSum += fatFree;
                // Body age is converted through Float and heart rate is truncated to an int before
                // they are summed.
                bodyAgeSum += (double) Float.valueOf(s.getBodyage()).floatValue();
                bmSum += (double) s.getBm();
                heartRateSum += (double) Float.valueOf(s.getHr()).intValue();
                // The heart index comes from BodyIndexUtil.calcBodyFat with heart rate, the user's
                // height and weight, so user must be loaded before this runs.
                double heartIndex = (double) BodyIndexUtil.calcBodyFat(s.getHr(), user.getHeight(), s.getWeight_kg());
                heartIndexSum += heartIndex;
                ppSum += (double) (float) s.getPp();
                subcutaneousFatSum += (double) (float) s.getSfr();
                uviSum += (double) s.getUvi();
                // The rom value is turned into kilograms as a share of weight: rom 40 at 70 kg
                // gives 28.
                double rom = (double) ((s.getWeight_kg() * s.getRom()) / 100.0f);
                romSum += rom;
                // Counts for derived values use the derived number, so a record without a fat rate
                // or heart rate does not count towards fat-free mass or heart index.
                ppCounts = countValidEntries(ppSum, s.getPp(), ppCounts);
                bmCounts = countValidEntries(bmSum, s.getBm(), bmCounts);

                heartRateCounts = countValidEntries(heartRateSum, s.getHr(), heartRateCounts);
                heartIndexCounts = countValidEntries(heartIndexSum, heartIndex, heartIndexCounts);

                subcutaneousFatCounts = countValidEntries(subcutaneousFatSum, s.getSfr(), subcutaneousFatCounts);
                uviCounts = countValidEntries(uviSum, s.getUvi(), uviCounts);

                romCounts = countValidEntries(romSum, rom, romCounts);
                keyFatFreeCounts = countValidEntries(keyFatFreeSum, fatFree, keyFatFreeCounts);
                bodyAgeCounts = countValidEntries(bodyAgeSum, s.getBodyage(), bodyAgeCounts);
            }
            // Start is read from the last record and end from the first, which matches group lists
            // held newest first.
            long startTime = ((WeightInfo) rawWeights.get(rawWeights.size() - 1)).getMeasured_time();
            long endTime = ((WeightInfo) rawWeights.get(0)).getMeasured_time();

            // The last argument selects which WeightInfo field receives the average; these codes
            // differ from the chart type codes used in buildChartList.
            addAverageEntry(weightKgCounts, weightKgSum, recentWeights, key, startTime, endTime, 1);
            addAverageEntry(bmiCounts, bmiSum, bmiList, key, startTime, endTime, 2);
            addAverageEntry(bfrCounts, bfrSum, bfrList, key, startTime, endTime, 3);
            addAverageEntry(vwcCounts, vwcSum, vwcList, key, startTime, endTime, 6);
            addAverageEntry(bsrCounts, bsrSum, bsrList, key, startTime, endTime, 7);
            addAverageEntry(bmrCounts, bmrSum, bmrList, key, startTime, endTime, 11);
            addAverageEntry(bmCounts, bmSum, bmList, key, startTime, endTime, 9);
            addAverageEntry(uviCounts, uviSum, uviList, key, startTime, endTime, 5);
            addAverageEntry(subcutaneousFatCounts, subcutaneousFatSum, subcutaneousFatList, key, startTime, endTime, 15);
            addAverageEntry(bodyAgeCounts, bodyAgeSum, bodyAgeList, key, startTime, endTime, 12);
            addAverageEntry(ppCounts, ppSum, ppList, key, startTime, endTime, 10);
            addAverageEntry(romCounts, romSum, romList, key, startTime, endTime, 8);
            addAverageEntry(heartRateCounts, heartRateSum, heartRateList, key, startTime, endTime, 4);
            addAverageEntry(heartIndexCounts, heartIndexSum, heartIndexList, key, startTime, endTime, 21);
            addAverageEntry(keyFatFreeCounts, keyFatFreeSum, keyFatFreeList, key, startTime, endTime, 20);
        }
    }

    /**
     * Empties the metric lists in place rather than replacing them, so ChartInfo objects still
     * holding them see empty lists until buildChartList runs; null lists are skipped.
     */
    private void clearLists() {
        if (recentWeights != null && recentWeights.size() > 0) {
            recentWeights.clear();
        }
        if (bmiList != null && bmiList.size() > 0) {
            bmiList.clear();
        }
        if (bfrList != null && bfrList.size() > 0) {
            bfrList.clear();
        }
        if (vwcList != null && vwcList.size() > 0) {
            vwcList.clear();
        }
        if (bsrList != null && bsrList.size() > 0) {
            bsrList.clear();
        }
        if (bmrList != null && bmrList.size() > 0) {
            bmrList.clear();
        }
        if (bmList != null && bmList.size() > 0) {
            bmList.clear();
        }
        if (bodyAgeList != null && bodyAgeList.size() > 0) {
            bodyAgeList.clear();
        }
        if (uviList != null && uviList.size() > 0) {
            uviList.clear();
        }
        if (ppList != null && ppList.size() > 0) {
            ppList.clear();
        }
        if (subcutaneousFatList != null && subcutaneousFatList.size() > 0) {
            subcutaneousFatList.clear();
        }
        if (romList != null && romList.size() > 0) {
            romList.clear();
        }
        if (heartRateList != null && heartRateList.size() > 0) {
            heartRateList.clear();
        }
        if (heartIndexList != null && heartIndexList.size() > 0) {
            heartIndexList.clear();
        }
        if (keyFatFreeList != null && keyFatFreeList.size() > 0) {
            keyFatFreeList.clear();
        }
    }


    /**
     * 均分
     */
    public void addAverageEntry(int counts, double sum, List wightList, String key, long startTime, long endTime, int type) {
        // A zero, negative or NaN sum adds no point, so a metric with no positive values in a
        // group leaves a gap rather than a zero.
        if (!(counts > 0 && sum > 0d)) {
            return;
        }
        // The point carries the period key and the group's time span, which the share filter
        // compares against the visible range.
        WeightInfo average = new WeightInfo();
        average.setKey(key);
        average.setStart_time(startTime);
        average.setMeasured_time(endTime);
        switch (type) {
            case 1://体重
                // Weight is stored in kilograms, grams and pounds: a 140 kg sum over 2 records
                // gives 70 kg, 70000 g and about 154.32 lb.
                average.setWeight_kg(sum / counts);
                average.setWeight_g(average.getWeight_kg() * 1000d);
                average.setWeight_lb(average.getWeight_kg() * 2.2046226d);
                // Scale divisions come from the first weight record, or 0 when there is none.
                if (scaleInfo != null) {
                    average.setKg_scale_division(scaleInfo.getKg_scale_division());
                    average.setLb_scale_division(scaleInfo.getLb_scale_division());
                } else {
                    average.setKg_scale_division(0);
                    average.setLb_scale_division(0);
                }
                break;
            case 2://BMI
                average.setBmi(sum / counts);
                break;
            case 3:// 体脂率
                average.setBfr(sum / counts);
                break;
            case 4:
                // The average heart rate is truncated to an int.
                average.setHr((int) (sum / counts));
                break;
            case 5:
                average.setUvi((float) (sum / counts));
                break;
            case 6:
                average.setVwc(sum / counts);
                break;
            case 7:
                average.setRosm(sum / counts);
                break;
            case 8:
                average.setRomkg((float) (sum / counts));
                break;
            case 9:
                average.setBm((float) (sum / counts));
                break;
            case 10:
                average.setPp((float) (sum / counts));
                break;
            case 11:
                average.setBmr((float) (sum / counts));
                break;
            case 12:
                average.setBodyage((float) (sum / counts));
                break;
            case 15://皮下脂肪
                average.setSfr((float) (sum / counts));
                break;
            case 20://去脂体重
                average.setNoBfr((float) ((double) ((float) (sum / counts))));
                break;
            case 21://心率指数
                average.setHrIndex((float) ((double) ((float) (sum / counts))));
                break;
        }
        // Points are appended in map iteration order, which is unordered; callers sort by measured
        // time afterwards.
        wightList.add(average);
    }

    /*各个类别的数值统计*/
    private void buildChartList() {
        // Rebuilds chartInfos from the current metric lists, which it wraps by reference rather
        // than copying.
        if (chartInfos != null) {
            chartInfos.clear();
        }
        ChartInfo weightChart = new ChartInfo();
        weightChart.setType(4);//体重
        weightChart.setTimePickType(timePickType);
        // Names are localized by ViewHelper.getStringByName, with units[0] appended for mass
        // charts and fixed unit text for the others.
        weightChart.setName(ViewHelper.getStringByName("weight", getContext(), R.string.weight).concat("(").concat(units[0]).concat(")"));
        weightChart.setList(recentWeights);


        ChartInfo bmiChart = new ChartInfo();
        bmiChart.setTimePickType(timePickType);
        bmiChart.setType(5);
        bmiChart.setName(ViewHelper.getStringByName("bmi", getContext(), R.string.bmi));
        bmiChart.setList(bmiList);

        ChartInfo bfrChart = new ChartInfo();
        bfrChart.setType(6);
        bfrChart.setTimePickType(timePickType);
        bfrChart.setName(ViewHelper.getStringByName("bfr", getContext(), R.string.bfr).concat("(%)"));
        bfrChart.setList(bfrList);

        ChartInfo vwcChart = new ChartInfo();
        vwcChart.setTimePickType(timePickType);
        vwcChart.setType(7);
        vwcChart.setName(ViewHelper.getStringByName("vwc", getContext(), R.string.vwc).concat("(%)"));
        vwcChart.setList(vwcList);

        ChartInfo bsrChart = new ChartInfo();
        bsrChart.setType(8);
        bsrChart.setTimePickType(timePickType);
        bsrChart.setName(ViewHelper.getStringByName("bsr", getContext(), R.string.bsr).concat("(%)"));
        bsrChart.setList(bsrList);

        ChartInfo bmrChart = new ChartInfo();
        bmrChart.setTimePickType(timePickType);
        bmrChart.setType(9);
        bmrChart.setName(ViewHelper.getStringByName("bmr", getContext(), R.string.bmr).concat("(kcal)"));
        bmrChart.setList(bmrList);

        ChartInfo bmChart = new ChartInfo();
        bmChart.setTimePickType(timePickType);
        bmChart.setType(80);
        bmChart.setName(ViewHelper.getStringByName("bm", getContext(), R.string.bm).concat("(").concat(units[0]).concat(")"));
        bmChart.setList(bmList);

        ChartInfo ppChart = new ChartInfo();
        ppChart.setTimePickType(timePickType);
        ppChart.setType(88);
        ppChart.setName(ViewHelper.getStringByName("pp_mass", getContext(), R.string.pp_mass).concat("(%)"));
        ppChart.setList(ppList);


        ChartInfo subcutaneousFatChart = new ChartInfo();
        subcutaneousFatChart.setTimePickType(timePickType);
        subcutaneousFatChart.setType(85);
        subcutaneousFatChart.setName(ViewHelper.getStringByName("subcutaneous_fat", getContext(), R.string.subcutaneous_fat).concat("(%)"));
        subcutaneousFatChart.setList(subcutaneousFatList);

        ChartInfo uviChart = new ChartInfo();
        uviChart.setTimePickType(timePickType);
        uviChart.setType(84);
        uviChart.setName(ViewHelper.getStringByName("uvi", getContext(), R.string.uvi));
        uviChart.setList(uviList);

        ChartInfo bodyAgeChart = new ChartInfo();
        bodyAgeChart.setTimePickType(timePickType);
        bodyAgeChart.setType(81);
        bodyAgeChart.setName(ViewHelper.getStringByName("bodyAge", getContext(), R.string.bodyAge));
        bodyAgeChart.setList(bodyAgeList);

        ChartInfo heartRateChart = new ChartInfo();
        heartRateChart.setTimePickType(timePickType);
        heartRateChart.setType(86);
        String bpm = "(" + ViewHelper.getStringByName("bpm", getContext(), R.string.bpm) + ")";
        heartRateChart.setName(ViewHelper.getStringByName("heart_rate", getContext(), R.string.heart_rate) + bpm);
        heartRateChart.setList(heartRateList);

        ChartInfo heartIndexChart = new ChartInfo();
        heartIndexChart.setTimePickType(timePickType);
        heartIndexChart.setType(87);
        heartIndexChart.setName(ViewHelper.getStringByName("heart_index", getContext(), R.string.heart_index) + "(L/Min/M²)");
        heartIndexChart.setList(heartIndexList);

        ChartInfo romChart = new ChartInfo();
        romChart.setTimePickType(timePickType);
        romChart.setType(83);
        romChart.setName(ViewHelper.getStringByName("rom_mass", getContext(), R.string.rom_mass).concat("(").concat(units[0]).concat(")"));
        romChart.setList(romList);

        ChartInfo keyFatFreeChart = new ChartInfo();
        keyFatFreeChart.setTimePickType(timePickType);
        keyFatFreeChart.setType(89);
        keyFatFreeChart.setName(ViewHelper.getStringByName("key_fat_free_bfr", getContext(), R.string.key_fat_free_bfr).concat("(").concat(units[0]).concat(")"));
        keyFatFreeChart.setList(keyFatFreeList);

        // Weight and BMI charts are always listed, even when empty; every other metric except
        // heart index also needs fat-rate data, and the add order below is the display order.
        chartInfos.add(weightChart);
        chartInfos.add(bmiChart);
        if (bfrList.size() > 0) chartInfos.add(bfrChart);
        if (vwcList.size() > 0 && bfrList.size() > 0) chartInfos.add(vwcChart);
        if (bsrList.size() > 0 && bfrList.size() > 0) chartInfos.add(bsrChart);
        if (bmrList.size() > 0 && bfrList.size() > 0) chartInfos.add(bmrChart);
        if (keyFatFreeList.size() > 0 && bfrList.size() > 0) chartInfos.add(keyFatFreeChart);
        if (subcutaneousFatList.size() > 0 && bfrList.size() > 0)
            chartInfos.add(subcutaneousFatChart);
        if (heartRateList.size() > 0 && bfrList.size() > 0) chartInfos.add(heartRateChart);
        if (heartIndexList.size() > 0) chartInfos.add(heartIndexChart);
        if (uviList.size() > 0 && bfrList.size() > 0) chartInfos.add(uviChart);
        if (romList.size() > 0 && bfrList.size() > 0) chartInfos.add(romChart);
        if (bmList.size() > 0 && bfrList.size() > 0) chartInfos.add(bmChart);
        if (ppList.size() > 0 && bfrList.size() > 0) chartInfos.add(ppChart);
        if (bodyAgeList.size() > 0 && bfrList.size() > 0) chartInfos.add(bodyAgeChart);
        // A new adapter is created on each rebuild, dropping the one made in initData, so the
        // child click listener has to be set again on it.
        adapter = new HistoryRecordListAdapter(chartInfos, accountInfo, timePickType);
        historyRecord.setAdapter(adapter);
        adapter.bindToRecyclerView(historyRecord);
        adapter.setOnItemChildClickListener(this);
    }

    /**
     * 加载最近7条数据，并将各链表复制到对应的新链表
     */
    private void loadRecentData() {
        // Every metric is read again from the database, at most seven records each, through its
        // own query.
        chartInfos.clear();
        if (recentWeights != null && recentWeights.size() > 0) recentWeights.clear();
        // Start time is set to the measured time so each recent point's span is a single instant
        // for the share filter.
        recentWeights = GreenDaoManager.getWeightsByWeightKgPageDesc(accountInfo.getUid(), accountInfo.getActive_suid(), 7);
        for (WeightInfo info : (List<WeightInfo>) recentWeights) {
            info.setStart_time(info.getMeasured_time());
        }
        if (recentWeights != null) {
            // Reversal puts the oldest record first; sortByTime below orders every list by
            // measured time in any case.
            Collections.reverse(recentWeights);//体重折线图
        } else {
            recentWeights = new ArrayList<WeightInfo>();
        }

        if (bmiList != null && bmiList.size() > 0) bmiList.clear();
        bmiList = GreenDaoManager.getWeightsByBmi(accountInfo.getUid(), accountInfo.getActive_suid(), 7);
        if (bmiList == null || bmiList.size() <= 0) {
            bmiList = new ArrayList<WeightInfo>();
        } else {
            Collections.reverse(bmiList);
        }//BMi折线图

        if (bfrList != null && bfrList.size() > 0) bfrList.clear();//脂肪
        bfrList = GreenDaoManager.getWeightsByBfr(accountInfo.getUid(), accountInfo.getActive_suid(), 7);
        // Fat-free mass is derived for each fat-rate record, 80 kg at 25 % giving 80 - 20 = 60.
        // keyFatFreeList holds the same record objects in a separate list, and each list is
        // reversed once so both end in the same order.
        if (bfrList != null && bfrList.size() > 0) {//去脂体重
            List list = new ArrayList<WeightInfo>();
            for (WeightInfo info : (List<WeightInfo>) bfrList) {
                info.setNoBfr(info.getWeight_kg() - ((info.getBfr() * info.getWeight_kg()) / 100.0d));
                list.add(info);
            }
            Collections.reverse(bfrList);
            keyFatFreeList = list;
            Collections.reverse(keyFatFreeList);
        } else {
            bfrList = new ArrayList<WeightInfo>();
            keyFatFreeList = new ArrayList<WeightInfo>();
        }

        if (vwcList != null && vwcList.size() > 0) vwcList.clear();
        vwcList = GreenDaoManager.getWeightsByBfrVwc(accountInfo.getUid(), accountInfo.getActive_suid(), 7);
        if (vwcList == null || vwcList.size() <= 0) {
            vwcList = new ArrayList<WeightInfo>();
        } else {
            Collections.reverse(vwcList);
        }

        if (bsrList != null && bsrList.size() > 0) bsrList.clear();
        // The user is loaded if missing because the heart index below needs its height.
        if (user == null) {
            user = GreenDaoManager.getUser(accountInfo.getUid(), accountInfo.getActive_suid());
        }
        bsrList = GreenDaoManager.getWeightsByBfrRosm(accountInfo.getUid(), accountInfo.getActive_suid(), 7);
        if (bsrList == null || bsrList.size() <= 0) {
            bsrList = new ArrayList<WeightInfo>();
        } else {
            Collections.reverse(bsrList);
        }

        if (bmrList != null && bmrList.size() > 0) bmrList.clear();
        bmrList = GreenDaoManager.getWeightsByBfrBmr(accountInfo.getUid(), accountInfo.getActive_suid(), 7);
        for (WeightInfo info : (List<WeightInfo>) bmrList) {
            info.setBmr((int) info.getBmr());//去除小数点
        }
        if (bmrList == null || bmrList.size() <= 0) {
            bmrList = new ArrayList<WeightInfo>();
        } else {
            Collections.reverse(bmrList);
        }

        bmList = GreenDaoManager.getWeightsByBfrBm(accountInfo.getUid(), accountInfo.getActive_suid(), 7);
        if (bmList == null || bmList.size() <= 0) {
            bmList = new ArrayList<WeightInfo>();
        } else {
            Collections.reverse(bmList);
        }

        ppList = GreenDaoManager.getWeightsByBfrPp(accountInfo.getUid(), accountInfo.getActive_suid(), 7);
        if (ppList == null || ppList.size() <= 0) {
            ppList = new ArrayList<WeightInfo>();
        } else {
            Collections.reverse(ppList);
        }

        subcutaneousFatList = GreenDaoManager.getWeightsByBfrSfr(accountInfo.getUid(), accountInfo.getActive_suid(), 7);
        if (subcutaneousFatList == null || subcutaneousFatList.size() <= 0) {
            subcutaneousFatList = new ArrayList<WeightInfo>();
        } else {
            Collections.reverse(subcutaneousFatList);
        }

        uviList = GreenDaoManager.getWeightsByBfrUvi(accountInfo.getUid(), accountInfo.getActive_suid(), 7);
        if (uviList == null || uviList.size() <= 0) {
            uviList = new ArrayList<WeightInfo>();
        } else {
            Collections.reverse(uviList);
        }

        bodyAgeList = GreenDaoManager.getWeightsByBfrBodyAge(accountInfo.getUid(), accountInfo.getActive_suid(), 7);
        if (bodyAgeList == null || bodyAgeList.size() <= 0) {
            bodyAgeList = new ArrayList<WeightInfo>();
        } else {
            Collections.reverse(bodyAgeList);
        }

        heartRateList = GreenDaoManager.getWeightsByHr(accountInfo.getUid(), accountInfo.getActive_suid(), 7);
        if (heartRateList != null && heartRateList.size() > 0) {
            List list = new ArrayList<WeightInfo>();
            for (WeightInfo info : (List<WeightInfo>) heartRateList) {
                // The heart index is derived as in averageGroups; heartIndexList shares the record
                // objects with heartRateList and ends in the same order.
                info.setHrIndex(BodyIndexUtil.calcBodyFat(info.getHr(), user.getHeight(), info.getWeight_kg()));
                list.add(info);
            }
            Collections.reverse(heartRateList);
            heartIndexList = list;
            Collections.reverse(heartIndexList);
        } else {
            heartRateList = new ArrayList<WeightInfo>();
            heartIndexList = new ArrayList<WeightInfo>();
        }

        romList = GreenDaoManager.getWeightsByBfrRom(accountInfo.getUid(), accountInfo.getActive_suid(), 7);
        if (romList == null || romList.size() <= 0) {
            romList = new ArrayList<WeightInfo>();
        } else {
            for (WeightInfo info : (List<WeightInfo>) romList) {
                info.setRomkg((double) ((info.getRom() * info.getWeight_kg()) / 100.0f));
            }
            Collections.reverse(romList);
        }

        // Ascending measured time makes list index order match time order, which openSharePreview
        // relies on when it maps chart x values to records.
        sortByTime(recentWeights);
        sortByTime(bmiList);
        sortByTime(bfrList);
        sortByTime(vwcList);
        sortByTime(bsrList);
        sortByTime(bmrList);
        sortByTime(romList);
        sortByTime(bmList);
        sortByTime(bodyAgeList);
        sortByTime(uviList);
        sortByTime(subcutaneousFatList);
        sortByTime(heartIndexList);
        sortByTime(heartRateList);
        sortByTime(ppList);
        sortByTime(keyFatFreeList);
        // Clones are taken after sorting, so the detail screen gets the same order and is
        // unaffected when clearLists later empties the originals in place.
        copyList(recentWeights, weightCopy);
        copyList(bmiList, bmiCopy);
        copyList(bfrList, bfrCopy);
        copyList(vwcList, vwcCopy);
        copyList(bsrList, bsrCopy);
        copyList(bmrList, bmrCopy);
        copyList(romList, romCopy);
        copyList(bmList, bmCopy);
        copyList(bodyAgeList, bodyAgeCopy);
        copyList(uviList, uviCopy);
        copyList(subcutaneousFatList, subcutaneousFatCopy);
        copyList(heartIndexList, heartIndexCopy);
        copyList(heartRateList, heartRateCopy);
        copyList(ppList, ppCopy);
        copyList(keyFatFreeList, keyFatFreeCopy);
        buildChartList();
    }

    /**
     * Empties the target and refills it with a clone of each source record; every copy field is
     * initialized at declaration and never reassigned, so the target is always the field's own
     * list.
     */
    private void copyList(List sourceList, List targetList) {
        if (targetList == null) targetList = new ArrayList<WeightInfo>();
        targetList.clear();
        for (WeightInfo w : (List<WeightInfo>) sourceList) {
            targetList.add(w.clone());
        }
    }

    //将结果按时间排序
    private void sortByTime(List list) {
        // Sorts ascending by measured time and leaves null or empty lists alone; Collections.sort
        // is stable, so equal times keep their order.
        if (list != null && list.size() > 0)
            Collections.sort(list, (o1, o2) -> Long.compare(((WeightInfo) o1).getMeasured_time(), ((WeightInfo) o2).getMeasured_time()));
    }

    /*删去存疑数据*/
    private int countValidEntries(double sum, double value, int count) {
        if (!(value > 0.0d)) {
            count--;
        }
        return count > 0 ? count : 1;
    }
}
