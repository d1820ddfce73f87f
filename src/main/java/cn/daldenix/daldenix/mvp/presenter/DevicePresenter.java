/*
 * Builds JSON request bodies from maps and sends them through the ApiService model. Each reply is
 * routed to the DeviceView with a request code, to an AuthCallback, to a DeviceCallback or to a
 * ResultCallback. Along the way, what comes back is written into shared preferences and the
 * greenDAO store through GreenDaoManager. Most requests pass through loadingTransformer and then
 * mapResponseTransformer; the quiet background ones skip the loader and set the io and main-thread
 * schedulers themselves. Private helpers (requestSync, requestDeviceInfo, requestBind,
 * requestDeviceOperation, requestForCallback) share one subscriber shape per reply kind. Failures
 * go to the shared errorHandler unless a handler overrides onError without calling super, and only
 * some handlers add a failure code or callback.
 */
package cn.daldenix.daldenix.mvp.presenter;

import advice.LoginDataSync;

import android.app.Application;
import android.content.Context;

import api.ApiService;
import api.DeviceView;

import callbacks.ResultCallback;

import cn.daldenix.daldenix.app.base.WeightListItem;
import cn.daldenix.daldenix.app.utils.AccountHelper;
import cn.daldenix.daldenix.app.utils.GsonUtil;
import cn.daldenix.daldenix.app.utils.LogUtils;
import cn.daldenix.daldenix.app.utils.RxTransformers;
import cn.daldenix.daldenix.app.utils.SpHelper;
import cn.daldenix.daldenix.dao.GreenDaoManager;
import cn.daldenix.daldenix.mvp.model.entity.AccountInfo;
import cn.daldenix.daldenix.mvp.model.entity.BustInfo;
import cn.daldenix.daldenix.mvp.model.entity.DeviceInfo;
import cn.daldenix.daldenix.mvp.model.entity.HeightInfo;
import cn.daldenix.daldenix.mvp.model.entity.HrInfo;
import cn.daldenix.daldenix.mvp.model.entity.TranslationInfo;
import cn.daldenix.daldenix.mvp.model.entity.User;
import cn.daldenix.daldenix.mvp.model.entity.UserSetting;
import cn.daldenix.daldenix.mvp.model.entity.WeightInfo;
import cn.daldenix.daldenix.mvp.model.response.DeviceOperatingResponse;
import cn.daldenix.daldenix.mvp.model.response.RefrshTokenResp;
import cn.daldenix.daldenix.mvp.model.response.RegisterOrLoginResponse;
import cn.daldenix.daldenix.mvp.model.response.SettingResp;
import cn.daldenix.daldenix.mvp.model.response.TranslationFileResp;
import cn.daldenix.daldenix.mvp.model.response.UserOperatingResponse;
import cn.daldenix.daldenix.mvp.ui.activity.feedback.QuestionInfo;
import cn.daldenix.daldenix.mvp.ui.callback.AuthCallback;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.google.gson.Gson;
import com.jess.arms.di.scope.ActivityScope;
import com.jess.arms.integration.AppManager;
import com.jess.arms.mvp.BasePresenter;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;

import share.CommonResponse;

/**
 * Device, sync and settings requests of the main, launcher, device and feedback screens. Results go
 * to the view's callbacks with a request code, or to the callback a caller passes.
 */
@ActivityScope
public class DevicePresenter extends BasePresenter<ApiService, DeviceView> {
    /**
     * Given to every ErrorHandleSubscriber in this class, which reports failures through it; it is
     * set to null in onDestroy.
     */
    RxErrorHandler errorHandler;
    AppManager appManager;
    /**
     * Only saveFile reads it, to find the app's files directory.
     */
    Application application;

    /**
     * Results of the requests about the users of a shared scale; each tells whether the request
     * succeeded.
     */
    public interface DeviceCallback {
        /**
         * Called by queryDeviceBind: true with the server's reply, or false with null when the
         * request fails.
         */
        void onBindResult(boolean isSuccess, CommonResponse response);

        /**
         * Answer of bindMsUid.
         */
        void onBoundResult(boolean isSuccess);

        /**
         * Answer of uploadWeightDeviceDatas.
         */
        void onWeightsSent(boolean isSuccess);

        /**
         * Answer of uploadDeviceData.
         */
        void onDataUploaded(boolean isSuccess);
    }

    public DevicePresenter(ApiService model, DeviceView rootView) {
        super(model, rootView);
    }

