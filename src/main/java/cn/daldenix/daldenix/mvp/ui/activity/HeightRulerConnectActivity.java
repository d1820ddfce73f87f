/*
 * Shows a connection guide for a height ruler: it scans over Bluetooth, asks the presenter to bind
 * any ruler it finds, and hands off to HeightMeasureActivity once a bound ruler connects or sends
 * a reading. initData registers this activity as BLE-state, connection and ruler listener on the
 * shared ScaleDeviceManager, starts scanning, shows the connecting panel and starts a 30 second
 * timeout that swaps in the failure panel. When the bind request succeeds, onOperationSuccess adds
 * the returned MAC to the manager, and the connection or data callbacks then run
 * openMeasureIfBound. History readings that arrive while this screen is open are saved locally and
 * passed to the presenter in one batch once 3 seconds pass with no new reading. The listeners are
 * removed before the hand-off and in onDestroy.
 */
package cn.daldenix.daldenix.mvp.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.BounceInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.OnClick;

import cn.daldenix.daldenix.R;
import cn.daldenix.daldenix.app.base.SuperActivity;
import cn.daldenix.daldenix.app.utils.AccountHelper;
import cn.daldenix.daldenix.app.utils.CryptoUtils;
import cn.daldenix.daldenix.app.utils.LogUtils;
import cn.daldenix.daldenix.app.utils.SpHelper;
import cn.daldenix.daldenix.app.utils.StatusBarUtils;
import cn.daldenix.daldenix.app.utils.ThemeColorUtils;
import cn.daldenix.daldenix.app.utils.ViewHelper;
import cn.daldenix.daldenix.dao.GreenDaoManager;
import cn.daldenix.daldenix.mvp.model.entity.AccountInfo;
import cn.daldenix.daldenix.mvp.model.entity.BindInfo;
import cn.daldenix.daldenix.mvp.model.entity.DeviceInfo;
import cn.daldenix.daldenix.mvp.model.entity.HeightInfo;
import cn.daldenix.daldenix.mvp.model.entity.WeightInfo;
import cn.daldenix.daldenix.mvp.model.response.DeviceOperatingResponse;
import cn.daldenix.daldenix.mvp.model.response.RefrshTokenResp;
import cn.daldenix.daldenix.mvp.model.response.RegisterOrLoginResponse;
import cn.daldenix.daldenix.mvp.model.response.UserOperatingResponse;
import cn.daldenix.daldenix.mvp.presenter.DevicePresenter;
import cn.galvilio.icdevicemanager.model.data.ICRulerData;
import cn.galvilio.icdevicemanager.model.device.ICDevice;
import cn.galvilio.icdevicemanager.model.other.ICConstant;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.jess.arms.di.component.AppComponent;

import component.DaggerDeviceComponent;

import api.DeviceView;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import bluetooth.BleStateListener;
import bluetooth.BluetoothState;
import bluetooth.ConnectStateListener;
import bluetooth.ConnectedDevice;
import bluetooth.ConnectionState;
import bluetooth.DeviceScanListener;
import bluetooth.RulerUnitListener;
import bluetooth.ScaleDeviceManager;

import logging.Logger;

import module.ActivityModule;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

public class HeightRulerConnectActivity extends SuperActivity<DevicePresenter> implements DeviceView, BleStateListener, ConnectStateListener, DeviceScanListener, RulerUnitListener {

