/*
 * Runs in three steps. initData loads the account and the active user, chooses a starting target
 * and sets up the ruler. The ruler callbacks keep targetWeight in kg. The confirm click writes
 * local settings and sends them, along with the user, to the server through the presenter.
 * targetWeight is always in kg while the ruler and labels show the account's unit, so every
 * conversion goes through BodyUnits or toKg. The user object changes on confirm, but its local row
 * is written only in onUserOperatingSuccess.
 */
package cn.daldenix.daldenix.mvp.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;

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
import cn.daldenix.daldenix.mvp.model.entity.WeightInfo;
import cn.daldenix.daldenix.mvp.model.response.RegisterOrLoginResponse;
import cn.daldenix.daldenix.mvp.model.response.UserOperatingResponse;
import cn.daldenix.daldenix.mvp.presenter.UserPresenter;
import cn.daldenix.daldenix.widget.RulerView;

import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.jess.arms.di.component.AppComponent;

import java.util.HashMap;

import advice.NumberParser;
import advice.TargetWeightManager;
import api.ActivityView;
import app.calc.BodyFatCalc;
import app.calc.BodyUnits;
import app.calc.WeightFormatter;
import component.DaggerActivityComponent;
import module.UserModule;

import org.greenrobot.eventbus.EventBus;

/**
 * Target weight of the active user, picked on the ruler in the account's weight unit. Confirming
 * stores the target on the user (server first, then the local row), starts a new progress record
 * from the latest weight (TargetWeightManager), re-arms the "target reached" dialog and saves the
 * direction of the goal ("1" gain, "0" loss) under WLWeightDirectionDic.
 */
