/*
 * Holds the process-wide thread setup: one shared work thread with its handler, a handler on the
 * main looper, and named handler threads kept in two maps under the same name. Callers get the
 * singleton and post ICThreadTask objects to the main, work or a given handler. release ends the
 * work thread and drops the singleton, so the next getInstance builds a fresh one.
 */
package cn.galvilio.icdevicemanager.common;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import java.util.HashMap;

public class ICThreadManager {

    private static ICThreadManager instance = null;
    private static final Integer instanceLock = 1;
    /**
     * Same Integer object as instanceLock, so singleton creation and the thread maps share one
     * monitor.
     */
    private static final Integer threadLock = instanceLock;
    private HashMap<String, HandlerThread> threads;
    private HashMap<String, Handler> handlers;
    public HandlerThread workThread;
    private Handler workHandler;
    private Handler mainHandler;

    private void init() {
        handlers = new HashMap<>();
        threads = new HashMap<>();
        workThread = new HandlerThread("workThread");
        workThread.start();
        mainHandler = new Handler(Looper.getMainLooper());
        workHandler = new Handler(workThread.getLooper());
    }

    public static ICThreadManager getInstance() {
        synchronized (instanceLock) {
            if (instance == null) {
                instance = new ICThreadManager();
                instance.init();
            }
        }
        return instance;
    }

    /**
     * A repeated name overwrites both map entries, after which quitHandlerThread reaches only the
     * newest thread of that name.
     */
    public Handler createHandlerThread(String name) {
        synchronized (threadLock) {
            HandlerThread t = new HandlerThread(name);
            t.start();
            Handler h = new Handler(t.getLooper());
            threads.put(name, t);
            handlers.put(name, h);
            return h;
        }
    }

    /**
     * The post methods of this object must not be called afterwards, because its handlers are then
     * null.
     */
    public void release() {
        workHandler = null;
        mainHandler = null;
        workThread.quitSafely();
        instance = null;
    }

    /**
     * An unknown name does nothing: the lookup gives null and both removals are no-ops.
     */
    public void quitHandlerThread(String name) {
        synchronized (threadLock) {
            HandlerThread t = threads.get(name);
            if (t != null) {
                t.quitSafely();
            }
            threads.remove(name);
            handlers.remove(name);
        }
    }

    public void postToMain(final ICThreadTask task) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                task.run();
            }
        });
    }

    public void postToHandler(Handler handler, final ICThreadTask task) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                task.run();
            }
        });
    }

    public void postToWorker(final ICThreadTask task) {
        workHandler.post(new Runnable() {
            @Override
            public void run() {
                task.run();
            }
        });
    }

    public interface ICThreadTask {
        void run();
    }
}
