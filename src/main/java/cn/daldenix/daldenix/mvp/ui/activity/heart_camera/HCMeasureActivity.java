/*
 * Runs a camera-based heart rate measurement screen. After the camera permission and an optional
 * notice dialog, it creates an ICCameraHr bound to the TextureView preview and starts measuring
 * one second later. The library's state callback sets measureState, which switches the screen
 * between the idle animation and the live graph, drives a two-stage progress bar on a Timer, and
 * arms a 60 s timeout once measuring begins; a separate 120 s timeout runs from screen setup or a
 * retry. A finished reading with a positive rate is saved locally and uploaded through the
 * presenter, whose reply can close the screen, while failures and timeouts stop the camera and
 * offer retry or close.
 */
package cn.daldenix.daldenix.mvp.ui.activity.heart_camera;

import advice.FontManager;
import advice.BitmapUtil;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.TextureView;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.daldenix.daldenix.R;
import cn.daldenix.daldenix.app.base.SuperActivity;
import cn.daldenix.daldenix.app.base.WeightListItem;
import cn.daldenix.daldenix.app.utils.StatusBarUtils;
import cn.daldenix.daldenix.app.utils.ThemeColorUtils;
import cn.daldenix.daldenix.app.utils.ViewHelper;
import cn.daldenix.daldenix.app.utils.SpHelper;
import cn.daldenix.daldenix.app.utils.LogUtils;
import cn.daldenix.daldenix.dao.GreenDaoManager;
import cn.daldenix.daldenix.mvp.model.entity.HrInfo;
import cn.daldenix.daldenix.mvp.model.entity.WeightInfo;
import cn.daldenix.daldenix.mvp.model.response.DeviceOperatingResponse;
import cn.daldenix.daldenix.mvp.model.response.RefrshTokenResp;
import cn.daldenix.daldenix.mvp.model.response.RegisterOrLoginResponse;
import cn.daldenix.daldenix.mvp.model.response.UserOperatingResponse;
import cn.daldenix.daldenix.mvp.presenter.DevicePresenter;

import com.afollestad.materialdialogs.MaterialDialog;
import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieCompositionFactory;
import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.galvilio.iccamerahr.ICCameraHr;
import com.galvilio.iccamerahr.ICHeartRateGraph;
import com.jess.arms.di.component.AppComponent;
import com.umeng.analytics.MobclickAgent;

import camerahr.CameraHrListener;
import camerahr.CameraHrMeasureState;
import component.DaggerDeviceComponent;
import api.DeviceView;
import app.hr.HeartRateUtil;
import advice.DialogHelper;
import module.ActivityModule;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;

/**
 * Implements DeviceView so the injected DevicePresenter can report back; only the loading
 * callbacks and onOperationSuccess do anything here.
 */
