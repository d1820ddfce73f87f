/*
 * Drives a step-by-step check that readies Bluetooth scanning from one activity. start stores a
 * callback and the simple class name of the activity that must receive results. proceed then asks
 * checkPermissionState for the first unmet requirement and either requests a runtime permission,
 * opens a settings screen or the Bluetooth enable dialog, or runs the callback once every check
 * passes. The host activity must forward onActivityResult, onRequestPermissionsResult and onResume
 * so the flow can re-enter proceed, and pending flags record which screen was opened. reset ends
 * the flow by dropping the callback and target name.
 */
package app.permission;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import bluetooth.ScaleDeviceManager;
import cn.daldenix.daldenix.MainApplication;
import cn.daldenix.daldenix.app.utils.LocationUtils;
import cn.daldenix.daldenix.app.utils.LogUtils;
import permission2.PermissionFunctions;

public class BluetoothPermissionFlow {

    private Activity activity;
    private ResultCallback resultCallback;
    /**
     * Callbacks act only while this equals the held activity's simple class name; reset nulls it,
     * so later callbacks are ignored.
     */
    private String targetClassName;

    /**
     * Set after the location source settings screen is opened for state -4; onResume then rechecks
     * the location service.
     */
    private boolean bluetoothPending = false;
    /**
     * Set after a quick nearby-permission denial has opened settings; onResume rechecks that
     * permission.
     */
    private boolean nearbyPending = false;
    private boolean locationPending = false;
    /**
     * Time of the last runtime permission request, used to tell an instant denial from one the
     * user made in the dialog.
     */
    private long lastRequestTime = 0;

    public BluetoothPermissionFlow(Activity activity) {
        this.activity = activity;
    }

    private void reset() {
        resultCallback = null;
        targetClassName = null;
    }

    private boolean isTargetActivity() {
        return !TextUtils.isEmpty(targetClassName) && targetClassName.equals(activity.getClass().getSimpleName());
    }

    private void openLocationSettings() {
        SettingsLauncher.openPermissionSettings(activity);
    }

    private void requestEnableBluetooth() {
        // The pending flag lives in the AccountUtils singleton, so no second enable dialog is
        // launched while one is outstanding; onActivityResult clears it for request code 666.
        if (AccountUtils.getInstance().isBluetoothRequestPending()){
            return;
        }
        LogUtils.log("openBluetooth","申请蓝牙权限----1");

        Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
        activity.startActivityForResult(enableBtIntent,666);
        AccountUtils.getInstance().setBluetoothRequestPending(true);
    }

    private void openNearbySettings() {
        SettingsLauncher.openLocationSourceSettings(activity);
    }

    private void proceed() {
        int state = checkPermissionState();
        if (state == -2) {
            ActivityCompat.requestPermissions(activity, PermissionFunctions.getPermissionLocation(), 888);
            lastRequestTime = System.currentTimeMillis();
            return;
        }
        if (state == -5) {
            ActivityCompat.requestPermissions(activity, PermissionFunctions.getPermissionNearby(), 889);
            lastRequestTime = System.currentTimeMillis();
            return;
        }
        // Reached only once both runtime permissions are held; permission requests return before
        // this call.
        clearCachedState();
        if (state == -4) {
            openNearbySettings();
            bluetoothPending = true;
            return;
        } else if (state == -3) {
            requestEnableBluetooth();
            return;
        }
        // The callback may already be null after a reset, so completion then only clears the
        // target name.
        if (resultCallback != null) {
            resultCallback.onComplete();
        }
        reset();
    }


