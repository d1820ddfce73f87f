/*
 * Creates a new LoginPresenter on every get() call from six raw Providers. The service and model
 * providers are cast to LoginApi and LoginView and passed to the constructor.
 * LoginPresenterMembersInjector then writes the error handler, application, image loader and app
 * manager into the presenter, in that order. Because these fields are set after construction, the
 * constructor cannot rely on them. Nothing is cached between calls.
 */
package cn.daldenix.daldenix.mvp.presenter;

import dagger.internal.Factory;

import javax.inject.Provider;

import android.app.Application;

import com.jess.arms.http.imageloader.ImageLoader;
import com.jess.arms.integration.AppManager;

import api.LoginApi;
import api.LoginView;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

public final class LoginPresenterFactory implements Factory {
    private final Provider serviceProvider;

    private final Provider modelProvider;

    private final Provider errorHandlerProvider;

    private final Provider applicationProvider;

    private final Provider imageLoaderProvider;

    private final Provider appManagerProvider;

    /**
     * The parameter order differs from DevicePresenterFactory: application comes before the image
     * loader and app manager here. Callers of this constructor or create must match this order
     * exactly, since every parameter has the same raw Provider type.
     */
    public LoginPresenterFactory(Provider serviceProvider, Provider modelProvider, Provider errorHandlerProvider, Provider applicationProvider, Provider imageLoaderProvider, Provider appManagerProvider) {
        this.serviceProvider = serviceProvider;
        this.modelProvider = modelProvider;
        this.errorHandlerProvider = errorHandlerProvider;
        this.applicationProvider = applicationProvider;
        this.imageLoaderProvider = imageLoaderProvider;
        this.appManagerProvider = appManagerProvider;
    }

    public static LoginPresenterFactory create(Provider serviceProvider, Provider modelProvider, Provider errorHandlerProvider, Provider applicationProvider, Provider imageLoaderProvider, Provider appManagerProvider) {
        return new LoginPresenterFactory(serviceProvider, modelProvider, errorHandlerProvider, applicationProvider, imageLoaderProvider, appManagerProvider);
    }

    @Override
    public LoginPresenter get() {
        // Each provider is queried once per presenter. A provider value of the wrong type raises
        // ClassCastException at its cast, before any later provider is touched.
        LoginPresenter instance = new LoginPresenter((LoginApi) serviceProvider.get(), (LoginView) modelProvider.get());
        LoginPresenterMembersInjector.injectErrorHandler(instance, (RxErrorHandler) errorHandlerProvider.get());
        LoginPresenterMembersInjector.injectApplication(instance, (Application) applicationProvider.get());
        LoginPresenterMembersInjector.injectImageLoader(instance, (ImageLoader) imageLoaderProvider.get());
        LoginPresenterMembersInjector.injectAppManager(instance, (AppManager) appManagerProvider.get());
        return instance;
    }

}
