/*
 * Guides the user through eight body girths read from one Bluetooth ruler, from neck down to calf,
 * and collects them in a single BustInfo that is saved locally and uploaded. initData binds the
 * views, builds the help pager, loads the account and the last saved girths, and tells the ruler
 * which unit to use. Each stable reading from the ruler is stored for the current step, that part
 * is marked as measured, and the next part is highlighted. Tapping a part button moves the step by
 * hand. Saving goes through the presenter, and the screen closes when the presenter reports
 * success.
 */
package cn.daldenix.daldenix.mvp.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import cn.daldenix.daldenix.R;
import cn.daldenix.daldenix.app.base.SuperActivity;
import cn.daldenix.daldenix.app.base.WeightListItem;
import cn.daldenix.daldenix.app.utils.AccountHelper;
import cn.daldenix.daldenix.app.utils.CryptoUtils;
import cn.daldenix.daldenix.app.utils.RoundUtils;
import cn.daldenix.daldenix.app.utils.SpHelper;
import cn.daldenix.daldenix.app.utils.StatusBarUtils;
import cn.daldenix.daldenix.app.utils.ThemeColorUtils;
import cn.daldenix.daldenix.app.utils.ViewHelper;
import cn.daldenix.daldenix.dao.GreenDaoManager;
import cn.daldenix.daldenix.mvp.model.entity.AccountInfo;
import cn.daldenix.daldenix.mvp.model.entity.BindInfo;
import cn.daldenix.daldenix.mvp.model.entity.BustInfo;
import cn.daldenix.daldenix.mvp.model.entity.MeasueBoundariesInfo;
import cn.daldenix.daldenix.mvp.model.entity.User;
import cn.daldenix.daldenix.mvp.model.entity.WeightInfo;
import cn.daldenix.daldenix.mvp.model.response.RegisterOrLoginResponse;
import cn.daldenix.daldenix.mvp.model.response.UserOperatingResponse;
import cn.daldenix.daldenix.mvp.presenter.UserPresenter;
import cn.daldenix.daldenix.widget.DashLineView;
import cn.daldenix.daldenix.widget.RulerView;
import cn.galvilio.icdevicemanager.ICDeviceManagerSettingManager;
import cn.galvilio.icdevicemanager.model.data.ICRulerData;
import cn.galvilio.icdevicemanager.model.device.ICDevice;
import cn.galvilio.icdevicemanager.model.other.ICConstant;

import com.afollestad.materialdialogs.MaterialDialog;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.jess.arms.di.component.AppComponent;
import com.tencent.mars.xlog.Log;

import app.calc.BodyUnits;

import component.DaggerActivityComponent;

import bluetooth.ConnectStateListener;
import bluetooth.ConnectedDevice;
import bluetooth.ConnectionState;
import bluetooth.RulerUnitListener;
import bluetooth.ScaleDeviceManager;

import api.ActivityView;

import module.UserModule;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;

/**
 * Screen that reads the eight body girths from a connected ruler, one part after another, and
 * saves them as one BustInfo record. It listens for ruler readings and unit changes, and the
 * device manager calls back into onSettingResult with the result of each setting command.
 */
