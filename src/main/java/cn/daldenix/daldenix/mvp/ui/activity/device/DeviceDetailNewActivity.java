/*
 * Shows and edits the settings of one bound scale. initData reads a BindInfo from the launching
 * intent, loads the matching DeviceInfo and ProductInfo from the local database, and fills rows
 * for the name, the MAC or SN, battery, custom display, firmware, manual, sounds, sharing and a
 * power-on picture. User actions either go to the presenter (rename, unbind, ext-data update,
 * photo upload), whose results come back through onOperationSuccess, or go straight to the
 * Bluetooth scale manager (sound settings, power-on image, commands 8 and 10). EventBus events
 * handled in XXX and connection changes reported to onDeviceConnectionChanged refresh the screen.
 * Most methods read bindInfo and deviceInfo, so initData must set them first, and onDestroy undoes
 * its listener registrations.
 */
package cn.daldenix.daldenix.mvp.ui.activity.device;

import kotlin.Unit;

import advice.BitmapUtil;
import advice.DeviceShareManager;
import advice.DialogHelper;

import app.guide.GuideHelper;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.content.ContextCompat;

import permission2.PermissionRequester;

import butterknife.BindView;
import butterknife.OnClick;

import cn.daldenix.daldenix.R;
import cn.daldenix.daldenix.app.base.SuperActivity;
import cn.daldenix.daldenix.app.base.WeightListItem;
import cn.daldenix.daldenix.app.utils.AccountHelper;
import cn.daldenix.daldenix.app.utils.StatusBarUtils;
import cn.daldenix.daldenix.app.utils.DataUtil;
import cn.daldenix.daldenix.app.utils.DeviceInfoHelper;
import cn.daldenix.daldenix.app.utils.GsonUtil;
import cn.daldenix.daldenix.app.utils.ThemeColorUtils;
import cn.daldenix.daldenix.app.utils.DateTimeUtils;
import cn.daldenix.daldenix.app.utils.ViewHelper;
import cn.daldenix.daldenix.app.utils.SpHelper;
import cn.daldenix.daldenix.app.utils.ImageEngineProvider;
import cn.daldenix.daldenix.app.utils.ImageLoader2;
import cn.daldenix.daldenix.app.utils.LogUtils;
import cn.daldenix.daldenix.dao.GreenDaoManager;
import cn.daldenix.daldenix.mvp.model.entity.AccountInfo;
import cn.daldenix.daldenix.mvp.model.entity.BindInfo;
import cn.daldenix.daldenix.mvp.model.entity.DeviceStatus;
import cn.daldenix.daldenix.mvp.model.entity.DeviceExtInfo;
import cn.daldenix.daldenix.mvp.model.entity.DeviceInfo;
import cn.daldenix.daldenix.mvp.model.entity.ProductInfo;
import cn.daldenix.daldenix.mvp.model.entity.UserSettingEntity;
import cn.daldenix.daldenix.mvp.model.entity.WeightInfo;
import cn.daldenix.daldenix.mvp.model.response.DeviceOperatingResponse;
import cn.daldenix.daldenix.mvp.model.response.RefrshTokenResp;
import cn.daldenix.daldenix.mvp.model.response.RegisterOrLoginResponse;
import cn.daldenix.daldenix.mvp.model.response.UserOperatingResponse;
import cn.daldenix.daldenix.mvp.presenter.DevicePresenter;
import cn.daldenix.daldenix.mvp.ui.activity.FirmwareActivity;
import cn.daldenix.daldenix.mvp.ui.activity.MyDeviceActivity;
import cn.daldenix.daldenix.mvp.ui.activity.ap.ApSettingSSIDInputActivity;
import cn.daldenix.daldenix.mvp.ui.activity.device.remote_scale.RemoteScaleUserManagerActivity;
import cn.daldenix.daldenix.mvp.ui.activity.device.sounds.DeviceSoundsSettingActivity;
import cn.daldenix.daldenix.mvp.ui.activity.ruler.RulerMeasureNewActivity;
import cn.daldenix.daldenix.util.ruler.RulerUtils;
import cn.daldenix.daldenix.widget.dialog.ICDevicePicBottomSheet;
import cn.galvilio.icdevicemanager.model.data.ICScaleSoundSettingData;
import cn.galvilio.icdevicemanager.model.device.ICDevice;
import cn.galvilio.icdevicemanager.model.other.ICConstant;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.input.DialogInputExtKt;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.jess.arms.di.component.AppComponent;
import com.kyleduo.switchbutton.SwitchButton;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.PictureSelectorOutsideEventManager;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import bluetooth.ConnectStateListener;
import bluetooth.ConnectedDevice;

import component.DaggerDeviceComponent;

import api.DeviceView;

import device.DeviceType;
import device.DeviceTypeChecker;

import module.ActivityModule;

import share.CommonResponse;

/**
 * Of the DeviceView callbacks, only showLoading, hideLoading and onOperationSuccess do anything
 * here. The ConnectStateListener side is registered in initData and removed in onDestroy.
 */
public class DeviceDetailNewActivity extends SuperActivity<DevicePresenter> implements DeviceView, bluetooth.ConnectStateListener {
    /**
     * ButterKnife binds these view fields from the inflated layout, so they can only be used once
     * initData runs.
     */
    @BindView(R.id.ivDeviceLogo)
    ImageView ivDeviceLogo;
    @BindView(R.id.tvDeviceNameValue)
    TextView tvDeviceNameValue;
    @BindView(R.id.tvDeviceMacValue)
    TextView tvDeviceMacValue;
    @BindView(R.id.rlDeviceBfa)
    RelativeLayout rlDeviceBfa;
    @BindView(R.id.tvDeviceBfaValue)
    TextView tvDeviceBfaValue;
    @BindView(R.id.vDeviceBfaLine)
    View vDeviceBfaLine;
    @BindView(R.id.rlDeviceBattery)
    RelativeLayout rlDeviceBattery;
    @BindView(R.id.ivDeviceBatteryValue)
    ImageView ivDeviceBatteryValue;
    @BindView(R.id.tvDeviceBatteryValue)
    TextView tvDeviceBatteryValue;
    @BindView(R.id.tvSoundsLanguageValue)
    TextView tvSoundsLanguageValue;
    @BindView(R.id.swbSoundsBroad)
    SwitchButton swbSoundsBroad;
    @BindView(R.id.vDeviceBatteryLine)
    View vDeviceBatteryLine;
    @BindView(R.id.tvDeviceBatteryDescription)
    TextView tvDeviceBatteryDescription;
    @BindView(R.id.rlDeviceCustomDisplay)
    RelativeLayout rlDeviceCustomDisplay;
    @BindView(R.id.vDeviceCustomDisplayLine)
    View vDeviceCustomDisplayLine;
    @BindView(R.id.rlDeviceOta)
    RelativeLayout rlDeviceOta;
    @BindView(R.id.tvDeviceOtaValue)
    TextView tvDeviceOtaValue;
    @BindView(R.id.vDeviceOtaLine)
    View vDeviceOtaLine;
    @BindView(R.id.tvDeviceBatteryTitle)
    TextView tvDeviceBatteryTitle;
    @BindView(R.id.tvDeviceCustomDisplayTitle)
    TextView tvDeviceCustomDisplayTitle;
    @BindView(R.id.toolBarImg)
    ImageView toolBarImg;
    @BindView(R.id.tvDeviceModelTitle)
    TextView tvDeviceModelTitle;
    @BindView(R.id.tvDeviceNameTitle)
    TextView tvDeviceNameTitle;
    @BindView(R.id.tvDeviceOtaTitle)
    TextView tvDeviceOtaTitle;
    @BindView(R.id.tvGoMeasuring)
    TextView tvGoMeasuring;
    @BindView(R.id.vOtaPoint)
    View vOtaPoint;
    @BindView(R.id.rlDeviceManual)
    RelativeLayout rlDeviceManual;
    @BindView(R.id.vDeviceManualLine)
    View vDeviceManualLine;
    @BindView(R.id.tvDeviceManualTitle)
    TextView tvDeviceManualTitle;
    @BindView(R.id.tvDeviceManualDescription)
    TextView tvDeviceManualDescription;
    @BindView(R.id.llDeviceModel)
    LinearLayoutCompat llDeviceModel;
    @BindView(R.id.ll4G)
    LinearLayoutCompat ll4G;
    @BindView(R.id.tvDeviceModelValue)
    TextView tvDeviceModelValue;
    @BindView(R.id.tvDeviceShare)
    TextView tvDeviceShare;
    @BindView(R.id.ivDevicePic)
    AppCompatImageView ivDevicePic;
    @BindView(R.id.lineDevicePic)
    View lineDevicePic;
    @BindView(R.id.tvDevicePic)
    TextView tvDevicePic;
    @BindView(R.id.rlDevicePic)
    RelativeLayout rlDevicePic;
    @BindView(R.id.ivSoundsMax)
    AppCompatImageView ivSoundsMax;
    @BindView(R.id.ivSoundsMin)
    AppCompatImageView ivSoundsMin;
    @BindView(R.id.llDevicePic)
    LinearLayoutCompat llDevicePic;
    @BindView(R.id.llDeviceShare)
    LinearLayoutCompat llDeviceShare;
    /**
     * Unlike the other bound views this one is public, so code outside the class can reach it.
     */
    @BindView(R.id.llDeviceUserManager)
    public LinearLayoutCompat llDeviceUserManager;
    @BindView(R.id.llSoundsBroad)
    LinearLayoutCompat llSoundsBroad;
    @BindView(R.id.llSoundsLanguage)
    LinearLayoutCompat llSoundsLanguage;
    @BindView(R.id.llSoundsMusic)
    LinearLayoutCompat llSoundsMusic;
    @BindView(R.id.llSoundsVolume)
    LinearLayoutCompat llSoundsVolume;
    /**
     * The volume control; its progress mirrors soundSetting.volume, and 0 goes together with both
     * sound switches being off.
     */
    @BindView(R.id.seekBar)
    AppCompatSeekBar seekBar;
    @BindView(R.id.swbMusic)
    SwitchButton swbMusic;
    @BindView(R.id.toolbarTitle)
    TextView toolbarTitle;
    @BindView(R.id.tvApSetting)
    TextView tvApSetting;
    @BindView(R.id.tvDeviceBfaTitle)
    TextView tvDeviceBfaTitle;
    @BindView(R.id.tvDeviceMacTitle)
    TextView tvDeviceMacTitle;
    @BindView(R.id.tvSoundMusic)
    TextView tvSoundMusic;
    @BindView(R.id.tvSoundVolume)
    TextView tvSoundVolume;
    @BindView(R.id.tvSoundVolumeValue)
    TextView tvSoundVolumeValue;
    @BindView(R.id.tvSoundsBroad)
    TextView tvSoundsBroad;
    @BindView(R.id.tvSoundsLanguage)
    TextView tvSoundsLanguage;
    @BindView(R.id.tvUserManger)
    TextView tvUserManger;
    @BindView(R.id.vRootSoundsSetting)
    LinearLayoutCompat vRootSoundsSetting;

