/*
 * Hosts one sign-in run for the platform code passed in the start intent. onCreate hands this
 * activity and the caller's pending callback to the matching singleton helper and starts the
 * login. onActivityResult forwards results to that same helper. Any unknown code finishes the
 * activity at once.
 */
package thirdlogin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import facebook.FacebookLogin;
import qqlogin.QqLoginManager;
import weibo.login.WeiboLoginHelper;

/**
 * The screen a QQ, Weibo or Facebook sign-in runs in: it hands itself to the platform's helper, starts
 * the sign-in and passes results back to it; the helper finishes it after each outcome.
 */
public class ThirdLoginActivity extends Activity {
    /**
     * Key of the int extra carrying the platform code; ThirdPartyLoginHelper writes it.
     */
    static final String EXTRA_TYPE = "third_login_type";

    private int type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        type = getIntent().getIntExtra(EXTRA_TYPE, 0);
        // Static hand-off from ThirdPartyLoginHelper, since an intent cannot carry the callback
        // object itself.
        LoginCallback callback = ThirdPartyLoginHelper.pendingCallback;
        if (type == 963) {
            // When the activity is recreated (a saved state exists) and the helper singleton still
            // exists, it is reused: only the new activity is attached, and login is not started a
            // second time.
            boolean resumed = savedInstanceState != null && QqLoginManager.getInstance() != null;
            QqLoginManager manager = resumed ? QqLoginManager.getInstance() : QqLoginManager.init(callback);
            manager.setActivity(this);
            if (!resumed) manager.login();
        } else if (type == 134) {
            boolean resumed = savedInstanceState != null && WeiboLoginHelper.getInstance() != null;
            WeiboLoginHelper helper = resumed ? WeiboLoginHelper.getInstance() : WeiboLoginHelper.create(callback);
            helper.setActivity(this);
            if (!resumed) helper.login();
        } else if (type == 741) {
            boolean resumed = savedInstanceState != null && FacebookLogin.getInstance() != null;
            FacebookLogin login = resumed ? FacebookLogin.getInstance() : FacebookLogin.init(callback);
            login.setActivity(this);
            if (!resumed) login.login();
        } else {
            // Code 0 (no extra) or any unlisted code ends the screen without reporting anything to
            // the callback.
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Sends the result only to the helper of this screen's own type, and only if that helper
        // still exists; otherwise the result is dropped.
        if (type == 963 && QqLoginManager.getInstance() != null) {
            QqLoginManager.getInstance().onActivityResult(requestCode, resultCode, data);
        } else if (type == 134 && WeiboLoginHelper.getInstance() != null) {
            WeiboLoginHelper.getInstance().onActivityResult(requestCode, resultCode, data);
        } else if (type == 741 && FacebookLogin.getInstance() != null) {
            FacebookLogin.getInstance().onActivityResult(requestCode, resultCode, data);
        }
    }
}
