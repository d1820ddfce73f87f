package cn.daldenix.daldenix.mvp.presenter;

import advice.TargetWeightManager;

import android.app.Application;
import android.text.TextUtils;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import app.calc.AgeCalculator;
import app.calc.SmoothImportManager;
import device.DeviceTypeChecker;
import app.manager.ScaleUserManager;
import app.manager.UserListSorter;
import cn.daldenix.daldenix.mvp.model.entity.DeviceData.MeasureData;

import cn.daldenix.daldenix.app.base.ApiException;
import cn.daldenix.daldenix.app.base.WeightListItem;
import cn.daldenix.daldenix.app.constant.AicareBleConfig;
import cn.daldenix.daldenix.app.utils.AccountHelper;
import cn.daldenix.daldenix.app.utils.DataUtil;
import cn.daldenix.daldenix.app.utils.GsonUtil;
import cn.daldenix.daldenix.app.utils.LogUtils;
import cn.daldenix.daldenix.app.utils.PasswordUtils;
import cn.daldenix.daldenix.app.utils.RxTransformers;
import cn.daldenix.daldenix.app.utils.SpHelper;
import cn.daldenix.daldenix.app.utils.ViewHelper;
import cn.daldenix.daldenix.dao.GreenDaoManager;
import cn.daldenix.daldenix.mvp.model.UserUpload;
import cn.daldenix.daldenix.mvp.model.entity.AccountInfo;
import cn.daldenix.daldenix.mvp.model.entity.Balance;
import cn.daldenix.daldenix.mvp.model.entity.BindInfo;
import cn.daldenix.daldenix.mvp.model.entity.BustInfo;
import cn.daldenix.daldenix.mvp.model.entity.DeviceInfo;
import cn.daldenix.daldenix.mvp.model.entity.ElectrodeInfo;
import cn.daldenix.daldenix.mvp.model.entity.HeightInfo;
import cn.daldenix.daldenix.mvp.model.entity.User;
import cn.daldenix.daldenix.mvp.model.entity.UserAccess;
import cn.daldenix.daldenix.mvp.model.entity.UserMeasureInfo;
import cn.daldenix.daldenix.mvp.model.entity.WeightInfo;
import cn.daldenix.daldenix.mvp.model.response.FitBitFatResp;
import cn.daldenix.daldenix.mvp.model.response.FitBitWeightResp;
import cn.daldenix.daldenix.mvp.model.response.RegisterOrLoginResponse;
import cn.daldenix.daldenix.mvp.model.response.SettingResp;
import cn.daldenix.daldenix.mvp.model.response.UserOperatingResponse;
import cn.daldenix.daldenix.mvp.ui.activity.feedback.QuestionInfo;
import cn.daldenix.daldenix.mvp.ui.activity.feedback.QuestionMsg;

import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.jess.arms.di.scope.ActivityScope;
import com.jess.arms.integration.AppManager;
import com.jess.arms.mvp.BasePresenter;
import com.tencent.mars.xlog.Log;

import api.ActivityView;
import api.UserContract;

import java.io.File;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import me.jessyan.retrofiturlmanager.RetrofitUrlManager;
import me.jessyan.rxerrorhandler.core.RxErrorHandler;
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber;

import offline.measure.OfflineMeasureUserPackManager;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

import retrofit2.HttpException;

/**
 * One presenter instance exists per activity scope. Its view and model come through the
 * constructor, and its error handler, app manager and Application come through field injection.
 */
@ActivityScope
public class UserPresenter extends BasePresenter<UserContract, ActivityView> {
    /**
     * Every subscriber in this class is built with this handler. When an onError override calls
     * super, or when no override exists, the failure goes to this handler; overrides that skip
     * super bypass it. The field is nulled in onDestroy.
     */
    @Inject
    RxErrorHandler rxErrorHandler;
    /**
     * Injected with the other fields and released in onDestroy. No method shown here reads it.
     */
    @Inject
    AppManager appManager;
    /**
     * Used as the Context for ViewHelper.getStringByName when error and save toasts are built.
     * Because onDestroy nulls it, a callback that runs after destruction would pass a null
     * Context.
     */
    @Inject
    Application application;

    /**
     * BasePresenter keeps the two arguments as mModel and mRootView, which every request method
     * uses. Injected fields are not set yet while this constructor runs.
     */
    public UserPresenter(UserContract model, ActivityView rootView) {
        super(model, rootView);
    }

