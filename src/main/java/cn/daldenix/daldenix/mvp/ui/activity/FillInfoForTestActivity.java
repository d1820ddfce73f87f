/*
 * Collects a guest's sex, birthday and height on one screen, then opens GuestModeMeasureActivity
 * with that User. initData seeds a default female user born 1995-01-01 at height 165, themes the
 * views, builds both pickers and draws the user. Each later change writes into the shared user and
 * redraws through refreshUserViews: the sex buttons, the birthday callback onDateView and the
 * height callback onHeightPicked. Height uses the centimetre lists when the height_unit preference
 * is 0 and the imperial lists otherwise. An imperial choice passes through
 * BodyUnits.feetInchesPairToCm before it is stored.
 */
package cn.daldenix.daldenix.mvp.ui.activity;

import callbacks.DateViewCallback;

import picker.PickerConfig;

import pickerview.OptionsPicker;
import pickerview.DateTimePicker;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;

import butterknife.BindView;
import butterknife.OnClick;

import cn.daldenix.daldenix.app.base.SuperActivity;
import cn.daldenix.daldenix.app.utils.StatusBarUtils;
import cn.daldenix.daldenix.app.utils.ThemeColorUtils;
import cn.daldenix.daldenix.app.utils.ViewHelper;
import cn.daldenix.daldenix.app.utils.SpHelper;
import cn.daldenix.daldenix.mvp.model.entity.User;
import cn.daldenix.daldenix.mvp.ui.activity.guest.GuestModeMeasureActivity;

import app.calc.AgeCalculator;
import app.calc.BodyUnits;

import permission2.PermissionRequester;

