/*
 * Gives Bluetooth screens one call that either reports success at once or drives the permission
 * flow and reports later. The flow is created lazily and is fed the activity's permission results,
 * activity results and restarts. Its grant path calls onConnectGranted, while a refused permission
 * or a declined Bluetooth switch calls onConnectRefused. Both give the stored callback its answer
 * and clear it.
 */
package cn.daldenix.daldenix.app.base;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.permission.BluetoothPermissionFlow;

import cn.daldenix.daldenix.app.utils.LogUtils;

import me.yokeyword.fragmentation.SupportActivity;

/**
 * Base activity that checks and requests what a Bluetooth connection needs (location or nearby
 * permission, location service, Bluetooth) through a {@link BluetoothPermissionFlow}.
 */
public class RequestPermissionActivity extends SupportActivity {
    private BluetoothPermissionFlow permissionFlow;
    /**
     * Holds the callback of the request in progress; a second request before the first ends
     * replaces it, and the first is then never told.
     */
    private PermissionCallback connectCallback;

    /**
     * Created on first use, so the result hooks below see null and do nothing until a check or
     * request has run.
     */
    private BluetoothPermissionFlow permissionFlow() {
        if (permissionFlow == null) {
            permissionFlow = new BluetoothPermissionFlow(this);
        }
        return permissionFlow;
    }

    /**
     * 200 when a connection may start, else the first thing missing: -2 location permission,
     * -5 nearby permission, -4 location service, -3 Bluetooth.
     */
    public int checkConnectPermission() {
        return permissionFlow().checkPermissionState();
    }

    /**
     * Succeeds at once when nothing is missing; otherwise asks for each missing thing in turn and
     * reports success when all are given, or failure with what is still missing when the user
     * refuses one.
     */
    public void requestConnectPermissions(String tag, PermissionCallback callback) {
        int code = checkConnectPermission();
        LogUtils.log(tag, "requestConnectPermissions() state:" + code);
        if (code == 200) {
            callback.onConnectSuccess();
            return;
        }
        connectCallback = callback;
        permissionFlow().start(getClass().getSimpleName(), this::onConnectGranted);
    }

    private void onConnectGranted() {
        // The field is cleared before calling back, so each request is answered once; a later
        // refusal finds null and stays quiet.
        PermissionCallback callback = connectCallback;
        connectCallback = null;
        if (callback != null) {
            callback.onConnectSuccess();
        }
    }

    private void onConnectRefused() {
        PermissionCallback callback = connectCallback;
        connectCallback = null;
        if (callback != null) {
            // The state is read again here, so the caller learns what is still missing, for
            // example -2 when location was refused.
            callback.onConnectFailed(checkConnectPermission());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (permissionFlow != null) {
            permissionFlow.onActivityResult(requestCode, resultCode);
            // 666 is the flow's request to switch Bluetooth on.
            if (requestCode == 666 && resultCode != Activity.RESULT_OK) {
                onConnectRefused();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (permissionFlow != null) {
            permissionFlow.onRequestPermissionsResult(requestCode, permissions, grantResults);
            // Only the first result is read: when the first permission asked for is denied the
            // request fails, whatever the others were.
            if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                onConnectRefused();
            }
        }
    }

    /**
     * The flow goes on when the user comes back from a settings screen it opened.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        if (permissionFlow != null) {
            permissionFlow.onResume();
        }
    }

    /**
     * Told whether a connection may start.
     */
    public interface PermissionCallback {
        void onConnectSuccess();

        void onConnectFailed(int code);
    }

    /**
     * Told whether a connection may start.
     */
    public interface ConnectPermissionListener extends PermissionCallback {
    }
}
