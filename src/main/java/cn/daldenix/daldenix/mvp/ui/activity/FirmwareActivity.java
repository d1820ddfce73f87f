/*
 * Listens to ScaleDeviceManager from onCreate until onDestroy, so the OTA worker's reports reach
 * onReceiveUpgradePercent while the screen exists. A tap on the start button checks that the scale
 * is connected. It then downloads the file named by the ota_path extra into the cache directory
 * through StorageUtil, and only after that download succeeds asks the device manager to upgrade
 * the scale from the local file. The worker's reports and a failed download both end in
 * showUpgradeStatus, which alone updates the bar, the status text and the upgrading flag.
 */
package cn.daldenix.daldenix.mvp.ui.activity;

import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import bluetooth.DeviceDelegate;
import bluetooth.ScaleDeviceManager;
import cn.daldenix.daldenix.R;
import cn.daldenix.daldenix.app.utils.SpHelper;
import cn.daldenix.daldenix.app.utils.ViewHelper;
import cn.daldenix.daldenix.mvp.model.entity.BindInfo;
import cn.galvilio.icdevicemanager.model.device.ICDevice;
import cn.galvilio.icdevicemanager.model.other.ICConstant;
import listener.PdfDownloadListener;
import manager.StorageUtil;

import java.io.File;

/**
 * Firmware update of a bound scale: shows the installed and the offered version; the update fetches
 * the offered file and has the SDK's OTA worker send it to the connected scale, and the screen
 * follows it (progress in percent, then success or failure). Opened from the device detail with
 * "bindInfo", "old_firmware_ver", "new_firmware_ver" and "ota_path".
 */
public class FirmwareActivity extends AppCompatActivity implements DeviceDelegate {
    private TextView tvStatus;
    private ProgressBar progressBar;
    private TextView tvUpgrade;
    private BindInfo bindInfo;
    /**
     * Taken from the ota_path extra; its last path segment becomes the name of the cache file.
     */
    private String otaPath;
    /** The update is running; the start button is ignored meanwhile. */
    private boolean upgrading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_firmware);
        // bindInfo is null when the extra is missing; startUpgrade and onReceiveUpgradePercent
        // then do nothing.
        bindInfo = getIntent().getParcelableExtra("bindInfo");
        otaPath = getIntent().getStringExtra("ota_path");
        int themeColor = SpHelper.getThemeColor();
        findViewById(R.id.toolbar).setBackgroundColor(themeColor);
        TextView title = (TextView) findViewById(R.id.toolbar_title);
        title.setTextColor(Color.WHITE);
        title.setText(ViewHelper.getStringByName("firmware_update", this, R.string.firmware_update));
        ((ImageView) findViewById(R.id.back)).setOnClickListener(v -> finish());
        ((TextView) findViewById(R.id.tv_firmware_old)).setText(getIntent().getStringExtra("old_firmware_ver"));
        ((TextView) findViewById(R.id.tv_firmware_new)).setText(getIntent().getStringExtra("new_firmware_ver"));
        tvStatus = (TextView) findViewById(R.id.tv_firmware_status);
        progressBar = (ProgressBar) findViewById(R.id.pb_firmware);
        // The bar runs from 0 to 100, so the worker's percent is set on it unchanged.
        progressBar.setMax(100);
        tvUpgrade = (TextView) findViewById(R.id.tv_firmware_upgrade);
        tvUpgrade.setBackgroundColor(themeColor);
        tvUpgrade.setText(ViewHelper.getStringByName("firmware_upgrade_now", this, R.string.firmware_upgrade_now));
        tvUpgrade.setOnClickListener(v -> startUpgrade());
        // Registered here and removed in onDestroy, so reports stop once the screen is gone.
        ScaleDeviceManager.getInstance().addWeightListener(this);
    }

    private void startUpgrade() {
        // A second tap while an update runs, or a screen without bindInfo, starts nothing.
        if (upgrading || bindInfo == null) {
            return;
        }
        // A new ICDevice carrying only the bound MAC serves both the connection check and the
        // upgrade call.
        ICDevice device = new ICDevice();
        device.setMac(bindInfo.getMac());
        // The scale must be connected for the OTA worker to write to it.
        if (!ScaleDeviceManager.getInstance().isConnected(device)) {
            tvStatus.setText(ViewHelper.getStringByName("key_device_not_connected", this, R.string.key_device_not_connected));
            return;
        }
        // The flag is set before the download starts, so taps during the download are ignored too.
        upgrading = true;
        progressBar.setProgress(0);
        tvStatus.setText(ViewHelper.getStringByName("firmware_upgrading", this, R.string.firmware_upgrading));
        // The file is fetched into the cache, then the SDK's OTA worker sends it to the scale.
        File file = new File(getCacheDir(), Uri.parse(otaPath).getLastPathSegment());
        StorageUtil.getInstance().download(otaPath, file.getAbsolutePath(), new PdfDownloadListener() {
            @Override
            public void onSuccess() {
                // The upgrade reads the same local path that the download wrote to.
                ScaleDeviceManager.getInstance().getDeviceManager().upgradeDevice(device, file.getAbsolutePath());
            }

            @Override
            public void onError() {
                // A failed download is shown like a worker failure, and clearing the flag lets the
                // button start a new attempt.
                showUpgradeStatus(ICConstant.ICUpgradeStatus.ICUpgradeStatusFail, 0);
            }
        });
    }

    /** Progress and result of the SDK's OTA worker for this scale. */
    @Override
    public void onReceiveUpgradePercent(ICDevice device, ICConstant.ICUpgradeStatus status, int percent) {
        // Reports for other scales are dropped by comparing MACs without regard to case, since
        // every listener of the manager receives them.
        if (bindInfo == null || device == null || !bindInfo.getMac().equalsIgnoreCase(device.getMac())) {
            return;
        }
        // The report may arrive off the main thread, so the views are updated through
        // runOnUiThread.
        runOnUiThread(() -> showUpgradeStatus(status, percent));
    }

    private void showUpgradeStatus(ICConstant.ICUpgradeStatus status, int percent) {
        switch (status) {
            // Each report sets the flag again and shows the percent as it comes; for example, 42
            // puts the bar at 42 and the text at "42%".
            case ICUpgradeStatusUpgrading:
                upgrading = true;
                progressBar.setProgress(percent);
                tvStatus.setText(percent + "%");
                break;
            case ICUpgradeStatusSuccess:
                upgrading = false;
                // Success fills the bar to 100, whatever the last reported percent was.
                progressBar.setProgress(100);
                tvStatus.setText(ViewHelper.getStringByName("firmware_upgrade_success", this, R.string.firmware_upgrade_success));
                break;
            default:
                // Every failure (file invalid, not supported, no space) ends the update.
                upgrading = false;
                // The bar stays where it stopped, so the user sees how far the update got.
                tvStatus.setText(ViewHelper.getStringByName("firmware_upgrade_fail", this, R.string.firmware_upgrade_fail));
                break;
        }
    }

    /** Where the new firmware file is fetched from. */
    public String getOtaPath() {
        // Returns the extra unchanged, or null when it was not given.
        return otaPath;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ScaleDeviceManager.getInstance().removeWeightListener(this);
    }
}
