package cn.daldenix.daldenix.mvp.model;

import di.Provider;
import inject.DependencyProvider;
import com.jess.arms.integration.IRepositoryManager;

/**
 * Creates a new UserModel on each get(). The provider has to return an IRepositoryManager.
 */
public final class UserModel_Factory implements Provider {
  private final DependencyProvider provider;

  public UserModel_Factory(DependencyProvider provider) {
    this.provider = provider;
  }

  public static UserModel_Factory create(DependencyProvider provider) {
    return new UserModel_Factory(provider);
  }

  @Override
  public UserModel get() {
    return new UserModel((IRepositoryManager) provider.get());
  }
}
