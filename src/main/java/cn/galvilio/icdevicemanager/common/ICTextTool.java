/*
 * Renders text into a black bitmap and packs such bitmaps into a one-bit-per-pixel byte array.
 * createTextBitmap sizes a black canvas from ICConfigManager's frame settings through
 * createSolidBitmap and draws bold white text on it. toBmpBytes writes an 18-byte header, then
 * each row packed eight pixels per byte, most significant bit first.
 */
package cn.galvilio.icdevicemanager.common;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;

public class ICTextTool {

    public static Bitmap createSolidBitmap(int color, int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint mPaint = new Paint();
        mPaint.setColor(color);
        canvas.drawRect(new Rect(0, 0, width, height), mPaint);
        return bitmap;
    }

    public static byte[] toBmpBytes(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        bitmap.getRowBytes();
        Bitmap.Config config = bitmap.getConfig();
        // Only ARGB_8888 bitmaps are packed; any other config yields null instead of an array.
        if (config != Bitmap.Config.ARGB_8888) {
            return null;
        }
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        // Bytes per row, rounded up: width 20 gives w = 3, so each row carries 24 bits and its
        // last four stay zero.
        int w = width / 8;
        if (width % 8 != 0) {
            w++;
        }

        // The header is four single bytes, two ints, then six more bytes, 18 in all; the bytes
        // after the ints hold the padded width w*8 twice and the height.
        ICStreamBuffer buff = ICStreamBuffer.allocate(18);
        buff.setByteSwap(false);
        buff.writeByte((byte) 0x41);
        buff.writeByte((byte) 0x00);
        buff.writeByte((byte) 0x41);
        buff.writeByte((byte) 0x00);
        buff.writeInt(1);
        buff.writeInt(12);
        buff.writeByte((byte) (w * 8));
        buff.writeByte((byte) (w * 8));
        buff.writeByte((byte) (height));
        buff.writeByte((byte) 0);
        buff.writeByte((byte) 0);
        buff.writeByte((byte) 0);
        // Sized for the header plus exactly w bytes per row, which holds only because every row is
        // flushed to a byte boundary below.
        byte[] buffer = new byte[18 + height * w];
        System.arraycopy(buff.toByteArray(), 0, buffer, 0, buff.getLength());

        int pos = buff.getLength();// 18
        int adder = 8;
        int total = 0;
        adder--;
        for (int i = 0; i < height; ++i) {
            for (int j = 0; j < width; ++j) {
                // RGB part of the pixel, alpha ignored
                long t = (0xffffffL & pixels[i * width + j]);
                // Any pixel whose 24-bit RGB value exceeds 128 sets its bit, so pure black stays 0
                // while white and nearly every other colour, even 0x000081, become 1.
                if (t > 128) {
                    total |= (1 << (adder));
                }
                adder--;
                if (adder < 0) {
                    buffer[pos++] = (byte) (0xff & total);
                    total = 0;
                    adder = 8;
                    adder--;
                }
            }
            // flush a partly filled byte at the end of the row
            if (adder != 7) {
                buffer[pos++] = (byte) (0xff & total);
                total = 0;
                adder = 8;
                adder--;
            }
        }
        return buffer;
    }


    /**
     * Font size comes from frameWidth while the bitmap height is frameHeight, and the width is the
     * measured text width truncated to int, so the text must measure at least one pixel wide.
     */
    public static Bitmap createTextBitmap(String text) {
        Bitmap resultBim = null;
        int fontSize = ICConfigManager.getInstance().frameWidth;
        Paint mTextPaint = new Paint();
        mTextPaint.setColor(Color.WHITE);
        mTextPaint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
        mTextPaint.setTextAlign(Paint.Align.LEFT);
        mTextPaint.setTextSize(fontSize);
        mTextPaint.setAntiAlias(true);
        int textWidth = (int) mTextPaint.measureText(text);
        int textHeight = ICConfigManager.getInstance().frameHeight;
        Bitmap bit = createSolidBitmap(Color.BLACK, textWidth, textHeight);

        final int bitmapWidth = bit.getWidth();
        final int bitmapHeight = bit.getHeight();

        final Paint.FontMetrics fontMetrics = mTextPaint.getFontMetrics();
        final Rect boundsRect = new Rect(0, 0, bitmapWidth, bitmapHeight);
        final float canvasCenterY = (boundsRect.bottom - boundsRect.top) / 2;
        final float textHeightY = (fontMetrics.bottom - fontMetrics.top) / 2;
        // Centers the font's top-to-bottom box vertically: with height 16, top -15 and bottom 4,
        // center 8 plus half-height 9.5 minus 4 gives 13.5, truncated to baseline 13.
        final int baseline    = (int) (canvasCenterY + textHeightY - fontMetrics.bottom);
        ////baseline：中线对应的基线

        Canvas canvas = new Canvas(bit);
        canvas.drawText(text, 0, baseline, mTextPaint);//绘制上去字，开始未知x,y采用那只笔绘制
        resultBim = bit;
        return resultBim;
    }


}
