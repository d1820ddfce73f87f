/*
 * Shows the outcome of an AP-mode configuration attempt and routes the user onward. initData reads
 * the theme color, a DeviceInfo parcel under "value" and an int under "apConfigState". It then
 * styles the buttons and sets the titles, and showConfigState picks the icon, message and button
 * labels for state 1, 2 or 3. onViewClicked either restarts setup at the SSID input screen with
 * the same device, or posts an event, closes the device and setup screens and opens the main
 * screen.
 */
package cn.daldenix.daldenix.mvp.ui.activity.ap;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;

import butterknife.BindView;
import butterknife.OnClick;

import cn.daldenix.daldenix.R;
import cn.daldenix.daldenix.app.base.SuperActivity;
import cn.daldenix.daldenix.app.base.WeightListItem;
import cn.daldenix.daldenix.app.utils.LogUtils;
import cn.daldenix.daldenix.app.utils.SpHelper;
import cn.daldenix.daldenix.app.utils.StatusBarUtils;
import cn.daldenix.daldenix.app.utils.ThemeColorUtils;
import cn.daldenix.daldenix.app.utils.ViewHelper;
import cn.daldenix.daldenix.mvp.model.entity.DeviceInfo;
import cn.daldenix.daldenix.mvp.ui.activity.MainActivity;
import cn.daldenix.daldenix.mvp.ui.activity.MyDeviceActivity;
import cn.daldenix.daldenix.mvp.ui.activity.device.DeviceDetailNewActivity;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.jess.arms.di.component.AppComponent;

import org.greenrobot.eventbus.EventBus;

