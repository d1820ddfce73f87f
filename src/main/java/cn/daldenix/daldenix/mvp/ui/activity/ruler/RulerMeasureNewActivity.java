/*
 * Connects to a ruler-type measuring device and turns its live readings into a list of body-part
 * measurements that can be saved as one record. If no device address arrives in the intent, every
 * bound ruler is registered with ScaleDeviceManager, and the first one that connects or reports
 * whose address is in the bound list becomes bindMac; the rest are then removed. Each reading
 * passes from onReceiveRulerData through setRulerValue into currentPart, and a stabilized positive
 * reading commits that value and moves the selection on. The SDK callbacks and the UI handlers
 * share bindMac, bindInfos, parts, currentPart, rulerValue, unit and precisions. initData
 * registers the listeners and connects, and onDestroy detaches the devices and removes those
 * listeners again.
 */
package cn.daldenix.daldenix.mvp.ui.activity.ruler;

import advice.FontManager;

import app.guide.GuideDialogManager;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import bluetooth.BleStateListener;
import bluetooth.BluetoothEnableListener;
import bluetooth.BluetoothState;
import bluetooth.ConnectStateListener;
import bluetooth.ConnectedDevice;
import bluetooth.ConnectionState;
import bluetooth.RulerUnitListener;
import bluetooth.ScaleDeviceManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.daldenix.daldenix.R;
import cn.daldenix.daldenix.app.base.RequestPermissionActivity;
import cn.daldenix.daldenix.app.base.SuperActivity;
import cn.daldenix.daldenix.app.base.WeightListItem;
import cn.daldenix.daldenix.app.utils.AccountHelper;
import cn.daldenix.daldenix.app.utils.LogUtils;
import cn.daldenix.daldenix.app.utils.SpHelper;
import cn.daldenix.daldenix.app.utils.StatusBarUtils;
import cn.daldenix.daldenix.app.utils.ThemeColorUtils;
import cn.daldenix.daldenix.app.utils.ViewHelper;
import cn.daldenix.daldenix.dao.GreenDaoManager;
import cn.daldenix.daldenix.mvp.model.entity.AccountInfo;
import cn.daldenix.daldenix.mvp.model.entity.BindInfo;
import cn.daldenix.daldenix.mvp.model.entity.BustInfo;
import cn.daldenix.daldenix.mvp.model.entity.WeightInfo;
import cn.daldenix.daldenix.mvp.model.response.RegisterOrLoginResponse;
import cn.daldenix.daldenix.mvp.model.response.UserOperatingResponse;
import cn.daldenix.daldenix.mvp.presenter.UserPresenter;
import cn.daldenix.daldenix.mvp.ui.activity.ManualRecordActivity;
import cn.daldenix.daldenix.mvp.ui.activity.RulerHistoryActivity;
import cn.daldenix.daldenix.mvp.ui.activity.device.DeviceDetailNewActivity;
import cn.daldenix.daldenix.mvp.ui.activity.feedback.FeedbackListAndHistoryActivity;
import cn.daldenix.daldenix.util.ruler.PartValue;
import cn.daldenix.daldenix.util.ruler.RulerPartInfo;
import cn.daldenix.daldenix.util.ruler.RulerUtils;
import cn.daldenix.daldenix.widget.BubblePopup;
import cn.daldenix.daldenix.widget.RulerView;
import cn.galvilio.icdevicemanager.model.data.ICRulerData;
import cn.galvilio.icdevicemanager.model.device.ICDevice;
import cn.galvilio.icdevicemanager.model.other.ICConstant;

import com.afollestad.materialdialogs.MaterialDialog;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jess.arms.di.component.AppComponent;

import component.DaggerActivityComponent;

import api.ActivityView;

import app.manager.ClientDataAuthManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import module.UserModule;

/**
 * 新版尺子测量页。
 *
 * <p>负责绑定、连接尺子设备、实时展示测量值、编辑尺子部位类型以及保存测量结果。
 */
