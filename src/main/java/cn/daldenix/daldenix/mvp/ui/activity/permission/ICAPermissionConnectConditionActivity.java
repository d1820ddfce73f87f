/*
 * Shows which conditions a Bluetooth connection needs on this device and lets the user grant them.
 * Bluetooth being switched on is always one of them; depending on the Android version, location
 * permission, the location service switch or the nearby-devices permission are added. onCreate
 * builds a BluetoothPermissionFlow and fixes permissionLevel from the API level. initViews then
 * lays out only the rows that level needs. refreshViews2 recolours each status row from the flow's
 * checks, and it runs again whenever window focus changes or the activity restarts. The apply
 * button hands finishWithGrant to the flow as its completion callback, permission and activity
 * results are forwarded to the flow, and backing out reports a refused connect result to
 * PermissionRequester.
 */
package cn.daldenix.daldenix.mvp.ui.activity.permission;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;

import permission2.PermissionRequester;
import permission2.PermissionResourceMapper;

import app.permission.BluetoothPermissionFlow;

import butterknife.BindView;

import cn.daldenix.daldenix.R;
import cn.daldenix.daldenix.app.base.SuperActivity;
import cn.daldenix.daldenix.app.utils.LocationUtils;
import cn.daldenix.daldenix.app.utils.LogUtils;
import cn.daldenix.daldenix.app.utils.SpHelper;
import cn.daldenix.daldenix.app.utils.StatusBarUtils;
import cn.daldenix.daldenix.app.utils.ThemeColorUtils;
import cn.daldenix.daldenix.app.utils.ViewHelper;

import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.jess.arms.di.component.AppComponent;

public class ICAPermissionConnectConditionActivity extends SuperActivity {
    /**
     * These fields are filled by ICAPermissionConnectConditionActivity_ViewBinding from the layout
     * returned by initView. Each condition group has a container (ll_*), an oval-backed icon, a
     * title and a status row, and the two permission groups also have a description list.
     */
    @BindView(R.id.toolbarTitle) TextView toolbarTitle;
    @BindView(R.id.bt_open) TextView bt_open;
    @BindView(R.id.iv_permission_location) ImageView iv_permission_location;
    @BindView(R.id.ll_permission_location_description) LinearLayoutCompat ll_permission_location_description;
    @BindView(R.id.ll_permission_location_status) LinearLayoutCompat ll_permission_location_status;
    @BindView(R.id.ll_switch_location_status) LinearLayoutCompat ll_switch_location_status;
    @BindView(R.id.ll_switch_bluetooth_status) LinearLayoutCompat ll_switch_bluetooth_status;
    @BindView(R.id.iv_permission_location_status) ImageView iv_permission_location_status;
    @BindView(R.id.iv_switch_location_status) ImageView iv_switch_location_status;
    @BindView(R.id.tv_permission_location_status) TextView tv_permission_location_status;
    @BindView(R.id.tv_switch_location_status) TextView tv_switch_location_status;
    @BindView(R.id.tv_switch_bluetooth_status) TextView tv_switch_bluetooth_status;
    @BindView(R.id.tv_permission_location_title) TextView tv_permission_location_title;
    @BindView(R.id.tv_switch_location_title) TextView tv_switch_location_title;
    @BindView(R.id.tv_switch_bluetooth_title) TextView tv_switch_bluetooth_title;
    @BindView(R.id.tv_permission_location_description_title) TextView tv_permission_location_description_title;
    @BindView(R.id.iv_permission_nearby_status) ImageView iv_permission_nearby_status;
    @BindView(R.id.ll_permission_nearby_description) LinearLayoutCompat ll_permission_nearby_description;
    @BindView(R.id.tv_permission_nearby_title) TextView tv_permission_nearby_title;
    @BindView(R.id.tv_permission_nearby_description_title) TextView tv_permission_nearby_description_title;
    @BindView(R.id.tv_permission_nearby_status) TextView tv_permission_nearby_status;
    @BindView(R.id.ll_permission_nearby_status) LinearLayoutCompat ll_permission_nearby_status;
    @BindView(R.id.ll_permission_location) LinearLayoutCompat ll_permission_location;
    @BindView(R.id.ll_permission_nearby) LinearLayoutCompat ll_permission_nearby;
    @BindView(R.id.iv_permission_nearby) ImageView iv_permission_nearby;
    @BindView(R.id.ll_switch_location) LinearLayoutCompat ll_switch_location;
    @BindView(R.id.ll_location_explain) LinearLayoutCompat ll_location_explain;
    @BindView(R.id.iv_switch_location) ImageView iv_switch_location;
    @BindView(R.id.v_switch_bluetooth_line) View v_switch_bluetooth_line;
    @BindView(R.id.iv_switch_bluetooth_status) ImageView iv_switch_bluetooth_status;
    @BindView(R.id.iv_switch_bluetooth) ImageView iv_switch_bluetooth;
    @BindView(R.id.tv_location_explain) TextView tv_location_explain;
    @BindView(R.id.tv_location_explain_url) TextView tv_location_explain_url;

