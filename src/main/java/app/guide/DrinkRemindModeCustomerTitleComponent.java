/*
 * Shows the tip for the custom reminder row in the fourth step. It uses the same placement rule as
 * the common-mode title tip: the text sits 105dp above the row's top.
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

class DrinkRemindModeCustomerTitleComponent extends RelativeGuide {
    final RectF rect;
    final DrinkRemindModeCustomerGuideListener listener;

    DrinkRemindModeCustomerTitleComponent(DrinkRemindModeCustomerGuideListener listener, int res, int gravity, RectF rect) {
        super(res, gravity);
        this.listener = listener;
        this.rect = rect;
    }

    @Override
    protected void onLayoutInflated(View view) {
        super.onLayoutInflated(view);
        String tip = ViewHelper.getStringByName("guide_drink_setting_customer", listener.activity, R.string.guide_drink_setting_customer);
        TextView textView = view.findViewById(R.id.tv_tip);
        textView.setText(tip);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) textView.getLayoutParams();
        // A row top of 450.8 at density 3 truncates to 450, then 315 is subtracted, giving a
        // topMargin of 135. A row closer than 105dp to the top gives a negative margin.
        layoutParams.topMargin = (int) rect.top - SizeUtils.dp2px(105);
        textView.setLayoutParams(layoutParams);

    }
}
