package me.jessyan.rxerrorhandler.handler.listener;

import android.content.Context;

/**
 * Stand-in for RxErrorHandler's {@code ResponseErrorListener} (me.jessyan:rxerrorhandler, not served
 * here): the app's one place that hears every error an {@code ErrorHandleSubscriber} passes on.
 */
public interface ResponseErrorListener {

    /** Hears nothing. */
    ResponseErrorListener EMPTY = (context, t) -> {
    };

    void handleResponseError(Context context, Throwable t);
}
