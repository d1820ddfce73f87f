/*
 * Dagger factory for the UserContract binding: each get obtains a UserModel from its provider and
 * passes it through UserModule, which returns that same object.
 */
package module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import api.UserContract;

import cn.daldenix.daldenix.mvp.model.UserModel;

/**
 * Gives the user model, as the UserPresenter's model, from {@link UserModule}.
 */
public final class UserServiceFactory implements Factory<UserContract> {
    private final UserModule module;

    private final Provider<UserModel> modelProvider;

    public UserServiceFactory(UserModule module, Provider<UserModel> modelProvider) {
        this.module = module;
        this.modelProvider = modelProvider;
    }

    public static UserServiceFactory create(UserModule module, Provider<UserModel> modelProvider) {
        return new UserServiceFactory(module, modelProvider);
    }

    /**
     * Asks the provider anew on every get, so sharing follows the provider's scope; a null model
     * fails the check below.
     */
    @Override
    public UserContract get() {
        return Preconditions.checkNotNull(module.provideUserService(modelProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }
}
