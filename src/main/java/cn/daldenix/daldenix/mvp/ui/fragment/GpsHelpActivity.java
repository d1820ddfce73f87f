/*
 * Builds the help screen in the theme colour, with texts fetched through ViewHelper by resource
 * name, and offers a button that opens the system location settings. onResume runs again when the
 * user comes back from settings, so checking the location service there closes the page as soon as
 * the service is on. This works whether the user turned it on through this page or somewhere else.
 */
package cn.daldenix.daldenix.mvp.ui.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.permission.SettingsLauncher;
import cn.daldenix.daldenix.R;
import cn.daldenix.daldenix.app.utils.LocationUtils;
import cn.daldenix.daldenix.app.utils.SpHelper;
import cn.daldenix.daldenix.app.utils.ViewHelper;

/**
 * Help page shown when a Bluetooth scan needs the location service and it is off: it explains why
 * and opens the location settings; it closes itself once the location service is on.
 */
public class GpsHelpActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gps_help);
        int themeColor = SpHelper.getThemeColor();
        findViewById(R.id.toolbar).setBackgroundColor(themeColor);
        TextView title = (TextView) findViewById(R.id.toolbar_title);
        title.setTextColor(Color.WHITE);
        title.setText(ViewHelper.getStringByName("turn_on_gps", this, R.string.turn_on_gps));
        ((TextView) findViewById(R.id.tv_gps_help_content)).setText(
                ViewHelper.getStringByName("gps_help_content", this, R.string.gps_help_content));
        TextView open = (TextView) findViewById(R.id.tv_gps_open);
        open.setBackgroundColor(themeColor);
        open.setText(ViewHelper.getStringByName("gps_open_settings", this, R.string.gps_open_settings));
        open.setOnClickListener(v -> SettingsLauncher.openLocationSourceSettings(this));
        ((ImageView) findViewById(R.id.back)).setOnClickListener(v -> finish());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This also runs on first opening, so if location is already on, the page closes
        // immediately.
        if (LocationUtils.isLocationEnabled(this)) {
            finish();
        }
    }
}
