/*
 * Static helpers that assign an AppManager, Application, RxErrorHandler or ImageLoader to the
 * m-prefixed fields of a LoginPresenter. They write the fields directly, so they depend on those
 * fields staying visible within this package. LoginPresenterFactory calls all four right after
 * building the presenter.
 */
package cn.daldenix.daldenix.mvp.presenter;

import android.app.Application;

import com.jess.arms.http.imageloader.ImageLoader;
import com.jess.arms.integration.AppManager;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

public abstract class LoginPresenterMembersInjector {
    public static void injectAppManager(LoginPresenter loginPresenter, AppManager appManager) {
        loginPresenter.mAppManager = appManager;
    }

    public static void injectApplication(LoginPresenter loginPresenter, Application application) {
        loginPresenter.mApplication = application;
    }

    public static void injectErrorHandler(LoginPresenter loginPresenter, RxErrorHandler rxErrorHandler) {
        loginPresenter.mErrorHandler = rxErrorHandler;
    }

    public static void injectImageLoader(LoginPresenter loginPresenter, ImageLoader imageLoader) {
        loginPresenter.mImageLoader = imageLoader;
    }
}
