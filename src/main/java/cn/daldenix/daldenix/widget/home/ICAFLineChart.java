/*
 * Line chart view that plugs a custom AFLineChartRenderer into the chart base class, exposes its
 * line data to that renderer through LineDataProvider, and forwards x bounds to it. The renderer
 * is created during init and its bitmap is released when the view leaves the window.
 */
package cn.daldenix.daldenix.widget.home;

import android.content.Context;
import android.util.AttributeSet;

import com.github.mikephil.charting.charts.BarLineChartBase;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;

import chart.AFLineChartRenderer;

public class ICAFLineChart extends BarLineChartBase<LineData> implements LineDataProvider {

    public ICAFLineChart(Context context) {
        super(context);
    }

    public ICAFLineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ICAFLineChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private AFLineChartRenderer renderer;

    @Override
    protected void init() {
        super.init();
        // init runs from the base constructor; because the renderer field has no initializer, the
        // value assigned here is not overwritten afterwards, and setMaxAndMinX relies on it.
        renderer = new AFLineChartRenderer(this, mAnimator, mViewPortHandler);
        setRenderer(renderer);
    }

    @Override
    protected void onDetachedFromWindow() {
        // releases the bitmap held by the renderer
        if (renderer != null && renderer instanceof AFLineChartRenderer) {
            ((AFLineChartRenderer) renderer).releaseBitmap();
        }
        // The renderer's bitmap is released before the base class handles the detach.
        super.onDetachedFromWindow();
    }


    @Override
    public LineData getLineData() {
        return mData;
    }

    /**
     * The values reach the renderer in the order given: the first becomes the maximum x, the
     * second the minimum x.
     */
    public void setMaxAndMinX(float maxY, float minY) {
        renderer.setMaxX(maxY);
        renderer.setMinX(minY);
    }
}
