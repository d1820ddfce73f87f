/*
 * Shows the settings screen as a RecyclerView list built by SettingListManager for the stored
 * language, and turns row taps into navigation or actions chosen by each item's id. Toggle rows
 * report through onCheckChanged, and only id 7 is saved to preferences. A child button in a row
 * opens a logout confirmation whose confirm button calls the injected presenter's logout with the
 * stored token. The presenter's success callback, onDataSuccess, then wipes stored account data
 * and device tables and returns to the launcher. EventBus is registered in initData and
 * unregistered in onDestroy, and its events can rebuild the list or close the screen.
 */
package cn.daldenix.daldenix.mvp.ui.activity;

import kotlin.Unit;

import callback.OnCompoundCheckListener;

import advice.CacheCleaner;
import advice.DeviceShareManager;
import advice.DialogHelper;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import cn.daldenix.daldenix.R;
import cn.daldenix.daldenix.app.base.SuperActivity;
import cn.daldenix.daldenix.app.base.WeightListItem;
import cn.daldenix.daldenix.app.utils.FaqHelper;
import cn.daldenix.daldenix.app.utils.LogUtils;
import cn.daldenix.daldenix.app.utils.SpHelper;
import cn.daldenix.daldenix.app.utils.StatusBarUtils;
import cn.daldenix.daldenix.app.utils.ThemeColorUtils;
import cn.daldenix.daldenix.app.utils.ViewHelper;
import cn.daldenix.daldenix.dao.GreenDaoManager;
import cn.daldenix.daldenix.mvp.model.CommonListInfo;
import cn.daldenix.daldenix.mvp.model.entity.DeviceAuthInfo;
import cn.daldenix.daldenix.mvp.model.response.RegisterOrLoginResponse;
import cn.daldenix.daldenix.mvp.model.response.VerifyCodeResponse;
import cn.daldenix.daldenix.mvp.presenter.LoginPresenter;
import cn.daldenix.daldenix.mvp.ui.activity.account.AccountBindEmailActivity;
import cn.daldenix.daldenix.mvp.ui.activity.account.AccountBindPhoneActivity;
import cn.daldenix.daldenix.mvp.ui.activity.account.AccountModifyEmailStep1Activity;
import cn.daldenix.daldenix.mvp.ui.activity.client_data.ICAClientDataAuthActivity;
import cn.daldenix.daldenix.mvp.ui.activity.feedback.FeedbackListAndHistoryActivity;
import cn.daldenix.daldenix.mvp.ui.adapter.RvCommonAdapter;

import com.afollestad.materialdialogs.MaterialDialog;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jess.arms.di.component.AppComponent;
import com.tencent.mars.xlog.Log;

import component.DaggerLoginComponent;

import api.LoginView;

import java.util.List;

import module.LoginModule;

