/*
 * Builds a new DevicePresenter on each get() call from five raw Providers. The first two feed the
 * constructor as an ApiService and a DeviceView. The other three are written into fields through
 * DevicePresenterMembersInjector. Construction always comes before injection, so the error
 * handler, app manager and application are not set by this factory while the presenter's
 * constructor runs. No instance is cached between calls.
 */
package cn.daldenix.daldenix.mvp.presenter;

import dagger.internal.Factory;

import javax.inject.Provider;

import android.app.Application;

import com.jess.arms.integration.AppManager;

import api.ApiService;
import api.DeviceView;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

/**
 * Implements the raw Factory type and holds raw Providers, so every provided value is cast where
 * it is used. A provider that returns the wrong type fails with ClassCastException inside get().
 */
public final class DevicePresenterFactory implements Factory {
    private final Provider serviceProvider;

    private final Provider modelProvider;

    private final Provider errorHandlerProvider;

    private final Provider appManagerProvider;

    private final Provider applicationProvider;

    public DevicePresenterFactory(Provider serviceProvider, Provider modelProvider, Provider errorHandlerProvider, Provider appManagerProvider, Provider applicationProvider) {
        this.serviceProvider = serviceProvider;
        this.modelProvider = modelProvider;
        this.errorHandlerProvider = errorHandlerProvider;
        this.appManagerProvider = appManagerProvider;
        this.applicationProvider = applicationProvider;
    }

    /**
     * Static creator that only forwards its arguments to the constructor in the same order.
     */
    public static DevicePresenterFactory create(Provider serviceProvider, Provider modelProvider, Provider errorHandlerProvider, Provider appManagerProvider, Provider applicationProvider) {
        return new DevicePresenterFactory(serviceProvider, modelProvider, errorHandlerProvider, appManagerProvider, applicationProvider);
    }

    @Override
    public DevicePresenter get() {
        // Each provider's get runs exactly once per presenter, in the order written here: service,
        // model, error handler, app manager, application.
        DevicePresenter instance = new DevicePresenter((ApiService) serviceProvider.get(), (DeviceView) modelProvider.get());
        DevicePresenterMembersInjector.injectErrorHandler(instance, (RxErrorHandler) errorHandlerProvider.get());
        DevicePresenterMembersInjector.injectAppManager(instance, (AppManager) appManagerProvider.get());
        DevicePresenterMembersInjector.injectApplication(instance, (Application) applicationProvider.get());
        return instance;
    }

}
