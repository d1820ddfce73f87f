/*
 * Fourth step of the drink-setting walkthrough. GuideHelper.showDrinkRemindModeCustomerList
 * registers it on rlDrinkRemindModeCustomer, after the custom reminder list has been shown. After
 * one layout pass it measures four areas: the custom reminder row, a band just above the normal
 * operation bar, the edit button and the add button. It shows them on a single page with a tip
 * component each. Dismissing the page calls GuideHelper.showDrinkRemindModeCustomerGuide, which
 * switches the list into edit mode for the fifth step.
 */
package app.guide;

import com.app.hubert.guide.model.HighlightOptions;

import android.graphics.RectF;
import android.view.Gravity;
import android.view.ViewTreeObserver;

import cn.daldenix.daldenix.R;
import cn.daldenix.daldenix.app.utils.LogUtils;
import cn.daldenix.daldenix.mvp.ui.activity.advice.AdviceDrinkSettingActivity;

import com.app.hubert.guide.core.Builder;
import com.blankj.utilcode.util.SizeUtils;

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
        // Removed first so that only one guide overlay is created for this step.
        activity.rlDrinkRemindModeCustomer.getViewTreeObserver().removeOnGlobalLayoutListener(this);

        int[] location1 = GuideHelper.getLocationOnScreen(activity.rlDrinkRemindModeCustomer);
        RectF rectF1 = new RectF();
        // The first rectangle is narrowed by padding on both sides, as in the third step. With
        // padding 24, x 0 becomes left 24.
        rectF1.left = location1[0] + padding;
        rectF1.top = location1[1] - statusBarHeight;
        rectF1.right = location1[0] + activity.rlDrinkRemindModeCommon.getMeasuredWidth() - padding;
        rectF1.bottom = rectF1.top + activity.rlDrinkRemindModeCommon.getMeasuredHeight();

        HighlightOptions guideConfig1 = new HighlightOptions.Builder()
                .setRelativeGuide(new DrinkRemindModeCustomerTitleComponent(this, R.layout.layout_drink_setting_guide_four_one, Gravity.TOP | Gravity.LEFT, rectF1))
                .build();

        //需要整体距离通栏之上高度
        int[] location2 = GuideHelper.getLocationOnScreen(activity.rlDrinkRemindModeCustomerOperateNormal);
        RectF rectF2 = new RectF();
        // topIndent is 53dp. The band starts 56dp above the operation bar's top and ends 3dp below
        // it. For example, bar y 1500 at density 3 gives top 1500 − 159 − 9 = 1332 and bottom 1332
        // + 159 + 18 = 1509.
        int topIndent = SizeUtils.dp2px(53);
        rectF2.left = location2[0] + padding;
        // The vertical position comes only from the bar's y and fixed dp values. The bar's own
        // measured height is not used.
        rectF2.top = location2[1] - statusBarHeight - topIndent - SizeUtils.dp2px(3);
        rectF2.right = location2[0] + activity.rlDrinkRemindModeCustomerOperateNormal.getMeasuredWidth() - padding;
        rectF2.bottom = rectF2.top + topIndent + SizeUtils.dp2px(6);

        HighlightOptions guideConfig2 = new HighlightOptions.Builder()
                .setRelativeGuide(new DrinkRemindModeCustomerSwipeComponent(this, R.layout.layout_drink_setting_guide_four_one, Gravity.TOP | Gravity.LEFT, rectF2))
                .build();

        // Edit and add buttons use their exact bounds, with no padding.
        int[] location3 = GuideHelper.getLocationOnScreen(activity.tvDrinkRemindModeCustomerEdit);
        RectF rectF3 = new RectF();
        rectF3.left = location3[0];
        rectF3.top = location3[1] - statusBarHeight;
        rectF3.right = location3[0] + activity.tvDrinkRemindModeCustomerEdit.getMeasuredWidth();
        rectF3.bottom = rectF3.top + activity.tvDrinkRemindModeCustomerEdit.getMeasuredHeight();

        HighlightOptions guideConfig3 = new HighlightOptions.Builder()
                .setRelativeGuide(new DrinkRemindModeCustomerEditComponent(this, R.layout.layout_drink_setting_guide_four_two, Gravity.TOP | Gravity.LEFT, rectF3))
                .build();

        // DrinkRemindModeCustomerAddComponent reads this button's measured width again when it is
        // inflated.
        int[] location4 = GuideHelper.getLocationOnScreen(activity.tvDrinkRemindModeCustomerAdd);
        RectF rectF4 = new RectF();
        rectF4.left = location4[0];
        rectF4.top = location4[1] - statusBarHeight;
        rectF4.right = location4[0] + activity.tvDrinkRemindModeCustomerAdd.getMeasuredWidth();
        rectF4.bottom = rectF4.top + activity.tvDrinkRemindModeCustomerAdd.getMeasuredHeight();

        HighlightOptions guideConfig4 = new HighlightOptions.Builder()
                .setRelativeGuide(new DrinkRemindModeCustomerAddComponent(this, R.layout.layout_drink_setting_guide_four_three, Gravity.TOP | Gravity.LEFT, rectF4))
                .build();
        //引导的句柄
        String uuid = "guideAdviceDrinkSettingFour";
        // All four highlights share one page, so a single dismissal moves on to the edit-mode
        // step.
        Builder builder = com.app.hubert.guide.NewbieGuide.with(activity)
                .setLabel(uuid)
                .alwaysShow(true)
                .addGuidePage(com.app.hubert.guide.model.GuidePage.newInstance()
                        .addHighLightWithOptions(rectF1, com.app.hubert.guide.model.HighLight.Shape.ROUND_RECTANGLE, radius, guideConfig1)
                        .addHighLightWithOptions(rectF2, com.app.hubert.guide.model.HighLight.Shape.ROUND_RECTANGLE, radius, guideConfig2)
                        .addHighLightWithOptions(rectF3, com.app.hubert.guide.model.HighLight.Shape.ROUND_RECTANGLE, radius, guideConfig3)
                        .addHighLightWithOptions(rectF4, com.app.hubert.guide.model.HighLight.Shape.ROUND_RECTANGLE, radius, guideConfig4)
                )
                .setOnGuideChangedListener(new com.app.hubert.guide.listener.OnGuideChangedListener() {
                    @Override
                    public void onRemoved(com.app.hubert.guide.core.Controller guide) {
                        LogUtils.log("GuideManager", "guideAdviceDrinkSettingFour setOnGuideChangedListener onRemoved");
                        // The fifth step replaces the list's adapter with an edit-mode one, then
                        // waits for the next layout pass.
                        GuideHelper.showDrinkRemindModeCustomerGuide(activity);
                    }

                    @Override
                    public void onShowed(com.app.hubert.guide.core.Controller guide) {
                        LogUtils.log("GuideManager", "guideAdviceDrinkSettingFour setOnGuideChangedListener onShowed");
                    }
                });
        builder.show();
    }
}
