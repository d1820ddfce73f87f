/*
 * Called with the context and throwable of each failed request; it returns nothing and only
 * chooses between a toast and a log line.
 */
package cn.daldenix.daldenix.app;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import cn.daldenix.daldenix.app.base.ApiException;

import com.blankj.utilcode.util.ToastUtils;

import me.jessyan.rxerrorhandler.handler.listener.ResponseErrorListener;

/**
 * Hears every error a presenter's ErrorHandleSubscriber passes on: a refusal from the backend
 * (ApiException) shows the server's message; other failures are only logged.
 */
public class ResponseErrorListenerImpl implements ResponseErrorListener {
    private static final String TAG = "ResponseError";

    @Override
    public void handleResponseError(Context context, Throwable t) {
        if (t instanceof ApiException) {
            // A refusal with no message shows nothing and is not logged either.
            if (!TextUtils.isEmpty(t.getMessage())) {
                ToastUtils.showShort(t.getMessage());
            }
            return;
        }
        Log.w(TAG, "request failed", t);
    }
}
