/*
 * Draws a two-sided balance bar made of a top strip plus left and right panels, each with a bar,
 * an icon, a value and a label. initViews inflates the layout and caches each child, so it must
 * run before any setter. Callers style each side through setters that return this and can be
 * chained. setBalancePercent splits the width between the two panels by layout weight.
 */
package cn.daldenix.daldenix.widget.share;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;

import cn.daldenix.daldenix.R;
import cn.daldenix.daldenix.app.utils.ThemeColorUtils;

public class ICMBalanceBarView extends FrameLayout {

    private View topView;
    private View leftBar, rightBar;
    private ConstraintLayout leftPanel, rightPanel;
    private AppCompatImageView leftIcon, rightIcon;
    private AppCompatTextView leftValue, rightValue;
    private AppCompatTextView leftLabel, rightLabel;
    /**
     * Both are reused by every setBalancePercent call, which changes only their weights; width
     * wraps content and height fills the parent.
     */
    private LinearLayoutCompat.LayoutParams leftParams, rightParams;

    public ICMBalanceBarView(@NonNull Context context) {
        super(context);
        initViews(context, null);
    }

    public ICMBalanceBarView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context, attrs);
    }

    public ICMBalanceBarView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context, attrs);
    }


    public void setTranslateTextViews() {

    }

    public void initViews(Context context, AttributeSet set) {
        View view = LayoutInflater.from(context).inflate(R.layout.ic_m_balance_bar, this, true);

        topView = view.findViewById(R.id.top_view);
        leftBar = view.findViewById(R.id.left_bar);
        rightBar = view.findViewById(R.id.right_bar);

        leftPanel = view.findViewById(R.id.left_panel);
        rightPanel = view.findViewById(R.id.right_panel);

        leftIcon = view.findViewById(R.id.left_icon);
        rightIcon = view.findViewById(R.id.right_icon);

        leftValue = view.findViewById(R.id.left_value);
        rightValue = view.findViewById(R.id.right_value);

        leftLabel = view.findViewById(R.id.left_label);
        rightLabel = view.findViewById(R.id.right_label);

        leftParams = new LinearLayoutCompat.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.MATCH_PARENT);
        rightParams = new LinearLayoutCompat.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.MATCH_PARENT);
    }


    public ICMBalanceBarView setTopBackground(Drawable drawable) {
        topView.setBackground(drawable);
        return this;
    }

    /**
     * Replaces the bar's background with the tinted drawable that ThemeColorUtils returns;
     * tintRightBar works the same way for the right side.
     */
    public ICMBalanceBarView tintLeftBar(@ColorInt int color) {
        Drawable background = ThemeColorUtils.tintDrawable(leftBar.getBackground(), color);
        leftBar.setBackground(background);
        return this;
    }

    /**
     * Tints the icon through an image color filter, separate from the background tint used for the
     * bars.
     */
    public ICMBalanceBarView tintLeftIcon(@ColorInt int color) {
        leftIcon.setColorFilter(color);
        return this;
    }

    public ICMBalanceBarView setLeftPanelBackground(Drawable drawable) {
        leftPanel.setBackground(drawable);
        return this;
    }

    public ICMBalanceBarView setLeftValue(String value) {
        leftValue.setText(value);
        return this;
    }

    public ICMBalanceBarView setLeftValueColor(@ColorInt int color) {
        leftValue.setTextColor(color);
        return this;
    }

    public ICMBalanceBarView setLeftLabelColor(@ColorInt int color) {
        leftLabel.setTextColor(color);
        return this;
    }

    public ICMBalanceBarView tintRightBar(@ColorInt int color) {
        Drawable background = ThemeColorUtils.tintDrawable(rightBar.getBackground(), color);
        rightBar.setBackground(background);
        return this;
    }

    public ICMBalanceBarView tintRightIcon(@ColorInt int color) {
        rightIcon.setColorFilter(color);
        return this;
    }

    public ICMBalanceBarView setRightPanelBackground(Drawable drawable) {
        rightPanel.setBackground(drawable);
        return this;
    }

    public ICMBalanceBarView setRightValue(String value) {
        rightValue.setText(value);
        return this;
    }

    public ICMBalanceBarView setRightValueColor(@ColorInt int color) {
        rightValue.setTextColor(color);
        return this;
    }

    public ICMBalanceBarView setRightLabelColor(@ColorInt int color) {
        rightLabel.setTextColor(color);
        return this;
    }

    /**
     * Takes the left share in percent, and the right panel gets the rest. For example, 60 gives
     * weights 0.6 and 0.4, while 5 is raised to 15 and gives 0.15 and 0.85.
     */
    public ICMBalanceBarView setBalancePercent(double leftPercent) {

        // Clamp to 15..85 so both panels stay visible
        double lp = leftPercent;
        if (lp <= 15d) lp = 15d;
        if (lp >= 85d) lp = 85d;

        // The two weights always sum to 1.
        leftParams.weight = (float) (lp / 100d);
        rightParams.weight = (float) (1d - lp / 100d);

        // Setting the params again is what makes the layout pick up the changed weights.
        leftPanel.setLayoutParams(leftParams);
        rightPanel.setLayoutParams(rightParams);
        return this;
    }

    public void setData(Object data){

    }
}
