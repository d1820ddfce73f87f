/*
 * Shows the tip for the select-all button in the fifth step. It places the text 92dp above the
 * button, offset by a third of its height, and to the button's left, using the button's measured
 * size from the activity.
 */
package app.guide;

import com.app.hubert.guide.model.RelativeGuide;

import android.graphics.RectF;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.daldenix.daldenix.R;
import cn.daldenix.daldenix.app.utils.ViewHelper;

import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;

class DrinkRemindModeSelectAllComponent extends RelativeGuide {
    final RectF rect;
    final DrinkRemindModeCustomerEditGuideListener listener;

    DrinkRemindModeSelectAllComponent(DrinkRemindModeCustomerEditGuideListener listener, int res, int gravity, RectF rect) {
        super(res, gravity);
        this.listener = listener;
        this.rect = rect;
    }

    @Override
    protected void onLayoutInflated(View view) {
        super.onLayoutInflated(view);
        String tip = ViewHelper.getStringByName("guide_drink_setting_customer_select_all", listener.activity, R.string.guide_drink_setting_customer_select_all);
        TextView textView = view.findViewById(R.id.tv_tip);
        textView.setText(tip);

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) textView.getLayoutParams();
        // The top is the button's top minus 92dp plus a third of its height. Top 150 and height
        // 120 at density 3 give 150 − 276 + 40 = −86, so near the screen top this margin goes
        // negative.
        layoutParams.topMargin = (int) (rect.top - SizeUtils.dp2px(92) + listener.activity.tvDrinkRemindModeCustomerSelectAll.getMeasuredHeight() / 3);
        // rectF1 matches the button exactly, so right minus width is the button's left edge. The
        // margin therefore ends the text 20dp left of the button. For example, screen 1080, right
        // 1040 and width 120 give 40 + 120 + 60 = 220, so the text ends at x 860.
        layoutParams.rightMargin = (int) (ScreenUtils.getScreenWidth() - rect.right + listener.activity.tvDrinkRemindModeCustomerSelectAll.getMeasuredWidth() + SizeUtils.dp2px(20));
        textView.setLayoutParams(layoutParams);
    }
}