    /**
     * Read once at the start of initViews. It supplies the granted colour and the tint of every
     * status icon, so it must be set before the first refreshViews2.
     */
    private int themeColor;
    private String logTag = ICAPermissionConnectConditionActivity.class.getSimpleName();

    /**
     * Created in onCreate. Every forwarding method and refreshViews2 checks it for null, so a
     * callback arriving without a flow does nothing.
     */
    private BluetoothPermissionFlow presenter = null;
    /**
     * Only identity matters for these four values: they are compared as case labels in initViews
     * and refreshViews2. Because they are final and initialised with constants, Java accepts them
     * as case labels.
     */
    private final int levelLegacy = 11;
    private final int levelMarshmallow = 22;
    private final int levelLocationSwitch = 33;
    private final int levelS = 66;
    /**
     * Stays 0 until determinePermissionLevel runs. 0 matches no case, so neither switch would show
     * or refresh any optional row.
     */
    private int permissionLevel = 0;
    /**
     * Shown as the link text under the location explanation, and opened by openHelpUrl.
     */
    private String helpUrl = "https://source.android.com/devices/bluetooth/ble";
    private boolean finished = false;

    /**
     * Returns the layout whose ids the binding class looks up.
     */
    @Override
    public int initView(Bundle savedInstanceState) {
        return R.layout.activity_permission_connect_condition;
    }

    @Override
    public void setupActivityComponent(AppComponent appComponent) {

    }

    @Override
    public void initData(Bundle savedInstanceState) {
        initViews();
    }

    /**
     * The checks run in order, so the first match wins. An API 31 device that LocationUtils also
     * flags as a legacy location device still gets levelS. An API 28 device without the flag gets
     * levelMarshmallow. An API 22 device falls below M (23) and gets levelLegacy.
     */
    private void determinePermissionLevel() {
        int apiLevel = Build.VERSION.SDK_INT;
        if (apiLevel >= 31) {
            permissionLevel = levelS;
        } else if (LocationUtils.isLegacyLocationDevice()) {
            permissionLevel = levelLocationSwitch;
        } else if (apiLevel >= Build.VERSION_CODES.M) {
            permissionLevel = levelMarshmallow;
        } else {
            permissionLevel = levelLegacy;
        }
    }

    /**
     * Each description row is inflated without a parent. It only gets its place, and the
     * container's default layout params, when addDescriptions adds it.
     */
    private View createDescriptionView(String desc) {
        View v = LayoutInflater.from(this).inflate(R.layout.item_view_permission_info, null);
        TextView tv = v.findViewById(R.id.tv_permission_description);
        tv.setText(desc);
        return v;
    }

    /**
     * Clearing first means a repeated call replaces the rows instead of appending duplicates. Each
     * string from PermissionResourceMapper for the function key becomes one row, and an empty list
     * leaves the container empty.
     */
    private void addDescriptions(String functionName, LinearLayoutCompat ll_permission_description) {
        ll_permission_description.removeAllViews();
        for (String desc : PermissionResourceMapper.getInstance().getListDescription(functionName)) {
            ll_permission_description.addView(createDescriptionView(desc));
        }
    }

