/*
 * Detects Android support only through reflection: one method probes for a class by name, one
 * builds it through its public no-argument constructor, and one asks Looper for the main looper.
 */
package app.eventbus.android;

import java.lang.reflect.InvocationTargetException;

public abstract class AndroidComponentsFactory {
    /** Checks if AndroidComponentsImpl is available. */
    public static boolean isAndroidComponentsPresent(){
        try {
            Class.forName("org.greenrobot.eventbus.android.AndroidComponentsImpl");
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    /** Create android components. */
    public static AndroidComponents createAndroidComponents(){
        try {
            // Any failure, including a missing class or a failed cast, yields null, which
            // AndroidComponents treats as unavailable.
            return (AndroidComponents) Class.forName("org.greenrobot.eventbus.android.AndroidComponentsImpl").getConstructor().newInstance();
        } catch (Throwable t){
            return null;
        }
    }

    /** Checks if the main looper is available. */
    public static boolean isMainLooperAvailable(){
        try {
            // Outside Android the Looper class is missing and false is returned; on Android, a
            // null main looper also counts as unavailable.
            Object mainLooper = Class.forName("android.os.Looper").getDeclaredMethod("getMainLooper").invoke(null);
            return mainLooper != null;
        } catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException | InvocationTargetException ignored) { return false; }
    }

}
