/*
 * Drives the account screens: it turns register, password, third-party and email-code login,
 * logout, password reset, account edits and data sync into JSON POST bodies, sends them through
 * the LoginApi model, and reports each outcome to the LoginView with an integer tag. Login and
 * register entry points record the request in flight in requestType, together with its arguments,
 * so retryPendingRequest can resend it after a server code 302 or a timeout, up to six times.
 * Successful logins flow into handleLoginData3, which wipes cached users, weights and heights,
 * stores tokens and settings in preferences and saves the account and users locally.
 * syncFromServer merges downloaded measurement lists into the database and passes weights with a
 * sub-user and data_calc_type 4 to bindWeightsToUsers, which recalculates them and sends them on
 * through uploadWeightList.
 */
package cn.daldenix.daldenix.mvp.presenter;

import advice.DeviceShareManager;
import advice.LoginDataSync;

import android.app.Application;
import android.text.TextUtils;

import bluetooth.ScaleDeviceManager;

import app.calc.BodyFatCalc;

import cn.daldenix.daldenix.R;
import cn.daldenix.daldenix.app.base.ApiException;
import cn.daldenix.daldenix.app.base.WeightListItem;
import cn.daldenix.daldenix.app.utils.AccountHelper;
import cn.daldenix.daldenix.app.utils.DataUtil;
import cn.daldenix.daldenix.app.utils.DateTimeUtils;
import cn.daldenix.daldenix.app.utils.GsonUtil;
import cn.daldenix.daldenix.app.utils.LogUtils;
import cn.daldenix.daldenix.app.utils.PasswordUtils;
import cn.daldenix.daldenix.app.utils.RxTransformers;
import cn.daldenix.daldenix.app.utils.SpHelper;
import cn.daldenix.daldenix.app.utils.ViewHelper;
import cn.daldenix.daldenix.dao.GreenDaoManager;
import cn.daldenix.daldenix.mvp.model.entity.AccountInfo;
import cn.daldenix.daldenix.mvp.model.entity.Balance;
import cn.daldenix.daldenix.mvp.model.entity.BindInfo;
import cn.daldenix.daldenix.mvp.model.entity.BustInfo;
import cn.daldenix.daldenix.mvp.model.entity.ElectrodeInfo;
import cn.daldenix.daldenix.mvp.model.entity.HeightInfo;
import cn.daldenix.daldenix.mvp.model.entity.HrInfo;
import cn.daldenix.daldenix.mvp.model.entity.RulderData;
import cn.daldenix.daldenix.mvp.model.entity.User;
import cn.daldenix.daldenix.mvp.model.entity.UserAccess;
import cn.daldenix.daldenix.mvp.model.entity.UserSetting;
import cn.daldenix.daldenix.mvp.model.entity.WeightInfo;
import cn.daldenix.daldenix.mvp.model.response.RegisterOrLoginResponse;
import cn.daldenix.daldenix.mvp.model.response.UserOperatingResponse;
import cn.daldenix.daldenix.mvp.model.response.VerifyCodeResponse;
import cn.galvilio.icdevicemanager.model.device.ICDevice;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.jess.arms.di.scope.ActivityScope;
import com.jess.arms.http.imageloader.ImageLoader;
import com.jess.arms.integration.AppManager;
import com.jess.arms.mvp.BasePresenter;
import com.tencent.mars.xlog.Log;

import api.LoginApi;
import api.LoginView;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.jessyan.retrofiturlmanager.RetrofitUrlManager;
import me.jessyan.rxerrorhandler.core.RxErrorHandler;
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

import retrofit2.HttpException;

/**
 * Presenter scoped to one activity. It keeps one set of pending-request fields, so it serves one
 * login or register flow at a time: each new entry call overwrites requestType and the saved
 * arguments that a later retry would resend.
 */
@ActivityScope
public class LoginPresenter extends BasePresenter<LoginApi, LoginView> {

    /**
     * Passed to every ErrorHandleSubscriber below as the fallback handler that super.onError
     * reaches; cleared in onDestroy together with the other three references.
     */
    RxErrorHandler mErrorHandler;
    /**
     * Used as the context when ViewHelper.getStringByName resolves the localized toast texts shown
     * on network and account errors.
     */
    Application mApplication;
    ImageLoader mImageLoader;
    AppManager mAppManager;

    /**
     * Arguments of the last third-party login, kept so retryPendingRequest can resend it;
     * syncFromServer clears openId and accessToken on success.
     */
    private String accessToken;
    /**
     * Shared by password login, email-code login, getVerifyCode and sendEmailCode; whichever of
     * these ran last decides what a replay sends.
     */
    private String email;
    private String openId;
    private int platform;
    private String password;
    private String userName;
    private String emailCode;

    /**
     * Selects what retryPendingRequest resends: 123 password login, 234 third-party login, 345
     * register, 456 email-code login, 457 getVerifyCode, 458 sendEmailCode, as set by the entry
     * points below; -1 means nothing pending and is restored after a successful register or sync.
     */
    private int requestType = -1;
    private boolean rememberPassword;
    /**
     * Retry budget shared by every request in this class, including syncFromServer and
     * loginWithVerifyCode. Only registerAccount, loginByPassword, loginByThirdParty and
     * loginByEmailCode reset it to 0; the other callers count on from whatever value is left.
     */
    private int retryCount = 0;

    /**
     * Register arguments saved by registerAccount for replay; registerEmail and registerSecret are
     * set back to null after a successful registration.
     */
    private int registerCode;

    private String registerEmail;
    private String registerSecret;

    /**
     * Arguments of the last sendEmailCode call, kept for replay under requestType 458.
     */
    private int verifyType = 0;
    private int isRegister = 0;

    /**
     * Fills in a missing main sub-user id. When the account's msuid is 0 and the response lists at
     * least one user, the first listed user's suid becomes msuid. Example: msuid 0 with users 12
     * and 15 gives msuid 12; msuid 9 stays 9. A null account, a null user list or an empty list
     * leave the account unchanged.
     */
    private void ensureMainUid(RegisterOrLoginResponse data) {
        AccountInfo account = data.getAccount();
        if (account == null) {
            return;
        }
        List<User> users = data.getUsers();
        if (users == null) {
            return;
        }
        //获取主账号ID
        long msuid = account.getMsuid();
        if (msuid == 0 && users.size() > 0) {
            //第一个用户为主账号
            account.setMsuid(users.get(0).getSuid());
        }
    }