public class HCMeasureActivity extends SuperActivity<DevicePresenter> implements DeviceView {
    @BindView(R.id.av_heart)
    LottieAnimationView avHeart;
    @BindView(R.id.tv_camera)
    TextureView tvCamera;
    @BindView(R.id.hr_graph)
    ICHeartRateGraph hrGraph;
    @BindView(R.id.iv_wvc_back)
    ImageView back;
    @BindView(R.id.tv_wvc_title)
    TextView toolbarTitle;
    @BindView(R.id.iv_wvc_fqa)
    ImageView toolBarImg;
    @BindView(R.id.rl_wvc_top)
    RelativeLayout rlTopBar;
    @BindView(R.id.rl_hc_top)
    RelativeLayout rlHCTop;
    @BindView(R.id.tv_hc_bpm)
    TextView tvHcBpm;
    @BindView(R.id.tv_hc_heart)
    TextView tvHcHeart;
    @BindView(R.id.pb_measure)
    ProgressBar pbMeasure;
    @BindView(R.id.tv_hc_bpm_shadow)
    TextView tvHcBpmShadow;
    @BindView(R.id.tv_hc_heart_shadow)
    TextView tvHcHeartShadow;
    @BindView(R.id.rl_hc_heart)
    RelativeLayout rlHcHeart;
    @BindView(R.id.tv_tips_title)
    TextView tvTipsTitle;
    @BindView(R.id.tv_tips_content)
    TextView tvTipsContent;
    @BindView(R.id.iv_hc_measure_faq)
    ImageView ivHcMeasureFaq;
    @BindView(R.id.tv_hc_measure_faq)
    TextView tvHcMeasureFaq;
    @BindView(R.id.ll_bottom_no_finger_tip)
    LinearLayoutCompat llBottomNoFingerTip;
    @BindView(R.id.ll_bottom_no_finger)
    LinearLayoutCompat llBottomNoFinger;
    /**
     * onStop 后是否需要在 onResume 中恢复测量
     */
    private boolean pausedByStop;
    /**
     * Replaced with a new instance on each startCamera call, so a retry measures with a fresh
     * object while the previous one was already stopped in showMeasureFailure.
     */
    private ICCameraHr cameraHr;
    /**
     * Holds the 60 s timeout armed when the Measuring state first arrives, while the second
     * handler holds the 120 s timeout armed by initData and retryMeasure; both use the looper of
     * the thread that constructs the activity.
     */
    private Handler firstTimeoutHandler = new Handler();
    private Handler secondTimeoutHandler = new Handler();
    /**
     * Timer and task are replaced on each startProgressTimer and cancelled together by
     * cancelProgressTimer; a cancelled Timer cannot be scheduled again, so a new one is built each
     * time.
     */
    private Timer progressTimer;
    private TimerTask progressTask;
    /**
     * Carries the one-second delayed measurement start posted by startCamera; clearing it in
     * releaseResources keeps that start from firing after the screen is left.
     */
    private Handler delayHandler = new Handler();
    private DialogHelper dialogHelper;
    private MaterialDialog noticeDialog;
    private MaterialDialog timeoutDialog;
    /**
     * Set in applyTheme, which initData calls before loadAnimation, so the tinted animation
     * bitmaps and the graph line use this value.
     */
    private int themeColor;
    /**
     * 测量状态
     * 1--未采集
     * 2--测量中
     * 3--采集脉冲
     * 4--测量结束
     */
    private int measureState = 1;

    /**
     * Receives state changes from ICCameraHr; only the state callback acts, and the raw sample
     * data callback is ignored.
     */
    private CameraHrListener heartRateCallback = new CameraHrListener() {
        @Override
        public void onCameraHeartRateState(CameraHrMeasureState state, int heartRate, double[] xCoords, double[] yCoords, int coordSize) {
            LogUtils.d(TAG, "onCameraHeartRateState:" + state.toString() + " heart rate:" + heartRate + " x_coords:" + xCoords + " y_coords:" + yCoords + " coord_size:" + coordSize);
            // Views are nulled by unbind, so a callback arriving after the bindings are cleared is
            // dropped here.
            if (pbMeasure == null){
                return;
            }
            // Init and NoFinger both reset to idle: progress and the 60 s timeout are cleared so
            // they restart when a finger is placed again, but the 120 s timeout keeps running.
            if (state.equals(CameraHrMeasureState.ICCameraHrMeasureStateInit) ||
                    state.equals(CameraHrMeasureState.ICCameraHrMeasureStateNoFinger)) {
                //未采集
                measureState = 1;
                cancelProgressTimer();
                cancelFirstTimeout();
                pbMeasure.setProgress(0);
                showIdleState(true);

            } else if (state.equals(CameraHrMeasureState.ICCameraHrMeasureStateFinish)) {
                //采集结束
                measureState = 4;

                cancelProgressTimer();
                cancelFirstTimeout();
                pbMeasure.setProgress(100);
                // A finish with a rate of zero or less counts as a failure and is reported without
                // the timeout flag.
                if (heartRate > 0) {
                    saveHeartRate(heartRate);
                } else {
                    showMeasureFailure(false);
                }

            } else if (state.equals(CameraHrMeasureState.ICCameraHrMeasureStateMeasuring)) {
                //开始采集
                if (measureState != 2) {
                    measureState = 2;
                    startProgressTimer(false);
                    startFirstTimeout();
                }
                showIdleState(false);

            } else if (state.equals(CameraHrMeasureState.ICCameraHrMeasureStateMeasuringPulse)) {
                //采集脉冲
                if (measureState != 3) {
                    measureState = 3;
                    startProgressTimer(true);

                }

                // Runs on every pulse callback, not only on entry, so the graph and the rate
                // refresh with each reading.
                showMeasuringResult(heartRate, xCoords, yCoords, coordSize);
            }
        }

        @Override
        public void onCameraHeartRateData(CameraHrMeasureState state, int heartRate, double[] rawSamples, int rawSize, double[] xCoords, double[] yCoords, int coordSize) {

        }
    };

