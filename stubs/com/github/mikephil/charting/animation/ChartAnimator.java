package com.github.mikephil.charting.animation;

/**
 * Stand-in for MPAndroidChart's {@code ChartAnimator}: holds the X and Y phases (0..1) that the
 * renderers scale the drawn data by. An animation here ends at once: both phases go to 1.
 */
public class ChartAnimator {
    protected float mPhaseX = 1f;
    protected float mPhaseY = 1f;

    /**
     * Both durations are ignored; MPAndroidChart animates each phase up from 0 over them.
     */
    public void animateXY(int durationMillisX, int durationMillisY) {
        mPhaseX = 1f;
        mPhaseY = 1f;
    }

    public float getPhaseX() {
        return mPhaseX;
    }

    public float getPhaseY() {
        return mPhaseY;
    }
}
