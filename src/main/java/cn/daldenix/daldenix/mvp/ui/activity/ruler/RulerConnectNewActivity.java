/*
 * startConnect starts a scan through ScaleDeviceManager and arms a timeout. onScanResult stops the
 * scan at the first type 4 device, re-arms the timeout and asks the presenter to bind the device,
 * and onOperationSuccess then adds the bound MAC to the SDK. A connected state or a ruler reading
 * calls navigateToMeasure, which opens the measure screen only for a MAC whose last bind info is
 * type 4. release cancels the timeout, stops scanning and drops both listeners; it runs on
 * navigation and again in onDestroy.
 */
package cn.daldenix.daldenix.mvp.ui.activity.ruler;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.daldenix.daldenix.R;
import cn.daldenix.daldenix.app.base.SuperActivity;
import cn.daldenix.daldenix.app.utils.SpHelper;
import cn.daldenix.daldenix.app.utils.StatusBarUtils;
import cn.daldenix.daldenix.app.utils.ThemeColorUtils;
import cn.daldenix.daldenix.app.utils.ViewHelper;
import cn.daldenix.daldenix.dao.GreenDaoManager;
import cn.daldenix.daldenix.mvp.model.entity.BindInfo;
import cn.daldenix.daldenix.mvp.model.entity.DeviceInfo;
import cn.daldenix.daldenix.mvp.model.entity.WeightInfo;
import cn.daldenix.daldenix.mvp.model.response.DeviceOperatingResponse;
import cn.daldenix.daldenix.mvp.model.response.RefrshTokenResp;
import cn.daldenix.daldenix.mvp.model.response.RegisterOrLoginResponse;
import cn.daldenix.daldenix.mvp.model.response.UserOperatingResponse;
import cn.daldenix.daldenix.mvp.presenter.DevicePresenter;
import cn.galvilio.icdevicemanager.model.data.ICRulerData;
import cn.galvilio.icdevicemanager.model.device.ICDevice;

import com.blankj.utilcode.util.ActivityUtils;
import com.jess.arms.di.component.AppComponent;

import java.util.List;

import api.DeviceView;
import bluetooth.ConnectStateListener;
import bluetooth.ConnectedDevice;
import bluetooth.ConnectionState;
import bluetooth.DeviceScanListener;
import bluetooth.RulerUnitListener;
import bluetooth.ScaleDeviceManager;
import component.DaggerDeviceComponent;
import module.ActivityModule;

/**
 * 连接新的围度尺（类型 4）：扫描，找到后绑定到账号，连上（或收到读数）后进入围度测量页；
 * 30 秒内没有连上则显示连接失败，可重新扫描
 */
