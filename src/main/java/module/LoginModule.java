/*
 * Dagger module holding one login view from its constructor; provideApiService returns that view
 * and provideLoginService exposes the injected LoginModel as the LoginApi binding.
 */
package module;

import api.LoginApi;
import api.LoginView;

import cn.daldenix.daldenix.mvp.model.LoginModel;

import dagger.Module;
import dagger.Provides;

/**
 * Dagger module of the account screens: gives their LoginPresenter the login model and the screen
 * itself as its view.
 */
@Module
public class LoginModule {
    private final LoginView view;

    public LoginModule(LoginView view) {
        this.view = view;
    }

    @Provides
    LoginApi provideLoginService(LoginModel model) {
        return model;
    }

    @Provides
    LoginView provideApiService() {
        return view;
    }
}
