/*
 * Shows a home-screen card with the current weight, a left/right balance bar and measuring
 * animations, driven by the measure step of an ICHomeCardInfo passed to setData. Construction
 * inflates the layout, binds the views and loads the clock animation and tip text once; setData
 * then hides the card for some electrode/measuring combinations or refreshes tip, balance and
 * weight, and finally picks an animation by step. Steps 11 and 13 start the rotating ball or the
 * frame animation, and steps 17 to 19 stop both and restore the weight texts. The animator fields
 * persist between calls so repeated updates do not restart a running animation.
 */
package cn.daldenix.daldenix.widget.home;

import advice.FontManager;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.calc.BodyUnits;
import app.calc.WeightFormatter;
import app.ui.HintPopup;

import cn.daldenix.daldenix.R;
import cn.daldenix.daldenix.app.utils.RoundUtils;
import cn.daldenix.daldenix.app.utils.SpHelper;
import cn.daldenix.daldenix.app.utils.ThemeColorUtils;
import cn.daldenix.daldenix.app.utils.ViewHelper;
import cn.daldenix.daldenix.mvp.model.entity.AccountInfo;
import cn.daldenix.daldenix.mvp.model.entity.Balance;
import cn.daldenix.daldenix.mvp.model.entity.ElectrodeInfo;
import cn.daldenix.daldenix.mvp.model.entity.ICHomeCardInfo;
import cn.daldenix.daldenix.mvp.model.entity.WeightInfo;
import cn.daldenix.daldenix.widget.share.ICMBalanceBarView;

import com.blankj.utilcode.util.SizeUtils;

public class ICHomeCardEle4 extends FrameLayout {
    @BindView(R.id.center_view)
    View center_view;

    @BindView(R.id.heart_measuring_bg)
    AppCompatImageView heartMeasuringBg;


    @BindView(R.id.iv_main_clock)
    AppCompatImageView mMainClock;

    @BindView(R.id.tips_measuring)
    AppCompatTextView mTipsMeasuring;

    @BindView(R.id.white_ball)
    AppCompatImageView whiteBall;

    @BindView(R.id.tv_clock_measuring_weight)
    AppCompatTextView tvClockMeasuringWeight;
    @BindView(R.id.tv_clock_measuring_weight_shadow)
    AppCompatTextView tvClockMeasuringWeightShadow;
    @BindView(R.id.tv_clock_measuring_weight_unit)
    AppCompatTextView tvClockMeasuringWeightUnit;
    @BindView(R.id.tv_clock_measuring_weight_unit_shadow)
    AppCompatTextView tvClockMeasuringWeightUnitShadow;
    @BindView(R.id.rl_clock_measuring_weight)
    RelativeLayout rlClockMeasuringWeight;
    @BindView(R.id.vBalanceBar)
    ICMBalanceBarView vBalanceBar;
    @BindView(R.id.iv_notice_balance)
    AppCompatImageView ivNoticeBalance;
    @BindView(R.id.root_balance)
    LinearLayoutCompat rootBalance;
    @BindView(R.id.tv_kg_wt_bfa)
    AppCompatTextView tvKoWtBfa;

    @BindView(R.id.view_root)
    LinearLayoutCompat viewRoot;

    /**
     * Set on each setData call; isMeasuring dereferences it, so it must not run before the first
     * setData.
     */
    private ICHomeCardInfo cardInfo;


    private Animation clockAnimation;
    /**
     * Kept across setData calls so startWhiteBallRotation can detect a running rotation and
     * stopMeasuringAnimation can end it.
     */
    private ObjectAnimator whiteBallAnimator;
    private AnimationDrawable heartAnimation;

    /**
     * Read from SpHelper at init and again on every setData, and used to tint both balance bars.
     */
    private int themeStyle;
    private HintPopup tipPopup;
    private Balance balance;
    private WeightInfo weightInfo;
    private AccountInfo accountInfo;
    private ElectrodeInfo electrodeInfo;

