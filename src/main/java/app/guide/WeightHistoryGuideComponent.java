/*
 * Shows the tip for chooseIv in the second weight-history step. It sets the text and moves the
 * bubble 10dp below the circle's bounding rectangle.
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

class WeightHistoryGuideComponent extends RelativeGuide {
    final RectF rect;
    final WeightHistoryGuideListener listener;

    WeightHistoryGuideComponent(WeightHistoryGuideListener listener, int res, int gravity, RectF rect) {
        super(res, gravity);
        this.listener = listener;
        this.rect = rect;
    }

    @Override
    protected void onLayoutInflated(View view) {
        super.onLayoutInflated(view);
        RelativeLayout rl_content = view.findViewById(R.id.rl_bubble);
        String tip = ViewHelper.getStringByName("guide_history_edit", listener.activity, R.string.guide_history_edit);
        ((TextView) view.findViewById(R.id.tv_tip)).setText(tip);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rl_content.getLayoutParams();
        // The bubble top is the bottom plus 10dp. A bottom of 300 at density 3 gives 330.
        layoutParams.topMargin = (int) rect.bottom + SizeUtils.dp2px(10);
        rl_content.setLayoutParams(layoutParams);

    }
}
