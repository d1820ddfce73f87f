/*
 * Runs the screen where the user enters a Wi-Fi name and password for a scale to receive over
 * Bluetooth. On start it registers a Wi-Fi state receiver, adds itself as a connection listener
 * and registers the scale's MAC with ScaleDeviceManager. If that MAC is already connected it sends
 * the Wi-Fi config at once; otherwise it shows a connecting dialog with a 20-second timeout. A
 * matching connection callback, or a timeout that finds the MAC connected, calls sendWifiConfig.
 * The SSID field is refilled from the phone's current Wi-Fi on resume and on each Wi-Fi broadcast.
 * Next saves the credentials and opens the configuring screen, and back sends the exit mode.
 */
package cn.daldenix.daldenix.mvp.ui.activity.ap;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.OnClick;

import bluetooth.ConnectStateListener;
import bluetooth.ConnectedDevice;
import bluetooth.ConnectionState;
import bluetooth.ScaleDeviceManager;

import cn.daldenix.daldenix.R;
import cn.daldenix.daldenix.app.base.SuperActivity;
import cn.daldenix.daldenix.app.utils.DeviceStateHelper;
import cn.daldenix.daldenix.app.utils.LogUtils;
import cn.daldenix.daldenix.app.utils.SpHelper;
import cn.daldenix.daldenix.app.utils.StatusBarUtils;
import cn.daldenix.daldenix.app.utils.ThemeColorUtils;
import cn.daldenix.daldenix.app.utils.ViewHelper;
import cn.daldenix.daldenix.mvp.model.entity.DeviceInfo;
import cn.daldenix.daldenix.mvp.model.entity.WeightInfo;
import cn.daldenix.daldenix.mvp.model.response.DeviceOperatingResponse;
import cn.daldenix.daldenix.mvp.model.response.RefrshTokenResp;
import cn.daldenix.daldenix.mvp.model.response.RegisterOrLoginResponse;
import cn.daldenix.daldenix.mvp.model.response.UserOperatingResponse;
import cn.daldenix.daldenix.mvp.presenter.DevicePresenter;
import cn.daldenix.daldenix.mvp.ui.activity.ap.wifi.apsetting.WifiBroadcastReceiver;
import cn.galvilio.icdevicemanager.model.device.ICDevice;
import cn.galvilio.icdevicemanager.model.other.ICConstant;

import com.afollestad.materialdialogs.MaterialDialog;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.android.material.textfield.TextInputEditText;
import com.jess.arms.di.component.AppComponent;
import com.wang.avi.AVLoadingIndicatorView;

import api.DeviceView;

import java.util.ArrayList;
import java.util.List;