public class RulerConnectNewActivity extends SuperActivity<DevicePresenter>
        implements DeviceView, ConnectStateListener, DeviceScanListener, RulerUnitListener {

    private static final long TIMEOUT_MS = 30_000;

    private ImageView back;
    private TextView toolbarTitle;
    private TextView tvConnectTips;
    private TextView tvConnectFail;
    private TextView tvReconnect;

    /**
     * Posts to the main looper, so the timeout changes views on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable timeoutTask = this::showConnectFailed;
    /**
     * Set before leaving, so a connection event and a reading that arrive together open the
     * measure screen only once.
     */
    private boolean navigated;

    @Override
    public void setupActivityComponent(@NonNull AppComponent appComponent) {
        DaggerDeviceComponent
                .builder()
                .appComponent(appComponent)
                .activityModule(new ActivityModule(this))
                .build()
                .injectRulerConnectNewActivity(this);
    }

    @Override
    public int initView(@Nullable Bundle savedInstanceState) {
        setTheme(ThemeColorUtils.getThemeStyleRes(SpHelper.getThemeColorId()));
        return R.layout.activity_ruler_connect_new;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        back = (ImageView) findViewById(R.id.back);
        toolbarTitle = (TextView) findViewById(R.id.toolbar_title);
        tvConnectTips = (TextView) findViewById(R.id.tv_connect_tips);
        tvConnectFail = (TextView) findViewById(R.id.connect_fail_tv);
        tvReconnect = (TextView) findViewById(R.id.reconnect_btn);
        StatusBarUtils.setStatusBarColor(this, Color.WHITE);
        toolbarTitle.setText(ViewHelper.getAppString(R.string.ruler_measure));
        tvConnectTips.setText(ViewHelper.getAppString(R.string.blue_connect));
        tvConnectFail.setText(ViewHelper.getStringByName("connect_fail", this, R.string.connect_fail));
        tvReconnect.setText(ViewHelper.getStringByName("reconnect", this, R.string.reconnect));
        back.setOnClickListener(v -> finish());
        tvReconnect.setOnClickListener(v -> startConnect());

        // The listeners are added before the first scan, so an early connection or reading is not
        // missed.
        ScaleDeviceManager.getInstance().addConnectionListener(this);
        ScaleDeviceManager.getInstance().addRulerListener(this);
        startConnect();
    }

    private void startConnect() {
        // Puts the view back into the waiting state, which also serves the reconnect button.
        tvConnectFail.setVisibility(View.GONE);
        tvReconnect.setVisibility(View.GONE);
        tvConnectTips.setVisibility(View.VISIBLE);
        ScaleDeviceManager.getInstance().startScan2(this);
        // Any pending timeout is cancelled before a new one is posted, so retries never leave two
        // timeouts running.
        handler.removeCallbacks(timeoutTask);
        handler.postDelayed(timeoutTask, TIMEOUT_MS);
    }

    private void showConnectFailed() {
        // The scan stops but the listeners stay registered, so a connection made after the timeout
        // still leads to the measure screen.
        ScaleDeviceManager.getInstance().stopScan2();
        tvConnectTips.setVisibility(View.GONE);
        tvConnectFail.setVisibility(View.VISIBLE);
        tvReconnect.setVisibility(View.VISIBLE);
    }

    /** 已绑定为围度尺（类型 4）的设备连上后进入测量页 */
    private void navigateToMeasure(String mac) {
        if (navigated || TextUtils.isEmpty(mac)) {
            return;
        }
        // A device that is not bound as type 4 is ignored, and the screen keeps waiting.
        BindInfo bindInfo = GreenDaoManager.getLastBindInfoByMac(mac);
        if (bindInfo != null && bindInfo.getType() == 4) {
            navigated = true;
            // Released before the next screen starts, so this activity stops getting callbacks.
            release();
            ActivityUtils.startActivity(RulerMeasureNewActivity.class);
            finish();
        }
    }

    private void release() {
        handler.removeCallbacks(timeoutTask);
        ScaleDeviceManager.getInstance().stopScan2();
        ScaleDeviceManager.getInstance().removeConnectionListener(this);
        ScaleDeviceManager.getInstance().removeRulerListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Also covers leaving by back, after a timeout or through finish, where navigateToMeasure
        // never ran.
        release();
    }

    @Override
    public void onScanResult(DeviceInfo deviceInfo) {
        // Other device types are ignored and the scan keeps running.
        if (deviceInfo.getDevice_type() == 4) {
            // 找到尺子：停止扫描并绑定，给绑定和连接新的 30 秒
            ScaleDeviceManager.getInstance().stopScan2();
            handler.removeCallbacks(timeoutTask);
            handler.postDelayed(timeoutTask, TIMEOUT_MS);
            // The bind result comes back in onOperationSuccess.
            mPresenter.bindDevice(deviceInfo.getName(), deviceInfo.getMac(), deviceInfo.getCommunication_type(),
                    deviceInfo.getDevice_type(), deviceInfo.getExt_data());
        }
    }

    @Override
    public void onDeviceConnectionChanged(ConnectedDevice device, ConnectionState state) {
        if (state == ConnectionState.Connnected) {
            navigateToMeasure(device.getMac());
        }
    }

    @Override
    public void onReceiveRulerData(ICDevice device, ICRulerData data) {
        // A reading from the device is taken as proof that it is connected.
        navigateToMeasure(device.getMac());
    }

    @Override
    public void onOperationSuccess(DeviceOperatingResponse response, int what) {
        // 绑定成功：让 SDK 连接这把尺子
        if (response != null && response.getBind_device() != null && !TextUtils.isEmpty(response.getBind_device().getMac())) {
            // Only the MAC is set on the new ICDevice before the SDK is asked to add it.
            ICDevice device = new ICDevice();
            device.setMac(response.getBind_device().getMac());
            ScaleDeviceManager.getInstance().addDevice2(device);
        }
    }

    @Override
    public void onDataSuccess(RegisterOrLoginResponse registerOrLoginResponse, int what) {
    }

    @Override
    public void getFeedbackSuccess(List list) {
    }

    @Override
    public void userOperatingSuccess(UserOperatingResponse userOperatingResponse, int what) {
    }

    @Override
    public void onUploadWeightSuccess(WeightInfo weightInfo, int what, List list) {
    }

    @Override
    public void refreshTokenSuccess(RefrshTokenResp bean1, int what) {
    }

    @Override
    public void showMessage(@NonNull String message) {
    }

    @Override
    public void showLoading() {
        // The loading state follows the presenter's requests, such as the bind call.
        setLoading();
    }

    @Override
    public void hideLoading() {
        setLoadingComplete();
    }
}
