/*
 * Runs the app's home screen: it hosts three tab fragments (measure, chart, mine) and bridges the
 * scale SDK's callbacks to the local GreenDao store and the presenter's uploads. Scale records
 * flow from onReceiveWeightHistoryData through user matching and saving, then a 3-second debounced
 * refreshMeasureData uploads pending rows and redraws the measure tab. A main-thread EventBus
 * subscriber turns WeightListItem codes into actions such as tab switches, settings uploads,
 * logout and dialogs. The activity also starts and binds the websocket and reminder services, runs
 * the drink-reminder timer, and shows OTA, theme, permission, bind-finish and password dialogs.
 * State shared across callbacks includes the fragments array, accountInfo/currentUser,
 * pendingUserIds and pendingOtaDevice.
 */
package cn.daldenix.daldenix.mvp.ui.activity;

import kotlin.Unit;

import advice.DeviceShareManager;
import advice.DialogHelper;
import advice.DrinkManager;
import advice.FirmwareVersions;
import advice.NotificationHelper;
import advice.TargetWeightManager;

import analytics.AnalyticsEvent;
import analytics.AnalyticsTracker;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.ActivityInfo;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import bluetooth.BleStateListener;
import bluetooth.BluetoothEnableListener;
import bluetooth.BluetoothState;
import bluetooth.DeviceDelegate;
import bluetooth.ConnectedDevice;
import bluetooth.DeviceScanListener;
import bluetooth.ScaleDeviceManager;
import bluetooth.WeightHistoryListener;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.daldenix.daldenix.MainApplication;
import cn.daldenix.daldenix.R;
import cn.daldenix.daldenix.app.base.SuperActivity;
import cn.daldenix.daldenix.app.base.WeightListItem;
import cn.daldenix.daldenix.app.utils.AccountHelper;
import cn.daldenix.daldenix.app.utils.CryptoUtils;
import cn.daldenix.daldenix.app.utils.DataUtil;
import cn.daldenix.daldenix.app.utils.DateTimeUtils;
import cn.daldenix.daldenix.app.utils.GsonUtil;
import cn.daldenix.daldenix.app.utils.ListGroup;
import cn.daldenix.daldenix.app.utils.LogUtils;
import cn.daldenix.daldenix.app.utils.SpHelper;
import cn.daldenix.daldenix.app.utils.StatusBarUtils;
import cn.daldenix.daldenix.app.utils.ThemeColorUtils;
import cn.daldenix.daldenix.app.utils.VibrationUtils;
import cn.daldenix.daldenix.app.utils.ViewHelper;
import cn.daldenix.daldenix.dao.GreenDaoManager;
import cn.daldenix.daldenix.mvp.model.entity.AccountInfo;
import cn.daldenix.daldenix.mvp.model.entity.Balance;
import cn.daldenix.daldenix.mvp.model.entity.BindInfo;
import cn.daldenix.daldenix.mvp.model.entity.BustInfo;
import cn.daldenix.daldenix.mvp.model.entity.ChartInfo;
import cn.daldenix.daldenix.mvp.model.entity.ChartShareCache;
import cn.daldenix.daldenix.mvp.model.entity.CustomerPics;
import cn.daldenix.daldenix.mvp.model.entity.DeviceExtInfo;
import cn.daldenix.daldenix.mvp.model.entity.DeviceInfo;
import cn.daldenix.daldenix.mvp.model.entity.DeviceStatus;
import cn.daldenix.daldenix.mvp.model.entity.ElectrodeInfo;
import cn.daldenix.daldenix.mvp.model.entity.PasswordExpiredInfo;
import cn.daldenix.daldenix.mvp.model.entity.User;
import cn.daldenix.daldenix.mvp.model.entity.WeightExtInfo;
import cn.daldenix.daldenix.mvp.model.entity.WeightInfo;
import cn.daldenix.daldenix.mvp.model.response.DeviceOperatingResponse;
import cn.daldenix.daldenix.mvp.model.response.DevicePdfResponse;
import cn.daldenix.daldenix.mvp.model.response.OTAUpdateResponse;
import cn.daldenix.daldenix.mvp.model.response.RefrshTokenResp;
import cn.daldenix.daldenix.mvp.model.response.RegisterOrLoginResponse;
import cn.daldenix.daldenix.mvp.model.response.UserOperatingResponse;
import cn.daldenix.daldenix.mvp.presenter.DevicePresenter;
import cn.daldenix.daldenix.mvp.socket.ICBackgroundService;
import cn.daldenix.daldenix.mvp.socket.JWebSocketClientBGService;
import cn.daldenix.daldenix.mvp.ui.activity.advice.AdviceDrinkActivity;
import cn.daldenix.daldenix.mvp.ui.activity.device.DeviceDetailNewActivity;
import cn.daldenix.daldenix.mvp.ui.activity.feedback.QuestionInfo;
import cn.daldenix.daldenix.mvp.ui.activity.ruler.RulerMeasureNewActivity;
import cn.daldenix.daldenix.mvp.ui.fragment.MeasureFragment;
import cn.daldenix.daldenix.mvp.ui.fragment.MineFragment;
import cn.daldenix.daldenix.mvp.ui.fragment.WeightChartFragment;
import cn.galvilio.icdevicemanager.model.data.ICWeightCenterData;
import cn.galvilio.icdevicemanager.model.data.ICWeightHistoryData;
import cn.galvilio.icdevicemanager.model.device.ICDevice;
import cn.galvilio.icdevicemanager.model.device.ICDeviceInfo;
import cn.galvilio.icdevicemanager.model.other.ICConstant;

import com.afollestad.materialdialogs.MaterialDialog;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.RomUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.jess.arms.di.component.AppComponent;
import com.tencent.mars.xlog.Log;
import com.umeng.analytics.MobclickAgent;

import component.DaggerDeviceComponent;

import api.DeviceView;

import cn.daldenix.daldenix.app.utils.DeviceInfoHelper;
import device.DeviceTypeChecker;
import cn.galvilio.icdevicemanager.common.ICLoggerHandler;

import module.ActivityModule;

import action.ActionInfo;

import food.EatFoodRepository;

import app.guide.GuideDialogManager;

import app.calc.AgeCalculator;
import app.calc.SmoothImportManager;

import io.reactivex.disposables.Disposable;

import locale.LocaleHelper;

import app.manager.DeviceManualManager;
import app.manager.ScaleUserManager;

import offline.OfflineMeasureManager;

import permission2.PermissionRequester;

import callbacks.ResultCallback;

import app.sound.SoundPackManager;

import share.CommonResponse;

import socket.SocketClientBase;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

import me.yokeyword.fragmentation.SupportFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import water.model.WaterSettings;

import app.ui.WeightUtils;

/**
 * Registers itself with the ScaleDeviceManager singleton for init, BLE state, weight and history
 * callbacks in initData, and removes each registration in onDestroy so the singleton stops calling
 * into a destroyed activity.
 */