public class ApSettingSSIDInputActivity extends SuperActivity<DevicePresenter> implements DeviceView, ConnectStateListener {

    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.wifi_name)
    AppCompatEditText wifiName;
    @BindView(R.id.wifi_psw)
    TextInputEditText wifiPsw;
    @BindView(R.id.to_ap_status)
    AppCompatButton toApStatus;
    @BindView(R.id.ll_tips)
    LinearLayoutCompat llTips;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    /**
     * Latest SSID. getCurrentSsid overwrites it with the raw value, and refreshSsid then replaces
     * it with the copy stripped of quotes.
     */
    private String ssid;
    /**
     * Theme colour read in initData before setButtonBackground uses it for the button drawable.
     */
    private int themeMode;
    /**
     * Parcelable "value" extra. Its MAC identifies the scale in every ScaleDeviceManager call, and
     * the object is forwarded to the result and configuring screens.
     */
    private DeviceInfo deviceInfo;

    /**
     * Registered in initData and unregistered in onDestroy.
     */
    private WifiBroadcastReceiver wifiStateReceiver;


    /**
     * Builds an ICDevice carrying only the MAC and hands it to addDevice2. It is called at start
     * and again from Next while the scale is not connected.
     */
    private void registerDevice() {
        ICDevice device = new ICDevice();
        device.setMac(deviceInfo.getMac());
        ScaleDeviceManager.getInstance().addDevice2(device);
    }

    /**
     * Appends the localized password tip to the view's current text and makes only that appended
     * part a red, underlined link to the help screen. LinkMovementMethod is required for a
     * ClickableSpan to receive taps.
     */
    private void addHelpLink(TextView textView) {
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        String wifiPswTip = ViewHelper.getAppString(R.string.wifi_psw_tip);
        String s = textView.getText().toString();
        String fullText = s + wifiPswTip;
        SpannableString spannableString = new SpannableString(fullText);
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                ActivityUtils.startActivity(new Intent(ApSettingSSIDInputActivity.this, ApSettingHelpActivity.class));
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(Color.RED);
                ds.setUnderlineText(true);
            }
        };
        // The span starts at the original text length. For existing text "abc" and a tip "xy", it
        // covers offsets 3 to 5, so only the tip is clickable.
        spannableString.setSpan(clickableSpan, s.length(), fullText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(spannableString);
    }

    private void onPrepare() {

    }


    /**
     * Closes any connecting dialog, then sends the typed name and password in enter mode for the
     * scale's MAC.
     */
    private void sendWifiConfig() {
        if (loadingDialog3 != null) {
            loadingDialog3.dismiss();
        }
        // The bound views are nulled after unbind, so a connection callback that arrives after
        // teardown stops here.
        if (wifiName == null) return;
        // Cancels the pending onConnectTimeout, so the timeout cannot remove the device or open
        // the result screen after the config has been sent.
        handler.removeCallbacksAndMessages(null);
        String wifiNameText = wifiName.getText().toString();
        String wifiPswText = wifiPsw.getEditableText().toString();
        connecting = true;
        ICDevice device = new ICDevice();
        device.setMac(deviceInfo.getMac());
        ScaleDeviceManager.getInstance().configWifi2(device, ICConstant.ICConfigWifiMode.ICConfigWifiModeEnter, wifiNameText, wifiPswText);
    }

    /**
     * Returns "" when Wi-Fi is not available. Otherwise it tries three sources in turn: the
     * WifiInfo SSID, then the active NetworkInfo extra info, then the configured network whose
     * networkId matches. The result may still be wrapped in quotes, which refreshSsid strips. As a
     * side effect it also writes the ssid field.
     */
    private String getCurrentSsid() {
        if (!isWifiConnected(this)) return "";
        WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        //通过WifiManager获取的ssid 有可能是 unknown ssid
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        ssid = wifiInfo.getSSID();
        LogUtils.log(" wifiInfo.getSSID() ", ssid);
        // This fallback only runs when SDK_INT is above O, that is 27 or later, and only when the
        // first source gave null or "unknown ssid".
        if ((ssid == null || ssid.contains("unknown ssid")) && Build.VERSION.SDK_INT > Build.VERSION_CODES.O) {
            ConnectivityManager connectivityManager = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            if (networkInfo != null && networkInfo.isConnected()) {
                ssid = networkInfo.getExtraInfo();
                LogUtils.log("NetworkInfo ", ssid);
            }
        }
        if (ssid == null || ssid.contains("unknown ssid")) {
            int networkId = wifiInfo.getNetworkId();
            // The configured-network lookup only runs when DeviceStateHelper allows access to the
            // Wi-Fi config. Otherwise ssid keeps its unusable value, and the method returns "".
            if (DeviceStateHelper.canAccessWifiConfig(this)) {
                List<WifiConfiguration> wifiConfigList = wifiManager.getConfiguredNetworks();
                for (WifiConfiguration wifiConfiguration : wifiConfigList) {
                    List<String> ssidList = new ArrayList<>();
                    setLoadingComplete();
                    if (!ssidList.contains(wifiConfiguration.SSID)) {
                        LogUtils.log("wifiConfiguration ", ssid);
                        ssidList.add(wifiConfiguration.SSID);
                        // A configuration is taken when its networkId equals the current
                        // connection's id, and a later match overwrites an earlier one.
                        if (wifiConfiguration.networkId == networkId) {
                            ssid = wifiConfiguration.SSID;
                        }
                    }
                }
            }
        }

        LogUtils.log("wifiSsid ", ssid);
        // Null, or any value containing "unknown ssid", becomes "", so callers never see the
        // placeholder.
        return ssid != null && !ssid.contains("unknown ssid") ? ssid : "";
    }

    /**
     * Splits the scale_connect_64 string into one tip per line. Each line has everything up to and
     * including its first "." removed and is then trimmed; lines without a dot stay unchanged. For
     * example, "1. Turn on scale" becomes "Turn on scale", and fillTips adds the number back.
     */
    private String[] getTipTexts() {
        String appString = ViewHelper.getAppString(R.string.scale_connect_64);
        String[] connectUsersTipTexts = new String[]{appString};
        if (appString.contains("\n")) {
            connectUsersTipTexts = appString.split("\n");
        }
        for (int i = 0; i < connectUsersTipTexts.length; i++) {
            if (connectUsersTipTexts[i].contains(".")) {
                String substring = connectUsersTipTexts[i].substring(connectUsersTipTexts[i].indexOf(".") + 1);
                connectUsersTipTexts[i] = substring.trim();
            }
        }
        return connectUsersTipTexts;
    }

    // ========== 配网相关 ==========
    private Handler handler;
    private Dialog loadingDialog3;
    /**
     * 20 × 1000 = 20,000 ms before onConnectTimeout runs.
     */
    private long connectTimeoutMs = 20 * 1000;
    /**
     * Set to true by sendWifiConfig once the config has been sent.
     */
    private boolean connecting = false;

    /**
     * 显示连接中的对话框
     */
    private void showConnectingDialog() {
        // Already connected: sends at once, with no dialog and no timeout scheduled.
        if (ScaleDeviceManager.getInstance().getConnectedMacs().contains(deviceInfo.getMac())) {
            sendWifiConfig();
        } else {
            loadingDialog3 = new Dialog(this);
            View view1 = LayoutInflater.from(this).inflate(R.layout.dynamic_loading_dialog, null);
            AVLoadingIndicatorView loadingView = view1.findViewById(R.id.loading_view);
            TextView textView = view1.findViewById(R.id.tv_connect);
            textView.setText(ViewHelper.getAppString(R.string.connecting));
            loadingDialog3.setContentView(view1);
            loadingDialog3.getWindow().setBackgroundDrawableResource(R.color.transparent);
            // The dialog is not cancelable, so only sendWifiConfig, onConnectTimeout or onDestroy
            // close it.
            loadingDialog3.setCancelable(false);
            loadingDialog3.show();
            // Requires handler to exist already, which is why initData creates it before calling
            // this.
            handler.postDelayed(this::onConnectTimeout, connectTimeoutMs);
        }
    }

    /**
     * A field initializer, so it exists before initData passes it to the receiver.
     */
    private WifiBroadcastReceiver.WifiStateListener wifiStateListener = this::onWifiStateChanged;

    /**
     * Runs 20 s after the dialog was shown unless sendWifiConfig cancelled it. It checks the
     * connection again: if connected, the config is sent anyway. Otherwise the device is removed
     * and the result screen opens with apConfigState 3, and this screen finishes.
     */
    private void onConnectTimeout() {
        loadingDialog3.dismiss();
        if (ScaleDeviceManager.getInstance().getConnectedMacs().contains(deviceInfo.getMac())) {
            sendWifiConfig();
        } else {
            ICDevice device = new ICDevice();
            device.setMac(deviceInfo.getMac());
            ScaleDeviceManager.getInstance().removeDevice2(device);
            Intent intent = new Intent(this, ApSettingResultActivity.class);
            intent.putExtra("value", deviceInfo);
            intent.putExtra("apConfigState", 3);
            ActivityUtils.startActivity(intent);
            finish();
        }
    }

    /**
     * The WifiInfo passed in is ignored; every broadcast simply rereads the SSID.
     */
    private void onWifiStateChanged(WifiInfo wifiInfo) {
        refreshSsid();
    }
    // ========== 配网逻辑结束 ==========

    @Override
    public void showMessage(@NonNull String message) {

    }

    @Override
    public void setupActivityComponent(@NonNull AppComponent appComponent) {

    }

    /**
     * Order matters here. handler must exist before showConnectingDialog posts the timeout,
     * deviceInfo before registerDevice, and themeMode before setButtonBackground. The connection
     * listener is added before the device, so a connect reported after addDevice2 reaches
     * onDeviceConnectionChanged.
     */
    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        wifiStateReceiver = new WifiBroadcastReceiver(wifiStateListener);
        IntentFilter intentFilter = new IntentFilter();
        // This is the network state change broadcast that WifiManager sends when the Wi-Fi
        // connection changes.
        intentFilter.addAction("android.net.wifi.STATE_CHANGE");
        registerReceiver(wifiStateReceiver, intentFilter);
        handler = new Handler(Looper.getMainLooper());
        StatusBarUtils.setColor(this, Color.WHITE);
        deviceInfo = getIntent().getParcelableExtra("value");
        themeMode = SpHelper.getThemeColor();
        ScaleDeviceManager.getInstance().addConnectionListener(this);
        registerDevice();
        setButtonBackground();
        applyHints();
        fillTips();
        onPrepare();
        showConnectingDialog();
    }

    /**
     * Applies the stored theme before returning the layout id, so the layout takes on the theme's
     * colours when it is inflated.
     */
    @Override
    public int initView(@Nullable Bundle savedInstanceState) {
        setTheme(ThemeColorUtils.getThemeStyleRes(SpHelper.getThemeColorId()));
        return R.layout.activity_ap_setting_senddata;
    }

    @Override
    public void onDataSuccess(RegisterOrLoginResponse response, int reqId) {

    }

    @Override
    public void onUploadWeightSuccess(WeightInfo info, int type, List onlineUserIdList) {

    }

    @Override
    public void getFeedbackSuccess(List response) {

    }

    @Override
    public void userOperatingSuccess(UserOperatingResponse response, int reqId) {

    }

    @Override
    public void onOperationSuccess(DeviceOperatingResponse response, int reqId) {

    }

    @Override
    public void refreshTokenSuccess(RefrshTokenResp resp, int reqId) {

    }


    /**
     * 设置按钮的背景
     */
    private void setButtonBackground() {
        // Rounded rectangle in the theme colour with a 25 dp corner radius, converted to pixels.
        toApStatus.setBackgroundDrawable(ThemeColorUtils.createRoundRectDrawable(themeMode, SizeUtils.dp2px(25)));
    }


    private void applyHints() {
        toolbarTitle.setText(ViewHelper.getStringByName("wifi_guild_ap_setting_title", this, R.string.wifi_guild_ap_setting_title));
        wifiPsw.setHint(ViewHelper.getStringByName("hint_wifi_psw", this, R.string.hint_wifi_psw));
        wifiName.setHint(ViewHelper.getAppString(R.string.hint_name));
        toApStatus.setHint(ViewHelper.getStringByName("next", this, R.string.next));
    }

    /**
     * 设置提示文字
     */
    private void fillTips() {
        // Clears the tip rows first, so calling this again does not duplicate them.
        llTips.removeAllViews();
        String[] textArray = getTipTexts();
        for (int i = 0; i < textArray.length; i++) {
            View tipView = LayoutInflater.from(this).inflate(R.layout.item_tip1, null);
            TextView tvNum = tipView.findViewById(R.id.tv_num);
            TextView tvTip = tipView.findViewById(R.id.tv_des);
            // Numbers the tips from 1, replacing the prefixes that getTipTexts removed.
            tvNum.setText((i + 1) + ".");
            tvTip.setText(textArray[i]);
            // Only the second tip (index 1) gets the help link.
            if (i == 1) {
                addHelpLink(tvTip);
            }
            llTips.addView(tipView);
        }

    }


    private String cleanedSsid;

    /**
     * Strips one leading and one trailing double quote. For example, "\"Home\"" becomes "Home".
     * The trailing quote is removed by reversing the string, replacing the first quote, and
     * reversing it back.
     */
    private void refreshSsid() {
        cleanedSsid = getCurrentSsid();
        // 取消掉双引号符号
        if (!TextUtils.isEmpty(ssid) && cleanedSsid.startsWith("\"")) {
            cleanedSsid = cleanedSsid.replaceFirst("\"", "");
        }
        if (!TextUtils.isEmpty(ssid) && cleanedSsid.endsWith("\"")) {
            cleanedSsid = StringUtils.reverse(StringUtils.reverse(cleanedSsid).replaceFirst("\"", ""));
        }
        ssid = cleanedSsid;
        // Overwrites whatever the user typed in the name field, on each resume and on each Wi-Fi
        // broadcast.
        wifiName.setText(ssid);
    }


    /**
     * Releases everything initData set up: the receiver, the pending timeout, the dialog and the
     * connection listener.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (wifiStateReceiver != null) {
            unregisterReceiver(wifiStateReceiver);
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (loadingDialog3 != null) {
            loadingDialog3.dismiss();
        }
        ScaleDeviceManager.getInstance().removeConnectionListener(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResult) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResult);
        // For request 999, a denial of the first permission shows a dialog. Its confirm button
        // opens this app's details page in system settings.
        if (requestCode == 999 && grantResult[0] == PackageManager.PERMISSION_DENIED) {
            new MaterialDialog(this, MaterialDialog.getDEFAULT_BEHAVIOR())
                    .message(null, ViewHelper.getStringByName("warn_location_permission", this, R.string.warn_location_permission), null)
                    .positiveButton(null, ViewHelper.getStringByName("confirm", this, R.string.confirm), materialDialog -> {
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + getPackageName()));
                        startActivity(intent);
                        return null;
                    }).negativeButton(null, ViewHelper.getStringByName("cancel", this, R.string.cancel), materialDialog -> null).show();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rereads the SSID, so returning from system Wi-Fi settings shows the newly joined
        // network.
        refreshSsid();
    }

    @Override
    public void onBackPressedSupport() {
        // After the default back handling, it tells the scale to leave Wi-Fi config mode, sending
        // empty credentials.
        super.onBackPressedSupport();
        ICDevice device = new ICDevice();
        device.setMac(deviceInfo.getMac());
        ScaleDeviceManager.getInstance().configWifi2(device, ICConstant.ICConfigWifiMode.ICConfigWifiModeExit, "", "");
    }

    @OnClick({R.id.to_ap_status, R.id.close, R.id.wifi_name, R.id.wifi_settings})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.to_ap_status:
                onNextClicked();
                break;
            case R.id.close:
                finish();
                break;
            case R.id.wifi_settings:
                openWifiSettings();
                break;
        }
    }

    private void openWifiSettings() {
        Intent intent = new Intent();
        // Opens the system Wi-Fi settings screen by its explicit component name.
        intent.setClassName("com.android.settings", "com.android.settings.Settings$WifiSettingsActivity");
        startActivity(intent);
    }

    private void goToConfiguring() {
        Intent intent = new Intent(this, ApSettingConfigingActivity.class);
        intent.putExtra("value", deviceInfo);
        ActivityUtils.startActivity(intent);
        // Finishes this screen, so back from the configuring screen does not return here.
        finish();
    }

    /**
     * If the scale is not connected, it registers the device again and retries the connection
     * flow. If it is connected, it requires a non-empty Wi-Fi name, which the toast prompts for.
     * The password may be empty. Both are stored with SpHelper before moving on.
     */
    private void onNextClicked() {
        if (!ScaleDeviceManager.getInstance().isConnectedMac(deviceInfo.getMac())) {
            registerDevice();
            showConnectingDialog();
        } else {
            String wifiNameText = wifiName.getText().toString();
            String wifiPswText = wifiPsw.getEditableText().toString();
            if (StringUtils.isEmpty(wifiNameText)) {
                ToastUtils.showShort(ViewHelper.getStringByName("key_select_wifi", this, R.string.key_select_wifi));
                return;
            }
            SpHelper.setWifiPsw(wifiPswText);
            SpHelper.setWifiSsid(wifiNameText);
            goToConfiguring();
        }
    }


    @Override
    public void onDeviceConnectionChanged(ConnectedDevice connectedDevice, ConnectionState state) {
        String mac = connectedDevice.getMac();
        // The MAC comparison ignores case. Only the Connnected state for this scale sends the
        // config; all other states and devices are ignored.
        if (mac.equalsIgnoreCase(deviceInfo.getMac())) {
            if (ConnectionState.Connnected.equals(state)) {
                sendWifiConfig();
            }
        }
    }

    /**
     * Reports whether the Wi-Fi network info says it is available, not whether it is connected. It
     * returns false for a null context or when there is no Wi-Fi network info.
     */
    public boolean isWifiConnected(Context context) {
        if (context != null) {
            ConnectivityManager mConnectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mWiFiNetworkInfo = mConnectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if (mWiFiNetworkInfo != null) {
                return mWiFiNetworkInfo.isAvailable();
            }
        }
        return false;
    }
}
