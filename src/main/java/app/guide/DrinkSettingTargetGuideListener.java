/*
 * First step of the drink-setting walkthrough. GuideHelper.showDrinkSettingGuideOne registers it
 * on llMainUserCanSetting. On that container's first layout pass it measures the child row
 * rlDrinkEveryDayTarget and shows one rounded highlight with DrinkSettingTargetGuideComponent.
 * Dismissing it hands over to GuideHelper.showDrinkSettingGuideTwo.
 */
package app.guide;

import com.app.hubert.guide.model.HighlightOptions;

import android.graphics.RectF;
import android.view.Gravity;
import android.view.ViewTreeObserver;

import cn.daldenix.daldenix.R;
import cn.daldenix.daldenix.app.utils.LogUtils;
import cn.daldenix.daldenix.mvp.ui.activity.advice.AdviceDrinkSettingActivity;

import com.app.hubert.guide.core.Builder;

class DrinkSettingTargetGuideListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final AdviceDrinkSettingActivity activity;
    final int radius;
    final int padding;
    final int statusBarHeight;

    DrinkSettingTargetGuideListener(AdviceDrinkSettingActivity activity, int padding, int statusBarHeight, int radius) {
        this.activity = activity;
        this.padding = padding;
        this.statusBarHeight = statusBarHeight;
        this.radius = radius;
    }

    @Override
    public void onGlobalLayout() {
        // The listener is removed from llMainUserCanSetting, the view it was registered on, even
        // though it measures a child row. Removing it through any other view's observer could
        // leave it firing again.
        activity.llMainUserCanSetting.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        //选择的区域
        int[] selectLocation = GuideHelper.getLocationOnScreen(activity.rlDrinkEveryDayTarget);
        RectF selectRectF = new RectF();
        // The row is narrowed by padding on each side. For example, x 0, width 1080 and padding 24
        // give 24 to 1056.
        selectRectF.left = selectLocation[0] + padding;
        selectRectF.top = selectLocation[1] - statusBarHeight;
        selectRectF.right = selectLocation[0] + activity.rlDrinkEveryDayTarget.getMeasuredWidth() - padding;
        selectRectF.bottom = selectRectF.top + activity.rlDrinkEveryDayTarget.getMeasuredHeight();

        HighlightOptions guideConfig = new HighlightOptions.Builder()
                .setRelativeGuide(new DrinkSettingTargetGuideComponent(this, R.layout.layout_drink_setting_guide_one, Gravity.TOP | Gravity.LEFT, selectRectF))
                .build();
        //引导的句柄
        String uuid = "guideAdviceDrinkSettingOne";
        // A single page holds a single highlight, so dismissing this page ends step one.
        Builder builder = com.app.hubert.guide.NewbieGuide.with(activity)
                .setLabel(uuid)
                .alwaysShow(true)
                .addGuidePage(com.app.hubert.guide.model.GuidePage.newInstance()
                        .addHighLightWithOptions(selectRectF, com.app.hubert.guide.model.HighLight.Shape.ROUND_RECTANGLE, radius, guideConfig)
                )
                .setOnGuideChangedListener(new com.app.hubert.guide.listener.OnGuideChangedListener() {
                    @Override
                    public void onRemoved(com.app.hubert.guide.core.Controller guide) {
                        LogUtils.log("GuideManager", "guideAdviceDrinkSettingOne setOnGuideChangedListener onRemoved");
                        // Step two measures llMainUserCanSetting immediately, using the layout
                        // that has already run for this step.
                        GuideHelper.showDrinkSettingGuideTwo(activity);
                    }

                    @Override
                    public void onShowed(com.app.hubert.guide.core.Controller guide) {
                        LogUtils.log("GuideManager", "guideAdviceDrinkSettingOne setOnGuideChangedListener onShowed");
                    }
                });
        builder.show();
    }
}
