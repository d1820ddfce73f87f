/*
 * Keeps the selected value in currentValue, and every write to it in this class goes through
 * clamp, which holds it in [minScale, maxScale] and on a multiple of scaleStep. setFirstScale,
 * setValue and setMaxScale change it without callbacks; scrollToValue and drags also call
 * notifyScroll, and a finger lifting or a cancelled touch calls notifyChosen. Each notify method
 * sends the same one-decimal text to two listener methods. onDraw derives every tick from
 * currentValue, so each change only needs invalidate, and subclasses hook in through onChooseStart
 * and by overriding notifyChosen.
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

import java.util.Locale;

/**
 * 横向刻度尺：每小格 0.1 个单位，每 5 格一个中刻度，每 10 格一个大刻度并标数字。
 * 左右拖动改变当前值（中间指针处的刻度），拖动中回调 onScroll/onResultChanged，松手时回调
 * onChooseResult/onResultChosen。体重、围度、运动目标等手动录入界面共用。
 */
public class RulerView extends View {

    /** 选值回调；实现方按需覆盖其中的方法 */
    public interface ChooseResulterListener {
        /** 松手后选定的值 */
        default void onChooseResult(String result) {
        }

        /** 同 onChooseResult，部分列表项按这个名字接收选定值 */
        default void onResultChosen(String result) {
        }

        /** 拖动中的当前值 */
        default void onScroll(String currentValue) {
        }

        /** 同 onScroll，部分列表项按这个名字接收拖动中的值 */
        default void onResultChanged(String currentValue) {
        }
    }

    /** 当前值（中间指针处），单位为 setUnit 的单位 */
    public float currentValue;

    /**
     * The default range is 0 to 250 units; setMaxScale changes only the top.
     */
    protected float minScale = 0f;
    protected float maxScale = 250f;
    /** 每小格代表的值 */
    protected float scaleStep = 0.1f;
    /** 相邻小格的像素间距 */
    protected float scaleSpacing;

    /**
     * Appended to the value text under the pointer; setUnit turns null into an empty suffix.
     */
    protected String unit = "";
    protected int largeScaleColor = Color.parseColor("#333333");
    protected int midScaleColor = Color.parseColor("#999999");
    protected int smallScaleColor = Color.parseColor("#cccccc");
    protected int scaleNumColor = Color.parseColor("#666666");
    protected int resultNumColor = Color.parseColor("#333333");
    protected int curseNumColor = Color.parseColor("#333333");

    private ChooseResulterListener chooseResulterListener;

    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float lastTouchX;

    public RulerView(Context context) {
        this(context, null);
    }

