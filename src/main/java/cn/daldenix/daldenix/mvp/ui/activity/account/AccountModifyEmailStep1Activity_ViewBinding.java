/*
 * Connects AccountModifyEmailStep1Activity's @BindView fields to views found by id under a source
 * view, and routes submit clicks to onViewClicked. The constructor throws if a required id is
 * missing or has the wrong view type. unbind reverses the work once by nulling each field and
 * removing the submit listener.
 */
package cn.daldenix.daldenix.mvp.ui.activity.account;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.daldenix.daldenix.R;

public class AccountModifyEmailStep1Activity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind, so null here marks the bindings as already released.
   */
  private AccountModifyEmailStep1Activity targetActivity;

  /**
   * Kept so unbind can still reach the submit view and detach its listener after the activity's
   * field is nulled.
   */
  private View submitView;

  @UiThread
  public AccountModifyEmailStep1Activity_ViewBinding(final AccountModifyEmailStep1Activity target,
      View source) {
    this.targetActivity = target;

    View view;
    // findRequiredViewAsType throws if the id is absent or the view is not of the given class; the
    // quoted text names the field in that error.
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.toolRightTv = Utils.findRequiredViewAsType(source, R.id.tool_right_tv, "field 'toolRightTv'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    // Looked up once and used both as the field and as the click source.
    view = Utils.findRequiredView(source, R.id.modify_psw_submit, "field 'modifyPswSubmit' and method 'onViewClicked'");
    target.modifyPswSubmit = Utils.castView(view, R.id.modify_psw_submit, "field 'modifyPswSubmit'", AppCompatTextView.class);
    submitView = view;
    // The debouncing listener ignores a click that arrives while an earlier one is still being
    // debounced, which limits double submits from fast taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.etAccountModifyEmailPsw = Utils.findRequiredViewAsType(source, R.id.et_account_modify_email_psw, "field 'etAccountModifyEmailPsw'", AppCompatEditText.class);
    target.passwordEye = Utils.findRequiredViewAsType(source, R.id.password_eye, "field 'passwordEye'", AppCompatImageView.class);
    target.ivPasswordClear = Utils.findRequiredViewAsType(source, R.id.iv_password_clear, "field 'ivPasswordClear'", AppCompatImageView.class);
    target.tvTitlePassword = Utils.findRequiredViewAsType(source, R.id.tv_title_password, "field 'tvTitlePassword'", AppCompatTextView.class);
  }

  @Override
  public void unbind() {
    AccountModifyEmailStep1Activity target = this.targetActivity;
    // A second unbind throws rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.targetActivity = null;

    target.toolbarTitle = null;
    target.toolRightTv = null;
    target.toolbar = null;
    target.modifyPswSubmit = null;
    target.etAccountModifyEmailPsw = null;
    target.passwordEye = null;
    target.ivPasswordClear = null;
    target.tvTitlePassword = null;

    // Removing the listener drops the reference to the activity that the anonymous listener holds
    // through target.
    submitView.setOnClickListener(null);
    submitView = null;
  }
}
