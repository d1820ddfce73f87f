/*
 * Hosts a tabbed pager of feedback fragments whose pages depend on whether a user id is stored.
 * initView applies the saved theme and returns the layout id; initData colors the tab strip, then
 * setupTabs builds a titles list and a position-keyed fragment map that the pager adapter reads. A
 * stored uid above 0 gives two pages, AberrantDataFragment then FeedbackClaimFragment; otherwise
 * FeedbackClaimFragment is the only page. Injection goes through DaggerDeviceComponent, and
 * several of the view callbacks implemented here have empty bodies.
 */
package cn.daldenix.daldenix.mvp.ui.activity.feedback;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;

import butterknife.BindView;

import cn.daldenix.daldenix.R;
import cn.daldenix.daldenix.app.base.SuperActivity;
import cn.daldenix.daldenix.app.utils.LogUtils;
import cn.daldenix.daldenix.app.utils.SpHelper;
import cn.daldenix.daldenix.app.utils.StatusBarUtils;
import cn.daldenix.daldenix.app.utils.ThemeColorUtils;
import cn.daldenix.daldenix.app.utils.ViewHelper;
import cn.daldenix.daldenix.mvp.model.entity.WeightInfo;
import cn.daldenix.daldenix.mvp.model.response.DeviceOperatingResponse;
import cn.daldenix.daldenix.mvp.model.response.RefrshTokenResp;
import cn.daldenix.daldenix.mvp.model.response.RegisterOrLoginResponse;
import cn.daldenix.daldenix.mvp.model.response.UserOperatingResponse;
import cn.daldenix.daldenix.mvp.presenter.DevicePresenter;
import cn.daldenix.daldenix.widget.NoSrcollViewPage;

import com.google.android.material.tabs.TabLayout;
import com.jess.arms.di.component.AppComponent;

import component.DaggerDeviceComponent;
import api.DeviceView;
import module.ActivityModule;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class NewDataAndFeedbackCalmActivity extends SuperActivity<DevicePresenter> implements DeviceView {
    @BindView(R.id.back)
    AppCompatImageView back;
    @BindView(R.id.tab_data_clam)
    TabLayout tabDataClam;
    @BindView(R.id.mViewPage)
    NoSrcollViewPage mViewPage;
    /**
     * Tab titles by page index; getPageTitle casts each entry back to CharSequence.
     */
    private List pageTitles;
    /**
     * Fragments keyed by boxed Integer page index; getItem looks them up with the autoboxed
     * position, so keys must run from 0 without gaps.
     */
    private HashMap pageFragments;

    //意见反馈 消息可认领
    private void setupTabs() {
        // Builds a fresh titles list and fragment map on each call, then attaches the pager
        // adapter and links the tab strip to it.
        pageTitles = new ArrayList();
        pageFragments = new HashMap();
        feedbackTitle = ViewHelper.getStringByName("feedback", NewDataAndFeedbackCalmActivity.this, R.string.feedback);
        claimTitle = ViewHelper.getStringByName("claim_key", NewDataAndFeedbackCalmActivity.this, R.string.claim_key);
        // With a uid above 0 the claim page sits at index 0 and feedback at 1; with a uid of 0 or
        // below, feedback alone sits at index 0.
        long uid = SpHelper.getUid();
        if (uid > 0) {
            pageTitles.add(claimTitle);
            pageTitles.add(feedbackTitle);
            // The true argument marks the claim tab as selected.
            tabDataClam.addTab(tabDataClam.newTab().setText(claimTitle), true);
            tabDataClam.addTab(tabDataClam.newTab().setText(feedbackTitle));

            pageFragments.put(0, AberrantDataFragment.newInstance());
            pageFragments.put(1, FeedbackClaimFragment.newInstance());
        } else {
            pageTitles.add(feedbackTitle);
            tabDataClam.addTab(tabDataClam.newTab().setText(feedbackTitle), true);
            pageFragments.put(0, FeedbackClaimFragment.newInstance());
        }

        mViewPage.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                // Page count follows the map: 2 with a stored uid, 1 without.
                return pageFragments.size();
            }

            @Override
            public Fragment getItem(int position) {
                LogUtils.log(TAG, position + "   ");
                // Returns null for a position with no key; the keys put above cover every position
                // from 0 to getCount() - 1.
                return (Fragment) pageFragments.get(position);
            }

            @Override
            public CharSequence getPageTitle(int position) {
                // Index must line up with the fragment map: title 0 belongs to the fragment stored
                // under key 0.
                return (CharSequence) pageTitles.get(position);
            }
        });

        // setupWithViewPager rebuilds the tab strip from getPageTitle, so the visible tabs come
        // from pageTitles in adapter order.
        tabDataClam.setupWithViewPager(mViewPage);
        tabDataClam.setTabsFromPagerAdapter(mViewPage.getAdapter());
        // Selecting a tab moves the pager to the same index; unselect and reselect do nothing.
        tabDataClam.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                mViewPage.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    @Override
    public void setupActivityComponent(AppComponent appComponent) {
        // Injects this activity through the generated DaggerDeviceComponent, built from the app
        // component and an ActivityModule wrapping this activity.
        DaggerDeviceComponent.builder().appComponent(appComponent).activityModule(new ActivityModule(this))
                .build().injectNewDataAndFeedbackCalmActivity(this);
    }

    @Override
    public int initView(Bundle savedInstanceState) {
        // Colors the status bar and applies the theme style for the stored theme color id before
        // the layout id is returned.
        StatusBarUtils.setColor(this, SpHelper.getThemeColor());
        setTheme(ThemeColorUtils.getThemeStyleRes(SpHelper.getThemeColorId()));
        return R.layout.activity_new_data_feedback_clam;
    }

    private String feedbackTitle;
    private String claimTitle;
    /**
     * Theme color read in initData for the tab indicator and selected tab text.
     */
    private int themeColor;

    @Override
    public void initData(Bundle savedInstanceState) {
        // Sets the status bar to opaque white, replacing the theme color applied in initView when
        // that ran first.
        StatusBarUtils.setColor(this, 0xFFFFFFFF);
        themeColor = SpHelper.getThemeColor();
        tabDataClam.setSelectedTabIndicatorColor(themeColor);
        // Unselected tab text is opaque black; the selected tab uses the theme color.
        tabDataClam.setTabTextColors(0xFF000000, themeColor);
        // Runs after the colors are set; setupTabs needs the bound tabDataClam and mViewPage
        // views.
        setupTabs();
        // The back arrow closes the activity through onBackClick.
        back.setOnClickListener(this::onBackClick);
    }

    @Override
    public void showLoading() {
        com.jess.arms.mvp.a_2.d(this);
    }

    @Override
    public void hideLoading() {
        com.jess.arms.mvp.a_2.a(this);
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
    public void onDataSuccess(RegisterOrLoginResponse response, int actionType) {

    }

    @Override
    public void onOperationSuccess(DeviceOperatingResponse response, int actionType) {

    }

    @Override
    public void userOperatingSuccess(UserOperatingResponse response, int actionType) {
        // Only logs the action type.
        LogUtils.log(TAG, "userOperatingSuccess " + actionType);
    }

    @Override
    public void refreshTokenSuccess(RefrshTokenResp refrshTokenResp, int actionType) {

    }

    @Override
    public void getFeedbackSuccess(List questions) {

    }

    @Override
    public void onUploadWeightSuccess(WeightInfo weightInfo, int updateType, List weightInfos) {

    }


    private void onBackClick(View view) {
        finish();
    }
}
