/*
 * Lists the devices bound to the current uid, read from GreenDaoManager and shown newest first.
 * Tapping a row opens its detail screen, and the toolbar icon opens the add flow. EventBus
 * WeightListItem events can reload the list, turn on guide mode, close the screen or dismiss the
 * dialog. A timer calls reloadData, which asks the presenter for fresh device data only while the
 * list holds a device of type 15 or one that DeviceTypeChecker reports as WiFi-bound.
 * onOperationSuccess acts on operation codes 14 and 15 using selectedInfo and selectedPosition.
 * The EventBus and DeviceManagerRegistry registrations and the timer started in initData are
 * undone in onDestroy.
 */
package cn.daldenix.daldenix.mvp.ui.activity;

import observer.DeviceManagerRegistry;
import observer.DeviceOperationView;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.daldenix.daldenix.R;
import cn.daldenix.daldenix.app.base.SuperActivity;
import cn.daldenix.daldenix.app.base.WeightListItem;
import cn.daldenix.daldenix.app.utils.AccountHelper;
import cn.daldenix.daldenix.app.utils.DateTimeUtils;
import cn.daldenix.daldenix.app.utils.SpHelper;
import cn.daldenix.daldenix.app.utils.StatusBarUtils;
import cn.daldenix.daldenix.app.utils.ThemeColorUtils;
import cn.daldenix.daldenix.app.utils.ViewHelper;
import cn.daldenix.daldenix.dao.GreenDaoManager;
import cn.daldenix.daldenix.mvp.model.entity.BindInfo;
import cn.daldenix.daldenix.mvp.model.entity.WeightInfo;
import cn.daldenix.daldenix.mvp.model.response.DeviceOperatingResponse;
import cn.daldenix.daldenix.mvp.model.response.RefrshTokenResp;
import cn.daldenix.daldenix.mvp.model.response.RegisterOrLoginResponse;
import cn.daldenix.daldenix.mvp.model.response.UserOperatingResponse;
import cn.daldenix.daldenix.mvp.presenter.DevicePresenter;
import cn.daldenix.daldenix.mvp.ui.activity.ap.SelectTypeToAddActivity;
import cn.daldenix.daldenix.mvp.ui.activity.device.DeviceDetailNewActivity;
import cn.daldenix.daldenix.mvp.ui.adapter.MyDeviceListAdapter;
import cn.daldenix.daldenix.widget.RecycleViewDivider;
import cn.galvilio.icdevicemanager.common.ICTimer;
import cn.galvilio.icdevicemanager.model.device.ICDevice;

import com.afollestad.materialdialogs.MaterialDialog;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jess.arms.di.component.AppComponent;
import com.tencent.mars.xlog.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import bluetooth.ScaleDeviceManager;

import component.DaggerDeviceComponent;

import device.DeviceTypeChecker;

import api.DeviceView;

import module.ActivityModule;

public class MyDeviceActivity extends SuperActivity<DevicePresenter> implements DeviceView, DeviceOperationView, BaseQuickAdapter.OnItemClickListener {

