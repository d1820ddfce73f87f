/*
 * Supplies RxJava stream transformers. One shows and hides a view's loading indicator around a
 * request bound to the view's lifecycle; two unwrap a BaseResponse into its data or an
 * ApiException based on its code. Another passes items through unchanged, and the last moves
 * Flowable work to an IO thread with results on the main thread.
 */
package cn.daldenix.daldenix.app.utils;

import android.text.TextUtils;

import cn.daldenix.daldenix.app.base.ApiException;
import cn.daldenix.daldenix.app.base.BaseResponse;
import cn.daldenix.daldenix.mvp.model.entity.RegisterInfo;
import cn.daldenix.daldenix.mvp.model.response.RegisterOrLoginResponse;

import com.jess.arms.mvp.IView;
import com.jess.arms.utils.RxLifecycleUtils;

import io.reactivex.FlowableTransformer;
import io.reactivex.Observable;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * 封装 {@link ObservableTransformer}
 */
public abstract class RxTransformers {

    public static ObservableTransformer loadingTransformer(final IView view) {
        return new ObservableTransformer() {
            @Override
            public Observable apply(Observable observable) {
                // The first subscribeOn decides the source's thread, so the request runs on IO;
                // the later subscribeOn(mainThread) governs the doOnSubscribe above it, so
                // showLoading runs on the main thread.
                return observable.subscribeOn(Schedulers.io())
                        .doOnSubscribe(new Consumer<Disposable>() {
                            @Override
                            public void accept(Disposable disposable) {
                                view.showLoading();
                            }
                        })
                        .subscribeOn(AndroidSchedulers.mainThread())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doFinally(new Action() {
                            @Override
                            public void run() {
                                // doFinally runs once after completion, error or disposal, so the
                                // indicator is hidden on every exit path.
                                view.hideLoading();
                            }
                        })
                        .compose(RxLifecycleUtils.bindToLifecycle(view));
            }
        };
    }

    public static ObservableTransformer mapResponseTransformer(IView view) {
        return observable -> observable.flatMap(response -> {
            BaseResponse baseResponse = (BaseResponse) response;
            // Only the code string "0" counts as success; any other code, including a null one,
            // becomes an ApiException carrying the message and code.
            if (!"0".equals(baseResponse.getCode())){
                return Observable.error(new ApiException(baseResponse.getMsg(), baseResponse.getCode()));
            }
            return Observable.just(baseResponse.getData());
        });
    }

    public static ObservableTransformer mapRegisterResponseTransformer() {
        return observable -> observable.flatMap(response -> {
            BaseResponse baseResponse = (BaseResponse) response;
            // A failed response whose data is a RegisterOrLoginResponse with non-empty code and
            // mobile gets a RegisterInfo attached to its ApiException; otherwise the plain
            // ApiException is used.
            if (!"0".equals(baseResponse.getCode())){
                Object data = baseResponse.getData();
                if (data instanceof RegisterOrLoginResponse){
                    RegisterOrLoginResponse registerOrLoginResponse = (RegisterOrLoginResponse) data;
                    if (registerOrLoginResponse != null){
                        String code = registerOrLoginResponse.getCode();
                        String mobile = registerOrLoginResponse.getMobile();
                        if (!TextUtils.isEmpty(code) && !TextUtils.isEmpty(mobile)){
                            return Observable.error(new ApiException(baseResponse.getMsg(), baseResponse.getCode(), new RegisterInfo(code, mobile)));
                        }
                    }
                }
                return Observable.error(new ApiException(baseResponse.getMsg(), baseResponse.getCode()));
            }
            return Observable.just(baseResponse.getData());
        });
    }

    public static ObservableTransformer passThroughTransformer(IView view) {
        // Each item is re-emitted unchanged through a one-item Observable.
        return observable -> observable.flatMap(response -> Observable.just(response));
    }

    public static <T> FlowableTransformer<T, T> flowableIoToMainTransformer() {
        // Flowable form: the source subscribes on an IO thread and downstream receives items on
        // the main thread.
        return observable -> observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}