    /**
     * Loaded once in initView and reapplied by setData whenever the step shows the tip.
     */
    private String measuringTip = "";

    public ICHomeCardEle4(Context context) {
        super(context);
        initView(context, null);
    }

    /**
     * Measuring means steps 11 through 16 inclusive; setData uses this to hide the card when the
     * weight's electrode value is 8.
     */
    private boolean isMeasuring() {
        return cardInfo.getMeasureStep() == 11
                || cardInfo.getMeasureStep() == 12
                || cardInfo.getMeasureStep() == 13
                || cardInfo.getMeasureStep() == 14
                || cardInfo.getMeasureStep() == 15
                || cardInfo.getMeasureStep() == 16
                ;
    }

    private void onNoticeBalanceClick(View v) {
        showTip(ivNoticeBalance);
    }


    private void checkConnection() {
        boolean isConnected = cardInfo.isConnected();
    }

    /**
     * The frame drawable is reloaded only when no animation is running, so repeated step-13
     * updates keep the current frame sequence; visibility is set before that check so the
     * background stays shown either way.
     */
    private void startHeartAnimation() {
        heartMeasuringBg.setVisibility(View.VISIBLE);
        if (heartAnimation != null && heartAnimation.isRunning()) {
            return;
        }
        // The tip and the four weight texts go INVISIBLE rather than GONE, keeping their space
        // while the animation covers them; stopMeasuringAnimation brings the weight texts back.
        ViewHelper.setVisibilityAll(View.INVISIBLE, mTipsMeasuring,
                tvClockMeasuringWeight, tvClockMeasuringWeightShadow,
                tvClockMeasuringWeightUnit, tvClockMeasuringWeightUnitShadow);
        heartMeasuringBg.setAdjustViewBounds(true);
        heartMeasuringBg.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.bg_measuring));
        // The cast requires R.drawable.bg_measuring to be an AnimationDrawable.
        heartAnimation = (AnimationDrawable) heartMeasuringBg.getDrawable();
        heartAnimation.start();
    }

    /**
     * For step 17 the tip shows the wait-result text and the weight block plays clockAnimation;
     * step 18 shows the same text without the clock animation; step 19 hides the tip. This runs
     * after setData set the tip, so its text replaces measuringTip for step 17.
     */
    private void stopMeasuringAnimation(int step) {
        heartMeasuringBg.setVisibility(GONE);
        mTipsMeasuring.setVisibility(step == 17 || step == 18 ? VISIBLE : GONE);
        mTipsMeasuring.setText(ViewHelper.getAppString(R.string.home_wait_result));
        if (heartAnimation != null) {
            heartAnimation.stop();
        }
        if (null != whiteBallAnimator) {
            whiteBallAnimator.end();
        }
        if (step == 17) {
            rlClockMeasuringWeight.startAnimation(clockAnimation);
        }
        // Passes true for the four weight texts that startHeartAnimation made invisible.
        ViewHelper.setVisibleIf(true, tvClockMeasuringWeight, tvClockMeasuringWeightShadow, tvClockMeasuringWeightUnit, tvClockMeasuringWeightUnitShadow);
    }

    public void onViewInit() {

    }

    /**
     * Inflation must come before ButterKnife.bind, which looks the bound views up in the inflated
     * root; clockAnimation is loaded here because stopMeasuringAnimation reuses it.
     */
    public void initView(Context context, AttributeSet attrs) {
        View root = LayoutInflater.from(context).inflate(R.layout.layout_ic_home_card_4, this, true);
        ButterKnife.bind(this, root);
        themeStyle = SpHelper.getThemeColor();
        clockAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.anim_clock_end);
        onViewInit();

        setTranslateTextViews();
        FontManager.getInstance().applyRegularTypeface(tvClockMeasuringWeight, tvClockMeasuringWeightShadow, tvClockMeasuringWeightUnit, tvClockMeasuringWeightUnitShadow);
        ivNoticeBalance.setOnClickListener(this::onNoticeBalanceClick);
        measuringTip = ViewHelper.getAppString(R.string.tip_measuring);

    }

    public void setTranslateTextViews() {
    }

    /**
     * The right share is computed from the rounded left one, so the two labels always add up to
     * 100: if round1 gives 47.3, the right shows 100.0 - 47.3 = 52.7.
     */
    public void setBalanceData(Balance balance, int colorTheme) {
        double leftPercent = RoundUtils.round1(balance.getLeft_percent());
        double rightPercent = RoundUtils.round1(100.0 - leftPercent);

        // The colour branch tests the unrounded left share, so 49.96 takes this branch even if
        // round1 displays it as 50.0; white labels go on the smaller side and theme colour on the
        // larger, and exactly 50 makes all four labels white.
        if (balance.getLeft_percent() < 50.0) {
            vBalanceBar.setLeftValueColor(Color.WHITE).setLeftLabelColor(Color.WHITE).setRightValueColor(colorTheme).setRightLabelColor(colorTheme);
        } else if (balance.getLeft_percent() > 50.0) {
            vBalanceBar.setRightValueColor(Color.WHITE).setRightLabelColor(Color.WHITE).setLeftValueColor(colorTheme).setLeftLabelColor(colorTheme);
        } else {
            vBalanceBar.setLeftValueColor(Color.WHITE).setLeftLabelColor(Color.WHITE).setRightValueColor(Color.WHITE).setRightLabelColor(Color.WHITE);
        }

        // Element 0 becomes the left panel background and element 1 the right, both split at the
        // rounded left share.
        LayerDrawable[] drawables = ThemeColorUtils.createSliderDrawables(Color.WHITE, leftPercent);

        vBalanceBar.tintLeftIcon(Color.WHITE)
                .tintRightIcon(Color.WHITE)
                .setLeftPanelBackground(drawables[0])
                .setRightPanelBackground(drawables[1])
                .setBalancePercent(leftPercent)
                .setLeftValue(String.valueOf(leftPercent))
                .setRightValue(String.valueOf(rightPercent))
                .tintLeftBar(themeStyle)
                .tintRightBar(themeStyle)
                .setTopBackground(ThemeColorUtils.createRoundRectDrawable(Color.WHITE, SizeUtils.dp2px(20)));
    }

    /**
     * Any argument that is not an ICHomeCardInfo is ignored and leaves the card unchanged. Both
     * early returns hide the card before the popup, tip, balance or weight are touched.
     */
    public void setData(Object data) {
        if (data instanceof ICHomeCardInfo) {
            themeStyle = SpHelper.getThemeColor();
            cardInfo = (ICHomeCardInfo) data;
            this.balance = cardInfo.getBalance();
            weightInfo = cardInfo.getWeightInfo();
            accountInfo = cardInfo.getAccountInfo();
            electrodeInfo = cardInfo.getElectrodeInfo();

            // 一次全测完，不显示体重部分
            if (weightInfo != null && weightInfo.getElectrode() == 8 && (electrodeInfo != null) && weightInfo.getBfr() > 0) {
                this.setVisibility(GONE);
                return;
            }

            // 如果正在测量中不显示，只显示体脂秤
            if (isMeasuring()&& this.weightInfo!=null&&this.weightInfo.getElectrode() == 8) {
                this.setVisibility(GONE);
                return;
            }

            // Created lazily here and in showTip, so whichever runs first builds the popup.
            if (tipPopup == null) {
                tipPopup = new HintPopup(getContext());
            }
            checkConnection();
            this.setVisibility(View.VISIBLE);
            // Steps 18 and 19 hide the tip and every other step shows measuringTip;
            // stopMeasuringAnimation later reshows it for steps 17 and 18 with the wait-result
            // text.
            if (cardInfo.getMeasureStep() == 19 || cardInfo.getMeasureStep() == 18) {
                if (mTipsMeasuring.getVisibility() != View.GONE) {
                    mTipsMeasuring.setVisibility(GONE);
                }
            } else {
                if (mTipsMeasuring.getVisibility() != View.VISIBLE) {
                    mTipsMeasuring.setVisibility(View.VISIBLE);
                }
                mTipsMeasuring.setText(measuringTip);
            }

            rootBalance.setVisibility(this.balance != null ? View.VISIBLE : GONE);
            if (this.balance != null) {
                setBalanceData(this.balance, themeStyle);
            }

            // accountInfo must be non-null here and in setWeightText, or the unit lookup throws
            // NullPointerException.
            setWeightText(weightInfo, accountInfo.getWeight_unit(), 1, true);

            // Steps without a case, such as 12 or 14, leave any running animation as it was.
            switch (cardInfo.getMeasureStep()) {
                case 11:
                    startWhiteBallRotation();
                    break;
                case 13:
                    startHeartAnimation();
                    break;
                case 17:
                    stopMeasuringAnimation(cardInfo.getMeasureStep());
                    break;
                case 18:
                    stopMeasuringAnimation(cardInfo.getMeasureStep());
                    break;
                case 19:
                    stopMeasuringAnimation(cardInfo.getMeasureStep());
                    break;
            }
        }
    }

    /**
     * A null weight or one of zero or less is shown as formatted zeros in the account's unit
     * instead of using mWeightUnit; main and shadow texts always receive the same strings so the
     * shadow lines up.
     */
    private void setWeightText(WeightInfo data, int mWeightUnit, int mWeightDigits, boolean mAutoDigits) {
        String formatWt;
        if (data == null || data.getWeight_kg() <= 0) {
            formatWt = BodyUnits.formatWeightValue(new double[]{0, 0, 0}, 1, accountInfo.getWeight_unit(), false);
        } else {
            String display = WeightFormatter.formatInfo(data, mWeightUnit, mWeightDigits, mAutoDigits);
            formatWt = display;
        }
        tvClockMeasuringWeight.setText(formatWt);
        tvClockMeasuringWeightShadow.setText(formatWt);

        tvClockMeasuringWeightUnit.setText(WeightFormatter.getUnitLabel(mWeightUnit));
        tvClockMeasuringWeightUnitShadow.setText(WeightFormatter.getUnitLabel(mWeightUnit));
    }

    /**
     * The popup is anchored at the tapped view's on-screen coordinates.
     */
    private void showTip(View anchor) {
        if (tipPopup == null) {
            tipPopup = new HintPopup(getContext());
        }
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);

        tipPopup.showAtPosition(anchor, location);
    }

    private void startWhiteBallRotation() {
        // Because && binds tighter than ||, this returns when a rotation is already running or
        // when center_view's Y is still 0 or less, which holds before layout has placed it.
        if (null != whiteBallAnimator && whiteBallAnimator.isRunning() || center_view.getY() <= 0) {
            return;
        }
        int[] startPosition = new int[2];
        whiteBall.getLocationInWindow(startPosition);
        if (null != whiteBallAnimator) {
            whiteBallAnimator.end();
        }
        whiteBallAnimator = ObjectAnimator.ofFloat(whiteBall, "rotation", 0f, 360f);
        // rotate the ball around the center of center_view
        float pivotX = (whiteBall.getWidth() / 2);
        // The pivot lies below the ball at the vertical middle of center_view: Y 200 and height
        // 100 give a pivot of 250, so the ball circles that point instead of spinning in place.
        float pivotY = (float) (center_view.getY() + (center_view.getHeight() / 2));
        whiteBall.setPivotX(pivotX);
        whiteBall.setPivotY(pivotY);
        // One full turn every 3000 ms at constant speed, repeating until stopMeasuringAnimation
        // ends it.
        whiteBallAnimator.setDuration(3000);
        whiteBallAnimator.setInterpolator(new LinearInterpolator());
        whiteBallAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        whiteBallAnimator.setStartDelay(5);
        whiteBallAnimator.start();
    }

    /**
     * Every constructor routes through initView, so inflation and binding happen whichever one the
     * layout inflater picks.
     */
    public ICHomeCardEle4(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);

    }

    public ICHomeCardEle4(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context, attrs);

    }

}
