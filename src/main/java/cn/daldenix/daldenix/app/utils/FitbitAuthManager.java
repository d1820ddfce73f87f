/*
 * Signs the user in to Fitbit with OAuth 2 and turns the result into a UserAccess.
 * startAuthorization opens the browser through AppAuth. The caller's onActivityResult then passes
 * the AuthorizationResponse to exchangeAuthCode. Later, refreshFitbitToken renews the tokens. Both
 * token calls share one background POST, and their result or error always reaches the callback on
 * the main thread.
 */
package cn.daldenix.daldenix.app.utils;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import net.openid.appauth.AuthorizationException;
import net.openid.appauth.AuthorizationRequest;
import net.openid.appauth.AuthorizationResponse;
import net.openid.appauth.AuthorizationService;
import net.openid.appauth.AuthorizationServiceConfiguration;
import net.openid.appauth.ResponseTypeValues;

import org.json.JSONObject;

import auth.AuthCallback2;
import cn.daldenix.daldenix.R;
import cn.daldenix.daldenix.mvp.model.entity.UserAccess;
import me.jessyan.retrofiturlmanager.RetrofitUrlManager;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Fitbit sign-in (OAuth 2 with AppAuth): the browser step returns to the screen under request code
 * 9333; the code is then exchanged, and later refreshed, at Fitbit's token endpoint. Those calls
 * go through RetrofitUrlManager's interceptor, so its host setting can point them at this machine.
 */
public class FitbitAuthManager {

    /**
     * The caller's onActivityResult must match this code to recognise the Fitbit sign-in result.
     */
    public static final int REQUEST_CODE = 9333;
    static final String AUTH_ENDPOINT = "https://www.fitbit.com/oauth2/authorize";
    static final String TOKEN_ENDPOINT = "https://api.fitbit.com/oauth2/token";
    /**
     * Space-separated OAuth scopes: weight and profile data only.
     */
    static final String SCOPES = "weight profile";

    /**
     * Created lazily on first use and shared from then on.
     */
    private static FitbitAuthManager instance;
    /**
     * The client carries RetrofitUrlManager's interceptor, so host switching set up there also
     * applies to the token endpoint.
     */
    private final OkHttpClient client = RetrofitUrlManager.getInstance().with(new OkHttpClient.Builder()).build();
    /**
     * Used to hand callback results back to the UI thread from the worker thread.
     */
    private final Handler main = new Handler(Looper.getMainLooper());

    public static synchronized FitbitAuthManager getInstance() {
        if (instance == null) instance = new FitbitAuthManager();
        return instance;
    }

    private static String clientId(Context context) {
        return context.getString(R.string.fitbit_client_id);
    }

    private static String redirectUri(Context context) {
        // The redirect URI uses the package name as its scheme. It must be identical in the
        // authorize request and the code exchange, so both use this one method.
        return context.getPackageName() + "://fitbit";
    }

    /** Opens Fitbit's sign-in page; the answer comes to onActivityResult with code 9333. */
    public void startAuthorization(Activity activity) {
        AuthorizationServiceConfiguration config = new AuthorizationServiceConfiguration(Uri.parse(AUTH_ENDPOINT), Uri.parse(TOKEN_ENDPOINT));
        AuthorizationRequest request = new AuthorizationRequest.Builder(config, clientId(activity),
                ResponseTypeValues.CODE, Uri.parse(redirectUri(activity))).setScope(SCOPES).build();
        AuthorizationService service = new AuthorizationService(activity);
        // The result arrives in the activity's onActivityResult under REQUEST_CODE and is not
        // handled here.
        activity.startActivityForResult(service.getAuthorizationRequestIntent(request), REQUEST_CODE);
    }

    /** Exchanges the sign-in code for tokens and hands them (or the error) to the callback. */
    public void exchangeAuthCode(AuthorizationResponse response, Context context, AuthCallback2 callback) {
        FormBody body = new FormBody.Builder()
                .add("grant_type", "authorization_code")
                .add("client_id", clientId(context))
                .add("redirect_uri", redirectUri(context))
                .add("code", response.authorizationCode == null ? "" : response.authorizationCode)
                .add("code_verifier", response.request.codeVerifier == null ? "" : response.request.codeVerifier)
                .build();
        post(body, callback);
    }

    /** Gets new tokens with the stored refresh token. */
    public void refreshFitbitToken(Context context, AuthCallback2 callback) {
        FormBody body = new FormBody.Builder()
                .add("grant_type", "refresh_token")
                .add("client_id", clientId(context))
                .add("refresh_token", SpHelper.getFitbitRefreshToken() == null ? "" : SpHelper.getFitbitRefreshToken())
                .build();
        post(body, callback);
    }

    private void post(FormBody body, AuthCallback2 callback) {
        // execute() blocks, so each token call runs on its own new thread.
        new Thread(() -> {
            UserAccess access = null;
            AuthorizationException error = null;
            // try-with-resources closes the response body even when parsing throws.
            try (Response r = client.newCall(new Request.Builder().url(TOKEN_ENDPOINT).post(body).build()).execute()) {
                String text = r.body() == null ? "" : r.body().string();
                // A non-2xx status becomes an exception that includes the status code and body
                // text, so the endpoint's message is kept.
                if (!r.isSuccessful()) throw new IllegalStateException("token endpoint " + r.code() + " " + text);
                JSONObject json = new JSONObject(text);
                // Only access_token is required; a missing one throws. The refresh token and user
                // id fall back to empty strings.
                access = new UserAccess(json.getString("access_token"), json.optString("refresh_token"),
                        json.optString("user_id"), System.currentTimeMillis() + json.optLong("expires_in", 28800) * 1000L);
            } catch (Exception e) {
                // Every failure, whether HTTP, JSON or I/O, is reported as a general network error
                // that wraps the cause.
                error = AuthorizationException.fromTemplate(AuthorizationException.GeneralErrors.NETWORK_ERROR, e);
            }
            // Effectively-final copies are needed so the lambda below can capture them.
            UserAccess result = access;
            AuthorizationException ex = error;
            // Exactly one of ex and result is non-null. The first argument is always null.
            main.post(() -> callback.onAuthorizationResult(null, ex, result));
        }).start();
    }
}