    /**
     * Comes from the "bindInfo" intent extra. Without it, or without a device id, the screen
     * closes at once.
     */
    public BindInfo bindInfo;
    /**
     * Loaded from the local database by device id and may be null, in which case refreshViews
     * changes nothing. Events 8888 and 8886 reload it.
     */
    public DeviceInfo deviceInfo;
    /**
     * Set only when the device has a product id. Its presence decides whether the identifier row
     * shows SN or MAC, and whether the OTA click first checks Bluetooth and the connection.
     */
    private ProductInfo productInfo;
    /**
     * Cached battery status read by MAC. When it is null the row shows "--" and both 40% battery
     * checks let the action through.
     */
    private DeviceStatus batteryInfo;
    /**
     * Read in initThemeViews, which initData calls before refreshViews and initSoundsSetting
     * because both tint views with it.
     */
    private int themeColor;
    /**
     * True for type-15 devices, or when the product model passes the WL2107 check. It shows or
     * hides the battery and custom display rows.
     */
    private boolean supportsCustomDisplay = false;
    /**
     * Cleared only by the go-measuring click, so onDestroy leaves a type 7 device registered with
     * the scale manager when the user moves on to measure.
     */
    private boolean powerOffOnExit = true;
    /**
     * Intent extra. It changes what the go-measuring click posts, and after an unbind it decides
     * whether a ruler screen is restarted.
     */
    private boolean fromRulerMeasure = false;
    private boolean showGuide = false;
    /**
     * Sound settings from DeviceManualManager, keyed by MAC. A null value hides the whole sounds
     * section. The switches and seek bar change this object in place and then push it both to
     * DeviceManualManager and to the scale.
     */
    private ICScaleSoundSettingData soundSetting;
    private DialogHelper popupHelper;
    private int lastStatus = 33;
    /**
     * Set once a power-on image transfer starts, so the sheet's dismiss listener does not send
     * command 10 with 0 during the transfer. It is reset only when the sheet is shown again.
     */
    private boolean powerOnPicBusy;

    /**
     * Runs in the location/Wi-Fi permission callback. It opens the SSID input screen with
     * deviceInfo as "value" and bindInfo as "value2", then closes this screen.
     */
    private void startApSettingActivity(String text, boolean flag) {
        Intent intent = new Intent(DeviceDetailNewActivity.this, ApSettingSSIDInputActivity.class);
        intent.putExtra("value", deviceInfo);
        intent.putExtra("value2", bindInfo);
        ActivityUtils.startActivity(intent);
        finish();
    }

    /**
     * Result callback for command 10 sent by setCommandTime; it only logs the code.
     */
    private void onPowerOnTimeResult(ICConstant.ICSettingCallBackCode code) {
        LogUtils.log(TAG, "setCommand:10 " + code);
    }

    /**
     * Runs when the scale manager reports the outcome of the power-on image transfer. Whatever the
     * outcome, it sends command 10 with 0 and ends the loading state started in
     * onPicBottomSheetClick. On success it uploads the user's original file path (text), not the
     * converted cache copy. On any other code it shows an error toast.
     */
    private void onPowerOnImageResult(String text, ICConstant.ICSettingCallBackCode code) {
        setCommandTime(0);
        hideLoading();
        LogUtils.log(TAG, "设置开机图片结果：" + code);
        if (ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeSuccess.equals(code)) {
            if (mPresenter != null) {
                mPresenter.uploadPhoto(text);
            }
        } else {
            ToastUtils.showShort(ViewHelper.getAppString(2131886574));
        }
    }

    private void onSetCommandResult(ICConstant.ICSettingCallBackCode code) {
        LogUtils.log(TAG, "setCommand: " + code);
    }

    /**
     * Handles the two actions of the picture sheet. R.id.sleep opens the album, and
     * R.id.user_profile_done applies the choice of the selected tab. The position argument is not
     * read.
     */
    private void onPicBottomSheetClick(View view, int position) {
        if (view.getId() == R.id.sleep) {
            openAlbum();
        } else if (view.getId() == R.id.user_profile_done) {
            String url = DeviceTypeChecker.getDevicePicUrl(deviceInfo);
            // Tab 1 is the branch that uses an own picture. Any other tab sends command 8 and sets
            // device_pic_default back to 0.
            if (picBottomSheet.getSelectedTab() == 1) {
                // When a picture URL is already stored but hasDefaultPic is false, only the ext
                // flag is set to 1 and saved through the presenter. No image is sent to the scale
                // in that case.
                if (!DeviceTypeChecker.hasDefaultPic(deviceInfo)
                        && !TextUtils.isEmpty(url)) {
                    // Sending 0 releases the 120 that showPicBottomSheet sent when the sheet
                    // opened.
                    setCommandTime(0);
                    DeviceExtInfo ext = GsonUtil.parseDeviceExtInfo(deviceInfo.getExt_data());
                    ext.setDevice_pic_default(1);
                    deviceInfo.setExt_data(GsonUtil.toJson2(ext));
                    mPresenter.updateDeviceExt(deviceInfo.getMac(), deviceInfo);
                    return;
                }

                // A null path means nothing was picked. A path equal to the stored URL means the
                // picture is already in place. In both cases nothing is sent and only command 10
                // is reset (the else branch below).
                String localPath = picBottomSheet.getImagePath();
                if (localPath != null && !localPath.equalsIgnoreCase(url)) {
                    // The picked file is decoded scaled and written as PNG to a fixed path under
                    // the cache directory. The old file there is deleted first, so every send
                    // overwrites the same file.
                    Bitmap decodeFile = BitmapUtil.decodeScaledFile(localPath);
                    String cacheDir = getCacheDir() + "/avatar/" + "test.bmp";
                    FileUtils.createFileByDeleteOldFile(cacheDir);
                    boolean boo = BitmapUtil.saveAsPng(decodeFile, cacheDir);
                    // If the PNG cannot be written, the command 10 time is reset and the user gets
                    // the error toast. No transfer starts.
                    if (!boo) {
                        setCommandTime(0);
                        ToastUtils.showShort(ViewHelper.getAppString(2131886574));
                        return;
                    }

                    showLoading();
                    // The flag is set before sending, so a dismiss of the sheet during the
                    // transfer does not reset command 10.
                    powerOnPicBusy = true;
                    LogUtils.log(TAG, "设置开机图片");
                    // The cache file is what goes to the scale. The callback captures localPath so
                    // that, after success, the original picture is uploaded.
                    bluetooth.ScaleDeviceManager.getInstance().sendData(ICConstant.ICSendDataType.ICSendDataTypePowerOnImg, deviceInfo.getMac(), 0L,
                            cacheDir, code -> onPowerOnImageResult(localPath, code));
                } else {
                    setCommandTime(0);
                }
            } else {
                // No command 10 reset happens in this branch. It comes from the dismiss listener
                // when the sheet closes, since powerOnPicBusy is false. The ext data is written
                // only if device_pic_default was not already 0, which avoids a needless update
                // request.
                bluetooth.ScaleDeviceManager.getInstance().setCommand(deviceInfo.getMac(), 8,
                        "", code -> onSetCommandResult(code));
                DeviceExtInfo ext = GsonUtil.parseDeviceExtInfo(deviceInfo.getExt_data());
                if (ext.getDevice_pic_default() != 0) {
                    ext.setDevice_pic_default(0);
                    deviceInfo.setExt_data(GsonUtil.toJson2(ext));
                    mPresenter.updateDeviceExt(deviceInfo.getMac(), deviceInfo);
                }
            }
        }
    }

