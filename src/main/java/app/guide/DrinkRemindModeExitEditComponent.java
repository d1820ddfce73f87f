/*
 * Shows the tip for the cancel button in the fifth step. It is placed by the same rule as the
 * edit-button tip: at the button's left edge, 8dp below its top.
 */
package app.guide;

import com.app.hubert.guide.model.RelativeGuide;

import android.graphics.RectF;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.daldenix.daldenix.R;
import cn.daldenix.daldenix.app.utils.ViewHelper;

import com.blankj.utilcode.util.SizeUtils;

class DrinkRemindModeExitEditComponent extends RelativeGuide {
    final RectF rect;
    final DrinkRemindModeCustomerEditGuideListener listener;

    DrinkRemindModeExitEditComponent(DrinkRemindModeCustomerEditGuideListener listener, int res, int gravity, RectF rect) {
        super(res, gravity);
        this.listener = listener;
        this.rect = rect;
    }

    @Override
    protected void onLayoutInflated(View view) {
        super.onLayoutInflated(view);
        String tip = ViewHelper.getStringByName("guide_drink_setting_customer_exit_edit", listener.activity, R.string.guide_drink_setting_customer_exit_edit);
        TextView textView = view.findViewById(R.id.tv_tip);
        textView.setText(tip);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) textView.getLayoutParams();
        // Cancel at top 120.4 and left 40.0 at density 3 gives margins of 144 and 40. The floats
        // are truncated before the dp offset is added.
        layoutParams.topMargin = (int) rect.top + SizeUtils.dp2px(8);
        layoutParams.leftMargin = (int) rect.left;
        textView.setLayoutParams(layoutParams);
    }
}
