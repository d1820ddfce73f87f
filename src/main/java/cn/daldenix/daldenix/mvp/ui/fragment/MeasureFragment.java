/*
 * Runs the home measuring screen: it listens to ScaleDeviceManager for Bluetooth, connection and
 * scale data, turns each finished reading into a WeightInfo with optional Balance and
 * ElectrodeInfo, and redraws the MeasureFragmentAdapter cards at every step. Readings pass from
 * onReceiveMeasureStepData or onReceiveWeightData through optional tip dialogs to
 * proceedToClaimStep, which saves them via saveMeasureData or asks who they belong to. Handlers
 * share the stateFlags map and fields such as currentUser, currentWeightInfo and latestWeight.
 * initData must run first, since it creates stateFlags and loads the account. EventBus messages
 * reach XXX, and onDestroyView removes listeners and pending tasks.
 */
package cn.daldenix.daldenix.mvp.ui.fragment;

import advice.DeviceShareManager;
import advice.DeviceUtil;
import advice.DialogHelper;
import advice.TargetWeightManager;

import app.guide.GuideDialogManager;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import butterknife.BindView;
import butterknife.OnClick;

import app.calc.AgeCalculator;
import app.calc.BodyUnits;
import app.calc.HandlerUtil;
import app.calc.ReportUtil;
import app.calc.WeightFormatter;
import app.calc.WeightReport;

import app.manager.DeviceSettingsManager;
import app.manager.ScaleUserManager;

import app.sound.SoundPackManager;

import bluetooth.BleStateListener;
import bluetooth.BluetoothState;
import bluetooth.ConnectStateListener;
import bluetooth.ConnectedDevice;
import bluetooth.ConnectionState;
import bluetooth.DeviceDelegate;
import bluetooth.ScaleDeviceManager;

import component.DaggerActivityComponent;

import api.ActivityView;

import cn.daldenix.daldenix.R;
import cn.daldenix.daldenix.app.base.SurperFragment;
import cn.daldenix.daldenix.app.base.WeightListItem;
import cn.daldenix.daldenix.app.utils.AccountHelper;
import cn.daldenix.daldenix.app.utils.CryptoUtils;
import cn.daldenix.daldenix.app.utils.DataUtil;
import cn.daldenix.daldenix.app.utils.DateTimeUtils;
import cn.daldenix.daldenix.app.utils.FitbitAuthManager;
import cn.daldenix.daldenix.app.utils.GsonUtil;
import cn.daldenix.daldenix.app.utils.ImageLoader2;
import cn.daldenix.daldenix.app.utils.LogUtils;
import cn.daldenix.daldenix.app.utils.RoundUtils;
import cn.daldenix.daldenix.app.utils.SpHelper;
import cn.daldenix.daldenix.app.utils.StatusBarUtils;
import cn.daldenix.daldenix.app.utils.ThemeColorUtils;
import cn.daldenix.daldenix.app.utils.VibrationUtils;
import cn.daldenix.daldenix.app.utils.ViewHelper;
import cn.daldenix.daldenix.dao.GreenDaoManager;
import cn.daldenix.daldenix.mvp.model.entity.AccountInfo;
import cn.daldenix.daldenix.mvp.model.entity.Balance;
import cn.daldenix.daldenix.mvp.model.entity.BindInfo;
import cn.daldenix.daldenix.mvp.model.entity.ColorSSCustomDisplay;
import cn.daldenix.daldenix.mvp.model.entity.DeviceInfo;
import cn.daldenix.daldenix.mvp.model.entity.ElectrodeInfo;
import cn.daldenix.daldenix.mvp.model.entity.ICHomeCardInfo;
import cn.daldenix.daldenix.mvp.model.entity.User;
import cn.daldenix.daldenix.mvp.model.entity.UserAccess;
import cn.daldenix.daldenix.mvp.model.entity.WeightInfo;
import cn.daldenix.daldenix.mvp.model.response.RegisterOrLoginResponse;
import cn.daldenix.daldenix.mvp.model.response.UserOperatingResponse;
import cn.daldenix.daldenix.mvp.presenter.UserPresenter;
import cn.daldenix.daldenix.mvp.ui.activity.DataDetailCommonSharePreviewActivity;
import cn.daldenix.daldenix.mvp.ui.activity.FillInfoForTestActivity;
import cn.daldenix.daldenix.mvp.ui.activity.FillUserInfoActivity;
import cn.daldenix.daldenix.mvp.ui.activity.HistoryComparisonActivity;
import cn.daldenix.daldenix.mvp.ui.activity.KeepBabyMeasureModeActivity;
import cn.daldenix.daldenix.mvp.ui.activity.LoginActivity;
import cn.daldenix.daldenix.mvp.ui.activity.MainActivity;
import cn.daldenix.daldenix.mvp.ui.activity.TargetWeightSettingActivity;
import cn.daldenix.daldenix.mvp.ui.adapter.AddUserListAdapter;
import cn.daldenix.daldenix.mvp.ui.adapter.MeasureFragmentAdapter;
import cn.daldenix.daldenix.mvp.ui.adapter.SaveWeightUserAdapter;
import cn.daldenix.daldenix.widget.BubblePopup;
import cn.daldenix.daldenix.widget.RcyLine;
import cn.daldenix.daldenix.widget.RefreshHeaderView;
import cn.daldenix.daldenix.widget.dialog.ClaimCallback;
import cn.daldenix.daldenix.widget.dialog.DialogParams;
import cn.daldenix.daldenix.widget.dialog.DialogQueueManager;
import cn.daldenix.daldenix.widget.home.ICHomeMenuPopwindow;
import cn.galvilio.icdevicemanager.ICDeviceManagerSettingManager;
import cn.galvilio.icdevicemanager.model.data.ICWeightCenterData;
import cn.galvilio.icdevicemanager.model.data.ICWeightData;
import cn.galvilio.icdevicemanager.model.device.ICDevice;
import cn.galvilio.icdevicemanager.model.device.ICDeviceInfo;
import cn.galvilio.icdevicemanager.model.other.ICConstant;

import com.afollestad.materialdialogs.MaterialDialog;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.galvilio.refreshlayout.TwinklingRefreshLayout;
import com.jess.arms.di.component.AppComponent;
import com.luck.picture.lib.tools.SPUtils;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.mars.xlog.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

import me.jessyan.autosize.AutoSizeConfig;
import me.jessyan.retrofiturlmanager.RetrofitUrlManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import health.HealthDataManager;

import permission2.PermissionRequester;

import module.UserModule;

import auth.AuthConfig;

import device.DeviceTypeChecker;

import mode.UserModeUtil;

import offline.measure.OfflineMeasureUserPackManager;

import com.galvilio.refreshlayout.RefreshListenerAdapter;

import action.ActionInfo;

@SuppressLint("NonConstantResourceId")
public class MeasureFragment extends SurperFragment<UserPresenter> implements ActivityView, View.OnClickListener, AuthConfig, DeviceDelegate, ConnectStateListener, BleStateListener, ICDeviceManagerSettingManager.ICSettingCallback, BaseQuickAdapter.OnItemClickListener {

    /**
     * Active sub-user, loaded by loadLocalAccountData from the account's active suid and replaced
     * when a member is picked in either user list or by event 1005; most measurement steps read it
     * directly once initData has passed its login check.
     */
    private User currentUser;
    /**
     * Account loaded through AccountHelper; reloaded by loadLocalAccountData,
     * updateDeviceWeightUnit and event 789, and saved back to GreenDao whenever its active suid,
     * weight unit or body-fat algorithm type changes here.
     */
    private AccountInfo accountInfo;
    /**
     * switchCurrentUser keeps the active user at index 0, and this same list object is handed to
     * both user adapters, so reordering or refilling it changes what those adapters show.
     */
    private List<User> userList = new ArrayList<>();//主页面 头像中的 用户列表
    /**
     * Backing list for measureAdapter; initMeasureAdapter clears and refills it in place instead
     * of creating a new list.
     */
    private List<ICHomeCardInfo> cardList = new ArrayList<>();

    /**
     * Scratch object reused for every live packet in onReceiveWeightData to drive the step-11 card
     * display; a new one is created on each loadLocalAccountData.
     */
    private WeightInfo emptyWeightInfo;//空的体重数据
    /**
     * Set from the latest stored weight by loadLocalAccountData, refreshCurrentData and
     * refreshMeasureData, nulled when a new weight stage begins, and rebuilt by saveElectrodeInfo
     * for 8-electrode results; it is passed to the presenter with each upload.
     */
    private ElectrodeInfo electrodeInfo;//阻抗
    /**
     * Time of the last stable reading accepted by onReceiveWeightData; packets arriving within
     * 3000 ms after it are dropped.
     */
    private long lastWeightTime;
    /**
     * Stamped when the measure-over stage arrives; onReceiveMeasureStepData ignores all stages
     * until more than 3000 ms have passed since then.
     */
    private long lastMeasureTime;
    /**
     * Created with the Looper of the thread that constructs the fragment; used only to post and
     * cancel the two timeout tasks below.
     */
    private Handler mainHandler = new Handler();

    /**
     * isBalanceBatch and batchValues are set by buildWeightInfo when an 8-electrode reading
     * carries exactly 10 impedances; handleMeasureDataWithDialog reads them once for its dialog
     * value and then resets both.
     */
    private boolean isBalanceBatch;
    private List batchValues;
    /**
     * The reading being processed: built by onReceiveWeightData on a stable packet or by
     * buildWeightInfo on measure-over, then adjusted, claimed and saved. proceedToClaimStep,
     * saveMeasureData, onItemClick and onWeightSuccess read it directly and expect one of those
     * builders to have run.
     */
    private WeightInfo currentWeightInfo;
    /**
     * Birthday of currentUser as milliseconds, recomputed whenever the active user's data is
     * reloaded.
     */
    private long birthdayTime;
    /**
     * Created lazily by getTargetDialogHelper and reused for the target-reached warning and the
     * electrode guide dialog.
     */
    private GuideDialogManager targetDialogHelper;
    /**
     * Cached by applyThemeColor and reused for the claim dialog buttons and the avatar popup
     * adapter.
     */
    private int themeColor;
    private String languageCode;

    /**
     * Adapter of the avatar popup; setupAddUserList builds a new one each time the popup opens.
     */
    private AddUserListAdapter userListAdapter;
    /**
     * Adapter whose item clicks arrive in onItemClick, which assigns the pending reading to a
     * user; created in initData, or lazily in onSupportVisible if still null.
     */
    private SaveWeightUserAdapter saveUserAdapter;
    /**
     * Popup shown from the avatar; the footer clicks and the item click each dismiss it.
     */
    private BubblePopup userListPopup;
    /**
     * People type to icon resource, looked up by updateBottomTitlesForUser together with the mode
     * colour and name maps.
     */
    private HashMap peopleTypeIcons = UserModeUtil.getModeIcons();

    /**
     * 布局
     */
    @BindView(2131297552)
    AppCompatImageView mMainAvatar;
    @BindView(2131298342)
    ImageView ivToolbarRight;
    @BindView(2131297566)
    AppCompatTextView mMainUserName;
    /**
     * Card list; when scrolling stops at the bottom it sets flag 18 (see initData), and event 88
     * and resetScrollPosition scroll it back to the top.
     */
    @BindView(2131298099)
    public RecyclerView rvMain;
    @BindView(2131298344)
    LinearLayoutCompat toolbar;
    @BindView(2131297459)
    public LinearLayoutCompat llMeasureMain;
    /**
     * Pull-to-refresh container; updateRefreshEnable allows pulling only while flags 17 and 18 are
     * both true.
     */
    @BindView(2131298338)
    TwinklingRefreshLayout tlrLayout;
    /**
     * Mode badge under the toolbar; updateBottomTitlesForUser hides it when the people type lacks
     * an icon, colour or name resource.
     */
    @BindView(2131297517)
    LinearLayoutCompat llUserMode;
    @BindView(2131297286)
    AppCompatImageView ivUserMode;
    @BindView(2131298891)
    AppCompatTextView tvUserMode;

    /**
     * Created once in initMeasureAdapter; most card update methods return early while it is null,
     * so updates issued before initData has built it are dropped.
     */
    public MeasureFragmentAdapter measureAdapter;

    /**
     * Toolbar menu; onViewClicked builds a new one only when none is showing, so a second tap
     * while it is open does nothing.
     */
    private ICHomeMenuPopwindow menuPopup;
    /**
     * Integer-keyed Boolean flags shared by all handlers, created in initData and cleared in
     * onDestroy; isFlagSet reads a missing key as false. Keys with visible effects here include 1
     * (claim dialog open), 2 (set while visible), 5 (reported by isMeasuring), 9 (last connection
     * state shown), 14 and 15 (tip dialogs open), 17 and 18 (both needed for pull-to-refresh) and
     * 20 (set by event 6005, suspends scale callbacks).
     */
    private HashMap stateFlags;

    private boolean initialized = false;
    /**
     * Posted 3000 ms after a stable reading in onReceiveWeightData; if balance packets do not
     * cancel it first, it ends the measurement by clearing flags 4 and 5, stamping dates, playing
     * the end sound, reloading latestWeight and moving to the tip dialog or the claim step.
     */
    private Runnable weightTimeoutTask = new Runnable() {
        @Override
        public void run() {
            stateFlags.put(5, false);
            stateFlags.put(4, false);
            // The balance timeout is cancelled so that the two tasks cannot both finish the same
            // reading.
            HandlerUtil.removeCallbacks(mainHandler, balanceTimeoutTask);
            DateTimeUtils.fillWeightDates(currentWeightInfo);
            playSoundIfVisible(true);
            // latestWeight has to be reloaded before proceedToClaimStep, which compares it with
            // the new reading through DataUtil.checkCurrentUser.
            latestWeight = GreenDaoManager.getFirstWeightByWeightKg(accountInfo.getUid(), accountInfo.getActive_suid());

            if (currentWeightInfo != null) {
                // needsAdcRemeasure chooses the no-body-fat tip, which itself falls through to the
                // claim step when shown within the last 14 days, or goes straight to the claim
                // step.
                if (DataUtil.needsAdcRemeasure(currentWeightInfo, currentUser, false)) {
                    showNoBfrDialog(getContext(), false);
                } else {
                    proceedToClaimStep();
                }
            }
        }
    };
    private Balance centerBalance;
    private MediaPlayer startSoundPlayer;
    private MediaPlayer measureSoundPlayer;
    /**
     * Re-posted 5000 ms after every balance packet in onReceiveWeightCenterData, so it fires only
     * once balance data has been quiet for 5 s; it then finishes the reading like
     * weightTimeoutTask, and also clears flag 3 and, when the reading's suid differs from the
     * active user's, flag 7.
     */
    private Runnable balanceTimeoutTask = new Runnable() {
        @Override
        public void run() {
            if (weightTimeoutTask != null) {
                mainHandler.removeCallbacks(weightTimeoutTask);
            }
            // Clearing flag 3 lets onReceiveWeightData accept packets again; flag 4 off makes
            // later balance packets be ignored by onReceiveWeightCenterData.
            stateFlags.put(3, false);
            stateFlags.put(4, false);
            latestWeight = GreenDaoManager.getFirstWeightByWeightKg(accountInfo.getUid(), accountInfo.getActive_suid());
            stateFlags.put(5, false);
            if (!currentWeightInfo.getSuid().equals(currentUser.getSuid())) {
                stateFlags.put(7, false);
            }
            playSoundIfVisible(true);

            if (currentWeightInfo != null) {
                if (DataUtil.needsAdcRemeasure(currentWeightInfo, currentUser, false)) {
                    showNoBfrDialog(getContext(), false);
                } else {
                    proceedToClaimStep();
                }
            }
        }
    };