    /**
     * Latest trimmed text from the rename dialog. showRenameDialog clears it to "" so that a value
     * from an earlier dialog cannot be confirmed.
     */
    private String deviceName;

    /**
     * Stores the dialog input trimmed. It returns null in place of Kotlin's Unit, which the dialog
     * library's callback type requires.
     */
    private Unit onDeviceNameInput(MaterialDialog dialog, CharSequence input) {
        deviceName = input.toString().trim();
        return null;
    }

    /**
     * The name must be 2 to 20 characters after trimming. For example, "  A " trims to "A" of
     * length 1 and is rejected, while "Kitchen" is accepted. The new name goes first into
     * bindInfo, then the local database, then the UI, and only then is the server request sent.
     * Nothing here puts back the old name if that request fails.
     */
    private Unit onDeviceNameConfirm(MaterialDialog m) {
        if (StringUtils.isTrimEmpty(deviceName) || deviceName.length() < 2 || deviceName.length() > 20) {
            ToastUtils.showShort(ViewHelper.getStringByName("alert_tips5", this, 2131886255));
        } else {
            bindInfo.setRemark_name(deviceName);
            GreenDaoManager.updateRemarkName(bindInfo.getDevice_id(), deviceName);
            refreshViews();
            mPresenter.modifyDeviceName(SpHelper.getToken(), deviceName, bindInfo.getDevice_id());
        }
        return null;
    }

    /**
     * Runs when the picture selector reports an event through its outside-event callback. It
     * requests FUNCTION_CAMERA, and only on a grant for that function calls postPermission so the
     * selector can go on.
     */
    private void onCameraPermissionResult(Object object) {
        PermissionRequester.getInstance().request(this, "FUNCTION_CAMERA", (s, aBoolean) -> {
            if ("FUNCTION_CAMERA".equals(s) && aBoolean) {
                PictureSelectorOutsideEventManager.getInstance().postPermission();
            }
        });
    }

    /**
     * Acts only when the album permission is granted. It opens a single-image gallery with camera
     * entry and compression enabled; the chosen file returns in onActivityResult under
     * PictureConfig.CHOOSE_REQUEST.
     */
    private void onAlbumPermissionResult(String result, boolean value) {
        if ("FUNCTION_ALBUM".equals(result) && value) {
            PictureSelector.create(this).openGallery(PictureMimeType.ofImage()).maxSelectNum(1)
                    .selectionMode(1).isSingleDirectReturn(true).previewImage(true)
                    .isCamera(true).setLanguage(DataUtil.getLanguageIndex()).imageFormat(".jpeg")
                    .imageEngine(ImageEngineProvider.getEngine()).isZoomAnim(true)
                    .sizeMultiplier(0.5F).enableCrop(false).cutOutQuality(90)
                    .compress(true).withAspectRatio(1, 1).hideBottomControls(true).circleDimmedLayer(false)
                    .isGif(false).freeStyleCropEnabled(false).circleDimmedLayer(false)
                    .showCropFrame(false).showCropGrid(false).openClickSound(true)
                    .previewEggs(true).isEnableCrop(false).cropCompressQuality(90)
                    .minimumCompressSize(100).synOrAsy(true).rotateEnabled(true)
                    .scaleEnabled(true).isDragFrame(true).selectionMode(1)
                    .forResult(PictureConfig.CHOOSE_REQUEST);
            // Registers the camera-permission bridge each time the gallery opens, so the
            // selector's camera request is routed to onCameraPermissionResult.
            PictureSelectorOutsideEventManager.getInstance().setEventCallback(o -> onCameraPermissionResult(o));
        }
    }

    // Set while the seek bar or switches are changed from code, so their listeners skip that callback.
    private boolean suppressSeekCallback;
    /**
     * The two switch flags are consumed by onBroadSwitchChanged and onMusicSwitchChanged: the
     * listener clears the flag once and returns without writing anything.
     */
    private boolean suppressBroadCallback;
    private boolean suppressMusicCallback;

    /**
     * Runs after a sound switch changes. Volume is forced to match the switches: both off sets
     * progress and volume to 0, and any switch on with progress 0 sets both to 50. For example,
     * turning music on while the bar is at 0 moves it to 50. A positive volume is kept as it is.
     * The result is then stored and sent to the scale.
     */
    private void syncSoundSettings() {
        if (!swbSoundsBroad.isChecked() && !swbMusic.isChecked()) {
            seekBar.setProgress(0);
            // onProgressChanged still runs for these programmatic changes and updates the volume
            // text. The flag only guards onStopTrackingTouch and is cleared again at the end of
            // this method.
            suppressSeekCallback = true;
            soundSetting.volume = 0;
        }
        if (swbSoundsBroad.isChecked() || swbMusic.isChecked()) {
            int progress = seekBar.getProgress();
            if (progress <= 0) {
                suppressSeekCallback = true;
                seekBar.setProgress(50);
                soundSetting.volume = 50;
            }
        }
        app.manager.DeviceManualManager.getInstance().putSoundData(deviceInfo.getMac(), soundSetting);
        bluetooth.ScaleDeviceManager.getInstance().setScaleSoundSetting(deviceInfo.getMac(), soundSetting);
        suppressSeekCallback = false;
    }

    /**
     * Runs after the user drags the volume bar; it keeps the switches consistent with the volume
     * before storing and sending. A positive volume with both switches off turns both on. Volume 0
     * turns both off. A positive volume with at least one switch on leaves the switches alone; for
     * example, 30 with music on and broadcast off stays that way.
     */
    private void applyVolumeState() {
        LogUtils.log("onVolumeStateChange", "onVolumeStateChange");
        int progress = seekBar.getProgress();
        if (progress > 0) {
            if (!swbMusic.isChecked() && !swbSoundsBroad.isChecked()) {
                // Both switches are unchecked here, so both will fire a change callback. The flags
                // keep those callbacks from running syncSoundSettings on top of this method.
                suppressMusicCallback = true;
                suppressBroadCallback = true;
                swbMusic.setChecked(true);
                swbSoundsBroad.setChecked(true);
                soundSetting.effectsEnabled = true;
                soundSetting.broadcastEnabled = true;
            }
        } else {
            // A flag is raised only for a switch that is currently checked. Unchecking an already
            // unchecked switch fires no callback, and a leftover flag would swallow the user's
            // next real toggle.
            suppressMusicCallback = swbMusic.isChecked();
            suppressBroadCallback = swbSoundsBroad.isChecked();
            swbMusic.setChecked(false);
            swbSoundsBroad.setChecked(false);
            soundSetting.effectsEnabled = false;
            soundSetting.broadcastEnabled = false;
        }
        app.manager.DeviceManualManager.getInstance().putSoundData(deviceInfo.getMac(), soundSetting);
        bluetooth.ScaleDeviceManager.getInstance().setScaleSoundSetting(deviceInfo.getMac(), soundSetting);
    }

