package com.contrarywind.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import app.adapter.ItemSource;
import app.wheel.handler.WheelMessageHandler;
import app.wheel.listener.WheelFlingListener;

import com.contrarywind.listener.OnItemSelectedListener;

/**
 * Stand-in for Android-PickerView's {@code WheelView} (com.contrarywind, not served here): a
 * vertical wheel over an {@link ItemSource}. It holds the selected index, moves with drags and
 * flings, settles on the nearest item and then tells its {@link OnItemSelectedListener}. The
 * redraw, settle and selected messages go through {@link WheelMessageHandler}, flings through
 * {@link WheelFlingListener}. Drawing is plain: the visible items, the divider lines and the label.
 */
public class WheelView extends View {

    public enum ACTION {
        CLICK, FLING, DAGGLE
    }

    public enum DividerType {
        FILL, WRAP, CIRCLE
    }

    private static final int VISIBLE_ITEMS = 7;

    private final WheelMessageHandler handler;
    private final GestureDetector gestureDetector;
    private final Paint paintOuterText = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint paintCenterText = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint paintIndicator = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ItemSource adapter;
    private OnItemSelectedListener onItemSelectedListener;
    private String label;
    private DividerType dividerType = DividerType.FILL;
    private float lineSpacingMultiplier = 1.6f;
    /** The wheel's place in items: a whole number when it rests on an item. */
    private float position;
    private float lastTouchY;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        handler = new WheelMessageHandler(this);
        gestureDetector = new GestureDetector(context, new WheelFlingListener(this));
        gestureDetector.setIsLongpressEnabled(false);
        setTextSize(16f);
        paintOuterText.setColor(0xFFa8a8a8);
        paintCenterText.setColor(0xFF2a2a2a);
        paintIndicator.setColor(0xFFd5d5d5);
        paintOuterText.setTextAlign(Paint.Align.CENTER);
        paintCenterText.setTextAlign(Paint.Align.CENTER);
    }

    public void setAdapter(ItemSource adapter) {
        this.adapter = adapter;
        position = clamp(Math.round(position));
        invalidate();
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.onItemSelectedListener = listener;
    }

    /** Selects this item without telling the listener. */
    public void setCurrentItem(int currentItem) {
        position = clamp(currentItem);
        invalidate();
    }

    /** The item the wheel rests on (or is nearest to while moving); 0 without items. */
    public int getCurrentItem() {
        if (adapter == null || adapter.getCount() == 0) {
            return 0;
        }
        return clamp(Math.round(position));
    }

    private int clamp(int index) {
        int count = adapter == null ? 0 : adapter.getCount();
        return Math.max(0, Math.min(index, count - 1));
    }

    /** Text size in sp. */
    public void setTextSize(float size) {
        if (size > 0f) {
            float px = size * getResources().getDisplayMetrics().scaledDensity;
            paintOuterText.setTextSize(px);
            paintCenterText.setTextSize(px);
        }
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setTextColorCenter(int color) {
        paintCenterText.setColor(color);
    }

    public void setDividerColor(int color) {
        paintIndicator.setColor(color);
    }

    public void setDividerType(DividerType dividerType) {
        this.dividerType = dividerType;
    }

    /** Line height as a multiple of the text height, kept between 1.0 and 4.0. */
    public void setLineSpacingMultiplier(float multiplier) {
        if (multiplier != 0f) {
            lineSpacingMultiplier = Math.max(1.0f, Math.min(4.0f, multiplier));
        }
    }

    /** A line: the font's height (at least the text size, as a host's metrics may be 0) times the spacing. */
    private float itemHeight() {
        Paint.FontMetrics fm = paintCenterText.getFontMetrics();
        return Math.max(paintCenterText.getTextSize(), fm.descent - fm.ascent) * lineSpacingMultiplier;
    }

    /** Moves the wheel after a fling with this vertical speed (pixels per second). */
    public final void scrollBy(float velocityY) {
        // Moves the wheel at once by a tenth of the fling's speed measured in items, where the
        // library animates a scroll that slows down over time.
        position -= velocityY / itemHeight() * 0.1f;
        handler.sendEmptyMessage(2000);
    }

    /** Settles the wheel on the nearest item, then tells the listener. */
    public void smoothScroll(ACTION action) {
        // Snaps straight to the nearest item and ignores the action. The library animates the
        // settle, and for a click it scrolls to the item that was tapped.
        position = clamp(Math.round(position));
        handler.sendEmptyMessage(1000);
        handler.sendEmptyMessage(3000);
    }

    /** Tells the listener the item the wheel rests on. */
    public final void onItemSelected() {
        if (onItemSelectedListener != null) {
            // Calls the listener at once; the library posts this call with a short delay.
            onItemSelectedListener.onItemSelected(getCurrentItem());
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (gestureDetector.onTouchEvent(event)) {
            return true;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchY = event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = lastTouchY - event.getRawY();
                lastTouchY = event.getRawY();
                position += dy / itemHeight();
                handler.sendEmptyMessage(1000);
                break;
            default:
                smoothScroll(ACTION.DAGGLE);
                break;
        }
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (itemHeight() * VISIBLE_ITEMS);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float itemHeight = itemHeight();
        float centerY = getHeight() / 2f;
        float top = centerY - itemHeight / 2f;
        float bottom = centerY + itemHeight / 2f;
        // WRAP and CIRCLE both draw lines over the middle half of the width here; the library fits
        // WRAP's lines to the text and draws a circle for CIRCLE.
        float left = dividerType == DividerType.FILL ? 0 : getWidth() / 4f;
        float right = dividerType == DividerType.FILL ? getWidth() : getWidth() * 3f / 4f;
        canvas.drawLine(left, top, right, top, paintIndicator);
        canvas.drawLine(left, bottom, right, bottom, paintIndicator);
        if (adapter == null) {
            return;
        }
        int center = Math.round(position);
        for (int i = center - VISIBLE_ITEMS / 2; i <= center + VISIBLE_ITEMS / 2; i++) {
            if (i < 0 || i >= adapter.getCount()) {
                continue;
            }
            // Items are drawn flat and evenly spaced, where the library draws them as if on a
            // turning drum.
            float y = centerY + (i - position) * itemHeight;
            Paint paint = i == center ? paintCenterText : paintOuterText;
            String text = String.valueOf(adapter.getItem(i));
            canvas.drawText(text, getWidth() / 2f, y - (paint.descent() + paint.ascent()) / 2f, paint);
            if (i == center && label != null) {
                canvas.drawText(label, getWidth() / 2f + paint.measureText(text) / 2f + paint.measureText(label) / 2f + 8f, y - (paint.descent() + paint.ascent()) / 2f, paint);
            }
        }
    }
}