    @BindView(R.id.toolbar_img)
    ImageView toolBarImg;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.rcy_my_device)
    RecyclerView rcyMyDevice;
    /**
     * A raw List holding BindInfo items. refreshDeviceList replaces it with a new list each time
     * and hands it to the adapter.
     */
    private List bindList;
    private MaterialDialog dialog;

    private MyDeviceListAdapter adapter;
    /**
     * Read by onOperationSuccess as the record and adapter row that an operation applied to.
     */
    private BindInfo selectedInfo;
    private int selectedPosition;
    /**
     * Set from the "flag_show_guild" extra or by an event. It reaches the adapter only when the
     * adapter is constructed, not on later setNewData calls.
     */
    private boolean showGuide = false;
    private int themeColor;
    private ICTimer refreshTimer;
    private boolean hasRefreshableDevice; //是否包含需要定时刷新的设备

    /**
     * Called from the timer, initData and onRestart. It does nothing when the presenter is absent
     * or the last refreshDeviceList found no refreshable device.
     */
    private void reloadData() {
        if (mPresenter != null && hasRefreshableDevice) {
            mPresenter.refreshDeviceData(AccountHelper.loadAccount());
        }
    }

    /**
     * Rebuilds the list from the database, recomputes hasRefreshableDevice, sorts the list newest
     * first, then creates the adapter or replaces its data.
     */
    private void refreshDeviceList() {
        hasRefreshableDevice = false;
        bindList = new ArrayList<BindInfo>();
        bindList.addAll(GreenDaoManager.getBindInfos(SpHelper.getUid()));
        for (BindInfo info : (List<BindInfo>) bindList) {
            if(info.getType() == 15 || DeviceTypeChecker.isWifiBind(info)){
                hasRefreshableDevice = true;
            }
        }
        // Compares t2 against t1 to order by descending creation time. For example, t1 created at
        // 100s and t2 at 200s gives 200 − 100 = 100, which is positive, so t2 comes first.
        Collections.sort(bindList, (t1, t2) -> {

            long o1Sec = DateTimeUtils.parseToUnixSeconds(((BindInfo) t2).getCreated_at());
            long o2Sec = DateTimeUtils.parseToUnixSeconds(((BindInfo) t1).getCreated_at());

            return (int) (o1Sec - o2Sec);

        });
        // Only the first call creates the adapter, sets its theme color and registers this
        // activity as the item click listener; later calls only swap the data.
        if (adapter == null) {
            adapter = new MyDeviceListAdapter(bindList, showGuide, this);
            adapter.setThemeColor(SpHelper.getThemeColor());
            rcyMyDevice.setAdapter(adapter);
            adapter.setOnItemClickListener(this);
        } else {
            adapter.setNewData(bindList);
        }
    }

    /**
     * Runs on the main thread. Each code is tested separately, so one event goes through every
     * branch its code matches.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void XXX(WeightListItem weightListItem) {
        // For codes 0x40 and 0x381, the adapter's own list is cleared and refilled from the
        // database in GreenDaoManager's order. This skips the newest-first sort and leaves
        // bindList and hasRefreshableDevice unchanged.
        if (weightListItem.getCode() == 0x40 || weightListItem.getCode() == 0x381) {
            if (adapter != null) {
                List list = adapter.getData();
                list.clear();
                list.addAll(GreenDaoManager.getBindInfos(SpHelper.getUid()));
                adapter.setNewData(list);
            }
        }

        // For codes 88 and 891, a time value of 15 turns on the guide flag and rebuilds the list;
        // any other value closes the screen.
        if (weightListItem.getCode() == 88 || weightListItem.getCode() == 891) {
            if (weightListItem.getTime() == 15) {
                showGuide = true;
                refreshDeviceList();
            } else {
                finish();
            }
        }

        if (weightListItem.getCode() == 0x57) {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        }

        if (weightListItem.getCode() == 123712) {
            this.refreshDeviceList();
        }
    }

    @Override
    public void initData(Bundle savedInstanceState) {

        // The isRegistered check avoids EventBus's exception when a subscriber is registered
        // twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        StatusBarUtils.setStatusBar(this, Color.WHITE);
        themeColor = SpHelper.getThemeColor();
        ThemeColorUtils.setEdgeEffectColor(this.rcyMyDevice, themeColor);
        Log.i(TAG, "initData");

        DeviceManagerRegistry.getInstance().register(this);

        toolbarTitle.setText(ViewHelper.getStringByName("title_my_device", this, R.string.title_my_device));

        toolBarImg.setVisibility(View.VISIBLE);

        rcyMyDevice.setLayoutManager(new LinearLayoutManager(this));

        // Adds a 10dp divider in #f4f4f4 between rows.
        RecycleViewDivider itemDecoration = new RecycleViewDivider(this, LinearLayoutManager.VERTICAL, SizeUtils.dp2px(10), Color.parseColor("#f4f4f4"));
        rcyMyDevice.addItemDecoration(itemDecoration);

        showGuide = getIntent().getBooleanExtra("flag_show_guild", false);

        // refreshDeviceList must run before reloadData, because it sets the hasRefreshableDevice
        // flag that reloadData checks.
        refreshDeviceList();
        reloadData();
        // The timer is created with 15000 and calls reloadData each time it fires; onDestroy stops
        // it.
        refreshTimer = ICTimer.create(15000, () -> this.reloadData());
        refreshTimer.start();
    }

    @Override
    public void onUploadWeightSuccess(WeightInfo data, int operationCode, List listItems) {

    }

    @Override
    public void getFeedbackSuccess(List list) {

    }

    @Override
    public void refreshTokenSuccess(RefrshTokenResp refrshTokenResp, int operationCode) {

    }

    @Override
    public void setupActivityComponent(AppComponent appComponent) {

        DaggerDeviceComponent.builder()
                .appComponent(appComponent)
                .activityModule(new ActivityModule(this))
                .build()
                .injectMyDeviceActivity(this);

    }

    @Override
    public int initView(Bundle savedInstanceState) {
        setTheme(ThemeColorUtils.getThemeStyleRes(SpHelper.getThemeColorId()));
        return R.layout.activity_my_device;
    }

    @Override
    public void launchActivity(Intent originalIntent) {

    }

    @Override
    public void killMyself() {

    }

    @Override
    public void onDataSuccess(RegisterOrLoginResponse response, int operationCode) {

    }

    @Override
    protected void onDestroy() {

        // Reverses each registration from initData and stops the timer, so no event or tick
        // reaches a destroyed activity.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        DeviceManagerRegistry.getInstance().unregister(this);
        if(dialog != null && dialog.isShowing()){
            dialog.dismiss();
        }
        dialog = null;
        refreshTimer.stop();
        super.onDestroy();
    }

    /**
     * Reads the item from the adapter field rather than the parameter and passes it under the
     * "bindInfo" extra. Any exception during lookup or launch is caught, so a bad position does
     * nothing.
     */
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

        try {

            BindInfo bindInfo = (BindInfo) this.adapter.getItem(position);

            Intent intent = new Intent(this, DeviceDetailNewActivity.class);

            intent.putExtra("bindInfo", bindInfo);

            ActivityUtils.startActivity(intent);

        } catch (Exception e) {

        }
    }

    /**
     * Bound through the debounced listener in the view binding and opens the device-type selection
     * screen.
     */
    @OnClick(R.id.toolbar_img)
    public void onViewClicked() {

        ActivityUtils.startActivity(SelectTypeToAddActivity.class);

    }

    /**
     * Code 14 shows a success toast, redraws the row at selectedPosition and saves selectedInfo.
     * Code 15 rebuilds the whole list when no record is selected. Otherwise it removes the device
     * from ScaleDeviceManager when a MAC is known, then removes the row and deletes the record by
     * key. Exceptions from the row or database removal are caught and ignored.
     */
    @Override
    public void onOperationSuccess(DeviceOperatingResponse response, int operationCode) {

        if (operationCode == 14) {

            ToastUtils.showShort(ViewHelper.getStringByName("modify_success", this, R.string.modify_success));
            adapter.notifyItemChanged(selectedPosition);
            GreenDaoManager.saveBindInfo(selectedInfo);
        } else if (operationCode == 15) {

            if (selectedInfo == null) {
                refreshDeviceList();
                return;
            }

            // A device carrying only the MAC is enough for removeDevice2. The call is skipped when
            // the record has no MAC.
            ICDevice device = new ICDevice();

            if (selectedInfo.getMac() != null) {
                device.setMac(selectedInfo.getMac());
                ScaleDeviceManager.getInstance().removeDevice2(device);
            }

            try {
                adapter.remove(selectedPosition);
                GreenDaoManager.deleteBindDevice(selectedInfo.getKeyId());
            } catch (Exception e) {
            }

        }
    }

    /**
     * Android calls onStart right after onRestart, so on return the refresh request uses the
     * previous flag and the list is then rebuilt from the database.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        reloadData();
    }

    @Override
    protected void onStart() {
        super.onStart();
        refreshDeviceList();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void userOperatingSuccess(UserOperatingResponse response, int operationCode) {

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showMessage(String message) {

    }
}
