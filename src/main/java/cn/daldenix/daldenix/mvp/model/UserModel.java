/*
 * Implements UserContract for the user side of the app: weight, height and ruler data, sub-users,
 * units and settings, feedback, Fitbit linking, and file uploads. Each method obtains ServerApi
 * from the repository manager and returns that service's Observable, and the model keeps no state
 * of its own. Three calls carry multipart data instead of a RequestBody. uploadOfflinePack and
 * uploadPhoto take a whole MultipartBody, while uploadLog takes a single MultipartBody.Part. An
 * ON_PAUSE hook only writes a log line.
 */
package cn.daldenix.daldenix.mvp.model;

import cn.daldenix.daldenix.app.http.ServerApi;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import com.jess.arms.di.scope.ActivityScope;
import com.jess.arms.integration.IRepositoryManager;
import com.jess.arms.mvp.BaseModel;

import api.UserContract;
import io.reactivex.Observable;
import logging.Logger;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * User-related calls, all forwarded unchanged to the Retrofit service.
 */
@ActivityScope
public class UserModel extends BaseModel implements UserContract {

    /**
     * The repository manager goes to BaseModel as mRepositoryManager, which every method below
     * reads.
     */
    public UserModel(IRepositoryManager repositoryManager) {
        super(repositoryManager);
    }

    @Override
    public Observable updateCurrentWeight(RequestBody body) {
        // Distinct from updateWeightData and uploadWeightData further down; each of the three maps
        // to its own service method.
        return mRepositoryManager.obtainRetrofitService(ServerApi.class).updateCurrentWeight(body);
    }

    @Override
    public Observable updateBfaType(RequestBody body) {
        return mRepositoryManager.obtainRetrofitService(ServerApi.class).updateBfaType(body);
    }

    @Override
    public Observable updateHeightData(RequestBody body) {
        return mRepositoryManager.obtainRetrofitService(ServerApi.class).updateHeightData(body);
    }

    @Override
    public Observable updateFeedback(RequestBody body) {
        return mRepositoryManager.obtainRetrofitService(ServerApi.class).updateFeedback(body);
    }

    @Override
    public Observable saveSetting(RequestBody body) {
        return mRepositoryManager.obtainRetrofitService(ServerApi.class).saveSetting(body);
    }

    @Override
    public Observable updateFg2001WeightList(RequestBody body) {
        // Forwarded to the service method of the same name; the body is not translated or checked
        // here.
        return mRepositoryManager.obtainRetrofitService(ServerApi.class).updateFg2001WeightList(body);
    }

    @Override
    public Observable deleteWeightDataList(RequestBody body) {
        // A separate service method from deleteWeightData further down, and the model does not
        // choose between them.
        return mRepositoryManager.obtainRetrofitService(ServerApi.class).deleteWeightDataList(body);
    }

    @Override
    public Observable deleteSubUser(RequestBody body) {
        return mRepositoryManager.obtainRetrofitService(ServerApi.class).deleteSubUser(body);
    }

    @Override
    public Observable feedback(RequestBody body) {
        return mRepositoryManager.obtainRetrofitService(ServerApi.class).feedback(body);
    }

    @Override
    public Observable uploadHeightData(RequestBody body) {
        return mRepositoryManager.obtainRetrofitService(ServerApi.class).uploadHeightData(body);
    }

    @Override
    public Observable revokeFitbitToken(RequestBody body) {
        // All the Fitbit calls here are plain forwards (bind, unbind, token status, revoke, weight
        // and fat logging), and no token is held in this model.
        return mRepositoryManager.obtainRetrofitService(ServerApi.class).revokeFitbitToken(body);
    }

    @Override
    public Observable getAberrantData(RequestBody body) {
        return mRepositoryManager.obtainRetrofitService(ServerApi.class).getAberrantData(body);
    }

    @Override
    public Observable getFitbitTokenStatus(RequestBody body) {
        return mRepositoryManager.obtainRetrofitService(ServerApi.class).getFitbitTokenStatus(body);
    }