    /**
     * Applies a successful login response in a fixed order: store the name map, reset the last
     * sync time, clear cached users, weights and heights, repair msuid, write tokens and identity
     * to preferences, read per-user settings, save the account, let LoginDataSync handle the rest,
     * pick a device, store users, repair active and main ids, and finally notify the view with tag
     * 172. data.getAccount() is dereferenced directly for the log and the preferences, so the
     * response must carry an account.
     */
    private void handleLoginData3(RegisterOrLoginResponse data) {
        if (data == null) {
            return;
        }
        LogUtils.log(TAG, "handleLoginData() account:" + data.getAccount().toString());

        // The name map is stored as a JSON string under configMap; a null map leaves the
        // previously stored value in place.
        HashMap<String, String> configMap = data.getName_maps();
        if (configMap != null) {
            String jsonConfigs = GsonUtil.toJsonMap(configMap);
            SPUtils.getInstance().put("configMap", jsonConfigs);
        }
        // The stored last sync time is reset to -1 before the new account's data is loaded.
        SpHelper.setLastSysDataTime(-1);
        DeviceShareManager.getInstance().setCurrentAccountId(data.getAccount().getUid());
        //清除本地缓存的用户、数据及身高
        GreenDaoManager.clearUsers();
        GreenDaoManager.getInstance().getDatabase().getWeightInfoDao().deleteAll();
        GreenDaoManager.getInstance().getDatabase().getHeightInfoDao().deleteAll();

        // Has to run before main_id is written below, so that preference holds the repaired id
        // instead of 0 when the server sent none.
        ensureMainUid(data);

        // Tokens, identity and the isLogin and hasLog flags go to the default SPUtils store, where
        // other requests read the token from.
        SPUtils.getInstance().put("token", data.getToken());
        SPUtils.getInstance().put("refresh_token", data.getRefresh_token());
        SPUtils.getInstance().put("isLogin", true);
        SPUtils.getInstance().put("uid", data.getAccount().getUid());
        SPUtils.getInstance().put("email", data.getAccount().getEmail());
        SPUtils.getInstance().put("phone", data.getAccount().getPhone());
        SPUtils.getInstance().put("hasLog", true);

        SPUtils.getInstance().put("main_id", data.getAccount().getMsuid());
        AccountInfo account = data.getAccount();

        if (account != null) {
            // Settings are matched by cls_name without regard to case. WLUserQuestionDic is
            // matched but ignored, and unrecognized names are skipped.
            SpHelper.putInt("SP_LOCK_BFA", account.getLock_bfa());
            List<UserSetting> setting = data.getUsers_setting();
            if (setting != null && setting.size() > 0) {
                for (UserSetting userSetting : setting) {
                    if ("FitbitSetting".equalsIgnoreCase(userSetting.getCls_name())) {
                        String content = userSetting.getContent();
                        // The FitbitSetting entry counts as enabled when its content contains both
                        // the text enable and the character 1 anywhere. Enabled marks the account
                        // bound and, when ext_data parses into a UserAccess, stores its JSON,
                        // token, refresh token, user id and expiry. Any other content marks the
                        // account unbound; the stored tokens are not cleared in that case.
                        if (content.contains("enable") && content.contains("1")) {
                            account.setFitbitBound(true);//表示Fitbit的绑定
                            UserAccess access = GsonUtil.parseUserAccess(userSetting.getExt_data());
                            if (access != null) {
                                SpHelper.setFitbitInfo(
                                        GsonUtil.toJson2(access));
                                SpHelper.setFitbitToken(access.getAccessToken());
                                SpHelper.setFitbitRefreshToken(access.getRefreshToken());
                                SpHelper.setFitbitUid(access.getUserId());
                                SpHelper.setFitbitExpTime(access.getExpirationDate());
                            }
                        } else {
                            account.setFitbitBound(false);//表示Fitbit的解绑
                        }
                    } else if (userSetting.getCls_name()
                            .equalsIgnoreCase("WLWeightDirectionDic")) {
                        // The target weight map is stored as raw content under
                        // TargetWeightStatusMap.
                        SpHelper.putString("TargetWeightStatusMap",
                                userSetting.getContent());
                    } else if (userSetting.getCls_name()
                            .equalsIgnoreCase("WLUserQuestionDic")) {

                    } else if (userSetting.getCls_name()
                            .equalsIgnoreCase("KODeviceAlgorithmDic")) {
                        //body fat algorithm
                        SpHelper.putString("DevBfaMap",
                                userSetting.getContent());
                    }
                }
            }
            // Saving here persists the bound flag set above together with the account's bfa_type
            // stored as standard weight calculation type.
            SpHelper.setCalStandardWeightType(account.getBfa_type());
            GreenDaoManager.saveAccount(account);
        }
        LoginDataSync.handleLoginData(data, true, account);

        // Device choice depends only on stored bind infos, so it can run before the user list is
        // processed.
        selectActiveDevice();
        //User用户数据
        List<User> userList = new ArrayList<>();
        // activeSelected records whether active_suid names a live user in the response; selected
        // records the same for msuid.
        boolean activeSelected = false, selected = false;

        if (data.getUsers() != null && data.getUsers().size() > 0) {
            for (User u : data.getUsers()) {
                // Only users with is_deleted 0 are added to userList and saved or updated; for a
                // deleted user the local copy, when one exists, is fetched and updated.
                if (u.getIs_deleted() == 0) {
                    if (u.getSuid().equals(account.getActive_suid())) {
                        activeSelected = true;
                    }
                    if (u.getSuid().equals(account.getMsuid())) {
                        selected = true;
                    }
                    userList.add(u);
                    GreenDaoManager.saveOrUpdateUser(u);
                } else {
                    User uL = GreenDaoManager.getUser(u.getUid(), u.getSuid());
                    if (uL != null) {
                        GreenDaoManager.updateUser(uL);
                    }
                }
            }
        }
        // Repairs dangling ids in two steps: an active id that names no live user falls back to
        // msuid, then a main id that names no live user falls back to the active id. Example: live
        // users 5 and 7, active 9, main 5 gives active 5. Main 3 deleted with active 7 gives main
        // 7. When neither matches, active takes the main id and the main id then stays unchanged.
        if (!activeSelected) {
            //活跃用户ID
            account.setActive_suid(account.getMsuid());
            GreenDaoManager.saveAccount(account);
        }
        if (!selected) {
            //主用户ID
            account.setMsuid(account.getActive_suid());
            GreenDaoManager.saveAccount(account);
        }
        // The sort map is built from the full server list, deleted users included, but only when
        // at least one live user was found.
        if (userList.size() > 0) {
            AccountHelper.saveUserSortMap(data.getUsers());
        }
        ((LoginView) mRootView).onDataSuccess(data, 172);
    }

    /**
     * Walks the bind infos in the order getBindInfosSorted returns and records the first one whose
     * name has a customer resource as the last bound customer device. A null or empty list, or no
     * match, leaves the stored value unchanged.
     */
    private void selectActiveDevice() {
        List<BindInfo> bindInfos = GreenDaoManager.getBindInfosSorted(SpHelper.getUid());
        if (bindInfos != null && bindInfos.size() > 0) {
            for (BindInfo binfo : bindInfos) {
                if (SpHelper.hasCustomerResource(binfo.getName())) {
                    SpHelper.setLastBindCustomerDevice(binfo.getName());
                    break;
                }
            }
        }
    }

    /**
     * Model and view are passed to BasePresenter, which exposes them as mModel and mRootView for
     * every request below.
     */
    public LoginPresenter(LoginApi model, LoginView rootView) {
        super(model, rootView);
    }

    /**
     * 重试上一次的请求，超过 6 次后不再重试
     *
     * @return 超过重试次数时返回 false
     */
    private boolean retryPendingRequest() {
        // The counter is raised before the check, so from a fresh 0 calls one to six resend and
        // the seventh returns false, letting the caller hand the error to the base handler.
        // Example: after loginByPassword resets the count, six 302 replies cause six resends and
        // the seventh reply reaches the error handler.
        retryCount++;
        if (retryCount > 6) {
            return false;
        }
        // Resends by requestType using the saved fields. Password, third-party and register
        // replays are skipped when a key field is empty, yet true is still returned; -1 or any
        // other value sends nothing and also returns true.
        if (requestType == 123) {
            //password login
            if (!TextUtils.isEmpty(email) && !TextUtils.isEmpty(password)) {
                requestPasswordLogin(email, password, rememberPassword);
            }
        } else if (requestType == 234) {
            if (!TextUtils.isEmpty(openId) && !TextUtils.isEmpty(accessToken)) {
                requestThirdLogin(openId, accessToken, platform);
            }
        } else if (requestType == 345) {
            if (!TextUtils.isEmpty(registerEmail) && !TextUtils.isEmpty(registerSecret)) {
                requestRegister(registerEmail, registerSecret, registerCode);
            }
        } else if (requestType == 456) {
            // Email-code login, send-code and verify-code replays pass the saved fields on without
            // an emptiness check.
            requestEmailCodeLogin(email, emailCode);
        } else if (requestType == 458) {
            sendEmailCode(email, verifyType, isRegister);
        } else if (requestType == 457) {
            getVerifyCode(email);
        }

        return true;
    }

