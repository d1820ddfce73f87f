/*
 * Runs a guest weighing screen that takes a User from the intent, zeroes its ids, and drives
 * scales through ScaleDeviceManager, turning initialisation, Bluetooth, connection and measurement
 * callbacks into updates of a RecyclerView of ICHomeCardInfo cards. Measurement data flows from
 * the DeviceDelegate callbacks through DataUtil builders into the weightInfo, tempWeightInfo,
 * balance and stableBalance fields, then out through updateCardsWithStep and updateBalanceCards. A
 * map of integer-keyed Boolean flags, shared by the callbacks, the dialogs and two Runnables on
 * one Handler, decides which steps are accepted. initData must run first, and onDestroy undoes its
 * registrations and posted work.
 */
package cn.daldenix.daldenix.mvp.ui.activity.guest;

import app.guide.GuideDialogManager;

import advice.FirmwareVersions;
import advice.DialogHelper;

import android.content.Context;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import app.calc.AgeCalculator;
import app.calc.BodyUnits;
import app.calc.HandlerUtil;
import app.calc.ReportUtil;
import app.calc.WeightFormatter;
import app.calc.WeightReport;

import app.sound.SoundPackManager;

import bluetooth.BleStateListener;
import bluetooth.BluetoothEnableListener;
import bluetooth.BluetoothState;
import bluetooth.ConnectStateListener;
import bluetooth.ConnectedDevice;
import bluetooth.ConnectionState;
import bluetooth.DeviceDelegate;
import bluetooth.ScaleDeviceManager;

import cn.daldenix.daldenix.R;
import cn.daldenix.daldenix.app.base.SuperActivity;
import cn.daldenix.daldenix.app.base.WeightListItem;
import cn.daldenix.daldenix.app.utils.AccountHelper;
import cn.daldenix.daldenix.app.utils.DataUtil;
import cn.daldenix.daldenix.app.utils.DateTimeUtils;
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
import cn.daldenix.daldenix.mvp.model.entity.DeviceInfo;
import cn.daldenix.daldenix.mvp.model.entity.ElectrodeInfo;
import cn.daldenix.daldenix.mvp.model.entity.ICHomeCardInfo;
import cn.daldenix.daldenix.mvp.model.entity.User;
import cn.daldenix.daldenix.mvp.model.entity.WeightInfo;
import cn.daldenix.daldenix.mvp.presenter.DevicePresenter;
import cn.galvilio.icdevicemanager.model.data.ICWeightCenterData;
import cn.galvilio.icdevicemanager.model.data.ICWeightData;
import cn.galvilio.icdevicemanager.model.device.ICDevice;
import cn.galvilio.icdevicemanager.model.device.ICDeviceInfo;
import cn.galvilio.icdevicemanager.model.other.ICConstant;

import com.afollestad.materialdialogs.MaterialDialog;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.SPUtils;
import com.jess.arms.di.component.AppComponent;
import com.tencent.mars.xlog.Log;

import device.DeviceTypeChecker;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import permission2.PermissionRequester;

import action.ActionInfo;

/**
 * 游客称重界面
 */
