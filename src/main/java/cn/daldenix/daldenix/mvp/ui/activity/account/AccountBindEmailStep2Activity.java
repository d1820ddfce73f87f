/*
 * Second step of binding an email: the user enters a password, sees live strength feedback, and
 * submits it together with the email and verification code from the previous step. initData reads
 * "email" and "verifyCode" from the launching Intent, applies colours and texts, then attaches a
 * TextWatcher that drives the clear icon, the strength view and the Next button state. The
 * generated binding class routes Next taps to onViewClicked, which sends the email, the MD5 of the
 * password and the code through the presenter. On success the email is stored, a flag is set, the
 * main screen opens and both bind-email screens close.
 */
package cn.daldenix.daldenix.mvp.ui.activity.account;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.OnClick;

import cn.daldenix.daldenix.R;
import cn.daldenix.daldenix.app.base.SuperActivity;
import cn.daldenix.daldenix.app.utils.CryptoUtils;
import cn.daldenix.daldenix.app.utils.PasswordUtils;
import cn.daldenix.daldenix.app.utils.StatusBarUtils;
import cn.daldenix.daldenix.app.utils.ThemeColorUtils;
import cn.daldenix.daldenix.app.utils.ViewHelper;
import cn.daldenix.daldenix.app.utils.SpHelper;
import cn.daldenix.daldenix.mvp.model.response.RegisterOrLoginResponse;
import cn.daldenix.daldenix.mvp.model.response.VerifyCodeResponse;
import cn.daldenix.daldenix.mvp.presenter.LoginPresenter;
import cn.daldenix.daldenix.mvp.ui.activity.MainActivity;
import cn.daldenix.daldenix.widget.ICPasswordVerifyView;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.jess.arms.di.component.AppComponent;
import com.jess.arms.utils.ArmsUtils;
import com.tencent.mars.xlog.Log;

import api.LoginView;

import component.DaggerLoginComponent;

import module.LoginModule;

