/*
 * Lets the active sub-user pick a height on a centimetre wheel, then saves it locally and
 * remotely. initData loads the account and user, fills the wheel from cmOptions2Items and
 * positions it at the stored height. The plus and minus buttons move the wheel by three items.
 * Saving builds a HeightInfo from the selected item, writes the new height into the local User and
 * asks the injected UserPresenter to upload it. The callback onUserOperatingSuccess then either
 * stores the record and re-sends the sub-user profile (code 3) or closes the screen.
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

import component.DaggerActivityComponent;

import api.ActivityView;

import java.util.UUID;

import module.UserModule;

import org.greenrobot.eventbus.EventBus;

/**
 *  Manual height entry using a centimetre wheel.
 */
public class AddHeightByCmActivity extends SuperActivity<UserPresenter> implements ActivityView {

    @BindView(R.id.wheelView)
    WheelView wheelView;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.btn_save_height)
    AppCompatButton btnSaveHeightCm;

    /**
     * Loaded once in initData. Null means no account was found, and save is then skipped.
     */
    private AccountInfo accountInfo;
    /**
     * The sub-user whose height is edited, looked up by uid and active suid. Its height seeds the
     * wheel and is overwritten on save.
     */
    private User user;
    /**
     * Built by the most recent save. onUserOperatingSuccess reads it, so a save must set it before
     * that callback arrives with code 3.
     */
    private HeightInfo heightInfo;

    @Override
    public int initView(Bundle savedInstanceState) {
        return R.layout.activity_add_height_cm; //如果你不需要框架帮你设置 setContentView(id) 需要自行设置,请返回0
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        StatusBarUtils.setStatusBarColor(AddHeightByCmActivity.this, Color.WHITE);
        btnSaveHeightCm.setBackgroundDrawable(ThemeColorUtils.createRoundRectDrawable(SpHelper.getThemeColor(), SizeUtils.dp2px(25)));
        toolbarTitle.setText(ViewHelper.getStringByName("manual_recording", this, R.string.strUserSetting));
        btnSaveHeightCm.setText(ViewHelper.getStringByName("confirm_add", this, R.string.strConfirmAdd));

        // Both lookups must succeed before the wheel is configured. If either fails, a
        // WeightListItem event is posted and the method returns, leaving the wheel without an
        // adapter.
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
        btnSaveHeightCm.setBackgroundDrawable(ThemeColorUtils.createRoundRectDrawable(colorPrimary, SizeUtils.dp2px(25)));
        wheelView.setTextSize(20f);
        wheelView.setDividerType(WheelView.DividerType.WRAP);
        wheelView.setLabel("cm");
        wheelView.setTextColorCenter(SpHelper.getThemeColor());
        wheelView.setDividerColor(Color.WHITE);
        wheelView.setLineSpacingMultiplier(2.8f);
        // The adapter reads cmOptions2Items on each call, so the wheel shows whatever that list
        // holds when it is drawn, indexed from 0.
        wheelView.setAdapter(new ItemSource() {
            @Override
            public int getCount() {
                return cmOptions2Items.size();
            }

            @Override
            public Object getItem(int index) {
                return cmOptions2Items.get(index);
            }
        });

        // wheel items start at 30 cm
        int currItem = user.getHeight();
        // Example: a stored height of 170 cm selects index 140. A stored height below 30 gives a
        // negative index.
        wheelView.setCurrentItem(currItem - 30);
    }

    @Override
    protected void onDestroy() {
        MoveViewJob.getInstance(null, 0f, 0f, null, null);
        super.onDestroy();
    }

    /**
     * Dagger builds the component with a UserModule bound to this view and injects mPresenter. The
     * click and callback paths below call mPresenter, so this injection must run first.
     */
    @Override
    public void setupActivityComponent(AppComponent appComponent) {
        DaggerActivityComponent
                .builder()
                .appComponent(appComponent)
                .userModule(new UserModule(this))
                .build()
                .injectAddHeightByCmActivity(this);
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

    /**
     * Returns this activity as the view's context.
     */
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
     * sub-user profile is re-sent with the height truncated to whole centimetres. Any other code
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

    @OnClick({R.id.btn_minus, R.id.btn_plus, R.id.btn_save_height})
    public void onViewClicked(View view) {
        // Read before the switch so the plus and minus cases step from the wheel's current
        // position.
        int currIndex = wheelView.getCurrentItem();
        switch (view.getId()) {
            case R.id.btn_plus:
                // Example: index 40 becomes 43. Index 219 becomes 222, which is above 220 and so
                // resets to 0.
                currIndex = currIndex + 3;
                currIndex = (currIndex > 220 ? 0 : currIndex);
                wheelView.setCurrentItem(currIndex);
                break;

            case R.id.btn_minus:
                currIndex = currIndex - 3;
                // Stepping down clamps at 0 instead of wrapping, so index 1 becomes 0.
                currIndex = (currIndex < 0 ? 0 : currIndex);
                wheelView.setCurrentItem(currIndex);
                break;

            case R.id.btn_save_height:
                // True when initData returned early, so there is no user to save for.
                if (accountInfo == null || user == null) {
                    break;
                }

                currIndex = wheelView.getCurrentItem();
                // A current item of -1 falls back to index 125 before the list lookup.
                currIndex = currIndex == -1 ? 125 : currIndex;
                String cm_ = cmOptions2Items.get(currIndex);
                heightInfo = new HeightInfo();
                heightInfo.setUid(accountInfo.getUid());
                heightInfo.setSuid(accountInfo.getActive_suid());
                heightInfo.setDevice_id("123");
                // Float.parseFloat throws NumberFormatException if the item is not numeric text.
                heightInfo.setHeight_cm(Float.parseFloat(cm_));
                heightInfo.setHeight_inch(0);
                // The long cast applies to the parsed float before the multiply, so any fraction
                // is dropped first: "170" gives 17000, and "170.5" also gives 17000.
                heightInfo.setHeight((long) Float.parseFloat(cm_) * 100L);
                // Seconds since the epoch, not milliseconds.
                heightInfo.setMeasured_time(System.currentTimeMillis() / 1000);
                DateTimeUtils.fillHeightYearMonth(heightInfo);
                // A fresh random id is hashed on each save, so every save gets a different data
                // id.
                heightInfo.setData_id(CryptoUtils.md5(UUID.randomUUID().toString()));
                // The local user row is written before the upload starts, so it keeps the new
                // height whatever the upload outcome.
                user.setHeight((int) heightInfo.getHeight_cm());
                GreenDaoManager.saveOrUpdateUser(user);
                // The token is read from the default SPUtils store.
                mPresenter.uploadHeightData(SPUtils.getInstance().getString("token"), heightInfo);
                break;
        }
    }
}