    /**
     * Comparison picker; an open one is dismissed before a new one is shown and again after either
     * option is chosen.
     */
    private MaterialDialog compareDialog;
    /**
     * Newest stored weight for the active suid from GreenDaoManager.getFirstWeightByWeightKg;
     * reloaded after saves, user switches and the end of a measurement, and used both to fill the
     * cards and to decide whether a new reading belongs to the current user.
     */
    private WeightInfo latestWeight;
    private MaterialDialog targetDialog;
    /**
     * Balance tied to the current reading: loaded from latestWeight, replaced when a stable centre
     * packet arrives, nulled when a new weight stage starts and after onItemClick has handed it to
     * the upload.
     */
    private Balance currentBalance;
    /**
     * Host activity cast to MainActivity in initData; used for connect-permission checks, device
     * connection and host dialogs.
     */
    private MainActivity mainActivity;
    /**
     * pendingDialog, firstDialog and secondDialog are only dismissed and nulled in onDestroyView.
     */
    private MaterialDialog pendingDialog;
    private MaterialDialog firstDialog;
    private MaterialDialog secondDialog;


    public static MeasureFragment newInstance() {
        Bundle bundle = new Bundle();
        MeasureFragment fragment = new MeasureFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * 已保存的对比数据，本地已删除时返回 null
     */
    private WeightInfo getSavedCompareWeight() {
        // Reads the comparison weight stored for the active suid and checks by data id that the
        // record still exists locally, so a weight deleted from history is not offered; a missing
        // stored value simply returns null.
        WeightInfo weightInfo = SpHelper.getCompareWeight(String.valueOf(accountInfo.getActive_suid()));
        if (weightInfo != null && GreenDaoManager.getWeightByDataId(weightInfo.getData_id()) == null) {
            return null;
        }

        return weightInfo;
    }

    private GuideDialogManager getTargetDialogHelper() {
        // Built on first use with the host activity and kept for later dialogs.
        if (targetDialogHelper == null) {
            targetDialogHelper = new GuideDialogManager(getHostActivity());
        }
        return targetDialogHelper;
    }

    private void showCompareSelectDialog() {
        // Fetches recent weights with the same query that onClick and the share menu use; a null
        // or empty result shows no dialog at all.
        List weightList = GreenDaoManager.getWeightsByWeightKgPageDesc(accountInfo.getUid(), accountInfo.getActive_suid(), 2);
        if (weightList != null && weightList.size() > 0) {
            Context context = getContext();
            View rootView = LayoutInflater.from(getContext()).inflate(2131493079, null);
            TextView tvTitle = (TextView) rootView.findViewById(2131298467);
            TextView tvAuto = (TextView) rootView.findViewById(2131298465);
            TextView tvManually = (TextView) rootView.findViewById(2131298466);
            tvTitle.setText(ViewHelper.getStringByName("measure_compared_select", context, 2131887048));
            tvAuto.setText(ViewHelper.getStringByName("measure_compared_select_auto", context, 2131887049));
            tvManually.setText(ViewHelper.getStringByName("measure_compared_select_manually", context, 2131887050));
            // Auto marks the saved comparison weight as automatic and broadcasts it; Manually
            // opens history comparison with the weight getWeightForCompare chooses from this same
            // list.
            tvAuto.setOnClickListener(this::onCompareAutoClick);
            tvManually.setOnClickListener(v -> onCompareHistoryClick(weightList, v));
            // Any earlier picker is closed so only one is on screen and the field always refers to
            // the visible one.
            if (compareDialog != null && compareDialog.isShowing()) {
                compareDialog.dismiss();
            }
            compareDialog = new MaterialDialog(context, MaterialDialog.getDEFAULT_BEHAVIOR());
            compareDialog.setContentView(rootView);
            compareDialog.show();
            // The width is applied after show(), once the dialog window exists: 80 percent of the
            // screen, e.g. 1080 px gives 864 px.
            int screenWidth = ScreenUtils.getScreenWidth();
            WindowManager.LayoutParams attributes = compareDialog.getWindow().getAttributes();
            attributes.width = (int) (screenWidth * 0.8);
            compareDialog.getWindow().setAttributes(attributes);
        }
    }

    private void showNoBfrDialog(Context context, boolean imp) {
        // Milliseconds since the last time the user ticked the do-not-show box, a timestamp
        // written by onNoBfrTipsConfirm and setNoBfrTipsResult.
        long noBfrDialogLastTime = System.currentTimeMillis() - SpHelper.getLongSetting("LAST_TIME_NO_BFR_TIPS");
        // 两周内只提示一次
        if (noBfrDialogLastTime > 1209600000L) {
            // Flag 14 stays true while the dialog is open, and onReceiveMeasureStepData ignores
            // all stages while it is set.
            stateFlags.put(14, true);
            String title = ViewHelper.getStringByName("measure_no_bfa_title", getContext(), R.string.measure_no_bfa_title);
            // Blank lines are first collapsed to single breaks and then every break is doubled, so
            // "a\n\nb" and "a\nb" both end up as "a\n\nb".
            String tips = ViewHelper.getStringByName("measure_no_bfa_content", getContext(), R.string.measure_no_bfa_content).replace("\n\n", "\n").replace("\n", "\n\n");
            //不再提示
            String dontShowAgain = ViewHelper.getStringByName("measure_no_bfa_tips", getContext(), R.string.measure_no_bfa_tips);
            String exit = ViewHelper.getStringByName("key_okey", getContext(), R.string.key_okey);

            // The answer goes to onNoBfrTipsConfirm, so the claim step waits until the user closes
            // this dialog.
            new DialogHelper(getHostActivity())
                    .showCheckboxListDialog(null, true, false,
                            title,
                            tips,
                            dontShowAgain,
                            exit,
                            this::onNoBfrTipsConfirm);
        } else {
            proceedToClaimStep();
        }


        LogUtils.log(logTag, "no bfr dialog");
    }

    private void openSharePreview(int type, WeightInfo weight2) {
        // Nothing opens unless latestWeight has a positive kg value. Type 4 sends latestWeight
        // plus a comparison weight, type 1 only latestWeight; callers choose 4 when
        // getWeightForCompare found a comparison.
        if (latestWeight == null || latestWeight.getWeight_kg() <= 0)
            return;

        Intent intent = new Intent(getContext(), DataDetailCommonSharePreviewActivity.class);
        intent.putExtra("DataShareType", type);
        intent.putExtra("value", latestWeight);
        if (weight2 != null)
            intent.putExtra("value2", weight2);
        startActivity(intent);
    }

    /**
     * Plays the end sound and vibration through playMeasureSound only when success is true and the
     * fragment is currently visible.
     */
    private void playSoundIfVisible(boolean success) {
        isFlagSet(2);
        if (success && isVisible()) {
            playMeasureSound();
        }
    }

    /**
     * f is the do-not-show checkbox; ticking it restarts the 14-day quiet period. Flag 14 is
     * cleared before continuing so measurement stages are accepted again.
     */
    private void onNoBfrTipsConfirm(boolean f) {
        if (f)
            SpHelper.putLong("LAST_TIME_NO_BFR_TIPS", System.currentTimeMillis());

        stateFlags.put(14, false);
        proceedToClaimStep();
    }



    /**
     * Opens HistoryComparisonActivity in mode 701, adding the preselected weight only when one was
     * found, then closes the picker.
     */
    private void onCompareHistoryClick(List weightList, View v) {
        WeightInfo weightInfo = getWeightForCompare(weightList);
        Intent intent = new Intent(getHostActivity(), HistoryComparisonActivity.class);

        intent.putExtra("HISTORY_COMPARISON_MODE", 701);

        if (weightInfo != null) {
            intent.putExtra("value", weightInfo);
        }
        ActivityUtils.startActivity(intent);
        if (compareDialog != null && compareDialog.isShowing()) {
            compareDialog.dismiss();
        }
    }

    /**
     * Posts event 76 carrying the saved comparison weight marked automatic; XXX handles 76 by
     * storing it per suid and uploading the comparison settings. The confirmation toast appears
     * even when no saved weight existed.
     */
    private void onCompareAutoClick(View view) {
        WeightInfo weightInfo = getSavedCompareWeight();
        if (weightInfo != null) {
            weightInfo.setIsComparedAuto(1);
            EventBus.getDefault().post(new WeightListItem(76, weightInfo));

        }
        if (compareDialog != null && compareDialog.isShowing()) {
            compareDialog.dismiss();
        }

        ToastUtils.showShort(ViewHelper.getAppString(R.string.config_data_set));
    }



    /**
     * Null-safe read of stateFlags: false when the map has not been created yet or the key was
     * never set, so every flag starts out false.
     */
    private boolean isFlagSet(int markId) {
        Boolean flag = false;
        if (stateFlags != null) {
            Boolean isT = (Boolean) stateFlags.get(markId);
            if (isT != null) {
                flag = isT;
            }
        }

        return flag;
    }

    /**
     * When TargetWeightManager says the dialog is due, it is shown now if the fragment is visible
     * and marked as shown for this suid, otherwise SHOW_TARGET_REACH is stored as 1 so
     * onSupportVisible calls this again; -1 means nothing is pending.
     */
    public void showTargetReachDialog() {
        boolean reachSp = TargetWeightManager.getInstance().shouldShowTargetDialog(currentUser);
        if (reachSp) {
            if (isSupportVisible()) {
                getTargetDialogHelper().showWarningDialog(targetDialog, v -> {
                    ActivityUtils.startActivity(TargetWeightSettingActivity.class);
                }, null);
                SpHelper.putBoolean("SP_TARGET_DIALOG_FLAG" + currentUser.getSuid(), true);
                SpHelper.putInt("SHOW_TARGET_REACH", -1);
            } else {
                SpHelper.putInt("SHOW_TARGET_REACH", 1);
            }
        }
    }

    //八电极测量结束
    private void handleElectrodeMeasure(ICWeightData data, String mac) {
        // Impedance data is stored only when every ADC value is positive; then needsBodyFatRecalc
        // chooses between the electrode guide dialog in handleMeasureDataWithDialog and going
        // straight to the claim step.
        if (DataUtil.hasAllPositiveAdc(data)) {
            saveElectrodeInfo(data);
        }
        if (DataUtil.needsBodyFatRecalc(data, currentWeightInfo, currentUser)) {
            LogUtils.log(logTag, "---- showEleDvMeasureTips");
            handleMeasureDataWithDialog(getContext(), data, mac);
        } else {
            LogUtils.log(logTag, "----  onStableEightElectrodeMeasurement");
            proceedToClaimStep();
        }
    }

    //保存阻抗
    private void saveElectrodeInfo(ICWeightData data) {
        // A new ElectrodeInfo is built only for a non-empty, all-positive impedance list and a
        // user aged 18 to 100 inclusive, e.g. age 17 or 101 builds nothing.
        if (data.impedances.size() > 0 && DataUtil.allPositive(data.impedances)) {
            int age = AgeCalculator.getAge(currentUser.getBirthday());
            if (age >= 18 && age <= 100) {
                electrodeInfo = new ElectrodeInfo();
                // A fresh MD5-of-UUID id is written both into the record and into
                // currentWeightInfo, linking the weight to its impedance record.
                electrodeInfo.setData_id(CryptoUtils.md5(UUID.randomUUID().toString()));
                currentWeightInfo.setImp_data_id(electrodeInfo.getData_id());
                electrodeInfo.setUid(accountInfo.getUid());
                electrodeInfo.setSuid(currentUser.getSuid());

                DataUtil.fillElectrodeInfo(electrodeInfo, data);
            }
        }

        // Saves the field whether it was just built or still holds an earlier record; null means
        // there is nothing to save.
        if (electrodeInfo != null) {
            GreenDaoManager.saveElectrode(electrodeInfo);
        }
    }

    /**
     * Decides what happens to a reading once any tips are done: a reading matched to the current
     * user is saved, unless its body-fat rate differs from the last stored one by 6 points or
     * more, which queues claim dialog type 4; an unmatched reading queues claim dialog type 1.
     */
    private void proceedToClaimStep() {
        LogUtils.log(logTag, "toNewClaimStep");
        // An ADC in the range above 0 up to 3 clears the calculated body values, e.g. adc 2.5
        // triggers clearCalculatedFields while 0 or 3.5 do not.
        if (currentWeightInfo.getAdc() > 0f && currentWeightInfo.getAdc() <= 3f) {
            DataUtil.clearCalculatedFields(currentWeightInfo, null);
        }

        //是否是当前用户
        boolean isCurrentUser = DataUtil.checkCurrentUser(latestWeight, currentWeightInfo, currentUser);
        LogUtils.log(logTag, "toNewClaimStep 是否当前用户 " + isCurrentUser);
        if (isCurrentUser) {
            LogUtils.log(logTag, " --------赋值体重5" + currentWeightInfo.toString());
            // Without a positive ADC or body-fat rate there is nothing to compare, so the reading
            // is saved directly.
            if (currentWeightInfo.getAdc() <= 0f || currentWeightInfo.getBfr() <= 0f) {
                saveMeasureData(currentUser);
                return;
            }
            WeightInfo lastWeightBfrKg = GreenDaoManager.getLatestWeightBfrKg(currentUser.getUid(), currentUser.getSuid());
            // Example: last stored bfr 22.0 and new 27.5 differ by 5.5 and are saved; new 28.0
            // differs by 6.0, which is not below 6, so the confirmation dialog appears. With no
            // earlier body-fat record the reading is saved.
            if (lastWeightBfrKg != null && !(Math.abs(lastWeightBfrKg.getBfr() - currentWeightInfo.getBfr()) < 6)) {
                //体脂率差距很大 需确认
                showClaimDataDialog(4);
            } else {

                saveMeasureData(currentUser);
            }

        } else {
            showClaimDataDialog(1);
        }
    }

    /**
     * Flag 1 stays true from queueing until the dialog is dismissed, and while it is set weight,
     * balance and stage callbacks drop incoming data. Choosing mine stamps the active suid onto
     * the reading and saves it; not mine only redraws the cards from latestWeight, leaving the
     * reading unsaved.
     */
    private void showClaimDataDialog(int dialogType) {
        stateFlags.put(1, true);
        LogUtils.log(logTag, "showClaimDataDialog");
        DialogQueueManager.INSTANCE.pushToQueue(new DialogParams()
                .setContext(getContext())
                .setType(dialogType)
                .setIconColor(themeColor)
                .setNegativeBackground(ThemeColorUtils.createRoundRectDrawable(themeColor, SizeUtils.dp2px(25f)))
                .setPositiveBackground(ThemeColorUtils.createRoundRectDrawable(themeColor, SizeUtils.dp2px(25f)))
                .setCallback(new ClaimCallback() {

                    @Override
                    public void onMineSelected(boolean isClaimData) {
                        currentWeightInfo.setSuid(currentUser.getSuid());
                        saveMeasureData(currentUser);
                    }

                    @Override
                    public void onNotMineSelected(boolean isClaimData) {
                        updateCards(latestWeight, 19);
                    }

                    @Override
                    public void onDismiss() {
                        stateFlags.put(1, false);
                    }
                }));
    }



    /**
     * 刷新首页卡片
     *
     * @param weightInfo  体重数据
     * @param refreshType 测量步骤
     */
    private void updateCards(WeightInfo weightInfo, int refreshType) {
        // Pushes the shared state (weight, user, balance, account, electrode data) into every
        // card, then redraws types 3, 4, 5 and 7 on every call, types 6 and 8 only for refresh
        // types 18 and 19, and never any other type.
        if (measureAdapter == null)
            return;

        List<ICHomeCardInfo> adapterList = measureAdapter.getData();
        for (int i = 0; i < adapterList.size(); i++) {
            ICHomeCardInfo cardInfo = adapterList.get(i);
            int viewType = cardInfo.getViewType();
            cardInfo.setWeightInfo(weightInfo);
            cardInfo.setUser(currentUser);
            cardInfo.setBalance(currentBalance);
            cardInfo.setAccountInfo(accountInfo);
            cardInfo.setElectrodeInfo(electrodeInfo);
            boolean onlyWeight = true;
            // Refresh types 11 to 17 mark cards as connected; a positive type also becomes the
            // card's measure step, while -1 leaves the step unchanged.
            if (refreshType == 11 || refreshType == 12 || refreshType == 13 || refreshType == 14 || refreshType == 15 || refreshType == 16 || refreshType == 17) {
                cardInfo.setConnected(true);
            }
            if (refreshType > 0) {
                cardInfo.setMeasureStep(refreshType);
            }
            switch (viewType) {
                case 3:
                case 4:
                case 5:
                case 7:
                    // With type 19 the type-3 card also reloads its device facts: whether only a
                    // 4G scale is bound, the bind record, and whether the device measures weight
                    // only (flag value 1); a null device counts as not weight-only unless the
                    // checker returns 1 for it.
                    if (refreshType == 19 && cardInfo.getViewType() == 3) {
                        cardInfo.setOnlyHas4gScale(DeviceTypeChecker.isOnly4gScale(currentUser.getUid()));
                        DeviceInfo deviceInfo = DeviceTypeChecker.getDeviceForUser(currentUser.getUid());
                        if (deviceInfo != null) {
                            cardInfo.setBindInfo(GreenDaoManager.getBindInfoByDeviceId(deviceInfo.getDevice_id()));
                        }
                        if (DeviceTypeChecker.getOnlyMeasureWeightFlag(deviceInfo) != 1) {
                            onlyWeight = false;
                        }
                        cardInfo.setOnlyWeightMeasure(onlyWeight);
                    }
                    measureAdapter.notifyItemChanged(i);
                    break;
                case 6:
                case 8:
                    if (refreshType != 18 && refreshType != 19) {
                        break;
                    }
                    // For types 6 and 8, refresh type 18 or 19 switches the card out of its
                    // measuring state.
                    cardInfo.setMeasure(false);
                    measureAdapter.notifyItemChanged(i);
                    break;
                default:
                    break;
            }
        }
    }

    //更新平衡
    private void updateBalanceCards(Balance balance) {
        // Only view type 4 carries balance data; a null balance is set as is.
        if (measureAdapter == null)
            return;

        List<ICHomeCardInfo> adapterList = measureAdapter.getData();
        for (int i = 0; i < adapterList.size(); i++) {
            ICHomeCardInfo cardInfo = adapterList.get(i);
            if (cardInfo != null && cardInfo.getViewType() == 4) {
                cardInfo.setBalance(balance);
                measureAdapter.notifyItemChanged(i);
            }
        }
    }

    //更新体重
    private void updateWeightCards(WeightInfo weightInfo, User user) {
        // Types 4 and 5 receive both user and weight; unlike updateCards this leaves measure step
        // and connection state untouched.
        if (measureAdapter == null)
            return;

        List<ICHomeCardInfo> adapterList = measureAdapter.getData();
        for (int i = 0; i < adapterList.size(); i++) {
            ICHomeCardInfo cardInfo = adapterList.get(i);
            if (cardInfo != null && (cardInfo.getViewType() == 4 || cardInfo.getViewType() == 5)) {
                cardInfo.setUser(user);
                cardInfo.setWeightInfo(weightInfo);
                measureAdapter.notifyItemChanged(i);
            }
        }
    }

    /**
     * Redraws type-7 cards without changing their data; called after comparison, unit and guide
     * settings change.
     */
    private void refreshViewType7Cards() {
        if (measureAdapter == null)
            return;

        List<ICHomeCardInfo> adapterList = measureAdapter.getData();
        for (int i = 0; i < adapterList.size(); i++) {
            ICHomeCardInfo cardInfo = adapterList.get(i);
            if (cardInfo != null && cardInfo.getViewType() == 7) {
                measureAdapter.notifyItemChanged(i);
            }
        }
    }

    /**
     * Registers for weight, connection and Bluetooth state callbacks; onDestroyView removes all
     * three.
     */
    private void registerDeviceCallbacks() {
        ScaleDeviceManager.getInstance().addWeightListener(this);
        ScaleDeviceManager.getInstance().addConnectionListener(this);
        ScaleDeviceManager.getInstance().addBleStateListener(this);

    }

    /**
     * Recomputes derived state from the field latestWeight: electrode data always, and
     * currentBalance only when latestWeight has a positive kg and a balance id, so otherwise the
     * earlier currentBalance is kept.
     */
    private void refreshCurrentData(WeightInfo weightInfo) {
        if (currentUser != null && accountInfo != null) {
            birthdayTime = AgeCalculator.birthdayToMillis(currentUser.getBirthday());
            electrodeInfo = DataUtil.getElectrodeInfo(latestWeight, accountInfo);

            if (latestWeight != null && latestWeight.getWeight_kg() > 0) {
                LogUtils.log("fillView", latestWeight.getWeight_lb() + " ");
                if (latestWeight.getBalance_data_id() != null) {
                    currentBalance = GreenDaoManager.getBalance(latestWeight.getBalance_data_id());
                }
            }
        }
    }

    private void setCrashReportUser() {
        if (currentUser != null && accountInfo != null) {
            // Tags crash reports with uid and suid joined by "---", e.g. uid 12 and suid 34 give
            // "12---34".
            CrashReport.setUserId(String.valueOf(accountInfo.getUid()).concat("---").concat(String.valueOf(currentUser.getSuid())));
            CrashReport.setBuglyDbName("账号信息：" + accountInfo.getEmail());
        }
    }

    private void syncWeightToThirdParty(WeightInfo weightInfo) {
        // Sends a reading to HealthDataManager and, when Fitbit is linked and a token is stored,
        // logs weight with 2 decimals and, if positive, body fat with 1 decimal. Works on
        // weightInfo.clone() and stops early if the clone, account or main-user match is missing.
        if (weightInfo == null) {
            return;
        }

        WeightInfo cloneInfo = weightInfo.clone();
        if (cloneInfo == null) {
            return;
        }
        AccountInfo account = AccountHelper.loadAccount();
        if (account == null) {
            return;
        }

        GreenDaoManager.getUser(account.getUid(), account.getMsuid());
        //只同步主用户的数据
        if (cloneInfo.getSuid() == null || !cloneInfo.getSuid().equals(account.getMsuid())) {
            return;
        }

        LogUtils.log(logTag, "sysDataToThirdPart() ");
        HealthDataManager.getInstance().syncWeight(getHostActivity(), cloneInfo.getMeasured_time(), cloneInfo);

        // Date and time strings are both derived from the same measured_time, so they describe one
        // instant.
        long millis = cloneInfo.getMeasured_time();
        String date = DateTimeUtils.formatIsoDate(millis);
        String time = DateTimeUtils.formatTimeWithSeconds(millis);
        if (accountInfo.isFitbitBound() && !StringUtils.isTrimEmpty(SpHelper.getFitbitToken())) {
            ((UserPresenter) presenter).logFitbitWeight(RoundUtils.round2(cloneInfo.getWeight_kg()), RoundUtils.round2(cloneInfo.getBfr()), date, time, SPUtils.getInstance().getString("token"));
            if (cloneInfo.getBfr() > 0) {
                ((UserPresenter) presenter).logFitbitFat(RoundUtils.round1(cloneInfo.getBfr()), date, time);
            }
        }

    }

    /**
     * Callback of FitbitAuthManager.refreshFitbitToken; only the tokens argument is used, and it
     * is sent to the presenter to bind Fitbit again.
     */
    private void onFitbitAuthResult(net.openid.appauth.TokenResponse response, net.openid.appauth.AuthorizationException ex, UserAccess tokens) {
        if (presenter != null && tokens != null) {
            ((UserPresenter) presenter).bindFitbit(tokens);
        }
    }

    @Override
    public void onSupportInvisible() {
        // Clearing flag 2 makes onReceiveWeightData and stage data stop being accepted while
        // hidden unless history is disabled and the device is connected; clearing 1, 3, 4, 5 and 6
        // resets a half-finished measurement, including the once-per-visit unit push gated by flag
        // 6.
        super.onSupportInvisible();
        Log.i(logTag, "测量页面隐藏");
        stateFlags.put(3, false);
        stateFlags.put(4, false);
        stateFlags.put(2, false);
        stateFlags.put(5, false);
        stateFlags.put(6, false);
        stateFlags.put(1, false);
        closeElectrodeAnim();
        releaseMeasureSound();
    }

    /**
     * Moves the current user back to the top of userList and redraws the header avatar and name.
     */
    public void refreshUserInfo() {
        if (currentUser != null) {
            switchCurrentUser(currentUser.getSuid());
        }
    }

    /**
     * Reports flag 5, which is set when live data or stages arrive and cleared when a measurement
     * ends, Bluetooth turns off, the fragment hides or an upload succeeds.
     */
    public boolean isMeasuring() {
        boolean z = false;
        if (stateFlags != null) {
            Boolean isT = (Boolean) stateFlags.get(5);
            if (isT != null && isT) {
                z = true;
            }
        }

        return z;
    }

    // 将选中的用户移到列表顶部
    private void switchCurrentUser(long suid) {
        // Finds the first entry with the suid, moves it to index 0 and shows its avatar and
        // nickname, e.g. [A, B, C] with C's suid becomes [C, A, B]. The suid has to be present in
        // userList.
        int index = -1;
        for (int i = 0; i < userList.size(); i++) {
            if (userList.get(i).getSuid() == suid) {
                index = i;
                break;
            }
        }

        User newUser = userList.remove(index);
        userList.add(0, newUser);//添加到顶部

        ImageLoader2.loadCircleAvatar(getHostActivity(), newUser.getPhoto(), mMainAvatar, newUser.getSex());
        mMainUserName.setText(newUser.getNickname());
    }

    /**
     * Reads the theme colour fresh from SpHelper and applies it to the toolbar, the list
     * background and the over-scroll edge; the cached value is used later for dialogs and
     * adapters.
     */
    private void applyThemeColor() {
        themeColor = SpHelper.getThemeColor();

        ThemeColorUtils.setOverScrollEdgeColor(rvMain, themeColor);
        ThemeColorUtils.setViewsBackgroundColor(themeColor, toolbar, rvMain);
    }

    @OnClick({R.id.mMainAvatar, R.id.ivToolbarRight, R.id.ll_user_mode})
    public void onViewClicked(View view) {
        // Avatar opens the member popup, the mode badge opens an explanation dialog, and the right
        // toolbar icon opens the menu with the window dimmed.
        switch (view.getId()) {
            case R.id.mMainAvatar:
                showAddUserPopup();
                break;
            case R.id.ll_user_mode: {
                // Two fixed strings are the default; when the badge does not show the default
                // name, the user's people type picks the name and tip resources, and the defaults
                // stay if either lookup is missing.
                String normalBody = ViewHelper.getAppString(R.string.proper);
                String sickBody = ViewHelper.getAppString(R.string.nerve);
                if (currentUser != null) {
                    if (!tvUserMode.getText().equals(ViewHelper.getAppString(R.string.proper))) {
                        Integer people_body_type = (Integer) UserModeUtil.getModeNames().get(currentUser.getPeople_type());
                        Integer people_body_type2 = (Integer) UserModeUtil.getModeTips().get(currentUser.getPeople_type());

                        if (people_body_type != null && people_body_type2 != null) {
                            normalBody = ViewHelper.getAppString(people_body_type);
                            sickBody = ViewHelper.getAppString(people_body_type2);
                        }
                    }
                    new DialogHelper(getHostActivity()).showTwoButtonDialog(null,
                            true,
                            normalBody,
                            sickBody,
                            ViewHelper.getAppString(R.string.cancel),
                            "",
                            null,
                            null);
                }
            }
            break;
            case R.id.ivToolbarRight: {
                // The host window is dimmed to alpha 0.6 while the menu is open; the dismiss
                // listener sets it back to 1.0.
                if (menuPopup == null || !menuPopup.isShowing()) {
                    setWindowAlpha(0.6f);

                    menuPopup = new ICHomeMenuPopwindow(requireContext());
                    menuPopup.setOnMenuClickListener(this::onBottomMenuClick);
                    menuPopup.showAsDropDown(ivToolbarRight, 0, 0);
                    menuPopup.setOnDismissListener(this::restoreWindowAlpha);
                }
            }
            break;
        }
    }

    /**
     * 右上角菜单点击
     */
    private void onBottomMenuClick(View v, int i) {
        // Share behaves like onClick: with a comparison weight it opens preview type 4, otherwise
        // type 1. The baby-mode item opens its screen directly when checkConnectPermission returns
        // 200, and otherwise only after the connect permission request reports FUNCTION_CONNECT
        // granted.
        if (v.getId() == R.id.menu_share) {
            WeightInfo weightInfo = getWeightForCompare(GreenDaoManager.getWeightsByWeightKgPageDesc(accountInfo.getUid(), accountInfo.getActive_suid(), 2));
            if (weightInfo != null) {
                openSharePreview(4, weightInfo);
                return;
            }
            openSharePreview(1, null);
        } else if (v.getId() == R.id.menu_keep_baby_model) {
            int permCheck = mainActivity.checkConnectPermission();
            if (permCheck == 200) {
                ActivityUtils.startActivity(KeepBabyMeasureModeActivity.class);
            } else {
                //检查蓝牙权限
                PermissionRequester.getInstance().requestConnectCondition(mainActivity, (perm, granted) -> {
                    if ("FUNCTION_CONNECT".equals(perm) && granted) {
                        ActivityUtils.startActivity(KeepBabyMeasureModeActivity.class);
                    }
                });
            }
        }
    }


    //恢复背景
    private void restoreWindowAlpha() {
        setWindowAlpha(1f);
    }

    /**
     * Changes the alpha of the whole host window; nothing happens while the fragment has no host.
     */
    private void setWindowAlpha(float alpha) {
        Activity activity = (MainActivity) getHostActivity();
        if (activity != null) {
            Window window = activity.getWindow();
            WindowManager.LayoutParams attributes = window.getAttributes();
            attributes.alpha = alpha;
            window.setAttributes(attributes);
        }
    }

    //点击头像弹出用户列表
    private void showAddUserPopup() {
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_user_list, null);

        // -2 is WRAP_CONTENT: up to six users the popup fits its content; with more it is capped
        // at half the screen, e.g. 2340 px gives 1170 px.
        int maxHeight = -2;
        if (userList.size() > 6) {
            maxHeight = (int) (ScreenUtils.getScreenHeight() * 0.5);
        }

        setupAddUserList(rootView);

        userListPopup = new BubblePopup.Builder(getContext())
                .setView(rootView)
                .setSize(-2, maxHeight)
                .setFocusable(true)
                .setTouchable(true)
                .setOutsideTouchable(true)
                .build()
                .showAt(mMainAvatar, -20, 0);
    }

