/*
 * Builds DeviceModel on demand: each get casts the provider's value to IRepositoryManager and
 * returns a new model, caching nothing, and create is a static shortcut for the constructor.
 */
package cn.daldenix.daldenix.mvp.model;

import dagger.internal.Factory;
import javax.inject.Provider;
import com.jess.arms.integration.IRepositoryManager;

public final class DeviceModel_Factory implements Factory {
  private final Provider provider;

  public DeviceModel_Factory(Provider provider) {
    this.provider = provider;
  }

  public static DeviceModel_Factory create(Provider provider) {
    return new DeviceModel_Factory(provider);
  }

  @Override
  public DeviceModel get() {
    return new DeviceModel((IRepositoryManager) provider.get());
  }
}
