/*
 * Provides the change-password screen, with an old and a new password field that each have clear
 * and show/hide controls. While the new password is typed, its text watcher feeds a strength view
 * with three results: whether the length is within 8 to 16, whether PasswordUtils sees mixed
 * character types, and a strength score. On submit, checkPswInput validates the trimmed inputs and
 * stores them in newPsw and oldPsw. onViewClicked then passes MD5 digests of both to the
 * presenter's resetPassword. In onVerifyCodeSuccess the stored password in SpHelper is
 * overwritten, a success toast is shown and the activity finishes. Whether each field masks its
 * text depends only on the selected state of its eye icon, which updatePswTransformation reads.
 */
package cn.daldenix.daldenix.mvp.ui.activity;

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

import butterknife.BindView;
import butterknife.OnClick;

import cn.daldenix.daldenix.R;
import cn.daldenix.daldenix.app.base.SuperActivity;
import cn.daldenix.daldenix.app.utils.PasswordUtils;
import cn.daldenix.daldenix.app.utils.SpHelper;
import cn.daldenix.daldenix.app.utils.StatusBarUtils;
import cn.daldenix.daldenix.app.utils.ThemeColorUtils;
import cn.daldenix.daldenix.app.utils.ViewHelper;
import cn.daldenix.daldenix.app.utils.CryptoUtils;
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

import java.util.Objects;

import component.DaggerLoginComponent;

import api.LoginView;

import module.LoginModule;

