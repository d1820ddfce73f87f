/*
 * Builds its dependencies through DaggerActivityComponent, with a UserModule tied to this
 * activity, and inflates the layout that initView returns. initData sets the toolbar title, makes
 * back finish the screen, and points both the download and buy images at openStore. Nothing here
 * sends a request to the UserPresenter, so the ActivityView result callbacks have no work to do.
 */
package cn.daldenix.daldenix.mvp.ui.activity.advice;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.daldenix.daldenix.R;
import cn.daldenix.daldenix.app.base.SuperActivity;
import cn.daldenix.daldenix.app.utils.ViewHelper;
import cn.daldenix.daldenix.mvp.model.entity.WeightInfo;
import cn.daldenix.daldenix.mvp.model.response.RegisterOrLoginResponse;
import cn.daldenix.daldenix.mvp.model.response.UserOperatingResponse;
import cn.daldenix.daldenix.mvp.presenter.UserPresenter;

import com.jess.arms.di.component.AppComponent;

import component.DaggerActivityComponent;

import api.ActivityView;

import module.UserModule;

/**
 * The skipping-rope recommendation opened from the first common exercise row: it shows the
 * Skipjoy app with a download and a buy entry, each opening the store's search for it.
 */
public class AdviceExerciseRecommendSkipjoyActivity extends SuperActivity<UserPresenter> implements ActivityView {

    @Override
    public void setupActivityComponent(AppComponent appComponent) {
        DaggerActivityComponent.builder()
                .appComponent(appComponent).userModule(new UserModule(AdviceExerciseRecommendSkipjoyActivity.this))
                .build().injectAdviceExerciseRecommendSkipjoyActivity(this);
    }

    @Override
    public int initView(Bundle savedInstanceState) {
        return R.layout.activity_advice_exercise_recommend_skipjoy;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        TextView title = (TextView) findViewById(R.id.toolbar_title);
        title.setText(ViewHelper.getStringByName("advice_exercise_recommend_download_skipjoy", this, R.string.advice_exercise_recommend_download_skipjoy));
        findViewById(R.id.back).setOnClickListener(v -> finish());
        // One listener instance is shared by both images, since both lead to the same store
        // search.
        View.OnClickListener openStore = v -> openStore();
        findViewById(R.id.iv_recommend_skipjoy_download).setOnClickListener(openStore);
        findViewById(R.id.iv_recommend_skipjoy_buy).setOnClickListener(openStore);
    }

    /**
     * Asks the system for an activity that handles a market: URI. When none is installed,
     * startActivity throws ActivityNotFoundException. The exception is caught so the tap does not
     * crash the screen, and the case is passed to showMessage instead.
     */
    private void openStore() {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=skipjoy")));
        } catch (ActivityNotFoundException e) {
            showMessage("no store");
        }
    }

    @Override
    public void showMessage(String message) {
    }

    @Override
    public void onLoginSuccess(RegisterOrLoginResponse response) {
    }

    /**
     * Part of the ActivityView contract; starts the intent from this activity.
     */
    @Override
    public void launchActivity(Intent intent) {
        startActivity(intent);
    }

    @Override
    public void killMyself() {
        finish();
    }

    @Override
    public void onUserOperatingSuccess(UserOperatingResponse response, int type) {
    }

    @Override
    public void onWeightSuccess(WeightInfo weightInfo, int type) {
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void hideLoading() {
    }

    /**
     * Returns this screen as the Activity the view contract asks for.
     */
    @Override
    public Activity getActivity() {
        return this;
    }
}
