/*
 * Shows how far a user has come from a first weigh-in towards a target weight. It uses a disabled
 * seek bar, a percent label and a sliding label box, all painted in the theme color. Construction
 * inflates the layout, binds the views, reads the theme color and styles the bar, then sets a
 * click that opens the target weight screen. Each setData call repaints in the current themeColor
 * and works out the percent from the three weights. It then writes both weight texts in the chosen
 * unit type and, once the bar is laid out, animates the label box to the progress position.
 */
package cn.daldenix.daldenix.widget.home;

import advice.NumberParser;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.ColorUtils;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.calc.BodyUnits;
import app.calc.WeightFormatter;
import cn.daldenix.daldenix.R;
import cn.daldenix.daldenix.app.utils.ThemeColorUtils;
import cn.daldenix.daldenix.app.utils.ViewHelper;
import cn.daldenix.daldenix.app.utils.SpHelper;
import cn.daldenix.daldenix.app.utils.RoundUtils;
import cn.daldenix.daldenix.mvp.model.entity.UserTargetInfo;
import cn.daldenix.daldenix.mvp.model.entity.WeightInfo;
import cn.daldenix.daldenix.mvp.ui.activity.TargetWeightSettingActivity;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.SizeUtils;

public class ICTargetProgressBar extends FrameLayout {

    @BindView(R.id.tv_percent)
    AppCompatTextView tvPercent;
    @BindView(R.id.sb_progress)
    AppCompatSeekBar sbProgress;
    @BindView(R.id.tv_target)
    AppCompatTextView tvTarget;
    @BindView(R.id.tv_first_wt)
    AppCompatTextView tvFirstWt;
    @BindView(R.id.relativeLayout)
    RelativeLayout relativeLayout;
    @BindView(R.id.v_line)
    View vLine;

    /**
     * Read from SpHelper at construction; setThemeColor only stores a new value, which shows up on
     * the next setData through applyThemeColor.
     */
    private int themeColor;
    /**
     * Width in pixels taken off the travel of the label box when it slides along the bar, which is
     * 40 dp converted for the device density.
     */
    private int indicatorSize = SizeUtils.dp2px(40);
    /**
     * Placeholder shown for the target weight when none is set; applyStyle fills it.
     */
    private String emptyText;

    public ICTargetProgressBar(@NonNull Context context) {
        super(context);
        init(context, null);
    }

