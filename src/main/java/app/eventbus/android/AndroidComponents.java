package app.eventbus.android;

import org.greenrobot.eventbus.Logger;
import org.greenrobot.eventbus.MainThreadSupport;

/**
 * Holds the components EventBus uses on Android: a logger and the main thread support.
 */
public abstract class AndroidComponents {
    private static final AndroidComponents instance;
    static {
        // Components are created only when Looper.getMainLooper() is reachable and non-null, so on
        // a plain JVM instance stays null.
        boolean mainLooperAvailable = AndroidComponentsFactory.isMainLooperAvailable();
        instance = mainLooperAvailable ? AndroidComponentsFactory.createAndroidComponents() : null;
    }

    /**
     * Returns true if the Android components could be created.
     */
    public static boolean isAvailable() {
        return instance != null;
    }

    /**
     * May return null; check isAvailable() first.
     */
    public static AndroidComponents getInstance() {
        return instance;
    }

    public final Logger logger;
    public final MainThreadSupport mainThreadSupport;

    public AndroidComponents(Logger logger,MainThreadSupport mainThreadSupport){
        this.logger = logger;
        this.mainThreadSupport = mainThreadSupport;
    }

}
