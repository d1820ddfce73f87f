/*
 * Draws pulsing ripples, each a filled circle centred in the view that grows and fades over
 * duration milliseconds. While the view is attached, tickRunnable reposts itself every speed
 * milliseconds and calls addWave each time. addWave starts a Ripple and invalidates the view.
 * onDraw then paints each live ripple, drops expired ones and schedules the next frame while any
 * remain. Ripple reads duration, interpolator, initialRadius and maxRadius from the view on every
 * frame. maxRadius follows the view size unless setMaxRadius has fixed it.
 */
package cn.daldenix.daldenix.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class WaveView extends View {

    /**
     * Fraction of the shorter view side that onSizeChanged uses as the ripple diameter.
     */
    private float maxRadiusRate = 0.85f;
    private float initialRadius;
    private float maxRadius = 400;
    /**
     * Start time of the newest ripple, used by addWave to throttle.
     */
    private long lastWaveTime;
    private long duration = 2000;

    /**
     * Milliseconds between ripples. It is both the tick repost delay and the minimum gap that
     * addWave enforces.
     */
    private int speed = 500;
    private Interpolator interpolator = new LinearInterpolator();
    private boolean running;

    private List<Ripple> waves = new ArrayList<Ripple>();
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * Set by setMaxRadius so that later size changes keep the explicit radius.
     */
    private boolean maxRadiusFixed;
    private Runnable tickRunnable=new Runnable() {
        @Override
        public void run() {
            // A tick already queued when the view detaches sees running false and stops without
            // reposting.
            if(running){
                addWave();
                postDelayed(tickRunnable, speed);
            }
        }
    };

    public WaveView(Context context) {
        this(context, null);
    }

    public WaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setStyle(Paint.Style.FILL);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Ripples run while the view is attached to a window; detaching stops them.
        running = true;
        post(tickRunnable);
    }

    @Override
    protected void onDetachedFromWindow() {
        running = false;
        removeCallbacks(tickRunnable);
        super.onDetachedFromWindow();
    }

    private void addWave() {
        long currentTimeMillis = System.currentTimeMillis();
        // A tick that arrives less than speed ms after the previous ripple adds nothing, so at
        // most one ripple starts per interval.
        if (currentTimeMillis-lastWaveTime < speed) {
            return;
        }

        Ripple wave = new Ripple();
        waves.add(wave);
        // Invalidating starts the onDraw loop, which keeps itself going while ripples exist.
        invalidate();
        lastWaveTime=currentTimeMillis;
    }

    @Override
    protected void onDraw(Canvas canvas) {

        Iterator<Ripple> iterator = waves.iterator();
        while (iterator.hasNext()){
            Ripple wave = iterator.next();
            long gap = System.currentTimeMillis() - wave.startTime;
            // A ripple is drawn only during its first duration ms. After that it is removed
            // through the iterator, which avoids modifying the list while it is being walked.
            if (gap < duration) {
                paint.setAlpha(wave.getAlpha());
                canvas.drawCircle(getWidth() / 2, getHeight() / 2, wave.getRadius(), paint);
            } else {
                iterator.remove();
            }
        }

        // Redraws about every 10 ms while ripples remain. Once the list empties, the loop stops
        // until addWave invalidates again.
        if(waves.size()>0){
            postInvalidateDelayed(10);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        if(!maxRadiusFixed) {
            // A 600×400 view with rate 0.85 gives 400 × 0.85 / 2 = 170 px.
            maxRadius = Math.min(w, h) * maxRadiusRate / 2;
        }
    }

    public void setColor(int color){
        paint.setColor(color);
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setInitialRadius(float initialRadius) {
        this.initialRadius = initialRadius;
    }

    public void setInterpolator(Interpolator interpolator) {
        this.interpolator = interpolator;
        // A null argument falls back to linear so that Ripple never dereferences null.
        if (interpolator == null) {
            this.interpolator = new LinearInterpolator();
        }
    }

    public void setMaxRadius(float maxRadius) {
        this.maxRadius = maxRadius;
        this.maxRadiusFixed=true;
    }

    /**
     * Only applied at the next size change, and only while no explicit max radius is set.
     */
    public void setMaxRadiusRate(float maxRadiusRate) {
        this.maxRadiusRate = maxRadiusRate;
    }

    /**
     * Takes effect at the next repost and the next throttle check.
     */
    public void setSpeed(int speed) {
        this.speed = speed;
    }

    public void setStyle(Paint.Style style) {
        paint.setStyle(style);
    }

    private class Ripple {
        private long startTime;

        public Ripple() {
            startTime= System.currentTimeMillis();
        }

        /**
         * Fades from 255 toward 0 over duration. With duration 2000, 500 ms elapsed and a linear
         * interpolator, percent is 0.25 and alpha is (int)(0.75 × 255) = 191.
         */
        public int getAlpha() {
            float percent = (System.currentTimeMillis() - startTime) * 1.0f / duration;
            return (int) ((1 - interpolator.getInterpolation(percent)) * 255);
        }

        public float getRadius() {
            float percent = (System.currentTimeMillis() - startTime) * 1.0f / duration;
            // Grows from initialRadius toward maxRadius. With 0, 170 and percent 0.25, the radius
            // is 42.5.
            return initialRadius + interpolator.getInterpolation(percent) * (maxRadius - initialRadius);
        }
    }

}
