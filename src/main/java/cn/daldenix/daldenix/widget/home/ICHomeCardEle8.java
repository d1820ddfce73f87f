/*
 * A home-screen card view that inflates its own layout, binds its child views through ButterKnife,
 * and switches between a live measuring display and a per-segment body-composition result
 * according to the measure step in an ICHomeCardInfo. setData is the single entry point: it caches
 * the user, weight, account and electrode records in fields, decides visibility, refreshes segment
 * texts and the weight, then dispatches on the step to showMeasuring, startProgressAnimation or
 * showResult. Those helpers share the cached records and the bound views, so binding in init must
 * finish before any of them runs, and setData must have set the records first.
 */
package cn.daldenix.daldenix.widget.home;

import advice.FontManager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.calc.BodyUnits;
import app.calc.WeightFormatter;

import cn.daldenix.daldenix.R;
import cn.daldenix.daldenix.app.utils.DataUtil;
import cn.daldenix.daldenix.app.utils.ImageLoader2;
import cn.daldenix.daldenix.app.utils.RoundUtils;
import cn.daldenix.daldenix.app.utils.SpHelper;
import cn.daldenix.daldenix.app.utils.ViewHelper;
import cn.daldenix.daldenix.mvp.model.entity.AccountInfo;
import cn.daldenix.daldenix.mvp.model.entity.ElectrodeInfo;
import cn.daldenix.daldenix.mvp.model.entity.ICHomeCardInfo;
import cn.daldenix.daldenix.mvp.model.entity.User;
import cn.daldenix.daldenix.mvp.model.entity.WeightInfo;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Extends FrameLayout so the inflated layout attaches directly under this view, which is also the
 * object ButterKnife binds.
 */
public class ICHomeCardEle8 extends FrameLayout {
    /**
     * Assigned by ICHomeCardEle8_ViewBinding, which writes these package-private fields directly;
     * making them private would stop that class compiling.
     */
    @BindView(R.id.root_8_ele)
    ConstraintLayout root8Ele;

    /**
     * Ten segment texts follow: a fat-rate text and a muscle text for each of left hand, right
     * hand, torso, left leg and right leg, filled by setSegmentalTvs and reset to "--" by
     * showResult.
     */
    @BindView(R.id.left_hand)
    AppCompatTextView leftHand;

    @BindView(R.id.left_hand_muscle)
    AppCompatTextView leftHandMuscle;

    @BindView(R.id.right_hand)
    AppCompatTextView rightHand;

    @BindView(R.id.right_hand_muscle)
    AppCompatTextView rightHandMuscle;

    @BindView(R.id.center_body)
    AppCompatTextView centerBody;

    @BindView(R.id.center_body_muscle)
    AppCompatTextView centerBodyMuscle;

    @BindView(R.id.left_leg)
    AppCompatTextView leftLeg;

    @BindView(R.id.left_leg_muscle)
    AppCompatTextView leftLegMuscle;

    @BindView(R.id.right_leg)
    AppCompatTextView rightLeg;

    @BindView(R.id.right_leg_muscle)
    AppCompatTextView rightLegMuscle;

    /**
     * Shown or hidden together with heartIndex only in the non-zero sex branch of showResult, and
     * hidden on every showMeasuring call.
     */
    @BindView(R.id.heart)
    AppCompatTextView heart;

    @BindView(R.id.heart_index)
    AppCompatTextView heartIndex;

