/*
 * The second recovery step, which collects sex, birthday and height and stores them on the `User`
 * passed from step 1. Submit requires a picked birthday and a positive height, fills the `User`,
 * and asks the presenter to run step 2 of `resetAccount`. `onDataSuccess` then opens step 3 with
 * the same email and `User`. The height picker shows centimetres or feet and inches depending on
 * the ruler unit stored with the local account for this email, but `height` always holds
 * centimetres. `initData` reads that unit before it builds the pickers, because `initHeightPicker`
 * branches on it.
 */
package cn.daldenix.daldenix.mvp.ui.activity.account;

import callbacks.DateViewCallback;

import pickerview.OptionsPickerView;
import pickerview.TimePickerView;

import picker.PickerConfig;

import app.calc.AgeCalculator;
import app.calc.BodyUnits;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import cn.daldenix.daldenix.R;
import cn.daldenix.daldenix.app.base.SuperActivity;
import cn.daldenix.daldenix.app.utils.StatusBarUtils;
import cn.daldenix.daldenix.app.utils.ThemeColorUtils;
import cn.daldenix.daldenix.app.utils.ViewHelper;
import cn.daldenix.daldenix.app.utils.SpHelper;
import cn.daldenix.daldenix.dao.GreenDaoManager;
import cn.daldenix.daldenix.mvp.model.entity.AccountInfo;
import cn.daldenix.daldenix.mvp.model.entity.User;
import cn.daldenix.daldenix.mvp.model.response.RegisterOrLoginResponse;
import cn.daldenix.daldenix.mvp.model.response.VerifyCodeResponse;
import cn.daldenix.daldenix.mvp.presenter.LoginPresenter;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.jess.arms.di.component.AppComponent;
import com.jess.arms.utils.ArmsUtils;
import com.tencent.mars.xlog.Log;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import api.LoginView;

import component.DaggerLoginComponent;

import module.LoginModule;

/**
 * `DateViewCallback` is how the birthday picker reports a chosen date, through `onDateView`.
 */
public class AccountFindBackStep2Activity extends SuperActivity<LoginPresenter> implements LoginView, DateViewCallback {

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
    @BindView(R.id.rbt_find_account_male)
    AppCompatImageView rbtFindAccountMale;
    @BindView(R.id.rbt_find_account_female)
    AppCompatImageView rbtFindAccountFemale;
    @BindView(R.id.tv_find_account_birthday)
    AppCompatTextView tvFindAccountBirthday;
    @BindView(R.id.et_find_account_line)
    View etFindAccountLine;
    @BindView(R.id.tv_find_account_height)
    AppCompatTextView tvFindAccountHeight;
    @BindView(R.id.ll_find_account_birthday)
    LinearLayoutCompat llFindAccountBirthday;
    @BindView(R.id.modify_psw_submit)
    AppCompatTextView modifyPswSubmit;
    /**
     * 0 for male and 1 for female; the default of 1 matches the female icon that `initData`
     * preselects.
     */
    private int sex = 1;
    /**
     * Height in centimetres; 0 means nothing has been picked yet, and submit rejects any value of
     * zero or below.
     */
    private int height = 0;
    /**
     * Null until a date is picked; it is then held as a "yyyy-MM-dd" string.
     */
    private String birthday;
    /**
     * Created in `initBirthdayPicker` and used by `onDateView`, so the date picker must be built
     * before any date is reported.
     */
    private SimpleDateFormat dateFormat;
    private TimePickerView datePicker;
    private OptionsPickerView heightPicker;
    private String email;
    private User user;
    /**
     * Stays 0 (centimetres) when no local account matches the email.
     */
    private int rulerUnit;

    @Override
    public void setupActivityComponent(AppComponent appComponent) {
        DaggerLoginComponent.builder()
                .appComponent(appComponent)
                .loginModule(new LoginModule(this))
                .build()
                .injectAccountFindBackStep2Activity(this);
    }