    /**
     * 弹窗中的 用户列表，添加游客，添加成员
     *
     * @param rootView
     */
    private void setupAddUserList(View rootView) {
        // Builds a new adapter over the shared userList, given the main suid, with a 0.5 dp
        // divider and two footers: the guest measurement entry and the add member entry.
        RcyLine rcyDecoration = new RcyLine(getContext(), 0, SizeUtils.dp2px(0.5f), ContextCompat.getColor(getContext(), R.color.cl_e0));
        RecyclerView recyclerView = rootView.findViewById(R.id.rcy_user);
        recyclerView.addItemDecoration(rcyDecoration);
        userListAdapter = new AddUserListAdapter(userList, accountInfo.getMsuid());
        userListAdapter.setThemeColor(themeColor);

        View footView = LayoutInflater.from(getHostActivity()).inflate(R.layout.item_rcy_footer_login, null);
        View footUserView = LayoutInflater.from(getHostActivity()).inflate(R.layout.item_rcy_footer_user, null);

        AppCompatTextView tvItem2 = footView.findViewById(R.id.tv_foot_login);
        tvItem2.setText(ViewHelper.getStringByName("tourist", getContext(), R.string.tourist));
        AppCompatTextView tvItem3 = footUserView.findViewById(R.id.tv_foot_add_user);
        tvItem3.setText(ViewHelper.getStringByName("add_member", getContext(), R.string.add_member));

        userListAdapter.addFooterView(footView);
        userListAdapter.addFooterView(footUserView);


        footView.setOnClickListener(this::onAddTestClick);
        footUserView.setOnClickListener(this::onAddUserClick);


        userListAdapter.setOnItemClickListener(this::onAddUserItemClick);

        recyclerView.setAdapter(userListAdapter);
    }