    /**
     * All optional groups are hidden first and re-shown by the level switch below. The Bluetooth
     * row is never hidden here. The method ends with refreshViews2, so the status rows are
     * coloured before the window first gains focus.
     */
    private void initViews() {
        themeColor = SpHelper.getThemeColor();
        toolbarTitle.setText(ViewHelper.getAppString(R.string.permissions));
        bt_open.setText(ViewHelper.getAppString(R.string.permission_apply));
        ViewHelper.setTintColor(themeColor, bt_open);

        ll_permission_location.setVisibility(View.GONE);
        ll_permission_nearby.setVisibility(View.GONE);
        ll_switch_location.setVisibility(View.GONE);
        ll_location_explain.setVisibility(View.GONE);

        GradientDrawable bg = ThemeColorUtils.createOvalDrawable(themeColor);
        iv_permission_location.setBackground(bg);
        iv_permission_location.setBackground(bg);
        iv_permission_nearby.setBackground(bg);
        iv_switch_bluetooth.setBackground(bg);
        tv_permission_location_title.setText(PermissionResourceMapper.getInstance().getTitle("FUNCTION_LOCATION"));
        tv_permission_location_title.setText(PermissionResourceMapper.getInstance().getTitle("FUNCTION_LOCATION"));
        tv_switch_location_title.setText(ViewHelper.getAppString(R.string.turn_on_gps));
        tv_switch_bluetooth_title.setText(ViewHelper.getAppString(R.string.turn_on_bluetooth));
        tv_permission_nearby_title.setText(ViewHelper.getAppString(R.string.nearby_devices));
        // Titles use 14 sp for Chinese and 12 sp otherwise.
        if (SpHelper.isChineseLanguage()) {
            tv_permission_location_title.setTextSize(14);
            tv_permission_location_title.setTextSize(14);
            tv_permission_nearby_title.setTextSize(14);
            tv_switch_location_title.setTextSize(14);
        } else {
            tv_permission_location_title.setTextSize(12);
            tv_permission_location_title.setTextSize(12);
            tv_permission_nearby_title.setTextSize(12);
            tv_switch_location_title.setTextSize(12);
        }
        addDescriptions("FUNCTION_LOCATION", ll_permission_location_description);
        addDescriptions("FUNCTION_NEARBY", ll_permission_nearby_description);
        tv_location_explain.setText(ViewHelper.getAppString(R.string.if_the_phone_type_fails));
        tv_permission_location_description_title.setText(ViewHelper.getAppString(R.string.description));
        tv_permission_nearby_description_title.setText(ViewHelper.getAppString(R.string.description));
        tv_location_explain_url.setTextColor(themeColor);
        tv_location_explain_url.setText(helpUrl);
        // levelLegacy shows only the Bluetooth row. levelMarshmallow adds the location permission
        // group and the explanation. levelLocationSwitch additionally shows the location service
        // switch row. levelS shows the nearby-devices group and hides the divider line of the
        // Bluetooth row.
        switch (permissionLevel) {
            case levelLegacy:
                break;
            case levelMarshmallow:
                ll_permission_location.setVisibility(View.VISIBLE);
                ll_location_explain.setVisibility(View.VISIBLE);
                break;
            case levelLocationSwitch:
                ll_permission_location.setVisibility(View.VISIBLE);
                ll_switch_location.setVisibility(View.VISIBLE);
                ll_location_explain.setVisibility(View.VISIBLE);
                break;
            case levelS:
                ll_permission_nearby.setVisibility(View.VISIBLE);
                v_switch_bluetooth_line.setVisibility(View.GONE);
                break;
        }
        tv_location_explain_url.setOnClickListener(this::openHelpUrl);
        bt_open.setOnClickListener(this::onOpenClick);
        refreshViews2();
    }

