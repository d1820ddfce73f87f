/*
 * Runs the login screen, which signs a user in three ways: email and password, email (or a phone
 * number when the language is simplified Chinese) plus a sent code, or a third-party provider
 * whose outcome arrives through thirdPartyListener. Taps go to onViewClicked, which validates the
 * inputs and passes them to the injected LoginPresenter. The presenter replies through the
 * LoginView callbacks, and onDataSuccess either opens the next screen or starts the resend
 * countdown. The fields email, password and verifyCode are refreshed by updateNextButtonState and
 * read by the click handlers. passwordEdited and passwordRemembered decide whether the typed
 * password is hashed or the stored one is sent. initData must run first, because it builds the
 * third-party helper, registers with EventBus (whose events reset the remembered password, show
 * error dialogs or reload texts) and wires every listener.
 */
package cn.daldenix.daldenix.mvp.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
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
import cn.daldenix.daldenix.widget.EmailAutoCompleteTextView;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.RegexUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.jess.arms.di.component.AppComponent;
import com.jess.arms.utils.ArmsUtils;
import com.tencent.mars.xlog.Log;

import component.DaggerLoginComponent;

import locale.LocaleHelper;

import api.LoginView;

import io.reactivex.Flowable;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

import logging.Logger;

import me.jessyan.retrofiturlmanager.RetrofitUrlManager;

import module.LoginModule;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import thirdlogin.LoginCallback;
import thirdlogin.ThirdPartyLoginHelper;

public class LoginActivity extends SuperActivity<LoginPresenter> implements LoginView {

    @BindView(R.id.codeInputView)
    AppCompatEditText codeInputView;
    @BindView(R.id.tv_cant_not_get_verify_code)
    AppCompatTextView tvCantNotGetVerifyCode;
    @BindView(R.id.tv_login_by_email_code)
    AppCompatTextView tvLoginByEmailCode;
    @BindView(R.id.tv_login_by_email_code_title)
    AppCompatTextView tvLoginByEmailCodeTitle;
    @BindView(R.id.cons_login_by_email_code)
    ConstraintLayout consLoginByEmailCode;
    @BindView(R.id.psdRsgText)
    AppCompatTextView psdRsgText;
    @BindView(R.id.cbk_remember)
    AppCompatCheckBox cbkRemember;
    @BindView(R.id.tvForgetPsw)
    AppCompatTextView tvForget;
    @BindView(R.id.psdTitle)
    AppCompatTextView psdTitle;
    @BindView(R.id.app_bar)
    TextView toolbarTitle;
    @BindView(R.id.btn_register_next)
    AppCompatTextView mBtnRegisterNext;
    @BindView(R.id.email_title)
    AppCompatTextView mEmailTitle;
    @BindView(R.id.toolRightTv)
    TextView mToolRightTv;
    @BindView(R.id.edtRegisterEmail)
    EmailAutoCompleteTextView mEdtRegisterEmail;
    @BindView(R.id.psdEdt)
    AppCompatEditText mEdtRegisterPsw;
    @BindView(R.id.tvToRegister)
    AppCompatTextView tvToRegister;
    @BindView(R.id.tv_timer)
    AppCompatTextView tvTimer;
    @BindView(R.id.ck_privacy_agreement_agree)
    AppCompatTextView ckbPrivacyAgreement;
    @BindView(R.id.iv_privacy_ckb)
    AppCompatCheckBox ivPrivacyCkb;
    @BindView(R.id.cons_login_by_password)
    ConstraintLayout consLoginByPassword;
    @BindView(R.id.psdEye)
    AppCompatImageView passwordEye;
    @BindView(R.id.login_wechat)
    AppCompatImageView loginWechat;
    @BindView(R.id.login_qq)
    AppCompatImageView loginQq;
    @BindView(R.id.login_weibo)
    AppCompatImageView loginWeibo;
    @BindView(R.id.login_facebook)
    AppCompatImageView loginFacebook;
    @BindView(R.id.ko_iv_sensitive_ckb)
    AppCompatCheckBox koIvSensitiveCkb;
    @BindView(R.id.ko_tv_sensitive_info_agreement)
    AppCompatTextView koTvSensitiveInfoAgreement;
    @BindView(R.id.ko_ll_sensitive_ckb)
    LinearLayoutCompat koSensitiveLlCkb;
    @BindView(R.id.ko_iv_person_info_ckb)
    AppCompatCheckBox koIvPersonInfoCkb;
    @BindView(R.id.ko_person_info_agreement)
    AppCompatTextView koPersonaInfoAgreement;
    @BindView(R.id.ko_ll_person_info_ckb)
    LinearLayoutCompat koPersonInfoLlCkb;
    @BindView(R.id.ko_iv_year_ckb)
    AppCompatCheckBox koIvYearCkb;
    @BindView(R.id.ko_years_tv_agreement)
    AppCompatTextView koYearsTvAgreement;
    @BindView(R.id.ko_ll_year_ckb)
    LinearLayoutCompat koYearLlCkb;
    @BindView(R.id.ll_register_ckb)
    LinearLayoutCompat llRegisterCkb;
    @BindView(R.id.iv_email_clear)
    AppCompatImageView ivEmailClear;
    @BindView(R.id.iv_password_clear)
    AppCompatImageView ivPasswordClear;
    /**
     * Trimmed email captured by the validators and by the timer click, then handed to the
     * presenter. It is kept apart from email, which changes on every keystroke.
     */
    private String inputEmail;
    /**
     * Cached in initView before the layout exists. Later read by the agreement spans, setTheme(),
     * the button background and the timer stroke.
     */
    private int themeColor;
    /**
     * Starts as the address saved under key "email" in SPUtils. updateNextButtonState then
     * overwrites it with the field text, so the email watcher compares new text against the value
     * from before that watcher's own refresh.
     */
    private String email;
    private String password;
    private String verifyCode;
    /**
     * True while the code panel is shown. Only setLoginMode writes it, and onViewClicked and the
     * validators branch on it.
     */
    private boolean codeLoginMode;
    /**
     * Read from the "code_login" intent extra, defaulting to false. It is applied as the last step
     * of initData, so it overrides the mode set earlier by initTexts.
     */
    private boolean startWithCodeLogin;
    /**
     * Holds only the most recent countdown. onDestroy disposes it so no tick reaches the views
     * after destruction.
     */
    private Disposable countdownDisposable;
    /**
     * Set to true by the password watcher on any change made outside an eye toggle. In
     * onViewClicked, together with passwordRemembered, it picks the hashed typed password over the
     * stored one.
     */
    private boolean passwordEdited;
    /**
     * Created as the activity is constructed. Runnables posted to it run on that thread's looper,
     * which is where the listener below does its view work.
     */
    private final Handler handler = new Handler();
    private boolean passwordRemembered;
    /**
     * Filled from SpHelper.getPsw() in initData. A non-empty value makes the email watcher tie the
     * remember checkbox and password field to the typed address; event code 6006 empties it.
     */
    private String rememberedEmail;
    /**
     * True only for the duration of onPasswordEyeClick. It keeps text callbacks raised by the
     * transformation change from counting as a password edit.
     */
    private boolean eyeToggling;