    /**
     * With isFinishing false it counts from 0 and stops once progress passes 50; with true it
     * counts from 50 and stops once it passes 95. The task first runs after 100 ms, then every 100
     * ms, adding 1 while progress is at most the cap, so stage one goes 0 to 51 in about 5.1 s and
     * stage two goes 50 to 96 in about 4.6 s.
     */
    private void startProgressTimer(boolean isFinishing) {
        // Any running timer is stopped first so two tasks never advance the bar at once.
        cancelProgressTimer();
        final int startProgress = isFinishing ? 50 : 0;
        final int maxProgress = isFinishing ? 95 : 50;
        pbMeasure.setProgress(startProgress);
        progressTask = new TimerTask() {
            @Override
            public void run() {
                if (pbMeasure != null && pbMeasure.getProgress() <= maxProgress) {
                    int tempProgress = pbMeasure.getProgress() + 1;
                    if (tempProgress < 0) {
                        tempProgress = 0;
                    } else if (tempProgress > 100) {
                        tempProgress = 100;
                    }
                    LogUtils.d(TAG, "timerTask : progress:" + tempProgress);
                    pbMeasure.setProgress(tempProgress);
                }
            }
        };
        progressTimer = new Timer();
        progressTimer.schedule(progressTask, 100, 100);

    }

    /**
     * Both objects are null-checked, so calling this with nothing started, or twice, does nothing.
     */
    private void cancelProgressTimer() {
        if (progressTimer != null) {
            progressTimer.cancel();
        }
        if (progressTask != null) {
            progressTask.cancel();
        }
    }

    /**
     * Calls the library's stopCamera; used on failure, in onStop and during teardown.
     */
    private void pauseCamera() {
        if (cameraHr != null) {
            cameraHr.stopCamera();
        }
    }

    /**
     * Calls startMeasure on the current instance; it runs one second after startCamera and again
     * in onResume after an onStop.
     */
    private void stopCamera() {
        if (cameraHr != null) {
            cameraHr.startMeasure();
        }

    }

    /**
     * removeCallbacksAndMessages(null) drops every pending runnable on this handler, which only
     * ever holds the timeout.
     */
    private void cancelFirstTimeout() {
        if (firstTimeoutHandler != null) {
            firstTimeoutHandler.removeCallbacksAndMessages(null);
        }
    }

