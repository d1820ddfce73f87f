package com.sina.weibo.sdk.openapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WbAuthListener;

/**
 * Stand-in for the Weibo SDK's {@code WBAPIFactory} (the SDK's native library cannot load here): a
 * sign-in that reaches no Weibo app or server. It hands back the identity set with
 * {@link #setSignInIdentity} (user id, access token, expiry in epoch milliseconds), and answers
 * cancelled when none was set.
 */
public class WBAPIFactory {
    private static String uid;
    private static String accessToken;
    private static long expiresTime;

    /** The identity the next sign-in hands back; a null user id makes it answer cancelled. */
    public static void setSignInIdentity(String uid, String accessToken, long expiresTime) {
        WBAPIFactory.uid = uid;
        WBAPIFactory.accessToken = accessToken;
        WBAPIFactory.expiresTime = expiresTime;
    }

    public static IWBAPI createWBAPI(Context context) {
        return new IWBAPI() {
            private AuthInfo authInfo;

            @Override
            public void registerApp(Context context, AuthInfo authInfo, SdkListener listener) {
                this.authInfo = authInfo;
                // Success is reported at once on the calling thread, while the Weibo SDK
                // initialises first and may report onInitFailure.
                if (listener != null) listener.onInitSuccess();
            }

            @Override
            public boolean isWBAppInstalled() {
                // Always true here, while the Weibo SDK checks whether the Weibo app is installed
                // on the device.
                return true;
            }

            @Override
            public void authorize(Activity activity, WbAuthListener listener) {
                // The listener is called before authorize returns and no screen is opened, while
                // the Weibo SDK opens the Weibo app or a web page and answers later.
                if (uid == null) {
                    listener.onCancel();
                    return;
                }
                Oauth2AccessToken token = new Oauth2AccessToken();
                token.setUid(uid);
                token.setAccessToken(accessToken);
                token.setExpiresTime(expiresTime);
                listener.onComplete(token);
            }

            /** Results arrive through the listener given to {@link #authorize}, so nothing is pending here. */
            @Override
            public void authorizeCallback(Activity activity, int requestCode, int resultCode, Intent data) {
            }
        };
    }
}
