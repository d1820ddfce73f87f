/*
 * Edits one WaterSettings record in memory and saves it only on back. initData binds the views by
 * hand, loads the record for the active sub-user, copies its custom reminder list into
 * customerTimes and attaches each row to a picker or dialog. Each picker writes into the record or
 * the list and calls updateRemindTimeRow to redraw. saveSettings copies the list back, rebuilds
 * the schedule, stores the record and posts events 77, 78 and 79. All times are seconds from
 * midnight, so 8:30 is 30600.
 */
package cn.daldenix.daldenix.mvp.ui.activity.advice;

import advice.DrinkManager;

import app.guide.GuideHelper;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.daldenix.daldenix.R;
import cn.daldenix.daldenix.app.base.SuperActivity;
import cn.daldenix.daldenix.app.base.WeightListItem;
import cn.daldenix.daldenix.app.utils.AccountHelper;
import cn.daldenix.daldenix.app.utils.SpHelper;
import cn.daldenix.daldenix.app.utils.ViewHelper;
import cn.daldenix.daldenix.mvp.model.entity.AccountInfo;
import cn.daldenix.daldenix.mvp.model.entity.WeightInfo;
import cn.daldenix.daldenix.mvp.model.response.RegisterOrLoginResponse;
import cn.daldenix.daldenix.mvp.model.response.UserOperatingResponse;
import cn.daldenix.daldenix.mvp.presenter.UserPresenter;
import cn.daldenix.daldenix.mvp.ui.adapter.advice.DrinkCustomerAdapter;

import com.jess.arms.di.component.AppComponent;
import com.kyleduo.switchbutton.SwitchButton;

import component.DaggerActivityComponent;

import api.ActivityView;

import module.UserModule;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import water.model.RemindTime;
import water.model.WaterSettings;

/**
 * Drink settings of the active user: the daily target and, for the account's own user only, the
 * reminder (on/off, its text, and its times: every gap from start to end, or a custom list that
 * can be edited, selected and deleted). Saved on leaving; the drink screen and the reminder timer
 * pick the new schedule up through event 78.
 */
public class AdviceDrinkSettingActivity extends SuperActivity<UserPresenter> implements ActivityView {

    public TextView tvDrinkEveryDayTargetValue;
    public RelativeLayout rlDrinkEveryDayTarget;
    public SwitchButton sbTimingRemind;
    public LinearLayout llMainUserCanSetting;
    public TextView tvDrinkRemindTextContent;
    public TextView tvDrinkRemindTimeContent;
    public LinearLayout llDrinkRemindMode;
    public LinearLayout llDrinkRemindModeCommon;
    public LinearLayout llDrinkRemindModeCustomer;
    public RelativeLayout rlDrinkRemindModeCommon;
    public RelativeLayout rlDrinkRemindModeCustomer;
    public SwitchButton sbDrinkRemindModeCommon;
    public SwitchButton sbDrinkRemindModeCustomer;
    public TextView tvDrinkRemindModeCommonStartValue;
    public TextView tvDrinkRemindModeCommonEndValue;
    public TextView tvDrinkRemindModeCommonGapValue;
    public RecyclerView rcyDrinkRemindModeCustomer;
    public RelativeLayout rlDrinkRemindModeCustomerOperateNormal;
    public RelativeLayout rlDrinkRemindModeCustomerOperateEdit;
    public TextView tvDrinkRemindModeCustomerAdd;
    public TextView tvDrinkRemindModeCustomerEdit;
    public TextView tvDrinkRemindModeCustomerSelectAll;
    public TextView tvDrinkRemindModeCustomerCancel;
    public TextView tvDrinkRemindModeCustomerDelete;

    private AccountInfo accountInfo;
    private WaterSettings record;
    private boolean isMainUser;
    private DrinkCustomerAdapter customerAdapter;
    /**
     * Working list of custom times. It shares RemindTime objects with the record, so a changed
     * time reaches the record at once, while adds and deletes reach it only in saveSettings.
     */
    private final List<RemindTime> customerTimes = new ArrayList<>();

    @Override
    public void setupActivityComponent(AppComponent appComponent) {
        DaggerActivityComponent.builder()
                .appComponent(appComponent).userModule(new UserModule(AdviceDrinkSettingActivity.this))
                .build().injectAdviceDrinkSettingActivity(this);
    }

