/*
 * Static setters that write an AppManager, Application or RxErrorHandler into a UserPresenter's
 * fields. The error handler goes to a field named rxErrorHandler, unlike errorHandler in
 * DevicePresenter, so renaming either presenter's field means editing the matching injector.
 */
package cn.daldenix.daldenix.mvp.presenter;

import android.app.Application;

import com.jess.arms.integration.AppManager;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

public abstract class UserPresenterMembersInjector {
    public static void injectAppManager(UserPresenter userPresenter, AppManager appManager) {
        userPresenter.appManager = appManager;
    }

    public static void injectApplication(UserPresenter userPresenter, Application application) {
        userPresenter.application = application;
    }

    public static void injectErrorHandler(UserPresenter userPresenter, RxErrorHandler rxErrorHandler) {
        userPresenter.rxErrorHandler = rxErrorHandler;
    }
}