    /**
     * Sends a registration with email and password, adding code only when it is positive, so 0 or
     * a negative value leaves it out of the body. Replays from retryPendingRequest call this
     * method directly, which is why it leaves requestType and retryCount alone; registerAccount is
     * the entry point that sets them.
     */
    public void requestRegister(String email, String psw, int code) {
        // Marks a register or login request as started; this path does not set the flag back to
        // false on success.
        SpHelper.putBoolean("RegisterOrLoginRequest", true);
        Gson gson = new Gson();
        Map<String, Object> a = new HashMap<>(16);
        a.put("email", email);
        if (code > 0) {
            a.put("code", code);
        }
        a.put("password", psw);
        String strLoginInfo = gson.toJson(a);

        // The map is serialized by Gson into the JSON request body, sent with a UTF-8 JSON media
        // type like every request here.
        RequestBody json = RequestBody
                .create(MediaType.parse("application/json;charset=UTF-8"), strLoginInfo);

        Log.i("call--> register ->", json.toString());
        // The call passes through the loading and response-mapping transformers bound to the view;
        // failures that carry a server code reach onError as ApiException.
        mModel.register(json)
                .compose(
                        RxTransformers.loadingTransformer(
                                mRootView))
                .compose(RxTransformers.mapResponseTransformer(
                        mRootView))
                .subscribe(new ErrorHandleSubscriber<RegisterOrLoginResponse>(mErrorHandler) {
                    @Override
                    public void onNext(RegisterOrLoginResponse data) {
                        handleResponse(data);
                    }

                    @Override
                    public void onError(Throwable t) {
                        // Code 302 resends the pending request until the budget is used up, then
                        // hands the error to the base handler; other API codes go there at once.
                        if (t instanceof ApiException) {
                            ApiException e = (ApiException) t;
                            if (e.code == 302) {
                                if (!retryPendingRequest()) {
                                    super.onError(t);
                                }
                            } else {
                                super.onError(t);
                            }
                        } else if (t instanceof SocketTimeoutException) {
                            //超时后切换到默认服务器并重试
                            SpHelper.getStringSetting("BaseUrl").contains("online-us");
                            // Both the persisted BaseUrl and RetrofitUrlManager's global domain
                            // switch to the default server, so the resend below and requests in
                            // later sessions use it.
                            SpHelper.putString("BaseUrl",
                                    "https://online-us.server.example:/");
                            RetrofitUrlManager.getInstance().setGlobalDomain(
                                    "https://online-us.server.example:/");
                            if (!retryPendingRequest()) {
                                super.onError(t);
                            }
                        } else {
                            super.onError(t);
                        }

                    }

                    // On success the typed password is saved as psw and the real password cleared,
                    // then the register arguments and requestType are dropped so no later error
                    // can resend the registration. Unlike handleLoginData3, this path stores
                    // tokens and identity without clearing local tables or setting isLogin, and
                    // reports tag 171.
                    private void handleResponse(RegisterOrLoginResponse data) {
                        SpHelper.setPsw(psw);
                        SpHelper.setRealPsw("");

                        registerEmail = null;
                        registerSecret = null;
                        requestType = -1;

                        // The name map is stored here as well, in the same form handleLoginData3
                        // uses.
                        HashMap<String, String> configMap = data.getName_maps();
                        if (configMap != null) {
                            String jsonConfigs = GsonUtil.toJsonMap(configMap);
                            SPUtils.getInstance().put("configMap", jsonConfigs);
                        }
                        SPUtils.getInstance().put("token", data.getToken());
                        SPUtils.getInstance().put("refresh_token", data.getRefresh_token());
                        SPUtils.getInstance().put("uid", data.getAccount().getUid());
                        SPUtils.getInstance().put("email", data.getAccount().getEmail());
                        SPUtils.getInstance().put("phone", data.getAccount().getPhone());
                        SPUtils.getInstance().put("hasLog", true);
                        // The account's bfa_type becomes the standard weight calculation type
                        // before the account is saved locally.
                        SpHelper.setCalStandardWeightType(data.getAccount().getBfa_type());
                        GreenDaoManager.saveAccount(data.getAccount());
                        ((LoginView) mRootView).onDataSuccess(data, 171);
                    }
                });
    }

    /**
     * Entry point for registration: records requestType 345, resets the retry budget and keeps the
     * arguments so a 302 or timeout can resend the same request.
     */
    public void registerAccount(String email, String psw, int code) {
        requestType = 345;
        retryCount = 0;
        registerCode = code;
        registerEmail = email;
        registerSecret = psw;
        requestRegister(email, psw, code);
    }

    /**
     * Third-party login sends openId, accessToken and platform. Unlike the other login paths it
     * does not touch the RegisterOrLoginRequest or bugly_user preferences; success clears psw and
     * runs the shared login handling.
     */
    private void requestThirdLogin(String openId, String accessToken, int platform) {
        Gson gson = new Gson();
        Map<String, Object> a = new HashMap<>(16);
        a.put("openId", openId);
        a.put("accessToken", accessToken);
        a.put("platform", platform);
        String strLoginInfo = gson.toJson(a);

        RequestBody json = RequestBody
                .create(MediaType.parse("application/json;charset=UTF-8"), strLoginInfo);

        LogUtils.log("call--> thirdLogin ->", json.toString());
        mModel.thirdLogin(json).compose(RxTransformers.loadingTransformer(mRootView))
                .compose(RxTransformers.mapResponseTransformer(mRootView))
                .subscribe(new ErrorHandleSubscriber<RegisterOrLoginResponse>
                        (mErrorHandler) {
                    @Override
                    public void onNext(RegisterOrLoginResponse data) {
                        handleResponse(data);
                    }

                    @Override
                    public void onError(Throwable t) {
                        // Timeouts and HTTP errors show the unable-to-connect toast and then go to
                        // the base handler. An unknown host only shows the network status text and
                        // returns, so the base handler never sees that error.
                        if (t instanceof SocketTimeoutException) {
                            String errorMsg = ViewHelper.getStringByName(
                                    "key_unable_connect_server", mApplication,
                                    R.string.key_unable_connect_server);
                            LogUtils.log("loginEx", "SocketTimeoutException");
                            ToastUtils.showShort(errorMsg);
                            super.onError(t);
                        } else if (t instanceof HttpException) {
                            String errorMsg = ViewHelper.getStringByName(
                                    "key_unable_connect_server", mApplication,
                                    R.string.key_unable_connect_server);
                            LogUtils.log("loginEx", "HttpException");
                            ToastUtils.showShort(errorMsg);
                            super.onError(t);
                        } else if (t instanceof UnknownHostException) {
                            String errorMsg = PasswordUtils.networkStatusText();
                            ToastUtils.showShort(errorMsg);
                            return;
                        } else if (t instanceof ApiException) {
                            ApiException e = (ApiException) t;
                            // Code 302 resends via retryPendingRequest; other API codes go to the
                            // base handler.
                            if (e.code == 302) {
                                retryPendingRequest();
                            } else {
                                super.onError(t);
                            }
                        } else {
                            super.onError(t);
                        }
                    }

                    private void handleResponse(RegisterOrLoginResponse data) {

                        // Clearing psw means a third-party session leaves no remembered password
                        // behind.
                        SpHelper.setPsw("");

                        handleLoginData3(data);
                    }
                });
    }

