/*
 * Shows a switch that connects or disconnects Google Fit and stores the choice under the
 * "GoogleBindType" key, where 1 means bound and 2 means turned off by the user. initData applies
 * the theme colour and text, loads the account, and sets the switch from that key or the current
 * Fit permissions. Only then does it attach the change listener. Switching on either succeeds at
 * once when permissions exist or starts a permission request whose answer comes back through
 * onActivityResult. Both paths end in onBindSuccess or in a failure toast. Tapping tv3 opens the
 * FAQ page in BaseWebViewActivity.
 */
package cn.daldenix.daldenix.mvp.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import advice.DialogHelper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.daldenix.daldenix.R;
import cn.daldenix.daldenix.app.base.SuperActivity;
import cn.daldenix.daldenix.app.base.WeightListItem;
import cn.daldenix.daldenix.app.utils.AccountHelper;
import cn.daldenix.daldenix.app.utils.GoogleFitPermissions;
import cn.daldenix.daldenix.app.utils.LogUtils;
import cn.daldenix.daldenix.app.utils.SpHelper;
import cn.daldenix.daldenix.app.utils.StatusBarUtils;
import cn.daldenix.daldenix.app.utils.ViewHelper;
import cn.daldenix.daldenix.mvp.model.entity.AccountInfo;
import cn.daldenix.daldenix.widget.SwitchPlus;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.jess.arms.di.component.AppComponent;
import com.tencent.mars.xlog.Log;

import org.greenrobot.eventbus.EventBus;

public class GoogleFitActivity extends SuperActivity {
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.switch_btn)
    SwitchPlus switchBtn;
    @BindView(R.id.tv3)
    AppCompatTextView tv3;
    @BindView(R.id.tv)
    AppCompatTextView tv;
    @BindView(R.id.tv2)
    AppCompatTextView tv2;
    @BindView(R.id.name_google_fit)
    AppCompatTextView nameGoogleFit;
    @BindView(R.id.tv4)
    AppCompatTextView tv4;
    /**
     * Filled in initData; here it serves only as a guard that an account exists.
     */
    private AccountInfo accountInfo;
    private DialogHelper presenter;
    /**
     * Creates the DialogHelper on first use, so it exists only after a successful bind has asked
     * for the notice dialog.
     */
    public DialogHelper getPresenter() {
        if (presenter == null) presenter = new DialogHelper(this);
        return presenter;
    }

    @Override
    public int initView(@Nullable Bundle savedInstanceState) {
        return R.layout.activity_google_fit;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {

        StatusBarUtils.setStatusBarColor(this, Color.WHITE);
        switchBtn.setActColor(SpHelper.getThemeColor());
        tv3.setTextColor(SpHelper.getThemeColor());
        toolbarTitle.setText(ViewHelper.getStringByName("google_fit", this, R.string.google_fit));
        nameGoogleFit.setText(ViewHelper.getStringByName("google_fit", this, R.string.google_fit));
        Log.i(TAG, "initData");
        accountInfo = AccountHelper.loadAccount();
        // With no stored account, an event is posted and the method returns early. The switch
        // listener is never attached and the text set below never runs.
        if (accountInfo == null) {
            EventBus.getDefault().post(new WeightListItem(63, -1L));
            return;
        }

        // A stored 2 keeps the switch off even when Fit permissions are still granted. Otherwise
        // the switch mirrors whether the permissions are present.
        if (SPUtils.getInstance().getInt("GoogleBindType") == 2){
            switchBtn.setChecked(false);
        }else {
            switchBtn.setChecked(GoogleFitPermissions.getInstance().hasFitPermissions(this));
        }
        // Attached after the initial setChecked so that setting the start state does not run the
        // bind or unbind logic.
        switchBtn.setOnCheckedChangeListener((buttonView, isChecked) -> onSwitchChanged(buttonView, isChecked));

        tv.setText(ViewHelper.getStringByName("google_fit_tips", this, R.string.google_fit_tips));
        String look_faq = ViewHelper.getStringByName("look_faq", this, R.string.look_faq);
        // The text is split so only the "FAQ" part shows in the theme-coloured tv3. For example,
        // "See FAQ" gives tv2 "See " and tv3 "FAQ". Text without FAQ becomes tv3 entirely and
        // leaves tv2 empty.
        if (look_faq.toUpperCase().contains("FAQ")){
            tv2.setText(look_faq.replace("FAQ", ""));
            tv3.setText("FAQ");
        }else {
            tv2.setText("");
            tv3.setText(look_faq);
        }
        // In Japanese the tv4 text is shown and the tv2 prefix is hidden.
        if ("ja".equalsIgnoreCase(SpHelper.getLanguage())) {
            tv4.setVisibility(View.VISIBLE);
            tv2.setVisibility(View.GONE);
        }
    }

    private void onSwitchChanged(CompoundButton button, boolean isChecked) {
        // Switching on with permissions already held binds directly; without them the result
        // arrives later in onActivityResult.
        if (isChecked) {
            if (GoogleFitPermissions.getInstance().hasFitPermissions(this)) {
                onBindSuccess();
            } else {
                requestGoogleSignIn();
            }
        } else {
            // Switching off only records 2 so the next initData keeps the switch off; granted Fit
            // permissions are left as they are.
            SPUtils.getInstance().put("GoogleBindType", 2);
        }
    }

    private void requestGoogleSignIn() {
        // The request code 533 is passed along with this activity, which receives the answer.
        GoogleFitPermissions.getInstance().requestFitPermissions(533,this);
    }

    @Override
    public void setupActivityComponent(@NonNull AppComponent appComponent) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A RESULT_OK for any request code is handled as a successful bind.
        if (resultCode == Activity.RESULT_OK) {
            onBindSuccess();
            return;
        }
        // Obtain the sign-in result from the Intent to log why binding failed
        GoogleSignInResult signInResult = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
        // The sign-in result can be null, for example when data carries no result, so the status
        // is logged only when present.
        if (signInResult != null) {
            LogUtils.log("google fit 绑定失败",signInResult.getStatus().getStatusMessage()+" code"+signInResult.getStatus().getStatusCode());
        }
        ToastUtils.showShort(ViewHelper.getStringByName("bind_failed",this, R.string.bind_failed));
        // Resets the switch so it does not stay on after a failed or cancelled request.
        switchBtn.setChecked(false);
    }

    private void onBindSuccess() {
        switchBtn.setChecked(true);
        // Writing 1 replaces any earlier 2, so later visits go back to following the permission
        // check.
        SPUtils.getInstance().put("GoogleBindType", 1);
        ToastUtils.showShort(ViewHelper.getStringByName("bind_succeseful",this, R.string.bind_succeseful));
        getPresenter().showNoticeDialog(null, null);
    }

    @OnClick(R.id.tv3)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv3:
                // The FAQ page opens only when ViewHelper.canRefreshNow() allows it; otherwise the
                // tap does nothing.
                if (ViewHelper.canRefreshNow()){
                    Intent intent = new Intent(this, BaseWebViewActivity.class);
                    // The "type" extra carries a complete address, which "isWholeUrl" marks as
                    // true; "title" gives the localized FAQ heading.
                    intent.putExtra("type", "https://static.example/html/googlefit/index.html");
                    intent.putExtra("isWholeUrl", true);
                    intent.putExtra("title", ViewHelper.getStringByName("FAQ", this, R.string.FAQ));
                    ActivityUtils.startActivity(intent);
                }

                break;
        }
    }
}