    @BindView(R.id.body_loading)
    AppCompatImageView bodyLoading;
    /**
     * The weight and unit texts each have a shadow twin that showWeight always sets to the same
     * string.
     */
    @BindView(R.id.tv_ele_measuring_weight)
    AppCompatTextView tvEleMeasuringWeight;
    @BindView(R.id.tv_ele_measuring_weight_unit)
    AppCompatTextView tvEleMeasuringWeightUnit;
    @BindView(R.id.tv_ele_measuring_weight_shadow)
    AppCompatTextView tvEleMeasuringWeightShadow;
    @BindView(R.id.tv_ele_measuring_weight_unit_shadow)
    AppCompatTextView tvEleMeasuringWeightUnitShadow;
    @BindView(R.id.rl_ele_weight)
    RelativeLayout rlEleWeight;
    @BindView(R.id.ele_measuring_bg)
    AppCompatImageView ele_measuring_bg;
    @BindView(R.id.ele_measuring_line)
    AppCompatImageView ele_measuring_line;
    @BindView(R.id.anim_part_root)
    ConstraintLayout animPartRoot;
    @BindView(R.id.iv_anim_lh)
    AppCompatImageView iv_anim_lh;
    @BindView(R.id.iv_anim_rh)
    AppCompatImageView iv_anim_rh;
    @BindView(R.id.iv_anim_body)
    AppCompatImageView iv_anim_body;
    @BindView(R.id.iv_anim_lf)
    AppCompatImageView iv_anim_lf;
    @BindView(R.id.iv_anim_rf)
    AppCompatImageView iv_anim_rf;
    @BindView(R.id.iv_anim_heart)
    AppCompatImageView iv_anim_heart;
    @BindView(R.id.tv_segmental_fat_rate)
    TextView tvSegmentalFatRate;
    @BindView(R.id.tv_segmental_muscle_rate)
    TextView tvSegmentalMuscleRate;
    @BindView(R.id.ll_segmental)
    LinearLayoutCompat llSegmental;
    @BindView(R.id.right_iv1)
    AppCompatImageView rightIv1;
    @BindView(R.id.right_iv2)
    AppCompatImageView rightIv2;
    @BindView(R.id.left_iv1)
    AppCompatImageView leftIv1;
    @BindView(R.id.left_iv2)
    AppCompatImageView leftIv2;
    @BindView(R.id.ll_measure_bar)
    LinearLayoutCompat llMeasureBar;
    @BindView(R.id.tv_do_not_move)
    AppCompatTextView doNotMove;
    @BindView(R.id.measure_progress_bar)
    ProgressBar measureProgressBar;
    @BindView(R.id.tv_ko_wt_bfa)
    AppCompatTextView tvKoWtBfa;
    private int displaySetting;
    private User user;
    private WeightInfo weightInfo;
    private AccountInfo accountInfo;
    private ElectrodeInfo electrodeInfo;
    /**
     * Built once in initAnimations and reused, so each start restarts the same instance.
     */
    private TranslateAnimation slideUpAnim;
    private TranslateAnimation slideDownAnim;
    /**
     * Holds the current progress task so startProgressAnimation can cancel it before scheduling a
     * new one; cancelling a TimerTask stops only that task and leaves timer usable.
     */
    private TimerTask progressTask;
    /**
     * One Timer per card, created with the view; its single background thread runs every progress
     * task.
     */
    private Timer timer = new Timer();
    private ICHomeCardInfo cardInfo;

    /**
     * Code-side construction with no attributes; init receives null attrs, which it does not read.
     */
    public ICHomeCardEle8(Context context) {
        super(context);
        init(context, null);
    }

