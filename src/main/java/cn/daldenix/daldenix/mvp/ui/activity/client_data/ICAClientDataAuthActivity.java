/*
 * Shows and changes whether a client is authorized for the DeviceAuthInfo passed in the "value"
 * extra, and closes at once if that extra is missing. The switch always mirrors
 * ClientDataAuthManager.isClientAuthorized(value). It is refreshed in onResume and after the
 * warning dialog closes, without raising a change event. Turning the switch on by hand opens the
 * agreement screen for a result. Tapping the agreement link does the same. When the agreement
 * screen returns RESULT_OK and the value is now authorized, a notice dialog follows. Turning the
 * switch off shows a warning dialog, and confirming it removes the authorization.
 */
package cn.daldenix.daldenix.mvp.ui.activity.client_data;

import app.guide.GuideDialogManager;
import app.manager.ClientDataAuthManager;
import advice.DialogHelper;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.daldenix.daldenix.R;
import cn.daldenix.daldenix.app.base.SuperActivity;
import cn.daldenix.daldenix.app.utils.StatusBarUtils;
import cn.daldenix.daldenix.app.utils.ThemeColorUtils;
import cn.daldenix.daldenix.app.utils.ViewHelper;
import cn.daldenix.daldenix.app.utils.SpHelper;
import cn.daldenix.daldenix.mvp.model.entity.DeviceAuthInfo;

import com.afollestad.materialdialogs.MaterialDialog;
import com.jess.arms.di.component.AppComponent;
import com.kyleduo.switchbutton.SwitchButton;

// Manages client-data authorization state, showing the agreement screen when enabling and confirming removal dialogs when disabling.
public class ICAClientDataAuthActivity extends SuperActivity {
    @BindView(R.id.toolbar_title)
    TextView tvTitle;
    @BindView(R.id.tvAuth)
    TextView tvAuth;
    @BindView(R.id.swbAuth)
    SwitchButton swbAuth;
    @BindView(R.id.tvAuthTip)
    TextView tvAuthTip;
    @BindView(R.id.tvAuthCheck)
    TextView tvAuthCheck;
    @BindView(R.id.tvAuthAgreementContent)
    TextView tvAuthAgreementContent;

    /**
     * Created on first use by getDialogHelper, then reused for every warning dialog.
     */
    private GuideDialogManager dialogHelper;
    /**
     * Passed to showWarningDialog and dismissed in onDestroy when it is not null.
     */
    private MaterialDialog dialog;

    private DeviceAuthInfo value;
    /**
     * Marks the agreement launch so that onActivityResult reacts only to that screen's result.
     */
    private final int requestCode = 123456;

    @Override
    public void initData(Bundle savedInstanceState) {
        Intent intent = getIntent();
        // A missing extra, or one that is not a DeviceAuthInfo, leaves the screen unusable, so it
        // backs out before any listener or text is set up.
        value = (DeviceAuthInfo) intent.getSerializableExtra("value");
        if (value == null) {
            onBackPressed();
            return;
        }
        // The listener is attached only after value is known to be present, because the handlers
        // pass value to the manager.
        swbAuth.setOnCheckedChangeListener((bt,isChecked)->onSwitchChanged(bt,isChecked));
        applyTheme();
        initTexts();
    }

    @Override
    public int initView(Bundle savedInstanceState) {
        return R.layout.activity_ica_client_data_auth;
    }

    /**
     * Empty: nothing is injected for this screen.
     */
    @Override
    public void setupActivityComponent(AppComponent appComponent) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    /**
     * Created on first use and reused. It shows the notice after a successful authorization.
     */
    public DialogHelper getAuthPresenter() {
        if (authPresenter == null) {
            authPresenter = new DialogHelper(this);
        }
        return authPresenter;
    }

