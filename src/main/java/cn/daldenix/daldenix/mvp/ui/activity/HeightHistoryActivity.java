/*
 * Shows the active sub-user's height records on a month calendar and lets the user compare two of
 * them. In initData, loadMarkedDays creates the day-marker decorator and loadRecords creates the
 * list adapter, and that order must hold because the decorator is added to the calendar right
 * after. Picking a month, from the calendar or from the year-month picker, reloads the marked
 * days. Picking a day loads that day's records through dataCache. Compare mode keeps two picks in
 * matching fields (ids, records, adapter positions and the two text views) until HeightShareAct is
 * opened or the mode is cancelled. Deletes go through the presenter, which calls back into
 * onUserOperatingSuccess.
 */
package cn.daldenix.daldenix.mvp.ui.activity;

import listener.HeightItemListener;

import callbacks.DateViewCallback;

import pickerview.TimePickerView;

import picker.PickerConfig;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import app.calendar.decor.MultiDayDecorator;
import app.calendar.decor.SelectedCircleDecorator;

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
import cn.daldenix.daldenix.mvp.model.entity.HeightInfo;
import cn.daldenix.daldenix.mvp.model.entity.User;
import cn.daldenix.daldenix.mvp.model.entity.WeightInfo;
import cn.daldenix.daldenix.mvp.model.response.RegisterOrLoginResponse;
import cn.daldenix.daldenix.mvp.model.response.UserOperatingResponse;
import cn.daldenix.daldenix.mvp.presenter.UserPresenter;
import cn.daldenix.daldenix.mvp.ui.adapter.HeightHistoryAdapter;
import cn.daldenix.daldenix.widget.RcyLine;

import com.afollestad.materialdialogs.MaterialDialog;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.jess.arms.di.component.AppComponent;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener;
import com.prolificinteractive.materialcalendarview.OnMonthChangedListener;
import com.tencent.mars.xlog.Log;

import component.DaggerActivityComponent;

import api.ActivityView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import logging.Logger;

import org.greenrobot.eventbus.EventBus;

import module.UserModule;