    /**
     * Built in initData with thirdPartyListener. The provider buttons call login with type 234,
     * 963, 134 or 741, and the listener receives the same type back.
     */
    private ThirdPartyLoginHelper thirdPartyLogin;
    /**
     * Every outcome posts its loading-state reset through handler, so setLoadingComplete runs on
     * the handler's thread whatever thread calls the listener.
     */
    private final LoginCallback thirdPartyListener = new LoginCallback() {
        private void finishLoadingOnSuccess() {
            setLoadingComplete();
        }

        private void finishLoadingOnError() {
            setLoadingComplete();
        }

        // Shows a short toast only for types 234, 963 and 134. Any other type just clears the
        // loading state.
        private void handleThirdPartyNotInstalled(int code) {
            setLoadingComplete();
            if (code == 234) {
                ToastUtils.showShort("\u5fae\u4fe1\u6ca1\u6709\u5b89\u88c5");
            } else if (code == 963) {
                ToastUtils.showShort("QQ\u6ca1\u6709\u5b89\u88c5");
            } else if (code == 134) {
                ToastUtils.showShort("\u5fae\u535a\u6ca1\u6709\u5b89\u88c5");
            }
        }

        private void finishLoadingOnCancel() {
            setLoadingComplete();
        }

        @Override
        public void onCancel(int type) {
            handler.post(() -> {
                finishLoadingOnCancel();
            });
        }

        @Override
        public void onError(int type, String error) {
            // The error text is only logged. The user sees nothing beyond loading ending.
            LogUtils.log(TAG, "thirdLoginListener onError():" + error);
            handler.post(() -> {
                finishLoadingOnError();
            });
        }

        @Override
        public void onComplete(int type, String nickname, String thirdId, String profilePhoto) {
            // The loading reset is posted, while the mapping and the presenter call below run at
            // once on the calling thread.
            handler.post(() -> {
                finishLoadingOnSuccess();
            });
            // Maps the provider type to the presenter's login type; for example 234 becomes 104
            // and 741 becomes 100. An unknown type leaves 0, and the check below then skips the
            // request.
            int loginType = 0;
            switch (type) {
                case 134:
                    loginType = 106;
                    break;
                case 234:
                    loginType = 104;
                    break;
                case 741:
                    loginType = 100;
                    break;
                case 963:
                    loginType = 105;
                    break;
            }
            if (loginType > 0) {
                // Both nickname and thirdId must be non-empty, or the callback ends with loading
                // cleared and no login sent.
                if (!TextUtils.isEmpty(nickname) && !TextUtils.isEmpty(thirdId)) {
                    mPresenter.loginByThirdParty(nickname, thirdId, loginType);
                }
            }
        }

        @Override
        public void onNotInstalled(int type) {
            handler.post(() -> {
                handleThirdPartyNotInstalled(type);
            });
        }
    };