public class ModifyPswActivity extends SuperActivity<LoginPresenter> implements LoginView {

    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.edt_new_psw)
    AppCompatEditText edtPsw;
    @BindView(R.id.edt_old_psw)
    AppCompatEditText edtOldPsw;
    @BindView(R.id.tv_old_psw)
    AppCompatTextView tvOldPsw;
    @BindView(R.id.tv_new_psw)
    AppCompatTextView tvNewPsw;
    @BindView(R.id.tv_forget_psw)
    AppCompatTextView tvForgetPsw;
    @BindView(R.id.iv_old_psw_clear)
    AppCompatImageView ivOldPswClear;
    @BindView(R.id.iv_new_psw_clear)
    AppCompatImageView ivNewPswClear;
    /**
     * Filled only by checkPswInput and read by onViewClicked, so both hold the trimmed text from
     * the latest validation, not the live field contents.
     */
    private String newPsw, oldPsw;
    @BindView(R.id.iv_new_psw_eye)
    AppCompatImageView ivNewPswEye;
    @BindView(R.id.iv_old_psw_eye)
    AppCompatImageView ivOldPswEye;
    @BindView(R.id.modify_psw_submit)
    AppCompatTextView modifyPswSubmit;
    @BindView(R.id.passwordVerifyView)
    ICPasswordVerifyView passwordVerifyView;

    /**
     * The component is built with a LoginModule wrapping this activity and injects mPresenter;
     * onViewClicked still checks mPresenter for null before using it.
     */
    @Override
    public void setupActivityComponent(AppComponent appComponent) {

        DaggerLoginComponent.builder()
                .appComponent(appComponent)
                .loginModule(new LoginModule(this))
                .build()
                .injectModifyPswActivity(this);

    }

    /**
     * The theme style must be set before the returned layout is inflated, because setTheme only
     * affects views created after it runs.
     */
    @Override
    public int initView(Bundle savedInstanceState) {
        setTheme(ThemeColorUtils.getThemeStyleRes(SpHelper.getThemeColorId()));
        return R.layout.fragment_modify_psw;
    }

    @Override
    public void initData(Bundle savedInstanceState) {

        StatusBarUtils.setStatusBar(this, Color.WHITE);

        Log.i(TAG, "initData");

        int themeColor = SpHelper.getThemeColor();

        // The submit button gets a rounded rectangle in the saved theme color, with the 25dp
        // corner value converted to pixels for the device density.
        modifyPswSubmit.setBackgroundDrawable(ThemeColorUtils.createRoundRectDrawable(themeColor, SizeUtils.dp2px(25)));

        toolbarTitle.setText(ViewHelper.getStringByName("change_password", this, R.string.change_password));

        tvForgetPsw.setTextColor(SpHelper.getThemeColor());

        // Both fields block space input, which matters because checkPswInput trims its values and
        // the live length check in the new-password watcher does not.
        ViewHelper.blockSpaceInput(edtPsw);
        ViewHelper.blockSpaceInput(edtOldPsw);

        modifyPswSubmit.setText(ViewHelper.getStringByName("confirm", this, R.string.confirm));

        tvOldPsw.setText(ViewHelper.getStringByName("old_password", this, R.string.old_password));

        tvNewPsw.setText(ViewHelper.getStringByName("new_password", this, R.string.new_password));

        tvForgetPsw.setText(ViewHelper.getStringByName("forget_psw", this, R.string.forget_psw));

        edtOldPsw.setHint(ViewHelper.getStringByName("warn_psw_input", this, R.string.warn_psw_input));
        edtPsw.setHint(ViewHelper.getStringByName("warn_psw_input", this, R.string.warn_psw_input));

        // A selected eye means masked, so both fields open with their text hidden once
        // updatePswTransformation applies this state.
        ivNewPswEye.setSelected(true);

        ivOldPswEye.setSelected(true);

        updatePswTransformation();

        ivNewPswEye.setOnClickListener(view -> toggleNewPswVisible(view));

        ivOldPswEye.setOnClickListener(view -> toggleOldPswVisible(view));

        ivOldPswClear.setOnClickListener(view -> clearOldPsw(view));

        ivNewPswClear.setOnClickListener(view -> clearNewPsw(view));

        tvForgetPsw.setOnClickListener(view -> openForgetPsw(view));

        // The old-password watcher only shows its clear icon while the field is non-empty; it does
        // not drive the strength view.
        edtOldPsw.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                if (TextUtils.isEmpty(s.toString())){
                    ivOldPswClear.setVisibility(View.GONE);
                }else {
                    ivOldPswClear.setVisibility(View.VISIBLE);
                }
            }
        });

        // The new-password watcher runs after every edit. When the text is empty, it hides the
        // clear icon and the strength view's top row, but it still recomputes all three checks.
        edtPsw.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String str = s.toString();
                if (TextUtils.isEmpty(str)) {
                    ivNewPswClear.setVisibility(View.GONE);
                    passwordVerifyView.setTopLLvis(false);
                } else {
                    ivNewPswClear.setVisibility(View.VISIBLE);
                    passwordVerifyView.setTopLLvis(true);
                }
                // Both bounds are inclusive and count the untrimmed text: 7 characters gives
                // false, 8 and 16 give true, and 17 gives false, matching the range in
                // checkPswInput.
                passwordVerifyView.setPasswordLv1State((s.toString().length() >= 8 && s.toString().length() <= 16));
                passwordVerifyView.setPasswordLv2State(PasswordUtils.isMixedCharTypes(str));
                passwordVerifyView.setPasswordScore(PasswordUtils.passwordStrength(str));
            }
        });

    }

    /**
     * Returns at the first failing rule and shows one toast: an empty old value, then an empty new
     * value, then a new value outside 8 to 16 characters, then a new value without mixed character
     * types. Only the new password is checked for length and format. It writes newPsw and oldPsw
     * even when it returns false.
     */
    private boolean checkPswInput() {

        newPsw = edtPsw.getEditableText().toString().trim();
        oldPsw = edtOldPsw.getEditableText().toString().trim();

        if (StringUtils.isTrimEmpty(oldPsw)) {
            ToastUtils.showShort(ViewHelper.getStringByName("warn_psw_input", this, R.string.warn_psw_input));
            return false;
        }

        if (StringUtils.isTrimEmpty(newPsw)) {
            ToastUtils.showShort(ViewHelper.getStringByName("warn_psw_input", this, R.string.warn_psw_input));
            return false;
        }

        if (newPsw.length() < 8 || newPsw.length() > 16) {
            ToastUtils.showShort(ViewHelper.getStringByName("pwd_format_error", this, R.string.pwd_format_error));
            return false;
        }

        if (!PasswordUtils.isMixedCharTypes(newPsw)) {
            ToastUtils.showShort(ViewHelper.getStringByName("pwd_format_error", this, R.string.pwd_format_error));
            return false;
        }

        return true;
    }


    /**
     * Flipping the eye state and then calling updatePswTransformation reapplies masking to both
     * fields, not only the one that was toggled.
     */
    private void toggleNewPswVisible(View view) {
        ivNewPswEye.setSelected(!ivNewPswEye.isSelected());
        updatePswTransformation();
    }


    private void toggleOldPswVisible(View view) {
        ivOldPswEye.setSelected(!ivOldPswEye.isSelected());
        updatePswTransformation();
    }

    /**
     * Setting empty text fires the old-password watcher, which hides this clear icon again.
     */
    private void clearOldPsw(View view) {
        edtOldPsw.setText("");
    }

    /**
     * Setting empty text fires the new-password watcher, which hides the clear icon and the
     * strength view's top row.
     */
    private void clearNewPsw(View view) {
        edtPsw.setText("");
    }

    /**
     * The email saved in SpHelper is passed under the "email" extra, so the forgot-password screen
     * receives it without any typing.
     */
    private void openForgetPsw(View view) {
        Intent intent = new Intent(this, ForgetPswActivity.class);
        intent.putExtra("email", SpHelper.getEmail());
        ActivityUtils.startActivity(intent);
    }

    /**
     * Masks a field with a PasswordTransformationMethod when its eye is selected and shows plain
     * text when it is not. It then moves the cursor to the end, so the caret is not left at
     * another position after the switch. requireNonNull throws if a field returns null text.
     */
    private void updatePswTransformation() {
        if (ivOldPswEye.isSelected()) {
            // 隐藏密码
            edtOldPsw.setTransformationMethod(new PasswordTransformationMethod());
        } else {
            // 显示密码
            edtOldPsw.setTransformationMethod(null);
        }
        edtOldPsw.setSelection(Objects.requireNonNull(edtOldPsw.getText()).length());
        if (ivNewPswEye.isSelected()) {
            // 隐藏密码
            edtPsw.setTransformationMethod(new PasswordTransformationMethod());
        } else {
            // 显示密码
            edtPsw.setTransformationMethod(null);
        }
        edtPsw.setSelection(Objects.requireNonNull(edtPsw.getText()).length());
    }

    @Override
    public void launchActivity(Intent originalIntent) {

    }

    @Override
    public void killMyself() {

    }

    @Override
    public void onDataSuccess(RegisterOrLoginResponse response, int operationCode) {

    }

    /**
     * Clears the password kept in SpHelper, shows the modify_success message and closes the
     * screen.
     */
    @Override
    public void onVerifyCodeSuccess(VerifyCodeResponse response, int operationCode) {
        SpHelper.setPsw("");
        ToastUtils.showShort(ViewHelper.getStringByName("modify_success", this, R.string.modify_success));
        finish();
    }

    /**
     * Loading display is delegated to the base activity's setLoading, and hideLoading ends it
     * through setLoadingComplete.
     */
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

    }

    /**
     * Called through the debounced listener in the view binding. Nothing is sent when validation
     * fails or the presenter was not injected. Otherwise resetPassword receives the MD5 of the new
     * password and then the MD5 of the old one, with 1 as its third argument.
     */
    @OnClick(R.id.modify_psw_submit)
    public void onViewClicked() {
        if (checkPswInput()) {
            if (mPresenter != null) {
                mPresenter.resetPassword("", CryptoUtils.md5(newPsw), 1, CryptoUtils.md5(oldPsw));
            }
        }
    }

}
