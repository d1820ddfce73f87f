/*
 * Drives a daily water-intake screen. It shows a glass whose wave rises with the ratio of drunk
 * volume to target, along with counters for the target, the amount still needed and the next
 * reminder, plus buttons that add a cup, glass or bottle. initData loads the account, drops a
 * stale per-day list, loads the own and active WaterSettings, and applies theme and localized
 * strings; the first global layout then sizes the panels and glass bitmaps and fills the views.
 * Each add, revoke or volume edit changes activeRecord and saves it through SpHelper, which also
 * posts a code-77 WeightListItem on EventBus; adds and revokes also update the per-account list
 * kept by DrinkManager. Code-78 events reload the records. layoutDrinkViews computes
 * waveBottomMargin, waveRange and maxWaterTranslate, which the animation methods read and which
 * stay zero until layout.
 */
package cn.daldenix.daldenix.mvp.ui.activity.advice;

import advice.BitmapUtil;
import advice.DialogHelper;
import advice.DrinkManager;
import advice.EditTextUtil;

import app.guide.GuideHelper;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Size;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.OnClick;

import cn.daldenix.daldenix.R;

import cn.daldenix.daldenix.app.base.SuperActivity;
import cn.daldenix.daldenix.app.base.WeightListItem;
import cn.daldenix.daldenix.app.utils.AccountHelper;
import cn.daldenix.daldenix.app.utils.DebugLog;
import cn.daldenix.daldenix.app.utils.SpHelper;
import cn.daldenix.daldenix.app.utils.StatusBarUtils;
import cn.daldenix.daldenix.app.utils.ThemeColorUtils;
import cn.daldenix.daldenix.app.utils.ViewHelper;
import cn.daldenix.daldenix.mvp.model.advice.DrinkInoRecord;
import cn.daldenix.daldenix.mvp.model.entity.AccountInfo;
import cn.daldenix.daldenix.mvp.model.entity.WeightInfo;
import cn.daldenix.daldenix.mvp.model.response.RegisterOrLoginResponse;
import cn.daldenix.daldenix.mvp.model.response.UserOperatingResponse;
import cn.daldenix.daldenix.mvp.presenter.UserPresenter;

import com.afollestad.materialdialogs.MaterialDialog;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.jess.arms.di.component.AppComponent;

import component.DaggerActivityComponent;

import api.ActivityView;

import module.UserModule;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import water.model.WaterSettings;

/**
 * @Description: advice饮水
 */
public class AdviceDrinkActivity extends SuperActivity<UserPresenter> implements ActivityView {
    /**
     * Both records are filled by loadDrinkRecords. When the signed-in account is also the active
     * one they are the same object, so edits made through activeRecord also change ownRecord.
     */
    private WaterSettings ownRecord;                         //自己的
    private WaterSettings activeRecord;                    //当前活跃账号的记录
    private AccountInfo accountInfo;

    /**
     * Pixel values written by layoutDrinkViews and zero before it runs; animateWaveProgress does
     * nothing while either waveBottomMargin or waveRange is zero.
     */
    public int waveBottomMargin = 0;
    public int waveRange = 0;                     // 饮水波浪动画总幅度
    /**
     * Upper bound, in pixels, for how far the middle volume marker may move up; while it is zero,
     * animateWaterMiddle returns without animating.
     */
    private int maxWaterTranslate = 0;

    private DialogHelper dialogHelper;
    /**
     * The volume-edit dialog; showEditDialog replaces it on each opening, and the OK and cancel
     * handlers read this field at click time, so they always dismiss the latest one.
     */
    private MaterialDialog dialog;
    /**
     * themeColor and unitMl are filled in initData by applyTheme and applyLocalizedTexts, before
     * the layout callback, the dialog and updateDrinkViews use them.
     */
    private int themeColor;
    private String unitMl;

