/*
 * initData works out the device key and fills two adapters, either from the stored setting or from
 * the manager's default menu ids. It then wires click handlers that move ids between the two
 * adapters, and only the shown list gets the drag helper. Both lists hold page ids as Integers,
 * and one DeviceSettingsManager turns ids into names for both adapters. onSaveClick writes copies
 * of both lists under deviceKey, then posts the event and closes the screen.
 */
package cn.daldenix.daldenix.mvp.ui.activity.device;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.manager.DeviceSettingsManager;
import cn.daldenix.daldenix.R;
import cn.daldenix.daldenix.app.base.SuperActivity;
import cn.daldenix.daldenix.app.base.WeightListItem;
import cn.daldenix.daldenix.app.utils.SpHelper;
import cn.daldenix.daldenix.app.utils.StatusBarUtils;
import cn.daldenix.daldenix.app.utils.ThemeColorUtils;
import cn.daldenix.daldenix.app.utils.ViewHelper;
import cn.daldenix.daldenix.dao.GreenDaoManager;
import cn.daldenix.daldenix.mvp.model.entity.BindInfo;
import cn.daldenix.daldenix.mvp.model.entity.ColorSSCustomDisplay;
import cn.daldenix.daldenix.mvp.model.entity.DeviceInfo;
import cn.daldenix.daldenix.mvp.model.entity.WeightInfo;
import cn.daldenix.daldenix.mvp.model.response.DeviceOperatingResponse;
import cn.daldenix.daldenix.mvp.model.response.RefrshTokenResp;
import cn.daldenix.daldenix.mvp.model.response.RegisterOrLoginResponse;
import cn.daldenix.daldenix.mvp.model.response.UserOperatingResponse;
import cn.daldenix.daldenix.mvp.presenter.DevicePresenter;
import cn.daldenix.daldenix.mvp.ui.adapter.DeviceColorSSCustomSetAdapter;
import cn.daldenix.daldenix.mvp.ui.adapter.DeviceColorSSCustomSetItemDragCallback;

import com.blankj.utilcode.util.ToastUtils;
import com.jess.arms.di.component.AppComponent;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

import api.DeviceView;
import component.DaggerDeviceComponent;
import device.DeviceTypeChecker;
import module.ActivityModule;

/**
 * Custom display of a colour-screen scale: which data pages the scale shows and in which order.
 * The shown pages can be dragged into order (the first stays first) and moved to the hidden list
 * and back; save stores the choice per device (SN or MAC) and posts event 788, on which the home
 * screen uploads the setting and updates the scale.
 */
public class DeviceColorSSCustomSetActivity extends SuperActivity<DevicePresenter> implements DeviceView {
    private Toolbar toolbar;
    private ImageView back;
    private TextView toolbarTitle;
    private TextView tvToolbarRight;
    private TextView tvHideTitle;
    private RecyclerView rcyShow;
    private RecyclerView rcyHide;

    private DeviceColorSSCustomSetAdapter showAdapter;
    private DeviceColorSSCustomSetAdapter hideAdapter;
    /** SN or MAC of the device, the key the setting is stored under. */
    private String deviceKey;

    @Override
    public void setupActivityComponent(AppComponent appComponent) {
        // Builds the device component around this view and injects the activity's DevicePresenter.
        DaggerDeviceComponent
                .builder()
                .appComponent(appComponent)
                .activityModule(new ActivityModule(this))
                .build()
                .injectDeviceColorSSCustomSetActivity(this);
    }

