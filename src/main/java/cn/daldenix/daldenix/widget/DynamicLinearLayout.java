/*
 * Builds two kinds of runtime rows in a LinearLayout: a bar of equally weighted color strips and a
 * row of equally wide text labels. Each method removes all children first, so a call replaces what
 * an earlier call added; an empty array leaves the layout empty.
 */
package cn.daldenix.daldenix.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.SizeUtils;

import cn.daldenix.daldenix.R;

import cn.daldenix.daldenix.app.utils.DrawableUtil;

public class DynamicLinearLayout extends LinearLayout {
    public DynamicLinearLayout(Context context) {
        super(context);
    }

    public DynamicLinearLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public DynamicLinearLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void showColorBar(int[] colorValue,boolean hasRadius) {
        removeAllViews();
        for (int i=0;i<colorValue.length;i++) {
               View view = new View(getContext());
               android.widget.LinearLayout.LayoutParams params;
               // With radius, each strip is 4dp high in its own color; the first gets rounded top
               // corners and the last rounded bottom corners, both with a 4dp radius, and a single
               // strip takes only the first branch.
               if (hasRadius){
                       params = new android.widget.LinearLayout.LayoutParams(android.widget.LinearLayout.LayoutParams.MATCH_PARENT, android.widget.LinearLayout.LayoutParams.WRAP_CONTENT);
                       params.height = SizeUtils.dp2px(4);

                   if (i == 0) {
                       view.setBackground(DrawableUtil.createTopCornersDrawable(colorValue[i], SizeUtils.dp2px(4)));
                   } else if (i == colorValue.length - 1) {
                       view.setBackground(DrawableUtil.createBottomCornersDrawable(colorValue[i], SizeUtils.dp2px(4)));
                   } else {
                       view.setBackgroundColor(colorValue[i]);
                   }
               } else {
                   // Without radius, strips are 5dp high with a 5dp start margin after the first,
                   // and all use one fixed grey, so the array only sets how many appear.
                   params = new android.widget.LinearLayout.LayoutParams(android.widget.LinearLayout.LayoutParams.MATCH_PARENT, android.widget.LinearLayout.LayoutParams.WRAP_CONTENT);
                   params.height = SizeUtils.dp2px(5);
                   if (i > 0) {
                       params.setMarginStart(SizeUtils.dp2px(5));
                   }
                   view.setBackgroundColor(Color.parseColor("#d4d4d4"));
               }
               // Weight 1 on every child shares the space along the layout's orientation equally.
               params.weight = 1F;
               view.setLayoutParams(params);
               addView(view, params);
           }
    }

    public void showLabels(String[] value){
        removeAllViews();
        for (int i=0;i<value.length;i++){
            TextView textView = new TextView(getContext());
            textView.setGravity(Gravity.CENTER);
            // More than four labels drop the text size from 10sp to 8sp to fit the narrower cells.
            if (value.length>4){
                textView.setTextSize(8);
            }else {
                textView.setTextSize(10);
            }
            textView.setTextColor(ColorUtils.getColor(R.color.f2));
            // Zero width with weight 1 makes every label the same width in a horizontal layout,
            // and long text wraps to two lines and then ends in an ellipsis.
            android.widget.LinearLayout.LayoutParams params = new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.weight = 1F;
            textView.setLayoutParams(params);
            textView.setMaxLines(2); // 设置最大显示行数
            textView.setEllipsize(TextUtils.TruncateAt.END); // 末尾显示省略号
            textView.setText(value[i]);
            addView(textView,params);
        }
    }
}
