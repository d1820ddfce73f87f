/*
 * Stops itself once printing goes idle. From onCreate, one scheduler thread scans the system print
 * jobs every 3 seconds. It refreshes an elapsed-time stamp while any job is created, queued or
 * started, and calls stopSelf when more than 6 seconds pass without one. The stamp starts at
 * construction, so a service with no pending job stops within about three checks. onDestroy shuts
 * the scheduler down so no scan follows.
 */
package cn.daldenix.daldenix.mvp.ui.adapter;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.SystemClock;
import android.print.PrintJob;
import android.print.PrintJobInfo;
import android.print.PrintManager;

import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class PrintJobMonitorService extends Service implements Runnable {
    private PrintManager printManager = null;
    private ScheduledExecutorService scheduler;
    private long lastActiveTime;

    public PrintJobMonitorService() {
        scheduler = Executors.newSingleThreadScheduledExecutor();
        lastActiveTime = SystemClock.elapsedRealtime();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        printManager = (PrintManager) getSystemService(Context.PRINT_SERVICE);
        scheduler.scheduleAtFixedRate(this, 3, 3, TimeUnit.SECONDS);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        scheduler.shutdown();
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void run() {
        List<PrintJob> jobs = printManager.getPrintJobs();
        for (PrintJob job : jobs) {
            PrintJobInfo jobInfo = job.getInfo();
            int state = jobInfo.getState();
            if (state == PrintJobInfo.STATE_CREATED || job.isQueued() || job.isStarted()) {
                lastActiveTime = SystemClock.elapsedRealtime();
            }
        }
        // Example: the last activity is stamped at 9000 ms. The 15000 ms tick sees a gap of
        // exactly 6000, which is not over the limit, so the stop comes at the 18000 ms tick.
        long curTime = SystemClock.elapsedRealtime();
        // elapsedRealtime is in milliseconds, so the 6-second idle limit is converted to
        // milliseconds before comparing.
        if (curTime - lastActiveTime > TimeUnit.SECONDS.toMillis(6)) {
            stopSelf();
        }
    }
}
