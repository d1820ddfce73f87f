/*
 * Runs a two-step weighing flow that works out a baby's weight as the difference between an
 * adult's stable reading and the adult-plus-baby reading on a connected scale. Readings arrive on
 * two listener paths: onReceiveMeasureStepData for ICDevice callbacks and onReceiveWeightData for
 * ConnectedDevice callbacks. Both paths advance the shared step field (0 adult alone, 1 adult with
 * baby, 3 result produced), move the highlight in the three-row mode list and write the same
 * adult, baby and result WeightInfo fields. If the result is within 2 kg of the record
 * GreenDaoManager returns for the current member, or no positive record exists, it is saved and
 * uploaded at once; otherwise a popup opens after 3 seconds so the user can pick a member, create
 * one or discard it. The again button reruns loadUserData to restart the flow, and upload success
 * reported through onWeightSuccess clears the result's sync flag.
 */
package cn.daldenix.daldenix.mvp.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import bluetooth.ConnectStateListener;
import bluetooth.ConnectedDevice;
import bluetooth.ConnectionState;
import bluetooth.DeviceDelegate;
import bluetooth.ScaleDeviceManager;
import app.calc.BmiUtils;
import app.calc.BodyUnits;
import app.calc.WeightFormatter;
import cn.daldenix.daldenix.R;
import cn.daldenix.daldenix.app.base.SuperActivity;
import cn.daldenix.daldenix.app.base.WeightListItem;
import cn.daldenix.daldenix.app.utils.AccountHelper;
import cn.daldenix.daldenix.app.utils.CryptoUtils;
import cn.daldenix.daldenix.app.utils.DataUtil;
import cn.daldenix.daldenix.app.utils.DateTimeUtils;
import cn.daldenix.daldenix.app.utils.SpHelper;
import cn.daldenix.daldenix.app.utils.StatusBarUtils;
import cn.daldenix.daldenix.app.utils.ThemeColorUtils;
import cn.daldenix.daldenix.app.utils.VibrationUtils;
import cn.daldenix.daldenix.app.utils.ViewHelper;
import cn.daldenix.daldenix.dao.GreenDaoManager;
import cn.daldenix.daldenix.mvp.model.entity.AccountInfo;
import cn.daldenix.daldenix.mvp.model.entity.BabyModeInfo;
import cn.daldenix.daldenix.mvp.model.entity.BindInfo;
import cn.daldenix.daldenix.mvp.model.entity.User;
import cn.daldenix.daldenix.mvp.model.entity.WeightInfo;
import cn.daldenix.daldenix.mvp.model.response.RegisterOrLoginResponse;
import cn.daldenix.daldenix.mvp.model.response.UserOperatingResponse;
import cn.daldenix.daldenix.mvp.presenter.UserPresenter;
import cn.daldenix.daldenix.mvp.ui.adapter.BabyModeAdapter;
import cn.daldenix.daldenix.mvp.ui.adapter.SaveWeightUserAdapter;
import cn.daldenix.daldenix.widget.BubblePopup;
import cn.daldenix.daldenix.widget.NoScrollRecycleView;
import cn.daldenix.daldenix.widget.RecycleViewDivider;
import cn.galvilio.icdevicemanager.model.data.ICWeightCenterData;
import cn.galvilio.icdevicemanager.model.data.ICWeightData;
import cn.galvilio.icdevicemanager.model.device.ICDevice;
import cn.galvilio.icdevicemanager.model.device.ICDeviceInfo;
import cn.galvilio.icdevicemanager.model.other.ICConstant;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jess.arms.di.component.AppComponent;
import com.tencent.mars.xlog.Log;

import component.DaggerActivityComponent;
import api.ActivityView;
import logging.Logger;
import app.manager.ScaleUserManager;
import module.UserModule;
import action.ActionInfo;
import app.ui.WeightUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * ScaleDeviceManager holds this activity as a weight listener and a connection listener from
 * initData until onDestroy, so scale callbacks reach it only during that span.
 */
