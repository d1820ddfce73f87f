/*
 * A single shared tracker. init must run before events are forwarded, and getCount reads counts
 * that live only as long as the process.
 */
package analytics;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * 统计: counts each event and reports it to Umeng once a context is set.
 */
public class AnalyticsTracker {
    private static final AnalyticsTracker instance = new AnalyticsTracker();
    private final Map<AnalyticsEvent, Integer> counts = new HashMap<>();
    private Context context;

    public static AnalyticsTracker getInstance() {
        return instance;
    }

    public void init(Context context) {
        // The application context is kept so that the singleton never holds on to an activity.
        this.context = context.getApplicationContext();
    }

    /**
     * 记录事件, with an optional label such as the device mac.
     */
    public synchronized void track(AnalyticsEvent event, String... labels) {
        Integer count = counts.get(event);
        // The count rises even before init, so getCount includes events that were never sent.
        counts.put(event, count == null ? 1 : count + 1);
        if (context == null) {
            return;
        }
        // Only the first label is sent, under the key "label". A null first label sends the event
        // without one.
        if (labels.length > 0 && labels[0] != null) {
            Map<String, String> map = new HashMap<>();
            map.put("label", labels[0]);
            MobclickAgent.onEvent(context, event.name(), map);
        } else {
            MobclickAgent.onEvent(context, event.name());
        }
    }

    /**
     * Same as track with no labels.
     */
    public void logEvent(AnalyticsEvent event) {
        track(event);
    }

    public synchronized int getCount(AnalyticsEvent event) {
        Integer count = counts.get(event);
        return count == null ? 0 : count;
    }
}