    public void applyTheme() {
        int themeColor = SpHelper.getThemeColor();

        // The status bar stays white, while the switch and the agreement link take the stored
        // theme colour.
        StatusBarUtils.setStatusBarColor(this, Color.WHITE);
        ThemeColorUtils.setSwitchButtonsColor(themeColor, this, swbAuth);
        ThemeColorUtils.setTextViewsColor(themeColor, tvAuthAgreementContent);
    }

    private DialogHelper authPresenter;

    private void onSwitchChanged(CompoundButton buttonView, boolean isChecked) {
        // Only changes made by touch get past this check. Changes made while the switch isn't
        // pressed, such as from code, are ignored.
        if (!buttonView.isPressed()) {
            return;
        }
        // Switching on does not grant anything yet: authorization is stored only if the user
        // confirms on the agreement screen.
        if (buttonView.isChecked()) {
            openAgreement();
            return;
        }
        // Switching off asks for confirmation before the authorization is removed.
        showAuthDialog();
    }

    private void openAgreement() {
        if (value == null) {
            return;
        }
        Intent intent = new Intent(this, ICAClientDataAuthAgreementActivity.class);
        intent.putExtra("value", value);
        startActivityForResult(intent, requestCode);
    }

    public void initTexts() {
        tvTitle.setText(ViewHelper.getAppString(R.string.auth_setting));
        tvAuth.setText(ViewHelper.getAppString(R.string.auth_setting));
        tvAuthCheck.setText(ViewHelper.getAppString(R.string.auth_health_management));
        tvAuthAgreementContent.setText(ViewHelper.getAppString(R.string.auth_agreement_detail));

        // The name replaces the "xxxx" placeholder in the warning text. When value is null, an
        // empty string is used instead.
        String deviceName = value != null ? value.getName() : "";
        tvAuthTip.setText(ViewHelper.replaceInString(R.string.auth_disable_warning, "xxxx", deviceName));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resyncing here covers the return from the agreement screen: if the user backed out, the
        // switch that was flipped on goes back off.
        refreshSwitch();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // this.requestCode is the field, and it is compared with the incoming parameter of the
        // same name.
        if (requestCode == this.requestCode) {
            if (resultCode == RESULT_OK) {
                // The notice is shown only when RESULT_OK comes back and the manager now reports
                // the value as authorized.
                if (ClientDataAuthManager.isClientAuthorized(value)) {
                    getAuthPresenter().showNoticeDialog(null, null);
                }
            }
        }
    }

    public void refreshSwitch() {
        // Sets the state without firing the change listener, so a refresh never opens the
        // agreement or the warning dialog.
        swbAuth.setCheckedImmediatelyNoEvent(ClientDataAuthManager.isClientAuthorized(value));
    }

    private GuideDialogManager getDialogHelper() {
        if (dialogHelper == null) {
            dialogHelper = new GuideDialogManager(this);
        }
        return dialogHelper;
    }

    private void showAuthDialog() {
        // The first callback runs on confirm and the second when the dialog is dismissed. The
        // dismiss callback resyncs the switch, whether or not the user confirmed.
        getDialogHelper().showWarningDialog(dialog, view -> confirmAuthorize(view), dialog1 -> {
            onDialogDismissed(dialog1);
        });
    }

    private void confirmAuthorize(View view) {
        // Only the stored authorization changes here. The switch is updated later, by the dismiss
        // callback.
        ClientDataAuthManager.getInstance().removeClientAuth(value);
    }

    private void onDialogDismissed(DialogInterface dialog) {
        // If the user cancelled, the switch goes back on because the authorization is still
        // stored.
        refreshSwitch();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing the dialog with the activity keeps it from outliving the window it was shown
        // in.
        if (dialog != null) {
            dialog.dismiss();
        }
        dialog = null;
    }

    /**
     * Tapping the agreement text opens the same agreement screen that switching on does.
     */
    @OnClick({R.id.tvAuthAgreementContent})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tvAuthAgreementContent:
                openAgreement();
                break;
        }
    }
}
