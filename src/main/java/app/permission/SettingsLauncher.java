/*
 * Static helpers that start system settings activities from a given Activity.
 * openPermissionSettings simply reuses openAppSettings.
 */
package app.permission;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * Opens the system settings pages the permission flow sends the user to.
 */
public abstract class SettingsLauncher {

    /** The app's own settings page (its permissions). */
    public static void openAppSettings(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The "package" URI naming this app opens the details page of this app rather than the app
        // list.
        intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivity(intent);
    }

    /** Where the app's permissions are granted: the app's settings page. */
    public static void openPermissionSettings(Activity activity) {
        openAppSettings(activity);
    }

    /** The location service switch. */
    public static void openLocationSourceSettings(Activity activity) {
        // The activity is started from an Activity, so no new-task flag is needed.
        activity.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
    }
}
