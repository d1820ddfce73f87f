/*
 * Points FeedbackClaimListAdapter's row view fields at the views of one row layout and clears them
 * on unbind. The adapter's convert binds again for every row it renders, so the fields always
 * refer to the last row bound.
 */
package cn.daldenix.daldenix.mvp.ui.activity.feedback;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.daldenix.daldenix.R;

public class FeedbackClaimListAdapter_ViewBinding implements Unbinder {
  private FeedbackClaimListAdapter target;

  @UiThread
  public FeedbackClaimListAdapter_ViewBinding(FeedbackClaimListAdapter target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the row or the view has another type; the
    // quoted field name goes into the error message.
    target.checkStatus = Utils.findRequiredViewAsType(source, R.id.check_status, "field 'checkStatus'", AppCompatImageView.class);
    target.ivEmail = Utils.findRequiredViewAsType(source, R.id.iv_email, "field 'ivEmail'", AppCompatImageView.class);
    target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", AppCompatTextView.class);
    target.theme = Utils.findRequiredViewAsType(source, R.id.theme, "field 'theme'", AppCompatTextView.class);
    target.replayStatus = Utils.findRequiredViewAsType(source, R.id.replay_status, "field 'replayStatus'", AppCompatTextView.class);
    // No cast is needed, since the red dot field is declared as a plain View.
    target.redDot = Utils.findRequiredView(source, R.id.red_dot, "field 'redDot'");
    target.time = Utils.findRequiredViewAsType(source, R.id.time, "field 'time'", AppCompatTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FeedbackClaimListAdapter target = this.target;
    // target is cleared before the fields, so a second unbind throws instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.checkStatus = null;
    target.ivEmail = null;
    target.content = null;
    target.theme = null;
    target.replayStatus = null;
    target.redDot = null;
    target.time = null;
  }
}