    /**
     * Does nothing when no account or uid is stored. Otherwise it records the flag through
     * SpHelper, keyed by the account uid and this device id.
     */
    private void saveDeviceFlag(boolean isSn) {
        AccountInfo account = AccountHelper.loadAccount();
        if (account == null || account.getUid() == null) {
            return;
        }
        SpHelper.operateBlueWifiDevice(String.valueOf(account.getUid()), bindInfo.getDevice_id(), isSn);
    }

    /**
     * Recomputes most rows from bindInfo, deviceInfo, productInfo, batteryInfo and
     * supportsCustomDisplay, and can be called again at any time. It returns without changing any
     * view if bindInfo or deviceInfo is null.
     */
    private void refreshViews() {
        if (bindInfo == null || deviceInfo == null) {
            return;
        }

        boolean hasModel = productInfo != null;
        // The model row is always hidden; its text is still filled.
        llDeviceModel.setVisibility(View.GONE);
        tvDeviceModelValue.setText(hasModel ? productInfo.getModel() : "");
        // The AP setting button shows whenever product info exists. Without it, the button shows
        // only for Wi-Fi devices.
        tvApSetting.setVisibility(hasModel ? View.VISIBLE : View.GONE);

        if (!hasModel) {
            tvApSetting.setVisibility(DeviceTypeChecker.isWifiDevice(deviceInfo) ? View.VISIBLE : View.GONE);
        }

        BitmapUtil.setDeviceIcon(DeviceDetailNewActivity.this, ivDeviceLogo, bindInfo, deviceInfo, themeColor);

        tvDeviceNameValue.setText(bindInfo.getRemark_name());
        // A 4G device always shows its SN. Other devices show the SN when product info exists, and
        // otherwise the MAC taken from bindInfo.
        boolean isSnDevice = DeviceTypeChecker.is4gDevice(deviceInfo);
        if (isSnDevice) {
            tvDeviceMacTitle.setText("SN");
            tvDeviceMacValue.setText(deviceInfo.getSn());
        } else {
            tvDeviceMacTitle.setText(!hasModel ? "MAC" : "SN");
            tvDeviceMacValue.setText(hasModel ? deviceInfo.getSn() : bindInfo.getMac());
        }

        // The BFA row and its divider are always hidden.
        rlDeviceBfa.setVisibility(View.GONE);
        vDeviceBfaLine.setVisibility(View.GONE);

        rlDeviceBattery.setVisibility(supportsCustomDisplay ? View.VISIBLE : View.GONE);
        vDeviceBatteryLine.setVisibility(supportsCustomDisplay ? View.VISIBLE : View.GONE);
        // With no battery data, the level-0 icon is set but hidden, the text is "--", and the
        // description is hidden. Its text uses update time 0.
        if (supportsCustomDisplay) {
            ivDeviceBatteryValue.setVisibility(batteryInfo != null ? View.VISIBLE : View.GONE);
            ivDeviceBatteryValue.setImageResource(getBatteryIconRes(batteryInfo == null ? 0 : batteryInfo.getnBattery()));
            tvDeviceBatteryDescription.setVisibility(batteryInfo != null ? View.VISIBLE : View.GONE);
            String b = batteryInfo == null ? "--" : batteryInfo.getnBattery() + "%";
            tvDeviceBatteryValue.setText(b);
            int tt = batteryInfo == null ? 0 : batteryInfo.getnUpdateTime();
            tvDeviceBatteryDescription.setText(ViewHelper.getResString(this, 2131886459) + DateTimeUtils.formatDateMinutes(tt));
        }

        rlDeviceCustomDisplay.setVisibility(supportsCustomDisplay ? View.VISIBLE : View.GONE);
        vDeviceCustomDisplayLine.setVisibility(supportsCustomDisplay ? View.VISIBLE : View.GONE);

        // The OTA row needs all the fields checked in canUpgradeOta. The red dot appears only when
        // hasNewFirmware finds a remote version that differs from the installed one.
        boolean isCanOta = canUpgradeOta();
        rlDeviceOta.setVisibility(isCanOta ? View.VISIBLE : View.GONE);
        vDeviceOtaLine.setVisibility(isCanOta ? View.VISIBLE : View.GONE);
        tvDeviceOtaValue.setText(deviceInfo.getFirmware_ver());

        boolean b = hasNewFirmware();
        vOtaPoint.setVisibility(b ? View.VISIBLE : View.GONE);

        // The manual row shows only when DeviceManualManager has a config for this device name and
        // model.
        boolean hasConfig = app.manager.DeviceManualManager.getInstance().hasManualConfig(deviceInfo.getName(), deviceInfo.getModel());
        rlDeviceManual.setVisibility(hasConfig ? View.VISIBLE : View.GONE);
        vDeviceManualLine.setVisibility(hasConfig ? View.VISIBLE : View.GONE);
    }

    /**
     * Type-15 devices always pass. Any other device passes unless its bind type is 12.
     * canUpgradeOta uses this result.
     */
    private boolean isSoundSupported() {
        if (DeviceTypeChecker.isType15Device(deviceInfo)) {
            return true;
        }
        return bindInfo.getType() != 12;
    }

    /**
     * Sends command 10 with the given value to the scale. showPicBottomSheet sends 120, and 0 is
     * sent when the picture flow ends or the sheet closes.
     */
    private void setCommandTime(int time) {
        LogUtils.log(TAG, "setCommand:10 time:" + time);
        bluetooth.ScaleDeviceManager.getInstance().setCommand(deviceInfo.getMac(), 10,
                time, code -> onPowerOnTimeResult(code));
    }

    /**
     * Fills the static titles from string resources, using the activity context for most of them
     * and the app context for the manual texts.
     */
    private void initTitles() {
        toolbarTitle.setText(ViewHelper.getResString(this, 2131886561));
        tvDeviceModelTitle.setText(ViewHelper.getResString(this, 2131886591));
        tvApSetting.setText(ViewHelper.getResString(this, 2131886268));
        tvDeviceNameTitle.setText(ViewHelper.getResString(this, 2131886815));
        tvDeviceBfaTitle.setText(ViewHelper.getResString(this, 2131886852));
        tvDeviceBatteryTitle.setText(ViewHelper.getResString(this, 2131886458));
        tvDeviceCustomDisplayTitle.setText(ViewHelper.getResString(this, 2131886457));
        tvDeviceOtaTitle.setText(ViewHelper.getResString(this, 2131886891));
        tvGoMeasuring.setText(ViewHelper.getResString(this, 2131886893));
        tvDeviceManualTitle.setText(ViewHelper.getAppString(2131886563));
        tvDeviceManualDescription.setText(ViewHelper.getAppString(2131886566));
        tvUserManger.setText(ViewHelper.getResString(this, 2131887806));
        tvDeviceShare.setText(ViewHelper.getResString(this, 2131886579));
        tvDevicePic.setText(ViewHelper.getResString(this, 2131886575));
    }

    /**
     * Used before starting OTA. A known battery below 40% shows a warning and returns true so the
     * caller stops. For example, 39 blocks and 40 passes. Unknown battery never blocks.
     */
    private boolean checkBatteryLow() {
        if (batteryInfo != null && batteryInfo.getnBattery() < 40) {
            getPopupHelper().showTwoButtonDialog(null, true, "",
                    ViewHelper.getAppString(2131886572),
                    ViewHelper.getAppString(2131886516), "", null, null);
            return true;
        }
        return false;
    }

    /**
     * Same 40% rule for the picture flow, but it applies only to WL2107 devices and shows its own
     * message.
     */
    private boolean checkBatteryLowForPic() {
        boolean b = DeviceTypeChecker.isWl2107Device(deviceInfo);
        if (!b) {
            return false;
        }
        if (batteryInfo == null || batteryInfo.getnBattery() >= 40) {
            return false;
        }
        getPopupHelper().showTwoButtonDialog(null, true, "",
                ViewHelper.getAppString(2131886573),
                ViewHelper.getAppString(2131886516), "", null, null);
        return true;
    }

