/*
 * Screen where the signed-in user links or unlinks an external fitness account with one switch,
 * with localized help text and a FAQ link. Turning the switch on starts an OAuth authorization
 * through FitbitAuthManager. The result comes back in onActivityResult, which hands the
 * authorization code to the manager together with this activity as its callback.
 * onAuthorizationResult then stores the tokens and asks the presenter to bind. Turning the switch
 * off marks the account unbound and asks the presenter to unbind. The presenter's outcomes arrive
 * in onUserOperatingSuccess, which keeps the stored AccountInfo, the switch and a toast in step.
 */
package cn.daldenix.daldenix.mvp.ui.activity;

import auth.AuthCallback2;

import advice.DialogHelper;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.daldenix.daldenix.R;
import cn.daldenix.daldenix.app.base.SuperActivity;
import cn.daldenix.daldenix.app.base.WeightListItem;
import cn.daldenix.daldenix.app.utils.AccountHelper;
import cn.daldenix.daldenix.app.utils.FitbitAuthManager;
import cn.daldenix.daldenix.app.utils.GsonUtil;
import cn.daldenix.daldenix.app.utils.LogUtils;
import cn.daldenix.daldenix.app.utils.SpHelper;
import cn.daldenix.daldenix.app.utils.StatusBarUtils;
import cn.daldenix.daldenix.app.utils.ViewHelper;
import cn.daldenix.daldenix.dao.GreenDaoManager;
import cn.daldenix.daldenix.mvp.model.entity.AccountInfo;
import cn.daldenix.daldenix.mvp.model.entity.UserAccess;
import cn.daldenix.daldenix.mvp.model.entity.WeightInfo;
import cn.daldenix.daldenix.mvp.model.response.RegisterOrLoginResponse;
import cn.daldenix.daldenix.mvp.model.response.UserOperatingResponse;
import cn.daldenix.daldenix.mvp.presenter.UserPresenter;
import cn.daldenix.daldenix.widget.SwitchPlus;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.jess.arms.di.component.AppComponent;
import com.tencent.mars.xlog.Log;

import component.DaggerActivityComponent;

import api.ActivityView;

import logging.Logger;

import me.jessyan.retrofiturlmanager.RetrofitUrlManager;

import module.UserModule;

import net.openid.appauth.AuthorizationException;
import net.openid.appauth.AuthorizationResponse;
import net.openid.appauth.TokenResponse;

import org.greenrobot.eventbus.EventBus;

public class FitBitActivity extends SuperActivity<UserPresenter> implements ActivityView, AuthCallback2 {

    @BindView(R.id.toolbarTitle)
    TextView toolbarTitle;
    @BindView(R.id.switchBtn)
    SwitchPlus switchBtn;
    @BindView(R.id.tv3)
    AppCompatTextView tv3;
    @BindView(R.id.tv)
    AppCompatTextView tv;
    @BindView(R.id.tv2)
    AppCompatTextView tv2;
    @BindView(R.id.tv4)
    AppCompatTextView tv4;
    @BindView(R.id.fitbitName)
    AppCompatTextView fitbitName;

    @Override
    public int initView(@Nullable Bundle savedInstanceState) {
        return R.layout.activity_fitbit;
    }

    /**
     * Loaded once in initData and shared by the switch handler, the presenter callback and
     * onRestart. It stays null when no account is stored, and then initData returns before the
     * switch gets its listener.
     */
    private AccountInfo accountInfo;

    /**
     * Created on first use by getFitbitHelper and reused after that.
     */
    private DialogHelper fitbitHelper;


    /**
     * When the switch is checked, only authorization starts; the bound flag is set later, when
     * binding succeeds. When it is unchecked, the flag is cleared and the account saved before the
     * unbind request is sent, so the local record already reads unbound while the request is
     * pending.
     */
    private void onSwitchToggled(View view) {
        /*如果开启则需要开启授权*/
        if (switchBtn.isChecked()) {
            ///去授权fitbit
            LogUtils.log(TAG, "去授权fitbit");
            FitbitAuthManager.getInstance().startAuthorization(this);
        } else {
            accountInfo.setFitbitBound(false);
            GreenDaoManager.saveAccount(accountInfo);
            LogUtils.log(TAG, "去解绑fitbit");
            //此处需要调客户端解绑
            mPresenter.unbindFit(SPUtils.getInstance().getString("token"));
        }
    }

