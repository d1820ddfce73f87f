/*
 * Builds the object graph that gives a UserPresenter to measurement, history, chart, advice and
 * settings screens. A Builder collects a UserModule and an AppComponent. initialize then chains
 * the providers: AppComponent adapters feed a memoized user model, the model and the module yield
 * a memoized service, and the module alone yields a memoized API. Those two, plus the error
 * handler, app manager and application, feed a memoized presenter. Each public inject method
 * forwards to a private injectMembers helper that fetches that presenter and writes it into the
 * target through one of three injector helpers, chosen by whether the target is a fragment,
 * BfaActivity or another activity.
 */
package component;

import android.app.Application;

import cn.daldenix.daldenix.mvp.presenter.UserPresenter;
import cn.daldenix.daldenix.mvp.presenter.UserPresenterFactory;
import cn.daldenix.daldenix.mvp.model.UserModel_Factory;
import cn.daldenix.daldenix.mvp.ui.activity.AddHeightByCmActivity;
import cn.daldenix.daldenix.mvp.ui.activity.AddHeightByInchActivity;
import cn.daldenix.daldenix.mvp.ui.activity.FillUserInfoActivity;
import cn.daldenix.daldenix.mvp.ui.activity.FitBitActivity;
import cn.daldenix.daldenix.mvp.ui.activity.HeightChartActivity;
import cn.daldenix.daldenix.mvp.ui.activity.HeightDataCalmAct;
import cn.daldenix.daldenix.mvp.ui.activity.HeightHistoryActivity;
import cn.daldenix.daldenix.mvp.ui.activity.HeightMeasureActivity;
import cn.daldenix.daldenix.mvp.ui.activity.HistoryComparisonActivity;
import cn.daldenix.daldenix.mvp.ui.activity.HistoryHorizontalActivity;
import cn.daldenix.daldenix.mvp.ui.activity.KeepBabyMeasureModeActivity;
import cn.daldenix.daldenix.mvp.ui.activity.QuestionSubmitActivity;
import cn.daldenix.daldenix.mvp.ui.activity.RulerHistoryActivity;
import cn.daldenix.daldenix.mvp.ui.activity.RulerMeasureActivity;
import cn.daldenix.daldenix.mvp.ui.activity.SportModeChangeActivity;
import cn.daldenix.daldenix.mvp.ui.activity.TargetWeightSettingActivity;
import cn.daldenix.daldenix.mvp.ui.activity.UnitSettingActivity;
import cn.daldenix.daldenix.mvp.ui.activity.advice.AdviceDrinkActivity;
import cn.daldenix.daldenix.mvp.ui.activity.advice.AdviceDrinkSettingActivity;
import cn.daldenix.daldenix.mvp.ui.activity.advice.AdviceEatActivity;
import cn.daldenix.daldenix.mvp.ui.activity.advice.AdviceExerciseActivity;
import cn.daldenix.daldenix.mvp.ui.activity.advice.AdviceExerciseRecommendSkipjoyActivity;
import cn.daldenix.daldenix.mvp.ui.activity.advice.AdviceExerciseSettingActivity;
import cn.daldenix.daldenix.mvp.ui.activity.feedback.AberrantDataFragment;
import cn.daldenix.daldenix.mvp.ui.activity.feedback.FeedbackDetailActivity;
import cn.daldenix.daldenix.mvp.ui.activity.heart_camera.HCMeasureHistoryActivity;
import cn.daldenix.daldenix.mvp.ui.activity.ruler.AddRulerFragment;
import cn.daldenix.daldenix.mvp.ui.activity.ruler.RulerCustomSetActivity;
import cn.daldenix.daldenix.mvp.ui.activity.ruler.RulerMeasureNewActivity;
import cn.daldenix.daldenix.mvp.ui.fragment.AddGirthFragment;
import cn.daldenix.daldenix.mvp.ui.fragment.AddHeightFragment;
import cn.daldenix.daldenix.mvp.ui.fragment.AddWeightFragment;
import cn.daldenix.daldenix.mvp.ui.fragment.HeightChartFragment;
import cn.daldenix.daldenix.mvp.ui.fragment.MeasureFragment;
import cn.daldenix.daldenix.mvp.ui.fragment.MineFragment;
import cn.daldenix.daldenix.mvp.ui.fragment.WeightChartFragment;
import cn.daldenix.daldenix.test.BfaActivity;
import cn.daldenix.daldenix.app.base.FragmentPresenterInjector;
import cn.daldenix.daldenix.app.base.PresenterInjector;

