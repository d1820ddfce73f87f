package com.umeng.commonsdk;

import android.content.Context;

/**
 * Stand-in for Umeng's {@code UMConfigure}: the app hands over the user's privacy-policy consent;
 * there is no SDK here to start with it.
 */
public final class UMConfigure {

    private UMConfigure() {
    }

    /**
     * Empty here; Umeng's UMConfigure records the consent for its SDK to act on.
     */
    public static void submitPolicyGrantResult(Context context, boolean granted) {
    }
}
