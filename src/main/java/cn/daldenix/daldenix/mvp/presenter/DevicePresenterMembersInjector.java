/*
 * Offers static setters that write an AppManager, Application or RxErrorHandler straight into a
 * DevicePresenter's package-visible fields. Being abstract with only static members, the class
 * cannot be instantiated and serves only through these calls.
 */
package cn.daldenix.daldenix.mvp.presenter;

import android.app.Application;

import com.jess.arms.integration.AppManager;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

public abstract class DevicePresenterMembersInjector {
    public static void injectAppManager(DevicePresenter devicePresenter, AppManager appManager) {
        devicePresenter.appManager = appManager;
    }

    public static void injectApplication(DevicePresenter devicePresenter, Application application) {
        devicePresenter.application = application;
    }

    public static void injectErrorHandler(DevicePresenter devicePresenter, RxErrorHandler rxErrorHandler) {
        devicePresenter.errorHandler = rxErrorHandler;
    }
}
