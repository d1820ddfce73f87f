/*
 * attachToActivity must run once, before any drag, to wrap the window's content. The drag helper
 * tracks only the left edge and reads touches through the intercept and touch handlers. Its
 * callback captures the content only from that edge, keeps it between 0 and full width, and turns
 * each move into a fraction of the width for the listeners. On release it settles the content at
 * full width or back at 0, and computeScroll steps that settle until it ends.
 */
package cn.daldenix.daldenix.app.base.swipeback;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.core.view.ViewCompat;
import androidx.customview.widget.ViewDragHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds an activity's content and lets the user drag it away from the left edge: let go past
 * a third of the width (or with a rightward fling) and the activity finishes, else the content
 * slides back.
 */
public class SwipeBackLayout extends FrameLayout {
    /**
     * A fraction of the content width: on a 1080-pixel screen, 324 pixels.
     */
    private static final float SCROLL_THRESHOLD = 0.3f;

    private final ViewDragHelper dragHelper;
    private final List<SwipeListener> listeners = new ArrayList<>();
    private Activity activity;
    private View contentView;
    private boolean enableGesture = true;
    private float scrollPercent;
    private boolean overThreshold;

    public SwipeBackLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        dragHelper = ViewDragHelper.create(this, new DragCallback());
        dragHelper.setEdgeTrackingEnabled(ViewDragHelper.EDGE_LEFT);
    }

    public void setEnableGesture(boolean enable) {
        enableGesture = enable;
    }

    public void addSwipeListener(SwipeListener listener) {
        listeners.add(listener);
    }

    /**
     * Moves the window's content into this layout, which takes its place in the window.
     */
    public void attachToActivity(Activity activity) {
        this.activity = activity;
        // The decor view's first child is taken as the content; this layout must have no parent
        // yet, or addView throws.
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        contentView = decor.getChildAt(0);
        decor.removeView(contentView);
        addView(contentView);
        decor.addView(this);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // With the gesture off, touches go straight to the children.
        return enableGesture && dragHelper.shouldInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!enableGesture) {
            return super.onTouchEvent(event);
        }
        dragHelper.processTouchEvent(event);
        // Returning true keeps the rest of the gesture coming here.
        return true;
    }

    @Override
    public void computeScroll() {
        if (dragHelper.continueSettling(true)) {
            // Each settle step moves the content and so calls onViewPositionChanged, which
            // finishes the activity once the content reaches full width.
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    private class DragCallback extends ViewDragHelper.Callback {
        @Override
        public boolean tryCaptureView(@NonNull View child, int pointerId) {
            boolean edge = child == contentView && dragHelper.isEdgeTouched(ViewDragHelper.EDGE_LEFT, pointerId);
            if (edge) {
                // Reset on each new edge drag, so onScrollOverThreshold fires once per drag.
                overThreshold = false;
                for (SwipeListener listener : listeners) {
                    listener.onEdgeTouch(ViewDragHelper.EDGE_LEFT);
                }
            }
            return edge;
        }

        @Override
        public int getViewHorizontalDragRange(@NonNull View child) {
            // Any range above zero lets the helper treat horizontal movement over clickable
            // children as a drag.
            return 1;
        }

        @Override
        public int clampViewPositionHorizontal(@NonNull View child, int left, int dx) {
            // Keeps left between 0 and the width: on a 1080-pixel screen -20 becomes 0 and 1200
            // becomes 1080.
            return Math.min(child.getWidth(), Math.max(left, 0));
        }

        @Override
        public void onViewPositionChanged(@NonNull View changedView, int left, int top, int dx, int dy) {
            // A width of 0 gives 0 rather than dividing by it; 540 pixels on a 1080-pixel screen
            // gives 0.5.
            scrollPercent = changedView.getWidth() == 0 ? 0 : left / (float) changedView.getWidth();
            for (SwipeListener listener : listeners) {
                listener.onScrollStateChange(dragHelper.getViewDragState(), scrollPercent);
            }
            if (scrollPercent >= SCROLL_THRESHOLD && !overThreshold) {
                overThreshold = true;
                for (SwipeListener listener : listeners) {
                    listener.onScrollOverThreshold();
                }
            }
            if (scrollPercent >= 1 && !activity.isFinishing()) {
                activity.finish();
                // No transition animation runs, as the content has already slid off.
                activity.overridePendingTransition(0, 0);
            }
        }

        @Override
        public void onViewReleased(@NonNull View releasedChild, float xvel, float yvel) {
            // Any rightward speed closes, as does letting go past the threshold: released at 400
            // of 1080 pixels (0.37) with no speed it settles at 1080, at 200 (0.19) it goes back
            // to 0.
            int left = xvel > 0 || scrollPercent > SCROLL_THRESHOLD ? releasedChild.getWidth() : 0;
            dragHelper.settleCapturedViewAt(left, 0);
            invalidate();
        }
    }

    /**
     * Told when an edge drag starts, as the content moves, and when it passes the point where
     * letting go closes the activity.
     */
    public interface SwipeListener {
        void onScrollStateChange(int state, float scrollPercent);

        void onEdgeTouch(int edgeFlag);

        void onScrollOverThreshold();
    }
}