public class RulerMeasureNewActivity extends SuperActivity<UserPresenter> implements ActivityView {

    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.rl_toolbar_img)
    RelativeLayout rlToolBarImg;
    @BindView(R.id.tv_ruler_connect_statue)
    TextView tvRulerConnectStatue;
    @BindView(R.id.tv_ruler_value)
    TextView tvRulerValue;
    @BindView(R.id.iv_ruler_triangle)
    ImageView ivRulerTriangle;
    @BindView(R.id.tv_ruler_unit)
    TextView tvRulerUnit;
    @BindView(R.id.ll_ruler_inside)
    LinearLayoutCompat llRulerInside;
    @BindView(R.id.rcy)
    RecyclerView rcy;
    @BindView(R.id.ll_ruler)
    LinearLayoutCompat llRuler;
    @BindView(R.id.sv_ruler)
    NestedScrollView svRuler;
    @BindView(R.id.tv_confirm)
    TextView tvConfirm;
    @BindView(R.id.ruler_view)
    RulerView rulerView;
    @BindView(R.id.rl_ruler_set)
    LinearLayoutCompat rlRulerSet;
    @BindView(R.id.tv_ruler_set)
    TextView tvRulerSet;
    @BindView(R.id.rl_bottom)
    RelativeLayout rlBottom;

    /**
     * Pixel height of one row in scrollToSelected's scroll arithmetic. The grid has two columns,
     * so each row holds two items.
     */
    private int itemWidth = SizeUtils.dp2px(72);
    private int themeType;
    //没有拖动item时才处理测量数据
    private boolean dragEnabled = true;
    /**
     * The part that receives live readings and carries state 2. It becomes null when selectPart is
     * given null, and then readings only update the big value display.
     */
    private PartValue currentPart;
    private List<PartValue> parts = new ArrayList<>();
    private RulerMeasureAdapter adapter;
    /**
     * Starts at the girth mode value and is overwritten by the mode of each stabilized reading. It
     * is passed to buildBustInfo when saving.
     */
    private int measureMode = ICConstant.ICRulerMeasureMode.ICRulerMeasureModeGirth.getValue();
    /**
     * Precision pair from RulerUtils.makePrecision, used to format values and to build the saved
     * record. It is replaced by the latest stored record's precision in refreshLists and by each
     * incoming reading.
     */
    private int[] precisions = new int[]{1, 2};
    private AccountInfo account;
    /**
     * Mirrors account.getRuler_unit(). The unit listener maps the device's centimetre unit to 0
     * and its inch unit to 1.
     */
    private int unit = 0;
    //最新一次乳围数据
    private BustInfo lastBust;
    //保存计算的乳围数据返回SavedSuccess使用
    private BustInfo savedBust;
    /**
     * Taken from the intent extra "value". When that is empty, setBindMac fills it with the first
     * reporting device found in bindInfos, and after that it does not change.
     */
    private String bindMac;
    private MaterialDialog guideDialog;
    private BubblePopup popupWindow;
    private GuideDialogManager guideHelper;

    /**
     * Creates the guide helper on first use and reuses it afterwards.
     */
    private GuideDialogManager getGuideHelper() {
        if (guideHelper == null) {
            guideHelper = new GuideDialogManager(getActivity());
        }
        return guideHelper;
    }

    /**
     * Candidate devices. It is filled only when the screen starts without bindMac.
     */
    private List<BindInfo> bindInfos = new ArrayList<>();

    /**
     * Only the first matching device is adopted, because bindMac must still be empty. Adopting it
     * also removes every other bound device from the SDK. Example: bound A and B, B reports first,
     * so bindMac becomes B and A is removed; a later report from A is then ignored by the
     * listeners.
     */
    private void setBindMac(String deviceBindMac) {
        if (TextUtils.isEmpty(bindMac) && RulerUtils.containsBindMac(deviceBindMac, bindInfos)) {
            bindMac = deviceBindMac;
            removeOtherDevices(deviceBindMac);
        }
    }

    /**
     * Clears the list first. It stays empty when a mac was passed in, so onDeviceDetailClick then
     * relies on bindMac alone.
     */
    private void loadBindInfos() {
        bindInfos.clear();
        if (TextUtils.isEmpty(bindMac)) {
            List<BindInfo> list = GreenDaoManager.getBindInfosByType4(SpHelper.getUid());
            if (list != null) {
                bindInfos.addAll(list);
            }
        }
    }

    /**
     * Does nothing unless the permission check returns 200. If the SDK is not initialized yet it
     * only starts initialization, and reconnectListener calls this method again once
     * initialization succeeds. Otherwise it registers either every bound mac or just bindMac.
     */
    private void connectDevices() {
        if (checkConnectPermission() != 200) {
            return;
        }
        if (ScaleDeviceManager.getInstance().isSdkInitialized()) {
            if (TextUtils.isEmpty(bindMac)) {
                List<ICDevice> devices = new ArrayList<>();
                for (BindInfo info : bindInfos) {
                    // Entries without a mac cannot be turned into a device, so they are skipped.
                    if (TextUtils.isEmpty(info.getMac())) {
                        continue;
                    }
                    ICDevice device = ScaleDeviceManager.createDevice(info.getMac());
                    devices.add(device);
                }
                ScaleDeviceManager.getInstance().addDevices2(devices);
            } else {
                ICDevice device = ScaleDeviceManager.createDevice(bindMac);
                ScaleDeviceManager.getInstance().addDevice2(device);
            }
        } else {
            LogUtils.log(TAG, "initSDKAndConnect is false");
            ScaleDeviceManager.getInstance().init(getApplication());
        }
    }

    //以下为尺的数据相关代码
    BleStateListener stateListener = new BleStateListener() {
        // Every Bluetooth state change re-checks the status label. Turning Bluetooth off clears
        // the live value, and turning it on registers the devices again.
        @Override
        public void onBleState(BluetoothState bluetoothState) {
            refreshConnectStatus(false);
            if (bluetoothState == BluetoothState.Off) {
                resetMeasure();
            } else if (bluetoothState == BluetoothState.On) {
                connectDevices();
            }
        }
    };
    ConnectStateListener connectionListener = new ConnectStateListener() {
        // On connect, the device may be adopted, and then its unit is pushed. Any disconnect
        // clears the live value, even one from a device that is not bindMac. The label is
        // refreshed only for the adopted device.
        @Override
        public void onDeviceConnectionChanged(ConnectedDevice connectedDevice, ConnectionState connectionState) {
            if (connectionState == ConnectionState.Connnected) {
                setBindMac(connectedDevice.getMac());
                // Runs after setBindMac so that bindMac already holds the adopted address when the
                // unit is sent.
                setSdkUnit();
            }
            if (connectionState == ConnectionState.Disconnected) {
                resetMeasure();
            }
            if (TextUtils.isEmpty(bindMac)) {
                return;
            }
            if (bindMac.equals(connectedDevice.getMac())) {
                refreshConnectStatus(false);
            }
        }
    };
    /**
     * Raw distance of the last reading, before getShowValue converts it. selectPart copies it into
     * a newly selected part, so that part starts with the current reading.
     */
    private int rulerValue = 0;
    RulerUnitListener dataListener = new RulerUnitListener() {
        // Adopts the device if possible, then ignores reports from any other device.
        @Override
        public void onReceiveRulerUnitChanged(ICDevice icDevice, ICConstant.ICRulerUnit icRulerUnit) {
            setBindMac(icDevice.getMac());
            if (TextUtils.isEmpty(bindMac)) {
                return;
            }
            if (!bindMac.equals(icDevice.getMac())) {
                return;
            }
            // Passing true skips the permission check, since a device that is reporting data is
            // shown as connected.
            refreshConnectStatus(true);

            if (account == null) {
                return;
            }
            // Copies the unit chosen on the device into the account only when the two differ.
            // Example: the device switches to inch while the account holds 0, so the account and
            // unit become 1, the account is saved, the presenter is told, and the list is
            // reformatted.
            if (icRulerUnit == ICConstant.ICRulerUnit.ICRulerUnitCM && account.getRuler_unit() != 0) {
                account.setRuler_unit(0);
                unit = account.getRuler_unit();
                GreenDaoManager.saveAccount(account);
                if (currentPart != null) {
                    RulerUtils.getShowValue(currentPart.getCurrentValue(), unit, precisions);
                }
                mPresenter.setUnit(account.getWeight_unit(),
                        account.getRuler_unit(), 0, false);
                refreshUi();
            } else if (icRulerUnit == ICConstant.ICRulerUnit.ICRulerUnitInch && account.getRuler_unit() != 1) {
                account.setRuler_unit(1);
                unit = account.getRuler_unit();
                GreenDaoManager.saveAccount(account);
                if (currentPart != null) {
                    RulerUtils.getShowValue(currentPart.getCurrentValue(), unit, precisions);
                }
                mPresenter.setUnit(account.getWeight_unit(),
                        account.getRuler_unit(), 0, false);
                refreshUi();
            }
        }

        @Override
        public void onReceiveRulerMeasureModeChanged(ICDevice icDevice, ICConstant.ICRulerMeasureMode icRulerMeasureMode) {

        }

        @Override
        public void onReceiveRulerData(ICDevice device, ICRulerData icRulerData) {
            setBindMac(device.getMac());
            if (TextUtils.isEmpty(bindMac)) {
                return;
            }
            if (!bindMac.equals(device.getMac())) {
                return;
            }
            refreshConnectStatus(true);

            // The status label has already been updated, but during a drag the reading is dropped
            // entirely, including the big value display.
            if (!dragEnabled) {
                return;
            }
            //设置精度
            precisions = RulerUtils.makePrecision(icRulerData.precisionCm, icRulerData.precisionIn);
            rulerValue = icRulerData.distance;
            // Only the display is converted to the current unit; the part keeps the raw distance.
            setRulerValue(RulerUtils.getShowValue(icRulerData.distance, unit, precisions));
            if (currentPart == null) {
                return;
            }
            currentPart.setCurrentValue(icRulerData.distance);
            // A locked reading with a positive length commits the live value to the current part
            // and marks it done (status 1). Selection then moves to the next part that
            // findNextInactive picks from the list.
            if (icRulerData.stabilized && icRulerData.distance > 0) {
                measureMode = icRulerData.mode.getValue();
                // The next part is chosen while the current part still has state 2.
                PartValue temp = RulerUtils.findNextInactive(parts);
                currentPart.setValue(currentPart.getCurrentValue());
                currentPart.setState(1);
                // If findNextInactive returned null, currentPart becomes null and later readings
                // only move the display. Otherwise the next part starts from the same distance and
                // its body-part type is sent to the device.
                selectPart(temp);
                scrollToSelected();
            }
            refreshUi();
        }

        @Override
        public void onReceiveRulerHistoryData(ICDevice icDevice, ICRulerData icRulerData) {

        }
    };
    BluetoothEnableListener reconnectListener = new BluetoothEnableListener() {
        // Called when SDK initialization finishes. On success the connection attempt that
        // connectDevices skipped is retried.
        @Override
        public void onInitFinish(boolean b) {
            if (b) {
                connectDevices();
            }
        }
    };

    /**
     * Each of these four registrations is undone in onDestroy.
     */
    private void registerSdkCallbacks() {
        ScaleDeviceManager.getInstance().addBleStateListener(stateListener);
        ScaleDeviceManager.getInstance().addConnectionListener(connectionListener);
        ScaleDeviceManager.getInstance().addRulerListener(dataListener);
        ScaleDeviceManager.getInstance().addInitListener(reconnectListener);
    }

    /**
     * Tapping the part that is already selected does nothing. The previously selected part drops
     * its live value back to its committed value and gets state 1 if that value is positive,
     * otherwise 0. Example: committed 0 with live 35 gives state 0 and live 0.
     */
    private void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        PartValue part = parts.get(position);
        if (currentPart == part) {
            LogUtils.log(TAG, "refreshAdapter  setOnItemChildClickListener 点击了自己");
            return;
        }
        if (currentPart != null) {
            currentPart.setState(currentPart.getValue() > 0 ? 1 : 0);
            currentPart.setCurrentValue(currentPart.getValue());
        }
        selectPart(part);
        refreshUi();
    }

    /**
     * Each menu handler dismisses the popup before acting.
     */
    private void onFeedbackClick(View v) {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
        ActivityUtils.startActivity(FeedbackListAndHistoryActivity.class);
    }

    private void onShowGuideClick(View v) {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
        showGuide();
    }

    private void onManualRecordClick(View v) {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
        // Saves the current part order before leaving, then opens manual entry with index 1.
        saveParts();
        Intent intent = new Intent(RulerMeasureNewActivity.this, ManualRecordActivity.class);
        intent.putExtra("index", 1);
        ActivityUtils.startActivity(intent);
    }

    private void onChartClick(View v) {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
        ActivityUtils.startActivity(RulerChartNewActivity.class);
    }

    private void onHistoryClick(View v) {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
        ActivityUtils.startActivity(RulerHistoryActivity.class);
    }

    private void onDeviceDetailClick(View v) {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
        // Uses bindMac if set, otherwise the first bound entry. It quits silently if neither
        // exists or if no stored bind record matches.
        String mac = "";
        if (!TextUtils.isEmpty(bindMac)) {
            mac = bindMac;
        } else if (bindInfos.size() > 0) {
            mac = bindInfos.get(0).getMac();
        }
        if (TextUtils.isEmpty(mac)) {
            return;
        }
        BindInfo bindInfo = GreenDaoManager.getLastBindInfoByMac(mac);
        if (bindInfo == null) {
            return;
        }
        Intent intent = new Intent(getActivity(), DeviceDetailNewActivity.class);
        intent.putExtra("bindInfo", bindInfo);
        intent.putExtra("IS_FROM_RULER_MEASURE", true);
        ActivityUtils.startActivity(intent);
    }

    /**
     * Centres the row of the last active part when the content is taller than the scroll view.
     * Example: itemWidth 216 px, index 5 gives row 2, and a 600 px viewport gives targetY = 432 -
     * 192 = 240. Negative targets are clamped to 0, and the view scrolls only when it would move
     * at least one row.
     */
    private void scrollToSelected() {
        int innerHeight = llRulerInside.getHeight();
        int visibleHeight = svRuler.getHeight();
        if (visibleHeight < innerHeight) {
            //item可以滑动
            int firstSelectedIndex = RulerUtils.findLastActiveIndex(parts);
            if (firstSelectedIndex >= 0) {
                int targetY = (firstSelectedIndex / 2) * itemWidth - ((visibleHeight - itemWidth) / 2);
                if (targetY < 0) {
                    targetY = 0;
                }
                int rt = Math.abs(targetY - svRuler.getScrollY());
                //如果scrollview滑动的距离大于一个item就滑动scrollview
                if (rt >= itemWidth) {
                    svRuler.scrollTo(0, targetY);
                }
            }
        }
    }

    /**
     * The first call builds the adapter, the two-column grid, the drag helper and the click
     * handler. Later calls only update the format and hand the same parts list back to the
     * adapter.
     */
    private void refreshAdapter() {
        if (adapter == null) {
            adapter = new RulerMeasureAdapter(parts);
            adapter.setValueFormat(precisions, unit);
            rcy.setLayoutManager(new GridLayoutManager(this, 2));
            rcy.setAdapter(adapter);
            RulerMeasureItemDragCallback dragCallback = new RulerMeasureItemDragCallback(adapter,
                    enabled -> dragEnabled = !enabled);
            ItemTouchHelper touchHelper = new ItemTouchHelper(dragCallback);
            touchHelper.attachToRecyclerView(rcy);
            adapter.setOnItemChildClickListener((adapter, view, position) -> onItemChildClick(adapter, view, position));
        } else {
            adapter.setValueFormat(precisions, unit);
            adapter.setNewData(parts);
        }
    }

    /**
     * Rebuilds parts from the part types stored for this uid, in stored order. Each part is seeded
     * from the latest record of the active sub-user, and that record's precision is taken too. The
     * first part is then selected.
     */
    private void refreshLists() {
        if (account == null) {
            return;
        }
        parts.clear();
        lastBust = GreenDaoManager.getLatestBust(account.getUid(),
                account.getActive_suid());
        if (lastBust != null) {
            precisions = RulerUtils.makePrecision(lastBust.getPrecision_cm(),
                    lastBust.getPrecision_in());
        }
        List<RulerPartInfo> items = SpHelper.getRulerType(String.valueOf(account.getUid())).getUnits();
        for (RulerPartInfo item : items) {
            PartValue part = RulerUtils.createPartValue(lastBust, item);
            parts.add(part);
        }
        selectPart(parts.get(0));
    }

    /**
     * Removes every bound mac except deviceMac. With an empty or null deviceMac, all bound entries
     * are removed.
     */
    private void removeOtherDevices(String deviceMac) {
        List<ICDevice> removeList = new ArrayList<>();
        for (BindInfo bindInfo : bindInfos) {
            if (TextUtils.isEmpty(bindInfo.getMac())) {
                continue;
            }
            if (!TextUtils.isEmpty(deviceMac) && deviceMac.equals(bindInfo.getMac())) {
                continue;
            }
            ICDevice device = new ICDevice();
            device.setMac(bindInfo.getMac());
            removeList.add(device);
        }
        if (removeList.size() > 0) {
            LogUtils.log(TAG, "removeSDKOtherDevices size:" + removeList.size());
            ScaleDeviceManager.getInstance().removeDevices2(removeList);
        }
    }

    /**
     * Stores the current list order, including any reordering made by drags, as new RulerPartInfo
     * objects with type id, custom id and name. No measured values are stored.
     */
    private void saveParts() {
        List<RulerPartInfo> partInfos = new ArrayList<>();
        for (PartValue part : parts) {
            RulerPartInfo rulerInfo = part.getPartInfo();
            RulerPartInfo rulerPartInfo = new RulerPartInfo(rulerInfo.getType_id(),
                    rulerInfo.getType_custom_id(), rulerInfo.getType_name(), 0);
            partInfos.add(rulerPartInfo);
        }
        if (account != null) {
            SpHelper.setRulerUnits(String.valueOf(account.getUid()), partInfos);
        }
    }

    /**
     * Clears the display and the raw value, and clears the selected part's live value while
     * leaving its committed value.
     */
    private void resetMeasure() {
        setRulerValue(0);
        rulerValue = 0;
        if (currentPart != null) {
            currentPart.setCurrentValue(0);
            refreshUi();
        }
    }

    /**
     * With skipCheck true the label says connected straight away. Otherwise three specific
     * negative permission results each pick their own text, and 200 shows connected only when
     * bindMac is set and the SDK reports it as connected. Any other result shows not connected.
     */
    private void refreshConnectStatus(boolean skipCheck) {
        int resId = R.string.blue_connect;
        if (tvRulerConnectStatue == null) {
            return;
        }
        if (skipCheck) {
            tvRulerConnectStatue.setText(ViewHelper.getAppString(R.string.blue_connect));
            return;
        }
        switch (checkConnectPermission()) {
            case -4:
                resId = 2131887867;
                break;
            case -3:
                resId = 2131887858;
                break;
            case -2:
                resId = 2131887868;
                break;
            case 200:
                if (TextUtils.isEmpty(bindMac)
                        || !ScaleDeviceManager.getInstance()
                        .isConnected(ScaleDeviceManager.createDevice(bindMac))) {
                    resId = R.string.ble_un_connect;
                }
                break;
            default:
                resId = R.string.ble_un_connect;
                break;
        }
        tvRulerConnectStatue.setText(ViewHelper.getAppString(resId));
    }

    /**
     * State 2 marks the selected part. Null is accepted and leaves no part selected.
     */
    private void selectPart(PartValue targetPart) {
        currentPart = targetPart;
        if (targetPart == null) {
            return;
        }
        targetPart.setCurrentValue(rulerValue);
        currentPart.setState(2);

        // Sends the part type so the device knows which body part is being measured.
        setBodyPartsType(currentPart.getPartInfo().getType_id());
    }

    /**
     * Returns without effect when the views are not bound.
     */
    private void setRulerValue(double value) {
        if (tvRulerValue == null || rulerView == null) {
            return;
        }
        tvRulerValue.setText(String.valueOf(value));
        rulerView.setValue((float) value);
    }

    /**
     * Skipped when the type has no body-part mapping or no device has been adopted yet.
     */
    private void setBodyPartsType(int type) {
        ICConstant.ICRulerBodyPartsType partsType = RulerUtils.getBodyPartsType(type);
        if (partsType == null) {
            return;
        }
        if (TextUtils.isEmpty(bindMac)) {
            return;
        }
        LogUtils.log(TAG, "setSDKDeviceBodyPartsType :" + partsType.getValue());
        ICDevice device = new ICDevice();
        device.setMac(bindMac);
        ScaleDeviceManager.getInstance().getDeviceManager()
                .getSettingManager()
                .setRulerBodyPartsType(device, partsType, null);
    }

    /**
     * Picks centimetres when the account unit is 0 or the language is ko or ja, and inches
     * otherwise. Example: account unit 1 with language ja sends 0. The local variable shadows the
     * field, so the field is left unchanged.
     */
    private void setSdkUnit() {
        String language = SpHelper.getLanguage();
        int unit = account.getRuler_unit();
        if (unit == 0 || "ko".equals(language) || "ja".equals(language)) {
            //使用厘米
            unit = 0;
        } else {
            //使用英寸
            unit = 1;
        }
        ScaleDeviceManager.getInstance().setHeightUnit(bindMac, unit);
    }

    private void showGuide() {
        // The callback stores the flag that initData checks, so the guide appears automatically
        // only once.
        getGuideHelper().showTenPageRulerDialog(guideDialog, dontShow -> SpHelper.putBoolean("SP_GUIDE_RULER_MEASURE", true));
    }

    @Override
    public void setupActivityComponent(AppComponent appComponent) {
        DaggerActivityComponent
                .builder()
                .appComponent(appComponent)
                .userModule(new UserModule(this))
                .build()
                .injectRulerMeasureNewActivity(this);
    }

    @Override
    public int initView(Bundle savedInstanceState) {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        StatusBarUtils.setColor(this, Color.WHITE);
        setTheme(ThemeColorUtils.getThemeStyleRes(SpHelper.getThemeColorId()));
        return R.layout.activity_ruler_measure_new;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        bindMac = getIntent().getStringExtra("value");
        account = AccountHelper.loadAccount();
        if (account == null) {
            finish();
            return;
        }
        unit = account.getRuler_unit();

        registerSdkCallbacks();
        loadBindInfos();
        connectDevices();

        refreshLists();
        initTheme();
        initTexts();
        refreshUi();

        rulerView.setFirstScale(0f);
        // Consumes every touch, so the ruler graphic moves only with device readings.
        rulerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        setRulerValue(0);
        if (!SpHelper.getBooleanSetting("SP_GUIDE_RULER_MEASURE")) {
            showGuide();
        }
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    /**
     * Applies the theme colour to the value text, the triangle marker and the custom-set button.
     */
    public void initTheme() {
        themeType = SpHelper.getThemeColor();
        FontManager.getInstance().applyRegularTypeface(tvRulerValue);
        ThemeColorUtils.setTextViewsColor(themeType, tvRulerValue);
        ThemeColorUtils.tintImageViews(themeType, ivRulerTriangle);
        rlRulerSet.setBackground(ThemeColorUtils.createCornerDrawable(
                themeType, SizeUtils.dp2px(22)));
    }

    /**
     * Re-derives the status label, the unit suffix, the save button colour and the list from the
     * current state.
     */
    public void refreshUi() {
        refreshConnectStatus(false);
        tvRulerUnit.setText(RulerUtils.getUnitSuffix(unit));
        int bgColor;
        // The save button uses the theme colour only when hasAnyValue allows it. The same check guards
        // the save click.
        if (RulerUtils.hasAnyValue(parts)) {
            bgColor = themeType;
        } else {
            bgColor = ColorUtils.getColor(R.color.no_use_ruler_confirm_bg_color);
        }
        tvConfirm.setBackground(ThemeColorUtils.createCornerDrawable(bgColor, SizeUtils.dp2px(21)));
        refreshAdapter();
    }

    @Override
    public void showMessage(String message) {

    }

    /**
     * R.id.rl_tool_bar_img in the switch and R.id.rl_toolbar_img in the annotation are different
     * names; the cases match on the ids exactly as written.
     */
    @OnClick({R.id.rl_toolbar_img, R.id.rl_ruler_set, R.id.tv_confirm, R.id.tv_ruler_connect_statue, 2131297246})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_ruler_set:
                saveParts();
                ActivityUtils.startActivity(RulerCustomSetActivity.class);
                break;
            // Saves the order, then posts 779, which this activity's own subscriber handles by
            // reloading the list.
            case 2131297246:
                saveParts();
                EventBus.getDefault().post(new WeightListItem(779, -1L));
                break;
            // Nothing happens when no part has a value or the record cannot be built. Otherwise
            // the record is stored locally and uploaded, and onUserOperatingSuccess handles the
            // result.
            case R.id.tv_confirm:
                if (!RulerUtils.hasAnyValue(parts)) {
                    return;
                }
                savedBust = RulerUtils.buildBustInfo(account, bindMac, precisions, measureMode, parts);
                if (savedBust == null) {
                    return;
                }
                GreenDaoManager.saveBust(savedBust);
                mPresenter.uploadBustData(savedBust);
                break;
            case R.id.tv_ruler_connect_statue:
                // With permission already granted, tapping the label does nothing.
                if (checkConnectPermission() == 200) {
                    break;
                }
                requestConnectPermissions(TAG, new RequestPermissionActivity.ConnectPermissionListener() {
                    @Override
                    public void onConnectSuccess() {
                        connectDevices();
                    }

                    @Override
                    public void onConnectFailed(int errorCode) {

                    }
                });
                break;
            case R.id.rl_tool_bar_img:
                showMoreMenu();
                break;
            default:
                break;
        }
    }

    public void initTexts() {
        toolbarTitle.setText(ViewHelper.getAppString(R.string.ruler_measure));
        tvConfirm.setText(ViewHelper.getAppString(R.string.ruler_save));
        tvRulerSet.setText(ViewHelper.getAppString(R.string.ruler_custom));
    }

    /**
     * For 778 the list is reloaded only when the event's name equals the latest record's data id.
     * For 779 it is reloaded unconditionally, and the list is scrolled back to the active part.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void XXX(WeightListItem event) {
        int code = event.getCode();
        switch (code) {
            case 778:
                String dataId = event.getName();
                if (TextUtils.isEmpty(dataId)) {
                    return;
                }
                if (lastBust != null && dataId.equals(lastBust.getData_id())) {
                    refreshLists();
                    refreshUi();
                    scrollToSelected();
                }
                break;
            case 779:
                refreshLists();
                refreshUi();
                scrollToSelected();
            default:
                break;
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            LogUtils.log(TAG, "onWindowFocusChanged()true");
            refreshConnectStatus(false);
        }
    }

    /**
     * Builds six menu rows whose labels come from strIds, each capped at half the screen width.
     * Any open popup is dismissed before a new one is shown below the toolbar icon.
     */
    public void showMoreMenu() {
        //设置contentView
        View contentView = LayoutInflater.from(RulerMeasureNewActivity.this).inflate(R.layout.layout_poplist, null);
        TextView[] tvs = new TextView[6];
        int[] ids = new int[]{
                R.id.tv_poplist_1, R.id.tv_poplist_2, R.id.tv_poplist_3,
                R.id.tv_poplist_4, R.id.tv_poplist_5, R.id.tv_poplist_6
        };
        int[] strIds = new int[]{
                R.string.guide, R.string.ruler_measurement_manual,
                R.string.ruler_measurement_chart, R.string.ruler_measurement_history,
                R.string.device_details, R.string.feedback
        };
        int width = ScreenUtils.getScreenWidth() / 2;
        for (int i = 0; i < tvs.length; i++) {
            tvs[i] = contentView.findViewById(ids[i]);
            tvs[i].setText(ViewHelper.getAppString(strIds[i]));
            tvs[i].setMaxWidth(width);
        }
        contentView.findViewById(R.id.ll_poplist_1)
                .setOnClickListener(v -> onShowGuideClick(v));
        contentView.findViewById(R.id.ll_poplist_2)
                .setOnClickListener(v -> onManualRecordClick(v));
        contentView.findViewById(R.id.ll_poplist_3)
                .setOnClickListener(v -> onChartClick(v));
        contentView.findViewById(R.id.ll_poplist_4)
                .setOnClickListener(v -> onHistoryClick(v));
        contentView.findViewById(R.id.ll_poplist_5)
                .setOnClickListener(v -> onDeviceDetailClick(v));
        contentView.findViewById(R.id.ll_poplist_6)
                .setOnClickListener(v -> onFeedbackClick(v));
        if (popupWindow != null) {
            popupWindow.dismiss();
        }

        //显示PopupWindow
        popupWindow = new BubblePopup.Builder(RulerMeasureNewActivity.this)
                .setView(contentView)
                .size(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                .setFocusable(true)
                .setOutsideTouchable(true)
                .setTouchable(true)
                .create()
                .showAsDropDown(rlToolBarImg, (int) 0, (int) 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Binds the annotated views and turns off swipe-back for this screen.
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        setEnableSwipe(false);
    }

    @Override
    protected void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (guideDialog != null) {
            guideDialog.dismiss();
        }
        if (!TextUtils.isEmpty(bindMac)) {
            ICDevice device = ScaleDeviceManager.createDevice(bindMac);
            ScaleDeviceManager.getInstance().removeDevice2(device);
        }
        // With bindMac set, this removes the remaining bound devices. With bindMac empty, it
        // removes every bound device.
        removeOtherDevices(bindMac);

        ScaleDeviceManager.getInstance().removeBleStateListener(stateListener);
        ScaleDeviceManager.getInstance().removeConnectionListener(connectionListener);
        ScaleDeviceManager.getInstance().removeRulerListener(dataListener);
        ScaleDeviceManager.getInstance().removeInitListener(reconnectListener);
        super.onDestroy();
    }

    @Override
    public void onBackPressedSupport() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        saveParts();
        EventBus.getDefault().post(new WeightListItem(779, -1L));
        EventBus.getDefault().post(new WeightListItem(775, -1L));
        super.onBackPressedSupport();
    }

    @Override
    public void showLoading() {
        setLoading();
    }

    @Override
    public void hideLoading() {
        setLoadingComplete();
    }

    @Override
    public void launchActivity(Intent intent) {

    }

    @Override
    public void killMyself() {

    }

    @Override
    public void onWeightSuccess(WeightInfo weightInfo, int isDeleted) {

    }

    @Override
    public void onLoginSuccess(RegisterOrLoginResponse response) {

    }

    @Override
    public void onUserOperatingSuccess(UserOperatingResponse response, int type) {
        if (type == -1) {
            ToastUtils.showShort(ViewHelper.getStringByName("save_success", this, R.string.save_success));
            if (savedBust != null) {
                Intent intent = new Intent(RulerMeasureNewActivity.this, RulerDetailActivity.class);
                intent.putExtra("value", savedBust);
                ActivityUtils.startActivity(intent);
            }

            EventBus.getDefault().post(new WeightListItem(779, -1L));
            if (savedBust != null && account != null
                    && account.getMsuid() != null && account.getMsuid().equals(savedBust.getSuid())) {
                ClientDataAuthManager.getInstance().logInvalidPostData(savedBust,
                        savedBust.getDevice_id());
            }
        }
    }
}
