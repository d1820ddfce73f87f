/*
 * Shows the tip for the stage-target block on the exercise settings screen. It sets the text and
 * moves the l_view image to 20dp below the block.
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

class ExerciseSettingGuideComponent extends RelativeGuide {
    final RectF rect;
    final ExerciseSettingGuideListener listener;

    ExerciseSettingGuideComponent(ExerciseSettingGuideListener listener, int res, int gravity, RectF rect) {
        super(res, gravity);
        this.listener = listener;
        this.rect = rect;
    }

    @Override
    protected void onLayoutInflated(View view) {
        super.onLayoutInflated(view);
        ImageView l_view = view.findViewById(R.id.l_view);
        String tip = ViewHelper.getStringByName("guide_exercise_setting", listener.activity, R.string.guide_exercise_setting);
        ((TextView) view.findViewById(R.id.tv_tip)).setText(tip);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) l_view.getLayoutParams();
        // The image top is the block bottom plus 20dp. A bottom of 900 at density 3 gives 960.
        layoutParams.topMargin = (int) rect.bottom + SizeUtils.dp2px(20);
        l_view.setLayoutParams(layoutParams);
    }
}
