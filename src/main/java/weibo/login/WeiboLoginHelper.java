/*
 * Drives a Weibo login through the Weibo SDK and reports the outcome to a LoginCallback. Callers
 * create a helper with create(), give it an Activity with setActivity(), then call login(); the
 * host activity must forward its results to onActivityResult so the SDK can finish authorization.
 * login builds AuthInfo, registers the SDK the first time, then calls loginInside2, which
 * authorizes through the installed Weibo app. Every outcome, whether success, error, cancel,
 * missing app or init failure, finishes the activity.
 */
package weibo.login;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.common.UiError;
import com.sina.weibo.sdk.openapi.IWBAPI;
import com.sina.weibo.sdk.openapi.SdkListener;
import com.sina.weibo.sdk.openapi.WBAPIFactory;

import login.AppConfig;
import thirdlogin.LoginCallback;

/**
 * Keeps one current helper in a static field, replaced on each create(). The SDK handle wbApi is
 * static, so it outlives helpers and is registered only once per process unless init fails.
 */
public class WeiboLoginHelper {
    private Activity activity = null;
    private LoginCallback listener = null;
    private static IWBAPI wbApi = null;
    private final String tag = "weibo";
    private AuthInfo authInfo = null;
    private static WeiboLoginHelper instance = null;

    private WeiboLoginHelper(LoginCallback listener){
        this.listener = listener;
    }

    /**
     * Returns null until create() has been called at least once.
     */
    public static WeiboLoginHelper getInstance(){
        return instance;
    }

    public static WeiboLoginHelper create(LoginCallback listener){
        instance = new WeiboLoginHelper(listener);
        return instance;
    }

    // 134 is the platform code reported to the login callback
    private void loginInside2() {
        Log.v(tag, "loginInside()");
        if (wbApi.isWBAppInstalled()) {
            wbApi.authorize(activity, new WbAuthListener() {

                @Override
                public void onComplete(Oauth2AccessToken token) {
                    // A token that is null or no longer valid is reported as an error rather than
                    // a completion.
                    if (token != null && token.isSessionValid()) {
                        // The expiry time is divided by 1000 and sent as a string, so 86400000
                        // becomes "86400".
                        if(listener != null) listener.onComplete(134, token.getUid(), token.getAccessToken(), String.valueOf(token.getExpiresTime()/1000));
                    } else {
                        if(listener != null) listener.onError(134, "weibo get openid fail");
                    }
                    finishActivity();
                }

                @Override
                public void onError(UiError error) {
                    if(listener != null) listener.onError(134, error.errorCode + "_" + error.errorMessage);
                    finishActivity();
                }

                @Override
                public void onCancel() {
                    if(listener != null) listener.onCancel(134);
                    finishActivity();
                }
            });
        } else {
            // Here the activity is finished before the listener hears of the missing app, the
            // reverse order of the other branches.
            finishActivity();
            if(listener != null) listener.onNotInstalled(134);
        }
    }

    public void finishActivity(){
        if(activity != null && !activity.isFinishing()) activity.finish();
    }

    public void login(){
        // Without an activity there is nothing to register or authorize against, so the call
        // returns without notifying the listener.
        if(activity == null) return;
        // A setAuthInfo call made before login keeps its values; setAuthInfo reads the current
        // activity, so calling it before setActivity builds AuthInfo with a null activity.
        if(authInfo == null){
            // Passes the app key, redirect URL and scope list in setAuthInfo's parameter order.
            setAuthInfo(AppConfig.WEIBO_APP_KEY, AppConfig.WEIBO_REDIRECT_URL, "email,direct_messages_read,direct_messages_write,"
                    + "friendships_groups_read,friendships_groups_write,statuses_to_me_read,"
                    + "follow_app_official_microblog," + "invitation_write");
        }
        // The first call registers the SDK and logs in from its init callback. If init fails, the
        // listener is told and the next call registers again.
        if(wbApi == null) {
            Log.v(tag, "init sdk");
            wbApi = WBAPIFactory.createWBAPI(activity);
            // authInfo is read only here, so once wbApi is registered a later helper's AuthInfo
            // has no effect.
            wbApi.registerApp(activity, authInfo, new SdkListener() {
                @Override
                public void onInitSuccess() {
                    loginInside2();
                }

                @Override
                public void onInitFailure(Exception e) {
                    Log.v(tag, "init sdk exception:" + e.getMessage());
                    wbApi = null;
                    if(listener != null) listener.onError(134, "weibo init sdk fail");
                    finishActivity();
                }
            });
        }else{
            loginInside2();
        }
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data){
        // Does nothing before the SDK handle exists or when no activity is set.
        if(wbApi != null && activity != null) wbApi.authorizeCallback(activity, requestCode, resultCode, data);
    }

    public void setAuthInfo(String appId, String appSercet, String scope){
        authInfo = new AuthInfo(activity, appId, appSercet, scope);
    }


}
