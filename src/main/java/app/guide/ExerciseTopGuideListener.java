/*
 * First step of the exercise advice walkthrough. GuideHelper.showExerciseGuideOne registers it on
 * rlTopInside. After layout it measures that view, grows it by padding on every side, shows
 * ExerciseTopGuideComponent, and on dismissal moves on to GuideHelper.showExerciseGuideTwo.
 */
package app.guide;

import com.app.hubert.guide.model.HighlightOptions;

import android.graphics.RectF;
import android.view.Gravity;
import android.view.ViewTreeObserver;

import cn.daldenix.daldenix.R;
import cn.daldenix.daldenix.app.utils.LogUtils;
import cn.daldenix.daldenix.mvp.ui.activity.advice.AdviceExerciseActivity;

import com.app.hubert.guide.core.Builder;

class ExerciseTopGuideListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final AdviceExerciseActivity activity;
    final int radius;
    final int padding;
    final int statusBarHeight;

    ExerciseTopGuideListener(AdviceExerciseActivity activity, int padding, int statusBarHeight, int radius) {
        this.activity = activity;
        this.padding = padding;
        this.statusBarHeight = statusBarHeight;
        this.radius = radius;
    }

    @Override
    public void onGlobalLayout() {
        // Removed first, so later layout passes add no further overlays.
        activity.rlTopInside.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        //选择的区域
        int[] selectLocation = GuideHelper.getLocationOnScreen(activity.rlTopInside);
        RectF selectRectF = new RectF();
        // The box grows by padding on all four sides. For example, x 40, width 1000 and padding 24
        // give 16 to 1064. Height 300 at y 300 gives top 276 and bottom 624.
        selectRectF.left = selectLocation[0] - padding;
        selectRectF.top = selectLocation[1] - statusBarHeight - padding;
        selectRectF.right = selectLocation[0] + activity.rlTopInside.getMeasuredWidth() + padding;
        selectRectF.bottom = selectRectF.top + activity.rlTopInside.getMeasuredHeight() + padding * 2;

        HighlightOptions guideConfig = new HighlightOptions.Builder()
                .setRelativeGuide(new ExerciseTopGuideComponent(this, R.layout.layout_exercise_guide_top, Gravity.TOP | Gravity.LEFT, selectRectF))
                .build();
        //引导的句柄
        String uuid = "guide_exercise_top";
        Builder builder = com.app.hubert.guide.NewbieGuide.with(activity)
                .setLabel(uuid)
                .alwaysShow(true)
                .addGuidePage(com.app.hubert.guide.model.GuidePage.newInstance()
                        .addHighLightWithOptions(selectRectF, com.app.hubert.guide.model.HighLight.Shape.ROUND_RECTANGLE, radius, guideConfig)
                )
                .setOnGuideChangedListener(new com.app.hubert.guide.listener.OnGuideChangedListener() {
                    @Override
                    public void onRemoved(com.app.hubert.guide.core.Controller guide) {
                        LogUtils.log("GuideManager", "guideAdviceExerciseOne setOnGuideChangedListener onRemoved");
                        //引导下一步
                        GuideHelper.showExerciseGuideTwo(activity);
                    }

                    @Override
                    public void onShowed(com.app.hubert.guide.core.Controller guide) {
                        LogUtils.log("GuideManager", "guideAdviceExerciseOne setOnGuideChangedListener onShowed");
                    }
                });
        builder.show();
    }
}
