/*
 * Second screen of the email change, where the user enters a new email and a verification code.
 * The get-code view checks the email format and asks the presenter to send a code. A success with
 * request code 11 starts a 60-second countdown that disables that view. Any other success counts
 * as the finished change: the new email is stored locally and both this screen and step 1 close.
 * The next button checks the email format and a 4 to 6 character code, then calls modifyAccount
 * with the value passed in from step 1. A RESULT_OK for request code 66 with a "code" extra fills
 * the code field.
 */
package cn.daldenix.daldenix.mvp.ui.activity.account;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.OnClick;

import cn.daldenix.daldenix.R;
import cn.daldenix.daldenix.app.base.SuperActivity;
import cn.daldenix.daldenix.app.utils.DataUtil;
import cn.daldenix.daldenix.app.utils.RxTransformers;
import cn.daldenix.daldenix.app.utils.SpHelper;
import cn.daldenix.daldenix.app.utils.StatusBarUtils;
import cn.daldenix.daldenix.app.utils.ThemeColorUtils;
import cn.daldenix.daldenix.app.utils.ViewHelper;
import cn.daldenix.daldenix.mvp.model.response.RegisterOrLoginResponse;
import cn.daldenix.daldenix.mvp.model.response.VerifyCodeResponse;
import cn.daldenix.daldenix.mvp.presenter.LoginPresenter;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.jess.arms.di.component.AppComponent;
import com.jess.arms.utils.ArmsUtils;
import com.tencent.mars.xlog.Log;

import io.reactivex.Flowable;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

import component.DaggerLoginComponent;

import api.LoginView;

import module.LoginModule;