import com.jess.arms.base.BaseActivity_MembersInjector;
import com.jess.arms.di.component.AppComponent;
import com.jess.arms.integration.AppManager;
import com.jess.arms.integration.IRepositoryManager;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import me.jessyan.rxerrorhandler.core.RxErrorHandler;
import module.UserModule;
import module.UserApiFactory;
import module.UserServiceFactory;

// Injects one shared UserPresenter into the activities and fragments below.
public final class DaggerActivityComponent implements ActivityComponent {
    /**
     * Adapter over appComponent.repositoryManager(); it is the only input to the user model
     * factory.
     */
    private RepositoryManagerProvider repositoryManager;

    /**
     * Raw Provider type, so get() returns Object. DoubleCheck wrapping means the model is built
     * once for each component and then reused.
     */
    private Provider userModel;

    /**
     * Memoized provider, built from the module instance and the memoized user model provider.
     */
    private Provider userService;

    /**
     * Memoized provider that depends only on the module, not on the user model.
     */
    private Provider userApi;

    /**
     * Not wrapped in DoubleCheck, so each get() asks the AppComponent again rather than caching.
     */
    private RxErrorHandlerProvider rxErrorHandler;

    /**
     * Also an uncached pass-through to the AppComponent.
     */
    private AppManagerProvider appManager;

    /**
     * Uncached pass-through that supplies the android Application to the presenter factory.
     */
    private ApplicationProvider application;

    /**
     * Because of DoubleCheck, every get() on one component returns the same UserPresenter. A
     * second component built from the same AppComponent creates a separate presenter.
     */
    private Provider userPresenter;

    /**
     * The Builder constructor is private, so this is the only way to start building a component.
     */
    public static Builder builder() {
        return new Builder();
    }

    /**
     * Private, so instances come only from Builder.build, which has already checked both inputs
     * before initialize reads them.
     */
    private DaggerActivityComponent(Builder builder) {
        initialize(builder);
    }

    /**
     * Both setters must be called before build, in any order; calling a setter twice keeps the
     * last value.
     */
    public static final class Builder {
        private UserModule userModule;
        private AppComponent appComponent;

        private Builder() {
        }

        public ActivityComponent build() {
            // A missing module fails with IllegalStateException and a message built from the
            // canonical name, for example "module.UserModule must be set".
            if (userModule == null) {
                throw new IllegalStateException(UserModule.class.getCanonicalName() + " must be set");
            }
            // This check comes after the module check, so if neither input was set the reported
            // error names UserModule.
            if (appComponent == null) {
                throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
            }
            // initialize copies the builder's two references into providers at once, so calling a
            // setter again after build has no effect on this component.
            return new DaggerActivityComponent(this);
        }

        public Builder appComponent(AppComponent appComponent) {
            // Null is rejected here by Preconditions.checkNotNull with a NullPointerException, so
            // the null check in build only catches a setter that was never called.
            this.appComponent = Preconditions.checkNotNull(appComponent);
            return this;
        }

        /**
         * The UserModule instance is what UserServiceFactory and UserApiFactory call into; it
         * is kept, not copied.
         */
        public Builder userModule(UserModule module) {
            this.userModule = Preconditions.checkNotNull(module);
            return this;
        }
    }

    /**
     * The order of the steps matters. Each factory receives the provider fields as they stand when
     * its create call runs. Moving the userModel step above repositoryManager, for example, would
     * hand UserModel_Factory a null provider.
     */
    private void initialize(final Builder builder) {
        this.repositoryManager = new RepositoryManagerProvider(builder.appComponent);
        // DoubleCheck delays calling the wrapped factory until the first get() and then caches
        // that result for this component.
        this.userModel = DoubleCheck.provider(UserModel_Factory.create(repositoryManager));
        // UserServiceFactory receives the module instance itself together with the already
        // memoized model provider.
        this.userService = DoubleCheck.provider(UserServiceFactory.create(builder.userModule, userModel));
        this.userApi = DoubleCheck.provider(UserApiFactory.create(builder.userModule));
        // The three AppComponent adapters must be assigned before the presenter factory below
        // captures them.
        this.rxErrorHandler = new RxErrorHandlerProvider(builder.appComponent);
        this.appManager = new AppManagerProvider(builder.appComponent);
        this.application = new ApplicationProvider(builder.appComponent);
        // This is the last step because the presenter needs five providers: two memoized (service
        // and API) and three that call through to the AppComponent on every get().
        this.userPresenter = DoubleCheck.provider(UserPresenterFactory.create(userService, userApi, rxErrorHandler, appManager, application));
    }

