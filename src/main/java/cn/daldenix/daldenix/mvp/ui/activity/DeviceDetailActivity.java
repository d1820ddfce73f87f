/*
 * Shows one bound device, passed in as the required "bindInfo" intent extra, and lets the user
 * rename it, unbind it, open firmware upgrade, AP setup or measuring. initData fills the screen
 * from the binding and the locally stored device record. It picks a product image, shows either
 * MAC or SN, and starts a server OTA check whose answer sets the red update dot. The activity
 * registers with ScaleDeviceManager as a listener, so a later device-info report repeats that
 * check with the versions the scale itself reports. The firmware fields written by these paths are
 * what the firmware button compares, and onDestroy undoes the listener and device registration.
 */
package cn.daldenix.daldenix.mvp.ui.activity;

import kotlin.Unit;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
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
import cn.daldenix.daldenix.app.base.RequestPermissionActivity;
import cn.daldenix.daldenix.app.base.SuperActivity;
import cn.daldenix.daldenix.app.base.WeightListItem;
import cn.daldenix.daldenix.app.utils.AccountHelper;
import cn.daldenix.daldenix.app.utils.DataUtil;
import cn.daldenix.daldenix.app.utils.ImageLoader2;
import cn.daldenix.daldenix.app.utils.SpHelper;
import cn.daldenix.daldenix.app.utils.StatusBarUtils;
import cn.daldenix.daldenix.app.utils.ThemeColorUtils;
import cn.daldenix.daldenix.app.utils.ViewHelper;
import cn.daldenix.daldenix.dao.GreenDaoManager;
import cn.daldenix.daldenix.mvp.model.entity.AccountInfo;
import cn.daldenix.daldenix.mvp.model.entity.BindInfo;
import cn.daldenix.daldenix.mvp.model.entity.DeviceInfo;
import cn.daldenix.daldenix.mvp.model.entity.ProductInfo;
import cn.daldenix.daldenix.mvp.model.entity.UserSettingEntity;
import cn.daldenix.daldenix.mvp.model.entity.WeightInfo;
import cn.daldenix.daldenix.mvp.model.response.DeviceOperatingResponse;
import cn.daldenix.daldenix.mvp.model.response.OTAUpdateResponse;
import cn.daldenix.daldenix.mvp.model.response.RefrshTokenResp;
import cn.daldenix.daldenix.mvp.model.response.RegisterOrLoginResponse;
import cn.daldenix.daldenix.mvp.model.response.UserOperatingResponse;
import cn.daldenix.daldenix.mvp.presenter.DevicePresenter;
import cn.daldenix.daldenix.mvp.ui.activity.ap.ApSettingSSIDInputActivity;
import cn.galvilio.icdevicemanager.model.data.ICWeightCenterData;
import cn.galvilio.icdevicemanager.model.device.ICDevice;
import cn.galvilio.icdevicemanager.model.device.ICDeviceInfo;
import cn.galvilio.icdevicemanager.model.other.ICConstant;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.input.DialogInputExtKt;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.jess.arms.di.component.AppComponent;

import component.DaggerDeviceComponent;

import device.DeviceType;

import java.util.List;

import bluetooth.ConnectedDevice;
import bluetooth.DeviceDelegate;
import bluetooth.ScaleDeviceManager;

import org.greenrobot.eventbus.EventBus;

import action.ActionInfo;

import api.DeviceView;

import module.ActivityModule;

/**
 * Acts both as the DevicePresenter's view and as a ScaleDeviceManager delegate; only device-info
 * reports and the rename and unbind results change anything here, and the other callbacks are left
 * empty.
 */
public class DeviceDetailActivity extends SuperActivity<DevicePresenter> implements DeviceView, DeviceDelegate {

