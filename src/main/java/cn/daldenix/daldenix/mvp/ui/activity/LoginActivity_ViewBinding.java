/*
 * Connects LoginActivity to its layout: thirty-seven view fields are looked up by id and written
 * into the activity, and eleven views get a debounced click listener that calls the single handler
 * onViewClicked with the tapped view. Each listener view is kept in a field of its own, because
 * unbind must detach every listener after the activity's fields are nulled. All lookups are
 * required, so a layout lacking any id, or holding a view of another type, fails in the
 * constructor; unbind may run only once.
 */
package cn.daldenix.daldenix.mvp.ui.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.daldenix.daldenix.R;

import android.widget.TextView;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import cn.daldenix.daldenix.widget.EmailAutoCompleteTextView;

/**
 * Binds the views of LoginActivity and sends its clicks to its handlers.
 */
public class LoginActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null here means the bindings were already released.
   */
  private LoginActivity target;

  /**
   * One field per clickable view, because the activity's fields are nulled before the listeners
   * are removed and two clickable views have no activity field at all.
   */
  private View view_btn_register_next;
  private View view_login_facebook;
  private View view_login_instagram;
  private View view_login_wechat;
  private View view_login_qq;
  private View view_login_weibo;
  private View view_login_twitter;
  private View view_tv_login_by_email_code;
  private View view_tvForgetPsw;
  private View view_tvToRegister;
  private View view_tv_timer;

  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    // The email-code login group: the code input, its links and title, and the layout that holds
    // them.
    target.codeInputView = Utils.findRequiredViewAsType(source, R.id.codeInputView, "field 'codeInputView'", AppCompatEditText.class);
    target.tvCantNotGetVerifyCode = Utils.findRequiredViewAsType(source, R.id.tv_cant_not_get_verify_code, "field 'tvCantNotGetVerifyCode'", AppCompatTextView.class);
    target.tvLoginByEmailCode = Utils.findRequiredViewAsType(source, R.id.tv_login_by_email_code, "field 'tvLoginByEmailCode'", AppCompatTextView.class);
    target.tvLoginByEmailCodeTitle = Utils.findRequiredViewAsType(source, R.id.tv_login_by_email_code_title, "field 'tvLoginByEmailCodeTitle'", AppCompatTextView.class);
    target.consLoginByEmailCode = Utils.findRequiredViewAsType(source, R.id.cons_login_by_email_code, "field 'consLoginByEmailCode'", ConstraintLayout.class);
    target.psdRsgText = Utils.findRequiredViewAsType(source, R.id.psdRsgText, "field 'psdRsgText'", AppCompatTextView.class);
    // Password-login controls: the remember box, the forgot link and the password title.
    target.cbkRemember = Utils.findRequiredViewAsType(source, R.id.cbk_remember, "field 'cbkRemember'", AppCompatCheckBox.class);
    target.tvForget = Utils.findRequiredViewAsType(source, R.id.tvForgetPsw, "field 'tvForget'", AppCompatTextView.class);
    target.psdTitle = Utils.findRequiredViewAsType(source, R.id.psdTitle, "field 'psdTitle'", AppCompatTextView.class);
    // toolbarTitle is read from R.id.app_bar and cast to TextView, so the view with that id must
    // be a TextView.
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.app_bar, "field 'toolbarTitle'", TextView.class);
    target.mBtnRegisterNext = Utils.findRequiredViewAsType(source, R.id.btn_register_next, "field 'mBtnRegisterNext'", AppCompatTextView.class);
    target.mEmailTitle = Utils.findRequiredViewAsType(source, R.id.email_title, "field 'mEmailTitle'", AppCompatTextView.class);
    target.mToolRightTv = Utils.findRequiredViewAsType(source, R.id.toolRightTv, "field 'mToolRightTv'", TextView.class);
    // The email field must be the app's EmailAutoCompleteTextView; a plain edit text with this id
    // fails the type check.
    target.mEdtRegisterEmail = Utils.findRequiredViewAsType(source, R.id.edtRegisterEmail, "field 'mEdtRegisterEmail'", EmailAutoCompleteTextView.class);
    // mEdtRegisterPsw is read from R.id.psdEdt; the field name and the id differ.
    target.mEdtRegisterPsw = Utils.findRequiredViewAsType(source, R.id.psdEdt, "field 'mEdtRegisterPsw'", AppCompatEditText.class);
    target.tvToRegister = Utils.findRequiredViewAsType(source, R.id.tvToRegister, "field 'tvToRegister'", AppCompatTextView.class);
    target.tvTimer = Utils.findRequiredViewAsType(source, R.id.tv_timer, "field 'tvTimer'", AppCompatTextView.class);
    // Go by the types, not the prefixes: ckbPrivacyAgreement is an AppCompatTextView and
    // ivPrivacyCkb is the AppCompatCheckBox.
    target.ckbPrivacyAgreement = Utils.findRequiredViewAsType(source, R.id.ck_privacy_agreement_agree, "field 'ckbPrivacyAgreement'", AppCompatTextView.class);
    target.ivPrivacyCkb = Utils.findRequiredViewAsType(source, R.id.iv_privacy_ckb, "field 'ivPrivacyCkb'", AppCompatCheckBox.class);
    target.consLoginByPassword = Utils.findRequiredViewAsType(source, R.id.cons_login_by_password, "field 'consLoginByPassword'", ConstraintLayout.class);
    target.passwordEye = Utils.findRequiredViewAsType(source, R.id.psdEye, "field 'passwordEye'", AppCompatImageView.class);
    // The four social login icons get fields here, and click listeners again below.
    target.loginWechat = Utils.findRequiredViewAsType(source, R.id.login_wechat, "field 'loginWechat'", AppCompatImageView.class);
    target.loginQq = Utils.findRequiredViewAsType(source, R.id.login_qq, "field 'loginQq'", AppCompatImageView.class);
    target.loginWeibo = Utils.findRequiredViewAsType(source, R.id.login_weibo, "field 'loginWeibo'", AppCompatImageView.class);
    target.loginFacebook = Utils.findRequiredViewAsType(source, R.id.login_facebook, "field 'loginFacebook'", AppCompatImageView.class);
    // Three ko agreement rows, each made of a check box, its text and the LinearLayoutCompat that
    // holds both.
    target.koIvSensitiveCkb = Utils.findRequiredViewAsType(source, R.id.ko_iv_sensitive_ckb, "field 'koIvSensitiveCkb'", AppCompatCheckBox.class);
    target.koTvSensitiveInfoAgreement = Utils.findRequiredViewAsType(source, R.id.ko_tv_sensitive_info_agreement, "field 'koTvSensitiveInfoAgreement'", AppCompatTextView.class);
    target.koSensitiveLlCkb = Utils.findRequiredViewAsType(source, R.id.ko_ll_sensitive_ckb, "field 'koSensitiveLlCkb'", LinearLayoutCompat.class);
    target.koIvPersonInfoCkb = Utils.findRequiredViewAsType(source, R.id.ko_iv_person_info_ckb, "field 'koIvPersonInfoCkb'", AppCompatCheckBox.class);
    target.koPersonaInfoAgreement = Utils.findRequiredViewAsType(source, R.id.ko_person_info_agreement, "field 'koPersonaInfoAgreement'", AppCompatTextView.class);
    target.koPersonInfoLlCkb = Utils.findRequiredViewAsType(source, R.id.ko_ll_person_info_ckb, "field 'koPersonInfoLlCkb'", LinearLayoutCompat.class);
    target.koIvYearCkb = Utils.findRequiredViewAsType(source, R.id.ko_iv_year_ckb, "field 'koIvYearCkb'", AppCompatCheckBox.class);
    target.koYearsTvAgreement = Utils.findRequiredViewAsType(source, R.id.ko_years_tv_agreement, "field 'koYearsTvAgreement'", AppCompatTextView.class);
    target.koYearLlCkb = Utils.findRequiredViewAsType(source, R.id.ko_ll_year_ckb, "field 'koYearLlCkb'", LinearLayoutCompat.class);
    target.llRegisterCkb = Utils.findRequiredViewAsType(source, R.id.ll_register_ckb, "field 'llRegisterCkb'", LinearLayoutCompat.class);
    // The clear icons for the email and password fields get fields only; this class sets no
    // listener on them.
    target.ivEmailClear = Utils.findRequiredViewAsType(source, R.id.iv_email_clear, "field 'ivEmailClear'", AppCompatImageView.class);
    target.ivPasswordClear = Utils.findRequiredViewAsType(source, R.id.iv_password_clear, "field 'ivPasswordClear'", AppCompatImageView.class);
    // From here on each clickable view is found again as a plain View, kept in its field and given
    // a listener; all of them call onViewClicked, which has to tell them apart by the view's id.
    view = Utils.findRequiredView(source, R.id.btn_register_next, "method 'onViewClicked'");
    view_btn_register_next = view;
    // Debouncing drops a fast second tap on the next button instead of running onViewClicked
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // login_facebook is bound twice: once as loginFacebook above and once here for its click.
    view = Utils.findRequiredView(source, R.id.login_facebook, "method 'onViewClicked'");
    view_login_facebook = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // login_instagram is only a click target; the activity holds no field for it.
    view = Utils.findRequiredView(source, R.id.login_instagram, "method 'onViewClicked'");
    view_login_instagram = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.login_wechat, "method 'onViewClicked'");
    view_login_wechat = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.login_qq, "method 'onViewClicked'");
    view_login_qq = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.login_weibo, "method 'onViewClicked'");
    view_login_weibo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Like login_instagram, login_twitter is only a click target, with no activity field.
    view = Utils.findRequiredView(source, R.id.login_twitter, "method 'onViewClicked'");
    view_login_twitter = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The email-code link is both the field tvLoginByEmailCode and a click target.
    view = Utils.findRequiredView(source, R.id.tv_login_by_email_code, "method 'onViewClicked'");
    view_tv_login_by_email_code = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Same id as the tvForget field above, now bound for its click.
    view = Utils.findRequiredView(source, R.id.tvForgetPsw, "method 'onViewClicked'");
    view_tvForgetPsw = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvToRegister, "method 'onViewClicked'");
    view_tvToRegister = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The timer text is clickable too, so a tap on it reaches onViewClicked like a button press.
    view = Utils.findRequiredView(source, R.id.tv_timer, "method 'onViewClicked'");
    view_tv_timer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginActivity target = this.target;
    // A second unbind throws here, since the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field drops the activity's references into the view tree, so no view is
    // reached through these fields after unbind.
    target.codeInputView = null;
    target.tvCantNotGetVerifyCode = null;
    target.tvLoginByEmailCode = null;
    target.tvLoginByEmailCodeTitle = null;
    target.consLoginByEmailCode = null;
    target.psdRsgText = null;
    target.cbkRemember = null;
    target.tvForget = null;
    target.psdTitle = null;
    target.toolbarTitle = null;
    target.mBtnRegisterNext = null;
    target.mEmailTitle = null;
    target.mToolRightTv = null;
    target.mEdtRegisterEmail = null;
    target.mEdtRegisterPsw = null;
    target.tvToRegister = null;
    target.tvTimer = null;
    target.ckbPrivacyAgreement = null;
    target.ivPrivacyCkb = null;
    target.consLoginByPassword = null;
    target.passwordEye = null;
    target.loginWechat = null;
    target.loginQq = null;
    target.loginWeibo = null;
    target.loginFacebook = null;
    target.koIvSensitiveCkb = null;
    target.koTvSensitiveInfoAgreement = null;
    target.koSensitiveLlCkb = null;
    target.koIvPersonInfoCkb = null;
    target.koPersonaInfoAgreement = null;
    target.koPersonInfoLlCkb = null;
    target.koIvYearCkb = null;
    target.koYearsTvAgreement = null;
    target.koYearLlCkb = null;
    target.llRegisterCkb = null;
    target.ivEmailClear = null;
    target.ivPasswordClear = null;

    // Listeners are removed in the order they were set; each one holds the activity through the
    // captured target, so leaving one in place would keep the activity reachable from its view.
    view_btn_register_next.setOnClickListener(null);
    view_btn_register_next = null;
    view_login_facebook.setOnClickListener(null);
    view_login_facebook = null;
    view_login_instagram.setOnClickListener(null);
    view_login_instagram = null;
    view_login_wechat.setOnClickListener(null);
    view_login_wechat = null;
    view_login_qq.setOnClickListener(null);
    view_login_qq = null;
    view_login_weibo.setOnClickListener(null);
    view_login_weibo = null;
    view_login_twitter.setOnClickListener(null);
    view_login_twitter = null;
    view_tv_login_by_email_code.setOnClickListener(null);
    view_tv_login_by_email_code = null;
    view_tvForgetPsw.setOnClickListener(null);
    view_tvForgetPsw = null;
    view_tvToRegister.setOnClickListener(null);
    view_tvToRegister = null;
    // After this last listener is removed, no bound view refers back to the activity through this
    // object.
    view_tv_timer.setOnClickListener(null);
    view_tv_timer = null;
  }
}
