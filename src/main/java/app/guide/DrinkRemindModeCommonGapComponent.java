/*
 * Shows the tip for the second highlight of the third drink-setting step.
 * DrinkRemindModeCommonGuideListener creates it with the interval container's rectangle. When the
 * tip is inflated, it fills in the text and moves the bubble down so it starts just below that
 * rectangle.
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

class DrinkRemindModeCommonGapComponent extends RelativeGuide {
    /**
     * Highlight rectangle in screen pixels, as computed by the listener. The listener is kept only
     * so the tip string can be looked up against its activity.
     */
    final RectF rect;
    final DrinkRemindModeCommonGuideListener listener;

    DrinkRemindModeCommonGapComponent(DrinkRemindModeCommonGuideListener listener, int res, int gravity, RectF rect) {
        super(res, gravity);
        this.listener = listener;
        this.rect = rect;
    }

    @Override
    protected void onLayoutInflated(View view) {
        super.onLayoutInflated(view);
        // The parent of rl_bubble must be a RelativeLayout, because its params are cast to
        // RelativeLayout.LayoutParams below. Any other parent would make that cast throw
        // ClassCastException.
        RelativeLayout llContent = view.findViewById(R.id.rl_bubble);
        String tip = ViewHelper.getStringByName("guide_drink_setting_common_gap", listener.activity, R.string.guide_drink_setting_common_gap);
        TextView textView = view.findViewById(R.id.tv_tip);
        textView.setText(tip);

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) llContent.getLayoutParams();
        // The float bottom is truncated first and then 13dp is added. For example, a bottom of
        // 900.7 at density 3 gives 900 + 39 = 939, so the bubble starts 13dp under the highlighted
        // container.
        layoutParams.topMargin = (int) rect.bottom + SizeUtils.dp2px(13);
        llContent.setLayoutParams(layoutParams);

    }
}