import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.jess.arms.di.component.AppComponent;
import com.jess.arms.mvp.IPresenter;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class FillInfoForTestActivity extends SuperActivity<IPresenter> implements DateViewCallback {


    @BindView(2131298345)
    TextView toolbarTitle;
    @BindView(2131297283)
    ImageView ivAvatar;
    @BindView(2131297188)
    ImageView ivMale;
    @BindView(2131297167)
    ImageView ivFemale;
    @BindView(2131298694)
    TextView tvMale;
    @BindView(2131298626)
    TextView tvFemale;
    @BindView(2131298888)
    TextView tvBirthdayValue;
    @BindView(2131298890)
    TextView tvHeightValue;
    @BindView(2131298470)
    TextView tvConfirm;
    @BindView(2131298887)
    TextView tvBirthdayTitle;
    @BindView(2131298889)
    TextView tvHeightTitle;
    @BindView(2131298894)
    TextView tvUserSafe;
    @BindView(2131297287)
    ImageView ivUserSafe;
    @BindView(2131297518)
    LinearLayoutCompat llUserSafe;
    @BindView(2131298899)
    TextView tvUserInfoTips;

    /**
     * Guest profile being edited; initData creates it and it is handed to the measure screen, so
     * every handler depends on initData having run first.
     */
    private User user;
    /**
     * 0 selects the centimetre lists and any other value the imperial ones; initData replaces the
     * -1 default before the pickers are built.
     */
    private int heightUnit = -1;
    private int themeColor;

    private OptionsPicker heightPicker;
    private DateTimePicker birthdayPicker;

    @Override
    public int initView(Bundle savedInstanceState) {
        return 2131492989;
    }

    /**
     * Passes the user as the USER extra and finishes this screen, so going back from the measure
     * screen does not return here.
     */
    private void openMeasureActivity() {
        Intent intent = new Intent(this, GuestModeMeasureActivity.class);
        intent.putExtra("USER", user);
        startActivity(intent);
        finish();
    }

    /**
     * Reads heightUnit, so it must run after initData loads the preference; the unit is fixed once
     * the picker is built.
     */
    private void initHeightPicker() {
        PickerConfig pickerConfig = new PickerConfig(1);
        pickerConfig.context = this;
        pickerConfig.colorOut = themeColor;
        pickerConfig.colorCenter = Color.parseColor("#333333");
        pickerConfig.labelMinute = ViewHelper.getStringByName("cancel", this, 2131886402);
        pickerConfig.labelHour = ViewHelper.getStringByName("confirm", this, 2131886516);
        pickerConfig.itemTextSize = 15;
        pickerConfig.lineSpacing = 2.5f;
        pickerConfig.itemTextSizeMin = 15;
        pickerConfig.itemTextSizeMax = 18;
        pickerConfig.timeSelectListener = this::onHeightPicked;
        heightPicker = new OptionsPicker(pickerConfig);
        if (heightUnit == 0) {
            heightPicker.setItems(cmOptions1Items, cmOptions2Items, heightCm3Items);
        } else {
            heightPicker.setItems(inchOptions1Items, inchOptions2Items, heightInch3Items);
        }
    }

    private void initBirthdayPicker() {
        PickerConfig pickerConfig = new PickerConfig(-1);
        pickerConfig.context = this;
        pickerConfig.colorOut = themeColor;
        pickerConfig.colorCenter = Color.parseColor("#333333");
        pickerConfig.labelMinute = ViewHelper.getStringByName("cancel", this, 2131886402);
        pickerConfig.labelHour = ViewHelper.getStringByName("confirm", this, 2131886516);
        pickerConfig.itemTextSize = 15;
        pickerConfig.lineSpacing = 2.5f;
        pickerConfig.itemTextSizeMin = 15;
        pickerConfig.itemTextSizeMax = 18;
        // This activity is the DateViewCallback, so a chosen date arrives in onDateView.
        pickerConfig.optionsSelectListener = this;
        pickerConfig.cancelText = "";
        pickerConfig.submitText = "";
        pickerConfig.titleText = "";
        // Only the first three of the six columns are shown.
        pickerConfig.visibleFlags = new boolean[]{true, true, true, false, false, false};
        birthdayPicker = new DateTimePicker(pickerConfig);
    }

    /**
     * In centimetres the middle column's item text is the height, e.g. an option2 pointing at
     * "172" gives 172, and the other indices are ignored; parseInt throws if the text is not a
     * number. Otherwise the first index is feet minus one (index 4 gives 5 ft) and the second is
     * inches.
     */
    private void onHeightPicked(int options1, int option2, int options3, int XRange, View v) {
        int newHeight;
        if (heightUnit == 0) {
            newHeight = Integer.parseInt(cmOptions2Items.get(option2));
        } else {
            int feet = options1 + 1;
            newHeight = BodyUnits.feetInchesPairToCm(feet, option2);
        }
        user.setHeight(newHeight);
        refreshUserViews();
    }

    /**
     * Callback for PermissionRequester; it opens the measure screen only when the result is for
     * FUNCTION_CONNECT and granted, and otherwise leaves the user on this screen.
     */
    private void onConnectResult(String permission, boolean b) {
        if ("FUNCTION_CONNECT".equals(permission)) {
            if (b) {
                openMeasureActivity();
            }
        }
    }

    /**
     * Redraws everything from user. The selected sex gets themeColor on its label and icon and the
     * other gets the unselected color, then the avatar, the height text in the current unit and
     * the formatted birthday are set.
     */
    private void refreshUserViews() {
        final int TEXT_COLOR_NOT_SELECTED = ColorUtils.getColor(2131099680);
        // sex 0 is male, 1 is female
        boolean sex = user.getSex() == 0;
        tvMale.setTextColor(sex ? themeColor : TEXT_COLOR_NOT_SELECTED);
        ThemeColorUtils.tintImageViews(sex ? themeColor : TEXT_COLOR_NOT_SELECTED, ivMale);
        tvFemale.setTextColor(!sex ? themeColor : TEXT_COLOR_NOT_SELECTED);
        ThemeColorUtils.tintImageViews(!sex ? themeColor : TEXT_COLOR_NOT_SELECTED, ivFemale);
        ivAvatar.setImageResource(sex ? 2131231811 : 2131231810);
        ViewHelper.setHeightText(tvHeightValue, user.getHeight(), heightUnit);
        tvBirthdayValue.setText(AgeCalculator.formatDate(user.getBirthday()));
    }

    /**
     * Only pre-selects the picker, and the caller then shows it; a birthday that does not parse as
     * yyyy-MM-dd falls back to today's date.
     */
    private void showBirthdayPicker() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        Date date = TimeUtils.string2Date(user.getBirthday(), sdf);
        if (date == null) {
            date = new Date();
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        birthdayPicker.setDate(calendar);
    }

    /**
     * In centimetres the picker is pre-selected only if the height appears in the middle list, at
     * index height - 30 (165 gives 135); an unlisted height keeps the previous selection. In
     * imperial, feet are shifted down by one to match onHeightPicked's +1, so 5 ft 4 in selects
     * (4, 4), and 0 feet stays at index 0.
     */
    private void showHeightPicker() {
        int height = user.getHeight();
        if (heightUnit == 0) {
            for (int i = 0; i < cmOptions2Items.size(); i++) {
                if (String.valueOf(height).equals(cmOptions2Items.get(i))) {
                    heightPicker.setSelection(0, height - 30, 0);
                    return;
                }
            }
        } else {
            int[] ft_in = BodyUnits.cmToFeetInchesArray(height);
            int xxx = ft_in[0];
            if (xxx > 0) {
                xxx -= 1;
            }
            heightPicker.setSelection(xxx, ft_in[1], 1);
        }
    }

    private void bindTexts() {
        toolbarTitle.setText(ViewHelper.getAppString(2131886699));
        tvMale.setText(ViewHelper.getAppString(2131887015));
        tvFemale.setText(ViewHelper.getAppString(2131886669));
        tvBirthdayTitle.setText(ViewHelper.getAppString(2131886311));
        tvHeightTitle.setText(ViewHelper.getAppString(2131887811));
        tvConfirm.setText(ViewHelper.getAppString(2131886516));
        tvUserSafe.setText(ViewHelper.getAppString(2131887757));
        tvUserInfoTips.setText(ViewHelper.getResString(this, 2131887695));
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        StatusBarUtils.setStatusBarColor(this, Color.WHITE);
        themeColor = SpHelper.getThemeColor();
        // Read before the pickers are built, since initHeightPicker chooses its lists from this
        // value.
        heightUnit = SPUtils.getInstance().getInt("height_unit", 0);
        user = new User();
        user.setNickname(ViewHelper.getAppString(2131886700));
        user.setSex(1);
        user.setBirthday("1995-01-01");
        user.setHeight(165);
        // 24 dp is converted to pixels for the rounded background of the confirm button.
        tvConfirm.setBackgroundDrawable(ThemeColorUtils.createRoundRectDrawable(themeColor, SizeUtils.dp2px(24)));
        ThemeColorUtils.tintImageViewsWithContext(themeColor, this, ivUserSafe);
        ThemeColorUtils.setTextViewsColorWithContext(themeColor, this, tvUserSafe);
        llUserSafe.setBackgroundColor(ColorUtils.getColor(ThemeColorUtils.getDisabledColorRes(SpHelper.getThemeColorId())));
        bindTexts();
        // Both pickers must exist before any click handler shows them, and refreshUserViews needs
        // the user and themeColor set above.
        initBirthdayPicker();
        initHeightPicker();
        refreshUserViews();
    }

    @OnClick({2131297454, 2131297443, 2131298034, 2131298035, 2131297946})

    @SuppressLint("CheckResult")
    public void onViewClicked(View view) {
        switch (view.getId()) {
            default:
                break;
            case 2131297443:
                // Tapping the sex that is already selected returns early and keeps the height
                // chosen so far; switching resets the height to 165 for female or 170 for male.
                if (user.getSex() == 1) {
                    return;
                }
                user.setSex(1);
                user.setHeight(165);
                refreshUserViews();
                break;
            case 2131297454:
                if (user.getSex() == 0) {
                    return;
                }
                user.setSex(0);
                user.setHeight(170);
                refreshUserViews();
                break;
            case 2131298034:
                showBirthdayPicker();
                birthdayPicker.show();
                break;
            case 2131298035:
                KeyboardUtils.hideSoftInput(this);
                showHeightPicker();
                heightPicker.show();
                break;
            case 2131297946:
                // When checkConnectPermission returns 200 the measure screen opens at once; any
                // other code goes to PermissionRequester, whose answer arrives in onConnectResult.
                int code = checkConnectPermission();
                if (code == 200) {
                    openMeasureActivity();
                } else {
                    PermissionRequester.getInstance().requestConnectCondition(this, this::onConnectResult);
                }
                break;
        }
    }

    @Override
    public void setupActivityComponent(AppComponent appComponent) {

    }

    @Override
    public void onDateView(Date date, View v) {
        // Stored in the same yyyy-MM-dd pattern that showBirthdayPicker parses, so reopening the
        // picker starts at this date.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        String bd = TimeUtils.date2String(date, sdf);
        user.setBirthday(bd);
        refreshUserViews();
    }
}
