/*
 * Binds the six child views that ICTargetProgressBar marks with @BindView from the inflated
 * layout, and clears them again on unbind, the way ButterKnife bindings work.
 */
package cn.daldenix.daldenix.widget.home;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.daldenix.daldenix.R;

public class ICTargetProgressBar_ViewBinding implements Unbinder {
    private ICTargetProgressBar target;

    /**
     * Each lookup is required, so a missing id or a view of the wrong type throws at bind time
     * instead of leaving a null field.
     */
    @UiThread
    public ICTargetProgressBar_ViewBinding(ICTargetProgressBar target, View source) {
        this.target = target;

        target.tvPercent = Utils.findRequiredViewAsType(source, R.id.tv_percent, "field 'tvPercent'", AppCompatTextView.class);
        target.sbProgress = Utils.findRequiredViewAsType(source, R.id.sb_progress, "field 'sbProgress'", AppCompatSeekBar.class);
        target.tvTarget = Utils.findRequiredViewAsType(source, R.id.tv_target, "field 'tvTarget'", AppCompatTextView.class);
        target.tvFirstWt = Utils.findRequiredViewAsType(source, R.id.tv_first_wt, "field 'tvFirstWt'", AppCompatTextView.class);
        target.relativeLayout = Utils.findRequiredViewAsType(source, R.id.relativeLayout, "field 'relativeLayout'", RelativeLayout.class);
        target.vLine = Utils.findRequiredView(source, R.id.v_line, "field 'vLine'");
    }

    /**
     * Works once: the first call clears target, so a second call throws, and the view fields are
     * set back to null.
     */
    @Override
    public void unbind() {
        ICTargetProgressBar target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvPercent = null;
        target.sbProgress = null;
        target.tvTarget = null;
        target.tvFirstWt = null;
        target.relativeLayout = null;
        target.vLine = null;

    }
}