    public boolean hasNearbyPermission() {
        // Below API 31 there is no separate nearby permission to check, so it counts as granted.
        if (Build.VERSION.SDK_INT >= 31){
           return PermissionFunctions.checkPermission(activity, "FUNCTION_NEARBY");
        }else {
            return true;
        }
    }
    /**
     * Checks run in a fixed order and the first failure decides: -2 location permission, -5 nearby
     * permission, -4 location service, -3 Bluetooth off, 200 when all pass. For example, with
     * permissions granted and Bluetooth off, the result is -3.
     */
    public int checkPermissionState() {
        if (!hasLocationPermission()){
            return -2;
        }
        if (!hasNearbyPermission()) {
            return -5;
        }
        if (!isLocationServiceEnabled()){
            return -4;
        }
        if (!isBluetoothEnabled()){
            return -3;
        }
        return 200;
    }


    public boolean hasLocationPermission() {
        // Location permission is checked only from API 23 through 30; outside that range this
        // reports granted.
        if (Build.VERSION.SDK_INT>= 23 && Build.VERSION.SDK_INT<31){
            return PermissionFunctions.checkPermission(activity,"FUNCTION_LOCATION");
        }
        return  true;
    }

    public boolean isLocationServiceEnabled() {
        // Returns false only when LocationUtils says the service is required and it is switched
        // off.
        if (LocationUtils.isLocationServiceRequired() && !LocationUtils.isLocationEnabled(activity)){
            return false;
        }
        return true;
    }

    public void clearCachedState() {
        ScaleDeviceManager.getInstance().init(MainApplication.getInstance());
    }

    public boolean isBluetoothEnabled() {
        BluetoothAdapter bluetoothAdapter = ((BluetoothManager) activity.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        // A null adapter counts as Bluetooth being off.
        return bluetoothAdapter!=null && bluetoothAdapter.isEnabled();
    }

    public void onActivityResult(int requestCode, int resultCode) {
        if (isTargetActivity()){

            // Only a successful result for the enable request, while the shared flag is still set,
            // resumes the flow; any other result while targeted, including other request codes,
            // ends it.
            if (requestCode == 666 && resultCode == Activity.RESULT_OK && AccountUtils.getInstance().isBluetoothRequestPending()){
                proceed();
            }else {
                reset();
            }

            // The shared flag is cleared after the check above has read it, so
            // requestEnableBluetooth can launch again later.
            if (requestCode == 666){
                LogUtils.log("openBluetooth","申请蓝牙权限----回调1");
                AccountUtils.getInstance().setBluetoothRequestPending(false);
            }
        }
    }

    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Unlike the other callbacks, this one does not check the target activity.
        if (requestCode == 888) { // LOCATION
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                proceed();
            } else {
                // 200ms 内即被拒绝时转到设置页
                if (System.currentTimeMillis() - lastRequestTime < 200) {
                    // A slower denial neither opens settings nor resets the flow, so the callback
                    // stays set.
                    locationPending = true;
                    openLocationSettings();
                }
            }
        } else if (requestCode == 889) { // NEARBY
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                proceed();
            } else {
                if (System.currentTimeMillis() - lastRequestTime < 200) {
                    nearbyPending = true;
                    openLocationSettings();
                }
            }
        }
    }

    /**
     * Each pending flag is rechecked and cleared on return; a passing check re-enters proceed from
     * the top, and a failing one ends the flow.
     */
    public void onResume() {
        if (isTargetActivity()) {
            if (bluetoothPending) {
                if (isLocationServiceEnabled()){
                    proceed();
                }else {
                    reset();
                }
                bluetoothPending = false;
            }
            if (locationPending) {
                if (hasLocationPermission()) {
                    proceed();
                } else {
                    reset(); // 用户拒绝，终止流程
                }
                locationPending = false;
            }
            if (nearbyPending) {
                if (hasNearbyPermission()) {
                    proceed();
                } else {
                    reset();
                }
                nearbyPending = false;
            }
        }
    }




    /**
     * Replaces any earlier callback and target; className must equal the constructor activity's
     * simple name, or the result callbacks are ignored.
     */
    public void start(String className, ResultCallback callback) {
        this.targetClassName = className;
        this.resultCallback = callback;
        proceed();
    }

    /**
     * Called once when every check passes, just before the flow resets.
     */
    public interface ResultCallback {
        void onComplete();
    }
}
