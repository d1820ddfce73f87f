/*
 * Static helper that converts URI arrays into the Bundle form used with androidx.browser custom
 * tabs.
 */
package app.logging;

import android.net.Uri;
import android.os.Bundle;

import androidx.browser.customtabs.CustomTabsService;

import java.util.ArrayList;
import java.util.List;

/**
 * Helpers for the custom tab connection.
 */
public final class AccountUtils {

    private AccountUtils() {
    }

    /**
     * One bundle per URI from startIndex on, each holding its URI under
     * {@link CustomTabsService#KEY_URL}; null URIs are skipped.
     */
    public static List<Bundle> toBundleList(Uri[] uris, int startIndex) {
        List<Bundle> bundles = new ArrayList<>();
        // A startIndex at or past the end gives an empty list. For example, three URIs and
        // startIndex 1 yield at most two bundles.
        for (int i = startIndex; i < uris.length; i++) {
            if (uris[i] == null) {
                continue;
            }
            Bundle bundle = new Bundle();
            bundle.putParcelable(CustomTabsService.KEY_URL, uris[i]);
            bundles.add(bundle);
        }
        return bundles;
    }
}
