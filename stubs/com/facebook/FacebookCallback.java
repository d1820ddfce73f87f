package com.facebook;

/** Stand-in for the Facebook SDK's {@code FacebookCallback}: how a sign-in reports its outcome. */
public interface FacebookCallback<RESULT> {
    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}
