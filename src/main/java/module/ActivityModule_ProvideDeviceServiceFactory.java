/*
 * Dagger factory for the ApiService binding: on each get it asks the DeviceModel provider for a
 * model and passes it through ActivityModule, which returns it unchanged.
 */
package module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import api.ApiService;

import cn.daldenix.daldenix.mvp.model.DeviceModel;

/**
 * Gives the device model, as the DevicePresenter's model, from {@link ActivityModule}.
 */
public final class ActivityModule_ProvideDeviceServiceFactory implements Factory<ApiService> {
    private final ActivityModule module;

    private final Provider<DeviceModel> modelProvider;

    public ActivityModule_ProvideDeviceServiceFactory(ActivityModule module, Provider<DeviceModel> modelProvider) {
        this.module = module;
        this.modelProvider = modelProvider;
    }

    public static ActivityModule_ProvideDeviceServiceFactory create(ActivityModule module, Provider<DeviceModel> modelProvider) {
        return new ActivityModule_ProvideDeviceServiceFactory(module, modelProvider);
    }

    /**
     * Calls modelProvider.get() every time, so whether a new model comes back depends on that
     * provider's scope; a null result fails the null check.
     */
    @Override
    public ApiService get() {
        return Preconditions.checkNotNull(module.provideDeviceService(modelProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }
}
