/*
 * Shows the privacy policy in an embedded AgentWeb page and holds back the next step until the
 * user agrees. initData builds the policy URL from the stored language and country plus the device
 * model, then loads it with the two client objects below. It starts with the next button
 * unselected and unclickable. Tapping the text or the check image flips the text view's selected
 * state, which drives the button, the check image and the button background. Once agreed, the
 * button opens RegisterStepOneActivity and closes this screen.
 */
package cn.daldenix.daldenix.mvp.ui.activity;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.OnClick;

import cn.daldenix.daldenix.R;
import cn.daldenix.daldenix.app.base.SuperActivity;
import cn.daldenix.daldenix.app.utils.StatusBarUtils;
import cn.daldenix.daldenix.app.utils.ThemeColorUtils;
import cn.daldenix.daldenix.app.utils.ViewHelper;
import cn.daldenix.daldenix.app.utils.SpHelper;
import cn.daldenix.daldenix.mvp.model.entity.WeightInfo;
import cn.daldenix.daldenix.mvp.model.response.RegisterOrLoginResponse;
import cn.daldenix.daldenix.mvp.model.response.UserOperatingResponse;
import cn.daldenix.daldenix.mvp.presenter.UserPresenter;

import com.afollestad.materialdialogs.MaterialDialog;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.DeviceUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.jess.arms.di.component.AppComponent;
import com.just.agentweb.AgentWeb;
import com.just.agentweb.WebChromeClient;
import com.just.agentweb.WebViewClient;
import com.tencent.mars.xlog.Log;

import logging.Logger;

import api.ActivityView;

