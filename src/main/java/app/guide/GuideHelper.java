/*
 * Entry points and shared helpers for the app's first-use walkthroughs, built on the NewbieGuide
 * library. Most show methods first fill their screen's views with fixed values. They then either
 * register a one-shot global layout listener or measure views straight away, when the previous
 * step has already laid the screen out. Each step turns views into screen rectangles, gives each a
 * RelativeGuide tip, and in onRemoved either starts the next step or stores an SpHelper flag and
 * refreshes the screen. The chains are: drink advice (two steps), drink settings (five), eat
 * (two), exercise (two), exercise settings (one), device avatar (across three activities) and
 * weight history (two).
 */
package app.guide;

import com.app.hubert.guide.model.HighlightOptions;
import com.app.hubert.guide.model.RelativeGuide;

import advice.DrinkManager;
import advice.ExerciseAdvice;

import water.model.RemindTime;

import android.content.Context;
import android.content.Intent;
import android.graphics.RectF;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.widget.NestedScrollView;

import cn.daldenix.daldenix.R;
import cn.daldenix.daldenix.app.base.WeightListItem;
import cn.daldenix.daldenix.app.utils.LogUtils;
import cn.daldenix.daldenix.app.utils.SpHelper;
import cn.daldenix.daldenix.app.utils.ViewHelper;
import cn.daldenix.daldenix.mvp.ui.activity.HistoryComparisonActivity;
import cn.daldenix.daldenix.mvp.ui.activity.MyDeviceActivity;
import cn.daldenix.daldenix.mvp.ui.activity.advice.AdviceDrinkActivity;
import cn.daldenix.daldenix.mvp.ui.activity.advice.AdviceDrinkSettingActivity;
import cn.daldenix.daldenix.mvp.ui.activity.advice.AdviceEatActivity;
import cn.daldenix.daldenix.mvp.ui.activity.advice.AdviceExerciseActivity;
import cn.daldenix.daldenix.mvp.ui.activity.advice.AdviceExerciseSettingActivity;
import cn.daldenix.daldenix.mvp.ui.activity.device.DeviceDetailNewActivity;
import cn.daldenix.daldenix.mvp.ui.activity.device.remote_scale.RemoteScaleUserManagerActivity;
import cn.daldenix.daldenix.mvp.ui.adapter.MyDeviceListAdapter;
import cn.daldenix.daldenix.mvp.ui.adapter.advice.DrinkCustomerAdapter;

import com.app.hubert.guide.core.Builder;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Holds only static members and is not meant to be created. The package-private listener and
 * component classes call back into it.
 */
public abstract class GuideHelper {

    /**
     * Returns a new two-element array each call: [0] is x and [1] is y in screen pixels. The
     * values are only meaningful once the view is attached and laid out.
     */
    public static int[] getLocationOnScreen(View v) {
        int[] location = new int[2];
        v.getLocationOnScreen(location);
        return location;
    }

    /**
     * Returns 0 for every context. Every "- statusBarHeight" in this package therefore leaves y
     * unchanged, and rectangles stay in raw screen coordinates.
     */
    private static int getStatusBarHeight(Context context) {
        return 0;
    }

    /**
     * A null activity returns before anything else runs, so no text is set and no listener is
     * registered.
     */
    public static void showDrinkGuides(AdviceDrinkActivity activity) {
        if (activity == null) return;
        //模拟一下数据
        activity.tvDrinkTarget.setText("1800");
        activity.tvDrinkTodayNeedToDrink.setText("801");
        activity.tvDrinkNext.setText("14:00");
        activity.tvDrinkWaterTop.setText("1800");
        activity.tvDrinkWaterMiddle.setText("999");
        activity.tvDrinkWaterMiddle.setVisibility(View.VISIBLE);
        activity.tvDrinkWaterMiddleUnit.setVisibility(View.VISIBLE);
        activity.vAdviceDrinkWaterMiddle.setVisibility(View.VISIBLE);
        // This 0.5550 must stay equal to ratio below. DrinkWaterGuideListener derives the box's
        // lift from ratio, not from the wave itself.
        activity.updateWaterWave(0.5550f, 200);

        //引导图里显示的水量占整组件的比率
        float ratio = 0.5550f;

        //通用
        int radius = SizeUtils.dp2px(8);
        // The same 8dp is used for the box's expansion in DrinkWaterGuideListener and for the tip
        // offset in DrinkWaterGuideComponent.
        int padding = SizeUtils.dp2px(8);
        int statusBarHeight = getStatusBarHeight(activity);
        // The listener is registered on the same view whose observer it later removes itself from.
        ViewTreeObserver vto = activity.rlAdviceDrinkWaterMiddleInside.getViewTreeObserver();
        // Nothing is measured here. All geometry waits for the next layout pass, when the text and
        // wave changes above have been applied.
        vto.addOnGlobalLayoutListener(new DrinkWaterGuideListener(activity, ratio, padding, statusBarHeight, radius));

    }

    private static NestedScrollView.OnScrollChangeListener onScrollChangeListener =
            (NestedScrollView.OnScrollChangeListener) (nestedScrollView, scrollX, scrollY, oldScrollX, oldScrollY) -> {
            };

