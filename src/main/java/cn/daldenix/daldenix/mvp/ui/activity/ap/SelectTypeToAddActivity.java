/*
 * Lets the user choose between two ways of adding a device: the Bluetooth entry opens
 * BindDeviceActivity once connect permission is in place, and the scan entry opens
 * QrCodeScanActivity after camera permission is granted. A scanned value is first treated as
 * Base64 of an IV plus AES ciphertext holding JSON; if decoding, splitting or parsing fails, the
 * raw text goes to the presenter as a serial number, otherwise the payload's device id goes to
 * scanBindDevice. The presenter answers through onOperationSuccess, whose status code picks the
 * next step: bind, open a notice screen, save the bind result locally and broadcast it, or show an
 * error. EventBus events handled in XXX can finish this screen or start a bind with the stored
 * deviceId.
 */
package cn.daldenix.daldenix.mvp.ui.activity.ap;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.OnClick;

import cn.daldenix.daldenix.R;
import cn.daldenix.daldenix.app.base.SuperActivity;
import cn.daldenix.daldenix.app.base.WeightListItem;
import cn.daldenix.daldenix.app.utils.GsonUtil;
import cn.daldenix.daldenix.app.utils.LocationUtils;
import cn.daldenix.daldenix.app.utils.LogUtils;
import cn.daldenix.daldenix.app.utils.SpHelper;
import cn.daldenix.daldenix.app.utils.StatusBarUtils;
import cn.daldenix.daldenix.app.utils.ThemeColorUtils;
import cn.daldenix.daldenix.app.utils.ViewHelper;
import cn.daldenix.daldenix.dao.GreenDaoManager;
import cn.daldenix.daldenix.mvp.model.entity.BindInfo;
import cn.daldenix.daldenix.mvp.model.entity.DeviceInfo;
import cn.daldenix.daldenix.mvp.model.entity.ProductInfo;
import cn.daldenix.daldenix.mvp.model.entity.WeightInfo;
import cn.daldenix.daldenix.mvp.model.response.DeviceOperatingResponse;
import cn.daldenix.daldenix.mvp.model.response.RefrshTokenResp;
import cn.daldenix.daldenix.mvp.model.response.RegisterOrLoginResponse;
import cn.daldenix.daldenix.mvp.model.response.UserOperatingResponse;
import cn.daldenix.daldenix.mvp.presenter.DevicePresenter;
import cn.daldenix.daldenix.mvp.ui.activity.MyDeviceActivity;
import cn.daldenix.daldenix.mvp.ui.activity.QrCodeScanActivity;
import cn.daldenix.daldenix.mvp.ui.activity.bind.BindColorSSNoticeActivity;
import cn.daldenix.daldenix.mvp.ui.activity.bind.BindDeviceActivity;
import cn.daldenix.daldenix.mvp.ui.activity.device.DeviceDetailNewActivity;
import cn.daldenix.daldenix.mvp.ui.fragment.GpsHelpActivity;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.jess.arms.di.component.AppComponent;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import component.DaggerDeviceComponent;
import api.DeviceView;
import permission2.PermissionRequester;
import advice.AesUtil;
import module.ActivityModule;
import payload.DeviceQrPayload;

public class SelectTypeToAddActivity extends SuperActivity<DevicePresenter> implements DeviceView {

