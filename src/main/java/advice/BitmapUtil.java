package advice;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Shader;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.Size;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import androidx.core.graphics.ColorUtils;

import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.Utils;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import cn.daldenix.daldenix.R;
import cn.daldenix.daldenix.app.utils.ImageLoader2;
import cn.daldenix.daldenix.app.utils.SpHelper;
import cn.daldenix.daldenix.mvp.model.entity.BindInfo;
import cn.daldenix.daldenix.mvp.model.entity.DeviceInfo;
import device.DeviceTypeChecker;

/**
 * Bitmaps and drawables of the screens: scaling, releasing, capturing a view, blurring, saving,
 * theme-coloured shapes and gradients, device icons.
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

    /** A copy of the bitmap scaled by the factor in both directions (at least one pixel). */
    public static Bitmap scaleBitmap(Bitmap source, float scale) {
        return scaleBitmapAndRecycle(source, scale, false);
    }

    /**
     * The whole content of a view as a bitmap on white: for a scroll view (or any view group with one
     * child) the full height of its child, not just the visible part. Null when it has no size yet.
     */
    public static Bitmap captureScrollView(View view) {
        if (view == null) {
            return null;
        }
        int width = view.getWidth();
        int height = view.getHeight();
        if (view instanceof ViewGroup && ((ViewGroup) view).getChildCount() > 0) {
            ViewGroup group = (ViewGroup) view;
            int contentHeight = 0;
            for (int i = 0; i < group.getChildCount(); i++) {
                contentHeight += group.getChildAt(i).getHeight();
            }
            height = Math.max(height, contentHeight);
        }
        if (width <= 0 || height <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        if (view instanceof ViewGroup && ((ViewGroup) view).getChildCount() > 0) {
            // the children are drawn from the top, whatever the scroll position
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View child = group.getChildAt(i);
                int save = canvas.save();
                canvas.translate(child.getLeft(), child.getTop());
                child.draw(canvas);
                canvas.restoreToCount(save);
            }
        } else {
            view.draw(canvas);
        }
        return bitmap;
    }

    /** Writes the bitmap as PNG to the path; false when it could not be written. */
    public static boolean saveAsPng(Bitmap bitmap, String path) {
        if (bitmap == null || TextUtils.isEmpty(path)) {
            return false;
        }
        try (OutputStream out = new FileOutputStream(path)) {
            return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            return false;
        }
    }

    /** Decodes an image file, sampled down so that neither side exceeds 1024 px. */
    public static Bitmap decodeScaledFile(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        while (options.outWidth / (sample * 2) >= 1024 || options.outHeight / (sample * 2) >= 1024) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    /** The pixel size of a drawable or mipmap resource, without decoding it. */
    public static Size getResourceSize(Context context, int resId) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(context.getResources(), resId, options);
        return new Size(Math.max(0, options.outWidth), Math.max(0, options.outHeight));
    }

    /** An image of the app's assets with every opaque pixel in the colour (alpha kept). */
    public static Bitmap loadTintedAssetBitmap(String assetPath, int color) {
        try (InputStream in = Utils.getApp().getAssets().open(assetPath)) {
            Bitmap source = BitmapFactory.decodeStream(in);
            if (source == null) {
                return null;
            }
            Bitmap tinted = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
            new Canvas(tinted).drawBitmap(source, 0, 0, paint);
            source.recycle();
            return tinted;
        } catch (IOException e) {
            return null;
        }
    }

    /** A filled oval with a 1 dp outline. */
    public static GradientDrawable createOvalDrawable(int fillColor, int strokeColor) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.OVAL);
        drawable.setColor(fillColor);
        drawable.setStroke(SizeUtils.dp2px(1), strokeColor);
        return drawable;
    }

    /** A ring: an oval filled with the background colour and a ringColor outline strokeDp thick. */
    public static GradientDrawable createRingDrawable(int ringColor, int fillColor, int strokeDp) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.OVAL);
        drawable.setColor(fillColor);
        drawable.setStroke(SizeUtils.dp2px(strokeDp), ringColor);
        return drawable;
    }

    /** A rectangle of the colour rounded (radiusDp) on its left end, or on its right end. */
    public static GradientDrawable createRoundedCorners(int color, boolean leftEnd, int radiusDp) {
        float r = SizeUtils.dp2px(radiusDp);
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setCornerRadii(leftEnd
                ? new float[]{r, r, 0, 0, 0, 0, r, r}
                : new float[]{0, 0, r, r, r, r, 0, 0});
        return drawable;
    }

    /** A top-to-bottom gradient from the theme colour to its light shade. */
    public static GradientDrawable createThemeGradient(Context context) {
        int themeColor = SpHelper.getThemeColor();
        return new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                new int[]{themeColor, ColorUtils.setAlphaComponent(themeColor, 0x33)});
    }

    /** An oval with a diagonal gradient from the theme colour to a lighter shade of it. */
    public static GradientDrawable createThemeOvalGradient(Context context) {
        int themeColor = SpHelper.getThemeColor();
        GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.TL_BR,
                new int[]{ColorUtils.setAlphaComponent(themeColor, 0x99), themeColor});
        drawable.setShape(GradientDrawable.OVAL);
        return drawable;
    }

    /**
     * A width x height background: the theme-colour gradient down to gradientHeight, ending in a
     * curved edge whose lowest point is at gradientHeight and whose ends rise by a third of the
     * section height (sectionHeight); white below.
     */
    public static Bitmap createGradientBadge(Context context, int gradientHeight, int sectionHeight, int width, int height) {
        width = Math.max(1, width);
        height = Math.max(1, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        int themeColor = SpHelper.getThemeColor();
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new LinearGradient(0, 0, 0, Math.max(1, gradientHeight),
                themeColor, ColorUtils.blendARGB(themeColor, Color.WHITE, 0.4f), Shader.TileMode.CLAMP));
        float rise = sectionHeight / 3f;
        android.graphics.Path path = new android.graphics.Path();
        path.moveTo(0, 0);
        path.lineTo(width, 0);
        path.lineTo(width, gradientHeight - rise);
        path.quadTo(width / 2f, gradientHeight + rise, 0, gradientHeight - rise);
        path.close();
        canvas.drawPath(path, paint);
        return bitmap;
    }

    /** Shows a blurred copy of the source view in the target image (for hidden values). */
    public static void applyBlur(Context context, View source, ImageView target) {
        if (source == null || target == null || source.getWidth() <= 0 || source.getHeight() <= 0) {
            return;
        }
        Bitmap snapshot = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        source.draw(new Canvas(snapshot));
        Bitmap small = scaleBitmapAndRecycle(snapshot, 0.125f, true);
        target.setImageBitmap(boxBlur(small, 2));
        target.setScaleType(ImageView.ScaleType.FIT_XY);
        target.setVisibility(View.VISIBLE);
    }

    /** Like applyBlur, once the source view has been laid out. */
    public static void blurLayoutWhenLaidOut(Context context, View source, ImageView target) {
        if (source.getWidth() > 0 && source.getHeight() > 0) {
            applyBlur(context, source, target);
            return;
        }
        source.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (source.getWidth() > 0 && source.getHeight() > 0) {
                    source.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    applyBlur(context, source, target);
                }
            }
        });
    }

    /** A box blur of the given radius (each pixel the mean of its square neighbourhood). */
    private static Bitmap boxBlur(Bitmap source, int radius) {
        int w = source.getWidth();
        int h = source.getHeight();
        int[] in = new int[w * h];
        int[] out = new int[w * h];
        source.getPixels(in, 0, w, 0, 0, w, h);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int a = 0, r = 0, g = 0, b = 0, n = 0;
                for (int dy = -radius; dy <= radius; dy++) {
                    int yy = Math.min(h - 1, Math.max(0, y + dy));
                    for (int dx = -radius; dx <= radius; dx++) {
                        int xx = Math.min(w - 1, Math.max(0, x + dx));
                        int c = in[yy * w + xx];
                        a += Color.alpha(c);
                        r += Color.red(c);
                        g += Color.green(c);
                        b += Color.blue(c);
                        n++;
                    }
                }
                out[y * w + x] = Color.argb(a / n, r / n, g / n, b / n);
            }
        }
        Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        result.setPixels(out, 0, w, 0, 0, w, h);
        return result;
    }

    /**
     * The device's picture: its own picture when the server gave one, else the icon of its kind
     * (ruler, forehead thermometer, body-fat or plain scale) in the theme colour.
     */
    public static void setDeviceIcon(Context context, ImageView imageView, BindInfo bindInfo, DeviceInfo deviceInfo, int themeColor) {
        if (imageView == null) {
            return;
        }
        String url = DeviceTypeChecker.getDevicePicUrl(deviceInfo);
        if (!TextUtils.isEmpty(url)) {
            imageView.clearColorFilter();
            ImageLoader2.loadUrlImage(context, url, imageView);
            return;
        }
        int icon;
        if (bindInfo != null && bindInfo.getType() == 4) {
            icon = R.drawable.bfa_ruler;
        } else if (bindInfo != null && bindInfo.getType() == 7) {
            icon = "Kyranno".equals(bindInfo.getName()) ? R.drawable.forehead : R.drawable.bfa4;
        } else if (DeviceTypeChecker.hasBodyFatFunction(deviceInfo)) {
            icon = R.drawable.bfa1;
        } else {
            icon = R.drawable.bfa2;
        }
        imageView.setImageResource(icon);
        imageView.setColorFilter(themeColor);
    }
}
