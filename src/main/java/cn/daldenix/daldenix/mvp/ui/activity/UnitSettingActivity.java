/*
 * Lets the user pick a height unit (cm or inch) and a weight unit, marking the current choice with
 * the theme colour and a tick. Changes are pushed to storage, to the presenter and to bound
 * scales. initData loads the account into accountInfo and draws the ticks, and onRestart reloads
 * that field. onViewClicked edits accountInfo and updates the ticks, and for weight changes it
 * calls updateUnitOnBoundDevices before mPresenter.setUnit. onUserOperatingSuccess marks data for
 * sync and saves accountInfo again.
 */
package cn.daldenix.daldenix.mvp.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.daldenix.daldenix.R;
import cn.daldenix.daldenix.app.base.SuperActivity;
import cn.daldenix.daldenix.app.base.WeightListItem;
import cn.daldenix.daldenix.app.utils.AccountHelper;
import cn.daldenix.daldenix.app.utils.SpHelper;
import cn.daldenix.daldenix.app.utils.StatusBarUtils;
import cn.daldenix.daldenix.app.utils.ViewHelper;
import cn.daldenix.daldenix.dao.GreenDaoManager;
import cn.daldenix.daldenix.mvp.model.entity.AccountInfo;
import cn.daldenix.daldenix.mvp.model.entity.BindInfo;
import cn.daldenix.daldenix.mvp.model.entity.DeviceInfo;
import cn.daldenix.daldenix.mvp.model.entity.User;
import cn.daldenix.daldenix.mvp.model.entity.WeightInfo;
import cn.daldenix.daldenix.mvp.model.response.RegisterOrLoginResponse;
import cn.daldenix.daldenix.mvp.model.response.UserOperatingResponse;
import cn.daldenix.daldenix.mvp.presenter.UserPresenter;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.jess.arms.di.component.AppComponent;
import com.tencent.mars.xlog.Log;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

import bluetooth.ScaleDeviceManager;

import api.ActivityView;

import component.DaggerActivityComponent;

import module.UserModule;

import logging.Logger;

