/*
 * The first step of an account-recovery flow that asks for an email and a nickname. Submit checks
 * that both are non-blank, builds a fresh `User` holding only the nickname, and asks the injected
 * presenter to run `resetAccount` for this step. When the presenter reports success through
 * `onDataSuccess`, the screen opens the step-2 activity with the email and that `User`. The
 * `email` and `user` fields carry values from the click handler to the success callback, so a
 * success callback only forwards meaningful data after a submit has filled them. The email box can
 * be prefilled from the launching intent.
 */
package cn.daldenix.daldenix.mvp.ui.activity.account;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import cn.daldenix.daldenix.R;
import cn.daldenix.daldenix.app.base.SuperActivity;
import cn.daldenix.daldenix.app.utils.StatusBarUtils;
import cn.daldenix.daldenix.app.utils.ThemeColorUtils;
import cn.daldenix.daldenix.app.utils.ViewHelper;
import cn.daldenix.daldenix.app.utils.SpHelper;
import cn.daldenix.daldenix.mvp.model.entity.User;
import cn.daldenix.daldenix.mvp.model.response.RegisterOrLoginResponse;
import cn.daldenix.daldenix.mvp.model.response.VerifyCodeResponse;
import cn.daldenix.daldenix.mvp.presenter.LoginPresenter;
import cn.daldenix.daldenix.widget.ClearEdittext;
import cn.daldenix.daldenix.widget.EmailAutoCompleteTextView;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.jess.arms.di.component.AppComponent;
import com.jess.arms.utils.ArmsUtils;
import com.tencent.mars.xlog.Log;

import api.LoginView;

import component.DaggerLoginComponent;

import module.LoginModule;

/**
 * Implements `LoginView` so the presenter's callbacks for loading, messages and results arrive
 * here, while `SuperActivity` supplies `setLoading`, `setLoadingComplete`, `TAG` and `mPresenter`.
 */
public class AccountFindBackStep1Activity extends SuperActivity<LoginPresenter> implements LoginView {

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
    EmailAutoCompleteTextView etFindAccountEmail;
    @BindView(R.id.et_find_account_line)
    View etFindAccountLine;
    @BindView(R.id.et_find_account_nick)
    ClearEdittext etFindAccountNick;
    @BindView(R.id.root_find_account_email)
    ConstraintLayout rootFindAccountEmail;
    @BindView(R.id.modify_psw_submit)
    AppCompatTextView modifyPswSubmit;

    /**
     * Starts as the optional "value" extra, then is overwritten with the trimmed input on every
     * submit, even one that fails validation, and is forwarded to step 2.
     */
    private String email;
    /**
     * Replaced on each valid submit; null until then.
     */
    private User user;

    @Override
    public void setupActivityComponent(AppComponent appComponent) {
        // Builds the Dagger component with a `LoginModule` bound to this view and injects this
        // activity, which is how `mPresenter` used in `onViewClicked` gets set.
        DaggerLoginComponent.builder()
                .appComponent(appComponent)
                .loginModule(new LoginModule(this))
                .build()
                .injectAccountFindBackStep1Activity(this);
    }

    @Override
    public int initView(Bundle savedInstanceState) {
        // The stored theme colour id picks the theme style, and `setTheme` only affects views
        // inflated after it, so it is applied here before the layout id is returned.
        setTheme(ThemeColorUtils.getThemeStyleRes(SpHelper.getThemeColorId()));
        return R.layout.activity_account_find_back_step1;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        Log.i(TAG, "initData");

        toolbarTitle.setTextSize(13f);
        String strTitle = ViewHelper.getStringByName("key_find_back_account", this, R.string.key_find_back_account);
        // The title gains a second line "(1/4)" showing the position of this screen in the flow;
        // the step-2 screen shows "(2/4)".
        toolbarTitle.setText(strTitle + "\n(1/4)");
        StatusBarUtils.setStatusBarColor(this, ContextCompat.getColor(this, R.color.main_color));
        etFindAccountEmail.setHint(ViewHelper.getStringByName("warn_email_input", this, R.string.warn_email_input));
        etFindAccountNick.setHint(ViewHelper.getStringByName("warn_nick_input", this, R.string.warn_nick_input));
        modifyPswSubmit.setText(ViewHelper.getStringByName("next", this, R.string.next));

        // Submit background is a rounded rectangle in the stored theme colour with a 25 dp corner
        // radius converted to pixels.
        modifyPswSubmit.setBackground(ThemeColorUtils.createRoundRectDrawable(SpHelper.getThemeColor(), SizeUtils.dp2px(25)));

        // The extra is optional; when it is absent the field stays empty and `email` stays null
        // until the first submit.
        email = getIntent().getStringExtra("value");
        if (email != null) {
            etFindAccountEmail.setText(email);
        }
    }


    @Override
    public void onDataSuccess(RegisterOrLoginResponse data, int what) {
        // Ignores `data` and `what` and forwards the email and `User` saved by the last submit;
        // step 2 reads "user" back with `getParcelableExtra`, so `User` must travel as a
        // Parcelable.
        Intent intent = new Intent(this, AccountFindBackStep2Activity.class);
        intent.putExtra("email", email);
        intent.putExtra("user", user);
        ActivityUtils.startActivity(intent);
    }

    /**
     * This step never asks for a verification code, so the callback has nothing to do.
     */
    @Override
    public void onVerifyCodeSuccess(VerifyCodeResponse verifyCodeResponse, int what) {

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
    public void showLoading() {
        setLoading();
    }

    @Override
    public void hideLoading() {
        setLoadingComplete();
    }

    @OnClick(R.id.modify_psw_submit)
    public void onViewClicked() {
        // Both values are trimmed, so input made of spaces becomes empty and is caught by the
        // checks below.
        email = etFindAccountEmail.getEditableText().toString().trim();
        String nick = etFindAccountNick.getEditableText().toString().trim();
        // Email is checked before nickname, so when both are empty only the email warning is
        // shown.
        if (StringUtils.isTrimEmpty(email)) {
            ToastUtils.showShort(ViewHelper.getStringByName("warn_email_input", this, R.string.warn_email_input));
            return;
        }
        if (StringUtils.isTrimEmpty(nick)) {
            ToastUtils.showShort(ViewHelper.getStringByName("warn_nick_input", this, R.string.warn_nick_input));
            return;
        }
        // A new `User` per submit means a retried submit never carries fields from an earlier
        // attempt; only the nickname is set here.
        user = new User();
        user.setNickname(nick);
        // Passes 1 as the first argument, where the step-2 screen passes 2; the last three
        // arguments are zero and empty strings at this step.
        mPresenter.resetAccount(1, email, user, 0, "", "");
    }
}
