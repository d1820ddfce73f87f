/*
 * Shows the tip for the add button in the fourth drink-setting step. It right-aligns the text
 * against the button and drops the bubble just below it, taking the button's live measured width
 * from the activity.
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

class DrinkRemindModeCustomerAddComponent extends RelativeGuide {
    final RectF rect;
    final DrinkRemindModeCustomerGuideListener listener;

    DrinkRemindModeCustomerAddComponent(DrinkRemindModeCustomerGuideListener listener, int res, int gravity, RectF rect) {
        super(res, gravity);
        this.listener = listener;
        this.rect = rect;
    }

    @Override
    protected void onLayoutInflated(View view) {
        super.onLayoutInflated(view);
        // The string key and the fallback id must name the same text. Only the key is passed by
        // name.
        String tip = ViewHelper.getStringByName("guide_drink_setting_customer_add", listener.activity, R.string.guide_drink_setting_customer_add);
        TextView textView = view.findViewById(R.id.tv_tip);
        textView.setText(tip);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) textView.getLayoutParams();
        // rightMargin is the gap from the highlight's right edge to the screen's right edge, plus
        // a third of the add button's width (integer division). For example, screen 1080, right
        // 1000 and width 90 give 80 + 30 = 110, so the text ends at x 970.
        layoutParams.rightMargin = (int) (ScreenUtils.getScreenWidth() - rect.right + listener.activity.tvDrinkRemindModeCustomerAdd.getMeasuredWidth() / 3);
        textView.setLayoutParams(layoutParams);

        View rlBubble = view.findViewById(R.id.rl_bubble);
        RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) rlBubble.getLayoutParams();
        // The bubble starts 9dp below the highlight. At density 3, a bottom of 1200 gives 1227.
        layoutParams1.topMargin = (int) (rect.bottom + SizeUtils.dp2px(9));
        rlBubble.setLayoutParams(layoutParams1);

    }
}
