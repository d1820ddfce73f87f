/*
 * Lets the user pick a body height on a HeightView ruler, and optionally a date, then stores it as
 * a HeightInfo record locally and uploads it through UserPresenter. initData loads the account,
 * the active sub-user and the latest stored height. It then sets the ruler up in cm or inch mode
 * and schedules the ruler to move to that height. Each ruler move keeps heightCm and heightInch in
 * step through onRulerChanged. The add button builds the record from those fields and from
 * measureTime, which onDateView sets. After the presenter reports success, onUserOperatingSuccess
 * either copies the height into the profile of a user under 16 or closes the host activity.
 */
package cn.daldenix.daldenix.mvp.ui.fragment;

import picker.PickerConfig;

import pickerview.TimePickerView;

import callbacks.DateViewCallback;

import api.ActivityView;

import component.DaggerActivityComponent;

import module.UserModule;

import app.calc.AgeCalculator;
import app.calc.BodyUnits;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.daldenix.daldenix.R;
import cn.daldenix.daldenix.app.base.SurperFragment;
import cn.daldenix.daldenix.app.utils.ThemeColorUtils;
import cn.daldenix.daldenix.app.utils.DateTimeUtils;
import cn.daldenix.daldenix.app.utils.ViewHelper;
import cn.daldenix.daldenix.app.utils.SpHelper;
import cn.daldenix.daldenix.app.utils.AccountHelper;
import cn.daldenix.daldenix.app.utils.CryptoUtils;
import cn.daldenix.daldenix.app.utils.RoundUtils;
import cn.daldenix.daldenix.dao.GreenDaoManager;
import cn.daldenix.daldenix.mvp.model.entity.AccountInfo;
import cn.daldenix.daldenix.mvp.model.entity.HeightInfo;
import cn.daldenix.daldenix.mvp.model.entity.User;
import cn.daldenix.daldenix.mvp.model.entity.WeightInfo;
import cn.daldenix.daldenix.mvp.model.response.RegisterOrLoginResponse;
import cn.daldenix.daldenix.mvp.model.response.UserOperatingResponse;
import cn.daldenix.daldenix.mvp.presenter.UserPresenter;
import cn.daldenix.daldenix.mvp.ui.activity.ManualRecordActivity;
import cn.daldenix.daldenix.widget.HeightView;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jess.arms.di.component.AppComponent;
import com.tencent.mars.xlog.Log;

import logging.Logger;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

public class AddHeightFragment extends SurperFragment<UserPresenter> implements ActivityView, BaseQuickAdapter.OnItemChildClickListener , DateViewCallback {
    @BindView(R.id.height_pick_date)
    AppCompatTextView heightPickDate;
    @BindView(R.id.height_unit)
    AppCompatTextView heightUnit;
    @BindView(R.id.ruler_bmi_weight)
    HeightView heightRuler;
    @BindView(R.id.height_rs_point)
    AppCompatImageView heightRsPoint;
    @BindView(R.id.height_measure_mid_result)
    AppCompatTextView heightMeasureMidResult;
    @BindView(R.id.height_add_btn)
    AppCompatButton heightAddBtn;

    private int rulerUnit;//身高尺子显示单位   默认是cm  0-cm 1-inch
    private double heightCm;//身高尺子选中cm高度
    private double heightInch;//身高尺子选中inch英尺高度
    private int currentLineIndex;//身高尺子选中位置

    private int themeColor;
    /**
     * Seconds since the epoch; 0 means no date was picked, and saving then uses the current time.
     */
    private long measureTime;
    private SimpleDateFormat dateFormat;
    private AccountInfo accountInfo;
    private User user;
    private TimePickerView timePicker;


    private HeightInfo heightInfo;
    private String savedUid;

    /**
     * Only used for the delayed ruler positioning; its pending callbacks are removed in
     * onDestroyView.
     */
    private Handler handler = new Handler();

