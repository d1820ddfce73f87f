/*
 * Third step of account recovery: the user gives their last measured weight, which is sent through
 * LoginPresenter.resetAccount as step 3 together with the email and User from the previous screen.
 * initData reads the stored account's weight unit and picks the input: a ruler for kg (0) or lb
 * (2), or two wheels for stones and tenths of a pound for any other value. The ruler listener
 * keeps weight current, and the wheel handlers keep itemLeft and itemRight current. onViewClicked
 * converts whichever input applies to kilograms, rounds it and submits it. A successful response
 * hands its reset token to AccountFindBackStep4Activity.
 */
package cn.daldenix.daldenix.mvp.ui.activity.account;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import cn.daldenix.daldenix.R;
import cn.daldenix.daldenix.app.base.SuperActivity;
import cn.daldenix.daldenix.app.utils.LogUtils;
import cn.daldenix.daldenix.app.utils.RoundUtils;
import cn.daldenix.daldenix.app.utils.SpHelper;
import cn.daldenix.daldenix.app.utils.StatusBarUtils;
import cn.daldenix.daldenix.app.utils.ThemeColorUtils;
import cn.daldenix.daldenix.app.utils.ViewHelper;
import cn.daldenix.daldenix.dao.GreenDaoManager;
import cn.daldenix.daldenix.mvp.model.entity.AccountInfo;
import cn.daldenix.daldenix.mvp.model.entity.User;
import cn.daldenix.daldenix.mvp.model.response.RegisterOrLoginResponse;
import cn.daldenix.daldenix.mvp.model.response.VerifyCodeResponse;
import cn.daldenix.daldenix.mvp.presenter.LoginPresenter;
import cn.daldenix.daldenix.widget.FindPswRulerView;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.contrarywind.view.WheelView;
import com.jess.arms.di.component.AppComponent;
import com.jess.arms.utils.ArmsUtils;
import com.tencent.mars.xlog.Log;

import app.calc.BodyUnits;

import component.DaggerLoginComponent;

import api.LoginView;

import module.LoginModule;

