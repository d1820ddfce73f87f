/*
 * Fills FeedbackClaimFragment's four view fields from its inflated layout and clears them again on
 * unbind.
 */
package cn.daldenix.daldenix.mvp.ui.activity.feedback;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.daldenix.daldenix.R;

public class FeedbackClaimFragment_ViewBinding implements Unbinder {
  private FeedbackClaimFragment target;

  @UiThread
  public FeedbackClaimFragment_ViewBinding(FeedbackClaimFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type, and the quoted field
    // name goes into that error message.
    target.rcyFeedbackClaim = Utils.findRequiredViewAsType(source, R.id.rcy_feedback_claim, "field 'rcyFeedbackClaim'", RecyclerView.class);
    target.vNoDataLayout = Utils.findRequiredViewAsType(source, R.id.v_no_data_layout, "field 'vNoDataLayout'", ConstraintLayout.class);
    target.tvFeedbackEmpty = Utils.findRequiredViewAsType(source, R.id.tv_feedback_empty, "field 'tvFeedbackEmpty'", AppCompatTextView.class);
    target.btnToFeedback = Utils.findRequiredViewAsType(source, R.id.btn_to_feedback, "field 'btnToFeedback'", AppCompatButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FeedbackClaimFragment target = this.target;
    // Clearing target first makes a second unbind fail instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rcyFeedbackClaim = null;
    target.vNoDataLayout = null;
    target.tvFeedbackEmpty = null;
    target.btnToFeedback = null;
  }
}
