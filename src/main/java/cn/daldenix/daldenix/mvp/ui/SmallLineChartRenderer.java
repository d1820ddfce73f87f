/*
 * Subclasses the MPAndroidChart line renderer without overriding any drawing, so it draws exactly
 * as LineChartRenderer does.
 */
package cn.daldenix.daldenix.mvp.ui;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;
import com.github.mikephil.charting.renderer.LineChartRenderer;
import com.github.mikephil.charting.utils.ViewPortHandler;

/**
 * Line renderer of the small charts on the share image; it draws with the chart, animator and
 * view port of the renderer it replaces.
 */
public class SmallLineChartRenderer extends LineChartRenderer {

    /**
     * The chart, animator and view port are passed straight to the parent, which does all the
     * drawing with them.
     */
    public SmallLineChartRenderer(LineDataProvider chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
        super(chart, animator, viewPortHandler);
    }
}
