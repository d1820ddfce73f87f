/*
 * Second step of the password reset: the user picks a new password, which is checked both live and
 * on submit, then sent with the token from the first step. initData reads the "verToken" extra and
 * wires a watcher that updates the ICPasswordVerifyView indicators for length, character mix and
 * strength on every edit. Submitting runs checkPassword and passes the token and the
 * CryptoUtils.md5 result of the password to the presenter's resetPassword. When
 * onVerifyCodeSuccess is called, it shows a toast and finishes ForgetPswActivity and then itself,
 * ending the flow.
 */
package cn.daldenix.daldenix.mvp.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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
import cn.daldenix.daldenix.app.utils.SpHelper;
import cn.daldenix.daldenix.app.utils.StatusBarUtils;
import cn.daldenix.daldenix.app.utils.ThemeColorUtils;
import cn.daldenix.daldenix.app.utils.ViewHelper;
import cn.daldenix.daldenix.mvp.model.response.RegisterOrLoginResponse;
import cn.daldenix.daldenix.mvp.model.response.VerifyCodeResponse;
import cn.daldenix.daldenix.mvp.presenter.LoginPresenter;
import cn.daldenix.daldenix.widget.ICPasswordVerifyView;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.jess.arms.di.component.AppComponent;
import com.tencent.mars.xlog.Log;

import api.LoginView;

import component.DaggerLoginComponent;

import module.LoginModule;