    private void cancelSecondTimeout() {
        if (secondTimeoutHandler != null) {
            secondTimeoutHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * A rate of zero or less shows "--"; the same text goes to both the main and the shadow view
     * so they always match.
     */
    private void showHeartRateValue(int heartRate) {
        String heartRateText = "--";
        if (heartRate > 0) {
            heartRateText = String.valueOf(heartRate);
        }
        tvHcHeart.setText(heartRateText);
        tvHcHeartShadow.setText(heartRateText);
    }

    /**
     * Switches to the measuring layout by hiding the heart animation and showing the graph. The
     * tip title depends on whether a positive rate exists yet, and the graph is only given new
     * points when one does, so it keeps its previous data until then.
     */
    private void showMeasuringResult(int heartRate, double[] xCoords, double[] yCoords, int coordSize) {
        boolean hasHr = heartRate > 0;
        avHeart.setVisibility(View.GONE);
        rlHcHeart.setVisibility(View.VISIBLE);
        tvTipsTitle.setText(ViewHelper.getAppString(hasHr ? R.string.TEXT268 : R.string.TEXT267));
        tvTipsContent.setText(ViewHelper.getAppString(R.string.TEXT279));
        hrGraph.setVisibility(View.VISIBLE);
        llBottomNoFinger.setVisibility(View.GONE);
        if (hasHr) {
            hrGraph.setData(xCoords, yCoords, coordSize);
        }
        showHeartRateValue(heartRate);
    }

    /**
     * noFinger picks between the no-finger texts and the waiting texts; the graph is cleared by
     * passing two zero-filled 18000-element arrays with a count of 0.
     */
    private void showIdleState(boolean noFinger) {
        avHeart.setVisibility(View.VISIBLE);
        rlHcHeart.setVisibility(View.GONE);
        tvTipsTitle.setText(ViewHelper.getAppString(noFinger ? R.string.TEXT276 : R.string.TEXT267));
        tvTipsContent.setText(ViewHelper.getAppString(R.string.TEXT275));
        tvHcMeasureFaq.setText(ViewHelper.getAppString(noFinger ? R.string.TEXT277 : R.string.TEXT278));
        hrGraph.setVisibility(View.GONE);
        llBottomNoFinger.setVisibility(View.VISIBLE);
        hrGraph.setData(new double[18000], new double[18000],0);
    }

    /**
     * Stops everything that could still fire later: the delayed measurement start, both timeouts,
     * the progress timer, the dialogs and the camera. It runs from both back press and onDestroy,
     * and every step checks for null or clears a handler, so the second call does nothing.
     */
    private void releaseResources() {
        if (delayHandler != null) {
            delayHandler.removeCallbacksAndMessages(null);
        }
        cancelSecondTimeout();
        cancelFirstTimeout();
        cancelProgressTimer();
        if (noticeDialog != null) {
            noticeDialog.dismiss();
            noticeDialog = null;
        }
        if (timeoutDialog != null) {
            timeoutDialog.dismiss();
            timeoutDialog = null;
        }
        pauseCamera();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the fields and the FAQ click through HCMeasureActivity_ViewBinding; swipe-back is
        // turned off for this screen.
        ButterKnife.bind(this);
        setEnableSwipe(false);
    }

    /**
     * Created lazily and shared by the notice dialog and the failure dialog.
     */
    private DialogHelper getDialogHelper() {
        if (dialogHelper == null) {
            dialogHelper = new DialogHelper(this);
        }
        return dialogHelper;
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtils.d(TAG, "onResume()");
        // Keeps the screen on while the camera measures.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Restarts measurement only if onStop stopped it; the first resume after creation skips
        // this because startCamera's delayed post starts the measurement.
        if (pausedByStop) {
            stopCamera();
            pausedByStop = false;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        LogUtils.d(TAG, "onStop()");
        // The flag is set before stopping so the next onResume restarts measurement on the same
        // ICCameraHr instance.
        pausedByStop = true;
        pauseCamera();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtils.d(TAG, "onDestroy()");
        releaseResources();
    }

    @Override
    public void onBackPressedSupport() {
        LogUtils.d(TAG, "onBackPressedSupport()");
        // Cleans up before the default back handling closes the screen.
        releaseResources();
        super.onBackPressedSupport();
    }

    @Override
    public void refreshTokenSuccess(RefrshTokenResp resp, int statusCode) {

    }

    @Override
    public void getFeedbackSuccess(List msgResBeans) {

    }

    @Override
    public void onDataSuccess(RegisterOrLoginResponse response, int statusCode) {

    }

    @Override
    public void killMyself() {

    }

    @Override
    public void launchActivity(Intent intent) {

    }

    @Override
    public void userOperatingSuccess(UserOperatingResponse weightDeleteResponse, int statusCode) {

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
    public void showMessage(String message) {

    }

    @Override
    public void onUploadWeightSuccess(WeightInfo weightInfo, int statusCode, List msgResBeans) {

    }

    /**
     * Called by the presenter after a request; only status 3001 posts a WeightListItem event on
     * EventBus and closes the screen, and other codes leave it open.
     */
    @Override
    public void onOperationSuccess(DeviceOperatingResponse response, int statusCode) {
        if (statusCode == 3001) {
            EventBus.getDefault().post(new WeightListItem(1011, -1L));
            finish();
        }
    }


    @Override
    public int initView(Bundle savedInstanceState) {
        // Sets the saved theme style and returns this screen's layout resource.
        setTheme(ThemeColorUtils.getThemeStyleRes(SpHelper.getThemeColorId()));
        return R.layout.activity_hc_measure;
    }

    public void setTitleText() {
        toolbarTitle.setText(ViewHelper.getAppString(R.string.TEXT270));
        tvHcBpm.setText("BPM");
        tvHcBpmShadow.setText("BPM");

    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // applyTheme must run first because it sets themeColor, which the animation tinting and
        // the graph line depend on.
        applyTheme();
        setTitleText();
        showIdleState(true);
        loadAnimation();
        // Without camera permission the request result decides: granted goes to the notice path,
        // denied finishes the screen; with permission already held, the notice path starts at
        // once.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            rxPermissions.request(Manifest.permission.CAMERA)
                    .subscribe(granted -> onPermissionResult(granted));
        } else {
            showNoticeDialog(false);
        }
        // The 120 s overall timeout starts here whether or not permission is granted or the camera
        // has begun.
        startSecondTimeout();
        MobclickAgent.onEvent(this, "heart_rate_event");
    }

    @Override
    public void setupActivityComponent(AppComponent appComponent) {
        DaggerDeviceComponent
                .builder()
                .appComponent(appComponent)
                .activityModule(new ActivityModule(this))
                .build()
                .injectHCMeasureActivity(this);
    }

    /**
     * Colors the top bars, status bar, graph line and FAQ text and icon with the saved theme
     * color; the bottom tip gets a rounded background in the theme's disabled color with an 8 dp
     * radius.
     */
    public void applyTheme() {
        themeColor = SpHelper.getThemeColor();
        StatusBarUtils.setStatusBarColor(this, themeColor);
        rlTopBar.setBackgroundColor(themeColor);
        rlHCTop.setBackgroundColor(themeColor);
        ThemeColorUtils.tintImageViews(Color.WHITE, back, toolBarImg);
        toolBarImg.setImageResource(R.mipmap.icon_healthcard);
        toolbarTitle.setTextColor(Color.WHITE);
        FontManager.getInstance().applyBoldTypeface(tvHcBpm, tvHcBpmShadow);
        FontManager.getInstance().applyRegularTypeface(tvHcHeart, tvHcHeartShadow);
        hrGraph.setLineStyle(SizeUtils.dp2px(1.5f), themeColor);
        tvHcMeasureFaq.setTextColor(themeColor);
        ThemeColorUtils.tintImageViews(themeColor, ivHcMeasureFaq);
        llBottomNoFingerTip.setBackground(ThemeColorUtils.createRoundRectDrawable(ColorUtils.getColor(ThemeColorUtils.getDisabledColorRes(SpHelper.getThemeColorId())), SizeUtils.dp2px(8f)));
    }

    /**
     * Cancelling first keeps only one 60 s timeout pending; when it fires it reports a failure
     * without the timeout flag.
     */
    private void startFirstTimeout() {
        cancelFirstTimeout();
        if (firstTimeoutHandler == null) {
            firstTimeoutHandler = new Handler();
        }

        firstTimeoutHandler.postDelayed(() -> onFirstTimeout(), 60 * 1000L);
    }

    /**
     * When the 120 s timeout fires it reports a failure flagged as a timeout; retryMeasure arms it
     * again.
     */
    private void startSecondTimeout() {
        cancelSecondTimeout();
        if (secondTimeoutHandler == null) {
            secondTimeoutHandler = new Handler();
        }
        secondTimeoutHandler.postDelayed(() -> onSecondTimeout(), 120 * 1000L);
    }

    /**
     * isShow false is the startup path: if the user opted out of the notice, the camera starts
     * without a dialog. isShow true, from the FAQ tap, always shows the dialog and doesn't start
     * the camera on confirm; the checkbox starts from the saved opt-out.
     */
    private void showNoticeDialog(boolean isShow) {
        if (!isShow && SpHelper.getBooleanSetting("SP_HC_MEASURE_NOTICE_NOT_SHOW")) {
            startCamera();
            return;
        }
        getDialogHelper().showCheckboxDialog(
                noticeDialog,
                SpHelper.getBooleanSetting("SP_HC_MEASURE_NOTICE_NOT_SHOW"),
                isChecked -> onNoticeConfirmed(isShow, isChecked)
        );
    }

    /**
     * Stops both timeouts and the camera and returns to the idle screen before showing a dialog
     * whose actions retry or close; isTimeout only changes the analytics event name.
     */
    private void showMeasureFailure(boolean isTimeout) {
        cancelFirstTimeout();
        cancelSecondTimeout();
        pauseCamera();
        showIdleState(true);
        cancelProgressTimer();
        pbMeasure.setProgress(0);
        MobclickAgent.onEvent(this, isTimeout ? "heart_rate_timeout" : "heart_rate_fail");
        getDialogHelper().showLinkDialog(timeoutDialog,
                false, false, "",
                ViewHelper.getAppString(R.string.TEXT281),
                ViewHelper.getAppString(R.string.TEXT282),
                ViewHelper.getAppString(R.string.TEXT96),
                () -> retryMeasure(),
                () -> closeActivity());
    }

    /**
     * Each call builds a new ICCameraHr with the listener and preview surface; measurement starts
     * one second later through delayHandler, and any earlier pending start is removed so only one
     * fires.
     */
    private void startCamera() {
        cameraHr = new ICCameraHr();
        cameraHr.setListener(heartRateCallback);
        cameraHr.setPreviewView(tvCamera);
        if (delayHandler == null) {
            return;
        }
        delayHandler.removeCallbacksAndMessages(null);
        delayHandler.postDelayed(() -> onCameraDelayStop(), 1000);
    }

    private void loadAnimation() {
        // Loads the Lottie file asynchronously; applyAnimation runs once it is parsed.
        LottieCompositionFactory.fromAsset(this, "animation/heart_measuring/hr.json")
                .addListener(composition -> applyAnimation(composition));
    }

    /**
     * Builds a fresh camera and arms the 120 s timeout again; the 60 s timeout returns once
     * Measuring is reported.
     */
    private void retryMeasure() {
        startCamera();
        startSecondTimeout();
    }

    private void closeActivity() {
        finish();
    }

    private void onCameraDelayStop() {
        stopCamera();
    }

    /**
     * Swaps two animation images for asset bitmaps tinted with themeColor, then plays the
     * animation.
     */
    private void applyAnimation(LottieComposition composition) {
        avHeart.setComposition(composition);
        avHeart.setImageAssetsFolder("animation/heart_measuring/images");
        avHeart.updateBitmap("image_0", BitmapUtil.loadTintedAssetBitmap("animation/heart_measuring/images/img_0.png", themeColor));
        avHeart.updateBitmap("image_1", BitmapUtil.loadTintedAssetBitmap("animation/heart_measuring/images/img_1.png", themeColor));
        avHeart.playAnimation();
    }

    private void onPermissionResult(Boolean granted) {
        if (granted) {
            showNoticeDialog(false);
        } else {
            finish();
        }
    }

    /**
     * The camera starts only for the startup path, while the checkbox value is stored either way,
     * so clearing it from the FAQ dialog brings the notice back on the next launch.
     */
    private void onNoticeConfirmed(boolean isShow, boolean isChecked) {
        if (!isShow) {
            startCamera();
        }
        SpHelper.putBoolean("SP_HC_MEASURE_NOTICE_NOT_SHOW", isChecked);
    }

    private void onFirstTimeout() {
        showMeasureFailure(false);
    }

    private void onSecondTimeout() {
        showMeasureFailure(true);
    }

    /**
     * createHrInfo may return null, in which case nothing is stored or uploaded. Otherwise the
     * record is saved through GreenDaoManager first and then sent as a one-item list through the
     * presenter, whose onOperationSuccess may close the screen.
     */
    private void saveHeartRate(int heartRate) {
        MobclickAgent.onEvent(this, "heart_rate_success");
        HrInfo bestHrInfo = HeartRateUtil.createHrInfo(heartRate);
        if (bestHrInfo == null) {
            return;
        }
        GreenDaoManager.saveHr(bestHrInfo);
        List<HrInfo> list = new ArrayList<>();
        list.add(bestHrInfo);
        mPresenter.uploadHrData(list);
    }

    @OnClick(R.id.rl_measure_faq)
    public void onViewClicked(View view) {
        // Opens the notice with isShow true, so confirming it doesn't create another camera.
        if (view.getId() == R.id.rl_measure_faq) {
            showNoticeDialog(true);
        }
    }
}
