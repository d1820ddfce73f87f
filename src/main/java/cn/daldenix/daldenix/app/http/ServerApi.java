/*
 * Declares every backend call the app makes as a Retrofit method that returns a cold RxJava
 * Observable: no request goes out until it is subscribed, and each subscription sends it again.
 * Almost all calls POST a prepared RequestBody and get back a BaseResponse whose data type varies
 * by endpoint. The Fitbit calls get Fitbit's own types instead, the uploads send multipart bodies,
 * and two GET calls take a full URL and return the raw body. Paths have no leading slash, so they
 * join the base URL's path rather than its host root.
 */
package cn.daldenix.daldenix.app.http;

import cn.daldenix.daldenix.app.base.BaseResponse;
import cn.daldenix.daldenix.mvp.model.entity.HeightInfo;
import cn.daldenix.daldenix.mvp.model.entity.UserSetting;
import cn.daldenix.daldenix.mvp.model.entity.WeightInfo;
import cn.daldenix.daldenix.mvp.model.response.AgreementResponse;
import cn.daldenix.daldenix.mvp.model.response.DeviceOperatingResponse;
import cn.daldenix.daldenix.mvp.model.response.DevicePdfResponse;
import cn.daldenix.daldenix.mvp.model.response.FitBitFatResp;
import cn.daldenix.daldenix.mvp.model.response.FitBitWeightResp;
import cn.daldenix.daldenix.mvp.model.response.OTAUpdateResponse;
import cn.daldenix.daldenix.mvp.model.response.RefrshTokenResp;
import cn.daldenix.daldenix.mvp.model.response.RegisterOrLoginResponse;
import cn.daldenix.daldenix.mvp.model.response.SettingResp;
import cn.daldenix.daldenix.mvp.model.response.UserOperatingResponse;
import cn.daldenix.daldenix.mvp.model.response.VerifyCodeResponse;
import cn.daldenix.daldenix.mvp.ui.activity.feedback.QuestionInfo;

import io.reactivex.Observable;

import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Url;

import share.CommonResponse;

/**
 * The backend's Retrofit service, obtained by the models through the repository manager. Each
 * endpoint's path is its method name, relative to the app's base URL; the backend answers a
 * {@link BaseResponse}. Fitbit's calls carry a {@code Domain-Name} header that sends them to the
 * Fitbit address put under that name with RetrofitUrlManager, and answer Fitbit's own JSON.
 */
public interface ServerApi {

    /**
     * The account calls from here on answer with RegisterOrLoginResponse in data, whether they
     * register, log in, log out or change the account.
     */
    @POST("register")
    Observable<BaseResponse<RegisterOrLoginResponse>> register(@Body RequestBody body);

    @POST("thirdLogin")
    Observable<BaseResponse<RegisterOrLoginResponse>> thirdLogin(@Body RequestBody body);

    @POST("loginByCode")
    Observable<BaseResponse<RegisterOrLoginResponse>> loginByCode(@Body RequestBody body);

    @POST("login")
    Observable<BaseResponse<RegisterOrLoginResponse>> login(@Body RequestBody body);

    @POST("logout")
    Observable<BaseResponse<RegisterOrLoginResponse>> logout(@Body RequestBody body);

    @POST("modifyAccount")
    Observable<BaseResponse<RegisterOrLoginResponse>> modifyAccount(@Body RequestBody body);

    /**
     * Requesting a code answers with RegisterOrLoginResponse, while checking it and resetting the
     * password answer with VerifyCodeResponse.
     */
    @POST("getVerifyCode")
    Observable<BaseResponse<RegisterOrLoginResponse>> getVerifyCode(@Body RequestBody body);

    @POST("verifyCode")
    Observable<BaseResponse<VerifyCodeResponse>> verifyCode(@Body RequestBody body);

    @POST("resetPassword")
    Observable<BaseResponse<VerifyCodeResponse>> resetPassword(@Body RequestBody body);

    @POST("resetAccount")
    Observable<BaseResponse<RegisterOrLoginResponse>> resetAccount(@Body RequestBody body);

    @POST("deleteAccount")
    Observable<BaseResponse<RegisterOrLoginResponse>> deleteAccount(@Body RequestBody body);

    /**
     * Email codes are sent and checked by separate calls from the ones above, both answered with
     * RegisterOrLoginResponse.
     */
    @POST("sendEmailCode")
    Observable<BaseResponse<RegisterOrLoginResponse>> sendEmailCode(@Body RequestBody body);

    /**
     * syncData answers with RegisterOrLoginResponse as well, so its data is read with the same
     * type as a login.
     */
    @POST("syncData")
    Observable<BaseResponse<RegisterOrLoginResponse>> syncData(@Body RequestBody body);

    @POST("checkEmailCode")
    Observable<BaseResponse<RegisterOrLoginResponse>> checkEmailCode(@Body RequestBody body);

