/*
 * Builds a daily eating advice screen: a total calorie target, calories per meal, suggested foods
 * for breakfast, lunch, dinner and an optional extra meal, and a grid of nutrient amounts.
 * initData loads the account, that profile's hidden-meal set, the user and weight records. It then
 * applies theme colours, fills the static labels and runs calculateRecommendations, which computes
 * calories and then refreshes the meal lists and the nutrient grid. Food lists and adapters live
 * in fields across refreshes, so later passes only swap data in. Clicks reload one meal's foods,
 * toggle the extra meal (recalculating and persisting the hidden set), or expand and collapse the
 * nutrient grid.
 */
package cn.daldenix.daldenix.mvp.ui.activity.advice;

import advice.BitmapUtil;

import advice.EatManager;

import repository.NutrientItem;

import food.EatFoodRepository;

import repository.NutrientRepository;

import app.guide.GuideHelper;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.daldenix.daldenix.R;
import cn.daldenix.daldenix.app.base.SuperActivity;
import cn.daldenix.daldenix.app.utils.StatusBarUtils;
import cn.daldenix.daldenix.app.utils.ThemeColorUtils;
import cn.daldenix.daldenix.app.utils.ViewHelper;
import cn.daldenix.daldenix.app.utils.SpHelper;
import cn.daldenix.daldenix.app.utils.AccountHelper;
import cn.daldenix.daldenix.dao.GreenDaoManager;
import cn.daldenix.daldenix.mvp.model.advice.EatNutrientsInfo;
import cn.daldenix.daldenix.mvp.model.advice.ExerciseInfo;
import cn.daldenix.daldenix.mvp.model.entity.AccountInfo;
import cn.daldenix.daldenix.mvp.model.entity.User;
import cn.daldenix.daldenix.mvp.model.entity.WeightInfo;
import cn.daldenix.daldenix.mvp.model.response.RegisterOrLoginResponse;
import cn.daldenix.daldenix.mvp.model.response.UserOperatingResponse;
import cn.daldenix.daldenix.mvp.presenter.UserPresenter;
import cn.daldenix.daldenix.mvp.ui.adapter.advice.EatFoodAdapter;
import cn.daldenix.daldenix.mvp.ui.adapter.advice.EatNutrientsAdapter;
import cn.daldenix.daldenix.util.CommonXDividerItemDecoration;
import cn.daldenix.daldenix.util.CommonYDividerItemDecoration;

import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.jess.arms.di.component.AppComponent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import api.ActivityView;

import component.DaggerActivityComponent;

import module.UserModule;

/**
 * Screen controller injected with a UserPresenter; every ActivityView callback below is
 * implemented with an empty body, and all data is read from local storage instead.
 */
