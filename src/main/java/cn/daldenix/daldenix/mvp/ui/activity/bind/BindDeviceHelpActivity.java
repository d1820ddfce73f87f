/*
 * Shows a static help screen for the device-binding flow, with a themed toolbar, a notice title
 * and a scrollable notice text. onCreate binds the views through Butter Knife. initData colours
 * the status bar and toolbar from the stored theme colour and fills in the texts, and both steps
 * read the bound view fields. setupActivityComponent builds a Dagger DeviceComponent to inject the
 * DevicePresenter. The only behaviour is the back button, which closes the screen. Every
 * DeviceView callback is left empty.
 */
package cn.daldenix.daldenix.mvp.ui.activity.bind;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.daldenix.daldenix.R;
import cn.daldenix.daldenix.app.base.SuperActivity;
import cn.daldenix.daldenix.app.utils.StatusBarUtils;
import cn.daldenix.daldenix.app.utils.ThemeColorUtils;
import cn.daldenix.daldenix.app.utils.ViewHelper;
import cn.daldenix.daldenix.app.utils.SpHelper;
import cn.daldenix.daldenix.mvp.model.entity.WeightInfo;
import cn.daldenix.daldenix.mvp.model.response.DeviceOperatingResponse;
import cn.daldenix.daldenix.mvp.model.response.RefrshTokenResp;
import cn.daldenix.daldenix.mvp.model.response.RegisterOrLoginResponse;
import cn.daldenix.daldenix.mvp.model.response.UserOperatingResponse;
import cn.daldenix.daldenix.mvp.presenter.DevicePresenter;

import com.jess.arms.di.component.AppComponent;

import java.util.List;

import component.DaggerDeviceComponent;
import api.DeviceView;
import module.ActivityModule;

/**
 * Implements DeviceView only to fit the shared presenter and component setup. None of its
 * callbacks do any work.
 */
public class BindDeviceHelpActivity extends SuperActivity<DevicePresenter> implements DeviceView {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.tvBindNoticeTitle)
    TextView tvBindNoticeTitle;
    @BindView(R.id.tvBindNoticeContent)
    TextView tvBindNoticeContent;

    /**
     * Read from SpHelper in applyTheme and used for both the status bar and the toolbar
     * background.
     */
    private int themeColor;

    @Override
    public void initData(Bundle savedInstanceState) {
        applyTheme();
        initTexts();
    }

    @Override
    public int initView(Bundle savedInstanceState) {
        return R.layout.activity_bind_device_help;
    }

    @Override
    public void setupActivityComponent(AppComponent appComponent) {
        DaggerDeviceComponent
                .builder()
                .appComponent(appComponent)
                .activityModule(new ActivityModule(this))
                .build()
                .injectBindDeviceHelpActivity(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding happens after super.onCreate, so the annotated fields stay null until this call
        // returns.
        ButterKnife.bind(this);
    }

    private void applyTheme() {
        themeColor = SpHelper.getThemeColor();
        StatusBarUtils.setStatusBarColor(this, themeColor);
        toolbar.setBackgroundColor(themeColor);
        toolbarTitle.setTextColor(Color.WHITE);

        // The back icon is tinted white so it stays visible on the themed toolbar, matching the
        // white title text.
        ThemeColorUtils.tintImageViewsWithContext(Color.WHITE, this, back);
    }

    private void initTexts() {
        // Each text is fetched through ViewHelper by a string name, with the matching R.string id
        // passed as well.
        toolbarTitle.setText(ViewHelper.getStringByName("FAQ", this, R.string.FAQ));
        tvBindNoticeTitle.setText(ViewHelper.getStringByName("bind_no_device_found", this, R.string.bind_no_device_found));
        tvBindNoticeContent.setText(ViewHelper.getStringByName("bind_device_bind_tips3", this, R.string.bind_device_bind_tips3));
        // Lets the notice text scroll inside its own TextView when it is taller than the view.
        tvBindNoticeContent.setMovementMethod(ScrollingMovementMethod.getInstance());
    }

    /**
     * Empty: this screen shows no messages or loading state and launches nothing.
     */
    @Override
    public void showMessage(String message) {

    }

    @Override
    public void launchActivity(Intent intent) {

    }

    @Override
    public void killMyself() {

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    /**
     * The only click bound for this screen. Any other id falls through the switch and does
     * nothing.
     */
    @OnClick({R.id.back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }

    /**
     * Empty presenter callbacks: the screen never issues requests, so no result needs handling.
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
