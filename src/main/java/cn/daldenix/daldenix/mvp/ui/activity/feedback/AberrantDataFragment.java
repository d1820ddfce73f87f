/*
 * Shows the weight records that GreenDaoManager.getDeletedWeights returns for the signed-in
 * account and lets the user tick them. Ticked records can be assigned to a user picked from a
 * bottom sheet, assigned to a new user through FillUserInfoActivity, or sent to
 * presenter.deleteWeightDataList after a confirm dialog. Selection state lives only in each
 * WeightInfo's choose flag inside the adapter's data, and hasSelection, getSelectedWeights and
 * isAllSelected re-scan that list on demand. onWeightSuccess, onActivityResult and
 * onUserOperatingSuccess then remove the handled records from the list using the checkedWeights or
 * selectedWeights snapshot taken when the action started.
 */
package cn.daldenix.daldenix.mvp.ui.activity.feedback;

import listener.ItemSelectListener;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.daldenix.daldenix.R;
import cn.daldenix.daldenix.app.base.SurperFragment;
import cn.daldenix.daldenix.app.base.WeightListItem;
import cn.daldenix.daldenix.app.utils.AccountHelper;
import cn.daldenix.daldenix.app.utils.DataUtil;
import cn.daldenix.daldenix.app.utils.DateTimeUtils;
import cn.daldenix.daldenix.app.utils.GsonUtil;
import cn.daldenix.daldenix.app.utils.LogUtils;
import cn.daldenix.daldenix.app.utils.SpHelper;
import cn.daldenix.daldenix.app.utils.ThemeColorUtils;
import cn.daldenix.daldenix.app.utils.ViewHelper;
import cn.daldenix.daldenix.dao.GreenDaoManager;
import cn.daldenix.daldenix.mvp.model.entity.AccountInfo;
import cn.daldenix.daldenix.mvp.model.entity.Balance;
import cn.daldenix.daldenix.mvp.model.entity.User;
import cn.daldenix.daldenix.mvp.model.entity.WeightInfo;
import cn.daldenix.daldenix.mvp.model.response.RegisterOrLoginResponse;
import cn.daldenix.daldenix.mvp.model.response.UserOperatingResponse;
import cn.daldenix.daldenix.mvp.presenter.UserPresenter;
import cn.daldenix.daldenix.mvp.ui.activity.FillUserInfoActivity;
import cn.daldenix.daldenix.mvp.ui.adapter.AberrantAdapter;
import cn.daldenix.daldenix.mvp.ui.adapter.AberrantWeightDataUserAdapter;
import cn.daldenix.daldenix.widget.RcyLine;

import com.afollestad.materialdialogs.MaterialDialog;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.jess.arms.di.component.AppComponent;

import device.JsonKeys;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

import component.DaggerActivityComponent;

import api.ActivityView;

import logging.Logger;

import module.UserModule;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import advice.DialogHelper;

/**
 * Two listener paths exist: onItemClick serves the user bottom sheet, while taps on record rows
 * reach the private onItemSelected through a lambda; the interface methods onItemSelected(View,
 * int), onClick and setData do nothing.
 */
public class AberrantDataFragment extends SurperFragment<UserPresenter> implements ActivityView, ItemSelectListener, BaseQuickAdapter.OnItemClickListener, View.OnClickListener {


    /**
     * The seven bound fields are assigned by AberrantDataFragment_ViewBinding and set back to null
     * by its unbind, so they can only be used between those two points.
     */
    @BindView(R.id.data_claim_iv)
    AppCompatImageView dataClaimIv;
    @BindView(R.id.data_cancel_all_iv)
    AppCompatImageView dataCancelAllIv;
    @BindView(R.id.data_delete_iv)
    AppCompatImageView dataDeleteIv;
    @BindView(R.id.rcy_data_claim)
    RecyclerView rcyDataClaim;
    @BindView(R.id.data_cancel_all_btn)
    AppCompatTextView dataCancelAllBtn;
    @BindView(R.id.data_claim_btn)
    AppCompatTextView dataClaimBtn;
    @BindView(R.id.data_delete_btn)
    AppCompatTextView dataDeleteBtn;
    /**
     * Read once in initData; updateActionColors puts it back whenever something is ticked again.
     */
    private int themeColor;
    /**
     * Backing list handed to aberrantAdapter; clear, add and removeAll act on it before setNewData
     * refreshes the rows.
     */
    private List<WeightInfo> weights;

