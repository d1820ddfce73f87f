/*
 * Draws the newest few seconds of a waveform as a smoothed line over a dashed centre line. setData
 * takes the caller's time and value arrays and point count without copying them and asks for a
 * redraw. onDraw then places each time so the newest point sits at the right edge, three seconds
 * per view width, and each value in -1..1 above or below the vertical centre.
 */
package com.galvilio.iccamerahr;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

public class ICHeartRateGraph extends View {
    double[] times = null;
    double[] values = null;
    private final int capacity = 18000;
    int pointCount;
    Paint gridPaint = null;
    Paint curvePaint = null;
    Path path = null;
    int color = Color.WHITE;
    float strokeWidth = 4.0f;

    public ICHeartRateGraph(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        gridPaint = new Paint();
        curvePaint = new Paint();
        path = new Path();
        values = new double[capacity];
        times = new double[capacity];
        setAttributeSet(attrs);
    }

    private PointF midpoint(PointF first, PointF second) {
        return new PointF((float) ((first.x + second.x) * 0.5D), (float) ((first.y + second.y) * 0.5D));
    }

    private void setAttributeSet(AttributeSet attributeSet) {
        setWillNotDraw(false);
        // Layer type 1 is LAYER_TYPE_SOFTWARE, so the view draws into a software layer.
        setLayerType(1, (Paint) null);
        this.gridPaint.setStyle(Paint.Style.STROKE);
        this.gridPaint.setColor(this.color);
        this.gridPaint.setPathEffect(new DashPathEffect(new float[]{5.0F, 5.0F}, 0.0F));
        this.curvePaint.setStyle(Paint.Style.STROKE);
        this.curvePaint.setColor(this.color);
        this.curvePaint.setAntiAlias(true);
        this.curvePaint.setStrokeCap(Paint.Cap.ROUND);
        this.curvePaint.setStrokeJoin(Paint.Join.ROUND);
        this.curvePaint.setPathEffect(new CornerPathEffect(10.0F));
        this.curvePaint.setStrokeWidth(this.strokeWidth);
    }

    public void setData(double[] timestamp, double[] value, int count) {
        this.times = timestamp;
        this.values = value;
        this.pointCount = count;
        // postInvalidate may be called off the UI thread; the caller's arrays are read directly,
        // so values it writes later appear on the next draw.
        this.postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        double vc = (double) this.getHeight() / 2.0D;
        // A view under two pixels tall draws nothing.
        if (vc < 1.0D) {
            return;
        }
        float vcf = (float) vc;

        double width = (double) this.getWidth();
        canvas.drawLine(0.0F, vcf, (float) width, vcf, this.gridPaint);
        if (this.pointCount > 1) {
            double timeEnd = this.times[this.pointCount - 1];
            double timeFirst = this.times[1];
            double xScale = width / 3.0D;
            // x = width - (timeEnd - t) × width / 3; on a 900 px view a point 1.5 s older than the
            // last sits at 450, and points over 3 s old fall left of the edge.
            PointF pnt = new PointF((float) (width - (timeEnd - timeFirst) * xScale), (float) (vc - vc * this.values[1]));
            this.path.reset();
            this.path.moveTo(pnt.x, pnt.y);
            PointF pntll = new PointF(0.0F, 0.0F);

            for (int i = 3; i < this.pointCount; ++i) {
                // Skips NaN points and points less than 0.02 s after the previous sample.
                if (!Double.isNaN(this.times[i]) &&
                        !Double.isNaN(this.values[i]) &&
                        !(this.times[i] - this.times[i - 1] <= 0.02D)) {
                    // The clamp is written back into the caller's values array.
                    this.values[i] = Math.min(1.0D, Math.max(-1.0D, this.values[i]));
                    double rangeEnd = width - (timeEnd - this.times[i]) * xScale;

                    pntll = new PointF((float) rangeEnd, (float) (vc - vc * this.values[i]));
                    // Each accepted point bends the curve toward the midpoint, with the previous
                    // point as the control point, and points left of the previous drawn point are
                    // skipped.
                    if (!(pntll.x < pnt.x)) {
                        PointF pntm = this.midpoint(pntll, pnt);
                        this.path.quadTo(pnt.x, pnt.y, pntm.x, pntm.y);
                        pnt = pntll;
                    }
                }
            }

            this.path.moveTo(pntll.x, pntll.y);
            canvas.drawPath(this.path, this.curvePaint);
        }

    }

    /**
     * Changes take effect on the next draw; nothing here asks for a redraw.
     */
    public void setLineStyle(float strokeWidth, int color) {
        this.strokeWidth = strokeWidth;
        this.color = color;
        this.gridPaint.setColor(color);
        this.curvePaint.setColor(this.color);
        this.curvePaint.setStrokeWidth(this.strokeWidth);
    }
}