    /**
     * Opens the guest measurement form with type 2 and closes the popup.
     */
    private void onAddTestClick(View v) {
        Intent intent = new Intent(getHostActivity(), FillInfoForTestActivity.class);
        intent.putExtra("type", 2);
        ActivityUtils.startActivity(intent);
        userListPopup.dismissPopup();
    }

    /**
     * Adding is refused at 24 members or more: with 24 users only a warning toast appears and the
     * popup stays open.
     */
    private void onAddUserClick(View v) {
        if (userList != null && userList.size() >= 24) {
            ToastUtils.showShort(ViewHelper.getStringByName("warn_24_users_tips", getContext(), R.string.warn_24_users_tips));
            return;
        }
        Intent intent = new Intent(getHostActivity(), FillUserInfoActivity.class);
        intent.putExtra("type", 50);
        startActivity(intent);
        userListPopup.dismissPopup();
    }

    /**
     * Row 0 is the active user already, since switchCurrentUser keeps it first, so only other rows
     * switch. Switching saves the new active suid, reorders the lists, reloads latestWeight and
     * the cards, pushes user data to the scale, activates the user on the server, posts event 789
     * with 1010 and sends the nickname to the bound scale.
     */
    private void onAddUserItemClick(BaseQuickAdapter adapter, View view, int position) {
        userListPopup.dismissPopup();
        if (position != 0) {
            releaseMeasureSound();
            SPUtils.getInstance().put("bugly_user", false);
            // The item has to be read before switchCurrentUser reorders the shared list, because
            // afterwards the position would point at another user.
            currentUser = userListAdapter.getItem(position);

            accountInfo.setActive_suid(currentUser.getSuid());
            GreenDaoManager.saveAccount(accountInfo);

            switchCurrentUser(currentUser.getSuid());
            userListAdapter.setNewData(userList);
            saveUserAdapter.setNewData(userList);
            updateBottomTitlesForUser(currentUser);

            latestWeight = GreenDaoManager.getFirstWeightByWeightKg(accountInfo.getUid(), accountInfo.getActive_suid());

            refreshAllCards();
            ScaleDeviceManager.getInstance().setUserList2(accountInfo);
            ScaleDeviceManager.getInstance().updateUserInfo2(currentUser, accountInfo);

            ((UserPresenter) presenter).activateUser(currentUser.getSuid());
            EventBus.getDefault().post(new WeightListItem(789, 1010L));

            LogUtils.log(logTag, "点击 " + position);

            // On success the nickname is remembered per device id and suid through
            // SpHelper.addNickSent.
            BindInfo bindInfo = ScaleUserManager.getInstance().getScaleBindInfo(accountInfo.getUid());
            if (bindInfo != null) {
                ScaleUserManager.getInstance().updateNickname(accountInfo, currentUser, bindInfo.getDevice_id(), bindInfo.getMac(), new ICDeviceManagerSettingManager.ICSettingCallback() {

                    @Override
                    public void onSettingResult(ICConstant.ICSettingCallBackCode code) {
                        LogUtils.log(logTag, " 设置昵称:" + code);
                        if (ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeSuccess.equals(code)) {
                            SpHelper.addNickSent(bindInfo.getDevice_id(), currentUser.getSuid());
                        }
                    }
                });
            }
        }
    }

    /**
     * Expects measureAdapter to exist; stamps the user and account into every card and then
     * redraws everything with refresh type 19.
     */
    private void refreshAllCards() {
        refreshCurrentData(latestWeight);
        List<ICHomeCardInfo> data = measureAdapter.getData();
        for (int i = 0; i < data.size(); i++) {
            data.get(i).setUser(currentUser);
            data.get(i).setAccountInfo(accountInfo);
        }
        updateCards(latestWeight, 19);
    }

