/*
 * Vibrates the device for the given number of milliseconds through the activity's vibrator system
 * service.
 */
package cn.daldenix.daldenix.app.utils;

import android.app.Activity;
import android.app.Service;
import android.os.Vibrator;

public abstract class VibrationUtils {

    public static void vibrate2(Activity activity, long time) {
        Vibrator vib = (Vibrator) activity.getSystemService(Service.VIBRATOR_SERVICE);
        vib.vibrate(time);
    }
}
