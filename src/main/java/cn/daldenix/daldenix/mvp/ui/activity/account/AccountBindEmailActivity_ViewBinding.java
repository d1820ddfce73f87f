/*
 * Binding class for AccountBindEmailActivity. The constructor looks up each required view by id
 * under the source view and assigns it to the matching activity field. The code button, the
 * get_ver_code view and the next button also get debounced click listeners that all forward to the
 * activity's single onViewClicked, which then switches on the clicked view's id. unbind reverses
 * this once: it clears every field, detaches the three listeners and drops its own references.
 */
package cn.daldenix.daldenix.mvp.ui.activity.account;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.daldenix.daldenix.R;

public class AccountBindEmailActivity_ViewBinding implements Unbinder {
  private AccountBindEmailActivity target;

  /**
   * These three fields keep the clickable views so that unbind can still detach their listeners
   * after the activity's fields have been set to null.
   */
  private View verifyCodeView;

  private View getVerCodeView;

  private View nextView;

  @UiThread
  public AccountBindEmailActivity_ViewBinding(AccountBindEmailActivity target, View source) {
    this.target = target;

    // Reused for each clickable view, because the raw view is needed both for the cast and for
    // attaching the listener.
    View view;
    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageView.class);
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.toolRightTv = Utils.findRequiredViewAsType(source, R.id.tool_right_tv, "field 'toolRightTv'", TextView.class);
    target.toolBarImg = Utils.findRequiredViewAsType(source, R.id.tool_bar_img, "field 'toolBarImg'", ImageView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.mEdtRegisterEmail = Utils.findRequiredViewAsType(source, R.id.mEdt_register_email, "field 'mEdtRegisterEmail'", AppCompatEditText.class);
    target.mEdtVerfyCode = Utils.findRequiredViewAsType(source, R.id.mEdt_verfy_code, "field 'mEdtVerfyCode'", AppCompatEditText.class);
    target.EmailTitle = Utils.findRequiredViewAsType(source, R.id.Email_title, "field 'EmailTitle'", AppCompatTextView.class);
    target.verfyCodeTitle = Utils.findRequiredViewAsType(source, R.id.verfy_code_title, "field 'verfyCodeTitle'", AppCompatTextView.class);
    // Found and cast in two steps rather than one, because the uncast view is stored and given a
    // listener below.
    view = Utils.findRequiredView(source, R.id.mTv_get_verification_code, "field 'mTvGetVerificationCode' and method 'onViewClicked'");
    target.mTvGetVerificationCode = Utils.castView(view, R.id.mTv_get_verification_code, "field 'mTvGetVerificationCode'", AppCompatTextView.class);
    verifyCodeView = view;
    // ButterKnife's debouncing listener filters rapid repeated clicks before they reach
    // onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.timeLimitTips = Utils.findRequiredViewAsType(source, R.id.time_limit_tips, "field 'timeLimitTips'", AppCompatTextView.class);
    view = Utils.findRequiredView(source, R.id.get_ver_code, "field 'getVerCode' and method 'onViewClicked'");
    target.getVerCode = Utils.castView(view, R.id.get_ver_code, "field 'getVerCode'", AppCompatTextView.class);
    getVerCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.mBtn_next, "field 'mBtnNext' and method 'onViewClicked'");
    target.mBtnNext = Utils.castView(view, R.id.mBtn_next, "field 'mBtnNext'", AppCompatTextView.class);
    nextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    AccountBindEmailActivity target = this.target;
    // Fails on a second call, because the first call already set the reference to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back = null;
    target.toolbarTitle = null;
    target.toolRightTv = null;
    target.toolBarImg = null;
    target.toolbar = null;
    target.mEdtRegisterEmail = null;
    target.mEdtVerfyCode = null;
    target.EmailTitle = null;
    target.verfyCodeTitle = null;
    target.mTvGetVerificationCode = null;
    target.timeLimitTips = null;
    target.getVerCode = null;
    target.mBtnNext = null;

    // Detaching the listeners releases their captured reference to the activity.
    verifyCodeView.setOnClickListener(null);
    verifyCodeView = null;
    getVerCodeView.setOnClickListener(null);
    getVerCodeView = null;
    nextView.setOnClickListener(null);
    nextView = null;
  }
}
