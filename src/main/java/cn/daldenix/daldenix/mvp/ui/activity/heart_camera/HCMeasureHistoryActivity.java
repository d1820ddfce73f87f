/*
 * initData themes the screen, sets up the list and calls loadRecords once. loadRecords reads up to
 * PAGE_SIZE heart-rate records for the stored account's uid and active_suid from the local
 * database and hands them to HrAdapter, and the empty-state text follows the list size. The
 * ActivityView callbacks stay empty because no presenter request is made.
 */
package cn.daldenix.daldenix.mvp.ui.activity.heart_camera;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.daldenix.daldenix.R;
import cn.daldenix.daldenix.app.base.SuperActivity;
import cn.daldenix.daldenix.app.utils.AccountHelper;
import cn.daldenix.daldenix.app.utils.DateTimeUtils;
import cn.daldenix.daldenix.app.utils.SpHelper;
import cn.daldenix.daldenix.app.utils.StatusBarUtils;
import cn.daldenix.daldenix.app.utils.ThemeColorUtils;
import cn.daldenix.daldenix.app.utils.ViewHelper;
import cn.daldenix.daldenix.dao.GreenDaoManager;
import cn.daldenix.daldenix.mvp.model.entity.AccountInfo;
import cn.daldenix.daldenix.mvp.model.entity.HrInfo;
import cn.daldenix.daldenix.mvp.model.entity.WeightInfo;
import cn.daldenix.daldenix.mvp.model.response.RegisterOrLoginResponse;
import cn.daldenix.daldenix.mvp.model.response.UserOperatingResponse;
import cn.daldenix.daldenix.mvp.presenter.UserPresenter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jess.arms.di.component.AppComponent;

import java.util.ArrayList;
import java.util.List;

import api.ActivityView;
import component.DaggerActivityComponent;
import module.UserModule;

/**
 * 摄像头心率历史：当前用户的心率记录（新到旧），每条显示测量时间和 bpm
 */
public class HCMeasureHistoryActivity extends SuperActivity<UserPresenter> implements ActivityView {

    /** 最多显示的记录数 */
    private static final int PAGE_SIZE = 200;

    private TextView tvNoData;
    private HrAdapter adapter;

    @Override
    public void setupActivityComponent(@NonNull AppComponent appComponent) {
        DaggerActivityComponent
                .builder()
                .appComponent(appComponent)
                .userModule(new UserModule(this))
                .build()
                .injectHCMeasureHistoryActivity(this);
    }

    @Override
    public int initView(@Nullable Bundle savedInstanceState) {
        // The theme picked by the saved colour id is applied before the layout id is returned.
        setTheme(ThemeColorUtils.getThemeStyleRes(SpHelper.getThemeColorId()));
        // Reuses the ruler history layout; only its toolbar title, back view, tv_no_data and rcy
        // are used here.
        return R.layout.activity_ruler_history;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        // The status bar is white here, not the theme colour used on other screens.
        StatusBarUtils.setStatusBarColor(this, Color.WHITE);
        ((TextView) findViewById(R.id.toolbar_title)).setText(ViewHelper.getAppString(R.string.ic_heart_camera));
        findViewById(R.id.back).setOnClickListener(v -> finish());
        tvNoData = (TextView) findViewById(R.id.tv_no_data);
        RecyclerView rcy = (RecyclerView) findViewById(R.id.rcy);
        // The adapter starts empty; loadRecords fills it with setNewData.
        adapter = new HrAdapter(new ArrayList<>());
        rcy.setLayoutManager(new LinearLayoutManager(this));
        rcy.setAdapter(adapter);
        loadRecords();
    }

    private void loadRecords() {
        AccountInfo account = AccountHelper.loadAccount();
        // Without a stored account the list is empty and the no-data text shows; otherwise at most
        // PAGE_SIZE records come back, so records past the 200th are never listed.
        List<HrInfo> list = account == null ? new ArrayList<>()
                : GreenDaoManager.getHrPage(account.getUid(), account.getActive_suid(), PAGE_SIZE);
        adapter.setNewData(list);
        tvNoData.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /** 一行一条心率记录 */
    static class HrAdapter extends BaseQuickAdapter<HrInfo, BaseViewHolder> {
        HrAdapter(List<HrInfo> data) {
            super(R.layout.item_hc_history, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, HrInfo item) {
            // The time goes through DateTimeUtils.formatDate, and the value is hr plus " bpm", so
            // 72 becomes "72 bpm".
            helper.setText(R.id.tv_hc_history_time, DateTimeUtils.formatDate(item.getMeasured_time()));
            helper.setText(R.id.tv_hc_history_value, item.getHr() + " bpm");
        }
    }

    /**
     * No presenter calls are made, so these ActivityView callbacks have nothing to do.
     */
    @Override
    public void onLoginSuccess(RegisterOrLoginResponse response) {
    }

    @Override
    public void onUserOperatingSuccess(UserOperatingResponse body, int what) {
    }

    @Override
    public void onWeightSuccess(WeightInfo weightInfo, int what) {
    }

    /**
     * The activity itself is returned as the ActivityView's activity.
     */
    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public void showMessage(@NonNull String message) {
    }

    @Override
    public void launchActivity(@NonNull Intent intent) {
        startActivity(intent);
    }
}