public class AdviceEatActivity extends SuperActivity<UserPresenter> implements ActivityView {

    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.toolBar_img)
    ImageView toolBarImg;
    @BindView(R.id.tv_eat_recommend_heat_value)
    public TextView tvEatRecommendHeatValue;
    @BindView(R.id.tv_eat_recommend_heat_unit)
    TextView tvEatRecommendHeatUnit;
    @BindView(R.id.tv_eat_recommend_heat_title)
    TextView tvEatRecommendHeatTitle;
    @BindView(R.id.rl_top_card)
    public RelativeLayout rlTopCard;
    @BindView(R.id.tv_eat_recommend_nutrient_operate)
    TextView tvEatRecommendNutrientOperate;
    @BindView(R.id.tv_eat_recommend_nutrient_intake)
    TextView tvEatRecommendNutrientIntake;
    @BindView(R.id.rcy_eat_recommend_nutrient)
    RecyclerView rcyEatRecommendNutrient;
    @BindView(R.id.tv_eat_recommend_diet)
    TextView tvEatRecommendDiet;

    @BindView(R.id.tv_eat_breakfast_value)
    TextView tvEatBreakfastValue;
    @BindView(R.id.tv_eat_breakfast_unit)
    TextView tvEatBreakfastUnit;
    @BindView(R.id.tv_eat_breakfast)
    TextView tvEatBreakfast;
    @BindView(R.id.tv_eat_breakfast_change)
    TextView tvEatBreakfastChange;
    @BindView(R.id.iv_eat_breakfast_change)
    ImageView ivEatBreakfastChange;
    @BindView(R.id.tv_eat_breakfast_pre_weight)
    TextView tvEatBreakfastPreWeight;
    @BindView(R.id.tv_eat_breakfast_recommend)
    TextView tvEatBreakfastRecommend;
    @BindView(R.id.rcy_eat_breakfast)
    RecyclerView rcyEatBreakfast;
    @BindView(R.id.ll_eat_breakfast_change_inside)
    public LinearLayoutCompat llEatBreakfastChangeInside;
    @BindView(R.id.rl_eat_breakfast_recommend)
    RelativeLayout rlEatBreakfastRecommend;
    @BindView(R.id.ll_eat_breakfast)
    LinearLayoutCompat llEatBreakfast;

    @BindView(R.id.tv_eat_lunch_value)
    TextView tvEatLunchValue;
    @BindView(R.id.tv_eat_lunch_unit)
    TextView tvEatLunchUnit;
    @BindView(R.id.tv_eat_lunch)
    TextView tvEatLunch;
    @BindView(R.id.tv_eat_lunch_change)
    TextView tvEatLunchChange;
    @BindView(R.id.iv_eat_lunch_change)
    ImageView ivEatLunchChange;
    @BindView(R.id.tv_eat_lunch_pre_weight)
    TextView tvEatLunchPreWeight;
    @BindView(R.id.tv_eat_lunch_recommend)
    TextView tvEatLunchRecommend;
    @BindView(R.id.rcy_eat_lunch)
    RecyclerView rcyEatLunch;
    @BindView(R.id.rl_eat_lunch_recommend)
    RelativeLayout rlEatLunchRecommend;
    @BindView(R.id.ll_eat_lunch)
    LinearLayoutCompat llEatLunch;

    @BindView(R.id.tv_eat_dinner_value)
    TextView tvEatDinnerValue;
    @BindView(R.id.tv_eat_dinner_unit)
    TextView tvEatDinnerUnit;
    @BindView(R.id.tv_eat_dinner)
    TextView tvEatDinner;
    @BindView(R.id.tv_eat_dinner_change)
    TextView tvEatDinnerChange;
    @BindView(R.id.iv_eat_dinner_change)
    ImageView ivEatDinnerChange;
    @BindView(R.id.tv_eat_dinner_pre_weight)
    TextView tvEatDinnerPreWeight;
    @BindView(R.id.tv_eat_dinner_recommend)
    TextView tvEatDinnerRecommend;
    @BindView(R.id.rcy_eat_dinner)
    RecyclerView rcyEatDinner;
    @BindView(R.id.rl_eat_dinner_recommend)
    RelativeLayout rlEatDinnerRecommend;
    @BindView(R.id.ll_eat_dinner)
    LinearLayoutCompat llEatDinner;

    @BindView(R.id.ll_eat_add_extra_meal)
    public LinearLayoutCompat llEatAddExtraMeal;
    @BindView(R.id.tv_eat_add_extra_meal)
    TextView tvEatAddExtraMeal;
    @BindView(R.id.iv_eat_add_extra_meal)
    ImageView ivEatAddExtraMeal;
    @BindView(R.id.tv_eat_extra_meal_value)
    TextView tvEatExtraMealValue;
    @BindView(R.id.tv_eat_extra_meal_unit)
    TextView tvEatExtraMealUnit;
    @BindView(R.id.tv_eat_extra_meal)
    TextView tvEatExtraMeal;
    @BindView(R.id.tv_eat_extra_meal_change)
    TextView tvEatExtraMealChange;
    @BindView(R.id.iv_eat_extra_meal_change)
    ImageView ivEatExtraMealChange;
    @BindView(R.id.tv_eat_extra_meal_pre_weight)
    TextView tvEatExtraMealPreWeight;
    @BindView(R.id.tv_eat_extra_meal_recommend)
    TextView tvEatExtraMealRecommend;
    @BindView(R.id.rcy_eat_extra_meal)
    RecyclerView rcyEatExtraMeal;
    @BindView(R.id.rl_eat_extra_meal_recommend)
    RelativeLayout rlEatExtraMealRecommend;
    @BindView(R.id.ll_eat_extra_meal)
    LinearLayoutCompat llEatExtraMeal;

    @BindView(R.id.rl_main_top)
    RelativeLayout rlMainTop;

    @BindView(R.id.v_theme_color_bg)
    View vThemeColorBg;

    @BindView(R.id.ll_root)
    LinearLayoutCompat llRoot;

    @BindView(R.id.rl_eat_cycle)
    public RelativeLayout rlEatCycle;

    @BindView(R.id.iv_eat_cycle_inside)
    ImageView ivEatCycleInside;

    /**
     * Created lazily on the first refreshMeals or refreshNutrients pass; a null adapter means its
     * RecyclerView has not yet been given a layout manager, divider or adapter.
     */
    private EatFoodAdapter breakfastAdapter, lunchAdapter, dinnerAdapter, extraMealAdapter;
    private EatNutrientsAdapter nutrientsAdapter;
    /**
     * Each food list is the same object handed to its adapter's constructor and later to
     * setNewData, and refreshMeals clears and refills it in place.
     */
    List breakfastFoods = new ArrayList();
    List lunchFoods = new ArrayList();
    List dinnerFoods = new ArrayList();
    List extraMealFoods = new ArrayList();

    /**
     * Full nutrient list, rebuilt on every refreshNutrients; the adapter receives a separate list
     * holding only the visible prefix.
     */
    private List nutrientInfos;
    /**
     * Set in applyTheme and used as the tint in updateExtraMealIcon, so applyTheme has to run
     * before the first calculateRecommendations.
     */
    private int themeColor;
    /**
     * false keeps the nutrient grid collapsed to three items, true shows all; flipped by clicking
     * the operate label.
     */
    private boolean nutrient = false;
    // Keys of meals the user has switched off, e.g. "EAT_EXTRA_MEAL"
    private HashMap hiddenMeals = new HashMap<>();

    private User user;
    private WeightInfo latestWeight;
    private WeightInfo initialWeight;
    private ExerciseInfo exerciseInfo;
    /**
     * Total shown at the top and fed to the nutrient repository: baseHeat, plus 50 when the extra
     * meal is not hidden.
     */
    private double heatTarget;
    /**
     * Raw result of EatManager.calculateHeat, used for the four per-meal calorie values.
     */
    private double baseHeat;
    private AccountInfo accountInfo;

    /**
     * Leaves the weight and exercise fields untouched (null on first load) when no account was
     * loaded.
     */
    private void loadUserData() {
        if (accountInfo == null) return;

        // Both weight lookups are keyed by the account uid and the active sub-user id; the second
        // record is passed to calculateHeat as the initial weight.
        latestWeight = GreenDaoManager.getRoundedWeightLatest(accountInfo.getUid(), accountInfo.getActive_suid());
        initialWeight = GreenDaoManager.getRoundedWeightByBmr(accountInfo.getUid(), accountInfo.getActive_suid());
        // Exercise target stored per active sub-user; calculateRecommendations treats a null
        // result as a zero weight difference and zero weekly sessions.
        exerciseInfo = SpHelper.getExerciseTarget(String.valueOf(accountInfo.getActive_suid()));
    }

    /**
     * Colours the screen from two stored values: the theme colour, and a background shade resolved
     * from the theme colour id.
     */
    private void applyTheme() {
        themeColor = SpHelper.getThemeColor();
        int themeColorBg = ColorUtils.getColor(ThemeColorUtils.getThemeBgColorRes(SpHelper.getThemeColorId()));
        // The white oval sits behind a ring drawn from the theme colour and its background shade
        // with width 3.
        rlEatCycle.setBackground(BitmapUtil.createOvalDrawable(Color.WHITE, Color.WHITE));
        ivEatCycleInside.setBackground(BitmapUtil.createRingDrawable(themeColor, themeColorBg, 3));
        // The add-extra-meal button gets a round drawable from the theme colour and transparent,
        // with 14 dp and 1 dp converted to pixels.
        llEatAddExtraMeal.setBackground(ThemeColorUtils.createRoundDrawable(themeColor, Color.TRANSPARENT, SizeUtils.dp2px(14.0F), SizeUtils.dp2px(1.0F)));
        ThemeColorUtils.setBackgroundColor(themeColor, vThemeColorBg, rlMainTop, llRoot);
        ThemeColorUtils.setBackgroundColor(themeColorBg, rlEatBreakfastRecommend, rlEatLunchRecommend, rlEatDinnerRecommend, rlEatExtraMealRecommend);
        ThemeColorUtils.setTextColor(themeColor, this, tvEatRecommendHeatValue, tvEatAddExtraMeal,
                tvEatBreakfast, tvEatLunch, tvEatDinner, tvEatExtraMeal,
                tvEatBreakfastChange, tvEatLunchChange, tvEatDinnerChange, tvEatExtraMealChange);
        ThemeColorUtils.setImageColor(themeColor, this, ivEatBreakfastChange, ivEatLunchChange, ivEatDinnerChange, ivEatExtraMealChange);
    }

    private void refreshAllMeals() {
        refreshMeals(null);
    }

    // Reloads the given meal's foods (and any empty list); null only fills empty lists
    private void refreshMeals(String category) {
        // With category null no equals check matches, so only empty lists load; with "LUNCH" the
        // lunch list always reloads while a non-empty breakfast list is kept.
        if ("BREAKFAST".equals(category) || breakfastFoods.size() <= 0) {
            breakfastFoods.clear();
            breakfastFoods.addAll(EatFoodRepository.getInstance(this).getFoods("BREAKFAST"));
        }
        if ("LUNCH".equals(category) || lunchFoods.size() <= 0) {
            lunchFoods.clear();
            lunchFoods.addAll(EatFoodRepository.getInstance(this).getFoods("LUNCH"));
        }
        if ("DINNER".equals(category) || dinnerFoods.size() <= 0) {
            dinnerFoods.clear();
            dinnerFoods.addAll(EatFoodRepository.getInstance(this).getFoods("DINNER"));
        }
        if ("EXTRA_MEAL".equals(category) || extraMealFoods.size() <= 0) {
            extraMealFoods.clear();
            extraMealFoods.addAll(EatFoodRepository.getInstance(this).getFoods("EXTRA_MEAL"));
        }
        // Built on every call but attached only when an adapter is first created, so repeated
        // refreshes never stack extra dividers on a RecyclerView.
        CommonYDividerItemDecoration dividerDecoration = new CommonYDividerItemDecoration(
                this, true, R.color.ruler_bg, 0.5f, 16f, 16f);
        if (breakfastAdapter == null) {
            breakfastAdapter = new EatFoodAdapter(breakfastFoods);
            rcyEatBreakfast.setLayoutManager(new LinearLayoutManager(this));
            rcyEatBreakfast.addItemDecoration(dividerDecoration);
            rcyEatBreakfast.setAdapter(breakfastAdapter);
        } else {
            // Passes the refilled list back to the existing adapter so it redraws with the new
            // foods.
            breakfastAdapter.setNewData(breakfastFoods);
        }
        if (lunchAdapter == null) {
            lunchAdapter = new EatFoodAdapter(lunchFoods);
            rcyEatLunch.setLayoutManager(new LinearLayoutManager(this));
            rcyEatLunch.addItemDecoration(dividerDecoration);
            rcyEatLunch.setAdapter(lunchAdapter);
        } else {
            lunchAdapter.setNewData(lunchFoods);
        }
        if (dinnerAdapter == null) {
            dinnerAdapter = new EatFoodAdapter(dinnerFoods);
            rcyEatDinner.setLayoutManager(new LinearLayoutManager(this));
            rcyEatDinner.addItemDecoration(dividerDecoration);
            rcyEatDinner.setAdapter(dinnerAdapter);
        } else {
            dinnerAdapter.setNewData(dinnerFoods);
        }
        if (extraMealAdapter == null) {
            extraMealAdapter = new EatFoodAdapter(extraMealFoods);
            rcyEatExtraMeal.setLayoutManager(new LinearLayoutManager(this));
            rcyEatExtraMeal.addItemDecoration(dividerDecoration);
            rcyEatExtraMeal.setAdapter(extraMealAdapter);
        } else {
            extraMealAdapter.setNewData(extraMealFoods);
        }
        // Visibility uses the hiddenMeals keys with the EAT_ prefix, unlike the category names
        // used to load foods; a hidden meal is GONE and takes no space.
        llEatBreakfast.setVisibility(hiddenMeals.containsKey("EAT_BREAKFAST") ? View.GONE : View.VISIBLE);
        llEatLunch.setVisibility(hiddenMeals.containsKey("EAT_LUNCH") ? View.GONE : View.VISIBLE);
        llEatDinner.setVisibility(hiddenMeals.containsKey("EAT_DINNER") ? View.GONE : View.VISIBLE);
        llEatExtraMeal.setVisibility(hiddenMeals.containsKey("EAT_EXTRA_MEAL") ? View.GONE : View.VISIBLE);
    }

    /**
     * Rebuilds the nutrient grid from heatTarget, so toggling the extra meal changes the amounts,
     * and trims the list according to the nutrient flag.
     */
    private void refreshNutrients() {
        if (nutrientInfos == null) nutrientInfos = new ArrayList();
        nutrientInfos.clear();
        // Every item gets the gram unit string fetched once before the loop.
        List<NutrientItem> nutrientItems = NutrientRepository.getNutrientItems(this, heatTarget);
        String unitG = ViewHelper.getStringByName("advice_unit_g", this, R.string.advice_unit_g);
        for (NutrientItem item : nutrientItems) {
            nutrientInfos.add(new EatNutrientsInfo(item.getName(), item.getValue(), unitG));
        }
        List<EatNutrientsInfo> show = new ArrayList<>();
        // Collapsed view shows only the first three nutrients
        int showSize;
        // Example: five nutrients collapsed show three and expanded show five; two nutrients show
        // two either way, since the three-item cap only applies at three or more.
        if (!nutrient && nutrientInfos.size() >= 3) {
            showSize = 3;
        } else {
            showSize = nutrientInfos.size();
        }

        for (int i = 0; i < showSize; i++) {
            show.add((EatNutrientsInfo) nutrientInfos.get(i));
        }
        if (nutrientsAdapter == null) {
            nutrientsAdapter = new EatNutrientsAdapter(show);
            // Three columns, so the collapsed view fills exactly one row.
            rcyEatRecommendNutrient.setLayoutManager(new GridLayoutManager(this, 3));
            rcyEatRecommendNutrient.addItemDecoration(new CommonXDividerItemDecoration(
                    this, true, R.color.ruler_bg, 0.5f, 4f, 4f));
            rcyEatRecommendNutrient.setAdapter(nutrientsAdapter);
        } else {
            nutrientsAdapter.setNewData(show);
        }
    }

    /**
     * Expanded grid offers the collapse label, collapsed grid offers the more label.
     */
    private void updateNutrientOperateText() {
        String label = nutrient
                ? ViewHelper.getStringByName("close_up", this, R.string.close_up)
                : ViewHelper.getStringByName("more", this, R.string.more);
        tvEatRecommendNutrientOperate.setText(label);
    }

    /**
     * Every label is looked up by resource name through ViewHelper with the R.string id as
     * fallback; the unit, change, pre-weight and diet strings are fetched once and shared by the
     * four meals.
     */
    private void bindTexts() {
        toolbarTitle.setText(ViewHelper.getStringByName("measure_advice_eat", this, R.string.measure_advice_eat));
        tvEatRecommendNutrientIntake.setText(ViewHelper.getStringByName(
                "advice_eat_recommended_nutrient_intake", this, R.string.advice_eat_recommended_nutrient_intake));
        tvEatRecommendHeatTitle.setText(ViewHelper.getStringByName("advice_eat_heat", this, R.string.advice_eat_heat));
        tvEatAddExtraMeal.setText(ViewHelper.getStringByName("advice_eat_extra_meal", this, R.string.advice_eat_extra_meal));
        String kcal = ViewHelper.getStringByName("advice_unit_kcal", this, R.string.advice_unit_kcal);
        tvEatRecommendHeatUnit.setText(kcal);
        tvEatBreakfastUnit.setText(kcal);
        tvEatLunchUnit.setText(kcal);
        tvEatDinnerUnit.setText(kcal);
        tvEatExtraMealUnit.setText(kcal);
        // Because the operate label is set here, the nutrient toggle calls bindTexts again to
        // switch it.
        updateNutrientOperateText();
        tvEatBreakfast.setText(ViewHelper.getStringByName("advice_eat_breakfast", this, R.string.advice_eat_breakfast));
        tvEatLunch.setText(ViewHelper.getStringByName("advice_eat_lunch", this, R.string.advice_eat_lunch));
        tvEatDinner.setText(ViewHelper.getStringByName("advice_eat_dinner", this, R.string.advice_eat_dinner));
        tvEatExtraMeal.setText(ViewHelper.getStringByName("advice_eat_extra_meal", this, R.string.advice_eat_extra_meal));
        String change = ViewHelper.getStringByName("advice_eat_change_a_group", this, R.string.advice_eat_change_a_group);
        tvEatBreakfastChange.setText(change);
        tvEatLunchChange.setText(change);
        tvEatDinnerChange.setText(change);
        tvEatExtraMealChange.setText(change);
        String preWeight = ViewHelper.getStringByName(
                "advice_eat_recommend_diet_pre_weight", this, R.string.advice_eat_recommend_diet_pre_weight);
        tvEatBreakfastPreWeight.setText(preWeight);
        tvEatLunchPreWeight.setText(preWeight);
        tvEatDinnerPreWeight.setText(preWeight);
        tvEatExtraMealPreWeight.setText(preWeight);
        String diet = ViewHelper.getStringByName(
                "advice_eat_recommend_diet_foods", this, R.string.advice_eat_recommend_diet_foods);
        tvEatBreakfastRecommend.setText(diet);
        tvEatLunchRecommend.setText(diet);
        tvEatDinnerRecommend.setText(diet);
        tvEatExtraMealRecommend.setText(diet);
    }

    /**
     * Computes the calorie figures, updates the extra-meal icon, then refreshes meals and
     * nutrients; the refreshes must come after because refreshNutrients reads heatTarget.
     */
    public void calculateRecommendations() {
        // Example: target 60 and initial 70 give diff -10; with no exercise info both diff and
        // week are 0.
        double diff = exerciseInfo == null ? 0 : (exerciseInfo.getWeight_target() - exerciseInfo.getWeight_Initial());
        int week = exerciseInfo == null ? 0 : exerciseInfo.getWeek_exercise_times();
        boolean extraMeal = hiddenMeals.containsKey("EAT_EXTRA_MEAL");
        baseHeat = EatManager.calculateHeat(user, latestWeight, initialWeight, diff, week);
        // An active extra meal adds 50 kcal to the daily target
        heatTarget = extraMeal ? baseHeat : baseHeat + 50.0;
        updateExtraMealIcon(!extraMeal);
        // String.valueOf on a double keeps the decimal, e.g. baseHeat 1500 with the extra meal
        // active shows "1550.0".
        tvEatRecommendHeatValue.setText(String.valueOf(heatTarget));
        // Per-meal values come from baseHeat, so the 50 kcal extra-meal bonus shows only in the
        // top total and the nutrients.
        tvEatBreakfastValue.setText(String.valueOf(EatManager.mealCalories("EAT_BREAKFAST", baseHeat)));
        tvEatLunchValue.setText(String.valueOf(EatManager.mealCalories("EAT_LUNCH", baseHeat)));
        tvEatDinnerValue.setText(String.valueOf(EatManager.mealCalories("EAT_DINNER", baseHeat)));
        tvEatExtraMealValue.setText(String.valueOf(EatManager.mealCalories("EAT_EXTRA_MEAL", baseHeat)));
        refreshAllMeals();
        refreshNutrients();
    }

    /**
     * true (extra meal active) shows the add_meal icon tinted with themeColor; false shows the
     * _sel icon with a transparent filter.
     */
    public void updateExtraMealIcon(boolean show) {
        ivEatAddExtraMeal.setImageResource(show ? R.mipmap.fit_ic_advice_add_meal : R.mipmap.fit_ic_advice_add_meal_sel);
        ivEatAddExtraMeal.setColorFilter(show ? themeColor : Color.TRANSPARENT);
    }

    /**
     * Order matters: the hidden-meal set and user must be loaded before calculateRecommendations,
     * and applyTheme must set themeColor before it too.
     */
    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        toolBarImg.setVisibility(View.GONE);
        accountInfo = AccountHelper.loadAccount();
        if (accountInfo != null) {
            // Replaces the empty default map with the set saved for the active sub-user; without
            // an account the empty map stays and every meal is shown.
            hiddenMeals = SpHelper.getEatRemoveRecommendDiet(String.valueOf(accountInfo.getActive_suid()));
            user = GreenDaoManager.getUser(accountInfo.getUid(), accountInfo.getActive_suid());
        }
        loadUserData();

        applyTheme();
        bindTexts();
        calculateRecommendations();
        // The first guide step appears while the stored GUIDE_ADVICE_EAT flag is false.
        if (!SpHelper.getBooleanSetting("GUIDE_ADVICE_EAT"))
            GuideHelper.showEatGuideOne(this);
    }

    /**
     * Status bar colour and theme style are applied before the layout id is returned, so the
     * inflated views use the chosen theme.
     */
    @Override
    public int initView(@Nullable Bundle savedInstanceState) {
        StatusBarUtils.setStatusBarColor(this, SpHelper.getThemeColor());
        setTheme(ThemeColorUtils.getThemeStyle(SpHelper.getThemeColorId()));
        return R.layout.activity_advice_eat;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding fills the @BindView fields and click handlers, and initData reads those fields.
        ButterKnife.bind(this);
    }

    // the binding sends the clicks of the meals' change rows as ll_eat_*_click (AdviceEatActivity_ViewBinding)
    @OnClick({R.id.back, R.id.ll_eat_add_extra_meal, R.id.tv_eat_recommend_nutrient_operate, R.id.ll_eat_breakfast_change,
            R.id.ll_eat_lunch_change, R.id.ll_eat_dinner_change, R.id.ll_eat_extra_meal_change})
    public void onViewClicked(View view) {
        // Each meal case spins that meal's change icon and reloads only its category; the other
        // lists stay as they are because they are not empty.
        switch (view.getId()) {
            case R.id.back:
                onBackPressedSupport();
                break;
            case R.id.ll_eat_breakfast_change:
            case R.id.ll_eat_breakfast_click:
                // One full turn over 500 ms.
                ObjectAnimator.ofFloat(ivEatBreakfastChange, "rotation", 0f, 360f).setDuration(500).start();
                refreshMeals("BREAKFAST");
                break;
            case R.id.ll_eat_lunch_change:
            case R.id.ll_eat_lunch_click:
                ObjectAnimator.ofFloat(ivEatLunchChange, "rotation", 0f, 360f).setDuration(500).start();
                refreshMeals("LUNCH");
                break;
            case R.id.ll_eat_dinner_change:
            case R.id.ll_eat_dinner_click:
                ObjectAnimator.ofFloat(ivEatDinnerChange, "rotation", 0f, 360f).setDuration(500).start();
                refreshMeals("DINNER");
                break;
            case R.id.ll_eat_extra_meal_change:
            case R.id.ll_eat_extra_meal_click:
                ObjectAnimator.ofFloat(ivEatExtraMealChange, "rotation", 0f, 360f).setDuration(500).start();
                refreshMeals("EXTRA_MEAL");
                break;
            case R.id.ll_eat_add_extra_meal:
                // Toggles the extra meal: removing the key restores the meal and its 50 kcal
                // bonus, adding it hides both.
                if (hiddenMeals.containsKey("EAT_EXTRA_MEAL")) {
                    hiddenMeals.remove("EAT_EXTRA_MEAL");
                } else {
                    hiddenMeals.put("EAT_EXTRA_MEAL", "EAT_EXTRA_MEAL");
                }
                // Recalculating reapplies visibility and the icon before the new set is saved;
                // without an account the change lasts only for this screen instance.
                calculateRecommendations();
                if (accountInfo != null)
                    SpHelper.saveEatRemoveRecommendDiet(String.valueOf(accountInfo.getActive_suid()), hiddenMeals);
                break;
            case R.id.tv_eat_recommend_nutrient_operate:
                // Flips between collapsed and expanded, then refreshes the label text and the grid
                // to match.
                nutrient = !nutrient;
                bindTexts();
                refreshNutrients();
                break;
            default:
                break;
        }
    }

    @Override
    public void setupActivityComponent(@NonNull AppComponent appComponent) {
        // Builds the Dagger component with this activity as the UserModule view and injects the
        // presenter into this activity.
        DaggerActivityComponent.builder()
                .appComponent(appComponent)
                .userModule(new UserModule(this))
                .build()
                .injectAdviceEatActivity(this);
    }

    /**
     * Loading, message and result callbacks do nothing here, because this screen makes no
     * presenter requests.
     */
    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showMessage(@NonNull String message) {

    }

    @Override
    public void killMyself() {

    }

    @Override
    public void onWeightSuccess(WeightInfo weightInfo, int flag) {

    }

    @Override
    public void onUserOperatingSuccess(UserOperatingResponse userOperatingResponse, int flag) {

    }

    @Override
    public void onLoginSuccess(RegisterOrLoginResponse registerOrLoginResponse) {

    }

    @Override
    public void launchActivity(@NonNull Intent intent) {

    }

    /**
     * Returns null rather than this activity.
     */
    @Override
    public Activity getActivity() {
        return null;
    }
}
