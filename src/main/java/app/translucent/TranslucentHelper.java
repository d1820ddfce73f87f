/*
 * Makes an activity translucent at runtime by calling the hidden Activity#convertToTranslucent
 * through reflection, passing the activity options that are read the same way.
 */
package app.translucent;

import android.app.Activity;
import android.app.ActivityOptions;

import java.lang.reflect.Method;

public abstract class TranslucentHelper {
    public static void makeActivityTranslucent(Activity activity) {
        convertToTranslucentReflectively(activity);
    }

    /**
     * Calls the hidden Activity#convertToTranslucent through reflection; failures are ignored.
     */
    private static void convertToTranslucentReflectively(Activity activity) {
        try {
            Method getActivityOptions = Activity.class.getDeclaredMethod("getActivityOptions");
            getActivityOptions.setAccessible(true);
            Object activityOptions = getActivityOptions.invoke(activity);
            // The listener type is a nested class of Activity found by a name match; if several
            // classes match, the last one found is used.
            Class<?>[] declaredClasses = Activity.class.getDeclaredClasses();
            Class<?> listenerClass = null;
            for (Class<?> declaredClass : declaredClasses) {
                if (declaredClass.getSimpleName().contains("TranslucentConversionListener")) {
                    listenerClass = declaredClass;
                }
            }
            // Any exception from these reflective calls, such as a missing method, is caught and
            // ignored, and the activity stays as it was.
            Method convertToTranslucent = Activity.class.getDeclaredMethod("convertToTranslucent", listenerClass, ActivityOptions.class);
            convertToTranslucent.setAccessible(true);
            // A null listener means no callback is made when the conversion finishes.
            convertToTranslucent.invoke(activity, (Object) null, activityOptions);
        } catch (Throwable ignored) {
        }
    }
}
