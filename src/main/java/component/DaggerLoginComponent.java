/*
 * Wires one dependency graph that hands a shared LoginPresenter to the login, registration,
 * password, account-binding, account-recovery and settings activities whose inject methods it
 * implements. A caller gets a Builder, supplies both a LoginModule and an AppComponent, and calls
 * build. The constructor then runs initialize, which links app-wide objects taken from the
 * AppComponent into the model, the module's two service bindings and the presenter. Each public
 * inject method forwards to a private twin that takes the presenter from the cached provider and
 * passes it, with the activity, to PresenterInjector.injectPresenter. Because that provider
 * memoizes, all activities injected through one component instance receive the same presenter
 * object, while a newly built component creates its own.
 */
package component;

import android.app.Application;

import cn.daldenix.daldenix.app.base.PresenterInjector;
import cn.daldenix.daldenix.mvp.model.LoginModel_Factory;
import cn.daldenix.daldenix.mvp.presenter.LoginPresenter;
import cn.daldenix.daldenix.mvp.presenter.LoginPresenterFactory;
import cn.daldenix.daldenix.mvp.ui.activity.AccountDelActivity;
import cn.daldenix.daldenix.mvp.ui.activity.ForgetPswActivity;
import cn.daldenix.daldenix.mvp.ui.activity.ForgetPswStep2Activity;
import cn.daldenix.daldenix.mvp.ui.activity.LoginActivity;
import cn.daldenix.daldenix.mvp.ui.activity.ModifyPswActivity;
import cn.daldenix.daldenix.mvp.ui.activity.RegisterStepOneActivity;
import cn.daldenix.daldenix.mvp.ui.activity.SystemSettingActivity;
import cn.daldenix.daldenix.mvp.ui.activity.VerifySendActivity;
import cn.daldenix.daldenix.mvp.ui.activity.account.AccountBindEmailActivity;
import cn.daldenix.daldenix.mvp.ui.activity.account.AccountBindEmailStep2Activity;
import cn.daldenix.daldenix.mvp.ui.activity.account.AccountBindPhoneActivity;
import cn.daldenix.daldenix.mvp.ui.activity.account.AccountFindBackStep1Activity;
import cn.daldenix.daldenix.mvp.ui.activity.account.AccountFindBackStep2Activity;
import cn.daldenix.daldenix.mvp.ui.activity.account.AccountFindBackStep3Activity;
import cn.daldenix.daldenix.mvp.ui.activity.account.AccountFindBackStep4Activity;
import cn.daldenix.daldenix.mvp.ui.activity.account.AccountModifyEmailStep1Activity;
import cn.daldenix.daldenix.mvp.ui.activity.account.AccountModifyEmailStep2Activity;

import com.google.gson.Gson;
import com.jess.arms.di.component.AppComponent;
import com.jess.arms.http.imageloader.ImageLoader;
import com.jess.arms.integration.AppManager;
import com.jess.arms.integration.IRepositoryManager;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

import module.LoginModule;
import module.ApiServiceFactory;
import module.LoginServiceFactory;

public final class DaggerLoginComponent implements AccountActivityInjector {
    /**
     * Memoizing presenter provider read by every private inject method, so initialize must have
     * set it before any injection. It is declared as a raw Provider, which is why each use casts
     * the result to LoginPresenter.
     */
    private Provider LoginPresenterProvider;

    /**
     * Cached binding built from the LoginModule and the model provider; within this class only the
     * presenter factory consumes it.
     */
    private Provider loginServiceProvider;

    /**
     * Cached binding built from the LoginModule alone; within this class only the presenter
     * factory consumes it.
     */
    private Provider apiServiceProvider;

    /**
     * This provider and the image loader, app manager, repository manager, Gson and Application
     * providers below do no caching: each get asks the AppComponent again.
     */
    private RxErrorHandlerProvider rxErrorHandlerProvider;

    private ImageLoaderProvider imageLoaderProvider;

    private AppManagerProvider appManagerProvider;

    /**
     * Cached model provider; it has to exist before loginServiceProvider is built, because that
     * factory receives it as an argument.
     */
    private Provider LoginModelProvider;

    private RepositoryManagerProvider repositoryManagerProvider;

    private GsonProvider gsonProvider;

    /**
     * One instance feeds both the model factory and the presenter factory, so both read the
     * Application through the same accessor.
     */
    private ApplicationProvider applicationProvider;

    /**
     * Each public override only forwards to the private method with the same name plus a 2 suffix,
     * where the presenter injection actually happens.
     */
    @Override
    public void injectAccountFindBackStep2Activity(
            AccountFindBackStep2Activity accountFindBackStep2Activity) {
        injectAccountFindBackStep2Activity2(accountFindBackStep2Activity);
    }

