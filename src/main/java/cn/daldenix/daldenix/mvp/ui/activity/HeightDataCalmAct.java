/*
 * Shows locally stored height records for the account and lets the user either claim one record
 * for a family member or delete a batch of them. A row's claim button remembers the row and opens
 * a bottom sheet of members. Picking a member, or adding one through FillUserInfoActivity, sets
 * the record's suid and sends it to the presenter. Ticking rows drives a select bar whose state is
 * recomputed in onItemSelected. The presenter reports back through onUserOperatingSuccess, where
 * code 3 finishes a batch delete and any other code finishes a claim. Both paths update GreenDao
 * and post a WeightListItem event.
 */
package cn.daldenix.daldenix.mvp.ui.activity;

import listener.ItemSelectListener;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.daldenix.daldenix.R;
import cn.daldenix.daldenix.app.base.SuperActivity;
import cn.daldenix.daldenix.app.base.WeightListItem;
import cn.daldenix.daldenix.app.utils.AccountHelper;
import cn.daldenix.daldenix.app.utils.SpHelper;
import cn.daldenix.daldenix.app.utils.ThemeColorUtils;
import cn.daldenix.daldenix.app.utils.ViewHelper;
import cn.daldenix.daldenix.dao.GreenDaoManager;
import cn.daldenix.daldenix.mvp.model.entity.AccountInfo;
import cn.daldenix.daldenix.mvp.model.entity.HeightInfo;
import cn.daldenix.daldenix.mvp.model.entity.User;
import cn.daldenix.daldenix.mvp.model.entity.WeightInfo;
import cn.daldenix.daldenix.mvp.model.response.RegisterOrLoginResponse;
import cn.daldenix.daldenix.mvp.model.response.UserOperatingResponse;
import cn.daldenix.daldenix.mvp.presenter.UserPresenter;
import cn.daldenix.daldenix.mvp.ui.adapter.AberrantDataUserAdapter;
import cn.daldenix.daldenix.mvp.ui.adapter.HeightClamAdapter;
import cn.daldenix.daldenix.widget.RcyLine;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.jess.arms.di.component.AppComponent;

import app.manager.ClientDataAuthManager;

import component.DaggerActivityComponent;

import api.ActivityView;

import logging.Logger;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import module.UserModule;

