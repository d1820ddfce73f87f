package cn.daldenix.daldenix.mvp.model;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import com.jess.arms.di.scope.ActivityScope;
import com.jess.arms.integration.IRepositoryManager;
import com.jess.arms.mvp.BaseModel;

import contract.UserContract;
import io.reactivex.Observable;
import util.Logger;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * User-related calls, all forwarded unchanged to the Retrofit service. Several contract names map
 * to differently named service methods, so check the right-hand call before renaming anything.
 */
@ActivityScope
public class UserModel extends BaseModel implements UserContract {

    public UserModel(IRepositoryManager repositoryManager) {
        super(repositoryManager);
    }

    @Override
    public Observable G(RequestBody body) {
        return mRepositoryManager.obtainRetrofitService(api.ApiService.class).G(body);
    }

    @Override
    public Observable W(RequestBody body) {
        return mRepositoryManager.obtainRetrofitService(api.ApiService.class).W(body);
    }

    /**
     * n0 is routed to the service's o0. In the other direction, p0 below goes to the service's n0,
     * so the two names are crossed.
     */
    @Override
    public Observable n0(RequestBody body) {
        return mRepositoryManager.obtainRetrofitService(api.ApiService.class).o0(body);
    }

    @Override
    public Observable R(RequestBody body) {
        return mRepositoryManager.obtainRetrofitService(api.ApiService.class).R(body);
    }

    @Override
    public Observable c(RequestBody body) {
        return mRepositoryManager.obtainRetrofitService(api.ApiService.class).c(body);
    }

    @Override
    public Observable O(RequestBody body) {
        return mRepositoryManager.obtainRetrofitService(api.ApiService.class).O(body);
    }

    @Override
    public Observable g0(RequestBody body) {
        return mRepositoryManager.obtainRetrofitService(api.ApiService.class).g0(body);
    }

    /**
     * s0 is routed to the service's r0, and t0 further down goes to the service's s0. The names
     * are shifted by one letter.
     */
    @Override
    public Observable s0(RequestBody body) {
        return mRepositoryManager.obtainRetrofitService(api.ApiService.class).r0(body);
    }

    @Override
    public Observable i0(RequestBody body) {
        return mRepositoryManager.obtainRetrofitService(api.ApiService.class).i0(body);
    }

    @Override
    public Observable h(RequestBody body) {
        return mRepositoryManager.obtainRetrofitService(api.ApiService.class).h(body);
    }

    @Override
    public Observable N(RequestBody body) {
        return mRepositoryManager.obtainRetrofitService(api.ApiService.class).N(body);
    }

    @Override
    public Observable p(RequestBody body) {
        return mRepositoryManager.obtainRetrofitService(api.ApiService.class).p(body);
    }

    @Override
    public Observable E(RequestBody body) {
        return mRepositoryManager.obtainRetrofitService(api.ApiService.class).E(body);
    }

    @Override
    public Observable M(RequestBody body) {
        return mRepositoryManager.obtainRetrofitService(api.ApiService.class).M(body);
    }

    @Override
    public Observable T(RequestBody body) {
        return mRepositoryManager.obtainRetrofitService(api.ApiService.class).T(body);
    }

    @Override
    public Observable x(RequestBody body) {
        return mRepositoryManager.obtainRetrofitService(api.ApiService.class).x(body);
    }

    @Override
    public Observable Y(RequestBody body) {
        return mRepositoryManager.obtainRetrofitService(api.ApiService.class).Y(body);
    }

    @Override
    public Observable J(RequestBody body) {
        return mRepositoryManager.obtainRetrofitService(api.ApiService.class).J(body);
    }

    @Override
    public Observable C(RequestBody body) {
        return mRepositoryManager.obtainRetrofitService(api.ApiService.class).C(body);
    }

    @Override
    public Observable V(RequestBody body) {
        return mRepositoryManager.obtainRetrofitService(api.ApiService.class).V(body);
    }

    /**
     * q0 is routed to the service's c0, not to the service's q0, which DeviceModel.o0 uses
     * instead.
     */
    @Override
    public Observable q0(RequestBody body) {
        return mRepositoryManager.obtainRetrofitService(api.ApiService.class).c0(body);
    }

    @Override
    public Observable q(RequestBody body) {
        return mRepositoryManager.obtainRetrofitService(api.ApiService.class).q(body);
    }

    @Override
    public Observable v(RequestBody body) {
        return mRepositoryManager.obtainRetrofitService(api.ApiService.class).v(body);
    }

    @Override
    public Observable s(RequestBody body) {
        return mRepositoryManager.obtainRetrofitService(api.ApiService.class).s(body);
    }

    @Override
    public Observable j(RequestBody body) {
        return mRepositoryManager.obtainRetrofitService(api.ApiService.class).j(body);
    }

    @Override
    public Observable p0(RequestBody body) {
        return mRepositoryManager.obtainRetrofitService(api.ApiService.class).n0(body);
    }

    @Override
    public Observable f(RequestBody body) {
        return mRepositoryManager.obtainRetrofitService(api.ApiService.class).f(body);
    }

    @Override
    public Observable a(RequestBody body) {
        return mRepositoryManager.obtainRetrofitService(api.ApiService.class).a(body);
    }

    @Override
    public Observable X(MultipartBody multipartBody) {
        return mRepositoryManager.obtainRetrofitService(api.ApiService.class).X(multipartBody);
    }

    @Override
    public Observable g(MultipartBody multipartBody) {
        return mRepositoryManager.obtainRetrofitService(api.ApiService.class).g(multipartBody);
    }

    @Override
    public Observable t0(RequestBody body) {
        return mRepositoryManager.obtainRetrofitService(api.ApiService.class).s0(body);
    }

    /**
     * Takes a single multipart part rather than a whole multipart body.
     */
    @Override
    public Observable f0(MultipartBody.Part part) {
        return mRepositoryManager.obtainRetrofitService(api.ApiService.class).f0(part);
    }

    /**
     * Only logs on ON_PAUSE; nothing is released.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    void onPause() {
        Logger.log("Release Resource");
    }


}
