/*
 * Lists the users stored on a remote scale and lets the current account add users, delete them
 * singly or in batches, hand over the main-user role, and choose an avatar icon for each user.
 * initData reads the bind and device extras, resets the shared DeviceShareManager singleton and
 * asks the presenter to query the device binding. Each presenter request carries
 * presenterCallback, whose handlers hide the loading state and then, on success, update the
 * manager and call refreshUsers before refreshViews. refreshUsers rebuilds the list from the
 * manager and leaves edit mode, and refreshViews redraws the count, the adapter and the two bottom
 * buttons.
 */
package cn.daldenix.daldenix.mvp.ui.activity.device.remote_scale;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import app.manager.DeviceManualManager;
import app.manager.ScaleUserManager;

import bluetooth.ScaleDeviceManager;

import butterknife.BindView;

import cn.daldenix.daldenix.R;
import cn.daldenix.daldenix.app.base.SuperActivity;
import cn.daldenix.daldenix.app.base.WeightListItem;
import cn.daldenix.daldenix.app.utils.AccountHelper;
import cn.daldenix.daldenix.app.utils.GsonUtil;
import cn.daldenix.daldenix.app.utils.LogUtils;
import cn.daldenix.daldenix.app.utils.SpHelper;
import cn.daldenix.daldenix.app.utils.StatusBarUtils;
import cn.daldenix.daldenix.app.utils.ThemeColorUtils;
import cn.daldenix.daldenix.app.utils.ViewHelper;
import cn.daldenix.daldenix.mvp.model.entity.BindInfo;
import cn.daldenix.daldenix.mvp.model.entity.DeviceExtInfo;
import cn.daldenix.daldenix.mvp.model.entity.DeviceInfo;
import cn.daldenix.daldenix.mvp.model.entity.ManualItem;
import cn.daldenix.daldenix.mvp.model.entity.User;
import cn.daldenix.daldenix.mvp.model.entity.WeightInfo;
import cn.daldenix.daldenix.mvp.model.response.DeviceOperatingResponse;
import cn.daldenix.daldenix.mvp.model.response.RefrshTokenResp;
import cn.daldenix.daldenix.mvp.model.response.RegisterOrLoginResponse;
import cn.daldenix.daldenix.mvp.model.response.UserOperatingResponse;
import cn.daldenix.daldenix.mvp.presenter.DevicePresenter;
import cn.daldenix.daldenix.widget.dialog.ListDialog;

import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.jess.arms.di.component.AppComponent;

import component.DaggerDeviceComponent;

import api.DeviceView;

import device.DeviceTypeChecker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import advice.DeviceShareManager;
import advice.DialogHelper;

import module.ActivityModule;

import share.CommonResponse;
import cn.daldenix.daldenix.mvp.model.entity.DeviceData.DeviceUser;
import cn.daldenix.daldenix.mvp.model.entity.DeviceData.MeasureData;

/**
 * Implements DeviceView so the injected DevicePresenter can report back; of the result callbacks
 * only onOperationSuccess has a body, and the four user-management flows report through
 * presenterCallback instead.
 */
