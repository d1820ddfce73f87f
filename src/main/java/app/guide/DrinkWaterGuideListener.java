/*
 * First step of the drink advice walkthrough. GuideHelper.showDrinkGuides registers it on
 * rlAdviceDrinkWaterMiddleInside after setting the wave. It highlights an 89dp-wide box near the
 * right of the inside view, raised above the view's top by an amount derived from the activity's
 * wave range and ratio. Dismissing it starts the second step through
 * GuideHelper.showDrinkTwoGuide.
 */
package app.guide;

import com.app.hubert.guide.model.HighlightOptions;

import android.graphics.RectF;
import android.view.Gravity;
import android.view.ViewTreeObserver;

import cn.daldenix.daldenix.R;
import cn.daldenix.daldenix.app.utils.LogUtils;
import cn.daldenix.daldenix.mvp.ui.activity.advice.AdviceDrinkActivity;

import com.app.hubert.guide.core.Builder;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;

class DrinkWaterGuideListener implements ViewTreeObserver.OnGlobalLayoutListener{
    final AdviceDrinkActivity activity;
    /**
     * Fraction of the wave range used to raise the box. GuideHelper passes the same 0.555 that it
     * gives to updateWaterWave.
     */
    final float ratio;
    final int padding;
    final int radius;
    final int statusBarHeight;

    DrinkWaterGuideListener(AdviceDrinkActivity activity, float ratio, int padding, int statusBarHeight, int radius) {
        this.activity = activity;
        this.ratio = ratio;
        this.padding = padding;
        this.statusBarHeight = statusBarHeight;
        this.radius = radius;
    }

    @Override
    public void onGlobalLayout() {
        // Removed first, so later layout passes do not open more guides.
        activity.rlAdviceDrinkWaterMiddleInside.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        //选择的区域
        int[] selectLocation = GuideHelper.getLocationOnScreen(activity.rlAdviceDrinkWaterMiddleInside);
        // rightIndent is the screen width minus the inside view's width, so the box's left works
        // out to the view's width minus 89dp minus padding. The view's own x position is not used.
        // For example, screen 1080, view width 1000, density 3 and padding 24 give left 709 and
        // right 709 + 267 + 48 = 1024.
        int rightIndent = ScreenUtils.getScreenWidth() - activity.rlAdviceDrinkWaterMiddleInside.getMeasuredWidth();
        int tipMeasuredWidth = SizeUtils.dp2px(89);
        int tipMeasuredHeight = activity.rlAdviceDrinkWaterMiddleInside.getMeasuredHeight();
        // The lift is waveRange × (ratio − 0.1) − waveBottomMargin, truncated to int. For example,
        // range 600, ratio 0.555 and bottom margin 30 give 273 − 30 = 243. A larger ratio raises
        // the box further.
        int bottomMargin = ((int) ((activity.waveRange * (ratio - 0.1f) - activity.waveBottomMargin)));
        RectF selectRectF = new RectF();
        selectRectF.left = ScreenUtils.getScreenWidth() - tipMeasuredWidth - rightIndent - padding;
        // The box top is the view's y minus that lift minus padding. View y 800 gives 800 − 243 −
        // 24 = 533.
        selectRectF.top = selectLocation[1] - statusBarHeight - bottomMargin - padding;
        selectRectF.right = selectRectF.left + tipMeasuredWidth + padding * 2;
        // The box is as tall as the whole inside view plus padding above and below, even though it
        // is only 89dp wide.
        selectRectF.bottom = selectRectF.top + tipMeasuredHeight + padding * 2;

        HighlightOptions guideConfig = new HighlightOptions.Builder()
                .setRelativeGuide(new DrinkWaterGuideComponent(this, R.layout.layout_advice_drink_guide_three, Gravity.TOP | Gravity.LEFT, selectRectF))
                .build();
        //引导的句柄
        String uuid = "guideAdviceDrinkOne";
        Builder builder = com.app.hubert.guide.NewbieGuide.with(activity)
                .setLabel(uuid)
                .alwaysShow(true)
                .addGuidePage(com.app.hubert.guide.model.GuidePage.newInstance()
                        .addHighLightWithOptions(selectRectF, com.app.hubert.guide.model.HighLight.Shape.ROUND_RECTANGLE, radius, guideConfig)
                )
                .setOnGuideChangedListener(new com.app.hubert.guide.listener.OnGuideChangedListener() {
                    @Override
                    public void onRemoved(com.app.hubert.guide.core.Controller guide) {
                        LogUtils.log("GuideManager", "guideAdviceDrinkOne setOnGuideChangedListener onRemoved");
                        // This goes through showDrinkTwoGuide, which measures immediately, using
                        // the layout that this step already triggered.
                        GuideHelper.showDrinkTwoGuide(activity);
                    }

                    @Override
                    public void onShowed(com.app.hubert.guide.core.Controller guide) {
                        LogUtils.log("GuideManager", "guideAdviceDrinkOne setOnGuideChangedListener onShowed");
                    }
                });
        builder.show();
    }
}
