package app.guide;

import R0.c_2;

import android.graphics.RectF;
import android.view.Gravity;
import android.view.ViewTreeObserver;

import cn.daldenix.daldenix.R;
import cn.daldenix.daldenix.app.utils.LogUtils3;
import cn.daldenix.daldenix.mvp.ui.activity.advice.AdviceExerciseActivity;

import com.app.hubert.guide.core.a_2;

/**
 * First exercise guide. It highlights the top inner block, padded on every side.
 */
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
        // The listener removes itself first so the guide shows only once per call.
        activity.rlTopInside.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        //选择的区域
        int[] selectLocation = GuideHelper.getLocationOnScreen(activity.rlTopInside);
        RectF selectRectF = new RectF();
        selectRectF.left = selectLocation[0] - padding;
        selectRectF.top = selectLocation[1] - statusBarHeight - padding;
        selectRectF.right = selectLocation[0] + activity.rlTopInside.getMeasuredWidth() + padding;
        // The bottom adds 2×padding because the top was already moved up by padding.
        selectRectF.bottom = selectRectF.top + activity.rlTopInside.getMeasuredHeight() + padding * 2;

        c_2 guideConfig = new c_2.a_2()
                .b(new ExerciseTopGuideComponent(this, R.layout.layout_exercise_guide_top, Gravity.TOP | Gravity.LEFT, selectRectF))
                .a();
        //引导的句柄
        String uuid = "guide_exercise_top";
        a_2 builder = O0.a_2.a(activity)
                .d(uuid)
                .b(true)
                .a(R0.a_2.n()
                        .a(selectRectF, R0.b.a_2.ROUND_RECTANGLE, radius, guideConfig)
                )
                .e(new Q0.b() {
                    // Removal moves on to the exercise progress step.
                    @Override
                    public void a(com.app.hubert.guide.core.b guide) {
                        LogUtils3.log("GuideManager", "guideAdviceExerciseOne setOnGuideChangedListener onRemoved");
                        //引导下一步
                        GuideHelper.showExerciseGuideTwo(activity);
                    }

                    @Override
                    public void b(com.app.hubert.guide.core.b guide) {
                        LogUtils3.log("GuideManager", "guideAdviceExerciseOne setOnGuideChangedListener onShowed");
                    }
                });
        builder.f();
    }
}
