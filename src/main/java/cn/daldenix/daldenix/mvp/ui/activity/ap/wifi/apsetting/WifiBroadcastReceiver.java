/*
 * Keeps one listener, fixed at construction, and calls it once per received broadcast. The
 * WifiInfo comes from an intent extra, with a fallback to WifiManager; no other state is held.
 */
package cn.daldenix.daldenix.mvp.ui.activity.ap.wifi.apsetting;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

/**
 * Hands each Wi-Fi state broadcast (android.net.wifi.STATE_CHANGE) to a listener, with the
 * connection the broadcast carries, or the current one when it carries none.
 */
public class WifiBroadcastReceiver extends BroadcastReceiver {

    public interface WifiStateListener {
        void onWifiStateChanged(WifiInfo wifiInfo);
    }

    private final WifiStateListener listener;

    public WifiBroadcastReceiver(WifiStateListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Without a listener there is nowhere to deliver the result, so the broadcast is ignored.
        if (listener == null || intent == null) {
            return;
        }
        WifiInfo wifiInfo = intent.getParcelableExtra(WifiManager.EXTRA_WIFI_INFO);
        if (wifiInfo == null) {
            WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            if (wifiManager != null) {
                wifiInfo = wifiManager.getConnectionInfo();
            }
        }
        // The value may still be null when the Wi-Fi service is unavailable, so the listener must
        // accept null.
        listener.onWifiStateChanged(wifiInfo);
    }
}
