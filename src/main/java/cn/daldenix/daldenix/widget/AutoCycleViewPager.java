/*
 * A Runnable reposts itself every CYCLE_MILLIS while cycling. onDetachedFromWindow only removes
 * the pending callback and keeps the cycling flag, so onAttachedToWindow can restart the loop. The
 * page-change listener added in the constructor records prePosition, so both manual swipes and
 * automatic moves are reported with their previous page.
 */
package cn.daldenix.daldenix.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * A ViewPager that, between startAutoCycle and stopAutoCycle, moves on to the next page every few
 * seconds (back to the first after the last), and tells its listener each selected page with the
 * page before it.
 */
public class AutoCycleViewPager extends ViewPager {

    private static final long CYCLE_MILLIS = 3000;

    private OnPositionSelectListener selectListener;
    /**
     * Starts at 0, the first page, so the first report gives 0 as the previous position.
     */
    private int prePosition;
    private boolean cycling;

    private final Runnable cycle = new Runnable() {
        @Override
        public void run() {
            // Example: with 3 pages at index 2, (2 + 1) % 3 = 0 wraps to the first page. With no
            // adapter or a single page nothing moves, but the runnable still reposts so paging
            // begins once pages appear.
            if (getAdapter() != null && getAdapter().getCount() > 1) {
                setCurrentItem((getCurrentItem() + 1) % getAdapter().getCount(), true);
            }
            postDelayed(this, CYCLE_MILLIS);
        }
    };

    public AutoCycleViewPager(Context context) {
        this(context, null);
    }

    public AutoCycleViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                int previous = prePosition;
                prePosition = position;
                if (selectListener != null) selectListener.onPositionSelect(position, previous);
            }
        });
    }

    public void setSelectListener(OnPositionSelectListener listener) {
        this.selectListener = listener;
    }

    public void startAutoCycle() {
        cycling = true;
        // The pending callback is removed first, so repeated start calls do not stack loops that
        // would page faster.
        removeCallbacks(cycle);
        postDelayed(cycle, CYCLE_MILLIS);
    }

    public void stopAutoCycle() {
        cycling = false;
        removeCallbacks(cycle);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (cycling) {
            removeCallbacks(cycle);
            postDelayed(cycle, CYCLE_MILLIS);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removing the callback stops the loop while detached, but cycling stays set for a later
        // attach.
        removeCallbacks(cycle);
        super.onDetachedFromWindow();
    }

    public interface OnPositionSelectListener {
        void onPositionSelect(int position, int prePosition);
    }
}
