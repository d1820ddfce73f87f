/*
 * Third step of the drink-setting walkthrough. GuideHelper.showDrinkRemindModeCommonGuide
 * registers it on rlDrinkRemindModeCommon. On the first layout pass it measures two areas of
 * AdviceDrinkSettingActivity, the reminder row and the common-mode container. It shows both as
 * rounded highlights on one NewbieGuide page, and each carries a RelativeGuide tip that reads back
 * this listener's activity and its own rectangle. When the page is dismissed,
 * GuideHelper.showDrinkRemindModeCustomerList runs, which is the fourth step.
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
import com.blankj.utilcode.util.SizeUtils;

class DrinkRemindModeCommonGuideListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final AdviceDrinkSettingActivity activity;
    /**
     * radius is the corner radius in pixels for both highlights. padding insets each rectangle on
     * the left and right. statusBarHeight is subtracted from every screen y.
     */
    final int radius;
    final int padding;
    final int statusBarHeight;

    DrinkRemindModeCommonGuideListener(AdviceDrinkSettingActivity activity, int padding, int statusBarHeight, int radius) {
        this.activity = activity;
        this.padding = padding;
        this.statusBarHeight = statusBarHeight;
        this.radius = radius;
    }

    @Override
    public void onGlobalLayout() {
        // The listener is removed before any work so the overlay is built exactly once. If it
        // stayed registered, every later layout pass would stack another guide on top.
        activity.rlDrinkRemindModeCommon.getViewTreeObserver().removeOnGlobalLayoutListener(this);

        // Positions are read here, after layout, instead of in the constructor.
        // getLocationOnScreen and getMeasuredWidth only return settled values once the view tree
        // has been laid out.
        int[] location1 = GuideHelper.getLocationOnScreen(activity.rlDrinkRemindModeCommon);
        RectF rectF1 = new RectF();
        // The row is narrowed by padding on both sides. For example, x 0, width 1080 and padding
        // 24 give left 24 and right 1056.
        rectF1.left = location1[0] + padding;
        rectF1.top = location1[1] - statusBarHeight;
        rectF1.right = location1[0] + activity.rlDrinkRemindModeCommon.getMeasuredWidth() - padding;
        // One dp is taken off this bottom edge, and rectF2 starts one dp below its own view's top.
        // The two rectangles therefore sit 2dp further apart than the two views do.
        rectF1.bottom = rectF1.top + activity.rlDrinkRemindModeCommon.getMeasuredHeight() - SizeUtils.dp2px(1);

        HighlightOptions guideConfig1 = new HighlightOptions.Builder()
                .setRelativeGuide(new DrinkRemindModeCommonTitleComponent(this, R.layout.layout_drink_setting_guide_three_one, Gravity.TOP | Gravity.LEFT, rectF1))
                .build();

        // Second rectangle: llDrinkRemindModeCommon with the same horizontal inset, and its full
        // measured height added to the shifted top.
        int[] location2 = GuideHelper.getLocationOnScreen(activity.llDrinkRemindModeCommon);
        RectF rectF2 = new RectF();
        rectF2.left = location2[0] + padding;
        rectF2.top = location2[1] - statusBarHeight + SizeUtils.dp2px(1);
        rectF2.right = location2[0] + activity.llDrinkRemindModeCommon.getMeasuredWidth() - padding;
        rectF2.bottom = rectF2.top + activity.llDrinkRemindModeCommon.getMeasuredHeight();

        HighlightOptions guideConfig2 = new HighlightOptions.Builder()
                .setRelativeGuide(new DrinkRemindModeCommonGapComponent(this, R.layout.layout_drink_setting_guide_three_two, Gravity.TOP | Gravity.LEFT, rectF2))
                .build();
        //引导的句柄
        String uuid = "guideAdviceDrinkSettingThree";
        // Both highlights go on a single page, so they appear together and one dismissal removes
        // them together.
        Builder builder = com.app.hubert.guide.NewbieGuide.with(activity)
                .setLabel(uuid)
                .alwaysShow(true)
                .addGuidePage(com.app.hubert.guide.model.GuidePage.newInstance()
                        .addHighLightWithOptions(rectF1, com.app.hubert.guide.model.HighLight.Shape.ROUND_RECTANGLE, radius, guideConfig1)
                        .addHighLightWithOptions(rectF2, com.app.hubert.guide.model.HighLight.Shape.ROUND_RECTANGLE, radius, guideConfig2)
                )
                .setOnGuideChangedListener(new com.app.hubert.guide.listener.OnGuideChangedListener() {
                    @Override
                    public void onRemoved(com.app.hubert.guide.core.Controller guide) {
                        LogUtils.log("GuideManager", "guideAdviceDrinkSettingThree setOnGuideChangedListener onRemoved");
                        // Leaves the common mode and opens the custom reminder list, which
                        // registers the fourth-step listener.
                        GuideHelper.showDrinkRemindModeCustomerList(activity);
                    }

                    @Override
                    public void onShowed(com.app.hubert.guide.core.Controller guide) {
                        LogUtils.log("GuideManager", "guideAdviceDrinkSettingThree setOnGuideChangedListener onShowed");
                    }
                });
        builder.show();
    }
}
