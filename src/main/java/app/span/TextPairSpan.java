/*
 * Draws a bold number above a line and a bold label near its bottom, both in one color and
 * centered on the line's horizontal midpoint. The framework's background paint is given the chosen
 * background color.
 */
package app.span;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.text.style.LineBackgroundSpan;

import com.blankj.utilcode.util.SizeUtils;

public class TextPairSpan implements LineBackgroundSpan {
    private String label;
    private int number;
    private int backgroundColor;
    private Paint labelPaint;
    private Paint numberPaint;

    public TextPairSpan(int number, String label, int color, int labelSize, int backgroundColor) {
        this.number = number;
        this.label = label;
        this.backgroundColor = backgroundColor;

        this.numberPaint = new Paint();
        numberPaint.setColor(color);
        numberPaint.setFakeBoldText(true);
        numberPaint.setTextSize(SizeUtils.sp2px(10));

        this.labelPaint = new Paint();
        labelPaint.setColor(color);
        labelPaint.setFakeBoldText(true);
        labelPaint.setTextSize(labelSize);
    }

    private void drawCenteredText(Canvas canvas, String text, float cx, float cy, Paint paint) {
        // Bounds are measured with a separate Paint that holds only the truncated text size, while
        // the advance width and font metrics come from the drawing paint.
        Rect bounds = measureTextBounds(text, (int) paint.getTextSize());
        Paint.FontMetrics fm = paint.getFontMetrics();

        float textCenterY = bounds.centerY() + (fm.bottom - fm.top) / 2 - fm.bottom;
        float textWidth = paint.measureText(text);

        canvas.drawText(text, cx - textWidth / 2, cy + bounds.height() - textCenterY, paint);
    }


    /**
     * Computes the same position as drawCenteredText, centering by advance width, so a label 40 px
     * wide starts at cx - 20.
     */
    private void drawCenteredWidthText(Canvas canvas, String text, float cx, float cy, Paint paint) {
        Rect bounds = measureTextBounds(text, (int) paint.getTextSize());
        Paint.FontMetrics fm = paint.getFontMetrics();

        float textCenterY = bounds.centerY() + (fm.bottom - fm.top) / 2 - fm.bottom;
        float textWidth = paint.measureText(text);

        canvas.drawText(text, cx - textWidth / 2, cy + bounds.height() - textCenterY, paint);
    }

    public Rect measureTextBounds(String text, int textSize) {
        Rect bounds = new Rect();
        Paint paint = new Paint();
        paint.setTextSize(textSize);
        // Null or empty text keeps a zero Rect, so its height and centerY add nothing to the
        // baseline.
        if (!TextUtils.isEmpty(text)) {
            paint.getTextBounds(text, 0, text.length(), bounds);
        }
        return bounds;
    }

    @Override
    public void drawBackground(Canvas canvas, Paint paint, int left, int right, int top, int baseline, int bottom, CharSequence text, int start, int end, int lnum) {
        paint.setColor(backgroundColor);
        // The number and label are offset by raw pixels, 5 above the top and 10 above the bottom,
        // before centering.
        drawCenteredText(canvas, String.valueOf(number), (left + right) / 2, top - 5, numberPaint);
        drawCenteredWidthText(canvas, label, (left + right) / 2, bottom - 10, labelPaint);
    }
}
