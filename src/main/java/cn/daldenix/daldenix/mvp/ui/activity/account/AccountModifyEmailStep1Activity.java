/*
 * Asks the signed-in user to re-enter their password before the account email is changed, as the
 * first of two screens. A text watcher keeps the clear icon and the submit button's opacity in
 * step with the field. The eye icon's selected state decides whether the text is masked. On
 * submit, the trimmed input must be 6 to 16 characters long. It is then passed through
 * CryptoUtils.md5, kept in password, and sent to the presenter with the email SpHelper returns.
 * When the presenter reports success with request code 17, that value goes to
 * AccountModifyEmailStep2Activity as the "password" extra and this screen finishes.
 */
package cn.daldenix.daldenix.mvp.ui.activity.account;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import cn.daldenix.daldenix.R;
import cn.daldenix.daldenix.app.base.SuperActivity;
import cn.daldenix.daldenix.app.utils.CryptoUtils;
import cn.daldenix.daldenix.app.utils.SpHelper;
import cn.daldenix.daldenix.app.utils.StatusBarUtils;
import cn.daldenix.daldenix.app.utils.ThemeColorUtils;
import cn.daldenix.daldenix.app.utils.ViewHelper;
import cn.daldenix.daldenix.mvp.model.response.RegisterOrLoginResponse;
import cn.daldenix.daldenix.mvp.model.response.VerifyCodeResponse;
import cn.daldenix.daldenix.mvp.presenter.LoginPresenter;

import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.jess.arms.di.component.AppComponent;
import com.jess.arms.utils.ArmsUtils;
import com.tencent.mars.xlog.Log;

import java.util.Objects;

import component.DaggerLoginComponent;

import api.LoginView;

import module.LoginModule;

import logging.Logger;

/**
 * <p>修改邮箱</p>
 *
 * @Description: 修改邮箱
 */