    /**
     * Builds one string with two tappable ranges. Clicking them relies on the LinkMovementMethod
     * set in setupListeners.
     */
    private void setupPrivacyAgreementText() {
        String prefix = ViewHelper.getAppString(R.string.tips_privacy_agreement);
        String suffix1 = "《" + ViewHelper.getAppString(R.string.kPersonalInformationUserAgreement) + "》";
        String middle = ViewHelper.getAppString(R.string.personalPrivacyAgreement);
        String suffix2 = "《" + ViewHelper.getAppString(R.string.kPlatformUserAgreement) + "》";
        // The order is prefix, platform agreement, middle, personal-information agreement. The
        // offsets computed below depend on this order, and reordering it would move the tap
        // targets.
        String message = prefix + suffix2 + middle + suffix1;
        SpannableString span = new SpannableString(message);
        ClickableSpan userAgreementClickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                FaqHelper.showUserAgreement(LoginActivity.this);
            }
        };
        // For example, a prefix of 10 chars and a suffix2 of 8 chars give a first range of 10 to
        // 18. A middle of 3 then starts the second range at 21, running to the end.
        int start = prefix.length();
        int end = start + suffix2.length();
        span.setSpan(userAgreementClickableSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Paints the same range in themeColor with no underline, so the link shows only as colored
        // text.
        span.setSpan(new UnderlineSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(themeColor);
                ds.setUnderlineText(false);
            }
        }, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Skips past middle, so the second range covers exactly suffix1 at the end of the message.
        start = end + middle.length();
        span.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                FaqHelper.showPrivacyPolicy(LoginActivity.this);
            }
        }, start, message.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        span.setSpan(new UnderlineSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(themeColor);
                ds.setUnderlineText(false);
            }
        }, start, message.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ckbPrivacyAgreement.setText(span);
    }

    @Override
    public void onVerifyCodeSuccess(VerifyCodeResponse result, int times) {

    }

    /**
     * Must run after initData has pre-filled the email and password. Those earlier setText calls
     * therefore fire no watchers, and passwordEdited stays false for a pre-filled password.
     */
    private void setupListeners() {
        // Without this movement method the ClickableSpans in the agreement text would not receive
        // taps.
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
                if (TextUtils.isEmpty(s.toString())) {
                    ivEmailClear.setVisibility(View.GONE);
                } else {
                    ivEmailClear.setVisibility(View.VISIBLE);
                }
                // Applies only when a stored credential exists. Text that differs from email drops
                // the remember tick and empties the password, and text equal to it restores the
                // tick and the masked text.
                if (!StringUtils.isEmpty(rememberedEmail) && !email.equals(s.toString().trim())) {
                    cbkRemember.setChecked(false);
                    // Emptying the field fires the password watcher, which marks the password as
                    // edited. Because passwordRemembered is also false, the next login hashes
                    // whatever is typed.
                    mEdtRegisterPsw.setText("");
                    passwordRemembered = false;
                } else if (!StringUtils.isEmpty(rememberedEmail) && email.equals(s.toString().trim())) {
                    cbkRemember.setChecked(true);
                    passwordEdited = false;
                    passwordRemembered = true;
                    // This setText fires the password watcher, which sets passwordEdited back to
                    // true. passwordRemembered being true is what still routes login to the stored
                    // password.
                    mEdtRegisterPsw.setText("123*****45678");
                }
                updateNextButtonState();
            }
        });
        mEdtRegisterPsw.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear icon and the edited flag are skipped during an eye toggle, but the
                // button state below is refreshed either way.
                if (!eyeToggling) {
                    passwordEdited = true;
                    if (TextUtils.isEmpty(s.toString())) {
                        ivPasswordClear.setVisibility(View.GONE);
                    } else {
                        ivPasswordClear.setVisibility(View.VISIBLE);
                    }
                    Logger.log("afterTextChanged");
                }

                updateNextButtonState();
            }
        });
        codeInputView.addTextChangedListener(new TextWatcher() {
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

        ivPasswordClear.setOnClickListener(this::onClearPasswordClick);
        ivEmailClear.setOnClickListener(this::onClearEmailClick);

        // In updatePasswordVisibility a selected eye means masked text, so the eye starts in the
        // masked state.
        passwordEye.setSelected(true);
        passwordEye.setOnClickListener(this::onPasswordEyeClick);
        // All four checkboxes only recompute the button state, and only ivPrivacyCkb is read in
        // that computation.
        ivPrivacyCkb.setOnCheckedChangeListener(this::onPrivacyCheckedChanged);
        koIvPersonInfoCkb.setOnCheckedChangeListener(this::onPersonInfoCheckedChanged);
        koIvSensitiveCkb.setOnCheckedChangeListener(this::onSensitiveCheckedChanged);
        koIvYearCkb.setOnCheckedChangeListener(this::onYearCheckedChanged);

        // Same block as in initData: shows the register checkbox row and hides the three ko rows.
        // It acts only if the row has been hidden since then.
        if (llRegisterCkb.getVisibility() != View.VISIBLE) {
            llRegisterCkb.setVisibility(View.VISIBLE);
            koYearLlCkb.setVisibility(View.GONE);
            koPersonInfoLlCkb.setVisibility(View.GONE);
            koSensitiveLlCkb.setVisibility(View.GONE);
        }
    }

    /**
     * Selected eye applies PasswordTransformationMethod; unselected removes any transformation and
     * shows plain text.
     */
    private void updatePasswordVisibility() {
        if (passwordEye.isSelected()) {
            mEdtRegisterPsw.setTransformationMethod(new PasswordTransformationMethod());
        } else {
            mEdtRegisterPsw.setTransformationMethod(null);
        }
        // Changing the transformation can move the cursor, so it is put back at the end of the
        // text.
        mEdtRegisterPsw.setSelection(mEdtRegisterPsw.getText().length());
    }

    /**
     * Also called for EventBus code 896, so every label is loaded again through
     * ViewHelper.getStringByName.
     */
    private void initTexts() {
        mBtnRegisterNext.setText(ViewHelper.getStringByName("login", this, R.string.login));
        mEmailTitle.setText(ViewHelper.getStringByName("email", this, R.string.email));
        mToolRightTv.setText(ViewHelper.getStringByName("language", this, R.string.language));
        tvToRegister.setText(ViewHelper.getStringByName("register", this, R.string.register));
        psdTitle.setText(ViewHelper.getStringByName("password", this, R.string.password));

        mEdtRegisterPsw.setHint(ViewHelper.getStringByName("login_psw", this, R.string.login_psw));
        tvForget.setText(ViewHelper.getStringByName("forget_psw", this, R.string.forget_psw));
        cbkRemember.setText(ViewHelper.getStringByName("key_remember_password", this, R.string.key_remember_password));
        psdRsgText.setText(ViewHelper.getStringByName("tips_psw_setting", this, R.string.tips_psw_setting));

        tvLoginByEmailCode.setText(ViewHelper.getStringByName("login_by_verify_code", this, R.string.login_by_verify_code));
        mEdtRegisterEmail.setHint(ViewHelper.getStringByName("tips_register_by_email", this, R.string.tips_register_by_email));
        tvLoginByEmailCodeTitle.setText(ViewHelper.getStringByName("verification_code", this, R.string.verification_code));
        tvCantNotGetVerifyCode.setText(ViewHelper.getStringByName("enter_code_fifty_min", this, R.string.enter_code_fifty_min));

        koYearsTvAgreement.setText(ViewHelper.getStringByName("privacy_agreement_age_limit_koera", this, R.string.privacy_agreement_age_limit_koera));


        tvTimer.setText(ViewHelper.getAppString(R.string.send));

        // Must follow the texts above, because setLoginMode overwrites tvForget, the email hint
        // and the mode label per mode. Without it, code mode would keep password-mode labels.
        setLoginMode(codeLoginMode);
        setupPrivacyAgreementText();
    }

    private void showPrivacyNotAgreedToast() {
        ToastUtils.showShort(ViewHelper.getStringByName("tips_privacy_agreement2", this, R.string.tips_privacy_agreement2));
    }

    /**
     * The mode label is set to the name of the other mode; onViewClicked compares against it to
     * decide which way to switch. In code mode tvForget gets the not_account text, and its click
     * then opens the code sign-up screen.
     */
    private void setLoginMode(boolean codeMode) {
        codeLoginMode = codeMode;
        if (codeMode) {
            tvForget.setText(ViewHelper.getAppString(R.string.not_account));
            consLoginByPassword.setVisibility(View.INVISIBLE);
            consLoginByEmailCode.setVisibility(View.VISIBLE);
            mEdtRegisterEmail.setHint(ViewHelper.getAppString(R.string.tips_register_by_email));
            mEdtRegisterEmail.setOnlyShowWithEmail(true);
            mEmailTitle.setText(ViewHelper.getAppString(R.string.email));
            tvLoginByEmailCode.setText(ViewHelper.getAppString(R.string.login_by_psw));
        } else {
            tvForget.setVisibility(View.VISIBLE);
            consLoginByEmailCode.setVisibility(View.INVISIBLE);
            consLoginByPassword.setVisibility(View.VISIBLE);

            mEmailTitle.setText(ViewHelper.getAppString(R.string.email));
            mEdtRegisterEmail.setOnlyShowWithEmail(false);
            mEdtRegisterEmail.setHint(ViewHelper.getAppString(R.string.tips_register_by_email));
            tvLoginByEmailCode.setText(ViewHelper.getAppString(R.string.login_by_verify_code));
        }
    }

    /**
     * Shows the not-agreed toast as a side effect, so callers must not add a toast of their own.
     */
    private boolean isPrivacyChecked() {
        if (!ivPrivacyCkb.isChecked()) {
            showPrivacyNotAgreedToast();
            return false;
        }
        return true;
    }

    /**
     * Stores the trimmed field in inputEmail. The format check is skipped in code mode, so "abc"
     * passes there but fails in password mode.
     */
    private boolean checkEmailLoginInput() {
        inputEmail = mEdtRegisterEmail.getEditableText().toString().trim();
        if (StringUtils.isTrimEmpty(inputEmail)) { //检查邮箱
            ToastUtils.showShort(ViewHelper.getStringByName("tips_register_by_email", this, R.string.tips_register_by_email));
            return false;
        } else if (!DataUtil.isValidEmail(inputEmail) && !codeLoginMode) {
            ToastUtils.showShort(ViewHelper.getStringByName("warn_email_format", this, R.string.warn_email_format));
            return false;
        }
        return true;
    }

    private boolean checkCodeLoginInput() {
        inputEmail = mEdtRegisterEmail.getEditableText().toString().trim();
        // With simplified Chinese either a valid email or a phone number is accepted; otherwise
        // only an email is.
        if (SpHelper.isSimplifiedChinese()) {
            if (DataUtil.isValidEmail(inputEmail) || PasswordUtils.isPhoneNumber(inputEmail)) {
            } else {
                ToastUtils.showShort(ViewHelper.getAppString(R.string.toast_email_phone_invalid));
                return false;
            }
        } else {
            if (!DataUtil.isValidEmail(inputEmail)) {
                ToastUtils.showShort(ViewHelper.getAppString(R.string.warn_email_format));
                return false;
            }
        }

        verifyCode = codeInputView.getEditableText().toString().trim();
        // The trimmed code must be 4 to 6 chars: "12345" passes and "123" fails.
        if (StringUtils.isTrimEmpty(verifyCode) || (verifyCode.length() < 4 || verifyCode.length() > 6)) {
            ToastUtils.showShort(ViewHelper.getAppString(R.string.toast_verify_code));
            return false;
        }
        // The privacy check comes last, so its toast appears only once both fields are valid.
        return isPrivacyChecked();
    }

    /**
     * Checks run in order: email, password present, length 6 to 16, privacy. The first failure
     * shows its toast and returns false; for example "abc12" (5 chars) fails on length.
     */
    private boolean checkPasswordLoginInput() {
        //邮箱验证
        if (!checkEmailLoginInput()) return false;

        //密码
        password = mEdtRegisterPsw.getEditableText().toString().trim();
        if (StringUtils.isTrimEmpty(password)) {
            ToastUtils.showShort(ViewHelper.getStringByName("warn_psw_input", this, R.string.warn_psw_input));
            return false;
        } else if (password.length() < 6 || password.length() > 16) {
            ToastUtils.showShort(ViewHelper.getStringByName("pwd_format_error", this, R.string.pwd_format_error) + "(" + ViewHelper.getStringByName("tips_psw_setting", this, R.string.tips_psw_setting) + ")");
            return false;
        } else if (!isPrivacyChecked()) {
            return false;
        }
        return true;
    }

    /**
     * Greys out and disables the timer. The Flowable emits 0 to 59 one second apart, the first at
     * once, and onBackpressureLatest drops stale ticks if the consumer lags.
     */
    private void startCountdown() {
        tvTimer.setClickable(false);
        tvTimer.setAlpha(0.5f);
        countdownDisposable = Flowable.interval(0, 1, TimeUnit.SECONDS)
                .take(60)
                .onBackpressureLatest()
                .compose(RxTransformers.flowableIoToMainTransformer())
                .subscribe(this::onCountdownTick);
    }

    @OnClick({R.id.btn_register_next, R.id.login_facebook, 2131297542,
            R.id.login_wechat, R.id.login_qq, R.id.login_weibo, 2131297544,
            R.id.tv_login_by_email_code, R.id.tvForgetPsw, R.id.tvToRegister, R.id.tv_timer})
    public void onViewClicked(View v) {
        // The whole click is ignored when ViewHelper.canRefreshNow() returns false.
        if (!ViewHelper.canRefreshNow()) return;

        switch (v.getId()) {
            case R.id.btn_register_next:
                if (codeLoginMode) {
                    //登录: 邮箱,验证码
                    if (checkCodeLoginInput()) {
                        mPresenter.loginByEmailCode(inputEmail, verifyCode);
                    }
                } else {
                    if (checkPasswordLoginInput()) {
                        //邮箱，密码
                        if (mPresenter != null) {
                            // A password typed after any clearing is sent as CryptoUtils.md5 of
                            // the input. A pre-filled or restored one sends SpHelper.getPsw()
                            // instead, so an untouched pre-filled field never hashes the masked
                            // text. Both calls also pass the remember tick and the plain text.
                            if (passwordEdited && !passwordRemembered) {
                                //用新密码登录
                                mPresenter.loginByPassword(inputEmail, CryptoUtils.md5(password),
                                        cbkRemember.isChecked(), password);
                            } else {
                                //用原密码登录
                                mPresenter.loginByPassword(inputEmail, SpHelper.getPsw(),
                                        cbkRemember.isChecked(), password);
                            }
                        }
                    }
                }
                break;
            case R.id.tv_timer:
                // Phone numbers are accepted here only when the language is simplified Chinese and
                // SpHelper.isDeviceInChina() is true. checkCodeLoginInput tests only the language.
                inputEmail = mEdtRegisterEmail.getEditableText().toString().trim();
                if (SpHelper.isSimplifiedChinese() && SpHelper.isDeviceInChina()) {
                    if (DataUtil.isValidEmail(inputEmail) || PasswordUtils.isPhoneNumber(inputEmail)) {
                    } else {
                        ToastUtils.showShort(ViewHelper.getAppString(R.string.toast_email_phone_invalid));
                        return;
                    }
                } else {
                    if (DataUtil.isValidEmail(inputEmail)) {
                    } else {
                        ToastUtils.showShort(ViewHelper.getAppString(R.string.warn_email_format));
                        return;
                    }
                }
                // The countdown does not start here. It starts in onDataSuccess for mode 11.
                mPresenter.sendEmailCode(inputEmail, 0, 0);
                break;
            // Each provider button requires privacy agreement and shows loading before calling
            // login. thirdPartyListener clears the loading on every outcome.
            case R.id.login_wechat:
                if (!isPrivacyChecked()) return;
                setLoading();
                thirdPartyLogin.login(234);
                break;
            case R.id.login_qq:
                if (!isPrivacyChecked()) return;
                setLoading();
                thirdPartyLogin.login(963);
                break;
            case R.id.login_weibo:
                if (!isPrivacyChecked()) return;
                setLoading();
                thirdPartyLogin.login(134);
                break;
            case R.id.login_facebook:
                if (!isPrivacyChecked()) return;
                setLoading();
                thirdPartyLogin.login(741);
                break;
            case R.id.tv_login_by_email_code:
                // If the label equals the login_by_verify_code text, code mode is entered and
                // setLoginMode relabels it login_by_psw. The next tap therefore switches back.
                setLoginMode(tvLoginByEmailCode.getText().toString().equalsIgnoreCase(ViewHelper.getAppString(R.string.login_by_verify_code)));
                updateNextButtonState();
                break;
            case R.id.tvForgetPsw:
                // An empty field falls back to the saved SpHelper.getEmail() value.
                String emailAddress = mEdtRegisterEmail.getEditableText().toString().trim();
                if (TextUtils.isEmpty(emailAddress)) {
                    emailAddress = SpHelper.getEmail();
                }
                // In code mode the address must pass RegexUtils.isEmail and is sent as
                // "email_login". Password mode forwards it as "email" with no format check.
                if (codeLoginMode) {
                    if (RegexUtils.isEmail(emailAddress)) {
                        //no account
                        Intent it = new Intent(this, VerifySendActivity.class);
                        it.putExtra("email_login", emailAddress);
                        ActivityUtils.startActivity(it);
                    } else {
                        ToastUtils.showShort(ViewHelper.getStringByName("warn_email_format", this, R.string.warn_email_format));
                    }
                } else {
                    //forget password
                    Intent it = new Intent(this, ForgetPswActivity.class);
                    it.putExtra("email", emailAddress);
                    ActivityUtils.startActivity(it);
                }
                break;
            case R.id.tvToRegister:
                //信息填写
                ActivityUtils.startActivity(RegisterStepOneActivity.class);
                // Finishing here means back from registration does not return to this screen.
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Changes only the button alpha and leaves it clickable, so onViewClicked still does its own
     * validation. For example, code mode with an email, an empty code and privacy ticked gives
     * alpha 0.5.
     */
    private void updateNextButtonState() {
        boolean privacyAgreementChecked = ivPrivacyCkb.isChecked();
        password = mEdtRegisterPsw.getEditableText().toString().trim();
        email = mEdtRegisterEmail.getEditableText().toString().trim();
        verifyCode = codeInputView.getEditableText().toString().trim();

        boolean loginAllowed;
        if (codeLoginMode) {
            loginAllowed = !TextUtils.isEmpty(email) && !TextUtils.isEmpty(verifyCode);
        } else {
            loginAllowed = !TextUtils.isEmpty(email) && !TextUtils.isEmpty(password);
        }

        boolean nextButtonEnabled = privacyAgreementChecked && loginAllowed;
        mBtnRegisterNext.setAlpha(nextButtonEnabled ? 1.0f : 0.5f);
    }

    /**
     * Each tick shows 59 minus its index: tick 0 shows "59(s)" and tick 58 shows "1(s)". Tick 59
     * replaces its "0(s)" at once with the send label and re-enables the timer. Any exception is
     * logged and swallowed.
     */
    private void onCountdownTick(Long seconds) {
        try {
            Log.e(TAG, "忘记密码倒计时  " + seconds);
            int remainSeconds = 59 - seconds.intValue();// 不显示60秒
            tvTimer.setText(remainSeconds + "(s)");
            if (seconds.intValue() == 59) {  //时间到
                tvTimer.setText(ViewHelper.getStringByName("send", this, R.string.send));
                tvTimer.setClickable(true);
                tvTimer.setAlpha(1.0f);
                return;
            }
        } catch (Exception e) {
            Log.i(TAG, "忘记密码空指针");
        }
    }

    /**
     * The no-argument overload tints the four link-style texts with themeColor, apart from the
     * style applied by setTheme(int) in initView.
     */
    private void setTheme() {
        tvTimer.setTextColor(themeColor);
        tvForget.setTextColor(themeColor);
        tvToRegister.setTextColor(themeColor);
        tvLoginByEmailCode.setTextColor(themeColor);
    }

    /**
     * Emptying fires the password watcher, which hides the clear icon and refreshes the button.
     */
    private void onClearPasswordClick(View view) {
        mEdtRegisterPsw.setText("");
    }

    private void onClearEmailClick(View view) {
        mEdtRegisterEmail.setText("");
    }

    /**
     * The flag is raised only around updatePasswordVisibility, so a manual edit right after still
     * counts.
     */
    private void onPasswordEyeClick(View view) {
        passwordEye.setSelected(!passwordEye.isSelected());
        eyeToggling = true;
        updatePasswordVisibility();
        eyeToggling = false;
    }

    private void onPrivacyCheckedChanged(CompoundButton view, boolean checked) {
        updateNextButtonState();
    }

    private void onPersonInfoCheckedChanged(CompoundButton view, boolean checked) {
        updateNextButtonState();
    }

    private void onSensitiveCheckedChanged(CompoundButton view, boolean checked) {
        updateNextButtonState();
    }

    private void onYearCheckedChanged(CompoundButton view, boolean checked) {
        updateNextButtonState();
    }

    /**
     * Runs on the main thread because of ThreadMode.MAIN. Codes 703, 994 and 992 each show a
     * one-button dialog, and codes not listed are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(WeightListItem weightListItem) {
        switch (weightListItem.getCode()) {
            case 6006:
                // Emptying rememberedEmail stops the email watcher from restoring the remember
                // tick and masked password later.
                rememberedEmail = "";
                cbkRemember.setChecked(false);
                mEdtRegisterPsw.setText("");
                break;
            case 703:
                new com.afollestad.materialdialogs.MaterialDialog(this, com.afollestad.materialdialogs.MaterialDialog.getDEFAULT_BEHAVIOR())
                        .message(null, ViewHelper.getStringByName("account_already_locked", this, R.string.account_already_locked), null)
                        .positiveButton(null, ViewHelper.getStringByName("confirm", this, R.string.confirm), null)
                        .show();
                break;
            case 994:
                new com.afollestad.materialdialogs.MaterialDialog(this, com.afollestad.materialdialogs.MaterialDialog.getDEFAULT_BEHAVIOR())
                        .message(null, ViewHelper.getStringByName("acount_not_exist", this, R.string.acount_not_exist), null)
                        .positiveButton(null, ViewHelper.getStringByName("confirm", this, R.string.confirm), null).show();
                break;
            case 992:
                new com.afollestad.materialdialogs.MaterialDialog(this, com.afollestad.materialdialogs.MaterialDialog.getDEFAULT_BEHAVIOR())
                        .message(null, ViewHelper.getStringByName("wrong_password", this, R.string.wrong_password), null)
                        .positiveButton(null, ViewHelper.getStringByName("confirm", this, R.string.confirm), null).show();
                break;
            // Reloads every text through initTexts, which also reapplies the current mode and
            // rebuilds the agreement spans.
            case 896:
                initTexts();
                break;
            case 990:
                cbkRemember.setChecked(false);
                mEdtRegisterPsw.setText("");
                break;
            default:
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only requestCode 56 with RESULT_OK is handled. The two extras are passed to
        // loginByThirdParty with type 101.
        if (requestCode == 56) {
            if (resultCode == RESULT_OK) {
                String id = data.getStringExtra("instagramId");
                String nickname = data.getStringExtra("access_token");
                mPresenter.loginByThirdParty(id, nickname, 101);
            }
        }
    }

    /**
     * Dagger sets mPresenter here through LoginModule, so every mPresenter call elsewhere needs
     * this injection done first.
     */
    @Override
    public void setupActivityComponent(@NonNull AppComponent appComponent) {
        DaggerLoginComponent
                .builder()
                .appComponent(appComponent)
                .loginModule(new LoginModule(this))
                .build()
                .injectLoginActivity(this);
    }

    /**
     * The theme color is cached and the style applied before the layout id is returned.
     */
    @Override
    public int initView(@Nullable Bundle savedInstanceState) {
        themeColor = SpHelper.getThemeColor();
        setTheme(ThemeColorUtils.getThemeStyle(SpHelper.getThemeColorId()));
        return R.layout.activity_login_merge;
    }

    /**
     * Order matters: the email and remembered password are filled in before setupListeners
     * attaches the watchers, and initTexts relies on themeColor and the views already being bound.
     */
    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        thirdPartyLogin = new ThirdPartyLoginHelper(this, thirdPartyListener);

        StatusBarUtils.setColor(this, Color.WHITE);
        // Guarded so that re-entering initData on the same instance does not register twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        startWithCodeLogin = getIntent().getBooleanExtra("code_login", false);


        mBtnRegisterNext.setBackgroundDrawable(ThemeColorUtils.getRoundDrawable(themeColor, SizeUtils.dp2px(25F)));
        tvTimer.setBackground(ThemeColorUtils.getStrokeDrawable(themeColor, Color.WHITE, SizeUtils.dp2px(8f), SizeUtils.dp2px(1)));

        ViewHelper.blockSpaceInput(mEdtRegisterPsw);

        email = SPUtils.getInstance().getString("email");
        // Only a non-blank saved address is put in the field.
        if (!StringUtils.isTrimEmpty(email)) {
            mEdtRegisterEmail.setText(email);
        }


        toolbarTitle.setText("");
        mToolRightTv.setTextColor(themeColor);
        mToolRightTv.setVisibility(View.VISIBLE);
        mToolRightTv.setText(ViewHelper.getStringByName("language", this, R.string.language));
        mToolRightTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtils.startActivity(LoginActivity.this, LanguageSettingActivity.class);
            }
        });

        if (llRegisterCkb.getVisibility() != View.VISIBLE) {
            llRegisterCkb.setVisibility(View.VISIBLE);
            koYearLlCkb.setVisibility(View.GONE);
            koPersonInfoLlCkb.setVisibility(View.GONE);
            koSensitiveLlCkb.setVisibility(View.GONE);
        }

        // The masked text is pre-filled only when a stored value exists and a saved email was
        // found. The field then holds no real password, which is why onViewClicked sends the
        // stored value.
        rememberedEmail = SpHelper.getPsw();
        if (!StringUtils.isEmpty(rememberedEmail)) {
            if (!StringUtils.isTrimEmpty(email)) {
                cbkRemember.setChecked(true);
                mEdtRegisterPsw.setText("123*****45678");
            }
        }

        initTexts();
        setTheme();
        setupListeners();
        updateNextButtonState();

        // With no saved BaseUrl, the locale default is stored and set as RetrofitUrlManager's
        // global domain for later requests.
        if (TextUtils.isEmpty(SpHelper.getStringSetting("BaseUrl"))) {
            String baseURL = LocaleHelper.getDefaultBaseUrl();
            SpHelper.putString("BaseUrl", baseURL);
            RetrofitUrlManager.getInstance().setGlobalDomain(baseURL);
        }
        // Applied last so the intent extra wins over the default mode set by initTexts.
        setLoginMode(startWithCodeLogin);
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
    public void showMessage(@NonNull String message) {
        ToastUtils.showShort(message);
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
    public void onDataSuccess(RegisterOrLoginResponse data, int mode) {
        // Mode 16 shows success, opens MainActivity with LoginInitTargetInfo, and closes both
        // LauncherScrollActivity and this screen.
        if (mode == 16) {
            ToastUtils.showShort(ViewHelper.getStringByName("login_success", this, R.string.login_success));
            Intent intent = new Intent(this, MainActivity.class);
            intent.putExtra("LoginInitTargetInfo", true);
            ActivityUtils.startActivity(intent);
            ActivityUtils.finishActivity(LauncherScrollActivity.class);
            finish();
        } else if (mode == 172) {//账号登录成功
            // A missing or empty user list sends the account to FillUserInfoActivity with type 6.
            if (data.getUsers() == null || data.getUsers().size() <= 0) {
                ToastUtils.showShort(ViewHelper.getStringByName("login_success", this, R.string.login_success));
                Intent intent = new Intent(this, FillUserInfoActivity.class);
                intent.putExtra("type", 6);
                ActivityUtils.startActivity(intent);
                finish();
            } else {
                // The sync window ends at the device's current epoch second and starts 186624000
                // seconds (2160 days) earlier. For example, a current time of 1,000,000,000 gives
                // a start of 813,376,000.
                long curServiceTime = System.currentTimeMillis() / 1000;
                long startTime = curServiceTime - 186624000L;
                setLoadingComplete();
                mPresenter.syncFromServer(curServiceTime, startTime);
            }
        } else if (mode == 11) {  //验证码发送成功
            ToastUtils.showShort(ViewHelper.getAppString(R.string.kSendValidateCodeSuccess));
            startCountdown();
        }
    }

    /**
     * Clears loading and disposes the last countdown before super.onDestroy, so no tick updates
     * tvTimer afterwards. EventBus is unregistered last, and only if registered.
     */
    @Override
    protected void onDestroy() {
        setLoadingComplete();
        if (countdownDisposable != null) {
            countdownDisposable.dispose();
        }
        super.onDestroy();
        LogUtils.log(TAG, "onDestroy  ");
        mEdtRegisterEmail = null;
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
