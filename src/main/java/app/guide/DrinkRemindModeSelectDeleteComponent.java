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

/**
 * Shows the tip for the delete button in the fifth step. The text is right-aligned by the same
 * rule as the add-button tip, and the bubble drops 9dp below the button.
 */
class DrinkRemindModeSelectDeleteComponent extends RelativeGuide {
    final RectF rect;
    final DrinkRemindModeCustomerEditGuideListener listener;

    DrinkRemindModeSelectDeleteComponent(DrinkRemindModeCustomerEditGuideListener listener, int res, int gravity, RectF rect) {
        super(res, gravity);
        this.listener = listener;
        this.rect = rect;
    }

    @Override
    protected void onLayoutInflated(View view) {
        super.onLayoutInflated(view);
        String tip = ViewHelper.getStringByName("guide_drink_setting_customer_select_delete", listener.activity, R.string.guide_drink_setting_customer_select_delete);
        TextView textView = view.findViewById(R.id.tv_tip);
        textView.setText(tip);

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) textView.getLayoutParams();
        // The margin is the gap from the button's right edge to the screen edge, plus a third of
        // the delete button's width. Screen 1080, right 1040 and width 150 give 40 + 50 = 90.
        layoutParams.rightMargin = (int) (ScreenUtils.getScreenWidth() - rect.right + listener.activity.tvDrinkRemindModeCustomerDelete.getMeasuredWidth() / 3);
        textView.setLayoutParams(layoutParams);

        RelativeLayout rlBubble = view.findViewById(R.id.rl_bubble);
        RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) rlBubble.getLayoutParams();
        // The bubble top is the button's bottom plus 9dp. Bottom 1800 at density 3 gives 1827.
        layoutParams1.topMargin = (int) (rect.bottom + SizeUtils.dp2px(9));
        rlBubble.setLayoutParams(layoutParams1);
    }
}
