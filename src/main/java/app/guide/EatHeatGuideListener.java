/*
 * First step of the eat advice walkthrough. GuideHelper.showEatGuideOne registers it on rlTopCard.
 * Once the card has been laid out, it highlights the card with its top edge trimmed, adds a second
 * circular highlight on rlEatCycle with no tip, and on dismissal starts
 * GuideHelper.showEatGuideTwo.
 */
package app.guide;

import com.app.hubert.guide.model.HighlightOptions;

import android.graphics.RectF;
import android.view.Gravity;
import android.view.ViewTreeObserver;

import cn.daldenix.daldenix.R;
import cn.daldenix.daldenix.app.utils.LogUtils;
import cn.daldenix.daldenix.mvp.ui.activity.advice.AdviceEatActivity;

import com.app.hubert.guide.core.Builder;

class EatHeatGuideListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final AdviceEatActivity activity;
    final int radius;
    /**
     * GuideHelper passes its 6dp padding here. The constructor order is statusBarHeight, offset,
     * radius, which differs from the other listeners.
     */
    final int offset;
    final int statusBarHeight;

    EatHeatGuideListener(AdviceEatActivity activity, int statusBarHeight, int offset, int radius) {
        this.activity = activity;
        this.statusBarHeight = statusBarHeight;
        this.offset = offset;
        this.radius = radius;
    }

    @Override
    public void onGlobalLayout() {
        // Removed first so a single overlay is shown for this step.
        activity.rlTopCard.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        int[] selectLocation = GuideHelper.getLocationOnScreen(activity.rlTopCard);
        RectF selectRectF = new RectF();
        selectRectF.left = selectLocation[0];
        // offset moves only the top edge down. The bottom is top + height − offset, which is still
        // the card's own bottom. For example, y 300, height 600 and offset 18 give 318 to 900.
        selectRectF.top = selectLocation[1] - statusBarHeight + offset;
        selectRectF.right = selectLocation[0] + activity.rlTopCard.getMeasuredWidth();
        selectRectF.bottom = selectRectF.top + activity.rlTopCard.getMeasuredHeight() - offset;

        HighlightOptions guideConfig = new HighlightOptions.Builder()
                .setRelativeGuide(new EatHeatGuideComponent(this, R.layout.layout_eat_guide_one, Gravity.TOP | Gravity.LEFT, selectRectF))
                .build();
        //引导的句柄
        String uuid = "guideAdviceEatOne";
        // The second highlight is passed the view itself with null options, so it has no
        // RelativeGuide tip. Its circle comes from the library's own measurement of rlEatCycle.
        Builder builder = com.app.hubert.guide.NewbieGuide.with(activity)
                .setLabel(uuid)
                .alwaysShow(true)
                .addGuidePage(com.app.hubert.guide.model.GuidePage.newInstance()
                        .addHighLightWithOptions(selectRectF, com.app.hubert.guide.model.HighLight.Shape.ROUND_RECTANGLE, radius, guideConfig)
                        .addHighLightWithOptions(activity.rlEatCycle, com.app.hubert.guide.model.HighLight.Shape.CIRCLE, null)
                )
                .setOnGuideChangedListener(new com.app.hubert.guide.listener.OnGuideChangedListener() {
                    @Override
                    public void onRemoved(com.app.hubert.guide.core.Controller guide) {
                        LogUtils.log("GuideManager", "guideAdviceEatOne setOnGuideChangedListener onRemoved");
                        // The second step measures its views immediately, using the layout that
                        // ran for this step.
                        GuideHelper.showEatGuideTwo(activity);
                    }

                    @Override
                    public void onShowed(com.app.hubert.guide.core.Controller guide) {
                        LogUtils.log("GuideManager", "guideAdviceEatOne setOnGuideChangedListener onShowed");
                    }
                });
        builder.show();
    }
}
