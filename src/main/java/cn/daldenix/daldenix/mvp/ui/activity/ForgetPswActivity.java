/*
 * First step of a password reset: the user enters an email, requests a code, types it in and
 * submits. Tapping the code link validates the email and calls the presenter's getVerifyCode.
 * onDataSuccess with request type 11 stores the verify token and starts a 60-tick countdown that
 * disables the link. Submitting validates both inputs and sends the token with the numeric code to
 * verifyResetCode. onVerifyCodeSuccess then opens ForgetPswStep2Activity with the token under
 * "verToken", and onDestroy disposes of any running countdown.
 */
package cn.daldenix.daldenix.mvp.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;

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
import cn.daldenix.daldenix.mvp.ui.activity.account.AccountFindBackStep1Activity;
import cn.daldenix.daldenix.mvp.ui.activity.feedback.FeedbackListAndHistoryActivity;
import cn.daldenix.daldenix.widget.EmailAutoCompleteTextView;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.jess.arms.di.component.AppComponent;
import com.tencent.mars.xlog.Log;

import io.reactivex.Flowable;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

import api.LoginView;

import component.DaggerLoginComponent;

import module.LoginModule;

/**
 * 功能：忘记密码，验证邮箱页面
 */
public class ForgetPswActivity extends SuperActivity<LoginPresenter>
        implements LoginView {

    @BindView(R.id.toolbar_title)
    TextView mToolbarTitle;
    @BindView(R.id.edt_forget_psw_email)
    EmailAutoCompleteTextView mEdtForgetPswEmail;
    @BindView(R.id.edt_verification_code)
    AppCompatEditText mEdtVerificationCode;
    @BindView(R.id.tv_get_verification_code)
    AppCompatTextView mTvGetVerificationCode;
    @BindView(R.id.tool_right_tv)
    TextView mToolRightTv;
    @BindView(R.id.modify_psw_submit)
    AppCompatTextView mModifyPswSubmit;
    @BindView(R.id.get_ver_code)
    AppCompatTextView getVerCode;
    @BindView(R.id.time_limit_tips)
    AppCompatTextView timeLimitTips;
    @BindView(R.id.tv_account_title)
    AppCompatTextView tvAccountTitle;
    @BindView(R.id.tv_verification_code_title)
    AppCompatTextView tvVerificationCodeTitle;

    /**
     * Last email read from the input. It is first seeded from the launching intent's "email"
     * extra, then reassigned by updateSubmitState, checkInputs and the two link handlers.
     */
    private String email;
    /**
     * Trimmed code text, refreshed by updateSubmitState and checkInputs. onViewClicked parses it
     * only after checkInputs has refreshed and length-checked it.
     */
    private String verificationCode = "";
    /**
     * Token from the code request response. It stays null until onDataSuccess sees request type
     * 11, and is passed both to verifyResetCode and to the next screen.
     */
    private String verifyToken;

    /**
     * Handle to the running countdown, kept so onDestroy can stop the ticks. It stays null until a
     * code request succeeds.
     */
    @Nullable
    private Disposable countdownDisposable;

    // 主题
    private int themeColor;

    /**
     * Caches the saved theme color for the backgrounds and text colors set in initData, and
     * applies the theme style chosen by the saved theme id. The returned int is fixed.
     */
    @Override
    public int initView(@Nullable Bundle savedInstanceState) {

        themeColor = SpHelper.getThemeColor();
        setTheme(ThemeColorUtils.getThemeStyleRes(SpHelper.getThemeColorId()));
        return 2131492915;
    }

    /**
     * Sets up the toolbar, localized texts and theme-tinted backgrounds, and prefills the email.
     * It then computes the initial submit state before attaching the input watchers.
     */
    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        StatusBarUtils.setStatusBarColor(this,-1);
        Log.i(TAG, "initData");

        mToolRightTv.setVisibility(View.VISIBLE);
        mToolRightTv.setText(
                ViewHelper.getStringByName("feedback",this, R.string.feedback));
        // The right toolbar text opens the feedback list and history screen.
        mToolRightTv.setOnClickListener(v -> {
            ActivityUtils.startActivity(FeedbackListAndHistoryActivity.class);
        });

        mToolRightTv.setTextColor(SpHelper.getThemeColor());

        email = getIntent().getStringExtra("email");

        String mTitle = ViewHelper.getStringByName("title_forget_psw",
                this, R.string.title_forget_psw);

        // The email extra is optional; when it is absent or empty the field keeps its hint.
        if (!TextUtils.isEmpty(email)) {
            mEdtForgetPswEmail.setText(email);
        }

        // The submit button gets a filled rounded rectangle in the theme color with a 25dp radius.
        // The code link gets a stroked rounded rectangle built from the theme color and white.
        int radius = SizeUtils.dp2px(25f);
        mModifyPswSubmit.setBackgroundDrawable(ThemeColorUtils.createRoundRectDrawable(themeColor, radius));

        mTvGetVerificationCode.setBackground(ThemeColorUtils.createStrokedRoundRectDrawable(themeColor, Color.WHITE, SizeUtils.dp2px(8), SizeUtils.dp2px(1)));

        mToolbarTitle.setText(mTitle);
        // Long Japanese titles are shrunk. For example, an 11-character title with a language
        // setting containing "ja" sets both toolbar texts to 10sp, while a 10-character title
        // keeps the default size.
        if (mTitle.length() > 10 && SpHelper.getLanguage().contains("ja")) {
            //日语megre文字小一点
            mToolbarTitle.setTextSize(10);
            mToolRightTv.setTextSize(10);
        }
        mEdtForgetPswEmail.setHint(ViewHelper.getAppString(R.string.enter_your_email_account));
        mModifyPswSubmit.setText(ViewHelper.getStringByName("next", this, R.string.next));
        mTvGetVerificationCode.setText(ViewHelper.getAppString(R.string.get_verification_code));
        getVerCode.setText(ViewHelper.getStringByName("not_receive_code", this, R.string.not_receive_code));
        timeLimitTips.setText(ViewHelper.getStringByName("enter_code_fifty_min", this, R.string.enter_code_fifty_min));
        tvAccountTitle.setText(ViewHelper.getAppString(R.string.account));
        tvVerificationCodeTitle.setText(ViewHelper.getAppString(R.string.verification_code));

        getVerCode.setTextColor(themeColor);
        mTvGetVerificationCode.setTextColor(themeColor);

        // Called directly because the setText above runs before the watchers exist, so a prefilled
        // email would otherwise leave the button at the wrong alpha.
        updateSubmitState();
        addInputWatchers();
    }

    /**
     * One watcher is shared by both inputs, so an edit in either one re-evaluates the submit
     * button.
     */
    private void addInputWatchers() {
        TextWatcher inputWatcher = new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {}
            
            @Override
            public void afterTextChanged(Editable s) {
                updateSubmitState();
            }
        };
        
        mEdtForgetPswEmail.addTextChangedListener(inputWatcher);
        mEdtVerificationCode.addTextChangedListener(inputWatcher);
    }

    /**
     * Dims the submit button to half opacity until both trimmed inputs are non-empty. It only
     * changes alpha, so taps still reach onViewClicked, where checkInputs does the real gating. It
     * also refreshes the email and verificationCode fields as a side effect.
     */
    private void updateSubmitState() {
        email = mEdtForgetPswEmail.getEditableText().toString().trim();
        verificationCode = mEdtVerificationCode.getEditableText().toString().trim();
        
        boolean hasInput = !TextUtils.isEmpty(email) && !TextUtils.isEmpty(verificationCode);
        mModifyPswSubmit.setAlpha(hasInput ? 1.0f : 0.5f);
    }

    /**
     * Re-reads both inputs and returns false with a toast on the first failure. The email must
     * pass DataUtil.isValidEmail, and the trimmed code must be 4 to 6 characters long, so "12345"
     * passes while "123" or "1234567" fail.
     */
    private boolean checkInputs() {
        email = mEdtForgetPswEmail.getEditableText().toString().trim();
        verificationCode = mEdtVerificationCode.getEditableText().toString().trim();

        if (!DataUtil.isValidEmail(email)) {
            ToastUtils.showShort(ViewHelper.getAppString(R.string.warn_email_format));
            return false;
        }

        if (StringUtils.isTrimEmpty(verificationCode) || verificationCode.length() < 4 || verificationCode.length() > 6) {
            ToastUtils.showShort(ViewHelper.getAppString(R.string.input_verification_code_error));
            return false;
        }

        return true;
    }

    /**
     * Handles the code request result. Only request type 11 starts the countdown, shows the sent
     * toast and keeps the verify token; other types are ignored.
     */
    @Override
    public void onDataSuccess(RegisterOrLoginResponse data, int requestType) {
        if (11 == requestType) {
            startCountdown();
            ToastUtils.showShort(ViewHelper.getStringByName("verification_code_sended",
                    this, R.string.verification_code_sended));

            verifyToken = data.getVerify_token();
        }
    }

    /**
     * Once the presenter reports the code as verified, hands the stored token to the second step.
     * This screen stays open beneath it.
     */
    @Override
    public void onVerifyCodeSuccess(VerifyCodeResponse verifyCodeResponse, int requestType) {
        Intent intent = new Intent(this, ForgetPswStep2Activity.class);
        intent.putExtra("verToken", verifyToken);
        startActivity(intent);
    }

    /**
     * Disables and dims the code link, then emits ticks 0 through 59 one second apart, the first
     * immediately. onBackpressureLatest keeps only the newest tick if the consumer falls behind,
     * and each tick goes to onCountdownTick.
     */
    private void startCountdown() {
        mTvGetVerificationCode.setClickable(false);
        mTvGetVerificationCode.setAlpha(0.5f);
        countdownDisposable = Flowable
                .interval(0, 1, TimeUnit.SECONDS)
                .take(60)
                .onBackpressureLatest()
                .compose(RxTransformers.flowableIoToMainTransformer())
                .subscribe(this::onCountdownTick);
    }

    /**
     * Shows the seconds left as 59 minus the tick, so tick 0 shows "59(s)" and tick 58 shows
     * "1(s)". The last tick, 59, restores the original label and re-enables the link. Exceptions
     * while touching the views are logged and swallowed instead of reaching the subscriber, which
     * was given no error callback.
     */
    private void onCountdownTick(Long aLong) {
        try {
         Log.e(TAG, "忘记密码倒计时  " + aLong);
            int time = (int) (59 - aLong);
            mTvGetVerificationCode.setText(time + "(s)");
            if (aLong == 59) {
                mTvGetVerificationCode.setText(ViewHelper.getAppString(R.string.get_verification_code));
                mTvGetVerificationCode.setClickable(true);
                mTvGetVerificationCode.setAlpha(1.0f);
            }
        } catch (Exception e) {
           Log.i(TAG, "忘记密码空指针");
        }
    }

    /**
     * Disposes of the countdown before the base teardown so no later tick touches this activity's
     * views.
     */
    @Override
    protected void onDestroy() {
        if (countdownDisposable != null) {
            countdownDisposable.dispose();
        }
        super.onDestroy();
    }


    /**
     * Handles the three bound click targets. Submit runs checkInputs and, only if it passes, sends
     * the stored token and the code parsed as an int to verifyResetCode. The not-received link and
     * the get-code link both validate the email text first and stop with a toast if it is invalid.
     */
    @OnClick({R.id.tv_get_verification_code, R.id.modify_psw_submit, R.id.get_ver_code})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.modify_psw_submit:
                if (checkInputs()) {
                    mPresenter.verifyResetCode(verifyToken, Integer.parseInt(verificationCode));
                }
                break;
            case R.id.get_ver_code:
                // 如何未收到验证码
                email = mEdtForgetPswEmail.getEditableText().toString();
                if (!DataUtil.isValidEmail(email)) {
                    ToastUtils.showShort(ViewHelper.getStringByName("warn_email_format",
                            this, R.string.warn_email_format));
                    return;
                }

                // Passes the email under "value" to the account recovery flow.
                Intent intent = new Intent(ForgetPswActivity.this, AccountFindBackStep1Activity.class);
                intent.putExtra("value", email);
                ActivityUtils.startActivity(intent);
                break;
            case R.id.tv_get_verification_code:
                email = mEdtForgetPswEmail.getEditableText().toString();
                if (!DataUtil.isValidEmail(email)) {
                    ToastUtils.showShort(ViewHelper.getStringByName("warn_email_format",
                            this, R.string.warn_email_format));
                    return;
                }
                // The presenter is checked for null before the code request is sent; the result is
                // handled in onDataSuccess.
                if (mPresenter != null) {
                    mPresenter.getVerifyCode(email);
                }
                break;
        }
    }

    /**
     * Builds the login component with a LoginModule for this view and injects this activity.
     */
    @Override
    public void setupActivityComponent(@NonNull AppComponent appComponent) {
        DaggerLoginComponent
                .builder()
                .appComponent(appComponent)
                .loginModule(new LoginModule(this))
                .build()
                .injectForgetPswActivity(this);
    }

    /**
     * The loading state is delegated to the base class's setLoading and setLoadingComplete.
     */
    @Override
    public void showLoading() {
        setLoading();
    }

    @Override
    public void hideLoading() {
        setLoadingComplete();
    }

    /**
     * Presenter messages, launch requests and close requests are left empty on this screen.
     */
    @Override
    public void showMessage(@NonNull String message) {
    }

    @Override
    public void launchActivity(@NonNull Intent intent) {
    }

    @Override
    public void killMyself() {
    }
}
