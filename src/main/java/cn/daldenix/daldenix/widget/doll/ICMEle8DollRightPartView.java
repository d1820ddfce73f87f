/*
 * Shows one element's name, value, percent, standard value and evaluated state in an inflated
 * layout. Every constructor calls initView, which inflates the right layout into this FrameLayout
 * and binds the five text fields through ButterKnife, so the fields exist before setData runs.
 * setData copies text from an ElementData, then replaces the state text with an evaluation label
 * and a color, both chosen by the element's state.
 */
package cn.daldenix.daldenix.widget.doll;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.calc.ReportUtil;

import cn.daldenix.daldenix.R;

import loader.ElementData;

import java.util.Arrays;
import java.util.List;

public class ICMEle8DollRightPartView extends FrameLayout {

    @BindView(R.id.tv_name)
    AppCompatTextView tvName;
    @BindView(R.id.tv_value)
    AppCompatTextView tvValue;
    @BindView(R.id.tv_value_state)
    AppCompatTextView tvValueState;
    @BindView(R.id.tv_value_percent)
    AppCompatTextView tvValuePercent;
    @BindView(R.id.tv_standard_value)
    AppCompatTextView tvStandardValue;

    public void initView(Context context, AttributeSet attrs) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View contentView = inflater.inflate(R.layout.icm_combine_four_ele8_right, this, true);
        // With attachToRoot true, inflate returns this view, so the binder searches the freshly
        // added children.
        ButterKnife.bind(this, contentView);
    }

    public void setTranslateTextViews() {}

    /**
     * Builds a new list on each call; its order must follow the evaluation labels, since both are
     * indexed by state.
     */
    public List<Integer> getSegmentStateColor() {
        return Arrays.asList(
                Color.parseColor("#70BFF8"),
                Color.parseColor("#55AC78"),
                Color.parseColor("#FE9005"));
    }

    /**
     * Any other object, including null, leaves the views unchanged.
     */
    public void setData(Object bean) {
        if (bean instanceof ElementData) {
            ElementData data = (ElementData) bean;
            tvName.setText(data.getName());
            tvValue.setText(data.getValue());
            tvValueState.setText(data.getName());
            tvValuePercent.setText(data.getValuePercent());
            tvStandardValue.setText(data.getStandardValue());

            List<String> labelsValues = ReportUtil.getEvaluationLabels(getContext());
            tvValueState.setText(labelsValues.get(data.getState()));
            // getState() indexes both lists; with three colors, a state outside 0 to 2 throws
            // IndexOutOfBoundsException.
            tvValueState.setTextColor(getSegmentStateColor().get(data.getState()));
        }

    }

    public ICMEle8DollRightPartView(@NonNull Context context) {
        super(context);
        initView(context, null);
    }

    public ICMEle8DollRightPartView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public ICMEle8DollRightPartView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

}
