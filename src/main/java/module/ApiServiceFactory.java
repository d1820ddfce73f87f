/*
 * Dagger factory for the LoginView binding: get returns the view held by LoginModule through
 * provideApiService, and the null check rejects a module built with a null view.
 */
package module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import api.LoginView;

/**
 * Gives the account screen, as the LoginPresenter's view, from {@link LoginModule}.
 */
public final class ApiServiceFactory implements Factory<LoginView> {
    private final LoginModule module;

    public ApiServiceFactory(LoginModule module) {
        this.module = module;
    }

    public static ApiServiceFactory create(LoginModule module) {
        return new ApiServiceFactory(module);
    }

    @Override
    public LoginView get() {
        return Preconditions.checkNotNull(module.provideApiService(),
                "Cannot return null from a non-@Nullable @Provides method");
    }
}
