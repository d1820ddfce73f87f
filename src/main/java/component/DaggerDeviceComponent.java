/*
 * Builds a dependency graph that hands one shared DevicePresenter to a fixed set of activities and
 * fragments. The builder must receive an ActivityModule and an AppComponent, and the constructor
 * then wires providers in dependency order: the repository manager feeds the device model, the
 * model and module feed the device service, the module feeds the device helper, and these plus
 * three AppComponent-backed providers feed the presenter. The model, service, helper and presenter
 * are memoized with DoubleCheck, so each is created on first use and reused for the life of this
 * component instance. Every public inject method forwards to a private helper that fetches the
 * presenter and sets it on the target through PresenterInjector or, for fragments,
 * FragmentPresenterInjector.
 */
package component;

import android.app.Application;

import cn.daldenix.daldenix.mvp.model.DeviceModel_Factory;
import cn.daldenix.daldenix.mvp.presenter.DevicePresenter;
import cn.daldenix.daldenix.mvp.presenter.DevicePresenterFactory;
import cn.daldenix.daldenix.mvp.ui.activity.DeviceDetailActivity;
import cn.daldenix.daldenix.mvp.ui.activity.HeightRulerConnectActivity;
import cn.daldenix.daldenix.mvp.ui.activity.HeightRulerConnectActivity2;
import cn.daldenix.daldenix.mvp.ui.activity.LauncherScrollActivity;
import cn.daldenix.daldenix.mvp.ui.activity.MainActivity;
import cn.daldenix.daldenix.mvp.ui.activity.MyDeviceActivity;
import cn.daldenix.daldenix.mvp.ui.activity.ap.AddDeviceBySnActivity;
import cn.daldenix.daldenix.mvp.ui.activity.ap.SelectTypeToAddActivity;
import cn.daldenix.daldenix.mvp.ui.activity.bind.BindColorSSNoticeActivity;
import cn.daldenix.daldenix.mvp.ui.activity.bind.BindDeviceActivity;
import cn.daldenix.daldenix.mvp.ui.activity.bind.BindDeviceHelpActivity;
import cn.daldenix.daldenix.mvp.ui.activity.client_data.ICAClientDataAuthAgreementActivity;
import cn.daldenix.daldenix.mvp.ui.activity.device.DeviceColorSSCustomSetActivity;
import cn.daldenix.daldenix.mvp.ui.activity.device.DeviceDetailNewActivity;
import cn.daldenix.daldenix.mvp.ui.activity.device.remote_scale.RemoteScaleUserManagerActivity;
import cn.daldenix.daldenix.mvp.ui.activity.feedback.FeedbackClaimFragment;
import cn.daldenix.daldenix.mvp.ui.activity.feedback.FeedbackHistoryFragment;
import cn.daldenix.daldenix.mvp.ui.activity.feedback.NewDataAndFeedbackCalmActivity;
import cn.daldenix.daldenix.mvp.ui.activity.heart_camera.HCMeasureActivity;
import cn.daldenix.daldenix.mvp.ui.activity.ruler.RulerConnectNewActivity;
import cn.daldenix.daldenix.app.base.FragmentPresenterInjector;
import cn.daldenix.daldenix.app.base.PresenterInjector;

import com.jess.arms.di.component.AppComponent;
import com.jess.arms.integration.AppManager;
import com.jess.arms.integration.IRepositoryManager;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

import module.ActivityModule;
import module.ActivityModule_ProvideDeviceHelperFactory;
import module.ActivityModule_ProvideDeviceServiceFactory;

/**
 * Instances are made only through DeviceComponentBuilder.build, which checks that both inputs are
 * set before initialize runs.
 */
public final class DaggerDeviceComponent implements DeviceActivityInjector {
  /**
   * The Provider fields are raw types, so get returns Object; the DevicePresenter casts in the
   * inject helpers rely on devicePresenter wrapping DevicePresenterFactory.
   */
  private Provider deviceService;

  private Provider deviceModel;

  /**
   * Assigned inside the argument of the deviceModel factory call in initialize, so it exists
   * before the model provider that depends on it.
   */
  private RepositoryManagerProvider repositoryManagerProvider;

  private Provider deviceHelper;

  private RxErrorHandlerProvider rxErrorHandlerProvider;

  private AppManagerProvider appManagerProvider;