    /**
     * Created on the first showConnecting call and reused afterwards.
     */
    private TranslateAnimation tipAnimation;
    /**
     * Holds the latest timeout subscription only; startConnectTimeout disposes the old one before
     * it subscribes again.
     */
    private Disposable timerDisposable;
    /**
     * Built with no looper argument while the activity is constructed, so posted runnables run on
     * the main thread.
     */
    private Handler handler = new Handler();
    /**
     * One fixed Runnable instance so removeCallbacks can cancel a post made earlier.
     */
    private Runnable timeoutRunnable = this::uploadHeightList;
    /**
     * Collects every queued reading; each upload passes the whole list.
     */
    private List<HeightInfo> heightList = new ArrayList<>();

    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.tool_right_tv)
    TextView toolRightTv;
    @BindView(R.id.tool_bar_img)
    ImageView toolBarImg;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.back)
    ImageView back;//返回
    @BindView(R.id.height_ruler_connect_tips)
    AppCompatTextView heightRulerConnectTips;
    @BindView(R.id.height_ruler_logo)
    AppCompatImageView heightRulerLogo;
    @BindView(R.id.add_height_btn)
    AppCompatButton addHeightBtn;

    @BindView(R.id.connect_root)
    ConstraintLayout connectRoot;
    @BindView(R.id.hand)
    AppCompatImageView hand;

    @BindView(R.id.connect_failed_root)
    ConstraintLayout connectFailedRoot;
    @BindView(R.id.iv_connect_fail)
    AppCompatImageView ivConnectFail;
    @BindView(R.id.connect_fail_tv)
    AppCompatTextView connectFailTv;
    @BindView(R.id.reconnect_btn)
    AppCompatButton reconnectBtn;

    private int themeColor;
    /**
     * Loaded on the first positive history reading and reused after that.
     */
    private AccountInfo accountInfo;

    /**
     * The anonymous timeout observer uses this to store its subscription so disposeTimer can
     * cancel it.
     */
    static void setTimerDisposable(HeightRulerConnectActivity a, Disposable d) {
        a.timerDisposable = d;
    }

    static void disposeTimerFromStatic(HeightRulerConnectActivity a) {
        a.disposeTimer();
    }

    /**
     * timerDisposable is null until the first timer subscribes.
     */
    private void disposeTimer() {
        if (timerDisposable != null) {
            timerDisposable.dispose();
        }
    }

    /**
     * Opens the measure screen only when the last bind record for this MAC exists and its type is
     * 7; otherwise nothing happens and this screen stays open.
     */
    private void openMeasureIfBound(String mac) {
        BindInfo bindInfo = GreenDaoManager.getLastBindInfoByMac(mac);
        if (bindInfo != null && bindInfo.getType() == 7) {
            // Listeners are removed before leaving so the manager stops calling back into a
            // finishing activity.
            unregisterRulerListeners();
            Intent intent = new Intent(this, HeightMeasureActivity.class);
            intent.putExtra("bind", bindInfo);
            startActivity(intent);
            finish();
        }
    }

    /**
     * Runs from the handler 3 seconds after the last queued reading; it does nothing when the
     * presenter is null or the list is empty.
     */
    private void uploadHeightList() {
        if (mPresenter != null && heightList.size() > 0) {
            mPresenter.uploadHeightData(heightList);
        }
    }

    /**
     * Undoes the scan and the three listener registrations made in initData.
     */
    private void unregisterRulerListeners() {
        ScaleDeviceManager.getInstance().stopScan2();
        ScaleDeviceManager.getInstance().removeConnectionListener(this);
        ScaleDeviceManager.getInstance().removeBleStateListener(this);
        ScaleDeviceManager.getInstance().removeRulerListener(this);
    }

    /**
     * The hand moves from -100 to 50 px vertically over 3 seconds with a bounce and restarts
     * forever; the hasStarted check keeps a reconnect click from restarting a running animation.
     */
    private void showConnecting() {
        connectFailedRoot.setVisibility(View.GONE);
        connectRoot.setVisibility(View.VISIBLE);
        if (tipAnimation == null) {
            tipAnimation = new TranslateAnimation(0, 0, -100, 50);
            tipAnimation.setRepeatCount(Animation.INFINITE);
            tipAnimation.setRepeatMode(Animation.RESTART);
            tipAnimation.setDuration(3000);
            tipAnimation.setInterpolator(new BounceInterpolator());
        }
        if (!tipAnimation.hasStarted()) {
            hand.startAnimation(tipAnimation);
        }
    }

    /**
     * After 30 seconds with no connection, the failure panel is shown. The previous timer is
     * disposed first, so calling this again restarts the window.
     */
    private void startConnectTimeout() {
        disposeTimer();
        // The timer emits one value and completes after 30 seconds; its callbacks are delivered on
        // the main thread so they can change views.
        Observable.timer(30, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        Logger.log("onSubscribe");
                        setTimerDisposable(HeightRulerConnectActivity.this, d);
                    }

                    @Override
                    public void onNext(Long value) {
                        Logger.log("onNext");
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.log("onError");
                    }

                    @Override
                    public void onComplete() {
                        Logger.log("onComplete");
                        // On completion the failure panel replaces the connecting panel.
                        if (connectFailedRoot != null) {
                            connectFailedRoot.setVisibility(View.VISIBLE);
                            connectRoot.setVisibility(View.GONE);
                            disposeTimerFromStatic(HeightRulerConnectActivity.this);
                        }
                    }
                });
    }

    @Override
    public void onScanResult(DeviceInfo info) {
        // Only scan results with device type 7 are acted on; others are ignored and scanning goes
        // on. The timeout restarts so the 30 seconds count from discovery, and scanning stops once
        // the bind request is sent.
        if (info.getDevice_type() == 7) {
            startConnectTimeout();
            mPresenter.bindDevice(info.getName(), info.getMac(), info.getCommunication_type(), info.getDevice_type(), info.getExt_data());
            ScaleDeviceManager.getInstance().stopScan2();
        }
    }

    @Override
    public void onBleState(BluetoothState state) {

    }

    @Override
    public void onDeviceConnectionChanged(ConnectedDevice device, ConnectionState state) {
        // Only the Connnected state is handled; other states are ignored.
        if (state == ConnectionState.Connnected) {
            openMeasureIfBound(device.getMac());
        }
    }

    @Override
    public void onReceiveRulerData(ICDevice device, ICRulerData data) {
        // Any live reading runs the same bound-device check as a connection event.
        openMeasureIfBound(device.getMac());
    }

    @Override
    public void onReceiveRulerUnitChanged(ICDevice device, ICConstant.ICRulerUnit unit) {

    }

    @Override
    public void onReceiveRulerMeasureModeChanged(ICDevice device, ICConstant.ICRulerMeasureMode mode) {

    }

    @Override
    public void onReceiveRulerHistoryData(ICDevice device, ICRulerData data) {
        LogUtils.log(TAG, "onReceiveRulerHistoryData");
        // For a reading it queues, the pending upload is cancelled so that the 3 second window
        // restarts from this reading.
        if (timeoutRunnable != null && data.distanceCm > 0.0) {
            handler.removeCallbacks(timeoutRunnable);
        }
        // 接收停留在蓝牙连接界面的历史测量
        BindInfo bindInfo = GreenDaoManager.getLastBindInfoByMac(device.getMac());
        // Fallback device id for readings from a MAC with no bind record.
        String deviceId = "123";
        if (bindInfo != null) {
            deviceId = bindInfo.getDevice_id();
        }
        // Readings whose value from c() is not above zero are dropped. They are not queued, and
        // they neither cancel nor start an upload delay.
        if (data.distanceCm > 0.0) {
            HeightInfo heightInfo = new HeightInfo();
            if (accountInfo == null) {
                accountInfo = AccountHelper.loadAccount();
            }
            // A bind record can still carry a null device id, which falls back to the same value.
            if (deviceId != null) {
                heightInfo.setDevice_id(deviceId);
            } else {
                heightInfo.setDevice_id("123");
            }
            // loadAccount must return an account here; a null account would throw on this line.
            heightInfo.setUid(accountInfo.getUid());
            heightInfo.setSuid(0L);
            heightInfo.setSys(1);
            heightInfo.setHeight_cm((float) data.distanceCm);
            heightInfo.setHeight_inch((float) data.distanceIn);
            heightInfo.setHeight(data.distance);
            heightInfo.setMeasured_time(data.time);
            // A fresh random UUID is hashed for each reading, so the same reading received twice
            // is stored under two different ids.
            heightInfo.setData_id(CryptoUtils.md5(UUID.randomUUID().toString()));
            heightList.add(heightInfo);
            // The reading is saved locally before an upload is scheduled, so it is kept even if no
            // upload follows.
            GreenDaoManager.updateHeight(heightInfo);
            // Example: readings at 0 s and 2 s; the second cancels the first post, and one upload
            // with both readings runs at 5 s.
            handler.postDelayed(timeoutRunnable, 3000);
        }
    }

    /**
     * ScaleDeviceManager is a shared instance, so without this it would keep calling back into a
     * destroyed activity; the pending timeout is disposed for the same reason.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterRulerListeners();
        disposeTimer();
    }

    @Override
    public void userOperatingSuccess(UserOperatingResponse response, int code) {

    }

    @Override
    public void onDataSuccess(RegisterOrLoginResponse response, int code) {

    }

    @Override
    public void onOperationSuccess(DeviceOperatingResponse response, int code) {
        // Nothing is added when the response, its bind device or the MAC is missing or empty.
        if (response != null && response.getBind_device() != null && !TextUtils.isEmpty(response.getBind_device().getMac())) {
            ICDevice device = new ICDevice();
            device.setMac(response.getBind_device().getMac());
            // Adding the bound MAC to the manager leads to the connection and ruler callbacks that
            // trigger the hand-off.
            ScaleDeviceManager.getInstance().addDevice2(device);
        }
    }

    @Override
    public void getFeedbackSuccess(List response) {

    }

    @Override
    public void refreshTokenSuccess(RefrshTokenResp response, int code) {

    }

    @Override
    public void onUploadWeightSuccess(WeightInfo weightInfo, int code, List list) {

    }

    @Override
    public void setupActivityComponent(AppComponent appComponent) {
        // Builds the injection component for this activity with the app component and an activity
        // module wrapping it.
        DaggerDeviceComponent
                .builder()
                .appComponent(appComponent)
                .activityModule(new ActivityModule(this))
                .build()
                .injectHeightRulerConnectActivity(this);
    }

    @Override
    public int initView(Bundle savedInstanceState) {
        return R.layout.activity_height_ruler_connect;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The saved theme color tints the status bar, toolbar, failure icon and text, both buttons
        // (25 dp corner radius) and the hand image; the title and back icon are always white.
        themeColor = SpHelper.getThemeColor();
        StatusBarUtils.setStatusBarColor(this, themeColor);
        toolbar.setBackgroundColor(themeColor);

        ivConnectFail.setColorFilter(themeColor);
        connectFailTv.setTextColor(themeColor);
        toolbarTitle.setTextColor(0xffffffff);
        back.setColorFilter(0xffffffff);

        addHeightBtn.setBackground(ThemeColorUtils.createRoundRectDrawable(themeColor, SizeUtils.dp2px(25)));
        reconnectBtn.setBackground(ThemeColorUtils.createRoundRectDrawable(themeColor, SizeUtils.dp2px(25)));
        ThemeColorUtils.tintImageViewsWithContext(themeColor, this, hand);
        // Listeners are registered before scanning starts so the first scan results and connection
        // events reach this activity.
        ScaleDeviceManager.getInstance().addBleStateListener(this);
        ScaleDeviceManager.getInstance().addConnectionListener(this);
        ScaleDeviceManager.getInstance().addRulerListener(this);
        ScaleDeviceManager.getInstance().startScan2(this);
        showConnecting();
        startConnectTimeout();

        heightRulerConnectTips.setText(ViewHelper.getStringByName("height_ruler_bind_tips", this, R.string.height_ruler_bind_tips));
        reconnectBtn.setText(ViewHelper.getStringByName("reconnect", this, R.string.reconnect));
        addHeightBtn.setText(ViewHelper.getStringByName("manual_recording", this, R.string.manual_recording));
        toolbarTitle.setText(ViewHelper.getAppString(R.string.ruler_connect_guide));
        connectFailTv.setText(ViewHelper.getStringByName("connect_fail", this, R.string.connect_fail));
    }

    @Override
    public void showLoading() {
        com.jess.arms.mvp.a_2.d(this);
    }

    @Override
    public void hideLoading() {
        com.jess.arms.mvp.a_2.a(this);
    }

    @Override
    public void showMessage(String message) {

    }

    @Override
    public void launchActivity(Intent intent) {
        com.jess.arms.mvp.a_2.c(this, intent);
    }

    @Override
    public void killMyself() {
        com.jess.arms.mvp.a_2.b(this);
    }

    /**
     * Manual entry opens ManualRecordActivity with index 2 and finishes this screen; reconnect
     * resets only the connecting panel and the 30 second timer.
     */
    @OnClick({R.id.add_height_btn, R.id.reconnect_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.add_height_btn:
                //跳转到手动录入
                Intent intent = new Intent(HeightRulerConnectActivity.this, ManualRecordActivity.class);
                intent.putExtra("index", 2);
                ActivityUtils.startActivity(intent);
                finish();
                break;
            case R.id.reconnect_btn:
                showConnecting();
                startConnectTimeout();
                break;
        }
    }
}