    @Override
    public void injectAddGirthFragment(AddGirthFragment fragment) {
        // Every public inject method is a one-line delegation; the helper returns the same
        // instance it received, and that return value is discarded.
        injectMembersAddGirthFragment(fragment);
    }

    @Override
    public void injectAddHeightFragment(AddHeightFragment fragment) {
        injectMembersAddHeightFragment(fragment);
    }

    @Override
    public void injectWeightChartFragment(WeightChartFragment fragment) {
        injectMembersWeightChartFragment(fragment);
    }

    @Override
    public void injectHeightChartFragment(HeightChartFragment fragment) {
        injectMembersHeightChartFragment(fragment);
    }

    @Override
    public void injectAddWeightFragment(AddWeightFragment fragment) {
        injectMembersAddWeightFragment(fragment);
    }

    @Override
    public void injectAberrantDataFragment(AberrantDataFragment fragment) {
        // AberrantDataFragment sits under an activity package but is handled as a fragment,
        // through FragmentPresenterInjector.
        injectMembersAberrantDataFragment(fragment);
    }

    @Override
    public void injectHeightHistoryActivity(HeightHistoryActivity activity) {
        injectMembersHeightHistoryActivity(activity);
    }

    @Override
    public void injectRulerMeasureActivity(RulerMeasureActivity activity) {
        injectMembersRulerMeasureActivity(activity);
    }

    @Override
    public void injectHeightChartActivity(HeightChartActivity activity) {
        injectMembersHeightChartActivity(activity);
    }

    @Override
    public void injectUnitSettingActivity(UnitSettingActivity activity) {
        injectMembersUnitSettingActivity(activity);
    }

    @Override
    public void injectRulerCustomSetActivity(RulerCustomSetActivity activity) {
        injectMembersRulerCustomSetActivity(activity);
    }

    @Override
    public void injectAdviceDrinkActivity(AdviceDrinkActivity activity) {
        injectMembersAdviceDrinkActivity(activity);
    }

    @Override
    public void injectAdviceExerciseRecommendSkipjoyActivity(AdviceExerciseRecommendSkipjoyActivity activity) {
        injectMembersAdviceExerciseRecommendSkipjoyActivity(activity);
    }

    @Override
    public void injectTargetWeightSettingActivity(TargetWeightSettingActivity activity) {
        injectMembersTargetWeightSettingActivity(activity);
    }

    @Override
    public void injectRulerHistoryActivity(RulerHistoryActivity activity) {
        injectMembersRulerHistoryActivity(activity);
    }

    @Override
    public void injectFeedbackDetailActivity(FeedbackDetailActivity activity) {
        injectMembersFeedbackDetailActivity(activity);
    }

    @Override
    public void injectFillUserInfoActivity(FillUserInfoActivity activity) {
        injectMembersFillUserInfoActivity(activity);
    }

    @Override
    public void injectAddHeightByInchActivity(AddHeightByInchActivity activity) {
        injectMembersAddHeightByInchActivity(activity);
    }

    @Override
    public void injectQuestionSubmitActivity(QuestionSubmitActivity activity) {
        injectMembersQuestionSubmitActivity(activity);
    }

    @Override
    public void injectAdviceExerciseActivity(AdviceExerciseActivity activity) {
        injectMembersAdviceExerciseActivity(activity);
    }

    @Override
    public void injectSportModeChangeActivity(SportModeChangeActivity activity) {
        injectMembersSportModeChangeActivity(activity);
    }

    /**
     * BfaActivity is the one target injected through
     * BaseActivity_MembersInjector.injectMPresenter instead of PresenterInjector.
     */
    @Override
    public void injectBfaActivity(BfaActivity activity) {
        injectMembersBfaActivity(activity);
    }

    @Override
    public void injectRulerMeasureNewActivity(RulerMeasureNewActivity activity) {
        injectMembersRulerMeasureNewActivity(activity);
    }

    @Override
    public void injectHeightMeasureActivity(HeightMeasureActivity activity) {
        injectMembersHeightMeasureActivity(activity);
    }

