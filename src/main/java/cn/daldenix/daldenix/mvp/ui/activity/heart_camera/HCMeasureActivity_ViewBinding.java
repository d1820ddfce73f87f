/*
 * Connects HCMeasureActivity's annotated fields to views found by id under the given root view,
 * and routes clicks on rl_measure_faq to the activity's onViewClicked. The constructor does every
 * lookup at bind time, and unbind reverses it by nulling each field and removing the click
 * listener. Activity code that touches views after unbind must therefore check for null, as the
 * heart rate callback does with pbMeasure.
 */
package cn.daldenix.daldenix.mvp.ui.activity.heart_camera;

import android.view.TextureView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.LinearLayoutCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.daldenix.daldenix.R;

import com.airbnb.lottie.LottieAnimationView;
import com.galvilio.iccamerahr.ICHeartRateGraph;

public class HCMeasureActivity_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind; a null target marks the binding as already released.
     */
    private HCMeasureActivity target;
    /**
     * Kept only so unbind can remove the click listener set in the constructor.
     */
    private View clickView;

    @UiThread
    public HCMeasureActivity_ViewBinding(final HCMeasureActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws an IllegalStateException naming the field when the id is
        // missing or the view has another type, so a layout mismatch shows up at bind time, not on
        // first use.
        target.avHeart = Utils.findRequiredViewAsType(source, R.id.av_heart, "field 'avHeart'", LottieAnimationView.class);
        target.tvCamera = Utils.findRequiredViewAsType(source, R.id.tv_camera, "field 'tvCamera'", TextureView.class);
        target.hrGraph = Utils.findRequiredViewAsType(source, R.id.hr_graph, "field 'hrGraph'", ICHeartRateGraph.class);
        target.back = Utils.findRequiredViewAsType(source, R.id.iv_wvc_back, "field 'back'", ImageView.class);
        target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.tv_wvc_title, "field 'toolbarTitle'", TextView.class);
        target.toolBarImg = Utils.findRequiredViewAsType(source, R.id.iv_wvc_fqa, "field 'toolBarImg'", ImageView.class);
        target.rlTopBar = Utils.findRequiredViewAsType(source, R.id.rl_wvc_top, "field 'rlTopBar'", RelativeLayout.class);
        target.rlHCTop = Utils.findRequiredViewAsType(source, R.id.rl_hc_top, "field 'rlHCTop'", RelativeLayout.class);
        target.tvHcBpm = Utils.findRequiredViewAsType(source, R.id.tv_hc_bpm, "field 'tvHcBpm'", TextView.class);
        target.tvHcHeart = Utils.findRequiredViewAsType(source, R.id.tv_hc_heart, "field 'tvHcHeart'", TextView.class);
        target.pbMeasure = Utils.findRequiredViewAsType(source, R.id.pb_measure, "field 'pbMeasure'", ProgressBar.class);
        target.tvHcBpmShadow = Utils.findRequiredViewAsType(source, R.id.tv_hc_bpm_shadow, "field 'tvHcBpmShadow'", TextView.class);
        target.tvHcHeartShadow = Utils.findRequiredViewAsType(source, R.id.tv_hc_heart_shadow, "field 'tvHcHeartShadow'", TextView.class);
        target.rlHcHeart = Utils.findRequiredViewAsType(source, R.id.rl_hc_heart, "field 'rlHcHeart'", RelativeLayout.class);
        target.tvTipsTitle = Utils.findRequiredViewAsType(source, R.id.tv_tips_title, "field 'tvTipsTitle'", TextView.class);
        target.tvTipsContent = Utils.findRequiredViewAsType(source, R.id.tv_tips_content, "field 'tvTipsContent'", TextView.class);
        target.ivHcMeasureFaq = Utils.findRequiredViewAsType(source, R.id.iv_hc_measure_faq, "field 'ivHcMeasureFaq'", ImageView.class);
        target.tvHcMeasureFaq = Utils.findRequiredViewAsType(source, R.id.tv_hc_measure_faq, "field 'tvHcMeasureFaq'", TextView.class);
        target.llBottomNoFingerTip = Utils.findRequiredViewAsType(source, R.id.ll_bottom_no_finger_tip, "field 'llBottomNoFingerTip'", LinearLayoutCompat.class);
        target.llBottomNoFinger = Utils.findRequiredViewAsType(source, R.id.ll_bottom_no_finger, "field 'llBottomNoFinger'", LinearLayoutCompat.class);
        // The description string is what appears in the error if rl_measure_faq is absent from the
        // layout.
        view = Utils.findRequiredView(source, R.id.rl_measure_faq, "method 'onViewClicked'");
        clickView = view;
        // DebouncingOnClickListener ignores clicks that arrive before it re-enables on the next
        // frame, so rapid taps don't open several notice dialogs.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        HCMeasureActivity target = this.target;
        // A second unbind throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Once these fields are null, the activity's state callback returns early on its pbMeasure
        // check.
        target.avHeart = null;
        target.tvCamera = null;
        target.hrGraph = null;
        target.back = null;
        target.toolbarTitle = null;
        target.toolBarImg = null;
        target.rlTopBar = null;
        target.rlHCTop = null;
        target.tvHcBpm = null;
        target.tvHcHeart = null;
        target.pbMeasure = null;
        target.tvHcBpmShadow = null;
        target.tvHcHeartShadow = null;
        target.rlHcHeart = null;
        target.tvTipsTitle = null;
        target.tvTipsContent = null;
        target.ivHcMeasureFaq = null;
        target.tvHcMeasureFaq = null;
        target.llBottomNoFingerTip = null;
        target.llBottomNoFinger = null;

        // Removing the listener stops the view from holding a reference to the activity through
        // the anonymous click handler.
        clickView.setOnClickListener(null);
        clickView = null;
    }
}
