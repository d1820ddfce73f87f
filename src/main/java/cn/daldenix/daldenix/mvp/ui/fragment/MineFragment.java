/*
 * Runs the profile screen: a header for the active user, a list of the account's users with edit
 * and delete actions, and shortcuts to device, add-member and settings screens. gatherData loads
 * the account and users from GreenDao and SharedPreferences, refreshUi fills the header, and
 * initRecyclerView or onShown push the list into the adapter. Both initData and onShown run that
 * sequence, and both stop early when no account is loaded. A delete goes first to the server
 * through UserPresenter; onUserOperatingSuccess or an EventBus event with code 1013 then calls
 * removeUser. removeUser clears local storage, the adapter row and the scale's user list, and
 * picks a new main user when row 0 is removed.
 */
package cn.daldenix.daldenix.mvp.ui.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import advice.DialogHelper;
import api.ActivityView;
import bluetooth.ScaleDeviceManager;
import cn.daldenix.daldenix.R;
import cn.daldenix.daldenix.app.base.SurperFragment;
import cn.daldenix.daldenix.app.base.WeightListItem;
import cn.daldenix.daldenix.app.utils.AccountHelper;
import cn.daldenix.daldenix.app.utils.GsonUtil;
import cn.daldenix.daldenix.app.utils.LogUtils;
import cn.daldenix.daldenix.app.utils.SpHelper;
import cn.daldenix.daldenix.app.utils.StatusBarUtils;
import cn.daldenix.daldenix.app.utils.ThemeColorUtils;
import cn.daldenix.daldenix.app.utils.ViewHelper;
import cn.daldenix.daldenix.dao.GreenDaoManager;
import cn.daldenix.daldenix.mvp.model.entity.AccountInfo;
import cn.daldenix.daldenix.mvp.model.entity.User;
import cn.daldenix.daldenix.mvp.model.entity.WeightInfo;
import cn.daldenix.daldenix.mvp.model.response.RegisterOrLoginResponse;
import cn.daldenix.daldenix.mvp.model.response.UserOperatingResponse;
import cn.daldenix.daldenix.mvp.presenter.UserPresenter;
import cn.daldenix.daldenix.mvp.ui.activity.FillUserInfoActivity;
import cn.daldenix.daldenix.mvp.ui.activity.MyDeviceActivity;
import cn.daldenix.daldenix.mvp.ui.activity.SystemSettingActivity;
import cn.daldenix.daldenix.mvp.ui.adapter.UserListAdapter;
import cn.daldenix.daldenix.widget.RcyLine;

import com.afollestad.materialdialogs.MaterialDialog;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jess.arms.di.component.AppComponent;
import com.tencent.mars.xlog.Log;

import component.DaggerActivityComponent;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import module.UserModule;

/**
 * 我的 界面
 */
public class MineFragment extends SurperFragment<UserPresenter> implements ActivityView,BaseQuickAdapter.OnItemChildClickListener {
    @BindView(R.id.user_avatar)
    AppCompatImageView userAvatar;
    @BindView(R.id.user_name)
    AppCompatTextView userName;
    @BindView(R.id.user_email)
    AppCompatTextView userEmail;

    @BindView(R.id.top_root)
    ConstraintLayout topRoot;
    /**
     * Set by onShown and onHidden; initData reads it to decide whether to load data during setup.
     */
    private boolean isShown;

    private AccountInfo accountInfo;
    private User user;
    /**
     * Raw list of User objects. moveUserToTop reorders it in place before it goes to the adapter,
     * so index 0 is the active or main user.
     */
    private List userList;
    private MaterialDialog dialog;
    private UserListAdapter userListAdapter;
    @BindView(R.id.rcyUserList)
    RecyclerView rcyUserList;


    @BindView(R.id.arrow)
    AppCompatImageView arrow;
    @BindView(R.id.deviceManager)
    AppCompatImageView deviceManager;
    @BindView(R.id.addMember)
    AppCompatImageView addMember;
    @BindView(R.id.systemSetting)
    AppCompatImageView systemSetting;
    private LinearLayoutManager layoutManager;

