/*
 * Final step of account recovery: it collects a new password twice, checks it, and submits it as
 * step 4 of LoginPresenter.resetAccount together with the reset token from step 3. isInputValid
 * both validates the two fields and stores the trimmed password, which onViewClicked then passes
 * through CryptoUtils.md5 before sending. On success the screen clears the stored password, posts
 * an EventBus event and shows a success toast. It then closes the earlier recovery screens and
 * ForgetPswActivity, and finally itself.
 */
package cn.daldenix.daldenix.mvp.ui.activity.account;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import cn.daldenix.daldenix.R;
import cn.daldenix.daldenix.app.base.SuperActivity;
import cn.daldenix.daldenix.app.base.WeightListItem;
import cn.daldenix.daldenix.app.utils.CryptoUtils;
import cn.daldenix.daldenix.app.utils.SpHelper;
import cn.daldenix.daldenix.app.utils.StatusBarUtils;
import cn.daldenix.daldenix.app.utils.ThemeColorUtils;
import cn.daldenix.daldenix.app.utils.ViewHelper;
import cn.daldenix.daldenix.mvp.model.response.RegisterOrLoginResponse;
import cn.daldenix.daldenix.mvp.model.response.VerifyCodeResponse;
import cn.daldenix.daldenix.mvp.presenter.LoginPresenter;
import cn.daldenix.daldenix.mvp.ui.activity.ForgetPswActivity;
import cn.daldenix.daldenix.widget.ClearEdittext;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.jess.arms.di.component.AppComponent;
import com.jess.arms.utils.ArmsUtils;
import com.tencent.mars.xlog.Log;

import org.greenrobot.eventbus.EventBus;

import component.DaggerLoginComponent;

import api.LoginView;

import module.LoginModule;

public class AccountFindBackStep4Activity extends SuperActivity<LoginPresenter> implements LoginView {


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
    @BindView(R.id.et_find_account_email)
    ClearEdittext etFindAccountEmail;
    @BindView(R.id.et_find_account_line)
    View etFindAccountLine;
    @BindView(R.id.et_find_account_nick)
    ClearEdittext etFindAccountNick;
    @BindView(R.id.ll_find_account_psw)
    LinearLayoutCompat llFindAccountPsw;
    @BindView(R.id.modify_psw_submit)
    AppCompatTextView modifyPswSubmit;
    @BindView(R.id.psw_regex)
    AppCompatTextView pswRegex;
    private String resetToken;

    /**
     * The stored theme style is applied before the layout id is returned, since setTheme only
     * affects views inflated after it.
     */
    @Override
    public int initView(@Nullable Bundle savedInstanceState) {
        int theme_id = SpHelper.getThemeColorId();
        int themStyle = ThemeColorUtils.getThemeStyleRes(theme_id);
        setTheme(themStyle);
        return R.layout.activity_account_find_back_step_4;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        Log.i(TAG, "initData");
        StatusBarUtils.setStatusBarColor(this, ContextCompat.getColor(this, R.color.white_f5f5f5));
        String title = ViewHelper.getStringByName("key_find_back_account", this, R.string.key_find_back_account);//找回账户
        toolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.white_f5f5f5));
        toolbarTitle.setTextSize(13);
        // (4/4) marks the last of four recovery screens.
        toolbarTitle.setText(title + "\n(4/4)");

        // Token from step 3's response; getStringExtra gives null if the intent lacks it, and the
        // value is sent as is.
        resetToken = getIntent().getStringExtra("resetToken");
        // etFindAccountEmail and etFindAccountNick serve here as the new-password and
        // confirm-password inputs, as their hints show.
        etFindAccountEmail.setHint(ViewHelper.getStringByName("new_password", this, R.string.new_password));
        etFindAccountNick.setHint(ViewHelper.getStringByName("psw_confirm", this, R.string.psw_confirm));
        modifyPswSubmit.setBackground(ThemeColorUtils.createRoundRectDrawable(SpHelper.getThemeColor(), SizeUtils.dp2px(25)));
        pswRegex.setText(ViewHelper.getStringByName("tips_psw_setting", this, R.string.tips_psw_setting));

    }

    @Override
    public void setupActivityComponent(@NonNull AppComponent appComponent) {
        DaggerLoginComponent
                .builder()
                .appComponent(appComponent)
                .loginModule(new LoginModule(this)).build().injectAccountFindBackStep4Activity(this);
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

    /**
     * Left empty because this screen only calls resetAccount.
     */
    @Override
    public void onVerifyCodeSuccess(VerifyCodeResponse verifyCodeResponse, int type) {

    }

    /**
     * Runs after the password reset succeeds. The saved password is blanked and a
     * WeightListItem(990, -1L) event goes to EventBus subscribers. Each earlier recovery screen
     * and ForgetPswActivity is finished before this one.
     */
    @Override
    public void onDataSuccess(RegisterOrLoginResponse itemResponse, int type) {
        SpHelper.setPsw(""); //密码为空
        EventBus.getDefault().post(new WeightListItem(990, -1L));
        ToastUtils.showShort(ViewHelper.getStringByName("modify_success", this, R.string.modify_success));
        ActivityUtils.finishActivity(AccountFindBackStep1Activity.class);
        ActivityUtils.finishActivity(AccountFindBackStep2Activity.class);
        ActivityUtils.finishActivity(AccountFindBackStep3Activity.class);
        ActivityUtils.finishActivity(ForgetPswActivity.class);
        finish();
    }

    /**
     * Trimmed new password, written by isInputValid, which must run before onViewClicked reads it.
     */
    private String password;

    /**
     * Submits only when validation passes. Step 4 leaves email, user and weight empty or zero, and
     * sends the token plus the MD5 of the password.
     */
    @OnClick(R.id.modify_psw_submit)
    public void onViewClicked() {
        if (!isInputValid()) {
            return;
        }
        mPresenter.resetAccount(4, "", null, 0, resetToken, CryptoUtils.md5(password));
    }

    /**
     * 校验输入参数合法性
     *
     * @return 输入是否合法
     */
    private boolean isInputValid() {
        // Both inputs are trimmed, so leading and trailing spaces never count toward the length or
        // the match.
        password = etFindAccountEmail.getEditableText().toString().trim();
        String repeatPassword = etFindAccountNick.getEditableText().toString().trim();

        // Checks run in a fixed order and stop at the first failure, each with its own toast:
        // empty password, empty confirmation, length, then equality.
        if (StringUtils.isTrimEmpty(password)) {
            ToastUtils.showShort(ViewHelper.getStringByName("warn_psw_input", this, R.string.warn_psw_input));
            return false;
        }
        if (StringUtils.isTrimEmpty(repeatPassword)) {
            ToastUtils.showShort(ViewHelper.getStringByName("warn_psw_input_again", this, R.string.warn_psw_input_again));
            return false;
        }
        // Each entry must be 6 to 16 characters after trimming. Example: "abc12" (5 characters)
        // fails here even when both fields agree, and the toast appends the password-rule text.
        if (password.length() < 6 || password.length() > 16 || repeatPassword.length() < 6 || repeatPassword.length() > 16) {
            ToastUtils.showShort(ViewHelper.getStringByName("pwd_format_error", this, R.string.pwd_format_error) + "(" + ViewHelper.getStringByName("tips_psw_setting", this, R.string.tips_psw_setting) + ")");
            return false;
        }
        // The comparison is exact and case-sensitive.
        if (!password.equals(repeatPassword)) {
            ToastUtils.showShort(ViewHelper.getStringByName("warn_twice_psw_not_match", this, R.string.warn_twice_psw_not_match));
            return false;
        }
        return true;
    }
}