public class RemoteScaleUserManagerActivity extends SuperActivity<DevicePresenter> implements DeviceView {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_toolbar_right)
    TextView tvToolbarRight;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.tv_left)
    TextView tvLeft;
    /**
     * tvLeft and tvRight are the two bottom buttons; refreshButtons switches their text,
     * background, weight and enabled state between browse mode and edit mode.
     */
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.rcy)
    RecyclerView rcy;
    private RemoteScaleUserManagerAdapter adapter; // 适配器
    /**
     * The same instance goes to the adapter constructor and to the manager helpers, and
     * refreshUsers clears and refills it in place rather than assigning a new list.
     */
    private List<ManualItem> users = new ArrayList<>(); // 用户列表
    /**
     * Holds the ids sent with a delete request; onDataUploaded uses this same field to remove the
     * users locally, so it must keep its value until the callback arrives.
     */
    private List<String> selectedUsers = new ArrayList<>(); // 选中的用户列表
    /**
     * Read from the intent extra "value"; saveAvatarIcon rewrites its ext data JSON and sends it
     * back through the presenter.
     */
    private DeviceInfo deviceInfo;
    private BindInfo bindInfo; // 设备信息
    private BottomSheetDialog userSheetDialog;
    private DialogHelper userDialog;
    /**
     * Set when users are picked in the add sheet and stored through ScaleUserManager only after
     * onWeightsSent reports success.
     */
    private List<MeasureData> pendingUsers; // 待添加用户列表
    private HashMap<String, List<Long>> userMap = new HashMap<>(); // 用户映射
    /**
     * Holds the flattened form of userMap that is sent with the add request.
     */
    private List pendingDeletes;
    /**
     * Stays 0 until a transfer is confirmed in onEdit; onBoundResult writes it into the manager as
     * the new main uid.
     */
    private long transferAccountId = 0;

    /**
     * Read once when the activity is constructed, so a theme change made while the screen is open
     * does not recolor the buttons.
     */
    private int themeColor = SpHelper.getThemeColor();
    /**
     * A shared singleton, so its state outlives this screen; initData resets it before the first
     * query.
     */
    private DeviceShareManager userManager = DeviceShareManager.getInstance();

    /**
     * One callback object serves all four presenter requests. Each handler calls hideLoading
     * first, so the spinner also ends on failure, and on failure nothing else changes.
     */
    private DevicePresenter.DeviceCallback presenterCallback = new DevicePresenter.DeviceCallback() {

        @Override
        public void onBoundResult(boolean success) {
            hideLoading();
            if (success) {
                // After a successful transfer the new main uid is stored, the list is re-sorted
                // and the screen redrawn.
                userManager.setMsUid(transferAccountId);
                userManager.sortUsers();
                refreshUsers();
                refreshViews();
            }
        }

        @Override
        public void onBindResult(boolean success, CommonResponse response) {
            hideLoading();
            if (success) {
                // The manager is filled from the response before refreshUsers, because
                // refreshUsers copies the manager's added items into users.
                userManager.init(response, deviceInfo);
                refreshUsers();
                refreshViews();
                // The size check keeps get(0) off an empty list. A main-uid account preselects the
                // first item; otherwise the item of the logged-in account is chosen.
                if (users.size() > 0) {
                    if (userManager.isMsUidCurrentAccount()) {
                        selectedUser = users.get(0);
                    } else {
                        selectedUser = findCurrentUser();
                    }
                }
            }
        }

        @Override
        public void onWeightsSent(boolean success) {
            hideLoading();
            if (success) {
                // Order matters: the new users are stored for the device, marked as added using
                // userMap and sorted, and event 1017 is posted to other subscribers before the
                // list is rebuilt.
                ScaleUserManager.getInstance().addUsers(deviceInfo.getDevice_id(), pendingUsers);
                userManager.markAddedUsers(userMap);
                userManager.sortUsers();
                EventBus.getDefault().post(new WeightListItem(1017, -1L));
                refreshUsers();
                refreshViews();
            }
        }

        @Override
        public void onDataUploaded(boolean success) {
            hideLoading();
            if (success) {
                // The deleted ids are removed from ScaleUserManager, the manager and the saved
                // nickname list for this device, and the scale's user list is reset from the
                // stored account, before event 1019 is posted.
                ScaleUserManager.getInstance().removeUsers(deviceInfo.getDevice_id(), selectedUsers);
                ScaleDeviceManager.getInstance().setUserList2(AccountHelper.loadAccount());
                userManager.removeUsers(selectedUsers);
                userManager.sortUsers();
                SpHelper.removeNickSentList(deviceInfo.getDevice_id(), selectedUsers);
                refreshUsers();
                refreshViews();
                EventBus.getDefault().post(new WeightListItem(1019, -1L));
            }
        }
    };

    /**
     * Returns the item whose manual account id matches the saved uid, or the first item when none
     * matches; callers must make sure users is not empty. Example: items with account ids 5 and 9
     * and saved uid 9 give the second item, and saved uid 3 gives the first.
     */
    private ManualItem findCurrentUser() {
        long currentUid = SpHelper.getUid();
        for (ManualItem user : users) {
            if (user.getManual() != null && user.getManual().getAccount_id() == currentUid) {
                return user;
            }
        }
        return users.get(0);
    }

    /**
     * Created on first use and reused for every confirm dialog and for the add sheet.
     */
    private DialogHelper getUserDialog() {
        if (userDialog == null) userDialog = new DialogHelper(this);
        return userDialog;
    }

    /**
     * Does nothing until setupAdapter has created the adapter, which happens in the first
     * refreshViews.
     */
    private void onLeftClick(View view) {
        if (adapter == null) return;
        toggleEditMode();
    }

    /**
     * In edit mode the right button asks to delete the checked users; in browse mode it opens the
     * add-user sheet.
     */
    private void onRightClick(View view) {
        if (adapter == null) return;

        if (adapter.getEditMode()) {
            getUserDialog().showColoredDialog(null, true, false, "",
                    ViewHelper.getAppString(2131887803),
                    ViewHelper.getAppString(R.string.sm_delete),
                    ViewHelper.getAppString(R.string.sm_cancel),
                    ColorUtils.getColor(R.color.base_app_color),
                    new DeleteUserListener(this), null);
        } else {
            showAddUserDialog();
        }
    }

    /**
     * Confirm handler for batch deletion; it reaches the activity through the reference given to
     * its constructor.
     */
    class DeleteUserListener implements DialogHelper.ConfirmListener {

        final RemoteScaleUserManagerActivity activity;

        DeleteUserListener(RemoteScaleUserManagerActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onConfirm() {
            // The id list is built from the whole users list through the manager and stored in
            // selectedUsers, which onDataUploaded reads again after the upload succeeds.
            activity.selectedUsers = activity.userManager.getIdList(activity.users);
            LogUtils.log("DeviceUserManagerActivity", "setOnSelectUserListener() onDelete() list:"
                    + GsonUtil.toJson2(activity.selectedUsers));
            activity.showLoading();
            if (activity.mPresenter != null) {
                activity.mPresenter.uploadDeviceData(activity.bindInfo.getDevice_id(),
                        activity.selectedUsers, activity.presenterCallback);
            }
        }
    }

    /**
     * Taken from the intent; the adapter receives it only once, when it is constructed.
     */
    private boolean showGuide = false;
    /**
     * Handles taps inside the avatar menu: tapping the view with id sb_is_mine saves the icon, and
     * any other tap records that position as the chosen icon and highlights it. So an icon must be
     * tapped before saving, or the previous avatarIcon value is used.
     */
    private void onItemChildClick(View view, int position) {
        if (view.getId() == R.id.sb_is_mine) {
            saveAvatarIcon();
        } else {
            avatarIcon = position;
            avatarMenu.setSelectedPosition(position);
        }
    }

    /**
     * avatarIcon is the chosen menu position, and selectedPosition is the adapter row of the user
     * being edited, used to redraw just that row.
     */
    private int avatarIcon;
    private int selectedPosition;
    private ManualItem selectedUser;
    private List menuItems;
    private ListDialog avatarMenu;

    /**
     * Parses the device ext data and sets the chosen icon on every device-user entry whose suid
     * matches the selected user; if none matches, a new entry is appended and the list is set on
     * the ext info. Example: suid 12 present means that entry is updated; suid 12 absent means
     * DeviceUser(12, avatarIcon) is added. The icon is then set on the item, the row redrawn, and
     * the JSON sent to the presenter keyed by the device mac.
     */
    private void saveAvatarIcon() {
        if (selectedUser != null && selectedUser.getManual() != null) {
            DeviceExtInfo extInfo = GsonUtil.parseDeviceExtInfo(deviceInfo.getExt_data());
            List<DeviceUser> dus = extInfo.getDevice_users();
            if (dus == null) dus = new ArrayList<>();
            DeviceUser tmp = null;
            for (DeviceUser deviceUser : dus) {
                if (deviceUser.getSuid() == selectedUser.getManual().getSuid()) {
                    deviceUser.setAvatar_icon(avatarIcon);
                    tmp = deviceUser;
                }
            }
            if (tmp == null) {
                dus.add(new DeviceUser(selectedUser.getManual().getSuid(), avatarIcon));
                extInfo.setDevice_users(dus);
            }
            selectedUser.getManual().setAvatar_icon(avatarIcon);
            adapter.notifyItemChanged(selectedPosition);
            deviceInfo.setExt_data(GsonUtil.toJson2(extInfo));
            mPresenter.updateDeviceExt(deviceInfo.getMac(),deviceInfo);
        }
    }

    /**
     * The first call builds the adapter, wires its listener and attaches it to the RecyclerView;
     * later calls only hand the current users to setNewData.
     */
    private void setupAdapter() {
        if (adapter == null) {
            adapter = new RemoteScaleUserManagerAdapter(users, deviceInfo, showGuide, this);
            adapter.setOnSelectUserListener(new RemoteScaleUserManagerAdapter.OnSelectUserListener() {

                @Override
                public void onSelect(ManualItem user) {
                    LogUtils.log("DeviceUserManagerActivity", "setOnSelectUserListener onSelect");
                    // refreshViews follows the toggle so the Delete button's enabled state tracks
                    // whether any user is checked.
                    userManager.toggleSelect(users, user);
                    refreshViews();
                }

                @Override
                public void onDelete(MeasureData user) {
                    getUserDialog().showColoredDialog(null, true, false, "",
                            ViewHelper.getAppString(2131887804),
                            ViewHelper.getAppString(R.string.sm_delete),
                            ViewHelper.getAppString(R.string.sm_cancel),
                            ColorUtils.getColor(R.color.base_app_color), new DialogHelper.ConfirmListener() {
                                @Override
                                public void onConfirm() {
                                    // A single delete replaces selectedUsers with the account ids
                                    // for this one user and then follows the same upload and
                                    // onDataUploaded path as a batch delete.
                                    selectedUsers = userManager.getAccountIdList(user);
                                    LogUtils.log("DeviceUserManagerActivity", "setOnSelectUserListener() " +
                                            "onDelete() one user:" + GsonUtil.toJson2(selectedUsers));
                                    showLoading();
                                    if (mPresenter != null) {
                                        mPresenter.uploadDeviceData(bindInfo.getDevice_id(),
                                                selectedUsers, presenterCallback);
                                    }
                                }
                            }, null);
                }

                @Override
                public void onEdit(MeasureData user) {
                    getUserDialog().showColoredDialog(null, true, false, "",
                            ViewHelper.getAppString(R.string.sm_is_transfer_device_user),
                            ViewHelper.getAppString(R.string.sm_confirm_2),
                            ViewHelper.getAppString(R.string.sm_cancel),
                            ColorUtils.getColor(2131099774),
                            new DialogHelper.ConfirmListener() {
                                @Override
                                public void onConfirm() {
                                    // Stored before the request because onBoundResult reads this
                                    // field rather than receiving the id.
                                    transferAccountId = user.getAccount_id();
                                    LogUtils.log("DeviceUserManagerActivity", "setOnSelectUserListener() " +
                                            "onTransfer() transferAccountID:" + transferAccountId);
                                    showLoading();
                                    if (mPresenter != null) {
                                        mPresenter.bindMsUid(bindInfo.getDevice_id(),
                                                transferAccountId, presenterCallback);
                                    }
                                }
                            }, null);
                }

                @Override
                public void onItemClick(ManualItem user, int position) {
                    // The avatar menu opens only for devices passing isNotSpecialType; the user
                    // and row are kept for saveAvatarIcon.
                    if (DeviceTypeChecker.isNotSpecialType(deviceInfo)) {
                        selectedUser = user;
                        selectedPosition = position;
                        showAvatarMenu();
                    }
                }
            });
            rcy.setAdapter(adapter);
        } else {
            adapter.setNewData(users);
        }
    }

    /**
     * Builds the drawables on every call from themeColor with a 21dp corner radius, and returns
     * early while there is no adapter.
     */
    private void refreshButtons() {
        if (adapter == null) return;
        boolean isEdit = adapter.getEditMode();
        GradientDrawable strokeBtn = ThemeColorUtils.createStrokedRoundRectDrawable(
                themeColor, Color.WHITE, SizeUtils.dp2px(21), SizeUtils.dp2px(1));
        GradientDrawable fillBtn = ThemeColorUtils.createRoundRectDrawable(themeColor, SizeUtils.dp2px(21));
        GradientDrawable redBtn = ThemeColorUtils.createRoundRectDrawable(
                ColorUtils.getColor(2131099746), SizeUtils.dp2px(21));

        tvLeft.setBackground(strokeBtn);
        tvLeft.setTextColor(themeColor);
        tvRight.setTextColor(Color.WHITE);

        if (isEdit) {
            tvLeft.setText(ViewHelper.getAppString(R.string.sm_cancel));
            tvRight.setText(ViewHelper.getAppString(R.string.sm_delete));
            tvRight.setBackground(redBtn);
            // Weights 200 and 132 make Cancel take 200/332, about 60% of the row, next to the red
            // Delete button, which is enabled only while a user is checked.
            setButtonWeight(tvLeft, 200);
            setButtonWeight(tvRight, 132);
            boolean selected = userManager.hasSelectedUser(users);
            setButtonEnabled(tvRight, selected);
        } else {
            tvLeft.setText(ViewHelper.getAppString(R.string.user_delete));
            tvRight.setText(ViewHelper.getAppString(R.string.device_sm_add_user));
            tvRight.setBackground(fillBtn);
            setButtonWeight(tvLeft, 1);
            setButtonWeight(tvRight, 1);
            // Adding stays enabled while fewer than 8 users are added: 7 enables the button, and 8
            // disables it.
            boolean canAdd = userManager.countAdded() < 8;
            setButtonEnabled(tvRight, canAdd);
        }
    }

    /**
     * setupAdapter must run before refreshButtons, since refreshButtons returns at once while the
     * adapter is null.
     */
    private void refreshViews() {
        tvToolbarRight.setText(userManager.getCountText());
        setupAdapter();
        refreshButtons();
    }

    /**
     * Requires the button's parent to give LinearLayoutCompat.LayoutParams; any other type makes
     * the cast throw.
     */
    private void setButtonWeight(TextView btn, int weight) {
        LinearLayoutCompat.LayoutParams params = (LinearLayoutCompat.LayoutParams) btn.getLayoutParams();
        params.weight = weight;
        btn.setLayoutParams(params);
    }

    private void setButtonEnabled(TextView btn, boolean enabled) {
        btn.setEnabled(enabled);
        // Disabled buttons are drawn at half opacity as well as ignoring taps.
        btn.setAlpha(enabled ? 1f : 0.5f);
    }

    /**
     * Offers only the manager's non-main items, and keeps the sheet returned so the next call can
     * reuse it.
     */
    private void showAddUserDialog() {
        List<ManualItem> canAddUsers = userManager.getNonMainItems();
        userSheetDialog = getUserDialog().showUserSelectSheet(userSheetDialog, canAddUsers,
                new DialogHelper.SelectionListener() {
                    @Override
                    public void onSelected(List selectedUsers) {
                        pendingUsers = userManager.getUsersFromItems(selectedUsers);
                        userMap = userManager.buildUserMap(selectedUsers);
                        // An empty map sends nothing and shows no loading state, so choosing no
                        // users has no effect.
                        if (userMap.size() > 0) {
                            LogUtils.log("DeviceUserManagerActivity", "showDeviceUserAddDialog() " +
                                    "OnDeviceUserAddListener() map:" + GsonUtil.toJson2(userMap));
                            showLoading();
                            pendingDeletes = userManager.flattenMap(userMap);
                            if (mPresenter != null) {
                                mPresenter.uploadWeightDeviceDatas(bindInfo.getDevice_id(),
                                        pendingDeletes, presenterCallback);
                            }
                        }
                    }
                });
    }

    /**
     * The menu needs the scale to be connected by this device's mac; otherwise a toast is shown
     * and nothing opens.
     */
    private void showAvatarMenu() {
        if (!ScaleDeviceManager.getInstance().isConnectedMac(deviceInfo.getMac())) {
            ToastUtils.showShort(ViewHelper.getAppString(R.string.base_ble_scale_already_disconnect));
            return;
        }

        menuItems = DeviceManualManager.getInstance().buildIconList(deviceInfo);

        // The dialog is built once with the icon list of that moment and then reused on later
        // calls.
        if (avatarMenu == null) {
            avatarMenu = new ListDialog(this);
            avatarMenu.setTitleGravity(Gravity.START)
                    .setItemListener((view, position) -> onItemChildClick(view, position))
                    .setTitle(ViewHelper.getAppString(R.string.sm_txt_choice_user_icon))
                    .setMessage(ViewHelper.getAppString(R.string.sm_txt_choice_user_icon_time))
                    .setLayoutManager(new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL))
                    .setData(menuItems);
        }
        avatarMenu.show();
    }

    /**
     * Only leaves edit mode and rebuilds the data; callers follow with refreshViews to redraw.
     */
    private void refreshUsers() {
        if (adapter != null) {
            adapter.setEditMode(false);
        }
        users.clear();
        users.addAll(userManager.getAddedItems());
    }

    /**
     * Clearing every checked flag starts each edit session with nothing selected, so Delete begins
     * disabled.
     */
    private void toggleEditMode() {
        if (adapter == null) return;
        adapter.setEditMode(!adapter.getEditMode());
        for (ManualItem user : users) {
            user.setChecked(false);
        }
        refreshViews();
    }

    /**
     * Runs on the main thread because of ThreadMode.MAIN, and only code 4562 reacts, by opening
     * the avatar menu.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void XXX(WeightListItem itemStart) {
        if (itemStart.getCode() == 4562) {
            showAvatarMenu();
        }
    }

    /**
     * Maps the presenter's loading calls onto the base activity's loading helpers.
     */
    @Override
    public void showLoading() {
        setLoading();
    }

    @Override
    public void hideLoading() {
        setLoadingComplete();
    }

    @Override
    public void showMessage(@NonNull String message) {
    }

    @Override
    public void launchActivity(@NonNull Intent intent) {
    }

    @Override
    public void killMyself() {
    }

    @Override
    public void getFeedbackSuccess(List o) {
    }

    /**
     * Code 671 shows the success toast and pushes the account, the logged-in user and the selected
     * user's manual data to the scale by mac; code 672 shows the error toast, and other codes are
     * ignored.
     */
    @Override
    public void onOperationSuccess(DeviceOperatingResponse response, int what) {
        if (what == 671) {
            ToastUtils.showShort(ViewHelper.getAppString(R.string.sm_edit_device_user_nickname_success));
            User user = AccountHelper.loadUser();
            ScaleDeviceManager.getInstance().updateScaleUserInfo(AccountHelper.loadAccount(), user, selectedUser.getManual(), deviceInfo.getMac());
        } else if (what == 672) {
            ToastUtils.showShort(ViewHelper.getAppString(R.string.sm_edit_device_user_nickname_error));
        }
    }

    @Override
    public void onDataSuccess(RegisterOrLoginResponse response, int what) {

    }

    @Override
    public void onUploadWeightSuccess(WeightInfo weightInfo, int what,List infos) {

    }

    @Override
    public void userOperatingSuccess(UserOperatingResponse response, int what) {

    }

    @Override
    public void refreshTokenSuccess(RefrshTokenResp response, int who) {

    }

    /**
     * Leaves through onBackPressed before registering with EventBus when the bind info, its device
     * id or the device info is missing.
     */
    @Override
    public void initData(Bundle savedInstanceState) {

        bindInfo = getIntent().getParcelableExtra("bindInfo");
        deviceInfo = getIntent().getParcelableExtra("value");
        showGuide = getIntent().getBooleanExtra("flag_show_guild", false);
        if (bindInfo == null || TextUtils.isEmpty(bindInfo.getDevice_id())
                || deviceInfo == null) {
            onBackPressed();
            return;
        }

        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        StatusBarUtils.setStatusBarColor(this, Color.WHITE);
        toolbarTitle.setText(ViewHelper.getAppString(R.string.sm_measured_user));
        tvToolbarRight.setVisibility(View.VISIBLE);

        // The singleton is reset and the empty list drawn before the query, so users from an
        // earlier screen are not shown; the loading state lasts until onBindResult.
        userManager.reset();
        refreshUsers();
        refreshViews();

        tvLeft.setOnClickListener(view -> onLeftClick(view));
        tvRight.setOnClickListener(view -> onRightClick(view));

        showLoading();
        if (mPresenter != null) {
            mPresenter.queryDeviceBind(bindInfo.getDevice_id(), presenterCallback);
        }
    }

    @Override
    public int initView(@Nullable Bundle savedInstanceState) {
        // The theme is applied before the layout id is returned, so the inflated views pick up the
        // saved theme color.
        setTheme(ThemeColorUtils.getThemeStyleRes(SpHelper.getThemeColorId()));
        return R.layout.activity_remote_scale_user_manager;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters only if initData registered this activity, which it skips when the extras
        // are missing.
        if (EventBus.getDefault().isRegistered(RemoteScaleUserManagerActivity.this)) {
            EventBus.getDefault().unregister(RemoteScaleUserManagerActivity.this);
        }
    }

    /**
     * Dagger injection supplies mPresenter; each request elsewhere is skipped when it is still
     * null.
     */
    @Override
    public void setupActivityComponent(@NonNull AppComponent appComponent) {
        DaggerDeviceComponent.builder()
                .appComponent(appComponent)
                .activityModule(new ActivityModule(this))
                .build()
                .injectRemoteScaleUserManagerActivity(this);
    }


}
