/*
 * Produces a new UserPresenter per get() call. The service provider's value is cast to
 * UserContract and the model provider's value to ActivityView for the constructor.
 * UserPresenterMembersInjector then sets the error handler, app manager and application. Because
 * injection follows construction, those fields are not set by this factory while the constructor
 * runs.
 */
package cn.daldenix.daldenix.mvp.presenter;

import dagger.internal.Factory;

import javax.inject.Provider;

import android.app.Application;

import com.jess.arms.integration.AppManager;

import api.ActivityView;
import api.UserContract;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

public final class UserPresenterFactory implements Factory {
    private final Provider serviceProvider;

    private final Provider modelProvider;

    private final Provider errorHandlerProvider;

    private final Provider appManagerProvider;

    private final Provider applicationProvider;

    /**
     * Arguments keep the same order as DevicePresenterFactory's, and create forwards them
     * unchanged.
     */
    public UserPresenterFactory(Provider serviceProvider, Provider modelProvider, Provider errorHandlerProvider, Provider appManagerProvider, Provider applicationProvider) {
        this.serviceProvider = serviceProvider;
        this.modelProvider = modelProvider;
        this.errorHandlerProvider = errorHandlerProvider;
        this.appManagerProvider = appManagerProvider;
        this.applicationProvider = applicationProvider;
    }

    public static UserPresenterFactory create(Provider serviceProvider, Provider modelProvider, Provider errorHandlerProvider, Provider appManagerProvider, Provider applicationProvider) {
        return new UserPresenterFactory(serviceProvider, modelProvider, errorHandlerProvider, appManagerProvider, applicationProvider);
    }

    @Override
    public UserPresenter get() {
        // Each provider is queried once per presenter. A value that does not match its cast type
        // fails here with ClassCastException.
        UserPresenter instance = new UserPresenter((UserContract) serviceProvider.get(), (ActivityView) modelProvider.get());
        UserPresenterMembersInjector.injectErrorHandler(instance, (RxErrorHandler) errorHandlerProvider.get());
        UserPresenterMembersInjector.injectAppManager(instance, (AppManager) appManagerProvider.get());
        UserPresenterMembersInjector.injectApplication(instance, (Application) applicationProvider.get());
        return instance;
    }
}
