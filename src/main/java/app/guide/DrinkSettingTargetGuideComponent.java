/*
 * Shows the tip for the daily target row in the first drink-setting step. It sets the text and
 * moves the l_view image to 13dp below the highlighted row.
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

class DrinkSettingTargetGuideComponent extends RelativeGuide {
    final RectF rect;
    final DrinkSettingTargetGuideListener listener;

    DrinkSettingTargetGuideComponent(DrinkSettingTargetGuideListener listener, int res, int gravity, RectF rect) {
        super(res, gravity);
        this.listener = listener;
        this.rect = rect;
    }

    @Override
    protected void onLayoutInflated(View view) {
        super.onLayoutInflated(view);
        ImageView l_view = view.findViewById(R.id.l_view);
        String tip = ViewHelper.getStringByName("guide_drink_setting_target", listener.activity, R.string.guide_drink_setting_target);
        ((TextView) view.findViewById(R.id.tv_tip)).setText(tip);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) l_view.getLayoutParams();
        // The image top is the truncated row bottom plus 13dp. A bottom of 520 at density 3 gives
        // 559.
        layoutParams.topMargin = (int) rect.bottom + SizeUtils.dp2px(13);
        l_view.setLayoutParams(layoutParams);
    }
}
