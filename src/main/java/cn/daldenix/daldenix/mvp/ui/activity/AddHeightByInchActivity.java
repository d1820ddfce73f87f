/*
 * Lets the active sub-user pick a height as feet and inches on two wheels, then saves it in
 * centimetres. initData loads the account and user, fills the left wheel with feet 1 to 8 and the
 * right with inches 0 to 11, and positions both from the stored centimetre height. The plus and
 * minus buttons move either wheel by three items. Saving converts the selection to centimetres
 * through BodyUnits, writes it into the local User and asks the injected UserPresenter to upload a
 * HeightInfo. onUserOperatingSuccess then stores the record and re-sends the sub-user profile on
 * code 3, or finishes the activity.
 */
package cn.daldenix.daldenix.mvp.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import app.adapter.ItemSource;

import butterknife.BindView;
import butterknife.OnClick;

import cn.daldenix.daldenix.R;
import cn.daldenix.daldenix.app.base.SuperActivity;
import cn.daldenix.daldenix.app.base.WeightListItem;
import cn.daldenix.daldenix.app.utils.AccountHelper;
import cn.daldenix.daldenix.app.utils.CryptoUtils;
import cn.daldenix.daldenix.app.utils.DateTimeUtils;
import cn.daldenix.daldenix.app.utils.SpHelper;
import cn.daldenix.daldenix.app.utils.StatusBarUtils;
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

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.contrarywind.view.WheelView;
import com.github.mikephil.charting.jobs.MoveViewJob;
import com.jess.arms.di.component.AppComponent;
import com.tencent.mars.xlog.Log;

import component.DaggerActivityComponent;

import api.ActivityView;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import module.UserModule;

import org.greenrobot.eventbus.EventBus;

import app.calc.BodyUnits;

/**
 *  Manual height entry using feet and inch wheels.
 */
public class AddHeightByInchActivity extends SuperActivity<UserPresenter> implements ActivityView {