    @BindView(R.id.iv_toolBar_img)
    public ImageView ivToolBarImg;
    @BindView(R.id.iv_bg)
    ImageView ivBg;
    @BindView(R.id.rl_drink_record_remove)
    public LinearLayoutCompat llDrinkRecordRemove;
    @BindView(R.id.rl_wave)
    RelativeLayout rlWave;
    @BindView(R.id.rl_topBar)
    RelativeLayout rlTopBar;
    @BindView(R.id.rl_root)
    RelativeLayout rlRoot;
    @BindView(R.id.rl_main_top)
    RelativeLayout rlMainTop;
    @BindView(R.id.rl_main_middle)
    RelativeLayout rlMainMiddle;
    @BindView(R.id.rl_main_bottom)
    RelativeLayout rlMainBottom;
    @BindView(R.id.rl_advice_drink_water_middle_inside)
    public RelativeLayout rlAdviceDrinkWaterMiddleInside;
    @BindView(R.id.v_advice_drink_water_middle)
    public View vAdviceDrinkWaterMiddle;
    @BindView(R.id.iv_glass_top)
    ImageView ivGlassTop;
    @BindView(R.id.iv_glass_shadow)
    ImageView ivGlassShadow;
    @BindView(R.id.iv_wave)
    ImageView ivWave;
    @BindView(R.id.v_ware)
    View vWare;
    @BindView(R.id.iv_drink_water_cup)
    ImageView ivDrinkWaterCup;
    @BindView(R.id.iv_drink_water_glass)
    ImageView ivDrinkWaterGlass;
    @BindView(R.id.iv_drink_water_bottle)
    ImageView ivDrinkWaterBottle;
    @BindView(R.id.iv_drink_water_setMySelf)
    ImageView ivDrinkWaterSetMySelf;
    @BindView(R.id.tv_toolbar_title)
    TextView tvToolbarTitle;
    @BindView(R.id.tv_drink_water_top)
    public TextView tvDrinkWaterTop;  //第一行的数字
    @BindView(R.id.tv_drink_water_middle)
    public TextView tvDrinkWaterMiddle;
    @BindView(R.id.tv_drink_water_bottom)
    public TextView tvDrinkWaterBottom;
    @BindView(R.id.tv_drink_record_remove)
    public AppCompatTextView tvDrinkRecordRemove;
    @BindView(R.id.tv_drink_water_cup)
    TextView tvDrinkWaterCup;
    @BindView(R.id.tv_drink_water_glass)
    TextView tvDrinkWaterGlass;
    @BindView(R.id.tv_drink_target)
    public TextView tvDrinkTarget;
    @BindView(R.id.tv_drink_target_title)
    TextView tvDrinkTargetTitle;
    @BindView(R.id.tv_drink_target_unit)
    TextView tvDrinkTargetUnit;
    @BindView(R.id.tv_drink_water_bottle)
    TextView tvDrinkWaterBottle;
    @BindView(R.id.tv_drink_water_setMySelf)
    TextView tvDrinkWaterSetMySelf;
    @BindView(R.id.cl_drink_target)
    ConstraintLayout clDrinkTarget;
    @BindView(R.id.tv_drink_today_need_to_drink)
    public TextView tvDrinkTodayNeedToDrink;
    @BindView(R.id.tv_drink_today_need_to_drink_title)
    TextView tvDrinkTodayNeedToDrinkTitle;
    @BindView(R.id.tv_drink_today_need_to_drink_unit)
    TextView tvDrinkTodayNeedToDrinkUnit;
    @BindView(R.id.cl_drink_today_to_need)
    ConstraintLayout clDrinkTodayToNeed;
    @BindView(R.id.tv_drink_next)
    public TextView tvDrinkNext;
    @BindView(R.id.tv_drink_next_title)
    TextView tvDrinkNextTitle;
    @BindView(R.id.cl_drink_next)
    ConstraintLayout clDrinkNext;
    @BindView(R.id.tv_drink_water_top_unit)
    TextView tvDrinkWaterTopUnit;
    @BindView(R.id.tv_drink_water_middle_unit)
    public TextView tvDrinkWaterMiddleUnit;
    @BindView(R.id.tv_drink_water_bottom_unit)
    TextView tvDrinkWaterBottomUnit;
    @BindView(R.id.ll_advice_drink_add_water)
    public LinearLayoutCompat llAdviceDrinkAddWater;


    @Override
    public void setupActivityComponent(AppComponent appComponent) {
        // Injects this activity's dependencies, passing the activity itself into UserModule as the
        // view side of UserPresenter.
        DaggerActivityComponent.builder()
                .appComponent(appComponent).userModule(new UserModule(AdviceDrinkActivity.this))
                .build().injectAdviceDrinkActivity(this);
    }

    @Override
    public int initView(Bundle savedInstanceState) {
        // setTheme only affects views inflated after it, so the stored theme style is applied here
        // before the layout resource id is handed back.
        StatusBarUtils.setStatusBarColor(this, SpHelper.getThemeColor());
        //设置主题
        int themeColorId = SpHelper.getThemeColorId();
        int theme = ThemeColorUtils.getThemeStyleRes(themeColorId);
        setTheme(theme);
        return R.layout.activity_advice_drink;
    }