    /**
     * Registers the domain name "fitTokenRevoke" with RetrofitUrlManager before the call, so
     * requests tagged with that name go to the service's API host instead of the app's default
     * base URL.
     */
    private void revokeFitbitToken() {
        RetrofitUrlManager.getInstance().putDomain("fitTokenRevoke", "https://api.fitbit.com/");
        mPresenter.revokeFitbitToken();
    }


    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public void onLoginSuccess(RegisterOrLoginResponse registerOrLoginResponse) {

    }

    public DialogHelper getFitbitHelper() {
        if (fitbitHelper == null) {
            fitbitHelper = new DialogHelper(this);
        }
        return fitbitHelper;
    }


    /**
     * The presenter's loading state is mapped onto the base class's loading indicator; showLoading
     * below does the reverse.
     */
    @Override
    public void hideLoading() {
        setLoadingComplete();
    }


    /**
     * All texts are set before the account is loaded, so the screen is filled in even when
     * initData later returns early for a missing account.
     */
    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        StatusBarUtils.setColor(FitBitActivity.this, 0xffffffff);
        switchBtn.setActColor(SpHelper.getThemeColor());
        //        设置faq的颜色
        tv3.setTextColor(SpHelper.getThemeColor());

        Log.i(TAG, "initData");
        toolbarTitle.setText(ViewHelper.getStringByName("fit_bit", this, R.string.ml_fitbit));
        tv.setText(ViewHelper.getStringByName("fit_bit_tips", this, R.string.ml_fitbit_string_14));
        String content = ViewHelper.getStringByName("look_faq", this, R.string.ml_look_faq);
        // If the localized sentence contains "FAQ", tv2 gets the sentence without it and tv3 shows
        // "FAQ" alone in the theme color as the tappable part. For example, "See the FAQ" gives
        // tv2 "See the " and tv3 "FAQ". Otherwise tv3 carries the whole sentence.
        if (content.toUpperCase().contains("FAQ")) {
            tv2.setText(content.replace("FAQ", ""));
            tv3.setText("FAQ");
        } else {
            tv2.setText("");
            tv3.setText(content);
        }
        // The language check ignores case. For "ja", tv4 is shown and tv2 hidden.
        if ("ja".equalsIgnoreCase(SpHelper.getLanguage())) {
            tv4.setVisibility(View.VISIBLE);
            tv2.setVisibility(View.GONE);
        }