    /**
     * 初始化滚轮pickerView
     */
    private void initTimePicker() {
        //时间选择器
        PickerConfig pickerConfig = new PickerConfig(-1);//默认参数构造器
        pickerConfig.context = getContext();
        pickerConfig.colorOut = themeColor;
        pickerConfig.colorCenter = Color.parseColor("#333333");
        pickerConfig.labelHour = ViewHelper.getStringByName("confirm", getContext(), R.string.confirm);
        pickerConfig.labelMinute = ViewHelper.getStringByName("cancel", getContext(), R.string.cancel);
        pickerConfig.itemTextSize = 15;
        pickerConfig.lineSpacing = 2.5f;
        pickerConfig.itemTextSizeMin = 15;
        pickerConfig.itemTextSizeMax = 18;
        pickerConfig.optionsSelectListener = this;
        pickerConfig.cancelText = "";//不显示取消,默认取消
        pickerConfig.submitText = "";//不显示确定,默认确定
        pickerConfig.titleText = "";//不显示标题,默认显示标题
        pickerConfig.visibleFlags = new boolean[]{true, true, true, false, false, false};//隐藏时分
        Calendar birthdayCalendar = Calendar.getInstance();// 可以对每个时间域单独修改
        pickerConfig.selectedDate = birthdayCalendar;
        timePicker = new TimePickerView(pickerConfig);
    }

    /**
     * The ruler reports in its own unit, so that unit is rounded with RoundUtils.round1 and the
     * other one is derived from it. Both fields stay valid whichever unit the save step reads. In
     * inch mode the label shows feet and inches rather than a plain number.
     */
    private void onRulerChanged(int index, float value) {
        if (rulerUnit == 0) {
            heightCm = RoundUtils.round1(value);
            heightInch = BodyUnits.cmToInches(heightCm);
            heightMeasureMidResult.setText(String.valueOf(heightCm));
        } else {
            heightInch = RoundUtils.round1(value);
            heightCm = BodyUnits.inchesToCm(heightInch);
            heightMeasureMidResult.setText(BodyUnits.formatFeetInches(heightInch));

        }
        Logger.log("setOnItemChangedListener +index " + index + " value " + value);
    }

