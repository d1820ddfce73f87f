/*
 * Declares the network calls for configuration, feedback, login and token refresh, settings,
 * measurement uploads, device binding and unbinding, OTA checks and third-party login. Each
 * returns an RxJava Observable that runs the request when subscribed to. The interface holds no
 * state and needs no call order; most methods take a RequestBody and emit an untyped item.
 */
package api;

import com.jess.arms.mvp.IModel;

import io.reactivex.Observable;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.http.Url;

/**
 * Request methods returning RxJava observables. Most return a raw Observable, so callers must cast
 * the emitted item. This is the DevicePresenter's model, which DeviceModel implements.
 */
public interface ApiService extends IModel {

    Observable getConfigs(RequestBody requestBody);

    Observable getFeedbackList(RequestBody requestBody);

    Observable syncData(RequestBody requestBody);

    Observable login(RequestBody requestBody);

    Observable<ResponseBody> downloadFile(@Url String url);

    Observable refreshToken(RequestBody requestBody);

    Observable<ResponseBody> fetchUrl(@Url String url);

    Observable saveSetting(RequestBody requestBody);

    Observable getSettings(RequestBody requestBody);

    Observable updateWeightData(RequestBody requestBody);

    Observable uploadRulersData(RequestBody requestBody);

    Observable uploadWeightData(RequestBody requestBody);

    Observable uploadHeightData(RequestBody requestBody);

    Observable uploadHrData(RequestBody requestBody);

    Observable deleteFeedbackDatas(RequestBody requestBody);

    Observable bindDevice(RequestBody requestBody);

    Observable getDeviceInfo(RequestBody requestBody);

    Observable bindV1(RequestBody requestBody);

    Observable bindV2(RequestBody requestBody);

    Observable scanBindDevice(RequestBody requestBody);

    Observable queryDeviceBind(RequestBody requestBody);

    /**
     * The only method in this interface that takes a MultipartBody, so the caller must build the
     * photo upload as form parts.
     */
    Observable uploadPhoto(MultipartBody body);

    Observable uploadDeviceData(RequestBody requestBody);

    Observable bindMsUid(RequestBody requestBody);

    Observable uploadWeightDeviceDatas(RequestBody requestBody);

    Observable unbindDevice(RequestBody requestBody);

    Observable unbindRemoteScale(RequestBody requestBody);

    Observable modifyDeviceName(RequestBody requestBody);

    Observable updateDeviceInfo(RequestBody requestBody);

    Observable refreshDeviceData(RequestBody requestBody);

    Observable checkOtaUpdate(RequestBody requestBody);

    Observable getDevicePdfList(RequestBody requestBody);

    Observable getOpenAuthInfo(RequestBody requestBody);

    Observable thirdLogin(RequestBody requestBody);

}
