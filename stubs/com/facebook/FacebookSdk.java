package com.facebook;

import android.content.Context;

/** Stand-in for the Facebook SDK's {@code FacebookSdk}: the stand-in sign-in needs no set-up. */
public class FacebookSdk {
    /**
     * Does nothing here, unlike the SDK, which sets itself up on this call.
     */
    public static void sdkInitialize(Context context) {
    }
}
