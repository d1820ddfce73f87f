/*
 * Waits on the shared ScaleDeviceManager for one girth ruler. It registers as a connection
 * listener and a ruler-data listener, adds a device built from the MAC, and on the first matching
 * callback starts the measure screen and finishes. The listeners are removed in onDestroy, so
 * callbacks stop once the screen is gone.
 */
package cn.daldenix.daldenix.mvp.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.daldenix.daldenix.R;
import cn.daldenix.daldenix.app.base.SuperActivity;
import cn.daldenix.daldenix.app.utils.ViewHelper;
import cn.galvilio.icdevicemanager.model.data.ICRulerData;
import cn.galvilio.icdevicemanager.model.device.ICDevice;

import com.jess.arms.di.component.AppComponent;

import bluetooth.ConnectStateListener;
import bluetooth.ConnectedDevice;
import bluetooth.ConnectionState;
import bluetooth.RulerUnitListener;
import bluetooth.ScaleDeviceManager;

/**
 * 连接列表里选中的围度尺（"value" 为 MAC）：让 SDK 连接它，连上或收到读数后进入八部位测量页
 */
public class RulerConnetActivity extends SuperActivity implements ConnectStateListener, RulerUnitListener {

    private String mac;
    /**
     * Set once the measure screen has been started. A connect event followed by readings, or
     * several readings, still open that screen only once.
     */
    private boolean navigated;

    @Override
    public void setupActivityComponent(@NonNull AppComponent appComponent) {
    }

    @Override
    public int initView(@Nullable Bundle savedInstanceState) {
        return R.layout.activity_ruler_connect_new;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        mac = getIntent().getStringExtra("value");
        ((TextView) findViewById(R.id.toolbar_title)).setText(ViewHelper.getAppString(R.string.ruler_measure));
        ((TextView) findViewById(R.id.tv_connect_tips)).setText(ViewHelper.getAppString(R.string.blue_connect));
        findViewById(R.id.back).setOnClickListener(v -> finish());
        // An empty MAC ends the screen before any listener is added, so the callbacks never see a
        // null mac.
        if (TextUtils.isEmpty(mac)) {
            finish();
            return;
        }
        // The listeners go in before the device is added, so no state change for the device is
        // reported before this screen listens.
        ScaleDeviceManager.getInstance().addConnectionListener(this);
        ScaleDeviceManager.getInstance().addRulerListener(this);
        ICDevice device = new ICDevice();
        device.setMac(mac);
        ScaleDeviceManager.getInstance().addDevice2(device);
    }

    private void navigateToMeasure(String deviceMac) {
        // Comparing MACs makes callbacks for any other device do nothing.
        if (navigated || !mac.equals(deviceMac)) {
            return;
        }
        navigated = true;
        Intent intent = new Intent(this, RulerMeasureActivity.class);
        intent.putExtra("value", mac);
        startActivity(intent);
        finish();
    }

    @Override
    public void onDeviceConnectionChanged(ConnectedDevice device, ConnectionState state) {
        if (state == ConnectionState.Connnected) {
            navigateToMeasure(device.getMac());
        }
    }

    @Override
    public void onReceiveRulerData(ICDevice device, ICRulerData data) {
        navigateToMeasure(device.getMac());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ScaleDeviceManager.getInstance().removeConnectionListener(this);
        ScaleDeviceManager.getInstance().removeRulerListener(this);
    }
}
