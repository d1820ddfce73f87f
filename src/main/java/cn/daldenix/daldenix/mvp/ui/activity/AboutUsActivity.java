/*
 * Builds the about screen from its layout, sets the toolbar title and a version line, and wires
 * taps on back, agreement and privacy.
 */
package cn.daldenix.daldenix.mvp.ui.activity;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.blankj.utilcode.util.AppUtils;

import cn.daldenix.daldenix.R;
import cn.daldenix.daldenix.app.utils.FaqHelper;
import cn.daldenix.daldenix.app.utils.ViewHelper;

/** About: the app's name and version, with the user agreement and privacy policy pages. */
public class AboutUsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before the findViewById calls below, which look up views in this layout.
        setContentView(R.layout.activity_about_us);
        ((TextView) findViewById(R.id.toolbar_title)).setText(ViewHelper.getAppString(R.string.setting_about_us));
        ((TextView) findViewById(R.id.tv_about_version)).setText(AppUtils.getAppName() + " " + AppUtils.getAppVersionName());
        // Back closes only this activity and returns to whichever screen opened it.
        findViewById(R.id.back).setOnClickListener(v -> finish());
        // The activity is passed as the context FaqHelper opens the agreement from; the privacy
        // link below works the same way.
        findViewById(R.id.tv_about_agreement).setOnClickListener(v -> FaqHelper.showUserAgreement(this));
        findViewById(R.id.tv_about_privacy).setOnClickListener(v -> FaqHelper.showPrivacyPolicy(this));
    }
}
