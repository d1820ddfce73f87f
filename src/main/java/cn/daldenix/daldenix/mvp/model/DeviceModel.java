package cn.daldenix.daldenix.mvp.model;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import com.jess.arms.di.scope.ActivityScope;
import com.jess.arms.integration.IRepositoryManager;
import com.jess.arms.mvp.BaseModel;

import contract.DeviceContract;
import io.reactivex.Observable;
import util.Logger;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Every method in this class forwards its argument unchanged to the matching call on the Retrofit
 * service obtained from the repository manager and returns that call's Observable. No request is
 * sent until the returned Observable is subscribed.
 */
@ActivityScope
public class DeviceModel extends BaseModel implements DeviceContract {

    public DeviceModel(IRepositoryManager repositoryManager) {
        super(repositoryManager);
    }

    @Override
    public Observable a(RequestBody body) {
        return mRepositoryManager.obtainRetrofitService(api.ApiService.class).a(body);
    }

    @Override
    public Observable d(RequestBody body) {
        return mRepositoryManager.obtainRetrofitService(api.ApiService.class).d(body);
    }

    @Override
    public Observable K(String udid) {
        return mRepositoryManager.obtainRetrofitService(api.ApiService.class).K(udid);
    }

    @Override
    public Observable Q(RequestBody body) {
        return mRepositoryManager.obtainRetrofitService(api.ApiService.class).Q((body));
    }

    /**
     * The contract name and the service method name differ here: c0 is routed to the service's J,
     * so renaming either side has to keep this mapping.
     */
    @Override
    public Observable c0(RequestBody body) {
        return mRepositoryManager.obtainRetrofitService(api.ApiService.class).J(body);
    }

    @Override
    public Observable U(RequestBody body) {
        return mRepositoryManager.obtainRetrofitService(api.ApiService.class).U(body);
    }

    @Override
    public Observable L(RequestBody body) {
        return mRepositoryManager.obtainRetrofitService(api.ApiService.class).L((body));
    }

    @Override
    public Observable f(RequestBody body) {
        return mRepositoryManager.obtainRetrofitService(api.ApiService.class).f(body);
    }

    @Override
    public Observable e(RequestBody body) {
        return mRepositoryManager.obtainRetrofitService(api.ApiService.class).e(body);
    }

    @Override
    public Observable c(RequestBody body) {
        return mRepositoryManager.obtainRetrofitService(api.ApiService.class).c(body);
    }

    @Override
    public Observable u(RequestBody body) {
        return mRepositoryManager.obtainRetrofitService(api.ApiService.class).u(body);
    }

    @Override
    public Observable b(RequestBody body) {
        return mRepositoryManager.obtainRetrofitService(api.ApiService.class).b(body);
    }

    @Override
    public Observable h(RequestBody body) {
        return mRepositoryManager.obtainRetrofitService(api.ApiService.class).h(body);
    }

    @Override
    public Observable r(RequestBody body) {
        return mRepositoryManager.obtainRetrofitService(api.ApiService.class).r(body);
    }

    @Override
    public Observable y(RequestBody body) {
        return mRepositoryManager.obtainRetrofitService(api.ApiService.class).y(body);
    }

    @Override
    public Observable o(RequestBody body) {
        return mRepositoryManager.obtainRetrofitService(api.ApiService.class).o(body);
    }

    @Override
    public Observable w(RequestBody body) {
        return mRepositoryManager.obtainRetrofitService(api.ApiService.class).w(body);
    }

    @Override
    public Observable i(RequestBody body) {
        return mRepositoryManager.obtainRetrofitService(api.ApiService.class).i(body);
    }

    @Override
    public Observable k(RequestBody body) {
        return mRepositoryManager.obtainRetrofitService(api.ApiService.class).k(body);
    }

    /**
     * Unlike most calls here, this one takes a raw string, which is passed to the service as
     * given.
     */
    @Override
    public Observable P(String yunUdidsJson) {
        return mRepositoryManager.obtainRetrofitService(api.ApiService.class).P(yunUdidsJson);
    }

    @Override
    public Observable b0(RequestBody body) {
        return mRepositoryManager.obtainRetrofitService(api.ApiService.class).b0(body);
    }

    @Override
    public Observable e0(RequestBody body) {
        return mRepositoryManager.obtainRetrofitService(api.ApiService.class).e0(body);
    }

    @Override
    public Observable k0(RequestBody body) {
        return mRepositoryManager.obtainRetrofitService(api.ApiService.class).k0(body);
    }

    @Override
    public Observable l(RequestBody body) {
        return mRepositoryManager.obtainRetrofitService(api.ApiService.class).l(body);
    }

    @Override
    public Observable S(RequestBody body) {
        return mRepositoryManager.obtainRetrofitService(api.ApiService.class).S(body);
    }

    @Override
    public Observable Z(RequestBody body) {
        return mRepositoryManager.obtainRetrofitService(api.ApiService.class).Z(body);
    }

    @Override
    public Observable l0(RequestBody body) {
        return mRepositoryManager.obtainRetrofitService(api.ApiService.class).l0(body);
    }

    @Override
    public Observable H(RequestBody body) {
        return mRepositoryManager.obtainRetrofitService(api.ApiService.class).H(body);
    }

    @Override
    public Observable D(RequestBody body) {
        return mRepositoryManager.obtainRetrofitService(api.ApiService.class).D(body);
    }

    @Override
    public Observable B(RequestBody body) {
        return mRepositoryManager.obtainRetrofitService(api.ApiService.class).B(body);
    }

    @Override
    public Observable d0(RequestBody body) {
        return mRepositoryManager.obtainRetrofitService(api.ApiService.class).d0(body);
    }

    @Override
    public Observable A(RequestBody body) {
        return mRepositoryManager.obtainRetrofitService(api.ApiService.class).A(body);
    }

    /**
     * This is the only call in this class that takes a multipart body, so it must be built as
     * MultipartBody and not as a plain RequestBody.
     */
    @Override
    public Observable g(MultipartBody body) {
        return mRepositoryManager.obtainRetrofitService(api.ApiService.class).g(body);
    }

    /**
     * Runs on the lifecycle ON_PAUSE event. It only writes a log line; no resource is actually
     * released here.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    void onPause() {
        Logger.log("Release Resource");
    }

    /**
     * o0 is routed to the service's q0, not to a service method of the same name.
     */
    @Override
    public Observable o0(RequestBody body) {
        return mRepositoryManager.obtainRetrofitService(api.ApiService.class).q0(body);
    }
}