    @Override
    public void injectKeepBabyMeasureModeActivity(KeepBabyMeasureModeActivity activity) {
        injectMembersKeepBabyMeasureModeActivity(activity);
    }

    @Override
    public void injectAddHeightByCmActivity(AddHeightByCmActivity activity) {
        injectMembersAddHeightByCmActivity(activity);
    }

    @Override
    public void injectHeightDataCalmAct(HeightDataCalmAct act) {
        injectMembersHeightDataCalmAct(act);
    }

    @Override
    public void injectAdviceEatActivity(AdviceEatActivity activity) {
        injectMembersAdviceEatActivity(activity);
    }

    @Override
    public void injectFitBitActivity(FitBitActivity activity) {
        injectMembersFitBitActivity(activity);
    }

    @Override
    public void injectHCMeasureHistoryActivity(HCMeasureHistoryActivity activity) {
        injectMembersHCMeasureHistoryActivity(activity);
    }

    @Override
    public void injectAdviceExerciseSettingActivity(AdviceExerciseSettingActivity activity) {
        injectMembersAdviceExerciseSettingActivity(activity);
    }

    @Override
    public void injectAdviceDrinkSettingActivity(AdviceDrinkSettingActivity activity) {
        injectMembersAdviceDrinkSettingActivity(activity);
    }

    @Override
    public void injectMeasureFragment(MeasureFragment fragment) {
        // Fragments and activities injected by this component receive the identical presenter
        // object, so any state kept in the presenter is shared between them.
        injectMembersMeasureFragment(fragment);
    }

    @Override
    public void injectAddRulerFragment(AddRulerFragment fragment) {
        injectMembersAddRulerFragment(fragment);
    }

    @Override
    public void injectMineFragment(MineFragment fragment) {
        injectMembersMineFragment(fragment);
    }

    @Override
    public void injectHistoryComparisonActivity(HistoryComparisonActivity activity) {
        injectMembersHistoryComparisonActivity(activity);
    }

    @Override
    public void injectHistoryHorizontalActivity(HistoryHorizontalActivity activity) {
        injectMembersHistoryHorizontalActivity(activity);
    }

    /**
     * The first userPresenter.get() on a component, whichever target triggers it, makes
     * DoubleCheck run the presenter factory. Every later call returns the cached presenter.
     */
    private AberrantDataFragment injectMembersAberrantDataFragment(AberrantDataFragment instance) {
        // The cast is needed because the raw Provider returns Object; if the factory produced
        // another type, a ClassCastException would surface here.
        FragmentPresenterInjector.injectPresenter(instance, (UserPresenter) userPresenter.get());
        return instance;
    }

    /**
     * Fragment helpers differ from activity helpers only in calling FragmentPresenterInjector
     * instead of PresenterInjector.
     */
    private AddGirthFragment injectMembersAddGirthFragment(AddGirthFragment instance) {
        FragmentPresenterInjector.injectPresenter(instance, (UserPresenter) userPresenter.get());
        return instance;
    }

    private AddHeightByCmActivity injectMembersAddHeightByCmActivity(AddHeightByCmActivity instance) {
        // Activity targets other than BfaActivity go through PresenterInjector with the same
        // cached presenter.
        PresenterInjector.injectPresenter(instance, (UserPresenter) userPresenter.get());
        return instance;
    }

    private AddHeightByInchActivity injectMembersAddHeightByInchActivity(AddHeightByInchActivity instance) {
        PresenterInjector.injectPresenter(instance, (UserPresenter) userPresenter.get());
        return instance;
    }

    private AddHeightFragment injectMembersAddHeightFragment(AddHeightFragment instance) {
        FragmentPresenterInjector.injectPresenter(instance, (UserPresenter) userPresenter.get());
        return instance;
    }

    private AddRulerFragment injectMembersAddRulerFragment(AddRulerFragment instance) {
        FragmentPresenterInjector.injectPresenter(instance, (UserPresenter) userPresenter.get());
        return instance;
    }

    private AddWeightFragment injectMembersAddWeightFragment(AddWeightFragment instance) {
        FragmentPresenterInjector.injectPresenter(instance, (UserPresenter) userPresenter.get());
        return instance;
    }

    private AdviceDrinkActivity injectMembersAdviceDrinkActivity(AdviceDrinkActivity instance) {
        PresenterInjector.injectPresenter(instance, (UserPresenter) userPresenter.get());
        return instance;
    }