    public ICHomeCardEle8(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public ICHomeCardEle8(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * Returns without change when the measuring views are not bound, for example after unbind
     * cleared them.
     */
    private void hideMeasuringViews() {
        if (ele_measuring_bg == null || ele_measuring_line == null || animPartRoot == null) {
            return;
        }
        ele_measuring_bg.setVisibility(View.GONE);
        ele_measuring_line.setVisibility(View.GONE);
        animPartRoot.setVisibility(View.GONE);
        ViewHelper.clearAnimations(iv_anim_lh, iv_anim_rh, iv_anim_body, iv_anim_lf, iv_anim_rf, iv_anim_heart);
    }

    public void onInit() {
    }

    public void init(Context context, AttributeSet attrs) {
        // With attachToRoot true, inflate adds the layout's views under this FrameLayout and
        // returns this view itself, so binding inflate binds this card.
        final View inflate = LayoutInflater.from(context).inflate(R.layout.ic_home_card_ele_8, this, true);


        // Must precede everything below: setTranslateTextViews and the font call dereference bound
        // fields and would throw NullPointerException on null ones.
        ButterKnife.bind(inflate);
        displaySetting = SpHelper.getDisplaySetting();

        // Empty here and public, so an override in a subclass runs after binding but before texts,
        // animations and fonts are set.
        onInit();
        setTranslateTextViews();
        initAnimations();

        FontManager.getInstance().applyRegularTypeface(tvEleMeasuringWeight, tvEleMeasuringWeightUnit, tvEleMeasuringWeightShadow, tvEleMeasuringWeightUnitShadow,
                leftHand, leftHandMuscle, rightHand, rightHandMuscle, centerBody, centerBodyMuscle, heart, heartIndex,
                leftLeg, leftLegMuscle, rightLeg, rightLegMuscle);
    }


    /**
     * Both animations move by a fraction of the view's own height over 500 ms: slide-up from 0 to
     * -1 heights, ending one full height above, and slide-down from -1 back to 0, so the view
     * enters from above.
     */
    private void initAnimations() {
        slideUpAnim = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, -1f);
        slideUpAnim.setDuration(500);

        slideDownAnim = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, -1f,
                Animation.RELATIVE_TO_SELF, 0f);
        slideDownAnim.setDuration(500);
    }

    /**
     * Anything other than an ICHomeCardInfo is ignored and leaves the card as it was.
     */
    public void setData(Object data) {
        if (data instanceof ICHomeCardInfo) {
            cardInfo = ((ICHomeCardInfo) data);
            user = cardInfo.getUser();
            weightInfo = cardInfo.getWeightInfo();
            accountInfo = cardInfo.getAccountInfo();
            electrodeInfo = cardInfo.getElectrodeInfo();

            // Cards whose weight record is missing or whose electrode value is not 8 are hidden
            // whatever the step.
            if (weightInfo == null || weightInfo.getElectrode() != 8) {
                setVisibility(View.GONE);
                return;
            }

            // During steps 11 to 16 the card stays visible even with no body-fat rate or electrode
            // record yet; outside them both are required. Example: step 17 with getBfr() of 0
            // hides the card before showResult runs.
            if (!isMeasuring()) {
                if (weightInfo.getBfr() <= 0) {
                    setVisibility(View.GONE);
                    return;
                }

                if (electrodeInfo == null) {
                    setVisibility(View.GONE);
                    return;
                }
            }

            setVisibility(View.VISIBLE);

            // 刷新肌肉和脂肪率参数
            setSegmentalTvs(cardInfo.getElectrodeInfo());

            // Weight text is refreshed on every call, including steps with no branch below (12,
            // 13, 14, 16), so live weight updates reach the view.
            showWeight(weightInfo.getWeight_kg(), weightInfo.getKg_scale_division(),
                    weightInfo.getLb_scale_division(), weightInfo.getWeight_lb(),
                    weightInfo.getWeight_st());

            // Steps other than 11, 15, 17 and 19 stop after the refresh above without changing the
            // measuring or result views.
            if (cardInfo.getMeasureStep() == 11) {
                showMeasuring();
            } else if (cardInfo.getMeasureStep() == 15) {
                // 拼阻抗前显示proBar
                startProgressAnimation();
            } else if (cardInfo.getMeasureStep() == 17) {
                // 1.显示分部位数据，然后执行动画消失
                showResult(false);
            } else if (cardInfo.getMeasureStep() == 19) {
                // 2.直接显示心率和分部位，数据和心率为异常时显示 --，不需要动画消失
                // 结束前hide all measuring views
                hideMeasuringViews();
                // isTimeOut true skips the weight shake animation.
                showResult(true);
            }
        }
    }


