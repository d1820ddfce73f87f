/*
 * Lays out a row of small centered number labels inside a ConstraintLayout, spacing them evenly
 * across its width. Each call to showValueLabels clears the old labels and builds one TextView per
 * value, choosing the number format from the type and weight unit.
 */
package cn.daldenix.daldenix.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import cn.daldenix.daldenix.R;
import cn.daldenix.daldenix.app.utils.LogUtils;

import com.blankj.utilcode.util.ColorUtils;

import app.calc.BodyUnits;
import app.calc.WeightFormatter;

public class DynamicConstraintLayout extends ConstraintLayout {
    public DynamicConstraintLayout(Context context) {
        super(context);
    }

    public DynamicConstraintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DynamicConstraintLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void showValueLabels(double[] value, int weightUnit, int decimal,int type) {
        // An empty array leaves the layout with no children.
        removeAllViews();
        for (int i = 0; i < value.length; i++) {
            TextView textView = new TextView(getContext());
            textView.setId(generateViewId());
            textView.setGravity(Gravity.CENTER);
            textView.setTextSize(10);
            textView.setTextColor(ColorUtils.getColor(R.color.f2));
            ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
            // Both sides are tied to this layout's id, so horizontalBias alone sets where the
            // label sits.
            params.startToStart = this.getId();
            params.endToEnd = this.getId();
            double baseBias = 1.0 / (value.length + 1); // 整体偏移量
            // Bias for label i is (i + 1) / (n + 1), leaving equal gaps; three values give 0.25,
            // 0.5 and 0.75.
            params.horizontalBias = (float) (baseBias * (i + 1)); // 计算当前元素的 horizontalBias 值
            LogUtils.log("horizontalBias ", "第几个:" + i + " ----- "+params.horizontalBias);
            textView.setLayoutParams(params);
            // Type 1 converts the value through BodyUnits and formats it for the unit; any other
            // type picks by unit: 0 goes through toTenths and is divided by ten, 2 uses two
            // decimals, and the rest use formatByUnitType with an empty suffix.
            if (type == 1){
                textView.setText(BodyUnits.formatWeightValue(BodyUnits.toWeightArray(value[i]),weightUnit,decimal,false));
            }else {
                if (weightUnit != 0 && weightUnit != 2) {
                    textView.setText(WeightFormatter.formatByUnitType(value[i],"",decimal));
                } else if (weightUnit == 0) {
                    textView.setText(String.valueOf(WeightFormatter.toTenths((float) value[i]) /10));
                } else {
                    textView.setText(WeightFormatter.formatDecimal(value[i], 2));
                }
            }
            addView(textView, params);
        }
    }
}
