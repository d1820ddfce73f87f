/*
 * Lets the user set an exercise plan's stage target weight, target date and weekly session count,
 * starting from a plan built from the account's first weight record. initData loads the account,
 * the weight record and the user, then applies the theme and localized texts and calls
 * refreshViews. refreshViews fills the current weight and body-type ruler and finishes in
 * updateSummary. Each of the three pickers writes one field of the shared exerciseInfo and calls
 * updateSummary, so the screen repaints from that object. Nothing is persisted until confirm saves
 * exerciseInfo under active_suid, posts two events and closes the screen.
 */
package cn.daldenix.daldenix.mvp.ui.activity.advice;

import advice.ColorUtil;
import advice.ExerciseAdvice;
import advice.PickerDataUtil;

import app.calc.BodyIndexUtil;
import app.calc.BodyUnits;
import app.calc.ChartData2;
import app.calc.WeightFormatter;

import device.FatTypeEnum;

import app.guide.GuideHelper;

import cn.daldenix.daldenix.R;
import cn.daldenix.daldenix.app.base.SuperActivity;
import cn.daldenix.daldenix.app.base.WeightListItem;
import cn.daldenix.daldenix.app.utils.AccountHelper;
import cn.daldenix.daldenix.app.utils.LogUtils;
import cn.daldenix.daldenix.app.utils.RoundUtils;
import cn.daldenix.daldenix.app.utils.SpHelper;
import cn.daldenix.daldenix.app.utils.StatusBarUtils;
import cn.daldenix.daldenix.app.utils.ThemeColorUtils;
import cn.daldenix.daldenix.app.utils.ViewHelper;
import cn.daldenix.daldenix.dao.GreenDaoManager;
import cn.daldenix.daldenix.mvp.model.advice.ExerciseInfo;
import cn.daldenix.daldenix.mvp.model.entity.AccountInfo;
import cn.daldenix.daldenix.mvp.model.entity.User;
import cn.daldenix.daldenix.mvp.model.entity.WeightInfo;
import cn.daldenix.daldenix.mvp.model.response.RegisterOrLoginResponse;
import cn.daldenix.daldenix.mvp.model.response.UserOperatingResponse;
import cn.daldenix.daldenix.mvp.presenter.UserPresenter;
import cn.daldenix.daldenix.widget.RulerView;

import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.jess.arms.di.component.AppComponent;

import component.DaggerActivityComponent;

import module.UserModule;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;

import api.ActivityView;

import picker.PickerConfig;
import pickerview.OptionsPickerView;
import pickerview.TimePickerView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

/**
 * The presenter type is UserPresenter, wired in setupActivityComponent. Every ActivityView result
 * callback is empty, so the screen works only from the data loaded in initData.
 */