public class GuestModeMeasureActivity extends SuperActivity<DevicePresenter> {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.ivBack)
    ImageView ivBack;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.rcyMain)
    RecyclerView rcyMain;
    /**
     * Stays null until initCards runs, so every card-update method checks it and does nothing
     * before the list exists.
     */
    public GuestModeMeasureAdapter adapter;

    private User user; // 游客模式下的user实例
    private AccountInfo accountInfo;
    /**
     * Holds the centre-of-weight result of the step-based flow; it is set to null at each weight
     * step and copied into stableBalance at the end of a measurement only when non-null.
     */
    private Balance balance;
    private Balance stableBalance; // 稳定数据
    private ElectrodeInfo electrodeInfo; //  保存一份阻抗信息的辅助对象，用于对添加到RV中+刷新哟

    // 步骤状态标记
    private HashMap stepFlags;
    private GuideDialogManager tipDialog;
    /**
     * Created with no looper argument, so it posts to the thread that built the activity; both
     * Runnables run here and onDestroy removes them.
     */
    private final Handler handler = new Handler();
    private MaterialDialog dialog;
    private MediaPlayer soundPlayer; // 续测音效
    private MediaPlayer startPlayer; // 提示音
    /**
     * Set when a measurement ends; step callbacks within the next 3000 ms are dropped.
     */
    private long lastMeasureTime; // 避免多次读取数据 最后一次测量结束的时间
    private final List cards = new ArrayList<>();
    private ICDevice device; // 当前SDK扫描到的设备
    /**
     * Guards connectBoundDevices so binding or scanning starts once; a disconnect or Bluetooth-off
     * resets it before calling that method again.
     */
    private boolean measuring = false; // 是否已发起连接
    private final int themeColor = SpHelper.getThemeColor();
    private WeightInfo weightInfo = new WeightInfo(); // 体重信息
    /**
     * Holds the live, not yet final, values shown while a weight is settling; weightInfo holds the
     * finished result.
     */
    private WeightInfo tempWeightInfo = new WeightInfo();

    /**
     * Posted 3 s after a stable weight in onReceiveWeightData, unless finishRunnable or a
     * centre-data packet removes it first. It clears flags 4 and 5, cancels the balance timeout,
     * fills in the dates, plays the cue and may offer the no-body-fat dialog.
     */
    private final Runnable resetRunnable = new Runnable() {
        @Override
        public void run() {
            stepFlags.put(5, false);
            stepFlags.put(4, false);
            HandlerUtil.removeCallbacks(handler, finishRunnable);
            DateTimeUtils.fillWeightDates(weightInfo);
            if (weightInfo != null) {
                // 语音播报
                playSoundIfEnabled(true);
                // The dialog opens only when DataUtil reports a re-measure is needed, and
                // showNoBfrDialog itself applies a 14-day limit.
                if (DataUtil.needsAdcRemeasure(weightInfo, user, false)) {
                    showNoBfrDialog();
                }
            }
        }
    };

    /**
     * Ends the balance phase. It is posted 5 s after each centre-data packet, or at once when that
     * data is stabilized, and it cancels any pending resetRunnable so only one of the two closes
     * the measurement.
     */
    private final Runnable finishRunnable = new Runnable() {
        @Override
        public void run() {
            if (resetRunnable != null) {
                handler.removeCallbacks(resetRunnable);
            }
            stepFlags.put(3, false);
            stepFlags.put(4, false);
            stepFlags.put(5, false);
            // Step 19 is outside 11–17, so it leaves each card's connected state unchanged, but it
            // still counts as a step that redraws the type-8 cards.
            refreshCards(user, 19);
        }
    };

    /**
     * Fires once the SDK finishes initialising; when initData had to call init, this is what
     * pushes the user and starts connecting.
     */
    private BluetoothEnableListener bluetoothListener = new BluetoothEnableListener() {
        @Override
        public void onInitFinish(boolean enable) {
            if (enable) {
                ScaleDeviceManager.getInstance().updateBaseUserInfo2(user, accountInfo, true, "");
                connectBoundDevices();
            }
        }
    };
    /**
     * Publishes the new connection state to the cards; on any state other than connected it also
     * restarts binding or scanning.
     */
    private ConnectStateListener connectStateListener = new ConnectStateListener() {
        @Override
        public void onDeviceConnectionChanged(ConnectedDevice device, ConnectionState state) {
            if (state == ConnectionState.Connnected) {
                ScaleDeviceManager.getInstance().updateBaseUserInfo2(user, accountInfo, true, "");
                setConnected(true);
            } else {
                measuring = false;
                // measuring must be false before this call, or the guard in connectBoundDevices
                // returns without reconnecting.
                connectBoundDevices();
                setConnected(false);
                refreshCards(user, 19);
            }
        }
    };

    /**
     * Treats Bluetooth turning off like a disconnect; when it turns on, it re-reads permissions
     * with isScanAction false, so a -4 result is always reported.
     */
    private BleStateListener bluetoothStateListener = new BleStateListener() {
        @Override
        public void onBleState(BluetoothState bleState) {
            if (bleState == BluetoothState.Off) {
                measuring = false;
                connectBoundDevices();
                setConnected(false);
                refreshCards(user, 19);
            } else if (bleState == BluetoothState.On) {
                setConnected(false);
                checkPermissionFlags(Boolean.FALSE);
            }
        }
    };

    /**
     * Receives both the step-based measurement flow and the ActionInfo weight flow, plus balance
     * and unit changes, and turns each into card updates.
     */
    private DeviceDelegate measureListener = new DeviceDelegate() {
        @Override
        public void onReceiveMeasureStepData(ICDevice device, ICConstant.ICMeasureStep step, Object data) {
            Log.e("BUGS_BUNNY", "onReceiveMeasureStepData: " + step.toString() + " data:" + data.toString());

            LogUtils.log(TAG, "步骤" + step.name());

            // A callback goes on when flag 2 is set or when history is disabled and this device is
            // connected; it is dropped only when both are false.
            boolean measuringInApp = ScaleDeviceManager.getInstance().isHistoryDisabled() &&
                    ScaleDeviceManager.getInstance().isConnected(device);
            if (!isFlagSet(2) && !measuringInApp) {
                LogUtils.log(TAG, "return");
                return;
            }
            // Drops steps for 3 s after the last measurement and while flag 1, 14 (no-body-fat
            // dialog) or 15 (electrode tips dialog) is set. For example, with lastMeasureTime
            // 10,000 and a step at 12,500, the gap of 2,500 is not over 3000, so the step is
            // ignored.
            if (System.currentTimeMillis() - lastMeasureTime > 3000
                    && !isFlagSet(1)
                    && !isFlagSet(14)
                    && !isFlagSet(15)) {
                stepFlags.put(5, true);
                setConnected(true);
                // A new weight reading starts over: the old balance is cleared and a fresh
                // tempWeightInfo is filled, then shown as step 11.
                if (step.equals(ICConstant.ICMeasureStep.ICMeasureStepMeasureWeightData)) {
                    balance = null;
                    tempWeightInfo = new WeightInfo();
                    ICWeightData weightData = (ICWeightData) data;
                    LogUtils.log(TAG, "ICMeasureStepMeasureWeightData--->" + weightData.weightLb + " 克 " + weightData.weightG + "  electrode:" + weightData.electrode);
                    tempWeightInfo = new WeightInfo();
                    DataUtil.fillWeightInfo(tempWeightInfo, weightData);
                    updateCardsWithStep(tempWeightInfo, 11);
                } else if (step.equals(ICConstant.ICMeasureStep.ICMeasureStepMeasureCenterData)) {
                    // 平衡数据 ICWeightCenterData
                    LogUtils.log(TAG, "--ICMeasureStepMeasureCenterData");
                    ICWeightCenterData center = (ICWeightCenterData) data;
                    // Flag 3 marks that centre data has arrived; the cards are then refreshed with
                    // the balance field, which a preceding weight step may have left null.
                    stepFlags.put(3, true);
                    Balance centerBalance = new Balance();
                    DataUtil.fillBalanceFromCenterData(centerBalance, center);
                    LogUtils.log(TAG, "--是否有平衡数据 " + centerBalance);
                    updateBalanceCards(balance);
                    // Only a stabilized centre packet creates a new balance, which DataUtil fills
                    // through the report; MeasureOver later copies it into stableBalance.
                    if (center.isStabilized) {
                        balance = new Balance();
                        WeightReport mWeightReport = new WeightReport.WeightReportBuilder()
                                .setBalance(balance)
                                .setWeightCenterData(center)
                                .build();
                        DataUtil.buildBalance(mWeightReport);
                    }
                } else if (step.equals(ICConstant.ICMeasureStep.ICMeasureStepAdcStart)) {
                    // Impedance measuring starts: the cards move to step 15 with a fresh
                    // WeightInfo built from this packet.
                    ICWeightData weightData = (ICWeightData) data;
                    WeightInfo weightInfo = new WeightInfo();
                    DataUtil.fillWeightInfo(weightInfo, weightData);
                    updateCardsWithStep(weightInfo, 15);

                    // Only eight-electrode readings with measure sounds on get the looping sound
                    // that plays while impedance is measured.
                    if (weightData.electrode == 0x08 && SpHelper.isMeasureSoundsOn()) {
                        // 开启声音时循环播放续测音效
                        DeviceInfo deviceInfo = GreenDaoManager.getDeviceByMac(device.getMac());
                        // Uses the first file in the device's sound-pack folder if its name
                        // contains ".mp3"; an empty path, an empty folder or another file falls
                        // back to the sound passed by id.
                        String soundFileDir = SoundPackManager.getInstance().getSoundPath(deviceInfo);
                        // Any earlier looping player is stopped and released before a new one is
                        // created, so two loops never overlap.
                        releaseSoundPlayer();
                        if (!TextUtils.isEmpty(soundFileDir) && FileUtils.listFilesInDir(soundFileDir).size() != 0) {
                            File file = FileUtils.listFilesInDir(soundFileDir).get(0);
                            if (file.isFile() && file.getName().contains(".mp3")) {

                                soundPlayer = MediaPlayer.create(GuestModeMeasureActivity.this, Uri.parse(file.getPath()));
                            } else {
                                soundPlayer = MediaPlayer.create(GuestModeMeasureActivity.this, 2131820545);
                            }
                        } else {
                            soundPlayer = MediaPlayer.create(GuestModeMeasureActivity.this, 2131820545);
                        }

                        // MediaPlayer.create returns null when it cannot build a player, so
                        // nothing is started in that case.
                        if (soundPlayer != null) {
                            soundPlayer.setLooping(true);
                            soundPlayer.start();
                        }
                    }

                } else if (step.equals(ICConstant.ICMeasureStep.ICMeasureStepAdcResult)) {
                    // 测量中数据

                } else if (step.equals(ICConstant.ICMeasureStep.ICMeasureStepHrStart)) {
                    // 开始测量心率
                    updateCardsWithStep(tempWeightInfo, 13);

                } else if (step.equals(ICConstant.ICMeasureStep.ICMeasureStepHrResult)) {
                    // Only a positive heart rate is written into the live info; zero or negative
                    // leaves the earlier value, and the cards still move to step 14.
                    ICWeightData weightData = (ICWeightData) data;
                    if (weightData.hr > 0) {
                        if (tempWeightInfo != null) {
                            tempWeightInfo.setHr(weightData.hr);
                        }
                    }
                    updateCardsWithStep(tempWeightInfo, 14);
                } else if (step.equals(ICConstant.ICMeasureStep.ICMeasureStepMeasureOver)) {
                    // 测量完毕
                    if (balance != null) {
                        // 保存平衡数据
                        stableBalance = balance;
                    }
                    // Ending the measurement clears flag 5 and stamps the time that starts the 3 s
                    // drop window.
                    stepFlags.put(5, false);
                    lastMeasureTime = System.currentTimeMillis();
                    ICWeightData weightData = (ICWeightData) data;
                    // The age adjustment runs before buildWeightInfo, so the final WeightInfo is
                    // built from the adjusted data.
                    AgeCalculator.adjustWeightByAge(user, weightData);
                    LogUtils.log(TAG, "数据ICMeasureStepMeasureOver  kg " + weightData.weightKg + "  lb "
                            + weightData.weightLb + " g  " + weightData.weightG + weightData.weightG
                            + " bfr" + weightData.bodyFatPercent + " 阻抗" + weightData.imp + " 算法 "
                            + weightData.bfaType + "  bmi: " + weightData.bmi + " vwc" + weightData.moisturePercent + " bm "
                            + weightData.boneMass + " 电极 " + weightData.electrode + "  age " + weightData.physicalAge
                            + " hr " + weightData.hr + " 八电极数据：" + weightData.impedances);
                    // Replaces weightInfo with a result built from this packet, the user and
                    // stableBalance, which is why the copy of balance above must happen first.
                    buildWeightInfo(device.getMac(), weightData, user);
                    updateBalanceCards(stableBalance);
                    // 开始播报语音
                    playSound();
                    // Stops the looping sound that began at impedance start, now that the
                    // completion cue has been played.
                    releaseSoundPlayer();
                    // Eight-electrode results go through the impedance and tips handling; all
                    // others go through the body-fat check.
                    if (weightData.electrode == 8) {
                        // 八电极测量返回
                        handleElectrodeFor(weightData, device.getMac());
                    } else {
                        // 其他测量返回
                        handleWeightFor(weightData);
                    }
                    // Runs after either branch, so a step-19 refresh made inside it is followed by
                    // this step-17 update of the final weightInfo.
                    updateCardsWithStep(weightInfo, 17);
                }

            }
        }

        @Override
        public void onReceiveUpgradePercent(ICDevice ICDevice, ICConstant.ICUpgradeStatus icUpgradeStatus, int i) {

        }

        // Accepts balance packets only after a stable weight (flag 4) and while flag 1 is clear.
        // Each packet pushes the 5 s timeout back: packets at 0, 2 and 4 s with none stabilized
        // make finishRunnable run at 9 s.
        @Override
        public void onReceiveWeightCenterData(ICDevice device, ICWeightCenterData data) {
            Log.e("BUGS_BUNNY", "onReceiveWeightCenterData: " + data);
            LogUtils.log(TAG, "收到平衡数据" + data.isStabilized);
            if (!isFlagSet(4) || isFlagSet(1)) {
                LogUtils.log(TAG, "收到平衡数据return");
                return;
            }
            stepFlags.put(1, false);
            stepFlags.put(3, true);
            HandlerUtil.removeCallbacks(handler, resetRunnable);
            HandlerUtil.removeCallbacks(handler, finishRunnable);
            handler.postDelayed(finishRunnable, 5000);
            Balance balance = new Balance();
            DataUtil.fillBalanceFromCenterData(balance, data);
            updateBalanceCards(balance);
            // A stabilized packet builds stableBalance with the account info and closes the phase
            // at once by posting finishRunnable right after removing its delayed copy, so it runs
            // once.
            if (data.isStabilized) {
                stepFlags.put(4, true);
                Log.e(TAG, "平衡稳定 左边百分比 ：" + data.leftPercent);
                Log.e(TAG, "平衡稳定 右边百分比 ：" + data.rightPercent);
                Log.e(TAG, "平衡稳定 getKg_scale_division ：" + data.kgScaleDivision);
                Log.e(TAG, "平衡稳定 getLb_scale_division ：" + data.lbScaleDivision);
                stableBalance = new Balance();
                WeightReport mWeightReport = new WeightReport.WeightReportBuilder()
                        .setBalance(stableBalance)
                        .setWeightCenterData(data)
                        .setAccountInfo(accountInfo)
                        .build();
                DataUtil.buildBalance(mWeightReport);
                HandlerUtil.removeCallbacks(handler, finishRunnable);
                handler.post(finishRunnable);
            }
        }

        @Override
        public void onReceiveDeviceInfo(ICDevice ICDevice, ICDeviceInfo icDeviceInfo) {

        }

        // Handles the ActionInfo weight flow: each packet refreshes tempWeightInfo as step 11, and
        // a stabilized one builds the final weightInfo with the user, bind info and recalculation,
        // shows step 17 and schedules resetRunnable for 3 s later.
        @Override
        public void onReceiveWeightData(ConnectedDevice connectedDevice, ActionInfo actionInfo) {
            Log.e("BUGS_BUNNY", "onReceiveWeightData: " + actionInfo);
            boolean measuringInApp = ScaleDeviceManager.getInstance().isHistoryDisabled() &&
                    ScaleDeviceManager.getInstance().isConnectedMac(connectedDevice.getMac());
            if (!isFlagSet(2) && !measuringInApp) {
                LogUtils.log(TAG, "onReceiveUnit  return");
                return;
            }
            stepFlags.put(5, true);
            WeightReport mWeightReport = new WeightReport.WeightReportBuilder().setWeightInfo(tempWeightInfo).setWeightData(actionInfo).build();
            DataUtil.buildWeightInfo(mWeightReport);
            updateCardsWithStep(tempWeightInfo, 11);
            // A weight must be stabilized and above 0.001 kg; a stabilized 0.0005 kg reading only
            // updates the live display.
            if (actionInfo.isStabilized && actionInfo.weightKg > 0.001) {
                if (actionInfo.physicalAge > 0) {
                    AgeCalculator.adjustWeightByAge(user, actionInfo);
                }
                Log.i(TAG, "体重kg:" + actionInfo.weightKg + " lb " + actionInfo.weightLb + "adc  " + actionInfo.imp);
                LogUtils.log(TAG, "体重kg:" + actionInfo.weightKg + " lb " + actionInfo.weightLb + "adc  " + actionInfo.imp
                        + " BMI" + actionInfo.bmi + " bfr" + actionInfo.bodyFatPercent + " 算法版本 " + actionInfo.algType + " 分度值 " + actionInfo.kgScaleDivision);
                stepFlags.put(4, true);
                BindInfo bindInfo = GreenDaoManager.getBindInfoByMac(connectedDevice.getMac());
                weightInfo = new WeightInfo();
                WeightReport weightReport = new WeightReport.WeightReportBuilder().setWeightInfo(weightInfo).setWeightData(actionInfo).setUser(user).setRecalculate(true).setAccountInfo(accountInfo).setBindInfo(bindInfo).build();
                DataUtil.buildWeightInfo(weightReport);
                updateCardsWithStep(weightInfo, 17);
                handler.postDelayed(resetRunnable, 3000);
            }

        }

        @Override
        public void onReceiveBattery(ICDevice ICDevice, int i) {

        }

        @Override
        public void onReceiveWeightUnitChanged(ICDevice device, ICConstant.ICWeightUnit unit) {
            // Stores the scale's new unit as the account's unit code before redrawing, so every
            // card formats with it.
            accountInfo.setWeight_unit(WeightFormatter.toUnitCode(unit));
            refreshCards(user, 19);
        }

    };

    /**
     * 更新连接状态
     *
     * @param connected
     */
    private void setConnected(boolean connected) {
        // Flag 9 caches the last published connection state; the cards are touched only when it
        // changes, and a missing value counts as changed, so the first call always publishes.
        Boolean oldValue = (Boolean) stepFlags.get(9);
        if (oldValue == null || oldValue != connected) {
            stepFlags.put(9, connected);
            updateConnectStatusView(connected);
        }
    }

    @Override
    public int initView(@Nullable Bundle savedInstanceState) {
        return 2131492991;
    }

    /**
     * 体重测量回调通知
     *
     * @param mTempWeightInfo
     */
    private void updateCardsWithStep(WeightInfo mTempWeightInfo, int infoType) {
        // Gives every card the same weight info, user, stableBalance (never the balance
        // parameter), account and electrode info. Steps 11–17 force connected, and any positive
        // step is stored. Types 3, 4 and 5 are always redrawn and type 8 only for steps 17–19;
        // others change in place without a redraw. For example, step 13 marks cards connected but
        // leaves type 8 undrawn.
        if (adapter != null) {
            List cards = adapter.getData();
            int cardSize = cards.size();
            for (int i = 0; i < cardSize; i++) {
                ICHomeCardInfo info = (ICHomeCardInfo) cards.get(i);

                int viewType = info.getViewType();

                info.setWeightInfo(mTempWeightInfo);
                info.setUser(user);
                info.setBalance(stableBalance);
                info.setAccountInfo(accountInfo);
                info.setElectrodeInfo(electrodeInfo);
                if (infoType == 11 ||
                        infoType == 12 ||
                        infoType == 13 ||
                        infoType == 14 ||
                        infoType == 15 ||
                        infoType == 16 ||
                        infoType == 17) {
                    info.setConnected(true);
                }
                if (infoType > 0) {
                    info.setMeasureStep(infoType);
                }

                if (viewType == 3 || viewType == 4 || viewType == 5) {
                    adapter.notifyItemChanged(i);
                } else if (viewType == 8) {
                    if (infoType == 17 || infoType == 18 || infoType == 19) {
                        adapter.notifyItemChanged(i);
                    }
                }
            }
        }
    }

    /**
     * 体重测量回调通知
     *
     * @param view_type
     */
    public void refreshCards(User user, int view_type) {
        // Redraws the weight cards first and then puts stableBalance back on the balance cards.
        updateCardsWithStep(weightInfo, view_type);
        updateBalanceCards(stableBalance);
    }


    /**
     * 通用事件
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void XXX(WeightListItem event) {
        // Code 12358 asks for the connect conditions only when the permission check does not
        // return 200; code 12357 opens the guide dialog unless the dialog field is showing.
        if (event.getCode() == 12358) {
            if (checkConnectPermission() != 200) {
                PermissionRequester.getInstance().requestConnectCondition(this,
                        (permission, granted) -> {
                            if ("FUNCTION_CONNECT".equals(permission)) {
                                return;
                            }
                        }
                );
            }
        } else if (event.getCode() == 12357) {
            if (dialog == null || !dialog.isShowing()) {
                getTipDialogHelper().showGuideDialog(dialog);
            }
        }
    }

    /**
     * 显示八电极测量提示弹框
     *
     * @param activity
     * @param icWeightData
     */
    public void showBfrTipsDialog(Context activity, ICWeightData icWeightData, String mac) {
        // Shows the electrode tips at most once per 14 days, which is 14 × 86,400,000 =
        // 1,209,600,000 ms since the stored time; otherwise it only refreshes the cards.
        long mSeprateTime = System.currentTimeMillis() - SpHelper.getLongSetting("LAST_TIME_NO_BFR_TIPS");
        if (mSeprateTime > 14 * 24 * 60 * 60 * 1000L) {
            // 设置提醒时间
            stepFlags.put(15, true);
            boolean em11Q7Enabled = FirmwareVersions.isKnownFirmware("", "", mac);
            int tipLevel;
            // A tip level is taken only when buildWeightInfo left exactly 10 impedances. If all
            // are below 100, the first value plus 0.1 is cut to an int, so 42.9 gives 43 and 42.85
            // gives 42; otherwise the level is 0. The list is then emptied so it is used once.
            if (pendingElectrodeTips && electrodeList != null && electrodeList.size() == 10) {
                tipLevel = BodyUnits.allBelow100(electrodeList) ? (int) (electrodeList.get(0) + 0.1) : 0;
                electrodeList = new ArrayList<>();
            } else {
                tipLevel = 0;
            }
            getTipDialogHelper().showEleGuideDialog("", null, tipLevel, false,
                    true, em11Q7Enabled, (checkBox) -> {
                        // Ticking the box stores the time under the same key the no-body-fat
                        // dialog reads, so it quiets both dialogs for 14 days.
                        if (checkBox) {
                            SpHelper.putLong("LAST_TIME_NO_BFR_TIPS", System.currentTimeMillis());
                        }
                        stepFlags.put(15, false);
                        refreshCards(user, 19);
                    });
            // Cleared after the dialog is requested, so the next result needs a new ten-value
            // impedance list to set a level.
            pendingElectrodeTips = false;
        } else {
            refreshCards(user, 19);
        }
    }

    /**
     * 无脂肪率提示弹框
     */
    private void showNoBfrDialog() {
        LogUtils.log(TAG, "no bfr dialog");
        // Uses the same 14-day window and stored time as the electrode tips dialog.
        if (System.currentTimeMillis() - SpHelper.getLongSetting("LAST_TIME_NO_BFR_TIPS") > 14 * 24 * 60 * 60 * 1000L) {
            // Flag 14 blocks step handling while this dialog is open and is cleared in its
            // callback.
            stepFlags.put(14, true);
            new DialogHelper(this).showCheckboxConfirmDialog(null, true, false,
                    ViewHelper.getAppString(2131887055),
                    ViewHelper.getAppString(2131887053).replace("\n\n", "\n").replace("\n", "\n\n"),
                    ViewHelper.getAppString(2131887054),
                    ViewHelper.getAppString(2131886915),
                    (checkBox) -> {
                        if (checkBox) {
                            SpHelper.putLong("LAST_TIME_NO_BFR_TIPS", System.currentTimeMillis());
                        }
                        stepFlags.put(14, false);
                    });
        }
    }

    /**
     * Creates the guide dialog manager on first use and reuses it after that.
     */
    private GuideDialogManager getTipDialogHelper() {
        if (tipDialog == null) {
            tipDialog = new GuideDialogManager(this);
        }
        return tipDialog;
    }

    /**
     * Adds an ICDevice for each MAC bound under the stored uid, or starts a scan when none is
     * bound, passing each result to connectDevice; the measuring flag makes repeat calls no-ops
     * until it is reset.
     */
    private void connectBoundDevices() {
        if (measuring) {
            return;
        }
        measuring = true;
        // 获取绑定过的体脂秤
        List binds = GreenDaoManager.getBindInfos
                (SPUtils.getInstance().getLong("uid"));
        ArrayList scanDeviceInfo = new ArrayList();

        if (binds != null && binds.size() > 0) {
            // 连接所有绑定过的体脂称
            for (BindInfo bindInfo : (List<BindInfo>) binds) {
                ICDevice scanResultModel1 = new ICDevice();
                scanResultModel1.setMac(bindInfo.getMac());
                scanDeviceInfo.add(scanResultModel1);
            }
            ScaleDeviceManager.getInstance().addDevices2(scanDeviceInfo);
        } else {
            // 说明没有绑定过秤，可直接扫描进行连接
            ScaleDeviceManager.getInstance().startScan2(info -> connectDevice(info));
        }
    }

    /**
     * Turns the permission check into a Bluetooth state code on the type-3 cards. Results -2, -5
     * and -3 always report their code and mark the scale disconnected. A -4 result is reported
     * unless this is a scan action while connected, so it falls through to 1004 in that case. Any
     * other result reports 1004 when connected and 1005 when not.
     */
    private void checkPermissionFlags(Boolean isScanAction) {
        int bluetoothState = checkConnectPermission();
        if (bluetoothState == -2) {
            updateBluetoothState(1001);
            stepFlags.put(9, false);
            return;
        } else if (bluetoothState == -4) {
            if ((isScanAction && !isFlagSet(9)) || !isScanAction) {
                updateBluetoothState(1002);
                stepFlags.put(9, false);
                return;
            }
        } else if (bluetoothState == -5) {
            updateBluetoothState(1006);
            stepFlags.put(9, false);
            return;
        } else if (bluetoothState == -3) {
            updateBluetoothState(1003);
            stepFlags.put(9, false);
            return;
        }
        if (isFlagSet(9)) {
            updateBluetoothState(1004);
        } else {
            updateBluetoothState(1005);
        }

    }

    /**
     * Reads a step flag and treats a missing map, missing key or null value as false.
     */
    private boolean isFlagSet(int flag) {
        if (stepFlags != null) {
            Boolean flags = (Boolean) stepFlags.get(flag);
            if (flags != null) {
                return flags;
            }
        }
        return false;
    }

    /**
     * 更新 蓝牙连接提示
     *
     * @param bluetoothState ble_state
     *
     */
    private void updateBluetoothState(int bluetoothState) {
        // Does nothing before a user and adapter exist; only type-3 cards carry the Bluetooth
        // state.
        if (user == null || adapter == null) {
            return;
        }
        List cards = adapter.getData();
        int cardSize = cards.size();
        for (int i = 0; i < cardSize; i++) {
            ICHomeCardInfo info = (ICHomeCardInfo) cards.get(i);
            if (info.getViewType() == 3) {
                info.setBluetoothState(bluetoothState);
                adapter.notifyItemChanged(i);
            }
        }
    }

    /**
     * Sets the given balance, which may be null, on every type-4 card and redraws it; null cards
     * are skipped.
     */
    private void updateBalanceCards(Balance balance) {
        if (adapter != null) {
            List cards = adapter.getData();
            int cardSize = cards.size();
            for (int i = 0; i < cardSize; i++) {
                ICHomeCardInfo info = (ICHomeCardInfo) cards.get(i);
                if (info != null && info.getViewType() == 4) {
                    info.setBalance(balance);
                    adapter.notifyItemChanged(i);
                }
            }
        }
    }

    /**
     * 更新 连接状态
     */
    private void updateConnectStatusView(boolean isConnected) {
        LogUtils.log(TAG, "setConnectStatusView:" + isConnected);
        if (adapter != null) {
            List cards = adapter.getData();
            int cardSize = cards.size();
            for (int i = 0; i < cardSize; i++) {
                ICHomeCardInfo info = (ICHomeCardInfo) cards.get(i);
                if (info.getViewType() == 4
                        || info.getViewType() == 5 ||
                        info.getViewType() == 3) {
                    if (info.getViewType() != 3
                            || info.isConnected() != isConnected) {
                        info.setConnected(isConnected);
                        adapter.notifyItemChanged(i);
                    }
                }
            }
        }
    }

    /**
     * Builds a fresh weightInfo from the packet, user, stableBalance, account and bind info, then
     * repairs it. An eight-electrode result without all-positive impedances gets an empty
     * impedance list and raw values. Any other result takes the packet's body fat and is refilled
     * when body fat or impedance is zero or less.
     */
    private void buildWeightInfo(String mac, ICWeightData icWeightData, User user) {
        //初始化重量信息
        weightInfo = new WeightInfo();
        BindInfo bindInfo = GreenDaoManager.getBindInfoByMac(mac);
        WeightReport weightReport = new WeightReport.WeightReportBuilder()
                .setWeightInfo(weightInfo).setWeightData(icWeightData).setUser(user)
                .setRecalculate(true).setBalance(stableBalance)
                .setAccountInfo(accountInfo).setBindInfo(bindInfo).build();
        DataUtil.buildWeightInfo(weightReport);
        ReportUtil.fillExtData(weightInfo, icWeightData, user);
        if (icWeightData.electrode == 0x08) {
            if (!DataUtil.hasAllPositiveAdc(icWeightData)) {
                // 没脂肪率   处理阻抗数据
                weightInfo.setAdc_list(DataUtil.listToCsv(new ArrayList<>()));
                DataUtil.fillWeightInfo(weightInfo, icWeightData);
            }
        } else {
            weightInfo.setBfr(icWeightData.bodyFatPercent);
            // 当脂肪率小于等于0时或者阻抗值小于等于0时
            if (weightInfo.getBfr() <= 0 || weightInfo.getAdc() <= 0) {
                DataUtil.fillWeightInfo(weightInfo, icWeightData);
            }
        }
        BodyUnits.applyAgeDefaults(user.getBirthday(), weightInfo);
        // Exactly 10 impedances from an eight-electrode result are kept for the tips dialog that
        // may follow in handleElectrodeFor.
        if (icWeightData.impedances != null && icWeightData.impedances.size() == 10
                && icWeightData.electrode == 0x08) {
            pendingElectrodeTips = true;
            electrodeList = icWeightData.impedances;
        }
        // Emptying the packet's impedances when there is no body fat makes updateElectrodeInfo
        // skip the limb recalculation, since it needs a non-empty list.
        if (weightInfo.getBfr() <= 0) {
            icWeightData.impedances = new ArrayList<>();
        }
    }

    /**
     * Set by buildWeightInfo and cleared by showBfrTipsDialog; together with electrodeList it
     * carries one result's impedances to the tips dialog.
     */
    private boolean pendingElectrodeTips;
    private List<Double> electrodeList;

    /**
     * 成年用户重新计算八电极四肢数据
     */
    private void updateElectrodeInfo(ICWeightData icWeightData) {
        // Needs a non-empty, all-positive list and an age of at least 18; for a 17-year-old the
        // earlier electrodeInfo, possibly null, is kept.
        if (icWeightData.impedances.size() > 0 && DataUtil.allPositive(icWeightData.impedances)
                && AgeCalculator.getAge(user.getBirthday()) >= 18) {
            electrodeInfo = new ElectrodeInfo();
            DataUtil.fillElectrodeInfo(electrodeInfo, icWeightData);
            LogUtils.log(TAG, "韩语八电极四肢重算后" + electrodeInfo.toString());
        }
    }

    /**
     * Recalculates limb data when all impedances are positive, then either opens the tips dialog
     * when body fat needs recalculating or refreshes the cards as step 19.
     */
    private void handleElectrodeFor(ICWeightData icWeightData, String mac) {
        if (DataUtil.hasAllPositiveAdc(icWeightData)) {
            updateElectrodeInfo(icWeightData);
        }
        if (DataUtil.needsBodyFatRecalc(icWeightData, weightInfo, user)) {
            LogUtils.log(TAG, "---- showEleDvMeasureTips");
            showBfrTipsDialog(this, icWeightData, mac);
            return;
        }
        LogUtils.log(TAG, "----  onStableEightElectrodeMeasurement");
        refreshCards(user, 19);
    }

    private void handleWeightFor(ICWeightData icWeightData) {
        // Records the packet's body-fat algorithm on the account before the cards are redrawn.
        accountInfo.setBfa_type(icWeightData.bfaType.getValue());
        LogUtils.log(TAG, " --------赋值体重4" + weightInfo.toString());
        if (weightInfo != null) {
            playSoundIfEnabled(true);
            // When a re-measure is needed, the dialog replaces the refresh here; the step-17
            // update after the branch still redraws the cards.
            if (DataUtil.needsAdcRemeasure(weightInfo, user, false)) {
                showNoBfrDialog();
                return;
            }
            refreshCards(user, 19);
        }
    }

    /**
     * Does nothing with measure sounds off. Any exception from creating or starting the cue is
     * caught, so the 1000 ms vibration still runs; each new cue first releases the last one, and a
     * finished cue releases itself.
     */
    private void playSound() {
        if (SpHelper.isMeasureSoundsOn()) {
            try {
                releaseStartPlayer();
                startPlayer = MediaPlayer.create(this, 2131820544);
                startPlayer.setOnCompletionListener(player -> releaseStartPlayer());
                startPlayer.start();
            } catch (Exception e) {
            }
            VibrationUtils.vibrate2(this, 1000L);
        }
    }

    private void playSoundIfEnabled(boolean enable) {
        if (enable) {
            playSound();
        }
    }

    /**
     * Stops the loop if it is playing and releases it; an IllegalStateException from a player in
     * the wrong state is caught.
     */
    private void releaseSoundPlayer() {
        if (soundPlayer != null) {
            try {
                if (soundPlayer.isPlaying()) {
                    soundPlayer.stop();
                }
                soundPlayer.release();
            } catch (IllegalStateException e) {
            }
        }
    }

    private void releaseStartPlayer() {
        if (startPlayer != null) {
            // Setting the field to null makes a second release call a no-op.
            startPlayer.release();
            startPlayer = null;
        }
    }

    /**
     * 连接设备
     *
     * @param info
     */
    private void connectDevice(DeviceInfo info) {
        // Devices the type check rejects are skipped and scanning goes on; the first accepted one
        // stops the scan and is kept in device so onDestroy can remove it.
        String mac = info.getMac();
        if (!DeviceTypeChecker.isNotSpecialType(info)) {
            return;
        }
        // 停止扫描
        ScaleDeviceManager.getInstance().stopScan2();
        device = new ICDevice();
        device.setMac(mac);
        // 连接设备
        ScaleDeviceManager.getInstance().addDevice2(device);
    }

    /**
     * 初始化数据
     *
     * @param savedInstanceState
     */
    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        // The screen needs a USER extra and closes at once without one. The user's ids are zeroed,
        // and a 6005 event with 1 is posted, which onDestroy mirrors with 0.
        User newUser = getIntent().getParcelableExtra("USER");
        user = newUser;
        if (user == null) {
            finish();
            return;
        }
        user.setUid(0L);
        user.setSuid(0L);
        EventBus.getDefault().post(
                new WeightListItem(6005, 1L));
        // The flags exist before registerListeners runs, because every callback reads them.
        stepFlags = DataUtil.createStepFlags();
        // Flag 2 marks the measuring screen as shown (MeasureFragment sets it when visible): the
        // callbacks drop every step without it.
        stepFlags.put(2, true);
        accountInfo = AccountHelper.loadAccount();
        if (accountInfo == null) {
            accountInfo = new AccountInfo();
            accountInfo.setUid(0L);
            accountInfo.setMsuid(0L);
            accountInfo.setActive_suid(0L);
        }
        StatusBarUtils.setColor(this, themeColor);
        registerListeners();
        tvTitle.setText(ViewHelper.getAppString(2131886697));
        // With the SDK ready it connects and pushes the user now; otherwise init is called and
        // bluetoothListener does both when it reports Bluetooth enabled.
        if (ScaleDeviceManager.getInstance().isSdkInitialized()) {
            connectBoundDevices();
            ScaleDeviceManager.getInstance().updateBaseUserInfo2(user, accountInfo, true, "");
        } else {
            ScaleDeviceManager.getInstance().init(this);
        }
        // Callbacks that arrive before this line find no adapter and skip their card updates; the
        // step-19 refresh below then shows the current state.
        initCards();
        applyTheme();
        refreshCards(user, 19);
    }

    private void registerListeners() {
        ScaleDeviceManager.getInstance().addInitListener(bluetoothListener);
        ScaleDeviceManager.getInstance().addBleStateListener(bluetoothStateListener);
        ScaleDeviceManager.getInstance().addConnectionListener(connectStateListener);
        ScaleDeviceManager.getInstance().addWeightListener(measureListener);
    }

    @Override
    public void setupActivityComponent(@NonNull AppComponent appComponent) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Posted Runnables are removed first so none runs after the players and listeners are
        // released.
        handler.removeCallbacks(resetRunnable);
        handler.removeCallbacks(finishRunnable);
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        releaseStartPlayer();
        releaseSoundPlayer();
        ScaleDeviceManager.getInstance().removeInitListener(bluetoothListener);
        ScaleDeviceManager.getInstance().removeBleStateListener(bluetoothStateListener);
        ScaleDeviceManager.getInstance().removeConnectionListener(connectStateListener);
        ScaleDeviceManager.getInstance().removeWeightListener(measureListener);
        ScaleDeviceManager.getInstance().stopScan2();
        // Only a device added by connectDevice is removed here; devices added from bindings
        // through addDevices2 are not kept in this field.
        if (device != null) {
            ScaleDeviceManager.getInstance().removeDevice2(device);
        }
        // Posts the 6005 event with 0, pairing it with the 1 sent from initData.
        EventBus.getDefault().post(
                new WeightListItem(6005, 0L));
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Each focus change re-reads permissions as a scan action, so a -4 result is hidden while
        // connected.
        checkPermissionFlags(Boolean.TRUE);
    }

    /**
     * Rebuilds the card list from the current weight, electrode and user data, and reuses the
     * adapter if one is already attached. A new adapter gets a null item animator, so
     * notifyItemChanged redraws without change animations.
     */
    private void initCards() {
        cards.clear();
        cards.addAll(DataUtil.buildWeightHomeCards(
                weightInfo, electrodeInfo, user));
        if (adapter != null && rcyMain.getAdapter() != null) {
            adapter.setNewData(cards);
        } else {
            adapter = new GuestModeMeasureAdapter(cards);
            rcyMain.setItemAnimator(null);
            adapter.bindToRecyclerView(rcyMain);
        }
    }

    private void applyTheme() {
        // Paints the toolbar and overscroll edge in the saved theme color, with white title and
        // back icon.
        toolbar.setBackgroundColor(themeColor);
        tvTitle.setTextColor(Color.WHITE);
        ThemeColorUtils.tintImageViews(Color.WHITE, ivBack);
        ThemeColorUtils.setOverScrollEdgeColor(rcyMain, themeColor);
    }


}
