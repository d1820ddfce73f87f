/*
 * onCreate styles the toolbar and the open button with the theme colour and looks up the manual
 * info through DeviceManualManager by the device's name and model. It shows either that info's
 * language and version or the none text. The open button gets a listener only when info was found,
 * and openManual then passes the manual's URL to an app that views PDFs.
 */
package cn.daldenix.daldenix.mvp.ui.activity.device;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.manager.DeviceManualManager;
import cn.daldenix.daldenix.R;
import cn.daldenix.daldenix.app.utils.SpHelper;
import cn.daldenix.daldenix.app.utils.ViewHelper;
import cn.daldenix.daldenix.mvp.model.entity.DeviceInfo;
import report.PdfFileInfo;

/**
 * The user manual of a device (opened from the device detail with the DeviceInfo as "value"):
 * the manual configured for its name and model, in the app language where there is one, opened
 * as a PDF.
 */
public class DeviceDetailManualActivity extends AppCompatActivity {
    private PdfFileInfo manualInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_detail_manual);
        // The extra may be absent; then manualInfo stays null, the none text shows and the open
        // button does nothing.
        DeviceInfo deviceInfo = getIntent().getParcelableExtra("value");
        int themeColor = SpHelper.getThemeColor();
        findViewById(R.id.toolbar).setBackgroundColor(themeColor);
        TextView title = (TextView) findViewById(R.id.toolbar_title);
        title.setTextColor(Color.WHITE);
        title.setText(ViewHelper.getStringByName("device_manual", this, R.string.device_manual));
        ((ImageView) findViewById(R.id.back)).setOnClickListener(v -> finish());

        TextView tvName = (TextView) findViewById(R.id.tv_manual_name);
        TextView tvInfo = (TextView) findViewById(R.id.tv_manual_info);
        TextView tvOpen = (TextView) findViewById(R.id.tv_manual_open);
        tvOpen.setBackgroundColor(themeColor);
        tvOpen.setText(ViewHelper.getStringByName("device_manual_open", this, R.string.device_manual_open));
        if (deviceInfo != null) {
            manualInfo = DeviceManualManager.getInstance().getManualInfo(deviceInfo.getName(), deviceInfo.getModel());
            tvName.setText(deviceInfo.getName() + " " + deviceInfo.getModel());
        }
        if (manualInfo != null) {
            // Language, then version with a V prefix: language en and version 2 show "en V2".
            tvInfo.setText(manualInfo.getPdfLanguage() + " V" + manualInfo.getPdfVersion());
            tvOpen.setOnClickListener(v -> openManual());
        } else {
            tvInfo.setText(ViewHelper.getStringByName("device_manual_none", this, R.string.device_manual_none));
        }
    }

    private void openManual() {
        // Info with an empty URL counts as no manual, so the tap does nothing.
        if (manualInfo == null || TextUtils.isEmpty(manualInfo.getUrl())) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The PDF MIME type limits the chooser to apps that view that type, and the device model
        // is used as the chooser title.
        intent.setDataAndType(Uri.parse(manualInfo.getUrl()), "application/pdf");
        startActivity(Intent.createChooser(intent, manualInfo.getDeviceModel()));
    }
}
