/*
 * Creates LoginModel in two steps: the constructor receives only the repository manager, then gson
 * and application are pulled from their providers and assigned through LoginModel_MembersInjector.
 * Each get builds a fresh model and calls each provider once, and create is a static shortcut for
 * the constructor.
 */
package cn.daldenix.daldenix.mvp.model;

import android.app.Application;

import dagger.internal.Factory;
import javax.inject.Provider;
import com.google.gson.Gson;
import com.jess.arms.integration.IRepositoryManager;

public final class LoginModel_Factory implements Factory {
  private final Provider repositoryManagerProvider;

  private final Provider gsonProvider;

  private final Provider applicationProvider;

  public LoginModel_Factory(Provider repositoryManagerProvider, Provider gsonProvider,
      Provider applicationProvider) {
    this.repositoryManagerProvider = repositoryManagerProvider;
    this.gsonProvider = gsonProvider;
    this.applicationProvider = applicationProvider;
  }

  public static LoginModel_Factory create(Provider repositoryManagerProvider,
      Provider gsonProvider, Provider applicationProvider) {
    return new LoginModel_Factory(repositoryManagerProvider, gsonProvider, applicationProvider);
  }

  @Override
  public LoginModel get() {
    // The providers are raw, so these casts are checked only at run time, and a provider of the
    // wrong type throws ClassCastException.
    LoginModel instance =new LoginModel((IRepositoryManager) repositoryManagerProvider.get());
    // Until this line and the next run, gson and application on the new instance are null.
    LoginModel_MembersInjector.injectGson(instance, (Gson) gsonProvider.get());
    LoginModel_MembersInjector.injectApplication(instance, (Application) applicationProvider.get());
    return instance;
  }
}