    @BindView(R.id.menu_device)
    AppCompatTextView menu_device;
    @BindView(R.id.menu_add_user)
    AppCompatTextView menu_add_user;
    @BindView(R.id.menu_setting)
    AppCompatTextView menu_setting;
    private String email;

    private DialogHelper dialogHelper;
    private int themeStyle;

    /**
     * Adapter row that removeUser deletes. It is set by taps, by the suid lookups and to 0 for the
     * header; -1 means no row matched.
     */
    private int selectedPosition = -1;

    /**
     * suid of the user whose delete request was last sent to the server.
     */
    private long pendingDeleteSuid;

    private void refreshUi() {
        // Needs accountInfo to be non-null; every caller returns before this point when gatherData
        // left it null.
        ViewHelper.bindUserInfo(userName,userAvatar,user,getContext());
        // The phone is shown only when the language is simplified Chinese, a phone is stored and
        // the device is in China. Otherwise the stored email is shown, or "ID: " plus the account
        // uid when no email is stored.
        if(SpHelper.isSimplifiedChinese() && !StringUtils.isEmpty(SpHelper.getPhone()) && SpHelper.isDeviceInChina()){
            userEmail.setText(SpHelper.getPhone());
        }else {
            if (StringUtils.isEmpty(email)){
                userEmail.setText("ID: "+accountInfo.getUid());
            }else {
                userEmail.setText(email);
            }

        }

        // Each label is looked up by a key name together with a resource id, and the results are
        // applied to the three menu captions.
        String device_manager = ViewHelper.getStringByName("device_manager", getContext(), R.string.device_manager);
        String add_member = ViewHelper.getStringByName("add_member", getContext(), R.string.add_member);
        String system_setting = ViewHelper.getStringByName("system_setting", getContext(), R.string.system_setting);
        menu_device.setText(device_manager);
        menu_add_user.setText(add_member);
        menu_setting.setText(system_setting);
    }

    /**
     * 获取我的页面所需展示的数据
     */
    private void gatherData() {
        // A missing account or active user posts WeightListItem(63, -1L) and returns early. In
        // that case userList and email keep the values from any earlier call.
        accountInfo = AccountHelper.loadAccount();
        if (accountInfo == null) {
            LogUtils.verbose(logTag, "gatherData ->accountInfo=null");
            EventBus.getDefault().post(new WeightListItem(63, -1L));
            return;
        }
        user = GreenDaoManager.getUser(accountInfo.getUid(), accountInfo.getActive_suid());
        LogUtils.verbose(logTag, "gatherData ->" + accountInfo.toString());
        if (user == null) {
            LogUtils.verbose(logTag, "gatherData  mUser ==null");
            EventBus.getDefault().post(new WeightListItem(63, -1L));
            return;
        }

        userList = GreenDaoManager.getUsers(accountInfo.getUid());
        email = SPUtils.getInstance().getString("email");
        // With two or more users, the active user's row is moved to index 0, which editUser and
        // removeUser treat as the main row.
        if(userList.size()>1){
            moveUserToTop(accountInfo.getActive_suid());
        }


    }

    private DialogHelper getDialogHelper() {
        // Created on first use and then reused for every dialog.
        if (null == dialogHelper) {
            dialogHelper = new DialogHelper(getHostActivity());
        }
        return dialogHelper;
    }


    private void editUser(int position) {
        Intent intent = new Intent(getHostActivity(), FillUserInfoActivity.class);
        // The header can be clicked before the list is built, so the adapter is created on demand.
        if (userListAdapter == null) {
            initRecyclerView();
        }
        User item = userListAdapter.getItem(position);
        if (item == null) {
            Log.i(logTag, "User 为null ");
            return;
        }
        intent.putExtra("value", item);
        // Row 0 is opened with type 52 and any other row with type 55. The header click passes 0,
        // so it takes the first branch.
        if (position == 0) {
            intent.putExtra("type", 52);
        } else {
            intent.putExtra("type", 55);
        }
        ActivityUtils.startActivity(intent);
    }


