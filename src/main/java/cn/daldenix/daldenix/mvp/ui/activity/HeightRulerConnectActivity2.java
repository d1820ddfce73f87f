/*
 * Scans for a Bluetooth height ruler, binds the first scanned device of type 7 through the
 * presenter, and opens the measuring screen once that ruler reports a connection or sends live
 * data. initData registers this activity with the ScaleDeviceManager singleton as connection,
 * Bluetooth-state and ruler listener, starts the scan, shows the connecting animation and arms a
 * 30-second failure timer, which each type-7 scan hit rearms. History records from the ruler are
 * saved locally, queued in heightRecords and uploaded 3 seconds after the last one arrives.
 * Listeners are removed on navigation and in onDestroy, and the failure panel offers manual entry
 * or a retry.
 */
package cn.daldenix.daldenix.mvp.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.BounceInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.OnClick;

import cn.daldenix.daldenix.R;
import cn.daldenix.daldenix.app.base.SuperActivity;
import cn.daldenix.daldenix.app.utils.LogUtils;
import cn.daldenix.daldenix.app.utils.StatusBarUtils;
import cn.daldenix.daldenix.app.utils.ThemeColorUtils;
import cn.daldenix.daldenix.app.utils.ViewHelper;
import cn.daldenix.daldenix.app.utils.SpHelper;
import cn.daldenix.daldenix.app.utils.AccountHelper;
import cn.daldenix.daldenix.app.utils.CryptoUtils;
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
import com.jess.arms.mvp.a_2;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import bluetooth.BleStateListener;
import bluetooth.BluetoothState;
import bluetooth.ConnectStateListener;
import bluetooth.ConnectedDevice;
import bluetooth.ConnectionState;
import bluetooth.DeviceScanListener;
import bluetooth.RulerUnitListener;
import bluetooth.ScaleDeviceManager;

import api.DeviceView;

import component.DaggerDeviceComponent;

import logging.Logger;

import module.ActivityModule;

/**
 * Acts as its own listener for the scale manager's connection, Bluetooth-state, scan and ruler
 * callbacks, and as the DeviceView that the injected DevicePresenter reports back to.
 */
