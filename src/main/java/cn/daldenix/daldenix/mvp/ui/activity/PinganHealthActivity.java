/*
 * Tints the switch with the stored theme colour and loads the saved account. Without an account it
 * posts a WeightListItem event to the default EventBus and returns before any switch listener is
 * attached.
 */
package cn.daldenix.daldenix.mvp.ui.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;

import cn.daldenix.daldenix.R;
import cn.daldenix.daldenix.app.base.SuperActivity;
import cn.daldenix.daldenix.app.base.WeightListItem;
import cn.daldenix.daldenix.app.utils.StatusBarUtils;
import cn.daldenix.daldenix.app.utils.SpHelper;
import cn.daldenix.daldenix.app.utils.AccountHelper;
import cn.daldenix.daldenix.mvp.model.entity.AccountInfo;
import cn.daldenix.daldenix.mvp.presenter.UserPresenter;
import cn.daldenix.daldenix.widget.SwitchPlus;

import com.jess.arms.di.component.AppComponent;

import org.greenrobot.eventbus.EventBus;

public class PinganHealthActivity extends SuperActivity<UserPresenter> {


    @BindView(R.id.tv_name)
    AppCompatTextView tv_name;
    @BindView(R.id.tv_tips)
    AppCompatTextView tv_tips;
    @BindView(R.id.switch_btn)
    SwitchPlus switchBtn;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    /**
     * Result of AccountHelper.loadAccount in initData; null means no account is saved.
     */
    private AccountInfo accountInfo;



    @Override
    public int initView(@Nullable Bundle savedInstanceState) {
        return R.layout.activity_pingan_health;
    }

    @Override
    public void setupActivityComponent(@NonNull AppComponent appComponent) {

    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        StatusBarUtils.setStatusBarColor(this, Color.WHITE);
        int color = SpHelper.getThemeColor();
        switchBtn.setActColor(color);
        accountInfo = AccountHelper.loadAccount();
        if (accountInfo == null) {
            // Posts an event carrying 63 and -1L. Nothing here finishes the activity, so the
            // screen stays open after the event is sent.
            EventBus.getDefault().post(new WeightListItem(63, -1L));
            return;
        } else {
            switchBtn.setOnCheckedChangeListener((buttonView, isChecked) -> {
            });
        }

    }
}
