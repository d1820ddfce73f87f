/*
 * Second step of the weight history walkthrough. GuideHelper.showWeightHistoryGuide registers it
 * on chooseIv. After one layout pass it highlights chooseIv as a circle, with
 * WeightHistoryGuideComponent below, and on dismissal stores GUIDE_WEIGHT_HISTORY, which ends the
 * chain.
 */
package app.guide;

import com.app.hubert.guide.model.HighlightOptions;

import android.graphics.RectF;
import android.view.Gravity;
import android.view.ViewTreeObserver;

import cn.daldenix.daldenix.R;
import cn.daldenix.daldenix.app.utils.LogUtils;
import cn.daldenix.daldenix.app.utils.SpHelper;
import cn.daldenix.daldenix.mvp.ui.activity.HistoryComparisonActivity;

import com.app.hubert.guide.core.Builder;

class WeightHistoryGuideListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final HistoryComparisonActivity activity;
    final int padding;
    final int statusBarHeight;

    WeightHistoryGuideListener(HistoryComparisonActivity activity, int statusBarHeight, int padding) {
        this.activity = activity;
        this.statusBarHeight = statusBarHeight;
        this.padding = padding;
    }

    @Override
    public void onGlobalLayout() {
        // Removed first so a single guide is built.
        activity.chooseIv.getViewTreeObserver().removeOnGlobalLayoutListener(this);

        //选择的区域
        int[] selectLocation = GuideHelper.getLocationOnScreen(activity.chooseIv);
        RectF selectRectF = new RectF();
        selectRectF.left = selectLocation[0];
        // A nonzero padding moves only the top down, since the bottom is top + height − padding,
        // which is the view's own bottom. With padding 0 from GuideHelper, the rectangle equals
        // the view's bounds.
        selectRectF.top = selectLocation[1] - statusBarHeight + padding;
        selectRectF.right = selectLocation[0] + activity.chooseIv.getMeasuredWidth();
        selectRectF.bottom = selectRectF.top + activity.chooseIv.getMeasuredHeight() - padding;

        HighlightOptions guideConfig = new HighlightOptions.Builder()
                .setRelativeGuide(new WeightHistoryGuideComponent(this, R.layout.layout_weight_history_guide_two, Gravity.TOP | Gravity.LEFT, selectRectF))
                .build();
        //引导的句柄
        String uuid = "guideAdviceEatOne";
        // The highlight shape is CIRCLE, and the rectangle is passed without a radius.
        Builder builder = com.app.hubert.guide.NewbieGuide.with(activity)
                .setLabel(uuid)
                .alwaysShow(true)
                .addGuidePage(com.app.hubert.guide.model.GuidePage.newInstance()
                        .addHighLightWithOptions(selectRectF, com.app.hubert.guide.model.HighLight.Shape.CIRCLE, guideConfig)
                )
                .setOnGuideChangedListener(new com.app.hubert.guide.listener.OnGuideChangedListener() {
                    @Override
                    public void onRemoved(com.app.hubert.guide.core.Controller guide) {
                        LogUtils.log("GuideManager", "guideAdviceEatOne setOnGuideChangedListener onRemoved");
                        // Writing this flag is the last action in the weight-history chain.
                        // Nothing else runs after it.
                        SpHelper.putBoolean("GUIDE_WEIGHT_HISTORY", true);
                    }

                    @Override
                    public void onShowed(com.app.hubert.guide.core.Controller guide) {
                        LogUtils.log("GuideManager", "guideAdviceEatOne setOnGuideChangedListener onShowed");
                    }
                });
        builder.show();
    }
}