    /**
     * Email-code login sends email and code, both as strings. It sets bugly_user to false and
     * raises RegisterOrLoginRequest, which a successful reply lowers again before handleLoginData3
     * runs.
     */
    private void requestEmailCodeLogin(String email, String code) {
        SPUtils.getInstance().put("bugly_user", false);
        SpHelper.putBoolean("RegisterOrLoginRequest", true);
        Gson gson = new Gson();

        Map<String, Object> a = new HashMap<>(16);
        a.put("email", email);
        a.put("code", code);
        String strLoginInfo = gson.toJson(a);

        RequestBody json = RequestBody
                .create(MediaType.parse("application/json;charset=UTF-8"), strLoginInfo);

        Log.i("call--> login ->", json.toString());
        mModel.loginByCode(json)
                .compose(
                        RxTransformers.loadingTransformer(
                                mRootView))
                .compose(RxTransformers.mapResponseTransformer(
                        mRootView))
                .subscribe(
                        new ErrorHandleSubscriber<RegisterOrLoginResponse>(
                                mErrorHandler) {
                            @Override
                            public void onNext(RegisterOrLoginResponse data) {
                                handleResponse(data);
                            }

                            @Override
                            public void onError(Throwable t) {
                                // Same error policy as register: code 302 and timeouts resend
                                // through retryPendingRequest, the timeout after switching to the
                                // default server.
                                if (t instanceof ApiException) {
                                    ApiException e = (ApiException) t;
                                    if (e.code == 302) {
                                        if (!retryPendingRequest()) {
                                            super.onError(t);
                                        }
                                    } else {
                                        super.onError(t);
                                    }
                                } else if (t instanceof SocketTimeoutException) {
                                    //超时后切换到默认服务器并重试
                                    SpHelper.getStringSetting("BaseUrl").contains("online-us");
                                    SpHelper.putString("BaseUrl",
                                            "https://online-us.server.example:/");
                                    RetrofitUrlManager.getInstance().setGlobalDomain(
                                            "https://online-us.server.example:/");
                                    if (!retryPendingRequest()) {
                                        super.onError(t);
                                    }
                                } else {
                                    super.onError(t);
                                }
                            }

                            private void handleResponse(RegisterOrLoginResponse data) {
                                SpHelper.putBoolean("RegisterOrLoginRequest", false);
                                handleLoginData3(data);
                            }
                        });
    }

    /**
     * Password login. The rememberPassword argument decides on success whether the password is
     * kept via setPsw, with the real password cleared, or psw is emptied; either way
     * handleLoginData3 then applies the response.
     */
    private void requestPasswordLogin(String email, String password, boolean rememberPassword) {
        // bugly_user is set to false and RegisterOrLoginRequest raised before sending; success
        // lowers RegisterOrLoginRequest again.
        SPUtils.getInstance().put("bugly_user", false);
        SpHelper.putBoolean("RegisterOrLoginRequest", true);
        Gson gson = new Gson();
        Map<String, Object> a = new HashMap<>(16);
        a.put("email", email);
        a.put("password", password);
        String strLoginInfo = gson.toJson(a);

        RequestBody json = RequestBody
                .create(MediaType.parse("application/json;charset=UTF-8"), strLoginInfo);

        Log.i("call--> login ->", json.toString());
        mModel.login(json)
                .compose(
                        RxTransformers.loadingTransformer(
                                mRootView))
                .compose(RxTransformers.mapResponseTransformer(
                        mRootView))
                .subscribe(
                        new ErrorHandleSubscriber<RegisterOrLoginResponse>(
                                mErrorHandler) {
                            @Override
                            public void onNext(RegisterOrLoginResponse data) {
                                handleResponse(data);
                            }

                            @Override
                            public void onError(Throwable t) {
                                if (t instanceof ApiException) {
                                    ApiException e = (ApiException) t;
                                    if (e.code == 302) {
                                        if (!retryPendingRequest()) {
                                            super.onError(t);
                                        }
                                    } else {
                                        super.onError(t);
                                    }
                                } else if (t instanceof SocketTimeoutException) {
                                    //超时后切换到默认服务器并重试
                                    String s = SpHelper.getStringSetting("BaseUrl");
                                    if (!s.contains("online-us")) {
                                        s.contains("online-eu");
                                    }
                                    // Whatever BaseUrl was stored, a timeout selects the default
                                    // server in the preference and in the global Retrofit domain
                                    // before resending.
                                    SpHelper.putString("BaseUrl",
                                            "https://online-us.server.example:/");
                                    RetrofitUrlManager.getInstance().setGlobalDomain(
                                            "https://online-us.server.example:/");
                                    if (!retryPendingRequest()) {
                                        super.onError(t);
                                    }
                                } else {
                                    super.onError(t);
                                }
                            }

                            private void handleResponse(RegisterOrLoginResponse data) {
                                SpHelper.putBoolean("RegisterOrLoginRequest", false);
                                if (rememberPassword) {
                                    SpHelper.setPsw(password);
                                    SpHelper.setRealPsw("");
                                } else {
                                    SpHelper.setPsw("");
                                }
                                handleLoginData3(data);
                            }
                        });
    }

    /**
     * Entry point for password login: records requestType 123, resets the retry budget and saves
     * every argument so retryPendingRequest can resend the same login.
     */
    public void loginByPassword(String account, String password, boolean rememberPassword,
                                String userName) {
        requestType = 123;
        retryCount = 0;
        this.email = account;
        this.password = password;
        this.userName = userName;
        this.rememberPassword = rememberPassword;
        requestPasswordLogin(account, password, rememberPassword);
    }

    /**
     * Entry point for third-party login: records requestType 234, resets the budget and saves the
     * arguments for a resend.
     */
    public void loginByThirdParty(String openId, String accessToken, int platform) {
        requestType = 234;
        retryCount = 0;
        this.openId = openId;
        this.accessToken = accessToken;
        this.platform = platform;
        requestThirdLogin(openId, accessToken, platform);
    }

    /**
     * Entry point for email-code login: records requestType 456, resets the budget and saves email
     * and code for a resend.
     */
    public void loginByEmailCode(String email, String code) {
        requestType = 456;
        retryCount = 0;
        this.email = email;
        this.emailCode = code;
        requestEmailCodeLogin(email, code);
    }

    /**
     * Logs out with the given token. The PIN is cleared before the call, so it is gone even if the
     * request fails.
     */
    public void logout(String token) {
        Gson gson = new Gson();
        SpHelper.setPinNum("");
        Map<String, Object> a = new HashMap<>(16);
        a.put("token", token);
        String jsonStr = gson.toJson(a);

        RequestBody json = RequestBody
                .create(MediaType.parse("application/json;charset=UTF-8"), jsonStr);

        Log.i(TAG, "call--> logout ->", json.toString());
        // onError does not call the base handler; it reports tag 13 with null data to the view, so
        // a failed logout shows no error toast.
        mModel.logout(json)
                .compose(
                        RxTransformers.loadingTransformer(
                                mRootView))
                .compose(RxTransformers.mapResponseTransformer(
                        mRootView))
                .subscribe(
                        new ErrorHandleSubscriber<RegisterOrLoginResponse>(
                                mErrorHandler) {
                            @Override
                            public void onNext(RegisterOrLoginResponse data) {
                                handleResponse(data);
                            }

                            @Override
                            public void onError(Throwable t) {
                                ((LoginView) mRootView).onDataSuccess(null, 13);
                            }

                            // On success each bind with a MAC is wrapped in a new ICDevice
                            // carrying only that MAC and all are removed from ScaleDeviceManager
                            // in one call; binds without a MAC are skipped and a null list skips
                            // removal. Example: three binds, one with a null MAC, gives two
                            // devices. Then uid and sp_new_uid are set to 0 and the view gets tag
                            // 11.
                            private void handleResponse(RegisterOrLoginResponse data) {
                                Log.i(TAG, "call--> logout ->" + "success");
                                //删除连接
                                List<BindInfo> bindInfos =
                                        GreenDaoManager
                                                .getBindInfos(
                                                        SPUtils.getInstance().getLong("uid"));
                                List<ICDevice> ls = new ArrayList<>();
                                if (bindInfos != null) {
                                    for (BindInfo bi : bindInfos) {
                                        ICDevice d = new ICDevice();
                                        if (bi.getMac() != null) {
                                            d.setMac(bi.getMac());
                                            ls.add(d);
                                        }
                                    }
                                    ScaleDeviceManager.getInstance().removeDevices2(ls);
                                }
                                SPUtils.getInstance().put("uid", 0L);
                                SPUtils.getInstance().put("sp_new_uid", 0L);
                                ((LoginView) mRootView).onDataSuccess(data, 11);
                            }
                        });
    }