@SuppressLint("NonConstantResourceId")
public class HeightRulerConnectActivity2 extends SuperActivity<DevicePresenter>
        implements DeviceView, BleStateListener, ConnectStateListener,
        DeviceScanListener, RulerUnitListener {
    /**
     * Subscription of the running 30-second timer, stored in onSubscribe so the next startTimeout,
     * or onDestroy, can cancel it.
     */
    private Disposable disposable;
    //region 一些 View
    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.tool_right_tv)
    TextView toolRightTv;
    @BindView(R.id.tool_bar_img)
    ImageView toolBarImg;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.height_ruler_logo)
    AppCompatImageView heightRulerLogo;
    @BindView(R.id.hand)
    AppCompatImageView hand;
    @BindView(R.id.height_ruler_connect_tips)
    AppCompatTextView heightRulerConnectTips;
    @BindView(R.id.connectRoot)
    ConstraintLayout connectRoot;
    @BindView(R.id.ivConnectFail)
    AppCompatImageView ivConnectFail;
    @BindView(R.id.add_height_btn)
    AppCompatButton addHeightBtn;
    @BindView(R.id.reconnect_btn)
    AppCompatButton reconnectBtn;
    @BindView(R.id.connectFailedRoot)
    ConstraintLayout connectFailedRoot;
    @BindView(R.id.connect_fail_tv)
    AppCompatTextView connectFailTv;
    //endregion


    private Handler handler = new Handler();

    /**
     * Height records built from ruler history data, in arrival order; the whole list is handed to
     * the presenter on each upload.
     */
    private List heightRecords = new ArrayList<>();

    /**
     * Posted 3 seconds after each accepted history record, and any earlier posting is removed
     * first, so a burst uploads once. Example: records at 0 s and 2 s give a single upload at 5 s.
     */
    private Runnable timeoutTask = () -> uploadRecords();
    private int themeColor;
    /**
     * Loaded on the first accepted history record and reused for later ones.
     */
    private AccountInfo accountInfo;
    /**
     * Built once by showConnecting and reused on every retry.
     */
    private TranslateAnimation slideAnimation;

    private void disposeTimer() {
        if (disposable != null) {
            disposable.dispose();
        }
    }

    /**
     * Proceeds only when the local database holds a bind record for this MAC with type 7;
     * otherwise it returns and the screen keeps waiting. Listeners are removed before
     * HeightMeasureActivity starts so this finishing activity gets no more ruler callbacks, which
     * also keeps a second callback from opening the measuring screen again.
     */
    private void navigateToMeasure(String mac) {
        BindInfo bindInfo = GreenDaoManager.getLastBindInfoByMac(mac);

        if (bindInfo != null && bindInfo.getType() == 7) {
            unregisterRulerListeners();

            Intent intent = new Intent(this, HeightMeasureActivity.class);
            // The bind record travels to the measuring screen under the "bind" key.
            intent.putExtra("bind", bindInfo);

            startActivity(intent);

            finish();
        }
    }

    private void uploadRecords() {
        // Skipped when the presenter has not been injected or no record has been queued yet.
        if (mPresenter != null && heightRecords.size() > 0) {
            mPresenter.uploadHeightData(heightRecords);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The manager is obtained through getInstance and outlives this screen, so without removal
        // it would keep calling back into the destroyed activity.
        unregisterRulerListeners();
        disposeTimer();
    }

    private void unregisterRulerListeners() {
        // Scanning stops before the listeners are dropped.
        ScaleDeviceManager.getInstance().stopScan2();
        ScaleDeviceManager.getInstance().removeConnectionListener(this);
        ScaleDeviceManager.getInstance().removeBleStateListener(this);
        ScaleDeviceManager.getInstance().removeRulerListener(this);
    }

    //region 连接尺子逻辑
    private void showConnecting() {
        // Switches from the failure panel back to the connecting panel.
        connectFailedRoot.setVisibility(View.GONE);
        connectRoot.setVisibility(View.VISIBLE);

        if (slideAnimation == null) {
            // Moves the hand from 50 px right to 100 px left of its place, horizontally only,
            // repeating endlessly (-1) every 3000 ms with a bounce at the end of each pass.
            slideAnimation = new TranslateAnimation(50, -100, 0, 0);
            slideAnimation.setRepeatCount(-1);
            slideAnimation.setRepeatMode(TranslateAnimation.RESTART);
            slideAnimation.setDuration(3000);
            slideAnimation.setInterpolator(new BounceInterpolator());
        }

        // Skipped once the animation has started, so a retry does not snap the hand back to its
        // start.
        if (!slideAnimation.hasStarted()) {
            hand.startAnimation(slideAnimation);
        }
    }

    /**
     * After 30 seconds, shows the failure panel if nothing has left this screen by then. The timer
     * that is already running is cancelled first, so calling this again restarts the window.
     */
    private void startTimeout() {
        disposeTimer();
        // Emits once after 30 s; the wait runs on the io scheduler and the result is delivered on
        // the main thread, which lets onComplete change views.
        Observable.timer(30, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        Logger.log("onSubscribe");
                        // Kept so that disposeTimer can cancel this wait before it ends.
                        disposable = d;
                    }

                    @Override
                    public void onNext(Long l) {
                        Logger.log("onNext");
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.log("onError");
                    }

                    @Override
                    public void onComplete() {
                        Logger.log("onComplete");

                        // The view binding's unbind sets the view fields to null, so a completion
                        // after that must not touch them.
                        if (connectFailedRoot != null) {
                            connectFailedRoot.setVisibility(View.VISIBLE);
                            connectRoot.setVisibility(View.GONE);

                            disposeTimer();
                        }
                    }
                });
    }
