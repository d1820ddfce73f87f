/*
 * Lets the user type a scale's serial number, asks DevicePresenter to look it up, and acts on the
 * presenter's replies in onOperationSuccess according to the numeric flag each reply carries. The
 * confirm button leads through submitSn to getDeviceInfoBySn. A flag 120 reply fills deviceId and
 * either opens a notice screen or calls bindV1. deviceId is shared state that the EventBus handler
 * later needs when an event with code 1000 arrives and calls scanBindDevice. A flag 121 reply
 * stores the bound device, device and product through GreenDaoManager and broadcasts
 * WeightListItem events, while flag 128 closes this and several other screens. EventBus
 * registration spans initData to onDestroy.
 */
package cn.daldenix.daldenix.mvp.ui.activity.ap;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.OnClick;

import cn.daldenix.daldenix.R;
import cn.daldenix.daldenix.app.base.SuperActivity;
import cn.daldenix.daldenix.app.base.WeightListItem;
import cn.daldenix.daldenix.app.utils.SpHelper;
import cn.daldenix.daldenix.app.utils.StatusBarUtils;
import cn.daldenix.daldenix.app.utils.ThemeColorUtils;
import cn.daldenix.daldenix.app.utils.ViewHelper;
import cn.daldenix.daldenix.dao.GreenDaoManager;
import cn.daldenix.daldenix.mvp.model.entity.BindInfo;
import cn.daldenix.daldenix.mvp.model.entity.DeviceInfo;
import cn.daldenix.daldenix.mvp.model.entity.ProductInfo;
import cn.daldenix.daldenix.mvp.model.entity.WeightInfo;
import cn.daldenix.daldenix.mvp.model.response.DeviceOperatingResponse;
import cn.daldenix.daldenix.mvp.model.response.RefrshTokenResp;
import cn.daldenix.daldenix.mvp.model.response.RegisterOrLoginResponse;
import cn.daldenix.daldenix.mvp.model.response.UserOperatingResponse;
import cn.daldenix.daldenix.mvp.presenter.DevicePresenter;
import cn.daldenix.daldenix.mvp.ui.activity.MyDeviceActivity;
import cn.daldenix.daldenix.mvp.ui.activity.bind.BindColorSSNoticeActivity;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.jess.arms.di.component.AppComponent;

import component.DaggerDeviceComponent;

import api.DeviceView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import module.ActivityModule;

public class AddDeviceBySnActivity extends SuperActivity<DevicePresenter> implements DeviceView {

