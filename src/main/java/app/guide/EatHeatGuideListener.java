package app.guide;

import R0.c_2;

import android.graphics.RectF;
import android.view.Gravity;
import android.view.ViewTreeObserver;

import cn.daldenix.daldenix.R;
import cn.daldenix.daldenix.app.utils.LogUtils3;
import cn.daldenix.daldenix.mvp.ui.activity.advice.AdviceEatActivity;

import com.app.hubert.guide.core.a_2;

/**
 * First eat guide. It highlights the top card and also the cycle view as a circle.
 */
class EatHeatGuideListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final AdviceEatActivity activity;
    final int radius;
    /**
     * Called offset here, but it is the same 6 dp inset the helper passes as padding.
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
        activity.rlTopCard.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        int[] selectLocation = GuideHelper.getLocationOnScreen(activity.rlTopCard);
        RectF selectRectF = new RectF();
        selectRectF.left = selectLocation[0];
        // The card is inset by offset at the top and ends at its own bottom, so the highlight is
        // offset shorter than the card.
        selectRectF.top = selectLocation[1] - statusBarHeight + offset;
        selectRectF.right = selectLocation[0] + activity.rlTopCard.getMeasuredWidth();
        selectRectF.bottom = selectRectF.top + activity.rlTopCard.getMeasuredHeight() - offset;

        c_2 guideConfig = new c_2.a_2()
                .b(new EatHeatGuideComponent(this, R.layout.layout_eat_guide_one, Gravity.TOP | Gravity.LEFT, selectRectF))
                .a();
        //引导的句柄
        String uuid = "guideAdviceEatOne";
        a_2 builder = O0.a_2.a(activity)
                .d(uuid)
                .b(true)
                .a(R0.a_2.n()
                        .a(selectRectF, R0.b.a_2.ROUND_RECTANGLE, radius, guideConfig)
                        .d(activity.rlEatCycle, R0.b.a_2.CIRCLE, null)
                )
                .e(new Q0.b() {
                    @Override
                    public void a(com.app.hubert.guide.core.b guide) {
                        LogUtils3.log("GuideManager", "guideAdviceEatOne setOnGuideChangedListener onRemoved");
                        // Removal moves on to the second eat step.
                        GuideHelper.showEatGuideTwo(activity);
                    }

                    @Override
                    public void b(com.app.hubert.guide.core.b guide) {
                        LogUtils3.log("GuideManager", "guideAdviceEatOne setOnGuideChangedListener onShowed");
                    }
                });
        builder.f();
    }
}
