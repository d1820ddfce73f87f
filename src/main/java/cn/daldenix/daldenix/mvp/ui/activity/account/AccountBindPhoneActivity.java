/*
 * Binds a phone number to the account, or replaces an existing one. initView applies the stored
 * theme before the layout is used; initData decides between first bind and change by whether a
 * phone is already stored, then sets colours, texts and input watchers. Tapping the get-code view
 * validates the number and asks the presenter to send a code. A success with request code 11
 * starts a 60-second lockout and keeps the returned verify token. Submitting validates both fields
 * and calls modifyAccount; a success with request code 17 saves the number and finishes. The
 * countdown subscription is disposed in onDestroy.
 */
package cn.daldenix.daldenix.mvp.ui.activity.account;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.daldenix.daldenix.R;
import cn.daldenix.daldenix.app.base.SuperActivity;
import cn.daldenix.daldenix.app.utils.RxTransformers;
import cn.daldenix.daldenix.app.utils.PasswordUtils;
import cn.daldenix.daldenix.app.utils.StatusBarUtils;
import cn.daldenix.daldenix.app.utils.ThemeColorUtils;
import cn.daldenix.daldenix.app.utils.ViewHelper;
import cn.daldenix.daldenix.app.utils.SpHelper;
import cn.daldenix.daldenix.mvp.model.response.RegisterOrLoginResponse;
import cn.daldenix.daldenix.mvp.model.response.VerifyCodeResponse;
import cn.daldenix.daldenix.mvp.presenter.LoginPresenter;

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

public class AccountBindPhoneActivity extends SuperActivity<LoginPresenter> implements LoginView {

    @BindView(R.id.mEdtForgetPswEmail)
    AppCompatEditText mEdtForgetPswEmail;
    @BindView(R.id.mTvGetVerificationCode)
    AppCompatTextView mTvGetVerificationCode;
    @BindView(R.id.mEdtVerificationCode)
    AppCompatEditText mEdtVerificationCode;
    @BindView(R.id.mBtnNext)
    AppCompatTextView mModifyPswSubmit;
    @BindView(R.id.toolbar_title)
    TextView mToolbarTitle;
    @BindView(R.id.mToolRightTv)
    TextView mToolRightTv;
    @BindView(R.id.getVerCode)
    AppCompatTextView getVerCode;
    @BindView(R.id.time_limit_tips)
    AppCompatTextView timeLimitTips;
    @BindView(R.id.tv_account_title)
    AppCompatTextView tvAccountTitle;
    @BindView(R.id.tv_verification_code_title)
    AppCompatTextView tvVerificationCodeTitle;
    /**
     * Starts as "" and is overwritten with trimmed input by updateSubmitButton and checkInputs.
     */
    private String verificationCode = "";
    /**
     * Set from the response when the send-code request (request code 11) succeeds.
     */
    private String verifyToken;
    private String phoneNumber;
    private int themeColor;
    /**
     * Subscription driving the countdown, kept so onDestroy can stop it.
     */
    private Disposable countdownDisposable;
    /**
     * True when no phone was stored at initData time; it selects the toolbar title and the success
     * toast.
     */
    private boolean isFirstBind;

    @Override
    public int initView(Bundle savedInstanceState) {
        themeColor = SpHelper.getThemeColor();
        // The theme style is set here, before the returned layout is used, because a theme applied
        // after inflation does not restyle views already created.
        setTheme(ThemeColorUtils.getThemeStyleRes(SpHelper.getThemeColorId()));
        return R.layout.activity_account_bindphone;
    }

    @Override
    public void setupActivityComponent(AppComponent appComponent) {
        DaggerLoginComponent.builder().appComponent(appComponent).loginModule(new LoginModule(this)).build().injectAccountBindPhoneActivity(this);
    }