    private DialogHelper getDialogHelper() {
        // Created lazily, and at most one per activity.
        if (null == dialogHelper) {
            dialogHelper = new DialogHelper(this);
        }
        return dialogHelper;
    }


    private void loadDrinkRecords() {
        // Records are keyed by the account id as a string; the own record uses getMsuid and the
        // active one uses getActive_suid.
        ownRecord = SpHelper.getAdviceDrink(String.valueOf(accountInfo.getMsuid()));
        // When the ids match, the active record reuses the own record instead of reading the same
        // key a second time.
        if (accountInfo.getMsuid().equals(accountInfo.getActive_suid())) {
            activeRecord = ownRecord;
        } else {
            activeRecord = SpHelper.getAdviceDrink(String.valueOf(accountInfo.getActive_suid()));
        }
        // The display config follows the active account, but the reminder times are rebuilt from
        // the own record, which is also where updateDrinkViews reads the next drink time.
        DrinkManager.initConfig(this, activeRecord);
        DrinkManager.rebuildRemindTimes(ownRecord);
    }

    private void checkRecordExpired() {
        DrinkInoRecord record = SpHelper.getDrinkRecord();
        // A time of 0 or less means nothing has been stored, so only a stored record from another
        // day is overwritten, which keeps old entries out of today's totals.
        if (record.getTime() > 0 && !DrinkManager.isSameDay(record.getTime())) {
            //有记录，且过期了，清空记录
            SPUtils.getInstance().put("SETTING_ADVICE_DRINK_RECORD", "");
        }
        // Runs on every call, even when nothing expired, so the revoke row always matches the
        // current list.
        updateRemoveButtonVisibility();
    }


    /**
     * Needs measured sizes, so it is called only from the global layout callback. It splits the
     * area under the top bar into three rows and scales the glass images to the height of a row.
     * It then derives the wave offsets from that height.
     */
    private void layoutDrinkViews() {
        Size nGlassTopSz = BitmapUtil.getResourceSize(this, R.mipmap.ware_inner);
        Size nGlassShadowSz = BitmapUtil.getResourceSize(this, R.mipmap.ware_shadow);

        int nStatusH = rlTopBar.getMeasuredHeight();
        int nAllLayoutHeight = rlRoot.getMeasuredHeight() - nStatusH;
        // Example: root 1900 px with a 100 px top bar gives 1800, so the top and middle rows get
        // 600 and the bottom gets 600. With 1801, the bottom gets 601, because the remainder of
        // the division goes to the bottom row.
        int nTopLayoutHeight = (nAllLayoutHeight / 3);
        int nBottomLayoutHeight = nAllLayoutHeight - nTopLayoutHeight * 2;

        float waterOvHeight = nTopLayoutHeight;
        DebugLog.log("BitmapUnit", "layouts height nAllLayoutHeight:" + nAllLayoutHeight + "  nTopLayoutHeight:" + nTopLayoutHeight + "  nBottomLayoutHeight:" + nBottomLayoutHeight);
        setLayoutHeight(rlMainTop, nTopLayoutHeight);
        setLayoutHeight(rlMainMiddle, nTopLayoutHeight);
        setLayoutHeight(rlMainBottom, nBottomLayoutHeight);

        // Scale that makes the shadow image exactly one row high. Example: a 300x400 shadow in a
        // 600 px row gives 1.5, so the glass width becomes 450.
        float fGlassAccount = waterOvHeight / (float) nGlassShadowSz.getHeight();
        float glassOvWidth = fGlassAccount * (float) nGlassShadowSz.getWidth();

        // The background gradient covers the top bar plus the first row.
        int layoutHeight = (nTopLayoutHeight + nStatusH);
        ivBg.setImageBitmap(BitmapUtil.createGradientBadge(this, layoutHeight, nTopLayoutHeight, ivBg.getMeasuredWidth(), ivBg.getMeasuredHeight()));

        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.ware_content);
        // Each decoded resource is copied to a mutable ARGB_8888 bitmap before scaling, and the
        // glass content is scaled by its own height so that it also fills one row.
        Bitmap bmp = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        float wScale = waterOvHeight / (float) bmp.getHeight();
        Bitmap boom2 = BitmapUtil.scaleBitmap(bmp, wScale);
        ivGlassTop.setImageBitmap(boom2);

