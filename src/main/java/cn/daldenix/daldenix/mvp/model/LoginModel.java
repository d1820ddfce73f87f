/*
 * Implements LoginApi by forwarding each account call to the same-named ServerApi method with the
 * body unchanged. These cover registration, password and code login, verification codes, password
 * and account reset, account deletion and logout; updateWifiDataList is the one exception to the
 * same-name rule. The constructor does not set gson or application. LoginModel_Factory fills them
 * through LoginModel_MembersInjector right after construction, and onDestroy clears them, so they
 * are null before injection and after teardown.
 */
package cn.daldenix.daldenix.mvp.model;

import cn.daldenix.daldenix.app.http.ServerApi;

import android.app.Application;

import com.google.gson.Gson;
import com.jess.arms.di.scope.ActivityScope;
import com.jess.arms.integration.IRepositoryManager;
import com.jess.arms.mvp.BaseModel;

import api.LoginApi;
import io.reactivex.Observable;

import okhttp3.RequestBody;

@ActivityScope
public class LoginModel extends BaseModel implements LoginApi {
    /**
     * Package-private so that LoginModel_MembersInjector, in the same package, can assign it
     * directly.
     */
    Gson gson;
    Application application;

    public LoginModel(IRepositoryManager repositoryManager) {
        super(repositoryManager);
    }

    @Override
    public Observable register(RequestBody body) {
        return mRepositoryManager.obtainRetrofitService(ServerApi.class).register(body);
    }

    @Override
    public Observable thirdLogin(RequestBody body) {
        // DeviceModel.thirdLogin exposes the same service method.
        return mRepositoryManager.obtainRetrofitService(ServerApi.class).thirdLogin(body);
    }

    @Override
    public Observable loginByCode(RequestBody body) {
        return mRepositoryManager.obtainRetrofitService(ServerApi.class).loginByCode(body);
    }

    @Override
    public Observable login(RequestBody body) {
        return mRepositoryManager.obtainRetrofitService(ServerApi.class).login(body);
    }

    @Override
    public Observable syncData(RequestBody body) {
        return mRepositoryManager.obtainRetrofitService(ServerApi.class).syncData(body);
    }

    @Override
    public Observable modifyAccount(RequestBody body) {
        return mRepositoryManager.obtainRetrofitService(ServerApi.class).modifyAccount( body);
    }

    @Override
    public Observable getVerifyCode(RequestBody body) {
        // getVerifyCode, verifyCode and checkEmailCode are separate forwards, and this model
        // enforces no order between requesting a code and checking it.
        return mRepositoryManager.obtainRetrofitService(ServerApi.class).getVerifyCode(body);
    }

    @Override
    public Observable verifyCode(RequestBody body) {
        return mRepositoryManager.obtainRetrofitService(ServerApi.class).verifyCode(body);
    }

    @Override
    public Observable resetPassword(RequestBody body) {
        return mRepositoryManager.obtainRetrofitService(ServerApi.class).resetPassword(body);
    }

    @Override
    public Observable resetAccount(RequestBody body) {
        return mRepositoryManager.obtainRetrofitService(ServerApi.class).resetAccount(body);
    }

    @Override
    public Observable deleteAccount(RequestBody body) {
        return mRepositoryManager.obtainRetrofitService(ServerApi.class).deleteAccount(body);
    }

    @Override
    public Observable sendEmailCode(RequestBody body) {
        return mRepositoryManager.obtainRetrofitService(ServerApi.class).sendEmailCode( body);
    }

    @Override
    public Observable logout(RequestBody body) {
        return mRepositoryManager.obtainRetrofitService(ServerApi.class).logout( body);
    }

    /**
     * Goes to the service's updateWeightData, the weight-list upload that UserModel and
     * DeviceModel use too.
     */
    @Override
    public Observable updateWifiDataList(RequestBody body) {
        return mRepositoryManager.obtainRetrofitService(ServerApi.class).updateWeightData(body);
    }

    @Override
    public Observable checkEmailCode(RequestBody body) {
        return mRepositoryManager.obtainRetrofitService(ServerApi.class).checkEmailCode(body);
    }

    /**
     * The base class teardown runs first, then both injected references are dropped, so this model
     * no longer keeps the Application or Gson reachable.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        this.gson = null;
        this.application = null;
    }
}