        fitbitName.setText(ViewHelper.getStringByName("fit_bit", this, R.string.ml_fitbit));
        accountInfo = AccountHelper.loadAccount();
        // With no stored account, an event is posted and initData returns. The switch keeps its
        // layout state and gets no click listener.
        if (accountInfo == null) {
            EventBus.getDefault().post(new WeightListItem(63, -1L));
            return;
        }
        // The switch starts out mirroring the stored bound flag.
        if (accountInfo.isFitbitBound()) {
            switchBtn.setChecked(true);
        } else {
            switchBtn.setChecked(false);
        }
        // A plain click listener is used, so onSwitchToggled runs only on user taps and not on the
        // setChecked calls made elsewhere in this class.
        switchBtn.setOnClickListener(this::onSwitchToggled);
    }

    @Override
    public void killMyself() {
    }

    @Override
    public void showMessage(@NonNull String message) {

    }

    @Override
    public void setupActivityComponent(@NonNull AppComponent appComponent) {
        DaggerActivityComponent
                .builder()
                .appComponent(appComponent)
                .userModule(new UserModule(this))
                .build()
                .injectFitBitActivity(this);
    }

    /**
     * On an exception, it returns without storing anything or calling the presenter.
     */
    @Override
    public void onAuthorizationResult(TokenResponse fitbitAuthResponse, AuthorizationException exception, UserAccess userAccess) {
        if (exception != null) {
            //授权失败
            return;
        }
        // The user id, expiry, access and refresh tokens and the whole object as JSON are all
        // saved before the bind request is sent.
        SpHelper.setFitbitUid(userAccess.getUserId());
        SpHelper.setFitbitExpTime(userAccess.getExpirationDate());
        SpHelper.setFitbitToken(userAccess.getAccessToken());
        SpHelper.setFitbitRefreshToken(userAccess.getRefreshToken());
        SpHelper.setFitbitInfo(GsonUtil.toJson2(userAccess));
        ///一切正常，开始绑定，此处需要调客户端接口
        LogUtils.log(TAG, "开始绑定");
        mPresenter.bindFitbit(userAccess);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results carrying REQUEST_CODE and non-null data are handled. An error in the intent
        // is logged and ends the flow before any code exchange.
        if (requestCode == FitbitAuthManager.REQUEST_CODE && data != null) {
            //Handle fitbit auth callback
            AuthorizationResponse response = AuthorizationResponse.fromIntent(data);
            Throwable ex = AuthorizationException.fromIntent(data);
            if (ex != null) {
                LogUtils.log(TAG, "fitbit 授权错误 " + ex.getLocalizedMessage());
                return;
            }
            if (response != null) {
                //获取授权码
                LogUtils.log(TAG, "获取授权码回来");
                FitbitAuthManager.getInstance().exchangeAuthCode(response, this, this);
            }
        }
    }


    @Override
    public void showLoading() {
        setLoading();
    }

    /**
     * Handles every outcome the presenter reports for this screen, failures included, chosen by
     * type. Type 2 marks the account bound, checks the switch, saves and shows a notice dialog.
     * Type 3 marks it unbound, saves, then revokes the token. Type 4 clears the flag and the
     * switch. Type 5 only unchecks the switch. Any other type does nothing.
     */
    @Override
    public void onUserOperatingSuccess(UserOperatingResponse userOperatingResponse, int type) {
        if (type == 2) {
            ToastUtils.showShort(ViewHelper.getStringByName("bind_succeseful", this, R.string.ml_remind13));
            accountInfo.setFitbitBound(true);
            switchBtn.setChecked(true);
            GreenDaoManager.saveAccount(accountInfo);
            getFitbitHelper().showNoticeDialog(null, null);
        } else if (type == 3) {
            ToastUtils.showShort(ViewHelper.getStringByName("fit_bit_unbind_success", this, R.string.ml_fitbit_string_17));
            accountInfo.setFitbitBound(false);
            switchBtn.setChecked(false);
            GreenDaoManager.saveAccount(accountInfo);
            // Revocation is requested only after the unbind succeeded and the account was saved.
            revokeFitbitToken();
        } else if (type == 4) {
            accountInfo.setFitbitBound(false);
            switchBtn.setChecked(false);
            ToastUtils.showShort(ViewHelper.getStringByName("fit_bit_unbind_fail", this, R.string.ml_fitbit_string_15));
        } else if (type == 5) {
            switchBtn.setChecked(false);
            ToastUtils.showShort(ViewHelper.getStringByName("bind_failed", this, R.string.ml_device_fail_9));
        }
    }


    @Override
    public void onWeightSuccess(WeightInfo weightInfo, int type) {

    }

    /**
     * Only tv3 is handled. It opens BaseWebViewActivity with the full FAQ address under "type",
     * and isWholeUrl set to true marks that value as a complete address.
     */
    @OnClick(R.id.tv3)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv3:
                Intent intent = new Intent(FitBitActivity.this, BaseWebViewActivity.class);
                intent.putExtra("type", "https://faq.example/html/fitbit/index.html#");
                intent.putExtra("isWholeUrl", true);
                intent.putExtra("title", ViewHelper.getStringByName("FAQ", FitBitActivity.this, R.string.ml_infomation_16));
                ActivityUtils.startActivity(intent);
                break;
        }
    }

    /**
     * Re-syncs the switch with the saved flag on return. A switch left checked by a tap whose
     * authorization never completed therefore shows the stored state again. The null checks cover
     * cleared views and the case where no account was stored.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        Logger.log("onRestart");
        if (switchBtn != null && accountInfo != null) {
            switchBtn.setChecked(accountInfo.isFitbitBound());
        }
    }

    @Override
    public void launchActivity(@NonNull Intent intent) {

    }
}
