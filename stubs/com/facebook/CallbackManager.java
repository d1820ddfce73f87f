package com.facebook;

import android.content.Intent;

/**
 * Stand-in for the Facebook SDK's {@code CallbackManager}. The stand-in sign-in answers the callback
 * registered with {@link com.facebook.login.LoginManager} at once, so no activity result is pending here.
 */
public interface CallbackManager {
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {
        public static CallbackManager create() {
            // onActivityResult always answers false here, unlike the SDK's manager, which answers
            // true when a callback registered for the request code handles the result.
            return (requestCode, resultCode, data) -> false;
        }
    }
}
