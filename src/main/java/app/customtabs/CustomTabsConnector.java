package app.customtabs;

import android.content.ComponentName;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.browser.customtabs.CustomTabsCallback;
import androidx.browser.customtabs.CustomTabsClient;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.browser.customtabs.CustomTabsServiceConnection;
import androidx.browser.customtabs.CustomTabsSession;

import app.logging.AccountUtils;
import app.logging.Logger;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Managed connection to a Custom Tabs provider.
 */
public class CustomTabsConnector {
    /**
     * Held weakly so this connector does not keep the context from being garbage collected.
     */
    private final WeakReference<Context> contextRef;

    /**
     * Count of one: once counted down, every later await returns at once without waiting.
     */
    private final CountDownLatch connectLatch;

    /**
     * Stays null until a client is stored; until then getClient returns null.
     */
    private final AtomicReference<CustomTabsClient> sessionRef;

    /**
     * Create a new custom tabs managed connection instance.
     */
    public CustomTabsConnector(Context context) {
        contextRef = new WeakReference<>(context);
        sessionRef = new AtomicReference<>();
        connectLatch = new CountDownLatch(1);

        // Bind the default browser's custom tabs service; its client is stored once connected.
        String browserPackage = CustomTabsClient.getPackageName(context, null);
        if (browserPackage == null || !CustomTabsClient.bindCustomTabsService(context, browserPackage,
                new CustomTabsServiceConnection() {
                    @Override
                    public void onCustomTabsServiceConnected(ComponentName name, CustomTabsClient client) {
                        sessionRef.set(client);
                        connectLatch.countDown();
                    }

                    @Override
                    public void onServiceDisconnected(ComponentName name) {
                        sessionRef.set(null);
                    }
                })) {
            // No browser's custom tabs service to bind: release waiters at once.
            connectLatch.countDown();
        }
    }

    /**
     * Creates a new custom tabs session.
     * @param callback the {@link CustomTabsCallback} to use with this session.
     * @param mayLaunchUris an optional set of URIs that will be passed as hints to custom tabs.
     */
    @Nullable
    public CustomTabsSession newSession(
            @Nullable CustomTabsCallback callback,
            @Nullable Uri... mayLaunchUris) {
        // May block the calling thread for up to one second while waiting for the connection.
        CustomTabsClient client = getClient();
        if (client == null) {
            return null;
        }

        CustomTabsSession session = client.newSession(callback);
        if (session == null) {
            Logger.warn("Failed to create custom tabs session through custom tabs client");
            return null;
        }

        // Only the first URI is passed as the likely URL. The bundle list goes along as the other
        // likely URLs.
        if (mayLaunchUris != null && mayLaunchUris.length > 0) {
            List<Bundle> bundleList = AccountUtils.toBundleList(mayLaunchUris, 1);
            session.mayLaunchUrl(mayLaunchUris[0], null, bundleList);
        }

        return session;
    }

    /**
     * Creates a new {@link CustomTabsIntent.Builder} that is bound to a managed connection
     * for the configured custom tab browser.
     */
    public CustomTabsIntent.Builder buildIntent(@Nullable Uri... mayLaunchUris) {
        // The builder accepts a null session, so this still returns a builder when no client is
        // connected. The intent is then not bound to a session.
        return new CustomTabsIntent.Builder(newSession(null, mayLaunchUris));
    }

    /**
     * Returns the client for this connector, waiting up to one second for the connection.
     * Returns null if no client is available.
     */
    public CustomTabsClient getClient() {
        try {
            // Wait for the client to connect; on interruption stop waiting for good.
            connectLatch.await(1, TimeUnit.SECONDS);
        } catch (InterruptedException ex) {
            Logger.info("Interrupted while waiting for browser connection");
            // Releasing the latch makes later calls return at once instead of waiting again.
            connectLatch.countDown();
        }

        // Null if no service was bound, or the wait timed out or was interrupted before a client was stored.
        return sessionRef.get();
    }
}