    @BindView(R.id.sn_input_et)
    AppCompatEditText snInputEt;
    @BindView(R.id.ap_status_result_btn)
    AppCompatButton apStatusResultBtn;

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.tool_right_tv)
    TextView toolRightTv;
    @BindView(R.id.tool_bar_img)
    ImageView toolBarImg;
    @BindView(R.id.sn_input_iv)
    AppCompatImageView snInputIv;
    @BindView(R.id.sn_logo)
    AppCompatImageView snLogo;
    @BindView(R.id.tips_title)
    AppCompatTextView tipsTitle;

    /**
     * Set only by a flag 120 reply, so it stays null until a lookup has succeeded; a code 1000
     * event arriving before then passes null to scanBindDevice.
     */
    private String deviceId;

    @Override
    public int initView(Bundle savedInstanceState) {
        // setTheme is called before the layout id is returned, so the saved theme style takes
        // effect only for views inflated after this call.
        setTheme(ThemeColorUtils.getThemeStyleRes(SpHelper.getThemeColorId()));
        return R.layout.activity_add_device_bysn;
    }

    private void submitSn() {
        // Trimming makes input of only spaces count as empty, which shows the prompt toast instead
        // of reaching the presenter; e.g. "  AB12 " is sent as "AB12".
        String sn = snInputEt.getEditableText().toString().trim();
        if (StringUtils.isEmpty(sn)) {
            ToastUtils.showLong(ViewHelper.getStringByName("sn_input", this, R.string.sn_input));
            return;
        }
        mPresenter.getDeviceInfoBySn(sn, false);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The isRegistered guard keeps a repeated initData from registering twice, which EventBus
        // rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // One saved theme colour tints the status bar, both icons and the confirm button with its
        // 25dp rounded background; the toolbar reads SpHelper.getThemeColor() a second time
        // instead of reusing this value.
        int themeStatusColor = SpHelper.getThemeColor();
        StatusBarUtils.setStatusBarColor(this, themeStatusColor);
        toolbar.setBackgroundColor(SpHelper.getThemeColor());


        snInputIv.setColorFilter(themeStatusColor);
        snLogo.setColorFilter(themeStatusColor);
        apStatusResultBtn.setBackgroundDrawable(ThemeColorUtils.createRoundRectDrawable(themeStatusColor, SizeUtils.dp2px(25)));

        // Each label comes from ViewHelper.getStringByName, given both a string name and the
        // matching R.string id.
        apStatusResultBtn.setText(ViewHelper.getStringByName("confirm", this, R.string.confirm));
        tipsTitle.setText(ViewHelper.getStringByName("tips_check_sn", this, R.string.tips_check_sn));
        snInputEt.setHint(ViewHelper.getStringByName("hint_sn_input", this, R.string.hint_sn_input));
        toolbarTitle.setText(ViewHelper.getStringByName("sn_input", this, R.string.sn_input));
        back.setColorFilter(Color.WHITE);
        toolbarTitle.setTextColor(Color.WHITE);
    }

    /**
     * Runs on the main thread for every WeightListItem posted while this activity is registered,
     * and does nothing unless the code is 1000; it relies on deviceId already being set by a flag
     * 120 reply.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void XXX(WeightListItem eventBusMessage) {
        // event code 1000: bind the device found by its serial number
        if (1000 == eventBusMessage.getCode()) {
            mPresenter.scanBindDevice(deviceId, 0, 1, true);
        }
    }

    /**
     * Opens the notice screen with "4g_Scale" set to true and leaves this activity open; a later
     * flag 128 reply finishes both.
     */
    private void openBindNotice() {
        Intent intent = new Intent(this, BindColorSSNoticeActivity.class);
        intent.putExtra("4g_Scale", true);
        ActivityUtils.startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Mirrors the guarded register in initData, so no further events reach the destroyed
        // activity.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onUploadWeightSuccess(WeightInfo data, int flag, List lastestTow) {

    }

    @Override
    public void onDataSuccess(RegisterOrLoginResponse data, int flag) {

    }

    @Override
    public void getFeedbackSuccess(List feedbackTypes) {

    }

    @Override
    public void refreshTokenSuccess(RefrshTokenResp data, int flag) {

    }

    @Override
    public void onOperationSuccess(DeviceOperatingResponse data, int flag) {
        // Only flags 120, 121 and 128 are handled; a reply with any other flag is ignored.
        if (flag == 120) {
            // device info looked up by serial number
            DeviceInfo deviceInfo = data.getDevice_info();

            // Prefers device_id and falls back to id when it is null; e.g. a reply with device_id
            // null and id "42" gives deviceId "42".
            deviceId = data.getDevice_info().getDevice_id();
            if (deviceId == null) {
                deviceId = data.getDevice_info().getId();
            }
            BindInfo bindInfo = GreenDaoManager.getBindInfoByDeviceId(deviceId);
            // A local record blocks binding only when it exists and is_deleted is 0; a record with
            // is_deleted 1, or no record, lets the bind go ahead.
            if (bindInfo != null && bindInfo.getIs_deleted() == 0) {
                ToastUtils.showShort(ViewHelper.getStringByName("key_dev_already_bind", this, R.string.key_dev_already_bind));
            } else {
                // Communication type 3 goes through BindColorSSNoticeActivity. Every other type is
                // bound at once with bindV1, using the raw id rather than deviceId.
                if (deviceInfo.getCommunication_type() == 3) {
                    openBindNotice();
                } else {
                    mPresenter.bindV1(data.getDevice_info().getId());
                }
            }
        } else if (flag == 121) {
            BindInfo bindInfo = data.getBind_device();
            DeviceInfo deviceInfo = data.getDevice_info();
            ProductInfo productInfo = data.getProduct_info();
            // device_id is copied from id before saving, so the stored device carries the same
            // value in both fields.
            deviceInfo.setDevice_id(deviceInfo.getId());
            GreenDaoManager.saveBindInfo(bindInfo);
            GreenDaoManager.saveDevice(deviceInfo);
            GreenDaoManager.saveProduct(productInfo);
            ToastUtils.showShort(ViewHelper.getStringByName("bind_succeseful", this, R.string.bind_succeseful));
            // The code 67 event is posted only when the reply includes product info. The 88 and
            // 891 events always follow, built from the bound device's type, and the 891 event is
            // tagged with its MAC.
            if (productInfo != null) {
                EventBus.getDefault().post(new WeightListItem(67, -1L));
            }
            EventBus.getDefault().post(new WeightListItem(88, data.getBind_device().getType()));
            EventBus.getDefault().post(new WeightListItem(891, data.getBind_device().getType()).setTag(data.getBind_device().getMac()));
            finish();

        } else if (flag == 128) {
            // Unlike flag 121, nothing is saved locally here. The 67 and 891 events carry -1, and
            // SelectTypeToAddActivity, MyDeviceActivity and BindColorSSNoticeActivity are finished
            // together with this one.
            ToastUtils.showShort(ViewHelper.getStringByName("bind_succeseful", this, R.string.bind_succeseful));
            EventBus.getDefault().post(new WeightListItem(67, -1L));
            EventBus.getDefault().post(new WeightListItem(891, -1L));
            ActivityUtils.finishActivity(SelectTypeToAddActivity.class);
            ActivityUtils.finishActivity(MyDeviceActivity.class);
            ActivityUtils.finishActivity(BindColorSSNoticeActivity.class);
            finish();
        }
    }

    @Override
    public void userOperatingSuccess(UserOperatingResponse data, int flag) {

    }

    @Override
    public void setupActivityComponent(@NonNull AppComponent appComponent) {
        // Dagger builds the device component from the app component and an ActivityModule wrapping
        // this activity, then injects this activity.
        DaggerDeviceComponent
                .builder()
                .appComponent(appComponent)
                .activityModule(new ActivityModule(this))
                .build()
                .injectAddDeviceBySnActivity(this);
    }

    @Override
    public void showMessage(@NonNull String message) {

    }

    @Override
    public void launchActivity(@NonNull Intent intent) {
        com.jess.arms.mvp.a_2.c(this, intent);
    }

    @Override
    public void killMyself() {
        com.jess.arms.mvp.a_2.b(this);
    }

    @Override
    public void showLoading() {
        com.jess.arms.mvp.a_2.d(this);
    }

    @Override
    public void hideLoading() {
        com.jess.arms.mvp.a_2.a(this);
    }



    @OnClick({R.id.ap_status_result_btn, R.id.back})
    public void onViewClicked(View view) {
        // Both views reach this method through the listeners set in the ViewBinding; confirm
        // starts the serial lookup and back only finishes.
        int i = view.getId();
        if (i == R.id.ap_status_result_btn) {
            submitSn();
        } else if (i == R.id.back) {
            finish();
        }
    }
}
