/*
 * Lets the user enter eight body girths (neck, shoulder, upper arm, bust, waist, hip, thigh and
 * calf) on horizontal RulerViews inside a vertical NestedScrollView, then saves the record locally
 * and uploads it. initData reads the theme color, seeds girthInfo and the rulers from the latest
 * stored record of the active user, then labels, tints and wires the views. Values are stored as
 * whole hundredths of a centimetre and shown in cm or inches according to the account's ruler
 * unit. Confirm writes the ruler values back into the same girthInfo, stores it and hands it to
 * the presenter. After the presenter reports success, an event carrying hip and waist is posted
 * and the host activity is closed.
 */
package cn.daldenix.daldenix.mvp.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.NestedScrollView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.daldenix.daldenix.R;
import cn.daldenix.daldenix.app.base.SurperFragment;
import cn.daldenix.daldenix.app.base.WeightListItem;
import cn.daldenix.daldenix.app.utils.AccountHelper;
import cn.daldenix.daldenix.app.utils.CryptoUtils;
import cn.daldenix.daldenix.app.utils.LogUtils;
import cn.daldenix.daldenix.app.utils.SpHelper;
import cn.daldenix.daldenix.app.utils.ThemeColorUtils;
import cn.daldenix.daldenix.app.utils.ViewHelper;
import cn.daldenix.daldenix.dao.GreenDaoManager;
import cn.daldenix.daldenix.mvp.model.entity.AccountInfo;
import cn.daldenix.daldenix.mvp.model.entity.BustInfo;
import cn.daldenix.daldenix.mvp.model.entity.MeasueBoundariesInfo;
import cn.daldenix.daldenix.mvp.model.entity.User;
import cn.daldenix.daldenix.mvp.model.entity.WeightInfo;
import cn.daldenix.daldenix.mvp.model.response.RegisterOrLoginResponse;
import cn.daldenix.daldenix.mvp.model.response.UserOperatingResponse;
import cn.daldenix.daldenix.mvp.presenter.UserPresenter;
import cn.daldenix.daldenix.mvp.ui.activity.ManualRecordActivity;
import cn.daldenix.daldenix.widget.RulerView;

import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jess.arms.di.component.AppComponent;
import com.tencent.mars.xlog.Log;

import java.util.ArrayList;
import java.util.UUID;

import component.DaggerActivityComponent;

import api.ActivityView;

import org.greenrobot.eventbus.EventBus;

import module.UserModule;

