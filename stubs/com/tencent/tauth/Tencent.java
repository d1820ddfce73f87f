package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the QQ SDK's {@code Tencent}: a sign-in that reaches no QQ app or server. It hands
 * back the identity set with {@link #setSignInIdentity} (open id, access token, expiry), and
 * answers cancelled when none was set.
 */
public class Tencent {
    private static String openId;
    private static String accessToken;
    private static String expiresIn;

    private final String appId;
    private boolean sessionValid;

    private Tencent(String appId) {
        this.appId = appId;
    }

    /** The identity the next sign-in hands back; a null open id makes it answer cancelled. */
    public static void setSignInIdentity(String openId, String accessToken, String expiresIn) {
        Tencent.openId = openId;
        Tencent.accessToken = accessToken;
        Tencent.expiresIn = expiresIn;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    /** The user's consent to the SDK's data use; nothing is collected here. */
    public static void setIsPermissionGranted(boolean granted, String model) {
    }

    /** Results arrive through the listener given to {@link #login}, so nothing is pending here. */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        return false;
    }

    public boolean isSupportSSOLogin(Activity activity) {
        // Always true here, while the QQ SDK checks whether a QQ app that supports this sign-in is
        // installed.
        return true;
    }

    public boolean isSessionValid() {
        return sessionValid;
    }

    public void logout(Context context) {
        sessionValid = false;
    }

    /** Signs in with the set identity, or answers cancelled. */
    public int login(Activity activity, String scope, IUiListener listener) {
        if (openId == null) {
            listener.onCancel();
            return 0;
        }
        JSONObject response = new JSONObject();
        try {
            response.put("openid", openId);
            response.put("access_token", accessToken);
            response.put("expires_in", expiresIn);
        } catch (JSONException e) {
            listener.onError(new UiError(-1, e.getMessage(), appId));
            return 0;
        }
        // Valid from here until logout whatever expires_in says, while the QQ SDK's session check
        // also looks at the token's expiry.
        sessionValid = true;
        listener.onComplete(response);
        return 0;
    }
}