public class KeepBabyMeasureModeActivity extends SuperActivity<UserPresenter> implements ActivityView, DeviceDelegate, ConnectStateListener {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.tool_bar_text)
    TextView toolRightTv;

    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.tool_bar_img)
    ImageView toolBarImg;
    @BindView(R.id.cl_again)
    ConstraintLayout clAgain;
    @BindView(R.id.btn_again)
    AppCompatButton btnAgain;
    @BindView(R.id.tv_weight)
    AppCompatTextView tvWeight;
    @BindView(R.id.tv_weight_tips)
    AppCompatTextView weightTips;
    @BindView(R.id.rcy)
    NoScrollRecycleView rcy;

    /**
     * Built in showResultDialog; onCancelClicked, onCreateUserClicked and onUserItemClicked
     * dismiss it, so they are reached only from a popup that has already been shown.
     */
    private BubblePopup dialog;
    /***
     * 0: 初始状态
     * 1：第一次秤测量到稳定体重 ，提示第二次称量
     */

    int step = 0;
    /**
     * Holds the three mode rows created in initData, and setModeSelected indexes positions 0 to 2
     * in it.
     */
    private BabyModeAdapter modeAdapter;
    private List<BabyModeInfo> modeList;
    private AccountInfo accountInfo;
    private User currentUser;
    /**
     * weightDiff is the baby's weight in kg, the absolute difference between the two readings; for
     * example, 64.5 kg minus an adult reading of 60.0 kg gives 4.5. currentWeight is only written
     * on the ICDevice path.
     */
    private double currentWeight, weightDiff;
    /**
     * kg of the first stable ICDevice reading; the second reading is compared with it.
     */
    private double adultWeight;

    /**
     * adultWeightInfo and babyWeightInfo are refilled at steps 0 and 1 and passed together to
     * formatDifference. currentWeightInfo holds the latest live reading. resultInfo is the record
     * built for the baby's weight, which is later saved, uploaded and then updated on success.
     */
    private WeightInfo adultWeightInfo;
    private WeightInfo babyWeightInfo;
    private WeightInfo currentWeightInfo;
    private WeightInfo resultInfo;

    /**
     * Set from the scale each time a result is produced; onUserItemClicked uses it to find the
     * device id for the member's record.
     */
    private String macAddress = "";

    /**
     * Fills the result popup. It reads userAdapter and userList, which loadUserData creates, and
     * weightDiff, unitType and themeColor, which are set during measurement.
     */
    private void initPopupView(View view) {

        int indicatorColor = -3355444;


        RecyclerView userRecyclerView = view.findViewById(R.id.user_recyclerView);
        userRecyclerView.setAdapter(userAdapter);
        userRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        ViewGroup.LayoutParams layoutParams = userRecyclerView.getLayoutParams();
        // With more than 6 members, the list is capped at half the screen height (960 px on a 1920
        // px screen). With 6 or fewer, it wraps its content.
        layoutParams.height = userList.size() > 6 ?
                (int) (ScreenUtils.getScreenHeight() * 0.5) : ViewGroup.LayoutParams.WRAP_CONTENT;
        userRecyclerView.setLayoutParams(layoutParams);

        tvDiscard = view.findViewById(R.id.tv_discard);
        AppCompatTextView tvShareHint = view.findViewById(R.id.tv_share);
        tvWeightHint = view.findViewById(R.id.tv_fat_measure_result);
        tvWeightHint.setTextColor(themeColor);
        tvDiscard.setText(ViewHelper.getStringByName("discarded", this, R.string.discarded));
        AppCompatTextView btnCreateUser = view.findViewById(R.id.btn_create_user);
        btnCreateUser.setText(ViewHelper.getStringByName("create_user", this, R.string.create_user));

        String fatMeasureResult;
        fatMeasureResult = ViewHelper.getStringByName("weight_abnormal", this, R.string.weight_abnormal);

        String shareTips;
        shareTips = ViewHelper.getStringByName("share_dialog_content_tips", this, R.string.share_dialog_content_tips);

        // The baby's weight is shown in the account unit with unitType decimals, on a line above
        // the weight_abnormal text.
        String weightDiffText = BodyUnits.formatWeightsWithUnit(
                BodyUnits.toWeightArray(weightDiff), unitType, accountInfo.getWeight_unit(), false
        );
        tvWeightHint.setText(weightDiffText + "\n" + fatMeasureResult);
        tvShareHint.setText(shareTips);


        // The discard button gets a white fill with a 0.5 dp stroke in indicatorColor, and the
        // create button is filled with the theme color; both have a 25 dp corner radius.
        tvDiscard.setBackgroundDrawable(ThemeColorUtils.createRoundedStrokeDrawable(
                SizeUtils.dp2px(0.5f), indicatorColor, SizeUtils.dp2px(25), Color.WHITE));

        btnCreateUser.setBackgroundDrawable(ThemeColorUtils.createRoundRectDrawable(
                themeColor, SizeUtils.dp2px(25)));

        tvDiscard.setOnClickListener(this::onCancelClicked);
        btnCreateUser.setOnClickListener(this::onCreateUserClicked);

    }

    private AppCompatTextView tvWeightHint;
    private AppCompatTextView tvDiscard;

    /**
     * Resets the flow: loads the account and active member, sends the member to the scale, shows
     * zero, rebuilds the member list with the active member first, selects mode row 0 and sets
     * step to 0. If the account or member is missing, it posts event code 63 and returns before
     * any of the later steps run.
     */
    private void loadUserData() {
        accountInfo = AccountHelper.loadAccount();
        if (accountInfo == null) {
            EventBus.getDefault().post(new WeightListItem(63, -1L));
            return;
        }

        WeightInfo firstWeight = GreenDaoManager.getFirstWeightByWeightKg(accountInfo.getUid(), accountInfo.getActive_suid());
        if (firstWeight != null) {
            // unitType is taken from the stored record for the active member. When there is no
            // such record, it keeps its earlier value, which is 2 on first load.
            unitType = WeightFormatter.getDecimalDigits(firstWeight, accountInfo.getWeight_unit());
        }

        currentUser = GreenDaoManager.getUser(accountInfo.getUid(), accountInfo.getActive_suid());
        if (currentUser == null) {
            EventBus.getDefault().post(new WeightListItem(63, -1L));
            return;
        }

        bindMeasureUser(currentUser, accountInfo);
        // Clears the display to zero, formatted in the account's unit.
        showWeight(0);

        userList = GreenDaoManager.getUsers(accountInfo.getUid());
        // Reordering only happens with two or more members; the active member then heads the popup
        // list.
        if (userList.size() > 1) {
            moveUserToFront(currentUser.getSuid());
        }
        weightTips.setText(ViewHelper.getStringByName("adult_weight", this, R.string.adult_weight));

        // A new adapter is built on each reset, so the popup always lists the member set just
        // loaded.
        userAdapter = new SaveWeightUserAdapter(userList);
        userAdapter.setOnItemClickListener(this::onUserItemClicked);
        setModeSelected(0);
        step = 0;
    }

    private SaveWeightUserAdapter userAdapter;
    private long lastMeasureTime = 0;

    private void onCancelClicked(View view) {
        dialog.dismiss();
    }

    /**
     * Dismisses the popup first. With 24 or more members, it shows a warning and stops. Otherwise
     * it opens FillUserInfoActivity with type 54 and the pending result as "value2"; XXX finishes
     * this activity when an event with code 54 is posted.
     */
    private void onCreateUserClicked(View view) {
        dialog.dismiss();
        if (userList != null && userList.size() >= 24) {
            ToastUtils.showShort(ViewHelper.getStringByName("warn_24_users_tips",
                    this, R.string.warn_24_users_tips));
            return;
        }
        Intent intent = new Intent(this, FillUserInfoActivity.class);
        intent.putExtra("type", 54);
        intent.putExtra("value2", resultInfo);
        startActivity(intent);
    }
    /**
     * Assigns the pending result to the tapped member. It applies that member's age defaults and
     * device id, zeroes bmi, adc and bfr, saves the record locally, then uploads it.
     */
    private void onUserItemClicked(BaseQuickAdapter adapter, View view, int position) {
        User clickedUser = userAdapter.getItem(position);
        currentUser = clickedUser;
        if(currentUser==null) return;
        selectedIndex = position;

        // 计算BMI
        int height = currentUser.getHeight();
        resultInfo.setBmi(BmiUtils.calcBmi(height, resultInfo.getWeight_kg()));
        resultInfo.setSuid(currentUser.getSuid());



        BodyUnits.applyAgeDefaults(currentUser.getBirthday(),resultInfo);


        // The device id comes from the last bind record for the MAC of the scale that produced the
        // result.
        BindInfo bindInfo = GreenDaoManager.getLastBindInfoByMac(macAddress);
        if (bindInfo != null) {
            resultInfo.setDevice_id(bindInfo.getDevice_id());
        }

        resultInfo.setBmi(0);
        resultInfo.setAdc(0);
        resultInfo.setBfr(0);
        long weightId = GreenDaoManager.saveWeight(resultInfo);
        ToastUtils.showShort(ViewHelper.getStringByName("save_success", this, R.string.save_success));
        // A negative id from saveWeight leaves resultInfo without an id, but the popup is still
        // dismissed and the upload still runs.
        if (weightId >= 0) {
            resultInfo.setId(weightId);
        }
        dialog.dismiss();

        // Metrics the chosen member does not support are cleared after the local save and before
        // the upload.
        WeightUtils.clearUnsupportedMetrics(resultInfo,currentUser);
        mPresenter.uploadWeightData(resultInfo, null, null);
    }

    private MediaPlayer mediaPlayer;
    /**
     * Runs only when the measure-sound setting is on. Any earlier player is released first so only
     * one plays at a time. Errors while creating or starting playback are swallowed, and the 1000
     * ms vibration still happens.
     */
    private void playSound() {

        if (SpHelper.isMeasureSoundsOn()) {
            try {
                releasePlayer();
                mediaPlayer = MediaPlayer.create(getActivity(), R.raw.body_measure_finish);
                mediaPlayer.setOnCompletionListener(this::onPlayCompleted);
                mediaPlayer.start();
            } catch (Exception e) {
            }
            VibrationUtils.vibrate2(getActivity(), 1000);
        }
    }

    /**
     * Frees the player as soon as the clip finishes, so releasePlayer later finds null.
     */
    private void onPlayCompleted(MediaPlayer player) {
        releasePlayer();
    }

    private Handler delayHandler = new Handler();
    /**
     * Posted on mHandler 3000 ms after a result that differs from the stored weight by more than 2
     * kg; onDestroy removes it so the popup cannot open after the activity is gone.
     */
    private Runnable delayedSaveTask;

    {
        // Assigned in an instance initializer because the method reference needs this, which field
        // initializers before it cannot use.
        delayedSaveTask = this::showResultDialogDelayed;
    }

    private void showResultDialogDelayed() {
        showResultDialog();
    }

    /**
     * Safe to call repeatedly; after the first call, mediaPlayer is null and nothing happens.
     */
    private void releasePlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    private LinearSmoothScroller smoothScroller;

    /**
     * Marks the row at position as selected and the other two as unselected, scrolls it to the
     * top, then redraws the list. Any position other than 0 or 1 is handled as 2, and the adapter
     * must hold at least three rows.
     */
    private void setModeSelected(int position) {

        modeAdapter.getItem(position).setSelected(true);
        smoothScroller.setTargetPosition(position);
        rcy.getLayoutManager().startSmoothScroll(smoothScroller);
        if (position == 0) {
            modeAdapter.getItem(1).setSelected(false);
            modeAdapter.getItem(2).setSelected(false);
        } else if (position == 1) {
            modeAdapter.getItem(0).setSelected(false);
            modeAdapter.getItem(2).setSelected(false);
        } else {
            modeAdapter.getItem(0).setSelected(false);
            modeAdapter.getItem(1).setSelected(false);
        }

        modeAdapter.notifyDataSetChanged();

    }

    /**
     * Reached through delayedSaveTask. It inflates the popup, sizes it to 90% of the screen width
     * (972 px on a 1080 px screen) and centers it over the weight text.
     */
    private void showResultDialog() {

        View contentView = LayoutInflater.from(this).inflate(R.layout.dialog_baby_keep_tips, null);

        int dialogWidth = (int) (ScreenUtils.getScreenWidth() * 0.9);

        initPopupView(contentView);

        dialog = new BubblePopup.Builder(this)
                .setView(contentView)
                .size(dialogWidth, ConstraintLayout.LayoutParams.WRAP_CONTENT)
                .setFocusable(true)
                .setOutsideTouchable(true)
                .enableBackgroundDark(false)
                .create().showAtLocation(tvWeight, Gravity.CENTER, 0, 0);

        // The again panel appears together with the popup so the user can restart even after
        // dismissing it.
        clAgain.setVisibility(View.VISIBLE);

    }

    /**
     * Raw list of User objects, shared with SaveWeightUserAdapter and cast element by element in
     * moveUserToFront.
     */
    private List userList;

    /**
     * Pound and stone differences taken from the raw readings on the ConnectedDevice path.
     */
    private double lbDiff, stDiff;
    /**
     * True from initData until onDestroy; onReceiveWeightData drops readings while it is false.
     */
    private boolean isActive;
    private int themeColor;

    private String combinedWeightText;

    /**
     * Decimal-digit setting passed to the weight formatters. It starts at 2 and is replaced from a
     * stored weight in loadUserData or from the reading when a result is produced.
     */
    private int unitType = 2;
    /**
     * Finds the member by suid with a linear search, then removes it and reinserts it at index 0.
     * For example, [A, B, C] with C as the target becomes [C, A, B]. The suid is expected to be in
     * the list.
     */
    private void moveUserToFront(long targetSuid) {
        // 找到目标用户在列表中的位置
        int targetPosition = -1;
        for (int i = 0; i < userList.size(); i++) {
            if (((User) userList.get(i)).getSuid() == targetSuid) {
                targetPosition = i;
                break;
            }
        }

        // 从原位置移除用户
        User targetUser = (User) userList.remove(targetPosition);
        // 将用户添加到列表首位
        userList.add(0, targetUser);
    }


    /**
     * Converts a kg value to BodyUnits' unit array and formats it in the account unit;
     * loadUserData calls it with 0 to clear the display.
     */
    private void showWeight(double value) {
        double[] weights = BodyUnits.toWeightArray(value);
        String weightStr = BodyUnits.formatWeightsWithUnit(weights, unitType, accountInfo.getWeight_unit(),false);
        tvWeight.setText(weightStr);
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public void onLoginSuccess(RegisterOrLoginResponse data) {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void XXX(WeightListItem event) {
        switch (event.getCode()) {
            case 54:
                finish();
                break;
        }
    }

    @Override
    public void onReceiveMeasureStepData(ICDevice device, ICConstant.ICMeasureStep step, Object data) {
        if (step.equals(ICConstant.ICMeasureStep.ICMeasureStepMeasureWeightData)) {
            ICWeightData finishWeightData = (ICWeightData) data;
            Logger.log("KeepBabyMeasureModeActivity ICMeasureStepMeasureWeightData--->" + finishWeightData.weightLb + " 克 " + finishWeightData.weightG);
            currentWeightInfo.setWeight_g(finishWeightData.weightG);
            currentWeightInfo.setWeight_kg(finishWeightData.weightKg);
            currentWeightInfo.setWeight_lb(finishWeightData.weightLb);
            currentWeightInfo.setWeight_st(finishWeightData.weightSt);
            currentWeightInfo.setKg_scale_division(finishWeightData.kgScaleDivision);
            currentWeightInfo.setLb_scale_division(finishWeightData.lbScaleDivision);
            tvWeight.setText(WeightFormatter.formatWeight(currentWeightInfo, accountInfo.getWeight_unit(), 1, false));
        } else if (step.equals(ICConstant.ICMeasureStep.ICMeasureStepMeasureOver)) {

            // Completed measurements within 3000 ms of the last handled one are dropped.
            // lastMeasureTime is shared with onReceiveWeightData, so a result handled on either
            // path suppresses the other path for 3 seconds.
            if (System.currentTimeMillis() - lastMeasureTime < 3000) {
                return;
            }
            lastMeasureTime = System.currentTimeMillis();

            ICWeightData weightData = (ICWeightData) data;
            Logger.log("KeepBabyMeasureModeActivity ICMeasureStepMeasureOver--->" + weightData.weightLb + " 克 " + weightData.weightG);
            macAddress = device.getMac();
            // Only stabilized readings advance the flow. Step 3 matches neither branch below, so
            // later readings are ignored until loadUserData resets step to 0.
            if (weightData.isStabilized) {
                Logger.log("稳定");
                if (this.step == 0) {
                    weightTips.setText(ViewHelper.getStringByName("adult_weight", KeepBabyMeasureModeActivity.this, cn.daldenix.daldenix.R.string.adult_weight));
                    tvWeight.setText(WeightFormatter.formatWeight(currentWeightInfo, accountInfo.getWeight_unit(), 1, false));

                    // Moves to step 1 and highlights mode row 1 before storing the adult reading
                    // for the next comparison.
                    this.step = 1;
                    setModeSelected(1);

                    adultWeight = weightData.weightKg;
                    DataUtil.fillWeightInfo(adultWeightInfo, weightData);
                    weightTips.setText(ViewHelper.getStringByName("adult_baby_weight", KeepBabyMeasureModeActivity.this, cn.daldenix.daldenix.R.string.adult_baby_weight));
                } else if (this.step == 1) {

                    tvWeight.setText(WeightFormatter.formatWeight(currentWeightInfo, accountInfo.getWeight_unit(), 1, false));
                    // A second reading within 0.05 kg of the adult's is treated as the adult still
                    // alone and ignored; for example, 60.00 kg then 60.03 kg.
                    if (Math.abs(weightData.weightKg - adultWeight) < 0.05) {
                        return;
                    }
                    DataUtil.fillWeightInfo(babyWeightInfo, weightData);

                    currentWeight = weightData.weightKg;
                    weightDiff = Math.abs(currentWeight - adultWeight);
                    if (weightDiff > 0) {
                        weightTips.setText(ViewHelper.getStringByName("baby_weight", KeepBabyMeasureModeActivity.this, cn.daldenix.daldenix.R.string.baby_weight));
                        setModeSelected(2);

                        playSound();
                        unitType = WeightFormatter.getDecimalDigits(currentWeightInfo, accountInfo.getWeight_unit());
                        combinedWeightText = WeightFormatter.formatDifference(adultWeightInfo,babyWeightInfo,accountInfo.getWeight_unit(), 1, false);
                        tvWeight.setText(combinedWeightText);

                        resultInfo = new WeightInfo();

                        BindInfo bindInfo = GreenDaoManager.getLastBindInfoByMac(device.mac);
                        if (bindInfo != null) {
                            resultInfo.setDevice_id(bindInfo.getDevice_id());
                        }

                        // Grams and pounds are derived from the kg difference using the
                        // kg-to-pound factor; 4.5 kg gives 4500 g and about 9.92 lb.
                        resultInfo.setWeight_g(weightDiff * 1000);
                        resultInfo.setElectrode(4);
                        resultInfo.setWeight_kg(weightDiff);
                        resultInfo.setWeight_lb(weightDiff * 2.2046226);
                        resultInfo.setKg_scale_division(weightData.kgScaleDivision);
                        resultInfo.setLb_scale_division(weightData.lbScaleDivision);
                        resultInfo.setMeasured_time(weightData.time);

                        // uid comes from the "uid" preference, and suid from the active member
                        // until onUserItemClicked reassigns it.
                        resultInfo.setUid(SPUtils.getInstance().getLong("uid"));
                        resultInfo.setSuid(currentUser.getSuid());

                        // Marked 1 until onWeightSuccess sets it to 0 after the presenter reports
                        // a successful upload.
                        resultInfo.setSynchronize(1);
                        resultInfo.setApp_ver("1.9.8");

                        DateTimeUtils.fillWeightDates(resultInfo);
                        // Each result gets a new data_id: the MD5 of a random UUID.
                        resultInfo.setData_id(CryptoUtils.md5(UUID.randomUUID().toString()));
                        Animation animation = AnimationUtils.loadAnimation(this, R.anim.anim_weight_change);
                        tvWeight.startAnimation(animation);

                        resultInfo.setBmi(0);
                        resultInfo.setAdc(0);
                        resultInfo.setBfr(0);

                        WeightInfo lastWeightInfo = GreenDaoManager.getFirstWeightByWeightKg(accountInfo.getUid(),currentUser.getSuid());

                        // 与上次体重相差超过2kg时，延迟弹框让用户选择归属
                        if(lastWeightInfo==null||lastWeightInfo.getWeight_kg()<=0 || Math.abs(resultInfo.getWeight_kg()-lastWeightInfo.getWeight_kg())<=2) {
                            // For example, a 4.5 kg result against a stored 4.0 kg differs by 0.5,
                            // so it is saved and uploaded at once. Against a stored 8.0 kg, the
                            // difference is 3.5, so the popup opens after 3 s instead.
                            long weightId = GreenDaoManager.saveWeight(resultInfo);
                            if (weightId >= 0) {
                                resultInfo.setId(weightId);
                            }
                            selectedIndex = 0;

                            mPresenter.uploadWeightData(resultInfo, null, null);

                        }else{
                            mHandler.postDelayed(delayedSaveTask, 3000);
                        }


                        // Step 3 stops both listener paths from producing another result until the
                        // again button resets the flow.
                        this.step = 3;
                        return;

                    } else {
                        // Falls back to waiting for a fresh adult reading and highlights mode row
                        // 0 again.
                        this.step = 0;
                        setModeSelected(0);
                    }
                }
            }
        }
    }

    @Override
    public void onReceiveUpgradePercent(ICDevice device, ICConstant.ICUpgradeStatus status, int percent) {

    }

    @Override
    public void onReceiveWeightCenterData(ICDevice device, ICWeightCenterData data) {

    }


    @Override
    public void onReceiveDeviceInfo(ICDevice device, ICDeviceInfo deviceInfo) {

    }


    private Handler mHandler = new Handler();

    @Override
    public void initData(Bundle savedInstanceState) {

        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // currentWeightInfo takes live readings, while adultWeightInfo and babyWeightInfo are
        // filled at steps 0 and 1.
        currentWeightInfo=new WeightInfo();
        adultWeightInfo=new WeightInfo();
        babyWeightInfo=new WeightInfo();

        themeColor = SpHelper.getThemeColor();
        tvWeight.setTextColor(themeColor);
        ScaleDeviceManager.getInstance().addWeightListener(this);
        ScaleDeviceManager.getInstance().addConnectionListener(this);

        btnAgain.setText(ViewHelper.getStringByName("again", this, R.string.again));
        btnAgain.setBackgroundDrawable(ThemeColorUtils.createRoundRectDrawable(themeColor, SizeUtils.dp2px(25)));
        toolbarTitle.setText(ViewHelper.getStringByName("title_keep_baby_mode", this, R.string.title_keep_baby_mode));
        isActive = true;
        StatusBarUtils.setStatusBarColor(this, Color.WHITE);

        Log.i(TAG, "KeepBabyMeasureModeActivity initData");

        modeList = new ArrayList<>();

        BabyModeInfo babyModeInfo = new BabyModeInfo();
        babyModeInfo.setSelected(true);
        babyModeInfo.setDrawableId(R.drawable.ic_baby_mode1);
        babyModeInfo.setTips(ViewHelper.getStringByName("body_measure_mode_tips1", this, R.string.body_measure_mode_tips1));

        BabyModeInfo babyModeInfo2 = new BabyModeInfo();
        babyModeInfo2.setDrawableId(R.drawable.ic_baby_mode2);
        babyModeInfo2.setTips(ViewHelper.getStringByName("body_measure_mode_tips3", this, R.string.body_measure_mode_tips3));

        BabyModeInfo babyModeInfo3 = new BabyModeInfo();
        babyModeInfo3.setDrawableId(R.drawable.ic_baby_mode3);
        babyModeInfo3.setTips(ViewHelper.getStringByName("body_measure_mode_tips2", this, R.string.body_measure_mode_tips2));

        modeList.add(babyModeInfo);
        modeList.add(babyModeInfo2);
        modeList.add(babyModeInfo3);

        modeAdapter = new BabyModeAdapter(modeList);

        rcy.setLayoutManager(new LinearLayoutManager(this));
        RecycleViewDivider divider = new RecycleViewDivider(this, LinearLayoutManager.VERTICAL,
                SizeUtils.dp2px(15), Color.WHITE);
        rcy.addItemDecoration(divider);
        rcy.setAdapter(modeAdapter);

        // SNAP_TO_START lines the target row's top up with the list's top. calculateSpeedPerPixel
        // returns milliseconds per pixel, here 3 divided by density, which is 1 ms per pixel at
        // density 3.
        smoothScroller = new LinearSmoothScroller(this) {
            @Override
            protected int getVerticalSnapPreference() {
                return LinearSmoothScroller.SNAP_TO_START;
            }

            @Override
            protected float calculateSpeedPerPixel(android.util.DisplayMetrics displayMetrics) {
                return 3f / displayMetrics.density;

            }
        };

        // Runs last because it needs the mode adapter, the scroller and the views bound above.
        loadUserData();


    }

    @Override
    public int initView(Bundle savedInstanceState) {

        // Applies the style for the saved theme color id and returns the layout this screen
        // inflates.
        setTheme(ThemeColorUtils.getThemeStyleRes(SpHelper.getThemeColorId()));
        return R.layout.activity_body_measure_mode;
    }

    /**
     * Sends the member and account to ScaleDeviceManager along with the MAC of the scale bound to
     * the account, or an empty string when there is no bind record.
     */
    public void bindMeasureUser(User u, AccountInfo accInfo) {
        BindInfo dev = ScaleUserManager.getInstance().getScaleBindInfo(accInfo.getUid());
        if (dev != null) {
            ScaleDeviceManager.getInstance().updateBaseUserInfo2(u, accInfo, false, dev.getMac());
        } else {
            ScaleDeviceManager.getInstance().updateBaseUserInfo2(u, accInfo, false, "");
        }
    }

    /**
     * Raw readings on the ConnectedDevice path: the adult alone at step 0 and the adult with baby
     * at step 1.
     */
    ActionInfo firstStepData2, secondStepData;
    /**
     * -1 until a result is assigned. It becomes 0 when a result is saved automatically, or the
     * tapped row's position in onUserItemClicked.
     */
    private int selectedIndex = -1;
    @Override
    public void onReceiveWeightData(ConnectedDevice device, ActionInfo weightObj) {
        // This listener ignores step 3, which is set once a baby result has been produced, until
        // a reset puts step back to 0.
        if (step == 3) {
            return;
        }


        if (!isActive) {
            return;
        }

        // Readings of 0 kg or less are ignored entirely, including for the live display.
        if (weightObj.weightKg > 0) {

            DataUtil.fillWeightInfo(currentWeightInfo, weightObj);

            // Reloads the account if it is missing so the display has a weight unit to format
            // with.
            if (accountInfo == null) {
                accountInfo = AccountHelper.loadAccount();
            }
            tvWeight.setText(WeightFormatter.formatWeight(currentWeightInfo, accountInfo.getWeight_unit(), 1, false));

            if (weightObj.isStabilized) {
                // Same 3000 ms gate as the ICDevice path, and it shares lastMeasureTime with it,
                // but here it applies only to stabilized readings.
                if (System.currentTimeMillis() - lastMeasureTime < 3000) {
                    return;
                }
                lastMeasureTime = System.currentTimeMillis();
                if (this.step == 0) {
                    Log.i(TAG, weightObj.isStabilized + " step=0 " + weightObj.weightKg);

                    weightTips.setText(ViewHelper.getStringByName("adult_weight", KeepBabyMeasureModeActivity.this, cn.daldenix.daldenix.R.string.adult_weight));
                    tvWeight.setText(WeightFormatter.formatWeight(currentWeightInfo, accountInfo.getWeight_unit(), 1, false));

                    firstStepData2 = weightObj;
                    this.step = 1;
                    setModeSelected(1);
                    DataUtil.fillWeightInfo(adultWeightInfo, weightObj);
                    weightTips.setText(ViewHelper.getStringByName("adult_baby_weight", KeepBabyMeasureModeActivity.this, cn.daldenix.daldenix.R.string.adult_baby_weight));
                } else if (this.step == 1) {
                    Log.i(TAG, weightObj.isStabilized + " step=1 " + weightObj.weightKg);

                    tvWeight.setText(WeightFormatter.formatWeight(currentWeightInfo, accountInfo.getWeight_unit(), 1, false));
                    // On this path, a reading within 0.5 kg of the adult's is ignored; for
                    // example, adult 60.0 kg then 60.3 kg. A reading of 64.5 kg gives a difference
                    // of 4.5 kg.
                    if (Math.abs(weightObj.weightKg - firstStepData2.weightKg) < 0.5) {
                        return;
                    }
                    DataUtil.fillWeightInfo(babyWeightInfo, weightObj);

                    secondStepData = weightObj;

                    weightDiff = Math.abs(weightObj.weightKg - firstStepData2.weightKg);

                    // Pound and stone values are the differences between the two raw readings, not
                    // conversions of the kg difference.
                    lbDiff = Math.abs(secondStepData.weightLb - firstStepData2.weightLb);
                    stDiff = Math.abs(secondStepData.weightSt - firstStepData2.weightSt);
                    if (weightDiff > 0) {
                        Logger.log("babyWeight >0 ");
                        weightTips.setText(ViewHelper.getStringByName("baby_weight", KeepBabyMeasureModeActivity.this, cn.daldenix.daldenix.R.string.baby_weight));
                        setModeSelected(2);

                        playSound();
                        unitType = WeightFormatter.getDecimalDigits(currentWeightInfo, accountInfo.getWeight_unit());
                        combinedWeightText = WeightFormatter.formatDifference(adultWeightInfo,babyWeightInfo,accountInfo.getWeight_unit(), 1, false);


                        tvWeight.setText(combinedWeightText);
                        resultInfo = new WeightInfo();

                        BindInfo bindInfo = GreenDaoManager.getLastBindInfoByMac(device.getMac());
                        if (bindInfo != null) {
                            resultInfo.setDevice_id(bindInfo.getDevice_id());
                        }

                        resultInfo.setWeight_g(weightDiff * 1000);
                        resultInfo.setElectrode(4);
                        resultInfo.setWeight_kg(weightDiff);
                        resultInfo.setWeight_lb(lbDiff);
                        resultInfo.setWeight_st(stDiff);
                        resultInfo.setKg_scale_division(weightObj.kgScaleDivision);
                        resultInfo.setLb_scale_division(weightObj.lbScaleDivision);

                        // Age-based defaults are filled from the active member's birthday.
                        BodyUnits.applyAgeDefaults(currentUser.getBirthday(),resultInfo);

                        resultInfo.setMeasured_time(weightObj.time);

                        resultInfo.setUid(SPUtils.getInstance().getLong("uid"));
                        resultInfo.setSuid(currentUser.getSuid());

                        resultInfo.setSynchronize(1);
                        resultInfo.setApp_ver("1.9.8");

                        DateTimeUtils.fillWeightDates(resultInfo);

                        resultInfo.setBmi(0);
                        resultInfo.setAdc(0);
                        resultInfo.setBfr(0);
                        resultInfo.setData_id(CryptoUtils.md5(UUID.randomUUID().toString()));
                        Animation animation = AnimationUtils.loadAnimation(this, R.anim.anim_weight_change);
                        tvWeight.startAnimation(animation);
                        Logger.log("mac地址  "+device.getMac());

                        // Stored so that a later pick in the popup looks up the same scale's bind
                        // record.
                        macAddress = device.getMac();
                        WeightInfo lastWeightInfo = GreenDaoManager.getFirstWeightByWeightKg(accountInfo.getUid(),currentUser.getSuid());

                        // 与上次体重相差超过2kg时，延迟弹框让用户选择归属
                        if(lastWeightInfo==null ||lastWeightInfo.getWeight_kg()<=0 ||Math.abs(resultInfo.getWeight_kg()-lastWeightInfo.getWeight_kg())<=2) {


                            long weightId = GreenDaoManager.saveWeight(resultInfo);
                            if (weightId >= 0) {
                                resultInfo.setId(weightId);
                            }
                            selectedIndex=0;

                            mPresenter.uploadWeightData(resultInfo, null, null);
                        }else{
                            mHandler.postDelayed(delayedSaveTask, 3000);
                        }
                        // Results on this path also end in step 3 and return, so further readings
                        // are ignored until the again button resets the flow.
                        this.step = 3;
                        return;

                    } else {
                        this.step = 0;
                        setModeSelected(0);
                    }
                }

            }

        }

    }

    @Override
    protected void onDestroy() {
        // Marks the screen inactive, cancels the pending popup and removes the scale listeners
        // before the base teardown, then unregisters from EventBus.
        isActive = false;
        mHandler.removeCallbacks(delayedSaveTask);
        ScaleDeviceManager.getInstance().removeWeightListener(this);
        ScaleDeviceManager.getInstance().removeConnectionListener(this);
        super.onDestroy();

        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }


    @SuppressLint("CheckResult")
    @OnClick({R.id.btn_again})
    public void onViewClicked(View view) {
        // Hides the again panel and reruns loadUserData, which sets step to 0, clears the display
        // and selects mode row 0.
        if (view.getId() == R.id.btn_again) {
            clAgain.setVisibility(View.GONE);


            loadUserData();
        }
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

    @Override
    public void launchActivity(Intent intent) {

    }

    @Override
    public void killMyself() {

    }


    @Override
    public void onWeightSuccess(WeightInfo bleWeightInfo, int saveWeifhtRet) {

        resultInfo.setSynchronize(0);
        GreenDaoManager.updateWeight(resultInfo);

        clAgain.setVisibility(View.VISIBLE);

    }


    @Override
    public void onUserOperatingSuccess(UserOperatingResponse userOpResult, int opType) {

    }

    @Override
    public void setupActivityComponent(AppComponent appComponent) {
        // Builds the Dagger component with a UserModule bound to this view and injects this
        // activity.
        DaggerActivityComponent
                .builder()
                .appComponent(appComponent)
                .userModule(new UserModule(this))
                .build()
                .injectKeepBabyMeasureModeActivity(this);
    }

    @Override
    public void onReceiveBattery(ICDevice device, int status) {

    }
    @Override
    public void onDeviceConnectionChanged(ConnectedDevice device, ConnectionState state) {
        // On each reconnect, the current member is sent to the scale again.
        if (ConnectionState.Connnected.equals(state)) {
            bindMeasureUser(currentUser, accountInfo);
        }
    }

    @Override
    public void onReceiveWeightUnitChanged(ICDevice device, ICConstant.ICWeightUnit weightUnit) {
        // Converts the scale's unit to the account's unit code, saves the account, then passes the
        // new weight unit to the presenter together with the unchanged ruler and kitchen units.
        accountInfo.setWeight_unit(WeightFormatter.toUnitCode(weightUnit));
        GreenDaoManager.saveAccount(accountInfo);

        mPresenter.setUnit(accountInfo.getWeight_unit(), accountInfo.getRuler_unit(),
                accountInfo.getKitchen_unit(), true);
    }

}