    public RulerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RulerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // 8dp per small step. Drags use the same distance, so the scale moves with the finger.
        scaleSpacing = dp(8);
        linePaint.setStrokeWidth(dp(1));
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12,
                getResources().getDisplayMetrics()));
    }

    private float dp(float v) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, getResources().getDisplayMetrics());
    }

    public void setOnChooseResulterListener(ChooseResulterListener listener) {
        this.chooseResulterListener = listener;
    }

    /** 初始值：把指针放到该值，不回调 */
    public void setFirstScale(float firstScale) {
        // Snaps and clamps: 62.37 becomes 62.4 (round(623.7) = 624), and 300 becomes 250 under the
        // default maximum. No listener is called.
        currentValue = clamp(firstScale);
        invalidate();
    }

    /** 设置当前值（同 setFirstScale） */
    public void setCurrentValue(float value) {
        setFirstScale(value);
    }

    /** 按读数设置当前值（设备测量时跟随显示），不回调 */
    public void setValue(float value) {
        setFirstScale(value);
    }

    /** 滚动到某值，并回调拖动中的值 */
    public void scrollToValue(float value) {
        // Unlike setFirstScale, this notifies the scroll listener, even when the value is
        // unchanged.
        currentValue = clamp(value);
        invalidate();
        notifyScroll();
    }

    public void setMaxScale(int maxScale) {
        this.maxScale = maxScale;
        // Re-clamped so a lower maximum pulls the current value down: setting 32 while at 70.0
        // leaves 32.0.
        currentValue = clamp(currentValue);
        invalidate();
    }

    /**
     * 按体重单位设置量程：0 kg、3 st:lb（内部按 kg）到 200，1 斤到 400，4 st 到 32，其余（lb）到 440
     */
    public void setMaxScaleUnit(int weightUnit) {
        switch (weightUnit) {
            case 0:
            case 3:
                setMaxScale(200);
                break;
            case 1:
                setMaxScale(400);
                break;
            case 4:
                setMaxScale(32);
                break;
            default:
                setMaxScale(440);
                break;
        }
    }

    public void setUnit(String unit) {
        this.unit = unit == null ? "" : unit;
        invalidate();
    }

    public void setLargeScaleColor(int color) {
        largeScaleColor = color;
        invalidate();
    }

    public void setMidScaleColor(int color) {
        midScaleColor = color;
        invalidate();
    }

    public void setResultNumColor(int color) {
        resultNumColor = color;
        invalidate();
    }

    public void setCurseNumColor(int color) {
        curseNumColor = color;
        invalidate();
    }

    /** 当前值的文本，保留一位小数 */
    protected String getResultText() {
        // Locale.US keeps the decimal separator a dot on every device, so 62.4 never reads "62,4".
        return String.format(Locale.US, "%.1f", currentValue);
    }

    protected float clamp(float value) {
        // Clamps first, then snaps to the nearest step: 62.36 gives round(623.6) = 624, which
        // times 0.1 is 62.4. The float product can sit a hair off the decimal, which is why onDraw
        // compares with a 1e-4 tolerance and the text rounds to one decimal.
        float v = Math.max(minScale, Math.min(maxScale, value));
        // 对齐到刻度
        return Math.round(v / scaleStep) * scaleStep;
    }

    protected void notifyScroll() {
        if (chooseResulterListener != null) {
            String text = getResultText();
            // Both method names get the same text, so a listener may override either or both.
            chooseResulterListener.onScroll(text);
            chooseResulterListener.onResultChanged(text);
        }
    }

    protected void notifyChosen() {
        if (chooseResulterListener != null) {
            String text = getResultText();
            chooseResulterListener.onChooseResult(text);
            chooseResulterListener.onResultChosen(text);
        }
    }

    /** 开始拖动（子类可接收） */
    protected void onChooseStart() {
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchX = event.getX();
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                // Runs on every press before any movement, so even a plain tap produces a start
                // callback and, on release, a chosen one.
                onChooseStart();
                return true;
            case MotionEvent.ACTION_MOVE: {
                float dx = event.getX() - lastTouchX;
                // Truncates toward zero. With a 24px step, dx 55 gives 2 steps: the value drops by
                // 0.2 and lastTouchX moves 48px, so 7px carry over.
                int steps = (int) (dx / scaleSpacing);
                if (steps != 0) {
                    lastTouchX += steps * scaleSpacing;
                    // 向右拖动，刻度右移，指针处的值变小
                    float next = clamp(currentValue - steps * scaleStep);
                    // At either end clamp returns the same value, so pushing past a limit causes
                    // no redraw and no callbacks.
                    if (next != currentValue) {
                        currentValue = next;
                        invalidate();
                        notifyScroll();
                    }
                }
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                // Fires on cancel as well as release, with whatever value the drag reached.
                notifyChosen();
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
        float centerX = width / 2f;
        // Ticks per side: width 720 and a 24px step give centerX 360, so 16 steps plus one at the
        // edge.
        int visible = (int) (centerX / scaleSpacing) + 1;
        // Tick index of the current value: 62.4 gives 624.
        int currentIndex = Math.round(currentValue / scaleStep);
        for (int i = currentIndex - visible; i <= currentIndex + visible; i++) {
            float value = i * scaleStep;
            // The tolerance keeps end ticks whose float value lands just outside the range, such
            // as 250.00002, from being dropped.
            if (value < minScale - 1e-4f || value > maxScale + 1e-4f) {
                continue;
            }
            float x = centerX + (i - currentIndex) * scaleSpacing;
            float len;
            // Every 10th index is a whole unit and gets a large tick and a label; every 5th is a
            // half unit and gets a mid tick.
            if (i % 10 == 0) {
                linePaint.setColor(largeScaleColor);
                len = height * 0.45f;
                textPaint.setColor(scaleNumColor);
                // The label is the rounded value, so index 620 prints "62", below the tick's end.
                canvas.drawText(String.valueOf(Math.round(value)), x, len + textPaint.getTextSize() * 1.2f, textPaint);
            } else if (i % 5 == 0) {
                linePaint.setColor(midScaleColor);
                len = height * 0.3f;
            } else {
                linePaint.setColor(smallScaleColor);
                len = height * 0.2f;
            }
            canvas.drawLine(x, 0, x, len, linePaint);
        }
        // 中间指针
        linePaint.setColor(curseNumColor);
        // The pointer reaches 55% of the height, past the 45% large ticks, and is drawn last so it
        // lies over them.
        canvas.drawLine(centerX, 0, centerX, height * 0.55f, linePaint);
        textPaint.setColor(resultNumColor);
        // The value and unit sit centred along the bottom edge.
        canvas.drawText(getResultText() + unit, centerX, height - textPaint.getTextSize() * 0.3f, textPaint);
    }
}