public class UnitSettingActivity extends SuperActivity<UserPresenter> implements ActivityView {
    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.height_unit)
    AppCompatTextView heightUnit;
    @BindView(R.id.rl_unit_cm)
    RelativeLayout rl_unit_cm;
    @BindView(R.id.unit_cm)
    AppCompatTextView unitCm;
    @BindView(R.id.iv_unit_cm)
    AppCompatImageView ivUnitCm;
    @BindView(R.id.rl_unit_inch)
    RelativeLayout rl_unit_inch;
    @BindView(R.id.unit_inch)
    AppCompatTextView unitInch;
    @BindView(R.id.iv_unit_inch)
    AppCompatImageView ivUnitInch;
    @BindView(R.id.weight_unit)
    AppCompatTextView weightUnit;
    @BindView(R.id.rl_unit_kg)
    RelativeLayout rl_unit_kg;
    @BindView(R.id.unit_kg)
    AppCompatTextView unitKg;
    @BindView(R.id.iv_unit_kg)
    AppCompatImageView ivUnitKg;
    @BindView(R.id.rl_unit_lb)
    RelativeLayout rl_unit_lb;
    @BindView(R.id.unit_lb)
    AppCompatTextView unitLb;
    @BindView(R.id.iv_unit_lb)
    AppCompatImageView ivUnitLb;
    @BindView(R.id.line1)
    View line1;
    @BindView(R.id.line3)
    View line3;
    @BindView(R.id.line4)
    View line4;
    /**
     * Bound by raw ids 2131298030, 2131298886 and 2131297278, these fields make up the row for
     * weight unit 4, shown only for simplified Chinese. rl_unit_st, unitSt and ivUnitStLb make up
     * the st:lb row for unit 3.
     */
    @BindView(2131298030)
    RelativeLayout rlUnitSt;
    @BindView(2131298886)
    AppCompatTextView tvUnitSt;
    @BindView(2131297278)
    AppCompatImageView ivUnitSt;
    @BindView(R.id.v_line_jin)
    View vLineJin;
    @BindView(R.id.rl_unit_st)
    RelativeLayout rl_unit_st;
    @BindView(R.id.unit_st)
    AppCompatTextView unitSt;
    @BindView(R.id.iv_unit_st)
    AppCompatImageView ivUnitStLb;
    /**
     * Theme colour read once in initData and used for tick tints and for the chosen label's text;
     * labels that are not chosen are reset to a fixed grey.
     */
    private int selectedColor;
    /**
     * Loaded in initData and again in onRestart; onViewClicked changes it in place, and
     * GreenDaoManager persists that same object.
     */
    private AccountInfo accountInfo;



    @Override
    public void initData(Bundle savedInstanceState) {
        StatusBarUtils.setStatusBarColor(this, Color.WHITE);
        selectedColor = SpHelper.getThemeColor();
        toolbarTitle.setText(ViewHelper.getStringByName("setting_unit", this, R.string.setting_unit));
        heightUnit.setText(ViewHelper.getStringByName("height_unit", this, R.string.height_unit));
        weightUnit.setText(ViewHelper.getStringByName("weight_unit", this, R.string.weight_unit));

        unitKg.setText(ViewHelper.getStringByName("kg", this, R.string.kg));
        unitLb.setText(ViewHelper.getStringByName("lb", this, R.string.lb));
        tvUnitSt.setText(ViewHelper.getAppString(R.string.st));
        unitCm.setText(ViewHelper.getStringByName("cm", this, R.string.cm));
        unitInch.setText(ViewHelper.getStringByName("inch", this, R.string.inch));

        // The st:lb label is fixed text rather than a looked-up string.
        unitSt.setText("st:lb");
        accountInfo = AccountHelper.loadAccount();
        // Without an account, the screen posts event 63 and returns before any tick is shown. The
        // click handlers use accountInfo as well, so a tap in this state does
        // nothing.
        if (accountInfo==null) {
            EventBus.getDefault().post(new WeightListItem(63, -1L));
            return;
        }
        // All ticks get the theme tint up front, so whichever one a later click shows is already
        // coloured.
        ivUnitCm.setColorFilter(selectedColor);
        ivUnitInch.setColorFilter(selectedColor);

        ivUnitKg.setColorFilter(selectedColor);
        ivUnitLb.setColorFilter(selectedColor);
        ivUnitKg.setColorFilter(selectedColor);

        ivUnitStLb.setColorFilter(selectedColor);
        ivUnitSt.setColorFilter(selectedColor);
        // Ruler unit 1 means inch; every other value, including an unexpected one, is drawn as cm.
        if (accountInfo.getRuler_unit()==1) {
            unitInch.setTextColor(selectedColor);
            ivUnitInch.setVisibility(View.VISIBLE);
        } else {
            unitCm.setTextColor(selectedColor);
            ivUnitCm.setVisibility(View.VISIBLE);
        }
        // Weight unit codes: 0 is kg, 2 lb, 3 the st:lb row and 4 the rlUnitSt row; any other
        // value, such as 1, is drawn as kg.
        switch (accountInfo.getWeight_unit()) {
            case 0:
            default:
                unitKg.setTextColor(selectedColor);
                ivUnitKg.setVisibility(View.VISIBLE);
                break;
            case 2:
                unitLb.setTextColor(selectedColor);
                ivUnitLb.setVisibility(View.VISIBLE);
                break;
            case 3:
                unitSt.setTextColor(selectedColor);
                ivUnitStLb.setColorFilter(selectedColor);
                ivUnitStLb.setVisibility(View.VISIBLE);
                break;
            case 4:
                tvUnitSt.setTextColor(selectedColor);
                ivUnitSt.setVisibility(View.VISIBLE);
                break;
        }
        // Only this check makes the rlUnitSt row and its vLineJin divider visible here.
        if (SpHelper.isSimplifiedChinese()) {
            rlUnitSt.setVisibility(View.VISIBLE);
            vLineJin.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Only the field is refreshed, so later clicks edit and save the current stored account;
        // the views keep what initData drew.
        accountInfo = AccountHelper.loadAccount();
    }

    @Override
    public void onUserOperatingSuccess(UserOperatingResponse response, int type) {
        // The response and type are not read; any successful operation sets the is_need_sync flag
        // and saves accountInfo, which already holds the units set in onViewClicked.
        SPUtils.getInstance().put("is_need_sync", true);
        GreenDaoManager.saveAccount(accountInfo);
    }

    @Override
    public void setupActivityComponent(AppComponent appComponent) {
        // The component needs the app component and a UserModule wrapping this activity as its
        // view before injectUnitSettingActivity runs.
        DaggerActivityComponent.builder()
                .appComponent(appComponent)
                .userModule(new UserModule(this))
                .build()
                .injectUnitSettingActivity(this);
    }

    @Override
    public int initView(Bundle savedInstanceState) {
        return R.layout.activity_unit_setting;
    }


    @Override
    public void onLoginSuccess(RegisterOrLoginResponse response) {

    }

    /**
     * Each unit can be reached through both its row and its label, and both ids of a pair share
     * one case below. Tick-image ids listed here, such as iv_unit_cm, have no case, so tapping
     * them only re-saves the account.
     */
    @OnClick({R.id.rl_unit_cm, R.id.rl_unit_inch
            , R.id.rl_unit_kg, 2131298030, R.id.rl_unit_lb, R.id.rl_unit_st
            , R.id.unit_cm, R.id.iv_unit_cm
            , R.id.unit_inch, R.id.iv_unit_inch
            , R.id.unit_kg, 2131298886, R.id.iv_unit_kg, R.id.unit_lb, R.id.iv_unit_lb
            , R.id.unit_st, R.id.iv_unit_st})
    public void onViewClicked(View view) {
        // Guards every branch, since each case reads or writes accountInfo.
        if (accountInfo == null)
            return;
        switch (view.getId()) {
            case R.id.rl_unit_cm:
            case R.id.unit_cm:
                // A label in the selected state returns here, which also skips the save at the
                // end.
                if (unitCm.isSelected())
                    return;
                unitCm.setTextColor(selectedColor);
                unitInch.setTextColor(Color.parseColor("#6b6a6a"));
                ivUnitCm.setVisibility(View.VISIBLE);
                ivUnitInch.setVisibility(View.GONE);
                // The height choice is kept both on the account and in SPUtils under height_unit.
                accountInfo.setRuler_unit(0);
                SPUtils.getInstance().put("height_unit", 0);
                Log.i(TAG, "setUnit cm");
                // Height changes pass false as the last argument and contact no scale; the weight
                // branches below pass true after updating bound devices.
                mPresenter.setUnit(accountInfo.getWeight_unit(), 0, 0, false);
                break;
            case R.id.rl_unit_inch:
            case R.id.unit_inch:
                if (unitInch.isSelected())
                    return;
                unitInch.setTextColor(selectedColor);
                unitCm.setTextColor(Color.parseColor("#6b6a6a"));
                ivUnitInch.setVisibility(View.VISIBLE);
                ivUnitCm.setVisibility(View.GONE);
                accountInfo.setRuler_unit(1);
                SPUtils.getInstance().put("height_unit", 1);
                Log.i(TAG, "setUnit inch");
                mPresenter.setUnit(accountInfo.getWeight_unit(), 1, 0, false);
                break;
            case R.id.rl_unit_kg:
            case R.id.unit_kg:
                if (unitKg.isSelected())
                    return;
                unitKg.setTextColor(selectedColor);
                unitLb.setTextColor(Color.parseColor("#6b6a6a"));
                unitSt.setTextColor(Color.parseColor("#6b6a6a"));
                tvUnitSt.setTextColor(Color.parseColor("#6b6a6a"));
                ivUnitSt.setVisibility(View.GONE);
                ivUnitKg.setVisibility(View.VISIBLE);
                ivUnitLb.setVisibility(View.GONE);
                ivUnitStLb.setVisibility(View.GONE);
                // The unit must be set on accountInfo before updateUnitOnBoundDevices, which saves
                // the account and sends accountInfo.getWeight_unit() to each scale.
                accountInfo.setWeight_unit(0);
                Log.i(TAG, "setUnit kg");
                updateUnitOnBoundDevices();
                mPresenter.setUnit(0, accountInfo.getRuler_unit(), 0, true);
                break;
            case R.id.rl_unit_lb:
            case R.id.unit_lb:
                if (unitLb.isSelected())
                    return;
                unitLb.setTextColor(selectedColor);
                unitKg.setTextColor(Color.parseColor("#6b6a6a"));
                unitSt.setTextColor(Color.parseColor("#6b6a6a"));
                tvUnitSt.setTextColor(Color.parseColor("#6b6a6a"));
                ivUnitSt.setVisibility(View.GONE);
                ivUnitLb.setVisibility(View.VISIBLE);
                ivUnitKg.setVisibility(View.GONE);
                ivUnitStLb.setVisibility(View.GONE);
                accountInfo.setWeight_unit(2);
                Log.i(TAG, "setUnit lb");
                updateUnitOnBoundDevices();
                mPresenter.setUnit(2, accountInfo.getRuler_unit(), 0, true);
                break;
            // Raw ids of rlUnitSt and tvUnitSt; this branch stores weight unit 4 and shows
            // ivUnitSt.
            case 2131298030:
            case 2131298886:
                if (tvUnitSt.isSelected())
                    return;
                tvUnitSt.setTextColor(selectedColor);
                unitKg.setTextColor(Color.parseColor("#6b6a6a"));
                unitLb.setTextColor(Color.parseColor("#6b6a6a"));
                unitSt.setTextColor(Color.parseColor("#6b6a6a"));
                ivUnitSt.setVisibility(View.VISIBLE);
                ivUnitKg.setVisibility(View.GONE);
                ivUnitLb.setVisibility(View.GONE);
                ivUnitStLb.setVisibility(View.GONE);
                accountInfo.setWeight_unit(4);
                Log.i(TAG, "setUnit kg");
                updateUnitOnBoundDevices();
                mPresenter.setUnit(4, accountInfo.getRuler_unit(), 0, true);
                break;
            // The st:lb row stores weight unit 3 and shows ivUnitStLb.
            case R.id.rl_unit_st:
            case R.id.unit_st:
                if (unitSt.isSelected())
                    return;
                unitSt.setTextColor(selectedColor);
                unitKg.setTextColor(Color.parseColor("#6b6a6a"));
                unitLb.setTextColor(Color.parseColor("#6b6a6a"));
                tvUnitSt.setTextColor(Color.parseColor("#6b6a6a"));
                ivUnitSt.setVisibility(View.GONE);
                ivUnitStLb.setVisibility(View.VISIBLE);
                ivUnitLb.setVisibility(View.GONE);
                ivUnitKg.setVisibility(View.GONE);
                accountInfo.setWeight_unit(3);
                Log.i(TAG, "setUnit st");
                updateUnitOnBoundDevices();
                mPresenter.setUnit(3, accountInfo.getRuler_unit(), 0, true);
                break;
        }
        // Reached after every matched case and after ids with no case; the weight branches have
        // already saved once inside updateUnitOnBoundDevices.
        GreenDaoManager.saveAccount(accountInfo);
    }

    /**
     * Saves the account, then for each binding of the uid stored in SPUtils it sends the current
     * weight unit to the scale. A binding with a MAC first gets refreshed user data for the
     * account's uid and active_suid. A binding without a MAC is resolved through its device record
     * and used only when the serial number is exactly 12 characters, addressing the scale by
     * mac_ble. A null or empty binding list sends nothing.
     */
    private void updateUnitOnBoundDevices() {
        GreenDaoManager.saveAccount(accountInfo);
        List<BindInfo> bindInfoList = GreenDaoManager.getBindInfos(SPUtils.getInstance().getLong("uid"));
        if (bindInfoList != null && !bindInfoList.isEmpty()) {
            for (BindInfo infoBean : bindInfoList) {
                String mac = infoBean.getMac();
                if (!StringUtils.isEmpty(mac)) {
                    Logger.info("updateWtUnit" + accountInfo.getWeight_unit());
                    // For every binding with a MAC, the user is loaded and updateUserInfo2 is
                    // called before setWeightUnit.
                    User user = GreenDaoManager.getUser(accountInfo.getUid(), accountInfo.getActive_suid());
                    ScaleDeviceManager.getInstance().updateUserInfo2(user, accountInfo);
                    ScaleDeviceManager.getInstance().setWeightUnit(mac, accountInfo.getWeight_unit());  // set weight unit
                } else {
                    DeviceInfo deviceInfo = GreenDaoManager.getDeviceByDeviceId(infoBean.getDevice_id());
                    // A missing device record, a null serial or any other serial length skips that
                    // binding without an error.
                    if (deviceInfo != null && deviceInfo.getSn() != null && deviceInfo.getSn().length() == 12) {
                        ScaleDeviceManager.getInstance().setWeightUnit(deviceInfo.getMac_ble(), accountInfo.getWeight_unit());
                    }
                }
            }
        }
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    /**
     * Like onLoginSuccess above and the loading, launch, finish and message hooks below, this
     * callback is empty, so those presenter signals have no effect on this screen.
     */
    @Override
    public void onWeightSuccess(WeightInfo weightInfo, int typeId) {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void killMyself() {

    }

    @Override
    public void launchActivity(Intent intent) {

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void showMessage(String message) {

    }

}