    /**
     * Only adjusts opacity and never disables the button, so taps still reach onViewClicked while
     * it is dimmed; checkInputs does the real validation.
     */
    private void updateSubmitButton() {
        verificationCode = mEdtVerificationCode.getEditableText().toString().trim();
        phoneNumber = mEdtForgetPswEmail.getEditableText().toString().trim();
        if (TextUtils.isEmpty(phoneNumber) || TextUtils.isEmpty(verificationCode)) {
            mModifyPswSubmit.setAlpha(0.5F);
            return;
        }

        mModifyPswSubmit.setAlpha(1F);
    }

    private void addInputWatchers() {
        mEdtForgetPswEmail.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                updateSubmitButton();
            }
        });

        mEdtVerificationCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                updateSubmitButton();
            }
        });
    }

    /**
     * Rejects a number that fails PasswordUtils.isPhoneNumber, then a code whose trimmed length is
     * outside 4 to 6. For example "123" and "1234567" fail and "12345" passes. Only the first
     * failure shows a toast.
     */
    private boolean checkInputs() {
        phoneNumber = mEdtForgetPswEmail.getEditableText().toString().trim();
        verificationCode = mEdtVerificationCode.getEditableText().toString().trim();

        if (!PasswordUtils.isPhoneNumber(phoneNumber)) {
            ToastUtils.showShort(ViewHelper.getAppString(R.string.str_right_number));
            return false;
        }
        if (StringUtils.isTrimEmpty(verificationCode) || verificationCode.length() < 4 || verificationCode.length() > 6) {
            ToastUtils.showShort(ViewHelper.getResString(this, R.string.str_verify_code_tip));
            return false;
        }
        return true;
    }

    private void setTranslate(){
        if (isFirstBind) {
            mToolbarTitle.setText(ViewHelper.getAppString(R.string.account_bindphone_bind));

        } else {
            mToolbarTitle.setText(ViewHelper.getAppString(R.string.account_bindphone_change));
        }
        mModifyPswSubmit.setText(ViewHelper.getAppString(R.string.account_bind));
        tvAccountTitle.setText(ViewHelper.getAppString(R.string.str_phone_number));
        mEdtForgetPswEmail.setHint(ViewHelper.getAppString(R.string.str_phone_number_hint));
        tvVerificationCodeTitle.setText(ViewHelper.getAppString(R.string.str_verify_code));
        mTvGetVerificationCode.setText(ViewHelper.getAppString(R.string.str_get_verify_code));
        timeLimitTips.setText(ViewHelper.getAppString(R.string.account_bind_tip));

    }



    /**
     * Builds the button and get-code backgrounds from the stored theme colour, with sizes
     * converted from dp to pixels.
     */
    private void setTheme() {
        getVerCode.setTextColor(themeColor);
        mTvGetVerificationCode.setTextColor(themeColor);
        mModifyPswSubmit.setBackgroundDrawable(ThemeColorUtils.createRoundRectDrawable(themeColor, SizeUtils.dp2px(25f)));
        mTvGetVerificationCode.setBackground(ThemeColorUtils.createStrokedRoundRectDrawable(themeColor, Color.WHITE, SizeUtils.dp2px(8f), SizeUtils.dp2px(1f)));
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        StatusBarUtils.setStatusBarColor(this, Color.WHITE);
        // Must be set before setTranslate, which reads it to choose between the bind and change
        // titles.
        isFirstBind = TextUtils.isEmpty(SpHelper.getPhone());
        Log.i(TAG, "initData");
        setTheme();
        addInputWatchers();
        setTranslate();
        // Initial call dims the submit button, since both fields start empty.
        updateSubmitButton();
    }

    @Override
    public void showLoading() {
        setLoading();
    }

    @Override
    public void hideLoading() {
        setLoadingComplete();
    }

    /**
     * Presenter messages, launch requests and finish requests are ignored here; the activity
     * finishes itself in onDataSuccess instead.
     */
    @Override
    public void showMessage(String message) {
    }

    @Override
    public void launchActivity(Intent intent) {
    }

    @Override
    public void killMyself() {
    }

    @Override
    public void onVerifyCodeSuccess(VerifyCodeResponse response,int requestCode) {

    }

    @Override
    public void onDataSuccess(RegisterOrLoginResponse response,int requestCode) {
        // 11 is the code the send-code request reports success with; it locks the get-code button
        // and keeps the returned token.
        if (11 == requestCode) {
            startCountdown();
            ToastUtils.showShort(ViewHelper.getAppString( R.string.account_send_verify_code));
            verifyToken = response.getVerify_token();

        } else if (17 == requestCode) {
            // Stores the number last read from the input under "phone" before closing.
            SpHelper.putString("phone", phoneNumber);
            if (isFirstBind) {
                ToastUtils.showShort(ViewHelper.getAppString(R.string.bind_succeseful));
            } else {
                ToastUtils.showShort(ViewHelper.getAppString(R.string.str_change_phone_succeseful));
            }
            finish();
        }
    }

    @OnClick({R.id.mTvGetVerificationCode, R.id.mBtnNext, R.id.getVerCode})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.getVerCode:
                // Opens the account recovery flow instead of sending anything.
                ActivityUtils.startActivity(AccountFindBackStep1Activity.class);
                break;
            case R.id.mBtnNext:
                if (checkInputs()) {
                    // Sends the phone number in the account slot with an empty password string.
                    mPresenter.modifyAccount(phoneNumber, "", verificationCode);
                }
                break;
            case R.id.mTvGetVerificationCode:
                // The number is checked here without trimming, unlike checkInputs, which trims
                // first.
                String phone = mEdtForgetPswEmail.getEditableText().toString();
                if (!PasswordUtils.isPhoneNumber(phone)) {
                    ToastUtils.showShort(ViewHelper.getAppString(R.string.str_right_number));
                    return;
                }
                // The presenter is null-checked on this path only; the submit path calls it
                // directly.
                if (mPresenter != null) {
                    mPresenter.sendEmailCode(phone, 1, 1);
                }
                break;
            default:
                break;
        }

    }


    @Override
    protected void onDestroy() {
        // Disposing stops further ticks, so onCountdownTick does not touch views after the
        // activity is destroyed.
        if (countdownDisposable != null) {
            countdownDisposable.dispose();
        }
        super.onDestroy();
    }

    // 60-second countdown before a new code can be requested
    private void startCountdown() {
        // The button is made unclickable and dimmed first, so a second code cannot be requested
        // while the countdown runs.
        mTvGetVerificationCode.setClickable(false);
        mTvGetVerificationCode.setAlpha(0.5F);
        // interval starts at once and emits 0, 1, 2…; take(60) stops after 59.
        // onBackpressureLatest keeps only the newest tick if the UI falls behind, and the
        // transformer delivers ticks on the main thread for the view updates.
        countdownDisposable = Flowable.interval(0, 1, TimeUnit.SECONDS)
                .take(60)
                .onBackpressureLatest()
                .compose(RxTransformers.flowableIoToMainTransformer())
                .subscribe(this::onCountdownTick);
    }

    /**
     * Tick n shows 59 - n seconds: tick 0 shows "59(s)", tick 59 briefly shows "0(s)" and is
     * replaced by the get-code text with the button re-enabled. Any exception is logged and
     * swallowed, so the countdown never crashes the screen.
     */
    private void onCountdownTick(Long aLong) {
        try {
            int i = 59 - aLong.intValue();
            mTvGetVerificationCode.setText(i + "(s)");
            if (aLong.intValue() == 59) {
                mTvGetVerificationCode.setText(ViewHelper.getAppString( R.string.str_get_verify_code));
                mTvGetVerificationCode.setClickable(true);
                mTvGetVerificationCode.setAlpha(1F);
            }
        } catch (Exception e) {
            Log.i(TAG, "忘记密码空指针");
        }
    }
}
