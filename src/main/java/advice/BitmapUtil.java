package advice;

import android.graphics.Bitmap;

/**
 * Scaling and releasing of bitmaps.
 */
public abstract class BitmapUtil {

    /**
     * A copy of the bitmap scaled by the factor in both directions (at least one pixel); the
     * source is recycled afterwards when recycleSource is set.
     */
    public static Bitmap scaleBitmapAndRecycle(Bitmap source, float scale, boolean recycleSource) {
        int width = Math.max(1, Math.round(source.getWidth() * scale));
        int height = Math.max(1, Math.round(source.getHeight() * scale));
        Bitmap scaled = Bitmap.createScaledBitmap(source, width, height, true);
        if (recycleSource && scaled != source) {
            source.recycle();
        }
        return scaled;
    }

    /**
     * Frees the bitmap's pixels; null or already recycled bitmaps are left alone.
     */
    public static void recycleBitmap(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }
}
