/*
 * Connects RegisterStepOneActivity to its inflated layout: the constructor looks up each required
 * view by resource id, checks its type, and stores it in a field of the activity. Eight of those
 * views also get a debouncing click listener that forwards every tap to the activity's single
 * onViewClicked method. The binding keeps its own references to those eight clickable views so
 * that unbind can detach their listeners later. The constructor must run before the activity
 * touches any bound field, and unbind must run once after the views are no longer needed.
 */
package cn.daldenix.daldenix.mvp.ui.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.daldenix.daldenix.R;
import cn.daldenix.daldenix.widget.EmailAutoCompleteTextView;
import cn.daldenix.daldenix.widget.ICPasswordVerifyView;

/**
 * Holds the activity while bound and the clickable views whose listeners it installed; a non-null
 * activity field means the binding is still live.
 */
public class RegisterStepOneActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared first in unbind, so a second unbind call can detect that it
   * has already run.
   */
  private RegisterStepOneActivity activity;

  /**
   * These eight fields exist only so unbind can remove the click listeners installed in the
   * constructor; views that only display content are not kept here.
   */
  private View toolRightView;
  private View nextView;
  private View hasAccountView;
  private View wechatLoginView;
  private View qqLoginView;
  private View weiboLoginView;
  private View facebookLoginView;
  private View timerView;

  /**
   * Must run on the UI thread after the layout is inflated, because every lookup is made on the
   * passed root view; any missing id or wrong widget type throws IllegalStateException before the
   * activity is usable.
   */
  @UiThread
  public RegisterStepOneActivity_ViewBinding (final RegisterStepOneActivity activity, View view){
    this.activity = activity;

    // findRequiredViewAsType finds the view by id and casts it in one step; the quoted field
    // description appears only in the exception message when the view is missing or has another
    // type.
    activity.toolbarTitle = Utils.findRequiredViewAsType(view, R.id.tooBarName, "field 'toolbarTitle'", TextView.class);
    // Lookup and cast are split here because the same untyped View is needed both for the typed
    // field and for attaching the click listener.
    View view_gps = Utils.findRequiredView(view, R.id.toolbar_right_tv, "field 'mToolRightTv' and method 'onViewClicked'");
    activity.mToolRightTv = Utils.castView(view_gps, R.id.toolbar_right_tv, "field 'mToolRightTv'", TextView.class);
    toolRightView = view_gps;
    // The debouncing listener drops taps that arrive in quick succession, so a double tap on a
    // button does not run onViewClicked twice.
    view_gps.setOnClickListener(new DebouncingOnClickListener(){

      @Override
      public void doClick (View view){
        // All eight listeners call the same handler, so onViewClicked has to tell the source apart
        // by the clicked view's id.
        activity.onViewClicked(view);
      }
    });
    activity.mEdtRegisterEmail = Utils.findRequiredViewAsType(view, R.id.mEdtRegisterEMail, "field 'mEdtRegisterEmail'", EmailAutoCompleteTextView.class);
    activity.mEdtRegisterPswAgain = Utils.findRequiredViewAsType(view, R.id.mEdtRegisterPSW, "field 'mEdtRegisterPswAgain'", AppCompatEditText.class);
    // Bound as a plain View with no type check, so any widget at this id satisfies the lookup.
    activity.passwordLine =Utils.findRequiredView(view, R.id.passwordLine, "field 'passwordLine'");

    // The next button follows the same pattern as the toolbar action: typed field, stored view,
    // debounced forwarding listener.
    View view_next = Utils.findRequiredView(view, R.id.btn_register_next, "field 'mBtnRegisterNext' and method 'onViewClicked'");
    activity.mBtnRegisterNext = Utils.castView(view_next, R.id.btn_register_next, "field 'mBtnRegisterNext'", AppCompatTextView.class);
    nextView = view_next;
    view_next.setOnClickListener(new DebouncingOnClickListener(){

      @Override
      public void doClick (View view){
        activity.onViewClicked(view);
      }
    });
    // The login link is clickable and also held as a field, so the activity can both react to it
    // and change its text or visibility.
    View view_acToLogin = Utils.findRequiredView(view, R.id.hasAcToLogin, "field 'hasAcToLogin' and method 'onViewClicked'");
    activity.hasAcToLogin = Utils.castView(view_acToLogin, R.id.hasAcToLogin, "field 'hasAcToLogin'", AppCompatTextView.class);
    hasAccountView = view_acToLogin;
    view_acToLogin.setOnClickListener(new DebouncingOnClickListener(){

      @Override
      public void doClick (View view){
        activity.onViewClicked(view);
      }
    });
    activity.EmailTitle = Utils.findRequiredViewAsType(view, R.id.EmailTitle, "field 'EmailTitle'", AppCompatTextView.class);
    activity.pswTv = Utils.findRequiredViewAsType(view, R.id.pswTv, "field 'pswTv'", AppCompatTextView.class);
    activity.passwordVerifyView = Utils.findRequiredViewAsType(view, R.id.pwp_verify, "field 'passwordVerifyView'", ICPasswordVerifyView.class);

    // The four social login icons below are bound the same way, and each is distinguished inside
    // onViewClicked only by its id.
    View view_wechat = Utils.findRequiredView(view, R.id.login_wechat, "field 'loginWechat' and method 'onViewClicked'");
    activity.loginWechat = Utils.castView(view_wechat, R.id.login_wechat, "field 'loginWechat'", AppCompatImageView.class);
    wechatLoginView = view_wechat;
    view_wechat.setOnClickListener(new DebouncingOnClickListener(){

      @Override
      public void doClick (View view){
        activity.onViewClicked(view);
      }
    });

    View view_qq = Utils.findRequiredView(view, R.id.login_qq, "field 'loginQq' and method 'onViewClicked'");
    activity.loginQq = Utils.castView(view_qq, R.id.login_qq, "field 'loginQq'", AppCompatImageView.class);
    qqLoginView = view_qq;
    view_qq.setOnClickListener(new DebouncingOnClickListener(){

      @Override
      public void doClick (View view){
        activity.onViewClicked(view);
      }
    });
    View view_weibo = Utils.findRequiredView(view, R.id.login_weibo, "field 'loginWeibo' and method 'onViewClicked'");
    activity.loginWeibo = Utils.castView(view_weibo, R.id.login_weibo, "field 'loginWeibo'", AppCompatImageView.class);
    weiboLoginView = view_weibo;
    view_weibo.setOnClickListener(new DebouncingOnClickListener(){

      @Override
      public void doClick (View view){
        activity.onViewClicked(view);
      }
    });
    View view_fb = Utils.findRequiredView(view, R.id.login_facebook, "field 'loginFacebook' and method 'onViewClicked'");
    activity.loginFacebook = Utils.castView(view_fb, R.id.login_facebook, "field 'loginFacebook'", AppCompatImageView.class);
    facebookLoginView = view_fb;
    view_fb.setOnClickListener(new DebouncingOnClickListener(){

      @Override
      public void doClick (View view){
        activity.onViewClicked(view);
      }
    });

    // From here on the views are bound without listeners; any clicks on them must be wired up by
    // the activity itself.
    activity.ivEye = Utils.findRequiredViewAsType(view, R.id.ivEye, "field 'ivEye'", AppCompatImageView.class);
    activity.icClear = Utils.findRequiredViewAsType(view, R.id.ivClear, "field 'icClear'", AppCompatImageView.class);
    activity.icEmailClear = Utils.findRequiredViewAsType(view, R.id.email_clear, "field 'icEmailClear'", AppCompatImageView.class);
    // The agreement rows come in pairs: a layout container for each row, then a checkbox and its
    // text for that row, matched by the ko prefix and the row's topic.
    activity.llRegisterCkb = Utils.findRequiredViewAsType(view, R.id.llAgreeKO, "field 'llRegisterCkb'", LinearLayoutCompat.class);
    activity.koYearLlCkb = Utils.findRequiredViewAsType(view, R.id.koYearLlCkb, "field 'koYearLlCkb'", LinearLayoutCompat.class);
    activity.koPersonInfoLlCkb = Utils.findRequiredViewAsType(view, R.id.koPersonInfoLlCkb, "field 'koPersonInfoLlCkb'", LinearLayoutCompat.class);
    activity.koSensitiveLlCkb = Utils.findRequiredViewAsType(view, R.id.koSensitiveLlCkb, "field 'koSensitiveLlCkb'", LinearLayoutCompat.class);
    activity.ivCkb = Utils.findRequiredViewAsType(view, R.id.iv_ckb, "field 'ivCkb'", AppCompatCheckBox.class);
    activity.koIvYearCkb = Utils.findRequiredViewAsType(view, R.id.iv_year_ckb, "field 'koIvYearCkb'", AppCompatCheckBox.class);
    activity.koIvPersonInfoCkb = Utils.findRequiredViewAsType(view, R.id.koIvPersonInfoCkb, "field 'koIvPersonInfoCkb'", AppCompatCheckBox.class);
    activity.koIvSensitiveCkb = Utils.findRequiredViewAsType(view, R.id.koIvSensitiveCkb, "field 'koIvSensitiveCkb'", AppCompatCheckBox.class);
    activity.ckbPrivacyAgreement = Utils.findRequiredViewAsType(view, R.id.ckbPrivacyAgreement, "field 'ckbPrivacyAgreement'", AppCompatTextView.class);
    activity.koYearsTvAgreement = Utils.findRequiredViewAsType(view, R.id.koYearsTvAgreement, "field 'koYearsTvAgreement'", AppCompatTextView.class);
    activity.koPersonaInfoAgreement = Utils.findRequiredViewAsType(view, R.id.koPersonaInfoAgreement, "field 'koPersonaInfoAgreement'", AppCompatTextView.class);
    activity.koTvSensitiveInfoAgreement = Utils.findRequiredViewAsType(view, R.id.koTvSensitiveInfoAgreement, "field 'koTvSensitiveInfoAgreement'", AppCompatTextView.class);

    // Both sign-in panels are bound at once, so the layout must contain the email code panel and
    // the password panel together even if only one is shown.
    activity.consLoginByEmailCode = Utils.findRequiredViewAsType(view,R.id.consLoginByEmailCode,"field 'consLoginByEmailCode'", ConstraintLayout.class);
    activity.consLoginByPassword = Utils.findRequiredViewAsType(view,R.id.consLoginByPassword,"field 'consLoginByPassword'", ConstraintLayout.class);
    activity.codeInputView  = Utils.findRequiredViewAsType(view, R.id.code_editText, "field 'codeInputView'", AppCompatEditText.class);
    activity.tvLoginByEmailCodeTitle = Utils.findRequiredViewAsType(view, R.id.tvLoginByEmailCodeTitle, "field 'tvLoginByEmailCodeTitle'", AppCompatTextView.class);

    activity.tvCantNotGetVerifyCode = Utils.findRequiredViewAsType(view, R.id.tvCantNotGetVerifyCode, "field 'tvCantNotGetVerifyCode'", AppCompatTextView.class);
    // The timer view is clickable as well as displayed, so a tap on it also reaches onViewClicked
    // with R.id.tvTimer.
    View timerTv = Utils.findRequiredView(view, R.id.tvTimer, "field 'tvTimer' and method 'onViewClicked'");
    activity.tvTimer = Utils.castView(timerTv, R.id.tvTimer, "field 'tvTimer'", AppCompatTextView.class);
    timerView = timerTv;
    timerTv.setOnClickListener(new DebouncingOnClickListener(){

      @Override
      public void doClick (View view){
        activity.onViewClicked(view);
      }
    });

  }

  /**
   * Clears every field set in the constructor and detaches the listeners, so the views no longer
   * reach the activity through this binding.
   */
  @Override
  public void unbind (){
    RegisterStepOneActivity activity = this.activity;
    // Calling unbind twice fails fast here instead of hitting a null pointer when the stored views
    // are touched again.
    if (activity == null){
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Cleared before the field resets, so the binding counts as released even if a later step
    // throws.
    this.activity = null;

    // Each field is nulled so the activity does not keep holding views after unbinding; code that
    // reads these fields afterwards will see null.
    activity.toolbarTitle = null;
    activity.mToolRightTv = null;
    activity.mEdtRegisterEmail = null;
    activity.mEdtRegisterPswAgain = null;
    activity.passwordLine = null;
    activity.mBtnRegisterNext = null;
    activity.hasAcToLogin = null;
    activity.EmailTitle = null;
    activity.pswTv = null;
    activity.passwordVerifyView = null;
    activity.loginWechat = null;
    activity.loginQq = null;
    activity.loginWeibo = null;
    activity.loginFacebook = null;
    activity.ivEye = null;
    activity.icClear = null;
    activity.icEmailClear = null;
    activity.llRegisterCkb = null;
    activity.koYearLlCkb = null;
    activity.koPersonInfoLlCkb = null;
    activity.koSensitiveLlCkb = null;
    activity.ivCkb = null;
    activity.koIvYearCkb = null;
    activity.koIvPersonInfoCkb = null;
    activity.koIvSensitiveCkb = null;
    activity.ckbPrivacyAgreement = null;
    activity.koYearsTvAgreement = null;
    activity.koPersonaInfoAgreement = null;
    activity.koTvSensitiveInfoAgreement = null;

    activity.consLoginByEmailCode = null;
    activity.consLoginByPassword = null;
    activity.codeInputView = null;
    activity.tvLoginByEmailCodeTitle = null;

    activity.tvCantNotGetVerifyCode = null;
    activity.tvTimer = null;

    // Removing the listener breaks the link from the view back to the activity, and each stored
    // view is then dropped so the binding keeps none of them.
    toolRightView.setOnClickListener(null);
    toolRightView=null;
    nextView.setOnClickListener(null);
    nextView=null;
    hasAccountView.setOnClickListener(null);
    hasAccountView=null;
    wechatLoginView.setOnClickListener(null);
    wechatLoginView=null;
    qqLoginView.setOnClickListener(null);
    qqLoginView=null;
    weiboLoginView.setOnClickListener(null);
    weiboLoginView=null;
    facebookLoginView.setOnClickListener(null);
    facebookLoginView=null;
    // The timer view is released last; its listener is removed just as on the buttons, because it
    // was wired the same way in the constructor.
    timerView.setOnClickListener(null);
    timerView=null;
  }
}
