/*
 * Asks the user for the runtime permissions behind one function key, passed in the "value" extra,
 * and reports the outcome to PermissionRequester. initData closes the screen at once when there is
 * no key; otherwise it shows the key's title, icon and description lines from
 * PermissionResourceMapper. The apply button requests the key's permissions through
 * ActivityCompat. onRequestPermissionsResult then either settles the outcome via handleGrantResult
 * or opens system settings when the answer came back too quickly for a dialog to have been shown.
 * onRestart re-checks via handleGrantResult after the user returns.
 */
package cn.daldenix.daldenix.mvp.ui.activity.permission;

import advice.ActivityHelper;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.app.ActivityCompat;

import permission2.PermissionFunctions;
import permission2.PermissionRequester;
import permission2.PermissionResourceMapper;

import app.permission.SettingsLauncher;

import butterknife.BindView;

import cn.daldenix.daldenix.R;
import cn.daldenix.daldenix.app.base.SuperActivity;
import cn.daldenix.daldenix.app.utils.DeviceStateHelper;
import cn.daldenix.daldenix.app.utils.LogUtils;
import cn.daldenix.daldenix.app.utils.SpHelper;
import cn.daldenix.daldenix.app.utils.StatusBarUtils;
import cn.daldenix.daldenix.app.utils.ThemeColorUtils;
import cn.daldenix.daldenix.app.utils.ViewHelper;

import com.jess.arms.di.component.AppComponent;

public class ICAPermissionControlActivity extends SuperActivity {
    @BindView(R.id.toolbarTitle) TextView toolbarTitle;
    @BindView(R.id.tv_permission_title) TextView tv_permission_title;
    @BindView(R.id.iv_permission_icon) ImageView iv_permission_icon;
    @BindView(R.id.bt_open) TextView bt_open;
    @BindView(R.id.tv_permission_description_title) TextView tv_permission_description_title;
    @BindView(R.id.ll_permission_description) LinearLayoutCompat ll_permission_description;

    private int themeColor;
    private String logTag = ICAPermissionControlActivity.class.getSimpleName();
    private boolean finished = false;
    /**
     * Starts empty. It becomes null if the extra is missing, and TextUtils.isEmpty catches both
     * cases in initData.
     */
    private String functionName = "";
    /**
     * Compared in onRequestPermissionsResult so that results of other requests are ignored.
     */
    private final int REQUEST_CODE = 88888;
    /**
     * Timestamp of the latest request, compared against the arrival time of its answer.
     */
    private long requestTime = 0;

    @Override
    public int initView(Bundle savedInstanceState) {
        return R.layout.activity_permission_control;
    }

    @Override
    public void setupActivityComponent(AppComponent appComponent) {

    }

    /**
     * With no key the screen closes before any view is set up, and no result is reported on this
     * path.
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        functionName = getIntent().getStringExtra("value");
        if (TextUtils.isEmpty(functionName)) {
            finish();
            return;
        }
        initViews();
    }

    private View createDescriptionView(String desc) {
        View v = LayoutInflater.from(this).inflate(R.layout.item_view_permission_info, null);
        TextView tv = v.findViewById(R.id.tv_permission_description);
        tv.setText(desc);
        return v;
    }

    /**
     * Notification permission counts as granted only through DeviceStateHelper; if it is still
     * off, the screen stays open. FUNCTION_LOCATION_WIFI always closes and reports true or false.
     * Every other key closes with true only once PermissionFunctions confirms the grant; otherwise
     * it stays open so the user can try again. On each closing path finish runs before
     * notifyResult.
     */
    private void handleGrantResult() {
        if ("FUNCTION_NOTIFICATION".equalsIgnoreCase(functionName)) {
            //APP 通知权限单独处理
            if (DeviceStateHelper.isNotificationEnabled(this)) {
                LogUtils.log(logTag, "handleGrantPermissionsBack()");
                finish();
                PermissionRequester.getInstance().notifyResult(functionName, true);
            }
        } else if ("FUNCTION_LOCATION_WIFI".equalsIgnoreCase(functionName)) {
            if (PermissionFunctions.checkPermission(this, functionName)) {
                finish();
                PermissionRequester.getInstance().notifyResult(functionName, true);
            } else {
                finish();
                PermissionRequester.getInstance().notifyResult(functionName, false);
            }
        } else {
            if (PermissionFunctions.checkPermission(this, functionName)) {
                LogUtils.log(logTag, "handleGrantPermissionsBack()");
                finish();
                PermissionRequester.getInstance().notifyResult(functionName, true);
            }
        }
    }

