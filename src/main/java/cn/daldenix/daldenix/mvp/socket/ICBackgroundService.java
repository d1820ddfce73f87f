/*
 * Runs a main-thread polling loop that checks a drink-reminder schedule while a client is bound.
 * The bound client calls attach to set the notification context and scheduleRemind to start,
 * replace or stop the loop; both only write fields that checkTask reads on each run. When
 * DrinkManager.checkRemind reports a reminder is due, the task posts an event and shows a
 * notification, then always queues itself again. onDestroy removes the pending task and clears
 * both fields so nothing fires after the service ends.
 */
package cn.daldenix.daldenix.mvp.socket;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import cn.daldenix.daldenix.app.base.WeightListItem;

import org.greenrobot.eventbus.EventBus;

import advice.DrinkManager;
import advice.NotificationHelper;
import water.model.WaterSettings;

/**
 * Background service for the drink reminder on phones that stop plain timers (MainActivity uses it
 * on Huawei): once a reminder is scheduled it checks every 10 s, and when one is due it posts
 * event 78 with the next drink time and shows the reminder notification.
 */
public class ICBackgroundService extends Service {

    private static final long CHECK_INTERVAL_MS = 10000L;

    private final BackgroundBinder binder = new BackgroundBinder();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Context context;
    private WaterSettings drinkInfo;

    private final Runnable checkTask = new Runnable() {
        @Override
        public void run() {
            // Reads the field once so the whole run works with one settings object.
            WaterSettings info = drinkInfo;
            // Returning here without reposting ends the loop until scheduleRemind posts the task
            // again.
            if (info == null) {
                return;
            }
            if (DrinkManager.checkRemind(info)) {
                EventBus.getDefault().post(new WeightListItem(78, info.getTime_drink_next()));
                // Falls back to the service itself as the context when attach was never called.
                NotificationHelper.showRemindNotification(context != null ? context : ICBackgroundService.this, info);
            }
            // Reposts even after a reminder fires, so checks continue every 10 s until the
            // schedule is cleared.
            handler.postDelayed(this, CHECK_INTERVAL_MS);
        }
    };

    public class BackgroundBinder extends Binder {
        /** The context the notification is shown from (the bound activity). */
        public void attach(Context ctx) {
            context = ctx;
        }

        /** Replaces any earlier schedule with this one; null stops the checks. */
        public void scheduleRemind(WaterSettings info) {
            // Removing the pending task first keeps a second call from starting a second loop that
            // would check twice as often.
            handler.removeCallbacks(checkTask);
            drinkInfo = info;
            if (info != null) {
                handler.post(checkTask);
            }
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacks(checkTask);
        drinkInfo = null;
        context = null;
        super.onDestroy();
    }
}