  private ApplicationProvider applicationProvider;

  /**
   * Memoized: the first get builds the presenter from the service, helper, error handler, app
   * manager and application providers, and every later get on this component returns that same
   * object.
   */
  private Provider devicePresenter;

  private DaggerDeviceComponent(DeviceComponentBuilder builder) {
    initialize(builder);
  }

  public static DeviceComponentBuilder builder() {
    return new DeviceComponentBuilder();
  }

  /**
   * Order matters because each create call receives the provider fields as they are at that
   * moment, so a provider must be assigned before any factory that takes it; moving the
   * deviceService line above deviceModel would pass a still-null field.
   */
  private void initialize(final DeviceComponentBuilder builder) {

    // The repository manager provider is created and stored in the same expression, then the model
    // factory is wrapped so the model is built once.
    this.deviceModel =
        DoubleCheck.provider(DeviceModel_Factory.create(repositoryManagerProvider =
                new RepositoryManagerProvider(builder.appComponent)));

        // The service is built from the module and the shared model, and is itself memoized.
        this.deviceService = DoubleCheck.provider(ActivityModule_ProvideDeviceServiceFactory.create(builder.module, deviceModel));

    // The helper needs only the module.
    this.deviceHelper =
        DoubleCheck.provider(ActivityModule_ProvideDeviceHelperFactory.create(builder.module));

    // These three adapters are not wrapped in DoubleCheck, so each get calls the AppComponent
    // again; whether that yields the same object is up to the AppComponent.
    this.rxErrorHandlerProvider = new RxErrorHandlerProvider(builder.appComponent);

    this.appManagerProvider = new AppManagerProvider(builder.appComponent);

    this.applicationProvider = new ApplicationProvider(builder.appComponent);

    // Because the presenter is memoized, injecting MainActivity and then MyDeviceActivity through
    // one component gives both the same DevicePresenter, while a new component from builder()
    // gives a fresh one.
    this.devicePresenter =
        DoubleCheck.provider(
            DevicePresenterFactory.create(
                deviceService,
                deviceHelper,
                rxErrorHandlerProvider,
                appManagerProvider,
                applicationProvider));
  }

  /**
   * Each public inject method delegates to a private helper and discards the instance it returns.
   */
  @Override
  public void injectAddDeviceBySnActivity(AddDeviceBySnActivity activity) {
    injectAddDeviceBySnActivity2(activity);
  }

  @Override
  public void injectBindColorSSNoticeActivity(BindColorSSNoticeActivity activity) {
    injectBindColorSSNoticeActivity2(activity);
  }

  @Override
  public void injectBindDeviceActivity(BindDeviceActivity activity) {
    injectBindDeviceActivity2(activity);
  }

  @Override
  public void injectBindDeviceHelpActivity(BindDeviceHelpActivity activity) {
    injectBindDeviceHelpActivity2(activity);
  }

  @Override
  public void injectDeviceColorSSCustomSetActivity(DeviceColorSSCustomSetActivity activity) {
    injectDeviceColorSSCustomSetActivity2(activity);
  }

  @Override
  public void injectDeviceDetailNewActivity(DeviceDetailNewActivity activity) {
    injectDeviceDetailNewActivity2(activity);
  }

  @Override
  public void injectICAClientDataAuthAgreementActivity(ICAClientDataAuthAgreementActivity activity) {
    injectICAClientDataAuthAgreementActivity2(activity);
  }

  @Override
  public void injectRemoteScaleUserManagerActivity(RemoteScaleUserManagerActivity activity) {
    injectRemoteScaleUserManagerActivity2(activity);
  }

  @Override
  public void injectFeedbackClaimFragment(FeedbackClaimFragment fragment) {
    injectFeedbackClaimFragment2(fragment);
  }

  @Override
  public void injectFeedbackHistoryFragment(FeedbackHistoryFragment fragment) {
    injectFeedbackHistoryFragment2(fragment);
  }

  @Override
  public void injectHCMeasureActivity(HCMeasureActivity activity) {
    injectHCMeasureActivity2(activity);
  }

  @Override
  public void injectMyDeviceActivity(MyDeviceActivity activity) {
    injectMyDeviceActivity2(activity);
  }

