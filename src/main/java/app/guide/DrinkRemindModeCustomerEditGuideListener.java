package app.guide;

import R0.c_2;

import android.graphics.RectF;
import android.view.Gravity;
import android.view.ViewTreeObserver;

import cn.daldenix.daldenix.R;
import cn.daldenix.daldenix.app.utils.SpHelper;
import cn.daldenix.daldenix.app.utils.LogUtils3;
import cn.daldenix.daldenix.mvp.ui.activity.advice.AdviceDrinkSettingActivity;

import com.app.hubert.guide.core.a_2;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;

/**
 * Fifth and last drink-setting step. It highlights select-all, the row checkboxes, cancel and
 * delete. The controls must already be visible from showDrinkRemindModeCustomerGuide.
 */
class DrinkRemindModeCustomerEditGuideListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final AdviceDrinkSettingActivity activity;
    final int radius;
    final int statusBarHeight;

    DrinkRemindModeCustomerEditGuideListener(AdviceDrinkSettingActivity activity, int statusBarHeight, int radius) {
        this.activity = activity;
        this.statusBarHeight = statusBarHeight;
        this.radius = radius;
    }

    @Override
    public void onGlobalLayout() {
        activity.rlDrinkRemindModeCustomerOperateEdit.getViewTreeObserver().removeOnGlobalLayoutListener(this);

        int[] location1 = GuideHelper.getLocationOnScreen(activity.tvDrinkRemindModeCustomerSelectAll);
        RectF rectF1 = new RectF();
        rectF1.left = location1[0];
        rectF1.top = location1[1] - statusBarHeight;
        rectF1.right = location1[0] + activity.tvDrinkRemindModeCustomerSelectAll.getMeasuredWidth();
        rectF1.bottom = rectF1.top + activity.tvDrinkRemindModeCustomerSelectAll.getMeasuredHeight();

        c_2 guideConfig1 = new c_2.a_2()
                .b(new DrinkRemindModeSelectAllComponent(this, R.layout.layout_drink_setting_guide_five_one, Gravity.TOP | Gravity.LEFT, rectF1))
                .a();

        int[] location2 = GuideHelper.getLocationOnScreen(activity.rcyDrinkRemindModeCustomer);
        RectF rectF2 = new RectF();
        // The checkbox column is not measured. It is taken as a fixed band 69 dp to 32 dp from the
        // right screen edge, so a change to the row layout needs this updated.
        rectF2.left = ScreenUtils.getScreenWidth() - SizeUtils.dp2px(69);
        // The band is inset 5 dp from the top and bottom of the list (10 dp taken from the
        // height).
        rectF2.top = location2[1] - statusBarHeight + SizeUtils.dp2px(5);
        rectF2.right = ScreenUtils.getScreenWidth() - SizeUtils.dp2px(32);
        rectF2.bottom = rectF2.top + activity.rcyDrinkRemindModeCustomer.getMeasuredHeight() - SizeUtils.dp2px(10);

        c_2 guideConfig2 = new c_2.a_2()
                .b(new DrinkRemindModeCustomerEditModeComponent(this, R.layout.layout_drink_setting_guide_five_one, Gravity.TOP | Gravity.LEFT, rectF2))
                .a();

        int[] location3 = GuideHelper.getLocationOnScreen(activity.tvDrinkRemindModeCustomerCancel);
        RectF rectF3 = new RectF();
        rectF3.left = location3[0];
        rectF3.top = location3[1] - statusBarHeight;
        rectF3.right = location3[0] + activity.tvDrinkRemindModeCustomerCancel.getMeasuredWidth();
        rectF3.bottom = rectF3.top + activity.tvDrinkRemindModeCustomerCancel.getMeasuredHeight();

        c_2 guideConfig3 = new c_2.a_2()
                .b(new DrinkRemindModeExitEditComponent(this, R.layout.layout_drink_setting_guide_four_two, Gravity.TOP | Gravity.LEFT, rectF3))
                .a();


        int[] location4 = GuideHelper.getLocationOnScreen(activity.tvDrinkRemindModeCustomerDelete);
        RectF rectF4 = new RectF();
        rectF4.left = location4[0];
        rectF4.top = location4[1] - statusBarHeight;
        rectF4.right = location4[0] + activity.tvDrinkRemindModeCustomerDelete.getMeasuredWidth();
        rectF4.bottom = rectF4.top + activity.tvDrinkRemindModeCustomerDelete.getMeasuredHeight();

        c_2 guideConfig4 = new c_2.a_2()
                .b(new DrinkRemindModeSelectDeleteComponent(this, R.layout.layout_drink_setting_guide_four_three, Gravity.TOP | Gravity.LEFT, rectF4))
                .a();
        //引导的句柄
        String uuid = "guideAdviceDrinkSettingFive";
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
                        LogUtils3.log("GuideManager", "guideAdviceDrinkSettingFive setOnGuideChangedListener onRemoved");
                        // Finishing closes the settings page after the flag is set, which also
                        // drops all the sample data staged for the guide.
                        SpHelper.putBoolean("GUIDE_ADVICE_DRINK_SETTING", true);
                        //需要退出当前页面
                        activity.finish();
                    }

                    @Override
                    public void b(com.app.hubert.guide.core.b guide) {
                        LogUtils3.log("GuideManager", "guideAdviceDrinkSettingFive setOnGuideChangedListener onShowed");
                    }
                });
        builder.f();
    }
}
