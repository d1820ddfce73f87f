package cn.daldenix.daldenix.mvp.model;

import android.app.Application;

import com.google.gson.Gson;
import com.jess.arms.di.scope.ActivityScope;
import com.jess.arms.integration.IRepositoryManager;
import com.jess.arms.mvp.BaseModel;

import contract.LoginApi;
import io.reactivex.Observable;

import okhttp3.RequestBody;

/**
 * Login-related calls. Each one forwards its body unchanged to the Retrofit service. The gson and
 * application fields are filled after construction by the members injector, so they are null
 * inside the constructor.
 */
@ActivityScope
public class LoginModel extends BaseModel implements LoginApi {
    Gson gson;
    Application application;

    public LoginModel(IRepositoryManager repositoryManager) {
        super(repositoryManager);
    }

    @Override
    public Observable m(RequestBody body) {
        return mRepositoryManager.obtainRetrofitService(api.ApiService.class).m(body);
    }

    @Override
    public Observable b(RequestBody body) {
        return mRepositoryManager.obtainRetrofitService(api.ApiService.class).b(body);
    }

    @Override
    public Observable m0(RequestBody body) {
        return mRepositoryManager.obtainRetrofitService(api.ApiService.class).m0(body);
    }

    @Override
    public Observable e(RequestBody body) {
        return mRepositoryManager.obtainRetrofitService(api.ApiService.class).e(body);
    }

    @Override
    public Observable d(RequestBody body) {
        return mRepositoryManager.obtainRetrofitService(api.ApiService.class).d(body);
    }

    @Override
    public Observable n(RequestBody body) {
        return mRepositoryManager.obtainRetrofitService(api.ApiService.class).n( body);
    }

    @Override
    public Observable t(RequestBody body) {
        return mRepositoryManager.obtainRetrofitService(api.ApiService.class).t(body);
    }

    @Override
    public Observable h0(RequestBody body) {
        return mRepositoryManager.obtainRetrofitService(api.ApiService.class).h0(body);
    }

    @Override
    public Observable z(RequestBody body) {
        return mRepositoryManager.obtainRetrofitService(api.ApiService.class).z(body);
    }

    @Override
    public Observable F(RequestBody body) {
        return mRepositoryManager.obtainRetrofitService(api.ApiService.class).F(body);
    }

    @Override
    public Observable j0(RequestBody body) {
        return mRepositoryManager.obtainRetrofitService(api.ApiService.class).j0(body);
    }

    @Override
    public Observable a0(RequestBody body) {
        return mRepositoryManager.obtainRetrofitService(api.ApiService.class).a0( body);
    }

    @Override
    public Observable I(RequestBody body) {
        return mRepositoryManager.obtainRetrofitService(api.ApiService.class).I( body);
    }

    /**
     * c0 maps to the service's J, the same target that DeviceModel.c0 and UserModel.J use.
     */
    @Override
    public Observable c0(RequestBody body) {
        return mRepositoryManager.obtainRetrofitService(api.ApiService.class).J(body);
    }

    /**
     * r0 is routed to the service's p0.
     */
    @Override
    public Observable r0(RequestBody body) {
        return mRepositoryManager.obtainRetrofitService(api.ApiService.class).p0(body);
    }

    /**
     * Clears the injected references after the base cleanup so this model keeps no hold on the
     * Application. Any use of them after destroy sees null.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        this.gson = null;
        this.application = null;
    }
}
