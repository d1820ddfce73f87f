/*
 * Shows a user agreement page in an embedded web view, and the "next" button only moves on to the
 * first registration step once a tick box is ticked. initData reads the theme colour and language
 * from SpHelper and sets the titles. It starts with the box unticked and the button unselected and
 * unclickable, then builds a query URL and loads it into a web view placed inside the placeholder
 * layout. onViewClicked toggles the label's selected state and copies it into the button's
 * selected and clickable flags, its icon and its background. The button's selected flag then
 * decides whether the next screen opens. The view callbacks for login, user operations, weight,
 * messages and navigation do nothing here.
 */
package cn.daldenix.daldenix.mvp.ui.activity;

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
import cn.daldenix.daldenix.app.utils.SpHelper;
import cn.daldenix.daldenix.app.utils.StatusBarUtils;
import cn.daldenix.daldenix.app.utils.ThemeColorUtils;
import cn.daldenix.daldenix.app.utils.ViewHelper;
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

import kotlin.jvm.functions.Function1;

import logging.Logger;

import api.ActivityView;

public class AgreementActivity extends SuperActivity<UserPresenter> implements ActivityView {


    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.web_privacy_agreement)
    LinearLayoutCompat mWebPrivacyAgreement;
    @BindView(R.id.ckb_privacy_agreement)
    AppCompatTextView mCkbPrivacyAgreement;
    @BindView(R.id.ckb)
    AppCompatImageView ckb;
    @BindView(R.id.btn_privacy_agreement_next)
    AppCompatButton mBtnPrivacyAgreementNext;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;


    /**
     * Built once in initData and handed to AgentWeb; the client callbacks below take their own url
     * parameter, which hides this field.
     */
    private String url;

    private MaterialDialog sslDialog;

    /**
     * Cached in initData and set again as the tick icon's tint after every toggle, when the icon
     * drawable is swapped.
     */
    private int themeColor;//主题颜色

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public void onLoginSuccess(RegisterOrLoginResponse resp) {

    }

    /**
     * Loading state is delegated to the base activity: setLoading to show, setLoadingComplete to
     * hide.
     */
    @Override
    public void hideLoading() {
        setLoadingComplete();
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        Log.i(TAG, "initData");

        // Read once here, while the ticked button background in onViewClicked reads the colour
        // from SpHelper again on each toggle.
        themeColor = SpHelper.getThemeColor();
        if (ckb != null) {
            ckb.setColorFilter(themeColor);
        }

        // A language code containing "zh_" selects fixed Chinese text; any other code looks
        // strings up through ViewHelper by name, passing the bundled resource id along.
        if (SpHelper.getLanguage().contains("zh_")) {
            toolbarTitle.setText("用户协议");
            mCkbPrivacyAgreement.setText("我已阅读并同意用户协议");
        } else {
            toolbarTitle.setText(ViewHelper.getStringByName("privacy_agreement", this, R.string.privacy_agreement));
            mCkbPrivacyAgreement.setText(ViewHelper.getStringByName("tips_privacy_agreement", this, R.string.tips_privacy_agreement));
        }

        mBtnPrivacyAgreementNext.setText(ViewHelper.getStringByName("next", this, R.string.next));


        // The unticked starting state: the button stays unselected and unclickable until
        // onViewClicked ticks the box.
        mCkbPrivacyAgreement.setSelected(false);
        mBtnPrivacyAgreementNext.setSelected(false);
        mBtnPrivacyAgreementNext.setClickable(false);

        StatusBarUtils.setStatusBarColor(this, Color.WHITE);

        String countryCode = SPUtils.getInstance().getString("country");
        String deviceModel = DeviceUtils.getModel();
        // Query values are joined as they are: the SpHelper language, whatever SPUtils holds under
        // "country", source 0, and the device model.
        url = "https://vendor.example/pages/privacy-policy" + "?language=" + SpHelper.getLanguage() + "&app_ver=1.9.8&os_type=0&country=" + countryCode + "&source=" + 0 + "&device_model=" + deviceModel;


        // AgentWeb adds its own web view to the placeholder, filling it (-1 is MATCH_PARENT for
        // both sides), with the default progress indicator and the two clients defined below, then
        // loads url.
        AgentWeb.with(this)
                .setAgentWebParent(mWebPrivacyAgreement, new LinearLayout.LayoutParams(-1, -1))
                .useDefaultIndicator()
                .setWebViewClient(webViewClient)
                .setWebChromeClient(chromeClient)
                .createAgentWeb()
                .ready()
                .go(url);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only the reference is dropped here; the dialog is not dismissed.
        if (sslDialog != null) {
            sslDialog = null;
        }
    }

    /**
     * The label and the icon both toggle agreement, and the button tries to advance.
     */
    @OnClick({R.id.ckb_privacy_agreement, R.id.btn_privacy_agreement_next, R.id.ckb})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ckb_privacy_agreement:
            case R.id.ckb:
                // The label's selected flag holds the tick state; the button's selected and
                // clickable flags copy it in both branches.
                mCkbPrivacyAgreement.setSelected(!mCkbPrivacyAgreement.isSelected());
                if (mCkbPrivacyAgreement.isSelected()) {
                    mBtnPrivacyAgreementNext.setSelected(true);
                    mBtnPrivacyAgreementNext.setClickable(true);

                    ckb.setImageResource(R.drawable.icon_privacy_agreement_s);
                    // Ticked: a rounded background in the current theme colour, built by
                    // ThemeColorUtils with a 25dp size argument; unticked uses a fixed grey with
                    // the same size.
                    mBtnPrivacyAgreementNext.setBackgroundDrawable(ThemeColorUtils.createRoundRectDrawable(SpHelper.getThemeColor(), SizeUtils.dp2px(25f)));
                } else {
                    mBtnPrivacyAgreementNext.setClickable(false);
                    mBtnPrivacyAgreementNext.setSelected(false);

                    ckb.setImageResource(R.drawable.icon_privacy_agreement);
                    mBtnPrivacyAgreementNext.setBackgroundDrawable(ThemeColorUtils.createRoundRectDrawable(Color.parseColor("#bcbcbc"), SizeUtils.dp2px(25f)));
                }
                ckb.setColorFilter(themeColor);
                break;
            case R.id.btn_privacy_agreement_next:
                // Tests the button's flag, which the case above keeps equal to the tick. finish()
                // after starting RegisterStepOneActivity means back does not return to this
                // screen.
                if (mBtnPrivacyAgreementNext.isSelected()) {
                    ActivityUtils.startActivity(this, RegisterStepOneActivity.class);
                    finish();
                } else {
                    // Same language split as in initData: fixed Chinese text or a string looked up
                    // by name.
                    if (SpHelper.getLanguage().contains("zh_")) {
                        ToastUtils.showShort("请先勾选同意用户协议");
                    } else {
                        ToastUtils.showShort(ViewHelper.getStringByName("tips_privacy_agreement2", this, R.string.tips_privacy_agreement2));
                    }
                }
                break;
            default:

                break;
        }
    }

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
    public int initView(@Nullable Bundle savedInstanceState) {
        return R.layout.activity_privacy_agreement;
    }

    @Override
    public void showLoading() {
        setLoading();
    }

    /**
     * Only logs load progress; the page title goes to the default handling and is not put in the
     * toolbar.
     */
    private WebChromeClient chromeClient = new WebChromeClient() {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            Logger.debug("onProgressChanged " + newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
        }
    };

    private WebViewClient webViewClient = new WebViewClient() {
        @Override
        public void onLoadResource(final WebView view, String url) {
            super.onLoadResource(view, url);

        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            Logger.debug("onPageFinished  " + url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Logs the start without calling the superclass method, unlike onPageFinished.
            Logger.debug("onPageStarted  " + url);
        }

        @Override
        public void onReceivedSslError(final WebView view, final SslErrorHandler handler, SslError error) {
            // SSL errors are left to the superclass handling unchanged.
            super.onReceivedSslError(view, handler, error);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Logger.debug("shouldOverrideUrlLoading  " + url);
            // Each navigation is loaded in this same web view, and returning true tells WebView
            // the load was handled here, so the link is not handed to another app.
            view.loadUrl(url);
            return true;
        }
    };

    @Override
    public void onUserOperatingSuccess(UserOperatingResponse resp, int inputType) {
    }

    @Override
    public void onWeightSuccess(WeightInfo weightInfo, int type) {
    }

    @Override
    public void setupActivityComponent(@NonNull AppComponent appComponent) {

    }
}