    private void addDescriptions() {
        ll_permission_description.removeAllViews();
        for (String desc : PermissionResourceMapper.getInstance().getListDescription(functionName)) {
            ll_permission_description.addView(createDescriptionView(desc));
        }
    }

    /**
     * The title is drawn in themeColor, at 18 sp for Chinese and 16 sp otherwise.
     */
    private void initViews() {
        themeColor = SpHelper.getThemeColor();
        toolbarTitle.setText(ViewHelper.getAppString(R.string.permissions));
        bt_open.setText(ViewHelper.getAppString(R.string.permission_apply));
        tv_permission_description_title.setText(ViewHelper.getAppString(R.string.description));
        tv_permission_title.setText(PermissionResourceMapper.getInstance().getTitle(functionName));
        if (SpHelper.isChineseLanguage()) {
            tv_permission_title.setTextSize(18);
        } else {
            tv_permission_title.setTextSize(16);
        }
        tv_permission_title.setTextColor(themeColor);
        iv_permission_icon.setBackground(ThemeColorUtils.createOvalDrawable(themeColor));
        iv_permission_icon.setImageResource(PermissionResourceMapper.getInstance().getResIcon(functionName));
        ViewHelper.setTintColor(themeColor, bt_open);
        bt_open.setOnClickListener(this::onOpenClick);
        addDescriptions();
    }

    private void onOpenClick(View v) {
        requestPermission2();
    }

    /**
     * Taking the timestamp immediately before the request makes the elapsed time in the result
     * callback measure only how long the system took to answer. For example, a request at t=1000
     * answered at t=1150 gives 150 ms, which is below 200 and is treated as no dialog shown. An
     * answer at t=3000 gives 2000 ms and is treated as a real user choice.
     */
    private void requestPermission2() {
        LogUtils.log(logTag, "requestPermission()");
        requestTime = System.currentTimeMillis();
        ActivityCompat.requestPermissions(this, PermissionFunctions.getPermissionsByFunction(functionName), REQUEST_CODE);
    }

    
    /**
     * Reports a refused result for this key on back, unless finished is set.
     */
    @Override
    public void onBackPressedSupport() {
        super.onBackPressedSupport();
        if (!finished) {
            PermissionRequester.getInstance().notifyResult(functionName, false);
        }
    }

    /**
     * Status bar colour and theme are applied before super.onCreate so that they take effect when
     * the window is set up.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        StatusBarUtils.setStatusBarColor(this, Color.WHITE);
        setTheme(ThemeColorUtils.getThemeStyleRes(SpHelper.getThemeColorId()));
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (REQUEST_CODE == requestCode) {
            // Permissions are re-checked through PermissionFunctions rather than read from
            // grantResults. handleGrantResult then decides whether the screen closes.
            if (PermissionFunctions.checkPermission(this, functionName)) {
                handleGrantResult();
            } else {
                // An answer within 200 ms means the system dialog was not shown, so open the settings instead
                if (System.currentTimeMillis() - requestTime < 200) {
                    if ("FUNCTION_NOTIFICATION".equalsIgnoreCase(functionName)) {
                        ActivityHelper.openNotificationSettings(this);
                    } else {
                        SettingsLauncher.openAppSettings(this);
                    }
                } else {
                    // A slow refusal is a real user answer. Only FUNCTION_LOCATION_WIFI closes and
                    // reports false here; other keys stay open for another attempt.
                    if ("FUNCTION_LOCATION_WIFI".equalsIgnoreCase(functionName)) {
                        PermissionRequester.getInstance().notifyResult(functionName, false);
                        finish();
                    }
                }
            }
        }
    }

    /**
     * Runs when the user comes back from a settings page opened above. A key granted there now
     * closes with true. FUNCTION_LOCATION_WIFI closes with false even when nothing was granted,
     * and other keys stay on screen.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        LogUtils.log(logTag, "ICAPermissionControlActivity onRestart()");
        handleGrantResult();
    }


}
