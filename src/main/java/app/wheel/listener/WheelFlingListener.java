/*
 * Forwards each fling gesture to a WheelView as a scroll by its speed.
 */
package app.wheel.listener;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.contrarywind.view.WheelView;

/**
 * fling swipe listener
 */
public final class WheelFlingListener extends GestureDetector.SimpleOnGestureListener {

    private final WheelView wheelView;

    public WheelFlingListener(WheelView wheelView) {
        this.wheelView = wheelView;
    }

    @Override
    public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                                 float velocityY) {
        // Only vertical velocity is passed on; returning true marks the fling as handled.
        wheelView.scrollBy(velocityY);
        return true;
    }
}
