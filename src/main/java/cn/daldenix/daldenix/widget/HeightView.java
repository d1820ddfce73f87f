/*
 * Draws a vertical scale of ticks indexed 0 to lines inclusive and pins the tick at
 * currentLineIndex to the vertical centre, under a highlight line. Every change to the index goes
 * through setCurrentLineIndex, which clamps it, redraws and tells the listener, whether the change
 * comes from a drag, a setter or setLines shrinking the range. A drag turns finger movement into
 * whole-tick steps of lineSpacing and keeps the leftover distance for the next move event.
 */
package cn.daldenix.daldenix.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * 竖向身高刻度尺：共 lines 条刻度线，每条 0.1 个单位（cm 或 inch），第 index 条的值为 index / 10。
 * 中间高亮线处为当前刻度；上下拖动改变当前刻度（setDisbandScroll(true) 时只跟随设备读数），
 * 刻度变化时回调 OnItemChangedListener。
 */
public class HeightView extends View {

    /** 当前刻度变化回调 */
    public interface OnItemChangedListener {
        void onItemChanged(int index, float value);
    }

    /**
     * At 0.1 per tick, the default 2540 ticks span values 0 to 254.0.
     */
    private int lines = 2540;
    /** 每隔多少条画一条伸出的长刻度并标数字 */
    private int outSideLine = 10;
    private int currentLineIndex;
    private boolean inch;
    private boolean disbandScroll;
    private int highLightColor = Color.parseColor("#3fc4a6");
    private int lineColor = Color.parseColor("#cccccc");
    /**
     * Pixel gap between neighbouring ticks (6dp). It places ticks in onDraw and turns drag
     * distance into steps.
     */
    private float lineSpacing;
    private float lastTouchY;
    private OnItemChangedListener onItemChangedListener;

    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public HeightView(Context context) {
        this(context, null);
    }

    public HeightView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HeightView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        lineSpacing = dp(6);
        linePaint.setStrokeWidth(dp(1));
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12,
                getResources().getDisplayMetrics()));
    }

    private float dp(float v) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, getResources().getDisplayMetrics());
    }

    public void setOnItemChangedListener(OnItemChangedListener listener) {
        this.onItemChangedListener = listener;
    }

    /** 刻度线总数 */
    public void setLines(int lines) {
        this.lines = lines;
        // The index moves only when the range shrinks below it, and it moves through
        // setCurrentLineIndex, so the listener hears the new value.
        if (currentLineIndex > lines) {
            setCurrentLineIndex(lines);
        }
        invalidate();
    }

    public void setOutSideLine(int outSideLine) {
        // At least 1, because onDraw takes i % outSideLine.
        this.outSideLine = Math.max(1, outSideLine);
        invalidate();
    }

    public void setInch(boolean inch) {
        this.inch = inch;
        invalidate();
    }

    public void setHighLightColor(int color) {
        this.highLightColor = color;
        invalidate();
    }

    /** true：禁止手动拖动 */
    public void setDisbandScroll(boolean disbandScroll) {
        this.disbandScroll = disbandScroll;
    }

    /** 移到第 index 条刻度并回调 */
    public void setCurrentLineIndex(int index) {
        int i = Math.max(0, Math.min(lines, index));
        currentLineIndex = i;
        invalidate();
        if (onItemChangedListener != null) {
            // The value is the index divided by 10, so index 1755 reports 175.5.
            onItemChangedListener.onItemChanged(i, i / 10f);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With scrolling off, touches skip the drag logic, so only setCurrentLineIndex moves the
        // scale.
        if (disbandScroll) {
            return super.onTouchEvent(event);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchY = event.getY();
                if (getParent() != null) {
                    // Keeps the parent from taking over the vertical drag as its own scroll.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return true;
            case MotionEvent.ACTION_MOVE: {
                // Truncates toward zero. With an 18px gap, a 40px move gives 2 steps and
                // lastTouchY advances 36px, so 4px carry into the next move. A -40px move gives
                // -2.
                int steps = (int) ((event.getY() - lastTouchY) / lineSpacing);
                if (steps != 0) {
                    lastTouchY += steps * lineSpacing;
                    // 向下拖动，刻度下移，指针处的值变大
                    setCurrentLineIndex(currentLineIndex + steps);
                }
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (getParent() != null) {
                    // Hands touch interception back to the parent once the finger lifts.
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        if (width == 0 || height == 0) {
            return;
        }
        float centerY = height / 2f;
        // Ticks that fit in half the height, plus one so ticks just past the edge still draw.
        // Height 600 and a gap of 18 give centerY 300 and 16 + 1 = 17 ticks on each side.
        int visible = (int) (centerY / lineSpacing) + 1;
        for (int i = currentLineIndex - visible; i <= currentLineIndex + visible; i++) {
            if (i < 0 || i > lines) {
                continue;
            }
            // 值大的在上
            float y = centerY - (i - currentLineIndex) * lineSpacing;
            boolean longLine = i % outSideLine == 0;
            linePaint.setColor(lineColor);
            // Ticks grow leftward from the right edge: long ticks reach 40% of the width, others
            // 20%.
            canvas.drawLine(width, y, width - (longLine ? width * 0.4f : width * 0.2f), y, linePaint);
            if (longLine) {
                textPaint.setColor(lineColor);
                // The label is the integer part of the value, so index 1700 reads "170" (with an
                // inch mark in inch mode).
                String label = String.valueOf(i / 10) + (inch ? "\"" : "");
                // Drawn from the left edge, shifted down a third of the text size to sit about
                // level with its tick.
                canvas.drawText(label, 0, y + textPaint.getTextSize() / 3, textPaint);
            }
        }
        linePaint.setColor(highLightColor);
        // Drawn after the ticks so the full-width centre line lies on top.
        canvas.drawLine(0, centerY, width, centerY, linePaint);
    }
}
