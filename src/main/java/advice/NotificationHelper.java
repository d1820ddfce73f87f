/*
 * Posts the drink reminder as a high-priority notification and reports whether the app may post
 * notifications at all. showRemindNotification works in one pass: it ensures the channel exists,
 * picks the text, builds the PendingIntent and posts under a fixed id.
 */
package advice;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import cn.daldenix.daldenix.R;
import cn.daldenix.daldenix.app.utils.ViewHelper;
import cn.daldenix.daldenix.mvp.ui.activity.advice.AdviceDrinkActivity;
import water.model.WaterSettings;

/**
 * Posts the drink reminder: title "drink advice", the user's reminder text, a tap opens the drink
 * screen.
 */
public class NotificationHelper {

    public static final String CHANNEL_DRINK = "drink_remind";
    /**
     * Every reminder is posted under this id, so a new reminder replaces the previous one instead
     * of stacking.
     */
    public static final int ID_DRINK = 12368;

    private NotificationHelper() {
    }

    public static void showRemindNotification(Context context, WaterSettings settings) {
        // A missing context or settings means nothing is shown and no error is raised.
        if (context == null || settings == null) return;
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null) return;
        // Channels exist only from Android O. Registering the same id again on each call does not
        // create a second channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_DRINK,
                    ViewHelper.getStringByName("measure_advice_drink", context, R.string.measure_advice_drink),
                    NotificationManager.IMPORTANCE_HIGH));
        }
        String text = settings.getRemind_text();
        // A null or empty reminder text falls back to the default reminder string.
        if (TextUtils.isEmpty(text)) {
            text = ViewHelper.getStringByName("advice_drink_remind_default_text", context, R.string.advice_drink_remind_default_text);
        }
        Intent intent = new Intent(context, AdviceDrinkActivity.class);
        // NEW_TASK is needed because the context may be a non-Activity context, such as a service
        // or receiver.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent for all reminders.
        // FLAG_IMMUTABLE is required when targeting Android 12 or later.
        PendingIntent pending = PendingIntent.getActivity(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_DRINK)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(ViewHelper.getStringByName("measure_advice_drink", context, R.string.measure_advice_drink))
                .setContentText(text)
                .setAutoCancel(true)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setContentIntent(pending);
        manager.notify(ID_DRINK, builder.build());
    }

    /** Whether the user lets the app post notifications. */
    public static boolean areNotificationsEnabled(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }
}