  @Override
  public void injectNewDataAndFeedbackCalmActivity(NewDataAndFeedbackCalmActivity activity) {
    injectNewDataAndFeedbackCalmActivity2(activity);
  }

  @Override
  public void injectRulerConnectNewActivity(RulerConnectNewActivity activity) {
    injectRulerConnectNewActivity2(activity);
  }

  /**
   * The first get on devicePresenter builds the presenter, so any failure while constructing it
   * surfaces during the first injection, not in build.
   */
  private AddDeviceBySnActivity injectAddDeviceBySnActivity2(AddDeviceBySnActivity instance) {
    PresenterInjector.injectPresenter(instance, (DevicePresenter) devicePresenter.get());
    return instance;
  }

  private BindColorSSNoticeActivity injectBindColorSSNoticeActivity2(BindColorSSNoticeActivity instance) {
    PresenterInjector.injectPresenter(instance, (DevicePresenter) devicePresenter.get());
    return instance;
  }

  private BindDeviceActivity injectBindDeviceActivity2(BindDeviceActivity instance) {
    PresenterInjector.injectPresenter(instance, (DevicePresenter) devicePresenter.get());
    return instance;
  }

  private BindDeviceHelpActivity injectBindDeviceHelpActivity2(BindDeviceHelpActivity instance) {
    PresenterInjector.injectPresenter(instance, (DevicePresenter) devicePresenter.get());
    return instance;
  }

  private DeviceColorSSCustomSetActivity injectDeviceColorSSCustomSetActivity2(DeviceColorSSCustomSetActivity instance) {
    PresenterInjector.injectPresenter(instance, (DevicePresenter) devicePresenter.get());
    return instance;
  }

  private DeviceDetailNewActivity injectDeviceDetailNewActivity2(DeviceDetailNewActivity instance) {
    PresenterInjector.injectPresenter(instance, (DevicePresenter) devicePresenter.get());
    return instance;
  }

  private ICAClientDataAuthAgreementActivity injectICAClientDataAuthAgreementActivity2(ICAClientDataAuthAgreementActivity instance) {
    PresenterInjector.injectPresenter(instance, (DevicePresenter) devicePresenter.get());
    return instance;
  }

  private RemoteScaleUserManagerActivity injectRemoteScaleUserManagerActivity2(RemoteScaleUserManagerActivity instance) {
    PresenterInjector.injectPresenter(instance, (DevicePresenter) devicePresenter.get());
    return instance;
  }

  /**
   * Fragments go through FragmentPresenterInjector instead of PresenterInjector, but receive the
   * same memoized presenter as the activities.
   */
  private FeedbackClaimFragment injectFeedbackClaimFragment2(FeedbackClaimFragment instance) {
    FragmentPresenterInjector.injectPresenter(instance, (DevicePresenter) devicePresenter.get());
    return instance;
  }

  private FeedbackHistoryFragment injectFeedbackHistoryFragment2(FeedbackHistoryFragment instance) {
    FragmentPresenterInjector.injectPresenter(instance, (DevicePresenter) devicePresenter.get());
    return instance;
  }

  private HCMeasureActivity injectHCMeasureActivity2(HCMeasureActivity instance) {
    PresenterInjector.injectPresenter(instance, (DevicePresenter) devicePresenter.get());
    return instance;
  }

  private MyDeviceActivity injectMyDeviceActivity2(MyDeviceActivity instance) {
    PresenterInjector.injectPresenter(instance, (DevicePresenter) devicePresenter.get());
    return instance;
  }

  private NewDataAndFeedbackCalmActivity injectNewDataAndFeedbackCalmActivity2(NewDataAndFeedbackCalmActivity instance) {
    PresenterInjector.injectPresenter(instance, (DevicePresenter) devicePresenter.get());
    return instance;
  }

  private RulerConnectNewActivity injectRulerConnectNewActivity2(RulerConnectNewActivity instance) {
    PresenterInjector.injectPresenter(instance, (DevicePresenter) devicePresenter.get());
    return instance;
  }

  /**
   * Collects the two required inputs; setters can be called in any order, and a repeated call
   * replaces the earlier value.
   */
  public static final class DeviceComponentBuilder {
    private ActivityModule module;

    private AppComponent appComponent;

    private DeviceComponentBuilder() {}