    /**
     * Changes the account with email, password and code. There is no onError override, so failures
     * go only to the base handler; success reports tag 17.
     */
    public void modifyAccount(String email, String psw, String code) {
        Gson gson = new Gson();
        Map<String, Object> a = new HashMap<>(16);
        a.put("email", email);
        a.put("password", psw);
        a.put("code", code);
        String jsonStr = gson.toJson(a);

        RequestBody json = RequestBody
                .create(MediaType.parse("application/json;charset=UTF-8"), jsonStr);

        Log.i(TAG, "call--> modifyaccount ->", json.toString());
        mModel.modifyAccount(json)
                .compose(
                        RxTransformers.loadingTransformer(
                                mRootView))
                .compose(RxTransformers.mapResponseTransformer(
                        mRootView))
                .subscribe(
                        new ErrorHandleSubscriber<RegisterOrLoginResponse>(
                                mErrorHandler) {
                            @Override
                            public void onNext(RegisterOrLoginResponse data) {
                                handleResponse(data);
                            }

                            private void handleResponse(RegisterOrLoginResponse data) {
                                Log.i(TAG, "call--> modifyaccount success");
                                ((LoginView) mRootView).onDataSuccess(data, 17);
                            }
                        });
    }

    /**
     * Requests a verification code for email. It sets requestType 457 and saves email so a 302 can
     * resend, but leaves retryCount at whatever the previous request left.
     */
    public void getVerifyCode(String email) {
        requestType = 457;
        this.email = email;
        Gson gson = new Gson();
        Map<String, Object> a = new HashMap<>(16);
        a.put("email", email);
        String jsonStr = gson.toJson(a);

        RequestBody json = RequestBody
                .create(MediaType.parse("application/json;charset=UTF-8"), jsonStr);

        Log.i("call--> getverifycode ->", json.toString());
        mModel.getVerifyCode(json)
                .compose(
                        RxTransformers.loadingTransformer(
                                mRootView))
                .compose(RxTransformers.mapResponseTransformer(
                        mRootView))
                .subscribe(
                        new ErrorHandleSubscriber<RegisterOrLoginResponse>(
                                mErrorHandler) {
                            @Override
                            public void onNext(RegisterOrLoginResponse data) {
                                handleResponse(data);
                            }

                            @Override
                            public void onError(Throwable t) {
                                // Same error policy as third-party login: connection problems
                                // toast then delegate, unknown host only toasts, code 302 resends.
                                if (t instanceof SocketTimeoutException) {
                                    String errorMsg = ViewHelper.getStringByName(
                                            "key_unable_connect_server", mApplication,
                                            R.string.key_unable_connect_server);
                                    LogUtils.log("getverifycode", "SocketTimeoutException");
                                    ToastUtils.showShort(errorMsg);
                                    super.onError(t);
                                } else if (t instanceof HttpException) {
                                    String errorMsg = ViewHelper.getStringByName(
                                            "key_unable_connect_server", mApplication,
                                            R.string.key_unable_connect_server);
                                    LogUtils.log("getverifycode", "HttpException");
                                    ToastUtils.showShort(errorMsg);
                                    super.onError(t);
                                } else if (t instanceof UnknownHostException) {
                                    String errorMsg = PasswordUtils.networkStatusText();
                                    ToastUtils.showShort(errorMsg);
                                    return;
                                } else if (t instanceof ApiException) {
                                    ApiException e = (ApiException) t;
                                    if (e.code == 302) {
                                        retryPendingRequest();
                                    } else {
                                        super.onError(t);
                                    }
                                } else {
                                    super.onError(t);
                                }
                            }

                            private void handleResponse(RegisterOrLoginResponse data) {
                                ((LoginView) mRootView).onDataSuccess(data, 11);
                            }
                        });
    }

    /**
     * Checks a reset code against verify_token. Success passes the VerifyCodeResponse to
     * onVerifyCodeSuccess with tag -1; errors use only the base handler.
     */
    public void verifyResetCode(String verify_token, int code) {
        Gson gson = new Gson();
        Map<String, Object> a = new HashMap<>(16);
        a.put("verify_token", verify_token);
        a.put("code", code);
        String jsonStr = gson.toJson(a);

        RequestBody json = RequestBody
                .create(MediaType.parse("application/json;charset=UTF-8"), jsonStr);

        Log.i(TAG, "call--> verifycode ->", json.toString());
        mModel.verifyCode(json)
                .compose(
                        RxTransformers.loadingTransformer(
                                mRootView))
                .compose(RxTransformers.mapResponseTransformer(
                        mRootView))
                .subscribe(
                        new ErrorHandleSubscriber<VerifyCodeResponse>(
                                mErrorHandler) {
                            @Override
                            public void onNext(VerifyCodeResponse data) {
                                handleResponse(data);
                            }

                            private void handleResponse(VerifyCodeResponse data) {
                                Log.i(TAG, "call--> verifycode success");
                                ((LoginView) mRootView).onVerifyCodeSuccess(data, -1);
                            }
                        });
    }

    /**
     * 重置密码，flag 为 1 时用旧密码修改，否则用 verify_token
     */
    public void resetPassword(String verify_token, String psw, int flag, String old_password) {
        Gson gson = new Gson();
        Map<String, Object> a = new HashMap<>(16);
        // With flag 1 the body holds type 1 and old_password and verify_token is dropped; any
        // other flag sends verify_token and ignores old_password. password is always sent.
        if (flag == 1) {
            a.put("type", 1);
            a.put("old_password", old_password);
        } else {
            a.put("verify_token", verify_token);
        }
        a.put("password", psw);
        String jsonStr = gson.toJson(a);

        RequestBody json = RequestBody
                .create(MediaType.parse("application/json;charset=UTF-8"), jsonStr);

        Log.i(TAG, "call--> resetPsw ->", json.toString());
        mModel.resetPassword(json)
                .compose(
                        RxTransformers.loadingTransformer(
                                mRootView))
                .compose(RxTransformers.mapResponseTransformer(
                        mRootView))
                .subscribe(
                        new ErrorHandleSubscriber<VerifyCodeResponse>(
                                mErrorHandler) {
                            @Override
                            public void onNext(VerifyCodeResponse data) {
                                handleResponse(data);
                            }

                            @Override
                            public void onError(Throwable t) {
                                // The base handler runs first, then an extra toast is shown for
                                // timeouts, HTTP errors and unknown hosts; other errors get no
                                // extra toast.
                                super.onError(t);
                                if (t instanceof SocketTimeoutException) {
                                    String errorMsg = ViewHelper.getStringByName(
                                            "key_unable_connect_server", mApplication,
                                            R.string.key_unable_connect_server);
                                    Log.v("loginEx", "SocketTimeoutException");
                                    ToastUtils.showShort(errorMsg);
                                } else if (t instanceof HttpException) {
                                    String errorMsg = ViewHelper.getStringByName(
                                            "key_unable_connect_server", mApplication,
                                            R.string.key_unable_connect_server);
                                    Log.v("loginEx", "HttpException");
                                    ToastUtils.showShort(errorMsg);
                                } else if (t instanceof UnknownHostException) {
                                    String errorMsg = PasswordUtils.networkStatusText();
                                    ToastUtils.showShort(errorMsg);
                                }
                            }

                            // On success the saved password is cleared and a WeightListItem built
                            // from 6006 and -1 is posted on the default EventBus before the view
                            // gets tag 12.
                            private void handleResponse(VerifyCodeResponse data) {
                                Log.i(TAG, "call--> resetPsw ->success");

                                SpHelper.setPsw("");
                                EventBus.getDefault()
                                        .post(new WeightListItem(6006, -1L));

                                ((LoginView) mRootView).onVerifyCodeSuccess(data, 12);
                            }
                        });
    }