    /**
     * Sends only suid and current_weight. Both callbacks are empty, so the view never hears of the
     * result. The onError override also does not call super, so a failure does not reach
     * rxErrorHandler.
     */
    public void updateCurrentWeight(long suid, double currentWeight) {
        Gson gson = new Gson();
        Map<String, Object> map = new HashMap<String, Object>(16);
        map.put("suid", suid);
        map.put("current_weight", currentWeight);
        String json = gson.toJson(map);
        // The same pattern repeats throughout the class: the Gson output becomes the request body
        // under the JSON UTF-8 media type.
        final RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), json);
        Log.i("call--> updateCurrentWeight ->", body.toString());
        // The loading transformer is applied first and the response-mapping transformer second,
        // both bound to the view. The Fitbit token calls further down skip the second step.
        mModel.updateCurrentWeight(body).compose(RxTransformers.loadingTransformer(mRootView))
                .compose(RxTransformers.mapResponseTransformer(mRootView))
                .subscribe(new ErrorHandleSubscriber<UserOperatingResponse>(rxErrorHandler) {
                    @Override
                    public void onNext(UserOperatingResponse userOperatingResponse) {
                    }

                    @Override
                    public void onError(Throwable t) {
                    }
                });

    }

    /**
     * The payload holds only bfa_type and no user id. The view is told with code -1 in both cases,
     * and on failure it gets a null response after rxErrorHandler has run. The view can therefore
     * tell failure from success only by checking for null.
     */
    public void updateBfaType(int bfaType) {
        Gson gson = new Gson();
        Map<String, Object> map = new HashMap<String, Object>(16);
        map.put("bfa_type", bfaType);
        String json = gson.toJson(map);
        final RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), json);
        Log.i("call--> updateBfaType ->", body.toString());
        mModel.updateBfaType(body).compose(RxTransformers.loadingTransformer(mRootView))
                .compose(RxTransformers.mapResponseTransformer(mRootView))
                .subscribe(new ErrorHandleSubscriber<UserOperatingResponse>(rxErrorHandler) {
                    @Override
                    public void onNext(UserOperatingResponse userOperatingResponse) {
                        mRootView.onUserOperatingSuccess(userOperatingResponse, -1);
                        com.blankj.utilcode.util.LogUtils.e("更新成功");
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        // Reports the failure through the success callback, with null as the
                        // marker.
                        mRootView.onUserOperatingSuccess(null, -1);
                    }
                });

    }

    /**
     * Even this single height record is wrapped as a one-element "datas" array, the same envelope
     * the batch endpoints use. There is no onError override, so failures go only to
     * rxErrorHandler.
     */
    public void updateHeightData(HeightInfo heightInfo) {
        ArrayList<HashMap<String, Object>> list = new ArrayList<>();
        HashMap<String, Object> map = new HashMap<String, Object>(16);
        map.put("suid", heightInfo.getSuid());
        map.put("uid", heightInfo.getUid());
        map.put("height", heightInfo.getHeight());
        map.put("height_cm", heightInfo.getHeight_cm());
        map.put("height_inch", heightInfo.getHeight_inch());
        map.put("device_id", heightInfo.getDevice_id());
        map.put("data_id", heightInfo.getData_id());
        map.put("measured_time", heightInfo.getMeasured_time());
        Gson gson = new Gson();
        Map<String, ArrayList<HashMap<String, Object>>> mapList = new HashMap<>(16);
        list.add(map);
        mapList.put("datas", list);
        String json = gson.toJson(mapList);
        final RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), json);
        Log.e("call--> updateHeightData ->", body.toString());
        mModel.updateHeightData(body).compose(RxTransformers.loadingTransformer(mRootView))
                .compose(RxTransformers.mapResponseTransformer(mRootView))
                .subscribe(new ErrorHandleSubscriber<UserOperatingResponse>(rxErrorHandler) {
                    @Override
                    public void onNext(UserOperatingResponse userOperatingResponse) {
                        mRootView.onUserOperatingSuccess(userOperatingResponse, -1);
                    }
                });
    }

    /**
     * 更新认领数据
     *
     * @param weightInfo
     * @param balance
     * @param electrodeInfo
     */
    public void updateWeightData(WeightInfo weightInfo, Balance balance, ElectrodeInfo electrodeInfo) {
        // Builds the same per-record field set as the batch upload, but balance and impedance come
        // from the arguments rather than from the local database. The call changes the
        // electrodeInfo passed in: its id is cleared and its suid is replaced.
        Log.i(TAG, weightInfo.toString());
        ArrayList<HashMap<String, Object>> list = new ArrayList<>();
        HashMap<String, Object> map = new HashMap<String, Object>(16);
        map.put("data_id", weightInfo.getData_id());
        map.put("app_ver", "1.9.8");
        map.put("suid", weightInfo.getSuid());
        map.put("device_id", weightInfo.getDevice_id());
        map.put("weight_g", weightInfo.getWeight_g());
        map.put("weight_kg", weightInfo.getWeight_kg());
        map.put("weight_lb", weightInfo.getWeight_lb());
        map.put("kg_scale_division", weightInfo.getKg_scale_division());
        map.put("lb_scale_division", weightInfo.getLb_scale_division());
        map.put("bmi", weightInfo.getBmi());
        map.put("bfr", weightInfo.getBfr());
        map.put("sfr", weightInfo.getSfr());
        map.put("uvi", weightInfo.getUvi());
        map.put("rom", weightInfo.getRom());
        map.put("rosm", weightInfo.getRosm());
        map.put("bfa_type", weightInfo.getBfa_type());
        map.put("bmr", weightInfo.getBmr());
        map.put("bm", weightInfo.getBm());
        map.put("vwc", weightInfo.getVwc());
        map.put("bodyage", weightInfo.getBodyage());
        // The server gets only 8 or 4. Any other stored value, such as 0 or 6, is sent as 4.
        int electrode = weightInfo.getElectrode() == 8 ? 8 : 4;
        map.put("electrode", electrode);
        map.put("pp", weightInfo.getPp());
        map.put("hr", weightInfo.getHr());
        map.put("adc", weightInfo.getAdc());
        map.put("measured_time", weightInfo.getMeasured_time());
        map.put("data_calc_type", weightInfo.getData_calc_type());
        // isTrimEmpty also treats a whitespace-only string as empty, so a blank adc_list is left
        // out. The id fields below use isEmpty, so a whitespace-only id would still be sent.
        if (!StringUtils.isTrimEmpty(weightInfo.getAdc_list())) {
            map.put("adc_list", weightInfo.getAdc_list());
        }
        if (!StringUtils.isEmpty(weightInfo.getBalance_data_id())) {
            map.put("balance_data_id", weightInfo.getBalance_data_id());
        }

        if (!StringUtils.isEmpty(weightInfo.getGravity_data_id())) {
            map.put("gravity_data_id", weightInfo.getGravity_data_id());
        }
        // Impedance is attached only when the given electrode record's data_id equals the weight's
        // imp_data_id. For example, an electrode record with data_id "b" and a weight whose
        // imp_data_id is "a" leaves out both imp_data_id and impedance.
        if (electrodeInfo != null && electrodeInfo.getData_id() != null && electrodeInfo.getData_id().equals(weightInfo.getImp_data_id())) {
            map.put("imp_data_id", weightInfo.getImp_data_id());
            // Gson leaves null fields out by default, so clearing the id keeps the local row id
            // out of the JSON. Setting suid makes the impedance follow the weight's user.
            electrodeInfo.setId(null);
            electrodeInfo.setSuid(weightInfo.getSuid());
            DataUtil.parseAdcList(weightInfo.getAdc_list());
            map.put("impedance", electrodeInfo);
        }

        if (!StringUtils.isTrimEmpty(weightInfo.getExt_data())) {
            map.put("ext_data", weightInfo.getExt_data());
        }
        list.add(map);
        Gson gson = new Gson();
        Map<String, ArrayList<HashMap<String, Object>>> mapList = new HashMap<>(16);
        mapList.put("datas", list);
        String json = gson.toJson(mapList);
        final RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), json);
        Log.i("call--> 更新认领数据 ->", body.toString());
        mModel.updateWeightData(body).compose(RxTransformers.loadingTransformer(mRootView))
                .compose(RxTransformers.mapResponseTransformer(mRootView))
                .subscribe(new ErrorHandleSubscriber<UserOperatingResponse>(rxErrorHandler) {
                    @Override
                    public void onNext(UserOperatingResponse userOperatingResponse) {
                        // On success the view gets a null weight with code -1. Unlike
                        // updateWeightList, no local record is marked as synchronized here.
                        mRootView.onWeightSuccess(null, -1);
                    }

                });
    }

    /**
     * Maps the caller's flags to server names: israd goes to is_checked, reported to is_upload and
     * replyed to is_replied. The code argument is handed back unchanged on success so the caller
     * can match the answer. Failures are dropped because onError is empty and skips super.
     */
    public void updateFeedback(String dataId, int israd, int reported, int replyed, int code) {
        Gson gson = new Gson();
        Map<String, Object> map = new HashMap<String, Object>(16);
        map.put("data_id", dataId);
        map.put("is_checked", israd);
        map.put("is_upload", reported);
        map.put("is_replied", replyed);
        String json = gson.toJson(map);
        final RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), json);
        Log.i(TAG, "call--> updateFeedback ->", json);
        mModel.updateFeedback(body).compose(RxTransformers.loadingTransformer(mRootView))
                .compose(RxTransformers.mapResponseTransformer(mRootView))
                .subscribe(new ErrorHandleSubscriber<UserOperatingResponse>(rxErrorHandler) {
                    @Override
                    public void onNext(UserOperatingResponse userOperatingResponse) {
                        Log.i(TAG, "updateFeedback success");
                        mRootView.onUserOperatingSuccess(userOperatingResponse, code);
                    }

                    @Override
                    public void onError(Throwable t) {
                    }
                });
    }

    /**
     * 批量更新体重
     *
     * @param weightInfoList
     */
    public void updateWeightList(List<WeightInfo> weightInfoList) {
        // The timestamp is stored before the list is even looked at. fetchAberrantData refuses to
        // fetch within 20 seconds of it, so this call delays the next fetch even when nothing ends
        // up uploaded.
        SpHelper.setLastUploadListTime(System.currentTimeMillis());
        List<WeightInfo> weightInfos = new ArrayList<>();
        ArrayList<HashMap<String, Object>> list = new ArrayList<>();
        for (int i = 0; i < weightInfoList.size(); i++) {
            WeightInfo weightInfo = weightInfoList.get(i);
            // A null or non-positive uid is filled in from the saved account. This changes the
            // caller's record, and that record is later saved by onNext with the new uid.
            if (weightInfo.getUid() == null || weightInfo.getUid() <= 0) {
                AccountInfo accountInfo = AccountHelper.loadAccount();
                weightInfo.setUid(accountInfo.getUid());
            }
            // Only 8-electrode records whose device is stored locally can be diverted. When
            // SmoothImportManager reports the device as supported, the record goes into
            // weightInfos for updateFg2001WeightList and is skipped here with continue. When the
            // device's model string is empty, the device is also saved again before the record is
            // diverted.
            if (weightInfo.getElectrode() == 8) {
                DeviceInfo deviceInfo = GreenDaoManager.getDeviceByDeviceId(weightInfo.getDevice_id());
                if (deviceInfo != null) {
                    if (TextUtils.isEmpty(deviceInfo.getModel())) {
                        if (SmoothImportManager.getInstance().isSmoothSupported(deviceInfo)) {
                            deviceInfo.setModel(deviceInfo.getModel());
                            GreenDaoManager.saveDevice(deviceInfo);
                            Log.i("updateWeightList ", "device map mode ==FG2001BA");
                            weightInfos.add(weightInfo);
                            continue;
                        }
                    } else if (SmoothImportManager.getInstance().isSmoothSupported(deviceInfo)) {
                        Log.i("updateWeightList ", "device mode ==FG2001BA");
                        weightInfos.add(weightInfo);
                        continue;
                    }
                }
            }
            // Records that were not diverted get the full field map. Balance and impedance objects
            // are filled in from the database using the ids the record carries.
            HashMap<String, Object> map = new HashMap<String, Object>(16);
            map.put("data_id", weightInfo.getData_id());
            map.put("app_ver", "1.9.8");
            map.put("suid", weightInfo.getSuid());
            map.put("device_id", weightInfo.getDevice_id());
            map.put("weight_g", weightInfo.getWeight_g());
            map.put("weight_kg", weightInfo.getWeight_kg());
            map.put("weight_lb", weightInfo.getWeight_lb());
            map.put("kg_scale_division", weightInfo.getKg_scale_division());
            map.put("lb_scale_division", weightInfo.getLb_scale_division());
            map.put("bmi", weightInfo.getBmi());
            map.put("bfr", weightInfo.getBfr());
            map.put("sfr", weightInfo.getSfr());
            map.put("uvi", weightInfo.getUvi());
            map.put("rom", weightInfo.getRom());
            map.put("rosm", weightInfo.getRosm());
            map.put("bfa_type", weightInfo.getBfa_type());
            map.put("bmr", weightInfo.getBmr());
            map.put("bm", weightInfo.getBm());
            map.put("vwc", weightInfo.getVwc());
            map.put("bodyage", weightInfo.getBodyage());
            int electrode = weightInfo.getElectrode() == 8 ? 8 : 4;
            map.put("electrode", electrode);
            map.put("pp", weightInfo.getPp());
            map.put("hr", weightInfo.getHr());
            map.put("adc", weightInfo.getAdc());
            map.put("measured_time", weightInfo.getMeasured_time());
            map.put("data_calc_type", weightInfo.getData_calc_type());
            if (!StringUtils.isTrimEmpty(weightInfo.getAdc_list())) {
                map.put("adc_list", weightInfo.getAdc_list());
            }
            if (!StringUtils.isEmpty(weightInfo.getBalance_data_id())) {
                map.put("balance_data_id", weightInfo.getBalance_data_id());
                // The balance object is sent only when a stored Balance exists for that id. uid
                // and id are cleared so Gson leaves them out, and suid is set to the weight's
                // user.
                Balance balance = GreenDaoManager.getBalance(weightInfo.getBalance_data_id());
                if (balance != null) {
                    balance.setUid(null);
                    balance.setId(null);
                    balance.setSuid(weightInfo.getSuid());
                    map.put("balance", balance);
                }
            }
            // Unlike updateWeightData, this path does not compare data_id values. Any stored
            // electrode record found for a non-empty imp_data_id is attached.
            if (!StringUtils.isEmpty(weightInfo.getImp_data_id())) {
                map.put("imp_data_id", weightInfo.getImp_data_id());
                ElectrodeInfo electrodeInfo = GreenDaoManager.getElectrodeByDataId(weightInfo.getImp_data_id());
                if (electrodeInfo != null) {
                    electrodeInfo.setId(null);
                    electrodeInfo.setSuid(weightInfo.getSuid());
                    map.put("impedance", electrodeInfo);
                }
            }

            if (!StringUtils.isEmpty(weightInfo.getGravity_data_id())) {
                map.put("gravity_data_id", weightInfo.getGravity_data_id());
            }
            if (!StringUtils.isTrimEmpty(weightInfo.getExt_data())) {
                map.put("ext_data", weightInfo.getExt_data());
            }
            list.add(map);
        }
        // The diverted records go in a separate request. The second argument is true only when
        // none remain for this one. Example: 3 records with 1 diverted calls
        // updateFg2001WeightList(1 record, false) and then sends 2 here; 3 diverted calls (3
        // records, true) and then returns just below.
        if (weightInfos.size() > 0) {
            updateFg2001WeightList(weightInfos, !(list.size() > 0));
        }

        // Nothing is left for the standard endpoint, so no request is made. In that case no
        // success callback or event comes from this method.
        if (list.size() <= 0) {
            return;
        }

        Gson gson = new Gson();
        Map<String, ArrayList<HashMap<String, Object>>> mapList = new HashMap<>(16);
        mapList.put("datas", list);
        String json = gson.toJson(mapList);
        final RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), json);
        Log.i("call--> 更新认领数据 ->", body.toString());
        mModel.updateWeightData(body).compose(RxTransformers.loadingTransformer(mRootView))
                .compose(RxTransformers.mapResponseTransformer(mRootView))
                .subscribe(new ErrorHandleSubscriber<UserOperatingResponse>(rxErrorHandler) {
                    @Override
                    public void onNext(UserOperatingResponse userOperatingResponse) {
                        // On success every record sent in this batch is marked synchronized and
                        // saved. Records rerouted to the FG2001 call are marked by that call.
                        for (WeightInfo info :
                                weightInfoList) {
                            if (weightInfos.contains(info)) {
                                continue;
                            }
                            info.setSynchronize(0);
                        }
                        // The whole input list is saved, diverted records included, because they
                        // are skipped only when the flag is changed.
                        GreenDaoManager.saveWeights(weightInfoList);
                        // The event carries the suid of the first record. It is 0 when the list is
                        // empty or the first suid is null, and the list only stays empty here if
                        // every record was diverted, which returns earlier.
                        long suid = 0;
                        if (weightInfoList.size() > 0 && weightInfoList.get(0).getSuid() != null) {
                            suid = weightInfoList.get(0).getSuid();
                        }
                        mRootView.onWeightSuccess(null, -1);
                        // Event code 12363 goes out together with that suid after the view is
                        // told.
                        EventBus.getDefault().post(new WeightListItem(12363, suid));
                    }

                });
    }

    /**
     * Builds the same field map as updateWeightList for each record and posts it to its own model
     * endpoint. It does not check for an empty list, so a direct call with no records still sends
     * {"datas":[]}.
     */
    public void updateFg2001WeightList(List<WeightInfo> weightInfoList, boolean isAll) {
        ArrayList<HashMap<String, Object>> list = new ArrayList<>();
        for (int i = 0; i < weightInfoList.size(); i++) {
            WeightInfo weightInfo = weightInfoList.get(i);
            HashMap<String, Object> map = new HashMap<>(16);
            map.put("data_id", weightInfo.getData_id());
            map.put("app_ver", "1.9.8");
            map.put("suid", weightInfo.getSuid());
            map.put("device_id", weightInfo.getDevice_id());
            map.put("weight_g", weightInfo.getWeight_g());
            map.put("weight_kg", weightInfo.getWeight_kg());
            map.put("weight_lb", weightInfo.getWeight_lb());
            map.put("kg_scale_division", weightInfo.getKg_scale_division());
            map.put("lb_scale_division", weightInfo.getLb_scale_division());
            map.put("bmi", weightInfo.getBmi());
            map.put("bfr", weightInfo.getBfr());
            map.put("sfr", weightInfo.getSfr());
            map.put("uvi", weightInfo.getUvi());
            map.put("rom", weightInfo.getRom());
            map.put("rosm", weightInfo.getRosm());
            map.put("bfa_type", weightInfo.getBfa_type());
            map.put("bmr", weightInfo.getBmr());
            map.put("bm", weightInfo.getBm());
            map.put("vwc", weightInfo.getVwc());
            map.put("bodyage", weightInfo.getBodyage());
            int electrode = weightInfo.getElectrode() == 8 ? 8 : 4;
            map.put("electrode", electrode);
            map.put("pp", weightInfo.getPp());
            map.put("hr", weightInfo.getHr());
            map.put("adc", weightInfo.getAdc());
            map.put("measured_time", weightInfo.getMeasured_time());
            map.put("data_calc_type", weightInfo.getData_calc_type());
            if (!StringUtils.isTrimEmpty(weightInfo.getAdc_list())) {
                map.put("adc_list", weightInfo.getAdc_list());
            }
            if (!StringUtils.isEmpty(weightInfo.getBalance_data_id())) {
                map.put("balance_data_id", weightInfo.getBalance_data_id());
            }

            if (!StringUtils.isEmpty(weightInfo.getGravity_data_id())) {
                map.put("gravity_data_id", weightInfo.getGravity_data_id());
            }
            // The impedance lookup uses the weight's imp_data_id, and the result is attached only
            // when its data_id matches exactly. imp_data_id is sent only in that case.
            ElectrodeInfo electrodeInfo = GreenDaoManager.getElectrodeByDataId(weightInfo.getImp_data_id());
            if (electrodeInfo != null && electrodeInfo.getData_id() != null && electrodeInfo.getData_id().equals(weightInfo.getImp_data_id())) {
                electrodeInfo.setId(null);
                ElectrodeInfo impInfo = GreenDaoManager.getElectrodeByDataId(weightInfo.getImp_data_id());
                if (impInfo != null) {
                    electrodeInfo.setImp(impInfo.getImp());
                    electrodeInfo.setImp2(impInfo.getImp2());
                    electrodeInfo.setImp3(impInfo.getImp3());
                    electrodeInfo.setImp4(impInfo.getImp4());
                    electrodeInfo.setImp5(impInfo.getImp5());
                }
                map.put("imp_data_id", weightInfo.getImp_data_id());
                electrodeInfo.setSuid(weightInfo.getSuid());

                map.put("impedance", electrodeInfo);
            }
            if (!StringUtils.isTrimEmpty(weightInfo.getExt_data())) {
                map.put("ext_data", weightInfo.getExt_data());
            }
            list.add(map);
        }

        Gson gson = new Gson();
        Map<String, ArrayList<HashMap<String, Object>>> mapList = new HashMap<>(16);
        mapList.put("datas", list);
        String json = gson.toJson(mapList);
        final RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), json);
        Log.i("call--> 更新认领数据 updateFG2001BWeightDataList ->", body.toString());
        mModel.updateFg2001WeightList(body).compose(RxTransformers.loadingTransformer(mRootView))
                .compose(RxTransformers.mapResponseTransformer(mRootView))
                .subscribe(new ErrorHandleSubscriber<UserOperatingResponse>(rxErrorHandler) {
                    @Override
                    public void onNext(UserOperatingResponse userOperatingResponse) {
                        // On success every record sent here is marked synchronized with 0 and
                        // saved. The view then gets a null weight with code 8058, which is
                        // different from the -1 that updateWeightList reports.
                        for (WeightInfo info :
                                weightInfoList) {
                            info.setSynchronize(0);
                        }
                        GreenDaoManager.saveWeights(weightInfoList);
                        mRootView.onWeightSuccess(null, 8058);
                    }
                });
    }

    /**
     * 批量删除体重数据
     *
     * @param infoList
     */
    public void deleteWeightDataList(List<WeightInfo> infoList) {
        // Each entry carries suid 0 whatever the record's own user is, plus its data_id. The
        // linked balance, gravity and impedance ids are added only when they are non-empty.
        Gson gson = new Gson();
        ArrayList<Map<String, Object>> datas = new ArrayList<>();
        for (WeightInfo weightInfo :
                infoList) {
            Map<String, Object> dataMap = new HashMap<>();
            dataMap.put("suid", 0);
            dataMap.put("data_id", weightInfo.getData_id());

            if (!StringUtils.isEmpty(weightInfo.getBalance_data_id())) {
                dataMap.put("balance_data_id", weightInfo.getBalance_data_id());
            }
            if (!StringUtils.isEmpty(weightInfo.getGravity_data_id())) {
                dataMap.put("gravity_data_id", weightInfo.getGravity_data_id());
            }
            if (!StringUtils.isEmpty(weightInfo.getImp_data_id())) {
                dataMap.put("imp_data_id", weightInfo.getImp_data_id());
            }
            datas.add(dataMap);
        }
        Map<String, Object> tempMap = new HashMap<>(16);
        tempMap.put("datas", datas);
        String json = gson.toJson(tempMap);
        final RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), json);
        Log.i("call--> delWeightDatas ->", body.toString());
        mModel.deleteWeightDataList(body).compose(RxTransformers.loadingTransformer(mRootView))
                .compose(RxTransformers.mapResponseTransformer(mRootView))
                .subscribe(new ErrorHandleSubscriber<UserOperatingResponse>(rxErrorHandler) {
                    @Override
                    public void onNext(UserOperatingResponse response) {
                        // On success only the view is told, with code 38. The local weight rows
                        // are not deleted here.
                        mRootView.onUserOperatingSuccess(response, 38);
                    }
                });
    }

    /**
     * 删除用户
     *
     * @param token
     * @param suid
     */
    public void deleteSubUser(String token, long suid) {
        // Sends the token and suid of the sub-user to remove. On success, the user's per-user
        // measurement preferences are also cleaned up.
        Gson gson = new Gson();
        Map<String, Object> map = new HashMap<>(16);
        map.put("token", token);
        map.put("suid", suid);
        String json = gson.toJson(map);
        final RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), json);
        Log.i("call--> delsub ->", body.toString());
        mModel.deleteSubUser(body).compose(RxTransformers.loadingTransformer(mRootView))
                .compose(RxTransformers.mapResponseTransformer(mRootView))
                .subscribe(new ErrorHandleSubscriber<UserOperatingResponse>(rxErrorHandler) {
                    @Override
                    public void onNext(UserOperatingResponse response) {
                        // Both preference maps are keyed by the suid's decimal string, so suid 42
                        // removes the key "42" from each. The settings JSON is rewritten and event
                        // 1005 is posted only when either flag was set for this user.
                        UserMeasureInfo measureInfo = SpHelper.getUserMeasureInfo();
                        boolean onlyMeasureWeight = SpHelper.isOnlyMeasureWeight(suid);
                        boolean measureHeart = SpHelper.isMeasureHeart(suid);
                        if (onlyMeasureWeight || measureHeart) {
                            measureInfo.getMeasureHeart().remove(String.valueOf(suid));
                            measureInfo.getOnlyMeasureWeight().remove(String.valueOf(suid));
                            SpHelper.putString("SETTING_USER_MEASURE_INFO", GsonUtil.toJson2(measureInfo));
                            EventBus.getDefault().post(new WeightListItem(1005, -1L));
                        }
                        mRootView.onUserOperatingSuccess(response, 46);
                    }

                    // super runs first so rxErrorHandler still sees the failure. Then a toast is
                    // picked by type: timeouts and HTTP errors share the server-unreachable text,
                    // an unknown host shows the network status text, and any other error type gets
                    // no toast here.
                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        if (t instanceof SocketTimeoutException) {
                            String resultStr =
                                    ViewHelper.getStringByName("key_unable_connect_server", application, 2131886936);
                            Log.v("loginEx", "SocketTimeoutException");
                            ToastUtils.showShort(resultStr);
                        } else if (t instanceof HttpException) {
                            String resultStr =
                                    ViewHelper.getStringByName("key_unable_connect_server", application, 2131886936);
                            Log.v("loginEx", "HttpException");
                            ToastUtils.showShort(resultStr);
                        } else if (t instanceof UnknownHostException) {
                            String resultStr = PasswordUtils.networkStatusText();
                            ToastUtils.showShort(resultStr);
                        }
                    }
                });
    }

    /**
     * 回复反馈，问题尚无 data_id 时新建反馈
     *
     * @param questionInfo
     * @param questionMsg
     */
    public void sendFeedbackMessage(QuestionInfo questionInfo, QuestionMsg questionMsg) {
        // Seconds since the epoch, cast to int. For example, 1,700,000,000,000 ms becomes
        // 1,700,000,000. The value fits in an int only up to 2147483647 seconds.
        questionMsg.setFeedback_time((int) (System.currentTimeMillis() / 1000L));
        Gson gson = new Gson();
        Map<String, Object> map = new HashMap<>(16);
        map.put("picture_url", questionMsg.getPicture_url());
        map.put("log_url", questionMsg.getLog_url());
        map.put("contact", questionMsg.getContact());
        map.put("content", questionMsg.getContent());
        // data_id is empty for a question that has not been created on the server yet. onNext uses
        // the same field to tell a new question from a reply.
        map.put("data_id", questionInfo.getData_id());
        map.put("msg_type", questionMsg.getMsg_type());
        map.put("feedback_time", questionMsg.getFeedback_time());
        map.put("type", questionMsg.getType());
        String json = gson.toJson(map);
        final RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), json);
        Log.i(TAG, "call--> feedback ->", body.toString());
        mModel.feedback(body).compose(RxTransformers.loadingTransformer(mRootView))
                .compose(RxTransformers.mapResponseTransformer(mRootView))
                .subscribe(new ErrorHandleSubscriber<UserOperatingResponse>(rxErrorHandler) {
                    @Override
                    public void onNext(UserOperatingResponse response) {
                        Log.i(TAG, "feedback success");
                        // For a new question, it is stamped with the account uid and the server's
                        // data_id and feedback number, then updated locally, and event 37 is
                        // posted. For a reply, the message keeps the server's data_id as its own
                        // and the parent question's id as feedback_data_id before it is saved.
                        if (StringUtils.isEmpty(questionInfo.getData_id())) {
                            questionInfo.setUid(SpHelper.getUid());
                            questionInfo.setData_id(response.getData_id());
                            questionInfo.setFeedback_no(response.getFeedback_no());
                            GreenDaoManager.updateQuestion(questionInfo);
                            EventBus.getDefault().post(new WeightListItem(37, -1L));
                        } else {
                            questionMsg.setData_id(response.getData_id());
                            questionMsg.setFeedback_data_id(questionInfo.getData_id());
                            GreenDaoManager.saveQuestionMsg(questionMsg);
                        }
                        mRootView.onUserOperatingSuccess(response, 33);
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        // This toast resolves its text with the activity as Context, not the
                        // injected Application.
                        ToastUtils.showShort(ViewHelper.getStringByName("sent_failed_key",
                                mRootView.getActivity(), 2131887604));
                    }
                });
    }

    /**
     * Sends a new feedback item that is not linked to any stored question, and nothing is saved
     * locally. Success reports code 3, and failures are left to rxErrorHandler.
     */
    public void sendFeedback(long uid, int type, String content, String pictureUrl, String logUrl, String contact) {
        Gson gson = new Gson();
        Map<String, Object> map = new HashMap<>(16);
        map.put("uid", uid);
        map.put("type", type);
        map.put("content", content);
        map.put("picture_url", pictureUrl);
        map.put("log_url", logUrl);
        map.put("contact", contact);
        String json = gson.toJson(map);
        final RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), json);
        Log.i(TAG, "call--> feedback ->", body.toString());
        mModel.feedback(body).compose(RxTransformers.loadingTransformer(mRootView))
                .compose(RxTransformers.mapResponseTransformer(mRootView))
                .subscribe(new ErrorHandleSubscriber<UserOperatingResponse>(rxErrorHandler) {
                    @Override
                    public void onNext(UserOperatingResponse response) {
                        Log.i(TAG, "feedback success");
                        mRootView.onUserOperatingSuccess(response, 3);
                    }
                });
    }

    /**
     * Sends the stored token as a form field. mapResponseTransformer is not applied, so the
     * response reaches onNext without that mapping.
     */
    public void revokeFitbitToken() {
        FormBody build = new FormBody.Builder()
                .add("token", SpHelper.getFitbitToken())
                .build();
        mModel.revokeFitbitToken(build).compose(RxTransformers.loadingTransformer(mRootView))
                .subscribe(new ErrorHandleSubscriber<UserOperatingResponse>(rxErrorHandler) {
                    @Override
                    public void onNext(UserOperatingResponse response) {
                        LogUtils.log(TAG, "fitBitTokenRevoke  onNext->");
                        // On success, the token, refresh token, user id and expiry time are all
                        // reset, so other code sees the link as gone. The view then gets code 6.
                        SpHelper.setFitbitToken("");
                        SpHelper.setFitbitRefreshToken("");
                        SpHelper.setFitbitUid("");
                        SpHelper.setFitbitExpTime(0L);
                        mRootView.onUserOperatingSuccess(response, 6);
                    }

                    // Failure is only logged. super is not called, and the stored token is kept.
                    @Override
                    public void onError(Throwable t) {
                        LogUtils.log(TAG, "fitBitTokenRevoke  onError->");
                    }
                });
    }

    // 上次请求异常数据的时间
    private long lastUploadListTime;

    /**
     * Two throttles run in order. First, within 20 seconds of the upload time stored by
     * updateWeightList, event 132 is posted and nothing is fetched; Math.abs also covers a stored
     * time up to 20 s in the future. Second, lastUploadListTime on this instance drops calls made
     * within 3 seconds of the previous request without posting anything. Example: upload at t=0, a
     * call at 15 s posts 132, a call at 25 s fetches, and a call at 27 s does nothing.
     */
    public void fetchAberrantData() {
        long uploadListTime = SpHelper.getLastUploadListTime();
        long currentTimeMillis = System.currentTimeMillis();
        LogUtils.log("call--> getAberrantData ->", "lastUploadWeightListTime:" + uploadListTime);
        LogUtils.log("call--> getAberrantData ->", "currentTimeMillis:" + currentTimeMillis);
        if (Math.abs(currentTimeMillis - uploadListTime) < 20 * 1000) {
            LogUtils.log("call--> getAberrantData ->", "return");
            EventBus.getDefault().post(new WeightListItem(132, -1L));
            return;
        }
        if ((System.currentTimeMillis() - lastUploadListTime) > 3 * 1000) {
            // The time is recorded when the request is sent, not when it finishes, so a slow or
            // failed request still blocks calls for the next 3 seconds.
            lastUploadListTime = System.currentTimeMillis();
            // The request has an empty body with the JSON media type. The endpoint needs no
            // parameters from the app.
            final RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), "");
            LogUtils.log("call--> getAberrantData ->", body.toString());
            mModel.getAberrantData(body).compose(RxTransformers.loadingTransformer(mRootView))
                    .compose(RxTransformers.mapResponseTransformer(mRootView))
                    .subscribe(new ErrorHandleSubscriber<RegisterOrLoginResponse>(rxErrorHandler) {
                        @Override
                        public void onNext(RegisterOrLoginResponse response) {
                            // The result goes to the view through onLoginSuccess, the same
                            // callback fetchUnknownHeightData uses.
                            mRootView.onLoginSuccess(response);
                        }

                        @Override
                        public void onError(Throwable t) {
                            // Only an ApiException with code 10000 leads to event 61. Every other
                            // failure is dropped, because super is not called.
                            if (t instanceof ApiException) {
                                if (((ApiException) t).code == 10000) {
                                    EventBus.getDefault().post(new WeightListItem(61, -1L));
                                }
                            }
                        }
                    });
        }
    }

    /**
     * Checks the stored token by posting it as a form field. The log line says only whether a
     * token is present, never its value.
     */
    public void checkFitbitTokenStatus() {
        FormBody.Builder builder = new FormBody.Builder().add("token", SpHelper.getFitbitToken());
        LogUtils.log("getFitTokenStatus", "token " + (TextUtils.isEmpty(SpHelper.getFitbitToken()) ? "empty" : "set"));
        FormBody formBody = builder.build();
        mModel.getFitbitTokenStatus(formBody).compose(RxTransformers.loadingTransformer(mRootView))
                .subscribe(new ErrorHandleSubscriber<UserOperatingResponse>(rxErrorHandler) {
                    @Override
                    public void onNext(UserOperatingResponse response) {
                        Log.i(TAG, "getFitTokenStatus  onNext->");
                        mRootView.onUserOperatingSuccess(response, 43);
                    }

                    @Override
                    public void onError(Throwable t) {
                        // An HTTP 401 is reported as code 44 with a new, empty response object.
                        // Other failures are only logged, and super is not called.
                        if (t instanceof HttpException && ((HttpException) t).code() == 401) {
                            mRootView.onUserOperatingSuccess(new UserOperatingResponse(), 44);
                        }
                        Log.i(TAG, "getFitTokenStatus  onError->" + t.toString());
                    }
                });
    }

    /**
     * Same request shape as fetchAberrantData, but without any throttle. Failures are dropped
     * silently.
     */
    public void fetchUnknownHeightData() {
        final RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), "");
        Log.e("call--> getUnKnowHeightData ->", body.toString());
        mModel.getUnknownHeightData(body).compose(RxTransformers.loadingTransformer(mRootView))
                .compose(RxTransformers.mapResponseTransformer(mRootView))
                .subscribe(new ErrorHandleSubscriber<RegisterOrLoginResponse>(rxErrorHandler) {
                    @Override
                    public void onNext(RegisterOrLoginResponse response) {
                        mRootView.onLoginSuccess(response);
                    }

                    @Override
                    public void onError(Throwable t) {
                    }
                });
    }

    /**
     * 上传体脂数据到Fitbit
     *
     * @param fat
     */
    public void logFitbitFat(double fat, String fatDate, String fatTime) {
        // RetrofitUrlManager sends requests tagged with the domain name "fitBitLogFat" to this
        // per-user base URL. The stored Fitbit uid therefore has to be set before this call, and
        // each call registers the URL again.
        String url = "https://api.fitbit.com/1/user/" + SpHelper.getFitbitUid();
        RetrofitUrlManager.getInstance().putDomain("fitBitLogFat", url);
        FormBody formBody = new FormBody.Builder()
                .add("fat", String.valueOf(fat))
                .add("date", fatDate)
                .add("time", fatTime)
                .build();
        // passThroughTransformer is used in place of mapResponseTransformer for this external
        // endpoint. Success and failure are only logged, and the view is not told.
        mModel.logFitbitFat(formBody).compose(RxTransformers.loadingTransformer(mRootView))
                .compose(RxTransformers.passThroughTransformer(mRootView))
                .subscribe(new ErrorHandleSubscriber<FitBitFatResp>(rxErrorHandler) {
                    @Override
                    public void onNext(FitBitFatResp response) {
                        Log.i(TAG, "logFitbitFat  success->");
                    }

                    @Override
                    public void onError(Throwable t) {
                        Log.i(TAG, "logFitbitFat  onError->");
                    }
                });
    }

    /**
     * 上传体重数据到Fitbit
     *
     * @param weightKg
     */
    public void logFitbitWeight(double weightKg, double weightLb, String weightDate, String weightTime, String unitTag) {
        // The same domain mechanism applies as in logFitbitFat, under the name "fitBitLogWeight".
        // The form's weight field carries the kilogram value.
        String fitbit_uid = SpHelper.getFitbitUid();
        String url = "https://api.fitbit.com/1/user/" + fitbit_uid;
        RetrofitUrlManager.getInstance().putDomain("fitBitLogWeight", url);
        FormBody formBody = new FormBody.Builder()
                .add("weight", String.valueOf(weightKg))
                .add("date", weightDate)
                .add("time", weightTime)
                .build();
        Log.i(TAG, "call--> logWeight ->", formBody.toString());
        mModel.logFitbitWeight(formBody).compose(RxTransformers.loadingTransformer(mRootView))
                .compose(RxTransformers.passThroughTransformer(mRootView))
                .subscribe(new ErrorHandleSubscriber<FitBitWeightResp>(rxErrorHandler) {
                    @Override
                    public void onNext(FitBitWeightResp response) {
                        Log.i(TAG, "logWeight  success->");
                        LogUtils.log(TAG, "保存到fitbit");
                    }

                    @Override
                    public void onError(Throwable t) {
                        boolean isHttpError = t instanceof HttpException;
                        Log.i(TAG, "logWeight  onError->");
                    }
                });
    }

    /**
     * 修改子用户
     *
     * @param suid
     */
    public void modifySubUser(long suid, String nickname, int sex, String birthday, int height, float targetWeight, int peopleType, String photo) {
        // Sends the edited profile of the sub-user identified by suid. Success reports -1 with the
        // response, and failures show the same type-based toasts as deleteSubUser after
        // rxErrorHandler runs.
        Gson gson = new Gson();
        Map<String, Object> map = new HashMap<>(16);
        map.put("suid", suid);
        map.put("nickname", nickname);
        map.put("sex", sex);
        map.put("birthday", birthday);
        map.put("height", height);
        map.put("target_weight", targetWeight);
        map.put("people_type", peopleType);
        map.put("photo", photo);
        String json = gson.toJson(map);
        final RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), json);
        Log.i(TAG, "call--> modifysub ->", body.toString());
        mModel.modifySubUser(body).compose(RxTransformers.loadingTransformer(mRootView))
                .compose(RxTransformers.mapResponseTransformer(mRootView))
                .subscribe(new ErrorHandleSubscriber<UserOperatingResponse>(rxErrorHandler) {
                    @Override
                    public void onNext(UserOperatingResponse response) {
                        Log.i(TAG, "call--> modifysub success ->");
                        mRootView.onUserOperatingSuccess(response, -1);
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        if (t instanceof SocketTimeoutException) {
                            String resultStr =
                                    ViewHelper.getStringByName("key_unable_connect_server", application, 2131886936);
                            Log.v("loginEx", "SocketTimeoutException");
                            ToastUtils.showShort(resultStr);
                        } else if (t instanceof HttpException) {
                            String resultStr =
                                    ViewHelper.getStringByName("key_unable_connect_server", application, 2131886936);
                            Log.v("loginEx", "HttpException");
                            ToastUtils.showShort(resultStr);
                        } else if (t instanceof UnknownHostException) {
                            String resultStr = PasswordUtils.networkStatusText();
                            ToastUtils.showShort(resultStr);
                        }
                    }
                });
    }

    /**
     * 上传离线端User List 和 Data Pack 文件 到 服务器
     *
     * @param macs
     * @param packFile 可空
     */
    public void uploadOfflinePack(List<String> macs,
                                  List<UserUpload> users,
                                  int actType,
                                  AccountInfo account,
                                  File packFile,
                                  String crc32) {
        // Both lists are sent as JSON strings inside multipart form fields. utc_offset is the
        // zone's raw offset in seconds and ignores daylight saving; for example, a +8 h zone gives
        // 28800000 ms, which becomes "28800".
        String deviceMacs = GsonUtil.toJson2(macs);
        String userMessage = GsonUtil.toJson2(users);
        LogUtils.log(TAG, "wifi设备下发：" + deviceMacs + "\n" + "UserList：" + userMessage);
        String utcOffset = String.valueOf(Calendar.getInstance().getTimeZone().getRawOffset() / 1000);
        MultipartBody body;

        // The caller's actType is mapped to a different wire act_type: 1 sends "2" with the weight
        // unit, 2 sends "1" with ota_flag, 4 sends "3" with the user list, and any other value
        // sends "0" with the full pack. account must be non-null for 1 and for the default branch.
        // packFile and crc32 are read only in the default branch, where packFile must be non-null.
        if (actType == 1) {
            LogUtils.log(TAG, " ColorScaleCMD.UnitChange");
            body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                    .addFormDataPart("mac_list", deviceMacs)
                    .addFormDataPart("act_type", "2")
                    .addFormDataPart("weight_unit", "" + AicareBleConfig.getSdkUnit(account.getWeight_unit()))
                    .addFormDataPart("utc_offset", utcOffset)
                    .build();
            LogUtils.log(TAG, " UnitChange" + body);
        } else if (actType == 2) {
            LogUtils.log(TAG, " ColorScaleCMD.NewFirmwareOta");
            body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                    .addFormDataPart("mac_list", deviceMacs)
                    .addFormDataPart("ota_flag", "1")
                    .addFormDataPart("act_type", "1")
                    .addFormDataPart("utc_offset", utcOffset)
                    .build();
        } else if (actType == 4) {
            LogUtils.log(TAG, " ColorScaleCMD.OnlyUserList");
            body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                    .addFormDataPart("mac_list", deviceMacs)
                    .addFormDataPart("user_list", userMessage)
                    .addFormDataPart("act_type", "3")
                    .addFormDataPart("utc_offset", utcOffset)
                    .build();
            LogUtils.log(TAG, " OnlyUserList" + body);
        } else {
            LogUtils.log(TAG, " ColorScaleCMD.AllPack");
            LogUtils.log("OfflineMeasureUsersPackManger", "up load crc no " + crc32);
            // The pack file is streamed as the "files" part under its own file name, alongside the
            // checksum and unit fields.
            final RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), packFile);
            body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                    .addFormDataPart("mac_list", deviceMacs)
                    .addFormDataPart("user_list", userMessage)
                    .addFormDataPart("act_type", "0")
                    .addFormDataPart("check_sum", crc32)
                    .addFormDataPart("weight_unit", "" + AicareBleConfig.getSdkUnit(account.getWeight_unit()))
                    .addFormDataPart("utc_offset", utcOffset)
                    .addFormDataPart("files", packFile.getName(), requestFile)
                    .build();
        }

        mModel.uploadOfflinePack(body).compose(RxTransformers.loadingTransformer(mRootView))
                .compose(RxTransformers.mapResponseTransformer(mRootView))
                .subscribe(new ErrorHandleSubscriber<UserOperatingResponse>(rxErrorHandler) {
                    @Override
                    public void onNext(UserOperatingResponse response) {
                        // Code 45 on success. Failures go to rxErrorHandler and are logged, and
                        // the view is not told.
                        mRootView.onUserOperatingSuccess(response, 45);
                        LogUtils.log(TAG, "uploadOfflineMeasureUsersPack() success");
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        LogUtils.log(TAG, "uploadOfflineMeasureUsersPack() error:" + t.getLocalizedMessage());
                    }
                });
    }

    /**
     * Sends the weight, ruler and kitchen units together. Event 892 is posted only when flag is
     * true. Success reports code 1, and failures are dropped because onError is empty.
     */
    public void setUnit(int kgOrLb, int gOrLb, int ozOrMl, boolean flag) {
        Gson gson = new Gson();
        Map<String, Object> map = new HashMap<>(16);
        map.put("weight_unit", kgOrLb);
        map.put("ruler_unit", gOrLb);
        map.put("kitchen_unit", ozOrMl);
        String json = gson.toJson(map);
        final RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), json);
        Log.i("call--> setUnit ->", body.toString());
        mModel.setUnit(body).compose(RxTransformers.loadingTransformer(mRootView))
                .compose(RxTransformers.mapResponseTransformer(mRootView))
                .subscribe(new ErrorHandleSubscriber<UserOperatingResponse>(rxErrorHandler) {
                    @Override
                    public void onNext(UserOperatingResponse response) {
                        if (flag) {
                            EventBus.getDefault().post(new WeightListItem(892, -1L));
                        }
                        mRootView.onUserOperatingSuccess(response, 1);
                    }

                    @Override
                    public void onError(Throwable t) {

                    }
                });
    }

    /**
     * The content sent comes from SpHelper.getSettingOrDefault(name, content), not directly from
     * the content argument. Success and failure are only logged, and the view is never told.
     */
    public void saveSetting(final String name, String content) {
        Gson gson = new Gson();
        String def = SpHelper.getSettingOrDefault(name, content);

        Map<String, Object> map = new HashMap<>(16);
        map.put("name", name);
        map.put("content", def);

        String json = gson.toJson(map);
        LogUtils.log("UserPresenter", "setting() Body:" + json);
        final RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), json);
        mModel.saveSetting(body).compose(RxTransformers.loadingTransformer(mRootView))
                .compose(RxTransformers.mapResponseTransformer(mRootView))
                .subscribe(new ErrorHandleSubscriber<SettingResp>(rxErrorHandler) {
                    @Override
                    public void onNext(SettingResp resp) {
                        LogUtils.log("setting", "onNext");
                    }

                    @Override
                    public void onError(Throwable t) {
                        LogUtils.log("setting", "onError " + t.toString());
                    }
                });
    }

    /**
     * A null map is sent as the JSON of an empty map, so the setting is still written to the
     * server.
     */
    public void saveSettingMap(String name, HashMap map) {
        if (map == null) {
            map = new HashMap();
        }
        saveSetting(name, GsonUtil.toJson2(map));
    }

    /**
     * A null list is sent as the JSON of an empty list.
     */
    public void saveSettingList(String name, List list) {
        if (list == null) {
            list = new ArrayList();
        }
        saveSetting(name, GsonUtil.toJson2(list));
    }

    /**
     * 解除Fitbit绑定
     *
     * @param token
     */
    public void unbindFit(String token) {
        // Asks the server to drop the stored Fitbit binding. Success reports code 3, and failure
        // reports code 4 with a null response after rxErrorHandler runs.
        Gson gson = new Gson();
        Map<String, Object> map = new HashMap<>(16);
        map.put("token", token);
        String json = gson.toJson(map);
        final RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), json);
        Log.i(TAG, "call--> unbindFit ->", body.toString());
        mModel.unbindFitbit(body).compose(RxTransformers.loadingTransformer(mRootView))
                .compose(RxTransformers.mapResponseTransformer(mRootView))
                .subscribe(new ErrorHandleSubscriber<UserOperatingResponse>(rxErrorHandler) {
                    @Override
                    public void onNext(UserOperatingResponse userOperatingResponse) {
                        Log.i(TAG, "call--> unbindFit  success->");
                        mRootView.onUserOperatingSuccess(userOperatingResponse, 3);
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        mRootView.onUserOperatingSuccess(null, 4);
                    }
                });
    }

    /**
     * 上传身高数据
     *
     * @param dataId
     * @param heightInfo
     */
    public void uploadHeightData(String dataId, HeightInfo heightInfo) {
        // Sends one height record in the "datas" envelope. The server's HeightInfo response is not
        // used; the local record is what gets updated.
        Log.i(TAG, heightInfo.toString());
        ArrayList<HashMap<String, Object>> list = new ArrayList<>();
        HashMap<String, Object> map = new HashMap<String, Object>(16);

        map.put("uid", heightInfo.getUid());
        map.put("suid", heightInfo.getSuid());
        map.put("height", heightInfo.getHeight());
        map.put("height_cm", heightInfo.getHeight_cm());
        map.put("height_inch", heightInfo.getHeight_inch());
        map.put("device_id", heightInfo.getDevice_id());
        map.put("data_id", heightInfo.getData_id());
        map.put("measured_time", heightInfo.getMeasured_time());
        list.add(map);
        Gson gson = new Gson();
        Map<String, ArrayList<HashMap<String, Object>>> mapList = new HashMap<>(16);
        mapList.put("datas", list);
        String json = gson.toJson(mapList);
        final RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), json);
        Log.i("call--> uploadHeightData ->", body.toString());
        mModel.uploadHeightData(body).compose(RxTransformers.loadingTransformer(mRootView))
                .compose(RxTransformers.mapResponseTransformer(mRootView))
                .subscribe(new ErrorHandleSubscriber<HeightInfo>(rxErrorHandler) {
                    @Override
                    public void onNext(HeightInfo mHeightInfo) {
                        ToastUtils.showShort(ViewHelper.getStringByName("save_success", application,
                                2131887592));
                        // On success the caller's record is marked synced with 0 and updated in
                        // the database, and the view gets code 3 with no response.
                        heightInfo.setSys(0);
                        GreenDaoManager.updateHeight(heightInfo);
                        mRootView.onUserOperatingSuccess(null, 3);
                    }

                    @Override
                    public void onError(Throwable t) {
                        // The failure toast is shown for every error. Event 61 is posted only for
                        // an ApiException with code 10000, and super is not called.
                        ToastUtils.showShort(ViewHelper.getStringByName("save_failed", application,
                                2131887589));
                        if (t instanceof ApiException) {
                            if (((ApiException) t).code == 10000) {
                                EventBus.getDefault().post(new WeightListItem(61, -1L));
                            }
                        }
                    }
                });
    }

    /**
     * 上传App日志
     *
     * @param logFile
     */
    public void uploadLogAndNotify(File logFile, boolean isShowToast) {
        // Sends the log file as a single multipart part named "files".
        final RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), logFile);
        MultipartBody.Part file = MultipartBody.Part.createFormData("files", logFile.getName(), requestFile);
        Log.i(TAG, "call--> uploadLog ->", "uploadLog");
        mModel.uploadLog(file)
                .compose(RxTransformers.loadingTransformer(mRootView))
                .compose(RxTransformers.mapResponseTransformer(mRootView))
                .subscribe(new ErrorHandleSubscriber<UserOperatingResponse>(rxErrorHandler) {
                    @Override
                    public void onNext(UserOperatingResponse response) {
                        Log.i(TAG, "call--> uploadLog success->");
                        // The local log file is deleted only after a successful upload, so it is
                        // kept on failure.
                        FileUtils.delete(logFile);
                        // isShowToast decides which codes the view gets: 41 or 42 when true, 39 or
                        // 40 when false, for success or failure.
                        if (isShowToast) {
                            mRootView.onUserOperatingSuccess(response, 41);
                        } else {
                            mRootView.onUserOperatingSuccess(response, 39);
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        if (isShowToast) {
                            mRootView.onUserOperatingSuccess(null, 42);
                        } else {
                            mRootView.onUserOperatingSuccess(null, 40);
                        }
                    }
                });
    }

    /**
     * 上传App日志
     *
     * @param logFile
     */
    public void uploadLogFile(File logFile) {
        // Same upload as uploadLogAndNotify, but the file is kept after success. The view gets 4
        // on success and 5 on failure.
        final RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), logFile);
        MultipartBody.Part file = MultipartBody.Part.createFormData("files", logFile.getName(), requestFile);
        Log.i(TAG, "call--> uploadLog ->", "uploadLog");
        mModel.uploadLog(file)
                .compose(RxTransformers.loadingTransformer(mRootView))
                .compose(RxTransformers.mapResponseTransformer(mRootView))
                .subscribe(new ErrorHandleSubscriber<UserOperatingResponse>(rxErrorHandler) {
                    @Override
                    public void onNext(UserOperatingResponse response) {
                        Log.i(TAG, "call--> uploadLog success->");
                        mRootView.onUserOperatingSuccess(response, 4);
                    }

                    @Override
                    public void onError(Throwable t) {
                        mRootView.onUserOperatingSuccess(null, 5);
                    }
                });
    }

    /**
     * 上传空的数据包
     *
     * @param device_mac
     */
    public void uploadEmptyPack(String device_mac) {
        // Returns early when no account is saved. With no mac given, the device id is read from
        // the "ColorScaleDelDeviceId" preference, and the method stops when no stored device
        // matches it.
        AccountInfo account = AccountHelper.loadAccount();
        if (account == null) return;
        List<String> macs = new ArrayList<>();
        DeviceInfo deviceInfo;
        if (device_mac == null) {
            String deleteDeviceId =
                    SpHelper.getStringOrDefault("ColorScaleDelDeviceId", "");
            deviceInfo = GreenDaoManager.getDeviceByDeviceId(deleteDeviceId);
            if (deleteDeviceId == null || deviceInfo == null) return;
            macs.add(deviceInfo.getMac());
        } else {
            macs.add(device_mac);
        }
        String utcOffset = String.valueOf(Calendar.getInstance().getTimeZone().getRawOffset() / 1000);
        String macsStr = GsonUtil.toJson2(macs);
        // act_type "3" is sent without a user_list part. For actType 4, uploadOfflinePack also
        // sends "3" but includes the list.
        MultipartBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("mac_list", macsStr)
                .addFormDataPart("act_type", "3")
                .addFormDataPart("utc_offset", utcOffset)
                .build();
        mModel.uploadOfflinePack(body).compose(RxTransformers.loadingTransformer(mRootView))
                .compose(RxTransformers.mapResponseTransformer(mRootView))
                .subscribe(new ErrorHandleSubscriber<UserOperatingResponse>(rxErrorHandler) {
                    // Success and failure are only logged, and the view is not called.
                    @Override
                    public void onNext(UserOperatingResponse response) {
                        LogUtils.log(TAG, "uploadOfflineMeasureUsersEmptyPack() success");
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        LogUtils.log(TAG, "uploadOfflineMeasureUsersEmptyPack() error:" + t.getLocalizedMessage());
                    }
                });


    }

    /**
     * 上传离线数据
     */
    public void uploadMeasureData(int actType) {
        // Runs once per bound device of the saved account and makes one uploadOfflinePack call per
        // qualifying device. A return inside the loop ends the whole method, so devices later in
        // the list are not handled. For example, a missing pack file for the second device means
        // the third device is never processed.
        AccountInfo account = AccountHelper.loadAccount();
        if (account == null) {
            return;
        }
        //检查设备
        if (actType == 3) {
            // For a full pack, the account must have an offline-capable device, as decided by
            // OfflineMeasureUserPackManager.
            if (!OfflineMeasureUserPackManager.getInstance().hasOfflineDevice(account)) {
                return;
            }
        }

        // Only devices bound to the account's uid are considered. With no bindings, nothing is
        // sent.
        List<BindInfo> bindInfos = GreenDaoManager.getBindInfos(account.getUid());
        if (bindInfos == null || bindInfos.size() == 0) {
            return;
        }

        for (BindInfo bindInfo :
                bindInfos) {
            DeviceInfo deviceInfo = GreenDaoManager.getDeviceByDeviceId(bindInfo.getDevice_id());
            // isWifiDevice and isType15Device receive deviceInfo before the null check, so they must
            // accept null. Devices without a mac are skipped.
            if (!(DeviceTypeChecker.isWifiDevice(deviceInfo) || DeviceTypeChecker.isType15Device(deviceInfo))
                    || deviceInfo == null
                    || deviceInfo.getMac() == null) {
                continue;
            }
            //检查数据包
            File packFile = null;
            if (actType == 3) {
                // The pack path comes from OfflineMeasureUserPackManager for this device id. A
                // missing file stops the whole method, not just this device.
                packFile = new File(OfflineMeasureUserPackManager.getInstance().findPackPath(deviceInfo.getDevice_id()));
                if (!packFile.exists()) {
                    return;
                }
            }

            List<UserUpload> users = new ArrayList<>();
            // A user list is built only for actType 3 and 4. For other values, an empty list is
            // passed, and uploadOfflinePack does not send it for actType 1 or 2.
            if (actType == 3 || actType == 4) {
                boolean hasEmbeddedGravity = false;
                boolean hasEmbeddedElectrode = false;
                // Measure mode 1 turns off both embedded gravity and electrode flags. Otherwise
                // gravity is on, and electrode is on only when it has a body-fat function.
                if (DeviceTypeChecker.getOnlyMeasureWeightFlag(deviceInfo) == 1) {
                    hasEmbeddedGravity = false;
                    hasEmbeddedElectrode = false;
                } else {
                    if (DeviceTypeChecker.hasBodyFatFunction(deviceInfo)) {
                        hasEmbeddedGravity = true;
                        hasEmbeddedElectrode = true;
                    } else {
                        hasEmbeddedGravity = true;
                        hasEmbeddedElectrode = false;
                    }
                }

                // The device's queued users come from ScaleUserManager and are ordered by
                // UserListSorter. When that gives null or an empty list, the account's stored
                // users are used instead.
                List<MeasureData> queueUsers = ScaleUserManager.getInstance().getUsersByDevice().get(bindInfo.getDevice_id());
                queueUsers = UserListSorter.getInstance().sortUsersByActive(queueUsers, account);
                if (queueUsers != null && queueUsers.size() > 0) {
                    // Slot numbers start at 1 (qi + 1). This branch sends every queued user and
                    // has no cap of 8.
                    for (int qi = 0; qi < queueUsers.size(); qi++) {
                        MeasureData measureData = queueUsers.get(qi);
                        WeightInfo queueWeightInfo = GreenDaoManager.getRoundedWeightLatest(measureData.getAccount_id(), measureData.getSuid());
                        // People types 2, 3 and 4 clear both flags for that user only.
                        boolean userGravity = hasEmbeddedGravity;
                        boolean userElectrode = hasEmbeddedElectrode;
                        if (measureData.getPeople_type() == 2 || measureData.getPeople_type() == 3 || measureData.getPeople_type() == 4) {
                            userGravity = false;
                            userElectrode = false;
                        }
                        // getRoundedWeightLatest must return a record here, because it is
                        // dereferenced without a check. A non-positive weight falls back to the
                        // user's current weight.
                        if (queueWeightInfo.getWeight_kg() <= 0) {
                            queueWeightInfo.setWeight_kg(measureData.getCurrent_weight());
                        }
                        // The stored sex is inverted for the scale: 0 becomes 1, and any other
                        // value becomes 0.
                        int sex = measureData.getSex() == 0 ? 1 : 0;
                        float weight = (float) queueWeightInfo.getWeight_kg();
                        // Age is worked out from the birthday string. The per-user gravity and
                        // electrode flags are sent as 1 or 0.
                        UserUpload user = new UserUpload(qi + 1, measureData.getHeight(), weight, sex,
                                measureData.getSuid(), AgeCalculator.getAge(measureData.getBirthday()),
                                measureData.getPeople_type(), userGravity ? 1 : 0, userElectrode ? 1 : 0);
                        LogUtils.log("userUpload ", user.toString());
                        users.add(user);
                    }
                } else {
                    // When nothing is queued, a device of type 15 gets only the account's main
                    // user (uid and msuid), and any other device gets every stored user of the
                    // account. An empty result ends the whole method.
                    List<User> queueUsers2 = new ArrayList<>();
                    if (deviceInfo.getDevice_type() == 15) {
                        User mainUser = GreenDaoManager.getUser(account.getUid(), account.getMsuid());
                        if (mainUser != null) {
                            queueUsers2.add(mainUser);
                        }
                    } else {
                        List<User> users1 = GreenDaoManager.getUsers(account.getUid());
                        if (users1 != null) {
                            queueUsers2.addAll(users1);
                        }
                    }
                    if (queueUsers2.size() == 0) {
                        return;
                    }
                    queueUsers2 = UserListSorter.getInstance().sortUsers(queueUsers2, account);
                    // 最多下发 8 个用户
                    for (int qi2 = 0; qi2 < queueUsers2.size(); qi2++) {
                        // Indexes 0 to 7 are kept, giving slots 1 to 8. The ninth sorted user, at
                        // index 8, and any after it are dropped.
                        if (qi2 > 7) {
                            break;
                        }
                        User user = queueUsers2.get(qi2);
                        // Unlike the queued branch, a non-positive stored weight is not replaced
                        // here, so it is sent as it is.
                        WeightInfo queueWeightInfo = GreenDaoManager.getRoundedWeightLatest(user.getUid(), user.getSuid());
                        boolean userGravity = hasEmbeddedGravity;
                        boolean userElectrode = hasEmbeddedElectrode;
                        if (user.getPeople_type() == 2 || user.getPeople_type() == 3 || user.getPeople_type() == 4) {
                            userGravity = false;
                            userElectrode = false;
                        }
                        int sex = user.getSex() == 0 ? 1 : 0;
                        float weight = (float) queueWeightInfo.getWeight_kg();

                        UserUpload userUpload = new UserUpload(qi2 + 1, user.getHeight(), weight, sex,
                                user.getSuid(), AgeCalculator.getAge(user.getBirthday()),
                                user.getPeople_type(), userGravity ? 1 : 0, userElectrode ? 1 : 0);
                        LogUtils.log("userUpload ", userUpload.toString());
                        users.add(userUpload);
                    }
                }
                // A device that ends up with no users stops the whole method, so later devices are
                // not handled.
                if (users.size() == 0) {
                    return;
                }
            }
            if (DeviceTypeChecker.isWifiDevice(deviceInfo)) {
                // Wi-Fi scales without offline measuring are sent an empty user list, whatever was built
                // above.
                if (DeviceTypeChecker.getOfflineMeasureFlag(deviceInfo) == 0) {
                    users = new ArrayList<>();
                }
            }


            // One mac per call. The checksum is looked up by device id in the color-scale
            // check-code map; uploadOfflinePack reads it only for a full pack.
            uploadOfflinePack(Collections.singletonList(deviceInfo.getMac()), users, actType, account, packFile,
                    (String) SpHelper.getColorScalePackCheckCodeMap().get(deviceInfo.getDevice_id()));
        }


    }

    /**
     * 上传图片到服务器
     *
     * @param filepath
     */
    public void uploadPhoto(String filepath) {
        // A blank path or a missing file returns quietly, and the view is not called.
        if (TextUtils.isEmpty(filepath)) return;
        File file = new File(filepath);
        if (!file.exists()) return;

        final RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        // The image is sent as the "files" part with type "0".
        MultipartBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("files", file.getName(), requestFile)
                .addFormDataPart("type", "0")
                .build();
        LogUtils.log(TAG, "uploadPhoto2 local path:" + filepath);
        mModel.uploadPhoto(body).compose(RxTransformers.loadingTransformer(mRootView))
                .compose(RxTransformers.mapResponseTransformer(mRootView))
                .subscribe(new ErrorHandleSubscriber<UserOperatingResponse>(rxErrorHandler) {
                    @Override
                    public void onNext(UserOperatingResponse response) {
                        LogUtils.log(TAG, "uploadPhoto2 success");
                        // The local path is stored on the response so the view can match the
                        // server result to the file it picked. The view gets code 47. Failures are
                        // only logged.
                        response.setLocalPath(filepath);
                        mRootView.onUserOperatingSuccess(response, 47);
                    }

                    @Override
                    public void onError(Throwable t) {
                        LogUtils.log(TAG, "uploadPhoto2 fail" + t.getMessage());
                    }

                });
    }

    /**
     * 上传围度数据
     *
     * @param bustInfo
     */
    public void uploadBustData(BustInfo bustInfo) {
        // Sends one tape-measurement record in the "datas" envelope. The keys are the server's
        // field names, and some differ from the getters, for example "neck" comes from
        // getNeckgirth.
        Log.e(TAG, bustInfo.toString());
        ArrayList<HashMap<String, Object>> list = new ArrayList<>();
        HashMap<String, Object> map = new HashMap<String, Object>(16);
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
        list.add(map);
        Gson gson = new Gson();
        Map<String, ArrayList<HashMap<String, Object>>> mapList = new HashMap<>(16);
        mapList.put("datas", list);
        String json = gson.toJson(mapList);
        final RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), json);
        Log.i("call--> uploadRulersData ->", body.toString());
        mModel.uploadRulersData(body).compose(RxTransformers.loadingTransformer(mRootView))
                .compose(RxTransformers.mapResponseTransformer(mRootView))
                .subscribe(new ErrorHandleSubscriber<UserOperatingResponse>(rxErrorHandler) {
                    @Override
                    public void onNext(UserOperatingResponse response) {
                        // The stored record is read again by data_id and marked synced with 0. A
                        // record must exist for that id, because the result is used without a null
                        // check.
                        BustInfo savedInfo = GreenDaoManager.getBustByDataId(bustInfo.getData_id());
                        savedInfo.setSynchronize(0);
                        GreenDaoManager.saveBust(savedInfo);
                        mRootView.onUserOperatingSuccess(response, -1);
                    }

                    @Override
                    public void onError(Throwable t) {
                        // Event 61 is posted only for an ApiException with code 10000. The view
                        // then gets -1 with a null response, and super is not called.
                        if (t instanceof ApiException) {
                            if (((ApiException) t).code == 10000) {
                                EventBus.getDefault().post(new WeightListItem(61, -1L));
                            }
                        }
                        mRootView.onUserOperatingSuccess(null, -1);
                    }
                });
    }

    /**
     * Uploads a single fresh measurement. When TargetWeightManager reports that the target weight
     * changed, the stored target setting is pushed to the server first, and event 12364 is posted
     * before the weight request is built.
     */
    public void uploadWeightData(WeightInfo weightInfoTemp, Balance oldBalance, ElectrodeInfo electrodeInfo) {
        WeightInfo weightInfo = weightInfoTemp;

        // saveSetting sends what SpHelper.getSettingOrDefault returns for this name, with the
        // SPUtils value passed as its content argument.
        if (TargetWeightManager.getInstance().saveTargetWeight(AccountHelper.loadUser(), weightInfo)) {
            saveSetting("SETTING_USER_TARGET_WEIGHT_INFO",
                    SPUtils.getInstance().getString("SETTING_USER_TARGET_WEIGHT_INFO"));
        }
        EventBus.getDefault().post(new WeightListItem(12364, -1L));

        Log.i("uploadweightdata  ", weightInfo.toString());
        ArrayList<HashMap<String, Object>> list = new ArrayList<>();
        HashMap<String, Object> map = new HashMap<String, Object>(16);
        map.put("data_id", weightInfo.getData_id());
        map.put("app_ver", "1.9.8");
        map.put("suid", weightInfo.getSuid());
        map.put("device_id", weightInfo.getDevice_id());
        map.put("weight_kg", weightInfo.getWeight_kg());
        map.put("weight_g", weightInfo.getWeight_g());
        map.put("weight_lb", weightInfo.getWeight_lb());
        map.put("kg_scale_division", weightInfo.getKg_scale_division());
        map.put("lb_scale_division", weightInfo.getLb_scale_division());
        map.put("bmi", weightInfo.getBmi());
        map.put("bfr", weightInfo.getBfr());
        map.put("sfr", weightInfo.getSfr());
        map.put("uvi", weightInfo.getUvi());
        map.put("rom", weightInfo.getRom());
        map.put("bfa_type", weightInfo.getBfa_type());
        //测量模式   8 八电极 4 四电极
        int electrode = weightInfo.getElectrode() == 8 ? 8 : 4;
        map.put("electrode", electrode);
        map.put("bmr", weightInfo.getBmr());
        map.put("bm", weightInfo.getBm());
        map.put("vwc", weightInfo.getVwc());
        map.put("rosm", weightInfo.getRosm());
        map.put("bodyage", weightInfo.getBodyage());
        map.put("pp", weightInfo.getPp());
        map.put("hr", weightInfo.getHr());
        map.put("adc", weightInfo.getAdc());
        map.put("measured_time", weightInfo.getMeasured_time());
        map.put("data_calc_type", weightInfo.getData_calc_type());
        if (!StringUtils.isTrimEmpty(weightInfo.getExt_data())) {
            map.put("ext_data", weightInfo.getExt_data());
        }
        if (!StringUtils.isTrimEmpty(weightInfo.getAdc_list())) {
            map.put("adc_list", weightInfo.getAdc_list());
        }
        // Unlike the batch path, no balance_data_id, gravity_data_id or imp_data_id keys are sent;
        // only the embedded balance and impedance objects go out. oldBalance's data_id must be
        // non-null, because equals is called on it.
        if (oldBalance != null) {
            if (oldBalance.getData_id().equals(weightInfo.getBalance_data_id())) {
                // The caller's Balance is changed: uid and id are cleared so Gson leaves them out,
                // and suid follows the weight.
                oldBalance.setUid(null);
                oldBalance.setId(null);
                oldBalance.setSuid(weightInfo.getSuid());
                map.put("balance", oldBalance);
            }
        }
        if (electrodeInfo != null && electrodeInfo.getData_id() != null && electrodeInfo.getData_id().equals(weightInfo.getImp_data_id())) {
            electrodeInfo.setId(null);
            electrodeInfo.setSuid(weightInfo.getSuid());
            DataUtil.parseAdcList(weightInfo.getAdc_list()).size();

            map.put("impedance", electrodeInfo);
        }

        list.add(map);
        Gson gson = new Gson();
        Map<String, ArrayList<HashMap<String, Object>>> mapList = new HashMap<>(16);
        mapList.put("datas", list);
        String json = gson.toJson(mapList);
        final RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), json);
        LogUtils.log("call--> uploadweightdata ->", json);
        mModel.uploadWeightData(body).compose(RxTransformers.loadingTransformer(mRootView))
                .compose(RxTransformers.mapResponseTransformer(mRootView))
                .subscribe(new ErrorHandleSubscriber<WeightInfo>(rxErrorHandler) {
                    @Override
                    public void onNext(WeightInfo weightInfoTemp) {
                        LogUtils.log("上传体重", "onUploadWeightSuccess");
                        // The view gets the server's WeightInfo with code 0. Then event 12363 is
                        // posted with -1, and event 789 with 1014.
                        mRootView.onWeightSuccess(weightInfoTemp, 0);
                        EventBus.getDefault().post(new WeightListItem(12363, -1L));
                        EventBus.getDefault().post(new WeightListItem(789, 1014L));
                    }

                });
    }

    /**
     * The base cleanup runs first, then the injected references are released. Any callback that
     * runs after this and reads application or rxErrorHandler would find null.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        this.rxErrorHandler = null;
        this.appManager = null;
        this.application = null;
    }

    /**
     * 激活用户
     *
     * @param suid
     */
    public void activateUser(long suid) {
        // A suid of zero or less is ignored, and no request or callback follows.
        if (suid <= 0) {
            return;
        }
        Gson gson = new Gson();
        Map<String, Object> map = new HashMap<>(16);
        map.put("suid", suid);
        String json = gson.toJson(map);
        final RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), json);
        Log.i("call--> activeuser ->", body.toString());
        mModel.activateUser(body).compose(RxTransformers.loadingTransformer(mRootView))
                .compose(RxTransformers.mapResponseTransformer(mRootView))
                .subscribe(new ErrorHandleSubscriber<UserOperatingResponse>(rxErrorHandler) {
                    @Override
                    public void onNext(UserOperatingResponse response) {
                        // Code -1 on success. Failures go only to rxErrorHandler.
                        mRootView.onUserOperatingSuccess(response, -1);
                    }

                });
    }

    /**
     * 用户新增
     *
     * @param token
     * @param nickname
     * @param sex
     * @param birthday
     * @param height
     */
    public void addUser(String token, String nickname, int sex, String birthday, int height, float targetWeight, int peopleType, String photo, boolean isSendGuest, String country) {
        // A boolean preference is reset to false before the request is built. The other fields are
        // sent as the new sub-user's profile.
        SPUtils.getInstance().put("bugly_user", false);
        Gson gson = new Gson();
        Map<String, Object> map = new HashMap<>(16);
        map.put("token", token);
        map.put("nickname", nickname);
        map.put("sex", sex);
        map.put("birthday", birthday);
        map.put("height", height);
        map.put("target_weight", targetWeight);
        map.put("people_type", peopleType);
        map.put("photo", photo);
        String json = gson.toJson(map);
        final RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), json);
        Log.i("call--> addsub ->", body.toString());
        mModel.addSubUser(body).compose(RxTransformers.loadingTransformer(mRootView))
                .compose(RxTransformers.mapResponseTransformer(mRootView))
                .subscribe(new ErrorHandleSubscriber<UserOperatingResponse>(rxErrorHandler) {
                    @Override
                    public void onNext(UserOperatingResponse response) {
                        // A response without a user object shows a toast by resource id and stops,
                        // and the view is not called.
                        if (response.getUsers() == null) {
                            ToastUtils.showShort(2131886135);
                            return;
                        }
                        // The main user id is stored only when the server returns a positive
                        // msuid.
                        if (response.getMsuid() > 0) {
                            SPUtils.getInstance().put("main_id", response.getMsuid().longValue());
                        }
                        SPUtils.getInstance().put("isLogin", true);
                        // The sort map keys users by their created_at time in milliseconds, with
                        // the value as the display position. When no map is stored yet, one is
                        // created with just the new user. Otherwise the new user gets size + 1;
                        // for example, a map of 3 entries gives position 4. If another user has
                        // the same created_at millisecond, that entry is overwritten instead of
                        // added.
                        String sortUserMap = SPUtils.getInstance().getString("sortUserMap");
                        if (StringUtils.isEmpty(sortUserMap)) {
                            ArrayList<User> sortList = new ArrayList<>();
                            sortList.add(response.getUsers());
                            AccountHelper.saveUserSortMap(sortList);
                        } else {
                            HashMap<Long, Integer> sortMap = GsonUtil.parseLongIntegerMap(sortUserMap);
                            long millis = TimeUtils.string2Millis(response.getUsers().getCreated_at());
                            sortMap.put(millis, sortMap.size() + 1);
                            String mapStr = GsonUtil.toJsonFromMap(sortMap);
                            SPUtils.getInstance().put("sortUserMap", mapStr);
                        }

                        mRootView.onUserOperatingSuccess(response, -1);
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        // Same error toasts as deleteSubUser, after rxErrorHandler runs. The
                        // unknown-host case also logs the exception type.
                        if (t instanceof SocketTimeoutException) {
                            String resultStr =
                                    ViewHelper.getStringByName("key_unable_connect_server", application, 2131886936);
                            Log.v("loginEx", "SocketTimeoutException");
                            ToastUtils.showShort(resultStr);
                        } else if (t instanceof HttpException) {
                            String resultStr =
                                    ViewHelper.getStringByName("key_unable_connect_server", application, 2131886936);
                            Log.v("loginEx", "HttpException");
                            ToastUtils.showShort(resultStr);
                        } else if (t instanceof UnknownHostException) {
                            String resultStr = PasswordUtils.networkStatusText();
                            ToastUtils.showShort(resultStr);
                            Log.v("loginEx", "UnknownHostException");
                            ToastUtils.showShort("");
                        }
                    }
                });
    }

    /**
     * 绑定FitbitToken
     *
     * @param userAccess
     */
    public void bindFitbit(UserAccess userAccess) {
        // The UserAccess object is serialized to a JSON string and then nested as a string value
        // under ext_data, so it is encoded twice. Success reports code 2, and failure reports code
        // 5 with a null response.
        Gson gson = new Gson();
        Map<String, Object> map = new HashMap<>(16);
        map.put("ext_data", GsonUtil.toJson2(userAccess));
        String json = gson.toJson(map);
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), json);
        Log.i(TAG, "call--> bindFitbit ->", body.toString());
        mModel.bindFitbit(body)
                .compose(RxTransformers.loadingTransformer(mRootView))
                .compose(RxTransformers.mapResponseTransformer(mRootView))
                .subscribe(new ErrorHandleSubscriber<UserOperatingResponse>(rxErrorHandler) {
                    @Override
                    public void onNext(UserOperatingResponse response) {
                        Log.i(TAG, "call--> bindFitbit success ->");
                        mRootView.onUserOperatingSuccess(response, 2);
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        mRootView.onUserOperatingSuccess(null, 5);
                    }
                });
    }

    /**
     * The token is read from SPUtils and sent with a single data id. The local heart-rate row is
     * deleted only after the server accepts the request, and the view then gets code 10070.
     */
    public void deleteHchrData(long suid, String deleteDataId) {
        Gson gson = new Gson();
        ArrayList<Map<String, Object>> datas = new ArrayList<>();
        HashMap<String, Object> map = new HashMap<>();
        map.put("data_id", deleteDataId);
        datas.add(map);
        Map<String, Object> tempMap = new HashMap<>(16);
        tempMap.put("token", SPUtils.getInstance().getString("token"));
        tempMap.put("datas", datas);
        String json = gson.toJson(tempMap);
        final RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), json);
        Log.i(TAG, "call--> delHCHrData ->", body.toString());
        mModel.deleteHchrData(body).compose(RxTransformers.loadingTransformer(mRootView))
                .compose(RxTransformers.mapResponseTransformer(mRootView))
                .subscribe(new ErrorHandleSubscriber<UserOperatingResponse>(rxErrorHandler) {
                    @Override
                    public void onNext(UserOperatingResponse response) {
                        Log.i(TAG, "call--> delHCHrData  ->", response.toString());
                        GreenDaoManager.deleteHrByDataId(deleteDataId);
                        mRootView.onUserOperatingSuccess(response, 10070);
                    }

                });
    }

    /**
     * Every entry shares the same suid. Local height rows are not touched here, and the view gets
     * code 3 on success.
     */
    public void deleteHeightDataList(List<String> dataIds, long suid) {
        Gson gson = new Gson();
        ArrayList<Map<String, Object>> datas = new ArrayList<>();
        for (String dataId : dataIds) {
            Map<String, Object> dataMap = new HashMap<>(16);
            dataMap.put("suid", suid);
            dataMap.put("data_id", dataId);
            datas.add(dataMap);
        }
        Map<String, Object> tempMap = new HashMap<>(16);
        tempMap.put("datas", datas);
        String json = gson.toJson(tempMap);
        final RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), json);
        Log.i("call--> delHeightDatas ->", body.toString());
        mModel.deleteHeightDataList(body).compose(RxTransformers.loadingTransformer(mRootView))
                .compose(RxTransformers.mapResponseTransformer(mRootView))
                .subscribe(new ErrorHandleSubscriber<UserOperatingResponse>(rxErrorHandler) {
                    @Override
                    public void onNext(UserOperatingResponse response) {
                        mRootView.onUserOperatingSuccess(response, 3);
                    }
                });
    }

    /**
     * The server is given the data_id, while the local row is removed by its local primary key id
     * once the server accepts the request. The view then gets code 1.
     */
    public void deleteRulerData(long id, String dataId) {
        Gson gson = new Gson();
        Map<String, Object> map = new HashMap<>(16);
        map.put("token", SPUtils.getInstance().getString("token"));
        map.put("data_id", dataId);
        String json = gson.toJson(map);
        final RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), json);
        Log.i(TAG, "call--> delRulerData ->", body.toString());
        mModel.deleteRulerData(body).compose(RxTransformers.loadingTransformer(mRootView))
                .compose(RxTransformers.mapResponseTransformer(mRootView))
                .subscribe(new ErrorHandleSubscriber<UserOperatingResponse>(rxErrorHandler) {
                    @Override
                    public void onNext(UserOperatingResponse response) {
                        Log.i(TAG, "call--> delRulerData  ->", response.toString());
                        GreenDaoManager.deleteBust(id);
                        mRootView.onUserOperatingSuccess(response, 1);
                    }
                });
    }

    /**
     * 删除体重数据，多条时批量删除
     *
     * @param code
     * @param suid
     * @param dataIds
     */
    public void deleteWeightData(int code, long suid, String... dataIds) {
        // More than one id goes to the batch delete endpoint, exactly one goes to the single
        // delete endpoint, and zero ids sends nothing and calls nothing back. Both paths hand back
        // the caller's code and post event 12363 on success.
        Gson gson = new Gson();
        if (dataIds.length > 1) {
            ArrayList<Map<String, Object>> datas = new ArrayList<>();
            for (String dataId : dataIds) {
                Map<String, Object> dataMap = new HashMap<>();
                dataMap.put("suid", suid);
                dataMap.put("data_id", dataId);
                datas.add(dataMap);
            }
            Map<String, Object> tempMap = new HashMap<>(16);
            tempMap.put("datas", datas);
            String json = gson.toJson(tempMap);
            final RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), json);
            Log.i("call--> delWeightDatas ->", body.toString());
            mModel.deleteWeightDataList(body).compose(RxTransformers.loadingTransformer(mRootView))
                    .compose(RxTransformers.mapResponseTransformer(mRootView))
                    .subscribe(new ErrorHandleSubscriber<UserOperatingResponse>(rxErrorHandler) {
                        @Override
                        public void onNext(UserOperatingResponse response) {
                            Log.i(TAG, "call--> delWeightData success ->");
                            mRootView.onUserOperatingSuccess(response, code);
                            EventBus.getDefault().post(new WeightListItem(12363, -1L));
                        }

                        @Override
                        public void onError(Throwable t) {
                            super.onError(t);
                            if (t instanceof SocketTimeoutException) {
                                String resultStr =
                                        ViewHelper.getStringByName("key_unable_connect_server", application, 2131886936);
                                Log.v("loginEx", "SocketTimeoutException");
                                ToastUtils.showShort(resultStr);
                            } else if (t instanceof HttpException) {
                                String resultStr =
                                        ViewHelper.getStringByName("key_unable_connect_server", application, 2131886936);
                                Log.v("loginEx", "HttpException");
                                ToastUtils.showShort(resultStr);
                            } else if (t instanceof UnknownHostException) {
                                ToastUtils.showShort(PasswordUtils.networkStatusText());
                            }
                        }
                    });
            // Return here so the single-record branch below does not also run for a batch.
            return;
        }
        if (dataIds.length > 0) {
            Map<String, Object> map = new HashMap<>(16);
            map.put("suid", suid);
            map.put("data_id", dataIds[0]);
            String json = gson.toJson(map);
            final RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), json);
            Log.i(TAG, "call--> delWeightData ->", body.toString());
            mModel.deleteWeightData(body).compose(RxTransformers.loadingTransformer(mRootView))
                    .compose(RxTransformers.mapResponseTransformer(mRootView))
                    .subscribe(new ErrorHandleSubscriber<UserOperatingResponse>(rxErrorHandler) {
                        @Override
                        public void onNext(UserOperatingResponse response) {
                            Log.i(TAG, "call--> delWeightData success ->");
                            mRootView.onUserOperatingSuccess(response, code);
                            EventBus.getDefault().post(new WeightListItem(12363, -1L));
                        }

                        @Override
                        public void onError(Throwable t) {
                            super.onError(t);
                            if (t instanceof SocketTimeoutException) {
                                String resultStr =
                                        ViewHelper.getStringByName("key_unable_connect_server", application, 2131886936);
                                Log.v("loginEx", "SocketTimeoutException");
                                ToastUtils.showShort(resultStr);
                            } else if (t instanceof HttpException) {
                                String resultStr =
                                        ViewHelper.getStringByName("key_unable_connect_server", application, 2131886936);
                                Log.v("loginEx", "HttpException");
                                ToastUtils.showShort(resultStr);
                            } else if (t instanceof UnknownHostException) {
                                ToastUtils.showShort(PasswordUtils.networkStatusText());
                            }
                        }
                    });
        }
    }

    /**
     * Tied to the owner's ON_CREATE lifecycle event. The body is empty, so nothing happens when it
     * fires.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    void onCreate() {

    }
}
