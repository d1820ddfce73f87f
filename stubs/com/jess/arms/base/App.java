package com.jess.arms.base;

import androidx.annotation.NonNull;

import com.jess.arms.di.component.AppComponent;

/**
 * Stand-in for MVPArms' {@code App}: the application hands out the one {@link AppComponent}.
 */
public interface App {

    @NonNull
    AppComponent getAppComponent();
}