public class ApSettingResultActivity extends SuperActivity {

    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.ap_status_iv)
    AppCompatImageView apStatusIv;
    @BindView(R.id.tv_ap_config_status)
    AppCompatTextView tvApConfigStatus;
    @BindView(R.id.ll_failed_root)
    LinearLayoutCompat llFailedRoot;
    @BindView(R.id.connect_failed_title)
    AppCompatTextView connectFailedTitle;
    @BindView(R.id.connect_failed_reason_1)
    AppCompatTextView connectFailedReason1;
    @BindView(R.id.connect_failed_reason_2)
    AppCompatTextView connectFailedReason2;
    @BindView(R.id.btn_ap_re_config)
    AppCompatTextView btnApReConfig;
    @BindView(R.id.btn_exit_or_measure)
    AppCompatTextView btnExitOrMeasure;
    /**
     * Status from the intent: 1 shows the saving_ok result, 2 the net-fail reasons, 3 the
     * save-fail reasons; -1 when the extra is absent.
     */
    private int apConfigState;
    /**
     * Passed back out unchanged under "value" when configuration is retried; it is null if the
     * caller supplied no such extra.
     */
    private DeviceInfo deviceInfo;
    /**
     * Theme color shared by both buttons' text and outline; it must be read before styleButtons
     * runs.
     */
    private int textColor;

    @Override
    public int initView(@Nullable Bundle savedInstanceState) {
        return R.layout.act_ap_setting_result;
    }

    /**
     * The back arrow is made INVISIBLE rather than GONE, so the toolbar keeps its spacing. Both
     * buttons get the theme color as text and a rounded outline drawable built from a 1dp width,
     * that color, a 22dp radius and white. If textColor were still its default 0 here, text and
     * outline would be fully transparent.
     */
    private void styleButtons() {
        ivBack.setVisibility(View.INVISIBLE);
        btnExitOrMeasure.setTextColor(textColor);
        btnApReConfig.setTextColor(textColor);
        btnExitOrMeasure.setBackgroundDrawable(ThemeColorUtils.createRoundedStrokeDrawable(SizeUtils.dp2px(1f), textColor, SizeUtils.dp2px(22f), Color.WHITE));
        btnApReConfig.setBackgroundDrawable(ThemeColorUtils.createRoundedStrokeDrawable(SizeUtils.dp2px(1f), textColor, SizeUtils.dp2px(22f), Color.WHITE));
    }

    private void setTitles() {
        toolbarTitle.setText(ViewHelper.getResString(this, R.string.ap_config));
        connectFailedTitle.setText(ViewHelper.getResString(this, R.string.tips));
    }

    /**
     * States 2 and 3 differ only in icon and reason strings; both show the failure panel and retry
     * button and label the main button finish. State 1 hides both with INVISIBLE, keeping their
     * space. Any other value, such as -1 when the extra is missing, matches no case and leaves the
     * layout's own defaults showing.
     */
    private void showConfigState(int cfg) {
        LogUtils.log(TAG, "apConfigState:" + cfg);
        switch (cfg) {
            case 3:
                llFailedRoot.setVisibility(View.VISIBLE);
                btnApReConfig.setVisibility(View.VISIBLE);
                apStatusIv.setBackgroundResource(R.mipmap.ic_saving_fail);
                tvApConfigStatus.setText(ViewHelper.getAppString(R.string.saving_fail));
                btnExitOrMeasure.setText(ViewHelper.getResString(this, R.string.finish));
                btnApReConfig.setText(ViewHelper.getResString(this, R.string.config_again));
                connectFailedReason1.setText(ViewHelper.getResString(this, R.string.cfg_ap_save_fail_1));
                connectFailedReason2.setText(ViewHelper.getResString(this, R.string.cfg_ap_save_fail_2));
                return;
            case 1:
                btnApReConfig.setVisibility(View.INVISIBLE);
                llFailedRoot.setVisibility(View.INVISIBLE);
                apStatusIv.setBackgroundResource(R.mipmap.ic_saving_ok);
                tvApConfigStatus.setText(ViewHelper.getAppString(R.string.saving_ok));
                btnExitOrMeasure.setText(ViewHelper.getStringByName("now_measureing", this, R.string.measuring_now));
                return;
            case 2:
                llFailedRoot.setVisibility(View.VISIBLE);
                btnApReConfig.setVisibility(View.VISIBLE);
                apStatusIv.setBackgroundResource(R.mipmap.ic_saving_net_fail);
                btnExitOrMeasure.setText(ViewHelper.getResString(this, R.string.finish));
                tvApConfigStatus.setText(ViewHelper.getAppString(R.string.saving_fail));
                btnApReConfig.setText(ViewHelper.getResString(this, R.string.config_again));
                connectFailedReason1.setText(ViewHelper.getResString(this, R.string.cfg_ap_net_fail_1));
                connectFailedReason2.setText(ViewHelper.getResString(this, R.string.cfg_ap_net_fail_2));
                return;

        }
    }

    @Override
    public void setupActivityComponent(@NonNull AppComponent appComponent) {
    }

    /**
     * Order matters: textColor must be set before styleButtons, and the extras read before
     * showConfigState uses apConfigState.
     */
    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        StatusBarUtils.setStatusBarColor(this, Color.WHITE);
        textColor = SpHelper.getThemeColor();
        deviceInfo = getIntent().getParcelableExtra("value");
        apConfigState = getIntent().getIntExtra("apConfigState", -1);
        styleButtons();
        setTitles();
        showConfigState(apConfigState);
    }

    /**
     * The two ids share this handler, and the binding class attaches it to both views.
     */
    @OnClick({R.id.btn_exit_or_measure, R.id.btn_ap_re_config})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_ap_re_config:
                // Retrying sends the same device under "value", the key initData reads. Finishing
                // this screen keeps Back from returning to the old result.
                Intent intent = new Intent(ApSettingResultActivity.this, ApSettingSSIDInputActivity.class);
                intent.putExtra("value", deviceInfo);
                startActivity(intent);
                this.finish();
                break;
            case R.id.btn_exit_or_measure:
                // The exit button behaves the same in every state; only its label differs. After
                // the event is posted, every open instance of the device list, device detail and
                // SSID input screens is closed, so they are not left behind MainActivity.
                EventBus.getDefault().post(new WeightListItem(1003, -1L));
                ActivityUtils.finishActivity(MyDeviceActivity.class);
                ActivityUtils.finishActivity(DeviceDetailNewActivity.class);
                ActivityUtils.finishActivity(ApSettingSSIDInputActivity.class);
                ActivityUtils.startActivity(MainActivity.class);
                this.finish();
                break;
        }
    }
}
