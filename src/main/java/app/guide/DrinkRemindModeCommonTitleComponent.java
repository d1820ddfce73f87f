/*
 * Shows the tip for the reminder row in the third drink-setting step. When the tip is inflated, it
 * sets the text and places the TextView a fixed distance above the highlighted row.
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

class DrinkRemindModeCommonTitleComponent extends RelativeGuide {
    final RectF rect;
    /**
     * Used only to reach the activity for the string lookup.
     */
    final DrinkRemindModeCommonGuideListener listener;

    DrinkRemindModeCommonTitleComponent(DrinkRemindModeCommonGuideListener listener, int res, int gravity, RectF rect) {
        super(res, gravity);
        this.listener = listener;
        this.rect = rect;
    }

    @Override
    protected void onLayoutInflated(View view) {
        super.onLayoutInflated(view);
        // The text comes from ViewHelper.getStringByName, called with the resource name, the
        // activity and the matching R.string id.
        String tip = ViewHelper.getStringByName("guide_drink_setting_common", listener.activity, R.string.guide_drink_setting_common);
        TextView textView = view.findViewById(R.id.tv_tip);
        textView.setText(tip);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) textView.getLayoutParams();
        // The top margin is 105dp above the row's top edge, after truncating. A top of 600 at
        // density 3 gives 600 − 315 = 285. A row less than 105dp from the top gives a negative
        // margin.
        layoutParams.topMargin = (int) rect.top - SizeUtils.dp2px(105);
        textView.setLayoutParams(layoutParams);

    }
}
