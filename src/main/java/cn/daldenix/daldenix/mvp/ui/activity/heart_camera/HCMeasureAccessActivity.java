/*
 * Shows the heart camera entry screen and gates access to the measurement screen on the camera
 * permission. The layout is themed and styled when the activity starts, and the texts are filled
 * in from app string resources. When the start button is tapped and the permission is already
 * granted, or is granted after the runtime request, the activity starts HCMeasureActivity and
 * finishes itself. A denial instead opens a two-button dialog whose settings button leads to this
 * app's system settings page. Dialogs are dismissed and released in onDestroy.
 */
package cn.daldenix.daldenix.mvp.ui.activity.heart_camera;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.daldenix.daldenix.R;
import cn.daldenix.daldenix.app.base.SuperActivity;
import cn.daldenix.daldenix.app.utils.LogUtils;
import cn.daldenix.daldenix.app.utils.SpHelper;
import cn.daldenix.daldenix.app.utils.StatusBarUtils;
import cn.daldenix.daldenix.app.utils.ThemeColorUtils;
import cn.daldenix.daldenix.app.utils.ViewHelper;

import com.afollestad.materialdialogs.MaterialDialog;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.jess.arms.di.component.AppComponent;

import advice.DialogHelper;

public class HCMeasureAccessActivity extends SuperActivity {

    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.tool_bar_title)
    TextView toolbarTitle;
    @BindView(R.id.tool_bar_img_e20)
    ImageView toolBarImg;
    @BindView(R.id.rl_tool_bar_e20)
    RelativeLayout rlToolBarImg;
    @BindView(R.id.rl_top_bar)
    RelativeLayout rlTopBar;
    @BindView(R.id.iv_hc_op_1_icon)
    ImageView ivBg;
    @BindView(R.id.iv_hc_op_2_icon)
    ImageView ivBgTop;

    @BindView(R.id.rl_hc_op_1)
    RelativeLayout rlBgAccess;
    @BindView(R.id.tv_hc_op_2_msg)
    TextView tvHcTitle;
    @BindView(R.id.tv_hc_op_1_msg)
    TextView tvHcContent;
    @BindView(R.id.tv_hc_op_1)
    TextView tvAccess;

    private MaterialDialog guideDialog;
    private MaterialDialog rationaleDialog;
    private int themeColor;
    private DialogHelper helper;

    /**
     * Creates the DialogHelper on first use and reuses that single instance for the rest of the
     * activity's life.
     */
    private DialogHelper getHelper() {
        return (helper == null) ? (helper = new DialogHelper(HCMeasureAccessActivity.this)) : helper;
    }

    /**
     * Called from the permission request's subscription with the user's answer; true moves
     * straight on, false offers the way to system settings.
     */
    private void handlePermissionResult(Boolean granted) {
        if (granted) {
            openMeasure();
        } else {
            showPermissionDialog();
        }
    }

    private void goToAppSettings() {
        openAppSettings();
    }

    private void openAppSettings() {
        // The "package:" URI with this app's package name opens the system details page for this
        // app, from which the user can grant the camera permission by hand.
        Intent intent = new Intent(
                Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.parse("package:" + getPackageName())
        );
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    private void showGuideDialog(){
        getHelper().showInfoDialog(guideDialog);
    }

    private void showPermissionDialog(){
        getHelper().showTwoButtonDialog(rationaleDialog, false, "",
                ViewHelper.getAppString(R.string.cancel),
                ViewHelper.getAppString(R.string.ic_setting),
                ViewHelper.getAppString(R.string.allow),
                this::goToAppSettings,
                null);
    }
    /**
     * finish() removes this screen, so going back from the measurement screen does not return
     * here.
     */
    private void openMeasure(){
        ActivityUtils.startActivity(HCMeasureActivity.class);
        finish();
    }


    /**
     * Uses views populated by ButterKnife.bind, so it must run only after binding has happened.
     */
    public void initStyle() {
        themeColor = SpHelper.getThemeColor();
        StatusBarUtils.setStatusBarColor(this, Color.WHITE);
        rlToolBarImg.setVisibility(View.GONE);
        ThemeColorUtils.tintImageViews(themeColor, ivBgTop);
        tvAccess.setBackground(ThemeColorUtils.createRoundRectDrawable(themeColor, SizeUtils.dp2px(24)));
        // The cast assumes rlBgAccess sits inside a LinearLayoutCompat; under any other parent it
        // throws ClassCastException.
        LinearLayoutCompat.LayoutParams lp = (LinearLayoutCompat.LayoutParams) rlBgAccess.getLayoutParams();

        // keep the 343:200 aspect ratio over the screen width minus 32dp margins
        double rlW = ScreenUtils.getScreenWidth() - SizeUtils.dp2px(32);
        // Example: a 1080 px wide screen at density 3 gives rlW = 1080 - 96 = 984, and 984 * 200 /
        // 343 = 573.76, which truncates to a height of 573 px.
        lp.height = (int) (rlW * 200.0 / 343.0);
        rlBgAccess.setLayoutParams(lp);
        rlBgAccess.setBackground(ThemeColorUtils.createRoundRectDrawable(ColorUtils.getColor(R.color.color_00bfff), SizeUtils.dp2px(8)));


    }

    public void setupTexts() {
        toolbarTitle.setText(ViewHelper.getAppString(R.string.ic_heart_camera));
        tvHcTitle.setText(ViewHelper.getAppString(R.string.ic_create_pw_tip));
        tvHcContent.setText(ViewHelper.getAppString(R.string.ic_create_pw_content));
        tvAccess.setText(ViewHelper.getAppString(R.string.ic_start_measure));
    }


    @Override
    public void  setupActivityComponent(AppComponent appComponent) {

    }

    @Override
    public void initData(Bundle savedInstanceState) {
        initStyle();
        setupTexts();
    }

    @Override
    public int initView(Bundle savedInstanceState) {
        // setTheme only affects views inflated after it, so the theme is set here, before the
        // layout id is returned.
        setTheme(ThemeColorUtils.getThemeStyleRes(SpHelper.getThemeColorId()));
        return R.layout.activity_hc_measure_access;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the @BindView fields and attaches the click listener for tv_hc_op_1 through the
        // generated binding class.
        ButterKnife.bind(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // TAG is not declared here and comes from the superclass.
        LogUtils.log(TAG, "onDestroy()");
        if (guideDialog != null) {
            guideDialog.dismiss();
        }
        guideDialog = null;
        if (rationaleDialog != null) {
            rationaleDialog.dismiss();
        }
        rationaleDialog = null;
    }


    @OnClick(R.id.tv_hc_op_1)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_tool_bar_e20:
                showGuideDialog();
                break;
            case R.id.tv_hc_op_1:
                // Checking first skips the runtime request when the permission is already held and
                // goes straight to the measurement screen.
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    // The result arrives asynchronously once the user answers the system
                    // permission prompt; rxPermissions is inherited.
                    rxPermissions.request(Manifest.permission.CAMERA).subscribe(b -> handlePermissionResult(b));
                } else {
                    openMeasure();
                }
                break;
        }
    }

}
