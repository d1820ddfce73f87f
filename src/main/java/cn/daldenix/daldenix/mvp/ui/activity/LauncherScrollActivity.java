/*
 * Serves as the entry screen with register, login, try-out and language buttons, and handles the
 * login results that come back through the presenter. initData applies the stored theme and
 * translated labels, sets up logging and SDKs, and asks the presenter for configs, passing this
 * activity as the auth callback, and for the feedback question list. A token arriving through
 * onTokenSuccess starts a token login whose result reaches onDataSuccess, which decides whether to
 * sync data and where to navigate; feedback questions are stored locally. Several other view
 * callbacks are left empty.
 */
package cn.daldenix.daldenix.mvp.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsControllerCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.daldenix.daldenix.MainApplication;
import cn.daldenix.daldenix.R;
import cn.daldenix.daldenix.app.base.SuperActivity;
import cn.daldenix.daldenix.app.utils.ThemeColorUtils;
import cn.daldenix.daldenix.app.utils.ViewHelper;
import cn.daldenix.daldenix.app.utils.SpHelper;
import cn.daldenix.daldenix.app.utils.LogUtils;
import cn.daldenix.daldenix.dao.GreenDaoManager;
import cn.daldenix.daldenix.mvp.model.entity.WeightInfo;
import cn.daldenix.daldenix.mvp.model.response.DeviceOperatingResponse;
import cn.daldenix.daldenix.mvp.model.response.RefrshTokenResp;
import cn.daldenix.daldenix.mvp.model.response.RegisterOrLoginResponse;
import cn.daldenix.daldenix.mvp.model.response.SerCalResp;
import cn.daldenix.daldenix.mvp.model.response.UserOperatingResponse;
import cn.daldenix.daldenix.mvp.presenter.DevicePresenter;
import cn.daldenix.daldenix.mvp.ui.activity.feedback.QuestionInfo;
import cn.daldenix.daldenix.mvp.ui.callback.AuthCallback;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.jess.arms.di.component.AppComponent;
import com.tencent.mars.xlog.Log;

import java.util.List;

import component.DaggerDeviceComponent;
import api.DeviceView;
import module.ActivityModule;

