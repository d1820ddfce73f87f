/*
 * Fifth and final step of the drink-setting walkthrough.
 * GuideHelper.showDrinkRemindModeCustomerGuide registers it on the edit-mode toolbar, after that
 * method has switched the reminder list into edit mode. On the first layout pass it measures four
 * areas: select-all, a strip on the right of the reminder list, cancel and delete. It puts all
 * four on one NewbieGuide page, each with its own tip component. Dismissing the page stores
 * GUIDE_ADVICE_DRINK_SETTING and finishes the activity, which ends the chain.
 */
package app.guide;

import com.app.hubert.guide.model.HighlightOptions;

import android.graphics.RectF;
import android.view.Gravity;
import android.view.ViewTreeObserver;

import cn.daldenix.daldenix.R;
import cn.daldenix.daldenix.app.utils.SpHelper;
import cn.daldenix.daldenix.app.utils.LogUtils;
import cn.daldenix.daldenix.mvp.ui.activity.advice.AdviceDrinkSettingActivity;

import com.app.hubert.guide.core.Builder;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;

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
        // Removed first so a single overlay is built, even though layout passes keep arriving
        // while the guide is on screen.
        activity.rlDrinkRemindModeCustomerOperateEdit.getViewTreeObserver().removeOnGlobalLayoutListener(this);

        // Select-all, cancel and delete use their views' exact bounds, with no inset. There is no
        // padding field at all in this listener.
        int[] location1 = GuideHelper.getLocationOnScreen(activity.tvDrinkRemindModeCustomerSelectAll);
        RectF rectF1 = new RectF();
        rectF1.left = location1[0];
        rectF1.top = location1[1] - statusBarHeight;
        rectF1.right = location1[0] + activity.tvDrinkRemindModeCustomerSelectAll.getMeasuredWidth();
        rectF1.bottom = rectF1.top + activity.tvDrinkRemindModeCustomerSelectAll.getMeasuredHeight();

        HighlightOptions guideConfig1 = new HighlightOptions.Builder()
                .setRelativeGuide(new DrinkRemindModeSelectAllComponent(this, R.layout.layout_drink_setting_guide_five_one, Gravity.TOP | Gravity.LEFT, rectF1))
                .build();

        int[] location2 = GuideHelper.getLocationOnScreen(activity.rcyDrinkRemindModeCustomer);
        RectF rectF2 = new RectF();
        // The list strip ignores the list's own x position. It is a fixed band from 69dp to 32dp
        // in from the screen's right edge, 37dp wide. On a 1080px screen at density 3 it runs from
        // x 873 to 984.
        rectF2.left = ScreenUtils.getScreenWidth() - SizeUtils.dp2px(69);
        // The strip is inset 5dp at the top, and 10dp is taken off the height, so it stops 5dp
        // short of the list's bottom. For example, list y 600 and height 900 at density 3 give top
        // 615 and bottom 1485.
        rectF2.top = location2[1] - statusBarHeight + SizeUtils.dp2px(5);
        rectF2.right = ScreenUtils.getScreenWidth() - SizeUtils.dp2px(32);
        rectF2.bottom = rectF2.top + activity.rcyDrinkRemindModeCustomer.getMeasuredHeight() - SizeUtils.dp2px(10);

        // This uses the same layout as the select-all tip. Only
        // DrinkRemindModeCustomerEditModeComponent's placement code differs.
        HighlightOptions guideConfig2 = new HighlightOptions.Builder()
                .setRelativeGuide(new DrinkRemindModeCustomerEditModeComponent(this, R.layout.layout_drink_setting_guide_five_one, Gravity.TOP | Gravity.LEFT, rectF2))
                .build();

        // Cancel button bounds. DrinkRemindModeExitEditComponent anchors its text to this
        // rectangle's left and top.
        int[] location3 = GuideHelper.getLocationOnScreen(activity.tvDrinkRemindModeCustomerCancel);
        RectF rectF3 = new RectF();
        rectF3.left = location3[0];
        rectF3.top = location3[1] - statusBarHeight;
        rectF3.right = location3[0] + activity.tvDrinkRemindModeCustomerCancel.getMeasuredWidth();
        rectF3.bottom = rectF3.top + activity.tvDrinkRemindModeCustomerCancel.getMeasuredHeight();

        HighlightOptions guideConfig3 = new HighlightOptions.Builder()
                .setRelativeGuide(new DrinkRemindModeExitEditComponent(this, R.layout.layout_drink_setting_guide_four_two, Gravity.TOP | Gravity.LEFT, rectF3))
                .build();


        // Delete button bounds. DrinkRemindModeSelectDeleteComponent right-aligns its text against
        // this rectangle and adds the button's width.
        int[] location4 = GuideHelper.getLocationOnScreen(activity.tvDrinkRemindModeCustomerDelete);
        RectF rectF4 = new RectF();
        rectF4.left = location4[0];
        rectF4.top = location4[1] - statusBarHeight;
        rectF4.right = location4[0] + activity.tvDrinkRemindModeCustomerDelete.getMeasuredWidth();
        rectF4.bottom = rectF4.top + activity.tvDrinkRemindModeCustomerDelete.getMeasuredHeight();

        HighlightOptions guideConfig4 = new HighlightOptions.Builder()
                .setRelativeGuide(new DrinkRemindModeSelectDeleteComponent(this, R.layout.layout_drink_setting_guide_four_three, Gravity.TOP | Gravity.LEFT, rectF4))
                .build();
        //引导的句柄
        String uuid = "guideAdviceDrinkSettingFive";
        // All four highlights share one page and are dismissed together.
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
                        LogUtils.log("GuideManager", "guideAdviceDrinkSettingFive setOnGuideChangedListener onRemoved");
                        // The flag is stored before finish(), so it is written even though the
                        // settings screen closes on the next line.
                        SpHelper.putBoolean("GUIDE_ADVICE_DRINK_SETTING", true);
                        //需要退出当前页面
                        activity.finish();
                    }

                    @Override
                    public void onShowed(com.app.hubert.guide.core.Controller guide) {
                        LogUtils.log("GuideManager", "guideAdviceDrinkSettingFive setOnGuideChangedListener onShowed");
                    }
                });
        builder.show();
    }
}
