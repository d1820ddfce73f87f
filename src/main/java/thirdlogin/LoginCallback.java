/*
 * Reports the four outcomes of a third-party sign-in, each tagged with the platform code that was
 * started.
 */
package thirdlogin;

/**
 * What a third-party sign-in (WeChat 234, QQ 963, Weibo 134, Facebook 741) reports back to the screen
 * that started it. On success it hands over the platform's open id, access token and expiry.
 */
public interface LoginCallback {
    void onComplete(int type, String openId, String accessToken, String expires);

    void onCancel(int type);

    void onError(int type, String error);

    void onNotInstalled(int type);
}
