/*
 * Footer bar with a close button, a main action button and, in mode 2, a compare panel showing two
 * weight records side by side. The chained setters setThemeColor, setUnitType and setListener
 * should run before applyMode and before any record is bound, because those steps read themeColor,
 * unitType and unitLabel. applyMode picks the main button label and background and resets the
 * panel. setWt routes chosen records into the left slot, then the right. bindWeightItem renders a
 * slot, updates the main button's alpha and refreshes the day-difference text. Both buttons report
 * to the listener with position -1.
 */
package cn.daldenix.daldenix.widget.chart;

import listener.ItemSelectListener;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import cn.daldenix.daldenix.R;
import cn.daldenix.daldenix.app.utils.DateTimeUtils;
import cn.daldenix.daldenix.app.utils.ThemeColorUtils;
import cn.daldenix.daldenix.app.utils.ViewHelper;
import cn.daldenix.daldenix.mvp.model.entity.WeightInfo;

import com.blankj.utilcode.util.SizeUtils;

import app.calc.BodyUnits;
import app.calc.WeightFormatter;

import java.util.HashMap;

public class ChartFooterLayout extends FrameLayout  {

    //region 变量组
    private AppCompatTextView closeButton;

    private AppCompatTextView mainButton;

    private ConstraintLayout compareContainer;

    private AppCompatTextView leftWeight;
    private AppCompatTextView leftTitle;

    private AppCompatTextView diffView;
    private ImageView leftIcon;
    private ImageView rightIcon;

    private AppCompatTextView rightWeight;
    private AppCompatTextView rightTitle;

    private AppCompatTextView leftDate;
    private AppCompatTextView hintView;
    private AppCompatTextView rightDate;

    private int themeColor;

    /**
     * Unit code passed to BodyUnits when formatting a weight.
     */
    private int unitType;

    private int inactiveColor;

    /**
     * Derived from unitType in setUnitType and shown as the slot title.
     */
    private String unitLabel;

    private ItemSelectListener listener;

    /**
     * Set by setMapDataChecked. It gates the main button in every mode except 2.
     */
    private HashMap selectedWeights;
    /**
     * -1 until applyMode runs. 2 shows the compare panel, 1 labels the button delete with a fixed
     * color, and 3 labels it share.
     */
    private int mode = -1;

    /**
     * Left and right compare slots, filled through setLeftWt and setRightWt.
     */
    private WeightInfo leftWt;

    private WeightInfo rightWt;

    public void setData(Object object) {

    }

    public void setTranslateTextViews() {

    }

    public ChartFooterLayout(Context context) {
        super(context);
        initView(context, null);
    }

