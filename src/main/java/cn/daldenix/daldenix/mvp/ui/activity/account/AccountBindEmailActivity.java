/*
 * Screen that binds an email address to the account. Two text watchers keep the cached email and
 * code fields current and enable the next button only when both are non-empty. Tapping the code
 * button checks the email format and asks the presenter to send a code. The presenter answers
 * through onDataSuccess: errorCode 11 starts a 60-second resend countdown, and any other code is
 * treated as a finished binding that stores the email and opens MainActivity. The next button
 * carries the email and code to AccountBindEmailStep2Activity. When the screen is opened after a
 * third-party login, both skip and back set HideBindEmailDialog and go to MainActivity.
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
import cn.daldenix.daldenix.app.utils.RxTransformers;
import cn.daldenix.daldenix.app.utils.SpHelper;
import cn.daldenix.daldenix.app.utils.StatusBarUtils;
import cn.daldenix.daldenix.app.utils.ThemeColorUtils;
import cn.daldenix.daldenix.app.utils.ViewHelper;
import cn.daldenix.daldenix.mvp.model.response.RegisterOrLoginResponse;
import cn.daldenix.daldenix.mvp.model.response.VerifyCodeResponse;
import cn.daldenix.daldenix.mvp.presenter.LoginPresenter;
import cn.daldenix.daldenix.mvp.ui.activity.MainActivity;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.RegexUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.jess.arms.di.component.AppComponent;
import com.jess.arms.utils.ArmsUtils;
import com.tencent.mars.xlog.Log;

import component.DaggerLoginComponent;

import api.LoginView;

import io.reactivex.Flowable;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

import module.LoginModule;

public class AccountBindEmailActivity extends SuperActivity<LoginPresenter> implements LoginView {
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
    @BindView(R.id.mEdt_register_email)
    AppCompatEditText mEdtRegisterEmail;
    @BindView(R.id.mEdt_verfy_code)
    AppCompatEditText mEdtVerfyCode;
    @BindView(R.id.Email_title)
    AppCompatTextView EmailTitle;
    @BindView(R.id.verfy_code_title)
    AppCompatTextView verfyCodeTitle;
    @BindView(R.id.mTv_get_verification_code)
    AppCompatTextView mTvGetVerificationCode;
    @BindView(R.id.time_limit_tips)
    AppCompatTextView timeLimitTips;
    @BindView(R.id.get_ver_code)
    AppCompatTextView getVerCode;
    @BindView(R.id.mBtn_next)
    AppCompatTextView mBtnNext;
    /**
     * Read once from the intent extra "isThirdPartLogin" and false when the extra is absent. It
     * controls whether the skip button shows and how back behaves.
     */
    private boolean fromThirdPartyLogin;
    /**
     * Trimmed snapshot of the code field, refreshed on every edit by updateNextButtonState.
     */
    private String verifyCode;
    /**
     * Trimmed snapshot of the email field. The click handler validates it, and onDataSuccess
     * writes it to SPUtils, so both see the latest edit.
     */
    private String email;
    /**
     * Holds the subscription of the most recently started countdown.
     */
    private Disposable countdownDisposable;
    private int themeColor;

    @Override
    public void setupActivityComponent(@NonNull AppComponent appComponent) {
        // The module receives this activity, which is the LoginView whose callbacks the presenter
        // will invoke.
        DaggerLoginComponent //如找不到该类,请编译一下项目
                .builder()
                .appComponent(appComponent)
                .loginModule(new LoginModule(this))
                .build()
                .injectAccountBindEmailActivity(this);
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        Log.i(TAG, "initData");
        themeColor = SpHelper.getThemeColor();
        fromThirdPartyLogin = getIntent().getBooleanExtra("isThirdPartLogin", false);
        if (fromThirdPartyLogin) {
            toolRightTv.setVisibility(View.VISIBLE);
            toolRightTv.setText(ViewHelper.getStringByName("skip_out", this, 2131887633));
            toolRightTv.setOnClickListener(this::onSkipClicked);
        }
        // Theme and texts are applied first. The button state is then computed once, before the
        // watchers exist, so an empty form starts with next disabled at half opacity.
        setTheme();
        setTranslate();
        updateNextButtonState();
        mEdtRegisterEmail.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                updateNextButtonState();
            }
        });
        mEdtVerfyCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                updateNextButtonState();
            }
        });
    }

    /**
     * Greys out and disables the code button, then emits 0 through 59 once per second, starting
     * immediately. take(60) ends the stream after the value 59. onBackpressureLatest keeps only
     * the newest tick if delivery falls behind.
     */
    private void startCountdown() {
        mTvGetVerificationCode.setClickable(false);
        mTvGetVerificationCode.setAlpha(0.5f);
        countdownDisposable = Flowable.interval(0, 1, TimeUnit.SECONDS)
                .take(60)
                .onBackpressureLatest()
                .compose(RxTransformers.flowableIoToMainTransformer())
                .subscribe(num -> {
                    onCountdownTick(num);
                });
    }

    /**
     * Also the only place that updates the email and verifyCode fields. A field holding only
     * spaces trims to empty, which counts as missing.
     */
    private void updateNextButtonState() {
        //获取验证码
        verifyCode = mEdtVerfyCode.getEditableText().toString().trim();
        //邮箱
        email = mEdtRegisterEmail.getEditableText().toString().trim();
        if (!TextUtils.isEmpty(email) && !TextUtils.isEmpty(verifyCode)) {
            mBtnNext.setEnabled(true);
            mBtnNext.setAlpha(1.0f);
        } else {
            mBtnNext.setEnabled(false);
            mBtnNext.setAlpha(.5f);

        }
    }

    /**
     * Shows the seconds left as 59 minus the tick. For example, tick 0 shows "59(s)" and tick 58
     * shows "1(s)". On tick 59, the last value take(60) lets through, the label is restored and
     * the button becomes clickable at full opacity again.
     */
    private void onCountdownTick(Long num) {
        try {
            int i = 59 - num.intValue();
            mTvGetVerificationCode.setText(i + "(s)");
            if (num.intValue() == 59) {
                mTvGetVerificationCode.setText(ViewHelper.getAppString(2131887602));
                mTvGetVerificationCode.setClickable(true);
                mTvGetVerificationCode.setAlpha(1.0f);
            }
        } catch (Exception e) {
            Log.i(TAG, "忘记密码空指针");
        }
    }


    /**
     * The default branch handles mBtn_next, because that id has no case of its own. The switch
     * still matches the two listed ids even though default is written first.
     */
    @OnClick({R.id.mBtn_next, R.id.get_ver_code, R.id.mTv_get_verification_code})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            default:
                Intent intent = new Intent(this, AccountBindEmailStep2Activity.class);
                intent.putExtra("email", email);
                intent.putExtra("verifyCode", verifyCode);
                ActivityUtils.startActivity(intent);
                break;
            case R.id.mTv_get_verification_code:
                // A badly formed email shows a warning and returns before the presenter is called,
                // so no countdown starts.
                if (!RegexUtils.isEmail(email)) {
                    ToastUtils.showShort(ViewHelper.getStringByName("warn_email_format", this, 2131887864));
                    return;
                }
                if (null != mPresenter) {
                    mPresenter.sendEmailCode(email,0,1);
                }
            // The code-request case falls into this empty case, so after the request nothing more
            // runs.
            case R.id.get_ver_code:
        }
    }

    /**
     * 显示加载
     */
    @Override
    public void showLoading() {
        setLoading();
    }

    /**
     * 隐藏加载
     */
    @Override
    public void hideLoading() {
        setLoadingComplete();

    }

    /**
     * 显示信息
     */
    @Override
    public void showMessage(@NonNull String message) {
        ToastUtils.showShort(message);
    }

    /**
     * 启动Activity
     */
    @Override
    public void launchActivity(@NonNull Intent intent) {
        ArmsUtils.startActivity(intent);

    }

    /**
     * 关闭Activity
     */
    @Override
    public void killMyself() {
        finish();
    }

    /**
     * 初始化Activity
     */
    @Override
    public int initView(@Nullable Bundle savedInstanceState) {
        return 2131492959;
    }


    @Override
    public void onVerifyCodeSuccess(VerifyCodeResponse msg, int errorCode) {

    }

    /**
     * After a third-party login, back skips the normal navigation and behaves like the skip
     * button.
     */
    @Override
    public void onBackPressedSupport() {
        if (fromThirdPartyLogin) {
            SpHelper.putBoolean("HideBindEmailDialog", true);
            ActivityUtils.startActivity(MainActivity.class);
            finish();
        } else {
            super.onBackPressedSupport();
        }
    }

    @Override
    public void onDataSuccess(RegisterOrLoginResponse msg, int errorCode) {
        switch (errorCode) {
            default:
                ToastUtils.showShort(ViewHelper.getStringByName("bind_succeseful", this, 2131886308));
                SPUtils.getInstance().put("email", email);
                SpHelper.putBoolean("HideBindEmailDialog", true);
                ActivityUtils.startActivity(MainActivity.class);
                finish();
                break;
            // Starts the countdown only when the presenter reports code 11, not when the button is
            // tapped. A failed request therefore leaves the button enabled.
            case 11:
                startCountdown();
                ToastUtils.showShort(ViewHelper.getAppString(2131887845));
                break;
        }
    }


    /**
     * Mirrors the third-party branch of onBackPressedSupport.
     */
    private void onSkipClicked(View view) {
        SpHelper.putBoolean("HideBindEmailDialog", true);
        ActivityUtils.startActivity(MainActivity.class);
        finish();
    }

    /**
     * This is a no-argument overload and does not override Activity.setTheme(int). It colours the
     * views with the stored theme colour: a 25dp rounded fill for next, and an 8dp rounded white
     * shape with a 1dp theme-coloured stroke for the code button.
     */
    private void setTheme() {
        getVerCode.setTextColor(themeColor);
        mTvGetVerificationCode.setTextColor(themeColor);
        toolbar.setBackgroundColor(Color.WHITE);
        StatusBarUtils.setStatusBarColor(this, Color.WHITE);
        mBtnNext.setBackgroundDrawable(ThemeColorUtils.createRoundRectDrawable(themeColor, SizeUtils.dp2px(25f)));

        mTvGetVerificationCode.setBackground(ThemeColorUtils.createStrokedRoundRectDrawable(themeColor, Color.WHITE, SizeUtils.dp2px(8f), SizeUtils.dp2px(1f)));
    }

    /**
     * Every label and hint here comes through ViewHelper.getAppString. The next button and the
     * get-code view receive hints, not text.
     */
    private void setTranslate() {
        mBtnNext.setHint(ViewHelper.getAppString(2131887150));
        EmailTitle.setText(ViewHelper.getAppString(2131886633));
        getVerCode.setHint(ViewHelper.getAppString(2131887164));
        toolbarTitle.setText(ViewHelper.getAppString(2131886303));
        verfyCodeTitle.setText(ViewHelper.getAppString(2131887842));
        mEdtRegisterEmail.setHint(ViewHelper.getAppString(2131887865));
        mTvGetVerificationCode.setHint(ViewHelper.getAppString(2131887602));
        timeLimitTips.setHint(ViewHelper.getAppString(2131886637));

    }
}