public class AccountModifyEmailStep1Activity extends SuperActivity<LoginPresenter> implements LoginView {


    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.tool_right_tv)
    TextView toolRightTv;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.modify_psw_submit)
    AppCompatTextView modifyPswSubmit;
    @BindView(R.id.et_account_modify_email_psw)
    AppCompatEditText etAccountModifyEmailPsw;
    @BindView(R.id.password_eye)
    AppCompatImageView passwordEye;
    @BindView(R.id.iv_password_clear)
    AppCompatImageView ivPasswordClear;
    @BindView(R.id.tv_title_password)
    AppCompatTextView tvTitlePassword;

    /**
     * Value from the last submit that passed validation, set just before modifyAccount is called
     * and forwarded in onDataSuccess; null until such a submit happens.
     */
    private String password;
    /**
     * True only while togglePasswordVisibility runs applyPasswordTransformation, so any
     * text-change callback raised by the toggle leaves the clear icon alone.
     */
    private boolean togglingPassword; // 是否正在通过切换眼睛改变密码显示方式

    @Override
    public int initView(Bundle savedInstanceState) {
        // The ids looked up by the @BindView fields and the binding class must exist in this
        // layout, or binding throws.
        return R.layout.activity_modify_eamil_step1;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        Log.i(TAG, "initData");
        // The status bar and toolbar are painted white; only the submit button takes the saved
        // theme colour, below.
        StatusBarUtils.setStatusBarColor(this, ContextCompat.getColor(this, R.color.white));
        toolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
        etAccountModifyEmailPsw.setHint(ViewHelper.getStringByName("login_psw", this, R.string.login_psw));
        toolbarTitle.setText(ViewHelper.getStringByName("modify_email_key", this, R.string.modify_email_key));
        modifyPswSubmit.setText(ViewHelper.getStringByName("next", this, R.string.next));
        tvTitlePassword.setText(ViewHelper.getAppString(R.string.psw_setting));

        // Rounded background in the saved theme colour with a 25 dp corner radius, converted to
        // pixels for the device density.
        modifyPswSubmit.setBackground(ThemeColorUtils.createRoundRectDrawable(SpHelper.getThemeColor(),
                SizeUtils.dp2px(25)));

        /**
         * 根据输入内容更新清除按钮和下一步按钮
         */
        etAccountModifyEmailPsw.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            @Override
            public void afterTextChanged(Editable s) {
                // 切换密码显示方式引起的变化不更新清除按钮
                if (!togglingPassword) {
                    // Uses the untrimmed text, so the clear icon shows even when the field holds
                    // only spaces.
                    if (TextUtils.isEmpty(s.toString())) {
                        ivPasswordClear.setVisibility(View.GONE);
                    } else {
                        ivPasswordClear.setVisibility(View.VISIBLE);
                    }
                    Logger.log("afterTextChanged");
                }
                // Runs outside the toggle guard, so the button opacity tracks the text even during
                // a visibility switch.
                updateSubmitAlpha();
            }
        });
        ivPasswordClear.setOnClickListener(this::clearPassword);
        // Selected means masked, so the field starts masked and applyPasswordTransformation
        // applies that before any click.
        passwordEye.setSelected(true); //true,隐藏密码
        applyPasswordTransformation();
        passwordEye.setOnClickListener(this::togglePasswordVisibility);
        // The watcher has not fired yet, so this first call dims the button while the field starts
        // empty.
        updateSubmitAlpha();
    }

    /**
     * 刷新下一步按钮
     */
    private void updateSubmitAlpha() {
        // Whitespace-only input counts as empty: "   " trims to "" and gives alpha 0.5. Opacity is
        // only a cue, because onViewClicked does its own checks on every click.
        if (TextUtils.isEmpty(etAccountModifyEmailPsw.getEditableText().toString().trim())) {
            modifyPswSubmit.setAlpha(0.5f);
        } else {
            modifyPswSubmit.setAlpha(1f);
        }
    }

    private void clearPassword(View view) {
        // Setting empty text fires the watcher, which hides this icon and dims the submit button.
        etAccountModifyEmailPsw.setText("");
    }

    private void togglePasswordVisibility(View view) {
        // Flips the masked/plain state first so applyPasswordTransformation reads the new value.
        passwordEye.setSelected(!passwordEye.isSelected());
        togglingPassword = true;
        applyPasswordTransformation();
        togglingPassword = false;
    }

    private void applyPasswordTransformation() {
        //true, 密文; false, 明文
        if (passwordEye.isSelected()) {
            etAccountModifyEmailPsw.setTransformationMethod(new PasswordTransformationMethod());
        } else {
            etAccountModifyEmailPsw.setTransformationMethod(null);
        }
        // Puts the cursor after the last character after the switch; requireNonNull throws if the
        // field has no Editable.
        etAccountModifyEmailPsw.setSelection(Objects.requireNonNull(etAccountModifyEmailPsw.getText()).length());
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
        // Builds the Dagger login component with a LoginModule holding this view and injects it
        // into this activity before mPresenter is used on submit.
        DaggerLoginComponent //如找不到该类,请编译一下项目
                .builder()
                .appComponent(appComponent)
                .loginModule(new LoginModule(this))
                .build()
                .injectAccountModifyEmailStep1Activity(this);
    }

    @Override
    public void onVerifyCodeSuccess(VerifyCodeResponse response, int requestCode) {

    }

    /**
     * 密码验证通过后进入下一步
     */
    @Override
    public void onDataSuccess(RegisterOrLoginResponse response, int requestCode) {
        // Only request code 17 advances; other success callbacks do nothing here. The next screen
        // gets the stored value rather than the typed text, and finishing keeps Back from
        // returning to this prompt.
        if (17 == requestCode) {
            Intent intent = new Intent(this, AccountModifyEmailStep2Activity.class);
            intent.putExtra("password", password);
            startActivity(intent);
            finish();
        }
    }

    @OnClick(R.id.modify_psw_submit)
    public void onViewClicked() {

        // Trimmed, so "  abc123  " is checked and hashed as "abc123".
        String newCode = etAccountModifyEmailPsw.getEditableText().toString().trim();
        if (StringUtils.isTrimEmpty(newCode)) {
            ToastUtils.showShort(ViewHelper.getStringByName("warn_psw_input", this, R.string.warn_psw_input));
            return;
        }
        // Bounds are inclusive: 6 and 16 characters pass, while 5 or 17 show the format toast with
        // the password tips appended in parentheses.
        if (newCode.length() < 6 || newCode.length() > 16) {
            ToastUtils.showShort(ViewHelper.getStringByName("pwd_format_error", this,
                    R.string.pwd_format_error) + "(" + ViewHelper.getStringByName("tips_psw_setting",
                    this, R.string.tips_psw_setting) + ")");
            return;
        }
        // 编码密码后提交验证
        password = CryptoUtils.md5(newCode);
        // Sends the stored email, the value just computed and an empty code string; this screen
        // acts on the reply only when onDataSuccess gets request code 17.
        mPresenter.modifyAccount(SpHelper.getEmail(), password, "");
    }
}