public class AccountModifyEmailStep2Activity extends SuperActivity<LoginPresenter> implements LoginView {


    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.tool_right_tv)
    TextView toolRightTv;
    @BindView(R.id.tool_bar_img)
    ImageView toolBarImg;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.edt_register_email)
    AppCompatEditText mEdtRegisterEmail;
    @BindView(R.id.edt_verfy_code)
    AppCompatEditText mEdtVerfyCode;
    @BindView(R.id.email_title)
    AppCompatTextView EmailTitle;
    @BindView(R.id.verfy_code_title)
    AppCompatTextView verfyCodeTitle;
    @BindView(R.id.tv_get_verification_code)
    AppCompatTextView mTvGetVerificationCode;
    @BindView(R.id.time_limit_tips)
    AppCompatTextView timeLimitTips;
    @BindView(R.id.get_ver_code)
    AppCompatTextView getVerCode;
    @BindView(R.id.btn_next)
    AppCompatTextView mBtnNext;

    /**
     * email and verifyCode hold the last trimmed values read by updateNextState or onViewClicked.
     * isInputValid checks them, and onDataSuccess saves email as it stood at that point.
     */
    private String email;
    private String verifyCode;
    /**
     * Value of step 1's "password" extra; null if the extra is absent.
     */
    private String password;
    private int themeColor;
    /**
     * Handle for the running countdown, disposed in onDestroy so ticks stop updating views once
     * the screen is gone.
     */
    private Disposable countdownSubscription;
    /**
     * Request code whose RESULT_OK answer supplies a verification code through the "code" extra.
     */
    private int scanRequestCode = 66;

    /**
     * 检查邮箱格式和验证码长度
     */
    private boolean isInputValid() {
        //  判断邮箱格式是否正确
        if (!DataUtil.isValidEmail(email)) {
            ToastUtils.showShort(ViewHelper.getStringByName("warn_email_format", this, R.string.warn_email_format));
            return false;
        }

        // verifyCode is already trimmed. Bounds are inclusive: "1234" and "123456" pass, while
        // "123" or "1234567" fail, and empty or blank input gets the same toast.
        if (!StringUtils.isTrimEmpty(verifyCode)) {
            if (verifyCode.length() < 4 || verifyCode.length() > 6) {
                ToastUtils.showShort(ViewHelper.getResString(this, R.string.pwd_verification_code_inout_error));
                return false;
            }
        } else {
            ToastUtils.showShort(ViewHelper.getResString(this, R.string.pwd_verification_code_inout_error));
            return false;
        }
        return true;
    }

    @Override
    public int initView(Bundle savedInstanceState) {
        return R.layout.activity_modify_eamil_step2;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        Log.i(TAG, "initData");
        themeColor = SpHelper.getThemeColor();
        // Read once here, and every later modifyAccount call sends it unchanged.
        password = getIntent().getStringExtra("password");
        setTheme();
        setTranslate();
        // Reads both fields once, so the next button starts at half opacity while they are empty.
        updateNextState();
        /**
         * 验证码变化时刷新下一步按钮
         */
        mEdtVerfyCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                updateNextState();
            }
        });
    }

    /**
     * 刷新下一步按钮
     */
    private void updateNextState() {
        // Besides setting the opacity, this overwrites email and verifyCode, so those fields also
        // change on every code edit.
        verifyCode = mEdtVerfyCode.getEditableText().toString().trim();
        email = mEdtRegisterEmail.getEditableText().toString().trim();

        // Both trimmed values must be non-empty for full opacity; the format is checked only on
        // click.
        if (!TextUtils.isEmpty(email) && !TextUtils.isEmpty(verifyCode)) {
            mBtnNext.setAlpha(1f);
        } else {
            mBtnNext.setAlpha(0.5f);
        }
    }

    private void startCountdown() {
        // Disables and dims the view so no second code request can be made until the countdown
        // ends.
        mTvGetVerificationCode.setClickable(false);
        mTvGetVerificationCode.setAlpha(0.5f);
        // interval(0, 1 s) emits 0 at once and then once a second, and take(60) stops after ticks
        // 0 to 59. onBackpressureLatest keeps only the newest tick if the subscriber lags, and the
        // RxTransformers transformer is applied before subscribing.
        countdownSubscription = Flowable.interval(0, 1, TimeUnit.SECONDS)
                .take(60)
                .onBackpressureLatest()
                .compose(RxTransformers.flowableIoToMainTransformer())
                .subscribe(this::onCountdownTick);
    }

    private void onCountdownTick(Long tick) {
        // Seconds left: tick 0 shows "59(s)" and tick 58 shows "1(s)".
        int remain = 60 - 1 - tick.intValue();
        mTvGetVerificationCode.setText(remain + "(s)");
        // On the last tick (59), the "0(s)" text is replaced at once by the original label and the
        // view is made clickable again.
        if (tick.intValue() == 60 - 1) {
            mTvGetVerificationCode.setText(ViewHelper.getAppString(R.string.get_verification_code));
            mTvGetVerificationCode.setClickable(true);
            mTvGetVerificationCode.setAlpha(1f);
        }
    }

    /**
     * 检查邮箱是否填写正确,用户输入
     *
     * @param email 邮箱
     * @return true, 正确; false, 错误
     */
    private boolean isEmailValid(String email) {
        // The same format check as in isInputValid, used on its own before a code is requested.
        boolean isEmailValid = DataUtil.isValidEmail(email);
        if (!isEmailValid) {
            ToastUtils.showShort(ViewHelper.getStringByName("warn_email_format", this, R.string.warn_email_format));
            return false;
        }
        return true;
    }

    @Override
    public void showLoading() {
        setLoading();
    }

    @Override
    public void hideLoading() {
        setLoadingComplete();
    }

    @Override
    public void showMessage(@NonNull String message) {
        ToastUtils.showShort(message);
    }

    @Override
    public void launchActivity(@NonNull Intent intent) {
        ArmsUtils.startActivity(intent);
    }

    @Override
    public void killMyself() {
        finish();
    }

    @Override
    public void setupActivityComponent(@NonNull AppComponent appComponent) {
        DaggerLoginComponent //如找不到该类,请编译一下项目
                .builder()
                .appComponent(appComponent)
                .loginModule(new LoginModule(this))
                .build()
                .injectAccountModifyEmailStep2Activity(this);
    }

    @Override
    public void onVerifyCodeSuccess(VerifyCodeResponse response, int requestCode) {

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only a RESULT_OK for this request code fills the field; setText then fires the watcher,
        // which refreshes the next button and the shared values.
        if (requestCode == scanRequestCode) {
            if (resultCode == RESULT_OK) {
                String result = intent.getStringExtra("code");
                mEdtVerfyCode.setText(result);
            }
        }
    }

    @Override
    public void onDataSuccess(RegisterOrLoginResponse response, int requestCode) {
        // Request code 11 is the code-sent answer; every other request code is handled as a
        // finished email change.
        if (11 == requestCode) {
            startCountdown();
            ToastUtils.showShort(ViewHelper.getAppString(R.string.toast_auth_code_sent));
        } else {
            ToastUtils.showShort(ViewHelper.getStringByName("modify_success", this, R.string.modify_success));
            // 修改成功，需要把新邮箱存在本地
            SPUtils.getInstance().put("email", email);
            // Closes step 1 if it is still open, so Back does not return to the password prompt.
            ActivityUtils.finishActivity(AccountModifyEmailStep1Activity.class);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null when no countdown was started, meaning no code-sent success arrived.
        if (null != countdownSubscription) {
            countdownSubscription.dispose();
        }
    }

    private void setTheme() {
        getVerCode.setTextColor(themeColor);
        mTvGetVerificationCode.setTextColor(themeColor);
        toolbar.setBackgroundColor(Color.WHITE);
        StatusBarUtils.setStatusBarColor(this, Color.WHITE);
        // Filled with the theme colour and a 25 dp corner radius, like step 1's button.
        mBtnNext.setBackgroundDrawable(ThemeColorUtils.createRoundRectDrawable(themeColor, SizeUtils.dp2px(25)));
        // Built from the theme colour and white, with both sizes given in dp and converted to
        // pixels.
        mTvGetVerificationCode.setBackground(ThemeColorUtils.createStrokedRoundRectDrawable(
                themeColor, Color.WHITE, SizeUtils.dp2px(8), SizeUtils.dp2px(1)));
    }

    private void setTranslate() {
        mBtnNext.setText(ViewHelper.getAppString(R.string.next));
        EmailTitle.setText(ViewHelper.getAppString(R.string.new_mail));
        getVerCode.setText(ViewHelper.getAppString(R.string.verification_code));
        toolbarTitle.setText(ViewHelper.getAppString(R.string.modify_email_key));
        verfyCodeTitle.setText(ViewHelper.getAppString(R.string.str_registration_verification_code));
        mEdtRegisterEmail.setHint(ViewHelper.getAppString(R.string.str_register_account_email_hint));
        mTvGetVerificationCode.setText(ViewHelper.getAppString(R.string.get_verification_code));
        timeLimitTips.setText(ViewHelper.getAppString(R.string.verify_code_limit_tips));
    }

    @OnClick({R.id.btn_next, R.id.get_ver_code, R.id.tv_get_verification_code})
    public void onViewClicked(View view) {
        if (view.getId() == R.id.get_ver_code) {
            // This view only refreshes the email value and sends no request.
            email = mEdtRegisterEmail.getEditableText().toString().trim();
        } else if (view.getId() == R.id.tv_get_verification_code) {

            // 点击了获取验证码
            email = mEdtRegisterEmail.getEditableText().toString().trim();
            // An invalid email shows a toast and sends nothing; the countdown starts only after
            // the presenter reports success with code 11.
            if (isEmailValid(email)) {
                if (null != mPresenter) {
                    mPresenter.sendEmailCode(email, 0, 1);
                }
            }
        } else {
            // Any id other than the two code views lands here, and of the bound views that is the
            // next button.
            email = mEdtRegisterEmail.getEditableText().toString().trim();
            verifyCode = mEdtVerfyCode.getEditableText().toString().trim();
            if (isInputValid()) {
                // Sends the new email, the value from step 1 and the code; success closes both
                // screens in onDataSuccess.
                mPresenter.modifyAccount(email,password, verifyCode);
            }
        }
    }
}
