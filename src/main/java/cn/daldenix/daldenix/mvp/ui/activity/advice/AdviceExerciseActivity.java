/*
 * Shows a weight-loss exercise target screen with a progress bar toward the target weight, the
 * initial, current and target weights, a recommended list (fat-burn amount and heart-rate range)
 * and a list of common exercises with 30-minute calorie figures. initData loads the account, user,
 * latest weight and saved target, fills sample weight texts, applies theme colours and labels,
 * then calls refreshUi. refreshUi rebuilds both lists, hands them to their adapters and either
 * writes real values or runs the blur path when the weight or the target is missing. An EventBus
 * event with code 781 reloads the data and repeats refreshUi. The progress bar needs measured view
 * widths, cached in two fields, so the animation waits for the first layout while they are still
 * zero.
 */
package cn.daldenix.daldenix.mvp.ui.activity.advice;

import advice.BitmapUtil;
import advice.ExerciseAdvice;

import app.exercise.ExerciseData;

import app.calc.AgeCalculator;
import app.calc.BodyUnits;
import app.calc.FloatConverter;
import app.calc.WeightFormatter;
import app.guide.GuideHelper;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.daldenix.daldenix.R;
import cn.daldenix.daldenix.app.base.SuperActivity;
import cn.daldenix.daldenix.app.base.WeightListItem;
import cn.daldenix.daldenix.app.utils.AccountHelper;
import cn.daldenix.daldenix.app.utils.LogUtils;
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
import cn.daldenix.daldenix.mvp.ui.adapter.advice.ExerciseCommonAdapter;
import cn.daldenix.daldenix.util.CommonYDividerItemDecoration;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.jess.arms.di.component.AppComponent;

import component.DaggerActivityComponent;

import api.ActivityView;

import module.UserModule;