        Bitmap bitmap4 = BitmapFactory.decodeResource(getResources(), R.mipmap.ware_shadow);
        Bitmap shadow = bitmap4.copy(Bitmap.Config.ARGB_8888, true);
        Bitmap scaleBitmap3 = BitmapUtil.scaleBitmap(shadow, fGlassAccount);
        ivGlassShadow.setImageBitmap(scaleBitmap3);

        // Leaves room for three lines of the middle volume text. Example: a 600 px row and 40 px
        // text give 480.
        maxWaterTranslate = nTopLayoutHeight - tvDrinkWaterMiddle.getMeasuredHeight() * 3;
        // Half the height difference between shadow and inner glass, after scaling. Example: 400
        // and 360 at scale 1.5 give 30, so the margin is 600 - 600 + 30 = 30 and the range is 600
        // - 2*30 = 540.
        int fGlassContentOffset = (int) (fGlassAccount * (nGlassShadowSz.getHeight() - nGlassTopSz.getHeight()) / 2);
        waveBottomMargin = nBottomLayoutHeight - nTopLayoutHeight + fGlassContentOffset;
        waveRange = nTopLayoutHeight - waveBottomMargin * 2;
        setupWave(glassOvWidth, nTopLayoutHeight);
    }

    /**
     * Fills the volume dialog with the active record's cup, glass and bottle sizes. It also sets
     * localized labels, a 0-1000 hint in the current unit, and the OK and cancel handlers.
     */
    private void fillInputDialog(View contentView) {
        EditText edWare = contentView.findViewById(R.id.et_cup_volume);
        EditText edG = contentView.findViewById(R.id.et_glass_volume);
        EditText edB = contentView.findViewById(R.id.et_bottle_volume);

        String strHint = "0-1000" + unitMl;

        TextView tvTitle = contentView.findViewById(R.id.tv_edit_title);
        tvTitle.setText(ViewHelper.getStringByName("advice_drink_please_input_water_volume", this, R.string.advice_drink_please_input_water_volume));

        TextView tvW = contentView.findViewById(R.id.tv_cup_hint);
        TextView tvG = contentView.findViewById(R.id.tv_glass_hint);
        TextView tvB = contentView.findViewById(R.id.tv_bottle_hint);

        tvW.setText(strHint);
        tvG.setText(strHint);
        tvB.setText(strHint);

        TextView tvCancel = contentView.findViewById(R.id.tv_edit_cancel);
        TextView tvOk = contentView.findViewById(R.id.tv_edit_ok);

        edWare.setText(String.valueOf(activeRecord.getVolume_cup()));
        edG.setText(String.valueOf(activeRecord.getVolume_glass()));
        edB.setText(String.valueOf(activeRecord.getVolume_bottle()));

        tvOk.setText(ViewHelper.getStringByName("confirm", this, R.string.confirm));
        tvCancel.setText(ViewHelper.getStringByName("cancel", this, R.string.cancel));

        tvOk.setTextColor(themeColor);

        // The OK handler writes all three fields back and saves; cancel only closes the dialog.
        tvOk.setOnClickListener(view1 -> {
            saveVolumesAndClose(edWare, edG, edB, view1);
        });

        tvCancel.setOnClickListener(view1 -> {
            dismissDialog(view1);
        });
        // Range watchers are attached after the initial values are set, so filling the fields
        // happens before any watcher is in place.
        EditTextUtil.addRangeWatcher(edWare);
        EditTextUtil.addRangeWatcher(edG);
        EditTextUtil.addRangeWatcher(edB);
    }


    /**
     * Caches the theme color and applies the theme gradients and tints; it must run before layout,
     * because setupWave and the dialog reuse themeColor.
     */
    private void applyTheme() {
        themeColor = SpHelper.getThemeColor();
        rlRoot.setBackground(BitmapUtil.createThemeGradient(this));
        tvDrinkTarget.setTextColor(themeColor);
        clDrinkTarget.setBackground(BitmapUtil.createThemeOvalGradient(this));
        clDrinkTodayToNeed.setBackground(BitmapUtil.createThemeOvalGradient(this));
        clDrinkNext.setBackground(BitmapUtil.createThemeOvalGradient(this));
        llDrinkRecordRemove.setBackground(
                ThemeColorUtils.createCornerDrawable(Color.WHITE, SizeUtils.dp2px(12))
        );
        ThemeColorUtils.tintImageViewsWithContext(themeColor, this, ivDrinkWaterCup, ivDrinkWaterGlass, ivDrinkWaterBottle, ivDrinkWaterSetMySelf);
        ThemeColorUtils.setTextViewsColorWithContext(themeColor, this, tvDrinkRecordRemove, tvDrinkTarget, tvDrinkTodayNeedToDrink, tvDrinkNext, tvDrinkTargetUnit, tvDrinkTodayNeedToDrinkUnit, tvDrinkWaterCup, tvDrinkWaterGlass, tvDrinkWaterBottle, tvDrinkWaterSetMySelf);
    }

    /**
     * Scales the light mask so its width equals the glass width, makes the wave container visible,
     * and positions it inside the glass using waveBottomMargin. Its height is one row, and it is
     * tinted with the theme color.
     */
    private void setupWave(float waveW, int ovH) {
        Bitmap bitmap3 = BitmapFactory.decodeResource(getResources(), R.mipmap.ware_mask_light);
        Bitmap mask0 = bitmap3.copy(Bitmap.Config.ARGB_8888, true);
        Bitmap scaleBitmap0 = BitmapUtil.scaleBitmap(mask0, waveW / mask0.getWidth());// 将波浪图宽度缩放为杯子宽度
        ivWave.setImageBitmap(scaleBitmap0);
        rlWave.setVisibility(View.VISIBLE);

        // Example: a 300 px wide mask and a 450 px glass scale by 1.5, so the container becomes
        // 450 px wide, 600 px high and sits 30 px above the bottom.
        RelativeLayout.LayoutParams pWave = (RelativeLayout.LayoutParams) rlWave.getLayoutParams();
        pWave.bottomMargin = waveBottomMargin;
        pWave.width = scaleBitmap0.getWidth();
        pWave.height = ovH;
        rlWave.setLayoutParams(pWave);

        ThemeColorUtils.tintImageViewsWithContext(themeColor, this, ivWave);
        vWare.setBackgroundColor(themeColor);
    }


    @Override
    public void initData(Bundle savedInstanceState) {
        // The registration check keeps a second initData call from registering this subscriber
        // twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        accountInfo = AccountHelper.loadAccount();
        // Without an account there is nothing to show, so the screen closes. saveDrinkRecords
        // checks accountInfo for null, so the back path works here too.
        if (null == accountInfo) {
            onBackPressedSupport();
            return;
        }
        DebugLog.log("beanToJson当前活跃id", accountInfo.getActive_suid() + " ");
        // Order matters: the stale list is checked first, records are loaded before any view reads
        // activeRecord, and the theme and strings are set before layout needs themeColor and
        // unitMl.
        checkRecordExpired();
        loadDrinkRecords();
        applyTheme();
        applyLocalizedTexts();

        // Heights are zero before the first layout pass, so sizing and the first draw wait for it.
        ivBg.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                DebugLog.log(TAG, "onGlobalLayout");
                layoutDrinkViews();
                //加载显示当前账号的记录
                updateDrinkViews();
                // The guide runs only while the GUIDE_ADVICE_DRINK setting is false; in that state
                // updateDrinkViews leaves the wave where it is.
                if (!SpHelper.getBooleanSetting("GUIDE_ADVICE_DRINK")) {
                    //引导图
                    GuideHelper.showDrinkGuides(AdviceDrinkActivity.this);
                }
                // Removing the listener makes the sizing and the guide happen only once, even
                // though later layout passes keep happening.
                ivBg.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void XXX(WeightListItem updateItem) {
        // Only events with code 78 are handled. They reload both records from storage and redraw.
        if (updateItem.getCode() == 78) {
            loadDrinkRecords();
            //更新下次饮水时间
            int time = (int) updateItem.getTime();
            // A time of -1 keeps the stored next drink time; any other value, cast from long to
            // int, replaces it on the own record only.
            if (time != -1) {
                ownRecord.setTime_drink_next(time);
            }
            updateDrinkViews();
        }

    }

    /**
     * 初始化所有控件和球
     */
    public void updateDrinkViews() {
        // The wave moves only after the guide has been seen. The division is done in floats, so a
        // zero target gives no exception. Example: 500 of 2000 gives 0.25.
        if (SpHelper.getBooleanSetting("GUIDE_ADVICE_DRINK")) {
            float nPercent = activeRecord.getWater_volume_current() / (float) activeRecord.getWater_volume_target();
            setWaterProgress(nPercent);//设定波形高度
        }
        int iFinalTarget = activeRecord.getWater_volume_target();
        int iCurrentVolume = activeRecord.getWater_volume_current();
        // The top label shows the larger of target and current. Example: target 2000, current 2300
        // shows 2300.
        if (iFinalTarget > iCurrentVolume) {
            tvDrinkWaterTop.setText("" + String.valueOf(iFinalTarget));
        } else {
            tvDrinkWaterTop.setText("" + String.valueOf(iCurrentVolume));
        }

        tvDrinkWaterMiddle.setText(String.valueOf(iCurrentVolume));

        // The middle marker, its unit and its divider are shown only when 0 < current < target;
        // for 0 or for reaching the target they are all hidden together.
        int waterMiddleVisibility = ((iCurrentVolume != 0 && iCurrentVolume < iFinalTarget) ? View.VISIBLE : View.GONE);
        tvDrinkWaterMiddle.setVisibility(waterMiddleVisibility);
        tvDrinkWaterMiddleUnit.setVisibility(tvDrinkWaterMiddle.getVisibility());
        vAdviceDrinkWaterMiddle.setVisibility(tvDrinkWaterMiddle.getVisibility());

        tvDrinkWaterCup.setText(activeRecord.getVolume_cup() + unitMl);
        tvDrinkWaterGlass.setText(activeRecord.getVolume_glass() + unitMl);
        tvDrinkWaterBottle.setText(activeRecord.getVolume_bottle() + unitMl);

        //单位下面文本的两个和目标
        tvDrinkTarget.setText(String.valueOf(iFinalTarget));
        // Never negative. Example: 2000 - 2300 = -300 is shown as 0.
        int today_need = iFinalTarget - iCurrentVolume;
        tvDrinkTodayNeedToDrink.setText(String.valueOf(today_need >= 0 ? today_need : 0));
        // The next time comes from the own record even when another account is active; -1 is
        // passed when reminders are off (is_open_remind equals 0).
        int nextDrinkTime = (ownRecord.getIs_open_remind() == 0) ? -1 : ownRecord.getTime_drink_next();
        tvDrinkNext.setText(DrinkManager.formatTime(nextDrinkTime));
    }


    /** The guide's picture: the wave at the given fill, moved over the given time in ms. */
    public void updateWaterWave(float fPercent, int nDuration) {
        animateWaveProgress(fPercent, nDuration);
    }

    /**
     * A duration of -1 makes animateWaveProgress use its 1000 ms default.
     */
    public void setWaterProgress(float percentDone) {
        animateWaveProgress(percentDone, -1);
    }

    /**
     * Moves the wave up by waveRange times the fill, after clamping. It then moves the middle
     * marker by the same range, offset by one tenth of the range and by the bottom margin.
     */
    public void animateWaveProgress(float fPercent, int nDuration) {

        if (waveBottomMargin != 0 && waveRange != 0) {

            int range = waveRange;
            if (nDuration == -1) {
                nDuration = 1000;
            }
            // Any nonzero fill below 10% is raised to 10% so a small amount still shows; 0 stays 0
            // and values above 1 are capped at 1.
            if (fPercent < 0.1f && fPercent > 0) {
                fPercent = 0.1f;
            }
            if (fPercent > 1) {
                fPercent = 1;
            }
            final float final_fPencent = fPercent;
            // A negative translationY moves up. Example: a 540 px range at 0.5 moves the wave 270
            // px.
            ObjectAnimator.ofFloat(rlWave, "translationY", -(range * final_fPencent))
                    .setDuration(nDuration)
                    .start();

            // Example: 540 * (0.5 - 0.1) - 30 = 186 px; at 0.1 it gives -30, which
            // animateWaterMiddle clamps to 0.
            float translation = range * (final_fPencent - 0.1f) - waveBottomMargin;
            animateWaterMiddle(translation, nDuration);        // 中间水量标记也随着移动
        }
    }

    /**
     * The argument is a pixel distance, not a fraction. It is clamped to the range from 0 to
     * maxWaterTranslate and applied as an upward translation.
     */
    private void animateWaterMiddle(float fPercent, int nDuration) {
        if (0 == maxWaterTranslate) {
            return;
        }
        if (fPercent > maxWaterTranslate) {
            fPercent = maxWaterTranslate;
        }

        fPercent = fPercent < 0 ? 0 : fPercent;
        final float final_fPencent = fPercent;
        ObjectAnimator.ofFloat(rlAdviceDrinkWaterMiddleInside, "translationY", -final_fPencent)
                .setDuration(nDuration)
                .start();
    }

    /**
     * The weight is set to zero so the parent LinearLayout keeps the fixed height instead of
     * sharing the space by weight.
     */
    private void setLayoutHeight(RelativeLayout layout, int height) {
        LinearLayout.LayoutParams params = (LinearLayoutCompat.LayoutParams) layout.getLayoutParams();
        params.height = height;
        params.weight = 0.0f;
        layout.setLayoutParams(params);
    }

    /**
     * 加载本地化文本
     */
    private void applyLocalizedTexts() {
        // The unit string is cached here because updateDrinkViews and fillInputDialog append it to
        // the volumes.
        unitMl = ViewHelper.getStringByName("advice_unit_ml", this, R.string.advice_unit_ml);
        tvToolbarTitle.setText(ViewHelper.getStringByName("measure_advice_drink", this, R.string.measure_advice_drink));
        tvDrinkTargetTitle.setText(ViewHelper.getStringByName("advice_drink_target", this, R.string.advice_drink_target));
        tvDrinkTodayNeedToDrinkTitle.setText(ViewHelper.getStringByName("advice_drink_today_need_drink", this, R.string.advice_drink_today_need_drink));
        tvDrinkNextTitle.setText(ViewHelper.getStringByName("advice_drink_next_drink", this, R.string.advice_drink_next_drink));
        tvDrinkTargetUnit.setText(unitMl);
        tvDrinkTodayNeedToDrinkUnit.setText(unitMl);
        tvDrinkWaterSetMySelf.setText(ViewHelper.getStringByName("advice_drink_set_myself", this, R.string.advice_drink_set_myself));
        tvDrinkRecordRemove.setText(ViewHelper.getStringByName("advice_drink_revoke", this, R.string.advice_drink_revoke));
        tvDrinkWaterTopUnit.setText(unitMl);
        tvDrinkWaterMiddleUnit.setText(unitMl);
        tvDrinkWaterBottomUnit.setText(unitMl);
    }

    @Override
    public void onBackPressedSupport() {
        // The record is saved after the base back handling, so leaving by the back key or the back
        // button keeps today's values.
        super.onBackPressedSupport();
        saveDrinkRecords();
        DebugLog.log(TAG, "onBackPressedSupport()");
    }

    @Override
    protected void onDestroy() {
        // Unregistering before super.onDestroy stops code-78 events from reaching a destroyed
        // activity.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    // the binding sends the clicks of the ll_ rows, the goal entry and the revoke row (AdviceDrinkActivity_ViewBinding)
    @OnClick({R.id.back, R.id.rl_drink_water_cup, R.id.rl_drink_water_glass, R.id.rl_drink_water_bottle, R.id.rl_drink_water_setMySelf, R.id.rl_setting, R.id.rl_drink_record_remove})
    public void onViewClicked(View view) {
        // Each rl_ id and its matching ll_ id share one branch, so either view runs the same
        // action.
        switch (view.getId()) {
            case R.id.back:
                onBackPressedSupport();
                break;
            case R.id.rl_drink_record_remove:
            case R.id.ll_drink_record_remove:
                showRevokeDialog();
                break;
            case R.id.rl_setting:
            case R.id.cb_advice_drink_goal:
                // The record is saved before the settings screen opens, so the stored values are
                // up to date when it starts.
                saveDrinkRecords();
                ActivityUtils.startActivity(AdviceDrinkSettingActivity.class);
                break;
            case R.id.rl_drink_water_cup:
            case R.id.ll_drink_water_cup:
                // Adds the amount to the active record, then appends it to the active account's
                // list so it can be revoked, shows the revoke row, saves and redraws. The glass
                // and bottle branches follow the same steps.
                DrinkManager.addWaterVolume(activeRecord.getVolume_cup(), activeRecord);
                DrinkManager.appendRecord(activeRecord.getVolume_cup(), String.valueOf(accountInfo.getActive_suid()));
                updateRemoveButtonVisibility();
                saveDrinkRecords();
                updateDrinkViews();
                break;
            case R.id.rl_drink_water_glass:
            case R.id.ll_drink_water_glass:
                DrinkManager.addWaterVolume(activeRecord.getVolume_glass(), activeRecord);
                DrinkManager.appendRecord(activeRecord.getVolume_glass(), String.valueOf(accountInfo.getActive_suid()));
                updateRemoveButtonVisibility();
                saveDrinkRecords();
                updateDrinkViews();
                break;
            case R.id.rl_drink_water_bottle:
            case R.id.ll_drink_water_bottle:
                DrinkManager.addWaterVolume(activeRecord.getVolume_bottle(), activeRecord);
                DrinkManager.appendRecord(activeRecord.getVolume_bottle(), String.valueOf(accountInfo.getActive_suid()));
                updateRemoveButtonVisibility();
                saveDrinkRecords();
                updateDrinkViews();
                break;
            case R.id.rl_drink_water_setMySelf:
            case R.id.ll_drink_water_set_my_self:
                showEditDialog();
                break;
            default:
                break;
        }
    }

    private void saveVolumesAndClose(EditText et, EditText met, EditText vet, View v) {
        // Only the active record's volumes change; the three values go through
        // EditTextUtil.parseIntOrZero before saving and redrawing.
        activeRecord.setVolume_cup(EditTextUtil.parseIntOrZero(et));
        activeRecord.setVolume_glass(EditTextUtil.parseIntOrZero(met));
        activeRecord.setVolume_bottle(EditTextUtil.parseIntOrZero(vet));
        saveDrinkRecords();
        updateDrinkViews();
        if (dialog != null) {
            dialog.dismiss();
        }

    }

    private void dismissDialog(View v) {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * Undoes the latest add. It subtracts the last list entry from the current volume, with a
     * floor of 0, then drops that entry, saves and refreshes the views.
     */
    private void revokeLastRecord() {
        List<Integer> records = DrinkManager.loadList(String.valueOf(accountInfo.getActive_suid()));
        if (records.size() > 0) {
            int recordLast = records.get(records.size() - 1);
            int val = activeRecord.getWater_volume_current() - recordLast;
            // Example: current 150 and a last entry of 250 give 0 instead of -100.
            val = (val <= 0) ? 0 : val;
            activeRecord.setWater_volume_current(val);
        }
        // Called even when the list is empty, so the list update does not depend on the size check
        // above.
        DrinkManager.removeLastRecord(String.valueOf(accountInfo.getActive_suid()));
        saveDrinkRecords();
        updateRemoveButtonVisibility();
        updateDrinkViews();
    }

    private void saveDrinkRecords() {
        // Requires loadDrinkRecords to have run; it stores activeRecord under the active account
        // id.
        if (accountInfo != null && null != ownRecord) {
            SpHelper.saveAdviceDrink(String.valueOf(accountInfo.getActive_suid()), activeRecord);
            // Notifies subscribers with code 77 and a time of -1 after each save.
            WeightListItem item = new WeightListItem(77, -1L);
            EventBus.getDefault().post(item);
        }
    }

    private void updateRemoveButtonVisibility() {
        List<Integer> records = DrinkManager.loadList(String.valueOf(accountInfo.getActive_suid()));
        // The revoke row is shown only while the active account has at least one entry.
        llDrinkRecordRemove.setVisibility(records.size() > 0 ? View.VISIBLE : View.GONE);
    }


    /**
     * The ActivityView callbacks below are empty; this screen reads and writes local settings and
     * does not react to presenter results.
     */
    @Override
    public void showMessage(String message) {

    }

    @Override
    public void onLoginSuccess(RegisterOrLoginResponse response) {

    }

    @Override
    public void launchActivity(Intent intent) {

    }

    @Override
    public void killMyself() {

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

    @Override
    public Activity getActivity() {
        return null;
    }

    public void showEditDialog() {
        LayoutInflater inflate = LayoutInflater.from(this);
        // The content view is inflated and filled before the dialog exists; its handlers read the
        // dialog field only when clicked.
        View contentView = inflate.inflate(R.layout.advice_drink_record_dialog, null, false);
        fillInputDialog(contentView);
        // An already-open dialog is closed first, so only one edit dialog is shown at a time.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = new MaterialDialog(this, MaterialDialog.getDEFAULT_BEHAVIOR());
        dialog.setContentView(contentView);
        dialog.show();

        // The width is set after show so it applies to the shown window. Example: a 1080 px screen
        // gives 777 px.
        int screenWidth = ScreenUtils.getScreenWidth();
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = (int) (screenWidth * 0.72);
        dialog.getWindow().setAttributes(lp);

    }

    private void showRevokeDialog() {
        // Only the confirm action runs revokeLastRecord; cancel gets no callback.
        getDialogHelper().showLinkDialog(null, false, false,
                ViewHelper.getAppString(R.string.revoke_tips_1),
                ViewHelper.getAppString(R.string.revoke_tips_2),
                ViewHelper.getAppString(R.string.advice_drink_revoke),
                ViewHelper.getAppString(R.string.cancel),
                () -> {
                    revokeLastRecord();
                }, null
        );

    }


}