    private RequestBody jsonBody(Map<String, Object> map) {
        // Serialises the map with a new Gson into a UTF-8 JSON body; every request here is built
        // this way except uploadPhoto's multipart form. With Gson's default settings, entries
        // whose value is null are left out of the JSON.
        return RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), new Gson().toJson(map));
    }

    /**
     * Loads the server's configuration, then tells a screen that waits for a login token whether
     * one is stored.
     */
    public void getConfigs(Context context) {
        Map<String, Object> map = new HashMap<>(16);
        // The only parameter is the language code of the default Locale, such as en.
        map.put("lang", Locale.getDefault().getLanguage());
        mModel.getConfigs(jsonBody(map)).compose(RxTransformers.loadingTransformer(mRootView))
                .compose(RxTransformers.mapResponseTransformer(mRootView))
                .subscribe(new ErrorHandleSubscriber<DeviceOperatingResponse>(errorHandler) {
                    @Override
                    public void onNext(DeviceOperatingResponse response) {
                        // Each block overwrites its stored value only when the reply carries it,
                        // so a reply that lacks a field keeps the earlier value.
                        if (response.getName_maps() != null) {
                            SPUtils.getInstance().put("configMap", GsonUtil.toJsonMap(response.getName_maps()));
                        }
                        if (response.getEmail_list() != null) {
                            SpHelper.setEmailList(GsonUtil.toJson2(response.getEmail_list()));
                        }
                        if (response.getMap_language_code() != null) {
                            SpHelper.setLangMap(GsonUtil.toJson2(response.getMap_language_code()));
                        }
                        // Translations are fetched only when the offered lang_ver is greater than
                        // the stored version. With 3 stored, an offer of 4 starts a download and
                        // an offer of 3 does not.
                        if (response.getLang() != null && response.getLang().getLang_ver() > SpHelper.getTranslation()) {
                            downloadTranslations(response.getLang());
                        }
                        // Written on every reply, unlike the guarded values above.
                        SpHelper.putInt("SP_RESET_PASSWORD_FLAG", response.getIs_reset_password());
                        if (response.getOpen_auth_list() != null) {
                            app.manager.ClientDataAuthManager.getInstance().clientList = response.getOpen_auth_list();
                        }
                        // Only a context that implements AuthCallback is told. The stored token
                        // decides which callback runs, and StringUtils.isEmpty treats a null token
                        // the same as an empty one.
                        if (context instanceof AuthCallback) {
                            String token = SPUtils.getInstance().getString("token");
                            if (StringUtils.isEmpty(token)) {
                                ((AuthCallback) context).onTokenFailed();
                            } else {
                                ((AuthCallback) context).onTokenSuccess(token);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        // A failure also ends in onTokenFailed after the error handler has run, so
                        // a screen waiting for the token is not left waiting.
                        if (context instanceof AuthCallback) {
                            ((AuthCallback) context).onTokenFailed();
                        }
                    }
                });
    }

    /**
     * Fetches the file of each offered language (the url and its file name; a JSON object of text
     * name -> text) and keeps their rows in place of the stored ones, with their version.
     */
    private void downloadTranslations(TranslationFileResp lang) {
        // concatMap downloads the files one after another in list order. Each file's JSON object
        // becomes one TranslationInfo per entry, tagged with that file's language code and a null
        // id.
        Observable.fromIterable(lang.getLang_list())
                .concatMap(file -> mModel.downloadFile(lang.getUrl() + file.getFilename())
                        .map(body -> (Map<String, String>) GsonUtil.parseStringMap(body.string()))
                        .flatMapIterable(Map::entrySet)
                        .map(entry -> new TranslationInfo(null, file.getCode(), entry.getKey(), entry.getValue())))
                .toList().toObservable()
                .subscribeOn(Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ErrorHandleSubscriber<List<TranslationInfo>>(errorHandler) {
                    @Override
                    public void onNext(List<TranslationInfo> translations) {
                        // The order is clear, save, record the version, then load. The new version
                        // is stored only after the new rows are written, and loadTranslations runs
                        // last, against the stored rows.
                        GreenDaoManager.clearTranslations();
                        GreenDaoManager.saveTranslations(translations);
                        SpHelper.setTranslation(lang.getLang_ver());
                        GreenDaoManager.loadTranslations();
                    }
                });
    }

    public void getFeedbackList() {
        // Sends an empty JSON object and hands the list to the view, without the loader.
        mModel.getFeedbackList(jsonBody(new HashMap<>(16)))
                .compose(RxTransformers.mapResponseTransformer(mRootView))
                .subscribeOn(Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ErrorHandleSubscriber<List<QuestionInfo>>(errorHandler) {
                    @Override
                    public void onNext(List<QuestionInfo> list) {
                        mRootView.getFeedbackSuccess(list);
                    }

                    @Override
                    public void onError(Throwable t) {
                        // super.onError is not called, so this failure is only logged and never
                        // reaches the shared error handler.
                        LogUtils.log(TAG, "getFeedbackList() error:" + t);
                    }
                });
    }

    /**
     * Logs in with the stored token: the account, its users and its devices are saved as on a
     * password login. Code 10 reports the result.
     */
    public void loginWithToken(String token) {
        Map<String, Object> map = new HashMap<>(16);
        map.put("token", token);
        mModel.login(jsonBody(map)).compose(RxTransformers.loadingTransformer(mRootView))
                .compose(RxTransformers.mapResponseTransformer(mRootView))
                .subscribe(new ErrorHandleSubscriber<RegisterOrLoginResponse>(errorHandler) {
                    @Override
                    public void onNext(RegisterOrLoginResponse data) {
                        // The reply must carry an account, since its getters are called directly.
                        // Tokens, uid and email go to preferences and isLogin is set before the
                        // database writes.
                        AccountInfo account = data.getAccount();
                        SPUtils.getInstance().put("token", data.getToken());
                        SPUtils.getInstance().put("refresh_token", data.getRefresh_token());
                        SPUtils.getInstance().put("uid", account.getUid());
                        SPUtils.getInstance().put("email", account.getEmail());
                        SPUtils.getInstance().put("isLogin", true);
                        GreenDaoManager.saveAccount(account);
                        if (data.getUsers() != null) {
                            for (User user : data.getUsers()) {
                                // Users flagged deleted (is_deleted other than 0) are skipped; the
                                // rest are saved or updated.
                                if (user.getIs_deleted() == 0) {
                                    GreenDaoManager.saveOrUpdateUser(user);
                                }
                            }
                        }
                        // true marks this reply as a login; requestSync passes false to the same
                        // handler for a sync reply.
                        LoginDataSync.handleLoginData(data, true, account);
                        mRootView.onDataSuccess(data, 10);
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        // The token failure reaches the view only when it implements AuthCallback,
                        // after the error handler has reported the error.
                        if (mRootView instanceof AuthCallback) {
                            ((AuthCallback) mRootView).onTokenFailed();
                        }
                    }
                });
    }

    /**
     * Fetches the account's records measured between the two times (seconds) and merges them into
     * the local database; code 16 reports the end of the sync.
     */
    public void syncFromServer(long startAt, long endAt) {
        // The account is read from AccountHelper at call time and passed on to the sync reply
        // handler.
        requestSync(startAt, endAt, AccountHelper.loadAccount(), 16);
    }

    /**
     * Fetches what was measured since the last sync; code 10080 reports it.
     */
    public void syncPeriodicData(AccountInfo account) {
        // Without an account nothing is sent and the view is not called.
        if (account == null) {
            return;
        }
        // Milliseconds divided by 1000 give whole seconds, the unit the sync request takes; for
        // example 12345 ms gives 12.
        long now = System.currentTimeMillis() / 1000;
        requestSync(now, SpHelper.getLastSysDataTime2(), account, 10080);
    }

    private void requestSync(long startAt, long endAt, AccountInfo account, int code) {
        Map<String, Object> map = new HashMap<>(16);
        map.put("start_time", startAt);
        map.put("end_time", endAt);
        mModel.syncData(jsonBody(map)).compose(RxTransformers.loadingTransformer(mRootView))
                .compose(RxTransformers.mapResponseTransformer(mRootView))
                .subscribe(new ErrorHandleSubscriber<RegisterOrLoginResponse>(errorHandler) {
                    @Override
                    public void onNext(RegisterOrLoginResponse data) {
                        // The reply is merged through LoginDataSync as a non-login update. Then
                        // the server's sync time and interval are stored, and only after that does
                        // the view get the caller's code.
                        LoginDataSync.handleLoginData(data, false, account);
                        SpHelper.setLastSysDataTime(data.getSync_time());
                        SpHelper.setSysIntervalTime(data.getInterval_time());
                        mRootView.onDataSuccess(data, code);
                    }
                });
    }

    /**
     * Trades the refresh token for new tokens. When that fails, event 63 sends the user back to
     * the login.
     */
    public void refreshToken(String token, String refreshToken) {
        Map<String, Object> map = new HashMap<>(16);
        map.put("token", token);
        map.put("refresh_token", refreshToken);
        mModel.refreshToken(jsonBody(map)).compose(RxTransformers.loadingTransformer(mRootView))
                .compose(RxTransformers.mapResponseTransformer(mRootView))
                .subscribe(new ErrorHandleSubscriber<RefrshTokenResp>(errorHandler) {
                    @Override
                    public void onNext(RefrshTokenResp resp) {
                        // Both new tokens are stored before the view hears of them with code 1.
                        SPUtils.getInstance().put("token", resp.getToken());
                        SPUtils.getInstance().put("refresh_token", resp.getRefresh_token());
                        mRootView.refreshTokenSuccess(resp, 1);
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        // Any failure, whether network or server, posts event 63 after the error
                        // handler has reported it.
                        EventBus.getDefault().post(new WeightListItem(63, -1L));
                    }
                });
    }

    /**
     * Saves one named setting on the server; success is only logged, and failures go to the error
     * handler.
     */
    public void uploadSetting(String name, String content) {
        Map<String, Object> map = new HashMap<>(16);
        map.put("name", name);
        map.put("content", content);
        mModel.saveSetting(jsonBody(map)).compose(RxTransformers.loadingTransformer(mRootView))
                .compose(RxTransformers.mapResponseTransformer(mRootView))
                .subscribe(new ErrorHandleSubscriber<SettingResp>(errorHandler) {
                    @Override
                    public void onNext(SettingResp resp) {
                        LogUtils.log(TAG, "uploadSetting() " + name);
                    }
                });
    }

    /**
     * Stores the account's settings from the server under their names.
     */
    public void getSettings() {
        mModel.getSettings(jsonBody(new HashMap<>(16))).compose(RxTransformers.loadingTransformer(mRootView))
                .compose(RxTransformers.mapResponseTransformer(mRootView))
                .subscribe(new ErrorHandleSubscriber<List<UserSetting>>(errorHandler) {
                    @Override
                    public void onNext(List<UserSetting> settings) {
                        // Deleted settings and settings without a name are skipped. Each kept one
                        // is written under its cls_name, so a later entry with the same name
                        // replaces an earlier one.
                        for (UserSetting setting : settings) {
                            if (setting.getIs_deleted() == 0 && setting.getCls_name() != null) {
                                SpHelper.putString(setting.getCls_name(), setting.getContent());
                            }
                        }
                    }
                });
    }

    /**
     * Flattens one WeightInfo into the map the weight uploads send; every record carries the same
     * fixed app_ver string.
     */
    private Map<String, Object> weightMap(WeightInfo w) {
        Map<String, Object> a = new HashMap<>(32);
        a.put("data_id", w.getData_id());
        a.put("app_ver", "1.9.8");
        a.put("suid", w.getSuid());
        a.put("device_id", w.getDevice_id());
        a.put("weight_g", w.getWeight_g());
        a.put("weight_kg", w.getWeight_kg());
        a.put("weight_lb", w.getWeight_lb());
        a.put("kg_scale_division", w.getKg_scale_division());
        a.put("lb_scale_division", w.getLb_scale_division());
        a.put("bmi", w.getBmi());
        a.put("bfr", w.getBfr());
        a.put("sfr", w.getSfr());
        a.put("uvi", w.getUvi());
        a.put("rom", w.getRom());
        a.put("rosm", w.getRosm());
        a.put("bfa_type", w.getBfa_type());
        a.put("bmr", w.getBmr());
        a.put("bm", w.getBm());
        a.put("vwc", w.getVwc());
        a.put("bodyage", w.getBodyage());
        // The electrode count is sent as 8 only when the record says 8; any other value, 0
        // included, is sent as 4.
        a.put("electrode", w.getElectrode() == 8 ? 8 : 4);
        a.put("pp", w.getPp());
        a.put("hr", w.getHr());
        a.put("adc", w.getAdc());
        a.put("measured_time", w.getMeasured_time());
        a.put("data_calc_type", w.getData_calc_type());
        // adc_list and ext_data are left out when null, empty or whitespace only, rather than sent
        // blank.
        if (!StringUtils.isTrimEmpty(w.getAdc_list())) {
            a.put("adc_list", w.getAdc_list());
        }
        if (!StringUtils.isTrimEmpty(w.getExt_data())) {
            a.put("ext_data", w.getExt_data());
        }
        return a;
    }

    /**
     * Raw list: every item must be a WeightInfo, or the cast throws ClassCastException before any
     * request is made.
     */
    private List<Map<String, Object>> weightMaps(List list) {
        List<Map<String, Object>> datas = new ArrayList<>();
        for (Object item : list) {
            datas.add(weightMap((WeightInfo) item));
        }
        return datas;
    }

    /**
     * Uploads the weights not yet on the server; the view marks them synced.
     */
    public void uploadHistoryWeight(String token, List weights) {
        Map<String, Object> map = new HashMap<>(16);
        // The token goes in the body next to the list here, unlike uploadPendingData.
        map.put("token", token);
        map.put("datas", weightMaps(weights));
        mModel.updateWeightData(jsonBody(map)).compose(RxTransformers.loadingTransformer(mRootView))
                .compose(RxTransformers.mapResponseTransformer(mRootView))
                .subscribe(new ErrorHandleSubscriber<UserOperatingResponse>(errorHandler) {
                    @Override
                    public void onNext(UserOperatingResponse response) {
                        // The view gets code 0 with no server record, only the list that was sent.
                        mRootView.onUploadWeightSuccess(null, 0, weights);
                    }
                });
    }

    /**
     * Uploads weights saved while offline and marks them synced.
     */
    public void uploadPendingData(List weights) {
        Map<String, Object> map = new HashMap<>(16);
        map.put("datas", weightMaps(weights));
        mModel.uploadWeightData(jsonBody(map)).compose(RxTransformers.loadingTransformer(mRootView))
                .compose(RxTransformers.mapResponseTransformer(mRootView))
                .subscribe(new ErrorHandleSubscriber<WeightInfo>(errorHandler) {
                    @Override
                    public void onNext(WeightInfo weightInfo) {
                        // Each weight is set to synchronize 0 and written back to the store before
                        // the view gets code 1 with the server's record.
                        for (Object item : weights) {
                            ((WeightInfo) item).setSynchronize(0);
                            GreenDaoManager.updateWeight((WeightInfo) item);
                        }
                        mRootView.onUploadWeightSuccess(weightInfo, 1, weights);
                    }
                });
    }

    /**
     * Uploads girth records; code 2 tells the view to mark them synced.
     */
    public void uploadRulersData(List bustInfos) {
        List<Map<String, Object>> datas = new ArrayList<>();
        for (Object item : bustInfos) {
            // Items must be BustInfo or the cast throws; each record becomes one map in the datas
            // list.
            BustInfo bustInfo = (BustInfo) item;
            Map<String, Object> map = new HashMap<>(16);
            map.put("suid", bustInfo.getSuid());
            map.put("neck", bustInfo.getNeckgirth());
            map.put("bust", bustInfo.getBust());
            map.put("shoudler", bustInfo.getShoudler());
            map.put("waistline", bustInfo.getWaistline());
            map.put("hipline", bustInfo.getHipline());
            map.put("thighgirth", bustInfo.getThighgirth());
            map.put("calfgirth", bustInfo.getCalfgirth());
            map.put("upperarmgirth", bustInfo.getUpperarmgirth());
            map.put("precision_cm", bustInfo.getPrecision_cm());
            map.put("precision_in", bustInfo.getPrecision_in());
            map.put("device_id", bustInfo.getDevice_id());
            map.put("data_id", bustInfo.getData_id());
            map.put("measure_mode", bustInfo.getMeasure_mode());
            map.put("ext_data", bustInfo.getExt_data());
            map.put("measured_time", bustInfo.getMeasured_time());
            datas.add(map);
        }
        Map<String, Object> map = new HashMap<>(16);
        map.put("datas", datas);
        mModel.uploadRulersData(jsonBody(map)).compose(RxTransformers.loadingTransformer(mRootView))
                .compose(RxTransformers.mapResponseTransformer(mRootView))
                .subscribe(new ErrorHandleSubscriber<UserOperatingResponse>(errorHandler) {
                    @Override
                    public void onNext(UserOperatingResponse response) {
                        // Success is reported through refreshTokenSuccess with a null reply, not
                        // through onOperationSuccess.
                        mRootView.refreshTokenSuccess(null, 2);
                    }
                });
    }

    /**
     * Uploads height records and marks them synced.
     */
    public void uploadHeightData(List heights) {
        List<Map<String, Object>> datas = new ArrayList<>();
        for (Object item : heights) {
            // Items must be HeightInfo; height_cm and height_inch are sent along with height.
            HeightInfo heightInfo = (HeightInfo) item;
            Map<String, Object> map = new HashMap<>(16);
            map.put("uid", heightInfo.getUid());
            map.put("suid", heightInfo.getSuid());
            map.put("height", heightInfo.getHeight());
            map.put("height_cm", heightInfo.getHeight_cm());
            map.put("height_inch", heightInfo.getHeight_inch());
            map.put("device_id", heightInfo.getDevice_id());
            map.put("data_id", heightInfo.getData_id());
            map.put("measured_time", heightInfo.getMeasured_time());
            datas.add(map);
        }
        Map<String, Object> map = new HashMap<>(16);
        map.put("datas", datas);
        mModel.uploadHeightData(jsonBody(map)).compose(RxTransformers.loadingTransformer(mRootView))
                .compose(RxTransformers.mapResponseTransformer(mRootView))
                .subscribe(new ErrorHandleSubscriber<HeightInfo>(errorHandler) {
                    @Override
                    public void onNext(HeightInfo heightInfo) {
                        // Each record gets sys 0 and is saved before code 3 reaches the view
                        // through userOperatingSuccess.
                        for (Object item : heights) {
                            ((HeightInfo) item).setSys(0);
                            GreenDaoManager.updateHeight((HeightInfo) item);
                        }
                        mRootView.userOperatingSuccess(null, 3);
                    }
                });
    }

    /**
     * Uploads heart-rate records; code 3001 reports it.
     */
    public void uploadHrData(List<HrInfo> hrInfos) {
        List<Map<String, Object>> datas = new ArrayList<>();
        for (HrInfo hrInfo : hrInfos) {
            Map<String, Object> map = new HashMap<>(16);
            // Each heart-rate record sends its own app_ver, unlike the fixed value in weightMap.
            map.put("data_id", hrInfo.getData_id());
            map.put("suid", hrInfo.getSuid());
            map.put("hr", hrInfo.getHr());
            map.put("measured_time", hrInfo.getMeasured_time());
            map.put("app_ver", hrInfo.getApp_ver());
            map.put("ext_data", hrInfo.getExt_data());
            datas.add(map);
        }
        Map<String, Object> map = new HashMap<>(16);
        map.put("datas", datas);
        mModel.uploadHrData(jsonBody(map)).compose(RxTransformers.loadingTransformer(mRootView))
                .compose(RxTransformers.mapResponseTransformer(mRootView))
                .subscribe(new ErrorHandleSubscriber<UserOperatingResponse>(errorHandler) {
                    @Override
                    public void onNext(UserOperatingResponse response) {
                        // The reply body is not passed on; the view gets null with 3001.
                        mRootView.onOperationSuccess(null, 3001);
                    }
                });
    }

    /**
     * Deletes feedback threads; code 36 reports it.
     */
    public void deleteFeedbackDatas(List<String> dataIds) {
        Map<String, Object> map = new HashMap<>(16);
        // The ids are sent as one JSON array under data_ids.
        map.put("data_ids", dataIds);
        mModel.deleteFeedbackDatas(jsonBody(map)).compose(RxTransformers.loadingTransformer(mRootView))
                .compose(RxTransformers.mapResponseTransformer(mRootView))
                .subscribe(new ErrorHandleSubscriber<DeviceOperatingResponse>(errorHandler) {
                    @Override
                    public void onNext(DeviceOperatingResponse response) {
                        mRootView.onOperationSuccess(response, 36);
                    }
                });
    }

    private void saveBinding(DeviceOperatingResponse response) {
        // The binding and the device are each saved only when the reply carries them.
        if (response.getBind_device() != null) {
            GreenDaoManager.saveBindInfo(response.getBind_device());
        }
        if (response.getDevices() != null) {
            // The reply's id is copied into device_id before saving, so the stored device carries
            // the value that deviceMap later sends as device_id.
            response.getDevices().setDevice_id(response.getDevices().getId());
            GreenDaoManager.saveDevice(response.getDevices());
        }
    }

    /**
     * Binds a scanned device to the account and saves the binding; code 122 reports it.
     */
    public void bindDevice(String name, String mac, int communicationType, int deviceType, String extData) {
        // The arguments pass through to the server unchanged.
        Map<String, Object> map = new HashMap<>(16);
        map.put("name", name);
        map.put("mac", mac);
        map.put("communication_type", communicationType);
        map.put("device_type", deviceType);
        map.put("ext_data", extData);
        mModel.bindDevice(jsonBody(map)).compose(RxTransformers.loadingTransformer(mRootView))
                .compose(RxTransformers.mapResponseTransformer(mRootView))
                .subscribe(new ErrorHandleSubscriber<DeviceOperatingResponse>(errorHandler) {
                    @Override
                    public void onNext(DeviceOperatingResponse response) {
                        // The binding is saved before the view hears code 122.
                        saveBinding(response);
                        mRootView.onOperationSuccess(response, 122);
                    }
                });
    }

    private void requestDeviceInfo(Map<String, Object> map) {
        // Shared by the mac and sn lookups, so both answer with 120 or 124, and the view cannot
        // tell from the code which lookup replied.
        mModel.getDeviceInfo(jsonBody(map)).compose(RxTransformers.loadingTransformer(mRootView))
                .compose(RxTransformers.mapResponseTransformer(mRootView))
                .subscribe(new ErrorHandleSubscriber<DeviceOperatingResponse>(errorHandler) {
                    @Override
                    public void onNext(DeviceOperatingResponse response) {
                        mRootView.onOperationSuccess(response, 120);
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        // Any failure, not only a missing device, gives 124 after the error
                        // handler has run.
                        mRootView.onOperationSuccess(null, 124);
                    }
                });
    }

    /**
     * The server's record of a device; code 120 answers it, 124 that there is none.
     */
    public void getDeviceInfoByMac(String mac, String name, String model) {
        Map<String, Object> map = new HashMap<>(16);
        map.put("mac", mac);
        map.put("name", name);
        map.put("model", model);
        requestDeviceInfo(map);
    }

    public void getDeviceInfoBySn(String sn, boolean isNewBind) {
        Map<String, Object> map = new HashMap<>(16);
        map.put("sn", sn);
        // isNewBind is sent as the integer 1 or 0, not as a JSON boolean.
        map.put("is_new", isNewBind ? 1 : 0);
        requestDeviceInfo(map);
    }

    /**
     * Refreshes a bound device's model from the server's record.
     */
    public void getDeviceInfoForUpdate(DeviceInfo deviceInfo) {
        Map<String, Object> map = new HashMap<>(16);
        map.put("sn", deviceInfo.getSn());
        // Runs without the loader, on the io scheduler; errors are only logged and never reach the
        // error handler.
        mModel.getDeviceInfo(jsonBody(map))
                .compose(RxTransformers.mapResponseTransformer(mRootView))
                .subscribeOn(Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ErrorHandleSubscriber<DeviceOperatingResponse>(errorHandler) {
                    @Override
                    public void onNext(DeviceOperatingResponse response) {
                        DeviceInfo server = response.getDevice_info();
                        // The model is copied only when the local one is empty and the server's is
                        // not, so a model already set locally is never overwritten.
                        if (server != null && StringUtils.isEmpty(deviceInfo.getModel())
                                && !StringUtils.isEmpty(server.getModel())) {
                            deviceInfo.setModel(server.getModel());
                            GreenDaoManager.saveDevice(deviceInfo);
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        LogUtils.log(TAG, "getDeviceInfoForUpdate() error:" + t);
                    }
                });
    }

    private void requestBind(Map<String, Object> map, boolean isV2) {
        // Both endpoints produce a raw Observable, so the subscriber's reply type is not checked
        // by the compiler; either way the view gets code 121.
        io.reactivex.Observable observable = isV2 ? mModel.bindV2(jsonBody(map)) : mModel.bindV1(jsonBody(map));
        observable.compose(RxTransformers.loadingTransformer(mRootView))
                .compose(RxTransformers.mapResponseTransformer(mRootView))
                .subscribe(new ErrorHandleSubscriber<DeviceOperatingResponse>(errorHandler) {
                    @Override
                    public void onNext(DeviceOperatingResponse response) {
                        mRootView.onOperationSuccess(response, 121);
                    }
                });
    }

    /**
     * Binds a device known by its server id; code 121 answers the binding, device and product.
     */
    public void bindV1(String deviceId) {
        Map<String, Object> map = new HashMap<>(16);
        map.put("device_id", deviceId);
        requestBind(map, false);
    }

    /**
     * Same as bindV1 but through the v2 endpoint, which also takes a name.
     */
    public void bindV2(String deviceId, String name) {
        Map<String, Object> map = new HashMap<>(16);
        map.put("device_id", deviceId);
        map.put("name", name);
        requestBind(map, true);
    }

    /**
     * Binds a device from a scanned code and saves the binding; code 128 reports it, 673 a
     * refusal.
     */
    public void scanBindDevice(String deviceId, int isShare, int isMain, boolean showLoading) {
        Map<String, Object> map = new HashMap<>(16);
        map.put("device_id", deviceId);
        map.put("is_share", isShare);
        map.put("is_main", isMain);
        io.reactivex.Observable observable = mModel.scanBindDevice(jsonBody(map));
        // With showLoading the loader transformer wraps the request. Otherwise it runs quietly on
        // the io scheduler and answers on the main thread.
        if (showLoading) {
            observable = observable.compose(RxTransformers.loadingTransformer(mRootView));
        } else {
            observable = observable.subscribeOn(Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
        }
        observable.compose(RxTransformers.mapResponseTransformer(mRootView))
                .subscribe(new ErrorHandleSubscriber<DeviceOperatingResponse>(errorHandler) {
                    @Override
                    public void onNext(DeviceOperatingResponse response) {
                        saveBinding(response);
                        mRootView.onOperationSuccess(response, 128);
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        // Any failure gives 673 after the error handler has run, and nothing is
                        // saved.
                        mRootView.onOperationSuccess(null, 673);
                    }
                });
    }

    /**
     * Asks the server about a device's binding and answers through the caller's DeviceCallback
     * instead of the view.
     */
    public void queryDeviceBind(String deviceId, DeviceCallback callback) {
        Map<String, Object> map = new HashMap<>(16);
        map.put("device_id", deviceId);
        mModel.queryDeviceBind(jsonBody(map)).compose(RxTransformers.loadingTransformer(mRootView))
                .compose(RxTransformers.mapResponseTransformer(mRootView))
                .subscribe(new ErrorHandleSubscriber<CommonResponse>(errorHandler) {
                    @Override
                    public void onNext(CommonResponse response) {
                        callback.onBindResult(true, response);
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        callback.onBindResult(false, null);
                    }
                });
    }

    /**
     * Takes the listed users off a shared scale.
     */
    public void uploadDeviceData(String deviceId, List users, DeviceCallback callback) {
        Map<String, Object> map = new HashMap<>(16);
        map.put("device_id", deviceId);
        // users is sent as given under list, with each item serialised by Gson.
        map.put("list", users);
        mModel.uploadDeviceData(jsonBody(map)).compose(RxTransformers.loadingTransformer(mRootView))
                .compose(RxTransformers.mapResponseTransformer(mRootView))
                .subscribe(new ErrorHandleSubscriber<UserOperatingResponse>(errorHandler) {
                    @Override
                    public void onNext(UserOperatingResponse response) {
                        callback.onDataUploaded(true);
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        callback.onDataUploaded(false);
                    }
                });
    }

    /**
     * Hands a shared scale's main user over to another account.
     */
    public void bindMsUid(String deviceId, long msUid, DeviceCallback callback) {
        Map<String, Object> map = new HashMap<>(16);
        map.put("device_id", deviceId);
        map.put("ms_uid", msUid);
        mModel.bindMsUid(jsonBody(map)).compose(RxTransformers.loadingTransformer(mRootView))
                .compose(RxTransformers.mapResponseTransformer(mRootView))
                .subscribe(new ErrorHandleSubscriber<UserOperatingResponse>(errorHandler) {
                    @Override
                    public void onNext(UserOperatingResponse response) {
                        callback.onBoundResult(true);
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        callback.onBoundResult(false);
                    }
                });
    }

    /**
     * Adds the listed users to a shared scale.
     */
    public void uploadWeightDeviceDatas(String deviceId, List users, DeviceCallback callback) {
        Map<String, Object> map = new HashMap<>(16);
        map.put("device_id", deviceId);
        map.put("list", users);
        mModel.uploadWeightDeviceDatas(jsonBody(map)).compose(RxTransformers.loadingTransformer(mRootView))
                .compose(RxTransformers.mapResponseTransformer(mRootView))
                .subscribe(new ErrorHandleSubscriber<UserOperatingResponse>(errorHandler) {
                    @Override
                    public void onNext(UserOperatingResponse response) {
                        callback.onWeightsSent(true);
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        callback.onWeightsSent(false);
                    }
                });
    }

    /**
     * Runs any device operation with the loader. On success the view gets the reply with the
     * caller's code; a failure goes to the error handler only.
     */
    private void requestDeviceOperation(io.reactivex.Observable observable, int code) {
        observable.compose(RxTransformers.loadingTransformer(mRootView))
                .compose(RxTransformers.mapResponseTransformer(mRootView))
                .subscribe(new ErrorHandleSubscriber<DeviceOperatingResponse>(errorHandler) {
                    @Override
                    public void onNext(DeviceOperatingResponse response) {
                        mRootView.onOperationSuccess(response, code);
                    }
                });
    }

    /**
     * Unbinds a device from the account; code 15 reports it.
     */
    public void unbindDevice(String token, String deviceId) {
        Map<String, Object> map = new HashMap<>(16);
        // The token goes in the body along with the device id.
        map.put("token", token);
        map.put("device_id", deviceId);
        requestDeviceOperation(mModel.unbindDevice(jsonBody(map)), 15);
    }

    /**
     * Unbinds a shared (remote) scale; code 130 reports it.
     */
    public void unbindRemoteScale(String deviceId, String mac) {
        Map<String, Object> map = new HashMap<>(16);
        map.put("device_id", deviceId);
        map.put("mac", mac);
        requestDeviceOperation(mModel.unbindRemoteScale(jsonBody(map)), 130);
    }

    /**
     * Renames a bound device; code 14 reports it.
     */
    public void modifyDeviceName(String token, String name, String deviceId) {
        Map<String, Object> map = new HashMap<>(16);
        map.put("token", token);
        map.put("remark_name", name);
        map.put("device_id", deviceId);
        requestDeviceOperation(mModel.modifyDeviceName(jsonBody(map)), 14);
    }

    /**
     * Fields sent with every device update; mac comes from the caller, not from deviceInfo.
     */
    private Map<String, Object> deviceMap(String mac, DeviceInfo deviceInfo) {
        Map<String, Object> map = new HashMap<>(16);
        map.put("device_id", deviceInfo.getDevice_id());
        map.put("mac", mac);
        map.put("ext_data", deviceInfo.getExt_data());
        map.put("model", deviceInfo.getModel());
        map.put("firmware_ver", deviceInfo.getFirmware_ver());
        map.put("hardware_ver", deviceInfo.getHardware_ver());
        map.put("software_ver", deviceInfo.getSoftware_ver());
        return map;
    }

    /**
     * Saves a device's extra data on the server and locally; code 671 reports it, 672 a failure.
     */
    public void updateDeviceExt(String mac, DeviceInfo deviceInfo) {
        mModel.updateDeviceInfo(jsonBody(deviceMap(mac, deviceInfo)))
                .compose(RxTransformers.loadingTransformer(mRootView))
                .compose(RxTransformers.mapResponseTransformer(mRootView))
                .subscribe(new ErrorHandleSubscriber<DeviceOperatingResponse>(errorHandler) {
                    @Override
                    public void onNext(DeviceOperatingResponse response) {
                        // The local row is saved only after the server accepted the change, and
                        // the view then gets 671.
                        GreenDaoManager.saveDevice(deviceInfo);
                        mRootView.onOperationSuccess(response, 671);
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        mRootView.onOperationSuccess(null, 672);
                    }
                });
    }

    /**
     * Saves what a connected device reported about itself, on the server and locally.
     */
    public void updateDeviceInfo(String mac, DeviceInfo deviceInfo) {
        mModel.updateDeviceInfo(jsonBody(deviceMap(mac, deviceInfo)))
                .compose(RxTransformers.mapResponseTransformer(mRootView))
                .subscribeOn(Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ErrorHandleSubscriber<DeviceOperatingResponse>(errorHandler) {
                    @Override
                    public void onNext(DeviceOperatingResponse response) {
                        // No loader and no view callback; on failure nothing is saved locally and
                        // only the error handler hears of it.
                        GreenDaoManager.saveDevice(deviceInfo);
                    }
                });
    }

    /**
     * Uploads a device photo; code 133 answers its address.
     */
    public void uploadPhoto(String filepath) {
        File file = new File(filepath);
        // A missing file ends the call silently, with no view callback.
        if (!file.exists()) {
            return;
        }
        RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        // A multipart form with the file under files and type 1, the only request here not sent as
        // JSON.
        MultipartBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("files", file.getName(), requestFile)
                .addFormDataPart("type", "1")
                .build();
        mModel.uploadPhoto(body).compose(RxTransformers.loadingTransformer(mRootView))
                .compose(RxTransformers.mapResponseTransformer(mRootView))
                .subscribe(new ErrorHandleSubscriber<UserOperatingResponse>(errorHandler) {
                    @Override
                    public void onNext(UserOperatingResponse response) {
                        // The server's path and the local path are packed into a new
                        // DeviceOperatingResponse, so the view gets both with 133.
                        DeviceOperatingResponse result = new DeviceOperatingResponse();
                        result.setPath(response.getPath());
                        result.setLocalPath(filepath);
                        mRootView.onOperationSuccess(result, 133);
                    }
                });
    }

    /**
     * Reloads the account's bound devices from the server; event 897 tells the device list.
     */
    public void refreshDeviceData(AccountInfo account) {
        if (account == null) {
            return;
        }
        Map<String, Object> map = new HashMap<>(16);
        map.put("uid", account.getUid());
        mModel.refreshDeviceData(jsonBody(map))
                .compose(RxTransformers.mapResponseTransformer(mRootView))
                .subscribeOn(Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ErrorHandleSubscriber<RegisterOrLoginResponse>(errorHandler) {
                    @Override
                    public void onNext(RegisterOrLoginResponse response) {
                        // An absent or empty list leaves the stored devices as they are, but event
                        // 897 is posted either way.
                        if (response.getDevices() != null && response.getDevices().size() > 0) {
                            GreenDaoManager.saveDevices(response.getDevices());
                        }
                        EventBus.getDefault().post(new WeightListItem(897, -1L));
                    }

                    @Override
                    public void onError(Throwable t) {
                        // Failures are only logged; the error handler is not called.
                        LogUtils.log(TAG, "refreshDeviceData() error:" + t);
                    }
                });
    }

    private void requestForCallback(io.reactivex.Observable observable, ResultCallback callback) {
        // No loader. The reply left by mapResponseTransformer goes to the callback as an Object,
        // and on failure the callback is never called.
        observable.compose(RxTransformers.mapResponseTransformer(mRootView))
                .subscribeOn(Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ErrorHandleSubscriber<Object>(errorHandler) {
                    @Override
                    public void onNext(Object response) {
                        callback.onResult(response);
                    }
                });
    }

    /**
     * The firmware the server offers for a device, to the callback.
     */
    public void checkOtaUpdate(String name, String mac, String model, String firmwareVer, String hardwareVer,
                               ResultCallback callback) {
        Map<String, Object> map = new HashMap<>(16);
        map.put("name", name);
        map.put("mac", mac);
        map.put("model", model);
        map.put("firmware_ver", firmwareVer);
        map.put("hardware_ver", hardwareVer);
        requestForCallback(mModel.checkOtaUpdate(jsonBody(map)), callback);
    }

    public void getDevicePdfList(String name, String model, ResultCallback callback) {
        Map<String, Object> map = new HashMap<>(16);
        map.put("name", name);
        map.put("model", model);
        requestForCallback(mModel.getDevicePdfList(jsonBody(map)), callback);
    }

    public void getOpenAuthInfo(String id, ResultCallback callback) {
        Map<String, Object> map = new HashMap<>(16);
        map.put("id", id);
        requestForCallback(mModel.getOpenAuthInfo(jsonBody(map)), callback);
    }

    /**
     * Downloads a device maker's file into the app's files, named after the device.
     */
    public void downloadFileByUrl(String name, String url) {
        mModel.downloadFile(url)
                .subscribeOn(Schedulers.io())
                .map(body -> saveFile(name, url, (ResponseBody) body))
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ErrorHandleSubscriber<File>(errorHandler) {
                    @Override
                    public void onNext(File file) {
                        LogUtils.log(TAG, "downloadFileByUrl() saved " + file);
                    }
                });
    }

    private File saveFile(String name, String url, ResponseBody body) throws IOException {
        // ext is everything from the last dot of the url. A url ending in docs/manual.pdf with
        // name S1 gives the file S1.pdf. If the last dot comes before a slash, ext holds that
        // slash and is dropped, so the file is named just S1; a url with no dot gets no extension
        // either.
        String ext = url.contains(".") ? url.substring(url.lastIndexOf('.')) : "";
        File file = new File(application.getFilesDir(), name + (ext.contains("/") ? "" : ext));
        // FileOutputStream replaces any file of the same name, and try-with-resources closes it
        // even when the write fails. body.bytes() loads the whole download into memory before the
        // write.
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(body.bytes());
        }
        return file;
    }

    @Override
    public void onDestroy() {
        // The references are dropped after the base class has torn down, so the presenter no
        // longer holds the application or the handlers.
        super.onDestroy();
        this.errorHandler = null;
        this.appManager = null;
        this.application = null;
    }
}
