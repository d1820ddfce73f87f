/*
 * Shows the tip for the water-level box on the drink advice screen. It sets the text and places
 * the l_view image to the left of the box, at the height of the inside view's middle.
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

import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;

class DrinkWaterGuideComponent extends RelativeGuide {
    final RectF rect;
    final DrinkWaterGuideListener listener;

    DrinkWaterGuideComponent(DrinkWaterGuideListener listener, int res, int gravity, RectF rect) {
        super(res, gravity);
        this.listener = listener;
        this.rect = rect;
    }

    @Override
    protected void onLayoutInflated(View view) {
        super.onLayoutInflated(view);
        ImageView l_view = view.findViewById(R.id.l_view);
        String tip = ViewHelper.getStringByName("guide_drink_today_drink_water_volume", listener.activity, R.string.guide_drink_today_drink_water_volume);
        ((TextView) view.findViewById(R.id.tv_tip)).setText(tip);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) l_view.getLayoutParams();
        // The top is the box top plus half the inside view's height plus the listener's padding.
        // Top 500, height 300 and padding 24 give 674.
        layoutParams.topMargin = (int) rect.top + listener.activity.rlAdviceDrinkWaterMiddleInside.getMeasuredHeight() / 2 + listener.padding;
        // The right margin is the distance from the box's left edge to the screen's right edge,
        // plus 8dp, so the image ends 8dp left of the box. Left 709 on 1080 at density 3 gives 371
        // + 24 = 395.
        layoutParams.rightMargin = (int) (ScreenUtils.getScreenWidth() - rect.left) + SizeUtils.dp2px(8);
        l_view.setLayoutParams(layoutParams);
    }
}
