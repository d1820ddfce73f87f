/*
 * Shows and records a height measurement for the active user, either read live from a bound ruler
 * device over Bluetooth or confirmed from the on-screen ruler. initData loads the bound devices,
 * the account, the user and the newest height record, themes the screen, and moves the HeightView
 * ruler to an index of height times ten, in centimetres or inches depending on the account's ruler
 * unit. Live ruler callbacks overwrite the current height and move the ruler. Device history
 * callbacks and the confirm button each build a HeightInfo, save it locally and upload it through
 * the presenter, whose success callback then opens the chart or updates the profile. onDestroy
 * undoes the listener, device and EventBus registrations made at start.
 */
package cn.daldenix.daldenix.mvp.ui.activity;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.LinearInterpolator;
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
import cn.daldenix.daldenix.app.base.WeightListItem;
import cn.daldenix.daldenix.app.utils.AccountHelper;
import cn.daldenix.daldenix.app.utils.CryptoUtils;
import cn.daldenix.daldenix.app.utils.DateTimeUtils;
import cn.daldenix.daldenix.app.utils.ImageLoader2;
import cn.daldenix.daldenix.app.utils.LogUtils;
import cn.daldenix.daldenix.app.utils.RoundUtils;
import cn.daldenix.daldenix.app.utils.SpHelper;
import cn.daldenix.daldenix.app.utils.StatusBarUtils;
import cn.daldenix.daldenix.app.utils.ThemeColorUtils;
import cn.daldenix.daldenix.app.utils.ViewHelper;
import cn.daldenix.daldenix.dao.GreenDaoManager;
import cn.daldenix.daldenix.mvp.model.entity.AccountInfo;
import cn.daldenix.daldenix.mvp.model.entity.BindInfo;
import cn.daldenix.daldenix.mvp.model.entity.HeightInfo;
import cn.daldenix.daldenix.mvp.model.entity.User;
import cn.daldenix.daldenix.mvp.model.entity.WeightInfo;
import cn.daldenix.daldenix.mvp.model.response.RegisterOrLoginResponse;
import cn.daldenix.daldenix.mvp.model.response.UserOperatingResponse;
import cn.daldenix.daldenix.mvp.presenter.UserPresenter;
import cn.daldenix.daldenix.widget.HeightView;
import cn.galvilio.icdevicemanager.ICDeviceManagerSettingManager;
import cn.galvilio.icdevicemanager.model.data.ICRulerData;
import cn.galvilio.icdevicemanager.model.device.ICDevice;
import cn.galvilio.icdevicemanager.model.other.ICConstant;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.jess.arms.di.component.AppComponent;
import com.tencent.mars.xlog.Log;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.calc.AgeCalculator;
import app.calc.BodyUnits;
import app.manager.ClientDataAuthManager;
import bluetooth.BleStateListener;
import bluetooth.BluetoothState;
import bluetooth.ConnectStateListener;
import bluetooth.ConnectedDevice;
import bluetooth.ConnectionState;
import bluetooth.RulerUnitListener;
import bluetooth.ScaleDeviceManager;
import component.DaggerActivityComponent;
import api.ActivityView;
import logging.Logger;
import module.UserModule;

/**
 * Receives ruler readings, connection changes, Bluetooth on/off and device-setting results from
 * the device manager, and presenter results through ActivityView. The presenter is injected in
 * setupActivityComponent.
 */
