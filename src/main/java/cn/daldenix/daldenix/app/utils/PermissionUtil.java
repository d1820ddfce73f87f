/*
 * Answers two yes/no questions about the app's current rights: whether the camera permission is
 * granted and whether notifications are allowed.
 */
package cn.daldenix.daldenix.app.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

/** Whether the camera permission is granted, and whether the app may post notifications. */
public class PermissionUtil {

    /**
     * The constructor is private, so the class serves only its static checks.
     */
    private PermissionUtil() {
    }

    public static boolean hasCameraPermission(Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean isNotificationEnabled(Context context) {
        // Reflects the app-wide notification switch, not any single channel.
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }
}
