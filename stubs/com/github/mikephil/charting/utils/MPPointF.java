package com.github.mikephil.charting.utils;

/**
 * Stand-in for MPAndroidChart's {@code MPPointF}: a point with float coordinates.
 */
public class MPPointF {
    public float x;
    public float y;

    public MPPointF() {
    }

    public MPPointF(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public static MPPointF getInstance(float x, float y) {
        return new MPPointF(x, y);
    }

    /**
     * Does nothing here, and getInstance always makes a new point; the library keeps its points in
     * a pool.
     */
    public static void recycleInstance(MPPointF instance) {
    }
}
