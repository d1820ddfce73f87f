package com.facebook.login;

import android.app.Activity;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

import java.util.Collection;
import java.util.Date;

/**
 * Stand-in for the Facebook SDK's {@code LoginManager}: a sign-in that reaches no Facebook app or
 * server. It hands back the identity set with {@link #setSignInIdentity} (user id, access token,
 * expiry in epoch milliseconds) to the registered callback, and answers cancelled when none was set.
 */
public class LoginManager {
    private static final LoginManager INSTANCE = new LoginManager();
    private static String userId;
    private static String accessToken;
    private static long expiresTime;

    private FacebookCallback<LoginResult> callback;

    /** The identity the next sign-in hands back; a null user id makes it answer cancelled. */
    public static void setSignInIdentity(String userId, String accessToken, long expiresTime) {
        LoginManager.userId = userId;
        LoginManager.accessToken = accessToken;
        LoginManager.expiresTime = expiresTime;
    }

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    /**
     * The callbackManager argument is ignored here; the SDK ties the callback to that manager's
     * activity results.
     */
    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        this.callback = callback;
    }

    /** Signs in with the set identity, or answers cancelled, through the registered callback. */
    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        if (callback == null) return;
        if (userId == null) {
            callback.onCancel();
            return;
        }
        callback.onSuccess(new LoginResult(new AccessToken(accessToken, userId, new Date(expiresTime))));
    }
}
