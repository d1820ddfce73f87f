package com.jess.arms.integration;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.jess.arms.base.delegate.IActivity;
import com.jess.arms.base.delegate.IFragment;
import com.jess.arms.di.component.AppComponent;

/**
 * Stand-in for MVPArms' {@code AppManager} and its activity/fragment lifecycle hooks: it keeps the
 * application's current activity, sets up the component of each {@link IActivity} when it is
 * created, and of each {@link IFragment} (then its {@code initData} once its view exists), and
 * starts activities from any context.
 */
public class AppManager implements Application.ActivityLifecycleCallbacks {
    private final Application application;
    private final AppComponent appComponent;
    private Activity currentActivity;

    public AppManager(Application application, AppComponent appComponent) {
        this.application = application;
        this.appComponent = appComponent;
        application.registerActivityLifecycleCallbacks(this);
    }

    /**
     * Starts from the current activity when there is one, else as a new task.
     */
    public void startActivity(Intent intent) {
        Context context = currentActivity;
        if (context == null) {
            context = application;
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
        // Only the component is set up; MVPArms also records the activity in its list and
        // registers it with EventBus when asked to.
        if (activity instanceof IActivity) {
            ((IActivity) activity).setupActivityComponent(appComponent);
        }
        // Registers the fragment callbacks, recursively, for every FragmentActivity; MVPArms does
        // so only when the activity's useFragment() returns true.
        if (activity instanceof FragmentActivity) {
            ((FragmentActivity) activity).getSupportFragmentManager()
                    .registerFragmentLifecycleCallbacks(fragmentCallbacks, true);
        }
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {
        if (currentActivity == activity) {
            currentActivity = null;
        }
    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
        if (currentActivity == activity) {
            currentActivity = null;
        }
    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
    }

    private final FragmentManager.FragmentLifecycleCallbacks fragmentCallbacks = new FragmentManager.FragmentLifecycleCallbacks() {
        @Override
        public void onFragmentCreated(@NonNull FragmentManager fm, @NonNull Fragment f, @Nullable Bundle savedInstanceState) {
            if (f instanceof IFragment) {
                ((IFragment) f).setupFragmentComponent(appComponent);
            }
        }

        @Override
        public void onFragmentViewCreated(@NonNull FragmentManager fm, @NonNull Fragment f, @NonNull View v, @Nullable Bundle savedInstanceState) {
            // Runs initData once the view is created; MVPArms runs it from the fragment's
            // onActivityCreated step.
            if (f instanceof IFragment) {
                ((IFragment) f).initData(savedInstanceState);
            }
        }
    };
}
