package cn.galvilio.icdevicemanager.notify;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 通知中心: delivers each posted event, on the posting thread, to every callback registered for
 * the event's class.
 */
public class ICNotificationCenter {

    public interface ICNotificationCallBack {
        void onEvent(ICBaseEvent event);
    }

    private static final Map<Class, List<ICNotificationCallBack>> callbacks = new HashMap<>();

    /**
     * Registers a callback for one event class; registering it twice for the same class has no
     * further effect.
     */
    public static void register(Class eventClass, ICNotificationCallBack callBack) {
        synchronized (callbacks) {
            List<ICNotificationCallBack> list = callbacks.get(eventClass);
            if (list == null) {
                list = new ArrayList<>();
                callbacks.put(eventClass, list);
            }
            if (!list.contains(callBack)) {
                list.add(callBack);
            }
        }
    }

    /**
     * Removes the callback from every event class.
     */
    public static void unregister(ICNotificationCallBack callBack) {
        synchronized (callbacks) {
            for (List<ICNotificationCallBack> list : callbacks.values()) {
                list.remove(callBack);
            }
        }
    }

    /**
     * The callbacks are copied first, so a callback may register or unregister while the event is
     * being delivered.
     */
    public static void post(ICBaseEvent event) {
        if (event == null) {
            return;
        }
        List<ICNotificationCallBack> targets;
        synchronized (callbacks) {
            List<ICNotificationCallBack> list = callbacks.get(event.getClass());
            if (list == null || list.isEmpty()) {
                return;
            }
            targets = new ArrayList<>(list);
        }
        for (ICNotificationCallBack callBack : targets) {
            callBack.onEvent(event);
        }
    }
}
