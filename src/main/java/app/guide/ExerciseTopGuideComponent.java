/*
 * Shows the tip for the top area of the exercise advice screen. It sets the text and moves the
 * l_view image to 10dp below the highlight.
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

class ExerciseTopGuideComponent extends RelativeGuide {
    final RectF rect;
    final ExerciseTopGuideListener listener;

    ExerciseTopGuideComponent(ExerciseTopGuideListener listener, int res, int gravity, RectF rect) {
        super(res, gravity);
        this.listener = listener;
        this.rect = rect;
    }

    @Override
    protected void onLayoutInflated(View view) {
        super.onLayoutInflated(view);
        ImageView l_view = view.findViewById(R.id.l_view);
        String tip = ViewHelper.getStringByName("guide_exercise_target", listener.activity, R.string.guide_exercise_target);
        ((TextView) view.findViewById(R.id.tv_tip)).setText(tip);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) l_view.getLayoutParams();
        // The image top is the highlight bottom plus 10dp. A bottom of 624 at density 3 gives 654.
        layoutParams.topMargin = (int) rect.bottom + SizeUtils.dp2px(10);
        l_view.setLayoutParams(layoutParams);
    }
}
