package com.jess.arms.base.delegate;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jess.arms.di.component.AppComponent;

/**
 * Stand-in for MVPArms' {@code IActivity}: what a screen gives its base. The component is set up
 * when the activity is created; {@link #initView} names the layout (0 for none) and
 * {@link #initData} runs once the views are bound.
 */
public interface IActivity {

    void setupActivityComponent(@NonNull AppComponent appComponent);

    int initView(@Nullable Bundle savedInstanceState);

    void initData(@Nullable Bundle savedInstanceState);
}