    private AdviceDrinkSettingActivity injectMembersAdviceDrinkSettingActivity(AdviceDrinkSettingActivity instance) {
        PresenterInjector.injectPresenter(instance, (UserPresenter) userPresenter.get());
        return instance;
    }

    private AdviceEatActivity injectMembersAdviceEatActivity(AdviceEatActivity instance) {
        PresenterInjector.injectPresenter(instance, (UserPresenter) userPresenter.get());
        return instance;
    }

    private AdviceExerciseActivity injectMembersAdviceExerciseActivity(AdviceExerciseActivity instance) {
        PresenterInjector.injectPresenter(instance, (UserPresenter) userPresenter.get());
        return instance;
    }

    private AdviceExerciseRecommendSkipjoyActivity injectMembersAdviceExerciseRecommendSkipjoyActivity(AdviceExerciseRecommendSkipjoyActivity instance) {
        PresenterInjector.injectPresenter(instance, (UserPresenter) userPresenter.get());
        return instance;
    }

    private AdviceExerciseSettingActivity injectMembersAdviceExerciseSettingActivity(AdviceExerciseSettingActivity instance) {
        PresenterInjector.injectPresenter(instance, (UserPresenter) userPresenter.get());
        return instance;
    }

    /**
     * Uses BaseActivity_MembersInjector.injectMPresenter rather than PresenterInjector, unlike
     * every other activity here.
     */
    private BfaActivity injectMembersBfaActivity(BfaActivity instance) {
        BaseActivity_MembersInjector.injectMPresenter(instance, (UserPresenter) userPresenter.get());
        return instance;
    }

    /**
     * Same pattern as the other activity helpers: one presenter fetch and one PresenterInjector
     * call.
     */
    private FeedbackDetailActivity injectMembersFeedbackDetailActivity(FeedbackDetailActivity instance) {
        PresenterInjector.injectPresenter(instance, (UserPresenter) userPresenter.get());
        return instance;
    }

    private FillUserInfoActivity injectMembersFillUserInfoActivity(FillUserInfoActivity instance) {
        PresenterInjector.injectPresenter(instance, (UserPresenter) userPresenter.get());
        return instance;
    }

    private FitBitActivity injectMembersFitBitActivity(FitBitActivity instance) {
        PresenterInjector.injectPresenter(instance, (UserPresenter) userPresenter.get());
        return instance;
    }

    private HCMeasureHistoryActivity injectMembersHCMeasureHistoryActivity(HCMeasureHistoryActivity instance) {
        PresenterInjector.injectPresenter(instance, (UserPresenter) userPresenter.get());
        return instance;
    }

    private HeightChartActivity injectMembersHeightChartActivity(HeightChartActivity instance) {
        PresenterInjector.injectPresenter(instance, (UserPresenter) userPresenter.get());
        return instance;
    }

    private HeightChartFragment injectMembersHeightChartFragment(HeightChartFragment instance) {
        FragmentPresenterInjector.injectPresenter(instance, (UserPresenter) userPresenter.get());
        return instance;
    }

    private HeightDataCalmAct injectMembersHeightDataCalmAct(HeightDataCalmAct instance) {
        PresenterInjector.injectPresenter(instance, (UserPresenter) userPresenter.get());
        return instance;
    }

    private HeightHistoryActivity injectMembersHeightHistoryActivity(HeightHistoryActivity instance) {
        PresenterInjector.injectPresenter(instance, (UserPresenter) userPresenter.get());
        return instance;
    }

    private HeightMeasureActivity injectMembersHeightMeasureActivity(HeightMeasureActivity instance) {
        PresenterInjector.injectPresenter(instance, (UserPresenter) userPresenter.get());
        return instance;
    }

    private HistoryComparisonActivity injectMembersHistoryComparisonActivity(HistoryComparisonActivity instance) {
        PresenterInjector.injectPresenter(instance, (UserPresenter) userPresenter.get());
        return instance;
    }

    private HistoryHorizontalActivity injectMembersHistoryHorizontalActivity(HistoryHorizontalActivity instance) {
        PresenterInjector.injectPresenter(instance, (UserPresenter) userPresenter.get());
        return instance;
    }

    private KeepBabyMeasureModeActivity injectMembersKeepBabyMeasureModeActivity(KeepBabyMeasureModeActivity instance) {
        PresenterInjector.injectPresenter(instance, (UserPresenter) userPresenter.get());
        return instance;
    }

