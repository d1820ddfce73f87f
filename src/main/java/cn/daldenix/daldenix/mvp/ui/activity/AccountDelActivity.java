/*
 * Asks for the password, hashes it with CryptoUtils.md5 and hands the digest to
 * LoginPresenter.deleteAccount. The presenter answers through the LoginView callbacks, and
 * onDataSuccess wipes the stored session, PIN, settings and the cached bind and device rows before
 * restarting at the launcher. mPresenter is only set once setupActivityComponent has run the
 * Dagger builder. The @BindView fields stay null until AccountDelActivity_ViewBinding has run
 * against the layout from initView.
 */
package cn.daldenix.daldenix.mvp.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.daldenix.daldenix.R;
import cn.daldenix.daldenix.app.base.SuperActivity;
import cn.daldenix.daldenix.app.utils.CryptoUtils;
import cn.daldenix.daldenix.app.utils.SpHelper;
import cn.daldenix.daldenix.app.utils.ViewHelper;
import cn.daldenix.daldenix.dao.GreenDaoManager;
import cn.daldenix.daldenix.mvp.model.response.RegisterOrLoginResponse;
import cn.daldenix.daldenix.mvp.model.response.VerifyCodeResponse;
import cn.daldenix.daldenix.mvp.presenter.LoginPresenter;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.jess.arms.di.component.AppComponent;
import com.jess.arms.utils.ArmsUtils;

import api.LoginView;
import component.DaggerLoginComponent;
import module.LoginModule;

/**
 * Deletes the account (setting 21): the user confirms with the password, the server removes the
 * account, and the app forgets it and returns to the launcher screens.
 */
public class AccountDelActivity extends SuperActivity<LoginPresenter> implements LoginView {

    /**
     * The four views are set by AccountDelActivity_ViewBinding and nulled again by its unbind, so
     * they are only usable between the two.
     */
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.tv_del_account_note)
    AppCompatTextView tvNote;
    @BindView(R.id.edt_del_account_psw)
    AppCompatEditText edtPsw;
    @BindView(R.id.btn_del_account)
    AppCompatTextView btnDelete;

    @Override
    public void setupActivityComponent(@NonNull AppComponent appComponent) {
        // Builds the Dagger graph with this activity as the LoginView of LoginModule and injects
        // mPresenter; the presenter's results come back to the callbacks below.
        DaggerLoginComponent.builder()
                .appComponent(appComponent)
                .loginModule(new LoginModule(this))
                .build()
                .injectAccountDelActivity(this);
    }

    @Override
    public int initView(Bundle savedInstanceState) {
        // Only the layout id is returned; this method does not set the content view itself.
        return R.layout.activity_account_del;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        toolbarTitle.setText(ViewHelper.getStringByName("delete_account", this, R.string.delete_account));
        tvNote.setText(ViewHelper.getStringByName("account_delete_warn", this, R.string.account_delete_warn));
        edtPsw.setHint(ViewHelper.getStringByName("warn_psw_input", this, R.string.warn_psw_input));
        btnDelete.setText(ViewHelper.getStringByName("delete_account", this, R.string.delete_account));
        ViewHelper.blockSpaceInput(edtPsw);
    }

    @OnClick(R.id.btn_del_account)
    void onDeleteClicked() {
        // Leading and trailing whitespace is trimmed before hashing, so "  abc " and "abc" give
        // the same digest.
        String password = edtPsw.getEditableText().toString().trim();
        // An empty or blank field only shows the hint as a toast and sends nothing.
        if (StringUtils.isTrimEmpty(password)) {
            ToastUtils.showShort(ViewHelper.getStringByName("warn_psw_input", this, R.string.warn_psw_input));
            return;
        }
        // The presenter receives the MD5 digest of the password; the plain text never leaves this
        // method.
        mPresenter.deleteAccount(CryptoUtils.md5(password));
    }

    /** The account is gone on the server: the app forgets it and its devices. */
    @Override
    public void onDataSuccess(RegisterOrLoginResponse data, int mode) {
        // Session values are overwritten with empty, false or zero rather than removed, so a later
        // read finds an empty token, isLogin false and uid 0 instead of the deleted account's
        // values.
        SPUtils.getInstance().put("token", "");
        SPUtils.getInstance().put("refresh_token", "");
        SPUtils.getInstance().put("isLogin", false);
        SPUtils.getInstance().put("uid", 0L);
        SpHelper.setPinNum("");
        SpHelper.clearSettings();
        // The local database rows for bound scales and devices are cleared too, so the next
        // account starts with none.
        GreenDaoManager.clearBindInfos();
        GreenDaoManager.clearDevices();
        // The launcher starts a new task, so no screen of the deleted account stays behind it.
        Intent intent = new Intent(this, LauncherScrollActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    /**
     * Verification codes play no part in deleting an account, so this LoginView callback does
     * nothing.
     */
    @Override
    public void onVerifyCodeSuccess(VerifyCodeResponse result, int times) {
    }

    @Override
    public void showMessage(@NonNull String message) {
        ToastUtils.showShort(message);
    }

    @Override
    public void launchActivity(@NonNull Intent intent) {
        // Starts the intent through ArmsUtils instead of this activity's own startActivity.
        ArmsUtils.startActivity(intent);
    }

    @Override
    public void killMyself() {
        // Only finishes the screen; unlike onDataSuccess it clears no stored state.
        finish();
    }
}