    private void initRecyclerView() {
        // Reloads the account when editUser calls this before gatherData has run.
        if (this.accountInfo == null) {
            this.accountInfo = AccountHelper.loadAccount();
        }

        // onShown calls this only while the adapter is null; later visits update the existing
        // adapter instead.
        userListAdapter = new UserListAdapter(userList, accountInfo.getMsuid());
        userListAdapter.setTextColor(themeStyle);
        userListAdapter.setWeightUnit(accountInfo.getWeight_unit());
        layoutManager = new LinearLayoutManager(getContext());
        rcyUserList.setLayoutManager(layoutManager);
        // Divider 0.5 dp thick, converted to pixels for the decoration.
        RcyLine rcyLine = new RcyLine(getContext(),LinearLayoutManager.HORIZONTAL,SizeUtils.dp2px(0.5f),Color.parseColor("#d4d4d4"));
        rcyUserList.addItemDecoration(rcyLine);
        rcyUserList.setAdapter(userListAdapter);
        // Taps on row children arrive in onItemChildClick.
        userListAdapter.setOnItemChildClickListener(this);
    }


    /**
     * 删除用户(关联体脂秤)
     *
     * @param suid 要删除用户的Uid
     */
    private void doDeleteUser(long suid) {
        // Nothing is sent if no presenter was injected. The suid is stored before the request so
        // that the success callback can find the row.
        if (null != presenter) {
            String token = SPUtils.getInstance().getString("token");
            pendingDeleteSuid = suid;
            ((UserPresenter) presenter).deleteSubUser(token,suid);
        }
    }

    @Override
    public void onUserOperatingSuccess(UserOperatingResponse data, int type) {
        Log.i("我的页面"," "+selectedPosition);
        // The row is looked up by the suid sent with the request, so reordering or other taps
        // while the request was pending do not change which user is removed.
        List<User> users = userListAdapter.getData();
        User delete = null;
        // Resets the index so that a failed lookup leaves -1 and no stale position. Example: rows
        // with suids [10, 20, 30] and pendingDeleteSuid 20 give selectedPosition 1.
        selectedPosition = -1;
        for (int i = 0; i < users.size(); i++){
            if(pendingDeleteSuid==users.get(i).getSuid()){
                selectedPosition = i;
                delete = users.get(i);
                break;
            }
        }
        // When no row matches, delete stays null; removeUser then skips local removal but still
        // refreshes the scale's user list.
        removeUser(delete);
    }

    public static MineFragment newInstance() {
        // Passes an empty arguments bundle; the fragment loads all its data itself when shown.
        Bundle args = new Bundle();
        MineFragment fragment = new MineFragment();
        fragment.setArguments(args);
        return fragment;
    }


