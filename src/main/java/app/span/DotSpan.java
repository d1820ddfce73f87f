/*
 * Draws a dot under a line of text and, when showNumber is set, a bold number at the line's top.
 * Both use the given color and are centered on the line's horizontal midpoint.
 */
package app.span;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.text.style.LineBackgroundSpan;

import com.blankj.utilcode.util.SizeUtils;

public class DotSpan implements LineBackgroundSpan {
    private float radius = SizeUtils.dp2px(2);
    private Paint numberPaint;
    private Paint circlePaint;
    private int number;
    private boolean showNumber;
    private int backgroundColor;
    private int color;
    private int topOffset;

    public DotSpan(int color, int backgroundColor, int number, boolean showNumber) {
        this.number = number;
        this.color = color;
        this.backgroundColor = backgroundColor;
        this.showNumber = showNumber;
        this.numberPaint = new Paint();
        numberPaint.setColor(color);
        numberPaint.setFakeBoldText(true);
        numberPaint.setTextSize(SizeUtils.sp2px(10));

        this.circlePaint = new Paint();
        circlePaint.setAntiAlias(true);
        circlePaint.setColor(color);

        // Vertical gap in pixels, added to the dot's position only when no number is shown.
        topOffset = SizeUtils.dp2px(6);
    }

    private void drawCenteredText(Canvas canvas, String text, float cx, float cy, Paint paint) {
        Rect bounds = measureTextBounds(text, paint);
        Paint.FontMetrics fm = paint.getFontMetrics();

        float textCenterY = bounds.centerY() + (fm.bottom - fm.top) / 2 - fm.bottom;
        float textWidth = paint.measureText(text);

        // With glyph bounds top -20 and bottom 0 and font metrics top -28 and bottom 7,
        // textCenterY is 0.5. The baseline lands at cy + 19.5, so the glyph tops sit at about cy.
        canvas.drawText(text, cx - textWidth / 2, cy + bounds.height() - textCenterY, paint);
    }

    public Rect measureTextBounds(String text, Paint paint) {
        Rect bounds = new Rect();
        if (!TextUtils.isEmpty(text)) {
            paint.getTextBounds(text, 0, text.length(), bounds);
        }
        return bounds;
    }

    @Override
    public void drawBackground(Canvas canvas, Paint paint, int left, int right, int top, int baseline, int bottom, CharSequence text, int start, int end, int lnum) {
        paint.setColor(backgroundColor);
        if (showNumber) {
            // With a number, the dot touches the line bottom (center at bottom + radius); without
            // one it drops by topOffset. For example, it moves from y 106 to 124 when bottom is
            // 100, radius is 6 px and topOffset is 18 px.
            canvas.drawCircle((left + right) / 2, bottom + radius, radius, circlePaint);
            drawCenteredText(canvas, String.valueOf(number), (left + right) / 2, top, numberPaint);
        } else {
            canvas.drawCircle((left + right) / 2, bottom + topOffset + radius, radius, circlePaint);
        }
    }
}
