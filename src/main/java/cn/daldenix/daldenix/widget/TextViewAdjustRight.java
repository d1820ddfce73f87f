/*
 * Shrinks a text view's measured width to its widest laid-out line plus the left and right
 * compound padding. The height stays as the superclass measured it. Wrapped text therefore leaves
 * no blank space on the right.
 */
package cn.daldenix.daldenix.widget;

import android.content.Context;
import android.text.Layout;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class TextViewAdjustRight extends AppCompatTextView {

    public TextViewAdjustRight(Context context) {
        super(context);
    }

    public TextViewAdjustRight(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TextViewAdjustRight(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Scans every line of the layout and keeps the largest width, so a layout with no lines gives
     * 0.
     */
    private float measureMaxLineWidth(Layout layout) {
        int lines = layout.getLineCount();
        float maxWidth = 0;
        for (int i = 0; i < lines; i++) {
            float width = layout.getLineWidth(i);
            maxWidth = Math.max(width, maxWidth);
        }

        return maxWidth;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Read after super.onMeasure, which lays out the current text for the measured width.
        Layout layout = getLayout();
        // Rounds the fractional width up so the last glyph is not clipped: a widest line of 120.3
        // px with 8 px padding on each side gives 121 + 16 = 137.
        int width = (int) Math.ceil(measureMaxLineWidth(layout))
                + getCompoundPaddingLeft() + getCompoundPaddingRight();
        int height = getMeasuredHeight();

        setMeasuredDimension(width, height);
    }
}