    /**
     * Runs the battery check before command 10, so a blocked attempt sends nothing to the scale.
     * The sheet is built once and reused, and its dismiss listener resets command 10 unless an
     * image transfer is running.
     */
    private void showPicBottomSheet() {
        powerOnPicBusy = false;
        if (checkBatteryLowForPic()) return;

        setCommandTime(120);

        if (picBottomSheet == null) {
            picBottomSheet = new ICDevicePicBottomSheet(this, deviceInfo);
            picBottomSheet.setListener((v, p) -> onPicBottomSheetClick(v, p));
            picBottomSheet.setTitleText(ViewHelper.getAppString(2131886575));
            picBottomSheet.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface p1) {
                    if (!powerOnPicBusy) {
                        setCommandTime(0);
                    }
                }
            });
        }

        picBottomSheet.show();
    }

    /**
     * Any rename dialog still open is dismissed before a new one is built. The input allows at
     * most 20 characters, waits for the positive button and does not allow empty input. The
     * 2-character minimum is checked only in onDeviceNameConfirm.
     */
    private void showRenameDialog() {
        if (dialog != null && dialog.isShowing()) dialog.dismiss();

        deviceName = "";

        String firstHint = ViewHelper.getStringByName("hint_edit_device_name", this, 2131886815);
        dialog = DialogInputExtKt.input(new MaterialDialog(this, MaterialDialog.getDEFAULT_BEHAVIOR()), firstHint,
                null, null, null, 1,
                20, true, false,
                (d, input) -> onDeviceNameInput(d, input)
        );

        dialog.title(null, ViewHelper.getStringByName("edit_device_name", this, 2131886628))
                .positiveButton(null, ViewHelper.getStringByName("confirm", this, 2131886516),
                        m -> onDeviceNameConfirm(m)
                )
                .negativeButton(null, ViewHelper.getStringByName("cancel", this, 2131886402), null)
                .create();

        dialog.show();
    }

    /**
     * Requests album permission; the result decides in onAlbumPermissionResult whether the gallery
     * opens.
     */
    private void openAlbum() {
        PermissionRequester.getInstance().request(this, "FUNCTION_ALBUM", (s, aBoolean) -> {
            onAlbumPermissionResult(s, aBoolean);
        });
    }

    /**
     * Online means the MAC, exactly as stored in deviceInfo, is in the scale manager's list of
     * connected MACs.
     */
    private boolean isDeviceOnline() {
        return bluetooth.ScaleDeviceManager.getInstance().getConnectedMacs().contains(deviceInfo.getMac());
    }

    /**
     * When online, the switches and the volume row are enabled. The music and broadcast rows are
     * enabled only when offline, so their clicks can show the offline toast. The touch listener
     * captures onLine at call time and consumes touches while offline, which blocks dragging.
     * onDeviceConnectionChanged therefore calls this again to replace it.
     */
    private void updateSoundControls() {
        boolean onLine = isDeviceOnline();
        swbMusic.setEnabled(onLine);
        swbSoundsBroad.setEnabled(onLine);
        llSoundsVolume.setEnabled(onLine);
        llSoundsBroad.setEnabled(!onLine);
        llSoundsMusic.setEnabled(!onLine);
        seekBar.setOnTouchListener((v, event) -> {
            if (!onLine) {
                ToastUtils.showShort(ViewHelper.getAppString(2131886860));
            }
            return !onLine;
        });
    }

    /**
     * Maps a percentage to an icon in bands: 1–5, 6–10, then steps of ten up to 100. For example,
     * 37 falls in 31–40. Zero, negative values and values above 100 all get the same icon as 0.
     */
    private int getBatteryIconRes(int battery) {
        if (battery == 0) return 2131689545;
        if (battery > 0 && battery <= 5) return 2131689546;
        if (battery >= 6 && battery <= 10) return 2131689553;
        if (battery >= 11 && battery <= 20) return 2131689547;
        if (battery >= 21 && battery <= 30) return 2131689548;
        if (battery >= 31 && battery <= 40) return 2131689549;
        if (battery >= 41 && battery <= 50) return 2131689550;
        if (battery >= 51 && battery <= 60) return 2131689551;
        if (battery >= 61 && battery <= 70) return 2131689552;
        if (battery >= 71 && battery <= 80) return 2131689554;
        if (battery >= 81 && battery <= 90) return 2131689555;
        if (battery >= 91 && battery <= 100) return 2131689556;
        return 2131689545;
    }

    /**
     * Created on first use and reused for every warning dialog.
     */
    private DialogHelper getPopupHelper() {
        if (popupHelper == null) {
            popupHelper = new DialogHelper(this);
        }
        return popupHelper;
    }

    /**
     * Prefers the bind record's MAC and falls back to deviceInfo. It returns null only when both
     * are null.
     */
    private String getMacAddress() {
        if (bindInfo != null) {
            return bindInfo.getMac();
        }
        if (deviceInfo != null) {
            return deviceInfo.getMac();
        }
        return null;
    }

    /**
     * Last successful bind-query result. An is_full value of 1 stops the share screen from
     * opening.
     */
    private CommonResponse shareInfo;

    /**
     * Only communication type 3 or 4G devices show the 4G section and query bind state. The query
     * runs from initData and again in onRestart, so the rows update after returning from the share
     * or user screens. On success, the custom display row is set by type-15 plus ownership,
     * overriding refreshViews until its next call.
     */
    private void loadShareState() {
        if (deviceInfo != null && (deviceInfo.getCommunication_type() == 3
                || DeviceTypeChecker.is4gDevice(deviceInfo))) {
            ll4G.setVisibility(View.VISIBLE);
            if (mPresenter != null) {
                mPresenter.queryDeviceBind(bindInfo.getDevice_id(), new DevicePresenter.DeviceCallback() {
                    @Override
                    public void onBindResult(boolean success, CommonResponse info) {
                        if (!success) {
                            return;
                        }

                        shareInfo = info;
                        DeviceShareManager.getInstance().init(shareInfo, deviceInfo);

                        boolean b = DeviceTypeChecker.isType15Device(deviceInfo) && DeviceShareManager.getInstance().isMsUidCurrentAccount();
                        rlDeviceCustomDisplay.setVisibility(b ? View.VISIBLE : View.GONE);

                        // With an owner uid set and picture support, the picture row is shown.
                        // Without an owner uid, both the picture and share rows are hidden.
                        if (DeviceShareManager.getInstance().isMsUidCurrentAccount() && DeviceTypeChecker.isWl2107Device(deviceInfo)) {
                            llDevicePic.setVisibility(View.VISIBLE);
                        }
                        if (DeviceShareManager.getInstance().isMsUidCurrentAccount()) {
                            llDeviceShare.setVisibility(View.VISIBLE);
                        } else {
                            // With no matching owner, the picture row is also hidden, even if an
                            // earlier branch showed it.
                            llDevicePic.setVisibility(View.GONE);
                            llDeviceShare.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onBoundResult(boolean isSuccess) {
                    }

                    @Override
                    public void onWeightsSent(boolean isSuccess) {
                    }

                    @Override
                    public void onDataUploaded(boolean isSuccess) {
                    }
                });
            }
        }
    }

    /**
     * Only WL2107 devices get a picture. The bundled default image is used when no URL is stored
     * or hasDefaultPic is false; otherwise the stored URL is loaded, both with 4dp corners and a
     * 1dp border. It runs again after operation code 671.
     */
    private void updateDevicePic() {
        if (DeviceTypeChecker.isWl2107Device(deviceInfo)) {
            int radius = SizeUtils.dp2px(4);

            String url = DeviceTypeChecker.getDevicePicUrl(deviceInfo);
            if (TextUtils.isEmpty(url) || !DeviceTypeChecker.hasDefaultPic(deviceInfo)) {
                ImageLoader2.loadRoundedImage(this, 2131230917, radius, ivDevicePic);
            } else {
                ImageLoader2.loadRoundedUrlImage(this, url, radius, ivDevicePic);
            }

            GradientDrawable drawable = ThemeColorUtils.createStrokedRoundRectDrawable(
                    ContextCompat.getColor(this, 2131100459),
                    Color.TRANSPARENT,
                    radius,
                    SizeUtils.dp2px(1)
            );
            rlDevicePic.setBackground(drawable);
        }
    }

    /**
     * Loads the stored sound settings into the controls, then attaches the listeners. On the first
     * call, loading the values therefore writes nothing back. Event 670 calls this again to
     * reload.
     */
    private void initSoundsSetting() {
        soundSetting = app.manager.DeviceManualManager.getInstance().getSoundData(bindInfo.getMac());
        if (soundSetting == null) {
            vRootSoundsSetting.setVisibility(View.GONE);
            return;
        }

        updateSoundControls();

        ivSoundsMin.setColorFilter(themeColor);
        ivSoundsMax.setColorFilter(themeColor);
        vRootSoundsSetting.setVisibility(View.VISIBLE);
        tvSoundVolume.setText(ViewHelper.getAppString(2131887647));
        tvSoundMusic.setText(ViewHelper.getAppString(2131887646));
        tvSoundsBroad.setText(ViewHelper.getAppString(2131887644));
        tvSoundsLanguage.setText(ViewHelper.getAppString(2131887637));
        tvSoundsLanguageValue.setText(app.sound.SoundPackManager.getInstance().getLanguageName(soundSetting));
        tvSoundVolumeValue.setText(app.sound.SoundPackManager.getInstance().getLevelText(soundSetting.volume));

        seekBar.setProgress(soundSetting.volume);
        swbMusic.setChecked(soundSetting.effectsEnabled);
        swbSoundsBroad.setChecked(soundSetting.broadcastEnabled);

        // With a switch on but a stored volume of 0, the bar shows 50 with its own label.
        // soundSetting.volume itself stays 0 until the user changes something.
        if (swbMusic.isChecked() || swbSoundsBroad.isChecked()) {
            if (soundSetting.volume <= 0) {
                int voice = 50;
                seekBar.setProgress(voice);
                tvSoundVolumeValue.setText(ViewHelper.getAppString(2131887650));
            }
        }

        if (!swbMusic.isChecked() && !swbSoundsBroad.isChecked()) {
            seekBar.setProgress(0);
            tvSoundVolumeValue.setText(ViewHelper.getAppString(2131887651));
        }

        // Tinting depends on the drawables' types: the thumb must be a GradientDrawable, and layer
        // 1 of the progress drawable must be a ClipDrawable. Otherwise the default colours remain.
        Drawable thumb = seekBar.getThumb();
        if (thumb instanceof GradientDrawable) {
            ((GradientDrawable) thumb).setStroke(SizeUtils.dp2px(2), themeColor);
        }

        Drawable bg = seekBar.getProgressDrawable();
        if (bg instanceof LayerDrawable) {
            Drawable progress = ((LayerDrawable) bg).getDrawable(1);
            if (progress instanceof ClipDrawable) {
                ((ClipDrawable) progress).setColorFilter(new PorterDuffColorFilter(themeColor, PorterDuff.Mode.SRC_IN));
            }
        }

        swbMusic.setOnCheckedChangeListener((buttonView, isChecked) -> onMusicSwitchChanged(buttonView, isChecked));
        swbSoundsBroad.setOnCheckedChangeListener((buttonView, isChecked) -> onBroadSwitchChanged(buttonView, isChecked));
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Runs for user and programmatic changes, so the label always follows the bar.
                tvSoundVolumeValue.setText(app.sound.SoundPackManager.getInstance().getLevelText(progress));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Only a finished user drag gets here. A raised flag is consumed once without
                // changing the settings.
                if (suppressSeekCallback) {
                    suppressSeekCallback = false;
                    return;
                }
                soundSetting.volume = seekBar.getProgress();
                applyVolumeState();
            }
        });

        ThemeColorUtils.setSwitchButtonsColor(themeColor, this, swbMusic, swbSoundsBroad);
    }

    /**
     * Must run before refreshViews and initSoundsSetting, since it sets themeColor, which both
     * read.
     */
    private void initThemeViews() {
        themeColor = SpHelper.getThemeColor();
        StatusBarUtils.setStatusBarColor(this, Color.WHITE);
        toolBarImg.setImageResource(2131689582);
        ThemeColorUtils.tintImageViewsWithContext(2131099695, this, toolBarImg);
        toolBarImg.setVisibility(View.VISIBLE);
        tvApSetting.setBackground(ThemeColorUtils.createCornerDrawable(themeColor, SizeUtils.dp2px(8)));
        tvGoMeasuring.setBackground(ThemeColorUtils.createRoundRectDrawable(themeColor, SizeUtils.dp2px(21)));
    }

    /**
     * The rename dialog, kept so a second open can dismiss the first.
     */
    private MaterialDialog dialog;

    /**
     * Lowercases the remote version and removes every "v", then compares it to the installed
     * version ignoring case. For example, "V1.2.3" becomes "1.2.3", which matches an installed
     * "1.2.3", so the result is false. A remote value of just "v" ends up empty and also gives
     * false.
     */
    private boolean hasNewFirmware() {
        if (deviceInfo == null) {
            return false;
        }

        String firmwareVer = deviceInfo.getLast_remote_firmware();
        if (TextUtils.isEmpty(firmwareVer)) return false;

        String firmwareLatestVer = firmwareVer.toLowerCase(Locale.ROOT);
        if (firmwareLatestVer.contains("v")) {
            firmwareLatestVer = firmwareLatestVer.replace("v", "");
        }

        return !(TextUtils.isEmpty(firmwareLatestVer)
                || firmwareLatestVer.equalsIgnoreCase(deviceInfo.getFirmware_ver()));
    }

    /**
     * All six conditions must hold, including the isSoundSupported check, so a bind record of type
     * 12 hides the OTA row unless the device is type 15.
     */
    private boolean canUpgradeOta() {
        return bindInfo != null
                && deviceInfo != null
                && !TextUtils.isEmpty(bindInfo.getMac())
                && !TextUtils.isEmpty(deviceInfo.getModel())
                && !TextUtils.isEmpty(deviceInfo.getFirmware_ver())
                && !TextUtils.isEmpty(deviceInfo.getHardware_ver())
                && isSoundSupported();
    }

    /**
     * A raised suppress flag means the change came from applyVolumeState and is dropped once. A
     * user change updates effectsEnabled and then lets syncSoundSettings adjust the volume and
     * send.
     */
    private void onMusicSwitchChanged(CompoundButton buttonView, boolean isChecked) {
        if (suppressMusicCallback) {
            suppressMusicCallback = false;
            return;
        }
        LogUtils.log("onSoundsSwitchButtonChange", "swbMusic");
        soundSetting.effectsEnabled = isChecked;
        syncSoundSettings();
    }

    /**
     * Same pattern as the music switch, for broadcastEnabled.
     */
    private void onBroadSwitchChanged(CompoundButton buttonView, boolean isChecked) {
        if (suppressBroadCallback) {
            suppressBroadCallback = false;
            return;
        }
        LogUtils.log("onSoundsSwitchButtonChange", "swbSoundsBroad");
        soundSetting.broadcastEnabled = isChecked;
        syncSoundSettings();
    }

    /**
     * Handles app events on the main thread, since every branch touches views. 123712 closes this
     * screen and the user-manager and share screens when the event name contains this device id.
     * 1012 takes the firmware version from the name. 8888 and 8886 reload deviceInfo when the name
     * equals this MAC. 702 re-reads the cached battery. 670 reloads the sound settings.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void XXX(WeightListItem eventUpdate) {
        switch (eventUpdate.getCode()) {
            case 123712:
                if (eventUpdate.getName().contains(bindInfo.getDevice_id())) {
                    ActivityUtils.finishActivity(RemoteScaleUserManagerActivity.class);
                    ActivityUtils.finishActivity(DeviceShareActivity.class);
                    finish();
                }
                break;
            case 1012:
                if (deviceInfo != null) {
                    deviceInfo.setFirmware_ver(eventUpdate.getName());
                }
                refreshViews();
                break;
            case 8888:
                if (bindInfo != null) {
                    String mac = eventUpdate.getName();
                    if (!TextUtils.isEmpty(mac) && mac.equals(bindInfo.getMac())) {
                        LogUtils.log(TAG, "XXX EventRefreshDeviceDetailActivityByUpdateOtaInfo event mac:" + mac);
                        deviceInfo = GreenDaoManager.getDeviceByDeviceId(bindInfo.getDevice_id());
                        refreshViews();
                    }
                }
                break;
            case 8886:
                if (bindInfo != null) {
                    String mac = eventUpdate.getName();
                    if (!TextUtils.isEmpty(mac) && mac.equals(bindInfo.getMac())) {
                        deviceInfo = GreenDaoManager.getDeviceByDeviceId(bindInfo.getDevice_id());
                        refreshViews();
                    }
                }
                break;
            case 702:
                batteryInfo = SpHelper.getDeviceBattery(bindInfo.getMac());
                refreshViews();
                break;
            case 670:
                initSoundsSetting();
                break;
            default:
                break;
        }
    }

    /**
     * Maps the presenter's loading calls onto the base activity's loading indicator.
     */
    @Override
    public void showLoading() {
        setLoading();
    }

    @Override
    public void hideLoading() {
        setLoadingComplete();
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

    @Override
    public void userOperatingSuccess(UserOperatingResponse userOperatingResponse, int operateType) {

    }

    @Override
    public void onDataSuccess(RegisterOrLoginResponse registerOrLoginResponse, int operateType) {

    }

    private ICDevicePicBottomSheet picBottomSheet;

    /**
     * Order matters here: the bind record and device come first, then theme, titles, rows, sounds,
     * share state and picture. The EventBus and connection listener are registered before the
     * bindInfo check, and onDestroy removes them even when the screen closes early.
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        bluetooth.ScaleDeviceManager.getInstance().addConnectionListener(this);
        showGuide = getIntent().getBooleanExtra("flag_show_guild", false);
        fromRulerMeasure = getIntent().getBooleanExtra("IS_FROM_RULER_MEASURE", false);
        bindInfo = getIntent().getParcelableExtra("bindInfo");
        // Without a bind record or device id the screen backs out, and nothing below runs.
        if (bindInfo == null
                || TextUtils.isEmpty(bindInfo.getDevice_id())) {
            onBackPressed();
            return;
        }

        deviceInfo = GreenDaoManager.getDeviceByDeviceId(bindInfo.getDevice_id());
        if (deviceInfo != null && !TextUtils.isEmpty(deviceInfo.getProduct_id())) {
            productInfo = GreenDaoManager.getProductByHardwareCode(deviceInfo.getProduct_id());
        }

        // Custom display support comes from the device type first, with the product model used
        // only as a fallback.
        if (deviceInfo != null) {
            supportsCustomDisplay = DeviceTypeChecker.isType15Device(deviceInfo);
        }
        if (productInfo != null && !supportsCustomDisplay) {
            supportsCustomDisplay = DeviceTypeChecker.isWl2107Model(productInfo.getModel());
        }

        batteryInfo = SpHelper.getDeviceBattery(bindInfo.getMac());

        initThemeViews();
        initTitles();
        refreshViews();
        initSoundsSetting();
        loadShareState();
        updateDevicePic();

        // A type 7 device is added to the scale manager while this screen is open. onDestroy
        // removes it unless powerOffOnExit was cleared.
        if (bindInfo.getType() == 7) {
            ICDevice device = null;
            device = new ICDevice();
            device.setMac(bindInfo.getMac());
            bluetooth.ScaleDeviceManager.getInstance().addDevice2(device);
        }

        if (showGuide) {
            GuideHelper.showDeviceUserManagerGuide(this);
        }
    }

    /**
     * The theme must be applied before the layout is inflated, so it is set here, before the
     * layout id is returned.
     */
    @Override
    public int initView(Bundle savedInstanceState) {
        setTheme(ThemeColorUtils.getThemeStyleRes(SpHelper.getThemeColorId()));
        return 2131492985;
    }

    /**
     * Handles only a successful picker result. It takes the first item if it is an image and
     * prefers the compressed path, then the cut path, then the original. The path is shown in the
     * sheet only if the sheet exists.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == PictureConfig.CHOOSE_REQUEST) {
            List<LocalMedia> result = PictureSelector.obtainMultipleResult(data);
            if (result.size() > 0) {
                LocalMedia media = result.get(0);
                String mimeType = media.getMimeType();
                if (!TextUtils.isEmpty(mimeType) && mimeType.startsWith("image/")) {
                    String path;
                    if (!TextUtils.isEmpty(media.getCompressPath())) {
                        path = media.getCompressPath();
                    } else if (!TextUtils.isEmpty(media.getCutPath())) {
                        path = media.getCutPath();
                    } else {
                        path = media.getPath();
                    }
                    if (picBottomSheet != null) {
                        picBottomSheet.showImage(path);
                    }
                }
            }
        }
    }

    /**
     * The type 7 device added in initData is removed here unless the user went on to measure. The
     * null check on bindInfo covers the early-exit path.
     */
    @Override
    protected void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

        bluetooth.ScaleDeviceManager.getInstance().removeConnectionListener(this);

        if (bindInfo != null && bindInfo.getType() == 7) {
            if (powerOffOnExit) {
                ICDevice device = null;
                device = new ICDevice();
                device.setMac(bindInfo.getMac());
                bluetooth.ScaleDeviceManager.getInstance().removeDevice2(device);
            }
        }

        super.onDestroy();
    }

    /**
     * Codes: 14 confirms a rename. 671 refreshes the picture and posts 552. 130 deletes the local
     * bind and closes. 133 saves a returned path as the device picture and marks it as in use. 15
     * runs the full unbind cleanup below. Other codes are ignored.
     */
    @Override
    public void onOperationSuccess(DeviceOperatingResponse response, int code) {

        switch (code) {
            case 14:
                ToastUtils.showShort(ViewHelper.getStringByName("modify_success", this, 2131887066));
                break;
            case 671:
                updateDevicePic();
                EventBus.getDefault().post(new WeightListItem(552, ""));
                break;
            case 130:
                GreenDaoManager.deleteBindDevice(bindInfo.getKeyId());

                ToastUtils.showShort(ViewHelper.getAppString(2131886544));

                finish();
                break;
            case 133:

                String url = response.getPath();

                if (!TextUtils.isEmpty(url)) {
                    DeviceExtInfo info = DeviceInfoHelper.getDeviceExt(deviceInfo);
                    info.setDevice_pic_url(url);
                    info.setDevice_pic_default(1);

                    deviceInfo.setExt_data(GsonUtil.toJson2(info));
                    mPresenter.updateDeviceExt(deviceInfo.getMac(), deviceInfo);
                }

                break;
            case 15:

                // The device to remove from the scale manager starts with the bind record's MAC.
                // When that is empty, the BLE MAC of a 12-character-SN device is used instead.
                ICDevice device = null;
                device = new ICDevice();
                device.setMac(bindInfo.getMac());

                DeviceInfo info = GreenDaoManager.getDeviceByDeviceId(bindInfo.getDevice_id());

                // For a type-15 device the id is saved under "ColorScaleDelDeviceId" before event
                // 1007 is posted.
                if (DeviceTypeChecker.isType15Device(info)) {
                    SpHelper.putString("ColorScaleDelDeviceId", bindInfo.getDevice_id());
                    EventBus.getDefault().post(new WeightListItem(1007, -1L));
                }

                if (info != null) {
                    String sn = info.getSn();
                    if (sn != null && sn.length() == 12) {
                        saveDeviceFlag(true);
                    }
                }

                if (!StringUtils.isEmpty(bindInfo.getMac())) {
                    bluetooth.ScaleDeviceManager.getInstance().removeDevice2(device);
                } else if (info != null) {
                    String sn = info.getSn();
                    if (sn != null && sn.length() == 12) {
                        device.setMac(info.getMac_ble());
                        bluetooth.ScaleDeviceManager.getInstance().removeDevice2(device);
                    }
                }

                // Video scales also drop their stored user setting.
                if (DataUtil.getDeviceType(bindInfo).equals(DeviceType.Device_Video)) {
                    UserSettingEntity vide = DataUtil.getVideoScaleSetting();
                    if (vide != null) {
                        GreenDaoManager.deleteUserSetting(vide.getKeyId());
                    }
                }

                GreenDaoManager.deleteBindDevice(bindInfo.getKeyId());

                // If this device was the last bound customer device, that record is cleared and
                // event 87 is posted.
                if (!TextUtils.isEmpty(bindInfo.getName())
                        && bindInfo.getName().equals(SpHelper.getLastBindCustomerDevice())) {
                    SpHelper.setLastBindCustomerDevice("");
                    EventBus.getDefault().post(new WeightListItem(87, -1L));
                }

                // getDeviceIdentifier (SN, else MAC) is the key for the colour-scale setting;
                // event 788 follows only when one was removed.
                if (SpHelper.removeColorSsSetting(getDeviceIdentifier())) {
                    EventBus.getDefault().post(new WeightListItem(788, -1L));
                }

                // A failure while showing the toast is caught, so the remaining cleanup and finish
                // still run.
                try {
                    ToastUtils.showShort(ViewHelper.getStringByName("delete_succeseful", this, 2131886544));
                } catch (Exception e) {

                }

                hideLoading();

                EventBus.getDefault().post(new WeightListItem(1006, bindInfo.getMac()));

                finish();

                // Coming from a ruler measurement with a type 4 device, the open ruler screen is
                // closed and a new one is started.
                if (fromRulerMeasure) {
                    if (bindInfo != null && bindInfo.getType() == 4) {
                        ActivityUtils.finishActivity(RulerMeasureNewActivity.class);

                        RulerUtils.startRulerActivity(this);
                    }
                }
                break;
        }
    }

    @Override
    public void onUploadWeightSuccess(WeightInfo mWeightInfo, int code, List refresh_token) {

    }

    @Override
    public void refreshTokenSuccess(RefrshTokenResp refrshTokenResp, int code) {

    }

    @Override
    public void getFeedbackSuccess(List feedBackInfoList) {

    }

    /**
     * Returning to this screen re-runs the bind query, so share and picture rows reflect changes
     * made elsewhere.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        loadShareState();
    }

    /**
     * Each arrow case handles one click with no fall-through; the rl_deviceDelete row opens the
     * rename dialog. Several cases return early when a precondition fails.
     */
    @OnClick({R.id.tvApSetting, R.id.rl_deviceDelete, R.id.tvGoMeasuring, R.id.bg_connection, R.id.rl_deviceOta,
            R.id.tvSupportSetting, R.id.rl_deviceCustomDisplay, R.id.rl_deviceManual, R.id.ll_sounds_language,
            R.id.ll_sounds_volume, R.id.ll_sounds_music, R.id.ll_sounds_broad, R.id.ll_device_user_manager,
            R.id.ll_device_share, R.id.ll_device_pic})
    public void onViewClicked(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.tvApSetting -> {
                PermissionRequester.getInstance().request(this, "FUNCTION_LOCATION_WIFI", (s, aBoolean) -> {
                    startApSettingActivity(s, aBoolean);
                });
            }
            case R.id.rl_deviceDelete -> {
                showRenameDialog();
            }
            case R.id.tvSupportSetting -> {
                // Bind types 0 and 1 clear the "has bound scale" flag before the unbind request.
                // Wi-Fi and 4G devices go through unbindRemoteScale, and all others through
                // unbindDevice.
                if (bindInfo.getType() == 0 || bindInfo.getType() == 1) {
                    SpHelper.setHasBoundScale(false);
                }
                if (!DeviceTypeChecker.isWifiDevice(deviceInfo) && !DeviceTypeChecker.is4gDevice(deviceInfo)) {
                    mPresenter.unbindDevice(SpHelper.getToken(), bindInfo.getDevice_id());
                    return;
                }
                mPresenter.unbindRemoteScale(bindInfo.getDevice_id(), bindInfo.getMac());
            }
            case R.id.rl_deviceOta -> {

                // Without product info, OTA needs Bluetooth. If Bluetooth is off and
                // BLUETOOTH_CONNECT is granted, the system enable prompt opens with request code
                // 998 and the click ends. Otherwise the device must be connected.
                if (productInfo == null) {
                    if (!bluetooth.ScaleDeviceManager.isBluetoothEnabled()
                            && ContextCompat.checkSelfPermission(this,
                            Manifest.permission.BLUETOOTH_CONNECT) == PackageManager.PERMISSION_GRANTED) {

                        Intent intent2 = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                        startActivityForResult(intent2,
                                998);
                        return;
                    }

                    ICDevice device = new ICDevice();
                    device.setMac(bindInfo.getMac());

                    if (!bluetooth.ScaleDeviceManager.getInstance().isConnected(device)) {
                        ToastUtils.showShort(ViewHelper.getStringByName("key_device_not_connected", this, 2131886860));
                        return;
                    }
                }

                if (checkBatteryLow()) return;

                boolean hasFm = hasNewFirmware();

                // Event 12355 is posted before FirmwareActivity opens. That screen gets the bind
                // record, both versions and the OTA path.
                if (hasFm) {

                    EventBus.getDefault().post(new WeightListItem(12355, bindInfo.getMac()));
                    intent = new Intent(DeviceDetailNewActivity.this, FirmwareActivity.class);
                    intent.putExtra("bindInfo", bindInfo);
                    intent.putExtra("old_firmware_ver", deviceInfo.getFirmware_ver());
                    intent.putExtra("new_firmware_ver", deviceInfo.getLast_remote_firmware());
                    intent.putExtra("ota_path", deviceInfo.getLast_ota_path());
                    ActivityUtils.startActivity(intent);
                } else {
                    ToastUtils.showShort(ViewHelper.getStringByName("key_latest_version", this, 2131886899));
                }
            }
            case R.id.bg_connection -> {
                finish();
            }
            case R.id.tvGoMeasuring -> {
                // Event 891 carries the bind type with the MAC as tag. It is skipped only when
                // coming from a ruler measurement with a type 4 device.
                if (!fromRulerMeasure || bindInfo.getType() != 4) {
                    EventBus.getDefault().post(new WeightListItem(891, bindInfo.getType())
                            .setTag(bindInfo.getMac()));
                }
                // Cleared so onDestroy keeps a type 7 device registered for the measurement.
                powerOffOnExit = false;
                ActivityUtils.finishActivity(MyDeviceActivity.class);
                finish();
            }
            case R.id.rl_deviceCustomDisplay -> {
                intent = new Intent(this, DeviceColorSSCustomSetActivity.class);
                intent.putExtra("bindInfo", bindInfo);
                ActivityUtils.startActivity(intent);
            }
            case R.id.rl_deviceManual -> {
                intent = new Intent(this, DeviceDetailManualActivity.class);
                intent.putExtra("value", deviceInfo);
                ActivityUtils.startActivity(intent);
            }
            case R.id.ll_sounds_language -> {
                if (!isDeviceOnline()) {
                    ToastUtils.showShort(ViewHelper.getAppString(2131886860));
                    return;
                }
                intent = new Intent(this, DeviceSoundsSettingActivity.class);
                intent.putExtra("value", deviceInfo);
                intent.putExtra("value2", GsonUtil.toJson2(soundSetting));
                ActivityUtils.startActivity(intent);
            }

            // These rows are enabled only while offline, so a click here only explains why the
            // switches are disabled.
            case R.id.ll_sounds_music, R.id.ll_sounds_broad -> {
                if (!isDeviceOnline()) {
                    ToastUtils.showShort(ViewHelper.getAppString(2131886860));
                }
            }
            case R.id.ll_device_user_manager -> {
                intent = new Intent(this, RemoteScaleUserManagerActivity.class);
                intent.putExtra("value", deviceInfo);
                intent.putExtra("bindInfo", bindInfo);
                ActivityUtils.startActivity(intent);
            }
            case R.id.ll_device_share -> {
                if (shareInfo != null && shareInfo.getIs_full() == 1) {
                    ToastUtils.showShort(ViewHelper.getAppString(2131886581));
                    return;
                }

                intent = new Intent(this, DeviceShareActivity.class);
                intent.putExtra("value", deviceInfo);
                intent.putExtra("value2", bindInfo);
                ActivityUtils.startActivity(intent);
            }
            case R.id.ll_device_pic -> {
                showPicBottomSheet();
            }
        }
    }

    /**
     * Returns the SN when present, otherwise the MAC, and "" when deviceInfo is null.
     */
    public String getDeviceIdentifier() {
        if (deviceInfo != null) {
            if (!TextUtils.isEmpty(deviceInfo.getSn())) {
                return deviceInfo.getSn();
            } else {
                return deviceInfo.getMac();
            }
        }
        return "";
    }

    /**
     * Dagger injection provides mPresenter, which the click and callback code use.
     */
    @Override
    public void setupActivityComponent(AppComponent appComponent) {
        DaggerDeviceComponent.builder().appComponent(appComponent).activityModule(new ActivityModule(this)).build().injectDeviceDetailNewActivity(this);
    }

    /**
     * Compares MACs ignoring case; a null result from getMacAddress never matches. On a match the
     * sound controls are rebuilt for the new online state.
     */
    @Override
    public void onDeviceConnectionChanged(ConnectedDevice device, bluetooth.ConnectionState state) {
        if (device.getMac().equalsIgnoreCase(getMacAddress())) {
            updateSoundControls();
        }
    }

}
