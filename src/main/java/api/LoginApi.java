/*
 * Declares account requests as RxJava Observables: registration, normal, code and third-party
 * login, logout, verification and email codes, password and account reset, account deletion and
 * data sync. Each takes a RequestBody and emits an untyped item that subscribers must cast.
 */
package api;

import com.jess.arms.mvp.IModel;

import io.reactivex.Observable;

import okhttp3.RequestBody;

public interface LoginApi extends IModel {

    Observable register(RequestBody requestBody);

    Observable thirdLogin(RequestBody requestBody);

    Observable loginByCode(RequestBody requestBody);

    Observable login(RequestBody requestBody);

    Observable logout(RequestBody requestBody);

    Observable modifyAccount(RequestBody requestBody);

    Observable getVerifyCode(RequestBody requestBody);

    Observable verifyCode(RequestBody requestBody);

    Observable resetPassword(RequestBody requestBody);

    Observable resetAccount(RequestBody requestBody);

    Observable deleteAccount(RequestBody requestBody);

    Observable sendEmailCode(RequestBody requestBody);

    Observable syncData(RequestBody requestBody);

    Observable updateWifiDataList(RequestBody requestBody);

    Observable checkEmailCode(RequestBody requestBody);
}