public class TargetWeightSettingActivity extends SuperActivity<UserPresenter> implements ActivityView {

    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.last_weight)
    AppCompatTextView lastWeight;
    @BindView(R.id.rulerView)
    RulerView rulerView;
    @BindView(R.id.target_result)
    AppCompatTextView targetResult;
    @BindView(R.id.target_result_unit)
    AppCompatTextView targetResultUnit;
    @BindView(R.id.btn_confirm_target_weight)
    AppCompatButton btnConfirmTargetWeight;

    private AccountInfo accountInfo;
    private User user;
    private WeightInfo latestWeight;
    /**
     * Unit code from the account. It selects the ruler scale, the labels and the branch taken in
     * toKg.
     */
    private int weightUnit;
    /** The picked target in kg. */
    private double targetWeight;

    @Override
    public int initView(Bundle savedInstanceState) {
        return R.layout.activity_target_weight_setting;
    }

    @Override
    public void setupActivityComponent(@NonNull AppComponent appComponent) {
        DaggerActivityComponent.builder()
                .appComponent(appComponent)
                .userModule(new UserModule(this))
                .build()
                .injectTargetWeightSettingActivity(this);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        StatusBarUtils.setStatusBarColor(this, Color.WHITE);
        accountInfo = AccountHelper.loadAccount();
        // Without an account or a user there is nothing to edit: event 63 is posted and the screen
        // closes before any view is set up.
        if (accountInfo == null) {
            EventBus.getDefault().post(new WeightListItem(63, -1L));
            finish();
            return;
        }
        user = GreenDaoManager.getUser(accountInfo.getUid(), accountInfo.getActive_suid());
        if (user == null) {
            EventBus.getDefault().post(new WeightListItem(63, -1L));
            finish();
            return;
        }
        weightUnit = accountInfo.getWeight_unit();
        int themeColor = SpHelper.getThemeColor();
        toolbarTitle.setText(ViewHelper.getStringByName("setting_target_weight", this, R.string.setting_target_weight));
        btnConfirmTargetWeight.setBackgroundDrawable(ThemeColorUtils.createRoundRectDrawable(themeColor, SizeUtils.dp2px(25)));
        btnConfirmTargetWeight.setText(ViewHelper.getStringByName("confirm", this, R.string.confirm));
        btnConfirmTargetWeight.setOnClickListener(this::onConfirmClick);
        targetResult.setTextColor(themeColor);
        rulerView.setLargeScaleColor(themeColor);

        latestWeight = TargetWeightManager.getInstance().getLatestWeightInfo();
        // A latest weight of zero or less counts as none. latestWeight becomes null, so the label
        // stays as laid out, the starting target skips it and no direction is saved.
        if (latestWeight != null && latestWeight.getWeight_kg() > 0) {
            lastWeight.setText(ViewHelper.getStringByName("last_weight", this, R.string.last_weight).concat(" ")
                    .concat(WeightFormatter.formatWeight(latestWeight, weightUnit, 1, true)));
        } else {
            latestWeight = null;
        }
        // Starts from the stored target, else the latest weight, else the ideal weight.
        if (user.getTarget_weight() > 0) {
            targetWeight = user.getTarget_weight();
        } else if (latestWeight != null) {
            targetWeight = latestWeight.getWeight_kg();
        } else {
            // With no stored target and no weight, as for a new user, the ruler starts at
            // BodyFatCalc's ideal weight for the user's sex and height.
            targetWeight = BodyFatCalc.calcIdealWeight(user.getSex(), user.getHeight(), false);
        }
        targetResult.setText(BodyUnits.formatWeightsWithUnit(BodyUnits.toWeightArray(targetWeight), 1, weightUnit, false));
        targetResultUnit.setText(WeightFormatter.getUnitLabel(weightUnit));
        rulerView.setMaxScaleUnit(weightUnit);
        // Unit 3 places the ruler with the unit 0 conversion, which matches toKg reading units 0
        // and 3 directly as kg.
        if (weightUnit == 3) {
            rulerView.setFirstScale((float) BodyUnits.formatWeightByUnit(targetWeight, 0, 0, 1));
        } else {
            rulerView.setFirstScale((float) BodyUnits.formatWeightByUnit(targetWeight, 0, weightUnit, 1));
        }
        rulerView.setOnChooseResulterListener(new RulerView.ChooseResulterListener() {
            @Override
            public void onChooseResult(String result) {
                // Only a settled choice changes targetWeight. onScroll just updates the text, so
                // confirming mid-scroll keeps the last chosen value.
                targetWeight = toKg(result);
            }

            @Override
            public void onScroll(String currentValue) {
                targetResult.setText(currentValue);
            }
        });
    }

    /** The ruler's reading in the account's unit, in kg (as AddWeightFragment reads it). */
    private double toKg(String result) {
        // An unparsable reading gives 0, which onConfirmClick then ignores. Unit 1 halves the
        // reading, so 130 gives 65 kg. Unit 4 goes through stoneToKg. Any unit not listed divides
        // by 2.2046226, so 143.3 gives about 65 kg.
        switch (weightUnit) {
            case 0:
            case 3:
                return NumberParser.toFloat(result, 0.0F);
            case 1:
                return NumberParser.toFloat(result, 0.0F) / 2.0;
            case 4:
                return BodyUnits.stoneToKg(NumberParser.toFloat(result, 0.0F));
            default:
                return NumberParser.toFloat(result, 0.0F) / 2.2046226;
        }
    }

    private void onConfirmClick(View view) {
        // A non-positive target, such as 0 from an unreadable ruler value, makes the click do
        // nothing.
        if (targetWeight <= 0) {
            return;
        }
        // Only the in-memory user changes here. The database row follows in onUserOperatingSuccess
        // after the server has accepted the change.
        user.setTarget_weight((float) targetWeight);

        // A new target starts a new progress record from the latest weight, and the reached
        // dialog may show again for it.
        HashMap targetInfoMap = SpHelper.getUserTargetWeightMap();
        // The map from SpHelper is keyed by sub-user id as a string. Removing this user's entry
        // and writing the JSON back under SETTING_USER_TARGET_WEIGHT_INFO drops the previous
        // progress record before the new one is saved.
        targetInfoMap.remove(String.valueOf(user.getSuid()));
        SpHelper.putString("SETTING_USER_TARGET_WEIGHT_INFO", GsonUtil.toJson2(targetInfoMap));
        // latestWeight may be null here if no weight with a positive value exists.
        TargetWeightManager.getInstance().saveTargetWeight(user, latestWeight);
        SpHelper.putBoolean("SP_TARGET_DIALOG_FLAG" + user.getSuid(), false);
        // The string written just above is read back and sent, so the server receives the map
        // without this user's old entry.
        mPresenter.saveSetting("SETTING_USER_TARGET_WEIGHT_INFO", SpHelper.getStringSetting("SETTING_USER_TARGET_WEIGHT_INFO"));

        if (latestWeight != null) {
            String map = SpHelper.getStringSetting("TargetWeightStatusMap");
            HashMap<String, String> strMap = StringUtils.isTrimEmpty(map) ? new HashMap<>() : GsonUtil.parseStringMap(map);
            // The new target is compared with the latest weight: target 60 with latest 65 gives
            // "0", target 70 gives "1", and an equal target also gives "0".
            strMap.put(String.valueOf(user.getSuid()), targetWeight > latestWeight.getWeight_kg() ? "1" : "0");
            SpHelper.putString("TargetWeightStatusMap", GsonUtil.toJson2(strMap));
            // Only this user's entry changes; the entries of other users in the stored map are
            // kept as they were.
            mPresenter.saveSettingMap("WLWeightDirectionDic", strMap);
        }

        // Every field of the user is sent with the new target, and the reply comes back through
        // onUserOperatingSuccess.
        mPresenter.modifySubUser(user.getSuid(), user.getNickname(), user.getSex(), user.getBirthday(),
                user.getHeight(), user.getTarget_weight(), user.getPeople_type(), user.getPhoto());
    }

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

    /**
     * launchActivity and killMyself let the presenter open other screens or close this one.
     */
    @Override
    public void launchActivity(@NonNull Intent intent) {
        startActivity(intent);
    }

    @Override
    public void killMyself() {
        finish();
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public void onLoginSuccess(RegisterOrLoginResponse response) {

    }

    @Override
    public void onWeightSuccess(WeightInfo weightInfo, int what) {

    }

    /**
     * The user row is written locally once the server accepted the target (a null response is a
     * failed request); the home page then reloads the user's data.
     */
    @Override
    public void onUserOperatingSuccess(UserOperatingResponse body, int what) {
        if (body == null) {
            return;
        }
        GreenDaoManager.saveOrUpdateUser(user);
        EventBus.getDefault().post(new WeightListItem(66, -1L));
        // The toast is shown before the screen closes, so the user sees the save confirmed.
        ToastUtils.showShort(ViewHelper.getStringByName("save_success", this, R.string.save_success));
        finish();
    }
}
