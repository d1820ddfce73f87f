/*
 * Sets the presenter into both of a fragment's presenter fields, so either name refers to the same
 * object.
 */
package cn.daldenix.daldenix.app.base;

import com.jess.arms.mvp.IPresenter;

public abstract class FragmentPresenterInjector {

    public static void injectPresenter(SurperFragment fragment, IPresenter presenter) {
        fragment.presenter = presenter;
        fragment.mPresenter = presenter;
    }

}
