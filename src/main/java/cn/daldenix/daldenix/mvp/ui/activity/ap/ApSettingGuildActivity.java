/*
 * Offers two choices on a single device. Measuring posts a WeightListItem with code 891, the
 * device type and a MAC tag, then closes. Wi-Fi setup first requests the permission keyed
 * "FUNCTION_LOCATION_WIFI" through PermissionRequester, then opens ApSettingSSIDInputActivity with
 * the same DeviceInfo. initData reads that DeviceInfo from the "value" extra and the saved theme
 * colour that the button styling needs, so it must run before any click.
 */
package cn.daldenix.daldenix.mvp.ui.activity.ap;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import permission2.PermissionRequester;

import butterknife.BindView;
import butterknife.OnClick;

import cn.daldenix.daldenix.R;
import cn.daldenix.daldenix.app.base.SuperActivity;
import cn.daldenix.daldenix.app.base.WeightListItem;
import cn.daldenix.daldenix.app.utils.SpHelper;
import cn.daldenix.daldenix.app.utils.StatusBarUtils;
import cn.daldenix.daldenix.app.utils.ThemeColorUtils;
import cn.daldenix.daldenix.app.utils.ViewHelper;
import cn.daldenix.daldenix.mvp.model.entity.DeviceInfo;

import com.blankj.utilcode.util.SizeUtils;
import com.jess.arms.di.component.AppComponent;

import org.greenrobot.eventbus.EventBus;

public class ApSettingGuildActivity extends SuperActivity {



    /**
     * Read once in initData and used for both buttons' text colour and their outlined background.
     */
    private int themeColor;
    private DeviceInfo deviceInfo;

    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.tv_add_title)
    AppCompatTextView tvAddTitle;
    @BindView(R.id.tv_add_content)
    AppCompatTextView tvAddContent;

    @BindView(R.id.btn_measuring)
    AppCompatTextView btnMeasuring;
    @BindView(R.id.btn_ap_setting)
    AppCompatTextView btnApSetting;

    @Override
    public int initView(@Nullable Bundle savedInstanceState) {
        return R.layout.activity_ap_setting_guild;
    }

    private void applyThemeColor() {
        btnMeasuring.setTextColor(themeColor);
        btnApSetting.setTextColor(themeColor);

        // Both buttons get the same drawable, built from 1dp, the theme colour, a 22dp value and
        // white.
        btnMeasuring.setBackgroundDrawable(
                ThemeColorUtils.createRoundedStrokeDrawable(
                        SizeUtils.dp2px(1),
                        themeColor,
                        SizeUtils.dp2px(22),
                        Color.WHITE
                )
        );

        btnApSetting.setBackgroundDrawable(
                ThemeColorUtils.createRoundedStrokeDrawable(
                        SizeUtils.dp2px(1),
                        themeColor,
                        SizeUtils.dp2px(22),
                        Color.WHITE
                )
        );

    }

    @Override
    public void setupActivityComponent(@NonNull AppComponent appComponent) {

    }

    private void initPlaceholder() {

    }

    private void setTexts() {
        // Texts come from ViewHelper.getAppString with R.string ids only, not the name-based
        // lookup used by AddDeviceBySnActivity.
        toolbarTitle.setText(ViewHelper.getAppString(R.string.ap_setting));
        tvAddTitle.setText(ViewHelper.getAppString(R.string.notice_connid_wifi));
        tvAddContent.setText(ViewHelper.getAppString(R.string.prompt_cannt_setup_wifi));

        btnMeasuring.setText(ViewHelper.getAppString(R.string.measuring));
        btnApSetting.setText(ViewHelper.getAppString(R.string.connect_wifi));
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        StatusBarUtils.setStatusBarColor(this, Color.WHITE);
        deviceInfo = getIntent().getParcelableExtra("value");
        themeColor = SpHelper.getThemeColor();
        applyThemeColor();
        setTexts();
        initPlaceholder();
    }

    /**
     * Forwards the same DeviceInfo as "value" and then finishes, so pressing back on the SSID
     * screen does not return to this guide.
     */
    private void openSsidInput(String name, boolean hasPermission) {
        Intent intent = new Intent(this, ApSettingSSIDInputActivity.class);
        intent.putExtra("value", deviceInfo);
        startActivity(intent);
        finish();
    }


    @OnClick({R.id.btn_ap_setting, R.id.btn_measuring})
    public void onViewClicked(View view) {
        if (view.getId() == R.id.btn_measuring) {
            // deviceInfo comes from the intent, so this path needs a "value" extra; the event
            // carries device_type and is tagged with the MAC, like the 891 event posted after
            // binding by serial number.
            EventBus.getDefault().post(new WeightListItem(
                    891,
                    deviceInfo.getDevice_type()
            ).setTag(deviceInfo.getMac()));
            finish();
        } else if (view.getId() == R.id.btn_ap_setting) {
            // The SSID screen opens only from this callback, after the permission request for
            // "FUNCTION_LOCATION_WIFI" reports back.
            PermissionRequester.getInstance().request(
                    this,
                    "FUNCTION_LOCATION_WIFI", (name, hasPermission) -> {
                        openSsidInput(name, hasPermission);
                    });
        }
    }
}