public class LauncherScrollActivity extends SuperActivity<DevicePresenter> implements
    DeviceView, AuthCallback {

  @BindView(R.id.btn_register)
  AppCompatButton mBtnRegister;
  @BindView(R.id.btn_login_in)
  AppCompatButton mBtnLoginIn;
  @BindView(R.id.btn_take_experience)
  AppCompatTextView mBtnTakeExperience;
  @BindView(R.id.tv_language)
  TextView tvLanguage;

  @Override
  public int initView(@Nullable Bundle savedInstanceState) {
    return R.layout.activity_launcher_scroll;
  }

  /**
   * Builds the Dagger component from the app component and an ActivityModule for this activity,
   * then injects this activity.
   */
  @Override
  public void setupActivityComponent(@NonNull AppComponent appComponent) {
    DaggerDeviceComponent
			//如找不到该类,请编译一下项目
			.builder()
			.appComponent(appComponent)
			.activityModule(new ActivityModule(this))
			.build()
			.injectLauncherScrollActivity(this);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // Lays the content out behind a transparent status bar with dark icons; this is set on the
    // window before super.onCreate runs.
    Window w = getWindow();
    w.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    int flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
    w.getDecorView().setSystemUiVisibility(flags);
    w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
    w.setStatusBarColor(Color.TRANSPARENT);

    WindowInsetsControllerCompat windowInsetsController =
        WindowCompat.getInsetsController(getWindow(), getWindow().getDecorView());
    // Light status bar appearance, so the status bar icons are drawn dark
    windowInsetsController.setAppearanceLightStatusBars(true);

    super.onCreate(savedInstanceState);
    // Binds the BindView fields and the OnClick handler through the generated binding class.
    ButterKnife.bind(this);
    setEnableSwipe(false);
  }

  @Override
  public void initData(@Nullable Bundle savedInstanceState) {
    Log.i(TAG, "initData");
    setTheme();
    setTranslate();

    afterAgree();

  }

  /**
   * Initializes logging and the SDKs, then sends two presenter requests: configs, with this
   * activity as the auth callback, and the feedback question list, whose result lands in
   * getFeedbackSuccess.
   */
  private void afterAgree() {
    LogUtils.initXLog();
    //初始化sdk
    ((MainApplication) getApplication()).initSdks();
    //获取配置信息
    mPresenter.getConfigs(this);
    mPresenter.getFeedbackList();
  }

  @Override
  public void onDataSuccess(RegisterOrLoginResponse response, int type) {
    setLoadingComplete();
    // The type selects the follow-up: 16 opens MainActivity with LoginInitTargetInfo set; 172 and
    // 10 sync from the server when the response has at least one user and otherwise open
    // FillUserInfoActivity with type 6; 171 opens FillUserInfoActivity after a register toast; any
    // other type only ends the loading state.
    if (type == 16) {
      ToastUtils.showShort(ViewHelper.getStringByName("login_success", this, R.string.login_success));
      Intent intent = new Intent(this, MainActivity.class);
      intent.putExtra("LoginInitTargetInfo", true);
      ActivityUtils.startActivity(intent);
      finish();
    } else if ( type == 172 || type == 10) {
      if(response.getUsers() != null && response.getUsers().size() > 0) {
        //sync data
        long sysTime = System.currentTimeMillis() / 1000;
        long startTime = sysTime - 186624000L;
        mPresenter.syncFromServer(sysTime, startTime);
      } else {
        ToastUtils.showShort(ViewHelper.getStringByName("login_success", this, R.string.login_success));
        Intent intent = new Intent(this, FillUserInfoActivity.class);
        intent.putExtra("type", 6);
        ActivityUtils.startActivity(intent);
        finish();
      }
    } else if (type == 171) {
      ToastUtils.showShort(ViewHelper.getStringByName("register_success", this, R.string.register_success));
      Intent intent = new Intent(this, FillUserInfoActivity.class);
      intent.putExtra("type", 6);
      ActivityUtils.startActivity(intent);
      finish();
    }
  }

  @Override
  public void onOperationSuccess(DeviceOperatingResponse response, int opType) {

  }

  public void getCalDataSuccess(SerCalResp serCalResp) {

  }

  @Override
  public void userOperatingSuccess(UserOperatingResponse response, int opType) {

  }

  @Override
  public void onUploadWeightSuccess(WeightInfo weightInfo, int data, List successInfo) {

  }

  @Override
  public void refreshTokenSuccess(RefrshTokenResp resp, int type) {

  }

  @Override
  public void getFeedbackSuccess(List list) {
    // A null or empty list leaves the stored questions untouched.
    if(list != null && list.size() > 0) {
      GreenDaoManager.saveQuestions(list);
    }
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

  @OnClick({R.id.btn_register, R.id.btn_login_in, R.id.btn_take_experience, R.id.tv_language})
  public void onViewClicked(View view) {
    // Taps are ignored whenever ViewHelper.canRefreshNow returns false.
    if (!ViewHelper.canRefreshNow()) {
      return;
    }
    switch (view.getId()) {
      //注册
      case R.id.btn_register:
        ActivityUtils.startActivity(this, RegisterStepOneActivity.class);
        break;
      //登录
      case R.id.btn_login_in:
        ActivityUtils.startActivity(this, LoginActivity.class);
        break;
      //体验
      case R.id.btn_take_experience:
        ActivityUtils.startActivity(this, FillInfoForTestActivity.class);
        break;
      case R.id.tv_language:
        ActivityUtils.startActivity(this, LanguageSettingActivity.class);
        break;
    }
  }

  private void setTheme() {
    int themeColor = SpHelper.getThemeColor();
    mBtnRegister.setBackgroundDrawable(ThemeColorUtils.createRoundRectDrawable(themeColor, SizeUtils.dp2px(25)));
    mBtnLoginIn.setBackground(ThemeColorUtils.createStrokedRoundRectDrawable(themeColor, Color.WHITE, SizeUtils.dp2px(25), SizeUtils.dp2px(1)));
  }

  /**
   * Labels are looked up by key with a string resource id alongside; this is called again from
   * onRestart, so returning from the language screen reloads them.
   */
  private void setTranslate() {
    mBtnRegister.setText(ViewHelper.getStringByName("register", this, R.string.register));
    mBtnTakeExperience.setText(ViewHelper.getStringByName("experience", this, R.string.Experience));
    mBtnLoginIn.setText(ViewHelper.getStringByName("login", this, R.string.login));
    tvLanguage.setText(ViewHelper.getStringByName("language", this, R.string.language));
  }

  @Override
  protected void onRestart() {
    super.onRestart();
    setTranslate();
  }

  @Override
  public void onTokenSuccess(String token) {
    // Shows loading before the token login; onDataSuccess or onTokenFailed ends it.
    setLoading();
    mPresenter.loginWithToken(token);
  }

  /**
   * Time of the last back press in milliseconds, zero until the first press.
   */
  private long mExitTime;

  @Override
  public void onBackPressedSupport() {
    // Two presses within 2000 ms exit: a press at T shows the toast and records T, one at T+1500
    // finishes all activities and kills the process, while one at T+2500 only toasts again and
    // records the new time.
    if ((System.currentTimeMillis() - mExitTime) > 2000) {
      ToastUtils.showShort(ViewHelper.getStringByName("warn_click_again_log_out", this, R.string.warn_click_again_log_out));
    } else {
      ActivityUtils.finishAllActivities();
      int pID = android.os.Process.myPid();
      android.os.Process.killProcess(pID);
      System.exit(0);
    }
    mExitTime = System.currentTimeMillis();
  }

  @Override
  public void onTokenFailed() {
    setLoadingComplete();
  }
}