    @Override
    public int initView(Bundle savedInstanceState) {
        return R.layout.activity_account_find_back_step2;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        Log.i(TAG, "initData");

        toolbarTitle.setTextSize(13f);
        StatusBarUtils.setStatusBarColor(this, ContextCompat.getColor(this, R.color.android_background));
        String strTitle = ViewHelper.getStringByName("key_find_back_account", this, R.string.key_find_back_account);
        toolbarTitle.setText(strTitle + "\n(2/4)");

        // Both values come from step 1's `onDataSuccess`; `user` must be non-null because submit
        // calls setters on it.
        email = getIntent().getStringExtra("email");
        user = getIntent().getParcelableExtra("user");
        toolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.android_background));

        tvFindAccountBirthday.setHint(ViewHelper.getStringByName("your_birthday", this, R.string.your_birthday));
        tvFindAccountHeight.setHint(ViewHelper.getStringByName("your_height", this, R.string.your_height));
        modifyPswSubmit.setText(ViewHelper.getStringByName("next", this, R.string.next));
        rbtFindAccountMale.setSelected(false);
        // Visual default matches `sex = 1`.
        rbtFindAccountFemale.setSelected(true);
        modifyPswSubmit.setBackground(ThemeColorUtils.createRoundRectDrawable(SpHelper.getThemeColor(), SizeUtils.dp2px(25)));

        // Looks up the locally stored account for this email; a null result leaves `rulerUnit` at
        // 0.
        AccountInfo accountInfo = GreenDaoManager.getAccountByEmail(email);
        if (accountInfo != null) {
            rulerUnit = accountInfo.getRuler_unit();
        }

        // Both pickers must exist before any click, because `onViewClicked` calls `show()` on them
        // directly.
        initBirthdayPicker();
        initHeightPicker();
    }

    @Override
    public void onDataSuccess(RegisterOrLoginResponse data, int what) {
        // Forwards the same email and the now-filled `User` to step 3.
        Intent intent = new Intent(this, AccountFindBackStep3Activity.class);
        intent.putExtra("email", email);
        intent.putExtra("user", user);
        ActivityUtils.startActivity(intent);
    }

    @Override
    public void onVerifyCodeSuccess(VerifyCodeResponse verifyCodeResponse, int what) {

    }

    @Override
    public void showMessage(String message) {
        ToastUtils.showShort(message);
    }

    @Override
    public void launchActivity(Intent intent) {
        ArmsUtils.startActivity(intent);
    }

    @Override
    public void killMyself() {
        finish();
    }

    @Override
    public void showLoading() {
        setLoading();
    }

    @Override
    public void hideLoading() {
        setLoadingComplete();
    }

    @OnClick({R.id.rbt_find_account_male, R.id.rbt_find_account_female, R.id.modify_psw_submit, R.id.tv_find_account_height, R.id.tv_find_account_birthday})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rbt_find_account_male:
                // Male and female are kept mutually exclusive by selecting one icon and clearing
                // the other.
                sex = 0;
                rbtFindAccountMale.setSelected(true);
                rbtFindAccountFemale.setSelected(false);
                break;
            case R.id.rbt_find_account_female:
                sex = 1;
                rbtFindAccountMale.setSelected(false);
                rbtFindAccountFemale.setSelected(true);
                break;
            case R.id.tv_find_account_height:
                heightPicker.show();
                break;
            case R.id.tv_find_account_birthday:
                datePicker.show();
                break;
            case R.id.modify_psw_submit:
                // `birthday` is only set by `onDateView`, so this blocks submit until a date has
                // been picked.
                if (StringUtils.isTrimEmpty(birthday)) {
                    ToastUtils.showShort(ViewHelper.getStringByName("please_input_birthday", this, R.string.please_input_birthday));
                    return;
                }
                // `height` only becomes positive through `onHeightSelected`.
                if (height <= 0) {
                    ToastUtils.showShort(ViewHelper.getStringByName("please_input_height", this, R.string.please_input_height));
                    return;
                }

                // Mutates the `User` from step 1 in place, so the nickname set there is kept
                // alongside these values.
                user.setSex(sex);
                user.setBirthday(birthday);
                user.setHeight(height);
                mPresenter.resetAccount(2, email, user, 0, "", "");

                break;
        }
    }

    private void initBirthdayPicker() {
        PickerConfig pickerConfig = new PickerConfig(2);
        pickerConfig.context = this;
        pickerConfig.colorOut = SpHelper.getThemeColor();

        pickerConfig.colorCenter = Color.parseColor("#333333");
        // The confirm and cancel texts go into `labelHour` and `labelMinute` respectively; the
        // height picker does the same.
        pickerConfig.labelHour = ViewHelper.getStringByName("confirm", this, R.string.s_confirm);
        pickerConfig.labelMinute = ViewHelper.getStringByName("cancel", this, R.string.cancel);
        pickerConfig.itemTextSize = 15;
        pickerConfig.lineSpacing = 2.5f;
        pickerConfig.itemTextSizeMin = 15;
        pickerConfig.itemTextSizeMax = 18;

        pickerConfig.optionsSelectListener = this;
        // Cancel, submit and title texts are set to empty strings.
        pickerConfig.cancelText = "";
        pickerConfig.submitText = "";
        pickerConfig.titleText = "";
        // Only the first three of the six columns are visible.
        pickerConfig.visibleFlags = new boolean[]{true, true, true, false, false, false};

        Calendar calendar = Calendar.getInstance();
        // This starting date is replaced below by `setDate` with 1995-01-01.
        pickerConfig.selectedDate = calendar;
        datePicker = new TimePickerView(pickerConfig);

        // Same pattern as the default date below, so every stored birthday has the form
        // "yyyy-MM-dd".
        dateFormat = new SimpleDateFormat("yyyy-MM-dd",
                Locale.getDefault());

        Date date = TimeUtils.string2Date("1995-01-01", new SimpleDateFormat("yyyy-MM-dd",
                Locale.getDefault()));
        // If parsing the fixed default fails and returns null, the picker falls back to today's
        // date.
        if (date == null) {
            date = new Date();
        }
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        datePicker.setDate(c);
    }

    private void initHeightPicker() {
        PickerConfig pickerOptionsConfig = new PickerConfig(1);
        pickerOptionsConfig.context = this;
        pickerOptionsConfig.colorOut = SpHelper.getThemeColor();
        pickerOptionsConfig.colorCenter = Color.parseColor("#333333");
        pickerOptionsConfig.labelMinute = ViewHelper.getStringByName("cancel", this, R.string.cancel);
        pickerOptionsConfig.labelHour = ViewHelper.getStringByName("confirm", this, R.string.s_confirm);
        pickerOptionsConfig.colorTextCenter = SpHelper.getThemeColor();
        pickerOptionsConfig.itemTextSize = 15;
        pickerOptionsConfig.lineSpacing = 2.5f;
        pickerOptionsConfig.itemTextSizeMin = 15;
        pickerOptionsConfig.itemTextSizeMax = 18;
        // `onHeightSelected` receives this picker's selection, even though the config field is
        // named `timeSelectListener`.
        pickerOptionsConfig.timeSelectListener = this::onHeightSelected;
        heightPicker = new OptionsPickerView(pickerOptionsConfig);

        // The third column holds only the unit label, so its index is always 0.
        ArrayList<String> unit_options = new ArrayList<>();

        if (rulerUnit == 0) {
            unit_options.add("cm");
            heightPicker.setPicker(cmOptions1Items, cmOptions2Items, unit_options);
            // Preselects index 135 in the second column; the height this shows depends on the
            // contents of `cmOptions2Items`.
            heightPicker.setSelectOptions(0, 135, 0);
        } else {
            unit_options.add("inch");
            heightPicker.setPicker(inchOptions1Items, inchOptions2Items, unit_options);
            // The 165 cm default is converted to a feet/inch pair, and `ft[1]` is used directly as
            // the inch index, so the inch column is assumed to start at 0 inches.
            int defaultHeight = 165;
            int[] ft = BodyUnits.cmToFeetInchesArray(defaultHeight);
            // Shifts feet to a zero-based index, for example 5 ft becomes index 4; the guard keeps
            // a 0 ft result at index 0 instead of -1.
            if (ft[0] > 0) {
                ft[0] = ft[0] - 1; // 选项从 1 ft 开始，索引为英尺数减一
            }
            heightPicker.setSelectOptions(ft[0], ft[1], 0);
        }
    }

    /**
     * Only `option1` and `option2` are read; the unit column and the fourth index are ignored.
     */
    private void onHeightSelected(int option1, int option2, int option3, int option4, View v) {

        String unit;
        if (rulerUnit == 0) {
//            cm
            height = Integer.parseInt(cmOptions2Items.get(option2));
            unit = ViewHelper.getStringByName("cm", this, R.string.cm);
            tvFindAccountHeight.setText(height + unit);
        } else {
//            inch
            unit = ViewHelper.getStringByName("inch", this, R.string.inch);
            // Reverses the shift used when preselecting: `option1` 4 with `option2` 5 means 5 ft 5
            // in, which `feetInchesPairToCm` turns into the centimetres stored in `height`.
            int ft = option1 + 1;   // 数据从 1 ft 开始
            int inch = option2;
            height = BodyUnits.feetInchesPairToCm(ft, inch);
            // The display text is the two column labels followed by the localized unit word, while
            // `height` itself holds centimetres.
            tvFindAccountHeight.setText(inchOptions1Items.get(option1) + inchOptions2Items.get(option2) + unit);
        }
    }

    @Override
    public void onDateView(Date date, View v) {
        // The stored value is "yyyy-MM-dd", and the text shown is whatever
        // `AgeCalculator.formatDate` makes of that string, so the two can differ.
        birthday = TimeUtils.date2String(date, dateFormat);
        String birthdayStr = AgeCalculator.formatDate(birthday);
        tvFindAccountBirthday.setText(birthdayStr);
    }
}