    private void removeUser(User user) {
        // Order matters. The database row goes first, then the user's entry in the sort map, then
        // the adapter row at selectedPosition, which the caller must have set to this user's row.
        if (user != null) {
            GreenDaoManager.deleteUser(user.getId());
            //修改排序sharePreference
            String sortUserMap = SPUtils.getInstance().getString("sortUserMap");
            if (!StringUtils.isTrimEmpty(sortUserMap)) {
                HashMap sortMap2 = GsonUtil.parseLongIntegerMap(sortUserMap);
                if (sortMap2 != null) {
                    // Map keys are creation times in milliseconds, parsed from the user's
                    // created_at string.
                    sortMap2.remove(TimeUtils.string2Millis(user.getCreated_at()));
                    SPUtils.getInstance().put("sortUserMap", GsonUtil.toJson2(sortMap2));
                }
            }
            userListAdapter.remove(selectedPosition);
            //修改主角色
            if (selectedPosition == 0) {
                User user2 = GreenDaoManager.getUser(accountInfo.getUid(), accountInfo.getMsuid());
                Log.i(logTag, "删除角色后" + accountInfo.getUid() + accountInfo.getMsuid());
                if (user2 == null) {//当前主用户为null ,改用mainId
                    user2 = GreenDaoManager.getUser(accountInfo.getUid(), SpHelper.getMainId());
                    if (user2 != null) {
                        accountInfo.setMsuid(SpHelper.getMainId());
                    }
                }
                if (user2 != null) {
                    // The active user becomes the main user, and the change is saved before the
                    // header and list are rebuilt.
                    accountInfo.setActive_suid(accountInfo.getMsuid());
                    GreenDaoManager.saveAccount(accountInfo);
                    ViewHelper.bindUserInfo(userName, userAvatar, user2, getContext());
                    moveUserToTop(accountInfo.getMsuid());
                    userListAdapter.setNewData(userList);

                    User user3 = GreenDaoManager.getUser(accountInfo.getUid(), accountInfo.getMsuid());
                    // The scale gets the user reloaded from the database after the account update.
                    ScaleDeviceManager.getInstance().updateUserInfo2(user3, accountInfo);
                } else {
                    // With no replacement user, this returns early, which skips the
                    // offline-measure cleanup and the final scale list update.
                    EventBus.getDefault().post(new WeightListItem(63, -1L));
                    return;
                }
            }
            // Clears the deleted user's offline-measure flag and posts WeightListItem(789, 1009L)
            // only if that flag was set.
            if(SpHelper.isSupportOfflineMeasure(user.getSuid())){
                SpHelper.removeSupportOfflineMeasure(user.getSuid());
                EventBus.getDefault().post(new WeightListItem(789,1009L));
            }
        }
        // Reached when user is null and after any non-header removal, keeping the scale's list in
        // step with the account.
        ScaleDeviceManager.getInstance().setUserList2(accountInfo);
    }

    private void applyStyle() {
        // Applies the theme to the header background, the three menu icons and the list's
        // overscroll glow.
        ThemeColorUtils.setViewsBackgroundColor(themeStyle,topRoot);
        ThemeColorUtils.tintImageViewsWithContext(themeStyle,getContext(),deviceManager,addMember,systemSetting);
        ThemeColorUtils.setEdgeEffectColor(rcyUserList,themeStyle);
    }

    @OnClick({R.id.deviceManager, R.id.addMember, R.id.systemSetting,R.id.top_root})
    public void onViewClicked(View view) {
        // Any click is dropped while ViewHelper.canRefreshNow returns false.
        if (!ViewHelper.canRefreshNow()) return;
        switch (view.getId()) {

            case R.id.deviceManager:
                //设备管理
                ActivityUtils.startActivity(MyDeviceActivity.class);
                break;
            case R.id.addMember:

                //添加用户
                if(userList!=null && userList.size()>=24){
                    ToastUtils.showShort(ViewHelper.getStringByName("warn_24_users_tips",getContext(),R.string.warn_24_users_tips));
                    return;
                }
                Intent intent = new Intent(getHostActivity(), FillUserInfoActivity.class);
                intent.putExtra("type", 51);
                startActivity(intent);
                break;
            case R.id.systemSetting:
                //系统设置
                ActivityUtils.startActivity(SystemSettingActivity.class);
                break;
            case R.id.top_root:
                //进入当前角色的编辑页面
                selectedPosition = 0;
                editUser(0);
                break;
        }
    }

    @Override
    public void setData(Object data) {

    }

    @Override
    public void onLoginSuccess(RegisterOrLoginResponse data) {

    }

