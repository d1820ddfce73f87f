package app.guide;

import R0.c_2;

import android.graphics.RectF;
import android.view.Gravity;
import android.view.ViewTreeObserver;

import cn.daldenix.daldenix.R;
import cn.daldenix.daldenix.app.utils.LogUtils3;
import cn.daldenix.daldenix.app.utils.SpHelper;
import cn.daldenix.daldenix.mvp.ui.activity.HistoryComparisonActivity;

import com.app.hubert.guide.core.a_2;

/**
 * Circles the history edit icon. This is the last step of the history guide.
 */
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
        // Removing the listener first keeps this guide to a single showing per call.
        activity.chooseIv.getViewTreeObserver().removeOnGlobalLayoutListener(this);

        //选择的区域
        int[] selectLocation = GuideHelper.getLocationOnScreen(activity.chooseIv);
        RectF selectRectF = new RectF();
        selectRectF.left = selectLocation[0];
        selectRectF.top = selectLocation[1] - statusBarHeight + padding;
        selectRectF.right = selectLocation[0] + activity.chooseIv.getMeasuredWidth();
        // With padding at 0, the rectangle is exactly the icon's bounds. The CIRCLE shape below is
        // fitted to this rectangle.
        selectRectF.bottom = selectRectF.top + activity.chooseIv.getMeasuredHeight() - padding;

        c_2 guideConfig = new c_2.a_2()
                .b(new WeightHistoryGuideComponent(this, R.layout.layout_weight_history_guide_two, Gravity.TOP | Gravity.LEFT, selectRectF))
                .a();
        //引导的句柄
        String uuid = "guideAdviceEatOne";
        a_2 builder = O0.a_2.a(activity)
                .d(uuid)
                .b(true)
                .a(R0.a_2.n()
                        .b(selectRectF, R0.b.a_2.CIRCLE, guideConfig)
                )
                .e(new Q0.b() {
                    @Override
                    public void a(com.app.hubert.guide.core.b guide) {
                        LogUtils3.log("GuideManager", "guideAdviceEatOne setOnGuideChangedListener onRemoved");
                        // The history flag is set only when this final step is removed.
                        SpHelper.putBoolean("GUIDE_WEIGHT_HISTORY", true);
                    }

                    @Override
                    public void b(com.app.hubert.guide.core.b guide) {
                        LogUtils3.log("GuideManager", "guideAdviceEatOne setOnGuideChangedListener onShowed");
                    }
                });
        builder.f();
    }
}