    /**
     * Hands the link to whatever app handles ACTION_VIEW. startActivity throws
     * ActivityNotFoundException when no app can handle it.
     */
    private void openHelpUrl(View v) {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(helpUrl)));
    }

    /**
     * Passed to the flow as its completion callback. It closes this screen first and then reports
     * a granted result for FUNCTION_CONNECT to PermissionRequester.
     */
    private void finishWithGrant() {
        LogUtils.log(logTag, "requestConnectPermissions()");
        finish();
        PermissionRequester.getInstance().notifyResult("FUNCTION_CONNECT", true);
    }
    /**
     * The flow receives logTag for its logging and drives the remaining requests itself.
     */
    private void onOpenClick(View v) {
        if (presenter != null) {
            presenter.start(logTag, this::finishWithGrant);
        }
    }

    /**
     * Forwarded so the flow can react to screens it started with startActivityForResult.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (presenter != null) {
            presenter.onActivityResult(requestCode, resultCode);
        }
    }

    /**
     * Reports a refused connect result on back, unless finished is set.
     */
    @Override
    public void onBackPressedSupport() {
        super.onBackPressedSupport();
        if (!finished) {
            PermissionRequester.getInstance().notifyResult("FUNCTION_CONNECT", false);
        }
    }

    /**
     * Status bar colour and theme are applied before super.onCreate so they are in effect when the
     * base class sets up the window. The presenter and permissionLevel are prepared before it as
     * well, so any setup the base class runs from onCreate already sees them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        StatusBarUtils.setStatusBarColor(this, Color.WHITE);
        setTheme(ThemeColorUtils.getThemeStyleRes(SpHelper.getThemeColorId()));
        presenter = new BluetoothPermissionFlow(this);
        determinePermissionLevel();
        super.onCreate(savedInstanceState);
    }

    /**
     * The flow receives the raw request code and arrays and decides for itself which requests
     * belong to it.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (presenter != null) {
            presenter.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Runs on return from another screen, such as a settings page. The flow gets its resume hook
     * first, and then the rows are refreshed.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        if (presenter != null) {
            presenter.onResume();
        }
        refreshViews2();
    }

    /**
     * Focus changes both when a system dialog covers the window and when it goes away, so the rows
     * follow each answer without waiting for a restart.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        refreshViews2();
    }

    //阶段性跳转后刷新
    private void refreshViews2() {
        LogUtils.log(logTag, "refreshViews()");
        // Without a flow nothing can be checked, so the rows keep their current look.
        if (presenter == null) {
            return;
        }
        // The Bluetooth switch row is refreshed at every level, matching initViews, which never
        // hides it.
        updateStatusRow(presenter.isBluetoothEnabled(), ll_switch_bluetooth_status, iv_switch_bluetooth_status, tv_switch_bluetooth_status);
        switch (permissionLevel) {
            case levelLegacy:
                break;
            case levelMarshmallow:
                updateStatusRow(presenter.hasLocationPermission(), ll_permission_location_status, iv_permission_location_status, tv_permission_location_status);
                break;
            case levelLocationSwitch:
                updateStatusRow(presenter.hasLocationPermission(), ll_permission_location_status, iv_permission_location_status, tv_permission_location_status);
                updateStatusRow(presenter.isLocationServiceEnabled(), ll_switch_location_status, iv_switch_location_status, tv_switch_location_status);
                break;
            case levelS:
                updateStatusRow(presenter.hasNearbyPermission(), ll_permission_nearby_status, iv_permission_nearby_status, tv_permission_nearby_status);
                break;
        }
        updateStatusRow(presenter.hasNearbyPermission(), ll_permission_nearby_status, iv_permission_nearby_status, tv_permission_nearby_status);
    }

    /**
     * Granted rows use themeColor for the text and the border, and show the check icon. Other rows
     * use the permission_not_granted colour and hide the icon. The container background is rebuilt
     * from that colour and two sizes, 4 dp and 1 dp converted to pixels, so each call fully
     * replaces the previous state.
     */
    private void updateStatusRow(boolean isGranted, LinearLayoutCompat parent, ImageView iv_status, TextView tv_status) {
        int color = ColorUtils.getColor(R.color.permission_not_granted);
        if (isGranted) {
            color = themeColor;
        }
        tv_status.setTextColor(color);
        ThemeColorUtils.tintImageViews(themeColor, iv_status);
        iv_status.setVisibility(isGranted ? View.VISIBLE : View.GONE);
        GradientDrawable bg = ThemeColorUtils.createStrokeDrawable(color, SizeUtils.dp2px(4), SizeUtils.dp2px(1));
        parent.setBackground(bg);
        tv_status.setText(ViewHelper.getAppString(isGranted ? R.string.permission_granted : R.string.permission_not_granted));
    }

}
