/*
 * Runs the first registration screen, where a user enters an email address and a password, ticks
 * the privacy consent box, and submits to the injected LoginPresenter, or signs in through one of
 * four third-party platforms. Text watchers and checkbox listeners all funnel into
 * updateNextButtonState, which re-reads every input into the email, password and verifyCode fields
 * and dims or brightens the submit button. The consent box gates every action: validateInput ends
 * with it and each platform button checks it first. Results come back through the LoginView
 * callbacks, mainly onDataSuccess, whose numeric code decides where the user is sent next. An
 * EventBus subscription, registered in initData and removed in onDestroy, relabels the screen or
 * shows a dialog.
 */
package cn.daldenix.daldenix.mvp.ui.activity;

import advice.NumberParser;

import analytics.AnalyticsEvent;
import analytics.AnalyticsTracker;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ClickableSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.OnClick;

import cn.daldenix.daldenix.R;
import cn.daldenix.daldenix.app.base.SuperActivity;
import cn.daldenix.daldenix.app.base.WeightListItem;
import cn.daldenix.daldenix.app.utils.CryptoUtils;
import cn.daldenix.daldenix.app.utils.DataUtil;
import cn.daldenix.daldenix.app.utils.FaqHelper;
import cn.daldenix.daldenix.app.utils.LogUtils;
import cn.daldenix.daldenix.app.utils.PasswordUtils;
import cn.daldenix.daldenix.app.utils.RxTransformers;
import cn.daldenix.daldenix.app.utils.SpHelper;
import cn.daldenix.daldenix.app.utils.StatusBarUtils;
import cn.daldenix.daldenix.app.utils.ThemeColorUtils;
import cn.daldenix.daldenix.app.utils.ViewHelper;
import cn.daldenix.daldenix.mvp.model.response.RegisterOrLoginResponse;
import cn.daldenix.daldenix.mvp.model.response.VerifyCodeResponse;
import cn.daldenix.daldenix.mvp.presenter.LoginPresenter;
import cn.daldenix.daldenix.mvp.ui.activity.feedback.FeedbackListAndHistoryActivity;
import cn.daldenix.daldenix.widget.EmailAutoCompleteTextView;
import cn.daldenix.daldenix.widget.ICPasswordVerifyView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.jess.arms.di.component.AppComponent;
import com.tencent.mars.xlog.Log;

import component.DaggerLoginComponent;

import locale.LocaleHelper;

import api.LoginView;

import io.reactivex.Flowable;
import io.reactivex.disposables.Disposable;

import java.util.Objects;
import java.util.concurrent.TimeUnit;

import me.jessyan.retrofiturlmanager.RetrofitUrlManager;

import module.LoginModule;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import thirdlogin.LoginCallback;
import thirdlogin.ThirdPartyLoginHelper;

public class RegisterStepOneActivity extends SuperActivity<LoginPresenter> implements LoginView {

