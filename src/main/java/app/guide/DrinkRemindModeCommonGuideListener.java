package app.guide;

import R0.c_2;

import android.graphics.RectF;
import android.view.Gravity;
import android.view.ViewTreeObserver;

import cn.daldenix.daldenix.R;
import cn.daldenix.daldenix.app.utils.LogUtils3;
import cn.daldenix.daldenix.mvp.ui.activity.advice.AdviceDrinkSettingActivity;

import com.app.hubert.guide.core.a_2;
import com.blankj.utilcode.util.SizeUtils;

/**
 * Third drink-setting step. It highlights the common-mode title row and the panel below it as two
 * parts of one guide.
 */
class DrinkRemindModeCommonGuideListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final AdviceDrinkSettingActivity activity;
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
        activity.rlDrinkRemindModeCommon.getViewTreeObserver().removeOnGlobalLayoutListener(this);

        int[] location1 = GuideHelper.getLocationOnScreen(activity.rlDrinkRemindModeCommon);
        RectF rectF1 = new RectF();
        rectF1.left = location1[0] + padding;
        rectF1.top = location1[1] - statusBarHeight;
        rectF1.right = location1[0] + activity.rlDrinkRemindModeCommon.getMeasuredWidth() - padding;
        // The first box is trimmed by 1 dp at the bottom and the second starts 1 dp lower, so the
        // two boxes do not touch.
        rectF1.bottom = rectF1.top + activity.rlDrinkRemindModeCommon.getMeasuredHeight() - SizeUtils.dp2px(1);

        c_2 guideConfig1 = new c_2.a_2()
                .b(new DrinkRemindModeCommonTitleComponent(this, R.layout.layout_drink_setting_guide_three_one, Gravity.TOP | Gravity.LEFT, rectF1))
                .a();

        int[] location2 = GuideHelper.getLocationOnScreen(activity.llDrinkRemindModeCommon);
        RectF rectF2 = new RectF();
        rectF2.left = location2[0] + padding;
        // This 1 dp downward shift matches the trim on the first rectangle.
        rectF2.top = location2[1] - statusBarHeight + SizeUtils.dp2px(1);
        rectF2.right = location2[0] + activity.llDrinkRemindModeCommon.getMeasuredWidth() - padding;
        rectF2.bottom = rectF2.top + activity.llDrinkRemindModeCommon.getMeasuredHeight();

        c_2 guideConfig2 = new c_2.a_2()
                .b(new DrinkRemindModeCommonGapComponent(this, R.layout.layout_drink_setting_guide_three_two, Gravity.TOP | Gravity.LEFT, rectF2))
                .a();
        //引导的句柄
        String uuid = "guideAdviceDrinkSettingThree";
        a_2 builder = O0.a_2.a(activity)
                .d(uuid)
                .b(true)
                .a(R0.a_2.n()
                        .a(rectF1, R0.b.a_2.ROUND_RECTANGLE, radius, guideConfig1)
                        .a(rectF2, R0.b.a_2.ROUND_RECTANGLE, radius, guideConfig2)
                )
                .e(new Q0.b() {
                    @Override
                    public void a(com.app.hubert.guide.core.b guide) {
                        LogUtils3.log("GuideManager", "guideAdviceDrinkSettingThree setOnGuideChangedListener onRemoved");
                        // Removal continues to the custom-list step.
                        GuideHelper.showDrinkRemindModeCustomerList(activity);
                    }

                    @Override
                    public void b(com.app.hubert.guide.core.b guide) {
                        LogUtils3.log("GuideManager", "guideAdviceDrinkSettingThree setOnGuideChangedListener onShowed");
                    }
                });
        builder.f();
    }
}