    /**
     * Created lazily by getDialogHelper on first use.
     */
    private DialogHelper dialogHelper;
    private AccountInfo account;

    private BottomSheetDialog userSheet;
    private MaterialDialog confirmDialog;
    /**
     * Snapshot of the ticked records sent for deletion by submitSelection; onUserOperatingSuccess
     * removes these from the list and from the database.
     */
    private List<WeightInfo> selectedWeights;
    /**
     * Snapshot of the ticked records taken when an assignment starts, in onItemClick or
     * openFillUserInfo; onWeightSuccess and onActivityResult remove exactly these.
     */
    private List<WeightInfo> checkedWeights;
    /**
     * Users from the database, without the blank "add user" entry; openFillUserInfo checks its
     * size against the limit of 24.
     */
    private List<User> userList;
    private AberrantWeightDataUserAdapter userSheetAdapter;
    private AberrantAdapter aberrantAdapter;
    /**
     * Data ids collected alongside selectedWeights; the only check on it is whether it is empty.
     */
    private ArrayList<String> selectedIds;
    private RecyclerView userSheetRecycler;
    private long lastRefreshTime;
    /**
     * User picked in the sheet by onItemClick and read later by onWeightSuccess; null until the
     * first pick.
     */
    private User targetUser;

    public static AberrantDataFragment newInstance() {
        AberrantDataFragment fragment = new AberrantDataFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_aberrant_data, container, false);
    }

    /**
     * The order matters: the account must load before the records and the user sheet that use its
     * uid, and every record is ticked before the adapter is built.
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        //订阅
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        themeColor = SpHelper.getThemeColor();
        dataClaimIv.setColorFilter(themeColor);
        dataCancelAllIv.setColorFilter(themeColor);
        dataDeleteIv.setColorFilter(themeColor);

        // The cancel_all label fits the all-ticked start state; onViewClicked later compares the
        // button text with this same string, so the label also serves as the toggle's state.
        dataClaimBtn.setText(ViewHelper.getStringByName("claim_key", getContext(), R.string.claim_key));
        dataDeleteBtn.setText(ViewHelper.getStringByName("delete", getContext(), R.string.delete));
        dataCancelAllBtn.setText(ViewHelper.getStringByName("cancel_all", getContext(), R.string.cancel_all));

        account = AccountHelper.loadAccount();
        selectedWeights = new ArrayList<>();
        weights = GreenDaoManager.getDeletedWeights(account.getUid());
        // Ticking happens before setupAdapter, so the first render already shows every row as
        // chosen.
        selectAll(true);
        setupAdapter();
        setupUserSheet();
        if (System.currentTimeMillis() - lastRefreshTime > 1000 * 3) {
            lastRefreshTime = System.currentTimeMillis();

        }
    }

    /**
     * Stops at the first ticked record; an empty list returns false, which keeps the claim and
     * delete actions inactive.
     */
    private boolean hasSelection() {
        List<WeightInfo> data = aberrantAdapter.getData();
        for (WeightInfo item : data) {
            if (item.isChoose()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Both lists are rebuilt on every call so an earlier submission can't leak in. With three rows
     * and rows 1 and 3 ticked, selectedWeights holds two records and the presenter gets those two;
     * with none ticked the presenter is not called.
     */
    private void submitSelection() {
        List<WeightInfo> weightInfoList = aberrantAdapter.getData();
        selectedIds = new ArrayList<>();
        selectedWeights = new ArrayList<>();
        for (WeightInfo weight : weightInfoList) {
            if (weight.isChoose()) {
                selectedWeights.add(weight);
                selectedIds.add(weight.getData_id());
            }
        }
        if (!selectedIds.isEmpty()) {
            presenter.deleteWeightDataList(selectedWeights);
        }
    }

    /**
     * Finds the dialog's design_bottom_sheet container and clears its background so the rounded
     * drawable of the content shows through. A true argument makes the behavior non-hideable. A
     * missing sheet or container returns with no change.
     */
    private void configureSheet(BottomSheetDialog sheet, boolean hideable) {
        if (sheet == null) return;
        View bottomSheet = sheet.getDelegate().findViewById(R.id.design_bottom_sheet);
        if (bottomSheet == null) return;
        bottomSheet.setBackgroundColor(Color.TRANSPARENT);
        if (hideable) {
            BottomSheetBehavior<View> behavior = BottomSheetBehavior.from(bottomSheet);
            behavior.setHideable(false);
        }
    }


    /**
     * Returns a new list in adapter order on each call, so later changes to the adapter don't
     * alter a snapshot already taken.
     */
    private List<WeightInfo> getSelectedWeights() {
        List<WeightInfo> items2 = new ArrayList<>();
        List<WeightInfo> items = aberrantAdapter.getData();
        for (WeightInfo i : items) {
            if (i.isChoose()) {
                items2.add(i);
            }
        }
        return items2;
    }

    private DialogHelper getDialogHelper() {
        if (dialogHelper == null) {
            dialogHelper = new DialogHelper(getHostActivity());
        }
        return dialogHelper;
    }

    /**
     * Only database users count toward the limit of 24, not the blank entry, and a null userList
     * skips the check. The ticked records travel to the new activity as JSON, and the request code
     * 778 is what onActivityResult matches.
     */
    private void openFillUserInfo() {
        if (userList != null && userList.size() >= 24) {
            ToastUtils.showShort(ViewHelper.getAppString(R.string.the_number_of_users_added_has_reached_the_upper_limit));
            return;
        }
        userSheet.dismiss();
        // Taken before the launch so onActivityResult removes the same records that were sent.
        checkedWeights = getSelectedWeights();

        Intent intent = new Intent(getHostActivity(), FillUserInfoActivity.class);
        intent.putExtra("type", 56);
        intent.putExtra(JsonKeys.valueWeightListKey, GsonUtil.toJson2(checkedWeights));
        startActivityForResult(intent, 778);
    }

    /**
     * The first call builds the adapter, layout manager and 0.5 dp divider and wires row taps;
     * later calls only swap in the current weights.
     */
    private void setupAdapter() {
        if (aberrantAdapter == null) {
            aberrantAdapter = new AberrantAdapter(weights, account.getWeight_unit());
            rcyDataClaim.setLayoutManager(new LinearLayoutManager(getContext()));
            RcyLine rcyLine = new RcyLine(getHostActivity(), 0, SizeUtils.dp2px(0.5f), Color.parseColor("#f4f4f4"));
            rcyDataClaim.addItemDecoration(rcyLine);
            rcyDataClaim.setAdapter(aberrantAdapter);
            aberrantAdapter.setOnItemClickListener((adapter, view, position) -> AberrantDataFragment.this.onItemSelected(adapter, view, position));
        } else {
            aberrantAdapter.setNewData(weights);
        }
    }

    /**
     * Rebuilds the dialog each time it runs, replacing any earlier userSheet.
     */
    private void setupUserSheet() {
        userSheet = new BottomSheetDialog(getContext());
        View view = LayoutInflater.from(getContext()).inflate(R.layout.bottom_user, null);
        userSheetRecycler = view.findViewById(R.id.rcy_user);
        AppCompatTextView title = view.findViewById(R.id.tv_title);
        AppCompatTextView title1 = view.findViewById(R.id.title);
        title1.setText(ViewHelper.getAppString(R.string.cancel));
        title.setText(ViewHelper.getAppString(R.string.assign_to_the_number));
        LinearLayoutCompat content_rl = view.findViewById(R.id.content_rl);

        Drawable createTopLeftRightDrawable = ThemeColorUtils.createTopLeftRightDrawable(Color.WHITE, SizeUtils.dp2px(12));
        content_rl.setBackground(createTopLeftRightDrawable);

        userList = GreenDaoManager.getUsers(account.getUid());
        // the trailing empty User is the "add user" entry
        LinkedList<User> emptyList = new LinkedList<>();
        emptyList.addAll(userList);
        // The blank entry is added last because onItemClick treats the last position as "add
        // user".
        emptyList.add(new User());
        // Only a matching user moves to the front, so the blank entry stays last as long as it is
        // not the match.
        moveActiveUserFirst(emptyList, account.getActive_suid());
        userSheetAdapter = new AberrantWeightDataUserAdapter(emptyList);

        userSheetRecycler.setAdapter(userSheetAdapter);
        userSheet.setContentView(view);
        WindowManager.LayoutParams layoutParams = userSheet.getWindow().getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        // For example, a 2000 px tall screen gives a 1000 px sheet.
        layoutParams.height = (int) (ScreenUtils.getScreenHeight() * 0.5f);
        userSheet.getWindow().setAttributes(layoutParams);
        // Runs after setContentView; if the container is still not found, configureSheet changes
        // nothing.
        configureSheet(userSheet, true);
        userSheetAdapter.setOnItemClickListener(this);
    }


    /**
     * Flips one record's flag, redraws that row, and keeps the toggle label in step: cancel_all
     * when every row is ticked, all_select otherwise.
     */
    private void onItemSelected(BaseQuickAdapter adapter, View view, int position) {
        WeightInfo weightInfo = aberrantAdapter.getItem(position);
        if (weightInfo != null) {
            weightInfo.setChoose(!weightInfo.isChoose());
            aberrantAdapter.notifyItemChanged(position);
            if (isAllSelected()) {
                dataCancelAllBtn.setText(ViewHelper.getStringByName("cancel_all", getContext(), R.string.cancel_all));
            } else {
                dataCancelAllBtn.setText(ViewHelper.getStringByName("all_select_key", getContext(), R.string.all_select));
            }
        }
        updateActionColors();
    }

    /**
     * Reached from the confirm dialog's yes button; the ticked records go to
     * presenter.deleteWeightDataList through submitSelection.
     */
    private void claimSelected() {
        submitSelection();
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * With nothing ticked, only the claim and delete icons turn grey and the cancel-all icon keeps
     * its tint; any selection restores the theme colour on all three.
     */
    private void updateActionColors() {
        if (!hasSelection()) {
            dataClaimIv.setColorFilter(0xffcccccc);
            dataDeleteIv.setColorFilter(0xffcccccc);

        } else {
            dataClaimIv.setColorFilter(themeColor);
            dataCancelAllIv.setColorFilter(themeColor);
            dataDeleteIv.setColorFilter(themeColor);
        }
    }


    /**
     * An empty list counts as all selected and returns true.
     */
    private boolean isAllSelected() {
        List<WeightInfo> weightInfos = aberrantAdapter.getData();
        for (WeightInfo weightInfo : weightInfos) {
            if (!weightInfo.isChoose()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Rebuilds weights from the response. The first pass keeps records that are not deleted, weigh
     * more than 0.01 kg and have a data id, and gives any missing or non-positive uid the
     * account's uid.
     */
    @Override
    public void onLoginSuccess(RegisterOrLoginResponse data) {
        weights.clear();
        List<String> uploadIds = new ArrayList<>();
        List<WeightInfo> weightList = data.getWeight_list();
        if (weightList != null) {
            for (WeightInfo weightInfo : weightList) {
                Logger.log("认领数据：" + weightInfo.toString());
                if (weightInfo.getIs_deleted() == 0 && weightInfo.getWeight_kg() > 0.01 && weightInfo.getData_id() != null) {
                    if (weightInfo.getUid() == null || weightInfo.getUid() <= 0) {
                        weightInfo.setUid(account.getUid());
                    }
                    uploadIds.add(weightInfo.getData_id());
                    weights.add(weightInfo);

                }
            }
        }
        // dataTime is the current time in milliseconds divided by 1000.
        long dataTime = System.currentTimeMillis() / 1000;
        List<WeightInfo> deletedWeights = GreenDaoManager.getDeletedWeights(account.getUid());
        // The second pass also adds records the first pass skipped, but only when the measured
        // time is within 25 of dataTime. With dataTime 1000, a record at 980 (gap 20) is added and
        // one at 970 (gap 30) is not. The database result is only checked for null.
        if (deletedWeights != null && weightList != null) {
            for (WeightInfo weightInfo : weightList) {
                if (!uploadIds.contains(weightInfo.getData_id())) {
                    if (Math.abs(dataTime - weightInfo.getMeasured_time()) < 25) {
                        weights.add(weightInfo);
                    }
                }
            }
        }
        selectAll(true);
        // Newest first: comparing records at 100 and 200 returns 200 − 100 = 100, so the record at
        // 200 sorts ahead.
        Collections.sort(weights, (Comparator<WeightInfo>) (currentWeight, lastWeight) -> (int) (lastWeight.getMeasured_time() - currentWeight.getMeasured_time()));
        aberrantAdapter.setNewData(weights);
    }

    /**
     * Changes only the flags; callers must refresh the adapter themselves. A null list is ignored.
     */
    private void selectAll(boolean flag) {
        if (weights != null) {
            for (WeightInfo item : weights) {
                item.setChoose(flag);
            }
        }
    }

    /**
     * Claim and delete do nothing without a selection. Cancel-all decides its direction from the
     * button's current text, compared ignoring case.
     */
    @OnClick({R.id.data_delete_ll, R.id.data_cancel_all_ll, R.id.data_claim_ll})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.data_claim_ll:
                if (hasSelection()) {
                    userSheet.show();
                }
                break;
            case R.id.data_cancel_all_ll:
                String button01Title = dataCancelAllBtn.getText().toString();
                if (button01Title.equalsIgnoreCase(ViewHelper.getStringByName("cancel_all", getContext(), R.string.cancel_all))) {
                    dataCancelAllBtn.setText(ViewHelper.getStringByName("all_select_key", getContext(), R.string.all_select));
                    selectAll(false);
                } else {
                    dataCancelAllBtn.setText(ViewHelper.getStringByName("cancel_all", getContext(), R.string.cancel_all));
                    selectAll(true);
                }
                updateActionColors();
                aberrantAdapter.notifyDataSetChanged();
                break;
            case R.id.data_delete_ll:
                if (hasSelection()) {
                    confirmDelete();
                }
                break;
        }
    }

    /**
     * The yes button runs claimSelected, and cancel passes no action.
     */
    private void confirmDelete() {
        getDialogHelper().showTwoButtonDialog(confirmDialog, false, "", ViewHelper.getAppString(R.string.claim_tip),
                ViewHelper.getAppString(R.string.yes), ViewHelper.getAppString(R.string.cancel), () -> claimSelected(), null);
    }

    /**
     * When the picked user's suid matches the account's msuid, a clone of each checked record with
     * that same suid goes out as event 705. Any exception in that block, including a null
     * targetUser, is logged, and the removal below still runs.
     */
    @Override
    public void onWeightSuccess(WeightInfo data, int code) {
        ToastUtils.showShort(ViewHelper.getStringByName("claim_success_key", getContext(), R.string.claim_success_key));
        try {
            if (targetUser.getSuid() != null && targetUser.getSuid().equals(account.getMsuid())) {
                if (checkedWeights != null) {
                    for (WeightInfo weightInfo : checkedWeights) {
                        if (weightInfo.getSuid() != null && weightInfo.getSuid().equals(account.getMsuid())) {
                            EventBus.getDefault().post(new WeightListItem(705, weightInfo.clone()));
                        }
                    }
                }
            }
        } catch (Exception e) {
            LogUtils.verbose(logTag, "写入fitbit失败" + e.getLocalizedMessage());
        }
        weights.removeAll(checkedWeights);
        aberrantAdapter.setNewData(weights);
        // Event 132 is posted with -1 as its value.
        EventBus.getDefault().post(new WeightListItem(132, -1L));
        updateActionColors();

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
    public void showMessage(String message) {

    }

    @Override
    public void launchActivity(Intent intent) {
        ActivityView.super.launchActivity(intent);
    }

    @Override
    public void killMyself() {
        ActivityView.super.killMyself();
    }

    /**
     * Boxes activeSuid so a null suid compares as unequal instead of throwing. Returning right
     * after the move avoids indexing a list that has just shifted. For example, [A(1), B(2), C(3)]
     * with activeSuid 3 becomes [C, A, B]; with no match the list stays unchanged.
     */
    public void moveActiveUserFirst(LinkedList<User> users, long activeSuid) {
        int size = users.size();
        for (int i = 0; i < size; i++) {
            if (Long.valueOf(activeSuid).equals(users.get(i).getSuid())) {
                User user = users.remove(i);
                users.addFirst(user);
                return;
            }
        }
    }

    /**
     * Builds the component with a UserModule wrapping this fragment as its view, then injects this
     * fragment.
     */
    @Override
    public void setupFragmentComponent(AppComponent appComponent) {
        DaggerActivityComponent.builder().appComponent(appComponent)
                .userModule(new UserModule(this))
                .build()
                .injectAberrantDataFragment(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 778 with RESULT_OK counts. Event 126 is posted once the list is empty.
        if (requestCode == 778 && resultCode == Activity.RESULT_OK) {
            if (aberrantAdapter != null) {
                weights.removeAll(checkedWeights);
                aberrantAdapter.setNewData(weights);
                if (weights.size() <= 0) {
                    EventBus.getDefault().post(new WeightListItem(126, -1L));
                }
            }
        }
    }

    /**
     * Balances the registration made in initData.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Delivered on the main thread; code 56 finishes the host activity and any other code is
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFinishEvent(WeightListItem weightListItem) {
        switch (weightListItem.getCode()) {
            case 56:
                getHostActivity().finish();
                break;
        }
    }

    @Override
    public void setData(Object data) {

    }

    @Override
    public void onItemSelected(View view, int position) {

    }

    /**
     * The last position opens the add-user flow. Otherwise each ticked record gets the picked
     * user's suid, a recalculated weight, calc type 3, a linked Balance moved to the same suid
     * when one exists, and its date fields filled. All of this is saved locally before
     * presenter.updateWeightList runs.
     */
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        userSheet.dismiss();
        if (position == adapter.getItemCount() - 1) {
            openFillUserInfo();
            return;
        }
        targetUser = userSheetAdapter.getItem(position);
        if (targetUser == null) {
            return;
        }
        checkedWeights = getSelectedWeights();
        for (WeightInfo i : checkedWeights) {
            i.setSuid(targetUser.getSuid());
            //校准体脂率一次，保存到数据库
            DataUtil.saveCalculatedWeight(i, targetUser, account.getBfa_type(), null);
            ///认领完成后，数据类型才是真正的类型
            i.setData_calc_type(3);
            if (!StringUtils.isEmpty(i.getBalance_data_id())) {
                Balance balance = GreenDaoManager.getBalance(i.getBalance_data_id());
                if (balance != null) {
                    balance.setSuid(targetUser.getSuid());
                    GreenDaoManager.saveBalance(balance);
                }
            }
            DateTimeUtils.fillWeightDates(i);

            GreenDaoManager.saveOrUpdateWeight(i);
        }
        LogUtils.verbose(logTag, " checkedWeights " + checkedWeights);
        presenter.updateWeightList(checkedWeights);
    }

    /**
     * Removes the submitted records straight from the adapter's list, unticks the rest, then
     * deletes those records by data id from the database.
     */
    @Override
    public void onUserOperatingSuccess(UserOperatingResponse response, int operation) {
        List<WeightInfo> weightInfos = aberrantAdapter.getData();
        weightInfos.removeAll(selectedWeights);
        for (WeightInfo weightInfo : weightInfos) {
            weightInfo.setChoose(false);
        }
        aberrantAdapter.setNewData(weightInfos);
        for (WeightInfo i : selectedWeights) {
            GreenDaoManager.deleteWeightByDataId(i.getData_id());
        }
        updateActionColors();
        dataClaimBtn.setText(ViewHelper.getStringByName("choose", getContext(), R.string.choose));
        EventBus.getDefault().post(new WeightListItem(132, -1L));
        // Once nothing is left, the host activity finishes.
        if (aberrantAdapter.getData().size() <= 0) {
            getHostActivity().finish();
        }
    }

    /**
     * Clears every choose flag before the superclass teardown, so a later view starts with nothing
     * ticked.
     */
    @Override
    public void onDestroyView() {
        if (aberrantAdapter != null) {
            List<WeightInfo> data = aberrantAdapter.getData();
            for (WeightInfo weightInfo : data) {
                weightInfo.setIsChoose(false);
            }
            aberrantAdapter.notifyDataSetChanged();
        }
        super.onDestroyView();
    }
}