    public ChartFooterLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        initView(context, attrs);
    }

    public ChartFooterLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView(context, attrs);
    }

    //endregion

    //region 基本方法
    private void initView(Context context, AttributeSet attrs) {
        // Inflates the footer layout directly into this frame, so each child lookup below searches
        // this view.
        View view = LayoutInflater.from(context).inflate( R.layout.layout_chart_footer, this, true);

        closeButton = view.findViewById(R.id.btn_close);
        mainButton = view.findViewById(R.id.btn_action);
        compareContainer = view.findViewById(R.id.compare_container);
        leftWeight = view.findViewById(R.id.left_value);
        leftTitle = view.findViewById(R.id.left_title);
        diffView = view.findViewById(R.id.diff);
        leftIcon = view.findViewById(R.id.left_icon);
        rightIcon = view.findViewById(R.id.right_icon);
        rightWeight = view.findViewById(R.id.right_value);
        rightTitle = view.findViewById(R.id.right_title);
        leftDate = view.findViewById(R.id.left_hint);
        hintView = view.findViewById(R.id.middle_hint);
        rightDate = view.findViewById(R.id.right_hint);
        // Grey used for the icon of an empty slot.
        inactiveColor = ContextCompat.getColor(getContext(), R.color.color_grey_dddddd);

        closeButton.setOnClickListener(v -> onCloseClick(v));
        mainButton.setOnClickListener(v -> onMainClick(v));
        hintView.setText(ViewHelper.getAppString(R.string.switch_hint));
    }

    private void onCloseClick(View v) {
        // Hides the footer before notifying, so the listener sees it already gone.
        setVisibility(GONE);
        if (listener != null) {
            listener.onItemSelected(v, -1);
        }
    }

    private void onMainClick(View v) {
        // Mode 2 needs both slots filled. Other modes need at least one selected entry. Otherwise
        // the click is swallowed.
        if (mode == 2) {
            if (leftWt == null || rightWt == null) {
                return;
            }
        } else {
            if (selectedWeights == null || selectedWeights.size() <= 0) {
                return;
            }
        }
        if (listener != null) {
            // Both buttons report -1, so the listener tells them apart by the clicked view.
            listener.onItemSelected(v, -1);
        }
    }

    private void bindWeightItem(WeightInfo weightInfo,
                                TextView titleView,
                                TextView dateView,
                                TextView weightView,
                                ImageView iconView) {
        // A record with a weight of 0 or less is shown as an empty slot, the same as null.
        if (weightInfo != null && weightInfo.getWeight_kg() > 0) {
            titleView.setText(unitLabel);
            iconView.setColorFilter(themeColor);
            dateView.setText(DateTimeUtils.formatTimeDateTime(weightInfo.getMeasured_time()));
            weightView.setText(BodyUnits.formatWeightInfo(weightInfo, unitType, true));
        } else {
            titleView.setText("");
            weightView.setText("- -");
            iconView.setColorFilter(inactiveColor);
            dateView.setText(ViewHelper.getAppString(R.string.choose));
        }
        // The button alpha depends on both slots, whichever slot just changed.
        if (leftWt != null && rightWt != null && leftWt.getWeight_kg() > 0 && rightWt.getWeight_kg() > 0) {
            setRightBtnAlpha(1f);
        } else {
            setRightBtnAlpha(0.5f);
        }
        updateDiffText();
    }

    private void updateDiffText() {
        if (leftWt != null && rightWt != null && leftWt.getWeight_kg() > 0 && rightWt.getWeight_kg() > 0) {
            // Shows the day count between the two measured times in the theme color.
            int days = DateTimeUtils.daysBetween(leftWt.getMeasured_time(), rightWt.getMeasured_time());
            diffView.setTextColor(themeColor);
            diffView.setText(days + ViewHelper.getAppString(R.string.days));
        } else {
            diffView.setTextColor(ContextCompat.getColor(getContext(), R.color.color_grey_999999));
            // With either slot empty, the text falls back to a grey "0" followed by the days
            // label.
            diffView.setText("0" + ViewHelper.getAppString(R.string.days));
        }
    }

    private void setRightBtnAlpha(float alpha) {
        mainButton.setAlpha(alpha);
    }

    public void applyMode(int mode) {
        this.mode = mode;
        // Every mode starts with the main button dimmed until a selection arrives.
        setRightBtnAlpha(0.5f);
        compareContainer.setVisibility(mode == 2 ? VISIBLE : GONE);
        // The themed background is set first so that the mode 1 branch below can replace it.
        mainButton.setBackgroundDrawable(ThemeColorUtils.createRoundRectDrawable(themeColor, SizeUtils.dp2px(21f)));
        if (mode == 2) {
            // Clearing both slots resets their texts, icons and the day difference through
            // bindWeightItem.
            setLeftWt(null);
            setRightWt(null);
            mainButton.setText(ViewHelper.getAppString(R.string.compare));
        } else if (mode == 1) {
            mainButton.setText(ViewHelper.getAppString(R.string.delete));
            mainButton.setBackgroundDrawable(ThemeColorUtils.createRoundRectDrawable(Color.parseColor("#FF3E3E"), SizeUtils.dp2px(21f)));
        } else if (mode == 3) {
            mainButton.setText(ViewHelper.getAppString(R.string.share));
        }

        // The close button gets a white fill with a 1 dp theme-colored stroke and a 21 dp corner
        // radius.
        closeButton.setTextColor(themeColor);
        closeButton.setText(ViewHelper.getAppString(R.string.close));
        closeButton.setBackgroundDrawable(ThemeColorUtils.createStrokedRoundRectDrawable(themeColor, Color.WHITE, SizeUtils.dp2px(21f), SizeUtils.dp2px(1f)));
    }

    public ChartFooterLayout setListener(ItemSelectListener listener) {
        this.listener = listener;
        return this;
    }

    public ChartFooterLayout setThemeColor(int themeColor) {
        this.themeColor = themeColor;
        return this;
    }

    public ChartFooterLayout setUnitType(int unitType) {
        this.unitType = unitType;
        // unitLabel is cached here, so calling setUnitType after a record is bound leaves that
        // slot's title unchanged.
        this.unitLabel = WeightFormatter.getUnitLabel(unitType);
        return this;
    }

    public void setLeftWt(WeightInfo info) {
        this.leftWt = info;
        bindWeightItem(info, leftTitle, leftDate, leftWeight, leftIcon);
    }

    public void setMapDataChecked(HashMap<String, WeightInfo> map) {
        this.selectedWeights = map;
        if (mode == 2) {
            // In mode 2 the map needs at least two entries for full opacity, and in other modes
            // one. A single entry gives 0.5 in mode 2 and 1 otherwise.
            setRightBtnAlpha(map.size() > 1 ? 1f : 0.5f);
        } else {
            setRightBtnAlpha(map.size() > 0 ? 1f : 0.5f);
        }
    }

    public void setRightWt(WeightInfo info) {
        this.rightWt = info;
        bindWeightItem(info, rightTitle, rightDate, rightWeight, rightIcon);

    }

    public void setWt(WeightInfo weightInfo) {
        if (weightInfo != null) {
            if (weightInfo.isChoose()) {
                // The left slot fills first. Once it is set, each later chosen record replaces the
                // right slot.
                if (leftWt == null) {
                    setLeftWt(weightInfo);
                } else {
                    setRightWt(weightInfo);
                }
            } else {
                // An unchosen record clears every slot whose data id matches it, ignoring case.
                if (leftWt != null && weightInfo.getData_id().equalsIgnoreCase(leftWt.getData_id())) {
                    setLeftWt(null);
                }
                if (rightWt != null && weightInfo.getData_id().equalsIgnoreCase(rightWt.getData_id())) {
                    setRightWt(null);
                }
            }
        }
    }



    //endregion


}
