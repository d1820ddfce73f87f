/*
 * Scans for nearby Bluetooth devices, lists them strongest signal first, and binds the one the
 * user confirms through the presenter. It then stores the returned bind, device and product
 * records and moves on to a follow-up screen. initData loads the MACs already bound, registers the
 * SDK init and Bluetooth state listeners, applies theme and text, then either shows the auto-bind
 * dialog or starts scanning. Each scan runs under a 30-second timer whose finish stops the scan
 * and moves scanState from 101 to 102, which updateSearchViews turns into the search, result and
 * retry views. Presenter results arrive in onOperationSuccess, where request code 120 leads to
 * bindV2 and 121 saves the records and posts EventBus events.
 */
package cn.daldenix.daldenix.mvp.ui.activity.bind;

import kotlin.Unit;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.bluetooth.BluetoothAdapter;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import analytics.AnalyticsEvent;
import analytics.AnalyticsTracker;
import cn.daldenix.daldenix.R;
import cn.daldenix.daldenix.app.base.SuperActivity;
import cn.daldenix.daldenix.app.base.WeightListItem;
import app.calc.BodyUnits;
import app.manager.DeviceSettingsManager;
import cn.daldenix.daldenix.app.utils.DebugLog;
import device.DeviceTypeChecker;
import cn.daldenix.daldenix.app.utils.FaqHelper;
import cn.daldenix.daldenix.app.utils.SpHelper;
import cn.daldenix.daldenix.app.utils.StatusBarUtils;
import cn.daldenix.daldenix.app.utils.ThemeColorUtils;
import cn.daldenix.daldenix.app.utils.ViewHelper;
import cn.daldenix.daldenix.dao.GreenDaoManager;
import component.DaggerDeviceComponent;
import module.ActivityModule;
import cn.daldenix.daldenix.mvp.model.entity.BindInfo;
import cn.daldenix.daldenix.mvp.model.entity.DeviceInfo;
import cn.daldenix.daldenix.mvp.model.entity.ProductInfo;
import cn.daldenix.daldenix.mvp.model.entity.WeightInfo;
import cn.daldenix.daldenix.mvp.model.response.DeviceOperatingResponse;
import cn.daldenix.daldenix.mvp.model.response.RefrshTokenResp;
import cn.daldenix.daldenix.mvp.model.response.RegisterOrLoginResponse;
import cn.daldenix.daldenix.mvp.model.response.UserOperatingResponse;
import cn.daldenix.daldenix.mvp.presenter.DevicePresenter;
import cn.daldenix.daldenix.mvp.ui.activity.ap.ApSettingGuildActivity;
import cn.daldenix.daldenix.mvp.ui.activity.ap.SelectTypeToAddActivity;
import cn.daldenix.daldenix.mvp.ui.activity.device.sounds.DeviceSoundsGuildConnectActivity;
import cn.daldenix.daldenix.mvp.ui.activity.feedback.FeedbackListAndHistoryActivity;
import cn.daldenix.daldenix.mvp.ui.activity.ruler.RulerMeasureNewActivity;
import cn.daldenix.daldenix.mvp.ui.adapter.BindDeviceAdapter;
import cn.daldenix.daldenix.widget.BubblePopup;
import cn.galvilio.icdevicemanager.model.device.ICDevice;

import com.afollestad.materialdialogs.MaterialDialog;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jess.arms.di.component.AppComponent;
import com.tencent.mars.xlog.Log;

import bluetooth.BleStateListener;
import bluetooth.BluetoothEnableListener;
import bluetooth.BluetoothState;
import bluetooth.DeviceScanListener;
import bluetooth.ScaleDeviceManager;

import api.DeviceView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 绑定搜索设备
 */
