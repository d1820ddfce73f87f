/*
 * Draws two texts as a line background: a bold number centered just above the line's top and a
 * bold label near the line's bottom. Both are horizontally centered on the line's midpoint. The
 * framework's paint is set to transparent, and the span's own paints carry the colors.
 */
package app.span;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.text.style.LineBackgroundSpan;

import com.blankj.utilcode.util.SizeUtils;

public class DualTextSpan implements LineBackgroundSpan {
    private String label;
    private int number;
    private int labelColor;
    private Paint labelPaint;
    private Paint numberPaint;

    public DualTextSpan(int number, String label, int color, int labelSize, int numberColor) {
        this.number = number;
        this.label = label;
        this.labelPaint = new Paint();
        this.labelColor = numberColor;
        labelPaint.setColor(color);
        labelPaint.setFakeBoldText(true);
        labelPaint.setTextSize(labelSize);

        this.numberPaint = new Paint();
        numberPaint.setColor(numberColor);
        numberPaint.setFakeBoldText(true);
        // The number size is fixed at 10 sp, while the label size comes from the caller in pixels.
        numberPaint.setTextSize(SizeUtils.sp2px(10));
    }

    private void drawCenteredText(Canvas canvas, String text, float cx, float cy, Paint paint) {
        // Bounds come from a fresh Paint with only the text size copied and truncated to int, so
        // the drawing paint's fake bold and typeface do not affect them.
        Rect bounds = measureTextBounds(text, (int) paint.getTextSize());
        Paint.FontMetrics fm = paint.getFontMetrics();

        float textCenterY = bounds.centerY() + (fm.bottom - fm.top) / 2 - fm.bottom;
        float textWidth = paint.measureText(text);

        canvas.drawText(text, cx - textWidth / 2, cy + bounds.height() - textCenterY, paint);
    }

    // centers horizontally by the measured bounds width instead of the advance width
    private void drawCenteredWidthText(Canvas canvas, String text, float cx, float cy, Paint paint) {
        Rect bounds = measureTextBounds(text, (int) paint.getTextSize());
        Paint.FontMetrics fm = paint.getFontMetrics();

        float textCenterY = bounds.centerY() + (fm.bottom - fm.top) / 2 - fm.bottom;
        // Both the bounds width and its halving are integer math, so a 31 px wide label starts 15
        // px left of cx.
        int textWidth = Math.abs(bounds.left - bounds.right);

        canvas.drawText(text, cx - textWidth / 2 , cy + bounds.height() - textCenterY, paint);
    }

    public Rect measureTextBounds(String text, int textSize) {
        Rect bounds = new Rect();
        Paint paint = new Paint();
        paint.setTextSize(textSize);
        if (!TextUtils.isEmpty(text)) {
            paint.getTextBounds(text, 0, text.length(), bounds);
        }
        return bounds;
    }

    @Override
    public void drawBackground(Canvas canvas, Paint paint, int left, int right, int top, int baseline, int bottom, CharSequence text, int start, int end, int lnum) {
        paint.setColor(Color.TRANSPARENT);

        // The offsets 5 and 10 are raw pixels, not dp, so how large they look varies with screen
        // density.
        drawCenteredText(canvas, String.valueOf(number), (left + right) / 2, top - 5, numberPaint);
        drawCenteredWidthText(canvas, label, (left + right) / 2, bottom - 10, labelPaint);
    }
}
