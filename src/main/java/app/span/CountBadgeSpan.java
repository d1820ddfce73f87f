/*
 * Draws a count badge as a line background: the count as bold text at the line's top, an icon
 * bitmap just above the line's bottom, and a small dot below the line. All three are centered on
 * the midpoint of the line's left and right edges. The constructor converts the drawable and
 * prepares the paints once, and every drawBackground call reuses them.
 */
package app.span;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.text.style.LineBackgroundSpan;

import cn.daldenix.daldenix.app.utils.SpHelper;

import com.blankj.utilcode.util.SizeUtils;

public class CountBadgeSpan implements LineBackgroundSpan {
    /**
     * Pixel sizes are computed once per instance from dp, using the display density at
     * construction time.
     */
    private float radius = SizeUtils.dp2px(2);
    private int iconSize = SizeUtils.dp2px(8);

    private Bitmap icon;
    private Paint textPaint;
    private Paint iconPaint;
    private int count;
    private int color;
    private int tint;
    private boolean showCircle;
    private boolean dimmed;
    private int themeColor;
    private Paint circlePaint;

    public CountBadgeSpan(Drawable drawable,int tint, int color, int count, boolean showCircle, boolean dimmed) {
        this.count = count;
        this.showCircle = showCircle;
        this.dimmed = dimmed;
        this.color = color;
        this.tint = tint;
        this.icon = toBitmap(drawable);
        this.iconPaint = new Paint();
        iconPaint.setColor(tint);
        this.textPaint = new Paint();
        textPaint.setColor(tint);
        textPaint.setFakeBoldText(true);
        textPaint.setTextSize(SizeUtils.sp2px(10));
        // The theme color is read once here and is used for the dot on every later draw.
        this.themeColor = SpHelper.getThemeColor();
        this.circlePaint = new Paint();
        circlePaint.setAntiAlias(true);
        circlePaint.setColor(color);
    }

    private void drawCenteredText(Canvas canvas, String text, float cx, float cy, Paint paint) {
        Rect bounds = measureTextBounds(text, paint);
        Paint.FontMetrics fm = paint.getFontMetrics();

        // With glyph bounds top -20 and bottom 0 and font metrics top -28 and bottom 7,
        // textCenterY is -10 + 17.5 - 7 = 0.5. The baseline then lands at cy + 20 - 0.5 = cy +
        // 19.5, and the text starts half its advance width left of cx.
        float textCenterY = bounds.centerY() + (fm.bottom - fm.top) / 2 - fm.bottom;
        float textWidth = paint.measureText(text);

        canvas.drawText(text, cx - textWidth / 2, cy + bounds.height() - textCenterY, paint);
    }

    public Bitmap toBitmap(Drawable drawable) {
        // A BitmapDrawable's own bitmap is returned as is, without drawing a copy; a null drawable
        // skips this branch and throws at the intrinsic-size calls below.
        if (drawable instanceof BitmapDrawable) {
            BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
            if (bitmapDrawable.getBitmap() != null) {
                return bitmapDrawable.getBitmap();
            }
        }

        Bitmap bitmap;
        if (drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            // no intrinsic size: fall back to a 1x1 bitmap
            bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        } else {
            bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(bitmap);
        // Setting bounds changes the passed drawable, so it keeps these bitmap-sized bounds after
        // this call.
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    public Rect measureTextBounds(String text, Paint paint) {
        Rect bounds = new Rect();
        // Null or empty text leaves the Rect at all zeros, so centering then rests on font metrics
        // alone.
        if (!TextUtils.isEmpty(text)) {
            paint.getTextBounds(text, 0, text.length(), bounds);
        }
        return bounds;
    }

    @Override
    public void drawBackground(Canvas canvas, Paint paint, int left, int right, int top, int baseline, int bottom, CharSequence text, int start, int end, int lnum) {
        if (showCircle) {
            if (dimmed) {
                paint.setColor(Color.TRANSPARENT);
            } else {
                paint.setColor(color);
            }
        } else {
            paint.setColor(Color.TRANSPARENT);
        }
        int topOffset = SizeUtils.dp2px(6);
        if (showCircle) {
            circlePaint.setColor(themeColor);
            // The dot's center sits one radius plus 6 dp below the line bottom. With bottom 100
            // px, 6 dp as 18 px and radius 6 px, it lands at y = 124. Without showCircle the same
            // circle is drawn in transparent.
            canvas.drawCircle((left + right) / 2, bottom + topOffset + radius, radius, circlePaint);
        } else {
            circlePaint.setColor(Color.TRANSPARENT);
            canvas.drawCircle((left + right) / 2, bottom + topOffset + radius, radius, circlePaint);
        }
        if (icon != null) {
            // The bitmap is drawn at its own pixel size, with its top half of topOffset above the
            // line bottom; iconSize only sets how far left of the midpoint it starts.
            canvas.drawBitmap(icon, (left + right) / 2 - iconSize / 2, bottom - topOffset / 2, iconPaint);
        }
        drawCenteredText(canvas, String.valueOf(count), (left + right) / 2, top, textPaint);
    }
}