    @Override
    public void injectModifyPswActivity(ModifyPswActivity modifyPswActivity) {
        injectModifyPswActivity2(modifyPswActivity);
    }

    @Override
    public void injectAccountFindBackStep1Activity(
            AccountFindBackStep1Activity accountFindBackStep1Activity) {
        injectAccountFindBackStep1Activity2(accountFindBackStep1Activity);
    }

    @Override
    public void injectAccountFindBackStep3Activity(
            AccountFindBackStep3Activity accountFindBackStep3Activity) {
        injectAccountFindBackStep3Activity2(accountFindBackStep3Activity);
    }

    @Override
    public void injectForgetPswStep2Activity(ForgetPswStep2Activity forgetPswStep2Activity) {
        injectForgetPswStep2Activity2(forgetPswStep2Activity);
    }

    @Override
    public void injectForgetPswActivity(ForgetPswActivity forgetPswActivity) {
        injectForgetPswActivity2(forgetPswActivity);
    }

    @Override
    public void injectAccountFindBackStep4Activity(
            AccountFindBackStep4Activity accountFindBackStep4Activity) {
        injectAccountFindBackStep4Activity2(accountFindBackStep4Activity);
    }

    @Override
    public void injectAccountDelActivity(AccountDelActivity accountDelActivity) {
        injectAccountDelActivity2(accountDelActivity);
    }

    @Override
    public void injectAccountBindPhoneActivity(
            AccountBindPhoneActivity accountBindPhoneActivity) {
        injectAccountBindPhoneActivity2(accountBindPhoneActivity);
    }

    @Override
    public void injectAccountBindEmailStep2Activity(
            AccountBindEmailStep2Activity accountBindEmailStep2Activity) {
        injectAccountBindEmailStep2Activity2(accountBindEmailStep2Activity);
    }

    @Override
    public void injectAccountBindEmailActivity(AccountBindEmailActivity accountBindEmailActivity) {
        injectAccountBindEmailActivity2(accountBindEmailActivity);
    }

    @Override
    public void injectAccountModifyEmailStep1Activity(
            AccountModifyEmailStep1Activity accountModifyEmailStep1Activity) {
        injectAccountModifyEmailStep1Activity2(accountModifyEmailStep1Activity);
    }

    @Override
    public void injectVerifySendActivity(VerifySendActivity verifySendActivity) {
        injectVerifySendActivity2(verifySendActivity);
    }

    @Override
    public void injectAccountModifyEmailStep2Activity(
            AccountModifyEmailStep2Activity accountModifyEmailStep2Activity) {
        injectAccountModifyEmailStep2Activity2(accountModifyEmailStep2Activity);
    }

    @Override
    public void injectRegisterStepOneActivity(RegisterStepOneActivity registerStepOneActivity) {
        injectRegisterStepOneActivity2(registerStepOneActivity);
    }

    @Override
    public void injectSystemSettingActivity(SystemSettingActivity systemSettingActivity) {
        injectSystemSettingActivity2(systemSettingActivity);
    }

    @Override
    public void injectLoginActivity(LoginActivity loginActivity) {
        injectLoginActivity2(loginActivity);
    }

    /**
     * Private, so instances come only from Builder.build, which has already checked that both
     * inputs are present before initialize reads them.
     */
    private DaggerLoginComponent(Builder builder) {
        initialize(builder);
    }

    /**
     * Returns an empty builder; both setters must be called before build, or build throws.
     */
    public static Builder builder() {
        return new Builder();
    }

    /**
     * Gets the memoized presenter, so this activity shares one presenter object with every other
     * activity injected through this component, then returns the same instance it was given.
     */
    private AccountFindBackStep4Activity injectAccountFindBackStep4Activity2(
            AccountFindBackStep4Activity instance) {
        PresenterInjector.injectPresenter(instance, (LoginPresenter) LoginPresenterProvider.get());
        return instance;
    }

    private AccountModifyEmailStep1Activity injectAccountModifyEmailStep1Activity2(
            AccountModifyEmailStep1Activity instance) {
        PresenterInjector.injectPresenter(instance, (LoginPresenter) LoginPresenterProvider.get());
        return instance;
    }

    private AccountModifyEmailStep2Activity injectAccountModifyEmailStep2Activity2(
            AccountModifyEmailStep2Activity instance) {
        PresenterInjector.injectPresenter(instance, (LoginPresenter) LoginPresenterProvider.get());
        return instance;
    }

