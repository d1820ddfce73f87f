/*
 * Dagger factory for the ActivityView binding: get returns the view stored in UserModule and
 * throws NullPointerException with the message below when that view is null.
 */
package module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import api.ActivityView;

/**
 * Gives the user screen, as the UserPresenter's view, from {@link UserModule}.
 */
public final class UserApiFactory implements Factory<ActivityView> {
    private final UserModule module;

    public UserApiFactory(UserModule module) {
        this.module = module;
    }

    public static UserApiFactory create(UserModule module) {
        return new UserApiFactory(module);
    }

    @Override
    public ActivityView get() {
        return Preconditions.checkNotNull(module.provideUserApi(),
                "Cannot return null from a non-@Nullable @Provides method");
    }
}