    @Override
    public void onWeightSuccess(WeightInfo data, int type) {

    }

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
        showLoading2();
    }

    @Override
    public void hideLoading() {
            hideLoading2();
    }

    @Override
    public void onShown() {
        super.onShown();
        Log.v(logTag, "我的页面出现");
        isShown = true;
        themeStyle = SpHelper.getThemeColor();
        StatusBarUtils.applyStatusBar(getHostActivity(),themeStyle);
        applyStyle();
        gatherData();
        if (accountInfo == null) {
            return;
        }
        refreshUi();
        if (userListAdapter == null) {
            initRecyclerView();
            return;
        } else {

            // Reattaches the adapter or layout manager if the RecyclerView has none, while keeping
            // the same adapter instance.
            if(rcyUserList.getAdapter()==null){
                rcyUserList.setAdapter(userListAdapter);
            }
            if(rcyUserList.getLayoutManager()==null){
                layoutManager = new LinearLayoutManager(getContext());
                rcyUserList.setLayoutManager(layoutManager);
            }
            userListAdapter.setMainUserSuid(accountInfo.getMsuid());
            userListAdapter.setWeightUnit(accountInfo.getWeight_unit());
            userListAdapter.setTextColor(themeStyle);
            userListAdapter.setNewData(userList);
        }



    }

    @Override
    public void onHidden() {
        super.onHidden();
        isShown = false;
        Log.i(logTag, "我的页面隐藏");
    }

    @Override
    public View initView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_new_mine, container, false);
    }

    @Override
    public void onDestroyView() {
        // Unregisters before super so that no event reaches this fragment after its views are torn
        // down.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroyView();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        Log.i(logTag, "initData");
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
        themeStyle = SpHelper.getThemeColor();
        StatusBarUtils.applyStatusBar(getHostActivity(),themeStyle);
        applyStyle();
        if (isShown) {
            gatherData();
            if (accountInfo == null) {
                return;
            }
            refreshUi();
            initRecyclerView();
        }
    }


    /**
     * 关联Presenter和View 的入口在 {@link AppComponent} 中注入 Context
     *
     * @param appComponent
     */
    @Override
    public void setupFragmentComponent(@NonNull AppComponent appComponent) {
        // Builds the Dagger component with a UserModule that wraps this fragment, then injects
        // this fragment through it.
        DaggerActivityComponent.builder().appComponent(appComponent).userModule(new UserModule(this)).build().injectMineFragment(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(WeightListItem info) {
        switch (info.getCode()) {

            case 89:
                onShown();

                break;
            case 1013:
            {
                //根据suid 匹配要删除的用户
                long suid = info.getTime();
                List<User> data = userListAdapter.getData();
                User delete = null;
                for (int i = 0; i < data.size(); i++){
                    if(suid==data.get(i).getSuid()){
                        // Sets selectedPosition to the matching row so that removeUser deletes the
                        // right adapter entry. If no row matches, the previous value stays and
                        // nothing is removed.
                        selectedPosition = i;
                        delete = data.get(i);
                        break;
                    }
                }
                //进行删除
                if(delete!=null){
                    removeUser(delete);
                }
            }
            break;
        }

    }



    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Stored before the switch, because both editUser and a later delete callback read it.
        selectedPosition = position;
        switch (view.getId()) {
            case R.id.container:
                editUser(selectedPosition);
                break;

            case R.id.btn_delete:
                User item = (User) userListAdapter.getData().get(position);
                // Both suids are boxed values compared with equals; the main user cannot be
                // deleted, so only a toast appears.
                if (accountInfo.getMsuid().equals(item.getSuid())) {
                    ToastUtils.showShort(ViewHelper.getStringByName("warn_cant_delete_main_user", getContext(), R.string.warn_cant_delete_main_user));
                    return;
                }
                confirmDeleteUser(item.getSuid());

                break;
        }

    }

    private void confirmDeleteUser(long suid) {
        // The OK action sends the server delete; passing null as the second action means
        // cancelling does nothing.
        getDialogHelper().showLinkDialog(dialog, false, false, "",
                ViewHelper.getAppString(R.string.tips),
                ViewHelper.getAppString(R.string.view_message_confirm_delete),
                ViewHelper.getAppString(R.string.app_ok),
                () -> {
                    doDeleteUser(suid);
                }, null);
    }

    // 把指定suid的用户移到列表首位
    private void moveUserToTop(long activeUid){

        // Linear search by suid, then the user is removed and reinserted at index 0. Example:
        // suids [5, 8, 9] with activeUid 9 become [9, 5, 8]. If no suid matches, the list is left
        // unchanged.
        int index = -1;
        for (int i = 0; i < userList.size(); i++) {
            long suid = ((User)userList.get(i)).getSuid().longValue();

            if(suid==activeUid){
                index = i;
                break;
            }
        }
        if(index!=-1){
            User remove = (User) userList.remove(index);
            userList.add(0,remove);
        }
    }
}
