/*
 * Shows a page given through intent extras in an embedded web view, with a title and an optional
 * help link in the toolbar. The "type" extra is the address. Unless "isWholeUrl" is true, query
 * parameters for language, country, source and device model are added, plus code_key when "params"
 * is not empty. Two specific params values make a right-hand link visible that opens
 * DeviceMeasureHelpNextActivity. The AgentWeb instance is kept so back presses step through the
 * page history before leaving the screen.
 */
package cn.daldenix.daldenix.mvp.ui.activity;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;

import butterknife.BindView;

import cn.daldenix.daldenix.R;
import cn.daldenix.daldenix.app.base.SuperActivity;
import cn.daldenix.daldenix.app.utils.SpHelper;
import cn.daldenix.daldenix.app.utils.StatusBarUtils;
import cn.daldenix.daldenix.app.utils.ViewHelper;
import cn.daldenix.daldenix.mvp.ui.activity.device.DeviceMeasureHelpNextActivity;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.DeviceUtils;
import com.blankj.utilcode.util.SPUtils;
import com.jess.arms.di.component.AppComponent;
import com.just.agentweb.AgentWeb;
import com.just.agentweb.WebChromeClient;
import com.just.agentweb.WebViewClient;
import com.tencent.mars.xlog.Log;

import logging.Logger;

public class BaseWebViewActivity extends SuperActivity {


    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.webView)
    LinearLayoutCompat webView;
    /**
     * Set in initData and used by onBackPressedSupport to reach the underlying WebView's history.
     */
    private AgentWeb agentWeb;
    private String url;




    @Override
    public void setupActivityComponent(@NonNull AppComponent appComponent) {

    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        StatusBarUtils.setStatusBarColor(this, Color.WHITE);
        Log.i(TAG, "initData");
        // Base address; if the extra is missing, url is null and the concatenation below yields a
        // string starting "null?language=".
        url = getIntent().getStringExtra("type");
        String title = getIntent().getStringExtra("title");
        String codeKey = getIntent().getStringExtra("params");
        boolean isWholeUrl = getIntent().getBooleanExtra("isWholeUrl",false);

        toolbarTitle.setText(title);

        String countryCode = SPUtils.getInstance().getString("country");
        String deviceModel = DeviceUtils.getModel();
        // For example, params "F8" ends the address with "&code_key=F8" after the fixed
        // parameters. With isWholeUrl true, the address is loaded exactly as passed, and codeKey
        // only affects the toolbar link.
        if(!isWholeUrl){
            url = url + "?language=" + SpHelper.getLanguage()
                    + "&app_ver=1.9.8&os_type=0&country=" + countryCode
                    + "&source=2016&device_model=" + deviceModel;

            if(!TextUtils.isEmpty(codeKey)){
                url += "&code_key=" + codeKey;
            }
        }

        // Comparison is case-insensitive, and calling equalsIgnoreCase on the literal means a null
        // codeKey just gives false.
        if ("F8".equalsIgnoreCase(codeKey) || "Lescale P3".equalsIgnoreCase(codeKey)) {
            tvRight.setTextSize(12);
            tvRight.setVisibility(View.VISIBLE);
            tvRight.setText(ViewHelper.getAppString(R.string.measure_help_look));
            tvRight.setOnClickListener(view -> {
                ActivityUtils.startActivity(DeviceMeasureHelpNextActivity.class);
            });
        }

        agentWeb = AgentWeb.with(this)
                .setAgentWebParent(webView, new LinearLayout.LayoutParams(-1, -1))
                .useDefaultIndicator()
                .setWebViewClient(webViewClient)
                .setWebChromeClient(chromeClient)
                .createAgentWeb()
                .ready()
                .go(url);

    }

    @Override
    public int initView(@Nullable Bundle savedInstanceState) {
        // Swipe-to-close is turned off here, before the layout id is returned.
        setEnableSwipe(false);
        return R.layout.activity_base_web_view;
    }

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
            Logger.debug("onPageStarted  " + url);
        }

        @Override
        public void onReceivedSslError(final WebView view, final SslErrorHandler handler, SslError error) {
            super.onReceivedSslError(view, handler, error);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Logger.debug("shouldOverrideUrlLoading  " + url);
            view.loadUrl(url);
            return true;
        }
    };

    /**
     * Steps back through the page history while there is any, and only then lets the base class
     * close the screen.
     */
    @Override
    public void onBackPressedSupport() {
        if (agentWeb.getWebCreator().getWebView().canGoBack()) {
            agentWeb.getWebCreator().getWebView().goBack();
        } else {
            super.onBackPressedSupport();
        }
    }
}
