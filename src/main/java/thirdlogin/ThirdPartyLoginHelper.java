/*
 * Starts a sign-in for the given platform code by opening ThirdLoginActivity with the code as an
 * extra. The callback is stored in a static field for that activity to pick up.
 */
package thirdlogin;

import android.app.Activity;
import android.content.Intent;

/**
 * Starts a third-party sign-in for a login screen: QQ (963), Weibo (134) and Facebook (741) run in
 * {@link ThirdLoginActivity}, which their helpers finish after each outcome; the outcome goes to the
 * screen's {@link LoginCallback}. WeChat (234) has no SDK in the app and is reported as not installed.
 */
public class ThirdPartyLoginHelper {
    /**
     * Holds one callback only: a second login() before the activity reads it replaces the first
     * caller's callback.
     */
    static LoginCallback pendingCallback;

    private final Activity activity;
    private final LoginCallback callback;

    public ThirdPartyLoginHelper(Activity activity, LoginCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    public void login(int type) {
        // Code 234 is answered on the spot without opening any screen; it is skipped silently when
        // no callback was given.
        if (type == 234) {
            if (callback != null) callback.onNotInstalled(type);
            return;
        }
        pendingCallback = callback;
        Intent intent = new Intent(activity, ThirdLoginActivity.class);
        intent.putExtra(ThirdLoginActivity.EXTRA_TYPE, type);
        activity.startActivity(intent);
    }
}
