/*
 * Implements ApiService as a thin pass-through. Each method looks up the Retrofit ServerApi from
 * the repository manager, calls the method of the same name with the argument unchanged, and
 * returns that Observable as is. The model holds no request state, so calls may come in any order,
 * and no schedulers or error handling are applied here; that is left to whoever subscribes. Most
 * calls take a RequestBody, while downloadFile and fetchUrl take a URL string and uploadPhoto
 * takes a MultipartBody. The only other member is an ON_PAUSE hook that writes a log line.
 */
package cn.daldenix.daldenix.mvp.model;

import cn.daldenix.daldenix.app.http.ServerApi;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import com.jess.arms.di.scope.ActivityScope;
import com.jess.arms.integration.IRepositoryManager;
import com.jess.arms.mvp.BaseModel;

import api.ApiService;
import io.reactivex.Observable;
import logging.Logger;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * The scope annotation governs sharing only when a Dagger component binds this model;
 * DeviceModel_Factory on its own builds a new instance on each get.
 */
@ActivityScope
public class DeviceModel extends BaseModel implements ApiService {

    /**
     * Every method here reads mRepositoryManager, which this super call hands to BaseModel.
     */
    public DeviceModel(IRepositoryManager repositoryManager) {
        super(repositoryManager);
    }

    @Override
    public Observable uploadWeightData(RequestBody body) {
        // The service is looked up on each call rather than kept in a field, so this model holds
        // no reference to it beyond the repository manager.
        return mRepositoryManager.obtainRetrofitService(ServerApi.class).uploadWeightData(body);
    }

    @Override
    public Observable syncData(RequestBody body) {
        return mRepositoryManager.obtainRetrofitService(ServerApi.class).syncData(body);
    }

    @Override
    public Observable downloadFile(String url) {
        // Takes a URL string instead of a body, and the value goes to the service unchanged.
        return mRepositoryManager.obtainRetrofitService(ServerApi.class).downloadFile(url);
    }

    @Override
    public Observable getConfigs(RequestBody body) {
        return mRepositoryManager.obtainRetrofitService(ServerApi.class).getConfigs((body));
    }

    /**
     * The weight-list upload that LoginModel and UserModel use too.
     */
    @Override
    public Observable updateWeightData(RequestBody body) {
        return mRepositoryManager.obtainRetrofitService(ServerApi.class).updateWeightData(body);
    }

    @Override
    public Observable getFeedbackList(RequestBody body) {
        return mRepositoryManager.obtainRetrofitService(ServerApi.class).getFeedbackList(body);
    }

    @Override
    public Observable refreshToken(RequestBody body) {
        // Forwarded as is; this model neither reads nor stores any token from the response.
        return mRepositoryManager.obtainRetrofitService(ServerApi.class).refreshToken((body));
    }

    @Override
    public Observable uploadRulersData(RequestBody body) {
        return mRepositoryManager.obtainRetrofitService(ServerApi.class).uploadRulersData(body);
    }

    @Override
    public Observable login(RequestBody body) {
        // LoginModel.login forwards to the same service method, so both models reach one endpoint.
        return mRepositoryManager.obtainRetrofitService(ServerApi.class).login(body);
    }

    @Override
    public Observable saveSetting(RequestBody body) {
        // UserModel.saveSetting calls the same service method.
        return mRepositoryManager.obtainRetrofitService(ServerApi.class).saveSetting(body);
    }

    @Override
    public Observable getSettings(RequestBody body) {
        return mRepositoryManager.obtainRetrofitService(ServerApi.class).getSettings(body);
    }

    @Override
    public Observable thirdLogin(RequestBody body) {
        // Same service method as LoginModel.thirdLogin.
        return mRepositoryManager.obtainRetrofitService(ServerApi.class).thirdLogin(body);
    }

    @Override
    public Observable uploadHeightData(RequestBody body) {
        // Also reachable through UserModel.uploadHeightData, as are uploadRulersData and
        // uploadWeightData above.
        return mRepositoryManager.obtainRetrofitService(ServerApi.class).uploadHeightData(body);
    }

    @Override
    public Observable uploadHrData(RequestBody body) {
        return mRepositoryManager.obtainRetrofitService(ServerApi.class).uploadHrData(body);
    }