public class AddGirthFragment extends SurperFragment<UserPresenter> implements ActivityView,
        BaseQuickAdapter.OnItemChildClickListener {

    @BindView(R.id.rulerViewShoulder)
    RulerView rulerViewShoulder;
    @BindView(R.id.rulerViewArm)
    RulerView rulerViewArm;
    @BindView(R.id.rulerViewChest)
    RulerView rulerViewChest;
    @BindView(R.id.rulerViewWaist)
    RulerView rulerViewWaist;
    @BindView(R.id.rulerViewHip)
    RulerView rulerViewHip;
    @BindView(R.id.rulerViewThigh)
    RulerView rulerViewThigh;
    @BindView(R.id.rulerViewShank)
    RulerView rulerViewShank;
    @BindView(R.id.rulerDataPartNeck)
    AppCompatTextView rulerDataPartNeck;
    @BindView(R.id.rulerDataPartShoulder)
    AppCompatTextView rulerDataPartShoulder;
    @BindView(R.id.rulerDataPartArm)
    AppCompatTextView rulerDataPartArm;
    @BindView(R.id.rulerDataPartChest)
    AppCompatTextView rulerDataPartChest;
    @BindView(R.id.rulerDataPartWaist)
    AppCompatTextView rulerDataPartWaist;
    @BindView(R.id.rulerDataPartHip)
    AppCompatTextView rulerDataPartHip;
    @BindView(R.id.rulerDataPartThigh)
    AppCompatTextView rulerDataPartThigh;
    @BindView(R.id.rulerDataPartShank)
    AppCompatTextView rulerDataPartShank;
    @BindView(R.id.mNestedScrollView)
    NestedScrollView mNestedScrollView;
    @BindView(R.id.btnConfirm)
    AppCompatButton btnConfirm;
    @BindView(R.id.rulerView)
    RulerView rulerView;

    /**
     * Set in loadGirthData; it supplies the uid, the active sub-user id and the ruler unit used
     * both when seeding and when saving.
     */
    private AccountInfo accountInfo;
    private User user;
    /**
     * Created fresh on each load, seeded from the latest stored record, and then overwritten with
     * ruler values on Confirm. This same object is saved, uploaded and later read in
     * onUserOperatingSuccess.
     */
    private BustInfo girthInfo;
    /**
     * Start and end points of the current touch gesture. They are shared by all eight rulers
     * because they are reset on every ACTION_DOWN.
     */
    private float touchDownX;
    private float touchDownY;
    private float touchUpX;
    private float touchUpY;
    /**
     * One MeasueBoundariesInfo per body part, in the order neck, shoulder, upper arm, bust, waist,
     * hip, thigh and calf, each holding its label, stored value and drawable.
     */
    private ArrayList measureBoundaries;
    /**
     * Read in initData before loadGirthData runs, because loadGirthData colors the ruler scales
     * with it.
     */
    private int themeColor;

    @Override
    public void setupFragmentComponent(AppComponent appComponent) {
        // Dagger wiring that builds the UserModule around this fragment as its view and injects
        // the presenter.
        DaggerActivityComponent.builder()
                .appComponent(appComponent)
                .userModule(new UserModule(AddGirthFragment.this))
                .build().injectAddGirthFragment(AddGirthFragment.this);
    }

    private void initListeners() {

    }

    /**
     * girthInfo is created before any early return, so it is non-null even when no account or user
     * is found.
     */
    private void loadGirthData() {
        girthInfo = new BustInfo();
        accountInfo = AccountHelper.loadAccount();
        // Without an account, a WeightListItem with code 63 is posted and the rulers are left
        // unconfigured.
        if (accountInfo == null) {
            EventBus.getDefault().post(new WeightListItem(63, -1L));
            return;
        }

        user = GreenDaoManager.getUser(accountInfo.getUid(), accountInfo.getActive_suid());
        // A missing user for the account's uid and active sub-user id is handled the same way as a
        // missing account.
        if (user == null) {
            EventBus.getDefault().post(new WeightListItem(63, -1L));
            return ;
        }

        BustInfo girth = GreenDaoManager.getLatestBust(accountInfo.getUid(), accountInfo.getActive_suid());
        // Only the eight girth values are copied into the fresh girthInfo; no other fields of the
        // stored record are carried over.
        if (girth != null) {
            girthInfo.setShoudler(girth.getShoudler());
            girthInfo.setNeckgirth(girth.getNeckgirth());
            girthInfo.setCalfgirth(girth.getCalfgirth());
            girthInfo.setThighgirth(girth.getThighgirth());
            girthInfo.setWaistline(girth.getWaistline());
            girthInfo.setHipline(girth.getHipline());
            girthInfo.setBust(girth.getBust());
            girthInfo.setUpperarmgirth(girth.getUpperarmgirth());
        } else {
            // With no earlier record, every ruler starts at zero.
            girthInfo.setShoudler(0);
            girthInfo.setNeckgirth(0);
            girthInfo.setCalfgirth(0);
            girthInfo.setThighgirth(0);
            girthInfo.setWaistline(0);
            girthInfo.setHipline(0);
            girthInfo.setBust(0);
            girthInfo.setUpperarmgirth(0);
        }

        rulerView.setLargeScaleColor(themeColor);
        rulerViewShoulder.setLargeScaleColor(themeColor);
        rulerViewArm.setLargeScaleColor(themeColor);
        rulerViewChest.setLargeScaleColor(themeColor);
        rulerViewWaist.setLargeScaleColor(themeColor);
        rulerViewHip.setLargeScaleColor(themeColor);
        rulerViewThigh.setLargeScaleColor(themeColor);
        rulerViewShank.setLargeScaleColor(themeColor);

        // This must run after girthInfo is filled and accountInfo is known, because it reads both.
        applyFirstScales();

        // A ruler_unit of 0 means cm and any other value means inch, matching the branches in
        // applyFirstScales and onViewClicked.
        setRulerUnit(accountInfo.getRuler_unit() == 0 ? "cm" : "inch");
    }

    /**
     * Reads girthInfo, so it must run after loadGirthData. Each label is looked up by resource
     * name, with the R.string id as the fallback.
     */
    private void buildMeasureBoundaries() {
        measureBoundaries = new ArrayList<>();
        measureBoundaries.add(new MeasueBoundariesInfo(ViewHelper.getStringByName("neck_short", getContext(), R.string.neck_short),
                                girthInfo.getNeckgirth(), R.drawable.girth_neck, false));
        measureBoundaries.add(new MeasueBoundariesInfo(ViewHelper.getStringByName("shoulder_short", getContext(), R.string.shoulder_short),
                                girthInfo.getShoudler(), R.drawable.girth_shoulder, false));
        measureBoundaries.add(new MeasueBoundariesInfo(ViewHelper.getStringByName("upper_arm_short", getContext(), R.string.upper_arm_short),
                                girthInfo.getUpperarmgirth(), R.drawable.girth_arm, false));
        measureBoundaries.add(new MeasueBoundariesInfo(ViewHelper.getStringByName("bust_short", getContext(), R.string.bust_short),
                                girthInfo.getBust(), R.drawable.girth_chest, false));
        measureBoundaries.add(new MeasueBoundariesInfo(ViewHelper.getStringByName("waist_short", getContext(), R.string.waist_short),
                                girthInfo.getWaistline(), R.drawable.girth_waist, false));
        measureBoundaries.add(new MeasueBoundariesInfo(ViewHelper.getStringByName("hipline_short", getContext(), R.string.hipline_short),
                                girthInfo.getHipline(), R.drawable.girth_hip, false));
        measureBoundaries.add(new MeasueBoundariesInfo(ViewHelper.getStringByName("thigh_short", getContext(), R.string.thigh_short),
                                girthInfo.getThighgirth(), R.drawable.girth_thigh, false));
        measureBoundaries.add(new MeasueBoundariesInfo(ViewHelper.getStringByName("shank_short", getContext(), R.string.shank_short),
                                girthInfo.getCalfgirth(), R.drawable.girth_shank, false));
    }

    // Keeps the scroll view from stealing horizontal drags on a ruler
    private boolean onRulerTouch(View v, MotionEvent event) {
        // ACTION_DOWN resets the end point to the start point, so the measured movement starts at
        // zero. Other actions, such as cancel, leave both points unchanged.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchDownX = event.getX();
                touchDownY = event.getY();
                touchUpX = touchDownX;
                touchUpY = touchDownY;
                break;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                touchUpX = event.getX();
                touchUpY = event.getY();
                break;
        }

        // This is the movement since the gesture began, not since the previous event.
        float x = touchUpX - touchDownX;
        float y = touchUpY - touchDownY;

        // Blocks the scroll view from intercepting while the finger moves and releases it on lift.
        // The direction check below can then override either choice.
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            mNestedScrollView.requestDisallowInterceptTouchEvent(true);
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            mNestedScrollView.requestDisallowInterceptTouchEvent(false);
        }

        // Horizontal movement keeps the ruler in control. For example, from (100,200) to (130,210)
        // gives x=30 and y=10, so the scroll view may not intercept. From (100,200) to (105,240)
        // gives x=5 and y=40, so the scroll view may take over and scroll. At ACTION_DOWN both
        // values are 0, so interception stays allowed.
        if (Math.abs(x) > Math.abs(y)) {
            LogUtils.logDebug(logTag, "左右移动");
            mNestedScrollView.requestDisallowInterceptTouchEvent(true);
        } else {
            LogUtils.logDebug(logTag, "上下移动");
            mNestedScrollView.requestDisallowInterceptTouchEvent(false);
        }
        // Returning false lets the RulerView's own touch handling still receive every event.
        return false;
    }

    private void applyFirstScales() {
        // Stored values are hundredths of a cm. For example, a stored 3650 shows as 36.5 in cm, or
        // as 3650/100/2.54 ≈ 14.37 in inches. rulerView is the neck ruler.
        if (accountInfo.getRuler_unit() == 0) {
            rulerView.setFirstScale(girthInfo.getNeckgirth() / 100f);
            rulerViewShoulder.setFirstScale(girthInfo.getShoudler() / 100f);
            rulerViewArm.setFirstScale(girthInfo.getUpperarmgirth() / 100f);
            rulerViewChest.setFirstScale(girthInfo.getBust() / 100f);
            rulerViewWaist.setFirstScale(girthInfo.getWaistline() / 100f);
            rulerViewHip.setFirstScale(girthInfo.getHipline() / 100f);
            rulerViewThigh.setFirstScale(girthInfo.getThighgirth() / 100f);
            rulerViewShank.setFirstScale(girthInfo.getCalfgirth() / 100f);
        } else {
            rulerView.setFirstScale(girthInfo.getNeckgirth() / 100f / 2.54f);
            rulerViewShoulder.setFirstScale(girthInfo.getShoudler() / 100f / 2.54f);
            rulerViewArm.setFirstScale(girthInfo.getUpperarmgirth() / 100f / 2.54f);
            rulerViewChest.setFirstScale(girthInfo.getBust() / 100f / 2.54f);
            rulerViewWaist.setFirstScale(girthInfo.getWaistline() / 100f / 2.54f);
            rulerViewHip.setFirstScale(girthInfo.getHipline() / 100f / 2.54f);
            rulerViewThigh.setFirstScale(girthInfo.getThighgirth() / 100f / 2.54f);
            rulerViewShank.setFirstScale(girthInfo.getCalfgirth() / 100f / 2.54f);
        }
    }

    /**
     * Applies the same unit label to all eight rulers.
     */
    private void setRulerUnit(String unit) {
        rulerView.setUnit(unit);
        rulerViewShoulder.setUnit(unit);
        rulerViewArm.setUnit(unit);
        rulerViewChest.setUnit(unit);
        rulerViewWaist.setUnit(unit);
        rulerViewHip.setUnit(unit);
        rulerViewThigh.setUnit(unit);
        rulerViewShank.setUnit(unit);
    }

    private void bindTouchListener(RulerView rulerView) {
        rulerView.setOnTouchListener(this::onRulerTouch);
    }

    @Override
    public void showMessage(String message) {}

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated without attaching it to container, because the fragment framework
        // attaches the returned view itself.
        return inflater.inflate(R.layout.fragment_add_girth, container, false);
    }

    @Override
    public void onLoginSuccess(RegisterOrLoginResponse response) {

    }

    @Override
    public void showLoading() {
        // Loading indicators are delegated to the base fragment's showLoading2 and hideLoading2.
        showLoading2();
    }

    @Override
    public void hideLoading() {
        hideLoading2();
    }

    @Override
    public void onUserOperatingSuccess(UserOperatingResponse response, int position) {
        ToastUtils.showShort(ViewHelper.getStringByName("save_success", getContext(), R.string.save_success));
        // The cast requires the host to be a ManualRecordActivity; the null check only covers a
        // detached fragment.
        ManualRecordActivity activity = (ManualRecordActivity)getHostActivity();
        // Posts code 65 with hip in weightValue and waist in bodyFatValue, both converted to cm.
        // For example, a stored hipline of 9800 is sent as 98.0.
        WeightListItem weightListItem = new WeightListItem(65, -1L);
        weightListItem.setWeightValue((float) (girthInfo.getHipline() / 100.0));
        weightListItem.setBodyFatValue((float) (girthInfo.getWaistline() / 100.0));
        EventBus.getDefault().post(weightListItem);
        if (activity != null)
            activity.finish();
    }

    @Override
    public void launchActivity(Intent intent) {

    }

    @Override
    public void killMyself() {

    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

    }

    @Override
    public void setData(Object data) {

    }

    @Override
    public void onWeightSuccess(WeightInfo weightInfo, int Position) {
    }

    @OnClick(R.id.btnConfirm)
    public void onViewClicked() {
        // Converts each ruler's currentValue back to hundredths of a cm. For example, 36.5 cm
        // becomes 3650, and 14.5 inches becomes 14.5*100*2.54 = 3683. The int cast truncates, so a
        // float product just below a whole number loses one hundredth.
        if (accountInfo.getRuler_unit() == 0) { // cm
            girthInfo.setNeckgirth((int)(rulerView.currentValue * 100));
            girthInfo.setShoudler((int)(rulerViewShoulder.currentValue * 100));
            girthInfo.setUpperarmgirth((int)(rulerViewArm.currentValue * 100));
            girthInfo.setBust((int)(rulerViewChest.currentValue * 100));
            girthInfo.setWaistline((int)(rulerViewWaist.currentValue * 100));
            girthInfo.setHipline((int)(rulerViewHip.currentValue * 100));
            girthInfo.setThighgirth((int)(rulerViewThigh.currentValue * 100));
            girthInfo.setCalfgirth((int)(rulerViewShank.currentValue * 100));
        } else { // inch
            girthInfo.setNeckgirth((int)(rulerView.currentValue * 100 * 2.54f));
            girthInfo.setShoudler((int)(rulerViewShoulder.currentValue * 100 * 2.54f));
            girthInfo.setUpperarmgirth((int)(rulerViewArm.currentValue * 100 * 2.54f));
            girthInfo.setBust((int)(rulerViewChest.currentValue * 100 * 2.54f));
            girthInfo.setWaistline((int)(rulerViewWaist.currentValue * 100 * 2.54f));
            girthInfo.setHipline((int)(rulerViewHip.currentValue * 100 * 2.54f));
            girthInfo.setThighgirth((int)(rulerViewThigh.currentValue * 100 * 2.54f));
            girthInfo.setCalfgirth((int)(rulerViewShank.currentValue * 100 * 2.54f));
        }
        // The measurement time is in seconds since the epoch.
        girthInfo.setMeasured_time(System.currentTimeMillis() / 1000);
        girthInfo.setDevice_id("123");
        // The unit is always 0, whatever unit is displayed, because the values above have already
        // been converted to hundredths of a cm.
        girthInfo.setUnit(0);
        girthInfo.setSynchronize(1);
        girthInfo.setUid(accountInfo.getUid());
        girthInfo.setSuid(accountInfo.getActive_suid());
        // A new random identifier is generated each time Confirm is pressed.
        girthInfo.setData_id(CryptoUtils.md5(UUID.randomUUID().toString()));
        // The record is stored locally before the upload starts. onUserOperatingSuccess is the
        // presenter's report that the upload worked.
        GreenDaoManager.saveBust(girthInfo);
        presenter.uploadBustData(girthInfo);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        Log.i(logTag, "initData");
        // Order matters: themeColor is needed by loadGirthData, and buildMeasureBoundaries reads
        // the girthInfo that loadGirthData fills.
        themeColor = SpHelper.getThemeColor();
        loadGirthData();
        buildMeasureBoundaries();
        initListeners();

        rulerDataPartNeck.setText(ViewHelper.getStringByName("neck_short", getContext(), R.string.neck_short));
        // Tints each label's compound drawables with the theme color; the labels' text is set from
        // named strings with R.string fallbacks.
        ThemeColorUtils.tintCompoundDrawables(themeColor, rulerDataPartNeck);
        ThemeColorUtils.tintCompoundDrawables(themeColor, rulerDataPartShoulder);
        ThemeColorUtils.tintCompoundDrawables(themeColor, rulerDataPartArm);
        ThemeColorUtils.tintCompoundDrawables(themeColor, rulerDataPartChest);
        ThemeColorUtils.tintCompoundDrawables(themeColor, rulerDataPartWaist);
        ThemeColorUtils.tintCompoundDrawables(themeColor, rulerDataPartHip);
        ThemeColorUtils.tintCompoundDrawables(themeColor, rulerDataPartThigh);
        ThemeColorUtils.tintCompoundDrawables(themeColor, rulerDataPartShank);
        rulerDataPartShoulder.setText(ViewHelper.getStringByName("shoulder_short", getContext(), R.string.shoulder_short));
        rulerDataPartArm.setText(ViewHelper.getStringByName("upper_arm_short", getContext(), R.string.upper_arm_short));
        rulerDataPartChest.setText(ViewHelper.getStringByName("bust_short", getContext(), R.string.bust_short));
        rulerDataPartWaist.setText(ViewHelper.getStringByName("waist_short", getContext(), R.string.waist_short));
        rulerDataPartHip.setText(ViewHelper.getStringByName("hipline_short", getContext(), R.string.hipline_short));
        rulerDataPartThigh.setText(ViewHelper.getStringByName("thigh_short", getContext(), R.string.thigh_short));
        rulerDataPartShank.setText(ViewHelper.getStringByName("shank_short", getContext(), R.string.shank_short));

        // Gives the confirm button a theme-colored rounded background with a 25 dp corner radius.
        btnConfirm.setBackgroundDrawable(ThemeColorUtils.createRoundDrawable(themeColor, SizeUtils.dp2px(25)));
        btnConfirm.setText(ViewHelper.getStringByName("confirm_add", getContext(), R.string.confirm_add));

        // All eight rulers share onRulerTouch, so horizontal drags on any of them are not taken by
        // the scroll view.
        bindTouchListener(rulerView);
        bindTouchListener(rulerViewArm);
        bindTouchListener(rulerViewShoulder);
        bindTouchListener(rulerViewChest);
        bindTouchListener(rulerViewShank);
        bindTouchListener(rulerViewHip);
        bindTouchListener(rulerViewThigh);
        bindTouchListener(rulerViewWaist);
    }
}
