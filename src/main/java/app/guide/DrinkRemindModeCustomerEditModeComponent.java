/*
 * Shows the tip for the list strip in the fifth drink-setting step. It places the text to the left
 * of the strip and anchors it to the strip's vertical middle.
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

class DrinkRemindModeCustomerEditModeComponent extends RelativeGuide {
    final RectF rect;
    final DrinkRemindModeCustomerEditGuideListener listener;

    DrinkRemindModeCustomerEditModeComponent(DrinkRemindModeCustomerEditGuideListener listener, int res, int gravity, RectF rect) {
        super(res, gravity);
        this.listener = listener;
        this.rect = rect;
    }

    @Override
    protected void onLayoutInflated(View view) {
        super.onLayoutInflated(view);
        String tip = ViewHelper.getStringByName("guide_drink_setting_customer_edit_mode_select", listener.activity, R.string.guide_drink_setting_customer_edit_mode_select);
        TextView textView = view.findViewById(R.id.tv_tip);
        textView.setText(tip);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) textView.getLayoutParams();
        // The top is 92dp above the strip's vertical centre. Top 615 and bottom 1485 at density 3
        // give 615 − 276 + 435 = 774.
        layoutParams.topMargin = (int) (rect.top - SizeUtils.dp2px(92) + (rect.bottom - rect.top) / 2);
        // rightMargin is the distance from the strip's left edge to the screen's right edge, plus
        // 30dp, so the text ends 30dp left of the strip. For example, left 873 on a 1080px screen
        // at density 3 gives 207 + 90 = 297, so the text ends at x 783.
        layoutParams.rightMargin = (int) (ScreenUtils.getScreenWidth() - rect.left + SizeUtils.dp2px(30));
        textView.setLayoutParams(layoutParams);
    }
}
