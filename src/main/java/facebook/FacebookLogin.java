/*
 * Runs a Facebook login from a host Activity and reports the outcome through a LoginCallback. init
 * creates the shared instance, setActivity must be called before login, and the Activity must
 * forward onActivityResult so the SDK can deliver the result. Every path that ends a login (not
 * installed, cancel, error, success) finishes the host Activity, and each passes the same constant
 * 741 to the listener.
 */
package facebook;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import java.util.ArrayList;
import java.util.List;

import thirdlogin.LoginCallback;

/**
 * Description:Facebook登陆
 */
public class FacebookLogin {

    /**
     * Null until init runs, so getInstance may return null; each init replaces the instance and
     * its listener.
     */
    private static FacebookLogin instance;

    private LoginCallback listener;//登录回调监听
    private Activity activity;//上下文容器
    private CallbackManager callbackManager;


    private FacebookLogin(LoginCallback callback) {
        listener = callback;
    }

    public static FacebookLogin getInstance() {
        return instance;
    }

    public static FacebookLogin init(LoginCallback callback) {
        instance = new FacebookLogin(callback);
        return instance;
    }

    public boolean isAppInstalled(String packageName) {
        // Without an Activity there is no PackageManager to ask, so the check reports the app as
        // not installed.
        if (activity == null || packageName == null || "".equals(packageName)) {
            return false;
        }
        try {
            // A missing package throws NameNotFoundException, which is how the not-installed case
            // is caught.
            activity.getPackageManager().getApplicationInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public void finish() {
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }
    }

    /**
     * 设置发起登录的界面
     *
     * @param activity 发起登录的界面
     */
    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    /**
     * 此方法请在activity的onActivityResult方法中调用，否则无法拿到登录结果
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // callbackManager is only created in login, so a result that arrives before any login call
        // is dropped.
        if (callbackManager == null) {
            return;
        }
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    public void login() {
        if (activity == null) return;
        // Needs the native Facebook app; if it is absent, the host is closed and the listener told
        // before any SDK setup.
        if (!isAppInstalled("com.facebook.katana")) {
            finish();
            if (listener != null) listener.onNotInstalled(741);
            return;
        }
        FacebookSdk.sdkInitialize(activity);
        // Each call builds a new CallbackManager and registers it on the shared LoginManager, so
        // onActivityResult can only forward results after this point.
        callbackManager = CallbackManager.Factory.create();

        //注册回调
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                handleLoginResult(loginResult);
            }

            @Override
            public void onCancel() {
                if (listener != null) listener.onCancel(741);
                finish();
            }

            @Override
            public void onError(FacebookException e) {
                if (listener != null) listener.onError(741, e.getMessage());
                finish();
            }

            private void handleLoginResult(LoginResult loginResult) {
                AccessToken accessToken = null;
                if (loginResult != null) accessToken = loginResult.getAccessToken();
                if (loginResult == null || accessToken == null || TextUtils.isEmpty(accessToken.getUserId())) {
                    if (listener != null) listener.onError(741, "facebook get openid fail");
                } else if (listener != null) {
                    // The expiry is sent as epoch milliseconds in string form, alongside the user
                    // id and token.
                    listener.onComplete(741, accessToken.getUserId(), accessToken.getToken(), String.valueOf(accessToken.getExpires().getTime()));
                }
                finish();
            }
        });
        List<String> permissions = new ArrayList<>();
        permissions.add("public_profile");
        // Only public_profile is asked for; the result comes back through onActivityResult and the
        // callback registered above.
        LoginManager.getInstance().logInWithReadPermissions(activity, permissions);
    }

}
