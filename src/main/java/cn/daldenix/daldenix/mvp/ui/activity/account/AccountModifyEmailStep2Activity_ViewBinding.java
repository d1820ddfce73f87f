/*
 * Binds AccountModifyEmailStep2Activity's thirteen view fields by id and hooks three clickable
 * views, the two get-code views and the next button, to the shared onViewClicked(View), which
 * tells them apart by id. Each of those views is also kept in its own field, so unbind can remove
 * its listener after the activity's references are nulled. A missing id or wrong view type makes
 * the constructor throw, and a second unbind throws IllegalStateException.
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

public class AccountModifyEmailStep2Activity_ViewBinding implements Unbinder {
  /**
   * Null after unbind, and the guard in unbind relies on that.
   */
  private AccountModifyEmailStep2Activity targetActivity;

  /**
   * getVerCodeView, getVerificationCodeView and nextView hold the click sources so their listeners
   * can be cleared in unbind.
   */
  private View getVerCodeView;

  private View getVerificationCodeView;

  private View nextView;

  @UiThread
  public AccountModifyEmailStep2Activity_ViewBinding(final AccountModifyEmailStep2Activity target,
      View source) {
    this.targetActivity = target;

    View view;
    // back and toolBarImg are bound but get no listener here; only the three views set up below
    // forward clicks.
    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageView.class);
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.toolRightTv = Utils.findRequiredViewAsType(source, R.id.tool_right_tv, "field 'toolRightTv'", TextView.class);
    target.toolBarImg = Utils.findRequiredViewAsType(source, R.id.tool_bar_img, "field 'toolBarImg'", ImageView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.mEdtRegisterEmail = Utils.findRequiredViewAsType(source, R.id.edt_register_email, "field 'mEdtRegisterEmail'", AppCompatEditText.class);
    target.mEdtVerfyCode = Utils.findRequiredViewAsType(source, R.id.edt_verfy_code, "field 'mEdtVerfyCode'", AppCompatEditText.class);
    target.EmailTitle = Utils.findRequiredViewAsType(source, R.id.email_title, "field 'EmailTitle'", AppCompatTextView.class);
    target.verfyCodeTitle = Utils.findRequiredViewAsType(source, R.id.verfy_code_title, "field 'verfyCodeTitle'", AppCompatTextView.class);
    // Looked up as a plain View first so the same instance serves as the field, the stored click
    // source and the listener target.
    view = Utils.findRequiredView(source, R.id.tv_get_verification_code, "field 'mTvGetVerificationCode' and method 'onViewClicked'");
    target.mTvGetVerificationCode = Utils.castView(view, R.id.tv_get_verification_code, "field 'mTvGetVerificationCode'", AppCompatTextView.class);
    getVerificationCodeView = view;
    // Passes the clicked view itself so onViewClicked can branch on its id; the debouncing wrapper
    // ignores rapid repeat clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.timeLimitTips = Utils.findRequiredViewAsType(source, R.id.time_limit_tips, "field 'timeLimitTips'", AppCompatTextView.class);
    view = Utils.findRequiredView(source, R.id.get_ver_code, "field 'getVerCode' and method 'onViewClicked'");
    target.getVerCode = Utils.castView(view, R.id.get_ver_code, "field 'getVerCode'", AppCompatTextView.class);
    getVerCodeView = view;
    // Forwards clicks the same way; in onViewClicked this id only refreshes the email value.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_next, "field 'mBtnNext' and method 'onViewClicked'");
    target.mBtnNext = Utils.castView(view, R.id.btn_next, "field 'mBtnNext'", AppCompatTextView.class);
    nextView = view;
    // Clicks here reach onViewClicked's final branch, which submits the change.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    AccountModifyEmailStep2Activity target = this.targetActivity;
    // A second unbind fails at once instead of nulling fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.targetActivity = null;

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

    // Listeners are removed after the fields are nulled, using the separately kept view
    // references.
    getVerificationCodeView.setOnClickListener(null);
    getVerificationCodeView = null;
    getVerCodeView.setOnClickListener(null);
    getVerCodeView = null;
    nextView.setOnClickListener(null);
    nextView = null;
  }
}