    /**
     * Reads cardInfo, so it only works after setData assigned it; steps 11 through 16 inclusive
     * count as measuring.
     */
    private boolean isMeasuring() {
        return cardInfo.getMeasureStep() == 11
                || cardInfo.getMeasureStep() == 12
                || cardInfo.getMeasureStep() == 13
                || cardInfo.getMeasureStep() == 14
                || cardInfo.getMeasureStep() == 15
                || cardInfo.getMeasureStep() == 16;
    }

    /**
     * Progress starts at 0 and rises by 1 every 200 ms after a 200 ms delay; the task cancels
     * itself at 90, so the bar stops at 90 after 90 ticks, about 18 seconds.
     */
    private void startProgressAnimation() {
        // Cancelling the previous task first keeps two tasks from incrementing the same bar when
        // step 15 arrives twice.
        if (progressTask != null) {
            progressTask.cancel();
        }
        llMeasureBar.setVisibility(View.VISIBLE);
        measureProgressBar.setProgress(0);
        timer.schedule(progressTask = new TimerTask() {
            @Override
            public void run() {
                // Runs on the Timer's background thread and reads the bar's current value, so the
                // setProgress(0) of a restart is picked up by the next tick.
                int progress = measureProgressBar.getProgress() + 1;
                measureProgressBar.setProgress(progress);
                if (progress == 90) {
                    cancel();
                }
            }
        }, 200, 200);
    }

    /**
     * Hides the progress bar and all measuring views, then shows segment data only when the ADC
     * list check passes, otherwise clears every segment text to "--".
     */
    private void showResult(boolean isTimeOut) {
        if (!isTimeOut) {
            playWeightAnimation();
        }
        llMeasureBar.setVisibility(View.GONE);
        ele_measuring_bg.setVisibility(View.GONE);
        ele_measuring_line.setVisibility(View.GONE);
        animPartRoot.setVisibility(View.GONE);
        // clear动画
        ViewHelper.clearAnimations(iv_anim_lh, iv_anim_rh, iv_anim_body, iv_anim_lf, iv_anim_rf, iv_anim_heart);

        // When DataUtil.allPositive rejects the parsed ADC list, the card goes to the "--" branch
        // even if electrodeInfo holds numbers.
        if (DataUtil.allPositive(DataUtil.parseAdcList(weightInfo.getAdc_list()))) {
            bodyLoading.setVisibility(View.VISIBLE);
            llSegmental.setVisibility(View.VISIBLE);
            try {
                // Sex 0 only swaps the body image by heart rate; the other branch also shows or
                // hides the heart texts. A heart rate of 0 or less counts as absent.
                if (user.getSex() == 0) {
                    if (weightInfo.getHr() > 0) {
                        bodyLoading.setImageResource(R.drawable.body_ele);
                    } else {
                        bodyLoading.setImageResource(R.drawable.body_ele01);
                    }
                } else {
                    if (weightInfo.getHr() > 0) {
                        ViewHelper.setVisibleIf(true, heart, heartIndex);
                        // 显示心率图
                        bodyLoading.setImageResource(R.drawable.ele_body);
                    } else {
                        ViewHelper.setVisibleIf(false, heart, heartIndex);
                        bodyLoading.setImageResource(R.drawable.woman_ele_body_fat);
                    }
                }
            } catch (Exception e) {
                // Any exception in the branch above, such as a null user, falls back to the
                // body_ele image and still shows the segment views below.
                bodyLoading.setImageResource(R.drawable.body_ele);
            }

            ViewHelper.setVisibleIf(true, rightIv1, rightIv2, leftIv1, leftIv2);
            ViewHelper.setVisibleIf(true, leftHand, leftHandMuscle,
                    rightHand, rightHandMuscle, centerBody, centerBodyMuscle,
                    leftLeg, leftLegMuscle, rightLeg, rightLegMuscle);
            // Re-fills the segment texts from the cached record, since an earlier "--" branch may
            // have overwritten them.
            setSegmentalTvs(electrodeInfo);
        } else {
            ViewHelper.setVisibleIf(false, rightIv1, rightIv2, leftIv1, leftIv2);
            ViewHelper.setVisibleIf(false, leftHand, leftHandMuscle,
                    rightHand, rightHandMuscle, centerBody, centerBodyMuscle,
                    leftLeg, leftLegMuscle, rightLeg, rightLegMuscle);
            llSegmental.setVisibility(View.GONE);
            bodyLoading.setVisibility(View.GONE);
            rightHand.setText("--");
            rightLeg.setText("--");
            leftHand.setText("--");
            leftLeg.setText("--");
            centerBody.setText("--");
            rightHandMuscle.setText("--");
            rightLegMuscle.setText("--");
            leftHandMuscle.setText("--");
            leftLegMuscle.setText("--");
            centerBodyMuscle.setText("--");
        }
    }

