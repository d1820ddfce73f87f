/*
 * Built through DaggerDeviceComponent with an ActivityModule, it inflates the notice layout.
 * initData then reads the 4G flag from the intent, finds its views by ID, and paints the status
 * bar, toolbar and confirm button in the saved theme color. It also fills every text. Back and
 * confirm share one click handler that branches on the view ID. The screen sends no presenter
 * requests itself, so the DeviceView callbacks are left empty.
 */
package cn.daldenix.daldenix.mvp.ui.activity.bind;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import cn.daldenix.daldenix.R;
import cn.daldenix.daldenix.app.base.SuperActivity;
import cn.daldenix.daldenix.app.base.WeightListItem;
import cn.daldenix.daldenix.app.utils.SpHelper;
import cn.daldenix.daldenix.app.utils.StatusBarUtils;
import cn.daldenix.daldenix.app.utils.ThemeColorUtils;
import cn.daldenix.daldenix.app.utils.ViewHelper;
import cn.daldenix.daldenix.mvp.model.entity.WeightInfo;
import cn.daldenix.daldenix.mvp.model.response.DeviceOperatingResponse;
import cn.daldenix.daldenix.mvp.model.response.RefrshTokenResp;
import cn.daldenix.daldenix.mvp.model.response.RegisterOrLoginResponse;
import cn.daldenix.daldenix.mvp.model.response.UserOperatingResponse;
import cn.daldenix.daldenix.mvp.presenter.DevicePresenter;

import com.jess.arms.di.component.AppComponent;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

import api.DeviceView;
import component.DaggerDeviceComponent;
import module.ActivityModule;

/**
 * Notice shown before binding a colour-screen, blood-glucose or 4G scale: it tells the user to
 * switch the scale into binding mode. Confirm hands the bind back to the screen that opened it
 * (event 1000 for a 4G scale found by SN or QR code, event 1004 for a scale found by Bluetooth);
 * that screen closes this one once the bind has succeeded.
 */
public class BindColorSSNoticeActivity extends SuperActivity<DevicePresenter> implements DeviceView {
    /**
     * Looked up by ID in initData; all six stay null until then.
     */
    private Toolbar toolbar;
    private ImageView back;
    private TextView toolbarTitle;
    private TextView tvBindNoticeTitle;
    private TextView tvBindNoticeContent;
    private TextView tvBindNoticeConfirm;

    /** Opened for a 4G scale (SN / QR code flow) rather than a scale found by a Bluetooth scan. */
    private boolean is4gScale;

    @Override
    public void setupActivityComponent(AppComponent appComponent) {
        DaggerDeviceComponent
                .builder()
                .appComponent(appComponent)
                .activityModule(new ActivityModule(this))
                .build()
                .injectBindColorSSNoticeActivity(this);
    }

    @Override
    public int initView(Bundle savedInstanceState) {
        return R.layout.activity_bind_color_ss_notice;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Read from the "4g_Scale" extra. An opener that omits it gets false, which routes confirm
        // to the Bluetooth event.
        is4gScale = getIntent().getBooleanExtra("4g_Scale", false);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        back = (ImageView) findViewById(R.id.back);
        toolbarTitle = (TextView) findViewById(R.id.toolbar_title);
        tvBindNoticeTitle = (TextView) findViewById(R.id.tvBindNoticeTitle);
        tvBindNoticeContent = (TextView) findViewById(R.id.tvBindNoticeContent);
        tvBindNoticeConfirm = (TextView) findViewById(R.id.tvBindNoticeConfirm);
        // Method references to the same private handler, which tells the two views apart by ID.
        back.setOnClickListener(this::onViewClicked);
        tvBindNoticeConfirm.setOnClickListener(this::onViewClicked);
        // The theme color from SpHelper is applied to the status bar and the toolbar, and the
        // title and back arrow are set to white on top of it.
        int themeColor = SpHelper.getThemeColor();
        StatusBarUtils.setStatusBarColor(this, themeColor);
        toolbar.setBackgroundColor(themeColor);
        toolbarTitle.setTextColor(Color.WHITE);
        ThemeColorUtils.tintImageViewsWithContext(Color.WHITE, this, back);
        // Confirm's background is a rounded rectangle in the theme color, built by
        // ThemeColorUtils.
        tvBindNoticeConfirm.setBackground(ThemeColorUtils.createRoundRectDrawable(themeColor, 60));

        // Each text is fetched through ViewHelper by its string name, with the matching R.string
        // resource passed alongside.
        toolbarTitle.setText(ViewHelper.getStringByName("bind_device", this, R.string.bind_device));
        tvBindNoticeTitle.setText(ViewHelper.getStringByName("bind_color_ss_notice_title", this, R.string.bind_color_ss_notice_title));
        tvBindNoticeContent.setText(ViewHelper.getStringByName("bind_color_ss_notice_content", this, R.string.bind_color_ss_notice_content));
        tvBindNoticeConfirm.setText(ViewHelper.getStringByName("confirm", this, R.string.confirm));
    }

    /**
     * Shared handler for back and confirm; views with other IDs do nothing. Confirm posts on the
     * default EventBus and leaves this screen open, so whatever closes it must come from the
     * subscriber.
     */
    private void onViewClicked(View view) {
        if (view.getId() == R.id.back) {
            finish();
        } else if (view.getId() == R.id.tvBindNoticeConfirm) {
            // The opening screen holds the device and the presenter; it binds and then closes
            // this notice.
            EventBus.getDefault().post(new WeightListItem(is4gScale ? 1000 : 1004, -1L));
        }
    }

    @Override
    public void showMessage(String message) {

    }

    /**
     * Part of the DeviceView contract; starts the intent from this screen.
     */
    @Override
    public void launchActivity(Intent intent) {
        startActivity(intent);
    }

    /**
     * Lets the presenter side close the screen through the contract.
     */
    @Override
    public void killMyself() {
        finish();
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    /**
     * No request is made from this screen, so none of the result callbacks below has anything to
     * handle.
     */
    @Override
    public void onDataSuccess(RegisterOrLoginResponse response, int requestCode) {

    }

    @Override
    public void refreshTokenSuccess(RefrshTokenResp response, int requestCode) {

    }

    @Override
    public void onOperationSuccess(DeviceOperatingResponse response, int requestCode) {

    }

    @Override
    public void onUploadWeightSuccess(WeightInfo weightInfo, int requestCode, List weightIDs) {

    }

    @Override
    public void userOperatingSuccess(UserOperatingResponse response, int requestCode) {

    }

    @Override
    public void getFeedbackSuccess(List data) {

    }
}