    private void onInitPlaceholder() {
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Order matters: stateFlags and mainActivity must exist before device callbacks are
        // registered, and the account must be loaded before any card is built. Without an active
        // user the login screen opens and the rest of set-up is skipped.
        LogUtils.log(logTag, "initData");
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        onInitPlaceholder();
        stateFlags = DataUtil.getCompareSettingMap();
        mainActivity = (MainActivity) getHostActivity();
        // The looping default sound is prepared here; the ADC start stage may replace it with a
        // sound-pack file.
        measureSoundPlayer = MediaPlayer.create(mainActivity, R.raw.scale_end_on_the_edge1);
        if (measureSoundPlayer != null) {
            measureSoundPlayer.setLooping(true);
        }
        applyThemeColor();
        registerDeviceCallbacks();
        loadLocalAccountData();
        if (currentUser == null) {
            LogUtils.log(logTag, "----to  LoginActivity");
            ActivityUtils.startActivity(LoginActivity.class);
            return;
        }

        updateBottomTitlesForUser(currentUser);
        initMeasureAdapter();

        birthdayTime = AgeCalculator.birthdayToMillis(currentUser.getBirthday());
        // With a single user there is nothing to reorder.
        if (userList.size() > 1) {
            switchCurrentUser(currentUser.getSuid());
        }

        saveUserAdapter = new SaveWeightUserAdapter(userList);
        saveUserAdapter.setOnItemClickListener(this);

        // Refresh type 19 draws the idle state, and the connection indicator then starts as
        // disconnected.
        refreshMeasureData(currentUser, 19);
        setConnectStatus(false);

        requestUserData();

        // Flag 8 is set by event 90; when it is set, the call to
        // MainActivity.initPermission(false) is skipped once and the flag is reset.
        if (!isFlagSet(8)) {
            LogUtils.log(logTag, "getMark(IcHomeMarkKey.isChangeLanguage)");
            setMainToolbarVisible(false);
        } else {
            stateFlags.put(8, false);
        }
        // The per-user target direction map is built only when nothing has been stored yet.
        requestTargetWeightStatus(StringUtils.isTrimEmpty(SpHelper.getStringSetting("TargetWeightStatusMap")));
        boolean j = OfflineMeasureUserPackManager.getInstance().hasCompatibleDevice(accountInfo);
        stateFlags.put(13, j);
        initRefreshLayout();
        rvMain.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Stopping at the bottom sets flag 18, allowing pull-to-refresh once flag 17 also
                // allows it; no scroll state sets it back to false here.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (!rvMain.canScrollVertically(1)) {
                        setRefreshFlag18(true);
                        return;
                    }
                    rvMain.canScrollVertically(-1);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        // Device connection starts after all the set-up above has finished.
        mainActivity.connectUserDevices(accountInfo.getUid());
    }


    /**
     * Runs on every visibility change and disconnect, so it installs a new header and listener
     * each time and resets flags 17 and 18 to true. A pull fetches server data waiting to be
     * claimed, reconnects the account's devices and posts event 10081.
     */
    private void initRefreshLayout() {
        if (tlrLayout == null) {
            return;
        }
        RefreshHeaderView headerView = new RefreshHeaderView(getHostActivity());
        headerView.setBackgroundThemeColor();
        tlrLayout.setHeaderView(headerView);
        setRefreshFlag18(true);
        setRefreshFlag17(true);

        tlrLayout.setEnableOverScroll(false);
        tlrLayout.setEnableLoadmore(false);
        tlrLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                if (presenter != null) {
                    ((UserPresenter) presenter).fetchAberrantData();
                }
                if (mainActivity != null) {
                    mainActivity.connectUserDevices(accountInfo.getUid());
                }
                EventBus.getDefault().post(new WeightListItem(10081, -1L));
            }

        });


    }

    private void initMeasureAdapter() {
        cardList.clear();
        cardList.addAll(DataUtil.buildHomeCards(accountInfo, latestWeight, currentUser));
        // With an adapter already attached to rvMain, only the data is swapped in.
        if (measureAdapter != null && rvMain.getAdapter() != null) {
            measureAdapter.setNewData(cardList);
            return;
        }
        measureAdapter = new MeasureFragmentAdapter(cardList, this);
        // Change animations are switched off so the frequent notifyItemChanged calls redraw cards
        // without a cross-fade.
        SimpleItemAnimator itemAnimator = (SimpleItemAnimator) rvMain.getItemAnimator();
        if (itemAnimator != null) {
            itemAnimator.setSupportsChangeAnimations(false);
        }
        measureAdapter.bindToRecyclerView(rvMain);
    }

    /**
     * Shows the user's name, avatar and mode badge, and passes the target weight to
     * setTargetWeight.
     */
    private void updateBottomTitlesForUser(User user) {
        HashMap modeNames = UserModeUtil.getModeNames();
        HashMap modeColors = UserModeUtil.getModeColors();
        setTargetWeight(user.getTarget_weight());
        mMainUserName.setText(user.getNickname());
        ImageLoader2.loadCircleAvatar(getHostActivity(), user.getPhoto(), mMainAvatar, user.getSex());
        int peopleType = user.getPeople_type();
        // A device flagged weight-only (value 1) forces people type 7 for the badge, whatever the
        // user's own type.
        if (DeviceTypeChecker.getOnlyMeasureWeightFlag(DeviceTypeChecker.getDeviceForUser(user.getUid())) == 1) {
            peopleType = 7;
        }
        Integer iconRes = (Integer) peopleTypeIcons.get(peopleType);
        Integer colorRes = (Integer) modeColors.get(peopleType);
        Integer nameRes = (Integer) modeNames.get(peopleType);
        // The badge is drawn only when icon, colour and name resources all exist for that type;
        // otherwise it is hidden.
        if (nameRes != null && colorRes != null && iconRes != null) {
            ivUserMode.setImageResource(iconRes);
            tvUserMode.setText(ViewHelper.getAppString(nameRes.intValue()));
            GradientDrawable drawable = ThemeColorUtils.createStrokedRoundRectDrawable(-1, ContextCompat.getColor(requireContext(), colorRes),
                    SizeUtils.dp2px(12.0F), SizeUtils.dp2px(1.0F));
            llUserMode.setBackground(drawable);
            llUserMode.setVisibility(View.VISIBLE);
            return;
        }
        llUserMode.setVisibility(View.GONE);
    }

    /**
     * Result of the electrode guide dialog: like onNoBfrTipsConfirm, but it clears flag 15, the
     * flag handleMeasureDataWithDialog set.
     */
    private void setNoBfrTipsResult(boolean isChecked) {
        if (isChecked) {
            SpHelper.putLong("LAST_TIME_NO_BFR_TIPS", System.currentTimeMillis());
        }
        stateFlags.put(15, false);

        proceedToClaimStep();
    }

    /**
     * Stops and releases the looping measure sound only when it is playing; an
     * IllegalStateException from the player is logged and ignored.
     */
    private void releaseMeasureSound() {
        LogUtils.log(logTag, "----releaseMeasureMediaPlayer");
        if (measureSoundPlayer != null) {
            try {
                if (measureSoundPlayer.isPlaying()) {
                    measureSoundPlayer.stop();
                    measureSoundPlayer.release();
                }
            } catch (IllegalStateException e) {
                LogUtils.log(logTag, "----releaseMeasureMediaPlayer start" + e.toString());
            }
        }
    }

    // 颜色秤
    private void updateColorScaleItem(String mac) {
        // Color-scale settings apply only to type-15 devices; for the device kind isWl2107Device
        // detects, DeviceShareManager must also report the current account through
        // isMsUidCurrentAccount.
        DeviceInfo deviceForBind = GreenDaoManager.getDeviceForBind(SpHelper.getUid(), mac);

        if (!DeviceTypeChecker.isType15Device(deviceForBind)) {
            return;
        }

        if (DeviceTypeChecker.isWl2107Device(deviceForBind)
                && !DeviceShareManager.getInstance().isMsUidCurrentAccount()) {
            return;
        }


        LogUtils.log(logTag, "updateColorScaleUIItem() is color scale mac:" + mac);

        String colorScaleDeviceId = DeviceTypeChecker.getColorScaleKey(deviceForBind);
        if (!TextUtils.isEmpty(colorScaleDeviceId)) {
            DeviceSettingsManager.getInstance().setContext(getHostActivity()).saveDeviceInfoIfNew(deviceForBind);

            // Stored custom display settings are sent to the scale only when a record with a
            // display list exists for this key.
            ColorSSCustomDisplay customDisplay = SpHelper.getColorSsSetting(colorScaleDeviceId);

            if (customDisplay != null && customDisplay.getList_show() != null) {
                ScaleDeviceManager.getInstance().setColorScaleUi(deviceForBind, customDisplay.getList_show());
            }
        }
    }


    /**
     * Builds currentWeightInfo from a final reading with recalculation, recalculates extended
     * data, clears body values when the reading has no usable impedance, records the 10-impedance
     * batch for the guide dialog, assigns a fresh MD5-of-UUID data id and links the current
     * balance.
     */
    private void buildWeightInfo(String mac, ICWeightData data, User user) {
        currentWeightInfo = new WeightInfo();
        BindInfo bindInfo = GreenDaoManager.getLastBindInfoByMac(mac);
        DataUtil.buildWeightInfo(new WeightReport.WeightReportBuilder()
                .setWeightInfo(currentWeightInfo)
                .setWeightData(data)
                .setUser(user)
                .setRecalculate(true)
                .setBalance(currentBalance)
                .setAccountInfo(accountInfo)
                .setBindInfo(bindInfo)
                .build());
        ReportUtil.recalculateExtData(currentWeightInfo, data, user);

        // 8-electrode readings with any non-positive ADC get an empty ADC list and cleared body
        // values; other readings take the SDK body-fat rate and are cleared when either bfr or ADC
        // is not positive.
        if (data.electrode == 8) {
            if (!DataUtil.hasAllPositiveAdc(data)) {
                currentWeightInfo.setAdc_list(DataUtil.listToCsv(new ArrayList<>()));
                DataUtil.clearCalculatedFields(currentWeightInfo, data);
            }
        }
        else {
            //4电极
            currentWeightInfo.setBfr(data.bodyFatPercent);

            if (currentWeightInfo.getBfr() <= 0 || currentWeightInfo.getAdc() <= 0) {
                DataUtil.clearCalculatedFields(currentWeightInfo, data);
            }
        }
        BodyUnits.applyAgeDefaults(user.getBirthday(), currentWeightInfo);

        // Exactly 10 impedances on an 8-electrode reading are kept for the value shown in the
        // guide dialog.
        if (data.impedances != null && data.impedances.size() == 10 && data.electrode == 8) {
            isBalanceBatch = true;
            batchValues = data.impedances;
        }


        // Without a body-fat rate the SDK impedance list is emptied, so saveElectrodeInfo later
        // sees an empty list and builds no ElectrodeInfo.
        if (currentWeightInfo.getBfr() <= 0)
            data.impedances = new ArrayList<>();

        //设置UUID
        currentWeightInfo.setData_id(CryptoUtils.md5(UUID.randomUUID().toString()));
        if (currentBalance != null) {
            currentWeightInfo.setBalance_data_id(currentBalance.getData_id());
        }


        // Every reading built here records a fixed app version string.
        currentWeightInfo.setApp_ver("1.9.8");


        LogUtils.log(logTag, "测到的体重数据" + currentWeightInfo.toString());
    }


    @Override
    public void onBleState(BluetoothState state) {
        // Off: marks disconnected, ends the measuring state, stops the sound and redraws with -1
        // so the measure step stays. On: resets the indicator and re-checks permissions as a
        // non-visibility check.
        LogUtils.log(logTag, "onDMBleState" + state.toString());
        if (state == BluetoothState.Off) {
            setConnectStatus(false);
            stateFlags.put(5, false);
            releaseMeasureSound();
            if (currentUser != null) {
                refreshMeasureData(currentUser, -1);
            }
        } else if (state == BluetoothState.On) {
            setConnectStatus(false);
            checkBluetoothPermission(Boolean.FALSE);
        }
    }

    /**
     * 设备连接后同步称的单位
     */
    private void updateDeviceWeightUnit(ConnectedDevice device, String deviceId) {
        // Reloads the account and sends its unit to the scale; with a known device id the unit
        // first goes through adjustWeightUnit for that device's model.
        if (device == null) {
            return;
        }
        LogUtils.log(logTag, "updateWeightUnit mac:" + device.getMac());
        accountInfo = AccountHelper.loadAccount();

        if (accountInfo != null) {
            int accountUnit = accountInfo.getWeight_unit();
            if (deviceId != null) {
                DeviceInfo deviceInfo = GreenDaoManager.getDeviceByDeviceId(deviceId);
                accountUnit = adjustWeightUnit(deviceInfo == null ? null : deviceInfo.getModel(), accountInfo.getWeight_unit());
            }

            ScaleDeviceManager.getInstance().setWeightUnit(device.getMac(), accountUnit);
        }
    }

    private void updateColorScaleItemsByDevice() {
        LogUtils.log(logTag, "updateColorScaleUIItemByConnectedDevice()");
        // Applies the color-scale settings to every currently connected MAC.
        List<String> macs = ScaleDeviceManager.getInstance().getConnectedMacs();


        for (String mac : macs) {
            updateColorScaleItem(mac);
        }
    }


    @Override
    public void onDeviceConnectionChanged(ConnectedDevice device, ConnectionState state) {
        // Connected: indicator on, unit sync, color-scale settings and scale user nicknames. Any
        // other state: idle cards with unchanged step, refresh header and flags reset, indicator
        // off.
        LogUtils.log("连接状态----  ", state.toString() + device.getMac());
        BindInfo bind = GreenDaoManager.getBindInfoByDeviceId(device.getMac());
        // Reads as (bind type 7) or (no bind), so only bound devices of other types go on.
        if (bind != null && bind.getType() == 7 || bind == null) {
            return;
        }

        if (state == ConnectionState.Connnected) {
            setConnectStatus(true);
            updateDeviceWeightUnit(device, bind.getDevice_id());
            updateColorScaleItemsByDevice();
            ScaleUserManager.getInstance().syncScaleUserNicks(accountInfo, bind);
            return;
        }
        closeElectrodeAnim();
        refreshMeasureData(currentUser, -1);
        initRefreshLayout();
        setConnectStatus(false);
    }


    @Override
    public void onReceiveWeightUnitChanged(ICDevice device, ICConstant.ICWeightUnit weightUnit) {
        // Acted on only while flag 2 is set. The unit chosen on the scale becomes the account unit
        // and is saved locally and on the server, unit-dependent cards are redrawn, and the
        // model-adjusted unit is sent back to the scale.
        if (!isFlagSet(2)) {
            LogUtils.log(logTag, "onReceiveUnit  return");
            return;
        }

        // WeightFormatter converts the SDK unit enum into the integer code stored on the account.
        accountInfo.setWeight_unit(WeightFormatter.toUnitCode(weightUnit));
        GreenDaoManager.saveAccount(accountInfo);

        Balance balance = null;
        if (latestWeight != null && latestWeight.getBalance_data_id() != null) {
            balance = GreenDaoManager.getBalance(latestWeight.getBalance_data_id());
        }
        setTargetWeight(currentUser.getTarget_weight());
        updateBalanceCards(balance);
        updateWeightCards(latestWeight, currentUser);
        refreshViewType7Cards();

        DeviceInfo deviceInfo = GreenDaoManager.getDeviceForBind(accountInfo.getUid(), device.getMac());

        int newUnit = adjustWeightUnit(deviceInfo == null ? null : deviceInfo.getModel(), accountInfo.getWeight_unit());

        LogUtils.log(logTag, "onReceiveUnitSDK切换单位  " + newUnit);
        ScaleDeviceManager.getInstance().setWeightUnit(device.getMac(), newUnit);
        if (latestWeight != null) {
            updateCards(latestWeight, -1);
        }

        ScaleDeviceManager.getInstance().updateUserInfo2(currentUser, accountInfo);
        ((UserPresenter) presenter).setUnit(accountInfo.getWeight_unit(), accountInfo.getRuler_unit(), accountInfo.getKitchen_unit(), true);
    }



    @Override
    public void onReceiveWeightCenterData(ICDevice device, ICWeightCenterData centerData) {
        // Flag 20, set by event 6005 with time 1, suspends all scale data handling.
        if (isFlagSet(20)) {
            return;
        }
        Log.e("BUGS_BUNNY", "onReceiveWeightCenterData: " + centerData);

        LogUtils.log(logTag, "收到平衡数据" + centerData.isStabilized);
        // Balance packets count only after a stable weight set flag 4 and while no claim dialog
        // (flag 1) is open; each marks the balance phase (flag 3), which blocks
        // onReceiveWeightData.
        if (isFlagSet(4) && !isFlagSet(1)) {
            stateFlags.put(1, false);
            stateFlags.put(3, true);

            HandlerUtil.removeCallbacks(mainHandler, weightTimeoutTask);
            HandlerUtil.removeCallbacks(mainHandler, balanceTimeoutTask);
            // Both timeouts are cancelled and the balance one restarted, so the reading finishes 5
            // s after the last balance packet.
            mainHandler.postDelayed(balanceTimeoutTask, 5000);

            if (centerBalance == null) {
                centerBalance = new Balance();
            }
            DataUtil.fillBalanceFromCenterData(centerBalance, centerData);
            updateBalanceCards(centerBalance);

            // A stable packet builds and saves the final Balance and links its id into
            // currentWeightInfo; the 5 s timeout is restarted after the save.
            if (centerData.isStabilized) {
                stateFlags.put(4, true);
                Log.e(logTag, "平衡稳定 左边百分比 ：" + centerData.leftPercent);
                Log.e(logTag, "平衡稳定 右边百分比 ：" + centerData.rightPercent);
                Log.e(logTag, "平衡稳定 getKg_scale_division ：" + centerData.kgScaleDivision);
                Log.e(logTag, "平衡稳定 getLb_scale_division ：" + centerData.lbScaleDivision);


                currentBalance = new Balance();//平衡数据

                DataUtil.buildBalance(new WeightReport.WeightReportBuilder()
                        .setBalance(currentBalance)
                        .setWeightCenterData(centerData)
                        .setAccountInfo(accountInfo)
                        .build());

                // 保存 平衡 数据uuid
                currentWeightInfo.setBalance_data_id(currentBalance.getData_id());
                HandlerUtil.removeCallbacks(mainHandler, balanceTimeoutTask);
                GreenDaoManager.saveBalance(currentBalance);

                mainHandler.postDelayed(balanceTimeoutTask, 5000);
            }
            // Pull-to-refresh stays disabled while the balance is not yet stable.
            setRefreshFlag17(centerData.isStabilized);
        } else {
            LogUtils.log(logTag, "收到平衡数据return");
        }
    }


    @Override
    public void onReceiveWeightData(ConnectedDevice device, ActionInfo data) {
        if (isFlagSet(20)) {
            return;
        }
        Log.e("BUGS_BUNNY", "onReceiveWeightData: " + data);

        // Packets are accepted while visible (flag 2), or when hidden only if history is disabled
        // and this MAC is the connected device.
        boolean enabled = ScaleDeviceManager.getInstance().isHistoryDisabled() && ScaleDeviceManager.getInstance().isConnectedMac(device.getMac());
        if (!isFlagSet(2) && !enabled) {
            LogUtils.log(logTag, "onReceiveUnit  return");
            return;
        }

        // Dropped while a claim dialog or balance phase is active, and for 3 s after the last
        // stable reading, e.g. a stable packet at 10.0 s blocks everything arriving before 13.0 s.
        if (isFlagSet(1) || isFlagSet(3) || System.currentTimeMillis() - lastWeightTime < 3000L) {
            LogUtils.log(logTag, "onReceiveWeightData return");
            return;
        }

        LogUtils.log(logTag, "普通数据");
        setConnectStatus(true);
        //婴儿模式跳转保婴测量
        if (currentUser != null && currentUser.getPeople_type() == 2 && data.weightKg > 0) {
            // A user of people type 2 with any positive weight is sent to the baby screen once
            // (flag 19, reset in onSupportVisible), and no reading is built here.
            if (!isFlagSet(19)) {
                stateFlags.put(19, true);
                ActivityUtils.startActivity(KeepBabyMeasureModeActivity.class);
            }
            return;
        }

        // The first packet after the fragment became visible pushes the model-adjusted unit to the
        // scale; flag 6 keeps this to once per visible period.
        if (!isFlagSet(6) && accountInfo != null) {
            LogUtils.log(logTag, "onReceiveWeightData" + accountInfo.getWeight_unit());
            DeviceInfo deviceInfo = GreenDaoManager.getDeviceForBind(accountInfo.getUid(), device.getMac());
            int newUnit = adjustWeightUnit(deviceInfo == null ? null : deviceInfo.getModel(), accountInfo.getWeight_unit());

            ScaleDeviceManager.getInstance().setWeightUnit(device.getMac(), newUnit);
            stateFlags.put(6, true);
        }

        // Every packet, stable or not, marks measuring and updates the live display with step 11
        // through the scratch emptyWeightInfo.
        stateFlags.put(5, true);
        DataUtil.buildWeightInfo(new WeightReport.WeightReportBuilder()
                .setWeightInfo(emptyWeightInfo)
                .setWeightData(data)
                .build());
        updateCards(emptyWeightInfo, 11);
        //稳定数据
        if (data.isStabilized && data.weightKg > 0.001) {
            if (data.physicalAge > 0) {
                AgeCalculator.adjustWeightByAge(currentUser, data);
            }
            // The account's body-fat algorithm is synced to the one the scale reports before the
            // reading is built.
            updateDeviceCodeOfMeasure(accountInfo.getBfa_type(), data.bfaType);
            Log.i(logTag, "体重kg:" + data.weightKg + " lb " + data.weightLb + "adc  " + data.imp);
            LogUtils.log(logTag, "体重kg:" + data.weightKg + " lb " + data.weightLb + "adc  " + data.imp + " BMI" + data.bmi + " bfr" + data.bodyFatPercent
                    + " 算法版本 " + data.bfaType + " 分度值 " + data.kgScaleDivision);
            stateFlags.put(4, true);
            lastWeightTime = System.currentTimeMillis();

            BindInfo bind = GreenDaoManager.getLastBindInfoByMac(device.getMac());
            currentWeightInfo = new WeightInfo();

            DataUtil.buildWeightInfo(new WeightReport.WeightReportBuilder()
                    .setWeightInfo(currentWeightInfo)
                    .setWeightData(data)
                    .setUser(currentUser)
                    .setRecalculate(true)
                    .setAccountInfo(accountInfo)
                    .setBindInfo(bind)
                    .build());

            updateCards(currentWeightInfo, 17);
            updateWeightCards(currentWeightInfo, currentUser);
            mainHandler.postDelayed(weightTimeoutTask, 3000L);
        }
        setRefreshFlag17(data.isStabilized);
    }

    /**
     * 蓝牙测量步骤 onMeasureStepData
     *
     * @param device
     * @param iCMeasureStep
     * @param data
     */
    @Override
    public void onReceiveMeasureStepData(ICDevice device, ICConstant.ICMeasureStep iCMeasureStep, Object data) {
        // Handles scales that report measuring stages; stages are handled only while visible or
        // connected with history disabled, more than 3 s after the last finished measurement, and
        // while no claim (1), no-body-fat (14) or guide (15) dialog is open. The final stage
        // builds and routes the reading.
        if (isFlagSet(20)) {
            return;
        }
        Log.e("BUGS_BUNNY", "onReceiveMeasureStepData: " + iCMeasureStep.toString() + " data:" + data.toString());
        LogUtils.log(logTag, "步骤" + iCMeasureStep.name());

        boolean enabled = ScaleDeviceManager.getInstance().isHistoryDisabled() && ScaleDeviceManager.getInstance().isConnected(device);

        if (!isFlagSet(2) && !enabled) {
            LogUtils.log(logTag, "return");
            return;
        }

        // 测量结束 3 秒内及弹框显示时不处理
        if (System.currentTimeMillis() - lastMeasureTime > 3000L && !isFlagSet(1) && !isFlagSet(14) && !isFlagSet(15)) {
            stateFlags.put(5, true);
            setConnectStatus(true);

            if (iCMeasureStep.equals(ICConstant.ICMeasureStep.ICMeasureStepMeasureWeightData)) {
                // A new weight stage drops the balance and electrode data left from the previous
                // measurement.
                currentBalance = null;
                electrodeInfo = null;
                ICWeightData weightData = (ICWeightData) data;


                LogUtils.log(logTag, "ICMeasureStepMeasureWeightData--->" + weightData.weightLb + " 克 " + weightData.weightG + "  electrode:" + weightData.electrode);

                if (currentUser != null && currentUser.getPeople_type() == 2 && weightData.weightKg > 0) {
                    LogUtils.log(logTag, "跳转保婴模式");
                    if (!isFlagSet(19)) {
                        stateFlags.put(19, true);
                        ActivityUtils.startActivity(KeepBabyMeasureModeActivity.class);
                    }
                    return;
                }

                // The live value is drawn from a throwaway WeightInfo with step 11.
                WeightInfo info = new WeightInfo();
                DataUtil.fillWeightInfo(info, weightData);
                updateCards(info, 11);

                if (!isFlagSet(6) && accountInfo != null) {
                    LogUtils.log(logTag, "onReceiveMeasureStepData" + accountInfo.getWeight_unit());
                    DeviceInfo deviceInfo = GreenDaoManager.getDeviceForBind(accountInfo.getUid(), device.getMac());
                    int newUnit = adjustWeightUnit(deviceInfo != null ? deviceInfo.getModel() : null, accountInfo.getWeight_unit());

                    ScaleDeviceManager.getInstance().setWeightUnit(device.getMac(), newUnit);
                    stateFlags.put(6, true);
                }
                setRefreshFlag17(false);
            } else if (iCMeasureStep.equals(ICConstant.ICMeasureStep.ICMeasureStepMeasureCenterData)) {
                LogUtils.log(logTag, "--ICMeasureStepMeasureCenterData");
                ICWeightCenterData centerData = (ICWeightCenterData) data;

                stateFlags.put(3, true);
                if (centerBalance == null) {
                    centerBalance = new Balance();
                }

                DataUtil.fillBalanceFromCenterData(centerBalance, centerData);
                LogUtils.log(logTag, "--是否有平衡数据 " + (centerBalance == null));
                updateBalanceCards(centerBalance);
                if (centerData.isStabilized) {
                    currentBalance = new Balance();

                    DataUtil.buildBalance(new WeightReport.WeightReportBuilder()
                            .setBalance(currentBalance)
                            .setWeightCenterData(centerData)
                            .build());

                    GreenDaoManager.saveBalance(currentBalance);
                }

                setRefreshFlag17(false);

            } else if (iCMeasureStep.equals(ICConstant.ICMeasureStep.ICMeasureStepAdcStart)) {
                ICWeightData weightData = (ICWeightData) data;
                WeightInfo weightInfo = new WeightInfo();

                DataUtil.fillWeightInfo(weightInfo, weightData);

                updateCards(weightInfo, 15);
                setRefreshFlag17(false);

                // 测阻抗时循环播放语音包或默认声音
                if (SpHelper.isMeasureSoundsOn()) {
                    // Uses the first file of the device's sound pack when it is a file whose name
                    // contains .mp3, otherwise the bundled default; the player loops until
                    // releaseMeasureSound stops it.
                    DeviceInfo deviceInfo = GreenDaoManager.getDeviceForBind(accountInfo.getUid(), device.getMac());
                    String filePath = SoundPackManager.getInstance().getSoundPath(deviceInfo);
                    releaseMeasureSound();
                    if (!TextUtils.isEmpty(filePath) && FileUtils.listFilesInDir(filePath).size() != 0) {
                        File file = (File) FileUtils.listFilesInDir(filePath).get(0);
                        if (file.isFile() && file.getName().contains(".mp3")) {
                            measureSoundPlayer = MediaPlayer.create(mainActivity, Uri.parse(file.getPath()));
                        } else {
                            measureSoundPlayer = MediaPlayer.create(mainActivity, R.raw.scale_end_on_the_edge1);
                        }
                    } else {
                        measureSoundPlayer = MediaPlayer.create(mainActivity, R.raw.scale_end_on_the_edge1);
                    }
                    if (measureSoundPlayer != null) {
                        measureSoundPlayer.setLooping(true);
                        LogUtils.log(logTag, "----measureMusicPlayer start");
                        measureSoundPlayer.start();
                    }
                }

            } else if (iCMeasureStep.equals(ICConstant.ICMeasureStep.ICMeasureStepAdcResult)) {
                setRefreshFlag17(false);
            } else if (iCMeasureStep.equals(ICConstant.ICMeasureStep.ICMeasureStepHrStart)) {
                // Heart-rate stages reuse currentWeightInfo, shown with steps 13 and 14; only a
                // positive heart rate is copied into it.
                updateCards(currentWeightInfo, 13);
                setRefreshFlag17(false);
            } else if (iCMeasureStep.equals(ICConstant.ICMeasureStep.ICMeasureStepHrResult)) {
                ICWeightData weightData = (ICWeightData) data;
                if (weightData.hr > 0) {
                    if (currentWeightInfo != null) {
                        currentWeightInfo.setHr(weightData.hr);
                    }
                }
                updateCards(currentWeightInfo, 14);
                setRefreshFlag17(false);
            } else if (iCMeasureStep.equals(ICConstant.ICMeasureStep.ICMeasureStepMeasureOver)) {
                // Measuring ends here and lastMeasureTime opens the 3 s window in which stages are
                // ignored.
                stateFlags.put(5, false);
                lastMeasureTime = System.currentTimeMillis();
                ICWeightData weightData = (ICWeightData) data;
                AgeCalculator.adjustWeightByAge(currentUser, weightData);

                LogUtils.log(logTag, "数据ICMeasureStepMeasureOver  kg " + weightData.weightKg + "  lb " + weightData.weightLb + " g  " + weightData.weightG + weightData.weightG + " bfr" + weightData.bodyFatPercent
                        + " 阻抗" + weightData.imp + " 算法 " + weightData.bfaType + "  bmi: " + weightData.bmi + " vwc" + weightData.moisturePercent + " bm " + weightData.boneMass + " 电极 " + weightData.electrode
                        + "  age " + weightData.physicalAge + " hr " + weightData.hr + " 八电极数据：" + weightData.extData);

                // latestWeight is reloaded before the new reading is built, so it still describes
                // the previous stored measurement that checkCurrentUser compares with.
                latestWeight = GreenDaoManager.getFirstWeightByWeightKg(accountInfo.getUid(), accountInfo.getActive_suid());

                buildWeightInfo(device.getMac(), weightData, currentUser);


                updateBalanceCards(currentBalance);
                updateWeightCards(currentWeightInfo, currentUser);

                // The one-shot end sound starts and the looping ADC sound is stopped.
                playMeasureSound();
                releaseMeasureSound();
                // 8-electrode readings take the impedance path; all other readings go through
                // handleNormalMeasure.
                if (weightData.electrode == 8) {
                    handleElectrodeMeasure(weightData, device.getMac());
                } else {
                    handleNormalMeasure(weightData);
                }
                setRefreshFlag17(true);
                updateCards(currentWeightInfo, 17);
            }
        }

    }

    /**
     * Syncs the algorithm type, reloads currentBalance from the id buildWeightInfo linked, sets
     * flag 7 when the reading's suid differs from the active user's, plays the end sound and then
     * shows the no-body-fat tip or goes to the claim step.
     */
    private void handleNormalMeasure(ICWeightData data) {
        updateDeviceCodeOfMeasure(accountInfo.getBfa_type(), data.bfaType);

        LogUtils.log(logTag, " --------赋值体重4" + currentWeightInfo.toString());
        if (currentWeightInfo != null && currentWeightInfo.getBalance_data_id() != null) {
            currentBalance = GreenDaoManager.getBalance(currentWeightInfo.getBalance_data_id());
        }

        if (currentWeightInfo != null) {

            if (!currentWeightInfo.getSuid().equals(currentUser.getSuid())) {
                stateFlags.put(7, true);
            }

            playSoundIfVisible(true);

            if (DataUtil.needsAdcRemeasure(currentWeightInfo, currentUser, false)) {
                showNoBfrDialog(getContext(), false);
            } else {
                proceedToClaimStep();
            }
        }
    }

    // SDK 算法与本地不一致时以 SDK 为准
    private void updateDeviceCodeOfMeasure(int localBfaType, ICConstant.ICBFAType type) {
        // On mismatch the SDK value is written to the account, preferences, database, scale user
        // info and server, e.g. local 1 with SDK 3 stores 3 everywhere; equal values do nothing.
        Log.i("changeAcBfa", "SDK上来算法" + type.name() + "本地算法  " + localBfaType);
        int value = type.getValue();
        if (localBfaType != value) {
            accountInfo.setBfa_type(value);
            SpHelper.setBfaType(value);
            GreenDaoManager.saveAccount(accountInfo);
            ScaleDeviceManager.getInstance().updateUserInfo2(currentUser, accountInfo);
            ((UserPresenter) presenter).updateBfaType(value);
        }
    }

    private void fillWeightInfoWithDates() {
        // Recalculates the reading for the newly chosen user with the account's algorithm and
        // electrode data, then stamps its dates.
        DataUtil.saveCalculatedWeight(currentWeightInfo, currentUser, accountInfo.getBfa_type(), electrodeInfo);
        DateTimeUtils.fillWeightDates(currentWeightInfo);
    }

    private void updateBluetoothState(int state) {
        // Only type-3 cards carry the Bluetooth and permission state; their device facts are
        // refreshed at the same time.
        if (currentUser == null || measureAdapter == null)
            return;

        List<ICHomeCardInfo> adapterList = measureAdapter.getData();
        for (int i = 0; i < adapterList.size(); i++) {
            ICHomeCardInfo cardInfo = adapterList.get(i);
            if (cardInfo.getViewType() == 3) {
                cardInfo.setOnlyHas4gScale(DeviceTypeChecker.isOnly4gScale(currentUser.getUid()));
                DeviceInfo deviceInfo = DeviceTypeChecker.getDeviceForUser(currentUser.getUid());
                if (deviceInfo != null) {
                    cardInfo.setBindInfo(GreenDaoManager.getBindInfoByDeviceId(deviceInfo.getDevice_id()));
                }
                cardInfo.setOnlyWeightMeasure(DeviceTypeChecker.getOnlyMeasureWeightFlag(deviceInfo) == 1);
                cardInfo.setBluetoothState(state);
                measureAdapter.notifyItemChanged(i);
            }
        }
    }

    public void reloadLatestWeight() {
        // Reads by currentUser's uid and suid rather than the account's; redraws with step 18 and
        // clears flag 7.
        latestWeight = GreenDaoManager.getFirstWeightByWeightKg(currentUser.getUid(), currentUser.getSuid());
        refreshMeasureData(currentUser, 18);
        stateFlags.put(7, false);
    }

    private void checkBluetoothPermission(Boolean fromVisible) {
        // Maps permission codes to card states: -2 to 1001, -4 to 1002, -5 to 1006 and -3 to 1003,
        // each also clearing flag 9; any other code gives 1004 when flag 9 is set, else 1005.
        int permission = mainActivity.checkConnectPermission();
        if (permission == -2) {
            updateBluetoothState(1001);
            stateFlags.put(9, false);
            return;
        }
        // The -4 case is skipped on a visibility check while flag 9 is set, e.g. fromVisible true
        // and flag 9 true fall through to 1004.
        if (permission == -4 && (fromVisible && !isFlagSet(9) || !fromVisible)) {
            updateBluetoothState(1002);
            stateFlags.put(9, false);
            return;
        }
        if (permission == -5) {
            updateBluetoothState(1006);
            stateFlags.put(9, false);
            return;
        }
        if (permission == -3) {
            updateBluetoothState(1003);
            stateFlags.put(9, false);
            return;
        }
        if (isFlagSet(9)) {
            updateBluetoothState(1004);
            return;
        }
        updateBluetoothState(1005);
    }

    private void setMainToolbarVisible(boolean visible) {
        // Only forwards the flag to MainActivity.initPermission when a host is attached.
        MainActivity activity = (MainActivity) getHostActivity();
        if (activity != null) {
            activity.initPermission(visible);
        }
    }

    private void closeElectrodeAnim() {
        LogUtils.log(logTag, "------closeEleAnim");
    }

    private void saveMeasureData(User user) {
        // The balance is stored first so its row id is known; the reading is marked unsynchronized
        // (1), people mode applied for a positive suid, stored, and latestWeight and the cards
        // refreshed with step 18 before the upload starts. onWeightSuccess later sets synchronize
        // to 0.
        LogUtils.log(logTag, "saveDataToRemoteAndLocal " + currentWeightInfo.getSuid());
        if (currentBalance != null) {
            long id = GreenDaoManager.saveBalance(currentBalance);
            // Only a non-negative id is treated as a row id and kept.
            if (id >= 0L) {
                currentBalance.setId(id);
            }
        }
        currentWeightInfo.setSynchronize(1);
        if (currentWeightInfo.getSuid() > 0L && user != null) {
            UserModeUtil.applyUserMode(currentWeightInfo, user);
        }
        GreenDaoManager.saveWeight(currentWeightInfo);
        latestWeight = GreenDaoManager.getFirstWeightByWeightKg(accountInfo.getUid(), accountInfo.getActive_suid());
        refreshCurrentData(latestWeight);
        updateCards(latestWeight, 18);
        ((UserPresenter) presenter).uploadWeightData(currentWeightInfo, currentBalance, electrodeInfo);
    }

    private void setWeightInfoFromEvent(WeightInfo weightInfo) {
        // Stores the chosen comparison weight under the active suid and uploads the whole
        // comparison map as one setting.
        if (accountInfo != null && weightInfo != null) {
            SpHelper.saveCompareWeight(String.valueOf(accountInfo.getActive_suid()), weightInfo);
            ((UserPresenter) presenter).saveSettingMap("SETTING_MEASURE_COMPARE_WEIGHT", SpHelper.getMeasureCompareWeightMap());
        }
    }

    private void setConnectStatus(boolean connected) {
        // Flag 9 holds the last state drawn; a repeat of the same value does nothing, while the
        // first call always draws because the flag starts missing.
        Boolean last = (Boolean) stateFlags.get(9);
        if (last != null && last.booleanValue() == connected) {
            return;
        }
        stateFlags.put(9, connected);
        setConnectStatusView(connected);
    }

    private void setConnectStatusView(boolean connected) {
        if (currentUser == null)
            return;
        LogUtils.log(logTag, "setConnectStatusView:" + connected);
        if (measureAdapter == null)
            return;

        List<ICHomeCardInfo> adapterList = measureAdapter.getData();
        for (int i = 0; i < adapterList.size(); i++) {
            ICHomeCardInfo cardInfo = adapterList.get(i);
            // Types 4 and 5 are always updated; a type-3 card only when its stored state differs.
            // Going offline also resets the measure step to 19.
            if ((cardInfo.getViewType() == 4 || cardInfo.getViewType() == 5 || cardInfo.getViewType() == 3)
                    && (cardInfo.getViewType() != 3 || cardInfo.isConnected() != connected)) {
                cardInfo.setConnected(connected);
                if (!connected) {
                    cardInfo.setMeasureStep(19);
                }
                if (cardInfo.getViewType() == 3) {
                    cardInfo.setOnlyHas4gScale(DeviceTypeChecker.isOnly4gScale(currentUser.getUid()));
                    DeviceInfo deviceInfo = DeviceTypeChecker.getDeviceForUser(currentUser.getUid());
                    if (deviceInfo != null) {
                        cardInfo.setBindInfo(GreenDaoManager.getBindInfoByDeviceId(deviceInfo.getDevice_id()));
                    }
                    cardInfo.setOnlyWeightMeasure(DeviceTypeChecker.getOnlyMeasureWeightFlag(deviceInfo) == 1);
                }
                measureAdapter.notifyItemChanged(i);
            }
        }
    }

    private void updateRefreshEnable() {
        if (tlrLayout == null) {
            return;
        }
        // Example: flag 17 true after a stable or finished reading and 18 true at the list bottom
        // enable pulling; either one false disables it.
        tlrLayout.setEnableRefresh(isFlagSet(17) && isFlagSet(18));
    }

    /**
     * Ends a running refresh animation and scrolls the list back to the top.
     */
    private void resetScrollPosition() {
        if (tlrLayout != null) {
            tlrLayout.finishRefreshing();
        }
        if (rvMain != null) {
            rvMain.scrollTo(0, 0);
        }
    }

    private void setRefreshFlag17(boolean enable) {
        stateFlags.put(17, enable);
        updateRefreshEnable();
    }

    private void setRefreshFlag18(boolean enable) {
        stateFlags.put(18, enable);
        updateRefreshEnable();
    }

    // 记录每个用户当前是否高于目标体重
    private void requestTargetWeightStatus(boolean needInit) {
        // Per suid, "1" when the target is above the latest positive weight, "0" otherwise,
        // including users with no weight; e.g. target 60 kg and latest 62 kg store "0", target 65
        // kg stores "1". The map is saved as JSON and uploaded.
        if (needInit) {
            HashMap<String, String> statusMap = new HashMap<>();
            if (userList != null) {
                for (User user : userList) {
                    WeightInfo weightInfo = GreenDaoManager.getFirstWeightByWeightKg(user.getUid(), user.getSuid());
                    if (weightInfo != null && weightInfo.getWeight_kg() > 0) {
                        if (user.getTarget_weight() > weightInfo.getWeight_kg()) {
                            statusMap.put(String.valueOf(user.getSuid()), "1");
                            continue;
                        }
                        statusMap.put(String.valueOf(user.getSuid()), "0");
                        continue;
                    }
                    statusMap.put(String.valueOf(user.getSuid()), "0");
                }
            }
            SpHelper.putString("TargetWeightStatusMap", GsonUtil.toJsonFromMap(statusMap));
            ((UserPresenter) presenter).saveSettingMap("WLWeightDirectionDic", statusMap);
        }
    }

    private int adjustWeightUnit(String model, int unit) {
        // For one model, compared case-insensitively, unit 1 becomes 0; every other model and unit
        // passes through, and a null model never matches.
        if ("FG2009B".equalsIgnoreCase(model) && unit == 1) {
            return 0;
        }
        return unit;
    }

    private void setTargetWeight(float targetWeight) {
    }

    private WeightInfo getWeightForCompare(List weightList) {
        // A saved manual choice wins. With no saved choice, or one marked automatic, a list of two
        // or more entries gives the second one, a list of one gives that one, and an empty list
        // keeps the saved value.
        WeightInfo weightInfo = getSavedCompareWeight();
        if ((weightInfo == null || weightInfo.getIsComparedAuto() == 1) && weightList != null && weightList.size() > 0) {
            LogUtils.log(logTag, "fillCompareView is auto compared");
            if (weightList.size() >= 2) {
                weightInfo = (WeightInfo) weightList.get(1);
            }
            if (weightList.size() == 1) {
                return (WeightInfo) weightList.get(0);
            }
        }
        return weightInfo;
    }

    public void refreshLatestWeight() {
        // Reloads latestWeight only; the cards are not redrawn.
        if (accountInfo == null) {
            return;
        }
        latestWeight = GreenDaoManager.getFirstWeightByWeightKg(accountInfo.getUid(), accountInfo.getActive_suid());
    }

    public void handleMeasureDataWithDialog(Context context, ICWeightData data, String mac) {
        // Shares the 14-day window and timestamp key with showNoBfrDialog; when due, flag 15
        // blocks stages while the electrode guide dialog is open, and otherwise control goes
        // straight to the claim step.
        if (System.currentTimeMillis() - SpHelper.getLongSetting("LAST_TIME_NO_BFR_TIPS") > 1209600000L) {
            stateFlags.put(15, true);
            boolean supported = DeviceUtil.isFiarScale("", "", mac);
            int value;
            if (isBalanceBatch && batchValues != null && batchValues.size() == 10) {
                // The dialog value is the first buffered impedance plus 0.1, truncated, e.g.
                // 498.95 gives 499; it is 0 when any of the 10 is not positive or no batch was
                // buffered.
                value = DataUtil.allPositive(batchValues) ? (int) (((Double) batchValues.get(0)).doubleValue() + 0.1) : 0;
                batchValues = new ArrayList<>();
            } else {
                value = 0;
            }
            getTargetDialogHelper().showEleGuideDialog("", null, value, false, true, supported, this::setNoBfrTipsResult);
            // The batch is consumed by a single dialog.
            isBalanceBatch = false;
            return;
        }
        proceedToClaimStep();
    }

    @Override
    public void onReceiveBattery(ICDevice device, int ds) {

    }

    @Override
    public void onReceiveDeviceInfo(ICDevice device, ICDeviceInfo deviceInfo) {

    }

    /**
     * Ignored; nickname results use their own inline callbacks.
     */
    @Override
    public void onSettingResult(ICConstant.ICSettingCallBackCode code) {

    }

    @Override
    public void onReceiveUpgradePercent(ICDevice device, ICConstant.ICUpgradeStatus status, int progress) {

    }

    /**
     * 更新未认领数据
     *
     * @param count
     */
    public void refreshUncollectedMessage(int count) {
        // Updates type-6 cards; -1 keeps the stored count and only refreshes the measuring state
        // and message.
        LogUtils.log(logTag, "refreshAdapterMessage:" + count);
        if (measureAdapter == null)
            return;

        List<ICHomeCardInfo> adapterList = measureAdapter.getData();
        for (int i = 0; i < adapterList.size(); i++) {
            ICHomeCardInfo cardInfo = adapterList.get(i);
            if (cardInfo.getViewType() == 6) {
                if (count != -1)
                    cardInfo.setDataNotClamCount(count);
                cardInfo.setMeasure(isMeasuring());
                cardInfo.setRefreshMessage(true);
                measureAdapter.notifyItemChanged(i);
            }
        }
    }

    @Override
    public View initView(LayoutInflater inflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_measure, viewGroup, false);
    }

    /**
     * Runs each time the fragment is shown and on event 89: refreshes screen sizing, permissions,
     * theme and account data, sets flag 2 so scale data is accepted, clears flag 19 so baby mode
     * may redirect again, then resyncs users and bound devices and shows pending host dialogs.
     */
    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        LogUtils.log(logTag, "onSupportVisible");
        EventBus.getDefault().post(new WeightListItem(12356, -1L));
        AutoSizeConfig.getInstance().setScreenWidth(ScreenUtils.getScreenWidth());
        ((MainActivity) getHostActivity()).setAutoSizeConfig(false);
        initRefreshLayout();
        checkBluetoothPermission(Boolean.TRUE);
        StatusBarUtils.applyStatusBar(getHostActivity(), SpHelper.getThemeColor());
        stateFlags.put(2, true);
        stateFlags.put(19, false);
        applyThemeColor();
        Log.i(logTag, "onSupportVisible");
        loadLocalAccountData();
        if (userList == null) {
            Log.i(logTag, "switchUserList ==null");
            EventBus.getDefault().post(new WeightListItem(63, -1L));
            return;
        }
        if (currentUser != null) {
            if (userList.size() > 1) {
                switchCurrentUser(currentUser.getSuid());
            }
            if (saveUserAdapter == null) {
                saveUserAdapter = new SaveWeightUserAdapter(userList);
                saveUserAdapter.setOnItemClickListener(this);
            }
            saveUserAdapter.setNewData(userList);
            saveUserAdapter.setAccount(accountInfo);
            updateBottomTitlesForUser(currentUser);
            updateCards(latestWeight, 19);
            ScaleDeviceManager.getInstance().updateUserInfo2(currentUser, accountInfo);
            setCrashReportUser();
            if (saveUserAdapter != null) {
                saveUserAdapter.setThemeColor(SpHelper.getThemeColor());
            }
            ScaleDeviceManager.getInstance().setUserList2(accountInfo);
            List bindInfos = GreenDaoManager.getBindInfos(SPUtils.getInstance().getLong("uid"));
            ArrayList<ICDevice> devices = new ArrayList<>();
            // Bound devices with a MAC, except bind type 7, are handed to the scale manager.
            for (BindInfo bindInfo : (List<BindInfo>) bindInfos) {
                if (bindInfo.getMac() != null && bindInfo.getType() != 7) {
                    ICDevice icDevice = new ICDevice();
                    icDevice.setMac(bindInfo.getMac());
                    devices.add(icDevice);
                }
            }
            ScaleDeviceManager.getInstance().addDevices2(devices);
            // An expired Fitbit expiry time with a token still stored triggers a token status
            // check through the presenter.
            if (accountInfo.isFitbitBound()) {
                long expireTime = SpHelper.getFitbitExpTime();
                LogUtils.log(logTag, "   fitbit token有效期 " + expireTime);
                if (expireTime <= System.currentTimeMillis() && !StringUtils.isTrimEmpty(SpHelper.getFitbitToken())) {
                    RetrofitUrlManager.getInstance().putDomain("fitTokenStatus", "https://api.fitbit.com/1.1");
                    ((UserPresenter) presenter).checkFitbitTokenStatus();
                }
            }
            boolean j = OfflineMeasureUserPackManager.getInstance().hasCompatibleDevice(accountInfo);
            stateFlags.put(13, j);
            closeElectrodeAnim();
            // Pending host dialogs are stored as preference markers; each is shown once and its
            // marker reset to -1, empty or false.
            if (SpHelper.getIntSetting("SHOW_BIND_FINISH_DEVICE_TYPE") != -1) {
                mainActivity.showBindFinishDialog(SpHelper.getIntSetting("SHOW_BIND_FINISH_DEVICE_TYPE"));
                SpHelper.putInt("SHOW_BIND_FINISH_DEVICE_TYPE", -1);
                SpHelper.putString("SHOW_BIND_FINISH_DEVICE_MODEL", "");
            }
            if (SpHelper.getBooleanSetting("SHOW_OFFLINE_MEASURE")) {
                mainActivity.showOfflineMeasureDialog();
                SpHelper.putBoolean("SHOW_OFFLINE_MEASURE", false);
            }
            // Any value other than -1 means a target dialog is still pending, as stored by
            // showTargetReachDialog while hidden.
            if (SpHelper.getIntSetting("SHOW_TARGET_REACH") != -1) {
                showTargetReachDialog();
            }
        }
    }

    public void refreshUncollectedCount() {
        // Counts the local records GreenDaoManager.getDeletedWeights returns; zero when there are
        // none.
        List<WeightInfo> deletedWeights = GreenDaoManager.getDeletedWeights(accountInfo.getUid());
        if (deletedWeights != null && deletedWeights.size() > 0) {
            refreshUncollectedMessage(deletedWeights.size());
        } else {
            refreshUncollectedMessage(0);
        }
    }

    public void loadLocalAccountData() {
        // Reloads account, active user, user list, latest weight, electrode data and balance from
        // local storage.
        languageCode = SpHelper.getLanguage();
        emptyWeightInfo = new WeightInfo();
        accountInfo = AccountHelper.loadAccount();
        // A missing account or active user posts event 63 and stops early; the field that came
        // back null stays null.
        if (accountInfo == null) {
            LogUtils.log(logTag, "accountInfo ==null");
            EventBus.getDefault().post(new WeightListItem(63, -1L));
            return;
        }
        currentUser = GreenDaoManager.getUser(accountInfo.getUid(), accountInfo.getActive_suid());
        if (currentUser == null) {
            LogUtils.log(logTag, "mUser ==null");
            EventBus.getDefault().post(new WeightListItem(63, -1L));
            return;
        }
        SpHelper.setBfaType(accountInfo.getBfa_type());
        List<User> users = GreenDaoManager.getUsers(accountInfo.getUid());
        if (users != null) {
            // Refilled in place rather than replaced, so adapters given this list object keep
            // seeing it.
            userList.clear();
            userList.addAll(users);
        }
        birthdayTime = AgeCalculator.birthdayToMillis(currentUser.getBirthday());
        latestWeight = GreenDaoManager.getFirstWeightByWeightKg(accountInfo.getUid(), accountInfo.getActive_suid());
        electrodeInfo = DataUtil.getElectrodeInfo(latestWeight, accountInfo);
        currentBalance = DataUtil.getBalance(latestWeight);
        LogUtils.log(logTag, "最新体重： " + latestWeight.toString());
    }

    public void requestUserData() {
        if (presenter != null) {
            LogUtils.log(logTag, "获取认领数据");
            // Flag 10 is set before the presenter fetches server data waiting to be claimed.
            stateFlags.put(10, true);
            ((UserPresenter) presenter).fetchAberrantData();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        // Same selection as the share menu item: preview type 4 with a comparison weight, type 1
        // otherwise.
        List weightList = GreenDaoManager.getWeightsByWeightKgPageDesc(accountInfo.getUid(), accountInfo.getActive_suid(), 2);
        WeightInfo weightInfo = getWeightForCompare(weightList);
        if (weightInfo != null) {
            openSharePreview(4, weightInfo);
            return;
        }

        openSharePreview(1, null);
    }

    @Override
    public void onDestroy() {

        // Clears all flags, releases the end sound and drops queued dialogs.
        stateFlags.clear();

        releaseStartSound();

        DialogQueueManager.INSTANCE.clearDialogTask();
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // Timeouts are cancelled first so no task runs after the view is gone; then the three
        // device listeners are removed, dialogs dismissed and EventBus unregistered.
        HandlerUtil.removeCallbacks(mainHandler, weightTimeoutTask);
        HandlerUtil.removeCallbacks(mainHandler, balanceTimeoutTask);

        ScaleDeviceManager.getInstance().removeBleStateListener(this);
        ScaleDeviceManager.getInstance().removeConnectionListener(this);
        ScaleDeviceManager.getInstance().removeWeightListener(this);

        if (firstDialog != null) {
            firstDialog.dismiss();
        }
        firstDialog = null;

        if (secondDialog != null) {
            secondDialog.dismiss();
        }
        secondDialog = null;

        pendingDialog = null;
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroyView();
    }

    /**
     * Frees the one-shot end sound as soon as it finishes.
     */
    private void onSoundCompleted(MediaPlayer mp) {
        releaseStartSound();
    }

    private void releaseStartSound() {
        if (startSoundPlayer != null) {
            startSoundPlayer.release();
            startSoundPlayer = null;
        }
    }

    /**
     * When measure sounds are on, any earlier end sound is released and a new one-shot player
     * starts, followed by a 1000 ms vibration; errors from creating or starting the player are
     * swallowed and the vibration still runs.
     */
    private void playMeasureSound() {
        if (SpHelper.isMeasureSoundsOn()) {
            try {
                releaseStartSound();

                startSoundPlayer = MediaPlayer.create(getHostActivity(), R.raw.load_05);
                startSoundPlayer.setOnCompletionListener(mp -> onSoundCompleted(mp));
                startSoundPlayer.start();
            } catch (Exception e) {
            }

            //震动
            VibrationUtils.vibrate2(getHostActivity(), 1000L);
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Row 0 keeps the active user; any other row makes that user active, recalculates the
        // reading for them and updates the scale.
        if (position == 0) {
            currentWeightInfo.setSuid(currentUser.getSuid());
        } else {
            currentUser = saveUserAdapter.getItem(position);
            accountInfo.setActive_suid(currentUser.getSuid());
            GreenDaoManager.saveAccount(accountInfo);

            currentWeightInfo.setSuid(currentUser.getSuid());
            fillWeightInfoWithDates();

            switchCurrentUser(currentUser.getSuid());

            ScaleDeviceManager.getInstance().updateUserInfo2(currentUser, accountInfo);
        }
        // Only a non-negative id from the save is stored on the reading.
        long id = GreenDaoManager.saveWeight(currentWeightInfo);
        String balanceDataId = currentWeightInfo.getBalance_data_id();
        if (id >= 0) {
            currentWeightInfo.setId(id);
        }

        // The balance follows the reading to the same suid only when its data id is the one linked
        // to the reading.
        if (!StringUtils.isEmpty(balanceDataId) && currentBalance != null && balanceDataId.equals(currentBalance.getData_id())) {
            currentBalance.setSuid(currentUser.getSuid());
            GreenDaoManager.saveBalance(currentBalance);
        }

        latestWeight = GreenDaoManager.getFirstWeightByWeightKg(accountInfo.getUid(), accountInfo.getActive_suid());
        refreshMeasureData(currentUser, 19);
        ((UserPresenter) presenter).uploadWeightData(currentWeightInfo, currentBalance, electrodeInfo);
        // Cleared after the upload call so the next reading starts without a balance.
        currentBalance = null;
    }

    @Override
    public void onWeightSuccess(WeightInfo weightInfo, int i) {
        // Upload callback: ends measuring, marks the reading synchronized (0), updates it and runs
        // third-party sync, then refreshes the scale user data and posts event 789 with 1014.
        LogUtils.log(logTag, "onUploadWeightSuccess");
        stateFlags.put(5, false);

        currentWeightInfo.setSynchronize(0);
        GreenDaoManager.updateWeight(currentWeightInfo);

        syncWeightToThirdParty(currentWeightInfo);

        try {
            List bfrPp = GreenDaoManager.getWeightsByBfrPp(accountInfo.getUid(), accountInfo.getActive_suid(), 2);
            // When the body-fat query returns exactly one record, that user's direction entry is
            // rewritten, e.g. target 55 kg with weight 58 kg stores "0"; errors in this block are
            // only logged.
            if (bfrPp != null && bfrPp.size() == 1) {
                LogUtils.log(logTag, "只有一条数据更新信息");
                String mapData = SpHelper.getStringSetting("TargetWeightStatusMap");
                if (!StringUtils.isTrimEmpty(mapData)) {
                    HashMap<String, String> fromJson = GsonUtil.parseStringMap(mapData);
                    if (currentUser.getTarget_weight() > currentWeightInfo.getWeight_kg()) {
                        fromJson.put(String.valueOf(currentUser.getSuid()), "1");
                    } else {
                        fromJson.put(String.valueOf(currentUser.getSuid()), "0");
                    }
                    SpHelper.putString("TargetWeightStatusMap", GsonUtil.toJsonFromMap(fromJson));
                    ((UserPresenter) presenter).saveSettingMap("WLWeightDirectionDic", fromJson);
                }
            }

        } catch (Exception e) {
            LogUtils.log(logTag, "setting 异常 " + e.getLocalizedMessage());
        }

        ScaleDeviceManager.getInstance().setUserList2(accountInfo);
        ScaleDeviceManager.getInstance().updateUserInfo2(currentUser, accountInfo);

        EventBus.getDefault().post(new WeightListItem(789, 1014L));

        LogUtils.log(logTag, "onUploadWeightSuccess" + currentWeightInfo.toString());

        if (currentWeightInfo.getSuid() != null) {
            currentWeightInfo.getSuid().longValue();
        }

    }

    @Override
    public void setupFragmentComponent(AppComponent appComponent) {
        // Dagger wiring: UserModule receives this fragment as its view, and injectMeasureFragment
        // completes injection for this instance.
        DaggerActivityComponent
                .builder()
                .appComponent(appComponent)
                .userModule(new UserModule(this))
                .build()
                .injectMeasureFragment(this);
    }

    /**
     * 事件
     *
     * @param msg
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void XXX(WeightListItem msg) {
        // Main-thread dispatcher for WeightListItem events; getCode picks the action and getTime,
        // getWeightInfo, getTag or getName carry its argument.
        int event = msg.getCode();
        switch (event) {
            // Stores the comparison weight, redraws type-7 cards and confirms; onCompareAutoClick
            // is one sender.
            case 76:
                setWeightInfoFromEvent(msg.getWeightInfo());
                refreshViewType7Cards();
                ToastUtils.showShort(R.string.config_data_set);
                break;
            case 77:
                ((UserPresenter) presenter).saveSettingMap("SETTING_ADVICE_DRINK", SpHelper.getAdviceDrinkMap());
                break;
            case 551:
                checkBluetoothPermission(Boolean.TRUE);
                break;
            case 552:
                if (accountInfo != null && currentUser != null) {
                    ScaleDeviceManager.getInstance().updateUserInfo2(currentUser, accountInfo);
                    ScaleDeviceManager.getInstance().setUserList2(accountInfo);
                }
                if (presenter != null) {
                    ((UserPresenter) presenter).uploadMeasureData(4);
                }
                break;
            case 788:
                LogUtils.log(logTag, "EventUploadColorDeviceSetting");
                ((UserPresenter) presenter).saveSettingMap("SETTING_COLOR_DEVICE", SpHelper.getColorSsSettingMap());
                updateColorScaleItemsByDevice();
                break;
            // Reloads the account, resyncs the scale user list, drops offline-measure entries of
            // suids no longer in the database and uploads the list. Then uploads measure data (4)
            // or refreshes the offline pack; times 1009, 1010 and 1014 always upload, and 774 also
            // sends the tagged user's nickname to the bound scale.
            case 789: {
                accountInfo = AccountHelper.loadAccount();
                ScaleDeviceManager.getInstance().setUserList2(accountInfo);
                List offlineUsers = SpHelper.getSupportOfflineMeasureList();
                List<User> users = GreenDaoManager.getUsers(accountInfo.getUid());
                if (users != null && users.size() > 0) {
                    ArrayList<String> suids = new ArrayList<>();
                    for (User user : users) {
                        suids.add(String.valueOf(user.getSuid()));
                    }
                    LogUtils.log(logTag, "本地数据库 用户列表 :" + suids.size());
                    //移除已不存在的用户
                    Iterator iterator = offlineUsers.iterator();
                    // Entries are removed both from preferences and from the list uploaded next.
                    while (iterator.hasNext()) {
                        String suid = (String) iterator.next();
                        if (!suids.contains(suid)) {
                            SpHelper.removeSupportOfflineMeasure(Long.valueOf(suid));
                            iterator.remove();
                        }
                    }
                }
                ((UserPresenter) presenter).saveSettingList("SETTING_USER_SUPPORT_OFFLINE_MEASURE", offlineUsers);
                if (OfflineMeasureUserPackManager.getInstance().init(getHostActivity()).hasMeasureDevice(accountInfo)) {
                    if (msg.getTime() != 1009L && msg.getTime() != 1010L && msg.getTime() != 1014L) {
                        if (!OfflineMeasureUserPackManager.getInstance().init(getHostActivity()).hasOfflineDevice(accountInfo)) {
                            ((UserPresenter) presenter).uploadMeasureData(4);
                        } else {
                            OfflineMeasureUserPackManager.getInstance().init(getHostActivity()).refresh(null);
                        }
                    } else {
                        ((UserPresenter) presenter).uploadMeasureData(4);
                    }
                }
                if (msg.getTime() == 774L) {
                    BindInfo bindInfo = ScaleUserManager.getInstance().getScaleBindInfo(accountInfo.getUid());
                    if (bindInfo != null) {
                        ScaleUserManager.getInstance().updateNickname(accountInfo, (User) msg.getTag(), bindInfo.getDevice_id(), bindInfo.getMac(),
                                new ICDeviceManagerSettingManager.ICSettingCallback() {
                                    @Override
                                    public void onSettingResult(ICConstant.ICSettingCallBackCode code) {
                                        LogUtils.log(logTag, " 设置昵称:" + code);
                                        if (ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeSuccess.equals(code)) {
                                            SpHelper.addNickSent(bindInfo.getDevice_id(), currentUser.getSuid());
                                        }
                                    }
                                });
                    }
                }
                break;
            }
            case 892:
                if (OfflineMeasureUserPackManager.getInstance().init(getHostActivity()).hasCompatibleDevice(accountInfo)) {
                    ((UserPresenter) presenter).uploadMeasureData(1);
                }
                break;
            case 893:
                LogUtils.log(logTag, "EventColorScaleNewFirmwareOta");
                ((UserPresenter) presenter).uploadMeasureData(2);
                break;
            case 12363:
                // Sends the latest positive weight for the suid in time, or for the active suid
                // when time is not positive, and only when the account has a bound device.
                if (accountInfo != null && accountInfo.getUid() != null && DeviceTypeChecker.isBoundToUid(accountInfo.getUid())) {
                    WeightInfo weight_kg2;
                    if (msg.getTime() > 0) {
                        weight_kg2 = GreenDaoManager.getFirstWeightByWeightKg(accountInfo.getUid(), msg.getTime());
                    } else {
                        weight_kg2 = GreenDaoManager.getFirstWeightByWeightKg(accountInfo.getUid(), accountInfo.getActive_suid());
                    }

                    if (weight_kg2 != null && weight_kg2.getWeight_kg() > 0) {
                        ((UserPresenter) presenter).updateCurrentWeight(weight_kg2.getSuid(), RoundUtils.round2(weight_kg2.getWeight_kg()));
                    }

                }
                break;
            case 12364:
                showTargetReachDialog();
                break;
            // Re-enables data handling and redraws with step -1 from a freshly loaded latest
            // weight.
            case 66:
                stateFlags.put(2, true);
                latestWeight = GreenDaoManager.getFirstWeightByWeightKg(accountInfo.getUid(), accountInfo.getActive_suid());
                refreshMeasureData(currentUser, -1);
                break;
            case 105:
                refreshUncollectedMessage(-1);
                break;
            case 126:
                LogUtils.log(logTag, "----隐藏铃铛");
                refreshUncollectedMessage(-1);
                break;
            case 132:
                refreshUncollectedCount();
                break;
            case 669:
                stateFlags.put(11, false);
                if (SpHelper.getBooleanSetting("GUIDE_MEASURE")) {
                    refreshViewType7Cards();
                }
                break;
            case 705:
                if (msg.getWeightInfo() != null) {
                    syncWeightToThirdParty(msg.getWeightInfo());
                }
                break;
            case 771:
                ((UserPresenter) presenter).saveSettingMap("SETTING_ADVICE_EXERCISE_TARGET", SpHelper.getAdviceExerciseTargetMap());
                break;
            case 775:
                ((UserPresenter) presenter).saveSettingMap("SETTING_RULER_TYPE", SpHelper.getRulerTypeMap());
                break;
            case 890:
                LogUtils.log(logTag, "EventHandleUserSupportOfflineMeasurePackSuccess");
                ((UserPresenter) presenter).uploadMeasureData(3);
                break;
            case 1017: {
                LogUtils.log(logTag, "EventDeviceUserAddSuccess");
                BindInfo bindInfo2 = GreenDaoManager.getBindInfoByDeviceId(ScaleDeviceManager.getInstance().getLastConnectedMac());
                if (bindInfo2 != null) {
                    List users = (List) ScaleUserManager.getInstance().getUsersByDevice().get(bindInfo2.getDevice_id());
                    ScaleDeviceManager.getInstance().setScaleUserList(users, bindInfo2.getMac());
                }
                ScaleUserManager.getInstance().syncScaleUserNicks(accountInfo, bindInfo2);
                if (OfflineMeasureUserPackManager.getInstance().init(getHostActivity()).hasCompatibleDevice(accountInfo)) {
                    OfflineMeasureUserPackManager.getInstance().init(getHostActivity()).refresh(null);
                }
                break;
            }
            case 1019:
                LogUtils.log(logTag, "EventDeviceUserRemoveSuccess");
                if (OfflineMeasureUserPackManager.getInstance().init(getHostActivity()).hasCompatibleDevice(accountInfo)) {
                    OfflineMeasureUserPackManager.getInstance().init(getHostActivity()).refresh(null);
                }
                break;
            case 4561:
                setMainToolbarVisible(false);
                break;
            case 6005:
                // Time 1 suspends all scale data handling; any other time resumes it.
                stateFlags.put(20, msg.getTime() == 1L);
                break;
            case 10082:
                resetScrollPosition();
                // Scroll is always reset; the latest weight is reloaded only for time 10083 while
                // no measurement runs.
                if (!isMeasuring() && 10083L == msg.getTime()) {
                    reloadLatestWeight();
                }
                break;
            case 787878:
                ((UserPresenter) presenter).saveSetting("SETTING_CLIENT_DATA_AUTH", SpHelper.getStringSetting("SETTING_CLIENT_DATA_AUTH"));
                break;
            case 88:
                rvMain.scrollTo(0, 0);
                break;
            case 89:
                onSupportVisible();
                break;
            case 90:
                stateFlags.put(8, true);
                break;
            case 1005:
                currentUser = GreenDaoManager.getUser(currentUser.getUid(), currentUser.getSuid());
                ScaleDeviceManager.getInstance().updateUserInfo2(currentUser, accountInfo);
                ScaleDeviceManager.getInstance().setUserList2(accountInfo);
                ((UserPresenter) presenter).saveSetting("SETTING_USER_MEASURE_INFO", GsonUtil.toJson2(SpHelper.getUserMeasureInfo()));
                break;
            case 1006: {
                List devices = GreenDaoManager.getBindInfos(SpHelper.getUid());
                // With no bound devices left, a shown connected state is switched off.
                if (devices == null || devices.isEmpty()) {
                    Boolean connected = (Boolean) stateFlags.get(9);
                    if (connected != null && connected) {
                        setConnectStatus(false);
                    }
                }
                break;
            }
            case 1007:
                ((UserPresenter) presenter).uploadEmptyPack(null);
                break;
            case 1008:
                LogUtils.log(logTag, "EventHandleUserSupportOfflineMeasureEmptyPackSuccess");
                ((UserPresenter) presenter).uploadEmptyPack(null);
                break;
            case 12357:
                // A scan starts only while disconnected, attached to the host and not suspended by
                // flag 20.
                if (!isFlagSet(9) && mainActivity != null && !isFlagSet(20)) {
                    ScaleDeviceManager.getInstance().startScan2(mainActivity);
                }
                break;
            case 12358:
                // Asks the host to request permissions when checkConnectPermission does not return
                // 200.
                if (mainActivity.checkConnectPermission() != 200) {
                    mainActivity.initPermission(true);
                }
                break;
            case 12359:
                if (measureAdapter != null) {
                    applyThemeColor();
                    measureAdapter.notifyDataSetChanged();
                }
                break;
            case 12360:
                if (measureAdapter != null) {
                    List<ICHomeCardInfo> adapterList = measureAdapter.getData();
                    for (int i = 0; i < adapterList.size(); i++) {
                        ICHomeCardInfo cardInfo = adapterList.get(i);
                        if (cardInfo.getViewType() == 6) {
                            cardInfo.setRefreshMessage(true);
                            cardInfo.setMeasure(isMeasuring());
                            measureAdapter.notifyItemChanged(i);
                        }
                    }
                }
                break;
            case 12361:
                showCompareSelectDialog();
                break;
            case 12369:
                ((UserPresenter) presenter).uploadEmptyPack(msg.getName());
                break;
            case 12370:
            case 12371:
                if (presenter != null) {
                    ((UserPresenter) presenter).uploadMeasureData(4);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onUserOperatingSuccess(final UserOperatingResponse response, int type) {
        // Type 43 stores the new Fitbit expiry when the response is active; 44 refreshes the
        // token, whose result reaches onFitbitAuthResult; 4 sends the returned path as crash
        // feedback.
        if (type == 43) {
            if (response.isActive()) {
                SpHelper.setFitbitExpTime(response.getExp());
            }
        } else if (type == 44) {
            LogUtils.log(logTag, "refreshFitBitToken");
            FitbitAuthManager.getInstance().refreshFitbitToken(requireContext(), this::onFitbitAuthResult);
        } else if (type == 4) {
            if (presenter != null && response.getPath() != null) {

                ((UserPresenter) presenter).sendFeedback(SpHelper.getUid(), 1, "崩溃信息", "", response.getPath(), "");
            }
        }
    }

    public void refreshMeasureData(User user, int measureTypeSelectionType) {
        // Redraws every card group from latestWeight for the given user: general cards with the
        // given step (-1 keeps it), balance from the latest weight's id or null, type 7 and weight
        // cards, then the header name and avatar.
        electrodeInfo = DataUtil.getElectrodeInfo(latestWeight, accountInfo);

        Balance balance = null;
        if (latestWeight != null && latestWeight.getWeight_kg() > 0) {
            LogUtils.log("fillView", latestWeight.getWeight_kg() + ":" + latestWeight.getData_id());
            if (latestWeight.getBalance_data_id() != null) {
                balance = GreenDaoManager.getBalance(latestWeight.getBalance_data_id());
            }
        }

        // The balance here is local and currentBalance is left untouched.
        updateCards(latestWeight, measureTypeSelectionType);
        updateBalanceCards(balance);
        refreshViewType7Cards();
        updateWeightCards(latestWeight, user);

        ViewHelper.bindUserInfo(mMainUserName, mMainAvatar, user, getContext());

        setTargetWeight(user.getTarget_weight());
    }

    @Override
    public void onLoginSuccess(RegisterOrLoginResponse registerOrLoginResponse) {
        // Merges server weights: entries not deleted and with positive kg are stamped with the
        // local uid and saved, and local records from getDeletedWeights whose data id is not among
        // them are deleted.
        List<WeightInfo> weightList = registerOrLoginResponse.getWeight_list();
        List<WeightInfo> newWeightList = new ArrayList<>();
        List<String> userRemoteId = new ArrayList<>();

        List<WeightInfo> deletedWeights = GreenDaoManager.getDeletedWeights(accountInfo.getUid());

        if (deletedWeights != null) {
            LogUtils.log(logTag, "localDataNotCalm: " + deletedWeights.size());
        }

        if (weightList != null && weightList.size() > 0) {
            for (int i = 0; i < weightList.size(); i++) {
                WeightInfo weightInfo = weightList.get(i);
                weightInfo.setUid(SpHelper.getUid());
                if (weightInfo.getIs_deleted() == 0 && weightInfo.getWeight_kg() > 0) {
                    newWeightList.add(weightInfo);
                    if (weightInfo.getData_id() != null) {
                        userRemoteId.add(weightInfo.getData_id());
                    }
                }
            }
        }
        if (newWeightList.size() > 0)
            GreenDaoManager.saveWeights(newWeightList);

        if (deletedWeights != null) {
            List<WeightInfo> localDataNeedDelete = new ArrayList<>();

            for (WeightInfo weight : deletedWeights) {
                if (!userRemoteId.contains(weight.getData_id())) {
                    LogUtils.log(logTag, "contains: " + weight.getData_id());
                    localDataNeedDelete.add(weight);
                }
            }
            if (localDataNeedDelete.size() > 0) {
                LogUtils.log(logTag, "localDataNeedDelete: " + localDataNeedDelete.size());
                GreenDaoManager.deleteWeights(localDataNeedDelete);
            }
        }

        // New server data plays the end sound only while visible.
        if (newWeightList.size() > 0 && isFlagSet(2)) {
            playSoundIfVisible(true);
        }

        // currentTime is in seconds and compared directly with measured_time; e.g. now 1000 and
        // measured 980 differ by 20, which is under 25 and counts.
        long currentTime = System.currentTimeMillis() / 1000;
        //检测本地认领的数据
        List<WeightInfo> localNotCalm = GreenDaoManager.getDeletedWeights(accountInfo.getUid());
        if (localNotCalm != null && localNotCalm.size() > 0) {
            LogUtils.log(logTag, "本地认领数据不为空");
            int countClam = newWeightList.size();
            for (WeightInfo weightInfo : localNotCalm) {
                // The badge shows the saved server count plus re-queried local records without a
                // server id measured within 25 of now.
                if ((weightInfo.getData_id() != null) && !userRemoteId.contains(weightInfo.getData_id()) && Math.abs(currentTime - weightInfo.getMeasured_time()) < 25) {
                    countClam++;
                }
            }
            refreshUncollectedMessage(countClam);
        } else {
            refreshUncollectedMessage(newWeightList.size());
        }
    }

    @Override
    public void setData(Object data) {

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showMessage(String message) {

    }

    @Override
    public void launchActivity(Intent intent) {

    }

    @Override
    public void killMyself() {

    }

    /** The user the fragment measures now (SettingCallback records a device nickname for it). */
    static User currentUserOf(MeasureFragment fragment) {
        // Returns the field as it stands, which is null before an active user has been loaded.
        return fragment.currentUser;
    }
}