    @Override
    public int initView(Bundle savedInstanceState) {
        return R.layout.activity_device_color_ss_custom_set;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        back = (ImageView) findViewById(R.id.back);
        toolbarTitle = (TextView) findViewById(R.id.toolbar_title);
        tvToolbarRight = (TextView) findViewById(R.id.tv_toolbar_right);
        tvHideTitle = (TextView) findViewById(R.id.tvHideTitle);
        rcyShow = (RecyclerView) findViewById(R.id.rcyShow);
        rcyHide = (RecyclerView) findViewById(R.id.rcyHide);

        // The toolbar and status bar take the saved theme colour, and the title, save text and
        // back icon are drawn white on top of it.
        int themeColor = SpHelper.getThemeColor();
        StatusBarUtils.setStatusBarColor(this, themeColor);
        toolbar.setBackgroundColor(themeColor);
        toolbarTitle.setTextColor(Color.WHITE);
        tvToolbarRight.setTextColor(Color.WHITE);
        ThemeColorUtils.tintImageViewsWithContext(Color.WHITE, this, back);
        // Each text is fetched by its resource name, with the matching R.string id passed as well.
        toolbarTitle.setText(ViewHelper.getStringByName("custom_display", this, R.string.custom_display));
        tvToolbarRight.setText(ViewHelper.getStringByName("save", this, R.string.save));
        tvHideTitle.setText(ViewHelper.getStringByName("hidden_items", this, R.string.hidden_items));
        back.setOnClickListener(v -> finish());
        tvToolbarRight.setOnClickListener(this::onSaveClick);

        // bindInfo may be missing; then no device is looked up and deviceInfo stays null.
        BindInfo bindInfo = getIntent().getParcelableExtra("bindInfo");
        DeviceInfo deviceInfo = bindInfo != null ? GreenDaoManager.getDeviceByDeviceId(bindInfo.getDevice_id()) : null;
        deviceKey = DeviceTypeChecker.getDeviceIdentifier(deviceInfo);
        // When the device gives no identifier, the bound MAC becomes the key, so this read and the
        // write in onSaveClick use the same key.
        if (deviceKey.isEmpty() && bindInfo != null) {
            deviceKey = bindInfo.getMac();
        }

        List<Integer> shown = new ArrayList<>();
        List<Integer> hidden = new ArrayList<>();
        ColorSSCustomDisplay setting = SpHelper.getColorSsSetting(deviceKey);
        // A stored setting counts only if its shown list has entries; otherwise all default ids
        // are shown and the hidden list starts empty. Example: stored show [] and hide [3, 4]
        // gives the defaults shown and nothing hidden.
        if (setting != null && setting.getList_show() != null && !setting.getList_show().isEmpty()) {
            shown.addAll(setting.getList_show());
            if (setting.getList_hide() != null) {
                hidden.addAll(setting.getList_hide());
            }
        } else {
            // getMenuIds yields untyped elements that are each cast to Integer, so every element
            // must be one.
            for (Object id : DeviceSettingsManager.getInstance().getMenuIds()) {
                shown.add((Integer) id);
            }
        }

        // setContext returns the manager itself, so both adapters share one instance for turning
        // ids into names.
        DeviceSettingsManager nameProvider = DeviceSettingsManager.getInstance().setContext(this);
        showAdapter = new DeviceColorSSCustomSetAdapter(nameProvider, true, shown);
        hideAdapter = new DeviceColorSSCustomSetAdapter(nameProvider, false, hidden);
        rcyShow.setLayoutManager(new LinearLayoutManager(this));
        rcyHide.setLayoutManager(new LinearLayoutManager(this));
        rcyShow.setAdapter(showAdapter);
        rcyHide.setAdapter(hideAdapter);
        // Only the shown list can be reordered; the hidden list keeps the order in which items
        // were added.
        new ItemTouchHelper(new DeviceColorSSCustomSetItemDragCallback(showAdapter)).attachToRecyclerView(rcyShow);

        // The first shown page (history, id 1) is fixed: it can neither move nor be hidden.
        showAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            // Both checks guard the fixed page, and a null item is ignored. Example: with shown
            // [1, 5, 3], tapping position 2 leaves [1, 5] and appends 3 to the end of the hidden
            // list.
            Integer item = showAdapter.getItem(position);
            if (position == 0 || item == null || item == 1) {
                return;
            }
            showAdapter.remove(position);
            hideAdapter.addData(item);
        });
        hideAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            // Every hidden item can come back; it is appended to the end of the shown list, where
            // it can then be dragged into place.
            Integer item = hideAdapter.getItem(position);
            if (item == null) {
                return;
            }
            hideAdapter.remove(position);
            showAdapter.addData(item);
        });
    }

    private void onSaveClick(View view) {
        // Both lists are copied before storing, so later changes in the adapters don't touch what
        // was passed in.
        SpHelper.putColorSsSetting(deviceKey, new ArrayList<>(showAdapter.getData()), new ArrayList<>(hideAdapter.getData()));
        // The event is posted only after the setting has been stored, with -1 as its id.
        EventBus.getDefault().post(new WeightListItem(788, -1L));
        ToastUtils.showShort(ViewHelper.getStringByName("saving_ok", this, R.string.saving_ok));
        finish();
    }

    /** The items currently shown, in order. */
    public List<Integer> getShownItems() {
        // Returns the list the adapter exposes, which reflects every move and drag made so far.
        return showAdapter.getData();
    }

    /** The items currently hidden. */
    public List<Integer> getHiddenItems() {
        return hideAdapter.getData();
    }

    /**
     * The DeviceView callbacks stay empty because nothing in this activity sends a presenter
     * request.
     */
    @Override
    public void showMessage(String message) {

    }

    @Override
    public void launchActivity(Intent intent) {
        startActivity(intent);
    }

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
