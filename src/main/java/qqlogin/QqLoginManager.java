/*
 * Runs QQ login through the Tencent SDK for one activity at a time and reports the outcome to a
 * LoginCallback. init must be called first to create the singleton, then setActivity, then login;
 * login creates the shared SDK object on first use, ends any valid session and starts a
 * get_user_info login. Its results arrive through the SDK's onActivityResultData, which
 * onActivityResult forwards to the listener. The listener passes the token, expiry and openid to
 * the callback, finishes the hosting activity and logs out of the SDK session.
 */
package qqlogin;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

import login.AppConfig;
import thirdlogin.LoginCallback;

public class QqLoginManager {
    /**
     * Static, so it outlives any QqLoginManager replaced by a later init.
     */
    public static Tencent tencent;
    private static QqLoginManager instance;
    IUiListener listener;
    LoginCallback callback;
    private Activity activity;

    private QqLoginManager(LoginCallback callback) {
        listener = new QqLoginListener(this);

        this.callback = callback;
    }

    /**
     * Returns null until init has run.
     */
    public static QqLoginManager getInstance() {
        return instance;
    }

    /**
     * Each call replaces the singleton and its callback.
     */
    public static QqLoginManager init(LoginCallback loginCallback) {
        instance = new QqLoginManager(loginCallback);
        Tencent.setIsPermissionGranted(true, Build.MODEL);
        return instance;
    }

    public void finishActivity() {
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (tencent != null)
            Tencent.onActivityResultData(requestCode, resultCode, data, listener);
    }


    public void login() {
        // Without a prior setActivity, login does nothing and no callback fires.
        if (activity != null) {
            if (tencent == null)
                tencent = Tencent.createInstance(AppConfig.QQ_APP_ID, activity);
            if (tencent.isSupportSSOLogin(activity)) {
                if (tencent.isSessionValid())
                    tencent.logout(activity);
                tencent.login(activity, "get_user_info", listener);
            } else {
                finishActivity();
                if (callback != null)
                    callback.onNotInstalled(963);
            }
        }
    }

    public void logout() {
        if (activity != null && tencent != null && tencent.isSessionValid())
            tencent.logout(activity);
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    abstract class BaseUiListener implements IUiListener {
        @Override
        public void onCancel() {
            if (callback != null)
                callback.onCancel(963);
            finishActivity();
        }

        @Override
        public void onComplete(Object response) {
            // A null response reports an error and returns before finishActivity.
            if (null == response) {
                if (callback != null)
                    callback.onError(963, "qq get openid fail");
                return;
            }
            Log.v(logTag, "qq login response received");
            // Non-JSON responses skip the callback but still finish the activity.
            if (response instanceof JSONObject)
                onJsonResponse((JSONObject) response);
            finishActivity();
        }

        protected abstract void onJsonResponse(JSONObject json);

        @Override
        public void onError(UiError error) {
            // The message joins code and text, e.g. code 3 and message abc give 3_abc.
            if (callback != null)
                callback.onError(963, error.errorCode + "_" + error.errorMessage);
            finishActivity();
        }

        @Override
        public void onWarning(int code) {
        }
    }

    class QqLoginListener extends BaseUiListener {
        private final QqLoginManager manager;

        QqLoginListener(QqLoginManager m) {
            this.manager = m;
        }

        @Override
        protected void onJsonResponse(JSONObject jb) {
            // If any of the three keys is missing, getString throws and the callback is skipped,
            // but logout below still runs.
            try {
                String authToken = jb.getString("access_token");
                String expiration = jb.getString("expires_in");
                String openId = jb.getString("openid");
                if (manager.callback != null)
                    manager.callback.onComplete(963, openId, authToken, expiration);
            } catch (Exception e) {
            }
            // The token has been handed to the callback, so the SDK session is dropped
            manager.logout();
        }
    }

    private final String logTag = "QQUtil";

}
