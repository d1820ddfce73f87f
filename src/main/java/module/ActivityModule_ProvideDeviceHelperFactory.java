/*
 * Dagger factory that returns the view held by its ActivityModule each time get is called.
 */
package module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import api.DeviceView;

/**
 * Gives the device screen, as the DevicePresenter's view, from {@link ActivityModule}.
 */
public final class ActivityModule_ProvideDeviceHelperFactory implements Factory<DeviceView> {
    private final ActivityModule module;

    public ActivityModule_ProvideDeviceHelperFactory(ActivityModule module) {
        this.module = module;
    }

    public static ActivityModule_ProvideDeviceHelperFactory create(ActivityModule module) {
        return new ActivityModule_ProvideDeviceHelperFactory(module);
    }

    /**
     * checkNotNull throws NullPointerException with this message if the module was built with a
     * null view, so the error shows at injection.
     */
    @Override
    public DeviceView get() {
        return Preconditions.checkNotNull(module.provideDeviceHelper(),
                "Cannot return null from a non-@Nullable @Provides method");
    }
}
