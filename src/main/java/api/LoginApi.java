package api;

import com.jess.arms.mvp.IModel;

import io.reactivex.Observable;

import okhttp3.RequestBody;

/**
 * Every method takes a prepared RequestBody and returns a raw Observable, so callers must cast the
 * emitted item.
 */
public interface LoginApi extends IModel {

    Observable sendRequest1(RequestBody requestBody);

    Observable sendRequest2(RequestBody requestBody);

    Observable sendRequest3(RequestBody requestBody);

    Observable sendRequest4(RequestBody requestBody);

    Observable sendRequest5(RequestBody requestBody);

    Observable sendRequest6(RequestBody requestBody);

    Observable sendRequest7(RequestBody requestBody);

    Observable sendRequest8(RequestBody requestBody);

    Observable sendRequest9(RequestBody requestBody);

    Observable sendRequest10(RequestBody requestBody);

    Observable sendRequest11(RequestBody requestBody);

    Observable sendRequest12(RequestBody requestBody);

    Observable sendRequest13(RequestBody requestBody);

    Observable sendRequest14(RequestBody requestBody);

    Observable sendRequest15(RequestBody requestBody);
}
