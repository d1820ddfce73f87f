/*
 * Seek bar that paints a row of coloured bands behind the standard bar, one per segment, each as
 * wide as its share of the view width. setSegments supplies the list, whose items are cast to
 * ValuePair; each item gives a color resource in count and a percentage in ratio.
 */
package cn.daldenix.daldenix.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;

public class CustomSeekBar extends AppCompatSeekBar {
    private ArrayList segments;

    public CustomSeekBar(Context context) {
        super(context);

    }

    public CustomSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

    }

    public void setSegments(ArrayList segments) {
        this.segments = segments;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (segments != null && segments.size() > 0) {
            Rect rect;
            int mw = this.getWidth();
            int mh = this.getHeight();
            int ww = 0;
            int thumboffset = this.getThumbOffset();
            for (int i = 0; i < segments.size(); i++) {
                ValuePair segment = (ValuePair) segments.get(i);
                Paint paint = new Paint();
                paint.setColor(ContextCompat.getColor(getContext(), segment.count));
                // A ratio is a percentage of the full width and the cast truncates; the last band
                // is stretched to the right edge to take up the lost pixels, so width 100 with
                // three ratios of 33.3 gives rights 33, 66 and then 100.
                int w = (int)(mw * segment.ratio / 100.0F);
                int right = ww + w;
                if (i == segments.size() - 1) {
                    if (right != mw)
                        right = mw;
                }
                rect = new Rect();
                // Bands are inset by half the thumb offset at both top and bottom.
                rect.set(ww, thumboffset / 2, right, mh - thumboffset/2);
                canvas.drawRect(rect, paint);
                ww = right;
            }
            // The stock track and thumb are drawn after the bands so they sit on top; this call
            // sits inside the check, so it runs only when segments exist.
            super.onDraw(canvas);
        }

    }
}
