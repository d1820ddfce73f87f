/*
 * Finds the six views VerifySendActivity uses and stores them in its fields. No listeners are
 * attached here, because the activity sets its own. unbind clears those fields once and throws if
 * called again.
 */
package cn.daldenix.daldenix.mvp.ui.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class VerifySendActivity_ViewBinding implements Unbinder {
  private VerifySendActivity target;

  /**
   * Must run on the main thread. A missing id or a view of the wrong type makes the lookup throw,
   * with the field named in the message.
   */
  @UiThread
  public VerifySendActivity_ViewBinding(VerifySendActivity target, View source) {
    this.target = target;

    target.toolbarTitle = Utils.findRequiredViewAsType(source, 2131298345, "field 'toolbarTitle'", TextView.class);
    target.tvVerificationCodeTitle = Utils.findRequiredViewAsType(source, 2131298877, "field 'tvVerificationCodeTitle'", AppCompatTextView.class);
    target.tvVerificationCode = Utils.findRequiredViewAsType(source, 2131298900, "field 'tvVerificationCode'", AppCompatTextView.class);
    target.tvVerificationCodeTips = Utils.findRequiredViewAsType(source, 2131298901, "field 'tvVerificationCodeTips'", AppCompatTextView.class);
    target.btnNext = Utils.findRequiredViewAsType(source, 2131296474, "field 'btnNext'", AppCompatButton.class);
    target.tvCancel = Utils.findRequiredViewAsType(source, 2131298435, "field 'tvCancel'", AppCompatTextView.class);
  }

  @Override
  public void unbind() {
    VerifySendActivity t = this.target;
    if (t == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulled first, so a second call fails at the check above.
    this.target = null;
    t.toolbarTitle = null;
    t.tvVerificationCodeTitle = null;
    t.tvVerificationCode = null;
    t.tvVerificationCodeTips = null;
    t.btnNext = null;
    t.tvCancel = null;
  }
}