import app.adapter.ItemSource;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class AccountFindBackStep3Activity extends SuperActivity<LoginPresenter> implements LoginView {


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
    @BindView(R.id.title_rbt_find_account_weight)
    AppCompatTextView titleRbtFindAccountWeight;
    @BindView(R.id.ruler_rbt_find_account_weight)
    FindPswRulerView rulerRbtFindAccountWeight;
    @BindView(R.id.modify_psw_submit)
    AppCompatTextView modifyPswSubmit;
    @BindView(R.id.tv_find_account_no_weight_tips)
    AppCompatTextView tvFindAccountNoWeightTips;
    @BindView(R.id.root_st_lb)
    ConstraintLayout rootStLb;
    @BindView(R.id.wheel_left)
    WheelView wheelLeft;
    @BindView(R.id.wheel_right)
    WheelView wheelRight;
    @BindView(R.id.tv_st_lb)
    AppCompatTextView tvStLb;
    /**
     * Current weight in the ruler's unit: kg when weightUnit is 0, lb when it is 2. In stone mode
     * it stays at the 65 kg default and only seeds the wheels.
     */
    private double weight;
    /**
     * 0 means kg and 2 means lb; every other value selects the stone/pound wheels. It stays 0 when
     * no stored account matches the email.
     */
    private int weightUnit;
    /**
     * Recovery email from the incoming intent, used both for the local account lookup and in the
     * step-3 request.
     */
    private String email;
    private User user;
    /**
     * One-decimal formatter, created only in stone mode and before initRightWheel, which needs it.
     */
    private DecimalFormat df;
    /**
     * Labels "0" to "30" for the stone wheel, so an index equals its stone count.
     */
    private ArrayList stVal;
    /**
     * 140 pound labels from 0.0 to 13.9, one per tenth, so index i stands for i/10 lb.
     */
    private ArrayList lbVal;
    /**
     * Selected wheel indices, which onViewClicked reads as stones and tenths of a pound.
     */
    private int itemLeft;
    private int itemRight;

    @Override
    public int initView(@Nullable Bundle savedInstanceState) {
        return R.layout.activity_account_find_back_step_3;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        Log.i(TAG, "initData");
        StatusBarUtils.setStatusBarColor(this, ContextCompat.getColor(this, R.color.white_f5f5f5));
        toolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.white_f5f5f5));
        toolbarTitle.setTextSize(13);
        String title = ViewHelper.getStringByName("key_find_back_account", this, R.string.key_find_back_account);//找回账户
        String last_measure_weight = ViewHelper.getStringByName("key_last_measure_weight", this, R.string.key_last_measure_weight);//上次测量体重
        String key_weight_error_range = ViewHelper.getStringByName("key_weight_error_range", this, R.string.key_weight_error_range);//	范围
        String key_no_measure_weight = ViewHelper.getStringByName("key_no_measure_weight", this, R.string.key_no_measure_weight);//	未测量体重
        // The submit button and the ruler accents follow the stored theme color; the button is a
        // rounded rectangle with a 25 dp corner radius.
        modifyPswSubmit.setBackground(ThemeColorUtils.createRoundRectDrawable(SpHelper.getThemeColor(), SizeUtils.dp2px(25)));
        rulerRbtFindAccountWeight.setMidScaleColor(SpHelper.getThemeColor());
        rulerRbtFindAccountWeight.setResultNumColor(SpHelper.getThemeColor());
        // The localized label is followed, on its own line, by the accepted error range of ±0.5.
        titleRbtFindAccountWeight.setText(last_measure_weight + "\n(" + key_weight_error_range + "±0.5)");
        tvFindAccountNoWeightTips.setText(key_no_measure_weight);
        // (3/4) marks the third of four recovery screens.
        toolbarTitle.setText(title + "\n(3/4)");

        email = getIntent().getStringExtra("email");
        user = getIntent().getParcelableExtra("user");
        AccountInfo account = GreenDaoManager.getAccountByEmail(email);
        // Default starting weight of 65 kg, used as is in kg mode and as the basis for the stone
        // wheels.
        weight = 65;
        if (account != null) {
            weightUnit = account.getWeight_unit(); //体重单位
        }
        // The kg ruler spans up to 200 and opens at 65.
        if (weightUnit == 0) { //KG
            rulerRbtFindAccountWeight.setMaxScale(200);
            rulerRbtFindAccountWeight.setFirstScale(65f);
            rulerRbtFindAccountWeight.setUnit("kg");
        } else if (weightUnit == 2) { //LB
            rulerRbtFindAccountWeight.setMaxScale(400);
            weight = 143.300469;
            rulerRbtFindAccountWeight.setUnit("lb");
            rulerRbtFindAccountWeight.setFirstScale(143.30048f);
        } else { // ST:LB
            rootStLb.setVisibility(View.VISIBLE);
            rulerRbtFindAccountWeight.setVisibility(View.GONE);
            tvStLb.setText(BodyUnits.formatKgAsStone(weight));
            tvStLb.setTextColor(SpHelper.getThemeColor());

            df = new DecimalFormat("0.0");
            initLeftWheel();
            initRightWheel();
        }

        // The listener is attached in every mode, even though the ruler is hidden in stone mode.
        // Swipe is turned off when a drag starts and back on when a result arrives. The result
        // string is parsed and rounded with RoundUtils.round2 into weight, so a non-numeric result
        // would throw NumberFormatException.
        rulerRbtFindAccountWeight.setOnChooseResulterListener(new FindPswRulerView.OnResultChangeListener() {
            @Override
            public void onChooseResult(String result) {
                setEnableSwipe(true);
                AccountFindBackStep3Activity.this.weight = RoundUtils.round2(Double.parseDouble(result));
            }

            @Override
            public void onChooseStart(String from) {
                setEnableSwipe(false);
            }
        });
    }

    /**
     * Fills the stone wheel with 0 through 30 and styles it with the theme color. It then selects
     * the index that BodyUnits.kgToStoneWhole returns for weight; because labels equal indices,
     * that index is the stone count.
     */
    private void initLeftWheel() {
        stVal = new ArrayList();
        for (int i = 0; i < 31; i++) {
            stVal.add(String.valueOf(i));
        }

        wheelLeft.setTextSize(14);
        wheelLeft.setDividerType(WheelView.DividerType.WRAP);
        wheelLeft.setLabel("st");
        int themeColor = SpHelper.getThemeColor();
        wheelLeft.setTextColorCenter(themeColor);
        wheelLeft.setDividerColor(Color.WHITE);
        wheelLeft.setLineSpacingMultiplier(2f);

        wheelLeft.setAdapter(new ItemSource() {
            @Override
            public int getCount() {
                return stVal.size();
            }

            @Override
            public Object getItem(int index) {
                return stVal.get(index);
            }
        });
        wheelLeft.setOnItemSelectedListener(this::onLeftWheelSelected);

        // itemLeft is seeded here so that a submit without touching the wheel still uses the value
        // on screen.
        itemLeft = BodyUnits.kgToStoneWhole(weight);
        wheelLeft.setCurrentItem(itemLeft);
    }

    /**
     * Builds the tenth-of-a-pound labels and finds the one whose one-decimal text matches the
     * pounds part of weight, so the wheel opens on it.
     */
    private void initRightWheel() {
        double pounds = BodyUnits.kgToStonePounds(weight);
        int index = 0;
        lbVal = new ArrayList();
        double lb = 0d;
        // Each pass compares before adding, so index ends as the position of the matching label,
        // or stays 0 if none match. Example: a remainder of 3.26 formats as "3.3", which matches
        // at i = 33.
        for (int i = 0; i < 140; i++) {
            if (df.format(lb).equals(df.format(pounds))) {
                index = i;
            }
            String item = df.format(lb);
            // Commas become dots because DecimalFormat uses the default locale's decimal
            // separator. The comparison above formats both sides the same way, so it is
            // unaffected.
            lbVal.add(item.replaceAll(",", "."));
            // 1 / 10f is float division giving 0.1; integer 1 / 10 would be 0 and leave every
            // label at 0.0.
            lb += 1 / 10f;
        }

        wheelRight.setTextSize(14);
        wheelRight.setDividerType(WheelView.DividerType.WRAP);
        wheelRight.setLabel("lb");
        int themeColor = SpHelper.getThemeColor();
        wheelRight.setTextColorCenter(themeColor);
        wheelRight.setDividerColor(Color.WHITE);
        wheelRight.setLineSpacingMultiplier(2f);

        wheelRight.setAdapter(new ItemSource() {
            @Override
            public int getCount() {
                return lbVal.size();
            }

            @Override
            public Object getItem(int index) {
                return lbVal.get(index);
            }
        });
        wheelRight.setOnItemSelectedListener(this::onRightWheelSelected);

        // Seeded for the same reason as itemLeft.
        itemRight = index;
        wheelRight.setCurrentItem(index);
    }

    /**
     * Updates itemLeft and rebuilds the summary from this label and the right wheel's current
     * label. Example: stone 10 with pound index 35 shows "10:3.5st:lb".
     */
    private void onLeftWheelSelected(int index) {
        String item = (String) stVal.get(index);
        itemLeft = index;
        int right = wheelRight.getCurrentItem();
        String lbItem = (String) lbVal.get(right);
        tvStLb.setText(item.concat(":").concat(lbItem).concat("st:lb"));
    }

    /**
     * Mirror of onLeftWheelSelected for the pound wheel, producing the same summary format.
     */
    private void onRightWheelSelected(int index) {
        String item = (String) lbVal.get(index);
        int left = wheelLeft.getCurrentItem();
        itemRight = index;
        String lbItem = (String) stVal.get(left);
        tvStLb.setText(lbItem.concat(":").concat(item).concat("st:lb"));
    }

    /**
     * Builds the Dagger login component, with this activity as the LoginModule view, and injects
     * it.
     */
    @Override
    public void setupActivityComponent(@NonNull AppComponent appComponent) {
        DaggerLoginComponent
                .builder()
                .appComponent(appComponent)
                .loginModule(new LoginModule(this)).build().injectAccountFindBackStep3Activity(this);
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
        ToastUtils.showShort(message);
    }

    @Override
    public void launchActivity(@NonNull Intent intent) {
        ArmsUtils.startActivity(intent);
    }

    @Override
    public void killMyself() {
        finish();
    }

    /**
     * Left empty because this screen only calls resetAccount.
     */
    @Override
    public void onVerifyCodeSuccess(VerifyCodeResponse verifyCodeResponse, int type) {

    }

    /**
     * Runs after the step-3 request succeeds. The reset token is the only data carried to step 4,
     * and this screen stays in the stack below it.
     */
    @Override
    public void onDataSuccess(RegisterOrLoginResponse loginResponse, int type) {
        Intent intent = new Intent(this, AccountFindBackStep4Activity.class);
        intent.putExtra("resetToken", loginResponse.getReset_token());
        ActivityUtils.startActivity(intent);
    }

    /**
     * Converts the chosen weight to kilograms according to weightUnit, rounds it with
     * RoundUtils.round1, and sends it as step 3 with the email and User. The two empty strings
     * fill the token and password arguments, which only step 4 uses.
     */
    @OnClick(R.id.modify_psw_submit)
    public void onViewClicked() {
        double kg = weight;
        if (weightUnit == 2) { //LB
            // Example: 143.3 lb / 2.2046226 ≈ 65.0 kg.
            kg = weight / 2.2046226;
        } else if (weightUnit != 0) { //st:lb
            // In stone mode weight is ignored and the wheel indices give the value. Dividing by
            // 1.0 forces floating-point division, so index 35 becomes 3.5 lb rather than 3; with
            // itemLeft 10 that means 10 st 3.5 lb.
            double lb = itemRight / 1.0 / 10;
            kg = BodyUnits.stonePoundsToKg(itemLeft, lb);
        }

        LogUtils.log(TAG, weightUnit + " wtUnit ");

        kg = RoundUtils.round1(kg);
        mPresenter.resetAccount(3, email, user, kg, "", "");
    }
}