public class AccountBindEmailStep2Activity extends SuperActivity<LoginPresenter> implements LoginView {

    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.iv_eye)
    AppCompatImageView ivEye;
    @BindView(R.id.ic_clear)
    AppCompatImageView icClear;
    @BindView(R.id.mEdtRegisterPsw_again)
    AppCompatEditText mEdtRegisterPswAgain;
    @BindView(R.id.mBtnNext)
    AppCompatTextView mBtnNext;
    @BindView(R.id.psd_verify_view)
    ICPasswordVerifyView passwordVerifyView;
    @BindView(R.id.title_password)
    AppCompatTextView titlePassword;
    /**
     * Refreshed with the trimmed input each time updateNextButtonState runs, so onViewClicked
     * sends the last text the watcher saw.
     */
    private String password;
    /**
     * Taken from the "verifyCode" Intent extra; null if the caller did not supply it.
     */
    private String verifyCode;
    private int themeColor;
    /**
     * Taken from the "email" Intent extra and saved to SPUtils under "email" after a successful
     * bind.
     */
    private String email;

    @Override
    public int initView(Bundle savedInstanceState) {
        return R.layout.activity_account_bindemail_step2;
    }

    private void setTheme() {
        toolbar.setBackgroundColor(Color.WHITE);
        StatusBarUtils.setStatusBarColor(this, Color.WHITE);
        // The corner radius of 25dp is converted to pixels for the rounded button background.
        mBtnNext.setBackgroundDrawable(ThemeColorUtils.createRoundRectDrawable(themeColor, SizeUtils.dp2px(25f)));
    }


    private void setTranslate(){
        mBtnNext.setHint(ViewHelper.getAppString( R.string.g_confirm));
        titlePassword.setText(ViewHelper.getAppString(R.string.bindemail_setpassword_title));
        toolbarTitle.setText(ViewHelper.getAppString(R.string.bindemail_setpassword_title));
        mEdtRegisterPswAgain.setHint(ViewHelper.getAppString(R.string.set_login_pw_hint));
    }


    @Override
    public void setupActivityComponent(AppComponent appComponent) {
        DaggerLoginComponent.builder().appComponent(appComponent).loginModule(new LoginModule(this)).build().injectAccountBindEmailStep2Activity(this);
    }

    /**
     * Disables the button and drops it to half opacity when the trimmed input is empty, e.g. "   "
     * trims to "" and leaves it disabled. It also refreshes the password field as a side effect.
     */
    private void updateNextButtonState() {
        password = mEdtRegisterPswAgain.getEditableText().toString().trim();
        if (TextUtils.isEmpty(password)) {
            mBtnNext.setEnabled(false);
            mBtnNext.setAlpha(0.5F);
            return;
        }

        mBtnNext.setEnabled(true);
        mBtnNext.setAlpha(1F);
    }

    /**
     * Flips the eye icon's selected state; applyPasswordTransformation treats selected as masked
     * and unselected as plain text.
     */
    private void togglePasswordVisible(View view) {
        ivEye.setSelected(!ivEye.isSelected());
        applyPasswordTransformation();
    }

    private void clearPasswordInput(View view) {
        mEdtRegisterPswAgain.setText("");
    }

    private void applyPasswordTransformation() {
        if (ivEye.isSelected()) {
            mEdtRegisterPswAgain.setTransformationMethod(new PasswordTransformationMethod());
        } else {
            mEdtRegisterPswAgain.setTransformationMethod(null);
        }
        // Moves the cursor back to the end after the display mode changes, so the user keeps
        // typing where they left off.
        mEdtRegisterPswAgain.setSelection(mEdtRegisterPswAgain.getText().length());
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        Log.i(TAG, "initData");
        themeColor = SpHelper.getThemeColor();
        email = getIntent().getStringExtra("email");
        verifyCode = getIntent().getStringExtra("verifyCode");
        setTheme();
        setTranslate();

        // Runs before the watcher is attached so the button starts disabled for the empty field.
        updateNextButtonState();

        mEdtRegisterPswAgain.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String pwNewRepeat = s.toString();
                // Uses the untrimmed text, so whitespace-only input shows the clear icon and
                // strength panel while the button stays disabled.
                if (TextUtils.isEmpty(pwNewRepeat)) {
                    icClear.setVisibility(View.GONE);
                    passwordVerifyView.setTopLLvis(false);
                } else {
                    icClear.setVisibility(View.VISIBLE);
                    passwordVerifyView.setTopLLvis(true);
                }

                // Counts raw characters against an inclusive 8 to 16 range: 7 characters fails, 8
                // and 16 pass, 17 fails.
                passwordVerifyView.setPasswordLv1State(s.toString().length() >= 8 && s.toString().length() <= 16);
                passwordVerifyView.setPasswordLv2State(PasswordUtils.isMixedCharTypes(pwNewRepeat));
                passwordVerifyView.setPasswordScore(PasswordUtils.passwordStrength(pwNewRepeat));
                updateNextButtonState();
            }
        });

        // The eye starts selected, so the password is masked when the screen opens; the call at
        // the end of initData applies that.
        ivEye.setSelected(true);
        ivEye.setOnClickListener(this::togglePasswordVisible);
        icClear.setOnClickListener(this::clearPasswordInput);
        applyPasswordTransformation();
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
    public void launchActivity(Intent intent) {
        ArmsUtils.startActivity(intent);
    }

    @Override
    public void killMyself() {
        finish();
    }

    @Override
    public void onVerifyCodeSuccess(VerifyCodeResponse response,int requestCode) {

    }

    @Override
    public void onDataSuccess(RegisterOrLoginResponse response,int requestCode) {
        // Looks the success text up by resource name, with R.string.bind_succeseful passed as the
        // fallback. The requestCode is not checked, so any successful response finishes the flow.
        ToastUtils.showShort(ViewHelper.getStringByName("bind_succeseful", this, R.string.bind_succeseful));
        SPUtils.getInstance().put("email", email);
        SpHelper.putBoolean("HideBindEmailDialog", true);
        ActivityUtils.startActivity(MainActivity.class);
        // Closes the first bind-email screen as well as this one, so neither step is left on the
        // back stack behind MainActivity.
        ActivityUtils.finishActivity(AccountBindEmailActivity.class);
        finish();
    }

    @OnClick(R.id.mBtnNext)
    public void onViewClicked() {
        // The trimmed password is hashed with CryptoUtils.md5 before it reaches the presenter.
        mPresenter.modifyAccount(email, CryptoUtils.md5(password), verifyCode);
    }
}
