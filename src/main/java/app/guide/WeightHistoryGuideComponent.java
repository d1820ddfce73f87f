package app.guide;

import R0.f_2;

import android.graphics.RectF;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.daldenix.daldenix.R;
import cn.daldenix.daldenix.app.utils.ViewHelper;

import com.blankj.utilcode.util.SizeUtils;

/**
 * Bubble for the history edit step.
 */
class WeightHistoryGuideComponent extends f_2 {
    final RectF rect;
    final WeightHistoryGuideListener listener;

    WeightHistoryGuideComponent(WeightHistoryGuideListener listener, int res, int gravity, RectF rect) {
        super(res, gravity);
        this.listener = listener;
        this.rect = rect;
    }

    @Override
    protected void d(View view) {
        super.d(view);
        RelativeLayout rl_content = view.findViewById(R.id.rl_bubble);
        String tip = ViewHelper.getStringByName("guide_history_edit", listener.activity, R.string.guide_history_edit);
        ((TextView) view.findViewById(R.id.tv_tip)).setText(tip);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rl_content.getLayoutParams();
        // The bubble sits 10 dp below the circled icon.
        layoutParams.topMargin = (int) rect.bottom + SizeUtils.dp2px(10);
        rl_content.setLayoutParams(layoutParams);

    }
}
