/*
 * Shows one user's weight records on a month calendar with a list of the selected day's records,
 * and lets the user delete, compare or export them. initData runs initViews, setTranslate and
 * loadAccountData. loadAccountData reads the account, user and weight records and groups them into
 * idDataMap, monthDataMap and dateDataMap; setupAdapter and setupCalendar then build the list and
 * the day decorators. Calendar callbacks (onDateSelected, onMonthChanged) rebuild the list from
 * dateDataMap, and onItemSelected updates the choose flags together with checkedMap,
 * selectedInfoMap and selectedMonthMap according to chooseMode. Presenter results arrive in
 * onUserOperatingSuccess, which prunes the same maps. Every map holds the same WeightInfo
 * instances, so a choose flag set through one map is seen through all of them and by the adapter.
 */
package cn.daldenix.daldenix.mvp.ui.activity;

import kotlin.Unit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import analytics.AnalyticsEvent;
import analytics.AnalyticsTracker;

import butterknife.BindView;
import butterknife.OnClick;

import cn.daldenix.daldenix.R;
import cn.daldenix.daldenix.app.base.SuperActivity;
import cn.daldenix.daldenix.app.base.WeightListItem;
import cn.daldenix.daldenix.app.utils.AccountHelper;
import cn.daldenix.daldenix.app.utils.DateTimeUtils;
import cn.daldenix.daldenix.app.utils.DeviceStateHelper;
import cn.daldenix.daldenix.app.utils.GsonUtil;
import cn.daldenix.daldenix.app.utils.LogUtils;
import cn.daldenix.daldenix.app.utils.SpHelper;
import cn.daldenix.daldenix.app.utils.StatusBarUtils;
import cn.daldenix.daldenix.app.utils.ThemeColorUtils;
import cn.daldenix.daldenix.app.utils.ViewHelper;
import cn.daldenix.daldenix.app.utils.WeightExcelExporter;
import cn.daldenix.daldenix.dao.GreenDaoManager;
import cn.daldenix.daldenix.mvp.model.entity.AccountInfo;
import cn.daldenix.daldenix.mvp.model.entity.User;
import cn.daldenix.daldenix.mvp.model.entity.UserTargetInfo;
import cn.daldenix.daldenix.mvp.model.entity.WeightInfo;
import cn.daldenix.daldenix.mvp.model.response.RegisterOrLoginResponse;
import cn.daldenix.daldenix.mvp.model.response.UserOperatingResponse;
import cn.daldenix.daldenix.mvp.presenter.UserPresenter;
import cn.daldenix.daldenix.mvp.ui.adapter.HistoryComparisonAdapter;
import cn.daldenix.daldenix.widget.chart.ChartFooterLayout;
import cn.daldenix.daldenix.widget.chart.ChartHeaderSelectLayout;
import cn.daldenix.daldenix.widget.divider.ICMDividerItemDecoration;

import com.afollestad.materialdialogs.MaterialDialog;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.jess.arms.di.component.AppComponent;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener;
import com.prolificinteractive.materialcalendarview.OnMonthChangedListener;
import com.tencent.mars.xlog.Log;

import component.DaggerActivityComponent;

import api.ActivityView;

import app.calendar.decor.CalendarDayFormatter;
import app.calendar.decor.TodayCircleDecorator;
import app.calendar.decor.TodayKeyDecorator;
import app.calendar.decor.WeightDecorator;

import module.UserModule;

import advice.DialogHelper;

import app.chart.style.StyleBuilder;
import app.chart.style.StyleSet;

import app.guide.GuideHelper;

import listener.ItemSelectListener;

import permission2.PermissionRequester;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * The activity is its own listener for calendar date and month changes, adapter and footer item
 * callbacks, and popup menu taps, so all of these paths read and write the fields declared below.
 */
public class HistoryComparisonActivity extends SuperActivity<UserPresenter> implements ActivityView, OnDateSelectedListener, OnMonthChangedListener, ItemSelectListener, View.OnClickListener {

