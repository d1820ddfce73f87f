/*
 * Dagger module holding one ActivityView from its constructor; provideUserApi returns it and
 * provideUserService exposes the injected UserModel as the UserContract binding.
 */
package module;

import api.ActivityView;
import api.UserContract;

import cn.daldenix.daldenix.mvp.model.UserModel;

import dagger.Module;
import dagger.Provides;

/**
 * Dagger module of the user and measurement screens: gives their UserPresenter the user model and
 * the screen itself as its view.
 */
@Module
public class UserModule {
    private final ActivityView view;

    public UserModule(ActivityView view) {
        this.view = view;
    }

    @Provides
    UserContract provideUserService(UserModel model) {
        return model;
    }

    @Provides
    ActivityView provideUserApi() {
        return view;
    }
}