    public ICTargetProgressBar(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public ICTargetProgressBar(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * Binding must come before applyStyle, which uses the bound views, and themeColor must be read
     * before it so the first styling uses the stored color.
     */
    public void init(Context context, AttributeSet set) {
        View view = LayoutInflater.from(context).inflate(R.layout.ic_target_progress_bar, this, true);
        ButterKnife.bind(this, view);

        themeColor = SpHelper.getThemeColor();
        applyStyle();
        // A tap anywhere on the widget opens the target weight screen until clearClick removes
        // this listener.
        setOnClickListener(v -> ActivityUtils.startActivity(TargetWeightSettingActivity.class));
    }

    /**
     * Uses SRC_IN on the thumb and label box background, so their shapes keep their own alpha
     * while every visible pixel takes themeColor; both weight texts get the same color.
     */
    private void applyThemeColor() {
        Drawable thumbDrawable = sbProgress.getThumb();
        Drawable background = relativeLayout.getBackground();
        Drawable progressDrawable1 = sbProgress.getProgressDrawable();

        // A layered progress drawable has its track and progress layers tinted separately
        if (progressDrawable1 instanceof LayerDrawable) {
            LayerDrawable layerDrawable = (LayerDrawable) progressDrawable1;
            Drawable backgroundLayer = layerDrawable.getDrawable(0);
            Drawable progressLayer = layerDrawable.getDrawable(1);
            Drawable tintedBackgroundLayer = ThemeColorUtils.tintDrawable(
                    backgroundLayer,
                    ColorUtils.setAlphaComponent(themeColor, 76)
            );
            Drawable tintedProgressLayer = ThemeColorUtils.tintDrawable(
                    progressLayer,
                    themeColor
            );
        }
        sbProgress.setProgressDrawable(progressDrawable1);
        thumbDrawable.setColorFilter(new PorterDuffColorFilter(themeColor, PorterDuff.Mode.SRC_IN));
        background.setColorFilter(new PorterDuffColorFilter(themeColor, PorterDuff.Mode.SRC_IN));
        sbProgress.setThumb(thumbDrawable);
        tvTarget.setTextColor(themeColor);
        tvFirstWt.setTextColor(themeColor);
        relativeLayout.setBackground(background);
    }

    /**
     * Types 0 and 1 use the kg scale division and every other type the lb division; a null record
     * gives 1. The result sets how many digits the stone values are rounded to in updateProgress.
     */
    private int getScaleDivision(WeightInfo weightInfo, int type) {
        if (weightInfo == null) {
            return 1;
        }
        if (type == 0 || type == 1) {
            return WeightFormatter.digitsForDivision(weightInfo.getKg_scale_division());
        } else {
            return WeightFormatter.digitsForDivision(weightInfo.getLb_scale_division());
        }
    }

    /**
     * Types are 2 lb, 1 jin (half a kg), 3 stone and pounds, 4 decimal stone, and anything else
     * kg; for example type 1 with 60 kg gives 120 jin.
     */
    public static String formatWeight(double weight, int type) {
        if (type == 2) {
            double lbValue = BodyUnits.kgToLb(weight);
            return WeightFormatter.formatWithUnit(lbValue, "lb");
        } else if (type == 1) {
            double jinValue = weight * 2.0;
            return WeightFormatter.formatWithUnit(jinValue, "\u65a4");
        } else if (type == 3) {
            // Type 3 splits the pound value into whole stone and remaining pounds, joins them with
            // a colon and ends with the st:lb suffix.
            double lbValue1 = BodyUnits.kgToLb(weight);
            int wholeStone = BodyUnits.lbToStoneWhole(lbValue1);
            double poundPart = BodyUnits.lbToStonePounds(lbValue1);
            String decimalStr = WeightFormatter.formatDecimalValue(poundPart);
            return String.valueOf(wholeStone) + ":" + decimalStr + "st:lb";
        } else if (type == 4) {
            return WeightFormatter.formatWithUnit(BodyUnits.kgToStone(weight), "st");
        } else {
            return WeightFormatter.formatWithUnit(weight, "kg");
        }
    }

    public void setTranslateTextViews() {
    }

    /**
     * ObjectAnimator with a single value animates from the current translationX to distance over
     * 500 ms, so repeated calls move the view to the new offset rather than adding to it.
     */
    private void slideView(float distance, View view) {
        String language = SpHelper.getLanguage();
        ObjectAnimator animator;
        // Right-to-left layouts slide the other way
        if (language.contains("ar")) {
            animator = ObjectAnimator.ofFloat(view, "translationX", -distance);
        } else {
            animator = ObjectAnimator.ofFloat(view, "translationX", distance);
        }
        animator.setDuration(500);
        animator.start();
    }

    /**
     * Sets the bar and the percent text from the current, target and first weights in kg. Missing
     * or non-positive data at any step gives 0%, and each branch returns right after writing its
     * result, so only one result is written per call.
     */
    private void updateProgress(double currentWeight, UserTargetInfo targetInfo, WeightInfo firstWeight, int unitType) {
        if (currentWeight <= 0) {
            sbProgress.setProgress(0);
            tvPercent.setText("0%");
            return;
        }
        if (targetInfo == null || (targetInfo.getWeight() <= 0 || targetInfo.getDataId() == null)) {
            sbProgress.setProgress(0);
            tvPercent.setText("0%");
            return;
        }

        if (firstWeight == null || (firstWeight.getWeight_kg() <= 0 || firstWeight.getData_id() == null)) {
            sbProgress.setProgress(0);
            tvPercent.setText("0%");
            return;
        }

        // Digits used to round both stone values in the equality check below.
        int scaleDivision = getScaleDivision(firstWeight, unitType);
        // The target weight goes through formatDecimalValue and back to a double, so the ratio
        // uses the formatted value; a string that fails to parse gives 0.0.
        double targetWeightKg = NumberParser.parseDoubleOrDefault(
                WeightFormatter.formatDecimalValue(targetInfo.getWeight()),
                0.0
        );

        // Already equal in kg, lb or st: progress is complete
        if (Math.abs(currentWeight - targetInfo.getWeight()) < 0.1
                || Math.abs(BodyUnits.kgToLb(currentWeight) - BodyUnits.kgToLb(targetInfo.getWeight())) < 0.1
                || Math.abs(BodyUnits.roundToDigits(BodyUnits.kgToStone(currentWeight), scaleDivision) -
                BodyUnits.roundToDigits(BodyUnits.kgToStone(targetInfo.getWeight()), scaleDivision)) < 0.01) {
            sbProgress.setProgress(100);
            tvPercent.setText("100%");
            return;
        }
        // Same record on both sides
        if (firstWeight.getData_id().equalsIgnoreCase(targetInfo.getDataId())) {
            sbProgress.setProgress(0);
            tvPercent.setText("0%");
            return;
        }
        // Measured weight lies on the wrong side of the reference weight
        if (currentWeight > targetInfo.getWeight() && firstWeight.getWeight_kg() <= targetWeightKg) {
            sbProgress.setProgress(0);
            tvPercent.setText("0%");
            return;
        }
        // Mirror case: the current weight is below the target while the first weight is above it.
        // Both checks compare the current weight with the raw target, but the first weight with
        // the formatted targetWeightKg.
        if (currentWeight < targetInfo.getWeight() && firstWeight.getWeight_kg() > targetWeightKg) {
            sbProgress.setProgress(0);
            tvPercent.setText("0%");
            return;
        }
        // The ratio is the first-to-target distance over the current-to-target distance. For
        // example, current 70, target 60 and first 65 give 5 / 10 = 0.5, so progressRatio * 100 is
        // 50.
        double totalRange = Math.abs(currentWeight - targetWeightKg);
        double differenceKg = Math.abs(firstWeight.getWeight_kg() - targetWeightKg);
        double progressRatio = differenceKg / totalRange;
        // A ratio at or above 1 is capped at 100%; this happens when the first weight is at least
        // as far from the target as the current weight.
        if (progressRatio >= 1) {
            sbProgress.setProgress(100);
            tvPercent.setText("100%");
            return;
        }
        // The bar takes the integer part while the text shows the rounded double, so a rounded
        // value of 42.7 sets the bar to 42 and the text to 42.7%.
        double displayProgress = RoundUtils.round1(progressRatio * 100);
        sbProgress.setProgress((int) displayProgress);
        tvPercent.setText(displayProgress + "%");
    }

    /**
     * Sets the static look: the corner background and target text in themeColor, a progress
     * drawable with a translucent track and a solid progress layer, and the empty-value text.
     * Disabling the seek bar leaves it showing progress without being draggable.
     */
    public void applyStyle() {
        Drawable cornerDrawable = ThemeColorUtils.getTintedDrawable(getContext(), R.drawable.background_corner, themeColor);
        relativeLayout.setBackground(cornerDrawable);
        tvTarget.setTextColor(themeColor);
        sbProgress.setEnabled(false);

        Drawable thumbDrawable = sbProgress.getThumb();
        ThemeColorUtils.tintDrawable(thumbDrawable, themeColor);

        Drawable customProgressDrawable = ContextCompat.getDrawable(getContext(), R.drawable.progress_bar_shape);
        LayerDrawable layerDrawable = (LayerDrawable) customProgressDrawable;
        if (layerDrawable != null) {
            // Track layer
            Drawable background = layerDrawable.getDrawable(0);
            // Alpha 76 of 255 leaves the track at about 30% of the theme color's opacity.
            Drawable roundRectDrawable = ThemeColorUtils.tintDrawable(background, ColorUtils.setAlphaComponent(themeColor, 76));
            // Progress layer
            Drawable progressDrawable = layerDrawable.getDrawable(1);
            Drawable themeDrawable = ThemeColorUtils.tintDrawable(progressDrawable, themeColor);
            sbProgress.setProgressDrawable(layerDrawable);
        }
        this.emptyText = ViewHelper.getAppString(R.string.emptyValue);
    }

    /**
     * tvTarget gets the current weight, and tvFirstWt gets the target weight, or emptyText when
     * the target is null or not positive. unitType picks the unit as in formatWeight.
     */
    public void setData(double currentWeight, UserTargetInfo targetInfo, WeightInfo firstWeightInfo, int unitType) {
        applyThemeColor();
        updateProgress(currentWeight, targetInfo, firstWeightInfo, unitType);

        String currentWtStr = formatWeight(currentWeight, unitType);
        tvTarget.setText(ViewHelper.getAppString(R.string.target) + ":" + currentWtStr);
        if (targetInfo != null && targetInfo.getWeight() > 0) {
            String firstWt = formatWeight(targetInfo.getWeight(), unitType);
            tvFirstWt.setText(ViewHelper.getAppString(R.string.target_weight) + ":" + firstWt);
        } else {
            tvFirstWt.setText(ViewHelper.getAppString(R.string.target_weight) + ":" + emptyText);
        }
        // Each call adds a new one-shot listener that removes itself after its first run, so the
        // slide happens once per setData, after the next layout pass.
        ViewTreeObserver viewTreeObserver = sbProgress.getViewTreeObserver();
        // Move the label along the bar once the seek bar has been measured
        viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                double progressRatio = sbProgress.getProgress() / 100.0F;
                double seekBarWidth = sbProgress.getWidth();
                double thumbWidth = indicatorSize;
                // Takes the indicator width off in proportion to progress and pulls back up to 12
                // px more at low progress. With a 1000 px bar, a 120 px indicator and 50% progress
                // this is 500 - 60 - 6 = 434 px; at 0% it is -12 px.
                double translateX = seekBarWidth * progressRatio - thumbWidth * progressRatio - (1 - progressRatio) * 12;
                slideView((float) translateX, relativeLayout);
                sbProgress.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });

    }

    public void setData(Object data) {

    }

    public int getThemeColor() {
        return themeColor;
    }

    public void setThemeColor(int themeColor) {
        this.themeColor = themeColor;
    }

    /**
     * Removes the click set in init, so a tap no longer opens the target weight screen.
     */
    public void clearClick() {
        setOnClickListener(null);
    }

    /**
     * GONE takes the line out of the layout rather than leaving an empty gap.
     */
    public void setLineVis(boolean isShow) {
        if (isShow) {
            vLine.setVisibility(VISIBLE);
        } else {
            vLine.setVisibility(GONE);
        }
    }
}