    /**
     * Builds a partial account update by type: 1 sends email and nickname, 2 sends email, height,
     * birthday and sex, 3 sends email and weight, 4 sends reset_token and password, any other type
     * sends an empty object. user is read only for types 1 and 2, and weight only for type 3.
     */
    public void resetAccount(int type, String email, User user, double weight, String reset_token,
                             String password) {
        Gson gson = new Gson();
        Map<String, Object> a = new HashMap<>(16);

        if (type == 1 || type == 2 || type == 3) {
            a.put("email", email);
        }
        if (type == 1) {
            a.put("nickname", user.getNickname());
        }
        if (type == 2) {
            a.put("height", user.getHeight());
            a.put("birthday", user.getBirthday());
            a.put("sex", user.getSex());
        }
        if (type == 3) {
            a.put("weight", weight);
        }
        if (type == 4) {
            a.put("reset_token", reset_token);
            a.put("password", password);
        }
        String jsonStr = gson.toJson(a);

        RequestBody json = RequestBody
                .create(MediaType.parse("application/json;charset=UTF-8"), jsonStr);

        Log.i("call--> resetaccount ->", json.toString());
        mModel.resetAccount(json)
                .compose(
                        RxTransformers.loadingTransformer(
                                mRootView))
                .compose(RxTransformers.mapResponseTransformer(
                        mRootView))
                .subscribe(
                        new ErrorHandleSubscriber<RegisterOrLoginResponse>(
                                mErrorHandler) {
                            @Override
                            public void onNext(RegisterOrLoginResponse data) {
                                handleResponse(data);
                            }

                            @Override
                            public void onError(Throwable t) {
                                // Errors never reach the base handler: types 1 to 3 show the
                                // account info error toast, type 4 the unable-to-connect toast,
                                // and other types show nothing.
                                if (type == 1 || type == 2 || type == 3) {
                                    String errorMsg = ViewHelper.getStringByName(
                                            "acoutn_info_error_key", mApplication,
                                            R.string.acoutn_info_error_key);
                                    ToastUtils.showShort(errorMsg);
                                } else if (type == 4) {
                                    String errorMsg = ViewHelper.getStringByName(
                                            "key_unable_connect_server", mApplication,
                                            R.string.key_unable_connect_server);
                                    ToastUtils.showShort(errorMsg);
                                }
                            }

                            private void handleResponse(RegisterOrLoginResponse data) {
                                ((LoginView) mRootView).onDataSuccess(data, -1);
                            }
                        });
    }

    /**
     * Deletes the account after sending the password for confirmation. On error the base handler
     * runs first and then the deletion-failed toast is shown; success reports tag -1.
     */
    public void deleteAccount(String password) {
        Gson gson = new Gson();
        Map<String, Object> a = new HashMap<>(16);
        a.put("password", password);
        String jsonStr = gson.toJson(a);

        RequestBody json = RequestBody
                .create(MediaType.parse("application/json;charset=UTF-8"), jsonStr);

        Log.i("call--> delAccount ->", json.toString());
        mModel.deleteAccount(json)
                .compose(
                        RxTransformers.loadingTransformer(
                                mRootView))
                .compose(RxTransformers.mapResponseTransformer(
                        mRootView))
                .subscribe(
                        new ErrorHandleSubscriber<RegisterOrLoginResponse>(
                                mErrorHandler) {
                            @Override
                            public void onNext(RegisterOrLoginResponse data) {
                                handleResponse(data);
                            }

                            @Override
                            public void onError(Throwable t) {
                                super.onError(t);
                                String errorMsg = ViewHelper.getStringByName("deleted_failed",
                                        mApplication, R.string.deleted_failed);
                                ToastUtils.showShort(errorMsg);
                            }

                            private void handleResponse(RegisterOrLoginResponse data) {
                                ((LoginView) mRootView).onDataSuccess(data, -1);
                            }
                        });
    }

    /**
     * Sends an email code. type is included only when verifyType is positive, while is_reg is
     * always sent. The arguments are saved with requestType 458 so a 302 can resend; retryCount is
     * not reset here.
     */
    public void sendEmailCode(String email, int verifyType, int isReg) {
        this.email = email;
        this.verifyType = verifyType;
        this.isRegister = isReg;
        requestType = 458;
        Gson gson = new Gson();
        Map<String, Object> a = new HashMap<>(16);
        a.put("email", email);
        if (verifyType > 0) {
            a.put("type", verifyType);
        }
        a.put("is_reg", isReg);
        String jsonStr = gson.toJson(a);

        RequestBody json = RequestBody
                .create(MediaType.parse("application/json;charset=UTF-8"), jsonStr);

        Log.i("call--> login ->", json.toString());
        mModel.sendEmailCode(json)
                .compose(
                        RxTransformers.loadingTransformer(
                                mRootView))
                .compose(RxTransformers.mapResponseTransformer(
                        mRootView))
                .subscribe(
                        new ErrorHandleSubscriber<RegisterOrLoginResponse>(
                                mErrorHandler) {
                            @Override
                            public void onNext(RegisterOrLoginResponse data) {
                                handleResponse(data);
                            }

                            @Override
                            public void onError(Throwable t) {
                                if (t instanceof SocketTimeoutException) {
                                    String errorMsg = ViewHelper.getStringByName(
                                            "key_unable_connect_server", mApplication,
                                            R.string.key_unable_connect_server);
                                    LogUtils.log("sendEmailCode", "SocketTimeoutException");
                                    ToastUtils.showShort(errorMsg);
                                    super.onError(t);
                                } else if (t instanceof HttpException) {
                                    String errorMsg = ViewHelper.getStringByName(
                                            "key_unable_connect_server", mApplication,
                                            R.string.key_unable_connect_server);
                                    LogUtils.log("sendEmailCode", "HttpException");
                                    ToastUtils.showShort(errorMsg);
                                    super.onError(t);
                                } else if (t instanceof UnknownHostException) {
                                    String errorMsg = PasswordUtils.networkStatusText();
                                    ToastUtils.showShort(errorMsg);
                                    return;
                                } else if (t instanceof ApiException) {
                                    ApiException e = (ApiException) t;
                                    if (e.code == 302) {
                                        retryPendingRequest();
                                    } else {
                                        super.onError(t);
                                    }
                                } else {
                                    super.onError(t);
                                }
                            }

                            private void handleResponse(RegisterOrLoginResponse data) {
                                ((LoginView) mRootView).onDataSuccess(data, 11);
                            }
                        });
    }

