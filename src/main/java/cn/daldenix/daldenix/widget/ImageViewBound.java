/*
 * Draws a red count badge over the image's upper right area, sized from the view's height. The
 * count stays hidden while it is zero, and counts above 10 show as "10+".
 */
package cn.daldenix.daldenix.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

public class ImageViewBound extends AppCompatImageView {
    private Paint fillPaint;
    private Paint textPaint;
    String TAG = "ImageViewBound";
    private int messageNum=0;

    public ImageViewBound(Context context) {
        super(context);
        initPaints();
    }

    /**
     * The text is set to twice the given height divided by its length. For example, a badge height
     * of 20 gives 20 for "5 " and about 13.3 for "10+".
     */
    private float calcTextSize(String txt, float viewHeight) {
        return viewHeight*2/txt.length();
    }

    /**
     * Each character width is rounded up before summing, so the result can be slightly wider than
     * the real text. Null or empty text gives 0.
     */
    private static int measureTextWidth(Paint paint, String text) {
        if (text == null || text.length() <= 0)
            return 0;
        int meausureCount = text.length();
        float[] widths = new float[meausureCount];
        paint.getTextWidths(text, widths);
        int textWidth = 0;
        for (int i = 0; i < meausureCount; i++) {
            textWidth += (int) Math.ceil(widths[i]);
        }
        return textWidth;
    }

    private void initPaints() {
        fillPaint = new Paint();
        fillPaint.setColor(Color.RED);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setAntiAlias(true);

        textPaint = new Paint();
        textPaint.setColor(Color.WHITE);
    }

    public int getMessageNum() {
        return messageNum;
    }

    public ImageViewBound(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public ImageViewBound(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        textPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));
        // A zero count draws nothing beyond the image itself.
        if (getMessageNum() != 0) {

            String messageNumText;
            // Counts up to 10, including negative ones, show the number followed by a space; the
            // width below is measured on the trimmed text.
            if(messageNum<=10){
                messageNumText=getMessageNum()+" ";
            }else{
                messageNumText="10+";
            }
            // The circle is centred at three quarters of the width and a quarter of the height,
            // with a radius of a quarter of the height; integer division applies throughout. For
            // example, in a 100 by 80 view the centre is (75, 20) with radius 20.
            canvas.drawCircle(getWidth() / 2 + getWidth() / 4, getHeight() / 4, getHeight() / 4, fillPaint);
            float textSize = calcTextSize(messageNumText, getHeight() / 4);
            textPaint.setTextSize(textSize);
            int textW = measureTextWidth(textPaint, messageNumText.trim());
            // The text is centred horizontally on the circle, and its baseline is half a text size
            // below the circle's centre.
            canvas.drawText(messageNumText, getWidth() / 2 + getWidth() / 4 - textW / 2, getHeight() / 4 + textSize / 2, textPaint);
        }
    }

    public void setMessageNum(int messageNum) {
        invalidate();
        this.messageNum = messageNum;
    }
}
