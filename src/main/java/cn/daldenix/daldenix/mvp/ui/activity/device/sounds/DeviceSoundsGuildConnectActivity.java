/*
 * Guides the user while the app connects to a scale, then reconciles the scale's stored sound
 * setting before moving on. initData registers with EventBus and for connection and measurement
 * callbacks from ScaleDeviceManager. It then either treats the device as already connected or
 * starts a rotating status icon and waits. checkSoundSetting runs when the device is found
 * connected at start, on its first measure step, or on its device info, and sets settingSaved once
 * a sound setting exists; after that, connection and step callbacks are ignored. The button opens
 * AP setup, posts an event, or just closes, and onDestroy undoes the registrations.
 */
package cn.daldenix.daldenix.mvp.ui.activity.device.sounds;

import app.manager.DeviceManualManager;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import action.ActionInfo;

import advice.AnimationUtil;

import butterknife.BindView;
import butterknife.OnClick;

import bluetooth.ConnectStateListener;
import bluetooth.ConnectedDevice;
import bluetooth.ConnectionState;
import bluetooth.DeviceDelegate;
import bluetooth.ScaleDeviceManager;

import cn.daldenix.daldenix.R;
import cn.daldenix.daldenix.app.base.SuperActivity;
import cn.daldenix.daldenix.app.base.WeightListItem;
import cn.daldenix.daldenix.app.utils.LogUtils;
import cn.daldenix.daldenix.app.utils.SpHelper;
import cn.daldenix.daldenix.app.utils.StatusBarUtils;
import cn.daldenix.daldenix.app.utils.ThemeColorUtils;
import cn.daldenix.daldenix.app.utils.ViewHelper;
import cn.daldenix.daldenix.mvp.model.entity.DeviceInfo;
import cn.daldenix.daldenix.mvp.ui.activity.ap.ApSettingGuildActivity;
import cn.galvilio.icdevicemanager.model.data.ICScaleSoundSettingData;
import cn.galvilio.icdevicemanager.model.data.ICWeightCenterData;
import cn.galvilio.icdevicemanager.model.device.ICDevice;
import cn.galvilio.icdevicemanager.model.device.ICDeviceInfo;
import cn.galvilio.icdevicemanager.model.other.ICConstant;

import com.blankj.utilcode.util.SizeUtils;
import com.jess.arms.di.component.AppComponent;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import device.DeviceTypeChecker;