    /**
     * Fails fast with an IllegalStateException naming the missing type, e.g. omitting
     * appComponent(...) yields AppComponent's canonical name followed by "must be set"; module is
     * checked first, so if both are missing only the module is reported.
     */
    public DeviceActivityInjector build() {
      if (module == null) {
        throw new IllegalStateException(ActivityModule.class.getCanonicalName() + " must be set");
      }
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerDeviceComponent(this);
    }

    /**
     * Rejects null immediately through Preconditions.checkNotNull rather than waiting for build,
     * and returns this for chaining.
     */
    public DeviceComponentBuilder activityModule(ActivityModule module) {
      this.module = Preconditions.checkNotNull(module);
      return this;
    }

    public DeviceComponentBuilder appComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }
  }

  /**
   * This and the three classes below each adapt one AppComponent accessor to a Provider; get calls
   * the accessor afresh every time and throws NullPointerException with the given message if it
   * returns null.
   */
  private static class RepositoryManagerProvider implements Provider<IRepositoryManager> {
    private final AppComponent appComponent;

    RepositoryManagerProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public IRepositoryManager get() {
      return Preconditions.checkNotNull(
          appComponent.repositoryManager(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class RxErrorHandlerProvider implements Provider<RxErrorHandler> {
    private final AppComponent appComponent;

    RxErrorHandlerProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public RxErrorHandler get() {
      return Preconditions.checkNotNull(
          appComponent.rxErrorHandler(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class AppManagerProvider implements Provider<AppManager> {
    private final AppComponent appComponent;

    AppManagerProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public AppManager get() {
      return Preconditions.checkNotNull(
          appComponent.appManager(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class ApplicationProvider implements Provider<Application> {
    private final AppComponent appComponent;

    ApplicationProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public Application get() {
      return Preconditions.checkNotNull(
          appComponent.application(), "Cannot return null from a non-@Nullable component method");
    }
  }

    /**
     * The remaining inject methods follow the same delegate-and-inject pattern with the same
     * shared presenter.
     */
    @Override
    public void injectHeightRulerConnectActivity(HeightRulerConnectActivity activity) {
        injectHeightRulerConnectActivity3(activity);
    }

    private HeightRulerConnectActivity injectHeightRulerConnectActivity3(HeightRulerConnectActivity instance) {
        PresenterInjector.injectPresenter(instance, (DevicePresenter) devicePresenter.get());
        return instance;
    }

    @Override
    public void injectHeightRulerConnectActivity2(HeightRulerConnectActivity2 activity) {

        injectHeightRulerConnectActivity22(activity);
    }
    private HeightRulerConnectActivity2 injectHeightRulerConnectActivity22(HeightRulerConnectActivity2 instance) {
        PresenterInjector.injectPresenter(instance, (DevicePresenter) devicePresenter.get());
        return instance;
    }
    @Override
    public void injectMainActivity(MainActivity activity) {
        injectMainActivity2(activity);
    }
    private MainActivity injectMainActivity2(MainActivity instance) {
        PresenterInjector.injectPresenter(instance, (DevicePresenter) devicePresenter.get());
        return instance;
    }
    @Override
    public void injectDeviceDetailActivity(DeviceDetailActivity activity) {
        injectDeviceDetailActivity2(activity);
    }
    private DeviceDetailActivity injectDeviceDetailActivity2(DeviceDetailActivity instance) {
        PresenterInjector.injectPresenter(instance, (DevicePresenter) devicePresenter.get());
        return instance;
    }
    @Override
    public void injectLauncherScrollActivity(LauncherScrollActivity activity) {
        injectLauncherScrollActivity2(activity);
    }
    private LauncherScrollActivity injectLauncherScrollActivity2(LauncherScrollActivity instance) {
        PresenterInjector.injectPresenter(instance, (DevicePresenter) devicePresenter.get());
        return instance;
    }

    @Override
    public void injectSelectTypeToAddActivity(SelectTypeToAddActivity activity) {
        injectSelectTypeToAddActivity2(activity);
    }

    /**
     * Like every other helper here, it ends in devicePresenter.get, so all targets share one
     * presenter per component.
     */
    private SelectTypeToAddActivity injectSelectTypeToAddActivity2(SelectTypeToAddActivity instance) {
        PresenterInjector.injectPresenter(instance, (DevicePresenter) devicePresenter.get());
        return instance;
    }

}
