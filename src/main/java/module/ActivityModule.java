/*
 * Dagger module holding one device view given at construction; its provider methods return that
 * view and expose the injected DeviceModel as the ApiService binding.
 */
package module;

import api.ApiService;
import api.DeviceView;

import cn.daldenix.daldenix.mvp.model.DeviceModel;

import dagger.Module;
import dagger.Provides;

/**
 * Dagger module of the device screens: gives their DevicePresenter the device model and the screen
 * itself as its view.
 */
@Module
public class ActivityModule {
    private final DeviceView view;

    public ActivityModule(DeviceView view) {
        this.view = view;
    }

    @Provides
    ApiService provideDeviceService(DeviceModel model) {
        return model;
    }

    @Provides
    DeviceView provideDeviceHelper() {
        return view;
    }
}
