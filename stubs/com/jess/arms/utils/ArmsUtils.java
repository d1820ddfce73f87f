package com.jess.arms.utils;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;

import com.jess.arms.base.App;
import com.jess.arms.di.component.AppComponent;

/**
 * Stand-in for MVPArms' {@code ArmsUtils}: the members the app calls.
 */
public final class ArmsUtils {
    private static AppComponent appComponent;

    private ArmsUtils() {
    }

    /**
     * The application must be an {@link App}.
     */
    @NonNull
    public static AppComponent obtainAppComponentFromContext(@NonNull Context context) {
        // A plain cast, so an application that is not an App throws ClassCastException; MVPArms
        // checks first and throws IllegalStateException.
        return ((App) context.getApplicationContext()).getAppComponent();
    }

    /**
     * Starts the activity through the current application's {@link com.jess.arms.integration.AppManager}.
     */
    public static void startActivity(Intent intent) {
        appComponent.appManager().startActivity(intent);
    }

    /**
     * Called by {@link AppComponent} when it is built, so {@link #startActivity} needs no context.
     */
    public static void setAppComponent(AppComponent component) {
        appComponent = component;
    }
}