    /**
     * Downloads records between startAt and endAt, sent as start_time and end_time, and merges
     * them into local tables before reporting tag 16.
     */
    public void syncFromServer(long startAt, long endAt) {
        Gson gson = new Gson();
        Map<String, Object> a = new HashMap<>(16);
        a.put("start_time", startAt);
        a.put("end_time", endAt);
        String jsonStr = gson.toJson(a);

        RequestBody json = RequestBody
                .create(MediaType.parse("application/json;charset=UTF-8"), jsonStr);

        Log.i(TAG, "call--> syncFromServer ->", json.toString());
        mModel.syncData(json)
                .compose(
                        RxTransformers.loadingTransformer(
                                mRootView))
                .compose(RxTransformers.mapResponseTransformer(
                        mRootView))
                .subscribe(
                        new ErrorHandleSubscriber<RegisterOrLoginResponse>(
                                mErrorHandler) {
                            @Override
                            public void onNext(RegisterOrLoginResponse data) {
                                handleResponse(data);
                            }

                            @Override
                            public void onError(Throwable t) {
                                if (t instanceof ApiException) {
                                    ApiException e = (ApiException) t;
                                    if (e.code == 302) {
                                        // A 302 repeats this same call with the same range,
                                        // counting with ++retryCount in the shared budget: from 0,
                                        // attempts one to six resend and the seventh error goes to
                                        // the base handler. Other errors go straight there.
                                        if (++retryCount > 6) {
                                            super.onError(t);
                                        } else {
                                            syncFromServer(startAt, endAt);
                                        }
                                    } else {
                                        super.onError(t);
                                    }
                                } else {
                                    super.onError(t);
                                }
                            }

                            private void handleResponse(RegisterOrLoginResponse data) {
                                // Saved login credentials and requestType are cleared, so no later
                                // error can resend an old login.
                                openId = null;
                                accessToken = null;
                                email = null;
                                password = null;

                                requestType = -1;

                                List<WeightInfo> list = data.getWeight_list();
                                List<HeightInfo> hlist = data.getHeight_list();
                                List<RulderData> rulist = data.getRulers_list();
                                List<Balance> bllist = data.getBalance_list();
                                List<ElectrodeInfo> ellist = data.getImpedance_list();
                                List<HrInfo> hrlist = data.getHr_list();

                                // Live heart-rate rows get synchronize 0 and are upserted in one
                                // transaction; deleted rows are removed locally by data_id.
                                if (hrlist != null && hrlist.size() > 0) {
                                    List<HrInfo> ls = new ArrayList<>();
                                    for (HrInfo l : hrlist) {
                                        if (l.getIs_deleted() == 0) {
                                            l.setSynchronize(0);
                                            ls.add(l);
                                        } else {
                                            GreenDaoManager.deleteHrByDataId(l.getData_id());
                                        }
                                    }
                                    GreenDaoManager.getInstance()
                                            .getDatabase()
                                            .getHrInfoDao()
                                            .insertOrReplaceInTx(ls);
                                }

                                // Impedance rows follow the same live or deleted split, without
                                // touching their synchronize state.
                                if (ellist != null && ellist.size() > 0) {
                                    List<ElectrodeInfo> ls = new ArrayList<>();
                                    for (int i = 0; i < ellist.size(); i++) {
                                        if (ellist.get(i).getIs_deleted() == 0) {
                                            ls.add(ellist.get(i));
                                        } else {
                                            GreenDaoManager.deleteElectrodeByDataId(ellist.get(i)
                                                    .getData_id());
                                        }
                                    }
                                    GreenDaoManager.getInstance()
                                            .getDatabase()
                                            .getElectrodeInfoDao()
                                            .insertOrReplaceInTx(ls);
                                }

                                // Collects weights with a positive suid and data_calc_type 4,
                                // which bindWeightsToUsers recalculates after all tables are
                                // written.
                                List<WeightInfo> branchsWeightInfos = new ArrayList<>();

                                if (list != null && list.size() > 0) {
                                    List<WeightInfo> l = new ArrayList<>();
                                    for (WeightInfo w : list) {
                                        // Every weight is stamped with the account's uid, deleted
                                        // ones included, before the live and deleted cases split.
                                        w.setUid(data.getAccount().getUid());
                                        if (w.getIs_deleted() == 0) {
                                            // A missing data_id is replaced by the measured time
                                            // as text and the record flagged synchronize 1;
                                            // uploadWeightList writes 0 after a successful upload.
                                            // Example: measured_time 12345 gives data_id "12345".
                                            if (StringUtils.isEmpty(w.getData_id())) {
                                                w.setSynchronize(1);
                                                w.setData_id(String.valueOf(w.getMeasured_time()));
                                            }
                                            // A zero pound value is derived from kilograms with
                                            // the factor 2.2046226; 70 kg gives about 154.32 lb.
                                            if (w.getWeight_lb() == 0) {
                                                w.setWeight_lb(w.getWeight_kg() * 2.2046226);
                                            }
                                            w.setWeight_st(w.getWeight_st());
                                            // When bfr is positive but rosm is not, rosm is
                                            // computed from bfr by BodyFatCalc and the record
                                            // flagged synchronize 1, as it now differs from the
                                            // server copy.
                                            if (w.getBfr() > 0 && w.getRosm() <= 0) {
                                                w.setSynchronize(1);
                                                w.setRosm(BodyFatCalc.calcFatFreeRatio(w.getBfr()));
                                            }
                                            // Date fields are filled from the weight before it is
                                            // added to the batch insert.
                                            DateTimeUtils.fillWeightDates(w);
                                            l.add(w);
                                            if (w.getSuid() > 0 && w.getData_calc_type() == 4) {
                                                branchsWeightInfos.add(w);
                                            }
                                        } else {
                                            GreenDaoManager.deleteWeightByDataId(w.getData_id());
                                        }
                                    }
                                    // Timing is used only for the log line after the batch insert.
                                    long s = System.currentTimeMillis();
                                    GreenDaoManager.getInstance()
                                            .getDatabase()
                                            .getWeightInfoDao()
                                            .insertOrReplaceInTx(l);
                                    LogUtils.log(TAG, "list size" + l.size() + "  insert used time:"
                                            + (System.currentTimeMillis() - s));
                                }

                                // Heights are kept only when live and measured at a positive time;
                                // deleted heights are skipped here rather than removed, and
                                // heights with time 0 are dropped.
                                if (hlist != null && hlist.size() > 0) {
                                    List<HeightInfo> ls = new ArrayList<>();
                                    for (int i = 0; i < hlist.size(); i++) {
                                        if (hlist.get(i).getIs_deleted() == 0
                                                && hlist.get(i)
                                                .getMeasured_time() > 0) {
                                            DateTimeUtils.fillHeightYearMonth(hlist.get(i));
                                            ls.add(hlist.get(i));
                                        }
                                    }
                                    GreenDaoManager.getInstance()
                                            .getDatabase()
                                            .getHeightInfoDao()
                                            .insertOrReplaceInTx(ls);
                                }

                                // Ruler rows are copied field by field into BustInfo, with neck
                                // stored as neckgirth, then resetRulerExtFromExtData fills further
                                // fields from ext_data. Deleted rows are removed locally by
                                // data_id.
                                if (rulist != null && rulist.size() > 0) {
                                    List<BustInfo> ls = new ArrayList<>();
                                    for (int i = 0; i < rulist.size(); i++) {
                                        if (rulist.get(i).getIs_deleted() == 0) {
                                            BustInfo info = new BustInfo();
                                            info.setSuid(rulist.get(i).getSuid());
                                            info.setUid(rulist.get(i).getUid());
                                            info.setNeckgirth(rulist.get(i).getNeck());
                                            info.setShoudler(rulist.get(i).getShoudler());
                                            info.setBust(rulist.get(i).getBust());
                                            info.setWaistline(rulist.get(i).getWaistline());
                                            info.setHipline(rulist.get(i).getHipline());
                                            info.setThighgirth(rulist.get(i).getThighgirth());
                                            info.setCalfgirth(rulist.get(i).getCalfgirth());
                                            info.setUpperarmgirth(
                                                    rulist.get(i).getUpperarmgirth());
                                            info.setPrecision_cm(rulist.get(i).getPrecision_cm());
                                            info.setPrecision_in(rulist.get(i).getPrecision_in());
                                            info.setDevice_id(rulist.get(i).getDevice_id());
                                            info.setData_id(rulist.get(i).getData_id());
                                            info.setExt_data(rulist.get(i).getExt_data());
                                            info.setMeasure_mode(rulist.get(i).getMeasure_mode());
                                            info.setMeasured_time(rulist.get(i).getMeasured_time());
                                            info.resetRulerExtFromExtData();
                                            ls.add(info);
                                        } else {
                                            GreenDaoManager.deleteBustByDataId(rulist.get(i)
                                                    .getData_id());
                                        }
                                    }
                                    GreenDaoManager.getInstance()
                                            .getDatabase()
                                            .getBustInfoDao()
                                            .insertOrReplaceInTx(ls);
                                }

                                // Deleted balance rows are skipped and not removed locally.
                                if (bllist != null && bllist.size() > 0) {
                                    List<Balance> ls = new ArrayList<>();
                                    for (int i = 0; i < bllist.size(); i++) {
                                        if (bllist.get(i).getIs_deleted() == 0) {
                                            ls.add(bllist.get(i));
                                        }
                                    }
                                    GreenDaoManager.getInstance()
                                            .getDatabase()
                                            .getBalanceDao()
                                            .insertOrReplaceInTx(ls);
                                }

                                // The stored sync time only moves forward: it is replaced when the
                                // value read by getLastSysDataTime2 is less than or equal to the
                                // server's sync_time. Example: stored 500 and server 800 stores
                                // 800; stored 900 and server 800 keeps 900.
                                int last = data.getSync_time();
                                if (SpHelper.getLastSysDataTime2() <= last) {
                                    SpHelper.setLastSysDataTime(last);
                                }

                                SpHelper.setSysIntervalTime(data.getInterval_time());
                                // The upload started by bindWeightsToUsers runs on its own
                                // subscription, so the view gets tag 16 before that upload
                                // completes.
                                bindWeightsToUsers(branchsWeightInfos);
                                ((LoginView) mRootView).onDataSuccess(data, 16);
                            }
                        });
    }