    @BindView(R.id.back_iv)
    AppCompatImageView backIv;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.comparison_data_two)
    AppCompatTextView comparisonDataTwo;
    @BindView(R.id.comparison_data_one)
    AppCompatTextView comparisonDataOne;
    @BindView(R.id.comparison_data_tips)
    AppCompatImageView comparisonDataTips;
    @BindView(R.id.header_select_layout)
    ChartHeaderSelectLayout headerSelectLayout;
    @BindView(R.id.btn_dataComparison)
    AppCompatTextView btnDataComparison;

    @BindView(R.id.choose_iv)
    public AppCompatImageView chooseIv;

    @BindView(R.id.rcy_comparison)
    public RecyclerView rcyComparison;

    /**
     * Shown in place of chartFooterLayout only in export mode (chooseMode 3); enterChooseMode
     * switches between the two.
     */
    @BindView(2131296854)
    RelativeLayout footerExport;

    @BindView(R.id.chart_footer_layout)
    ChartFooterLayout chartFooterLayout;

    @BindView(R.id.tv_calendar_date)
    AppCompatTextView tvCalendarDate;

    @BindView(R.id.tv_no_data)
    AppCompatTextView tvNoData;

    @BindView(R.id.relativeLayout_footer)
    RelativeLayout relativeLayoutFooter;
    @BindView(R.id.layout_data_empty)
    ConstraintLayout layoutDataEmpty;


    /**
     * Creates the helper lazily on first use. The batch-delete confirm and the single-delete
     * confirm share the same instance.
     */
    private DialogHelper getDialogHelper() {
        if (confirmDialogHelper == null) {
            confirmDialogHelper = new DialogHelper(getActivity());
        }

        return confirmDialogHelper;
    }

    /**
     * Built anew on each showDeleteDialog. Any copy still showing is dismissed first, so at most
     * one is visible.
     */
    private MaterialDialog deleteDialog;

    private MaterialDialog confirmDialog;

    private DialogHelper confirmDialogHelper;
    /**
     * 日历控件
     */
    @BindView(R.id.CalendarView)
    MaterialCalendarView CalendarView;

    /**
     * 用户信息
     */
    private AccountInfo accountInfo;

    /**
     * Loaded from the database in loadAccountData. Its uid and suid key the weight queries, and
     * its suid as a string keys the target-weight map.
     */
    private User user;
    /**
     * 当前默认选择中的用户
     */
    private long activeSuid;
    /**
     * 此用户的体重数据
     */
    private List weightList;
    /**
     * 存放 id-体重 字典数据
     */
    private HashMap idDataMap;

    /**
     * 存放 日期-体重 键值队数据
     */
    private HashMap dateDataMap;

    /**
     * 存放 月份-体重 键值队数据
     */
    private HashMap monthDataMap;

    /**
     * 存放 每个月-选中数据 键值队数据
     */
    private HashMap selectedMonthMap;

    /**
     * Key为 数据的 data_id
     * 存放的 数据就是所有选中的数据
     */
    private HashMap selectedInfoMap;

    /**
     * Key为 数据的 data_id
     * 存放的 数据就是所有勾选的数据
     */
    private HashMap checkedMap;

    /**
     * 存放 日期的列表
     */
    private List measuredTimes = new ArrayList<Long>();

    /**
     * Holds one decorator per entry in measuredTimes, filled by setupDecorators. The selection
     * methods loop over all of them to move hover and selected dates.
     */
    private ArrayList<WeightDecorator> dayDecorators = new ArrayList<>();

    /**
     * 当前显示的数据列表（筛选前）
     */
    private List displayList = new ArrayList<>();

    private AppCompatTextView deleteTv;
    private AppCompatTextView exportTv;
    private View popupSeparator;
    /**
     * Created on the first showPopupMenu and reused after that. Its dismiss listener restores the
     * window alpha.
     */
    private PopupWindow popupWindow;
    /**
     * Created by setupAdapter, which initData calls even for an empty list, so it exists before
     * any calendar callback. clearSelectionState sets it back to null during onDestroy.
     */
    private HistoryComparisonAdapter adapter;

    /**
     * Replaced on every showExportBottomSheet, after the previous sheet is dismissed.
     */
    private BottomSheetDialog bottomSheetDialog;
    /**
     * 选择模式：1=删除，2=对比，3=导出
     */
    private int chooseMode = -1;

    /**
     * Passed unchanged to DateTimeUtils.isInDayPeriod by filterAndShow. It is set only through the
     * header select listener registered in initViews.
     */
    private int timeFilter = 0; // 0=全部，其他为时段筛选

    /**
     * Read from the "HISTORY_COMPARISON_MODE" intent extra. At 701 the screen keeps only one
     * record picked, the main button posts that record back and finishes, and the calendar keeps
     * choose flags on month change.
     */
    private int comparisonMode = 0; // 701=选择对比数据模式

    /**
     * 体重详情对象
     */
    private WeightInfo leftWeightInfo;// 体重信息1
    /**
     * The second pick in compare mode. onWeightSelectionChanged sets it, and it is sent to the
     * preview as "value2".
     */
    private WeightInfo rightWeightInfo;// 体重信息2
    /**
     * Read from the "value" parcelable extra only when comparisonMode is 701. Its date overrides
     * the initial day, and preselectWeight marks the list record with the same data_id as chosen.
     */
    private WeightInfo preselectedInfo; // 上一页传入的预选数据

    /**
     * 日历属性
     */
    private CalendarDay selectedDay; // 选中日期
    /**
     * currentKey and currentMonthKey are only ever reset to an empty string, in
     * clearSelectionState and onDestroy.
     */
    private String currentKey;
    private String currentMonthKey;
    /**
     * Has the form "MM/yyyy", built by formatMonthKey. It is a key into monthDataMap, whose keys
     * come from WeightInfo.getMonth(), so both formats must agree for a lookup to find anything.
     */
    private String monthKey; // 当前月份字符串，如 “11/2025”
    /**
     * Has the form "dd/MM/yyyy", the same format as the dateDataMap keys built by formatDateKey.
     * It starts as an empty string, so the contains checks in onMonthChanged and the click
     * handlers fail until a day is chosen.
     */
    private String dayKey = "";  // 点击的日期字符串，如 “13/05/2025”
    /**
     * onDateSelected compares this by reference to skip handling the same CalendarDay object
     * twice.
     */
    private CalendarDay lastDay;

    private TodayCircleDecorator todayDecorator;

    /**
     * Receives the selected day plus the primary and secondary keys of the two compare picks from
     * onWeightSelectionChanged.
     */
    private TodayKeyDecorator selectedDecorator;
    /**
     * Read from SpHelper in initViews. initViews must therefore run before enterChooseMode, the
     * decorators or the export buttons use it for tinting.
     */
    private int themeColor;

    private void onSheetCancelClicked(View v) {
        dismissBottomSheet();
    }

    /**
     * Exports only for the "FUNCTION_ALBUM" request when every permission was granted. A denial
     * does nothing and shows no message.
     */
    private void onAlbumPermissionResult(String requestCode, boolean allPermissionsGranted) {
        if ("FUNCTION_ALBUM".equals(requestCode) && allPermissionsGranted) {
            exportCsvToDocuments();
        }
    }

    /**
     * Dismisses the sheet first, so it is gone before the permission prompt or the save toast
     * appears.
     */
    private void onSaveLocalClicked(View v) {
        dismissBottomSheet();
        if (DeviceStateHelper.hasAlbumPermission(this)) {
            exportCsvToDocuments();
        } else {
            // When the permission is missing, the export waits for the asynchronous result from
            // PermissionRequester.
            PermissionRequester.getInstance().request(this, "FUNCTION_ALBUM", (requestCode, allPermissionsGranted) -> {
                HistoryComparisonActivity.this.onAlbumPermissionResult(requestCode, allPermissionsGranted);
            });
        }
    }

    private void onShareClicked(View v) {
        dismissBottomSheet();
        shareCsv();
    }

    /**
     * Called when the popup is dismissed, to undo the 0.5 dimming applied in showPopupMenu.
     */
    private void restoreWindowAlpha() {
        setWindowAlpha(1f);
    }

    /**
     * Walks weightList once and fills three maps: idDataMap (data_id to record), monthDataMap
     * (month to list) and dateDataMap ("dd/MM/yyyy" to list). For the first record seen on each
     * day it also appends that record's measured time to measuredTimes. Example: two records on
     * 13/05/2025 and one on 14/05/2025 give two dateDataMap keys holding lists of 2 and 1, and two
     * entries in measuredTimes, so one decorator per day. The maps must already exist and nothing
     * is cleared here, so a second call would append duplicates.
     */
    private void groupWeightData() {
        if (weightList == null || weightList.size() <= 0) {
            return;
        }

        // 按 id、月份、日期分组存放数据
        for (Object item : weightList) {
            WeightInfo weightInfo = (WeightInfo) item;
            // measured_time is in seconds; formatDateKey converts it to milliseconds before
            // formatting.
            String dateKey = formatDateKey(weightInfo.getMeasured_time());// 格式化日期以分组

            //填充遗漏的日期字段
            if (weightInfo.getMonth() == null || weightInfo.getMonth().isEmpty()) {
                DateTimeUtils.fillWeightDates(weightInfo);
            }

            //把数据加到存放数据集体里
            idDataMap.put(weightInfo.getData_id(), weightInfo);


            if (monthDataMap.containsKey(weightInfo.getMonth())) {
                ArrayList<WeightInfo> column = (ArrayList<WeightInfo>) monthDataMap.get(weightInfo.getMonth());
                if (column != null) {
                    column.add(weightInfo);
                }
            } else {
                ArrayList<WeightInfo> column = new ArrayList<>();
                column.add(weightInfo);
                monthDataMap.put(weightInfo.getMonth(), column);
            }


            // 按日期分组
            if (dateDataMap.containsKey(dateKey)) {
                ArrayList<WeightInfo> modes = (ArrayList<WeightInfo>) dateDataMap.get(dateKey);
                if (modes != null) {
                    modes.add(weightInfo);
                }
            } else {
                // 新建该日期的列表
                measuredTimes.add(weightInfo.getMeasured_time());
                ArrayList<WeightInfo> modes = new ArrayList<>();
                modes.add(weightInfo);
                dateDataMap.put(dateKey, modes);
            }
        }
    }

    /**
     * Leaves any choose mode. It hides the cancel text and the footer, shows the compare button
     * again, and puts the adapter back to mode -1. Calendar hover and selected dates are cleared
     * only if the mode being left was compare (2), which is why chooseMode is reset only at the
     * end. selectedInfoMap, selectedMonthMap and the records' choose flags are not touched here;
     * the choose_iv click clears those maps before the next popup.
     */
    private void resetSelection() {
        chooseIv.setVisibility(View.VISIBLE);
        tvRight.setVisibility(View.INVISIBLE);
        relativeLayoutFooter.setVisibility(View.GONE);
        btnDataComparison.setVisibility(View.VISIBLE);
        adapter.setChooseMode(-1);
        selectedDecorator.setWeightData(dateDataMap);
        //清空数据后更新视图
        if (chooseMode == 2) {
            for (WeightDecorator decorator : dayDecorators) {
                decorator.setHoverDate(null,this);
                decorator.setSelectedDate(null,this);
                decorator.setWeightData(dateDataMap);
            }
            CalendarView.invalidateDecorators();

        }
        checkedMap.clear();
        adapter.setFirstItem(null);
        adapter.setSecondItem(null);
        // Gives the adapter a new empty map rather than the checkedMap instance cleared above.
        adapter.setSelectedMap(new HashMap());

        // 恢复普通模式
        chooseMode = 0;
    }

    /**
     * Switches into a choose mode. Per the field docs, 1 is delete, 2 is compare and 3 is export.
     * It registers this activity as the footer's listener, swaps the compare button for the footer
     * bar, and picks footerExport for export or chartFooterLayout otherwise. Compare mode starts
     * with both picks empty, so the first tap in onWeightSelectionChanged fills the left side.
     */
    private void enterChooseMode(int mode) {
        chooseMode = mode;
        chartFooterLayout.setThemeColor(themeColor);
        chartFooterLayout.setListener(this);
        btnDataComparison.setVisibility(View.GONE);
        relativeLayoutFooter.setVisibility(View.VISIBLE);
        // 底部栏
        if (chooseMode == 3) {
            footerExport.setVisibility(View.VISIBLE);
            chartFooterLayout.setVisibility(View.GONE);
        } else {
            chartFooterLayout.setVisibility(View.VISIBLE);
            footerExport.setVisibility(View.GONE);
        }
        chartFooterLayout.applyMode(mode);
        adapter.setChooseMode(mode);

        // 初始化为Null
        if (chooseMode == 2) {
            leftWeightInfo = null;// 体重信息1
            rightWeightInfo = null; // 体重信息2
        }
    }

    /**
     * Runs from onDestroy. It clears the choose flag on the adapter rows and on every record in
     * the day and month maps, then empties the maps and weightList and drops the adapter. Any
     * exception is caught and logged, so a failure partway through leaves the remaining steps
     * undone without stopping onDestroy.
     */
    private void clearSelectionState() {
        try {
            adapter.setChooseMode(-1);
            currentKey = "";
            currentMonthKey = "";
            // 1. 重置 List 数据源中的选中状态
            List<WeightInfo> list = adapter.getData();
            for (WeightInfo item : list) {
                item.setChoose(false);
            }

            // 2. 遍历 Map，清除所有 WeightInfo 对象的选中状态
            for (Object key : dateDataMap.keySet()) {
                ArrayList<WeightInfo> resultArrayList = (ArrayList<WeightInfo>) dateDataMap.get(key);
                if (resultArrayList != null && resultArrayList.size() > 0) {
                    for (WeightInfo item : resultArrayList) {
                        item.setChoose(false);
                    }
                }
            }

            for (Object key : monthDataMap.keySet()) {
                ArrayList<WeightInfo> resultArrayList = (ArrayList<WeightInfo>) monthDataMap.get(key);
                if (resultArrayList != null && resultArrayList.size() > 0) {
                    for (WeightInfo item : resultArrayList) {
                        item.setChoose(false);
                    }
                }
            }

            // The adapter gets the list back with its flags cleared before the maps it shares
            // records with are emptied.
            adapter.setNewData(list);

            dateDataMap.clear();
            monthDataMap.clear();
            selectedMonthMap.clear();
            // weightList is the list returned by GreenDaoManager, so clearing it empties that same
            // list object.
            weightList.clear();
            // 3. 清除适配器引用
            adapter = null;
        } catch (Exception e) {
            LogUtils.log(TAG, "onDestroy " + e.toString());
        }
    }

    /**
     * Picks a new target weight after the current target record was deleted. It blanks the stored
     * target, asks GreenDaoManager.getWeightsByWeightKgInRange with the deleted record's measured
     * time held in the local suid, and takes the first result. If the query returns nothing, the
     * target stays "" with weight 0. Any null argument returns at once; the batch-delete path
     * passes null when no deleted record was the target, so nothing is saved in that case.
     */
    private void updateTargetWeight(WeightInfo weightInfo, UserTargetInfo userTargetInfo, HashMap userWeightMap) {
        if (weightInfo == null || userTargetInfo == null || userWeightMap == null) {
            return;
        }
        userTargetInfo.setDataId("");
        userTargetInfo.setWeight(0);
        //更新目标体重数据
        long suid = weightInfo.getMeasured_time();
        List weightsByWeightKgInRange = GreenDaoManager.getWeightsByWeightKgInRange(user.getUid(), user.getSuid(), suid);
        if (weightsByWeightKgInRange != null && weightsByWeightKgInRange.size() > 0) {
            WeightInfo weightInfo2 = (WeightInfo) weightsByWeightKgInRange.get(0);
            userTargetInfo.setDataId(weightInfo2.getData_id());
            userTargetInfo.setWeight(weightInfo2.getWeight_kg());
        }

        // The whole map is rewritten under the user's suid string, then saved both to local
        // preferences and through the presenter.
        userWeightMap.put(String.valueOf(user.getSuid()), userTargetInfo);
        String toJson2 = GsonUtil.toJson2(userWeightMap);

        //偏好设置保存选中用户选择
        SpHelper.putString("SETTING_USER_TARGET_WEIGHT_INFO", toJson2);

        mPresenter.saveSetting("SETTING_USER_TARGET_WEIGHT_INFO", toJson2);
    }

    /**
     * An empty list shows the empty layout, hides the RecyclerView with INVISIBLE so it keeps its
     * space, and dims the compare button to half alpha. The adapter is not updated on that path. A
     * non-empty list creates the adapter on first use and otherwise replaces its data.
     */
    private void showList(List info) {
        if (info.isEmpty()) {
            layoutDataEmpty.setVisibility(View.VISIBLE);
            rcyComparison.setVisibility(View.INVISIBLE);
            ViewHelper.setAlphaAndEnable(btnDataComparison, 0.5f);
        } else {
            ViewHelper.setAlphaAndEnable(btnDataComparison, 1f);
            rcyComparison.setVisibility(View.VISIBLE);
            layoutDataEmpty.setVisibility(View.INVISIBLE);
            if (adapter == null) {
                setupAdapter(info);
            } else {
                adapter.setNewData(info);
            }
        }
    }

    /**
     * Removes the matching record from the list stored under the given key; callers pass a month
     * key as suid. The loop breaks right after the removal, because continuing a for-each over a
     * list that was just modified would throw ConcurrentModificationException.
     */
    private void removeFromMap(HashMap weightMap, String suid, WeightInfo weightInfo) {
        if (weightMap.containsKey(suid)) {
            ArrayList<WeightInfo> resultArrayList = (ArrayList<WeightInfo>) weightMap.get(suid);
            if (resultArrayList != null) {
                for (WeightInfo weightInfo2 : resultArrayList) {
                    if (weightInfo.getData_id().equals(weightInfo2.getData_id())) {
                        resultArrayList.remove(weightInfo);
                        break;
                    }
                }
                LogUtils.log("删除后", resultArrayList.size() + "  ");
            }
        }
    }


    /**
     * 导出为CSV文件到Documents目录
     */
    private void exportCsvToDocuments() {
        // 先生成CSV文件
        exportData();

        // 获取生成的CSV文件路径
        String csvPath = SpHelper.getCsvPath();
        // exportData writes the file first, and its path is then read from SpHelper. The copy goes
        // to the public Documents folder under a name with a millisecond timestamp, so repeated
        // exports do not overwrite each other. A toast appears only when the copy succeeds; a
        // missing file or a failed copy is silent.
        if (!csvPath.isEmpty() && new File(csvPath).exists()) {
            // 创建文件名（包含时间戳）
            String fileName = "/MorphoScanData_" + System.currentTimeMillis() + ".csv";

            // 目标路径：外部存储的Documents目录
            String destPath = Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_DOCUMENTS + fileName;

            // 复制文件到Documents目录
            if (FileUtils.copy(csvPath, destPath)) {
                String message = ViewHelper.getStringByName("data_save_path", HistoryComparisonActivity.this, R.string.data_save_path) + destPath;
                ToastUtils.showLong(message);
            }
        }
    }

    /**
     * Declared by the view interface; this screen does nothing with it.
     */
    @Override
    public void onWeightSuccess(WeightInfo weightInfo, int position) {
    }

    /**
     * Dims the window to 0.5 while the popup is open; the dismiss listener restores it. The
     * drop-down is shifted 50 pixels up from the anchor's bottom edge. Labels and click listeners
     * are set on each call, while the PopupWindow and its content are created only on the first
     * call.
     */
    private void showPopupMenu(View view) {
        setWindowAlpha(0.5f);


        // 加载 Popup 布局
        View popupView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_history_more, null);

        deleteTv = popupView.findViewById(R.id.tvDelete);
        popupSeparator = popupView.findViewById(R.id.popupSeparator);
        exportTv = popupView.findViewById(R.id.tvExport);

        deleteTv.setText(ViewHelper.getStringByName("delete", HistoryComparisonActivity.this, R.string.delete));
        exportTv.setText(ViewHelper.getStringByName("export_key", HistoryComparisonActivity.this, R.string.export_key));

        exportTv.setOnClickListener(this);
        deleteTv.setOnClickListener(this);

        if (popupWindow == null) {
            // 创建 PopupWindow
            popupWindow = new PopupWindow();
            popupWindow.setContentView(popupView);
            popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT)); // 点击外部消失必须设置背景
            popupWindow.setFocusable(true); // 获取焦点，可以点击外部关闭
            popupWindow.setTouchable(true);
            popupWindow.setOutsideTouchable(false); // 设置点击外部区域是否可被关闭
            popupWindow.setOnDismissListener(this::restoreWindowAlpha);
        }
        // 显示在 anchorView 的下方，向上偏移 50 像素
        popupWindow.showAsDropDown(view, 0, -50);
    }

    /**
     * Returns this activity, used as the Context for dialogs and inflation.
     */
    @Override
    public Activity getActivity() {
        return HistoryComparisonActivity.this;
    }

    @Override
    public void onLoginSuccess(RegisterOrLoginResponse loginResponse) {

    }

    @Override
    public void hideLoading() {
        // Loading state is handled by the SuperActivity helpers.
        setLoadingComplete();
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
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtils.log(TAG, "onActivityResult");
    }

    @Override
    public void showLoading() {
        setLoading();
    }

    @Override
    public void setupActivityComponent(AppComponent appComponent) {
        // Injects this activity's dependencies through a UserModule built with this activity as
        // its view.
        DaggerActivityComponent.builder().appComponent(appComponent).userModule(new UserModule(this)).build().injectHistoryComparisonActivity(this);
    }

    @Override
    public int initView(Bundle savedInstanceState) {
        setEnableSwipe(false);
        setTheme(ThemeColorUtils.getThemeResId(SpHelper.getThemeColorId()));
        return 2131492928;
    }

    /**
     * Handles only request code 996 and checks only the first grant result. This path is separate
     * from the PermissionRequester callback used by onSaveLocalClicked.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == 996 && grantResults.length > 0) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // 用户同意权限，执行导出
                exportCsvToDocuments();
            }
        }
    }

    /**
     * Handles taps on the popup menu. Export also swaps the choose icon for the cancel text before
     * entering mode 3. Delete enters mode 1 and leaves the toolbar as it is.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tvExport) {
            popupWindow.dismiss();
            tvRight.setVisibility(View.VISIBLE);
            chooseIv.setVisibility(View.INVISIBLE);
            enterChooseMode(3);

            return;
        }
        if (view.getId() == R.id.tvDelete) {
            popupWindow.dismiss();
            enterChooseMode(1);
            return;
        }


    }



    /**
     * One handler for toolbar, calendar arrow, main button and export-selector clicks. Which
     * branch runs depends on chooseMode and comparisonMode.
     */
    @OnClick({R.id.date_switch_right, R.id.date_switch_left, R.id.back_iv, R.id.choose_iv, R.id.tv_right, R.id.btn_dataComparison, R.id.comparison_data_one, R.id.comparison_data_two, R.id.comparison_data_tips})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.date_switch_left:
                // Paging the calendar fires onMonthChanged through the listener registered in
                // setupCalendar.
                CalendarView.goToPrevious();
                break;
            case R.id.date_switch_right:
                CalendarView.goToNext();
                break;
            case R.id.back_iv:
                finish();
                break;
            case R.id.choose_iv:
                // Ignored while a choose mode is active. The export selections are cleared before
                // the menu opens, so every new export starts with nothing selected.
                if (adapter.getChooseMode() > 0) {
                    return;
                }
                selectedMonthMap.clear();
                selectedInfoMap.clear();
                showPopupMenu(chooseIv);
                break;
            case R.id.tv_right:
                resetSelection();
                break;
            case R.id.btn_dataComparison:
                // At 701 the button confirms the single pick. Nothing happens until clickedInfo is
                // set, either by preselectWeight or by a row tap. Otherwise the button enters
                // compare mode.
                if (comparisonMode == 701) {
                    if (clickedInfo == null) {
                        break;
                    }
                    clickedInfo.setIsComparedAuto(0);
                    EventBus.getDefault().post(new WeightListItem(76, clickedInfo));
                    finish();
                } else {
                    enterChooseMode(2);
                }
                break;

            case R.id.comparison_data_tips:
                // The export sheet opens only when at least one record is selected.
                if (selectedInfoMap != null && selectedInfoMap.size() > 0) {
                    showExportBottomSheet();
                }

                break;
            case R.id.comparison_data_one:

                // In export mode this selects every record of the month on screen. If that month
                // is already fully selected, it only repaints the button and returns, so a second
                // tap does not deselect anything. The month list is copied into selectedMonthMap
                // so later removals from it leave monthDataMap intact.
                if (chooseMode == 3) {
                    ArrayList<WeightInfo> weightInfos = (ArrayList<WeightInfo>) monthDataMap.get(monthKey);
                    if (weightInfos != null && weightInfos.size() != 0) {
                        if (isLeftFullySelected()) {
                            comparisonDataOne.setBackground(ThemeColorUtils.createRoundRectDrawable(themeColor, SizeUtils.dp2px(5)));
                            comparisonDataOne.setTextColor(Color.WHITE);
                            return;
                        }
                        LogUtils.log("选中钱数量", selectedInfoMap.values().size() + "  ");
                        ArrayList<WeightInfo> arrayList2 = new ArrayList<>();
                        arrayList2.addAll(weightInfos);
                        selectedMonthMap.put(monthKey, arrayList2);
                        for (WeightInfo weightInfo : weightInfos) {
                            selectedInfoMap.put(weightInfo.getData_id(), weightInfo);
                        }
                        LogUtils.log("选中后", selectedInfoMap.values().size() + "  ");

                        // dayKey "13/05/2025" contains monthKey "05/2025", so only when the
                        // selected day is in this month are its rows flagged and redrawn. Other
                        // days of the month get their flags from selectedInfoMap when
                        // onDateSelected next shows them.
                        if (dayKey.contains(monthKey)) {
                            ArrayList<WeightInfo> weightInfos2 = (ArrayList<WeightInfo>) dateDataMap.get(dayKey);
                            if (weightInfos2 != null) {
                                for (WeightInfo weightInfo : weightInfos2) {
                                    weightInfo.setChoose(true);
                                }
                                adapter.setNewData(weightInfos2);
                            }
                        }


                        if (isRightFullySelected()) {
                            comparisonDataTwo.setBackgroundDrawable(ThemeColorUtils.createRoundRectDrawable(themeColor, SizeUtils.dp2px(5)));
                            comparisonDataTwo.setTextColor(Color.WHITE);
                        }
                        comparisonDataOne.setBackground(ThemeColorUtils.createRoundRectDrawable(themeColor, SizeUtils.dp2px(5)));
                        comparisonDataOne.setTextColor(Color.WHITE);
                        if (isLeftFullySelected()) {
                            comparisonDataTips.setImageResource(R.drawable.despritor_list_tab_select_sel);
                            comparisonDataTips.setColorFilter(themeColor);
                        } else {
                            comparisonDataTips.setImageResource(R.drawable.despritor_list_tab_select_unsel);
                        }
                    }
                }

                break;
            case R.id.comparison_data_two:

                // In export mode this selects every record of the user. selectedInfoMap is rebuilt
                // from idDataMap, and selectedMonthMap gets a copy of every month list. It is
                // skipped when everything is already selected.
                if (chooseMode == 3 && !isRightFullySelected()) {
                    selectedInfoMap.clear();
                    selectedMonthMap.clear();
                    Iterator<Map.Entry> iterator = idDataMap.entrySet().iterator();
                    while (iterator.hasNext()) {
                        Map.Entry entry = iterator.next();
                        selectedInfoMap.put((String) entry.getKey(), (WeightInfo) entry.getValue());
                    }

                    Iterator<Map.Entry> iterator2 = monthDataMap.entrySet().iterator();
                    while (iterator2.hasNext()) {
                        Map.Entry entry = iterator2.next();
                        ArrayList<WeightInfo> weightInfos2 = new ArrayList<>();
                        weightInfos2.addAll((Collection<WeightInfo>) entry.getValue());
                        selectedMonthMap.put((String) entry.getKey(), weightInfos2);
                    }

                    if (dayKey.contains(monthKey)) {
                        ArrayList<WeightInfo> weightInfos2 = (ArrayList<WeightInfo>) dateDataMap.get(dayKey);
                        if (weightInfos2 != null) {
                            for (WeightInfo weightInfo : weightInfos2) {
                                weightInfo.setChoose(true);
                            }
                            adapter.setNewData(weightInfos2);
                        }
                    }
                    comparisonDataOne.setBackground(ThemeColorUtils.createRoundRectDrawable(themeColor, SizeUtils.dp2px(5)));
                    comparisonDataOne.setTextColor(Color.WHITE);
                    comparisonDataTwo.setBackground(ThemeColorUtils.createRoundRectDrawable(themeColor, SizeUtils.dp2px(5)));
                    comparisonDataTwo.setTextColor(Color.WHITE);
                    comparisonDataTips.setImageResource(R.drawable.despritor_list_tab_select_sel);
                    comparisonDataTips.setColorFilter(themeColor);
                }

                break;

        }
    }

    /**
     * Compares only counts for the current month. For example, a month with 4 records and 4
     * selected entries gives true, while 3 gives false. It returns false when either list is
     * missing or empty, and it does not compare ids.
     */
    private boolean isLeftFullySelected() {
        ArrayList<WeightInfo> selectedList = (ArrayList<WeightInfo>) selectedMonthMap.get(monthKey);
        ArrayList<WeightInfo> totalList = (ArrayList<WeightInfo>) monthDataMap.get(monthKey);

        if (selectedList != null && selectedList.size() > 0 && totalList != null && totalList.size() > 0) {
            LogUtils.log("选中数量", selectedList.size() + "  ");
            LogUtils.log("原始数量", totalList.size() + "  ");
            return selectedList.size() == totalList.size();
        }
        return false;
    }

    /**
     * Compares the number of selected ids with the number of distinct ids in idDataMap. Both maps
     * are keyed by data_id, so equal sizes mean every record is selected. It returns false when
     * either map is empty.
     */
    private boolean isRightFullySelected() {
        if (selectedInfoMap != null && selectedInfoMap.size() > 0 && idDataMap != null && idDataMap.size() > 0) {
            LogUtils.log("选中总量", selectedInfoMap.size() + "  ");
            LogUtils.log("总量", idDataMap.size() + "  ");
            return selectedInfoMap.values().size() == idDataMap.values().size();
        }
        return false;
    }




    /**
     * Runs on a calendar tap and once from setupCalendar. It moves the selected day on every
     * decorator, updates the month header, looks up the day's records by dayKey, and shows them
     * through filterAndShow so the time filter applies. In export mode it then repaints the two
     * selector buttons and the tips icon from the selection maps.
     */
    @Override
    public void onDateSelected(MaterialCalendarView widget, CalendarDay date, boolean selected) {
        if (selected && lastDay != date) {
            lastDay = date;
            for (WeightDecorator decorator : dayDecorators) {
                decorator.setSelectedDay(date);
            }
            selectedDecorator.setSelectedDay(date);
            CalendarView.invalidateDecorators();
            String str = date.getYear() + "-" + date.getMonth();
            // Pads the month to build "yyyy-MM" (year 2025, month 5 gives "2025-05"), parses it to
            // milliseconds and divides by 1000, because formatMonthYear takes seconds.
            long seconds = TimeUtils.string2Millis(date.getMonth() < 10 ? date.getYear() + "-0" + date.getMonth() : str, new SimpleDateFormat("yyyy-MM")) / 1000L;
            tvCalendarDate.setText(DateTimeUtils.formatMonthYear(seconds));

            String key = formatDayKey(date);
            dayKey = key;
            ArrayList<WeightInfo> resultArrayList = (ArrayList<WeightInfo>) dateDataMap.get(key);

            // A day with no records still goes through filterAndShow as an empty list, so the
            // empty layout appears.
            if (resultArrayList == null) {
                resultArrayList = new ArrayList<>();
            }
            // Choose flags are rebuilt from selectedInfoMap in export mode or when something is
            // selected; otherwise, with an empty map, the flags are left as they are.
            if (chooseMode == 3 || selectedInfoMap.size() > 0) {
                for (WeightInfo weightInfo : resultArrayList) {
                    weightInfo.setChoose(selectedInfoMap.containsKey(weightInfo.getData_id()));
                }
            }
            filterAndShow(resultArrayList);
            if (chooseMode == 3) {

                if (isLeftFullySelected()) {
                    comparisonDataOne.setBackground(ThemeColorUtils.createRoundRectDrawable(themeColor, SizeUtils.dp2px(5)));
                    comparisonDataOne.setTextColor(Color.WHITE);
                } else {
                    comparisonDataOne.setBackgroundResource(R.drawable.shape_compare_left_corner);
                    comparisonDataOne.setTextColor(Color.GRAY);
                }

                if (isRightFullySelected()) {
                    comparisonDataTwo.setBackground(ThemeColorUtils.createRoundRectDrawable(themeColor, SizeUtils.dp2px(5)));
                    comparisonDataTwo.setTextColor(Color.WHITE);
                } else {
                    comparisonDataTwo.setBackgroundResource(R.drawable.shape_compare_left_corner);
                    comparisonDataTwo.setTextColor(Color.DKGRAY);
                }
                if (selectedMonthMap != null && selectedMonthMap.values().size() > 0) {
                    comparisonDataTips.setImageResource(R.drawable.despritor_list_tab_select_sel);
                    comparisonDataTips.setColorFilter(themeColor);
                } else {
                    comparisonDataTips.setImageResource(R.drawable.despritor_list_tab_select_unsel);
                    comparisonDataTips.setColorFilter(Color.LTGRAY);
                }

            }
        }
    }

    /**
     * Zero-pads day and month to match the dateDataMap keys. For example, 3 May 2025 gives
     * "03/05/2025" and 13 Nov 2025 gives "13/11/2025".
     */
    private String formatDayKey(CalendarDay date) {
        String month = String.valueOf(date.getMonth());
        if (date.getMonth() < 10) {
            month = "0" + date.getMonth();
        }
        if (date.getDay() < 10) {
            return "0" + date.getDay() + "/" + month + "/" + date.getYear();
        }
        return date.getDay() + "/" + month + "/" + date.getYear();
    }

    /**
     * Converts a seconds timestamp to the "dd/MM/yyyy" key. SimpleDateFormat uses the default time
     * zone, so a record near midnight is grouped by the device's local day.
     */
    private String formatDateKey(long measuredTime) {
        return TimeUtils.millis2String(measuredTime * 1000L, new SimpleDateFormat("dd/MM/yyyy", Locale.KOREAN));
    }

    /**
     * Runs when the calendar pages to a new month. It updates the decorators, the header and
     * monthKey. It then shows the selected day's records only if dayKey falls in the new month;
     * otherwise it shows an empty list. These lists go straight to showList, without
     * filterAndShow.
     */
    @Override
    public void onMonthChanged(MaterialCalendarView widget, CalendarDay date) {
        String str = date.getYear() + "-" + date.getMonth();

        for (WeightDecorator decorator : dayDecorators) {
            decorator.updateMonthMatch(date);
        }
        long seconds = TimeUtils.string2Millis(date.getMonth() < 10 ? date.getYear() + "-0" + date.getMonth() : str, new SimpleDateFormat("yyyy-MM")) / 1000L;
        tvCalendarDate.setText(DateTimeUtils.formatMonthYear(seconds));
        monthKey = formatMonthKey(date);
        LogUtils.log(TAG, "onMonthChanged" + monthKey);
        String key = formatDayKey(date);
        try {
            // Drops the "dd/" prefix, so "01/06/2025" becomes "06/2025" and can be matched against
            // dayKey.
            key = key.substring(3);
        } catch (Exception e) {
        }
        if (dayKey.contains(key)) {
            ArrayList<WeightInfo> resultArrayList = (ArrayList<WeightInfo>) dateDataMap.get(dayKey);
            if (resultArrayList == null) {
                resultArrayList = new ArrayList<>();
            } else {
                // In 701 mode the single pick's choose flag is left as it is, instead of being
                // rebuilt from selectedInfoMap.
                if (comparisonMode != 701) {
                    for (WeightInfo weightInfo : resultArrayList) {
                        weightInfo.setChoose(selectedInfoMap.containsKey(weightInfo.getData_id()));
                    }
                }

            }

            showList(resultArrayList);
        } else {
            showList(new ArrayList<>());
        }

        if (chooseMode == 3) {
            if (isLeftFullySelected()) {
                comparisonDataOne.setBackground(ThemeColorUtils.createRoundRectDrawable(themeColor, SizeUtils.dp2px(5)));
                comparisonDataOne.setTextColor(Color.WHITE);
            } else {
                comparisonDataOne.setBackgroundResource(R.drawable.shape_compare_left_corner);
                comparisonDataOne.setTextColor(Color.GRAY);
            }

            if (isRightFullySelected()) {
                comparisonDataTwo.setBackground(ThemeColorUtils.createRoundRectDrawable(themeColor, SizeUtils.dp2px(5)));
                comparisonDataTwo.setTextColor(Color.WHITE);
            } else {
                comparisonDataTwo.setBackgroundResource(R.drawable.shape_compare_left_corner);
                comparisonDataTwo.setTextColor(Color.DKGRAY);
            }
            if (selectedMonthMap.values().size() > 0) {
                comparisonDataTips.setImageResource(R.drawable.despritor_list_tab_select_sel);
                comparisonDataTips.setColorFilter(themeColor);
            } else {
                comparisonDataTips.setImageResource(R.drawable.despritor_list_tab_select_unsel);
                comparisonDataTips.setColorFilter(Color.LTGRAY);
            }
        }
        // Redraws the calendar so that the updateMonthMatch changes above take effect.
        widget.invalidateDecorators();
    }

    /**
     * Builds the "MM/yyyy" key. Month 5 of 2025 gives "05/2025" through the padded branch; month
     * 11 returns montyKey, "11/2025".
     */
    private String formatMonthKey(CalendarDay date) {
        String montyKey = String.valueOf(date.getMonth());
        montyKey = montyKey.concat("/");
        montyKey = montyKey.concat(String.valueOf(date.getYear()));

        if (date.getMonth() < 10) {
            return "0".concat(String.valueOf(date.getMonth())).concat("/").concat(String.valueOf(date.getYear()));
        }

        return montyKey;
    }


    /**
     * Stores the unfiltered day list in displayList so onFilterChanged can re-filter it later.
     * Filter 0 shows everything; any other value keeps only the records whose measured time
     * DateTimeUtils.isInDayPeriod accepts for that filter.
     */
    private void filterAndShow(List originalList) {
        displayList = originalList;
        if (timeFilter == 0) {
            showList(originalList);
        } else {
            ArrayList<WeightInfo> filtered = new ArrayList<>();
            for (Object obj : originalList) {
                WeightInfo weightInfo = (WeightInfo) obj;
                if (DateTimeUtils.isInDayPeriod(weightInfo.getMeasured_time(), timeFilter)) {
                    filtered.add(weightInfo);
                }
            }
            showList(filtered);
        }
    }

    /**
     * Runs its body only once. The divider captures comparisonMode when it is created, so
     * loadAccountData must have read the intent extra before this runs.
     */
    private void setupAdapter(List info) {
        if (adapter == null) {
            adapter = new HistoryComparisonAdapter(info);
            adapter.setRecyclerView(rcyComparison);
            adapter.setItemListener(this);
            rcyComparison.setLayoutManager(new LinearLayoutManager(HistoryComparisonActivity.this));
            rcyComparison.setAdapter(adapter);
            rcyComparison.addItemDecoration(new ComparisonDividerDecoration(HistoryComparisonActivity.this, adapter, comparisonMode));
        }
    }

    /**
     * The maximum date is set before the decorators and listeners; onDateSelected() is called at the end so the
     * list and header match the starting day without waiting for a click.
     */
    private void setupCalendar() {
        // Caps the calendar at the end of the current month before the selected date is set.
        showCurrentMonth();
        setupWeekDayLabels();
        // selectedDay must exist before setupDecorators hands it to each decorator.
        initSelectedDate();

        setupDecorators();
        CalendarView.setTileHeightDp(35);
        CalendarView.setTopbarVisible(false);
        // 设置日期点击监听器
        CalendarView.setOnDateChangedListener(this);
        CalendarView.setOnMonthChangedListener(this);
        CalendarView.setSelectedDate(selectedDay);
        CalendarView.setCurrentDate(selectedDay);
        CalendarView.setDateTextAppearance(R.style.report_calendar_range);
        CalendarView.setOtherMonthsTextColor(Color.parseColor("#B6B6B6"));
        // 自定义日期格式显示（可选）
        CalendarView.setDayFormatter(day -> String.valueOf(day.getDay()));
        onDateSelected(CalendarView, selectedDay, true);
    }

    /**
     * 创建日历装饰器：每个有数据的日期一个，另加选中和今日装饰器
     */
    private void setupDecorators() {
        // Builds one WeightDecorator per measured day, plus the selected-day and today decorators.
        // Layer 1 of the fill drawable is tinted, and layer 1 of the stroke drawable gets a
        // 4-pixel stroke in the theme color. Both drawables are single instances shared by every
        // day decorator. accountInfo must already be loaded for the weight unit.
        dayDecorators.clear();
        Drawable fillDrawable = ContextCompat.getDrawable(this, 2131230960);
        Drawable strokeDrawable = ContextCompat.getDrawable(this, 2131230959);
        if (fillDrawable instanceof LayerDrawable) {
            ThemeColorUtils.tintDrawable(((LayerDrawable) fillDrawable).getDrawable(1), themeColor);
        }
        if (strokeDrawable instanceof LayerDrawable) {
            Drawable strokeLayer = ((LayerDrawable) strokeDrawable).getDrawable(1);
            if (strokeLayer instanceof GradientDrawable) {
                ((GradientDrawable) strokeLayer).setStroke(4, themeColor);
            }
        }
        for (Long time : (List<Long>) measuredTimes) {
            long millis = time * 1000L;
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(millis);
            // Calendar.MONTH starts at 0; adding 1 gives the 1 to 12 months that CalendarDay and
            // formatDayKey use.
            CalendarDay day = CalendarDay.from(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));
            WeightDecorator decorator = new WeightDecorator(day);
            decorator.setWeightType(accountInfo.getWeight_unit());
            decorator.setSelectedDay(selectedDay);
            decorator.setWeightData(dateDataMap);
            decorator.setHighlightBackground(fillDrawable);
            decorator.setNormalBackground(strokeDrawable);
            dayDecorators.add(decorator);
        }
        selectedDecorator = new TodayKeyDecorator();
        selectedDecorator.setSelectedDay(selectedDay);
        selectedDecorator.setWeightData(dateDataMap);
        selectedDecorator.setTodayBackground(fillDrawable);
        todayDecorator = new TodayCircleDecorator();
        CalendarView.addDecorators(todayDecorator);
        CalendarView.addDecorators(selectedDecorator);
        CalendarView.addDecorators(dayDecorators);
        CalendarView.addDecorators();
    }


    /**
     * Labels run from Sunday to Saturday. If any translated label is longer than 8 characters, the
     * smaller week-day text appearance is used for all of them.
     */
    private void setupWeekDayLabels() {
        // 设置周标签
        final String[] WEEKDAYS_CN = new String[]{
                ViewHelper.getAppString(R.string.sunday),    // 周日
                ViewHelper.getAppString(R.string.monday),     // 周一
                ViewHelper.getAppString(R.string.tuesday),     // 周二
                ViewHelper.getAppString(R.string.wednesday),     // 周三
                ViewHelper.getAppString(R.string.thursday),     // 周四
                ViewHelper.getAppString(R.string.friday),     // 周五
                ViewHelper.getAppString(R.string.saturday)      // 周六
        };

        boolean isLongLabel = hasLongLabel(WEEKDAYS_CN);
        int textAppearanceRes;

        if (isLongLabel) {
            textAppearanceRes = R.style.MyWeekDayTextAppearance8;
        } else {
            textAppearanceRes = R.style.MyWeekDayTextAppearance10;
        }
        CalendarView.setWeekDayTextAppearance(textAppearanceRes);

        CalendarView.setWeekDayLabels(WEEKDAYS_CN);
    }

    /**
     * For example, "Wednesday" has 9 characters and makes this true; "Wed" does not.
     */
    private boolean hasLongLabel(String[] labels) {
        for (String label : labels) {
            if (label.length() > 8)
                return true;
        }

        return false;
    }

    /**
     * 初始化选中日期
     */
    private void initSelectedDate() {
        // Picks the starting day. It is today by default, then the day of the first record in
        // weightList, then the preselected record's day if one was passed. monthKey and dayKey are
        // derived last, so they match whichever day won.
        selectedDay = CalendarDay.today();

        //选中第一条数据的日期
        if (weightList != null && weightList.size() > 0) {
            WeightInfo weightInfo = (WeightInfo) weightList.get(0);

            // 转换为 Calendar 对象
            Calendar calendar = Calendar.getInstance();
            long secondTime = weightInfo.getMeasured_time() * 1000L;

            calendar.setTimeInMillis(secondTime);

            // 获取年、月、日
            int year = calendar.get(Calendar.YEAR);
            int month = calendar.get(Calendar.MONTH) + 1;
            int day = calendar.get(Calendar.DAY_OF_MONTH);

            // 创建 CalendarDay 对象
            selectedDay = CalendarDay.from(year, month, day);
        }

        if (preselectedInfo != null) {
            // 转换为 Calendar 对象
            Calendar calendar = Calendar.getInstance();
            long secondTime = preselectedInfo.getMeasured_time() * 1000L;

            calendar.setTimeInMillis(secondTime);

            // 获取年、月、日
            int year = calendar.get(Calendar.YEAR);
            int month = calendar.get(Calendar.MONTH) + 1;
            int day = calendar.get(Calendar.DAY_OF_MONTH);

            // 创建 CalendarDay 对象
            selectedDay = CalendarDay.from(year, month, day);
        }

        monthKey = formatMonthKey(selectedDay);
        dayKey = formatDayKey(selectedDay);

    }

    /**
     * Sets the maximum date to the last day of the current month, for example 28 Feb in a non-leap
     * February, so the calendar cannot page to later months.
     */
    private void showCurrentMonth() {
        Calendar cal = Calendar.getInstance();
        // 获取当前月有多少天
        int maxDay = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
        CalendarView.state().edit().setMaximumDate(CalendarDay.from(
                cal.get(Calendar.YEAR),
                cal.get(Calendar.MONTH) + 1,
                maxDay
        )).commit();
    }

    /**
     * Collects every selected record and sorts by measured time in ascending order. List.sort
     * exists only from API 24; below that, the records keep HashMap iteration order. Export errors
     * are only logged, and callers then read whatever path SpHelper.getCsvPath() returns.
     */
    private void exportData() {
        Collection dataCollection = selectedInfoMap.values();
        ArrayList<WeightInfo> weightInfos = new ArrayList<>();
        weightInfos.addAll(dataCollection);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // 按测量时间升序排序
            weightInfos.sort((o1, o2) -> {
                return (int) (o1.getMeasured_time() - o2.getMeasured_time());
            });
        }
        try {
            String nickname = user.getNickname();
            WeightExcelExporter.exportToExcel(HistoryComparisonActivity.this, weightInfos, getString(R.string.app_name) + "-" + nickname, user, accountInfo.getWeight_unit());
        } catch (Exception e) {
            LogUtils.log("导出错误", e.getMessage());
            LogUtils.log("导出错误", e.getLocalizedMessage());
        }


    }

    /**
     * 导出csv
     */
    private void shareCsv() {
        AnalyticsTracker.getInstance().track(AnalyticsEvent.DataExport);

        exportData();
        // 获取CSV文件路径
        String csvPath = SpHelper.getCsvPath();

        LogUtils.log("scv路径", csvPath);

        if (!csvPath.isEmpty()) {
            File csvFile = new File(csvPath);
            if (csvFile.exists()) {
                // 分享CSV文件
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/csv");

                // 适配Android 7.0及以上版本
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    Uri contentUri = FileProvider.getUriForFile(
                            this,
                            "com.fizona.smart.cameraalbum.fileprovider",
                            csvFile);
                    shareIntent.putExtra(Intent.EXTRA_STREAM, contentUri);
                } else {
                    shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse(csvPath));
                }

                startActivity(Intent.createChooser(shareIntent, ViewHelper.getStringByName("share", HistoryComparisonActivity.this, R.string.share)));
            }
        }
    }

    /**
     * 删除当前点击的体重记录
     */
    private void deleteSelectedWeight() {
        // The 7758258 tag sends the result to the single-delete branch of onUserOperatingSuccess.
        // clickedInfo and clickedPosition come from the last onItemSelected call.
        mPresenter.deleteWeightData(7758258, accountInfo.getActive_suid(), clickedInfo.getData_id());
    }

    /**
     * Used when the record to delete is the one stored as the compare weight, so the user sees a
     * message specific to that case.
     */
    private void showDeleteDialog() {
        // 如果当前已经有dialog显示，就先取消
        if (deleteDialog != null && deleteDialog.isShowing()) {
            deleteDialog.dismiss();
        }
        deleteDialog = new MaterialDialog(this, MaterialDialog.getDEFAULT_BEHAVIOR());
        deleteDialog.title(null, ViewHelper.getStringByName("tips", this, R.string.tips));
        deleteDialog.message(null, ViewHelper.getStringByName("measure_is_delete_compared_data", this, R.string.measure_is_delete_compared_data), null);
        //定义动作响应
        deleteDialog.negativeButton(null, ViewHelper.getStringByName("cancel", this, R.string.cancel), dlg -> {
            cancelDelete(dlg);
            return null;
        });
        deleteDialog.positiveButton(null, ViewHelper.getStringByName("confirm", this, R.string.confirm), dlg -> {
            confirmDelete(dlg);
            return null;

        });
        deleteDialog.show();

    }


    /*取消*/
    private Unit cancelDelete(MaterialDialog dlg) {
        // Returns null as the Unit value the dialog's Kotlin callback expects.
        deleteDialog.dismiss();

        return null;
    }

    /*确定*/
    private Unit confirmDelete(MaterialDialog dlg) {

        // Does nothing if the presenter, the account or the tapped record is missing.
        if (mPresenter == null || accountInfo == null || clickedInfo == null) {
            // 做一些容错处理
            return null;
        }
        Log.i(TAG, "showDeleteDataDialog mPresenter.delWeightData");

        deleteSelectedWeight();

        return null;
    }

    /**
     * 删除所有勾选的体重记录
     */
    private void deleteCheckedWeights() {
        // The 1314258 tag sends the result to the batch branch. checkedMap must stay intact until
        // then, because that branch reads its keys and values.
        mPresenter.deleteWeightData(1314258, accountInfo.getActive_suid(), (String[]) checkedMap.keySet().toArray(new String[0]));
    }

    private void showBatchDeleteDialog() {
        getDialogHelper().showTwoButtonDialog(confirmDialog, false,
                "", ViewHelper.getAppString(R.string.confirm_delete_weight_item),
                ViewHelper.getAppString(R.string.confirm),
                ViewHelper.getAppString(R.string.cancel),
                () -> {
                    deleteCheckedWeights();

                }, null);
    }

    /**
     * Reuses an existing dialog layout: it hides the notice text and divider and relabels the
     * buttons as save, share and cancel.
     */
    private void showExportBottomSheet() {
        dismissBottomSheet();

        bottomSheetDialog = new BottomSheetDialog(HistoryComparisonActivity.this);
        // 加载布局
        View sheetView = LayoutInflater.from(HistoryComparisonActivity.this).inflate(R.layout.dialog_update_device, null, false);
        TextView tvSaveLocal = sheetView.findViewById(R.id.tvUpdate);
        TextView tvShare = sheetView.findViewById(R.id.tv_upgrade_btn_positive);

        TextView tvCancel = sheetView.findViewById(R.id.tv_upgrade_btn_negative);
        TextView noticeColumnLayout = sheetView.findViewById(R.id.tv_upgrade_cancel_view2);

        View tvSaveLocalLine = sheetView.findViewById(R.id.tv_upgrade_line);

        noticeColumnLayout.setVisibility(View.GONE);
        tvSaveLocalLine.setVisibility(View.GONE);
        tvSaveLocal.setText(ViewHelper.getStringByName("save_to_local", HistoryComparisonActivity.this, R.string.save_to_local));
        tvShare.setText(ViewHelper.getStringByName("share", HistoryComparisonActivity.this, R.string.share));

        tvCancel.setText(ViewHelper.getStringByName("cancel", HistoryComparisonActivity.this, R.string.cancel));
        tvCancel.setOnClickListener(v -> onSheetCancelClicked(v));
        tvSaveLocal.setOnClickListener(v -> onSaveLocalClicked(v));
        tvShare.setOnClickListener(v -> onShareClicked(v));

        bottomSheetDialog.setContentView(sheetView);
        bottomSheetDialog.show();

    }

    private void dismissBottomSheet() {

        if (bottomSheetDialog != null) {
            bottomSheetDialog.dismiss();
        }
    }

    /**
     * 设置窗口透明度（0.0~1.0）
     */
    private void setWindowAlpha(float alpha) {
        // Changes the alpha of the whole activity window, used to dim the screen behind the popup.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = alpha;
        getWindow().setAttributes(lp);
    }

    @Override
    protected void onDestroy() {
        // Selection state is cleared before super.onDestroy runs.
        LogUtils.log(TAG, "onDestroy");
        //清除选中数据状态
        clearSelectionState();
        currentKey = "";
        currentMonthKey = "";
        super.onDestroy();
    }

    /**
     * Labels are set from string resources at runtime. The two export selectors read "all" (this
     * month) and "history" (every record).
     */
    private void setTranslate() {
        tvNoData.setText(ViewHelper.getAppString(R.string.no_data));
        tvRight.setText(ViewHelper.getAppString(R.string.cancel));
        btnDataComparison.setText(ViewHelper.getAppString(R.string.data_compare));

        comparisonDataOne.setText(ViewHelper.getAppString(R.string.all));
        comparisonDataTwo.setText(ViewHelper.getAppString(R.string.history));
    }

    /**
     * Reads the account from preferences and the user from the database. If either is missing, it
     * posts a WeightListItem event and returns before any map is created; initData then sees
     * dateDataMap as null and finishes. The maps are created before groupWeightData fills them.
     */
    private void loadAccountData() {
        //偏好设置那里 账户信息
        accountInfo = AccountHelper.loadAccount();
        if (accountInfo == null) {
            EventBus.getDefault().post(new WeightListItem(63, -1L));
            return;
        }
        //数据库那里 用户信息
        user = GreenDaoManager.getUser(accountInfo.getUid(), accountInfo.getActive_suid());
        if (user == null) {
            EventBus.getDefault().post(new WeightListItem(63, -1L));
            return;
        }
        //原user.getSuid() 等价于 accountInfo.getActive_suid()
        activeSuid = accountInfo.getActive_suid();

        //数据库那里 该用户的体重记录
        weightList = GreenDaoManager.getWeightsByWeightKg(user.getUid(), user.getSuid());
        idDataMap = new HashMap<>(16);

        dateDataMap = new HashMap<>(16);

        monthDataMap = new HashMap<>(16);

        selectedMonthMap = new HashMap<>(16);

        checkedMap = new HashMap<>(16);

        selectedInfoMap = new HashMap<>(16);

        comparisonMode = getIntent().getIntExtra("HISTORY_COMPARISON_MODE", 0);
        if (comparisonMode == 701) {
            if (getIntent().getExtras().containsKey("value")) {
                preselectedInfo = getIntent().getParcelableExtra("value");
            }

        }

        // Shows the current month until onDateSelected replaces it with the selected day's month.
        tvCalendarDate.setText(DateTimeUtils.formatMonthYear(System.currentTimeMillis() / 1000));
        groupWeightData();


    }

    @Override
    protected void onRestart() {
        super.onRestart();
        LogUtils.log(TAG, "onRestart");

    }

    /**
     * @param beans 数据
     */
    public void onWeightSelectionChanged(WeightInfo beans) {
        // In compare mode, a choose makes the record the left pick if the left is empty, otherwise
        // the right pick, replacing any earlier right pick. An unchoose clears the side whose
        // data_id matches, ignoring case. Example: choose A sets left A; choose B sets right B;
        // choose C sets right C; unchoose A clears left, so the next choose fills left again. The
        // adapter and calendar are refreshed from both picks at the end.
        if (beans == null) {
            return; // 防止空指针
        }

        // ==================== 日期处理 ====================
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(beans.getMeasured_time() * 1000L);

        CalendarDay calendarDay = CalendarDay.from(
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH) + 1,
                calendar.get(Calendar.DAY_OF_MONTH)
        );

        String standardDate = CalendarDayFormatter.formatDate(calendarDay); // 格式化为标准日期

        // ==================== 选择模式处理 ====================
        if (beans.isChoose()) {
            if (leftWeightInfo == null) {
                // 设置左侧数据记录
                for (WeightDecorator decorator : dayDecorators) {
                    decorator.setHoverDate(standardDate,this);
                }
                leftWeightInfo = beans;
                // 更新底部栏数据
                chartFooterLayout.setLeftWt(beans);
                selectedDecorator.setPrimaryKey(standardDate);
            } else {
                // 设置右侧数据记录
                for (WeightDecorator decorator : dayDecorators) {
                    decorator.setSelectedDate(standardDate,this);
                }
                rightWeightInfo = beans;
                chartFooterLayout.setRightWt(beans);
                selectedDecorator.setSecondaryKey(standardDate);
            }
        } else {
            // 取消选择逻辑
            if (leftWeightInfo != null &&
                    beans.getData_id().equalsIgnoreCase(leftWeightInfo.getData_id())) {
                leftWeightInfo = null;

                // 清除底部栏数据
                chartFooterLayout.setLeftWt(null);
                selectedDecorator.setPrimaryKey(null);

                for (WeightDecorator decorator : dayDecorators) {
                    decorator.setHoverDate(null,this);
                }
            }
            if (rightWeightInfo != null &&
                    beans.getData_id().equalsIgnoreCase(rightWeightInfo.getData_id())) {
                rightWeightInfo = null;
                // 清除底部栏数据
                chartFooterLayout.setRightWt(null);
                selectedDecorator.setSecondaryKey(null);

                for (WeightDecorator decorator : dayDecorators) {
                    decorator.setSelectedDate(null,this);
                }


            }

        }
        // ==================== 数据同步 ====================
        adapter.setFirstItem(leftWeightInfo);
        adapter.setSecondItem(rightWeightInfo);

        CalendarView.invalidateDecorators();
    }

    /**
     * The record behind the last row tap, read by both delete paths and by the 701 confirm button.
     */
    private WeightInfo clickedInfo;
    /**
     * Used after a successful single delete to remove the row at that position.
     */
    private int clickedPosition;
    /**
     * In 701 mode, the single pick that is unchosen when another row is picked.
     */
    private WeightInfo lastSelectedInfo;// 记录上一个被选中的项目

    /**
     * Footer buttons are handled first, because they need no list position. Row, ball and delete
     * taps then look up the record at the position.
     */
    @Override
    public void onItemSelected(View view, int position) {
        //完成按钮
        if (view.getId() == R.id.btn_close) {
            resetSelection();
            return;
        }
        //底部完成按钮
        if (view.getId() == R.id.btn_action) {
            // Compare mode opens the share preview with both picks; delete mode asks to confirm
            // the batch; export mode shares the CSV.
            if (chooseMode == 2) {

                AnalyticsTracker.getInstance().track(AnalyticsEvent.PageSwitchCompare);

                // 预览
                Intent intent0 = new Intent(HistoryComparisonActivity.this, DataDetailCommonSharePreviewActivity.class);
                intent0.putExtra("value", leftWeightInfo);
                intent0.putExtra("value2", rightWeightInfo);
                intent0.putExtra("DataShareType", 3);
                startActivity(intent0);
                return;
            } else if (chooseMode == 1) {
                showBatchDeleteDialog();
                return;
            } else if (chooseMode == 3) {
                shareCsv();
                return;
            }
        }

        clickedPosition = position;
        clickedInfo = adapter.getItem(position);

        if (clickedInfo == null) {
            return;
        }


        if (view.getId() == R.id.root || view.getId() == R.id.iv_ball) {
            if (chooseMode > 0) {
                // 701 single pick: tapping the row already chosen changes nothing, and tapping
                // another row moves the pick to it. initData sets chooseMode 2 for this, while the
                // adapter gets mode 3.
                if (comparisonMode == 701) {
                    if (!clickedInfo.isChoose()) {
                        if (lastSelectedInfo != null) {
                            lastSelectedInfo.setChoose(false);
                        }
                        clickedInfo.setChoose(true);
                        lastSelectedInfo = clickedInfo;
                        //单选之后，刷新适配器。
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    // Multi-select toggles the row and keeps checkedMap in step in every mode;
                    // batch delete reads checkedMap later. Only when the adapter is in compare
                    // mode are the picks passed to onWeightSelectionChanged.
                    clickedInfo.setChoose(!clickedInfo.isChoose());
                    if (clickedInfo.isChoose()) {
                        checkedMap.put(clickedInfo.getData_id(), clickedInfo);
                    } else {
                        checkedMap.remove(clickedInfo.getData_id());
                    }
                    //多选，items状态可以保留。
                    adapter.setSelectedMap(checkedMap);
                    adapter.notifyItemChanged(position);
                    if (adapter.getChooseMode() == 2) {
                        onWeightSelectionChanged(clickedInfo);
                        adapter.notifyDataSetChanged();
                    }
                    chartFooterLayout.setMapDataChecked(checkedMap);

                    // In export mode the record's month is the key for selectedMonthMap, so the
                    // all-month button can tell when every record of that month is selected.
                    if (chooseMode == 3) {
                        String suid = clickedInfo.getMonth();//获取该条信息对应月份
                        if (clickedInfo.isChoose()) {
                            selectedInfoMap.put(clickedInfo.getData_id(), clickedInfo);
                            addToMap(selectedMonthMap, suid, clickedInfo);
                        } else {
                            selectedInfoMap.remove(clickedInfo.getData_id());
                            removeFromMap(selectedMonthMap, suid, clickedInfo);
                        }

                        if (isLeftFullySelected()) {
                            comparisonDataOne.setBackground(ThemeColorUtils.createRoundRectDrawable(themeColor, SizeUtils.dp2px(5)));
                            comparisonDataOne.setTextColor(Color.WHITE);
                        } else {
                            comparisonDataOne.setBackgroundResource(R.drawable.shape_compare_left_corner);
                            comparisonDataOne.setTextColor(Color.LTGRAY);
                        }

                        if (isRightFullySelected()) {
                            comparisonDataTwo.setBackground(ThemeColorUtils.createRoundRectDrawable(themeColor, SizeUtils.dp2px(5)));
                            comparisonDataTwo.setTextColor(Color.WHITE);
                        } else {
                            comparisonDataTwo.setBackgroundResource(R.drawable.shape_compare_left_corner);
                            comparisonDataTwo.setTextColor(Color.DKGRAY);
                        }

                        if (selectedInfoMap.values().size() > 0) {
                            comparisonDataTips.setImageResource(R.drawable.despritor_list_tab_select_sel);
                            comparisonDataTips.setColorFilter(themeColor);
                        } else {
                            comparisonDataTips.setImageResource(R.drawable.despritor_list_tab_select_unsel);
                            comparisonDataTips.setColorFilter(Color.LTGRAY);
                        }
                        adapter.notifyItemChanged(position);
                    }
                }

            } else {
                // 点击体重区域，进入详情
                Intent intent = new Intent(HistoryComparisonActivity.this, DataDetailCommonActivity.class);
                intent.putExtra("value", clickedInfo);
                intent.putExtra("type", 60);
                intent.putExtra("DataShareType", 2);
                ActivityUtils.startActivity(intent);

            }
        } else if (view.getId() == R.id.btn_delete) {
            if (clickedInfo == null) {
                adapter.notifyDataSetChanged();
                return;
            }
            // Compares the tapped record with the compare weight stored for the active user, to
            // choose between the two confirm dialogs.
            WeightInfo weightInfo = SpHelper.getCompareWeight(String.valueOf(accountInfo.getActive_suid()));
            if (weightInfo != null && !TextUtils.isEmpty(clickedInfo.getData_id()) && clickedInfo.getData_id().equals(weightInfo.getData_id())) {
                showDeleteDialog();
            } else {
                getDialogHelper().showTwoButtonDialog(confirmDialog, false,
                        "", ViewHelper.getAppString(R.string.confirm_delete_weight_item),
                        ViewHelper.getAppString(R.string.confirm),
                        ViewHelper.getAppString(R.string.cancel),
                        () -> {
                            deleteSelectedWeight();
                        }, null);
            }
        }

    }

    /**
     * Appends to the list stored under the key. A missing or empty list is replaced with a new
     * one-element list.
     */
    private void addToMap(HashMap weightMap, String suid, WeightInfo weightInfo) {
        ArrayList<WeightInfo> resultArrayList = (ArrayList<WeightInfo>) weightMap.get(suid);

        if (resultArrayList != null && resultArrayList.size() > 0) {
            resultArrayList.add(weightInfo);
        } else {
            ArrayList<WeightInfo> arrayList2 = new ArrayList<>();
            arrayList2.add(weightInfo);
            weightMap.put(suid, arrayList2);
        }
    }

    /**
     * Handles presenter results by tag. The single delete removes the tapped row, prunes the id,
     * month and day maps, deletes the database row, resets selection and recomputes the target
     * weight if it pointed at the deleted record. The batch delete does the same for every checked
     * id, then reloads the selected day's rows. In both, an empty day shows the empty layout.
     */
    @Override
    public void onUserOperatingSuccess(UserOperatingResponse response, int what) {
        if (what != 1314258) {
            if (what == 7758258) {
                // 单条删除成功
                ToastUtils.showShort(ViewHelper.getAppString(2131886544));
                // The row is removed only when clickedPosition is still inside the adapter's data.
                if (adapter.getData() != null && adapter.getData().size() != 0) {
                    int size = adapter.getData().size();
                    int position = clickedPosition;
                    if (size > position) {
                        adapter.remove(position);
                        idDataMap.remove(clickedInfo.getData_id());
                        ArrayList<WeightInfo> monthList = (ArrayList<WeightInfo>) monthDataMap.get(clickedInfo.getMonth());
                        if (monthList != null) {
                            monthList.remove(clickedInfo);
                        }
                        ArrayList<WeightInfo> dayList = (ArrayList<WeightInfo>) dateDataMap.get(formatDateKey(clickedInfo.getMeasured_time()));
                        if (dayList != null) {
                            dayList.remove(clickedInfo);
                        }
                        GreenDaoManager.deleteWeight(clickedInfo.getId());
                        resetSelection();
                        CalendarView.invalidateDecorators();
                        // The target-weight map is keyed by the user's suid as a string, the same
                        // key updateTargetWeight writes.
                        HashMap targetMap = SpHelper.getUserTargetWeightMap();
                        UserTargetInfo targetInfo = (UserTargetInfo) targetMap.get(String.valueOf(user.getSuid()));
                        if (targetInfo != null && clickedInfo.getData_id().equalsIgnoreCase(targetInfo.getDataId())) {
                            updateTargetWeight(clickedInfo, targetInfo, targetMap);
                        }
                        if (dayList.isEmpty()) {
                            layoutDataEmpty.setVisibility(View.VISIBLE);
                            rcyComparison.setVisibility(View.INVISIBLE);
                            ViewHelper.setAlphaAndEnable(btnDataComparison, 0.5f);
                        }
                    }
                }
            }
        } else {
            // 批量删除成功
            HashMap targetMap = SpHelper.getUserTargetWeightMap();
            UserTargetInfo targetInfo = (UserTargetInfo) targetMap.get(String.valueOf(user.getSuid()));
            String[] dataIds = (String[]) checkedMap.keySet().toArray(new String[0]);
            WeightInfo targetWeightInfo = null;
            for (String dataId : dataIds) {
                LogUtils.log(TAG, "删除data_id:" + dataId);
                GreenDaoManager.deleteWeightByDataId(dataId);
                idDataMap.remove(dataId);
                WeightInfo weightInfo = (WeightInfo) checkedMap.get(dataId);
                if (weightInfo != null) {
                    if (targetInfo != null && weightInfo.getData_id().equalsIgnoreCase(targetInfo.getDataId())) {
                        targetWeightInfo = weightInfo;
                    }
                    ArrayList<WeightInfo> monthList = (ArrayList<WeightInfo>) monthDataMap.get(weightInfo.getMonth());
                    if (monthList != null) {
                        monthList.remove(weightInfo);
                    }
                    ArrayList<WeightInfo> dayList = (ArrayList<WeightInfo>) dateDataMap.get(formatDateKey(weightInfo.getMeasured_time()));
                    if (dayList != null) {
                        dayList.remove(weightInfo);
                    }
                }
            }
            // Receives null unless one of the deleted records was the target, in which case
            // updateTargetWeight returns without saving.
            updateTargetWeight(targetWeightInfo, targetInfo, targetMap);
            ArrayList<WeightInfo> resultArrayList = (ArrayList<WeightInfo>) dateDataMap.get(dayKey);
            if (resultArrayList == null) {
                resultArrayList = new ArrayList<>();
            }
            // checkedMap is cleared only after the loop above has read it.
            checkedMap.clear();
            adapter.setSelectedMap(checkedMap);
            adapter.setNewData(resultArrayList);
            ToastUtils.showShort(ViewHelper.getAppString(2131886544));
            resetSelection();
            CalendarView.invalidateDecorators();
            if (resultArrayList.isEmpty()) {
                layoutDataEmpty.setVisibility(View.VISIBLE);
                rcyComparison.setVisibility(View.INVISIBLE);
                ViewHelper.setAlphaAndEnable(btnDataComparison, 0.5f);
            }
        }
    }


    /**
     * 初始化数据
     *
     * @param savedInstanceState
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        // Views and theme color come first, then labels, then data. The remaining steps need the
        // maps, the adapter and the calendar in that order.
        StatusBarUtils.setStatusBarColor(this, Color.WHITE);

        initViews();
        setTranslate();
        loadAccountData();
        // A null map means loadAccountData found no account or user.
        if (dateDataMap == null) {
            finish();
            return;
        }

        AnalyticsTracker.getInstance().track(AnalyticsEvent.PageSwitchHistory);
        Log.i(TAG, "initData");

        // dayKey is still empty here, because initSelectedDate runs inside setupCalendar. This
        // lookup therefore yields an empty list, and the day's rows arrive from the onDateSelected
        // call at the end of setupCalendar.
        List historyList = (ArrayList) dateDataMap.get(dayKey);
        if (historyList == null) {
            historyList = new ArrayList();
        }
        // Called directly because showList does not create the adapter for an empty list, and
        // later code needs the adapter.
        setupAdapter(historyList);
        filterAndShow(historyList);

        setupCalendar();


        // Picker mode: the adapter is put in mode 3 and chooseMode in 2, the passed record is
        // marked chosen, the toolbar back and choose icons are hidden, and the main button becomes
        // confirm.
        if (comparisonMode == 701) {
            adapter.setChooseMode(3);
            chooseMode = 2;
            preselectWeight();
            toolbar.setVisibility(View.VISIBLE);
            backIv.setVisibility(View.INVISIBLE);
            chooseIv.setVisibility(View.INVISIBLE);
            btnDataComparison.setText(ViewHelper.getAppString(R.string.confirm));
            toolbarTitle.setText(ViewHelper.getAppString(2131887047));
        }
        chartFooterLayout.setUnitType(accountInfo.getWeight_unit());

        //当历史没有数据的时候，不显示新手引导提示
        if (!SpHelper.getBooleanSetting("GUIDE_WEIGHT_HISTORY") && !adapter.getData().isEmpty()) {
            GuideHelper.showHistoryComparisonGuide(this);
        }
    }

    /**
     * Marks the first weightList record with the same data_id as chosen. It also sets clickedInfo,
     * so the confirm button can post it without another tap.
     */
    private void preselectWeight() {
        if (preselectedInfo != null && weightList != null && weightList.size() > 0) {
            Iterator<WeightInfo> iterator = weightList.iterator();
            while (iterator.hasNext()) {
                WeightInfo weightInfo = iterator.next();
                if (!TextUtils.isEmpty(preselectedInfo.getData_id()) && preselectedInfo.getData_id().equals(weightInfo.getData_id())) {
                    weightInfo.setChoose(true);
                    clickedInfo = weightInfo;
                    lastSelectedInfo = clickedInfo;
                    break;
                }
            }
        }
    }

    /**
     * Finishes if view binding produced no header. Otherwise it reads the theme color that later
     * setup steps use and registers the time filter listener.
     */
    private void initViews() {
        if (headerSelectLayout == null) {
            finish();
            return;
        }
        themeColor = SpHelper.getThemeColor();
        headerSelectLayout.setDataMode();
        // 设置拉伸效果颜色
        ThemeColorUtils.setEdgeEffectColor(rcyComparison, themeColor);
        headerSelectLayout.setOnChangeHeaderSelectListener(timeFilter -> onFilterChanged(timeFilter));

        btnDataComparison.setBackgroundDrawable(ThemeColorUtils.createDpRoundRectDrawable(themeColor, 21));

        comparisonDataOne.setBackgroundResource(R.drawable.shape_compare_left_corner);
        comparisonDataTwo.setBackgroundResource(R.drawable.shape_compare_left_corner);


    }

    /**
     * 简单版本的时间筛选回调
     */
    private void onFilterChanged(int filter) {
        // Always re-filters displayList, which holds the unfiltered day list, so switching filters
        // never narrows an already filtered list.
        timeFilter = filter;
        filterAndShow(displayList);// displayList 是当前显示的数据列表
    }


    /*定义间距*/
    static class ComparisonDividerDecoration extends ICMDividerItemDecoration {
        /**
         * getItemSpec changes this on each call for the last row.
         */
        private int verticalOffset = 75;

        private final int backColor;
        private HistoryComparisonAdapter adapter;
        private int comparisonMode;

        /**
         * backColor is the divider and spacing color used in both styles.
         */
        public ComparisonDividerDecoration(Context context, HistoryComparisonAdapter adapter, int comparisonMode) {
            super(context);

            this.adapter = adapter;
            this.comparisonMode = comparisonMode;
            backColor = Color.parseColor("#f4f4f4");


        }

        /**
         * Every row gets the same pressed style with 12. The last row's style also carries
         * verticalOffset: 12 while the adapter is in a choose mode, 75 otherwise, and always 75
         * when comparisonMode is 701. For example, the last of five rows in delete mode gets 12.
         */
        @Override
        public StyleSet getItemSpec(int position) {
            // 可以根据位置返回不同的样式
            // 例如不同的分割线样式
            // 如果是最后一个，调整高度
            if (position == adapter.getItemCount() - 1) {
                // 最后一项底部留出额外间距

                if (adapter.getChooseMode() > 0) {
                    verticalOffset = 12;
                } else {
                    verticalOffset = 75;
                }

                if (comparisonMode == 701) {
                    verticalOffset = 75;
                }

                return new StyleBuilder()
                        .setPressed(true, backColor, 12, 0, 0)
                        .setDisabled(true, backColor, verticalOffset, 0, 0)
                        .build();
            } else {
                return new StyleBuilder()
                        .setPressed(true, backColor, 12, 0, 0)
                        .build();
            }

        }


    }
}