    /**
     * Sets up step five of the drink settings walkthrough. It binds a four-row list in edit mode
     * with the first row checked, swaps the operation bars, and waits for the edit bar to be laid
     * out.
     */
    public static void showDrinkRemindModeCustomerGuide(AdviceDrinkSettingActivity activity) {
        if (activity == null) return;
        //模拟数据
        List<RemindTime> list = new ArrayList<>();
        // Every row uses the same first two values. Only the first row has its third argument
        // true.
        int totalSeconds = 30600;
        int state = 1;
        boolean is_repeat = true;
        boolean is_edit_mode_check = false;
        // The first row is kept in item so it can be marked checked after the adapter is created.
        RemindTime item = new RemindTime(totalSeconds, state, is_repeat, is_edit_mode_check);
        list.add(item);
        list.add(new RemindTime(totalSeconds, state, false, is_edit_mode_check));
        list.add(new RemindTime(totalSeconds, state, false, is_edit_mode_check));
        list.add(new RemindTime(totalSeconds, state, false, is_edit_mode_check));
        DrinkCustomerAdapter adapter = new DrinkCustomerAdapter(list, SpHelper.getThemeColor(), null);
        boolean is_edit_mode = true;
        adapter.setEditMode(is_edit_mode);
        // Only this row is checked. The other three stay unchecked while the adapter is in edit
        // mode.
        item.setIs_edit_mode_check(true);
        // The new adapter replaces the one that step four bound.
        activity.rcyDrinkRemindModeCustomer.setAdapter(adapter);
        //增加一步，切换成编辑状态
        activity.rlDrinkRemindModeCustomerOperateNormal.setVisibility(View.GONE);
        activity.tvDrinkRemindModeCustomerSelectAll.setVisibility(View.VISIBLE);
        activity.rlDrinkRemindModeCustomerOperateEdit.setVisibility(View.VISIBLE);
        int radius = SizeUtils.dp2px(8);
        int padding = SizeUtils.dp2px(8);
        int statusBarHeight = getStatusBarHeight(activity);
        // The listener removes itself through rlDrinkRemindModeCustomerOperateEdit's observer,
        // which matches this registration.
        ViewTreeObserver vto = activity.rlDrinkRemindModeCustomerOperateEdit.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new DrinkRemindModeCustomerEditGuideListener(
                activity, statusBarHeight, radius
        ));
    }

    /**
     * 开启自定义提醒方式第4步
     */
    public static void showDrinkRemindModeCustomerList(AdviceDrinkSettingActivity activity) {
        // Calls setVisibility and setChecked directly, so these run on the UI thread from the
        // previous step's onRemoved.
        if (activity == null) return;
        //1.全天提醒的UI消失
        //2.自定义提醒的UI显示
        //3.sb勾选
        activity.llDrinkRemindModeCommon.setVisibility(View.GONE);
        // Custom section shown and switches flipped. Step three set each of these the other way
        // round.
        activity.llDrinkRemindModeCustomer.setVisibility(View.VISIBLE);
        activity.sbDrinkRemindModeCommon.setChecked(false);
        activity.sbDrinkRemindModeCustomer.setChecked(true);
        //配置假数据
        List<RemindTime> list = new ArrayList<>();
        boolean state = false;
        boolean is_edit_mode_check = false;
        // Four rows. Only the last has its fourth argument true, and unlike step five the adapter
        // is not put into edit mode.
        list.add(new RemindTime(28800, 1, state, is_edit_mode_check));
        list.add(new RemindTime(30600, 0, state, is_edit_mode_check));
        list.add(new RemindTime(32400, 1, state, is_edit_mode_check));
        list.add(new RemindTime(37800, 1, state, true));
        // A null third argument is passed to the adapter here and in step five.
        DrinkCustomerAdapter adapter = new DrinkCustomerAdapter(list, SpHelper.getThemeColor(), null);
        activity.rcyDrinkRemindModeCustomer.setAdapter(adapter);
        int radius = SizeUtils.dp2px(8);
        int padding = SizeUtils.dp2px(8);
        int statusBarHeight = getStatusBarHeight(activity);
        // Registered on rlDrinkRemindModeCustomer, the view whose observer
        // DrinkRemindModeCustomerGuideListener removes itself from.
        ViewTreeObserver vto = activity.rlDrinkRemindModeCustomer.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new DrinkRemindModeCustomerGuideListener(
                activity, padding, statusBarHeight, radius
        ));
    }

    /**
     * 开启自定义提醒方式第3步 普通提醒方式
     */
    public static void showDrinkRemindModeCommonGuide(AdviceDrinkSettingActivity activity) {
        // Called from step two's onRemoved. It shows the remind-mode container and resets its row
        // state before forcing common mode on.
        if (activity == null) return;

        //展示自定义提醒方式的组件
        activity.llDrinkRemindMode.setVisibility(View.VISIBLE);
        //把提醒方式的UI状态归位
        activity.updateRemindTimeRow();

        //把普通提醒方式打开
        activity.llDrinkRemindMode.setVisibility(View.VISIBLE);
        // Common section visible, custom section hidden and the switches set to match. Step four
        // reverses each of these.
        activity.llDrinkRemindModeCommon.setVisibility(View.VISIBLE);
        activity.llDrinkRemindModeCustomer.setVisibility(View.GONE);
        activity.sbDrinkRemindModeCommon.setChecked(true);
        activity.sbDrinkRemindModeCustomer.setChecked(false);

        // Start and end times are fixed values passed through DrinkManager.formatTime, so they
        // show in the app's time format.
        activity.tvDrinkRemindModeCommonStartValue.setText(DrinkManager.formatTime(30600));
        activity.tvDrinkRemindModeCommonEndValue.setText(DrinkManager.formatTime(72000));
        // The gap value is formatted as minutes and followed by the localized minute unit string.
        activity.tvDrinkRemindModeCommonGapValue.setText(DrinkManager.formatMinutes(3600) + ViewHelper.getStringByName("advice_unit_minute", activity, R.string.advice_unit_minute));

        //通用
        int radius = SizeUtils.dp2px(8);
        int padding = SizeUtils.dp2px(8);
        int statusBarHeight = getStatusBarHeight(activity);
        // Measuring waits for this layout pass, which also applies the visibility changes above.
        ViewTreeObserver vto = activity.rlDrinkRemindModeCommon.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new DrinkRemindModeCommonGuideListener(activity, padding, statusBarHeight, radius));
    }


    /**
     * 目标设置模块
     */
    public static void showDrinkSettingGuideOne(AdviceDrinkSettingActivity activity) {
        // Start of the five-step drink settings chain, which ends in
        // DrinkRemindModeCustomerEditGuideListener storing GUIDE_ADVICE_DRINK_SETTING and
        // finishing the activity.
        if (activity == null) return;
        //展示出目标的设置UI及提醒方式
        //给目标设置假一个数据
        activity.tvDrinkEveryDayTargetValue.setText("1800");
        //显示提醒的UI，且打开状态
        activity.sbTimingRemind.setChecked(true);
        // The container is made visible before the listener is registered on it, so the layout
        // this triggers gives the listener measured children.
        activity.llMainUserCanSetting.setVisibility(View.VISIBLE);
        //提醒的模式的UI归位
        activity.tvDrinkRemindTextContent.setText(ViewHelper.getStringByName("advice_drink_remind_default_text", activity, R.string.advice_drink_remind_default_text));
        // The remind summary uses DrinkManager's default description for this activity.
        activity.tvDrinkRemindTimeContent.setText(DrinkManager.getDefaultRemindDescription(activity));

        //通用
        int radius = SizeUtils.dp2px(8);
        int padding = SizeUtils.dp2px(8);
        int statusBarHeight = getStatusBarHeight(activity);
        // The listener measures rlDrinkEveryDayTarget inside this container once it has been laid
        // out.
        ViewTreeObserver vto = activity.llMainUserCanSetting.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new DrinkSettingTargetGuideListener(activity, padding, statusBarHeight, radius));
    }

    /**
     * Step two measures immediately instead of waiting for layout, so it depends on
     * llMainUserCanSetting having been laid out for step one.
     */
    public static void showDrinkSettingGuideTwo(AdviceDrinkSettingActivity activity) {
        if (activity == null) return;
        //通用
        int radius = SizeUtils.dp2px(8);
        int padding = SizeUtils.dp2px(8);
        int statusBarHeight = getStatusBarHeight(activity);

        //选择的区域
        int[] selectLocation = getLocationOnScreen(activity.llMainUserCanSetting);
        // The whole container is narrowed by padding on each side. x 0, width 1080 and padding 24
        // give 24 to 1056.
        RectF selectRectF = new RectF();
        selectRectF.left = selectLocation[0] + padding;
        selectRectF.top = selectLocation[1] - statusBarHeight;
        selectRectF.right = selectLocation[0] + activity.llMainUserCanSetting.getMeasuredWidth() - padding;
        selectRectF.bottom = selectRectF.top + activity.llMainUserCanSetting.getMeasuredHeight();

        // The anonymous RelativeGuide captures selectRectF, which is effectively final, and reads
        // it when the tip is inflated.
        HighlightOptions guideConfig = new HighlightOptions.Builder()
                .setRelativeGuide(new RelativeGuide(R.layout.layout_drink_setting_guide_two, Gravity.TOP | Gravity.LEFT) {
                    @Override
                    protected void onLayoutInflated(View view) {
                        super.onLayoutInflated(view);
                        String tip = ViewHelper.getStringByName("guide_drink_setting_remind_text", activity, R.string.guide_drink_setting_remind_text);
                        //UI样式调整
                        RelativeLayout rlContent = view.findViewById(R.id.rl_bubble);
                        TextView tvTip = (TextView) view.findViewById(R.id.tv_tip);
                        tvTip.setText(tip);
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rlContent.getLayoutParams();
                        // The bubble sits 13dp below the container. A bottom of 1500 at density 3
                        // gives 1539.
                        layoutParams.topMargin = (int) selectRectF.bottom + SizeUtils.dp2px(13);
                        rlContent.setLayoutParams(layoutParams);
                    }
                }).build();
        //引导的句柄
        String uuid = "guideAdviceDrinkSettingTwo";
        Builder builder = com.app.hubert.guide.NewbieGuide.with(activity)
                .setLabel(uuid)
                .alwaysShow(true)
                .addGuidePage(com.app.hubert.guide.model.GuidePage.newInstance()
                        .addHighLightWithOptions(selectRectF, com.app.hubert.guide.model.HighLight.Shape.ROUND_RECTANGLE, radius, guideConfig)
                )
                .setOnGuideChangedListener(new com.app.hubert.guide.listener.OnGuideChangedListener() {
                    @Override
                    public void onRemoved(com.app.hubert.guide.core.Controller guide) {
                        LogUtils.log("GuideManager", "guideAdviceDrinkSettingTwo setOnGuideChangedListener onRemoved");
                        // Step three switches on common reminder mode and waits for its own layout
                        // pass.
                        showDrinkRemindModeCommonGuide(activity);
                    }

                    @Override
                    public void onShowed(com.app.hubert.guide.core.Controller guide) {
                        LogUtils.log("GuideManager", "guideAdviceDrinkSettingTwo setOnGuideChangedListener onShowed");
                    }
                });
        builder.show();
    }

    /**
     * 喝水建议，总共3步
     */
    static void showDrinkTwoGuide(AdviceDrinkActivity activity) {
        // Passes straight through with no null check, so activity must be non-null.
        showAdviceDrinkGuide(activity);
    }

    /**
     * Second drink advice step, measured immediately. It highlights the add-water button at its
     * exact bounds and the toolbar image grown by padding, both on one page.
     */
    private static void showAdviceDrinkGuide(AdviceDrinkActivity activity) {
        int statusBarHeight = getStatusBarHeight(activity);
        int radius = SizeUtils.dp2px(8);
        int padding = SizeUtils.dp2px(8);

        //选择的区域
        int[] selectLocation = getLocationOnScreen(activity.llAdviceDrinkAddWater);
        // The add-water rectangle has no inset. Its tip is placed relative to this rectangle's top
        // edge.
        RectF selectRectF = new RectF();
        selectRectF.left = selectLocation[0];
        selectRectF.top = selectLocation[1] - statusBarHeight;
        selectRectF.right = selectLocation[0] + activity.llAdviceDrinkAddWater.getMeasuredWidth();
        selectRectF.bottom = selectRectF.top + activity.llAdviceDrinkAddWater.getMeasuredHeight();

        //选择的区域
        int[] calendarLocation = getLocationOnScreen(activity.ivToolBarImg);
        // The toolbar image is grown by padding on every side. Its height plus two paddings sets
        // the bottom.
        RectF calendarRectF = new RectF();
        // For example, x 960, width 90 and padding 24 give left 936 and right 1074.
        calendarRectF.left = calendarLocation[0] - padding;
        calendarRectF.top = calendarLocation[1] - statusBarHeight - padding;
        calendarRectF.right = calendarLocation[0] + activity.ivToolBarImg.getMeasuredWidth() + padding;
        calendarRectF.bottom = calendarRectF.top + activity.ivToolBarImg.getMeasuredHeight() + padding + padding;


        // The third constructor argument is radius; its effect depends on that RelativeGuide
        // constructor.
        HighlightOptions guideConfig1 = new HighlightOptions.Builder()
                .setRelativeGuide(new RelativeGuide(R.layout.layout_advice_drink_guide_one, Gravity.TOP | Gravity.LEFT, radius) {
                    @Override
                    protected void onLayoutInflated(View view) {
                        super.onLayoutInflated(view);
                        String tip = ViewHelper.getStringByName("guide_drink_add_water", activity, R.string.guide_drink_add_water);
                        TextView tvTip = view.findViewById(R.id.tv_tip);
                        tvTip.setText(tip);
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tvTip.getLayoutParams();
                        // The text sits 128dp above the add-water button. A top of 1800 at density
                        // 3 gives 1416.
                        layoutParams.topMargin = (int) selectRectF.top - SizeUtils.dp2px(128);
                        tvTip.setLayoutParams(layoutParams);
                    }
                }).build();
        // This tip uses Gravity.BOTTOM instead of TOP, unlike the other tips here.
        HighlightOptions guideConfig2 = new HighlightOptions.Builder()
                .setRelativeGuide(new RelativeGuide(R.layout.layout_advice_drink_guide_two, Gravity.BOTTOM | Gravity.LEFT, radius) {
                    @Override
                    protected void onLayoutInflated(View view) {
                        super.onLayoutInflated(view);
                        String tip = ViewHelper.getStringByName("guide_drink_click_setting_target", activity, R.string.guide_drink_click_setting_target);
                        ImageView l_view = view.findViewById(R.id.l_view);
                        TextView textView = (TextView) view.findViewById(R.id.tv_tip);
                        textView.setText(tip);
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) l_view.getLayoutParams();
                        // The image starts 13dp below the grown toolbar rectangle.
                        layoutParams.topMargin = (int) calendarRectF.bottom + SizeUtils.dp2px(13);
                        // This works out to the screen width minus the image's centre x, so the
                        // image's right edge lines up with the centre of the toolbar image. With
                        // screen 1080, x 960, w 90 and p 24: 6 + 45 + 24 = 75, so the edge is at
                        // 1005.
                        layoutParams.rightMargin = (int) ((ScreenUtils.getScreenWidth() - calendarRectF.right) + activity.ivToolBarImg.getMeasuredWidth() / 2 + padding);
                        l_view.setLayoutParams(layoutParams);
                    }
                }).build();
        //引导的句柄
        String uuid = "guideAdviceDrinkTwo";
        Builder builder = com.app.hubert.guide.NewbieGuide.with(activity)
                .setLabel(uuid)
                .alwaysShow(true)
                .addGuidePage(com.app.hubert.guide.model.GuidePage.newInstance()
                        .addHighLightWithOptions(selectRectF, com.app.hubert.guide.model.HighLight.Shape.ROUND_RECTANGLE, radius, guideConfig1)
                        .addHighLightWithOptions(calendarRectF, com.app.hubert.guide.model.HighLight.Shape.ROUND_RECTANGLE, radius, guideConfig2)
                )
                .setOnGuideChangedListener(new com.app.hubert.guide.listener.OnGuideChangedListener() {
                    @Override
                    public void onRemoved(com.app.hubert.guide.core.Controller guide) {
                        LogUtils.log("GuideManager", "guideAdviceDrinkTwo setOnGuideChangedListener onRemoved");
                        // The flag is stored first, then updateDrinkViews redraws the screen whose
                        // texts showDrinkGuides had set.
                        SpHelper.putBoolean("GUIDE_ADVICE_DRINK", true);
                        activity.updateDrinkViews();
                    }

                    @Override
                    public void onShowed(com.app.hubert.guide.core.Controller guide) {
                        LogUtils.log("GuideManager", "guideAdviceDrinkTwo setOnGuideChangedListener onShowed");
                    }
                });
        builder.show();
    }

    /**
     * A null activity returns at once. Otherwise it sets a fixed heat value and the extra-meal
     * icon, then waits for the top card's layout.
     */
    public static void showEatGuideOne(AdviceEatActivity activity) {
        if (activity == null) return;

        //模拟一下数据，看看有补餐是什么样子
        activity.tvEatRecommendHeatValue.setText("2038.8");
        // updateExtraMealIcon(false) runs before measuring, so the card is laid out with that icon
        // state.
        activity.updateExtraMealIcon(false);

        //通用
        int radius = SizeUtils.dp2px(8);
        // This 6dp becomes EatHeatGuideListener's offset, the second int argument, which trims the
        // card highlight's top.
        int padding = SizeUtils.dp2px(6);
        int statusBarHeight = getStatusBarHeight(activity);
        ViewTreeObserver vto = activity.rlTopCard.getViewTreeObserver();
        // Registered on rlTopCard, whose observer the listener removes itself from.
        vto.addOnGlobalLayoutListener(new EatHeatGuideListener(activity, statusBarHeight, padding, radius));
    }


    /**
     * Second eat step, measured immediately. It highlights the add-extra-meal control and the
     * breakfast change area, each grown by padding on every side.
     */
    public static void showEatGuideTwo(AdviceEatActivity activity) {
        if (activity == null) return;

        //通用
        int radius = SizeUtils.dp2px(8);
        int padding = SizeUtils.dp2px(8);
        int statusBarHeight = getStatusBarHeight(activity);

        //选择的区域
        int[] addExtraMealLocation = getLocationOnScreen(activity.llEatAddExtraMeal);
        // Grown by padding left and right, and by two paddings in height.
        RectF addExtraMealRectF = new RectF();
        // For example, x 60 and width 300 with padding 24 give 36 to 384.
        addExtraMealRectF.left = addExtraMealLocation[0] - padding;
        addExtraMealRectF.top = addExtraMealLocation[1] - statusBarHeight - padding;
        addExtraMealRectF.right = addExtraMealLocation[0] + activity.llEatAddExtraMeal.getMeasuredWidth() + padding;
        addExtraMealRectF.bottom = addExtraMealRectF.top + activity.llEatAddExtraMeal.getMeasuredHeight() + padding * 2;

        HighlightOptions guideConfig = new HighlightOptions.Builder()
                .setRelativeGuide(new RelativeGuide(R.layout.layout_eat_guide_two, Gravity.TOP | Gravity.LEFT) {
                    @Override
                    protected void onLayoutInflated(View view) {
                        super.onLayoutInflated(view);
                        String tip = ViewHelper.getStringByName("guide_eat_add_extra_meal", activity, R.string.guide_eat_add_extra_meal);
                        ImageView l_view = view.findViewById(R.id.l_view);
                        ((TextView) view.findViewById(R.id.tv_tip)).setText(tip);
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) l_view.getLayoutParams();
                        // The top margin simplifies to the view's y plus half its height, because
                        // rect top plus padding equals y. The image therefore sits at the
                        // control's vertical centre.
                        layoutParams.topMargin = (int) addExtraMealRectF.top + activity.llEatAddExtraMeal.getMeasuredHeight() / 2 + padding;
                        // The image ends 8dp left of the grown rectangle, so padding plus 8dp left
                        // of the control. At density 3 that is x − 48.
                        layoutParams.rightMargin = (int) (ScreenUtils.getScreenWidth() - addExtraMealRectF.left) + SizeUtils.dp2px(8);
                        l_view.setLayoutParams(layoutParams);
                    }
                }).build();
        //切换数据的区域
        int[] changeDataLocation = getLocationOnScreen(activity.llEatBreakfastChangeInside);
        // Same padding growth as the extra-meal rectangle.
        RectF changeDataRectF = new RectF();
        changeDataRectF.left = changeDataLocation[0] - padding;
        changeDataRectF.top = changeDataLocation[1] - statusBarHeight - padding;
        changeDataRectF.right = changeDataLocation[0] + activity.llEatBreakfastChangeInside.getMeasuredWidth() + padding;
        changeDataRectF.bottom = changeDataRectF.top + activity.llEatBreakfastChangeInside.getMeasuredHeight() + padding + padding;

        HighlightOptions guideConfig2 = new HighlightOptions.Builder()
                .setRelativeGuide(new RelativeGuide(R.layout.layout_eat_guide_three, Gravity.TOP | Gravity.LEFT) {
                    @Override
                    protected void onLayoutInflated(View view) {
                        super.onLayoutInflated(view);
                        String tip = ViewHelper.getStringByName("guide_eat_change_ground", activity, R.string.guide_eat_change_ground);
                        TextView tvTip = view.findViewById(R.id.tv_tip);
                        tvTip.setText(tip);
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tvTip.getLayoutParams();
                        // The text sits 75dp above the change area. A top of 900 at density 3
                        // gives 675.
                        layoutParams.topMargin = (int) changeDataRectF.top - SizeUtils.dp2px(75);
                        tvTip.setLayoutParams(layoutParams);
                    }
                }).build();
        //引导的句柄
        String uuid = "guideAdviceEatTwo";
        // Both highlights share one page, so one dismissal finishes the eat walkthrough.
        Builder builder = com.app.hubert.guide.NewbieGuide.with(activity)
                .setLabel(uuid)
                .alwaysShow(true)
                .addGuidePage(com.app.hubert.guide.model.GuidePage.newInstance()
                        .addHighLightWithOptions(addExtraMealRectF, com.app.hubert.guide.model.HighLight.Shape.ROUND_RECTANGLE, radius, guideConfig)
                        .addHighLightWithOptions(changeDataRectF, com.app.hubert.guide.model.HighLight.Shape.ROUND_RECTANGLE, radius, guideConfig2)
                )
                .setOnGuideChangedListener(new com.app.hubert.guide.listener.OnGuideChangedListener() {
                    @Override
                    public void onRemoved(com.app.hubert.guide.core.Controller guide) {
                        LogUtils.log("GuideManager", "guideAdviceEatTwo setOnGuideChangedListener onRemoved");
                        // The flag is stored before calculateRecommendations replaces the fixed
                        // heat value set in step one.
                        SpHelper.putBoolean("GUIDE_ADVICE_EAT", true);
                        //更新热量建议的显示
                        activity.calculateRecommendations();
                    }

                    @Override
                    public void onShowed(com.app.hubert.guide.core.Controller guide) {
                        LogUtils.log("GuideManager", "guideAdviceEatTwo setOnGuideChangedListener onShowed");
                    }
                });
        builder.show();
    }

    /**
     * 运动建议的第一个引导按钮
     */
    public static void showExerciseGuideOne(AdviceExerciseActivity activity) {
        // A null activity returns at once. Otherwise it shows the settings icon, sets the target
        // text and waits for rlTopInside's layout.
        if (activity == null) return;

        //模拟一下数据
        activity.ivExerciseSetting.setVisibility(View.VISIBLE);
        String roundAndUnit = "1/20";
        // "1/20" and 3 are formatted together by ExerciseAdvice.formatTargetContent into the
        // displayed target line.
        activity.tvExerciseContent.setText(ExerciseAdvice.formatTargetContent(activity, roundAndUnit, 3));

        //通用
        int radius = SizeUtils.dp2px(8);
        int padding = SizeUtils.dp2px(8);
        int statusBarHeight = getStatusBarHeight(activity);
        // ExerciseTopGuideListener grows rlTopInside by this padding on every side.
        ViewTreeObserver vto = activity.rlTopInside.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ExerciseTopGuideListener(activity, padding, statusBarHeight, radius));
    }

    /**
     * 运动建议设置页的引导
     */
    public static void showExerciseSettingGuide(AdviceExerciseSettingActivity activity) {
        // A null activity returns at once. Otherwise it fills the settings rows and description,
        // then waits for the stage-target row's layout.
        if (activity == null) return;
        //模拟一下数据
        activity.tvExerciseSettingStageTargetValue.setText("57.0");
        activity.tvExerciseSettingStageTargetUnit.setText("kg");
        activity.tvExerciseSettingReachTimeValue.setText("2021/12/25");
        activity.tvExerciseSettingWeekTimesValue.setText("3");
        String text = ExerciseAdvice.formatSettingText(
                activity, true, "2kg", "14", "0.4kg"
        );
        // The description's measured height is part of the highlight block height in
        // ExerciseSettingGuideListener, so this text must be set before layout.
        activity.tvExerciseSettingDescription.setText(text);

        //通用
        int radius = SizeUtils.dp2px(8);
        int padding = SizeUtils.dp2px(8);
        int statusBarHeight = getStatusBarHeight(activity);
        ViewTreeObserver vto = activity.rlExerciseSettingStageTarget.getViewTreeObserver();
        // A single listener on the stage-target row covers the whole block below it.
        vto.addOnGlobalLayoutListener(new ExerciseSettingGuideListener(activity, padding, statusBarHeight, radius));
    }

    /**
     * 运动建议的第二个引导按钮
     */

    public static void showExerciseGuideTwo(AdviceExerciseActivity activity) {
        //把模糊的图取消掉
        activity.bindWeightTexts();
        // Has no null check and measures immediately after these three calls. The rectangle
        // therefore reflects the last layout pass, not the unblurred state set here.
        activity.setBlurVisible(false);
        activity.setProgressFraction(0.5f);

        //通用
        int radius = SizeUtils.dp2px(8);
        int padding = SizeUtils.dp2px(8);
        int statusBarHeight = getStatusBarHeight(activity);

        //选择的区域
        int[] selectLocation = getLocationOnScreen(activity.llTopCard);
        // The card is widened by padding on each side. The top stays at the card's y and the
        // bottom gains one padding.
        RectF selectRectF = new RectF();
        // For example, x 40, width 1000 and padding 24 give 16 to 1064. Y 200 and height 500 give
        // 200 to 724.
        selectRectF.left = selectLocation[0] - padding;
        selectRectF.top = selectLocation[1] - statusBarHeight;
        selectRectF.right = selectLocation[0] + activity.llTopCard.getMeasuredWidth() + padding;
        selectRectF.bottom = selectRectF.top + activity.llTopCard.getMeasuredHeight() + padding;

        HighlightOptions guideConfig = new HighlightOptions.Builder()
                .setRelativeGuide(new RelativeGuide(R.layout.layout_advice_guide_exercise_two, Gravity.TOP | Gravity.LEFT) {
                    @Override
                    protected void onLayoutInflated(View view) {
                        super.onLayoutInflated(view);
                        String tip = ViewHelper.getStringByName("guide_exercise_stage_target_progress", activity, R.string.guide_exercise_stage_target_progress);
                        TextView tvTip = view.findViewById(R.id.tv_tip);
                        tvTip.setText(tip);

                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tvTip.getLayoutParams();
                        // The text starts 10dp below the widened card. A bottom of 724 at density
                        // 3 gives 754.
                        layoutParams.topMargin = (int) selectRectF.bottom + SizeUtils.dp2px(10);
                        tvTip.setLayoutParams(layoutParams);
                    }
                }).build();
        //引导的句柄
        String uuid = "guide_exercise_target";
        Builder builder = com.app.hubert.guide.NewbieGuide.with(activity)
                .setLabel(uuid)
                .alwaysShow(true)
                .addGuidePage(com.app.hubert.guide.model.GuidePage.newInstance()
                        .addHighLightWithOptions(selectRectF, com.app.hubert.guide.model.HighLight.Shape.ROUND_RECTANGLE, radius, guideConfig)
                )
                .setOnGuideChangedListener(new com.app.hubert.guide.listener.OnGuideChangedListener() {
                    @Override
                    public void onRemoved(com.app.hubert.guide.core.Controller guide) {
                        LogUtils.log("GuideManager", "guideAdviceExerciseTwo setOnGuideChangedListener onRemoved");
                        // The flag is stored before refreshUi redraws the screen that was blurred
                        // and filled for the guide.
                        SpHelper.putBoolean("GUIDE_ADVICE_EXERCISE", true);
                        activity.refreshUi();
                    }

                    @Override
                    public void onShowed(com.app.hubert.guide.core.Controller guide) {
                        LogUtils.log("GuideManager", "guideAdviceExerciseTwo setOnGuideChangedListener onShowed");
                    }
                });
        builder.show();
    }

    /**
     * 设备列表中头像图标的引导
     */
    public static void showDeviceAvatarGuide(MyDeviceActivity activity, MyDeviceListAdapter adapter) {
        //防呆
        if (activity == null || adapter == null || adapter.actionView == null) {
            return;
        }
        // The whole device-avatar flow is skipped once GUIDE_DEVICE_USER_AVATAR is true. That flag
        // is written in showRemoteScaleAvatarGuide's onRemoved.
        if (SpHelper.getBooleanSetting("GUIDE_DEVICE_USER_AVATAR")) {
            return;
        }
        //通用
        int radius = SizeUtils.dp2px(8);
        // This flow uses a 6dp inset. statusBarHeight is not subtracted in its rectangle.
        int padding = SizeUtils.dp2px(6);
        int statusBarHeight = getStatusBarHeight(activity);

        ViewTreeObserver vto = adapter.actionView.getViewTreeObserver();
        // The anonymous listener captures activity and adapter, and removes itself through
        // adapter.actionView's observer on its first run.
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                LogUtils.log("GuideManager", "guideDeviceAvatarFunctionOn onGlobalLayout");
                // Removed first so that this view's later layout passes do not repeat the guide.
                adapter.actionView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                //选择的区域
                int[] selectLocation = getLocationOnScreen(adapter.actionView);
                RectF selectRectF = new RectF();
                selectRectF.left = selectLocation[0] + padding;
                // The raw screen y is used with no statusBarHeight subtraction. Since
                // getStatusBarHeight returns 0, this matches the other flows.
                selectRectF.top = selectLocation[1];
                selectRectF.right = selectLocation[0] + adapter.actionView.getMeasuredWidth() - padding;
                selectRectF.bottom = selectRectF.top + adapter.actionView.getMeasuredHeight();

                HighlightOptions guideConfig = new HighlightOptions.Builder()
                        .setRelativeGuide(new RelativeGuide(R.layout.layout_device_function_guide_one, Gravity.TOP | Gravity.LEFT) {
                            @Override
                            protected void onLayoutInflated(View view) {
                                super.onLayoutInflated(view);
                                //UI样式调整
                                RelativeLayout rlContent = view.findViewById(R.id.rl_bubble);
                                TextView tvTip = (TextView) view.findViewById(R.id.tv_tip);
                                tvTip.setText(ViewHelper.getAppString(R.string.guide_device_avatar_function_on));
                                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rlContent.getLayoutParams();
                                // The bubble sits 12dp below the action view. A bottom of 600 at
                                // density 3 gives 636.
                                layoutParams.topMargin = (int) selectRectF.bottom + SizeUtils.dp2px(12);
                                rlContent.setLayoutParams(layoutParams);
                            }
                        }).build();
                //引导的句柄
                String uuid = "AvatarFunctionOne";
                Builder builder = com.app.hubert.guide.NewbieGuide.with(activity)
                        .setLabel(uuid)
                        .alwaysShow(true)
                        .addGuidePage(com.app.hubert.guide.model.GuidePage.newInstance()
                                .addHighLightWithOptions(selectRectF, com.app.hubert.guide.model.HighLight.Shape.ROUND_RECTANGLE, radius, guideConfig)
                        )
                        .setOnGuideChangedListener(new com.app.hubert.guide.listener.OnGuideChangedListener() {
                            @Override
                            public void onRemoved(com.app.hubert.guide.core.Controller guide) {
                                //跳转页面
                                Intent intent = new Intent(activity, DeviceDetailNewActivity.class);
                                // Passes the adapter's bindInfo along with flag_show_guild = true
                                // to DeviceDetailNewActivity.
                                intent.putExtra("bindInfo", adapter.bindInfo);
                                intent.putExtra("flag_show_guild", true);
                                // The next activity is started only after the guide is removed, so
                                // the two overlays never overlap.
                                ActivityUtils.startActivity(intent);
                                LogUtils.log("GuideManager", "guideDeviceAvatarFunctionOne setOnGuideChangedListener onRemoved");
                            }

                            @Override
                            public void onShowed(com.app.hubert.guide.core.Controller guide) {
                                LogUtils.log("GuideManager", "guideDeviceAvatarFunctionOne setOnGuideChangedListener onShowed");
                            }
                        });
                builder.show();
            }
        });

    }

    /**
     * 头像设置页的引导
     */
    public static void showRemoteScaleAvatarGuide(RemoteScaleUserManagerActivity activity, View view) {
        //防呆
        if (activity == null || view == null) {
            // A null view returns before anything is registered.
            return;
        }
        //通用
        int radius = SizeUtils.dp2px(8);
        int padding = SizeUtils.dp2px(6);
        int statusBarHeight = getStatusBarHeight(activity);

        ViewTreeObserver vto = view.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                LogUtils.log("GuideManager", "guideDeviceAvatarFunctionOn onGlobalLayout");
                // Removed first so the avatar guide appears once for this view.
                view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                //选择的区域
                int[] selectLocation = getLocationOnScreen(view);
                RectF selectRectF = new RectF();
                selectRectF.left = selectLocation[0] + padding;
                selectRectF.top = selectLocation[1];
                selectRectF.right = selectLocation[0] + view.getMeasuredWidth() - padding;
                selectRectF.bottom = selectRectF.top + view.getMeasuredHeight();

                // Gravity is BOTTOM alone, and the tip's margins are left unchanged, so its
                // position comes entirely from RelativeGuide's gravity handling.
                HighlightOptions guideConfig = new HighlightOptions.Builder()
                        .setRelativeGuide(new RelativeGuide(R.layout.layout_device_function_guide_three, Gravity.BOTTOM) {
                            @Override
                            protected void onLayoutInflated(View view) {
                                super.onLayoutInflated(view);
                                //UI样式调整
                                TextView tvTip = (TextView) view.findViewById(R.id.tv_tip);
                                tvTip.setText(ViewHelper.getAppString(R.string.guide_device_avatar_avatar_function));
                            }
                        }).build();
                //引导的句柄
                String uuid = "AvatarFunctionThree";
                Builder builder = com.app.hubert.guide.NewbieGuide.with(activity)
                        .setLabel(uuid)
                        .alwaysShow(true)
                        .addGuidePage(com.app.hubert.guide.model.GuidePage.newInstance()
                                .addHighLightWithOptions(selectRectF, com.app.hubert.guide.model.HighLight.Shape.ROUND_RECTANGLE, radius, guideConfig)
                        )
                        .setOnGuideChangedListener(new com.app.hubert.guide.listener.OnGuideChangedListener() {
                            @Override
                            public void onRemoved(com.app.hubert.guide.core.Controller guide) {
                                //点击事件完成之后的事情
                                SpHelper.putBoolean("GUIDE_DEVICE_USER_AVATAR", true);
                                // The WeightListItem event is posted on the default EventBus after
                                // the flag is stored.
                                EventBus.getDefault().post(new WeightListItem(4562, -1L));
                                LogUtils.log("GuideManager", "guideDeviceAvatarAvatarFunctionThree setOnGuideChangedListener onRemoved");
                            }

                            @Override
                            public void onShowed(com.app.hubert.guide.core.Controller guide) {
                                LogUtils.log("GuideManager", "guideDeviceAvatarAvatarFunctionThree setOnGuideChangedListener onShowed");
                            }
                        });
                builder.show();
            }
        });

    }

    /**
     * 用户设置页的引导
     */
    public static void showDeviceUserManagerGuide(DeviceDetailNewActivity activity) {
        //防呆
        if (activity == null || activity.llDeviceUserManager == null) {
            // Both activity and llDeviceUserManager are checked, because the listener below
            // dereferences the view.
            return;
        }
        //通用
        int radius = SizeUtils.dp2px(8);
        int padding = SizeUtils.dp2px(6);
        int statusBarHeight = getStatusBarHeight(activity);

        ViewTreeObserver vto = activity.llDeviceUserManager.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                LogUtils.log("GuideManager", "guideDeviceAvatarFunctionOn onGlobalLayout");
                // Removed first so the guide is not rebuilt on later layout passes.
                activity.llDeviceUserManager.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                //选择的区域
                int[] selectLocation = getLocationOnScreen(activity.llDeviceUserManager);
                RectF selectRectF = new RectF();
                selectRectF.left = selectLocation[0] + padding;
                // The rectangle is inset by one padding horizontally and grown by two paddings
                // vertically. For example, padding 18, y 800 and height 150 give top 764 and
                // bottom 986.
                selectRectF.top = selectLocation[1] - (padding) * 2;
                selectRectF.right = selectLocation[0] + activity.llDeviceUserManager.getMeasuredWidth() - padding;
                selectRectF.bottom = selectRectF.top + activity.llDeviceUserManager.getMeasuredHeight() + (padding) * 4;

                HighlightOptions guideConfig = new HighlightOptions.Builder()
                        .setRelativeGuide(new RelativeGuide(R.layout.layout_device_function_guide_two, Gravity.TOP) {
                            @Override
                            protected void onLayoutInflated(View view) {
                                super.onLayoutInflated(view);
                                //UI样式调整
                                TextView tvTip = (TextView) view.findViewById(R.id.tv_tip);
                                String segmentOne = ViewHelper.getAppString(R.string.guide_device_avatar_user_manager_part_one);
                                String segmentTwo = ViewHelper.getAppString(R.string.guide_device_avatar_user_manager_part_two);
                                // replaceAll treats "XXX_1" as a regex and each segment as a
                                // replacement pattern. A '$' or '\' inside a translated segment is
                                // therefore interpreted, not copied.
                                String sourceText = ViewHelper.getAppString(R.string.guide_device_avatar_user_manager)
                                        .replaceAll("XXX_1", segmentOne)
                                        .replaceAll("XXX_2", segmentTwo);
                                tvTip.setText(sourceText);
                            }
                        }).build();
                //引导的句柄
                String uuid = "AvatarFunctionTwo";
                Builder builder = com.app.hubert.guide.NewbieGuide.with(activity)
                        .setLabel(uuid)
                        .alwaysShow(true)
                        .addGuidePage(com.app.hubert.guide.model.GuidePage.newInstance()
                                .addHighLightWithOptions(selectRectF, com.app.hubert.guide.model.HighLight.Shape.ROUND_RECTANGLE, radius, guideConfig)
                        )
                        .setOnGuideChangedListener(new com.app.hubert.guide.listener.OnGuideChangedListener() {
                            @Override
                            public void onRemoved(com.app.hubert.guide.core.Controller guide) {
                                //跳转页面进行下一步指引
                                Intent intent = new Intent(activity, RemoteScaleUserManagerActivity.class);
                                // deviceInfo and bindInfo are passed on together with
                                // flag_show_guild = true to RemoteScaleUserManagerActivity.
                                intent.putExtra("value", activity.deviceInfo);
                                intent.putExtra("bindInfo", activity.bindInfo);
                                intent.putExtra("flag_show_guild", true);
                                ActivityUtils.startActivity(intent);
                                LogUtils.log("GuideManager", "guideDeviceAvatarFunctionTwo setOnGuideChangedListener onRemoved");
                            }

                            @Override
                            public void onShowed(com.app.hubert.guide.core.Controller guide) {
                                LogUtils.log("GuideManager", "guideDeviceAvatarFunctionTwo setOnGuideChangedListener onShowed");
                            }
                        });
                builder.show();
            }
        });

    }

    /**
     * 引导称重记录的两个按钮
     */
    public static void showHistoryComparisonGuide(HistoryComparisonActivity activity) {
        // A null activity returns at once. Otherwise it waits for rcyComparison's layout before
        // picking a row to highlight.
        if (activity == null) return;

        //通用
        int radius = SizeUtils.dp2px(8);
        // Zero padding makes the row rectangle equal to the row's bounds.
        int padding = SizeUtils.dp2px(0);
        int statusBarHeight = getStatusBarHeight(activity);
        ViewTreeObserver vto = activity.rcyComparison.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed before the empty check, so an empty list ends this walkthrough for this
                // call, and step two never starts.
                activity.rcyComparison.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                // With no laid-out child there is nothing to highlight, and the listener is
                // already gone.
                if (activity.rcyComparison.getChildCount() == 0) {
                    return;
                }
                //选择的区域
                View llContent = activity.rcyComparison.getChildAt(0);

                // getChildAt(0) is the first child view currently attached to the list.
                int[] selectLocation = getLocationOnScreen(llContent);
                RectF selectRectF = new RectF();
                selectRectF.left = selectLocation[0];
                selectRectF.top = selectLocation[1] - statusBarHeight + padding;
                selectRectF.right = selectLocation[0] + llContent.getMeasuredWidth();
                selectRectF.bottom = selectRectF.top + llContent.getMeasuredHeight() - padding;

                HighlightOptions guideConfig = new HighlightOptions.Builder()
                        .setRelativeGuide(new RelativeGuide(R.layout.layout_weight_history_guide_one, Gravity.TOP | Gravity.LEFT) {
                            @Override
                            protected void onLayoutInflated(View view) {
                                super.onLayoutInflated(view);
                                //UI样式调整
                                RelativeLayout rl_bubble = view.findViewById(R.id.rl_bubble);
                                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rl_bubble.getLayoutParams();
                                // The bubble sits 10dp below the row. A bottom of 500 at density 3
                                // gives 530.
                                layoutParams.topMargin = (int) selectRectF.bottom + SizeUtils.dp2px(10);
                                rl_bubble.setLayoutParams(layoutParams);
                            }
                        }).build();
                //引导的句柄
                String uuid = "guideAdviceEatOne";
                // A single highlight, so dismissing this page goes straight to the chooseIv step.
                Builder builder = com.app.hubert.guide.NewbieGuide.with(activity)
                        .setLabel(uuid)
                        .alwaysShow(true)
                        .addGuidePage(com.app.hubert.guide.model.GuidePage.newInstance()
                                .addHighLightWithOptions(selectRectF, com.app.hubert.guide.model.HighLight.Shape.ROUND_RECTANGLE, radius, guideConfig)
                        )
                        .setOnGuideChangedListener(new com.app.hubert.guide.listener.OnGuideChangedListener() {
                            @Override
                            public void onRemoved(com.app.hubert.guide.core.Controller guide) {
                                // The next step registers WeightHistoryGuideListener on chooseIv
                                // instead of measuring immediately.
                                LogUtils.log("GuideManager", "guideAdviceEatOne setOnGuideChangedListener onRemoved");
                                //引导第二步，标记录编辑的按钮
                                showWeightHistoryGuide(activity);
                            }

                            @Override
                            public void onShowed(com.app.hubert.guide.core.Controller guide) {
                                LogUtils.log("GuideManager", "guideAdviceEatOne setOnGuideChangedListener onShowed");
                            }
                        });
                builder.show();
            }
        });
    }

    /**
     * A null activity returns at once. Otherwise it waits for chooseIv's layout.
     */
    public static void showWeightHistoryGuide(HistoryComparisonActivity activity) {
        if (activity == null) return;

        //通用
        int radius = SizeUtils.dp2px(8);
        int padding = SizeUtils.dp2px(0);
        int statusBarHeight = getStatusBarHeight(activity);
        ViewTreeObserver vto = activity.chooseIv.getViewTreeObserver();
        // The argument order is statusBarHeight then padding. No radius is passed, because the
        // next step draws a circle.
        vto.addOnGlobalLayoutListener(new WeightHistoryGuideListener(activity, statusBarHeight, padding));
    }

}