public class AdviceExerciseSettingActivity extends SuperActivity<UserPresenter> implements ActivityView {

    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.tv_exercise_setting_current_weight)
    TextView tvExerciseSettingCurrentWeight;
    @BindView(R.id.tv_exercise_setting_current_weight_title)
    TextView tvExerciseSettingCurrentWeightTitle;
    @BindView(R.id.tv_exercise_setting_current_weight_unit)
    TextView tvExerciseSettingCurrentWeightUnit;
    @BindView(R.id.tv_exercise_setting_rule_target_weight)
    TextView tvExerciseSettingRuleTargetWeight;
    @BindView(R.id.tv_exercise_setting_rule_target_weight_unit)
    TextView tvExerciseSettingRuleTargetWeightUnit;
    @BindView(R.id.ruler_view)
    RulerView rulerView;
    @BindView(R.id.tv_exercise_setting_stage_target_title)
    TextView tvExerciseSettingStageTargetTitle;
    @BindView(R.id.tv_exercise_setting_stage_target_unit)
    public TextView tvExerciseSettingStageTargetUnit;
    @BindView(R.id.tv_exercise_setting_stage_target_value)
    public TextView tvExerciseSettingStageTargetValue;
    @BindView(R.id.tv_exercise_setting_reach_time_title)
    TextView tvExerciseSettingReachTimeTitle;
    @BindView(R.id.tv_exercise_setting_reach_time_value)
    public TextView tvExerciseSettingReachTimeValue;
    @BindView(R.id.tv_exercise_setting_week_times_title)
    TextView tvExerciseSettingWeekTimesTitle;
    @BindView(R.id.tv_exercise_setting_week_times_unit)
    TextView tvExerciseSettingWeekTimesUnit;
    @BindView(R.id.tv_exercise_setting_week_times_value)
    public TextView tvExerciseSettingWeekTimesValue;

    @BindView(R.id.tv_exercise_setting_description)
    public TextView tvExerciseSettingDescription;
    @BindView(R.id.tv_exercise_confirm)
    TextView tvExerciseConfirm;
    @BindView(R.id.rl_exercise_setting_stage_target)
    public RelativeLayout rlExerciseSettingStageTarget;
    @BindView(R.id.ll_exercise_top)
    LinearLayoutCompat llExerciseTop;
    @BindView(R.id.rl_exercise_setting_ruler_target_weight)
    RelativeLayout rlExerciseSettingRulerTargetWeight;

    /**
     * Weight record loaded in initData. Its kg value seeds the plan and positions the ruler dot,
     * and its kg, lb and st values feed the current-weight text.
     */
    private WeightInfo weightInfo;
    private AccountInfo accountInfo;
    /**
     * Loaded for the account's uid and active_suid. Only its height is read, to derive the ruler's
     * band boundaries.
     */
    private User user;
    /**
     * The plan being edited. Picker callbacks write into it, and it is saved only when confirm is
     * pressed.
     */
    private ExerciseInfo exerciseInfo;
    private String weightUnit;
    /**
     * Weight unit code from the account. Cases 0 to 3 are handled, and 3 gets stone formatting and
     * a four-column picker. weightUnit holds the display label for this code.
     */
    private int unitType;
    /**
     * Set by applyTheme and read again by every picker builder, so applyTheme must run before any
     * picker opens.
     */
    private int themeColor;
    /**
     * Kept so that a picker still on screen can be dismissed before a replacement of the same kind
     * is built.
     */
    private OptionsPickerView stageTargetPicker;
    private OptionsPickerView weekTimesPicker;
    private TimePickerView reachTimePicker;

    /**
     * 根据当前数据刷新尺子视图组件
     */
    private void refreshRulerViews() {
        // Gathers three label views, four dot views and four range-text views by id into lists
        // that ChartData2 and ViewHelper then colour and position. The loop bounds 3 and 4 must
        // match the id arrays, so adding a segment means growing both the arrays and the loops.
        View ruler = findViewById(R.id.ll_body_index_ruler);
        int[] tvIndicators = {R.id.tv_body_index_ruler_entry_1, R.id.tv_body_index_ruler_entry_2, R.id.tv_body_index_ruler_entry_3};
        int[] tvRangeText = {R.id.tv_body_index_ruler_range_text_1, R.id.tv_body_index_ruler_range_text_2, R.id.tv_body_index_ruler_range_text_3, R.id.tv_body_index_ruler_range_text_4};
        int[] tvDotIndicator = {R.id.v_body_index_ruler_1, R.id.v_body_index_ruler_2, R.id.v_body_index_ruler_3, R.id.v_body_index_ruler_4};
        ArrayList<AppCompatTextView> rangeTexts = new ArrayList<>();
        ArrayList<AppCompatTextView> indicators = new ArrayList<>();
        ArrayList<View> dotIndicators = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            indicators.add((AppCompatTextView) findViewById(tvIndicators[i]));
        }
        for (int i = 0; i < 4; i++) {
            dotIndicators.add(findViewById(tvDotIndicator[i]));
        }
        for (int i = 0; i < 4; i++) {
            rangeTexts.add((AppCompatTextView) findViewById(tvRangeText[i]));
        }
        ChartData2 chartData = new ChartData2();
        chartData.setValues(rangeTexts);
        chartData.setEntries(indicators);
        chartData.setDates(dotIndicators);
        // The BMI bands' three boundaries in kg, passed to animateTranslation: the four segments
        // of the body-type ruler.
        double[] weightRangeKg = BodyUnits.getBmiRangeWeights(user.getHeight());
        // Segment labels are chosen by the stored standard-weight type.
        String[] typeLabels = BodyIndexUtil.getBodyTypeLabels(SpHelper.getCalStandardWeightType(), this, FatTypeEnum.UNKNOW);
        String[] rangeStrings = new String[weightRangeKg.length];
        // Each boundary is shown in the account unit. Stone uses its own formatter; the other
        // units go through formatWeightByUnit, with the unit label appended.
        for (int i = 0; i < rangeStrings.length; i++) {
            if (unitType == 3) {
                rangeStrings[i] = BodyUnits.formatKgAsStone(weightRangeKg[i]);
            } else {
                rangeStrings[i] = BodyUnits.formatWeightByUnit(weightRangeKg[i], 0, unitType, 2) + weightUnit;
            }
        }
        // Width given to the ruler animation is the screen width less 64 dp. For example, a 1080
        // px screen at density 3 gives 1080 − 192 = 888 px.
        double rulerWidth = ScreenUtils.getScreenWidth() - SizeUtils.dp2px(64);
        chartData.setXLabels(typeLabels);
        chartData.setYLabels(rangeStrings);
        int[] segmentColors = ColorUtil.getColors(this, SpHelper.getLanguage(), 1, false);
        // The dot and the translation both take the current weight in kg, the same unit as the
        // boundaries, whatever the display unit is.
        ViewHelper.updateIndicatorDot(ruler, segmentColors, weightInfo.getWeight_kg(), weightRangeKg);
        ViewHelper.updateSegmentBars(chartData, 4, segmentColors, dotIndicators, indicators, rangeTexts);
        ViewHelper.animateTranslation(ruler, rulerWidth, SizeUtils.dp2px(10), weightInfo.getWeight_kg(), weightRangeKg[0], weightRangeKg[1], weightRangeKg[2]);
    }


    /**
     * 隐藏尺子视图组件
     */
    private void hideRulers() {
        // refreshViews calls this right after refreshRulerViews, so the ruler and its target row
        // end up hidden. Their text is still kept current by showTargetWeight.
        rulerView.setVisibility(View.GONE);
        rlExerciseSettingRulerTargetWeight.setVisibility(View.GONE);
    }

    /**
     * 应用当前主题颜色到各个视图组件上
     */
    private void applyTheme() {
        // The unselected background is the disabled shade of the stored theme id. It gets 8 dp
        // corners on the top block, while the confirm button uses the theme colour with 21 dp
        // corners.
        themeColor = SpHelper.getThemeColor();
        int unSelectedBackground = ColorUtils.getColor(ThemeColorUtils.getDisabledColorRes(SpHelper.getThemeColorId()));
        rulerView.setLargeScaleColor(themeColor);
        llExerciseTop.setBackground(ThemeColorUtils.createRoundRectDrawable(unSelectedBackground, SizeUtils.dp2px(8)));
        tvExerciseConfirm.setBackground(ThemeColorUtils.createRoundRectDrawable(themeColor, SizeUtils.dp2px(21)));
        ThemeColorUtils.setTextViewsColorWithContext(themeColor, this, tvExerciseSettingRuleTargetWeight, tvExerciseSettingReachTimeValue, tvExerciseSettingWeekTimesValue, tvExerciseSettingStageTargetValue);
    }

    /**
     * 每周运动次数选择回调：选中后更新运动次数字段并刷新摘要
     *
     * @param options1 第一级选项索引
     * @param options2 第二级选项索引（未使用）
     * @param options3 第三级选项索引（未使用）
     * @param options4 第四级选项索引（未使用）
     * @param v        触发事件的视图
     */
    private void onWeekTimesPicked(int options1, int options2, int options3, int options4, View v) {
        // The picker index is zero-based, so index 2 stores 3 sessions per week.
        // showWeekTimesPicker subtracts 1 to go back.
        exerciseInfo.setWeek_exercise_times(options1 + 1);
        updateSummary();
    }

    /**
     * 目标达成时间选择回调：选中日期后更新结束时间并刷新摘要
     *
     * @param date 用户选中的日期
     * @param v    触发事件的视图
     */
    private void onReachTimePicked(Date date, View v) {
        // Stored in seconds, so a pick of 1,700,000,000,123 ms becomes 1,700,000,000.
        // updateSummary and showReachTimePicker multiply by 1000L to get milliseconds again.
        exerciseInfo.setEnd_time((int) (date.getTime() / 1000));
        updateSummary();
    }

    /**
     * 阶段目标体重选择回调：根据当前单位解析选中的整数/小数部分并转换为 kg，更新目标体重后刷新摘要
     *
     * @param pickerData 整数部分列表与小数部分列表
     * @param options1   第一级选项索引
     * @param options2   第二级选项索引
     * @param options3   第三级选项索引
     * @param options4   第四级选项索引（未使用）
     * @param v          触发事件的视图
     */
    private void onStageTargetPicked(ArrayList<String>[] pickerData, int options1, int options2, int options3, int options4, View v) {
        // Turns picker positions back into a target weight. Units 0 to 2 read the whole and
        // decimal columns at options1 and options2, and stone reads options1 and options3. The
        // result is stored in exerciseInfo and the summary is repainted.
        String strWhole, strDecimal;
        String strTarget;
        double target = 0;
        switch (unitType) {
            // For units 0 to 2, the whole and decimal entries are joined as text and parsed as one
            // number, so a pair that does not form a valid double throws NumberFormatException.
            // Unit 0 stores the parsed value as is, unit 1 passes it through halfRounded, and unit
            // 2 converts it with lbToKg.
            case 0: {
                strWhole = pickerData[0].get(options1);
                strDecimal = pickerData[1].get(options2);
                strTarget = strWhole.concat(strDecimal);
                target = Double.parseDouble(strTarget);
            }
            break;
            case 1: {
                strWhole = pickerData[0].get(options1);
                strDecimal = pickerData[1].get(options2);
                strTarget = strWhole.concat(strDecimal);
                target = BodyUnits.halfRounded(Double.parseDouble(strTarget));
            }
            break;
            case 2: {
                strWhole = pickerData[0].get(options1);
                strDecimal = pickerData[1].get(options2);
                strTarget = strWhole.concat(strDecimal);
                target = BodyUnits.lbToKg(Double.parseDouble(strTarget));
            }
            break;
            case 3: {
                // Pounds come from options3 because the picker's second column is the fixed "st"
                // label and its fourth is "lb". Parse failures are swallowed and leave 0, so a bad
                // pounds entry gives whole stones plus zero pounds.
                strWhole = pickerData[0].get(options1);
                strDecimal = pickerData[1].get(options3);
                int whole = 0;
                double decimal = 0;
                try {
                    whole = Integer.parseInt(strWhole);
                    decimal = Double.parseDouble(strDecimal);
                } catch (Exception e) {
                }
                target = BodyUnits.stonePoundsToKg(whole, decimal);
            }
            break;
        }
        // A unitType outside 0 to 3 matches no case, and target is stored as 0.
        LogUtils.debug(TAG, "showPvWeightTarget  set target" + target);
        exerciseInfo.setWeight_target(target);
        updateSummary();
    }

    /**
     * 更新目标体重显示文本（尺子和阶段目标两处同步刷新）
     *
     * @param weight 已格式化为带单位的体重字符串
     */
    private void showTargetWeight(String weight) {
        // The ruler label and the stage value always show the same formatted string.
        tvExerciseSettingRuleTargetWeight.setText(weight);
        tvExerciseSettingStageTargetValue.setText(weight);
    }

    /**
     * 刷新所有视图：更新单位标签、当前体重、尺子图表，并刷新运动摘要
     */
    private void refreshViews() {
        // Unit labels are set first and the current weight second. The ruler is built before
        // hideRulers hides it, and updateSummary fills the plan fields last.
        setUnitLabels();
        tvExerciseSettingCurrentWeight.setText(BodyUnits.formatWeightValue(new double[]
                        {weightInfo.getWeight_kg(), weightInfo.getWeight_lb(), weightInfo.getWeight_st()},
                1, unitType, false));
        refreshRulerViews();
        hideRulers();
        updateSummary();
    }

    /**
     * 设置多语言文本（标题、标签等）
     */
    private void setLocalizedTexts() {
        // Each title is looked up by resource name through ViewHelper.getStringByName, together
        // with its matching R.string id.
        toolbarTitle.setText(ViewHelper.getStringByName("advice_exercise_setting_target", this, R.string.advice_exercise_setting_target));
        tvExerciseSettingCurrentWeightTitle.setText(ViewHelper.getStringByName("advice_exercise_weight_current", this, R.string.advice_exercise_weight_current));
        tvExerciseSettingStageTargetTitle.setText(ViewHelper.getStringByName("advice_exercise_setting_stage_target", this, R.string.advice_exercise_setting_stage_target));
        tvExerciseSettingReachTimeTitle.setText(ViewHelper.getStringByName("advice_exercise_setting_reach_time", this, R.string.advice_exercise_setting_reach_time));
        tvExerciseSettingWeekTimesTitle.setText(ViewHelper.getStringByName("advice_exercise_setting_week_times", this, R.string.advice_exercise_setting_week_times));
        tvExerciseSettingWeekTimesUnit.setText(ViewHelper.getStringByName("advice_exercise_setting_week_times_unit", this, R.string.advice_exercise_setting_week_times_unit));
        tvExerciseConfirm.setText(ViewHelper.getStringByName("confirm", this, R.string.confirm));
    }

    /**
     * 设置各处体重单位标签为当前账户使用的体重单位
     */
    private void setUnitLabels() {
        // Needs weightUnit already set by initData. It runs from refreshViews and once more at the
        // end of initData.
        tvExerciseSettingCurrentWeightUnit.setText(weightUnit);
        tvExerciseSettingRuleTargetWeightUnit.setText(weightUnit);
        tvExerciseSettingStageTargetUnit.setText(weightUnit);
    }

    /**
     * 显示每周运动次数选择器，初始值取自当前运动计划
     */
    private void showWeekTimesPicker() {
        // A new picker is built on each open so it uses the current themeColor and plan value. One
        // still showing is dismissed first so that two never stack.
        PickerConfig pickerOptions = PickerDataUtil.buildPickerOptions(this, themeColor);
        pickerOptions.labelSecond = ViewHelper.getStringByName("advice_exercise_setting_set_week_times", this, R.string.advice_exercise_setting_set_week_times);
        pickerOptions.timeSelectListener = this::onWeekTimesPicked;
        if (weekTimesPicker != null && weekTimesPicker.isShowing()) {
            weekTimesPicker.dismiss();
        }
        weekTimesPicker = new OptionsPickerView(pickerOptions);
        ArrayList<String> data = PickerDataUtil.getOneToTenList();
        weekTimesPicker.setOptions(data, null, null);
        // This is the reverse of onWeekTimesPicked: 3 sessions selects index 2. The stored count
        // must be at least 1 to give a non-negative index.
        int times = exerciseInfo.getWeek_exercise_times() - 1;
        weekTimesPicker.setSelectedIndex(times);
        weekTimesPicker.show();
    }

    /**
     * 显示目标达成时间选择器（年/月/日）
     */
    private void showReachTimePicker() {
        // The year/month/day picker has empty title, submit and cancel texts, and its callback is
        // assigned to optionsSelectListener.
        PickerConfig pickerOptions = PickerDataUtil.buildPickerOptions(this, themeColor);
        pickerOptions.optionsSelectListener = this::onReachTimePicked;
        pickerOptions.labelSecond = ViewHelper.getStringByName("advice_exercise_setting_set_reach_time", this, R.string.advice_exercise_setting_set_reach_time);
        pickerOptions.submitText = "";
        pickerOptions.titleText = "";
        pickerOptions.cancelText = "";
        // 只显示年月日
        pickerOptions.visibleFlags = new boolean[]{true, true, true, false, false, false};
        Calendar maxDate = Calendar.getInstance();
        // The latest pickable date is now plus 2 × 365 days. The 24L makes the product,
        // 63,072,000,000 ms, long arithmetic, since an int could not hold it.
        maxDate.setTimeInMillis(System.currentTimeMillis() + 24L * 3600 * 1000 * 365 * 2);
        pickerOptions.endDate = maxDate;
        Calendar startDate = Calendar.getInstance();
        // Despite its name, startDate carries the initially selected date: the plan's end_time in
        // seconds, scaled by 1000L in long arithmetic.
        startDate.setTimeInMillis(exerciseInfo.getEnd_time() * 1000L);
        pickerOptions.selectedDate = startDate;
        Calendar endDate = Calendar.getInstance();
        // endDate holds now plus one day (86,400,000 ms, which fits in an int) and is assigned as
        // the range start.
        endDate.setTimeInMillis(System.currentTimeMillis() + 24 * 3600 * 1000);
        pickerOptions.startDate = endDate;
        if (reachTimePicker != null && reachTimePicker.isShowing()) {
            reachTimePicker.dismiss();
        }
        reachTimePicker = new TimePickerView(pickerOptions);
        reachTimePicker.show();
    }

    /**
     * 显示阶段目标体重选择器，根据当前单位类型生成选项列表，并选中当前目标体重所在位置
     */
    private void showStageTargetPicker() {
        // The option lists from getOptionsByType are captured by the listener lambda, so the
        // callback indexes the same lists the picker displays.
        PickerConfig pickerOptions = PickerDataUtil.buildPickerOptions(this, themeColor);
        pickerOptions.labelSecond = ViewHelper.getStringByName("advice_exercise_setting_set_stage_target", this, R.string.advice_exercise_setting_set_stage_target);
        ArrayList<String>[] options = PickerDataUtil.getOptionsByType(unitType);
        pickerOptions.timeSelectListener = (options1, options2, options3, options4, v) -> onStageTargetPicked(options, options1, options2, options3, options4, v);
        if (stageTargetPicker != null && stageTargetPicker.isShowing()) {
            stageTargetPicker.dismiss();
        }
        // Single-entry columns show unit labels. Units 0 to 2 add one weightUnit column after the
        // decimals. Stone interleaves an "st" column and an "lb" column with the stone and pounds
        // lists.
        ArrayList<String> listWeightUnits = new ArrayList<>();
        listWeightUnits.add(weightUnit);
        ArrayList<String> listStones = new ArrayList<>();
        listStones.add("st");
        ArrayList<String> listPounds = new ArrayList<>();
        listPounds.add("lb");
        stageTargetPicker = new OptionsPickerView(pickerOptions);
        if (unitType == 3) {
            stageTargetPicker.setOptionsWithUnits(options[0], listStones, options[1], listPounds);
        } else {
            stageTargetPicker.setOptions(options[0], options[1], listWeightUnits);
        }
        // 选中初始值
        int indexWhole = 0;
        int indexDecimal = 0;
        // The integer part serves directly as the whole-column index, and the first decimal digit
        // as the decimal index. A 65.37 target selects 65 and (int) 653.7 % 10 = 3. Units 1 and 2
        // first convert the target with formatWeightByUnit and then split it the same way.
        switch (unitType) {
            case 0: {
                double target = exerciseInfo.getWeight_target();
                indexWhole = (int) target;
                indexDecimal = ((int) (target * 10)) % 10;
            }
            break;
            case 1: {
                double target = exerciseInfo.getWeight_target();
                double jin = BodyUnits.formatWeightByUnit(target, 0, 1, 1);
                indexWhole = (int) jin;
                indexDecimal = ((int) (jin * 10)) % 10;
            }
            break;
            case 2: {
                double target = exerciseInfo.getWeight_target();
                double pounds = BodyUnits.formatWeightByUnit(target, 0, 2, 1);
                indexWhole = (int) pounds;
                indexDecimal = ((int) (pounds * 10)) % 10;
            }
            break;
            case 3: {
                // The whole index comes from kgToStoneWhole. The pounds remainder is rounded to
                // one decimal and matched by its String.valueOf text, such as "4.3", against the
                // pounds list. With no exact text match, indexDecimal stays 0.
                double target = exerciseInfo.getWeight_target();
                indexWhole = BodyUnits.kgToStoneWhole(target);
                double stonePounds = BodyUnits.kgToStonePounds(exerciseInfo.getWeight_target());
                stonePounds = RoundUtils.round1(stonePounds);
                for (int i = 0; i < options[1].size(); i++) {
                    if (String.valueOf(stonePounds).equals(options[1].get(i))) {
                        indexDecimal = i;
                        break;
                    }
                }
            }
            break;
        }
        // Stone selection passes 0 for positions 1 and 3, the single-entry label columns.
        if (unitType == 3) {
            stageTargetPicker.setSelectedOptionsWithUnits(indexWhole, 0, indexDecimal, 0);
        } else {
            stageTargetPicker.setSelectedOptions(indexWhole, indexDecimal, 0);
        }
        stageTargetPicker.show();
    }

    @Override
    public Activity getActivity() {
        return null;
    }

    /**
     * 刷新每周运动次数、目标达成时间、目标体重及方案描述
     */
    public void updateSummary() {
        // Runs at the end of refreshViews and after each picker callback, and rereads every
        // exerciseInfo field, so a one-field change repaints the whole summary. The end_time
        // seconds are scaled with 1000L and formatted as yyyy/MM/dd in an English locale.
        tvExerciseSettingWeekTimesValue.setText(String.valueOf(exerciseInfo.getWeek_exercise_times()));
        long time = exerciseInfo.getEnd_time() * 1000L;
        SimpleDateFormat style = new SimpleDateFormat("yyyy/MM/dd", Locale.ENGLISH);
        tvExerciseSettingReachTimeValue.setText(TimeUtils.millis2String(time, style));
        // The target goes through toWeightArray into the same formatter used for the current
        // weight and then to both target views. The description is built from the whole plan and
        // the unit.
        double[] weightTarget = BodyUnits.toWeightArray(exerciseInfo.getWeight_target());
        String targetStr = BodyUnits.formatWeightValue(weightTarget, 1, unitType, false);
        showTargetWeight(targetStr);
        tvExerciseSettingDescription.setText(ExerciseAdvice.getSettingDescription(this, exerciseInfo, unitType));
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The account is loaded first because the weight record and user are looked up by its uid
        // and active_suid. unitType and weightUnit are set before the views that format with them.
        // applyTheme runs before anything reads themeColor.
        accountInfo = AccountHelper.loadAccount();
        weightInfo = GreenDaoManager.getFirstWeightByWeightKg(accountInfo.getUid(), accountInfo.getActive_suid());
        user = GreenDaoManager.getUser(accountInfo.getUid(), accountInfo.getActive_suid());
        unitType = accountInfo.getWeight_unit();
        weightUnit = WeightFormatter.getUnitLabel(unitType);
        LogUtils.debug(TAG, "strUnit " + weightUnit);
        exerciseInfo = ExerciseAdvice.createExercisePlan(weightInfo);
        applyTheme();
        setLocalizedTexts();
        refreshViews();
        // The guide opens only while the stored setting is false; nothing on this screen sets it.
        boolean guideShown = SpHelper.getBooleanSetting("GUIDE_ADVICE_EXERCISE_SETTING");
        if (!guideShown) {
            GuideHelper.showExerciseSettingGuide(this);
        }
        setUnitLabels();
    }

    @Override
    public int initView(Bundle savedInstanceState) {
        // The status bar is set to white, and the theme style for the stored theme id is applied
        // before the layout id is returned.
        StatusBarUtils.setStatusBarColor(this, Color.WHITE);
        setTheme(ThemeColorUtils.getThemeStyleRes(SpHelper.getThemeColorId()));
        return R.layout.activity_advice_exercise_setting_mvp;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding goes through AdviceExerciseSettingActivity_ViewBinding, which fills the
        // @BindView fields and routes the five clickable ids to onViewClicked.
        ButterKnife.bind(this);
    }

    @OnClick({R.id.iv_toolbar_back, R.id.rl_exercise_setting_stage_target, R.id.rl_exercise_setting_reach_time, R.id.rl_exercise_setting_week_times, R.id.tv_exercise_confirm})
    public void onViewClicked(View view) {
        // Back closes the screen without saving, so changes to exerciseInfo are dropped. Only
        // confirm writes them.
        switch (view.getId()) {
            case R.id.iv_toolbar_back:
                onBackPressedSupport();
                break;
            case R.id.rl_exercise_setting_stage_target:
                showStageTargetPicker();
                break;
            case R.id.rl_exercise_setting_reach_time:
                showReachTimePicker();
                break;
            case R.id.rl_exercise_setting_week_times:
                showWeekTimesPicker();
                break;
            case R.id.tv_exercise_confirm:
                // 运动计划保存
                SpHelper.saveExerciseTarget(String.valueOf(accountInfo.getActive_suid()), exerciseInfo);
                // After the plan is saved, two WeightListItem events (codes 771 and 781, both with
                // -1L) are posted on the default EventBus, and then the screen closes.
                EventBus.getDefault().post(new WeightListItem(771, -1L));
                EventBus.getDefault().post(new WeightListItem(781, -1L));
                onBackPressedSupport();
                break;
        }
    }

    /**
     * The display and result callbacks from here to the end are empty: this screen shows no
     * messages or loading state and ignores presenter results.
     */
    @Override
    public void showMessage(String message) {

    }

    @Override
    public void setupActivityComponent(AppComponent appComponent) {
        // Builds the Dagger component from the app component and a UserModule wrapping this view,
        // then injects this activity through it.
        DaggerActivityComponent.builder()
                .appComponent(appComponent)
                .userModule(new UserModule(this))
                .build()
                .injectAdviceExerciseSettingActivity(this);
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void launchActivity(Intent intent) {

    }

    @Override
    public void killMyself() {

    }

    /**
     * 服务器注册/登录返回
     *
     */
    @Override
    public void onLoginSuccess(RegisterOrLoginResponse response) {

    }

    @Override
    public void onWeightSuccess(WeightInfo info, int position) {

    }

    @Override
    public void onUserOperatingSuccess(UserOperatingResponse response, int position) {

    }
}
