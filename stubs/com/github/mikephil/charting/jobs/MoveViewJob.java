package com.github.mikephil.charting.jobs;

import android.view.View;

import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.ViewPortHandler;

/**
 * Stand-in for MPAndroidChart's {@code MoveViewJob}: a pooled job that moves a chart's view to an
 * x/y value. The pool keeps the last job handed out, with the chart and handler it was given.
 */
public class MoveViewJob implements Runnable {
    private static MoveViewJob pooled;

    protected ViewPortHandler mViewPortHandler;
    protected float xValue;
    protected float yValue;
    protected Transformer mTrans;
    protected View view;

    public MoveViewJob(ViewPortHandler viewPortHandler, float xValue, float yValue, Transformer trans, View v) {
        this.mViewPortHandler = viewPortHandler;
        this.xValue = xValue;
        this.yValue = yValue;
        this.mTrans = trans;
        this.view = v;
    }

    public static synchronized MoveViewJob getInstance(ViewPortHandler viewPortHandler, float xValue, float yValue, Transformer trans, View v) {
        if (pooled == null) {
            pooled = new MoveViewJob(viewPortHandler, xValue, yValue, trans, v);
        } else {
            pooled.mViewPortHandler = viewPortHandler;
            pooled.xValue = xValue;
            pooled.yValue = yValue;
            pooled.mTrans = trans;
            pooled.view = v;
        }
        return pooled;
    }

    @Override
    public void run() {
        // This stub only redraws the view, unlike MPAndroidChart, which converts the values to
        // pixels, centres the view port there and recycles the job.
        if (view != null) {
            view.invalidate();
        }
    }
}
