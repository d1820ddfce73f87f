package com.jess.arms.mvp;

import android.app.Activity;
import android.content.Intent;

import com.jess.arms.utils.ArmsUtils;

/**
 * Stand-in for the class that holds MVPArms' {@link IView} default bodies, under the name the
 * screens call it by: {@code a} hides loading, {@code b} closes the view, {@code c} starts an
 * activity and {@code d} shows loading.
 */
public final class a_2 {

    private a_2() {
    }

    /** A plain view has no loading indicator of its own to hide. */
    public static void a(IView view) {
    }

    public static void b(IView view) {
        if (view instanceof Activity) {
            ((Activity) view).finish();
        }
    }

    public static void c(IView view, Intent intent) {
        ArmsUtils.startActivity(intent);
    }

    /** A plain view has no loading indicator of its own to show. */
    public static void d(IView view) {
    }
}