    /**
     * Filled in the status-120 branch of onOperationSuccess and read again by the code-1000 case
     * in XXX; until a lookup arrives it holds null, which that case passes on as is.
     */
    private String deviceId;
    @BindView(R.id.back)
    AppCompatImageView back;
    @BindView(R.id.toolbarTitle)
    TextView toolbarTitle;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.device_add_bl)
    AppCompatImageView deviceAddBl;
    @BindView(R.id.device_add_bl_tv)
    AppCompatTextView deviceAddBlTv;
    @BindView(R.id.device_add_qr)
    AppCompatImageView deviceAddQr;
    @BindView(R.id.device_add_tv)
    AppCompatTextView deviceAddTv;
    @BindView(R.id.ll_blue_qr_code)
    LinearLayoutCompat ll_blue_qr_code;

    /**
     * Set when opening the bind screen is put off until the user turns location on; onRestart
     * reads and clears it.
     */
    private boolean waitingForGps = false;

    @Override
    public void getFeedbackSuccess(List obj) {

    }

    @Override
    public void onUploadWeightSuccess(WeightInfo obj, int statusCode, List list) {

    }

    @Override
    public void onDataSuccess(RegisterOrLoginResponse obj, int statusCode) {

    }

    /**
     * Status codes not matched below are ignored.
     */
    @Override
    public void onOperationSuccess(DeviceOperatingResponse obj, int statusCode) {
        // Lookup result: device_id is used, falling back to id when it is null, and the local bind
        // record for that id decides whether binding goes ahead.
        if (statusCode == 120) {
            DeviceInfo deviceInfo = obj.getDevice_info();
            deviceId = obj.getDevice_info().getDevice_id();
            if (deviceId == null) deviceId = obj.getDevice_info().getId();

            BindInfo bindInfo = GreenDaoManager.getBindInfoByDeviceId(deviceId);
            // Only a stored record with is_deleted equal to 0 counts as already bound; no record
            // or any other flag value lets binding proceed.
            if (bindInfo != null && bindInfo.getIs_deleted() == 0) {
                ToastUtils.showShort(ViewHelper.getStringByName("key_dev_already_bind", this, R.string.key_dev_already_bind));
            } else {
                // Communication type 3 goes to the notice screen instead of binding here; every
                // other type calls bindV1 with the device's id.
                if (deviceInfo.getCommunication_type() == 3) {
                    openColorSsNotice();
                } else {
                    mPresenter.bindV1(obj.getDevice_info().getId());
                }
            }
        } else if (statusCode == 121) {
            ToastUtils.showShort(ViewHelper.getStringByName("bind_succeseful", this, R.string.bind_succeseful));
            BindInfo bindInfo = obj.getBind_device();
            DeviceInfo deviceInfo = obj.getDevice_info();
            ProductInfo productInfo = obj.getProduct_info();
            // Copies id into device_id before saving, matching the fallback from id used in the
            // status-120 branch.
            deviceInfo.setDevice_id(deviceInfo.getId());
            GreenDaoManager.saveBindInfo(bindInfo);
            GreenDaoManager.saveDevice(deviceInfo);
            GreenDaoManager.saveProduct(productInfo);
            // Event 67 is posted only when product info came back; events 88 and 891 are always
            // posted, and 88 also reaches this activity's own XXX handler, which finishes it.
            if (productInfo != null) {
                EventBus.getDefault().post(new WeightListItem(67, -1L));
            }
            setLoadingComplete();
            EventBus.getDefault().post(new WeightListItem(88, obj.getBind_device().getType()));
            // The tag on event 891 carries the bound device's MAC.
            EventBus.getDefault().post(new WeightListItem(891, obj.getBind_device().getType()).setTag(obj.getBind_device().getMac()));
            finish();
        } else if (statusCode == 124) {
            setLoadingComplete();
        } else if (statusCode == 128) {
            // Closes MyDeviceActivity and the notice screen, then opens the detail page for the
            // returned bind info before this screen finishes.
            ActivityUtils.finishActivity(MyDeviceActivity.class);
            ActivityUtils.finishActivity(BindColorSSNoticeActivity.class);
            com.luck.picture.lib.tools.ToastUtils.s(this, ViewHelper.getResString(this, R.string.bind_succeseful));
            EventBus.getDefault().post(new WeightListItem(67, -1L));
            BindInfo bindInfo = obj.getBind_device();
            toDeviceDetailPage(bindInfo);
            finish();
        } else if (statusCode == 673) {
            // Code 673 shows the same message as event 673 in XXX.
            ToastUtils.showLong(ViewHelper.getAppString(R.string.add_bind_err));
        } else if (statusCode == 674) {
            ToastUtils.showShort(ViewHelper.getAppString(R.string.home_add_device_tips));
        }
    }

    @Override
    public void refreshTokenSuccess(RefrshTokenResp obj, int statusCode) {

    }

    @Override
    public void userOperatingSuccess(UserOperatingResponse obj, int statusCode) {

    }

    @Override
    public void showMessage(@NonNull String message) {

    }

    @Override
    public void showLoading() {
        setLoading();
    }

    @Override
    public void hideLoading() {
        setLoadingComplete();
    }

    /**
     * The isRegistered check keeps a second call from registering twice; onDestroy unregisters.
     * The stored theme color is then applied to the toolbar background, both icons and both
     * labels.
     */
    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        int color = SpHelper.getThemeColor();
        toolbar.setBackgroundColor(color);
        toolbarTitle.setTextColor(Color.WHITE);
        toolbarTitle.setText(ViewHelper.getStringByName("select_pairing_type", this, R.string.select_pairing_type));
        deviceAddBlTv.setText(ViewHelper.getStringByName("add_device_bluetooth", this, R.string.add_device_bluetooth));
        deviceAddTv.setText(ViewHelper.getAppString(R.string.add_device_scan));
        ll_blue_qr_code.setVisibility(View.VISIBLE);
        deviceAddBl.setColorFilter(color);
        deviceAddQr.setColorFilter(color);
        back.setColorFilter(Color.WHITE);

        ThemeColorUtils.setTextViewsColorWithContext(color, this, deviceAddBlTv, deviceAddTv);
    }

    /**
     * Colors the status bar with the theme color before returning the layout id to the base class.
     */
    @Override
    public int initView(@Nullable Bundle savedInstanceState) {
        StatusBarUtils.setStatusBarColor(SelectTypeToAddActivity.this,SpHelper.getThemeColor());
        return R.layout.activity_select_type_to_add;
    }

    @OnClick({R.id.device_add_bl_item, R.id.ll_blue_qr_code, R.id.back})
    public void onViewClicked(@NonNull View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            // Permission is asked on every tap; the callback opens the scanner only for the
            // "FUNCTION_CAMERA" tag with a grant, so a denial does nothing.
            case R.id.ll_blue_qr_code:
                // 请求相机权限，授权后打开二维码扫描
                PermissionRequester.getInstance().request(
                        this,
                        "FUNCTION_CAMERA",
                        this::onCameraPermissionResult
                );
                break;
            case R.id.device_add_bl_item:
                // 检查蓝牙连接权限
                int permissionCode = this.checkConnectPermission();
                // A result of 200 opens the bind screen at once; any other result goes through
                // requestConnectCondition, whose callback opens it only on a "FUNCTION_CONNECT"
                // grant.
                if (permissionCode == 200) {
                    openBindDevice();
                } else {
                    PermissionRequester.getInstance().requestConnectCondition(
                            this,
                            this::onBluetoothPermissionResult
                    );
                }
                break;
        }
    }

    /**
     * Results for any other tag, and denials, are ignored.
     */
    private void onBluetoothPermissionResult(String functionTag, boolean granted) {
        if ("FUNCTION_CONNECT".equals(functionTag)) {
            if (granted) {
                openBindDevice();
            }
        }
    }

    private void onCameraPermissionResult(String functionTag, boolean granted) {
        if ("FUNCTION_CAMERA".equals(functionTag)) {
            if (granted) {
                openQrScanner();
            }
        }
    }

    private void openBindDevice() {
        ActivityUtils.startActivity(BindDeviceActivity.class);
    }

    /**
     * 打开二维码扫描功能（需要相机及自动对焦）
     */
    private void openQrScanner() {
        PackageManager pm = getPackageManager();
        // The scanner opens only when the device reports both a camera and autofocus; otherwise
        // the tap has no visible effect.
        if (pm.hasSystemFeature(PackageManager.FEATURE_CAMERA) && pm.hasSystemFeature(PackageManager.FEATURE_CAMERA_AUTOFOCUS))
            startActivityForResult(new Intent(this, QrCodeScanActivity.class), REQUEST_CODE_SCAN);
    }

    /**
     * Used both to start the scanner and to recognise its result in onActivityResult.
     */
    private static final int REQUEST_CODE_SCAN = 667;

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 998: on RESULT_OK, a legacy location device with location off is sent to
        // GpsHelpActivity instead of the bind screen; any other result shows the Bluetooth
        // warning.
        if (requestCode == 998) {
            if (resultCode == RESULT_OK) {
                if (LocationUtils.isLegacyLocationDevice()) {
                    if (!LocationUtils.isLocationEnabled(this)) {
                        // Lets onRestart open the bind screen once the user comes back with
                        // location enabled.
                        waitingForGps = true;
                        ActivityUtils.startActivity(GpsHelpActivity.class);
                        return;
                    }
                }
                openBindDevice();
            } else {
                ToastUtils.showShort(ViewHelper.getStringByName("warn_bluetooth_close", this, R.string.warn_bluetooth_close));
            }
        } else if (requestCode == REQUEST_CODE_SCAN) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    // The scanned text arrives in the "codedContent" extra.
                    String value = data.getStringExtra("codedContent");
                    LogUtils.print(TAG, "扫描结果:" + value);
                    // 解析二维码
                    byte[] decodeData = null;
                    try {
                        // Android's Base64.decode throws IllegalArgumentException on bad input; it
                        // is caught so decodeData stays null and the value is treated as a plain
                        // serial. A serial that happens to be valid Base64 decodes here and
                        // reaches the checks below.
                        decodeData = Base64.decode(value, Base64.NO_WRAP);
                    } catch (Exception e) {
                    }
                    if (decodeData == null) {
                        mPresenter.getDeviceInfoBySn(value, false);
                        return;
                    }
                    // Needs at least two parts: the first is taken as the IV and the second as the
                    // ciphertext.
                    List<byte[]> decodeList = AesUtil.splitIvAndData(decodeData);
                    if (decodeList == null || decodeList.size() < 2) {
                        mPresenter.getDeviceInfoBySn(value, false);
                        return;
                    }
                    // 解析iv
                    byte[] ivData = decodeList.get(0);
                    // The IV bytes are turned into a String with the platform default charset
                    // because decrypt takes the IV as a String.
                    String ivString = new String(ivData);
                    // 获得AES解密数据
                    byte[] aesData = decodeList.get(1);
                    // 解析
                    String decodeQrString = AesUtil.decrypt(aesData, ivString);
                    DeviceQrPayload deviceQrPayload = GsonUtil.jsonToBean(decodeQrString, DeviceQrPayload.class);
                    // A payload that fails to parse or has no device id falls back to a serial
                    // lookup with the original scanned text, not the decrypted one.
                    if (deviceQrPayload == null || deviceQrPayload.getDeviceId() == null) {
                        mPresenter.getDeviceInfoBySn(value, false);
                    } else {
                        mPresenter.scanBindDevice(deviceQrPayload.getDeviceId(), 1, 0, true);
                    }
                }
            }
        }
    }

    /**
     * Runs on the main thread: 88 closes this screen, 1000 starts a bind for the stored deviceId,
     * 673 shows the bind error; other codes are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void XXX(WeightListItem message) {
        switch (message.getCode()) {
            case 88:
                finish();
                break;
            case 1000:
                mPresenter.scanBindDevice(deviceId, 0, 1, true);
                break;
            case 673:
                ToastUtils.showLong(ViewHelper.getAppString(R.string.add_bind_err));
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The guard keeps unregister from being called when registration never happened.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void setupActivityComponent(@NonNull AppComponent appComponent) {
        // Injects this activity through the device component, built from the app component and an
        // ActivityModule wrapping this activity.
        DaggerDeviceComponent
                .builder()
                .appComponent(appComponent)
                .activityModule(new ActivityModule(this))
                .build()
                .injectSelectTypeToAddActivity(this);
    }

    @Override
    public void launchActivity(@NonNull Intent intent) {
        com.jess.arms.mvp.a_2.c(this, intent);
    }

    @Override
    public void killMyself() {
        com.jess.arms.mvp.a_2.b(this);
    }

    /**
     * Opens the notice screen with the "4g_Scale" extra set to true, used by the status-120 branch
     * for communication type 3.
     */
    private void openColorSsNotice() {
        Intent intent = new Intent(this, BindColorSSNoticeActivity.class);
        intent.putExtra("4g_Scale", true);
        ActivityUtils.startActivity(intent);
    }

    /**
     * 跳转到设备详情页面
     */
    private void toDeviceDetailPage(BindInfo info) {
        Intent intent = new Intent(this, DeviceDetailNewActivity.class);
        intent.putExtra("bindInfo", info);
        ActivityUtils.startActivity(intent);
    }

    /**
     * The flag is cleared on the first restart whatever the location state is, so if location is
     * still off the user has to tap the Bluetooth entry again.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        if (waitingForGps) {
            waitingForGps = false;
            if (LocationUtils.isLocationEnabled(this)) {
                openBindDevice();
            }
        }
    }
}
