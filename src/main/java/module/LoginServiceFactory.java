/*
 * Dagger factory for the LoginApi binding: each get obtains a LoginModel from its provider and
 * passes it through LoginModule, which returns the same object.
 */
package module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import api.LoginApi;

import cn.daldenix.daldenix.mvp.model.LoginModel;

/**
 * Gives the login model, as the LoginPresenter's model, from {@link LoginModule}.
 */
public final class LoginServiceFactory implements Factory<LoginApi> {
    private final LoginModule module;

    private final Provider<LoginModel> modelProvider;

    public LoginServiceFactory(LoginModule module, Provider<LoginModel> modelProvider) {
        this.module = module;
        this.modelProvider = modelProvider;
    }

    public static LoginServiceFactory create(LoginModule module, Provider<LoginModel> modelProvider) {
        return new LoginServiceFactory(module, modelProvider);
    }

    /**
     * A new provider call on every get, so scoping is up to the provider; a null model fails the
     * check with this message.
     */
    @Override
    public LoginApi get() {
        return Preconditions.checkNotNull(module.provideLoginService(modelProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }
}