public class PrivacyAgreementActivity extends SuperActivity<UserPresenter> implements ActivityView {


    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.web_privacy_agreement)
    LinearLayoutCompat mWebPrivacyAgreement;
    @BindView(R.id.ckb_privacy_agreement)
    AppCompatTextView mCkbPrivacyAgreement;
    @BindView(R.id.btn_privacy_agreement_next)
    AppCompatButton mBtnPrivacyAgreementNext;
    @BindView(R.id.ckb)
    AppCompatImageView ckb;
    /**
     * Theme colour read once in initData and applied again as a tint to the check image after each
     * image swap.
     */
    private int checkColor;
    private String webUrl;
    /**
     * Only logs loading progress; the title callback hands off to the base class.
     */
    private WebChromeClient webChromeClient = new WebChromeClient() {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            Logger.info("onProgressChanged " + newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
        }
    };
    /**
     * Keeps link navigation inside the same WebView and shows a dialog when a certificate error
     * occurs.
     */
    private WebViewClient webViewClient = new WebViewClient() {
        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
        }


        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            Logger.info("onPageFinished  " + url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            Logger.info("onPageStarted  " + url);

        }

        @Override
        public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
            super.onReceivedSslError(view, handler, error);
            // The dialog offers only a cancel button, which cancels the pending request for this
            // certificate error; the base class call runs first.
            new MaterialDialog(PrivacyAgreementActivity.this, MaterialDialog.getDEFAULT_BEHAVIOR())
                    .message(null, ViewHelper.getStringByName("warn_web_ssl_fail", PrivacyAgreementActivity.this, R.string.warn_web_ssl_fail), null)
                    .negativeButton(null, ViewHelper.getStringByName("cancel", PrivacyAgreementActivity.this, R.string.cancel), new Function1<MaterialDialog, Unit>() {
                        @Override
                        public Unit invoke(MaterialDialog materialDialog) {
                            handler.cancel();
                            return null;
                        }
                    }).show();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Logger.info("shouldOverrideUrlLoading  " + url);
            view.loadUrl(url);
            return true;
        }
    };

    /**
     * The ActivityView loading callbacks map to the base class's setLoading and
     * setLoadingComplete.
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

    @Override
    public void killMyself() {

    }

    @Override
    public void launchActivity(Intent intent) {

    }

    /**
     * Lets callers that hold only the ActivityView reach this activity as a context.
     */
    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public void onWeightSuccess(WeightInfo weightInfo, int type) {

    }

    @Override
    public void onLoginSuccess(RegisterOrLoginResponse registerOrLoginInformation) {

    }

    @Override
    public void onUserOperatingSuccess(UserOperatingResponse registerOrLoginInformation, int type) {

    }

    @Override
    public int initView(@Nullable Bundle savedInstanceState) {
        return R.layout.activity_privacy_agreement;
    }

    @Override
    public void setupActivityComponent(@NonNull AppComponent appComponent) {

    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        Log.i(TAG, "initData");
        checkColor = SpHelper.getThemeColor();
        if (ckb != null) {
            ckb.setColorFilter(checkColor);
        }
        toolbarTitle.setText(ViewHelper.getStringByName("privacy_agreement", this, R.string.privacy_agreement));
        mCkbPrivacyAgreement.setText(ViewHelper.getStringByName("tips_privacy_agreement", this, R.string.tips_privacy_agreement));
        mBtnPrivacyAgreementNext.setText(ViewHelper.getStringByName("next", this, R.string.next));
        // Starts in the not-agreed state: the text and button are unselected and the button is not
        // clickable until onViewClicked toggles the agreement on.
        mCkbPrivacyAgreement.setSelected(false);
        mBtnPrivacyAgreementNext.setSelected(false);
        mBtnPrivacyAgreementNext.setClickable(false);
        StatusBarUtils.setStatusBarColor(this, Color.WHITE);

        // SPUtils getString returns an empty string when "country" was never stored, so the query
        // then carries an empty country value.
        String country = SPUtils.getInstance().getString("country");
        String model = DeviceUtils.getModel();
        // The query holds the stored language, a fixed app version, os_type 0, the stored country,
        // source 0 and the device model. For example, language en and model Pixel give language=en
        // and device_model=Pixel.
        webUrl = "https://app-vendor.example/pages/privacy-policy?language=" + SpHelper.getLanguage() + "&app_ver=1.9.8&os_type=0&country=" + country + "&source=0&device_model=" + model;
        // The LayoutParams of -1, -1 are MATCH_PARENT in both directions, so the web view fills
        // mWebPrivacyAgreement.
        AgentWeb.with(this)//传入Activity or Fragment
                .setAgentWebParent(mWebPrivacyAgreement, new LinearLayout.LayoutParams(-1, -1))//传入AgentWeb的父控件
                .useDefaultIndicator()// 使用默认进度条
                .setWebViewClient(webViewClient)
                .setWebChromeClient(webChromeClient)
                .createAgentWeb()
                .ready()
                .go(webUrl);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @OnClick({R.id.ckb_privacy_agreement, R.id.btn_privacy_agreement_next, R.id.ckb})
    public void onViewClicked(View view) {
        // The text and the check image share one branch, so tapping either one toggles the
        // agreement.
        switch (view.getId()) {
            case R.id.ckb_privacy_agreement:
            case R.id.ckb:
                // The text view's selected flag is the single record of agreement; the button's
                // selected and clickable flags and the check image follow it.
                mCkbPrivacyAgreement.setSelected(!mCkbPrivacyAgreement.isSelected());
                if (mCkbPrivacyAgreement.isSelected()) {
                    mBtnPrivacyAgreementNext.setSelected(true);
                    mBtnPrivacyAgreementNext.setClickable(true);
                    ckb.setImageResource(R.mipmap.xieyi_selected);
                    // The agreed state gets a rounded background in the theme colour with a 25 dp
                    // radius; the not-agreed state uses a fixed grey with the same radius.
                    mBtnPrivacyAgreementNext.setBackgroundDrawable(ThemeColorUtils.createRoundRectDrawable(SpHelper.getThemeColor(), SizeUtils.dp2px(25)));
                } else {
                    mBtnPrivacyAgreementNext.setClickable(false);
                    mBtnPrivacyAgreementNext.setSelected(false);
                    ckb.setImageResource(R.mipmap.xieyi_no_selected);
                    mBtnPrivacyAgreementNext.setBackgroundDrawable(ThemeColorUtils.createRoundRectDrawable(Color.parseColor("#bcbcbc"),
                            SizeUtils.dp2px(25)));
                }
                ckb.setColorFilter(checkColor);
                break;
            case R.id.btn_privacy_agreement_next:
                // Checks the button's own selected flag, which is set together with the agreement
                // above. When it is false, a hint toast is shown instead of moving on.
                if (mBtnPrivacyAgreementNext.isSelected()) {
                    ActivityUtils.startActivity(this, RegisterStepOneActivity.class);
                    finish();
                } else {
                    ToastUtils.showShort(ViewHelper.getStringByName("tips_privacy_agreement2", this, R.string.tips_privacy_agreement2));
                }
                break;

            default:
                break;
        }
    }
}
