/*
 * Builds UserModel on demand: each get casts the provider's value to IRepositoryManager and
 * returns a new model, and create is a static shortcut for the constructor.
 */
package cn.daldenix.daldenix.mvp.model;

import dagger.internal.Factory;
import javax.inject.Provider;
import com.jess.arms.integration.IRepositoryManager;

public final class UserModel_Factory implements Factory {
  private final Provider provider;

  public UserModel_Factory(Provider provider) {
    this.provider = provider;
  }

  public static UserModel_Factory create(Provider provider) {
    return new UserModel_Factory(provider);
  }

  @Override
  public UserModel get() {
    return new UserModel((IRepositoryManager) provider.get());
  }
}