import settings.SettingListManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SystemSettingActivity extends SuperActivity<LoginPresenter>
        implements LoginView, OnCompoundCheckListener {

    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.rv_system)
    RecyclerView rvSystem;
    private MaterialDialog logoutDialog;

    private DialogHelper cacheDialogHelper;
    private MaterialDialog cacheDialog;

    /**
     * Builds the helper on first use and reuses the same instance for every later cache prompt.
     */
    private DialogHelper getCacheDialogHelper() {
        if (cacheDialogHelper == null) {
            cacheDialogHelper = new DialogHelper(this);
        }
        return cacheDialogHelper;
    }

    private RvCommonAdapter adapter;

    /**
     * Wires the injected presenter; LoginModule receives this activity as its view, so presenter
     * results such as onDataSuccess come back to this class.
     */
    @Override
    public void setupActivityComponent(AppComponent appComponent) {
        DaggerLoginComponent
                .builder()
                .appComponent(appComponent)
                .loginModule(new LoginModule(this))
                .build().injectSystemSettingActivity(this);
    }

    /**
     * The first call creates the adapter, attaches all listeners and sets it on rvSystem, so
     * rvSystem must already be bound. Later calls, from onRestart and event 704, only swap the
     * data, which keeps the adapter instance and its listeners.
     */
    private void refreshItems() {
        List<CommonListInfo> settingItems = SettingListManager.getInstance().getSettingList(SpHelper.getLanguage());
        if (adapter == null) {
            adapter = new RvCommonAdapter(settingItems);
            adapter.setListener(SystemSettingActivity.this);
            // The lambda parameter shadows the field name; both lambdas just forward to the
            // private handlers below.
            adapter.setOnItemClickListener((adapter, view, position) -> onItemClick(adapter, view, position));
            adapter.setOnItemChildClickListener((adapter, view, position) -> onItemChildClick(adapter, view, position));
            rvSystem.setAdapter(adapter);
        } else {
            adapter.setNewData(settingItems);
        }
    }

    /**
     * Clears the cache first, then writes the size that remains into the row's right text via
     * byte2FitMemorySize, and redraws only that row.
     */
    private void updateCacheSize(CommonListInfo item, int position) {
        CacheCleaner.clearCache();
        item.setRightText(ConvertUtils.byte2FitMemorySize(CacheCleaner.getCacheSize()));
        adapter.notifyItemChanged(position);
    }

    /**
     * Reads the row from the field adapter, not the parameter; a null item ends the call with
     * nothing opened.
     */
    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        CommonListInfo item = this.adapter.getItem(position);
        if (item == null) {
            return;
        }
        // ids above 1000 open the client data authorization page
        if (item.getId() > 1000) {
            DeviceAuthInfo authInfo = SettingListManager.getInstance().findAuthInfo(item.getId());
            if (authInfo != null) {
                Intent intent = new Intent(this, ICAClientDataAuthActivity.class);
                intent.putExtra("value", authInfo);
                ActivityUtils.startActivity(intent);
            }
            // Returning here keeps every id above 1000 out of the switch, even when no auth info
            // matches and nothing opens.
            return;
        }

        // Each remaining id maps to one fixed action. Ids with no case, such as 7, which is
        // handled in onCheckChanged, do nothing on tap.
        switch (item.getId()) {
            case 1:
                ActivityUtils.startActivity(LanguageSettingActivity.class);
                break;
            case 2:
                ActivityUtils.startActivity(ThemeActivity.class);
                break;
            case 3:
                ActivityUtils.startActivity(PermissionDetailActivity.class);
                break;
            case 4:
                // A cache size of 0 or less shows a toast and returns before any dialog is built.
                if (CacheCleaner.getCacheSize() <= 0L) {
                    ToastUtils.showShort(ViewHelper.getStringByName("no_cache", this, 2131887153));
                    return;
                }
                // Passes the row's current size text and a callback that clears the cache and
                // refreshes this row.
                getCacheDialogHelper().showMessageDialog(cacheDialog, item.getRightText(), () ->
                        updateCacheSize(item, position));
                break;
            case 5:
                ActivityUtils.startActivity(MyDeviceActivity.class);
                break;
            case 6:
                ActivityUtils.startActivity(UnitSettingActivity.class);
                break;
            case 8:
                ActivityUtils.startActivity(TargetWeightSettingActivity.class);
                break;
            case 9:
                ActivityUtils.startActivity(SportModeChangeActivity.class);
                break;
            case 28:
                ActivityUtils.startActivity(WeightStandardSettingActivity.class);
                break;
            case 10:
                ActivityUtils.startActivity(OfflineMeasureSettingActivity.class);
                break;
            case 11:
                ActivityUtils.startActivity(GoogleFitActivity.class);
                break;
            case 12:
                ActivityUtils.startActivity(FitBitActivity.class);
                break;
            case 14:
                // An empty default means the "params" extra is added only when a device name was
                // saved; otherwise the page opens without it.
                String bluetoothSN = SpHelper.getStringOrDefault("SP_DEVICE_LAST_CONNECT_DEVICE_NAME", "");
                Intent intent = new Intent(this, BaseWebViewActivity.class)
                        .putExtra("type", "https://videos.example/morphoScanVideo/index.html")
                        .putExtra("isWholeUrl", true)
                        .putExtra("title", ViewHelper.getAppString(2131887848));
                if (!TextUtils.isEmpty(bluetoothSN)) {
                    intent.putExtra("params", bluetoothSN);
                }
                ActivityUtils.startActivity(intent);
                break;
            case 15:
                ActivityUtils.startActivity(FeedbackListAndHistoryActivity.class);
                break;
            case 16:
                FaqHelper.showFaq(this);
                break;
            case 17:
                FaqHelper.showGuide(this);
                break;
            case 18:
                ActivityUtils.startActivity(PinActivity.class);
                break;
            case 19:
                // A blank or whitespace-only stored email opens the bind screen; any other value
                // opens the modify flow.
                if (StringUtils.isTrimEmpty(SpHelper.getEmail())) {
                    ActivityUtils.startActivity(AccountBindEmailActivity.class);
                } else {
                    ActivityUtils.startActivity(AccountModifyEmailStep1Activity.class);
                }
                break;
            case 20:
                ActivityUtils.startActivity(ModifyPswActivity.class);
                break;
            case 21:
                ActivityUtils.startActivity(AccountDelActivity.class);
                break;
            case 22:
                ActivityUtils.startActivity(AboutUsActivity.class);
                break;
            case 24:
                FaqHelper.showSupport(this);
                break;
            case 26:
                ActivityUtils.startActivity(AccountBindPhoneActivity.class);
                break;
            case 27:
                ActivityUtils.startActivity(PinganHealthActivity.class);
                break;
        }
    }

    /**
     * Only taps on the child view store_adapter_buy_btn are handled, and they open the logout
     * confirmation.
     */
    private void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        if (view.getId() == R.id.store_adapter_buy_btn) {
            showLogoutDialog();
        }
    }

    private void refreshItemAt(int position) {
        adapter.notifyItemChanged(position);
    }

    /**
     * Closes the logout dialog and returns null as the Unit result the dialog callback expects.
     */
    private Unit onLogoutCancel(MaterialDialog dialog) {
        logoutDialog.dismiss();
        return null;
    }

    /**
     * Sends the token stored under "token" to the presenter's logout; nothing is sent when the
     * presenter was not injected. The result arrives in onDataSuccess.
     */
    private Unit onLogoutConfirm(MaterialDialog dialog) {
        if (mPresenter != null) {
            Log.i(TAG, "logout");
            mPresenter.logout(SPUtils.getInstance().getString("token"));
        }
        return null;
    }

    /**
     * The dialog is built only once, with its title and both buttons, and later calls just show it
     * again; onDestroy drops the reference.
     */
    private void showLogoutDialog() {
        if (logoutDialog == null) {
            logoutDialog = new MaterialDialog(this, MaterialDialog.getDEFAULT_BEHAVIOR())
                    .title(null, ViewHelper.getStringByName("warn_logout", this, 2131887870))
                    .negativeButton(null, ViewHelper.getStringByName("cancel", this, 2131886402), dialog -> onLogoutCancel((MaterialDialog) dialog))
                    .positiveButton(null, ViewHelper.getStringByName("confirm", this, 2131886516), dialog -> onLogoutConfirm((MaterialDialog) dialog));
            logoutDialog.show();
        } else {
            logoutDialog.show();
        }
    }

    /**
     * Stores the new state on the item first so the redraw shows it. The refresh is posted to
     * rvSystem so the adapter changes after the current toggle dispatch rather than inside it.
     */
    @Override
    public void onCheckChanged(View view, boolean isChecked, int position) {
        CommonListInfo item = adapter.getItem(position);
        if (item == null) {
            return;
        }
        item.setCheck(isChecked);
        switch (item.getId()) {
            // Id 7 is the only toggle saved to preferences; other ids change only the in-memory
            // item.
            case 7:
                LogUtils.log("onViewCheckChange:", "checked" + isChecked);
                SpHelper.setMeasureSounds(item.isCheck());
                break;
        }
        rvSystem.post(() -> refreshItemAt(position));
    }


    /****************************LoginView start***********************************/
    @Override
    public void hideLoading() {
        // Delegates to the base class's loading indicator, as showLoading does below.
        setLoadingComplete();
    }


    @Override
    public void showLoading() {
        setLoading();
    }

    /**
     * Left empty, so verification code results do nothing on this screen.
     */
    @Override
    public void onVerifyCodeSuccess(VerifyCodeResponse verifyCodeResponse, int count) {

    }

    /**
     * Runs when the presenter reports logout success; the response and action are ignored.
     */
    @Override
    public void onDataSuccess(RegisterOrLoginResponse registerOrLoginResponse, int action) {
        Log.i(TAG, "logout success");
        // clear the stored account data before returning to the launcher
        SpHelper.setLastBindCustomerDevice("");
        SpHelper.setFitbitToken("");
        SpHelper.setFitbitRefreshToken("");
        SpHelper.setFitbitInfo("");
        SpHelper.setFitbitUid("");
        SPUtils.getInstance().put("phone", "");
        SPUtils.getInstance().put("token", "");
        SPUtils.getInstance().put("refresh_token", "");
        SPUtils.getInstance().put("isLogin", false);
        SPUtils.getInstance().put("sortUserMap", "");
        SpHelper.setHideNoBfrDialog(false);
        SpHelper.putString("TargetWeightStatusMap", "");
        SpHelper.putString("DevBfaMap", "");
        SpHelper.putBoolean("HideBindEmailDialog", false);
        SpHelper.putString("SETTING_RULER_TYPE", "");
        // Runs after the individual keys above are reset, then clears the broader stored settings.
        SpHelper.clearSettings();
        // Removes the locally stored bind info and device records, so the next account starts with
        // empty tables.
        GreenDaoManager.clearBindInfos();
        GreenDaoManager.clearDevices();
        // Resets the shared-device account id to 0.
        DeviceShareManager.getInstance().setCurrentAccountId(0L);

        // MainActivity is finished before the launcher starts, and this screen finishes last, so
        // the back stack no longer holds the signed-in screens.
        ActivityUtils.finishActivity(MainActivity.class);
        ActivityUtils.startActivity(LauncherScrollActivity.class);
        finish();
    }

    /****************************LoginView end***********************************/

    @Override
    public void showMessage(String s) {

    }

    /**
     * Left empty, so activity launches requested through the view are ignored.
     */
    @Override
    public void launchActivity(Intent intent) {

    }

    /**
     * Left empty; this screen closes only through finish calls elsewhere in the class.
     */
    @Override
    public void killMyself() {

    }

    /**
     * Applies the stored theme colour before the returned layout id is inflated, so the views are
     * created with that theme.
     */
    @Override
    public int initView(Bundle savedInstanceState) {
        setTheme(ThemeColorUtils.getThemeResId(SpHelper.getThemeColorId()));
        return 2131492955;
    }

    /**
     * The isRegistered check keeps a repeated initData from registering twice, which EventBus
     * rejects.
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        Log.i(TAG, "initData");
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        StatusBarUtils.setStatusBarColor(this, Color.WHITE);
        toolbarTitle.setText(ViewHelper.getStringByName("system_setting", this, 2131887700));
        refreshItems();
    }

    /**
     * Runs on the main thread. Code 704 rebuilds the list, codes 88 and 891 close the screen, and
     * any other code is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void XXX(WeightListItem event) {
        switch (event.getCode()) {
            case 704:
                refreshItems();
                break;
            case 88:
            case 891:
                finish();
                break;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Rebuilds the list each time the screen returns to the foreground, so values changed in
     * screens opened from here are shown.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        refreshItems();
        LogUtils.log("onRestart", "onRestart");
    }

    /**
     * Drops the dialog and adapter references and unregisters from EventBus before the base class
     * finishes teardown.
     */
    @Override
    protected void onDestroy() {
        logoutDialog = null;
        adapter = null;
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }
}