    @BindView(R.id.name)
    AppCompatTextView name;
    @BindView(R.id.num_or_mac)
    AppCompatTextView numOrMac;
    @BindView(R.id.device_mac)
    AppCompatTextView deviceMac;
    @BindView(R.id.device_edit)
    AppCompatImageView deviceEdit;
    @BindView(R.id.guide_line_1)
    View line1;
    @BindView(R.id.apSetting)
    AppCompatButton apSetting;
    @BindView(R.id.deviceImg)
    AppCompatImageView deviceImg;
    @BindView(R.id.device_model)
    AppCompatTextView deviceModel;
    @BindView(R.id.deviceName)
    AppCompatTextView deviceName;
    @BindView(R.id.device_guide)
    AppCompatTextView deviceGuide;
    @BindView(R.id.firmware_ver_tv)
    AppCompatTextView firmware_ver_tv;
    @BindView(R.id.firmware_ver_value)
    AppCompatTextView firmware_ver_value;
    @BindView(R.id.firmware_red_point)
    AppCompatImageView firmware_red_point;
    @BindView(R.id.go_measure)
    AppCompatButton goMeasure;
    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tool_right_tv)
    TextView toolRightTv;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.tool_img)
    ImageView toolBarImg;
    @BindView(R.id.deviceBfaNameValue)
    AppCompatTextView deviceDetailBfaNameValue;
    @BindView(R.id.deviceBfaName)
    AppCompatTextView deviceDetailBfaName;
    @BindView(R.id.deviceBfaRoot)
    ConstraintLayout deviceDetailBfaRoot;
    @BindView(R.id.deviceBfaEdit)
    AppCompatImageView deviceBfaEdit;

    /**
     * Read from the intent in initData and dereferenced there straight away, so the extra must be
     * present; almost every handler below reads it.
     */
    private BindInfo bindInfo;
    /**
     * Cleared only on the go-measure path, so a type 7 device added in initData stays registered
     * in ScaleDeviceManager after this screen closes.
     */
    private boolean removeOnDestroy = true;
    /**
     * Last trimmed text reported by the rename dialog; stays null until the user types, which
     * confirmRemarkName treats as empty.
     */
    private String inputName;
    /**
     * Built on the first edit click and reused on later clicks.
     */
    private MaterialDialog editNameDialog;

    /**
     * The three firmware fields are first set from the stored record and then overwritten by each
     * OTA answer or device report; the firmware button reads all three.
     */
    private String currentFirmwareVer;
    private String latestFirmwareVer;
    private String otaPath;
    /**
     * Locally stored record for the bound device id; may be null, and is forwarded as-is to the AP
     * setting screen.
     */
    private DeviceInfo deviceInfo;

    @Override
    public int initView(@Nullable Bundle savedInstanceState) {
        // The theme must be set before the returned layout is inflated, or the views would not
        // pick up the chosen theme colours.
        int style = SpHelper.getThemeColorId();
        int styleRes = ThemeColorUtils.getThemeStyleRes(style);
        setTheme(styleRes);
        return R.layout.activity_device_detail;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        bindInfo = getIntent().getParcelableExtra("bindInfo");
        int themeColor = SpHelper.getThemeColor();
        StatusBarUtils.setColor(this, Color.WHITE);
        toolbarTitle.setText(ViewHelper.getStringByName("device_info", this, R.string.device_info));
        apSetting.setText(ViewHelper.getStringByName("ap_setting", this, R.string.ap_setting));
        deviceModel.setText(ViewHelper.getStringByName("devie_model_key", this, R.string.devie_model_key));
        // Same theme-coloured fill as the measure button below, but with a 5dp corner radius
        // instead of 25dp.
        apSetting.setBackgroundDrawable(ThemeColorUtils.createRoundRectDrawable(themeColor, SizeUtils.dp2px(5)));
        name.setText(ViewHelper.getStringByName("hint_edit_device_name", this, R.string.hint_edit_device_name));
        firmware_ver_tv.setText(ViewHelper.getStringByName("key_firmware_version", this, R.string.key_firmware_version));
        goMeasure.setText(ViewHelper.getStringByName("key_go_measure", this, R.string.key_go_measure));
        goMeasure.setBackgroundDrawable(ThemeColorUtils.createRoundRectDrawable(themeColor, SizeUtils.dp2px(25)));
        // The toolbar image doubles as the unbind button handled in onViewClicked.
        toolBarImg.setImageResource(R.drawable.ic_line_nav_delet);
        toolBarImg.setVisibility(View.VISIBLE);
        deviceInfo = GreenDaoManager.getDeviceByDeviceId(bindInfo.getDevice_id());
        // Without a stored record or product id the screen falls back to the binding's own MAC and
        // raw type number, and AP setting is hidden; otherwise the SN is shown and the image comes
        // from DataUtil's device type.
        if (deviceInfo == null || StringUtils.isEmpty(deviceInfo.getProduct_id())) {
            deviceName.setText(bindInfo.getRemark_name());
            deviceMac.setText(bindInfo.getMac());
            apSetting.setVisibility(View.GONE);

            // Type 4 gets the ruler image, the same one Device_Ruler gets in the other branch.
            if (bindInfo.getType() == 4) {
                showDeviceImage(bindInfo.getName(), R.drawable.ic_pro_ruler, themeColor);
            } else if (bindInfo.getType() == 7) {
                // Type 7 chooses between two bundled images by exact, case-sensitive name; any
                // other name, including an empty or null one, gets the second image.
                showDeviceImage(bindInfo.getName(), "Kyranno".equals(bindInfo.getName())?R.drawable.kyranno:R.drawable.caire,themeColor);
            } else {
                showDeviceImage(bindInfo.getName(), R.drawable.ic_device, themeColor);
            }

        } else {
            GreenDaoManager.getProductByHardwareCode(deviceInfo.getProduct_id());
            // Replaces the caption beside the identifier so the value below reads as a serial
            // number rather than a MAC.
            numOrMac.setText("SN");
            deviceMac.setText(deviceInfo.getSn());
            deviceName.setText(bindInfo.getRemark_name());
            DeviceType deviceType = DataUtil.getDeviceType(bindInfo);
            if (deviceType.equals(DeviceType.Device_Ruler)) {
                showDeviceImage(bindInfo.getName(), R.drawable.ic_pro_ruler, themeColor);
            } else if (deviceType.equals(DeviceType.Device_1905)) {
                showDeviceImage(bindInfo.getName(), R.drawable.ic_1905, themeColor);
            } else if (deviceType.equals(DeviceType.Device_1901)) {
                showDeviceImage(bindInfo.getName(), R.drawable.ic_1901, themeColor);
            } else if (deviceType.equals(DeviceType.Device_1913)) {
                showDeviceImage(bindInfo.getName(), R.drawable.ic_1913, themeColor);
            } else if (deviceType.equals(DeviceType.Device_Ble_Wifi)) {
                showDeviceImage(bindInfo.getName(), R.drawable.wi_fi_cn, themeColor);
            } else {
                showDeviceImage(bindInfo.getName(), R.drawable.ic_device, themeColor);
            }
        }
        // The BFA row is always hidden here, although its edit icon stays wired in onViewClicked.
        deviceDetailBfaRoot.setVisibility(View.GONE);
        if (deviceInfo != null) {
            String mac = deviceInfo.getMac();
            // Prefers the MAC stored on the record and falls back to the one on the binding.
            if (mac == null) mac = bindInfo.getMac();
            String model = deviceInfo.getModel();
            // When the record lacks a model, the product table is searched by the record's product
            // id; a missing product leaves model null and skips the check.
            if (model == null && !StringUtils.isEmpty(deviceInfo.getProduct_id())) {
                ProductInfo product = GreenDaoManager.getProductByHardwareCode(deviceInfo.getProduct_id());
                if (product != null) model = product.getModel();
            }
            String firmwareVer = deviceInfo.getFirmware_ver();
            // Keeps the raw stored version, before the NUL check below; this raw value is what the
            // firmware button compares.
            this.currentFirmwareVer = deviceInfo.getFirmware_ver();
            String hardwareVer = deviceInfo.getHardware_ver();
            // All four values must exist and the type must not be 12; otherwise no version row
            // appears, no OTA check runs and latestFirmwareVer stays null.
            if (mac != null && model != null && firmwareVer != null && hardwareVer != null && bindInfo.getType()!=12) {
                this.latestFirmwareVer = deviceInfo.getLast_remote_firmware();
                // Cached check before the server answers: stored "1.0.2" with cached "1.0.3" shows
                // the dot, while a null cache or equal strings hide it.
                if (this.latestFirmwareVer != null && !firmwareVer.equals(this.latestFirmwareVer)) {
                    firmware_red_point.setVisibility(View.VISIBLE);
                } else {
                    firmware_red_point.setVisibility(View.GONE);
                }
                this.otaPath = deviceInfo.getLast_ota_path();
                // a version string starting with a NUL byte is treated as empty
                byte[] bytes = firmwareVer.getBytes();
                // The empty branch keeps the version as-is when there are no bytes or the first
                // byte is non-zero.
                if (bytes == null || bytes.length <= 0 || bytes[0] != 0) {

                } else {
                    firmwareVer = "";
                }
                if (!firmwareVer.isEmpty()) {
                    // This row is only ever made visible, never hidden again, and it is the row
                    // whose click opens firmware upgrade.
                    findViewById(R.id.deviceInfoVer).setVisibility(View.VISIBLE);
                }
                firmware_ver_value.setText(firmwareVer);
                // A lambda can only capture an effectively final local, and firmwareVer was
                // reassigned above.
                String finalFirmwareVer = firmwareVer;
                // The answer is compared with the cleaned version, not the raw one kept in
                // currentFirmwareVer.
                mPresenter.checkOtaUpdate(deviceInfo.getName(), mac, model, firmwareVer, hardwareVer, data -> showOtaResult(finalFirmwareVer, (OTAUpdateResponse) data));
            }
        }
        // Registering is what lets onReceiveDeviceInfo fire for this screen; onDestroy removes the
        // listener again.
        ScaleDeviceManager.getInstance().addWeightListener(this);
        // For type 7 a device holding only the bound MAC is added to the manager; onDestroy
        // removes the same MAC unless go-measure cleared removeOnDestroy.
        if (bindInfo.getType() == 7) {
            ICDevice icDevice = new ICDevice();
            icDevice.setMac(bindInfo.getMac());
            ScaleDeviceManager.getInstance().addDevice2(icDevice);
        }
    }

    /**
     * StringUtils.equals treats two nulls as equal, so a null answer version hides the dot only
     * when the passed version is also null; the answer's ota path replaces any cached one.
     */
    private void showOtaResult(String firmwareVer, OTAUpdateResponse response) {
        this.latestFirmwareVer = response.getFirmware_ver();
        if (StringUtils.equals(firmwareVer, this.latestFirmwareVer)) {
            firmware_red_point.setVisibility(View.GONE);
        } else {
            firmware_red_point.setVisibility(View.VISIBLE);
        }
        this.otaPath = response.getOta_path();
    }
    /**
     * Same update as showOtaResult, fed by checks started from a device-info report, so the
     * comparison uses the version the scale itself sent.
     */
    private void showOtaResultCallback(String firmwareVer, OTAUpdateResponse response) {
        this.latestFirmwareVer = response.getFirmware_ver();
        if (StringUtils.equals(firmwareVer, this.latestFirmwareVer)) {
            firmware_red_point.setVisibility(View.GONE);
        } else {
            firmware_red_point.setVisibility(View.VISIBLE);
        }
        this.otaPath = response.getOta_path();
    }

    @Override
    public void setupActivityComponent(@NonNull AppComponent appComponent) {
        // Injects this activity through the device component, using the app component and an
        // ActivityModule built around this activity.
        DaggerDeviceComponent //如找不到该类,请编译一下项目
                .builder()
                .appComponent(appComponent)
                .activityModule(new ActivityModule(this))
                .build()
                .injectDeviceDetailActivity(this);
    }

    @Override
    public void showLoading() {
        // Shows the loading state kept by the base activity; hideLoading clears it.
        setLoading();
    }

    @Override
    public void hideLoading() {
        setLoadingComplete();
    }

    @Override
    public void showMessage(@NonNull String message) {

    }

    @Override
    public void killMyself() {
        com.jess.arms.mvp.a_2.b(this);
    }

    @Override
    public void launchActivity(@NonNull Intent intent) {
        com.jess.arms.mvp.a_2.c(this, intent);
    }

    @Override
    protected void onDestroy() {
        // Builds a fresh device with only the bound MAC so the manager can drop the entry initData
        // added for type 7.
        if(bindInfo.getType()==7&&removeOnDestroy) {
            ICDevice icDevice = new ICDevice();
            icDevice.setMac(bindInfo.getMac());
            ScaleDeviceManager.getInstance().removeDevice2(icDevice);
        }
        // The listener is removed for every type, before the base class tears the activity down.
        ScaleDeviceManager.getInstance().removeWeightListener(this);
        super.onDestroy();
    }

    @Override
    public void refreshTokenSuccess(RefrshTokenResp response, int requestCode) {

    }

    @Override
    public void onDataSuccess(RegisterOrLoginResponse response, int requestCode) {

    }

    @Override
    public void onOperationSuccess(DeviceOperatingResponse response, int requestCode) {
        // Code 14 only shows the rename success toast, code 15 runs the local cleanup for a
        // removed binding, and any other code is ignored.
        switch (requestCode) {
            case 14:
                ToastUtils.showShort(ViewHelper.getStringByName("modify_success", this, R.string.modify_success));
                break;
            case 15:
                ICDevice icDevice = new ICDevice();
                icDevice.setMac(bindInfo.getMac());

                // A fresh lookup that shadows the field, so it sees the record as it is now.
                DeviceInfo deviceInfo = GreenDaoManager.getDeviceByDeviceId(bindInfo.getDevice_id());
                // A 12-character SN marks the device in per-account preferences through
                // saveDeviceFlag.
                if (deviceInfo != null && deviceInfo.getSn() != null && deviceInfo.getSn().length() == 12) {
                    saveDeviceFlag(true);
                }
                // The bound MAC is used when present; with an empty one and an SN such as
                // "ABCDEF123456", the record's BLE MAC is removed instead.
                if (!StringUtils.isEmpty(bindInfo.getMac())) {
                    ScaleDeviceManager.getInstance().removeDevice2(icDevice);
                } else if (deviceInfo != null && deviceInfo.getSn() != null && deviceInfo.getSn().length() == 12) {
                    icDevice.setMac(deviceInfo.getMac_ble());
                    ScaleDeviceManager.getInstance().removeDevice2(icDevice);
                }

                //刪除视频体脂称的数据
                if (DataUtil.getDeviceType(bindInfo).equals(DeviceType.Device_Video)) {
                    // Only the single video-scale setting returned by DataUtil is deleted, and
                    // nothing happens when none exists.
                    UserSettingEntity videoScaleSetting = DataUtil.getVideoScaleSetting();
                    if (videoScaleSetting != null)
                        GreenDaoManager.deleteUserSetting(videoScaleSetting.getKeyId());
                }

                // The binding row goes last, after the scale, the setting and the preference flag
                // have been handled.
                GreenDaoManager.deleteBindDevice(bindInfo.getKeyId());
                //删除推送的设备
                if (!TextUtils.isEmpty(bindInfo.getName()) && bindInfo.getName().equals(SpHelper.getLastBindCustomerDevice())) {
                    // Clears the remembered name and posts event code 87 with -1 so subscribers
                    // can react to the removal.
                    SpHelper.setLastBindCustomerDevice("");
                    EventBus.getDefault().post(new WeightListItem(87, -1L));
                }
                ToastUtils.showShort(ViewHelper.getStringByName("delete_succeseful", this, R.string.delete_succeseful));
                // Closes the screen, since the device it shows no longer exists locally.
                finish();
                break;
        }
    }

    @Override
    public void userOperatingSuccess(UserOperatingResponse response, int requestCode) {

    }

    @Override
    public void onUploadWeightSuccess(WeightInfo weightInfo, int requestCode, List serialNums) {

    }

    @Override
    public void getFeedbackSuccess(List feedbackInfos) {

    }

    @Override
    public void onReceiveBattery(ICDevice device, int state) {

    }

    @Override
    public void onReceiveWeightUnitChanged(ICDevice device, ICConstant.ICWeightUnit unit) {

    }

    @Override
    public void onReceiveMeasureStepData(ICDevice device, ICConstant.ICMeasureStep step, Object o) {

    }

    @Override
    public void onReceiveWeightData(ConnectedDevice device, ActionInfo actionInfo) {

    }

    @Override
    public void onReceiveWeightCenterData(ICDevice device, ICWeightCenterData data) {

    }

    @Override
    public void onReceiveUpgradePercent(ICDevice device, ICConstant.ICUpgradeStatus status, int progress) {

    }

    @Override
    public void onReceiveDeviceInfo(ICDevice device, ICDeviceInfo deviceInfo) {
        // The parameter deviceInfo shadows the field; the stored record is looked up again only
        // for the model and name fallbacks.
        DeviceInfo product = GreenDaoManager.getDeviceByDeviceId(bindInfo.getDevice_id());
        String mac = device.getMac();
        if (mac == null) mac = bindInfo.getMac();
        // Model, firmware and hardware versions come from the scale's report, and only the model
        // falls back to the product table.
        String model = deviceInfo.getModel();
        if (model == null && product != null) {
            if (!StringUtils.isEmpty(product.getProduct_id())) {
                ProductInfo productInfo = GreenDaoManager.getProductByHardwareCode(product.getProduct_id());
                if (productInfo != null) model = productInfo.getModel();
            }
        }
        String firmware = deviceInfo.getFirmwareVer();
        // Set even when the check below is skipped, so a report without a firmware version leaves
        // currentFirmwareVer null and the firmware button does nothing.
        this.currentFirmwareVer = firmware;
        String hardware = deviceInfo.getHardwareVer();
        if (mac != null && model != null && firmware != null && hardware != null && bindInfo.getType()!=12) {
            // Same NUL-byte cleaning as initData before showing the version and asking the server.
            byte[] bytes = firmware.getBytes();
            if (bytes == null || bytes.length <= 0 || bytes[0] != 0) {
            } else {
                firmware = "";
            }
            if (!firmware.isEmpty()) {
                findViewById(R.id.deviceInfoVer).setVisibility(View.VISIBLE);
            }
            firmware_ver_value.setText(firmware);
            String finalFirmware = firmware;
            // Without a stored device record for the bound id the name is passed as null.
            mPresenter.checkOtaUpdate(product != null ? product.getName() : null, mac, model, firmware, hardware, data -> showOtaResultCallback(finalFirmware, (OTAUpdateResponse) data));
        }
    }

    @OnClick({R.id.apSetting, R.id.device_edit, R.id.go_measure, R.id.back, R.id.deviceBfaEdit, R.id.deviceInfoVer, R.id.tool_img})
    public void onViewClicked(View view) {
        // Each case reads bindInfo, which initData must have set.
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.tool_img:
                // Binding types 0 and 1 reset the hide-no-BFR-dialog preference before unbinding.
                if(bindInfo.getType()==0||bindInfo.getType()==1) {
                    SpHelper.setHideNoBfrDialog(false);
                }
                // Only sends the request; local records are deleted later, when onOperationSuccess
                // receives code 15.
                mPresenter.unbindDevice(SpHelper.getToken(), bindInfo.getDevice_id());
                break;
            case R.id.deviceInfoVer: {
                // With Bluetooth off, the system enable prompt is started under request code 998
                // and the click ends there.
                if (!ScaleDeviceManager.isBluetoothEnabled()) {
                    Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                    startActivityForResult(intent, 998);
                    return;
                }
                ICDevice icDevice = new ICDevice();
                icDevice.setMac(bindInfo.getMac());
                // Connection is checked by the bound MAC, matching how the type 7 device was
                // registered.
                if (!ScaleDeviceManager.getInstance().isConnected(icDevice)) {
                    ToastUtils.showShort(ViewHelper.getStringByName("key_device_not_connected", this, R.string.key_device_not_connected));
                    return;
                }
                // Both versions must be known: "1.0.2" against "1.0.3" opens FirmwareActivity with
                // both and the ota path, equal strings show the up-to-date toast, and a null on
                // either side does nothing.
                if (currentFirmwareVer != null && latestFirmwareVer != null) {
                    if (!currentFirmwareVer.equals(latestFirmwareVer)) {
                        Intent firmwareIntent = new Intent(this, FirmwareActivity.class);
                        firmwareIntent.putExtra("bindInfo", bindInfo);
                        firmwareIntent.putExtra("old_firmware_ver", currentFirmwareVer);
                        firmwareIntent.putExtra("new_firmware_ver", latestFirmwareVer);
                        firmwareIntent.putExtra("ota_path", otaPath);
                        ActivityUtils.startActivity(firmwareIntent);
                    } else {
                        ToastUtils.showShort(ViewHelper.getStringByName("key_latest_version", this, R.string.key_latest_version));
                    }
                }
                break;
            }
            case R.id.deviceBfaEdit:
                // Opens the BFA editor directly, although initData keeps its row hidden.
                ActivityUtils.startActivity(cn.daldenix.daldenix.test.BfaActivity.class);

                break;
            case R.id.apSetting:
                Intent intent = new Intent(this, ApSettingSSIDInputActivity.class);
                // The stored record goes under "value" and the binding under "value2"; this screen
                // then finishes.
                intent.putExtra("value", deviceInfo);
                intent.putExtra("value2", bindInfo);
                ActivityUtils.startActivity(intent);
                finish();
                break;
            case R.id.go_measure:
                // On success, event 891 is posted with the binding type and the MAC as its tag,
                // and removeOnDestroy is cleared so a type 7 device stays registered; a failed
                // connect is ignored.
                requestConnectPermissions(TAG, new RequestPermissionActivity.ConnectPermissionListener() {
                    @Override
                    public void onConnectSuccess() {
                        EventBus.getDefault().post(new WeightListItem(891, bindInfo.getType()).setTag(bindInfo.getMac()));
                        removeOnDestroy = false;
                        finish();
                    }

                    @Override
                    public void onConnectFailed(int model) {

                    }
                });
                break;
            case R.id.device_edit:
                // The dialog is built once and reused on later edit clicks.
                if (editNameDialog == null) {
                    String hint = ViewHelper.getStringByName("hint_edit_device_name", this, R.string.hint_edit_device_name);

                    editNameDialog = new MaterialDialog(this, MaterialDialog.getDEFAULT_BEHAVIOR());
                    // The 20 passed here matches the upper length limit that confirmRemarkName
                    // checks.
                    DialogInputExtKt.input(editNameDialog, hint, null,
                            null, null, 1, 20, true, false, this::saveInputText);
                    editNameDialog.title(null, ViewHelper.getStringByName("edit_device_name", this, R.string.edit_device_name));
                    // confirmRemarkName reads inputName, so it relies on saveInputText having
                    // stored the text first.
                    editNameDialog.positiveButton(null, ViewHelper.getStringByName("confirm", this, R.string.confirm), this::confirmRemarkName);
                    editNameDialog.negativeButton(null, ViewHelper.getStringByName("cancel", this, R.string.cancel), null);
                    editNameDialog.create();
                }
                editNameDialog.show();
                break;
        }
    }

    private Unit saveInputText(MaterialDialog materialDialog, CharSequence charSequence) {
        // Trimming here means confirmRemarkName checks the length without surrounding spaces.
        String input = charSequence.toString().trim();
        inputName = input;
        return null;
    }

    private Unit confirmRemarkName(MaterialDialog materialDialog) {
        // Names must be 2 to 20 characters after trimming: " A " becomes "A" and is rejected,
        // "Kitchen" is accepted, and a null name shows the same tip.
        if (StringUtils.isTrimEmpty(inputName) || inputName.length() < 2 || inputName.length() > 20) {
            ToastUtils.showShort(ViewHelper.getStringByName("alert_tips5", this, R.string.alert_tips5));
        } else {
            // The local label and database change before the server request, whose success only
            // shows the toast for code 14.
            bindInfo.setRemark_name(inputName);
            GreenDaoManager.updateRemarkName(bindInfo.getDevice_id(), inputName);
            deviceName.setText(bindInfo.getRemark_name());
            mPresenter.modifyDeviceName(SpHelper.getToken(), inputName, bindInfo.getDevice_id());
        }
        return null;
    }

    private void saveDeviceFlag(boolean isDelete) {
        AccountInfo account = AccountHelper.loadAccount();
        // Needs a loaded account with a uid; the flag is stored under that uid as a string
        // together with the device id.
        if (account != null && account.getUid() != null) {
            SpHelper.operateBlueWifiDevice(String.valueOf(account.getUid()), bindInfo.getDevice_id(), isDelete);
        }
    }

    private void showDeviceImage(String deviceName,int defaultImg,int color){
        String imgUrl =null;
        // A custom icon registered for the exact device name wins over the bundled image.
        if(!TextUtils.isEmpty(deviceName) && SpHelper.getCustomerIconMap().containsKey(deviceName)){
            imgUrl = (String) SpHelper.getCustomerIconMap().get(deviceName);
        }
        // With no URL, the bundled drawable is tinted with the theme colour; otherwise the remote
        // image is loaded and tinted with the same colour.
        if (TextUtils.isEmpty(imgUrl)) {
            deviceImg.setImageResource(defaultImg);
            deviceImg.setColorFilter(color);
        } else {
            ImageLoader2.loadTintedImage(this, imgUrl, deviceImg, color);
        }
    }
}