    private ForgetPswActivity injectForgetPswActivity2(ForgetPswActivity instance) {
        PresenterInjector.injectPresenter(instance, (LoginPresenter) LoginPresenterProvider.get());
        return instance;
    }

    private ForgetPswStep2Activity injectForgetPswStep2Activity2(ForgetPswStep2Activity instance) {
        PresenterInjector.injectPresenter(instance, (LoginPresenter) LoginPresenterProvider.get());
        return instance;
    }

    /**
     * Same pattern as the other private injectors: whichever injector runs first triggers creation
     * of the presenter, and later ones reuse it.
     */
    private LoginActivity injectLoginActivity2(LoginActivity instance) {
        PresenterInjector.injectPresenter(instance, (LoginPresenter) LoginPresenterProvider.get());
        return instance;
    }

    private ModifyPswActivity injectModifyPswActivity2(ModifyPswActivity instance) {
        PresenterInjector.injectPresenter(instance, (LoginPresenter) LoginPresenterProvider.get());
        return instance;
    }

    private RegisterStepOneActivity injectRegisterStepOneActivity2(RegisterStepOneActivity instance) {
        PresenterInjector.injectPresenter(instance, (LoginPresenter) LoginPresenterProvider.get());
        return instance;
    }

    private SystemSettingActivity injectSystemSettingActivity2(SystemSettingActivity instance) {
        PresenterInjector.injectPresenter(instance, (LoginPresenter) LoginPresenterProvider.get());
        return instance;
    }

    private VerifySendActivity injectVerifySendActivity2(VerifySendActivity instance) {
        PresenterInjector.injectPresenter(instance, (LoginPresenter) LoginPresenterProvider.get());
        return instance;
    }

    private AccountBindEmailActivity injectAccountBindEmailActivity2(
            AccountBindEmailActivity instance) {
        PresenterInjector.injectPresenter(instance, (LoginPresenter) LoginPresenterProvider.get());
        return instance;
    }

    private AccountBindEmailStep2Activity injectAccountBindEmailStep2Activity2(
            AccountBindEmailStep2Activity instance) {
        PresenterInjector.injectPresenter(instance, (LoginPresenter) LoginPresenterProvider.get());
        return instance;
    }

    private AccountBindPhoneActivity injectAccountBindPhoneActivity2(
            AccountBindPhoneActivity instance) {
        PresenterInjector.injectPresenter(instance, (LoginPresenter) LoginPresenterProvider.get());
        return instance;
    }

    private AccountDelActivity injectAccountDelActivity2(AccountDelActivity instance) {
        PresenterInjector.injectPresenter(instance, (LoginPresenter) LoginPresenterProvider.get());
        return instance;
    }

    private AccountFindBackStep1Activity injectAccountFindBackStep1Activity2(
            AccountFindBackStep1Activity instance) {
        PresenterInjector.injectPresenter(instance, (LoginPresenter) LoginPresenterProvider.get());
        return instance;
    }

    private AccountFindBackStep2Activity injectAccountFindBackStep2Activity2(
            AccountFindBackStep2Activity instance) {
        PresenterInjector.injectPresenter(instance, (LoginPresenter) LoginPresenterProvider.get());
        return instance;
    }

    private AccountFindBackStep3Activity injectAccountFindBackStep3Activity2(
            AccountFindBackStep3Activity instance) {
        PresenterInjector.injectPresenter(instance, (LoginPresenter) LoginPresenterProvider.get());
        return instance;
    }

    // Builds the provider graph; model, module bindings and presenter are cached via DoubleCheck.
    @SuppressWarnings("unchecked")
    private void initialize(final Builder builder) {
        // The app-level providers are created first because the model factory below takes them as
        // arguments; a field still null at that point would be passed in as null.
        this.repositoryManagerProvider = new RepositoryManagerProvider(builder.appComponent);
        this.gsonProvider = new GsonProvider(builder.appComponent);
        this.applicationProvider = new ApplicationProvider(builder.appComponent);
        // DoubleCheck wraps the factory so the first get creates the model and every later get on
        // this component returns that same object.
        this.LoginModelProvider = DoubleCheck.provider(LoginModel_Factory.create(repositoryManagerProvider, gsonProvider, applicationProvider));
        // Depends on LoginModelProvider from the line above; swapping these two statements would
        // hand the factory a null provider.
        this.loginServiceProvider = DoubleCheck.provider(LoginServiceFactory.create(builder.loginModule, LoginModelProvider));
        // Needs only the module, so its place relative to the model line does not matter, but it
        // must come before the presenter line.
        this.apiServiceProvider = DoubleCheck.provider(ApiServiceFactory.create(builder.loginModule));
        // These three are plain pass-through lookups into the AppComponent, assigned here because
        // the presenter factory is their only consumer.
        this.rxErrorHandlerProvider = new RxErrorHandlerProvider(builder.appComponent);
        this.imageLoaderProvider = new ImageLoaderProvider(builder.appComponent);
        this.appManagerProvider = new AppManagerProvider(builder.appComponent);
        // Built last because it consumes six providers assigned above; applicationProvider is the
        // same object already given to the model factory.
        this.LoginPresenterProvider = DoubleCheck.provider(LoginPresenterFactory.create(loginServiceProvider, apiServiceProvider, rxErrorHandlerProvider, applicationProvider, imageLoaderProvider, appManagerProvider));
    }