public class RulerMeasureActivity extends SuperActivity<UserPresenter> implements ActivityView, RulerUnitListener,
        ConnectStateListener, ICDeviceManagerSettingManager.ICSettingCallback {

    @BindView(R.id.body)
    AppCompatImageView body;
    @BindView(R.id.rulerView)
    RulerView rulerView;
    @BindView(R.id.btnNeck)
    AppCompatButton btnNeck;
    @BindView(R.id.neckLine)
    DashLineView neckLine;
    @BindView(R.id.btnShoulder)
    AppCompatButton btnShoulder;
    @BindView(R.id.shoulderLine)
    DashLineView shoulderLine;
    @BindView(R.id.btnArm)
    AppCompatButton btnArm;
    @BindView(R.id.armLine)
    DashLineView armLine;
    @BindView(R.id.btnChest)
    AppCompatButton btnChest;
    @BindView(R.id.chestLine)
    DashLineView chestLine;
    @BindView(R.id.btnWaist)
    AppCompatButton btnWaist;
    @BindView(R.id.waistLine)
    DashLineView waistLine;
    @BindView(R.id.btnHip)
    AppCompatButton btnHip;
    @BindView(R.id.hipLine)
    DashLineView hipLine;
    @BindView(R.id.btnShank)
    AppCompatButton btnShank;
    @BindView(R.id.thighLine)
    DashLineView thighLine;
    @BindView(R.id.btnLeg)
    AppCompatButton btnLeg;
    @BindView(R.id.legLine)
    DashLineView legLine;
    @BindView(R.id.tvNeck)
    AppCompatTextView tvNeck;
    @BindView(R.id.tvShoulder)
    AppCompatTextView tvShoulder;
    @BindView(R.id.tvArm)
    AppCompatTextView tvArm;
    @BindView(R.id.tvChest)
    AppCompatTextView tvChest;
    @BindView(R.id.tvWaist)
    AppCompatTextView tvWaist;
    @BindView(R.id.tvThigh)
    AppCompatTextView tvThigh;
    @BindView(R.id.tvHip)
    AppCompatTextView tvHip;
    @BindView(R.id.tvLeg)
    AppCompatTextView tvLeg;
    @BindView(R.id.ruler_unit)
    AppCompatTextView ruler_unit;
    @BindView(R.id.ruler_curse)
    AppCompatImageView ruleCurse;

    @BindView(R.id.confirmMeasureBoundaries)
    AppCompatButton confirmMeasureBoundaries;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.tool_right_tv)
    TextView toolRightTv;

    /**
     * The button, value label and dash line of the part being measured now; switchSelection
     * restyles them before pointing them at the next part.
     */
    private AppCompatButton selectedButton;
    private AppCompatTextView selectedText;
    private DashLineView selectedLine;
    private ViewPager viewPager;
    private LinearLayout indicatorLayout;
    private ImageView[] indicators;
    private ArrayList<View> pageViews;
    private ArrayList<MeasueBoundariesInfo> boundaryList;
    /**
     * Replaced in initData by the intent extra "value"; readings and unit changes from any other
     * device are ignored by comparing against it.
     */
    private String macAddress = "";                                  //秤MAC地址
    private List<AppCompatTextView> textViews;
    /**
     * Accumulates every part's reading. It is seeded from the latest saved record, so parts not
     * measured this time keep their previous values when saved.
     */
    private BustInfo bustInfo;
    /**
     * Set once a stable reading arrives after the last part; it makes onReceiveRulerData ignore
     * everything until onStop or onDestroy clears it.
     */
    private boolean measureDone;
    /**
     * Index of the part being measured, 0 = neck through 7 = calf, in the same order as names,
     * tips and both drawable arrays; onReceiveRulerData raises it after each stable reading.
     */
    private int bodyPartStep;
    private AccountInfo accountInfo;
    private User user;
    private float[] standardRange;
    private ICDeviceManagerSettingManager settingManager;
    /**
     * Large part pictures used by the help pages, indexed by pager position, so the order must
     * match the names and tips lists.
     */
    private int[] bigBackgroundIds = new int[]{
            R.drawable.big_neck_icon,
            R.drawable.big_shoulder_icon,
            R.drawable.big_arm_icon,
            R.drawable.big_chest_icon,
            R.drawable.big_waist_icon,
            R.drawable.big_hip_icon,
            R.drawable.big_thigh_icon,
            R.drawable.big_shank_icon
    };
    /**
     * Per-part selection backgrounds that are copied into boundaryList in the same part order.
     */
    private int[] backgroundIds = new int[]{
            R.drawable.neck_select_bg,
            R.drawable.shoulder_select_bg,
            R.drawable.arm_select_bg,
            R.drawable.chest_select_bg,
            R.drawable.waist_select_bg,
            R.drawable.hip_select_bg,
            R.drawable.thigh_select_bg,
            R.drawable.shank_select_bg
    };
    /**
     * Created lazily by showDialog and reused afterwards, so its window size is set only once.
     */
    private MaterialDialog dialog;
    private View dialogView;
    private String language;
    private int themeColor;
    /**
     * Four parallel lists filled in initData with one localized string per part, all in the
     * neck-to-calf order that the pager positions and step numbers use.
     */
    private List<String> shortNames;
    private List<String> names;
    private List<String> preparationTips;
    private List<String> methodTips;
    private String unitName;
    /**
     * Built from the MAC in initData only to address setting commands; onDestroy builds its own
     * local device for removal.
     */
    private ICDevice device;


    /**
     * Creates one dot per help page; call it after initPager so pageViews is filled, otherwise the
     * array is empty and no dots appear.
     */
    private void initIndicators() {
        indicators = new ImageView[pageViews.size()];
        for (int i = 0; i < pageViews.size(); i++) {
            ImageView imageView = new ImageView(this);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView.setPadding(10, 0, 10, 0);
            indicators[i] = imageView;
            // The first dot starts with the point drawable because page 0 is shown first;
            // setupPageListener later swaps every dot back to the plain indicator and marks the
            // current one only by tint.
            if (i == 0) {
                indicators[i].setImageDrawable(getResources().getDrawable(R.drawable.indicate_point));
            } else {
                indicators[i].setImageDrawable(getResources().getDrawable(R.drawable.indicator));

            }
            // 将指示条视图添加到布局中
            indicatorLayout.addView(indicators[i]);
        }
    }

    /**
     * The view argument is not used; the content always comes from dialogView, which was inflated
     * in initData.
     */
    private void showDialog(View view) {
        if (dialog == null) {
            dialog = new MaterialDialog(this, MaterialDialog.getDEFAULT_BEHAVIOR());
            dialog.setContentView(dialogView);
            // Window attributes are changed after show(), so the size is applied to a dialog
            // window that already exists.
            dialog.show();
            int h = ScreenUtils.getScreenHeight();
            int w = ScreenUtils.getScreenWidth();
            WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
            // Size is a fraction of the screen, for example a 1080 x 2340 screen gives 972 x 1521
            // pixels.
            lp.width = (int) (w * 0.9);//调整dialog宽度
            lp.height = (int) (h * 0.65);//调整dialog的高度
            dialog.getWindow().setAttributes(lp);
        } else {
            dialog.show();
        }
    }

    /**
     * Saves only if at least one girth is above zero; if every value is zero or below, it just
     * closes the screen.
     */
    private void saveMeasure() {
        if (bustInfo.getWaistline() > 0 || bustInfo.getHipline() > 0 || bustInfo.getCalfgirth() > 0
                || bustInfo.getThighgirth() > 0 || bustInfo.getShoudler() > 0 || bustInfo.getUpperarmgirth() > 0
                || bustInfo.getBust() > 0 || bustInfo.getNeckgirth() > 0) {
            // Looks for a binding between this account and the ruler's MAC to reuse its device id;
            // when the lookup returns null, the record's creation time is used as the id instead.
            List<BindInfo> bindInfos = GreenDaoManager.getBindInfosByUidMac(accountInfo.getUid(), macAddress);
            // Measured time is stored in whole seconds, for example 1700000000123 ms becomes
            // 1700000000.
            bustInfo.setMeasured_time(System.currentTimeMillis() / 1000);
            if (bindInfos != null) {
                bustInfo.setDevice_id(bindInfos.get(0).getDevice_id());
            } else {
                bustInfo.setDevice_id(String.valueOf(bustInfo.getCreateTime()));
            }
            bustInfo.setUnit(0);
            bustInfo.setUid(accountInfo.getUid());
            bustInfo.setSuid(accountInfo.getActive_suid());
            // Each save gets a fresh id, the MD5 of a random UUID, so saving twice makes two
            // distinct records.
            bustInfo.setData_id(CryptoUtils.md5(UUID.randomUUID().toString()));
            bustInfo.setSynchronize(1);
            // The record is written locally first and then uploaded; finish() is not called on
            // this path and waits for onUserOperatingSuccess with flag -1.
            GreenDaoManager.saveBust(bustInfo);
            mPresenter.uploadBustData(bustInfo);
            return;
        }
        finish();
    }

    private void setupPageListener() {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // 恢复所有指示条的默认样式
                for (int i = 0; i < indicators.length; i++) {
                    indicators[i].setImageDrawable(getResources().getDrawable(R.drawable.indicator));
                    // 设置选中的指示条样式
                    if (position == i) {
                        indicators[i].setColorFilter(themeColor);
                    } else {
                        indicators[i].setColorFilter(getResources().getColor(R.color.gray));
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {
            }
        });
    }

    /**
     * State 0 shows an unselected outlined button with its value and line hidden, 1 is the current
     * part in the theme color, and 2 is a measured part in gray. Any other value, such as the -1
     * passed from onReceiveRulerData, changes nothing.
     */
    private void updateButtonState(int state, AppCompatButton button, AppCompatTextView text, DashLineView line) {
        switch (state) {
            case 0:
                // 默认
                text.setVisibility(View.INVISIBLE);
                line.setVisibility(View.INVISIBLE);
                button.setTextColor(Color.GRAY);
                button.setBackgroundDrawable(
                        ThemeColorUtils.createBorderedRoundRectDrawable(Color.WHITE, SizeUtils.dp2px(1), themeColor, SizeUtils.dp2px(5)
                        ));

                break;
            case 1:
                // 当前选中
                text.setVisibility(View.VISIBLE);
                line.setVisibility(View.VISIBLE);
                button.setTextColor(Color.WHITE);
                line.setLineColor(themeColor);
                text.setTextColor(themeColor);
                button.setBackgroundDrawable(
                        ThemeColorUtils.createBorderedRoundRectDrawable(themeColor, SizeUtils.dp2px(1), themeColor, SizeUtils.dp2px(5)
                        ));
                break;
            case 2:
                // 已经读取过数据，标记为已测量
                text.setVisibility(View.VISIBLE);
                line.setVisibility(View.VISIBLE);
                line.setLineColor(Color.GRAY);
                // Only state 2 sets the selected flag, and switchSelection reads that flag later
                // to keep a measured part gray when focus moves away.
                button.setSelected(true);
                button.setTextColor(Color.WHITE);
                text.setTextColor(Color.GRAY);
                button.setBackgroundDrawable(
                        ThemeColorUtils.createBorderedRoundRectDrawable(Color.GRAY, SizeUtils.dp2px(1), Color.GRAY, SizeUtils.dp2px(5)
                        ));
                break;

        }
    }

    /**
     * Rewrites every part label from bustInfo in the account's ruler unit and skips the label
     * passed in, so a label that was just chosen keeps its text; null refreshes them all.
     */
    private void refreshValues(AppCompatTextView appCompatTextView) {
        for (AppCompatTextView textView : textViews) {
            if (appCompatTextView != null && textView == appCompatTextView) {
                continue;
            }
            switch (textView.getId()) {
                case R.id.tv_neck:
                    // Stored girths are divided by 100 before display, for example a stored 3650
                    // shows as 36.5 in cm mode, while a non-zero ruler unit passes the same value
                    // through cmToInches.
                    if (accountInfo.getRuler_unit() == 0) {
                        textView.setText(String.valueOf(BodyUnits.roundOneDecimal(bustInfo.getNeckgirth() / 100.0)));
                    } else {
                        textView.setText(String.valueOf(BodyUnits.cmToInches(bustInfo.getNeckgirth() / 100.0)));
                    }
                    break;
                case R.id.tv_shoulder:
                    if (accountInfo.getRuler_unit() == 0) {
                        textView.setText(String.valueOf(BodyUnits.roundOneDecimal(bustInfo.getShoudler() / 100.0)));
                    } else {
                        textView.setText(String.valueOf(BodyUnits.cmToInches(bustInfo.getShoudler() / 100.0)));
                    }
                    break;
                case R.id.tv_arm:
                    if (accountInfo.getRuler_unit() == 0) {
                        textView.setText(String.valueOf(BodyUnits.roundOneDecimal(bustInfo.getUpperarmgirth() / 100.0)));
                    } else {
                        textView.setText(String.valueOf(BodyUnits.cmToInches(bustInfo.getUpperarmgirth() / 100.0)));
                    }
                    break;
                case R.id.tv_chest:
                    if (accountInfo.getRuler_unit() == 0) {
                        textView.setText(String.valueOf(BodyUnits.roundOneDecimal(bustInfo.getBust() / 100.0)));
                    } else {
                        textView.setText(String.valueOf(BodyUnits.cmToInches(bustInfo.getBust() / 100.0)));
                    }
                    break;
                case R.id.tv_waist:
                    if (accountInfo.getRuler_unit() == 0) {
                        textView.setText(String.valueOf(BodyUnits.roundOneDecimal(bustInfo.getWaistline() / 100.0)));
                    } else {
                        textView.setText(String.valueOf(BodyUnits.cmToInches(bustInfo.getWaistline() / 100.0)));
                    }
                    break;
                case R.id.tv_hip:
                    if (accountInfo.getRuler_unit() == 0) {
                        textView.setText(String.valueOf(BodyUnits.roundOneDecimal(bustInfo.getHipline() / 100.0)));
                    } else {
                        textView.setText(String.valueOf(BodyUnits.cmToInches(bustInfo.getHipline() / 100.0)));
                    }
                    break;
                case R.id.tv_thigh:
                    if (accountInfo.getRuler_unit() == 0) {
                        textView.setText(String.valueOf(BodyUnits.roundOneDecimal(bustInfo.getThighgirth() / 100.0)));
                    } else {
                        textView.setText(String.valueOf(BodyUnits.cmToInches(bustInfo.getThighgirth() / 100.0)));
                    }
                    break;
                case R.id.tv_leg:
                    if (accountInfo.getRuler_unit() == 0) {
                        textView.setText(String.valueOf(BodyUnits.roundOneDecimal(bustInfo.getCalfgirth() / 100.0)));
                    } else {
                        textView.setText(String.valueOf(BodyUnits.cmToInches(bustInfo.getCalfgirth() / 100.0)));
                    }
                    break;
            }
        }

    }

    /**
     * Restyles the part losing focus and then makes the given views current. A part already
     * measured stays in state 2; otherwise the state argument is applied, so -1 leaves it styled
     * as it was and 0 resets it to unselected.
     */
    private void switchSelection(int state, AppCompatButton button, AppCompatTextView text, DashLineView line) {
        if (selectedButton.isSelected()) {
            updateButtonState(2, selectedButton, selectedText, selectedLine);
        } else {
            updateButtonState(state, selectedButton, selectedText, selectedLine);
        }
        selectedButton = button;
        selectedText = text;
        selectedLine = line;
    }

    /**
     * Builds exactly eight help pages, one per part; their positions index names, preparationTips,
     * methodTips and bigBackgroundIds, so all of these must keep eight entries in the same order.
     */
    private void initPager() {
        LayoutInflater inflater = getLayoutInflater();
        pageViews = new ArrayList<View>();
        // 创建8个帮助页面
        for (int i = 0; i < 8; i++) {
            View view = inflater.inflate(R.layout.item_help, null);
            pageViews.add(view);
        }
        PagerAdapter pageAdapter = new PagerAdapter() {
            @Override
            public boolean isViewFromObject(View arg0, Object arg1) {
                // Pages are the cached views themselves, so a page matches its key by identity.
                return arg0 == arg1;
            }

            @Override
            public int getCount() {
                return pageViews.size();
            }

            @Override
            public void destroyItem(ViewGroup container, int position,
                                    Object object) {

                // The cached view is only detached here and kept in pageViews, ready to be added
                // again when the page comes back.
                container.removeView(pageViews.get(position));

            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {

                // The cached view is filled with its part's texts and picture each time it is
                // instantiated, then attached to the container and returned as its own key.
                View curView = pageViews.get(position);

                // 获取view的控件实例
                AppCompatTextView nameTv = (AppCompatTextView) curView
                        .findViewById(R.id.nameTv);
                AppCompatImageView bodyImageView = (AppCompatImageView) curView
                        .findViewById(R.id.bodyImage);
                AppCompatTextView prepareTv = (AppCompatTextView) curView
                        .findViewById(R.id.prepareTv);

                AppCompatTextView methodTv = (AppCompatTextView) curView
                        .findViewById(R.id.methodTv);
                AppCompatTextView tip5Tv = (AppCompatTextView) curView
                        .findViewById(R.id.tip5Tv);
                AppCompatTextView tip3Tv = (AppCompatTextView) curView
                        .findViewById(R.id.tip3Tv);
                AppCompatTextView tip1Tv = (AppCompatTextView) curView
                        .findViewById(R.id.tip1Tv);

                ThemeColorUtils.setTextViewsColorWithContext(SpHelper.getThemeColor(), RulerMeasureActivity.this, tip5Tv, tip3Tv, tip1Tv);
                bodyImageView.setColorFilter(themeColor);
                nameTv.setText(names.get(position));
                bodyImageView.setImageResource(bigBackgroundIds[position]);
                prepareTv.setText(preparationTips.get(position));
                methodTv.setText(methodTips.get(position));

                container.addView(pageViews.get(position));
                // The three tip lines use the same strings on every page, whatever part the page
                // shows.
                tip1Tv.setText(ViewHelper.getStringByName("neck_measure_help_tip1", RulerMeasureActivity.this, R.string.neck_measure_help_tip1));
                tip3Tv.setText(ViewHelper.getStringByName("neck_measure_help_tip3", RulerMeasureActivity.this, R.string.neck_measure_help_tip3));
                tip5Tv.setText(ViewHelper.getStringByName("neck_measure_help_tip5", RulerMeasureActivity.this, R.string.neck_measure_help_tip5));

                return pageViews.get(position);

            }

        };

        viewPager.setAdapter(pageAdapter);

    }

    @Override
    public void setupActivityComponent(@NonNull AppComponent appComponent) {
        // Injects the presenter through the user module, which gets this activity as its view;
        // mPresenter is used in saveMeasure and in the unit change handler.
        DaggerActivityComponent
                .builder()
                .appComponent(appComponent)
                .userModule(new UserModule(this))
                .build()
                .injectRulerMeasureActivity(this);
    }


    @Override
    public int initView(@Nullable Bundle savedInstanceState) {
        // Returns the layout id for the base class to inflate; the views bound with BindView are
        // available from initData onward.
        return R.layout.activity_ruler_measure;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        themeColor = SpHelper.getThemeColor();
        ruler_unit.setTextColor(themeColor);
        ruleCurse.setColorFilter(themeColor);
        rulerView.setLargeScaleColor(themeColor);
        // The label order here does not matter, since refreshValues picks each label's value by
        // its view id.
        textViews = new ArrayList<>();
        textViews.add(tvNeck);
        textViews.add(tvShoulder);
        textViews.add(tvChest);
        textViews.add(tvArm);
        textViews.add(tvWaist);
        textViews.add(tvHip);
        textViews.add(tvThigh);
        textViews.add(tvLeg);
        shortNames = new ArrayList<>();
        names = new ArrayList<>();
        preparationTips = new ArrayList<>();
        methodTips = new ArrayList<>();
        shortNames.add(ViewHelper.getStringByName("neck_short", this, R.string.neck_short));
        shortNames.add(ViewHelper.getStringByName("shoulder_short", this, R.string.shoulder_short));
        shortNames.add(ViewHelper.getStringByName("upper_arm_short", this, R.string.upper_arm_short));
        shortNames.add(ViewHelper.getStringByName("bust_short", this, R.string.bust_short));
        shortNames.add(ViewHelper.getStringByName("waist_short", this, R.string.waist_short));
        shortNames.add(ViewHelper.getStringByName("hipline_short", this, R.string.hipline_short));
        shortNames.add(ViewHelper.getStringByName("thigh_short", this, R.string.thigh_short));
        shortNames.add(ViewHelper.getStringByName("shank_short", this, R.string.shank_short));
        names.add(ViewHelper.getStringByName("neck", this, R.string.neck));
        names.add(ViewHelper.getStringByName("shoulder", this, R.string.shoulder));
        names.add(ViewHelper.getStringByName("upper_arm", this, R.string.upper_arm));
        names.add(ViewHelper.getStringByName("bust", this, R.string.bust));
        names.add(ViewHelper.getStringByName("waistline", this, R.string.waistline));
        names.add(ViewHelper.getStringByName("hipline", this, R.string.hipline));
        names.add(ViewHelper.getStringByName("thigh", this, R.string.thigh));
        names.add(ViewHelper.getStringByName("shank", this, R.string.shank));
        preparationTips.add(ViewHelper.getStringByName("neck_measure_preparation_tips", this, R.string.neck_measure_preparation_tips));
        preparationTips.add(ViewHelper.getStringByName("shoulder_measure_preparation_tips", this, R.string.shoulder_measure_preparation_tips));
        preparationTips.add(ViewHelper.getStringByName("arm_measure_preparation_tips", this, R.string.arm_measure_preparation_tips));
        preparationTips.add(ViewHelper.getStringByName("chest_measure_preparation_tips", this, R.string.chest_measure_preparation_tips));
        preparationTips.add(ViewHelper.getStringByName("waist_measure_preparation_tips", this, R.string.waist_measure_preparation_tips));
        preparationTips.add(ViewHelper.getStringByName("hip_measure_preparation_tips", this, R.string.hip_measure_preparation_tips));
        preparationTips.add(ViewHelper.getStringByName("thigh_measure_preparation_tips", this, R.string.thigh_measure_preparation_tips));
        preparationTips.add(ViewHelper.getStringByName("leg_measure_preparation_tips", this, R.string.leg_measure_preparation_tips));
        methodTips.add(ViewHelper.getStringByName("neck_measure_method_tips", this, R.string.neck_measure_method_tips));
        methodTips.add(ViewHelper.getStringByName("shoulder_measure_method_tips", this, R.string.shoulder_measure_method_tips));
        methodTips.add(ViewHelper.getStringByName("arm_measure_method_tips", this, R.string.arm_measure_method_tips));
        methodTips.add(ViewHelper.getStringByName("chest_measure_method_tips", this, R.string.chest_measure_method_tips));
        methodTips.add(ViewHelper.getStringByName("waist_measure_method_tips", this, R.string.waist_measure_method_tips));
        methodTips.add(ViewHelper.getStringByName("hip_measure_method_tips", this, R.string.hip_measure_method_tips));
        methodTips.add(ViewHelper.getStringByName("thigh_measure_method_tips", this, R.string.thigh_measure_method_tips));
        methodTips.add(ViewHelper.getStringByName("leg_measure_method_tips", this, R.string.leg_measure_method_tips));
        // Tints all eight value labels with the stored theme color; updateButtonState changes
        // their color again as parts are selected or measured.
        ThemeColorUtils.setTextViewsColorWithContext(SpHelper.getThemeColor(), this, tvNeck, tvShoulder, tvChest, tvArm, tvWaist, tvHip, tvThigh, tvLeg);
        confirmMeasureBoundaries.setBackgroundDrawable(ThemeColorUtils.createRoundRectDrawable(themeColor, SizeUtils.dp2px(25)));
        confirmMeasureBoundaries.setText(ViewHelper.getStringByName("save", this, R.string.save));
        btnNeck.setText(ViewHelper.getStringByName("neck_short", this, R.string.neck_short));
        btnShoulder.setText(ViewHelper.getStringByName("shoulder_short", this, R.string.shoulder_short));
        btnArm.setText(ViewHelper.getStringByName("upper_arm_short", this, R.string.upper_arm_short));
        btnChest.setText(ViewHelper.getStringByName("bust_short", this, R.string.bust_short));
        btnWaist.setText(ViewHelper.getStringByName("waist_short", this, R.string.waist_short));
        btnHip.setText(ViewHelper.getStringByName("hipline_short", this, R.string.hipline_short));
        // The thigh button is bound to btnShank and shows the thigh short name, matching the step
        // 6 handling that stores thigh girth through btnShank.
        btnShank.setText(ViewHelper.getStringByName("thigh_short", this, R.string.thigh_short));
        btnLeg.setText(ViewHelper.getStringByName("shank_short", this, R.string.shank_short));

        // Consumes every touch so the user cannot drag the ruler scale; it only moves through
        // scrollToValue when readings or unit changes arrive.
        rulerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // 直接拦截事件，阻止界面滚动
                return true;
            }
        });
        // Neck is highlighted and made current by hand because bodyPartStep starts at 0, the neck
        // step.
        updateButtonState(1, btnNeck, tvNeck, neckLine);
        selectedButton = btnNeck;
        selectedText = tvNeck;
        selectedLine = neckLine;
        macAddress = getIntent().getStringExtra("value");
        Log.i(TAG, "initData MAC:" + macAddress);
        device = new ICDevice();
        device.setMac(macAddress);
        //创建一个测量容器
        bustInfo = new BustInfo();

        // Listeners are registered before the account checks below, so they are in place even when
        // initData returns early; onDestroy removes both.
        ScaleDeviceManager.getInstance().addConnectionListener(this);
        ScaleDeviceManager.getInstance().addRulerListener(this);
        dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_boundaries, null);
        viewPager = (ViewPager) dialogView.findViewById(R.id.viewPager);
        toolbarTitle.setText(ViewHelper.getStringByName("measure_boundaries", this, R.string.measure_boundaries));

        indicatorLayout = dialogView.findViewById(R.id.indicatorContainer);
        // The pager must exist before initIndicators, which sizes the dots from pageViews, and
        // setupPageListener needs the indicators array.
        initPager();
        initIndicators();
        setupPageListener();
        accountInfo = AccountHelper.loadAccount();
        // Without an account, an event with code 63 is posted and the rest of setup is skipped,
        // leaving language and settingManager null; onReceiveRulerData checks for that and drops
        // readings.
        if (accountInfo == null) {
            EventBus.getDefault().post(new WeightListItem(63, -1L));
            return;
        }
        BustInfo latest = GreenDaoManager.getLatestBust(accountInfo.getUid(), accountInfo.getActive_suid());
        // Copies all eight girths from the newest saved record for this account and sub-user, so
        // saving after measuring only some parts keeps the other previous values.
        if (latest != null) {
            bustInfo.setShoudler(latest.getShoudler());
            bustInfo.setNeckgirth(latest.getNeckgirth());
            bustInfo.setCalfgirth(latest.getCalfgirth());
            bustInfo.setThighgirth(latest.getThighgirth());
            bustInfo.setWaistline(latest.getWaistline());
            bustInfo.setHipline(latest.getHipline());
            bustInfo.setBust(latest.getBust());
            bustInfo.setUpperarmgirth(latest.getUpperarmgirth());
        }
        user = GreenDaoManager.getUser(accountInfo.getUid(), accountInfo.getActive_suid());
        if (user == null) {
            EventBus.getDefault().post(new WeightListItem(63, -1L));
            return;
        }
        // Sex 0 shows the male figure and any other value the female one.
        if (user.getSex() == 0) {
            body.setImageResource(R.drawable.body_man);
        } else {
            body.setImageResource(R.drawable.body_woman);

        }
        standardRange = BodyUnits.getTissueRatios(user.getSex(), user.getHeight());
        ICConstant.ICRulerUnit unit = ICConstant.ICRulerUnit.ICRulerUnitCM;
        settingManager = ScaleDeviceManager.getInstance().getDeviceManager().getSettingManager();
        language = SpHelper.getLanguage();

        // Ruler unit 0 means centimeters; any other value selects inches, both for the label
        // suffix and for the unit sent to the ruler.
        if (accountInfo.getRuler_unit() == 0) {
            unitName = "cm";
        } else {
            unitName = "inch";
            unit = ICConstant.ICRulerUnit.ICRulerUnitInch;
        }
        // 通知围尺切换单位
        settingManager.setRulerUnit(device, unit, this);

        StatusBarUtils.setStatusBarColor(this, Color.WHITE);  // 参数1是Activity对象，参数2是颜色
        toolRightTv.setText(ViewHelper.getStringByName("help", this, R.string.help));
        toolRightTv.setOnClickListener(v -> showDialog(v));
        toolRightTv.setVisibility(View.VISIBLE);
        boundaryList = new ArrayList<>();
        // Builds one boundary entry per short name using the same index into both drawable arrays;
        // only the first entry is marked chosen, which matches the neck step set above.
        for (int x = 0; x < shortNames.size(); x++) {
            MeasueBoundariesInfo item = new MeasueBoundariesInfo();
            if (x == 0) {
                item.setChoose(true);
                bodyPartStep = 0;
            }
            item.setName(shortNames.get(x));
            item.setBackgroupId(backgroundIds[x]);
            item.setBigBackgroupId(bigBackgroundIds[x]);
            boundaryList.add(item);
        }


    }

    @Override
    public void launchActivity(@NonNull Intent intent) {

    }

    @Override
    public void killMyself() {

    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public void hideLoading() {
        setLoadingComplete();
    }

    @Override
    public void showLoading() {
        setLoading();
    }

    @Override
    public void showMessage(@NonNull String message) {

    }

    @Override
    public void onLoginSuccess(RegisterOrLoginResponse response) {

    }


    /**
     * Detaches the ruler by MAC when one was given, removes both listeners, and then sends the
     * account's current unit back to the ruler with no callback, because the activity is going
     * away.
     */
    @Override
    protected void onDestroy() {
        ArrayList<ICDevice> devices = new ArrayList<>();
        ICDevice device = new ICDevice();
        if (macAddress != null) {
            device.setMac(macAddress);
            devices.add(device);
        }
        ScaleDeviceManager.getInstance().removeDevices2(devices);
        ScaleDeviceManager.getInstance().removeConnectionListener(this);
        ScaleDeviceManager.getInstance().removeRulerListener(this);
        if (settingManager != null) {
            ICConstant.ICRulerUnit unit = ICConstant.ICRulerUnit.ICRulerUnitCM;
            if (accountInfo.getRuler_unit() == 1) {
                unit = ICConstant.ICRulerUnit.ICRulerUnitInch;
            }
            settingManager.setRulerUnit(this.device, unit, null);
            settingManager = null;
        }

        // Clearing measureDone and bustInfo leaves nothing from this session for a later callback
        // to use.
        measureDone = false;
        bustInfo = null;
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Clearing the flag lets readings be taken again after the screen comes back, even if the
        // last part was already finished.
        measureDone = false;
    }

    @Override
    public void onSettingResult(ICConstant.ICSettingCallBackCode code) {
        LogUtils.e(code.toString());
    }

    @Override
    public void onReceiveRulerUnitChanged(ICDevice device, ICConstant.ICRulerUnit unit) {
        Log.e(TAG, "收到围度单位-->" + device.getMac() + " ->" + unit);
        if (!macAddress.equals(device.getMac())) {
            return;
        }
        if (bodyPartStep < 7) {
            if (unit == ICConstant.ICRulerUnit.ICRulerUnitCM && accountInfo.getRuler_unit() != 0) {
                unitName = "cm";
                // The new unit is stored on the account and saved, the displayed value and every
                // part label are redrawn, and the presenter is asked to sync the weight and ruler
                // units.
                accountInfo.setRuler_unit(0);
                double display = RoundUtils.round1(rulerView.currentValue * 0.3937008D);
                ruler_unit.setText(String.valueOf(display).concat(unitName));
                GreenDaoManager.saveAccount(accountInfo);
                rulerView.scrollToValue((float) display);
                refreshValues(null);
                mPresenter.setUnit(accountInfo.getWeight_unit(),
                        accountInfo.getRuler_unit(), 0, false);
            } else if (unit == ICConstant.ICRulerUnit.ICRulerUnitInch && accountInfo.getRuler_unit() != 1) {
                accountInfo.setRuler_unit(1);
                unitName = "inch";
                GreenDaoManager.saveAccount(accountInfo);
                double display = RoundUtils.round1(rulerView.currentValue * 2.54D);
                rulerView.scrollToValue((float) display);
                ruler_unit.setText(String.valueOf(display).concat(unitName));
                refreshValues(null);
                mPresenter.setUnit(accountInfo.getWeight_unit(),
                        accountInfo.getRuler_unit(), 0, false);
            }
        }
    }


    @Override
    public void onReceiveRulerHistoryData(ICDevice device, ICRulerData iCRulerData) {
    }


    @Override
    public void onReceiveRulerMeasureModeChanged(ICDevice device, ICConstant.ICRulerMeasureMode mode) {
    }

    @Override
    public void onDeviceConnectionChanged(ConnectedDevice device, ConnectionState state) {
    }

    @Override
    public void onReceiveRulerData(ICDevice device, ICRulerData rulerData) {
        if (measureDone) {
            return;
        }
        // Matching uses contains on the stored MAC string instead of equality, unlike the unit
        // handler.
        if (!macAddress.contains(device.getMac())) {
            return;
        }
        // Both values are set in initData only when an account was found, so readings that arrive
        // without them are dropped.
        if (accountInfo == null || language == null) {
            return;
        }
        double distance;
        // Shows centimeters when the account unit is 0 or the language is ko or ja, whatever the
        // inch setting. The reading is rounded half up to one decimal, for example 36.46 becomes
        // 36.5.
        if (accountInfo.getRuler_unit() == 0 || language.equals("ko") || language.equals("ja")) {
            // 厘米读数，保留一位小数
            distance = new BigDecimal(rulerData.distanceCm).setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
            ruler_unit.setText(String.valueOf(distance)
                            .concat(" ").concat(unitName)
            );
            selectedText.setText(String.valueOf(distance));
        } else {
            // 英寸读数，按设备给出的英寸精度保留小数（至少一位）
            int fbit = rulerData.precisionIn > 0 ? rulerData.precisionIn : 1;
            distance = new BigDecimal(rulerData.distanceIn).setScale(fbit, BigDecimal.ROUND_HALF_UP).doubleValue();
            selectedText.setText(String.valueOf(distance));
            ruler_unit.setText(
                    String.valueOf(distance).concat(" ").concat(unitName)
            );

        }
        // The scale moves with every reading, stable or not; only a stabilized reading is stored
        // and moves on to the next part.
        rulerView.scrollToValue((float) distance);

        // 读数稳定后记录当前部位并切换到下一个部位
        if (rulerData.stabilized) {
            bustInfo.setMeasure_mode(rulerData.mode.getValue());
            bustInfo.setPrecision_cm(rulerData.precisionCm);
            bustInfo.setPrecision_in(rulerData.precisionIn);
            // A stable reading after step 7 has no part left to fill, so measuring ends and later
            // readings are ignored.
            if (bodyPartStep > 7) {
                measureDone = true;
                return;
            }
            // The step number is turned into a ruler part type before it is raised, so the command
            // below sends the type for the part just read.
            rulerData.partsType = ICConstant.ICRulerBodyPartsType.valueOf(bodyPartStep);
            switch (bodyPartStep) {
                case 0:
                    // The raw distance from the device is stored unchanged; refreshValues divides
                    // stored values by 100 when it shows them.
                    bustInfo.setNeckgirth(rulerData.distance);
                    updateButtonState(2, btnNeck, tvNeck, neckLine);
                    // Passing -1 keeps the neck button as state 2 already set, because
                    // switchSelection sees its selected flag; it then only moves the current
                    // views.
                    switchSelection(-1, btnShoulder, tvShoulder, shoulderLine);
                    updateButtonState(1, btnShoulder, tvShoulder, shoulderLine);
                    break;
                case 1:
                    bustInfo.setShoudler(rulerData.distance);
                    updateButtonState(2, btnShoulder, tvShoulder, shoulderLine);
                    updateButtonState(1, btnArm, tvArm, armLine);
                    switchSelection(-1, btnArm, tvArm, armLine);
                    break;
                case 2:
                    bustInfo.setUpperarmgirth(rulerData.distance);
                    updateButtonState(2, btnArm, tvArm, armLine);
                    updateButtonState(1, btnChest, tvChest, chestLine);
                    switchSelection(-1, btnChest, tvChest, chestLine);
                    break;
                case 3:
                    bustInfo.setBust(rulerData.distance);
                    updateButtonState(2, btnChest, tvChest, chestLine);
                    updateButtonState(1, btnWaist, tvWaist, waistLine);
                    switchSelection(-1, btnWaist, tvWaist, waistLine);
                    break;
                case 4:
                    bustInfo.setWaistline(rulerData.distance);
                    updateButtonState(2, btnWaist, tvWaist, waistLine);
                    updateButtonState(1, btnHip, tvHip, hipLine);
                    switchSelection(-1, btnHip, tvHip, hipLine);
                    break;
                case 5:
                    bustInfo.setHipline(rulerData.distance);
                    updateButtonState(2, btnHip, tvHip, hipLine);
                    updateButtonState(1, btnShank, tvThigh, thighLine);
                    switchSelection(-1, btnShank, tvThigh, thighLine);
                    break;
                case 6:
                    bustInfo.setThighgirth(rulerData.distance);
                    updateButtonState(2, btnShank, tvThigh, thighLine);
                    updateButtonState(1, btnLeg, tvLeg, legLine);
                    switchSelection(-1, btnLeg, tvLeg, legLine);

                    break;
                case 7:
                    bustInfo.setCalfgirth(rulerData.distance);
                    updateButtonState(2, btnLeg, tvLeg, legLine);
                    switchSelection(-1, btnLeg, tvLeg, legLine);

                    break;

            }
            // After step 7 the value becomes 8, so the next stable reading hits the guard above
            // and sets measureDone.
            bodyPartStep++;
            if (settingManager == null) {
                settingManager = ScaleDeviceManager.getInstance().getDeviceManager().getSettingManager();
            }
            // If no part type matched the step, shoulder is sent instead so the command always
            // carries a type.
            if (rulerData.partsType == null) {
                rulerData.partsType = ICConstant.ICRulerBodyPartsType.ICRulerPartsTypeShoulder;
            }
            settingManager.setRulerBodyPartsType(device, rulerData.partsType, this);

        }


    }


    @Override
    public void onWeightSuccess(WeightInfo measure, int flag) {
    }


    /**
     * Each part button jumps straight to its step, redraws the other labels, restyles the old part
     * and highlights the new one; tapping the part that is already current does nothing.
     */
    @OnClick({R.id.btnNeck, R.id.btnShoulder, R.id.btnArm, R.id.btnChest, R.id.btnWaist, R.id.btnHip, R.id.btnShank, R.id.btnLeg,
            R.id.confirmMeasureBoundaries})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_neck://颈围
                if (bodyPartStep == 0) {
                    return;
                }
                bodyPartStep = 0;
                refreshValues(tvNeck);
                switchSelection(0, btnNeck, tvNeck, neckLine);
                updateButtonState(1, btnNeck, tvNeck, neckLine);
                break;
            case R.id.btn_shoulder://肩宽
                if (bodyPartStep == 1) {
                    return;
                }
                bodyPartStep = 1;
                refreshValues(tvShoulder);
                switchSelection(0, btnShoulder, tvShoulder, shoulderLine);
                updateButtonState(1, btnShoulder, tvShoulder, shoulderLine);
                break;
            case R.id.btn_arm://大臂围
                if (bodyPartStep == 2) {
                    return;
                }
                // This case refreshes labels before changing the step, but refreshValues does not
                // read bodyPartStep, so the order makes no difference.
                refreshValues(tvArm);
                bodyPartStep = 2;
                switchSelection(0, btnArm, tvArm, armLine);
                updateButtonState(1, btnArm, tvArm, armLine);
                break;
            case R.id.btn_chest://胸围
                if (bodyPartStep == 3) {
                    return;
                }
                bodyPartStep = 3;
                refreshValues(tvChest);
                switchSelection(0, btnChest, tvChest, chestLine);
                updateButtonState(1, btnChest, tvChest, chestLine);
                break;
            case R.id.btn_waist://腰围
                if (bodyPartStep == 4) {
                    return;
                }
                bodyPartStep = 4;
                refreshValues(tvWaist);
                switchSelection(0, btnWaist, tvWaist, waistLine);
                updateButtonState(1, btnWaist, tvWaist, waistLine);
                break;
            case R.id.btn_hip://臀围
                if (bodyPartStep == 5) {
                    return;
                }
                bodyPartStep = 5;
                refreshValues(tvHip);
                switchSelection(0, btnHip, tvHip, hipLine);
                updateButtonState(1, btnHip, tvHip, hipLine);
                break;
            case R.id.btn_shank://大腿围
                if (bodyPartStep == 6) {
                    return;
                }
                bodyPartStep = 6;
                refreshValues(tvThigh);
                switchSelection(0, btnShank, tvThigh, thighLine);
                updateButtonState(1, btnShank, tvThigh, thighLine);
                break;
            case R.id.btn_leg://小腿围
                if (bodyPartStep == 7) {
                    return;
                }
                bodyPartStep = 7;
                refreshValues(tvLeg);
                switchSelection(0, btnLeg, tvLeg, legLine);
                updateButtonState(1, btnLeg, tvLeg, legLine);

                break;
            case R.id.confirm_measure_boundaries:
                // Saving may upload and then wait for the presenter, or close right away when no
                // girth is above zero.
                saveMeasure();
                break;

        }
    }

    @Override
    public void onUserOperatingSuccess(UserOperatingResponse userResponse, int flag) {
        // Flag -1 is the only result handled here; it shows the saved toast and closes the screen,
        // ending the save begun in saveMeasure.
        if (flag == -1) {
            ToastUtils.showShort(ViewHelper.getStringByName("save_success", this, R.string.save_success));
            finish();


        }
    }

}