//endregion

    //region 尺子连接回调
    @Override
    public void onReceiveRulerData(ICDevice icDevice, ICRulerData icRulerData) {
        // Any live reading proves the ruler is up; the reading itself is not used here.
        navigateToMeasure(icDevice.getMac());
    }

    @Override
    public void onDeviceConnectionChanged(ConnectedDevice connectedDevice, ConnectionState state) {
        // Only the connected state triggers navigation; other states leave the screen waiting for
        // the timer.
        if (state == ConnectionState.Connnected) {
            navigateToMeasure(connectedDevice.getMac());
        }
    }

    //region 未用到的回调
    @Override
    public void onReceiveRulerUnitChanged(ICDevice icDevice, ICConstant.ICRulerUnit icRulerUnit) {

    }

    @Override
    public void onReceiveRulerMeasureModeChanged(ICDevice icDevice, ICConstant.ICRulerMeasureMode icRulerMeasureMode) {

    }

    /**
     * Bluetooth state changes are ignored; the 30-second timer is the only path to the failure
     * panel.
     */
    @Override
    public void onBleState(BluetoothState state) {

    }
    //endregion

    //endregion

    //region 尺子测量數據回調
    @Override
    public void onReceiveRulerHistoryData(ICDevice icDevice, ICRulerData icRulerData) {
        LogUtils.log(TAG, "onReceiveRulerHistoryData");

        // Cancels any pending upload; it is posted again below only when this record is accepted,
        // so a record with distanceCm of 0 or less leaves nothing scheduled.
        if (timeoutTask != null) {
            handler.removeCallbacks(timeoutTask);
        }

        BindInfo bindInfo = GreenDaoManager.getLastBindInfoByMac(icDevice.getMac());
        // Uses the literal id "123" when no bind record exists for this MAC; the check below
        // covers a record whose device id is null.
        String deviceId = bindInfo != null ? bindInfo.getDevice_id() : "123";

        // Only positive centimetre readings become records.
        if (icRulerData.distanceCm > 0) {
            HeightInfo heightInfo = new HeightInfo();

            if (accountInfo == null)
                accountInfo = AccountHelper.loadAccount();

            if (deviceId != null) {
                heightInfo.setDevice_id(deviceId);
            } else {
                heightInfo.setDevice_id("123");
            }

            // The height is kept in centimetres, in inches and as the ruler's own distance value,
            // with the ruler's timestamp as measure time.
            heightInfo.setUid(accountInfo.getUid());
            heightInfo.setSuid(0L);
            heightInfo.setSys(1);
            heightInfo.setHeight_cm((float) icRulerData.distanceCm);
            heightInfo.setHeight_inch((float) icRulerData.distanceIn);
            heightInfo.setHeight(icRulerData.distance);
            heightInfo.setMeasured_time(icRulerData.time);
            // The MD5 of a random UUID gives each record a fresh id.
            heightInfo.setData_id(CryptoUtils.md5(UUID.randomUUID().toString()));

            // The record is queued for upload and written to the local database at once, so it is
            // stored even if the upload never runs.
            heightRecords.add(heightInfo);
            GreenDaoManager.updateHeight(heightInfo);

            // Starts the 3-second quiet window after which the queue is uploaded.
            handler.postDelayed(timeoutTask, 3000);
        }
    }