    private void restoreRulerPosition() {
        heightRuler.setCurrentLineIndex(currentLineIndex);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        Log.i(logTag, "initData");

        savedUid = SpHelper.getLanguage();
        measureTime = System.currentTimeMillis() / 1000;
        accountInfo = AccountHelper.loadAccount();
        themeColor = SpHelper.getThemeColor();
        heightAddBtn.setBackground(ThemeColorUtils.createRoundRectDrawable(themeColor, SizeUtils.dp2px(25)));
        user = GreenDaoManager.getUser(accountInfo.getUid(), accountInfo.getActive_suid());
        heightRsPoint.setColorFilter(themeColor);
        heightRuler.setHighLightColor(themeColor);
        rulerUnit = accountInfo.getRuler_unit();//0-cm 1-inch
        heightRuler.setInch(rulerUnit == 1);
        List<HeightInfo> list = GreenDaoManager.getHeightsByCm(accountInfo.getUid(), accountInfo.getActive_suid());
        if (list != null && list.size() > 0) {
            heightCm = list.get(0).getHeight_cm();
            heightInch = list.get(0).getHeight_inch();
            if (heightInch <= 0.0) {
                heightInch = BodyUnits.cmToInches(heightCm);
            }
        } else {
            heightCm = user.getHeight();
            heightInch = BodyUnits.cmToInches(heightCm);
        }
        heightPickDate.setText(DateTimeUtils.formatIsoDate(measureTime));
        heightAddBtn.setText(ViewHelper.getStringByName("confirm", getContext(), R.string.confirm));
        dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        // Line counts match the tenths scale: 2540 lines reach 254.0 cm, and 1000 lines reach
        // 100.0 inches, which is the same length.
        if (rulerUnit == 0) {//cm
            heightUnit.setText("(cm)");
            currentLineIndex = (int) Math.round(10 * heightCm);
            heightRuler.setLines(2540);
        } else {
            currentLineIndex = (int) Math.round(10 * heightInch);
            heightRuler.setLines(1000);
            heightUnit.setText("(inch)");
        }

        initTimePicker();
        heightMeasureMidResult.setText(String.valueOf(heightCm));
        heightRuler.setOnItemChangedListener((index, value) -> {
            onRulerChanged(index, value);
        });
        // The ruler is moved 500 ms after setup instead of at once; onDestroyView cancels this if
        // the view goes away first.
        handler.postDelayed(() -> {
            restoreRulerPosition();  // 设置初始高度
        }, 500);
        // The date label keeps today's date, but clearing measureTime makes a save without a
        // picked date use the time of the click.
        measureTime = 0;

    }

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_add_height, container, false);
    }


    /**
     * Cancels the pending restoreRulerPosition so it cannot touch a destroyed view.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    @OnClick({R.id.height_pick_date, R.id.height_add_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.height_pick_date:
                timePicker.show();
                break;
            case R.id.height_add_btn:
                // heightInfo is kept in a field because onUserOperatingSuccess later reads its cm
                // height.
                heightInfo = new HeightInfo();
                heightInfo.setUid(accountInfo.getUid());
                heightInfo.setSuid(accountInfo.getActive_suid());
                heightInfo.setDevice_id("123");
                heightInfo.setHeight_cm((float) heightCm);
                // Repeats the initData fallback in case heightInch was never set to a positive
                // value.
                if (heightInch <= 0.0) {
                    heightInch = BodyUnits.cmToInches(heightCm);
                }
                heightInfo.setHeight_inch((float) heightInch);
                // Stores hundredths of a centimetre, truncated: 170.5 cm becomes 17050.
                heightInfo.setHeight((long) ((float) heightCm * 100.0));
                if (measureTime > 0) {
                    heightInfo.setMeasured_time(measureTime);
                } else {
                    long time = System.currentTimeMillis() / 1000;
                    heightInfo.setMeasured_time(time);
                }
                DateTimeUtils.fillHeightYearMonth(heightInfo);
                heightInfo.setData_id(CryptoUtils.md5(UUID.randomUUID().toString()));
                // The record is written locally before the upload starts, so it stays stored even
                // if the upload fails.
                GreenDaoManager.updateHeight(heightInfo);
                presenter.uploadHeightData(SPUtils.getInstance().getString("token"), heightInfo);
                break;
        }
    }


    @Override
    public void setData(Object data) {

    }

    @Override
    public void hideLoading() {
        hideLoading2();
    }


    @Override
    public void setupFragmentComponent(AppComponent appComponent) {
        // UserModule receives this fragment as its view, so presenter results come back to the
        // callbacks below; the inject call fills the presenter that the add button uses.
        DaggerActivityComponent //如找不到该类,请编译一下项目
                .builder()
                .appComponent(appComponent)
                .userModule(new UserModule(this))
                .build()
                .injectAddHeightFragment(this);
    }


    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

    }

    @Override
    public void showLoading() {
        showLoading2();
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

    /**
     * Converts milliseconds to the seconds used by measureTime and refreshes the date label; the
     * value takes effect on the next save.
     */
    @Override
    public void onDateView(Date date, View v) {
        measureTime = date.getTime() / 1000;
        heightPickDate.setText(DateTimeUtils.formatIsoDate(measureTime));
    }

    @Override
    public void onUserOperatingSuccess(UserOperatingResponse bean, int type) {
        ManualRecordActivity activity = (ManualRecordActivity) getHostActivity();
        if (type == 3 || type == 4) {// 未满16岁时把新身高同步到用户资料
            int age = AgeCalculator.getAge(user.getBirthday());
            if (age < 16) {
                presenter.modifySubUser(user.getSuid(), user.getNickname(), user.getSex(), user.getBirthday(), (int) heightInfo.getHeight_cm(), user.getTarget_weight(), user.getPeople_type(), user.getPhoto());
            } else {
                if (activity != null)
                    activity.finish();
            }
        } else {
            if (activity != null)
                activity.finish();
        }
    }

    @Override
    public void onWeightSuccess(WeightInfo weightInfo, int addOrDel) {

    }

    @Override
    public void onLoginSuccess(RegisterOrLoginResponse loginResponse) {

    }
}
