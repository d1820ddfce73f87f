package app.guide;

import R0.c_2;

import android.graphics.RectF;
import android.view.Gravity;
import android.view.ViewTreeObserver;

import cn.daldenix.daldenix.R;
import cn.daldenix.daldenix.app.utils.LogUtils3;
import cn.daldenix.daldenix.app.utils.SpHelper;
import cn.daldenix.daldenix.mvp.ui.activity.advice.AdviceExerciseSettingActivity;

import com.app.hubert.guide.core.a_2;

/**
 * Measures the stage-target row after layout and highlights it together with the rows below it and
 * the description.
 */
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
        // The listener removes itself before measuring, so a later layout pass cannot show a
        // second overlay.
        activity.rlExerciseSettingStageTarget.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        //选择的区域
        int[] selectLocation = GuideHelper.getLocationOnScreen(activity.rlExerciseSettingStageTarget);
        RectF selectRectF = new RectF();
        selectRectF.left = selectLocation[0] + padding;
        selectRectF.top = selectLocation[1] - statusBarHeight;
        selectRectF.right = selectLocation[0] + activity.rlExerciseSettingStageTarget.getMeasuredWidth() - padding;
        // The height is taken as three times the stage-target row plus the description and
        // padding, which assumes the three setting rows are the same height.
        selectRectF.bottom = selectRectF.top + (activity.rlExerciseSettingStageTarget.getMeasuredHeight() * 3) + activity.tvExerciseSettingDescription.getMeasuredHeight() + padding;

        c_2 guideConfig = new c_2.a_2()
                .b(new ExerciseSettingGuideComponent(this, R.layout.layout_exercise_setting_guide_one, Gravity.TOP | Gravity.LEFT, selectRectF))
                .a();
        //引导的句柄
        String uuid = "guide_exercise_setting";
        a_2 builder = O0.a_2.a(activity)
                .d(uuid)
                .b(true)
                .a(R0.a_2.n()
                        .a(selectRectF, R0.b.a_2.ROUND_RECTANGLE, radius, guideConfig)
                )
                .e(new Q0.b() {
                    @Override
                    public void a(com.app.hubert.guide.core.b guide) {
                        LogUtils3.log("GuideManager", "guideAdviceExerciseSetting setOnGuideChangedListener onRemoved");
                        // The exercise settings flag is set only once this guide is removed;
                        // afterwards the summary is refreshed with real data.
                        SpHelper.putBoolean("GUIDE_ADVICE_EXERCISE_SETTING", true);
                        //更新页面信息
                        activity.updateSummary();
                    }

                    @Override
                    public void b(com.app.hubert.guide.core.b guide) {
                        LogUtils3.log("GuideManager", "guideAdviceExerciseSetting setOnGuideChangedListener onShowed");
                    }
                });
        builder.f();
    }
}