    private MeasureFragment injectMembersMeasureFragment(MeasureFragment instance) {
        FragmentPresenterInjector.injectPresenter(instance, (UserPresenter) userPresenter.get());
        return instance;
    }

    private MineFragment injectMembersMineFragment(MineFragment instance) {
        FragmentPresenterInjector.injectPresenter(instance, (UserPresenter) userPresenter.get());
        return instance;
    }

    private QuestionSubmitActivity injectMembersQuestionSubmitActivity(QuestionSubmitActivity instance) {
        PresenterInjector.injectPresenter(instance, (UserPresenter) userPresenter.get());
        return instance;
    }

    private RulerCustomSetActivity injectMembersRulerCustomSetActivity(RulerCustomSetActivity instance) {
        PresenterInjector.injectPresenter(instance, (UserPresenter) userPresenter.get());
        return instance;
    }

    private RulerHistoryActivity injectMembersRulerHistoryActivity(RulerHistoryActivity instance) {
        PresenterInjector.injectPresenter(instance, (UserPresenter) userPresenter.get());
        return instance;
    }

    private RulerMeasureActivity injectMembersRulerMeasureActivity(RulerMeasureActivity instance) {
        PresenterInjector.injectPresenter(instance, (UserPresenter) userPresenter.get());
        return instance;
    }

    private RulerMeasureNewActivity injectMembersRulerMeasureNewActivity(RulerMeasureNewActivity instance) {
        PresenterInjector.injectPresenter(instance, (UserPresenter) userPresenter.get());
        return instance;
    }

    private SportModeChangeActivity injectMembersSportModeChangeActivity(SportModeChangeActivity instance) {
        PresenterInjector.injectPresenter(instance, (UserPresenter) userPresenter.get());
        return instance;
    }

    private TargetWeightSettingActivity injectMembersTargetWeightSettingActivity(TargetWeightSettingActivity instance) {
        PresenterInjector.injectPresenter(instance, (UserPresenter) userPresenter.get());
        return instance;
    }

    private UnitSettingActivity injectMembersUnitSettingActivity(UnitSettingActivity instance) {
        PresenterInjector.injectPresenter(instance, (UserPresenter) userPresenter.get());
        return instance;
    }

    /**
     * This last fragment helper matches the others: a cached presenter handed to
     * FragmentPresenterInjector.
     */
    private WeightChartFragment injectMembersWeightChartFragment(WeightChartFragment instance) {
        FragmentPresenterInjector.injectPresenter(instance, (UserPresenter) userPresenter.get());
        return instance;
    }

    /**
     * Exposes one AppComponent accessor as a Provider. It stores the component and fetches on
     * every get(), never caching, so caching happens only where initialize adds DoubleCheck.
     */
    private static class RepositoryManagerProvider implements Provider {
        private final AppComponent appComponent;

        RepositoryManagerProvider(AppComponent appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public IRepositoryManager get() {
            // A null from the accessor becomes a NullPointerException with this message, instead
            // of reaching the model factory as null.
            return Preconditions.checkNotNull(appComponent.repositoryManager(), "Cannot return null from a non-@Nullable component method");
        }
    }

    /**
     * Same adapter pattern, fetching the error handler from the AppComponent on each get().
     */
    private static class RxErrorHandlerProvider implements Provider {
        private final AppComponent appComponent;

        RxErrorHandlerProvider(AppComponent appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public RxErrorHandler get() {
            // A null handler is rejected here rather than being passed to the presenter factory.
            return Preconditions.checkNotNull(appComponent.rxErrorHandler(), "Cannot return null from a non-@Nullable component method");
        }
    }

    private static class AppManagerProvider implements Provider {
        private final AppComponent appComponent;

        AppManagerProvider(AppComponent appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public AppManager get() {
            // A null AppManager from the component fails here with the same message.
            return Preconditions.checkNotNull(appComponent.appManager(), "Cannot return null from a non-@Nullable component method");
        }
    }

    private static class ApplicationProvider implements Provider {
        private final AppComponent appComponent;

        ApplicationProvider(AppComponent appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public Application get() {
            // A null Application likewise fails here instead of reaching the presenter.
            return Preconditions.checkNotNull(appComponent.application(), "Cannot return null from a non-@Nullable component method");
        }
    }
}
