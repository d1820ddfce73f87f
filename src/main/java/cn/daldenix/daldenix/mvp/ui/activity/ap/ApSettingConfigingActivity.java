/*
 * Drives Wi-Fi setup for a scale over Bluetooth. It reads the saved SSID and password and the
 * DeviceInfo passed as "value". If the scale's MAC is already connected, it asks
 * ScaleDeviceManager to push the credentials, and in both cases it arms a 60-second timeout on a
 * main-thread Handler. The manager reports back through onReceiveConfigWifiResult, which cancels
 * the timeout, records the outcome through SpHelper and opens ApSettingResultActivity with
 * apConfigState 1 or 2; the timeout leads to state 2. initConfigParams must run first, because it
 * creates the Handler and registers the listener that later steps and onDestroy use.
 */
package cn.daldenix.daldenix.mvp.ui.activity.ap;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;
import butterknife.OnClick;

import bluetooth.ConfigWifiListener;
import bluetooth.ScaleDeviceManager;

import cn.daldenix.daldenix.R;
import cn.daldenix.daldenix.app.base.SuperActivity;
import cn.daldenix.daldenix.app.utils.AccountHelper;
import cn.daldenix.daldenix.app.utils.LogUtils;
import cn.daldenix.daldenix.app.utils.SpHelper;
import cn.daldenix.daldenix.app.utils.StatusBarUtils;
import cn.daldenix.daldenix.app.utils.ViewHelper;
import cn.daldenix.daldenix.mvp.model.entity.AccountInfo;
import cn.daldenix.daldenix.mvp.model.entity.DeviceInfo;
import cn.galvilio.icdevicemanager.model.device.ICDevice;
import cn.galvilio.icdevicemanager.model.other.ICConstant;

import com.blankj.utilcode.util.ActivityUtils;
import com.bumptech.glide.Glide;
import com.jess.arms.di.component.AppComponent;

public class ApSettingConfigingActivity extends SuperActivity implements ConfigWifiListener {

    @BindView(R.id.ap_status_iv)
    AppCompatImageView apStatusIv;
    private DeviceInfo deviceInfo;
    private String wifiSsid;
    private String wifiPassword;
    @BindView(R.id.tv_wifi_connecting)
    AppCompatTextView tvWifiConnecting;

    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    /**
     * 60 * 1000 = 60000 ms, the wait for a result before onConfigTimeout reports failure.
     */
    private long timeoutMillis = 60 * 1000;
    private Handler handler;

    @Override
    public int initView(@Nullable Bundle savedInstanceState) {
        return R.layout.activity_ap_setting_configing;
    }

    @Override
    public void setupActivityComponent(@NonNull AppComponent appComponent) {

    }


    private void startBluetoothConfig(ICDevice device) {
        // The timeout is posted before configWifi2 is called, so a result delivered immediately
        // still finds a pending callback to cancel.
        handler.postDelayed(
                () -> onConfigTimeout(),
                timeoutMillis
        );
        LogUtils.log(TAG, "蓝牙配网");
        ScaleDeviceManager.getInstance().configWifi2(device, ICConstant.ICConfigWifiMode.ICConfigWifiModeDefault, wifiSsid, wifiPassword);
    }

    private void loadStatusGif() {
        Glide.with(this)
                .asGif()
                .load(R.drawable.ap_config_working)
                .into(apStatusIv);
    }

    private void initConfigParams() {
        // Bound to the main looper, so the timeout lambda runs on the UI thread, where the result
        // activity is started and this one finished.
        handler = new Handler(getMainLooper());

        wifiSsid = SpHelper.getWifiSsid();
        wifiPassword = SpHelper.getWifiPsw();

        deviceInfo = getIntent().getParcelableExtra("value");
        // The listener must be registered before startWifiConfig, or a result reported early would
        // not reach this activity.
        ScaleDeviceManager.getInstance().setConfigWifiListener(this);
    }

    private void onConfigTimeout() {
        finishWithResult(2);
    }

    // resultCode: 1 = success, 2 = failure
    private void finishWithResult(int resultCode) {
        // Clearing the listener first stops further results from reaching this activity once an
        // outcome has been chosen.
        ScaleDeviceManager.getInstance().setConfigWifiListener(null);
        Intent intent = new Intent(this, ApSettingResultActivity.class);
        intent.putExtra("value", deviceInfo);
        intent.putExtra("apConfigState", resultCode);
        ActivityUtils.startActivity(intent);
        finish();
    }



    @Override
    public void onReceiveConfigWifiResult(ICDevice device, ICConstant.ICConfigWifiState state) {
        LogUtils.log(TAG, " onReceiveDMConfigWifiResult " + state.name());
        // Any reported state cancels the pending timeout, including states not handled below; a
        // state other than success or the four failures leaves the screen open with no timeout
        // running.
        handler.removeCallbacksAndMessages(null);

        if (state == ICConstant.ICConfigWifiState.ICConfigWifiStateSuccess) {
            // Success is recorded with isFaild false and each failure with true, keyed by the
            // account uid and the device_id.
            saveWifiRecord(false);
            finishWithResult(1);
        } else if (state == ICConstant.ICConfigWifiState.ICConfigWifiStateFail ||
                state == ICConstant.ICConfigWifiState.ICConfigWifiStateServerConnectFail ||
                state == ICConstant.ICConfigWifiState.ICConfigWifiStatePasswordFail ||
                state == ICConstant.ICConfigWifiState.ICConfigWifiStateWifiConnectFail
        ) {
            saveWifiRecord(true);
            finishWithResult(2);
        }
    }

    private void saveWifiRecord(boolean isFaild) {
        AccountInfo accountInfo = AccountHelper.loadAccount();
        // Without a loaded account or uid, nothing is recorded, but the result screen still opens.
        if (accountInfo != null && accountInfo.getUid() != null) {
            SpHelper.operateBlueWifiDevice(String.valueOf(accountInfo.getUid()), deviceInfo.getDevice_id(), isFaild);
        }
    }

    private void setupTexts() {
        toolbarTitle.setText(ViewHelper.getResString(this, R.string.ap_setting));
        tvWifiConnecting.setText(ViewHelper.getResString(this, R.string.wifi_connecting));
    }

    private void startWifiConfig() {
        // A new ICDevice carrying only the MAC identifies the scale to the manager.
        ICDevice device = new ICDevice();
        device.setMac(deviceInfo.getMac());
        boolean isConnectedMac = ScaleDeviceManager.getInstance().isConnectedMac(deviceInfo.getMac());
        if (isConnectedMac) {
            startBluetoothConfig(device);
        } else {
            // When the scale is not connected yet, only the device is added; startBluetoothConfig
            // is not called here, but the timeout is still armed on this path.
            ScaleDeviceManager.getInstance().addDevice2(device);
            handler.postDelayed(
                    () -> onConfigTimeout(),
                    timeoutMillis
            );
        }
    }


    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        StatusBarUtils.setStatusBarColor(this, Color.WHITE);

        initConfigParams();
        loadStatusGif();
        setupTexts();
        startWifiConfig();
    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A null token removes every pending callback, so the timeout cannot open the result
        // screen after the user has left with back.
        handler.removeCallbacksAndMessages(null);
        ScaleDeviceManager.getInstance().setConfigWifiListener(null);
    }




    @OnClick(R.id.back)
    public void onViewClicked(View view) {
        if (view.getId() == R.id.back) {
            finish();
        }
    }
}
