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
 * Fourth step. It highlights the custom title, the swipe area, the edit button and the add button
 * in turn.
 */
class DrinkRemindModeCustomerGuideListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final AdviceDrinkSettingActivity activity;
    final int radius;
    final int padding;
    final int statusBarHeight;

    DrinkRemindModeCustomerGuideListener(AdviceDrinkSettingActivity activity, int padding, int statusBarHeight, int radius) {
        this.activity = activity;
        this.padding = padding;
        this.statusBarHeight = statusBarHeight;
        this.radius = radius;
    }

    @Override
    public void onGlobalLayout() {
        activity.rlDrinkRemindModeCustomer.getViewTreeObserver().removeOnGlobalLayoutListener(this);

        int[] location1 = GuideHelper.getLocationOnScreen(activity.rlDrinkRemindModeCustomer);
        RectF rectF1 = new RectF();
        rectF1.left = location1[0] + padding;
        rectF1.top = location1[1] - statusBarHeight;
        // The width and height come from rlDrinkRemindModeCommon even though the position comes
        // from the custom row. This relies on the two rows being the same size, and the common
        // panel being GONE does not zero them only if it was measured earlier.
        rectF1.right = location1[0] + activity.rlDrinkRemindModeCommon.getMeasuredWidth() - padding;
        rectF1.bottom = rectF1.top + activity.rlDrinkRemindModeCommon.getMeasuredHeight();

        c_2 guideConfig1 = new c_2.a_2()
                .b(new DrinkRemindModeCustomerTitleComponent(this, R.layout.layout_drink_setting_guide_four_one, Gravity.TOP | Gravity.LEFT, rectF1))
                .a();

        //需要整体距离通栏之上高度
        int[] location2 = GuideHelper.getLocationOnScreen(activity.rlDrinkRemindModeCustomerOperateNormal);
        RectF rectF2 = new RectF();
        // The swipe highlight spans a fixed 53 dp above the operate bar, plus 3 dp at the top and
        // 3 dp at the bottom (6 dp in total).
        int topIndent = SizeUtils.dp2px(53);
        rectF2.left = location2[0] + padding;
        rectF2.top = location2[1] - statusBarHeight - topIndent - SizeUtils.dp2px(3);
        rectF2.right = location2[0] + activity.rlDrinkRemindModeCustomerOperateNormal.getMeasuredWidth() - padding;
        rectF2.bottom = rectF2.top + topIndent + SizeUtils.dp2px(6);

        c_2 guideConfig2 = new c_2.a_2()
                .b(new DrinkRemindModeCustomerSwipeComponent(this, R.layout.layout_drink_setting_guide_four_one, Gravity.TOP | Gravity.LEFT, rectF2))
                .a();

        int[] location3 = GuideHelper.getLocationOnScreen(activity.tvDrinkRemindModeCustomerEdit);
        RectF rectF3 = new RectF();
        rectF3.left = location3[0];
        rectF3.top = location3[1] - statusBarHeight;
        rectF3.right = location3[0] + activity.tvDrinkRemindModeCustomerEdit.getMeasuredWidth();
        rectF3.bottom = rectF3.top + activity.tvDrinkRemindModeCustomerEdit.getMeasuredHeight();

        c_2 guideConfig3 = new c_2.a_2()
                .b(new DrinkRemindModeCustomerEditComponent(this, R.layout.layout_drink_setting_guide_four_two, Gravity.TOP | Gravity.LEFT, rectF3))
                .a();

        int[] location4 = GuideHelper.getLocationOnScreen(activity.tvDrinkRemindModeCustomerAdd);
        RectF rectF4 = new RectF();
        rectF4.left = location4[0];
        rectF4.top = location4[1] - statusBarHeight;
        rectF4.right = location4[0] + activity.tvDrinkRemindModeCustomerAdd.getMeasuredWidth();
        rectF4.bottom = rectF4.top + activity.tvDrinkRemindModeCustomerAdd.getMeasuredHeight();

        c_2 guideConfig4 = new c_2.a_2()
                .b(new DrinkRemindModeCustomerAddComponent(this, R.layout.layout_drink_setting_guide_four_three, Gravity.TOP | Gravity.LEFT, rectF4))
                .a();
        //引导的句柄
        String uuid = "guideAdviceDrinkSettingFour";
        a_2 builder = O0.a_2.a(activity)
                .d(uuid)
                .b(true)
                .a(R0.a_2.n()
                        .a(rectF1, R0.b.a_2.ROUND_RECTANGLE, radius, guideConfig1)
                        .a(rectF2, R0.b.a_2.ROUND_RECTANGLE, radius, guideConfig2)
                        .a(rectF3, R0.b.a_2.ROUND_RECTANGLE, radius, guideConfig3)
                        .a(rectF4, R0.b.a_2.ROUND_RECTANGLE, radius, guideConfig4)
                )
                .e(new Q0.b() {
                    @Override
                    public void a(com.app.hubert.guide.core.b guide) {
                        LogUtils3.log("GuideManager", "guideAdviceDrinkSettingFour setOnGuideChangedListener onRemoved");
                        // Removal continues to the edit-mode step.
                        GuideHelper.showDrinkRemindModeCustomerGuide(activity);
                    }

                    @Override
                    public void b(com.app.hubert.guide.core.b guide) {
                        LogUtils3.log("GuideManager", "guideAdviceDrinkSettingFour setOnGuideChangedListener onShowed");
                    }
                });
        builder.f();
    }
}