public class BindDeviceActivity extends SuperActivity<DevicePresenter> implements DeviceView {
    @BindView(R.id.iv_back)
    ImageView       ivBack;
    @BindView(R.id.tool_bar_img)
    ImageView           toolBarImg;
    @BindView(R.id.toolbar)
    Toolbar             toolbar;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.rcy_bind_device)
    RecyclerView rcyBindDevice;
    /**
     * 记录当前选择的
     */
    private DeviceInfo              selectedDevice;
    /**
     * autoBindDialog exists only when the auto-bind setting is on and is dismissed by event code
     * 1002; confirmDialog is rebuilt on every call to showConfirmDialog.
     */
    private MaterialDialog          autoBindDialog, confirmDialog;
    /**
     * Kept as a field so the same instance can be passed to removeInitListener in onDestroy; after
     * SDK init it starts a scan only when enabled is true.
     */
    BluetoothEnableListener sdkInitListener = enabled -> onScanEnabled(enabled);
    private BubblePopup   helpPopup;
    /**
     * The adapter is handed this very list, so sorting it in place and calling refreshAdapter is
     * enough to reorder the rows.
     */
    private ArrayList<DeviceInfo>       scannedDevices     = new ArrayList<>();
    private BindDeviceAdapter           deviceAdapter;
    @BindView(R.id.iv_bind_search)
    ImageView ivBindSearch;
    @BindView(R.id.tv_bind_searching)
    TextView  tvBindSearching;
    @BindView(R.id.tv_bind_connect_notice)
    TextView  tvBindConnectNotice;
    @BindView(R.id.tv_bind_search_again)
    TextView  tvBindSearchAgain;
    @BindView(R.id.tv_bind_notice_title)
    TextView  tvBindNoticeTitle;
    @BindView(R.id.tv_bind_notice_content)
    TextView tvBindNoticeContent;
    @BindView(R.id.iv_bind_search_again)
    ImageView         ivBindSearchAgain;
    @BindView(R.id.ll_bind_search_again)
    LinearLayoutCompat llBindSearchAgain;
    private ObjectAnimator searchAnimator;
    /**
     * updateSearchViews treats only 101 as searching; 102 is set when the timer finishes or
     * Bluetooth turns off.
     */
    private int                   scanState = 101;
    private CountDownTimer        scanTimeoutTimer;
    /**
     * MAC strings already added to scannedDevices, used to tell a first report of a device from a
     * repeat one.
     */
    private List                  scannedMacs = new ArrayList();
    /**
     * Filled once from the database in loadBoundDevices; tapping a device whose MAC is here shows
     * a toast instead of the confirm dialog.
     */
    private List                  boundMacs   = new ArrayList();
    BleStateListener bleStateListener = state -> onBleStateChanged(state);
    private int themeColor;
    /**
     * Only ever set to false here and never reset, so the success event and the view refresh below
     * run once per activity instance, not once per scan.
     */
    private boolean scanning = true;

    DeviceScanListener scanListener = new DeviceScanListener() {
        @Override
        public void onScanResult(DeviceInfo scanResult) {
            Log.i(TAG, "scanResult:" + scanResult.getMac());
            // Results can arrive after the views are gone; returning early keeps the listener from
            // touching a null RecyclerView.
            if (rcyBindDevice == null) return;
            // When the screen was opened with type 62, only devices of type 4 are listed and all
            // others are dropped.
            if (intentType == 62 && scanResult.getDevice_type() != 4) return;

            // A new MAC is appended. A repeat MAC goes on to the sort and refresh only if
            // updateExistingDevice replaced its entry; otherwise the callback ends here.
            if (!scannedMacs.contains(scanResult.getMac())) {
                scannedMacs.add(scanResult.getMac());
                scannedDevices.add(scanResult);
            } else {
                boolean updated = updateExistingDevice(scanResult);
                if (!updated) {
                    return;
                }
            }
            // Compares rssi2 with rssi1 to sort in descending order, so a device at -40 lands
            // before one at -70.
            Collections.sort(scannedDevices, (o1, o2) -> {
                int rssi1 = o1.getRssi();
                int rssi2 = o2.getRssi();
                return Integer.compare(rssi2, rssi1);
            });
            refreshAdapter();
            if (scanning){
                AnalyticsTracker.getInstance().track(AnalyticsEvent.DeviceScanSuccess);
                updateSearchViews();
                scanning = false;
            }
        }
    };

    /**
     * Cancels any earlier timer first, so only one timeout can fire. The new timer lasts 30
     * seconds and ticks every 10 seconds, but the ticks only log; the finish stops the scan and
     * shows the not-searching views.
     */
    private void startCountDownTimer() {
        if (scanTimeoutTimer != null) {
            scanTimeoutTimer.cancel();
        }
        scanTimeoutTimer = new CountDownTimer(30000L, 10000) {
            @Override
            public void onTick(long millisUntilFinished) {
                DebugLog.log(TAG, "startCountDownTimer onTick:" + millisUntilFinished);
            }

            @Override
            public void onFinish() {
                DebugLog.log(TAG, "startCountDownTimer onFinish");
                //取消扫描
                ScaleDeviceManager.getInstance().stopScan2();
                scanState = 102;
                updateSearchViews();

            }

        };
        scanTimeoutTimer.start();
    }

    /**
     * The timer is started before the scan. scannedDevices is not cleared, so devices from an
     * earlier scan stay listed when searching again.
     */
    private void startScan() {
        DebugLog.log(TAG, "startScan");
        startCountDownTimer();
        scanState = 101;
        updateSearchViews();
        ScaleDeviceManager.getInstance().startScan2(scanListener);
    }

    /**
     * 加载已绑定设备记录
     */
    private void loadBoundDevices() {
        // Reads the records for the uid kept in SPUtils; a null result leaves boundMacs empty, and
        // duplicate MACs are added as they come.
        List<BindInfo> oldBindInfos =
                GreenDaoManager.getBindInfos(SPUtils.getInstance().getLong("uid"));
        if (oldBindInfos != null) {
            for (BindInfo oldBindInfo : oldBindInfos) {
                boundMacs.add(oldBindInfo.getMac());
            }
        }
    }

    /**
     * 如果SDK已初始化，直接开始scan；否则初始化SDK
     */

    private void startScanWhenReady() {
        // If the SDK is not initialized yet, only init is called; the scan starts later through
        // sdkInitListener, onScanEnabled(true) and startScan. initData registers that listener
        // before calling this, so the callback has a receiver.
        if (ScaleDeviceManager.getInstance().isSdkInitialized()) {
            DebugLog.log(TAG, "initSDKAndStartScan is true");
            startScan();
        } else {
            DebugLog.log(TAG, "initSDKAndStartScan is false");
            ScaleDeviceManager.getInstance().init(getApplicationContext());
        }
    }

    private void registerBleCallbacks() {
        ScaleDeviceManager.getInstance().addInitListener(sdkInitListener);
        ScaleDeviceManager.getInstance().addBleStateListener(bleStateListener);
    }

    private void applyTheme() {
        toolBarImg.setImageResource(R.drawable.pro_ic_help);
        toolBarImg.setVisibility(View.VISIBLE);
        themeColor = SpHelper.getThemeColor();
        StatusBarUtils.setStatusBarColor(this, themeColor);
        toolbar.setBackgroundColor(themeColor);
        toolbarTitle.setTextColor(Color.WHITE);
        ThemeColorUtils.tintImageViewsWithContext(Color.WHITE, this, ivBack);
        ThemeColorUtils.tintImageViewsWithContext(themeColor, this, ivBindSearch, ivBindSearchAgain);
        ThemeColorUtils.setTextViewsColorWithContext(themeColor, this, tvBindSearchAgain, tvBindSearching);
        // Gives the retry area an outlined rounded background in the theme color with a
        // transparent fill, built from 20dp and 1dp converted to pixels.
        llBindSearchAgain.setBackground(ThemeColorUtils.createStrokedRoundRectDrawable(themeColor, Color.TRANSPARENT, SizeUtils.dp2px(20), SizeUtils.dp2px(1)));
    }

    /**
     * A false value is ignored and the views keep their current state.
     */
    private void onScanEnabled(boolean enabled) {
        if (enabled) {
            startScan();
        }
    }

    /**
     * On restarts the scan path; Off stops scanning and shows the retry view. Any other state
     * leaves everything as it is.
     */
    private void onBleStateChanged(BluetoothState state) {
        if (state == BluetoothState.On) {
            startScanWhenReady();
        } else if (state == BluetoothState.Off) {
            ScaleDeviceManager.getInstance().stopScan2();
            scanState = 102;
            updateSearchViews();
        }
    }

    private void onDeviceItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The tapped row is cloned into selectedDevice, which onBindConfirm, the EventBus handler
        // and onOperationSuccess all read later.
        selectedDevice = deviceAdapter.getItem(position).clone();
        if (boundMacs.contains(selectedDevice.getMac())) {
            ToastUtils.showShort(ViewHelper.getAppString(2131886551));
        } else {
            showConfirmDialog();
        }
    }


    /**
     * Cancelling the auto-bind dialog closes the whole screen, not just the dialog.
     */
    private void onAutoBindCancel(DialogInterface dialog) {
        finish();
    }

    /**
     * Runs from the confirm button. Type 12 devices that need AP setup or match the WL2107 model
     * open the notice screen, other type 12 devices are looked up by MAC, type 15 goes to
     * FaqHelper, and every other type is bound directly. The Kotlin dialog callback has a Unit
     * return type, so null is returned.
     */
    private Unit onBindConfirm(MaterialDialog dialog) {
        //取消扫描
        ScaleDeviceManager.getInstance().stopScan2();
        // With no presenter, only the scan is stopped and no bind step starts.
        if (mPresenter != null) {
            if (selectedDevice.getDevice_type() == 12) {
                if (DeviceTypeChecker.isApConfigDevice(selectedDevice) || DeviceTypeChecker.isWl2107Model(selectedDevice.getModel())) {
                    ActivityUtils.startActivity(BindColorSSNoticeActivity.class);
                } else {
                    mPresenter.getDeviceInfoByMac(selectedDevice.getMac(), selectedDevice.getName(), selectedDevice.getModel());
                }
            } else if (selectedDevice.getDevice_type() == 15) {
                FaqHelper.bindShoeDevice(this, selectedDevice);
            } else {
                mPresenter.bindDevice(selectedDevice.getName(), selectedDevice.getMac(), selectedDevice.getCommunication_type(), selectedDevice.getDevice_type(), selectedDevice.getExt_data());
            }
        }
        return null;
    }


    /**
     * Opens the help page and then closes the bubble popup if one is shown.
     */
    private void onBindHelpClick(View view) {
        ActivityUtils.startActivity(BindDeviceHelpActivity.class);
        if (helpPopup != null) {
            helpPopup.dismiss();
        }
    }

    /**
     * Opens the feedback list and then closes the bubble popup if one is shown.
     */
    private void onFeedbackClick(View view) {
        ActivityUtils.startActivity(FeedbackListAndHistoryActivity.class);
        if (helpPopup != null)
            helpPopup.dismiss();
    }

    /**
     * 刷新adapter
     */
    private void refreshAdapter() {
        // The first call sets the layout manager and creates the adapter over scannedDevices.
        // initData makes this call, so later scan results take the else branch, which hands over
        // the same list and redraws.
        if (deviceAdapter == null) {
            rcyBindDevice.setLayoutManager(new LinearLayoutManager(this));
            deviceAdapter = new BindDeviceAdapter(scannedDevices);
            deviceAdapter.setThemeColor(SpHelper.getThemeColor());
            deviceAdapter.setOnItemClickListener((adapter, view, position) -> {
                onDeviceItemClick(adapter, view, position);
            });
            rcyBindDevice.setAdapter(deviceAdapter);
        } else {
            deviceAdapter.setNewData(scannedDevices);
            deviceAdapter.notifyDataSetChanged();

        }
    }
    // 已存在的设备仅在信号强度变化超过20时替换
    private boolean updateExistingDevice(DeviceInfo scanResult) {
        // Example: stored rssi -60 and new -85 differ by 25, which is more than 20, so the entry
        // is replaced and true is returned. A new -75 differs by 15, so false is returned and the
        // caller skips the sort and refresh.
        if (scanResult == null) {
            return false;
        } else {
            String mac = scanResult.getMac();
            if (TextUtils.isEmpty(mac)) {
                return false;
            }

            // Finds the first entry with the same MAC by linear search; if none is found the index
            // stays -1 and the method returns false.
            int index = -1;
            for (int i = 0; i < scannedDevices.size(); i++) {
                if (mac.equals(scannedDevices.get(i).getMac())) {
                    index = i;
                    break;
                }
            }
            if (index != -1 && Math.abs(scanResult.getRssi() - scannedDevices.get(index).getRssi()) > 20) {
                scannedDevices.set(index, scanResult);
                return true;
            }
            return false;
        }
    }
    /**
     * Four cases. Searching with no devices shows the searching text, the notice title and
     * content, and a spinning icon. Searching with devices shows the searching text, the connect
     * notice and a spinning icon. Stopped with devices shows the connect notice and retry, with
     * the rotation ended. Stopped with no devices shows the not-found text, the content, retry and
     * the disconnect icon.
     */
    private void updateSearchViews() {
        boolean isSearching = scanState == 101;
        boolean hasDevices = scannedDevices.size() > 0;
        // The searching line is hidden only when the scan has stopped and at least one device was
        // found.
        tvBindSearching.setVisibility(!isSearching && hasDevices ? View.GONE : View.VISIBLE);
        tvBindConnectNotice.setVisibility(hasDevices ? View.VISIBLE : View.GONE);
        tvBindNoticeTitle.setVisibility(isSearching && !hasDevices ? View.VISIBLE : View.GONE);
        tvBindNoticeContent.setVisibility(!hasDevices ? View.VISIBLE : View.GONE);
        llBindSearchAgain.setVisibility(isSearching ? View.GONE : View.VISIBLE);
        tvBindSearching.setText(isSearching || hasDevices ? ViewHelper.getStringByName("bind_search_smart_device", BindDeviceActivity.this, R.string.bind_search_smart_device) : ViewHelper.getStringByName("bind_no_device_found", BindDeviceActivity.this, R.string.bind_no_device_found));

        if (isSearching || hasDevices) {
            ivBindSearch.setImageResource(R.drawable.ic_bind_device_connect);
            // Created once, lazily. createRotateAnimator already starts it, so the isRunning check
            // below keeps it from being started a second time.
            if (searchAnimator == null) {
                searchAnimator = createRotateAnimator(ivBindSearch, 1500);
            }
            if (isSearching) {
                if (!searchAnimator.isRunning()) {
                    searchAnimator.start();
                }
            } else {
                if (searchAnimator.isRunning()) {
                    searchAnimator.end();
                }
            }
        } else {
            // With nothing found and no scan running, any rotation is ended before the icon
            // switches to the disconnect image.
            if (searchAnimator != null) {
                searchAnimator.end();
            }
            ivBindSearch.setImageResource(R.drawable.ic_bind_device_disconnect);
        }

    }

    /**
     * Returns null for a null view. Otherwise it builds a linear 0 to 360 degree rotation that
     * repeats forever, taking duration ms per turn, and starts it before returning.
     */
    private ObjectAnimator createRotateAnimator(ImageView view, int duration) {
        if (view == null) {
            return null;
        }
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "rotation", 0, 360);
        animator.setDuration(duration);
        animator.setInterpolator(new LinearInterpolator());
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.start();
        return animator;
    }

    /**
     * Each label is looked up by its key name, with the matching resource id passed alongside it.
     */
    private void applyLocalizedText() {
        toolbarTitle.setText(ViewHelper.getStringByName("title_blind_device", this, R.string.title_blind_device));
        tvBindSearching.setText(ViewHelper.getStringByName("bind_search_smart_device", BindDeviceActivity.this, R.string.bind_search_smart_device));
        tvBindSearchAgain.setText(ViewHelper.getStringByName("bind_search_again", BindDeviceActivity.this, R.string.bind_search_again));
        tvBindConnectNotice.setText(ViewHelper.getStringByName("bind_device_bind_tips2", BindDeviceActivity.this, R.string.bind_device_bind_tips2));
        tvBindNoticeTitle.setText(ViewHelper.getStringByName("bind_device_bind_tips", BindDeviceActivity.this, R.string.bind_device_bind_tips));
        tvBindNoticeContent.setText(ViewHelper.getStringByName("bind_device_bind_tips3", BindDeviceActivity.this, R.string.bind_device_bind_tips3));
        // Lets the notice content scroll inside its own TextView when the text is longer than the
        // view.
        tvBindNoticeContent.setMovementMethod(ScrollingMovementMethod.getInstance());
    }

    //显示右上角帮助弹框
    public void showHelpPopup() {
        // Inflated without a parent, since the popup supplies its own window.
        View popupView = LayoutInflater.from(this).inflate(R.layout.menu_bubble_popup, null);

        TextView faqTextView = popupView.findViewById(R.id.tv_faq);
        TextView feedbackTextView = popupView.findViewById(R.id.tv_feedback);
        faqTextView.setText(ViewHelper.getStringByName("FAQ", this, R.string.FAQ));
        feedbackTextView.setText(ViewHelper.getStringByName("feedback", this, R.string.feedback));

        faqTextView.setOnClickListener(view -> {
            onBindHelpClick(view);
        });
        feedbackTextView.setOnClickListener(view -> {
            onFeedbackClick(view);
        });

        // Closes any popup still open, so that only one bubble is shown at a time.
        if (helpPopup != null) {
            helpPopup.dismiss();
        }
        // Sized 125dp wide with wrapped height, anchored below the help icon in the toolbar, not
        // focusable, and accepting outside touches.
        helpPopup = new BubblePopup.Builder(this)
                .setContentView(popupView)
                .setSize(SizeUtils.dp2px(125), ViewGroup.LayoutParams.WRAP_CONTENT)
                .setOutsideTouchable(true)
                .setFocusable(false)
                .setTouchable(true)
                .build()
                .showAsDropDown(toolBarImg, 0, 0);
    }

    /**
     * Receives events on the main thread. Code 1002 closes the auto-bind dialog and starts
     * scanning, 1004 looks up the selected device by MAC, and 787 looks it up by serial. Any other
     * code is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void XXX(WeightListItem item) {
        if (item.getCode() == 1002){
            if (autoBindDialog != null) {
                autoBindDialog.dismiss();
            }
            startScanWhenReady();
        }else if (item.getCode() == 1004){
            if (selectedDevice != null) {
                mPresenter.getDeviceInfoByMac(selectedDevice.getMac(), selectedDevice.getName(), selectedDevice.getModel());
            }
        }else if (item.getCode() == 787){
            if (selectedDevice != null && selectedDevice.getMac() != null) {
                // The serial is the MAC with its colons removed, so "AA:BB:CC" becomes "AABBCC".
                String snStr = selectedDevice.getMac().replaceAll(":","");
                mPresenter.getDeviceInfoBySn(snStr, true);//调接口获取设备信息
            }
        }
    }

    @Override
    public void hideLoading() {
        setLoadingComplete();
    }

    /**
     * 998 is the request code used when asking the user to turn Bluetooth on; only RESULT_OK
     * restarts the scan.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 998 && resultCode == RESULT_OK) {
            startScanWhenReady();
        }
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The guard keeps a second register call from happening for the same instance.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        AnalyticsTracker.getInstance().track(AnalyticsEvent.DeviceBindStart);
        AnalyticsTracker.getInstance().track(AnalyticsEvent.PageSwitchDeviceScan);

        // Read before any scan starts, so the type 62 filter in scanListener applies from the
        // first result.
        intentType = getIntent().getIntExtra("type", -1);

        // Bound MACs must be loaded before the list can be tapped, and the listeners must be
        // registered before startScanWhenReady may trigger SDK init.
        loadBoundDevices();
        registerBleCallbacks();
        applyTheme();
        applyLocalizedText();
        // In auto-bind mode no scan starts here; scanning begins only when event 1002 arrives.
        if (SpHelper.getBooleanSetting("IS_AUTO_BIND_DEVICE_ING")) {
            showAutoBindDialog();
        } else {
            startScanWhenReady();
        }
        updateSearchViews();

        refreshAdapter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the screen on while this page is shown, since a scan can run for up to 30 seconds.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        ButterKnife.bind(this);
    }

    /**
     * Handles three cases by request code: 120 checks for a local bind and then calls bindV2, 121
     * stores the new bind and opens the AP setup guide, and every other code finishes the older
     * bind path.
     */
    @Override
    public void onOperationSuccess(DeviceOperatingResponse responseInfo, int requestCode) {
        AnalyticsTracker.getInstance().track(AnalyticsEvent.DeviceBindEnd);
        AnalyticsTracker.getInstance().track(AnalyticsEvent.DeviceBindSuccess);
        ToastUtils.showShort(ViewHelper.getStringByName("bind_succeseful", BindDeviceActivity.this, R.string.bind_succeseful));
        //关闭本地绑定页面
        ActivityUtils.finishActivity(SelectTypeToAddActivity.class);
        ActivityUtils.finishActivity(BindColorSSNoticeActivity.class);
        if (requestCode == 120) {
            BindInfo existBindInfo = GreenDaoManager.getBindInfoByDeviceId(responseInfo.getDevice_info().getId());
            // A local record with is_deleted 0 means the device is already bound, so a toast is
            // shown and bindV2 is not called.
            if (existBindInfo != null && existBindInfo.getIs_deleted() == 0) {//设备已绑定
                ToastUtils.showShort(ViewHelper.getStringByName("key_dev_already_bind", BindDeviceActivity.this, R.string.key_dev_already_bind));
                return;
            }
            // Falls back to an empty name when nothing was selected on this screen.
            String deviceName = selectedDevice != null ? selectedDevice.getName() : "";
            //新接口单独走绑定流程
            mPresenter.bindV2(responseInfo.getDevice_info().getId(), deviceName);
        }else if (requestCode == 121) {//绑定V2
            BindInfo newBindInfo = responseInfo.getBind_device();
            DeviceInfo deviceInfo = responseInfo.getDevice_info();
            ProductInfo productInfo = responseInfo.getProduct_info();//本地保存用
            // The stored device_id is copied from the server id.
            deviceInfo.setDevice_id(deviceInfo.getId());//处理devices_id值
            if (deviceInfo.getMac_ble() != null && deviceInfo.getMac_ble().length() > 0){
                // The BLE MAC is stored on the bind record with colons inserted, matching the
                // colon form used by scan results.
                newBindInfo.setMac(BodyUnits.insertColonSeparators(deviceInfo.getMac_ble()));
            }
            // Scanned values fill in a model or MAC that the server response left empty.
            if (selectedDevice != null && !TextUtils.isEmpty(selectedDevice.getModel())) {
                deviceInfo.setModel(selectedDevice.getModel());
            }
            if (TextUtils.isEmpty(deviceInfo.getMac()) && selectedDevice != null && !TextUtils.isEmpty(selectedDevice.getMac())) {
                deviceInfo.setMac(selectedDevice.getMac());
            }
            if (productInfo != null){
                // Products of model FG300BF or WL2107 get bind type 12 and communication type 1,
                // whatever the server sent.
                if ("FG300BF".equals(productInfo.getModel()) ||  DeviceTypeChecker.isWl2107Model(productInfo.getModel())){
                    newBindInfo.setType(12);
                    newBindInfo.setCommunicationType(1);
                }
            }
            // A server device type of zero or less is replaced by the scanned type. The
            // communication type is always taken from the scan.
            if (deviceInfo.getDevice_type() <= 0){
                deviceInfo.setDevice_type(selectedDevice.getDevice_type());
            }
            deviceInfo.setCommunication_type(selectedDevice.getCommunication_type());
            // The three records are saved before the events below are posted.
            GreenDaoManager.saveBindInfo(newBindInfo);
            GreenDaoManager.saveDevice(deviceInfo);
            GreenDaoManager.saveProduct(productInfo);
            if (DeviceTypeChecker.isType15Device(deviceInfo)) {
                DeviceSettingsManager.getInstance().setContext(this).saveDeviceInfoIfNew(deviceInfo);
            }
            // Registers the BLE MAC with the scale manager.
            ICDevice icDevice = new ICDevice();
            icDevice.setMac(deviceInfo.getMac_ble());
            ScaleDeviceManager.getInstance().addDevice2(icDevice);
            ToastUtils.showShort(ViewHelper.getStringByName("bind_succeseful", this, R.string.bind_succeseful));
            // Event 67 is posted only when product info came back and 789 only for type 15
            // devices. 88 and 891 are always posted, carrying the bind type, and 891 also carries
            // the bind MAC as its tag.
            if (productInfo != null) {
                EventBus.getDefault().post(new WeightListItem(67, -1L));
            }
            if(DeviceTypeChecker.isType15Device(deviceInfo)){
                EventBus.getDefault().post(new WeightListItem(789, -1L));
            }
            EventBus.getDefault().post(new WeightListItem(88, responseInfo.getBind_device().getType()));
            EventBus.getDefault().post(new WeightListItem(891, responseInfo.getBind_device().getType()).setTag(responseInfo.getBind_device().getMac()));
            ActivityUtils.finishActivity(BindColorSSNoticeActivity.class);
            // This path always ends on the AP setting guide and closes this screen.
            Intent intent = new Intent(BindDeviceActivity.this, ApSettingGuildActivity.class);
            intent.putExtra("value", deviceInfo);
            intent.putExtra("value2", responseInfo.getBind_device());
            startActivity(intent);
            finish();
        } else {
            // With type 62 the scanned MAC goes to the ruler measure screen and the method returns
            // before any device registration or events.
            if (intentType == 62) {
                Intent intentRuleMeasure = new Intent(this, RulerMeasureNewActivity.class);
                intentRuleMeasure.putExtra("value",responseInfo.getDevices().getMac());
                ActivityUtils.startActivity(intentRuleMeasure);
                finish();
                return;
            }
            if (responseInfo != null) {
                ICDevice icDevice = new ICDevice();
                icDevice.setMac(responseInfo.getDevices().getMac());
                ScaleDeviceManager.getInstance().addDevice2(icDevice);
            }

            if (DeviceTypeChecker.isApConfigDevice(selectedDevice)) {
                EventBus.getDefault().post(new WeightListItem(553, -1L));
            }
            // The sounds guide takes priority over the AP setting guide. If neither applies, no
            // follow-up screen is opened.
            if (responseInfo != null && responseInfo.getBind_device() != null) {
                Intent intent = null;
                if (DeviceTypeChecker.hasSoundsGuide(selectedDevice)) {
                    Intent tagetIntent = new Intent(this, DeviceSoundsGuildConnectActivity.class);
                    tagetIntent.putExtra("value", responseInfo.getDevices());
                    tagetIntent.putExtra("value2", responseInfo.getBind_device());
                    startActivity(tagetIntent);
                }else if (DeviceTypeChecker.isApConfigDevice(selectedDevice)) {
                    intent = new Intent(BindDeviceActivity.this, ApSettingGuildActivity.class);
                    intent.putExtra("value", responseInfo.getDevices());
                    intent.putExtra("value2", responseInfo.getBind_device());
                    startActivity(intent);
                }
            }
            // The no-argument Handler posts to the calling thread's looper. After 200 ms it sends
            // events 88 and 891 and finishes the screen.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (responseInfo != null && responseInfo.getBind_device() != null) {
                        EventBus.getDefault().post(new WeightListItem(88, responseInfo.getBind_device().getType()));
                        EventBus.getDefault().post(new WeightListItem(891, responseInfo.getBind_device().getType()).setTag(responseInfo.getBind_device().getMac()));
                    }
                    finish();
                }
            }, 200);

        }
    }

    /**
     * Left empty: this screen takes no action on these view callbacks.
     */
    @Override
    public void onDataSuccess(RegisterOrLoginResponse registerOrLoginResponse, int requestCode) {

    }

    @Override
    public void showMessage(@NonNull String message) {

    }

    @Override
    public void launchActivity(@NonNull Intent intent) {

    }

    @Override
    public void killMyself() {

    }

    /**
     * Loading display is passed to the base class helpers, and hideLoading does the same through
     * setLoadingComplete.
     */
    @Override
    public void showLoading() {
        setLoading();
    }

    @Override
    public void getFeedbackSuccess(List feedbackInfos) {

    }

    @Override
    public void onUploadWeightSuccess(WeightInfo weightInfo, int requestCode, List deviceSportDatas) {
    }

    @Override
    public void userOperatingSuccess(UserOperatingResponse userOperatingResponse, int requestCode) {

    }

    @Override
    public void refreshTokenSuccess(RefrshTokenResp responseInfo, int requestCode){

    }

    /**
     * Stops the scan and removes both listeners so the manager stops calling back into this
     * instance. Cancelling the timer keeps onFinish from updating views after destroy.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        ScaleDeviceManager.getInstance().stopScan2();
        ScaleDeviceManager.getInstance().removeInitListener(sdkInitListener);
        ScaleDeviceManager.getInstance().removeBleStateListener(bleStateListener);

        if (scanTimeoutTimer != null) {
            scanTimeoutTimer.cancel();
        }
        scanTimeoutTimer = null;

        if (confirmDialog != null) {
            confirmDialog.dismiss();
            confirmDialog = null;
        }
    }


    @Override
    public int initView(Bundle savedInstanceState) {
        // The theme has to be set before the layout whose id is returned here is inflated.
        setTheme(ThemeColorUtils.getThemeStyleRes(SpHelper.getThemeColorId()));
        return R.layout.activity_bind_device;
    }

    @OnClick({R.id.tool_bar_img, R.id.back, R.id.llBindSearchAgain})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back://返回
                finish();
                break;
            case R.id.tool_bar_img:
                showHelpPopup();
                break;
            case R.id.llBindSearchAgain://重试
                // With Bluetooth on, retry restarts the scan. Otherwise it asks for Bluetooth to
                // be turned on with code 998, but only if BLUETOOTH_CONNECT is granted; without
                // that permission the tap does nothing.
                if (ScaleDeviceManager.isBluetoothEnabled()) {
                    startScanWhenReady();
                } else {
                    if (ContextCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_CONNECT) == PackageManager.PERMISSION_GRANTED) {
                        Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                        startActivityForResult(intent, 998);
                    }
                }
                break;
        }
    }

    @Override
    public void setupActivityComponent(@NonNull AppComponent appComponent) {
        // Builds the injector from the app component and this activity's module, and it fills
        // mPresenter.
        DaggerDeviceComponent //如找不到该类,请编译一下项目
                .builder()
                .appComponent(appComponent)
                .activityModule(new ActivityModule(this))
                .build()
                .injectBindDeviceActivity(this);
    }

    /**
     * Not dismissed on outside touch. Cancelling it, for example with back, finishes the activity
     * through onAutoBindCancel. The window is sized 220 by 116 dp after show.
     */
    public void showAutoBindDialog() {
        View dialogView = LayoutInflater.from(this).inflate(R.layout.layout_bind_dialog, null);
        if (autoBindDialog != null && autoBindDialog.isShowing()) {
            autoBindDialog.dismiss();
        }

        TextView tvAutoBindTip = dialogView.findViewById(R.id.tv_bind_auto_tips);
        ImageView bindDialogLoadingImg = dialogView.findViewById(R.id.iv_bind_dialog_loading);
        ThemeColorUtils.tintImageViewsWithContext(themeColor, this, bindDialogLoadingImg);
        tvAutoBindTip.setText(ViewHelper.getStringByName("bind_auto_bind_device", BindDeviceActivity.this, R.string.bind_auto_bind_device));
        // The returned animator is not kept; it spins the loading image in the dialog until the
        // view goes away.
        createRotateAnimator(bindDialogLoadingImg, 1500);

        autoBindDialog = new MaterialDialog(this, MaterialDialog.getDEFAULT_BEHAVIOR());
        autoBindDialog.setContentView(dialogView);
        autoBindDialog.setOnCancelListener(dialogInterface -> {
            onAutoBindCancel(dialogInterface);
        });
        autoBindDialog.cancelOnTouchOutside(false);
        autoBindDialog.show();
        WindowManager.LayoutParams params = autoBindDialog.getWindow().getAttributes();
        params.width = SizeUtils.dp2px(220);
        params.height = SizeUtils.dp2px(116);
        autoBindDialog.getWindow().setAttributes(params);
    }

    /**
     * Returns without a dialog if nothing is selected. The positive button runs onBindConfirm, and
     * the negative button only closes the dialog.
     */
    public void showConfirmDialog(){
        if (selectedDevice == null) {
            return;
        }
        if (confirmDialog != null) {
            confirmDialog.dismiss();
        }
        confirmDialog = new MaterialDialog(this, MaterialDialog.getDEFAULT_BEHAVIOR());
        confirmDialog.message(null,ViewHelper.getStringByName("dialog_content_blind_device", BindDeviceActivity.this, R.string.dialog_content_blind_device),null)
                .negativeButton(null,ViewHelper.getStringByName("cancel", BindDeviceActivity.this, R.string.cancel),null)
                .positiveButton(null,ViewHelper.getStringByName("confirm", BindDeviceActivity.this, R.string.confirm),genericDialog -> onBindConfirm(genericDialog))
                .create();
        confirmDialog.show();
    }
}
