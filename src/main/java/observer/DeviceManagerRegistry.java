/*
 * Process-wide singleton, created eagerly, holding device-operation views in the order they
 * registered.
 */
package observer;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the device-operation screens that are open, from their start to their end.
 */
public final class DeviceManagerRegistry {
    private static final DeviceManagerRegistry INSTANCE = new DeviceManagerRegistry();

    private final List<DeviceOperationView> views = new ArrayList<>();

    private DeviceManagerRegistry() {
    }

    public static DeviceManagerRegistry getInstance() {
        return INSTANCE;
    }

    /**
     * The contains check, which uses equals, keeps a view from being listed twice when register is
     * called again.
     */
    public void register(DeviceOperationView view) {
        if (!views.contains(view)) {
            views.add(view);
        }
    }

    /**
     * Removing a view that was never added does nothing.
     */
    public void unregister(DeviceOperationView view) {
        views.remove(view);
    }
}
