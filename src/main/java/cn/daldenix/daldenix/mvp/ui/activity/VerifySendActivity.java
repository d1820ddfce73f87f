/*
 * Shows a verification code sent to the e-mail address from the launching intent, and walks the
 * login through a chain of presenter replies. All replies arrive in onDataSuccess, where reqId
 * picks the next step. initData asks the presenter to send the code, and the reqId 11 reply stores
 * it in emailCode. Next submits email and emailCode. Later replies either hand the code back to
 * the caller, log in and sync, or send a new user to fill in their details. email, emailCode and
 * returnCode are the state shared between these steps.
 */
package cn.daldenix.daldenix.mvp.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;

import cn.daldenix.daldenix.R;
import cn.daldenix.daldenix.app.base.SuperActivity;
import cn.daldenix.daldenix.app.utils.StatusBarUtils;
import cn.daldenix.daldenix.app.utils.ViewHelper;
import cn.daldenix.daldenix.mvp.model.response.RegisterOrLoginResponse;
import cn.daldenix.daldenix.mvp.model.response.VerifyCodeResponse;
import cn.daldenix.daldenix.mvp.presenter.LoginPresenter;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.jess.arms.di.component.AppComponent;
import com.jess.arms.mvp.a_2;

import component.DaggerLoginComponent;

import api.LoginView;

import module.LoginModule;

public class VerifySendActivity extends SuperActivity<LoginPresenter> implements LoginView {
  @BindView(R.id.toolbar_title) TextView toolbarTitle;
  @BindView(R.id.tv_verification_code_title) AppCompatTextView tvVerificationCodeTitle;
  @BindView(R.id.tv_verification_code) AppCompatTextView tvVerificationCode;
  @BindView(R.id.tv_verification_code_tips) AppCompatTextView tvVerificationCodeTips;
  @BindView(R.id.btn_next) AppCompatButton btnNext;
  @BindView(R.id.tv_cancel) AppCompatTextView tvCancel;

  /**
   * Read once in initData from the "email_login" extra and reused by every later presenter call.
   */
  private String email;
  /**
   * Filled only by the reqId 11 reply. It is the code that Next submits and the one returned to
   * the caller.
   */
  private String emailCode;
  /**
   * Read from the "return_code" extra, and false when that extra is absent. When true, the screen
   * returns the code instead of logging in.
   */
  private boolean returnCode;

  @Override
  public void setupActivityComponent(@NonNull AppComponent appComponent) {
    DaggerLoginComponent.builder()
        .appComponent(appComponent)
        .loginModule(new LoginModule(this))
        .build()
        .injectVerifySendActivity(this);
  }

  @Override
  public int initView(@Nullable Bundle savedInstanceState) {
    return R.layout.layout_email_code;
  }

  @Override
  public void initData(@Nullable Bundle savedInstanceState) {
    StatusBarUtils.setStatusBarColor(this, Color.WHITE);
    email = getIntent().getStringExtra("email_login");
    returnCode = getIntent().getBooleanExtra("return_code", false);
    mPresenter.sendEmailCode(email, 1, 0);
    tvCancel.setText(ViewHelper.getAppString(R.string.cancel));
    btnNext.setText(ViewHelper.getAppString(R.string.next));
    toolbarTitle.setText(ViewHelper.getAppString(R.string.verification_code));
    tvVerificationCodeTitle.setText(ViewHelper.getAppString(R.string.login_email_code_tips));
    // The first tips show a fixed support address. The reqId 11 reply replaces them with the
    // address taken from the response.
    String tip1 = ViewHelper.getAppString(R.string.email_send_check_tips) + "support@company.example";
    String tip2 = ViewHelper.getAppString(R.string.email_send_check_tips2);
    tvVerificationCodeTips.setText("1." + tip1 + "\n" + "2." + tip2);

    // Wired here because the binding class only looks these views up and attaches no listeners.
    btnNext.setOnClickListener(v -> onNextClicked(v));
    tvCancel.setOnClickListener(v -> onCancelClicked(v));
  }

  private void onNextClicked(View v) {
    mPresenter.loginWithVerifyCode(email, emailCode, 1);
  }

  private void onCancelClicked(View v) {
    finish();
  }

  @Override
  public void showMessage(@NonNull String message) {

  }

  @Override
  public void onVerifyCodeSuccess(VerifyCodeResponse result, int loginType) {

  }

  @Override
  public void onDataSuccess(RegisterOrLoginResponse result, int reqId) {
    // verification code sent by e-mail
    if (reqId == 11) {
      emailCode = result.getEmail_code();
      tvVerificationCode.setText(result.getEmail_code());
      String tip1 = "1. " + ViewHelper.getAppString(R.string.email_send_check_tips) + result.getSend_email();
      String tip2 = "2. " + ViewHelper.getAppString(R.string.email_send_check_tips2);
      tvVerificationCodeTips.setText(tip1 + "\n" + tip2);
    } else if (reqId == 173) {
      // code checked: hand it back to the caller or log in with it
      showLoading();
      // When the caller asked for the code, it is returned as the "code" extra with RESULT_OK, and
      // the screen closes without logging in.
      if (returnCode) {
        Intent intent = new Intent();
        intent.putExtra("code", emailCode);
        setResult(RESULT_OK, intent);
        hideLoading();
        finish();
        return;
      }
      mPresenter.loginByEmailCode(email, emailCode);

    }
    else if (reqId == 172) {
      // logged in: sync existing users, or ask for user info
      if (result.getUsers() != null && result.getUsers().size() > 0) {
        // Times are in seconds. With currentTimeMillis 200000000500, the integer division gives
        // 200000000, and behindDate is 200000000 - 155520000 = 44480000; the sync receives both
        // ends of that window.
        long currentTime = System.currentTimeMillis();
        long time = currentTime / 1000;
        long maxLoseTime = 155520000;
        long behindDate = time - maxLoseTime;
        setLoadingComplete();
        mPresenter.syncFromServer(time, behindDate);
      } else {
        // No users came back, so the account goes to FillUserInfoActivity with type 6 and this
        // screen closes.
        ToastUtils.showShort(ViewHelper.getStringByName("login_success", this ,R.string.login_success));
        Intent intent = new Intent(this, FillUserInfoActivity.class);
        intent.putExtra("type", 6);
        ActivityUtils.startActivity(intent);
        finish();
      }
    }

    else if (reqId == 16) {
        // sync finished
        ToastUtils.showShort(ViewHelper.getStringByName("login_success", this ,R.string.login_success));
        // MainActivity opens, and the login and launcher screens are finished so that Back from
        // the main screen does not return to them.
        ActivityUtils.startActivity(MainActivity.class);
        ActivityUtils.finishActivity(LoginActivity.class);
        ActivityUtils.finishActivity(LauncherScrollActivity.class);
        finish();
      }
    }

  @Override
  public void showLoading() {
    a_2.d(this);
  }

  @Override
  public void hideLoading() {
    a_2.a(this);
  }

  @Override
  public void killMyself() {
    a_2.b(this);
  }

  @Override
  public void launchActivity(@NonNull Intent intent) {
    a_2.c(this, intent);
  }
}