    /**
     * Bound to the layout id wheelView. It shows inches.
     */
    @BindView(R.id.wheelView)
    WheelView rightWheel;
    /**
     * Shows feet.
     */
    @BindView(R.id.wheel_left)
    WheelView leftWheel;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.btn_save_height)
    AppCompatButton btnSaveHeightInch;

    /**
     * Null when no account is loaded, and save is then skipped.
     */
    private AccountInfo accountInfo;
    private User user;
    /**
     * Set by each save and read again in onUserOperatingSuccess.
     */
    private HeightInfo heightInfo;
    /**
     * Raw lists of String labels, filled by initLeftWheel and initRightWheel. Save casts items
     * back to String and parses them.
     */
    private List feetOptions;
    private List inchOptions;


    /**
     * Builds eight labels, "1" to "8", so the item at index i stands for i + 1 feet. The adapter
     * reads feetOptions on each call.
     */
    private void initLeftWheel() {
        feetOptions = new ArrayList<>();
        for (int i = 1; i < 9; ++i) {
            feetOptions.add(String.valueOf(i));
        }
        leftWheel.setTextSize(20f);
        leftWheel.setDividerType(WheelView.DividerType.WRAP);
        leftWheel.setLabel("feet");
        leftWheel.setTextColorCenter(SpHelper.getThemeColor());
        leftWheel.setDividerColor(Color.WHITE);
        leftWheel.setLineSpacingMultiplier(2.8f);
        leftWheel.setAdapter(new ItemSource() {
            @Override
            public int getCount() {
                return feetOptions.size();
            }

            @Override
            public Object getItem(int index) {
                return feetOptions.get(index);
            }
        });
    }

    /**
     * Builds twelve labels, "0" to "11", so each index equals its inch value.
     */
    private void initRightWheel() {
        inchOptions = new ArrayList<>();
        for (int i = 0; i < 12; ++i) {
            inchOptions.add(String.valueOf(i));
        }
        rightWheel.setTextSize(20f);
        rightWheel.setDividerType(WheelView.DividerType.WRAP);
        rightWheel.setLabel("inch");
        rightWheel.setTextColorCenter(SpHelper.getThemeColor());
        rightWheel.setDividerColor(Color.WHITE);
        rightWheel.setLineSpacingMultiplier(2.8f);
        rightWheel.setAdapter(new ItemSource() {
            @Override
            public int getCount() {
                return inchOptions.size();
            }

            @Override
            public Object getItem(int index) {
                return inchOptions.get(index);
            }
        });
    }

    @Override
    public int initView(Bundle savedInstanceState) {
        return R.layout.activity_add_height_inch; //如果你不需要框架帮你设置 setContentView(id) 需要自行设置,请返回0
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        StatusBarUtils.setStatusBarColor(AddHeightByInchActivity.this, Color.WHITE);
        Log.i(TAG, "initData");
        toolbarTitle.setText(ViewHelper.getStringByName("manual_recording", this, R.string.strUserSetting));
        btnSaveHeightInch.setText(ViewHelper.getStringByName("confirm_add", this, R.string.strConfirmAdd));

        // If either lookup fails, a WeightListItem event is posted and the method returns before
        // the wheels are built, so feetOptions and inchOptions stay null.
        accountInfo = AccountHelper.loadAccount();
        if (accountInfo == null) {
            EventBus.getDefault().post(new WeightListItem(63, -1));
            return;
        }
        user = GreenDaoManager.getUser(accountInfo.getUid(), accountInfo.getActive_suid());
        if (user == null) {
            EventBus.getDefault().post(new WeightListItem(63, -1));
            return;
        }

        int colorPrimary = SpHelper.getThemeColor();
        btnSaveHeightInch.setBackgroundDrawable(ThemeColorUtils.createRoundRectDrawable(colorPrimary, SizeUtils.dp2px(25)));

        // Both wheels need their adapters before setCurrentItem is called below.
        initLeftWheel();
        initRightWheel();

        // feet wheel starts at 1, so the feet value is shifted down by one
        int[] mid = BodyUnits.cmToFeetInchesArray(user.getHeight());
        // The result holds feet in [0] and inches in [1]. Example: {5, 7} selects feet index 4
        // ("5") and inch index 7 ("7"). A feet value of 0 stays at index 0, which shows "1".
        mid[0] = mid[0] > 0 ? mid[0] - 1 : mid[0];
        leftWheel.setCurrentItem(mid[0]);
        rightWheel.setCurrentItem(mid[1]);
    }

    @Override
    protected void onDestroy() {
        MoveViewJob.getInstance(null, 0f, 0f, null, null);
        super.onDestroy();
    }

    /**
     * Dagger injects mPresenter, with a UserModule bound to this view. The save and callback paths
     * below depend on it.
     */
    @Override
    public void setupActivityComponent(AppComponent appComponent) {
        DaggerActivityComponent
                .builder()
                .appComponent(appComponent)
                .userModule(new UserModule(this))
                .build()
                .injectAddHeightByInchActivity(this);
    }

    /**
     * Empty ActivityView callbacks: this screen ignores messages, navigation requests, loading
     * state, and login and weight results.
     */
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
    public Activity getActivity() {
        return this;
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void onLoginSuccess(RegisterOrLoginResponse registerOrLoginResponse) {

    }

    @Override
    public void onWeightSuccess(WeightInfo weightInfo, int code) {

    }

    /**
     * When code is 3, the HeightInfo from the last save is stored through GreenDaoManager and the
     * sub-user profile is re-sent with its height truncated to whole centimetres. Any other code
     * finishes the activity.
     */
    @Override
    public void onUserOperatingSuccess(UserOperatingResponse response, int code) {
        if (code == 3) {
            GreenDaoManager.updateHeight(heightInfo);
            mPresenter.modifySubUser(
                    user.getSuid(),
                    user.getNickname(),
                    user.getSex(),
                    user.getBirthday(),
                    (int) heightInfo.getHeight_cm(),
                    user.getTarget_weight(),
                    user.getPeople_type(),
                    user.getPhoto());
        } else {
            finish();
        }
    }

    @OnClick({R.id.btn_minus_left, R.id.btn_plus_left, R.id.btn_minus, R.id.btn_plus, R.id.btn_save_height})
    public void onViewClicked(View view) {
        // Both positions are read up front so each case steps from the wheel's current item.
        int currIndex_right = rightWheel.getCurrentItem();
        int currIndex_left = leftWheel.getCurrentItem();
        switch (view.getId()) {

            case R.id.btn_plus:
                // Steps by three items and resets to 0 only above 220. Example: inch index 5
                // becomes 8.
                currIndex_right = currIndex_right + 3;
                currIndex_right = (currIndex_right > 220 ? 0 : currIndex_right);
                rightWheel.setCurrentItem(currIndex_right);
                break;

            case R.id.btn_minus:
                // Clamps at 0, so index 2 becomes 0.
                currIndex_right = currIndex_right - 3;
                currIndex_right = (currIndex_right < 0 ? 0 : currIndex_right);
                rightWheel.setCurrentItem(currIndex_right);
                break;

            case R.id.btn_plus_left:
                // The same step rule for the feet wheel, counted in items: index 2 ("3") becomes 5
                // ("6").
                currIndex_left = currIndex_left + 3;
                currIndex_left = (currIndex_left > 220 ? 0 : currIndex_left);
                leftWheel.setCurrentItem(currIndex_left);
                break;

            case R.id.btn_minus_left:
                // Clamps at 0, so index 1 becomes 0.
                currIndex_left = currIndex_left - 3;
                currIndex_left = (currIndex_left < 0 ? 0 : currIndex_left);
                leftWheel.setCurrentItem(currIndex_left);
                break;

            case R.id.btn_save_height:
                if (accountInfo == null || user == null) {
                    break;
                }

                currIndex_left = leftWheel.getCurrentItem();
                currIndex_right = rightWheel.getCurrentItem();
                // A current item of -1 falls back to feet index 5 ("6") and inch index 4 ("4").
                currIndex_left = currIndex_left == -1 ? 5 : currIndex_left;
                currIndex_right = currIndex_right == -1 ? 4 : currIndex_right;
                String left = (String) feetOptions.get(currIndex_left);
                String right = (String) inchOptions.get(currIndex_right);
                // The labels are parsed back to numbers, so left index i contributes i + 1 feet
                // and right index j contributes j inches.
                int cm = BodyUnits.feetInchesPairToCm(Integer.parseInt(left), Integer.parseInt(right));
                heightInfo = new HeightInfo();
                heightInfo.setUid(accountInfo.getUid());
                heightInfo.setSuid(accountInfo.getActive_suid());
                heightInfo.setDevice_id("123");
                heightInfo.setHeight_cm(cm);
                heightInfo.setHeight_inch(0);
                // The whole-centimetre value times 100: 170 gives 17000.
                heightInfo.setHeight(cm * 100L);
                // Seconds since the epoch, not milliseconds.
                heightInfo.setMeasured_time(System.currentTimeMillis() / 1000);
                DateTimeUtils.fillHeightYearMonth(heightInfo);
                // A fresh random id is hashed on each save, so every save gets a different data
                // id.
                heightInfo.setData_id(CryptoUtils.md5(UUID.randomUUID().toString()));
                Log.i(TAG, "添加身高");
                // The local user row is written before the upload starts, so it keeps the new
                // height whatever the upload outcome.
                user.setHeight((int) heightInfo.getHeight_cm());
                GreenDaoManager.saveOrUpdateUser(user);
                mPresenter.uploadHeightData(SPUtils.getInstance().getString("token"), heightInfo);
                break;
        }
    }
}
