/*
 * Lets the user pick which of the account's users are listed as supporting offline measurement,
 * using two checkable lists: supported users and the remaining users. initData loads the account,
 * styles and labels the screen, then refreshUsers splits the database users by whether their suid
 * string is in the stored list, and refreshVisible shows or hides each section and fills both
 * RecyclerViews. Checking a user in the lower list moves it up, unless 8 suids are already
 * selected, while unchecking one in the upper list asks for confirmation first. Every move updates
 * selectedSuids and both user lists together and then redraws through refreshVisible. The
 * selection is written to storage only on back press, followed by two WeightListItem events.
 */
package cn.daldenix.daldenix.mvp.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import advice.DialogHelper;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.daldenix.daldenix.R;
import cn.daldenix.daldenix.app.base.SuperActivity;
import cn.daldenix.daldenix.app.base.WeightListItem;
import cn.daldenix.daldenix.app.utils.AccountHelper;
import cn.daldenix.daldenix.app.utils.GsonUtil;
import cn.daldenix.daldenix.app.utils.SpHelper;
import cn.daldenix.daldenix.app.utils.StatusBarUtils;
import cn.daldenix.daldenix.app.utils.ThemeColorUtils;
import cn.daldenix.daldenix.app.utils.ViewHelper;
import cn.daldenix.daldenix.dao.GreenDaoManager;
import cn.daldenix.daldenix.mvp.model.entity.AccountInfo;
import cn.daldenix.daldenix.mvp.model.entity.User;
import cn.daldenix.daldenix.mvp.ui.adapter.OfflineMeasureSetAdapter;