public class HeightDataCalmAct extends SuperActivity<UserPresenter> implements ActivityView, ItemSelectListener {

    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.tool_right_tv)
    TextView toolRightTv;

    @BindView(R.id.tool_bar_img)
    ImageView toolBarImg;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.height_select_all)
    AppCompatTextView heightSelectAll;
    @BindView(R.id.height_cancel)
    AppCompatTextView heightCancel;
    @BindView(R.id.height_select_root)
    ConstraintLayout heightSelectRoot;
    @BindView(R.id.height_clam_rcy)
    RecyclerView heightClamRcy;
    @BindView(R.id.height_clam_del_btn)
    AppCompatButton heightClamDelBtn;
    private BottomSheetDialog sheetDialog;
    private HeightClamAdapter heightClamAdapter;
    private AccountInfo accountInfo;
    private RecyclerView sheetRecycler;
    private AberrantDataUserAdapter userAdapter;
    private AppCompatImageView sheetCloseBtn;
    private User user;
    private List<HeightInfo> heightInfos;
    /**
     * Record whose claim button was pressed last; the member sheet, the add-member result and the
     * claim success branch all read it, so it must be set before the sheet is shown.
     */
    private HeightInfo selectedHeight;
    /**
     * Adapter position of selectedHeight; -1 until a claim button is pressed, and the claim
     * success branch does nothing while it is -1.
     */
    private int selectedPosition = -1;
    private int themeColor;
    /**
     * Data ids sent in the last batch delete; it stays null until the delete button is first used,
     * which makes a code 3 callback before then a no-op.
     */
    private List deleteIds;

    /**
     * Mode 0 means no row is chosen, 1 means some are, and 2 means all are (see onItemSelected).
     * Every mode resets both bar labels, and modes 1 and 2 differ only in the select-all text
     * color.
     */
    private void updateSelectMode(int status) {
        Logger.debug("status : " + status);
        switch (status) {
            case 0:
                heightSelectRoot.setVisibility(View.GONE);
                heightSelectAll.setText(ViewHelper.getStringByName("all_select_key",this, R.string.all_select));
                heightSelectAll.setTextColor(themeColor);
                heightCancel.setText(ViewHelper.getStringByName("cancel",this, R.string.cancel));
                heightCancel.setTextColor(ContextCompat.getColor(this, R.color.colorWhite));
                // A white, disabled delete button in mode 0 keeps a delete from being sent with an
                // empty id list.
                heightClamDelBtn.setBackgroundDrawable(ThemeColorUtils.createRoundRectDrawable(ContextCompat.getColor(this, R.color.colorWhite), SizeUtils.dp2px(25)));
                heightClamDelBtn.setEnabled(false);
                break;
            case 1:
                heightSelectRoot.setVisibility(View.VISIBLE);
                heightSelectAll.setText(ViewHelper.getStringByName("all_select_key",this, R.string.all_select));
                heightSelectAll.setTextColor(themeColor);
                heightCancel.setText(ViewHelper.getStringByName("cancel",this, R.string.cancel));
                heightCancel.setTextColor(ContextCompat.getColor(this, R.color.colorWhite));

                heightClamDelBtn.setBackgroundDrawable(ThemeColorUtils.createRoundRectDrawable(Color.RED, SizeUtils.dp2px(25)));
                heightClamDelBtn.setEnabled(true);

                break;
            case 2:
                //全选
                heightSelectRoot.setVisibility(View.VISIBLE);
                heightSelectAll.setText(ViewHelper.getStringByName("all_select_key",this, R.string.all_select));
                heightSelectAll.setTextColor(ContextCompat.getColor(this, R.color.colorWhite));
                heightCancel.setText(ViewHelper.getStringByName("cancel",this, R.string.cancel));
                heightCancel.setTextColor(ContextCompat.getColor(this, R.color.colorWhite));

                heightClamDelBtn.setBackgroundDrawable(ThemeColorUtils.createRoundRectDrawable(Color.RED, SizeUtils.dp2px(25)));
                heightClamDelBtn.setEnabled(true);
        }
    }

    /**
     * Built once in initData and reused, so the height_clam_btn click only calls show(); the
     * dialog must exist before that listener can fire.
     */
    private void showUserSelectDialog() {
        sheetDialog = new BottomSheetDialog(this);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.fill_user_dia, null);
        AppCompatTextView title = dialogView.findViewById(R.id.dialog_title);
        title.setText(ViewHelper.getStringByName("claim_members_key",this,R.string.claim_members));
        sheetRecycler = dialogView.findViewById(R.id.sheet_recycler);
        sheetCloseBtn = dialogView.findViewById(R.id.sheet_close_btn);
        ThemeColorUtils.tintImageViewsWithContext(themeColor, this, sheetCloseBtn);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        sheetRecycler.setLayoutManager(layoutManager);

        // Members are loaded for the uid kept in SPUtils, not for accountInfo's uid.
        List<User> users = GreenDaoManager.getUsers(SPUtils.getInstance().getLong("uid"));
        //把正在使用的用户排列到第一位
        LinkedList<User> userList = new LinkedList<>();
        userList.addAll(users);
        // Needs accountInfo already loaded, which initData does before calling this method.
        moveActiveUserFirst(userList, accountInfo.getActive_suid());

        userAdapter = new AberrantDataUserAdapter(userList);
        sheetRecycler.setAdapter(userAdapter);
        sheetDialog.setContentView(dialogView);

        // Both listeners are attached once; later refreshes only swap the adapter's data.
        userAdapter.setOnItemClickListener((adapter, view, position) -> onUserSelected(adapter, view, position));
        sheetCloseBtn.setOnClickListener(view -> onAddUserClicked(view));

    }

    /**
     * Dismisses the sheet first so it closes even if the tapped item is null. The chosen member's
     * suid is written into selectedHeight, and the result comes back through
     * onUserOperatingSuccess.
     */
    private void onUserSelected(BaseQuickAdapter adapter, View view, int position) {
        if (sheetDialog != null) {
            sheetDialog.dismiss();
        }
        User user = userAdapter.getItem(position);
        if (user != null) {
            selectedHeight.setSuid(user.getSuid());
            mPresenter.updateHeightData(selectedHeight);
        }
    }

    /**
     * Request code 65 must match the case handled in onActivityResult, which finishes the claim
     * once a member has been added.
     */
    private void onAddUserClicked(View view) {
        sheetDialog.dismiss();
        Intent intent = new Intent(getActivity(), FillUserInfoActivity.class);
        intent.putExtra("type", 894);
        startActivityForResult(intent, 65);
    }

    /**
     * Only the claim button inside a row is handled; the position is saved so the success callback
     * can remove that exact row.
     */
    private void onHeightChildClicked(BaseQuickAdapter adapter, View view, int position) {
        switch (view.getId()) {
            case R.id.height_clam_btn:
                selectedPosition = position;
                selectedHeight = heightClamAdapter.getItem(position);
                sheetDialog.show();
        }
    }

    @Override
    public void onItemSelected(View view,int position) {
        // Example: states [true, false, true] give mode 1, [true, true] give mode 2, and [false,
        // false] or an empty list give mode 0.
        List<Boolean> chooseStates = heightClamAdapter.getChooseStates();
        Boolean boolTrue = true;
        if (chooseStates.contains(boolTrue) && chooseStates.contains(false)) {
            updateSelectMode(1);
        } else {
            if (chooseStates.contains(boolTrue)) {
                //全选
                updateSelectMode(2);
            } else {
                updateSelectMode(0);
            }
        }
    }

    @Override
    public void onWeightSuccess(WeightInfo weightInfo, int position) {

    }

    @Override
    public void onLoginSuccess(RegisterOrLoginResponse registerOrLoginResponse) {

    }

    @Override
    public void onUserOperatingSuccess(UserOperatingResponse response, int code) {
        // Code 3 answers the batch delete sent from the delete button; any other code is treated
        // as the answer to a claim.
        switch (code) {
            case 3:
                if (deleteIds != null) {
                    List<HeightInfo> data = heightClamAdapter.getData();
                    ArrayList<HeightInfo> newDataList = new ArrayList<>();
                    // Rows whose id was deleted are dropped and the rest are copied in order, so
                    // after setNewData the list holds exactly the rows that were not chosen.
                    for (int i = 0; i < data.size(); i++) {
                        String dataid = data.get(i).getData_id();
                        if (deleteIds.contains(dataid)) {
                           // The local copy is looked up with suid 0L, the same value passed to
                           // deleteHeightDataList; if no local row matches, the row still leaves
                           // the list but nothing is written.
                           HeightInfo selectedHeight = GreenDaoManager.getHeightByDataIdAndSuid(data.get(i).getData_id(), 0L);
                           if (selectedHeight!=null){
                               Logger.debug("数据库查询：" + selectedHeight.toString());
                               selectedHeight.setIs_deleted(1L);
                               selectedHeight.setSys(0);
                               GreenDaoManager.updateHeight(selectedHeight);
                               // Posted once per matched record, so deleting three rows sends
                               // three events.
                               EventBus.getDefault().post(new WeightListItem(75,-1L));
                           }
                        } else {
                            newDataList.add(data.get(i));
                        }
                    }
                    heightClamAdapter.setNewData(newDataList);
                    // Clearing the ids keeps a later code 3 callback from removing rows a second
                    // time.
                    deleteIds.clear();
                    updateSelectMode(0);
                }
                break;
            default:
                // Sys is reset to 0 and the record is saved before the row is removed, so the
                // local copy keeps the new suid.
                if (selectedPosition != -1) {
                    selectedHeight.setSys(0);
                    GreenDaoManager.updateHeight(selectedHeight);
                    heightClamAdapter.remove(selectedPosition);
                    EventBus.getDefault().post(new WeightListItem(75,-1L));
                    // Only a record now owned by the account's msuid is passed on to
                    // ClientDataAuthManager, together with its device id.
                    if (accountInfo!=null && accountInfo.getMsuid()!=null && accountInfo.getMsuid().equals(selectedHeight.getSuid()))
                    ClientDataAuthManager.getInstance().logInvalidPostData(selectedHeight,selectedHeight.getDevice_id());
                }
        }
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public void showMessage(@NonNull String message) {

    }

    @Override
    public void setupActivityComponent(AppComponent appComponent) {
        DaggerActivityComponent
                .builder()
                .appComponent(appComponent)
                .userModule(new UserModule(this))
                .build()
                .injectHeightDataCalmAct(this);
    }

    @Override
    public int initView(Bundle bundle) {
        // The theme is set here, before the returned layout is inflated, so themed attributes
        // apply to the views.
        setTheme(ThemeColorUtils.getThemeStyleRes(SpHelper.getThemeColorId()));

        Window window = this.getWindow();
        // setStatusBarColor only takes effect when the translucent status flag is off and the
        // window draws the system bar backgrounds.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(ContextCompat.getColor(this, R.color.white1));
        return R.layout.act_data_calam;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // themeColor and accountInfo are read first because updateSelectMode and
        // showUserSelectDialog both depend on them.
        themeColor = SpHelper.getThemeColor();
        toolbarTitle.setText(ViewHelper.getStringByName("data_claim",this,R.string.data_claim));
        heightClamDelBtn.setText(ViewHelper.getStringByName("delete",this,R.string.delete));
        accountInfo = AccountHelper.loadAccount();
        user = GreenDaoManager.getUser(accountInfo.getUid(), accountInfo.getActive_suid());
        // The sheet must exist before the adapter's claim listener can call show() on it.
        showUserSelectDialog();
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        heightClamRcy.setLayoutManager(layoutManager);
        updateSelectMode(0);
        RcyLine rcyLine = new RcyLine(this, 0);
        heightClamRcy.addItemDecoration(rcyLine);
        heightInfos = GreenDaoManager.getDeletedHeights(accountInfo.getUid());
        // Every row starts unticked, which matches the mode 0 set just above.
        for (HeightInfo heightInfo : heightInfos) {
            heightInfo.setChoose(false);
        }
        heightClamAdapter = new HeightClamAdapter(heightInfos, this, accountInfo.getRuler_unit());
        heightClamAdapter.setOnItemChildClickListener((adapter, view, position) -> onHeightChildClicked(adapter, view, position));
        heightClamRcy.setAdapter(heightClamAdapter);
    }

    @Override
    public void showLoading() {
        com.jess.arms.mvp.a_2.d(this);
    }

    @Override
    public void hideLoading() {
        com.jess.arms.mvp.a_2.a(this);
    }

    @Override
    public void launchActivity(@NonNull Intent intent) {
        com.jess.arms.mvp.a_2.c(this, intent);
    }

    @Override
    public void killMyself() {
        com.jess.arms.mvp.a_2.b(this);
    }


    /**
     * Leaves the list unchanged if the first member is already active or if no member matches.
     * Example: suids [5, 8, 3] with activeId 3 remove index 2 and put it in front, giving [3, 5,
     * 8]. Only the first match is moved.
     */
    public void moveActiveUserFirst(LinkedList<User> userList, long activeId) {
        //把正在使用的用户放到第一个位置
        User user = userList.get(0);
        if (user.getSuid() != activeId) {
            for (int i = 0; i < userList.size(); i++) {
                if (activeId == userList.get(i).getSuid()) {
                    userList.addFirst(userList.remove(i));
                    break;
                }
            }
        }
    }


    @OnClick({R.id.height_select_all, R.id.height_cancel, R.id.height_clam_del_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.height_select_all:
                // Only the adapter flags change here; the bar state is expected to follow through
                // onItemSelected.
                heightClamAdapter.setAllChoose(true);
                break;
            case R.id.height_cancel:
                // Mode 2 is applied before the adapter's choose flags are cleared.
                updateSelectMode(2);
                heightClamAdapter.setAllChoose(false);
                break;

            case R.id.height_clam_del_btn:
                List<HeightInfo> data = heightClamAdapter.getData();
                // A new list is made on every press, so ids from an earlier delete never carry
                // over.
                deleteIds=new ArrayList<>();
                for (HeightInfo heightInfo : data) {
                    if (heightInfo.isChoose()) {
                        Logger.debug("delis.add(dataid)"+heightInfo.getData_id());
                        deleteIds.add(heightInfo.getData_id());
                    }
                }
                // Rows leave the screen only when code 3 comes back through
                // onUserOperatingSuccess; until then the adapter is unchanged.
                mPresenter.deleteHeightDataList(deleteIds,0L);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 65:
                if (resultCode == RESULT_OK) {
                    // The account is reloaded because the member just added may now be the active
                    // one. The sheet's list is rebuilt with that member first, and the record is
                    // claimed for the active suid.
                    accountInfo = AccountHelper.loadAccount();
                    List<User> users = GreenDaoManager.getUsers(SPUtils.getInstance().getLong("uid"));
                    //把正在使用的用户排列到第一位
                    LinkedList<User> userList = new LinkedList<>();
                    userList.addAll(users);
                    moveActiveUserFirst(userList, accountInfo.getActive_suid());
                    userAdapter.setNewData(userList);
                    selectedHeight.setSuid(accountInfo.getActive_suid());
                    mPresenter.updateHeightData(selectedHeight);
                }
                break;
        }
    }
}
