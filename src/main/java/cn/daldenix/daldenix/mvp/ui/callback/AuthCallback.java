/*
 * Callback that receives a token on success, or a failure notice with no details.
 */
package cn.daldenix.daldenix.mvp.ui.callback;

public interface AuthCallback {
    void onTokenSuccess(String token);

    void onTokenFailed();
}
