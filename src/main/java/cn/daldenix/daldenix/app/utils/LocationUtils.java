/*
 * Tells whether Bluetooth scanning depends on the location switch for this Android version, and
 * reads that switch.
 */
package cn.daldenix.daldenix.app.utils;

import android.content.Context;
import android.os.Build;

/**
 * Location rules for a Bluetooth scan: from Android 6 up to Android 11 a scan finds nothing unless
 * the location service is switched on; from Android 12 the nearby-devices permission replaces it.
 */
public abstract class LocationUtils {

    /** The phone needs the location switch on for a Bluetooth scan (Android 6 to 11). */
    public static boolean isLegacyLocationDevice() {
        // True for API 23 to 30. For example, API 30 gives true, while API 31 (Android 12) and API
        // 22 give false.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Build.VERSION.SDK_INT < Build.VERSION_CODES.S;
    }

    /** The location service has to be on before scanning. */
    public static boolean isLocationServiceRequired() {
        // The same rule as isLegacyLocationDevice, under the name callers use before a scan.
        return isLegacyLocationDevice();
    }

    /** The location service (GPS or network) is switched on. */
    public static boolean isLocationEnabled(Context context) {
        // Uses the same check as DeviceStateHelper.
        return DeviceStateHelper.isLocationEnabled(context);
    }
}
