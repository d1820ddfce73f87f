/*
 * Checks whether the last signed-in Google account has been granted Fit body read and write, and
 * asks for both scopes when it has not.
 */
package cn.daldenix.daldenix.app.utils;

import android.app.Activity;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Scope;

/**
 * Google Fit access: the signed-in Google account holds the body-data scopes, or is asked for them
 * (the answer comes back to onActivityResult with the given request code).
 */
public class GoogleFitPermissions {

    /**
     * Both scopes are always checked and requested together.
     */
    public static final Scope BODY_READ = new Scope("https://www.googleapis.com/auth/fitness.body.read");
    public static final Scope BODY_WRITE = new Scope("https://www.googleapis.com/auth/fitness.body.write");

    /**
     * Created lazily on first use and shared from then on.
     */
    private static GoogleFitPermissions instance;

    public static synchronized GoogleFitPermissions getInstance() {
        if (instance == null) instance = new GoogleFitPermissions();
        return instance;
    }

    public boolean hasFitPermissions(Activity activity) {
        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(activity);
        // No signed-in account counts as no permission.
        return account != null && GoogleSignIn.hasPermissions(account, BODY_READ, BODY_WRITE);
    }

    public void requestFitPermissions(int requestCode, Activity activity) {
        // getAccountForScopes supplies an account to request with, even when no one has signed in
        // yet. The consent result returns to the activity under requestCode.
        GoogleSignIn.requestPermissions(activity, requestCode, GoogleSignIn.getAccountForScopes(activity, BODY_READ, BODY_WRITE), BODY_READ, BODY_WRITE);
    }
}
