/*
 * Serves as a manual walk-through run on demand: it checks nothing and only prints. It starts the
 * backend, clears the preferences and points the base URL and two fixed hosts at the backend. It
 * then builds SplashActivity1, and for up to MAX_SCREENS rounds lets the screen settle, prints its
 * visible texts, and builds whatever activity it started with the started Intent. The loop ends
 * early when nothing was started, and the finally block always stops the backend.
 */
package cn.daldenix.daldenix.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.daldenix.daldenix.mvp.ui.activity.SplashActivity1;

import com.blankj.utilcode.util.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import me.jessyan.retrofiturlmanager.RetrofitUrlManager;

import server.BackendServer;

/**
 * Starts the app from its launcher screen under Robolectric, against the backend stand-in (the
 * app's "BaseUrl" setting points at it), and prints each screen it reaches: the activity and the
 * texts it shows. Each screen another one starts is opened in turn.
 * <p>
 * Run: {@code mvn -B test -Dtest=StartApp} (not part of the test suite).
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    /**
     * Caps the walk, so screens that keep starting one another cannot loop forever.
     */
    private static final int MAX_SCREENS = 10;

    @Test
    public void start() throws Exception {
        BackendServer server = BackendServer.start();
        try {
            SPUtils.getInstance().clear();   // a fresh install, whatever ran before in this JVM
            SPUtils.getInstance().put("BaseUrl", server.baseUrl());
            // the fixed hosts the app falls back to (login timeout, Fitbit) are sent here too
            RetrofitUrlManager.getInstance().redirectHost("online-us.server.example", server.baseUrl());
            RetrofitUrlManager.getInstance().redirectHost("api.fitbit.com", server.baseUrl());
            System.out.println("Backend stand-in at " + server.baseUrl());
            Activity activity = Robolectric.buildActivity(SplashActivity1.class).setup().get();
            for (int i = 0; i < MAX_SCREENS; i++) {
                settle();
                print(activity);
                // getNextStartedActivity consumes the recorded intent, so each started screen is
                // followed once; null ends the walk.
                Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                if (next == null) {
                    break;
                }
                // Resolves the class from the intent's component name; asSubclass throws
                // ClassCastException if it is not an Activity.
                Class<? extends Activity> screen = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                // The started Intent is passed on, so the new screen sees its extras as it would
                // on a device.
                activity = Robolectric.buildActivity(screen, next).setup().get();
            }
        } finally {
            server.stop();
        }
    }

    /**
     * Lets the screen's requests to the backend come back and be shown.
     */
    private static void settle() throws InterruptedException {
        // Ten rounds of idling the main looper with 100 ms sleeps give background requests about a
        // second to post their results. The final idle runs whatever arrived during the last
        // sleep.
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void print(Activity activity) {
        System.out.println("== Screen: " + activity.getClass().getName() + (activity.isFinishing() ? " (finished)" : ""));
        printTexts(activity.getWindow().getDecorView());
    }

    private static void printTexts(View view) {
        // isShown also requires every ancestor to be visible, so a hidden container skips its
        // whole subtree.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) {
                System.out.println("   " + text);
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
