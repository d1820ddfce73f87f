/*
 * Shows the tip for the band above the custom list's operation bar in the fourth step. It sets the
 * text, lifts it 105dp above the band's top, and pins the l_view image with a fixed right margin.
 */
package app.guide;

import com.app.hubert.guide.model.RelativeGuide;

import android.graphics.RectF;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.daldenix.daldenix.R;
import cn.daldenix.daldenix.app.utils.ViewHelper;

import com.blankj.utilcode.util.SizeUtils;

class DrinkRemindModeCustomerSwipeComponent extends RelativeGuide {
    final RectF rect;
    final DrinkRemindModeCustomerGuideListener listener;

    DrinkRemindModeCustomerSwipeComponent(DrinkRemindModeCustomerGuideListener listener, int res, int gravity, RectF rect) {
        super(res, gravity);
        this.listener = listener;
        this.rect = rect;
    }

    @Override
    protected void onLayoutInflated(View view) {
        super.onLayoutInflated(view);
        ImageView l_view = view.findViewById(R.id.l_view);
        String tip = ViewHelper.getStringByName("guide_drink_setting_customer_left_smooth_delete", listener.activity, R.string.guide_drink_setting_customer_left_smooth_delete);
        TextView textView = view.findViewById(R.id.tv_tip);
        textView.setText(tip);
        // After truncation, the text top is the band's top minus 105dp. A band top of 1332 at
        // density 3 gives 1017.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) textView.getLayoutParams();
        //顶部 以及留出的空间
        layoutParams.topMargin = (int) rect.top - SizeUtils.dp2px(105);
        textView.setLayoutParams(layoutParams);

        RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) l_view.getLayoutParams();
        // This right margin is a fixed 28dp and does not depend on the rectangle, so the image
        // does not follow the band horizontally.
        layoutParams1.rightMargin = SizeUtils.dp2px(28);
        l_view.setLayoutParams(layoutParams1);

    }
}