import water.model.ExerciseItem;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AdviceExerciseActivity extends SuperActivity<UserPresenter> implements ActivityView {
    // =========================================================================
    // 体重数据
    // =========================================================================

    /** 当前用户最新体重记录 */
    private WeightInfo currentWeightInfo;
    /**
     * Measured pixel width of the progress track; zero means not measured yet, which makes
     * setProgressFraction wait for a layout pass.
     */
    private int progressBackgroundWidth;
    /**
     * Measured pixel width of the sliding percent label; half of it is added to the foreground
     * width so the filled bar reaches the label's centre.
     */
    private int progressPercentWidth;

    /**
     * Rebuilt in place by loadCommonExercises and passed to the common adapter, both at
     * construction and on later setNewData calls.
     */
    private List commonExerciseItems;
    /**
     * Rebuilt in place by loadRecommendExercises and holds one or two rows; the recommend adapter
     * shows it.
     */
    private List recommendExerciseItems;
    /**
     * Each adapter is created on the first refreshUi and only given new data afterwards, so
     * decorations and listeners are attached once.
     */
    private ExerciseCommonAdapter commonAdapter;
    private ExerciseCommonAdapter recommendAdapter;

    /**
     * Loaded in initData; loadExerciseData does nothing while it is null.
     */
    private AccountInfo accountInfo;
    private User user;
    /**
     * Theme colour int from SpHelper, used directly as a background, tint and text colour in
     * applyTheme.
     */
    private int themeMode;
    private int cardColor;
    private int accentColor;
    // =========================================================================
    // UI 控件
    // =========================================================================

    @BindView(R.id.tv_exercise_progress_value)
    TextView tvExerciseProgressValue;
    @BindView(R.id.tv_exercise_content)
    public TextView tvExerciseContent;
    @BindView(R.id.rl_exercise_progress_percent)
    RelativeLayout rlExerciseProgressPercent;
    @BindView(R.id.iv_exercise_progress_background)
    ImageView ivExerciseProgressBackground;
    @BindView(R.id.iv_exercise_progress_foreground)
    ImageView ivExerciseProgressForeground;
    @BindView(R.id.tv_exercise_progress_percent)
    TextView tvExerciseProgressPercent;
    @BindView(R.id.tv_exercise_weight_initial)
    public TextView tvExerciseWeightInitial;
    @BindView(R.id.tv_exercise_weight_current)
    public TextView tvExerciseWeightCurrent;
    @BindView(R.id.tv_exercise_weight_target)
    public TextView tvExerciseWeightTarget;
    @BindView(R.id.tv_exercise_accumulative)
    TextView tvExerciseAccumulative;
    @BindView(R.id.iv_exercise_setting)
    public ImageView ivExerciseSetting;
    @BindView(R.id.ll_advice_exercise_root)
    LinearLayoutCompat llAdviceExerciseRoot;
    @BindView(R.id.rl_top_inside)
    public RelativeLayout rlTopInside;
    @BindView(R.id.toolBarImg)
    ImageView toolBarImg;
    @BindView(R.id.rcy_exercise_recommend)
    RecyclerView rcyExerciseRecommend;
    @BindView(R.id.iv_exercise_recommend)
    ImageView ivExerciseRecommend;
    @BindView(R.id.tv_exercise_recommend)
    TextView tvExerciseRecommend;
    @BindView(R.id.tv_exercise_common_notice)
    TextView tvExerciseCommonNotice;
    @BindView(R.id.toolbarTitle)
    TextView toolbarTitle;

    @BindView(R.id.rl_top_half_card)
    RelativeLayout rlTopHalfCard;
    @BindView(R.id.rl_advice_exercise_top)
    RelativeLayout rlAdviceExerciseTop;
    @BindView(R.id.ll_top_card)
    public LinearLayoutCompat llTopCard;
    @BindView(R.id.rl_exercise_weight_initial)
    RelativeLayout rlExerciseWeightInitial;
    @BindView(R.id.rl_exercise_weight_current)
    RelativeLayout rlExerciseWeightCurrent;
    @BindView(R.id.rl_exercise_weight_target)
    RelativeLayout rlExerciseWeightTarget;
    /**
     * Each blur image view pairs with the value layout of the same name; setBlurVisible either
     * passes both to BitmapUtil or hides the image.
     */
    @BindView(R.id.iv_exercise_progress_value_blur)
    ImageView ivExerciseProgressValueBlur;
    @BindView(R.id.iv_exercise_progress_percent_blur)
    ImageView ivExerciseProgressPercentBlur;
    @BindView(R.id.iv_exercise_weight_initial_blur)
    ImageView ivExerciseWeightInitialBlur;
    @BindView(R.id.iv_exercise_weight_current_blur)
    ImageView ivExerciseWeightCurrentBlur;
    @BindView(R.id.iv_exercise_weight_target_blur)
    ImageView ivExerciseWeightTargetBlur;
    @BindView(R.id.v_exercise_top_bg)
    View vExerciseTopBg;
    @BindView(R.id.rl_exercise_progress_value)
    RelativeLayout rlExerciseProgressValue;
    @BindView(R.id.rcy_exercise_common)
    RecyclerView rcyExerciseCommon;
    @BindView(R.id.rl_top_bar)
    RelativeLayout rlTopBar;
    @BindView(R.id.iv_exercise_common)
    ImageView ivExerciseCommon;
    @BindView(R.id.tv_exercise_common)
    TextView tvExerciseCommon;
    @BindView(R.id.tv_exercise_progress_value_unit)
    TextView tvExerciseProgressValueUnit;
    @BindView(R.id.tv_exercise_target)
    TextView tvExerciseTarget;
    @BindView(R.id.tv_exercise_weight_target_title)
    TextView tvExerciseWeightTargetTitle;
    @BindView(R.id.tv_exercise_weight_current_title)
    TextView tvExerciseWeightCurrentTitle;
    @BindView(R.id.tv_exercise_weight_initial_title)
    TextView tvExerciseWeightInitialTitle;

    /**
     * Saved exercise target for the active sub-user; refreshUi treats null as "no target set".
     */
    private ExerciseInfo exerciseInfo;
    /**
     * Built once from ExerciseData and rebuilt only when null or empty, so later refreshes reuse
     * the same types.
     */
    private List<app.exercise.ExerciseItem> exerciseTypes;
    /**
     * Account weight unit, passed to every formatter and to the ExerciseAdvice calculations so all
     * values share one unit.
     */
    private int weightUnit;
    /**
     * Unit text appended after each formatted weight; it must be set before bindWeightTexts or
     * refreshUi runs.
     */
    private String unitLabel;

    /**
     * true passes each of the five value layouts to BitmapUtil with its blur view and moves the
     * bar to a fixed half-way placeholder; false only hides the five blur views.
     */
    public void setBlurVisible(boolean visible) {
        if (visible) {
            BitmapUtil.blurLayoutWhenLaidOut(this, rlExerciseProgressValue,ivExerciseProgressValueBlur);
            BitmapUtil.blurLayoutWhenLaidOut(this, rlExerciseProgressPercent,ivExerciseProgressPercentBlur);
            BitmapUtil.blurLayoutWhenLaidOut(this, rlExerciseWeightInitial,ivExerciseWeightInitialBlur);
            BitmapUtil.blurLayoutWhenLaidOut(this, rlExerciseWeightCurrent,ivExerciseWeightCurrentBlur);
            BitmapUtil.blurLayoutWhenLaidOut(this, rlExerciseWeightTarget,ivExerciseWeightTargetBlur);
            //初始化进度条
            setProgressFraction(0.5f);
        }else {
            // Only the blur images are hidden here; the value layouts beneath them keep whatever
            // text they already show.
            ivExerciseProgressValueBlur.setVisibility(View.GONE);
            ivExerciseProgressPercentBlur.setVisibility(View.GONE);
            ivExerciseWeightInitialBlur.setVisibility(View.GONE);
            ivExerciseWeightCurrentBlur.setVisibility(View.GONE);
            ivExerciseWeightTargetBlur.setVisibility(View.GONE);
        }

    }


    /**
     * Runs on the main thread because the handler touches views; only code 781 is acted on and any
     * other code is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshEvent(WeightListItem event) {
        switch (event.getCode()) {
            case 781:
                // Data is reloaded before refreshUi so the lists and texts use the new weight and
                // target.
                loadExerciseData();
                refreshUi();
                break;
        }
    }


    // =========================================================================
    // 基本方法
    // =========================================================================
    public void refreshUi() {
        // The lists are rebuilt before the recyclers are set up because setup passes the current
        // list instances to the adapters.
        boolean hasExercise = exerciseInfo != null;
        boolean hasWeights  = currentWeightInfo != null;
        loadRecommendExercises();
        loadCommonExercises();
        setupCommonRecycler();
        setupRecommendRecycler();
        // Blur is shown when either the target or the latest weight is missing; the settings
        // button appears only when a weight exists.
        setBlurVisible(!hasExercise||!hasWeights);
        ivExerciseSetting.setVisibility(hasWeights? View.VISIBLE:View.GONE);
        // The no-weight message takes priority: with both weight and target missing, the no-weight
        // text is shown rather than the no-target text.
        if (!hasWeights){
            tvExerciseContent.setText(ViewHelper.getStringByName("advice_exercise_target_content_no_weight_default", this, R.string.advice_exercise_target_content_no_weight_default));
            return;
        }
        if (!hasExercise){
            tvExerciseContent.setText(ViewHelper.getStringByName("advice_exercise_target_content_default", this, R.string.advice_exercise_target_content_default));
            return;
        }
        if (!(hasExercise&&hasWeights))return;

        tvExerciseContent.setText(ExerciseAdvice.getExerciseProgressText(this, exerciseInfo));


        // Weight change computed by ExerciseAdvice from the target and the latest record in the
        // account unit; it feeds both the progress number and the ratio below.
        double doneKg = ExerciseAdvice.weightDiffFromInfo(
                exerciseInfo, currentWeightInfo, weightUnit);
        // No unit is appended here because the unit sits in its own view, filled by
        // bindWeightTexts.
        tvExerciseProgressValue.setText(BodyUnits.formatWeightValue(BodyUnits.toWeightArray(doneKg), 1, weightUnit, false));

        // The ratio is handed to setProgressFraction, whose documented range is 0f to 1f.
        float fraction =ExerciseAdvice.getProgressRatio(
                exerciseInfo, doneKg, weightUnit);
        setProgressFraction(fraction);

        // Each weight goes through BodyUnits.toWeightArray, is formatted to one decimal place in
        // the account unit, and gets unitLabel appended.
        tvExerciseWeightInitial.setText(BodyUnits.formatWeightValue(BodyUnits.toWeightArray(exerciseInfo.getWeight_Initial()), 1, weightUnit, false)  + unitLabel);
        tvExerciseWeightTarget.setText(BodyUnits.formatWeightValue(BodyUnits.toWeightArray(exerciseInfo.getWeight_target()), 1, weightUnit, false) + unitLabel);
        tvExerciseWeightCurrent.setText(BodyUnits.formatWeightValue(BodyUnits.toWeightArray(currentWeightInfo.getWeight_kg()), 1, weightUnit, false)+ unitLabel);
    }

    /**
     * Writes fixed sample weights (-1.2 change, 56.7 initial, 55.5 target, 54.3 current) and the
     * progress unit label. refreshUi replaces the sample weights only when both a weight and a
     * target exist, so otherwise these samples stay under the blur. The unit label is written only
     * here.
     */
    public void bindWeightTexts() {
        tvExerciseProgressValueUnit.setText(unitLabel);
        tvExerciseProgressValue       .setText(BodyUnits.formatWeightValue(BodyUnits.toWeightArray(-1.2),1,weightUnit,false));
        tvExerciseWeightInitial.setText(BodyUnits.formatWeightValue(BodyUnits.toWeightArray(56.7            ), 1, weightUnit, false)+ unitLabel);
        tvExerciseWeightTarget.setText(BodyUnits.formatWeightValue(BodyUnits.toWeightArray(55.5             ), 1, weightUnit, false)+ unitLabel);
        tvExerciseWeightCurrent.setText(BodyUnits.formatWeightValue(BodyUnits.toWeightArray(54.3           ), 1, weightUnit, false)+ unitLabel);
    }

    /**
     * Returns early without an account and leaves earlier values in place; otherwise reads the
     * latest weight for the user and active sub-user, and the target keyed by the active sub-user
     * id as a string.
     */
    private void loadExerciseData() {

        if (accountInfo == null) return;
        currentWeightInfo = GreenDaoManager.getRoundedWeightLatest(accountInfo.getUid(), accountInfo.getActive_suid());
        exerciseInfo   = SpHelper.getExerciseTarget(String.valueOf(accountInfo.getActive_suid()));
    }

    // =========================================================================
    // 初始化方法
    // =========================================================================
    @Override
    public void initData(Bundle savedInstanceState) {
        // EventBus throws if the same subscriber is registered twice, so registration is guarded.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        toolBarImg.setVisibility(View.GONE);
        // accountInfo is dereferenced right away, so this screen relies on an account being
        // available at this point.
        accountInfo   = AccountHelper.loadAccount();
        weightUnit = accountInfo.getWeight_unit();

        user   = GreenDaoManager.getUser(accountInfo.getUid(), accountInfo.getActive_suid());
        loadExerciseData();
        // unitLabel is set before bindWeightTexts and refreshUi because both append it.
        unitLabel       = WeightFormatter.getUnitLabel(weightUnit);
        bindWeightTexts();

        // Theme and labels are applied before refreshUi fills values; refreshUi then decides
        // between real values and the blur path.
        applyTheme();
        setLabelTexts();
        refreshUi();
        // The first guide is shown while the GUIDE_ADVICE_EXERCISE setting reads false.
        if (!SpHelper.getBooleanSetting("GUIDE_ADVICE_EXERCISE")) {
            GuideHelper.showExerciseGuideOne(this);
        }

    }

    @Override
    public int initView(Bundle savedInstanceState) {
        // Status bar colour and theme style both come from the saved theme colour before the
        // layout id is returned.
        StatusBarUtils.setStatusBarColor(this, SpHelper.getThemeColor());
        setTheme(ThemeColorUtils.getThemeStyleRes(SpHelper.getThemeColorId()));
        return R.layout.activity_advice_exercise;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Binds the @BindView fields and the @OnClick handler to views of this activity.
        ButterKnife.bind(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initData so the destroyed activity no longer receives
        // refresh events.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public Activity getActivity() {
        return null;
    }


    // =========================================================================
    // 事件方法
    // =========================================================================


    // R.id.back：返回按钮
    @OnClick({R.id.back,R.id.iv_exercise_setting})
    public void onViewClicked(View view) {
        // One handler serves both bound ids and dispatches on the clicked view's id.
        int id = view.getId();
        if (id == R.id.back) {
            this.onBackPressedSupport();
        } else if (id == R.id.iv_exercise_setting) {
            // Opens the target settings screen; this button is visible only when a weight record
            // exists.
            ActivityUtils.startActivity(AdviceExerciseSettingActivity.class);
        }
    }

    // =========================================================================
    // 内部处理方法 - 主题应用
    // =========================================================================

    /**
     * 从 SharedPreferences 读取当前主题色，为各控件套用对应色调。
     */
    private void applyTheme() {
         // Card colour comes from the theme's disabled colour and accent from its selected colour;
         // both share the 8dp corner radius below.
         themeMode = SpHelper.getThemeColor();
         cardColor    = ColorUtils.getColor(ThemeColorUtils.getDisabledColorRes  (SpHelper.getThemeColorId()));
         accentColor   = ColorUtils.getColor(ThemeColorUtils.getSelectedColorRes(SpHelper.getThemeColorId()));
        int r = SizeUtils.dp2px(8);


        // The top card gets rounded top corners and the accumulative label gets rounded left
        // corners, both in the card or accent colour.
        rlTopHalfCard.setBackground(
                ThemeColorUtils.createTopLeftRightDrawable (cardColor, r));
        tvExerciseAccumulative.setBackground(
                ThemeColorUtils.createLeftRoundedDrawable(accentColor, r));
        ThemeColorUtils.setViewsBackgroundColor(   cardColor,   rlExerciseProgressValue, rlExerciseProgressPercent,tvExerciseCommonNotice);
        ThemeColorUtils.setViewsBackgroundColor(   themeMode,   llAdviceExerciseRoot, rlAdviceExerciseTop, vExerciseTopBg);
        ThemeColorUtils.tintImageViewsWithContext(themeMode, this, ivExerciseRecommend,ivExerciseCommon);
        ThemeColorUtils.setTextViewsColorWithContext(themeMode, this, tvExerciseProgressValue, tvExerciseWeightInitial,tvExerciseWeightCurrent,tvExerciseWeightTarget,tvExerciseRecommend, tvExerciseCommon );
        // The percent label uses 8dp corners and the progress foreground 3dp, both in the accent
        // colour.
        tvExerciseProgressPercent.setBackground(ThemeColorUtils.createCornerDrawable(accentColor, SizeUtils.dp2px(8)));
        ivExerciseProgressForeground.setBackground(ThemeColorUtils.createCornerDrawable(accentColor, SizeUtils.dp2px(3)));
    }

    // =========================================================================
    // 内部处理方法 - 推荐运动
    // =========================================================================

    /**
     * 根据运动计划和年龄构建推荐运动列表：
     * 无计划或 isLosingWeight 不成立时追加燃脂项，始终追加燃脂心率区间项。
     */
    private void loadRecommendExercises() {
        // Returns without a user and leaves the previous list unchanged; age comes from the
        // birthday and the heart-rate text is "lower-upper" for that age.
        if (user == null) return;
        boolean hasPlan = exerciseInfo != null;
        int age = AgeCalculator.getAge(user.getBirthday());
        String ageRange = FloatConverter.getHeartRateLower(age)+"-"+FloatConverter.getHeartRateUpper(age);
        // Fat-burn value shown without a plan. With a plan it comes from the target weight change
        // and the total session count, e.g. 3 sessions a week over 8 weeks gives 24 sessions.
        int kgLosed = 200;
        if (hasPlan)
            kgLosed = FloatConverter.getExerciseFatBurn(ExerciseAdvice.weightDiff(exerciseInfo.getWeight_Initial(),exerciseInfo.getWeight_target(),weightUnit),exerciseInfo.getWeek_exercise_times()*ExerciseAdvice.getExerciseWeeks(exerciseInfo));


        if (recommendExerciseItems == null) {
            recommendExerciseItems = new ArrayList<>();
        }
        // The same list instance is cleared and refilled so the adapter keeps referring to it.
        recommendExerciseItems.clear();

        // The last argument is true only without a plan, the same flag loadCommonExercises sets
        // when data is missing.
        if (!hasPlan || !ExerciseAdvice.isLosingWeight(exerciseInfo)) {
            recommendExerciseItems.add(new ExerciseItem(-1,ViewHelper.getStringByName("advice_exercise_fat_burn", this, R.string.advice_exercise_fat_burn),kgLosed+"",ViewHelper.getStringByName("advice_unit_exercise_fat_burn", this, R.string.advice_unit_exercise_fat_burn),!hasPlan));
        }
        //心率
        recommendExerciseItems.add(new ExerciseItem(-1,ViewHelper.getStringByName("advice_exercise_heart_rate", this, R.string.advice_exercise_heart_rate),ageRange,ViewHelper.getStringByName("advice_exercise_heart_rate_unit", this, R.string.advice_exercise_heart_rate_unit)));
    }

    // =========================================================================
    // 内部处理方法 - 常见运动
    // =========================================================================

    /**
     * 加载运动种类列表，
     * 结合最新体重计算各运动 30 分钟消耗，构建常见运动列表。
     */
    private void loadCommonExercises() {
        // Without a weight each row shows 165 kcal and carries true as its last flag, marking the
        // figure as not based on the user's weight.
        boolean hasWeight = currentWeightInfo != null;

        if (commonExerciseItems == null) {
            commonExerciseItems = new ArrayList<>();
        }
        commonExerciseItems.clear();

        // Exercise types are built lazily here on first use, or again if an earlier build came
        // back empty.
        if (exerciseTypes == null||exerciseTypes.size()<=0) {
            exerciseTypes = ExerciseData.buildExercises(this);
        }

        String kcalUnit = ViewHelper.getStringByName("advice_unit_kcal", this, R.string.advice_unit_kcal);
        // With a weight of 70.8 kg, the weight is truncated to 70 before the MET calculation, and
        // a result of 245.7 kcal is shown as 245.
        for (app.exercise.ExerciseItem type : exerciseTypes) {
            double kcal30 = hasWeight
                    // 根据体重和 MET 计算 30 分钟运动消耗
                    ? ExerciseData.calories(type.getMET(), (int) currentWeightInfo.getWeight_kg(), 30)
                    : 165;
            commonExerciseItems.add(new ExerciseItem(
                    type.getnExerciseType(),
                    type.getStrExerciseName(),
                    String.valueOf((int) kcal30),
                    kcalUnit,
                    !hasWeight
            ));
        }
    }

    @Override
    public void onWeightSuccess(WeightInfo weightInfo, int code) {
    }

    /**
     * 根据 adapter 是否已创建，决定创建新 adapter 还是通过 setNewData 刷新数据。
     * 需在 loadCommonExercises() 之后调用。
     */
    private void setupCommonRecycler() {
        // The first call creates the adapter, layout manager and divider; later calls only swap
        // data, so dividers are not stacked on each refresh.
        if (commonAdapter == null) {
            commonAdapter = new ExerciseCommonAdapter(commonExerciseItems);
            rcyExerciseCommon.setLayoutManager(new LinearLayoutManager(this));
            rcyExerciseCommon.addItemDecoration(new CommonYDividerItemDecoration(this, true,
                    R.color.item_divide_color, 0.5f, 16, 16));
            rcyExerciseCommon.setAdapter(commonAdapter);
            commonAdapter.setOnItemChildClickListener((baseQuickAdapter, view, i) -> {
                // Only a tap on the rl_root child of the first row opens another screen; taps on
                // other rows do nothing.
                if (view.getId() == R.id.rl_root) {
                    if (i==0){
                        LogUtils.debug(TAG,"adapterCommonExercise.setOnItemChildClickListener");
                        ActivityUtils.startActivity(AdviceExerciseRecommendSkipjoyActivity.class);
                    }
                }
            });
        } else {
            commonAdapter.setNewData(commonExerciseItems);
        }
    }

    /**
     * 同上逻辑应用于推荐运动列表。
     */
    private void setupRecommendRecycler() {
        // Same create-once, then setNewData pattern as the common list, without a click listener.
        if (recommendAdapter == null) {
            recommendAdapter = new ExerciseCommonAdapter(recommendExerciseItems);
            rcyExerciseRecommend.setLayoutManager(new LinearLayoutManager(this));
            rcyExerciseRecommend.addItemDecoration(new CommonYDividerItemDecoration(this, true,
                    R.color.item_divide_color, 0.5f, 16, 16));
            rcyExerciseRecommend.setAdapter(recommendAdapter);
        } else {
            recommendAdapter.setNewData(recommendExerciseItems);
        }
    }

    /**
     * 设置进度分数（0f-1f）；控件宽度尚未测量时，等首次布局完成后再执行动画。
     */
    public void setProgressFraction(float fraction) {
        // Until both widths are known, a one-shot global-layout listener captures them, animates
        // and removes itself; each call made before that adds its own listener.
        if (progressBackgroundWidth == 0||progressPercentWidth == 0){
            ivExerciseProgressBackground.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    progressBackgroundWidth = ivExerciseProgressBackground.getMeasuredWidth();
                    progressPercentWidth = rlExerciseProgressPercent.getMeasuredWidth();
                    animateProgress(fraction);
                    ivExerciseProgressBackground.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            });
        }else {
            animateProgress( fraction);
        }
    }

    /**
     * 带动画地更新进度条位置和百分比进度条宽度。
     *
     * @param fraction 进度分数（0f-1f）
     */
    private void animateProgress(float fraction) {
        // Returns silently while the widths are unknown or the foreground view is gone, so callers
        // go through setProgressFraction.
        if (progressBackgroundWidth == 0 || progressPercentWidth == 0 || ivExerciseProgressForeground == null) return;

        // The percentage is truncated, not rounded: 0.456 shows as 45%.
        tvExerciseProgressPercent.setText(((int) (fraction * 100)) + "%");

        // The label slides across the track minus its own width, so at 1f its right edge meets the
        // track end: a 600px track and 100px label at 0.5 give 250px.
        float targetTranslationX = (progressBackgroundWidth - progressPercentWidth) * fraction;

        // With a single target value the animator starts from the label's current translationX, so
        // repeated calls slide from the last position.
        ObjectAnimator slideAnimator = ObjectAnimator.ofFloat(rlExerciseProgressPercent, "translationX", targetTranslationX);
        //更新进度条的位置和宽度
        slideAnimator.addUpdateListener(valueAnimator -> {
            // The foreground view is checked on each frame because the animation can still be
            // running when it is no longer available.
            if (ivExerciseProgressForeground == null) return;
            // The foreground stretches to the label centre: 250px translation plus 100/2 gives
            // 300px; an odd label width loses the half pixel to integer division.
            int currentWidth = (int) ((float) valueAnimator.getAnimatedValue() + (progressPercentWidth / 2));

            ViewGroup.LayoutParams params = ivExerciseProgressForeground.getLayoutParams();
            params.width = currentWidth;
            ivExerciseProgressForeground.setLayoutParams(params);
        });

        slideAnimator.setDuration(500).start();
    }

    /** 将各静态标签文字写入对应控件 */
    private void setLabelTexts() {
        // Each label is looked up by resource name through ViewHelper, with the matching string
        // resource id passed alongside.
        toolbarTitle   .setText(ViewHelper.getStringByName("measure_advice_exercise",   this, R.string.measure_advice_exercise));
        tvExerciseTarget     .setText(ViewHelper.getStringByName("advice_exercise_target",      this, R.string.advice_exercise_target));
        tvExerciseAccumulative   .setText(ViewHelper.getStringByName("advice_exercise_accumulative", this, R.string.advice_exercise_accumulative));
        tvExerciseWeightInitialTitle.setText(ViewHelper.getStringByName("advice_exercise_weight_initial", this, R.string.advice_exercise_weight_initial));
        tvExerciseWeightCurrentTitle.setText(ViewHelper.getStringByName("advice_exercise_weight_current", this, R.string.advice_exercise_weight_current));
        tvExerciseWeightTargetTitle .setText(ViewHelper.getStringByName("advice_exercise_weight_target",  this, R.string.advice_exercise_weight_target));
        tvExerciseRecommend      .setText(ViewHelper.getStringByName("advice_exercise_recommend_value", this, R.string.advice_exercise_recommend_value));
        tvExerciseCommon   .setText(ViewHelper.getStringByName("advice_exercise_common",       this, R.string.advice_exercise_common));
        tvExerciseCommonNotice    .setText(ViewHelper.getStringByName("advice_exercise_common_notice",this, R.string.advice_exercise_common_notice));
    }

    /**
     * 注入 Dagger 组件。
     *
     * @param appComponent 应用程序组件
     */
    @Override
    public void setupActivityComponent(AppComponent appComponent) {
        // Builds the Dagger component with a UserModule bound to this view and injects this
        // activity.
        DaggerActivityComponent
                .builder()
                .appComponent(appComponent)
                .userModule(new UserModule(this))
                .build()
                .injectAdviceExerciseActivity(this);
    }

    /**
     * These ActivityView callbacks have no handling on this screen.
     */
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
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void onLoginSuccess(RegisterOrLoginResponse response) {

    }

    @Override
    public void onUserOperatingSuccess(UserOperatingResponse response, int requestType) {

    }
}