    @Override
    public int initView(Bundle savedInstanceState) {
        return R.layout.activity_advice_drink_setting;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        bindViews();
        accountInfo = AccountHelper.loadAccount();
        if (accountInfo == null) {
            finish();
            return;
        }
        // Settings are stored per active sub-user id, so switching users shows that user's own
        // record.
        record = SpHelper.getAdviceDrink(String.valueOf(accountInfo.getActive_suid()));
        // Both ids go through String.valueOf, so they compare by value whatever numeric type they
        // have.
        isMainUser = String.valueOf(accountInfo.getMsuid()).equals(String.valueOf(accountInfo.getActive_suid()));
        // initConfig receives the record before its custom list is read.
        DrinkManager.initConfig(this, record);
        // A stored record may lack the custom list. Putting an empty one in its place keeps addAll
        // and later saves from failing on null.
        if (record.getList_customer_remind_time() == null) record.setList_customer_remind_time(new ArrayList<>());
        customerTimes.addAll(record.getList_customer_remind_time());
        // The adapter gets the working list and the theme color; its third argument is an empty
        // callback.
        customerAdapter = new DrinkCustomerAdapter(customerTimes, SpHelper.getThemeColor(), () -> { });
        rcyDrinkRemindModeCustomer.setLayoutManager(new LinearLayoutManager(this));
        rcyDrinkRemindModeCustomer.setAdapter(customerAdapter);
        customerAdapter.setOnItemChildClickListener((adapter, view, position) -> onCustomerItemClick(view, position));

        tvDrinkEveryDayTargetValue.setText(String.valueOf(record.getWater_volume_target()));
        tvDrinkRemindTextContent.setText(record.getRemind_text());
        sbTimingRemind.setChecked(record.getIs_open_remind() == 1);
        // A switch also fires this listener when setChecked is called from code, as
        // updateRemindTimeRow does. The isPressed check lets only real taps change the record and
        // keeps a redraw from calling back into itself.
        sbTimingRemind.setOnCheckedChangeListener((b, checked) -> {
            if (!b.isPressed()) return;
            record.setIs_open_remind(checked ? 1 : 0);
            updateRemindTimeRow();
        });
        // The two mode switches mirror each other: turning common on selects common and turning it
        // off selects custom, and the custom switch does the reverse.
        sbDrinkRemindModeCommon.setOnCheckedChangeListener((b, checked) -> {
            if (b.isPressed()) selectMode(checked ? DrinkManager.MODE_COMMON : DrinkManager.MODE_CUSTOMER);
        });
        sbDrinkRemindModeCustomer.setOnCheckedChangeListener((b, checked) -> {
            if (b.isPressed()) selectMode(checked ? DrinkManager.MODE_CUSTOMER : DrinkManager.MODE_COMMON);
        });
        // The toolbar back goes through onBackPressed, so it saves just like the system back key.
        setClick(R.id.back, v -> onBackPressed());
        setClick(R.id.rl_drink_every_day_target, v -> pickTarget());
        setClick(R.id.rl_drink_remind_text, v -> editRemindText());
        // Tapping the time row only shows or hides the mode panel; nothing in the record changes.
        setClick(R.id.rl_drink_remind_time, v -> llDrinkRemindMode.setVisibility(llDrinkRemindMode.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE));
        setClick(R.id.rl_drink_remind_mode_common_start, v -> pickTime(record.getRemind_common_start(), t -> record.setRemind_common_start(t)));
        setClick(R.id.rl_drink_remind_mode_common_end, v -> pickTime(record.getRemind_common_end(), t -> record.setRemind_common_end(t)));
        setClick(R.id.rl_drink_remind_mode_common_gap, v -> pickGap());
        // A new custom time opens the picker at 8:00 (28800 s) and is appended only if the picker
        // is confirmed.
        tvDrinkRemindModeCustomerAdd.setOnClickListener(v -> pickTime(8 * 3600, t -> {
            customerTimes.add(new RemindTime(t, 1, false, false));
            customerAdapter.notifyDataSetChanged();
        }));
        tvDrinkRemindModeCustomerEdit.setOnClickListener(v -> setEditMode(true));
        tvDrinkRemindModeCustomerCancel.setOnClickListener(v -> setEditMode(false));
        tvDrinkRemindModeCustomerSelectAll.setOnClickListener(v -> {
            boolean all = true;
            // Over an empty list all stays true, so select-all with no items changes nothing.
            for (RemindTime t : customerTimes) all &= t.isIs_edit_mode_check();
            // If every time is already checked, all of them get unchecked; otherwise all get
            // checked. With one of three checked, all three become checked; with all three
            // checked, none stay checked.
            for (RemindTime t : customerTimes) t.setIs_edit_mode_check(!all);
            customerAdapter.notifyDataSetChanged();
        });
        tvDrinkRemindModeCustomerDelete.setOnClickListener(v -> {
            // Removing through the iterator avoids the ConcurrentModificationException that a list
            // remove inside for-each would throw.
            for (Iterator<RemindTime> it = customerTimes.iterator(); it.hasNext(); ) {
                if (it.next().isIs_edit_mode_check()) it.remove();
            }
            // Leaving edit mode also redraws the list, which shows the removal.
            setEditMode(false);
        });
        // Draws the first state of the reminder rows from the loaded record.
        updateRemindTimeRow();

        // The guide waits for the first layout of the reminder block, and the listener removes
        // itself before showing the guide, so the guide appears a single time per layout pass.
        if (!SpHelper.getBooleanSetting("GUIDE_ADVICE_DRINK_SETTING")) {
            llMainUserCanSetting.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    llMainUserCanSetting.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    GuideHelper.showDrinkSettingGuideOne(AdviceDrinkSettingActivity.this);
                }
            });
        }
    }

    private void bindViews() {
        tvDrinkEveryDayTargetValue = find(R.id.tv_drink_every_day_target_value);
        rlDrinkEveryDayTarget = find(R.id.rl_drink_every_day_target);
        sbTimingRemind = find(R.id.sb_timing_remind);
        llMainUserCanSetting = find(R.id.ll_main_user_can_setting);
        tvDrinkRemindTextContent = find(R.id.tv_drink_remind_text_content);
        tvDrinkRemindTimeContent = find(R.id.tv_drink_remind_time_content);
        llDrinkRemindMode = find(R.id.ll_drink_remind_mode);
        llDrinkRemindModeCommon = find(R.id.ll_drink_remind_mode_common);
        llDrinkRemindModeCustomer = find(R.id.ll_drink_remind_mode_customer);
        rlDrinkRemindModeCommon = find(R.id.rl_drink_remind_mode_common);
        rlDrinkRemindModeCustomer = find(R.id.rl_drink_remind_mode_customer);
        sbDrinkRemindModeCommon = find(R.id.sb_drink_remind_mode_common);
        sbDrinkRemindModeCustomer = find(R.id.sb_drink_remind_mode_customer);
        tvDrinkRemindModeCommonStartValue = find(R.id.tv_drink_remind_mode_common_start_value);
        tvDrinkRemindModeCommonEndValue = find(R.id.tv_drink_remind_mode_common_end_value);
        tvDrinkRemindModeCommonGapValue = find(R.id.tv_drink_remind_mode_common_gap_value);
        rcyDrinkRemindModeCustomer = find(R.id.rcy_drink_remind_mode_customer);
        rlDrinkRemindModeCustomerOperateNormal = find(R.id.rl_drink_remind_mode_customer_operate_normal);
        rlDrinkRemindModeCustomerOperateEdit = find(R.id.rl_drink_remind_mode_customer_operate_edit);
        tvDrinkRemindModeCustomerAdd = find(R.id.tv_drink_remind_mode_customer_add);
        tvDrinkRemindModeCustomerEdit = find(R.id.tv_drink_remind_mode_customer_edit);
        tvDrinkRemindModeCustomerSelectAll = find(R.id.tv_drink_remind_mode_customer_select_all);
        tvDrinkRemindModeCustomerCancel = find(R.id.tv_drink_remind_mode_customer_cancel);
        tvDrinkRemindModeCustomerDelete = find(R.id.tv_drink_remind_mode_customer_delete);
    }

    /**
     * Looks under the window's decor view. Because of the unchecked cast, a view of another type
     * fails with ClassCastException where it is assigned, and a missing id gives null.
     */
    @SuppressWarnings("unchecked")
    private <T extends View> T find(int id) {
        return (T) getWindow().getDecorView().findViewById(id);
    }

    /**
     * Ids missing from the layout are skipped instead of throwing.
     */
    private void setClick(int id, View.OnClickListener l) {
        View v = find(id);
        if (v != null) v.setOnClickListener(l);
    }

    /**
     * Puts the reminder rows back in line with the record: the reminder part only for the main
     * user with reminders on, the mode switches and values, the custom list out of edit mode.
     */
    public void updateRemindTimeRow() {
        llMainUserCanSetting.setVisibility(isMainUser && record.getIs_open_remind() == 1 ? View.VISIBLE : View.GONE);
        // Any mode other than MODE_CUSTOMER, null included, counts as common. Calling equals on
        // the constant means a null mode does not throw.
        boolean common = !DrinkManager.MODE_CUSTOMER.equals(record.getMode_remind());
        sbDrinkRemindModeCommon.setChecked(common);
        sbDrinkRemindModeCustomer.setChecked(!common);
        llDrinkRemindModeCommon.setVisibility(common ? View.VISIBLE : View.GONE);
        llDrinkRemindModeCustomer.setVisibility(common ? View.GONE : View.VISIBLE);
        tvDrinkRemindModeCommonStartValue.setText(DrinkManager.formatTime(record.getRemind_common_start()));
        tvDrinkRemindModeCommonEndValue.setText(DrinkManager.formatTime(record.getRemind_common_end()));
        // The stored gap is in seconds (pickGap stores 90 minutes as 5400), and formatMinutes
        // renders it before the minute label.
        tvDrinkRemindModeCommonGapValue.setText(DrinkManager.formatMinutes(record.getRemind_common_gap())
                + ViewHelper.getStringByName("advice_unit_minute", this, R.string.advice_unit_minute));
        tvDrinkRemindTimeContent.setText(common
                ? DrinkManager.describeCommon(this, record.getRemind_common_start(), record.getRemind_common_end(), record.getRemind_common_gap())
                : ViewHelper.getStringByName("advice_drink_remind_mode_customer", this, R.string.advice_drink_remind_mode_customer));
        // Every redraw, including the one after a time or gap is picked, leaves custom edit mode.
        setEditMode(false);
    }

    private void selectMode(String mode) {
        record.setMode_remind(mode);
        // Choosing custom mode sets is_first_customer_set to 0, while choosing common leaves it
        // unchanged.
        if (DrinkManager.MODE_CUSTOMER.equals(mode)) record.setIs_first_customer_set(0);
        updateRemindTimeRow();
    }

    /**
     * Switches the list between the normal and the edit layout. The edit row with select-all shows
     * only in edit mode, and the adapter redraws every item in the new mode.
     */
    private void setEditMode(boolean edit) {
        customerAdapter.setEditMode(edit);
        rlDrinkRemindModeCustomerOperateNormal.setVisibility(edit ? View.GONE : View.VISIBLE);
        rlDrinkRemindModeCustomerOperateEdit.setVisibility(edit ? View.VISIBLE : View.GONE);
        tvDrinkRemindModeCustomerSelectAll.setVisibility(edit ? View.VISIBLE : View.GONE);
        customerAdapter.notifyDataSetChanged();
    }

    private void onCustomerItemClick(View view, int position) {
        // A position outside the list, as from a stale click after a removal, is dropped.
        if (position < 0 || position >= customerTimes.size()) return;
        RemindTime item = customerTimes.get(position);
        // The order of checks matters: the delete button always removes the item, in edit mode any
        // other tap toggles its check, and only outside edit mode does the time text open a
        // picker.
        if (view.getId() == R.id.bt_customer_delete) {
            // Removing an item shifts the positions after it, so the whole list redraws instead of
            // one row.
            customerTimes.remove(position);
            customerAdapter.notifyDataSetChanged();
        } else if (customerAdapter.isEditMode()) {
            item.setIs_edit_mode_check(!item.isIs_edit_mode_check());
            customerAdapter.notifyItemChanged(position);
        } else if (view.getId() == R.id.tv_customer_time) {
            // The picked time is written into the shared RemindTime object, so the record sees it
            // even before saving.
            pickTime(item.getTime_drink(), t -> {
                item.setTime_drink(t);
                customerAdapter.notifyItemChanged(position);
            });
        }
    }

    /** Daily target, 500 to 5000 ml in steps of 100. */
    private void pickTarget() {
        // The 46 entries run from 500 + 0×100 up to 500 + 45×100 = 5000.
        String[] items = new String[46];
        for (int i = 0; i < items.length; i++) items[i] = String.valueOf(500 + i * 100);
        // The item list closes the dialog on a tap, with no confirm step.
        new AlertDialog.Builder(this)
                .setTitle(ViewHelper.getStringByName("advice_drink_please_select_drink_target", this, R.string.advice_drink_please_select_drink_target))
                .setItems(items, (d, which) -> {
                    record.setWater_volume_target(Integer.parseInt(items[which]));
                    // Picking a target turns is_water_volume_target_auto off.
                    record.setIs_water_volume_target_auto(0);
                    tvDrinkEveryDayTargetValue.setText(items[which]);
                }).show();
    }

    /** Gap between common reminders: 30 minutes to 3 hours. */
    private void pickGap() {
        int[] minutes = {30, 60, 90, 120, 150, 180};
        String[] items = new String[minutes.length];
        for (int i = 0; i < minutes.length; i++) items[i] = String.valueOf(minutes[i]);
        new AlertDialog.Builder(this)
                .setTitle(ViewHelper.getStringByName("advice_drink_please_select_time_gap", this, R.string.advice_drink_please_select_time_gap))
                .setItems(items, (d, which) -> {
                    // Stored in seconds, so picking 90 stores 5400.
                    record.setRemind_common_gap(minutes[which] * 60);
                    updateRemindTimeRow();
                }).show();
    }

    /**
     * Callback that receives a picked time in seconds from midnight.
     */
    private interface TimeSetter {
        void set(int secondsOfDay);
    }

    /**
     * Splits the seconds into the picker's starting time, so 30600 gives hour 8 and minute 30, and
     * a picked 9:15 is stored as 33300. The dialog uses a 24-hour clock and calls back only on
     * confirm, after which the rows redraw.
     */
    private void pickTime(int seconds, TimeSetter setter) {
        new TimePickerDialog(this, (picker, hour, minute) -> {
            setter.set(hour * 3600 + minute * 60);
            updateRemindTimeRow();
        }, seconds / 3600, (seconds % 3600) / 60, true).show();
    }

    private void editRemindText() {
        EditText editText = new EditText(this);
        editText.setText(record.getRemind_text());
        new AlertDialog.Builder(this)
                .setTitle(ViewHelper.getStringByName("advice_drink_please_input_remind_text", this, R.string.advice_drink_please_input_remind_text))
                .setView(editText)
                .setPositiveButton(ViewHelper.getStringByName("confirm", this, R.string.confirm), (d, w) -> {
                    // A blank or all-space entry keeps the previous text.
                    String text = editText.getText().toString().trim();
                    if (!TextUtils.isEmpty(text)) {
                        record.setRemind_text(text);
                        tvDrinkRemindTextContent.setText(text);
                    }
                })
                .setNegativeButton(ViewHelper.getStringByName("cancel", this, R.string.cancel), null)
                .show();
    }

    /**
     * Stores the settings, rebuilds the reminder times, tells the drink screen (78) and has the
     * main screen restart its reminder timer (79).
     */
    private void saveSettings() {
        // Does nothing if initData stopped before loading the account.
        if (accountInfo == null || record == null) return;
        // A copy is stored, so later changes to customerTimes do not alter the list in the saved
        // record.
        record.setList_customer_remind_time(new ArrayList<>(customerTimes));
        // The schedule is rebuilt before saving, so the stored record and the next drink time
        // posted with 78 follow the new settings.
        DrinkManager.rebuildRemindTimes(record);
        SpHelper.saveAdviceDrink(String.valueOf(accountInfo.getActive_suid()), record);
        EventBus.getDefault().post(new WeightListItem(77, -1L));
        EventBus.getDefault().post(new WeightListItem(78, record.getTime_drink_next()));
        EventBus.getDefault().post(new WeightListItem(79, -1L));
    }

    @Override
    public void onBackPressed() {
        // Saving happens before the screen closes. This is the only place the settings are saved,
        // so leaving the screen any other way keeps the old ones.
        saveSettings();
        super.onBackPressed();
    }

    @Override
    public void showMessage(String message) {
    }

    @Override
    public void onLoginSuccess(RegisterOrLoginResponse response) {
    }

    @Override
    public void launchActivity(Intent intent) {
        startActivity(intent);
    }

    @Override
    public void killMyself() {
        finish();
    }

    @Override
    public void onUserOperatingSuccess(UserOperatingResponse response, int type) {
    }

    @Override
    public void onWeightSuccess(WeightInfo weightInfo, int type) {
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void hideLoading() {
    }

    @Override
    public Activity getActivity() {
        return this;
    }
}
