/*
 * Loads an OAuth authorization page in an AgentWeb view placed inside the web_view container, and
 * checks every navigation for the redirect URL given by the caller. When a URL contains that
 * redirect, it goes to AppAuth's AuthorizationManagementActivity. Whatever that activity returns
 * is passed on unchanged as this activity's result, and then this activity finishes. The start
 * page and the redirect both come from intent extras read in initData before the first page loads.
 * Certificate errors are put to the user in a dialog, and Back steps through the page history
 * before leaving.
 */
package cn.daldenix.daldenix.mvp.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;

import butterknife.BindView;

import cn.daldenix.daldenix.R;
import cn.daldenix.daldenix.app.base.SuperActivity;
import cn.daldenix.daldenix.app.utils.FitbitAuthManager;
import cn.daldenix.daldenix.app.utils.StatusBarUtils;
import cn.daldenix.daldenix.app.utils.ViewHelper;

import com.afollestad.materialdialogs.MaterialDialog;
import com.jess.arms.di.component.AppComponent;
import com.just.agentweb.AgentWeb;
import com.just.agentweb.WebChromeClient;
import com.just.agentweb.WebViewClient;

import logging.Logger;

import net.openid.appauth.AuthorizationManagementActivity;

public class WebViewOAuth2Activity extends SuperActivity {
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.web_view)
    LinearLayoutCompat webView;
    /**
     * Null until initData runs, which is why the back handler checks it.
     */
    private AgentWeb agentWeb;
    /**
     * When null or empty, no URL is intercepted and pages navigate normally.
     */
    private String redirectUrl;
    private WebChromeClient chromeClient = new WebChromeClient() {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            Logger.debug("onProgressChanged "+newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
        }
    };
    private WebViewClient webViewClient = new WebViewClient() {

        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            Logger.debug("onPageFinished  "+ url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            Logger.debug("onPageStarted  "+ url);
        }

        // The dialog callbacks return null because the dialog expects Kotlin functions returning
        // Unit. Cancel ends the request through the handler, and continue lets the load go on.
        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            super.onReceivedSslError(view, handler, error);
            // let the user decide whether to continue despite the certificate error
            new MaterialDialog(WebViewOAuth2Activity.this, MaterialDialog.getDEFAULT_BEHAVIOR())
                    .message(null, ViewHelper.getStringByName("warn_web_ssl_fail", WebViewOAuth2Activity.this, R.string.warn_web_ssl_fail), null)
                    .negativeButton(null, ViewHelper.getStringByName("cancel", WebViewOAuth2Activity.this, R.string.cancel),  materialDialog -> {
                        handler.cancel();
                        return null;
                    })
                    .positiveButton(null, ViewHelper.getStringByName("ssl_fail_continue", WebViewOAuth2Activity.this, R.string.ssl_fail_continue),  materialDialog -> {
                        handler.proceed();
                        return null;
                    }).show();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            // Starts empty so that a request without a URL falls through to the default handling,
            // since an empty URL is never intercepted.
            String url = "";
            if (request != null && request.getUrl() != null) {
                url = request.getUrl().toString();
            }
            if (interceptRedirect(url)) {
                return true;
            }
            return super.shouldOverrideUrlLoading(view, request);
        }

        // Older callback that takes a plain string. URLs other than the redirect are loaded in
        // this same view and true is returned, so the page never leaves it for another app.
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Logger.debug("shouldOverrideUrlLoading  "+ url);
            if (interceptRedirect(url)) {
                return true;
            }
            view.loadUrl(url);
            return true;
        }
    };


    @Override
    public int initView(@Nullable Bundle savedInstanceState) {
        return R.layout.activity_web_view_o_auth2_auth;
    }

    @Override
    public void setupActivityComponent(@NonNull AppComponent appComponent) {

    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        StatusBarUtils.setStatusBarColor(this, Color.WHITE);
        String url = getIntent().getStringExtra("TRANS_KEY_VALUE");
        redirectUrl = getIntent().getStringExtra("TRANS_KEY_REDIRECT");
            // -1 is MATCH_PARENT, so the web view fills the container. The page starts loading as
            // soon as go(url) runs.
            agentWeb = AgentWeb.with(this)
                    .setAgentWebParent(webView, new LinearLayout.LayoutParams(-1, -1))
                    .useDefaultIndicator()
                    .setWebViewClient(webViewClient)
                    .setWebChromeClient(chromeClient)
                    .createAgentWeb()
                    .ready()
                    .go(url);

    }

    private boolean interceptRedirect(String url) {
        return handleRedirectUrl(url);
    }

    // Hands a URL that contains the redirect URL back to AppAuth for handling.
    private boolean handleRedirectUrl(final String url) {
        if (!TextUtils.isEmpty(url) && redirectUrl != null && !TextUtils.isEmpty(redirectUrl)) {
            if(url.contains(redirectUrl)){
                final Intent resultIntent = AuthorizationManagementActivity.createResponseHandlingIntent(WebViewOAuth2Activity.this,
                        Uri.parse(url));
                // The result intent carries every extra from the intent that started this
                // activity, plus authStarted=true.
                resultIntent.putExtras(getIntent());
                resultIntent.putExtra("authStarted", true);
                // Started for result with REQUEST_CODE. Returning true makes both override
                // callbacks report the navigation as handled, so the web view does not load the
                // redirect.
                startActivityForResult(resultIntent, FitbitAuthManager.REQUEST_CODE);
                return true;
            }
        }
        return false;
    }

    /**
     * Only replies to REQUEST_CODE are relayed. Their result code and data pass unchanged to this
     * activity's caller, and the screen closes; other replies are ignored here.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == FitbitAuthManager.REQUEST_CODE) {
            setResult(resultCode, data);
            finish();
        }
    }


    /**
     * agentWeb.back() is true when the view could go back in its page history. Only otherwise does
     * Back leave the screen.
     */
    @Override
    public void onBackPressedSupport() {
        if (agentWeb == null || !agentWeb.back()) {
            super.onBackPressedSupport();
        }
    }
}
