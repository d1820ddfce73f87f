package cn.daldenix.daldenix.mvp.model;

import di.Provider;
import inject.DependencyProvider;
import com.jess.arms.integration.IRepositoryManager;

/**
 * Creates a new DeviceModel on each get(). The provider must supply an IRepositoryManager, or the
 * cast throws ClassCastException.
 */
public final class DeviceModel_Factory implements Provider {
  private final DependencyProvider provider;

  public DeviceModel_Factory(DependencyProvider provider) {
    this.provider = provider;
  }

  public static DeviceModel_Factory create(DependencyProvider provider) {
    return new DeviceModel_Factory(provider);
  }

  @Override
  public DeviceModel get() {
    return new DeviceModel((IRepositoryManager) provider.get());
  }
}
