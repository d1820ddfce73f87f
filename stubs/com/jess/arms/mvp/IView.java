package com.jess.arms.mvp;

import android.content.Intent;

import androidx.annotation.NonNull;

/**
 * Stand-in for MVPArms' {@code IView} (MVPArms is not served by any registry here): the view side
 * of a screen as presenters and {@code RxTransformers} call it. The default bodies live in
 * {@link a_2}, which the screens also call from their own overrides.
 */
public interface IView {

    default void showLoading() {
        a_2.d(this);
    }

    default void hideLoading() {
        a_2.a(this);
    }

    void showMessage(@NonNull String message);

    default void launchActivity(@NonNull Intent intent) {
        a_2.c(this, intent);
    }

    default void killMyself() {
        a_2.b(this);
    }
}