    /**
     * Collects the two required inputs; the setters can be called in any order and repeated, with
     * the last value kept.
     */
    public static final class Builder {
        private LoginModule loginModule;

        private AppComponent appComponent;

        private Builder() {
        }

        public Builder loginModule(LoginModule loginModule) {
            // Preconditions.checkNotNull throws NullPointerException immediately on null, so a
            // null module fails here rather than at build.
            this.loginModule = Preconditions.checkNotNull(loginModule);
            return this;
        }

        public Builder appComponent(AppComponent appComponent) {
            // Same null rejection as the module setter; the stored AppComponent is later shared by
            // all six adapter providers.
            this.appComponent = Preconditions.checkNotNull(appComponent);
            return this;
        }

        /**
         * Returns the interface type rather than the concrete class. A builder given only an
         * AppComponent fails on the first check with IllegalStateException naming LoginModule, and
         * the AppComponent check is reached only once the module is set.
         */
        public AccountActivityInjector build() {
            if (loginModule == null) {
                throw new IllegalStateException(LoginModule.class.getCanonicalName() + " must be set");
            }
            if (appComponent == null) {
                throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
            }
            return new DaggerLoginComponent(this);
        }
    }

    /**
     * Adapts AppComponent.application to a Provider. get calls the accessor on every invocation
     * and throws NullPointerException with the message below if it returns null.
     */
    private static class ApplicationProvider implements Provider<Application> {
        private final AppComponent appComponent;

        ApplicationProvider(AppComponent appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public Application get() {
            return Preconditions.checkNotNull(appComponent.application(), "Cannot return null from a non-@Nullable component method");
        }
    }

    /**
     * Same adapter shape for Gson; it feeds only the model factory, and a null from
     * appComponent.gson() fails with NullPointerException.
     */
    private static class GsonProvider implements Provider<Gson> {
        private final AppComponent appComponent;

        GsonProvider(AppComponent appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public Gson get() {
            return Preconditions.checkNotNull(appComponent.gson(), "Cannot return null from a non-@Nullable component method");
        }
    }

    /**
     * Adapter for the repository manager, consumed only by the model factory; a null result from
     * the AppComponent throws NullPointerException.
     */
    private static class RepositoryManagerProvider implements Provider<IRepositoryManager> {
        private final AppComponent appComponent;

        RepositoryManagerProvider(AppComponent appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public IRepositoryManager get() {
            return Preconditions.checkNotNull(appComponent.repositoryManager(), "Cannot return null from a non-@Nullable component method");
        }
    }

    /**
     * Adapter for AppManager, consumed only by the presenter factory; get throws
     * NullPointerException if the AppComponent returns null.
     */
    private static class AppManagerProvider implements Provider<AppManager> {
        private final AppComponent appComponent;

        AppManagerProvider(AppComponent appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public AppManager get() {
            return Preconditions.checkNotNull(appComponent.appManager(), "Cannot return null from a non-@Nullable component method");
        }
    }

    /**
     * Adapter for ImageLoader, passed only to the presenter factory, with the same non-null rule
     * enforced on each get.
     */
    private static class ImageLoaderProvider implements Provider<ImageLoader> {
        private final AppComponent appComponent;

        ImageLoaderProvider(AppComponent appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public ImageLoader get() {
            return Preconditions.checkNotNull(appComponent.imageLoader(), "Cannot return null from a non-@Nullable component method");
        }
    }

    /**
     * Adapter for RxErrorHandler, the last argument source for the presenter factory; like the
     * others it re-queries the AppComponent on every get and never caches.
     */
    private static class RxErrorHandlerProvider implements Provider<RxErrorHandler> {
        private final AppComponent appComponent;

        RxErrorHandlerProvider(AppComponent appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public RxErrorHandler get() {
            return Preconditions.checkNotNull(appComponent.rxErrorHandler(), "Cannot return null from a non-@Nullable component method");
        }
    }
}