public class ForgetPswStep2Activity extends SuperActivity<LoginPresenter>
        implements LoginView {

    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.tool_bar_img)
    ImageView toolBarImg;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.tool_right_tv)
    TextView toolRightTv;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_new_psw)
    AppCompatTextView tvNewPsw;
    @BindView(R.id.edt_psw)
    AppCompatEditText edtPsw;
    @BindView(R.id.iv_new_psw_eye)
    AppCompatImageView ivNewPswEye;
    @BindView(R.id.iv_new_psw_clear)
    AppCompatImageView ivNewPswClear;
    @BindView(R.id.line_new_psw)
    View lineNewPsw;
    @BindView(R.id.password_verify_view)
    ICPasswordVerifyView passwordVerifyView;
    @BindView(R.id.modify_psw_submit)
    AppCompatTextView modifyPswSubmit;

    /**
     * Token from the first step. initData overwrites it with the "verToken" extra, which is null
     * if that extra is missing.
     */
    private String verifyToken = "";
    /**
     * Trimmed password set by checkPassword; onViewClicked hashes it only after checkPassword has
     * returned true.
     */
    private String password;

    // 主题
    private int themeColor;

    /**
     * Caches the theme color for the button background and the focused underline, and applies the
     * theme style for the saved theme id.
     */
    @Override
    public int initView(@Nullable Bundle savedInstanceState) {
        themeColor = SpHelper.getThemeColor();
        setTheme(ThemeColorUtils.getThemeStyleRes(SpHelper.getThemeColorId()));
        return 2131492916;
    }

    /**
     * Reads the token, then localizes and styles the views. The password starts hidden, and the
     * eye, clear, focus and text listeners are attached.
     */
    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        StatusBarUtils.setStatusBarColor(this,-1);
        Log.i(TAG, "initData");

        verifyToken = getIntent().getStringExtra("verToken");

        toolbarTitle.setText(ViewHelper.getStringByName("title_forget_psw",
                this, R.string.title_forget_psw));

        modifyPswSubmit.setBackgroundDrawable(ThemeColorUtils.createRoundRectDrawable(themeColor, SizeUtils.dp2px(25f)));
        ViewHelper.blockSpaceInput(edtPsw);
        modifyPswSubmit.setText(ViewHelper.getStringByName("confirm", this, R.string.confirm));
        tvNewPsw.setText(ViewHelper.getStringByName("new_password", this, R.string.new_password));
        edtPsw.setHint(ViewHelper.getStringByName("warn_psw_input", this, R.string.warn_psw_input));

        // A selected eye means the password is hidden; refreshPasswordView below applies the
        // masking from this state.
        ivNewPswEye.setSelected(true); // 默认隐藏密码

        edtPsw.setHint(ViewHelper.getStringByName("new_password",this, R.string.new_password));
        ViewHelper.blockSpaceInput(edtPsw);
        refreshPasswordView();
        ivNewPswEye.setOnClickListener(this::togglePasswordVisible);
        ivNewPswClear.setOnClickListener(this::clearPassword);
        edtPsw.setOnFocusChangeListener(this::onPasswordFocusChange);
        edtPsw.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Runs on every edit. The clear icon and the indicator's top section show only for
            // non-empty text. The length indicator passes for 8 to 16 characters, so 8 passes
            // while 7 or 17 fail. The mix indicator follows PasswordUtils.isMixedCharTypes, and
            // the strength score is recomputed.
            @Override
            public void afterTextChanged(Editable s) {
                String password = s.toString();
                if (TextUtils.isEmpty(password)) {
                    ivNewPswClear.setVisibility(View.GONE);
                    passwordVerifyView.setTopLLvis(false);
                } else {
                    ivNewPswClear.setVisibility(View.VISIBLE);
                    passwordVerifyView.setTopLLvis(true);
                }

                if (s.toString().length() < 8 || s.toString().length() > 16) {
                    passwordVerifyView.setPasswordLv1State(false);
                } else {
                    passwordVerifyView.setPasswordLv1State(true);
                }

                passwordVerifyView.setPasswordLv2State(PasswordUtils.isMixedCharTypes(password));

                int passwordScore = PasswordUtils.passwordStrength(password);
                passwordVerifyView.setPasswordScore(passwordScore);
            }
        });
    }

    /**
     * Flips the eye's selected state and reapplies the masking.
     */
    private void togglePasswordVisible(View v) {
        ivNewPswEye.setSelected(!ivNewPswEye.isSelected());
        refreshPasswordView();
    }

    /**
     * Clearing the text triggers the watcher, which hides the clear icon and the indicator's top
     * section.
     */
    private void clearPassword(View v) {
        edtPsw.setText("");
    }

    /**
     * The underline uses the theme color while the field has focus and grey otherwise.
     */
    private void onPasswordFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            lineNewPsw.setBackgroundColor(themeColor);
        } else {
            lineNewPsw.setBackgroundResource(R.color.grey_color);
        }
    }

    /**
     * Masks the text when the eye is selected and shows plain text otherwise, then puts the caret
     * back at the end of the text.
     */
    private void refreshPasswordView() {
        if (ivNewPswEye.isSelected()) {
            edtPsw.setTransformationMethod(new PasswordTransformationMethod());
        } else {
            edtPsw.setTransformationMethod(null);
        }
        edtPsw.setSelection(edtPsw.getText().length());
    }

    /**
     * Trims and stores the password, then fails with a toast on the first rule broken: empty,
     * length outside 8 to 16, or no mix of character types per PasswordUtils. These are the same
     * length and mix rules that drive the live indicators.
     */
    private boolean checkPassword() {
        password = edtPsw.getEditableText().toString().trim();
        if (StringUtils.isTrimEmpty(password)) {
            ToastUtils.showShort(ViewHelper.getStringByName("warn_psw_input",
                    this, R.string.warn_psw_input));
            return false;
        } else if (password.length() < 8 || password.length() > 16) {
            ToastUtils.showShort(ViewHelper.getStringByName("pwd_format_error",
                    this, R.string.pwd_format_error));
            return false;
        } else if (!PasswordUtils.isMixedCharTypes(password)) {
            ToastUtils.showShort(ViewHelper.getStringByName("pwd_format_error",
                    this, R.string.pwd_format_error));
            return false;
        }
        return true;
    }

    /**
     * This callback is treated as the reset succeeding: it shows the success toast, finishes
     * ForgetPswActivity, then finishes this screen.
     */
    @Override
    public void onVerifyCodeSuccess(VerifyCodeResponse verifyCodeResponse, int requestType) {
        ToastUtils.showShort(ViewHelper.getStringByName("modify_success",
                this, R.string.modify_success));
        ActivityUtils.finishActivity(ForgetPswActivity.class);
        finish();
    }

    /**
     * The password is sent only if it passes checkPassword and a presenter is present. The plain
     * text is replaced by the CryptoUtils.md5 result before the call.
     */
    @OnClick(R.id.modify_psw_submit)
    public void onViewClicked() {
        if (checkPassword()) {
            if (mPresenter != null) {
                String encryptedPwd = CryptoUtils.md5(password);
                mPresenter.resetPassword(verifyToken, encryptedPwd, 0, "");
            }
        }
    }

    /**
     * Builds the login component with a LoginModule bound to this view and injects this activity.
     */
    @Override
    public void setupActivityComponent(@NonNull AppComponent appComponent) {
        DaggerLoginComponent
                .builder()
                .appComponent(appComponent)
                .loginModule(new LoginModule(this))
                .build()
                .injectForgetPswStep2Activity(this);
    }

    /**
     * The loading indicator is delegated to the base class.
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
     * These view callbacks, and onDataSuccess below, are left empty on this screen.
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

    @Override
    public void onDataSuccess(RegisterOrLoginResponse data, int requestType) {
    }
}