public class DeviceSoundsGuildConnectActivity extends SuperActivity
        implements ConnectStateListener, DeviceDelegate {
    @BindView(R.id.tv_go_measuring)
    TextView tvGoMeasuring;
    @BindView(R.id.tv_guild_title)
    TextView tvGuildTitle;
    @BindView(R.id.tv_guild_content)
    TextView tvGuildContent;
    @BindView(R.id.tv_guild_state)
    TextView tvGuildState;
    @BindView(R.id.ivv_guild_state)
    AppCompatImageView ivvGuildState;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    private int themeColor;
    /**
     * Set once a sound check has been triggered, so onReceiveMeasureStepData runs
     * checkSoundSetting only the first time; onReceiveDeviceInfo sets it but never reads it.
     */
    private boolean soundChecked;
    private DeviceInfo deviceInfo;
    /**
     * True once a sound setting was resolved or written, or event 670 arrived; it gates the AP
     * setup step and silences later connection and step callbacks, and onDestroy resets it.
     */
    private boolean settingSaved;

    /**
     * 检查语音设置
     *
     * @param device
     */
    private void checkSoundSetting(ICDevice device) {
        //检查语音设置
        ICScaleSoundSettingData settingData = DeviceManualManager.getInstance().getSoundData(device.getMac());
        // With no stored sound data for this MAC nothing happens and settingSaved stays false, so
        // later device info callbacks may call this again.
        if (settingData != null) {
            //检查设置是否需要重新适配
            ICScaleSoundSettingData newSetting = DeviceManualManager.getInstance().resolveSoundData(device.mac,
                    settingData);
            // A non-null result from resolveSoundData counts as settled, but only a changed
            // language code is stored and pushed to the scale; for example, stored code 2 resolved
            // to 2 writes nothing yet still sets settingSaved.
            if (newSetting != null) {
                settingSaved = true;
                //保存最新配置
                if (settingData.languageCode != newSetting.languageCode) {
                    LogUtils.log(TAG, "保存语音配置:" + newSetting);
                    DeviceManualManager.getInstance().putSoundData(device.getMac(), newSetting);
                    ScaleDeviceManager.getInstance().setScaleSoundSetting(device.getMac(), newSetting);
                }
            } else {
                //检查是否支持英文
                List<Integer> languages = settingData.supportedLanguages;
                // With no resolved setting, English (code 1) is the fallback when the scale
                // reports it; otherwise broadcast and effects are turned off and that setting is saved
                // and sent instead.
                if (languages != null && languages.contains(1)) {
                    LogUtils.log(TAG, "设置默认英语");
                    settingData.languageCode = 1;
                } else {
                    //硬件上传不支持英文
                    LogUtils.log(TAG, "称端上报不支持英文");
                    settingData.broadcastEnabled = false;
                    settingData.effectsEnabled = false;
                }
                //更新设置
                DeviceManualManager.getInstance().putSoundData(device.getMac(), settingData);
                ScaleDeviceManager.getInstance().setScaleSoundSetting(device.getMac(), settingData);
                settingSaved = true;
            }
        }
    }

    /**
     * Applies the saved theme colour to the status text, tints the status icon, and gives the
     * button a rounded background built with a 21dp corner value.
     */
    private void initTheme() {
        themeColor = SpHelper.getThemeColor();
        tvGuildState.setTextColor(themeColor);
        ivvGuildState.setColorFilter(themeColor);
        StatusBarUtils.setColor(this, Color.WHITE);
        tvGoMeasuring.setBackground(ThemeColorUtils.createRoundRectDrawable(themeColor, SizeUtils.dp2px(21)));
    }

    private void initListeners() {

    }

    /**
     * Connected: the button reads as device setting for AP-config devices or next for others, and
     * the spinning icon stops and shows the success image. Not connected: the button offers cancel
     * and the status returns to connecting, but the rotation is neither started nor stopped here.
     */
    private void updateConnectState(boolean connected) {
        if (connected) {
            if (DeviceTypeChecker.isApConfigDevice(deviceInfo)) {
                tvGoMeasuring.setText(ViewHelper.getResString(this, R.string.connected_device_setting));
            } else {
                tvGoMeasuring.setText(ViewHelper.getResString(this, R.string.next));
            }
            stopStateAnimation();
            ivvGuildState.setImageResource(R.mipmap.ic_sounds_guide_connect_state_success);
            tvGuildState.setText(ViewHelper.getResString(this, R.string.sounds_guild_connect_success));
        } else {
            tvGoMeasuring.setText(ViewHelper.getResString(this, R.string.device_set_cancle));
            tvGuildState.setText(ViewHelper.getResString(this, R.string.connecting_device));
            ivvGuildState.setImageResource(R.mipmap.ic_sounds_guide_connect_state);
        }
    }

    private void initTexts() {
        toolbarTitle.setText(ViewHelper.getResString(this, R.string.sounds_guild_title));
        tvGuildTitle.setText(ViewHelper.getResString(this, R.string.sounds_guild_connect_title));
        tvGuildContent.setText(ViewHelper.getResString(this, R.string.sounds_guild_connect_content));
        // The screen starts in the same connecting state that updateConnectState(false) shows.
        tvGuildState.setText(ViewHelper.getResString(this, R.string.connecting_device));
        tvGoMeasuring.setText(ViewHelper.getResString(this, R.string.device_set_cancle));
    }

    @Override
    public int initView(@Nullable Bundle savedInstanceState) {
        return R.layout.activity_device_sounds_guild_connect;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        // Guarded so a repeated call does not register twice, which EventBus rejects with an
        // exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // deviceInfo must arrive as the "value" extra; every later MAC comparison dereferences it.
        deviceInfo = getIntent().getParcelableExtra("value");
        ScaleDeviceManager.getInstance().addConnectionListener(this);
        ScaleDeviceManager.getInstance().addWeightListener(this);
        initTheme();
        initTexts();
        initListeners();
        // An already connected device skips the wait: it is marked checked so its first measure
        // step does not repeat the sound check, and an ICDevice carrying only the MAC is enough
        // for checkSoundSetting.
        List<String> macs = ScaleDeviceManager.getInstance().getConnectedMacs();
        if (macs.contains(deviceInfo.getMac())) {
            soundChecked = true;
            updateConnectState(true);
            ICDevice icDevice = new ICDevice();
            icDevice.setMac(deviceInfo.getMac());
            LogUtils.log(TAG, "检查语音配置initData");
            checkSoundSetting(icDevice);
        } else {
            //动画显示
            startStateAnimation();
            updateConnectState(false);
        }
    }

    private void startStateAnimation() {
        AnimationUtil.startRotation(ivvGuildState, 2000);
    }

    /**
     * Null-checked because the binding's unbind sets ivvGuildState to null, and onDestroy calls
     * this after super.onDestroy.
     */
    private void stopStateAnimation() {
        if (ivvGuildState != null) {
            Animation animation = ivvGuildState.getAnimation();
            if (animation != null) {
                animation.cancel();
            }
        }
    }

    @Override
    public void setupActivityComponent(AppComponent appComponent) {

    }

    /**
     * Event code 670 is posted by DeviceSoundsSettingActivity when a changed language is saved,
     * which lets the AP setup step proceed; it is delivered on the main thread and other codes are
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void XXX(WeightListItem event) {
        switch (event.getCode()) {
            case 670://语言设置保存成功
                this.settingSaved = true;
                break;
        }
    }

    @OnClick({R.id.tv_go_measuring})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_go_measuring:
                // For AP-config devices the next screen opens only when settingSaved is true;
                // otherwise the button just closes this screen. Other devices post event 891 with
                // the device type, tagged with the MAC, and every path ends in finish().
                if (DeviceTypeChecker.isApConfigDevice(deviceInfo)) {
                    //支持系统配网
                    if (settingSaved) {
                        Intent intent = new Intent(this, ApSettingGuildActivity.class);
                        intent.putExtra("value", deviceInfo);
                        startActivity(intent);
                    }
                } else {
                    EventBus.getDefault().post(new WeightListItem(891
                            , deviceInfo.getDevice_type()).setTag(deviceInfo.getMac()));
                }
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // Cancels the rotation and drops both ScaleDeviceManager listeners so callbacks stop
        // reaching this finished screen.
        stopStateAnimation();
        this.settingSaved = false;
        ScaleDeviceManager.getInstance().removeWeightListener(this);
        ScaleDeviceManager.getInstance().removeConnectionListener(this);
    }
    
    @Override
    public void onDeviceConnectionChanged(ConnectedDevice connectedDevice, ConnectionState connectionState) {
        // Ignored once settingSaved is set, so a later disconnect does not put the screen back to
        // connecting.
        if (settingSaved) {
           return;
        }
        // Only the guided device, matched by MAC ignoring case, updates the state, and any state
        // other than Connnected shows as not connected.
        if (connectedDevice.getMac().equalsIgnoreCase(deviceInfo.getMac())) {
            boolean connect = false;
            if (ConnectionState.Connnected == connectionState) {
                connect = true;
            }
            updateConnectState(connect);
        }
    }

    @Override
    public void onReceiveWeightData(ConnectedDevice connectedDevice, ActionInfo actionInfo) {

    }

    @Override
    public void onReceiveMeasureStepData(ICDevice icDevice, ICConstant.ICMeasureStep step, Object data) {
        // A measure step from the guided device counts as proof of connection: the first one marks
        // it connected and runs the sound check, while later steps, and all steps after
        // settingSaved, are ignored.
        if (icDevice.getMac().equalsIgnoreCase(deviceInfo.getMac()) && !settingSaved) {
            if (!soundChecked) {
                soundChecked = true;
                updateConnectState(true);
                LogUtils.log(TAG, "检查语音配置onReceiveMeasureStepData");
                checkSoundSetting(icDevice);
            }
        }
    }

    @Override
    public void onReceiveBattery(ICDevice icDevice, int status) {

    }

    @Override
    public void onReceiveWeightUnitChanged(ICDevice icDevice, ICConstant.ICWeightUnit weightUnit) {

    }

    @Override
    public void onReceiveWeightCenterData(ICDevice icDevice, ICWeightCenterData icWeightCenterData) {

    }

    @Override
    public void onReceiveDeviceInfo(ICDevice icDevice, ICDeviceInfo icDeviceInfo) {
        // Runs the sound check for each device info received before settingSaved is set, without
        // the soundChecked guard used for steps. soundChecked is set even when the info belongs to
        // another device, which then stops step data from triggering the check.
        if (!settingSaved) {
            soundChecked = true;
            if (icDevice.getMac().equalsIgnoreCase(deviceInfo.getMac())) {
                LogUtils.log(TAG, "检查语音配置onReceiveDeviceInfo");
                checkSoundSetting(icDevice);
            }
        }
    }

    @Override
    public void onReceiveUpgradePercent(ICDevice icDevice, ICConstant.ICUpgradeStatus icUpgradeStatus, int i) {

    }
}