//endregion

    @Override
    public void setupActivityComponent(AppComponent appComponent) {
        // Builds the device component on top of the app-wide component and injects into this
        // activity; the presenter calls in this class rely on that injection.
        DaggerDeviceComponent
                .builder()
                .appComponent(appComponent)
                .activityModule(new ActivityModule(this))
                .build()
                .injectHeightRulerConnectActivity2(this);
    }

    @Override
    public int initView(@Nullable Bundle savedInstanceState) {
        return R.layout.activity_height_ruler_connect2;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        // The stored theme color tints the status bar, toolbar, failure icon and text, the two
        // buttons and the hand, while title and back icon stay white.
        themeColor = SpHelper.getThemeColor();

        StatusBarUtils.setStatusBarColor(this, themeColor);
        toolbar.setBackgroundColor(themeColor);

        ivConnectFail.setColorFilter(themeColor);
        connectFailTv.setTextColor(themeColor);

        toolbarTitle.setTextColor(Color.WHITE);
        back.setColorFilter(Color.WHITE);

        addHeightBtn.setBackground(ThemeColorUtils.createRoundRectDrawable(themeColor, SizeUtils.dp2px(25)));
        reconnectBtn.setBackground(ThemeColorUtils.createRoundRectDrawable(themeColor, SizeUtils.dp2px(25)));

        ThemeColorUtils.tintImageViewsWithContext(themeColor, this, hand);

        //开始连接尺子
        ScaleDeviceManager.getInstance().addConnectionListener(this);
        ScaleDeviceManager.getInstance().addBleStateListener(this);
        ScaleDeviceManager.getInstance().addRulerListener(this);
        // Listeners are added before the scan starts so that no early callback is missed.
        ScaleDeviceManager.getInstance().startScan2(this);

        //尺子连接超时
        showConnecting();
        // Opens the first 30-second window; it ends in the failure panel unless a type-7 device is
        // scanned, which restarts it, or the screen is left first.
        startTimeout();

        heightRulerConnectTips.setText(ViewHelper.getStringByName("height_ruler_bind_tips2", this, R.string.height_ruler_bind_tips2));
        reconnectBtn.setText(ViewHelper.getStringByName("reconnect", this, R.string.reconnect));
        addHeightBtn.setText(ViewHelper.getStringByName("manual_recording", this, R.string.manual_recording));
        toolbarTitle.setText(ViewHelper.getAppString(R.string.height_ruler_tips2));
        connectFailTv.setText(ViewHelper.getStringByName("connect_fail", this, R.string.connect_fail));
    }

    @Override
    public void onScanResult(DeviceInfo deviceInfo) {
        // Only type-7 devices are acted on. The timer restarts so the bind request gets a full 30
        // s, the presenter binds the device with its scan data, and scanning stops so later hits
        // cannot start another bind.
        if (deviceInfo.getDevice_type() == 7) {
            startTimeout();

            mPresenter.bindDevice(
                    deviceInfo.getName(),
                    deviceInfo.getMac(),
                    deviceInfo.getCommunication_type(),
                    deviceInfo.getDevice_type(),
                    deviceInfo.getExt_data());

            ScaleDeviceManager.getInstance().stopScan2();
        }
    }

    @Override
    public void onDataSuccess(RegisterOrLoginResponse datasBeanRegisterResponse, int method) {

    }

    @Override
    public void onUploadWeightSuccess(WeightInfo weight, int code, List mBindInfoList) {

    }

    @Override
    public void getFeedbackSuccess(List list) {

    }

    @Override
    public void showMessage(@NonNull String message) {

    }

    @Override
    public void launchActivity(@NonNull Intent intent) {
        a_2.c(this, intent);
    }

    @Override
    public void killMyself() {
        a_2.b(this);
    }

    @Override
    public void showLoading() {
        a_2.d(this);
    }

    @Override
    public void hideLoading() {
        a_2.a(this);
    }

    @Override
    public void userOperatingSuccess(UserOperatingResponse response, int method) {

    }

    @Override
    public void onOperationSuccess(DeviceOperatingResponse response, int method) {
        // Runs for any operation whose response carries a bound device with a non-empty MAC; the
        // method code is not checked.
        if (response != null && response.getBind_device() != null) {
            if (!TextUtils.isEmpty(response.getBind_device().getMac())) {
                // A device holding only the MAC is handed to the manager; navigation then waits
                // for onDeviceConnectionChanged or onReceiveRulerData.
                ICDevice device = new ICDevice();
                device.setMac(response.getBind_device().getMac());
                ScaleDeviceManager.getInstance().addDevice2(device);
            }
        }
    }

    @Override
    public void refreshTokenSuccess(RefrshTokenResp resp, int method) {

    }

    @SuppressLint("NonConstantResourceId")
    @OnClick({R.id.add_height_btn, R.id.reconnect_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Opens manual entry with index 2 and closes this screen; onDestroy then releases the
            // listeners and the timer.
            case R.id.add_height_btn:
                Intent intent = new Intent(this, ManualRecordActivity.class);
                intent.putExtra("index", 2);
                ActivityUtils.startActivity(intent);
                finish();

                break;

            // Shows the connecting panel again and grants another 30-second window.
            case R.id.reconnect_btn:
                showConnecting();
                startTimeout();

                break;
        }
    }
}
