/*
 * Read-only checks of device switches and runtime permissions, each returning a boolean with no
 * side effects. Permission checks go through PermissionFunctions with a function constant, and
 * several of them skip the check on Android versions where that permission does not exist.
 */
package cn.daldenix.daldenix.app.utils;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.location.LocationManager;
import android.net.wifi.WifiManager;
import android.os.Build;

import androidx.core.app.NotificationManagerCompat;
import androidx.core.location.LocationManagerCompat;

import cn.daldenix.daldenix.MainApplication;
import permission2.PermissionFunctions;

/**
 * What the phone currently allows: switches (Bluetooth, Wi-Fi, location, notifications) and the
 * permissions a function needs, as the permission screens and the save/share actions ask for them.
 */
public class DeviceStateHelper {

    /** Bluetooth adapter present and switched on. */
    public static boolean isBluetoothEnabled(Context context) {
        BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        // Falls back to the default adapter when the Bluetooth service is unavailable. A device
        // with no Bluetooth hardware yields null, and then the result is false.
        BluetoothAdapter adapter = manager != null ? manager.getAdapter() : BluetoothAdapter.getDefaultAdapter();
        return adapter != null && adapter.isEnabled();
    }

    /** Wi-Fi switched on. */
    public static boolean isWifiEnabled(Context context) {
        // The WifiManager is taken from the application context, so it is not tied to the caller's
        // Activity.
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        return wifiManager != null && wifiManager.isWifiEnabled();
    }

    /** The location service (GPS or network) switched on. */
    public static boolean isLocationEnabled(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // The compat call covers older API levels, where no single location switch exists.
        return locationManager != null && LocationManagerCompat.isLocationEnabled(locationManager);
    }

    /** The app may post notifications (switch in the system settings and, from Android 13, the permission). */
    public static boolean isNotificationEnabled(Context context) {
        // The system-settings switch is checked first. If the user turned notifications off there,
        // the runtime permission does not matter.
        if (!NotificationManagerCompat.from(context).areNotificationsEnabled()) {
            return false;
        }
        // Below Android 13 there is no notification permission, so the switch alone decides.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU
                || PermissionFunctions.checkPermission(context, PermissionFunctions.FUNCTION_NOTIFICATION);
    }

    /** The camera permission is granted. */
    public static boolean hasCamera() {
        // Uses the application context, so callers need no Context. MainApplication must already
        // be set up.
        return PermissionFunctions.checkPermission(MainApplication.getContext(), PermissionFunctions.FUNCTION_CAMERA);
    }

    /** Nearby devices (Bluetooth scan/connect) are granted; before Android 12 there is no such permission. */
    public static boolean isNearbyEnabled(Context context) {
        // Below Android 12 this is always true, because Bluetooth scanning there depends on the
        // location rules instead.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.S
                || PermissionFunctions.checkPermission(context, PermissionFunctions.FUNCTION_NEARBY);
    }

    /** The photo album (pictures, or storage before Android 13) may be read and written. */
    public static boolean hasAlbumPermission(Context context) {
        return PermissionFunctions.checkPermission(context, PermissionFunctions.FUNCTION_ALBUM);
    }

    /** An image may be saved to the album. */
    public static boolean hasStoragePermission(Context context) {
        // Saving to the album uses exactly the same check as reading it.
        return hasAlbumPermission(context);
    }

    /** The saved Wi-Fi networks may be read: it needs the location permission. */
    public static boolean canAccessWifiConfig(Context context) {
        // The location permission is checked under the Wi-Fi-specific function constant.
        return PermissionFunctions.checkPermission(context, PermissionFunctions.FUNCTION_LOCATION_WIFI);
    }
}
