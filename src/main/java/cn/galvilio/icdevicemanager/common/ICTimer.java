/*
 * Repeats a callback at a fixed interval, running each tick on ICThreadManager's work thread
 * instead of the java.util.Timer thread.
 */
package cn.galvilio.icdevicemanager.common;

import java.util.Timer;
import java.util.TimerTask;

public class ICTimer {

    private ICTimerCallBack callBack = null;
    private Integer interval;
    private Timer timer = null;

    public interface ICTimerCallBack {
        void onTick();
    }

    private ICTimer(Integer itv, ICTimerCallBack cb) {
        interval = itv;
        callBack = cb;
    }

    public static ICTimer create(Integer itv, ICTimerCallBack cb) {
        return new ICTimer(itv, cb);
    }


    /**
     * Restarting cancels any running timer first; the first tick comes after one interval and
     * later ones every interval milliseconds with fixed delay.
     */
    public void start() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                ICThreadManager.getInstance().postToWorker(new ICThreadManager.ICThreadTask() {
                    @Override
                    public void run() {
                        if (callBack != null) {
                            callBack.onTick();
                        }
                    }
                });
            }
        }, interval, interval);
    }

    public void stop() {
        // Clearing the callback first makes ticks already queued on the work thread do nothing.
        callBack = null;
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
}