    /**
     * Does nothing without an account record, leaving the previous weight text. Unit 0 takes its
     * digit count from the kg scale division, unit 4 always uses 2 digits, and every other unit
     * uses the lb division; all three weights are passed so BodyUnits can pick by unit.
     */
    private void showWeight(double weightInKg, int weightKgDivision, int weightLbDivision, double weightInLb, double stWeight) {
        if (accountInfo == null) {
            return;
        }
        String weightString;
        if (accountInfo.getWeight_unit() == 0) {
            weightString = BodyUnits.formatWeightValue(new double[]{weightInKg, weightInLb, stWeight}, WeightFormatter.digitsForDivision(weightKgDivision), accountInfo.getWeight_unit(), true);
        } else if (accountInfo.getWeight_unit() == 4) {
            weightString = BodyUnits.formatWeightValue(new double[]{weightInKg, weightInLb, stWeight}, 2, accountInfo.getWeight_unit(), true);
        } else {
            weightString = BodyUnits.formatWeightValue(new double[]{weightInKg, weightInLb, stWeight}, WeightFormatter.digitsForDivision(weightLbDivision), accountInfo.getWeight_unit(), true);
        }
        tvEleMeasuringWeight.setText(weightString);
        tvEleMeasuringWeightShadow.setText(weightString);
        tvEleMeasuringWeightUnit.setText(WeightFormatter.getUnitLabel(accountInfo.getWeight_unit()));
        tvEleMeasuringWeightUnitShadow.setText(WeightFormatter.getUnitLabel(accountInfo.getWeight_unit()));
    }

    /**
     * Result views are hidden on every call, while the entry animation below runs only when the
     * measuring views are not yet all visible.
     */
    private void showMeasuring() {
        // 不显示测量条
        llMeasureBar.setVisibility(View.INVISIBLE);
        bodyLoading.setVisibility(View.INVISIBLE);
        llSegmental.setVisibility(View.INVISIBLE);

        ViewHelper.setVisibleIf(false, rightIv1, rightIv2, leftIv1, leftIv2);
        ViewHelper.setVisibleIf(false, leftHand, leftHandMuscle,
                rightHand, rightHandMuscle, centerBody, centerBodyMuscle,
                leftLeg, leftLegMuscle, rightLeg, rightLegMuscle, heart, heartIndex);

        // Returns early when background, root and animation layer are all visible already, so
        // repeated step-11 updates do not replay slideDownAnim, the GIF load or the spin
        // animations.
        if (ele_measuring_bg.getVisibility() == View.VISIBLE
                && root8Ele.getVisibility() == VISIBLE
                && animPartRoot.getVisibility() == VISIBLE)
            return;

        root8Ele.setVisibility(VISIBLE);
        ele_measuring_bg.setVisibility(View.VISIBLE);
        ele_measuring_line.setVisibility(View.VISIBLE);
        ViewHelper.setVisibleIf(true, tvEleMeasuringWeight,
                tvEleMeasuringWeightUnit, tvEleMeasuringWeightShadow, tvEleMeasuringWeightUnitShadow);
        root8Ele.startAnimation(slideDownAnim);
        // Sex 0 selects the male images here and in the GIF below; any other value selects the
        // female ones.
        if (user.getSex() == 0) {
            ele_measuring_bg.setImageResource(R.drawable.male_ratio_01);
        } else {
            ele_measuring_bg.setImageResource(R.drawable.female_ratio_01);
        }

        animPartRoot.setVisibility(View.VISIBLE);
        ImageLoader2.loadGif(getContext(), user.getSex() == 0 ? R.drawable.male_ratio : R.drawable.female_ratio, ele_measuring_line);
        // 执行动画
        ViewHelper.startSpinAnimation(iv_anim_lh, iv_anim_rh, iv_anim_body, iv_anim_lf, iv_anim_rf, iv_anim_heart);
    }

