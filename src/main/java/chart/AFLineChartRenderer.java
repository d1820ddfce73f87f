package chart;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Path;
import android.graphics.drawable.Drawable;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.renderer.LineChartRenderer;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.lang.ref.WeakReference;

/**
 * Line renderer of the home cards' small charts (ICAFLineChart): the lines and the fill under them
 * are drawn into a bitmap the size of the chart, which is kept between frames until
 * {@link #releaseBitmap()}; value labels are written only at the highest and the lowest point
 * (the x values given by {@link #setMaxX(float)} and {@link #setMinX(float)}).
 */
public class AFLineChartRenderer extends LineChartRenderer {

    private float maxX = -1f;
    private float minX = -1f;

    /** The bitmap the data is drawn into, and its canvas. */
    protected WeakReference<Bitmap> mDrawBitmap;
    protected Canvas mBitmapCanvas;

    public AFLineChartRenderer(LineDataProvider chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
        super(chart, animator, viewPortHandler);
    }

    public void setMaxX(float maxX) {
        this.maxX = maxX;
    }

    public void setMinX(float minX) {
        this.minX = minX;
    }

    public float getMaxX() {
        return maxX;
    }

    public float getMinX() {
        return minX;
    }

    @Override
    public void drawData(Canvas c) {
        int width = (int) mViewPortHandler.getChartWidth();
        int height = (int) mViewPortHandler.getChartHeight();
        if (width <= 0 || height <= 0) {
            return;
        }
        Bitmap drawBitmap = mDrawBitmap == null ? null : mDrawBitmap.get();
        if (drawBitmap == null || drawBitmap.getWidth() != width || drawBitmap.getHeight() != height) {
            releaseBitmap();
            drawBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);
            mDrawBitmap = new WeakReference<>(drawBitmap);
            mBitmapCanvas = new Canvas(drawBitmap);
        }
        drawBitmap.eraseColor(Color.TRANSPARENT);

        LineData data = mChart.getLineData();
        if (data != null) {
            for (ILineDataSet set : data.getDataSets()) {
                if (set.isVisible() && set.getEntryCount() > 0 && set.isDrawFilledEnabled()) {
                    drawFill(mBitmapCanvas, set);
                }
            }
        }
        super.drawData(mBitmapCanvas);
        c.drawBitmap(drawBitmap, 0, 0, mRenderPaint);
    }

    /** The pixel positions (x, y, x, y, ...) of the set's entries. */
    private float[] positions(ILineDataSet set) {
        Transformer trans = mChart.getTransformer(set.getAxisDependency());
        float[] pts = new float[set.getEntryCount() * 2];
        for (int i = 0; i < set.getEntryCount(); i++) {
            Entry e = set.getEntryForIndex(i);
            pts[i * 2] = e.getX();
            pts[i * 2 + 1] = e.getY() * mAnimator.getPhaseY();
        }
        trans.pointValuesToPixel(pts);
        return pts;
    }

    /** Fills the area between the set's line and the bottom of the content with its fill drawable or colour. */
    protected void drawFill(Canvas c, ILineDataSet set) {
        float[] pts = positions(set);
        if (pts.length < 2) {
            return;
        }
        float bottom = mViewPortHandler.contentBottom();
        Path path = new Path();
        path.moveTo(pts[0], bottom);
        for (int i = 0; i + 1 < pts.length; i += 2) {
            path.lineTo(pts[i], pts[i + 1]);
        }
        path.lineTo(pts[pts.length - 2], bottom);
        path.close();

        Drawable drawable = set.getFillDrawable();
        int save = c.save();
        c.clipPath(path);
        if (drawable != null) {
            drawable.setBounds((int) mViewPortHandler.contentLeft(), (int) mViewPortHandler.contentTop(),
                    (int) mViewPortHandler.contentRight(), (int) bottom);
            drawable.draw(c);
        } else {
            c.drawColor(set.getFillColor());
        }
        c.restoreToCount(save);
    }

    /** Writes the value only at the highest and the lowest point of each set. */
    @Override
    public void drawValues(Canvas c) {
        LineData data = mChart.getLineData();
        if (data == null) {
            return;
        }
        for (ILineDataSet set : data.getDataSets()) {
            if (!set.isVisible() || !set.isDrawValuesEnabled() || set.getEntryCount() == 0) {
                continue;
            }
            float[] pts = positions(set);
            ValueFormatter formatter = set.getValueFormatter();
            mValuePaint.setColor(set.getValueTextColor());
            mValuePaint.setTextSize(set.getValueTextSize());
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                if (e.getX() != maxX && e.getX() != minX) {
                    continue;
                }
                String label = formatter == null ? String.valueOf(e.getY()) : formatter.getPointLabel(e);
                float textWidth = mValuePaint.measureText(label);
                float x = Math.max(mViewPortHandler.contentLeft(),
                        Math.min(pts[i * 2] - textWidth / 2f, mViewPortHandler.contentRight() - textWidth));
                // the highest point is labelled above, the lowest below
                float y = e.getX() == maxX
                        ? pts[i * 2 + 1] - set.getCircleRadius() - 4f
                        : pts[i * 2 + 1] + set.getCircleRadius() + set.getValueTextSize() + 4f;
                c.drawText(label, x, y, mValuePaint);
            }
        }
    }

    /** Frees the drawing bitmap (when the chart leaves the window). */
    public void releaseBitmap() {
        if (mBitmapCanvas != null) {
            mBitmapCanvas.setBitmap(null);
            mBitmapCanvas = null;
        }
        if (mDrawBitmap != null) {
            Bitmap drawBitmap = mDrawBitmap.get();
            if (drawBitmap != null) {
                drawBitmap.recycle();
            }
            mDrawBitmap.clear();
            mDrawBitmap = null;
        }
    }
}