import com.afollestad.materialdialogs.MaterialDialog;
import com.blankj.utilcode.util.ColorUtils;
import com.jess.arms.di.component.AppComponent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class OfflineMeasureSettingActivity extends SuperActivity {

    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.tv_offline_measure_notice)
    TextView tvOfflineMeasureNotice;
    @BindView(R.id.tv_offline_measure_support_notice)
    TextView tvOfflineMeasureSupportNotice;
    @BindView(R.id.ll_offline_measure_support)
    LinearLayoutCompat llOfflineMeasureSupport;
    @BindView(R.id.rcy_show)
    RecyclerView rcyShow;
    @BindView(R.id.tv_offline_measure_no_support_notice)
    TextView tvOfflineMeasureNoSupportNotice;
    @BindView(R.id.ll_offline_measure_no_support)
    LinearLayoutCompat llOfflineMeasureNoSupport;
    @BindView(R.id.rcy_hide)
    RecyclerView rcyHide;
    private DialogHelper dialogHelper;
    private OfflineMeasureSetAdapter showAdapter, hideAdapter;
    private int themeMode;
    private AccountInfo account;
    /**
     * Users of the account whose suid is not in selectedSuids; a user moved out of the selection
     * is inserted at index 0, so it shows at the top.
     */
    private List unselectedUsers;
    /**
     * Users whose suid string appears in selectedSuids, in the order the database returned them,
     * with newly checked users appended at the end.
     */
    private List selectedUsers;
    /**
     * Suids held as strings, as loaded from SpHelper; edits stay in memory and are only persisted
     * in onBackPressedSupport.
     */
    private List selectedSuids;
    private MaterialDialog confirmDialog;
    private MaterialDialog limitDialog;

    @Override
    public void initData(Bundle savedInstanceState) {
        // account may be null; refreshUsers and setupUserRecyclerView then do nothing, so both
        // lists stay null and every section is hidden.
        account = AccountHelper.loadAccount();
        dialogHelper = new DialogHelper(this);
        initTip();
        initText();
        // The users must be split before refreshVisible runs, because it reads both lists to
        // decide visibility and to feed the adapters.
        refreshUsers();
        refreshVisible();
    }

    @Override
    public int initView(Bundle savedInstanceState) {
        // The theme comes from the stored theme color id and is applied before the layout id is
        // handed back.
        setTheme(ThemeColorUtils.getThemeStyleRes(SpHelper.getThemeColorId()));
        return R.layout.activity_offline_measure_set;
    }

    private void initTip() {
        // The notice text takes its color from the stored theme color, while its background uses
        // the disabled color resource for the stored theme color id.
        themeMode = SpHelper.getThemeColor();
        // 状态栏颜色
        StatusBarUtils.setStatusBarColor(this, -1);
        ThemeColorUtils.setTextViewsColorWithContext(themeMode, this, tvOfflineMeasureNotice);

        tvOfflineMeasureNotice.setBackgroundColor(
                ColorUtils.getColor(ThemeColorUtils.getDisabledColorRes(SpHelper.getThemeColorId())));

    }

    private void initText() {
        toolbarTitle.setText(ViewHelper.getResString(this, R.string.offline_measurement_settings_label18));
        tvOfflineMeasureNotice.setText(ViewHelper.getResString(this, R.string.offline_measurement_settings_label22));
        tvOfflineMeasureSupportNotice.setText(ViewHelper.getResString(this,
                R.string.offline_measurement_settings_label16));
        tvOfflineMeasureNoSupportNotice.setText(ViewHelper.getResString(this,
                R.string.offline_measurement_settings_label17));
    }

    /**
     * Rebuilds both lists from the database on every call; for example, with stored suids ["3"]
     * and users with suids 3 and 5, the user with suid 3 goes to selectedUsers and the one with 5
     * to unselectedUsers. If there are no users or the stored list is null, both lists stay empty.
     */
    private void refreshUsers() {
        if (account != null) {
            selectedUsers = new ArrayList();
            unselectedUsers = new ArrayList();
            selectedSuids = SpHelper.getSupportOfflineMeasureList();
            List<User> users = GreenDaoManager.getUsers(account.getUid());
            if (users != null && users.size() > 0 && selectedSuids != null) {
                for (User user : users) {
                    // A match needs String.valueOf(getSuid()) to equal an entry, because the
                    // stored list holds strings.
                    if (selectedSuids.contains(String.valueOf(user.getSuid()))) {
                        selectedUsers.add(user);
                    } else {
                        unselectedUsers.add(user);
                    }
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Connects the @BindView fields to the views of this activity's layout once the base
        // onCreate has run.
        ButterKnife.bind(this);
    }

    /**
     * Each header and its RecyclerView are visible only when the matching list is non-null and
     * non-empty; both lists are still refreshed afterwards, even when hidden.
     */
    private void refreshVisible() {
        boolean showVisible = (selectedUsers != null && selectedUsers.size() > 0);
        boolean hideVisible = (unselectedUsers != null && unselectedUsers.size() > 0);

        llOfflineMeasureSupport.setVisibility(showVisible
                ? View.VISIBLE
                : View.GONE);
        llOfflineMeasureNoSupport.setVisibility(hideVisible
                ? View.VISIBLE
                : View.GONE);

        rcyShow.setVisibility(showVisible
                ? View.VISIBLE
                : View.GONE);
        rcyHide.setVisibility(hideVisible
                ? View.VISIBLE
                : View.GONE);

        refreshShowList();
        refreshHideList();
    }

    private void removeUser(User user) {
        setUserChecked(false, user);
    }

    /**
     * visible true moves the user from unselected to selected and adds its suid; false removes the
     * suid and moves the user to the top of the unselected list. The suid list and both user lists
     * change together so they stay in step, then the whole screen is redrawn.
     */
    private void setUserChecked(boolean visible, User user) {

        if (!visible) {
            selectedSuids.remove(String.valueOf(user.getSuid()));
            selectedUsers.remove(user);
            unselectedUsers.add(0, user);

        } else {
            selectedSuids.add(String.valueOf(user.getSuid()));
            unselectedUsers.remove(user);
            selectedUsers.add(user);
        }
        refreshVisible();
    }

    private void refreshHideList() {
        setupUserRecyclerView(hideAdapter, rcyHide, unselectedUsers, false,
                (buttonView, user, isChecked) -> onSupportChecked(buttonView, user, isChecked));
    }

    private void refreshShowList() {
        setupUserRecyclerView(showAdapter, rcyShow, selectedUsers, true,
                (buttonView, user, isChecked) -> onHideChecked(buttonView, user, isChecked));
    }

    /**
     * Only an uncheck acts: confirming removes the user from the selection, and the other dialog
     * callback sets the box back to checked so the row matches the unchanged data.
     */
    private void onHideChecked(CompoundButton buttonView, User user, boolean isChecked) {
        if (!isChecked) {
            dialogHelper.showAlertDialog(confirmDialog, () -> removeUser(user), () -> buttonView.setChecked(true));
        }
    }

    /**
     * Only a check acts. Once 8 or more suids are selected, both dialog callbacks reset the box to
     * unchecked and nothing moves; for example, with 7 selected a check makes 8, and the next
     * check is refused.
     */
    private void onSupportChecked(CompoundButton buttonView, User user, boolean isChecked) {
        if (isChecked) {
            if (selectedSuids.size() >= 8) {
                dialogHelper.showConditionalDialog(limitDialog, true, () -> buttonView.setChecked(false), () ->
                        buttonView.setChecked(false));
                return;
            }
            setUserChecked(true, user);
        }
    }

    /**
     * Passes isShow, account.getMsuid(), the list and the listener to a new adapter and attaches
     * it with a vertical LinearLayoutManager; with a null account the RecyclerView is left
     * untouched.
     */
    private void setupUserRecyclerView(OfflineMeasureSetAdapter adapter, RecyclerView rcy,
                                       List users,
                                       boolean isShow,
                                       OfflineMeasureSetAdapter.OnCheckedChangeListener checkedChangeListener) {
        if (account == null) {
            return;
        }
        if (adapter == null) {
            adapter = new OfflineMeasureSetAdapter(isShow, account.getMsuid(), users, checkedChangeListener);

            rcy.setLayoutManager(new LinearLayoutManager(this));
            rcy.setAdapter(adapter);
        } else {
            adapter.setNewData(users);
        }
    }

    /**
     * Handle the system back button
     */
    @Override
    public void onBackPressedSupport() {
        // Writes selectedSuids as JSON under SETTING_USER_SUPPORT_OFFLINE_MEASURE only on this
        // path, so leaving the screen any other way keeps the previously stored list. It then
        // posts two WeightListItem events with fixed codes and -1L.
        super.onBackPressedSupport();
        SpHelper.putString("SETTING_USER_SUPPORT_OFFLINE_MEASURE", GsonUtil.toJson2(selectedSuids));
        EventBus.getDefault().post(new WeightListItem(7856, -1L));
        EventBus.getDefault().post(new WeightListItem(789, -1L));
    }

    @Override
    public void setupActivityComponent(@NonNull AppComponent appComponent) {

    }

    @Override
    protected void onDestroy() {
        // Dismisses any dialog still showing and drops the references before the base teardown
        // runs.
        if (confirmDialog != null) {
            confirmDialog.dismiss();
        }
        confirmDialog = null;
        if (limitDialog != null) {
            limitDialog.dismiss();
        }
        limitDialog = null;
        super.onDestroy();
    }
}
