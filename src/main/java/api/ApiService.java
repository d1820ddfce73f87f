package api;

import com.jess.arms.mvp.IModel;

import io.reactivex.Observable;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.http.Url;

/**
 * Request methods returning RxJava observables. Most return a raw Observable, so callers must cast
 * the emitted item.
 */
public interface ApiService extends IModel {

    Observable postRequest1(RequestBody requestBody);

    Observable postRequest2(RequestBody requestBody);

    Observable postRequest3(RequestBody requestBody);

    Observable postRequest4(RequestBody requestBody);

    Observable<ResponseBody> fetchUrl5(@Url String url);

    Observable postRequest6(RequestBody requestBody);

    Observable<ResponseBody> fetchUrl7(@Url String url);

    Observable postRequest8(RequestBody requestBody);

    Observable postRequest9(RequestBody requestBody);

    Observable postRequest10(RequestBody requestBody);

    Observable postRequest11(RequestBody requestBody);

    Observable postRequest12(RequestBody requestBody);

    Observable postRequest13(RequestBody requestBody);

    Observable postRequest14(RequestBody requestBody);

    Observable postRequest15(RequestBody requestBody);

    Observable postRequest16(RequestBody requestBody);

    Observable postRequest17(RequestBody requestBody);

    Observable postRequest18(RequestBody requestBody);

    Observable postRequest19(RequestBody requestBody);

    Observable postRequest20(RequestBody requestBody);

    Observable postRequest21(RequestBody requestBody);

    /**
     * The only method here that takes a whole multipart body.
     */
    Observable postRequest22(MultipartBody body);

    Observable postRequest23(RequestBody requestBody);

    Observable postRequest24(RequestBody requestBody);

    Observable postRequest25(RequestBody requestBody);

    Observable postRequest26(RequestBody requestBody);

    Observable postRequest27(RequestBody requestBody);

    Observable postRequest28(RequestBody requestBody);

    Observable postRequest29(RequestBody requestBody);

    Observable postRequest30(RequestBody requestBody);

    Observable postRequest31(RequestBody requestBody);

    Observable postRequest32(RequestBody requestBody);

    Observable postRequest33(RequestBody requestBody);

    Observable postRequest34(RequestBody requestBody);

}