    /**
     * The update and delete calls for records and sub-users answer with UserOperatingResponse in
     * data.
     */
    @POST("updateWeightData")
    Observable<BaseResponse<UserOperatingResponse>> updateWeightData(@Body RequestBody body);

    @POST("updateCurrentWeight")
    Observable<BaseResponse<UserOperatingResponse>> updateCurrentWeight(@Body RequestBody body);

    @POST("updateBfaType")
    Observable<BaseResponse<UserOperatingResponse>> updateBfaType(@Body RequestBody body);

    @POST("updateHeightData")
    Observable<BaseResponse<UserOperatingResponse>> updateHeightData(@Body RequestBody body);

    @POST("updateFeedback")
    Observable<BaseResponse<UserOperatingResponse>> updateFeedback(@Body RequestBody body);

    @POST("updateFg2001WeightList")
    Observable<BaseResponse<UserOperatingResponse>> updateFg2001WeightList(@Body RequestBody body);

    @POST("deleteWeightDataList")
    Observable<BaseResponse<UserOperatingResponse>> deleteWeightDataList(@Body RequestBody body);

    @POST("deleteSubUser")
    Observable<BaseResponse<UserOperatingResponse>> deleteSubUser(@Body RequestBody body);

    @POST("feedback")
    Observable<BaseResponse<UserOperatingResponse>> feedback(@Body RequestBody body);

    /**
     * The answer is UserOperatingResponse itself, with no envelope around it, so there is no code
     * or msg to check.
     */
    @Headers("Domain-Name: fitTokenRevoke")
    @POST("revokeFitbitToken")
    Observable<UserOperatingResponse> revokeFitbitToken(@Body RequestBody body);

    /**
     * getAberrantData and getUnknownHeightData go to the backend and are enveloped, though they
     * sit among the Fitbit calls.
     */
    @POST("getAberrantData")
    Observable<BaseResponse<RegisterOrLoginResponse>> getAberrantData(@Body RequestBody body);

    @Headers("Domain-Name: fitTokenStatus")
    @POST("getFitbitTokenStatus")
    Observable<UserOperatingResponse> getFitbitTokenStatus(@Body RequestBody body);

    @POST("getUnknownHeightData")
    Observable<BaseResponse<RegisterOrLoginResponse>> getUnknownHeightData(@Body RequestBody body);

    /**
     * Fat and weight go to Fitbit as separate calls under their own Domain-Name entries, each
     * answered with its own type.
     */
    @Headers("Domain-Name: fitBitLogFat")
    @POST("logFitbitFat")
    Observable<FitBitFatResp> logFitbitFat(@Body RequestBody body);

    @Headers("Domain-Name: fitBitLogWeight")
    @POST("logFitbitWeight")
    Observable<FitBitWeightResp> logFitbitWeight(@Body RequestBody body);

    @POST("modifySubUser")
    Observable<BaseResponse<UserOperatingResponse>> modifySubUser(@Body RequestBody body);

    @POST("uploadOfflinePack")
    Observable<BaseResponse<UserOperatingResponse>> uploadOfflinePack(@Body MultipartBody body);

    @POST("setUnit")
    Observable<BaseResponse<UserOperatingResponse>> setUnit(@Body RequestBody body);

    /**
     * saveSetting answers with SettingResp, while getSettings answers with a list of UserSetting.
     */
    @POST("saveSetting")
    Observable<BaseResponse<SettingResp>> saveSetting(@Body RequestBody body);

    @POST("unbindFitbit")
    Observable<BaseResponse<UserOperatingResponse>> unbindFitbit(@Body RequestBody body);

    /**
     * The uploads of a single height or weight return the stored record in data (HeightInfo,
     * WeightInfo), while the ruler and heart-rate uploads return UserOperatingResponse.
     */
    @POST("uploadHeightData")
    Observable<BaseResponse<HeightInfo>> uploadHeightData(@Body RequestBody body);

    @Multipart
    @POST("uploadLog")
    Observable<BaseResponse<UserOperatingResponse>> uploadLog(@Part MultipartBody.Part file);

    @POST("uploadPhoto")
    Observable<BaseResponse<UserOperatingResponse>> uploadPhoto(@Body MultipartBody body);

    @POST("uploadRulersData")
    Observable<BaseResponse<UserOperatingResponse>> uploadRulersData(@Body RequestBody body);

    @POST("uploadWeightData")
    Observable<BaseResponse<WeightInfo>> uploadWeightData(@Body RequestBody body);

    @POST("activateUser")
    Observable<BaseResponse<UserOperatingResponse>> activateUser(@Body RequestBody body);

    @POST("addSubUser")
    Observable<BaseResponse<UserOperatingResponse>> addSubUser(@Body RequestBody body);

    @POST("bindFitbit")
    Observable<BaseResponse<UserOperatingResponse>> bindFitbit(@Body RequestBody body);