    @Override
    public Observable getUnknownHeightData(RequestBody body) {
        return mRepositoryManager.obtainRetrofitService(ServerApi.class).getUnknownHeightData(body);
    }

    @Override
    public Observable logFitbitFat(RequestBody body) {
        return mRepositoryManager.obtainRetrofitService(ServerApi.class).logFitbitFat(body);
    }

    @Override
    public Observable logFitbitWeight(RequestBody body) {
        return mRepositoryManager.obtainRetrofitService(ServerApi.class).logFitbitWeight(body);
    }

    @Override
    public Observable modifySubUser(RequestBody body) {
        return mRepositoryManager.obtainRetrofitService(ServerApi.class).modifySubUser(body);
    }

    @Override
    public Observable updateWeightData(RequestBody body) {
        // The same service method backs DeviceModel.updateWeightData and
        // LoginModel.updateWifiDataList.
        return mRepositoryManager.obtainRetrofitService(ServerApi.class).updateWeightData(body);
    }

    @Override
    public Observable setUnit(RequestBody body) {
        return mRepositoryManager.obtainRetrofitService(ServerApi.class).setUnit(body);
    }

    @Override
    public Observable unbindFitbit(RequestBody body) {
        return mRepositoryManager.obtainRetrofitService(ServerApi.class).unbindFitbit(body);
    }

    @Override
    public Observable activateUser(RequestBody body) {
        return mRepositoryManager.obtainRetrofitService(ServerApi.class).activateUser(body);
    }

    @Override
    public Observable addSubUser(RequestBody body) {
        return mRepositoryManager.obtainRetrofitService(ServerApi.class).addSubUser(body);
    }

    @Override
    public Observable bindFitbit(RequestBody body) {
        return mRepositoryManager.obtainRetrofitService(ServerApi.class).bindFitbit(body);
    }

    @Override
    public Observable deleteHchrData(RequestBody body) {
        // deleteHchrData, deleteHeightDataList and deleteRulerData each reach their own service
        // method.
        return mRepositoryManager.obtainRetrofitService(ServerApi.class).deleteHchrData(body);
    }

    @Override
    public Observable deleteHeightDataList(RequestBody body) {
        return mRepositoryManager.obtainRetrofitService(ServerApi.class).deleteHeightDataList(body);
    }

    @Override
    public Observable deleteRulerData(RequestBody body) {
        return mRepositoryManager.obtainRetrofitService(ServerApi.class).deleteRulerData(body);
    }

    @Override
    public Observable uploadRulersData(RequestBody body) {
        return mRepositoryManager.obtainRetrofitService(ServerApi.class).uploadRulersData(body);
    }

    @Override
    public Observable uploadWeightData(RequestBody body) {
        return mRepositoryManager.obtainRetrofitService(ServerApi.class).uploadWeightData(body);
    }

    @Override
    public Observable uploadOfflinePack(MultipartBody multipartBody) {
        // Multipart, like uploadPhoto below; the caller builds the parts, and this model neither
        // reads nor closes them.
        return mRepositoryManager.obtainRetrofitService(ServerApi.class).uploadOfflinePack(multipartBody);
    }

    @Override
    public Observable uploadPhoto(MultipartBody multipartBody) {
        return mRepositoryManager.obtainRetrofitService(ServerApi.class).uploadPhoto(multipartBody);
    }

    @Override
    public Observable deleteWeightData(RequestBody body) {
        return mRepositoryManager.obtainRetrofitService(ServerApi.class).deleteWeightData(body);
    }

    @Override
    public Observable uploadLog(MultipartBody.Part part) {
        // Takes a single part, so the caller sets the form field name and content when building
        // it.
        return mRepositoryManager.obtainRetrofitService(ServerApi.class).uploadLog(part);
    }

    /**
     * Runs only if this model is registered as a Lifecycle observer; it releases nothing and just
     * logs on each pause.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    void onPause() {
        Logger.log("Release Resource");
    }


}
