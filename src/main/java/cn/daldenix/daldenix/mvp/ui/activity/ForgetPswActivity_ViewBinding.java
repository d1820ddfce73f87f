/*
 * Connects ForgetPswActivity's annotated fields and its onViewClicked handler to the views under a
 * given root view, and undoes this on unbind. The constructor looks each view up by id and assigns
 * it into the activity. Three of those views also get click listeners that forward to
 * onViewClicked, and they are kept here so unbind can detach the listeners. After unbind the
 * binding holds no reference to the activity and refuses a second unbind.
 */
package cn.daldenix.daldenix.mvp.ui.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.daldenix.daldenix.R;
import cn.daldenix.daldenix.widget.EmailAutoCompleteTextView;

public class ForgetPswActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound; it is cleared on unbind and used to detect a second unbind.
   */
  private ForgetPswActivity target;

  /**
   * These clickable views are held only so unbind can remove their listeners.
   */
  private View getCodeView;

  private View submitView;

  private View noReceiveView;

  /**
   * Each lookup is required: a missing id or a wrong view type throws, with the given field
   * description in the message. For the three clickable ids, the same view reference serves both
   * the field and the listener.
   */
  @UiThread
  public ForgetPswActivity_ViewBinding(ForgetPswActivity target, View source) {
    this.target = target;

    target.mToolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'mToolbarTitle'", TextView.class);
    target.mEdtForgetPswEmail = Utils.findRequiredViewAsType(source, R.id.edt_forget_psw_email, "field 'mEdtForgetPswEmail'", EmailAutoCompleteTextView.class);
    target.mEdtVerificationCode = Utils.findRequiredViewAsType(source, R.id.edt_verification_code, "field 'mEdtVerificationCode'", AppCompatEditText.class);
    View view;
    view = Utils.findRequiredView(source, R.id.tv_get_verification_code, "field 'mTvGetVerificationCode' and method 'onViewClicked'");
    target.mTvGetVerificationCode = Utils.castView(view, R.id.tv_get_verification_code, "field 'mTvGetVerificationCode'", AppCompatTextView.class);
    getCodeView = view;
    // The debouncing listener drops rapid repeat taps before forwarding the view to onViewClicked,
    // which switches on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mToolRightTv = Utils.findRequiredViewAsType(source, R.id.tool_right_tv, "field 'mToolRightTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.modify_psw_submit, "field 'mModifyPswSubmit' and method 'onViewClicked'");
    target.mModifyPswSubmit = Utils.castView(view, R.id.modify_psw_submit, "field 'mModifyPswSubmit'", AppCompatTextView.class);
    submitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.get_ver_code, "field 'getVerCode' and method 'onViewClicked'");
    target.getVerCode = Utils.castView(view, R.id.get_ver_code, "field 'getVerCode'", AppCompatTextView.class);
    noReceiveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.timeLimitTips = Utils.findRequiredViewAsType(source, R.id.time_limit_tips, "field 'timeLimitTips'", AppCompatTextView.class);
    target.tvAccountTitle = Utils.findRequiredViewAsType(source, R.id.tv_account_title, "field 'tvAccountTitle'", AppCompatTextView.class);
    target.tvVerificationCodeTitle = Utils.findRequiredViewAsType(source, R.id.tv_verification_code_title, "field 'tvVerificationCodeTitle'", AppCompatTextView.class);
  }

  /**
   * Throws IllegalStateException on a second call. Otherwise it nulls the activity's bound fields
   * and detaches the three listeners, so neither side keeps the other reachable.
   */
  @Override
  public void unbind() {
    ForgetPswActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbarTitle = null;
    target.mEdtForgetPswEmail = null;
    target.mEdtVerificationCode = null;
    target.mTvGetVerificationCode = null;
    target.mToolRightTv = null;
    target.mModifyPswSubmit = null;
    target.getVerCode = null;
    target.timeLimitTips = null;
    target.tvAccountTitle = null;
    target.tvVerificationCodeTitle = null;

    getCodeView.setOnClickListener(null);
    getCodeView = null;
    submitView.setOnClickListener(null);
    submitView = null;
    noReceiveView.setOnClickListener(null);
    noReceiveView = null;
  }
}