    /**
     * Recalculates downloaded weights against the locally stored users of the current uid and
     * uploads those that match. It returns early when either list is null or empty, and skips
     * weights whose suid has no local user. Example: weights for suids 4 and 8 with only user 4
     * stored gives one recalculated weight and one upload call.
     */
    public void bindWeightsToUsers(List<WeightInfo> weightInfos) {
        List<User> userArrayList = GreenDaoManager.getUsers(SpHelper.getUid());
        if (weightInfos == null
                || weightInfos.size() == 0
                || userArrayList == null
                || userArrayList.size() == 0) {
            return;
        }
        List<WeightInfo> branchsNewWeights = new ArrayList<>();
        // Users are indexed by suid for direct lookup; if two users share a suid, the later one
        // wins.
        Map<Long, User> tempUserMap = new HashMap<>(16);
        for (User u : userArrayList) {
            tempUserMap.put(u.getSuid(), u);
        }
        for (WeightInfo info : weightInfos) {
            User u = tempUserMap.get(info.getSuid());
            if (u == null) {
                continue;
            }
            // The weight's own bfa_type is passed to the calculation, not the account setting.
            DataUtil.saveCalculatedWeight(info, u, info.getBfa_type(), null);
            branchsNewWeights.add(info);
        }
        if (branchsNewWeights.size() != 0) {
            uploadWeightList(branchsNewWeights);
        }
    }

    /**
     * 上传WeightList
     */
    public void uploadWeightList(final List<WeightInfo> weights) {
        // Weights are saved locally before the request, so they remain stored if the upload fails;
        // on success each is set to synchronize 0 and updated.
        GreenDaoManager.saveWeights(weights);
        List<Map<String, Object>> list = new ArrayList<>();
        for (WeightInfo w : weights) {
            // Each weight becomes one map, and the whole batch is sent as a single datas array.
            Map<String, Object> a = new HashMap<>(16);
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
            // The electrode count is normalized to 8 or 4: 8 stays 8, any other value including 0
            // becomes 4.
            a.put("electrode", w.getElectrode() == 8 ? 8 : 4);
            a.put("pp", w.getPp());
            a.put("hr", w.getHr());
            a.put("adc", w.getAdc());
            a.put("measured_time", w.getMeasured_time());
            a.put("data_calc_type", w.getData_calc_type());
            // adc_list and ext_data are omitted when null, empty or only whitespace;
            // balance_data_id and gravity_data_id only when null or empty.
            if (!StringUtils.isTrimEmpty(w.getAdc_list())) {
                a.put("adc_list", w.getAdc_list());
            }
            if (!StringUtils.isEmpty(w.getBalance_data_id())) {
                a.put("balance_data_id", w.getBalance_data_id());
            }
            if (!StringUtils.isEmpty(w.getGravity_data_id())) {
                a.put("gravity_data_id", w.getGravity_data_id());
            }
            ElectrodeInfo eii = GreenDaoManager.getElectrodeByDataId(w.getImp_data_id());
            // Impedance is attached only when a local electrode record's data_id equals
            // imp_data_id. Its id is set to null, which Gson leaves out by default, and its suid
            // is set to the weight's before it is sent under impedance. The second lookup with the
            // same id copies its five impedance values onto the record.
            if (eii != null && eii.getData_id() != null && eii.getData_id()
                    .equals(w.getImp_data_id())) {
                eii.setId(null);
                ElectrodeInfo immpp = GreenDaoManager.getElectrodeByDataId(w.getImp_data_id());
                if (immpp != null) {
                    eii.setImp(immpp.getImp());
                    eii.setImp2(immpp.getImp2());
                    eii.setImp3(immpp.getImp3());
                    eii.setImp4(immpp.getImp4());
                    eii.setImp5(immpp.getImp5());
                }
                a.put("imp_data_id", w.getImp_data_id());
                eii.setSuid(w.getSuid());
                a.put("impedance", eii);
            }
            if (!StringUtils.isTrimEmpty(w.getExt_data())) {
                a.put("ext_data", w.getExt_data());
            }
            list.add(a);
        }
        Gson gson = new Gson();
        Map<String, Object> a = new HashMap<>(16);
        a.put("datas", list);
        String strData = gson.toJson(a);

        RequestBody json = RequestBody
                .create(MediaType.parse("application/json;charset=UTF-8"), strData);

        Log.i("call--> updateWifiDataList", json.toString());
        // There is no onError override, so upload errors go only to the base handler and the
        // weights keep the synchronize value they were saved with.
        mModel.updateWifiDataList(json)
                .compose(
                        RxTransformers.loadingTransformer(
                                mRootView))
                .compose(RxTransformers.mapResponseTransformer(
                        mRootView))
                .subscribe(
                        new ErrorHandleSubscriber<UserOperatingResponse>(
                                mErrorHandler) {
                            @Override
                            public void onNext(UserOperatingResponse data) {
                                handleResponse(data);
                            }

                            private void handleResponse(UserOperatingResponse data) {
                                Log.i("updateWifiDataList", "更新wifi数据WeightDataLis成功");
                                for (WeightInfo weightInfo : weights) {
                                    weightInfo.setSynchronize(0);
                                    GreenDaoManager.updateWeight(weightInfo);
                                }
                            }
                        });
    }

    /**
     * Checks an email code, adding type only when positive, and reports tag 173. It neither sets
     * requestType nor saves its arguments for replay.
     */
    public void loginWithVerifyCode(String email, String code, int verifyType) {
        Gson gson = new Gson();
        Map<String, Object> a = new HashMap<>(16);
        a.put("email", email);
        a.put("code", code);
        if (verifyType > 0) {
            a.put("type", verifyType);
        }
        String jsonStr = gson.toJson(a);

        RequestBody json = RequestBody
                .create(MediaType.parse("application/json;charset=UTF-8"), jsonStr);

        Log.i("call--> login ->", json.toString());
        mModel.checkEmailCode(json)
                .compose(
                        RxTransformers.loadingTransformer(
                                mRootView))
                .compose(RxTransformers.mapResponseTransformer(
                        mRootView))
                .subscribe(
                        new ErrorHandleSubscriber<RegisterOrLoginResponse>(
                                mErrorHandler) {
                            @Override
                            public void onNext(RegisterOrLoginResponse data) {
                                handleResponse(data);
                            }

                            @Override
                            public void onError(Throwable t) {
                                if (t instanceof ApiException) {
                                    ApiException e = (ApiException) t;
                                    if (e.code == 302) {
                                        // A 302 calls this method again with the same arguments,
                                        // counting with ++retryCount in the shared budget, so from
                                        // 0 the seventh such error reaches the base handler.
                                        if (++retryCount > 6) {
                                            super.onError(t);
                                        } else {
                                            loginWithVerifyCode(email, code, verifyType);
                                        }
                                    } else {
                                        super.onError(t);
                                    }
                                } else if (t instanceof SocketTimeoutException) {
                                    //超时后切换到默认服务器并重试
                                    SpHelper.getStringSetting("BaseUrl").contains("online-us");
                                    // A timeout switches to the default server in the preference
                                    // and the global domain, then goes through
                                    // retryPendingRequest.
                                    SpHelper.putString("BaseUrl",
                                            "https://online-us.server.example:/");
                                    RetrofitUrlManager.getInstance().setGlobalDomain(
                                            "https://online-us.server.example:/");
                                    if (!retryPendingRequest()) {
                                        super.onError(t);
                                    }
                                } else {
                                    super.onError(t);
                                }
                            }

                            private void handleResponse(RegisterOrLoginResponse data) {
                                ((LoginView) mRootView).onDataSuccess(data, 173);
                            }
                        });
    }

    @Override
    public void onDestroy() {
        // The base teardown runs first, then the framework references are dropped so the presenter
        // no longer holds the Application, AppManager, ImageLoader or error handler after the view
        // is gone.
        super.onDestroy();
        this.mErrorHandler = null;
        this.mAppManager = null;
        this.mImageLoader = null;
        this.mApplication = null;
    }
}