public class HeightMeasureActivity extends SuperActivity<UserPresenter> implements ActivityView, RulerUnitListener,
        ConnectStateListener, BleStateListener, ICDeviceManagerSettingManager.ICSettingCallback {
    /**
     * Holds the one animator that spins clamHeightBtn; startRotateAnimation cancels it before
     * replacing it, so two spins never run on the view at once.
     */
    private ObjectAnimator rotationAnimator;
    @BindView(R.id.tool_img)
    ImageView back;
    @BindView(R.id.height_measure_top_cl)
    ConstraintLayout heightMeasureTopCl;
    @BindView(R.id.height_percent_point)
    AppCompatImageView heightRsPoint;
    @BindView(R.id.height_measure_midresult)
    AppCompatTextView heightMeasureMidResult;
    @BindView(R.id.height_measure_result)
    AppCompatTextView heightMeasureResult;
    @BindView(R.id.heigth_measure_result_unit)
    AppCompatTextView heightMeasureResultUnit;
    @BindView(R.id.height_unit)
    AppCompatTextView heightUnit;
    @BindView(R.id.height_measure_result_title)
    AppCompatTextView heightMeasureResultTitle;
    @BindView(R.id.height_ruler)
    HeightView heightRuler;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tool_title)
    TextView toolbarTitle;
    @BindView(R.id.toobar_tv_edit)
    TextView toolRightTv;
    @BindView(R.id.tool_right_img)
    ImageView toolBarImg;
    @BindView(R.id.iv_history)
    AppCompatTextView ivHistory;
    @BindView(R.id.baby_height_avt)
    AppCompatImageView babyHeightAvt;
    @BindView(R.id.height_compare)
    AppCompatTextView heightCompare;
    @BindView(R.id.confirm_btn)
    AppCompatButton confirmBtn;
    @BindView(R.id.clam_height_btn)
    AppCompatImageView clamHeightBtn;
    @BindView(R.id.baby_name)
    AppCompatTextView babyName;
    private User user;
    private int themeColor;
    private AccountInfo accountInfo;
    /**
     * Created with the no-argument constructor while the activity is built, so posted tasks run on
     * the main thread; it carries the delayed ruler moves and unit pushes.
     */
    private Handler handler = new Handler();
    /**
     * Set true after a device history record is uploaded and false after a manual confirm; the
     * action-3 branch of onUserOperatingSuccess acts only when it is false.
     */
    private boolean measuredFromDevice;
    /**
     * Raw list of BindInfo for the stored uid; read when connecting at start or when Bluetooth
     * turns on, and again in onDestroy to remove the same devices.
     */
    private List bindInfos;
    /**
     * Device id of the latest bind info matching the mac of received ruler data; it stays null
     * until such data arrives, and confirm stores it as-is.
     */
    private String deviceId;
    /**
     * Copy of the record last saved by the confirm button, checked after a successful upload.
     */
    private HeightInfo lastHeightInfo;
    /**
     * Current height shown on screen and saved on confirm; in cm mode heightCm drives text and
     * ruler index, otherwise heightInch does. heightValue holds the raw height from a record or
     * device.
     */
    private double heightCm, heightInch, heightValue;
    /**
     * 0 selects the centimetre branches; any other value takes the inch branches, while the ruler
     * is set to inch mode only for 1.
     */
    private int rulerUnit;

    /**
     * Height records loaded once in initData; element 0 is taken as the current height, and the
     * chart button needs the list to be non-empty.
     */
    private List historyList;
    /**
     * Starts at 0, so the first initData always fetches; later calls fetch only if more than 3000
     * ms have passed.
     */
    private long lastSyncTime;
    /**
     * Ruler line index, the height times ten; for example 170.4 cm gives index 1704.
     */
    private int rulerIndex;

    @Override
    public int initView(Bundle savedInstanceState) {
        // Layout id handed to the base activity, which inflates and binds the views before
        // initData.
        return R.layout.activity_height_measure2;
    }

    /**
     * Wraps each bound mac in an ICDevice, pushes the account's ruler unit for that mac, then
     * hands the whole list to the device manager at once. Needs accountInfo loaded first; used at
     * start and when Bluetooth turns on.
     */
    private void connectBoundDevices() {
        if (bindInfos != null) {
            List<ICDevice> deviceList = new ArrayList<>();
            for (Iterator it = bindInfos.iterator(); it.hasNext(); ) {
                BindInfo bindInfo = (BindInfo) it.next();
                ICDevice iCDevice = new ICDevice();
                iCDevice.setMac(bindInfo.getMac());
                deviceList.add(iCDevice);
                ScaleDeviceManager.getInstance().setHeightUnit(bindInfo.getMac(), accountInfo.getRuler_unit());
            }
            ScaleDeviceManager.getInstance().addDevices2(deviceList);
        }
    }

    /**
     * Runs 500 ms after onDataUpdated has recomputed rulerIndex.
     */
    private void moveRulerToSavedIndex() {
        heightRuler.setCurrentLineIndex(rulerIndex);
    }

    /**
     * Only pushes the account's ruler unit for the device passed in the "bind" extra; posted one
     * second after start.
     */
    private void connectDevice(BindInfo bindInfo) {
        ScaleDeviceManager.getInstance().setHeightUnit(bindInfo.getMac(), accountInfo.getRuler_unit());
    }

    /**
     * Listeners and EventBus are registered before any data is loaded. The account must be loaded
     * before connectBoundDevices and rulerUnit, because both read its ruler unit.
     */
    @Override
    public void initData(Bundle bundle) {
        ScaleDeviceManager.getInstance().addRulerListener(this);
        ScaleDeviceManager.getInstance().addConnectionListener(this);
        ScaleDeviceManager.getInstance().addBleStateListener(this);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        bindInfos = GreenDaoManager.getBindInfosType7(SpHelper.getUid());
        accountInfo = AccountHelper.loadAccount();
        // Must follow loadAccount, since it calls getRuler_unit for every bound mac.
        connectBoundDevices();
        rulerUnit = accountInfo.getRuler_unit();
        themeColor = SpHelper.getThemeColor();
        toolbarTitle.setText(ViewHelper.getStringByName("no_connect", this, R.string.no_connect));
        confirmBtn.setText(ViewHelper.getStringByName("confirm", this, R.string.confirm));
        Log.i(TAG, "initData");
        StatusBarUtils.setStatusBarColor(this, themeColor);
        toolbar.setBackgroundColor(themeColor);
        heightMeasureTopCl.setBackgroundColor(themeColor);
        ThemeColorUtils.tintImageViewsWithContext(themeColor, this, clamHeightBtn);
        // -1 is the colour int 0xFFFFFFFF, opaque white, for the title and the back arrow.
        toolbarTitle.setTextColor(-1);
        back.setColorFilter(-1);
        heightRuler.setHighLightColor(themeColor);
        heightRsPoint.setColorFilter(themeColor);
        heightMeasureResult.setTextColor(themeColor);
        heightRuler.setDisbandScroll(true);
        // Inch scale only when the unit is exactly 1.
        heightRuler.setInch(rulerUnit == 1);
        // An optional Parcelable "bind" extra marks the title as connected and pushes the unit for
        // that device one second later.
        BindInfo bindInfo = this.getIntent().getParcelableExtra("bind");
        if (bindInfo != null) {
            toolbarTitle.setText(ViewHelper.getStringByName("connected", this, R.string.connected));
            handler.postDelayed(() -> this.connectDevice(bindInfo), 1000);
        }
        user = GreenDaoManager.getUser(accountInfo.getUid(), accountInfo.getActive_suid());
        confirmBtn.setBackground(ThemeColorUtils.createRoundRectDrawable(themeColor, SizeUtils.dp2px(25f)));
        historyList = GreenDaoManager.getHeightsByCm(accountInfo.getUid(), accountInfo.getActive_suid());
        // Throttles fetchUnknownHeightData to one call per 3000 ms.
        if(System.currentTimeMillis() - lastSyncTime >3000){
            lastSyncTime = System.currentTimeMillis();
            mPresenter.fetchUnknownHeightData();
        }
        ivHistory.setText(ViewHelper.getStringByName("history_record", this, R.string.history_record));
        heightCompare.setText(ViewHelper.getStringByName("chart", this, R.string.chart));
        heightMeasureResultTitle.setText(ViewHelper.getStringByName("report_height_key", this, R.string.report_height_key));
        babyName.setText(user.getNickname());
        ImageLoader2.loadCircleAvatar(this, user.getPhoto(), babyHeightAvt, user.getSex());
        // Prefers the newest stored record; with no records, the profile height is used and
        // converted to inches with one-decimal rounding.
        if (historyList != null && historyList.size() > 0) {

            heightCm = RoundUtils.round1(((HeightInfo) historyList.get(0)).getHeight_cm());
            heightInch = RoundUtils.round1(((HeightInfo) historyList.get(0)).getHeight_inch());
            heightValue = ((HeightInfo) historyList.get(0)).getHeight();
            LogUtils.log(TAG, "最新身高记录 " + ((HeightInfo) historyList.get(0)).toString());
            // A record with no inch value gets it converted from centimetres; unlike the profile
            // branch, this result is not rounded.
            if (heightInch <= 0) {
                heightInch = BodyUnits.cmToInches(heightCm);
            }
        } else {
            heightCm = user.getHeight();
            heightInch = RoundUtils.round1(BodyUnits.cmToInches(heightCm));
        }
        // Each ruler change rewrites the result texts from heightCm and heightInch through
        // updateResultDisplay.
        heightRuler.setOnItemChangedListener((index, value) -> {
            updateResultDisplay(index, value);
        });
        // Centimetre mode uses 2540 ruler lines and inch mode 1000; with inches, 66.9 gives index
        // 669.
        if (accountInfo.getRuler_unit() == 0) {
            heightRuler.setLines(2540);
            heightRuler.setOutSideLine(10);
            heightMeasureResult.setText(String.valueOf(heightCm));
            heightMeasureMidResult.setText(String.valueOf(heightCm));
            heightMeasureResultUnit.setText("cm");
            heightUnit.setText("cm");
            // The index is rounded, so a height stored as a float keeps its line.
            rulerIndex = (int) Math.round(heightCm * 10f);
        } else {
            heightRuler.setLines(1000);
            heightRuler.setOutSideLine(10);
            heightMeasureResult.setText(BodyUnits.formatFeetInches(heightInch));
            heightMeasureMidResult.setText(BodyUnits.formatFeetInches(heightInch));
            heightMeasureResultUnit.setText("");
            heightUnit.setText("inch");
            rulerIndex = (int) Math.round(heightInch * 10f);
        }
        // The ruler moves 500 ms later through the handler, so onDestroy can drop the move if it
        // is still pending.
        handler.postDelayed(() -> moveRulerToInitialIndex(), 500);
    }

    /**
     * Picks the text by rulerUnit: plain centimetres with a "cm" label, or a feet-and-inches
     * string with an empty result unit and an "inch" label. It reads the fields, and i and v are
     * only logged.
     */
    private void updateResultDisplay(int i, float v) {

        if (rulerUnit == 0) {
            heightMeasureResultUnit.setText("cm");
            heightUnit.setText("cm");
            heightMeasureResult.setText(String.valueOf(heightCm));
            heightMeasureMidResult.setText(String.valueOf(heightCm));
        } else {
            heightMeasureResultUnit.setText("");
            heightUnit.setText("inch");
            Log.v("HeightMeasure inch", BodyUnits.formatFeetInches(heightInch) + "  " + heightInch);
            heightMeasureResult.setText(BodyUnits.formatFeetInches(heightInch));
            heightMeasureMidResult.setText(BodyUnits.formatFeetInches(heightInch));
        }
        Logger.log("setOnItemChangedListener +index " + i + " value " + heightCm);
    }

    /**
     * Runs 500 ms after initData has set rulerIndex.
     */
    private void moveRulerToInitialIndex() {
        heightRuler.setCurrentLineIndex(rulerIndex);
    }

    /**
     * Pushes the account's ruler unit to a device that has just connected.
     */
    private void connectDeviceFromEvent(ConnectedDevice connectedDevice) {
        ScaleDeviceManager.getInstance().setHeightUnit(connectedDevice.getMac(), accountInfo.getRuler_unit());
    }

    /**
     * Linear interpolation and a 900 ms period with infinite repeat give a steady spin of 0 to 360
     * degrees until cancelled.
     */
    private void startRotateAnimation() {
        if (rotationAnimator != null) {
            rotationAnimator.cancel();
        }

        rotationAnimator = ObjectAnimator.ofFloat(clamHeightBtn, "rotation", 0, 360);
        rotationAnimator.setInterpolator(new LinearInterpolator());
        rotationAnimator.setDuration(900);
        rotationAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        rotationAnimator.start();
    }

    @Override
    public void setupActivityComponent(AppComponent appComponent) {
        // Builds the Dagger component with a UserModule bound to this view and injects mPresenter.
        DaggerActivityComponent.builder().appComponent(appComponent).userModule(new UserModule(this)).build().injectHeightMeasureActivity(this);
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


    @Override
    public void showLoading() {
        com.jess.arms.mvp.a_2.d(this);
    }

    @Override
    public void hideLoading() {
        com.jess.arms.mvp.a_2.a(this);
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    /**
     * Handles presenter results by action code. Code 3 acts only for a manual confirm. Codes -1
     * and 4 open the height chart for the user.
     */
    @Override
    public void onUserOperatingSuccess(UserOperatingResponse response, int action) {
        if (action == 3) {
            if (!measuredFromDevice) {
                // Under 16 and taller than the profile height: update the profile before showing the chart
                if (AgeCalculator.getAge(user.getBirthday()) < 16 && heightCm > user.getHeight()) {
                    user.setHeight((int) heightCm);
                    GreenDaoManager.saveOrUpdateUser(user);
                    mPresenter.modifySubUser(user.getSuid(), user.getNickname(), user.getSex(), user.getBirthday(), (int) heightCm, user.getTarget_weight(), user.getPeople_type(), user.getPhoto());
                } else {
                    Intent intent = new Intent(this, HeightChartActivity.class);
                    intent.putExtra("USER", user);
                    startActivity(intent);
                }

                // When the confirmed record's suid equals the account's msuid, the record and its
                // device id go to ClientDataAuthManager.logInvalidPostData.
                if (this.lastHeightInfo != null && accountInfo != null && accountInfo.getMsuid() != null && accountInfo.getMsuid().equals(lastHeightInfo.getSuid())) {
                    ClientDataAuthManager.getInstance().logInvalidPostData(lastHeightInfo, lastHeightInfo.getDevice_id());
                }
            }
        } else if (action == -1) {
            Intent intent = new Intent(this, HeightChartActivity.class);
            intent.putExtra("USER", user);
            startActivity(intent);
        } else if (action == 4) {
            Intent intent = new Intent(this, HeightChartActivity.class);
            intent.putExtra("USER", user);
            startActivity(intent);
        }
    }


    @Override
    public void onSettingResult(ICConstant.ICSettingCallBackCode code) {
        // Device setting results are only logged.
        LogUtils.log(TAG, code.toString());
    }

    /**
     * Merges server heights into the local store: only records not marked deleted and whose data
     * id is not stored yet are kept, marked sys 0 and saved in one batch.
     */
    @Override
    public void onLoginSuccess(RegisterOrLoginResponse response) {
        if (response.getHeight_list() != null && response.getHeight_list().size() > 0) {
            List<HeightInfo> heights = response.getHeight_list();
            List<HeightInfo> hs = new ArrayList<>();
            for (int i = 0; i < heights.size(); i++) {
                if (heights.get(i).getIs_deleted() == 0) {
                    if (GreenDaoManager.getHeightByDataId(heights.get(i).getData_id()) == null) {
                        heights.get(i).setSys(0);
                        hs.add(heights.get(i));
                    }

                }

            }
            if (hs.size() > 0) {
                Logger.log(" --" + hs.size());
                GreenDaoManager.saveHeights(hs);
            }
        }
        // The clam button is shown and spinning while the account has deleted heights, and hidden
        // with the spin cancelled otherwise.
        List list = GreenDaoManager.getDeletedHeights(accountInfo.getUid());
        if (list != null && list.size() > 0) {
            startRotateAnimation();
            clamHeightBtn.setVisibility(View.VISIBLE);
        } else {
            if (rotationAnimator != null) {
                rotationAnimator.cancel();
            }
            clamHeightBtn.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * EventBus delivers this on the main thread; only codes 0x4b and 0x37f act. It refreshes the
     * clam button, reloads the newest height as initData does and repositions the ruler, but the
     * ruler line counts stay as initData set them.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataUpdated(WeightListItem weightListItem) {
        if (weightListItem.getCode() == 0x4b || weightListItem.getCode() == 0x37f) {
            List list = GreenDaoManager.getDeletedHeights(accountInfo.getUid());
            if (list != null && list.size() > 0) {
                startRotateAnimation();
                clamHeightBtn.setVisibility(View.VISIBLE);
            } else {
                if (rotationAnimator != null) {
                    rotationAnimator.cancel();
                }
                clamHeightBtn.setVisibility(View.INVISIBLE);
            }
            if (accountInfo != null) {
                List<HeightInfo> heightInfoList = GreenDaoManager.getHeightsByCm(accountInfo.getUid(), accountInfo.getActive_suid());
                if (heightInfoList != null && heightInfoList.size() > 0) {
                    heightCm = RoundUtils.round1(heightInfoList.get(0).getHeight_cm());
                    heightInch = RoundUtils.round1(heightInfoList.get(0).getHeight_inch());
                    heightValue = heightInfoList.get(0).getHeight();
                    LogUtils.log(TAG, "最新身高记录 " + heightInfoList.get(0).toString());
                    if (heightInch <= 0) {
                        heightInch = BodyUnits.cmToInches(heightCm);
                    }
                } else {
                    heightCm = user.getHeight();
                    heightInch = RoundUtils.round1(BodyUnits.cmToInches(heightCm));
                }
                if (accountInfo.getRuler_unit() == 0) {
                    heightMeasureResult.setText(String.valueOf(heightCm));
                    heightMeasureMidResult.setText(String.valueOf(heightCm));
                    heightMeasureResultUnit.setText("cm");
                    heightUnit.setText("cm");
                    // Same index rule as initData: the height times 10, rounded.
                    rulerIndex = (int) Math.round(heightCm * 10);
                } else {

                    heightMeasureResult.setText(BodyUnits.formatFeetInches(heightInch));
                    heightMeasureMidResult.setText(BodyUnits.formatFeetInches(heightInch));
                    heightMeasureResultUnit.setText("");
                    heightUnit.setText("inch");
                    rulerIndex = (int) Math.round(heightInch * 10);
                }

                // Ruler move is delayed 500 ms, as in initData.
                handler.postDelayed(() -> moveRulerToSavedIndex(), 500);
            }
        }

    }

    /**
     * Live reading: refreshes deviceId, takes centimetres and inches from the device and moves the
     * ruler. The index is truncated, not rounded: 170.46 cm gives 1704.
     */
    @Override
    public void onReceiveRulerData(ICDevice iCDevice, ICRulerData iCRulerData) {
        BindInfo bindInfo = GreenDaoManager.getLastBindInfoByMac(iCDevice.getMac());
        if (bindInfo != null) {
            deviceId = bindInfo.getDevice_id();

        }

        Logger.log(TAG + "onReceiveRulerData" + iCDevice.getMac() + " cm :" + iCRulerData.distanceCm + " inch :" + iCRulerData.distanceIn + " mm :" + iCRulerData.distance);
        // Any reading means a device is talking, so the title switches to connected.
        toolbarTitle.setText(ViewHelper.getStringByName("connected", this, R.string.connected));
        heightCm = iCRulerData.distanceCm;
        heightInch = iCRulerData.distanceIn;
        heightValue = iCRulerData.distanceCm;
        if (rulerUnit == 0) {
            int current = (int) (heightCm * 10f);
            LogUtils.log(TAG, "index--> " + current);
            heightRuler.setCurrentLineIndex(current);
        } else {
            heightRuler.setCurrentLineIndex((int) (heightInch * 10f));
        }
    }

    /**
     * Stored reading from the device: only positive centimetre values are kept. The record gets
     * suid 0, sys 1, the raw distance as height and the device's own measured time, then it is
     * saved and uploaded.
     */
    @Override
    public void onReceiveRulerHistoryData(ICDevice iCDevice, ICRulerData iCRulerData) {
        LogUtils.log(TAG, "onReceiveRulerHistoryData: " + iCRulerData.distanceCm + "  " + iCRulerData.distanceIn);

        BindInfo bindInfo = GreenDaoManager.getLastBindInfoByMac(iCDevice.getMac());

        if (bindInfo != null) {
            deviceId = bindInfo.getDevice_id();
        }

        if (iCRulerData.distanceCm > 0) {
            HeightInfo heightInfo = new HeightInfo();
            if (accountInfo == null) {
                // Reloads the account if it is not loaded yet, since uid is read next.
                accountInfo = AccountHelper.loadAccount();
            }
            if (deviceId != null) {
                heightInfo.setDevice_id(deviceId);
            } else {
                heightInfo.setDevice_id("123");
            }

            heightInfo.setUid(accountInfo.getUid());
            heightInfo.setSuid(0L);
            heightInfo.setSys(1);
            heightInfo.setHeight_cm((float) iCRulerData.distanceCm);
            heightInfo.setHeight_inch((float) iCRulerData.distanceIn);
            heightInfo.setHeight(iCRulerData.distance);
            heightInfo.setMeasured_time(iCRulerData.time);
            // Each record gets a new data id, the MD5 of a random UUID, so repeated readings do
            // not share an id.
            heightInfo.setData_id(CryptoUtils.md5(UUID.randomUUID().toString()));
            GreenDaoManager.updateHeight(heightInfo);
            if (clamHeightBtn != null) {
                clamHeightBtn.setVisibility(View.VISIBLE);
                startRotateAnimation();
            }
            // Marks the upload as device data, so its success does not trigger the manual-confirm
            // handling.
            measuredFromDevice = true;
            if (mPresenter != null) {
                mPresenter.uploadHeightData("", heightInfo);
            }
        }

    }

    @Override
    public void onReceiveRulerMeasureModeChanged(ICDevice iCDevice, ICConstant.ICRulerMeasureMode iCRulerMeasureMode) {

    }

    @Override
    public void onReceiveRulerUnitChanged(ICDevice iCDevice, ICConstant.ICRulerUnit iCRulerUnit) {

    }

    @Override
    public void onWeightSuccess(WeightInfo weightInfo, int action) {

    }

    @Override

    public void onDeviceConnectionChanged(ConnectedDevice connectedDevice, ConnectionState connectionState) {
        // The null check covers callbacks that arrive while the views are not bound.
        if (toolbarTitle != null) {
            // On connect, the title changes and the unit is pushed to that device one second
            // later; on disconnect, the title is reset. Other states change nothing.
            if (connectionState == ConnectionState.Connnected) {
                toolbarTitle.setText(ViewHelper.getStringByName("connected", this, R.string.connected));
                handler.postDelayed(() -> connectDeviceFromEvent(connectedDevice), 1000);
            } else if (connectionState == ConnectionState.Disconnected) {
                toolbarTitle.setText(ViewHelper.getStringByName("no_connect", this, R.string.no_connect));
            }
        }
    }

    @Override
    public void onBleState(BluetoothState bluetoothState) {
        if (toolbarTitle != null) {
            // Bluetooth coming on connects all bound devices again; turning off only resets the
            // title.
            if (bluetoothState == BluetoothState.On) {
                connectBoundDevices();
            } else if (bluetoothState == BluetoothState.Off) {
                toolbarTitle.setText(ViewHelper.getStringByName("no_connect", this, R.string.no_connect));
            }
        }
    }

    @OnClick({R.id.iv_history, R.id.height_compare, R.id.confirm_btn, R.id.clam_height_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.clam_height_btn:
                ActivityUtils.startActivity(HeightDataCalmAct.class);
                break;
            // Builds a record from the current fields for the active suid. Height is centimetres
            // times 100, truncated (170.5 becomes 17050), and measured time is in seconds. It
            // fills year and month, saves, keeps a copy and uploads.
            case R.id.confirm_btn:
                HeightInfo info = new HeightInfo();
                info.setUid(accountInfo.getUid());
                info.setSuid(accountInfo.getActive_suid());
                info.setSys(1);
                info.setDevice_id(deviceId);
                info.setHeight_cm((float) heightCm);
                if (heightInch <= 0) {
                    heightInch = BodyUnits.cmToInches(heightCm);
                }
                info.setHeight_inch((float) heightInch);
                info.setHeight((long) (heightCm * 100));
                info.setMeasured_time(System.currentTimeMillis() / 1000);
                DateTimeUtils.fillHeightYearMonth(info);
                info.setData_id(CryptoUtils.md5(UUID.randomUUID().toString()));
                Log.i(TAG, "添加身高");
                // Cleared before the upload, so its success runs the profile update or chart
                // logic.
                measuredFromDevice = false;
                GreenDaoManager.updateHeight(info);
                // The copy is taken before the upload, so the success handler compares against
                // what was saved.
                lastHeightInfo = info.clone();
                mPresenter.uploadHeightData("", info);
                break;
            case R.id.height_compare:

                // Uses the list loaded in initData; with no records, a no-data toast is shown
                // instead of the chart.
                if (historyList != null && !historyList.isEmpty()) {
                    Intent intent = new Intent(this, HeightChartActivity.class);
                    intent.putExtra("USER", user);
                    startActivity(intent);
                } else {
                    ToastUtils.showShort(ViewHelper.getStringByName("no_data", this, R.string.no_data));
                }
                break;
            case R.id.iv_history:
                ActivityUtils.startActivity(HeightHistoryActivity.class);
                break;
        }
    }

    /**
     * Also stops the infinite spin, detaches all three manager listeners, removes the bound
     * devices added at start and unregisters from EventBus.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // the ruler moves and unit pushes still pending would run on the unbound views
        handler.removeCallbacksAndMessages(null);
        if (rotationAnimator != null) {
            rotationAnimator.cancel();
        }
        ScaleDeviceManager.getInstance().removeRulerListener(this);
        ScaleDeviceManager.getInstance().removeBleStateListener(this);
        ScaleDeviceManager.getInstance().removeConnectionListener(this);
        if (bindInfos != null) {
            List<ICDevice> deviceList = new ArrayList<>();
            for (Iterator it = bindInfos.iterator(); it.hasNext(); ) {
                BindInfo bindInfo = (BindInfo) it.next();
                ICDevice iCDevice = new ICDevice();
                iCDevice.setMac(bindInfo.getMac());
                deviceList.add(iCDevice);
            }
            ScaleDeviceManager.getInstance().removeDevices2(deviceList);
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