public class MainActivity extends SuperActivity<DevicePresenter>
        implements BluetoothEnableListener, BleStateListener, DeviceScanListener,
        DeviceView, WeightHistoryListener, DeviceDelegate {
    @BindView(R.id.home_bottom_bar)
    BottomNavigationView mHomeBottomBar;
    @BindView(R.id.home_content_fl)
    FrameLayout mHomeContentFl;

    /**
     * Slot 0 is the measure tab, 1 the chart tab and 2 the mine tab; initData fills the slots
     * either with new instances or with fragments restored by findFragment, and several methods
     * cast slot 0 to MeasureFragment.
     */
    private final SupportFragment[] fragments = new SupportFragment[3];
    private User currentUser;
    private AccountInfo accountInfo;
    private ContentReceiver contentReceiver;
    private Window window;
    /**
     * Holds the bust records that onRestart uploads; refreshTokenSuccess with request type 2 later
     * sets synchronize to 0 on each and saves it back.
     */
    private List bustInfoList;
    /**
     * Set by restoreBindState and consumed once by showThemeDialog, which clears it before doing
     * anything else.
     */
    private boolean needThemeChange = false;
    /**
     * True once this activity has started a scan for an account with no bound devices; onStop
     * stops that scan and clears the flag, so the next onBleState or onRestart may scan again.
     */
    private boolean hasFetchedDevices = false;
    private List deviceList;
    public int status = 0;
    private boolean arLocaleChanged;

    //绑定后恢复主题色
    private void restoreBindState() {
        BindInfo binding = GreenDaoManager.getLatestBindInfo(SpHelper.getUid());
        if (binding == null || TextUtils.isEmpty(binding.getName())) {
            return;
        }
        if (SpHelper.hasCustomerResource(binding.getName())) {
            SpHelper.setLastBindCustomerDevice(binding.getName());
            needThemeChange = true;
        }
    }
    private WaterSettings drinkInfo;
    private boolean isRunning;
    /**
     * Main-thread handler used only to debounce delayedRefresh; onDestroy clears its queue and
     * then sets it to null.
     */
    private Handler handler = new Handler();

    // 饮水提醒参数
    private Timer drinkRemindTimer;
    /**
     * Task and timer behind the polling reminder on phones outside the ROM branch in
     * startDrinkRemind; cancelTimers stops both.
     */
    private TimerTask drinkRemindTask;
    /**
     * Starts empty, so the first scan result with a non-null MAC always passes the duplicate check
     * in onScanResult.
     */
    private String lastScannedMac = "";

    /**
     * With no stored account drinkInfo becomes null, which makes startDrinkRemind return early;
     * otherwise the water settings are read for the account's msuid (the second argument requests
     * a default), and DrinkManager is configured and its reminder times rebuilt from them.
     */
    private void loadDrinkInfo() {
        //喝水
        AccountInfo info = AccountHelper.loadAccount();
        if (info == null) {
            drinkInfo = null;
        } else {
            drinkInfo = SpHelper.getAdviceDrinkOrDefault(String.valueOf(info.getMsuid()), true);
            DrinkManager.initConfig(this, drinkInfo);
            DrinkManager.rebuildRemindTimes(drinkInfo);
        }
    }
    //初始化Websocket
    private void initSocket() {
        LogUtils.log(TAG, "socket 初始化");
        //启动socket
        startSocketService();
        //绑定服务
        bindSocketService();
        //注册广播
        registerContentReceiver();
    }

    //日志访问
    private void saveMarsLogPath() {
        String logPath = ICLoggerHandler.getLogPath();
        SPUtils sp = SPUtils.getInstance();
        sp.put("mars_log_Path", logPath);
    }

    //第一次登陆是否获取过权限
    private boolean isFirstLoginPermission() {
        boolean isFirstLoginGetPermission = SpHelper.getBooleanSetting("SP_FIRST_LOGIN_GET_PERMISSION");
        LogUtils.log(TAG, "isFirstLoginGetPermission: " );
        SpHelper.putBoolean("SP_FIRST_LOGIN_GET_PERMISSION", true);
        return isFirstLoginGetPermission;
    }

    //底部导航
    private boolean onBottomTabSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            //测量页
            case R.id.navigation_measure:
                window.setStatusBarColor(SpHelper.getThemeColor());
                showHideFragment(fragments[0]);
                EventBus.getDefault().post(new WeightListItem(10081, -1L));
                addOrScanDevices();
                break;
            //图表页
            case R.id.navigation_weight_chart:
                tabSwitching = true;
                window.setStatusBarColor(Color.WHITE);
                if(subscription != null) {
                    subscription.dispose();
                }
                showHideFragment(fragments[1]);

                break;
            //用户页
            case R.id.navigation_mine:
                tabSwitching = true;
                window.setStatusBarColor(SpHelper.getThemeColor());
                if(subscription != null) {
                    subscription.dispose();
                }
                showHideFragment(fragments[2]);
                break;
            default:
                break;
        }
        onScanStateChanged(true);
        return true;
    }
    public boolean tabSwitching;//是否处于tab转换过程
    /**
     * Completion listener set in playAlertSound; frees the player once the alert sound ends.
     */
    private void onMediaCompleted(MediaPlayer mediaPlayer1) {
        releasePlayer();
    }
    /**
     * Target of delayedRefresh, the runnable that saveWeighing and onReceiveWeightHistoryData post
     * with a 3-second delay.
     */
    private void onDelayedRefresh() {
        refreshMeasureData();
    }


    /**
     * Callback for the presenter's checkOtaUpdate. It acts only when a response exists and its
     * firmware differs from the stored one (Objects.equals treats two nulls as equal), e.g. stored
     * "1.0.3" against remote "1.0.4". The remote versions and OTA path are then saved on the
     * device row, a clone becomes pendingOtaDevice, and showOtaDialog is tried. If that dialog
     * bails out, the pending device waits for event 12356.
     */
    private void onOtaInfoReceived(DeviceInfo device, ICDevice device1, OTAUpdateResponse otaInfo) {
        if (otaInfo != null
                && !Objects.equals(device.getFirmware_ver(), otaInfo.getFirmware_ver())) {
            LogUtils.log(TAG, "onReceiveDeviceInfo()  getOtaUrl remove_firmware ver:"
                    + otaInfo.getFirmware_ver() + " remove_hardware ver:" + otaInfo.getHardware_ver());
            device.setLast_remote_firmware(otaInfo.getFirmware_ver());
            device.setLast_remote_hardware(otaInfo.getHardware_ver());
            device.setLast_ota_path(otaInfo.getOta_path());
            GreenDaoManager.saveDevice(device);
            pendingOtaDevice = device.clone();
            showOtaDialog();
            EventBus.getDefault().post(new WeightListItem(8888, device1.getMac()));
        }
    }

    /**
     * Confirm callback of the theme dialog; applies the chosen hex color. The Kotlin Unit return
     * type is required by the dialog's callback signature, and null is returned.
     */
    private Unit onThemeSelected(String colorHex, MaterialDialog dialog) {
        applyThemeColor(colorHex);
        return null;
    }


    /**
     * The requester's callback returns whether the granted function key equals "FUNCTION_CONNECT";
     * the permission dialog is dismissed either way.
     */
    private Unit onConnectConfirmed(MaterialDialog dialog) {
        PermissionRequester.getInstance().requestConnectCondition(this, (s, z) -> "FUNCTION_CONNECT".equals(s));
        permissionDialog.dismiss();
        return null;
    }

    private Unit onDialogCancel(MaterialDialog dialog) {
        permissionDialog.dismiss();
        return null;
    }



    /**
     * Stamps the current time as the password record first, which restarts the 90-day window
     * checked in initData, then opens the password change screen.
     */
    private void onPasswordReset() {
        markPasswordExpired();
        ActivityUtils.startActivity(ModifyPswActivity.class);
    }

    /**
     * The BindInfo travels as the "bindInfo" extra, so DeviceDetailNewActivity receives it through
     * intent serialization.
     */
    private void openDeviceDetail(BindInfo bind) {
        Intent intent = new Intent(MainActivity.this, DeviceDetailNewActivity.class);
        intent.putExtra("bindInfo", bind);
        ActivityUtils.startActivity(intent);
    }



    private class ContentReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
        }
    }

    /**
     * Stops the reminder service first, then unbinds the websocket service only if bindService had
     * reported success, then stops it. Each platform call is wrapped so one failure, such as
     * unbindService rejecting an unregistered connection, does not skip the rest. Runs on event
     * 10090 and in onDestroy.
     */
    private void closeServer2() {
        stopDrinkService();
        Intent intent = new Intent(MainActivity.this, JWebSocketClientBGService.class);
        //判断是否绑定了Websocket的服务
        if (socketConnection != null && socketBoundFlag) {
            // Unbinding from the service
            try {
                unbindService(socketConnection);
                LogUtils.log(TAG, "closeServer() unbindService");
            } catch (Exception ignore) {
            }
        }
        try {
            boolean closed = stopService(intent);
            LogUtils.log(TAG, "closeServer() stopService: " + closed);
        } catch (Exception ignore) {
        }
    }

    /**
     * Resets drinkBound and backgroundBinder after stopping, so the next startDrinkRemind binds
     * again instead of using a stale binder.
     */
    private void stopDrinkService() {
        Intent intent = new Intent(MainActivity.this, ICBackgroundService.class);
        if (drinkConnection != null && drinkBound) {
            // Unbinding from the service
            try {
                unbindService(drinkConnection);
                LogUtils.log(TAG, "closeDrinkServiceServer() unbindService");
            } catch (Exception ignore) {
            }
        }
        try {
            boolean closed = stopService(intent);
            LogUtils.log(TAG, "closeDrinkServiceServer() stopService: " + closed);
        } catch (Exception ignore) {
        }
        drinkBound = false;
        backgroundBinder = null;
    }


    /**
     * socketBoundFlag holds bindService's result and gates the unbind in closeServer2; drinkBound
     * likewise gates the reminder service's unbind.
     */
    private boolean socketBoundFlag = false;
    private boolean drinkBound = false;


    /**
     * On connect, keeps the local binder, the service it returns and that service's public client
     * field as waterInfo.
     */
    private final ServiceConnection socketConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            LogUtils.log("MainActivity", "JWebSocketClientBGService onServiceConnected()");
            socketBinder = (JWebSocketClientBGService.LocalBinder) binder;
            socketService = socketBinder.getService();
            waterInfo = socketService.client;
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            LogUtils.log("MainActivity", "JWebSocketClientBGService onServiceDisconnected()");
        }
    };
    /**
     * On connect, stores the binder and calls startDrinkRemind again; this time backgroundBinder
     * is non-null, so the reminder is actually scheduled on the service.
     */
    private final ServiceConnection drinkConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            LogUtils.log("MainActivity", "饮水通知检测 onServiceConnected()");
            backgroundBinder = (ICBackgroundService.BackgroundBinder) binder;
            startDrinkRemind();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            LogUtils.log("MainActivity", "饮水通知检测backgroundConnection onServiceDisconnected()");
        }
    };

    private JWebSocketClientBGService.LocalBinder socketBinder;
    private ICBackgroundService.BackgroundBinder backgroundBinder;
    private JWebSocketClientBGService socketService;
    private SocketClientBase waterInfo;


    /**
     * Listens for the "cn.daldenix.daldenix.content" broadcast action.
     */
    private void registerContentReceiver() {
        // 注册
        contentReceiver = new ContentReceiver();
        IntentFilter intentFilter = new IntentFilter("cn.daldenix.daldenix.content");
        registerReceiver(contentReceiver, intentFilter);
    }

    private MaterialDialog permissionDialog;
    /**
     * Any permission status other than 200 goes through the prompt logic. With force false, a
     * first call (flag unset) shows permissionDialog only if the user has bound devices, and later
     * calls do nothing, because isFirstLoginPermission has stored true. With force true,
     * short-circuiting skips isFirstLoginPermission, so the flag is left as it was and the connect
     * permission is requested directly. Independently, when isCanInitSdk allows it, bound devices
     * are reloaded into an already running SDK or the SDK is started.
     */
    public void initPermission(boolean force) {
        // 请求蓝牙权限
        int connectPermission = checkConnectPermission();
        LogUtils.log(TAG, "nPermissionStatus: " + connectPermission);
        if (isCanInitSdk(connectPermission)) {
            if (ScaleDeviceManager.getInstance().isSdkInitialized()) {
                ScaleDeviceManager.getInstance().reloadBoundDevices();
            } else {
                initSdk();
            }
        }
        if (connectPermission != 200) {
            // Read before isFirstLoginPermission runs, so it holds the same value that method
            // returns when it is called.
            boolean firstLogin = SpHelper.getBooleanSetting("SP_FIRST_LOGIN_GET_PERMISSION");
            if (force || !this.isFirstLoginPermission()) {
                if (!firstLogin && !force) {
                    List DeviceInfoList = GreenDaoManager.getBindInfos(SPUtils.getInstance().getLong("uid"));
                    if (DeviceInfoList!=null && DeviceInfoList.size()>0) {
                        showPermissionDialog();
                    }
                    return;
                }
                PermissionRequester.getInstance().requestConnectCondition(this, (e2, z) -> "FUNCTION_CONNECT".equals(e2));
            }
        }
    }



    /**
     * Releasing and nulling keeps at most one MediaPlayer alive; playAlertSound, the completion
     * listener and onDestroy all go through here.
     */
    private void releasePlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }
    /**
     * These dialog fields are passed to the helper classes and dismissed and cleared in onDestroy.
     */
    private Dialog loadingDialog2;
    // 提醒弹出
    private MaterialDialog secondaryDialog;
    // 提醒弹出
    private MaterialDialog tipDialog;
    //设备线路错误
    private MaterialDialog lineErrorDialog;
    /**
     * Takes the status value from onReceiveBattery. At 100 or more the "no show again" key is
     * reset to -1 and nothing is shown; from 20 to 99 nothing happens; below 20 the dialog shows
     * unless the key is positive. Example: status 15 with the key at -1 shows the dialog, and
     * ticking its checkbox stores 1, which suppresses later prompts until a status of 100 resets
     * the key.
     */
    private void checkLineError(int device_battery) {
        if (device_battery >= 100) {
            SpHelper.putInt("SP_DEVICE_DATA_LINE_ERROR_NO_SHOW_AGAIN", -1);
            return;
        }
        if (device_battery >= 20) {
            return;
        }
        if (SpHelper.getIntSetting("SP_DEVICE_DATA_LINE_ERROR_NO_SHOW_AGAIN") > 0) {
            return;
        }
        //线路错误提示
        getDialogHelper().showTwoPictureDialog(lineErrorDialog, showCheck -> {
            if (showCheck) {
                SpHelper.putInt("SP_DEVICE_DATA_LINE_ERROR_NO_SHOW_AGAIN", 1);
            }
        });
    }
    private MaterialDialog errorDialog;

    private GuideDialogManager tipDialogHelper;
    private DialogHelper popupHelper;

    /**
     * Created lazily and kept, so every guide dialog goes through one GuideDialogManager bound to
     * this activity.
     */
    private GuideDialogManager getDialogHelper() {
        if (tipDialogHelper == null) {
            tipDialogHelper = new GuideDialogManager(this);
        }
        return tipDialogHelper;
    }

    /**
     * Same lazy pattern for the DialogHelper used by the reset-password and link dialogs.
     */
    private DialogHelper getPopupHelper() {
        if (popupHelper== null) {
            popupHelper = new DialogHelper(this);
        }
        return popupHelper;
    }

    /**
     * The "logined" flag lives in the default SPUtils store, so the guide shows once per install
     * until that store is cleared; event 4561 also runs this check.
     */
    private void checkFirstLogin() {
        boolean hasLogined = SPUtils.getInstance().getBoolean("logined");
        if (!hasLogined) {
            showTip();
            SPUtils.getInstance().put("logined", true);
        }
    }

    private MaterialDialog resetPasswordDialog;

    /**
     * Runs 100 ms later on the calling thread's looper (the main thread when reached from XXX). It
     * posts event 90, which sets arLocaleChanged, and then sets the JVM default locale to Arabic.
     */
    private void setArabicLocale() {
        new Handler().postDelayed(() -> {
            //发送重置广播
            EventBus.getDefault().post(new WeightListItem(90, -1L));
            //阿拉伯语言
            Locale.setDefault(LocaleHelper.getLocale("ar"));
        },100L);
    }

    /**
     * Impedance records are linked only when all of these hold: electrode count 8, a non-empty
     * parsed ADC list with every value positive, a user aged 18 or over, and no existing
     * imp_data_id. In that case a new ElectrodeInfo gets the MD5 of a random UUID as its id.
     * Example: an 8-electrode record for a 25-year-old with all-positive values gets a new id,
     * while the same record for a 16-year-old gets none. currentUser must be non-null once this
     * branch is reached.
     */
    private void saveHistoryWeight(WeightInfo history) {
        // 阻抗数据存储并关联
        if (history.getElectrode() == 8) {
            List imp_array = DataUtil.parseAdcList(history.getAdc_list());
            if (imp_array.size() > 0) {
                if (DataUtil.allPositive(imp_array)) {
                    int age = AgeCalculator.getAge(currentUser.getBirthday());
                    if (age >= 18) {
                        if (TextUtils.isEmpty(history.getImp_data_id())) {
                            ElectrodeInfo electrodeInfo = new ElectrodeInfo();
                            electrodeInfo.setData_id(CryptoUtils.md5(UUID.randomUUID().toString()));
                            history.setImp_data_id(electrodeInfo.getData_id());
                            GreenDaoManager.saveElectrode(electrodeInfo);
                        }
                    }
                }
            }
        }

        history.setApp_ver("1.9.8");
        DateTimeUtils.fillWeightDates(history);
        // 1 marks the row as waiting for upload; onUploadWeightSuccess sets it to 0 once the
        // server accepts it.
        history.setSynchronize(1);
        Log.e(TAG,"主页历史数据库插入记录" + history.toString());
        // For a record tied to a sub-user, metrics that user's profile does not support are
        // cleared before the save.
        if (history.getSuid() != null && history.getSuid() > 0L) {
            User mUser = GreenDaoManager.getUser(history.getUid(), history.getSuid());
            //重新赋值suid
            WeightUtils.clearUnsupportedMetrics(history, mUser);
        }
        GreenDaoManager.saveWeight(history);
    }

    /**
     * Persists the auto-binding flag and posts event 1002 so subscribers can react to the change;
     * onScanResult sets it and onOperationSuccess clears it.
     */
    private void setAutoBinding(boolean isBinding) {
        SpHelper.putBoolean("IS_AUTO_BIND_DEVICE_ING", isBinding);
        EventBus.getDefault().post(new WeightListItem(1002, -1L));
    }

    /**
     * Disposed on leaving the measure tab, on Bluetooth off, on event 69 and in onDestroy.
     */
    private Disposable subscription;

    /**
     * Titles are resolved through ViewHelper by string name with the R.string id passed alongside;
     * onRestart reruns this so a language change shows up without recreating the activity.
     */
    private void updateBottomTitles() {
        mHomeBottomBar.getMenu().getItem(0).setTitle(ViewHelper.getStringByName("measure",this, R.string.measure));
        mHomeBottomBar.getMenu().getItem(1).setTitle(ViewHelper.getStringByName("chart_trend",this, R.string.chart_trend));
        mHomeBottomBar.getMenu().getItem(2).setTitle(ViewHelper.getStringByName("mine",this, R.string.mine));
    }
    /**
     * Order matters: row 0 (a negative attribute means "not checked") pairs with LTGRAY and row 1
     * with themeColor in updateTabColors.
     */
    private final int[][] colorStates = new int[][] {
            new int[] { -android.R.attr.state_checked }, // 未选中
            new int[] { android.R.attr.state_checked }   // 选中
    };

    /**
     * Rebuilt from the current themeColor each time, so it must run after themeColor changes, as
     * applyThemeColor and onRestart do.
     */
    private void updateTabColors() {
        int[] colors = new int[] { Color.LTGRAY, themeColor };
        ColorStateList stateList = new ColorStateList(colorStates, colors);

        if (mHomeBottomBar != null) {
            mHomeBottomBar.setItemTextColor(stateList);
            mHomeBottomBar.setItemIconTintList(stateList);
        }
    }


    private void showTip() {
        getDialogHelper().showGuideDialog(tipDialog);
    }

    /**
     * Same behavior as showTip, exposed publicly for callers outside this class.
     */
    public void showTipDialog() {
        getDialogHelper().showGuideDialog(tipDialog);
    }



    /**
     * Set by onOtaInfoReceived; cleared once a dialog is shown or when event 12355 names the same
     * MAC.
     */
    private DeviceInfo pendingOtaDevice;
    private MaterialDialog otaUpdateDialog;

    // 本次会话已通知过 OTA 固件更新的 mac 集合（当进程存活时，跨页面跳转不会重复弹出）
    private List otaNotifiedMacs = new ArrayList();

    /**
     * Exits while paused, while the measure tab is hidden, or with no pending device, leaving it
     * pending for a later retry. A MAC already shown in this session is skipped. Ignores are
     * stored per MAC and remote firmware, so a newer remote version starts with no ignore. For
     * devices that isFiar2202 matches, any stored dismissal blocks forever; for others only within
     * seven days. Example: dismissed 3 days ago gives 259,200,000 ms, below 604,800,000, so
     * skipped; after 8 days it shows again. Only versions isKnownFirmware accepts get the dialog;
     * other devices stay pending.
     */
    private void showOtaDialog() {
        if (isPause() || !fragments[0].isSupportVisible() || pendingOtaDevice == null) {
            return;
        }

        String deviceName = pendingOtaDevice.getName();
        String model = pendingOtaDevice.getModel();
        String firmwareVersion = pendingOtaDevice.getFirmware_ver();
        String remoteFirmwareVersion = pendingOtaDevice.getLast_remote_firmware();
        String macAddress = pendingOtaDevice.getMac();

        // 本次会话内已通知过该设备，跨页面跳转不重复弹出
        if (otaNotifiedMacs.contains(macAddress)) {
            return;
        }

        // 检查是否曾经点击 cancel 并勾选不再提醒
        long dismissTime = SpHelper.getOtaIgnoreTime(macAddress, remoteFirmwareVersion);
        LogUtils.log("MainActivity","showOtaDialog last dismiss time:" + dismissTime);
        // Despite its name, ignoreUntil holds the milliseconds elapsed since the stored dismissal.
        long ignoreUntil = System.currentTimeMillis() - dismissTime;
        boolean fiar2202 = FirmwareVersions.isFiar2202(deviceName,model);
        //其余设备一星期内不重复弹出
        if (fiar2202 && dismissTime > 0) {
            return;
        } else {
            if (!fiar2202 && dismissTime > 0 && ignoreUntil < SevenDaysMillis) {
                return;
            }
        }

        if (FirmwareVersions.isKnownFirmware(deviceName, model, firmwareVersion)) {
            // 构建自定义弹窗 View
            View otaDialogView = LayoutInflater.from(this).inflate(R.layout.dialog_ota_update, null);

            TextView txtCancel = otaDialogView.findViewById(R.id.txt_cancel);
            TextView txtConfirm = otaDialogView.findViewById(R.id.txt_confirm);
            TextView txtTitle = otaDialogView.findViewById(R.id.txt_title);
            TextView txtContent = otaDialogView.findViewById(R.id.txt_content);
            CheckBox cbNoRemind = otaDialogView.findViewById(R.id.cb_no_remind);

            // 设置国际化文字
            cbNoRemind.setText(ViewHelper.getAppString(R.string.line_ota_prompt_cb));
            txtConfirm.setText(ViewHelper.getStringByName("key_upgrade",this, R.string.key_upgrade));
            txtCancel.setText(ViewHelper.getStringByName("cancel",this, R.string.cancel));
            txtTitle.setText(ViewHelper.getStringByName("dialog_device_ota_title",this, R.string.dialog_device_ota_title));
            txtContent.setText(ViewHelper.getStringByName("dialog_device_ota_content",this, R.string.dialog_device_ota_content));

            // 主题色
            txtConfirm.setTextColor(themeColor);

            // cancel 点击事件
            txtCancel.setOnClickListener(new View.OnClickListener() {
                // The listeners read the otaUpdateDialog field when clicked, which is after it has
                // been assigned below; cbNoRemind, macAddress and remoteFirmwareVersion are
                // captured final locals.
                @Override
                public void onClick(View v) {
                    otaUpdateDialog.dismiss();
                    if (cbNoRemind.isChecked()) {
                        SpHelper.putOtaDialogIgnoreTime(macAddress, remoteFirmwareVersion, System.currentTimeMillis());
                    }
                }
            });

            // confirm 点击事件 - 跳转到设备详情页
            txtConfirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no bind row for the MAC the screen is not opened, but the dialog is
                    // still dismissed and the checkbox honored.
                    BindInfo bindInfo = GreenDaoManager.getBindInfoByMac(macAddress);
                    if (bindInfo != null) {
                        Intent intent = new Intent(MainActivity.this, DeviceDetailNewActivity.class);
                        intent.putExtra("bindInfo", bindInfo);
                        ActivityUtils.startActivity(intent);
                    }
                    otaUpdateDialog.dismiss();
                    if (cbNoRemind.isChecked()) {
                        SpHelper.putOtaDialogIgnoreTime(macAddress, remoteFirmwareVersion, System.currentTimeMillis());
                    }
                }
            });

            // 创建并显示弹窗
            if (otaUpdateDialog != null && otaUpdateDialog.isShowing()) {
                otaUpdateDialog.dismiss();
            }
            otaUpdateDialog = new MaterialDialog(this, MaterialDialog.getDEFAULT_BEHAVIOR());
            otaUpdateDialog.setContentView(otaDialogView);
            // Tapping outside does not close it, so the dialog is closed through the two buttons,
            // which are the only paths that store the "no remind" choice.
            otaUpdateDialog.cancelOnTouchOutside(false);
            otaUpdateDialog.show();

            // 设置弹窗宽度为屏幕的 72%
            int screenWidth = ScreenUtils.getScreenWidth();
            android.view.Window dialogWindow = otaUpdateDialog.getWindow();
            android.view.WindowManager.LayoutParams dialogLp = dialogWindow.getAttributes();
            dialogLp.width = (int) (screenWidth * 0.72);
            dialogWindow.setAttributes(dialogLp);

            // 记录本次会话已通知，避免跨页面跳转重复弹出
            otaNotifiedMacs.add(macAddress);
            //弹出就清空临时变量
            pendingOtaDevice = null;
        }
    }
    /**
     * Only a stored flag of exactly 1 shows the dialog; both of its actions end in
     * markPasswordExpired, which restarts the 90-day window.
     */
    private void checkPasswordReset() {
        int flag = SpHelper.getIntSetting("SP_RESET_PASSWORD_FLAG");
        if (flag != 1) {
            return;
        }
        getPopupHelper().showResetPasswordDialog(resetPasswordDialog, this::onPasswordReset, this::markPasswordExpired);
    }
    private MaterialDialog bindDialog;

    /**
     * Reached from event 12354 with a BindInfo parsed from JSON; a parse that yields null shows
     * nothing. Confirming opens the device detail screen.
     */
    private void showUnbindDialog(BindInfo unbindDevice) {
        if (unbindDevice == null) {
            return;
        }
        getPopupHelper().showLinkDialog(bindDialog,false, false, "",
                ViewHelper.getAppString(R.string.key_device_set_up),
                ViewHelper.getAppString(R.string.key_instructions),
                ViewHelper.getAppString(R.string.cancel),() -> {
                    //跳转到设备管理
                    openDeviceDetail(unbindDevice);
                }, null);
    }

    /**
     * Milliseconds divided by 1000 give whole seconds, the unit initData compares against; the
     * record is stored locally and uploaded only when the presenter is injected.
     */
    private void markPasswordExpired() {
        PasswordExpiredInfo expiredInfo = new PasswordExpiredInfo(System.currentTimeMillis() / 1000L);
        SpHelper.putString("SETTING_PASSWORD_EXPIRED", GsonUtil.toJson2(expiredInfo));
        if (mPresenter != null)
            mPresenter.uploadSetting("SETTING_PASSWORD_EXPIRED", GsonUtil.toJson2(expiredInfo));
    }



    /**
     * Static and based on the application context, so it can be called without an activity
     * instance; sends a "refresh_token_fail" event with the reason and a value of 1 through
     * MobclickAgent.
     */
    public static void reportRefreshTokenFail(String reason) {
        Map<String, String> map = new HashMap<>();
        map.put("refreshTokenFail", reason);
        MobclickAgent.onEventValue(MainApplication.getContext(), "refresh_token_fail", map, 1);
    }

    /**
     * Built once and then reused; the message depends on whether the device runs API level S (31)
     * or later. onDestroy dismisses it and sets the field to null, so a new activity builds a
     * fresh dialog.
     */
    private void showPermissionDialog() {
        if (permissionDialog == null) {
            String msg = ViewHelper.getAppString( Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? R.string.permission_g_12_tis : R.string.permission_g_11_tis);
            permissionDialog = new MaterialDialog(this, MaterialDialog.getDEFAULT_BEHAVIOR());
            (permissionDialog.title(null,msg)
                    .negativeButton(null,ViewHelper.getAppString(R.string.cancel),this::onDialogCancel))
                    .positiveButton(null,ViewHelper.getAppString(R.string.go_to_authorize),this::onConnectConfirmed);
        }
        permissionDialog.show();
    }

    /**
     * Logging and the application's SDKs start before the presenter requests configs and the
     * feedback list.
     */
    private void afterAgree() {
        LogUtils.initXLog();
        ((MainApplication) getApplication()).initSdks();
        mPresenter.getConfigs(this);
        mPresenter.getFeedbackList();
    }

    /**
     * One-shot per raised flag. It downloads the custom device's picture pack when one exists,
     * then reads the device's color from the customer color map; with no color it stops there. The
     * dialog is created once and cannot be cancelled, but its confirm button is rebound on every
     * call so the lambda captures the current color through the effectively final selectedColor.
     */
    private void showThemeDialog() {
        if (needThemeChange) {
            needThemeChange = false;
            String bindDev = SpHelper.getLastBindCustomerDevice();
            if (TextUtils.isEmpty(bindDev)) {
                return;
            }
            CustomerPics customerpics = SoundPackManager.getInstance().getCustomerPics(bindDev);
            if (customerpics != null) {
                mPresenter.downloadFileByUrl(bindDev, customerpics.getUrl());
            }
            String colorHex = "";
            if (SpHelper.getCustomerColorMap().containsKey(bindDev)) {
                colorHex = (String) SpHelper.getCustomerColorMap().get(bindDev);
            }
            if (TextUtils.isEmpty(colorHex)) {
                return;
            }
            if (errorDialog == null) {
                errorDialog = new MaterialDialog(this, MaterialDialog.getDEFAULT_BEHAVIOR());
                errorDialog.setCancelable(false);
                errorDialog.title(null, ViewHelper.getStringByName("tips",this, R.string.tips))
                        .message(null, ViewHelper.getStringByName("bind_success_to_change_theme",this, R.string.bind_success_to_change_theme), null);
            }
            String selectedColor = colorHex;
            errorDialog.positiveButton(
                    null,
                    ViewHelper.getStringByName("confirm",this, R.string.confirm),
                    result -> onThemeSelected(selectedColor, result)
            );
            errorDialog.show();
        }
    }

    /**
     * Only binds whose type equals 15 are connected; the others are skipped, and none of these
     * calls posts the sync event.
     */
    public void connectUserDevices(long userId) {
        List bindInfoList = GreenDaoManager.getBindInfos(userId);
        if (bindInfoList == null || bindInfoList.size() == 0) {
            return;
        }
        for (BindInfo bind : (List<BindInfo>) bindInfoList) {
            if (bind.getType() == 15) {
                this.connectDevice(bind.getDevice_id(), bind.getMac(), false);
            }
        }
    }

    /**
     * On a successful bind query, share data initializes DeviceShareManager and the selected users
     * are saved for this device id. Whether or not the query succeeded, whatever user list
     * ScaleUserManager holds for the id, possibly null, is then pushed to the SDK for the MAC.
     * Event 1018 calls this with isSyncEvent true, which adds event 789.
     */
    public void connectDevice(String deviceId, String mac, boolean isSyncEvent) {
        mPresenter.queryDeviceBind(deviceId, new DevicePresenter.DeviceCallback() {
            @Override
            public void onBindResult(boolean isSuccess, CommonResponse response) {
                if (isSuccess) {
                    DeviceInfo deviceInfo = GreenDaoManager.getDeviceByDeviceId(deviceId);
                    DeviceShareManager.getInstance().init(response, deviceInfo);
                    List users = DeviceShareManager.getInstance().getSelectedUsers();
                    ScaleUserManager.getInstance().saveUsers(deviceId,users);
                }
                List selectedUser = (List) ScaleUserManager.getInstance().getUsersByDevice().get(deviceId);
                ScaleDeviceManager.getInstance().setScaleUserList(selectedUser, mac);
                if (isSyncEvent) {
                    EventBus.getDefault().post(new WeightListItem(789, -1L));
                }
            }

            @Override
            public void onBoundResult(boolean isSuccess) {}

            @Override
            public void onWeightsSent(boolean isSuccess) {}

            @Override
            public void onDataUploaded(boolean isSuccess) {}
        });
    }

    /**
     * SDK start callback registered through addInitListener; a failed start does nothing here, and
     * a successful one queues bound devices and sends the account's user list and active user to
     * the SDK.
     */
    @Override
    public void onInitFinish(boolean success) {
        LogUtils.log(TAG, "onDMInit " + success);
        if (success) {
            saveMarsLogPath(); // 保存 mars 库的绝对路径
            this.addOrScanDevices();
            ScaleDeviceManager.getInstance().setUserList2(accountInfo);
            ScaleDeviceManager.getInstance().updateUserInfo2(currentUser,accountInfo);
        }

    }

    public void onScanStateChanged(boolean isOpen) {
    }

    /**
     * Results are dropped for device types 10, 4, 15 and 12, for types DeviceTypeChecker treats as
     * special, with no presenter, with a null MAC, or for the same MAC as the previous accepted
     * result. An accepted result stops scanning, sets the auto-binding flag, and asks the
     * presenter to bind; onOperationSuccess clears the flag afterwards.
     */
    @Override
    public void onScanResult(DeviceInfo deviceInfo) {
        int deviceType = deviceInfo.getDevice_type();
        if (deviceType == 10 || deviceType == 4 || deviceType == 15 || deviceType == 12) {
            return;
        }
        if (!DeviceTypeChecker.isNotSpecialType(deviceInfo)) {
            return;
        }
        if (mPresenter == null || deviceInfo.getMac() == null || lastScannedMac.equals(deviceInfo.getMac()))
            return;
        lastScannedMac = deviceInfo.getMac();
        ScaleDeviceManager.getInstance().stopScan2();
        setAutoBinding(true);
        LogUtils.log(TAG, "---------------------------------onScanResult");
        mPresenter.bindDevice(deviceInfo.getName(), deviceInfo.getMac(), deviceInfo.getCommunication_type(), deviceInfo.getDevice_type(), deviceInfo.getExt_data());
    }


    //OTA 提醒忽略时长（ms）
    private static final long SevenDaysMillis = 7 * 24 * 60 * 60 * 1000L;

    /**
     * Cancelling first keeps a single schedule alive across repeated calls from the service
     * connection and events 79 and 113. Settings are reloaded each time, and nothing is scheduled
     * when they are missing, reminders are off, or the next drink time lies outside 0–86400.
     */
    private void startDrinkRemind() {
        cancelTimers();
        loadDrinkInfo();
        if (drinkInfo == null || drinkInfo.getIs_open_remind() == 0
                || drinkInfo.getTime_drink_next() < 0 || drinkInfo.getTime_drink_next() > 86400) {
            return;
        }
        // Huawei phones hand scheduling to the bound background service. If it is not yet bound,
        // it is bound and the reminder is set once connected. Other phones poll every 10 s on a
        // Timer thread, starting immediately.
        if (RomUtils.isHuawei()) {
            if (backgroundBinder != null) {
                backgroundBinder.attach(this);
                backgroundBinder.scheduleRemind(drinkInfo);
            } else if (!drinkBound) {
                drinkBound = bindService(new Intent(this, ICBackgroundService.class), drinkConnection, Context.BIND_AUTO_CREATE);
            }
        } else {
            // Runs on the Timer's own thread, first immediately and then every 10,000 ms, reading
            // the drinkInfo field on each tick; the EventBus post and the notification are
            // therefore issued from that thread.
            drinkRemindTask = new TimerTask() {
                @Override
                public void run() {
                    // If drinkInfo has been cleared since scheduling, the task cancels its own
                    // timer.
                    if (drinkInfo == null) {
                        LogUtils.log(TAG, "startDrinkRemindTimer() drinkInfoMainUser=null ");
                        cancelTimers();
                        return;
                    }
                    // Event 78 carries the next drink time in its time field.
                    if (DrinkManager.checkRemind(drinkInfo)) {
                        EventBus.getDefault().post(new WeightListItem(78, drinkInfo.getTime_drink_next()));
                        LogUtils.log(TAG, "startDrinkRemindTimer()  DRINK_REMIND");
                        NotificationHelper.showRemindNotification(MainActivity.this, drinkInfo);
                    }
                }
            };
            drinkRemindTimer = new Timer();
            drinkRemindTimer.schedule(drinkRemindTask, 0L, 10000L);
        }
    }

    private void startSocketService() {
        // 创建Intent以启动JWebSocketClientService
        Intent intent = new Intent(this, JWebSocketClientBGService.class);
        //开始服务
        startService(intent);
    }
    /**
     * Run once from initData: rows getSyncedWeights returns for the stored account are handed to
     * the presenter in one batch.
     */
    private void uploadHistoryData() {
        AccountInfo accountInfo = AccountHelper.loadAccount();
        if (accountInfo != null) {
            List bustWeightingList = GreenDaoManager.getSyncedWeights(accountInfo.getUid());
            if (bustWeightingList != null && bustWeightingList.size() > 0) {
                mPresenter.uploadPendingData(bustWeightingList);
            }
        }
    }
    /**
     * For a non-shared device with exactly one user on the account, metrics are computed only if
     * DataUtil matches the record to currentUser against that user's latest rounded weight. With
     * several users, recalcForMatchingUser picks one, and when it reports more than one match the
     * record is left unassigned with suid 0. Each record resets the 3-second delay, so three
     * records arriving within 3 seconds lead to a single refreshMeasureData.
     */
    private void saveWeighing(WeightInfo newData, boolean isDeviceShared) {
        if (!isDeviceShared) {
            List unmatchedUsers = GreenDaoManager.getUsers(accountInfo.getUid());
            if (unmatchedUsers.size() == 1) {
                boolean selfMeasured = DataUtil.checkCurrentUser(GreenDaoManager.getRoundedWeightLatest(currentUser.getUid(), currentUser.getSuid()), newData, currentUser);
                if (selfMeasured) {
                    DataUtil.saveCalculatedWeight(newData, currentUser, accountInfo.getBfa_type(),null);
                    AgeCalculator.applyInfo(currentUser, newData);
                }
            } else {
                int matchedCount = DataUtil.recalcForMatchingUser(this, newData,
                        unmatchedUsers, currentUser, accountInfo.getBfa_type(), true);
                if (matchedCount > 1) {
                    // 匹配到多个用户时不指定具体user
                    newData.setSuid(0L);
                }
            }

        }
        // A sub-user set to weight-only measuring gets onlyMeasureWeight = 1 written into the
        // record's ext_data JSON before saving.
        if (newData.getSuid() != null && newData.getSuid() > 0L && SpHelper.isOnlyMeasureWeight(newData.getSuid())) {
            WeightExtInfo extData = DataUtil.getWeightExtInfo(newData);
            extData.setOnlyMeasureWeight(1);
            newData.setExt_data(GsonUtils.toJson(extData));
        }
        saveHistoryWeight(newData);
        // Clearing the whole queue, not only delayedRefresh, is what makes the following post act
        // as a debounce.
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(delayedRefresh, 3000L);
    }
    private final Runnable delayedRefresh = () -> onDelayedRefresh();

    /**
     * With no binds it scans for new scales instead. Otherwise every bind with a MAC and a type
     * other than 7 is queued, and binds whose device has a serial number also trigger an
     * update-info request. Analytics are tracked only while the sync flag is on: initData sets it
     * and this method switches it off, so tracking happens on the first pass. The devices reach
     * the SDK only when an account and a user (with a fallback lookup by SpHelper's uid) are
     * found.
     */
    private void addOrScanDevices() {
        List deviceList = GreenDaoManager.getBindInfos(SPUtils.getInstance().getLong("uid"));
        if (deviceList == null || deviceList.size() == 0) {
            ScaleDeviceManager.getInstance().startScan2(this);
            return;
        }
        List<ICDevice> devices = new ArrayList<>();
        Iterator<BindInfo> iterator = deviceList.iterator();
        while (iterator.hasNext()) {
            BindInfo it = iterator.next();

            // An ICDevice is created for every bind but added only when the bind qualifies.
            ICDevice device = new ICDevice();
            if (it.getMac() != null && it.getType() != 7) {
                DeviceInfo deviceInfo = GreenDaoManager.getDeviceByDeviceId(it.getDevice_id());
                if (deviceInfo != null && deviceInfo.getSn() != null) {
                    if (mPresenter != null) {
                        mPresenter.getDeviceInfoForUpdate(deviceInfo);
                    }
                }
                if (ScaleDeviceManager.getInstance().isSyncEnabled()) {
                    AnalyticsTracker.getInstance().track(AnalyticsEvent.DeviceConnectStart, it.getMac());
                }
                device.setMac(it.getMac());
                devices.add(device);
            }
        }
        ScaleDeviceManager.getInstance().setSyncEnabled(false);
        AccountInfo accountInfo = AccountHelper.loadAccount();
        if (accountInfo != null) {
            User mUser = GreenDaoManager.getUser(accountInfo.getUid(), accountInfo.getActive_suid());
            if (mUser ==null) {
                mUser = GreenDaoManager.getUser(SpHelper.getUid(), accountInfo.getActive_suid());
            }
            if (mUser != null) {
                Log.i(TAG,accountInfo.toString());
                ScaleDeviceManager.getInstance().updateUserInfo2(mUser,accountInfo);
                ScaleDeviceManager.getInstance().addDevices2(devices);
            }
        }
    }


    /**
     * Set by event 10090; onRestart consumes it to resync data and restart the websocket service.
     */
    private boolean isInBackground = false;

    /**
     * Plays the alert, then gathers rows awaiting upload for the main account and for every other
     * uid in pendingUserIds. When any exist, the target weight is saved and uploaded, the target
     * dialog may show, and all rows go up in one request. The measure tab always reloads the
     * latest weight and the uncollected count; the heavier reload is skipped while that fragment
     * is measuring. Nothing runs without a presenter.
     */
    private void refreshMeasureData() {
        //上传数据到服务器
        if (mPresenter != null){
            playAlertSound();
            List bustWeightingList = new ArrayList<>();
            List mainBustWeightingList = GreenDaoManager.getSyncedWeights(accountInfo.getUid());
            if (mainBustWeightingList != null) {
                bustWeightingList.addAll(mainBustWeightingList);
            }
            // pendingUserIds holds Long uids added by onReceiveWeightHistoryData, and
            // onUploadWeightSuccess clears them.
            for (Iterator iterator = pendingUserIds.iterator(); iterator.hasNext(); ) {
                Object otherAccountId = iterator.next();
                List updatedList = GreenDaoManager.getSyncedWeights((Long) otherAccountId);
                if (updatedList != null) {
                    bustWeightingList.addAll(updatedList);
                }
            }
            if (bustWeightingList.size() > 0){
                if (TargetWeightManager.getInstance().saveTargetWeight(AccountHelper.loadUser(), null)) {
                    String statusMapJson = SPUtils.getInstance().getString("SETTING_USER_TARGET_WEIGHT_INFO");
                    mPresenter.uploadSetting("SETTING_USER_TARGET_WEIGHT_INFO", statusMapJson);
                }
                if (TargetWeightManager.getInstance().shouldShowTargetDialog(AccountHelper.loadUser())) {
                    MeasureFragment measureFragment = (MeasureFragment) fragments[0];
                    if (measureFragment != null) {
                        measureFragment.showTargetReachDialog();
                    }
                }
                mPresenter.uploadHistoryWeight(SPUtils.getInstance().getString("token"),bustWeightingList);
            }
            MeasureFragment mFragment = (MeasureFragment) fragments[0];
            if (mFragment != null){
                //加载本地数据
                Log.e("uploadHistoryData ","更新页面");
                if (currentUser != null) {
                    mFragment.reloadLatestWeight();
                    if (!mFragment.isMeasuring()) {
                        mFragment.loadLocalAccountData();
                        mFragment.refreshUserInfo();
                        mFragment.refreshMeasureData(currentUser, -1);
                    }
                    mFragment.refreshUncollectedCount();
                }
            }
        }
    }

    /**
     * If binding throws, socketBoundFlag stays false and closeServer2 skips the unbind.
     */
    private void bindSocketService() {
        Intent socketIntent = new Intent(this, JWebSocketClientBGService.class);
        try {
            socketBoundFlag = bindService(socketIntent, socketConnection, Context.BIND_AUTO_CREATE);
        } catch (Exception e) {
        }
    }





    /**
     * The fields are not set to null; a cancelled java.util.Timer cannot take new tasks, which is
     * why startDrinkRemind always builds a new Timer.
     */
    private void cancelTimers() {
        if (drinkRemindTask != null) {
            drinkRemindTask.cancel();
        }
        if (drinkRemindTimer != null) {
            drinkRemindTimer.cancel();
        }
    }
    // 取消可等待的定时器
    private void cancelPendingTimer() {
        if (pendingTimer != null) {
            pendingTimer.cancel();
        }
        pendingTimer = null;
        if (pendingTimerTask != null) {
            pendingTimerTask.cancel();
        }
        pendingTimerTask = null;
    }


    private Timer pendingTimer;
    private TimerTask pendingTimerTask;

    //设置当前前台的颜色
    private int themeColor;

    /**
     * The hex string maps to a color resource id, which is stored; the resolved color and the
     * matching theme style are then read back. setTheme affects views inflated afterwards, so the
     * tab tint is redrawn directly and event 89 is posted for other subscribers.
     */
    private void applyThemeColor(String selectedColor) {
        int resId = SpHelper.getThemeColorResId(selectedColor);
        SpHelper.setThemeColor(resId);
        themeColor = SpHelper.getThemeColor();
        int themeResId = ThemeColorUtils.getThemeStyleRes(SpHelper.getThemeColorId());
        setTheme(themeResId);
        updateTabColors();
        EventBus.getDefault().post(new WeightListItem(89, -1L));
    }


    /**
     * EventBus delivers every WeightListItem here on the main thread; the code picks the action
     * and the time, name, subtitle or tag fields carry its payload. Each case ends the call,
     * whether through return or break.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void XXX(WeightListItem event) {
        switch (event.getCode()) {
            // Codes 50, 53, 54 and 56 only show the guide; 51 also switches to the measure tab
            // first.
            case 50:
            case 53:
            case 54:
            case 56:
                showTip();
                return;
            case 51:
                showHideFragment(fragments[0]);
                mHomeBottomBar.getMenu().getItem(0).setChecked(true);
                showTip();
                return;
            // Without a stored refresh token the session cannot be renewed: both uid keys are
            // zeroed, target and app settings cleared, and the launcher opened before finishing.
            // Otherwise the presenter refreshes using the stored token pair.
            case 61:
                if (StringUtils.isEmpty(SPUtils.getInstance().getString("refresh_token"))) {
                    LogUtils.log(TAG, "REFRESH_TOKEN ==null");
                    SPUtils.getInstance().put("uid", 0L);
                    SPUtils.getInstance().put("sp_new_uid", 0L);
                    SpHelper.putString("TargetWeightStatusMap", "");
                    SpHelper.clearSettings();
                    ActivityUtils.startActivity(LauncherScrollActivity.class);
                    finish();
                    return;
                }
                LogUtils.log(TAG, "去刷新token");
                mPresenter.refreshToken(SPUtils.getInstance().getString("token"),
                        SPUtils.getInstance().getString("refresh_token"));
                return;
            // A failed refresh also clears the last custom device and reports the reason before
            // doing the same logout steps as code 61.
            case 63:
                LogUtils.log(TAG, "REFRESH_TOKEN_FAIL ==null");
                reportRefreshTokenFail("REFRESH_TOKEN_FAIL");
                SPUtils.getInstance().put("uid", 0L);
                SPUtils.getInstance().put("sp_new_uid", 0L);
                SpHelper.setLastBindCustomerDevice("");
                SpHelper.putString("TargetWeightStatusMap", "");
                SpHelper.clearSettings();
                ActivityUtils.startActivity(LauncherScrollActivity.class);
                finish();
                return;
            case 67:
                if (DataUtil.hasMeasurableDevice()) {
                    initSocket();
                }
                break;
            case 69:
                if (subscription != null) {
                    subscription.dispose();
                    return;
                }
                break;
            case 79:
                startDrinkRemind();
                return;
            // The time field carries the bound device's type, as posted by onOperationSuccess.
            // With the measure tab visible the bind-finish dialog shows now; otherwise the type is
            // stored under SHOW_BIND_FINISH_DEVICE_TYPE.
            case 88:
                restoreBindState();
                showThemeDialog();
                if (fragments[0].isSupportVisible()) {
                    showBindFinishDialog((int) event.getTime());
                    return;
                }
                SpHelper.putInt("SHOW_BIND_FINISH_DEVICE_TYPE", (int) event.getTime());
                return;
            case 90:
                arLocaleChanged = true;
                return;
            // Codes 91 and 92 apply the Arabic locale only when the saved language is "ar".
            case 91:
            case 92:
                if ("ar".equals(SpHelper.getLanguage())) {
                    setArabicLocale();
                    return;
                }
                break;
            case 553:
                initSocket();
                return;
            // Time 7 opens height measuring; time 4 with a tag opens the ruler screen with the
            // tag's text as "value". A pending offline measurement then either shows its dialog
            // now, if the measure tab is visible, or is flagged under SHOW_OFFLINE_MEASURE.
            case 891:
                showHideFragment(fragments[0]);
                mHomeBottomBar.getMenu().getItem(0).setChecked(true);
                if (event.getTime() == 7L) {
                    ActivityUtils.startActivity(this, HeightMeasureActivity.class);
                } else if (event.getTime() == 4L && event.getTag() != null) {
                    Intent intent = new Intent();
                    intent.setClass(this, RulerMeasureNewActivity.class);
                    intent.putExtra("value", event.getTag().toString());
                    startActivity(intent);
                }
                if (OfflineMeasureManager.getInstance().hasOfflineMeasure(AccountHelper.loadAccount())) {
                    if (fragments[0].isSupportVisible()) {
                        showOfflineMeasureDialog();
                        return;
                    }
                    SpHelper.putBoolean("SHOW_OFFLINE_MEASURE", true);
                    return;
                }
                break;
            case 899: {
                String devMapJson = SpHelper.getStringSetting("DevBfaMap");
                mPresenter.uploadSetting("KODeviceAlgorithmDic", devMapJson);
                return;
            }
            case 1003:
                showHideFragment(fragments[0]);
                mHomeBottomBar.getMenu().getItem(0).setChecked(true);
                return;
            // Drops the MAC from this session's shown list and clears its stored ignore, so the
            // next showOtaDialog for that device can prompt again.
            case 1006: {
                String mac = event.getName();
                if (!TextUtils.isEmpty(mac)) {
                    if (otaNotifiedMacs.contains(mac)) {
                        otaNotifiedMacs.remove(mac);
                    }
                    SpHelper.clearOtaDialogIgnore(mac);
                    return;
                }
                break;
            }
            // Every occurrence of the key is removed before the list is stored and uploaded under
            // SETTING_USER_SMOOTH.
            case 1015: {
                String key = event.getName();
                List smoothList = SmoothImportManager.getInstance().getSmoothUserList();
                smoothList.remove(key);
                smoothList.removeAll(Collections.singleton(key));
                SpHelper.putString("SETTING_USER_SMOOTH", GsonUtil.toJson2(smoothList));
                mPresenter.uploadSetting("SETTING_USER_SMOOTH", GsonUtil.toJson2(smoothList));
                return;
            }
            // Adds the name only when absent, so the list holds no duplicates, and stores and
            // uploads only on a real change.
            case 1016: {
                List smoothList = SmoothImportManager.getInstance().getSmoothUserList();
                if (!smoothList.contains(event.getName())) {
                    smoothList.add(event.getName());
                    SpHelper.putString("SETTING_USER_SMOOTH", GsonUtil.toJson2(smoothList));
                    mPresenter.uploadSetting("SETTING_USER_SMOOTH", GsonUtil.toJson2(smoothList));
                    return;
                }
                break;
            }
            // The name field is used as the device id and the subtitle as the MAC.
            case 1018:
                connectDevice(event.getName(), event.getSubtitle(), true);
                return;
            case 4561:
                checkFirstLogin();
                return;
            // Adds or replaces one model entry, then stores and uploads the whole map under
            // DEVICE_MODEL_MAP.
            case 7857: {
                Log.i(TAG, "EventUpdateDeviceModelSetting");
                String key = event.getName();
                String value = event.getSubtitle();
                HashMap modelMap = SpHelper.getDeviceModelMap();
                modelMap.put(key, value);
                SpHelper.putString("DEVICE_MODEL_MAP", GsonUtil.toJsonFromMap(modelMap));
                mPresenter.uploadSetting("DEVICE_MODEL_MAP", GsonUtil.toJsonFromMap(modelMap));
                return;
            }
            // Visible chart items get orders 0 to n-1 and hidden items negative orders counting up
            // to -1. Example: 4 visible items give 0–3, and 2 hidden items give -2 and -1. A
            // JSONException skips the upload.
            case 10000:
                try {
                    JSONArray array = new JSONArray();
                    for (int i = 0; i < ChartShareCache.infos.size(); i++) {
                        ChartInfo info = ChartShareCache.infos.get(i);
                        JSONObject object = new JSONObject();
                        object.put("name", SpHelper.getChartItemName(info.getType()));
                        object.put("order", i);
                        object.put("flag", info.getItemType());
                        array.put(object);
                    }
                    for (int i = 0; i < ChartShareCache.hides.size(); i++) {
                        ChartInfo info = ChartShareCache.hides.get(i);
                        JSONObject object = new JSONObject();
                        object.put("name", SpHelper.getChartItemName(info.getType()));
                        object.put("order", i - ChartShareCache.hides.size());
                        object.put("flag", info.getItemType());
                        array.put(object);
                    }
                    mPresenter.uploadSetting("chart_statistics", array.toString());
                    return;
                } catch (JSONException e) {
                    e.printStackTrace();
                    break;
                }
            case 10081:
                LogUtils.log(TAG, "EventRequestSysDataEvery15Second");
                mPresenter.syncPeriodicData(accountInfo);
                return;
            // Treated as the app going to the background: the flag is set for onRestart and both
            // background services are stopped.
            case 10090:
                LogUtils.log(TAG, "EventAPPInBackground");
                isInBackground = true;
                closeServer2();
                return;
            case 12354:
                showUnbindDialog((BindInfo) GsonUtil.jsonToBean(event.getName(), BindInfo.class));
                return;
            // Drops the pending OTA device only when the MAC matches it; other MACs leave it in
            // place.
            case 12355: {
                String mac = event.getName();
                if (!TextUtils.isEmpty(mac)) {
                    if (pendingOtaDevice != null && mac.equals(pendingOtaDevice.getMac())) {
                        pendingOtaDevice = null;
                        return;
                    }
                }
                break;
            }
            case 12356:
                showOtaDialog();
                return;
            // Sets the status bar and the checked item by hand, in step with the chart case of
            // onBottomTabSelected.
            case 12362:
                showHideFragment(fragments[1]);
                if (window != null) {
                    window.setStatusBarColor(Color.WHITE);
                }
                mHomeBottomBar.getMenu().getItem(1).setChecked(true);
                return;
            // Opens the drink settings screen from the requester's callback once notification
            // permission has been handled.
            case 12368:
                PermissionRequester.getInstance()
                        .request(this, "FUNCTION_NOTIFICATION",
                                (s, z) -> ActivityUtils.startActivity(AdviceDrinkActivity.class));
                return;
            case 78571:
                mPresenter.uploadSetting("SETTING_MEASURE_STANDARD", SpHelper.getStringSetting("SETTING_MEASURE_STANDARD"));
                return;
            // Shows the subtitle in a custom layout, since the toast uses setView instead of the
            // default text.
            case 123712: {
                LogUtils.log(TAG, "EventScaleAutoUnbind提示");
                View view = getLayoutInflater().inflate(R.layout.toast_scale_auto_unbind, null);
                ((TextView) view.findViewById(R.id.tv_message)).setText(event.getSubtitle());
                Toast toast = new Toast(getApplicationContext());
                toast.setDuration(Toast.LENGTH_SHORT);
                toast.setView(view);
                toast.show();
                return;
            }
            default:
                break;
        }
    }

    /**
     * When the ELE flag is set, that dialog wins and both flags are cleared. Otherwise only types
     * 8 and 16 get the variant that carries the FG2015B flag, which is then cleared; every other
     * type, including 0–3, 5, 12 and unlisted ones, reaches showEleGuideDialog with the fourth
     * argument true. Example: type 16 reads and clears the flag, while type 7 takes the last
     * branch.
     */
    public void showBindFinishDialog(int deviceType) {
        String model = SpHelper.getStringSetting("SHOW_BIND_FINISH_DEVICE_MODEL");
        if (SpHelper.getBooleanSetting("SHOW_BIND_FINISH_DEVICE_FUNCTION_ELE")) {
            boolean fg2015b = SpHelper.getBooleanSetting("SHOW_BIND_FINISH_DEVICE_FG2015B");
            getDialogHelper().showEleGuideDialog(model, null, 0, false, false, fg2015b, null);
            SpHelper.putBoolean("SHOW_BIND_FINISH_DEVICE_FG2015B", false);
            SpHelper.putBoolean("SHOW_BIND_FINISH_DEVICE_FUNCTION_ELE", false);
            return;
        }
        if (deviceType != 0 && deviceType != 1 && deviceType != 2 && deviceType != 3 && deviceType != 5) {
            boolean fg2015b;
            if (deviceType == 8) {
                fg2015b = SpHelper.getBooleanSetting("SHOW_BIND_FINISH_DEVICE_FG2015B");
                getDialogHelper().showEleGuideDialog(model, null, 0, false, false, fg2015b, null);
                SpHelper.putBoolean("SHOW_BIND_FINISH_DEVICE_FG2015B", false);
                return;
            }
            if (deviceType != 12) {
                if (deviceType != 16) {
                    getDialogHelper().showEleGuideDialog(model, null, 0, true, false, false, null);
                    return;
                }
                fg2015b = SpHelper.getBooleanSetting("SHOW_BIND_FINISH_DEVICE_FG2015B");
                getDialogHelper().showEleGuideDialog(model, null, 0, false, false, fg2015b, null);
                SpHelper.putBoolean("SHOW_BIND_FINISH_DEVICE_FG2015B", false);
                return;
            }
        }
        getDialogHelper().showEleGuideDialog(model, null, 0, true, false, false, null);
    }


    /**
     * Views are bound after super.onCreate, and swipe-back is turned off.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        setEnableSwipe(false); //关闭侧滑库
        //设置竖屏
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }



    /**
     * Built in onBleState and handed back to the SDK for removal in onDestroy.
     */
    private List scanDeviceList;

    @Override
    public int initView(Bundle savedInstanceState) {
        int themeResId = ThemeColorUtils.getThemeStyleRes(SpHelper.getThemeColorId());
        // 设置切换主题，必须在setContentView之前
        setTheme(themeResId);
        return R.layout.activity_main;
    }


    /**
     * Uids of other accounts whose scale records were saved here and still await upload.
     */
    private List pendingUserIds = new ArrayList<>();

    /**
     * EventBus is registered before anything that may post; a saved account must exist, because
     * its uid is read without a null check. Devices are added now only when the SDK is already
     * running. Fragments are reused after recreation so none are duplicated. The method ends with
     * the algorithm-map backfill, password expiry check and first-login checks.
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        setAutoBinding(false);
        themeColor = SpHelper.getThemeColor();
        measureState = new ListGroup();
        // Sync on lets the first addOrScanDevices pass track connect analytics; it switches the
        // flag off itself.
        ScaleDeviceManager.getInstance().setSyncEnabled(true);
        ScaleDeviceManager.getInstance().setConnectEndPending(true);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        if (DataUtil.hasMeasurableDevice()) {
            initSocket();
        }
        accountInfo = AccountHelper.loadAccount();
        currentUser = GreenDaoManager.getUser(accountInfo.getUid(), accountInfo.getActive_suid());
        LogUtils.log("initData", "initData addOrScanDev");
        // The SDK takes devices only once it is up; onInitFinish adds them then.
        if (ScaleDeviceManager.getInstance().isSdkInitialized()) {
            this.addOrScanDevices();
        } else {
            initSdk();
        }
        mPresenter.getSettings();
        Log.i(TAG,"initData");
        ScaleDeviceManager.getInstance().addInitListener(this);
        ScaleDeviceManager.getInstance().addBleStateListener(this);
        ScaleDeviceManager.getInstance().setWeightHistoryListener(this);
        SupportFragment measureFragment = findFragment(MeasureFragment.class);
        if (measureFragment == null) {
            fragments[0] = MeasureFragment.newInstance();
            fragments[1] = WeightChartFragment.newInstance();
            fragments[2] = MineFragment.newInstance();
            loadMultipleRootFragment(R.id.home_content_fl, 0,
                    fragments[0],
                    fragments[1],
                    fragments[2]);
        } else {
            fragments[0] = measureFragment;
            fragments[1] = findFragment(WeightChartFragment.class);
            fragments[2] = findFragment(MineFragment.class);
        }
        window = getWindow();
        //取消设置透明状态栏，使 ContentView 内容不再覆盖状态栏
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        //需要设置这个 flag 才能调用 setStatusBarColor 来设置状态栏颜色
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(SpHelper.getThemeColor());
        mHomeBottomBar.setOnNavigationItemSelectedListener(this::onBottomTabSelected);
        mHomeBottomBar.getMenu().getItem(0).setChecked(true);
        //设置默认选中颜色灰色  选中颜色为themeColor
        updateBottomTitles();
        updateTabColors();
        String devMapJson = SpHelper.getStringSetting("DevBfaMap");
        LogUtils.log(TAG,"devMapJson " + devMapJson);
        // When the local algorithm map is blank it is rebuilt from the database and uploaded, but
        // only if the database map has entries.
        if (StringUtils.isTrimEmpty(devMapJson)) {
            HashMap devMap = GreenDaoManager.getDeviceBfaMap();
            if (!devMap.isEmpty()) {
                String updateJson = GsonUtil.toJson2(devMap);
                SpHelper.putString("DevBfaMap", updateJson);
                mPresenter.uploadSetting("KODeviceAlgorithmDic", updateJson);
            }
        }
        afterAgree();
        ScaleDeviceManager.getInstance().addWeightListener(this);

        EatFoodRepository.getInstance(this).sync();

        checkFirstLogin();
        GreenDaoManager.checkDatabase();

        uploadHistoryData();
        String passwordExpiredJson = SpHelper.getStringSetting("SETTING_PASSWORD_EXPIRED");
        LogUtils.log(TAG,"passwordExpiredJson " + passwordExpiredJson);
        // 3600 × 24 × 90 = 7,776,000 s, so a record older than 90 days leads to
        // checkPasswordReset, which still needs the reset flag to equal 1. A missing or
        // unparseable record is replaced with the current time.
        if (!StringUtils.isTrimEmpty(passwordExpiredJson)) {
            PasswordExpiredInfo expiredInfo = (PasswordExpiredInfo) GsonUtil.jsonToBean(passwordExpiredJson, PasswordExpiredInfo.class);
            if (expiredInfo == null) {
                markPasswordExpired();
            } else {
                long curTime = System.currentTimeMillis() / 1000L;
                long diffTime = expiredInfo.getTime() + 3600L * 24 * 90;

                LogUtils.log(TAG, "到期时间 " + diffTime);
                if (curTime > diffTime) {
                    checkPasswordReset();
                }
            }
        } else {
            markPasswordExpired();
        }



        // A fresh login marks the target dialog as shown so it does not appear straight away.
        boolean isNewLogin = getIntent().getBooleanExtra("LoginInitTargetInfo", false);
        if (isNewLogin) {
            TargetWeightManager.getInstance().markTargetDialogShown();
        }
    }


    private MediaPlayer mediaPlayer;

    private ListGroup measureState;


    /**
     * Gated by the measure-sound setting. The old player is released first; any failure while
     * creating or starting the new one is swallowed, and the one-second vibration still runs.
     */
    private void playAlertSound() {
        if (!SpHelper.isMeasureSoundsOn()) {
            return;
        }
        try {
            releasePlayer();
            mediaPlayer = MediaPlayer.create(this, R.raw.device_tip);
            mediaPlayer.setOnCompletionListener(this::onMediaCompleted);
            mediaPlayer.start();
        } catch (Exception e) {
        }
        VibrationUtils.vibrate2(this, 1000L);
    }

    /**
     * Builds the Dagger component from the app component and an ActivityModule for this activity,
     * then injects into it.
     */
    @Override
    public void setupActivityComponent(AppComponent appComponent) {
        DaggerDeviceComponent
                .builder()
                .appComponent(appComponent)
                .activityModule(new ActivityModule(this))
                .build()
                .injectMainActivity(this);
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showMessage(String message) {

    }

    @Override
    public void launchActivity(Intent intent) {

    }

    @Override
    public void killMyself() {

    }

    /**
     * When Bluetooth turns on with no binds, a scan starts once until onStop resets the guard.
     * Otherwise binds with a MAC and a type other than 7 are added, as are MAC-less binds whose
     * device has a 12-character serial, using that device's BLE MAC. Example: a type-7 bind with a
     * MAC is skipped. When Bluetooth turns off, the subscription is disposed.
     */
    @Override
    public void onBleState(BluetoothState state) {
        if (state == BluetoothState.On) {
            List bindList = GreenDaoManager.getBindInfos(SPUtils.getInstance().getLong("uid"));
            if (bindList == null || bindList.size() == 0) {
                if (!hasFetchedDevices) {
                    hasFetchedDevices = true;
                    ScaleDeviceManager.getInstance().startScan2(this);
                }
                return;
            }
            scanDeviceList = new ArrayList<>();
            Iterator it = bindList.iterator();
            while (it.hasNext()) {
                BindInfo info = (BindInfo) it.next();
                ICDevice device = new ICDevice();
                if (info.getMac() != null && info.getType() != 7) {
                    device.setMac(info.getMac());
                    scanDeviceList.add(device);
                }
                if (info.getMac() == null) {
                    DeviceInfo device1 = GreenDaoManager.getDeviceByDeviceId(info.getDevice_id());
                    if (device1 != null && device1.getSn() != null && device1.getSn().length() == 12) {
                        device.setMac(device1.getMac_ble());
                        scanDeviceList.add(device);
                    }
                }
            }
            ScaleDeviceManager.getInstance().addDevices2(scanDeviceList);
        } else if (state == BluetoothState.Off && subscription != null) {
            subscription.dispose();
            return;
        }
    }

    @Override
    public void onReceiveWeightData(ConnectedDevice device, ActionInfo weightData) {}

    @Override
    public void onReceiveMeasureStepData(ICDevice device, ICConstant.ICMeasureStep step, Object data) {}

    /**
     * Only request type 10080 is handled: event 10082 carries 10083 when the weight list is
     * non-empty and -1 otherwise.
     */
    @Override
    public void onDataSuccess(RegisterOrLoginResponse response, int requestType) {
        if (requestType == 10080) {
            if (response != null && response.getWeight_list() != null && response.getWeight_list().size() != 0) {
                EventBus.getDefault().post(new WeightListItem(10082, 10083L));
                return;
            }
            EventBus.getDefault().post(new WeightListItem(10082, -1L));
        }
    }

    /**
     * Any request type except 3001 clears auto-binding. With a device in the response, event 64 is
     * posted and its MAC handed to the SDK; type 899 also uploads the algorithm map, and a
     * bind_device posts event 88 with its type, which drives showBindFinishDialog.
     */
    @Override
    public void onOperationSuccess(DeviceOperatingResponse data, int requestType) {
        if (requestType != 3001) {
            setAutoBinding(false);
            if (data == null || data.getDevices() == null) {
                return;
            }
            EventBus.getDefault().post(new WeightListItem(64, -1L));
            DeviceInfo unBindDevice = data.getDevices();
            ICDevice tempdevice = new ICDevice();
            tempdevice.setMac(unBindDevice.getMac());
            ScaleDeviceManager.getInstance().addDevice2(tempdevice);
            //更新网络设备dev_map
            if (requestType == 899) {
                String devMapJson = SpHelper.getStringSetting("DevBfaMap");
                mPresenter.uploadSetting("KODeviceAlgorithmDic", devMapJson);
            }
            if (data.getBind_device() != null) {
                EventBus.getDefault().post(new WeightListItem(88, data.getBind_device().getType()));
            }
        }
    }

    /**
     * The theme style is set before super.onRestart so views use the current theme, and the status
     * bar follows the checked tab. Pending weights and busts for the active sub-user are uploaded.
     * Without an account the method stops before the device, background-resume and feedback steps.
     */
    @Override
    protected void onRestart() {
        int themeResId = ThemeColorUtils.getThemeStyleRes(SpHelper.getThemeColorId());
        setTheme(themeResId);
        super.onRestart();
        LogUtils.log(TAG, "onRestart");
        themeColor = SpHelper.getThemeColor();
        if (mHomeBottomBar.getMenu().getItem(1).isChecked()) {
            StatusBarUtils.setStatusBarColor(MainActivity.this,Color.WHITE);
        } else {
            StatusBarUtils.setStatusBarColor(MainActivity.this, themeColor);
        }
        updateTabColors();
        updateBottomTitles();
        long uid = SpHelper.getUid();
        AccountInfo accountInfo = GreenDaoManager.getAccountInfo(uid);
        if (accountInfo == null) {
            LogUtils.log(TAG, "onRestart accountInfo==null");
            return;
        }
        List weightingList = GreenDaoManager.getUniqueSyncedWeights(uid, accountInfo.getActive_suid());
        bustInfoList = GreenDaoManager.getSyncedBusts(uid, accountInfo.getActive_suid());
        if (weightingList != null && weightingList.size() > 0) {
            mPresenter.uploadHistoryWeight(SPUtils.getInstance().getString("token"), weightingList);
        }
        if (bustInfoList != null && bustInfoList.size() > 0) {
            mPresenter.uploadRulersData(bustInfoList);
        }
        if (!hasFetchedDevices) {
            deviceList = GreenDaoManager.getBindInfos(SPUtils.getInstance().getLong("uid"));
            if (deviceList != null && deviceList.size() != 0) {
                // The local list of ICDevice shadows the deviceList field, which is read through
                // this.deviceList.
                List<ICDevice> deviceList = new ArrayList<>();
                Iterator iterator = this.deviceList.iterator();
                while (iterator.hasNext()) {
                    BindInfo it = (BindInfo) iterator.next();
                    ICDevice device = new ICDevice();
                    if (it.getMac() != null && it.getType() != 7) {
                        device.setMac(it.getMac());
                        deviceList.add(device);
                    }
                }
                ScaleDeviceManager.getInstance().addDevices2(deviceList);
            } else {
                ScaleDeviceManager.getInstance().startScan2(this);
                hasFetchedDevices = true;
            }
        }
        if (isInBackground) {
            isInBackground = false;
            LogUtils.log(TAG, "onRestart isAlReadyAppInBackground");
            mPresenter.syncPeriodicData(accountInfo);
            if (DataUtil.hasMeasurableDevice()) {
                initSocket();
            }
        }
        MeasureFragment mFragment = (MeasureFragment) fragments[0];
        if (mFragment != null) {
            mFragment.requestUserData();
        }
        mPresenter.getFeedbackList();
        connectUserDevices(uid);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    /**
     * Stops only a scan this activity started, and lets onBleState or onRestart start one again
     * later.
     */
    @Override
    protected void onStop() {
        Log.i(TAG,"onStop");
        if (hasFetchedDevices) {
            ScaleDeviceManager.getInstance().stopScan2();
            hasFetchedDevices = false;
        }
        onScanStateChanged(false);
        super.onStop();
    }

    /**
     * Listener removal, scan stop and device removal keep the SDK singleton from calling back into
     * this instance. Dialogs are dismissed and their fields cleared; timers and services stop
     * last. handler is null afterwards.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        releasePlayer();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        handler = null;
        isRunning = false;
        status = 0;
        ScaleDeviceManager.getInstance().removeWeightListener(this);
        ScaleDeviceManager.getInstance().removeInitListener(this);
        ScaleDeviceManager.getInstance().removeBleStateListener(this);
        ScaleDeviceManager.getInstance().clearWeightHistoryListener();
        ScaleDeviceManager.getInstance().stopScan2();
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        if (scanDeviceList != null) {
            ScaleDeviceManager.getInstance().removeDevices2(scanDeviceList);
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (subscription != null) {
            subscription.dispose();
        }
        if (loadingDialog2 != null) {
            loadingDialog2.dismiss();
            loadingDialog2 = null;
        }
        if (tipDialog != null) {
            tipDialog.dismiss();
        }
        tipDialog = null;
        if (secondaryDialog != null) {
            secondaryDialog.dismiss();
        }
        secondaryDialog = null;
        if (lineErrorDialog != null) {
            lineErrorDialog.dismiss();
        }
        lineErrorDialog = null;
        if (errorDialog != null && errorDialog.isShowing()) {
            errorDialog.dismiss();
        }
        errorDialog = null;
        if (permissionDialog != null && permissionDialog.isShowing()) {
            permissionDialog.dismiss();
        }
        permissionDialog = null;
        cancelTimers();
        cancelPendingTimer();
        closeServer2();
    }

    @Override
    public void onReceiveUpgradePercent(ICDevice device, ICConstant.ICUpgradeStatus status, int code) {
    }

    /**
     * Starts at 0, so the first back press is always more than 2000 ms after it and only shows the
     * hint.
     */
    private long lastBackPressTime = 0L;

    /**
     * Two presses within 2000 ms end the app. Example: presses at 0 and 1500 ms exit, while
     * presses at 0 and 2500 ms show the hint again and restart the window. Exiting reports to
     * MobclickAgent, finishes every activity, then kills the process.
     */
    @Override
    public void onBackPressedSupport() {
        // 1. 获取当前时间并计算时间差
        long currentTime = System.currentTimeMillis();
        long timeDiff = currentTime - lastBackPressTime;
        // 2. 判断是否在2秒内
        if (timeDiff > 2000L) {
            // 3. 超过2秒，重置计时器并显示提示
            lastBackPressTime = currentTime;
            ToastUtils.showShort(ViewHelper.getStringByName("warn_click_again_log_out",this, R.string.warn_click_again_log_out));
        } else {
            //结束整个应用
            MobclickAgent.onKillProcess(this);
            ActivityUtils.finishAllActivities();
            // 强制结束进程
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(0);
        }
    }


    /**
     * The status is saved per MAC with a seconds timestamp and event 702 is posted for every MAC;
     * the line-error check runs only for devices bound to the current uid.
     */
    @Override
    public void onReceiveBattery(ICDevice device, int status) {
        LogUtils.log(TAG, "onReceiveBattery() mac:" + device.getMac() + " battery:" + status);
        if (TextUtils.isEmpty(device.getMac())) {
            return;
        }
        // 先存 SP
        SpHelper.saveDeviceBattery(device.getMac(), new DeviceStatus(device.getMac(), (int) (System.currentTimeMillis() / 1000L), status));
        EventBus.getDefault().post(new WeightListItem(702, -1L));
        DeviceInfo deviceInfo = GreenDaoManager.getDeviceForBind(SpHelper.getUid(), device.getMac());
        if (deviceInfo == null) {
            return;
        }
        checkLineError(status);
    }

    @Override
    public void onReceiveWeightCenterData(ICDevice device, ICWeightCenterData data) {
    }

    /**
     * Event 8888 is posted for every device. For a bound device the name is remembered, changed
     * ext data is saved and sent, and an FG2009B model is switched to unit 0 when the account's
     * unit is 1. Manuals are fetched and announced with event 8886. OTA is checked only when
     * model, firmware and hardware versions are all non-empty, and onOtaInfoReceived handles the
     * result.
     */
    @Override
    public void onReceiveDeviceInfo(ICDevice device, ICDeviceInfo icDeviceInfo) {
        LogUtils.log(TAG, "onReceiveDeviceInfo()");
        EventBus.getDefault().post(new WeightListItem(8888, device.getMac()));
        DeviceInfo deviceInfo = GreenDaoManager.getDeviceForBind(SpHelper.getUid(), device.getMac());
        if (deviceInfo != null) {
            SpHelper.putString("SP_DEVICE_LAST_CONNECT_DEVICE_NAME", deviceInfo.getName());
            if (mPresenter != null) {
                DeviceExtInfo extInfo = DeviceInfoHelper.getChangedDeviceExt(deviceInfo);
                if (extInfo != null) {
                    deviceInfo.setExt_data(GsonUtil.toJson2(extInfo));
                    mPresenter.updateDeviceInfo(device.getMac(), deviceInfo);
                }
                if ("FG2009B".equalsIgnoreCase(icDeviceInfo.getModel())) {
                    if (accountInfo != null && accountInfo.getWeight_unit() == 1) {
                        ScaleDeviceManager.getInstance().setWeightUnit(device.getMac(), 0);
                    }
                }
                mPresenter.getDevicePdfList(deviceInfo.getName(), deviceInfo.getModel(), new ResultCallback() {
                    public void handlePdfList(DevicePdfResponse response) {
                        DeviceManualManager.getInstance().saveManualConfig(deviceInfo.getName(), deviceInfo.getModel(), response.getDevice_pdf_list());
                        EventBus.getDefault().post(new WeightListItem(8886, device.getMac()));
                    }

                    @Override
                    public void onResult(Object result) {
                        handlePdfList((DevicePdfResponse) result);
                    }
                });
                if (!TextUtils.isEmpty(deviceInfo.getModel()) && !TextUtils.isEmpty(deviceInfo.getFirmware_ver())
                        && !TextUtils.isEmpty(deviceInfo.getHardware_ver())) {
                    mPresenter.checkOtaUpdate(deviceInfo.getName(), device.getMac(), deviceInfo.getModel(),
                            deviceInfo.getFirmware_ver(), deviceInfo.getHardware_ver(),
                            otaInfo -> onOtaInfoReceived(deviceInfo, device, (OTAUpdateResponse) otaInfo));
                }
            }
        }
    }

    /**
     * A null list does nothing. Otherwise every question is saved, and if any has is_checked equal
     * to 1 the measure tab shows its bell.
     */
    @Override
    public void getFeedbackSuccess(List messageEntity) {
        boolean isExist = false;
        if (messageEntity != null) {
            // kept as the launcher keeps them: the home card's badge and the feedback lists read them
            GreenDaoManager.saveQuestions(messageEntity);
            for (int i = 0; i < messageEntity.size(); i++) {
                if (((QuestionInfo) messageEntity.get(i)).getIs_checked() == 1) {
                    isExist =true;
                    break;
                }
            }
        } else {
            return;
        }
        if (isExist) {
            MeasureFragment mFragment = (MeasureFragment) fragments[0];
            if (mFragment != null) {
                LogUtils.log(TAG,"显示铃铛");
                mFragment.refreshUncollectedMessage(-1);
            }
        }
    }

    /**
     * Clears pendingUserIds and sets synchronize to 0 on each uploaded row; rows of the account's
     * main sub-user (msuid) are also posted as event 705 with a cloned copy.
     */
    @Override
    public void onUploadWeightSuccess(WeightInfo weightInfo, int requestType, List list) {
        if (list != null) {
            pendingUserIds.clear();
            for (WeightInfo item : (List<WeightInfo>) list) {
                item.setSynchronize(0);
                Log.e(TAG, "主页历史数据上传到服务器成功刷新数据库" + item.toString());
                GreenDaoManager.updateWeight(item);
                if (accountInfo != null && item.getSuid() != null && item.getSuid().equals(accountInfo.getMsuid())) {
                    EventBus.getDefault().post(new WeightListItem(705, item.clone()));
                }
            }
        }
    }

    /**
     * Posts event 551 on every focus change, gained or lost.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        EventBus.getDefault().post(new WeightListItem(551, -1L));
    }

    /**
     * Records more than an hour older than the bind time are dropped. Example: bound at 1,000,000
     * s, a record at 996,000 gives 996,400 > 996,000, so it is dropped. With a uid above 0, the
     * record is built with balance data when either side's percentage is positive, and
     * ScaleUserManager assigns its sub-user. An assigned record is saved directly, and another
     * account's uid is queued for upload. An unassigned record goes to saveWeighing, marked shared
     * when the device passes the type-15 check.
     */
    @Override
    public void onReceiveWeightHistoryData(ICDevice mDevice, ICWeightHistoryData historyData) {
        Log.e(TAG,"主页历史收到记录" + historyData.weightKg + " 阻抗： " + historyData.imp);
        LogUtils.log(TAG,"主页历史记录" + historyData.weightKg  + " 阻抗:" + historyData.imp + " 数据类型 " + historyData.dataCalcType + " suid:" + historyData.userId);
        BindInfo deviceInfo = GreenDaoManager.getBindInfoByMac(mDevice.mac);
        if (deviceInfo != null) {
            int bindTime = DateTimeUtils.parseToUnixSeconds(deviceInfo.getCreated_at());
            LogUtils.log("MainActivity", "onRecHistoryData bindTime:" + bindTime + "  data time:" + historyData.time);
            // bindTime is in Unix seconds, the same unit as historyData.time.
            if (bindTime - 3600 > historyData.time) {
                LogUtils.log("MainActivity", "onRecHistoryData 绑定设备的时间减一小时，大于数据时间");
                return;
            }
        }
        accountInfo = AccountHelper.loadAccount();
        if (SPUtils.getInstance().getLong("uid") > 0L) {
            WeightInfo weightHistoryInfo = new WeightInfo();
            BindInfo deviceInfo2 = GreenDaoManager.getBindInfoByMac(mDevice.getMac());
            if (deviceInfo2 != null) {
                weightHistoryInfo.setDevice_id(deviceInfo2.getDevice_id());
            } else {
                weightHistoryInfo.setDevice_id("123");
            }
            DataUtil.fillWeightInfoFromHistory(weightHistoryInfo, historyData);
            if (historyData.impedances != null &&  historyData.impedances.size() > 0) {
                weightHistoryInfo.setAdc_list(DataUtil.listToCsv(historyData.impedances));
            }
            weightHistoryInfo.setUid(accountInfo.getUid());
            //有无平衡数据
            if (historyData.centerData != null && (historyData.centerData.leftPercent > 0.0 || historyData.centerData.rightPercent > 0.0)) {
                Log.e(TAG,"主页有平衡历史 左边 " + historyData.centerData.leftPercent + " 右边 " + historyData.centerData.rightPercent);
                Log.e(TAG,"主页有平衡历史 左边kg " + historyData.centerData.leftWeightKg + " 右边kg " + historyData.centerData.rightWeightKg);
                Balance balanceInfo = new Balance();
                DataUtil.fillBalanceFromCenterData(balanceInfo, historyData.centerData);
                GreenDaoManager.saveBalance(balanceInfo);
                weightHistoryInfo.setBalance_data_id(balanceInfo.getData_id());
            }
            ScaleUserManager.getInstance().handleHistoryData(accountInfo,historyData,weightHistoryInfo);
            if (weightHistoryInfo.getSuid() != null && weightHistoryInfo.getSuid() > 0L) {
                saveHistoryWeight(weightHistoryInfo);
                // Clearing before the post below keeps a burst of records down to one refresh, 3
                // seconds after the last.
                handler.removeCallbacksAndMessages(null);
                //是否为当前登陆的用户
                if (accountInfo.getUid() != null && weightHistoryInfo.getUid() != null  && !accountInfo.getUid().equals(weightHistoryInfo.getUid())) {
                    if (!pendingUserIds.contains(weightHistoryInfo.getUid())) {
                        pendingUserIds.add(weightHistoryInfo.getUid());
                    }
                } else {
                    if (DeviceTypeChecker.isWl2107Device(GreenDaoManager.getDeviceByDeviceId(weightHistoryInfo.getDevice_id()))){
                        ToastUtils.showShort(ViewHelper.getAppString(R.string.saved_not_logged_in_data));
                    }
                }
                //固定延迟刷新
                handler.postDelayed(delayedRefresh, 3000L);
                return;
            }
            DeviceInfo device = GreenDaoManager.getDeviceByDeviceId(weightHistoryInfo.getDevice_id());
            if (DeviceTypeChecker.isWl2107Device(device)){
                ToastUtils.showShort(ViewHelper.getAppString(R.string.saved_not_logged_in_data));
            }
            // currentUser is reloaded so saveWeighing matches the record against the active
            // sub-user as it is now.
            currentUser = GreenDaoManager.getUser(accountInfo.getUid(),accountInfo.getActive_suid());
            boolean isDeviceShared = DeviceTypeChecker.isType15Device(device);
            saveWeighing(weightHistoryInfo, isDeviceShared);
        }
    }

    /**
     * Only request type 2 marks the bust rows gathered in onRestart with synchronize 0 and saves
     * them.
     */
    @Override
    public void refreshTokenSuccess(RefrshTokenResp resp, int requestType) {
        if (requestType == 2) {
            if (bustInfoList != null) {
                for (BustInfo info : (List<BustInfo>) bustInfoList) {
                    info.setSynchronize(0);
                    GreenDaoManager.saveBust(info);
                }
            }
        }
    }

    @Override
    public void onReceiveWeightUnitChanged(ICDevice mDevice, ICConstant.ICWeightUnit weightUnit) {
    }

    /**
     * Shown directly or from event 891, or later when SHOW_OFFLINE_MEASURE was stored.
     */
    public void showOfflineMeasureDialog() {
        getDialogHelper().showEmptyDialog(secondaryDialog);
    }

    /**
     * Request type 113 restarts the drink reminder when data came back, then posts events 779 and
     * 669 either way.
     */
    @Override
    public void userOperatingSuccess(UserOperatingResponse data, int requestType) {
        if (requestType == 113) {
            if (data != null) {
                startDrinkRemind();
            }
            EventBus.getDefault().post(new WeightListItem(779, -1L));
            EventBus.getDefault().post(new WeightListItem(669, -1L));
        }
    }
}