    @BindView(R.id.ck_privacy_agreement)
    AppCompatTextView ckbPrivacyAgreement;
    @BindView(R.id.koIv_year_ckb)
    AppCompatCheckBox koIvYearCkb;
    @BindView(R.id.koIv_person_info_ckb)
    AppCompatCheckBox koIvPersonInfoCkb;
    @BindView(R.id.koIv_sensitive_ckb)
    AppCompatCheckBox koIvSensitiveCkb;
    /**
     * The one consent checkbox the code reads: isPrivacyChecked and checkPrivacyAgreed both look
     * only at this box.
     */
    @BindView(R.id.iv_ckb)
    AppCompatCheckBox ivCkb;
    @BindView(R.id.tvLoginByEmailCodeTitle)
    AppCompatTextView tvLoginByEmailCodeTitle;
    @BindView(R.id.tvCantNotGetVerifyCode)
    AppCompatTextView tvCantNotGetVerifyCode;
    @BindView(R.id.codeInputView)
    AppCompatEditText codeInputView;
    @BindView(R.id.tvTimer)
    AppCompatTextView tvTimer;
    @BindView(R.id.consLoginByEmailCode)
    ConstraintLayout consLoginByEmailCode;
    @BindView(R.id.hasAcToLogin)
    AppCompatTextView hasAcToLogin;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.toolbar_right_tv)
    TextView mToolRightTv;
    @BindView(R.id.EmailTitle)
    AppCompatTextView EmailTitle;
    @BindView(R.id.psw_tv)
    AppCompatTextView pswTv;
    @BindView(R.id.ic_clear)
    AppCompatImageView icClear;
    @BindView(R.id.ic_email_clear)
    AppCompatImageView icEmailClear;
    @BindView(R.id.btn_register_next)
    AppCompatTextView mBtnRegisterNext;
    @BindView(R.id.edt_register_emali)
    EmailAutoCompleteTextView mEdtRegisterEmail;
    @BindView(R.id.edt_register_psw_again)
    AppCompatEditText mEdtRegisterPswAgain;
    @BindView(R.id.ll_register_ckb)
    LinearLayoutCompat llRegisterCkb;
    @BindView(R.id.ck_year_ll_ckb)
    LinearLayoutCompat koYearLlCkb;
    @BindView(R.id.ck_person_info_ll_ckb)
    LinearLayoutCompat koPersonInfoLlCkb;
    @BindView(R.id.ck_sensitive_ll_ckb)
    LinearLayoutCompat koSensitiveLlCkb;
    @BindView(R.id.ko_years_tv_agreement)
    AppCompatTextView koYearsTvAgreement;
    @BindView(R.id.ko_person_info_agreement)
    AppCompatTextView koPersonaInfoAgreement;
    @BindView(R.id.ko_tv_sensitive_info_agreement)
    AppCompatTextView koTvSensitiveInfoAgreement;
    @BindView(R.id.password_line)
    View passwordLine;
    @BindView(R.id.eye)
    AppCompatImageView ivEye;
    @BindView(R.id.login_facebook)
    AppCompatImageView loginFacebook;
    @BindView(R.id.login_wechat)
    AppCompatImageView loginWechat;
    @BindView(R.id.login_qq)
    AppCompatImageView loginQq;
    @BindView(R.id.login_weibo)
    AppCompatImageView loginWeibo;
    /**
     * Shows length, character-mix and strength feedback for the password as it is typed; the
     * password watcher in initData feeds it.
     */
    @BindView(R.id.passwordVerifyView)
    ICPasswordVerifyView passwordVerifyView;
    @BindView(R.id.consLoginByPassword)
    ConstraintLayout consLoginByPassword;

    private ThirdPartyLoginHelper thirdLoginHelper;

    /**
     * Created with the activity on the main thread, so work posted to it from thirdLoginListener
     * runs on the UI thread whatever thread the login helper calls back on.
     */
    private final Handler handler = new Handler();
    /**
     * Chooses which fields the submit button and validateInput require: true means email plus
     * password, false means email plus verify code. initData sets it to true.
     */
    private boolean passwordRegisterMode;

    private String email;
    private String password;
    /**
     * Starts as "0" and is overwritten with the trimmed code field every time
     * updateNextButtonState or the code watcher runs, so in password mode it usually holds an
     * empty string.
     */
    private String verifyCode = "0";//验证码

    /**
     * Holds the running resend countdown so onDestroy can dispose it and stop ticks from touching
     * views after the screen is gone.
     */
    private Disposable countdownDisposable;

    /**
     * Read from SpHelper in initView and again in initData; used to tint the submit button, links,
     * timer outline and focused password underline.
     */
    private int themeColor;

    /**
     * Receives the outcome of thirdLoginHelper.login. Every path clears the loading state started
     * in onViewClicked, and only a completed login with a known platform id goes on to the
     * presenter.
     */
    private final LoginCallback thirdLoginListener = new LoginCallback() {

        @Override
        public void onCancel(int i) {
           handler.post(() -> onLoadingCancel());
        }

        @Override
        public void onError(int i, String s) {
            LogUtils.log(TAG, "thirdLoginListener onError():" + s);
           handler.post(() -> onLoadingError());
        }

        @Override
        public void onComplete(int platFormId, String s, String accessToken, String extra) {
           // Loading is cleared through the handler, while the presenter call below runs on
           // whatever thread delivered onComplete.
           handler.post(() -> onLoadingDone());
            // Maps the platform id that onViewClicked passed to the helper to the type the
            // presenter expects: 741 (Facebook button) gives 100, 234 (WeChat) 104, 963 (QQ) 105,
            // 134 (Weibo) 106. Any other id leaves 0, and the check below then skips the login.
            int bmType = 0;
            switch (platFormId) {
                case 741: {
                    bmType = 100;
                    break;
                }
                case 234: {
                    bmType = 104;
                    break;
                }
                case 963: {
                    bmType = 105;
                    break;
                }
                case 134: {
                    bmType = 106;
                    break;
                }
            }
            // Needs a mapped type plus non-empty s and accessToken; if any is missing, nothing is
            // sent and the user only sees loading end.
            if (bmType > 0 && !TextUtils.isEmpty(s) && !TextUtils.isEmpty(accessToken)) {
                mPresenter.loginByThirdParty(s, accessToken, bmType);
            }
        }

        @Override
        public void onNotInstalled(int type) {
           handler.post(() -> onPlatformNotInstalled(type));
        }

        // Ends loading, then names the missing app for ids 134, 234 and 963; for 741 no toast is
        // shown.
        private void onPlatformNotInstalled(int type) {
            setLoadingComplete();
            switch (type) {
                case 134:
                    ToastUtils.showShort("微博没有安装");
                    break;
                case 234:
                    ToastUtils.showShort("微信没有安装");
                    break;
                case 963:
                    ToastUtils.showShort("QQ没有安装");
                    break;
            }
        }

        private void onLoadingCancel() {
            setLoadingComplete();
        }

        private void onLoadingDone() {
            setLoadingComplete();
        }

        private void onLoadingError() {
            setLoadingComplete();
        }
    };

    /**
     * A selected eye means masked text; unselected shows plain text by removing the
     * transformation.
     */
    private void updatePasswordVisibility() {
        if (ivEye.isSelected()) {
            mEdtRegisterPswAgain.setTransformationMethod(
                    new PasswordTransformationMethod());
        } else {
            mEdtRegisterPswAgain.setTransformationMethod(
                    null);
        }
        Objects.requireNonNull(mEdtRegisterPswAgain.getText());
        // Puts the cursor after the last character once the display changes, so toggling
        // visibility does not leave the cursor elsewhere in the field.
        mEdtRegisterPswAgain.setSelection(mEdtRegisterPswAgain.getText().length());
    }

    private void showPrivacyAgreementTip() {
        ToastUtils.showShort(ViewHelper.getStringByName("tips_privacy_agreement2",
                RegisterStepOneActivity.this, R.string.tips_privacy_agreement2));
    }

    /**
     * Always shows the password layout and hides the email-code layout, whatever registerMode is;
     * the flag only changes which inputs updateNextButtonState and validateInput demand.
     */
    private void setRegisterMode(boolean registerMode) {
        passwordRegisterMode = registerMode;
        consLoginByPassword.setVisibility(View.VISIBLE);
        consLoginByEmailCode.setVisibility(View.INVISIBLE);
        mEdtRegisterEmail.setHint(ViewHelper.getAppString(2131887753));
        EmailTitle.setText(ViewHelper.getStringByName("email", RegisterStepOneActivity.this, R.string.email));
        mEdtRegisterEmail.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
    }

    /**
     * Shared gate for submit and the platform buttons: shows the consent tip and returns false
     * when ivCkb is unticked.
     */
    private boolean checkPrivacyAgreed() {
        if (!ivCkb.isChecked()) {
            showPrivacyAgreementTip();
            return false;
        }
        return true;
    }

    @Override
    public int initView(@Nullable Bundle savedInstanceState) {
        themeColor = SpHelper.getThemeColor();
        setTheme(ThemeColorUtils.getThemeStyleRes(SpHelper.getThemeColorId()));
        return 2131492946;
    }

    @SuppressLint("CheckResult")
    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        StatusBarUtils.setStatusBarColor(this, Color.WHITE);//白色
        // EventBus throws when an object registers twice, so registration is skipped if this
        // instance is already subscribed.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        AnalyticsTracker.getInstance().track(AnalyticsEvent.RegisterStart);
        setTranslate();
        prepareUi();
        mEdtRegisterEmail.setOnlyShowWithEmail(true);
        Log.i(TAG, "initData");
        thirdLoginHelper = new ThirdPartyLoginHelper(this, thirdLoginListener);
        //按钮
        mBtnRegisterNext.setBackgroundDrawable(ThemeColorUtils.createRoundRectDrawable(themeColor, SizeUtils.dp2px(25)));
        toolbarTitle.setText("");
        mToolRightTv.setVisibility(View.VISIBLE);
        themeColor = SpHelper.getThemeColor();
        ViewHelper.blockSpaceInput(mEdtRegisterPswAgain);
        hasAcToLogin.setTextColor(themeColor);
        mToolRightTv.setTextColor(themeColor);
        // All four checkboxes only trigger a recount of the button state; the three age and info
        // boxes are not read anywhere else here.
        ivCkb.setOnCheckedChangeListener(this::onPrivacyCheckChanged);
        koIvYearCkb.setOnCheckedChangeListener(this::onYearCheckChanged);
        koIvPersonInfoCkb.setOnCheckedChangeListener(this::onPersonInfoCheckChanged);
        koIvSensitiveCkb.setOnCheckedChangeListener(this::onSensitiveCheckChanged);
        setAgreementSpans();
        // ClickableSpan links set by setAgreementSpans only respond to taps once the TextView has
        // a LinkMovementMethod.
        ckbPrivacyAgreement.setMovementMethod(LinkMovementMethod.getInstance());
        mEdtRegisterEmail.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear icon shows only while the email has text; it then recomputes the
                // button because email is one of the required fields.
                if (TextUtils.isEmpty(s.toString())) {
                    icEmailClear.setVisibility(View.GONE);
                } else {
                    icEmailClear.setVisibility(View.VISIBLE);
                }
                updateNextButtonState();
            }
        });
        mEdtRegisterPswAgain.setOnFocusChangeListener(this::onPasswordFocusChanged);

        codeInputView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Stores the trimmed code directly; updateNextButtonState below re-reads the same
                // value from the field anyway.
                verifyCode = s.toString().trim();
                updateNextButtonState();
            }
        });

        mEdtRegisterPswAgain.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String password = s.toString();
                //刷新密码状态等级
                if (TextUtils.isEmpty(password)) {
                    icClear.setVisibility(View.GONE);
                    passwordVerifyView.setTopLLvis(false);
                } else {
                    icClear.setVisibility(View.VISIBLE);
                    passwordVerifyView.setTopLLvis(true);
                }
                // The first rule lights for lengths 8 to 16 inclusive, the same bounds
                // validateInput enforces; for example 7 characters leaves it off and 16 keeps it
                // on.
                passwordVerifyView.setPasswordLv1State(s.toString().length() >= 8 && s.toString().length() <= 16);
                passwordVerifyView.setPasswordLv2State(PasswordUtils.isMixedCharTypes(password));
                passwordVerifyView.setPasswordScore(PasswordUtils.passwordStrength(password));
                updateNextButtonState();
            }
        });

        // Selected means hidden, so updatePasswordVisibility below masks the field from the start.
        ivEye.setSelected(true); // Start off hidden
        ivEye.setOnClickListener(this::onEyeClicked);
        icClear.setOnClickListener(this::onClearPassword);
        icEmailClear.setOnClickListener(this::onClearEmail);
        updatePasswordVisibility();

        // When no base URL has been saved yet, the locale default is stored and also made
        // Retrofit's global domain so this screen's requests use it straight away.
        if (TextUtils.isEmpty(SpHelper.getStringSetting("BaseUrl"))) {
            String localDefaultUrl = LocaleHelper.getDefaultBaseUrl();
            SpHelper.putString("BaseUrl", localDefaultUrl);
            RetrofitUrlManager.getInstance().setGlobalDomain(localDefaultUrl);
        }
        // Forces password mode before the first button update, so the initial state needs email
        // and password rather than a code.
        setRegisterMode(true);
        // Outlined timer background; startCountdown later dims it to half alpha while counting.
        tvTimer.setBackground(ThemeColorUtils.createStrokedRoundRectDrawable(themeColor, Color.WHITE, SizeUtils.dp2px(8), SizeUtils.dp2px(1)));
        updateNextButtonState();
    }

    private void prepareUi() {
    }

    /**
     * Called once per tick with 0 to 59 from startCountdown. The label shows 59 minus the tick, so
     * tick 0 gives "59(s)" and tick 58 gives "1(s)"; on tick 59 the label returns to the resend
     * text and the timer becomes tappable again at full alpha.
     */
    private void updateCountdown(Long number) {
        try {
            Log.e(TAG,"忘记密码倒计时  "+number);
            int current = 60 - 1 - number.intValue();
            tvTimer.setText(current + "(s)");
            if (number.intValue() == 60 - 1) {
                tvTimer.setText(ViewHelper.getAppString(2131887602));
                tvTimer.setClickable(true);
                tvTimer.setAlpha(1f);
            }
        } catch (Exception e) {
            Log.i(TAG,"忘记密码空指针");
        }
    }

    private void onPrivacyCheckChanged(CompoundButton buttonView, boolean isChecked) {
        updateNextButtonState();
    }

    private void onYearCheckChanged(CompoundButton buttonView, boolean isChecked) {
        updateNextButtonState();
    }

    private void onPersonInfoCheckChanged(CompoundButton buttonView, boolean isChecked) {
        updateNextButtonState();
    }

    private void onSensitiveCheckChanged(CompoundButton buttonView, boolean isChecked) {
        updateNextButtonState();
    }

    private void onClearPassword(View v) {
        mEdtRegisterPswAgain.setText("");
    }

    private void onClearEmail(View v) {
        mEdtRegisterEmail.setText("");
    }

    private void onEyeClicked(View v) {
        ivEye.setSelected(!ivEye.isSelected());
        updatePasswordVisibility();
    }

    /**
     * The underline takes the theme colour while the password field has focus and a colour
     * resource otherwise.
     */
    private void onPasswordFocusChanged(View v, boolean hasFocus) {
        if (hasFocus) {
            passwordLine.setBackgroundColor(themeColor);
        } else {
            passwordLine.setBackgroundResource(2131099857);
        }
    }

    /**
     * Sets labels and hints through ViewHelper.getStringByName, which also takes the bundled
     * resource; the XXX subscriber re-applies a similar set when it receives code 896.
     */
    private void setTranslate() {
        mToolRightTv.setText(ViewHelper.getStringByName("feedback",
                RegisterStepOneActivity.this, R.string.feedback));
        pswTv.setText(ViewHelper.getStringByName("password", RegisterStepOneActivity.this, R.string.password));
        hasAcToLogin.setText(ViewHelper.getStringByName("login_account",
                RegisterStepOneActivity.this, R.string.login_account));
        mBtnRegisterNext.setText(ViewHelper.getStringByName("register",
                RegisterStepOneActivity.this, R.string.register));
        mEdtRegisterPswAgain.setHint(ViewHelper.getStringByName("login_psw",
                RegisterStepOneActivity.this, R.string.login_psw));
        tvCantNotGetVerifyCode.setText(ViewHelper.getAppString(2131886637));
        tvTimer.setText(ViewHelper.getAppString(2131887602));
    }

    /**
     * Re-reads all three inputs on every call, so email, password and verifyCode always mirror the
     * fields after any edit or checkbox change. Password mode needs consent, email and password;
     * code mode needs consent, email and code.
     */
    private void updateNextButtonState() {
        email = mEdtRegisterEmail.getEditableText().toString().trim();
        password = mEdtRegisterPswAgain.getEditableText().toString().trim();
        verifyCode = codeInputView.getEditableText().toString().trim();
        if (passwordRegisterMode) {
            setNextButtonEnabled(isPrivacyChecked() && !TextUtils.isEmpty(email)
                    && !TextUtils.isEmpty(password));
            return;
        }
        setNextButtonEnabled(isPrivacyChecked() && !TextUtils.isEmpty(email)
                && !TextUtils.isEmpty(verifyCode));
    }

    /**
     * Only changes alpha, 1.0 or 0.5; the button still receives clicks, and onViewClicked relies
     * on validateInput to reject incomplete input.
     */
    private void setNextButtonEnabled(boolean enabled) {
        mBtnRegisterNext.setAlpha(enabled ? 1.0f : 0.5f);
    }

    private boolean isPrivacyChecked() {
        return ivCkb.isChecked();
    }

    /**
     * Checks run in a fixed order and stop at the first failure with its own toast, leaving
     * consent last, so a user sees input errors before the consent tip. Code mode accepts a code
     * of 4 to 6 characters after trimming, so "123" fails and "1234" passes.
     */
    private boolean validateInput() {

        email = mEdtRegisterEmail.getEditableText().toString().trim();
        password = mEdtRegisterPswAgain.getEditableText().toString().trim();
        if (!passwordRegisterMode) {
            if (!DataUtil.isValidEmail(email)) {
                ToastUtils.showShort(ViewHelper.getAppString(2131886989));
                return false;
            }
            // If the verify code is empty or isn't its length 4, 5 or 6
            verifyCode = codeInputView.getEditableText().toString().trim();
            if (StringUtils.isTrimEmpty(verifyCode)
                    || verifyCode.length() < 4 || verifyCode.length() > 6) {
                ToastUtils.showShort(ViewHelper.getAppString(2131887884));
                return false;
            }
            return checkPrivacyAgreed();
        } else {
            // Validate email
            if (StringUtils.isTrimEmpty(email)) {
                ToastUtils.showShort(ViewHelper.getStringByName("warn_email_input",
                        RegisterStepOneActivity.this, R.string.warn_email_input));
                return false;
            }

            if (!DataUtil.isValidEmail(email)) {
                ToastUtils.showShort(ViewHelper.getStringByName("warn_email_format",
                        RegisterStepOneActivity.this, R.string.warn_email_format));
                return false;
            }
            // Validate password
            if (StringUtils.isTrimEmpty(password)) {
                ToastUtils.showShort(ViewHelper.getStringByName("warn_psw_input",
                        RegisterStepOneActivity.this, R.string.warn_psw_input));
                return false;
            }
            // Length must be 8 to 16 after trimming; "abc1234" (7 characters) fails here, and a
            // 17-character password fails in the next check, both with the same message.
            if (password.length() < 8) {
                ToastUtils.showShort(ViewHelper.getStringByName("pwd_format_error",
                        RegisterStepOneActivity.this, R.string.pwd_format_error));
                return false;
            }
            if (password.length() > 16) {
                ToastUtils.showShort(ViewHelper.getStringByName("pwd_format_error",
                        RegisterStepOneActivity.this, R.string.pwd_format_error));
                return false;
            }
            // Last password rule; the same check drives the second indicator in
            // passwordVerifyView, so the user sees it before submitting.
            if (!PasswordUtils.isMixedCharTypes(password)) {
                ToastUtils.showShort(ViewHelper.getStringByName("pwd_format_error",
                        RegisterStepOneActivity.this, R.string.pwd_format_error));
                return false;
            }
            return checkPrivacyAgreed();
        }
    }

    @OnClick({R.id.hasAcToLogin, R.id.btn_register_next,
            R.id.toolbar_right_tv, R.id.login_weibo, R.id.login_wechat,
            R.id.login_qq, R.id.login_facebook, R.id.tvTimer})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.hasAcToLogin:
                // Only when both language and device-location checks hold does the login screen
                // get code_login set to true; otherwise it opens with no extras.
                if (SpHelper.isSimplifiedChinese() && SpHelper.isDeviceInChina()) {
                    Intent intent = new Intent(this, LoginActivity.class);
                    intent.putExtra("code_login", true);
                    ActivityUtils.startActivity(intent);
                } else {
                    ActivityUtils.startActivity(this, LoginActivity.class);
                }
                break;
            case R.id.btn_register_next:
                if (validateInput()) {
                    // In password mode verifyCode holds the code field's trimmed text, often
                    // empty; the parsed number, with 0 as the fallback argument, is still passed
                    // to the presenter.
                    int vc = NumberParser.parseInt(verifyCode, 0);
                    // The password is passed through CryptoUtils.md5 before it leaves the
                    // activity. Only the plain text stays in the field.
                    mPresenter.registerAccount(email, CryptoUtils.md5(password), vc);
                }
                break;
            case R.id.toolbar_right_tv:
                ActivityUtils.startActivity(this, FeedbackListAndHistoryActivity.class);
                break;
            case R.id.login_weibo:
                // Each platform button checks consent, then shows loading before handing its id to
                // the helper; thirdLoginListener is what clears that loading again.
                if (!checkPrivacyAgreed()) return;
                setLoading();
                thirdLoginHelper.login(134);
                break;
            case R.id.login_wechat:
                if (!checkPrivacyAgreed()) return;
                setLoading();
                thirdLoginHelper.login(234);
                break;
            case R.id.login_qq:
                if (!checkPrivacyAgreed()) return;
                setLoading();
                thirdLoginHelper.login(963);
                break;
            case R.id.login_facebook:
                if (!checkPrivacyAgreed()) return;
                setLoading();
                thirdLoginHelper.login(741);
                break;
            case R.id.tvTimer:
                // The code request only needs a valid email; the countdown does not start here but
                // when onDataSuccess gets code 11.
                email = mEdtRegisterEmail.getEditableText().toString().trim();
                if (!DataUtil.isValidEmail(email)) {
                    ToastUtils.showShort(ViewHelper.getAppString(2131886989));
                    return;
                }
                mPresenter.sendEmailCode(email, 0, 1);
                break;
        }
    }

    /**
     * Builds one string from four parts: intro, first bracketed title, joining word, second
     * bracketed title. With lengths 10, 6, 2 and 6, the first link covers characters 10 to 16 and
     * opens the privacy policy, and the second covers 18 to 24 and opens the user agreement. Each
     * link range also gets an UnderlineSpan that paints it in themeColor with the underline turned
     * off.
     */
    private void setAgreementSpans() {
        String stepOne = ViewHelper.getAppString(2131887746);
        String privacyAgreement = "《" + ViewHelper.getAppString(2131887359) + "》";
        String andString = ViewHelper.getAppString(2131887364);
        String privacyRights = "《" + ViewHelper.getAppString(2131887363) + "》";
        String completeText = stepOne + privacyRights + andString + privacyAgreement;
        SpannableString spannableString = new SpannableString(completeText);
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                FaqHelper.openPrivacyPolicy(RegisterStepOneActivity.this);
            }
        }, stepOne.length(), stepOne.length() + privacyRights.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        spannableString.setSpan(new UnderlineSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(themeColor);
                ds.setUnderlineText(false); // Remove the underline

            }
        }, stepOne.length(), stepOne.length() + privacyRights.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                FaqHelper.openUserAgreement(RegisterStepOneActivity.this);
            }
        }, stepOne.length() + privacyRights.length() + andString.length(), completeText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        spannableString.setSpan(new UnderlineSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(themeColor);
                ds.setUnderlineText(false); // Remove the underline
            }
        }, stepOne.length() + privacyRights.length() + andString.length(), completeText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ckbPrivacyAgreement.setText(spannableString);
    }


    @Override
    public void setupActivityComponent(AppComponent appComponent) {
        DaggerLoginComponent
                .builder()
                .appComponent(appComponent)
                .loginModule(new LoginModule(this))
                .build()
                .injectRegisterStepOneActivity(this);
    }

    /**
     * Disables and dims the timer, then emits ticks starting at once and once a second after that;
     * take(60) stops after ticks 0 through 59, which is when updateCountdown re-enables the
     * button. onBackpressureLatest drops stale ticks if the UI falls behind.
     */
    private void startCountdown() {
        tvTimer.setClickable(false);
        tvTimer.setAlpha(0.5f);
        // Each call replaces the stored disposable with the new subscription.
        countdownDisposable = Flowable.interval(0, 1, TimeUnit.SECONDS)
                .take(60)
                .onBackpressureLatest()
                .compose(RxTransformers.flowableIoToMainTransformer())
                .subscribe(this::updateCountdown);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // countdownDisposable is still null if no code was ever requested, hence the check.
        if (null != countdownDisposable) {
            countdownDisposable.dispose();
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
    /**
     * Runs on the main thread because of ThreadMode.MAIN, so it can touch views directly. Code 896
     * re-reads labels by name and rebuilds the agreement links; code 991 shows a dialog with
     * cancel and confirm buttons that have no click handlers; any other code is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void XXX(WeightListItem listItem) {
        switch (listItem.getCode()) {
            case 896: {
                mToolRightTv.setText(ViewHelper.getStringByName("feedback",
                        RegisterStepOneActivity.this, R.string.feedback));
                EmailTitle.setText(ViewHelper.getStringByName("email", RegisterStepOneActivity.this, R.string.email));
                // Unlike setTranslate, this sets the password label from psw_setting and the
                // button text from next instead of register.
                pswTv.setText(ViewHelper.getStringByName("psw_setting", RegisterStepOneActivity.this, R.string.psw_setting));
                hasAcToLogin.setText(ViewHelper.getStringByName("login_account",
                        RegisterStepOneActivity.this, R.string.login_account));
                mBtnRegisterNext.setText(ViewHelper.getStringByName("next",
                        RegisterStepOneActivity.this, R.string.next));
                mEdtRegisterPswAgain.setHint(ViewHelper.getStringByName("login_psw",
                        RegisterStepOneActivity.this, R.string.login_psw));
                setAgreementSpans();
                break;
            }
            case 991:
                String message = ViewHelper.getStringByName("login_warn_registered",
                        RegisterStepOneActivity.this, R.string.login_warn_registered);
                new MaterialDialog(this, MaterialDialog.getDEFAULT_BEHAVIOR()).message(null
                        , message, null)
                        .negativeButton(null, ViewHelper.getStringByName("cancel",
                                        RegisterStepOneActivity.this, R.string.cancel),
                                null)
                        .positiveButton(null, ViewHelper.getStringByName("confirm",
                                RegisterStepOneActivity.this, R.string.confirm), null)
                        .show();
                break;
        }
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
    public void showMessage(String message) {
        ToastUtils.showShort(message);
    }

    @Override
    public void onDataSuccess(RegisterOrLoginResponse dataSuccess, int code) {
        if (code == 171) {
            ToastUtils.showShort(ViewHelper.getStringByName("register_success",
                    RegisterStepOneActivity.this, R.string.register_success));
            AnalyticsTracker.getInstance().track(AnalyticsEvent.RegisterEnd);
            Intent nickNameIntent = new Intent(this, FillUserInfoActivity.class);
            nickNameIntent.putExtra("type", 6);
            ActivityUtils.startActivity(nickNameIntent);
            finish();
        } else if (code == 16) {
            ToastUtils.showShort(ViewHelper.getStringByName("login_success",
                    RegisterStepOneActivity.this, R.string.login_success));
            ActivityUtils.startActivity(MainActivity.class);
            ActivityUtils.finishActivity(LauncherScrollActivity.class);
            finish();
        } else if (172 == code) {
            // A null or empty users list goes to the user-info screen like code 171; a non-empty
            // list ends loading and asks the presenter to sync instead of navigating.
            if (dataSuccess.getUsers() == null || dataSuccess.getUsers().size() <= 0) {
                ToastUtils.showShort(ViewHelper.getStringByName("login_success", RegisterStepOneActivity.this, R.string.login_success));
                Intent intent = new Intent(RegisterStepOneActivity.this, FillUserInfoActivity.class);
                intent.putExtra("type", 6);
                ActivityUtils.startActivity(intent);
                finish();
            } else {
               // Taken from the device clock, in seconds. The sync range runs from this moment
               // back 155520000 seconds, for example 1700000000 down to 1544480000.
               long serverTime = (System.currentTimeMillis()) / 1000 ;
                setLoadingComplete();
                mPresenter.syncFromServer(serverTime, serverTime - 155520000L);
            }
        } else if (code == 11) {
            startCountdown();
            ToastUtils.showShort(ViewHelper.getAppString(2131887845));
        }
    }

    @Override
    public void onVerifyCodeSuccess(VerifyCodeResponse vcResponse, int sendEmailType) {

    }

    @Override
    public void launchActivity(@NonNull Intent intent) {

    }

    @Override
    public void killMyself() {

    }
}
