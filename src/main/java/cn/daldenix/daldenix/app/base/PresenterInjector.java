/*
 * Assigns a presenter into an activity's mPresenter field from outside the activity class.
 */
package cn.daldenix.daldenix.app.base;

import com.jess.arms.mvp.IPresenter;

public abstract class PresenterInjector {

    public static void injectPresenter(SuperActivity activity, IPresenter presenter) {
        activity.mPresenter = presenter;
    }

}
