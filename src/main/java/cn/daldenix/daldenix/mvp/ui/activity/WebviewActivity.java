/*
 * Activity that picks a version-specific theme and then paints the status bar black. The theme
 * switch covers only API levels 26 and 27, and other versions keep the default theme.
 */
package cn.daldenix.daldenix.mvp.ui.activity;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;

import cn.daldenix.daldenix.app.utils.StatusBarUtils;

public class WebviewActivity extends Activity {
    // Android 8.0 and 8.1 get a dedicated theme
    private void applyCompatTheme() {
        int version = android.os.Build.VERSION.SDK_INT;
        if (version >= 26 && version < 28) {
            setTheme(2131952420);
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate because Android applies a theme only if it is set before the
        // activity's views are created.
        applyCompatTheme();
        super.onCreate(savedInstanceState);
        StatusBarUtils.setStatusBarColor(this, Color.BLACK);

    }
}
