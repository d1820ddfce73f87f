/*
 * Connects ModifyPswActivity's annotated fields to views in an inflated layout. The constructor
 * looks up each id in source and assigns the result to the matching activity field, failing at
 * once if a view is missing or has the wrong class. Only the submit button gets a listener here, a
 * debouncing one that calls onViewClicked; the eye, clear and forgot-password listeners are set in
 * initData instead. unbind reverses all of this and can run only once per binding.
 */
package cn.daldenix.daldenix.mvp.ui.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.daldenix.daldenix.R;
import cn.daldenix.daldenix.widget.ICPasswordVerifyView;

public class ModifyPswActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind call is detected.
   */
  private ModifyPswActivity target;

  /**
   * Kept so unbind can detach the click listener that refers back to the activity.
   */
  private View submitView;

  @UiThread
  public ModifyPswActivity_ViewBinding(final ModifyPswActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing from source or the view is not the requested class;
    // the quoted text names the field in that error.
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.edtPsw = Utils.findRequiredViewAsType(source, R.id.edt_new_psw, "field 'edtPsw'", AppCompatEditText.class);
    target.edtOldPsw = Utils.findRequiredViewAsType(source, R.id.edt_old_psw, "field 'edtOldPsw'", AppCompatEditText.class);
    target.tvOldPsw = Utils.findRequiredViewAsType(source, R.id.tv_old_psw, "field 'tvOldPsw'", AppCompatTextView.class);
    target.tvNewPsw = Utils.findRequiredViewAsType(source, R.id.tv_new_psw, "field 'tvNewPsw'", AppCompatTextView.class);
    target.tvForgetPsw = Utils.findRequiredViewAsType(source, R.id.tv_forget_psw, "field 'tvForgetPsw'", AppCompatTextView.class);
    target.ivOldPswClear = Utils.findRequiredViewAsType(source, R.id.iv_old_psw_clear, "field 'ivOldPswClear'", AppCompatImageView.class);
    target.ivNewPswClear = Utils.findRequiredViewAsType(source, R.id.iv_new_psw_clear, "field 'ivNewPswClear'", AppCompatImageView.class);
    target.ivNewPswEye = Utils.findRequiredViewAsType(source, R.id.iv_new_psw_eye, "field 'ivNewPswEye'", AppCompatImageView.class);
    target.ivOldPswEye = Utils.findRequiredViewAsType(source, R.id.iv_old_psw_eye, "field 'ivOldPswEye'", AppCompatImageView.class);
    // The submit view is found once and then cast, because the same view fills a field and also
    // receives the click listener.
    view = Utils.findRequiredView(source, R.id.modify_psw_submit, "field 'modifyPswSubmit' and method 'onViewClicked'");
    target.modifyPswSubmit = Utils.castView(view, R.id.modify_psw_submit, "field 'modifyPswSubmit'", AppCompatTextView.class);
    submitView = view;
    // The debouncing listener ignores repeated taps in quick succession, so a fast double tap
    // leads to one onViewClicked call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.passwordVerifyView = Utils.findRequiredViewAsType(source, R.id.passwordVerifyView, "field 'passwordVerifyView'", ICPasswordVerifyView.class);
  }

  /**
   * Clears this.target first, so a second call fails with "Bindings already cleared." instead of
   * nulling fields twice.
   */
  @Override
  public void unbind() {
    ModifyPswActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarTitle = null;
    target.edtPsw = null;
    target.edtOldPsw = null;
    target.tvOldPsw = null;
    target.tvNewPsw = null;
    target.tvForgetPsw = null;
    target.ivOldPswClear = null;
    target.ivNewPswClear = null;
    target.ivNewPswEye = null;
    target.ivOldPswEye = null;
    target.modifyPswSubmit = null;
    target.passwordVerifyView = null;

    // Removing the listener drops the view's reference to the activity through the anonymous
    // listener.
    submitView.setOnClickListener(null);
    submitView = null;
  }
}