    @POST("deleteHchrData")
    Observable<BaseResponse<UserOperatingResponse>> deleteHchrData(@Body RequestBody body);

    @POST("deleteHeightDataList")
    Observable<BaseResponse<UserOperatingResponse>> deleteHeightDataList(@Body RequestBody body);

    @POST("deleteRulerData")
    Observable<BaseResponse<UserOperatingResponse>> deleteRulerData(@Body RequestBody body);

    @POST("deleteWeightData")
    Observable<BaseResponse<UserOperatingResponse>> deleteWeightData(@Body RequestBody body);

    @POST("getConfigs")
    Observable<BaseResponse<DeviceOperatingResponse>> getConfigs(@Body RequestBody body);

    /**
     * The data is a JSON array here, read as a list of QuestionInfo.
     */
    @POST("getFeedbackList")
    Observable<BaseResponse<List<QuestionInfo>>> getFeedbackList(@Body RequestBody body);

    @POST("refreshToken")
    Observable<BaseResponse<RefrshTokenResp>> refreshToken(@Body RequestBody body);

    @POST("getSettings")
    Observable<BaseResponse<List<UserSetting>>> getSettings(@Body RequestBody body);

    @POST("uploadHrData")
    Observable<BaseResponse<UserOperatingResponse>> uploadHrData(@Body RequestBody body);

    /**
     * deleteFeedbackDatas answers with DeviceOperatingResponse, unlike the other feedback calls.
     */
    @POST("deleteFeedbackDatas")
    Observable<BaseResponse<DeviceOperatingResponse>> deleteFeedbackDatas(@Body RequestBody body);

    /**
     * The device calls answer with DeviceOperatingResponse in data, apart from queryDeviceBind,
     * the device-data uploads, bindMsUid, refreshDeviceData, checkOtaUpdate and getDevicePdfList.
     */
    @POST("bindDevice")
    Observable<BaseResponse<DeviceOperatingResponse>> bindDevice(@Body RequestBody body);

    @POST("getDeviceInfo")
    Observable<BaseResponse<DeviceOperatingResponse>> getDeviceInfo(@Body RequestBody body);

    @POST("bindV1")
    Observable<BaseResponse<DeviceOperatingResponse>> bindV1(@Body RequestBody body);

    @POST("bindV2")
    Observable<BaseResponse<DeviceOperatingResponse>> bindV2(@Body RequestBody body);

    @POST("scanBindDevice")
    Observable<BaseResponse<DeviceOperatingResponse>> scanBindDevice(@Body RequestBody body);

    /**
     * The data here is a CommonResponse from the share package, not one of the app's response
     * types.
     */
    @POST("queryDeviceBind")
    Observable<BaseResponse<CommonResponse>> queryDeviceBind(@Body RequestBody body);

    @POST("uploadDeviceData")
    Observable<BaseResponse<UserOperatingResponse>> uploadDeviceData(@Body RequestBody body);

    @POST("bindMsUid")
    Observable<BaseResponse<UserOperatingResponse>> bindMsUid(@Body RequestBody body);

    @POST("uploadWeightDeviceDatas")
    Observable<BaseResponse<UserOperatingResponse>> uploadWeightDeviceDatas(@Body RequestBody body);

    @POST("unbindDevice")
    Observable<BaseResponse<DeviceOperatingResponse>> unbindDevice(@Body RequestBody body);

    @POST("unbindRemoteScale")
    Observable<BaseResponse<DeviceOperatingResponse>> unbindRemoteScale(@Body RequestBody body);

    @POST("modifyDeviceName")
    Observable<BaseResponse<DeviceOperatingResponse>> modifyDeviceName(@Body RequestBody body);

    @POST("updateDeviceInfo")
    Observable<BaseResponse<DeviceOperatingResponse>> updateDeviceInfo(@Body RequestBody body);

    /**
     * refreshDeviceData answers with RegisterOrLoginResponse, the same type as a login.
     */
    @POST("refreshDeviceData")
    Observable<BaseResponse<RegisterOrLoginResponse>> refreshDeviceData(@Body RequestBody body);

    @POST("checkOtaUpdate")
    Observable<BaseResponse<OTAUpdateResponse>> checkOtaUpdate(@Body RequestBody body);

    @POST("getDevicePdfList")
    Observable<BaseResponse<DevicePdfResponse>> getDevicePdfList(@Body RequestBody body);

    @POST("getOpenAuthInfo")
    Observable<BaseResponse<AgreementResponse>> getOpenAuthInfo(@Body RequestBody body);

    @GET
    Observable<ResponseBody> downloadFile(@Url String url);

    /**
     * Works like downloadFile: an unparsed body fetched from whatever URL is passed.
     */
    @GET
    Observable<ResponseBody> fetchUrl(@Url String url);

}