    /**
     * Loaded fresh from the anim resource on each call and started on the weight block.
     */
    private void playWeightAnimation() {
        Animation shake = AnimationUtils.loadAnimation(getContext(), R.anim.anim_weight_shake_animation);
        rlEleWeight.startAnimation(shake);
    }

    /**
     * A null record leaves the texts unchanged. Each value is rounded by RoundUtils.round1 and
     * suffixed with "%"; fat texts use the *_bfr getters and muscle texts the *_rom getters.
     */
    private void setSegmentalTvs(ElectrodeInfo electrodeInfo) {
        if (electrodeInfo != null) {
            rightHand.setText(String.valueOf(RoundUtils.round1(electrodeInfo.getRh_bfr())).concat("%"));
            rightLeg.setText(String.valueOf(RoundUtils.round1(electrodeInfo.getRf_bfr())).concat("%"));
            leftHand.setText(String.valueOf(RoundUtils.round1(electrodeInfo.getLh_bfr())).concat("%"));
            leftLeg.setText(String.valueOf(RoundUtils.round1(electrodeInfo.getLf_bfr())).concat("%"));
            centerBody.setText(String.valueOf(RoundUtils.round1(electrodeInfo.getTorso_bfr())).concat("%"));

            rightHandMuscle.setText(String.valueOf(RoundUtils.round1(electrodeInfo.getRh_rom())).concat("%"));
            rightLegMuscle.setText(String.valueOf(RoundUtils.round1(electrodeInfo.getRf_rom())).concat("%"));
            leftHandMuscle.setText(String.valueOf(RoundUtils.round1(electrodeInfo.getLh_rom())).concat("%"));
            leftLegMuscle.setText(String.valueOf(RoundUtils.round1(electrodeInfo.getLf_rom())).concat("%"));
            centerBodyMuscle.setText(String.valueOf(RoundUtils.round1(electrodeInfo.getTorso_rom())).concat("%"));

            // When the flag is off the icons keep whatever image they already show.
            if (SpHelper.isSegmentalIconEnabled()) {
                rightIv1.setImageResource(R.drawable.icon_segmental_fat);
                rightIv2.setImageResource(R.drawable.icon_segmental_fat);
                leftIv1.setImageResource(R.drawable.icon_segmental_muscle);
                leftIv2.setImageResource(R.drawable.icon_segmental_muscle);
            }
        }
    }

    /**
     * The not-move text is looked up through ViewHelper by passing both the name "key_not_move"
     * and R.string.key_not_move; the other two texts use plain resource ids.
     */
    public void setTranslateTextViews() {
        doNotMove.setText(ViewHelper.getStringByName("key_not_move", getContext(), R.string.key_not_move));
        tvSegmentalFatRate.setText(ViewHelper.getResString(getContext(), R.string.key_measure_instruction_bodyfatrate));
        tvSegmentalMuscleRate.setText(ViewHelper.getResString(getContext(), R.string.key_fat_muscle));
    }
}