public class HeightHistoryActivity extends SuperActivity<UserPresenter>
        implements OnDateSelectedListener, OnMonthChangedListener, ActivityView, DateViewCallback, HeightItemListener {

    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.tool_right_tv)
    TextView toolRightTv;
    @BindView(R.id.tool_bar_img)
    ImageView toolBarImg;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.record_line)
    View recordLine;

    @BindView(R.id.height_calendar)
    MaterialCalendarView heightCalendar;
    @BindView(R.id.height_record_rcy)
    RecyclerView heightRecordRcy;
    @BindView(R.id.comparison_data_one)
    AppCompatTextView comparisonDataOne;
    //选择比较的数据提示
    @BindView(R.id.comparison_data_tips)
    AppCompatTextView comparisonDataTips;
    @BindView(R.id.comparison_data_two)
    AppCompatTextView comparisonDataTwo;
    @BindView(R.id.compare_root)
    ConstraintLayout compareRoot;
    /**
     * // 主题颜色
     */
    private int themeColor;
    /**
     * Built by initTimePicker to show only the year and month wheels; its choice comes back
     * through onDateView.
     */
    private TimePickerView timePicker;
    //比较的文本以及取消
    private String compareText, cancelText;
    /**
     * 应用程序用户
     */
    private User user;
    /**
     * 账户信息
     */
    private AccountInfo accountInfo;
    /**
     * Last date handled by onDateSelected, compared by reference to skip repeat events.
     */
    private CalendarDay selectedDay;
    /**
     * Copied from the account in initData and used as the sub-user key in every height query
     * below.
     */
    private long activeSuid;
    /**
     * Created once by the first loadMarkedDays call and reused after that; each month change only
     * replaces its list of days.
     */
    private MultiDayDecorator markerDecorator;
    /**
     * Draws the circle on the selected day: it starts on today and onDateSelected moves it.
     */
    private SelectedCircleDecorator todayDecorator;
    private HeightHistoryAdapter heightAdapter;
    /**
     * Raw map from a "year-month-day" key without zero padding to the List<HeightInfo> for that
     * day. Month 5, day 9 gives a key ending "-5-9". Entries are never evicted while the activity
     * lives.
     */
    private HashMap dataCache;
    /**
     * An empty string means the compare slot is free; any other value is the data_id of the picked
     * record.
     */
    private String dataIdOne = "";
    /**
     * Second compare slot, used the same way as dataIdOne.
     */
    private String dataIdTwo = "";
    //选择比较的history
    private HeightInfo infoOne, infoTwo;
    //选择 position
    private int positionOne = -1, positionTwo = -1;
    //adapterPosition
    private HeightInfo selectedInfo;
    /**
     * Set together with selectedInfo on each item child click and read later when the delete
     * result arrives, since the success callback does not carry the row.
     */
    private int adapterPosition;

    // 根据主题加载页面
    @Override
    public int initView(@Nullable Bundle savedInstanceState) {
        // The theme is applied here, before the returned layout id is used.
        setTheme(ThemeColorUtils.getThemeStyleRes(SpHelper.getThemeColorId()));
        return R.layout.layout_height_history;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        StatusBarUtils.setStatusBarColor(this, Color.WHITE);
        themeColor = SpHelper.getThemeColor();
        compareText = ViewHelper.getStringByName("comparison", this, R.string.comparison);
        cancelText = ViewHelper.getStringByName("cancel", this, R.string.cancel);
        comparisonDataTwo.setHint(ViewHelper.getStringByName("comparison_data_one", this, R.string.comparison_data_one));
        comparisonDataOne.setHint(ViewHelper.getStringByName("comparison_data_one", this, R.string.comparison_data_one));
        Log.i(TAG, "initData");
        heightCalendar.setTileHeightDp(30);
        toolRightTv.setVisibility(View.VISIBLE);
        toolRightTv.setText(compareText);
        accountInfo = AccountHelper.loadAccount();
        comparisonDataOne.setTextColor(themeColor);
        comparisonDataTwo.setTextColor(themeColor);
        // The user is looked up by uid and active sub-user id, and is later passed to
        // HeightShareAct.
        user = GreenDaoManager.getUser(accountInfo.getUid(), accountInfo.getActive_suid());
        activeSuid = accountInfo.getActive_suid();
        heightCalendar.setOnDateChangedListener(this);
        heightCalendar.setOnMonthChangedListener(this);
        heightCalendar.setTopbarVisible(false);
        CalendarDay today = CalendarDay.today();
        // The time is divided by 1000 because formatMonthYear is fed seconds, the same unit that
        // onMonthChanged passes.
        toolbarTitle.setText(DateTimeUtils.formatMonthYear(System.currentTimeMillis() / 1000));
        dataCache = new HashMap(16);
        Calendar calendar = Calendar.getInstance();
        long time = System.currentTimeMillis();
        calendar.setTimeInMillis(time);
        // Last day of the current month, for example 30 in a 30-day month, so the calendar cannot
        // page past the current month.
        int maxD = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        heightCalendar.state().edit().setMaximumDate(CalendarDay.from(today.getYear(), today.getMonth(), maxD))
                .commit();
        // Must run before addDecorators below, because the first call is what creates
        // markerDecorator.
        loadMarkedDays(today.getYear(), today.getMonth(), today.getDay());
        // The first call also builds the adapter and attaches it to the RecyclerView, showing
        // today's records.
        loadRecords(today.getYear(), today.getMonth(), today.getDay());
        initTimePicker();
        todayDecorator = new SelectedCircleDecorator(themeColor);
        todayDecorator.setSelectedDay(today);
        // Long week day labels get a smaller text appearance.
        String[] array = {ViewHelper.getStringByName("week_mon", this, R.string.week_mon),
                ViewHelper.getStringByName("week_tue", this, R.string.week_tue),
                ViewHelper.getStringByName("week_wed", this, R.string.week_wed),
                ViewHelper.getStringByName("week_thurs", this, R.string.week_thurs),
                ViewHelper.getStringByName("week_fri", this, R.string.week_fri),
                ViewHelper.getStringByName("week_sat", this, R.string.week_sat),
                ViewHelper.getStringByName("week_sun", this, R.string.week_sun)};
        // One weekday label over 8 characters is enough to switch every label to the smaller
        // style.
        if (isAnyLabelLong(array)) {
            heightCalendar.setWeekDayTextAppearance(R.style.WeekLabelReducedFont);
        }
        heightCalendar.setWeekDayLabels(array);
        heightCalendar.addDecorators(markerDecorator, todayDecorator);
        heightCalendar.setSelectedDate(CalendarDay.today());
        // Tiles show the bare day number.
        heightCalendar.setDayFormatter(day -> String.valueOf(day.getDay()));
        toolbarTitle.setOnClickListener(this::onTitleClick);
    }

    /**
     * Returns true at the first label longer than 8 characters. A 9-character label gives true,
     * all labels of 8 or fewer give false, and an empty array gives false.
     */
    private boolean isAnyLabelLong(String[] array) {
        for (String s : array) {
            if (s.length() > 8) {
                return true;
            }
        }
        return false;
    }


    private void initTimePicker() {
        // The activity is the options listener, so the picked date arrives in onDateView. The hour
        // and minute label slots carry the confirm and cancel strings, and the cancel, submit and
        // title texts are blank.
        PickerConfig pickerBuilder = new PickerConfig(-1);
        pickerBuilder.context = this;
        pickerBuilder.colorOut = themeColor;
        pickerBuilder.colorCenter = getResources().getColor(2131099696);
        pickerBuilder.labelHour = getResources().getString(R.string.confirm);
        pickerBuilder.labelMinute = getResources().getString(R.string.cancel);
        pickerBuilder.itemTextSize = 15;
        pickerBuilder.lineSpacing = 2.5f;
        pickerBuilder.itemTextSizeMin = 15;
        pickerBuilder.itemTextSizeMax = 18;
        pickerBuilder.optionsSelectListener = this;
        pickerBuilder.cancelText = "";
        pickerBuilder.submitText = "";
        pickerBuilder.titleText = "";
        // Only the first two wheels, year and month, are shown.
        pickerBuilder.visibleFlags = new boolean[]{true, true, false, false, false, false};
        // The picker opens on the current date.
        pickerBuilder.selectedDate = Calendar.getInstance();
        timePicker = new TimePickerView(pickerBuilder);
    }

    // 标题单击 -- -- 选择日期的年 - 月
    private void onTitleClick(View view) {
        timePicker.show();
    }

    /**
     * Loads the records for month m of year y, where m is 1-based, turns each record's
     * measured_time into a calendar day, and hands those days to markerDecorator. Records whose id
     * matches a compare slot get their choose flag set here, but it is never cleared here. Several
     * records on the same day add that day more than once.
     */
    private void loadMarkedDays(int y, int m, int d) {
        ArrayList<CalendarDay> allDays = new ArrayList<>();
        List<HeightInfo> listUserWeightInMonth = GreenDaoManager.getHeightsInMonth(accountInfo.getUid(), activeSuid, y, m);
        for (HeightInfo bean : listUserWeightInMonth) {
            long measuredTime = bean.getMeasured_time();
            // measured_time is stored in seconds, and Calendar needs milliseconds.
            measuredTime = measuredTime * 1000;
            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(measuredTime);
            if (bean.getData_id().equals(dataIdOne) || bean.getData_id().equals(dataIdTwo)) {
                bean.setChoose(true);
            }
            // Adding 1 turns Calendar's 0-based month into the 1-based month used with
            // CalendarDay.from here, so Calendar.MONTH 0 becomes 1.
            CalendarDay day = CalendarDay.from(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1, cal.get(Calendar.DAY_OF_MONTH));
            allDays.add(day);
        }
        // The decorator added to the calendar in initData is this instance, so later calls must
        // reuse it instead of creating a new one.
        if (markerDecorator == null) markerDecorator = new MultiDayDecorator(this, R.drawable.record_day_mark, allDays);
        markerDecorator.setSelectedDays(allDays);
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public void onCompareChecked(boolean isCheck, int position, HeightInfo weightInfo) {
        Logger.log("hactonCheckCallBack  ");
        updateCompare(isCheck, position, weightInfo);
    }


    @Override
    public void hideLoading() {
        setLoadingComplete();
    }

    @Override
    public void onLoginSuccess(RegisterOrLoginResponse data) {

    }

    @Override
    public void onItemChildClick(View view, int position) {
        adapterPosition = position;
        selectedInfo = heightAdapter.getItem(position);
        switch (view.getId()) {
            case R.id.btn_delete://删除
                ArrayList<String> dataIds = new ArrayList<>();
                dataIds.add(selectedInfo.getData_id());
                // Sends a one-item id list with the record's own suid; the outcome comes back
                // through onUserOperatingSuccess.
                mPresenter.deleteHeightDataList(dataIds, selectedInfo.getSuid());
                break;
            default:
                break;
        }
    }


    @Override
    public void setupActivityComponent(@NonNull AppComponent appComponent) {

        // The Dagger build with UserModule(this) is what fills mPresenter, which the delete path
        // uses.
        DaggerActivityComponent //如找不到该类,请编译一下项目
                .builder()
                .appComponent(appComponent)
                .userModule(new UserModule(this))
                .build()
                .injectHeightHistoryActivity(this);
    }

    @Override
    public void showMessage(@NonNull String message) {


    }

    @Override
    public void killMyself() {


    }

    @Override
    public void showLoading() {
        setLoading();
    }

    @Override
    public void launchActivity(@NonNull Intent intent) {

    }


    @Override
    public void onWeightSuccess(WeightInfo weightInfo, int d) {

    }


    @Override
    public void onDateView(Date date, View view) {
        Logger.log("onTimeSelect");
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        int year = calendar.get(Calendar.YEAR);
        // Still 0-based here; the CalendarDay and loadRecords below add 1.
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        Logger.log("onTimeSelect  选择年份那一天?" + day);
        CalendarDay calendarDay = CalendarDay.from(year, month + 1, day);
        heightCalendar.setCurrentDate(calendarDay);
        // The month passed on is 1-based, matching the other callers that pass CalendarDay's month.
        loadRecords(year, month + 1, 1);
    }

    /**
     * Returns the records for one day from dataCache or, on a miss, from the database with every
     * choose flag cleared before caching. It then syncs the flags with the current compare ids and
     * pushes the list to the adapter, building the adapter on the first call only.
     */
    private void loadRecords(int cy, int cm, int cd) {//选择日期的年月日
        List<HeightInfo> listUserWeightOnDay;
        // Callers must pass the same 1-based month, or the same day gets two cache keys. For
        // example (y, 5, 1) gives "y-5-1".
        String key = String.valueOf(cy) + "-" + String.valueOf(cm) + "-" + String.valueOf(cd);
        if (dataCache.containsKey(key)) {
            listUserWeightOnDay = (List<HeightInfo>) dataCache.get(key);
        } else {
            listUserWeightOnDay = GreenDaoManager.getHeightsOnDay(accountInfo.getUid(), activeSuid, cy, cm, cd);
            for (HeightInfo bean : listUserWeightOnDay) {
                bean.setChoose(false);
            }
            dataCache.put(key, listUserWeightOnDay);
        }
        // Flags are set again on every call, even for cached lists, because the picks may have
        // changed since the list was stored.
        for (HeightInfo bean : listUserWeightOnDay) {
            if (bean.getData_id().equals(dataIdOne) || bean.getData_id().equals(dataIdTwo)) {
                bean.setChoose(true);
            } else {
                bean.setChoose(false);
            }
        }
        // Only the first call sets up the adapter, layout manager and divider; later calls just
        // replace the data.
        if (heightAdapter == null) {
            heightAdapter = new HeightHistoryAdapter(listUserWeightOnDay);
            heightAdapter.setDateFilter(dataIdOne);
            heightAdapter.setValueFilter(dataIdTwo);
            heightAdapter.setItemListener(this);
            heightRecordRcy.setLayoutManager(new LinearLayoutManager(this));
            heightRecordRcy.setAdapter(heightAdapter);
            RcyLine recyclerViewItemDecoration = new RcyLine(this, LinearLayout.HORIZONTAL);
            heightRecordRcy.addItemDecoration(recyclerViewItemDecoration);
        }
        // The filters are reset on every load so the adapter follows the current compare ids.
        heightAdapter.setDateFilter(dataIdOne);
        heightAdapter.setValueFilter(dataIdTwo);
        heightAdapter.setNewData(listUserWeightOnDay);

    }

    // MonthChangeListener
    @Override
    public void onMonthChanged(MaterialCalendarView widget, CalendarDay date) {
        // Reloads the marked days for the newly shown month, retitles the toolbar, and empties the
        // list until a day is picked.
        Logger.log("onMonthChanged   " + date.getYear() + date.getMonth());
        StringBuffer titleBuffer = new StringBuffer();
        titleBuffer.append(date.getYear()).append("-").append(date.getMonth());
        loadMarkedDays(date.getYear(), date.getMonth(), date.getDay());
        // The calendar must redraw its decorators, or the new marker list stays invisible.
        widget.invalidateDecorators();
        // The date is rebuilt as text, parsed to milliseconds with yyyy-MM-dd, then divided by
        // 1000 to give the seconds formatMonthYear takes.
        String title = DateTimeUtils.formatMonthYear(TimeUtils.string2Millis(date.getYear() + "-" + date.getMonth() + "-" + date.getDay(),
                new SimpleDateFormat("yyyy-MM-dd")) / 1000);
        toolbarTitle.setText(title);
        if (heightAdapter != null) {
            heightAdapter.setNewData(new ArrayList<>());
        }

    }

    // DateChangedListener
    @Override
    public void onDateSelected(MaterialCalendarView widget, CalendarDay date, boolean selected) {
        // Deselect events are ignored.
        if (!selected) return;
        // This is a reference check, so only the same CalendarDay instance is skipped.
        if (selectedDay == date) return;
        selectedDay = date;
        StringBuffer titleBuffer = new StringBuffer();
        titleBuffer.append(date.getYear()).append("-").append(date.getMonth());
        todayDecorator.setSelectedDay(date);
        // The redraw is needed for the moved selection circle to show.
        heightCalendar.invalidateDecorators();
        loadRecords(date.getYear(), date.getMonth(), date.getDay());
        // The button reading compareText means compare mode is off, so the stored positions are
        // dropped.
        if (toolRightTv.getText().toString().equals(compareText)) {
            positionOne = -1;
            positionTwo = -1;
        }
    }

    //更新比较的upDateCompare
    private void updateCompare(boolean isCheck, int position, HeightInfo info) {
        if (isCheck) {
            if (StringUtils.isTrimEmpty(comparisonDataOne.getText().toString()) && !info.getData_id().equals(dataIdOne)) {
                positionOne = position;
                infoOne = info;
                dataIdOne = info.getData_id();
                // measured_time goes to formatDate as stored, in seconds.
                comparisonDataOne.setText(DateTimeUtils.formatDate(info.getMeasured_time()));
            } else if (StringUtils.isTrimEmpty(comparisonDataTwo.getText().toString()) && !info.getData_id().equals(dataIdTwo)) {
                infoTwo = info;
                positionTwo = position;
                dataIdTwo = info.getData_id();
                comparisonDataTwo.setText(DateTimeUtils.formatDate(info.getMeasured_time()));
            }
        } else {
            if (dataIdOne.equals(info.getData_id())) {
                positionOne = -1;
                dataIdOne = "";
                infoOne = null;
                comparisonDataOne.setText("");
            } else if (dataIdTwo.equals(info.getData_id())) {
                positionTwo = -1;
                infoTwo = null;
                dataIdTwo = "";
                comparisonDataTwo.setText("");
            }
        }
    }

    /**
     * Uses the saved adapterPosition and selectedInfo rather than the position argument. It
     * removes the row, saves the record locally and posts a WeightListItem event. Any exception is
     * only logged.
     */
    @Override
    public void onUserOperatingSuccess(UserOperatingResponse response, int position) {
        try {
            Logger.log("删除数据成功 ");
            heightAdapter.remove(adapterPosition);
            GreenDaoManager.saveHeight(selectedInfo); //本地数据库同步
            EventBus.getDefault().post(new WeightListItem(895, -1L));
        } catch (Exception e) {
            Logger.log(e.getMessage());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        // Compare state and the day cache are cleared before the superclass teardown.
        positionOne = -1;
        positionTwo = -1;
        dataIdOne = "";
        dataIdTwo = "";
        dataCache = null;
        super.onDestroy();
    }

    @OnClick({R.id.back, R.id.tool_right_tv, R.id.comparison_data_tips})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.tool_right_tv:
                // The button's text doubles as the mode flag. Turning compare on puts the adapter
                // in choose mode, relabels the button as cancel and shows the compare panel.
                if (toolRightTv.getText().toString().equals(compareText)) {
                    if (heightAdapter != null) heightAdapter.setChooseMode(true);
                    toolRightTv.setText(cancelText);
                    toolRightTv.setTextColor(themeColor);
                    compareRoot.setVisibility(View.VISIBLE);
                } else {
                    // Turning compare off clears both slots, the adapter's filters and its
                    // selected ids, hides the panel, and unchecks the picked rows by their saved
                    // positions.
                    if (heightAdapter != null) heightAdapter.setChooseMode(false);
                    toolRightTv.setText(compareText);
                    comparisonDataOne.setText("");
                    comparisonDataTwo.setText("");
                    dataIdOne = "";
                    dataIdTwo = "";
                    heightAdapter.setDateFilter("");
                    heightAdapter.setValueFilter(dataIdTwo);
                    heightAdapter.setSelectedIds(new ArrayList<>());
                    toolRightTv.setTextColor(getResources().getColor(2131099695));
                    compareRoot.setVisibility(View.GONE);

                    if (positionOne != -1) {
                        HeightInfo item = heightAdapter.getItem(positionOne);
                        if (item != null) {
                            item.setChoose(false);
                            // The row is redrawn so its check disappears.
                            heightAdapter.notifyItemChanged(positionOne);
                        }
                    }
                    if (positionTwo != -1) {
                        HeightInfo item = heightAdapter.getItem(positionTwo);
                        if (item != null) {
                            item.setChoose(false);
                            heightAdapter.notifyItemChanged(positionTwo);
                        }
                    }
                    positionOne = -1;
                    positionTwo = -1;
                }
                break;
            case R.id.comparison_data_tips:
                // Both slots must hold a pick; otherwise a warning dialog is shown.
                if (positionOne != -1 && positionTwo != -1) {
                    Intent intent = new Intent(this, HeightShareAct.class);
                    intent.putExtra("USER", user);
                    // The earlier measurement always goes under "value" and the later one under
                    // "value2". On equal times infoTwo goes under "value".
                    if (infoOne.getMeasured_time() < infoTwo.getMeasured_time()) {
                        intent.putExtra("value", infoOne);
                        intent.putExtra("value2", infoTwo);
                    } else {
                        intent.putExtra("value2", infoOne);
                        intent.putExtra("value", infoTwo);
                    }
                    startActivity(intent);
                } else {
                    // The confirm button only dismisses the dialog; the lambda returns null to
                    // satisfy the callback's return type.
                    new MaterialDialog(this, MaterialDialog.getDEFAULT_BEHAVIOR()).message(null, ViewHelper.getStringByName("warn_need_more_data_to_compare", this, R.string.warn_need_more_data_to_compare), null).positiveButton(null, ViewHelper.getStringByName("confirm", this, R.string.confirm), materialDialog -> {
                        materialDialog.dismiss();
                        return null;
                    }).show();

                }

                break;
            default:
                break;
        }
    }
}