    @Override
    public Observable deleteFeedbackDatas(RequestBody body) {
        return mRepositoryManager.obtainRetrofitService(ServerApi.class).deleteFeedbackDatas(body);
    }

    @Override
    public Observable bindDevice(RequestBody body) {
        return mRepositoryManager.obtainRetrofitService(ServerApi.class).bindDevice(body);
    }

    @Override
    public Observable getDeviceInfo(RequestBody body) {
        return mRepositoryManager.obtainRetrofitService(ServerApi.class).getDeviceInfo(body);
    }

    @Override
    public Observable bindV1(RequestBody body) {
        // bindV1 and bindV2 are separate service methods, and nothing here picks between them, so
        // the caller chooses.
        return mRepositoryManager.obtainRetrofitService(ServerApi.class).bindV1(body);
    }

    @Override
    public Observable bindV2(RequestBody body) {
        return mRepositoryManager.obtainRetrofitService(ServerApi.class).bindV2(body);
    }

    /**
     * Unlike most calls here, this one takes the address of the file to fetch, which is passed to the service as
     * given.
     */
    @Override
    public Observable fetchUrl(String url) {
        return mRepositoryManager.obtainRetrofitService(ServerApi.class).fetchUrl(url);
    }

    @Override
    public Observable scanBindDevice(RequestBody body) {
        return mRepositoryManager.obtainRetrofitService(ServerApi.class).scanBindDevice(body);
    }

    @Override
    public Observable queryDeviceBind(RequestBody body) {
        return mRepositoryManager.obtainRetrofitService(ServerApi.class).queryDeviceBind(body);
    }

    @Override
    public Observable uploadDeviceData(RequestBody body) {
        return mRepositoryManager.obtainRetrofitService(ServerApi.class).uploadDeviceData(body);
    }

    @Override
    public Observable bindMsUid(RequestBody body) {
        return mRepositoryManager.obtainRetrofitService(ServerApi.class).bindMsUid(body);
    }

    @Override
    public Observable uploadWeightDeviceDatas(RequestBody body) {
        return mRepositoryManager.obtainRetrofitService(ServerApi.class).uploadWeightDeviceDatas(body);
    }

    @Override
    public Observable unbindDevice(RequestBody body) {
        return mRepositoryManager.obtainRetrofitService(ServerApi.class).unbindDevice(body);
    }

    @Override
    public Observable unbindRemoteScale(RequestBody body) {
        return mRepositoryManager.obtainRetrofitService(ServerApi.class).unbindRemoteScale(body);
    }

    @Override
    public Observable modifyDeviceName(RequestBody body) {
        return mRepositoryManager.obtainRetrofitService(ServerApi.class).modifyDeviceName(body);
    }

    @Override
    public Observable updateDeviceInfo(RequestBody body) {
        return mRepositoryManager.obtainRetrofitService(ServerApi.class).updateDeviceInfo(body);
    }

    @Override
    public Observable refreshDeviceData(RequestBody body) {
        return mRepositoryManager.obtainRetrofitService(ServerApi.class).refreshDeviceData(body);
    }

    @Override
    public Observable checkOtaUpdate(RequestBody body) {
        return mRepositoryManager.obtainRetrofitService(ServerApi.class).checkOtaUpdate(body);
    }

    @Override
    public Observable getDevicePdfList(RequestBody body) {
        return mRepositoryManager.obtainRetrofitService(ServerApi.class).getDevicePdfList(body);
    }

    @Override
    public Observable uploadPhoto(MultipartBody body) {
        // Takes a MultipartBody rather than a RequestBody; UserModel.uploadPhoto calls the same
        // service method.
        return mRepositoryManager.obtainRetrofitService(ServerApi.class).uploadPhoto(body);
    }

    /**
     * Runs only if this model is added as an observer to a Lifecycle; it frees nothing and just
     * logs on each pause.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    void onPause() {
        Logger.log("Release Resource");
    }

    @Override
    public Observable getOpenAuthInfo(RequestBody body) {
        return mRepositoryManager.obtainRetrofitService(ServerApi.class).getOpenAuthInfo(body);
    }
}
