/*
 * The only step of the exercise-settings walkthrough. GuideHelper.showExerciseSettingGuide
 * registers it on rlExerciseSettingStageTarget. After one layout pass it highlights a tall block
 * starting at that row and shows ExerciseSettingGuideComponent beneath it. On dismissal it stores
 * GUIDE_ADVICE_EXERCISE_SETTING and calls the activity's updateSummary.
 */
package app.guide;

import com.app.hubert.guide.model.HighlightOptions;

import android.graphics.RectF;
import android.view.Gravity;
import android.view.ViewTreeObserver;

import cn.daldenix.daldenix.R;
import cn.daldenix.daldenix.app.utils.LogUtils;
import cn.daldenix.daldenix.app.utils.SpHelper;
import cn.daldenix.daldenix.mvp.ui.activity.advice.AdviceExerciseSettingActivity;

import com.app.hubert.guide.core.Builder;

class ExerciseSettingGuideListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final AdviceExerciseSettingActivity activity;
    final int radius;
    final int padding;
    final int statusBarHeight;

    ExerciseSettingGuideListener(AdviceExerciseSettingActivity activity, int padding, int statusBarHeight, int radius) {
        this.activity = activity;
        this.padding = padding;
        this.statusBarHeight = statusBarHeight;
        this.radius = radius;
    }

    @Override
    public void onGlobalLayout() {
        // Removed first so the guide is created once.
        activity.rlExerciseSettingStageTarget.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        //选择的区域
        int[] selectLocation = GuideHelper.getLocationOnScreen(activity.rlExerciseSettingStageTarget);
        RectF selectRectF = new RectF();
        // The block is narrowed by padding on each side, like the drink-setting rows.
        selectRectF.left = selectLocation[0] + padding;
        selectRectF.top = selectLocation[1] - statusBarHeight;
        selectRectF.right = selectLocation[0] + activity.rlExerciseSettingStageTarget.getMeasuredWidth() - padding;
        // The height is three times the stage-target row, plus the description's measured height,
        // plus padding. The rows in between are not measured. For example, row 150, description 90
        // and padding 24 give a 564px block.
        selectRectF.bottom = selectRectF.top + (activity.rlExerciseSettingStageTarget.getMeasuredHeight() * 3) + activity.tvExerciseSettingDescription.getMeasuredHeight() + padding;

        HighlightOptions guideConfig = new HighlightOptions.Builder()
                .setRelativeGuide(new ExerciseSettingGuideComponent(this, R.layout.layout_exercise_setting_guide_one, Gravity.TOP | Gravity.LEFT, selectRectF))
                .build();
        //引导的句柄
        String uuid = "guide_exercise_setting";
        Builder builder = com.app.hubert.guide.NewbieGuide.with(activity)
                .setLabel(uuid)
                .alwaysShow(true)
                .addGuidePage(com.app.hubert.guide.model.GuidePage.newInstance()
                        .addHighLightWithOptions(selectRectF, com.app.hubert.guide.model.HighLight.Shape.ROUND_RECTANGLE, radius, guideConfig)
                )
                .setOnGuideChangedListener(new com.app.hubert.guide.listener.OnGuideChangedListener() {
                    @Override
                    public void onRemoved(com.app.hubert.guide.core.Controller guide) {
                        LogUtils.log("GuideManager", "guideAdviceExerciseSetting setOnGuideChangedListener onRemoved");
                        // The flag is written first, then updateSummary refreshes the settings
                        // screen that the guide covered.
                        SpHelper.putBoolean("GUIDE_ADVICE_EXERCISE_SETTING", true);
                        //更新页面信息
                        activity.updateSummary();
                    }

                    @Override
                    public void onShowed(com.app.hubert.guide.core.Controller guide) {
                        LogUtils.log("GuideManager", "guideAdviceExerciseSetting setOnGuideChangedListener onShowed");
                    }
                });
        builder.show();
    }
}
